package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.NetlistInvalidRadixException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;

/**
 * Immutable-after-construction vector constant holding a value string, a radix, a width in bits
 * and a VHDL type name.
 */
public class HdlVector
{
	/**
	 * TYPE_MIN and TYPE_MAX bound the radix codes HEX=1 to BINARY=3; adding a radix means widening
	 * these bounds.
	 */
	private static final int TYPE_MIN			= 1;	

	// radix options
	public static final int HEX	    = 1;
	public static final int DECIMAL = 2;
	public static final int BINARY  = 3;
    
    public static final String PTF_HEX     = "HEX";
    public static final String PTF_DECIMAL = "DECIMAL";
    public static final String PTF_BINARY  = "BINARY";
    
    // vhdl type attribute
    public static final String VHDL_INTEGER = "INTEGER";
    public static final String VHDL_NATURAL = "NATURAL";
    public static final String VHDL_STD_LOGIC_VECTOR = "STD_LOGIC_VECTOR";
    
	private static final int TYPE_MAX			= 3;

	/**
	 * Widths outside 1..1024 bits are rejected by the constructors.
	 */
	private static final int WIDTH_MIN			= 1;	
	private static final int WIDTH_MAX			= 1024;	
	
	private int				m_nWidth;	// vector width
	private int				m_nRadix;	// vector radix type
	private String			m_szValue	= null;	// vector value

    // vhdl type of the signal, if not set any value it will be a STD_LOGIC_VECTOR
    // values (INTEGER | NATURAL)
    private String          m_szVhdlType = VHDL_STD_LOGIC_VECTOR;
	
	
	/** Copy Constructor */		
	public HdlVector(HdlVector vec)
	{
		m_nRadix	= vec.m_nRadix;
		m_nWidth	= vec.m_nWidth;
		m_szValue	= vec.m_szValue;
        m_szVhdlType = vec.m_szVhdlType;
	}

	/**
	 * HdlVector
	 * 
	 * @param szValue String
	 * @param radix int
	 * @param width int
	 * @throws NetlistInvalidRadixException
	 * @throws NetlistInvalidWidthException
	 * @throws NullPointerException
	 */
	public HdlVector(String szValue, int radix, int width)
			throws NetlistInvalidRadixException, NetlistInvalidWidthException,
			NullPointerException
	{
		// null and length check
		if(szValue == null || szValue.length() < 1)
			throw new NullPointerException("Value of HDL Vector constant, " +
										   "can't be null or empty string");

		// Width is checked before radix, so a call with both wrong reports the width error.
		if(width < WIDTH_MIN || width > WIDTH_MAX)
			NetlistInvalidWidthException.throwNetlistInvalidWidthException();

		if(radix < TYPE_MIN || radix > TYPE_MAX)
			NetlistInvalidRadixException.throwNetlistInvalidRadixException();

		m_nWidth	= width;
		m_szValue	= szValue;
		m_nRadix	= radix;

		switch (radix)
		{
			// Hex truncation keeps the rightmost width/4 characters; e.g. "12345" at width 8
			// becomes "45". Widths that are not a multiple of 4 round down, so width 6 keeps only 1
			// digit; a width under 4 still keeps 1 digit.
			case HEX:
			    // truncate if the length (#bits) is > width
			    if(szValue.length() > Math.max(1, width/4)) // 4 bits per hex character
			    {
			        // truncate starting from MSB (i.e. right to left in string)
			        m_szValue = szValue.substring(szValue.length() - Math.max(1, width/4));
			        System.err.println("WARNING HV-02: Value " + szValue + 
			                " is truncated to " + m_szValue + 
			                " to fit the width"+ m_nWidth);
			    }
			    break;

			// Binary keeps the rightmost width characters; e.g. "110101" at width 4 becomes
			// "0101".
			case BINARY:
			    // truncate if the length (#bits) is > width
                if(szValue.length() > (width)) // 1 bit per binary character
                {
                    // truncate starting from MSB (i.e. right to left in string)
                    m_szValue = szValue.substring(szValue.length() - width);
                    System.err.println("WARNING HV-01: Value " + szValue + 
                            " is truncated to " + m_szValue + 
                            " to fit the width"+ m_nWidth);
                }
				break;

			// Decimal values are only checked to parse as an int; they are not checked against the
			// width and are never truncated.
			case DECIMAL:
				// validate value if is not a hex or binary number
				try { Integer.parseInt(m_szValue); }
				catch(Exception ie) 
				{
					throw new NumberFormatException(" Decimal HDL Vector constant has invalid value");
				} 
				break;
		}
	}
	
