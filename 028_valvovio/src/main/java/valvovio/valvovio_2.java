package valvovio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jptf.jptf_2;

import zalmebex.sopc_class;
import zalmebex.sopc_component_listener;

import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_slave;

import calvovex.sopc_event;
import calvovex.sopc_message;
import calvovex.sopc_node;
import calvovex.sopc_process;
import calvovex.sopc_ui_wizard;
import calvovex.calvovex_2;

/**
 * The builder's main frame: the component library beside the system table. It adds, edits and
 * deletes modules through their components' programs, keeps base addresses, IRQs and adapters up
 * to date as connections change, and runs the components' generators.
 */
public class valvovio_2 extends sopc_ui_wizard implements sopc_component_listener
{
	public static String		builder_version	= "5.0";

	public boolean				m_wait_script	= false;	// a generation is running
	protected sopc_module_table	m_module_table	= null;

	public static void main (String args[])
	{
		valvovio_standalone controller = new valvovio_standalone (args);
		controller.run ();
	}

	public void initialize ()
	{
		super.initialize ();
		valvovio_splash.hide_splash ();
		set_title ("SOPC Builder - " + get_root_arg ("system_name"));
	}

	/* the system table, found below this frame once it is built */

	protected sopc_module_table get_module_table ()
	{
		// Only a found table is kept; while none exists, every call searches again.
		if (m_module_table == null)
			m_module_table = find_module_table (this);
		return m_module_table;
	}

	/**
	 * Depth-first search that descends only into section nodes; the first table found wins.
	 */
	private sopc_module_table find_module_table (sopc_node parent)
	{
		for (int i = 0; i < parent.get_child_count (); i++)
		{
			sopc_node child = parent.get_child_node (i);
			if (child instanceof sopc_module_table)
				return (sopc_module_table) child;
			if (child != null && child.is_section ())
			{
				sopc_module_table table = find_module_table (child);
				if (table != null)
					return table;
			}
		}
		return null;
	}

	/* events */

	public void process_event (sopc_event event)
	{
		String action = event.get_action ();

		if (action.equals ("new_module"))
		{
			// The class defaults to the library's selection; an unknown class name is ignored.
			String class_name = event.get_arg ("class", get_root_arg ("selected_component_class"));
			sopc_class cl = sopc_class.get_class_by_name (class_name);
			if (cl != null)
				add_peripheral_from_class (cl, event.get_arg ("module", ""));
		}
		else if (action.equals ("edit_module"))
		{
			sopc_module module = get_event_module (event);
			if (module != null)
				edit_module (module);
		}
		else if (action.equals ("delete_module"))
		{
			sopc_module module = get_event_module (event);
			if (module != null)
			{
				m_ptf_system.delete_module (module);
				m_ptf_system.invalidate_cache ();
				record_builder_event (action, module.get_data (), "", "");
				system_change_notification ();
			}
		}
		else if (action.equals ("rename_module") && event.get_arg ("value", "").length () > 0)
		{
			// A recorded rename; the table starts an interactive one.
			sopc_module module = get_event_module (event);
			String name = event.get_arg ("value", "");
			// A rename to a name already in use is silently dropped.
			if (module != null && m_ptf_system.get_module_by_name (name) == null)
			{
				m_ptf_system.rename_module (module, name, true);
				system_change_notification ();
			}
		}
		else if (action.equals ("connect") || action.equals ("set_base_address") || action.equals ("set_irq"))
			apply_recorded_event (event);
		else if (action.equals ("auto_assign_addresses"))
		{
			m_ptf_system.auto_assign_addresses ();
			// Slaves still without a base address are then given the next free slots.
			assign_addresses ();
			record_builder_event (action, "", "", "");
		}
		else if (action.equals ("auto_assign_irqs"))
		{
			m_ptf_system.auto_assign_irqs ();
			record_builder_event (action, "", "", "");
		}
		else if (action.equals ("builder_generate"))
			generate ();
		else if (action.equals ("component_builder"))
			run_component_builder ("");
		else if (action.equals ("wizard_finish") || action.equals ("save"))
			system_change_notification ();

		// The base class sees every event, including those handled above.
		super.process_event (event);
	}

