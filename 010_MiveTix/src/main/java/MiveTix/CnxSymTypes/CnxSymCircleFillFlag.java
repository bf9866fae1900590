/*
 * Two-value type for whether a circle is filled: HOLLOW carries the token FALSE and FILLED the
 * token TRUE, and toString returns that token. Only the private constructor creates tokens. The
 * public copy constructor makes a separate object with the same token, which equals accepts
 * because it compares strings, not identity.
 */
package MiveTix.CnxSymTypes;

//*****************************************************************************

public final class CnxSymCircleFillFlag

  {

  public static final CnxSymCircleFillFlag
    HOLLOW = new CnxSymCircleFillFlag ( "FALSE" );

  public static final CnxSymCircleFillFlag
    FILLED = new CnxSymCircleFillFlag ( "TRUE" );

  /**
   * equals takes this class as its parameter, so it overloads rather than overrides Object.equals,
   * and Object.equals still compares identity.
   */
  private String
    m_fillFlag;

//*****************************************************************************

  private CnxSymCircleFillFlag (String p_FillFlag)

    { m_fillFlag = p_FillFlag; }

//*****************************************************************************

  public CnxSymCircleFillFlag (CnxSymCircleFillFlag p_FillFlag)

    { this( p_FillFlag.toString() ); }

//*****************************************************************************

  public final boolean equals (CnxSymCircleFillFlag p_FillFlag)

    { return m_fillFlag.equals( p_FillFlag.toString() ); }

//*****************************************************************************

  public final String toString()

    { return m_fillFlag; }

//*****************************************************************************

  } // CnxSymCircleFillFlag

//*****************************************************************************
