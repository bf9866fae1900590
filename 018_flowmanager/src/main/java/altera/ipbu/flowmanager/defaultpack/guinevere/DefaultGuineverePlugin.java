/*
 * Hosts a wizard-style UI inside the Flow Manager by driving the shared calvovex engine through
 * one static GuinevereController. plugin_initialize sets up the context, the WIZARD_UI section
 * store, an optional default PTF and the device family. plugin_activate converts that store into
 * the "UIS" context and has the controller load the plugin's privates. It then picks one WIZARD_UI
 * entry, builds the wizard from it and attaches the wizard's window to the plugin frame;
 * plugin_deactivate disposes that window and drops the frame. Netlist, node and plugin
 * notifications call refresh only for the change kinds that can alter what the wizard shows.
 */
package altera.ipbu.flowmanager.defaultpack.guinevere;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginListener;
import altera.ipbu.flowbase.plugin.SpecialPluginFrameInterface;
import altera.ipbu.flowmanager.data.udi_ptf;

import java.awt.Window;
import java.io.ByteArrayInputStream;

import javax.swing.JFrame;

import jptf.jptf_2;

import calvovex.sopc_context;
import calvovex.sopc_ui;
import calvovex.sopc_ui_wizard;
import calvovex.calvovex_2;

/**
 * The base class for Guinevere plugins in the Flow Manager.
 * 
 */
public class DefaultGuineverePlugin extends BasePluginUIInterfaceObject {

    /**
     * Static, so every instance of this class and its subclasses shares one controller, created by
     * whichever instance initializes first.
     */
    protected static GuinevereController m_controller = null;
    protected sopc_context m_context = null;
    protected UserDataInterface m_uisSection = null;
    private static String IS_PARAMETERIZATION = "is_parameterization";
    private static String LOCATE_UI = "locate_ui";
    private static String CALVOVEX_PTF = "calvovex_ptf";

