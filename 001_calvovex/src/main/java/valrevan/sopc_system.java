/*
 * Builds a system tree from a parsed source node, wrapping each MODULE child as a sopc_module and
 * copying every other child into a plain node. Modules flagged Delete_On_Load are dropped.
 * Modules, masters and slaves are indexed in a lazy cache, both by position and by name. The cache
 * is rebuilt on the first query after invalidate_cache. The add, rename and delete operations
 * change children and then invalidate the cache. Rename and delete also repair cross-references
 * that name the module: slave mastered-by records, custom-instruction slave entries in each CPU's
 * WIZARD_SCRIPT_ARGUMENTS, and CPU IRQ maps.
 */
package valrevan;

import java.util.Hashtable;
import java.util.Vector;

import jptf.jptf_2;

import zalmebex.sopc_class;

public class sopc_system extends jptf_2
{
    public sopc_system(jptf_2 parent, jptf_2 source)
    {
	// The name, data and section flag are copied straight into the inherited fields rather than
	// passed to a parent constructor.
	m_parent = parent;
	m_name = source.get_name();
	m_data = source.get_data();
	m_is_section = source.is_section();
	
	for(int i = 0; i < source.get_child_count(); i++)
	    {
		jptf_2 node = source.get_child(i);

		if(node.get_name().equals("MODULE"))
		    {
			// Never construct a module that wants to be deleted.
			if(!node.get_data_by_path("SYSTEM_BUILDER_INFO/Delete_On_Load").equals("1"))
			    {
				addElement(new sopc_module(this, node));
			    }
		    }
		else
		    {
			// Non-module children keep their name and data, and copy_ptf fills in the rest from
			// the source node.
			jptf_2 child = new jptf_2(this, node.get_name(), node.get_data());
			node.copy_ptf(child);
			addElement(child);
		    }
	    }

	/* Init other info that is derived from top-level. */
	update_nodes();
    }

    public void update_nodes()
    {
	// get_module_count triggers the first cache build, so this pass sees the modules created by
	// the constructor.
	int count = get_module_count();
	for(int i = 0; i < count; i++)
	    {
		sopc_module module = get_module_by_index(i);
		if(module != null)
		    {
			module.update_nodes();
		    }
	    }
    }

    /**************************
     * Module functions *
     **************************/

    boolean m_cached = false;
    /**
     * These counts, vectors and tables are filled together by update_cache and hold stale data
     * once m_cached is cleared. The count, index and name getters below call update_cache before
     * reading them.
     */
    int m_module_count = 0;
    int m_visible_module_count = 0;
    int m_master_count = 0;
    int m_visible_master_count = 0;
    /**
     * This value is recomputed by update_system_width at the end of each cache rebuild.
     */
    int m_system_width;

    Vector m_index_modules = new Vector();
    Vector m_index_masters = new Vector();
    /**
     * A later entry with an equal key replaces an earlier one, so duplicate names keep only the
     * last module, master or slave.
     */
    Hashtable m_name_modules = new Hashtable();
    Hashtable m_name_masters = new Hashtable();
    int m_slave_count = 0;
    Vector m_index_slaves = new Vector();
    Hashtable m_name_slaves = new Hashtable();
    
    public void invalidate_cache()
    {
	// This only clears the flag and leaves the rebuild to the next getter. Code that changes
	// children directly must call it, or the indexes keep returning the old lists.
	m_cached = false;
    }

