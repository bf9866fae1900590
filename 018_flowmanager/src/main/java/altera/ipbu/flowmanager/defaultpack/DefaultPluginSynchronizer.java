/*
 * Creates and tracks the plug-ins described in wizard data. initialize clears the lists and may
 * build a Perl-script plug-in from the flow manager's script file. It then walks the
 * MEGACORE/PLUGIN_SECTION of the wizard data, followed by the same section of the IPTB settings
 * resource named in the manifest, creating each enabled PLUGIN once per id. Plug-ins with a TASK
 * child get a task button, and the collected buttons feed a task panel placed in the flow manager
 * UI. Workers are collected for ordered execution by prepareWorkers and getWorkerList, while
 * activatePlugin dispatches on plug-in kind. setSharedObjects must be called first.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.BaseListener;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WTaskButton;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;
import altera.ipbu.flowbase.plugin.ConflictingFile;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginListener;
import altera.ipbu.flowbase.plugin.PluginSynchronizer;
import altera.ipbu.flowbase.plugin.PluginUIInterface;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;
import altera.ipbu.flowbase.plugin.SummaryFile;
import altera.ipbu.flowbase.plugin.TaskPanelInterface;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A purpose of Plugin synchronizer is to handle all plug-ins by one object
 * rather than everybody who needs it separately. In addition to that the
 * Plugin synchronizer is responsible on creating plug-in's UI and
 * activating them.
 */
