package altera.ipbu.flowmanager.netlist;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidRadixException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;
import altera.ipbu.flowbase.netlist.HdlVector;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.legacy.NetlistConstantInterfaceWrapper;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableConstantInterface;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds a netlist's constants in insertion order. Names are unique through addModifyConstant, and
 * changes are reported to the registered listeners through the flow manager's event queue.
 */
public class NetlistConstantObject extends NetlistConstantInterfaceWrapper implements NetlistWriteableConstantInterface
{
	protected Vector m_dataConstants = new Vector(50);
	UserDataInterface m_constantSection = null;
	protected Vector m_netlistListener = new Vector(2);
	protected Hashtable m_archiveTable = new Hashtable(5);
	protected boolean m_bActiveListener = true;
	protected SharedObjectsInterface OBJBASE = null;
	/**
	 * Leaves OBJBASE null; serialize or setSharedObjects must supply it before notifyListener or
	 * class-based construction is used.
	 */
	public NetlistConstantObject(){super(null);} // Must default construct for factory and UDI construction...

	public void setSharedObjects(SharedObjectsInterface obj)
	{
		 OBJBASE = obj;
	}

	public void serialize(UserDataInterface constantData, byte action, SharedObjectsInterface obj) throws Exception
	{
		OBJBASE = obj;
		// Action 1 loads constants from a "CONSTANTS" section; any other section throws. Other
		// actions write each constant back, or delete the section when there are no constants.
		if (1 == action)
		{
			if ( (constantData != null) && (constantData.is_section()) &&
					(constantData.get_name().equalsIgnoreCase("CONSTANTS")) )
				m_constantSection = constantData;
			else
				NetlistInvalidTypeException.throwNetlistInvalidTypeException("Invalid data section is set with NetlistConstantInterface!");
			initialize();
		}
		else
		{
			UserDataInterface udi = constantData.get_section_by_path("CONSTANTS");
			NetlistConstant[] constants = getConstants();
			if (constants != null)
			{
				for(int i=0; i<constants.length; i++)
					constants[i].serialize(udi, action, OBJBASE);
			}
			else
				constantData.delete_child(udi);
		}
	}

	// Get netlist's data
	//
	protected UserDataInterface getConstantData(){return m_constantSection;}

	// NetlistFactory Plug-in support
	//
	public Object getNextGenerationObject(String id)
	{
		if (id.equals("NetlistConstantInterface"))
			return this;
		else if (id.equals("NetlistWriteableConstantInterface"))
			return this;
		else if (id.equals("NetlistSerializeInterface"))
			return this;
		else if (id.equals("SharedAccessInterface"))
			return this;
		return null;
	}

	/**
	 * Rebuilds the list from the section. Only "CONSTANT" child sections are read. A non-empty
	 * "class" entry picks the implementation class through the shared object factory; otherwise a
	 * plain NetlistConstant is used. A repeated name replaces the earlier entry in place.
	 */
	protected void initialize() throws Exception
	{
		UserDataInterface source = m_constantSection;
		String szClass;
		UserDataInterfaceExtension node;
		NetlistConstant constant;
		int size = source.get_child_count();

		m_dataConstants.clear();

		for(int j=0; j<size; j++)
		{
			node = (UserDataInterfaceExtension) source.get_child(j);
			if ( (!node.is_section()) || (!node.get_name().equals("CONSTANT")) )
				continue;
			szClass = node.get_data_by_path("class");
			constant = new NetlistConstant();

			if ( (szClass != null) && (szClass.length() > 0) )
			{
				constant = (NetlistConstant) OBJBASE.createObject(szClass);
			}

			constant.serialize((UserDataInterface)node, (byte) 1, OBJBASE);
			// Support for UDI based netlists...
			addModifyConstant(constant);
		}
	}

