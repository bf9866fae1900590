/*
 * Turns an HDL file into component documents, one per module that CBQuartusMap reports. For each
 * module it copies the ports and parameters, groups the ports into interfaces by guessing a type
 * prefix (TLA), a role and an interface name from each port name, and attaches the HDL file to the
 * component. Errors from the module scan are held in a static field until getHdlToComponentErrors
 * collects them.
 */
package talsaVik;

import java.util.Vector;

import misc.Misc;

public class CBImportHDL {
    public static TalsaVik[] hdlToComponent(String hdl_filepath, String[] project_file_paths) {
        hdl_filepath = CBFile.getCanonicalPath(hdl_filepath);
        CBQuartusMap[] maps = CBQuartusMap.hdlToModules(hdl_filepath, project_file_paths);
        // This is shared static state, so a later import overwrites errors that were not yet
        // collected.
        importErrors = CBQuartusMap.getHdlToModulesErrors();
        Vector documentVector = new Vector();
        for (int i = 0; i < maps.length; i++) {
            // A module missing ports or parameters yields null, and that null is still added, so
            // the returned array can hold null entries.
            TalsaVik doc = oneQuartusMapToComponent(maps[i], hdl_filepath);
            documentVector.addElement(doc);
        }
        return (TalsaVik[]) documentVector.toArray(new TalsaVik[0]);
    }
    
    private static String importErrors[] = null;
    
    /**
     * Returns the last errors once and clears them, so a second call gives null.
     */
    public static String[] getHdlToComponentErrors() {
        String[] result = importErrors;
        importErrors = null;
        return result;
    }
    
    private static TalsaVik oneQuartusMapToComponent(CBQuartusMap map, String hdl_filepath) {
        TalsaVik doc = new TalsaVik();
        
        CBPort[] ports = map.getPorts();
        CBParameter[] parameters = map.getParameters();
        
        if ( (ports == null) || (parameters == null)) {
            return null;
        }
        
        String toplevel_name = map.getTopModuleName();
        
        doc.topLevelModule = toplevel_name;
        doc.componentClassName = toplevel_name;
        doc.componentLongName = toplevel_name;
        doc.componentGroupName = "imported components";
        doc.changed();

        
        CBInterface[] interfaces = portsIntoInterfaces(ports, doc);
        for (int i=0; i<interfaces.length; i++) {
            doc.addInterface(interfaces[i]);
        }
        
        for (int i=0; i<parameters.length; i++) {
            doc.addParameter(parameters[i]);
        }
        
        CBHDLFileLists hdl_lists = doc.getHDLFileLists();
        // The HDL path was canonicalized to an absolute one, so it resolves even while the
        // component folder is unknown.
        CBHDLFile hdl_file = new CBHDLFile(doc.getComponentFolderPath());
        hdl_file.setFilePath(hdl_filepath);
        hdl_file.setUseInSynthesis(true);
        hdl_file.setUseInSimulation(true);
        hdl_lists.addHDLFile(hdl_file);


        
        return doc;
    }
    
    private static CBInterface findOrMakeInterface(Vector interfaces, String interface_name, String interface_type) {
        CBInterface interface_ = null;
        // Ports named into global_signals get no interface; the caller adds them to the document
        // directly.
        if (interface_name.equals("global_signals")) {
            return null;
        }
        for (int i=0; i<interfaces.size(); i++) {
            CBInterface tempInterface = (CBInterface) interfaces.elementAt(i);
            if (tempInterface.getName().equals(interface_name)) {
                // Matching is by name only; a differing bus type is just logged and the first
                // interface keeps its type.
                if (!tempInterface.getBusType().equals(interface_type)) {
                    Misc.dprint(1, "mismatched bus type: \"" + interface_name);
                }
                interface_ = tempInterface;
                break;
            }
        }
        if (interface_ == null) {
            interface_ = new CBInterface();
            interface_.setNameAndType(interface_name, interface_type);
            interfaces.addElement(interface_);
        }
        return interface_;
    }
    
    private static CBInterface[] portsIntoInterfaces(CBPort[] ports, TalsaVik doc) {
        Vector interfaces = new Vector();
        for (int i=0; i<ports.length; i++) {
            CBPort port = ports[i];
            String portname = port.getName();
            // Direction suffixes and _to_/_from_ are dropped before guessing, so "avs_s1_write_in"
            // becomes "avs_s1_write".
            String shortname = portname.replaceAll("_in$", "")
                                       .replaceAll("_out$", "")
                                       .replaceAll("_inout$", "")
                                       .replaceAll("_to_", "_")
                                       .replaceAll("_from_", "_");
            String tla = guessTLA(shortname);
            CBInterfaceKind kind = CBInterfaceKindAbstract.fromTLA(tla);
            String interface_type = kind.getName();
            String role_name = CBInterfaceKindAbstract.guessPortRole(kind, shortname, port.getDirection(), port.getWidth());
            String interface_name = guessInterface(shortname, tla, role_name);
            // The fallback name is the kind name lower-cased with spaces as "_", so a kind named
            // "My Kind" gives "my_kind_0", and all ports that fall back share that interface.
            if (   tla.equals("")
                || interface_name.equals("")
                || (   role_name.equals("export")
                    && (!kind.hasPortOfRole("export"))))
            {
                // fall back to "<kind name>_0" when it's not clear
                interface_name = kind.getName().toLowerCase().replaceAll(" ","_") + "_0";
            }

            CBInterface interface_ = findOrMakeInterface(interfaces, interface_name, interface_type);
            
            port.setRole(role_name);
            port.changed();

            if (interface_ != null) {
                interface_.addPort(port);
            } else {
                doc.addPort(port);
            }
        }
        return (CBInterface[]) interfaces.toArray(new CBInterface[0]);
    }
    
    private static String guessTLA(String shortname) {
        // The first segment is tried before the last; with no "_" both are the whole name, and ""
        // means no known TLA.
        String first_part = shortname.replaceAll("_.*$","");
        if (CBInterfaceKindAbstract.kindTlaExists(first_part)) return first_part;
        String last_part = shortname.replaceAll("^.*_","");
        if (CBInterfaceKindAbstract.kindTlaExists(last_part)) return last_part;
        return "";
    }

    private static String guessInterface(String shortname, String tla, String role_name) {
        String interface_name = "";
        // Strips the TLA from either end, then takes the text before "_<role>" or else after
        // "<role>_": with TLA "avs" and role "write", both "avs_s1_write" and "avs_write_s1" give
        // "s1"; a part equal to the whole remainder is rejected, leaving "".
        shortname = shortname.replaceAll("^" + tla + "_*", "").replaceAll("_*" + tla + "$", "");
        String part1 = shortname.replaceAll("_" + role_name + ".*$", "");
        String part2 = shortname.replaceAll("^.*" + role_name + "_", "");
        if (   (!part1.equals(""))
            && (!part1.equals(shortname)))
        interface_name = part1;
        else if (   (!part2.equals(""))
                 && (!part2.equals(shortname)))
            interface_name = part2;
        return interface_name;
    }
    
}
