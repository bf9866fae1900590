package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.model.Range;

import java.lang.reflect.Constructor;

/**
 * Named, string-valued parameter with optional range and flags. Two privates are equal when their
 * names match ignoring case, and a plain String name also counts as equal.
 */
public class NetlistPrivate implements NetlistSerializeInterface {
    
    /** private is of type STRING */
    public static final int STRING = 1;
    
    /** private is of type BOOLEAN */
    public static final int BOOLEAN = 2;
    
    /** private is of type INTEGER */
    public static final int INTEGER = 3;
    
    /**
     * Type names written to and read from user data; getPrivateType maps them back, ignoring case,
     * to the int constants.
     */
    public static final String PTF_STRING = "STRING";
    
    public static final String PTF_BOOLEAN = "BOOLEAN";
    
    public static final String PTF_INTEGER = "INTEGER";
    
    /**
     * Child keys under a PRIVATE section, used by serialize.
     */
    public static final String TYPE_KEY = "type";

    public static final String VALUE_KEY = "value";
    
    public static final String ENABLE_KEY = "enable";
    
    /** private has been enabled */
    public static final short ENABLED_FLAG = 1;
    
    /** private is a temporary private */
    public static final short TEMPORARY_FLAG = 2;
    
    /** private is disabled */
    public static final short NULL_FLAG = 0;
    
    /** private's name, null or empty string not accepted */
    protected String m_szName = null;
    
    /** private's value, null or empty string not accepted */
    protected String m_szValue = null;
    
    /** private's flags */
    protected short m_nFlags = ENABLED_FLAG;
    
    /** private's range */
    protected Range m_range      = null;
    
    /**
     * Initialize the private with a name, a value, an optional range and flags. It will
     * take ownership of the passed buffers and will not create new internal
     * structures.
     * 
     * @param szName private's name
     * @param szValue private's value
     * @param range private's range, can be null
     * @param flags private's flags
     * @exception NullPointerException thrown when a buffer is null or if it is
     *            an empty buffer
     */
    protected void createPrivate(String szName, String szValue, Range range, short flags)
            throws NullPointerException {
        
        // An empty name or value is rejected as well as null, both with NullPointerException.
        if ((szName == null) || (szName.length() < 1) || (szValue == null)
                || (szValue.length() < 1)) {
            throw new NullPointerException(
                    "Private's name/value can't be null or emptry String");
        }

        m_szName = szName;
        m_szValue = szValue;
        m_range = range;
        m_nFlags = flags;
    }

    /**
     * Construct a temporary placeholder private.
     */
    public NetlistPrivate() {
        // Placeholder values pass the non-empty check; TEMPORARY_FLAG without ENABLED_FLAG keeps
        // it disabled and stops serialize from writing it.
        this("UNKNOWN", "NULL", null, TEMPORARY_FLAG);
    }

    /**
     * Construct a private with name and value.
     * 
     * @param szPrivate private's name
     * @param szValue private's value
     * @param range private's range, can be null
     * @param flags private's flags
     * @exception NullPointerException thrown when a buffer is null or if it is
     *            an empty buffer
     */
    public NetlistPrivate(String szPrivate, String szValue, Range range, short flags)
            throws NullPointerException {
        createPrivate(szPrivate, szValue, range, flags);
    }
    
    /**
     * Construct a private with name and value.
     * 
     * @param szPrivate private's name
     * @param szValue private's value
     * @param range private's range, can be null
     * @exception NullPointerException thrown when a buffer is null or if it is
     *            an empty buffer
     */
    public NetlistPrivate(String szPrivate, String szValue, Range range)
            throws NullPointerException {
        this(szPrivate, szValue, range, ENABLED_FLAG);
    }
    
    /**
     * Construct a private with name and value
     * 
     * @param szPrivate private's name
     * @param szValue private's value
     * @exception NullPointerException thrown when a buffer is null or if it is
     *            an empty buffer
     */
    public NetlistPrivate(String szPrivate, String szValue)
            throws NullPointerException {
        this(szPrivate, szValue, null);
    }
    
    /**
     * Protected constructor to build a private based on another private. The
     * name, value, range and flags are copied from the given private.
     * 
     * @param prvt private to clone
     */
    protected NetlistPrivate(NetlistPrivate prvt) {
        // Fields are taken straight from the source with no validation, so a copy of a placeholder
        // stays a placeholder.
        m_szName = prvt.getName();
        m_szValue = prvt.getValue();
        m_range = prvt.getRange();
        // The flags field is read directly because there is no getter for the raw bits.
        m_nFlags = prvt.m_nFlags;
    }
    
