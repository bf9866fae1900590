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
 * Tree of available components, grouped by bus and category and filtered by m_filter.
 */
public class sopc_module_pool extends sopc_ui_pool
{
   // Static strings
   public final String AVALON_BUS_TYPE = "avalon";
   public final String AHB_BUS_TYPE = "ahb";
   public final String AVALON_TRISTATE = "avalon_tristate";
   // Members
   /**
     * Options:
     * "all", display all available modules
     * "install", display installed modules only
     * "updates", display only modules with updates available
     * "catalog", display only modules that are not installed
   */
   protected String m_filter = new String();
   /**
     * Comma-separated list of the expanded tree paths
   **/
   protected String m_pool_state = "";
   /**
     * Root node of the tree
   **/
   SPPTreeNode m_root_node = null;

   // Default constructor
   public sopc_module_pool()
   {
   }

   public void initialize()
   {
      // The filter is reset to "all" before the tree is filled, so the saved filter is not used
      // here.
      m_filter = "all";
      // Set the member on the frame
      sopc_ui_frame pframe = get_frame();
      if (pframe != null && pframe instanceof valvovio_2)
      {
         ((valvovio_2)pframe).set_module_pool(this);
      }
      // Let super work its magic
      super.initialize();
      
      // Create the Root node
      sopc_class root_class = sopc_class.get_class_by_name("altera_valvovio");
      // Fallback label and icon for when the builder class is not in the catalog.
      String root_desc = "Altera SOPC Builder";
      ImageIcon root_icon = calvovex_2.get_icon("sopc16.gif");
      if (root_class != null)
      {
         root_desc = root_class.get_desc();
         root_icon = root_class.get_class_icon();
      }
      m_root_node = new SPPTreeNode(this, root_desc, root_icon);
      m_root_node.set_class(root_class);
      CreateTreeControl(m_root_node);
      
      m_tree.setRootVisible(true);

      // Load the expanded paths before add_everything, because get_tree_node reads them to decide
      // what to expand.
      m_pool_state = get_var_string("CFG/sopc_pool_open");
      add_everything(m_root_node);
      get_frame().set_action_enable("module_add", false);
      get_frame().set_action_enable("module_import", m_add_enabled);
      // Once launched, the module pool observes the catalog for changes
      sopc_class.add_listener(this);
   }

   public JPopupMenu get_context_menu()
   {
      // Get this class' context menu
      JPopupMenu rjpm = super.get_context_menu();
      sopc_class mc = get_selected_class();
      boolean add_sep = true;
      valvovio_2 milos = (valvovio_2)get_frame();
      if (rjpm == null)
      {
         rjpm = new JPopupMenu();
      }
      // If there is a selected item we can do something with
      if (mc != null)
      {
         // If we are a module and are installed on this machine, provide a 
         // context menu option to add the module to the system
         if (mc.is_licensed() && mc.is_module())
         {
            // Licensed modules can be added; unlicensed ones use the same action to show
            // information.
            milos.add_action_menu(rjpm, "Add New " + mc.get_desc() + "...", "module_add").setEnabled(m_add_enabled);
         }
         else if (!mc.is_licensed() && mc.is_module())
         {
            milos.add_action_menu(rjpm, "Information About " + mc.get_desc() + "...", "module_add").setEnabled(m_add_enabled);
         }
         // Component information
         if (mc.is_licensed() && !mc.is_valvovio_class())
         {
            JMenu jm = new JMenu("Component Details");
            JMenuItem jmi;
            jmi = new JMenuItem(mc.get_blurb(1));
            jmi.setEnabled(false);
            jm.add(jmi);
            rjpm.add(jm);
         }
         // Add links items
         milos.get_links_menu(rjpm, mc, true);
         // Add specific update commands
         if (mc.is_update_available())
         {
            rjpm.addSeparator();
            add_sep = false;
            milos.add_action_menu(rjpm, "Ignore Selected Update", "library_ignore");
         }
      }
      // General
      if (add_sep && rjpm.getComponentCount() > 0)
      {
         rjpm.addSeparator();
      }
      milos.add_action_menu(rjpm, "Ignore All Updates", "library_ignore_all");
      milos.add_action_menu(rjpm, "Show All Updates", "library_show_all");
      return rjpm;
   }
   
