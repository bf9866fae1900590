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
import zalmebex.zalmebex_2;

import calvovex.sopc_event;
import calvovex.sopc_ui;
import calvovex.sopc_ui_frame;
import calvovex.sopc_ui_pool;
import calvovex.calvovex_2;

/**
 * Tree of component classes shown in the pool, grouped into bus-type and category containers and
 * filtered by m_filter ("all", "install", "updates" or "catalog").
 */
public class sopc_module_pool extends sopc_ui_pool  
{
	public final String AVALON_BUS_TYPE = "avalon";
	public final String AHB_BUS_TYPE = "ahb";
	public final String AVALON_TRISTATE = "avalon_tristate";
	
	protected String m_filter = new String();
	protected String m_pool_state = "";
	SPPTreeNode m_root_node = null;

	
	/**
	 * The frame is linked to this pool before super.initialize(), and the root node exists before
	 * add_everything fills it. The library listener is registered last, so component_update does
	 * nothing until the tree is built.
	 */
	public void initialize()  
	{ 
		m_filter = "all";
		sopc_ui_frame frame = get_frame();
		if (frame != null && frame instanceof valvovio_2)
		{
			valvovio_2 aframe = (valvovio_2)frame;
			aframe.set_module_pool(this);
		}
		super.initialize();
		
		// Create the root node and the tree control.
		sopc_class root_class = sopc_class.get_class_by_name("altera_valvovio");
		// Fallback label and icon, used only when the root class is not registered.
		String desc = "Altera SOPC Builder";
		ImageIcon icon = calvovex_2.get_icon("sopc16.gif");
		if (root_class != null)
		{
			desc = root_class.get_desc();
			icon = root_class.get_class_icon();
		}
		m_root_node = new SPPTreeNode(this, desc, icon);
		m_root_node.set_class(root_class);
		CreateTreeControl(m_root_node);
		m_tree.setRootVisible(true);
		
		// Add all the classes to the module pool.
		m_pool_state = get_var_string("CFG/sopc_pool_open");
		add_everything(m_root_node);

		// Set the toolbar enable state.
		get_frame().set_action_enable("module_add", false);
		get_frame().set_action_enable("module_import", m_add_enabled);

		// Start listening for library update events.
		sopc_class.add_listener(this);
	}
	
	// This routine creates the context popup menu for the tree control. 
	public JPopupMenu get_context_menu()
	{
		// A separator is added only before the ignore/show-all items, and only when something
		// precedes them. need_sep is cleared once the update item has placed its own separator.
		JPopupMenu menu = super.get_context_menu();
		sopc_class pclass = get_selected_class();
		boolean need_sep = true;

		// Create the base menu if not already created.
		valvovio_2 aframe = (valvovio_2)get_frame();
		if (menu == null)
		{
			menu = new JPopupMenu();
		}
		if (pclass != null)
		{
			// If this is a module on the available section of
			// the pool, put add item on menu.
			if (pclass.is_licensed() && pclass.is_module())
			{
				JMenuItem add_comp_item = aframe.add_action_menu(menu, "Add New " + pclass.get_desc() + "...", "module_add");
				add_comp_item.setEnabled(m_add_enabled);
			}
			else if (!pclass.is_licensed() && pclass.is_module())
			{
				// An unlicensed module gets an information item that fires the same "module_add"
				// action.
				JMenuItem about_item = aframe.add_action_menu(menu, "Information About " + pclass.get_desc() + "...", "module_add");
				about_item.setEnabled(m_add_enabled);
			}
			
			// Add details popup of component details if component is licensed and
			// is not an SOPC Builder component.
			if (pclass.is_licensed() && !pclass.is_valvovio_class())
			{
				JMenu details_menu = new JMenu("Component Details");
				String blurb = pclass.get_blurb(1);
				JMenuItem item = new JMenuItem(blurb);
				item.setEnabled(false);
				details_menu.add(item);
				menu.add(details_menu);
			}
			
			// Add the links menu for the selected component.
			aframe.get_links_menu(menu, pclass, true);
			
			// If selected component has update, add item to ignore it.
			if (pclass.is_update_available())
			{
				menu.addSeparator();
				need_sep = false;
				aframe.add_action_menu(menu, "Ignore Selected Update", "library_ignore");
			}
		}
		// If some components, add separator line.
		if (need_sep && menu.getComponentCount() > 0)
		{
			menu.addSeparator();
		}
		// Add ignore / show all items.
		aframe.add_action_menu(menu, "Ignore All Updates", "library_ignore_all");
		aframe.add_action_menu(menu, "Show All Updates", "library_show_all");
		return menu;
	}	
	