    /**
     * Build a private with another private and the specific range.
     * 
     * @param prvt private to clone
     * @param range range to reference, can be null
     */
    public NetlistPrivate(NetlistPrivate prvt, Range range) {
        this(prvt);
        
        m_range = range;
    }
    
    /**
     * Build a private with another private and the specific flags.
     * 
     * @param prvt private to clone
     * @param flags flags can be ENABLED_FLAG, TEMPORARY_FLAG or NULL_FLAG. Use OR (|)
     * operator to combine them
     */
    public NetlistPrivate(NetlistPrivate prvt, short flags) {
        this(prvt);
        
        m_nFlags = flags;
    }
    
    /**
     * Build a private with another private and a new value.
     * 
     * @param prvt private to clone
     * @param value value for private
     * @exception NullPointerException thrown when the value is null or empty
     */
    public NetlistPrivate(NetlistPrivate prvt, String value) throws NullPointerException{
        this(prvt);
        
        // The check comes after copying, so the source's fields are already set when the exception
        // is thrown.
        if((value == null) || (value.length() < 1)){
            throw new NullPointerException("Value of a private, can't be null or empty string");
        }
        
        m_szValue = value;
    }
    
    /**
     * @return private (parameter) name
     */
    public String getName() {
        return m_szName;
    }

    /**
     * @return the private's type as reference above
     * @see STRING,INTEGER,BOOLEAN
     */
    public int getType() {
        // Always STRING here; toPtfType and the type checks in the wrappers depend on overrides of
        // this method.
        return STRING;
    }
    
    /**
     * Get private's value
     * 
     * @return private's value
     */
    public String getValue() {
        return m_szValue;
    }
    
    /**
     * Check equality
     * 
     * @return true if private's name are equals, ignore case
     */
    public boolean equals(Object prvt) {       
        // Matching by name ignoring case: "Width" equals "WIDTH". hashCode follows the same rule.
        if (prvt instanceof NetlistPrivate)
            return ((NetlistPrivate) prvt).getName().equalsIgnoreCase(getName());
        
        if (prvt instanceof String)
            return getName().equalsIgnoreCase((String) prvt);
        
        return false;
    }
    
    /**
     * @return hash code of the private's name, ignoring case
     */
    public int hashCode() {
        String name = getName();
        int h = 0;
        for (int i = 0; i < name.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
        }
        return h;
    }
    
    /**
     * Check if private has an associated range
     * 
     * @return true if private has range
     */
    public boolean hasRange()
    {
        return (m_range != null);
    }
    
    /** 
     * Obtain the Range referenced by the object
     * 
     * @return range object reference, null if none
     */
    public Range getRange(){
        return m_range;
    }
    
    public boolean isEnabled(){
        // Flags are bits: 3 is enabled and temporary, 0 is neither.
        return ((m_nFlags & ENABLED_FLAG) > 0);
    }
    
    public boolean isTemporary(){
        return ((m_nFlags & TEMPORARY_FLAG) > 0);
    }

    /**
     * Clone private, return a different object instance.
     * This method will first try a (private, Range) constructor, then
     * search the object class hierarchy for a copy constructor.
     * 
     * @exception CloneNotSupportedException private must support cloning,
     *              e.g. have a copy constructor.
     */
    public Object clone() throws CloneNotSupportedException {
        
        // The first attempt passes this and its range to a (runtime class, Range) constructor. Any
        // failure is swallowed, and the search for a copy constructor follows.
        Class cls = getClass();
        
        try {
            Constructor cns = cls.getConstructor(new Class[] {
                    cls, cls.getClassLoader().loadClass("altera.ipbu.flowbase.netlist.model.Range")});
            return cns.newInstance(new Object[] {
                    this, getRange()});
        } catch (Exception e) {
        }

        Constructor cns = null;
        Class searchCls = cls;

        // Each superclass is tried as the parameter type of a public constructor on the runtime
        // class. For a subclass whose only copy constructor takes NetlistPrivate, the second pass
        // finds it.
        while (searchCls != null) {
            try {
                cns = cls.getConstructor(new Class[] {
                        searchCls});
            } catch (Exception e) {
                // When no match is found up to Object, cns stays null and the method ends in
                // CloneNotSupportedException.
                searchCls = searchCls.getSuperclass();
                continue;
            }

            break;
        }

        if (cns != null) {
            try {
                return cns.newInstance(new Object[] {
                        this});
            } catch (Exception e) {
            }
        }

        throw new CloneNotSupportedException(
                "Can't clone object of class " + cls.getName()
                        + " it must support copy constructor");
    }
    
