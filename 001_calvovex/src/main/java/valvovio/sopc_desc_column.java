/*
 * Supplies the description column of the module table. For each row it shows text: a module row
 * shows its class description, a master row shows a fixed label, and every other row is treated as
 * a slave and labelled as an interrupt or a slave port. Sorting reorders the system's modules in
 * place by that description and then refreshes the owning table. Tooltips come from the owning
 * table, and icons appear only for module rows.
 */
package valvovio;

import javax.swing.ImageIcon;

import zalmebex.sopc_class;

import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui_table_column;

public class sopc_desc_column extends sopc_ui_table_column
{
	/**
	 * Owning table, used for the refresh after a sort and for tooltip text.
	 */
	public sopc_module_table m_sopc_table;

        public sopc_desc_column( String column_name,
                                sopc_module_table table )
        {
                super( column_name );
                m_sopc_table = table;
        }

        /**
         * A module without a class gives a null cell, while the sort below treats the same case as
         * an empty string. Any row that is neither a module nor a master is cast to sopc_slave.
         */
        public Object get_cell_data( Object row )
        {
		if( row instanceof sopc_module )
		{
			sopc_class sopc_class_instance =
				((sopc_module)row).get_sopc_class();
			return( sopc_class_instance != null ?
				sopc_class_instance.get_desc() : null );
		}
		 else if ( row instanceof sopc_master)
		{
		    return ("Master port");
		} else {
		    sopc_slave slave = (sopc_slave)row;
		    if (slave.is_irq_only())
			return ("Interrupt");
		    else
			return ("Slave port");
		}
	}

	/**
	 * Bubble sort over the system's module list: each outer pass shrinks the unsorted range by
	 * one, and the inner loop compares neighbours j and j+1. A module with no class sorts as "",
	 * so it comes first when increasing.
	 */
	public void sort_rows( sopc_system system, boolean increasing )
	{
		int size = system.get_module_count();
		while( --size >= 0 )
		{
			for( int j = 0; j < size; j++ )
			{
				sopc_module temp =
					system.get_module_by_index( j );
				sopc_module temp2 =
					system.get_module_by_index( j+1 );
				String string = "";
				String string2 = "";
				sopc_class sc = temp.get_sopc_class();
				if( sc != null )
				{
					string = sc.get_desc();
				}	
				sc = temp2.get_sopc_class();
				if( sc != null )
				{
					string2 = sc.get_desc();
				}
				// The index is taken before the removal, so the swap works. For example, with A at
				// 0 and B at 1, index is 1; removing A shifts B to 0, and inserting A at 1 gives
				// B, A.
				int index = system.indexOf( temp2 );
				if( increasing ) {
					if( string.compareTo( string2 ) > 0 )
					{
						system.removeElement( temp );
						system.insertElementAt( temp,
							index );
						// Runs after every move, before the next get_module_by_index reads the
						// reordered list.
						system.invalidate_cache();
					}
				} else {
					if( string2.compareTo( string ) > 0 )
					{
						system.removeElement( temp );
						system.insertElementAt( temp, index );
						system.invalidate_cache();
					}
				}
			}
		}
		// The table is refreshed once, after all passes.
		m_sopc_table.update_table();
	}
	public String get_tooltip( Object row )
	{
		return( m_sopc_table.get_row_summary_string( row ) );
	}

	public ImageIcon getIcon( Object obj, Object row )
	{
            if(row instanceof sopc_module)
            {
                sopc_module sm = (sopc_module)row;
                sopc_class sc = sm.get_sopc_class();
                if( sc != null && sc.is_update_visible() )
                    return sc.get_class_icon();
            }
            return null;
	}
}
