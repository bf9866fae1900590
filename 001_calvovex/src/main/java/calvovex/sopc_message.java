/*
 * Carries one diagnostic text with a severity code, an optional UI location and opaque extra
 * location detail. Callers build it from either a numeric type or a type word, and get_type_string
 * maps the code back to the word.
 */
package calvovex;

//-----------------------------------------------------------------------
//
//	SOPC Wizard Message Class
//
//-----------------------------------------------------------------------

public class sopc_message
{
    //-----------------------------------
    //  Data
    //-----------------------------------

	public static final int INFO_MSG = 0;
    public static final int ERROR_MSG = 1;
    public static final int WARNING_MSG = 2;

	protected sopc_ui m_loc;
	protected int m_type;
	protected String m_text;
	/**
	 * Extra detail about where within m_loc the message applies; it stays null unless the
	 * four-argument constructor is used.
	 */
	protected Object m_loc_info;
	
    //-----------------------------------
    //  Construction
    //-----------------------------------

	public sopc_message(int type, String text)
	{
		m_loc = null;
		m_type = type;
		m_text = text;
		m_loc_info = null;
	}
	
	/**
	 * The type word is matched ignoring case: "Error" gives ERROR_MSG and "warning" gives
	 * WARNING_MSG. Any other word, including an empty one, falls to INFO_MSG.
	 */
	public sopc_message(sopc_ui loc, String type, String text)
	{
		if (type.equalsIgnoreCase("error"))
			m_type = ERROR_MSG;
		else if (type.equalsIgnoreCase("warning"))
			m_type = WARNING_MSG;
		else
			m_type = INFO_MSG;
		m_text = text;
		m_loc = loc;
		m_loc_info = null;
	}

	public sopc_message(sopc_ui loc, Object loc_info, String type, String text)
	{
		this(loc, type, text);
		m_loc_info = loc_info;
	}
	
    //-----------------------------------
    //  Get text
    //-----------------------------------

	public String get_text() { return (m_text); }
	public String toString() { return (m_text); }
	
    //-----------------------------------
    //  Get type
    //-----------------------------------

	public int get_type() { return (m_type); }
	
	/**
	 * Any code other than ERROR_MSG or WARNING_MSG, even one outside the three constants, reports
	 * as "info".
	 */
	public String get_type_string()
	{
		if (m_type == ERROR_MSG)
			return ("error");
		else if (m_type == WARNING_MSG)
			return ("warning");
		else
			return ("info");
	}

    //-----------------------------------
    //  Location
    //-----------------------------------

	public sopc_ui get_loc() { return (m_loc); }
	public Object get_loc_info() { return (m_loc_info); }
}
