/*
 * Shows each module's or port's bus type in the module table and sorts modules by it. A collapsed
 * module shows a single type only when all its ports agree, ignoring case. A collapsed bridge
 * instead shows a "slave | master" pair built by assemble_bridge_name. Expanded modules show
 * nothing, and their port rows show their own types. sort_rows reorders the system's modules in
 * place and refreshes the table.
 */
package valvovio;

import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui_table_column;

public class sopc_bustype_column extends sopc_ui_table_column
{
	public sopc_module_table m_sopc_table;

	public sopc_bustype_column(String p_name, sopc_module_table p_sopc_table)
	{
		super(p_name);

		m_sopc_table = p_sopc_table;
	}

	public Object get_cell_data(Object p_row_object)
	{
		if (p_row_object instanceof sopc_module)
		{
			sopc_module v_module = (sopc_module) p_row_object;
			return get_bustype_string(v_module, v_module.is_collapsed());
		}
		else
			if (p_row_object instanceof sopc_port)
			{
				return ((sopc_port) p_row_object).get_bus_type();
			}
		return null;
	}

	/**
	 * With ports "avalon" and "Avalon" the result is "avalon"; with "avalon" and "tristate", or
	 * with p_collapsed false on a module that is not a bridge, it is null.
	 */
	public String get_bustype_string(sopc_module p_module, boolean p_collapsed)
	{
		String v_bustype = null;
		if (p_module.is_bridge()  &&  p_collapsed)
			v_bustype = assemble_bridge_name(p_module);
		else
			if (p_module.get_port_count() > 0  &&  p_collapsed)
			{
				v_bustype = p_module.get_port_by_index(0).get_bus_type();
				for (int v_sort = 1; v_sort < p_module.get_port_count(); v_sort++)
				{
					if (!v_bustype.equalsIgnoreCase(p_module.get_port_by_index(v_sort).get_bus_type()))
						return null;
				}
			}
		return v_bustype;
	}

	/**
	 * Builds the bus type string for a bridge module.
	 * The returned string takes the form <slave bus type> | <master bus type>
	 */
	protected String assemble_bridge_name(sopc_module p_module)
	{
		// Stays empty when no slave is a bridge element; if the "Bridges_To" master is not found,
		// only the slave's type is returned.
		String v_name = "";

		/**
		 * Take the bus type of the first bridge slave and append the bus type of the master it bridges to
		 */
		for (int v_sort = 0; v_sort < p_module.get_slave_count(); v_sort++)
		{
			sopc_slave v_slave = p_module.get_slave_by_index(v_sort);
			if (v_slave.is_bridge_element())
			{
				v_name = v_slave.get_bus_type();
				sopc_master v_master = p_module.get_master_by_name(v_slave.get_sbi_assignment
																			  ("Bridges_To"));
				if (v_master != null)
					v_name += " | " + v_master.get_bus_type();
				break;
			}
		}
		return v_name;
	}

	public void sort_rows(sopc_system p_system, boolean v_ascend)
	{
		int v_module_count;
		v_module_count = p_system.get_module_count();

		int v_count = v_module_count;
		while (--v_count >= 0)
			for (int v_sort = 0; v_sort < v_count; v_sort++)
			{
				sopc_module v_module_1 = p_system.get_module_by_index(v_sort);
				sopc_module v_module_2 = p_system.get_module_by_index(v_sort + 1);
				String v_type1, v_type2;
				// Unlike the cell, the sort key ignores collapsed state and port agreement.
				// Bridges use their bridge name, other modules their first port's type, and
				// port-less modules "", so they come first ascending and last descending.
				if (v_module_1.is_bridge())
					v_type1 = assemble_bridge_name(v_module_1);
				else
					v_type1 = v_module_1.get_port_count() > 0 ? v_module_1.get_port_by_index(0).get_bus_type() : "";
				if (v_module_2.is_bridge())
					v_type2 = assemble_bridge_name(v_module_2);
				else
					v_type2 = v_module_2.get_port_count() > 0 ? v_module_2.get_port_by_index(0).get_bus_type() : "";

				// Read before removal, so module 1 is reinserted just after module 2, swapping the
				// pair.
				int v_index = p_system.indexOf(v_module_2);
				if (v_ascend)
				{
					// compareTo is case-sensitive, so "Z" sorts before "a", unlike the case-blind
					// match in get_bustype_string.
					if (v_type1.compareTo(v_type2) > 0)
					{
						p_system.removeElement(v_module_1);
						p_system.insertElementAt(v_module_1, v_index);
						p_system.invalidate_cache();
					}
				}
				else
				{

					if (v_type2.compareTo(v_type1) > 0)
					{
						p_system.removeElement(v_module_1);
						p_system.insertElementAt(v_module_1, v_index);
						p_system.invalidate_cache();
					}
				}
			}
		m_sopc_table.update_table();
	}

	/**
	 * Get the tooltip for a particular row.
	 */
	public String get_tooltip(Object p_row_object)
	{
		return m_sopc_table.get_row_summary_string(p_row_object);
	}
}
