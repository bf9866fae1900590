/*
 * Contract for the window that hosts a UI plugin. It wraps a java.awt Window, returned by
 * get_window, and offers frame-like operations plus activate and deactivate, which
 * BasePluginUIInterfaceObject calls from its plugin_activate and plugin_deactivate hooks.
 */
package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.BaseInterface;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowListener;

import javax.swing.JComponent;

public interface PluginFrameInterface extends BaseInterface
{
	// key's for default window param's
	public static final String WINDOW_TITLE_KEY = "window_title";
	public static final String WINDOW_RESIZABLE_KEY = "window_resizable";
	public static final String WINDOW_LOCATION_KEY = "window_location";
	public static final String WINDOW_SIZE_KEY = "window_size";
	public static final String WINDOW_ICON_KEY = "window_icon";
	/**
	 * Same key string as the activate_atstartup parameter that
	 * BasePluginInterfaceObject.initialize reads before asking the plugin manager to activate the
	 * plugin.
	 */
	public static final String WINDOW_ACTIVEATSTARTUP_KEY = "activate_atstartup";

	public Dimension getSize();
	public void setPlugin(PluginUIInterface pgInterfaceObject);
	public PluginUIInterface getPlugin();
	public void setTitle(String title);
	public void setSize(Dimension size);
	public void setIconImage(Image icon);
	public JComponent getContainerWindow();
	public void pack();
	public void setVisible(boolean bval);

	/**
	 * Called by the default plugin hooks only when the frame already exists; if the plugin is
	 * already active, BasePluginUIInterfaceObject.activate calls setVisible(true) instead.
	 */
	public void activate();
	public void deactivate();

	public void setResizable(boolean resizable);
	public Point getLocation();
	public void setLocation(int x, int y);
	public void addWindowListener(WindowListener listener);
	public void removeWindowListener(WindowListener listener);
	public int getState();
	public void setState(int state);
	public void setClosingOption(boolean bExitOption);
	public void validate();
	public void dispatchEvent(AWTEvent event);
	public Window get_window();
}
