package altera.ipbu.flowbase.plugin;

public interface PluginWorkerInterface extends PluginInterface
{
	/**
	 * Property keys naming the worker and its sequence, presumably read from the plugin config
	 * file.
	 */
	public static final String PLUGIN_WORKER_KEY = "plugin_worker";
	public static final String PLUGIN_WORKERSEQUENCE_KEY = "plugin_worker_sequence";
	
	/**
	 * Status codes run from 100 to 104 in lifecycle order, except that FAILED (103) is numbered
	 * before SUCCEED (104); UNKNOWN is -1, outside that range.
	 */
	public static final int PREPARED = 100;
	public static final int SUCCEED = 104;
	public static final int FAILED = 103;	
	public static final int STARTED = 101;
	public static final int STOPPED = 102;
	public static final int UNKNOWN = -1;
	
	public int getStatus();
	
	/**
	 * initialize itself. Read the plugin config file, 
	 * create all essential components it needs and so on.
	 */
	public void prepare() throws Exception;
	
	
	/**
	 * start this plugin
	 */
	public void start() 	throws Exception;
	
	/**
	 * stop this plugin
	 */
	public void stop()		throws Exception;
	
	/**
	 * clean up itself for re-using at next time
	 */
	public void cleanup() 	throws Exception;
	
	/**
	 * whether the conditions in the property file
	 * are satisfied or not
	 */
	public boolean canWork();
	
	/**
	 * Ordering value for this worker, likely paired with the PLUGIN_WORKERSEQUENCE_KEY property.
	 */
	public int getSequence();
}