	public void after_event (sopc_event event)
	{
		// Address clashes and inaccessible slaves are shown after every event.
		if (m_ptf_system != null)
		{
			Vector errors = new Vector ();
			validate_addresses (errors);
			for (int i = 0; i < errors.size (); i++)
				add_message ((sopc_message) errors.get (i));
		}
		super.after_event (event);
	}

	/** Scripts wait while a generation runs. */
	public boolean wait_on_process (boolean hide_ui)
	{
		return m_wait_script;
	}

	/**
	 * A module named in the event wins. Otherwise the table's selection is used, and null comes
	 * back when neither exists.
	 */
	protected sopc_module get_event_module (sopc_event event)
	{
		String name = event.get_arg ("module", "");
		if (name.length () > 0)
			return m_ptf_system.get_module_by_name (name);
		sopc_module_table table = get_module_table ();
		return table == null ? null : table.get_selected_module ();
	}

	/** Plays back a table edit (connect, set_base_address, set_irq) recorded by record_builder_event. */
	protected void apply_recorded_event (sopc_event event)
	{
		String action = event.get_action ();
		sopc_module module = m_ptf_system.get_module_by_name (event.get_arg ("module", ""));
		if (module == null)
			return;
		String port = event.get_arg ("port", "");
		// An empty port means the module's first slave, which matches events recorded without a
		// port.
		sopc_slave slave = port.length () > 0 ? module.get_slave_by_name (port) : module.get_slave_by_index (0);
		if (slave == null)
			return;
		String value = event.get_arg ("value", "");

		if (action.equals ("set_base_address"))
			slave.set_base_address (value);
		else
		{
			sopc_master master = find_master (event.get_arg ("master", ""));
			if (master == null)
				return;
			if (action.equals ("connect"))
				slave.connect_master (master, value.equals ("") ? "0" : value);
			else
				slave.set_irq_assignment_for_master (value, master.get_full_name ());
		}
		system_change_notification ();
	}

	/** A master by its user or full name, or else by its port name alone (as the IRQ column records it). */
	protected sopc_master find_master (String name)
	{
		// Full names are tried first, then the first master whose data equals the name; null when
		// neither matches.
		sopc_master master = m_ptf_system.get_master_by_name (name);
		for (int i = 0; master == null && i < m_ptf_system.get_master_count (); i++)
			if (m_ptf_system.get_master_by_index (i).get_data ().equals (name))
				master = m_ptf_system.get_master_by_index (i);
		return master;
	}

	/* the system */

	/**
	 * Called after each change of the system: rebuilds the adapters of every connection, places
	 * the slaves that have no base address yet, and refreshes the table.
	 */
	public void system_change_notification ()
	{
		if (m_ptf_system == null)
			return;

		// Adapters are cleared first so every connection's adapters are rebuilt from the current
		// connections alone.
		m_ptf_system.clear_adapters ();
		m_ptf_system.invalidate_cache ();

		// The connections are listed first, as each new adapter adds a slave of its own.
		Vector pairs = new Vector ();
		for (int i = 0; i < m_ptf_system.get_slave_count (); i++)
		{
			sopc_slave slave = m_ptf_system.get_slave_by_index (i);
			for (int j = 0; j < m_ptf_system.get_master_count (); j++)
			{
				sopc_master master = m_ptf_system.get_master_by_index (j);
				if (slave.is_mastered_by (master))
					pairs.add (new Object[] { master, slave });
			}
		}
		for (int i = 0; i < pairs.size (); i++)
		{
			Object[] pair = (Object[]) pairs.get (i);
			m_ptf_system.update_adapters ((sopc_master) pair[0], (sopc_slave) pair[1]);
		}
		// The cache is invalidated again because update_adapters has added modules since the last
		// invalidation.
		m_ptf_system.invalidate_cache ();

		// Addresses are placed only after the adapters exist.
		assign_addresses ();

		sopc_module_table table = get_module_table ();
		if (table != null)
			table.update_table ();
	}

