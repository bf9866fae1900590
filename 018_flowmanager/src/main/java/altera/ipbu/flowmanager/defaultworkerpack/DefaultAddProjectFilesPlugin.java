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
 * @title	Default Add HDL Files to QPF dependent Plugin
 * @desc	Default Plugin for the addition of HDL files to a QPF
 */
public class DefaultAddProjectFilesPlugin extends BaseRunTclPlugin implements ProcessListener
{

	private static final String TEMPDIR_NAME = "iptbaddfiles";

	/**
	 *  - Any error associated with this process.
	 */
	protected String m_szErrorText;

	/**
	 *  -  Name of our Tcl script file.
	 */
	protected String m_szTclScriptFile;

	/**
	 * 
	 *  - Default Constructor.
	 */
	public DefaultAddProjectFilesPlugin()
	{
		super();
	}

	/**
	 * initialize plugin.
	 * 
	 * @see altera.ipbu.flowbase.plugin.PluginInterface#plugin_initialize
	 */
	protected void plugin_initialize() throws Exception
	{}

	/**
	 * Prepare plugin.
	 * 
 	 * @see altera.ipbu.flowbase.plugin.BasePluginWorkerObject#plugin_prepare()
	 */
	protected void plugin_prepare() throws Exception
	{}

	/**
	 * Add the generated HDL files and the library directory to the Quartus project.
	 * 
 	 * @see altera.ipbu.flowbase.plugin.BasePluginWorkerObject#plugin_start()
	 */
	protected void plugin_start() throws Exception
	{
		int result = 0;

		//  Need to get Project Name, project location, and the file listing
		//  Write out to a script
		String szProjName = getProjectName();
		String szProjPath = getProjectPath();
		setProgressValue(0);

		if (FLOW_MANAGER().isDebugMode())
		{
			System.err.println("MSG APF-1: Adding Project Files");
		}

		if (!FLOW_MANAGER().isUnderDSPBuilder())
		{
			// The literal "null" is rejected as well as empty or null values. DSP Builder runs
			// skip these checks because no project is opened.
			if (szProjName == null || szProjName.equals("") || szProjName.equals("null"))
			{
				System.err.println("MSG APF-2: No project name defined, files not added to Quartus project.");
				return ;
			}
			if (szProjPath == null || szProjPath.equals("") || szProjPath.equals("null"))
			{
				System.err.println("MSG APF-3: No project path defined, files not added to Quartus project.");
				return ;
			}
		}

		//  Set the status
		REPORT().printLine();
		REPORT().println("Adding Design Files to Quartus project ...");
		setProgressText("Adding Design Files to Quartus project ...");
		REPORT().printShortLine();

		// Create the temporary work directory to work in.
		createTclWorkDir(TEMPDIR_NAME);

		// get a few directories values
		String szLibDir = getCoreLibraryDir();
		String szOutDir = getCoreOutputDir();

		// Open the Tcl file for writing.
		BufferedOutputStream outFile = null;
		PrintWriter tcl = null;
		// The script name comes from the netlist top; for example, top "fir" gives "fir_add.tcl".
		m_szTclScriptFile = FLOW_MANAGER().getNetlistTop() + "_add.tcl";

		try
		{
			File f = new File(getTclWorkDir(), m_szTclScriptFile);
			outFile = new BufferedOutputStream(new FileOutputStream(f));
			tcl = new PrintWriter(outFile, true);
		}
		catch (FileNotFoundException ex)
		{
			System.err.println("MSG APF-4: Couldn\'t create Tcl file (" + m_szTclScriptFile + "), files not added to Quartus project.");
			if (!FLOW_MANAGER().isDebugMode())
			{
				removeTclTempDir(TEMPDIR_NAME);
			}
			return ;
		}

		//  Generate the commands to add the file.
		if (!FLOW_MANAGER().isUnderDSPBuilder())
		{

			//  Quick Force to the directory
			tcl.println("cd \"" + szProjPath.replaceAll("\\\\", "\\\\\\\\") + "\"");

			// obtain the current or default revision and open the project
			tcl.println("set revision [lindex [get_project_revisions \"" + szProjName + "\"] 0]");

			tcl.println("project_open \"" + szProjName + "\" -revision \"$revision\"");

		}

		//  Cycle through the file list and add all apropriate files
		NetlistFile[] aArray = MODEL().getFiles();
		if (aArray != null)
		{
			for (int i = 0; i < aArray.length; i++)
			{
				NetlistFile f = aArray[i];
				// Only files with use 1 or 3 are added. One file with an unknown location aborts
				// the whole script, and nothing is added.
				if (f.getUse() == 3 || f.getUse() == 1)
				{
					String szFileDir;
					if (f.getFileLocation() == 1)
						// from user's library directory
					{
						szFileDir = szLibDir;
					}
					else if (f.getFileLocation() == 2)
						// from the output directory
					{
						szFileDir = szOutDir;
					}
					else
					{
						System.err.println("MSG APF-5: Unknown file type, files not added to Quartus project.");
						if (!FLOW_MANAGER().isDebugMode())
						{
							removeTclTempDir(TEMPDIR_NAME);
						}
						return ;
					}
					addProjectFile(tcl, f.getName(), szFileDir, f.getFileType());
				}
			}
		}

		// Now add the parameterized library directory to the project.
		String szUseLibDir = getStringParamValue("use_libdir", "1");
		if (szUseLibDir.equals("1"))
		{
			StringBuffer szLibDirRe = new StringBuffer(szLibDir);
			// The search starts at -5 so that the first indexOf begins at 0. After each '/' is
			// replaced by the 5-character "[\\/]", the next search skips past it. For example,
			// "c:/lib" becomes "c:[\\/]lib".
			int i = -5;
			while ((i = szLibDirRe.toString().indexOf('/', i + 5)) != -1)
			{
				szLibDirRe.replace(i, i + 1, "[\\\\/]");
			}

			tcl.print("regsub ");
			// Windows paths are compared case-insensitively, so the existing-entry match ignores
			// case there.
			if (FlowConstants.isWindows())
			{
				tcl.print("-nocase ");
			}
			// Any existing copy of the library directory is removed from USER_LIBRARIES, and the
			// directory is then put at the front. This keeps a single entry after repeated runs.
			tcl.println("{" + szLibDirRe + "(;|)} [get_global_assignment -name \"USER_LIBRARIES\"] \"\" libraries");

			// Append lib directory to front.
			tcl.println("set_global_assignment -name USER_LIBRARIES \"" + szLibDir + ";$libraries\"");
		}

		if (!FLOW_MANAGER().isUnderDSPBuilder())
		{
			tcl.println("project_close");
		}
		outFile.flush();
		tcl.close();

		//  Run the Tcl script if not DSPBuilder
		if (FLOW_MANAGER().isUnderDSPBuilder())
		{

			setProgressValue(80);

			// move script file to DSP Builder directory
			File scriptFile = new File(getTclWorkDir(), m_szTclScriptFile);
			String simDir = FLOW_MANAGER().getDSPBuilderDir();

			if (simDir != null)
			{
				System.err.println("MSG APF-2: Copying Tcl script to DSP Builder temp directory.");
				File target = new File(simDir, m_szTclScriptFile);
				try
				{
					if (target.exists())
					{
						delete(target);
					}
					// Under DSP Builder the script is only moved, not run.
					if (!scriptFile.renameTo(target))
						throw new Exception("Could not move tcl script to DSP Builder script directory.");
				}
				catch (Exception ex)
				{
					throw new Exception("Could not move tcl script to DSP Builder script directory.");
				}
			}
			else
			{
				System.err.println("MSG APF-3: Skipping copy, DSP Builder temp directory is not defined.");
			}
		}
		else
		{
			setProgressValue(30);

			//  Run the script file, examine for errors - report and exit
			File f = new File(getTclWorkDir());
			FLOW_MANAGER().getQuartusRootDir();

			try
			{
				result = FLOW_MANAGER().runQuartusTcl(m_szTclScriptFile, f, this);
			}
			catch (Exception ex)
			{
				// An exception while running counts as a failure, just like a nonzero exit code.
				result = -1;
			}

			if (result != 0)
			{
				System.err.println("ERROR APF-6: Failed to add IP HDL files: quartus_sh -t " + m_szTclScriptFile);
				System.err.println("Message: " + m_szErrorText);
				if (!FLOW_MANAGER().isDebugMode())
				{
					removeTclTempDir(TEMPDIR_NAME);
				}
				return ;
			}
		}
		setProgressValue(100);
		// In debug mode the work directory is kept so the script can be inspected.
		if (!FLOW_MANAGER().isDebugMode())
		{
			removeTclTempDir(TEMPDIR_NAME);
		}
	}

