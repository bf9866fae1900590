/*
 * Reads the DEVICE and FAMILY global assignments of a Quartus project by writing a Tcl script into
 * a temporary work directory, running it through the flow manager and parsing its output. The
 * script prints each setting as a tagged line, and dataReceived, passed as the listener, stores
 * each tagged line as a plugin private and keeps the first error line. After the run,
 * plugin_initialize copies those privates into the core model, and outside Windows it also adds
 * two entries from the user's Quartus ini file.
 */
package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.exceptions.ProcessExecException;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultQuartusProjectDataPlugin extends BaseRunTclPlugin implements ProcessListener {
	
	private static Pattern privateExpr = Pattern.compile("@iptb-([^@]*)@-(.*)");
	
	private static final String TEMPDIR_NAME  = "iptbqprojdata";	

	/**
	 * Holds the first "Error: " line seen in the script output and is printed only when the script
	 * returns nonzero.
	 */
	protected String m_szErrorText;

	protected void getGlobalSetting(PrintWriter tcl, String setting) {
		tcl.println("puts \"@iptb-" + setting + "@-[get_global_assignment -name \"" + setting + "\"]\"");
	}
	
	/**
	 * The ini file is loaded as a Java Properties file from .altera.quartus/quartus2.ini in the
	 * user's home directory.
	 */
	protected void readIniFile() throws Exception {
		// The ini file is not read on Windows
		if (FlowConstants.isWindows()) {
			return;
		}

		try {
			File alteraDir = new File(System.getProperty("user.home"), ".altera.quartus");
			File quartusIniFile = new File(alteraDir, "quartus2.ini");
			FileInputStream iniStream = new FileInputStream(quartusIniFile);
			Properties quartusSettings = new Properties();
			quartusSettings.load(iniStream);
			addPropertyAsPrivate(quartusSettings, "WEB_BROWSER");
			addPropertyAsPrivate(quartusSettings, "LICENSE_FILE");
		} catch(Exception e) {
			// A missing or unreadable ini file is ignored
		}
	}
	
	/**
	 * The private is added even when the property is absent, carrying a null value; the QPD-7
	 * message appears only when a value exists.
	 */
	protected void addPropertyAsPrivate(Properties propertyList, String propertyName) {
		System.err.println("MSG QPD-6: Adding property " + propertyName);

		String propertyValue = propertyList.getProperty(propertyName);	
		if( propertyValue != null) {
			System.err.println("MSG QPD-7: Setting " + propertyName + " to " + propertyValue);
		}

		((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistPrivate(propertyName, propertyValue));
	}
	
	protected void plugin_prepare() throws Exception {
	}	

	/**
	 * A missing project name or path logs a message and returns without an exception, so no
	 * settings are read.
	 */
	protected void plugin_initialize() throws Exception {
		int result = 0;
	
		String szProjName = getProjectName();
		String szProjPath = getProjectPath();
		
		if (FLOW_MANAGER().isDebugMode()) {
			System.err.println("MSG QPD-1: Reading Quartus Project Settings");
		}
		
		if(szProjName == null || szProjName.equals("")) {
			System.err.println("MSG QPD-2: No project name defined, Cannot Read Project Settings");
			return;
		}
	
		if(szProjPath == null || szProjPath.equals("")) {
			System.err.println("MSG QPD-3: No project path defined, Cannot Read Project Settings");
			return;
		}	
		
		//////////////////////////////
		// build the work dir
		createTclWorkDir(TEMPDIR_NAME);
		
		String szLibDir = getCoreLibraryDir();
		String szProjDir = getCoreProjectDir();
		
		//////////////////////////////
		// create settings tcl script
		File tclFile = new File(getTclWorkDir(), "quartus_settings.tcl");
		BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(tclFile));
		PrintWriter tcl = new PrintWriter(outFile, true);
	
		// Each backslash is doubled so that Tcl does not read it as an escape inside the quoted
		// path; for example, C:\proj becomes C:\\proj.
		tcl.println("cd \"" + szProjPath.replaceAll("\\\\", "\\\\\\\\") + "\"");
		// Only the first revision reported for the project is opened.
		tcl.println("set revision [lindex [get_project_revisions \"" + szProjName + "\"] 0]");
		tcl.println("project_open \"" + szProjName + "\" -revision \"$revision\"");
				
		getGlobalSetting(tcl, "DEVICE");
		getGlobalSetting(tcl, "FAMILY");	
	
		tcl.println("project_close");
	
		/////////////////////////////////////
		// close out tcl script
		outFile.flush();
		// The script must be fully written and closed before runQuartusTcl executes it.
		tcl.close();
		
		setProgressValue(10);
	
		File workDir = new File(getTclWorkDir());
		FLOW_MANAGER().getQuartusRootDir();
		// Script output reaches dataReceived, which fills the FAMILY and DEVICE privates read by
		// the loop below.
		result = FLOW_MANAGER().runQuartusTcl("quartus_settings.tcl", workDir, this);
		
		if (result != 0) {
			System.err.println("ERROR QPD-4: Failed to get Quartus settings: quartus_sh -t quartus_settings.tcl");
			System.err.println("Message: " + m_szErrorText);
			throw new ProcessExecException("Failed to get Quartus project settings.\n");
		}
		
		// the core's model takes the project's family, then its device, where it has privates of these names
		String[] settings = {"FAMILY", "DEVICE"};
		for (int i = 0; i < settings.length; i++) {
			try {
				((WriteablePropertyInterface) MODEL().getPrivate(settings[i])).setValue(PLUGIN_PRIVATES().getValue(settings[i]));
			} catch (Exception e) {
				// no such private in the model, or a value it refuses
			}
		}
		setProgressValue(80);				

		readIniFile();		

		// In debug mode the work directory and script are left in place.
		if (!FLOW_MANAGER().isDebugMode()) {
			removeTclTempDir(TEMPDIR_NAME);
		}
	}
	
	protected void plugin_start() throws Exception {

	}
	
	protected void plugin_uninitialize() throws Exception {
	}
	
	/**
	 * Only the first error is kept, so later errors never replace it.
	 */
	private void setFirstError(String errorMessage) {
		if (m_szErrorText == null) {
			m_szErrorText = errorMessage;
		}
	}

	public void dataReceived(ProcessEvent pe) {	
		while(pe.hasMoreTokens()) {
			String szLine = pe.nextToken();
			// A trailing space is required to record the error, but any line starting "Error:" is
			// echoed.
			if (szLine.startsWith("Error: ")) {
				setFirstError(szLine);
			}
			if (szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode()) {
				System.out.println(szLine);
			}
			Matcher m = privateExpr.matcher(szLine);
			if (m.matches()) {
				String privatename = m.group(1);
				String privatevalue = m.group(2);
				((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistPrivate(privatename, privatevalue));
				System.out.println("MGS QPD-5 Found Quartus Project Setting " + privatename + " = " + privatevalue);
			}
		}
	}
}
