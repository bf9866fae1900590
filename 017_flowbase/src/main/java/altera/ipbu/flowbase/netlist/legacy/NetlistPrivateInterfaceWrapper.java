/*
 * Adapts a base private collection to the full private interface. getPrivate, getPrivates, getID,
 * serialization, archive/restore and listeners delegate to the wrapped source, and the value
 * getters sit on top of getPrivate. The strict typed getters throw NetlistInvalidTypeException
 * when the private's kind does not match, while the defaulted ones work from the raw value string
 * and return the caller's default on any exception.
 */
package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;

/**
 * This is used to convert a NetlistBasePrivateInterface to a NetlistPrivateInterface.
 */
public class NetlistPrivateInterfaceWrapper implements NetlistPrivateInterface {
    
    /**
     * Wrapped collection, replaceable through setSource; each call reads it afresh.
     */
    private NetlistBasePrivateInterface m_source = null;
    
    /**
     * Build a NetlistPrivateInterface capable of being used from a NetlistBasePrivateInterface.
     * @param source NetlistBasePrivateInterface which will be wrap around
     */
    public NetlistPrivateInterfaceWrapper(NetlistBasePrivateInterface source){
        m_source = source;
    }

    public String getStringValue(String szName)
            throws NullPointerException, EntryNotFoundException, NetlistInvalidTypeException {
        NetlistPrivate prvt = getPrivate(szName);
        // The String check uses getType(), which the base NetlistPrivate returns as STRING,
        // whereas the integer and boolean getters test for the subclass instead.
        if(prvt.getType() == NetlistPrivate.STRING)
            return prvt.getValue();
        throw new NetlistInvalidTypeException("Private "+prvt.getName() + " is not of type String");
    }

    public int getIntegerValue(String szName)
            throws NullPointerException, EntryNotFoundException, NetlistInvalidTypeException {
        NetlistPrivate prvt = getPrivate(szName);
        // A plain NetlistPrivate holding text such as "8" is not a NetlistIntegerPrivate, so it is
        // rejected here; only an instance of that subclass passes.
        if(prvt instanceof NetlistIntegerPrivate)
            return ((NetlistIntegerPrivate)prvt).getIntegerValue();
        throw new NetlistInvalidTypeException("Private "+prvt.getName() + " is not of type Integer");
    }

    public boolean getBooleanValue(String szName)
            throws NullPointerException, EntryNotFoundException, NetlistInvalidTypeException {
        NetlistPrivate prvt = getPrivate(szName);
        if(prvt instanceof NetlistBooleanPrivate)
            return ((NetlistBooleanPrivate)prvt).getBooleanValue();
        throw new NetlistInvalidTypeException("Private "+prvt.getName() + " is not of type Boolean");
    }

    public String getValue(String szName) throws EntryNotFoundException,
            NullPointerException {
        return getPrivate(szName).getValue();
    }

    public String getValue(String szName, String szDefault) {
        try{return getPrivate(szName).getValue();}catch(Exception ie){return szDefault;}
    }

    public String getStringValue(String szName, String szDefault) {
        // Returns the raw value of a private of any type, not only String ones; only a failed
        // lookup, which throws, leads to szDefault.
        try{return getValue(szName);}catch(Exception ie){return szDefault;}
    }

    public int getIntegerValue(String szName, int nDefault) {
        // Parses the raw value text with StaticValues.getInteger instead of checking the private's
        // class, so the result does not depend on the private being a NetlistIntegerPrivate; a
        // missing name or any parse exception gives nDefault.
        try{return StaticValues.getInteger(getValue(szName));}catch(Exception e){return nDefault;}
    }

    public boolean getBooleanValue(String szName, boolean bDefault) {
        // Uses the same text-parsing approach through StaticValues.getBoolean; any exception
        // yields bDefault.
        try{return StaticValues.getBoolean(getValue(szName));}catch(Exception e){return bDefault;}
    }

    public NetlistPrivate getPrivate(String szName)
            throws NullPointerException, EntryNotFoundException {
        return m_source.getPrivate(szName);
    }

    public NetlistPrivate[] getPrivates() {
        return m_source.getPrivates();
    }

    public String getID() {
        return m_source.getID();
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
        // A case-sensitive match on the interface name returns this wrapper; other ids are
        // resolved by the current source.
        if(id.equals("NetlistPrivateInterface"))
            return this;
        
        return m_source.getNextGenerationObject(id);
    }
    
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface sharedObjects) throws Exception {
        m_source.serialize(udi, action, sharedObjects);
    }    
    
    /**
     * Redirects all later delegating calls to another collection; the wrapper caches nothing, so
     * nothing needs resetting.
     */
    protected void setSource(NetlistBasePrivateInterface source){
        m_source = source;
    }
}