    void update_cache()
    {
	if(!m_cached)
	    {
		// Everything is reset before recounting so that a rebuild does not append duplicates to
		// the old entries.
		m_module_count = 0;
		m_master_count = 0;
		m_visible_module_count = 0;
		m_visible_master_count = 0;
		m_slave_count = 0;
		m_index_modules.clear();
		m_index_masters.clear();
		m_name_masters.clear();
		m_name_modules.clear();
		m_index_slaves.clear();
		m_name_slaves.clear();
		
		for(int i = 0; i < get_child_count(); i++)
		    {
			jptf_2 element = get_child(i);
			if(element instanceof sopc_module)
			    {
				sopc_module module = (sopc_module)element;
				m_module_count++;
				m_index_modules.addElement(module);
				m_name_modules.put(module.get_data(), module);
				if(module.is_visible())
				    {
					m_visible_module_count++;
				    }

				// Check master registry
				if(module.get_master_count() > 0)
				    {
					for(int j = 0; j < module.get_master_count(); j++)
					    {
						sopc_master master = module.get_master_by_index(j);
						m_index_masters.addElement(master);
						// Each master is stored under both its user name and its full name, so
						// get_master_by_name accepts either form.
						m_name_masters.put(master.get_user_name(), master);
						m_name_masters.put(master.get_full_name(), master);
						m_master_count++;

						// A master counts as visible only when both it and its module are visible.
						if(module.is_visible() && master.is_visible())
						    {
							m_visible_master_count++;
						    }
					    }
				    }

				// Check slave registry
				if(module.get_slave_count() > 0)
				    {
					for(int j = 0; j < module.get_slave_count(); j++)
					    {
						sopc_slave slave = module.get_slave_by_index(j);
						m_index_slaves.addElement(slave);
						m_name_slaves.put(slave.get_user_name(), slave);
						m_slave_count++;
					    }
				    }
			    }
		    }
		// The flag is set before update_system_width runs, because that method calls
		// get_master_count, which calls update_cache. Setting it afterwards would recurse without
		// end.
		m_cached = true;

		/* These all must be updated after cache completes. */
		update_system_width();
	    }
    }
    
    public int get_module_count()
    {
	update_cache();
	return m_module_count;
    }

    public int get_visible_module_count()
    {
	update_cache();
	return m_visible_module_count;
    }

    public sopc_module get_module_by_index(int index)
    {
	update_cache();
	return (sopc_module) m_index_modules.get(index);
    }

    public sopc_module get_module_by_name(String name)
    {
	update_cache();
	return (sopc_module)m_name_modules.get(name);
    }

    public sopc_module get_any_module_by_name(String name)
    {
	// This scans the children directly instead of the name table, so it does not depend on the
	// cache state.
	for(int i = 0; i < get_child_count(); i++)
	    {
		jptf_2 element = get_child(i);

		if(element instanceof sopc_module)
		    {
			sopc_module module = (sopc_module)element;

			if(element.get_data().equals(name))
			    {
				return module;
			    }
		    }
	    }
	return null;
    }

    public int get_module_index(sopc_module to_find)
    {
	// This is a linear search using equals, and it returns -1 when the module is not in the
	// system.
	for(int i = 0; i < get_module_count(); i++)
	    {
		if(get_module_by_index(i).equals(to_find))
		    {
			return i;
		    }
	    }
	return -1;
    }

    public sopc_module add_module(sopc_class sopc_class, String name)
    {
	sopc_module module = new sopc_module(this, name);

	module.init_from_class(sopc_class);

	addElement(module);

	// Invalidating the cache makes the new module appear in the next count or index query.
	invalidate_cache();
	return module;
    }

    public void rename_module(sopc_module module,
			      String new_name, boolean update_connections)
    {
	if(update_connections)
	    {
		String old_name;
		
		// Last_Good_Name holds the name from before any renames
		// that skipped the connection update.
		jptf_2 last_good = module.get_child_by_path("Last_Good_Name");
		// When connections are updated, the old name is taken from Last_Good_Name if present, so
		// references still holding a name from before skipped updates are fixed. For example,
		// renaming a to b without updates stores a; renaming b to c with updates then rewrites
		// references to a into c.
		if(last_good != null)
		    {
			old_name = last_good.get_data();
			module.delete_ptf(last_good);
		    }
		else
		    {
			old_name = module.get_data();
		    }

		// Update all masters this module is connected to
		if(module.get_master_count() > 0)
		    {
			for(int i = 0; i < get_slave_count(); i++)
			    {
				sopc_slave slave = get_slave_by_index(i);

				// If this is a custom instruction master, rename the
				// corresponding slave record
				if(module.is_cpu() && 
				   slave.get_bus_type().equalsIgnoreCase("nios_custom_instruction") &&
				   slave.is_mastered_by(old_name, null))
				    {
					jptf_2 parent = slave.get_parent();
					String parent_data = parent.get_data();
					// The record's parent name is split at its first underscore. With old name
					// "cpu0" and new name "cpu1", "ci_cpu0" becomes "ci_cpu1". "my_ci_cpu0" has
					// the suffix "ci_cpu0", which does not match, so it is left unchanged.
					int delimiter = parent_data.indexOf('_');
					if(delimiter != -1)
					    {
						String suffix = parent_data.substring(delimiter + 1);
						if(suffix.equals(old_name))
						    {
							parent.set_data(parent_data.substring(0, delimiter+1) + new_name);
						    }
					    }
				    }

				slave.rename_master_module(old_name, new_name);
			    }
		    }

		// Custom instructions
		if(module.get_slave_count() > 0)
		    {
			// Each enabled CPU's wizard arguments ending in "_slave" hold "module/port" values.
			// Matching values keep their port, so "old/s1" becomes "new/s1".
			for(int i = 0; i < get_cpu_count(); i++)
			    {
				sopc_module cpu = get_cpu_by_index(i);

				jptf_2 wsa_node = cpu.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS");
				if(wsa_node == null)
				    {
					continue;
				    }

				for(int j = 0; j < wsa_node.size(); j++)
				    {
					if(wsa_node.get_child(j).get_name().endsWith("_slave"))
					    {
						String value = wsa_node.get_child(j).get_data();
						String module_name = sopc_port.get_module_name(value);
						String port_name = sopc_port.get_port_name(value);
						if(module_name.equals(old_name))
						    {
							wsa_node.get_child(j).set_data(new_name + "/" + port_name);
						    }
					    }
				    }
			    } // end for each cpu
		    } // end if custom instructions
	    } // end if update connections
	else
	    {
		// Only the first name before a run of non-updating renames is recorded, so later renames
		// do not overwrite it.
		if(module.get_child_by_path("Last_Good_Name") == null)
		    {
			module.add_child_data("Last_Good_Name", module.get_data());
		    }
	    }

	// The new name is applied last so that every comparison above still sees the old name.
	module.set_data(new_name);

	invalidate_cache();
	
    }

