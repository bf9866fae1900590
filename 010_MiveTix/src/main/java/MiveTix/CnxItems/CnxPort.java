package MiveTix.CnxItems;

import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;

/**
 * Parsed form of a USED_PORT: line: name, two dimensions with base indices, type, default source
 * value and label. Built only through createItem.
 */
public class CnxPort extends CnxItem {
    
    private static final String CNX_ITEM_TYPE_IDENT = "USED_PORT:";
    private static final int CNX_ITEM_MIN_TOKENS = 6;
    private static final int CNX_ITEM_MAX_TOKENS = 8;

    // name of port (ex. ST)
    private String m_name;
    // Primary dimension vector size
    private int m_size;
    // Primary dimension base index
    private int m_sizeBase;
    // Secondary dimension vector width
    private int m_width;
    // Secondary dimension base index
    private int m_widthBase;
    // Port type (INPUT, OUTPUT, or BIDIR)
    private CnxPortType m_type;
    // Default source value (VCC, GND, or NO_DEF_VAL)
    private CnxPortSrcValue m_defaultValue;
    // Label string for the port 
    private String m_label;
    // Module in which the port belongs
    private String m_module;
    
    // Factory class method: parse the input string vector and return a CnxPort
    //  object if all is OK. If not, throw exception.
    public static CnxPort createItem(StringVector inputVec) throws CnxException {
	CnxPort body = null;
	// When the token count is outside 6..8 nothing is validated and null is returned instead of an
	// exception, so callers must check for null.
	if (inputVec.hasValidSize(CNX_ITEM_MIN_TOKENS, CNX_ITEM_MAX_TOKENS)) {
	    // The array is padded to 8 entries, so tokens[6] and tokens[7] can be indexed even when
	    // only 6 tokens were supplied.
	    String[] tokens = inputVec.getStringArray(CNX_ITEM_MAX_TOKENS);
		isCnxPortIdentifier(tokens[0]); // Port Name
		isCnxPortDim(tokens[1]);        // Primary Dimension Size
		isCnxPortDim(tokens[2]);        // Primary Dimension Base
		isCnxPortDim(tokens[3]);        // Sub-Dimension Size
		isCnxPortDim(tokens[4]);        // Sub-Dimension Base
		isCnxPortTypeIdent(tokens[5]);  // Port Type (Input/Output/Bidir)
		// An unrecognised or empty default value is not an error here; it is replaced with
		// NODEFVAL so the constructor always gets a valid value.
		try {
		    isCnxPortDefValueIdent(tokens[6], false);  // Default Value (VCC/GND/NODEFVAL)
		} catch (CnxException e) {
		    tokens[6] = CnxItemConsts.NO_DEF_VAL.toString();
		}
		// The label may be empty because optional is true, so this check never throws.
		isCnxPortLabelIdent(tokens[7], true);  // Port Label (optional)
		// Every token has been checked by this point, so the constructor's parseInt and fromString
		// calls rely on the checks above.
		body = new CnxPort(tokens);
	    }
	return body;
    }
    // Overloaded factory class method: accept individual string values and
    //  return a Cnx Port object.
    public static CnxPort createItem(String portName, int portSize, int portSizeBase, int portWidth,
			 int portWidthBase, CnxPortType portType, CnxPortSrcValue defaultValue,
			 String label) throws CnxException {
	// Transfer the individual values into a vector and call the string vector factory method
	StringVector vec = new StringVector();
	// The order here must match the token order createItem(StringVector) expects; the result can
	// still be null or throw if a value fails validation.
	vec.addElement(portName);
	vec.addElement(String.valueOf(portSize));
	vec.addElement(String.valueOf(portSizeBase));
	vec.addElement(String.valueOf(portWidth));
	vec.addElement(String.valueOf(portWidthBase));
	vec.addElement(portType.toString());
	vec.addElement(defaultValue.toString());
	vec.addElement(label);
	return createItem(vec);
    }

