/*
 * Opens a file, directory or web address in an external browser, reusing the parent's stored
 * location and activation flow. Initialization swaps the data source for an absolute path when it
 * names an existing file or directory under the core directory, and otherwise keeps the string as
 * given. Activation uses the Windows shell's open verb. Elsewhere it reads WEB_BROWSER from the
 * quartus_settings private section and reports an error if that section is missing or set to
 * "none". Otherwise it runs the browser with the location, converting a plain path to a file URL
 * first.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.LinkJNI;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;

import java.io.File;

import javax.swing.JOptionPane;

public class DefaultNativeWebBrowser
    extends DefaultNativeDocumentPlugin {

  protected void plugin_initialize() throws Exception {
      String szDataSource = getStringParamValue(DATASOURCE_KEY, null);
      File file = new File(FLOW_MANAGER().getCoreDirectory() +
                           FlowConstants.FILE_SEPARATOR +
                           szDataSource);
      // Unlike the parent class, directories are accepted too, and nothing is copied to the temp
      // directory.
      if (file.exists() && (file.isFile() || file.isDirectory()) ) {
        szDataSource = file.getAbsolutePath(); // use file path
      }
      String szCommand = szDataSource;
      setURL(szCommand);
  }

  public void plugin_activate() {
    if (FlowConstants.isWindows()) {
      LinkJNI.shellExecute("open", getURL(), null, FLOW_MANAGER().getOutputDirectory(), 4);
    } else {
      NetlistPrivateInterface settingsPrivates = PRIVATES().getPluginPrivateSection("quartus_settings");
      if(settingsPrivates == null) {
        FLOW_MANAGER().reportError("Could not load quartus settings - missing quartus_settings plugin", JOptionPane.ERROR_MESSAGE, false);
        // The early returns here and below leave before setActive(false) is reached.
        return;
      }
      String webBrowser = settingsPrivates.getStringValue("WEB_BROWSER", "none");

      if(webBrowser.equals("none")) {
        FLOW_MANAGER().reportError("No web browser has been set up for use with Quartus II software -- specify a web browser\n" +
  	       "in the Internet Connectivity page of the Options dialog box (Tools menu).  After configuring\n" +
	       "a web browser, you must restart IP Toolbench for the change to take effect.", JOptionPane.ERROR_MESSAGE, false);
        return;
      }

      if (FlowConstants.isDebugComplete())
	System.out.println("MSG DNDV-01: browser is " + webBrowser);
      File workDir = new File( FLOW_MANAGER().getProjectDirectory() );
      try {
        String url = getURL();
	// A plain path such as "/core/help/index.html" becomes a file URL like
	// "file:/core/help/index.html" so the browser receives a proper address.
	if (!StaticValues.isURL(url)) {
	  File file = new File(url);
	  url = file.toURL().toExternalForm();
	}
        // The command is just the browser setting and the URL separated by one space.
        String cmd = webBrowser + " " + url;
        FLOW_MANAGER().runSystemCommand(cmd);
      } catch (Exception ex) {
        FLOW_MANAGER().reportError("Failed to launch native web browser: " +
                                   webBrowser, JOptionPane.ERROR_MESSAGE, false);
      }
    }
    setActive(false);
  }

}