    public void delete_module(sopc_module module)
    {
	if(module.get_master_count() > 0)
	    {
		for(int i = 0; i < get_module_count(); i++)
		    {
			sopc_module target_module = get_module_by_index(i);

			for(int j = 0; j < target_module.get_slave_count(); j++)
			    {
				sopc_slave slave = target_module.get_slave_by_index(j);

				if(module.is_cpu() &&
				   slave.get_bus_type().equalsIgnoreCase("nios_custom_instruction") &&
				   slave.is_mastered_by(module.get_data(), null))
				    {
					// A custom-instruction slave mastered by a deleted CPU lives in a module named
					// prefix_<cpu>. That whole module is deleted, and its remaining slaves are
					// skipped by the break.
					String parent_data = target_module.get_data();
					int delimiter = parent_data.indexOf('_');
					if(delimiter != -1)
					    {
						String suffix = parent_data.substring(delimiter + 1);
						if(suffix.equals(module.get_data()))
						    {
							delete_ptf(target_module);
							break;
						    }
					    }
				    }

				slave.remove_mastered_by(module.get_data(),
							 null);
			    }
		    }
	    }

	// A non-CPU module's custom-instruction references are blanked to "", and IRQ entries naming
	// it are set to "N/C" in every enabled CPU.
	if(!module.is_cpu())
	    {
		// Check also for custom instruction slaves; this data is
		// stored in all cpu's so visit all.
		for(int i = 0; i < get_cpu_count(); i++)
		    {
			sopc_module cpu = get_cpu_by_index(i);
			jptf_2 wsa_node = cpu.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS");
			if(wsa_node != null)
			    {
				for(int j = 0; j < wsa_node.size(); j++)
				    {
					if(wsa_node.get_child(j).get_name().endsWith("_slave"))
					    {
						String value = wsa_node.get_child(j).get_data();
						String module_name = sopc_port.get_module_name(value);
						String port_name = sopc_port.get_port_name(value);
						if(module_name.equals(module.get_data()))
						    {
							wsa_node.get_child(j).set_data("");
						    }
					    }
				    }
			    } // end if WSA exists

			/* Disconnect IRQs that point at the deleted module. */
			jptf_2 irq_map_node =
			    cpu.get_child_by_path("MASTER Stripe_PLD_Master/" +
						  "SYSTEM_BUILDER_INFO/" +
						  "IRQ_MAP");
			if(irq_map_node != null)
			    {
				for(int j = 0; j < irq_map_node.size(); j++)
				    {
					jptf_2 node = irq_map_node.get_child(j);
					String slave_name = node.get_data();
					// "N/C" marks an IRQ line that is already unconnected, so such entries are
					// skipped.
					if(!slave_name.equals("N/C"))
					    {
						String module_name = sopc_port.get_module_name(slave_name);
						if(module_name.equals(module.get_data()))
						    {
							node.set_data("N/C");
						    }
					    }
				    }
			    }
		    }
	    }

	delete_ptf(module);

	// Invalidating the cache is needed because delete_ptf removes a child that the cached indexes
	// still hold.
	invalidate_cache();
    }

