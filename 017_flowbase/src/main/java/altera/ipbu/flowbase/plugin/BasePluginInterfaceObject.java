package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.flowmanager.ApplicationResourceManagerInterface;
import altera.ipbu.flowbase.flowmanager.DebugInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerUIInterface;
import altera.ipbu.flowbase.flowmanager.RegistryInterface;
import altera.ipbu.flowbase.flowmanager.RuntimeStorageInterface;
import altera.ipbu.flowbase.flowmanager.StateMachineInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseLibraryInterface;
import altera.ipbu.flowbase.netlist.NetlistConstantInterface;
import altera.ipbu.flowbase.netlist.NetlistFileInterface;
import altera.ipbu.flowbase.netlist.NetlistGlobalPrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.NetlistPortInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableConstantInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePortInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.util.Vector;

/**
 * Base for plugins: holds the plugin data, id and shared objects, keeps a list of listener plugin
 * ids, and runs the fixed startup and shutdown steps around the abstract plugin_initialize and
 * plugin_uninitialize.
 */
public abstract class BasePluginInterfaceObject implements PluginInterface, SharedAccessInterface, PluginListener, NetlistListener, ModelListener
{
	private UserDataInterfaceExtension m_data = null;
	private String m_szPluginId = null;
	/**
	 * Set through setSharedObjects before any accessor below is used; every accessor dereferences
	 * it, so calling one before that throws NullPointerException.
	 */
	private SharedObjectsInterface OBJBASE;
	/** Ids of the plugins listening to this plugin */
	private Vector m_listenerList = new Vector(2);
	/** Define whether is a active listener. */
	private boolean m_bActiveListener = true;
	private boolean m_bEnabled = true;
	private Vector m_namespaceVector = null;

	public final void setSharedObjects(SharedObjectsInterface sharedObjects)
	{
		OBJBASE = sharedObjects;
	}

	protected final SharedObjectsInterface OBJBASE()
	{
		return OBJBASE;
	}

	protected final FlowManagerInterface FLOW_MANAGER()
	{
		return OBJBASE.getFlowManager();
	}

	protected final FlowManagerUIInterface FLOW_MANAGER_UI()
	{
		return OBJBASE.getFlowManagerUI();
	}

	protected final StateMachineInterface STATE_MACHINE()
	{
		return OBJBASE.getFlowManager().getStateMachine();
	}

	protected final PluginSynchronizer PLUGIN_MANAGER()
	{
		return OBJBASE.getPluginManager();
	}

	protected final RuntimeStorageInterface RUNTIME_STORAGE()
	{
		return OBJBASE.getRuntimeStorage();
	}

	protected final RegistryInterface GLOBAL_SETTINGS()
	{
		return OBJBASE.getGlobalSettings();
	}

	protected final ApplicationResourceManagerInterface APP_RESOURCE()
	{
		return OBJBASE.getAppResource();
	}

	protected final ModelBaseClass MODEL()
	{
		return OBJBASE.getModel();
	}

	protected final NetlistInterface NETLIST()
	{
		return OBJBASE.getNetlist();
	}

	protected final NetlistGlobalPrivateInterface PRIVATES()
	{
		return OBJBASE.getNetlist().getPrivateSection();
	}

	protected NetlistPrivateInterface PLUGIN_PRIVATES()
	{
		return PRIVATES().getPluginPrivateSection(getPluginId());
	}

	protected final NetlistPortInterface PORTS()
	{
		return OBJBASE.getNetlist().getPortSection();
	}

	protected final NetlistConstantInterface CONSTANTS()
	{
		return OBJBASE.getNetlist().getConstantSection();
	}

	protected final NetlistFileInterface FILES()
	{
		return OBJBASE.getNetlist().getFileSection();
	}

	protected final NetlistBaseLibraryInterface LIBRARIES()
	{
		return OBJBASE.getNetlist().getLibrarySection();
	}

	protected final DebugInterface REPORT()
	{
		return OBJBASE.getReport();
	}

	protected final DATABASE DATA_BASE()
	{
		return OBJBASE.getDATABASE();
	}

	protected final FlowConstants FLOW_CONSTANTS()
	{
		return OBJBASE.getFlowConstants();
	}

	//
	// PluginInterface
	//
	public void setPluginData(UserDataInterface data)
	{
		// Any other UserDataInterface is wrapped so getPluginData always yields the extension
		// type; null clears the data.
		if (data != null)
		{
			if (data instanceof UserDataInterfaceExtension)
			{
				m_data = (UserDataInterfaceExtension)data;
			}
			else
			{
				m_data = new UserDataInterfaceExtension(data, null);
			}
		}
		else
		{
			m_data = null;
		}
	}

