/*
 * Holds a circle as a center, radius, fill flag and color, and draws it as an outlined or filled
 * oval. The point-and-radius constructor checks the fill flag against the two allowed values. When
 * the flag is unknown it shows a message and falls back to hollow. The rectangle constructor
 * stores the flag as given. genCnxOutputLine writes the center, the radius and the flag on one
 * line.
 */
package MiveTix.CnxSymItems;

import MiveTix.CnxSymTypes.CnxSymCircleFillFlag;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class CnxSymCircle extends CnxSymItem {

  public static final String CNX_ITEM_SUB_TYPE_IDENT = "CIRCLE:";

  /**
   * These two flags are the only ones setCircleFillFlag accepts, and paint fills only for FILLED.
   */
  private static final CnxSymCircleFillFlag[] CIRCLE_FILL_FLAG_LIST =
	{ CnxSymConsts.HOLLOW,
	  CnxSymConsts.FILLED };

  private Point m_center;

  private int m_radius;

  private CnxSymCircleFillFlag m_fillFlag;
  
  private Color m_circleColor;

  public CnxSymCircle( Point center, int radius, CnxSymCircleFillFlag fillFlag, Color circleColor ) {
    m_center = center;
    m_radius = ( radius > 0 ? radius : 1 );
    m_circleColor = circleColor;
    setCircleFillFlag( fillFlag );
    m_boundingRect = new Rectangle( center.x - radius, center.y - radius, 2*radius, 2*radius );
  }

  public CnxSymCircle( Rectangle boundingRect, CnxSymCircleFillFlag fillFlag, Color circleColor ) {
    // Uses the same derivation as the arc: a box at (0,0) of width 10 gives radius 5 and center
    // (5,5).
    m_radius = ( boundingRect.width ) / 2;

    m_center = new Point( boundingRect.x + m_radius, boundingRect.y + m_radius );

    m_fillFlag = fillFlag;
    m_circleColor = circleColor;

    m_boundingRect = boundingRect;
  }

  public String genCnxOutputLine() {
    // Writes the type id, CIRCLE: with its colon, center x and y, the radius, and the flag's
    // string form.
    return new StringBuffer().append( super.getCnxTypeID() ).append( " " )
			     .append( CNX_ITEM_SUB_TYPE_IDENT ).append( " " )
                             .append( m_center.x ).append( " " )
                             .append( m_center.y ).append( " " )
                             .append( m_radius )  .append( " " )
                             .append( m_fillFlag )
			     .toString();
  }

  private void setCircleFillFlag( CnxSymCircleFillFlag fillFlag ) {
    // A flag counts as unknown when findInObjectArray returns null for it. A known flag is stored
    // as a new CnxSymCircleFillFlag built from the argument.
    if( CnxGlobal.findInObjectArray( fillFlag,
				     (Object [])CIRCLE_FILL_FLAG_LIST ) == null ) {
      CnxGlobal.showOKMessageBox( "WIZARD", "##UNKNOWN_CNX_CIRCLE_FILL_FLAG_IDENT" );
      m_fillFlag = CnxSymConsts.HOLLOW;
    } else
      m_fillFlag = new CnxSymCircleFillFlag( fillFlag );
  }

  public CnxSymItem getMovedCopy( Dimension wd ) {
    // The copy is built through the checking constructor from the moved center, so its flag is
    // validated again.
    return new CnxSymCircle( getTranslatedPoint( m_center, wd ), m_radius, m_fillFlag, m_circleColor );
  }

  public void performXReflection( int symWidth ) {
    m_center.y = symWidth - m_center.y;
  }

  public void performShift( Dimension wd ) {
    m_center = getTranslatedPoint( m_center, wd );
  }

  public void paint( Graphics g ) {
    Color oldCol = g.getColor();

    g.setColor( m_circleColor );

    if( m_fillFlag.equals( CnxSymConsts.FILLED ) )
      g.fillOval( m_center.x-m_radius, m_center.y-m_radius, 2*m_radius+1, 2*m_radius+1 );
    else
      g.drawOval( m_center.x-m_radius, m_center.y-m_radius, 2*m_radius+1, 2*m_radius+1 );

    g.setColor( oldCol );
  }

  public String getCnxSymSubItemID() {
    return CNX_ITEM_SUB_TYPE_IDENT;
  }
}
