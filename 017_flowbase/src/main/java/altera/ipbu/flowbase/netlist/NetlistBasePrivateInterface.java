/*
 * Serializable netlist part that owns named privates, found by name or listed, and reports an ID
 * string.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

public interface NetlistBasePrivateInterface
    extends NetlistBaseInterface, NetlistSerializeInterface{
    
    public NetlistPrivate getPrivate(String name) 
            throws NullPointerException, EntryNotFoundException;
    
    public NetlistPrivate[] getPrivates();
    public String getID();
}
