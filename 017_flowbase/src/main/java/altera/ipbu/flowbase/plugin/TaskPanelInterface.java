package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.flowmanager.UIComponentInterface;

import java.util.Vector;

/**
 * Defined the generic interface of TaskPanel.
 */
public interface TaskPanelInterface extends UIComponentInterface
{
	/**
	 * The Vector is raw, so its element type is not checked here.
	 */
	public void setTaskList(Vector pluginlist);
}