	/**
	 * Creates an HdlVector with the specified VHDL representation. 
	 * An unrecognized vhdlType is reported as STD_LOGIC_VECTOR by
	 * {@link #getVHDLType()}.
	 * 
	 * @param szValue the value fo the HdlVector in the specified radix
	 * @param radix the radix: {@link #HEX}, {@link #BINARY} or {@link #DECIMAL}
	 * @param width the vector width
	 * @param vhdlType the value of the vhdl atribute type: {@link #VHDL_INTEGER}, 
	 * {@link #VHDL_NATURAL} or {@value #VHDL_STD_LOGIC_VECTOR}    
	 * 
	 * @throws NetlistInvalidRadixException if the radix is invalid
	 * @throws NetlistInvalidWidthException if the width is invalid
	 * @throws NullPointerException if the value is null or has length 0
	 */
	public HdlVector(String szValue, int radix, int width, String vhdlType) 
	    throws NetlistInvalidRadixException, NetlistInvalidWidthException,
	           NullPointerException {
	    // The VHDL type is stored as given, even null; getVHDLType maps anything unrecognized to
	    // STD_LOGIC_VECTOR.
	    this(szValue, radix, width);
	    m_szVhdlType = vhdlType;
	}

	/**
	 * HdlVector
	 * 
	 * @param nValue int
	 * @param width int
	 * @throws NetlistInvalidWidthException
	 */
	public HdlVector(int nValue, int width) throws NetlistInvalidWidthException
	{
		if(width < WIDTH_MIN || width > WIDTH_MAX)
			NetlistInvalidWidthException.throwNetlistInvalidWidthException();

		m_nWidth	= width;
		m_nRadix	= DECIMAL;
		m_szValue	= String.valueOf(nValue);
	}

	/**
	 * getValue
	 *
	 * @return String
	 */
	public String getValue()
	{
		return m_szValue;
	}

	/** Returns the string value of a hex or binary vector. */
	public String getStringValue() throws NetlistInvalidRadixException
	{
		// Only hex and binary vectors give their string; DECIMAL throws instead.
		if(getRadix() != DECIMAL)
			return getValue();

		NetlistInvalidRadixException.throwNetlistInvalidRadixException("Invalid: Trying to access String value for DECIMAL HDL Vector!");
		return null;
	}

	/** Returns a numeric integer representation. */
	public int getDecimalValue() throws NetlistInvalidRadixException
	{
		// Only DECIMAL vectors give a number; the return after the throw is only reached if the
		// throw helper returns normally.
		if(getRadix() == DECIMAL)
			return StaticValues.getInteger(getValue());
		
		NetlistInvalidRadixException.throwNetlistInvalidRadixException("Invalid: Trying to access Decimal value for Hex/Binary HDL Vector!");
		return -1;
	}

	/**
	 * getRadix
	 * 
	 * @return int
	 */
	public int getRadix()
	{
		return m_nRadix;
	}

	/**
	 * getWidth
	 * 
	 * @return int
	 */
	public int getWidth()
	{
		return m_nWidth;
	}
    
    /** 
     * Gets the VHDL type of the Vector.
     * 
     * @return the value of the vhdl atribute type: {@link #VHDL_INTEGER}, 
     * {@link #VHDL_NATURAL} or {@value #VHDL_STD_LOGIC_VECTOR}   
     */
    public String getVHDLType() {
        
        // only correct values 
        if (VHDL_INTEGER.equalsIgnoreCase(m_szVhdlType)) {
            return VHDL_INTEGER;
        } else if (VHDL_NATURAL.equalsIgnoreCase(m_szVhdlType)) {
            return VHDL_NATURAL;
        } else { // by default Std logic vector
            return VHDL_STD_LOGIC_VECTOR;
        }
    }
}
