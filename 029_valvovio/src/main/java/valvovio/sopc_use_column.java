/*
 * Provides the Use checkbox column of a module table, showing each module's enabled state. Editing
 * a checkbox sets the module's state. For a CPU, it also sets the enabled state of every
 * custom-instruction slave's parent module that this CPU masters. It then invalidates the system
 * cache and notifies the wizard. sort_rows bubble-sorts the system's modules by their enabled
 * flag.
 */
package valvovio;

import valrevan.sopc_module;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui_table_column;

public class sopc_use_column extends sopc_ui_table_column 
{
	public sopc_module_table m_sopc_table;

	public sopc_use_column(String name, sopc_module_table sopc_table)
	{
		super(name);
		this.m_sopc_table = sopc_table;
	}
	
	sopc_system get_system_ptf ()
	{
		return m_sopc_table.m_wizard.m_ptf_system;
	}
	
	
	public Object get_cell_data(Object row)
	{
		if (row instanceof sopc_module)
		{
			sopc_module sopc_module= (sopc_module) row;
		
			boolean is_enabled = sopc_module.is_enabled();
			return new Boolean(is_enabled);
        }
        return null;
    }
    
    
	public void set_cell_data(Object value, Object row)
	{
		if (! (row instanceof sopc_module)) return;
		sopc_module sopc_module = (sopc_module) row;

		if (value instanceof Boolean)
		{
			boolean is_enabled_new = ((Boolean)value).booleanValue();
			sopc_module.set_enabled(is_enabled_new);
			// This must follow set_enabled, because the propagation reads the CPU's new state.
			update_enable_for_ci_slaves(sopc_module);
			sopc_system system= get_system_ptf();
			system.invalidate_cache();
			m_sopc_table.m_wizard.system_change_notification();
		}
    }
    
    /** If this module is the cpu then we need to enable or disable all custom
     *  instruction slaves that point to this cpu, to match the cpu.
     */
    
	public void update_enable_for_ci_slaves(sopc_module cpu)
	{
		// Non-CPU modules change only themselves.
		if (! cpu.is_cpu() ) return;
		sopc_system system = get_system_ptf();
		
		String cpu_name= cpu.get_data();
		boolean is_enabled = cpu.is_enabled();
		
		for (int index = 0; index<system.get_slave_count (); index++)
		{
			sopc_slave slave = system.get_slave_by_index(index);
			// Bus types are compared ignoring case.
			if (slave.get_bus_type().equalsIgnoreCase ("nios_custom_instruction"))
			{
				if (slave.is_mastered_by(cpu_name,null))
				{
					slave.get_parent_module().set_enabled(is_enabled);
				}
			}	
		}
	}
	

	public boolean is_cell_editable(Object row)
	{
		if (row instanceof sopc_module)
		{
			return true;
		}
		return false;
	}
		
	
	public void sort_rows(sopc_system system, boolean ascending)
	{

		int row_count = system.get_module_count();
		// Each pass moves the last out-of-order module to position loop_index; the inner loop
		// stops one short so index + 1 stays in range.
		for (int loop_index= row_count; --loop_index>=0;)
		{
			for (int index=0; index<loop_index; index++)
			{
				sopc_module module1 = system.get_module_by_index (index);
				sopc_module module2 = system.get_module_by_index (index + 1);
 				
				int v1 = module1.is_enabled() ? 1 : 0;
				int v2 = module2.is_enabled() ? 1 : 0;
				
				// index2 is taken before module1 is removed, so the insert puts module1 just after
				// module2, which swaps the two neighbours.
				int index2 = system.indexOf(module2);

				if (ascending)
				{
					// Ascending order swaps an enabled module that comes before a disabled one, so
					// disabled modules end up first; descending puts enabled modules first.
					if (v1 > v2)
					{
						system.removeElement(module1);
						system.insertElementAt(module1, index2);
	          			system.invalidate_cache();
					}
				}
				else
				{
					if (v2 > v1)
					{
						system.removeElement(module1);
						system.insertElementAt(module1, index2);
	          			system.invalidate_cache();
					}
				}
 			}
		}

		m_sopc_table.update_table();
	}

}
