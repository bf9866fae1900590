package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

/**
 * Interface class defining the forms of access to the file information in
 * a psource system.
 */

public interface NetlistFileInterface extends NetlistBaseFileInterface {
	
	/**
	 * Method to get the use key for a netlist file. List of use keys
	 * are: USE_SIMULATION, USE_SYNTHESIS, USE_ALL
	 * @param szName -- name of the file to look for
	 * @return the use key of the file
	 * @throws NullPointerException -- szName is null
	 * @throws EntryNotFoundException -- szName was not found in the file section.
	 */
	public String getValue(String szName) throws NullPointerException, EntryNotFoundException;
	
	/**
	 * Method to get the use key for a netlist file. List of use keys
	 * are: USE_SIMULATION, USE_SYNTHESIS, USE_ALL
	 * @param szName -- name of the file to look for
	 * @return the use key of the file, or the szDefValue
	 * @throws NullPointerException -- szName is null
	 */	
	public String getValue(String szName, String szDefValue);	
}