	/** The masters whose address maps are built; bridges' masters are mapped through their bridge. */
	protected Vector get_map_masters ()
	{
		Vector masters = new Vector ();
		for (int i = 0; i < m_ptf_system.get_master_count (); i++)
		{
			sopc_master master = m_ptf_system.get_master_by_index (i);
			// Masters of disabled modules get no address map.
			if (!master.is_bridge_element () && master.get_parent_module ().is_enabled ())
				masters.add (master);
		}
		return masters;
	}

	/** The slaves of the address maps; an adapter's slave stands in the map under the slave it adapts. */
	protected Vector get_all_slaves ()
	{
		Vector slaves = new Vector ();
		for (int i = 0; i < m_ptf_system.get_slave_count (); i++)
			if (!m_ptf_system.get_slave_by_index (i).get_parent_module ().is_adapter ())
				slaves.add (m_ptf_system.get_slave_by_index (i));
		return slaves;
	}

	/** Gives each connected slave without a base address the next free slot of its master's map. */
	public void assign_addresses ()
	{
		Vector masters = get_map_masters ();
		for (int i = 0; i < masters.size (); i++)
		{
			// Each master gets a fresh map, so one slave can be placed in several maps.
			sopc_map map = new sopc_map ((sopc_master) masters.get (i));
			map.initialize_map (get_all_slaves ());
			map.assign_addresses ();
		}
	}

	public void validate_addresses (Vector errors)
	{
		Vector masters = get_map_masters ();
		for (int i = 0; i < masters.size (); i++)
		{
			sopc_map map = new sopc_map ((sopc_master) masters.get (i));
			map.initialize_map (get_all_slaves ());
			map.validate_map (errors);
		}
	}

	/** Re-reads the system PTF from its file. */
	public void load_system_ptf ()
	{
		post_event ("load");
	}

	/* modules */

	/**
	 * Adds a module of a licensed class and runs its Add_Program; an unlicensed class only shows
	 * what it is.
	 */
	public void add_peripheral_from_class (sopc_class cl, String name)
	{
		// Nothing is added; the class's link, if it has one, is opened, and an error is shown.
		if (!cl.is_licensed () || !cl.is_module ())
		{
			String link = cl.get_default_link_target ();
			if (link.length () > 0)
				calvovex_2.show_url (link);
			add_message (new sopc_message (sopc_message.ERROR_MSG, "<b>" + cl.get_desc () + "</b> is not installed."));
			return;
		}

		if (name.length () == 0)
			name = cl.get_fixed_module_name ();
		// The loop condition forces a first pass, then tries the class name with _0, _1, ... until
		// one is unused; with uart_0 taken the module becomes uart_1.
		if (name.length () == 0)
			for (int i = 0; name.length () == 0 || m_ptf_system.get_module_by_name (name) != null; i++)
				name = cl.get_name () + "_" + i;
		// A name given by the caller or fixed by the class is never altered; if it is taken,
		// nothing is added.
		if (m_ptf_system.get_module_by_name (name) != null)
		{
			add_message (new sopc_message (sopc_message.ERROR_MSG, "A module named <b>" + name + "</b> already exists."));
			return;
		}

		sopc_module module = m_ptf_system.add_module (cl, name);
		module.assign_default_irqs ();
		// The event is recorded before the wizard runs. "class" is stored with it because playback
		// of new_module reads that argument to pick the class.
		jptf_2 recorded = record_builder_event ("new_module", name, "", "");
		if (recorded != null)
			recorded.add_child_data ("class", cl.get_name ());

		// The component's wizard reads the module from the file, and cancelling it takes the
		// module out again. The system is read back either way, which sets up the new ports.
		int result = run_module_program (module, cl, "Add_Program");
		// run_module_program has already posted "load" for any result but cancel, so only two
		// cases are left here. A -1 (no Add_Program) keeps the module, and a cancel deletes it;
		// both are saved and read back.
		if (result == calvovex_2.WIZARD_CANCEL_RETURN_CODE)
		{
			m_ptf_system.delete_module (module);
			m_ptf_system.invalidate_cache ();
		}
		if (result == -1 || result == calvovex_2.WIZARD_CANCEL_RETURN_CODE)
		{
			write_data ();
			post_event ("load");
		}
	}

