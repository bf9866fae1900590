package calvovex;

import javax.swing.ImageIcon;

/**
 * Every static delegate in calvovex_2 forwards to the one implementation stored as its
 * controller.
 */
public interface calvovex_interface {

  public void run( );
  
  public void refresh( sopc_context context );

  public boolean read_data( sopc_context context );

  public boolean write_data( sopc_context context );

  public void close_wizard( sopc_context context );

  public Class java_load_class( String class_name );

  public Object java_new_class_instance( String class_name );

  public ImageIcon get_icon( String file_name );

  public void show_url( String url_name );  

  public void debug_message( String mesg, Object param );

  public void log_message( String mesg, Object param );

}
