/*
 * Contract the plugin manager uses to configure a plugin and read its parameters. In
 * BasePluginInterfaceObject, an id set through setPluginId takes precedence over the id taken from
 * the plugin data.
 */
package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;

/** This interface allows plugins to access it's own environment */
public interface PluginInterface extends BaseInterface
{
	/**
	 * Child section of the plugin data: initialize adds each non-comment entry as a listener id,
	 * skipping empty ids and the plugin's own id.
	 */
	public static final String PLUGIN_LISTENER_SECTION = "PLUGIN_LISTENER_LIST";
	public static final String PLUGIN_TASKENABLED_KEY = "plugin_task_enabled";
	public static final String PLUGIN_TASKVISIBLE_KEY = "plugin_task_visible";

	public void setPluginData(UserDataInterface data);
	public void setPluginId(String pluginId);
	public void addListener(String pluginId);
	public void removeListener(String pluginId);
	public String getStringParamValue(String szPath, String defaultValue);
	public boolean getBooleanParamValue(String szPath, boolean defaultValue);
	public int getIntegerParamValue(String szPath, int defaultValue);
	public String getPluginId();
}
