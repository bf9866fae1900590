package calvovex;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;

import jptf.jptf_2;

/**
 * Top-level window node of a wizard UI tree; it owns the Swing window, routes posted events
 * through the tree and counts update nesting so that repeated update events fold into one extra
 * pass.
 */
public class sopc_ui_frame extends sopc_ui {
  sopc_ui_frame m_owner = null;                          
  Window m_frame = null;                                 // wizard frame
  JPanel m_panel = null;                                 // area within m_frame to hold main ui tree components
  JPanel m_south = null;                                 // area within m_frame to hold south side border components
  sopc_ui_pages m_pages = null;                          // container for pages, supports multiple pages
  int m_update_level;                                    // nesting depth of event processing
  String m_update_action;                                // keep track of action that triggered update
  int m_one_more;                                        // count of  update cycles to run on next event processing
  calvovex_focus_manager m_this_focus_manager;        // focus manager for the wizard
  FocusManager m_owner_focus_manager;                    // focus manager to restore when this wizard gets closed
  Vector m_msg_list;                                     // (sopc_message) list of messages
  jptf_2 m_tally_list;                                   // (=item,count) list of tallies
  boolean m_position_frame;                              // true when the frame has not been positioned yet
  /**
   * Only a frame that creates an application JFrame sets this; later dialogs use that JFrame as
   * their parent.
   */
  static sopc_ui_frame m_root_frame = null;              // set when an application frame is created

