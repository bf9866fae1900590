package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPortInterface;

/**
 * Writable view over the netlist's ports. The shorter add methods leave out direction or width.
 * modifyPortWidth also has a form taking a NetlistPort equal state. Most methods that take a port
 * name declare EntryNotFoundException and NullPointerException, so a caller must pass an existing,
 * non-null name. The add methods report a bad width as NetlistInvalidWidthException and a bad type
 * or direction as NetlistInvalidTypeException. addModifyPort takes a whole NetlistPort entry, to
 * add it or replace the entry with the same port, and declares no checked exceptions. removePort
 * by name declares only NullPointerException, so removing an unknown name is not reported as
 * EntryNotFoundException.
 */
public interface NetlistWriteablePortInterface 
                                        extends NetlistPortInterface, SharedAccessInterface {
         
	/**
	* Add the specified port to the Netlist object.
	* @param name of the port to add.
	* @param type of connection. Options include Netlist.REGULAR and Netlist.GENERIC connection types.
	* @param width of the port.
	* @param direction of the port. Options include Netlist.INPUT, Netlist.OUTPUT and Netlist.BIDIR directions.
	* @param param parameter for generic ports.
	* @throws NetlistInvalidTypeException port connection is not Netlist.REGULAR or Netlist.GENERIC type.
	* @throws NetlistInvalidWidthException width is not valid.
	* @throws NullPointerException value is null.
	* 
	*/
	abstract public void addPort(String name, int type, int width, int direction, String param)
		throws NetlistInvalidTypeException,
		       NetlistInvalidWidthException,
		       java.lang.NullPointerException;

	/**
	* Add the specified port to the Netlist object.
	* @param name of the port to add.
	* @param type of connection. Options include Netlist.REGULAR and Netlist.GENERIC connection types.
	* @param width of the port.
	* @param param parameter for generic ports.
	* @throws NetlistInvalidTypeException port connection is not Netlist.REGULAR or Netlist.GENERIC type.
	* @throws NetlistInvalidWidthException width is not valid.
	* @throws NullPointerException value is null.
	* 
	*/
	abstract public void addPort(String name, int type, int width, String param)
		throws NetlistInvalidTypeException,
		       NetlistInvalidWidthException,
		       java.lang.NullPointerException;

	/**
	* Add an input port to the Netlist object.
	* @param port name of the port to add.
	* @param width of the port.
	* @exception NetlistInvalidWidthException width is not valid.
	* @exception NullPointerException value is null.
	* 
	*/
	abstract public void addInputPort(String port, int width)
		throws NetlistInvalidWidthException,
		       java.lang.NullPointerException;

	/**
	* Add an input port to the Netlist object.
	* @param port name of the port to add.
	* @exception NullPointerException value is null.
	* 
	*/
	abstract public void addInputPort(String port)
		throws java.lang.NullPointerException;

	/**
	* Add an output port to the Netlist object.
	* @param port name of the port to add.
	* @param width of the port.
	* @throws NetlistInvalidWidthException width is not valid.
	* @throws NullPointerException value is null.
	*/
	abstract public void addOutputPort(String port, int width)
		throws NetlistInvalidWidthException,
		       java.lang.NullPointerException;

	/**
	* Add an output port to the Netlist object.
	* @param port name of the port to add.
	* @throws NullPointerException value is null.
	*/
	abstract public void addOutputPort(String port)
		throws java.lang.NullPointerException;

	/**
	* Add an bidirectional port to the Netlist object.
	* @param port name of the port to add.
	* @param width of the port.
	* @throws NetlistInvalidWidthException width is not valid.
	* @throws NullPointerException value is null.
	*/
	abstract public void addBidirPort(String port, int width)
		throws NetlistInvalidWidthException,
		       java.lang.NullPointerException;

	/**
	* Add an bidirectional port to the Netlist object.
	* @param port name of the port to add.
	* @throws NullPointerException value is null.
	*/
	abstract public void addBidirPort(String port)
		throws java.lang.NullPointerException;

	/**
	* Add in a place holder to connect to and from two things
	* @param from one side of the connection.
	* @param to other side of the connection.
	*/
	abstract public void addConnection(String from, String to)
		throws EntryNotFoundException,
		       java.lang.NullPointerException;

	/**
	* Modify the entry for the specified port.
	* 
	* @param port the entry of the port to add or modify.
	*/
	abstract public void addModifyPort(NetlistPort port);

	/**
	* Modify the width of the specified port.
	* @param port name of the port to modify.
	* @param width of the port.
	* @exception EntryNotFoundException port is not found.
	* @exception NetlistInvalidWidthException width is not valid.
	* @exception NullPointerException value is null.
	*/
	abstract public void modifyPortWidth(String port, int width)
		throws EntryNotFoundException,
		       NetlistInvalidWidthException,
                       java.lang.NullPointerException;

	/**
	* Modify the entry for the specified port.
	* @param port name of the port to modify.
	* @param type of connection. Options of connection include Netlist.REGULAR and Netlist.GENERIC
	* types.
	* @param width of the port.
	* @param direction of the port. Options include Netlist.INPUT, Netlist.OUTPUT and Netlist.BIDIR directions.
	* @exception EntryNotFoundException port is not found.
	* @exception NetlistInvalidTypeException type or direction is not valid.
	* @exception NetlistInvalidWidthException width is not valid.
	* @exception NullPointerException value is null.
	*/
	abstract public void modifyPort(String port, int type, int width, int direction)
	    throws EntryNotFoundException,
	           NetlistInvalidTypeException,
	           NetlistInvalidWidthException,
             java.lang.NullPointerException;

	/**
	* Modify the entry for the specified port.
	* @param port name of the port to modify.
	* @param type of connection. Options of connection include Netlist.REGULAR and Netlist.GENERIC
	* types.
	* @param width of the port.
	* @exception EntryNotFoundException port is not found.
	* @exception NetlistInvalidTypeException type is not Netlist.REGULAR or Netlist.GENERIC.
	* @exception NetlistInvalidWidthException width is not valid.
	* @exception NullPointerException value is null.
	*/
	abstract public void modifyPort(String port, int type, int width)
	    throws EntryNotFoundException,
	           NetlistInvalidWidthException,
	           NetlistInvalidTypeException,
             java.lang.NullPointerException;

	/**
	* Modify the width of the specified port.
	* @param port name of the port to modify.
	* @param width of the port.
	* @param state of the port. Equal options include NetlistPort.EQUAL_START and NetlistPort.EQUAL_END.
	* @exception EntryNotFoundException port is not found.
	* @exception NetlistInvalidWidthException width is not valid.
	* @exception NullPointerException value is null.
	*/
	abstract public void modifyPortWidth(String port, int width, int state)
		throws EntryNotFoundException,
		       java.lang.NullPointerException,
		       NetlistInvalidWidthException;

	/**
	* Modify the direction of the specified port.
	* @param port name of the port to modify.
	* @param direction of the port. Options include Netlist.INPUT, Netlist.OUTPUT and Netlist.BIDIR directions.
	* @exception EntryNotFoundException port is not found.
	* @exception NetlistInvalidTypeException direction is not Netlist.INPUT, Netlist.OUTPUT or Netlist.BIDIR.
	* @exception NullPointerException value is null.
	*/
	abstract public void modifyPortDirection(String port, int direction)
		throws EntryNotFoundException,
		       NetlistInvalidTypeException,
		       java.lang.NullPointerException;
                                 
                                 
    /** Set whether the specified port is inverted. */
    abstract public void setPortInverted(String string, boolean tgl)
     throws EntryNotFoundException, NullPointerException;

	/**
	* Remove the specified port entry from the Netlist object.
	* @param port the entry of the port to remove.
	*/
	abstract public void removePort(NetlistPort port);

	/**
	* Remove the entry for the specified port from the Netlist object.
	* @param port the name of the port to remove.
	*/
	abstract public void removePort(String port)
		throws java.lang.NullPointerException;

	/**
	* Remove all the ports associated to the Netlist object.
	*/
	abstract public void removeAllPorts();

	/**
	 * Controls whether port edits notify listeners. Switching it off before a run of add, modify
	 * or remove calls, then calling notifyListener, delivers a single update for the whole batch.
	 */
	abstract public void enableNotification(boolean enable);

	//call listener with the changed object
	abstract public void notifyListener();

}
