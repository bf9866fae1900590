package altera.ipbu.flowbase.netlist;

/**
 * Class that defines the public interface for accessing the interal structures
 * of the PTF. Details of implementation can be found under the implementing
 * class -- NetlistImpl. In any case that a new section is to be added to the
 * PTF, the changes must be made three places; internally by a private access
 * interface, the base definition of access in this interface, and last under 
 * the implementation Class NetlistImpl.
 */

public interface NetlistInterface extends NetlistBaseInterface, NetlistSerializeInterface{
	
	/**
	 * Key used to register netlist listeners.
	 */
	public static final String NETLIST_LISTENER_KEY = "watch_netlist";	
	
	/**
	 * Each section accessor below matches a ptf section; a new section needs an accessor here as
	 * the class comment describes.
	 */
	public NetlistGlobalPrivateInterface getPrivateSection();

	public NetlistPortInterface getPortSection();	
	
	public NetlistConstantInterface getConstantSection();
	
	public NetlistFileInterface getFileSection();

	public NetlistBaseLibraryInterface getLibrarySection();
	
	/**
	 * Method to get the module name from the parameterized test file.
	 * @return the entity name/module name
	 */
	public String getModuleName();	
}
