/*
 * Draws one patch-panel column for a single master, found in the system by the column's own name.
 * For each slave row the column shows that master's arbitration value. Editing a cell connects the
 * master to the slave and records a "connect" builder event. Icons, colours, font, border and
 * tooltip are all derived from the table's connection-type string for the cell, from whether the
 * master already masters the slave, and from whether the modules involved are enabled. Whether the
 * table is in master-priority view decides between showing values and showing icons.
 */
package valvovio;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.Border;

import jptf.jptf_2;

import valrevan.sopc_master;
import valrevan.sopc_master_by;
import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui;
import calvovex.sopc_ui_table_column;
import calvovex.calvovex_2;

class sopc_master_column extends sopc_ui_table_column
{
public sopc_module_table m_sopc_table;



public  sopc_master_column  (String name, sopc_module_table sopc_table)
{
	super(name);
	m_sopc_table = sopc_table;
}


public sopc_system  get_system_ptf()
{
	return m_sopc_table.m_wizard.m_ptf_system;
}


//	===================================================================
// 	PRIVATE String  sopc_master_column.get_connection_type()
//	===================================================================
private String  get_connection_type (Object obj)
{
int col_index;
int row_index;

	col_index = m_sopc_table.get_col_index (this);
	row_index = m_sopc_table.get_row_index (obj);
	// The table's connection lookup is called with one less than this column's position.
	return m_sopc_table.get_connection_type(col_index-1, row_index);
}




//	===================================================================
// 	PRIVATE sopc_master  sopc_master_column.get_column_master()
//	===================================================================
private sopc_master get_column_master ()
{
	sopc_system sopc_system_obj = get_system_ptf();
	if (sopc_system_obj == null)
		return null;

	// Returns null when no master has a name equal to the column's name.
	return sopc_system_obj.get_master_by_name(m_name);
}



//	===================================================================
// 	PUBLIC sopc_master_column.get_cell_data()
//	===================================================================
public Object get_cell_data (Object obj)
{
sopc_master sopc_master_obj;

	// A null slave means the row has no single slave port. Returning null for it makes
	// use_hatch_icon draw a hatch.
	sopc_slave sopc_slave_obj = m_sopc_table.get_row_slave (obj);
	if (sopc_slave_obj != null)
	{
		sopc_master_obj = get_column_master();
		if (sopc_slave_obj.is_mastered_by(sopc_master_obj))
		{
			String result = sopc_slave_obj.get_arbitration_value(sopc_master_obj);
			// An existing connection with an empty arbitration value shows "-". That keeps it
			// distinct from the "" returned for slaves the master does not drive.
			if (result.equals(""))
				result = "-";
			return result;
		}
		else
			return "";
	}
	else
		return null;
}


//	===================================================================
// 	PUBLIC sopc_master_column.set_cell_data()
//	===================================================================
public void set_cell_data (Object new_data, Object obj)
{
sopc_slave sopc_slave_obj = null;
sopc_master sopc_master_obj;
jptf_2 event_obj;
String new_data_str;

	if (obj instanceof sopc_module)
	{
		sopc_module sopc_module_obj = (sopc_module)obj;
		// A collapsed module with exactly one slave port edits that port, so the collapsed row
		// behaves like the slave row.
		if (sopc_module_obj.get_slave_count() == 1 && sopc_module_obj.is_collapsed())
			sopc_slave_obj = sopc_module_obj.get_slave_by_index(0);
	}
	else if (obj instanceof sopc_slave)
		sopc_slave_obj = (sopc_slave)obj;

	if (sopc_slave_obj != null)
	{
		sopc_master_obj = get_column_master();
		event_obj = null;

		new_data_str = ((String)new_data).trim();
		// Blank or whitespace-only input connects with value "0".
		if (new_data_str.equals(""))
			new_data_str = "0";
		sopc_slave_obj.connect_master (sopc_master_obj, new_data_str);
		event_obj = m_sopc_table.m_wizard.record_builder_event("connect", sopc_slave_obj.get_parent().get_data(), sopc_slave_obj.get_data(), new_data_str);
		// record_builder_event may return null, in which case no master name is attached.
		if (event_obj != null)
			event_obj.add_child_data ("master",sopc_master_obj.get_full_name());
	}
}




//	===================================================================
// 	PUBLIC boolean  sopc_master_column.is_cell_editable()
//	===================================================================
public boolean is_cell_editable (Object obj)
{
sopc_master sopc_master_obj;

	sopc_master_obj = get_column_master();
	sopc_slave sopc_slave_obj = m_sopc_table.get_row_slave (obj);
	// A slave that must connect to this master cannot be edited, whatever its connection type
	// says.
	if (sopc_master_obj != null && sopc_slave_obj != null)
		if (sopc_slave_obj.must_connect_to(sopc_master_obj))
			return false;
	// Only connection types starting with "MS" are editable.
	return get_connection_type(obj).startsWith("MS");
}




public ImageIcon getIcon (Object value, Object obj)
{
ImageIcon image = null;
String plain_connection_type;
String imageName = "";

	// The icon file name is built from the connection type. For a type of exactly "MS" where this
	// master already masters the slave and connections are not being edited, the name is "MS" +
	// "1" + "A", giving "patch_panel/MS1A.gif".
	plain_connection_type = get_connection_type(obj).trim();
	imageName = plain_connection_type;

	if (plain_connection_type.startsWith("MS"))
	{
		// In priority view, "MS" cells show their value as text, so they get no icon.
		if (m_sopc_table.m_view_master_priorities == true)
			return null;
		sopc_slave sopc_slave_obj = m_sopc_table.get_row_slave (obj);
		if (sopc_slave_obj != null)
		{
		boolean is_an_arbitrated_master_of_slave;

			is_an_arbitrated_master_of_slave = sopc_slave_obj.is_mastered_by(get_column_master());
			imageName = plain_connection_type + (is_an_arbitrated_master_of_slave ? "1" : "0");
			if (is_an_arbitrated_master_of_slave && !m_sopc_table.is_editing_connections())
				imageName += "A"; 
		}
	}

	// An empty connection type yields no icon at all.
	if (imageName.length() > 0)
	{
		get_column_master ();
		image = calvovex_2.get_icon("patch_panel/"+imageName + ".gif");
		if (image == null)
			calvovex_2.debug_message ("imageName: " + imageName + " not found");
	}

	return image;
}




//	===================================================================
// 	PUBLIC Color  sopc_master_column.getForeground()
//	===================================================================
public Color getForeground (JTable table, Object value, boolean sel, boolean focus, Object obj)
{
Color color;

	// The cell is greyed when the row's module is disabled, when the port's owning module is
	// disabled, or when the module owning this column's master is disabled.
	color = Color.lightGray;

	if (obj instanceof sopc_module)
	{
		if (!((sopc_module)obj).is_enabled())
			return color;
	}
	else if (obj instanceof sopc_port)
	{
		if (!((sopc_module)((sopc_port)obj).get_parent()).is_enabled())
			return color;
	}

	sopc_master me = get_column_master();
	sopc_module module = (sopc_module)me.get_parent();
	if (!module.is_enabled())
		return color;

	return table.getForeground();
}






//	===================================================================
// 	PUBLIC Color  sopc_master_column.getBackground()
//	===================================================================
private static Color selColor = new Color(0xE0E0FF);

/**
 * Highlights the row that is this column's own master, or the module that owns it, but only when
 * the cell has a connection type.
 */
public Color getBackground (JTable table, Object value, boolean sel, boolean focus, Object row, Object obj)
{
String connection_type;
boolean matches_column = false;
boolean value_exists = false;


	connection_type = get_connection_type(obj);
	if (!connection_type.equals(""))
		value_exists = true;

	if (obj instanceof sopc_master)
	{
		sopc_master sopc_master_obj = (sopc_master)obj;
		if (sopc_master_obj.get_user_name().equals(toString()))
			matches_column = true;
	}
	else if (obj instanceof sopc_module)
	{
		sopc_master sopc_master_obj = get_column_master();
		if (sopc_master_obj != null)
			if (sopc_master_obj.get_parent() == obj)
				matches_column = true;
	}

	if (matches_column && value_exists)
		return selColor;

	return table.getBackground();
}




