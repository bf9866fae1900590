/*
 * Carries a lookup failure as a plain message string held in the exception itself, raised either
 * directly or through the static throw helpers.
 */
package altera.ipbu.flowbase.exceptions;

public class EntryNotFoundException extends Exception 
{
	private String	m_szMessageID			= "Entry not found in the list!";

	public static void throwEntryNotFoundException(String szMessageID) throws EntryNotFoundException
	{
		throw new EntryNotFoundException(szMessageID);
	}

	public static void throwEntryNotFoundException() throws EntryNotFoundException
	{
		throw new EntryNotFoundException();
	}

	/**
	 * The field initializer runs first, so any argument, even null, replaces the default text.
	 */
	public EntryNotFoundException(String szMessageID)
	{
		m_szMessageID = szMessageID;
	}

	private	EntryNotFoundException()
	{
		// can't construct a default
	}

	public String getMessageID()
	{
		return m_szMessageID;
	}

	public String getLocalMessage()
	{
		return getMessageID();
	}

	public String toString()
	{
		return getMessageID();
	}
}
