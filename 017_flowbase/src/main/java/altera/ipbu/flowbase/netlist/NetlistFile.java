package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;

import java.io.File;

/**
 * The file section of the ptf contains information about all the source
 * files that are a part of the ptf. This class is basically a usertype.
 */

public class NetlistFile implements NetlistSerializeInterface{

	// Definition for use type. Constants.
	public final static int ALL = 1;
	public final static int SIMULATION = 2;
	public final static int SYNTHESIS = 3;
	/**
	 * USE_MIN and USE_MAX bound the check in createFile, so a new usage constant must lie between
	 * them or it will be rejected.
	 */
	private final static int USE_MIN = ALL;
	private final static int USE_MAX = SYNTHESIS;

	// Definition for file type. Constants.
	public final static int VHDL = 1;
	public final static int VERILOG = 2;
	public final static int AHDL = 3;
	public final static int TCL = 4;
	/**
	 * TYPE_MIN and TYPE_MAX bound the check in createFile, so 0, which getTypeFromExtension
	 * returns for an unknown extension, is rejected as a type.
	 */
	private final static int TYPE_MIN = VHDL;
	private final static int TYPE_MAX = TCL;
	
	// Definition on which folder the file belongs in. Constants.
	public final static int LIBRARY = 1;
	public final static int PROJECT = 2;
	private final static int LOCATION_MIN = LIBRARY;
	/**
	 * The upper bound is 3, one past PROJECT, so a location of 3 passes validation and later
	 * prints as "unknown" from toPtfLocation.
	 */
	private final static int LOCATION_MAX = 3;
	
	UserDataInterfaceExtension m_file = null;
	
	// PTF file keys.
	public final static String USE_KEY = "usage";
	public final static String FILETYPE_KEY = "type";
	public final static String LOCATION_KEY = "location";	
	public final static String BLACKBOX_KEY = "black_box";
	
	// Member variables
	private String m_szName;
	private int m_nType;
	private int m_nLocation;
	private int m_nUse;
	private String m_szBlackbox = null;
	
	/**
	 * Checks name, usage, type and location in that order and stops at the first failure. Fields
	 * set before the failing check keep their new values, so a failed call can leave this object
	 * partly updated.
	 */
	protected void createFile(String szName, int nLocation, int nUse, int nType, String szBlackbox) 
		throws NullPointerException, NetlistInvalidTypeException{
	    
		// do not allow null or size < 1 strings
	    if(szName == null || szName.length() < 1)
	        throw new NullPointerException("Null or empty file name");
	    
	    // set values
	    m_szName = szName;

	    // The name is assigned before this check so the exception message can include it.
	    if (nUse < USE_MIN || nUse > USE_MAX)
	        throw new NetlistInvalidTypeException(m_szName + " file has invalid usage, must be " + 
	                "all, simulation, or synthesis");

	    m_nUse = nUse;
	    
	    // Invalidate if type outside of range we support
	    if (nType < TYPE_MIN || nType > TYPE_MAX)
	    	throw new NetlistInvalidTypeException(m_szName + " file has invalid type, must be " + 
	                "vhdl, verilog, ahdl, or tcl");
	    m_nType = nType;
	    
	    // Invalidate if location outside of range we support
	    if (nLocation < LOCATION_MIN || nLocation > LOCATION_MAX)
	    	throw new NetlistInvalidTypeException(m_szName + " file has invalid location, must be " +
	    			"library or project");	    
	    m_nLocation = nLocation;
	    
	    // Blackbox can be null, stored as zero length string then
	    if (szBlackbox != null)
	    	m_szBlackbox = szBlackbox;
	    else
	    	m_szBlackbox = "";
	    
	    System.err.println("MSG NF-1 Added project file \""+m_szName+"\" Location = "+nLocation);
	}
	
	/**
	 * Extracts the last extension, if available, from szName and checks it to
	 * give the file type.
	 * @param szName -- name of the file to parse
	 * @return the type of file as an integer or 0 if not available
	 * @throws NullPointerException if szName is null
	 */
	protected int getTypeFromExtension(String szName) 
		throws NullPointerException, NetlistInvalidTypeException {
		int nDotIndex;
		String szExt = "";

	    // File class doesn't throw null pointer or anything for invalid pathnames
		File coreFile = new File(szName);
		
		String szFileName = coreFile.getName();
		nDotIndex = szFileName.lastIndexOf('.');
		// Requiring the dot after index 0 and before the last character means ".tcl" and "top."
		// yield no extension, so the method returns 0 for them.
		if (nDotIndex > 0 && nDotIndex < (szFileName.length()-1))
			szExt = szFileName.substring(nDotIndex+1).toLowerCase();
		
		// The "h" extension is counted as Verilog here, and matching is done on the lower-cased
		// extension.
		if (szExt.equals("verilog") || szExt.equals("v") || 
			szExt.equals("ver") || szExt.equals("vlog") ||
			szExt.equals("h"))
			return NetlistFile.VERILOG;
		
		if (szExt.equals("vhd") || szExt.equals("vhdl"))
			return NetlistFile.VHDL;
		
		if (szExt.equals("tdf") || szExt.equals("ahdl"))
			return NetlistFile.AHDL;
		
		if (szExt.equals("tcl"))
			return NetlistFile.TCL;
			
		return 0;
	}
	
