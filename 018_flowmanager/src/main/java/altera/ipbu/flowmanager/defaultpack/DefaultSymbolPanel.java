/*
 * Draws a block symbol for the current netlist's ports, with inputs down the left edge and outputs
 * then bidirectional ports down the right. It falls back to an image when symbol drawing is off or
 * there are no ports. paint fills the background and calls draw, which rebuilds the geometry
 * through createSymbol and populatePortList only while the redraw flag is set, then clears the
 * flag. The flag is set again by the delayed task that redrawSymbol schedules, or by a resize. In
 * extended mode, mouse movement highlights the port probe under the pointer and puts its
 * description in the status-bar label. setSharedObjects must come before initialize, because
 * jbInit loads the image through the shared objects.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPortInterface;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JLabel;

class DefaultSymbolPanel extends WPanel implements SharedAccessInterface {
   /**
    * Port probes in drawing order: inputs, then outputs, then bidirectional ports.
    * populatePortList rebuilds this list, and draw and mouseOver read it.
    */
   private Vector                m_portList      = new Vector(40);
   /**
    * The inner port box (m_rect*) is set in createSymbol, with a middle frame 20 pixels outside it
    * and an outer frame 40 pixels outside it. jbInit replaces the image sizes from the image_size
    * parameter.
    */
   private int                   m_rectX,m_rectY,
                                 m_rectWidth,m_rectHeight,
                                 m_topRectX,m_topRectY,
                                 m_topRectWidth,m_topRectHeight,
                                 m_midRectX,m_midRectY,
                                 m_midRectHeight,m_midRectWidth,
                                 m_textX,m_textY,
                                 m_portHeight    = 16,
                                 m_imageWidthby2 = 50,
                                 m_imageHeightby2 = 50,
                                 m_imageWidth     = 100,
                                 m_imageHeight    = 100;

   private Cursor                m_handCursor    = new Cursor(Cursor.HAND_CURSOR);
   private Cursor                m_defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

   /**
    * Redraw flag; it starts true so that the first paint builds the symbol.
    */
   private boolean               m_loadPortlist  =true;
   private Color                 m_backColor     = Color.white,
                                 m_symbolColor   = Color.blue,
                                 m_inputColor    = new Color(0,128,0),
                                 m_bidirColor    = new Color(255,128,64),
                                 m_outputColor   = new Color(128,0,255),
                                 m_highlightColor= new Color(255,64,64);
   private Font                  m_symbolFont    =DATABASE.SYMBOL_FONT_SMALL;
   private boolean               m_bDrawExtended = false;

   private Image                 m_image = null;
   /**
    * Parameter keys that jbInit reads from the plugin.
    */
   private final static String   DRAWSYMBOL_KEY="draw_symbol",
                                 IMAGE_KEY="image_file",
                                 IMAGESIZE_KEY="image_size",
                                 NOACTIVECORE_KEY="no_title";

   private SharedObjectsInterface OBJBASE       =null;
   private boolean               m_bNoActiveCore = false;
   private boolean                m_drawSymbol  =false;
   private PortProbe              m_currentProbe =null;
   private JLabel                 m_statusBarLabel=null;

   /**
    * A cancelled TimerTask cannot be scheduled again, so redrawSymbol replaces m_timerTask with a
    * new instance on each call.
    */
   private Timer                         m_timer= new Timer();
   private MyTimerTask                   m_timerTask = new MyTimerTask(this);

   private PluginFrameInterface  m_pluginFrame =null;

   public DefaultSymbolPanel(){
	   super(true);
   }


   public void initialize(PluginInterface plugin){
      try{
	 jbInit(plugin);
      }
      catch (Exception e){
	 e.printStackTrace();
      }
   }

   public void setSharedObjects(SharedObjectsInterface obj){
      OBJBASE = obj;
   }

   public void setPluginFrame(PluginFrameInterface frame){
      m_pluginFrame = frame;
   }

   public void setBackColor(Color color){
      m_backColor = color;
   }

   public Color getBackColor(){
      return(m_backColor);
   }

   public void setSymbolColor(Color color){
      m_symbolColor = color;
   }

   public Color getSymbolColor(){
      return(m_symbolColor);
   }

   public void setInputColor(Color color){
      m_inputColor = color;
   }

   public Color getInputColor(){
      return(m_inputColor);
   }

   public void setOutputColor(Color color){
      m_outputColor = color;
   }

   public Color getOutputColor(){
      return(m_outputColor);
   }

   public void setBidirColor(Color color){
      m_bidirColor = color;
   }

   public Color getBidirColor(){
      return(m_bidirColor);
   }

   public void setSymbolFont(Font font){
      m_symbolFont = font;
   }

   public void setStatusBarLabel(JLabel plugInLabel){
      m_statusBarLabel = plugInLabel;
   }

   /**
    * The repaint makes the switch between the symbol and the image show at once.
    */
   public void setDrawSymbol(boolean drawSymbol){
      m_drawSymbol = drawSymbol;
      repaint();
   }

   /**
    * Must be called before initialize, because jbInit registers the mouse-motion and resize
    * listeners only when extended mode is already on.
    */
   public void setDrawExtended(boolean extended){
      m_bDrawExtended = extended;
      if(m_bDrawExtended){
	setSymbolFont(DATABASE.SYMBOL_FONT_LARGE);
      }
      else{
	setSymbolFont(DATABASE.SYMBOL_FONT_SMALL);
      }
   }

   private void jbInit(PluginInterface plugin) throws Exception{
      setDrawSymbol(plugin.getBooleanParamValue(DRAWSYMBOL_KEY, false));
      if(m_bDrawExtended){
	setToolTipText("");
      }
      if(m_image == null){
	String        szDefaultSymbolImage = plugin.getStringParamValue(IMAGE_KEY, "altera/ipbu/flowmanager/resources/symbol.gif"),
		      szImageSize          = plugin.getStringParamValue(IMAGESIZE_KEY, "100:100");

	// A null parameter falls back to the 77:73 size, while an empty string keeps the 100 by 100
	// defaults. The half sizes use integer division, so a width of 77 gives 38.
	if(szImageSize == null){
	  szImageSize = "77:73";
	}
	if(szImageSize.length() > 0){
	  Dimension dimension = StaticValues.getDimension(szImageSize);
	  m_imageWidth        = (int)dimension.getWidth();
	  m_imageHeight       = (int)dimension.getHeight();
	  m_imageWidthby2     = m_imageWidth / 2;
	  m_imageHeightby2    = m_imageHeight / 2;
	}
	// The image path is resolved through the application class loader, so it names a classpath
	// resource rather than a file path.
	URL url = OBJBASE.getAppResource().getApplicationClassLoader().getResource(szDefaultSymbolImage);
	m_image = Toolkit.getDefaultToolkit().getImage(url);
      }

      // A resize sets the redraw flag because the box position is computed from the panel's
      // current width and height.
      if (m_drawSymbol && m_bDrawExtended){
	addMouseMotionListener(
		 new MouseMotionAdapter(){
		    public void mouseMoved(MouseEvent e){
		       mouseOver(e);
		    }
		 }
		);

	addComponentListener(
		 new ComponentAdapter(){
		    public void componentResized(ComponentEvent ce){
		       enableRedraw(true);
		       repaint();
		    }
		 }
		);
      }
      // When no_title is missing it defaults to true, which suppresses the core title that paint
      // draws at the bottom.
      m_bNoActiveCore = plugin.getBooleanParamValue(NOACTIVECORE_KEY, true);
   }

   /**
    * Places the probes from the current inner-box geometry. For example, with m_rectY 100 and port
    * height 16, inputs sit at y 116, 132 and so on. Two outputs sit at 116 and 132, then a one-row
    * gap follows, so bidirectional ports start at 164.
    */
   private void populatePortList(Graphics g, NetlistPort[] inputPorts, NetlistPort[] outputPorts, NetlistPort[] bidirPorts){
      NetlistPort     port;
      int             leftX = m_rectX,
		      leftY = m_rectY + m_portHeight,
		      rightX= m_rectX + m_rectWidth,
		      rightY= leftY;

      // Cleared first so that repeated rebuilds do not pile up probes.
      m_portList.removeAllElements();
      if(inputPorts != null){
	 for(int i=0;i< inputPorts.length;i++){
	    port = inputPorts[i];
	    m_portList.add(new PortProbe(port, leftX, leftY, g,getSymbolColor(),this,m_bDrawExtended));
	    leftY+=m_portHeight;
	 }
      }

      if(outputPorts != null){
	 for(int i=0;i< outputPorts.length;i++){
	    port = outputPorts[i];
	    m_portList.add(new PortProbe(port, rightX, rightY, g,getSymbolColor(),this,m_bDrawExtended));
	    rightY+=m_portHeight;
	 }
	 if(outputPorts.length > 0){
	    rightY+=m_portHeight;
	 }
      }
      if(bidirPorts != null){
	 for(int i=0;i< bidirPorts.length;i++){
	    port = bidirPorts[i];
	    m_portList.add(new PortProbe(port, rightX, rightY, g,getSymbolColor(),this,m_bDrawExtended));
	    rightY+=m_portHeight;
	 }
      }
   }

   /**
    * Sizes the inner box from the widest port label and the taller side's row count, then centres
    * it. It returns false and enlarges the panel when the outer frame does not fit.
    */
   private boolean createSymbol(Graphics g){
      NetlistPort[]         inputPorts,outputPorts,bidirPorts;
      int                   maxWidth=0, totalHeight=0,
			    totalRHSPorts,totalLHSPorts;
      NetlistPortInterface  PORTS=OBJBASE.getNetlist().getPortSection();

      inputPorts  = PORTS.getInputPorts();
      outputPorts = PORTS.getOutputPorts();
      bidirPorts  = PORTS.getBidirPorts();
      if(inputPorts != null){
	 for(int i=0;i< inputPorts.length;i++){
	    NetlistPort port = inputPorts[i];
	    Rectangle2D rect = g.getFontMetrics().getStringBounds(port.toString(), g);
	    if(maxWidth < (int)rect.getWidth()){
	       maxWidth = (int)rect.getWidth();
	    }
	 }
      }

      if(outputPorts != null){
	 for(int i=0;i< outputPorts.length;i++){
	    NetlistPort port = outputPorts[i];
	    Rectangle2D rect = g.getFontMetrics().getStringBounds(port.toString(), g);
	    if(maxWidth < (int)rect.getWidth()){
	       maxWidth = (int)rect.getWidth();
	    }
	 }
      }

      if(bidirPorts != null){
	 for(int i=0;i< bidirPorts.length;i++){
	    NetlistPort port = bidirPorts[i];
	    Rectangle2D rect = g.getFontMetrics().getStringBounds(port.toString(), g);
	    if(maxWidth < (int)rect.getWidth()){
	       maxWidth = (int)rect.getWidth();
	    }
	 }
      }
      // Three pixels of padding are added. The box is twice this width, so each half can hold the
      // longest label.
      maxWidth +=3;
      totalHeight = m_portHeight;

      // The height is one top row plus the rows of the taller side. The right side gets one extra
      // row when bidirectional ports exist. For example, 1 input, 2 outputs and 1 bidirectional
      // port at 16 pixels give 16 + 16*4 = 80.
      totalRHSPorts = ((outputPorts != null)?outputPorts.length:0) + ((bidirPorts != null)?bidirPorts.length:0);
      totalLHSPorts = inputPorts != null?inputPorts.length:0;

      if(totalRHSPorts > totalLHSPorts){
	 if(bidirPorts != null && bidirPorts.length >0){
	    totalHeight += m_portHeight*(totalRHSPorts+1);
	 }
	 else{
	    totalHeight += m_portHeight*totalRHSPorts;
	 }
      }
      else{
	 totalHeight += m_portHeight*totalLHSPorts;
      }
      // The box is centred: x is the panel centre minus maxWidth, and y is the centre minus half
      // the height.
      m_rectX = (getWidth()/2) - maxWidth;
      m_rectY = (getHeight()/2) - totalHeight/2;
      m_rectWidth = maxWidth*2;
      m_rectHeight= totalHeight;
      m_topRectX  = m_rectX - 40;
      m_topRectY  = m_rectY - 40;
      m_topRectWidth = m_rectWidth + 80;
      m_topRectHeight= m_rectHeight + 80 ;

      m_midRectX  = m_rectX - 20;
      m_midRectY  = m_rectY - 20;
      m_midRectHeight = m_rectHeight + 40;
      m_midRectWidth = m_rectWidth + 40;

      // The fit test allows 20 pixels of slack. If the frame does not fit, the panel is resized
      // and false is returned. draw then skips this paint and leaves the flag set, so the next
      // paint retries with the new size.
      if(getWidth() + 20 >= m_topRectWidth && m_topRectHeight <= (getHeight() + 20)){
	 populatePortList(g, inputPorts, outputPorts, bidirPorts);
	 return(true);
      }

      setSize(m_topRectWidth + 20, m_topRectHeight + 20);

      return(false);
   }

   /**
    * Follows the last computed outer frame. Before the first createSymbol these fields are zero,
    * so the result is 20 by 20.
    */
   public Dimension getPreferredSize(){
      return (new Dimension(m_topRectWidth + 20, m_topRectHeight + 20));
   }

   private boolean isRedraw(){
      return(m_loadPortlist);
   }

   final void enableRedraw(boolean redraw){
       m_loadPortlist = redraw;
   }

   /**
    * Draws the frames and probes when the list has any ports; otherwise it draws the fallback
    * image with a 3-pixel gray border.
    */
   private void draw(Graphics g){
      int          i,size,limit;

      if(isRedraw()){
	if(!createSymbol(g)){
	  return;
	}
	enableRedraw(false);
      }

      // size is half the probe count rounded up and limit is the last index, so the loop draws
      // probes from both ends. With 5 probes it draws (0,4), (1,3) and then index 2 twice.
      size =(m_portList.size() + 1)/2;
      limit=m_portList.size()  - 1;

      if(size > 0){
	g.setColor(m_symbolColor);
	// Extended mode adds an offset gray shadow, the outer and middle frames, the module name above
	// the inner box and the netlist top name above the middle frame.
	if(m_bDrawExtended){
	  g.setColor(Color.gray);
	  g.fillRect(m_topRectX + 2, m_topRectY + 2, m_topRectWidth + 3, m_topRectHeight + 3);
	  g.setColor(m_backColor);
	  g.fillRect(m_topRectX - 1, m_topRectY - 1, m_topRectWidth + 3, m_topRectHeight + 3);
	  g.setColor(DATABASE.DEFAULT_BACKGROUND);
	  g.drawRect(m_midRectX + 1,m_midRectY+1,m_midRectWidth-2,m_midRectHeight-2);
	  g.setColor(m_symbolColor);
	  g.drawRect(m_midRectX,m_midRectY,m_midRectWidth,m_midRectHeight);
	  g.drawRect(m_topRectX ,m_topRectY ,m_topRectWidth,m_topRectHeight);
	  g.drawString(OBJBASE.getNetlist().getModuleName(),m_rectX - 15, m_rectY - 5);
	  g.drawString(OBJBASE.getFlowManager().getNetlistTop(),m_midRectX - 15, m_midRectY - 5);
	}

	g.drawRect(m_rectX,m_rectY,m_rectWidth,m_rectHeight);

	g.setColor(DATABASE.DEFAULT_BACKGROUND);

	synchronized (this){
	  // draws ports pairwise from both ends of the list
	  for(i=0;i<size;i++){
	    g.setColor(m_symbolColor);
	    ((PortProbe)m_portList.get(i)).draw(g);
	    g.setColor(m_symbolColor);
	    ((PortProbe)m_portList.get(limit-i)).draw(g);
	  }
	}
      }
      else{
	g.setColor(Color.gray);
	g.fillRect(getWidth()/2 - (m_imageWidthby2+3), getHeight()/2 - (m_imageHeightby2+3), m_imageWidth+6, m_imageHeight + 6);
	g.drawImage(m_image, getWidth()/2 - m_imageWidthby2, getHeight()/2 - m_imageHeightby2, m_imageWidth, m_imageHeight, this);
      }
  }

  /**
   * Debounces rebuilds: each call cancels the pending task and schedules a new one 150 ms later,
   * so a burst of notifications causes a single rebuild.
   */
  public void redrawSymbol(){
    m_timerTask.cancel();
    m_timerTask = new MyTimerTask(this);
    m_timer.schedule(m_timerTask, 150);
  }

  /**
   * The background colour depends on the mode. Then either the symbol or the image is drawn, and
   * in non-extended mode the core title goes along the bottom.
   */
  public synchronized void paint(Graphics g){
    g.setPaintMode();

    if (m_bDrawExtended && m_drawSymbol){
       g.setColor(DATABASE.HTML_BACKGROUND);
    }
    else{
        g.setColor(DATABASE.TASK_FOCUS_COLOR);
    }
    g.fillRect(0, 0, getWidth(), getHeight());


    if(m_drawSymbol){
      g.setFont(m_symbolFont);
      draw(g);
    }
    else{
      g.setColor(Color.white);
      g.fillRect(1,1, getWidth() - 2, getHeight() - 2);
      g.drawImage(m_image, getWidth()/2 - m_imageWidthby2, getHeight()/2 - m_imageHeightby2, m_imageWidth, m_imageHeight, this);
    }

    if(!m_bDrawExtended && !m_bNoActiveCore){
      String szCore = OBJBASE.getNetlist().getModuleName();
      // Used when the module name is null or empty.
      if(szCore == null || szCore.length() <1){
	szCore="select your core";
      }
      String        displayCore = szCore;
      g.setFont(DATABASE.CONTROL_FONT);
      Rectangle2D   rect = g.getFontMetrics().getStringBounds(displayCore, g);
      // The text is centred horizontally. The baseline is the height minus the text height minus
      // the bounds' y (the negative ascent) minus 3, so the text's lowest point sits 3 pixels
      // above the bottom edge.
      int           xT   =(int)(getWidth()/2 - rect.getWidth()/2.0),
		    eXT  =xT + (int)rect.getWidth();

      g.setColor(getSymbolColor());
      g.drawString(displayCore,xT,  (int)(getHeight() - rect.getHeight() -rect.getY() -3.0));
    }
  }

  /**
   * Clears the old highlight, then highlights the first probe that accepts the point and shows its
   * description. setStatusBarLabel must have been called before this runs.
   */
  final void mouseOver(MouseEvent e){
    int           x=e.getX(),
		  y=e.getY();
    boolean       bHandled=false;
    String        szTooltip="";
    Cursor        cursor=m_defaultCursor;
    PortProbe     portProbe;

    if(m_currentProbe != null){
       m_currentProbe.setColor(getSymbolColor());
       m_currentProbe=null;
       repaint();
    }
    for(int i=0;i<m_portList.size();i++){
       portProbe = (PortProbe)m_portList.get(i);
       if(portProbe.handleMouseOver(x, y)){
	  m_currentProbe = (PortProbe)m_portList.get(i);
	  m_currentProbe.setColor(m_highlightColor);
	  szTooltip = m_currentProbe.port.getDescription();
	  if(szTooltip == null){
	    szTooltip = "";
	  }
	  repaint();
	  break;
       }
    }
    // The cursor is always reset to the default here, and the status text is emptied when no probe
    // is hit.
    setCursor(cursor);
    m_statusBarLabel.setText(szTooltip);
 }

 public void uninitialize() throws Exception{
 }

 /**
  * Runs on the timer's thread. It sets the redraw flag and requests a repaint, so the rebuild
  * happens in the next paint.
  */
 private static class MyTimerTask extends TimerTask {
   private final DefaultSymbolPanel panel;

   private MyTimerTask(DefaultSymbolPanel panel) {
     this.panel = panel;
   }

   public void run() {
     panel.enableRedraw(true);
     panel.repaint();
   }
 }
}
