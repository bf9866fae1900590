/*
 * Writes a Tcl script into a temporary work directory that adds the model's netlist files to the
 * project and can put the core library directory first in USER_LIBRARIES. It then either runs the
 * script through the flow manager with this object as the output listener, or, when
 * isUnderDSPBuilder() is true, moves the script into the directory that getDSPBuilderDir names.
 * dataReceived scans the script's output, keeps the first error line for the failure message,
 * echoes lines to the report and nudges progress. After the work directory is created, the paths
 * that return normally remove it, except in debug mode.
 */
package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
  * This module updates the Quartus project with a list of new HDL
  * files.
  */
public class DefaultAddProjectFilesPlugin extends BaseRunTclPlugin 
                                implements ProcessListener
{

    /**
     * Subdirectory name given to both createTclWorkDir and removeTclTempDir.
     */
    private static final String TEMPDIR_NAME = "iptbaddfiles";
    /**
     * First error line seen in the script's output; it stays null until one arrives.
     */
    protected String m_szErrorText;
    /**
     * Derived from the netlist top name, e.g. top "fir" gives "fir_add.tcl".
     */
    protected String m_szTclScriptFile;

    protected void plugin_initialize() throws Exception
    {
    }

    protected void plugin_prepare() throws Exception
    {
    }

    protected void plugin_start() throws Exception
    {
        int result = 0;
        String szProjName = getProjectName();
        String szProjPath = getProjectPath();
        setProgressValue(0);
        
        if (FLOW_MANAGER().isDebugMode())
            System.err.println("MSG APF-1: Adding Project Files");

        // if we are under dspbuilder we don't need these...
        if (!FLOW_MANAGER().isUnderDSPBuilder()) {

	    // Checked only outside isUnderDSPBuilder mode; the literal text "null" counts as missing,
	    // and the return comes before any temporary directory exists.
	    if( szProjName == null || szProjName.equals("") || szProjName.equals("null"))
	    {
		System.err.println("MSG APF-2: No project name defined, files not added to Quartus project.");
		return;
	    }	
	    
	    if((szProjPath == null) || szProjPath.equals("") || szProjPath.equals("null"))
	    {
		System.err.println("MSG APF-3: No project path defined, files not added to Quartus project.");
		return;
	    }
	}

        REPORT().printLine();
        REPORT().println("Adding Design Files to Quartus project ...");
        setProgressText("Adding Design Files to Quartus project ...");
        REPORT().printShortLine();

        // From here on, each normal exit removes this directory unless debug mode is on.
        createTclWorkDir(TEMPDIR_NAME);

        String szLibDir  = getCoreLibraryDir();
        String szOutDir  = getCoreOutputDir();
        
        PrintWriter    tcl;
        BufferedOutputStream outFile = null;
        
        tcl = null;
        // Create the Tcl script file.
        m_szTclScriptFile = FLOW_MANAGER().getNetlistTop() + "_add.tcl";

        File file;  
        try {
             file = new File(getTclWorkDir(), m_szTclScriptFile);
        
            outFile = new BufferedOutputStream(new FileOutputStream(file));
            // The PrintWriter auto-flushes on println, and the script is closed below before it is
            // run or moved.
            tcl   = new PrintWriter(outFile, true); // true -- auto flush
        } catch (FileNotFoundException ex) {
            System.err.println("MSG APF-4: Couldn't create Tcl file (" + m_szTclScriptFile + "), files not added to Quartus project.");
            if (!FLOW_MANAGER().isDebugMode()) {
                removeTclTempDir(TEMPDIR_NAME);
            }
            return;
        }
        
        // Outside isUnderDSPBuilder mode the script changes into the project directory and opens
        // the project; in that mode it only emits file and library commands.
        if (!FLOW_MANAGER().isUnderDSPBuilder()) {

    	    // now the directory with qpf and qsf files.
    	    tcl.println("cd \"" +  szProjPath.replaceAll("\\\\", "\\\\\\\\") + "\"");

    	    // open the project with its first revision
    	    tcl.println("set revision [lindex [get_project_revisions \"" + szProjName + "\"] 0]");
    	    tcl.println("project_open \"" + szProjName + "\" -revision \"$revision\"");
        }
        
        // add all relevant netlist files
        NetlistFile[] files = MODEL().getFiles();
        if( files != null )
        {
            for( int i = 0; i < files.length; i++ )
            {
                NetlistFile file2 = files[i];
                // only files with use 3 or 1 are added to the project
                if( file2.getUse() != 3 &&
                    file2.getUse() != 1 )
                  continue;

                String szFileDir;
                // Location 1 maps to the core library directory and 2 to the output directory; any
                // other value abandons the whole run without running or moving a script.
                if( file2.getFileLocation() == 1 )
                  szFileDir = szLibDir;
                else if( file2.getFileLocation() == 2 ) 
                  szFileDir = szOutDir;
                else
                {
                    System.err.println("MSG APF-5: Unknown file type, files not added to Quartus project.");
                    if (!FLOW_MANAGER().isDebugMode())
                    {
                        removeTclTempDir(TEMPDIR_NAME);
                    }
                    return;
                }

                addProjectFile(tcl, file2.getName(), szFileDir, file2.getFileType() );
            }
        }

// Add the library directory as user library if requested.

        String szUseLibDir = getStringParamValue("use_libdir", "1");
        if (szUseLibDir.equals("1"))
        {
// - build a regsub pattern for the library dir that matches either path separator
            StringBuffer szLibDirRe = new StringBuffer(szLibDir);
            // Starting at -5 makes the first search begin at 0; each '/' becomes the 5-character
            // class [\\/], so the next search starts past the insert, e.g. "a/b" becomes "a[\\/]b"
            // and the search resumes at 6.
            int i = -5;
            while((i = szLibDirRe.toString().indexOf('/', i + 5)) != -1)
                szLibDirRe.replace(i, i+1, "[\\\\/]");
            tcl.print("regsub ");
             if (FlowConstants.isWindows())
               tcl.print("-nocase ");
            // regsub strips any existing entry for the library directory, with an optional
            // trailing separator, from USER_LIBRARIES and stores the rest in libraries; on Windows
            // the match ignores case.
            tcl.println("{" + szLibDirRe + "([\\\\/]|)(;|$)}" + " [get_global_assignment -name \"USER_LIBRARIES\"]" +
                        " \"\" libraries");
            // Prepending the directory to the stripped list leaves it in the list exactly once, at
            // the front.
            tcl.println("set_global_assignment -name USER_LIBRARIES \"" + szLibDir + ";$libraries\"");
        }
        // if we are under dspbuilder we don't need these...
        if (!FLOW_MANAGER().isUnderDSPBuilder()) {
            tcl.println("project_close");
        }

        outFile.flush();
        tcl.close();
        
        if (FLOW_MANAGER().isUnderDSPBuilder())
        {
            setProgressValue(80);
            // move the generated Tcl script to the DSP Builder directory
            File tclFile = new File(getTclWorkDir(), m_szTclScriptFile);
            String szDspBuilderDir = FLOW_MANAGER().getDSPBuilderDir();

            if (szDspBuilderDir != null)
            {
                System.err.println("MSG APF-2: Copying Tcl script to DSP Builder temp directory.");
                File dspTclFile = new File(szDspBuilderDir, m_szTclScriptFile);
                try
                {
                    // An existing target is deleted first because File.renameTo can fail when the
                    // target exists on some platforms.
                    if (dspTclFile.exists())
                        delete(dspTclFile);
                    if (!tclFile.renameTo(dspTclFile))
                        throw new Exception("Could not move tcl script to DSP Builder script directory.");
                }
                catch (Exception ex)
                {
                    throw new Exception("Could not move tcl script to DSP Builder script directory.");
                }
            }
            else
            {
                // Without a target directory the script stays in the work directory, which is
                // removed below unless debug mode is on.
                System.err.println("MSG APF-3: Skipping copy, DSP Builder temp directory is not defined.");
            }
        }
        else
         {
           
            setProgressValue(30);

            File workDir = new File(getTclWorkDir());
            FLOW_MANAGER().getQuartusRootDir();
            
            try {
               // Passing this as the listener routes the script's output to dataReceived; any
               // thrown exception counts as result -1.
               result = FLOW_MANAGER().runQuartusTcl(m_szTclScriptFile, workDir, this);
            } catch (Exception ex) {
                result = -1;
            }
            
            if (result != 0) {
                // m_szErrorText holds the first captured error line, or null when none was seen.
                System.err.println("ERROR APF-6: Failed to add IP HDL files: quartus_sh -t " + m_szTclScriptFile);
                System.err.println("Message: " + m_szErrorText);
                if (!FLOW_MANAGER().isDebugMode())
                {
                    removeTclTempDir(TEMPDIR_NAME);
                }
                return;
            }      
        }
        setProgressValue(100);
        
        // In debug mode the work directory and script are kept on disk.
        if (!FLOW_MANAGER().isDebugMode())
        {
            removeTclTempDir(TEMPDIR_NAME);
        }

    } // protected void plugin_start

    /*
     * plugin_uninitialize (mandatory)
     * Called from the flow manager to request that the plugin uninitialize itself.
     */
    protected void plugin_uninitialize() throws Exception
    {
    } // -protected void plugin_uninitialize

/*
 * Stores the first error message from Tcl results.
 *
 */
    private void setFirstError(String errorMessage)
    {
        // Only the first error is kept; later ones never overwrite it.
        if (m_szErrorText == null)
            m_szErrorText = errorMessage;
    }


    /* dataReceived
     * overrides ProcessListener
     * This function will be called by the process that is executing
     * the Tcl script.
     */
    public void dataReceived(ProcessEvent pe)
    {
        // On stdout, only lines starting with "Error: " plus a space are captured, though any
        // "Error:" line is reported.
        if (!pe.isStdErr())
          {
            while (pe.hasMoreTokens())
              {
                String szLine = pe.nextToken();

                if (szLine.startsWith("Error: "))
                setFirstError(szLine);

                if ( szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode())
                    REPORT().println(szLine);
                else if (FLOW_MANAGER().isDebugMode())
                  System.out.println(szLine);

                  
                // Poor man's way of getting some progress feedback.
                if (szLine.startsWith("Info:"))
                    setProgressValue(PLUGIN_MANAGER().getProgressBar().getValue() + 2);
              } // while
          } // if
        else
          { // handle stderr

            while (pe.hasMoreTokens())
              {
                String szLine = pe.nextToken();

                // On stderr, every reported line can become the first error, including non-error
                // lines printed in verbose mode.
                if ( szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode())
                  {
                    REPORT().println(szLine);
                    setFirstError(szLine);
                }
                else if (FLOW_MANAGER().isDebugMode())
                  System.out.println(szLine);
              }
        }
    } // dataReceived()

} // public class DefaultAddProjectFilesPlugin
