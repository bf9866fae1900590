/*
 * Callback contract through which a listener receives a netlist as a NetlistBaseInterface.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.BaseListener;

public interface NetlistListener extends BaseListener{
	
	public void netlistNotification(NetlistBaseInterface nItf);
}
