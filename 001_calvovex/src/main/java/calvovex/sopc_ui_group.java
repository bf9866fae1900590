package calvovex;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel that groups child components, with an optional etched titled border and a shared radio
 * button group.
 */
public class sopc_ui_group extends sopc_ui {
  // group object
  ButtonGroup m_radio_group;
  // titled border
  TitledBorder m_border;
  // initialize group component
  public void initialize(){
    super.initialize();
    m_radio_group = null;
    m_border = null;
    // set initial title
    set_title( get_html_title());
    // make sure to set container as component
    // so events get tied to group component
    set_component((JComponent)m_container );
  }
  // set group title
  public void set_title( String title ){
    // set or update group title
    if( m_container instanceof JPanel ){
      JPanel   panel  = (JPanel)m_container;
      // create titled border
      if( m_border == null && !title.equals( "" )){
        m_border = BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),
                                                     " " + title + " " );
        m_border.setTitleFont( sopc_ui.m_font_prop_plain );
        panel.setBorder( m_border );
      }
      // set title in border
      if( m_border != null ){
        m_border.setTitle( " " + title + " " );
        m_container.repaint();
      }
    }
  }
  protected boolean has_data(){ return false; }
  // test for gluing
  protected boolean is_group_glued(){
    boolean glue = false;
    // Glue is added unless "glue" is "0", the layout is flow, a split is set, or the container
    // uses a grid. Glue would push cells apart in those layouts.
    glue = !get_assignment( "glue", "1" ).equals( "0" ) && 
           !get_assignment( "layout" ).equals( "flow" ) && 
           get_assignment( "split" ).equals( "" ) &&
           !( get_container().getLayout() instanceof GridLayout );
    return glue;
  }
  // attach ui elements 
  public void attach(){
    boolean glue = false;
    // check for 'glue' by default
    glue = is_group_glued();
    // add glue to vertical end only when item is not in a grid
    if( glue )add_glue( m_container );
    super.attach();
  }
  // attach ui elements 
  public void post_attach(){
    super.post_attach();
    boolean glue = false;
    // check for 'glue' by default
    glue = is_group_glued();
    // add glue to vertical end only when item is not in a grid
    if( !glue )return;
    // Glue is added once before the children attach and again after, so it sits both above and
    // below them.
    add_glue( m_container );
  }
  // get radio group
  public ButtonGroup get_radio_group(){
    if( m_radio_group == null ){
      // Made on first request, so all radio buttons that ask this group share one ButtonGroup.
      m_radio_group = new ButtonGroup();
    }
    return m_radio_group;
  }
}
