/*
 * Common netlist contract combining object-factory behaviour, archiving and restoring against a
 * parent, and listener registration.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.ObjectFactoryInterface;

public interface NetlistBaseInterface
	extends ObjectFactoryInterface
{	
	void archive(Object parent);
	void restore(Object parent);
	
	public void addListener(NetlistListener listener);
	public void removeListener(NetlistListener listener);
	
	
}
