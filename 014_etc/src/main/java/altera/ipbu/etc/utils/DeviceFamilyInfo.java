package altera.ipbu.etc.utils;

import altera.ipbu.etc.exceptions.ProjectOpenException;
import altera.ipbu.etc.exceptions.TclRunException;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;

/**
 * This class provides a mechanism to determine the device family
 * for the current flow by opening a quartus project. The project
 * name and path are either given directly or read from the IIL netlist.
 */
public final class DeviceFamilyInfo
{

  private static final String PROJECT_NAME = "projectname";
  private static final String PROJECT_PATH = "projectpath";
  private static final String DEVICE_MARKER = "Device=";

  /**
   * Helper class that listens to process output.
   */
  private class ProcessListenerImpl implements ProcessListener
  {

    /**
     * Collects every token with a trailing newline, so getDeviceFromOutput can scan the output
     * line by line.
     */
    private StringBuffer buf = new StringBuffer(50);

    public void dataReceived(ProcessEvent processEvent) {
      while(processEvent.hasMoreTokens()) {
        buf.append(processEvent.nextToken());
        buf.append("\n");
      }
    }

    public String getOutput() {
      return buf.toString();
    }
  }

  /**
   * Constructor.
   */
  public DeviceFamilyInfo()
  {
  }

  /**
   * Get the device family by running a tcl command using Quartus
   * and then parsing the output
   * @param objShared System globals
   * @param strProjectName Name of the quartus project file
   * @param strProjectPath Location of the quartus project file
   * @return Device family
   * @throws TclRunException If any exceptions occur while setting up
   * or running the tcl script
   */
  public String getDeviceFamilyFromQuartus(SharedObjectsInterface objShared,
      String strProjectName, String strProjectPath)
    throws ProjectOpenException, TclRunException
  {
    File objTclScript = null;
    // The script will look like this:
    // project_open -revision [lindex [get_project_revisions "<path to project>/<name of project>"] 0] "<path to project>/<name of project>"
    // puts Device=[get_global_assignment -name FAMILY]
    // project_close
    //
    PrintWriter out = null;
    try {
      try {
        objTclScript = File.createTempFile("util", ".tcl");
        // Backslashes become forward slashes so a Windows path is not read as Tcl escape sequences
        // inside the quoted string.
        String strPath = strProjectPath + "/" + strProjectName;
        strPath = strPath.replace('\\', '/');
        out = new PrintWriter(new BufferedOutputStream(
            new FileOutputStream(objTclScript)));
        // Opens the first revision the project reports, so a project with several revisions always
        // reads from index 0.
        out.println("project_open -revision [lindex [get_project_revisions \"" +
          strPath + "\"] 0] \"" + strPath + "\"");
        out.println("puts Device=[get_global_assignment -name FAMILY]" );
        out.println("project_close");
      } catch (java.io.IOException e) {
        throw new ProjectOpenException("Error creating Quartus Tcl script", e);
      } finally { 
        if (out != null) {
          out.close();
        }
      }
      ProcessListenerImpl objListener = new ProcessListenerImpl();
      int result = objShared.getFlowManager()
        .runQuartusTcl(objTclScript.getPath(), null, objListener );
      // Wrapped again by the outer catch, so callers get a TclRunException whose cause is this
      // one.
      if (result != 0) {
        throw new TclRunException("Error running Tcl script");
      }
      return getDeviceFromOutput(objListener);
    } catch (java.lang.Exception e) {
      throw new TclRunException("Error running Tcl Script", e);
    } finally {
      // delete the temporary tcl script
      if ((objTclScript != null) && objTclScript.exists()) {
        // Runs on success and on every failure, so no temporary script is left behind.
        objTclScript.delete();
      }
    }
  }

  /**
   * Given the process listener it returns the device 
   * by looking for the Device= and everything after.
   * @param objListener Listener containing the output from process engine
   * @return Device family
   */
  public String getDeviceFromOutput(ProcessListenerImpl objListener)
  {
    String strLine;
    // get the output and parse it for the device
    BufferedReader reader = new BufferedReader(new StringReader( objListener.getOutput() ));
    try {
      while ( (strLine = reader.readLine()) != null) {
        // Only the first line starting with "Device=" counts; for "Device=Stratix II" the result
        // is "Stratix II".
        if (strLine.startsWith(DEVICE_MARKER)) {
          // get everything after the "Device=" string
          strLine = strLine.substring(DEVICE_MARKER.length());
          return strLine;
        }
      }
    } catch (java.io.IOException e) {
      // A read failure, like a missing marker, yields an empty string rather than an exception, so
      // callers must check for "".
      return "";
    } finally {
      try {
      reader.close();
      } catch (java.io.IOException e) {}
    }
    return "";
  }

  /**
   * Calls above with the name and path of the quartus project
   * from the IIL netlist.
   * @param objShared System globals
   * @return Device family
   * @throws ProjectOpenException If the project name or project path
   * private is not found
   * @throws TclRunException If any exceptions occur while running
   * the tcl script
   */
  public String getDeviceFamilyFromQuartus(SharedObjectsInterface objShared)
    throws ProjectOpenException, TclRunException
  {
    String strProjectName = "";
    String strProjectPath;
    try {
        // Get the Quartus project name and path.
        strProjectName = objShared.getNetlist().getPrivateSection()
          .getPrivate(PROJECT_NAME).getValue();
        // Strip off anything after the ".".
        int index = strProjectName.indexOf('.');
        if (index != -1) {
            strProjectName = strProjectName.substring(0, index);
        }
        strProjectPath = objShared.getNetlist().getPrivateSection()
          .getPrivate(PROJECT_PATH).getValue();
    } catch (EntryNotFoundException e) {
      // Raised when either private is missing; the name is read first, so a missing name stops
      // before the path is looked up.
      throw new ProjectOpenException("Project name or project path private not found - unable to open project");
    }
    return getDeviceFamilyFromQuartus(objShared, strProjectName, strProjectPath);
  }
}
