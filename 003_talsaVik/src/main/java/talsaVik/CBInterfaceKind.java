/*
 * Contract for one interface kind: its name, TLA and port roles, plus per-kind hooks; CBInterface
 * uses it to pick ports by role and to apply the kind's PTF settings.
 */
package talsaVik;

import jptf.jptf_2;

public interface CBInterfaceKind {
    public String getName();
    public String getTLA();
    public CBInterfaceKindPort[] getPorts();
    public String[] getRoleNames();
    public boolean hasPortOfRole(String role);
    public String getMatchingRoles(String user_roleName, int width);
    public void busInterfacePTFSettings(CBInterface cbInterface, jptf_2 ptf);
    public String[] checkInterfaceValidity(CBInterface cbInterace);
    public String getCustomUIResourcePath();
    public void finalize(CBInterface cbInterface);
}
