/*
 * Stores an arc of a circle as a center, a radius, two direction points and a color, and draws it
 * with Graphics.drawArc. paint takes the position and size from a bounding square kept beside
 * those values, so shifts and reflections update that square together with the points.
 * genCnxOutputLine writes the center, the radius and both points on one space-separated line.
 */
package MiveTix.CnxSymItems;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class CnxSymArc extends CnxSymItem {

  private Color m_arcColor;

  public static final String CNX_ITEM_SUB_TYPE_IDENT = "ARC";

  private Point m_center;

  private int m_radius;

  private Point m_point1;
  private Point m_point2;

  public CnxSymArc( Point center, int radius, Point point1, Point point2, Color arcColor ) {
    m_center = center;
    // A zero or negative radius is stored as 1.
    m_radius = ( radius > 0 ? radius : 1 );
    m_point1 = point1;
    m_point2 = point2;
    m_arcColor = new Color( arcColor.getRGB() );
    super.m_boundingRect = new Rectangle( center.x - radius, center.y - radius, 2*radius, 2*radius );
  }

  public CnxSymArc( Rectangle boundingRect, Point point1, Point point2, Color arcColor ) {
    // Derives the circle from a square box: a box at (10,20) of width 30 gives radius 15 and
    // center (25,35). Odd widths round down, and the box height is not read.
    m_radius = ( boundingRect.width ) / 2;

    m_center = new Point( boundingRect.x + m_radius, boundingRect.y + m_radius );

    m_point1 = point1;
    m_point2 = point2;

    m_arcColor = new Color( arcColor.getRGB() );

    m_boundingRect = boundingRect;
  }

  public String genCnxOutputLine() {
    // Writes the superclass type id, ARC, the center x and y, the radius, then both points, as in
    // "<type> ARC 25 35 15 10 0 0 10".
    return new StringBuffer().append( super.getCnxTypeID() ).append( " " )
                                 .append( CNX_ITEM_SUB_TYPE_IDENT ).append( " " )
                                 .append( m_center.x ).append( " " )
                                 .append( m_center.y ).append( " " )
                                 .append( m_radius   ).append( " " )
                                 .append( m_point1.x ).append( " " )
                                 .append( m_point1.y ).append( " " )
                                 .append( m_point2.x ).append( " " )
                                 .append( m_point2.y )
                                 .toString();
  }

  public CnxSymItem getMovedCopy( Dimension wd ) {
    // Rebuilds the arc through the rectangle constructor, so the copy's center and radius are
    // worked out again from the moved box.
    return new CnxSymArc( getTranslatedRect( m_boundingRect, wd ),
			  getTranslatedPoint( m_point1, wd ),
			  getTranslatedPoint( m_point2, wd ), m_arcColor );
  }

  /**
   * Mirrors only the y coordinates about symWidth, including the bounding rectangle used by paint.
   */
  public void performXReflection( int symWidth ) {
    m_boundingRect = new Rectangle( m_boundingRect.x, symWidth - m_boundingRect.y - m_boundingRect.height,
                                    m_boundingRect.width, m_boundingRect.height );
    m_center.y = symWidth - m_center.y;
    m_point1.y = symWidth - m_point1.y;
    m_point2.y = symWidth - m_point2.y;
  }

  /**
   * Moves the center, the points and the bounding rectangle, so paint draws at the new place.
   */
  public void performShift( Dimension wd ) {
    m_boundingRect = getTranslatedRect( m_boundingRect, wd );
    m_center = getTranslatedPoint( m_center, wd );
    m_point1 = getTranslatedPoint( m_point1, wd );
    m_point2 = getTranslatedPoint( m_point2, wd );
  }

  public void paint( Graphics g ) {
    Color oldColor = g.getColor();

    g.setColor( m_arcColor );

    // Each point is read as a direction from the coordinate origin, not from the center. atan2
    // gives its angle in radians.
    double startRad = Math.atan2( m_point1.y, m_point1.x );

    int startAngle = (int)Math.rint( startRad * 180.0 / Math.PI );

    double endRad = Math.atan2( m_point2.y, m_point2.x );
    
    // The sweep is the difference of the two angles. Point1 (10,0) gives 0 degrees and point2
    // (0,10) gives 90, so drawArc sweeps 90 degrees starting at 0, with positive angles
    // counterclockwise in AWT.
    int fillAngle = (int)Math.rint( (endRad - startRad) * 180.0 / Math.PI );
    
    g.drawArc( m_boundingRect.x,
               m_boundingRect.y,
               m_boundingRect.width, m_boundingRect.height,
               startAngle, fillAngle );
	       
    // Puts back the caller's color so later drawing with the same Graphics is not tinted by the
    // arc.
    g.setColor( oldColor );
  }

  public String getCnxSymSubItemID() {
    return CNX_ITEM_SUB_TYPE_IDENT;
  }
}
