package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRConstants;

public class MessageItem {
	protected String m_szMessage;
	protected String m_szParam;
  protected String   m_szDescription;
	protected int m_id;
	
  public MessageItem(String szMessage, String szDescription, int id, String p_szParam)
	{
		m_id = id;
		m_szParam = p_szParam;
		m_szMessage = szMessage;
    m_szDescription = szDescription;
	}

  public MessageItem(String szMessage, String p_szDetailedStyle)
	{
    this(szMessage, p_szDetailedStyle, FIRConstants.INFO_MESSAGE);
	}

  public MessageItem(String szMessage, String p_szDetailedStyle, int id)
	{
    this(szMessage, p_szDetailedStyle, id, null);
	}

	/**
	 * Copies type, message and description from the item but takes the new parameter in place of
	 * its own.
	 */
	public MessageItem(MessageItem item, String p_szParam) {
		m_id = item.getType();
		m_szMessage = item.getMessage();
    m_szDescription = item.getDescription();
		m_szParam = p_szParam;
	}
	
	public int getType() {
		return m_id;
	}
	
	public String getMessage() {
		return m_szMessage;
	}


	public String getPrintableMessage() {
		String szPrint = getMessage();
		// any other type is information
		if (getType() == FIRConstants.WARNING_MESSAGE)
			szPrint = "Warning: " + szPrint;
		else if (getType() == FIRConstants.ERROR_MESSAGE)
			szPrint = "Error: " + szPrint;
		else if (getType() == FIRConstants.HELP_MESSAGE)
			szPrint = "Help: " + szPrint;
		else
			szPrint = "Info: " + szPrint;

		return szPrint;
	}

  /** Returns details about this error message, this would have large 
   * description about what was the offending parameter
   *
   */
  public String getDescription() {
    return m_szDescription;
  }

	public String getParam() {
		return m_szParam;
	}
	
	/** Checks if the advisory message is equal, to current message. This is done if one of parameters match and/or the advisory message is same.
	 */
	public boolean equals(Object o) {
		// Matches on equal message text, or on equal non-null parameter; hashCode is not
		// overridden, so hashed collections do not honor this.
		if (o instanceof MessageItem) {
			// A null message in the other item throws here.
			if (((MessageItem)o).getMessage().equals(getMessage()))
				return true;
			else if (getParam() != null && getParam().equals(((MessageItem)o).getParam()))
				return true;
		}

		return false;
	}
}
