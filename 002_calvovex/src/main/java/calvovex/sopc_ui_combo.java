/*
 * Drop-down list UI element whose entries come from two sources: literal strings in the "values"
 * data, split on a separator, and sopc_item children, which are shown by title and map back to
 * their own value. get_items merges the two in that order. rebuild, set_value, update_from_source
 * and get_value all walk that same merged list. set_value and update_from_source count visible
 * items and literals as they go, so a running position matches the combo index that rebuild gave
 * the entry. Rebuilding and source updates run with set_silent(true), and the value that call
 * returned is passed back to set_silent at the end.
 */
package calvovex;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;

import jptf.jptf_2;

public class sopc_ui_combo extends sopc_ui
{
    /**
     * Created in initialize; every other method dereferences it, so initialize must run first.
     */
    protected JComboBox m_combo;

    public void initialize()
    {
        super.initialize();
        m_combo = new JComboBox();
        m_combo.setEditable( get_assignment_bool( "editable", false ) );
        // The maximum size is set only when both width and height are positive; a zero or negative
        // value in either leaves the Swing default, for example width 0 with height 20.
        int w = get_assignment_int( "width", 1000 ); int h = get_assignment_int( "height", 20 );
        if ( w > 0 && h > 0 )
            m_combo.setMaximumSize( new Dimension( w, h ) );
        set_component( m_combo );
        // Fills the list right away, so a freshly initialized combo already shows its literals and
        // items.
        rebuild();
    }
    public String get_default_layout() { return "horizontal"; }
    public boolean is_title_separate() { return true; }
    public boolean is_suffix_separate() { return true; }

    public void update_assignment( String var, String str )
    {
        // A change to "values" rebuilds the list and still falls through to the superclass,
        // because only "editable" is handled without calling super.
        if ( var.equals( "values" ) )
            rebuild();
        if ( var.equals( "editable" ) )
            m_combo.setEditable( str.equals( "1" ) );
        else
            super.update_assignment( var, str );
    }

    /**
     * Maps the displayed text back to a value by walking get_items: an item whose "title" equals
     * the text yields its value, for example title "Fast" with value "1" returns "1", and a
     * literal yields itself. Typed text is returned only when the combo is editable; otherwise an
     * unmatched selection gives "".
     */
    public String get_value()
    {
        Object o = m_combo.getSelectedItem();
        if ( o == null )
            return "";
        String str_sel = o.toString();
        Object o1[] = get_items();
        for ( int i = 0; i < o1.length; i++ )
        {
            Object o2 = o1[ i ];
            if ( o2 instanceof sopc_item )
            {
                sopc_item item = ( sopc_item )o2;
                if ( str_sel.equals( item.get_assignment( "title" ) ) )
                    return item.get_value();
            }
            else
            {
                String str_i = o2.toString();
                if ( str_sel.equals( str_i ) )
                    return str_i;
            }
        }

        if ( m_combo.isEditable() )
            return str_sel;

        return "";
    }

    public void set_value( String str )
    {
        // In editable mode the string is shown as is, without checking it against the list.
        if ( m_combo.isEditable() )
        {
            m_combo.setSelectedItem( str );
            return;
        }

        // i counts only visible items and literals, mirroring what rebuild adds, so it is the
        // combo index of the entry being examined.
        int i = 0;
        Object o1[] = get_items();
        for ( int i1 = 0; i1 < o1.length; i1++ )
        {
            Object o = o1[ i1 ];
            if ( o instanceof sopc_item )
            {
                sopc_item item = ( sopc_item )o;
                if ( item.get_assignment_bool( "visible", true ) )
                {
                    if ( str.equals( item.get_value() ) )
                    {
                            // The bounds check guards against an entry that rebuild skipped, and
                            // the index comparison avoids re-selecting the same entry.
                            if ( i < m_combo.getItemCount() && m_combo.getSelectedIndex() != i  )
                                m_combo.setSelectedIndex( i );
                        return;
                    }
                    i++;
                }
            }
            else
            {
                if ( str.equals( o.toString() ) )
                {
                        if ( i < m_combo.getItemCount() && m_combo.getSelectedIndex() != i  )
                            m_combo.setSelectedIndex( i );
                    return;
                }
                i++;
            }
        }

    }

    /**
     * Without its own DATA child, the combo picks its selection by trying each visible item's DATA
     * section against the context data. The first item that copy_ptf_to_ui accepts becomes the
     * selection. With a DATA child, the superclass does the update. If nothing matches, index 0 is
     * selected.
     */
    public boolean update_from_source()
    {
        boolean flag = set_silent( true );
        boolean flag1 = false;
        if ( get_child_by_path( "DATA" ) == null )
        {
            jptf_2 node = get_context_data( "" );
            if ( node == null )
            {
                set_silent( flag );
                return false;
            }
            int i = 0;
            Object o1[] = get_items();
            for ( int l = 0; l < o1.length; l++ )
            {
                Object o = o1[ l ];
                if ( o instanceof sopc_item )
                {
                    sopc_item item = ( sopc_item )o;
                    if ( item.get_assignment_bool( "visible", true ) )
                    {
                        sopc_data data = ( sopc_data )item.get_child_by_path( "DATA" );
                        if ( data != null )
                        {
                            String str;
                            // A DATA section with subsections is copied with an empty context
                            // string; otherwise the default context string is used.
                            if ( data.has_subsection() )
                                str = "";
                            else
                                str = get_default_context_string();
                            if ( copy_ptf_to_ui( this, node, data, str, data instanceof sopc_data ) )
                            {
                                if ( m_combo.getSelectedIndex() != i && i < m_combo.getItemCount() )
                                    m_combo.setSelectedIndex( i );
                                flag1 = true;
                                break;
                            }
                        }
                        i++;
                    }
                }
                else
                {
                    // Literal entries have no DATA section, so they are only reported; i still
                    // advances to keep indexes aligned.
                    System.out.println( "sopc_ui_combo.update_from_source: literal without DATA = " + o.toString() );
                    i++;
                }
            }

        }
        else
        {
            flag1 = super.update_from_source();
        }
        if ( !flag1 && m_combo.getItemCount() > 0 && m_combo.getSelectedIndex() != 0 )
            m_combo.setSelectedIndex( 0 );
        set_silent( flag );
        return flag1;
    }

