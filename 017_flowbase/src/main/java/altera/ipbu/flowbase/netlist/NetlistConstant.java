package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;

/**
 * Named constant of type STRING, INTEGER or HDL_VECTOR; for vectors m_szValue mirrors the
 * HdlVector value, and equality goes by name only.
 */
public class NetlistConstant
    implements NetlistSerializeInterface {
	
	//--- STATIC CONSTANTS ------------------------------------------------//
    UserDataInterfaceExtension m_constant = null;

    // property tree keys
    public static final String TYPE_KEY = "type";
    public static final String VALUE_KEY = "value";
    public static final String VHDLTYPE_KEY = "vhdl_type";
    public static final String RADIX_KEY = "radix";
    public static final String WIDTH_KEY = "width";

	/**
	 * TYPE_MIN and TYPE_MAX bound the type codes STRING=1 to HDL_VECTOR=3.
	 */
	private static final int TYPE_MIN			= 1;	

	//  constant type definitions
	public static final int STRING 	  = 1;
	public static final int INTEGER   = 2;
	public static final int HDL_VECTOR= 3;
    
    public static final String PTF_HDL_VECTOR = "HDL_VECTOR";
    public static final String PTF_STRING = "STRING";
    public static final String PTF_INTEGER = "INTEGER";
	

	private static final int TYPE_MAX			= 3;

	/**
	 * Radix codes match HdlVector's HEX, DECIMAL and BINARY values, so they can be passed straight
	 * through.
	 */
	private static final int RADIX_MIN			= 1;	
	public static final int HEX	    = 1;
	public static final int DECIMAL = 2;
	public static final int BINARY  = 3;
	private static final int RADIX_MAX			= 3;

	private static final int WIDTH_MIN			= 1;	
	private static final int WIDTH_MAX			= 1024;


	
	//--- DATA MEMBERS ----------------------------------------------------//
	private String			m_szName;		// name of the constant
	private int 			m_nType;			// type of constant

	private String			m_szValue	= null;	// constant value
	private HdlVector		m_hdlValue	= null;	// Hdl vector constant value

	//--- CONTRUCTOR ------------------------------------------------------//
	/**
	 * NetlistConstant
	 * 
	 * @param szName String
	 * @param nType int
	 * @param szValue String
	 * @param hdlValue HdlVector
	 * @throws NullPointerException
	 * @throws NetlistInvalidTypeException
	 */
	protected void createConstant(String szName,
							 int nType,
							 String szValue, HdlVector hdlValue)
			throws NullPointerException, NetlistInvalidTypeException
	{
		if(szName == null || szName.length() < 1)
			throw new NullPointerException("Null or empty constant name");

		// name can't change
		m_szName = szName;

		if(nType < TYPE_MIN || nType > TYPE_MAX)
			throw new NetlistInvalidTypeException(m_szName + 
					" constant has invalid type, supports STRING '1', "+
					"INTEGER '2' or HDL_VECTOR '3'");
		
		m_nType = nType;

		// Non-vector types need szValue; vectors need hdlValue. An empty string is accepted here.
		if((nType !=  HDL_VECTOR && szValue == null)  || 
		   (nType == HDL_VECTOR && hdlValue == null))
			throw new NullPointerException("Null value assigned to constant "+
										   m_szName);

		
		// Vector is already validate in HdlVector member 
			m_hdlValue = hdlValue;
			// Same as HdlvecVector but included for coding simplicity
			if(hdlValue != null)
				m_szValue = hdlValue.getValue();
			else
				m_szValue = szValue;

	}

	/** Default constructor */		
	public NetlistConstant()
	{}

	/** */
	public NetlistConstant(String szName, int type, String value)
		throws NullPointerException, NetlistInvalidTypeException 
	{
		createConstant(szName, type, value, null);
	}

	/** */
	public NetlistConstant(String szName, int value)
		throws NullPointerException
	{
		// The type is a valid constant, so the exception cannot occur and is swallowed.
		try { createConstant(szName, INTEGER, String.valueOf(value), null); }
		catch(NetlistInvalidTypeException nite) {};
	}

	/** */
	public NetlistConstant(String szName, String szValue)
		throws NullPointerException
	{
		try { createConstant(szName, STRING, szValue, null); }
		catch(NetlistInvalidTypeException nite) {};
	}

	/** */		
	public NetlistConstant(String szName, HdlVector hdlValue)
		throws NullPointerException
	{
		try { createConstant(szName, HDL_VECTOR, null, hdlValue); }
		catch(NetlistInvalidTypeException nite) {};
	}
	
	/**
	 * Cloning constructor.
	 * 
	 * @param source NetlistConstant
	 * @param value int
	 * @throws NetlistInvalidTypeException
	 */	
	public NetlistConstant(NetlistConstant source, int value)
		throws NetlistInvalidTypeException
	{
		// Copy first, then the type checks. getRadix on a non-vector throws, but the &&
		// short-circuits that case.
		this(source);

		if(getType() == STRING)
            throw new NetlistInvalidTypeException(getName() + 
                    " can't set a integer value to String constant");
		  
		// Not allow to assign decimal value to hex or binary vector constants
		if(getType() == HDL_VECTOR && getRadix() != DECIMAL)
            throw new NetlistInvalidTypeException(getName() + 
                    " can't set a integer value to Hex or Binary vector constant");
		// A HdlVector constructor failure is reported as a NetlistInvalidTypeException.
		try {
			m_szValue = String.valueOf(value);
			// for vector constant set atleast width and radix
			if(getType() == HDL_VECTOR)
			{
				m_hdlValue = new HdlVector(m_szValue, m_hdlValue.getRadix(), 
										   m_hdlValue.getWidth(),
                                           m_hdlValue.getVHDLType());
				m_szValue = m_hdlValue.getValue();
			} 
		} catch(Exception nfe){
			throw new NetlistInvalidTypeException(getName() +
					" can't set vector value: " + nfe.getMessage());
		}
	}

	/**
	 * Cloning constructor.
	 * 
	 * @param source NetlistConstant
	 * @param value String
	 * @throws NullPointerException
	 * @throws NetlistInvalidTypeException
	 */	
	public NetlistConstant(NetlistConstant source, String value)
		throws NullPointerException, NetlistInvalidTypeException
	{
		this(source);

		// Null or empty values are rejected before the type check.
		if(value == null || value.length() < 1)
			throw new NullPointerException("Can't set a null or empty " +
										   "string value to constant");
		
		if(getType() == INTEGER || 
		   (getType() == HDL_VECTOR && getRadix() == DECIMAL))
			throw new NetlistInvalidTypeException(getName() +
					" is not a String or Hex/Binary vector constant to set String value");

		// Hex or binary input is re-truncated by HdlVector to the old width; any exception is
		// reported as a NetlistInvalidTypeException.
		try 
		{ 
			m_szValue = value;
			// for vector constant set the hdl vector value
			if(getType() == HDL_VECTOR)
			{
				m_hdlValue = new HdlVector(m_szValue, m_hdlValue.getRadix(), 
										   m_hdlValue.getWidth(),
                                           m_hdlValue.getVHDLType());
				m_szValue = m_hdlValue.getValue();
			}
		}
		catch(Exception  nfe){
			throw new NetlistInvalidTypeException(getName() +
					" can't set vector value: " + nfe.getMessage());
		}
		
	}

	/**
	 * Cloning constructor.
	 * 
	 * @param constant NetlistConstant
	 */
	protected NetlistConstant(NetlistConstant constant)
	{
		m_szName	= constant.m_szName;
		m_szValue	= constant.m_szValue;
		m_nType 	= constant.m_nType;

		// Do we need to clone
		// wouldn't hdlVector take care of it self?
		if(constant.m_hdlValue != null)
			m_hdlValue = new HdlVector(constant.m_hdlValue);
		else
			m_hdlValue = null;

		// not the hdl value may have been set to null so check
		// TODO: do we need also to update m_szValue to null
        if(m_hdlValue != null)
            m_szValue	= m_hdlValue.getValue();
	}

	//--- ACCESSORS ------------------------------------------------------//
	
	/**
	 * getName
	 * 
	 * @return String
	 */
	public String getName()
	{
		return m_szName;
	}
	
	/**
	 * getType
	 * 
	 * @return int
	 */
	public int getType()
	{
	   return m_nType;
	}
	
	/**
	 * getBooleanValue
	 * 
	 * @return boolean
	 * @throws NumberFormatException
	 */
	public boolean getBooleanValue() throws NumberFormatException
	{
		return StaticValues.getBoolean(getValue());
	}

	/**
	 * getIntegerValue
	 * 
	 * @return int
	 */
	public int getIntegerValue() throws NetlistInvalidTypeException
    {
		// Not allowed to access this value for hex or binary vectors: the
		// m_szValue is set with the HdlVector getValue in that radix
        if(getType() == STRING || 
          (getType() == HDL_VECTOR && getRadix() != DECIMAL))
            throw new NetlistInvalidTypeException(getName() +
                    " is not an Integer or Decimal vector constant");
            
		return Integer.parseInt(getValue());
	}
	
	/**
	 * getStringValue
	 * 
	 * @return String
	 */
	public String getStringValue()
	{
		return getValue();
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

	/**
	 * getHdlVector
	 * 
	 * @return HdlVector
	 */
	public HdlVector getHdlVector() throws NetlistInvalidTypeException
	{
		if(getType() != HDL_VECTOR)
            throw new NetlistInvalidTypeException(getName() +
            " is not a vector constant");
            
		return m_hdlValue;		
	}
    
    /**
     * Gets the radix for the vector type, throws exception if not a vector
     * @return
     */
    public int getRadix() throws NetlistInvalidTypeException {
        
        if(getType() != HDL_VECTOR)
            throw new NetlistInvalidTypeException(getName() +
            " is not a vector constant");
            
        // A vector constant always has a non-null m_hdlValue after createConstant, so this cannot
        // throw NullPointerException in that case.
        return m_hdlValue.getRadix();        
    }
    
    /**
     * Gets the width for the vector type, throws exception if not a vector
     * @return
     */
    public int getWidth() throws NetlistInvalidTypeException {
        
        if(getType() != HDL_VECTOR)
            throw new NetlistInvalidTypeException(getName() +
            " is not a vector constant");
            
        return m_hdlValue.getWidth();        
    }
	
	/**
	 * equals
	 * 
	 * @param source Object
	 * @return boolean
	 */
	public boolean equals(Object constant)
	{
		if(constant instanceof NetlistConstant)
		{
			return ((NetlistConstant)constant).getName().equalsIgnoreCase(getName());
		} 
		else if(constant instanceof String)
		{
			return getName().equalsIgnoreCase((String)constant);
		}

		return false;
	} 
	
	// Added to support Cnx File Constants
	public String getCnxType()
	{
	    // Only INTEGER maps to NUMERIC; vectors are written as STRING.
	    if(getType() == INTEGER)
	       return "NUMERIC";
	    else
	       return "STRING";   
	}

	/** Returns the constant value prefix for a Cnx format file,
	 *  for example a hex vector constant with Width 32
	 *  the prefix returned is ":H:32:"
	 *  @return the prefix that goes in front of the constant value
	 *  for a Cnx format file
	 */
	protected String getCnxPrefix()
	{
	    String szPrefix = "";

	    // Non-vectors get an empty prefix because getRadix throws and the exception is swallowed.
	    try
	    {
	        if(getRadix() == HEX)
	            szPrefix = ":H:"+ getWidth()+":";
	        else if(getRadix() == DECIMAL)
	            szPrefix = ":D:"+ getWidth()+":";
	        else if(getRadix() == BINARY)
	    		szPrefix = ":B:"+ getWidth()+":";
	    }
	    catch(NetlistInvalidTypeException nite)
	    {}

		return szPrefix;
	}
	
	/** Returns the constant value suffix for a Cnx format file,
	 *  for example a STD_LOGIC_VECTOR vector constant
	 *  the suffix returned is ":V"
	 *  @return the suffix that goes after the constant value
	 *  for a Cnx format file
	 */
	protected String getCnxSuffix()
	{
		String szPrefix = "";
        
        try
        {
            // Compares against the canonical constants, which is sound because getVHDLType always
            // returns one of them.
            if(getHdlVector().getVHDLType().equals(HdlVector.VHDL_INTEGER))
                szPrefix = ":I";
            else if(getHdlVector().getVHDLType().equals(HdlVector.VHDL_NATURAL))
                szPrefix = ":N";   
            else
                szPrefix = ":V";
        }
        catch(NetlistInvalidTypeException nite)
        {}

		return szPrefix;
	}

	/** Returns the constant value for a Cnx format file,
	 *  for example a hex STD_LOGIC_VECTOR constant of width 8 and value FF
	 *  returns ":H:8:FF:V"; non vector constants return only the value
	 *  @return the value for this constant in a Cnx format file
	 */
    public String getCnxValue()
    {
        // e.g. hex width 8 value FF with STD_LOGIC_VECTOR gives ":H:8:FF:V"; a STRING constant
        // gives just its value.
        return getCnxPrefix() + getValue() + getCnxSuffix();
    }
    
    /**
     * Only NetlistSerializeInterface resolves to this object; any other id gives null, and a null
     * id throws NullPointerException.
     */
    public Object getNextGenerationObject(String id) { 
        if (id.equalsIgnoreCase("NetlistSerializeInterface")) {
            return this;
        }
        return null;
    }

    // Update property tree from the Object
    public void serialize(UserDataInterface node, byte action, SharedObjectsInterface objects) throws Exception {
       
       // action 1 reads the constant from the node, otherwise it is written to it
       if (1 == action){
           
           // An unknown or missing type string falls back to STRING.
           int type = getConstantType(node.get_data_by_path(TYPE_KEY));

           if (HDL_VECTOR == type){
               
               // A missing width defaults to 1 and a missing radix to HEX, so a long hex value is
               // truncated to its last digit.
               HdlVector hdl_vec = new HdlVector(node.get_data_by_path(VALUE_KEY),
                                                 getHdlVectorRadix(node.get_data_by_path(RADIX_KEY)), 
                                                 StaticValues.getInteger(node.get_data_by_path(WIDTH_KEY), 1),
                                                 node.get_data_by_path(VHDLTYPE_KEY));
               // The constant name is the node's own data, not a child key.
               createConstant(node.get_data(),type, null, hdl_vec);
           }  else {
               createConstant(node.get_data(),type, node.get_data_by_path(VALUE_KEY), null);
           }
       } else {
           // Each constant is written under a section named "CONSTANT " plus its name; reading
           // uses the node's data as the name, so the two sides must match.
           UserDataInterface udi_constant = node.get_section_by_path("CONSTANT "+getName());
           udi_constant.add_child_data(VALUE_KEY, getValue());
           udi_constant.add_child_data(TYPE_KEY, toPtfType());
           
           // vector constants also store radix, width and vhdl type
           if (getType() == HDL_VECTOR){
               udi_constant.add_child_data(RADIX_KEY, toPtfRadix());
               udi_constant.add_child_data(WIDTH_KEY, ""+getWidth());
               udi_constant.add_child_data(VHDLTYPE_KEY, getHdlVector().getVHDLType());
           } 
           
       }
       
    }

    
    /**
     * Accepts "NUMERIC" as well, so Cnx type names read back as INTEGER.
     */
    protected int getConstantType(String szType){
        
        if (szType != null){
            
            if (szType.equalsIgnoreCase(PTF_HDL_VECTOR))
                return HDL_VECTOR;
            if (szType.equalsIgnoreCase(PTF_INTEGER) || szType.equalsIgnoreCase("NUMERIC"))
                return INTEGER;             
        }
               
        return STRING;
    }
    
    
    protected String toPtfRadix() throws Exception {
        
       if (getRadix() == HEX)
           return HdlVector.PTF_HEX;
       if (getRadix() == DECIMAL)
           return HdlVector.PTF_DECIMAL;
       
       // Anything other than HEX or DECIMAL is written as BINARY.
       return HdlVector.PTF_BINARY;     
    }
    
    protected String toPtfType() {
        
       if (getType() == HDL_VECTOR)
           return PTF_HDL_VECTOR;
       if (getType() == INTEGER)
           return PTF_INTEGER;
       
       return PTF_STRING;
    }
    
    protected int getHdlVectorRadix(String szRadix){
        
        if (szRadix != null){
            
            if (szRadix.equalsIgnoreCase(HdlVector.PTF_HEX))
                return HEX;
            if (szRadix.equalsIgnoreCase(HdlVector.PTF_DECIMAL))
                return DECIMAL;                            
            if (szRadix.equalsIgnoreCase(HdlVector.PTF_BINARY))
                return BINARY;
        }
       
        // A null or unknown radix reads as HEX.
        return HEX;
    }
}
