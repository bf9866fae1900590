/*
 * Provides the top-level Swing frame that hosts a flow plugin's UI and answers for the container,
 * plugin-frame and base interfaces. Key events reach processKeyEvent and are handed to the plugin
 * given through setPlugin, so setPlugin must run before keys arrive. minimize, restore and close
 * post window events to this same frame instead of changing its state directly, so registered
 * window listeners react as if the user had acted.
 */
package altera.ipbu.flowmanager;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.flowmanager.FlowManagerContainerInterface;
import altera.ipbu.flowbase.plugin.PluginUIInterface;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class FlowManagerContainer extends JFrame implements FlowManagerContainerInterface
{
	protected PluginUIInterface m_flowPlugin = null;

	public void initialize() throws Exception
	{
		// Without this mask processKeyEvent would only be called if a key listener were
		// registered.
		enableEvents( AWTEvent.KEY_EVENT_MASK );
		getContentPane().setLayout(new BorderLayout());
	}
	
	public void setPlugin(PluginUIInterface flowPlugin)
	{
		m_flowPlugin = flowPlugin;
	}
	
	public PluginUIInterface getPlugin()
	{
		return m_flowPlugin;
	}
	
	public void uninitialize() throws Exception
	{
		setVisible(false);
	}
	
	public void activate()
	{
	}
	
	public void deactivate()
	{
	}

	public void setClosingOption(boolean bDeactivate)
	{
	}

	public void setLookAndFeel(String look)
	{
        try
		{
            // A null or empty name leaves the current look and feel as it is.
            if (look!=null && look.length()>0)
			{
				UIManager.setLookAndFeel( look );
			}
        }
		catch (Exception ie)
		{
			// If the requested look and feel cannot be set, Windows hosts fall back to the system
			// one; elsewhere, or if that also fails, nothing changes.
			try
			{
				if (FlowConstants.isWindows())
				{
					UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
				}
			}
			catch (Exception eie)
			{
			}
		}
    }

	public JComponent getContainerWindow()
	{
		return (JComponent) getContentPane();
	}

	public Object getNextGenerationObject(String id)
	{
		// Each of the three known names yields this frame and any other name yields null; id must
		// not be null.
		if (id.equals("FlowManagerContainerInterface"))
		{
			return this;
		}
		if (id.equals("PluginFrameInterface"))
		{
			return this;
		}
		if (id.equals("BaseInterface"))
		{
			return this;
		}
		return null;
	}

	public Window get_window()
	{
		return this;
	}

	public void processKeyEvent( KeyEvent ke )
	{
		// Relies on a plugin having been set; no null check is made here.
		getPlugin().handleKeyEvent(ke);
	}

	public void minimize()
	{
		dispatchEvent(new WindowEvent( get_window(), WindowEvent.WINDOW_ICONIFIED) );
	}

	public void restore()
	{
		dispatchEvent(new WindowEvent( get_window(), WindowEvent.WINDOW_DEICONIFIED) );
	}

	public void close()
	{
		// Window listeners, such as the plugin's closing adapter, receive this event; the frame
		// itself is not disposed here.
		dispatchEvent(new WindowEvent( get_window(), WindowEvent.WINDOW_CLOSING) );
	}
}
