/*
 * Callback that receives process output as ProcessEvent chunks flagged stdout or stderr.
 */
package altera.ipbu.flowbase.flowmanager.events;

public interface ProcessListener
{
	public void dataReceived(ProcessEvent event);
}
