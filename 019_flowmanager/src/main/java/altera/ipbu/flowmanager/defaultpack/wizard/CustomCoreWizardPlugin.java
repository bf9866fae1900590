/*
 * Builds a multi-page wizard dialog from the class names listed under PANEL_LIST in the plugin
 * data, creating and initializing one panel object per entry and showing one panel at a time above
 * a button bar. The 1-based m_intActivePanel and m_activePanel are shared by activation, the
 * button handler and reset_wizard, which swaps the shown panel. Cancel, Finish, Next and Prev are
 * told apart by the ids this code gives the button sections. As a worker, start() runs the same
 * panels without the dialog: onUpdate on all of them, then onFinish on all of them, while
 * reporting progress and status.
 */
package altera.ipbu.flowmanager.defaultpack.wizard;

import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.flowmanager.ButtonPanelInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginListener;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;

public class CustomCoreWizardPlugin extends BasePluginUIInterfaceObject implements ActionListener, KeyListener, PluginWorkerInterface{
    // constants
    static protected String PANEL_LIST      = "PANEL_LIST";

    // members
    protected   Vector                  m_panelList     = new Vector(5);
    /**
     * Created only when at least one panel loaded, so it stays null otherwise; the navigation code
     * calls it without a check and relies on panels existing.
     */
    protected   ButtonPanelInterface    m_buttonPanel   = null;
    /**
     * 1-based position of the shown panel; lookups use m_intActivePanel-1 as the Vector index.
     */
    protected   int                     m_intActivePanel= 1;
    protected   WizardPanelInterface    m_activePanel   = null;
    protected   boolean                 m_bUseNavButtons;
    /**
     * Created on the first mouseMove call and reused after that.
     */
    protected   Robot                   m_robot         = null;
    
    // PluginWorkerInterface
    protected   int                     m_status        = -1;
    
    protected void plugin_initialize() throws Exception {

        //get the wizard data according to the panel-list ...
        Object pl = getPluginData().get_child_by_path(PANEL_LIST);
        // A missing or empty PANEL_LIST leaves m_panelList empty, and no dialog UI is then built
        // below.
        if ((pl != null) && (((UserDataInterface)pl).get_child_count() > 0)) {
            UserDataInterface pd = (UserDataInterface) pl;
            for (int i=0;i<pd.get_child_count();i++) {
                UserDataInterface ud = pd.get_child(i);
                // Comment and section entries are skipped; only plain data entries name a panel
                // class.
                if (!ud.is_comment() && !ud.is_section()) {
                    //get the wizard class from user data ...
                    String panelClass = ud.get_data();
                    if ((panelClass != null) && (panelClass.length() > 0)) {
                        // A panel that fails to create or initialize is logged and skipped, so the
                        // panel order follows only the entries that succeeded.
                        try {
                            WizardPanelInterface panel = (WizardPanelInterface) OBJBASE().createObject(panelClass);
                            panel.setWizardPrivates(PRIVATES().getPluginPrivateSection(getPluginId()));
                            panel.initialize();
                            m_panelList.add(panel);
                        }
                        catch (Exception ie) {
                            System.err.println("ERROR CCWP-1: Failed to create panel from " + panelClass);
                            ie.printStackTrace(System.err);
                        }
                    }
                }
            }
        }

        //create button panel ...
        m_bUseNavButtons = getBooleanParamValue("navigation_buttons", false);
        if (m_panelList.size() > 0) {
            //get the button panel section ...
            UserDataInterface bpData = getPluginData().get_section_by_path("BUTTON_PANEL");
    
            // The ids added here are the commands actionPerformed compares against.
            UserDataInterface cancelData = bpData.get_section_by_path("BUTTON Cancel");
            cancelData.add_child_data("id", "_CANCEL");
            // Example: a single panel without navigation_buttons gets only Cancel and Finish.
            if ((m_panelList.size() > 1) || m_bUseNavButtons) {
                //switching between view involved
                UserDataInterface prevData = bpData.get_section_by_path("BUTTON < Prev");
                prevData.add_child_data("id", "_PREV");
                UserDataInterface nextData = bpData.get_section_by_path("BUTTON Next >");
                nextData.add_child_data("id", "_NEXT");
                nextData.add_child_data("leading_text", "1");
            }
            UserDataInterface finishData = bpData.get_section_by_path("BUTTON Finish");
            finishData.add_child_data("id", "_FINISH");
        
            m_buttonPanel = (ButtonPanelInterface) OBJBASE().createObject("ButtonPanelInterface");
            m_buttonPanel.setResourceManager(APP_RESOURCE());
            m_buttonPanel.setActionListener(this);
            m_buttonPanel.setPanelData(bpData);
            m_buttonPanel.initialize();

            //get the first panel and show it ...        
            m_activePanel = (WizardPanelInterface) m_panelList.get(m_intActivePanel-1);  
            m_activePanel.onUpdate();
            getPluginFrame().getContainerWindow().add(BorderLayout.CENTER, m_activePanel.getPanel());
        
            //add the button panel to the South of editor dialog ...
            getPluginFrame().getContainerWindow().add(BorderLayout.SOUTH, m_buttonPanel.getUIComponent());
            getPluginFrame().pack();
            getPluginFrame().get_window().addKeyListener(this);
        }
    }

