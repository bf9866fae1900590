/*
 * Hosts the symbol panel as a plugin UI. plugin_initialize sets the task-visible private, then
 * loads the panel by name through the application class loader. It then wires in the shared
 * objects, frame, extended mode and status label, and lays the panel out in a scroll pane above a
 * status bar. Model, netlist and plugin-updated notifications, and mouse clicks on the panel, all
 * call redrawSymbol, which debounces the rebuild.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class DefaultSymbolPlugin extends BasePluginUIInterfaceObject {
   private DefaultSymbolPanel   m_symbolPanel=null;

   public DefaultSymbolPlugin(){
   }

   public void plugin_initialize() throws Exception{
      // The task-visible private is false when both flow-manager checks hold, and true otherwise.
      if(FLOW_MANAGER().isUnderSOPCBuilder() && FLOW_MANAGER().getSOPCBuilderObject().isTargetModuleInstantiatedInSystem()){
	 ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(
	      new NetlistBooleanPrivate("plugin_task_visible", false, (short) 3));
      }
      else{
        ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(
	      new NetlistBooleanPrivate("plugin_task_visible", true, (short) 3));
      }

      // The setters must come before initialize. jbInit reads the image resource through the
      // shared objects and registers listeners only when extended mode is already on.
      m_symbolPanel   = (DefaultSymbolPanel)
			APP_RESOURCE().getApplicationClassLoader().loadClass("altera.ipbu.flowmanager.defaultpack.DefaultSymbolPanel").newInstance();

      m_symbolPanel.setSharedObjects(OBJBASE());
      m_symbolPanel.setPluginFrame(getPluginFrame());
      m_symbolPanel.setDrawExtended(true);
      m_symbolPanel.initialize(this);
      m_symbolPanel.addMouseListener(new MyMouseAdapter(this));

      final WLabel statusBarLabel = new WLabel();
      WPanel statusBarPanel = new WPanel();

      statusBarPanel.setLayout(new BorderLayout());
      statusBarPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      statusBarLabel.setPreferredSize(new Dimension(100, 16));

      // The label is given to the panel before it is shown, because the panel's mouse handling
      // writes to it on every move.
      m_symbolPanel.setStatusBarLabel(statusBarLabel);
      statusBarPanel.add("North",Box.createVerticalStrut(3));
      statusBarPanel.add("South",statusBarLabel);
      getPluginFrame().getContainerWindow().add("South", statusBarPanel);

      // The scroll pane lets the panel grow beyond the frame when createSymbol enlarges it.
      JScrollPane jScrollPane  =new JScrollPane(m_symbolPanel,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
							      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      getPluginFrame().getContainerWindow().add("Center", jScrollPane);
      getPluginFrame().getContainerWindow().add("North", Box.createVerticalStrut(3));
      getPluginFrame().getContainerWindow().add("East", Box.createHorizontalStrut(3));
      getPluginFrame().getContainerWindow().add("West", Box.createHorizontalStrut(3));
      getPluginFrame().pack();
   }

   protected void plugin_uninitialize() throws Exception{
      m_symbolPanel.uninitialize();
   }

    /**
     * Each notification only requests a delayed redraw, so several arriving together cause one
     * rebuild.
     */
    public void modelUpdated(ModelBaseClass model) {
	m_symbolPanel.redrawSymbol();
    }

   public void netlistNotification(NetlistBaseInterface source){
      m_symbolPanel.redrawSymbol();
   }

   /**
    * Only PLUGIN_UPDATED triggers a redraw; other statuses are ignored.
    */
   public void pluginNotification(PluginInterface plugin,int status,Object param){
      // Only PLUGIN_UPDATED triggers a redraw. Other statuses are ignored.
      if(status == PluginListener.PLUGIN_UPDATED){
	m_symbolPanel.redrawSymbol();
      }
   }

   public void mouseClicked(MouseEvent me){
      m_symbolPanel.redrawSymbol();
   }

   /**
    * Forwards panel clicks to the plugin, which requests a redraw.
    */
   private static class MyMouseAdapter extends MouseAdapter {
       private final DefaultSymbolPlugin plugin;

       private MyMouseAdapter(DefaultSymbolPlugin plugin) {
           this.plugin = plugin;
       }

       public void mouseClicked(MouseEvent mouse) {
           plugin.mouseClicked(mouse);
       }
   }
}
