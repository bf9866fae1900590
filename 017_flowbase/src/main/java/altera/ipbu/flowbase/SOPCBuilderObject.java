package altera.ipbu.flowbase;

import altera.ipbu.flowbase.flowmanager.UserDataInterface;

import java.io.File;
import java.util.Vector;

/**
 * Class:  SOPCBuilderObject
 * Purpose: provides access to SOPC Builder specific services (scripting)
 *   - if quartus scripts need tighter integration with SOPC Builder
 *     we can provide specific access services in this class
 *
 *
 *
 *
 */
public class SOPCBuilderObject
{

  //
  // Class Data
  //
  // Class static data
  public static String WIZARD_SCRIPT_ARGUMENTS = "WIZARD_SCRIPT_ARGUMENTS";
  /**
   * Keys are matched as "-" plus the key, so renaming one changes the accepted command line
   * syntax.
   */
  public static final String CMD_ADD_KEY = "add";
  public static final String CMD_EDIT_KEY = "edit";
  public static final String CMD_GENERATE_KEY = "generate";
  public static final String CMD_SOPCDIRECTORY_KEY = "sopc_directory";
  public static final String CMD_SYSTEMDIRECTORY_KEY = "system_directory";
  public static final String CMD_SYSTEMNAME_KEY = "system_name";
  public static final String CMD_TARGETMODULENAME_KEY = "target_module_name";
  public static final String CMD_SOPCLIBPATH_KEY = "sopc_lib_path";
  public static final String CMD_SOPCPERL_KEY = "sopc_perl";
  public static final String CMD_PROJECTNAME_KEY = "projectname";
  public static final String CMD_SOFTWAREONLY_KEY = "software_only";
  public static final String CMD_MODULELIBDIR_KEY = "module_lib_dir";
  public static final String CMD_QUARTUSDIR_KEY = "sopc_quartus_dir";
  /**
   * Nothing in this class reads or replaces this macro.
   */
  public static final String PROJECT_DIR_MACRO = "__PROJECT_DIRECTORY__";
  // Class member data
  private String m_sopcDirectory = null;
  /**
   * The value fields stay null unless the matching "-key" argument is given.
   */
  private String m_systemDirectory = null;
  private String m_systemName = null;
  private String m_targetModuleName = null;
  private String m_sopcLibPath = null;
  private String m_sopcPerl = null;
  private String m_projectName = null;
  /**
   * Derived once in the constructor from the system directory and system name. For directory
   * "proj" and name "cpu" it is "proj/cpu.ptf" on Unix. If no system name was passed it becomes
   * "null.ptf"; if no directory was passed it is just the file name.
   */
  private String m_systemPtf = null;
  private String m_moduleComponentDir = null;

  private String m_quartusDir = null;
  private boolean m_bAdd = false;
  private boolean m_bEdit = false;
  private boolean m_bGenerate = false;
  /**
   * No command line key sets this flag or the rename flag, so both stay false.
   */
  private boolean m_bDelete = false;
  private boolean m_bRename = false;
  // if set, the generation is of type "software info only" and no
  // need to store module contents
  private boolean m_bSoftwareOnly = false;
  // Access shared objects
	private SharedObjectsInterface OBJBASE;



  //
  // Public Methods
  //

  /**
   * Constructor
   *
   * @param cmdLine command line arguments to initialize
   *          access to SOPCBuilder
   * @param system SharedObject for system access
   */
  public SOPCBuilderObject(Vector cmdLine, SharedObjectsInterface system)
  {
    // Initialize access to system
    OBJBASE = system;

    // Evaluate passed in SOPCBuilder params
    for(int i = 0; i < cmdLine.size(); i++)
    {
      // Each entry must be a String; any other element type throws ClassCastException. Checks run
      // in the order shown and the first match wins, so a key that is a prefix of a later key
      // would swallow it.
      String cmdString = ((String)cmdLine.get(i));
	    // Mode flags match only the exact form "-key:1"; "-add:0", "-add" or "-add:true" leave the
	    // flag false.
	    if (cmdString.equals("-" + CMD_ADD_KEY + ":1"))
	      m_bAdd = true;
	    else if (cmdString.equals("-" + CMD_EDIT_KEY + ":1"))
	      m_bEdit = true;
	    else if (cmdString.equals("-" + CMD_GENERATE_KEY + ":1"))
	      m_bGenerate = true;
	    else if (cmdString.equals("-" + CMD_SOFTWAREONLY_KEY + ":1"))
	      m_bSoftwareOnly = true;
      else if (cmdString.startsWith("-" + CMD_SYSTEMDIRECTORY_KEY))
        m_systemDirectory = cmdString.substring(CMD_SYSTEMDIRECTORY_KEY.length() + 2);
      else if (cmdString.startsWith("-" + CMD_SOPCDIRECTORY_KEY))
        m_sopcDirectory = cmdString.substring(CMD_SOPCDIRECTORY_KEY.length() + 2);
      else if (cmdString.startsWith("-" + CMD_SYSTEMNAME_KEY))
        m_systemName = cmdString.substring(CMD_SYSTEMNAME_KEY.length() + 2);
      else if (cmdString.startsWith("-" + CMD_PROJECTNAME_KEY))
        m_projectName = cmdString.substring(CMD_PROJECTNAME_KEY.length() + 2);
      else if (cmdString.startsWith("-" + CMD_TARGETMODULENAME_KEY))
        m_targetModuleName = cmdString.substring(CMD_TARGETMODULENAME_KEY.length() + 2);
      else if (cmdString.startsWith("-" + CMD_SOPCLIBPATH_KEY))
	      m_sopcLibPath = cmdString.substring(CMD_SOPCLIBPATH_KEY.length() + 2);
      else if (cmdString.startsWith("-" + CMD_SOPCPERL_KEY))
	      m_sopcPerl = cmdString.substring(CMD_SOPCPERL_KEY.length() + 2);
      else if (cmdString.startsWith("-" + CMD_QUARTUSDIR_KEY))
	      m_quartusDir = cmdString.substring(CMD_QUARTUSDIR_KEY.length() + 2);
      else if (cmdString.startsWith("-" + CMD_MODULELIBDIR_KEY))
	      m_moduleComponentDir = cmdString.substring(CMD_MODULELIBDIR_KEY.length() + 2);
    }

    // set some values from the cmdline arguments

    m_systemPtf = (new File(m_systemDirectory,m_systemName + ".ptf")).getPath();
  }

