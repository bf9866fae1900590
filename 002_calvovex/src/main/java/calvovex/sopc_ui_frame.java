package calvovex;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;

import jptf.jptf_2;

/**
 * Top-level wizard window. It owns the Swing JFrame or JDialog, an event queue, the page set and
 * the update nesting level. An owner, or a type assignment of "dialog", makes it a modal dialog;
 * otherwise it becomes the main frame and is recorded as the root frame.
 */
public class sopc_ui_frame extends sopc_ui
{
	sopc_ui_frame m_owner; // the owner frame
	Window m_frame; // the jframe/jdialog displaying this wizard
	JPanel m_panel; // the body contents
	JPanel m_south; // the south contents
	sopc_ui_pages m_pages; // pages for this UI if any
	/**
	 * Nesting count for update passes. in_update() is true while it is above zero; each
	 * inc_update_level must be matched by a dec_update_level.
	 */
	int m_update_level; // to prevent cascading updates
	int m_one_more; // ensures one more update after changes in this level 
	calvovex_focus_manager m_this_focus_manager;
	FocusManager m_owner_focus_manager;
	Vector m_msg_list; // list of summary messages
	jptf_2 m_tally_list; // list of unique usage data
	boolean m_position_frame; // whether to position the frame
	protected sopc_event_queue m_event_queue;
	
	//--------------------------------------------------------------------------------
	sopc_ui_frame()
	//--------------------------------------------------------------------------------
	{
		m_owner = null;
		m_frame = null;
		m_panel = null;
		m_south = null;
		m_pages = null;

		m_one_more = 0;
		m_update_level = 0;
		m_position_frame = true;
	
		m_msg_list = new Vector();
		m_tally_list = new jptf_2();
		
		// The queue keeps a reference back to this frame, so events posted from here are routed to
		// this frame's process_event.
		m_event_queue = new sopc_event_queue(this);
		
		m_this_focus_manager = null;
		m_owner_focus_manager = null;
	}

	//--------------------------------------------------------------------------------
	static sopc_ui_frame m_root_frame = null;

	//--------------------------------------------------------------------------------
	public void set_owner(sopc_ui_frame owner_frame)
	//--------------------------------------------------------------------------------
	{
		m_owner = owner_frame; // an owner makes this frame a dialog
	}

	//--------------------------------------------------------------------------------
	public void export_context(sopc_context context)
	//--------------------------------------------------------------------------------
	{
		// Copies each of these named top-level contexts from the root context into the given
		// context. A name the root does not hold is skipped.
		export_context(context, "CFG");
		export_context(context, "DEV");
		export_context(context, "KITS");
		export_context(context, "EVENTS");
	}

	//--------------------------------------------------------------------------------
	private void export_context(sopc_context context, String name)
	//--------------------------------------------------------------------------------
	{
		// copy a top level context from the root context
		sopc_context root_context = get_context().get_root_context();

		// With no root context there is nothing to copy, so the target context stays unchanged.
		if (root_context == null)
			return;
		
		jptf_2 ptf = root_context.get_context(name);
		
		if (ptf != null)
			context.add_context(name, ptf);
	}

	//--------------------------------------------------------------------------------
	public void remove_references()
	//--------------------------------------------------------------------------------
	{
		// Tears down in this order: base references first, then lists, and the window last. After
		// this the frame cannot be shown again unless initialize builds a new window.
		super.remove_references();

		m_panel = null;
		m_pages = null;
		m_south = null;
		m_owner = null;
		
		if (m_tally_list != null)
			m_tally_list.delete_ptf(null);
		
		m_tally_list = null;
		
		if (m_msg_list != null)
			m_msg_list.clear();
		
		m_msg_list = null;

		if (m_frame != null)
			m_frame.dispose();
		
		m_frame = null;
	}

