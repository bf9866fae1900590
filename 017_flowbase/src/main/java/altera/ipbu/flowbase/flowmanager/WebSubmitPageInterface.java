/*
 * Declares a page that collects a user's name, company, contact details, core settings, user ID
 * and password hash, then is shown and submitted to a settable URL; it also takes the
 * shared-object access declared by SharedAccessInterface.
 */
package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.SharedAccessInterface;

import java.net.URL;

public interface WebSubmitPageInterface extends BaseInterface,SharedAccessInterface {
    public static final String _PASSPORT="passport";
    public static final String _USERINFO="userinfo";


    public void setMessage(String message);
    public void setName(String name);
    public void setCompany(String company);
    public void setTitle(String title);
    public void setUserTitle(String userTitle);
    public void setPhone(String phone);
    public void setEmail(String email);
    public void setCoreSettings(String coreSettings);
    public void setSubmitURL(URL submitURL);
    public void setUserID(String userID);
    /**
     * The password reaches this interface only as a long hash, never as text; getKeyHash returns a
     * separate hash value.
     */
    public void setPasswordHash(long passwordHash);

    public String getName();
    public String getCompany();
    public String getUserTitle();
    public String getPhone();
    public String getEmail();
    public String getCoreSettings();
    public String getUserID();
    public long getPasswordHash();
    public long getKeyHash();
    public String getInfoType();

    public void enablePassport(boolean enabled);

    public int  show();
    public void submit();
}
