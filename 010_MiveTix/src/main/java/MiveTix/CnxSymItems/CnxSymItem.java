/*
 * Base type for the drawable parts of a symbol. It holds the bounding rectangle and the
 * display-only flag that subclasses fill in. It gives empty or no-op defaults for output, moving
 * and reflecting. Its helpers return translated copies of points, sizes and rectangles, so
 * subclasses never change the values passed to them.
 */
package MiveTix.CnxSymItems;

import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class CnxSymItem extends CnxItem implements CnxSymConsts
{
    static final public String  CNX_ITEM_TYPE_IDENT = "SYMBOL:" ;       /* Cnx item type identifier */


    /**
     * Stays null until a subclass computes it, so getBoundary returns null for an item that never
     * set it.
     */
    protected Rectangle m_boundingRect  = null;                         /* Item bounding box */
    protected boolean   m_displayOnly   = false;                        /* Is this item for display only ? */


    public  static String   getCnxTypeID()      { return CNX_ITEM_TYPE_IDENT ; }

    public  static int      getCnxTypeIDHash()  { return CnxGlobal.stringHash(CNX_ITEM_TYPE_IDENT) ; }


    protected CnxSymItem()
    {
        // Empty constructor
    }


    public Rectangle getBoundary()
    {
        return(m_boundingRect);
    }


    public void setDisplayOnly(boolean isDisplayOnly)
    {
        m_displayOnly = isDisplayOnly ;
    }


    public boolean getDisplayOnly()
    {
        return(m_displayOnly);
    }


    public void performXReflection(int baseYCoord)
    {
        // Empty method
    }


    public void performYReflection(int baseXCoord)
    {
        // Empty method
    }


    public void performShift(Dimension offset)
    {
        // Empty method
    }


    protected Point getTranslatedPoint(Point oldPoint, Dimension offset)
    {
        Point newPoint = new Point(oldPoint) ;
        newPoint.translate(offset.width, offset.height) ;

        return(newPoint) ;
    }


    /**
     * Adds the translation to each side of a copy, e.g. 10x20 with translation 3,-5 gives 13x15,
     * and oldDim is left unchanged.
     */
    protected Dimension getTranslatedDim(Dimension oldDim, Dimension translation)
    {
        Dimension newDim = new Dimension(oldDim) ;
        newDim.width  += translation.width;
        newDim.height += translation.height;

        return(newDim) ;
    }


    protected Rectangle getTranslatedRect(Rectangle oldRect, Dimension offset)
    {
        Rectangle newRect = new Rectangle(oldRect) ;
        newRect.translate(offset.width, offset.height) ;

        return(newRect) ;
    }


    public String genCnxOutputLine()    { return("") ; }


    /**
     * Default returns null; subclasses override it to build a new item at the offset position.
     */
    public CnxSymItem getMovedCopy(Dimension offset)
    {
        return(null);
    }


    public String getCnxSymSubItemID()
    {
        return("") ;
    }

}
