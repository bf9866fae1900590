/*
 * Models one configured module as a tree element whose children are the module's master, slave and
 * other setting sections, and answers queries about those ports and the module's flags. A module
 * is built from a class.ptf MODULE_DEFAULTS section, from a system.ptf subtree, or empty with just
 * a class name; the first two dispatch SLAVE and MASTER sections the same way. Port queries scan
 * the children in order and count only enabled ports, so index lookups and counts agree. Clock
 * handling is shared with sopc_port: a port with no clock of its own reads this module's clock,
 * which in turn falls back to the system clock.
 */
package valrevan;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import jptf.jptf_2;

import zalmebex.sopc_class;
import zalmebex.zalmebex_2;

import calvovex.sopc_message;

/******************************************************************************
 * sopc_module extends <i>sopc_element</i>
 * <p>
 * The sopc_module class is the primary configuration object.
 */
public class sopc_module extends sopc_element 
{
  /**
   * The module's class, or null when built from a class name alone or when the class lookup by the
   * "class" setting finds nothing.
   */
  protected sopc_class m_class;

  /**
   * Builds the module under ps and registers it with that system through add_module, so callers
   * get a module the system already knows about.
   */
  public static sopc_module new_sopc_module(sopc_system ps, String class_name)
  {
    sopc_module ret_val = new sopc_module(ps, class_name);

    ps.add_module(ret_val);
    
    return ret_val;
  }

  /**
   * Creates a bare module: the element name is "MODULE" and the data holds the class name, but no
   * class object is linked and no ports are created.
   */
  public sopc_module(jptf_2 theTree, String class_name)
  {
    super(theTree, null);
    m_name = "MODULE";
    set_data(class_name);
    m_class = null;
  }

  /*
   * Create from an instance of class.ptf
   */
  public sopc_module(jptf_2 theTree, sopc_class theClass)
  {
    // The element is seeded from the class's MODULE_DEFAULTS child; init_from_class then adds the
    // port and setting children from the same section.
    super(theTree,
	  theClass.get_ptf().get_child_by_path("MODULE_DEFAULTS"));

    init_from_class(theClass);
  }

  /*
   * Create from an instance in system.ptf
   */
  public sopc_module(jptf_2 theTree, jptf_2 mtree)
  {
    super(theTree, mtree);

   /*******************************************************************
    * SLAVE and MASTER sections become sopc_slave and sopc_master
    * children; any other section is copied as a generic sopc_element.
    ********************************************************************/
    for (int i = 0; i < mtree.get_child_count(); i++)
      {
	jptf_2 temp_tree = mtree.get_child(i);
	if (temp_tree.get_name().equals("SLAVE"))
	  new sopc_slave(this, temp_tree);
        else
          if (temp_tree.get_name().equals("MASTER"))
  	    new sopc_master(this, temp_tree);
	  else
	    temp_tree.copy_ptf(new sopc_element(this, temp_tree));
      }

    // Runs after the children are built, and the class is looked up by name from this module's
    // "class" setting.
    m_class = sopc_class.get_class_by_name(get_data_by_path("class"));
  }

  /****************************************************************************
   * Ports may be connected to clocks which did not exist at the time the
   * port was created.  We don't keep a list of valid clocks everywhere. Instead,
   * do this to make sure that any clocks available are used by all modules
   * needing a clock.
   */
  void update_nodes()
  {
    // The port may need to tie to one of the clocks available.
    int i, j = get_child_count();

    // Gives each port child a chance to bind to clocks that were added after it was created.
    for (i = 0; i < j; i++)
      {
        jptf_2 target_port = get_child(i);
        if (target_port instanceof sopc_port)
          ((sopc_port)target_port).update_nodes();
      }

    // Only a clocked module with no Clock_Source setting is bound, and it gets the system clock's
    // user name; an existing assignment is kept.
    if (has_clock_source() && get_sbi_assignment("Clock_Source").equals(""))
      {
        sopc_system tsys = get_sopc_system();
        sopc_clock bic = tsys.get_sopc_clock();
        String clock_name = bic.get_user_name();
        set_clock_source(clock_name);
      }
  }

