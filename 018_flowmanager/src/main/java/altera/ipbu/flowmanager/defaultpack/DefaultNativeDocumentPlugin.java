/*
 * Turns a document source into a local file and opens it with an external viewer.
 * plugin_initialize uses a file found under the core directory in place. Otherwise it copies the
 * source into the temp directory under its file name, taking it from a URL, a core-file URL or the
 * application jar. It then stores the resulting path with setURL for plugin_activate. Activation
 * uses the Windows shell's open verb, or elsewhere runs a configured PDF viewer, and then clears
 * the active flag straight away.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.LinkJNI;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;

import java.io.File;
import java.net.URL;

import javax.swing.JOptionPane;

public class DefaultNativeDocumentPlugin
    extends BasePluginUIInterfaceObject {
  /**
   * Holds the local file path chosen in plugin_initialize; plugin_activate reads it back through
   * getURL.
   */
  String m_szCommand = null;

  protected static String DATASOURCE_KEY = "data_source";

  protected void setURL(String url) {
    m_szCommand = new String(url);
    if (FlowConstants.isDebugIntermidate())
      System.err.println("MSG DNDP-1: " + url);
  }

  protected String getURL() {
    return m_szCommand;
  }

  protected void plugin_initialize() throws Exception {
      String szDataSource = getStringParamValue(DATASOURCE_KEY, null);
      File file = new File(FLOW_MANAGER().getCoreDirectory() +
                           FlowConstants.FILE_SEPARATOR +
                           szDataSource);
      String szTargetFile;
      if (!file.exists()) { // files inside the core directory are used directly; others are copied to the temp dir

	URL url = null;
	// The source is tried as a URL first; if it is malformed, the core-file path is tried as a
	// URL, and if that also fails, url stays null and the jar branch below is used.
	try {
          url = new URL(szDataSource);
	} catch (Exception exu) {
		try {
	          url = new URL(OBJBASE().getCoreFilePath(szDataSource));
		} catch (Exception exf) {
	          url = null;
		}
	}
	String szFileName = StaticValues.getFullFileName(szDataSource);
	// The separator is only added when TEMP_DIR lacks a trailing one, so "/tmp" and "/tmp/" with
	// "doc.pdf" both give "/tmp/doc.pdf".
	String lastCharStr = FlowConstants.TEMP_DIR.substring(FlowConstants.TEMP_DIR.length()-1, FlowConstants.TEMP_DIR.length());
        szTargetFile = FlowConstants.TEMP_DIR +
		             ( (lastCharStr.equals(FlowConstants.FILE_SEPARATOR)) ? "" : FlowConstants.FILE_SEPARATOR ) +
			       szFileName;
        if (url != null) {
          try {
      		    // A failed copy is only printed, and the target path is still stored below.
      		    StaticValues.serializeStream(url.openStream(), szTargetFile);
	  } catch (Exception ex) {
		ex.printStackTrace(System.err);
	  }
        } else { // resource could be in the jar ... copy the resource to the temp dir ...
          byte data[] = APP_RESOURCE().getResourceFromJar(szDataSource);
          if (data == null) {
            EntryNotFoundException.throwEntryNotFoundException(szDataSource + " document not found!");
	    return;
          }
          StaticValues.serializeBuffer( data, szTargetFile);
	}
      } else {
        szTargetFile = file.getAbsolutePath(); // use file path
      }

      setURL(szTargetFile);
  }

  private final static String IPTOOLBENCH_PDFVIEWER = "iptb_pdfviewer";

  public void plugin_activate() {
    if (FlowConstants.isWindows()) {
      LinkJNI.shellExecute("open", getURL(), null, FLOW_MANAGER().getOutputDirectory(), 4);
    } else {
      String szDefaultViewer = "acroread";
      String pdfViewer = PRIVATES().getStringValue(IPTOOLBENCH_PDFVIEWER, szDefaultViewer);
        if ( FlowConstants.isDebugComplete() )
	  System.out.println("MSG DNDV-02: "+IPTOOLBENCH_PDFVIEWER+" = "+pdfViewer );
        File workDir        = new File( FLOW_MANAGER().getProjectDirectory() );
        try {
          // With the default viewer and a temp copy, this runs something like "acroread -tempFile
          // -useFrontEndProgram /tmp/doc.pdf", with the viewer name read from the iptb_pdfviewer
          // private setting.
          String cmd = pdfViewer + " -tempFile -useFrontEndProgram " + getURL();
          FLOW_MANAGER().runSystemCommand( cmd );
        } catch (Exception ex) {
          FLOW_MANAGER().reportError("Failed to launch document reader helper: " +
                                     pdfViewer, JOptionPane.ERROR_MESSAGE, false);
        }
    }
    // Both platform branches reach this, including after a reported launch error, so the plugin
    // never stays active after opening the document.
    setActive(false);
  }
}