    public Object[] get_values()
    {
        return get_items();
    }

    /**
     * Literals come first, then sopc_item children in child order. A leading character that is not
     * a letter or digit is the separator and is dropped: "|a|b" gives "a" and "b", while "a,b"
     * uses ',' and gives the same two.
     */
    protected Object[] get_items()
    {
        Vector vector = new Vector();
        String str = get_data_by_path( "values" );
        if ( !str.equals( "" ) )
        {
            // a leading non-alphanumeric character is used as the separator, otherwise ','
            char c = str.charAt( 0 );
            if ( !Character.isLetterOrDigit( c ) )
                str = str.substring( 1 );
            else
                c = ',';
            while ( !str.equals( "" ) )
            {
                String str1;
                int j = str.indexOf( c );
                // A separator is used only when it appears past position 0; otherwise the rest of
                // the string becomes the last entry.
                if ( j > 0 )
                {
                    str1 = str.substring( 0, j );
                    str = str.substring( str1.length() + 1 );
                }
                else
                {
                    str1 = str;
                    str = "";
                }
                if ( !str1.equals( "" ) )
                    vector.add( str1 );
            }

        }
        for ( int k = 0; k < get_child_count(); k++ )
        {
            sopc_node node = get_child_node( k );
            if ( node instanceof sopc_item )
                vector.add( node );
        }

        return vector.toArray();
    }
    /**
     * When the superclass finds no data section, the section of the node's item child whose title
     * equals the selected text is used instead.
     */
    protected sopc_node get_data_section( sopc_node node )
    {
        sopc_node node1 = super.get_data_section( node );
        if ( node1 != null )
            return node1;
        Object o = m_combo.getSelectedItem();
        if ( o == null )
            return null;
        String s = o.toString();
        for ( int i = 0; i < node.get_child_count(); i++ )
        {
            sopc_node node2 = node.get_child_node( i );
            if ( node2 instanceof sopc_item )
            {
                sopc_item item = ( sopc_item )node2;
                if ( s.equals( item.get_title() ) )
                {
                    node1 = super.get_data_section( item );
                    if ( node1 != null )
                        return node1;
                }
            }
        }

        return node1;
    }

    public void update_item( sopc_assignment item, String str )
    {
        String str1 = item.get_name();
        if ( str1.equals( "visible" ) || str1.equals( "title" ) || str1.equals( "value" ) )
            rebuild();
    }

    public void rebuild()
    {
        boolean flag = set_silent( true );
        // The list is rebuilt from scratch, so any selection made by the user before the rebuild
        // is not carried over.
        m_combo.removeAllItems();
        Object o[] = get_items();
        int j = 0;
        for ( int i = 0; i < o.length; i++ )
        {
            String str = "";
            Object o1 = o[ i ];
            if ( o1 instanceof sopc_item )
            {
                sopc_item item = ( sopc_item )o1;
                if ( item.get_assignment_bool( "visible", true ) )
                    str = item.get_title();
            }
            else
            {
                str = o1.toString();
            }
            if ( !str.equals( "" ) )
            {
                m_combo.addItem( str );
                j++;
                // When the first entry in get_items is shown and nothing is selected, it is
                // selected and pushed to the source, so the data holds a value right after a
                // rebuild.
                if ( i == 0 && m_combo.getSelectedIndex() < 0 )
                {
                    m_combo.setSelectedIndex( i );
                    update_to_source();
                }
            }
        }

        int k = get_assignment_int( "rows", 20 );
        // The popup height is the smaller of the entry count and "rows": 3 entries with rows 20
        // give 3, and 30 entries give 20.
        m_combo.setMaximumRowCount( j <= k ? j : k );
        set_silent( flag );
    }

    public void delete_items()
    {
        int i = 0;
        // The i-- cancels the i++ after delete_ptf, so the next child, now at the same index, is
        // checked next.
        while ( i < get_child_count() )
        {
            sopc_node node = get_child_node( i );
            if ( node instanceof sopc_item )
            {
                delete_ptf( node );
                i--;
            }
            i++;
        }
    }

    public sopc_item add_item( String title, String value )
    {
        // The item is created with this combo as its first argument; rebuild then shows it.
        sopc_item item = new sopc_item( this, title, value );
        rebuild();
        return item;
    }
    public boolean has_record_action() { return true; }

}
