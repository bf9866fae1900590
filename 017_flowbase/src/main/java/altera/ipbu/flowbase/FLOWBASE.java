/*
 * Gives plugins one object through which to reach the running framework. It holds the flow manager
 * passed to its constructor and forwards calls to it, or to the state machine that manager
 * exposes. Each accessor asks the manager again on every call, so results follow the manager's
 * current state rather than a cached copy. Path helpers join a directory taken from the manager
 * with a file name, and JNI linking goes to the native bridge. A null manager makes every
 * forwarding method throw NullPointerException.
 */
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

public class FLOWBASE implements SharedObjectsInterface
  {
  /**
   * These are static, so all FLOWBASE instances share them. Both classes hold only static members,
   * so these instances only serve as handles returned by getDATABASE and getFlowConstants.
   */
  public static final FlowConstants FLOW_CONSTANTS = new FlowConstants();
  public static final DATABASE DATA_BASE = new DATABASE();
  
  /**
   * Set once by the constructor and never reassigned in this class.
   */
  private FlowManagerInterface FLOW_MANAGER;
  
  public FLOWBASE(FlowManagerInterface fm)
    {FLOW_MANAGER = fm;}  //General Reference object for program//
  
  //*****************************************************************************************************************************
  //Data Accessors for specific structures
  public PluginSynchronizer getPluginManager() {return this.getFlowManager().getPluginSynchronizer();}
  public RegistryInterface getGlobalSettings() {return this.getFlowManager().getStateMachine().getRegistryInterface();}
  public RuntimeStorageInterface getRuntimeStorage() {return this.getFlowManager().getStateMachine().getRuntimeStorageInterface();}
  public ModelBaseClass getModel() {return this.getFlowManager().getStateMachine().getModel();}
  /**
   * Fetches the model's object stored under NETLIST_INTERFACE and casts it. If that object is not
   * a NetlistInterface the cast throws ClassCastException, while a null result passes through as
   * null.
   */
  public NetlistInterface getNetlist() {return  (NetlistInterface) getModel().getNextGenerationObject(FlowConstants.NETLIST_INTERFACE);}
  public UserDataInterface getWizardData() {return this.getFlowManager().getStateMachine().getWizardDataObject();}
  public DebugInterface getReport() {return  this.getFlowManager().getStateMachine().getReportObject();}
  public ApplicationResourceManagerInterface getAppResource() {return this.getFlowManager().getApplicationResourceManager();}
  public FlowManagerUIInterface getFlowManagerUI() {return this.getFlowManager().getFlowManagerUIInterface();}
  public FlowManagerInterface getFlowManager() {return FLOW_MANAGER;}
  public DATABASE getDATABASE() {return DATA_BASE;}
  public FlowConstants getFlowConstants() {return FLOW_CONSTANTS;}
  
  //*****************************************************************************************************************************
  //Set of support services
  public static Thread createThread(Runnable target, String thread_name) {return new Thread(target,thread_name);}
  public void registerThread(Thread newThread, boolean killable) {this.getFlowManager().registerThread(newThread, killable);}
  public void unregisterThread(Thread oldThread) {this.getFlowManager().unregisterThread(oldThread);}
  /**
   * Always passes true as the flag to createObject, while createFrame passes false. Callers that
   * need the other value must call the flow manager directly.
   */
  public Object createObject(String objId) throws EntryNotFoundException  {return this.getFlowManager().createObject(objId, true);}
  public PluginFrameInterface createFrame(PluginUIInterface plugin) throws Exception {return this.getFlowManager().createFrame(plugin, false);}
  public void registerFrame(PluginFrameInterface frame) {this.getFlowManager().registerFrame(frame);}
  public void unregisterFrame(PluginFrameInterface frame) {this.getFlowManager().unregisterFrame(frame);}
  public SpecialPluginFrameInterface createPluginFrame(PluginUIInterface plugin) throws Exception {return this.getFlowManager().createPluginFrame(plugin);}
  public void terminate(int code) {this.getFlowManager().terminate(code);}
  
  //*****************************************************************************************************************************
  //Create a path to a generic file in certain directories
  public String createProjectFilePath(String filename, String extension)
    {
    // Joins the project directory, FILE_SEPARATOR, the name, a dot and the extension. For example,
    // directory /work/p with "top" and "v" gives /work/p/top.v on Unix. An empty extension still
    // leaves a trailing dot.
    return new StringBuffer().append(getFlowManager().getProjectDirectory()).append(FlowConstants.FILE_SEPARATOR).append(
        filename).append(".").append(extension).toString();
    }
  
  public String createFlowFilePath(String filename, String extension)
    {
    // The flow, core and java helpers join with a literal forward slash rather than
    // FILE_SEPARATOR.
    return new StringBuffer().append(getFlowManager().getFlowDirectory()).append("/").append(filename).append(".").append(
        extension).toString();
    }
  
  public String createCoreFilePath(String filename, String extension)
    {
    return new StringBuffer().append(getFlowManager().getCoreDirectory()).append("/").append(filename).append(".").append(
        extension).toString();
    }
  
  public String createJavaFilePath(String filename, String extension)
    {
    return new StringBuffer().append(getFlowManager().getJavaDirectory()).append("/").append(filename).append(".").append(
        extension).toString();
    }
  
  // Create Extension path from base project directory
  public String getProjectFilePath(String szFile)
    {
    // The get variants take a name that already carries its extension and insert no dot. Project
    // and core use "/", while flow and java use FILE_SEPARATOR.
    return new StringBuffer().append(getFlowManager().getProjectDirectory()).append("/").append(szFile).toString();
    }
  
  public String getFlowFilePath(String szFile)
    {
    return new StringBuffer().append(getFlowManager().getFlowDirectory()).append(FlowConstants.FILE_SEPARATOR).append(szFile).toString();
    }
  
  public String getJavaFilePath(String szFile)
    {
    return new StringBuffer().append(getFlowManager().getJavaDirectory()).append(FlowConstants.FILE_SEPARATOR).append(szFile).toString();
    }
  
  public String getCoreFilePath(String szFile)
    {
    return new StringBuffer().append(getFlowManager().getCoreDirectory()).append("/").append(szFile).toString();
    }
  
  public boolean isWindows() {return FlowConstants.isWindows();}
  
  public String getOS() {return FlowConstants.OS;}
  
  //Links the JNI linker objects to this instance of IP Toolbench
  public int linkJNI(ClassLoader cl, String classname) {return initNatives(cl, classname);}
  public static int initNatives(ClassLoader cl, String classname) {return LinkJNI.initNatives(cl, classname);}
  }
