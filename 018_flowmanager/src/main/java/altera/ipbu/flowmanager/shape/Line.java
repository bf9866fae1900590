package altera.ipbu.flowmanager.shape;

import altera.ipbu.flowbase.StaticValues;

import java.awt.Color;
import java.awt.Graphics;

/** This class define the Line shape for the shape manager.
 */
public class Line extends Shape {
    // ALLOWED DRAWING MODE
    public static final int THIN = 1;
    /**
     * Any width above 1 is stored as THICK; other values are kept as given.
     */
    public static final int THICK = 2;

    int m_startX = 0;
    int m_startY = 0;
    int m_endX = 0;
    int m_endY = 0;
    int m_width = THIN;
    Color m_color = StaticValues.BLACK;

    public Line(int startX,int startY,int endX,int endY,int width,Color color) {
        m_startX = startX;
        m_startY = startY;
        m_endX = endX;
        m_endY = endY;
        // Widths of 1 or less are stored unchanged, and draw treats every value other than THICK
        // as a thin line.
        if(width>1) m_width=THICK;
        else m_width=width;
        m_color = color;
    }
    public Line(int startX,int startY,int endX,int endY) {
        m_startX = startX;
        m_startY = startY;
        m_endX = endX;
        m_endY = endY;
    }

    public void draw(Graphics g) {
        g.setColor(m_color);
        // A thick line is drawn as a filled rectangle from the smaller Y minus 1 that is 2 pixels taller than
        // the vertical span, and at least 2 pixels wide. For example, a line from (0,10) to (50,10) fills 50x2 pixels at y=9.
        if(m_width!=THICK) g.drawLine(m_startX,m_startY,m_endX,m_endY);
        else g.fillRect(Math.min(m_startX,m_endX)-(m_startX==m_endX?1:0),Math.min(m_startY,m_endY)-1,
                        Math.max(Math.abs(m_endX-m_startX),2),Math.abs(m_endY-m_startY)+2);
    }
}
