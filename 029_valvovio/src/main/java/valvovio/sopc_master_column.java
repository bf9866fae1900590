/*
 * A Swing table column tied to one master, named by m_name, that shows and edits that master's
 * connections to the slaves listed as rows. Rows may be modules, slaves, masters or ports, and a
 * module row stands for its slave only when it has exactly one slave and is collapsed. Each cell
 * method looks the master up again through get_system_ptf(). Editing goes through set_cell_data,
 * which connects the master and records a "connect" builder event, and toggle_arbitration_setting
 * reuses it to switch between "1" and "0". Rendering depends on use_hatch_icon, which in turn
 * depends on is_cell_editable and the cell value.
 */
package valvovio;

import java.awt.Color;
import java.awt.Font;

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

/**
* A table column for master/slave connections.
*/

public class sopc_master_column extends sopc_ui_table_column
{
    // member data
    public sopc_module_table m_sopc_table; // table we belong to

    // constructor
    public sopc_master_column(String name, sopc_module_table table)
    {
        super( name );
        // The table reference is kept so every cell method can reach the wizard's system and the
        // table's view flags.
        m_sopc_table = table;
    }

    // get the system object
    public sopc_system get_system_ptf()
    {
        // Resolved through the table's wizard on every call rather than cached, so the column
        // follows whatever system the wizard holds.
        return m_sopc_table.m_wizard.m_ptf_system;
    }

    // get data for a given row
    public Object get_cell_data(Object row)
    {   
        // Connected slaves yield their arbitration value and unconnected slaves yield "". Every
        // other row yields null, which use_hatch_icon treats as a hatched cell: masters, ports,
        // expanded modules, and modules with zero or several slaves.
        if (row instanceof sopc_module)
        {
            sopc_module module = (sopc_module)row;
		    // An expanded module shows its slaves on their own rows, so only a collapsed
		    // single-slave module is answered as if it were that slave.
		    if (module.get_slave_count() == 1 && module.is_collapsed())
		    {
                sopc_slave slave = module.get_slave_by_index( 0 );
                sopc_master master = get_system_ptf().get_master_by_name( m_name );
                if (slave.is_mastered_by( master ))
                    return slave.get_arbitration_value( master );
	            else
                    return "";
		    }
        } else if (row instanceof sopc_slave)
        {
            // return master/slave connection priority
            sopc_slave slave = (sopc_slave)row;
            sopc_master master = get_system_ptf().get_master_by_name( m_name );
            if (slave.is_mastered_by( master ))
                return slave.get_arbitration_value( master );
            else
                return "";  
        }
        
        // Also reached for a module that fails the single-slave collapsed test.
        return null;
    }

    // set data for a given row
    public void set_cell_data(Object value, Object row)
    {
        // The slave is resolved by the same rule as in get_cell_data, and rows that resolve to no
        // slave are ignored.
        sopc_slave slave = null;
        if (row instanceof sopc_module)
        {
            sopc_module module = (sopc_module)row;
			if (module.get_slave_count() == 1 && module.is_collapsed())
			{
				slave = module.get_slave_by_index( 0 );
			}
        } else if (row instanceof sopc_slave)
        {
            slave = (sopc_slave)row;
        }

        if (slave != null)
        {
            // set new data from value string
            sopc_master master = get_system_ptf().get_master_by_name( m_name );
            String priority = null;
            // The value must be a String; blank or whitespace-only input is stored as "0", so " "
            // becomes "0".
            String text = ((String)value).trim();
            if (text.equals(""))
                text = "0";
            // The trimmed text is passed unchanged as the arbitration value, and the recorded
            // event below carries the module name, slave name and this text.
            slave.connect_master( master, text );
            // create a record event
            jptf_2 parent_data = m_sopc_table.m_wizard.record_builder_event
                (
                    "connect",
                    slave.get_parent().get_data(),
                    slave.get_data(),
                    text
                );
            // The builder may return no record, in which case the master's full name is not
            // attached.
            if (parent_data != null)
            {
                parent_data.add_child_data( "master", master.get_full_name() );
            }
        }
    }

