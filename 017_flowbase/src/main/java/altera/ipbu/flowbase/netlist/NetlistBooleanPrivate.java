package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.StaticValues;

/**
 * Private whose value is stored as the binary-boolean string from StaticValues, and whose getType
 * always returns 2.
 */
public class NetlistBooleanPrivate
	extends NetlistPrivate
{
	/** Defualt Constructor */
	public NetlistBooleanPrivate()
	{
		// TEMPORARY_FLAG here, unlike the two-argument constructor, which uses ENABLED_FLAG.
		this("UNKNOWN", false, TEMPORARY_FLAG);
	}

	/**
	 * NetlistBooleanPrivate
	 * 
	 * @param szPrivate String
	 * @param value boolean
	 * @param scope short
	 * @throws NullPointerException
	 */
	public NetlistBooleanPrivate(String szPrivate, boolean value, short scope)
		throws NullPointerException
	{
		createPrivate(szPrivate, StaticValues.getBinaryBoolean(value), null, scope);
	}
	
	/**
	 * NetlistBooleanPrivate
	 * 
	 * @param szPrivate String
	 * @param value boolean
	 * @throws NullPointerException
	 */
	public NetlistBooleanPrivate(String szPrivate, boolean value)
		throws NullPointerException
	{
		this(szPrivate, value, ENABLED_FLAG);
	}

	/**
	 * NetlistBooleanPrivate
	 * 
	 * @param prvt NetlistBooleanPrivate
	 * @param scope short
	 */
	public NetlistBooleanPrivate(NetlistBooleanPrivate prvt, short scope)
	{
		super(prvt, scope);
	}

	/**
	 * NetlistBooleanPrivate
	 * 
	 * @param prvt NetlistBooleanPrivate
	 * @param value boolean
	 */
	public NetlistBooleanPrivate(NetlistBooleanPrivate prvt, boolean value)
	{
		super(prvt);
		m_szValue	= StaticValues.getBinaryBoolean(value);
	}

	/**
	 * getType
	 *
	 * @return int
	 */
	public int getType()
	{
		return 2;
	}

	/**
	 * getBooleanValue
	 * 
	 * @return boolean
	 * @throws NumberFormatException
	 */
	public boolean getBooleanValue() throws NumberFormatException
	{
		// Parses the stored string, so a value not set through these constructors can throw
		// NumberFormatException.
		return StaticValues.getBoolean(m_szValue);
	}
	
	/**
	 * clone
	 *
	 * @return Object
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Rebuilds through the copy-and-value constructor, so a stored value that does not parse
		// makes clone throw.
		return new NetlistBooleanPrivate(this, getBooleanValue());
	}		

}
