/*
 * Hosts the symbol drawing for the flow manager. plugin_initialize builds a DefaultSymbolPanel,
 * wraps it in a BorderLayout container and hands that container to the flow manager UI as its
 * symbol component. The panel is redrawn whenever the netlist notifies, a port node is added,
 * removed or refreshed, another plugin reports PLUGIN_UPDATED, or the user clicks it; a click also
 * broadcasts PLUGIN_UPDATED itself. Every redraw path uses m_symbolPanel, which is null until
 * plugin_initialize has run.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.flowmanager.UIComponentInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPortInterface;
import altera.ipbu.flowbase.plugin.BasePluginInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginListener;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class DefaultSymbolContainer
    extends BasePluginInterfaceObject
    implements UIComponentInterface
{
    DefaultSymbolPanel m_symbolPanel = null;
    WPanel m_containerPanel = new WPanel(new BorderLayout());
    Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);


    public void plugin_initialize()
        throws Exception
    {
        jbInit();

        FLOW_MANAGER_UI().setSymbolComponent(getUIComponent());
    }

    public JComponent getUIComponent()
    {
        return m_containerPanel;
    }

    private void jbInit()
        throws Exception
    {
        // The panel class is loaded by name through the application class loader and created with
        // its no-argument constructor, so it must have an accessible one. The result is cast to
        // DefaultSymbolPanel.
        m_symbolPanel = (DefaultSymbolPanel)
            APP_RESOURCE()
            .getApplicationClassLoader()
            .loadClass("altera.ipbu.flowmanager.defaultpack.DefaultSymbolPanel")
            .newInstance();

        // Shared objects and colours are set before initialize(this) hands the panel its owning
        // plugin. The mouse listener added afterwards forwards clicks to this container's
        // mouseClicked.
        m_symbolPanel.setSharedObjects(OBJBASE());
        m_symbolPanel.setBackColor(DATABASE.DEFAULT_BACKGROUND);
        m_symbolPanel.setSymbolColor(DATABASE.TASK_FOCUS_COLOR);
        m_symbolPanel.initialize(this);
        m_symbolPanel.addMouseListener(new MyMouseAdapter(this));

        m_containerPanel.add("Center", m_symbolPanel);
    }

    /**
     * Reports false; the component reaches the UI through setSymbolComponent in plugin_initialize.
     */
    public boolean isUIPlugin()
    {
        return false;
    }

    public void plugin_uninitialize()
        throws Exception
    {
        // The null check lets uninitialize run without a NullPointerException when
        // plugin_initialize never created the panel.
        if (m_symbolPanel != null)
        {
            m_symbolPanel.uninitialize();
        }
    }

    /**
     * A click redraws the symbol, then sends PLUGIN_UPDATED with parameter 1 to listeners.
     */
    public void mouseClicked(MouseEvent me)
    {
        m_symbolPanel.redrawSymbol();
        notifyListener(PluginListener.PLUGIN_UPDATED,
                       new Integer(1));
    }

    public Object getNextGenerationObject(String id)
    {
        // Asking for "UIComponentInterface" yields this object, giving callers access to
        // getUIComponent; any other id goes to the base class.
        if (id.equals("UIComponentInterface"))
        {
            return this;
        }
        return super.getNextGenerationObject(id);
    }

    /**
     * Called when the linked netlist generates a notification
     */
    public void netlistNotification(NetlistInterface netlist)
    {
        m_symbolPanel.redrawSymbol();
    }

    /**
     * Handles port addition and removing
     */
    public void nodeNotification(String portName, Object portClass,
                                 int operation, Object netlistComponent)
    {
        // Only port changes cause a redraw; other node kinds are ignored.
        if (netlistComponent instanceof NetlistPortInterface)
        {
            m_symbolPanel.redrawSymbol();
        }
    }

    /**
     * Handles changes to multiple node objects.
     */
    public void nodesRefresh(Object netlistComponent)
    {
        if (netlistComponent instanceof NetlistPortInterface)
        {
            m_symbolPanel.redrawSymbol();
        }
    }

    /**
     * Processes notification from other plugins.
     */
    public void pluginNotification(PluginInterface plugin, int event,
                                   Object param)
    {
        // Only PLUGIN_UPDATED from another plugin triggers a redraw. This is the same code this class
        // sends on a click.
        if (event == PluginListener.PLUGIN_UPDATED)
        {
            m_symbolPanel.redrawSymbol();
        }
    }

    /**
     * Static nested adapter that holds an explicit reference to the container, so mouse clicks on
     * the panel reach the container's mouseClicked.
     */
    private static class MyMouseAdapter
        extends MouseAdapter
    {
        private final DefaultSymbolContainer container;

        private MyMouseAdapter(DefaultSymbolContainer container)
        {
            this.container = container;
        }

        public void mouseClicked(MouseEvent mouse)
        {
            container.mouseClicked(mouse);
        }
    }
}
