package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;

/**
 * The port section of the ptf contains information about all the unconnected
 * i/o specified in the file, this is used for transmittion ports.
 */

public class NetlistPort implements NetlistSerializeInterface {

	// Type of port definition. Constants.
	private final static int TYPE_MIN = 1;
	public final static int INPUT = 1;
	public final static int OUTPUT = 2;
	public final static int BIDIR = 3;
	private final static int TYPE_MAX = BIDIR;

	// Port connection definition. Constants.
	private final static int DEFAULT_MIN = -1;
	public final static int NODEFVAL = -1;
	public final static int GND = 0;
	public final static int VCC = 1;
	private final static int DEFAULT_MAX = VCC;

	// Connect names for ground and pull up
	public final static String GND_STRING = "gnd";
	public final static String VCC_STRING = "vcc";
	
	// Port width limitation definition. Constants.
	private final static int WIDTH_MIN = 0;
	/**
	 * This is the upper limit for each width index, checked on both the high and the low index in
	 * createPort.
	 */
	private final static int WIDTH_MAX = 2048;

	// PTF file keys.
	public final static String TYPE_KEY = "direction";
	public final static String WIDTH_KEY = "width";
	public final static String HWIDTH_KEY = "high_width";
	public final static String LWIDTH_KEY = "low_width";
	public final static String CONNECT_KEY = "connect_to";
	public final static String DESCRIPTION_KEY = "description";
	public final static String DEFAULT_KEY = "default";
	public final static String INVERT_KEY = "invert";
	
	public final static String PTF_INPUT = "INPUT";
	public final static String PTF_OUTPUT = "OUTPUT";
	public final static String PTF_BIDIR = "BIDIR";
	
	// Member variables
	private String m_szName;
	/**
	 * An object made with the no-arg constructor keeps these defaults until serialize fills it.
	 */
	private int m_nDirection = INPUT;
	private boolean m_bAlignment = false;
	private int m_nHighWidth = 0;
	private int m_nLowWidth = 0;
	private String m_szDescription = null;
	private int m_nDefVal = NODEFVAL;
	private boolean m_bInvert = false;
	private String m_szConnectName = null;

	
	/**
	 * This rejects a bad name or direction with an exception and widths outside 0..2048 also
	 * throw. An out-of-range default value is quietly replaced with NODEFVAL instead. The high
	 * index is not required to be greater than or equal to the low index.
	 */
	protected void createPort(String szName, int nDirection, 
							  int nHighWidth, int nLowWidth, int nDefVal, 
							  boolean bInvert, String szConnectName,
							  String szDescription) 
		throws NullPointerException, NetlistInvalidWidthException, NetlistInvalidTypeException{
		
		// do not allow null or size < 1 strings
	    if(szName == null || szName.length() < 1)
	        throw new NullPointerException("Port name can't be null or empty string");

	    m_szName = szName;

	    
	    // Invalidate if type outside of range we support
	    if (nDirection < TYPE_MIN || nDirection > TYPE_MAX)
	    	throw new NetlistInvalidTypeException("Port direction has to be between 1-3 for input, output & bidir");
	    m_nDirection = nDirection;

	    if((nHighWidth < WIDTH_MIN || nHighWidth > WIDTH_MAX) ||
	       (nLowWidth < WIDTH_MIN || nLowWidth > WIDTH_MAX))
	        throw new NetlistInvalidWidthException("Port width has to be between 0-2048");
	
	    m_nHighWidth = nHighWidth;
	    m_nLowWidth = nLowWidth;
	    
	    // A default value is treated leniently, unlike direction and width: it is coerced rather
	    // than thrown.
	    if(nDefVal < DEFAULT_MIN || nDefVal > DEFAULT_MAX)
	    	nDefVal = NODEFVAL;
	    m_nDefVal = nDefVal;
	    
	    // Connection Name cannot be null, if it is use szName
	    if(szConnectName == null || szConnectName.length() <= 0)
	    	szConnectName = m_szName;
	    m_szConnectName = szConnectName;
	    
	    // Description can be null
	    m_szDescription = szDescription;
	    
	    m_bInvert = bInvert;
	}	
	
	public NetlistPort() {
		// Does not create a default port if nothing is passed in
	}
	
	public NetlistPort(String szName, int nDirection, 
			int nHighWidth,  int nLowWidth, int nDefVal, 
			boolean bInvert, String szConnectName,
			String szDescription)
		throws NullPointerException, NetlistInvalidWidthException, NetlistInvalidTypeException {

		// This flag is set before createPort so it holds even if createPort throws partway.
		m_bAlignment = true;
		createPort(szName, nDirection, nHighWidth, nLowWidth, nDefVal, bInvert, szConnectName, szDescription);
	}
	