	//--------------------------------------------------------------------------------
	public void create_ui(jptf_2 ptf, int level)
	//--------------------------------------------------------------------------------
	{
		if (ptf == null)
			return;

		// load the children beneath us into the UI tree
		removeAllElements(); // first remove any child nodes
		build_from_ptf(ptf, level);
	
		// build the UI from the node tree
		inc_update_level();
		build_to_ui();
		dec_update_level();

		// find the UI page collection, if any
		m_pages = null;
		
		// Only the first sopc_ui_pages child becomes the page set. With none, m_pages stays null
		// and the page methods do nothing.
		for (int k = 0; k < get_child_count(); ++k)
		{
			jptf_2 section = get_child(k);
			
			if (section instanceof sopc_ui_pages)
			{
				m_pages = (sopc_ui_pages) section;
				break;
			}
		}
		
		// tell the UI that it has been loaded
		post_event("initialize");
		
		// if the GUI is enabled then size and position the frame
		if (sopc_ui.gui_enabled)
		{
			// pack the frame and get its preferred size
			m_frame.pack();
			// pack has already sized the frame; validate is called before the preferred size is
			// read so the read sees the finished layout.
			m_frame.validate();
			Dimension size = m_frame.getPreferredSize(); 

			// apply the preferred size
			m_frame.setSize(size);

			// position the frame only once
			if (m_position_frame)
			{
				// clip the frame size to the screen size
				Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();

				// Only the local size is clipped for centring; the frame keeps its full preferred
				// size. For example, an 800 px tall frame on a 600 px screen is placed at y = 0,
				// with its bottom off screen.
				if (size.height > screen_size.height)
					size.height = screen_size.height; // too tall

				if (size.width > screen_size.width)
					size.width = screen_size.width; // too wide

				// center our frame on the screen
				int x = (screen_size.width - size.width) / 2;
				int y = (screen_size.height - size.height) / 2;

				m_frame.setLocation(x, y);
				// Cleared so that later create_ui calls keep any position the user has chosen.
				m_position_frame = false;
			}
		}
		
		// tell the UI that it has been updated
		post_event("update");
	}

	//--------------------------------------------------------------------------------
	public void initialize()
	//--------------------------------------------------------------------------------
	{
		// Stays true when the window is being reused. Its old contents are then removed before the
		// new panels are added.
		boolean component_exists = true;

		// setup the frame
		if (m_frame == null)
		{
			// determine whether to make a frame or a dialog
			if (m_owner != null || get_assignment("type").equals("dialog"))
			{
				// show this frame as a new child dialog
				if (m_root_frame != null && m_root_frame.m_frame instanceof JFrame)
					m_frame = new sopc_jdialog(this, this, (JFrame) m_root_frame.m_frame);
				else
					m_frame = new sopc_jdialog(this, this);
			}
			else
			{
				// show this frame as the main frame
				m_frame = new sopc_jframe(this, this);
				// Only a main frame becomes the root, so dialogs opened after this point are
				// parented and modal over it.
				m_root_frame = this;
			}
			
			// we haven't built our components yet
			component_exists = false;
			
			// position the frame the first time only
			m_position_frame = true;
		}
		else
		{
			// already exists and is being revitalized, so don't reposition
			m_position_frame = false;
		}

		// find the content pane per frame type
		Container frame_pane = null;

		// If m_frame is neither a JFrame nor a JDialog, frame_pane stays null. The code below then
		// fails on first use.
		if (m_frame instanceof JFrame)
			frame_pane = ((JFrame) m_frame).getContentPane();
		else if (m_frame instanceof JDialog)
			frame_pane = ((JDialog) m_frame).getContentPane();

		// clean it up if something exists
		if (component_exists)
			frame_pane.removeAll();
		
		// set up the body panel for content
		m_panel = new JPanel();	
		m_panel.setLayout(new BoxLayout(m_panel, BoxLayout.Y_AXIS));
			
		// and the south panel for buttons
		m_south = new JPanel();	
		m_south.setLayout(new BoxLayout(m_south, BoxLayout.Y_AXIS));

		// special treatment if the content pane is to be split vertically
		if (get_assignment("split").equals(""))
		{
			// Default layout: the body panel in the centre and the button panel below it, with a 4
			// px vertical gap.
			frame_pane.setLayout(new BorderLayout(0, 4));
			frame_pane.add(m_panel, BorderLayout.CENTER);
			frame_pane.add(m_south, BorderLayout.SOUTH);

			set_container(m_panel);
			set_component(m_panel);
		}
		else
		{
			// The split layout never adds m_panel or m_south to the pane. In this case children
			// attach to the split pane set as the container just below.
			JSplitPane split_pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

			// left component of the split pane
			JPanel side_panel = new JPanel();
			side_panel.setLayout(new BoxLayout(side_panel, BoxLayout.Y_AXIS));
			split_pane.setLeftComponent(side_panel);
			
			// right component of the split pane
			JPanel main_panel = new JPanel();
			main_panel.setLayout(new BorderLayout(0, 4));
			split_pane.setRightComponent(main_panel);
			
			// set how extra space is distributed
			split_pane.setResizeWeight(0.80);
			// Any child attached to a JSplitPane container is placed by the split pane itself, not
			// by a layout manager.
			set_container(split_pane);
			set_component(split_pane);
			frame_pane.add(split_pane);
		}

		// capture keystrokes through our own focus manager
		m_owner_focus_manager = FocusManager.getCurrentManager();
		// The previous manager is saved so close_frame can restore it. If initialize runs twice,
		// the saved manager becomes this frame's earlier manager.
		m_this_focus_manager = new calvovex_focus_manager(this, this);
			
		FocusManager.setCurrentManager(m_this_focus_manager);

		// close mode
		git_the_default_close_action_squared_away();
	}

