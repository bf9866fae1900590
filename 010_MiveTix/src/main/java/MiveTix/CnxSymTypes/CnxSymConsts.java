/*
 * Gathers drawing constants in one interface, so a class that implements it, or that names
 * CnxSymConsts, can use short names; it also inherits whatever CnxItemConsts declares. Interface
 * fields are implicitly public, static and final. Apart from the colors, each field is the same
 * object as the matching constant in its own type; for example, CnxSymConsts.LXBY and
 * CnxSymTextJust.LXBY are identical.
 */
package MiveTix.CnxSymTypes;

import MiveTix.CnxItems.CnxItemConsts;

import java.awt.Color;

//*****************************************************************************

public interface CnxSymConsts extends CnxItemConsts

  {

  /**
   * Each color is a new object with the same RGB value as the AWT constant, so Color.equals
   * matches it but == does not. TEAL is given directly as red, green and blue components.
   */
  Color
    BLACK        = new Color( Color.black.getRGB() ),
    WHITE        = new Color( Color.white.getRGB() ),

    RED          = new Color( Color.red.getRGB() ),
    GREEN        = new Color( Color.green.getRGB() ),
    BLUE         = new Color( Color.blue.getRGB() ),
    CYAN         = new Color( Color.cyan.getRGB() ),
    YELLOW       = new Color( Color.yellow.getRGB() ),
    MAGENTA      = new Color( Color.magenta.getRGB() ),
    GRAY         = new Color( Color.gray.getRGB() ),
    DARK_GRAY    = new Color( Color.darkGray.getRGB() ),
    LIGHT_GRAY   = new Color( Color.lightGray.getRGB() ),
    TEAL         = new Color( 0, 130, 132 );

  CnxSymLineThickness
    THIN_LINE          = CnxSymLineThickness.THIN_LINE,
    THICK_LINE         = CnxSymLineThickness.THICK_LINE;

  CnxSymLineStyle
    SOLID_LINE          = CnxSymLineStyle.SOLID_LINE,
    DOTTED_LINE         = CnxSymLineStyle.DOTTED_LINE,
    DASHED_LINE         = CnxSymLineStyle.DASHED_LINE,
    BROKEN_LINE         = CnxSymLineStyle.BROKEN_LINE,
    DENSE_LINE          = CnxSymLineStyle.DENSE_LINE;

  CnxSymLineEndShape
    FLAT_LINE_END = CnxSymLineEndShape.FLAT_LINE_END,
    CROSS_LINE_END = CnxSymLineEndShape.CROSS_LINE_END,
    DOT_LINE_END = CnxSymLineEndShape.DOT_LINE_END;

  CnxSymCircleFillFlag
    HOLLOW = CnxSymCircleFillFlag.HOLLOW,
    FILLED = CnxSymCircleFillFlag.FILLED;

  CnxSymTextJust
    LXTY = CnxSymTextJust.LXTY, LXMY = CnxSymTextJust.LXMY, LXBY = CnxSymTextJust.LXBY,
    MXTY = CnxSymTextJust.MXTY, MXMY = CnxSymTextJust.MXMY, MXBY = CnxSymTextJust.MXBY,
    RXTY = CnxSymTextJust.RXTY, RXMY = CnxSymTextJust.RXMY, RXBY = CnxSymTextJust.RXBY;

  CnxSymTextOrient
    HORIZ = CnxSymTextOrient.HORIZ,
    VERT = CnxSymTextOrient.VERT;

  CnxSymPinstubTextRefPoint
    AT_END = CnxSymPinstubTextRefPoint.AT_END,
    AT_PINSTUB = CnxSymPinstubTextRefPoint.AT_PINSTUB;

  } // CnxSymConsts

//*****************************************************************************
