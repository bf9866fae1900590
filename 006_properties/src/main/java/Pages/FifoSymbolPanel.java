/*
 * Draws a diagram for one port B FIFO: a box scaled from 0 to the FIFO size, with red port A lines
 * and blue port B lines labelled empty, full or burst. The lines drawn depend on bus direction and
 * interface type. The constructor registers this panel with seven MileVik properties, and
 * deInitialise removes the same seven. Each update re-reads the FIFO size and repaints. Size and
 * bounds are capped at 200x75.
 */
package Pages;

import Enums.BusDirectionEnum;
import Enums.InterfaceTypeEnum;

import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.MegaPropertyListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class FifoSymbolPanel extends JPanel 
                             implements MegaPropertyListener {
 /**
  * WIDTH and HEIGHT are both the preferred size and the upper bound enforced by setSize and
  * setBounds.
  */
 private static final int WIDTH = 200;
 private static final int HEIGHT = 75;
 private static final int XBORDER = 0;
 /**
  * Leaves 30 pixels above and below the box for line labels.
  */
 private static final int YBORDER = 30;
 private static final int TEXT_SEPARATION = 3;
 private static final Color A_PORT_COLOR = Color.red;
 private static final Color B_PORT_COLOR = Color.blue;
 private static final Font FONT = new Font("Arial", Font.PLAIN, 10);

 /**
  * Index into the MileVik port B property arrays.
  */
 private int m_intbFifo;
 /**
  * Cached FIFO size, used as the top of the scale when full and burst positions are measured down
  * from the top end.
  */
 private int m_intWidth;
 private String m_strTitle;

 public FifoSymbolPanel(int intBFifoIndex, String strTitle) { 
  super();
  m_strTitle = strTitle;
  m_intbFifo = intBFifoIndex;
  m_intWidth = MileVik.bFifoSizes[m_intbFifo].getValue();

  MileVik.bFifoSizes[m_intbFifo].addMegaPropertyListener(this);
  MileVik.bInterfaceTypes[m_intbFifo].addMegaPropertyListener(this);

  MileVik.bFifoThresholds[m_intbFifo].addMegaPropertyListener(this);
  MileVik.bFifoBursts[m_intbFifo].addMegaPropertyListener(this);

  MileVik.aInterfaceType.addMegaPropertyListener(this);
  MileVik.aFifoThreshold.addMegaPropertyListener(this);
  MileVik.aFifoBurst.addMegaPropertyListener(this);
  setBorder(new EtchedBorder(EtchedBorder.RAISED));
  setSize(WIDTH, HEIGHT);
 }

 public void deInitialise() { 
  MileVik.bFifoSizes[m_intbFifo].removeMegaPropertyListener(this);
  MileVik.bInterfaceTypes[m_intbFifo].removeMegaPropertyListener(this);

  MileVik.bFifoThresholds[m_intbFifo].removeMegaPropertyListener(this);
  MileVik.bFifoBursts[m_intbFifo].removeMegaPropertyListener(this);

  MileVik.aInterfaceType.removeMegaPropertyListener(this);
  MileVik.aFifoThreshold.removeMegaPropertyListener(this);
  MileVik.aFifoBurst.removeMegaPropertyListener(this);
 }

 /**
  * The box is drawn first because it returns the rectangle that the line positions are based on.
  */
 public void paint(Graphics g) { 
  super.paint(g);
  Dimension panelSize = this.getSize();
  Insets insets = this.getInsets();

  //Paint white behind everything inside the border.
  g.setColor(Color.white);
  g.fillRect(insets.left, insets.top,
	     this.getWidth()-insets.right-insets.left,
	     this.getHeight()-insets.bottom-insets.top);


  g.setColor(Color.black);
  g.setFont(FONT);
  Rectangle r = drawBox(g);
  drawAPortLines(g, r);
  drawBPortLines(g, r);
  drawTitle(g);
 }

 private void drawTitle(Graphics g) {
  g.setColor(A_PORT_COLOR);
  g.drawString("A", 10, 15);
  g.setColor(B_PORT_COLOR);
  g.drawString(m_strTitle, 20, 15);
 }

 /**
  * Pixels per FIFO entry are box width divided by FIFO size. For example, width 150 and size 64
  * give 2.34375. A TX threshold of 16 then sits at (64 - 16) × 2.34375 = 112.5, which rounds to
  * 113. The four branches cover each pairing of TX or receive with the relevant interface type.
  */
 private void drawBPortLines(Graphics g, Rectangle r) {
  double xpos, xincr;
  xincr = ((double) r.width) / 
   MileVik.bFifoSizes[m_intbFifo].getValue();

  // For TX when port B is not an Atlantic master, full and burst are measured down from the top of
  // the FIFO.
  if (busIsTX() && !bPortIsAtlanticMaster()) {
   xpos = (m_intWidth -
	   MileVik.bFifoThresholds[m_intbFifo].getValue())
    * xincr;
   drawBPortLine(g, r, (int) Math.round(xpos));
   drawBPortLineLabel("full", g, r, (int) Math.round(xpos), 1, 1);
   xpos = (m_intWidth -
	   MileVik.bFifoBursts[m_intbFifo].getValue())
    * xincr;
   drawBPortLine(g, r, (int) Math.round(xpos));
   drawBPortLineLabel("burst", g, r, (int) Math.round(xpos), 1, 0);
  } else if (!busIsTX() && bPortIsAtlanticSlave()) {
   xpos = MileVik.bFifoThresholds[m_intbFifo].getValue()  * xincr;
   drawBPortLine(g, r, (int) Math.round(xpos));
   drawBPortLineLabel("empty", g, r, (int) Math.round(xpos), 0, 1);
   xpos = MileVik.bFifoBursts[m_intbFifo].getValue()  * xincr;
   drawBPortLine(g, r, (int) Math.round(xpos));
   drawBPortLineLabel("burst", g, r, (int) Math.round(xpos), 0, 0);
  } else if (!busIsTX() && !bPortIsAtlanticSlave()) {
   xpos = MileVik.bFifoThresholds[m_intbFifo].getValue() * xincr;
   drawBPortLine(g, r, (int) Math.round(xpos));
   drawBPortLineLabel("empty", g, r, (int) Math.round(xpos), 0, 1);
  } else if (busIsTX() && bPortIsAtlanticMaster()) {
   xpos = (m_intWidth -
	   MileVik.bFifoThresholds[m_intbFifo].getValue())
    * xincr;
   drawBPortLine(g, r, (int) Math.round(xpos));
   drawBPortLineLabel("full", g, r, (int) Math.round(xpos), 1, 1);
  }
 }

 private boolean bPortIsAtlanticMaster() {
  return MileVik.bInterfaceTypes[m_intbFifo].getValue() ==
   Enums.InterfaceTypeEnum.ATL_MST;
 }
 private boolean busIsTX() {
  return MileVik.busDirection.getValue() ==
   Enums.BusDirectionEnum.TX;
 }
 private boolean bPortIsAtlanticSlave() {
  return MileVik.bInterfaceTypes[m_intbFifo].getValue() ==
   Enums.InterfaceTypeEnum.ATL_SLV;
 }

 /**
  * Port A uses the same scale as port B. TX draws an empty line measured from zero. Receive draws
  * full and burst lines measured down from the top.
  */
 private void drawAPortLines(Graphics g, Rectangle r) {
  double xpos, xincr;
  
  xincr = ((double) r.width) / 
   MileVik.bFifoSizes[m_intbFifo].getValue();

  if (busIsTX()) {
   xpos = MileVik.aFifoThreshold.getValue() *
    xincr;
   drawAPortLine(g, r, (int) Math.round(xpos));
   drawAPortLineLabel("empty", g, r, (int) Math.round(xpos), 0, 1);
  } else {
   xpos = (m_intWidth - 
	   MileVik.aFifoThreshold.getValue())
    * xincr;
   drawAPortLine(g, r, (int) Math.round(xpos));
   drawAPortLineLabel("full", g, r, (int) Math.round(xpos), 1, 1);
   xpos = (m_intWidth - 
	   MileVik.aFifoBurst.getValue())
    * xincr;
   drawAPortLine(g, r, (int) Math.round(xpos));
   drawAPortLineLabel("burst", g, r, (int) Math.round(xpos), 1, 0);
  }
 }

 private void drawAPortLine(Graphics g, Rectangle r, int xpos) {
  drawPortLine(g, r, xpos, A_PORT_COLOR);
 }

 private void drawBPortLine(Graphics g, Rectangle r, int xpos) {
   drawPortLine(g, r, xpos, B_PORT_COLOR);
 }

 /**
  * Draws a vertical line across the full height of the box at r.x + xpos.
  */
 private void drawPortLine(Graphics g, Rectangle r, int xpos, Color c) {
  g.setColor(c);
  g.drawLine(r.x + xpos, r.y, r.x + xpos, r.y + r.height);
 }

 private void drawAPortLineLabel(String strLabel, Graphics g, Rectangle r,
			int xpos, float xalign, float ypos) {
  drawPortLineLabel(strLabel, g, r, xpos, xalign, ypos, A_PORT_COLOR);
 }

 private void  drawBPortLineLabel(String strLabel, Graphics g, Rectangle r,
			int xpos, float xalign, float ypos) {
  drawPortLineLabel(strLabel, g, r, xpos, xalign, ypos, B_PORT_COLOR);
 }

 /**
  * When xalign is 0, the text ends at the line; otherwise it starts at the line. When ypos is 1,
  * the baseline sits one text height below the box; otherwise it sits TEXT_SEPARATION pixels above
  * the top. Both floats are compared exactly to 0 and 1.
  */
 private void drawPortLineLabel(String strLabel, Graphics g, Rectangle r,
			int xpos, float xalign, float ypos, Color c) {

  FontMetrics fm = g.getFontMetrics(FONT);
  Rectangle2D rect = fm.getStringBounds(strLabel, g);
  int x, y;
 
  if (xalign == 0) {
   x = r.x + xpos - (int) Math.round(rect.getWidth());
  } else {
   x = r.x + xpos;
  }

  if (ypos == 1) {
   y = r.y + r.height + (int) Math.round(rect.getHeight());
  } else {
   y = r.y - TEXT_SEPARATION;
  }
  g.drawString(strLabel, x, y);

 }

 /**
  * The box is inset on both sides by the width of the size label plus two separations. For
  * example, a 12-pixel label gives an inset of 18, so r.x is 18 and the width is 200 - 36 = 164.
  * The height is 75 - 60 = 15.
  */
 private Rectangle drawBox(Graphics g) {
  // get area we have to work with...
  Rectangle r = new Rectangle(0,0, getWidth(), getHeight());
  FontMetrics fm = g.getFontMetrics(FONT);
  int vertcenter = getVertCenteredTextBaselinePos(fm);
  String strSize = "" + MileVik.bFifoSizes[m_intbFifo].getValue();
  int sizewidth = (int) Math.round(fm.getStringBounds(strSize, g).getWidth());
  int zerowidth = (int) Math.round(fm.getStringBounds("0", g).getWidth());
 
  // create box and put it in...
  int labelwidth = sizewidth + TEXT_SEPARATION * 2;
  r.x = XBORDER + labelwidth;
  r.y = YBORDER;
  r.width = getWidth() - XBORDER - labelwidth * 2;
  r.height = getHeight() - YBORDER * 2;
  // "0" goes just left of the box and the size just right of it, both on the vertically centred
  // baseline.
  g.drawString("0", r.x - TEXT_SEPARATION - zerowidth, vertcenter);
  g.drawString(strSize, r.x + r.width + TEXT_SEPARATION, vertcenter);
  g.drawRect(r.x, r.y, r.width, r.height);
  return r;
 }

 /**
  * Any of the seven properties firing refreshes the cached size; the panel repaints only while it
  * is showing.
  */
 public void updateMegaProperty(MegaPropertyEvent e) {
  m_intWidth = MileVik.bFifoSizes[m_intbFifo].getValue();
   if (this.isShowing()) {
    invalidate();
    this.repaint();
   }
 }

 public Dimension getPreferredSize() {
  return new Dimension(WIDTH, HEIGHT);
 }

 /**
  * Smaller sizes are accepted, and larger ones are cut to 200x75; the bound setters below clamp
  * the same way.
  */
 public void setSize(int width, int height) {
  super.setSize(width < WIDTH ? width : WIDTH,
		height < HEIGHT ? height : HEIGHT);
 }
 public void setSize(Dimension d) {
  super.setSize(new Dimension(d.width < WIDTH ? d.width : WIDTH,
			      d.height < HEIGHT ? d.height : HEIGHT));
 }
 public void setBounds(int x, int y, 
		       int width, int height) {
  super.setBounds(x, y,
		  width < WIDTH ? width : WIDTH,
		  height < HEIGHT ? height : HEIGHT);
 }
 public void setBounds(Rectangle r) {
  super.setBounds(new Rectangle(r.x, r.y,
				r.width < WIDTH ? r.width : WIDTH,
				r.height < HEIGHT ? r.height : HEIGHT));
 }
/**
 * The baseline is half the height plus half the ascent. For example, a height of 75 and an ascent
 * of 10 give 37.5 + 5 = 42.5, which rounds to 43.
 */
private int getVertCenteredTextBaselinePos(FontMetrics fm) {
 double d = ((double) getHeight()) / 2 + ((double) fm.getAscent()) / 2;
 return (int) Math.round(d);
}

}
