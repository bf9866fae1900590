/*
 * Works out, once in the constructor, where to draw a port's label, stub line, arrowheads and dot
 * around a midpoint, using the font metrics of the given Graphics. The same rectangle is used for
 * hit testing in handleMouseOver. draw then renders the saved shapes. Input ports (type 1) put the
 * stub to the left with the label on the right, and the other types mirror this. Bidirectional
 * ports (type 3) get arrowheads at both ends and no dot.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowmanager.shape.Line;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

public class PortProbe {

  /**
   * These values bound the label and stub, for hit testing.
   */
  int startX, startY, endX, endY;
  Line line = null;
  int textX, textY, ovalX, ovalY;
  NetlistPort port = null;
  DefaultSymbolPanel m_container = null;
  boolean m_extended = false;
  Line spLine1 = null;
  Line spLine2 = null;
  Line spLine3 = null;
  Line spLine4 = null;
  Color m_color = Color.black;
  Color m_positive = new Color(255,64,64);

  public PortProbe(NetlistPort netlistPort, int midX, int midY, Graphics g,
                   Color color, DefaultSymbolPanel container, boolean extended) {
    m_color = color;
    m_extended = extended;
    m_container = container;
    port = netlistPort;
    Rectangle2D rect = g.getFontMetrics().getStringBounds(port.toString(), g);
    int lineX;
    // port type 1: input
    if (port.getType() == 1) {
      // An extended view of a pulled-out port doubles the stub from 20 to 40 pixels.
      if (m_extended && port.isPulledOut()) {
        lineX = midX - 40;
      }
      else {
        lineX = midX - 20;
      }
      line = new Line(lineX, midY, midX, midY, port.getWidth(), m_container.getInputColor());
      // Two 5-pixel lines meet at midX to form a chevron at the inner end.
      spLine1 = new Line(midX, midY, midX - 5, midY - 5, 1, m_container.getInputColor());
      spLine2 = new Line(midX, midY, midX - 5, midY + 5, 1, m_container.getInputColor());
      textX = midX + 3;
      // rect.getY is the negative ascent, so with y=-12 and height 15, textY is midY+12-7 =
      // midY+5, which centres the text vertically.
      textY = midY - (int) rect.getY() - (int) rect.getHeight() / 2;
      startX = lineX;
      startY = midY - (int) rect.getHeight() / 2;
      endX = midX + 5 + (int) rect.getWidth();
      endY = midY + (int) rect.getHeight() / 2;
      if (!port.isPulledOut()) {
        // Subtracting 3 more centres the 6-pixel dot on the stub end: midX-23 for midX-20, and
        // midX-43 for midX-40.
        ovalX = midX - 23;
      }
      else {
        ovalX = midX - 43;
      }
      ovalY = midY - 3;
    }
    else {
      if (m_extended && port.isPulledOut()) {
        lineX = midX + 40;
      }
      else {
        lineX = midX + 20;
      }
      // port type 3: bidirectional
      if (port.getType() == 3) {
        line = new Line(midX, midY, lineX, midY, port.getWidth(), m_container.getBidirColor());
        spLine1 = new Line(midX, midY, midX + 5, midY - 5, 1, m_container.getBidirColor());
        spLine2 = new Line(midX, midY, midX + 5, midY + 5, 1, m_container.getBidirColor());
        spLine3 = new Line(lineX, midY, lineX - 5, midY + 5, 1, m_container.getBidirColor());
        spLine4 = new Line(lineX, midY, lineX - 5, midY - 5, 1, m_container.getBidirColor());
      }
      else {
        line = new Line(midX, midY, lineX, midY, port.getWidth(), m_container.getOutputColor());
        spLine1 = new Line(lineX, midY, lineX - 5, midY - 5, 1, m_container.getOutputColor());
        spLine2 = new Line(lineX, midY, lineX - 5, midY + 5, 1, m_container.getOutputColor());
      }
      textX = midX - 3 - (int) rect.getWidth();
      textY = midY - (int) rect.getY() - (int) rect.getHeight() / 2;
      startX = textX;
      endX = lineX;
      startY = midY - (int) rect.getHeight() / 2;
      endY = midY + (int) rect.getHeight() / 2;
      if (!port.isPulledOut()) {
        // midX+17 centres the dot on the stub end at midX+20, while a pulled-out output gets its
        // dot centred on midX.
        ovalX = midX + 17;
      }
      else {
        ovalX = midX - 3;
      }
      ovalY = midY - 3;
    }
    // Without the extended view, the dot is always centred on the midpoint.
    if (!extended) {
      ovalX = midX - 3;
      ovalY = midY - 3;
    }
  }

  public boolean handleMouseOver(int x, int y) {
    // Both edges count as inside.
    if (x >= startX && x <= endX && y >= startY && y <= endY) {
      return true;
    }
    return false;
  }

  public void setColor(Color color) {
    m_color = color;
  }

  public void draw(Graphics g) {
    g.setColor(m_color);
    g.drawString(port.toString(), textX, textY);
    line.draw(g);
    spLine1.draw(g);
    spLine2.draw(g);
    if (spLine3 != null) {
      spLine3.draw(g);
      spLine4.draw(g);
    }
    // Grounded ports get a gray dot and pulled-up ports a red one; otherwise the dot uses the
    // Graphics color left after the lines are drawn.
    if (port.isGrounded()) {
      g.setColor(Color.gray);
    }
    else if (port.isPulledUp()) {
      g.setColor(m_positive);
    }
    if (port.getType() != 3) {
      g.fillOval(ovalX, ovalY, 6, 6);
    }
  }

}
