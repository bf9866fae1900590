/*
 * Two text orientations, HORIZ and VERT, each holding that name as the token returned by toString.
 * CnxSymText falls back to HORIZ for unknown values and writes this token into its output line. A
 * copy from the public constructor equals its source through string comparison.
 */
package MiveTix.CnxSymTypes;

//*****************************************************************************

public final class CnxSymTextOrient

  {

  public static final CnxSymTextOrient
    HORIZ = new CnxSymTextOrient ( "HORIZ" );
  public static final CnxSymTextOrient
    VERT = new CnxSymTextOrient ( "VERT" );

  /**
   * Static list of both orientations, in declaration order.
   */
  private static final CnxSymTextOrient
    TEXT_ORIENT_LIST[] = { CnxSymTextOrient.HORIZ, CnxSymTextOrient.VERT };


  private String
    m_textOrient;

//*****************************************************************************

  private CnxSymTextOrient (String p_Orient)

    { m_textOrient = p_Orient; }

//*****************************************************************************

  public CnxSymTextOrient (CnxSymTextOrient p_Orient)

    { this( p_Orient.toString() ); }

//*****************************************************************************

  public final boolean equals (CnxSymTextOrient p_Orient)

    { return m_textOrient.equals( p_Orient.toString() ); }

//*****************************************************************************

  public final String toString()

    { return m_textOrient; }

//*****************************************************************************

  } // CnxSymTextOrient

//*****************************************************************************