  sopc_ui_frame(){
    super();
    m_update_level = 0;
    m_position_frame = true;
    m_msg_list = new Vector();
    m_tally_list = new jptf_2();
    m_this_focus_manager = null;
    m_owner_focus_manager = null;
  }
  public void set_owner(sopc_ui_frame owner){
    m_owner = owner;
  }
  /**
   * Drops tree links and disposes the window; afterwards m_frame, m_msg_list and m_tally_list are
   * null, so any later post_event or add_message on this object would throw.
   */
  public void remove_references(){
    super.remove_references();
    m_panel = null;
    m_pages = null;
    m_south = null;
    m_owner = null;
    if( m_tally_list != null )m_tally_list.delete_ptf( null );
    m_tally_list = null;
    if( m_msg_list != null )m_msg_list.clear();
    m_msg_list = null;
    if( m_frame != null )m_frame.dispose();
    m_frame = null;
  }
  // create ui from parse tree
  public void create_ui( jptf_2 ptf, int page_number ){
    if( ptf == null )return;
    removeAllElements();
    build_from_ptf( ptf, page_number );
    // Raising the level while building makes any update event posted during the build get queued
    // through request_update instead of running at once.
    m_update_level++;
    build_to_ui();
    m_update_level--;
    // find pages component
    m_pages = null;
    for( int i = 0; i < get_child_count(); i++ ){
      jptf_2 child = (jptf_2)get_child( i );
      // check for pages component
      if( child instanceof sopc_ui_pages ){
        m_pages = (sopc_ui_pages)child;
        break;
      }
    }
    // The "initialize" event runs before pack, so components it adds or resizes count toward the
    // preferred size.
    post_event( "initialize" );
    if( sopc_ui.gui_enabled ){
      m_frame.pack();
      m_frame.validate();
      Dimension d = m_frame.getPreferredSize();
      m_frame.setSize( d );
      // Centering happens only on the first build of a new window; a rebuild keeps the place the
      // user moved it to.
      if( m_position_frame ){
        // put the dialog in the center of the screen (by default)
        Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
        // The size is clamped only to compute the offset, so the top-left stays on screen, e.g. a
        // 2000x900 window on a 1920x1080 screen goes to (0, 90). The window size itself was
        // already set from the unclamped value.
        if( d.height > sd.height )d.height = sd.height;
        if( d.width > sd.width )d.width = sd.width;
        m_frame.setLocation( ( sd.width - d.width ) / 2, ( sd.height - d.height ) / 2 );
        m_position_frame = false;
      }
    }
    post_event( "update" );
  }
  // initialize frame for ui usage
  public void initialize(){
    Container cp;
    boolean invokeLater = false;
    // create frame or dialog on first use
    if( m_frame == null ){
      // determine parent frame/dialog
      if( m_owner != null ||
	  get_assignment( "type" ).equals( "dialog" )){
	// dialog type frame
	if( m_root_frame != null && m_root_frame.m_frame instanceof JFrame ){
	  // The dialog is modal, so making it visible blocks the caller until it closes.
	  m_frame = new sopc_jdialog( this, this, (JFrame)m_root_frame.m_frame );
	} else {
	  m_frame = new sopc_jdialog( this, this );
	}
      } else {
	// application type frame
	m_frame = new sopc_jframe( this, this );
	m_root_frame = this;
      }
      // Note: a rebuild of an existing window sets invokeLater, but nothing is run later; the flag
      // only clears the old content.
      m_position_frame = true;
    } else {
      // already have m_frame, just remove all
      m_position_frame = false;
      invokeLater = true;
    }
    // get container
    cp = null;
    if( m_frame instanceof JFrame ){
      cp = ((JFrame)m_frame).getContentPane();
    } else if( m_frame instanceof JDialog ){
      cp = ((JDialog)m_frame).getContentPane();
    }
    // clear previous contents when rebuilding
    if( invokeLater )cp.removeAll();
    m_panel = new JPanel();
    m_panel.setLayout( new BoxLayout( m_panel, BoxLayout.Y_AXIS ));
    m_south = new JPanel();
    m_south.setLayout( new BoxLayout( m_south, BoxLayout.Y_AXIS ));
    // Without a "split" assignment, the tree fills the centre panel and get_south gives the panel
    // below it. With a split, m_south is made but never added to the window.
    if( get_assignment( "split" ).equals( "" )){
      // set content pane as single panel
      cp.setLayout( new BorderLayout( 0, 4 ));
      cp.add( m_panel, BorderLayout.CENTER );
      cp.add( m_south, BorderLayout.SOUTH );
      // container by default is first tree child
      set_container( m_panel );
      set_component( m_panel );
    } else {
      JSplitPane sp = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
      // add left panel
      JPanel p = new JPanel();
      p.setLayout( new BoxLayout( p, BoxLayout.Y_AXIS ));
      sp.setLeftComponent(p);
      // add right panel
      p = new JPanel();
      p.setLayout( new BorderLayout( 0, 4 ));
      sp.setRightComponent(p);
      // The top pane gets 80% of any extra height when the window resizes.
      sp.setResizeWeight( 0.8 );
      set_container( sp );
      set_component( sp );
      // add splitpane to container
      cp.add( sp );
    }
    // hook into the keyboard focus chain
    m_owner_focus_manager = FocusManager.getCurrentManager();
    m_this_focus_manager = new calvovex_focus_manager(this, this );
    FocusManager.setCurrentManager( m_this_focus_manager );
  }
  // finalize ui elements
  public void finalize_ui(){}
  public void pre_attach(){}
  public void post_attach(){}
  // attach ui elements 
  public void attach(){
  }
  // close frame
  public void close_frame(){
    // swap in old focus manager
    if( m_owner_focus_manager != null ){
      // The manager is restored before closing, so the parent window gets keyboard handling back
      // even if the close below throws.
      FocusManager.setCurrentManager( m_owner_focus_manager );
    }
    // close handler
    if( m_frame instanceof JDialog ){
      // close dialog
      ((JDialog)m_frame).setVisible( false );
      // Only dialogs release their references here; an application frame is shut down through
      // calvovex_2.close_wizard.
      remove_references();
    } else {
      // close frame
      calvovex_2.close_wizard( get_context() );
    }
  }
  public JMenuBar get_menu_bar(){
    JMenuBar mbar = null;
    if( m_frame instanceof JFrame ){
      mbar = ((JFrame)m_frame).getJMenuBar();
      // create new if necessary
      if( mbar == null ){
        mbar = new JMenuBar();
        ((JFrame)m_frame).setJMenuBar( mbar );
      }
    } else if( m_frame instanceof JDialog ){
      mbar = ((JDialog)m_frame).getJMenuBar();
      // create new if necessary
      if( mbar == null ){
        mbar = new JMenuBar();
        ((JDialog)m_frame).setJMenuBar( mbar );
      }
    }
    return mbar;
  }
  public Window get_window(){
    return m_frame;
  }
  public JRootPane get_root_pane(){
    if( m_frame instanceof JDialog ){
      return ((JDialog)m_frame).getRootPane();
    } else if( m_frame instanceof JFrame ){
      return ((JFrame)m_frame).getRootPane();
    }
    return null;
  }
  public Container get_south(){ return m_south; }
  protected boolean has_data(){ return false; }
  // visiblity routines    
  public boolean get_visible(){
    if( m_frame instanceof JFrame ){
      return ((JFrame)m_frame).isVisible();
    }
    // A dialog or a missing window is reported as visible.
    return true;
  }
  public void set_visible( boolean visible ){
    if( m_frame instanceof JFrame ){
      ((JFrame)m_frame).setVisible( visible );
    } else if( m_frame instanceof JDialog ){
      ((JDialog)m_frame).setVisible( visible );
    }
  }
  // set title
  public void set_title( String title ){
    if( m_frame instanceof JFrame ){
      ((JFrame)m_frame).setTitle( title );
    } else if( m_frame instanceof JDialog ){
      ((JDialog)m_frame).setTitle( title );
    }
  }
  // set icon
  public void set_icon( ImageIcon icon ){
    if( icon == null )return;
    if( m_frame instanceof JFrame ){
      ((JFrame)m_frame).setIconImage( icon.getImage());
    }
  }
  // post ui events
  public void post_event( String s ){
    post_event( s, null );
  }
  public void post_event( String s, sopc_node a0 ){
    post_event( s, a0, (sopc_node)this );
  }
  /**
   * arg1 defaults to this frame, so handlers can always reach the frame that sent the event.
   */
  public void post_event( String action, sopc_node arg0, sopc_node arg1 ){
    post_event( 
      new sopc_event(
        action,               // action
        arg0,                 // arg0
        arg1,                 // arg1
        this
      )
    );
  }
  // route event into ui field/component now
  public void process_event( sopc_event se ){
    // The steps run in a fixed order: filter, deliver to the tree, then refresh the enable state;
    // exit and cancel close the window only after that.
    String action = se.get_action();
    // filter action
    before_event( se );
    pass_event( se );
    after_event( se );
    // on exit save data and close the window
    if( action.equals( "exit" )){
      // post a save event to return data
      post_event( "save" );
      // dispatch window closing event
      if( m_frame != null ){
        m_frame.dispatchEvent( new WindowEvent( m_frame, WindowEvent.WINDOW_CLOSING ));
      }
    } else if( action.equals( "cancel" )){
      // dispatch window closing event
      if( m_frame != null ){
        m_frame.dispatchEvent( new WindowEvent( m_frame, WindowEvent.WINDOW_CLOSING ));
      }
    }
  }
  public void before_event( sopc_event se ){}
  // enable/disable ui elements
  public void after_event( sopc_event se ){
    // Enable state is left as is for closing actions, since the window is about to go away.
    if( se.get_action().equals( "exit" ) ||
        se.get_action().equals( "cancel" ))return;
    enable_ui( get_assignment_bool( "enable", true ));
  }
  // request one more processing cycle after the current event
  public void request_update(){
    request_update( null );
  }
  public void request_update( sopc_node a0 ){
    // The request is a flag, not a counter: many requests before the pass ends still give one
    // extra cycle.
    if( m_one_more == 0 )m_one_more++;
  }
  // called after data is loaded
  protected void update_context(){}
  // event processing
  public void post_event( sopc_event se ){
    String action = se.get_action();
    // flag for an update event
    boolean _update = ( action.equals( "update" ) || action.equals( "select" ) || action.equals( "change" ) || action.equals( "" ));

    // optimize processing when in update mode
    if( in_update() && _update ){
      request_update();
      dump_event( se, "~~" );
      return;
    }
    inc_update_level();
    dump_event( se );
    // reset one more update
    m_one_more = 0;
    // handle load event
    if( action.equals( "load" )){
      // read data from repository
      calvovex_2.read_data( get_context() );
      // update actual runtime values
      update_context();
    }
    // vector event to target field if part of this context
    m_update_action = action;
    process_event( se );
    // run same event one more time if requested
    if( m_one_more != 0 ){
      // The replay reaches the tree with an empty action, so handlers see a plain refresh, not a
      // repeat of the first action.
      process_event( new sopc_event( "", se.get_target(), se.get_source(), this ));
      m_one_more = 0;
    }
    // The write comes after any replay, so the saved data includes values changed during that
    // extra cycle.
    if( se.get_action().equals( "save" )){
      // write data to repository
      calvovex_2.write_data( get_context() );
    }
    m_update_action = null;
    dec_update_level();
  }
  // return update status
  public boolean in_update(){ return m_update_level > 0; }
  // return update level
  public int get_update_level(){ return m_update_level; }
  public void inc_update_level(){ m_update_level++; }
  public void dec_update_level(){
    m_update_level--;
    if( m_update_level < 0 ){
      // Only logged, not corrected; a negative level still makes in_update return false.
      calvovex_2.debug_message( "sopc_ui_frame: dec_update_level went negative" );
    }
  }
  // debug dump event trace
  public void dump_event( sopc_event se ){
    dump_event( se, null );
  }
  public void dump_event( sopc_event se, String prefix ){
    // Events folded away during an update (those given a prefix) are never printed.
    if( calvovex_2.m_debug && prefix == null ){
      System.out.println( "[" + se.m_action + "]" );
    }
  }
  public void add_message( sopc_message sm ){
    // add it to list
    m_msg_list.add( sm );
  }
  // add to usage tally
  public void tally_usage( sopc_node node ){
    // only look at items with a quantity in data
    if( node.get_data().equals( "" ))return;
    // increment quantity
    String key = node.get_name();
    // find matching tally
    jptf_2 tally = (jptf_2)m_tally_list.get_child_by_path( key );
    if( tally != null ){
      int int_qty = calvovex_2.parse_int( tally.get_data());
      int_qty += calvovex_2.parse_int( node.get_data());
      tally.set_data( Integer.toString( int_qty ));
    } else {
      // create tally child
      m_tally_list.add_child_data( key, node.get_data());
    }
  }
  // process a keystroke within the ui
  // return true to consume the keystroke
  protected boolean process_keystroke( KeyEvent k ){ return false; }
  // set enabled state now 
  public void set_enabled( boolean b ){
    // change menu enable
    JMenuBar jmb = get_menu_bar();
    if( jmb != null )jmb.setEnabled( b );
    super.set_enabled( b );
  }
  // set enable state
  public void enable_ui( boolean enable ){
    set_enabled( enable );
    enable_ui( this, enable );
  }
  public void enable_ui( sopc_node parent, boolean enable ){
    // recursive component update
    boolean eui;
    for( int i = 0; i < parent.get_child_count(); i++ ){
      sopc_node child = parent.get_child_node( i );
      if( child instanceof sopc_ui ){
        sopc_ui comp = (sopc_ui)child;
        int enable_vals = comp.get_assignment_int( "enable", 1 );
        // eui is true when the component is disabled by parent state or its own setting
        eui = !enable || ( enable_vals == 0 );
	// set enabled bits on ui component (10 keeps it enabled regardless)
	comp.set_enabled( !eui || ( enable_vals == 10 ));
        // refresh selective visibility
        child = comp.get_child_node_by_path( "visible" );
        if( child != null && child instanceof sopc_assignment ){
          ((sopc_assignment)child).refresh_assignment();
        }
        // enable/disable children
        // children are enabled only when this component is enabled and selected
        enable_ui( comp, !eui && comp.get_selected());
      } else {
        // could be some swing menu component...
        if( child instanceof sopc_menu ){
          ((sopc_menu)child).update_menu( this );
        }
        // look within section to see if it has components under it
        if( child instanceof sopc_section ){
          // Sections are not components themselves, so the parent's state passes through them
          // unchanged.
          enable_ui( child, enable );
        }
      }
    }
  }       
  // page logic
  protected sopc_ui step_page( int delta ){
    if( m_pages != null ){
      // Only the sign of delta counts; +3 still moves one page forward. Zero just returns the
      // pages component.
      if( delta != 0 ) m_pages.switch_page(( delta > 0 ));
      return m_pages;
    }
    return null;
  }
  public void select_page( String name ){
    if( m_pages != null ){
      m_pages.select_page( name );
    }
  }
  public sopc_ui_pages get_pages_ui(){ return m_pages; }
  // inner classes
  // wizard key trap
  static class calvovex_focus_manager extends DefaultFocusManager {
    sopc_ui_frame m_ui_frame;
    public calvovex_focus_manager(sopc_ui_frame owner, sopc_ui_frame ui_frame ){
      super();
      m_ui_frame = ui_frame;
    }
    public void processKeyEvent( Component comp, KeyEvent ke ){
      //  try ui
      if( m_ui_frame.process_keystroke( ke )){
        ke.consume();
      } else {
        super.processKeyEvent( comp, ke );
      }
    }
  }
  // jframe inner class
  static class sopc_jframe extends JFrame {
    sopc_ui_frame m_ui_frame;
    sopc_jframe(sopc_ui_frame owner, sopc_ui_frame ui_frame ){
      super();
      m_ui_frame = ui_frame;
      // Window events are turned on so processWindowEvent gets them without a listener.
      enableEvents( AWTEvent.WINDOW_EVENT_MASK );
    }
    protected void processKeyEvent( KeyEvent k ){
      // try ui
      if( m_ui_frame.process_keystroke( k )){
        k.consume();
      }
    }
    protected void processWindowEvent( WindowEvent we ){
      // The superclass call comes first so registered window listeners still run; the default
      // close operation of the frame applies too.
      super.processWindowEvent( we );
      if( we.getID() == WindowEvent.WINDOW_CLOSING ){
	// set save action
	m_ui_frame.post_event( "save" );
	m_ui_frame.post_event( "finish_record" );
        m_ui_frame.close_frame();
      } else if( we.getID() == WindowEvent.WINDOW_OPENED ){
	m_ui_frame.post_event( "show" );
      }
    }
  }
  // jdialog inner class
  static class sopc_jdialog extends JDialog {
    sopc_ui_frame m_ui_frame;
    sopc_jdialog(sopc_ui_frame owner, sopc_ui_frame ui_frame, JFrame frame ){
      super( frame );
      m_ui_frame = ui_frame;
      enableEvents( AWTEvent.WINDOW_EVENT_MASK );
      setModal(true);
    }
    sopc_jdialog(sopc_ui_frame owner, sopc_ui_frame ui_frame ){
      super();
      m_ui_frame = ui_frame;
      enableEvents( AWTEvent.WINDOW_EVENT_MASK );
      setModal(true);
    }
    protected void processKeyEvent( KeyEvent k ){
      // try ui
      if( m_ui_frame.process_keystroke( k )){
        k.consume();
      }
    }
    protected void processWindowEvent( WindowEvent we ){
      super.processWindowEvent( we );
      if( we.getID() == WindowEvent.WINDOW_CLOSING ){
        // Unlike the application frame, closing a dialog does not post "save"; data is saved only
        // through the "exit" event.
        m_ui_frame.close_frame();
      } else if( we.getID() == WindowEvent.WINDOW_OPENED ){
	m_ui_frame.post_event( "show" );
      }
    }
  }

}
