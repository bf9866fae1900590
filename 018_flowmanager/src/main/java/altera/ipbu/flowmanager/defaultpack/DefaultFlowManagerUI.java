/*
 * Builds the main panel of a flow manager window and places it in the container window reached
 * through the shared objects. It joins a task component, an optional symbol component and an image
 * label into one panel. It then sizes, titles, icons and positions the container from
 * "MEGACORE/..." entries in the GUI data, falling back to computed defaults. setSharedObjects and
 * setGUIData must be called before initialize, because configure and the size, title and location
 * getters dereference both. actionPerformed and the two adapters collapse the main panel with
 * scroll or put it back with restore, keeping m_toggle's selection in step.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.flowmanager.FlowManagerUIInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowmanager.shape.WizLabel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class DefaultFlowManagerUI
  implements FlowManagerUIInterface,SharedAccessInterface,java.awt.event.ActionListener
{
	/**
	 * Starts as a single-cell grid; updateMainPanel switches it to a BorderLayout each time the
	 * flow component is set.
	 */
	protected JPanel m_mainFlowPanel=new JPanel(new java.awt.GridLayout(1,1));
	protected JComponent m_flowComponent=null;
	protected JComponent m_symbolComponent=null;
	protected JComponent m_taskComponent=null;
	protected java.awt.Dimension m_size=new java.awt.Dimension(200,500);
	protected boolean m_bResizable=false;
	protected boolean m_bVisible=true;
	protected SharedObjectsInterface OBJBASE=null;
	/**
	 * Static, so a value stored by setLookAndFeel is seen by every instance of this class.
	 */
	private static String LOOK_AND_FEEL=javax.swing.UIManager.getSystemLookAndFeelClassName();
	protected WizLabel m_wizLabel=null;
	protected javax.swing.JToggleButton m_toggle;
	/**
	 * Caches the icon after the first getIcon call, so later changes to the GUI data icon path
	 * have no effect.
	 */
	private java.awt.Image m_imageIcon=null;
	private java.awt.Window m_toggleWindow=null;
	private java.awt.Point m_location=null;
	private MyWindowAdapter m_windowAdapter=new MyWindowAdapter();
	private MyMouseAdapter m_mouseAdapter=new MyMouseAdapter();
	private JMenuBar m_menuComponent=null;
	private static final String IPTB_LOOKNFEEL_KEY="window_looknfeel";
	private static final String IPTB_TASKPANELSIZE_KEY="window_taskpanelsize";
  private UserDataInterface m_iptbData=null;
  public DefaultFlowManagerUI()
  {
  }
  public void setSharedObjects(SharedObjectsInterface obj)
  {
    this.OBJBASE=obj;
  }
  public void setGUIData(UserDataInterface data)
  {
    m_iptbData=data;
  }
  protected UserDataInterface getGUIData()
  {
    return  m_iptbData;
  }
  /**
   * Exceptions thrown while building the flow component are discarded, so configure still runs and
   * installs whatever the main panel holds.
   */
  public void initialize()  throws Exception
  {
 		if(m_flowComponent==null)
	 	{
      try
  		{
  		   createFlowComponent();
  		}
  		catch (Exception ie)
  		{}
     }
     configure();
  }
  public void activate()
  {
    setVisible(true);
  }
  public void deactivate()
  {
    setVisible(false);
  }
  /**
   * Replaces everything in the container window with the main panel. The preferred size is set
   * before pack so that pack sizes the window from it. Icon, title, resizable flag and location
   * are then read from the GUI data through the getters below.
   */
  private void configure()
  {
    OBJBASE.getFlowManager().getFlowManagerContainer().getContainerWindow() .removeAll();
    OBJBASE.getFlowManager().getFlowManagerContainer().getContainerWindow().setBackground(DATABASE.DEFAULT_BACKGROUND);
    OBJBASE.getFlowManager().getFlowManagerContainer().getContainerWindow().add(m_mainFlowPanel,java.awt.BorderLayout.CENTER);
    m_mainFlowPanel.setPreferredSize(this.getPreferredSize());
    OBJBASE.getFlowManager().getFlowManagerContainer() .pack();
    OBJBASE.getFlowManager().getFlowManagerContainer() .setIconImage(this.getIcon());
    OBJBASE.getFlowManager().getFlowManagerContainer() .setTitle(this.getTitle());
    OBJBASE.getFlowManager().getFlowManagerContainer() .setResizable(this.isResizable());
    OBJBASE.getFlowManager().getFlowManagerContainer() .setLocation(this.getPreferredLocation());
  }
  /**
   * Rebuilds the main panel at once, so the new component replaces the old one on screen.
   */
  public void setFlowComponent(JComponent flowComp)
  {
		m_flowComponent=flowComp;
    updateMainPanel();
  }
  protected JComponent getFlowComponent()
  {
    return m_flowComponent;
  }
  public void setSymbolComponent(JComponent comp)
  {
    m_symbolComponent=comp;
  }
  public void setTaskComponent(JComponent comp)
  {
    m_taskComponent=comp;
  }
  protected JComponent getTaskComponent()
  {
    return m_taskComponent;
  }
  protected JComponent getSymbolComponent()
  {
   return m_symbolComponent;
  }
  /**
   * Runs only while no flow component exists. The state machine's image is used for the label if
   * present. Otherwise a bundled gradient image is loaded, and only in that branch is the label's
   * title set. In the result, a 2-pixel strut sits WEST, the task component CENTER and the symbol
   * NORTH. Sizing the symbol calls getTaskComponent().getPreferredSize(), so a symbol component
   * needs a task component.
   */
  protected void createFlowComponent() throws Exception
  {
   	if(m_flowComponent==null)
    {
      if(this.m_wizLabel==null)
      {
        //Create the wizLabel and set default image and text
        m_wizLabel=new WizLabel(20);
        java.awt.Image img=this.OBJBASE.getFlowManager().getStateMachine().getMegawizardImage();
        if(img!=null)
        {
          m_wizLabel.setImage(img);
        }
        else
        {
          String szImage="altera/ipbu/flowmanager/resources/gradiant.gif";
          img=java.awt.Toolkit.getDefaultToolkit()
          .createImage(OBJBASE.getAppResource().getResourceFromJar(szImage));
          m_wizLabel.setImage(img);
          m_wizLabel.setTitle(this.OBJBASE.getFlowManager().getStateMachine().getMegawizardTitle() + " v" +
            this.OBJBASE.getFlowManager().getStateMachine().getMegawizardVersion()+
            (this.OBJBASE.getFlowManager().isWebWizard()?" (WEB)":""));
        }
     }
     //add everything back together again
     m_flowComponent=new JPanel(new java.awt.BorderLayout());
     m_flowComponent.add(java.awt.BorderLayout.WEST, javax.swing.Box.createHorizontalStrut(2));
     if(getTaskComponent()!=null)
     {
     	m_flowComponent.add(java.awt.BorderLayout.CENTER,getTaskComponent());
     }
     if(getSymbolComponent()!=null)
     {
      	//Put some eye candy around the Symbol
       // put it in a wiz panel with an etched border
        WPanel panel=new WPanel();
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(getSymbolComponent());
        getSymbolComponent().setPreferredSize(getSymbolComponentSize());
	      m_flowComponent.add(java.awt.BorderLayout.NORTH,panel);
	   }
	   setFlowComponent(m_flowComponent);
  }
 }
  /**
   * Answers this instance for three interface ids and null for any other; id must not be null.
   */
  public Object getNextGenerationObject(String id)
  {
    if(id.equals("FlowManagerUIInterface"))
    {
      return this;
    }
    if(id.equals("BaseInterface"))
    {
      return this;
    }
    if(id.equals("SharedAccessInterface"))
    {
      return this;
    }
    return null;
 }
  public void setPreferredSize(int width,int height)
  {
    m_size.setSize(width,height);
  }
  public void setPreferredSize(java.awt.Dimension size)
  {
    m_size=size;
  }
  /**
   * Sources are tried in order: a "MEGACORE/window_size" entry longer than one character, then the
   * task and label sizes, then the flow component, then the container window. For example, with no
   * size entry, a 400x300 task component, a 150-wide label and a symbol present, the result is
   * 550x405.
   */
  public java.awt.Dimension getPreferredSize()
  {
    String szSizeString=this.getGUIData().get_data_by_path("MEGACORE/window_size");
    if((szSizeString!=null)&&(szSizeString.length()>1))
    {
      return  StaticValues.getDimension(szSizeString);
    }
    if(this.getTaskComponent()!=null)
    {
      int width=(int)this.getTaskComponent().getPreferredSize().getWidth()  + (int)(m_wizLabel!=null?m_wizLabel.getPreferredSize().getWidth():0);
      int height=(int)this.getTaskComponent().getPreferredSize().getHeight() + (getSymbolComponent()!=null?105:0);
      return new java.awt.Dimension(width,height);
    }
    if(this.getFlowComponent()!=null)
    {
      return this.getFlowComponent().getPreferredSize();
    }
    return OBJBASE.getFlowManager().getFlowManagerContainer() .getContainerWindow().getPreferredSize();
  }
  /** Checks the flow manager mode for whether the window should be visible
  *   @return false in silent or hidden mode, otherwise true.
  */
  public boolean isVisible()
  {
    if(this.OBJBASE.getFlowManager().isSilentMode())
    {
      return false;
    }
		if (this.OBJBASE.getFlowManager().isHiddenMode())
 		{
			return false;
  	}
    return true;
  }
  /** Checks the UI data variables for whether the window should be resizable
   * @return true if resizable, false (default) unless specified otherwise
   * in the GUI data.
   */
  public boolean isResizable()
  {
    String szResizable=this.getGUIData().get_data_by_path("MEGACORE/window_resizable");
    if((szResizable!=null)&&(szResizable.length()>0))
    {
      return StaticValues.getBoolean(szResizable);
    }
    return  false;
  }
  public void setResizable(boolean bResizable)
  {
    if(this.isResizable())
    {
      this.OBJBASE.getFlowManager().getFlowManagerContainer().setResizable(bResizable);
    }
  }
  public void setVisible(boolean bVisible)
  {
    if(this.isVisible())
    {
      OBJBASE.getFlowManager().getFlowManagerContainer() .setVisible(bVisible);
    }
  }
  public void setLookAndFeel(String look)
  {
    if((look!=null)&&(look.length()>1))
    {
      this.LOOK_AND_FEEL=look;
    }
  }
  public String getLookAndFeel()
  {
    String look_n_feel=this.getGUIData().get_data_by_path(this.IPTB_LOOKNFEEL_KEY);
    if((look_n_feel!=null)&&(look_n_feel.length()>1))
    {
      return look_n_feel;
    }
    return LOOK_AND_FEEL;
  }

  public void revalidate()
  {
    this.OBJBASE.getFlowManager().getFlowManagerContainer().getContainerWindow().validate();
  }

  public java.awt.Point getLocation()
  {
    return this.OBJBASE.getFlowManager().getFlowManagerContainer().getLocation();
  }
  public java.awt.Dimension getTaskComponentSize(java.awt.Dimension defSize)
  {
    String szSizeString=this.getGUIData().get_data_by_path(this.IPTB_TASKPANELSIZE_KEY);
    if((szSizeString!=null)&&(szSizeString.length() >1))
    {
      return StaticValues.getDimension(szSizeString);
    }
    return defSize;
  }
  public String getTitle()
  {
    String szTitle=this.getGUIData().get_data_by_path("MEGACORE/window_title");
    if((szTitle!=null)&&(szTitle.length()>0))
    {
        return	this.OBJBASE.getFlowManager().getStateMachine().getMegawizardTitle()+" v"+
                this.OBJBASE.getFlowManager().getStateMachine().getMegawizardVersion()+
                (this.OBJBASE.getFlowManager().isWebWizard()?" (WEB)":"");
    }
    return  "IP Toolbench :";
  }

  public java.awt.Image getIcon()
  {
    if(m_imageIcon!=null)
      return m_imageIcon;
    String szIcon=this.getGUIData().get_data_by_path("MEGACORE/window_icon");
    if((szIcon==null)||(szIcon.length()<1))
      szIcon="altera/ipbu/flowmanager/resources/megawiz.gif";
    java.net.URL url= this.OBJBASE.getAppResource().getApplicationClassLoader().getResource(szIcon);
    java.awt.Image image= java.awt.Toolkit.getDefaultToolkit().getImage( url );
    m_imageIcon=image;
    return  image;
  }

  public java.awt.Point getPreferredLocation()
  {
    String szLocation=this.getGUIData().get_data_by_path("MEGACORE/window_location");
    java.awt.Dimension dScreen= java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    java.awt.Insets invalid=java.awt.Toolkit.getDefaultToolkit().getScreenInsets(this.OBJBASE.getFlowManager().getFlowManagerContainer().get_window().getGraphicsConfiguration());
    java.awt.Dimension  dFrame=this.getPreferredSize();
    int locationX=(int)FlowConstants.DEFAULT_MANAGER_LOCATION.getX() + invalid.left;
    int locationY=(int)FlowConstants.DEFAULT_MANAGER_LOCATION.getY() + invalid.top;
    if((szLocation!=null)&&(szLocation.length()>0))
    {
        if(szLocation.toLowerCase().equals("center"))
        {
        //Calculate center of screen
        locationX=(int)(dScreen.getWidth() - dFrame.getWidth())/2;
        locationY=(int)(dScreen.getHeight() - dFrame.getHeight())/2;
      }
      else if (szLocation.toLowerCase().equals("lower_left"))
    	{
	 		locationX=invalid.left;
	 		locationY=(int)(dScreen.getHeight() - dFrame.getHeight() - invalid.bottom);
	 		}
      else if (szLocation.toLowerCase().equals("lower_right"))
    	{
 			locationX=(int)(dScreen.getWidth()-dFrame.getWidth() - invalid.right) ;
 			locationY=(int)(dScreen.getHeight() - dFrame.getHeight() - invalid.bottom);
 		}
	 	else if (szLocation.toLowerCase().equals("upper_right"))
    	{
	 		locationX=(int)(dScreen.getWidth()-dFrame.getWidth() - invalid.right);
 			locationY=invalid.top;
 		}
      else
      {
        java.awt.Point p=StaticValues.getPoint(szLocation);
        locationX=(int)p.getX()+invalid.left;
        locationY=(int)p.getY()+invalid.top;
      }
    }
    return new java.awt.Point(locationX,locationY);
  }
  protected Dimension getSymbolComponentSize()
  {
   java.awt.Dimension wSize=getPreferredSize();
   java.awt.Dimension tSize=getTaskComponent().getPreferredSize();
   int height=(int)(wSize.getHeight()-tSize.getHeight());
   int width=(int)tSize.getWidth();
   return  new java.awt.Dimension(width,height);
  }
  public java.awt.Dimension getSize()
  {
    return OBJBASE.getFlowManager().getFlowManagerContainer() .getSize();
  }
  public void uninitialize()  throws Exception
  {
  }
