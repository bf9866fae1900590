/*
 * Acts as the UI plugin that ties a FlowManager front end to the frame supplied by a
 * FlowManagerController. plugin_initialize makes the manager, asks the controller for a frame,
 * initializes the manager and then listens for the frame closing; activate and deactivate set the
 * active flag and register or unregister the frame. Shutdown goes to the controller's terminate
 * with the stored exit code, either directly when inactive or through a closing event on the frame
 * that the window adapter turns into that call. Confirmed Escape posts the same closing event.
 */
package altera.ipbu.flowmanager;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.controls.WConfirmDialog;
import altera.ipbu.flowbase.flowmanager.FlowManagerContainerInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerController;
import altera.ipbu.flowbase.flowmanager.FlowManagerFrontEndInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.plugin.BasePluginInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginSpecialInterface;
import altera.ipbu.flowbase.plugin.PluginUIInterface;

import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

public class FlowManagerPlugin extends BasePluginInterfaceObject implements PluginSpecialInterface, PluginUIInterface
{
	private String[] m_commandArgs; // command arguments saved here
    /**
     * Code handed to the controller when the window closes; it stays CANCEL_CODE unless terminate
     * sets another.
     */
    private int m_exitCode  = FlowConstants.CANCEL_CODE;
	
	protected FlowManagerFrontEndInterface m_flowManager = null;
	protected PluginFrameInterface m_frame = null;
	protected FlowManagerController m_controller = null;

	protected boolean m_bActive = false;

    private void setCommandArguments(String[] args)
    {
        m_commandArgs = args;
    }

    public String[] getCommandArguments()
    {
        return m_commandArgs;
    }

    public void setFlowManagerController( FlowManagerController controller )
    {
        m_controller = controller;
    }
	
	public FlowManagerPlugin(FlowManagerController controller, String[] cmdArguments, UserDataInterface userData)
	{
		super();
		setCommandArguments(cmdArguments);
		setFlowManagerController(controller);
		setPluginData(userData);
	}

	public Object getNextGenerationObject(String id)
	{
		// Answers PluginUIInterface itself and leaves every other id to the base class.
		if (id.equals("PluginUIInterface"))
		{
			return this;
		}
		return super.getNextGenerationObject( id );
	}

	public boolean isUIPlugin()
	{
		return true;
	}

	public void plugin_initialize() throws Exception
	{
		// The manager gets this plugin first, and m_frame is set before the manager's initialize
		// runs, so getFlowManagerContainer returns the frame during that call.
		m_flowManager = new FlowManager();
		m_flowManager.setFlowManagerPlugin(this);

		// Create the UI and pass the plugin to it:
		m_frame = m_controller.createFrame( this, false/*bAsDialog*/ );

		m_flowManager.initialize();

		// From here on, closing the frame runs windowClosing and so the controller's terminate.
		m_frame.addWindowListener(new FlowManagerPlugin.FlowManagerPluginWindowAdapter(this));
	}

	public FlowManagerContainerInterface getFlowManagerContainer()
	{
		// Holds when the controller's frame implements FlowManagerContainerInterface, as
		// FlowManagerContainer does.
		return (FlowManagerContainerInterface) m_frame;
	}
	
	public void activate()
	{
		m_bActive = true;
		m_controller.registerFrame(m_frame);
		m_flowManager.activate();
	}
		
	public void deactivate()
	{
		m_bActive = false;
		m_controller.unregisterFrame( m_frame );
		m_flowManager.deactivate();
	}
		
	public void plugin_uninitialize() throws Exception
	{
		m_flowManager.uninitialize();
		m_controller.unregisterFrame( m_frame );
	}

	public void terminate( int code )
	{
		// Stored first so whichever path ends the run passes this code on.
		m_exitCode = code;

        // Inactive: terminate through the controller at once. Active: close the frame, whose
        // closing event reaches windowClosing through the adapter and ends the run with the stored
        // code.
        if (!isActive())
		{
			windowClosing();
        }
		else
		{
			System.err.println("MSG FMP-1: Posting close event for IP Toolbench. Application will exit now.");
            ((FlowManagerContainerInterface) m_frame.getNextGenerationObject( "FlowManagerContainerInterface" )).close();
        }
    }

	public void refresh()
	{
	}

	public boolean isActive()
	{
		return m_bActive;
    }

    void windowClosing()
	{
		m_controller.terminate( m_exitCode );
	}

	public void handleKeyEvent(KeyEvent ke)
	{
		// Acts only on the release of Escape, so press and typed events pass through and holding
		// the key asks just once.
		boolean bReleased = (ke.getID() == KeyEvent.KEY_RELEASED);

		if (ke.getKeyCode() == KeyEvent.VK_ESCAPE && bReleased)
		{
			if (!ke.isConsumed())
			{
				ke.consume();
			}
                
			int retOption = WConfirmDialog.showConfirmDialog(null, "Closing dialog", "Would you like to close IP Toolbench?", JOptionPane.YES_NO_OPTION);
			if (retOption == JOptionPane.YES_OPTION)
			{
				// The same closing event the container's close posts, so the adapter ends the run
				// with m_exitCode.
				m_frame.dispatchEvent(new WindowEvent(m_frame.get_window(), WindowEvent.WINDOW_CLOSING));
			}
        }
    }

	/**
	 * Holds the plugin so a window closing can reach the package-private windowClosing.
	 */
	private static class FlowManagerPluginWindowAdapter extends WindowAdapter
	{
		FlowManagerPlugin m_flowPlugin;

		public FlowManagerPluginWindowAdapter(FlowManagerPlugin flowPlugin)
		{
			m_flowPlugin = flowPlugin;
		}

		public void windowClosing(WindowEvent we)
		{
			m_flowPlugin.windowClosing();
		}
	}
	
	public void runService(String pluginId)
	{
		// Asks the base class's plugin manager to activate the plugin with this id.
		PLUGIN_MANAGER().activatePlugin( pluginId );
	}
}
