/*
 * Supplies the description column of the module table. Module rows show the description from their
 * installed class, or "(NOT INSTALLED)" when there is none, and port rows show a fixed label for
 * their kind of port. Sorting reorders the modules inside the system itself by comparing adjacent
 * descriptions, then asks the table to redraw. Tooltips come from the table, and icons come from
 * the module's class.
 */
package valvovio;

import javax.swing.ImageIcon;

import zalmebex.sopc_class;

import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui_table_column;
import calvovex.calvovex_2;

class sopc_desc_column extends sopc_ui_table_column
{
public sopc_module_table m_sopc_table;


public  sopc_desc_column  (String name, sopc_module_table sopc_table)
{
	super(name);
	m_sopc_table = sopc_table;
}


//	===================================================================
// 	PUBLIC sopc_desc_column.get_cell_data()
//	===================================================================
public Object get_cell_data (Object obj)
{
	// Any row that is neither a module nor a master is cast to a slave, so only those three row
	// kinds may reach this method.
	if (obj instanceof sopc_module)
	{
		sopc_class sopc_class_obj = ((sopc_module)obj).get_sopc_class();
		if (sopc_class_obj != null)
			return sopc_class_obj.get_desc();
		else 
			return "(NOT INSTALLED)";
	}
	else if (obj instanceof sopc_master)
		return "Master port";
	else if (((sopc_slave)obj).is_irq_only())
		return "Interrupt";
	else
		return "Slave port";
}

/**
 * The system is reordered in place by adjacent swaps in the manner of a bubble sort, shrinking the
 * pass by one each time. Modules without a class compare as "". Without reverse a swap happens
 * when the later description is greater, so "A","B" becomes "B","A".
 */
public void sort_rows (sopc_system sys_ptf, boolean reverse)
{
int count;
int index;
sopc_module module1,module2;
String desc1,desc2;
sopc_class sopc_class_obj;

	count = sys_ptf.get_module_count();
	while (--count>=0)
	{
		for (index = 0; index<count; index++)
		{
			desc1 = desc2 = "";
			module1 = sys_ptf.get_module_by_index (index);
			module2 = sys_ptf.get_module_by_index (index+1);
			sopc_class_obj = module1.get_sopc_class();
			if (sopc_class_obj != null)
				desc1 = sopc_class_obj.get_desc();
			sopc_class_obj = module2.get_sopc_class();
			if (sopc_class_obj != null)
				desc2 = sopc_class_obj.get_desc();

			// Taken before module1 is removed, so it is index+1. Inserting module1 there after the
			// removal places it just behind module2.
			int insertpoint = sys_ptf.indexOf(module2);

			if (reverse)
			{
				if (desc1.compareTo(desc2) > 0)
				{
					sys_ptf.removeElement (module1);
					sys_ptf.insertElementAt (module1,insertpoint);
					// Needed after each swap so that the next get_module_by_index call sees the
					// new order.
					sys_ptf.invalidate_cache();
				}
			}
			else
			{
				if (desc2.compareTo(desc1) > 0)
				{
					sys_ptf.removeElement (module1);
					sys_ptf.insertElementAt (module1,insertpoint);
					sys_ptf.invalidate_cache();
				}
			}
		}
	}
	m_sopc_table.update_table();
}



public String get_tooltip (Object obj)
{
	return m_sopc_table.get_row_summary_string (obj);
}



public ImageIcon getIcon (Object value, Object obj)
{
ImageIcon image = null;

	if (obj instanceof sopc_module)
	{
		sopc_module sopc_module_obj = (sopc_module)obj;
		sopc_class sopc_class_obj = sopc_module_obj.get_sopc_class();
		if (sopc_class_obj != null && sopc_class_obj.is_update_visible())
		{
			String imageName = sopc_class_obj.get_class_icon_name();
			image = calvovex_2.get_icon(imageName);
		}
	}
	return image;
}

}