    protected void plugin_initialize() throws Exception {
        // These assignments write static fields, so the fonts apply to every calvovex UI, not only
        // this plugin's.
        sopc_ui.m_font_mono_bold = DATABASE.CONTROL_FONT_MONO_BOLD;
        sopc_ui.m_font_mono_plain = DATABASE.CONTROL_FONT_MONO;
        sopc_ui.m_font_prop_bold = DATABASE.CONTROL_FONT_BOLD;
        sopc_ui.m_font_prop_plain = DATABASE.CONTROL_FONT;
        sopc_ui.m_font_small_bold = DATABASE.CONTROL_FONT_SMALL_BOLD;
        sopc_ui.m_font_small_plain = DATABASE.CONTROL_FONT_SMALL;
        calvovex_2.m_debug = FLOW_MANAGER().isDebugMode();

        // The controller is made once and given the shared objects immediately, because all of its
        // netlist and plugin lookups go through them.
        if (m_controller == null) {
            m_controller = new GuinevereController();
            m_controller.setSharedObjects(OBJBASE());
        }
        if (m_context == null) {
            m_context = new sopc_context();
        }
        // GuinevereController.read_data and refresh read this key back to find this plugin and its
        // private section.
        m_context.add_child_data("gui_plugin_id",
                getPluginId());
        // Replaced below when a link_to target exists, so later code must fetch it through
        // getUIsSection rather than keep this reference.
        m_uisSection = new UserDataInterfaceExtension(2,OBJBASE());
        m_uisSection.initialize();
        String link_to;
        link_to = getStringParamValue(
                "link_to", null);
        // Without link_to, each WIZARD_UI child of the plugin data is copied to a path built from
        // its name and data. For example, a child named WIZARD_UI with data "default" lands at
        // "WIZARD_UI default", which is the form plugin_activate looks up.
        if (link_to == null) {
            for (int i = 0; i < getPluginData().get_child_count(); i++) {
                UserDataInterface child = getPluginData()
                        .get_child(i);
                if (child.is_section()) {
                    if (child.get_name().equals("WIZARD_UI")) {
                        UserDataInterface dest = getUIsSection()
                                .get_section_by_path(
                                        child.get_name() + " " + child.get_data());
                        child.copy_data(dest);
                    }
                }
            }
        } else {
            UserDataInterfaceExtension uiData = getPluginData()
                    .getLinkedData(link_to);
            // If the linked data is missing, the section built above is kept.
            if (uiData != null) {
                m_uisSection = uiData;
            }
        }
        // The default PTF is optional; when the resource named by calvovex_ptf yields no bytes,
        // no DEF context is added.
        UserDataInterface sopc_udi = new UserDataInterfaceExtension(null,OBJBASE());
		byte[] data = APP_RESOURCE().getResourceFromJar(
		        getStringParamValue(CALVOVEX_PTF, null));
        if (data != null) {
            sopc_udi.setDataSource(new ByteArrayInputStream(data));
            sopc_udi.initialize();
            jptf_2 default_ptf = udi_ptf.convert2jptf(sopc_udi, null);
            m_context.add_context("DEF",
                    default_ptf);
        }

		String szDeviceFamily = PLUGIN_PRIVATES().getValue("devicefamily", "");
		// An empty plugin-level value is treated the same as an absent one.
		if (szDeviceFamily.equals("")) {
			// Fall back to the general device family and store it in the plugin privates.
			szDeviceFamily = PRIVATES().getValue("devicefamily", "");
			// Only a non-empty value is stored, so when both sources are empty the plugin privates
			// stay without a devicefamily entry.
			if(szDeviceFamily != null && szDeviceFamily.length() > 0) {	
				((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistPrivate("devicefamily", szDeviceFamily));
			}
		}
    }

    protected UserDataInterface getUIsSection() {
        return (m_uisSection);
    }

    protected PluginFrameInterface getPluginFrame() {
        // Created lazily. When creation throws, the error is printed and null is returned; m_frame
        // stays null, so the next call tries again.
        if (m_frame == null) {
            try {
                m_frame = OBJBASE().createPluginFrame(this);
            } catch (Exception ie) {
                System.err.println("ERROR DGP-1: Failed to create SpecialPluginFrame.");
                ie.printStackTrace(System.err);
            }
        }
        return (m_frame);
    }

    protected void plugin_activate() {
        calvovex_2.set_controller(m_controller);
        // The UI store is converted afresh on every activation, so changes made to it since the
        // last activation are picked up.
        udi_ptf plugin_data = udi_ptf.convert2jptf(getUIsSection(), null);
        m_context.add_context("UIS", plugin_data);
        // Must come after the context has its plugin id, since read_data uses it to fill the FILE
        // and EDIT contexts from this plugin's privates.
        m_controller.read_data(m_context);

        if (plugin_data != null) {
            String szLinkPath;
            // A parameterization picks the entry named after the netlist module and falls back to
            // "WIZARD_UI default" when the plugin data has no such entry.
            if (is_parameterization()) {
                szLinkPath = "WIZARD_UI " + NETLIST().getModuleName();
                if (getPluginData().get_child_by_path(szLinkPath) == null) {
                    szLinkPath = "WIZARD_UI default";
                }
            } else {
                // Otherwise the locate_ui parameter names a private whose value selects the entry:
                // plugin privates first, then general privates, then "default". For example, if
                // that private holds "fast", the path is "WIZARD_UI fast".
                szLinkPath = "WIZARD_UI "
                        + PLUGIN_PRIVATES().getValue(
                                get_locate_ui(),
                                PRIVATES().getValue(get_locate_ui(),
                                        "default"));
            }
            if (FlowConstants.isDebugIntermidate()) {
                System.err.println("MSG DGP-1: Loading ui " + szLinkPath
                        + " for " + getPluginId());
            }
            if (plugin_data.get_child_by_path(szLinkPath) != null) {
                jptf_2 wizard_ui = plugin_data.get_child_by_path(szLinkPath);
                if (wizard_ui.get_child_by_path("icon") == null) {
                    wizard_ui.add_child_data("icon",
                            "altera/ipbu/flowmanager/resources/megawiz_16x16.gif");
                }
                m_context.add_context("UI", wizard_ui);
                // write_data saves only when return_code is 4, so starting at 2 means nothing is
                // written back unless the wizard changes it.
                m_context.add_child_data("return_code", "2");
                sopc_ui wizard = m_context.create_ui(null);
                if (wizard == null) {
                    System.err.println("ERROR DGP-2: Wizard could not be created!");
                } else {
                    // Only a wizard result gets a window; any other sopc_ui is created but neither
                    // framed nor activated. The window must be a JFrame, or the cast below throws
                    // ClassCastException.
                    if ((Object) wizard instanceof sopc_ui_wizard) {
                        Window window = ((sopc_ui_wizard) (Object) wizard).get_window();
                        ((SpecialPluginFrameInterface)getPluginFrame().getNextGenerationObject("SpecialPluginFrameInterface")).setFrame(
                                (JFrame) window);
                        try {
                            getPluginFrame().initialize();
                        } catch (Exception ie) {
                            ie.printStackTrace(System.err);
                        }
                        getPluginFrame().pack();
                        // The base activation runs only once the frame holds the wizard window and
                        // has been packed.
                        super.plugin_activate();
                    }
                }
            } else {
                System.err.println("ERROR DGP-3: Failed to locate "
                        + szLinkPath);
            }
        }
    }

    protected void plugin_deactivate() {
        super.plugin_deactivate();
        // Disposes the wizard window, detaches it from the special frame, then clears m_frame, so
        // the next activation builds a new frame.
        getPluginFrame().get_window().dispose();
        ((SpecialPluginFrameInterface)getPluginFrame()
                .getNextGenerationObject("SpecialPluginFrameInterface")).setFrame(null);
        m_frame = null;
        Runtime.getRuntime().gc();
    }

    protected void plugin_uninitialize() throws Exception {
        Runtime.getRuntime().gc();
    }

    public void netlistNotification(NetlistInterface notification) {
        // A parameterization depends on netlist data such as the module name, so any netlist
        // change triggers a refresh.
        if (is_parameterization()) {
            refresh();
        }
    }

    public void nodesRefresh(Object source) {
        // When not parameterizing, the chosen UI depends on the private named by locate_ui, so
        // only private-section changes matter, and only if that parameter is set.
        if ((!is_parameterization())
                && (source instanceof NetlistPrivateInterface)
                && (get_locate_ui() != null)) {
            refresh();
        }
    }

    public void nodeNotification(String node, Object data, int action,
            Object source) {
        if (!is_parameterization()) {
            if ((source instanceof NetlistPrivateInterface)
                    && (get_locate_ui() != null)
                    && (node.equals(get_locate_ui()))) {
                refresh();
            }
        }
    }

    public void pluginNotification(PluginInterface source, int status,
            Object param) {
        if (status == PluginListener.PLUGIN_UPDATED) {
            refresh();
        }
    }

    protected boolean is_parameterization() {
        // Defaults to true when the parameter is absent.
        return (getBooleanParamValue(IS_PARAMETERIZATION, true));
    }

    protected String get_locate_ui() {
        return (getStringParamValue(LOCATE_UI, null));
    }

	public Object getNextGenerationObject(String id) {
		// Exposes the current UI store, which may be the linked data chosen during initialization.
		if(id.equals("UDI Pointer of WIZARD_UIs") ) {
			return getUIsSection();
		}
		return super.getNextGenerationObject(id);
	}


}