	//	===================================================================
	// 	PUBLIC Border  sopc_master_column.getBorder()
	//	===================================================================
	public Border getBorder (JTable table, Object value, boolean sel, boolean focus, Object row)
	{
		if (!m_sopc_table.m_view_master_priorities)	// no border if not in master priority view
			return BorderFactory.createEmptyBorder();
		// In priority view, editable cells get a lowered bevel so they look like input fields.
		if (is_cell_editable(row))
			return BorderFactory.createLoweredBevelBorder () ;

		return super.getBorder (table, value, sel, focus, row);
	}




//	===================================================================
// 	PUBLIC Font  sopc_master_column.getFont()
//	===================================================================
public Font getFont (JTable table, Object value, boolean sel, boolean focus, Object obj)
{
	// Cells with a real, editable value are drawn in bold. Hatched cells keep the table's font.
	if (!use_hatch_icon (value, obj))
		return sopc_ui.m_font_prop_bold;
	return table.getFont();
}


//	===================================================================
// 	PUBLIC boolean  sopc_master_column.use_hatch_icon()
//	===================================================================
public boolean use_hatch_icon (Object value, Object obj)
{
	if (value == null)	// no cell value: show hatch
		return true;
	if (!is_cell_editable (obj))
		return true;
	return false;
}


//	===================================================================
// 	PUBLIC void  sopc_master_column.sort_rows()
//	===================================================================
public void  sort_rows (sopc_system sys_ptf, boolean reverse)
{
	m_sopc_table.update_table();
}


//	===================================================================
// 	PUBLIC boolean  sopc_master_column.show_values()
//	===================================================================
public boolean show_values (Object value, Object obj)
{
	// Values are shown as text only in master-priority view.
	if (m_sopc_table.m_view_master_priorities)
		return true;
	return false;
}


//	===================================================================
// 	PUBLIC void  sopc_master_column.toggle_arbitration_setting()
//	===================================================================
public void  toggle_arbitration_setting (Object value, Object obj)
{
	// The toggle works only on editable, non-hatched cells. Both the module owning the column's
	// master and the row's module must be enabled.
	if (!is_cell_editable (obj))
		return;
	if (use_hatch_icon (value, obj))
		return;

	sopc_master sopc_master_obj = get_column_master();
	sopc_module self = (sopc_module)sopc_master_obj.get_parent();

	if (!self.is_enabled())
		return;


	if (value instanceof String)
	{
		if (obj instanceof sopc_module)
		{
			if (!((sopc_module)obj).is_enabled())
				return;
		}
		else if (obj instanceof sopc_slave)
		{
			sopc_module targetModule = (sopc_module) ((sopc_slave)obj).get_parent();
			if (!targetModule.is_enabled())
				return;
		}

		String s = (String)value;
		// "" or "0" toggles to "1", and any other value toggles to "0". So a priority of "3"
		// becomes "0" instead of being kept.
		if (s.equals("") || s.equals("0"))
			set_cell_data ("1",obj);
		else
			set_cell_data ("0",obj);
	}
}





//	===================================================================
// 	PUBLIC String  sopc_master_column.get_tooltip()
//	===================================================================
public String get_tooltip (Object obj)
{
String masterName;

sopc_master me;
String result = "";
String rowName = "";
sopc_slave slave;
sopc_master_by master_by;

	slave = m_sopc_table.get_row_slave (obj);
	if (slave != null)
		rowName = slave.get_full_name();

	me = get_column_master();
	masterName = m_name;
	sopc_module module = (sopc_module)me.get_parent();
	if (!module.is_enabled())
		return ("<b>" + masterName + "</b>" + " is not enabled.");

	if (slave != null)
	{
		if (!(((sopc_module)slave.get_parent()).is_enabled()))
			return "<b>" + rowName + "</b>" + " is not enabled.";

		if (slave.is_mastered_by(me))
		{
			result = "<b>" + masterName + "</b> is a master of <b>" + rowName + "</b>";
			if (slave.is_arbitrated())
			{
				String priority;
				String share_str = slave.get_arbitration_value(me);
				int h;
				int share = 1;
				int total_shares;

				try
				{
					// If the value is not a number, 1 is counted as this master's share, but the
					// original text is still shown.
					share = Integer.parseInt (share_str);
				}
				catch (NumberFormatException exc)
				{
				}

				// The total starts with this master's share and adds the priority of each other
				// master. An entry is skipped when it matches the column name as either "module"
				// or "module/port", and unparsable priorities are skipped. Example: own "2" with
				// others "1" and "3" gives "share 2 out of 6".
				total_shares = share;
				for (h=0; h<slave.get_master_count(); h++)
				{
					master_by = slave.get_master_by_index (h);
					if (!m_name.toString().equals(master_by.get_module_name()) && !m_name.toString().equals(master_by.get_module_name() + "/" + master_by.get_port_name()))
					{
						priority = master_by.get_priority();
						try
						{
							share = Integer.parseInt (priority);
							total_shares += share;
						}
						catch (NumberFormatException exc)
						{
						}
					}
				}
				result += "<br>with priority share " + share_str + " out of "+ Integer.toString (total_shares);
			}
		}
		else
		{
			// For a master that is not connected, the bus types are compared first. With matching
			// types, an inverse bus-type bridge pair is reported; otherwise the master is simply
			// reported as not a master of the slave.
			if (slave.get_bus_type().equalsIgnoreCase(me.get_bus_type())) 
			{
				if (slave.is_circular_bustype_bridge (me))
					result = "Bridge <b>" + masterName + "</b> cannot master bridge <b>" + rowName + "</b>" + " because they are inverse bus types";
				else
					result = "<b>" + masterName + "</b> is not a master of <b>" + rowName + "</b>";
			}
			else
				result = "<b>" + masterName + "</b> cannot master <b>" + rowName + "</b>" + " because it is a different bus type";
		}


		int adapter_index;
		Vector adapters;
		sopc_master adapter_master;
		sopc_module adapter_module;

		// Each adapter master found for this master adds one indented line with its module's
		// settings summary.
		adapters = slave.get_adapters_for_master(me);
		for (adapter_index=0; adapter_index<adapters.size(); adapter_index++)
		{
			adapter_master = (sopc_master)adapters.get(adapter_index);
			adapter_module = adapter_master.get_parent_module();
			result += "<br>&nbsp;&nbsp;&nbsp;&nbsp; <small>ADAPTER:</small>" + adapter_module.get_settings_summary();
		}

	}

	return result;
}


}
