/*
 * Fixed set of three line-end shapes, FLAT, CROSS and DOT, each carrying that text as the token
 * returned by toString. Only the private constructor creates tokens. The public copy constructor
 * gives a separate object with the same token, and equals compares tokens, so a copy equals its
 * source even though == is false.
 */
package MiveTix.CnxSymTypes;

//*****************************************************************************

public final class CnxSymLineEndShape

  {

  public static final CnxSymLineEndShape
    FLAT_LINE_END = new CnxSymLineEndShape ( "FLAT" );

  public static final CnxSymLineEndShape
    CROSS_LINE_END = new CnxSymLineEndShape ( "CROSS" );

  public static final CnxSymLineEndShape
    DOT_LINE_END = new CnxSymLineEndShape ( "DOT" );

  /**
   * Passing null to the copy constructor or to equals throws NullPointerException, since both call
   * toString on the argument.
   */
  private String
    m_endShape;

//*****************************************************************************

  private CnxSymLineEndShape (String p_EndShape)

    { m_endShape = p_EndShape; }

//*****************************************************************************

  public CnxSymLineEndShape (CnxSymLineEndShape p_EndShape)

    { this( p_EndShape.toString() ); }

//*****************************************************************************

  public final boolean equals (CnxSymLineEndShape p_EndShape)

    { return m_endShape.equals( p_EndShape.toString() ); }

//*****************************************************************************

  public final String toString()

    { return m_endShape; }

//*****************************************************************************

  } // CnxSymLineEndShape

//*****************************************************************************