public void actionPerformed(ActionEvent ae)
{
	Object button=ae.getSource();
	if(button.equals(m_toggle))
	{
		if(!m_toggle.isSelected())
		{
			scroll();
		}
		else
		{
			restore();
	  }
 }
}
private void updateMainPanel()
{
  m_mainFlowPanel.removeAll();
  m_mainFlowPanel.setLayout(new java.awt.BorderLayout(0,0));
  m_mainFlowPanel.add(m_flowComponent);
  if(m_wizLabel!=null)
  {
   	WPanel panel=new WPanel();
    panel.setBorder(BorderFactory.createEtchedBorder());
    panel.add(m_wizLabel);
     m_mainFlowPanel.add(panel,java.awt.BorderLayout.WEST);
  }
  m_mainFlowPanel.validate();
  m_mainFlowPanel.repaint();
}
private void scroll()
{
	java.awt.Dimension d=OBJBASE.getFlowManager().getFlowManagerContainer().getSize();
 	OBJBASE.getFlowManager().getFlowManagerContainer().getContainerWindow().remove(m_mainFlowPanel);
	OBJBASE.getFlowManager().getFlowManagerContainer().pack();
  java.awt.Dimension  dnow= OBJBASE.getFlowManager().getFlowManagerContainer().getSize();
	OBJBASE.getFlowManager().getFlowManagerContainer().setSize(new java.awt.Dimension((int)d.getWidth()+300,(int)dnow.getHeight()));
}
private void restore()
{
	OBJBASE.getFlowManager().getFlowManagerContainer().getContainerWindow().add(m_mainFlowPanel,java.awt.BorderLayout.CENTER);
	OBJBASE.getFlowManager().getFlowManagerContainer().pack();
}

private class MyWindowAdapter extends java.awt.event.WindowAdapter
{
	public void windowDeactivated(WindowEvent we)
	{
	 	m_toggle.setSelected(false);
		scroll();
	}
}
private class MyMouseAdapter extends java.awt.event.MouseAdapter
{
	public void mouseClicked(MouseEvent me)
	{
	  m_toggle.setSelected(true);
	  restore();
	}
}

}