	// This routine causes the module pool to update its data.
	public void update_pool()
	{
		// This can be called before initialize() has built the tree, or when there is no GUI; in
		// both cases it returns without doing anything.
		if (m_root_node == null)
		{
			return;
		}
		if (!sopc_ui.gui_enabled) 
		{
			return;
		}

		// Get tree model and remove all nodes from root node.
		SPPTreeNode root_node = m_root_node;
		DefaultTreeModel tree_model = (DefaultTreeModel)m_tree.getModel();
		// Always removes child 0 through the model, so listeners are told of each removal and
		// indices never shift past the end.
		while (root_node.getChildCount() > 0)
		{
			tree_model.removeNodeFromParent((SPPTreeNode)root_node.getChildAt(0));
		}
		
		// Recreate the tree.
		add_everything(root_node);		
		// An empty result gets italic hint lines under the root. The hidden-updates case returns
		// early and skips the web-check hint and the root refresh.
		if (root_node.getChildCount() == 0)
		{
			String hint = "";
			if (m_filter.equals("all"))
			{
				hint = "No installed or available components.";
				add_root_msg(hint);
			}
			else if (m_filter.equals("install"))
			{
				hint = "No installed components.";
				add_root_msg(hint);
			}
			else if (m_filter.equals("updates"))
			{
				boolean ignore_ones = zalmebex_2.get_catalog().any_ignored();
				if (ignore_ones)
				{
					add_root_msg("Some available updates hidden.");
					add_root_msg("(Right-click, then choose Show All Updates)");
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
		
		// Force new nodes to be shown.
		m_tree.setRootVisible(false);
		m_tree.setRootVisible(true);
	}
	
	/**
	 * Empty messages are ignored. Each added line signals a structure change on the root.
	 */
	private void add_root_msg(String msg)
	{
		// Add an html node with '...' message.
		if (msg.length() > 0)
		{
			msg = "<i>" + msg + "</i>";
			msg = sopc_ui.wrap_html(this, msg);
			SPPTreeNode msg_node = new SPPTreeNode(this, msg);
			m_root_node.add(msg_node);
			((DefaultTreeModel)m_tree.getModel()).nodeStructureChanged(m_root_node);
		}
	}


	/**
	 * The catalog's registered instance is preferred over the passed one, so that a node's class
	 * matches the one get_tree_node compares with equals.
	 */
	public void component_update(Object data)
	{
		// If the library detects a new component, it will pass it to us.
		// We add the component ourselves.
		if (data instanceof sopc_class && m_root_node != null)
		{
			if (!sopc_ui.gui_enabled) 
			{
				return;
			}
			
			// Add class to catalog if not already there.
			sopc_class pclass = (sopc_class)data;
			sopc_class cat_class = sopc_class.get_class_by_name(pclass.get_name());
			if (cat_class != null)
			{
				pclass = cat_class;
			}
			
			add_class(pclass, m_root_node);
		}
	}
	
	public void process_event(sopc_event e)
	{
		// Process filtering messages.
		String action = e.get_action();
		if (action.startsWith("pool_filter_"))
		{
			// 12 is the length of "pool_filter_", so the rest of the action is the filter name,
			// e.g. "pool_filter_install" gives "install".
			change_filter(action.substring(12));
		}
		else if (action.equals("zalmebex_update"))
		{
			zalmebex_2.do_update(2, this);
		}
		
		// If the update option is present, process it.
		else if (action.startsWith("library_"))
		{
			// Should we ignore the selected component or not?
			if (action.endsWith("_ignore_all"))
			{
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
			// Use selected class as root of all messages.
			sopc_class pclass = get_selected_class();
			if (pclass == null)
			{
				return;
			}
			if (action.endsWith("_ignore"))
			{
				sopc_class.ignore_updates(pclass, true);
				refresh_after_catalog_change();
			}
			if (action.endsWith("_show"))
			{
				sopc_class.ignore_updates(pclass, false);
				refresh_after_catalog_change();
			}
		}
		else if (action.equals("save"))
		{
			store_ui_state();
		}
	}
	
	/**
	 * Deferred so the rebuild runs on the event thread after the current event has finished.
	 */
	private void refresh_after_catalog_change()
	{
		// Post an update event and rebuild the pool on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				post_event("update");
				update_pool();
			}
		});
	}
	
	/**
	 * Expansion state is saved only in the "all" and "install" views, because the other views
	 * expand every container regardless. Each row's path is joined with commas, e.g. "Avalon
	 * Modules,Avalon Modules/Bridges".
	 */
	public void store_ui_state()
	{
		String opens = "";
		int i;
		
		// Collect strings for the nodes that are expanded.
		if (m_filter.equals("all") || m_filter.equals("install"))
		{
			for (i = 0; i < m_tree.getRowCount(); i++)
			{
				if (m_tree.isExpanded(i))
				{
					TreePath path = m_tree.getPathForRow(i);
					String path_string = tree_path_to_string(path);
					// Add it to state holder...
					if (opens.length() > 0)
					{
						opens += ",";
					}
					opens += path_string;
				}
			}
			
			// Store the node open state in the config file.
			m_pool_state = opens;
			set_var_string("CFG/sopc_pool_open", opens);
		}
	}
	
	/**
	 * Path labels below the root are joined with "/"; the root itself is skipped. For example root
	 * > Avalon Modules > Bridges gives "Avalon Modules/Bridges".
	 */
	public String tree_path_to_string(TreePath path)
	{
		String string = "";
		int count = path.getPathCount();
		for (int i = 1; i < count; i++)
		{
			SPPTreeNode node = (SPPTreeNode)path.getPathComponent(i);
			string += node.toString();
			if (i < count - 1)
			{
				string += "/";
			}
		}
		return string;
	}
	
	/**
	 * The old view's expansion state is saved before the filter changes, because update_pool
	 * rebuilds every node.
	 */
	public void change_filter(String newfilter)
	{
		// Store the state of the pool.
		store_ui_state();
		// Change to new pool state.
		m_filter = newfilter;
		set_var_string("CFG/sopc_pool_filter", newfilter);
		update_pool();
		// Clear any pending messages
		zalmebex_2.set_message("");
	}
	
	/**
	 * Returns the child matching data, creating it at its sorted position when absent. A class is
	 * matched by equals on the node's class, and any other object by label. HTML message nodes met
	 * on the way are removed.
	 */
	public SPPTreeNode get_tree_node(SPPTreeNode root_node, Object data)
	{
		SPPTreeNode found_node = null;
		
		// Look for the data in the children nodes.
		int i;
		boolean isclass = data instanceof sopc_class;
		String data_string = data.toString();
		for (i = 0; i < root_node.getChildCount(); i++)
		{
			TreeNode t_node = root_node.getChildAt(i);
			if (!(t_node instanceof SPPTreeNode))
			{
				continue;
			}
			SPPTreeNode node = (SPPTreeNode)t_node;
			// Get component associated with node.
			sopc_class comp = node.get_class();
			boolean hascomp = comp != null;
			// If we have a component, use it to compare matches.
			if (isclass && hascomp)
			{
				if (data.equals(comp))
				{
					// Update the icon of the node.
					((DefaultTreeModel)m_tree.getModel()).nodeChanged(node);
					return node;
				}
			}
			// Get the string to see if the nodes match.
			String node_string = t_node.toString();
			// Remove HTML wrapped nodes.
			if (node_string.startsWith("<html>"))
			{
				((DefaultTreeModel)m_tree.getModel()).removeNodeFromParent(node);
				// Removal shifts the later children down, so the same index is checked again.
				i--;
			}
			else if (data_string.equals(node_string) && !isclass)
			{
				return (SPPTreeNode)t_node;
			}
			// Stop at the insertion point for the new node.
			else if ( 
				(isclass && !hascomp) ||
				(isclass || !hascomp) &&
				(!isclass || !hascomp || !comp.is_licensed() || !((sopc_class)data).is_eval() && ((sopc_class)data).is_licensed()) &&
				(data_string.compareTo(node_string) < 0 && (!data_string.equals("AHB Modules") || !node_string.equals("Avalon Modules")) || data_string.equals("Avalon Modules") && node_string.equals("AHB Modules"))
			)
			{
				break;
			}
		}
		
		// If we didn't find a match, insert it here.
		if (found_node == null)
		{
			found_node = new SPPTreeNode(this, data_string);
			((DefaultTreeModel)m_tree.getModel()).insertNodeInto(found_node, root_node, i);
			TreePath tree_path = new TreePath(root_node.getPath());
			String path_string = tree_path_to_string(tree_path);
			// The parent is expanded when no state is saved and it sits directly under the root,
			// when its path is in the saved state, or always in the "updates" and "catalog" views.
			// indexOf is a substring test, so a saved path also matches any path it contains.
			if (m_pool_state.length() == 0 && root_node.getParent() == m_root_node || m_pool_state.indexOf(path_string) >= 0 || m_filter.equals("updates") || m_filter.equals("catalog"))
			{
				m_tree.expandPath(tree_path);
				((DefaultTreeModel)m_tree.getModel()).nodeChanged(found_node);
			}
		}
		// return node.
		return found_node;
	}
	
	// Adds every known class to the tree, then refreshes the library.
	public void add_everything(SPPTreeNode root_node)
	{
		if (!sopc_ui.gui_enabled) 
		{
			return;
		}
		
		// Scan the currently installed modules and add to pool.
		int i;
		// Class index order decides which node is created first. Position within a parent is still
		// set by get_tree_node.
		for (i = 0; i < sopc_class.get_class_count(); i++)
		{
			sopc_class pclass = sopc_class.get_class(i);
			add_class(pclass, root_node);
		}
		// Scan the library for new components.
		zalmebex_2.refresh_classes(2);
	}
	
	/**
	 * Places a class under one node per comma-separated technology entry and returns the class
	 * nodes created or found. The array is empty when the class is filtered out.
	 */
	private SPPTreeNode[] add_class(sopc_class pclass, SPPTreeNode root_node)
	{
		boolean is_module = pclass.is_module();
		boolean is_software = pclass.is_software();
		boolean is_valvovio = pclass.get_name().equals("altera_valvovio");
		boolean add_class = false;
		SPPTreeNode parent_node = null;
		SPPTreeNode node = null;
		Vector used_nodes = new Vector();
		SPPTreeNode node_array[] = new SPPTreeNode[0];
		// If it is not module and not software, get outta here!
		if (!is_module && !is_software && !is_valvovio)
		{
			return node_array;
		}
		// If it is software, only add in certain views.
		if (is_software)
		{
			// Software classes appear only in the "updates" and "catalog" views.
			if (!m_filter.equals("updates") && !m_filter.equals("catalog"))
			{
				return node_array;
			}
		}
		// If the class is visible, add it to the user_data.
		boolean is_visible = pclass.is_visible();
		if (m_filter.equals("install"))
		{
			is_visible = pclass.is_licensed() && pclass.is_visible();
		}
		else if (m_filter.equals("updates"))
		{
			is_visible = pclass.is_update_available() && !(zalmebex_2.get_catalog().is_ignored(pclass.get_name())) && pclass.is_licensed() && pclass.is_visible();
		}
		else if (m_filter.equals("catalog"))
		{
			is_visible = !pclass.is_licensed() && pclass.is_visible();
		}
		if (is_visible)
		{
			add_class = true;
		}
		else
		{
			add_class = false;
		}
		if (add_class)
		{
			if (root_node == null)
			{
				parent_node = m_root_node;
			}
			else
			{
				parent_node = root_node;
			}
			jptf_2 ptf = pclass.get_ptf();

			// Get the technology _type_ if present.
			String technology_type = ptf.get_data_by_path("USER_INTERFACE/USER_LABELS/technology");
			// An empty technology label leads to a category derived from the bus type.
			technology_type = technology_type.trim();
			
			if (is_valvovio)
			{
				// The builder class itself is attached to the root rather than to a new node.
				node = m_root_node;
				node.set_class(pclass);
			}
			else if (technology_type.equalsIgnoreCase("Special"))
			{
				// For special classes, directly add class to tree with no other nodes.
				if (parent_node != null)
				{
					node = add_class_node(pclass, parent_node);
				}
			}
			else if (is_module)
			{
				// If there is not a technology type and we have a module,
				// create a technology type category for the module.
				String category = "";
				String bus_type = "";
				if (technology_type.equals(""))
				{
					bus_type = get_module_busname(ptf);
					category = get_module_category(ptf, "");
					if (category.length() > 0)
					{
						// A derived path such as "Avalon Modules/Other" goes through the slash
						// branch below.
						technology_type = bus_type + "/" + category;
					}
					else
					{
						technology_type = bus_type;
					}
				}
				String technology_array[] = technology_type.split(",");
				if (technology_array.length <= 0)
				{
					technology_array = new String[1];
					technology_array[0] = get_module_category(ptf, technology_type);
				}
				
				for (int i = 0; i < technology_array.length; i++)
				{
					String technology = technology_array[i];
					boolean absolute_technology = false;
					category = "";
					bus_type = "";
					// Strip slash from technology string if present.
					if (technology.length() > 0 && technology.charAt(0) == '/')
					{
						absolute_technology = true;
						technology = technology.substring(1);
					}
					// If there is a slash in the technology, create multiple categories.
					if (technology.indexOf('/') >= 0)
					{
						String[] category_array = technology.split("/");
						if (category_array.length > 0)
						{
							bus_type = category_array[0];
						}
						if (category_array.length > 1)
						{
							category = category_array[1];
						}
						if (!absolute_technology)
						{
							// If there is a slash or comma in the string, check for
							// the words avalon or ahb and change the tree structure
							// to include these words.
							String bus_type_label = "";
							if (bus_type.toLowerCase().startsWith(AVALON_BUS_TYPE))
							{
								bus_type_label = "Avalon Modules";
							}
							else if (bus_type.toLowerCase().startsWith(AHB_BUS_TYPE))
							{
								bus_type_label = "AHB Modules";
							}
							else if (bus_type.toLowerCase().startsWith("software"))
							{
								bus_type_label = "Software Modules";
							}
							if (bus_type_label.length() > 0)
							{
								bus_type = bus_type_label;
								if (category.length() <= 0)
								{
									category = get_module_category(ptf, "");
								}
							}
						}
					}
					else
					{
						category = get_module_category(ptf, technology);
						bus_type = get_module_busname(ptf);
						// For Nios Custom Instructions, don't display the bus type.
						if (bus_type.length() <= 0)
						{
							continue;
						}
					}
					SPPTreeNode parent = add_container_node(bus_type, parent_node);
					// CPUs sit directly under the bus node; every other category adds a second
					// level.
					if (category.length() > 0 && !category.equalsIgnoreCase("CPU"))
					{
						// Force two tree levels.
						parent = add_container_node(category, parent);
						node = add_class_node(pclass, parent);
					}
					else
					{
						node = add_class_node(pclass, parent);
					}
					add_node_sub(node, used_nodes);
					// Cleared so the add_node_sub call after the loop does not add the last node a
					// second time.
					node = null;
					category = "";
				}
			}
			else if (is_software)
			{
				parent_node = add_container_node("Software Components", parent_node);
				node = add_class_node(pclass, parent_node);
			}
			add_node_sub(node, used_nodes);
		}
		node_array = (SPPTreeNode[])used_nodes.toArray(node_array);
		return node_array;
	}

	/**
	 * Defaults to "Avalon Modules"; the slave bus type is checked first, then the master.
	 */
	private String get_module_busname(jptf_2 ptf)
	{
		String bus_type = "Avalon Modules";
		String ptf_bus_type = ptf.get_data_by_path("MODULE_DEFAULTS/SLAVE/SYSTEM_BUILDER_INFO/Bus_Type");
		if (ptf_bus_type.equals(""))
		{
			ptf_bus_type = ptf.get_data_by_path("MODULE_DEFAULTS/MASTER/SYSTEM_BUILDER_INFO/Bus_Type");
		}
		if (ptf_bus_type.toLowerCase().startsWith(AVALON_BUS_TYPE))
		{
			bus_type = "Avalon Modules";
		}
		else if (ptf_bus_type.toLowerCase().startsWith(AHB_BUS_TYPE))
		{
			bus_type = "AHB Modules";
		}
		else if (ptf_bus_type.equals("nios_custom_instruction"))
		{
			bus_type = "";
		}
		else if (ptf_bus_type.equals("other"))
		{
			bus_type = "Miscellaneous";
		}
		return bus_type;
	}

	
	/**
	 * Flags in the PTF file take precedence over the default, with CPU checked before Bridge;
	 * "Other" is used when nothing else applies.
	 */
	private String get_module_category(jptf_2 ptf, String default_category)
	{
		String category = "";
		// Create a category label for CPUs or bridges.
		if (ptf.get_data_by_path("MODULE_DEFAULTS/SYSTEM_BUILDER_INFO/Is_CPU").equals("1") || default_category.indexOf("CPU") >= 0)
		{
			category = "CPU";
		}
		else if (ptf.get_data_by_path("MODULE_DEFAULTS/SYSTEM_BUILDER_INFO/Is_Bridge").equals("1") || default_category.indexOf("Bridge") >= 0)
		{
			category = "Bridges";
		}
		else if (default_category.length() > 0)
		{
			category = default_category;
		}
		else
		{
			category = "Other";
		}
		return category;
	}
	
	/**
	 * Repaints the node's row if it is visible and records the node; a null node is ignored.
	 */
	private void add_node_sub(SPPTreeNode use_node, Vector used_nodes)
	{
		if (use_node == null)
		{
			return;
		}

		if (m_tree != null)
		{
			TreePath tree_path = new TreePath(use_node.getPath());
			Rectangle bounds = m_tree.getPathBounds(tree_path);
			if (bounds != null)
			{
				m_tree.repaint(bounds);
			}
		}
		used_nodes.add(use_node);
	}
	
	protected SPPTreeNode add_container_node(String category, SPPTreeNode parent_node)
	{
		// Get node based on category.
		SPPTreeNode par = get_tree_node(parent_node, category);
		return par;
	}
	
	protected SPPTreeNode add_class_node(sopc_class pclass, SPPTreeNode parent_node)
	{
		// Get node based on class.
		SPPTreeNode node = get_tree_node(parent_node, pclass);
		if (node != null)
		{
			node.set_class(pclass);
		}
		return node;
	}
	
	public void add_selected_component()
	{
		sopc_class pclass = get_selected_class();
		if (pclass != null)
		{
			valvovio_2 aframe = (valvovio_2)get_frame();
			aframe.add_peripheral_from_class(pclass);
		}
	}

	/**
	 * Only a module selection enables Add. The selected name, or "" when nothing is selected, is
	 * exported before enable_ui so that it can read the current selection.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		// Get the lead selection pathname as a string.
		boolean module_select = false;
		String comp_name = "";
		TreePath select_path = e.getNewLeadSelectionPath();
		if (select_path != null)
		{
			// If the selected path is a module, allow it to be added to
			// the system.
			SPPTreeNode node = (SPPTreeNode)select_path.getLastPathComponent();
			sopc_class pclass = node.get_class();
			if (pclass != null && pclass.is_module())
			{
				module_select = m_add_enabled;
				comp_name = pclass.get_name();
			}
		}
		
		// Export the selected component class name so the 
		// options can be enabled / disabled at the next
		// enable_ui time.
		set_root_arg("selected_component_class", comp_name);
		
        // Enable / disable module add.
        get_frame().set_action_enable("module_add", module_select);
		
		// Now enable the UI.
		enable_ui();
	}
}
