/*
 * Two choices of where text is anchored on a pin stub, AT_END and AT_PINSTUB, each holding that
 * name as the token returned by toString. Only the private constructor creates tokens. The public
 * copy constructor produces a separate object, and equals compares tokens, so the copy matches its
 * source.
 */
package MiveTix.CnxSymTypes;

//*****************************************************************************

public final class CnxSymPinstubTextRefPoint

  {

  public static final CnxSymPinstubTextRefPoint
    AT_END = new CnxSymPinstubTextRefPoint ( "AT_END" );
  public static final CnxSymPinstubTextRefPoint
    AT_PINSTUB = new CnxSymPinstubTextRefPoint ( "AT_PINSTUB" );

  /**
   * Holds both constants with AT_PINSTUB first, the reverse of their declaration order.
   */
  private static final CnxSymPinstubTextRefPoint[]
    LINE_END_SHAPE_LOC_LIST = { CnxSymPinstubTextRefPoint.AT_PINSTUB,
                                CnxSymPinstubTextRefPoint.AT_END };

  /**
   * Compared by equals as a string, so a copy and its source are equal while == still tells them
   * apart.
   */
  private String
    m_textRefPoint;

//*****************************************************************************

  private CnxSymPinstubTextRefPoint (String p_RefPoint)

    { m_textRefPoint = p_RefPoint; }

//*****************************************************************************

  public CnxSymPinstubTextRefPoint (CnxSymPinstubTextRefPoint p_RefPoint)

    { this( p_RefPoint.toString() ); }

//*****************************************************************************

  public final boolean equals (CnxSymPinstubTextRefPoint p_RefPoint)

    { return m_textRefPoint.equals( p_RefPoint.toString() ); }

//*****************************************************************************

  public final String toString()

    { return m_textRefPoint; }

//*****************************************************************************

  } // CnxSymPinstubTextRefPoint

//*****************************************************************************