  /*
   * Creates the ports and settings listed in the class's
   * MODULE_DEFAULTS section and enables the module.
   */
  public void init_from_class(sopc_class sclass)
  {
    try
      {
	// Set before the section is read, so the class link stays even if reading the defaults throws.
	m_class = sclass;
	jptf_2 class_data = sclass.get_ptf();

	jptf_2 default_data = class_data.get_section_by_path("MODULE_DEFAULTS");

	for (int i = 0; i < default_data.get_child_count(); i++)
	  {
	    jptf_2 temp_tree = default_data.get_child(i);
	    if (temp_tree.get_name().equals("SLAVE"))
	      new sopc_slave(this, temp_tree);
	    else if (temp_tree.get_name().equals("MASTER"))
	      new sopc_master(this, temp_tree);
	    else
	      temp_tree.copy_ptf(new sopc_element(this, temp_tree));
	  }

	// Reached only when every section was processed; on an exception the children made so far
	// remain but Is_Enabled is not written.
	set_enabled(true);
      }
    catch (Exception e)
      {
	// Failures are only logged, so the caller cannot tell a partial initialization from a complete
	// one.
	zalmebex_2.debug_message(
	  "sopc_module:  Failed to initialize from class.ptf");
      }
  }
    
  /*****************************************************************************
   * Methods for interfacing with tree
   */
  public String get_user_name()
  {
    return get_data();
  }

  public sopc_class get_sopc_class()
  {
    return m_class;
  }

  /**
   * True only with two or more enabled ports; disabled ports are not counted.
   */
  public boolean has_multiple_ports()
  {
    return get_port_count() > 1;
  }

