/*
 * Drives the application: iptb_main builds the controller, which sets a platform look and feel,
 * then initializes and activates a FlowManagerPlugin that receives this controller so it can ask
 * it for a frame. createFrame makes a single FlowManagerContainer that the lifecycle methods share
 * with the plugin reference. uninitialize tears down the container before the plugin and clears
 * both. terminate ends the run through the handler given to iptb_main when there is one, otherwise
 * through FlowConstants.
 */
package altera.ipbu.flowmanager;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.ObjectFactoryInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.flowmanager.FlowManagerController;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginSpecialInterface;
import altera.ipbu.flowbase.plugin.PluginUIInterface;
import altera.ipbu.launcher.IPToolbenchController;

import javax.swing.UIManager;

public class FlowManagerMain implements FlowManagerController
{
	PluginFrameInterface m_container = null;
	PluginSpecialInterface m_plugin = null;

	/**
	 * Static, so the handler given to the most recent iptb_main call is used by every instance.
	 */
	static Object m_terminationHandler = null;

    public FlowManagerMain()
    {
		try
		{
			// Windows and macOS get the native look and other platforms get Metal; a failure is
			// ignored and leaves the default.
			if (FlowConstants.isWindows() || FlowConstants.isDarwin())
			{
				UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			}
			else
			{
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			}
		}
		catch (Exception ie)
		{
		}
    }

	/**
	 * These casts need createFrame to have run, since m_container starts as null.
	 */
	public void minimize()
	{
		((FlowManagerContainer) m_container).minimize();
		((FlowManagerContainer) m_container).setVisible(false);
	}

	public void restore()
	{
		((FlowManagerContainer) m_container).restore();
		((FlowManagerContainer) m_container).setVisible(true);
	}

	public void close()
	{
		((FlowManagerContainer) m_container).close();
	}

	public static FlowManagerMain iptb_main(String args[], Object terminationHandler)
	{
        FlowManagerMain flowManager = new FlowManagerMain();

		m_terminationHandler = terminationHandler;

        try
		{
			// A failure in either step prints the trace and calls terminate with ABNORMAL_CODE.
			flowManager.initialize( args );
			flowManager.activate();
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
			flowManager.terminate( FlowConstants.ABNORMAL_CODE );
        }

		return flowManager;
	}
	
	public void initialize(String[] argv) throws Exception
	{
		Thread.currentThread().setName("IP Toolbench loading thread");
    
		// No user data is passed; the plugin keeps this controller and the arguments.
		m_plugin = new FlowManagerPlugin(this, argv, null);
		m_plugin.initialize();
	}

	public void runService(String pluginId)
	{
		((FlowManagerPlugin) m_plugin).runService(pluginId);
	}

	public void activate()
	{
		if (m_plugin != null)
		{
			m_plugin.activate();
		}
	}

	public void deactivate()
	{
		if (m_plugin != null)
		{
			m_plugin.deactivate();
		}
	}
		
	public void uninitialize() throws Exception
	{
		// Container first, plugin second; both references are cleared afterwards, so a repeated
		// call does nothing.
		if (m_container != null)
		{
			m_container.uninitialize();
		}
		if (m_plugin != null)
		{
			m_plugin.uninitialize();
		}
		m_container = null;
		m_plugin = null;
	}
			
	public ObjectFactoryInterface createObject( String className, boolean bShared) throws EntryNotFoundException
    {
        try
		{
			// Loads the class by name through this class's loader and needs a public no-argument
			// constructor.
			return (BaseInterface) getClass().getClassLoader().loadClass( className ).newInstance();
        }
		catch (Exception ie)
		{
            EntryNotFoundException.throwEntryNotFoundException("ERROR FMM-02: Could not create instance of" + className);
			ie.printStackTrace();
        }
		return null;
    }

	public PluginFrameInterface createFrame(PluginUIInterface plugin, boolean jDialog) throws Exception
	{
		// Only one container exists per controller; a later call reuses it, rebinds it to the new
		// plugin and runs its initialize again.
		if (m_container == null)
		{
			m_container = new FlowManagerContainer();
		}
		m_container.setPlugin(plugin);
		m_container.initialize();
		return m_container;
	}
	public void registerFrame(PluginFrameInterface frame)
	{
	}
	public void unregisterFrame(PluginFrameInterface frame)
	{
	}

	public void terminate( int code )
	{
		if (code != -1) // -1 is emergency exit code.
		{
			// Any other code tears down container and plugin first; a failure there is logged to
			// standard output and shutdown still goes on.
			try
			{
				uninitialize();
			}
			catch (Exception ie)
			{
				System.out.println("ERROR FMM-01: uninitialize() failed");
				ie.printStackTrace(System.out);
			}
		}
		// Without a handler from iptb_main the run ends through FlowConstants; a handler that was
		// given must be an IPToolbenchController.
		if (m_terminationHandler == null)
		{
			FlowConstants.terminate( code );
		}
		else
		{
			((IPToolbenchController) m_terminationHandler).terminate( code );
		}
	}
}
