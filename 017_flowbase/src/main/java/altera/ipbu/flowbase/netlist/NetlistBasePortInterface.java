/*
 * Netlist part that owns named ports, found singly by name or listed as an array. It is
 * serializable and defines a listener key string.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

public interface NetlistBasePortInterface
    extends NetlistBaseInterface, NetlistSerializeInterface{
    
    public final static String NETLIST_PORTSLISTENER_KEY = "watch_ports";

    public NetlistPort getPort(String name) 
            throws NullPointerException, EntryNotFoundException;
    
    public NetlistPort[] getPorts();
}
