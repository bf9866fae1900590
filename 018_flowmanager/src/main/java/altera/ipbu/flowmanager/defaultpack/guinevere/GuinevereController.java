/*
 * Acts as the callback object the calvovex wizard engine uses to reach the Flow Manager. read_data
 * copies a plugin's netlist privates into the wizard's WIZARD_SCRIPT_ARGUMENTS section before
 * display, and write_data copies that section back afterwards, but only when the wizard's
 * return_code is 4. Both find the plugin's private section through the "gui_plugin_id" value held
 * in the context. setSharedObjects must run before any other method, because each lookup goes
 * through OBJBASE.
 */
package altera.ipbu.flowmanager.defaultpack.guinevere;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginUIInterface;

import javax.swing.ImageIcon;

import jptf.jptf_2;

import valrevan.sopc_file;

import calvovex.sopc_context;
import calvovex.calvovex_interface;

/**
 * Provides access to JTF controller functions that are used in Java Wizards 
 * from Java.
 * 
 */
public class GuinevereController
        implements calvovex_interface, SharedAccessInterface {

    /**
     * Null until setSharedObjects is called; every method that uses it fails before then.
     */
    SharedObjectsInterface OBJBASE = null;

    public void run() {

    }

    public void refresh(sopc_context context) {
        // Resolves the plugin from the id stored in the root context and refreshes it; an unknown
        // id does nothing.
        String plugin_id = context.get_root_arg("gui_plugin_id");
        PluginInterface plugin = OBJBASE.getPluginManager().getPlugin(plugin_id);
        if (plugin != null) {
            ((PluginUIInterface) plugin).refresh();
        }
    }

    public void setSharedObjects(SharedObjectsInterface obj) {
        OBJBASE = obj;
    }

    /**
     * Takes the NetlistPrivates of the plugin and turns them into
     * WIZARD_SCRIPT_ARGUMENTS, creating a temporary file context when
     * none exists yet.
     */
    public boolean read_data(sopc_context context) {
        jptf_2 filePtf = context.get_context("FILE");
        jptf_2 editPtf = context.get_context("EDIT");
        String plugin_id = context.get_root_arg("gui_plugin_id");
        NetlistPrivateInterface prvts = OBJBASE.getNetlist().getPrivateSection().getPluginPrivateSection(plugin_id);
        // With no FILE context yet, an in-memory file is made with SYSTEM,
        // SYSTEM/WIZARD_SCRIPT_ARGUMENTS and SYSTEM/MODULE child. The module section becomes EDIT
        // and the context base path, so the wizard edits the arguments placed under the module.
        if (filePtf == null) {
            filePtf = jptf_2.new_jptf_file("temp.txt");
            jptf_2 sysPtf = filePtf.get_section_by_path("SYSTEM");
            sysPtf.get_section_by_path(WIZARD_SCRIPT_ARGUMENTS);
            jptf_2 ptfModule = sysPtf.get_section_by_path("MODULE child");
            // Failures are swallowed, including the NullPointerException thrown for a missing
            // private section. The wizard then starts without arguments, and read_data still
            // returns true.
            try {
                createWSASection(ptfModule,OBJBASE.getNetlist().getPrivateSection().getPluginPrivateSection(plugin_id));
            } catch (Exception ie) {

            }
            jptf_2 so_filePtf = new sopc_file(filePtf);
            editPtf = so_filePtf.get_child_by_path("SYSTEM/MODULE child");
            so_filePtf.set_data(so_filePtf.get_name());
            context.set_base_path("SYSTEM/MODULE child");
            context.add_context("FILE", so_filePtf);
            context.add_context("EDIT", editPtf);

        } else {
            // On later calls the existing EDIT section gets this plugin's privates again.
            try {
                createWSASection(editPtf, prvts);
            } catch (Exception ie) {

            }
        }

        return (true);
    }

    /**
     * Writes the WIZARD_SCRIPT_ARGUMENTS back into the NetlistPrivates of the
     * plugin when the wizard returned the save code.
     */
    public boolean write_data(sopc_context context) {
        sopc_context root_context = context.get_root_context();
        // 2 is used when return_code is missing. For example, "4" saves and returns true, while
        // "2" discards and returns false.
        int retVal = StaticValues.getInteger(
                root_context.get_data_by_path("return_code"), 2);
        if (4 == retVal) {
            jptf_2 editPtf = context.get_context("EDIT");
            String plugin_id = context.get_root_arg("gui_plugin_id");
            // Without an EDIT context nothing is written, yet true is still returned.
            if (editPtf != null) {
                createNetlistPrivates(editPtf, OBJBASE.getNetlist().getPrivateSection().getPluginPrivateSection(plugin_id));
            }
            return (true);
        } else {
            // Discard the changes.
            return (false);
        }

    }

    public void close_wizard(sopc_context context) {

    }

    public Class java_load_class(String className) {
        // Any failure, including an unknown class, returns null without a message.
        try {
            return OBJBASE.getAppResource().getApplicationClassLoader().loadClass(
                    className);
        } catch (Exception ie) {

        }
        return (null);
    }

    public Object java_new_class_instance(String className) {
        try {
            return (OBJBASE.getAppResource().getApplicationClassLoader().loadClass(
                    className).newInstance());
        } catch (Exception ie) {
            System.err.println("ERROR GC-1: Guinevere Controller Class Loader");
            ie.printStackTrace(System.err);
        }
        return (null);
    }

    /**
     * Returns an Icon object when given a resource path.
     */
    public ImageIcon get_icon(String path) {
        // Null or empty paths yield null instead of an icon.
        if ((path != null) && (path.length() > 0)) {
            return ((new ImageIcon(OBJBASE.getAppResource().getResourceFromJar(
                    path))));
        } else {
            return (null);
        }
    }

    public void show_url(String url) {
        // The string is passed to activatePlugin unchanged, as a plugin id.
        OBJBASE.getPluginManager().activatePlugin(url);
    }
    
    public void debug_message(String label, Object value) {
        if (FlowConstants.isDebugComplete()) {
            System.err.println("MSG GC-2: " + label + ": " + value.toString());
        }
    }

    public void log_message(String label, Object value) {
        if (FlowConstants.isDebugComplete()) {
            System.err.println("MSG GC-3: " + label + ": " + value.toString());
        }
    }

    protected static String WIZARD_SCRIPT_ARGUMENTS = "WIZARD_SCRIPT_ARGUMENTS";

	protected void createWSASection(jptf_2 editPtf,
            NetlistPrivateInterface netlistPrvt) throws Exception {
        // A missing section is rejected with a NullPointerException; both callers catch it.
        if (netlistPrvt == null) {
            throw new NullPointerException(
                    "NetlistPrivateInterface object is null in createWSASection...");
        }
        jptf_2 wsa = editPtf.get_section_by_path(WIZARD_SCRIPT_ARGUMENTS);
        NetlistPrivate[] prvtList = netlistPrvt.getPrivates();
        // A null privates array leaves the section as it was. Otherwise each private becomes a
        // child whose name and data are the private's name and value.
        if (prvtList != null) {
            for (int i = 0; i < prvtList.length; i++) {
                NetlistPrivate prvt = prvtList[i];
                wsa.add_child_data(prvt.getName(), prvt.getValue());
            }
        }
    }

	protected void createNetlistPrivates(jptf_2 editPtf,
            NetlistPrivateInterface netlistPrvt) {
        if (netlistPrvt == null) {
            throw new NullPointerException(
                    "NetlistPrivateInterface object is null in createWSASection...");
        }
        // Without a WIZARD_SCRIPT_ARGUMENTS section nothing changes. Comment children are skipped.
        jptf_2 wsa = editPtf.get_child_by_path(WIZARD_SCRIPT_ARGUMENTS);
        if (wsa != null) {
            int size = wsa.get_child_count();
            for (int i = 0; i < size; i++) {
                jptf_2 child = wsa.get_child(i);
                if (!child.is_comment()) {
                    try {
                        NetlistPrivate prvt = netlistPrvt.getPrivate(child.get_name());
                        // Only changed values are written back. A writeable property is set as a
                        // string, type 2 is converted with getBoolean and type 3 with getInteger,
                        // and any other type keeps the string. For example, child "width" with
                        // data "8" over a type 3 private holding "4" calls modifyPrivate("width",
                        // 8).
                        if (!prvt.getValue().equals(child.get_data())) {
                            if (prvt instanceof WriteablePropertyInterface) {
                                ((WriteablePropertyInterface) prvt).setValue(child.get_data());
                            } else if (prvt.getType() == 2) {
                                if (netlistPrvt instanceof NetlistWriteablePrivateInterface) {
                                    ((NetlistWriteablePrivateInterface) netlistPrvt).modifyPrivate(
                                            prvt.getName(),
                                            StaticValues.getBoolean(child.get_data()));
                                }
                            } else if (prvt.getType() == 3) {
                                if (netlistPrvt instanceof NetlistWriteablePrivateInterface) {
                                    ((NetlistWriteablePrivateInterface) netlistPrvt).modifyPrivate(
                                            prvt.getName(),
                                            StaticValues.getInteger(child.get_data()));
                                }
                            } else {
                                if (netlistPrvt instanceof NetlistWriteablePrivateInterface) {
                                    ((NetlistWriteablePrivateInterface) netlistPrvt).modifyPrivate(
                                            prvt.getName(), child.get_data());
                                }
                            }
                        }
                    } catch (EntryNotFoundException ie) {
                        // An argument with no matching private is added as a new private, as long
                        // as the section is writeable.
                        if (netlistPrvt instanceof NetlistWriteablePrivateInterface) {
                            ((NetlistWriteablePrivateInterface) netlistPrvt).addPrivate(
                                    child.get_name(), child.get_data());
                        }
                    } catch (Exception e) {
                        // Any other failure is logged, and the loop goes on with the next child.
                        System.err.println("ERROR GC-2: Failed to update private " + child.get_name());
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
