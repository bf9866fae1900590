/*
 * A non-UI plugin that keeps the netlist's module name and one plugin private in step, in both
 * directions. The private's name comes from the "data_source" parameter, with "core" as the
 * default. On a netlist notification, a private that exists and holds a different value is
 * overwritten with the module name. On a private-list notification, the netlist's module name is
 * set from the private, and listeners are told the plugin was updated. plugin_initialize runs the
 * netlist direction once so the private starts out matching the current module.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;
import altera.ipbu.flowbase.plugin.BasePluginInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginListener;

public class DefaultCoreChooserBackEndPlugin extends BasePluginInterfaceObject
{
    /**
     * Key of the parameter that names the private to sync; being static, it is shared by all
     * instances.
     */
    public static String DATASOURCE_KEY = "data_source";

    protected void plugin_uninitialize()
            throws Exception
    {
    }

    protected void plugin_initialize()
            throws Exception
    {
        netlistNotification(NETLIST());
    }

    public boolean isUIPlugin() {
        return false;
    }

    public void netlistNotification(NetlistBaseInterface source)
    {
        if(source instanceof NetlistInterface) {
            String szPrivate = getStringParamValue(DATASOURCE_KEY, "core");
            // A missing private gives null and nothing is written: only an existing private that
            // differs is updated, so a private holding fifo becomes ram when the module is ram.
            String szModule  = PLUGIN_PRIVATES().getStringValue(szPrivate, null);

            if(szModule != null && !NETLIST().getModuleName().equals(szModule)) {
                try {
                    // There are two write paths: a writeable private list changes the entry by
                    // name; otherwise the private object itself is set, if it is writeable.
                    if(PLUGIN_PRIVATES() instanceof NetlistWriteablePrivateInterface) {
                        ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).modifyPrivate(szPrivate, NETLIST().getModuleName());
                    }
                    else {
                        NetlistPrivate prvt = PLUGIN_PRIVATES().getPrivate(szPrivate);
						// Guard against missing privates.
                        if(prvt instanceof WriteablePropertyInterface) {
                            ((WriteablePropertyInterface)prvt).setValue(NETLIST().getModuleName());
                        }
                    }
                }
                catch(Exception ie) {
                    // Failures are logged to stderr and not rethrown, so the notification returns
                    // normally.
                    System.err.println("ERROR DCCBEP-1: Failed to set private " + szPrivate);
                    ie.printStackTrace(System.err);
                }
            }
        }
        else if(source instanceof NetlistPrivateInterface) {
            update_netlist((NetlistPrivateInterface)source);
        }
    }

    protected void update_netlist(NetlistPrivateInterface prvtList) {
        try {
            String szPrivate = getStringParamValue(DATASOURCE_KEY, "core");
            String szModule  = prvtList.getValue(szPrivate, null);

            // The netlist is changed only when it is writeable and the private holds a different
            // non-null name; together with the check in netlistNotification, a value that already
            // matches is never written back.
            if(szModule != null && !szModule.equals(NETLIST().getModuleName()) && NETLIST() instanceof NetlistWriteableInterface) {
                ((NetlistWriteableInterface)NETLIST()).setModuleName(szModule);
                // Tells listeners that the module name changed, with an Integer of 1 as the event
                // argument.
                notifyListener(PluginListener.PLUGIN_UPDATED, new Integer(1));
            }
        }
        catch(Exception ie) {
            System.err.println("ERROR DCCBEP-2: Failed to set core name!");
            ie.printStackTrace(System.err);
        }
    }
}
