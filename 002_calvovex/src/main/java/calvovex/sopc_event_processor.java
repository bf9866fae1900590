/*
 * Callback the event queue invokes to handle each dispatched event.
 */
package calvovex;

public interface sopc_event_processor 
{
	public void process_event(sopc_event event);
}
