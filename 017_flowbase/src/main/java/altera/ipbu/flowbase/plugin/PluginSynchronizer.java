package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/** This is the interface which will be provided by the plugin
 * manager */
public interface PluginSynchronizer extends BaseInterface
{
	/** Creates and initializes a plugin object */
	public void createPlugin(UserDataInterface pluginData) throws Exception;
	/** Will activate the desired plugin */
	public void activatePlugin(String pluginId);
	/** Will return the plugin interface object */
	public PluginInterface getPlugin(String pluginId);
	/** Add a worker to the scheduler list */
	public void addWorker(PluginWorkerInterface worker);
	/** Inserts a worker at the given index position */
	public void insertWorker(PluginWorkerInterface worker, int index);
	/** remove worker from scheduler list */
	public void removeWorker(PluginWorkerInterface worker);
	/** provide the current plugin worker scheduler list */
	public PluginWorkerInterface[] getWorkerList();
	/** Will return current displayed progres label text object */
	public JLabel getProgressLabel();
	/** Will return the current displayed progres bar object */
	public JProgressBar getProgressBar();
	/** Stores a conflicting file object which later on
	 * have to be shown in the conflicting / Problematic file list */
	public void addGenerateTimeFile(ConflictingFile cFile);
	/** Will add a SummaryFile to the generate time file list. */
	public void addGenerateTimeFile(SummaryFile cFile);
	/** Stores a file with the given name and description */
	public void addGenerateTimeFile(String fileName, String description);
	/** This method provides access to
	 * the generate time file list. */
	public SummaryFile[] getGenerateTimeFiles();
	/** This method will trigger a prepare on all given workers */
	public void prepareWorkers() throws Exception;
	/** Returns the status of the PluginSynchronizer */
	public int getStatus();
	/** Sets the status of the PluginSynchronizer */
	public void setStatus(int status);
}
