package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistSerializeInterface;

import java.util.Enumeration;

/** This class is used to allow data objects to specify a range of parameter values */
public abstract class Range implements NetlistSerializeInterface {

	/**
	 * Checks a String value against the range. Each subclass decides how to parse the value and
	 * compare it.
	 */
	public abstract boolean isInRange(String value);
	public abstract Enumeration elements();

    /** The classes which implement serialize(), will create this object and let it either serialize
        itself to the udi, or set itself based on info encoded in the udi.
        @param udi the UserDataInterface to read/write serialization info from/to
        @param action the action code. Should be one of: IOHelper.SERIALIZE_READ, IOHelper.SERIALIZE_WRITE
        @param objects the shared objects */
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface objects) throws Exception {
    	//do nothing
    }
    
    /**
     * Always returns null here; subclasses that can convert themselves to a newer form override
     * this.
     */
    public Object getNextGenerationObject(String nextGenVersion)
    {
    	return null;
    }
}