	/**
	 * Add a NetlistConstantInterface object to the Constant Map object.
	 * May want to throw exception for overwritting constants.
	 *
	 * @param constant The HDL constant object to be added
	 */
	public void addConstant(NetlistConstant constant)
	{
		// contains and indexOf use equals, so a replaced constant keeps its list position rather
		// than moving to the end.
		synchronized(this)
		{
			if (null != constant)
			{
				// Keep in same position to look more natural, may have different
				// widths than before, so need to delete and reaffirm that.
				//
				if (m_dataConstants.contains(constant))
				{
					int index = m_dataConstants.indexOf(constant);
					m_dataConstants.remove(index);
					m_dataConstants.insertElementAt(constant, index);
				}
				else
					m_dataConstants.add(constant);

				notifyListener();
			}
		}
	}

	/**
	 * Add a NetlistConstantInterface object to the Constant Map object.
	 *
	 * @param szConstName The constant field name
	 * @param szConstValue The constant field value (verilog really)
	 * @exception NullPointerException Thrown if null name or value
	 */
	public void addStringConstant(String szConstName, String szConstValue) throws NullPointerException
	{addModifyConstant(new NetlistConstant(szConstName, szConstValue));	}

	/**
	 * Add a NetlistConstantInterface object to the Constant Map object.
	 *
	 * @param szConstName The constant field name
	 * @param value The constant field value (verilog really)
	 * @exception NullPointerException Thrown if null name or value
	 */
	public void addIntegerConstant(String szConstName, int value) throws NullPointerException
	{addModifyConstant(new NetlistConstant(szConstName, value));	}

	/**
	 * Add a NetlistConstantInterface object to the Constant Map object.
	 *
	 * @param szConstName The constant field name
	 * @param hdlVec The constant HDL vector format field value
	 * @exception NullPointerException Thrown if null name or value
	 */
	public void addHdlVectorConstant(String szConstName, HdlVector hdlVec) throws NullPointerException
	{addModifyConstant(new NetlistConstant(szConstName, hdlVec));	}

	/**
	 * Radix 1 is used for hex here, 3 for binary and 2 for decimal. An invalid radix exception is
	 * swallowed, so bad digits add nothing silently.
	 */
	public void addHexVectorConstant(String szConstName, String szValue, int width)
		throws NetlistInvalidWidthException, NullPointerException
	{
		try
		{addHdlVectorConstant(szConstName, new HdlVector(szValue, 1, width));}
		catch(NetlistInvalidRadixException ie){}
	}

	public void addBinaryVectorConstant(String szConstName, String szValue, int width)
		throws NetlistInvalidWidthException, NullPointerException
	{
		try
		{addHdlVectorConstant(szConstName, new HdlVector(szValue, 3, width));}
		catch(NetlistInvalidRadixException ie){}
	}

	public void addDecimalVectorConstant(String szConstName, int value, int width)
		throws NetlistInvalidWidthException, NullPointerException
	{
		try
		{addHdlVectorConstant(szConstName, new HdlVector(String.valueOf(value), 2, width));}
		catch(NetlistInvalidRadixException ie){}
	}

	/**
	 * Returns the HDL constant object for a given field name.
	 *
	 * @param szConstant The constant field name
	 * @return NetlistConstantInterface The HDL constant object
	 * @exception NullPointerException Thrown if null name
	 * @exception EntryNotFoundException Thrown if can't find constant name
	 */
	public NetlistConstant getConstant(String szConstant) throws EntryNotFoundException, NullPointerException
	{
		// Lookup is a linear scan by exact, case-sensitive name; the first match wins.
		if ( (szConstant == null) || (szConstant.length()<1) )
			throw new NullPointerException("Null or emptry string for constant name");

		for(int i=0; i<size(); i++)
		{
			if(((NetlistConstant)m_dataConstants.get(i)).getName().equals(szConstant))
				return (NetlistConstant)m_dataConstants.get(i);
		}
		throw new EntryNotFoundException("Can't find " + szConstant);
	}

	/**
	 * Get the number of contained constant fields
	 *
	 * @return int The number of constant fields in the object
	 */
	public int size()
	{return m_dataConstants.size();}

