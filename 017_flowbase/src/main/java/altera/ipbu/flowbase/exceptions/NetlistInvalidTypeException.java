/*
 * Reports an unusable data type as a checked exception whose text sits in a message field, set by
 * the constructor or left at its default.
 */
package altera.ipbu.flowbase.exceptions;

public class NetlistInvalidTypeException extends Exception 
{
	private String	m_szMessageID			= "Invalid type sepcified, please chose right data type!";

	public static void throwNetlistInvalidTypeException(String szMessageID) throws NetlistInvalidTypeException
	{
		throw new NetlistInvalidTypeException(szMessageID);
	}

	/**
	 * Same as the one-argument helper but keeps the default text; the method never returns
	 * normally.
	 */
	public static void throwNetlistInvalidTypeException() throws NetlistInvalidTypeException	
	{
		throw new NetlistInvalidTypeException();
	}

	public NetlistInvalidTypeException(String szMessageID)
	{
		m_szMessageID = szMessageID;
	}

	private	NetlistInvalidTypeException()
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
