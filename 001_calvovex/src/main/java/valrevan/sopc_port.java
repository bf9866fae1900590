/*
 * Splits "module/port" names and reads or writes a port's settings, which are stored as children
 * under a SYSTEM_BUILDER_INFO path. The boolean and typed getters all go through
 * get_sbi_assignment, so a missing setting falls back to that getter's default. Several methods
 * cast the parent to sopc_module, so a port is expected to sit directly under a module.
 */
package valrevan;

import jptf.jptf_2;

import calvovex.calvovex_2;

public class sopc_port extends jptf_2
{
    public static String get_module_name(String full_name)
    {
	// Splits at the first slash, so "cpu/data_master" gives "cpu"; a name with no slash is
	// returned whole as the module name.
	int index = full_name.indexOf('/');
	if(index != -1)
	    {
		return full_name.substring(0, index);
	    }
	else
	    {
		return full_name;
	    }
    }

    public static String get_port_name(String full_name)
    {
	// Uses the same first-slash split, so "cpu/data_master" gives "data_master"; a name with no
	// slash has no port part and yields "".
	int index = full_name.indexOf('/');
	if(index != -1)
	    {
		return full_name.substring(index+1);
	    }
	else
	    {
		return "";
	    }
    }
    
    public void update_nodes()
    {
	return;
    }

    public String get_full_name()
    {
	// The cast assumes a sopc_module parent; any other parent type throws ClassCastException,
	// unlike get_parent_module, which returns null in that case.
	sopc_module module = (sopc_module)get_parent();
	return module.get_data() + "/" + get_data();
    }

    public sopc_module get_parent_module()
    {
	jptf_2 node = get_parent();
	if(node instanceof sopc_module)
	    {
		return (sopc_module)node;
	    }
	return null;
    }

    public sopc_system get_sopc_system()
    {
	// Walks up the ancestors rather than only the direct parent, returning null once it passes the
	// root without meeting a sopc_system.
	jptf_2 node = get_parent();
	while(node != null)
	    {
		if(node instanceof sopc_system)
		    {
			return (sopc_system)node;
		    }
		node = node.get_parent();
	    }
	return null;
    }

    public String get_sbi_assignment(String parameter)
    {
	return get_sbi_assignment(parameter, "");
    }

    public String get_sbi_assignment(String parameter, String default_value)
    {
	// A setting that has no child node yields the caller's default, so a stored empty value and a
	// missing one can differ.
	jptf_2 node = get_child_by_path("SYSTEM_BUILDER_INFO/" + parameter);
	if(node != null)
	    {
		return node.get_data();
	    }
	else
	    {
		return default_value;
	    }
    }

    public void set_sbi_assignment(String parameter, String value)
    {
	add_child_data("SYSTEM_BUILDER_INFO/" + parameter, value);
    }

    // For port object
    public boolean is_bridge_element()
    {
	return !get_sbi_assignment("Bridges_To").equals("");
    }

    public boolean is_cpu_element()
    {
	sopc_module module = (sopc_module)get_parent();
	return module.is_cpu();
    }

    public boolean is_tristate_bridge_element()
    {
	sopc_module module = (sopc_module)get_parent();
	return module.is_tristate_bridge();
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
	// The default is the opposite of Is_Instruction_Master, so a port with neither setting counts
	// as a data master; only the exact string "1" means true.
	return get_sbi_assignment("Is_Data_Master",
				  is_instruction_master() ? "0" : "1").equals("1");
    }

    public boolean is_memory()
    {
	return get_sbi_assignment("Is_Memory_Device").equals("1");
    }

    public boolean is_enabled()
    {
	// Enabled and visible default to "1", so an absent setting means true and any other stored
	// value means false.
	return get_sbi_assignment("Is_Enabled", "1").equals("1");
    }

    public boolean is_visible()
    {
	return get_sbi_assignment("Is_Visible", "1").equals("1");
    }

    public int get_connection_limit()
    {
	return calvovex_2.parse_int(get_sbi_assignment("Connection_Limit"), 0);
    }
}
