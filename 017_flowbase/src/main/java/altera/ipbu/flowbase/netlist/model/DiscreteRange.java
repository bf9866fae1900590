package altera.ipbu.flowbase.netlist.model;

/** This class is used to allow data objects to specify a list of valid values for a parameter. */	
public interface DiscreteRange
{
	/**
	 * Allowed values as Strings, in the form they would be set.
	 */
	public String[] getValidValues();
}
