package altera.ipbu.flowbase.plugin;

import java.awt.event.KeyEvent;

/** This abstract class may be used to simplify the ability
 * to create user interface plugins. */
public abstract class BasePluginUIInterfaceObject extends BasePluginInterfaceObject implements PluginUIInterface
{
	/** frame of this plugin, created on demand */
	protected PluginFrameInterface m_frame = null;
	private boolean m_bActive = false;

	public final boolean isUIPlugin()
	{
		return true;
	}

	//
	// BaseInterface
	//
	public Object getNextGenerationObject(String interfaceName)
	{
		if (interfaceName.equals("PluginUIInterface")) return this;
		return super.getNextGenerationObject(interfaceName);
	}

	/** Returns the plugin frame, creating it on first use */
	protected PluginFrameInterface getPluginFrame()
	{
		if (m_frame != null)
		{
			return m_frame;
		}
		try
		{
			// If creation fails, the error is printed and null is returned; the next call tries
			// again.
			m_frame = OBJBASE().createFrame(this);
		}
		catch(Exception ie)
		{
			System.err.println("ERROR BPUIIO-1: Failed to create PluginFrame, " + ie.toString());
		}
		return m_frame;
	}

	/** This method will activate the current plugin */
	public final void activate()
	{
		// Activating an active plugin only shows its frame again, with no archive and no
		// notification.
		if (isActive())
		{
			if (m_frame != null)
			{
				m_frame.setVisible(true);
			}
			return;
		}
		setActive(true);
		// Data sections are archived before plugin_activate so restore can bring back the state as
		// it was at activation.
		archive();
		plugin_activate();
		notifyListener(PluginListener.PLUGIN_ACTIVATED);
	}

	/** This method will deactivate the current plugin */
	public final void deactivate()
	{
		if (isActive())
		{
			setActive(false);
			plugin_deactivate();
			notifyListener(PluginListener.PLUGIN_DEACTIVATED);
		}
	}

	public final boolean isActive()
	{
		return m_bActive;
	}

	protected void setActive(boolean bActive)
	{
		m_bActive = bActive;
	}

	/** Allows the plugin to refresh itself */
	public final void refresh()
	{
		plugin_refresh();
	}

	/** Allows the plugin make internal operation on
	 * activation. Nevertheless the Frame will be handled by
	 * the plugin itself. */
	protected void plugin_activate()
	{
		if (m_frame != null)
		{
			m_frame.activate();
		}
	}

	/** Allows the plugin make internal operation on
	 * deactivation. Nevertheless the Frame will be handled by
	 * the plugin itself. */
	protected void plugin_deactivate()
	{
		if (m_frame != null)
		{
			m_frame.deactivate();
		}
	}

	/** Allows the plugin make internal operation on
	 * refresh. By default the plugin is deactivated and
	 * activated again. */
	protected void plugin_refresh()
	{
		// Refresh goes through deactivate and activate, so listeners receive both a deactivated
		// and an activated notification.
		if (isActive())
		{
			deactivate();
		}
		activate();
	}

	protected void plugin_uninitialize() throws Exception
	{
		// don't allow to finalize a frame without the plugin
		// having been deactivated
		deactivate();
	}

	/** this method will allow the plugin to handle events which
	 * come from keyboard. */
	public void handleKeyEvent(KeyEvent event)
	{
		// Do nothing
	}

	protected void archive()
	{
		// archive all selected data sections
		NETLIST().archive(this);
		PLUGIN_PRIVATES().archive(this);
		CONSTANTS().archive(this);
		PORTS().archive(this);
		LIBRARIES().archive(this);
	}

	protected void restore()
	{
		// restore all selected data sections
		NETLIST().restore(this);
		PLUGIN_PRIVATES().restore(this);
		CONSTANTS().restore(this);
		PORTS().restore(this);
		LIBRARIES().restore(this);
	}
}
