/*
 * Draws a straight segment between two points with a checked style, thickness and end shape, and
 * writes it as one text line. The constructor orders the end points and checks each style value
 * against its allowed list. Only then does it compute the bounding rectangle, which depends on
 * both the points and the thickness. Shift and reflection change the points and recompute the
 * bounds, and paint reads the same fields to draw the segment and an optional cross or dot at
 * m_point1. Rectangles and pinstubs build their edges from this class.
 */
package MiveTix.CnxSymItems;

import MiveTix.CnxSymTypes.CnxSymLineEndShape;
import MiveTix.CnxSymTypes.CnxSymLineStyle;
import MiveTix.CnxSymTypes.CnxSymLineThickness;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class CnxSymLine extends CnxSymItem
{
    static public  final String CNX_ITEM_SUB_TYPE_IDENT      = "LINE" ;     /* Cnx symbol sub-item type identifier */

    /**
     * Half-length of each cross arm: the two diagonals run from -3 to +3 around m_point1, so the
     * cross spans 7 pixels.
     */
    static private final int    END_SHAPE_CROSS_LENGTH  = 3 ;               /* Cross end shape size */
    static private final int    END_SHAPE_DOT_RADIUS    = 3 ;               /* Dot end shape size */


    /**
     * Allowed values for the setters below; a value not found here is replaced by a default after
     * a message box.
     */
    static private final CnxSymLineThickness[] LINE_TICKNESS_LIST =         /* List of line thickness */
    {
        THIN_LINE,
        THICK_LINE
    } ;


    static private final CnxSymLineStyle[] LINE_STYLE_LIST =                /* List of line style */
    {
        SOLID_LINE,
        DOTTED_LINE,
        DASHED_LINE,
        BROKEN_LINE,
        DENSE_LINE
    } ;


    static private final CnxSymLineEndShape[] LINE_ENDSHAPE_LIST =          /* List of line end shapes */
    {
        FLAT_LINE_END,
        CROSS_LINE_END,
        DOT_LINE_END
    } ;


    static final int THIN_LINE_WIDTH = 1 ;
    /**
     * Height of a filled thick horizontal line, or width of a vertical one; paint centres it using
     * THICK_LINE_WIDTH/2, which is 1.
     */
    static final int THICK_LINE_WIDTH = 3 ;

    private Point               m_point1 ;
    private Point               m_point2 ;
    private CnxSymLineStyle     m_style ;
    private CnxSymLineThickness m_thickness ;
    private Color               m_lineColor ;
    private CnxSymLineEndShape  m_endShape ;
    private Color               m_endShapeColor ;


    public CnxSymLine(  Point point1,                               // Object instantiation method
                        Point point2,
                        CnxSymLineThickness lineThickness,
                        Color lineColor,
                        CnxSymLineStyle lineStyle,
                        CnxSymLineEndShape lineEndShape,
                        Color lineEndShapeColor)
    {
        super() ;

        setEndPoints(point1, point2) ;                          /* Set end point of the line */

        // Colors are stored as the given objects, while the points are copied.
        m_lineColor = lineColor ;
        m_endShapeColor = lineEndShapeColor ;

        setCnxLineStyle(lineStyle) ;                            /* Set line style */

        setCnxLineThickness(lineThickness) ;                    /* Set line thickness */

        setCnxLineEndShape(lineEndShape) ;                      /* Set line end shape */

        // Must follow setEndPoints and setCnxLineThickness, since the rectangle reads both points
        // and m_thickness; called earlier it would meet null fields.
        setBoundingRect() ;                                     /* Compute bounding rectangle of the line */
    }


    public CnxSymLine(  Point point1,                               // Object instantiation method
                        Point point2,
                        CnxSymLineThickness lineThickness,
                        Color lineColor,
                        CnxSymLineStyle lineStyle)
    {
        // Short form with a flat end; the line color doubles as the end-shape color, which paint
        // never draws for a flat end.
        this(point1, point2, lineThickness, lineColor, lineStyle,
             FLAT_LINE_END, lineColor) ;
    }


    /**
     * Produces "SYMBOL: LINE x1 y1 x2 y2 style thickness" from the ordered points, with style and
     * thickness in their string forms; colors and end shape are not written.
     */
    public String genCnxOutputLine()
    {
        return(CnxSymItem.getCnxTypeID() + " " +
               CNX_ITEM_SUB_TYPE_IDENT + " " +

               m_point1.x + " " +
               m_point1.y + " " +

               m_point2.x + " " +
               m_point2.y + " " +

               m_style + " " +
               m_thickness) ;
    }


    /**
     * A null result from the lookup in LINE_STYLE_LIST raises a message box and falls back to
     * SOLID_LINE; otherwise a new CnxSymLineStyle built from the argument is stored.
     */
    private void setCnxLineStyle(CnxSymLineStyle lineStyle)
    {
        if (CnxGlobal.findInObjectArray(lineStyle, LINE_STYLE_LIST) == null)
        {
            CnxGlobal.showOKMessageBox("WIZARD", "##UNKNOWN_CNX_LINE_STYLE_IDENT") ;

            m_style = SOLID_LINE ;
        }
        else    m_style = new CnxSymLineStyle(lineStyle) ;
    }


    /**
     * Same check against LINE_TICKNESS_LIST, with THIN_LINE as the fallback.
     */
    private void setCnxLineThickness(CnxSymLineThickness lineThickness)
    {
        if (CnxGlobal.findInObjectArray(lineThickness, LINE_TICKNESS_LIST) == null)
        {
            CnxGlobal.showOKMessageBox("WIZARD", "##UNKNOWN_CNX_LINE_THICKNESS_IDENT") ;

            m_thickness = THIN_LINE ;
        }
        else    m_thickness = new CnxSymLineThickness(lineThickness) ;
    }


    /**
     * Same check against LINE_ENDSHAPE_LIST, with FLAT_LINE_END as the fallback.
     */
    private void setCnxLineEndShape(CnxSymLineEndShape lineEndShape)
    {
        if (CnxGlobal.findInObjectArray(lineEndShape, LINE_ENDSHAPE_LIST) == null)
        {
            CnxGlobal.showOKMessageBox("WIZARD", "##UNKNOWN_CNX_LINE_ENDSHAPE_IDENT") ;

            m_endShape = FLAT_LINE_END ;
        }
        else    m_endShape = new CnxSymLineEndShape(lineEndShape) ;
    }


    /**
     * Keeps the points when point1 has neither the larger x nor the larger y, and swaps them
     * otherwise. The segment itself is kept: (0,10)-(10,0) becomes (10,0)-(0,10).
     */
    private void setEndPoints(Point point1, Point point2)
    {
        // Both points are copied, so later edits to m_point1 and m_point2 never touch the caller's
        // Point objects.
        if (point1.x <= point2.x)                                   /* point1 left to point2 */
        {
            if (point1.y <= point2.y)                               /* point1 lower left to point2 */
            {
                m_point1 = new Point(point1) ;
                m_point2 = new Point(point2) ;
            }
            else                                                    /* point1 upper left to point2 */
            {
                m_point1 = new Point(point2) ;
                m_point2 = new Point(point1) ;
            }
        }
        else                                                        /* point1 on the right to point2 */
        {
            // For an axis-aligned line this ordering gives m_point1.x <= m_point2.x when
            // horizontal and m_point1.y <= m_point2.y when vertical; both right-hand cases swap.
            if (point1.y <= point2.y)                               /* point1 lower right to point2 */
            {
                m_point1 = new Point(point2) ;
                m_point2 = new Point(point1) ;
            }
            else                                                    /* point1 upper right to point2 */
            {
                m_point1 = new Point(point2) ;
                m_point2 = new Point(point1) ;
            }
        }
    }


    private void setBoundingRect()
    {
        m_boundingRect = new Rectangle() ;

        m_boundingRect.x = Math.min(m_point1.x, m_point2.x) ;
        m_boundingRect.y = Math.min(m_point1.y, m_point2.y) ;

        m_boundingRect.width  = Math.abs(m_point1.x - m_point2.x) ;
        m_boundingRect.height = Math.abs(m_point1.y - m_point2.y) ;

        // A thick line grows the box by 2 across its run: horizontal (0,5)-(10,5) yields x=0, y=5,
        // width 10, height 2; vertical adds 2 to width; oblique adds 2 to both.
        if ((m_thickness.equals(THICK_LINE)))
        {
            if (m_point1.y == m_point2.y)                           /* Horizontal line */
            {
                m_boundingRect.height+=2 ;
            }
            else if (m_point1.x == m_point2.x)                      /* Vertical line */
            {
                m_boundingRect.width+=2 ;
            }
            else                                                    /* Oblique line */
            {
                m_boundingRect.width+=2 ;
                m_boundingRect.height+=2 ;
            }
        }
    }


    /**
     * Builds a new line from translated copies of the points; its constructor re-runs ordering,
     * checks and bounds, and this line is left unchanged.
     */
    public CnxSymItem getMovedCopy(Dimension offset)
    {
        return((CnxSymItem)(new CnxSymLine( getTranslatedPoint(m_point1,offset),
                                            getTranslatedPoint(m_point2,offset),
                                            m_thickness,
                                            m_lineColor,
                                            m_style,
                                            m_endShape,
                                            m_endShapeColor))) ;
    }


    /**
     * Maps each y to baseYCoord - y in place, e.g. with baseYCoord 100, y 30 becomes 70. The
     * points are not reordered afterwards, so a vertical line can end with m_point1 at the larger
     * y, the case paint's second vertical branch draws.
     */
    public void performXReflection(int baseYCoord)
    {
        m_point1.y = baseYCoord - m_point1.y ;
        m_point2.y = baseYCoord - m_point2.y ;

        setBoundingRect() ;
    }


    /**
     * Replaces both points with translated copies and recomputes the box, whose size stays the
     * same.
     */
    public void performShift(Dimension offset)
    {
        m_point1 = getTranslatedPoint(m_point1, offset) ;
        m_point2 = getTranslatedPoint(m_point2, offset) ;

        setBoundingRect() ;
    }


    public void paint(Graphics g)
    {
        // The caller's color is saved here and restored at the end, so painting leaves the
        // Graphics color as it found it.
        Color colorBackup = g.getColor() ;                              /* Backup present color */

        g.setColor(m_lineColor) ;                                       /* Set color as line color */

        if (m_thickness.equals(THIN_LINE))                              /* Thin line */
        {
            g.drawLine(m_point1.x, m_point1.y, m_point2.x, m_point2.y) ;
        }
        else                                                            /* Thick line */
        {
            if (m_point1.y == m_point2.y)                               /* Horizontal line */
            {
                // Filled 3 pixels tall, from y-1 to y+1, with +1 on the length so both end pixels
                // are covered: (0,5)-(10,5) gives fillRect(0, 4, 11, 3).
                if (m_point1.x <= m_point2.x)                           /* m_point1 on the left to m_point2 */
                    g.fillRect( m_point1.x,
                                m_point1.y - (THICK_LINE_WIDTH/2),
                                m_point2.x - m_point1.x + 1,
                                THICK_LINE_WIDTH) ;
                else                                                    /* m_point2 on the left to m_point1 */
                    g.fillRect( m_point2.x,
                                m_point2.y - (THICK_LINE_WIDTH/2),
                                m_point1.x - m_point2.x + 1,
                                THICK_LINE_WIDTH) ;
            }
            else if (m_point1.x == m_point2.x)                          /* Vertical line */
            {
                // Same as the horizontal case turned on its side; the else branch covers a
                // vertical line whose points were flipped by performXReflection.
                if (m_point1.y <= m_point2.y)                           /* m_point1 on the upside to m_point2 */
                    g.fillRect( m_point1.x - (THICK_LINE_WIDTH/2),
                                m_point1.y,
                                THICK_LINE_WIDTH,
                                m_point2.y - m_point1.y + 1) ;
                else                                                    /* m_point2 on the upside to m_point1 */
                    g.fillRect( m_point2.x - (THICK_LINE_WIDTH/2),
                                m_point2.y,
                                THICK_LINE_WIDTH,
                                m_point1.y - m_point2.y + 1) ;
            }
            else                                                        /* Oblique line */
            {
                // Oblique thick lines get no extra width and are drawn exactly like thin ones.
                g.drawLine(m_point1.x, m_point1.y, m_point2.x, m_point2.y) ;
            }
        }

        // End shapes are drawn only at m_point1, which after ordering need not be the first point
        // given to the constructor.
        if (m_endShape.equals(CROSS_LINE_END))                          /* Cross line end */
        {
            g.setColor(m_endShapeColor) ;

            g.drawLine( m_point1.x - END_SHAPE_CROSS_LENGTH,
                        m_point1.y - END_SHAPE_CROSS_LENGTH,
                        m_point1.x + END_SHAPE_CROSS_LENGTH,
                        m_point1.y + END_SHAPE_CROSS_LENGTH) ;
            g.drawLine( m_point1.x + END_SHAPE_CROSS_LENGTH,
                        m_point1.y - END_SHAPE_CROSS_LENGTH,
                        m_point1.x - END_SHAPE_CROSS_LENGTH,
                        m_point1.y + END_SHAPE_CROSS_LENGTH) ;
        }
        else if (m_endShape.equals(DOT_LINE_END))                       /* Dot line end */
        {
            g.setColor(m_endShapeColor) ;

            // The oval's box starts 3 left of and above the point and is 2*3+1 = 7 wide, so the
            // dot is centred on m_point1.
            g.fillOval( m_point1.x - END_SHAPE_DOT_RADIUS,
                        m_point1.y - END_SHAPE_DOT_RADIUS,
                        2*END_SHAPE_DOT_RADIUS +1,
                        2*END_SHAPE_DOT_RADIUS +1) ;
        }

        g.setColor(colorBackup) ;   /* Reset present color to color backup */
    }


    public String getCnxSymSubItemID()
    {
        return(CNX_ITEM_SUB_TYPE_IDENT) ;
    }

}
