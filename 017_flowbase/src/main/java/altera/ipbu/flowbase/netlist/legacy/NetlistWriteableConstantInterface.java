package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.netlist.HdlVector;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistConstantInterface;

/**
 * Enable modification of the constant collection.
 *
 */
public interface NetlistWriteableConstantInterface extends NetlistConstantInterface, SharedAccessInterface{
    
    /**
     * Add a string constant to the netlist.
     * 
     * @param szName name to be added to the constant collection
     * @param szValue Value associated to the constant's name
     * @exception NullPointerException thrown when the name or value is null or empty String
     */
    public void addStringConstant(String szName, String szValue) throws NullPointerException;
    
    /**
     * Add a integer constant to the netlist. 
     * 
     * @param szName constant's name
     * @param nValue value representing the constant value
     * @exception NullPointerException thrown when the name is null or empty String
     */
    public void addIntegerConstant(String szName, int nValue)
            throws NullPointerException;
    
    /**
     * Add a constant, which value will be represented by a HdlVector.
     * 
     * @param szName constant's name
     * @param vector vector to be added to constants space
     * @exception NullPointerException thrown when the name is null or an empty String or 
     * when the vector is null
     */
    public void addHdlVectorConstant(String szName, HdlVector vector)
            throws NullPointerException;
    
    /**
     * Add a constant, which value is reference by a hexadecimal value. A vector width
     * need to be specifying.
     * 
     * @param szName constant's name 
     * @param szValue Hexadecimal vector's value
     * @param nWidth vector width
     * @exception NetlistInvalidWidthException thrown for an invalid width
     * @exception NullPointerException when the name or value is null or an empty String
     */
    public void addHexVectorConstant(String szName, String szValue, int nWidth)
            throws NetlistInvalidWidthException, NullPointerException;
    
    /**
     * Add a constant, which value is reference by a binary vectro value. A vector width
     * need to be specifying.
     * 
     * @param szName constant's name
     * @param szValue Binary vector's value
     * @param nWidth vector width bit
     * @exception NetlistInvalidWidthException thrown for an invalid width
     * @exception NullPointerException when the name or value is null or an empty String
     */
    public void addBinaryVectorConstant(String szName, String szValue, int nWidth)
            throws NetlistInvalidWidthException, NullPointerException;
    
    /**
     * Add a constant, which value is reference by a Decimal value. A vector length need to be
     * specify.
     * 
     * @param szName constant's name
     * @param nValue Decimal value vector's value
     * @param nWidth vector length (bit)
     * @exception NetlistInvalidWidthException thrown for an invalid width
     * @exception NullPointerException when the name is null or an empty String
     */
    public void addDecimalVectorConstant(String szName, int nValue, int nWidth)
            throws NetlistInvalidWidthException, NullPointerException;
    
    /**
     * Add a constant object that will be use by the netlist and overwritten a pre-existing
     * constant with the same name.
     * 
     * @param constant NetlistConstant object that will hold the actual constant's value
     */
    public void addModifyConstant(NetlistConstant constant);
    
    /**
     * Change an existing constant with a new value.
     * 
     * @param szName constant's name to be modify
     * @param nValue new value for the constant
     * @exception EntryNotFoundException thrown if the constant name has not been found
     * @exception NullPointerException thrown when the name is null or an empty String
     * @exception NetlistInvalidTypeException thrown if the constant to modify have not the same
     * representation (String/Integer)
     */
    public void modifyConstant(String szName, int nValue)
            throws EntryNotFoundException, NullPointerException, NetlistInvalidTypeException;
    
    /**
     * Change an existing constant with a new String value.
     * 
     * @param szName name of the entry in the collection
     * @param szValue value that will be saved with the modified entry.
     * @exception EntryNotFoundException thrown if the name has not been found
     * @exception NullPointerException thrown when the name is null or an empty String
     * @exception NetlistInvalidTypeException thrown when the name of the 
     * constant exist but it is not of the String type
     */
    public void modifyConstant(String szName, String szValue)
            throws NetlistInvalidTypeException, EntryNotFoundException, NullPointerException;
    
    /**
     * Remove an explicit constant from the collection.
     * 
     * @param constant The constant to remove
     */
    public void removeConstant(NetlistConstant constant);
    
    /**
     * Remove and entry from the collection.
     * 
     * @param szName name to remove from the collection
     */
    public void removeConstant(String szName);
    
    /**
     * Remove all constant from this collection.
     */
    public void removeAllConstants();
    
    /**
     * Enable or disable the notification of the listeners.
     *
     * @param bEnable true will enable the notification
     */
    public void enableNotification(boolean bEnable);
    
    /**
     * Notify the listeners.
     */
    public void notifyListener();
}