	protected UserDataInterfaceExtension getPluginData()
	{
		return m_data;
	}

	/** This method will override the plugin id defined
	 * in the plugin data. */
	public void setPluginId(String pluginId)
	{
		m_szPluginId = pluginId;
	}

	public String getPluginId()
	{
		// An id set explicitly wins over the id held in the plugin data; with neither present the
		// id is null, and so is toString.
		if (m_szPluginId != null)
		{
			return m_szPluginId;
		}
		if (m_data != null)
		{
			return m_data.get_data();
		}
		return null;
	}

	public String toString()
	{
		return getPluginId();
	}

	//
	// BaseInterface
	//
	public Object getNextGenerationObject(String interfaceName)
	{
		// Maps interface names to the object serving them; the subclasses check their own names
		// first and then fall back here.
		if (interfaceName.equals("BaseInterface")) return this;
		if (interfaceName.equals("PluginInterface")) return this;
		if (interfaceName.equals("SharedAccessInterface")) return this;
		if (interfaceName.equals("UserDataInterface")) return getPluginData();
		return null;
	}

	public void addListener(String pluginId)
	{
		if (FlowConstants.isDebugIntermidate())
		{
			System.err.println("MSG BPIO-2: Adding " + pluginId + " as listener to " + getPluginId());
		}
		// Ids are kept unique, so adding the same id twice leaves one entry.
		int index = StaticValues.findInVector(m_listenerList, pluginId);
		if (index < 0)
		{
			m_listenerList.add(pluginId);
		}
	}

	public void removeListener(String pluginId)
	{
		if (FlowConstants.isDebugIntermidate())
		{
			System.err.println("MSG BPIO-3: Removing " + pluginId + " as listener from " + getPluginId());
		}
		int index = StaticValues.findInVector(m_listenerList, pluginId);
		if (index >= 0)
		{
			m_listenerList.remove(pluginId);
		}
	}

	/**
	 * Notification is queued on the flow manager as a call to sendNotification and the queue is
	 * then drained. Any exception from either step is swallowed, so a failing listener never
	 * reaches the caller.
	 */
	protected void notifyListener(int status, Object param)
	{
		try
		{
			// The status is boxed so it can travel with the parameter inside a single Object[]
			// argument.
			Object[] array = {new Integer(status), param};
			Object[] argument = {array};
			FLOW_MANAGER().dueEvent(this, "sendNotification", argument);
			FLOW_MANAGER().processDueEvents();
		}
		catch(Exception ie)
		{
		}
	}

	public void sendNotification(Object[] array)
	{
		// array holds the boxed status at index 0 and the parameter at index 1, as built by
		// notifyListener.
		int status = ((Integer)array[0]).intValue();
		// Notifier all defined listeners
		for(int i = 0; i < m_listenerList.size(); i++)
		{
			String pluginId = (String)m_listenerList.get(i);
			PluginInterface listener = PLUGIN_MANAGER().getPlugin(pluginId);
			// Ids that resolve to no plugin, or to a plugin that is not a PluginListener, are
			// skipped, as are listeners that are not active.
			if (listener instanceof PluginListener)
			{
				// Notifier only active listeners
				if (((PluginListener)listener).isActiveListener())
				{
					((PluginListener)listener).pluginNotification(this, status, array[1]);
				}
			}
		}
	}

	protected void notifyListener(int status)
	{
		notifyListener(status, null);
	}

	public void pluginNotification(PluginInterface plugin, int status, Object param)
	{
		// Do nothing
	}

	public void modelUpdated(ModelBaseClass model)
	{
	}

	public void netlistNotification(NetlistBaseInterface netlist)
	{
		// Only changes in the writeable constant, file, private and port sections trigger
		// nodesRefresh; any other netlist source is ignored.
		if (netlist instanceof NetlistWriteableConstantInterface ||
			netlist instanceof NetlistWriteableFileInterface ||
			netlist instanceof NetlistWriteablePrivateInterface ||
			netlist instanceof NetlistWriteablePortInterface)
		{
			nodesRefresh(netlist);
		}
	}

	protected void nodesRefresh(Object source)
	{
	}

	public boolean isActiveListener()
	{
		return m_bActiveListener;
	}

	protected void enableListener(boolean active)
	{
		m_bActiveListener = active;
	}

