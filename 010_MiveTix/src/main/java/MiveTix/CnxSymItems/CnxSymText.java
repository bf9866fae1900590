/*
 * Holds one piece of symbol text and works out where it sits from a reference point, a
 * justification, an offset and the measured size of its font. The constructor copies its inputs
 * and checks justification and orientation against the allowed lists. It then calls setTextPoint
 * and setBoundingRect with null metrics. paint repeats both calls with the Graphics' metrics for
 * m_textFont before drawing, so the derived points reflect the last call. genCnxOutputLine writes
 * out the bottom-left point; the moved-copy methods build new items from the reference point,
 * while performShift and performXReflection change the derived points in place.
 */
package MiveTix.CnxSymItems;

import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.CnxSymTypes.CnxSymTextJust;
import MiveTix.CnxSymTypes.CnxSymTextOrient;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

//*****************************************************************************

public class CnxSymText extends CnxSymItem

  {

  /**
   * Second field of every line from genCnxOutputLine, and the value getCnxSymSubItemID returns.
   */
  public static final String
    CNX_ITEM_SUB_TYPE_IDENT = "TEXT";

  /**
   * Orientations that setTextOrient accepts; any other value falls back to HORIZ.
   */
  private static final CnxSymTextOrient
    TEXT_ORIENT_LIST[]      = { CnxSymConsts.HORIZ,
                                CnxSymConsts.VERT };

  /**
   * The nine justifications that setTextJust accepts; any other value falls back to LXBY.
   */
  private final CnxSymTextJust
    TEXT_JUST_LIST[] = { CnxSymConsts.LXTY, CnxSymConsts.MXTY, CnxSymConsts.RXTY,
                         CnxSymConsts.LXMY, CnxSymConsts.MXMY, CnxSymConsts.RXMY,
                         CnxSymConsts.LXBY, CnxSymConsts.MXBY, CnxSymConsts.RXBY };

  /**
   * m_textRefPoint is the anchor given to the constructor and m_textPoint is the baseline start
   * passed to drawString. m_textTLPoint is the top-left corner of the text box, and m_textBLPoint
   * lies the full text height below it, descent included.
   */
  private Point
    m_textPoint,
    m_textRefPoint,
    m_textTLPoint,
    m_textBLPoint;

  private String
    m_textString;

  private CnxSymTextJust
    m_textJust;

  private CnxSymTextOrient
    m_textOrient;

  private Color
    m_textColor;

  /**
   * Added after the justification shift, so it moves the text without changing which edge or
   * corner rests on the reference point.
   */
  private Dimension
    m_textOffset;

  private Font
    m_textFont;

//*****************************************************************************

  public CnxSymText (Point          p_RefPoint,
                     String         p_String,
                     Font           p_Font,
                     Color          p_Color,
                     CnxSymTextJust p_TextJust,
                     CnxSymTextOrient p_TextOrient,
                     Dimension      p_TextOffset)

    {

    // Point, color, offset and font are copied, so later changes to the caller's objects neither
    // move nor restyle this item. Color(int) ignores the alpha bits, so the copied color is always
    // opaque.
    m_textRefPoint = new Point (p_RefPoint);

    m_textString = p_String;

    m_textColor = new Color (p_Color.getRGB());

    m_textOffset = new Dimension (p_TextOffset);

    // The copy keeps only the font's name, style and size.
    m_textFont = new Font (p_Font.getName(),
                           p_Font.getStyle(),
                           p_Font.getSize());

    // Must run before setTextPoint, which branches on m_textJust.
    setTextJust (p_TextJust);

    setTextOrient (p_TextOrient);

    // Positions are computed here with null metrics so that m_textBLPoint exists for
    // genCnxOutputLine before any paint. setBoundingRect must follow, because it reads
    // m_textTLPoint.
    setTextPoint (null);

    setBoundingRect (null);

    } // CnxSymText

//*****************************************************************************

  public String genCnxOutputLine()

    {

    Font  equivFont;

    // The font written out is the one CnxGlobal maps m_textFont to, not m_textFont itself.
    equivFont = CnxGlobal.getCnxEquivFont (m_textFont);

    // Fields are separated by spaces, in this order: type ID, sub-type, text, bottom-left x,
    // bottom-left y, orientation token, font. Color, justification and offset are not written.
    return (CnxSymItem.getCnxTypeID() + " " +
            CnxSymText.CNX_ITEM_SUB_TYPE_IDENT + " " +
            m_textString + " " +
            m_textBLPoint.x + " " +
            m_textBLPoint.y + " " +
            m_textOrient + " " +
            CnxGlobal.getFontString ( equivFont ) );

    } // genCnxOutputLine

//*****************************************************************************

  public String getTextFontString()

    { return CnxGlobal.getFontString( m_textFont ); }

//*****************************************************************************

  public Font getTextFont()

    { return m_textFont; }

//*****************************************************************************

  public String getTextString()

    { return m_textString; }

//*******************************************************************************

  public Point getTextTLPoint()

    { return m_textTLPoint; }

//*******************************************************************************

  public Point getTextBLPoint()

    { return m_textBLPoint; }

//*****************************************************************************

  private void setTextJust  (CnxSymTextJust p_TextJust)

    {

    // A null result from the search means the value is not in TEXT_JUST_LIST. The user then sees a
    // message and LXBY is used, so a value is stored on both paths.
    if (CnxGlobal.findInObjectArray( p_TextJust,
                                     TEXT_JUST_LIST ) == null)
      {
      CnxGlobal.showOKMessageBox ("WIZARD",
                                  "##UNKNOWN_CNX_TEXT_JUST_IDENT" );
      m_textJust = CnxSymConsts.LXBY;
      }
    else
      {
      m_textJust = p_TextJust;
      }

    } // setTextJust

//*****************************************************************************

  private void setTextOrient  (CnxSymTextOrient p_TextOrient)

    {

    // Same check as setTextJust, but against TEXT_ORIENT_LIST, with HORIZ as the fallback.
    if (CnxGlobal.findInObjectArray( p_TextOrient,
                                     TEXT_ORIENT_LIST ) == null)
      {
      CnxGlobal.showOKMessageBox ("WIZARD",
                                  "##UNKNOWN_CNX_TEXT_ORIENT_IDENT" );
      m_textOrient = CnxSymConsts.HORIZ;
      }
    else
      {
      m_textOrient = p_TextOrient;
      }

    } // setTextOrient

//*****************************************************************************

  public CnxSymTextOrient getTextOrient()

    { return m_textOrient; }

//*****************************************************************************

  private void setTextPoint (FontMetrics p_FontMetrics)

    {

    Dimension textDims;
    int  fontDescnt,  xw,  xh2,  yw,  yh2;

    // ORIENT = H

    textDims = CnxGlobal.getTextDimensions (null,                   // Graphics
                                            m_textString,
                                            m_textFont,
                                            p_FontMetrics);

    // Descent is the part of the text below the baseline; subtracting it turns heights measured
    // from the top of the box into distances from the baseline.
    fontDescnt = CnxGlobal.getFontDescent (m_textFont,
                                           p_FontMetrics);

    xw = textDims.width;

    // yw is the distance from the baseline up to the top of the box. yh2 places the baseline so
    // that the vertical middle of the box sits on the reference y. xh2 uses integer division, so a
    // width of 41 gives 20.
    yw = textDims.height - fontDescnt;

    xh2 = xw / 2;

    yh2 = (textDims.height / 2) - fontDescnt;

    // Each branch sets a shift from the reference point: x is 0, -xh2 or -xw, and y is yw, yh2 or
    // 0. This makes the reference point the left, middle or right edge, and the top, middle or
    // baseline. Example: width 40, height 12, descent 3, MXMY, reference (100,50), offset (2,1).
    // Then yw is 9, xh2 is 20 and yh2 is 3, so m_textPoint is (82,54), top-left is (82,45) and
    // bottom-left is (82,57).
    m_textPoint = new Point( m_textRefPoint );

    if (m_textJust.equals( CnxSymConsts.LXTY ) == true)
      {
      m_textPoint.x =  0;
      m_textPoint.y =  yw;
      }

    else if (m_textJust.equals( CnxSymConsts.LXMY ) == true)
      {
      m_textPoint.x =  0;
      m_textPoint.y =  yh2;
      }

    else if (m_textJust.equals( CnxSymConsts.LXBY ) == true)
      {
      m_textPoint.x =  0;
      m_textPoint.y =  0;
      }

    else if (m_textJust.equals( CnxSymConsts.MXTY ) == true)
      {
      m_textPoint.x =  -xh2;
      m_textPoint.y =  yw;
      }

    else if (m_textJust.equals( CnxSymConsts.MXMY ) == true)
      {
      m_textPoint.x =  -xh2;
      m_textPoint.y =  yh2;
      }

    else if (m_textJust.equals( CnxSymConsts.MXBY ) == true)
      {
      m_textPoint.x =  -xh2;
      m_textPoint.y =  0;
      }

    else if (m_textJust.equals( CnxSymConsts.RXTY ) == true)
      {
      m_textPoint.x =  -xw;
      m_textPoint.y =  yw;
      }

    else if (m_textJust.equals( CnxSymConsts.RXMY ) == true)
      {
      m_textPoint.x =  -xw;
      m_textPoint.y =  yh2;
      }

    else if (m_textJust.equals( CnxSymConsts.RXBY ) == true)
      {
      m_textPoint.x =  -xw;
      m_textPoint.y =  0;
      }

    m_textPoint.x +=  (m_textRefPoint.x + m_textOffset.width );
    m_textPoint.y +=  (m_textRefPoint.y + m_textOffset.height );

    // Top-left is yw above the baseline; bottom-left is the full height below the top, which puts
    // it one descent below the baseline.
    m_textTLPoint = new Point ( m_textPoint.x,
                               (m_textPoint.y - yw) );


    m_textBLPoint = new Point ( m_textPoint.x,
                               (m_textTLPoint.y + textDims.height) );

    } // setTextPoint

//*****************************************************************************

  private void setBoundingRect (FontMetrics p_FontMetrics)

    {

    Dimension textDims;

    // ORIENT = H

    textDims = CnxGlobal.getTextDimensions (null,                   // Graphics
                                            m_textString,
                                            m_textFont,
                                            p_FontMetrics);

    // Reads m_textTLPoint, so it must run after setTextPoint; the rectangle covers the measured
    // width and the full height.
    m_boundingRect = new Rectangle (m_textTLPoint,
                                    textDims);


    } // setBoundingRect

//*****************************************************************************

  public CnxSymItem getMovedCopy (Dimension p_Shift)

    {

    // Builds a new item from the shifted reference point, so the constructor checks the
    // justification and computes the positions again. This item is left unchanged.
    return new CnxSymText ( getTranslatedPoint( m_textRefPoint,
                                                p_Shift ),
                            m_textString,
                            m_textFont,
                            m_textColor,
                            m_textJust,
                            m_textOrient,
                            m_textOffset );

    } // getMovedCopy

//*****************************************************************************

  public CnxSymText getMovedCopyAt (Point p_To)

    {

    // Works like getMovedCopy, but places the reference point at p_To instead of shifting it.
    return new CnxSymText ( p_To,
                            m_textString,
                            m_textFont,
                            m_textColor,
                            m_textJust,
                            m_textOrient,
                            m_textOffset );

    } // getMovedCopyAt

//*******************************************************************************

  public void performXReflection (int p_Y)

    {

    // Mirrors each y about p_Y. With p_Y 200, a top-left y of 45 becomes 155 and a bottom-left y
    // of 57 becomes 143, so the top-left point ends up below the bottom-left one. The x values and
    // m_textRefPoint are not touched.
    m_textTLPoint.y = p_Y - m_textTLPoint.y;

    m_textBLPoint.y = p_Y - m_textBLPoint.y;

    m_textPoint.y = p_Y - m_textPoint.y;

    } // performXReflection

//*******************************************************************************

  public void performShift (Dimension p_Shift)

    {

    // Moves the derived points in place; m_textRefPoint is not shifted.
    m_textTLPoint = getTranslatedPoint( m_textTLPoint, p_Shift );

    m_textBLPoint = getTranslatedPoint( m_textBLPoint, p_Shift );

    m_textPoint = getTranslatedPoint( m_textPoint, p_Shift );

    } // performShift

//*****************************************************************************

  public void paint (Graphics p_Graphics)

    {

    Color origColor;

    // The caller's color is saved here and restored at the end; the font set below stays on the
    // Graphics.
    origColor = p_Graphics.getColor();

    p_Graphics.setColor(m_textColor);

    // Metrics come from m_textFont, the font the text is drawn with.
    FontMetrics fontMetrics = p_Graphics.getFontMetrics(m_textFont);

    // Every paint rebuilds the positions and the bounding rectangle from m_textRefPoint with the
    // real metrics, replacing whatever the derived points held before.
    setTextPoint (fontMetrics);

    setBoundingRect (fontMetrics);

    p_Graphics.setFont (m_textFont);

    // Both orientations pass m_textPoint, the baseline start, to drawString.
    if (m_textOrient.equals( CnxSymConsts.HORIZ ) == true)
      {
      p_Graphics.drawString( m_textString,
                             m_textPoint.x,
                             m_textPoint.y );                         // align bottom
      }
    else
      {
      p_Graphics.drawString( m_textString,
                             m_textPoint.x,
                             m_textPoint.y );                         // align bottom
      }

    p_Graphics.setColor( origColor );

    } // paint

//******************************************************************************

  public String getCnxSymSubItemID()

    { return CNX_ITEM_SUB_TYPE_IDENT; }

//******************************************************************************

  } // CnxSymText

//*****************************************************************************