	/**
	 * Remove a NetlistConstantInterface object from the Constant Object object's map.
	 *
	 * @param constant The constant field object to be removed
	 */
	public void removeConstant(NetlistConstant constant)
	{
		synchronized(this)
		{
			if (null != constant)
			{
				m_dataConstants.remove(constant);
				notifyListener();
			}
		}
	}

	/**
	 * Remove a NetlistConstantInterface object from the Constant Object object's map.
	 *
	 * @param constant The constant field object's name to be removed
	 */
	public void removeConstant(String constant)
	{
		// A missing name is ignored.
		try
		{removeConstant(getConstant(constant));}
		catch(Exception ie){}
	}

	/**
	 * Remove all the entries form the Constant Object object's map.
	 */
	public void removeAllConstants()
	{
		synchronized(this)
		{
			m_dataConstants.clear();
			notifyListener();
		}
	}

	/**
	 * Add/Modify a new object to the constant map object. This
	 * method has the same effect as add but safer if code is not sure if the constant exists.
	 *
	 * @param constant The NetlistConstantInterface object to be added or modified
	 */
	public void addModifyConstant(NetlistConstant constant)
	{
		// A new name makes modifyConstant throw, which falls back to add; the constant is appended
		// at the end of the list.
		try
		{modifyConstant(constant);}
		catch(Exception ie)
		{addConstant(constant);}
	}

	/**
	 * Modify an existing specific NetlistConstantInterface object to the constant map object.
	 *
	 * @param constant The NetlistConstantInterface object to be modified
	 * @exception EntryNotFoundException Thrown if unable to find constant
	 */
	public void modifyConstant(NetlistConstant constant) throws EntryNotFoundException
	{
		synchronized(this)
		{
			// Throws EntryNotFoundException before any change when the name is absent; otherwise
			// the new object takes the old one's index.
			NetlistConstant oldConst = getConstant(constant.getName());
			int index = m_dataConstants.indexOf(oldConst);
			m_dataConstants.remove(index);
			m_dataConstants.insertElementAt(constant, index);

			// Must send netlist notification...
			notifyListener();
		}
	}

	/**
	 * Modify an existing specific NetlistConstantInterface object int value to the constant map object.
	 *
	 * @param szConstName The constant field name to be modified
	 * @param value The value of the constant to be modified
	 * @exception EntryNotFoundException Thrown if unable to find constant
	 * @exception NullPointerException Thrown if the constant is null or empty
	 * @exception NetlistInvalidTypeException Thrown if the object is not an int format or is not recognized
	 */
	public void modifyConstant(String szConstName, int value)
		throws EntryNotFoundException, NullPointerException,NetlistInvalidTypeException
	{modifyConstant(new NetlistConstant(getConstant(szConstName), value));}

	/**
	 * Modify an existing specific NetlistConstantInterface object string value to the constant map object.
	 *
	 * @param szConstName The constant field to be modified
	 * @param value The value of the constant to be modified
	 * @exception EntryNotFoundException Thrown if unable to find constant
	 * @exception NullPointerException Thrown if the constant is null or empty
	 * @exception NetlistInvalidTypeException Thrown if the object is not a string format or is not recognized
	 */
	public void modifyConstant(String szConstName, String value)
		throws EntryNotFoundException, NullPointerException,NetlistInvalidTypeException
	{modifyConstant(new NetlistConstant(getConstant(szConstName), value));}


	/**
	 * Add a listener that is required on a modify or retrieval
	 *
	 * @param listener An object that wants notification of changes to the parent object.
	 */
	public void addListener(NetlistListener listener)
	{
		if (FlowConstants.isDebugComplete())
			System.err.println("MSG NCO-1: Adding listener " + listener.toString());
		//can't assume all objects are overriding equals() or doing a pointer compare might help
		int index = StaticValues.findInVector(m_netlistListener, listener);

		if (index < 0 )
			m_netlistListener.add(listener);
	}

