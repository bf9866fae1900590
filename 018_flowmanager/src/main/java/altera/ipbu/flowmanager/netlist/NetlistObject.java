/*
 * Holds a netlist as five section objects (constants, files, privates, ports, libraries) in a
 * table keyed by section name. serialize with action 1 builds each section from a NETLIST_SECTION,
 * creating it through the shared objects factory from its "class" entry or a default name; any
 * other action writes the module name and every section back. The module name is the shared state
 * watched by listeners: setModuleName queues a flow-manager event that calls back
 * sendNotification. archive and restore snapshot the name per id, and restore sends one
 * notification. OBJBASE must be set by serialize or setSharedObjects before any notification runs.
 */
package altera.ipbu.flowmanager.netlist;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseLibraryInterface;
import altera.ipbu.flowbase.netlist.NetlistConstantInterface;
import altera.ipbu.flowbase.netlist.NetlistFileInterface;
import altera.ipbu.flowbase.netlist.NetlistGlobalPrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.NetlistPortInterface;
import altera.ipbu.flowbase.netlist.NetlistSerializeInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableInterface;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Netlist storage made of several section parts
 * (constants, files, privates, ports and libraries).
 * 
 * Users must not access anything other the interfaces defined by
 * NetlistInterface(for external) and NetlistWriteableInterface(for internal).
 * This object is responsible for storing different section parts and
 * deligating the work to different section objects.
 * 
 */
public class NetlistObject implements NetlistWriteableInterface {

	/**
	 * The getters look up fixed keys such as "PORTS", so they return null until a load has stored
	 * a section under that exact name.
	 */
	private Hashtable m_hashtable = new Hashtable(3);
	private UserDataInterface m_librariesSection = null;
	/**
	 * Set by serialize and setSharedObjects; notifyListener and sendNotification dereference it.
	 */
	private SharedObjectsInterface OBJBASE = null;
	private Vector m_netlistListener = new Vector(2);
	/**
	 * While false, notifyListener does nothing, so a change made then is never announced later.
	 */
	private boolean m_bActiveListener = true;
	private String m_szModuleName = null;
	/**
	 * Maps an archive id to the module name saved under it, with "__NULL__" standing for a null
	 * name.
	 */
	private Hashtable m_archiveTable = new Hashtable(3);

