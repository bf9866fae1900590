package MiveTix.CnxItems;

import MiveTix.Utilities.CnxGlobal;

/**
 * Fixed set of port types compared by their text. fromString returns only the three shared
 * instances, or null.
 */
public final class CnxPortType {
    
    // Constant definitions for the port types
    public static CnxPortType INPUT = new CnxPortType("INPUT");
    public static CnxPortType OUTPUT = new CnxPortType("OUTPUT");
    public static CnxPortType BIDIR = new CnxPortType("BIDIR");
	
    // Local constant list containing all possible port types
    static private CnxPortType[] PORT_TYPE_LIST = { CnxPortType.INPUT,
						    CnxPortType.OUTPUT,
						    CnxPortType.BIDIR };

    // String containing port type (INPUT, OUTPUT, BIDIR)
    private String m_portType;

    // Private constructor
    private CnxPortType(String portType) {
	m_portType = portType;
    }
    // public constructor for copying one portType to another
    public CnxPortType(CnxPortType portType) {
	this(portType.toString());
    }
    // Equality method
    public final boolean equals(CnxPortType portType) {
	// This overloads rather than overrides Object.equals, so collections that call equals(Object)
	// will not use it. A null argument throws.
	return m_portType.equals(portType.toString());
    }
    // Overridden toString() method
    public final String toString() {
	return m_portType;
    }
    // Returns the Cnx port type value specified by string
    static public final CnxPortType fromString(String portType) {
	return (CnxPortType)CnxGlobal.findInObjectArray(portType, PORT_TYPE_LIST);
    }
    // Define methods to find port type
    public final boolean isInputType() {
	return equals(INPUT);
    }
    public final boolean isOutputType() {
	return equals(OUTPUT);
    }
    public final boolean isBidirType() {
	return equals(BIDIR);
    }
}
