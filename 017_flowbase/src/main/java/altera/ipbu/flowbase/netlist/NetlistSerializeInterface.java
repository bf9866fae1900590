/*
 * Declares the single serialize contract that netlist elements implement, with READ and WRITE as
 * action codes; NetlistPrivate.serialize parses user data on READ and writes for any other action.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.ObjectFactoryInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;

/**
 * Reads netlist elements from, or writes them to, user data.
 */
public interface NetlistSerializeInterface extends ObjectFactoryInterface {
    
    public final static byte READ = 1;
    public final static byte WRITE = 2;
    
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface sharedObjects) throws Exception;
}
