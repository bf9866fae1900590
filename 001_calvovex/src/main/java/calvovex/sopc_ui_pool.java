package calvovex;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import zalmebex.sopc_class;

//  PTF component pool, enables user to choose a type of component to be
//  added to the PTF.  Because this class populates a JTree, it also
//  manages JTree selection actions.

public class sopc_ui_pool extends sopc_ui implements TreeSelectionListener
{

    protected JScrollPane m_pane = null;
    protected DnDJTree m_tree = null;
    public boolean m_add_enabled;

    public void initialize()
    {
        super.initialize();

        enable_add();
    }

    public boolean enable_add()
    {
        // Adding is allowed unless the root says the PTF is read-only or not backed by a file.
        m_add_enabled =
            !get_context().get_root_arg( "ptf_is_writeable" ).equals( "0" ) &&
            !get_context().get_root_arg( "ptf_is_not_a_file" ).equals( "1" );

        return m_add_enabled;
    }

    public void CreateTreeControl( DefaultMutableTreeNode top )
    {
        // Runs the base initialization again, since the tree control is built apart from
        // initialize().
        super.initialize();

        // new classes can only be added when writeable

        DefaultTreeModel treemodel = new DefaultTreeModel( top );
        m_tree = new DnDJTree( this, treemodel );

        // getRowCount grows as rows expand, so this loop also reaches nested rows revealed by
        // earlier expansions.
        for ( int i = 0; i < m_tree.getRowCount(); i++ )    // Expand all items
            m_tree.expandRow(i);

        m_tree.addTreeSelectionListener( this );            // Add the listener
        m_tree.setToolTipText( "" );

        // mouse gestures relating to tree selection

        m_tree.addMouseListener( new MouseAdapter()
        {
            public synchronized void mouseClicked( MouseEvent e )
            {
                if ( !get_enabled() )
                    return;

                int x = e.getX();
                int y = e.getY();

                TreePath path = m_tree.getPathForLocation( x, y );

                if ( path != null )
                {
                    // The tree is assumed to hold only SPPTreeNode nodes; any other node type
                    // throws here.
                    SPPTreeNode node = (SPPTreeNode)path.getLastPathComponent();
                    int clicks = e.getClickCount();

                    if ( clicks == 2 )
                    {
                        // Only leaves are classes, so double-clicking a branch only toggles it.
                        if ( node.isLeaf() && m_add_enabled )
                            add_selected_component();
                    }
                }
            }
        } );

        m_pane = new JScrollPane( m_tree );
        m_pane.setViewportBorder( BorderFactory.createLineBorder(
            Color.white, 2 ) );

        set_component( m_pane );
    }

    // deepest scrollable view offered by this node

    public JComponent get_primary()
    {
        return m_tree;
    }

    // scroll panes need no glue

    protected boolean need_glue()
    {
        return false;
    }

    // first make selection match where m_tree has popped up

    public void do_context_menu( int x, int y )
    {
        // Right-clicking a row selects it first, so menu actions apply to the row under the
        // pointer.
        TreePath path = m_tree.getPathForLocation( x, y );
        if ( path != null )
            m_tree.setSelectionPath( path );

        super.do_context_menu( x, y );              // standard popup menu now
    }

    //-----------------------------------------------------------------------
    //  Collect the classes whose ptf field at the given path matches,
    //  optionally including classes where that field is empty.  All known
    //  classes are searched if no source list is given.

    public Vector build_class_list( Vector src, String category,
        String match, boolean matches_nothing )
    {
        // construct temporary array, copying source, or dynamic if none given

        Vector dst = new Vector();

        // With no source, every known class is searched, in sopc_class index order.
        if ( src == null )
        {
            src = new Vector();

            for ( int i = 0; i < sopc_class.get_class_count(); i++ )
                src.addElement( sopc_class.get_class( i ) );
        }

        // add items in the array whose field matches, along with empty items

        for ( int i = 0; i < src.size(); i++ )
        {
            sopc_class obj = (sopc_class)src.get( i );
            String item = obj.get_ptf().get_data_by_path( category );

            // Matching ignores case; an empty field is kept only when matches_nothing is set, and
            // a match of "" always keeps empty fields.
            if ( item.equalsIgnoreCase( match ) )
                dst.addElement( obj );
            else if ( item.equalsIgnoreCase( "" ) )
            {
                if ( matches_nothing )
                    dst.addElement( obj );
            }
        }

        return dst;
    }

