/*
 * A symbol group is an AWT container of CnxSymItem children that also acts as a single item. Its
 * add methods build lines, rectangles, circles, arcs, texts, points and pinstubs in the group's
 * current color and font, and add each one as a child. The group's size and boundary come from the
 * children's extents plus the insets. paint fills and frames that boundary, then moves the
 * Graphics origin to the anchor plus the top-left insets so each child draws in group coordinates.
 * genCnxOutputLine joins the output lines of the children that are not display-only.
 */
package MiveTix.CnxSymItems;

import MiveTix.CnxItems.CnxFontFace;
import MiveTix.CnxItems.CnxPortType;
import MiveTix.CnxSymTypes.CnxSymCircleFillFlag;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.CnxSymTypes.CnxSymLineEndShape;
import MiveTix.CnxSymTypes.CnxSymLineStyle;
import MiveTix.CnxSymTypes.CnxSymLineThickness;
import MiveTix.CnxSymTypes.CnxSymPinstubTextRefPoint;
import MiveTix.CnxSymTypes.CnxSymTextJust;
import MiveTix.CnxSymTypes.CnxSymTextOrient;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

public class CnxSymGroup extends CnxSymItem implements CnxSymConsts {

  public static final String CNX_ITEM_SUB_TYPE_IDENT = "SYMBOL_GROUP";

  private static final Insets DEF_SYM_GROUP_INSETS = new Insets( 0, 0, 0, 0 );

  private static final Color DEF_SYM_OUTLINE_BG_COLOR =
    CnxSymConsts.WHITE;
  private static final Color DEF_SYM_OUTLINE_FG_COLOR =
    CnxSymConsts.BLACK;
  private static final Color DEF_SYM_OUTLINE_BORDER_COLOR =
    new Color( 0, 130, 132 );

  /**
   * Top-left anchor of the group in its parent's coordinates. getBoundary and paint both start
   * from it.
   */
  private Point m_topLeftPoint = new Point( 0, 0 );

  // outline properties.
  private Color m_outlineFGColor;
  private Color m_outlineBGColor;
  private Color m_oulineBorderColor;

  private boolean m_hasTransparency;
  private boolean m_hasBorder;

  // global current drawing font and color.
  private Font  m_curFont;
  private Color m_curColor;

  /**
   * Added around the children's extent in getPreferredSize, and applied before the children are
   * drawn in paint.
   */
  private Insets m_insets;

  /**
   * Defaults are a black foreground, white background, zero insets, a teal border that is drawn,
   * an opaque background and a black current color.
   */
  public CnxSymGroup() {
    setFGColor( DEF_SYM_OUTLINE_FG_COLOR );
    setBGColor( DEF_SYM_OUTLINE_BG_COLOR );
    setSymbolInsets( DEF_SYM_GROUP_INSETS );
    setBorderColor( CnxSymConsts.TEAL );
    setTransparency( false );
    setBorderSetting( true );
    setCurColor( CnxSymConsts.BLACK );
  }

  /**
   * The copy keeps the source anchor and adds an unmoved copy of each child item, so the source
   * keeps its own items.
   */
  public CnxSymGroup( CnxSymGroup cg ) {
    // Runs the defaults first, so the colors, insets, border settings and font of cg are not
    // carried over. Only the anchor and the children are copied.
    this();

    m_topLeftPoint = new Point( cg.getAnchorPoint() );

    Component [] cmpts = cg.getComponents();

    for( int i=0; i<cmpts.length; i++ ) {
      CnxSymItem si = ((CnxSymItem)cmpts[i]).getMovedCopy( new Dimension( 0, 0 ) );

      // The display-only state is copied across, so the copy's output line skips the same
      // children.
      si.setDisplayOnly( ((CnxSymItem)cmpts[i]).getDisplayOnly() );
      add( si );
    }
  }

