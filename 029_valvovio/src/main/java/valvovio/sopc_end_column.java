/*
 * Shows the end address of a slave's range, using the same row rule as the base column: a module
 * row speaks for its slave only when it is collapsed with exactly one slave. Null or empty cells
 * are hatched. sort_rows reorders the system's modules by the first slave's computed end address
 * and refreshes the table.
 */
package valvovio;

import valrevan.sopc_module;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui_table_column;

/**
 * This class is the column of the module table which displays the end address of an assigned connection
 * For example: given assignment 0x30 to 0xFF, 0xFF is the end address
 */
public class sopc_end_column extends sopc_ui_table_column
{
	public sopc_module_table m_sopc_table;

	public sopc_end_column(String p_name, sopc_module_table p_sopc_table)
	{
		super(p_name);

		m_sopc_table = p_sopc_table;
	}

	public sopc_system get_system_ptf()
	{
		return m_sopc_table.m_wizard.m_ptf_system;
	}

	/**
	 * Only slaves with a base address show an end address; every other row returns null and is
	 * hatched.
	 */
	public Object get_cell_data(Object p_row_object)
	{
		if (p_row_object instanceof sopc_module)
		{
			sopc_module v_module = (sopc_module) p_row_object;
			if (v_module.get_slave_count() == 1  &&  v_module.is_collapsed())
			{
				sopc_slave v_slave = v_module.get_slave_by_index(0);
				if (v_slave.has_base_address())
					return v_slave.get_end_address();
			}
		}
		else
			if (p_row_object instanceof sopc_slave)
			{
				sopc_slave v_slave = (sopc_slave) p_row_object;
				if (v_slave.has_base_address())
					return v_slave.get_end_address();
			}
		return null;
	}

	public boolean use_hatch_icon(Object p_data, Object p_row_object)
	{
		if (p_data == null)
			return true;

		if (p_data.equals(""))
			return true;

		return false;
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
				// The key is the numeric compute_end_address of the first slave, not the displayed
				// value, and it is used whatever the collapsed state.
				long v_end1, v_end2;
				v_end1 = v_end2 = -1;
				if (v_module_1.get_slave_count() > 0)
					v_end1 = v_module_1.get_slave_by_index(0).compute_end_address();
				if (v_module_2.get_slave_count() > 0)
					v_end2 = v_module_2.get_slave_by_index(0).compute_end_address();

				// Read before removal so module 1 is reinserted just after module 2, swapping the
				// pair.
				int v_index = p_system.indexOf(v_module_2);
				if (v_ascend)
				{
					// Ascending, a slave-less module's -1 becomes 2^32, so it goes after any end
					// below 2^32; descending, -1 stays smallest, so it also goes last.
					if (v_end1 == -1)
						v_end1 = (long) java.lang.Math.pow(2, 32);
					if (v_end2 == -1)
						v_end2 = (long) java.lang.Math.pow(2, 32);

					if (v_end1 > v_end2)
					{
						p_system.removeElement(v_module_1);
						p_system.insertElementAt(v_module_1, v_index);
						p_system.invalidate_cache();
					}
				}
				else
				{

					if (v_end2 > v_end1)
					{
						p_system.removeElement(v_module_1);
						p_system.insertElementAt(v_module_1, v_index);
						p_system.invalidate_cache();
					}
				}
			}
		m_sopc_table.update_table();
	}
}
