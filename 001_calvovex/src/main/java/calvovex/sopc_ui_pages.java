package calvovex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jptf.jptf_2;

//  Manage a group of tabbed pages.  The sopc_ui peer on behalf of the container.

public class sopc_ui_pages extends sopc_ui
{

    JTabbedPane m_tabs;
    sopc_ui_page m_select;
    /**
     * Set while the change listener runs, so selection changes it triggers itself are ignored.
     */
    boolean m_block;        // reentrancy semaphore
    /**
     * Counter rather than flag, so nested insertions stay blocked until the outermost one ends.
     */
    int m_swing_block;      // nesting count of programmatic tab insertions
    Vector m_tab_list;

    public void initialize()
    {
        super.initialize();

        // get user-specified positioning of tab row

        final int PLACE_TOP = JTabbedPane.TOP;
        final int PLACE_LEFT = JTabbedPane.LEFT;
        final int PLACE_BOTTOM = JTabbedPane.BOTTOM;
        final int PLACE_RIGHT = JTabbedPane.RIGHT;

        // Unrecognized values fall back to top placement.
        String placement = get_assignment( "tabs", "top" );

        int place = PLACE_TOP;
        if ( placement.equalsIgnoreCase( "bottom" ) )
            place = PLACE_BOTTOM;
        if ( placement.equalsIgnoreCase( "left" ) )
            place = PLACE_LEFT;
        if ( placement.equalsIgnoreCase( "right" ) )
            place = PLACE_RIGHT;

        // create a tabbed pane in which to stack the pages

        m_tabs = new JTabbedPane( place );
        // Built before the listener is attached, so index lookups never see a null list.
        update_tab_list();

        m_tabs.setAlignmentX( Component.RIGHT_ALIGNMENT );

        ChangeListener listener = new sopc_ui_pages_listener();
        m_tabs.addChangeListener( listener );

        m_select = null;
        m_block = false;
        m_swing_block = 0;

        set_component( m_tabs );

        if ( get_assignment_bool( "wrap", false ) )
            m_tabs.setTabLayoutPolicy( JTabbedPane.SCROLL_TAB_LAYOUT );

        // if a size was specified, use it

        Dimension dim = new Dimension( get_assignment_int( "width" ),
            get_assignment_int( "height" ) );

        // Both dimensions must be positive; a missing or zero width or height leaves the maximum
        // size unset.
        if ( ( dim.width > 0 ) && ( dim.height > 0 ) )
            m_component.setMaximumSize( dim );
    }

    protected boolean has_data()
    {
        return false;
    }

    protected boolean need_glue()
    {
        return false;
    }

    // maintain a map that associates zero-based tab indexes with page nodes

    protected void update_tab_list()
    {
        // Rebuilt from scratch each time; pages whose "visible" data is "0" get no index, so list
        // indexes match tab positions only while hidden pages have no tab.
        m_tab_list = new Vector();

        for ( int i = 0; i < get_child_count(); i++ )
        {
            jptf_2 child = get_child( i );
            if ( ( child instanceof sopc_ui_page ) &&
                 ( !child.get_data_by_path( "visible" ).equals( "0" ) ) )
                m_tab_list.addElement( child );
        }
    }

    // add container to tab pane with given tab label and optional tooltip

    public void insert_tab( int index, String label, ImageIcon icon,
        Container panel, String tip )
    {
        // Raised before insertTab, because inserting the first tab fires a selection change that
        // must not post an action.
        m_swing_block++;
        m_tabs.insertTab( label, icon, panel, label, index );
        // An empty tip leaves the tooltip unset; a null tip would throw here.
        if ( !tip.equals( "" ) )
            m_tabs.setToolTipTextAt( index, tip );
        m_swing_block--;

        // Refreshed after insertion so the new page has an index for later lookups.
        update_tab_list();
    }

    // returns this if an adjacent page was found, or null, if none found

    public sopc_ui switch_page( boolean forward )
    {
        sopc_ui_page page = get_adjacent_page( forward );
        if ( page != null )
        {
            // Records the chosen page's data as the selection before "update" makes post_event act
            // on it.
            add_child_data( "select", page.get_data() );

            post_event( "update" );                     // take action
            return this;
        }

        return null;
    }

    // return the adjacent enabled page, depending on direction

    public sopc_ui_page get_adjacent_page( boolean forward )
    {
        // Starts from the selected tab; with none selected the index is -1, so forward begins at
        // 0.
        int select = m_tabs.getSelectedIndex();
        sopc_ui_page page = null;

        while ( page == null )
        {
            // Disabled pages are stepped over; for example, from tab 1 going forward with tab 2
            // disabled, tab 3 is returned.
            select += forward ? 1 : -1;
            page = index_to_page( select );

            if ( page != null )
            {
                if ( page.get_assignment_bool( "enable", true ) )
                    return page;
            }
            else
            {
                // Stops once the index leaves the list, giving null at either end.
                if ( ( select < 0 ) || ( select >= m_tab_list.size() ) )
                    break;
            }
        }

        return null;
    }

