/*
 * Declares one method that maps a filter type name and an array of DesignOption values to a single
 * DesignOption.
 */
package altera.ipbu.flowbase.netlist.model;

public interface DesignAssistantInterface {
	public DesignOption getDesignAssistance(String szFilterType, DesignOption options[]);
}
