/*
 * Adapts a base port collection to the full port interface by delegating lookup, serialization,
 * archive/restore and listeners to the wrapped source, and adds three direction filters. Each
 * filter takes the source's port array, keeps the ports whose getType matches one code, and copies
 * the matches into a new array in source order. A filter returns null rather than an empty array
 * when the source has no ports or none match.
 */
package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBasePortInterface;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPortInterface;

import java.util.Vector;

/**
 * This is used to convert a NetlistBasePortInterface to a NetlistPortInterface.
 */
public class NetlistPortInterfaceWrapper implements NetlistPortInterface {
    
    /**
     * Wrapped collection; the filters reach it through getPorts, so they see whatever the source
     * holds at call time.
     */
    private NetlistBasePortInterface m_source = null;
    
    /**
     * Build a NetlistPortInterface capable of being used from a NetlistBasePortInterface.
     * @param source NetlistBasePortInterface which will be wrap around
     */
    public NetlistPortInterfaceWrapper(NetlistBasePortInterface source){
        m_source = source;
    }

    public NetlistPort[] getInputPorts() {
        // Holds the wrapper's monitor while filtering, so the three filter methods of one wrapper
        // run one at a time.
        synchronized(this){
            // Capacity 20 is only a starting size; the Vector grows when more ports match.
            Vector matched = new Vector(20);
            NetlistPort[] allPorts = getPorts();
            if (allPorts != null) {
                for (int i = 0; i < allPorts.length; i++) {
                    // type 1: input port
                    if (allPorts[i].getType() == 1)
                        matched.add(allPorts[i]);
                }
                // Example: source types [1, 2, 1] produce a two-element array here, with both
                // inputs in their original order; types [2, 3] leave matched empty, and the method
                // falls through to null.
                if (matched.size() > 0) {
                    NetlistPort[] ports = new NetlistPort[matched.size()];
                    for (int i = 0; i < ports.length; i++)
                        ports[i] = (NetlistPort) matched.get(i);
                    return ports;
                }
            }
        }
        return null;
    }

    public NetlistPort[] getOutputPorts() {
        synchronized(this){
            Vector matched = new Vector(20);
            NetlistPort[] allPorts = getPorts();
            if (allPorts != null) {
                for (int i = 0; i < allPorts.length; i++) {
                    // type 2: output port
                    if (allPorts[i].getType() == 2)
                        matched.add(allPorts[i]);
                }
                // When there is no output port the result is null, not an empty array, so callers
                // must check for null before reading length.
                if (matched.size() > 0) {
                    NetlistPort[] ports = new NetlistPort[matched.size()];
                    for (int i = 0; i < ports.length; i++)
                        ports[i] = (NetlistPort) matched.get(i);
                    return ports;
                }
            }
        }
        return null;
    }

    public NetlistPort[] getBidirPorts() {
        synchronized(this){
            Vector matched = new Vector(20);
            NetlistPort[] allPorts = getPorts();
            if (allPorts != null) {
                for (int i = 0; i < allPorts.length; i++) {        
                    // type 3: bidirectional port
                    if (allPorts[i].getType() == 3)
                        matched.add(allPorts[i]);
                }
                // Returns null when no port has type 3; for example, types [1, 2] yield null,
                // while [3, 3] yield both ports.
                if (matched.size() > 0) {
                    NetlistPort[] ports = new NetlistPort[matched.size()];
                    for (int i = 0; i < ports.length; i++)
                        ports[i] = (NetlistPort) matched.get(i);
                    return ports;
                }
            }
        } 
        return null;
    }

    public NetlistPort getPort(String szPortName)
            throws NullPointerException, EntryNotFoundException {
        return m_source.getPort(szPortName);      
    }

    public NetlistPort[] getPorts() {
        return m_source.getPorts();
    }

    public void archive(Object archiveId) {
        m_source.archive(archiveId);       
    }

    public void restore(Object archiveId) {
        m_source.restore(archiveId);
    }
    
    public void addListener(NetlistListener listener){
        m_source.addListener(listener);
    }
    
    public void removeListener(NetlistListener listener){
        m_source.removeListener(listener);
    }

    public Object getNextGenerationObject(String id) {
        // A case-sensitive id match returns this wrapper; other ids go to the source.
        if(id.equals("NetlistPortInterface"))
            return this;
        
        return m_source.getNextGenerationObject(id);
    }
    
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface sharedObjects) throws Exception {
        m_source.serialize(udi, action, sharedObjects);
    } 
}
