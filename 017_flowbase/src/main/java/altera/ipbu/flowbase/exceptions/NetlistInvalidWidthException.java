/*
 * Reports a rejected width; the default text states the accepted range, but nothing here checks
 * the value, so the caller decides when to throw.
 */
package altera.ipbu.flowbase.exceptions;

public class NetlistInvalidWidthException extends Exception 
{
	private String	m_szMessageID			= "Invalid width sepcified, Width must be > 0 and <= 2048!";

	public static void throwNetlistInvalidWidthException(String szMessageID) throws NetlistInvalidWidthException
	{
		throw new NetlistInvalidWidthException(szMessageID);
	}

	public static void throwNetlistInvalidWidthException() throws NetlistInvalidWidthException
	{
		throw new NetlistInvalidWidthException();
	}

	public NetlistInvalidWidthException(String szMessageID)
	{
		m_szMessageID = szMessageID;
	}

	private	NetlistInvalidWidthException()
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

	/**
	 * Returns the bare message text, so printing or string concatenation shows no class name.
	 */
	public String toString()
	{
		return getMessageID();
	}
}
