/*
 * Holds a named device as a table of string properties. The public constants are the keys used to
 * store and look up its attributes. setProperty replaces any earlier value for a key, and
 * getProperty returns null for a key that was never set. The name is fixed at construction.
 * toString returns the name, so wherever the object is rendered as text it appears by name.
 * Hashtable rejects null keys and values, so passing null to setProperty throws
 * NullPointerException.
 */
package altera.ipbu.ddr;

import java.util.Hashtable;

public class MemoryDevice 
{
	/**
	 * Keys are plain strings compared case-sensitively, so mixed-case keys such as "tDQSQ" must be
	 * spelled exactly as written here.
	 */
	public static final String DESCRIPTION    = "description";
	public static final String CHIPSELECTS    = "chipselects";
	public static final String BANKBITS       = "bankbits";
	public static final String WIDTH          = "width";
	public static final String COLBITS        = "colbits";
	public static final String ROWBITS        = "rowbits";
	
	public static final String DQ_PER_DQS     = "dq_per_dqs";
	public static final String PCH_BIT        = "pch_bit";
	public static final String REG_DIMM       = "reg_dimm";

	public static final String CAS_LATENCY    = "cas_latency";
	public static final String CLOCK_SPEED    = "clock_speed";
	public static final String CLOCK_PAIRS    = "clock_pairs";
	public static final String TRCD           = "trcd";
	public static final String TRAS           = "tras";
	public static final String TWTR           = "twtr";
	public static final String TWR            = "twr";
	public static final String TRP            = "trp";
	public static final String TRFC           = "trfc";
	public static final String TMRD           = "tmrd";
	public static final String TREFI          = "trefi";
	public static final String TINIT_TIME     = "tinit_time";
	public static final String TDQSQ          = "tDQSQ";
	public static final String TQHS          = "tQHS";
	public static final String TDQSCK          = "tDQSCK";
	public static final String TAC             = "tAC";
	public static final String FMAX_AT_CL5    = "fmax_at_cl5";
	public static final String FMAX_AT_CL4    = "fmax_at_cl4";
	public static final String FMAX_AT_CL3    = "fmax_at_cl3";
	public static final String FMAX_AT_CL25   = "fmax_at_cl25";
	public static final String FMAX_AT_CL2    = "fmax_at_cl2";
	public static final String TCK_MAX        = "tCK_MAX";
	public static final String TDS            = "tDS";
	public static final String TDH            = "tDH";
	public static final String TDQSS_MIN      = "tDQSS_MIN";
	public static final String TDQSS_MAX      = "tDQSS_MAX";
	
	private Hashtable         m_hash;
	private String            m_strName;
	
	public MemoryDevice(String strName)
	{
		m_hash  = new Hashtable();
		m_strName = strName;
	}
	
	public String getProperty(String strProperty)
	{
		// Values enter m_hash only through setProperty, which accepts only Strings, so this cast
		// always holds. A key that was never set returns null.
		return (String)m_hash.get(strProperty);
	}
	
	public void setProperty(String strProperty, String strValue)
	{
		m_hash.put(strProperty,strValue);
	}
	
	public String getName()
	{
		return m_strName;
	}
	
	public String toString()
	{
		return m_strName;
	}
}
