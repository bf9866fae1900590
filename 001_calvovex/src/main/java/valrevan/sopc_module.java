package valrevan;

import java.util.Vector;

import jptf.jptf_2;

import zalmebex.sopc_class;

import calvovex.sopc_message;
import calvovex.calvovex_2;

/**
 * Represents a module instance in a system.ptf file.
 * @see sopc_class is the nested class.ptf data
 * for the class this module instantiates.
 */
public class sopc_module extends jptf_2
{
   // Instance Variables

   // This is the class.ptf file for the class
   // that defines this module.  The classes
   // stored in PTF files are instantiated as
   // modules in the user interface.
   protected sopc_class m_class;

   /**
    * Creates a new sopc_module object
    */
   public sopc_module(jptf_2 parent, String name)
   {
      m_parent = parent;
      m_name = "MODULE";
      m_data = name;
      m_is_section = true;

      // A module created by name has no class until init_from_class supplies one.
      m_class = null;
   }

   /**
    * Create a new sopc_module data structure from an existing
    * jptf node structure.
    */
   public sopc_module(jptf_2 parent, jptf_2 src)
   {
      // Store parent link and jptf information
      m_parent = parent;
      m_name = src.get_name();
      m_data = src.get_data();
      m_is_section = src.is_section();

      // Copy children from src
      for (int i = 0; i < src.get_child_count(); ++i) {
         jptf_2 child = src.get_child(i);
         // SLAVE and MASTER children become port overlays so the instanceof-based port queries
         // below can find them. Any other child is copied as a plain node.
         if (child.get_name().equals("SLAVE")) {
            addElement(new sopc_slave(this, child));
         }
         else if (child.get_name().equals("MASTER")) {
            addElement(new sopc_master(this, child));
         }
         else {
            jptf_2 copy = new jptf_2(this, child.get_name(), child.get_data());
            child.copy_ptf(copy);
            addElement(copy);
         }
      }

      // Save the corresponding sopc_class object
      m_class = sopc_class.get_class_by_name(get_data_by_path("class"));
   }

   /**
    * Update internal sopc data structures from the jptf structures.
    */
   public void update_nodes()
   {
      int child_count = get_child_count();
      for (int i = 0; i < child_count; ++i) {
         jptf_2 child = get_child(i);
         // Only sopc_port children carry derived state. Plain copied nodes are skipped.
         if (child instanceof sopc_port) {
            ((sopc_port) child).update_nodes();
         }
      }
   }

   /**
    * Initialize module from class.ptf defaults.
    */
   public void init_from_class(sopc_class module_class)
   {
      try {
         // Reset instance variables with information from class
         m_class = module_class;
         // A class without MODULE_DEFAULTS or a null module_class throws here. The failure is
         // logged only, and the module keeps any children already added.
         jptf_2 defaults = module_class.get_ptf().get_section_by_path("MODULE_DEFAULTS");
         for (int i = 0; i < defaults.get_child_count(); ++i) {
            jptf_2 child = defaults.get_child(i);
            if (child.get_name().equals("SLAVE")) {
               addElement(new sopc_slave(this, child));
            }
            else if (child.get_name().equals("MASTER")) {
               addElement(new sopc_master(this, child));
            }
            else {
               jptf_2 copy = new jptf_2(this, child.get_name(), child.get_data());
               child.copy_ptf(copy);
               addElement(copy);
            }
         }
      }
      catch (Exception e) {
         calvovex_2.log_message("sopc_module", "Failed to initialize from class.ptf");
      }
   }

   /**
    * Get user visible name for module.
    */
   public String get_user_name()
   {
      return get_data();
   }

   /**
    * Get sopc_class that this module is based on.
    * Typical use is to then use the class.ptf data later.
    */
   public sopc_class get_sopc_class()
   {
      return m_class;
   }

   /**
    * Returns true if there are multiple ports.
    */
   public boolean has_multiple_ports()
   {
      return get_port_count() > 1;
   }