    public sopc_ui_page index_to_page( int index )
    {
        if ( ( index >= 0 ) && ( index < m_tab_list.size() ) )
            return (sopc_ui_page)m_tab_list.get( index );

        return null;
    }

    public int page_to_index( sopc_ui_page page )
    {
        for ( int i = 0; i < m_tab_list.size(); i++ )
        {
            if ( m_tab_list.get( i ) == page )
                return i;
        }

        return -1;
    }

    // enable or grey-out the given page

    public void enable_page( sopc_ui_page page, boolean onoff )
    {
        int index = page_to_index( page );
        // Also checked against the tab count, since the list may hold a page whose tab is not yet
        // inserted.
        if ( ( index >= 0 ) && ( index < m_tabs.getTabCount() ) )
        {
            m_tabs.setEnabledAt( index, onoff );
        }
    }

    // page is gone

    public void remove_page( sopc_ui_page page )
    {
        // Pages not in the list have no tab to remove.
        if ( page == null )
            return;
        else if ( page_to_index( page ) < 0 )
            return;

        m_tabs.remove( page.get_container() );
        update_tab_list();
    }

    // handle the specified event

    public void post_event( String event, sopc_node from )
    {
        // special event deals with making an assignment to specify selected page

        if ( event.equals( "update" ) )
        {
            // An empty or unmatched "select" value does no selecting, but the event still passes
            // to the superclass unless no page matches.
            String target = get_assignment( "select", "" );
            sopc_ui_page match = get_page_ui( target );

            if ( match == null )
                return;

            select_page( match );
        }

        super.post_event( event, from );
    }

    //-------------------------------------------------------------------------
    //  if possible, select given page, returning the given page

    protected sopc_ui select_page( sopc_ui_page page )
    {
        // Always returns the given page, so the listener's restore branch runs only when it passes
        // null.
        sopc_ui ret = page;

        int index = page_to_index( page );
        if ( index >= 0 )
        {
            m_tabs.requestFocus();

            // Recorded before setSelectedIndex, whose change event reenters the listener, which
            // m_block suppresses.
            add_child_data( "select", page.get_data() );
            m_tabs.setSelectedIndex( index );

            m_select = page;

            // Clears any default button so Enter on the new page does not press a button from
            // another page.
            Window window = get_frame().get_window();

            if ( window instanceof JFrame )
            {
                JFrame jframe = (JFrame)window;
                jframe.getRootPane().setDefaultButton( null );
            }
            else if ( window instanceof JDialog )
            {
                JDialog jdialog = (JDialog)window;
                jdialog.getRootPane().setDefaultButton( null );
            }
        }

        return ret;
    }

    //-------------------------------------------------------------------------
    //  return tab ui of current selection

    public sopc_ui get_selected_page()
    {
        return m_select;
    }

    //-------------------------------------------------------------------------
    //  return ui of given page, 0-based, skipping over non-tab members

    protected sopc_ui_page get_nth_page( int n )
    {
        for ( int index = 0; index < get_child_count(); index++ )
        {
            sopc_node node = get_child_node( index );

            if ( node instanceof sopc_ui_page )
            {
                // Counts only page children; n of 0 gives the first page, and n past the last page
                // gives null.
                if ( --n < 0 )
                {
                    return (sopc_ui_page)node;
                }
            }
        }

        return null;
    }

    //-------------------------------------------------------------------------
    //  update assignments, possibly making this peer the selected page

    public void update_assignment( String name, String value )
    {
        if ( name.equals( "select" ) )
            select_page( value );
    }

    //-------------------------------------------------------------------------
    //  make the page with matching data selected, if found

    public void select_page( String target )
    {
        sopc_ui_page match = get_page_ui( target );

        if ( match != null )
            select_page( match );
    }

    //-------------------------------------------------------------------------
    //  find page with matching data, if any

    public sopc_ui_page get_page_ui( String target )
    {
        for ( int i = 0; i < m_tab_list.size(); i++ )
        {
            sopc_ui_page page = (sopc_ui_page)m_tab_list.get( i );

            if ( page.get_data().equals( target ) )
                return page;
        }

        return null;
    }

    class sopc_ui_pages_listener implements ChangeListener
    {

        public void stateChanged( ChangeEvent e )
        {
            // Guards against recursion when select_page changes the selected index from inside
            // this listener.
            if ( m_block )
                return;

            m_block = true;

            int index = m_tabs.getSelectedIndex();
            sopc_ui_page page = index_to_page( index );

            if ( page != null )
            {
                sopc_ui res = select_page( page );              // might fail

                if ( ( res == null ) && ( m_select != null ) )  // restore
                    select_page( m_select );

                // no action while tabs are being inserted

                if ( m_swing_block <= 0 )
                    post_event( page.get_assignment( "action",
                        get_assignment( "action", "update" ) ) );
            }

            m_block = false;
        }

    } // sopc_ui_pages_listener

} // sopc_ui_pages
