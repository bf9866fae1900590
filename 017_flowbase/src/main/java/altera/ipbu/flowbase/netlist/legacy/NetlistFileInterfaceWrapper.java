/*
 * Adapts a base file collection to the full file interface. getFile, getFiles, serialization,
 * archive/restore and listeners go straight to the wrapped source, and getValue reads the value of
 * the NetlistFile that getFile resolves. The defaulted getValue catches any exception from the
 * lookup and returns the caller's default.
 */
package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseFileInterface;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistFileInterface;
import altera.ipbu.flowbase.netlist.NetlistListener;

/**
 * This is used to convert a NetlistBaseFileInterface to a NetlistFileInterface.
 */
public class NetlistFileInterfaceWrapper implements NetlistFileInterface {
    
    /**
     * Wrapped collection; each method other than the constructor reaches it, so the wrapper holds
     * no state of its own.
     */
    private NetlistBaseFileInterface m_source = null;
    
    /**
     * Build a NetlistFileInterface capable of being used from a NetlistBaseFileInterface.
     * @param source NetlistBaseFileInterface which will be wrap around
     */
    public NetlistFileInterfaceWrapper(NetlistBaseFileInterface source){
        m_source = source;
    }

    public String getValue(String szFile) throws EntryNotFoundException,
            NullPointerException {
        return getFile(szFile).getValue();
    }

    public String getValue(String szFile, String szDefault) {
        // A missing name and a null name both yield szDefault, because the catch takes any
        // Exception.
        try{return getValue(szFile);}catch(Exception ie){return szDefault;}
    }

    public NetlistFile getFile(String szFile) throws NullPointerException,
            EntryNotFoundException {
        return m_source.getFile(szFile);
    }

    public NetlistFile[] getFiles() {
        return m_source.getFiles();
    }
    
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface sharedObjects) throws Exception {
        m_source.serialize(udi, action, sharedObjects);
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
        // An exact, case-sensitive match returns this wrapper; all other ids, including any other
        // casing, are handed to the source.
        if(id.equals("NetlistFileInterface"))
            return this;
        
        return m_source.getNextGenerationObject(id);
    } 
}