	//--------------------------------------------------------------------------------
	public void finalize_ui()
	//--------------------------------------------------------------------------------
	{
	}

	//--------------------------------------------------------------------------------
	public void pre_attach()
	//--------------------------------------------------------------------------------
	{
	}

	//--------------------------------------------------------------------------------
	public void post_attach()
	//--------------------------------------------------------------------------------
	{
	}

	//--------------------------------------------------------------------------------
	public void attach()
	//--------------------------------------------------------------------------------
	{
	}

	//--------------------------------------------------------------------------------
	public void close_frame()
	//--------------------------------------------------------------------------------
	{
		// restore the owner's keyboard focus manager
		if (m_owner_focus_manager != null)
			FocusManager.setCurrentManager(m_owner_focus_manager);
		
		// set the frame invisible and dispose it
		if (m_frame instanceof JDialog)
		{
			((JDialog) m_frame).setVisible(false);
			// Closing a dialog releases all of its state. A JFrame instead closes through the
			// wizard, because it is the main window.
			remove_references();
		}
		else
		{
			calvovex_2.close_wizard(get_context());
		}
	}

	//--------------------------------------------------------------------------------
	public JMenuBar get_menu_bar()
	//--------------------------------------------------------------------------------
	{
		// Creates the menu bar on first request, so calling this method adds an empty bar to the
		// window. It returns null when no window exists.
		JMenuBar menu_bar = null;

		// add a menu bar if necessary and return it
		if (m_frame instanceof JFrame)
		{
			menu_bar = ((JFrame) m_frame).getJMenuBar();
		
			if (menu_bar == null)
			{
				menu_bar = new JMenuBar();
				((JFrame) m_frame).setJMenuBar(menu_bar);
			}
		}
		else if (m_frame instanceof JDialog)
		{
			menu_bar = ((JDialog) m_frame).getJMenuBar();
		
			if (menu_bar == null)
			{
				menu_bar = new JMenuBar();
				((JDialog) m_frame).setJMenuBar(menu_bar);
			}
		}
		
		return menu_bar;
	}

	//--------------------------------------------------------------------------------
	public Window get_window()
	//--------------------------------------------------------------------------------
	{
		return m_frame;
	}

	//--------------------------------------------------------------------------------
	public JRootPane get_root_pane()
	//--------------------------------------------------------------------------------
	{
		JRootPane root_pane = null;

		// return the root pane
		if (m_frame instanceof JDialog)
			root_pane = ((JDialog) m_frame).getRootPane();
		else if (m_frame instanceof JFrame)
			root_pane = ((JFrame) m_frame).getRootPane();
		
		return root_pane;
	}

	//--------------------------------------------------------------------------------
	public Container get_south()
	//--------------------------------------------------------------------------------
	{
		return m_south;
	}

	//--------------------------------------------------------------------------------
	protected boolean has_data()
	//--------------------------------------------------------------------------------
	{
		// The frame itself holds no value; its child nodes carry the data.
		return false; // because this is the top level element of the UI
	}

	//--------------------------------------------------------------------------------
	public boolean get_visible()
	//--------------------------------------------------------------------------------
	{
		// find the visibility of the window
		if (m_frame instanceof JFrame)
			return ((JFrame) m_frame).isVisible();
		
		// Dialogs, and a missing window, are always reported as visible.
		return true; // assume
	}