    public static String getCnxTypeID() {
	return CNX_ITEM_TYPE_IDENT;
    }

    public static int getCnxTypeIDHash() {
	return CnxGlobal.stringHash(CNX_ITEM_TYPE_IDENT);
    }

    public static String getCnxPortName(String portName) {
	// Text right of "@" is the bare port name, so "SUB@ST" yields "ST".
	return CnxGlobal.getRightToken(portName, "@");
    }

    // Returns the module name of a qualified port identifier.
    // For a variation (top-level or hierarchical) port, an empty string is returned.
    // For a sub-module port, the name of the sub-module is returned.
    public static String getCnxPortModule(String portName) {
	return CnxGlobal.getLeftToken(portName, "@");
    }
    
    // Returns the module name of a qualified port identifier.
    // For a variation (top-level or hierarchical) port, an empty string is returned.
    // For a sub-module port, the name of the sub-module is returned, concatenated with "@".
    public static String getCnxFullPortModule(String portName) {
	boolean isSubModDev = isSubModulePort(portName);
	String modName = getCnxPortModule(portName);
	// The "@" is appended only for sub-module ports, so variation ports give "" and "SUB@ST" gives
	// "SUB@".
	modName += isSubModDev ? "@" : "";
	return modName;
    }

    // Returns true if the portName is a variation port (top-level or hierarchical). Variation
    //  ports do not invoke a new module level.
    public static boolean isVariationPort(String portName) {
	return !CnxGlobal.hasSubstring(portName, "@");
    }

    // Returns true if the portName is a sub-module (sub-device) port. Sub-module (sub-device)
    //  ports are qualified names that indicate a new module (device file) level is invoked, and
    //  generally involve an instantiation of a sub-module.
    public static boolean isSubModulePort(String portName) {
	return CnxGlobal.hasSubstring(portName, "@");
    }

    // Port identifier validation method
    protected static void isCnxPortIdentifier(String portIdent) 
    										throws CnxException {
	// The '@' character qualifies a port name with a sub-module name
	try {
	    // A purely numeric port identifier is accepted without any identifier checks.
	    Integer.parseInt(portIdent);
	    // If the port is an integer, skip the portName check
	} catch (NumberFormatException e) {
	    try {
		CnxItem.isCnxIdentifier(getCnxPortName(portIdent));
		String modName = getCnxPortModule(portIdent);
		// The module part is checked only when "@" qualified the name; both the name and module
		// failures are reported as one port identifier error.
		if (!modName.equals("")) {
		    CnxItem.isCnxIdentifier(modName);
	    		}
		} catch (CnxException e2) {
		    throw new CnxException("Invalid Cnx port identifier (" +	     portIdent + ") encountered.");
		}
	}
    }
    
    protected static void isCnxPortDim(String portDim) throws CnxException {
	try {
	    CnxItem.isCnxNumber(portDim);
	}
	    catch (CnxException e) {
	    throw new CnxException("Invalid Cnx port dimension value (" +
				   portDim + ") encountered.");
	}
    }

    protected static void isCnxPortDefValueIdent(String defValueIdent, boolean optional) 
    												throws CnxException {
	// Because of the ||, an unknown identifier fails whatever optional is; optional only affects
	// the empty-string case.
	if (((defValueIdent.length() == 0) && !optional) ||
	 (CnxPortSrcValue.fromString(defValueIdent) == null)){
	 		
	    throw new CnxException("Invalid Cnx constant value identifier (" +
				   defValueIdent + ") encountered.");
	}
    }
    
    protected static void isCnxPortTypeIdent(String portTypeIdent) throws CnxException {
	// If portTypeIdent is an empty string, or if it isn't a proper type (Input, Output,
	//  or Bidir), throw a CnxException.
	if ((portTypeIdent.length() == 0) ||
	    (CnxPortType.fromString(portTypeIdent) == null)) {
	    throw new CnxException("Invalid Cnx port type identifier (" + portTypeIdent + ") encountered.");
	}
    }
    