	public NetlistPort(String szName, int nDirection, int nWidth, int nDefVal, boolean bInvert,
			String szConnectName, String szDescription) 
	throws NullPointerException, NetlistInvalidWidthException, NetlistInvalidTypeException{

		m_bAlignment = false;
		// A plain width converts to a range with its top at nWidth-1 and its bottom at 0. For
		// example, a width of 8 gives [7..0]. A width of 0 or below gives [0..0], which is 1 bit.
		createPort(szName, nDirection, (nWidth>0? nWidth-1 : 0), 0, nDefVal, bInvert, szConnectName, szDescription);
	}
	
	/**
	 * Create a new netlist port with only a name and type. Connect name
	 * will be equal to name. Default value will be nodefval
	 * @param szName name of the port
	 * @param nDirection type of the port: must be between 1 and 3
	 * @throws NullPointerException if the port name is a zero length string
	 * @throws NetlistInvalidTypeException if the direction is out of bounds
	 */
	public NetlistPort(String szName, int nDirection)
		throws NullPointerException, NetlistInvalidTypeException{
		
		try {
			m_bAlignment = false;
			// Both widths are 0 and within range, so the width exception cannot be thrown from
			// this call.
			createPort(szName, nDirection, 0, 0, NODEFVAL, false, szName, null);
			
		} catch (NetlistInvalidWidthException niwe){
			// will not happen
		}
	}

	public NetlistPort(String szName, int nDirection, String szConnectName)
		throws NullPointerException, NetlistInvalidTypeException{
		
		try {
			m_bAlignment = false;
			createPort(szName, nDirection, 0, 0, NODEFVAL, false, szConnectName, null);
			
		} catch (NetlistInvalidWidthException niwe){
			// will not happen
		}
	}	
	
	/**
	 * Create a new netlist port with minimum input. Only the name type and width is given
	 * to create the netlist port. Connect name will equal the port name. Default value will
	 * be nodefval.
	 * 
	 * @param szName  name of the port
	 * @param nDirection  type of port: must be between 1 and 3
	 * @param nWidth width of the port: must be between 0 and 2048
	 * @throws NullPointerException if the port name is a zero length string
	 * @throws NetlistInvalidWidthException if the width is out of bounds
	 * @throws NetlistInvalidTypeException if the direction is out of bounds
	 */
	public NetlistPort(String szName, int nDirection, int nWidth) 
		throws NullPointerException, NetlistInvalidWidthException, NetlistInvalidTypeException{
		
		this(szName,nDirection,nWidth,NODEFVAL,false,szName,null);
	}

	public NetlistPort(String szName, int nDirection, int nWidth, String szConnectName) 
		throws NullPointerException, NetlistInvalidWidthException, NetlistInvalidTypeException{
		this(szName,nDirection,nWidth,NODEFVAL,false,szConnectName,null);
	}
	
	/**
	 * Create a new netlist port with minimum input. Only the name type, high and low width is given
	 * to create the netlist port. Connect name will equal the port name. Default value will
	 * be nodefval.
	 * 
	 * @param szName  name of the port
	 * @param nDirection  type of port: must be between 1 and 3
	 * @param high_width high index of the port: must be between 0 and 2048
	 * @param low_width low index of the port: must be between 0 and 2048
	 * @throws NullPointerException if the port name is a zero length string
	 * @throws NetlistInvalidWidthException if the width is out of bounds
	 * @throws NetlistInvalidTypeException if the direction is out of bounds
	 */
	public NetlistPort(String szName, int nDirection, int high_width,  int low_width) 
		throws NetlistInvalidTypeException, NullPointerException, NetlistInvalidWidthException
	{
		this(szName, nDirection, high_width, low_width, NODEFVAL, false, szName, null);
	}

	/**
	 * Create a new netlist port with minimum input. Only the name type, high and low width and
	 * connect name is given to create the netlist port. Default value will be nodefval.
	 * 
	 * @param szName  name of the port
	 * @param nDirection  type of port: must be between 1 and 3
	 * @param high_width high index of the port: must be between 0 and 2048
	 * @param low_width low index of the port: must be between 0 and 2048
	 * @param szConnectName name the port connects to, the port name if null or empty
	 * @throws NullPointerException if the port name is a zero length string
	 * @throws NetlistInvalidWidthException if the width is out of bounds
	 * @throws NetlistInvalidTypeException if the direction is out of bounds
	 */
	public NetlistPort(String szName, int nDirection, int high_width,  int low_width, String szConnectName) 
		throws NetlistInvalidTypeException, NullPointerException, NetlistInvalidWidthException
	{
		this(szName, nDirection, high_width, low_width, NODEFVAL, false, szConnectName, null);
	}	
	
