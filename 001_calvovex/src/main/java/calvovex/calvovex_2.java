/*
 * Routes wizard operations through one shared static controller that implements
 * calvovex_interface, and adds number parsing, address formatting and level-gated console debug
 * output. The controller must be stored first, by set_controller or by main, because every
 * forwarding method except show_url calls it directly and throws NullPointerException while it is
 * null. main builds a standalone controller from the command-line arguments, runs it, and shows
 * any uncaught exception's stack trace in a dialog before closing the wizard.
 */
package calvovex;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

//
// SOPC Builder Wizard class.
//
public class calvovex_2 {
  /**
   * Shared by every static forwarder below; stays null until assigned.
   */
  public static calvovex_interface m_controller = null;

  public static void set_controller( calvovex_interface controller ) {
    m_controller = controller;
  }

  public static calvovex_interface get_controller( ) {
    return m_controller;
  }

  public static void close_wizard( sopc_context context ) {
    m_controller.close_wizard( context );
  }

  public void run( ) {
    m_controller.run( );
  }

  public static Class java_load_class( String class_name ) {
    return m_controller.java_load_class( class_name );
  }

  public static Object java_new_class_instance( String class_name ) {
    return m_controller.java_new_class_instance( class_name );
  }

  public static ImageIcon get_icon( String file_name ) {
    return m_controller.get_icon( file_name );
  }

  public static void show_url( String url_name ) {
    // The only forwarder that quietly does nothing when no controller is set.
    if ( m_controller == null ) {
      return;
    }

    m_controller.show_url( url_name );
  }

  public static boolean read_data( sopc_context context ) {
    return m_controller.read_data( context );
  }

  public static boolean write_data( sopc_context context ) {
    return m_controller.write_data( context );
  }

  public static void debug_message( String mesg, Object param ) {
    m_controller.debug_message( mesg, param );
  }

  public static void log_message( String mesg, Object param ) {
    m_controller.log_message( mesg, param );
  }

  public static final int WIZARD_FINISH_RETURN_CODE = 0;
  public static final int WIZARD_NEXT_RETURN_CODE   = 1;
  public static final int WIZARD_CANCEL_RETURN_CODE = 2;
  public static final int WIZARD_PREV_RETURN_CODE   = 3;
  public static final int WIZARD_DO_NOTHING_CODE    = 4;

  // Type of line separator for this operating system platform.
  public static final String NL = System.getProperty( "line.separator" );


  public static boolean m_debug = false;
  public static int m_debug_level = 0;
  public static boolean m_debug_outline = false;

  public static boolean m_do_ptfcheck = false;

  public static void debug_message( String mesg ) {
    debug_message( 1, mesg );
  }

  public static void debug_message( int level, String mesg ) {
    // m_debug_level defaults to 0, so the one-argument form (level 1) prints nothing until the
    // level is raised to 1 or more.
    if ( level <= m_debug_level  ) {
      System.out.println( mesg );
    }
  }

  /**
   * Decides only by os.name starting with "Windows"; an unset property counts as not Windows, and
   * on_unix is simply the negation.
   */
  public static boolean on_windows( ) {
    return System.getProperty( "os.name", "" ).startsWith( "Windows" );
  }

  public static boolean on_unix( ) {
    return ! on_windows( );
  }

  //
  // parse_int and parse_long parse a decimal or a "0x"-prefixed
  // hex value, returning the given default when parsing fails.
  //
  public static int parse_int( String value ) {
     return parse_int( value, 0 );
  }

  public static int parse_int( String value, int def_value ) {
    int radix = 10;
    int ret_value = 0;

    // Only a lowercase "0x" prefix selects hex, and nothing is trimmed: "0x1F" gives 31, while
    // "0X1F" or " 12" fails and returns def_value.
    if ( value.startsWith( "0x" ) ) {
      value = value.substring( 2 );
      radix = 16;
    }
    try {
      ret_value = Integer.parseInt( value, radix );
    } catch( NumberFormatException e ) {
      ret_value = def_value;
    }
    return ret_value;
  }

  public static long parse_long( String value ) {
     return parse_long( value, 0L );
  }

