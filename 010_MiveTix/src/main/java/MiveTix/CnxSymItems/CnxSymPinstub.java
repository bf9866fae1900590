/*
 * Models a pin stub: a line from an anchor point to a second point, drawn with a cross at one end,
 * plus a visible name text. The constructor checks the port type, chooses the line's thickness
 * from the real name and builds the line. It then takes the bounding rectangle as the union of the
 * line's and the text's boxes. Moves, reflections and painting are passed on to both parts, and
 * output writes the stub's own line followed by the line part's output line.
 */
package MiveTix.CnxSymItems;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxItems.CnxPortType;
import MiveTix.CnxSymTypes.CnxSymLineThickness;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

public class CnxSymPinstub extends CnxSymItem
{
    static public  final String CNX_ITEM_SUB_TYPE_IDENT = "PINSTUB" ;      /* Cnx symbol sub-item type identifier */


    /**
     * Parallel to PORT_TYPE_OUTPUT_STRING: the port type at index i is written as the string at
     * the same index.
     */
    static private CnxPortType[] PORT_TYPE_LIST =
    {
        CnxItemConsts.INPUT,
        CnxItemConsts.OUTPUT,
        CnxItemConsts.BIDIR
    } ;

    static private String[] PORT_TYPE_OUTPUT_STRING =
    {
        "IN",
        "OUT",
        "BIDIR"
    } ;


    private Point       m_pinstubPoint ;
    private Point       m_pinstubPointTo ;
    private String      m_pinstubRealName ;
    /**
     * Held by reference, so the same CnxSymText object the caller passed in is the one shifted and
     * reflected here.
     */
    private CnxSymText  m_pinstubVisName ;
    private Color       m_pinstubLineColor ;
    private Color       m_pinstubColor ;
    private CnxPortType m_pinstubPortType ;
    private CnxSymLine  m_pinstubLine ;


    public CnxSymPinstub(   Point point, Point pointTo,                 // Object instantiation method
                            String realName, CnxSymText visName,
                            CnxPortType portType,
                            Color lineColor, Color objectColor)
    {
        super() ;

        m_pinstubPoint      = new Point(point) ;
        m_pinstubPointTo    = new Point(pointTo) ;
        m_pinstubRealName   = realName ;                        // Backup real name string
        m_pinstubVisName    = visName ;                         // Backup visible name string

        // new Color(int) keeps only the RGB bits of getRGB, so the stored colors are opaque
        // copies.
        m_pinstubColor      = new Color(objectColor.getRGB()) ;
        m_pinstubLineColor  = new Color(lineColor.getRGB()) ;

        // Order matters: the line needs the real name and colors set above, and setBoundingRect
        // needs the finished line.
        setCnxtPinstubPortType(portType) ;                      // Set port type
        setPinstubLine() ;                                      // Generate an appropriate line

        setBoundingRect() ;                                     // Compute object bounding rectangle
    }


    public String genCnxOutputLine()
    {
        String mainLine, lineLine ;
        Font   visNameFont ;

        visNameFont = CnxGlobal.getCnxEquivFont(m_pinstubVisName.getTextFont()) ;

        // Space-separated fields: "SYMBOL: PINSTUB x y portType realName textX textY text orient
        // font", with the port type as given by getPinstubTypeString and the font first mapped by
        // getCnxEquivFont.
        mainLine = CnxSymItem.getCnxTypeID() + " " +
                   CNX_ITEM_SUB_TYPE_IDENT + " " +

                   m_pinstubPoint.x + " " +
                   m_pinstubPoint.y + " " +

                   getPinstubTypeString(m_pinstubPortType) + " " +

                   m_pinstubRealName + " " +

                   m_pinstubVisName.getTextBLPoint().x + " " +
                   m_pinstubVisName.getTextBLPoint().y + " " +
                   m_pinstubVisName.getTextString() + " " +
                   m_pinstubVisName.getTextOrient() + " " +
                   CnxGlobal.getFontString(visNameFont) ;

        lineLine = m_pinstubLine.genCnxOutputLine() ;

        // Two lines joined by CnxGlobal.NL: the stub's own line, then the LINE record of its
        // cross-ended line.
        return(mainLine + CnxGlobal.NL + lineLine) ;
    }


