/*
 * Runs a plug-in's logic in an embedded Perl interpreter and forwards framework events to it. On
 * initialize, it turns lib paths into -I options, creates the static interpreter if none exists,
 * and runs the shell script in it. It then finds the plug-in script in the jar or on disk,
 * evaluates it under the plug-in id, calls its Perl plugin_initialize, and sends one netlist
 * notification for each namespace entry. Every call into Perl passes an array made of the plug-in
 * id, the function name and then the arguments. The interpreter is reference-counted across
 * instances, and the last plugin_uninitialize shuts it down.
 */
package altera.ipbu.flowmanager.defaultpack.perl;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.perl.ePerlJNI;
import altera.ipbu.flowbase.plugin.BasePluginInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginInterface;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class DefaultPerlPlugin extends BasePluginInterfaceObject {
  /**
   * One Perl interpreter is static and shared by every Perl plug-in; it is created by the first
   * plug-in to initialize and exited when the last plug-in using it is uninitialized.
   */
  protected static ePerlJNI perl = null;
  /**
   * The number of plug-in instances that currently hold the shared interpreter.
   */
  private static int s_nPerlUsers = 0;
  /**
   * Makes sure an instance is counted at most once, even if initialize or uninitialize runs twice.
   */
  private boolean m_bHoldsPerl = false;
  protected static String _SHELL_SCRIPT = "shell_script";
  protected static String _PLUGIN_SCRIPT = "plugin_script";
  protected static String _TEXT_SCRIPT = "text_script";

  /**
   * Set once the plug-in script has been evaluated. The callbacks, and the Perl-side uninitialize,
   * run only when it is true.
   */
  protected boolean m_bPerlWorks=false;
//-----------------------------------------------------
  protected void plugin_uninitialize() throws Exception {
    // The Perl-side plugin_uninitialize is called only if this instance's script was loaded.
    if (m_bPerlWorks){
      Object[] arg = new Object[2];
      arg[0] = getPluginId();
      arg[1] = "plugin_uninitialize";
      perl.eval_Perl_Function(arg);
      m_bPerlWorks=false;
    }
    // The shared interpreter is exited and reset only when the last Perl plug-in using it is
    // uninitialized.
    if (m_bHoldsPerl) {
      m_bHoldsPerl=false;
      // Decrements first. For example, with three holders the count becomes 2 and the interpreter
      // stays; only the move from 1 to 0 exits it.
      if (--s_nPerlUsers == 0) {
        perl.exit_ePerlJNI();
        perl = null;
      }
    }
  }
//-----------------------------------------------------
  protected void plugin_initialize() throws Exception {
    byte[] shell_script_data;
    byte[] plugin_script_data;
    // The shell script defaults to a path inside the jar. plugin_script has no default and is
    // checked further down.
    String shell_script = getStringParamValue(_SHELL_SCRIPT,"altera/ipbu/flowmanager/defaultpack/perl/persistent.pl");
    String plugin_script = getStringParamValue(_PLUGIN_SCRIPT,null);
    shell_script_data= APP_RESOURCE().getResourceFromJar(shell_script);
    // A missing shell script throws before any interpreter is created or any count is changed.
    if (shell_script_data == null) {
        throw new NullPointerException("Shell script "+shell_script+" not found!");
    }

    // The first argument, "ePerl", takes the program-name slot of the interpreter's argument list.
    Vector vArgs=new Vector(10);
    vArgs.add("ePerl");

    // Splits perl_lib_path on the path separator and turns each piece into a -I option. With ':'
    // as the separator, "a::b" gives -Ia, then skips the empty piece at index 0, then gives -Ib
    // from the remainder.
    String szPerlLibPath = PRIVATES().getValue("perl_lib_path","");
    if (szPerlLibPath!=null && szPerlLibPath.length()>0){
      int separator = szPerlLibPath.indexOf(FlowConstants.PATH_SEPARATOR);
      while(separator != -1){
        if (separator > 0)
          vArgs.add("-I"+szPerlLibPath.substring(0,separator));
        szPerlLibPath=szPerlLibPath.substring(separator+1);
        separator = szPerlLibPath.indexOf(FlowConstants.PATH_SEPARATOR);
      }
      vArgs.add("-I"+szPerlLibPath); // always end up with last path or only path
    }
    // After any user paths, the core and flow util/lib directories and the Perl lib directory are
    // always added.
    vArgs.add("-I"+FLOW_MANAGER().getCoreDirectory()+FlowConstants.FILE_SEPARATOR+"util"+FlowConstants.FILE_SEPARATOR+"lib");
    vArgs.add("-I"+FLOW_MANAGER().getFlowDirectory()+FlowConstants.FILE_SEPARATOR+"util"+FlowConstants.FILE_SEPARATOR+"lib");
    vArgs.add("-I"+FLOW_MANAGER().getPerlLibDirectory());
    // "-e 0" gives the interpreter a trivial inline program, so starting it needs no script file.
    vArgs.add("-e");
    vArgs.add("0");
    String[] argsArray = new String[vArgs.size()];
    for(int i=0;i<vArgs.size();i++)
      argsArray[i]=(String)vArgs.get(i);

    // Only the first plug-in to get here creates the interpreter. A later plug-in's -I options are
    // built but not used.
    if (perl == null) {
      perl = new ePerlJNI(OBJBASE());           //create perl
      perl.init_ePerlJNI(argsArray);
      // Under JBuilder the shell script is passed as a String decoded with the default charset;
      // otherwise the raw bytes are passed.
      if (FLOW_MANAGER().isUnderJBuilder())
          perl.run_Perl_Script(new String(shell_script_data)); //load in perl library
      else
          perl.run_Perl_Script(shell_script_data); //load in perl library
    }
    // The share is counted before the plug-in script is checked, so if the next check throws,
    // plugin_uninitialize still releases it.
    if (!m_bHoldsPerl) {
      m_bHoldsPerl=true;
      s_nPerlUsers++;
    }

    if (plugin_script == null) {
        throw new NullPointerException("No plugin_script specified for plug-in " + getPluginId());
    }

    // The script is looked up in the jar, then at the path as given, then at the core file path.
    // If none is found, plugin_script_data stays null and m_bPerlWorks stays false.
    plugin_script_data = APP_RESOURCE().getResourceFromJar(plugin_script);
    if (plugin_script_data == null) {
        File file = new File(plugin_script);
        if (!file.exists()) {
            file = new File(OBJBASE().getCoreFilePath(plugin_script));
        }
        if (file.exists()) {
            FileInputStream fileIn = new FileInputStream(file);
            // The buffer is sized from the file length and filled with a single read.
            plugin_script_data = new byte[(int)file.length()];
            fileIn.read(plugin_script_data);
            fileIn.close();
        }
    }

    if (plugin_script_data!=null){
      // text_script, or running under JBuilder, makes the buffer go to Perl as a String instead of
      // bytes.
      boolean bText_Script = getBooleanParamValue(_TEXT_SCRIPT,false);
      if (bText_Script || FLOW_MANAGER().isUnderJBuilder())
          perl.eval_Perl_Buffer(new String(plugin_script_data),getPluginId());
      else
          perl.eval_Perl_Buffer(plugin_script_data,getPluginId());
      // Set before the Perl plugin_initialize call, so if that call throws, uninitialize still
      // calls the Perl-side plugin_uninitialize.
      m_bPerlWorks=true;
      Object[] arg = new Object[4];
      arg[0] = getPluginId();
      arg[1] = "plugin_initialize";
      arg[2] = OBJBASE();
      arg[3] = this;
      // Perl receives the object base and this plug-in object along with the id and function name.
      perl.eval_Perl_Function(arg);
      // The namespace netlists are sent only after the Perl side has been initialized.
      triggerNamespaceNotifications();
    }
  }
//-----------------------------------------------------
  public boolean isUIPlugin(){
    return false;
  }
//-----------------------------------------------------
  protected void nodeNotification (String node,Object nodeData,int action,Object source) //callback
  {
    // This callback has no m_bPerlWorks check. Any exception from the call is printed to stderr
    // and not passed on.
    Object[] arg = new Object[6];
    arg[0] = getPluginId();
    arg[1] = "nodeNotification";
    arg[2] = node;
    arg[3] = nodeData;
    // The int action is boxed as an Integer because the argument array holds objects.
    arg[4] = new Integer(action);
    arg[5] = source;
    try
    {
      perl.eval_Perl_Function(arg);
    }
    catch (Exception ie)
    {
      ie.printStackTrace(System.err);
    }
  }
//-----------------------------------------------------
  public void pluginNotification(PluginInterface plugin,int status,Object param) //callback
  {
    // Events that arrive before the script has loaded are dropped.
    if (!m_bPerlWorks) return;
    Object[] arg = new Object[5];
    arg[0] = getPluginId();
    arg[1] = "pluginNotification";
    arg[2] = plugin;
    arg[3] = new Integer(status);
    arg[4] = param;
    try
    {
      perl.eval_Perl_Function(arg);
    }
    catch (Exception ie)
    {
      ie.printStackTrace(System.err);
    }
  }
//-----------------------------------------------------
  public void netlistNotification(NetlistBaseInterface netlist) //callback
  {
    if (!m_bPerlWorks) return;
    Object[] arg = new Object[3];
    arg[0] = getPluginId();
    arg[1] = "netlistNotification";
    arg[2] = netlist;
    try
    {
      perl.eval_Perl_Function(arg);
    }
    catch (Exception ie)
    {
      ie.printStackTrace(System.err);
    }
  }
//-----------------------------------------------------
  public void modelUpdated(ModelBaseClass model) //callback
  {
    if (!m_bPerlWorks) return;
    Object[] arg = new Object[3];
    arg[0] = getPluginId();
    arg[1] = "modelUpdated";
    arg[2] = model;
    try
    {
      perl.eval_Perl_Function(arg);
    }
    catch (Exception ie)
    {
      ie.printStackTrace(System.err);
    }
  }
//-----------------------------------------------------
  protected void triggerNamespaceNotifications(){
    // A null or empty namespace sends nothing. Each entry is cast to NetlistPrivateInterface
    // before it is forwarded.
    Vector v = getNamespaceVector();
    if (v==null || v.size()<=0)
      return;
    for( int i=0;i<v.size();i++){
        netlistNotification((NetlistPrivateInterface)v.get(i));
    }
  }
}
