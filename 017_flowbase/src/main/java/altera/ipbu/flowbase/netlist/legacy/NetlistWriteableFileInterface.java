package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistFileInterface;

/**
 * Writable view over a netlist's file list, extending the read-only file interface and the shared
 * access interface. The four-argument addFile takes a library and attributes, while the
 * two-argument form is for files with no library. Removal works either by entry or by name.
 */
public interface NetlistWriteableFileInterface extends NetlistFileInterface,
		SharedAccessInterface {
	/**
	* Add the specified file to the Netlist object.
	* 
	* @param file the name of the file to add.
	* @param type of file. Options include Netlist.VHDL, Netlist.VERILOG & Netlist.AHDL types.
	* @param library the library to associate the file to.
	* @param attributes setting of file. Options include Netlist.ANALYZED, Netlist.PARSED and Netlist.SIMULATION_ONLY
	* @exception NetlistInvalidTypeException type of file is not valid.
	* @exception NullPointerException value is null.
	*/
	abstract public void addFile(String file, int type, int library,
			int attributes) throws java.lang.NullPointerException,
			NetlistInvalidTypeException;

	/**
	* Add the specified file to the Netlist object without a library. (i.e. a header or include file)
	* 
	* @param file the name of the file to add.
	* @param type of file. Options include Netlist.NOTYPE, Netlist.SCRIPT & Netlist.UNKNOWN types.
	* @exception NetlistInvalidTypeException type of file is not valid.
	*/
	abstract public void addFile(String file, int type)
			throws NetlistInvalidTypeException;

	/**
	* Add the specified VHDL file to the Netlist object.
	* 
	* @param file the name of the file to add.
	* @param library the library to associate the file to.
	* @param attributes setting of file. Options include Netlist.ANALYZED, Netlist.PARSED and Netlist.SIMULATION_ONLY
	* @exception NetlistInvalidTypeException library or attributes are not valid.
	* @exception NullPointerException value is null.
	*/
	abstract public void addVHDLFile(String file, int library, int attributes)
			throws java.lang.NullPointerException, NetlistInvalidTypeException;

	/**
	* Add the specified Verilog file to the Netlist object.
	* 
	* @param file the name of the file to add.
	* @param library the library to associate the file to.
	* @param attributes setting of file. Options include Netlist.ANALYZED, Netlist.PARSED and Netlist.SIMULATION_ONLY
	* @exception NetlistInvalidTypeException library or attributes are not valid.
	* @exception NullPointerException value is null.
	*/
	abstract public void addVerilogFile(String file, int library,
			int attributes) throws java.lang.NullPointerException,
			NetlistInvalidTypeException;

	/**
	* Add the specified AHDL file to the Netlist object.
	* 
	* @param file the name of the file to add.
	* @param library the library to associate the file to.
	* @param attributes setting of file. Options include Netlist.ANALYZED, Netlist.PARSED and Netlist.SIMULATION_ONLY
	* @exception NetlistInvalidTypeException library or attributes are not valid.
	* @exception NullPointerException value is null.
	*/
	abstract public void addAHDLFile(String file, int library, int attributes)
			throws java.lang.NullPointerException, NetlistInvalidTypeException;

	/**
	* Modify the entry for the specified file.
	* 
	* @param netlistfile the entry of the file to add or modify.
	*/
	public void addModifyFile(NetlistFile netlistfile);

	/**
	* Remove the specified file entry from the Netlist object.
	* 
	* @param file the entry of the file to remove.
	*/
	abstract public void removeFile(NetlistFile file);

	/**
	* Remove the entry for the specified file from the Netlist object.
	* 
	* @param file the name of the file to remove.
	*/
	abstract public void removeFile(String file);

	/**
	* Remove all the files associated to the Netlist object.
	*/
	abstract public void removeAllFiles();

	/**
	 * Turns change notification on or off. With it off, a caller can make many edits and then call
	 * notifyListener once, so listeners see one change rather than one per edit.
	 */
	abstract public void enableNotification(boolean enable);
	
	//call listener with the changed object
	abstract public void notifyListener();

}