  public static long parse_long( String value, long def_value ) {
    int radix = 10;
    long ret_value = 0;
    boolean do_negate = false;

    // Whitespace is trimmed before and after a leading minus, so " - 0x10 " gives -16.
    value = value.trim( );

    if ( value.startsWith( "-" ) ) {
      do_negate = true;
      value = value.substring( 1 ).trim( );
    }

    if ( value.startsWith( "0x" ) ) {
      value = value.substring( 2 );
      radix = 16;
    }

    try {
      ret_value = Long.parseLong( value, radix );
    } catch( NumberFormatException e ) {
      ret_value = def_value;
    }

    // The negation also applies to the default: "-zz" with def_value 5 returns -5.
    if ( do_negate ) {
      ret_value = - ret_value;
    }

    return ret_value;
  }

  public static long parse_long_as_hex( String value, long def_value ) {
    // Adds the hex prefix when it is missing, so "ff" becomes "0xff" and returns 255.
    if ( ! value.startsWith( "0x" ) ) {
      value = "0x" + value;
    }
    return parse_long( value, def_value );
  }

  public static String long_to_address( long value, int bits ) {
    // -1 marks "no address" and yields an empty string.
    if ( value == -1 ) {
      return "";
    }

    String ret_value = Long.toHexString( value );

    // Number of leading zeros needed to fill the hex digits for the given bit width.
    bits = ( bits + 3 ) / 4 - ret_value.length( );

    while ( bits-- > 0 ) {
      ret_value = "0" + ret_value;
    }

    ret_value = ret_value.toUpperCase( );

    ret_value = "0x" + ret_value;

    return ret_value;
  }


  //
  // Convert a span to a bit count, rounding up.
  public static int convert_span_to_bits( long span ) {
    long remaining = span;
    int bits = 0;

    // Counts right shifts down to 1, which gives floor(log2(span)). The check below adds one when
    // span is not a power of two: span 5 gives 2, then 3; span 4 stays 2; a span of 0 or 1 gives
    // 0.
    while ( remaining > 1 ) {
      remaining >>= 1;
      bits ++;
    }

    if ( ((long) Math.pow( 2, bits )) < (span) ) {
      bits ++;
    }

    return bits;
  }

  // This method only relevant for standalone target
  public static String get_root_arg( String var_name ) {
    String ret_value = "";
    if ( m_controller instanceof calvovex_standalone ) {
      calvovex_standalone standalone_controller;
      standalone_controller = ( calvovex_standalone )m_controller;
      if ( standalone_controller.m_root_context != null ) {
        ret_value = standalone_controller.m_root_context.get_root_arg( var_name );
      }
    }
    // Without a standalone controller, a root context or a non-empty value, a "<?VAR: name>"
    // placeholder comes back.
    if ( ret_value.length( ) <= 0 ) {
      ret_value = "<?VAR: "+var_name+">";
    }
    return ret_value;
  }

  //
  // Main() is only relevant for standalone target
  //
  public static void main( String s[] ) {
    m_controller = new calvovex_standalone( s );
    // Exceptions are caught only when the first two arguments are not "-debug" followed by "on".
    if ( (s.length > 1) && s[0].equals("-debug") && s[1].equals("on") ) {
      // Debug mode: let exceptions propagate instead of showing a dialog.
      m_controller.run( );
    } else {
      try {
        m_controller.run( );
      } catch ( Exception ex ) {
        StringWriter sw = new StringWriter( );
        ex.printStackTrace( new PrintWriter( sw ) );
        String mesg = sw.toString( );
        // Carriage returns and tabs become spaces, and the newlines between stack frames are kept.
        mesg = mesg.replace( '\r', ' ' );
        mesg = mesg.replace( '\t', ' ' );
        JOptionPane.showOptionDialog ((JFrame)null,
                                      mesg, // Message
                                      "Unhandled Exception", // Title
                                      JOptionPane.DEFAULT_OPTION,
                                      JOptionPane.INFORMATION_MESSAGE, // Icon
                                      null,  // Options
                                      null,  // Initial value
                                      null);
        // Passing null closes the wizard without a context once the dialog has been dismissed.
        close_wizard( null );
      }
    }
  }


}