  /**
   * getSOPCDirectory
   *
   * @return SOPC Directory
   */
  public String getSOPCDirectory()
  {
    return m_sopcDirectory;
  }


  /**
   * getSystemDirectory
   *
   * @return System Directory
   */
  public String getSystemDirectory()
  {
    return m_systemDirectory;
  }


  /**
   * getSystemName
   *
   * @return System Name
   */
  public String getSystemName()
  {
    return m_systemName;
  }


  /**
   * getSystemPtf
   *
   * @return System Ptf
   */
  public String getSystemPtf()
  {
    return m_systemPtf;
  }


  /**
   * getProjectName
   *
   * @return Project Name
   */
  public String getProjectName()
  {
    return m_projectName;
  }


  /**
   * getTargetModuleName
   *
   * @return Target Module Name
   */
  public String getTargetModuleName()
  {
    return m_targetModuleName;
  }

    /**
   * getSOPCPerl
   *
   * @return sopc perl
   */
  public String getSOPCPerl()
  {
    return m_sopcPerl;
  }

    /**
   * getSOPCLibPath
   *
   * @return sopc lib path
   */
  public String getSOPCLibPath()
  {
    return m_sopcLibPath;
  }

  /**
   * isAdd
   *
   * @return boolean - true if wizard in "Add" mode
   */
  public boolean isAdd()
  {
    return m_bAdd;
  }


  /**
   * isEdit
   *
   * @return boolean - true if wizard in "Edit" mode
   */
  public boolean isEdit()
  {
    return m_bEdit;
  }


  /**
   * isGenerate
   *
   * @return boolean - true if wizard in "Generate" mode
   */
  public boolean isGenerate()
  {
    return m_bGenerate;
  }

  /**
   * gets the System.ptf contents held by the flow manager's state machine
   * @return the System.ptf data
   */
  public UserDataInterface getSystemPtfUDI()
  {
    // The lookup runs again on every call, so it reflects whatever System.ptf the state machine
    // holds now. The flow manager and the state machine must not be null.
    return OBJBASE.getFlowManager().getStateMachine().getSOPCBuilderSystemPtf();
  }

  /**
   * gets the HDL Language type out of the System.ptf file
   * @return hdl language type (eg. VERILOG or VHDL)
   */
  public String getHDLLanguage()
  {
    // Returns null when no System.ptf is loaded, so callers must handle null here and in the other
    // readers.
    if (getSystemPtfUDI() != null)
    {
      // The path is "SYSTEM <system name>/WIZARD_SCRIPT_ARGUMENTS/hdl_language"; a missing system
      // name puts "null" into the path.
      return getSystemPtfUDI().get_data_by_path("SYSTEM " + getSystemName() + "/" + WIZARD_SCRIPT_ARGUMENTS + "/hdl_language");
    }
    return null;
    }
  /**
   * gets the device family
   * @return device family
   */
  public String getDeviceFamily()
  {
    if (getSystemPtfUDI() != null)
    {
      return getSystemPtfUDI().get_data_by_path("SYSTEM " + getSystemName() + "/" + WIZARD_SCRIPT_ARGUMENTS + "/device_family");
    }
    return null;
    }
  /**
   * gets the clock frequency
   * @return clock frequency
   */
  public String getClockFrequency()
  {
    if (getSystemPtfUDI() != null)
    {
      return getSystemPtfUDI().get_data_by_path("SYSTEM " + getSystemName() + "/" + WIZARD_SCRIPT_ARGUMENTS + "/clock_frequency");
    }
    return null;
    }