	public String getName(){
		return(m_szName);
	}

	public int getType(){
		return(m_nDirection);
	}
	
	public int getHighWidth(){
		return(m_nHighWidth);
	}
	
	public int getLowWidth(){
		return(m_nLowWidth);
	}
	
	public int getDefaultValue(){
		return(m_nDefVal);
	}

	public String getConnectPortName(){
		return(m_szConnectName);
	}
	
	/**
	 * Equality is by port name, case-insensitive, and also matches a String. hashCode follows
	 * the same case-insensitive name.
	 */
	public boolean equals(Object port) {
		if (port instanceof NetlistPort) {
			return(((NetlistPort)port).getName().equalsIgnoreCase(getName()));
			
		} else if(port instanceof String) {
			return(getName().equalsIgnoreCase((String)port));
			
		} else {
			return(false);
		}
	}
	
	public int hashCode() {
		int nHash = 0;
		if (m_szName != null) {
			for (int i = 0; i < m_szName.length(); i++) {
				nHash = 31 * nHash + Character.toLowerCase(Character.toUpperCase(m_szName.charAt(i)));
			}
		}
		return(nHash);
	}
	
	/**
	 * Return bit width of port
	 * @return high width minus low width plus one
	 */
	public int getWidth() {
		// Inclusive range. For example, [7..0] gives 8 and [3..3] gives 1. The result can be zero
		// or negative if the low index exceeds the high index.
		return getHighWidth() - getLowWidth() + 1;
	}

	/**
	 * Is this port an alignment port:
	 * 	 -- default port definition will contain high and low width information and connect name 
	 * 		that has to be broken down into every port connection
	 * 
	 * @return true if alignment port, false otherwise
	 */
	public boolean isAlignmentPort() {
		return m_bAlignment;
	}

	public String toString(){
		StringBuffer szString = new StringBuffer(getName()); 

		// Alignment ports always show their range. For example, an alignment port with a 1-bit
		// width still prints as "a[0..0]". A plain 1-bit port prints as just its name.
		if(isAlignmentPort() || getWidth() > 1) {
			szString.append("[");
			szString.append(String.valueOf(getHighWidth()));
			szString.append("..");
			szString.append(String.valueOf(getLowWidth()));
			szString.append("]");
		} 
		
		return(szString.toString());
	}
	
	/**
	 * Method to get the description to this port.
	 * @return zero length string if the ptf description entry doesn't exist, and the
	 * 	description if it does.
	 */
	public String getDescription() {
		return(m_szDescription != null? m_szDescription : "");
	}
	
	// -------------------------------------------------------------------
	//            Support for alignment port break down functions
	// -------------------------------------------------------------------
	
	/**
	 * Is this port grounded, based on the connect port?
	 * @return true if this port is supposed to pulled to ground
	 */
	public boolean isGrounded() {
		if (getConnectPortName().equalsIgnoreCase(GND_STRING)) {
			return true;
		} 
		return false;
	}

