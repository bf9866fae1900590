/*
 * Represents one bus interface node, named MASTER or SLAVE, that owns a PORT_WIRING list of ports.
 * Its bus type is held as two words, a group and a kind such as "avalon slave", which
 * getSetPublics maps onto the node's name and a Bus_Type setting. Port lookups by role go through
 * the CBInterfaceKind chosen from the bus type. Each change made through changed() or addPort
 * reruns that kind's busInterfacePTFSettings, so the node's settings follow the current name, type
 * and ports.
 */
package talsaVik;

import java.util.Vector;

import jptf.jptf_2;

import misc.Jptfesque;
import misc.NamedObject;

public class CBInterface extends Jptfesque implements NamedObject {

   	private String name;
    
   	private String busType;
    
    
    public CBInterface(jptf_2 jptf) {
        this(jptf, true);
    }
   	public CBInterface(jptf_2 jptf, boolean take_name_from_jptf) {
   		super(jptf, take_name_from_jptf);
   		// This matches the upper-cased kind word that getSetPublics stores and toString reads back
   		// through get_name().
   		if (   !get_name().equals("MASTER") && !get_name().equals("SLAVE")) {
   			throw new Error("This is not an interface.");
   		}
        busInterfacePTFSettings();
    }
    public CBInterface() {
        // Defaults are set before changed(), which needs a non-null name and a two-word bus type.
        this.name = "an_interface";
        this.busType = "avalon slave";
        changed();
   	}
    
   	public CBPort addPort(CBPort port) {
        jptf_2 portsContainer = getPortContainer();
        portsContainer.add_child(port);
        busInterfacePTFSettings();
		return port;
	}

   	public CBPort addPort() {
   		CBPort port = new CBPort();
   		return addPort(port);
   	}
    
    public jptf_2 getPortContainer() {
   		return find_or_build_path("PORT_WIRING", true);
   	}
    
   	public CBPort[] getPorts() {
   		Vector temp = new Vector();
   		jptf_2 port_container = getPortContainer();
        if (port_container != null) {
            int childcount = port_container.get_child_count();
            for (int i=0; i<childcount; i++) {
       			jptf_2 child = port_container.get_child(i);
                if (child.get_name().equals("PORT")) {
                    if (!(child instanceof CBPort)) {
                        child = new CBPort(child);
                    }
                    temp.addElement(child);
                }
            }
        }
   		return (CBPort[]) temp.toArray(new CBPort[0]);
   	}
    
    public CBPort[] getPortsByKind(CBInterfaceKindPort kind_port) {
        CBPort[] ports_in = getPorts();
        Vector temp = new Vector();
        String role = kind_port.getRole();
        String roleN = kind_port.getRoleN();
        for (int i=0; i<ports_in.length; i++) {
            CBPort port = ports_in[i];
            // A port matches on either of the kind port's two role names.
            if (port.getRole().equals(role)) {
                temp.addElement(port);
            } else if (port.getRole().equals(roleN)) {
                temp.addElement(port);
            }
        }
        CBPort[] ports_out = (CBPort[]) temp.toArray(new CBPort[0]);
        return ports_out;
    }

    public CBPort[] getPortsByRole(String role) {
        CBInterfaceKind kind = CBInterfaceKindAbstract.fromName(getBusType());
        CBInterfaceKindPort[] kind_ports = kind.getPorts();
        // Only the first kind port whose role matches is used; an unknown role gives an empty
        // array, so hasPortRole is false and get1PortByRole returns null.
        for (int i=0; i<kind_ports.length; i++) {
            CBInterfaceKindPort kind_port = kind_ports[i];
            if (kind_port.matchesRole(role)) {
                return getPortsByKind(kind_port);
            }
        }
        CBPort[] ret = {};
        return ret;
    }
    
    public boolean hasPortRole(String role) {
        CBPort[] ports = getPortsByRole(role);
        return (ports.length >= 1);
    }
    public CBPort get1PortByRole(String role) {
        CBPort ret = null;
        CBPort[] ports = getPortsByRole(role);
        
        if (ports.length >= 1) {
            ret = ports[0];
        }
        return ret;
    }
    
    public CBPort getPort(String name) {
        CBPort ret = null;
        CBPort[] ports = getPorts();
        for (int i=0; i<ports.length; i++) {
            CBPort port = ports[i];
            if (port.getName().equals(name)) {
                ret = port;
                break;
            }
        }
        
        return ret;
    }
    
    
   	protected void getSetPublics(boolean set) {
        // A missing type becomes ". ." so the split still yields two parts; a type must be two
        // space-separated words, e.g. "avalon slave" gives group "avalon" and kind "SLAVE".
        if (busType == null) busType = ". .";
        String[] split = busType.split(" ");
        String group_name = split[0];
        String kind_name = split[1].toUpperCase();
        
   		// The interface name is kept as the node's data, which toString prints as the quoted name.
   		name = getSetString("./", name,set);
   		group_name = getSetString("SYSTEM_BUILDER_INFO/Bus_Type", group_name,set);
        kind_name = getSetString("../", kind_name,set);
        // Rebuilt from the stored values, so after a read busType is back in "group kind" form
        // with the kind lower-cased.
        busType = group_name + " " + kind_name.toLowerCase();
	}
   
   
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append(get_data_by_path("SYSTEM_BUILDER_INFO/Bus_Type"));
        sb.append(" ");
        sb.append(get_name().toLowerCase());
        sb.append(" named \"");
        sb.append(get_data());
        sb.append("\"");
        
        return sb.toString();
    }
    
   	public void changed() {
        // Characters other than letters, digits and "_" are stripped first, so "my-if 1" becomes
        // "myif1"; kind settings are reapplied after the superclass update.
        name = name.replaceAll("[^a-zA-Z0-9_]","");
   		super.changed();
        busInterfacePTFSettings();
	}

    private void busInterfacePTFSettings() {
        CBInterfaceKind kind = CBInterfaceKindAbstract.fromName(busType);
        kind.busInterfacePTFSettings(this, this);
    }
    
    public void copySettingsTo(jptf_2 jptfDesination) {
        // Passing false means a missing section is not created and nothing is copied;
        // copySettingsFrom passes true and builds it.
        jptf_2 jptfSettingsSource = find_or_build_path(getSettingsSectionName(), false);
        if (jptfSettingsSource != null) {
            Jptfesque.merge(jptfSettingsSource, new Jptfesque(jptfDesination, true));
        }
    }
    public void copySettingsFrom(jptf_2 jptfSourceMaster) {
        jptf_2 jptfSettingsDestination = find_or_build_path(getSettingsSectionName(), true);
        Jptfesque.merge(jptfSourceMaster, new Jptfesque(jptfSettingsDestination, true));
    }
    
    
    private String getSettingsSectionName() {
        CBInterfaceKind kind = CBInterfaceKindAbstract.fromName(getBusType());
        // A kind with TLA "avs" gives "COMPONENT_BUILDER/AVS_SETTINGS".
        return "COMPONENT_BUILDER/" + kind.getTLA().toUpperCase() + "_SETTINGS";
    }
    
    
    
    
    public String getBusType() { return busType; }
    public void setBusType(String busType) { this.busType = busType; changed(); }
    
    
    
// NamedObject interface methods
    public String getName() { return name; }
    public void setName(String name) { this.name = name; changed(); }
    public void setNameAndType(String name, String busType) {
        this.name = name;
        this.busType = busType;
        changed();
    }
}
