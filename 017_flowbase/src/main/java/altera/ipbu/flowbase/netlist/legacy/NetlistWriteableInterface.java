package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;

/**
 * Writable view over the netlist as a whole. Unlike the other writable views, setModuleName
 * declares a plain Exception, so callers must handle any failure when renaming.
 */
public interface NetlistWriteableInterface extends NetlistInterface, SharedAccessInterface {
	
	/**
	 * Sets the name of the design contained within the Netlist object.
	 * @param name name of the module.
	 * @throws Exception the name could not be set.
	 */
	abstract public void setModuleName(String name) throws Exception;


	/**
	 * Turning notification off and later calling notifyListener groups several edits into a single
	 * update for listeners.
	 */
	abstract public void enableNotification(boolean enable);

	//call listener with the changed object
	abstract public void notifyListener();

}