	/*
	 * Should a port be set to a number
	 */
	public boolean isSet(){
		// A connect name that is numeric means the port is tied to a constant value.
		if(StaticValues.isNumber(getConnectPortName())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Is this port pulled up, based on the connect port?
	 * @return true if this port is supposed to be pulled up
	 */
	public boolean isPulledUp() {
		if (getConnectPortName().equalsIgnoreCase(VCC_STRING)) {
			return true;
		} 
		return false;
	}


	/**
	 * True only when the connect name is not vcc, gnd or a number and the port is not inverted,
	 * meaning it is routed to another port by name.
	 */
	public boolean isPulledOut() {
		if( !isPulledUp() && !isGrounded() && !isSet() && !isInverted()){
			return(true);
		}
		return(false);
	}
	
	public boolean isInverted() {
		return m_bInvert;
	}
	
	public String getTypeAsString(){
        if(getType() == INPUT) {
            return(NetlistPort.PTF_INPUT);
        } else if(getType() == OUTPUT) {
            return(NetlistPort.PTF_OUTPUT);
        }
        // Any direction other than INPUT or OUTPUT is written as BIDIR.
        return(NetlistPort.PTF_BIDIR);
	}
	
	public String getTypeAsSOPCBuilderString() {
        if(getType() == INPUT) {
            return "input";
        } else if(getType() == OUTPUT) {
            return "output";
        }
        return "inout";
	}
	
	// -----------------------------------------------------------
	// 				Interface Methods
	// -----------------------------------------------------------
	
	public void serialize(UserDataInterface udi, byte nDirection, SharedObjectsInterface shObjs) throws Exception{
		if(1 == nDirection) {
            
		    UserDataInterfaceExtension data = (udi instanceof UserDataInterfaceExtension)?(UserDataInterfaceExtension)
		            udi: new UserDataInterfaceExtension(udi,null);

		    /*
		     * Alignment port concept: we are going to use the same class and overload the width information.
		     * A port with a high width entry is an alignment port.
		     */
            m_bAlignment = data.get_child_by_path(HWIDTH_KEY) != null;
            if( isAlignmentPort()){
		    
		        createPort(data.get_data(), 
						   getPortType(data.get_data_by_path(TYPE_KEY)),
						   data.get_int_data_by_path(HWIDTH_KEY),
						   data.get_int_data_by_path(LWIDTH_KEY),
						   getPortDefaultValue(data.get_data_by_path(DEFAULT_KEY)),
						   data.get_boolean_data_by_path(INVERT_KEY),						   	 
						   data.get_data_by_path(CONNECT_KEY),
						   data.get_data_by_path(DESCRIPTION_KEY));

                            
			} else {
				// A missing width defaults to 1, which gives [0..0]. A width of 0 gives a high
				// index of -1, which createPort rejects.
				createPort(data.get_data(), 
						   getPortType(data.get_data_by_path(TYPE_KEY)),
						   data.get_int_data_by_path(WIDTH_KEY,1)-1,
						   0,
						   getPortDefaultValue(data.get_data_by_path(DEFAULT_KEY)),						 
						   data.get_boolean_data_by_path(INVERT_KEY),							 
						   data.get_data_by_path(CONNECT_KEY),
						   data.get_data_by_path(DESCRIPTION_KEY));			
			}
			
		} else {
		    UserDataInterface udi_port = udi.get_section_by_path("PORT " + getName());
			udi_port.add_child_data(TYPE_KEY,getTypeAsString());
			udi_port.add_child_data(CONNECT_KEY,getConnectPortName());
			// A port with no default is written as "NODEFVAL". On reading back,
			// getPortDefaultValue maps it to NODEFVAL.
			udi_port.add_child_data(DEFAULT_KEY,toPtfDefaultValue());
			if(isAlignmentPort()) {
                udi_port.add_child_data(HWIDTH_KEY,getHighWidth()+"");
                udi_port.add_child_data(LWIDTH_KEY,getLowWidth()+"");
			} else {
                udi_port.add_child_data(WIDTH_KEY,getWidth()+"");
			}
			
                // only add the second entry if the port is inverted to keep the ptf
                // clean
			if(isInverted()){
                udi_port.add_child_data(INVERT_KEY, StaticValues.getBinaryBoolean(isInverted()));
			}
			
			// getDescription never returns null, so the description entry is always written, and
			// it is empty when there is none.
			if(getDescription() != null) {
                udi_port.add_child_data(DESCRIPTION_KEY,getDescription());
			}
		}
	}
	
	/**
	 * Method to get the port type from string format
	 * @param szType -- ptf string type
	 * @return int used by Netlist to tell the type of the port
	 */
	protected int getPortType(String szType) {
		if(szType != null) {
			if(szType.equalsIgnoreCase(PTF_OUTPUT)) {
				return OUTPUT;
			} else if(szType.equalsIgnoreCase(PTF_BIDIR)) {
				return BIDIR;
			}
		} 
		// A missing or unrecognised direction defaults to INPUT instead of raising an error.
		return INPUT;
	}
	
	protected int getPortDefaultValue(String szDef) {
		if(szDef != null) {
			if(szDef.equalsIgnoreCase(GND_STRING)) {
				return GND;
			} else if(szDef.equalsIgnoreCase(VCC_STRING)) {
				return VCC;
			}
		} 
		return NODEFVAL;
	}	
	
	protected String toPtfDefaultValue() {
        if(getDefaultValue() == VCC) {
            return(VCC_STRING);
        } else if(getDefaultValue() == GND) {
            return(GND_STRING);
        } 
        
        return("NODEFVAL");
	}
	
	
	/**
	 * Method to provide support of access objects in plugins for next gen.
	 */	
	public Object getNextGenerationObject(String szEntry){
		if(szEntry.equalsIgnoreCase("NetlistSerializeInterface")) {
			return((NetlistSerializeInterface)this);
		} 
		return(null);
	}
}
