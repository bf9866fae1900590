/*
 * Adds typed access by name to the base constant lookup. The getters without a fallback declare
 * EntryNotFoundException, and most also declare NetlistInvalidTypeException for a type that does
 * not match.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;

public interface NetlistConstantInterface
   extends NetlistBaseConstantInterface{

    HdlVector getHdlVector(String name) 
            throws NullPointerException, EntryNotFoundException, NetlistInvalidTypeException;

    String getValue(String name) 
            throws NullPointerException, EntryNotFoundException;
    String getStringValue(String name) 
            throws NullPointerException, EntryNotFoundException, NetlistInvalidTypeException;
    
    int getIntegerValue(String name) 
            throws NullPointerException, EntryNotFoundException, NetlistInvalidTypeException;
    
    /**
     * Unlike the getters above, these overloads take an extra argument of the result type and
     * declare no exceptions.
     */
    boolean getBooleanValue(String name, boolean retval);
    String getValue(String name, String retval);
    String getStringValue(String name, String retval);
    int getIntegerValue(String name, int retval);
}
