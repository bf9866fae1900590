package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;

/**
 * Writable view over named private entries holding int, boolean or String values. The
 * modifyPrivate overloads declare NetlistInvalidTypeException when the value's type differs from
 * the entry's type. So an entry added with an int value cannot later be changed through the String
 * overload without that exception. They also throw EntryNotFoundException when the name is
 * missing, whereas the add methods are how a new name is introduced. addPrivate with a
 * UserDataInterface declares NetlistInvalidTypeException for an entry that cannot be cast.
 * addModifyPrivate takes a whole entry and declares no checked exceptions.
 */
public interface NetlistWriteablePrivateInterface extends NetlistPrivateInterface,
		SharedAccessInterface {

	/**
	* Add the specified entry to the Netlist object.
	* @param entry the entry to add.
	* @throws NullPointerException value is null.
	* @throws NetlistInvalidTypeException object can't be casted.
	*/
	public abstract void addPrivate(UserDataInterface entry)
			throws java.lang.NullPointerException,
			NetlistInvalidTypeException;

	/**
	* Add a entry to the Netlist object.
	* @param name of the value to add.
	* @param value the value to add.
	* @throws NullPointerException value is null.
	*/
	abstract public void addPrivate(String name, int value)
			throws java.lang.NullPointerException;

	/**
	* Add a entry to the Netlist object.
	* @param name of the value to add.
	* @param value the value to add.
	* @throws NullPointerException value is null.
	*/
	abstract public void addPrivate(String name, boolean value)
			throws java.lang.NullPointerException;

	/**
	* Add a entry to the Netlist object.
	* @param name of the value to add.
	* @param value the value to add.
	* @throws NullPointerException value is null.
	*/
	abstract public void addPrivate(String name, String value)
			throws java.lang.NullPointerException;

	/**
	* Modify the entry for the specified name.
	* 
	* @param entry the entry to add.
	*/
	abstract public void addModifyPrivate(NetlistPrivate entry);

	/**
	* Modify the entry for the specified name and new value.
	* @param name of the value to modify.
	* @param value the new value.
	* @throws NullPointerException value is null.
	* @throws NetlistInvalidTypeException value has the wrong type for the entry.
	* @throws EntryNotFoundException entry is not found.
	*/
	abstract public void modifyPrivate(String name, String value)
			throws java.lang.NullPointerException,
			NetlistInvalidTypeException, EntryNotFoundException;

	/**
	* Modify the entry for the specified name and new value.
	* @param name of the value to modify.
	* @param value the new value.
	* @throws NullPointerException value is null.
	* @throws NetlistInvalidTypeException value has the wrong type for the entry.
	* @throws EntryNotFoundException entry is not found.
	*/
	abstract public void modifyPrivate(String name, int value)
			throws java.lang.NullPointerException,
			NetlistInvalidTypeException, EntryNotFoundException;

	/**
	* Modify the entry for the specified name and new value.
	* @param name of the value to modify.
	* @param value the new value.
	* @throws NullPointerException value is null.
	* @throws NetlistInvalidTypeException value has the wrong type for the entry.
	* @throws EntryNotFoundException entry is not found.
	*/
	abstract public void modifyPrivate(String name, boolean value)
			throws java.lang.NullPointerException,
			NetlistInvalidTypeException, EntryNotFoundException;

	/**
	* Remove the entry from the Netlist object.
	* @param entry the entry to remove.
	*/
	abstract public void removePrivate(NetlistPrivate entry);

	/**
	* Remove the entry for the specified name from the Netlist object.
	* @param entry the name of the value to remove.
	*/
	abstract public void removePrivate(String entry);

	/**
	* Remove all the entries associated to the Netlist object.
	*/
	abstract public void removeAllPrivates();

	/**
	 * Controls whether private-entry edits notify listeners. Off, then one notifyListener call,
	 * groups a batch of edits into one update.
	 */
	abstract public void enableNotification(boolean enable);

	//call listener with the changed object
	abstract public void notifyListener();

}
