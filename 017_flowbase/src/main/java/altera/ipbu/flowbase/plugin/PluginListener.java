package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.BaseListener;

/** This is interface defines an object wich will listen to
 * a plugin to get it's status */
public interface PluginListener extends BaseListener
{
	/** Flow listener instances will respond to this kind of messages. */
	public static final int PLUGIN_UPDATED = 1;
	/** Plugin status events */
	public static final int PLUGIN_ACTIVATED = 11;
	public static final int PLUGIN_DEACTIVATED = 12;
	public static final int PLUGIN_PREPARED = 100;
	public static final int PLUGIN_STARTED = 101;
	public static final int PLUGIN_STOPPED = 102;
	public static final int PLUGIN_FAILED = 103;
	public static final int PLUGIN_SUCCEED = 104;
	/** Notifies an action has been performed */
	public static final int PLUGIN_ACTION_PERFORMED = 10000;

	public void pluginNotification(PluginInterface plugin, int status, Object param);
}
