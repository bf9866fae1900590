/*
 * Marks a single position in a symbol: it has a zero-size bounding box at that point, writes no
 * output line and paints nothing, but can be moved, copied and reflected.
 */
package MiveTix.CnxSymItems;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class CnxSymPoint extends CnxSymItem
{
    static public  final String CNX_ITEM_SUB_TYPE_IDENT = "POINT" ;     /* Cnx symbol sub-item type identifier */


    private Point m_point ;


    public CnxSymPoint(Point point)                 // Object instantiation method
    {
        super() ;

        m_point = new Point(point) ;

        setBoundingRect() ;
    }


    public String genCnxOutputLine()    { return("") ; }


    private void setBoundingRect()
    {
        // Zero width and height: the box is just the point, e.g. (4,7) gives (4,7,0,0).
        m_boundingRect = new Rectangle(m_point.x, m_point.y, 0, 0) ;
    }


    public CnxSymItem getMovedCopy(Dimension offset)
    {
        return((CnxSymItem)(new CnxSymPoint(getTranslatedPoint(m_point,offset)))) ;
    }


    public void performXReflection(int baseYCoord)
    {
        // With baseYCoord 100, y 30 becomes 70.
        m_point.y = baseYCoord - m_point.y ;
    }


    public void performShift(Dimension offset)
    {
        m_point = getTranslatedPoint(m_point, offset) ;
    }


    public void paint(Graphics g)
    {
        // Empty method
    }


    public String getCnxSymSubItemID()
    {
        return(CNX_ITEM_SUB_TYPE_IDENT) ;
    }

}