	//--------------------------------------------------------------------------------
	public void set_visible(boolean visible)
	//--------------------------------------------------------------------------------
	{
		// show the container window
		if (m_frame instanceof JFrame)
		{
			((JFrame) m_frame).setVisible(visible);
		}
		else if (m_frame instanceof JDialog)
		{
			((JDialog) m_frame).setVisible(visible);
		}
	}

	//--------------------------------------------------------------------------------
	public void set_title(String title)
	//--------------------------------------------------------------------------------
	{
		if (m_frame instanceof JFrame)
		{
			((JFrame) m_frame).setTitle(title);
		}
		else if (m_frame instanceof JDialog)
		{
			((JDialog) m_frame).setTitle(title);
		}
	}

	//--------------------------------------------------------------------------------
	public void set_icon(ImageIcon image_icon)
	//--------------------------------------------------------------------------------
	{
		// set the java image icon, if the managing container is a frame
		if (image_icon == null)
			return;

		// Dialogs get no icon; only a JFrame has its icon image set.
		if (m_frame instanceof JFrame)
			((JFrame) m_frame).setIconImage(image_icon.getImage());
	}

	//--------------------------------------------------------------------------------
	// events
	//--------------------------------------------------------------------------------
	public void post_event(String name)
	//--------------------------------------------------------------------------------
	{
		post_event(name, null);
	}

	//--------------------------------------------------------------------------------
	public void post_event(String name, sopc_node node)
	//--------------------------------------------------------------------------------
	{
		post_event(name, node, this);
	}

	//--------------------------------------------------------------------------------
	public void post_event(String name, sopc_node node, sopc_node parent)
	//--------------------------------------------------------------------------------
	{
		post_event(new sopc_event(name, node, parent));
	}

	//--------------------------------------------------------------------------------
	public void post_event(sopc_event event)
	//--------------------------------------------------------------------------------
	{
		// post_event and queue_event both hand off to the event queue. The queue decides when each
		// event is dispatched.
		m_event_queue.post_event(event);
	}

	//--------------------------------------------------------------------------------
	public void queue_event(sopc_event event)
	//--------------------------------------------------------------------------------
	{
		m_event_queue.queue_event(event);
	}

	//--------------------------------------------------------------------------------
	public sopc_event_queue get_event_queue()
	//--------------------------------------------------------------------------------
	{
		return m_event_queue;
	}

	//--------------------------------------------------------------------------------
	protected Object process_event_data(sopc_event event)
	//--------------------------------------------------------------------------------
	{
		// A DATA event carries one child. That child's name is the id or action of the target
		// node, and its data is the new value.
		jptf_2 event_data = event.get_child(0); // parent's name/value is attribute name/value pair
		
		if (event_data == null)
			return null; // discard event
		
		// find the node per the ID
		String id = event_data.get_name(); // name is the ID or the event name
		
		// we try either name or ID
		jptf_2 item = find_section_by_assignment("id", id);
		
		// An id match is tried first; an action match is used only when no id matches.
		if (item == null)
			item = find_section_by_assignment("action", id);
		
		// if we have an ID constant that's not in use yet, we come up empty handed
		if (!(item instanceof sopc_node))
			return null;

		// now go ahead and post this event
		sopc_node node = (sopc_node) item;

		node.set_value(event_data.get_data());
		// Scripts are turned off only while this one node posts its change, so loading data does
		// not trigger scripted reactions. If post_event throws, scripting stays turned off.
		sopc_ui.set_script_enable(false); // prevent local scripting based on data population
		node.post_event();
		sopc_ui.set_script_enable(true);
		
		return null;
	}
	
	//--------------------------------------------------------------------------------
	public void process_event(sopc_event event)
	//--------------------------------------------------------------------------------
	{
		String action = event.get_action();

		// set all values in this frame with this one event
		if (event.get_name().equals("DATA"))
		{
			// DATA events skip logging and the before, pass and after handlers.
			process_event_data(event);
			return;
		}

		// log the event
		calvovex_2.debug_message(event.toStringWide());

		// special load/save data actions are performed before pass_event
		if (action.equals("load"))
		{
			// A load action reads the data before the event is passed on, so handlers see the
			// loaded values.
			calvovex_2.read_data(get_context());
			update_context();
		}

		// process event in various ways by node name
		before_event(event);
		pass_event(event);
		after_event(event);
	
		// perform default data saving and frame closing actions
		if (event.get_action().equals("save"))
			calvovex_2.write_data(get_context());

		boolean close_frame = false;
		
		if (action.equals("exit"))
		{
			// Exit always saves. The save is queued and then flushed by dispatch_events before the
			// window receives its closing event.
			post_event("save"); // may not have knowledge of it
			close_frame = true;
		}
		else if (action.equals("cancel"))
		{
			close_frame = true;
		}
		
		// close this frame
		if (close_frame && m_frame != null)
		{
			// make sure all events post before we kill the window!
			m_event_queue.dispatch_events();

			// dispatch a window closing event to the frame
			m_frame.dispatchEvent(new WindowEvent(m_frame, WindowEvent.WINDOW_CLOSING));
		}
	}