    /**
     * A slave already mastered by this master is always editable, so the link can be changed or
     * cleared. Otherwise the bus types must match ignoring case, the slave must accept internal or
     * external connections as appropriate, and the pair must not form a circular bridge.
     */
    public boolean is_cell_editable( Object row )
    {
        sopc_slave slave = null;
        if (row instanceof sopc_module)
        {
            sopc_module module = (sopc_module)row;
			if (module.get_slave_count() == 1 && module.is_collapsed())
			{
				slave = module.get_slave_by_index( 0 );
			}
        } else if (row instanceof sopc_slave)
        {
            slave = (sopc_slave)row;
        }

        if (slave != null)
        {
            String bus_type = slave.get_bus_type();
            sopc_master master = get_system_ptf().get_master_by_name( m_name );
			if (slave.is_mastered_by( master ))
				return true;
            if (bus_type.equalsIgnoreCase( master.get_bus_type() ))
            {
                // Parents are compared by reference: a master in another module counts as an
                // external connection, and one in the same module counts as an internal
                // connection.
                if (master.get_parent() != slave.get_parent())
                {
                    if (!slave.accepts_external_connections())
                        return false;
                } else
                {
                    if (!slave.accepts_internal_connections())
                        return false;
                }

                if (slave.is_circular_bustype_bridge( master ))
					return false;
				else
					return true;
            }
        }
        return false;
    }
                
    // get icon for the small table row
    public ImageIcon getIcon(Object value, Object row)
    {
        // In priority view every hatched cell shows the column's own m_icon instead of the images
        // chosen below.
        if (use_hatch_icon( value, row ))
        {
            // check if this is a master and can show vertical hatch bar
            if (m_sopc_table.m_view_master_priorities)
                return m_icon;
            // Master rows get a vertical bar and other modules a vertical bar, while a collapsed
            // single-slave module gets a cross, as do slave and port rows.
            if (row instanceof sopc_master)
            {
                return calvovex_2.get_icon( "master_vert.gif" );
            } else if (row instanceof sopc_module)
            {
                sopc_module module = (sopc_module)row;
	            if (module.get_slave_count() == 1 && module.is_collapsed())
	            {
                    return calvovex_2.get_icon( "master_cross.gif" );
	            } else return calvovex_2.get_icon( "master_vert.gif" );
            }
            else return calvovex_2.get_icon( "master_cross.gif" );
        } else
        {
            // in non-priority view we put the connect images on the mapped slaves/ports
            // in priority view they are not shown
            if (!m_sopc_table.m_view_master_priorities)
            {
                // A non-hatched cell in connection view shows a connect or disconnect image
                // depending on whether the slave is already mastered by this column's master.
                sopc_slave slave = null;
                if (row instanceof sopc_module)
                {
                    sopc_module module = (sopc_module)row;
                    if (module.get_slave_count() == 1 && module.is_collapsed())
                    {
                        slave = module.get_slave_by_index( 0 );
                    }
                } else if (row instanceof sopc_slave)
                {
                    slave = (sopc_slave)row;
                }
                if (slave != null)
                {
                    if( slave.is_mastered_by( m_sopc_table.m_wizard.m_ptf_system.get_master_by_name( m_name )))
                    {
                        return calvovex_2.get_icon( "master_connect.gif" );
                    }
                    else
                    {
                        return calvovex_2.get_icon( "master_disconnect.gif" );
                    }
                }
            }
            // In priority view a non-hatched cell has no icon, because the arbitration value is
            // shown as text instead (see show_values).
            return null;    // no icon
        }
    }

    // get foreground color for cell
    public Color getForeground( JTable table, Object value, boolean selected, boolean focused, Object row)
    {
        // default foreground in light gray if disabled
        Color color = Color.lightGray;

        // if the module is disabled default the foreground to light gray
        // otherwise do not change it
        if (row instanceof sopc_module)
        {
            sopc_module module = (sopc_module)row;
            if (!module.is_enabled())
                return color;
        } else if (row instanceof sopc_port)
        {
            sopc_port port = (sopc_port)row;
            // A port's parent is cast to a module, so a port row whose module is disabled is
            // greyed the same way as a module row.
            sopc_module module = (sopc_module)port.get_parent();
            if (!module.is_enabled())
                return color;
        }

        // now check if the master is disabled
        sopc_master master = get_system_ptf().get_master_by_name( m_name );
        // A disabled master module greys the whole column, whatever the row.
        sopc_module master_mod = (sopc_module)master.get_parent();
        if (!master_mod.is_enabled())
            return color;

        return table.getForeground();
    }

    // get background color for cell
    public Color getBackground( JTable table, Object value, boolean selected, boolean focused, Object row, Object column_data)
    {
        // selected background
        if (selected)
            return new Color( 0xE0E0FF );

        // may need to highlight associated master column
        if (column_data instanceof sopc_master)
        {
            // A cell is highlighted when the context object is a master whose user name equals
            // this column's toString(), using the same colour as a selected cell.
            sopc_master highlight = (sopc_master)column_data;
            if (highlight.get_user_name().equals( toString() ))
                return new Color( 0xE0E0FF );
        } else if (column_data instanceof sopc_module)
        {
            sopc_module module = (sopc_module)column_data;
            if (module.get_master_count() > 0)
            {
                // For a module context, the column is highlighted if any of the module's masters
                // matches; the first match ends the loop.
                for (int i=0; i<module.get_master_count(); i++)
                {
                    sopc_master check_master = module.get_master_by_index( i );
                    if (check_master.get_user_name().equals( toString() ))
                        return new Color( 0xE0E0FF );
                }
            }
        }

        return table.getBackground();
    }