   public void update_pool()
   {
      if (m_root_node == null)
      {
         return;
      }
      // Can't do this if CLI mode
      else if (sopc_ui.gui_enabled == false)
      {
         return;
      }
      // Children are removed through the model so the JTree is notified; removing them from the
      // node directly would leave the view stale.
      DefaultTreeModel dtm = (DefaultTreeModel)m_tree.getModel();
      // Remove all of the children from the UI tree
      while (m_root_node.getChildCount() > 0)
      {
         dtm.removeNodeFromParent((SPPTreeNode)m_root_node.getChildAt(0));
      }
      // Repopulate the UI tree
      add_everything(m_root_node);
      // On an empty tree, italic hint nodes explain why.
      if (m_root_node.getChildCount() == 0)
      {
         String message = "";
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
      // Toggling root visibility makes the tree refresh its root row.
      m_tree.setRootVisible(false);
      m_tree.setRootVisible(true);
   }

   private void add_root_msg(String in_msg)
   {
      if (in_msg.length() > 0)
      {
         // Message nodes are HTML, which get_tree_node uses to recognise and remove them.
         in_msg = sopc_ui.wrap_html(this, "<i>" + in_msg + "</i>");
         SPPTreeNode msg_node = new SPPTreeNode(this, in_msg);
         m_root_node.add(msg_node);
         ((DefaultTreeModel)m_tree.getModel()).nodeStructureChanged(m_root_node);
      }
   }

   public void component_update(Object in_class)
   {
      if (in_class instanceof sopc_class && m_root_node != null)
      {
         // Nothing to do without a gui
         if (sopc_ui.gui_enabled == false)
         {
            return;
         }
         sopc_class new_class = (sopc_class)in_class;
         // Use the registered instance with the same name if there is one, so tree nodes hold the
         // same object that equals() compares.
         sopc_class pcm = sopc_class.get_class_by_name(new_class.get_name());
         if (pcm != null)
         {
            new_class = pcm;
         }
         add_class(new_class, m_root_node);
      }
   }
   
   public void process_event(sopc_event in_event)
   {
      String action = in_event.get_action();
      if (action.startsWith("pool_filter_"))
      {
         // 12 is the length of "pool_filter_", so "pool_filter_install" gives "install".
         change_filter(action.substring(12));
      }
      else if (action.equals("zalmebex_update"))
      {
         zalmebex_2.do_update(2, this);
      }
      else if (action.startsWith("library_"))
      {
         // The "_all" actions do not need a selection, so they run before the selection check.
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
         // Get currently selected item
         sopc_class mc = get_selected_class();
         if (mc == null)
         {
            return;
         }
         // "library_ignore_all" also ends with "_ignore", so the "_all" case has to be tested
         // first.
         if (action.endsWith("_ignore"))
         {
            sopc_class.ignore_updates(mc, true);
            refresh_after_catalog_change();
         }
         if (action.endsWith("_show"))
         {
            sopc_class.ignore_updates(mc, false);
            refresh_after_catalog_change();
         }
      }
      else if (action.equals("save"))
      {
         store_ui_state();
      }
   }

   private void refresh_after_catalog_change()
   {
      // Deferred to the event thread so the tree is rebuilt after the current event handling ends.
      SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public void run()
                {
                   post_event("update");
                   update_pool();
                }
            }
        );
   }
   
   /**
     * Method to record the user interface state of the module pool, for persistence
     * from session to session.
   **/
   public void store_ui_state()
   {
      String pool_state = "";
      // Expanded state is saved only in "all" and "install" views; other filters auto-expand
      // nodes, and saving that would overwrite the user's layout.
      if (!m_filter.equals("all") && !m_filter.equals("install"))
      {
         // Don't store anything if we are not in a suitable mode
         return;
      }
      for (int i = 0; i < m_tree.getRowCount(); i++)
      {
         if (m_tree.isExpanded(i))
         {
            String path_string = tree_path_to_string(m_tree.getPathForRow(i));
            // Paths are joined with commas. get_tree_node then matches them as substrings, so a
            // path that is a prefix of another also counts as open.
            if (pool_state.length() > 0) pool_state += ",";
            pool_state += path_string;
         }
      }
      // Remember and persist the pool state
      m_pool_state = pool_state;
      set_var_string("CFG/sopc_pool_open", pool_state);
   }

   /**
     * Takes a tree path, and returns a slash-delimited string describing the path from
     * the root to the leaf-node represented by the tree path.
   **/
   public String tree_path_to_string(TreePath in_tree_path)
   {
      String result = "";
      int path_count = in_tree_path.getPathCount();
      // Starts at 1 to skip the root, so "Avalon Modules/Bridges" omits the root label.
      for (int p = 1; p < path_count; p++)
      {
         SPPTreeNode tn = (SPPTreeNode)in_tree_path.getPathComponent(p);
         result += tn.toString();
         if (p < path_count - 1)
         {
            result += "/";
         }
      }
      return result;
   }
   
   public void change_filter(String in_filter)
   {
      // Pre-process changes
      store_ui_state();
      m_filter = in_filter;
      // Record the current filter in persistent storage
      set_var_string("CFG/sopc_pool_filter", in_filter);
      update_pool();
      zalmebex_2.set_message("");
   }

   /**
     * Finds the child of in_node matching in_object, or inserts a new node for it
     * at its sorted position.
     * @param in_node Must be a valid non-null pointer. Will cause a null pointer 
     * exception.
     * @param in_object Must not be null.
   **/
   public SPPTreeNode get_tree_node(SPPTreeNode in_node, Object in_object)
   {
      int insert_point = 0;
      SPPTreeNode result = null;
      // A class is matched by equals(); any other object is a container matched by its text.
      boolean believe = in_object instanceof sopc_class;
      String comp_desc = in_object.toString();
      for (insert_point = 0; insert_point < in_node.getChildCount(); insert_point++)
      {
         // Can't assume that every element is a SPPTreeNode
         TreeNode comp = in_node.getChildAt(insert_point);
         if (comp instanceof SPPTreeNode)
         {
            SPPTreeNode spt = (SPPTreeNode)comp;
            sopc_class mcomp = spt.get_class();
            boolean use_class = (mcomp == null ? false:true);
            if (believe && use_class == true && in_object.equals(mcomp))
            {
               // Update the UI
               ((DefaultTreeModel)m_tree.getModel()).nodeChanged(spt);
               // Return the element
               return spt;
            }
            String cdesc = comp.toString();
            // HTML message nodes are removed as they are found; the index is stepped back so the
            // next child is not skipped.
            if (cdesc.startsWith("<html>"))
            {
               ((DefaultTreeModel)m_tree.getModel()).removeNodeFromParent(spt);
               insert_point--;
               continue;
            }
            // Otherwise, test for simple equivalence
            else if (comp_desc.equals(cdesc) && believe == false)
            {
               return spt;
            }
            else if (believe && use_class == false)
            {
               // Class nodes come before containers, so a class is inserted at the first
               // container.
               break;
            }
            else if ((believe == true || use_class == false) &&
               (believe == false || use_class == false || !mcomp.is_licensed() ||
               (!((sopc_class)in_object).is_eval() && ((sopc_class)in_object).is_licensed())) &&
               ((comp_desc.compareTo(cdesc) < 0 &&
                 !(comp_desc.equals("AHB Modules") && cdesc.equals("Avalon Modules"))) ||
                (comp_desc.equals("Avalon Modules") && cdesc.equals("AHB Modules"))))
            {
               // Alphabetical order, except that Avalon Modules come before AHB Modules
               break;
            }
         }
      }
      if (result == null)
      {
         // Create a new node
         result = new SPPTreeNode(this, comp_desc);
         // Insert it at this point
         ((DefaultTreeModel)m_tree.getModel()).insertNodeInto(result, in_node, insert_point);

         // Construct a tree path that points to the parent node
         TreePath tp = new TreePath(in_node.getPath());
         // Describe the parent's path as a string
         String tree_path_string = tree_path_to_string(tp);
         // If we want to show all by default, or this node was open, or we are representing updates
         if (
             (m_pool_state.length() == 0 && in_node.getParent() == m_root_node) ||
             m_pool_state.indexOf(tree_path_string) >= 0 || m_filter.equals("updates") ||
             m_filter.equals("catalog")
            )
         {
            // Expand the tree to show what we just added
            m_tree.expandPath(tp);
            // Update the model after the expansion
            ((DefaultTreeModel)m_tree.getModel()).nodeChanged(result);
         }
      }
      // Return the result
      return result;
   }
   
   /** This function is called on launch to populate the tree control
   **/
   public void add_everything(SPPTreeNode in_master)
   {
      // Can't do this if CLI mode
      if (sopc_ui.gui_enabled == false)
      {
         return;
      }
      // Add all known classes
      int max = sopc_class.get_class_count();
      for (int m = 0; m < max; m++)
      {
         add_class(sopc_class.get_class(m), in_master);
      }
      // Now check if there are any updated modules
      zalmebex_2.refresh_classes(2);
   }

   /**
     * Inserts a class into the tree, if the current filter shows it
     * @param in_class The class to insert
     * @param in_master Can be null, in which case the root node is used
     * @return The class nodes that were added, possibly none
   **/
   private SPPTreeNode[] add_class(sopc_class in_class, SPPTreeNode in_master)
   {
      // Returns every leaf added; with a list of several technology locations, one class may
      // appear in several places.
      boolean add_module = in_class.is_module();
      boolean add_software = in_class.is_software();
      boolean add_builder = in_class.get_name().equals("altera_valvovio");
      SPPTreeNode ins_node = null;
      Vector<SPPTreeNode> insert_node = new Vector<SPPTreeNode>(); 
      // Only modules, software and the builder class itself are shown
      if (add_module || add_software || add_builder)
      {
         boolean show_module = false;
         // Software is only shown in the updates and catalog views
         if (add_software)
         {
            // Elsewhere software is only clutter
            if (!m_filter.equals("updates") && !m_filter.equals("catalog"))
            {
               return insert_node.toArray(new SPPTreeNode[0]);
            }
         }
         show_module = true;
         // Based on the filter settings, should we show the node?
         if (m_filter.equals("install"))
         {
            show_module = in_class.is_licensed();
         }
         else if (m_filter.equals("updates"))
         {
            show_module = in_class.is_update_available();
            // Check class is not ignored
            if (zalmebex_2.get_catalog().is_ignored(in_class.get_name()))
            {
               show_module = false;
            }
            // Check that the class is also licensed and installed
            if (in_class.is_licensed() == false)
            {
               show_module = false;
            }
         }
         else if (m_filter.equals("catalog"))
         {
            // If the class is licensed, we already have it!
            show_module = in_class.is_licensed() == false;
         }
         // Carry on
         if (show_module)
         {
            // Determine where to place element
            if (in_master == null) in_master = m_root_node;
            SPPTreeNode pseudo_master = in_master;
            jptf_2 mm = in_class.get_ptf();
            // The technology label may name the location in the tree
            String access_url = mm.get_data_by_path("USER_INTERFACE/USER_LABELS/technology").trim();
            // The builder class itself is represented by the root node
            if (add_builder)
            {
               // The builder class attaches to the root, which then becomes its selectable node.
               ins_node = m_root_node;
               ins_node.set_class(in_class);
            }
            // Else if it is a special component (e.g. debugging) add it separately
            else if (access_url.equalsIgnoreCase("Special"))
            {
               if (pseudo_master != null)
               {
                  ins_node = add_class_node(in_class, pseudo_master);
               }
            }
            // Else if this is a module
            else if (add_module)
            {
               // The bus type:
               String bus_name = "";
               if (access_url.equals(""))
               {
                  // No technology label, so take the bus information from MODULE_DEFAULTS
                  bus_name = get_module_busname(mm);
                  String cat_name = get_module_category(mm, "");
                  if (cat_name.length() > 0)
                  {
                     bus_name += "/" + cat_name;
                  }
               }
               else
               {
                  bus_name = access_url;
               }
               // The label may be a comma delimited list of locations
               String[] bnp = bus_name.split(",");
               // If nothing results, fall back to the category name provided by the module itself
               if (bnp.length <= 0)
               {
                  bnp = new String[1];
                  bnp[0] = get_module_category(mm, bus_name);
               }
               for (int l = 0; l < bnp.length; l++)
               {
                  String bus_element = bnp[l];
                  bus_name = "";
                  access_url = "";
                  // A leading / keeps the bus name exactly as written
                  boolean do_not_insert = false;
                  // An empty location, e.g. from "a,,b", takes the module's own bus and
                  // category.
                  if (bus_element.startsWith("/"))
                  {
                     do_not_insert = true;
                     bus_element = bus_element.substring(1);
                  }
                  // "bus/category" form: the first part is the bus, the second the category, and
                  // further parts are ignored.
                  if (bus_element.indexOf('/') >= 0)
                  {
                     String[] path_elements = bus_element.split("/");
                     if (path_elements.length > 0)
                     {
                        bus_name = path_elements[0];
                     }
                     if (path_elements.length > 1)
                     {
                        access_url = path_elements[1];
                     }
                     // Map well-known bus prefixes to their display names
                     if (do_not_insert == false)
                     {
                        // Prefix match ignores case, so "avalon_mm" becomes "Avalon Modules".
                        String rename = "";
                        if (bus_name.toLowerCase().startsWith(AVALON_BUS_TYPE))
                        {
                           rename = "Avalon Modules";
                        }
                        else if (bus_name.toLowerCase().startsWith(AHB_BUS_TYPE))
                        {
                           rename = "AHB Modules";
                        }
                        else if (bus_name.toLowerCase().startsWith("software"))
                        {
                           rename = "Software Modules";
                        }
                        if (rename.length() > 0)
                        {
                           // Make sure we update the bus_name, 
                           bus_name = rename;
                           // Without a category, take the one from MODULE_DEFAULTS
                           if (access_url.length() <= 0)
                           {
                              access_url = get_module_category(mm, "");
                           }
                        }
                     }
                  }
                  else
                  {
                     // No bus given: derive the category and the bus name from the module
                     access_url = get_module_category(mm, bus_element);
                     // An empty bus name (custom instructions) skips this location.
                     bus_name = get_module_busname(mm);
                     // If the bus name couldn't be found, bail on the registration
                     if (bus_name.length() <= 0)
                     {
                        continue;
                     }
                  }
                  // Now we may add the module as usual
                  SPPTreeNode bus_node = add_container_node(bus_name, pseudo_master);
                  // Create a category node if the category is not empty
                  if (access_url.length() > 0 && access_url.equalsIgnoreCase("CPU") == false)
                  {
                     ins_node = add_class_node(in_class, add_container_node(access_url, bus_node));
                  }
                  else
                  {
                     ins_node = add_class_node(in_class, bus_node);
                  }
                  add_node_sub(ins_node, insert_node);
                  // Prepare for the next loop cycle
                  ins_node = null;
               } // End loop
            }
            else if (add_software)
            {
               ins_node = add_container_node("Software Components", pseudo_master);
               ins_node = add_class_node(in_class, ins_node);
            }
            // Adds single-node cases; the module loop reset ins_node to null, so its nodes are not
            // added twice.
            add_node_sub(ins_node, insert_node);
         }
      }
      // Empty if there is nothing
      return insert_node.toArray(new SPPTreeNode[0]);
   }

   private String get_module_busname(jptf_2 in_mm)
   {
      // Unknown or empty Bus_Type defaults to "Avalon Modules"; the master's Bus_Type is checked
      // only if the slave has none.
      String result = "Avalon Modules";
      // Pick up the Bus_Type property from MODULE_DEFAULTS
      String bus_type = in_mm.get_data_by_path("MODULE_DEFAULTS/SLAVE/SYSTEM_BUILDER_INFO/Bus_Type");
      if (bus_type.equals(""))
      {
            bus_type = in_mm.get_data_by_path("MODULE_DEFAULTS/MASTER/SYSTEM_BUILDER_INFO/Bus_Type");
      }
      if (bus_type.toLowerCase().startsWith(AVALON_BUS_TYPE))
      {
         result = "Avalon Modules";
      }
      else if (bus_type.toLowerCase().startsWith(AHB_BUS_TYPE))
      {
         result = "AHB Modules";
      }
      else if (bus_type.equals("nios_custom_instruction"))
      {
         // Custom instructions get no bus node
         result = "";
      }
      else if (bus_type.equals("other"))
      {
         result = "Miscellaneous";
      }
      return result;
   }

   private String get_module_category(jptf_2 in_mm, String in_name)
   {
      // The Is_CPU/Is_Bridge flags or the given name set the category; CPU is checked first.
      if (in_mm.get_data_by_path("MODULE_DEFAULTS/SYSTEM_BUILDER_INFO/Is_CPU").equals("1") || 
               in_name.indexOf("CPU") >= 0)
      {
         return "CPU";
      }
      else if (in_mm.get_data_by_path("MODULE_DEFAULTS/SYSTEM_BUILDER_INFO/Is_Bridge").equals("1") || 
               in_name.indexOf("Bridge") >= 0)
      {
         return "Bridges";
      }
      // Return the name we are given, or the "Other" category
      return (in_name.length() > 0 ? in_name:"Other");
   }

   /** Repaints the node in the tree control and records it in the given list.
     * @param in_node The node that was added. Ignored if null.
     * @param in_sub_nodes The list the node is appended to.
   **/
   private void add_node_sub(SPPTreeNode in_node, Vector in_sub_nodes)
   {
      if (in_node == null) 
      {
         return;
      }
      // No point repainting if we have no tree
      if (m_tree != null)
      {
         // Repaint only the node's row; getPathBounds is null if the row is not visible.
         Rectangle br = m_tree.getPathBounds(new TreePath(in_node.getPath()));
         if (br != null)
         {
            m_tree.repaint(br);
         }
      }
      in_sub_nodes.add(in_node);
   }

   /** Finds or creates a container node with the given description under the parent.
   **/
   protected SPPTreeNode add_container_node(String in_desc, SPPTreeNode in_parent)
   {
      return get_tree_node(in_parent, in_desc);
   }

   /** This function creates a leaf node under the parent specified. The leaf node is configured, before it is returned,
     * with the class supplied as part of the argument list.
     * @param in_class         The class describing the module to add
     * @param in_parent        The parent to which the leaf should be bound. Must not be null.
     * @return The node for the class.
   **/
   protected SPPTreeNode add_class_node(sopc_class in_class, SPPTreeNode in_parent)
   {
      SPPTreeNode result = get_tree_node(in_parent, in_class);
      if (result != null)
      {
         result.set_class(in_class);
      }
      return result;
   }

   public void add_selected_component()
   {
      sopc_class mc = get_selected_class();
      if (mc != null)
      {
         ((valvovio_2)get_frame()).add_peripheral_from_class(mc);
      }
   }
   
   public void valueChanged(TreeSelectionEvent tse)
   {
      String selected_class = "";
      boolean module_selected = false;
      TreePath tp = tse.getNewLeadSelectionPath();
      if (tp != null)
      {
         // Every node in this tree is an SPPTreeNode, so the cast holds.
         SPPTreeNode stn = (SPPTreeNode)(tp.getLastPathComponent());
         sopc_class mc = stn.get_class();
         if (mc != null && mc.is_module())
         {
            module_selected = m_add_enabled;
            selected_class = mc.get_name();
         }
      }
      // Publishes the selection; empty when a container or nothing is selected.
      set_root_arg("selected_component_class", selected_class);
      get_frame().set_action_enable("module_add", module_selected);
      enable_ui();
   }
}