	//--------------------------------------------------------------------------------
	public void before_event(sopc_event event)
	//--------------------------------------------------------------------------------
	{
	}

	//--------------------------------------------------------------------------------
	public void after_event(sopc_event event)
	//--------------------------------------------------------------------------------
	{
		String action = event.get_action();
		// After exit or cancel the frame is closing, so the enable state is not refreshed.
		if (!(action.equals("exit") || action.equals("cancel")))
			enable_ui(get_assignment_bool("enable", true));
	}

	//--------------------------------------------------------------------------------
	public void dump_event(sopc_event event)
	//--------------------------------------------------------------------------------
	{
		// wrapper
		dump_event(event, null);
	}

	//--------------------------------------------------------------------------------
	public void dump_event(sopc_event event, String indent)
	//--------------------------------------------------------------------------------
	{
		// A null indent is printed as the text "null" in front of the action.
		System.out.println(indent + "[" + event.get_action() + "]");
	}

	//--------------------------------------------------------------------------------
	// UI Update
	//--------------------------------------------------------------------------------
	public boolean in_update()
	//--------------------------------------------------------------------------------
	{
		return m_update_level > 0;
	}

	//--------------------------------------------------------------------------------
	public int get_update_level()
	//--------------------------------------------------------------------------------
	{
		return m_update_level;
	}

	//--------------------------------------------------------------------------------
	public void inc_update_level()
	//--------------------------------------------------------------------------------
	{
		++m_update_level;
	}

	//--------------------------------------------------------------------------------
	public void dec_update_level()
	//--------------------------------------------------------------------------------
	{
		--m_update_level;
		
		// A negative level is only logged, not corrected. in_update then stays false until the
		// extra decrements are offset by later increments.
		if (m_update_level < 0)
		{
			calvovex_2.debug_message("sopc_ui_frame: dec_update_level went negative");
		}
	}

	//--------------------------------------------------------------------------------
	public void request_update()
	//--------------------------------------------------------------------------------
	{
		request_update(null);
	}

	//--------------------------------------------------------------------------------
	public void request_update(sopc_node node)
	//--------------------------------------------------------------------------------
	{
		// Only records that one more update is wanted; repeated requests keep the count at 1.
		if (m_one_more == 0)
			++m_one_more;
	}

	//--------------------------------------------------------------------------------
	protected void update_context()
	//--------------------------------------------------------------------------------
	{
	}

	//--------------------------------------------------------------------------------
	public void add_message(sopc_message msg)
	//--------------------------------------------------------------------------------
	{
		m_msg_list.add(msg);
	}

	//--------------------------------------------------------------------------------
	public void tally_usage(sopc_node node)
	//--------------------------------------------------------------------------------
	{
		// Empty data is not counted. Other values are added as integers to a running total, keyed
		// by the node's name. For example, "2" and then "3" give "5".
		if (node.get_data().equals(""))
			return;

		String path = node.get_name(); // the full path
		jptf_2 item = m_tally_list.get_child_by_path(path); // get the total usage
		
		if (item != null)
		{
			// add this new count to the existing count
			int old_total = calvovex_2.parse_int(item.get_data());
			int new_total = old_total + calvovex_2.parse_int(node.get_data());

			item.set_data(Integer.toString(new_total));
		}
		else
		{
			// The first value for a path is stored as given, without passing through parse_int.
			m_tally_list.add_child_data(path, node.get_data()); // start a new tally
		}
	}