  public Dimension getPreferredSize() {
    Dimension symWD = new Dimension( 0, 0 );
    int reqSymWidth = 0;
    int reqSymHeight = 0;

    Component [] cmpts = getComponents();
    Rectangle rc = null;

    // Size runs to the farthest right and bottom child edges measured from the group origin, so
    // any space left of or above the nearest child still counts. Children at (0,0,40,20) and
    // (10,30,15,5) give 40 by 35, and insets of 2 on each side make it 44 by 39. An empty group is
    // just its insets.
    for( int i=0; i<cmpts.length; i++ ) {
      rc = ((CnxSymItem)cmpts[i]).getBoundary();

      reqSymWidth = Math.max( rc.x + rc.width, reqSymWidth );
      reqSymHeight = Math.max( rc.y + rc.height, reqSymHeight );
    }

    symWD = new Dimension( reqSymWidth, reqSymHeight );

    symWD.width += ( m_insets.left + m_insets.right );
    symWD.height += ( m_insets.top + m_insets.bottom );

    return symWD;
  }

  /**
   * Minimum and maximum both equal the preferred size, so a layout cannot stretch or shrink the
   * group.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  public Rectangle getBoundary() {
    return new Rectangle( m_topLeftPoint, getPreferredSize() );
  }

  public CnxSymItem getMovedCopy( Dimension wd ) {
    // The copy keeps its children unmoved and gets a moved anchor, so the whole group shifts
    // through paint's translation.
    CnxSymGroup cg = new CnxSymGroup( this );

    Point topLeft = getTranslatedPoint( m_topLeftPoint, wd );

    cg.setAnchorPoint( topLeft );

    return cg;
  }

  public void performXReflection( int symWidth ) {
    Component [] cmpts = getComponents();

    for( int i=0; i<cmpts.length; i++ )
      ((CnxSymItem)cmpts[i]).performXReflection( symWidth );
  }

  public void performShift( Dimension wd ) {
    Component [] cmpts = getComponents();
    // Children are shifted by the anchor plus wd, not by wd alone: anchor (5,5) with wd (2,3)
    // shifts each child by (7,8). The anchor itself stays where it is.
    Dimension nwd = new Dimension( m_topLeftPoint.x+wd.width, m_topLeftPoint.y+wd.height );

    for( int i=0; i<cmpts.length; i++ )
      ((CnxSymItem)cmpts[i]).performShift( nwd );
  }

  public void paint( Graphics g ) {
    Color oldColor = g.getColor();

    // A transparent group skips the background fill, so whatever lies below shows through.
    if( !m_hasTransparency ) {
      g.setColor( m_outlineBGColor );

      Rectangle rc = getBoundary();

      g.fillRect( rc.x, rc.y, rc.width, rc.height );
    }

    if( m_hasBorder ) {
      g.setColor( m_oulineBorderColor );

      Rectangle rc = getBoundary();

      // drawRect covers one pixel more than its width and height, so subtracting one keeps the
      // frame inside the filled boundary.
      g.drawRect( rc.x, rc.y, rc.width-1, rc.height-1 );
    }

    g.setColor( m_outlineFGColor );

    Dimension symAnchorPnt = new Dimension( m_topLeftPoint.x + m_insets.left, m_topLeftPoint.y + m_insets.top );

    // Child coordinates are relative to this origin, so moving it to the anchor plus the left and
    // top insets lets the children paint unchanged.
    g.translate( symAnchorPnt.width, symAnchorPnt.height );

    Component [] cmpts = getComponents();

    for( int i=0; i<cmpts.length; i++ )
      ((CnxSymItem)cmpts[i]).paint( g );

    // Undoing the translation returns the caller's Graphics to its original origin, which any
    // later painting with it relies on.
    g.translate( -symAnchorPnt.width, -symAnchorPnt.height );

    g.setColor( oldColor );
  }

  public String genCnxOutputLine() {
    String objCnxDef = "";

    Component [] cmpts = getComponents();

    // Display-only children are drawn but left out here. Each kept line ends with CnxGlobal.NL,
    // and a group with no kept children yields an empty string.
    for( int i=0; i<cmpts.length; i++ )
      if( !((CnxSymItem)cmpts[i]).getDisplayOnly() )
        objCnxDef = new StringBuffer().append( objCnxDef )
                                .append( ((CnxSymItem)cmpts[i]).genCnxOutputLine() )
                                .append( CnxGlobal.NL )
                                .toString();

    return objCnxDef;
  }

  public void InsertSymItemAt( CnxSymItem si, int atIndx ) {
    // The index sets the item's place among the children, which decides both paint order and
    // output order.
    add( si, atIndx );
  }

  public Component [] getComponentsList() {
    return getComponents();
  }

  public int getSymItemsCount() {
    return getComponentCount();
  }

  public CnxSymItem getSymElementAt( int index ) {
    CnxSymItem cnxsymItem = null;

    // An index that is negative, or at or beyond the count, returns null rather than throwing.
    if( index < getComponentCount() && index > -1 )
      cnxsymItem = (CnxSymItem)getComponent( index );

    return cnxsymItem;
  }

  public CnxSymText WText( Point startPnt, String text, CnxSymTextJust textJust, CnxSymTextOrient textOrient, Dimension textSpacingDimension ) {
    // Builds a text in the current font and color without adding it to the group.
    return new CnxSymText( startPnt, text, m_curFont, m_curColor, textJust, textOrient, textSpacingDimension );
  }

  public CnxSymText WText( Point startPnt, String text, CnxSymTextJust textJust ) {
    return new CnxSymText( startPnt, text, m_curFont, m_curColor, textJust, CnxSymConsts.HORIZ, new Dimension( 0, 0 ) );
  }

  public void setAnchorPoint( Point botLeftPnt ) {
    // Stores the given Point itself, so if the caller later changes that object the group moves
    // with it.
    m_topLeftPoint = botLeftPnt;
  }

  public Point getAnchorPoint() {
    return m_topLeftPoint;
  }

  public void setTransparency( boolean transp ) {
    m_hasTransparency = transp;
  }

  public boolean getTransparency() {
    return m_hasTransparency;
  }

  public void setBGColor( Color bgColor ) {
    m_outlineBGColor = bgColor;
  }

  public Color getBGColor() {
    // The color getters return a new Color made from the stored RGB value, alpha included.
    return new Color( m_outlineBGColor.getRGB() );
  }

  public void setFGColor( Color fgColor ) {
    m_outlineFGColor = fgColor;
  }

  public Color getFGColor() {
    return new Color( m_outlineFGColor.getRGB() );
  }

  public void setBorderSetting( boolean hasBorder ) {
    m_hasBorder = hasBorder;
  }

  public boolean getBorderSetting() {
    return m_hasBorder;
  }

  public void setBorderColor( Color borderColor ) {
    m_oulineBorderColor = borderColor;
  }

  public Color getBorderColor() {
    return new Color( m_oulineBorderColor.getRGB() );
  }

  public void setCurColor( Color curColor ) {
    m_curColor = new Color( curColor.getRGB() );
  }

  public Color getCurColor() {
    return m_curColor;
  }

  public void setSymbolInsets( Insets symInset ) {
    m_insets = symInset;
  }

  public Insets getSymbolInsets() {
    return m_insets;
  }

  public void setCurFont( CnxFontFace ff, int fontStyle, int fontSize ) {
    // Must be called before addText or WText: the constructor sets no font, and texts take
    // m_curFont as it stands. The font is named by ff's string form and uses the given AWT style
    // and size.
    m_curFont = new Font( ff.toString(), fontStyle, fontSize );
  }

  public Font getCurFont() {
    return m_curFont;
  }

  public CnxSymLine addLine( Point startPoint, Point endPoint, CnxSymLineThickness lineThick ) {
    // Defaults to a solid, flat-ended line drawn in the current color.
    return addLine( startPoint, endPoint, lineThick, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, m_curColor );
  }

  public CnxSymLine addLine( Point startPoint, Dimension sizeDim, CnxSymLineThickness lineThick ) {
    // The sized forms turn a start point and a size into an end point: start (10,10) with size
    // (20,-5) ends at (30,5).
    return addLine( startPoint, new Point( startPoint.x + sizeDim.width, startPoint.y + sizeDim.height ), lineThick );
  }

  public CnxSymLine addLine( Point startPoint, Point endPoint, CnxSymLineThickness lineThick, CnxSymLineStyle lineStyle, CnxSymLineEndShape lineEndShape, Color lineColor ) {
    // Each add method builds its item with the group's current color, records it as a child and
    // returns it so the caller can adjust it.
    CnxSymLine csLine = new CnxSymLine( startPoint, endPoint, lineThick, m_curColor, lineStyle, lineEndShape, lineColor );

    add( csLine );

    return csLine;
  }

  public CnxSymRect addRect( Point startPoint, Point endPoint ) {
    // Rectangles default to a thin solid line.
    return addRect( startPoint, endPoint, CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE );
  }

  public CnxSymRect addRect( Point startPoint, Dimension sizeDim ) {
    return addRect( startPoint, sizeDim, CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE );
  }

  public CnxSymRect addRect( Point startPoint, Point endPoint, CnxSymLineThickness lineThick ) {
    return addRect( startPoint, endPoint, lineThick, CnxSymConsts.SOLID_LINE );
  }

  public CnxSymRect addRect( Point startPoint, Dimension sizeDim, CnxSymLineThickness lineThick ) {
    return addRect( startPoint, sizeDim, lineThick, CnxSymConsts.SOLID_LINE );
  }

  public CnxSymRect addRect( Point startPoint, Dimension sizeDim, CnxSymLineThickness lineThick, CnxSymLineStyle lineStyle ) {
    return addRect( startPoint, new Point( startPoint.x + sizeDim.width, startPoint.y + sizeDim.height ), lineThick, lineStyle );
  }

  public CnxSymRect addRect( Point startPoint, Point endPoint, CnxSymLineThickness lineThick, CnxSymLineStyle lineStyle ) {
    CnxSymRect csRect = new CnxSymRect( startPoint, endPoint, lineThick, m_curColor, lineStyle );

    add( csRect );

    return csRect;
  }

  public CnxSymCircle addCircle( Point center, int radius ) {
    // Circles default to hollow.
    return addCircle( center, radius, CnxSymConsts.HOLLOW );
  }

  public CnxSymCircle addCircle( Point center, int radius, CnxSymCircleFillFlag fillFlag ) {
    CnxSymCircle cscircle = new CnxSymCircle( center, radius, fillFlag, m_curColor );

    add( cscircle );

    return cscircle;
  }

  public CnxSymArc addArc( Point center, int radius, Point p1Vector, Point p2Vector ) {
    // p1Vector and p2Vector become the arc's start and end direction points.
    CnxSymArc csarc = new CnxSymArc( center, radius, p1Vector, p2Vector, m_curColor );

    add( csarc );

    return csarc;
  }

  public CnxSymText addText( Point startPnt, String text ) {
    // Text defaults to LXBY justification, horizontal orientation, no spacing, and is not
    // display-only.
    return addText( startPnt, text, CnxSymConsts.LXBY, CnxSymConsts.HORIZ, new Dimension( 0, 0 ), false );
  }

  public CnxSymText addText( Point startPnt, String text, boolean isDisplayOnly ) {
    return addText( startPnt, text, CnxSymConsts.LXBY, CnxSymConsts.HORIZ, new Dimension( 0, 0 ), isDisplayOnly );
  }

  public CnxSymText addText( Point startPnt, String text, CnxSymTextJust textJust ) {
    return addText( startPnt, text, textJust, CnxSymConsts.HORIZ, new Dimension( 0, 0 ), false );
  }

  public CnxSymText addText( Point startPnt, String text, CnxSymTextJust textJust, boolean isDisplayOnly ) {
    return addText( startPnt, text, textJust, CnxSymConsts.HORIZ, new Dimension( 0, 0 ), isDisplayOnly );
  }

  public CnxSymText addText( Point startPnt, String text, CnxSymTextJust textJust, CnxSymTextOrient textOrient ) {
    return addText( startPnt, text, textJust, textOrient, new Dimension( 0, 0 ), false );
  }

  public CnxSymText addText( Point startPnt, String text, CnxSymTextJust textJust, CnxSymTextOrient textOrient, boolean isDisplayOnly ) {
    return addText( startPnt, text, textJust, textOrient, new Dimension( 0, 0 ), isDisplayOnly );
  }

  public CnxSymText addText( Point startPnt, String text, CnxSymTextJust textJust, CnxSymTextOrient textOrient, Dimension textSpacingDimension ) {
    return addText( startPnt, text, textJust, textOrient, textSpacingDimension, false );
  }

  public CnxSymText addText( Point startPnt, String text, CnxSymTextJust textJust, CnxSymTextOrient textOrient, Dimension textSpacingDimension, boolean isDisplayOnly ) {
    CnxSymText csText = new CnxSymText( startPnt, text, m_curFont, m_curColor, textJust, textOrient, textSpacingDimension );

    csText.setDisplayOnly( isDisplayOnly );

    add( csText );

    return csText;
  }

  public CnxSymPoint addPoint( Point pointPos, boolean isDisplayOnly ) {
    CnxSymPoint csPoint = new CnxSymPoint( pointPos );

    csPoint.setDisplayOnly( isDisplayOnly );

    add( csPoint );

    return csPoint;
  }

  public CnxSymPinstub addPinstub( Point startBotPoint, Dimension sizeDim, String text, CnxSymText cnxStubText, CnxSymPinstubTextRefPoint cnxStubTextRefPoint, CnxPortType cnxStubType, Color color ) {
    return addPinstub( startBotPoint, new Point( startBotPoint.x + sizeDim.width, startBotPoint.y + sizeDim.height ), text, cnxStubText, cnxStubTextRefPoint, cnxStubType, color );
  }

  public CnxSymPinstub addPinstub( Point startBotPoint, Point endTopPoint, String text, CnxSymText cnxStubText, CnxSymPinstubTextRefPoint cnxStubTextRefPoint, CnxPortType cnxStubType, Color color ) {
    CnxSymPinstub cspinstub = null;

    // Chooses where the stub text goes. With no reference point the given text is used as it is.
    // AT_PINSTUB uses a copy moved to the start point, and AT_END a copy moved to the end point.
    if( cnxStubTextRefPoint != null )
      if( cnxStubTextRefPoint.equals( CnxSymConsts.AT_PINSTUB ) )
        cspinstub = new CnxSymPinstub( startBotPoint,
                                       endTopPoint, text, cnxStubText.getMovedCopyAt( startBotPoint ), cnxStubType, m_curColor, color );
      else
      if( cnxStubTextRefPoint.equals( CnxSymConsts.AT_END ) )
        cspinstub = new CnxSymPinstub( startBotPoint,
                                       endTopPoint, text, cnxStubText.getMovedCopyAt( endTopPoint ), cnxStubType, m_curColor, color );
      else;
    else
      cspinstub = new CnxSymPinstub( startBotPoint,
                                     endTopPoint, text, cnxStubText, cnxStubType, m_curColor, color );

    add( cspinstub );

    return cspinstub;
  }

  public String getCnxSymSubItemID() {
    return CnxSymGroup.CNX_ITEM_SUB_TYPE_IDENT;
  }
}