   /**
    * Get number of enabled ports for the module.
    */
   public int get_port_count()
   {
      int result = 0;
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_port)) {
            continue;
         }
         sopc_port port = (sopc_port) child;
         if (! port.is_enabled()) {
            continue;
         }
         ++result;
      }
      return result;
   }

   /**
    * Get port by the specified index (taking only enabled ports)
    */
   public sopc_port get_port_by_index(int father)
   {
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_port)) {
            continue;
         }
         sopc_port port = (sopc_port) child;
         if (! port.is_enabled()) {
            continue;
         }
         // The index counts only enabled ports, so it matches get_port_count. The same applies to
         // the master and slave index lookups below.
         if (--father < 0) {
            return port;
         }
      }
      return null;
   }

   /**
    * Get port by name
    */
   public sopc_port get_port_by_name(String name)
   {
      // Name lookups include disabled ports, unlike the index lookups.
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_port)) {
            continue;
         }
         if (child.get_data().equals(name)) {
            return (sopc_port) child;
         }
      }
      return null;
   }

   /**
    * Get number of enabled masters for the module.
    */
   public int get_master_count()
   {
      int result = 0;
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_master)) {
            continue;
         }
         sopc_master master = (sopc_master) child;
         if (! master.is_enabled()) {
            continue;
         }
         ++result;
      }
      return result;
   }

   /**
    * Get master by the specified index (taking only enabled masters)
    */
   public sopc_master get_master_by_index(int father)
   {
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_master)) {
            continue;
         }
         sopc_master master = (sopc_master) child;
         if (! master.is_enabled()) {
            continue;
         }
         if (--father < 0) {
            return master;
         }
      }
      return null;
   }

   /**
    * Get master by name
    */
   public sopc_master get_master_by_name(String name)
   {
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_master)) {
            continue;
         }
         if (child.get_data().equals(name)) {
            return (sopc_master) child;
         }
      }
      return null;
   }

   /**
    * Get data master.  If none exist, return first master.
    */
   public sopc_master get_data_master()
   {
      // The search for a data master includes disabled masters, but the fallback returns the first
      // enabled master or null.
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_master)) {
            continue;
         }
         sopc_master master = (sopc_master) child;
         if (master.is_data_master()) {
            return master;
         }
      }

      // Return the first master in the list
      return get_master_by_index(0);
   }

   /**
    * Adds a master to the module.
    */
   public void add_master(sopc_master master)
   {
      // Update the parent pointer and add the master
      master.m_parent = this;
      addElement(master);
   }

   /**
    * Get number of enabled slaves for the module.
    */
   public int get_slave_count()
   {
      int result = 0;
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_slave)) {
            continue;
         }
         // Make sure the slave is enabled
         sopc_port port = (sopc_port) child;
         if (! port.is_enabled()) {
            continue;
         }
         ++result;
      }
      return result;
   }

   /**
    * Get slave by the specified index (taking only enabled slaves)
    */
   public sopc_slave get_slave_by_index(int father)
   {
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_slave)) {
            continue;
         }
         sopc_slave slave = (sopc_slave) child;
         if (! slave.is_enabled()) {
            continue;
         }
         if (--father < 0) {
            return slave;
         }
      }

      return null;
   }

   /**
    * Get slave assignment with the given name
    */
   public sopc_slave get_slave_by_name(String name)
   {
      for (int ic = 0; ic < get_child_count(); ++ic) {
         jptf_2 child = get_child(ic);
         if (! (child instanceof sopc_slave)) {
            continue;
         }
         if (child.get_data().equals(name)) {
            return (sopc_slave) child;
         }
      }
      return null;
   }

   /**
    * Adds a slave to this module.
    */
   public void add_slave(sopc_slave slave)
   {
      // Update the parent pointer and add the slave
      slave.m_parent = this;
      addElement(slave);
   }

   /**
    * Returns true if module is instantiated in the system module.
    */
   public boolean is_in_system()
   {
      if (get_sbi_assignment("Instantiate_In_System_Module").equals("1")) {
         return true;
      }
      return false;
   }

   /**
    * Does module represent a cpu
    */
   public boolean is_cpu()
   {
      if (get_sbi_assignment("Is_CPU").equals("1")) {
         return true;
      }
      return false;
   }

   /**
    * Does module represent a bridge
    */
   public boolean is_bridge()
   {
      if (get_sbi_assignment("Is_Bridge").equals("1")) {
         return true;
      }
      return false;
   }

   /**
    * Determine if this module is a bridge that is circularly mastered/slaved.
    * <module_data>
    *   <Bridge1>
    *   <Bridge2>
    * </module_data>
    * Bridge1 ultimately mastered by Bridge2
    * Bridge2 ultimately mastered by Bridge1
    * This is illegal.
    * It is also illegal to try and chain bus-type bridges in this manner
    * <module_data>
    *   <Bridge1 bus_type="A">
    *   <Bridge2 bus_type="B">
    *   <Device bus_type="A or B">
    * </module>
    */
   public boolean is_circular_bridge(Vector messages)
   {
      boolean circular = false;

      // Determine if the module has a link to itself
      if (is_bridge()) {

         // Get one of the slave elements - only care about one for now
         sopc_slave bridge_element = null;
         // After this loop, bridge_element holds the last enabled slave even when none is a bridge
         // element, and it is null only when there are no enabled slaves.
         for (int ic = 0; ic < get_slave_count(); ++ic) {
            bridge_element = get_slave_by_index(ic);
            if (bridge_element.is_bridge_element()) {
               break;
            }
         }

         // Make sure connection exists
         if (bridge_element != null) {

            // Get master that the bridge_element is connected to
            sopc_master master = get_master_by_name(bridge_element.get_sbi_assignment("Bridges_To"));
            if (master != null) {

               // Determine if the slave is ultimately mastered by this port
               circular = bridge_element.is_ultimately_mastered_by(master, true);
               if (circular && messages != null) {
                  sopc_message confirm = new sopc_message(null, this, "error",
                     "Bridge <b>" + get_data() + "</b> is connected to itself through another bridge."
                     + " It is illegal to make circular bridge connections.");
                  messages.addElement(confirm);
               }
            }

            // Test bus-types (doesnt matter which slave we use to test)
            if (bridge_element.is_circular_bustype_bridge()) {
               circular = true;
               if (messages != null) {
                  sopc_message message = new sopc_message(null, this, "error",
                     "The connections on bridge <b>" + get_data() + "</b> create a circular path."
                     + " It is illegal to chain bridges in this manner." 
                     );
                  messages.addElement(message);
               }
            }
         }
      }
      return circular;
   }

   /**
    * Is this module enabled - Convenience method
    */
   public boolean is_enabled()
   {
      // A missing Is_Enabled assignment counts as enabled.
      if (get_sbi_assignment("Is_Enabled", "1").equals("1")) {
         return true;
      }
      return false;
   }

   /**
    * Sets enabled state
    */
   public void set_enabled(boolean value)
   {
      set_sbi_assignment("Is_Enabled", value ? "1" : "0");
   }

   /**
    * Is this module collapsed
    */
   public boolean is_collapsed()
   {
      String data = get_sbi_assignment("View/Is_Collapsed", "");
      // With no stored view state, a module with at most one enabled slave shows as collapsed.
      if (data.equals("")) {
         if (get_slave_count() <= 1) {
            data = "1";
         }
         else {
            data = "0";
         }
      }
      if (data.equals("1")) {
         return true;
      }
      return false;
   }

   /**
    * Sets collapsed state
    */
   public void set_collapsed(boolean value)
   {
      set_sbi_assignment("View/Is_Collapsed", value ? "1" : "0");
   }

   /**
    * Toggle the collapsed state
    */
   public void toggle_collapsed()
   {
      if (is_collapsed()) {
         set_collapsed(false);
      }
      else {
         set_collapsed(true);
      }
   }

   /**
    * Get extra settings summary information for collapsed
    * modules.
    */
   public String get_settings_summary()
   {
      return get_sbi_assignment("View/Settings_Summary", "");
   }

   /**
    * Get system mapped visibility of the module.
    */
   public boolean is_visible()
   {
      // A missing Is_Visible assignment counts as visible.
      return get_sbi_assignment("Is_Visible", "1").equals("1");
   }

   /**
    * Determine whether module is an arbitrated slave
    */
   public boolean is_arbitrated()
   {
      for (int i = 0; i < get_slave_count(); ++i) {
         sopc_slave slave = get_slave_by_index(i);
         if (slave.is_arbitrated()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Determine whether module is a tristate bridge
    */
   public boolean is_tristate_bridge()
   {
      sopc_class sopc_class = get_sopc_class();
      // A module with no class is never a tristate bridge.
      return sopc_class != null && sopc_class.get_name().equals("altera_avalon_tri_state_bridge");
   }

   /**
    * Get specified system builder info assignment with default ""
    */
   public String get_sbi_assignment(String path)
   {
      return get_sbi_assignment(path, "");
   }

   /**
    * Gets specified system builder info assignment
    */
   public String get_sbi_assignment(String path, String missing_value)
   {
      String value = missing_value;
      jptf_2 sbi_node = get_child_by_path("SYSTEM_BUILDER_INFO/" + path);
      if (sbi_node != null) {
         value = sbi_node.get_data();
      }
      return value;
   }

   /**
    * Sets specified system builder info assignment
    */
   public void set_sbi_assignment(String path, String value)
   {
      // The path is relative to SYSTEM_BUILDER_INFO, and the add goes through add_child_data.
      add_child_data("SYSTEM_BUILDER_INFO/" + path, value);
   }

   /**
    * Get specified wizard script argument assignment with default ""
    */
   public String get_wsa_assignment(String path)
   {
      return get_wsa_assignment(path, "");
   }

   /**
    * Gets specified wizard script argument assignment
    */
   public String get_wsa_assignment(String path, String missing_value)
   {
      String value = missing_value;
      jptf_2 wsa_node = get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/" + path);
      if (wsa_node != null) {
         value = wsa_node.get_data();
      }
      return value;
   }

   /**
    * Sets specified wizard script argument assignment
    */
   public void set_wsa_assignment(String path, String value)
   {
      add_child_data("WIZARD_SCRIPT_ARGUMENTS/" + path, value);
   }

   /**
    * Two modules are equal when their string data match and the
    * base class comparison agrees.
    */
   public boolean equals(Object obj)
   {
      if (obj instanceof sopc_module) {
         sopc_module module = (sopc_module) obj;
         // Equal data is required first, and super.equals must then agree as well.
         if (get_data().equals(module.get_data())) {
            return super.equals(obj);
         }
      }
      return false;
   }

   /**
    * Auto-assign default irq value
    */
   public void assign_default_irqs()
   {
      // Only enabled, visible slaves with interrupts get a default IRQ.
      for (int i = 0; i < get_slave_count(); ++i) {
         sopc_slave slave = get_slave_by_index(i);
         if (! slave.has_interrupts() || ! slave.is_visible()) {
            continue;
         }
         slave.assign_default_irq();
      }
   }

   /**
    * Auto-assign IRQ numbers
    */
   public void auto_assign_irqs()
   {
      for (int i = 0; i < get_slave_count(); ++i) {
         sopc_slave slave = get_slave_by_index(i);
         if (! slave.is_visible() || ! slave.has_interrupts()) {
            continue;
         }
         // The per-slave assignment order follows child order, which fixes which slave receives
         // which IRQ.
         slave.auto_assign_irq();
      }
   }
}
