package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;

/**
 * Compilation of methods resuming the livning of the 'NetlistPrivate's collection 
 * A private is an item named, read-only parameter that provides additional 
 * information necessary to synthesize a peripheral.  For example, 
 * implementation-dependent parameters such as the synchronous FIFO 
 * primitive that should be used is specified as a private parameter. 
 */
public interface NetlistPrivateInterface extends NetlistBasePrivateInterface {
 
    /**
     * Obtain value of a private from a specific name.
     * 
     * @param szName name of private (parameter)
     * @return String representing the value of the private
     * @exception NullPointerException thrown when the szName is null
     * @exception EntryNotFoundException thrown if the name is not found in the collection
     */
    public String getValue(String szName) throws NullPointerException, EntryNotFoundException;
    
    /**
     * Obtain the value as a String.
     * 
     * @param szName the name of the private to query
     * @return the value of the private
     * @exception NullPointerException thrown when the szName is null
     * @exception EntryNotFoundException thrown if the name is not found
     * @exception NetlistInvalidTypeException thrown if the private is not of String type
     */
    public String getStringValue(String szName)
            throws NullPointerException, EntryNotFoundException, NetlistInvalidTypeException;
    
    /**
     * Obtain the value of the private as an Integer.
     * 
     * @param szName the name of the private to query
     * @return the value of the private
     * @exception NullPointerException thrown when the szName is null
     * @exception EntryNotFoundException thrown if the name is not found
     * @exception NetlistInvalidTypeException thrown if the private is not of Integer type
     */
    public int getIntegerValue(String szName)
            throws NullPointerException, EntryNotFoundException, NetlistInvalidTypeException;
    
    /**
     * Obtain the value of the private as a boolean.
     * 
     * @param szName the name of the private to query
     * @return the value of the private
     * @exception EntryNotFoundException thrown if the name is not found
     * @exception NetlistInvalidTypeException thrown if the private is not of Boolean type
     */
    public boolean getBooleanValue(String szName) 
    		    throws EntryNotFoundException, NetlistInvalidTypeException;
    
    /**
     * Obtain value of a private from a specific name or default value.
     * 
     * @param szName name of private (parameter)
     * @param szDefault value to be returned as default
     * @return String representing the value of the private, default value if not found
     */
    public String getValue(String szName, String szDefault);
    
    /**
     * Obtain the value as a String.
     * 
     * @param szName the name of the private to query
     * @param szDefault default value to be returned
     * @return the value of the private, default if not found or wrong type
     */
    public String getStringValue(String szName, String szDefault);
    
    /**
     * Obtain the value of the private as an Integer.
     * 
     * @param szName the name of the private to query
     * @param nDefault default value to be returned
     * @return the value of the private, default if not found or wrong type
     */
    public int getIntegerValue(String szName, int nDefault);
    
    /**
     * Obtain the value of the private as a boolean.
     * 
     * @param szName the name of the private to query
     * @param bDefault default value to be returned
     * @return the value of the private, default if not found or wrong type
     */
    public boolean getBooleanValue(String szName, boolean bDefault);
   
}
