/*
 * Draws an axis-aligned rectangle as four CnxSymLine edges sharing one thickness, style and color.
 * The constructor first turns the two corners into a min and a max corner, derives the four corner
 * points from them and builds the edges. The rectangle's own bounds come from the corners alone.
 * Output writes the corners, while shift and reflection update both the corners and each edge,
 * then recompute the bounds.
 */
package MiveTix.CnxSymItems;

import MiveTix.CnxSymTypes.CnxSymLineStyle;
import MiveTix.CnxSymTypes.CnxSymLineThickness;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class CnxSymRect extends CnxSymItem
{
    static public  final String CNX_ITEM_SUB_TYPE_IDENT = "RECT" ;      /* Cnx symbol sub-item type identifier */


    private Point               m_point11 ;
    private Point               m_point22 ;
    private CnxSymLineStyle     m_style ;
    private CnxSymLineThickness m_thickness ;
    private Color               m_lineColor ;
    private CnxSymLine          m_leftLine ;
    private CnxSymLine          m_topLine ;
    private CnxSymLine          m_rightLine ;
    private CnxSymLine          m_bottomLine ;


    public CnxSymRect(  Point        point1,
                        Point        point2,
                        CnxSymLineThickness lineThickness,
                        Color        color,
                        CnxSymLineStyle     lineStyle)
    {
        super() ;

        setEndPoints(point1, point2) ;                      // Set end points

        // p1 is the min corner, p2 the max-x/min-y corner, p3 the min-x/max-y corner and p4 the
        // max corner; each edge line may reorder its own two points.
        Point p1 = new Point(m_point11) ;
        Point p2 = new Point(m_point22.x, m_point11.y) ;
        Point p3 = new Point(m_point11.x, m_point22.y) ;
        Point p4 = new Point(m_point22) ;

        m_topLine    = new CnxSymLine(p1, p2, lineThickness, color, lineStyle) ;
        m_rightLine  = new CnxSymLine(p2, p4, lineThickness, color, lineStyle) ;
        m_bottomLine = new CnxSymLine(p4, p3, lineThickness, color, lineStyle) ;
        m_leftLine   = new CnxSymLine(p3, p1, lineThickness, color, lineStyle) ;

        // Style and thickness are kept as given and not checked here; each edge line checks its
        // own.
        m_style     = lineStyle ;
        m_thickness = lineThickness ;
        // The edges get the caller's Color object, while this field holds an opaque copy built
        // from getRGB.
        m_lineColor = new Color(color.getRGB()) ;

        setBoundingRect() ;                                 // Generate bounding rectangle
    }


    public String genCnxOutputLine()
    {
        return(CnxSymItem.getCnxTypeID() + " " +
               CNX_ITEM_SUB_TYPE_IDENT + " " +

               m_point11.x + " " +
               m_point11.y + " " +

               m_point22.x + " " +
               m_point22.y + " " +

               m_style + " " +
               m_thickness) ;
    }


    /**
     * Normalizes the corners: m_point11 is the min corner and m_point22 the max corner.
     */
    private void setEndPoints(Point point1, Point point2)
    {
        // Example: (10,0) and (0,20) take the lower-right branch and give m_point11 (0,0) and
        // m_point22 (10,20).
        if (point1.x <= point2.x)                           // point1 left to point2
        {
            if (point1.y <= point2.y)                       // point1 lower left to point2
            {
                m_point11 = new Point(point1) ;
                m_point22 = new Point(point2) ;
            }
            else                                            // point1 upper left to point2
            {
                m_point11 = new Point(point1.x, point2.y) ;
                m_point22 = new Point(point2.x, point1.y) ;
            }
        }
        else                                                // point1 to the right to point 2
        {
            if (point1.y <= point2.y)                       // point1 lower right to point2
            {
                m_point11 = new Point(point2.x, point1.y) ;
                m_point22 = new Point(point1.x, point2.y) ;
            }
            else                                            // point1 upper right to point2
            {
                m_point11 = new Point(point2) ;
                m_point22 = new Point(point1) ;
            }
        }
    }


    private void setBoundingRect()
    {
        m_boundingRect = new Rectangle() ;

        m_boundingRect.x = m_point11.x ;
        m_boundingRect.y = m_point11.y ;

        // Width and height are the corner differences, with no padding for thick edges as
        // CnxSymLine adds to its box.
        m_boundingRect.width  = m_point22.x - m_point11.x ;
        m_boundingRect.height = m_point22.y - m_point11.y ;
    }


    public CnxSymItem getMovedCopy(Dimension offset)
    {
        // The copy gets shifted corners; its constructor orders them again and rebuilds all four
        // edges.
        return((CnxSymItem)(new CnxSymRect( getTranslatedPoint(m_point11,offset),
                                            getTranslatedPoint(m_point22,offset),
                                            m_thickness,
                                            m_lineColor,
                                            m_style))) ;
    }


    public void performXReflection(int baseYCoord)
    {
        // Flips each corner's y to baseYCoord - y and orders the corners again: corners
        // (0,0)-(10,20) with base 100 become (0,100)-(10,80), stored as (0,80)-(10,100).
        setEndPoints(new Point(m_point11.x, baseYCoord - m_point11.y),
                     new Point(m_point22.x, baseYCoord - m_point22.y)) ;
        // Edges are reflected in place rather than rebuilt, so the line held in m_topLine ends up
        // along the larger y.
        m_topLine.performXReflection(baseYCoord) ;
        m_rightLine.performXReflection(baseYCoord) ;
        m_bottomLine.performXReflection(baseYCoord) ;
        m_leftLine.performXReflection(baseYCoord) ;
        setBoundingRect() ;
    }


    public void performShift(Dimension offset)
    {
        m_point11 = getTranslatedPoint(m_point11, offset) ;
        m_point22 = getTranslatedPoint(m_point22, offset) ;
        m_topLine.performShift(offset) ;
        m_rightLine.performShift(offset) ;
        m_bottomLine.performShift(offset) ;
        m_leftLine.performShift(offset) ;
        setBoundingRect() ;
    }


    public void paint(Graphics g)
    {
        // Edges paint one after another with their own colors; the rectangle draws nothing of its
        // own.
        m_topLine.paint(g) ;
        m_rightLine.paint(g) ;
        m_bottomLine.paint(g) ;
        m_leftLine.paint(g) ;
    }


    public String getCnxSymSubItemID()
    {
        return(CNX_ITEM_SUB_TYPE_IDENT) ;
    }

}
