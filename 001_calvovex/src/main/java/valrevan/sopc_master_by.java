package valrevan;

import jptf.jptf_2;

/**
 * Overlay class for jptf MASTERED_BY nodes.
 * The base jptf_node classes uses the
 * JPTFNodeTreeTableNode class, which provides support for
 * parent, sibling, and child links between nodes.  Since the
 * jptf_node classes simply model data for these nodes, we can
 * use an overlay methodology to get custom non-jptf functionality
 * without having to re-implement the tree model.
 * @see jptf_node
 */
public class sopc_master_by extends jptf_2
{
   /**
    * Create a new sopc_master_by data structure from an existing
    * jptf node structure.
    */
   public sopc_master_by(jptf_2 parent, jptf_2 src)
   {
      // Store parent link and jptf information
      m_parent = parent;
      m_name = src.get_name();
      m_data = src.get_data();
      m_is_section = src.is_section();

      // Copy children from src
      for (int i = 0; i < src.get_child_count(); ++i) {
         jptf_2 child = src.get_child(i);
         jptf_2 copy = new jptf_2(this, child.get_name(), child.get_data());
         child.copy_ptf(copy);
         addElement(copy);
      }
   }

   /**
    * Create from string values.
    */
   public sopc_master_by(jptf_2 parent, String module_name, String port_name)
   {
      m_parent = parent;
      // The data always uses the "module/port" form that get_module_name and get_port_name split
      // on the first slash.
      m_data = module_name + "/" + port_name;
      set_default_settings();
   }

   /**
    * Create from sopc_master object.
    */
   public sopc_master_by(jptf_2 parent, sopc_master master)
   {
      m_parent = parent;
      m_data = master.get_parent().get_data() + "/" + master.get_data();
      set_default_settings();
   }

   /**
    * Set default settings for a newly-added MASTERED_BY port.
    */
   protected void set_default_settings()
   {
      m_name = "MASTERED_BY";
      m_is_section = true;

      // Add a default priority child
      add_child_data("priority", "1");
   }

   /**
    * Get priority assignment for the master.
    */
   public String get_priority()
   {
      // Assumes a priority child exists. Nodes built with set_default_settings always add one, but
      // copied nodes may lack it.
      return get_child_by_path("priority").get_data();
   }

   /**
    * set priority assignment for the master.
    */
   public void set_priority(String priority)
   {
      get_child_by_path("priority").set_data(priority);
   }

   /**
    * Get the module part of the "module/port" data, or "" if there is no slash.
    */
   public String get_module_name()
   {
      int slash_index = m_data.indexOf('/');
      if (slash_index != -1) {
         return m_data.substring(0, slash_index);
      }
      else {
         return "";
      }
   }

   /**
    * Get the port part of the "module/port" data, or "" if there is no slash.
    */
   public String get_port_name()
   {
      int slash_index = m_data.indexOf('/');
      if (slash_index != -1) {
         return m_data.substring(slash_index + 1);
      }
      else {
         return "";
      }
   }

   /**
    * Whether or not slave is mastered by the given port.
    */
   public boolean is_mastered_by(String module_name, String port_name)
   {
      // A null port_name matches on the module part only, so a slave is then mastered by any port
      // of that module.
      if (port_name == null
         && get_module_name().equals(module_name)) {
         return true;
      }
      else if (m_data.equals(module_name + "/" + port_name)) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Rename mastered by port with new_name.
    */
   public void rename_master_module(String new_name)
   {
      String current_name = get_port_name();
      // Only the module part changes and the port part is kept. With no slash in the old data, the
      // port part becomes empty.
      m_data = new_name + "/" + current_name;
   }

   /**
    * Get corresponding sopc system.
    */
   public sopc_system get_sopc_system()
   {
      // Walks up through any depth of parents, so this works wherever the node is attached.
      for (jptf_2 ancestor = get_parent(); ancestor != null; ancestor = ancestor.get_parent()) {
         if (ancestor instanceof sopc_system) {
            return (sopc_system) ancestor;
         }
      }
      return null;
   }

   /**
    * Get corresponding master port (sopc_master, not sopc_master_by),
    * or null if it cannot be found in the system.
    */
   public sopc_master get_sopc_master()
   {
      sopc_system system = get_sopc_system();
      if (system == null) {
         return null;
      }
      // Lookups are by name, so a renamed module or port without a matching MASTERED_BY update
      // resolves to null.
      sopc_module module = system.get_module_by_name(get_module_name());
      if (module == null) {
         return null;
      }
      sopc_master master = module.get_master_by_name(get_port_name());
      return master;
   }
}
