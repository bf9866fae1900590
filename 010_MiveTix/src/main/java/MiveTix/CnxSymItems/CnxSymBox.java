/*
 * Holds a box size and a title that is laid out as a CnxSymText, with the bounding rectangle fixed
 * at the symbol origin and sized to the box. The title text object is built only in
 * setBoxDimension. That call must therefore come before genCnxOutputLine, performXReflection or
 * performShift, since all three read it. paint draws nothing.
 */
package MiveTix.CnxSymItems;

import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.CnxSymTypes.CnxSymTextJust;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class CnxSymBox extends CnxSymItem {

  public static final String CNX_ITEM_SUB_TYPE_IDENT = "BOX";

  private Dimension m_boxDimensions;

  private String m_symTitleString;

  private Point m_symTitleRefPos;

  private CnxSymTextJust m_symTitleJust;
  
  private Font m_titleFont;

  private CnxSymText m_symTitleText;

  public CnxSymBox( Dimension boxDimensions,
                    String symTitleString,
                    Point symTitleRefPos,
                    CnxSymTextJust symTitleJust,
                    Font symTitleFontFace ) {

    // A null size becomes 0 by 0. A given size is copied into a new Dimension, so later changes to
    // the caller's object do not reach the box.
    m_boxDimensions = ( boxDimensions == null ? new Dimension( 0, 0) : new Dimension( boxDimensions ) );

    m_symTitleString = symTitleString;

    m_symTitleRefPos = symTitleRefPos;

    m_symTitleJust = symTitleJust;

    m_titleFont = CnxGlobal.getCnxEquivFont( symTitleFontFace );

    setBoundingRect();
  }

  public String genCnxOutputLine() {
    // Writes the type id, BOX, width, height, the title text's bottom-left x and y, and the font
    // string from CnxGlobal.
    return new StringBuffer().append( super.getCnxTypeID() ).append( " " )
			     .append( CNX_ITEM_SUB_TYPE_IDENT ).append( " " )
                             .append( m_boxDimensions.width ) .append( " " )
                             .append( m_boxDimensions.height ).append( " " )
                             .append( m_symTitleText.getTextBLPoint().x ).append( " " )
                             .append( m_symTitleText.getTextBLPoint().y ).append( " " )
                             .append( CnxGlobal.getFontString( m_titleFont ) )
			     .toString();
  }

  public void setBoxDimension( Dimension boxDimension ) {
    m_boxDimensions = new Dimension( boxDimension );
    
    // With no title position given, the title is centered across the top. A width of 100 and a
    // text height of 20 give a half-height of 10 and a reference point of (50, 15).
    if( m_symTitleRefPos == null ) {
      int titleTextHeight = (int)( ( CnxGlobal.getTextDimensions( null, m_symTitleString, m_titleFont, null ).height ) / 2.0 );

      m_symTitleRefPos = new Point( (int)( m_boxDimensions.width / 2.0 ), (int)( 1.5*titleTextHeight ) );
    }
    
    // The title is rebuilt on each call in black, horizontal, with no spacing, so it uses the
    // latest box size and reference position.
    m_symTitleText = new CnxSymText( m_symTitleRefPos,
                                     m_symTitleString,
			             m_titleFont,
                                     CnxSymConsts.BLACK, m_symTitleJust, CnxSymConsts.HORIZ, new Dimension(0, 0) );

    setBoundingRect();
  }
  
  // the box spans the symbol from its origin
  private void setBoundingRect() {
    m_boundingRect = new Rectangle( new Point( 0, 0 ), m_boxDimensions );
  }

  public CnxSymItem getMovedCopy( Dimension wd ) {
    return null;
  }

  public void performXReflection( int symWidth ) {
    m_symTitleText.performXReflection( symWidth );
  }

  public void performShift( Dimension wd ) {
    m_symTitleText.performShift( wd );
  }

  public void paint( Graphics g ) {
  }

  public String getCnxSymSubItemID() {
    return CNX_ITEM_SUB_TYPE_IDENT;
  }
}