    /**************************
     * Master functions *
     **************************/

    public int get_master_count()
    {
	update_cache();
	return m_master_count;
    }

    public int get_visible_master_count()
    {
	update_cache();
	return m_visible_master_count;
    }

    public sopc_master get_master_by_index(int index)
    {
	update_cache();
	return (sopc_master)m_index_masters.get(index);
    }

    public sopc_master get_master_by_name(String name)
    {
	update_cache();
	return (sopc_master)m_name_masters.get(name);
    }

    /**************************
     * Slave functions *
     **************************/
    public int get_slave_count()
    {
	update_cache();
	return m_slave_count;
    }
    
    public sopc_slave get_slave_by_index(int index)
    {
	update_cache();
	return (sopc_slave)m_index_slaves.get(index);
    }

    /**************************
     * CPU functions *
     **************************/
    public int get_cpu_count()
    {
	int count = 0;
	for(int i = 0; i < get_module_count(); i++)
	    {
		sopc_module module = get_module_by_index(i);
		// Only enabled CPUs are counted, which is the same filter get_cpu_by_index uses, so the
		// two stay consistent.
		if(module.is_cpu() && module.is_enabled())
		    {
			count ++;
		    }
	    }
	return count;
    }

    public sopc_module get_cpu_by_index(int index)
    {
	for(int i = 0; i < get_module_count(); i++)
	    {
		sopc_module module = get_module_by_index(i);
		if(module.is_cpu() && module.is_enabled())
		    {
			// The index counts down once per enabled CPU. Index 1 returns the second enabled CPU,
			// a negative index returns the first, and an index past the end yields null.
			if(index <= 0)
			    {
				return module;
			    }
			index --;
		    }
	    }
	return null;
    }

    /**************************
     * Other functions *
     **************************/
    public boolean is_multi_master()
    {
	for(int i = 0; i < get_master_count(); i++)
	    {
		sopc_master master1 = get_master_by_index(i);
 		sopc_module module1 = (sopc_module)master1.get_parent();
		for(int j = i + 1; j < get_master_count(); j++)
		    {
			sopc_master master2 = get_master_by_index(j);
			sopc_module module2 = (sopc_module)master2.get_parent();
			
			// True as soon as two masters on different modules share a bus type, ignoring case.
			// Several masters on one module do not make the system multi-master.
			if(master1.get_bus_type().equalsIgnoreCase(master2.get_bus_type()) &&
			   module1 != module2)
			    {
				return true;
			    }
		    }
	    }
	
	return false;
    }

    public int get_system_width()
    {
	update_cache();
	return m_system_width;
    }

    public int update_system_width()
    {
	// 16 is the floor for the width. With master widths 8 and 32 the result is 32; with only 8 it
	// stays 16.
	int ret_value = 16;

	for(int i = 0; i < get_master_count(); i++)
	    {
		sopc_master master = get_master_by_index(i);
		
		// Starting from the current maximum means an unparsable Data_Width leaves the result
		// unchanged instead of failing.
		int width = ret_value;
		try
		    {
			width = Integer.parseInt(master.get_sbi_assignment("Data_Width", "16"));
		    }
		catch(NumberFormatException e)
		    {
		    }
		
		if(width > ret_value)
		    {
			ret_value = width;
		    }
	    }

	m_system_width = ret_value;

	return ret_value;

    }

    /* Parse a wizard script argument, returning the empty string if not found. */
    public String get_wsa_assignment(String parameter)
    {
	return get_wsa_assignment(parameter, "");
    }

    /* Parse a wizard script argument, returning the default value if not found. */
    public String get_wsa_assignment(String parameter, String default_value)
    {
	// This follows the same pattern as the port settings: a missing child under
	// WIZARD_SCRIPT_ARGUMENTS returns the given default.
	jptf_2 node = get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/" + parameter);
	if(node != null)
	    {
		return node.get_data();
	    }
	else
	    {
		return default_value;
	    }
    }

    public void set_wsa_assignment(String parameter, String value)
    {
	add_child_data("WIZARD_SCRIPT_ARGUMENTS/" + parameter, value);
    }


}
