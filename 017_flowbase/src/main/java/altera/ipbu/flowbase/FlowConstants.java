/*
 * Central store of static settings: system properties read once at class load, command key names,
 * debug levels, string ids used to look up shared objects and interfaces, resource paths and
 * process exit codes. The OS helpers and debug checks read these fields, and terminate ends the
 * process with one of the exit codes. CURRENT_DEBUG_LEVEL is a public static meant to change at
 * run time. It is shared by every caller, so setting it affects all later debug checks.
 */
package altera.ipbu.flowbase;

import java.awt.Point;

public class FlowConstants
  {
  public static final String IPTB_Version = "1.2.0";
  
  /**
   * Each property is read once when the class initialises, so later System.setProperty calls leave
   * these values unchanged. System.getProperty returns null for any property that is not set, so
   * any of these may be null.
   */
  public static final String OS = System.getProperty("os.name");                            // Global Operating System
  public static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
  public static final String USER_DIR = System.getProperty("user.dir");                     // Global Current Directory
  public static final String USER_HOME = System.getProperty("user.home");                   // Global User Home
  public static final String USER_NAME = System.getProperty("user.name");                   // Global User Name
  public static final String USER_REGION = System.getProperty("user.region");
  /**
   * FILE_SEPARATOR is a backslash on Windows and "/" on Unix-like systems. FLOWBASE and DATABASE
   * build paths with it.
   */
  public static final String FILE_SEPARATOR = System.getProperty("file.separator");         // Global File Separator
  public static final String PATH_SEPARATOR = System.getProperty("path.separator");         // Global Path Separator
  
  //Command String key values
  public static final String CMD_FLOWDIR_KEY = "flow_dir";                                  // Local definitions of Keywords
  public static final String CMD_COREDIR_KEY = "core_dir";
  public static final String CMD_LIBDIR_KEY = "lib_dir";
  public static final String CMD_PERLLIBDIR_KEY = "perl_lib_dir";
  public static final String CMD_WIZARD_KEY = "wizard";
  public static final String CMD_WIZARDFILE_KEY = "wizard_file";
  public static final String CMD_HDLTYPE_KEY = "hdl_type";
  public static final String CMD_NETLISTTOP_KEY = "netlist_top";
  public static final String CMD_ACTIVECORE_KEY = "active_core";
  public static final String CMD_DEBUG_KEY = "debug";
  public static final String CMD_VERBOSE_KEY = "verbose";
  public static final String CMD_PROJECTDIR_KEY = "project_dir";
  public static final String CMD_JBUILDER_KEY = "jbuilder";
  public static final String CMD_JAVADIR_KEY = "java_dir";
  public static final String CMD_SILENT_KEY = "silent";
  public static final String CMD_HIDEIPTB_KEY = "hide_iptb";
  public static final String CMD_HIDESPLASH_KEY = "hide_splash";
  public static final String CMD_NOLIB_KEY = "no_lib";
  public static final String CMD_QUARTUSROOTDIR_KEY = "quartus_rootdir";
  public static final String CMD_SCRIPTFILE_KEY = "script_file";
  public static final String CMD_COMMANDFILE_KEY = "cmd_file";
  public static final String CMD_NEWVARIATION_KEY = "n";
  public static final String CMD_DSPBUILDER_KEY = "dsp";
  /**
   * Built from CMD_DSPBUILDER_KEY, so renaming that key also renames this one.
   */
  public static final String CMD_DSPBUILDERDIR_KEY = CMD_DSPBUILDER_KEY + "_builder_dir";  // eg. dsp_builder_dir
  public static final String CMD_OPENCOREPLUS_KEY = "ocp";
  public static final String CMD_SOPCBUILDER_KEY = "sopc";
  public static final String CMD_PTF_KEY = "ptf";

  //FLOWMANAGER_DEBUG - Debug Set up flags.
  public static final int CURRENT_FILE_FORMAT_VERSION = 120;
  
  /**
   * The levels rise in numeric order, and each isDebug check tests "greater than" the level below
   * it, so that order must be kept.
   */
  public static final int DEBUG_NONE = 0;                           // Local definitions of Keywords
  public static final int DEBUG_BASIC = 1;
  public static final int DEBUG_INTERMIDATE = 2;
  public static int DEBUG_COMPLETE = 3;
  
  /**
   * Starts at DEBUG_NONE, so every isDebug check returns false until a caller raises it.
   */
  public static int CURRENT_DEBUG_LEVEL = DEBUG_NONE;
  //Object IDs
  public static final String FRAMEWORD_DATA = "Framework-Data";     //Id used to identify Flow Manager Data Object
  public static final String STATE_MACHINE = "State-Machine"; //Id used to identify State Machine Data Object
  public static final String WIZARD_DATA_OBJECT = "Wizard-Data-Object"; //Id used to identify Wizard Data Object
  public static final String PLUGIN_SYNCHRONIZER = "Plugin-Synchronizer";
  public static final String IPTB_PTF = "IPTBSettings"; //ipToolbench linear file
  public static final String JAR_FILES_PTF = "JarFiles"; // End User Tool Plugin Jar file linear file
  
  //Interface IDs
  public static final String FLOWMANAGER_INTERFACE = "FlowManagerInterface";  //(Access the framework)
  public static final String FLOWMANAGERUI_INTERFACE = "FlowManagerUIInterface"; //(Access the Main Frame)
  public static final String FLOWMANAGERSPLITTERUI_INTERFACE = "FlowManagerSplitterUIInterface"; //(Access the FM svp)
  public static final String FLOWMANAGERFRONTEND_INTERFACE = "FlowManagerFrontEndInterface"; //(Access front end GUI's)
  public static final String PLUGINSYNCHRONIZER_INTERFACE = "PluginSynchronizer"; //Access Plugin list
  public static final String SHAREDOBJECTS_INTERFACE = "SharedObjectsInterface";//(Access FlowManager Functions)
  
  public static final String SHAREDACCESS_INTERFACE = "SharedAccessInterface";
  
  public static final String MODELBASE_CLASS = "ModelBaseClass"; //Model Base class stored at runtime for data interaction
  
  // Netlist Interfaces
  public static final String NETLISTBASE_INTERFACE = "NetlistBaseInterface";
  /**
   * FLOWBASE.getNetlist passes this id to getNextGenerationObject and casts the result to
   * NetlistInterface.
   */
  public static final String NETLIST_INTERFACE = "NetlistInterface";
  public static final String NETLISTWRITEABLE_INTERFACE = "NetlistWriteableInterface";
  public static final String NETLISTBASEPORT_INTERFACE = "NetlistBasePortInterface";
  public static final String NETLISTPORT_INTERFACE = "NetlistPortInterface";
  public static final String NETLISTWRITEABLEPORT_INTERFACE = "NetlistWriteablePortInterface";
  public static final String NETLISTBASELIBRARY_INTERFACE = "NetlistBaseLibraryInterface";
  public static final String NETLISTWRITEABLELIBRARY_INTERFACE = "NetlistWriteableLibraryInterface";
  public static final String NETLISTCONNECTION_INTERFACE = "NetlistConnectionInterface";
  public static final String NETLISTBASECONSTANT_INTERFACE = "NetlistBaseConstantInterface";
  public static final String NETLISTCONSTANT_INTERFACE = "NetlistConstantInterface";
  public static final String NETLISTWRITEABLECONSTANT_INTERFACE = "NetlistWriteableConstantInterface";
  public static final String NETLISTBASEFILE_INTERFACE = "NetlistBaseFileInterface";
  public static final String NETLISTFILE_INTERFACE = "NetlistFileInterface";
  public static final String NETLISTWRITEABLEFILE_INTERFACE = "NetlistWriteableFileInterface";
  public static final String NETLISTBASEPRIVATE_INTERFACE = "NetlistBasePrivateInterface";
  public static final String NETLISTPRIVATE_INTERFACE = "NetlistPrivateInterface";
  public static final String NETLISTWRITEABLEPRIVATE_INTERFACE = "NetlistWriteablePrivateInterface";
  public static final String NETLISTGLOBALPRIVATE_INTERFACE = "NetlistGlobalPrivateInterface";
  public static final String NETLISTSERIALIZE_INTERFACE = "NetlistSerializeInterface";
  
  //Plugin IDs
  public static final String PLUGININITIATOR_INTERFACE = "PluginInitiator"; //Plugin Starter/Initiator (Start UI)
  public static final String PLUGIN_INTERFACE = "PluginInterface"; //Recognize Object as Plugin
  public static final String PLUGINUI_INTERFACE = "PluginUIInterface"; //Recognize Object as Plugin UI
  public static final String PLUGINWORKER_INTERFACE = "PluginWorkerInterface"; //Recognize Object as Plugin Worker
  
  public static final String REGISTRY_INTERFACE = "RegistryInterface"; //Access to System Properties
  
  public static final String OBJECTLISTENER_INTERFACE = "ObjectListenerInterface"; //Access to object listener
  
  public static final String FLOWMANAGERCONTAINER_INTERFACE = "FlowManagerContainerInterface"; //Container for these objects
  
  public static final String DEBUG_INTERFACE = "DebugInterface";
  
  public static final String BASE_INTERFACE = "BaseInterface";
  
  public static final String APPLICATIONRESOURCMANAGER_INTERFACE = "ApplicationResourceManagerInterface";
  public static final String USERDATA_INTERFACE_PTF = "UserDataInterfacePTF";
  public static final String USERDATA_INTERFACE_LEGACYXML = "UserDataInterfaceLegacyXML";
  public static final String USERDATA_INTERFACE = "UserDataInterface";
  
  public static final String RUNTIMESTORAGE_INTERFACE = "RuntimeStorageInterface";
  public static final String RUNTIMESTORAGEEXTENSION_INTERFACE = "RuntimeStorageExtensionInterface";
  
  public static final String STATEMACHINE_INTERFACE = "StateMachineInterface";
  
  //User Interface IDs
  public static final String TASKPANEL_INTERFACE = "TaskPanelInterface";  //(TAB SHEET PANEL)
  public static final String PLUGINFRAME_INTERFACE = "PluginFrameInterface";  //Frame plugins execute in
  public static final String SPECIALPLUGINFRAME_INTERFACE = "SpecialPluginFrameInterface"; // Frame plugin can execute in (For UI Management)
  public static final String PLUGINSPECIAL_INTERFACE = "PluginSpecialInterface"; //Special code only for certain plugins
  public static final String BUTTONPANEL_INTERFACE = "ButtonPanelInterface"; // Special Button Panel
  public static final String UICOMPONENT_INTERFACE = "UIComponentInterface";
  public static final String THREAD_MAP = "FlowManagerThreadMap";
  
  /* GUINEVERE Constants */
  public static final String SUMMARYPAGE_INTERFACE = "SummaryPageInterface";
  public static final String WEBSUBMITPAGE_INTERFACE = "WebSubmitPageInterface";
  public static final String WIZARDPANEL_INTERFACE = "WizardPanelInterface";
  public static final String GUINEVERE_GUISECTION = "UDI Pointer of WIZARD_UIs";
  
  //File names included for easy access to images
  public static final String DEFAULT_TASKNORMALICON_FILENAME = "altera/ipbu/flowmanager/resources/ipbox.gif";
  public static final String DEFAULT_SYMBOLIMAGE_FILENAME = "altera/ipbu/flowmanager/resources/symbol.gif";
  public static final String DEFAULT_PLUGINICON_FILENAME = "altera/ipbu/flowmanager/resources/plugin.gif";
  public static final String DEFAULT_MANAGERICON_FILENAME = "altera/ipbu/flowmanager/resources/megawiz.gif";
  
  //Default Text for manager frame
  public static final String DEFAULT_MANAGER_TITLE = "IP Toolbench :";
  /**
   * Case-insensitive prefix test on OS, and a null or empty OS gives false. For example, "Windows
   * 10" lower-cases to "windows 10", which starts with "windows", so the result is true, while
   * "Linux" gives false.
   */
  public static final boolean isWindows() { if(OS != null && OS.length() > 0 && OS.toLowerCase().startsWith("windows")) return true; else return false;}
  /**
   * Same prefix test with "mac", so "Mac OS X" gives true.
   */
  public static final boolean isDarwin() { if(OS != null && OS.length() > 0 && OS.toLowerCase().startsWith("mac")) return true; else return false;}

  /**
   * Example: with CURRENT_DEBUG_LEVEL at 2, 2 > 0 makes isDebugBasic true and 2 > 1 makes
   * isDebugIntermidate true, while 2 > 2 fails, so isDebugComplete is false. Each higher check
   * being true implies the lower ones are true.
   */
  public static boolean isDebugBasic() { if(CURRENT_DEBUG_LEVEL > DEBUG_NONE) return true; else return false;}
  public static boolean isDebugIntermidate() { if(CURRENT_DEBUG_LEVEL > DEBUG_BASIC) return true; else return false;}
  /**
   * Compares against DEBUG_INTERMIDATE rather than DEBUG_COMPLETE, so any level above 2 counts as
   * complete.
   */
  public static boolean isDebugComplete() { if(CURRENT_DEBUG_LEVEL > DEBUG_INTERMIDATE) return true; else return false;}
  

  /**
   * System.exit does not return, so the process ends with exitId in every case, and only
   * ABNORMAL_CODE first prints a message to standard error. Any shutdown work must happen before
   * this call.
   */
  public static void terminate(int exitId) { if( exitId == ABNORMAL_CODE) {System.err.println("MSG FC-1: Abnormal Program termination!"); System.exit(exitId); } System.exit(exitId);}
    
  /**
   * Point has public mutable x and y, and this one instance is shared, so copy it before moving
   * anything.
   */
  public static final Point DEFAULT_MANAGER_LOCATION = new Point(0, 0);
  public static final String DEFAULT_IMAGE_SIZE = "77:73";
  public static final String REPORT_WINDOW = "Report_Window";
 /**
  * Exit codes for terminate. It compares with ==, so only ABNORMAL_CODE gets the error message,
  * and any other value goes straight to System.exit.
  */
 public static final int ABNORMAL_CODE = -1;   // Flow Manager termination methods
 public static final int CANCEL_CODE = 2;   // Flow Manager termination methods
public static final int NORMAL_CODE = 4;   // Flow Manager termination methods
 public static final int PRE_LOAD_CANCEL_CODE = 0;   // Flow Manager termination methods


  }
