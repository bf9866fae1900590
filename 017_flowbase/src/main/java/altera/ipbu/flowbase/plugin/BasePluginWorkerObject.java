/*
 * Base class for plugins without a user interface. The final start, stop, prepare and cleanup
 * methods call the subclass hooks and record a status, and each status change is passed to
 * listeners through notifyListener. start sets PLUGIN_STARTED before plugin_start runs, while
 * stop, prepare and cleanup set their status only after their hook returns, so a hook that throws
 * leaves the old status in place.
 */
package altera.ipbu.flowbase.plugin;

public abstract class BasePluginWorkerObject extends BasePluginInterfaceObject implements PluginWorkerInterface
{
	/** define plugin status. */
	private int m_status = -1;

	public final boolean isUIPlugin()
	{
		return false;
	}

	protected final void setStatus(int status)
	{
		// A repeated status is dropped, so calling prepare twice notifies listeners only once.
		if (m_status != status)
		{
			m_status = status;
			notifyListener(status);
		}
	}

	public final int getStatus()
	{
		return m_status;
	}

	public final void start() throws Exception
	{
		setStatus(PluginListener.PLUGIN_STARTED);
		plugin_start();
	}

	public final void stop() throws Exception
	{
		plugin_stop();
		setStatus(PluginListener.PLUGIN_STOPPED);
	}

	public final void cleanup() throws Exception
	{
		plugin_cleanup();
		setStatus(-1);
	}

	public final void prepare() throws Exception
	{
		plugin_prepare();
		setStatus(PluginListener.PLUGIN_PREPARED);
	}

	public final boolean canWork()
	{
		return getBooleanParamValue("plugin_worker", true);
	}

	public final int getSequence()
	{
		return getIntegerParamValue("plugin_worker_sequence", 0);
	}

	protected void plugin_prepare() throws Exception
	{
		// Do nothing
	}

	protected abstract void plugin_start() throws Exception;

	protected void plugin_cleanup() throws Exception
	{
		// Do nothing
	}

	protected void plugin_stop() throws Exception
	{
		// Do nothing
	}

	public Object getNextGenerationObject(String id)
	{
		if (id.equals("PluginWorkerInterface")) return this;
		return super.getNextGenerationObject(id);
	}
}
