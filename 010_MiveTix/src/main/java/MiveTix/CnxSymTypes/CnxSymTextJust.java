/*
 * Nine justification tokens, each holding its own field name as the string returned by toString.
 * CnxSymText branches on them, shifting text left of the reference point by 0, half or the full
 * width, and placing the top, middle or baseline on the reference y. The public copy constructor
 * makes a distinct object, which equals accepts because it compares strings.
 */
package MiveTix.CnxSymTypes;

//*****************************************************************************

public final class CnxSymTextJust

  {

  public static final CnxSymTextJust
    LXTY = new CnxSymTextJust ( "LXTY" ),
    LXMY = new CnxSymTextJust ( "LXMY" ),
    LXBY = new CnxSymTextJust ( "LXBY" ),
    MXTY = new CnxSymTextJust ( "MXTY" ),
    MXMY = new CnxSymTextJust ( "MXMY" ),
    MXBY = new CnxSymTextJust ( "MXBY" ),
    RXTY = new CnxSymTextJust ( "RXTY" ),
    RXMY = new CnxSymTextJust ( "RXMY" ),
    RXBY = new CnxSymTextJust ( "RXBY" );

  /**
   * Unlike the constants, this array is an instance field, so every object, copies included,
   * builds its own nine-element array, grouped in the same three rows CnxSymText uses.
   */
  private final CnxSymTextJust
    TEXT_JUST_LIST[] = { CnxSymTextJust.LXTY, CnxSymTextJust.MXTY, CnxSymTextJust.RXTY,
                         CnxSymTextJust.LXMY, CnxSymTextJust.MXMY, CnxSymTextJust.RXMY,
                         CnxSymTextJust.LXBY, CnxSymTextJust.MXBY, CnxSymTextJust.RXBY };


  private String
    m_textJust;

//*****************************************************************************

  private CnxSymTextJust (String p_Just)

    { m_textJust = p_Just; }

//*****************************************************************************

  public CnxSymTextJust (CnxSymTextJust p_Just)

    { this( p_Just.toString() ); }

//*****************************************************************************

  public final boolean equals (CnxSymTextJust p_Just)

    { return m_textJust.equals( p_Just.toString() ); }

//*****************************************************************************

  public final String toString()

    { return m_textJust; }

//*****************************************************************************

  } // CnxSymTextJust

//*****************************************************************************
