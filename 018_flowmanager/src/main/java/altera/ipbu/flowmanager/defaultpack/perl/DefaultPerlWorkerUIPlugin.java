/*
 * Combines the Perl UI plug-in with the same worker lifecycle, so one object is both activated as
 * a UI and driven through prepare, start, stop and cleanup. Each step calls its Perl function once
 * the script has loaded, and a listener notification goes out only on a status change. Lookup by
 * name returns this object for both the worker and the UI interface.
 */
package altera.ipbu.flowmanager.defaultpack.perl;

import altera.ipbu.flowbase.plugin.PluginListener;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;

public class DefaultPerlWorkerUIPlugin extends DefaultPerlUIPlugin implements PluginWorkerInterface{
  /**
   * This status is separate from the activation flag of the UI base class; -1 means none has been
   * set.
   */
  private int m_status = -1;
//-----------------------------------------------------
  protected final void setStatus(int status){
    // An unchanged status sends no notification.
    if(m_status!=status){
      m_status=status;
      notifyListener(status);
    }
  }
//-----------------------------------------------------
  public final int getStatus(){return m_status;}
//-----------------------------------------------------
  public final void prepare()
    throws Exception
  {
    // If plugin_prepare throws, the status is not moved to PLUGIN_PREPARED.
    plugin_prepare();
    setStatus(PluginListener.PLUGIN_PREPARED);
  }
//-----------------------------------------------------
  public final void start()
    throws Exception
  {
    // The status changes before plugin_start, so it stays PLUGIN_STARTED even if the Perl call throws.
    setStatus(PluginListener.PLUGIN_STARTED);
    plugin_start();
  }
//-----------------------------------------------------
  public final void stop()
    throws Exception
  {
    // Stop records PLUGIN_FAILED after the Perl stop returns.
    plugin_stop();
    setStatus(PluginListener.PLUGIN_FAILED);
  }
//-----------------------------------------------------
  public final void cleanup()
    throws Exception
  {
    plugin_cleanup();
    // After cleanup the status is -1 again, the same as a fresh instance.
    setStatus(-1);
  }
//-----------------------------------------------------
  protected void plugin_cleanup() throws Exception {
    // The Perl cleanup is skipped when the script never loaded.
    if (!m_bPerlWorks) return;
    Object[] arg = new Object[2];
    arg[0] = getPluginId();
    arg[1] = "plugin_cleanup";
    perl.eval_Perl_Function(arg);
  }

//-----------------------------------------------------
  protected void plugin_start() throws Exception {
    if (!m_bPerlWorks) return;
    Object[] arg = new Object[2];
    arg[0] = getPluginId();
    arg[1] = "plugin_start";
    perl.eval_Perl_Function(arg);
  }

//-----------------------------------------------------
  protected void plugin_prepare() throws Exception {
    if (!m_bPerlWorks) return;
    Object[] arg = new Object[2];
    arg[0] = getPluginId();
    arg[1] = "plugin_prepare";
    perl.eval_Perl_Function(arg);
  }

//-----------------------------------------------------
  protected void plugin_stop() throws Exception {
    if (!m_bPerlWorks) return;
    Object[] arg = new Object[2];
    arg[0] = getPluginId();
    arg[1] = "plugin_stop";
    perl.eval_Perl_Function(arg);
  }
//-----------------------------------------------------
  public Object getNextGenerationObject (String id) {
    // The worker interface is answered here, and any other name goes up to DefaultPerlUIPlugin,
    // which answers PluginUIInterface.
    if(id.equals("PluginWorkerInterface")) return this;
    return super.getNextGenerationObject(id);
  }
//-----------------------------------------------------
  public final boolean canWork(){
    // The plugin_worker parameter defaults to true.
    return getBooleanParamValue("plugin_worker",true);
  }
//-----------------------------------------------------
  public final int getSequence(){
    // The plugin_worker_sequence parameter defaults to 0.
    return getIntegerParamValue("plugin_worker_sequence",0);
  }
}
