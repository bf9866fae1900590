package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.flowmanager.FlowManagerContainerInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerController;

/** This is the interface for a special plugin wich deals
 * directly with command arguments.
 *
 * If the plugin implements this interface, the contained
 * arguments will be passed to the plugin! */
public interface PluginSpecialInterface extends PluginUIInterface
{
	public String[] getCommandArguments();
	public FlowManagerContainerInterface getFlowManagerContainer();
	public void setFlowManagerController(FlowManagerController controller);
	public void terminate(int status);
}