    //-----------------------------------------------------------------------
    //  remove from src every item that is also present in strike

    public Vector remove_duplicates( Vector src, Vector strike )
    {
        // find item in array, removing it, if present

        for ( int i = src.size() - 1; i >= 0; i-- )
        {
            Object obj = src.get( i );

            // contains uses equals, so duplicates are judged by equality rather than identity.
            if ( strike.contains( obj ) )
                src.removeElementAt( i );
        }

        return src;
    }

    //-------------------------------------------------------------------------
    //  add a child node to the given node for each class in the set

    public void add_class_list( SPPTreeNode node, Vector set, ImageIcon icon )
    {
        for ( int i = 0; i < set.size(); i++ )
        {
            sopc_class obj = (sopc_class)set.get( i );

            // Nodes made here carry no class, so selection resolves them by description.
            node.add( new SPPTreeNode( this, obj.get_desc(), icon ) );
        }
    }

    //-------------------------------------------------------------------------
    //  returns the sopc_class associated with the current selection, or null

    public sopc_class get_selected_class()
    {
        SPPTreeNode node;
        sopc_class item;
        sopc_class ret = null;

        node = m_tree.getSelectedNode();
        if ( node != null )
        {
            item = node.get_class();
            if ( item != null )
                ret = item;
            else
            {
                // Falls back to a lookup by displayed description, which yields null for branch
                // titles or unknown names.
                String title = node.getUserObject().toString();
                ret = sopc_class.get_class_by_desc( title );
            }
        }

        return ret;
    }

    //-----------------------------------------------------------------------
    //  invoked when a node is selected, ready for overload

    public void valueChanged( TreeSelectionEvent e )
    {
    }

    //-----------------------------------------------------------------------
    //  add selected PTF component, ready for overload

    public void add_selected_component()
    {
    }

    //-----------------------------------------------------------------------
    //  invoked on component updates, ready for overload

    public void component_update( Object context )
    {
    }

    // provide additional attributes to generic tree nodes, namely an icon and
    // a tooltip.  The defaults apply if the item is not a pre-built class.
    // Classes (terminal nodes) record their object, for quick tracking.

    public static class SPPTreeNode extends DefaultMutableTreeNode
    {
        public ImageIcon m_Icon;
        protected String m_tooltip;
        protected sopc_class m_class;

        public SPPTreeNode( sopc_ui_pool uipool, String desc )
        {
            super( desc );
            m_Icon = null;

            m_tooltip = "";
            m_class = null;
        }

        public SPPTreeNode( sopc_ui_pool uipool, String desc, ImageIcon icon )
        {
            super( desc );
            // This constructor leaves m_class at its default null.
            m_Icon = icon;

            m_tooltip = "";
        }

        public void set_class( sopc_class obj )
        {
            m_class = obj;

            // patch up properties of class

            if ( obj != null )
            {
                // Attaching a class replaces the node's icon and tooltip with the class's own;
                // null leaves them unchanged.
                set_icon( obj.get_class_icon() );
                set_tooltip_text( obj.get_blurb( 0 ) );
            }
        }

        public sopc_class get_class()
        {
            return m_class;
        }

        public void set_icon( ImageIcon icon )
        {
            m_Icon = icon;
        }

        public void set_tooltip_text( String tip )
        {
            m_tooltip = tip;
        }

        public String get_tooltip_text()
        {
            return m_tooltip;
        }

    } // SPPTreeNode

    // This is a subclass of a scrolling tree control. Its purpose is to
    // disable dragging of root and branch nodes and to present help text.

    public static class DnDJTree extends JTree implements TreeSelectionListener,
        DragGestureListener, DragSourceListener
    {

        protected SPPTreeNode m_selected_node;

    private DragSource m_drag_src;

    public DnDJTree( sopc_ui_pool uipool, DefaultTreeModel model )
    {
            super( model );

            m_selected_node = null;
            m_drag_src = null;

        addTreeSelectionListener( this );

            m_drag_src = DragSource.getDefaultDragSource();
        // Drag is enabled only when adding is allowed when the tree is built; later changes to
        // m_add_enabled do not affect it.
        if ( uipool.m_add_enabled )
        m_drag_src.createDefaultDragGestureRecognizer( this,
                    DnDConstants.ACTION_COPY_OR_MOVE, this );

            // Single selection keeps m_selected_node equal to the only selected node.
            DefaultTreeSelectionModel select =new DefaultTreeSelectionModel();
            select.setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION );
            setSelectionModel( select );

            setCellRenderer( new CustomCellRenderer( uipool ) );
    }