	//--------------------------------------------------------------------------------
	// hot key and UI state
	//--------------------------------------------------------------------------------
	static class calvovex_focus_manager extends DefaultFocusManager
	//--------------------------------------------------------------------------------
	{
		sopc_ui_frame m_ui_frame;
		
		/**
		 * Only ui_panel is kept, and keystrokes go to its process_keystroke. The ui_frame argument
		 * is not stored.
		 */
		public calvovex_focus_manager(sopc_ui_frame ui_frame, sopc_ui_frame ui_panel)
		{
			m_ui_frame = ui_panel;
		}
		
		@Override
		public void processKeyEvent(Component component, KeyEvent event)
		{
			// A keystroke the wizard handles is consumed. Any other keystroke goes through normal
			// focus handling, such as tab traversal.
			if (m_ui_frame.process_keystroke(event))
				event.consume();
			else
				super.processKeyEvent(component, event);
		}
	}

	//--------------------------------------------------------------------------------
	static class sopc_jframe extends JFrame
	//--------------------------------------------------------------------------------
	{
		sopc_ui_frame m_ui_frame;
		private final sopc_ui_frame m_base;

		sopc_jframe(sopc_ui_frame base, sopc_ui_frame ui_frame)
		{
			m_base = base;
			m_ui_frame = ui_frame;
			// Window events must be enabled for processWindowEvent to receive opened and closing
			// events.
			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		}

		// capture all navigation and display styles from the keyboard
		@Override
		protected void processKeyEvent(KeyEvent event)
		{
			if (m_ui_frame.process_keystroke(event))
				event.consume();
		}

		// posts the open and close messages for this frame
		@Override
		protected void processWindowEvent(WindowEvent event)
		{
			// The default processing runs first, so the default close operation has already been
			// applied when the close is handled here.
			super.processWindowEvent(event);

			int window_event = event.getID();
			
			// In regular-event mode, closing only posts an event and the frame does nothing on
			// close. Otherwise closing saves, finishes the record and shuts the wizard down.
			if (m_base.window_close_is_regular_event)
			{
				if (window_event == WindowEvent.WINDOW_CLOSING)
					m_base.post_event("window_close");
				else if (window_event == WindowEvent.WINDOW_OPENED)
					m_base.post_event("window_open");
			}
			else
			{
				if(event.getID() == WindowEvent.WINDOW_CLOSING)
				{
					m_base.post_event("save");
					m_base.post_event("finish_record");
					m_base.close_frame();
				}
				else if(event.getID() == WindowEvent.WINDOW_OPENED)
					m_base.post_event("show");
			}
		}
	}

	//--------------------------------------------------------------------------------
	static class sopc_jdialog extends JDialog
	//--------------------------------------------------------------------------------
	{
		sopc_ui_frame m_ui_frame;
		private final sopc_ui_frame m_base;

		sopc_jdialog(sopc_ui_frame ui_base, sopc_ui_frame ui_frame, JFrame jframe)
		{
			super(jframe);
			m_base = ui_base;
			m_ui_frame = ui_frame;
			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			// Modal, so setVisible(true) blocks the caller until the dialog is hidden.
			setModal(true);
		}

		sopc_jdialog(sopc_ui_frame ui_base, sopc_ui_frame ui_frame)
		{
			m_base = ui_base;
			m_ui_frame = ui_frame;
			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			setModal(true);
		}

		// capture all navigation and display styles from the keyboard
		@Override
		protected void processKeyEvent(KeyEvent event)
		{
			if (m_ui_frame.process_keystroke(event))
				event.consume();
		}
		
		// posts the open and close messages for this dialog
		@Override
		public void processWindowEvent(WindowEvent event)
		{
			super.processWindowEvent(event);
			
			int window_event = event.getID();
			
			if (m_base.window_close_is_regular_event)
			{
				if (window_event == WindowEvent.WINDOW_CLOSING)
					m_base.post_event("window_close");
				else if (window_event == WindowEvent.WINDOW_OPENED)
					m_base.post_event("window_open");
			}
			else
			{
				// For a dialog, an irregular close only closes the frame; unlike the main frame,
				// it posts no save.
				if(event.getID() == WindowEvent.WINDOW_CLOSING)
					m_base.close_frame();
				else if(event.getID() == WindowEvent.WINDOW_OPENED)
					m_base.post_event("show");
			}
		}
	}

	//--------------------------------------------------------------------------------
	protected boolean process_keystroke(KeyEvent event)
	//--------------------------------------------------------------------------------
	{
		// Returning false leaves the keystroke unconsumed, so it continues through normal
		// handling.
		return false; // we do not consume it, this lets the next active window have it
	}