	/**
	 * Uninitialize plugin.
	 * 
 	 * @see altera.ipbu.flowbase.plugin.BasePluginWorkerObject#plugin_uninitialize()
	 */
	protected void plugin_uninitialize() throws Exception
	{}

	/**  
	 * ----  Records the error text unless one is already recorded
	 */
	private void setFirstError(String szErrorText)
	{
		// Only the first error is kept, because later errors often follow from the first one.
		if (m_szErrorText == null)
		{
			m_szErrorText = szErrorText;
		}
	}

	/**
	 * Handle output from the Tcl process: report lines, remember the first
	 * error and advance the progress bar.
	 * 
	 * @see altera.ipbu.flowbase.flowmanager.events.ProcessListener#dataReceived(altera.ipbu.flowbase.flowmanager.events.ProcessEvent)
	 */
	public void dataReceived(ProcessEvent pe)
	{
		String szLine;
		if (!pe.isStdErr())
		{
			while (pe.hasMoreTokens())
			{
				szLine = pe.nextToken();
				if (szLine.startsWith("Error: "))
				{
					setFirstError(szLine);
				}
				// Errors are always reported. Other lines go to the report only in verbose mode.
				if (szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode())
				{
					REPORT().println(szLine);
				}
				else if (FLOW_MANAGER().isDebugMode())
				{
					System.out.println(szLine);
				}

				//  Advance the progress bar on each info line
				if (szLine.startsWith("Info:"))
				{
					// Each Info line adds 2 to the progress bar, starting from 30.
					setProgressValue(PLUGIN_MANAGER().getProgressBar().getValue() + 2);
				}
			}
		}
		else
		{
			while (pe.hasMoreTokens())
			{
				szLine = pe.nextToken();
				// On stderr, verbose mode also records non-error lines as the first error.
				if (szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode())
				{
					REPORT().println(szLine);
					setFirstError(szLine);
				}
				else if (FLOW_MANAGER().isDebugMode())
				{
					System.out.println(szLine);
				}
			}
		}
	}
}