    // get border for cell
    public Border getBorder( JTable table, Object value, boolean selected, boolean focused, Object row)
    {
        // Cell borders appear only in priority view.
        if (!m_sopc_table.m_view_master_priorities)
            return null;
        return super.getBorder( table, value, selected, focused, row );
    }

    // get font for cell
    public Font getFont( JTable table, Object value, boolean selected, boolean focused, Object row)
    {   
        // Hatched cells use the plain table font, and live connection cells use bold.
        if (use_hatch_icon( value, row ))
            return table.getFont();
        return sopc_ui.m_font_prop_bold;
    }

    // tells if the hatch icon is displayed
    public boolean use_hatch_icon( Object value, Object row )
    {
        // A cell is hatched when it has no value or cannot be edited, so getIcon, getFont and
        // toggle_arbitration_setting all follow is_cell_editable.
        if (value == null)
            return true;
        if (!is_cell_editable( row ))
            return true;
        return false;
    }
    
    // support method for sorting rows
    public void sort_rows(
        sopc_system sys,
        boolean ascending
    )
    {
        // simple bubble sort routine
        for (int out=sys.get_module_count(); --out>=0; )
        {
            // Bubble sort over the system's module list, comparing each pair of neighbours. A
            // module's priority comes from its first slave only, and it stays -1 when that slave
            // is unconnected or its value does not parse as an integer.
            for (int in=0; in<out; in++)
            {
                sopc_module mod_in = sys.get_module_by_index( in );
                sopc_module mod_inplus = sys.get_module_by_index( in+1 );

                int in_priority = -1;
                int inplus_priority = -1;

                if (mod_in.get_slave_count() > 0)
                {
                    sopc_slave slave = mod_in.get_slave_by_index( 0 );
                    sopc_master master = sys.get_master_by_name( m_name );
                    if (slave.is_mastered_by( master ))
                    {
                        // try to parse the priority
                        try
                        {
                            in_priority = Integer.parseInt( slave.get_arbitration_value( master ));
                        } catch (NumberFormatException e) { }
                    }
                }

                if (mod_inplus.get_slave_count() > 0)
                {
                    sopc_slave slave = mod_inplus.get_slave_by_index( 0 );
                    sopc_master master = sys.get_master_by_name( m_name );
                    if (slave.is_mastered_by( master ))
                    {
                        // try to parse the priority
                        try
                        {
                            inplus_priority = Integer.parseInt( slave.get_arbitration_value( master ));
                        } catch (NumberFormatException e) { }
                    }
                }

                // The index is taken before removal. Removing mod_in shifts mod_inplus down by
                // one, so inserting at index_plus puts mod_in just after it. For [A,B], removing A
                // and inserting it at 1 gives [B,A], which is a swap.
                int index_plus = sys.indexOf( mod_inplus );
                // Ascending order maps -1 to 100000, so unconnected modules sort after all
                // connected ones; priorities 2, unconnected, 1 end as 1, 2, unconnected.
                if (ascending)
                {
                    // unconnected modules sort last
                    if( in_priority == -1 )
                        in_priority = 100000;
                    if( inplus_priority == -1 )
                        inplus_priority = 100000;
                    if (in_priority > inplus_priority)
                    {
                        // swap modules
                        sys.removeElement( mod_in );
                        sys.insertElementAt( mod_in, index_plus );
                        // The cache is invalidated after each swap so that later
                        // get_module_by_index calls see the new order.
                        sys.invalidate_cache();
                    }
                } else
                {
                    // In descending order -1 stays the smallest value, so unconnected modules
                    // still drift to the end when priorities are non-negative; a 3 after an
                    // unconnected module is swapped ahead of it.
                    if (inplus_priority > in_priority)
                    {
                        // swap modules
                        sys.removeElement( mod_in );
                        sys.insertElementAt( mod_in, index_plus );
                        sys.invalidate_cache();
                    }
                }
            }
        }
        // update table presentation
        m_sopc_table.update_table();
    }

    // return true if we should show the slave master arbitration values
    // in this case we just display the priority view value
    public boolean show_values(Object value, Object row)
    {
        // Values are drawn as text only in priority view; connection view relies on the icons from
        // getIcon.
        if (m_sopc_table.m_view_master_priorities)
            return true;
        return false;
    }

