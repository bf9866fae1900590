package calvovex;

/**
 * A message has a type code, a text, and an optional UI location. Only the four-argument
 * constructor sets location info; it is null otherwise.
 */
public class sopc_message
{
  // Message types
  public final static int INFO_MSG    = 0; // this is the default
  public final static int ERROR_MSG   = 1;
  public final static int WARNING_MSG = 2;

  // Message type strings
  public final static String INFO_STRING    = "message"; // this is the default
  public final static String ERROR_STRING   = "error";
  public final static String WARNING_STRING = "warning";

  // The basic message info
  protected int     m_type;         // the message type code (numeric)
  protected String  m_text;         // the message text

  protected sopc_ui     m_loc;         // (optional) The UI object to which this message applies
  protected Object  m_loc_info;     // (optional) Location info: 
                                    //   m_loc is sopc_ui_table: tuple number
                                    //   add other cases here as we meet 'em

  public sopc_message()
  {
  }

  /**
   * Leaves location and location info null. The type code is stored as given and is not
   * range-checked; get_type_string reports any unknown code as "message".
   */
  public sopc_message(int type, String text)
  {
    m_type = type;
    m_text = text;
    m_loc = null;
    m_loc_info = null;
  }

  public sopc_message(sopc_ui loc, String type_string, String text)
  {
    // The type comes from parsing type_string, so any unrecognised string gives INFO_MSG.
    this(parse_message_type(type_string), text);
    m_loc = loc;
    m_loc_info = null;
  }

  public sopc_message(sopc_ui loc, Object loc_info, String type_string, String text)
  {
    this(loc, type_string, text);
    // This must come after the delegated constructor, because that constructor resets m_loc_info
    // to null.
    m_loc_info = loc_info;
  }

  public String get_text()
  {
    return m_text;
  }

  public String toString()
  {
    return m_text;
  }

  public int get_type()
  {
    return m_type;
  }

  /**
  Parse a string into a message type code.  The strings
  <ul>
  <li> error
  <li> warning
  </ul>
  yield their respective codes.  Any other string
  yields a 'normal message' code.
  @param type_string The string representing the message type.
  @return The numeric message type code.
  */
  public static int parse_message_type(String type_string)
  {
    // A null type_string throws NullPointerException. Trimming and lowercasing come first, so "
    // Warning: x" becomes "warning: x" and gives WARNING_MSG.
    type_string = type_string.toLowerCase().trim();
    // The test is a prefix match, so "errors found" also gives ERROR_MSG.
    if (type_string.startsWith(ERROR_STRING))
      return ERROR_MSG;
    else if (type_string.startsWith(WARNING_STRING))
      return WARNING_MSG;
    else
      return INFO_MSG;
  }

  /**
   * This is the reverse of parse_message_type. Any code other than ERROR_MSG or WARNING_MSG maps
   * to INFO_STRING.
   */
  public String get_type_string()
  {
    if (m_type == ERROR_MSG)
      return ERROR_STRING;
    else if (m_type == WARNING_MSG)
      return WARNING_STRING;
    else
      return INFO_STRING;
  }

  public sopc_ui get_loc()
  {
    return m_loc;
  }

  /**
  Get location info.  Currently only used
  when the location is a sopc_ui_table.  The loc
  info in this case is the tuple number.
  @return Location info.
  */
  public Object get_loc_info()
  {
    return m_loc_info;
  }
}
