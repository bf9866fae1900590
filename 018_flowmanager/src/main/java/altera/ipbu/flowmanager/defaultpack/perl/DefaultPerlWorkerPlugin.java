/*
 * Adds a worker lifecycle to a non-UI Perl plug-in. prepare, start, stop and cleanup each call the
 * matching Perl function, when the script is loaded, and record a status. Listeners are notified
 * only when the status actually changes. The status is -1 before any step and again after cleanup.
 * Whether the plug-in may work, and its sequence number, come from plug-in parameters.
 */
package altera.ipbu.flowmanager.defaultpack.perl;

import altera.ipbu.flowbase.plugin.PluginListener;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;

public class DefaultPerlWorkerPlugin extends DefaultPerlPlugin implements PluginWorkerInterface{
  /**
   * -1 means no step has set a status yet, or cleanup has reset it.
   */
  private int m_status = -1;
//-----------------------------------------------------
  public final boolean isUIPlugin() {
      return false;
  }
//-----------------------------------------------------
  protected final void setStatus(int status){
    // A repeated status is not sent again. For example, two start calls give one PLUGIN_STARTED
    // notification.
    if(m_status!=status){
      m_status=status;
      notifyListener(status);
    }
  }
//-----------------------------------------------------
  public final int getStatus(){return m_status;}
//-----------------------------------------------------
  public final void start()
    throws Exception
  {
    // The status goes to PLUGIN_STARTED before the Perl work runs, so listeners see the start before it
    // happens.
    setStatus(PluginListener.PLUGIN_STARTED);
    plugin_start();
  }
//-----------------------------------------------------
  public final void prepare()
    throws Exception
  {
    // The status PLUGIN_PREPARED is set only if prepare succeeds; an exception leaves the old status.
    plugin_prepare();
    setStatus(PluginListener.PLUGIN_PREPARED);
  }
//-----------------------------------------------------
  public final void stop()
    throws Exception
  {
    // PLUGIN_FAILED is recorded only after the stop hook returns; if the hook throws, the old
    // status stays.
    plugin_stop();
    setStatus(PluginListener.PLUGIN_FAILED);
  }
//-----------------------------------------------------
  public final void cleanup()
    throws Exception
  {
    plugin_cleanup();
    // Cleanup puts the status back to -1, and listeners receive -1 as a status if it changed.
    setStatus(-1);
  }
//-----------------------------------------------------
  protected void plugin_cleanup() throws Exception {
    // Without a loaded script every hook does nothing, but the wrapper methods still change the
    // status.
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
    // Lets callers get this object as a PluginWorkerInterface by name.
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
