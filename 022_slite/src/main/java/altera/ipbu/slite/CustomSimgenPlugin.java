/*
 * Generates a simulation model of the core in one of three languages. plugin_prepare must run
 * first: it fixes the top name, whether generation is on, the language, the map setting and the
 * output extension from privates, parameters and the flow mode, and registers the expected output
 * as a generate-time file. plugin_start writes quartus_simgen.tcl into a temporary work directory
 * and runs it. It then runs quartus_map with --simgen and moves the resulting file into the
 * project or DSP builder directory. dataReceived is the listener for both runs; it keeps the first
 * error line in m_szErrorText, which plugin_start then puts into its exception text, and counts
 * Info lines to drive the progress bar.
 */
package altera.ipbu.slite;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.exceptions.UserCancelException;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowmanager.defaultworkerpack.BaseRunTclPlugin;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class CustomSimgenPlugin extends BaseRunTclPlugin implements ProcessListener {
    /**
     * Name of the parameter whose value names the private section that holds the "enabled" and
     * "language" settings.
     */
    private static final String GUINAMESPACE_KEY = "gui_namespace";

    /**
     * Directory name passed to removeTclTempDir whenever the temporary work area is cleaned up.
     */
    private static final String TEMPDIR_NAME     = "iptbsimgen";

    /**
     * Used as the Tcl project name, the map target and the base name of the model file; set to
     * alt_top or to the wrapper top by plugin_prepare.
     */
    protected String  m_szNetlistTop;
    /**
     * First error captured from process output by setFirstError; stays null until such a line is
     * seen.
     */
    protected String  m_szErrorText;
    protected String  m_szOutputHdl;
    private   boolean m_bSimgenEnable;
    private   String  m_szSimgenLanguage;
    private   String  m_szQuartusLanguage;
    private   String  m_szSimgenFamily;
    private   String  m_szSimgenCommand;
    private   String  m_szSimgenParameter;
    private   String  m_szAltTop;
    private   String  m_szWrapperTop;
    private   boolean m_bUseAltTop;
    private   String  m_szSimgenExt;
    /**
     * Multiplier from counted Info lines to the progress value, parsed from the scaling_factor
     * parameter (default "1").
     */
    private   Double  m_scalingFactor;
    private   int     m_infoLines;
    /**
     * Static, so every instance shares the description set by the most recent plugin_prepare.
     */
    private static String SIMGEN_MODEL_DESCRIPTION;


 
    protected void plugin_initialize() throws Exception {
    }


    protected void cleanUpTempDir() throws Exception {
        // In debug mode the temporary files are kept so they can be inspected after a failure.
        if (!FLOW_MANAGER().isDebugMode())
            removeTclTempDir(TEMPDIR_NAME);
    }


    protected void plugin_prepare() throws Exception {
        // Looks up the section named by the gui_namespace parameter (default "simgen_enable") and
        // falls back to this plugin's own privates when that section does not exist.
        NetlistPrivateInterface simgenPrivates = PRIVATES().getPluginPrivateSection(getStringParamValue(GUINAMESPACE_KEY, "simgen_enable"));
        if (simgenPrivates == null) simgenPrivates = PLUGIN_PRIVATES();

        // Backslashes are turned into forward slashes, e.g. "a\b" becomes "a/b".
        m_szWrapperTop = PLUGIN_PRIVATES().getStringValue("netlist_top", FLOW_MANAGER().getNetlistTop()).replace('\\', '/');
        m_szOutputHdl = PLUGIN_PRIVATES().getStringValue("hdl_type", FLOW_MANAGER().getHdlType()).replace('\\', '/');

        m_szAltTop = getStringParamValue("alt_top", m_szWrapperTop);
        m_bUseAltTop = getBooleanParamValue("use_alt_top", false);
        // With use_alt_top set, the model is built for alt_top (which defaults to the wrapper
        // top); otherwise it is built for the wrapper top.
        if (m_bUseAltTop) {
            m_szNetlistTop = m_szAltTop;
        } else {        // use_alt_top == 0
            m_szNetlistTop = m_szWrapperTop;
        }
        // The enable flag and language come from the SOPC builder object, are fixed for DSP
        // builder mode, or otherwise come from the privates section chosen above.
        if (FLOW_MANAGER().isUnderSOPCBuilder()) {
            m_bSimgenEnable = FLOW_MANAGER().getSOPCBuilderObject().isGenerateSimulationModel();
            m_szSimgenLanguage = FLOW_MANAGER().getSOPCBuilderObject().getHDLLanguage();
        }
        else if (FLOW_MANAGER().isUnderDSPBuilder()) {
            // Dont check a gui parameter to decide to generate a DSP Builder model -
            // if we're in DSP Builder mode, it's a foregone conclusion
            m_bSimgenEnable = true;
            m_szSimgenLanguage = "simgenc";
        }
        else {
            m_bSimgenEnable = simgenPrivates.getBooleanValue("enabled", false);
            // Without a "language" private, the flow's HDL type is used as the model language.
            m_szSimgenLanguage = simgenPrivates.getValue("language", FLOW_MANAGER().getHdlType());
        }
        m_szSimgenFamily = getStringParamValue("family", "stratix");
        m_szSimgenCommand = getStringParamValue("command", "");
        m_szSimgenParameter = getStringParamValue("parameter", "");
        m_infoLines = 0;
        String scalingFactor = getStringParamValue("scaling_factor", "1");
        // A non-numeric scaling_factor makes this constructor throw, which aborts plugin_prepare.
        m_scalingFactor = new Double(scalingFactor);

        // Case-insensitive match: "Verilog HDL" and "Verilog" give a .vo Verilog model, "SimgenC"
        // gives a .vo DSP builder model, and "vhdl" gives a .vho model. Each branch also picks the
        // setting passed to the map command.
        if (m_szSimgenLanguage.equalsIgnoreCase("Verilog HDL") ||
            m_szSimgenLanguage.equalsIgnoreCase("Verilog")) {
            SIMGEN_MODEL_DESCRIPTION = "Verilog HDL IP functional simulation model.";
            m_szQuartusLanguage = "CBX_HDL_LANGUAGE=VERILOG";
            m_szSimgenExt = ".vo";
        }
        else if (m_szSimgenLanguage.equalsIgnoreCase("SimgenC")) {
            SIMGEN_MODEL_DESCRIPTION = "DSP Builder Model";
            m_szQuartusLanguage = "SIMGEN_C_NETLIST=ON";
            m_szSimgenExt = ".vo";
        }
        else if (m_szSimgenLanguage.equalsIgnoreCase("vhdl")) {
            SIMGEN_MODEL_DESCRIPTION = "VHDL IP functional simulation model.";
            m_szQuartusLanguage = "CBX_HDL_LANGUAGE=VHDL";
            m_szSimgenExt = ".vho";
        }
        else {
            // Any other language string clears the temporary directory and aborts before anything
            // is generated.
            cleanUpTempDir();
            throw new Exception("Unknown IP Function Simulation Model Language.");
        }

        // add generate-time file
        if (m_bSimgenEnable && (!FLOW_MANAGER().isUnderDSPBuilder() || (FLOW_MANAGER().getDSPBuilderDir() == null)))
            PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop + m_szSimgenExt, SIMGEN_MODEL_DESCRIPTION);
    }


    protected void plugin_start() throws Exception {
        int     result = 0;

        // With generation disabled, nothing is written or run.
        if (!m_bSimgenEnable) {
            return;
        }

        setProgressValue(0);
        if (FLOW_MANAGER().isDebugMode())
            System.err.println("MSG SG-1: Generating Simgen Model ");
        REPORT().printLine();
        REPORT().println("Generating " + SIMGEN_MODEL_DESCRIPTION + " ...");
        REPORT().printShortLine();

        setProgressText("Generating " + SIMGEN_MODEL_DESCRIPTION + " ...");

        // The work directory must exist before the Tcl file below is created inside it.
        createTclWorkDir("simgen");

        String szLibDir = getCoreLibraryDir();
        String szProjDir = getCoreProjectDir();

        // create quartus_simgen.tcl
        try {
            // The script opens the project named after the top, creating it if opening fails, then
            // sets the family and settings names. It adds the model's files, library path and
            // optimisation options before closing the project.
            File tclFile = new File(getTclWorkDir(), "quartus_simgen.tcl");
            BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(tclFile));
            PrintWriter tcl = new PrintWriter(outFile, true);

            tcl.println("package require ::quartus::project");

            tcl.println("set project_name " + m_szNetlistTop);
            tcl.println("if [catch {project_open $project_name}] {");
            tcl.println("        project_new $project_name");
            tcl.println("}");
            tcl.println("set_global_assignment -name \"FAMILY\" \"" + m_szSimgenFamily + "\"");
            // enable IP debugging
            tcl.println("set_global_assignment -name ENABLE_IP_DEBUG ON");
            tcl.println("export_assignments");

            tcl.println("set_global_assignment -name \"COMPILER_SETTINGS\" \"" + m_szNetlistTop + "\"");
            tcl.println("set_global_assignment -name \"SIMULATOR_SETTINGS\" \"" + m_szNetlistTop + "\"");

            int lastIndex = 0;
            int nextIndex = 0;

            // Only files whose use value is 1 or 2 are added. Location 1 resolves against the core
            // library directory and location 2 against the core project directory.
            NetlistFile[] files = MODEL().getFiles();
            if (files != null)
            for (int i = 0; i < files.length; i++) {
                String szFileDir = "";
                NetlistFile file = files[i];

                if (file.getUse() == 2 || file.getUse() == 1) {
                    if (file.getFileLocation() == 1) {
                        szFileDir = szLibDir;
                    }
                    else if (file.getFileLocation() == 2) {
                        szFileDir = szProjDir;
                    }
                    else {
                        cleanUpTempDir();
                        // This exception is caught by the handler below and replaced by its
                        // generic "Failed to create file" message.
                        throw new Exception("IP Functional Simulation Model Creation Failed due to an internal error.  There was an unknown directory type specified for an IP HDL file.");
                    }

                    File fDir = new File(file.getName());
                    addProjectFile(tcl, file.getName(), szFileDir, file.getFileType());
                }
            }

            // Only the exact value "1", which is the default, adds the library directory as
            // USER_LIBRARIES; any other value leaves it out.
            String szUseLibDir = getStringParamValue("use_libdir", "1");
            if (szUseLibDir.equals("1"))
                tcl.println("set_global_assignment -name USER_LIBRARIES \"" + szLibDir + "\"");

            tcl.println("set_global_assignment -name \"APEX20K_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
            tcl.println("set_global_assignment -name \"MERCURY_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
            tcl.println("set_global_assignment -name \"FLEX10K_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
            tcl.println("set_global_assignment -name \"FLEX6K_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
            tcl.println("set_global_assignment -name \"MAX7000_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
            tcl.println("set_global_assignment -name \"STRATIX_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
            tcl.println("set_global_assignment -name \"DEVICE\" \"AUTO\";");
            tcl.println("project_close");

            outFile.flush();
            tcl.close();
        }
        catch (Exception ex) {
            // Any failure while writing the script, including the unknown file location above,
            // clears the temporary directory and reports one message.
            cleanUpTempDir();
            throw new Exception("IP Functional Simulation Model Creation Failed.  Failed to create file: quartus_simgen.tcl.");
        }

        ////////////////////////
        //  RUN SIMGEN PROJECT
        ////////////////////////

        File workDir = new File(getTclWorkDir());
        String szQuartusRootdir = FLOW_MANAGER().getQuartusRootDir();

        try {
            // Passing this object as listener routes the script's output to dataReceived, so
            // license and version problems reach m_szErrorText. Any exception from the run is
            // treated as exit code -1.
            result = FLOW_MANAGER().runQuartusTcl("quartus_simgen.tcl", workDir, (ProcessListener)this);
        }
        catch (Exception ex) {
            result = -1;
        }

        if (result != 0) {
            System.err.println("ERROR SG-2: Simulation model project creation failed: quartus_sh -t quartus_simgen.tcl");
            System.err.println("Message: " + m_szErrorText);
            cleanUpTempDir();
            throw new Exception("IP Functional Simulation Model Project Creation Failed. The following error was returned:" + "\n" + m_szErrorText);
        }

        // The extra parameter is joined to the language setting with a comma, e.g.
        // "CBX_HDL_LANGUAGE=VHDL" plus "X" gives "CBX_HDL_LANGUAGE=VHDL,X" in the quoted
        // --simgen_parameter value.
        if (!m_szSimgenParameter.equals(""))
            m_szSimgenParameter = "," + m_szSimgenParameter;

        String szQuartusMapCmd = "";
        // On Windows, quartus_map is run directly from the root's bin directory. On other systems,
        // the same command is prefixed with fixenv.exe from the canonical flow directory.
        if (FlowConstants.isWindows())
            szQuartusMapCmd = szQuartusRootdir + "/bin/quartus_map" + " " + m_szNetlistTop + " --simgen --simgen_parameter=" + '"' + m_szQuartusLanguage + m_szSimgenParameter + '"' + " " + m_szSimgenCommand;
        else {
            File flowDir = new File(FLOW_MANAGER().getFlowDirectory());
            szQuartusMapCmd = flowDir.getCanonicalPath() + '/' + "fixenv.exe" + " " + szQuartusRootdir + "/bin/quartus_map" + " " + m_szNetlistTop + " --simgen --simgen_parameter=" +'"' + m_szQuartusLanguage + m_szSimgenParameter + '"' + " " + m_szSimgenCommand;
        }
        try {
            // This run also reports through dataReceived. An interrupt becomes a
            // UserCancelException without clearing the temporary directory, and any other
            // exception becomes exit code -1.
            result = FLOW_MANAGER().runThreadedSystemCommand(szQuartusMapCmd, workDir, (ProcessListener)this, true);
        }
        catch (InterruptedException ex) {
            throw new UserCancelException();
        }
        catch (Exception ex) {
            result = -1;
        }

        if (result != 0) {
            System.err.println("ERROR SG-3: Simulation model map command failed: " + szQuartusMapCmd);
            cleanUpTempDir();
            // When no error line was captured, only the exit code is reported; otherwise the first
            // captured error is reported.
            if (m_szErrorText == null)
                throw new Exception("IP Functional Simulation Model Creation Failed.  Code == " + result);
            else {
                System.err.println("Message: " + m_szErrorText);
                throw new Exception("IP Functional Simulation Model Creation Failed.  The following error was returned:" + "\n" + m_szErrorText);
            }
        }

        setProgressValue(100);

        REPORT().println(m_szNetlistTop + m_szSimgenExt + " : Simulation Model");

        ///////////////////////////////////////
        //  MOVE SIMGEN FILE TO PROJECT DIR
        ///////////////////////////////////////

        try {
            String szDspBuilderDir = FLOW_MANAGER().getDSPBuilderDir();

            File projectResult;
            // The model goes to the DSP builder directory only in DSP builder mode with that
            // directory set; otherwise it goes to the project directory, matching the condition
            // used for the generate-time file in plugin_prepare.
            if (FLOW_MANAGER().isUnderDSPBuilder() && (szDspBuilderDir != null))
                projectResult = new File(szDspBuilderDir, m_szNetlistTop + m_szSimgenExt);
            else
                projectResult = new File(FLOW_MANAGER().getProjectDirectory(), m_szNetlistTop + m_szSimgenExt);

            // An older model at the target is deleted first so the rename does not collide with
            // it.
            if (projectResult.exists())
                delete(projectResult);

            // The map run leaves the model in the Tcl work directory under the top name plus the
            // chosen extension.
            File simgenResult = new File(getTclWorkDir(), m_szNetlistTop + m_szSimgenExt);
            // A failed rename raises an exception, which the catch below reports as a failed move.
            if (!simgenResult.renameTo(projectResult))
                throw new Exception("Rename failed.");
        }
        catch (Exception ex) {
            cleanUpTempDir();
            throw new Exception("IP Functional Simulation Model Creation Failed.  Failed to move simulation model file to project directory.");
        }
        if (FLOW_MANAGER().isUnderSOPCBuilder()) {
            // The SOPC builder object is given the model path relative to the
            // __PROJECT_DIRECTORY__ token rather than an absolute path.
            FLOW_MANAGER().getSOPCBuilderObject().setSimulationFiles("__PROJECT_DIRECTORY__/" + m_szNetlistTop + m_szSimgenExt);
        }

        ////////////////////////
        //  DELETE TEMP FILES
        ////////////////////////

        if (!FLOW_MANAGER().isDebugMode()) {
            removeTclTempDir(TEMPDIR_NAME);
        }
    }


    protected void plugin_uninitialize() throws Exception {
    }


    /**
     * Only the first error is kept, so an earlier, more specific message (such as the license one)
     * is not overwritten by later generic error lines.
     */
    private void setFirstError(String errorMessage) {
        if (m_szErrorText == null)
            m_szErrorText = errorMessage;
    }


    /**
     * Both process runs in plugin_start deliver their output here; standard output and standard
     * error are parsed differently.
     */
    public void dataReceived(ProcessEvent pe) {
        String szLine;

        if (pe.isStdErr() == false) {
            while (pe.hasMoreTokens()) {
                szLine = pe.nextToken();

                // The license error is replaced by a message naming the IP type, and that message
                // becomes the first error if none was set yet.
                if (szLine.startsWith("Error: Can't run Simgen -- can't find license required for running Simgen")) {
                    setFirstError("The current " + STATE_MACHINE().getIPType() + " license does not permit generation of simulation models.");
                }
                else if (szLine.startsWith("Info: Processing of Quartus II Software Version")) {
                    // Version digits follow the banner's "Version" word as <major>.<minor>, e.g.
                    // "3.0 Build 245" gives 3 and 0.
                    String szVersion = szLine.substring(szLine.indexOf("Version") + "Version".length()).trim();
                    int majorVersion = Integer.parseInt(szVersion.substring(0, szVersion.indexOf('.')));
                    int minorVersion = Integer.parseInt(szVersion.substring(szVersion.indexOf('.') + 1).split("\\D")[0]);
                    // For a banner reporting 3.0, majorVersion is 3, so the requirement message is
                    // both printed to the report and recorded as the first error; 4.0 and above
                    // pass silently.
                    if (majorVersion < 4) {
                        REPORT().println("This " + STATE_MACHINE().getIPType() + " requires Quartus(R) II Software 4.0 or above to generate simulation models.  Detected Quartus II Version " + String.valueOf(majorVersion) + "." + String.valueOf(minorVersion));
                        setFirstError("This " + STATE_MACHINE().getIPType() + " requires Quartus(R) II Software 4.0 or above to generate simulation models.  Detected Quartus II Version " + String.valueOf(majorVersion) + "." + String.valueOf(minorVersion));
                    }
                }
                else if (szLine.startsWith("Error: ")) {
                    // Any other standard-output line starting with "Error: " is kept as-is as the
                    // first error.
                    setFirstError(szLine);
                }

                // Error lines always reach the report, and in verbose mode every line does; other
                // lines are echoed to the console only in debug mode.
                if (szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode())
                    REPORT().println(szLine);
                else if (FLOW_MANAGER().isDebugMode())
                    System.out.println(szLine);

                // Each Info line advances the progress count.
                if (szLine.startsWith("Info:"))
                    m_infoLines++;

                if (FLOW_MANAGER().isDebugMode())
                    setProgressText("Generating " + m_szSimgenLanguage + " Functional Simulation Model ... (" + ((int)(m_infoLines * m_scalingFactor.doubleValue())) + ")");
                    
                // Progress is the Info-line count times the scaling factor, truncated, e.g. 25
                // lines with factor 2.0 give 50.
                setProgressValue((int) (m_infoLines * m_scalingFactor));
            }
        }
        else {
            // get the data from the tokenizer
            while (pe.hasMoreTokens()) {
                szLine = pe.nextToken();
    
                // On standard error, an Error line, or in verbose mode any line at all, is both
                // reported and offered as the first error.
                if (szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode()) {
                    REPORT().println(szLine);
                    setFirstError(szLine);
                }
                else if (FLOW_MANAGER().isDebugMode())
                    System.out.println(szLine);
            }
        }
    }
}
