/*
 * Fills the description column. Module rows show their class description, or "(NOT INSTALLED)"
 * when the module has no class. Master rows show "Master port", and all other rows, taken as
 * slaves, show "Interrupt" or "Slave port". getIcon adds the class icon when the class allows it,
 * and sort_rows bubble-sorts the system's modules by description before refreshing the table.
 */
package valvovio;

import zalmebex.sopc_class;

import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui_table_column;

/**
 * This class is the column of the module table which displays the description string of the module
 */

public class sopc_desc_column extends sopc_ui_table_column
{
	public sopc_module_table m_sopc_table;

	public sopc_desc_column(String p_name, sopc_module_table p_sopc_table)
	{
		super(p_name);

		m_sopc_table = p_sopc_table;
	}

	/**
	 * Display the class description for a module, or the kind of port otherwise
	 */
	public Object get_cell_data(Object p_row_object)
	{
		if (p_row_object instanceof sopc_module)
		{
			sopc_module v_module = (sopc_module) p_row_object;
			sopc_class v_class = v_module.get_sopc_class();
			if (v_class != null)
				return v_class.get_desc();
			return "(NOT INSTALLED)";
		}
		else
			if (p_row_object instanceof sopc_master)
				return "Master port";
			else
			{
				// Any row that is neither a module nor a master is cast to a slave, so other row
				// types fail here.
				sopc_slave v_slave = (sopc_slave) p_row_object;
				if (v_slave.is_irq_only())
					return "Interrupt";
				else
					return "Slave port";
			}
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
				String v_desc1, v_desc2;
				// A module without a class sorts as "", ahead of all others ascending, even though
				// its cell reads "(NOT INSTALLED)".
				v_desc1 = v_desc2 = "";
				sopc_class v_class1 = v_module_1.get_sopc_class(), v_class2 =
							 v_module_2.get_sopc_class();
				if (v_class1 != null)
					v_desc1 = v_class1.get_desc();
				if (v_class2 != null)
					v_desc2 = v_class2.get_desc();

				// Read before removal so module 1 lands right after module 2, swapping the pair.
				int v_index = p_system.indexOf(v_module_2);
				if (v_ascend)
				{
					// Only a strict, case-sensitive greater swaps, so modules with equal
					// descriptions keep their order.
					if (v_desc1.compareTo(v_desc2) > 0)
					{
						p_system.removeElement(v_module_1);
						p_system.insertElementAt(v_module_1, v_index);
						p_system.invalidate_cache();
					}
				}
				else
				{

					if (v_desc2.compareTo(v_desc1) > 0)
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

	public javax.swing.ImageIcon getIcon(Object p_data, Object p_row_object)
	{
		if (p_row_object instanceof sopc_module)
		{
			sopc_module v_module = (sopc_module) p_row_object;
			sopc_class v_class = v_module.get_sopc_class();
			// Port rows and modules without a class get no icon.
			if (v_class != null && v_class.is_update_visible())
				return v_class.get_class_icon();
		}
		return null;
	}
}
