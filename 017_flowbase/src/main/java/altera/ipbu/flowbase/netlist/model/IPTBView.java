package altera.ipbu.flowbase.netlist.model;

/** This class is used to interface the IPTB with the Model */
public interface IPTBView extends ModelListener
{
	/** set a watch (listener) on a model 
		@param model object to watch
		@param watch watch name
	*/
    void setModelAndWatch(ModelBaseClass model, String watch);
}
