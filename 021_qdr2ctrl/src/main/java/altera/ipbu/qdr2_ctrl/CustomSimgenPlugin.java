/*
 * Builds a functional simulation model for the qdr2_ctrl core. It writes a Quartus Tcl script that
 * opens or creates a project listing the core's HDL files, runs that script, then runs quartus_map
 * with simgen options and moves the resulting netlist into the project or DSP Builder directory.
 * plugin_prepare must run before plugin_start, because it sets the top-level name, language, file
 * extension and enable flag that plugin_start reads. The plugin passes itself as listener to both
 * tool runs, so dataReceived records the first error in m_szErrorText and advances progress from
 * counted Info lines. Most failure paths remove the temporary Tcl directory before throwing,
 * unless the flow manager is in debug mode.
 */
package altera.ipbu.qdr2_ctrl;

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
	 * Names the parameter whose value is the private section holding the user's simulation
	 * settings; "simgen_enable" is used when the parameter is absent.
	 */
	private static final String GUINAMESPACE_KEY = "gui_namespace"; //$NON-NLS-1$

	/**
	 * Directory name handed to removeTclTempDir on cleanup.
	 */
	private static final String TEMPDIR_NAME = "iptbsimgen"; //$NON-NLS-1$
	protected String m_szNetlistTop;
	/**
	 * First error line captured from tool output by setFirstError. It stays null until one is seen
	 * and is appended to the exception messages thrown by plugin_start.
	 */
	protected String m_szErrorText;

	protected String m_szOutputHdl;

	private boolean m_bSimgenEnable;
	private String m_szSimgenLanguage;
	private String m_szQuartusLanguage;
	private String m_szSimgenFamily;
	private String m_szSimgenCommand;
	private String m_szSimgenParameter;
	private String m_szAltTop;
	private String m_szWrapperTop;
	private boolean m_bUseAltTop;
	private String m_szSimgenExt;
	/**
	 * Multiplier from the "scaling_factor" parameter that turns the count of Info lines into a
	 * progress value, e.g. 0.5 with 40 Info lines gives 20.
	 */
	private Double m_scalingFactor;
	private int m_infoLines;
	/**
	 * Static, so the value set by the last plugin_prepare is shared by every instance of this
	 * class.
	 */
	private static String SIMGEN_MODEL_DESCRIPTION;

	protected void plugin_initialize() throws Exception {
	}

	/**
	 * In debug mode the temporary directory is left in place.
	 */
	protected void cleanUpTempDir() throws Exception {
		if (!this.FLOW_MANAGER().isDebugMode()) {
			removeTclTempDir(TEMPDIR_NAME);
		}
	}

	protected void plugin_prepare() throws Exception {
		// Falls back to this plugin's own private section when the named section does not exist.
		NetlistPrivateInterface simgenPrivates = PRIVATES().getPluginPrivateSection(getStringParamValue(GUINAMESPACE_KEY, "simgen_enable"));
		if (simgenPrivates == null)
			simgenPrivates = PLUGIN_PRIVATES();
		// Backslashes become forward slashes because the name is written into the Tcl script,
		// where a backslash is an escape character, and into file paths.
		m_szWrapperTop = PLUGIN_PRIVATES().getStringValue("netlist_top",
		FLOW_MANAGER().getNetlistTop()).replace('\\', '/');
		m_szOutputHdl = PLUGIN_PRIVATES().getStringValue("hdl_type", FLOW_MANAGER().getHdlType()).replace('\\', '/');

		m_szAltTop = getStringParamValue("alt_top", m_szWrapperTop);
		m_bUseAltTop = this.getBooleanParamValue("use_alt_top", false);

		// alt_top defaults to the wrapper top, so setting use_alt_top without alt_top leaves the
		// netlist top unchanged.
		if (m_bUseAltTop)			
			m_szNetlistTop = m_szAltTop; 
		else 
			m_szNetlistTop = m_szWrapperTop;

		// The enable flag and language come from SOPC Builder first, then DSP Builder, which
		// always enables generation with the "simgenc" language, and otherwise from the user's
		// private section.
		if (FLOW_MANAGER().isUnderSOPCBuilder()) {
			m_bSimgenEnable = FLOW_MANAGER().getSOPCBuilderObject().isGenerateSimulationModel();
			m_szSimgenLanguage = FLOW_MANAGER().getSOPCBuilderObject().getHDLLanguage();
		} else if (FLOW_MANAGER().isUnderDSPBuilder()) {
			m_bSimgenEnable = true;
			m_szSimgenLanguage = "simgenc";
		} else {
			m_bSimgenEnable = simgenPrivates.getBooleanValue("enabled", false);
			m_szSimgenLanguage = simgenPrivates.getValue("language", FLOW_MANAGER().getHdlType());
		}

		m_szSimgenFamily = this.getStringParamValue("family", "stratix");
		m_szSimgenCommand = this.getStringParamValue("command", "");
		m_szSimgenParameter = this.getStringParamValue("parameter", "");

		m_infoLines = 0;
		String scalingFactor = getStringParamValue("scaling_factor", "1");
		// A non-numeric scaling_factor makes Double.valueOf throw NumberFormatException, so
		// plugin_prepare fails.
		m_scalingFactor = Double.valueOf(scalingFactor);

		// Matching ignores case. Each language maps to a Quartus simgen setting and a file
		// extension, e.g. "VHDL" gives CBX_HDL_LANGUAGE=VHDL and ".vho". Any other language cleans
		// up and throws.
		if (m_szSimgenLanguage.equalsIgnoreCase("Verilog HDL") || m_szSimgenLanguage.equalsIgnoreCase("Verilog")) {
			SIMGEN_MODEL_DESCRIPTION = "Verilog HDL IP functional simulation model.";
			m_szQuartusLanguage = "CBX_HDL_LANGUAGE=VERILOG";
			m_szSimgenExt = ".vo"; //$NON-NLS-1$
		} else if (m_szSimgenLanguage.equalsIgnoreCase("SimgenC")) {
			SIMGEN_MODEL_DESCRIPTION = "DSP Builder Model";
			m_szQuartusLanguage = "SIMGEN_C_NETLIST=ON";
			m_szSimgenExt = ".vo"; //$NON-NLS-1$
		} else if (m_szSimgenLanguage.equalsIgnoreCase("vhdl")) {
			SIMGEN_MODEL_DESCRIPTION = "VHDL IP functional simulation model.";
			m_szQuartusLanguage = "CBX_HDL_LANGUAGE=VHDL";
			m_szSimgenExt = ".vho"; //$NON-NLS-1$
		} else {
			cleanUpTempDir();
			throw new Exception("Unknown IP Function Simulation Model Language.");
		}

		if (m_bSimgenEnable) {
			// only add new file to project file list if not under dsp builder with a dsp builder directory
			if (!FLOW_MANAGER().isUnderDSPBuilder() || (FLOW_MANAGER().getDSPBuilderDir() == null)) {
				// The registered name is the netlist top plus the extension, e.g. "top" and ".vo"
				// give "top.vo".
				PLUGIN_MANAGER().addGenerateTimeFile(new StringBuffer().append(m_szNetlistTop).append(m_szSimgenExt).toString(),
				SIMGEN_MODEL_DESCRIPTION);
			}
		}
	}

	protected void plugin_start() throws Exception {
		int result = 0;

		// When generation is disabled, no files are written and no tools are run.
		if (m_bSimgenEnable == false)
			return;

		this.setProgressValue(0);
		if (FLOW_MANAGER().isDebugMode())
			System.err.println("MSG SG-1: Generating Simgen Model ");

		REPORT().printLine();
		REPORT().println("Generating " + SIMGEN_MODEL_DESCRIPTION + " ...");
		REPORT().printShortLine();
		this.setProgressText("Generating " + SIMGEN_MODEL_DESCRIPTION + " ...");

		// Create temporary work subdirectory of plugin directory...
		createTclWorkDir("simgen");

		String szLibDir = getCoreLibraryDir();
		String szProjDir = getCoreProjectDir();

		// Create the Quartus command file in the work directory...
		try {
			// Open the tcl file
			File tclFile = new File(getTclWorkDir(), "quartus_simgen.tcl");
			BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(tclFile));
			PrintWriter tcl = new PrintWriter(outFile, true);
			// Package require the project package
			tcl.println("package require ::quartus::project");
			// Open the project or create it if it does not exist...
			tcl.println(new StringBuffer().append("set project_name ").append(m_szNetlistTop).toString());
			// Tcl catch lets an existing project be reopened; only when opening fails is a new one
			// created.
			tcl.println("if [catch {project_open $project_name}] {");
			tcl.println("        project_new $project_name");
			tcl.println("}");
			// Set global assignments
			tcl.println(new StringBuffer().append("set_global_assignment -name \"FAMILY\" \"").append(m_szSimgenFamily).append("\"").toString());
			tcl.println("export_assignments");
			tcl.println(new StringBuffer().append("set_global_assignment -name \"COMPILER_SETTINGS\" \"")
			.append(m_szNetlistTop).append("\"").toString());
			tcl.println(new StringBuffer().append("set_global_assignment -name \"SIMULATOR_SETTINGS\" \"")
			.append(m_szNetlistTop).append("\"").toString());

			// Get the file list and add each file to the list
			int lastIndex = 0;
			int nextIndex = 0;
			NetlistFile file;
			// Get all the files from the file list
			NetlistFile[] files = this.MODEL().getFiles();
			if (files != null) {
				String szFileDir;
				// Process all the files
				for (int i = 0; i < files.length; i++) {
					szFileDir = ""; //$NON-NLS-1$
					file = files[i];
					// Only files whose use is 1 or 2 go into the project. Location 1 resolves
					// against the core library directory and 2 against the project directory.
					if ((file.getUse() == 2) || (file.getUse() == 1)) {
						if (file.getFileLocation() == 1) {
							szFileDir = szLibDir;
						} else if (file.getFileLocation() == 2) {
							szFileDir = szProjDir;
						} else {
							cleanUpTempDir();
							// This exception is thrown inside the try, so the catch below replaces
							// it with the "Failed to create file" message.
							throw new Exception(
							"IP Functional Simulation Model Creation Failed due to an internal error.  There was an unknown directory type specified for an IP HDL file.");
						}
						File projFile = new File(file.getName());
						addProjectFile(tcl, file.getName(), szFileDir, file.getFileType());
					}
				}
			}
			// If use_libdir is true then add a USER_LIBRARIES assignment.
			String szUseLibDir = this.getStringParamValue("use_libdir", "1");
			// use_libdir defaults to "1"; any other value leaves out the USER_LIBRARIES
			// assignment.
			if (szUseLibDir.equals("1"))
				tcl.println(new StringBuffer().append("set_global_assignment -name USER_LIBRARIES \"").append(szLibDir).append("\"").toString());
			// Add some default project properties
			tcl.println("set_global_assignment -name \"APEX20K_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"MERCURY_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"FLEX10K_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"FLEX6K_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"MAX7000_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"STRATIX_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"DEVICE\" \"AUTO\";");

			// These instance assignments target the qdr2_ctrl_inst hierarchy under the qdr2_ctrl
			// entity.
			tcl.println("set_instance_assignment -name \"AUTO_RAM_RECOGNITION\" \"OFF\" -to \"qdr2_ctrl:qdr2_ctrl_inst\"");
			tcl.println("set_instance_assignment -name \"AUTO_SHIFT_REGISTER_RECOGNITION\" \"OFF\" -to \"qdr2_ctrl:qdr2_ctrl_inst\"");
			tcl.println("set_instance_assignment -name \"IGNORE_LCELL_BUFFERS\" \"OFF\" -to \"qdr2_ctrl:qdr2_ctrl_inst\"");
			
			// Close the project
			tcl.println("project_close");
			// Buffered bytes are flushed before the writer closes the stream.
			outFile.flush();
			tcl.close();
		} catch (Exception ex) {
			cleanUpTempDir();
			throw new Exception("IP Functional Simulation Model Creation Failed.  Failed to create file: quartus_simgen.tcl.");
		}

		// Execute the tcl script to create the Quartus project file
		File workDir = new File(getTclWorkDir());
		String szQuartusRootdir = FLOW_MANAGER().getQuartusRootDir();
		try {
			// Because this plugin is the listener, the script's output reaches dataReceived, which
			// may set m_szErrorText.
			result = FLOW_MANAGER().runQuartusTcl("quartus_simgen.tcl", workDir, this);

		} catch (Exception ex) {
			// An exception from the run counts as a nonzero result, so both cases take the failure
			// path below.
			result = -1;
		}
		// If the result was not 0 then print the error and fail.
		if (result != 0) {
			System.err.println("ERROR SG-2: Simulation model project creation failed: quartus_sh -t quartus_simgen.tcl");
			System.err.println(new StringBuffer().append("Message: ").append(m_szErrorText).toString());
			cleanUpTempDir();
			throw new Exception(
			new StringBuffer().append("IP Functional Simulation Model Project Creation Failed. The following error was returned:\n").append(
			m_szErrorText).toString());
		}

		// A leading comma lets the extra parameters join the language setting inside one
		// --simgen_parameter value, e.g. "CBX_HDL_LANGUAGE=VHDL,X=1".
		if (!m_szSimgenParameter.equals("")) {
			m_szSimgenParameter = new StringBuffer().append(",").append(m_szSimgenParameter).toString();
		}
		String szQuartusMapCmd = "";

		// If you are on windows run the following code below...
		if (FlowConstants.isWindows()) {
			// set up quartus_map command
			szQuartusMapCmd = new StringBuffer().append(szQuartusRootdir).append("/bin/quartus_map ").append(m_szNetlistTop).append(
			" --simgen --simgen_parameter=\"").append(m_szQuartusLanguage).append(m_szSimgenParameter).append("\" ").append(m_szSimgenCommand).toString();

		} else {
			// Elsewhere quartus_map is run through the flow directory's fixenv wrapper
			File flowDir = new File(FLOW_MANAGER().getFlowDirectory());
			// Set up quartus_map command
			szQuartusMapCmd = new StringBuffer().append(flowDir.getCanonicalPath()).append("/fixenv.exe ").append(szQuartusRootdir).append(
			"/bin/quartus_map ").append(m_szNetlistTop).append(" --simgen --simgen_parameter=\"").append(m_szQuartusLanguage).append(m_szSimgenParameter).append(
			"\" ").append(m_szSimgenCommand).toString();

		}

		try {
			// An interrupted run becomes a UserCancelException, which is thrown without removing
			// the temporary directory.
			result = FLOW_MANAGER().runThreadedSystemCommand(szQuartusMapCmd, workDir, this, true);

		} catch (InterruptedException ex) {
			throw new UserCancelException();
		} catch (Exception ex) {
			result = -1;
		}
		if (result != 0) {
			System.err.println(new StringBuffer().append("ERROR SG-3: Simulation model map command failed: ").append(szQuartusMapCmd).toString());
			// remove temporary simgen tcl directory
			cleanUpTempDir();
			// When no error line was captured, the message carries only the exit code.
			if (m_szErrorText == null)
				throw new Exception(new StringBuffer().append("IP Functional Simulation Model Creation Failed.  Code == ").append(result).toString());
			else {
				System.err.println(new StringBuffer().append("Message: ").append(m_szErrorText).toString());
				throw new Exception(
				new StringBuffer().append("IP Functional Simulation Model Creation Failed.  The following error was returned:\n").append(
				m_szErrorText).toString());
			}
		}

		setProgressValue(100);
		REPORT().println(new StringBuffer().append(m_szNetlistTop).append(m_szSimgenExt).append(" : Simulation Model").toString());

		// Move the simgen result files to the project directory
		File simgenResult;
		File projectResult;
		String szDspBuilderDir;
		try {
			szDspBuilderDir = FLOW_MANAGER().getDSPBuilderDir();
			// The model goes to the DSP Builder directory only when running under DSP Builder with
			// that directory set. This matches plugin_prepare, which registers the file in every
			// other case.
			if (FLOW_MANAGER().isUnderDSPBuilder() && (szDspBuilderDir != null))
				projectResult = new File(szDspBuilderDir, new StringBuffer().append(m_szNetlistTop).append(m_szSimgenExt).toString());
			else
				projectResult = new File(FLOW_MANAGER().getProjectDirectory(), new StringBuffer().append(m_szNetlistTop).append(m_szSimgenExt).toString());
			// The existing target is deleted first because File.renameTo can fail when the
			// destination already exists on some platforms.
			if (projectResult.exists())
				delete(projectResult);
			simgenResult = new File(getTclWorkDir(), new StringBuffer().append(m_szNetlistTop).append(m_szSimgenExt).toString());
			// Any failure inside this block, including a failed rename, is reported with the same
			// move-failure message.
			if (!simgenResult.renameTo(projectResult))
				throw new Exception("Failed to move simulation model file.");
		} catch (Exception ex) {
			cleanUpTempDir();
			throw new Exception("IP Functional Simulation Model Creation Failed.  Failed to move simulation model file to project directory.");
		}
		// Add list of files to the simulation files list.
		if (FLOW_MANAGER().isUnderSOPCBuilder()) {
			// The path uses the __PROJECT_DIRECTORY__ placeholder rather than an absolute
			// directory.
			FLOW_MANAGER().getSOPCBuilderObject().setSimulationFiles(
			new StringBuffer().append("__PROJECT_DIRECTORY__/").append(m_szNetlistTop).append(m_szSimgenExt).toString());
		}

		// Repeats cleanUpTempDir's debug-mode check inline.
		if (FLOW_MANAGER().isDebugMode() == false)
			removeTclTempDir(TEMPDIR_NAME);
	}

	protected void plugin_uninitialize() throws Exception {
	}

	/**
	 * Keeps only the first error, so later messages never replace it.
	 */
	private void setFirstError(String errorMessage) {
		if (m_szErrorText == null)
			m_szErrorText = errorMessage;
	}

	/**
	 * Called by the flow manager with output from either tool run. Standard output is checked for
	 * a license error, the version banner and generic "Error: " lines, and also drives progress.
	 * Standard error lines only report and record errors.
	 */
	public void dataReceived(ProcessEvent pe) {
		// Process stdout
		if (pe.isStdErr() == false) {
			String szLine;
			while (pe.hasMoreTokens()) {
				szLine = pe.nextToken();
				if (szLine.startsWith("Error: Can't run Simgen -- can't find license required for running Simgen"))
					setFirstError("The current " + STATE_MACHINE().getIPType() + " license does not permit generation of simulation models.");
				else if (szLine.startsWith("Info: Processing of Quartus II Software Version")) {
					// The major and minor version follow the banner's "Version" word as
					// <major>.<minor>, e.g. "3.0 Build 245" gives 3 and 0.
					String szVersion = szLine.substring(szLine.indexOf("Version") + "Version".length()).trim();
					// Integer.parseInt throws NumberFormatException if the banner lacks digits
					// before or after the dot, and that exception leaves dataReceived.
					int majorVersion = Integer.parseInt(szVersion.substring(0, szVersion.indexOf('.')));
					int minorVersion = Integer.parseInt(szVersion.substring(szVersion.indexOf('.') + 1).split("\\D")[0]);
					// A major version below 4 is both printed to the report and recorded as the
					// error.
					if (majorVersion < 4) {
						REPORT()
						.println(
						"This "
						+ STATE_MACHINE().getIPType()
						+ " requires Quartus(R) II Software 4.0 or above to generate simulation models.  Detected Quartus II Version "
						+ String.valueOf(majorVersion) + "." + String.valueOf(minorVersion));
						setFirstError("This "
						+ STATE_MACHINE().getIPType()
						+ " requires Quartus(R) II Software 4.0 or above to generate simulation models.  Detected Quartus II Version "
						+ String.valueOf(majorVersion) + "." + String.valueOf(minorVersion));
					}
				} else if (szLine.startsWith("Error: "))
					setFirstError(szLine);

				// Error lines always reach the report. Other lines reach it only in verbose mode,
				// or else go to standard output in debug mode.
				if (szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode())
					REPORT().println(szLine);
				else if (FLOW_MANAGER().isDebugMode())
					System.out.println(szLine);

				if (szLine.startsWith("Info:"))
					m_infoLines++;
				if (FLOW_MANAGER().isDebugMode()) {
					this.setProgressText("Generating " + m_szSimgenLanguage + " Functional Simulation Model ... (" + (int) (m_infoLines * m_scalingFactor.doubleValue()) + ")");
				}
				// Progress is the Info line count times the scaling factor, truncated, e.g. 7
				// lines at 1.5 gives 10.
				this.setProgressValue((int) (m_infoLines * m_scalingFactor));

			}
		} else {
			// Process stderr
			while (pe.hasMoreTokens()) {
				String szLine = pe.nextToken();

				// In verbose mode every standard error line is passed to setFirstError, so a
				// non-error line can become the recorded error.
				if (szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode()) {
					REPORT().println(szLine);
					setFirstError(szLine);
				} else if (FLOW_MANAGER().isDebugMode())
					System.out.println(szLine);
			}
		}
	}
}
