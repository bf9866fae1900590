/*
 * Presents and edits the base address of slave ports in a module table column. A module row stands
 * in for its slave only when it is collapsed and has exactly one slave. get_cell_data,
 * set_cell_data, is_cell_editable and getIcon all pick the slave by that same rule, so an expanded
 * or multi-slave module shows nothing and its address appears on its slave rows. An edit stores
 * the trimmed text on the slave and records a "set_base_address" builder event. sort_rows reorders
 * the system's modules in place, then refreshes the table.
 */
package valvovio;

import javax.swing.ImageIcon;

import valrevan.sopc_module;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui;
import calvovex.sopc_ui_table_column;
import calvovex.calvovex_2;

public class sopc_base_column extends sopc_ui_table_column
{
	/**
	 * Owning table; its wizard supplies the system and the builder event recorder.
	 */
	public sopc_module_table m_sopc_table;

	public sopc_base_column(String p_name, sopc_module_table p_sopc_table)
	{
		super(p_name);

		m_sopc_table = p_sopc_table;
	}

	public sopc_system get_system_ptf()
	{
		return m_sopc_table.m_wizard.m_ptf_system;
	}

	/**
	 * Returns null for rows with no usable slave or no base address, which use_hatch_icon then
	 * treats as a hatched cell.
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
					return v_slave.get_base_address();
			}
		}
		else
			if (p_row_object instanceof sopc_slave)
			{
				sopc_slave v_slave = (sopc_slave) p_row_object;
				if (v_slave.has_base_address())
					return v_slave.get_base_address();
			}
		return null;
	}

	public void set_cell_data(Object p_data, Object p_row_object)
	{
		sopc_slave v_slave = null;
		if (p_row_object instanceof sopc_module)
		{
			sopc_module v_module = (sopc_module) p_row_object;
			if (v_module.get_slave_count() == 1  &&  v_module.is_collapsed())
				v_slave = v_module.get_slave_by_index(0);
		}
		else
			if (p_row_object instanceof sopc_slave)
				v_slave = (sopc_slave) p_row_object;
		if (v_slave != null)
		{
			// p_data must be a String: it is cast and trimmed, and that same trimmed value is both
			// stored and recorded in the event.
			String v_base = ((String) p_data).trim();
			v_slave.set_base_address(v_base);

			m_sopc_table.m_wizard.record_builder_event("set_base_address", v_slave.get_parent().get_data(),
																	  v_slave.get_data(), v_base);
		}
	}

	public boolean is_cell_editable(Object p_row_object)
	{
		if (p_row_object instanceof sopc_module)
		{
			sopc_module v_module = (sopc_module) p_row_object;
			if (v_module.get_slave_count() == 1  &&  v_module.is_collapsed())
			{
				sopc_slave v_slave = v_module.get_slave_by_index(0);
				// A slave is editable only while its base is editable and not locked.
				return v_slave.is_base_editable() && !v_slave.is_base_locked();
			}
		}
		else
			if (p_row_object instanceof sopc_slave)
			{
				sopc_slave v_slave = (sopc_slave) p_row_object;
				return v_slave.is_base_editable() && !v_slave.is_base_locked();
			}
		return false;
	}

	public java.awt.Font getFont(
		javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, Object p_row_object)
	{
		// Bold marks cells the user can change; a hatched cell keeps the table font even if it is
		// editable.
		if (!use_hatch_icon(value, p_row_object)  &&  is_cell_editable(p_row_object))
			return sopc_ui.m_font_prop_bold;
		else
			return table.getFont();
	}

	public boolean use_hatch_icon(Object p_data, Object p_row_object)
	{
		if (p_data == null)
			return true;

		if (p_data.equals(""))
			return true;

		return false;
	}

	/**
	 * Compute how the icon at the start of the cell should appear.
	 * If either no icon or the hatched icon should appear, the two methods use_hatch_icon() and
	 * getIcon() should return the corresponding values.
	 * Compute the appropriate icon to display based on the status of the row object
	 */
	public ImageIcon getIcon(Object p_data, Object p_row_object)
	{
		// m_icon is the inherited hatch icon; a locked slave gets the lock icon instead, and every
		// other cell gets no icon.
		if (use_hatch_icon(p_data, p_row_object))
			return m_icon;

		if (p_row_object instanceof sopc_slave)
		{
			if (((sopc_slave) p_row_object).is_base_locked())
				return calvovex_2.get_icon("lock.gif");
		}
		else
			if (p_row_object instanceof sopc_module)
			{
				sopc_module v_module = (sopc_module) p_row_object;
				if (v_module.is_collapsed()  &&  v_module.get_slave_count() == 1)
				{
					sopc_slave v_slave = v_module.get_slave_by_index(0);
					if (v_slave.is_base_locked())
						return calvovex_2.get_icon("lock.gif");
				}
			}
		return null;
	}

	/**
	 * Bubble sort keyed on the first slave's numeric base address, whatever the module's collapsed
	 * state; modules with no slave keep -1. Only a strict greater swaps, so equal keys keep their
	 * order.
	 */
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
				long v_base1, v_base2;
				v_base1 = v_base2 = -1;
				if (v_module_1.get_slave_count() > 0)
					v_base1 = v_module_1.get_slave_by_index(0).get_base_address_value();
				if (v_module_2.get_slave_count() > 0)
					v_base2 = v_module_2.get_slave_by_index(0).get_base_address_value();

				// Read before removal: once module 1 is removed, module 2 shifts down to v_sort,
				// and inserting at its old index puts module 1 right after it, swapping the pair.
				int v_index = p_system.indexOf(v_module_2);
				if (v_ascend)
				{
					// Ascending, -1 becomes 2^32, so slave-less modules sink below any address
					// under 2^32; descending, -1 stays lowest, so they also go last. Example
					// ascending: 0x800, 0x0, none becomes 0x0, 0x800, none.
					if (v_base1 == -1)
						v_base1 = (long) java.lang.Math.pow(2, 32);
					if (v_base2 == -1)
						v_base2 = (long) java.lang.Math.pow(2, 32);

					if (v_base1 > v_base2)
					{
						p_system.removeElement(v_module_1);
						p_system.insertElementAt(v_module_1, v_index);
						// Called after every move, before the next pair is read by index.
						p_system.invalidate_cache();
					}
				}
				else
				{

					if (v_base2 > v_base1)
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
