package valvovio;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTable;

import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_system;

import calvovex.sopc_ui;
import calvovex.sopc_ui_table_column;
import calvovex.calvovex_2;

public class sopc_name_column extends sopc_ui_table_column  
{
	// Table whose rows this column shows.
	public sopc_module_table m_sopc_table;
	
	public sopc_name_column(String name, sopc_module_table table)  
	{ 
		super(name); 
		m_sopc_table = table;
	}

	// This routine returns the name to show in the row.
	// Port names are indented below their module.
	public Object get_cell_data(Object obj)  
	{
		// Depending on the object type, return a different object.
		if (obj instanceof sopc_module)
		{
			// Get name from module.
			sopc_module module = (sopc_module)obj;
			String name = module.get_data();
			return name;
		}
		else if (obj instanceof sopc_port)
		{
			sopc_port port = (sopc_port)obj;
			// The leading spaces indent port rows under their module.
			return "      " + port.get_data();
		}
		return null;
	}
	
	// This routine is called when the user renames a module.
	// If the renamed item is a module, then we assign that information
	// to the module.
	public void set_cell_data(Object value, Object module)  
	{
		// Only modules can be renamed.
		if (module instanceof sopc_module)
		{
			sopc_module real_module = (sopc_module)module;
			String name = (String)value;
			m_sopc_table.finish_rename_operation(real_module, name);
		}
	}

	// Return TRUE if this cell should be editable.
	public boolean is_cell_editable(Object obj)  
	{
		// Only the module currently being renamed on the table is editable.
		if (obj instanceof sopc_module)
		{
			// If there is a rename module object, make sure it matches.
			if (m_sopc_table.m_rename_module != null && m_sopc_table.m_rename_module.equals(obj))
			{
				return true;
			}
		}
		return false;
	}
	
	// This routine allows us to draw modules differently from other items.
	public Font getFont(JTable table, Object value, boolean selected, boolean has_focus, Object obj) 
	{ 
		if (obj instanceof sopc_module)
		{
			return sopc_ui.m_font_prop_bold; 
		}
		else 
		{ 
			return table.getFont(); 
		}
	}
	
	public ImageIcon getIcon(Object value, Object object)
	{
		// Use plus and minus icons to indicate view state
		// of module nodes.
		if (object instanceof sopc_module)
		{
			sopc_module module = (sopc_module)object;
			if (module.is_collapsed())
			{
				return calvovex_2.get_icon("plus.gif");
			}
			else
			{
				return calvovex_2.get_icon("minus.gif");
			}
		}
		return null;
	}
	
	// This routine sorts modules based on their names by moving
	// them inside the system.
	public void sort_rows(sopc_system asystem, boolean acending)
	{
		// Get the number of modules in the system.
		int i, j;
		int asize = asystem.get_module_count();
		
		// Walk through all items in the table and sort based on the
		// name displayed.
		for (i = asize; --i >= 0; )
		{
			for (j = 0; j < i; j++)
			{
				sopc_module module1 = asystem.get_module_by_index(j);
				sopc_module module2 = asystem.get_module_by_index(j + 1);
				// Get the name of the displayed object.
				String name1 = module1.get_data();
				String name2 = module2.get_data();
				// Index of the second module; moving the first one there swaps them.
				int index = asystem.indexOf(module2);
				// If we are sorting name is acsending order, swap items if name2 < name1.
				if (acending)
				{
					if (name1.compareTo(name2) > 0)
					{
						asystem.removeElement(module1);
						asystem.insertElementAt(module1, index);
						asystem.invalidate_cache();
					}
				}
				else if (name2.compareTo(name1) > 0)
				{
					asystem.removeElement(module1);
					asystem.insertElementAt(module1, index);
					asystem.invalidate_cache();
				}
			}
		}
		// Update table view.
		m_sopc_table.update_table();
	}
	
	// This routine is called when the cursor hovers over a row. We return 
	// the summary string of the row.
	public String get_tooltip(Object row) 
	{
		return m_sopc_table.get_row_summary_string(row);
	}
	
}
