package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.SharedAccessInterface;

/**
 * Contains information for all the top level PRIVATE entries in the ptf.
 */
public interface NetlistGlobalPrivateInterface extends NetlistPrivateInterface, SharedAccessInterface{
	
	// Constants for function access
	public static final String WATCH_NAMESPACE_SECTION = "WATCH_NAMESPACE_LIST";
	
	/**
	 * Method to access a plugin private section for getDataObject function call
	 * @param szSection -- section to look for
	 * @return object containing private entries for szSection
	 */
	public NetlistPrivateInterface getPluginPrivateSection(String szSection);
	
	/**
	 * Method to hook up new private interfaces created from plugins.
	 * @param szSection -- section name of the new private object
	 * @param prvt -- private object
	 */
	public void addPluginPrivates(String szSection, NetlistBasePrivateInterface prvt);
}
