/*
 * Gives a Perl plug-in a UI lifecycle on top of the shared Perl setup. activate, deactivate and
 * refresh call the plug-in's Perl function of the same name when the script is loaded, and then
 * activate or deactivate the frame if one exists. The frame is created lazily through the object
 * base. Listeners are told of each activation and deactivation. Uninitialize always deactivates
 * first and then releases the Perl side.
 */
package altera.ipbu.flowmanager.defaultpack.perl;

import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginListener;
import altera.ipbu.flowbase.plugin.PluginUIInterface;

import java.awt.event.KeyEvent;

public class DefaultPerlUIPlugin extends DefaultPerlPlugin implements PluginUIInterface{
  protected PluginFrameInterface m_frame=null;
  /**
   * Tracks activation, set through setActive before the hooks run.
   */
  private boolean m_bActive=false;
//-----------------------------------------------------
  public final boolean isUIPlugin() {
      return true;
  }

//-----------------------------------------------------
  public Object getNextGenerationObject (String name) {
    // Lets callers get this object as a PluginUIInterface by name; other names are passed up to
    // the base class.
    if(name.equals("PluginUIInterface")) return this;
    return super.getNextGenerationObject(name);
  }
//-----------------------------------------------------
  protected PluginFrameInterface getPluginFrame() {
    // Created on first use. If creation fails, null is returned and the next call tries again.
    if(m_frame!=null) return m_frame;
    try{
      m_frame=OBJBASE().createFrame(this);
    }catch(Exception ie){
      System.err.println("ERROR DPUIP-1: Failed to create PluginFrame");
      ie.printStackTrace(System.err);
    }
    return m_frame;
  }
//-----------------------------------------------------
  public final void activate() {
    // A second activate runs no hooks and sends no notification; it only shows the frame again.
    if(isActive())
    {
      if(m_frame!=null) m_frame.setVisible(true);
      return;
    }
    // The active flag is set before plugin_activate, so isActive is already true while the Perl
    // hook runs.
    setActive(true);
    plugin_activate();
    notifyListener(PluginListener.PLUGIN_ACTIVATED);
  }
//-----------------------------------------------------
  public final void deactivate() {
    // Unlike activate, this runs the hooks and sends PLUGIN_DEACTIVATED even if already inactive.
    setActive(false);
    plugin_deactivate();
    notifyListener(PluginListener.PLUGIN_DEACTIVATED);
  }
//-----------------------------------------------------
  public final void refresh() {
    plugin_refresh();
  }
//-----------------------------------------------------
  public final boolean isActive() {return m_bActive;}
//-----------------------------------------------------
  protected void setActive(boolean bActive){
    m_bActive=bActive;
  }
  //-----------------------------------------------------
  protected void plugin_activate() {
    if (m_bPerlWorks){
      Object[] arg = new Object[2];
      arg[0] = getPluginId();
      arg[1] = "plugin_activate";
      try
      {
        // Perl is called first and the frame second. The frame is only activated if getPluginFrame
        // has already created it.
        DefaultPerlPlugin.perl.eval_Perl_Function(arg);
      }
      catch (Exception ie)
      {
        ie.printStackTrace(System.err);
      }
    }
    if(m_frame!=null) m_frame.activate();
  }
//-----------------------------------------------------
  protected void plugin_deactivate() {
    if (m_bPerlWorks){
      Object[] arg = new Object[2];
      arg[0] = getPluginId();
      arg[1] = "plugin_deactivate";
      try
      {
        // A Perl failure is printed and the frame is still deactivated.
        DefaultPerlPlugin.perl.eval_Perl_Function(arg);
      }
      catch (Exception ie)
      {
        ie.printStackTrace(System.err);
      }
    }
    if(m_frame!=null) m_frame.deactivate();
  }
//-----------------------------------------------------
  protected void plugin_refresh() {
    if (m_bPerlWorks){
      Object[] arg = new Object[2];
      arg[0] = getPluginId();
      arg[1] = "plugin_refresh";
      try
      {
        // Refresh goes only to Perl; the frame is not touched.
        DefaultPerlPlugin.perl.eval_Perl_Function(arg);
      }
      catch (Exception ie)
      {
        ie.printStackTrace(System.err);
      }
    }
  }
//-----------------------------------------------------
  protected void plugin_uninitialize() throws Exception {
    // Deactivating first lets the Perl plugin_deactivate run while the script is still loaded,
    // before the Perl plugin_uninitialize and the release of the interpreter.
    deactivate();
    super.plugin_uninitialize();
  }
//-----------------------------------------------------
  public void handleKeyEvent(KeyEvent ke){
    if (m_bPerlWorks){
      Object[] arg = new Object[3];
      arg[0] = getPluginId();
      arg[1] = "handleKeyEvent";
      arg[2] = ke;
      try
      {
        // Key events reach Perl only once the script has loaded; otherwise they are ignored.
        DefaultPerlPlugin.perl.eval_Perl_Function(arg);
      }
      catch (Exception ie)
      {
        ie.printStackTrace(System.err);
      }
    }
  }
}
