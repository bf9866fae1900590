package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseLibraryInterface;

/**
 * Writable view over the netlist's libraries. addLibrary pairs a path with a logical name, and
 * removePackage needs both the library name and the package name.
 */
public interface NetlistWriteableLibraryInterface extends NetlistBaseLibraryInterface,
		SharedAccessInterface {
	
	/**
	* Add the specified library to the Netlist object.
	* 
	* @param path the path of the library to add.
	* @param logicalName the logical library name
	*/
	abstract public void addLibrary(String path, String logicalName);

	/**
	* Remove the specified library from the Netlist object.
	* 
	* @param library the name of the library to remove.
	*/
	abstract public void removeLibrary(String library);

	/**
	* Remove all the libraries from the Netlist object.
	*/
	abstract public void removeAllLibraries();

	/**
	* Remove the specified package from the specified library.
	* 
	* @param library the name of the library to remove the package from.
	* @param pkg the name of the package to remove.
	*/
	abstract public void removePackage(String library, String pkg);

	/**
	 * Controls whether library edits notify listeners. Off lets a batch of edits finish before one
	 * notifyListener call.
	 */
	abstract public void enableNotification(boolean enable);
	
	//call listener with the changed object
	abstract public void notifyListener();
}