	public void serialize(UserDataInterface data, byte action, SharedObjectsInterface sharedObjects) throws Exception {
		OBJBASE = sharedObjects;
		// Only action 1 loads; every other value takes the save branch.
		if (1 == action) {
			// The test is whether the constant path ends with the section name. A name such as
			// "NETLIST_SECTION" or the full path passes; null data or any other name throws.
			if (null != data && "MEGACORE/NETLIST_SECTION".endsWith(data.get_name())) {
				// Set core name
				String szActiveCore = data.get_data_by_path("active_core");
				if (null != szActiveCore && 0 < szActiveCore.length()) {
					// setModuleName notifies listeners here, so a listener run at this point sees
					// the sections from before this load.
					setModuleName(szActiveCore);
				} else {
					// Used when active_core is missing or empty; for example, a core name "FIR"
					// becomes module "fir".
					setModuleName(OBJBASE.getFlowManager().getCoreName().toLowerCase());
				}
			
				UserDataInterface source = data.get_section_by_path("STATIC_SECTION");
				UserDataInterface child_data = source.get_section_by_path("CONSTANTS");
				String szClass = child_data.get_data_by_path("class");
				NetlistConstantInterface constants = null;
				// A missing or empty class entry selects the default interface name instead; each
				// section below follows the same rule.
				if (null != szClass && 0 < szClass.length()) {
					constants = (NetlistConstantInterface)OBJBASE.createObject(szClass);
				} else {
					constants = (NetlistConstantInterface)OBJBASE.createObject("NetlistWriteableConstantInterface");
				}
				
				// Only a section implementing NetlistSerializeInterface reads its data; any other
				// section is stored as created.
				if(constants instanceof NetlistSerializeInterface) {
					((NetlistSerializeInterface)constants).serialize(child_data, (byte) 1, OBJBASE);
				}
				
				// Stored under the child section's own name, which must equal the key
				// getConstantSection reads.
				m_hashtable.put(child_data.get_name(), constants);
	
				child_data = source.get_section_by_path("FILES");
				szClass = child_data.get_data_by_path("class");
				NetlistFileInterface files = null;
				if (null != szClass && 0 < szClass.length()) {
					files = (NetlistFileInterface)OBJBASE.createObject(szClass);
				} else {
					files = (NetlistFileInterface)OBJBASE.createObject("NetlistWriteableFileInterface");
				}
				
				if(files instanceof NetlistSerializeInterface) {
					((NetlistSerializeInterface)files).serialize(child_data, (byte) 1, OBJBASE);
				}
				
				m_hashtable.put(child_data.get_name(), files);
	
				child_data = source.get_section_by_path("PRIVATES");
				szClass = child_data.get_data_by_path("class");
				NetlistGlobalPrivateInterface privates = null;
				if (null != szClass && 0 < szClass.length()) {
					privates = (NetlistGlobalPrivateInterface)OBJBASE.createObject(szClass);
				} else {
					privates = (NetlistGlobalPrivateInterface)OBJBASE.createObject("NetlistGlobalPrivateInterface");
				}
				if(privates instanceof NetlistSerializeInterface) {
					// Called without a cast, so the private-section type itself declares
					// serialize.
					privates.serialize(child_data, (byte) 1, OBJBASE);
				}
				m_hashtable.put(child_data.get_name(), privates);
				
				child_data = source.get_section_by_path("PORTS");
				szClass = child_data.get_data_by_path("class");
				NetlistPortInterface ports = null;
				if (null != szClass && 0 < szClass.length()) {
					ports = (NetlistPortInterface)OBJBASE.createObject(szClass);
				} else {
					ports = (NetlistPortInterface)OBJBASE.createObject("NetlistWriteablePortInterface");
				}
				
				if(ports instanceof NetlistSerializeInterface) {
					((NetlistSerializeInterface)ports).serialize(child_data, (byte) 1, OBJBASE);
				}
				
				m_hashtable.put(child_data.get_name(), ports);
				
				child_data = source.get_section_by_path("LIBRARIES");
				szClass = child_data.get_data_by_path("class");
				NetlistBaseLibraryInterface libraries = null;
				if (null != szClass && 0 < szClass.length()) {
					libraries = (NetlistBaseLibraryInterface)OBJBASE.createObject(szClass);
				} else {
					libraries = (NetlistBaseLibraryInterface)OBJBASE.createObject("NetlistWriteableLibraryInterface");
				}
				
				if(libraries instanceof NetlistSerializeInterface) {
					((NetlistSerializeInterface)libraries).serialize(child_data, (byte) 1, OBJBASE);
				}
	
				 // After this all five sections are in the table.
				 m_hashtable.put(child_data.get_name(), libraries);
			} else {
				// Rejects the data before any section is built, leaving the table unchanged.
				NetlistInvalidTypeException.throwNetlistInvalidTypeException("Trying to set Invalid Data section for netlist!");
			}
		} else {
			// SAVE
			UserDataInterface udi_netlist = data.get_section_by_path("NETLIST_SECTION");
			// Save expects data to hold a NETLIST_SECTION with a STATIC_SECTION child; every
			// section writes into that same child.
			udi_netlist.add_child_data("active_core", getModuleName());
			
			UserDataInterface udi_common = udi_netlist.get_section_by_path("STATIC_SECTION");
			
			// The private section is written without a type check, and first; the other sections
			// follow as files, constants, ports, libraries.
			getPrivateSection().serialize(udi_common, action, OBJBASE);
			
			if(getFileSection() instanceof NetlistSerializeInterface) {
				((NetlistSerializeInterface)getFileSection()).serialize(udi_common, action, OBJBASE);
			}

			if(getConstantSection() instanceof NetlistSerializeInterface) {
				((NetlistSerializeInterface)getConstantSection()).serialize(udi_common, action, OBJBASE);
			}

			if(getPortSection() instanceof NetlistSerializeInterface) {
				((NetlistSerializeInterface)getPortSection()).serialize(udi_common, action, OBJBASE);
			}

			if(getLibrarySection() instanceof NetlistSerializeInterface) {
				((NetlistSerializeInterface)getLibrarySection()).serialize(udi_common, action, OBJBASE);
			}
		}
	}

	/**************************************
	 * Interface NetlistInterface methods
	 **************************************/
	//implements NetlistInterface
	public void setModuleName(String module) throws Exception {
		// Skip when the core is unchanged.
		if(module == null ? getModuleName() != null : !module.equals(getModuleName())) {
			// Assigning "fir" while the name is already "fir" skips this block, so no notification
			// is sent.
			if(FlowConstants.isDebugIntermidate()) {
				System.err.println("MSG NO-1: Core is set to " + module);
			}
			
			// Assigned before notifying so that listeners reading getModuleName see the new value.
			m_szModuleName = module;
			notifyListener();
		}
	}

	//implements NetlistInterface
	public String getModuleName() {
		return m_szModuleName;
	}
	
	//implements NetlistInterface
	public NetlistPortInterface getPortSection() {
		return (NetlistPortInterface)m_hashtable.get("PORTS");
	}

	//implements NetlistInterface
	public NetlistConstantInterface getConstantSection() {
		return (NetlistConstantInterface)m_hashtable.get("CONSTANTS");
	}
	
	//implements NetlistInterface
	public NetlistFileInterface getFileSection() {
		return (NetlistFileInterface)m_hashtable.get("FILES");
	}

	//implements NetlistInterface
	public NetlistGlobalPrivateInterface getPrivateSection() {
		return (NetlistGlobalPrivateInterface)m_hashtable.get("PRIVATES");
	}

	//implements NetlistInterface
	public NetlistBaseLibraryInterface getLibrarySection() {
		return (NetlistBaseLibraryInterface)m_hashtable.get("LIBRARIES");
	}
	