	public void edit_module (sopc_module module)
	{
		sopc_class cl = module.get_sopc_class ();
		if (cl == null || !cl.is_licensed ())
		{
			add_message (new sopc_message (sopc_message.ERROR_MSG, "The component of <b>" + module.get_data () + "</b> is not installed."));
			return;
		}
		// The program's result is not checked; the system is refreshed either way.
		run_module_program (module, cl, "Edit_Program");
		system_change_notification ();
	}

	/**
	 * Saves the system, runs one of the component's programs on the module and reads the system back
	 * unless the program was cancelled; returns the program's code, or -1 when it has none.
	 */
	protected int run_module_program (sopc_module module, sopc_class cl, String program)
	{
		sopc_process process = new sopc_process ();
		if (!process.setup_class_cmdline (cl, module.get_data (), program))
			return -1;

		// Without a window the component's wizard plays the events of this script entry.
		if (!gui_enabled ())
			process.append_cmdline ("--playback_mode=script");
		// The program reads the module from the saved file, so the current system is written
		// first.
		write_data ();
		process.set_run_banner (this, "SOPC Builder", "Now running wizard for " + module.get_data ());
		int result = process.run (true);
		if (result != calvovex_2.WIZARD_CANCEL_RETURN_CODE)
			post_event ("load");
		return result;
	}

	/** Starts the component builder on a component's folder (or on a new component). */
	public void run_component_builder (String component_dir)
	{
		sopc_process process = new sopc_process ();
		String bin_dir = get_root_arg ("sopc_directory") + File.separator + "bin" + File.separator;
		process.append_cmdline (get_root_arg ("quartus_dir") + File.separator + "jre" + File.separator + "bin"
			+ File.separator + "java");
		process.append_cmdline ("-classpath");
		process.append_cmdline (bin_dir + "component_builder.jar" + File.pathSeparator + bin_dir + "calvovex.jar"
			+ File.pathSeparator + bin_dir + "jptf.jar");
		process.append_cmdline ("quareLia.QuareLia");
		process.append_cmdline ("--fileresourcespath=" + bin_dir + "component_builder.jar");
		process.append_cmdline ("--systemdirectory=" + get_root_arg ("system_directory"));
		// With no folder the component builder starts on a new component.
		if (component_dir.length () > 0)
			process.append_cmdline (component_dir);
		process.run (false);
	}

	/**
	 * Adds the event that repeats a table edit to the script being recorded, and returns it so the
	 * caller can add details; null when not recording.
	 */
	public jptf_2 record_builder_event (String action, String module, String port, String value)
	{
		// Callers must handle null, which means nothing is being recorded.
		if (!record_mode_enabled () || m_record_ptf == null)
			return null;

		jptf_2 event = new jptf_2 (m_record_ptf, "EVENT", "");
		event.add_child_data ("action", action);
		// Empty arguments are left out. Playback reads them back as "", so a connection to a
		// module's first slave records no port.
		if (module.length () > 0)
			event.add_child_data ("module", module);
		if (port.length () > 0)
			event.add_child_data ("port", port);
		if (value.length () > 0)
			event.add_child_data ("value", value);
		m_record_ptf.addElement (event);
		return event;
	}

	/* generation */