    /**
     * An unknown port type shows a message box and falls back to INPUT; a known one is stored as
     * given.
     */
    private void setCnxtPinstubPortType(CnxPortType portType)
    {
        if (CnxGlobal.findInObjectArray(portType, PORT_TYPE_LIST) == null)
        {
            CnxGlobal.showOKMessageBox("WIZARD", "##UNKNOWN_CNX_PINSTUB_PORT_TYPE_IDENT") ;

            m_pinstubPortType = CnxItemConsts.INPUT ;
        }
        else    m_pinstubPortType = portType ;
    }


    private void setPinstubLine()
    {
        CnxSymLineThickness lineThickness ;

        // A '[' anywhere in the real name selects the thick line, so a name like D[7:0] is drawn
        // thick and CLK thin.
        if (m_pinstubRealName.indexOf("[") != -1)   lineThickness = THICK_LINE ;
        else                                        lineThickness = THIN_LINE ;

        // CnxSymLine may swap its end points, so the cross lands on the left or upper end of an
        // axis-aligned stub, which need not be m_pinstubPoint.
        m_pinstubLine = new CnxSymLine( m_pinstubPoint, m_pinstubPointTo,
                                        lineThickness,
                                        m_pinstubLineColor,
                                        SOLID_LINE,
                                        CROSS_LINE_END,
                                        m_pinstubColor) ;
    }


    /**
     * Linear search that stops at the first match; OUTPUT sits at index 1 and returns "OUT". A
     * type not in the list returns the empty string.
     */
    private String getPinstubTypeString(CnxPortType portType)
    {
        String portTypeString = "" ;
        boolean found = false ;

        for (int i=0; (i<PORT_TYPE_LIST.length) && (!found); i++)
        {
            found = PORT_TYPE_LIST[i].equals(portType) ;

            if (found)  portTypeString = PORT_TYPE_OUTPUT_STRING[i] ;
        }

        return(portTypeString) ;
    }


    private void setBoundingRect()
    {
        // The union covers both parts, e.g. a line box (0,0,10,2) and a text box (12,-4,20,8) give
        // (0,-4,32,8).
        m_boundingRect = (m_pinstubLine.getBoundary()).union(m_pinstubVisName.getBoundary()) ;
    }


    public CnxSymItem getMovedCopy(Dimension offset)
    {
        // The moved copy re-runs the constructor, so the port type is checked again and the line
        // is rebuilt from the moved points.
        return((CnxSymItem)(new CnxSymPinstub(  getTranslatedPoint(m_pinstubPoint, offset),
                                                getTranslatedPoint(m_pinstubPointTo, offset),
                                                m_pinstubRealName,
                                                (CnxSymText)(m_pinstubVisName.getMovedCopy(offset)),
                                                m_pinstubPortType,
                                                m_pinstubLineColor,
                                                m_pinstubColor))) ;
    }


    public void performXReflection(int baseYCoord)
    {
        m_pinstubPoint.y = baseYCoord - m_pinstubPoint.y ;
        m_pinstubPointTo.y = baseYCoord - m_pinstubPointTo.y ;

        m_pinstubVisName.performXReflection(baseYCoord) ;

        m_pinstubLine.performXReflection(baseYCoord) ;

        // Recomputed last, after both parts are reflected, because the box is the union of their
        // boxes.
        setBoundingRect() ;
    }


    public void performShift(Dimension offset)
    {
        m_pinstubPoint = getTranslatedPoint(m_pinstubPoint, offset) ;
        m_pinstubPointTo = getTranslatedPoint(m_pinstubPointTo, offset) ;

        m_pinstubVisName.performShift(offset) ;

        m_pinstubLine.performShift(offset) ;
    }


    public void paint(Graphics g)
    {
        m_pinstubLine.paint(g) ;
        m_pinstubVisName.paint(g) ;
    }


    public String getCnxSymSubItemID()
    {
        return(CNX_ITEM_SUB_TYPE_IDENT) ;
    }

}