  /**
   * Determine if the wizard is generating SDK related files
   * options selected
   *
   * @return boolean - true if SDK outputs need to be created
   */
  public boolean isGenerateSDK()
  {
    // Defaults to false both when no System.ptf is loaded and, through the default passed to
    // getBoolean, when the entry is missing.
    boolean bResult = false;
    // check the system.ptf for "SYSTEM <name> / WIZARD_SCRIPT_ARGUMENTS / generate_sdk"
    if (getSystemPtfUDI()!= null)
      bResult = StaticValues.getBoolean(getSystemPtfUDI().get_data_by_path("SYSTEM " + getSystemName() + "/" + WIZARD_SCRIPT_ARGUMENTS + "/generate_sdk"),false);
    return bResult;
  }

    /**
   * Determine if the wizard is generating Simulation Model related files
   * options selected
   *
   * @return boolean - true if Simulation Model output needs to be created
   */
  public boolean isGenerateSimulationModel()
  {
    // Same defaults as isGenerateSDK, read from the do_build_sim entry.
    boolean bResult = false;
    // check the system.ptf for "SYSTEM <name> / WIZARD_SCRIPT_ARGUMENTS / do_build_sim"
    if (getSystemPtfUDI()!= null)
      bResult = StaticValues.getBoolean(getSystemPtfUDI().get_data_by_path("SYSTEM " + getSystemName() + "/" + WIZARD_SCRIPT_ARGUMENTS + "/do_build_sim"),false);
    return bResult;
  }

  /**
   * Return the target module contents from the System.ptf
   *
   * @return - the interface to the UserDataInterface for the target module
   */
  public UserDataInterface getTargetModuleUDI()
  {
    if (getSystemPtfUDI() != null)
    {
      // The section path is "SYSTEM <system name>/MODULE <target module name>", which needs both
      // names from the command line.
      return getSystemPtfUDI().get_section_by_path("SYSTEM " + getSystemName() + "/MODULE " +getTargetModuleName());
    }
    return null;
  }


  /**
   * Return the WIZARD_SCRIPT_ARGUMENTS section of the target module
   *
   * @return - the interface to the UserDataInterface for the target module's
   *   WIZARD_SCRIPT_ARGUMENTS
   */
  public UserDataInterface getTargetModuleWSAUDI()
  {
    if (getTargetModuleUDI()!=null)
    {
      // Reads WIZARD_SCRIPT_ARGUMENTS under the target module, not the system level section the
      // other readers use.
      return getTargetModuleUDI().get_section_by_path(WIZARD_SCRIPT_ARGUMENTS);
    }
    return null;
  }

  /**
   * set synthesis only files - these are files that are not part of the
   * simulation model
   * @param szFiles - string of synthesis only files
   */
  public void setSyntesisOnlyFiles(String szFiles)
  {
    // Does nothing, and reports nothing, when the target module or the file list is missing.
    if ((getTargetModuleUDI() == null) || (szFiles==null))
      return;
    // Assumes the target module has an HDL_INFO section; get_section_by_path is called on its
    // result with no null check.
    getTargetModuleUDI().get_section_by_path("HDL_INFO").add_child_data("Synthesis_Only_Files",szFiles);
  }

  /**
   * set simulation files - these are files that are not part of the
   * synthesis model
   * @param szFiles - string of simulation files
   */
  public void setSimulationFiles(String szFiles)
  {
    if ((getTargetModuleUDI() == null) || (szFiles==null))
      return;

    // Same HDL_INFO assumption as the synthesis only setter, written under Simulation_Files.
    getTargetModuleUDI().get_section_by_path("HDL_INFO").add_child_data("Simulation_Files",szFiles);
  }


  /**
   * Determine if the target module is instantiated in the system module
   *
   * @return boolean
   */
  public boolean isTargetModuleInstantiatedInSystem()
  {
    // With no module section found this answers true, the opposite of the false default used when
    // the section exists but lacks the entry.
    if (getTargetModuleUDI()!=null)
    {
      return StaticValues.getBoolean(getTargetModuleUDI().get_data_by_path("SYSTEM_BUILDER_INFO/Instantiate_In_System_Module"),false);
    }
    // default if not found is true
    return true;
  }



  /**
   * isSoftwareOnly - true if only software properties expected
   *
   * @return boolean
   */
  public boolean isSoftwareOnly()
  {
    return m_bSoftwareOnly;
  }

  /**
   * getQuartusDir
   *
   * @return Quartus Directory
   */
  public String getQuartusDir()
  {
    return m_quartusDir;
  }



  /**
   * getModuleComponentDir
   *
   * @return Module Component Directory
   */
  public String getModuleComponentDir()
  {
    return m_moduleComponentDir;
  }


}
