package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * @title   Default Run Tcl Worker Plugin
 * @desc    Base plugin for workers that write and run Quartus Tcl scripts.
 */
public abstract class BaseRunTclPlugin extends BasePluginWorkerObject
{

	private String m_szWorkDir;

	/**
	 *  -  Deletes the given file or directory, including its contents.
	 */
	protected void delete(File f)
	{
		if (f.exists())
		{
			if (f.isDirectory())
			{
				// listFiles can return null for an unreadable directory, which would throw here.
				File[] list = f.listFiles();
				for (int i = 0; i < list.length; i++)
				{
					delete(list[i]);
				}
			}
			// Children are removed first because File.delete fails on a non-empty directory.
			f.delete();
		}
	}

	/**
	 * Adds a *.v, *.vhd, etc. file to the project.  <BR>
	 * file  type:  1 = vhdl, 2 = verilog, 3 = ahdl
	 */
	protected void addProjectFile(PrintWriter tcl, String szFileName, String szDir, int nType)
	{
		// Any type other than 1, 2 or 3 writes nothing. A null szDir gives a bare file name.
		if (nType == 1)
		{
			tcl.println("set_global_assignment -name \"VHDL_FILE\" " + "\"" + ((szDir != null) ? (szDir + "/") : "") + szFileName + "\";");
		}
		else if (nType == 2)
		{
			tcl.println("set_global_assignment -name \"VERILOG_FILE\" " + "\"" + ((szDir != null) ? (szDir + "/") : "") + szFileName + "\";");
		}
		else if (nType == 3)
		{
			tcl.println("set_global_assignment -name \"AHDL_FILE\" " + "\"" + ((szDir != null) ? (szDir + "/") : "") + szFileName + "\";");
		}
	}

	/**
	 * Helper function to get directory to the Quartus project.
	 */
	protected String getCoreProjectDir()
	{
		File projectDir = new File(FLOW_MANAGER().getProjectDirectory());
		try
		{
			// Backslashes become forward slashes so the path can be used in Tcl strings. If
			// canonicalisation fails, an empty string is returned instead.
			return projectDir.getCanonicalPath().replace('\\', '/');
		}
		catch (IOException ex)
		{
			System.err.println("MSG BRT-1: Could not set project directory path");
			return "";
		}
	}

	/**
	 * Helper function to get the core output directory. Output directory
	 * contains the output files from the user selection of the wizard
	 * pages. 
	 * 
	 */
	protected String getCoreOutputDir()
	{
		File outputDir = new File(FLOW_MANAGER().getOutputDirectory());
		try
		{
			return outputDir.getCanonicalPath().replace('\\', '/');
		}
		catch (IOException ex)
		{
			System.err.println("MSG BRT-1: Could not set output directory path");
			return "";
		}

	}

	/**
	 * Helper function to get the core library directory.  Fails if no
	 * library directory is defined or it does not exist.
	 */
	protected String getCoreLibraryDir() throws Exception
	{
		boolean bLibDirExists = false;

		File libDir;
		try
		{
			libDir = new File(FLOW_MANAGER().getLibDirectory());
		}
		catch (NullPointerException ex)
		{
			// A missing library directory setting shows up as a NullPointerException from File,
			// which is turned into a user message.
			throw new Exception("No Quartus user library directory defined for this megafunction.");
		}
		try
		{
			bLibDirExists = libDir.isDirectory();
		}
		catch (SecurityException ex)
		{
			throw new Exception("The megafunction\'s library directory, " + libDir.getCanonicalPath() + ", cannot be read.");
		}
		if (!bLibDirExists)
		{
			throw new Exception("The megafunction\'s library directory, " + libDir.getCanonicalPath() + ", does not exist.");
		}

		try
		{
			return libDir.getCanonicalPath().replace('\\', '/');
		}
		catch (IOException ex)
		{
			System.err.println("MSG BRT-2: Could not set library directory path");
			return "";
		}

	}

	/**
	 * Attempt to create the  Tcl work area in the
	 * Quartus project directory under the name 'dirName'.  Design files and
	 * temporary files should be written to this directory.
	 * 
	 * @param dirName directory to create name
	 */
	protected void createTclWorkDir(String dirName) throws IOException
	{
		String projectDir = FLOW_MANAGER().getProjectDirectory();

		File tDir = new File(projectDir, dirName);
		// Any existing work directory is wiped, so earlier contents never carry over. The .tempdir
		// subdirectory is created inside the new one.
		if (tDir.exists())
		{
			delete(tDir);
		}
		tDir.mkdir();
		File tempDir = new File(tDir, ".tempdir");
		tempDir.mkdir();
		// getTclWorkDir returns null until this has run.
		m_szWorkDir = tDir.getPath().replace('\\', '/');
	}

	/**
	 * Attempt to remove the "Tcl work area" in the
	 * Quartus project directory under the name 'dirName'.
	 * 
	 * @param dirName
	 */
	protected void removeTclTempDir(String dirName) throws IOException
	{
		String projectDir = FLOW_MANAGER().getProjectDirectory();

		File tDir = new File(projectDir, dirName);
		if (tDir.exists())
		{
			delete(tDir);
		}

	}

	/**
	 * ----  Get the Project Name
	 */
	protected String getProjectName()
	{
		String szProjectName;
		if (FLOW_MANAGER().isUnderSOPCBuilder())
		{
			NetlistPrivateInterface privates = PRIVATES();
			szProjectName = privates.getValue("projectname", "");
			// Under SOPC Builder, an empty top-level project name falls back to the "project"
			// private section. If that section is missing, the result is "".
			if (szProjectName.equals(""))
			{
				privates = PRIVATES().getPluginPrivateSection("project");
				if (privates == null)
					return "";
				szProjectName = privates.getValue("projectname", "");
			}
		}
		else
		{
			szProjectName = PRIVATES().getValue("projectname", "");
		}
		return szProjectName;
	}

	/**
	 *  ---  Getter for the Project Path
	 */
	protected String getProjectPath()
	{
		if (FLOW_MANAGER().isUnderSOPCBuilder())
			return FLOW_MANAGER().getOutputDirectory();
		else
			return PRIVATES().getValue("projectpath", "");
	}

	/**
	 *   Getter for the TCL Work Directory
	 */
	protected String getTclWorkDir()
	{
		return m_szWorkDir;
	}

	/**
	 *  ---  Empty constructor
	 */
	protected BaseRunTclPlugin()
	{}
}
