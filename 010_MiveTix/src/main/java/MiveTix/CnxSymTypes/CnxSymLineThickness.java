/*
 * Two line thicknesses, THIN and THICK, each holding that word as its token. Only the private
 * constructor creates tokens; the public copy constructor yields a distinct object that equals, by
 * comparing strings, treats as the same value.
 */
package MiveTix.CnxSymTypes;

//*****************************************************************************

public final class CnxSymLineThickness

  {

  public static final CnxSymLineThickness
    THIN_LINE = new CnxSymLineThickness ( "THIN" );
  public static final CnxSymLineThickness
    THICK_LINE = new CnxSymLineThickness ( "THICK" );

  /**
   * Read by toString and equals; a null argument to either the copy constructor or equals throws
   * NullPointerException.
   */
  private String
    m_thickness;

//*****************************************************************************

  private CnxSymLineThickness (String p_Thickness)

    { m_thickness = p_Thickness; }

//*****************************************************************************

  public CnxSymLineThickness (CnxSymLineThickness p_Thickness)

    { this( p_Thickness.toString() ); }

//*****************************************************************************

  public final boolean equals (CnxSymLineThickness p_Thickness)

    { return m_thickness.equals( p_Thickness.toString() ); }

//*****************************************************************************

  public final String toString()

    { return m_thickness; }

//*****************************************************************************

  } // CnxSymLineThickness

//*****************************************************************************
