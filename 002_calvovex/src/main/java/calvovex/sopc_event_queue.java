/*
 * Holds pending events as its own children and passes each one to a single sopc_event_processor on
 * the Swing event dispatch thread, taking them from the front of the child list. Events come in as
 * command strings, as lines from a stream, or through post_event, which runs immediate events at
 * once and otherwise queues and drains. While a dispatch is in progress, a table of action strings
 * drops repeated actions; the table is cleared when the outermost dispatch ends. After each event
 * is processed, its printed message goes to the registered listeners.
 */
package calvovex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jptf.jptf_2;

public class sopc_event_queue extends sopc_section
{
	private sopc_event_processor m_processor;
	private int m_dispatch_level;
	/**
	 * Actions queued since the outermost dispatch began; only the keys matter.
	 */
	private Hashtable m_queued_actions;
	private Vector m_message_listeners;
	
	public sopc_event_queue(sopc_event_processor processor)
	{
		set_event_processor(processor);
		m_queued_actions = new Hashtable();
		m_message_listeners = new Vector();
		m_dispatch_level = 0;
	}

	public void set_event_processor(sopc_event_processor sep)
	{
		m_processor = sep;
		// A processor that is also a tree node becomes this queue's parent, which links the queue
		// into the node tree.
		if ( sep instanceof jptf_2)
			set_parent((jptf_2)sep);
	}
	
	public void add_message_listener(sopc_message_listener listener)
	{
		m_message_listeners.add(listener);
	}
	
	public void remove_message_listener(sopc_message_listener listener)
	{
		m_message_listeners.remove(listener);
	}
	
	private void dispatch_message_listeners(sopc_event event, Object msg)
	{
		if ( msg == null)
			return;
		
		for (int i = 0; i < m_message_listeners.size(); i++){
			Object o = m_message_listeners.get(i);
			if ( o instanceof sopc_message_listener)
				((sopc_message_listener)o).got_message(event, msg);
		}
	}
	
	/**
	 * Queues one event per line; for "refresh # redraw" the event is refresh. Blank lines are
	 * skipped, and an IOException ends reading just as end of stream does.
	 */
	public void queue_events(InputStream is)
	{
		BufferedReader bin = new BufferedReader(new InputStreamReader(is));
		while(true){
			String action;
			try{
				action = bin.readLine();
			}
			catch (IOException e){
				action = null;
			}
			
			if (action == null)
				break;
			
			// strip comments starting with '#'
			int i = action.indexOf('#');
			if ( i >= 0 ){
				if ( i > 0)
					action = action.substring(0, i);
				else
					action = "";
			}
			
			action = action.trim();
			
			if ( action.length() > 0)
				queue_event(action);
		}
	}
	
	public void post_event(sopc_event ce)
	{
		// immediate events bypass the queue
		
		if ( ce.is_immediate()){
			// Runs on the caller's thread and goes through neither the child list nor the Swing
			// thread handoff.
			dispatch_event(ce);
		}
		else if ( queue_event(ce))
			dispatch_events();
	}
	
	public void queue_event(String action)
	{
		queue_event(new sopc_event(action));
	}
	
	public boolean queue_event(sopc_event sev)
	{
	    if ( sev == null)
	    	return false;
	    
	    // During a dispatch, a second queued event with the same action, such as refresh queued
	    // twice, is dropped and false is returned, so post_event does not start another drain.
	    if (m_dispatch_level > 0){
	    	synchronized (m_queued_actions){
	    		if ( m_queued_actions.get(sev.get_action()) != null)
	    			return false;
	    		m_queued_actions.put(sev.get_action(), "");
	    	}
	    }
	    
		synchronized (this){
			add_child(sev);
		}
		
		return true;
	}
	
	public sopc_event dequeue_event()
	{
		sopc_event sev = null;
		
		synchronized (this){
			sev = (sopc_event) get_child(0);
			if ( sev != null)
				remove_child(0);
		}
		
		return sev;
	}
	
	public void dispatch_events()
	{
		dispatch_events(true);
	}
	
	/**
	 * Raises the nesting level while the queue is drained. On the Swing thread it drains inline,
	 * so events queued from inside processing run in the same loop. Elsewhere it hands the drain
	 * to Swing and waits for it when wait is true.
	 */
	public void dispatch_events(boolean wait)
	{
		synchronized (this){
			m_dispatch_level++;
		}
		
		if ( SwingUtilities.isEventDispatchThread()){
			service_event_queue();
		}
		else{
			Runnable func = new Runnable(){
				public void run() {
					service_event_queue();
				}
			};
			
			try{
				if ( wait )
					SwingUtilities.invokeAndWait(func);
				else
					SwingUtilities.invokeLater(func);
			}
			catch (InterruptedException e){
				System.out.println("sopc_event_queue.dispatch_events: ERROR " + e.toString());
			}
			catch (InvocationTargetException e){
				System.out.println("sopc_event_queue.dispatch_events: ERROR " + e.toString());
			}
		}
		
		// Only the outermost dispatch clears the duplicate table, so repeated actions stay blocked
		// across nested calls.
		synchronized (this){
			m_dispatch_level--;
			if ( m_dispatch_level == 0)
				m_queued_actions.clear();
		}

		if ( m_dispatch_level < 0)
			calvovex_2.debug_message("sopc_event_queue.dispatch_events: level went negative!");
	}
	
	private void service_event_queue()
	{
		sopc_event sev;
		while ((sev = dequeue_event()) != null)
			dispatch_event(sev);
	}
	
	private void dispatch_event(sopc_event sev)
	{
		// The event is parented to the queue only while the processor runs. The completed flag and
		// the message delivery follow processing, so listeners see a finished event.
		sev.set_parent(this);
		m_processor.process_event(sev);
		sev.set_completed(true);
		dispatch_message_listeners(sev, sev.get_message());
		sev.set_parent(null);
	}
}