    // toggle the value associated with a cell
	public void toggle_arbitration_setting( Object value, Object row )
	{
		// Only editable, non-hatched cells react to a toggle.
		if (is_cell_editable( row ) && !use_hatch_icon( value, row ))
        {
            // make sure master module is enabled otherwise ignore toggle request
            sopc_master master = get_system_ptf().get_master_by_name( m_name );
            sopc_module master_mod = (sopc_module)master.get_parent();
            if (!master_mod.is_enabled())
                return;

            // Values that are not Strings are ignored, and the row's own module must also be
            // enabled.
            if (value instanceof String)
            {
                // only process if selected item module is enabled
                if (row instanceof sopc_module)
                {
                    sopc_module module = (sopc_module)row;
                    if (!module.is_enabled())
                        return;
                } else if (row instanceof sopc_slave)
                {
                    sopc_slave slave = (sopc_slave)row;
                    sopc_module module = (sopc_module)slave.get_parent();
                    if (!module.is_enabled())
                        return;
                }
                
                String string_value = (String)value;
		        // Empty or "0" means unconnected, so it becomes "1", and any other value becomes
		        // "0"; for example "3" toggles to "0".
		        if (string_value.equals("") || string_value.equals("0"))
		        {
                    // not set make set
			        set_cell_data( "1", row );
		        } else
		        {
                    // set - make unset
			        set_cell_data( "0", row );
		        }
            }
        }
	}

    // return tool tip for cell
    public String get_tooltip( Object row )
    {
        // The tooltip is an HTML fragment; it stays empty when the master is enabled but the row
        // does not resolve to a slave.
        String html_text = "";
        sopc_slave slave = null;
        String slave_name = "";

        if (row instanceof sopc_module)
        {
            sopc_module module = (sopc_module)row;
			if (module.get_slave_count() == 1 && module.is_collapsed())
			{
                slave = module.get_slave_by_index( 0 );
                slave_name = slave.get_parent().get_data();
			}
        } else if (row instanceof sopc_slave)
        {
            slave = (sopc_slave)row;
            slave_name = slave.get_parent().get_data() + "/" + slave.get_data();
        }

        sopc_master master = get_system_ptf().get_master_by_name( m_name );
        sopc_module master_mod = (sopc_module)master.get_parent();
        // A disabled master is reported before any check on the row.
        if (!master_mod.is_enabled())
        {
            html_text = "<b>" + m_name + "</b> is not enabled.";
            return html_text;
        }

        if (slave != null)
        {
            // first check that the slave itself is not disabled
            sopc_module slave_mod = (sopc_module)slave.get_parent();
            // A disabled slave module is reported before connection details.
            if (!slave_mod.is_enabled())
            {
                html_text = "<b>" + slave_name + "</b> is not enabled.";
                return html_text;
            }

            sopc_master_by m_by = null;
            if (slave.is_mastered_by( master ))
            {
                html_text = "<b>" + m_name + "</b> is a master of <b>" + slave_name + "</b>";
                if (slave.is_arbitrated())
                {
                    String priority = slave.get_arbitration_value( master );

                    // This master's share starts from its own priority, or 1 if that does not
                    // parse. Every other master whose module name, or module/port name, differs
                    // from m_name adds its parsed priority, and values that do not parse add
                    // nothing. With own priority 2 and others 1 and 3, the tooltip reads "2 out of
                    // 6".
                    int div = 1;
                    try
                    {
                        div = Integer.parseInt( priority );
                    } catch (NumberFormatException e) { }

                    // compute denominator of priority share
                    int denom = div;
                    for (int i=0; i<slave.get_master_count(); i++)
                    {
                        m_by = slave.get_master_by_index( i );
                        if (!m_name.toString().equals(m_by.get_module_name()) && !m_name.toString().equals(m_by.get_module_name() + "/" + m_by.get_port_name()))
                        {
                            String other_priority = m_by.get_priority();
                            
                            try
                            {
                                denom += Integer.parseInt( other_priority );
                            } catch (NumberFormatException e) { }
                        }
                    }
                    
                    // The numerator shown is the raw priority string, while the denominator is the
                    // computed sum.
                    html_text =  html_text + "<br>with priority share " + priority + " out of " + ((Integer)(denom)).toString();
                }
            } else if (slave.get_bus_type().equalsIgnoreCase( master.get_bus_type() ))
            {
				// Same bus type but not connected: the tooltip says whether a circular bridge
				// rules the link out or the master simply does not master this slave.
				if (slave.is_circular_bustype_bridge( master ))
	                html_text = "Bridge <b>" + m_name + "</b> cannot master bridge <b>" + slave_name + "</b> because they are inverse bus types";
				else
					html_text = "<b>" + m_name + "</b> is not a master of <b>" + slave_name + "</b>";
            } else
            {
                // Different bus types are reported last, since such a cell can never be edited.
                html_text = "<b>" + m_name + "</b> cannot master <b>" + slave_name + "</b> because it is a different bus type";
            }
        }
        return html_text;
    }
    
}
