/*
 * Represents one master or slave port of a module as a tree element whose settings are read and
 * written through sbi assignments. Paths take the form "module/port", split on the first slash. A
 * port with no clock assignment uses its parent module's clock, and the port climbs its parent
 * chain to reach the system.
 */
package valrevan;

import jptf.jptf_2;

import calvovex.calvovex_2;

public class sopc_port extends sopc_element
{
  public sopc_port(jptf_2 theTree, jptf_2 portTree)
  {
    super(theTree, portTree);
  }
    
  public static String get_module_name(String path)
  {
    // For "cpu/data_master" this gives "cpu"; a path with no slash is returned whole.
    int slash_index = path.indexOf('/');
    if (slash_index != -1)
      return path.substring(0, slash_index);

    return path;
  }
    
  public String get_module_name()
  {
    return get_module_name(get_full_name());
  }

  public boolean has_clock_source()
  {
    // Unlike the module check, which treats an empty setting as clocked, a port has a clock only
    // when Has_Clock is exactly "1".
    return (get_sbi_assignment("Has_Clock").equals("1")); 
  }

  public int get_data_width()
  {
    try
      {
	// A missing setting falls back to 32, and an unparsable one also yields 32.
	return Integer.parseInt(get_sbi_assignment("Data_Width", "32"));
      }
    catch (NumberFormatException e)
      {
	return 32;
      }
  }

  public int get_addr_width()
  {
    try
      {
	return Integer.parseInt(get_sbi_assignment("Address_Width", "8"));
      }
    catch (NumberFormatException e)
      {
	return 32;
      }
  }

  public static String get_port_name(String path)
  {
    int slash_index = path.indexOf('/');

    if (slash_index != -1)
      return path.substring(slash_index + 1);
	
    return "";
  }
    
  public String get_port_name()
  {
    return get_port_name(get_full_name());
  }

  void update_nodes()
  {
  }

  public void rename_clock(String old_clock_name, String new_clock_name)
  {
    if (get_clock_source().equals(old_clock_name))
      set_clock_source(new_clock_name);
  }

  public void set_clock_source(String clock_name)
  {
    set_sbi_assignment("Clock_Source", clock_name);
  } 

  public void set_clock_source(sopc_clock main_clock)
  {
    if (main_clock == null)
      return;

    set_sbi_assignment("Clock_Source", main_clock.get_user_name());
  }

  public String get_clock_source()
  {
    String ret_val = get_sbi_assignment("Clock_Source");
    // The parent's clock is read but not stored on the port, so the port follows later changes to
    // the module's clock.
    if (ret_val.length() <= 0)
      ret_val = get_parent_module().get_clock_source();

    return ret_val;
  }

  public String get_full_name()
  {
    // Assumes the parent is a module; the name is built as "module/port".
    sopc_module current_mod = (sopc_module)get_parent();

    return current_mod.get_data() + "/" + get_data();
  }

  public sopc_module get_parent_module()
  {
    jptf_2 next_parent = get_parent();

    if (next_parent instanceof sopc_module)
      return (sopc_module)next_parent;

    return null;
  }

  public sopc_system get_sopc_system()
  {
    jptf_2 next_parent = get_parent();

    // Walks up through every ancestor until a system is found; a port not attached under a system
    // gets null.
    while (next_parent != null)
      {
	if (next_parent instanceof  sopc_system)
	  {
	    return  (sopc_system)next_parent;
	  }

	next_parent = next_parent.get_parent();
      }

    return null;
  }

  public boolean is_bridge_element()
  {
    return !get_sbi_assignment("Bridges_To").equals("");
  }

  public boolean is_cpu_element()
  {
    return ((sopc_module)get_parent()).is_cpu();
  }

  public boolean is_tristate_bridge_element()
  {
    return ((sopc_module)get_parent()).is_tristate_bridge();
  }

  public boolean is_channel()
  {
    return get_sbi_assignment("Is_Channel", "0").equals("1");
  }

  public String get_bus_type()
  {
    return get_sbi_assignment("Bus_Type", "avalon");
  }

  public boolean is_instruction_master()
  {
    return get_sbi_assignment("Is_Instruction_Master").equals("1");
  }

  public boolean is_data_master()
  {
    // When Is_Data_Master is unset, a port is a data master unless it is an instruction master.
    return get_sbi_assignment("Is_Data_Master",
			      (is_instruction_master() ? "0" : "1")).equals("1");
  }

  public boolean is_memory()
  {
    return get_sbi_assignment("Is_Memory_Device").equals("1");
  }

  public boolean is_enabled()
  {
    return get_sbi_assignment("Is_Enabled", "1").equals("1");
  }

  public boolean is_visible()
  {
    if (get_parent_module().is_adapter())
      return false;
    return get_sbi_assignment("Is_Visible", "1").equals("1");
  }

  public int get_connection_limit()
  {
    // A missing or unreadable Connection_Limit is parsed with 0 passed as the fallback.
    return calvovex_2.parse_int(get_sbi_assignment("Connection_Limit"), 0);
  }

  public int get_maximum_burst_count()
  {
    return Integer.parseInt(get_sbi_assignment("Maximum_Burst_Size", "1")); 
  }

  public int set_maximum_burst_count(int burst_setting)
  {
    // Stored as text, and the same value is handed back to the caller.
    set_sbi_assignment("Maximum_Burst_Size", "" + burst_setting);

    return burst_setting;
  }

}