	/**
	 * Saves the system and runs the generator of each enabled module's component on a thread of its
	 * own; a system whose addresses clash is not generated.
	 */
	public void generate ()
	{
		Vector errors = new Vector ();
		validate_addresses (errors);
		int error_count = 0;
		for (int i = 0; i < errors.size (); i++)
			if (((sopc_message) errors.get (i)).get_type () == sopc_message.ERROR_MSG)
			{
				error_count++;
				calvovex_2.log_message ("SOPC Builder", ((sopc_message) errors.get (i)).get_text ());
			}
		if (error_count > 0)
		{
			calvovex_2.log_message ("SOPC Builder", "System generation stopped: " + error_count + " error(s).");
			return;
		}

		write_data ();
		// Set before the thread starts, so a script polling wait_on_process already sees a running
		// generation.
		m_wait_script = true;
		new sopc_generator (this).start ();
	}

	class sopc_generator extends Thread
	{
		valvovio_2	builder;
		Vector		m_modules	= new Vector ();

		/**
		 * The module list is taken here on the calling thread; modules without a class are
		 * skipped, and later edits do not change this run.
		 */
		sopc_generator (valvovio_2 owner)
		{
			builder = owner;
			for (int i = 0; i < owner.m_ptf_system.get_module_count (); i++)
			{
				sopc_module module = owner.m_ptf_system.get_module_by_index (i);
				if (module.is_enabled () && module.get_sopc_class () != null)
					m_modules.add (module);
			}
		}

		public void run ()
		{
			for (int i = 0; i < m_modules.size (); i++)
			{
				sopc_module module = (sopc_module) m_modules.get (i);
				sopc_process process = new sopc_process ();
				if (!process.setup_class_cmdline (module.get_sopc_class (), module.get_data (), "Generator_Program"))
					continue;
				StringBuffer output = new StringBuffer ();
				process.set_stdio (output, null);
				int result = process.run (true);
				calvovex_2.log_message ("Generating " + module.get_data (), output.toString ());
				// A failing generator is logged and the remaining modules are still generated.
				if (result != 0)
					calvovex_2.log_message ("SOPC Builder", "Generator of " + module.get_data () + " failed (" + result
						+ ").");
			}

			// The finishing step is handed to the Swing event thread once every generator has
			// returned.
			SwingUtilities.invokeLater (new SopcBuilder2Closure2 (this));
		}
	}

	/* menus */

	public JMenuItem new_action_menu_item (String title, final String action)
	{
		JMenuItem item = new JMenuItem (title);
		item.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				post_event (action);
			}
		});
		return item;
	}

	public JMenuItem add_action_menu (JPopupMenu popup, String title, String action)
	{
		JMenuItem item = new_action_menu_item (title, action);
		popup.add (item);
		return item;
	}

	/** Adds a submenu of the class's documentation links. */
	public void get_links_menu (JPopupMenu popup, sopc_class cl, boolean separator)
	{
		jptf_2[] links = cl.get_links ();
		if (links.length == 0)
			return;

		JMenu menu = new JMenu ("Links");
		for (int i = 0; i < links.length; i++)
		{
			String title = links[i].get_data_by_path ("title");
			final String url = links[i].get_data_by_path ("url");
			// Links without a url are skipped; a missing title falls back to the url.
			if (url.length () == 0)
				continue;
			JMenuItem item = new JMenuItem (title.length () > 0 ? title : url);
			item.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent e)
				{
					show_url (url, false);
				}
			});
			menu.add (item);
		}
		// A separator is added only when the popup already has items.
		if (separator && popup.getComponentCount () > 0)
			popup.addSeparator ();
		popup.add (menu);
	}

	/* library updates */

	/** Told by the library: null when a scan has finished, else a status message. */
	public void sopc_component_update (Object obj)
	{
		// Null marks a finished scan and triggers a pool update; anything else is only logged for
		// debugging.
		if (obj == null)
			post_event ("update_pool");
		else
			calvovex_2.debug_message ("SOPC Builder library: " + obj);
	}
}
