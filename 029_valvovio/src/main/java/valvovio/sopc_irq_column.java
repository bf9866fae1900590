/*
 * Shows and edits the IRQ number a slave is assigned for one master, named when the column is
 * built. The master is looked up by that name on every call, so the column tracks the current
 * system. A missing or disabled master makes the column read-only and draws its cells in light
 * gray. Rows resolve as in the address columns: a module stands in for its slave only when
 * collapsed with exactly one slave. Edits are stored on the slave for this master and recorded as
 * a "set_irq" builder event tagged with the master.
 */
package valvovio;

import java.awt.Color;

import jptf.jptf_2;

import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui;
import calvovex.sopc_ui_table_column;

public class sopc_irq_column extends sopc_ui_table_column
{
	public sopc_module_table m_sopc_table;
	/**
	 * Name of the master this column reports; reads, writes and sorting all use it.
	 */
	protected String m_master_name;

	public sopc_irq_column(String p_name, sopc_module_table p_sopc_table, String p_master_name)
	{
		super(p_name);

		m_sopc_table = p_sopc_table;
		m_master_name = p_master_name;
	}

	/**
	 * Returns null when no master of that name exists in the system.
	 */
	protected sopc_master get_master()
	{
		return m_sopc_table.m_wizard.m_ptf_system.get_master_by_name(m_master_name);
	}

	public Object get_cell_data(Object p_row_object)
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
			// Slaves without interrupts show null, which use_hatch_icon hatches.
			if (v_slave.has_interrupts())
				return v_slave.get_irq_assignment(m_master_name);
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
			// p_data must be a String; the trimmed text is both stored and recorded.
			String v_irq = ((String) p_data).trim();
			v_slave.set_irq_assignment_for_master(v_irq, m_master_name);

			jptf_2 v_data = m_sopc_table.m_wizard.record_builder_event("set_irq", v_slave.get_parent().get_data(),
			v_slave.get_data(), v_irq);
			// The recorder may return null, in which case no master child is added.
			if (v_data != null)
				v_data.add_child_data("master", get_master().get_data());
		}
	}

	public boolean is_cell_editable(Object p_row_object)
	{
		sopc_master v_master = get_master();
		if (v_master != null  &&  v_master.get_parent_module().is_enabled())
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
				if (v_slave.has_interrupts())
				{
					// Editable only when the master is present and enabled, the row resolves to a
					// slave with interrupts, and that slave is ultimately mastered by this master.
					return v_slave.is_ultimately_mastered_by(v_master, true);
				}
			}
			return false;
		}
		else
			return false;
	}

	public java.awt.Font getFont(
		javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, Object p_row_object)
	{
		// Bold for every non-hatched cell; editability is already folded into use_hatch_icon.
		if (!use_hatch_icon(value, p_row_object))
			return sopc_ui.m_font_prop_bold;
		else
			return table.getFont();
	}

	public java.awt.Color getForeground(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus,
																	Object p_row_object)
	{
		sopc_master v_master = get_master();
		if (v_master != null  &&  v_master.get_parent_module().is_enabled())
			return super.getForeground(table, value, isSelected, hasFocus, p_row_object);
		else
			return Color.lightGray;
	}

	/**
	 * With a missing or disabled master, a non-null cell is not hatched even though it is
	 * read-only; the gray foreground marks it instead.
	 */
	public boolean use_hatch_icon(Object p_data, Object p_row_object)
	{
		if (p_data == null)
			return true;
		sopc_master v_master = get_master();
		if (v_master != null  &&  v_master.get_parent_module().is_enabled())
		{
			if (!is_cell_editable(p_row_object))
				return true;
			else
				return false;
		}
		else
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
				int v_irq1, v_irq2;
				v_irq1 = v_irq2 = -1;
				// Slave-less modules keep -1. Ascending turns -1 into 100000, so unassigned
				// modules follow any IRQ below that; descending leaves -1 lowest, so they also
				// come last.
				if (v_module_1.get_slave_count() > 0)
					v_irq1 = v_module_1.get_slave_by_index(0).get_irq_assignment_int(m_master_name);
				if (v_module_2.get_slave_count() > 0)
					v_irq2 = v_module_2.get_slave_by_index(0).get_irq_assignment_int(m_master_name);

				// Read before removal so module 1 is reinserted just after module 2, swapping the
				// pair.
				int v_index = p_system.indexOf(v_module_2);
				if (v_ascend)
				{
					if (v_irq1 == -1)
						v_irq1 = 100000;
					if (v_irq2 == -1)
						v_irq2 = 100000;

					if (v_irq1 > v_irq2)
					{
						p_system.removeElement(v_module_1);
						p_system.insertElementAt(v_module_1, v_index);
						p_system.invalidate_cache();
					}
				}
				else
					if (v_irq2 > v_irq1)
					{
						p_system.removeElement(v_module_1);
						p_system.insertElementAt(v_module_1, v_index);
						p_system.invalidate_cache();
					}
			}
		m_sopc_table.update_table();
	}
}