    public void plugin_activate() {

        // Each activation restarts at the first panel, even if the dialog was left on a later one.
        m_intActivePanel = 1;
        if (m_panelList.size() > 0) {
            // reset_wizard removes whatever panel was shown last and shows panel 1.
            reset_wizard();
        }
        // The Cancel branch calls restore() to undo the state archived here.
        archive();
        super.plugin_activate();
        // With several panels the wizard starts on page 1, so Prev is disabled and Next enabled.
        if (m_panelList.size() > 1) {
            m_buttonPanel.disable("_PREV");
            m_buttonPanel.enable("_NEXT");
        }
    }

    /**
     * Implements the <code>ActionListener</code> interface.
     * Handles the events triggered by the wizard button panel.
     */
    public void actionPerformed(ActionEvent ae) {

        String command = ae.getActionCommand();
        // Any command other than _CANCEL, _FINISH or _NEXT is handled as Prev.
        if (command.equals("_CANCEL")) {
            //cancelling the dialog box, it could be activated ...
            for (int i=0; i<m_panelList.size(); i++) {
                WizardPanelInterface panel = (WizardPanelInterface) m_panelList.get(i);
                panel.onCancel();
            }
            // Every panel gets onCancel before the plugin deactivates and restores its archived
            // state.
            deactivate();
            restore();
            // The listener gets 2 for cancel here and 4 for finish below.
            notifyListener(PluginListener.PLUGIN_UPDATED, new Integer(2));
        }
        else if (command.equals("_FINISH")) {
            //it's complete, need to deactivate myself ...
            boolean success = true;
            for (int i=0;i<m_panelList.size();i++) {
                WizardPanelInterface panel = (WizardPanelInterface) m_panelList.get(i);
                // The && short-circuits: after one panel returns false, later panels' onFinish is
                // skipped and the dialog stays open.
                success = success && panel.onFinish();
            }
            if (success) {
                deactivate();
                notifyListener(PluginListener.PLUGIN_UPDATED, new Integer(4));
            }
        }
        else if (command.equals("_NEXT")) {
            //press the next ...
            m_intActivePanel ++;
            // Example with 3 panels: Next moves from 2 to 3, and 3 >= 3 disables Next.
            if (m_intActivePanel >= m_panelList.size()) {
                //disable the [next >>|]
                m_buttonPanel.disable("_NEXT");
            }
            m_buttonPanel.enable("_PREV");
            reset_wizard();
        }
        else {
            //press the prev. view ...
            m_intActivePanel --;
            // Example: Prev moves from 2 to 1, and 1 <= 1 disables Prev.
            if (m_intActivePanel <= 1) {
                //disable the [<<prev |]
                m_buttonPanel.disable("_PREV");
            }
            m_buttonPanel.enable("_NEXT");
            reset_wizard();
        }
        return;
    }
    
