/*
 * Fixed set of five line styles, SOLID, DOTTED, DASHED, BROKEN and DENSE, each holding that word
 * as the token returned by toString. Only the private constructor creates tokens. A copy made by
 * the public constructor is a different object, but equals accepts it because it compares tokens.
 */
package MiveTix.CnxSymTypes;

//*****************************************************************************

public final class CnxSymLineStyle

  {

  public static final CnxSymLineStyle
    SOLID_LINE = new CnxSymLineStyle ( "SOLID" );
  public static final CnxSymLineStyle
    DOTTED_LINE = new CnxSymLineStyle ( "DOTTED" );
  public static final CnxSymLineStyle
    DASHED_LINE = new CnxSymLineStyle ( "DASHED" );
  public static final CnxSymLineStyle
    BROKEN_LINE = new CnxSymLineStyle ( "BROKEN" );
  public static final CnxSymLineStyle
    DENSE_LINE = new CnxSymLineStyle ( "DENSE" );

  /**
   * equals is an overload taking this class, so it is chosen only when the argument's static type
   * is CnxSymLineStyle; a null argument throws NullPointerException.
   */
  private String
    m_style;

//*****************************************************************************

  private CnxSymLineStyle (String p_Style)

    { m_style = p_Style; }

//*****************************************************************************

  public CnxSymLineStyle (CnxSymLineStyle p_Style)

    { this( p_Style.toString() ); }

//*****************************************************************************

  public final boolean equals (CnxSymLineStyle p_Style)

    { return m_style.equals( p_Style.toString() ); }

//*****************************************************************************

  public final String toString()

    { return m_style; }

//*****************************************************************************

  } // CnxSymLineStyle

//*****************************************************************************
