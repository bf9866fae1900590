package valvovio;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jptf.jptf_2;

import zalmebex.sopc_class;
import zalmebex.sopc_component_listener;
import zalmebex.zalmebex_2;

import calvovex.sopc_event;
import calvovex.sopc_ui;
import calvovex.sopc_ui_pool;
import calvovex.calvovex_2;
import calvovex.calvovex_standalone;

public class sopc_module_pool extends
		sopc_ui_pool implements sopc_component_listener
{

	public final String		AVALON_BUS_TYPE	= "avalon";
	public final String		AHB_BUS_TYPE	= "ahb";
	public final String		AVALON_TRISTATE	= "avalon_tristate";

	protected String		m_filter		= new String();
	protected String		m_pool_state	= "";

	SPPTreeNode				m_root_node		= null;
	SPPTreeNode				m_cb_node		= null;

	public void initialize()
	{
		// The filter is set before super.initialize() and before the tree is filled, since
		// add_everything reads it.
		m_filter = "all";
		super.initialize();
		sopc_class cl = sopc_class.get_class_by_name("altera_valvovio");
		String tab_title = "Altera SOPC Builder";
		ImageIcon tab_ico = calvovex_2.get_icon("sopc16.gif");
		if (cl != null)
		{
			tab_title = cl.get_desc();
			tab_ico = calvovex_2.get_icon(cl.get_class_icon_name());
		}
		m_root_node = new SPPTreeNode(this,
				tab_title,
				tab_ico);
		m_root_node.set_class(cl);
		CreateTreeControl(m_root_node);
		m_tree.setRootVisible(true);
		// Read before add_everything so get_tree_node can restore the saved expansion.
		m_pool_state = get_var_string("CFG/sopc_pool_open");
		add_everything(m_root_node);
		get_frame().set_action_enable("new_module", false);
		get_frame().set_action_enable("module_import", m_add_enabled);
		zalmebex_2.add_listener(this);

		// Set default filter.
		if (get_var_string("CFG/sopc_pool_filter").equals(""))
			set_var_string("CFG/sopc_pool_filter", "all");

	}

	public JPopupMenu get_context_menu()
	{
		JPopupMenu popup = super.get_context_menu();
		sopc_class cl = get_selected_class();
		boolean allow_sep = true;
		boolean do_edit = false;
		valvovio_2 frame = (valvovio_2) get_frame();

		if (popup == null)
			popup = new JPopupMenu();

		if (cl != null)
		{
			if (cl.get_ptf().get_child_by_path("COMPONENT_BUILDER") != null)
				do_edit = true;

			/* Add new... menu */
			if (cl.is_licensed() && cl.is_module())
			{
				JMenuItem mi = frame.add_action_menu(popup, "Add New " + cl.get_desc() + "...", "new_module");
				mi.setEnabled(enable_add());
			}
			else if (!cl.is_licensed() && cl.is_module())
			{
				JMenuItem mi = frame.add_action_menu(popup, "Information About " + cl.get_desc() + "...",
						"new_module");
				mi.setEnabled(enable_add());
			}
			if (do_edit)
				frame.add_action_menu(popup, "Edit Component...", "edit_component");

			if (cl.is_licensed() && !cl.is_valvovio_class())
			{
				/* Add component details menu */
				JMenu cd = new JMenu("Component Details");
				JMenuItem mi = new JMenuItem(wrap_html(cl.get_blurb(1)));
				mi.setEnabled(false);
				cd.add(mi);
				cd.addSeparator();
				mi = frame.new_action_menu_item("Open Component Directory...", "sopc_component_browse");
				mi.setIcon(calvovex_2.get_icon("folder.gif"));
				cd.add(mi);
				popup.add(cd);

			}

			/* Add links menu */
			frame.get_links_menu(popup, cl, true);

			if (cl.is_update_available())
			{
				popup.addSeparator();
				allow_sep = false;
				frame.add_action_menu(popup, "Ignore Selected Update", "library_ignore");
			}

		}

		if (m_tree.getSelectedNode() == m_cb_node)
			frame.add_action_menu(popup, "New Component...", "component_builder");

		// When the update separator was already added, a second one is not placed before the
		// update actions.
		if (allow_sep && popup.getComponentCount() > 0)
			popup.addSeparator();
		frame.add_action_menu(popup, "Ignore All Updates", "library_ignore_all");
		frame.add_action_menu(popup, "Show All Updates", "library_show_all");

		return popup;
	}

	public void update_pool()
	{
		if (m_root_node == null)
			return;
		if (!sopc_ui.gui_enabled)
			return;
		DefaultTreeModel m = (DefaultTreeModel) m_tree.getModel();
		// Always removes child 0 through the model so the tree is told of each removal before the
		// pool is rebuilt.
		while (m_root_node.getChildCount() > 0)
			m.removeNodeFromParent((SPPTreeNode) m_root_node.getChildAt(0));
		add_everything(m_root_node);

		// No component matched the filter: explain why.
		if (m_root_node.getChildCount() == 0)
		{
			String desc = "";
			if (m_filter.equals("all"))
			{
				add_root_msg("No installed or available components.");
			}
			else if (m_filter.equals("install"))
			{
				add_root_msg("No installed components.");
			}
			else if (m_filter.equals("updates"))
			{
				if (zalmebex_2.get_catalog().any_ignored())
				{
					add_root_msg("Some available updates hidden.");
					add_root_msg("(Right-click, then choose Show All Updates)");
					// Returns before the web-check hint and before refreshing widths, as the
					// hidden updates are the reason the list is empty.
					return;
				}
				else
				{
					add_root_msg("No updates available.");
				}
			}
			else if (m_filter.equals("catalog"))
			{
				add_root_msg("No web-available components");
			}
			add_root_msg("Try web-check button.");
		}

		refresh_tree_widths();
		post_event("");
	}

	private void refresh_tree_widths()
	{
		/* refresh tree horizontal extent */
		m_tree.setRootVisible(false);
		m_tree.setRootVisible(true);
		m_tree.invalidate();
	}

	private void add_root_msg(String msg)
	{
		/* if the message is not blank, add it as a node below the root */
		if (msg.length() > 0)
		{
			String text = sopc_ui.wrap_html(this, "<i>" + msg + "</i>");
			SPPTreeNode new_node = new SPPTreeNode(this, text);
			m_root_node.add(new_node);
			((DefaultTreeModel) m_tree.getModel()).nodeStructureChanged(m_root_node);
		}
	}

	/*
	 * For dynamic pool updates
	 */
	public void sopc_component_update(Object obj)
	{
		if (!(obj instanceof sopc_class) || m_root_node == null)
			return;

		if (!sopc_ui.gui_enabled)
			return;

		sopc_class cl = (sopc_class) obj;
		sopc_class found = sopc_class.get_class_by_name(cl.get_name());
		// The registered class object is preferred so nodes hold the same instance that
		// get_tree_node compares with equals.
		if (found != null)
			cl = found;

		add_class(cl, m_root_node);
	}

	public void process_event(sopc_event e)
	{
		String action = e.get_action();

		/* filter switching. */
		if (action.startsWith("pool_filter_"))
		{
			// The prefix "pool_filter_" is 12 characters, so "pool_filter_install" yields the
			// filter "install".
			change_filter(action.substring(12));
		}
		else
		/* refresh the pool. */
		if (action.equals("update_pool"))
		{
			/* Invalidate the component install package. */
			zalmebex_2.get_install().invalidate_package();
			/* repopulate the classes when there is an updated package. */
			sopc_class.discover_sopc_components();
			update_pool();
		}
		else
		/* refresh the catalog. */
		if (action.equals("zalmebex_update"))
		{
			valvovio_2 builder = (valvovio_2) get_frame();
			((calvovex_standalone) calvovex_2.get_controller()).setup_proxy();

			zalmebex_2.do_update(zalmebex_2.CATALOG, builder);
		}
		else
		/* deal with updates and ignores. */
		if (action.startsWith("library_"))
		{
			/* ignore all updates. */
			if (action.endsWith("_ignore_all"))
			{
				// A null class applies the ignore setting to all classes.
				sopc_class.ignore_updates(null, true);
				refresh_after_catalog_change();
				return;
			}
			else if (action.endsWith("_show_all"))
			{
				sopc_class.ignore_updates(null, false);
				refresh_after_catalog_change();
				return;
			}
			else
			{
				sopc_class sel = get_selected_class();
				if (sel == null)
					return;
				if (action.endsWith("_ignore"))
				{
					sopc_class.ignore_updates(sel, true);
					refresh_after_catalog_change();
				}
				// Not an else: an action ending in "_show" and one ending in "_ignore" are tested
				// separately.
				if (action.endsWith("_show"))
				{
					sopc_class.ignore_updates(sel, false);
					refresh_after_catalog_change();
				}
			}

		}
		else
		/* store some state that may be changing. */
		if (action.equals("save"))
		{
			store_ui_state();
		}
		else
		if (action.equals("sopc_component_browse"))
		{
			sopc_class sel = get_selected_class();
			if (sel != null)
			{
				String url = sel.get_path();
				calvovex_2.get_controller().show_url(url);
			}
		}
		else if (action.equals("edit_component"))
		{
			edit_component(e);
		}
		else
		{
			/* the pool tab is being shown */
			if (action.equals("show"))
			{
				refresh_tree_widths();
			}
		}
	}

	private void edit_component(sopc_event e)
	{
		// Assumes a class is selected; the menu item is only offered when one with
		// COMPONENT_BUILDER data is.
		String url = get_selected_class().get_path();
		((valvovio_2) get_frame()).run_component_builder(url);

	}

	// Refresh the pool later on the event thread.
	private void refresh_after_catalog_change()
	{
		// Deferred to the event thread so the tree is rebuilt after the current event handling
		// finishes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				post_event("update");
				update_pool();
			}
		});
	}

	/* remember the expanded state of pools under installed or all filter. */
	public void store_ui_state()
	{
		String state = "";
		// Expanded state is only recorded under the "all" and "install" filters; other filters
		// keep the previous saved state.
		if (!m_filter.equals("all") && !m_filter.equals("install"))
			return;
		for (int i = 0; i < m_tree.getRowCount(); i++)
		{
			if (m_tree.isExpanded(i))
			{
				TreePath path = m_tree.getPathForRow(i);
				String s = tree_path_to_string(path);
				if (state.length() > 0)
					state += ",";
				state += s;
			}
		}
		m_pool_state = state;
		set_var_string("CFG/sopc_pool_open", state);
	}

	public String tree_path_to_string(TreePath p)
	{
		String ret = "";
		int count = p.getPathCount();
		/* exclude root node. */
		for (int i = 1; i < count; i++)
		{
			SPPTreeNode tn = (SPPTreeNode) p.getPathComponent(i);
			ret += tn.toString();
			if (i < count - 1)
				ret += "/";
		}
		return ret;
	}

	/** Change the package pool filter. */
	public void change_filter(String filter)
	{
		// Saves expansion before m_filter changes, since store_ui_state checks the old filter.
		store_ui_state();
		m_filter = filter;
		set_var_string("CFG/sopc_pool_filter", filter);
		update_pool();

		// clear installer messages which no longer apply
		zalmebex_2.set_message("");

	}

	/** Search a pool node for named subnode, creating it at its sort position if missing.
	 * @return the found or created node
	 */
	public SPPTreeNode get_tree_node(SPPTreeNode pool, Object obj)
	{
		String name = null;
		boolean is_class = false;
		int index = 0;
		SPPTreeNode child = null;

		/* determine what is being searched for. */
		is_class = (obj instanceof sopc_class);
		name = obj.toString();

		/* search the direct children. */
		for (index = 0; index < pool.getChildCount(); index++)
		{
			/* continue if the child is not a SPPTreeNode. */
			TreeNode t = pool.getChildAt(index);
			if (!(t instanceof SPPTreeNode))
				continue;
			SPPTreeNode cn = (SPPTreeNode) t;

			/* check if searching for class. */
			sopc_class class_ = cn.get_class();
			boolean ca = (class_ != null);

			// Class nodes match by class identity, not by label, so two classes with the same
			// description still get separate nodes.
			if (is_class && ca && obj.equals(class_))
			{
				((DefaultTreeModel) m_tree.getModel()).nodeChanged(cn);
				return cn;
			}
			else
			{
				/* get the name of the child being checked. */
				String tn_name = t.toString();
				/* remove html node, we may have failed */
				if (tn_name.startsWith("<html>") && cn != m_cb_node)
				{
					((DefaultTreeModel) m_tree.getModel()).removeNodeFromParent(cn);
					// The removal shifts later children down by one, so the index steps back to
					// examine the child that moved into this slot.
					index--;
				}
				// Make sure Create User Component node is always first.
				else if (cn == m_cb_node || tn_name.startsWith("Create New Component"))
				{
					// Skipping this node without breaking means no new node is ever inserted ahead
					// of it, so it stays in first place.
					continue;
				}

				/* exact match for string search. */
				else if (name.equals(tn_name) && !is_class)
				{
					return cn;
				}

				/* stop at the position where the new node sorts in. */
				else if ((is_class && !ca)
						|| ((is_class || !ca)
								&& (!is_class || !ca || !class_.is_licensed()
										|| (!((sopc_class) obj).is_eval() && ((sopc_class) obj).is_licensed()))
								&& ((name.compareTo(tn_name) < 0
										&& !(name.equals("AHB Modules") && tn_name.equals("Avalon Modules")))
										|| (name.equals("Avalon Modules") && tn_name.equals("AHB Modules")))))
				{
					break;
				}
			}
		}

		/* nothing found: insert a new node at the sort position. */
		if (child == null)
		{
			child = new SPPTreeNode(this, name);

			((DefaultTreeModel) m_tree.getModel()).insertNodeInto(child, pool, index);

			TreePath rp = new TreePath(pool.getPath());
			String p = tree_path_to_string(rp);
			// Each ancestor path string stored in m_pool_state is searched with indexOf, so a
			// stored path that contains p as a substring also expands it.
			if (
			/* root-level gets expanded unless there is page state. */
			(m_pool_state.length() == 0 && pool.getParent() == m_root_node)
					|| /* browsing installed components. */
					m_pool_state.indexOf(p) >= 0
					||
					/* browsing updates, or chips. */
					m_filter.equals("updates")
					|| m_filter.equals("target")
					|| m_filter.equals("catalog"))
			{
				m_tree.expandPath(rp);
				((DefaultTreeModel) m_tree.getModel()).nodeChanged(child);
			}
		}
		return child;
	}

	/* add all modules to the node. */
	public void add_everything(SPPTreeNode root)
	{
		if (!sopc_ui.gui_enabled)
			return;
		sopc_class cl;

		for (int i = 0; i < sopc_class.get_class_count(); i++)
		{
			cl = sopc_class.get_class(i);
			add_class(cl, root);
		}
		/* no component_builder node for updates and catalog. */
		if (!m_filter.equals("updates") && !m_filter.equals("catalog"))
		{
			// The same node is reused across rebuilds so m_tree.getSelectedNode() == m_cb_node
			// stays valid.
			if (m_cb_node == null)
				m_cb_node = new SPPTreeNode(this, sopc_ui.wrap_html(this, "Create New Component..."));

			m_cb_node.set_icon(calvovex_2.get_icon("ce_icon_16x16.gif"));
			// Inserted at index 0 after all classes, so it is first; get_tree_node skips it when
			// placing later nodes.
			root.insert(m_cb_node, 0);
			int[] index =
			{
				0
			};
			((DefaultTreeModel) m_tree.getModel()).nodesWereInserted(m_root_node, index);
		}
		zalmebex_2.refresh_classes(zalmebex_2.CATALOG);
	}

	private SPPTreeNode[] add_class(sopc_class cl, SPPTreeNode root)
	{
		boolean is_module = cl.is_module();
		boolean is_sw = cl.is_software();
		boolean is_root = cl.get_name().equals("altera_valvovio");
		boolean is_target = cl.is_board();
		SPPTreeNode ret_node = null;
		Vector node_vector = new Vector();
		SPPTreeNode[] r =
		{};

		/* only modules, software, the root class and boards are listed. */
		if (!is_sw && !is_module && !is_root && !is_target)
			return r;

		/* filter based on class type. */
		if ((is_target && !m_filter.equals("target")) || (!is_target && m_filter.equals("target")))
			return r;

		/* software is only listed for updates and catalog. */
		if (is_sw && !m_filter.equals("updates") && !m_filter.equals("catalog"))
			return r;

		boolean display_node = cl.is_visible();
		if (m_filter.equals("install"))
		{
			display_node = cl.is_licensed() && cl.is_visible();
		}
		else if (m_filter.equals("updates"))
		{
			display_node = cl.is_update_available() && !zalmebex_2.get_catalog().is_ignored(cl.get_name())
					&& cl.is_licensed() && cl.is_visible();
		}
		else
		{
			if (m_filter.equals("catalog"))
			{
				display_node = !cl.is_licensed() && cl.is_visible();
			}
		}

		if (!display_node)
			return r;

		// A null root falls back to the pool root node.
		if (root == null)
			root = m_root_node;
		/* get the path separated technologies descr. */
		SPPTreeNode mod_container = root;
		jptf_2 tree = cl.get_ptf();
		String path = tree.get_data_by_path("USER_INTERFACE/USER_LABELS/technology").trim();

		/* the special user-defined interface is listed as a legacy component. */
		if (cl.get_name().equals("altera_avalon_user_defined_interface") && path.equalsIgnoreCase("special"))
		{
			path = "Legacy Components";
		}
		if (is_root)
		{
			/* add project name to root node */
			ret_node = m_root_node;
			ret_node.set_class(cl);
		}
		/*
		 * Special modules are moved to the top level
		 */
		else if (path.equalsIgnoreCase("Special"))
		{
			if (mod_container != null)
			{
				/* add special modules to the top-level */
				ret_node = add_class_node(cl, mod_container);
			}
		}
		/*
		 * every other module
		 */
		else if (is_module)
		{
			String bus_name = "";
			String catg_name = "";

			/* get the path separated technologies descr. */
			if (path.equals(""))
			{
				path = get_module_busname(tree);
				catg_name = get_module_category(tree, "");
				if (catg_name.length() > 0)
					path += "/" + catg_name;
			}
			/* get all the pathes */
			String[] fullpath = path.split(",");
			// String.split never returns an empty array for a non-empty receiver, so this fallback
			// only covers the edge the guard names.
			if (fullpath.length <= 0)
			{
				fullpath = new String[1];
				fullpath[0] = get_module_category(tree, path);
			}
			for (int i = 0; i < fullpath.length; i++)
			{
				path = fullpath[i];
				bus_name = "";
				catg_name = "";

				/* indicate that path is a custom relative path from top-level */
				boolean custom_path = false;
				// An empty path entry (for example from "a,,b") has no first character, so its
				// length is checked before charAt.
				if (path.length() > 0 && path.charAt(0) == '/')
				{
					custom_path = true;
					path = path.substring(1);
				}

				if (path.indexOf('/') >= 0)
				{
					String[] name_subparts = path.split("/");
					/* bus name and category from the path. */
					if (name_subparts.length > 0)
						bus_name = name_subparts[0];
					if (name_subparts.length > 1)
						catg_name = name_subparts[1];

					/* check if the path begins with a bus type. */
					if (!custom_path)
					{
						String tmp = "";
						// A first segment starting with "avalon" or "ahb" (any case) is renamed to
						// the standard container, so "avalon_tristate/Memory" goes under "Avalon
						// Modules/Memory".
						if (bus_name.toLowerCase().startsWith(AVALON_BUS_TYPE))
							tmp = "Avalon Modules";
						else if (bus_name.toLowerCase().startsWith(AHB_BUS_TYPE))
							tmp = "AHB Modules";
						else if (bus_name.toLowerCase().startsWith("software"))
							tmp = "Software Modules";
						if (tmp.length() > 0)
						{
							/* change some things in this subtree. */
							bus_name = tmp;
							if (catg_name.length() <= 0)
							{
								catg_name = get_module_category(tree, "");
							}
						}
					}
				}
				else
				{
					catg_name = get_module_category(tree, path);
					bus_name = get_module_busname(tree);
					// Custom instruction modules get an empty bus name and are left out of this
					// path.
					if (bus_name.length() <= 0)
						continue;
				}

				/* add the node to the tree. */
				SPPTreeNode bn = add_container_node(bus_name, mod_container);
				/* add category if is set. */
				if (catg_name.length() > 0 && !catg_name.equalsIgnoreCase("CPU"))

				{
					SPPTreeNode nn = add_container_node(catg_name, bn);
					/* add module to this sub-node. */
					bn = add_class_node(cl, nn);
				}
				else
				{
					/* add the module below this sub-node. */
					bn = add_class_node(cl, bn);
				}

				/* collect the added node. */
				add_node_sub(bn, node_vector);
				// Nodes for modules are already collected per path, so ret_node is cleared to keep
				// the final add_node_sub from adding one twice.
				ret_node = null;
				bus_name = "";
			}
		}
		/*
		 * software components
		 */
		else if (is_sw)
		{
			SPPTreeNode sn = add_container_node("Software Components", mod_container);
			ret_node = add_class_node(cl, sn);
		}
		/*
		 * target boards
		 */
		else if (is_target)
		{
			SPPTreeNode tn = add_container_node("Target Boards", mod_container);
			ret_node = add_class_node(cl, tn);
		}

		/* Add all selected nodes to the subtree. */
		add_node_sub(ret_node, node_vector);

		return (SPPTreeNode[]) node_vector.toArray(r);
	}

	private String get_module_busname(jptf_2 tree)
	{
		// Default is Avalon when neither slave nor master declares a bus type;
		// "nios_custom_instruction" returns empty so the caller skips the path.
		String ret = "Avalon Modules";
		/* bus type of the slave. */
		String bus_type = tree.get_data_by_path("MODULE_DEFAULTS/SLAVE/SYSTEM_BUILDER_INFO/Bus_Type");

		/* or for masters. */
		if (bus_type.equals(""))
		{
			bus_type = tree.get_data_by_path("MODULE_DEFAULTS/MASTER/SYSTEM_BUILDER_INFO/Bus_Type");
		}
		/* valid bus type? */
		if (bus_type.toLowerCase().startsWith(AVALON_BUS_TYPE))
			ret = "Avalon Modules";
		else if (bus_type.toLowerCase().startsWith(AHB_BUS_TYPE))
			ret = "AHB Modules";
		else if (bus_type.equals("nios_custom_instruction"))
			ret = "";
		else if (bus_type.equals("other"))
			ret = "Miscellaneous";
		return ret;
	}

	private String get_module_category(jptf_2 tree, String path)
	{
		String ret;
		/* check if it may be a cpu. */
		String cpu = tree.get_data_by_path("MODULE_DEFAULTS/SYSTEM_BUILDER_INFO/Is_CPU");
		boolean is_cpu = cpu.equals("1");
		// Is_CPU wins over Is_Bridge; a path containing "CPU" or "Bridge" also counts. An empty
		// path with neither flag gives "Other".
		if (is_cpu || (path.indexOf("CPU") >= 0))
		{
			ret = "CPU";
		}
		else
		{
			String bridge = tree.get_data_by_path("MODULE_DEFAULTS/SYSTEM_BUILDER_INFO/Is_Bridge");
			boolean is_bridge = bridge.equals("1");
			if (is_bridge || (path.indexOf("Bridge") >= 0))
				ret = "Bridges";
			else
				ret = path.length() > 0 ? path : "Other";
		}
		return ret;
	}

	private void add_node_sub(SPPTreeNode ret_node, Vector node_vector)
	{
		if (ret_node == null)
			return;
		/*
		 * Repaint the added node.
		 */
		if (m_tree != null)
		{
			Rectangle rect = m_tree.getPathBounds(new TreePath(ret_node.getPath()));
			if (rect != null)
			{
				m_tree.repaint(rect);
			}
		}
		node_vector.add(ret_node);
	}

	protected SPPTreeNode add_container_node(String display, SPPTreeNode parent)
	{
		return get_tree_node(parent, display);
	}

	protected SPPTreeNode add_class_node(sopc_class cl, SPPTreeNode parent)
	{
		/* Add a class component node. */
		SPPTreeNode cn = get_tree_node(parent, cl);
		// cn is used below without this null check when the class is a board.
		if (cn != null)
			cn.set_class(cl);

		/* if a board, add warnings. */
		if (cl.is_board())
		{
			String sample = cl.get_ptf().get_data_by_path("BOARD_DEFAULTS/device_is_engineering_sample");
			boolean warn = sample.equals("1");
			if (warn)
			{
				cn.add(new SPPTreeNode(this,
						sopc_ui.wrap_html(this, "<i>Engineering Sample Device</i>")));
			}
		}
		return cn;
	}

	/* Add a component to the new system. */
	public void add_selected_component()
	{
		sopc_class cl = get_selected_class();
		if (cl != null)
			post_event("new_module class=" + cl.get_name());
		else if (m_tree.getSelectedNode() == m_cb_node)
			post_event("component_builder");
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		/* Enable the add action when a module is selected and adding is allowed. */
		String cls = "";
		boolean addenb = false;
		TreePath lead = e.getNewLeadSelectionPath();
		if (lead != null)
		{
			// Assumes every tree node is an SPPTreeNode; any other node type makes the cast throw.
			SPPTreeNode cn = (SPPTreeNode) lead.getLastPathComponent();
			sopc_class cl = cn.get_class();
			if (cl != null && cl.is_module())
			{
				addenb = enable_add();
				cls = cl.get_name();
			}
		}
		/* Set selected component class. */
		set_root_arg("selected_component_class", cls);
		get_frame().set_action_enable("new_module", addenb);
		enable_ui();
	}

}