public class DefaultPluginSynchronizer implements
		PluginSynchronizer,
		BaseListener,
		SharedAccessInterface {

	protected DefaultButtonPanel m_buttonPanel = new DefaultButtonPanel();
	protected SharedObjectsInterface OBJBASE = null;
	protected boolean m_bActiveListener = true;
	/**
	 * Registered workers in insertion order; addWorker and insertWorker keep each worker in the
	 * list at most once.
	 */
	protected Vector m_workerList = new Vector(5);
	/**
	 * Task buttons made by createIPToolbenchTask; a copy of this list is handed to the task panel.
	 */
	protected Vector m_taskList = new Vector(5);
	/**
	 * Maps plug-in id to plug-in. An entry is added only after initialize and task creation both
	 * succeed.
	 */
	protected Hashtable m_pluginMap = new Hashtable(20);
	protected JLabel m_progressLabel = new WLabel();
	protected JProgressBar m_progressBar = new JProgressBar(0, 100);
	/**
	 * Holds ConflictingFile and SummaryFile entries; getGenerateTimeFiles casts every entry to
	 * SummaryFile.
	 */
	protected Vector m_vecSummaryFiles = new Vector(10);
	/**
	 * Stays -1 until setStatus is called; this class does not interpret the value.
	 */
	protected int m_nStatus = -1;

	/**
	 * Constructor
	 */
	public DefaultPluginSynchronizer() {
	}

	public void setSharedObjects(SharedObjectsInterface obj) {
		OBJBASE = obj;
	}

	public void initialize() throws Exception {
		// Clearing the maps lets initialize run again without keeping earlier plug-ins. The
		// summary file list is not cleared here.
		try {			
			m_taskList.clear();
			m_pluginMap.clear();
			m_workerList.clear();
			
			if(OBJBASE.getFlowManager().getScriptFile()!=null){
				if(FlowConstants.isDebugIntermidate()){
					System.err.println("MSG DPS-2: Loading script file...");
				}				
				// The id comes from the script file's hash code, so the same file always maps to
				// the same "PLUGIN DPS:..." section. This plug-in is initialized but never put in
				// m_pluginMap, so getPlugin cannot return it.
				String id = "DPS:"+OBJBASE.getFlowManager().getScriptFile().hashCode();
				UserDataInterface script_plugin = OBJBASE.getWizardData().get_section_by_path("PLUGIN "+id);
				script_plugin.add_child_data("plugin_script",OBJBASE.getFlowManager().getScriptFile());				
				script_plugin.add_child_data("class", "altera.ipbu.flowmanager.defaultpack.perl.DefaultPerlPlugin");
				
				String szClass = script_plugin.get_data_by_path("class");
				if (szClass != null && szClass.length() > 0) {
					PluginInterface plugin = (PluginInterface)OBJBASE.createObject(szClass);
					plugin.setPluginData(script_plugin);
					plugin.setPluginId(id);
					OBJBASE.getFlowManager().dueMethod(plugin,"initialize");
				}
			}			
		} catch (Exception ie) {
			ie.printStackTrace(System.err);
		}
		loadPluginSection();
		// The wizard's plug-ins are already created before this check, so a missing or empty
		// IPTBSettings value throws after they exist.
		String iptb_key = OBJBASE.getFlowManager().getManifestValue("IPTBSettings");
		if(iptb_key != null && iptb_key.length() > 0){			
			UserDataInterfaceExtension iptbData = new UserDataInterfaceExtension(null,OBJBASE);
			iptbData.setDataSource(OBJBASE.getAppResource().getResourceURL(iptb_key));
			iptbData.initialize();
			OBJBASE.getFlowManagerUI().setGUIData(iptbData);
			// The IPTB section is processed second; createPlugin skips ids it has already seen, so
			// a definition in the wizard data wins over an IPTB one with the same id.
			UserDataInterfaceExtension data = (UserDataInterfaceExtension)iptbData.get_child_by_path("MEGACORE/PLUGIN_SECTION");
			if(data != null){
				processPluginSection(data);
			}
			TaskPanelInterface taskPanel = (TaskPanelInterface)OBJBASE.createObject("TaskPanelInterface");
			// The panel receives a snapshot, so buttons added to m_taskList later do not reach it.
			taskPanel.setTaskList((Vector)m_taskList.clone());
			taskPanel.initialize();
			OBJBASE.getFlowManagerUI().setTaskComponent(taskPanel.getUIComponent());
		}else{
			throw new NullPointerException("Couldn't locate resource based on manifest value of iptb-ptf");
		}		
	}
	
	protected void loadPluginSection(){		
		UserDataInterfaceExtension sharedPluginSection = (UserDataInterfaceExtension)OBJBASE.getWizardData().get_section_by_path("MEGACORE/PLUGIN_SECTION");
		processPluginSection(sharedPluginSection);
	}
	
	/**
	 * Children are visited in order. Comments are skipped, a non-section link_to is resolved and
	 * processed recursively, other non-section entries are ignored, and sections go to
	 * createPlugin.
	 */
	protected void processPluginSection(UserDataInterfaceExtension sharedPluginSection){
		int size = sharedPluginSection.get_child_count();
		for(int i=0;i<size;i++){
			UserDataInterfaceExtension child = (UserDataInterfaceExtension)sharedPluginSection.get_child(i);
			if(!child.is_comment()){
				if(!child.is_section()){
					/*
					 Check for "link_to" property.
					 */
					if(child.get_name().equals("link_to")){
						try{
							UserDataInterfaceExtension linkedData = child.getLinkedData(child.get_data());
							if(linkedData != null){
								processPluginSection(linkedData);
							}
						}catch(Exception ie){
							System.err.println("ERROR DPS-3: Failed to resolve link " + child.get_data());
						}
					}
					continue;
				}
				try{
					// A failure is logged per plug-in, and the remaining siblings are still
					// processed.
					createPlugin(child);
				}catch(Exception ie){
					System.err.println("ERROR DPS-4: Failed to create plugin for id " + child.get_data());
					ie.printStackTrace(System.err);
				}
			}

		}		
	}	

	public void uninitialize() throws Exception {
		// NA
	}

	public Object getNextGenerationObject(String id) {
		if (id.equals("PluginSynchronizer")) {
			return this;
		}
		if (id.equals("BaseInterface")) {
			return this;
		}
		if (id.equals("SharedAccessInterface")) {
			return this;
		}
		return null;
	}

	/**
	 * Activates plug-in by specific ID.
	 * The function loads plug-in's UI and shows it if any. Also
	 * it starts the work execution if the plug-in is a worker.
	 */
	public void activatePlugin(String id) {
		// An unknown id yields null, which matches none of the branches, so nothing happens.
		try {
			PluginInterface plugin = getPlugin(id);
			// The order of the checks matters: a plug-in that is both a UI and a worker is only
			// activated as a UI.
			if (plugin instanceof PluginUIInterface) {
				((PluginUIInterface) plugin).activate();
			} else if (plugin instanceof PluginWorkerInterface) {
				((PluginWorkerInterface) plugin).start();
			} else if(plugin instanceof PluginListener){
				if(((PluginListener)plugin).isActiveListener()){
					((PluginListener)plugin).pluginNotification(null,PluginListener.PLUGIN_ACTION_PERFORMED,this);
				}
			}
		} catch (Exception ie) {
			System.err.println("ERROR DPS-1: Couldn't activate plug in " + id);
			ie.printStackTrace();
		}
	}

	/**
	 * Returns an instance of plugin by specific id.
	 */
	public PluginInterface getPlugin(String id) {
		return ((PluginInterface) m_pluginMap.get(id));
	}

	public boolean isActiveListener() {
		return (m_bActiveListener);
	}

	/**
	 * Creates a plug-in based on wizard settings. The function registers
	 * the newly created plug-in within its own plug-in map.
	 */
	public void createPlugin(UserDataInterface data) throws Exception {
		if (data != null) {
			// Any section not named PLUGIN throws; processPluginSection logs that and moves on.
			if (data.get_name().equals("PLUGIN")) {
				/*
				 Check if plug in already created
				 */
				String szClass = data.get_data_by_path("class");
				String id = data.get_data();
				if (getPlugin(id) != null) {
					if (FlowConstants.isDebugComplete()) {
						System.err.println("MSG DPS-4: Plug-in already created for id " + id);
					}
				} else {

					// The enabled flag is read from the netlist private section by id with default
					// "1", so plug-ins are enabled unless turned off there.
					boolean enabled = StaticValues.getBoolean(OBJBASE.getNetlist().getPrivateSection().getValue(id, "1"));
					
					if (enabled) {
						if (FlowConstants.isDebugIntermidate()) {
							System.err.println("MSG DPS-1: Creating plug-in " + id);
						}						
						// Without a class nothing is registered, so a later section with the same
						// id can still create the plug-in.
						if (szClass != null && szClass.length() > 0) {
							PluginInterface plugin = (PluginInterface)OBJBASE.createObject(szClass);
							plugin.setPluginData(data);
							plugin.setPluginId(id);
							// If initialize or task creation throws, the plug-in is not stored and
							// the exception reaches the caller.
							plugin.initialize();
							createIPToolbenchTask(plugin, data);
							m_pluginMap.put(id, plugin);
							if (plugin instanceof PluginWorkerInterface) {
								addWorker((PluginWorkerInterface) plugin);
							}
						}
					} else {
						if (FlowConstants.isDebugComplete()) {
							System.err.println("MSG DPS-3: Plug in " + id
								+ " is disabled, either through command line or in the Wizard.ptf");
						}
					}
				}
			} else {
				throw new Exception("Invalid element found in PLUGIN_SECTION " + data.get_name());
			}
		} else {
			throw new NullPointerException();
		}
	}

	/**
	 * Registers a plug-in as a worker for execution, unless it is
	 * already registered.
	 * @param worker The plug-in implementing PluginWorkerInterface
	 * @see altera.ipbu.flowbase.plugin.PluginWorkerInterface
	 */
	public synchronized void addWorker(PluginWorkerInterface worker) {
		if (!m_workerList.contains(worker)) {
			m_workerList.add(worker);
		}
	}
	
	/**
	* Inserts a plug-in's in a predefined position.
	* @param worker Worker to insert in predefined position.
	* @param pos Position at which the worker would be inserted.
	*/
	public synchronized void insertWorker(PluginWorkerInterface worker,int pos){
		// A negative position appends the worker. A position beyond the size after removal leaves
		// the worker out of the list, even if it was registered before.
		if(pos>=0){
			if(m_workerList.contains(worker)){
				m_workerList.remove(worker);
			}
			if(pos<=m_workerList.size()){
				m_workerList.add(pos,worker);
			}						
		}else{
			addWorker(worker);
		}
	}

	/**
	 * Removes a plug-in from the registration list for worker's execution.
	 */
	public synchronized void removeWorker(PluginWorkerInterface worker) {
		if (m_workerList.contains(worker)) {
			m_workerList.remove(worker);
		}
	}

	/**
	 * Returns worker list.
	 * The function takes into account the priority of the workers execution
	 * by analizing the sequence property (if defined). When any sequence
	 * position is 1 the plug-in is put in the first place.
	 * @see altera.ipbu.flowbase.plugin.PluginWorkerInterface
	 */
	public synchronized PluginWorkerInterface[] getWorkerList() {
		// Works on a copy, so filtering and reordering never change the registration order. For
		// example, with A, B, C all able to work and C at sequence 1, C moves to index 0 and the
		// result is C, A, B. A sequence outside 1..size leaves the worker in place, and later
		// moves can shift workers placed earlier.
		Vector finalWorkerList = (Vector) m_workerList.clone();
		for (int i = 0; i < m_workerList.size(); i++) {
			PluginWorkerInterface worker = (PluginWorkerInterface) m_workerList.get(i);
			if (!worker.canWork()) {
				finalWorkerList.remove(worker);
				continue;
			}
			if (worker.getSequence() > 0 && worker.getSequence() <= m_workerList.size()) {
				finalWorkerList.remove(worker);
				// Index sequence-1 can exceed the filtered list's size once workers that cannot
				// work are removed. The worker is then placed at the end.
				finalWorkerList.insertElementAt(worker, Math.min(worker.getSequence() - 1, finalWorkerList.size()));
			}
		}
		PluginWorkerInterface[] workers = new PluginWorkerInterface[finalWorkerList.size()];
		for (int i = 0; i < finalWorkerList.size(); i++) {
			workers[i] = (PluginWorkerInterface) finalWorkerList.get(i);
		}
		return workers;
	}

	public JLabel getProgressLabel() {
		return m_progressLabel;
	}

	public JProgressBar getProgressBar() {
		return m_progressBar;
	}

	public void addGenerateTimeFile(ConflictingFile file) {
		if (!m_vecSummaryFiles.contains(file)) {
			m_vecSummaryFiles.add(file);
		}
	}

	public void addGenerateTimeFile(SummaryFile file) {
		if (!m_vecSummaryFiles.contains(file)) {
			m_vecSummaryFiles.add(file);
		}
	}

	public void addGenerateTimeFile(String filename, String description) {
		// The name is resolved against the flow manager's output directory.
		addGenerateTimeFile(new SummaryFile(new File(OBJBASE.getFlowManager().getOutputDirectory(), filename), description));
	}

	/**
	 * Returns null, not an empty array, when no files were added.
	 */
	public SummaryFile[] getGenerateTimeFiles() {
		if (m_vecSummaryFiles.size() > 0) {
			SummaryFile[] files = new SummaryFile[m_vecSummaryFiles.size()];
			for (int i = 0; i < m_vecSummaryFiles.size(); i++) {
				files[i] = (SummaryFile) m_vecSummaryFiles.get(i);
			}
			return files;
		}
		return null;
	}

	public void prepareWorkers() throws Exception {
		// Summary files are reset for each run. prepare is then called in getWorkerList order,
		// only for workers whose canWork is true at that moment.
		m_vecSummaryFiles.clear();
		PluginWorkerInterface[] workerList = getWorkerList();
		for (int i = 0; i < workerList.length; i++) {
			workerList[i].prepare();
		}
	}

	public int getStatus() {
		return m_nStatus;
	}

	public void setStatus(int status) {
		m_nStatus = status;
	}

	protected void createIPToolbenchTask(PluginInterface plugin, UserDataInterface data) throws Exception {
		UserDataInterface task_data = data.get_child_by_path("TASK");
		// The button is made only for a TASK child, and only when plugin_task_visible is true,
		// which is the default.
		if (task_data != null && plugin.getBooleanParamValue("plugin_task_visible", true)) {
			/*
			 If task name is empty use window title.
			 */
			if (task_data.get_data() == null || task_data.get_data().length() < 1) {
				// An empty task name is replaced by the plug-in's window_title, which changes the
				// task data itself.
				task_data.set_data(data.get_data_by_path("window_title"));
				
			}
			WTaskButton taskButton = new WTaskButton(task_data, OBJBASE.getAppResource());
			// The action command carries the plug-in id, so a handler can pass it straight to
			// activatePlugin.
			taskButton.setActionCommand(plugin.getPluginId());
			taskButton.setEnabled(plugin.getBooleanParamValue("plugin_task_enabled", true));
			// The button listens to the plug-in's private netlist section.
			OBJBASE.getNetlist().getPrivateSection().getPluginPrivateSection(plugin.getPluginId()).addListener(taskButton);
			if (!m_taskList.contains(taskButton)) {
				m_taskList.add(taskButton);
			}
		}
	}

}
