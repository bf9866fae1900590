/*
 * Netlist part that owns named files, found by name or listed as an array. It is serializable and
 * defines a listener key.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

public interface NetlistBaseFileInterface
    extends NetlistBaseInterface, NetlistSerializeInterface{
    
    public final static String NETLIST_FILESLISTENER_KEY = "watch_files";

    NetlistFile getFile(String fileName) 
            throws NullPointerException, EntryNotFoundException;
    
    NetlistFile[] getFiles();
}