	// Returns this object for each interface id it serves, otherwise null.
	public Object getNextGenerationObject(String id) {
		// Four ids return this object; any other id gives null, and a null id throws
		// NullPointerException.
		if(id.equals("NetlistInterface")) {
			return this;
		} else if (id.equals("NetlistWriteableInterface")) {
			return this;
		} else if (id.equals("NetlistSerializeInterface")) {
			return this;
		} else if (id.equals("SharedAccessInterface")) {
			return this;
		}
		return null;
	}

	/**
	 * Initialize shared objects
	 * @param obj
	 */
	public void setSharedObjects(SharedObjectsInterface obj) {
		OBJBASE = obj;	
	}

	/**
	 * Add a listener.
	 * @param listener
	 */
	public void addListener(NetlistListener listener) {
		if(FlowConstants.isDebugComplete()) {
			System.err.println("MSG NO-2: Adding listener " + listener.toString());
		}

		// A negative index means the listener is not yet in the list.
		int index = StaticValues.findInVector(m_netlistListener, listener);
		if (0 > index) {
			// Each listener is registered only once.
			m_netlistListener.add(listener);
		}
	}

	/**
	 * Remove existing listener.
	 * @param listener
	 */
	public void removeListener(NetlistListener listener) {
		if(FlowConstants.isDebugComplete()) {
			System.err.println("MSG NO-3: Removing listener " + listener.toString());
		}
		
		int index = StaticValues.findInVector(m_netlistListener, listener);
		if(0 <= index) {
			// Removes the entry at the index found, leaving other listeners in order.
			m_netlistListener.remove(index);
		}
	}

	/**
	 * Turn on and off the global listener notification
	 * @param notification
	 */
	public void enableNotification(boolean notification) {
		m_bActiveListener = notification;
	}

	/**
	 * Notification API for other objects
	 */
	public void notifyListener() {
		if(m_bActiveListener) {
			try {
				// Queues a call to sendNotification on this object, then runs the queue.
				// Exceptions are printed and not rethrown, so setModuleName still completes.
				OBJBASE.getFlowManager().dueEvent(this, "sendNotification", null);
				OBJBASE.getFlowManager().processDueEvents();
			} catch(Exception e) {
				e.printStackTrace(System.err);
			}
		}
	}

	/**
	 * Notifies every active listener of a netlist change.
	 */
	public void sendNotification() {
		// Each pass re-reads the size, and inactive listeners are skipped.
		for(int i = 0; i < m_netlistListener.size(); i++) {
			if(((NetlistListener)m_netlistListener.get(i)).isActiveListener()) {
				// The parameter type is NetlistInterface as loaded by the application class
				// loader, so the lookup matches a listener loaded through that loader.
				try {
					// Force a dynamic java method call through reflection where bit different class loaders
					Method notifyMethod = m_netlistListener.get(i).getClass().getMethod("netlistNotification", 
					new Class[]{OBJBASE.getAppResource().getApplicationClassLoader().loadClass("altera.ipbu.flowbase.netlist.NetlistInterface")});
					// invoke wraps a listener's own exception in InvocationTargetException, which
					// the catch below also handles, so such a listener is called a second time
					// directly.
					notifyMethod.invoke(m_netlistListener.get(i), new Object[]{this});
				} catch(Exception ie) {
					// Fall back to a direct call
					((NetlistListener)m_netlistListener.get(i)).netlistNotification(this);
				}
			}
		}
	}

	/******************************************************
	 * TRANSACTION API.
	 * <p>
	 *	 Archives and restores the module name per archive id.
	 * </p>	
	 * *****************************************************/
	// implements NetlistInterface
	public void archive(Object archiveId) {
		// Archiving twice under one id keeps only the latest name.
		if(m_archiveTable.containsKey(archiveId)) {
			m_archiveTable.remove(archiveId);
		}

		// Allow null entry
		if(null != getModuleName()) {
			m_archiveTable.put(archiveId, getModuleName());
		} else {
			// Hashtable rejects null values, so a null name is stored as this marker and turned
			// back into null by restore.
			m_archiveTable.put(archiveId, "__NULL__");
		}
	}

	// implements NetlistInterface
	public void restore(Object archiveId) {
		if(m_archiveTable.containsKey(archiveId)) {
			// Silences setModuleName's notification. For example, archive "a" with "fir", set
			// "iir", then restore "a": the name returns to "fir" with one notification.
			enableNotification(false);

			try {
				// Exceptions from setModuleName are dropped, so restore always goes on to remove
				// the entry and re-enable notification.
				if(((String)m_archiveTable.get(archiveId)).equals("__NULL__")) {
					setModuleName(null);
				} else {
					setModuleName((String)m_archiveTable.get(archiveId));
				}
			} catch (Exception e) {
			}

			// Each archive can be restored only once; a second restore with the same id does
			// nothing.
			m_archiveTable.remove(archiveId);			
			enableNotification(true);

			// Sent even when the restored name equals the current one.
			notifyListener();
		}
	}
}
