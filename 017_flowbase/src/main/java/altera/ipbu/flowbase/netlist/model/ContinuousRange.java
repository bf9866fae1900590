package altera.ipbu.flowbase.netlist.model;

/** This class is used to allow data objects to specify a min and max value for a parameter.
    For example, used for arguments, properties, etc which only accept a range of values. */
public interface ContinuousRange 
{	
	/**
	 * Bounds are returned as Strings, so the caller parses them to whatever type the parameter
	 * uses.
	 */
	public String getMinValue();
	public String getMaxValue();
}