    protected static void isCnxPortLabelIdent(String labelIdent, boolean optional) throws CnxException {
	if ((labelIdent.length() == 0) && !optional) {
	    throw new CnxException("Invalid Label string (labelString) encountered");
	}
    }

    // Returns the port full name, with dimension interpretation supplied
    public static String getPortFullNameString(String baseName, int size, int sizeBase,
				  int width, int widthBase) {
	return baseName + getPortDimString(size, sizeBase) + getPortDimString(width, widthBase);
    }

    // Returns the port dimension range relative to its base index (empty if the dimension is 0)
    public static String getPortDimString(int dim, int dimBase) {
	String portDim;

	if (dim == 0) portDim = "";
	else portDim = "[" + (dim + dimBase + (dim < 0 ? 1:-1)) + ".." + dimBase + "]";

	return portDim;
    }

    // Private constructor for a CnxPort
    private CnxPort (String[] tokens) {
	m_name = getCnxPortName(tokens[0]);
	m_size = Integer.parseInt(tokens[1]);
	m_sizeBase = Integer.parseInt(tokens[2]);
	m_width = Integer.parseInt(tokens[3]);
	m_widthBase = Integer.parseInt(tokens[4]);
	m_type = CnxPortType.fromString(tokens[5]);
	m_defaultValue = CnxPortSrcValue.fromString(tokens[6]);
	m_label = tokens[7];
	// The module is split off from the same qualified token as the name, so getFullName and
	// genCnxOutputLine can rebuild "module@name".
	m_module = getCnxPortModule(tokens[0]);
	// The item ID is the type identifier, which is also the key CnxStateList uses for port state
	// tables.
	m_cnxItemID = getCnxTypeID();
    }

    // Returns the declaration name of the port (module@name)
    public String getFullName() {
	return m_module + (m_module.equals("") ? "" : "@") + m_name;
    }
    
    // Return the label string
    public String getLabel() {
	return m_label;
    }
    
    // Return the port name identifier
    public String getName() {
	return m_name;
    }
    
    // Return the secondary dimension (bus) width and its base index
    public int getWidth() {
	return m_width;
    }

    public int getWidthBase() {
	return m_widthBase;
    }

    // Return the default source value
    public CnxPortSrcValue getDefaultValue() {
	return m_defaultValue;
    }

    // Return the port type (input|output|bidir)
    public CnxPortType getType() {
	return m_type;
    }
    
    // Return the module in which the port belongs (empty string if variation port)
    public String getModule() {
	return m_module;
    }
    
    // Returns true if this Cnx item object is a port (always true for this derived class)
    public boolean isCnxPort() {
	return true;
    }
    
    // Returns true if the port type is input
    public boolean isInputPort() {
	return getType().equals(CnxItemConsts.INPUT);
    }
    
    // Returns true if the port type is output
    public boolean isOutputPort() {
	return getType().equals(CnxItemConsts.OUTPUT);
    }
    
    // Returns true if the port type is bidir
    public boolean isBidirPort() {
	return getType().equals(CnxItemConsts.BIDIR);
    }

    // Returns the port full name, with dimension and width interpretations provided
    public String getPortFullNameString() {
	return getPortFullNameString(m_name, m_size, m_sizeBase, m_width, m_widthBase);
    }

    // generates a toString output line for the port.
    public String genCnxOutputLine() {
	// The fields are written in the same order createItem parses them, so the line can be read
	// back. The type identifier comes first.
	return CNX_ITEM_TYPE_IDENT + " " + m_module +
	    (m_module.equals("") ? "" : "@") +	// output "@" if the port is of a module (device)
	    m_name + " " + m_size + " " + m_sizeBase + " " + m_width + " " +
	    m_widthBase + " " + m_type + " " + m_defaultValue + " " + m_label;
    }
}
