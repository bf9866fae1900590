package altera.ipbu.flowbase.netlist.model;

/** This class is used to interface the IPTB with Model objects */
public interface ModelListener
{
	/** notify the listener that the specified model has changed */
    void modelUpdated(ModelBaseClass obj);
}
