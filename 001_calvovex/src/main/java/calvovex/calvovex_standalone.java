/*
 * Starts a wizard outside a host. It parses the command line into a root sopc_context, builds a
 * class loader from the listed jars, and fills named context sections (VERSION, CFG, FILE, EDIT,
 * DEF, UI, CLASS and the SCRIPT variable). It then creates the UI and either shows it or, with the
 * GUI disabled, replays a script against it. run must come first, because setup_context and the
 * load_ methods read root arguments that set_cmdline_args stores, and load_SCRIPT must set
 * sopc_ui.gui_enabled before create_ui. The constructor registers the instance as the calvovex
 * controller, and get_static_root_context reaches the root context through that registration.
 */
package calvovex;

import java.awt.GridLayout;
import java.io.File;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import jptf.jptf;

import zalmebex.sopc_class;
import zalmebex.zalmebex;

import valrevan.sopc_file;

/**
 * m_argv is static and the constructor registers each new instance as the global controller, so a
 * second instance replaces both for every caller of the static helpers.
 */
public
class
  calvovex_standalone
  implements calvovex_interface
{
  /**
   * load_SOPC copies these from root arguments, and load_SYSTEM sets m_target_module_name.
   * m_class_directory also steers load_UI: when it is empty, the wizard class is taken from the
   * edited module's "class" field rather than from a class.ptf in that directory.
   */
  public
  String
    m_sopc_directory,
    m_class_directory,
    m_class_name,
    m_system_directory,
    m_system_name,
    m_target_module_name;
  /**
   * load_CLASSES reads m_sopc_lib_path from the root arguments. load_SYSTEM builds
   * m_target_module_path as "SYSTEM/MODULE <name>" plus "/<target_edit_data>" when that is given,
   * and read_data looks the module up by it.
   */
  public
  String
    m_sopc_lib_path,
    m_target_module_path;

  /**
   * load_UI sets both fields. m_class_section is the CLASS section used as if it were the whole
   * class file, and m_class_file is its enclosing tree (the section's parent when the class comes
   * from sopc_class).
   */
  public
  jptf
    m_class_file,
    m_class_section;

  /**
   * run creates this, and close_wizard clears it when there is an owner. refresh and the mode
   * tests read it, so they act as no-ops or return false while it is null.
   */
  public
  sopc_context
    m_root_context;
  /**
   * The UI returned by context.create_ui in run. process_script, show_url and setup_proxy cast or
   * query it, and close_wizard clears it when there is an owner.
   */
  public
  sopc_ui
    m_root_wizard;
  public String m_project_name;
  /**
   * Names of root arguments. set_cmdline_args stores "-system_name=top" under the name
   * system_name, which is then read back through cls_system_name.
   */
  public static
  final
  String
    cls_system_directory = "system_directory",
    cls_system_name = "system_name",
    cls_target_module = "target_module_name",
    cls_target_data = "target_module_data",
    cls_sopc_directory = "sopc_directory",
    cls_class_directory = "class_directory",
    cls_class_name = "class_name",
    cls_sopc_lib_path = "sopc_lib_path",
    cls_calvovex_name = "calvovex_name";
  /**
   * Set by each constructor and consumed by run, which parses it into the new root context.
   */
  public
  static
  String[]
    m_argv;

  /**
   * Frame passed to run. When it is null the wizard is standalone, and close_wizard ends the
   * process instead of just clearing state.
   */
  sopc_ui_frame
    m_owner;

  /**
   * Built by run from the jar list. While it is null, get_class_loader falls back to this class's
   * own loader and add_class_url does nothing.
   */
  sopc_url_class_loader
    m_class_loader;

  /**
   * load_CFG fills both from the config, and load_CLASSES adds both as component paths, so
   * load_CFG must run first. m_legacy_dir is reset to empty when the legacy install's config is
   * unreadable or too old.
   */
  String
    m_component_path,
    m_legacy_dir;

  int
    m_ptf_errors,
    m_ptf_checks;

  /**
   * Persistent messages keyed by name. set_persistent_message creates the table on first use, and
   * a null table means nothing has been recorded.
   */
  Hashtable
    m_permsg;

  /**
   * Stores the arguments, adjusts Swing defaults, resets state and registers itself. None of the
   * context loading happens here; that waits for run.
   */
  public
  calvovex_standalone( String[] cmdline )
  {
    m_argv = cmdline;
    
    try
    {
      // Any exception from look-and-feel or tooltip setup is swallowed, so startup continues with
      // the defaults.
      UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
      // 1024*1024*1024 ms is 1,073,741,824 ms, about 12.4 days, so in practice a tooltip stays
      // until the pointer leaves. A reshow delay of 0 shows the next tooltip at once.
      ToolTipManager.sharedInstance().setDismissDelay( 1024*1024*1024 );
      ToolTipManager.sharedInstance().setReshowDelay( 0 );
    }
    catch( Exception e )
    {
    }
    
    m_class_loader = null;
    m_component_path = "";
    m_legacy_dir = "";
    m_ptf_errors = 0;
    m_ptf_checks = 0;
    m_root_context = null;
    m_root_wizard = null;
    m_permsg = null;
    
    // get_static_root_context, and through it get_install_dir and get_local_dir, reach this
    // instance only through this registration.
    calvovex.set_controller( this );
  }

  /**
   * Rebuilds the root wizard from the context's UI section. A null context means the root context,
   * and -1 is passed unchanged as create_ui's second argument.
   */
  public
  void
  refresh( sopc_context context )
  {
    if( context == null )
      context = m_root_context;
    // Does nothing before run has produced both a root context and a wizard, or after close_wizard
    // has cleared them.
    if( context != null && m_root_wizard != null )
    {
      jptf ui = context.get_context( "UI" );
      m_root_wizard.create_ui( ui, -1 );
    }
  }

  public
  void
  run()
  {
    run( null );
  }

  /**
   * Builds the root context, loads everything into it and creates the UI. It returns null when no
   * UI could be created, and otherwise returns the context after showing the UI or finishing
   * headless playback.
   */
  public
  sopc_context
  run( sopc_ui_frame owner )
  {
    m_owner = owner;
    // An owned wizard borrows the owner's KITS section, so it shares it instead of loading its
    // own.
    sopc_context parent = null;
    if( m_owner != null )
      parent = m_owner.get_context();
      
    sopc_context
      context = new sopc_context();
    
    if( parent != null )
      context.add_context( "KITS", parent.get_context( "KITS" ) );

    // Presets return code 2, which close_wizard reads back as the exit status unless something
    // changes it first.
    context.add_child_data( "return_code", Integer.toString( 2 ) );
    // Arguments must be in the context before any get_root_arg call. m_root_context is also set
    // before setup_context so that dub_mode_enabled works inside load_SCRIPT.
    set_cmdline_args( m_argv, context );
    m_root_context = context;
    
    // The first non-empty of sopc_jar_file, jars and jar wins. Entries are separated by "+", so
    // "a.jar+lib/b.jar" yields two URLs.
    String jar_list = context.get_data_by_path( "sopc_jar_file" );
    if( jar_list.equals("") )
      jar_list = context.get_data_by_path( "jars" );
    if( jar_list.equals("") )
      jar_list = context.get_data_by_path( "jar" );
    
    // With no jars the loader has an empty search path and only delegates to its parent.
    URL[] paths = new URL[0];
    if( jar_list.length() > 0 )
    {
      try
      {
        // The "+" is escaped because split takes a regular expression.
        String[] list = jar_list.split( "\\+" );
        paths = new URL[list.length];
        for( int i = 0; i < list.length; i++ )
        {
          // Each entry is a file path; a relative one resolves against the working directory.
          paths[i] = new File( list[i] ).toURL();
        }
      }
      catch( Exception e )
      {
        m_class_loader = null;
      }
    }
    // The third argument supplies the parent loader: sopc_url_class_loader uses the class loader
    // of that object's class, which here is the loader of calvovex_standalone.
    m_class_loader = new sopc_url_class_loader( this, paths, this );

    // setup_context may call close_wizard, which ends the process when there is no owner.
    setup_context( context );

    sopc_ui
      ui = context.create_ui( owner );

    if( ui == null )
    {
      return null;
    }
    else
    {
      m_root_wizard = ui;

      // Headless runs handle a refresh request first, then script or dub playback of the SCRIPT
      // variable that load_SCRIPT stored.
      if( ! gui_enabled() )
      {
        if( context.have_root_arg( "refresh" ) )
        {
          process_refresh_cmd( context );
        }

        if( script_mode_enabled() )
        {
          jptf node = context.get_var_node( "SCRIPT" );
          if( node != null )
            process_script( node );
        }
        else if( dub_mode_enabled() )
        {
          jptf node = context.get_var_node( "SCRIPT" );
          // Dub playback runs only when the root wizard is an sopc_ui_wizard; otherwise the script
          // is skipped.
          if( node != null && m_root_wizard instanceof sopc_ui_wizard )
            ((sopc_ui_wizard)m_root_wizard).process_dub_script( node );
        }
      }
      else
      {
        // In GUI mode the UI is shown and run returns at once, so the context is handed back while
        // the wizard is still open.
        ui.set_visible( true );
      }
    }

    return context;
  }

  /**
   * Gives static helpers the root context of the registered controller. The cast expects that
   * controller to be this class, and the result is null before run.
   */
  private
  static
  sopc_context
  get_static_root_context()
  {
    return ((calvovex_standalone)calvovex.get_controller()).m_root_context;
  }

  public
  sopc_context
  get_root_context()
  {
    return m_root_context;
  }

  public
  boolean
  gui_enabled()
  {
    // Reads the global flag that load_SCRIPT sets before the first UI element is built.
    return sopc_ui.gui_enabled;
  }

  /**
   * True only when the "playback_mode" root argument equals "script", ignoring case. It is false
   * before run.
   */
  public
  boolean
  script_mode_enabled()
  {
    if( m_root_context != null )
      return ( m_root_context.get_root_arg( "playback_mode" ).equalsIgnoreCase( "script" ) );
    return false;
  }

  public
  boolean
  dub_mode_enabled()
  {
    if( m_root_context != null )
      return ( m_root_context.get_root_arg( "playback_mode" ).equalsIgnoreCase( "dub" ) );
    return false;
  }

  /**
   * Any non-empty record_file counts, whatever the playback mode.
   */
  public
  boolean
  record_mode_enabled()
  {
    if( m_root_context != null )
      return ( ! m_root_context.get_root_arg( "record_file" ).equals( "" ) );
    return false;
  }

  /**
   * Empty hook called by run when a "refresh" root argument is present; a subclass can override
   * it.
   */
  public
  void
  process_refresh_cmd( sopc_context context )
  {
  }

  /**
   * Replays the children of a script node in order. EVENT nodes are delivered to a located UI node
   * or posted as actions, and LITERAL nodes are merged into the wizard's module. Before moving on,
   * it waits for the wizard to finish processing each child.
   */
  public
  void
  process_script( jptf root_node )
  {
    for( int i = 0; i < root_node.get_child_count(); i++ )
    {
      jptf event_node = root_node.get_child( i );
      String node_type = event_node.get_name();

      if( node_type.equalsIgnoreCase( "EVENT" ) )
      {
        // The current event replaces the SCRIPT variable node while it is handled.
        m_root_context.set_var_node( "SCRIPT", event_node );
        // A UI node is located in up to three steps: pre_path, then the "id" tag (or "title" when
        // id is empty), then post_path. For example, an event with id "next" and no paths finds
        // the tag "id next" anywhere under the root wizard and uses that tag's parent.
        String
          pre_path = event_node.get_data_by_path( "pre_path" ),
          post_path = event_node.get_data_by_path( "post_path" ),
          key_name = "id",
          key_value = event_node.get_data_by_path( "id" );

        if( key_value.equals("") )
        {
          key_name = "title";
          key_value = event_node.get_data_by_path( "title" );
        }

        jptf ui_node = null;
        if( ! pre_path.equals("") )
        {
          // ui_node is still null here, so find_ui_by_path starts from the root wizard.
          ui_node = find_ui_by_path( ui_node, pre_path );
          if( ui_node == null )
          {
            log_message
            (
              "calvovex_standalone : process_script() ",
              "Could not find ui node for pre_path " + pre_path
            );
          }
        }

        // Using ui_node as context (or the root wizard if it is null),
        // call find_unique_jptf to locate the <key_name> <key_value>
        // tag; the ui node is the parent of that tag.

        if( ! key_value.equals("") )
        {
          // If pre_path failed, ui_node is null and this search starts again from the root wizard.
          ui_node = find_unique_jptf( ui_node, key_name, key_value );
          if( ui_node != null )
          {
            ui_node = ui_node.get_parent();
          }
          else
          {
            log_message
            (
              "calvovex_standalone : process_script() ",
              "Could not find ui node for " + key_value
            );
          }
        }

        if( ! post_path.equals("") )
        {
          // post_path is walked from whatever the earlier steps produced, or from the root wizard
          // when they produced null.
          ui_node = find_ui_by_path( ui_node, post_path );
          if( ui_node == null )
          {
            log_message
            (
              "calvovex_standalone : process_script() ",
              "Could not find ui node for post_path " + post_path
            );
          }
        }

        // instanceof is false for null, so any unresolved event falls back to posting its "action"
        // string to the root wizard. The event is dropped when no action is given.
        if( ui_node instanceof sopc_ui )
        {
          ((sopc_ui)ui_node).process_script( event_node );
        }
        else
        {
          String action = event_node.get_data_by_path( "action" );
          if( ! action.equals("") )
          {
            m_root_wizard.post_event( action );
          }
        }
      }
      else if( node_type.equalsIgnoreCase( "LITERAL" ) )
      {
        // The LITERAL node's settings are merged into the wizard's m_ptf_module; other root wizard
        // types ignore it.
        if( m_root_wizard instanceof sopc_ui_wizard )
          ((sopc_ui_wizard)m_root_wizard).merge_literal_settings
          (
            event_node,
            ((sopc_ui_wizard)m_root_wizard).m_ptf_module
          );
      }

      // Runs after every child, including node types that are neither EVENT nor LITERAL. It polls
      // every 100 ms until wait_on_process returns false, passing true only on the first call. The
      // cast makes an sopc_ui_wizard root wizard a precondition here.
      boolean first_time = true;
      while( ((sopc_ui_wizard)m_root_wizard).wait_on_process( first_time ) )
      {
        // Wait for the process to complete.

        first_time = false;
        try
        {
          // An interrupted sleep is logged and polling continues.
          Thread.sleep( 100 );
        }
        catch( Exception e )
        {
          log_message( "calvovex_standalone:process_script",
                       "Exception while waiting for process" );
        }
      }
    }
  }

  /**
   * Path syntax: a leading "/" is dropped. Unless the first segment starts with "#", that segment
   * is a "name value" pair found anywhere below the start node. Each later segment is either "#n"
   * (child by index) or a child path. For example, "/WIZARD_UI main/#2/PAGE" finds the tag named
   * WIZARD_UI with data "main", then its child 2, then that child's PAGE.
   */
  public
  jptf
  find_ui_by_path( jptf ui_node, String text )
  {
    if( ui_node == null )
      ui_node = m_root_wizard;
    // substring(0,1) throws on an empty path, so text must be non-empty; process_script only calls
    // this with non-empty paths.
    if( text.substring(0,1).equals( "/" ) )
      text = text.substring(1);

    if( ! text.startsWith( "#" ) )
    {
      // The path is not anchored, so break off the first node
      // in the path and locate it by its <name> <value> pair

      StringBuffer
        buf_1 = new StringBuffer(),
        buf_remainder = new StringBuffer();

      // Only the first segment is split off here; the rest is walked by the loop below.
      break_string( text, "/", buf_1, buf_remainder );
      text = buf_1.toString();
      String remainder = buf_remainder.toString(); 

      // Use find_unique_jptf to find the first node matching the
      // specified identifier, using <tag_name> <tag_value> as
      // the unique identifier

      buf_1 = new StringBuffer();
      StringBuffer
        buf_2 = new StringBuffer();
      // The segment is split at its first space, so "WIZARD_UI main" gives name "WIZARD_UI" and
      // value "main". A segment without a space gives an empty value.
      break_string( text, " ", buf_1, buf_2 );
      // The search is scoped to ui_node, which is the root wizard when the caller passed null.
      ui_node = find_unique_jptf( ui_node, buf_1.toString(), buf_2.toString() );
      if( ui_node == null )
        return null;
      text = remainder;
    }

    // Walk the rest of the path; #n selects a child by index,
    // anything else is looked up as a child path

    while( text.length() > 0 )
    {
      StringBuffer
        buf_1 = new StringBuffer(),
        buf_remainder = new StringBuffer();

      break_string( text, "/", buf_1, buf_remainder );
      text = buf_1.toString();
      String remainder = buf_remainder.toString();

      if( text.startsWith( "#" ) )
      {
        String node_id = text.substring(1);
        // A non-numeric or negative index such as "#x" leaves child_index at -1, and the whole
        // lookup returns null.
        int child_index = -1;
        try
        {
          child_index = Integer.parseInt( node_id );
        }
        catch( NumberFormatException e )
        {
        }
        if( child_index >= 0 )
        {
          ui_node = ui_node.get_child( child_index );
        }
        else
          return null;
      }
      else
      {
	ui_node = ui_node.get_child_by_path( text );
      }
      // A missing child stops the walk, and the null ui_node is returned.
      if( ui_node != null )
        text = remainder;
      else
        break;
    }
    return ui_node;
  }

  /**
   * Depth-first, pre-order search for the first node whose name equals name and whose data equals
   * value. It returns that tag node itself, not its section, so callers take get_parent(). A null
   * start means the root wizard.
   */
  public
  jptf
  find_unique_jptf
  (
    jptf ui_node,
    String name,
    String value
  )
  {
    if( ui_node == null )
      ui_node = m_root_wizard;

    for( int i = 0; i < ui_node.get_child_count(); i++ )
    {
      jptf node = ui_node.get_child( i );
      if( node.get_name().equals( name ) && node.get_data().equals( value ) )
      {
        // We've found a tag match
        return node;
      }
      // A section is checked against name and value before its children are searched, so a
      // matching section is returned as the tag itself.
      if( node.is_section() )
      {
        // This is a section node and not a tag, so recurse down
        // into it and repeat the search with it as the context.
        node = find_unique_jptf( node, name, value );
        if( node != null )
          return node;
      }
    }
    return null;
  }

  /**
   * Clears the buffer and then writes text, so callers can reuse buffers as output parameters.
   */
  private
  void
  set_stringbuffer( StringBuffer buf, String text )
  {
    buf.setLength( 0 );
    buf.append( text );
  }

  /**
   * Splits text at the first occurrence of token into result_1 (before) and result_2 (after).
   * Comparison is one character at a time, so token must be a single character. For example,
   * "a/b/c" gives "a" and "b/c", while text without the token gives the whole text and "".
   */
  private
  void
  break_string
  (
    String text,
    String token,
    StringBuffer result_1,
    StringBuffer result_2
  )
  {
    boolean
      broke_it = false;
    int position = 0;
    int end = text.length();

    while( ( position < end ) && ( ! broke_it ) )
    {
      if( ! text.substring( position, position+1 ).equals( token ) )
        position++;
      else
        broke_it = true;
    }
    if( broke_it )
    {
      set_stringbuffer( result_1, text.substring( 0, position ) );
      set_stringbuffer( result_2, text.substring( position+1 ) );
    }
    else
    {
      set_stringbuffer( result_1, text );
      set_stringbuffer( result_2, "" );
    }
  }

  /**
   * Prefers the jar class loader built by run and falls back to the loader of this class before
   * run has built one.
   */
  public
  ClassLoader
  get_class_loader()
  {
    ClassLoader loader = m_class_loader;
    if( loader == null )
    {
      loader = getClass().getClassLoader();
    }
    return loader;
  }

  /**
   * A file that cannot be turned into a URL is ignored without notice.
   */
  public void add_class_url( File file )
  {
    try { add_class_url( file.toURL() ); } catch( MalformedURLException e ) {}
  }

  /**
   * The string must be a full URL; a malformed one is ignored without notice.
   */
  public void add_class_url( String path )
  {
    try { add_class_url( new URL( path ) ); } catch( MalformedURLException e ) {}
  }

  /**
   * Before run has created the class loader, URLs are dropped rather than queued.
   */
  public void add_class_url( URL url )
  {
    if( m_class_loader == null )
      return;
    
    m_class_loader.add_url( url );
  }

  /**
   * Returns null after printing the exception when the class cannot be loaded.
   */
  public
  Class
  java_load_class( String class_name )
  {
    Class loaded_class = null;
    try
    {
      loaded_class = get_class_loader().loadClass
      (
        class_name
      );
    }
    catch( Exception e )
    {
      System.out.println( e.getMessage() );
      e.printStackTrace();
    }
    return loaded_class;
  }

  /**
   * newInstance needs an accessible no-argument constructor. Any failure, including a null class,
   * yields null.
   */
  public
  Object
  java_new_class_instance( String class_name )
  {
    Object instance = null;
    try
    {
      Class clazz = java_load_class( class_name );
      if( clazz != null )
        instance = clazz.newInstance();
    }
    catch( Exception e )
    {
      System.out.println( e.getMessage() );
      e.printStackTrace();
    }
    return instance;
  }

  /**
   * Looks for an icon in this order: an existing file path, an http: URL, a resource from the
   * class loader and then the system loader, a file under m_class_directory, a file in each
   * software class directory, and a file in <sopc_directory>/bin. If none is found it returns
   * null.
   */
  public
  ImageIcon
  get_icon( String filename )
  {
    ImageIcon icon = null;
    
    if( new File( filename ).exists() )
    {
      icon = new ImageIcon( filename );
    }
    else
    {
      if( filename.startsWith( "http:" ) )
      {
        try
        {
          URL url = new URL( filename );
          icon = new ImageIcon( url );
          
          if( icon != null )
          {
            icon.getImage();
            return icon;
          }
        }
        catch( MalformedURLException e ) {}
      }
      // Also reached when an http: name was a malformed URL.
      URL url = get_class_loader().getResource( filename );
      if( url == null )
        url = ClassLoader.getSystemResource( filename );
      
      if( url != null )
      {
        icon = new ImageIcon( url, filename );
      }
      else
      {
        // not a resource; try filename with path to the loaded class
        String class_file = m_class_directory + File.separator + filename;
        if( new File( class_file ).exists() )
        {
          icon = new ImageIcon( class_file );
        }
        else
        {
          // try the directory of each software class
          sopc_class[] classes = sopc_class.get_software_classes( "" );
          // The first software class directory that contains the file wins, and its icon is
          // returned at once.
          for( int i = 0; i < classes.length; i++ )
          {
            sopc_class cls = classes[i];
            String software_file = cls.get_path() + File.separator + filename;
            if( new File( software_file ).exists() )
            {
              return new ImageIcon( software_file );
            }
          }
          // last-ditch: check the SOPC bin
          String bin_file = m_sopc_directory + File.separator + "bin" + File.separator + filename;
          if( new File( bin_file ).exists() )
          {
            icon = new ImageIcon( bin_file );
          }
          else
          {
            icon = null;
          }
        }
      }
    }
    
    return icon;
  }
  
  /**
   * Opens a URL using, in order, the configured browser command, then rundll32 on Windows, then
   * the wizard's own url_dialog. Each stage returns after a successful exec, and an exec failure
   * falls through to the next stage.
   */
  public
  void
  show_url( String url )
  {
    // normalize file:// URLs: backslashes on Windows,
    // an explicit localhost host elsewhere

    String protocol = "file://";
    int plen = protocol.length();

    if( url.startsWith( protocol ) )
    {
      String
        prefix = url.substring( 0, plen ),
        suffix = url.substring( plen );

      if( calvovex.on_windows() )
      {
        url = prefix + suffix.replace( '/', '\\' );
      }
      else
      {
        url = prefix + "localhost" + ( suffix.startsWith( "/" ) ? "" : "/" ) + suffix;
      }
    }

    if( m_root_wizard != null )
    {
      // if provided, use user-specified browser path or command string
      String user_browser_cmd_str = m_root_wizard.get_var_string( "CFG/sopc_browser_command" );
      if( ! user_browser_cmd_str.equals( "" ) )
      {
        // exec with an array does not split its first element, so sopc_browser_command must name
        // the program alone, with the URL passed as its one argument.
        String[] command_array = new String[] { user_browser_cmd_str, url };

        try
        {
          calvovex.debug_message( "Launching external browser: " + command_array.toString() );
          Runtime.getRuntime().exec( command_array );
          return;
        }
        catch( Exception e )
        {
        }
      }
    }

    if( calvovex.on_windows() )
    {
      String[] win32_command_array = new String[]
      {
        "rundll32",
        "url.dll,FileProtocolHandler",
        url
      };

      try
      {
        Runtime.getRuntime().exec( win32_command_array );
        return;
      }
      catch( Exception e )
      {
      }
    }

    // The dialog reads the URL from the "tmp_url" root argument, so that argument is set just
    // before the dialog is invoked.
    if( m_root_context != null && m_root_wizard instanceof sopc_ui_wizard )
    {
      // show the URL in our own dialog window
      jptf dialog = m_root_context.get_var_node( "DEF/WIZARD_UI/WIZARD_UI url_dialog" );
      if( dialog != null )
      {
        m_root_context.set_root_arg( "tmp_url", url );
        ((sopc_ui_wizard)m_root_wizard).invoke_dialog( dialog );
      }
    }
  }

  /**
   * Logs only while calvovex.m_debug is on. load_CFG sets it from sopc_ui_debug, and the --ui path
   * in setup_context forces it on.
   */
  public
  void
  debug_message
  (
    String from,
    Object message
  )
  {
    if( calvovex.m_debug )
      log_message( from, message );
  }

  /**
   * On the headless path toString is called directly, so in_message must not be null there.
   */
  public
  void
  log_message
  (
    String from,
    Object in_message
  )
  {
    // In GUI mode route messages through jptf.dump_message,
    // otherwise print them to standard output

    if( gui_enabled() )
    {
      jptf.dump_message( from, in_message );
    }
    else
    {
      System.out.println( from + ": " + in_message.toString() );
    }
  }

  /**
   * Loads <system_directory>/<system_name>.ptf (for example /proj/top.ptf for "/proj" and "top"),
   * adds it as FILE, finds the module at m_target_module_path and adds it as EDIT. It returns
   * false after close_wizard when either argument is empty or the module is missing.
   */
  public
  boolean
  read_data( sopc_context return_context )
  {
    // Get the system directory and name from the root context
    // This also handles dumping a message and failing
    // gracefully if we don't get the info we need.

    sopc_file
      system_file = null;

    if( system_file == null )
    {
      String
        system_dir = return_context.get_root_arg( cls_system_directory ),
        system_name = return_context.get_root_arg( cls_system_name ),
        ptf_path = "";

      // The PTF is read only when both root arguments are non-empty.
      if( !system_dir.equals( "" ) && !system_name.equals( "" ))
      {
        ptf_path = system_dir + File.separator + system_name + ".ptf";
        jptf ptf_file = jptf.new_jptf_from_file( ptf_path );
        system_file = new sopc_file( ptf_file );
      }

      if( system_file == null )
      {
        log_message
        (
          "SOPC wizard",
          "No system PTF found at " + ptf_path + calvovex.NL +
          "Check " + cls_system_directory + " and " + cls_system_name
        );
        calvovex.close_wizard( return_context );
        return false;
      }
      else
      {
        // Record whether the system PTF can be written.
        File f = new File( ptf_path );
        if( f != null )
        {
          // Stores "1" or "0"; canWrite is false for a file that does not exist.
          return_context.set_root_arg( "ptf_is_writeable", f.canWrite() ? "1" : "0" );
        }
      }
      // The FILE node's data is set to its own name, as setup_context does for the --ui form file.
      system_file.set_data( system_file.get_name() );
      return_context.add_context( "FILE", system_file );
    }

    // From the system PTF, get the module data.

    jptf module = system_file.get_child_by_path( m_target_module_path );
    if( module == null )
    {
      log_message
      (
        "calvovex",
        "Unknown module \"" + m_target_module_name + "\""
      );
      calvovex.close_wizard( return_context );
      return false;
    }
    
    // if target edit data was given, narrow the edit node
    // to that child of the module

    String edit_data = return_context.get_root_arg( "target_edit_data" );
    // When target_edit_data names a child of the found node, that child becomes EDIT; otherwise
    // the found node stays.
    if( ! edit_data.equals( "" ) )
    {
      jptf edit_node = module.get_child_by_path( edit_data );
      if( edit_node != null )
        module = edit_node;
    }

    return_context.add_context( "EDIT", module );
    return true;
  }

  /**
   * Saves the config first and then the system PTF. It returns false without writing the PTF when
   * "ptf_is_not_a_file" is "1" or there is no FILE section.
   */
  public
  boolean
  write_data( sopc_context context )
  {
    write_cfg( context );
    if( context.get_root_arg( "ptf_is_not_a_file" ).equals( "1" ) )
      return false;

    jptf file_node = context.get_context( "FILE" );
    if( file_node != null )
    {
      file_node.write_ptf_file();
      return true;
    }
    return false;
  }

  /**
   * Writes the CFG section sparsely unless the install config sets sopc_single_config. Entries
   * whose value equals the install config's are flagged not to be stored. For example, local
   * sopc_ui_debug "0" against install "0" is skipped, while "2" is written. All flags are reset
   * afterwards.
   */
  public
  boolean
  write_cfg( sopc_context context )
  {
    jptf cfg_node = context.get_context( "CFG" );
    if( cfg_node != null )
    {
      jptf install_node = read_install_config();
      if( ! is_single_config( install_node ) )
      {
        // even though the local .valvovio may have the entry,
        // it may be sharing the same value; if so, don't save it again

        for( int i = 0; i < cfg_node.get_child_count(); i++ )
        {
          jptf node = cfg_node.get_child( i );
          // Matching is by exact child path equal to the entry's name. Entries that load_CFG
          // copied in from the install config therefore match and are not written back.
          jptf match = install_node.get_child_by_path( node.get_name() );
          boolean same_value = false;
          if( match != null )
          {
            if( match.get_data().equals( node.get_data() ) )
              same_value = true;
          }
          node.set_is_stored( ! same_value );
        }
      }

      // The CFG node's name is used as the path of the file to write.
      File file = new File(cfg_node.get_name());
      // Equivalent to: the file is missing or writable. A read-only config is left unchanged, but
      // the flags are still reset below.
      if( ! file.exists() || ( file.exists() && file.canWrite() ) )
      {
        cfg_node.write_ptf_file();
      }

      // reset all nodes now that we've written the file
      for( int i = 0; i < cfg_node.get_child_count(); i++ )
      {
        cfg_node.get_child( i ).set_is_stored( true );
      }
      return true;
    }
    return false;
  }

  /**
   * Exits the process with the root context's return_code (2 when the root context is null) when
   * there is no owner. With an owner it only clears the root context and wizard, and the caller
   * keeps running.
   */
  public
  void
  close_wizard( sopc_context context )
  {
    sopc_context root_context = context.get_root_context();
    int return_code = 2;
    if( root_context != null )
    {
      return_code = calvovex.parse_int( root_context.get_root_arg( "return_code" ) );
    }
    if( m_owner == null )
      System.exit( return_code );
      
    m_root_context = null;
    m_root_wizard = null;
    return;
  }

  ////////////////////////////////////////////////////////////////
  //
  // Context load methods
  //
  ////////////////////////////////////////////////////////////////
  
  public
  void
  setup_context( sopc_context context )
  {
    // Two paths. A "ui" argument of the form "file#wizard" loads a wizard definition directly
    // against a form file; otherwise the full load_ sequence builds a module wizard from the
    // system PTF.
    context.set_root_arg( "os", calvovex.on_windows() ? "win32" : "unix" );

    String[]
      path_and_wizard = null;

    String
      ui_arg = context.get_root_arg( "ui" );
    if( ! ui_arg.equals( "" ) )
    {
      // "wiz.ptf#main" gives the file and wizard name; "wiz.ptf" gives one element and an empty
      // wizard name. A ui of just "#" splits to an empty array, so setup returns with nothing
      // loaded.
      path_and_wizard = ui_arg.split( "#" );

      if( path_and_wizard.length <= 0 )
        return;
    }

    // In the full sequence, order matters. load_SOPC sets m_sopc_directory for VER, DEF and
    // CLASSES. load_SCRIPT sets the GUI flag before any UI exists. load_CFG fills the paths that
    // load_CLASSES adds. load_SYSTEM supplies the EDIT node that load_UI reads.
    if( path_and_wizard != null )
    {
      jptf wizard_ptf = jptf.new_jptf_from_file( path_and_wizard[0] );
      jptf form_ptf = null;
      if( wizard_ptf != null )
      {
        // The --ui path forces debug logging at level 1 and clears m_class_directory.
        calvovex.m_debug = true;
        calvovex.m_debug_level = 1;
        m_class_directory = "";
        context.add_context( "DEF", jptf.new_jptf_from_url( "calvovex.ptf" ) );

        String file_arg = context.get_root_arg( "file" );
        if( ! file_arg.equals( "" ) )
        {
          form_ptf = jptf.new_jptf_from_file( file_arg );
        }
        // Without a readable --file, an empty WIZARD_SCRIPT_ARGUMENTS section is parsed, and its
        // parent is used as the FILE and EDIT root.
        if( form_ptf == null )
        {
          // create a dummy FILE section that we will use as a form object
          form_ptf = jptf.new_jptf_from_string( "WIZARD_SCRIPT_ARGUMENTS { }" );
          if( form_ptf != null )
            form_ptf = form_ptf.get_parent();
        }
        if( form_ptf != null )
        {
          form_ptf.set_data( form_ptf.get_name() );
          context.add_context( "FILE", form_ptf );
          context.set_base_path( "." );
          context.add_context( "EDIT", form_ptf );

          jptf wizard_def = wizard_ptf;
          String wizard_name = "";
          if( path_and_wizard.length > 1 )
            wizard_name = path_and_wizard[1];
          // The wizard name is tried alone and then as "WIZARD_UI <name>"; for "main" that means
          // "main", then "WIZARD_UI main". If both fail, setup returns with no UI section.
          jptf ui_def = wizard_def.get_child_by_path( wizard_name );
          if( ui_def == null )
            ui_def = wizard_def.get_child_by_path( "WIZARD_UI " + wizard_name );

          if( ui_def == null )
            return;

          context.add_context( "UI", ui_def );
          // UIS holds the parent of the chosen definition, that is, the section that contains it.
          context.add_context( "UIS", ui_def.get_parent() );
          jptf version = null;
          try
          {
            version = jptf.new_jptf_from_url( "sopc_version.ptf" );
          }
          catch( Exception e )
          {
          }
          if( version != null )
          {
            context.add_context( "VERSION", version );
          }
          return;
        }
      }
      // Reached when the wizard file or the form could not be loaded.
      log_message
      (
        "calvovex",
        "Unable to run standalone; check --ui and --file parameters."
      );
      calvovex.close_wizard( context );
    }
    else
    {
      // load everything so the normal instance loads can proceed

      load_SOPC( context );

      // get scripting info

      load_SCRIPT( context );

      // get SOPC version

      load_VER( context );

      // read the config file

      load_CFG( context );

      // set up the component library paths

      load_CLASSES( context );

      // close if the user specified this flag

      if( context.have_root_arg( "update_classes_and_exit" ) )
      {
        // Any value other than "0" closes the wizard. "-update_classes_and_exit" with no "="
        // yields an empty value, so it closes once the class paths are set up.
        String do_update = context.get_root_arg( "update_classes_and_exit" );
        if( ! do_update.equals( "0" ) )
        {
          calvovex.close_wizard( context );
        }
      }

      // get the system data and the target module

      load_SYSTEM( context );

      // get the definition of the wizard

      load_DEF( context );

      // select the wizard we're interested in

      load_UI( context );
    }
  }

  /**
   * Copies the main locations from root arguments into fields and fills in a default "sopc_perl"
   * when none was given.
   */
  protected
  void
  load_SOPC( sopc_context
  context )
  {
    m_sopc_directory = context.get_root_arg( cls_sopc_directory );
    m_class_directory = context.get_root_arg( cls_class_directory );
    m_class_name = context.get_root_arg( cls_class_name );
    m_system_directory = context.get_root_arg( cls_system_directory );
    m_system_name = context.get_root_arg( cls_system_name );
    m_project_name = context.get_root_arg( "projectname" );

    // default sopc_perl to the perl under quartus_dir, falling back
    // to the one in the SOPC directory

    if( context.get_root_arg( "sopc_perl" ).length() <= 0 )
    {
      // With quartus_dir "/q" on a non-Windows system, this checks "/q/linux/perl561/bin/perl". If
      // that is missing, it uses "<sopc_directory>/bin/perl" instead.
      String sopc_perl_path = context.get_root_arg( "quartus_dir" ) + ( calvovex.on_windows() ? "/bin/perl561" : "/linux/perl561" );
      File file = new File( sopc_perl_path + "/bin/perl" + ( calvovex.on_windows() ? ".exe" : "" ) );
      if( ! file.exists() )
        sopc_perl_path = context.get_root_arg( "sopc_directory" ) + "/bin/perl" + ( calvovex.on_windows() ? ".exe" : "" );
      context.set_root_arg( "sopc_perl", sopc_perl_path );
    }
  }

  /**
   * Chooses the playback mode and decides whether the GUI is disabled. Script and dub modes load
   * the playback file as the SCRIPT variable, and a refresh or a pre-script or post-script request
   * also runs headless.
   */
  protected
  void
  load_SCRIPT( sopc_context context )
  {
    boolean
      gui_is_disabled = false;
    String
      playback_mode = context.get_root_arg( "playback_mode" ),
      playback_file = context.get_root_arg( "playback_file" ),
      record_file = context.get_root_arg( "record_file" );

    boolean
      playback_specified = ( playback_file.length() > 0 ),
      record_specified = ( record_file.length() > 0 );

    // if no playback mode was specified, set an appropriate
    // default if -playback_file or -record_file was used
    //
    // use -playback_file with -record_file to set implied mode to DUB
    // otherwise, use SCRIPT mode if only -playback_file was used

    if( playback_mode.equals( "" ) && ( playback_specified || record_specified ) )
    {
      // A playback file alone implies "script", and a playback file with a record file implies
      // "dub". A record file alone leaves the mode empty.
      if( playback_specified && ! record_specified )
        playback_mode = "script";
      else if( playback_specified && record_specified )
        playback_mode = "dub";
      context.set_root_arg( "playback_mode", playback_mode );
    }

    // if playback is requested, get the script into a
    // valid structure before loading any UI code

    if( playback_mode.equalsIgnoreCase( "script" ) || playback_mode.equalsIgnoreCase( "dub" ) )
    {
      // script and dub modes always run with GUI's disabled
      gui_is_disabled = true;
      if( ! playback_file.equals( "" ) )
      {
        // The playback file is relative to system_directory, and ".ptf" is added unless present in
        // any case: "run1" becomes "<dir>/run1.ptf", while "RUN1.PTF" is kept.
        String full_path = context.get_root_arg( "system_directory" ) + File.separator + playback_file;
        if( ! full_path.toLowerCase().endsWith( ".ptf" ) )
          full_path += ".ptf";

        jptf root_node = null;
        File file = new File( full_path );
        if( file.exists() )
        {
          root_node = jptf.new_jptf_from_file( full_path );
          if( root_node != null )
          {
            root_node.set_is_file(false);
            root_node.set_is_stored(false);
            context.set_var_node( "SCRIPT", root_node );		  
          }
        }
        if( root_node == null )
        {
          log_message( "load_SCRIPT", "Playback_file " + full_path + " not found" );
          calvovex.close_wizard( context );
        }
      }
      else
      {
        // use the owner's script node, if there is an owner

        if( m_owner != null )
        {
          // An owned wizard with no playback file replays its owner's SCRIPT node.
          context.set_var_node( "SCRIPT", m_owner.get_var_node( "SCRIPT" ) );
        }
      }
    }

    // a refresh or pre/post script request also runs headless
    else if( context.have_root_arg( "refresh" ) ||
             context.have_root_arg( "pre-script" ) ||
             context.have_root_arg( "post-script" ) )
    {
      gui_is_disabled = true;
    }

    // set some parameters to en/disable GUI components globally
    // GUI components check this during construction, so it needs to
    // be set before creating the first UI element

    context.set_root_arg( "gui_disabled", gui_is_disabled ? "1" : "0" );
    // Must precede the first create_ui; run calls setup_context before creating the UI.
    sopc_ui.gui_enabled = ( ! gui_is_disabled );

    // dub_mode_enabled reads m_root_context, which run assigns before calling setup_context.
    if( dub_mode_enabled() && record_file.length() <= 0 )
    {
      log_message( "DUB Mode Error", "Record file must be specifed to execute in DUB Mode." );
      calvovex.close_wizard( context );
    }
  }

  /**
   * Builds the module path and loads the system data through read_data. For example,
   * target_module_name "cpu" with target_edit_data "PORT x" gives "SYSTEM/MODULE cpu/PORT x",
   * which also becomes the context's base path.
   */
  protected
  void
  load_SYSTEM( sopc_context
  context )
  {
    m_target_module_name = context.get_root_arg( cls_target_module );
    m_target_module_path = "SYSTEM/MODULE " + m_target_module_name;
    String edit_data = context.get_root_arg( "target_edit_data" );
    if( ! edit_data.equals( "" ) )
      m_target_module_path += "/" + edit_data;
    context.set_base_path( m_target_module_path );
    if( ! read_data( context ) )
    {
      log_message( "calvovex", "Failed to load data file" );
      calvovex.close_wizard( context );
    }
  }

  protected
  void
  load_DEF( sopc_context
  context )
  {
    String bin_dir = m_sopc_directory;
    // An empty SOPC directory makes calvovex.ptf resolve relative to the working directory.
    if( ! bin_dir.equals( "" ) )
      bin_dir = bin_dir + File.separator + "bin" + File.separator;

    // With sopc_directory "/s" this reads "/s/bin/calvovex.ptf".
    jptf wizard_data = jptf.new_jptf_from_file( bin_dir + "calvovex.ptf" );
    if( wizard_data == null )
    {
      log_message( "calvovex", "Can't find calvovex.ptf in valvovio/bin" );
      calvovex.close_wizard( context );
    }
    context.add_context( "DEF", wizard_data );
  }

  /**
   * Initializes zalmebex with the context and then adds component paths in this order: system
   * directory, configured component path, library path, <sopc_directory>/components and legacy
   * directory.
   */
  protected
  void
  load_CLASSES( sopc_context context )
  {
    zalmebex.initialize( context );
    m_sopc_lib_path = context.get_root_arg( cls_sopc_lib_path );
    zalmebex.add_path( context.get_root_arg( cls_system_directory ) );
    zalmebex.add_path( m_component_path );
    zalmebex.add_path( m_sopc_lib_path );
    zalmebex.add_path( m_sopc_directory + File.separator + "components" );
    zalmebex.add_path( m_legacy_dir );
  }

  /**
   * Builds VERSION from <sopc_directory>/version.ptf, or from a zero placeholder when that file is
   * missing or lacks "number". It then merges in "sopc_version.ptf" loaded by URL, and also stores
   * the version text as root data "version_string".
   */
  protected
  void
  load_VER( sopc_context
  context )
  {
    // This still refers to the class sopc_version; the local variable of the same name is declared
    // on the next line and hides the class from then on.
    String version_text = sopc_version.get_version_text( m_sopc_directory );
    context.get_root_data().add_child_data( "version_string", version_text );
    jptf sopc_version;

    sopc_version = null;
    try
    {
      sopc_version = jptf.new_jptf_from_file_validated( m_sopc_directory + "/version.ptf" );
    }
    catch( Exception exc )
    {
    }
    if( sopc_version == null || sopc_version.get_data_by_path( "number" ).equals( "" ) )
    {
      sopc_version = new jptf( null, "VERSION", "" );
      sopc_version.add_child_data( "number", "0.0" );
      sopc_version.add_child_data( "major", "0" );
      sopc_version.add_child_data( "minor", "0" );
      sopc_version.add_child_data( "level", "" );
      sopc_version.add_child_data( "build", "0" );
      sopc_version.add_child_data( "date", "1970.01.01" );
      sopc_version.add_child_data( "time", "00:00" );
    }
    context.add_context( "VERSION", sopc_version );

    jptf builder_version = null;
    try
    {
      builder_version = jptf.new_jptf_from_url( "sopc_version.ptf" );
    }
    catch( Exception exc )
    {
    }
    if( builder_version != null )
    {
      // Entries from the URL-loaded file are merged into whichever VERSION node was chosen above.
      sopc_version.merge_ptf( builder_version );
    }
  }

  // Reads the installation-wide config file from the SOPC directory;
  // its settings serve as fallbacks for the per-account config.

  protected
  jptf
  read_install_config()
  {
    // Reads .valvovio from get_install_dir(). When the validated read throws or yields null, it
    // falls back to jptf.new_jptf_file for the same path.
    jptf prefs = null;
    String pref_file_name = get_install_dir() + File.separator + ".valvovio";
    try
    {
      prefs = jptf.new_jptf_from_file_validated( pref_file_name );
    }
    catch( Exception e )
    {
      // don't care what file doesn't open
    }
    if( prefs == null )
      prefs = jptf.new_jptf_file( pref_file_name );
    return prefs;
  }

  // Reads the per-account config file; its settings take precedence.

  protected
  jptf
  read_local_config()
  {
    // Same as read_install_config but under get_local_dir(), so with home /home/u it reads
    // /home/u/.valvovio/.valvovio.
    jptf prefs = null;
    String pref_file_name = get_local_dir() + File.separator + ".valvovio";
    try
    {
      prefs = jptf.new_jptf_from_file_validated( pref_file_name );
    }
    catch( Exception e )
    {
      // don't care what file doesn't open
    }
    if( prefs == null )
      prefs = jptf.new_jptf_file( pref_file_name );
    return prefs;
  }

  /**
   * Only the exact string "1" selects single-config mode.
   */
  protected
  boolean
  is_single_config( jptf sopc_config )
  {
    // if "1", don't use the fallback read, and don't do a sparse write

    return sopc_config.get_data_by_path( "sopc_single_config" ).equals( "1" );
  }

  /**
   * Builds CFG. The local config wins, and install entries whose names are absent locally are
   * added to it. For example, install {sopc_proxy_host h, sopc_ui_debug 0} with local
   * {sopc_ui_debug 2} gives debug 2 plus proxy host h. Debug flags and component paths are then
   * taken from the result.
   */
  protected
  void
  load_CFG( sopc_context context )
  {
    jptf install_config = read_install_config();
    boolean single_config = is_single_config( install_config );
    jptf sopc_config;
    if( ! single_config )
    {
      sopc_config = read_local_config();
      for( int i = 0, end = install_config.get_child_count(); i < end; i++ )
      {
        jptf install_child = install_config.get_child( i );
        String child_name = install_child.get_name();
        jptf config_child = sopc_config.get_child_by_path( child_name );
        if( config_child == null )
          sopc_config.add_child_data( child_name, install_child.get_data() );
      }
    }
    else
      sopc_config = install_config;

    context.add_context( "CFG", sopc_config );

    // parse_int falls back to 0, and debug is on for any level above 0, so "3" gives level 3 with
    // debug on.
    calvovex.m_debug_level = calvovex.parse_int( sopc_config.get_data_by_path( "sopc_ui_debug" ), 0 );
    calvovex.m_debug = calvovex.m_debug_level > 0;
    calvovex.m_debug_outline = sopc_config.get_data_by_path( "sopc_ui_outline" ).equals( "1" );
    calvovex.m_do_ptfcheck = sopc_config.get_data_by_path( "sopc_do_ptfcheck" ).equals( "1" );
    // The regex "\\\\n" matches a literal backslash followed by n, so the stored text "a\nb"
    // becomes "a+b".
    m_component_path = sopc_config.get_data_by_path( "sopc_component_path" ).replaceAll( "\\\\n", "+" );
    m_legacy_dir = sopc_config.get_data_by_path( "sopc_legacy_dir" );
    if( ! m_legacy_dir.equals( "" ) )
    {
      // keep the legacy directory only if its SOPC Builder config
      // can be read and its version is recent enough

      jptf legacy_config = jptf.new_jptf_from_file( m_legacy_dir + "/.valvovio" );
      if( legacy_config != null )
      {
        String legacy_version = legacy_config.get_data_by_path( "sopc_version" );
        if( legacy_version.equals( "" ) )
          legacy_version = "unknown";
        // The version is compared as a double, and "unknown" or unparsable text counts as 0.0.
        // "2.7" is rejected, "3.0" is kept, and "2.10" parses as 2.1 and is rejected.
        double minimum_legacy = 2.8, legacy_version_number = 0.0;
        try
        {
          legacy_version_number = Double.parseDouble( legacy_version );
        }
        catch( NumberFormatException exc )
        {
        }
        if( legacy_version_number < minimum_legacy )
        {
          set_persistent_message
          (
            "legacy_kit_too_old",
            new sopc_message
            (
              2,
              "The " + legacy_version +
              " SOPC Builder installation at " +
              m_legacy_dir + " is incompatible and has been ignored.  " +
              "Version " + Double.toString( minimum_legacy ) +
              " or later is required."
            )
          );
          // A too-old legacy install is dropped and a persistent message explains why.
          m_legacy_dir = "";
        }
      }
      else
      {
        // abandon m_legacy_dir because we can't read its config file
        m_legacy_dir = "";
      }
    }
  }

  /**
   * Stores a message under key, replacing any earlier one, or removes it when message is null. key
   * must not be null, because Hashtable rejects null keys.
   */
  public
  void
  set_persistent_message
  (
    String key,
    sopc_message message
  )
  {
    // add a persistent (reminder) message to the hash table,
    // or remove it when the message is null

    if( m_permsg == null )
      m_permsg = new Hashtable();

    if( m_permsg != null )
    {
      if( message != null )
        m_permsg.put( key, message );
      else
        m_permsg.remove( key );
    }
  }

  /**
   * Adds every stored message to target_ui. Hashtable iteration order is unspecified, so the
   * messages arrive in no defined order.
   */
  public
  void
  add_persistent_messages
  (
    sopc_ui target_ui
  )
  {
    // recreate the persistent messages for inclusion in the indicated ui,
    // using the contents of the internal dictionary as the source for the
    // generation.

    if( m_permsg == null )
      return;

    Object[] objs = m_permsg.values().toArray();
    for( int k = 0; k < objs.length; k++ )
    {
      Object  obj = objs[k];
      if( obj instanceof sopc_message )
      {
        target_ui.add_message( (sopc_message)obj );
      }
    }
  }

  /**
   * Finds the wizard class and its WIZARD_UI definition and adds them as UI and CLASS. The class
   * comes either from the EDIT node's "class" field via sopc_class, or from
   * <class_directory>/class.ptf when a class directory was given.
   */
  protected
  void
  load_UI( sopc_context context )
  {
    jptf edit_node = context.get_context( "EDIT" );
    // Without an EDIT section there is nothing to look up a class for, so no UI or CLASS section
    // is added.
    if( edit_node == null )
      return;
      
    if( m_class_directory.equals( "" ) )
    {
      // m_class_directory wasn't set by parsing -class_directory
      // so we must be using -class and pulling it from the module

      m_class_name = edit_node.get_data_by_path( "class" );
      if( m_class_name.equals( "" ) )
      {
        log_message( "calvovex", "No wizard class specified in module." );
        calvovex.close_wizard( context );
      }
      sopc_class module_class = sopc_class.get_class_by_name( m_class_name );
      if( module_class == null )
      {
        // An unknown class triggers component discovery by that name, followed by one more lookup.
        sopc_class.discover_sopc_components( m_class_name );
        module_class = sopc_class.get_class_by_name( m_class_name );
      }
      if( module_class == null )
      {
        log_message( "calvovex", "Unable to locate class\"" + m_class_name + "\"." );
        calvovex.close_wizard( context );
        return;
      }

      m_class_section = module_class.get_ptf();
      m_class_file = m_class_section.get_parent();
      m_class_directory = module_class.get_path();
    }
    else
    {
      if( m_class_directory.equals( "" ) )
      {
        log_message( "calvovex", "No wizard class specified in class_directory parameter." );
        calvovex.close_wizard( context );
      }
      // For example, class_directory "/c" reads "/c/class.ptf". The section chosen is "CLASS" when
      // class_name is empty, or "CLASS <name>".
      m_class_file = jptf.new_jptf_from_file( m_class_directory + File.separator + "class.ptf" );
      if( m_class_file == null )
      {
        log_message( "calvovex", "No class.ptf found at " + m_class_directory );
        calvovex.close_wizard( context );
      }

      // select the class-specific section of the file by class_name,
      // so it can be used as if it were the entire class.ptf
      m_class_section = null;
      if( m_class_name.equals( "" ) )
      {
        m_class_section = m_class_file.get_child_by_path( "CLASS" );
      }
      else
      {
        m_class_section = m_class_file.get_child_by_path( "CLASS " + m_class_name );
      }

      if( m_class_section == null )
      {
        log_message( "calvovex", "No CLASS section \"" + m_class_name + "\" in " + m_class_directory + File.separator + "class.ptf" );
        calvovex.close_wizard( context );
      }
    }

    // m_class_section now points to the correct CLASS section, and
    // the rest of the code can be written as if m_class_section was
    // the class ptf.

    String
      wizard_name = context.get_root_arg( cls_calvovex_name );

    // For calvovex_name "default" this looks up "USER_INTERFACE/WIZARD_UI default".
    jptf ui_def = m_class_section.get_child_by_path( "USER_INTERFACE/WIZARD_UI " + wizard_name );

    if( ui_def == null )
    {
      log_message( "calvovex", "No WIZARD_UI section found in " + m_class_directory + File.separator + "class.ptf" );
      calvovex.close_wizard( context );
      return;
    }
    // When the lookup returns a node not named WIZARD_UI, its WIZARD_UI child is used instead.
    if( ! ui_def.get_name().equals( "WIZARD_UI" ) )
      ui_def = ui_def.get_child_by_path( "WIZARD_UI" );

    if( ui_def == null )
    {
      log_message( "calvovex", "No WIZARD_UI section found in " + m_class_directory + File.separator + "class.ptf" );
      calvovex.close_wizard( context );
    }

    context.add_context( "UI", ui_def );
    context.add_context( "CLASS", m_class_section );
  }

  /**
   * Adds one child to root_info per non-empty argument. Leading dashes are stripped from names, so
   * "--ui=a" becomes ui/a. Positional arguments are named "0", "1" and so on, and skipped empty
   * entries do not use up a position.
   */
  public static
  void
  set_cmdline_args( String[] stringArray, jptf root_info )
  {
    int symbol_count = 0;
    // Arguments starting with one of these tags take the rest of the text as the value, with no
    // separator. The first match wins, so "-debug1" gives debug/1 because "-debug" is checked
    // before "-d", and "-d3" gives d/3.
    String[] tag_array = new String[] { "-devicefamily", "-debug", "-d", "-projectname", "-projectpath", "-symbol" };
    for( String line : stringArray )
    {
      if( line != null && ! line.equals( "" ) )
      {
        String[] kvp = new String[2];
        if( line.startsWith( "-" ) )
        {
          boolean found_tag = false;
          String value = "";
          for( String tag : tag_array )
          {
            if( line.startsWith( tag ) )
            {
              int offset = tag.length();
              value = line.substring( offset, line.length() );
              line = line.substring( 0, offset );
              found_tag = true;
              break;
            }
          }
          if( ! found_tag )
          {
            // Other dashed arguments split at the first "=", or at the first "?" when there is no
            // "=". So "-system_name=top" gives system_name/top, "-x?y" gives x/y, and "-flag"
            // gives flag with an empty value.
            int parameter_index = line.indexOf( '=' );
            if( parameter_index < 0 )
              parameter_index = line.indexOf( '?' );
            if( parameter_index >= 0 )
            {
              value = line.substring( parameter_index+1, line.length() );
              line = line.substring( 0, parameter_index );
            }
            else
            {
              value = "";
            }
          }
          kvp[0] = line;
          kvp[1] = value;
        }
        else
        {
          kvp[0] = Integer.toString( symbol_count++ );
          kvp[1] = line;
        }
        while( kvp[0].startsWith( "-" ) )
          kvp[0] = kvp[0].substring( 1 );
        root_info.add_child_data( kvp[0], kvp[1] );
      }
    }
  }

  // proxy management

  private static boolean setAuth = false;
  
  /**
   * Installs the credential prompt once per process and sets the proxyHost and proxyPort system
   * properties from CFG. When sopc_proxy_set is not "1", both are set to empty strings. It returns
   * false and changes nothing before run.
   */
  public boolean setup_proxy()
  {
    if( m_root_context != null && m_root_wizard != null )
    {
      if( ! setAuth )
      {
        Authenticator.setDefault( new StandardAuthenticator() );
        setAuth = true;
      }
      
      boolean set_proxy = m_root_wizard.get_var_string( "CFG/sopc_proxy_set" ).equals( "1" );
      Properties props = System.getProperties();
      props.put( "proxyHost", set_proxy ? m_root_wizard.get_var_string( "CFG/sopc_proxy_host" ) : "" );
      props.put( "proxyPort", set_proxy ? m_root_wizard.get_var_string( "CFG/sopc_proxy_port" ) : "" );
      return set_proxy;
    }
    return false;
  }
  
  /**
   * Answers proxy or server authentication requests with a modal dialog that shows the requesting
   * host and prompt and asks for a user and password.
   */
  static private class StandardAuthenticator extends Authenticator
  {
    protected PasswordAuthentication getPasswordAuthentication()
    {
      JTextField user = new JTextField( 10 );
      JTextField pass = new JPasswordField( 10 );

      JPanel panel = new JPanel( new GridLayout( 2, 2, 8, 8 ) );
      JLabel user_label = new JLabel( "User" );
      user_label.setHorizontalAlignment( SwingConstants.RIGHT );
      panel.add( user_label );
      panel.add( user );
      JLabel pass_label = new JLabel( "Password" );
      pass_label.setHorizontalAlignment( SwingConstants.RIGHT );
      panel.add( pass_label );
      panel.add( pass );

      int choice = JOptionPane.showConfirmDialog
      (
        null,
        new Object[]
        {
          "Host: " + getRequestingHost(),
          "Realm: " + getRequestingPrompt(),
          "\n", panel, "\n"
        },
        "Authorization Required",
        JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE
      );

      // Only OK returns credentials; cancel, close and any other result return null.
      switch( choice )
      {
        case JOptionPane.OK_OPTION:
          return new PasswordAuthentication( user.getText(), pass.getText().toCharArray() );

        default:
        case JOptionPane.NO_OPTION:
        case JOptionPane.CLOSED_OPTION:
        case JOptionPane.CANCEL_OPTION:
          return null;
      }
    }
  }

  //////////////////////////////////////////////////////////////////////
  //
  // UTILITY METHODS
  //
  //////////////////////////////////////////////////////////////////////
  
  public static
  String
  get_install_dir()
  {
    // use the run-time root context's SOPC directory when available
    
    sopc_context root_context = get_static_root_context();
    String directory;
    // Uses the sopc_directory root argument of the registered controller. Before run, or when that
    // argument is empty, it falls back to "." and config paths become relative to the working
    // directory.
    if( root_context != null )
    {
      directory = root_context.get_root_arg( cls_sopc_directory );
      if( ! directory.equals( "" ) )
        return directory;
    }
    return ".";
  }
  
  public static
  String
  get_local_dir()
  {
    // if available, use a per-account location

    File install_dir = new File(System.getProperty("user.home"));
    // Prefers <home>/.valvovio, creating the directory if needed, as long as both home and that
    // directory are writable. Otherwise it uses the system_directory root argument, or "." before
    // run.
    if( install_dir.exists() && install_dir.isDirectory() && install_dir.canWrite() )
    {
      File builder_dir = new File( install_dir.getAbsolutePath() + File.separator + ".valvovio" );
      if( ! builder_dir.exists() )
      {
        try
        {
          // mkdir reports failure by returning false; the existence and writability checks below
          // decide the outcome.
          builder_dir.mkdir();
        }
        catch( Exception e )
        {
        }
      }
      if( builder_dir.exists() && builder_dir.isDirectory() && builder_dir.canWrite() )
      {
        return builder_dir.getAbsolutePath();
      }
    }

    sopc_context root_context = get_static_root_context();
    if( root_context != null )
    {
      return root_context.get_root_arg( "system_directory" );
    }
    return ".";
  }
  
  public static
  String
  get_local_filename( String filename )
  {
    // For example, "prefs.ptf" becomes "<local dir>/prefs.ptf".
    return get_local_dir() + File.separator + filename;
  }
  
  /**
   * URLClassLoader whose protected addURL is exposed as add_url, so add_class_url can extend the
   * search path after run has built the loader.
   */
  static class sopc_url_class_loader extends URLClassLoader
  {
    private final calvovex_standalone
      outer;

    /**
     * parent is any object; the loader of that object's class becomes this loader's parent.
     */
    sopc_url_class_loader( calvovex_standalone outer, URL[] urls, Object parent )
    {
      super( urls, parent.getClass().getClassLoader() );
      this.outer = outer;
    }
    
    public void add_url( URL url )
    {
      super.addURL( url );
    }
  }
}