    //-----------------------------------------------------------------------
    //  return the current selection

    public SPPTreeNode getSelectedNode()
    {
        return m_selected_node;
    }

        // implement TreeSelectionListener
        public void valueChanged(TreeSelectionEvent e)
        {
            TreePath path = e.getNewLeadSelectionPath();

            // A cleared selection gives a null lead path, so there is no current node.
            if ( path == null )
            {
                m_selected_node = null;
            return;
        }

            m_selected_node=(SPPTreeNode)path.getLastPathComponent();
        }

        // implement DragGestureListener
        public void dragGestureRecognized(DragGestureEvent e)
        {
            // Branch nodes and an empty selection never start a drag; only a leaf's text is
            // carried.
            if ((m_selected_node != null)&& m_selected_node.isLeaf())
            {
                String name = m_selected_node.getUserObject().toString();
                StringSelection text = new StringSelection( name );

                try
                {
                m_drag_src.startDrag(e, DragSource.DefaultCopyNoDrop,
                            text, this);
                }
                catch(InvalidDnDOperationException ex)
                {
                    // A failed drag start is printed and the drag is dropped.
                    System.err.println(ex);
                }
            }
        }

        // implement DragSourceListener
        public void dragDropEnd(DragSourceDropEvent e)
        {
    }

        public void dragEnter(DragSourceDragEvent e)
    {
            DragSourceContext con = e.getDragSourceContext();
            int da = e.getDropAction();
            if (( da & DnDConstants.ACTION_COPY_OR_MOVE) != 0)
            {
                // Clearing first makes the platform take the new cursor even if it matches the old
                // one.
                con.setCursor(null);        // reset to default cursor
                con.setCursor(DragSource.DefaultCopyDrop);
            }
        }

        public void dragOver( DragSourceDragEvent e)
        {
            DragSourceContext con = e.getDragSourceContext();
            int da = e.getDropAction();
            if (( da & DnDConstants.ACTION_COPY_OR_MOVE) != 0)
            {
                con.setCursor(null);
                con.setCursor(DragSource.DefaultCopyDrop);
            }
        }

        public void dragExit( DragSourceEvent e )
    {
            e.getDragSourceContext();
        }

        public void dropActionChanged(DragSourceDragEvent e)
    {
        }

    } // DnDJTree

    // draw icons for each SPPTreeNode node. A bold font marks branch nodes
    // that carry no class.

    static class CustomCellRenderer extends DefaultTreeCellRenderer
    {

        public CustomCellRenderer( sopc_ui_pool uipool )
        {
            super();

            setFont( m_font_prop_plain );
            setOpaque(true);
        }

        // This method changes the state of the cell renderer
        // each time a cell needs to be painted by replacing
        // the current values with the node data.
        // It also sets the small Image icon of the node.
        public Component getTreeCellRendererComponent( JTree tree,
             Object value, boolean sel, boolean expanded, boolean leaf,
             int row, boolean hasFocus)
    {
            SPPTreeNode node = (SPPTreeNode)value;

            // Branches that carry no class are drawn bold; leaves and class nodes plain.
            if ( node.isLeaf() || ( node.get_class() != null ) )
                setFont( m_font_prop_plain );
            else
                setFont( m_font_prop_bold );

            String stringValue =node.getUserObject().toString();

            if (!sel)
            {
            setBackground(tree.getBackground());
            setForeground(tree.getForeground());
            }
            else
            {
                setBackground(SystemColor.textHighlight);
                setForeground(SystemColor.textHighlightText);
            }

            setIcon(node.m_Icon);
            setText(stringValue);

            String tip = node.get_tooltip_text();
            // Without its own tip, a node shows its label as the tooltip.
            if ( tip.equals( "" ) )
                setToolTipText( stringValue );
            else
                setToolTipText( tip );

            return this;
        }
    }

} // sopc_ui_pool
