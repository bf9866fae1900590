/*
 * Adapts a base constant collection to the full constant interface. Lookup, listing,
 * serialization, archive/restore and listener calls are delegated to the wrapped source, and the
 * typed and defaulted getters are built on top of getConstant. Each value getter first resolves
 * the NetlistConstant through getConstant, so lookup errors come from the source. The defaulted
 * variants catch any exception, whether from a missing name, a null name or a bad type, and return
 * the caller's default instead.
 */
package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.HdlVector;
import altera.ipbu.flowbase.netlist.NetlistBaseConstantInterface;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistConstantInterface;
import altera.ipbu.flowbase.netlist.NetlistListener;

/**
 * This is used to convert a NetlistBaseConstantInterface to a NetlistConstantInterface.
 */
public class NetlistConstantInterfaceWrapper implements NetlistConstantInterface {
    
    /**
     * Wrapped collection, set once by the constructor and read on each delegating call; with a
     * null source the non-defaulted calls throw NullPointerException.
     */
    private NetlistBaseConstantInterface m_source = null;
    
    /**
     * Build a NetlistConstantInterface capable of being used from a NetlistBaseConstantInterface.
     * @param source NetlistBaseConstantInterface which will be wrap around
     */
    public NetlistConstantInterfaceWrapper(NetlistBaseConstantInterface source){
        m_source = source;
    }

    public HdlVector getHdlVector(String szConstName)
            throws EntryNotFoundException, NullPointerException, NetlistInvalidTypeException {
        NetlistConstant constant = getConstant(szConstName);
        return constant.getHdlVector();
    }

    public String getValue(String szConst)
            throws EntryNotFoundException, NullPointerException {
        return getConstant(szConst).getValue(); 
    }

    public String getStringValue(String szConstName)
            throws EntryNotFoundException, NullPointerException {
        return getConstant(szConstName).getStringValue();  
    }

    public int getIntegerValue(String szConstName)
            throws EntryNotFoundException, NumberFormatException, NetlistInvalidTypeException {
        return getConstant(szConstName).getIntegerValue();  
    }

    /**
     * Returns the constant's own integer reading; a missing name, a null name, or a type or number
     * error each give nDefault.
     */
    public int getIntegerValue(String szConstName, int nDefault) {
        try{return getConstant(szConstName).getIntegerValue();}catch(Exception ie){return nDefault;}
    }

    public boolean getBooleanValue(String szConstName, boolean bDefault) {
        // Unlike the other defaulted getters, this one parses the raw value text through
        // StaticValues.getBoolean rather than asking the constant for a typed value, so a parse
        // failure also returns bDefault.
        try{return StaticValues.getBoolean(getValue(szConstName));}catch(Exception e){return bDefault;}
    }

    public String getStringValue(String szConstName, String szDefault) {
        try{return getConstant(szConstName).getStringValue();}catch(Exception ie){return szDefault;}
    }
    
    public String getValue(String szConst, String szDefault) {
        try{return getValue(szConst);}catch(Exception ie){return szDefault;}
    }

    public NetlistConstant getConstant(String szConst)
            throws NullPointerException, EntryNotFoundException {
        return m_source.getConstant(szConst);       
    }

    public NetlistConstant[] getConstants() {
        return m_source.getConstants(); 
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
        // Case-sensitive match: asking for this interface name returns the wrapper itself, so
        // callers get the richer view; any other id, including a different casing, is resolved by
        // the source.
        if(id.equals("NetlistConstantInterface"))
            return this;
        
        return m_source.getNextGenerationObject(id);
    } 
}
