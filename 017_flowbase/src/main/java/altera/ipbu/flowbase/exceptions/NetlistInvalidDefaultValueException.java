/*
 * Signals a rejected default value; its text lives in a field, not in the Exception message, so
 * getMessage() stays null and callers read getMessageID().
 */
package altera.ipbu.flowbase.exceptions;

public class NetlistInvalidDefaultValueException extends Exception 
{
	private String	m_szMessageID			= "Invalid default value sepcified, please chose right default value!";

	public static void throwNetlistInvalidDefaultValueException(String szMessageID) throws NetlistInvalidDefaultValueException
	{
		throw new NetlistInvalidDefaultValueException(szMessageID);
	}

	/**
	 * Goes through the private constructor, the only outside route to the built-in default text.
	 */
	public static void throwNetlistInvalidDefaultValueException() throws NetlistInvalidDefaultValueException
	{
		throw new NetlistInvalidDefaultValueException();
	}

	public NetlistInvalidDefaultValueException(String szMessageID)
	{
		m_szMessageID = szMessageID;
	}

	private	NetlistInvalidDefaultValueException()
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
