package altera.ipbu.flowbase;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.flowmanager.ApplicationResourceManagerInterface;
import altera.ipbu.flowbase.flowmanager.DebugInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerUIInterface;
import altera.ipbu.flowbase.flowmanager.RegistryInterface;
import altera.ipbu.flowbase.flowmanager.RuntimeStorageInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginSynchronizer;
import altera.ipbu.flowbase.plugin.PluginUIInterface;
import altera.ipbu.flowbase.plugin.SpecialPluginFrameInterface;

/**
 * Interface:  SharedObjectsInterface
 * Purpose: captures the underlying objects core that can be accessed from
 *   anywhere in the filescore.
 *
 *
 *
 *
 *
 */
public interface SharedObjectsInterface
{
  /**
   * getPluginManager - wrapper around all registered plugins
   *
   * @return access to the synchronized plugin manager
   */
  PluginSynchronizer getPluginManager();

  /**
   * getGlobalSettings - access to global system settings
   *
   * @return RegistryInterface
   */
  RegistryInterface getGlobalSettings();

  /**
   * getRuntimeStorage - access to all 'name' associated values stored
   *   by objects and specifically 'get' by other objects
   *
   * @return RuntimeStorageInterface
   */
  RuntimeStorageInterface getRuntimeStorage();

  /** allow access to the edif object model */
  ModelBaseClass getModel();

  /**
   * getNetlist -
   *
   * @return NetlistInterface
   */
  NetlistInterface getNetlist();

  /**
   * getWizardData
   *
   * @return UserDataInterface between UI and the core
   */
  UserDataInterface getWizardData();

  /**
   * getReport - provides access to the report generation of the system
   *
   * @return DebugInterface
   */
  DebugInterface getReport();

  /**
   * getAppResource
   *
   * @return access to the application resource manager
   */
  ApplicationResourceManagerInterface getAppResource();

  /**
   * getFlowManagerUI
   *
   * @return access to interface class for flowmanagerui
   */
  FlowManagerUIInterface getFlowManagerUI();

  /**
   * getFlowManager
   *
   * @return access to interface for flow manager
   */
  FlowManagerInterface getFlowManager();

  /**
   * getDATABASE
   *
   * @return access to interface for constant database
   */
  DATABASE getDATABASE();

  /**
   * getFlowConstants
   *
   * @return access to interface flow constants class
   */
  FlowConstants getFlowConstants();

  /**
   * register objects managed by thread in the event of exceptions or other
   * means of halting/interrupting processing
   *
   * Note:: thread must still set status to allowMoreData or data here
   * WILL NOT BE FLOWED if downstream core has not received flowStop or
   * flowDataComplete
   *
   * @param thread to be registered with the root core
   */
  public void registerThread(Thread thread, boolean registerWithMonitor);

  /**
   * unregister (disassociate) from the core
   *
   * @param thread to be removed
   */
  public void unregisterThread(Thread thread);

   /**
   * createObject -
   *
   * @param label plugin name -> from property file assocation or from
   * plugin register for new plugin (label)
   *
   * @return Object which is actual UI interface pointer
   */
  public Object createObject(String label) throws EntryNotFoundException;

  /**
   * createFrame - when exclusive frame access provided (eg. BOARD_FLOW)
   *   create a new frame (entire application) utilizing the physical
   *   lock requested
   *
   * @param uiLabel which type of frame to create
   * @return PluginFrameInterface
   */
  public PluginFrameInterface createFrame(PluginUIInterface uiLabel) throws Exception;

  /**
   * registerFrame - for external (non-flowbase) frames to register
   *   with flowbase for managment of flow manager frame tracking
   *   which affects run-in-arbitrary-flow-order capabilities
   *
   * @param frame
   */
  public void  registerFrame(PluginFrameInterface frame);




  /**
   * unregisterFrame - when the external application frame is no
   *   longer required or is destroyed - to remove the cached
   *   frame for selection
   *
   * @param frame to remove from the modaldialog manager
   */
  public void unregisterFrame(PluginFrameInterface frame);

  /**
   * createPluginFrame
   *
   * @param uiLabel
   * @return PluginFrameInterface
   */
  public SpecialPluginFrameInterface createPluginFrame(PluginUIInterface uiLabel) throws Exception;

  /**
   * createProjectFilePath to cwd/<projectname>_generated/<uniqueowner>_<filename>
   *
   * @param uniqueOwnerName is a non-null unique name
   * @param filename
   *
   * @return String path built path for fully qualified file reference
   */
  public String createProjectFilePath(String uniqueOwnerName, String filename);

  /**
   * createFlowFilePath to cwd/flow_generated/<flowname>_<filename>
   *
   * @param uniqueOwnerName is a non-null unique name
   * @param filename
   *
   * @return String path built path for fully qualified file reference
   */

  public String createFlowFilePath(String uniqueOwnerName, String filename);

  /**
   * createCoreFile to cwd/script_generated/<filename>
   *
   * @param uniqueOwnerName is a non-null unique name
   * @param filename
   *
   * @return String path built path for fully qualified file reference
   */
  public String createCoreFilePath(String uniqueOwnerName, String filename);

    /**
   * createJavaFile to cwd/java_generated/<jobname>/<filename>
   *
   * @param jobName
   * @param filename
   *
   */
  public String createJavaFilePath(String jobName, String filename);



  /**
   * getProjectFilePath to cwd/<projectname>_generated/<filename>
   *   in Read BUT NOT CREATE MODE
   *
   * @param filename
   *
   * @return String path built path for fully qualified file reference
   */
  public String getProjectFilePath(String filename);

  /**
   * getFlowFilePath to cwd/flow_generated/<filename>
   *
   * @param filename
   *
   * @return String path built path for fully qualified file reference
   */
  public String getFlowFilePath(String filename);

  /**
   * getCoreFile to cwd/flowbase_generated/<filename>
   *
   * @param filename
   *
   * @return String path built path for fully qualified file reference
   */
  public String getCoreFilePath(String filename);

  /**
   * getJavaFilePath to cwd/java_generated/<filename>
   *
   * @param filename
   *
   * @return String path built path for fully qualified file reference
   */
  public String getJavaFilePath(String filename);

  /**
   * isWindows
   *
   * @return boolean
   */
  public boolean isWindows();

  /**
   * getOS
   *
   * @return String - unique-ized Operating System retrieved from
   *   the system properties
   */
  public String getOS();

  /**
   * linkJNI
   *
   * @return int - result of linking the JNI library
   */
  public int linkJNI(ClassLoader classLoader, String libraryPath);

}
