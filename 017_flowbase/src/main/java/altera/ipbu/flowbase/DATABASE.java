/*
 * Shared constants for the wizard data tree and the interface: entry key names, slash-joined
 * section paths, global settings paths, panel sizes, colours, fonts and the settings file
 * location. Everything is static. FLOWBASE also keeps one instance and hands it out through
 * getDATABASE, but that instance only reaches these same static values. Several fields read
 * non-constant fields of FlowConstants, so loading this class initialises FlowConstants first.
 */
package altera.ipbu.flowbase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;

public class DATABASE
  {
  public static final String WIZARD_MAIN = "MEGACORE";
  public static final String WIZARD_USERSETTINGS_KEY = "USER_SETTINGS";
  /**
   * Each section path is a literal made of WIZARD_MAIN, a slash and a key, as in WIZARD_MAIN + "/"
   * + WIZARD_USERSETTINGS_KEY. Because none is derived from the others, changing a key or
   * WIZARD_MAIN means editing the matching path by hand.
   */
  public static final String WIZARD_USER_DATA_SECTION = "MEGACORE/USER_SETTINGS";
  public static final String WIZARD_NETLIST_KEY = "NETLIST_SECTION";
  public static final String WIZARD_NETLIST_SECTION = "MEGACORE/NETLIST_SECTION";
  public static final String WIZARD_TITLE_KEY = "title";
  public static final String WIZARD_SHORTTITLE_KEY = "short_title";
  public static final String WIZARD_SHORTTITLE = "MEGACORE/short_title";
  public static final String WIZARD_TITLE = "MEGACORE/title";
  public static final String WIZARD_VERSION_KEY = "version";
  public static final String WIZARD_IPTBVERSION_KEY = "iptb_version";
  public static final String WIZARD_FORMATVERSION_KEY = "format_version";
  public static final String WIZARD_VENDOR = "MEGACORE/vendor";
  public static final String WIZARD_VERSION = "MEGACORE/version";
  public static final String WIZARD_FORMATVERSION = "MEGACORE/format_version";
  public static final String WIZARD_IPTBVERSION = "MEGACORE/iptb_version";
  public static final String WIZARD_IMAGE = "MEGACORE/image";
  public static final String WIZARD_AMPPCORE = "MEGACORE/ampp_core";
  public static final String WIZARD_BUTTONPANEL_KEY = "BUTTON_PANEL";
  public static final String WIZARD_NETLISTCOMMON_KEY = "STATIC_SECTION";
  public static final String WIZARD_ACTIVECORE_KEY = "active_core";
  public static final String WIZARD_NETLISTPRIVATES_KEY = "PRIVATES";
  public static final String WIZARD_NETLISTPORTS_KEY = "PORTS";
  public static final String WIZARD_NETLISTCONSTANTS_KEY = "CONSTANTS";
  public static final String WIZARD_NETLISTFILES_KEY = "FILES";
  public static final String WIZARD_NETLISTLIBRARIES_KEY = "LIBRARIES";
  public static final String WIZARD_LIBRARY_KEY = "LIBRARY";
  public static final String WIZARD_NAMESPACE_KEY = "NAMESPACE";
  public static final String WIZARD_PRIVATE_KEY = "PRIVATE";
  public static final String WIZARD_PORT_KEY = "PORT";
  public static final String WIZARD_CONSTANT_KEY = "CONSTANT";
  public static final String WIZARD_FILE_KEY = "FILE";
  public static final String WIZARD_TASK_KEY = "TASK";
  /**
   * PLUGIN_SECTION has no matching bare key, since PLUGIN_KEY is a different string, while
   * JARFILES_SECTION does pair with JARFILES_KEY.
   */
  public static final String WIZARD_PLUGIN_SECTION = "MEGACORE/PLUGIN_SECTION";
  public static final String WIZARD_PLUGIN_KEY = "PLUGIN";
  public static final String WIZARD_JARFILES_KEY = "JAR_FILES";
  public static final String WIZARD_JARFILES_SECTION = "MEGACORE/JAR_FILES";

  // Global Settings
  public static final String GLOBAL_SETTINGSTOP = "IP_Toolbench_SETTINGS";
  /**
   * The global paths follow the same pattern under GLOBAL_SETTINGSTOP and are also literals, so
   * they must be kept in step with it by hand.
   */
  public static final String GLOBAL_BROWSERSETTINGS_SECTION = "IP_Toolbench_SETTINGS/BROWSER";
  public static final String GLOBAL_FILESETTINGS_SECTION = "IP_Toolbench_SETTINGS/FILE_MAP";
  public static final String LINKTO_KEY = "link_to";
  public static final String GUINEVERE_PLUGIN_ID = "gui_plugin_id";
  
  public final static int SYMBOL_PANEL_HEIGHT = 105;
  /**
   * Dimension has public mutable fields and this one instance is shared, so copy it before
   * changing a size.
   */
  public final static Dimension BUTTON_PANEL_SIZE = new Dimension(600, 40);

  public static final int RUNTIME_STORAGE_INITIAL_CAP = 25;

  public static final int NETLIST_PRIVATE_INITIAL_CAP = 50;
  public static final int NETLIST_CONSTANT_INITIAL_CAP = 50;
  public static final int NETLIST_FILE_INITIAL_CAP = 50;
  public static final int NETLIST_PORT_INITIAL_CAP = 50;
  public static final int NETLIST_CONNECTION_INITIAL_CAP = 50;

  public static final int LOADED_CLASS_LIST_INITIAL_CAP = 100;

  // Define Color Constants used Globally
  public static final Color DEFAULT_BACKGROUND = SystemColor.control;
  public static final Color HTML_BACKGROUND = new java.awt.Color(216, 216, 216);
  public static final Color TASK_LIST_BACKGROUND = DEFAULT_BACKGROUND;
  public static final Color DEFAULT_FOREGROUND = StaticValues.BLACK;
  public static final Color TASK_FOCUS_COLOR = new java.awt.Color(0, 0, 153);
  public static final Color TASK_FOCUS_TEXT_COLOR = StaticValues.WHITE;
  public static final Color SIDE_PANEL_COLOR = StaticValues.WHITE;
  /**
   * This holds the same RGB value as TASK_FOCUS_COLOR but is a separate constant, so changing one
   * leaves the other as it is.
   */
  public static final Color SIDE_PANEL_BACKGROUND = new Color(0, 0, 153);
 
  /**
   * "SansSerif" and "Serif" are Java logical font names that the runtime maps to installed fonts,
   * so they resolve on every platform.
   */
  public static final Font  SIDE_TITLE_FONT = new Font("SansSerif", Font.BOLD, 14);

  // Defines Constants used Globally
  public static final Font CONTROL_FONT_MONO = new Font("Serif", Font.PLAIN, 12);
  public static final Font CONTROL_FONT_MONO_BOLD = new Font("Serif", Font.BOLD, 12);
  public static final Font CONTROL_FONT = new Font("SansSerif", Font.PLAIN, 12);
  public static final Font CONTROL_FONT_BOLD = new Font("SansSerif", Font.BOLD, 12);
  public static final Font CONTROL_FONT_SMALL = new Font("SansSerif", Font.PLAIN, 10 );
  public static final Font CONTROL_FONT_SMALL_BOLD = new Font("SansSerif", Font.BOLD, 10 );
  public static final Font SYMBOL_FONT_SMALL = new Font("Serif", Font.PLAIN, 9);
  public static final Font SYMBOL_FONT_LARGE = new Font("SansSerif", Font.BOLD, 11);
  public static final Font MESSAGE_FONT = new Font("SansSerif", Font.PLAIN, 10);
  public static final Font TREE_FONT = new Font("SansSerif", Font.PLAIN, 11);
  /**
   * "Helvetica" is a physical font name. Where it is not installed, Font falls back to the Dialog
   * logical font, so browser text can look different between machines.
   */
  public static final Font BROWSER_FONT = new Font("Helvetica", Font.PLAIN, 11);
  public static final Font REPORT_FONT = new Font("SansSerif", Font.PLAIN, 11);


  public static final String CANCEL = "_CANCEL";
  public static final String EXIT = "_EXIT";
  public static final String CROSS = "_CROSS";

  /**
   * Built once at class load from the user home and the file separator. With home /home/u on Unix,
   * BASE_DIR is /home/u/ followed by the dot-prefixed directory name, and REG_FILE appends another
   * separator and the file name to that.
   */
  public static final String BASE_DIR = FlowConstants.USER_HOME + FlowConstants.FILE_SEPARATOR + ".ipToolbench";
  public static final String REG_FILE = BASE_DIR + FlowConstants.FILE_SEPARATOR + ".registy.xml";
  
  public static final int UDI_VERSION_IN = 12;
  public static final int UDI_VERSION_OUT = 11;
  }