	/** This is a final method cause there is no reason
	 * for overriding this method!
	 * It allows several operation for setting up the
	 * plugin environment on startup. */
	public final void initialize() throws Exception
	{
		// This is need to setup the environment for listeners - in case one
		// is listed in the plugin data. The boolean parameters will rule
		// what this plugin will be watching
		if (getPluginData() != null)
		{
			// Listening is switched on only when plugin data exists; uninitialize switches it off
			// again.
			enableListener(true);
			// Define watching model
			boolean bWatchModel = getPluginData().get_boolean_data_by_path("watch_model", false);
			if (bWatchModel)
			{
				MODEL().addModelListener(this);
			}
			// Define watching netlist
			boolean bNetlistListener = getPluginData().get_boolean_data_by_path("watch_netlist", false);
			if (bNetlistListener)
			{
				NETLIST().addListener(this);
			}
			// Define watching ports
			boolean bNetlistPortsListener = getPluginData().get_boolean_data_by_path("watch_ports", false);
			if (bNetlistPortsListener)
			{
				PORTS().addListener(this);
			}
			// Define watching Constants
			boolean bNetlistConstantsListener = getPluginData().get_boolean_data_by_path("watch_constants", false);
			if (bNetlistConstantsListener)
			{
				CONSTANTS().addListener(this);
			}
			// Add as a listener
			UserDataInterface plugin_listener = getPluginData().get_child_by_path(PluginInterface.PLUGIN_LISTENER_SECTION);
			if (plugin_listener != null)
			{
				int size = plugin_listener.get_child_count();
				// Comment and section children are skipped; each remaining child's data is a
				// plugin id.
				for(int i = 0; i < size; i++)
				{
					UserDataInterface child = plugin_listener.get_child(i);
					if (!child.is_comment() && !child.is_section())
					{
						String szPluginId = child.get_data();
						// Don't listen for yourself
						if (szPluginId != null && szPluginId.length() > 0 && !szPluginId.equals(getPluginId()))
						{
							addListener(szPluginId);
						}
						if (FlowConstants.isDebugIntermidate())
						{
							System.err.println("MSG BPIO-1: Added " + szPluginId + " as listener!");
						}
					}
				}
			}
			// Section to get PrivateListSections
			UserDataInterface privates_listener = getPluginData().get_child_by_path("WATCH_NAMESPACE_LIST");
			if (privates_listener != null)
			{
				int size = privates_listener.get_child_count();
				if (size > 0)
				{
					// The vector is created only when the section has children; with none,
					// getNamespaceVector keeps returning null.
					m_namespaceVector = new Vector(5);
				}
				for(int i = 0; i < size; i++)
				{
					UserDataInterface child = privates_listener.get_child(i);
					if (!child.is_comment() && !child.is_section())
					{
						String szPluginId = child.get_data();
						// Each entry names a plugin private section; this plugin subscribes to
						// that section and keeps it in the namespace vector.
						NetlistPrivateInterface prvtList = PRIVATES().getPluginPrivateSection(szPluginId);
						prvtList.addListener(this);
						m_namespaceVector.add(prvtList);
					}
				}
			}
		}
		// The subclass hook runs after every listener is set up, and before activation at startup
		// is queued.
		plugin_initialize();
		// Activate on startup
		if (getPluginData() != null && getBooleanParamValue("activate_atstartup", false))
		{
			Object[] args = new Object[1];
			args[0] = getPluginId();
			// Activation is queued as a due method on the plugin manager rather than called
			// directly, so it runs when the flow manager processes its queue.
			FLOW_MANAGER().dueMethod(PLUGIN_MANAGER(), "activatePlugin", args);
		}
	}

	private String processPTFAlias(String szValue)
	{
		String szName = szValue;
		if (szName != null && szName.startsWith("@"))
		{
			szName = szName.trim();
			int i;
			// split on char "|", that's the feature for providing fallback solution
			Vector privateList = StaticValues.splitOnChar(szName, '|', new char[]{'"'});
			for(i = 0; i < privateList.size(); i++)
			{
				String szResult = ((String)privateList.get(i)).trim();
				// check what kind of tokens are there
				if (szResult == null || !szResult.startsWith("@") ||
					!szResult.endsWith("@"))
				{
					return szResult;
				}
				else
				{
					// With a "." inside the token the form is plugin.key, read from that plugin's
					// private section; without one it is a global private key, and if that lookup
					// throws, a wizard data path is tried instead.
					Vector v = StaticValues.splitOnChar(szResult, '.', new char[]{'@'});
					szResult = szName;
					if (v.size() > 1)
					{
						NetlistPrivateInterface prvt = OBJBASE().getNetlist().getPrivateSection().getPluginPrivateSection((String)v.get(0));
						if (prvt != null)
						{
							// The whole input is passed as the fallback default, so a miss leaves
							// szResult equal to szName and the loop moves on to the next
							// alternative.
							szResult = prvt.getValue((String)v.get(1), szName);
						}
					}
					else if (v.size() > 0)
					{
						try
						{
							// try reading global-private value
							szResult = OBJBASE().getNetlist().getPrivateSection().getValue((String)v.get(0));
						}
						catch(Exception e)
						{
							// try to find the path in wizard
							if (OBJBASE().getWizardData().get_child_by_path((String)v.get(0)) != null)
							{
								szResult = OBJBASE().getWizardData().get_data_by_path((String)v.get(0));
							}
						}
					}
					if (!szResult.equals(szName))
					{
						return szResult;
					}
				}
			}
		}
		return szName;
	}

