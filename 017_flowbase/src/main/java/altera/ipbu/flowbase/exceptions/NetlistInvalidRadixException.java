/*
 * Reports an unsupported radix; the static helpers build and throw in one call, so a caller can
 * write a single statement in place of a throw expression.
 */
package altera.ipbu.flowbase.exceptions;

public class NetlistInvalidRadixException extends Exception 
{
	private String	m_szMessageID			= "Invalid Radix sepcified in HdlVector, please chose from values in HdlVector object!";

	public static void throwNetlistInvalidRadixException(String szMessageID) throws NetlistInvalidRadixException
	{
		throw new NetlistInvalidRadixException(szMessageID);
	}

	public static void throwNetlistInvalidRadixException() throws NetlistInvalidRadixException
	{
		throw new NetlistInvalidRadixException();
	}

	public NetlistInvalidRadixException(String szMessageID)
	{
		m_szMessageID = szMessageID;
	}

	/**
	 * Leaves the field at its initializer text, since nothing overwrites it.
	 */
	private	NetlistInvalidRadixException()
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
