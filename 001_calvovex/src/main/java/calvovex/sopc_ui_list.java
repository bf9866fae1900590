package calvovex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Scrolling list with single selection; sopc_message items are shown with an error, warning or
 * info icon.
 */
public class sopc_ui_list extends sopc_ui {
  protected JList m_list;
  protected DefaultListModel m_model;
  ImageIcon m_error_icon;
  ImageIcon m_warning_icon;
  ImageIcon m_info_icon;
  public void initialize(){
    super.initialize();
    // create list and model
    m_list = new JList( new DefaultListModel());
    // The model is kept as a DefaultListModel so items can be added and removed directly; the
    // other methods assume it is not null.
    ListModel model = m_list.getModel();
    if( model instanceof DefaultListModel ){
      m_model = (DefaultListModel)model;
    } else {
      m_model = null;
    }
    // set visible rows
    int rows = get_assignment_int( "rows", 3 );
    m_list.setVisibleRowCount(rows);
    // set modal selection
    m_list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    // set cell renderer
    m_list.setCellRenderer( new sopc_ui_list_renderer(this) );
    // set listener
    m_list.addListSelectionListener( new sopc_ui_list_selector());
    // get images
    m_error_icon = calvovex_2.get_icon( "error.gif" );
    m_warning_icon = calvovex_2.get_icon( "warning.gif" );
    m_info_icon = calvovex_2.get_icon( "info.gif" );
    // create scroller with list
    JScrollPane jsp = new JScrollPane( m_list );
    set_component( jsp );
  }
  // has selector control
  public boolean get_selected(){ return true; }
  // set primary
  public JComponent get_primary(){ return m_list;}
  public void set_selected( boolean selected ){}
  // set tooltip text
  public void set_tooltip( String tooltip ){
    // An empty tooltip leaves any earlier tooltip in place instead of clearing it.
    if( !tooltip.equals( "" )){
      m_list.setToolTipText( tooltip );
    }
  }
  // return true if title is separate
  public boolean is_title_separate(){ return true; }
  // update items
  public void delete_items(){
    m_model.removeAllElements();
  }
  public void add_item( String key, Object value ){
    if(( value instanceof sopc_message ) && ((sopc_message)value).get_type() == 1 ){
      // messages of type 1 go to the top of the list
      m_model.insertElementAt( value, 0 );
    } else {
      m_model.addElement( value );
    }
  }
  // return the item at the given point
  public Object get_item( Point pt ){
    // locationToIndex gives the nearest cell, not only a cell the point falls in, so a point below
    // the last row returns the last item. It gives -1 for an empty list.
    return get_item( m_list.locationToIndex( pt ));
  }
  // return the item at the given index
  public Object get_item( int index ){
    // An index out of range, including -1, gives null instead of throwing.
    if( index >= 0 && index < m_model.size())
      return m_model.get( index );
    return null;
  }
  // inner classes
  // local list selection listener
  class sopc_ui_list_selector implements javax.swing.event.ListSelectionListener {
    public void valueChanged( ListSelectionEvent e ){
    }
  }
  // list renderer
  //
  static class sopc_ui_list_renderer extends JLabel implements ListCellRenderer {
    sopc_ui_list m_ui_list;
    public sopc_ui_list_renderer( sopc_ui_list ui_list ){
      super();
      m_ui_list = ui_list;
      setOpaque(true);
    }
    /**
     * One label is reused for every cell, so each property must be set on every call.
     */
    public Component getListCellRendererComponent( JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus ){
      // render item here
      String item = m_ui_list.wrap_html( value.toString());
      
      // set icon for message items
      if(value instanceof sopc_message ){
        // format icon for value type
        sopc_message sm = (sopc_message)value;
        if( sm.get_type_string().equals( "error" )){
          this.setIcon( m_ui_list.m_error_icon );
        } else if( sm.get_type_string().equals( "warning" )){
          this.setIcon( m_ui_list.m_warning_icon );
        } else {
          // Any type other than error or warning gets the info icon.
          this.setIcon( m_ui_list.m_info_icon );
        }
      }
      setForeground( list.getForeground());
      // Selected rows use a fixed light blue instead of the list's selection colour.
      setBackground((isSelected ? new Color( 0xe0e0ff ) : list.getBackground()));
      
      setText(item);
      return this;         
    }
  }
}
