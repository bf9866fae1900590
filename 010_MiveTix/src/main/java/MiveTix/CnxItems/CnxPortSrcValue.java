package MiveTix.CnxItems;

import MiveTix.Utilities.CnxGlobal;

/**
 * Fixed set of port source values compared by their text. fromString returns only the three shared
 * instances, or null.
 */
public final class CnxPortSrcValue {
    
    // Constant definitions for the port source values
    public static CnxPortSrcValue GND = new CnxPortSrcValue("GND");
    public static CnxPortSrcValue VCC = new CnxPortSrcValue("VCC");
    public static CnxPortSrcValue NO_DEF_VAL = new CnxPortSrcValue("NODEFVAL");
	
    // Local constant list containing all possible port source values
    static private CnxPortSrcValue[] PORT_SRC_VALUE_LIST = { CnxPortSrcValue.GND,
							     CnxPortSrcValue.VCC,
							     CnxPortSrcValue.NO_DEF_VAL };

    // String containing constant value (GND, VCC, NODEFVAL)
    private String m_portSrcValue;

    // Private constructor
    private CnxPortSrcValue(String portSrcValue) {
	m_portSrcValue = portSrcValue;
    }
    // public constructor for copying one port source value to another
    public CnxPortSrcValue(CnxPortSrcValue portType) {
	// The copy is a new object, so compare it with equals rather than ==.
	this(portType.toString());
    }
    // Equality method
    public final boolean equals(CnxPortSrcValue portType) {
	// This overloads rather than overrides Object.equals, so collections that call equals(Object)
	// will not use it. A null argument throws.
	return m_portSrcValue.equals(portType.toString());
    }
    // Overridden toString() method
    public final String toString() {
	return m_portSrcValue;
    }
    // Returns the Cnx port source value specified by string
    static public final CnxPortSrcValue fromString(String portSrcValue) {
	return (CnxPortSrcValue)CnxGlobal.findInObjectArray(portSrcValue, PORT_SRC_VALUE_LIST);
    }
    // Define methods to find constant value type
    public final boolean isGND() {
	return equals(GND);
    }
    public final boolean isVCC() {
	return equals(VCC);
    }
    public final boolean isNoDefValue() {
	return equals(NO_DEF_VAL);
    }
}
