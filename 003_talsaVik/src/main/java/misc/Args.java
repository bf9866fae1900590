/*
 * Turns a command-line argument array into an ordered list of name/value entries and looks up
 * values by name. Switches (--name=value or --name) and plain positional arguments are all stored
 * as entries. Names are normalized the same way when stored and when looked up, so spelling
 * variants of a switch match.
 */
package misc;

import java.util.Vector;

public class Args {
    class ASwitch {
        String name;
        String value;
        boolean used;
    }
    
    Vector switches;
    
    public Args(String[] args) {
        int argn=0;
        switches = new Vector();
        for (String arg: args) { // switches use the UNIX like "--name=value" form.
            ASwitch asw = null;
            if (arg.matches("--.+=.*")) {
                // Splitting with a limit of 2 keeps any further '=' in the value, so "--opt=a=b"
                // gives name "opt" and value "a=b".
                String nv[] = arg.substring(2).split("=",2);
                asw = new ASwitch();
                asw.used = false;
                asw.name = nv[0];
                asw.value = nv[1];
            }
            else if (arg.matches("--.+")) {
                asw = new ASwitch();
                asw.used = false;
                asw.name = arg.substring(2);
                // A bare switch gets the value "_", which lets getSwitch tell a present flag from
                // an absent one (null).
                asw.value = "_";
            }
            else {// save as a non switch param.
                argn++;
                asw = new ASwitch();
                asw.used = false;
                // Positional arguments are named by their 1-based position, so the first
                // non-switch argument is fetched with getSwitch("1").
                asw.name=""+argn;
                asw.value=arg;
            }
            if (asw != null) {
                asw.used=false;
                asw.name = fixItUp(asw.name);
                Misc.dprint(4,"adding arg " + asw.name +"=" +asw.value);
                switches.addElement(asw);
            }
        }
    }
    
    public String getSwitch(String switchName) {
        String name = fixItUp(switchName);
        String result = null;
        for (int i=0; i< switches.size(); i++) {
            ASwitch asw = (ASwitch) switches.elementAt(i);
            // When a switch is repeated, the first entry with the matching name wins.
            if (asw.name.equals(name)) {
                result = asw.value;
                break;
            }
        }
        return result;
    }
    public String getSwitch(String switchName, String def) {
        String result = getSwitch(switchName);
        if (result == null) {
            result = def;
        }
        return result;
    }
    public int getSwitch(String switchName, int def) {
        return Misc.toInt(getSwitch(switchName,""+def));
    }
    
    private static String fixItUp(String name) {
        // Drops '-', '_' and spaces and lowercases the rest, so "Max_Size" and "max-size" both
        // become "maxsize".
        return name.replaceAll("[-_ ]","").toLowerCase();
    }
}