  public int get_port_count()
  {
    int ret_val = 0;
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof  sopc_port))
	  continue;

	if ( ((sopc_port)next_child).is_enabled())
	  ret_val++;
      }

    return ret_val;
  }

  public sopc_port get_port_by_index(int index)
  {
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof  sopc_port))
	  continue;

	sopc_port current_port = (sopc_port)next_child;
	    
	if (!current_port.is_enabled())
	  continue;

	// Only enabled ports reach this step. For index 1, the first enabled port brings it to 0 and
	// is skipped, the second brings it to -1 and is returned; an index past the last enabled port
	// gives null, and a negative index returns the first enabled port.
	index--;
	if (index >= 0)
	  continue;

	return current_port;
      }

    return null;
  }

  public sopc_port get_port_by_name(String port_name)
  {
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof  sopc_port))
	  continue;

	sopc_port current_port = (sopc_port) next_child;
	// Matching is by the port's data and ignores the enabled flag, unlike the index lookups.
	if (current_port.get_data().equals(port_name))
	  return current_port;
      }

    return null;
  }

  public int get_master_count()
  {
    int ret_val = 0;
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof  sopc_master))
	  continue;

	if ( ((sopc_port)next_child).is_enabled())
	  ret_val++;
      }

    return ret_val;
  }

  public sopc_master get_master_by_index(int index)
  {
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof  sopc_master))
	  continue;

	sopc_master current_master = (sopc_master)next_child;
	if (!current_master.is_enabled())
	  continue;

	index--;
	if (index >= 0)
	  continue;

	return current_master;
      }

    return null;
  }

  public sopc_master get_master_by_name(String master_name)
  {
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof  sopc_master))
	  continue;

	sopc_master current_port = (sopc_master) next_child;
	if (current_port.get_data().equals(master_name))
	  return current_port;
      }

    return null;
  }

  public sopc_master get_data_master()
  {
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof  sopc_master))
	  continue;

	// Returns the first master that reports itself a data master, whether or not it is enabled.
	if ( (((sopc_master)next_child).is_data_master()))
	  return (sopc_master)next_child;
      }

    // With no data master, this falls back to the first enabled master, or null if there is none.
    return get_master_by_index(0);
  }

  public void add_master(sopc_master new_master)
  {
    new_master.set_parent(this);
    addElement(new_master);
  }

  public int get_slave_count()
  {
    int ret_val = 0;
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof sopc_slave))
	  continue;

	if ( ((sopc_port)next_child).is_enabled())
	  ret_val++;
      }

    return ret_val;
  }

  public Collection get_slaves()
  {
    Vector ret_val = new Vector();
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof sopc_slave))
	  continue;

	sopc_slave next_slave = (sopc_slave) next_child;
	if (next_slave.is_enabled())
	  ret_val.add(next_slave);
      }

    return ret_val;
  }

  public int get_connected_slave_count()
  {
    int ret_val = 0;
    // Adds each enabled slave's get_master_count, so a slave with two masters counts twice.
    for (Iterator i = get_slaves().iterator(); i.hasNext(); )
      {
	sopc_slave current_slave = (sopc_slave)i.next();
	ret_val += current_slave.get_master_count();
      }

    return ret_val;
  }

  public sopc_slave get_slave_by_index(int index)
  {
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof  sopc_slave))
	  continue;

	sopc_slave current_slave = (sopc_slave) next_child;
	if (!current_slave.is_enabled())
	  continue;

	index--;
	if (index >= 0)
	  continue;

	return current_slave;
      }

    return null;
  }

  public sopc_slave get_slave_by_name(String slave_name)
  {
    for (int i = 0; i < get_child_count(); i++)
      {
	jptf_2 next_child = get_child(i);
	if (!(next_child instanceof  sopc_slave))
	  continue;

	sopc_slave next_slave = (sopc_slave) next_child;
	if (next_slave.get_data().equals(slave_name))
	  return next_slave;
      }

    return null;
  }

  public void add_slave(sopc_slave new_slave)
  {
    new_slave.set_parent(this);
    addElement(new_slave);
  }


  public boolean is_in_system()
  {
    if (get_sbi_assignment("Instantiate_In_System_Module").equals("1"))
      return true;
    else
      return false;
  }

  public boolean is_cpu()
  {
    if (get_sbi_assignment("Is_CPU").equals("1"))
      return true;
    else
      return false;
  }

  public boolean is_bridge()
  {
    if (get_sbi_assignment("Is_Bridge").equals("1"))
      return true;
    else
      return false;
  }

  public boolean is_circular_bridge(Vector messages)
  {
    boolean ret_val = false;
    if (is_bridge())
      {
        sopc_slave bridge_element = null;
        // Stops at the first enabled slave that has a Bridges_To setting; with no enabled slaves
        // the element stays null and the method returns false.
        for (int i = 0; i < get_slave_count(); i++)
          {
            bridge_element = get_slave_by_index(i);
            if (bridge_element.is_bridge_element())
              break;
          }
        if (bridge_element == null)
          return ret_val;

        // The slave's Bridges_To setting names the master on this same module that the bridge
        // forwards to.
        sopc_master bridge_target = get_master_by_name(bridge_element.get_sbi_assignment
                                                       ("Bridges_To")); 
        if (bridge_target != null)
          {
            // The bridge is circular when its own slave side is mastered, through some chain, by
            // its own forwarding master; an error message is added only when a list was supplied.
            ret_val = bridge_element.is_ultimately_mastered_by(bridge_target, true);
            if (ret_val && messages != null)
              messages.addElement(new sopc_message
                                  (null, this, "error",
                                   "Bridge <b>" + get_data() +
                                   "</b> is connected to itself through another" +
                                   " bridge. It is illegal to make circular bridge connections."));
          }

        // Check here for circular paths that don't look obviously circular to
        // the previous test but which will, nonetheless, create physical circular
        // path.
        if (bridge_element.is_circular_bustype_bridge())
          {
            // This bus-type check can set the result to true even when the previous check found
            // nothing, and both errors may be added.
            ret_val = true;
            if (messages != null)
              messages.addElement(new sopc_message
                                  (null, this, "error",
                                   "The connections on bridge <b>" + get_data() +
                                   "</b> create a circular path. It is illegal" +
                                   " to chain bridges in this manner."));
          }
      }
    return ret_val;
  }

  public boolean is_adapter()
  {
    if (get_sbi_assignment("Is_Adapter", "0").equals("1"))
      return true;
    else
      return false;
  }

  public boolean is_enabled()
  {
    if (get_sbi_assignment("Is_Enabled", "1").equals("1"))
      return true;
    else
      return false;
  }

  public void set_enabled(boolean value)
  {
    set_sbi_assignment("Is_Enabled", value ? "1" : "0");
  }

  public boolean is_collapsed()
  {
    // With no stored View/Is_Collapsed value, a module with at most one enabled slave starts
    // collapsed; for example 0 or 1 slaves gives collapsed and 2 gives expanded.
    String target = get_sbi_assignment("View/Is_Collapsed", "");
    if (target.equals(""))
      {
        if (get_slave_count() <= 1)
          target = "1";
        else
          target = "0";
      }

    if (target.equals("1"))
      return true;
    else
      return false;
  }

  public void set_collapsed(boolean value)
  {
    set_sbi_assignment("View/Is_Collapsed", value ? "1" : "0");
  }

  public void toggle_collapsed()
  {
    // Always writes an explicit value, so after a toggle the slave-count default no longer
    // applies.
    if (is_collapsed())
      set_collapsed(false);
    else
      set_collapsed(true);
  }

  public void set_settings_summary(String summary)
  {
    set_sbi_assignment("View/Settings_Summary", summary);
  }

  public String get_settings_summary()
  {
    return get_sbi_assignment("View/Settings_Summary", "");
  }

  public boolean is_visible()
  {
    // Adapters are hidden whatever their Is_Visible setting says.
    if (is_adapter())
      return false;
    if (get_sbi_assignment("Is_Visible", "1").equals("1"))
      return true;
    else
      return false;
  }

  public boolean is_arbitrated()
  {
    boolean ret_val = false;
    for (int i = 0; i < get_slave_count(); i++)
      {
        sopc_slave target_slave = get_slave_by_index(i);
        if (target_slave.is_arbitrated())
          {
            ret_val = true;
            break;
          }
      }
    return ret_val;
  }

  public boolean is_tristate_bridge()
  {
    sopc_class my_class = get_sopc_class();
    if (my_class == null)
      return false;
    // A null class link means the module is never treated as a tristate bridge.
    return (my_class.get_name().equals("altera_avalon_tri_state_bridge"));
  }

  public boolean equals(Object target)
  {
    if (target instanceof sopc_module)
      {
        sopc_module t_mod = (sopc_module)target;
        // Two modules are equal only if their data, the module name, matches and the inherited
        // comparison also holds.
        if (get_data().equals(t_mod.get_data()))
          return super.equals(target);
      }
    return false;
  }

  public void assign_default_irqs()
  {
    for (int i = 0; i < get_slave_count(); i++)
      {
        sopc_slave target_slave = get_slave_by_index(i);
        // Only enabled slaves are visited, and of those only visible ones with interrupts get a
        // default IRQ.
        if (target_slave.has_interrupts() && target_slave.is_visible())
          target_slave.assign_default_irq();
      }
  }

  public void auto_assign_irqs()
  {
    for (int i = 0; i < get_slave_count(); i++)
      {
        sopc_slave target_slave = get_slave_by_index(i);
        if (target_slave.is_visible() && target_slave.has_interrupts())
          target_slave.auto_assign_irq();
      }
  }

  public String get_clock_freq()
  {
    if (has_clock_source())
      {
        // Returns "" when the module has no clock or the named clock is not found in the system.
        sopc_clock module_clock = get_sopc_system().get_clock(get_clock_source());
        if (module_clock != null)
          return module_clock.get_freq();
      }
    return "";
  }

  /*
   * Falls back to the system clock when no clock is assigned, and
   * records that choice.
   */
  public String get_clock_source()
  {
    String ret_val = get_sbi_assignment("Clock_Source");
    if (ret_val.length() <= 0)
      {
        ret_val = get_sopc_system().get_sopc_clock().get_user_name();
        set_sbi_assignment("Clock_Source", ret_val);
      }
    return ret_val;
  }

  public boolean has_clock_source()
  {
    // Read before the slave scan; an empty setting counts as clocked, since only "0" turns the
    // clock off.
    String has_clock = get_sbi_assignment("Has_Clock");
    // A module with a tristate slave has no clock of its own.
    for (Iterator i = get_slaves().iterator(); i.hasNext(); )
      {
        sopc_slave current_slave = (sopc_slave)i.next();
        // Any enabled slave on the avalon_tristate bus makes the module unclocked, overriding
        // Has_Clock.
        if (current_slave.get_bus_type().equals("avalon_tristate"))
          return false;
      }
    return !has_clock.equals("0");
  }

  public void set_clock_source(String clock_name)
  {
    set_sbi_assignment("Clock_Source", clock_name);
  }

  public void rename_clock(String old_clock_name, String new_clock_name)
  {
    // get_clock_source may first store the system clock name, so a module with no assignment is
    // renamed when the system clock itself is renamed.
    if (get_clock_source().equals(old_clock_name))
      set_clock_source(new_clock_name);

    // Runs after the module is renamed, so a port with no clock of its own now inherits the new
    // name, no longer matches the old one, and keeps inheriting; only enabled ports are visited.
    for (int i = 0; i < get_port_count(); i++)
      get_port_by_index(i).rename_clock(old_clock_name, new_clock_name);
  }

  public void prepare_adapter(sopc_master adapter_master, sopc_slave adapter_slave)
  {
  }

}
