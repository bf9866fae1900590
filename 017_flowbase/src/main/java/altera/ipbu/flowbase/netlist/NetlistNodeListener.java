/*
 * Callback contract reporting a node change by path, key, value and a cause code from the four
 * constants below, plus a separate refresh by key.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.BaseListener;

public interface NetlistNodeListener extends BaseListener{
	
	public final static int NODE_ADDED = 1;
	public final static int NODE_MODIFIED = 2;
	public final static int NODE_REFRESH = 3;
	public final static int NODE_DELETED = 4;
	
	public void nodeNotification(String szPath, Object key, int nCause, Object value);
	
	public void nodesRefresh(Object key);
}