    // Serialize interface implementation
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface sharedObjects) throws Exception {
        
        if (NetlistSerializeInterface.READ == action) {
            
            // Reading needs a section named exactly "PRIVATE". Its data is the private's name.
            if(!udi.get_name().equals("PRIVATE") || !udi.is_section()) {
                throw new NetlistInvalidTypeException("UserDataInterface is not a section of type PRIVATE");
            }
            
            // A missing or bad enable entry defaults to 1, ENABLED_FLAG. The range is reset to
            // null here and set only from a RANGE child.
            createPrivate(udi.get_data(), udi.get_data_by_path(VALUE_KEY), null, (short)StaticValues.getInteger(udi.get_data_by_path(ENABLE_KEY),1));
            
            UserDataInterface child = udi.get_child_by_path("RANGE");
            
            if(child != null) {
                String szClass = child.get_data_by_path("class");
                // Without a class name the RANGE child is ignored. The range type is created by
                // the shared object factory and then fills itself from the child.
                if((szClass != null) && (szClass.length() > 0)) {
                    Range range = (Range) sharedObjects.createObject(szClass);
                    range.serialize(child, action, sharedObjects);
                    m_range = range;
                }
            }
        }
        else if(!isTemporary()){
            
            // Temporary privates are never written. The section is named "PRIVATE " plus the name,
            // and its flags go out as a decimal number.
            UserDataInterface udi_private = udi.get_section_by_path("PRIVATE " + getName());
            udi_private.add_child_data(VALUE_KEY, getValue());
            udi_private.add_child_data(TYPE_KEY, toPtfType());
            udi_private.add_child_data(ENABLE_KEY, String.valueOf(m_nFlags));
            

            if(getRange() != null)
                getRange().serialize(udi_private, action, sharedObjects);
        }
    }

    public Object getNextGenerationObject(String id) {
        // Only this interface id resolves to the object itself, ignoring case. Any other id gives
        // null.
        if (id.equalsIgnoreCase("NetlistSerializeInterface")) {
            return this;
        }
        return null;
    }

    /**
     * Mdodify private's value.
     * 
     * @param szValue characters to modify the private with, null or empty
     *                 String not allowed.
     * @exception NullPointerException when the value is null or empty
     * @exception OutOfRangeException when not enable to respect the range
     * constraint
     * @exception IllegalArgumentException When the szValue does not correspond
     * to the private type
     */
    protected void modifyValue(String szValue) throws NullPointerException, OutOfRangeException, IllegalArgumentException{
        
        // No range or type check is made here, only the null or empty test.
        if ((szValue == null) || (szValue.length() < 1)) {
            throw new NullPointerException(
                    "Value of a private can't be null or empty string");
        }
        
        m_szValue = szValue;
    }
    
    /**
     * Modify a private value without the range checking procedure.
     * 
     * @param szValue private's value
     */
    protected void setValueSilent(String szValue){
        // Unlike modifyValue, this accepts null or empty values.
        m_szValue = szValue;
    }
    
    /**
     * Modify private's range
     * 
     * @param range range object to associate with the private
     */
    protected void modifyRange(Range range){
        m_range = range;
    }
    
    /**
     * Modify private's flag
     * 
     * @param flags new flags to assigned
     */
    protected void modifyFlags(short flags){
        m_nFlags = flags;
    }
    
    /**
     * Enable the private, check first it's already enabled.
     * 
     * @param booEnabled true, private will be enabled
     */
    protected void setEnabled(boolean booEnabled) {
        if (isEnabled() == booEnabled)
            return;

        // XOR flips only the enabled bit, after the guard confirms it differs. The temporary bit
        // is kept.
        m_nFlags ^= ENABLED_FLAG;
    }
    
    /**
     * Modify the Temporary flag of the private.
     * 
     * @param booTemporary true, private is determined as temporary
     */
    protected void setTemporary(boolean booTemporary) {
        if (isTemporary() == booTemporary)
            return;

        m_nFlags ^= TEMPORARY_FLAG;
    }
    
    /**
     * Null or an unknown name gives STRING.
     */
    public static int getPrivateType(String type) {
        if (type != null) {
            if (type.equalsIgnoreCase(PTF_INTEGER))
                return INTEGER;
            if (type.equalsIgnoreCase(PTF_BOOLEAN))
                return BOOLEAN;
        }
        return STRING;
    }
    
    protected String toPtfType() {
        if (getType() == INTEGER)
            return PTF_INTEGER;
        if (getType() == BOOLEAN)
            return PTF_BOOLEAN;
        return PTF_STRING;
    }
}