	//--------------------------------------------------------------------------------
	public void set_enabled(boolean enabled)
	//--------------------------------------------------------------------------------
	{
		// enable menu bars too
		JMenuBar menu_bar = get_menu_bar();
		
		if (menu_bar != null)
			menu_bar.setEnabled(enabled);

		super.set_enabled(enabled);
	}

	//--------------------------------------------------------------------------------
	public void enable_ui(boolean enabled)
	//--------------------------------------------------------------------------------
	{
		// enable or disable this container
		set_enabled(enabled);

		// enable or disable the components
		enable_ui(this, enabled);
	}

	//--------------------------------------------------------------------------------
	public void enable_ui(sopc_node parent, boolean enabled)
	//--------------------------------------------------------------------------------
	{
		// disable everything below us per general and specific assignments
		for (int k = 0; k < parent.get_child_count(); ++k)
		{
			// An enable of 0 disables a child; 10 keeps it enabled even when its parent is
			// disabled. For example, a disabled parent with a child enable of 10 leaves the child
			// enabled, but the child's own children are still walked as disabled.
			sopc_node child_node = parent.get_child_node(k);
			
			if (child_node instanceof sopc_ui)
			{
				// the child's own enable assignment can disable it
				sopc_ui child = (sopc_ui) child_node; 
				int enable = child.get_assignment_int("enable", 1);
				boolean child_enabled = enabled && enable != 0;

				child.set_enabled(child_enabled || enable == 10); // mode 10 is always enabled

				// any visibility assignment is evaluated and set
				sopc_node visible_assignment = child.get_child_node_by_path("visible");
				
				if (visible_assignment != null && visible_assignment instanceof sopc_assignment)
					((sopc_assignment) visible_assignment).refresh_assignment();

				// Children of an unselected control are disabled along with it.
				enable_ui(child, child_enabled && child.get_selected());
			}
			else
			{
				if (child_node instanceof sopc_menu)
					((sopc_menu) child_node).update_menu(this);

				// A plain section does not change the enable state; its children inherit the
				// parent's state.
				if (child_node instanceof sopc_section)
					enable_ui(child_node, enabled);
			}
		}
	}

	//--------------------------------------------------------------------------------
	// pages
	//--------------------------------------------------------------------------------
	protected sopc_ui step_page(int offset)
	//--------------------------------------------------------------------------------
	{
		// try to change pages
		if (m_pages != null)
		{
			// Only the sign of the offset matters: a positive offset moves forward, a negative one
			// moves back, and 0 just returns the pages.
			if (offset != 0)
				m_pages.switch_page(offset > 0);

			return m_pages;
		}
		
		return null;
	}

	//--------------------------------------------------------------------------------
	public void select_page(String id)
	//--------------------------------------------------------------------------------
	{
		if (m_pages != null)
			m_pages.select_page(id);
	}

	//--------------------------------------------------------------------------------
	public sopc_ui_pages get_pages_ui()
	//--------------------------------------------------------------------------------
	{
		return m_pages;
	}

	//--------------------------------------------------------------------------------
	public boolean get_window_close_is_regular_event()
	//--------------------------------------------------------------------------------
	{
		return window_close_is_regular_event;
	}

	//--------------------------------------------------------------------------------
	public void set_window_close_is_regular_event(boolean regular_event)
	//--------------------------------------------------------------------------------
	{
		window_close_is_regular_event = regular_event;
		// The close operation is applied again at once, so the change takes effect on an existing
		// JFrame.
		git_the_default_close_action_squared_away();
	}

	//--------------------------------------------------------------------------------
	private void git_the_default_close_action_squared_away()
	//--------------------------------------------------------------------------------
	{
		// if window close is a regular event, tell the frame to do nothing on close, we intercept the close action
		if (m_frame instanceof JFrame)
		{
			// Dialogs are left alone here. Their close handling is entirely in
			// sopc_jdialog.processWindowEvent.
			int action = JFrame.DISPOSE_ON_CLOSE;

			if (window_close_is_regular_event)
				action = JFrame.DO_NOTHING_ON_CLOSE;

			((JFrame) m_frame).setDefaultCloseOperation(action);
		}
	}

	private boolean window_close_is_regular_event = false; // post window open/close as regular events
}