	public NetlistFile() {
		// Does not defaultly create a file
	}
	
	public NetlistFile(String szName, int nLocation, int nUse, int nType, String szBlackbox) 
	throws NullPointerException, NetlistInvalidTypeException{
		createFile(szName, nLocation, nUse, nType, szBlackbox);
	}

	public NetlistFile(String szName, int nLocation, int nUse, int nType) 
	throws NullPointerException, NetlistInvalidTypeException{
		createFile(szName, nLocation, nUse, nType, null);
	}	
	
	/**
	 * The type comes from the extension and usage is ALL. An invalid type or location is
	 * swallowed, so the object can come back with m_nType and m_nLocation still 0 while the name
	 * is already set.
	 */
	public NetlistFile(String szName, int nLocation) 
		throws NullPointerException{
		
		try {
			createFile(szName, nLocation, ALL, getTypeFromExtension(szName),null);
		} catch (NetlistInvalidTypeException niae) {
			// an unsupported type or location is ignored
		}
	}
	
	public String getName(){
		return(m_szName);
	}

	/**
	 * Returns the file name, the same as getName.
	 */
	public String getValue(){
		return(m_szName);
	}
	
	public int getUse() {
		return(m_nUse);
	}
	
	public int getFileType() {
		return(m_nType);
	}
	
	public int getFileLocation() {
		return(m_nLocation);
	}	
	
	/**
	 * Equality is by file name only, case-insensitive, and also matches a plain String name.
	 * hashCode is not overridden, so hash-based collections will not see equal files as equal.
	 */
	public boolean equals(Object file) {
		
		if (file instanceof NetlistFile) {
			return(((NetlistFile)file).getName().equalsIgnoreCase(getName()));
			
		} else if(file instanceof String) {
			return(getName().equalsIgnoreCase((String)file));
			
		} else {
			return(false);
		}
	}
	
	/**
	 * Anything other than "simulation" or "synthesis", including null, maps to ALL.
	 */
	private int getFileUsage(String szUse){
		if(szUse != null) {
			if(szUse.equalsIgnoreCase("simulation")) {
				return(SIMULATION);
			} else if(szUse.equalsIgnoreCase("synthesis")) {
				return(SYNTHESIS);
			}
		}
		return(ALL);
	}

	/**
	 * Method to get the enumerated value for file types. These
	 * values are private
	 * @param szType - the string value for the type
	 * @return a enumerated value if szType is valid. 0 if szType is null or invalid.
	 */
	private int getFileType(String szType){
		if(szType != null) {
			if(szType.equalsIgnoreCase("vhdl")) {
				return(VHDL);
			} else if(szType.equalsIgnoreCase("verilog")) {
				return(VERILOG);
			} else if(szType.equalsIgnoreCase("ahdl")) {
				return(AHDL);
			} else if(szType.equalsIgnoreCase("tcl")) {
				return(TCL);
			} 
		}
		return(0);
	}
	
	/**
	 * A missing or unrecognised location defaults to LIBRARY rather than failing.
	 */
	private int getFileLocation(String szLoc){
		if(szLoc != null) {
			if(szLoc.equalsIgnoreCase("library")) {
				return(LIBRARY);
			} else if(szLoc.equalsIgnoreCase("project")) {
				return(PROJECT);
			} 
		}
		return(LIBRARY);
	}	
	
	/**
	 * Method to get the descriptive usage on a file.
	 * @return a string representing the usage of the file
	 */
	private String toPtfUsage(){
		if(m_nUse == SIMULATION) {
			return "simulation";
		} else if(m_nUse == SYNTHESIS) {
			return("synthesis");
		}
		return("all");
	}
	
	/**
	 * Method to get the descriptive type on a file.
	 * @return descriptive type
	 */
	private String toPtfType(){
		if(m_nType == VHDL) {
			return "vhdl";
		} else if(m_nType == VERILOG) {
			return("verilog");
		} else if(m_nType == AHDL) {
			return("ahdl");
		} else if(m_nType == TCL) {
			return("tcl");
		} 
		return("unknown");
	}

	/**
	 * Method to get the descriptive location of a file.
	 * @return descriptive location
	 */
	private String toPtfLocation(){
		if(m_nLocation == PROJECT) {
			return "project";
		} else if(m_nLocation == LIBRARY) {
			return "library";
		} 
		return("unknown");
	}	
	
	// -----------------------------------------------------------
	// 				Interface Methods
	// -----------------------------------------------------------
	
	public void serialize(UserDataInterface udi, byte nDirection, SharedObjectsInterface shObjs) throws Exception{
		if(1 == nDirection) {	
	        int nUse = getFileUsage(udi.get_data_by_path(USE_KEY));
	        int nLocation = getFileLocation(udi.get_data_by_path(LOCATION_KEY));

            String szType = udi.get_data_by_path(FILETYPE_KEY);
            int nType = getFileType(szType);
			
			// An explicit type entry takes precedence, and the extension is only consulted when
			// the type is absent or unrecognised. If both fail, createFile throws for the 0 type.
			if (nType == 0) {
				// a type was not found so we will get the type from the extension
				nType = getTypeFromExtension(udi.get_data());
			}
			
			createFile(udi.get_data(), nLocation, nUse, nType,
					udi.get_data_by_path(BLACKBOX_KEY));
		}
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
