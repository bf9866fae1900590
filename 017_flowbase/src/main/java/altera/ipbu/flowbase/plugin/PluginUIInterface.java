package altera.ipbu.flowbase.plugin;

import java.awt.event.KeyEvent;

/** This is the interface wich must be inhereted
 * by every user interface plugin */
public interface PluginUIInterface extends PluginInterface
{
	public boolean isActive();
	public void activate();
	public void deactivate();
	public void refresh();
	public void handleKeyEvent(KeyEvent event);
}