    /**
     * Forwards a key event to the active wizard panel and consumes it.
     */
    public void handleKeyEvent(KeyEvent e){    	
    	int keyCode = e.getKeyCode();
    	// Sends only the key code to the panel on screen; needs m_activePanel to be set, which
    	// happens only when panels exist.
    	m_activePanel.onWizardPageKeyEvent(keyCode);
    	e.consume(); 
    	return;
    }
    public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
	}

    /**
    *   Plugin dialog switcher support.    
    */
    private void reset_wizard() {

        // The old panel must be removed before the new one goes into CENTER; pack resizes the
        // frame to the new panel and updateUI repaints it.
        getPluginFrame().getContainerWindow().remove(m_activePanel.getPanel());
        m_activePanel = (WizardPanelInterface) m_panelList.get(m_intActivePanel-1);  
        m_activePanel.onUpdate();
        getPluginFrame().getContainerWindow().add(BorderLayout.CENTER, m_activePanel.getPanel());
        getPluginFrame().pack();
        getPluginFrame().getContainerWindow().updateUI();
    }
    
    /* simulate mouse move to the button */
    private void mouseMove(String id)
    {
		try {			
			// getLocationOnScreen needs the button to be showing, hence the visibility check.
			if(getPluginFrame().get_window().isVisible())
			{
		    	JButton button = m_buttonPanel.getButton(id);
		    	if(button != null)
		    	{
			    	Point p = button.getLocationOnScreen();
					// Aims at the button's centre, e.g. a button at (100,200) sized 80x24 gives
					// (140,212).
					int x = (int) (p.getX() + (button.getSize().getWidth() / 2));
					int y = (int) (p.getY() + (button.getSize().getHeight() / 2));
					
					if(m_robot == null) {
						m_robot = new Robot();
					}
					
					m_robot.mouseMove(x,y);
			    }
			}
		}catch (Exception ie) {
			// Any failure, including Robot creation, is only printed and never rethrown.
			ie.printStackTrace(System.err);
		}    	
    }
    
    //  PluginWorkerInterface
    public void cleanup() throws Exception {
        //nothing todo here ...
    }
    
    public void start() throws Exception {
        setStatus(PluginListener.PLUGIN_STARTED);
        //create vectors based on user-input of the dialog panels ...
        setProgressText("Generating Netlist details based on choosen parameters...");
        // pull values into Wizard ports and parameter data ...
        for (int i=0; i< m_panelList.size(); i++) {
            WizardPanelInterface panel = (WizardPanelInterface) m_panelList.get(i);
            // Every panel is updated before any panel finishes; progress reaches 50 between the
            // two passes.
            panel.onUpdate();
        }
        setProgressValue(50);
        for (int i=0; i< m_panelList.size(); i++) {
            WizardPanelInterface panel = (WizardPanelInterface) m_panelList.get(i);
            // The result of onFinish is not checked here, unlike the Finish button, so status
            // always ends as PLUGIN_SUCCEED unless an exception is thrown.
            panel.onFinish();
        }

        setProgressValue(100);
        setStatus(PluginListener.PLUGIN_SUCCEED);
    }
    
    public void stop() throws Exception {
        // don't know what to do here.
        setStatus(PluginListener.PLUGIN_STOPPED);
    }
    
    public void prepare() throws Exception {
        // nothing todo here.
        setStatus(PluginListener.PLUGIN_PREPARED);
    }
    
    public int getStatus() {
        return m_status;
    }
    
    private void setStatus(int status) {
        m_status = status;
    }

    /**
     * Returns a flag indicating whether this plugin can be used as a worker.
     */
    public final boolean canWork(){
        // Defaults to true when the parameter is absent.
        return getBooleanParamValue("plugin_worker",true);
    }
    
    /**
     * Returns the sequence number of the plugin worker.
     * This number determines the execution sequence of the plugin workers.
     */
    public final int getSequence(){
        // Defaults to 0 when the parameter is absent.
        return getIntegerParamValue("plugin_worker_sequence",0);
    }
}
