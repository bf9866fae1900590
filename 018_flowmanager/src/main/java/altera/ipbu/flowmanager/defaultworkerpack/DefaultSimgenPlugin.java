/*
 * Builds an IP functional simulation model with Quartus. plugin_prepare chooses the top-level
 * name, whether generation is enabled and the model language, and registers the output file.
 * plugin_start then writes and runs a Tcl script that opens or creates a project from the model's
 * HDL files, runs quartus_map with --simgen, and moves the model into the project or DSP Builder
 * directory. dataReceived handles the output of both runs: it keeps the first error for exception
 * messages and turns counted Info lines into progress. plugin_start relies on the fields that
 * plugin_prepare sets, and every failure path calls cleanUpTempDir before throwing.
 */
package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.exceptions.UserCancelException;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class DefaultSimgenPlugin extends BaseRunTclPlugin implements ProcessListener {

	// INSTANCE DATA
	private static final String GUINAMESPACE_KEY = "gui_namespace";
	private static final String TEMPDIR_NAME  = "iptbsimgen";
	/**
	 * Used as the Quartus project name, as the quartus_map target and as the base name of the
	 * model file.
	 */
	protected String m_szNetlistTop;
	/**
	 * Holds the first error captured by setFirstError; it goes into the exception text when a run
	 * fails.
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
	 * Progress is the count of Info lines multiplied by this factor.
	 */
	private Double m_scalingFactor;
	private int m_infoLines;
	/**
	 * Because this field is static, all instances share it, and it holds the description set by
	 * the most recent plugin_prepare.
	 */
	private static String SIMGEN_MODEL_DESCRIPTION;

	protected void plugin_initialize() throws Exception {
	}
	
	/**
	 * Called before each exception is thrown so that a failed run leaves no work directory, except
	 * in debug mode.
	 */
	protected void cleanUpTempDir() throws Exception
	{
		if (!FLOW_MANAGER().isDebugMode()) {
			removeTclTempDir(TEMPDIR_NAME);
		}
	}

	protected void plugin_prepare() throws Exception
	{
		// The private section is named by the gui_namespace parameter, defaulting to
		// "simgen_enable", and falls back to the plugin's own privates when that section does not
		// exist.
		NetlistPrivateInterface simgenPrivates = PRIVATES().getPluginPrivateSection(getStringParamValue(GUINAMESPACE_KEY, "simgen_enable"));
		if(simgenPrivates == null) {
			simgenPrivates = PLUGIN_PRIVATES();
		}
		
		// Backslashes become forward slashes in both the top name and the HDL type.
		m_szWrapperTop = PLUGIN_PRIVATES().getStringValue("netlist_top", FLOW_MANAGER().getNetlistTop()).replace('\\', '/');
		m_szOutputHdl = PLUGIN_PRIVATES().getStringValue("hdl_type", FLOW_MANAGER().getHdlType()).replace('\\', '/');
		m_szAltTop = getStringParamValue("alt_top", m_szWrapperTop);
		m_bUseAltTop = getBooleanParamValue("use_alt_top", false );

		// alt_top defaults to the wrapper top, so use_alt_top without an alt_top parameter still
		// gives the wrapper name.
		if (m_bUseAltTop) {
			m_szNetlistTop = m_szAltTop;
		}	else {
			m_szNetlistTop = m_szWrapperTop;
		}
		
		// SOPC Builder settings take precedence, then DSP Builder, then the enabled and language
		// privates.
		if(this.FLOW_MANAGER().isUnderSOPCBuilder() )
		{
			m_bSimgenEnable = this.FLOW_MANAGER().getSOPCBuilderObject().isGenerateSimulationModel();
			m_szSimgenLanguage = this.FLOW_MANAGER().getSOPCBuilderObject().getHDLLanguage();
		}
		else if(this.FLOW_MANAGER().isUnderDSPBuilder())
		{
			m_bSimgenEnable = true;
			m_szSimgenLanguage = "simgenc";
		}
		else
		{	
			m_bSimgenEnable = simgenPrivates.getBooleanValue("enabled", false);
			m_szSimgenLanguage = simgenPrivates.getValue("language", FLOW_MANAGER().getHdlType() );
		}

		m_szSimgenFamily = getStringParamValue("family", "stratix");
		m_szSimgenCommand = getStringParamValue("command", "");
		m_szSimgenParameter = getStringParamValue("parameter", "");
		m_infoLines = 0;
		
		// Double.valueOf throws on a non-numeric value; "0.5" halves the progress contributed by
		// each Info line.
		String scalingFactor = this.getStringParamValue("scaling_factor","1");
		m_scalingFactor = Double.valueOf(scalingFactor);
		
		// Matching is case-insensitive, and each language fixes the quartus_map setting and the
		// extension. For example, "vhdl" gives CBX_HDL_LANGUAGE=VHDL and .vho, and any other
		// language cleans up and throws.
		if ( m_szSimgenLanguage.equalsIgnoreCase("Verilog HDL") ||
			   m_szSimgenLanguage.equalsIgnoreCase("Verilog") )
		{
			SIMGEN_MODEL_DESCRIPTION = "Verilog HDL IP functional simulation model.";
			m_szQuartusLanguage = "CBX_HDL_LANGUAGE=VERILOG";
			m_szSimgenExt =".vo";
		}
		else if (m_szSimgenLanguage.equalsIgnoreCase("SimgenC"))
		{
			SIMGEN_MODEL_DESCRIPTION ="DSP Builder Model";
			m_szQuartusLanguage = "SIMGEN_C_NETLIST=ON";
			m_szSimgenExt = ".vo";
		}
		else if(m_szSimgenLanguage.equalsIgnoreCase("vhdl") )
		{
			SIMGEN_MODEL_DESCRIPTION = "VHDL IP functional simulation model.";	
			m_szQuartusLanguage = "CBX_HDL_LANGUAGE=VHDL";
			m_szSimgenExt = ".vho";
		}
		else
		{
			this.cleanUpTempDir();
			throw new Exception("Unknown IP Function Simulation Model Language.");
		}
		// The file is not registered under DSP Builder when a DSP Builder directory is set, which
		// is the same condition that later moves the model into that directory.
		if( this.m_bSimgenEnable && !(this.FLOW_MANAGER().isUnderDSPBuilder() && this.FLOW_MANAGER().getDSPBuilderDir() != null))
		{
			this.PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop + m_szSimgenExt,SIMGEN_MODEL_DESCRIPTION);
		}
	}

	protected void plugin_start() throws Exception
	{
		int result = 0;

		// When generation is disabled, nothing is written or run.
		if (!m_bSimgenEnable) {
			return;
		}
		setProgressValue(0);
		if (FLOW_MANAGER().isDebugMode()) {
			System.err.println("MSG SG-1: Generating Simgen Model ");
		}
	  REPORT().printLine();
		REPORT().println( "Generating " + DefaultSimgenPlugin.SIMGEN_MODEL_DESCRIPTION + " ..." );
		REPORT().printShortLine();
		this.setProgressText("Generating " + SIMGEN_MODEL_DESCRIPTION + " ...");

		//////////////////////////////
		// build the work dir
		this.createTclWorkDir("simgen");

		String szLibDir = getCoreLibraryDir();
		String szProjDir = this.getCoreProjectDir();
		
		//////////////////////////////
		// create simgen tcl script

		try {
			File tclFile = new File(getTclWorkDir(), "quartus_simgen.tcl");
			BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(tclFile));
			PrintWriter tcl = new PrintWriter(outFile, true);

			tcl.println("package require ::quartus::project");
			tcl.println("set project_name " + m_szNetlistTop);
			// An existing project with this name is opened, and if opening fails a new project is
			// created.
			tcl.println("if [catch {project_open $project_name}] {");
			tcl.println("        project_new $project_name");
			tcl.println("}");

			tcl.println("set_global_assignment -name \"FAMILY\" \"" + m_szSimgenFamily + "\"");
			tcl.println("export_assignments");
			
			tcl.println("set_global_assignment -name \"COMPILER_SETTINGS\" \"" + m_szNetlistTop + "\"");
			tcl.println("set_global_assignment -name \"SIMULATOR_SETTINGS\" \"" + m_szNetlistTop + "\"");
						
			int lastIndex = 0;
			int nextIndex = 0;	
	
			// Only files whose use is 1 or 2 are added. Location 1 resolves against the library
			// directory and location 2 against the project directory; any other location aborts
			// the build.
			NetlistFile[] files = MODEL().getFiles();
			if(files != null) {
				for(int i=0; i<files.length; i++) {		
					String szFileDir = "";
					NetlistFile file = files[i];
				
					if(file.getUse() == 2 || file.getUse() == 1) {
				
						if(file.getFileLocation() == 1) {
							szFileDir = szLibDir;				
						}
						else if(file.getFileLocation() == 2) {
							szFileDir = szProjDir;
						}
						else {
							/*
							 * Delete the TCL temp directory and throw an exception.
							 */
							this.cleanUpTempDir();
							throw new Exception("IP Functional Simulation Model Creation Failed due to an internal error.  There was an unknown directory type specified for an IP HDL file.");
						}
						
						File tempFile = new File(file.getName());
						
						addProjectFile(tcl,file.getName(),szFileDir,file.getFileType());
					}
				}
			}
			
			// The library directory is added to USER_LIBRARIES unless use_libdir is set to
			// something other than "1".
			String szUseLibDir = getStringParamValue("use_libdir", "1");
			if(szUseLibDir.equals("1")) {			
				tcl.println("set_global_assignment -name USER_LIBRARIES \"" + szLibDir + "\"");				
			}		
	
			tcl.println("set_global_assignment -name \"APEX20K_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"MERCURY_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"FLEX10K_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"FLEX6K_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"MAX7000_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"STRATIX_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
			tcl.println("set_global_assignment -name \"DEVICE\" \"AUTO\";");
			
			tcl.println("project_close");
	
			/////////////////////////////////////
			// close out tcl script
			outFile.flush();
			tcl.close();
		} catch( Exception ex) {
			this.cleanUpTempDir();
			throw new Exception("IP Functional Simulation Model Creation Failed.  Failed to create file: quartus_simgen.tcl.");
		}

		File workDir = new File(getTclWorkDir());
		String szQuartusRootdir = FLOW_MANAGER().getQuartusRootDir();
		
		// An exception from the run is treated the same as a nonzero exit code.
		try {
			result = FLOW_MANAGER().runQuartusTcl("quartus_simgen.tcl", workDir, this);		
		} catch( Exception ex ) {
			result = -1;
		}
			
		if (result != 0) {
			System.err.println("ERROR SG-2: Simulation model project creation failed: quartus_sh -t quartus_simgen.tcl");
			System.err.println("Message: " + m_szErrorText);
			this.cleanUpTempDir();
			throw new Exception("IP Functional Simulation Model Project Creation Failed. The following error was returned:\n" + m_szErrorText);
		}
	
		///////////////////////////////////////////
		// launch map with the --simgen command
		if (!m_szSimgenParameter.equals("")) {
			m_szSimgenParameter = "," + m_szSimgenParameter;
		}
	
		String szQuartusMapCmd = "";
		// The command is quartus_map from the Quartus bin directory, followed by the top name,
		// --simgen, the quoted parameter string and any extra command text.
		if(FlowConstants.isWindows()) {
			szQuartusMapCmd = szQuartusRootdir + "/bin/quartus_map "
				+ m_szNetlistTop + " --simgen --simgen_parameter=\"" + m_szQuartusLanguage + m_szSimgenParameter + "\" " + m_szSimgenCommand;
		}
		else {				
			// Outside Windows, quartus_map is run through fixenv.exe
			File flowDir = new File(FLOW_MANAGER().getFlowDirectory());			
			szQuartusMapCmd = flowDir.getCanonicalPath() + "/fixenv.exe " + szQuartusRootdir + "/bin/quartus_map "
			+ m_szNetlistTop + " --simgen --simgen_parameter=\"" + m_szQuartusLanguage + m_szSimgenParameter + "\" " + m_szSimgenCommand;
		}
	
		try {				
			// Interruption of the map run is reported as a user cancel; other exceptions set the
			// result to -1.
			result = FLOW_MANAGER().runThreadedSystemCommand(szQuartusMapCmd, workDir, this, true);
		} catch( InterruptedException ex ) {
			throw new UserCancelException();
		} catch( Exception ex ) {
			result = -1;			
		}
		if (result != 0 ) {
			System.err.println("ERROR SG-3: Simulation model map command failed: " + szQuartusMapCmd);
			this.cleanUpTempDir();
			// With no captured error, the message carries the exit code, which is -1 when the run
			// threw an exception.
			if ( m_szErrorText == null ) {
				throw new Exception("IP Functional Simulation Model Creation Failed.  Code == " + result);
			}
			System.err.println("Message: " + m_szErrorText);
			throw new Exception("IP Functional Simulation Model Creation Failed.  The following error was returned:\n" + m_szErrorText);
		}
		
		this.setProgressValue(100);
	  REPORT().println( m_szNetlistTop + m_szSimgenExt + " : Simulation Model" );

		/////////////////////////////////////////////////////
		// Move the simulation model from the work directory to the
	  // project (or DSP Builder) directory.
		try {
			// An existing model at the destination is deleted first so that it cannot block
			// renameTo.
			String szDspBuilderDir = this.FLOW_MANAGER().getDSPBuilderDir();
			File projectResult;
			if (this.FLOW_MANAGER().isUnderDSPBuilder() && szDspBuilderDir != null) {
				projectResult = new File(szDspBuilderDir, m_szNetlistTop + m_szSimgenExt);
			} else {
				projectResult = new File(FLOW_MANAGER().getProjectDirectory(),
							m_szNetlistTop + m_szSimgenExt);
			}
			if(projectResult.exists()) {
				delete(projectResult);
			}
	    File simgenResult = new File(getTclWorkDir(), m_szNetlistTop + m_szSimgenExt);
			// A failed move raises an exception, which is handled as a failed move below.
			if (!simgenResult.renameTo(projectResult)) {
				throw new Exception("Failed to move simulation model file.");
			}
		} catch( Exception ex) {
			this.cleanUpTempDir();
			throw new Exception("IP Functional Simulation Model Creation Failed.  Failed to move simulation model file to project directory.");
		}
		
		if( this.FLOW_MANAGER().isUnderSOPCBuilder() ) {
			// SOPC Builder receives the model path under the __PROJECT_DIRECTORY__ prefix.
			this.FLOW_MANAGER().getSOPCBuilderObject().setSimulationFiles("__PROJECT_DIRECTORY__/" + m_szNetlistTop + m_szSimgenExt);
		}
		
		if (!FLOW_MANAGER().isDebugMode()) {
			removeTclTempDir(TEMPDIR_NAME);
		}
	}

	protected void plugin_uninitialize() throws Exception
	{
	}

	private void setFirstError(String errorMessage) {
		if (m_szErrorText == null) {
			m_szErrorText = errorMessage;
		}
	}

	public void dataReceived(ProcessEvent pe)
	{		
		// Standard output drives error capture, version checks and progress; standard error is
		// only reported.
		if (!pe.isStdErr()) {
			while(pe.hasMoreTokens()) {
				String szLine = pe.nextToken();
				// A missing Simgen license is recorded as a message that names the IP type instead
				// of the raw Quartus line.
				if (szLine.startsWith("Error: Can't run Simgen -- can't find license required for running Simgen")) {
					setFirstError(
						"The current "
						+ STATE_MACHINE().getIPType()
						+ " license does not permit "
						+ "generation of simulation models.");
				} else if (szLine.startsWith("Info: Processing of Quartus II Software Version")) {
					// The major and minor versions are read from fixed character positions in the
					// line and trimmed; a major version below 4 is reported and recorded as the
					// first error.
					int majorVersion = Integer.parseInt(szLine.substring(38, 40).trim());
					int minorVersion = Integer.parseInt(szLine.substring(41, 43).trim());
					if (majorVersion < 4) {
						REPORT().println("This " + STATE_MACHINE().getIPType() + " requires Quartus(R) II Software 4.0 or above to generate simulation models. "
									 + " Detected Quartus II Version " + String.valueOf(majorVersion) + "." + String.valueOf(minorVersion));
						setFirstError(
							"This "
							+ STATE_MACHINE().getIPType()
							+ " requires Quartus(R) II Software 4.0 or above to generate simulation models. "
							+ " Detected Quartus II Version " + String.valueOf(majorVersion) + "." + String.valueOf(minorVersion));
					}
				} else if (szLine.startsWith("Error: ")) {
					setFirstError(szLine);
				}					
				// Error lines, or every line in verbose mode, go to the report; otherwise lines
				// are printed only in debug mode.
				if(szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode()) {				
					REPORT().println(szLine);
				} else if(FLOW_MANAGER().isDebugMode()) {
					System.out.println(szLine);
				}
				
				// Progress grows with the number of Info lines. For example, 30 Info lines with a
				// factor of 0.5 give a progress value of 15.
				if( szLine.startsWith("Info:"))
				{
					m_infoLines++;
				}
				if( FLOW_MANAGER().isDebugMode() )
				{
					this.setProgressText("Generating " + this.m_szSimgenLanguage + " Functional Simulation Model ... (" + (int)(m_infoLines * this.m_scalingFactor) + ")" );
				}
				this.setProgressValue((int)(m_infoLines * this.m_scalingFactor));
			}
		} else {
			// On standard error, a line is reported and can become the first error when it starts
			// with "Error:" or when verbose mode is on.
			while(pe.hasMoreTokens()) {
				String szLine = pe.nextToken();
				if(szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode()) {
					REPORT().println(szLine);
					setFirstError(szLine);	
				} else if(FLOW_MANAGER().isDebugMode()) {
					System.out.println(szLine);
				}
			}
		}
	}
}
