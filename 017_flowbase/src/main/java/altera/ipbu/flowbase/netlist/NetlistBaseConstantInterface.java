/*
 * Netlist part that owns named constants, found singly by name or listed as an array. It is
 * serializable and defines a listener key string.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

public interface NetlistBaseConstantInterface
    extends NetlistBaseInterface, NetlistSerializeInterface{
    
    public final static String NETLIST_CONSTANTSLISTENER_KEY = "watch_constants";

    /**
     * Declared to throw EntryNotFoundException for an unknown name and NullPointerException for a
     * null name.
     */
    NetlistConstant getConstant(String constantName) 
            throws NullPointerException, EntryNotFoundException;
    
    NetlistConstant[] getConstants();
}