	/**
	 * Walks the tree depth first and replaces each non-comment, non-file node's data with its
	 * alias-resolved value. A section is rewritten too, after its children.
	 */
	public void evaluateUDI(UserDataInterface udi) throws Exception
	{
		if (udi != null)
		{
			if (udi.is_section() || udi.is_file())
			{
				for(int i = 0; i < udi.get_child_count(); i++)
				{
					UserDataInterface child = udi.get_child(i);
					evaluateUDI(child);
				}
			}
			if (!udi.is_comment() && !udi.is_file())
			{
				String data = processPTFAlias(udi.get_data());
				udi.set_data(data);
			}
		}
	}

	/**
	 * Lookup order: the plugin private section first; only if that throws is the parameter section
	 * read, resolving aliases, with the default used otherwise. getPluginData must be non-null on
	 * that fallback path.
	 */
	public String getStringParamValue(String name, String defaultValue)
	{
		String szValue = defaultValue;
		// The global-private should always override the value in the
		// parameter section, so try first reading global private
		// section and in case that fails read the parameter section.
		try
		{
			return PLUGIN_PRIVATES().getValue(name);
		}
		catch(Exception ie)
		{
			if (getPluginData().get_child_by_path(name) != null)
			{
				szValue = processPTFAlias(getPluginData().get_data_by_path(name));
			}
			return szValue;
		}
	}

	public boolean getBooleanParamValue(String name, boolean defaultValue)
	{
		String szValue = String.valueOf(defaultValue);
		// The global-private should always override the value in the
		// parameter section, so try first reading global private
		// section and in case that fails read the parameter section.
		try
		{
			szValue = PLUGIN_PRIVATES().getValue(name);
		}
		catch(Exception ie)
		{
			if (getPluginData().get_child_by_path(name) != null)
			{
				szValue = processPTFAlias(getPluginData().get_data_by_path(name));
			}
		}
		// The default goes through the same string conversion as a stored value, so both are
		// parsed identically.
		return StaticValues.getBoolean(szValue);
	}

	public int getIntegerParamValue(String name, int defaultValue)
	{
		String szValue = String.valueOf(defaultValue);
		// The global-private should always override the value in the
		// parameter section, so try first reading global private
		// section and in case that fails read the parameter section.
		try
		{
			szValue = PLUGIN_PRIVATES().getValue(name);
		}
		catch(Exception ie)
		{
			if (getPluginData().get_child_by_path(name) != null)
			{
				szValue = processPTFAlias(getPluginData().get_data_by_path(name));
			}
		}
		return StaticValues.getInteger(szValue);
	}

	public NetlistPrivateInterface getPluginPrivates()
	{
		return PLUGIN_PRIVATES();
	}

	protected Vector getNamespaceVector()
	{
		return m_namespaceVector;
	}

	/** This is a final method cause there is no reason
	 * for overriding this method!
	 * It allows several operation for finalize the
	 * plugin environment on shutdown. */
	public final void uninitialize() throws Exception
	{
		// First disable listener
		m_bActiveListener = false;
		// Finalize the plugin itself
		plugin_uninitialize();
	}

	protected void setProgressText(String text)
	{
		PLUGIN_MANAGER().getProgressLabel().setText(text);
	}

	protected void setProgressValue(int value)
	{
		// value is a percentage from 0 to 100, scaled to the bar's maximum; for example, a maximum
		// of 200 and a value of 30 gives 60.
		PLUGIN_MANAGER().getProgressBar().setValue((PLUGIN_MANAGER().getProgressBar().getMaximum() * value) / 100);
	}

	/** This method initializes the plugin. It will be called from initialize() */
	protected abstract void plugin_initialize() throws Exception;

	/** This method finalizes the plugin. It will be called from uninitialize() */
	protected abstract void plugin_uninitialize() throws Exception;
}