	/**
	 * Remove a previously added listener
	 *
	 * @param listener An object that no longer wants notification of changes to the parent object.
	 */
	public void removeListener(NetlistListener listener)
	{
		if (FlowConstants.isDebugComplete())
			System.err.println("MSG NCO-2: Removing listener " + listener.toString());
		//can't assume all objects are overriding equals() or doing a pointer compare might help
		int index = StaticValues.findInVector(m_netlistListener, listener);

		if (index >= 0 )
			m_netlistListener.remove(index);
	}

	/**
	 * Is the listener active
	 *
	 * @return boolean Is the listener active
	 * @see NetlistListener
	 */
	public boolean isActiveListener(){return m_bActiveListener;}

	/**
	 * Archive an instance of the object for modifier record
	 *
	 * @param archiveId The record's key
	 */
	public void archive(Object archiveId)
	{
		//because of if exception in logic, could archive a null object.
		NetlistConstant[] constants = getConstants();
		if(m_archiveTable.containsKey(archiveId))
			m_archiveTable.remove(archiveId);
		if(constants != null)
			m_archiveTable.put(archiveId, constants);
		else
		{
			//store a dummy array that the caller can then say: never mind, I didn't change anything
			m_archiveTable.put(archiveId, new NetlistConstant[0]);
		}
	}

	/**
	 * Restore the instance of the object for modifier record
	 *
	 * @param archiveId The record's key
	 */
	public void restore(Object archiveId)
	{
		if(m_archiveTable.containsKey(archiveId))
		{
			NetlistConstant[] constants = (NetlistConstant[])m_archiveTable.get(archiveId);
			m_archiveTable.remove(archiveId);
			if(constants != null)
			{
				enableNotification(false);
				removeAllConstants();
				for(int i=0; i < constants.length; i++)
				{
					addModifyConstant(constants[i]);
				}
				enableNotification(true);
				notifyListener();
			}
		}
	}

	/**
	 * Return an array of the constant objects, or null if there are none
	 */
	public NetlistConstant[] getConstants()
	{
		if (size() > 0)
		{
			try
			{
				NetlistConstant[] constants = new NetlistConstant[size()];
				for(int i=0; i<constants.length; i++)
					constants[i] = (NetlistConstant)m_dataConstants.get(i);
				return constants;
			}
			catch(Exception e){}
		}
		return null;
	}

	// Internal method only !!!
	//
	public void enableNotification(boolean notification)
	{m_bActiveListener = notification;}

	/**
	 * Queues sendNotification on the flow manager and processes due events right away. Failures
	 * are printed and never reach the caller of the mutation.
	 */
	public void notifyListener()
	{
		if (m_bActiveListener)
		{
			try
			{
				// Since on big netlist, patching up UDI after copy
				// of netlist is expensive, posit an event...
				// We push this through main thread so can for sure
				// bubble up in style the UDI...
				OBJBASE.getFlowManager().dueEvent(this, "sendNotification", null);
				OBJBASE.getFlowManager().processDueEvents();
			}
			catch(Exception e){e.printStackTrace(System.err);}
		}
	}

	public void sendNotification()
	{
		// The listener's netlistNotification is looked up by reflection with the interface type
		// loaded through the application class loader. Any failure there falls back to the direct
		// interface call.
		Method notifyMethod;
		for (int i=0; i< m_netlistListener.size(); i++)
		{
			if ( ((NetlistListener) m_netlistListener.get(i)).isActiveListener() )
			{
				try
				{
					notifyMethod = m_netlistListener.get(i).getClass().getMethod("netlistNotification",
						new Class[] {OBJBASE.getAppResource().getApplicationClassLoader().loadClass("altera.ipbu.flowbase.netlist.NetlistConstantInterface")});
					notifyMethod.invoke(m_netlistListener.get(i),new Object[]{ this });
				}
				catch(Exception ie)
				{
					// Fall back to the direct listener call
					((NetlistListener) m_netlistListener.get(i)).netlistNotification(this);
				}
			}
		}
	}
}
