package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

/** This interface is implemented by properties which allow the user to set values, set default
    values, etc. It plugs into the IpToolBench. */
public interface WriteablePropertyInterface {

    /** Set the value for the property.
        @param value the value to set, this is a tcl String, which will then be converted to what is needed (could be a java object)
        @throws NullPointerException if the value passed in is null.
        @throws IllegalArgumentException if the value is invalid.
        @throws OutOfRangeException if the value is out of an allowed range */
    public void setValue(String value) throws NullPointerException, IllegalArgumentException, OutOfRangeException;
}
