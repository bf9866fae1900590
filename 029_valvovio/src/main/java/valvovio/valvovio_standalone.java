package valvovio;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;

import jptf.jptf_2;

import zalmebex.sopc_class;

import valrevan.sopc_file;
import valrevan.sopc_module;
import valrevan.sopc_system;

import calvovex.sopc_context;
import calvovex.sopc_message;
import calvovex.sopc_process;
import calvovex.sopc_ui;
import calvovex.calvovex_2;
import calvovex.calvovex_standalone;

public class valvovio_standalone
    extends calvovex_standalone
{
    public valvovio_standalone(String[] args) {
        super(args);
    }

    public void reload_context(sopc_context c)
    {
        m_system_name = c.get_root_arg("system_name");
        load_SYSTEM(c);
    }

    // ------------------------------------------------------------------------
    // load_SOPC - The SOPC Wizard is initialized here.
    // ------------------------------------------------------------------------
    protected void load_SOPC(sopc_context c) {
        valvovio_2.set_splash_msg(
            "Loading SOPC Builder Environment...");

        // Initialize SOPC wizard parameters.
        c.set_root_arg("os", 
            calvovex_2.on_windows() ? "win32" : "unix");

        // Extract Quartus project name argument.  If no project name is 
        // specified, set m_project_name to "unspecified".
        //
        m_project_name = c.get_root_arg("projectname");
        // An empty projectname becomes "unspecified", so the open-project check below catches only
        // the literal "null".
        if (m_project_name.length() <= 0) {
            m_project_name = "unspecified";
            c.set_root_arg("projectname", m_project_name);
        }

        // Extract the Quartus directory argument.
        //
        m_sopc_directory = c.get_root_arg("-d");
        c.set_root_arg("sopc_directory", m_sopc_directory);
        // indexOf > 0 misses a space at position 0; any later space closes the wizard.
        if (m_sopc_directory.indexOf(" ") > 0) {
            String errmsg =
                "Error: Path to Quartus SOPC Builder installation:\n\n" +
                "        " + m_sopc_directory + "\n\n" +
                "contains spaces, which is not permitted.  You will need " + 
                "to install Quartus \n" +
                "at a location without spaces in its path.\n";

            log_message("SOPC Builder", errmsg);
            calvovex_2.close_wizard(c);
        }

        // An open Quartus project is required.
        //
        if (m_project_name.equals("null") || m_project_name.equals("")) {
            log_message("SOPC Builder",
                "SOPC Builder requires an open Quartus II project.");
            calvovex_2.close_wizard(c);
        }

        // If on command line HDL file is specified in the command-line,
        // verify that it does not contain a space.
        //
        String target_file = c.get_root_arg("0");
        if (target_file.indexOf(" ") > 0) {
            String errmsg =
                "Error: Path to design file:\n\n" +
                "        " + target_file + "\n\n" + 
                "contains spaces, which is not permitted.  You will need to " + 
                "move or \n" +
                "rename your project before opening in SOPC Builder.";

            log_message("SOPC Builder", errmsg);
            calvovex_2.close_wizard(c);
        }

        // Determine the system name from the "command-line filename".  This
        // is either the name of the HDL file, or the name of the PTF file.
        // This also specifies the default language.
        //
        if (!target_file.equals("")) {

            // A filename was specified on the command-line.  Split it into
            // its component name and suffix parts.
            //
            int last_dir_index = target_file.lastIndexOf('\\');
            // Backslash is searched first, so on mixed paths the last backslash wins even if a
            // forward slash comes after it.
            if (last_dir_index < 0)
                last_dir_index = target_file.lastIndexOf('/');
            int last_suffix_index = target_file.lastIndexOf('.');

            if (last_suffix_index < 0) {
                log_message("SOPC Builder",
                            "Invalid parameter passed for system name");
                calvovex_2.close_wizard(c);
            }

            // Place the system name and directory in the SOPC context.
            //
            m_system_directory = (last_dir_index >= 0)
                ? target_file.substring(0, last_dir_index)
                : ".";
            c.set_root_arg("system_directory", m_system_directory);
            c.set_root_arg("ptf_file_count", "1");

            // For "C:\proj\cpu.vhd" this gives directory "C:\proj", system name "cpu" and language
            // "vhdl"; any suffix other than .vhd or .tdf means Verilog.
            m_system_name = target_file.substring(
                last_dir_index + 1, last_suffix_index);
            c.set_root_arg("system_name", m_system_name);

            String hdl_language;
            if (target_file.endsWith(".vhd"))
                hdl_language = "vhdl";
            else if (target_file.endsWith(".tdf"))
                hdl_language = "ahdl";
            else
                hdl_language = "verilog";
            c.set_root_arg("sopc_hdl_language", hdl_language);
        } 
        else {
            if (!gui_enabled()) {
                log_message("SOPC Builder",
                    "Must specify a target file to execute from a script.");
                calvovex_2.close_wizard(c);
            }
            else {
                // With no target file, the system is taken from the project directory, and only
                // PTF files that parse as valid and contain SYSTEM are counted.
                m_system_directory = c.get_root_arg("projectpath");

                // Fix the path.  Remove trailing separator if it exists.
                //
                if ((m_system_directory.endsWith("\\"))||(m_system_directory.endsWith("/")))
                    m_system_directory = m_system_directory.substring(0,m_system_directory.length()-1);
                
                if ((m_system_directory.equals(""))||(m_system_directory.equals("null")))
                    m_system_directory = System.getProperty("user.dir");
                
                // Determine the system name and the HDL language directory.  Use
                // the PTF file for this; if more than one PTF file is found, use the
                // default system name and HDL language.
                //
                String system_name = "";
                String hdl_language = "verilog";

                File dir = new File(m_system_directory);
                int ptf_file_count = 0;
                String ptf_filename_tmp = "";
                    
                Object tmp[] = dir.list();
                if (tmp != null) {
                    for(int i = 0; i < tmp.length; i++) {
                        if (((String)tmp[i]).toLowerCase().endsWith(".ptf")) {
                            try {
                                jptf_2 ptf_struct = jptf_2.new_jptf_from_file_validated(
                                    m_system_directory + File.separator + tmp[i]);
                                if ( ptf_struct != null ) {
                                    if (ptf_struct.get_child_by_path("SYSTEM") != null) {
                                        ptf_filename_tmp = (String)tmp[i];
                                        ptf_file_count++;
                                    }
                                }
                            }
                            catch(Exception e) {}
                        }
                    }
                }

                c.set_root_arg("ptf_file_count", Integer.toString(ptf_file_count));

                // Determine the system name and HDL language for use later.  If there is
                // not exactly one system PTF file, the defaults will be used.
                //
                if (ptf_file_count == 1) {

                    String ptf_filename = ptf_filename_tmp;
                    system_name = 
                        ptf_filename.substring(0, ptf_filename.toLowerCase().lastIndexOf( ".ptf" ));

                    jptf_2 ptf = jptf_2.new_jptf_from_file(
                            m_system_directory + File.separator + ptf_filename );
                   
                    if ( ptf != null ) {
                        jptf_2 hdl_dir = ptf.get_child_by_path(
                            "SYSTEM/WIZARD_SCRIPT_ARGUMENTS/hdl_language" );
                        if ( hdl_dir != null )
                            hdl_language = hdl_dir.get_data();
                    }
                }

                m_system_name = system_name;
                c.set_root_arg("system_name", m_system_name);
                c.set_root_arg("system_directory", m_system_directory);
                c.set_root_arg("sopc_hdl_language", hdl_language);
                if (m_system_name.equals(""))
                    c.set_root_arg("ptf_is_not_a_file", "1");
            }
        }

        // Store the BUILDER section from the PTF file as a child of the
        // top-level context.  This is the primary control structure for the
        // SOPC Builder system environment.
        //
        c.add_context("BUILDER",
                      jptf_2.new_jptf_from_file(m_sopc_directory 
                                                      + File.separator 
                                                      +"bin"
                                                      + File.separator 
                                                      + "valvovio.ptf"));

        // Set up the class directory.
        //
        m_class_directory = m_sopc_directory + File.separator + "bin";

        // Set up the class name.
        //
        m_class_name = "valvovio"; 

        // Check the devicefamily to remove spaces and convert to uppercase.
        //
        String devicefamily_val = 
            c.get_root_arg("devicefamily").replaceAll(" ","").toUpperCase();
        if (devicefamily_val.equals("STRATIXGX"))  // special device!
            devicefamily_val = "STRATIX";

        c.set_root_arg("devicefamily",devicefamily_val);
    }

    // ------------------------------------------------------------------------
    // get_system_hdl_file returns the "top-level" HDL file associated with an
    // SOPC system.  Currently this is don by taking m_system_name and adding
    // ".v" or ".vhd" depending on the selected hdl language.
    // ------------------------------------------------------------------------
    protected File get_system_hdl_file(sopc_context c) {
        String hdl_suffix = !c.get_root_arg("sopc_hdl_language").equals("vhdl") ? 
                            ".v" : ".vhd";
        // The HDL path is built from the stored directory and name; any language but "vhdl" gives
        // ".v".
        String hdl_name = m_system_directory + "/" + m_system_name + hdl_suffix;
        File f = new File(hdl_name);
        return f;
    }

    // ------------------------------------------------------------------------
    // load_SCRIPT
    // For SOPC Builder, this first uses calvovex_standalone's load_SCRIPT to
    // read the generic script arguments (script, output, record, etc.).  
    // ------------------------------------------------------------------------
    protected void load_SCRIPT(sopc_context c)
    {
        // Call load_SCRIPT from calvovex.
        //
        super.load_SCRIPT(c);

        if (script_mode_enabled()) {
            valvovio_2.set_splash_msg("Loading Script File...");
            
            jptf_2 script = c.get_var_node("SCRIPT");
            if (script == null) {
                log_message("SOPC Builder",  "Unable to locate SCRIPT node.");
                System.exit(0);
            }

            // Check the version of the SCRIPT against the version of 
            // valvovio.
            //
            String builder_ver;
            if (script_mode_enabled()) 
                builder_ver = script.get_data_by_path("System_Wizard_Version");
            else
                builder_ver = script.get_data_by_path("SYSTEM/System_Wizard_Version");

            // A version mismatch is only logged; loading goes on.
            if (!builder_ver.equalsIgnoreCase(valvovio_2.builder_version)) {
                log_message("SOPC Builder",  
                  "Installed version of SOPC Builder does not match version specified in script.");
            }
        }

        // If there are auto generation arguments, then insert an event to 
        // start generation.
        //
        if ((!record_mode_enabled())&&
            (c.have_root_arg("generate"))&&
            (!c.get_root_arg("generate").equals("0"))) {

            // Without a GUI, the generate event is inserted just before the last child of the
            // existing script, so the script's final event still runs last.
            if (!gui_enabled()) {
                // Special case for GUI disabled.
                //
                String evt_str = "EVENT{action=\"builder_generate\";" + "}}";

                jptf_2 ev = jptf_2.new_jptf_from_string(evt_str);
                jptf_2 script = c.get_var_node("SCRIPT");
                script.insertElementAt(ev, script.get_child_count() - 1);
            }
            else {
                // With a GUI, the script is replaced by initialize, generate and cancel, and the
                // GUI is turned off so these run unattended.
                String script_str = 
                    "GENERATE_SCRIPT{" + 
                    "EVENT{action=\"initialize\";" + "}" + 
                    "EVENT{action=\"builder_generate\";" + "}" + 
                    "EVENT{action=\"wizard_cancel\";" + "}" + 
                    "}";

                jptf_2 script = jptf_2.new_jptf_from_string(script_str);
                c.set_root_arg("playback_mode", "script");
                c.set_root_arg("gui_disabled", "1");
                sopc_ui.gui_enabled = false;
                c.set_var_node("SCRIPT", script);
            }
        }
    }

    // ------------------------------------------------------------------------
    // load_SYSTEM - This subroutine backs up and, if it is from an earlier
    // version, upgrades the system PTF file, then reads the system data.
    // ------------------------------------------------------------------------
    protected void load_SYSTEM(sopc_context c) {

        valvovio_2.set_splash_msg("Loading System PTF...");

        // Initialize the base path of the context SYSTEM subtree for the
        // system importer (jptf read) which is used here.  The module name 
        // (m_target_module) must be set up before calling read_data. 
        //
        m_target_module_name = m_system_name;
        m_target_module_path = "SYSTEM " + m_system_name;
        // The base path must be set before read_data, since the system importer resolves paths
        // under "SYSTEM <name>".
        c.set_base_path(m_target_module_path, false);

        // Determine if a system PTF exists.
        //
        if (!m_system_name.equals("") ) {

            String ptf_filename = m_system_directory + File.separator +
                                  m_system_name + ".ptf";

            // Check for the delete_on_start argument.
            //
            if (c.get_root_arg("delete_on_start").equals("1"))
            {
                File delete_file = new File(ptf_filename);
                if (delete_file != null)
                    delete_file.delete();
            }

            // Determines whether ptf conversion is needed.
            boolean ptf_convert_needed = true;

            // Read the ptf file and parse it.
            jptf_2 ptf_struct = jptf_2.new_jptf_from_file(ptf_filename);
            // A missing or unparsable PTF closes the wizard here, because the version read below
            // needs ptf_struct.
            if (ptf_struct == null)
            {
                calvovex_2.close_wizard(c);
            }

            // If either version string fails to parse, saved_version stays 100.0 and the builder
            // version stays 4.0, so no upgrade is attempted; e.g. a missing System_Wizard_Version
            // gives 100.0 < 4.0, which is false.
            String saved_version_str = ptf_struct.get_data_by_path(
                "SYSTEM/System_Wizard_Version");
            double saved_version = 100.0;

            // Gets the current version of system builder.
            String system_builder_version_str = 
                c.get_var_string("VERSION/major") + "." + 
                c.get_var_string("VERSION/minor");
            double system_builder_version = 4.0;

            // Appendix of backup file's name.
            String version_append = ".bak";

            // Parses the versions from string to double.
            try
            {
                saved_version = Double.parseDouble(saved_version_str);
                // Versions compare as doubles built from "major.minor", so "5.1" is read as 5.1; a
                // minor of 10 reads as "5.10" = 5.1 as well.
                system_builder_version = 
                    Double.parseDouble(system_builder_version_str);
            }
            catch(NumberFormatException e){}

            // Checks if the ptf file need to be converted, then post a message
            // to let the user decide.
            if (saved_version < system_builder_version)
            {
                if( sopc_ui.gui_enabled )
                {
                    String query_message =
                    "The project file: \n" + "\n" +
                    "    " + ptf_filename + "\n" + "\n" +
                    "was created using an earlier version of SOPC Builder (" + 
                    saved_version_str + ").\n" +
                    "Do you want to continue opening this file and upgrade it for use with\n" +
                    "this version (potentially rendering it unuseable with earlier versions)?\n";

                    int option = JOptionPane.showOptionDialog(
                        null, query_message,
                        "Upgrade Project File", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, 
                        null, 
                        null, null);

                    // Exit if user doesn't want to convert.
                    if (option != JOptionPane.YES_OPTION)
                        calvovex_2.close_wizard(c);
                }

                // Appendix for backup file.
                version_append = "." + saved_version_str;

                // Posts a message to notify the user that file already
                // converted.
                //
                String message =
                    "Your original version " + saved_version_str + " project " + 
                    "file has been saved as: " + m_system_name + ".ptf" +
                    version_append;

                set_persistent_message("project_file_upgraded", 
                    new sopc_message(0, message));
            }
            else
            {
                ptf_convert_needed = false;
            }

            // A backup copy is written on every load when the file has content, whether or not it
            // will be converted.
            if ( ptf_struct.get_child_count() > 0 )
            {
                // Save ptf.
                ptf_struct.write_ptf_file(ptf_filename + version_append);
            }

            // Release jptf object.
            ptf_struct = null;

            // Gets the file.
            File ptf_file = new File(ptf_filename);

            // Only if the ptf file should be converted, it is converted.
            if( ptf_convert_needed && ptf_file.exists() && ptf_file.canWrite() )
            {
                valvovio_2.set_splash_msg("Updating System PTF...");

                // Converts ptf file.
                sopc_process cvt_process = new sopc_process();
                cvt_process.setup_perl_cmdline();
                cvt_process.append_cmdline(m_sopc_directory 
                                                   + File.separator 
                                                   + "bin" 
                                                   + File.separator 
                                                   + "ptf_update.pl");
                cvt_process.append_cmdline(ptf_filename);

                StringBuffer captured_output = new StringBuffer();
                cvt_process.set_stdio(captured_output, null);
                // Output from ptf_update.pl is captured and, when non-empty, logged after CR and
                // tab become spaces and the text is cut to 500 characters.
                cvt_process.run(true);
                String output = captured_output.toString();

                if( !output.equals("") )
                {
                    // Replace carriage returns and tabs with spaces.
                    String short_output = output.replace('\r', ' ');
                    short_output = short_output.replace('\t', ' ');

                    // Makes the message short.
                    if( short_output.length() > 500 ) 
                    {
                        short_output = short_output.substring(0, 500);
                    }
                    log_message("Messages from PTF Update Script", short_output);
                }
            }
        }

        // Read the data.
        //
        if (!read_data(c)) {
            log_message("SOPC Builder", "Unable to load system PTF");
            calvovex_2.close_wizard(c);
        }
    }

    // ------------------------------------------------------------------------
    // load_UI merges the UI definitions of all components into the builder's
    // UI tree and registers the components' Jar files.
    // ------------------------------------------------------------------------
    protected void load_UI(sopc_context c) {

        valvovio_2.set_splash_msg("Running SOPC Builder...");

        // The load_UI subroutine for SOPC Builder performs a merge of all of
        // the component UI definitions to form a master UI definition tree.
        //

        jptf_2 class_section = c.get_context("BUILDER");
        m_class_section = class_section;
        jptf_2 top_of_ui_defs = 
            class_section.get_section_by_path("USER_INTERFACE/WIZARD_UI main");

        // Store the classes referenced by the new PTF.
        //
        int count = sopc_class.get_class_count();
        for (int i = 0; i < count; i++) {
            sopc_class class_p = sopc_class.get_class(i);
            if( class_p != null ) {

                // Get the list of Jar files, and use add_class_url to add each
                // Jar file in turn to the Java classloader.
                //
                String jarfiles = class_p.get_program("Jar_File");
                if ( jarfiles.length() > 0 ) {
                    // Jar_File holds "+"-separated paths; "./" entries are resolved against the
                    // class path, other missing entries are retried relative to it, and jars that
                    // are still not found are skipped.
                    String jarlist[] = jarfiles.split("\\+");
                    for (int j = 0; j < jarlist.length; j++) {
                        File jar_file = new File(jarlist[j]);
                        // Resolve "./" paths relative to the class path.
                        if (jarlist[j].startsWith("./")) {
                            String full_path = 
                                class_p.get_path() + "/" + jarlist[j].substring(2);
                            jar_file = new File(full_path);
                        }
                        if ( !jar_file.exists() ) {
                            String full_path =
                                class_p.get_path() + "/" + jarlist[j];
                            jar_file = new File(full_path);
                        }
                        if ( jar_file.exists() )
                            add_class_url(jar_file);
                    }
                }

                // Probe the valvovio file of the component, a component can have
                // multiple UI sections, which are named with incremental postfixes.
                //
                for (int ui_count = 0; ui_count < 100; ui_count++) {
                    String section_name = "valvovio";
                    if (ui_count > 0)
                        section_name += "_" + ui_count;
                    jptf_2 module_ptf = class_p.get_ui_section(section_name);

                    // If the UI section is null, it means no more UI section available.
                    //
                    if (module_ptf == null)
                        break;
                    jptf_2 where_to_merge = top_of_ui_defs;

                    // Deal with componentID.
                    //
                    String node_id = module_ptf.get_data_by_path("root");
                    // A non-empty "root" picks the merge point: the parent of the node with a
                    // matching unique id, otherwise the child at that path, otherwise the top of
                    // the UI tree.
                    if ( node_id.length() > 0 ) {
                        jptf_2 id_node = find_unique_jptf(where_to_merge,
                                                                    "id", node_id);
                        jptf_2 merge_node;
                        if ( id_node != null )
                            merge_node = id_node.get_parent();
                        else
                            merge_node = top_of_ui_defs.get_child_by_path(node_id);
                        if ( merge_node instanceof jptf_2 )
                            where_to_merge = merge_node;
                    }
                    module_ptf.copy_ptf(where_to_merge);
                }
            }
        }

        // Store the combined UI into the SOPC Builder context.
        //
        c.add_context("UI", top_of_ui_defs);
    }

    // ------------------------------------------------------------------------
    // load_CLASSES - This subroutine insures that all of the defined data
    // classes (components) are loaded.
    // ------------------------------------------------------------------------
    protected void load_CLASSES(sopc_context c) {

        valvovio_2.set_splash_msg("Loading Components...");

        super.load_CLASSES(c);

        // Discover the available SOPC components.
        //
        sopc_class.discover_sopc_components();
    }

    // ------------------------------------------------------------------------
    // read_data reads the system PTF file and sets up the FILE, EDIT and
    // SYSTEM contexts.
    // ------------------------------------------------------------------------
    public boolean read_data(sopc_context c) {

        // Does the following actions:
        //
        //  1. read in the system PTF from m_system_name
        //  2. if it has a SYSTEM section, clean it up and refresh the module
        //     defaults; otherwise build a new one from the SYSTEM_DEFAULTS
        //  3. separate the file structure from the system structure.

        String ptf_filename = m_system_directory + File.separator + 
                              m_system_name + ".ptf";

        // Read the ptf file.
        //
        jptf_2 ptf_file  = jptf_2.new_jptf_from_file(ptf_filename);

        // If the plain-path read fails, or if the ptf file does not 
        // explicitly specify the SYSTEM section, start from basics.
        //
        if (ptf_file == null || ptf_file.get_child_by_path("SYSTEM") == null) {
            // With no file or no SYSTEM section, a fresh file is built from
            // BUILDER/SYSTEM_DEFAULTS plus the chosen HDL language and, when non-empty, the device
            // family.
            ptf_file = new sopc_file(jptf_2.new_jptf_file(ptf_filename));
            jptf_2 system_section =
                ptf_file.find_or_build_path("SYSTEM "+c.get_root_arg("system_name"), true);
            if (system_section != null) {

                jptf_2 system_defaults = 
                    c.get_var_node("BUILDER/SYSTEM_DEFAULTS");
                if (system_defaults == null) {
                    log_message("SOPC Builder",
                        "Bad or missing valvovio.ptf (no SYSTEM_DEFAULTS).");
                    calvovex_2.close_wizard(c);
                }

                system_defaults.copy_ptf(system_section);
                system_section.add_child_data("WIZARD_SCRIPT_ARGUMENTS/hdl_language", 
                    c.get_root_arg("sopc_hdl_language"));

                String devicefamily_val = c.get_root_arg("devicefamily");
                if ( devicefamily_val.length() > 0 )
                    system_section.add_child_data("WIZARD_SCRIPT_ARGUMENTS/device_family", devicefamily_val);
            }

            // Save ptf file if it is ok.
            if (!c.get_root_arg("ptf_is_not_a_file").equals("1"))
            {
                ptf_file.write_ptf_file();
                // The file is reread after writing so the rest of this method works on what was
                // actually stored.
                ptf_file = 
                    jptf_2.new_jptf_from_file(ptf_filename);
            }
        }
        else {
            // Existing system: clean it up, bring module defaults up to
            // date and store it back.
            //
            ptf_file = remove_leftover_stuff(ptf_file, c);
            refresh_module_defaults(ptf_file);
            ptf_file.get_child_by_path("SYSTEM").set_data(c.get_root_arg("system_name"));
            ptf_file.write_ptf_file();
        }

        if (ptf_file == null)
            return false;

        // Determine whether the PTF file is writable.
        //
        if (!c.get_root_arg("ptf_is_not_a_file").equals("1"))
        {
            File ptf_file_obj = new File(ptf_filename);
            c.set_root_arg("ptf_is_writeable", 
                           ((ptf_file_obj != null)&&(ptf_file_obj.canWrite())) ? "1": "0");
        }

        // The sopc_file object may contain multiple systems (usually just
        // one); the first one is used.
        //
        sopc_file sopc_file_obj = new sopc_file(ptf_file);

        // Ensure that the file object has its own "data" value (name).
        //
        sopc_file_obj.set_data(ptf_file.get_name());
        c.add_context("FILE", sopc_file_obj);

        sopc_system sopc_system_obj = null;
        if (sopc_file_obj != null) {
            // Only the first system in the file is used; a file without one makes this return
            // false.
            sopc_system_obj = sopc_file_obj.get_system_by_index(0);
            if (sopc_system_obj == null)
                return false;
        
            // Set the toplevel base path to the SYSTEM of interest.
            //
            c.add_context("EDIT", sopc_system_obj);
            c.add_context("SYSTEM", sopc_system_obj);

            sopc_system_obj.set_wsa_assignment(
                "hdl_language", c.get_root_arg("sopc_hdl_language"));
        }
        
        // Check to see if the top-level HDL file associated with the system
        // exists and is read-only; if so, post a persistent error message.
        //
        File hdl_file = get_system_hdl_file(c);
        // The message is posted only when the HDL file exists and cannot be written; a missing
        // file counts as fine because it can still be generated.
        if (!((!hdl_file.exists()) || (hdl_file.exists() && hdl_file.canWrite()))) {

            String msg = 
                "Top-level HDL file <b>" + hdl_file.getAbsolutePath() +
                "</b> is read-only and cannot be regenerated.";

            set_persistent_message(
                "sopc_hdl_file_readonly", 
                new sopc_message(2, msg));
        }
        else {
            // Clearing the message with null matters on reload, so a warning from an earlier
            // system does not linger.
            set_persistent_message("sopc_hdl_file_readonly", null);
        }

        return sopc_file_obj != null;
    }

    // ------------------------------------------------------------------------
    // process_script - The SOPC Builder processes the script used to create the
    // class in a special post-processing step (process_script method in 
    // calvovex).
    // ------------------------------------------------------------------------
    public void process_script(jptf_2 script) {

        valvovio_2.set_splash_msg("Processing Script...");

        super.process_script(script);
    }

    // ------------------------------------------------------------------------
    // write_data writes the PTF and HDL file in response to a save command.
    // ------------------------------------------------------------------------
    public boolean write_data(sopc_context context) {

        // Call write_cfg to create an autogenerated .cfg file that
        // documents this SOPC Builder system.
        //
        write_cfg(context);

        // Only the .cfg file is written when no PTF file exists.
        if ( context.get_root_arg("ptf_is_not_a_file").equals("1") )
            return false;

        jptf_2 file = context.get_context("FILE");
        if (file != null) {
            File system_ptf_file = new File(file.get_name());
            // The PTF is written when it is missing or writable; a read-only PTF is skipped, but
            // this still returns true.
            if ( !system_ptf_file.exists() || 
                    (system_ptf_file.exists() && system_ptf_file.canWrite()) )
                file.write_ptf_file();

            // Make a sanity check to make sure that the top-level
            // design file exists, and if not, create it.
            //
            try {
                String pathname = file.get_name();
                boolean vhdl_mode =
                    context.get_root_arg("sopc_hdl_language").equalsIgnoreCase("vhdl");
                // The stub path comes from the PTF name with ".ptf" replaced; a name with no
                // ".ptf" after position 0 just gets the suffix appended.
                int extension_index = pathname.toLowerCase().lastIndexOf(".ptf");
                if (extension_index > 0)
                    pathname = pathname.substring(0, extension_index);
                pathname += vhdl_mode ? ".vhd" : ".v";

                // Check for existence of the top-level design file.  If it 
                // does not exist, create an empty stub file.
                //
                File top_level = new File(pathname);
                // Only a missing design file gets the stub header; an existing one is never
                // touched.
                if (!top_level.exists()) {
                    top_level.createNewFile();
                    BufferedWriter out = new BufferedWriter(new FileWriter(top_level));

                    if (vhdl_mode) {
                        out.write("--megafunction wizard: %Altera SOPC Builder%\n--GENERATION: STANDARD\n--VERSION: WM1.0\n");
                    }
                    else {
                        out.write("//megafunction wizard: %Altera SOPC Builder%\n//GENERATION: STANDARD\n//VERSION: WM1.0\n");
                    }

                    out.flush();
                }
            }
            catch (Exception e) {
                log_message("write_data", " unhandled exception; HDL stub not written.");
            }
            return true;   
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // remove_leftover_stuff removes the leftover __REPLACE__THIS__ object if
    // it exists.
    // ------------------------------------------------------------------------
    public jptf_2 remove_leftover_stuff(jptf_2 
                                                  ptf_file, sopc_context c) {

        jptf_2 replace_section =
            ptf_file.get_child_by_path("__REPLACE__THIS__");
        if (replace_section != null) {
            jptf_2 system_section =
                replace_section.get_child_by_path("SYSTEM");
            String old_system_name = system_section.get_data();

            // Delete the replace-this thing, and remove the existing
            // system object refrenced by old_system_name.
            //
            ptf_file.delete_ptf(replace_section);
            ptf_file.delete_ptf(
                ptf_file.get_child_by_path("SYSTEM "+old_system_name));
            // The SYSTEM held under __REPLACE__THIS__ replaces the old system of the same stored
            // name, then write_data stores the result.
            ptf_file.addElement(system_section);

            // Store the coerced file.
            //
            write_data(c);
        }
        return ptf_file;
    }

    // ------------------------------------------------------------------------
    // refresh_module_defaults syncs the current system with the latest
    // component-specific metainformation on the defaults for that component.
    // ------------------------------------------------------------------------
    public static boolean refresh_module_defaults(jptf_2 ptf_obj)
    {
        // The following merge is done for each module class that
        // already exists in the system.
        //
        jptf_2 system_section = ptf_obj.get_child_by_path("SYSTEM");
        if (system_section == null)
            return false;

        for (int i = 0; i < system_section.get_child_count(); i++) {
            jptf_2 node = system_section.get_child(i);

            if (node.get_name().equals("MODULE")) {

                jptf_2 module = node;
                String class_name = module.get_data_by_path("class");
                sopc_class class_p = sopc_class.get_class_by_name(class_name);

                if (class_p != null && class_p.is_licensed())
                {
                    jptf_2 class_module_defaults =
                        class_p.get_ptf().get_child_by_path("MODULE_DEFAULTS");

                    if ( class_module_defaults != null )
                    {
                        recursive_ptf_merge(module, class_module_defaults);
                    }
                }
            }
        }

        return true;
    }

    // ------------------------------------------------------------------------
    // recursive_ptf_merge merges two ptf trees
    // ------------------------------------------------------------------------
    static void recursive_ptf_merge(jptf_2 dest_section, 
                                                jptf_2 src_section)
    {
        // The algorithm used here is used to synchrize the SYSTEM with
        // the MODULE_DEFAULTS in the class file.
        //
        for (int i = 0; i < src_section.get_child_count(); i++) {
            // Sections merge by name plus data, so "SLAVE s1" and "SLAVE s2" stay distinct; plain
            // values are added only when the destination lacks that name, so values already in the
            // system always win over defaults.
            jptf_2 src_node = src_section.get_child(i);

            jptf_2 dest_node = null;

            if (src_node.is_section()) {

                for (int j = 0; j < dest_section.get_child_count(); j++)
                {
                    jptf_2 test_node = dest_section.get_child(j);

                    if (test_node.is_section()
                            && test_node.get_name().equals(src_node.get_name())
                            && test_node.get_data().equals(src_node.get_data()))
                    {
                        dest_node = test_node;
                        break;
                    }
                }

                if (dest_node != null)
                {
                    recursive_ptf_merge(dest_node, src_node);
                }
                else
                {
                    // A section missing from the destination is rebuilt with the same name and
                    // data and filled by copy_ptf, so the whole default subtree arrives at once.
                    dest_node = 
                        new jptf_2(dest_section, src_node.get_name(),
                                                src_node.get_data());
                    src_node.copy_ptf(dest_node);
                    dest_section.addElement(dest_node);
                }
            }
            else if (!src_node.is_comment() && !src_node.is_file()) {
                // Comment and file nodes are never copied; only plain data entries are candidates
                // for addition.
                if (dest_section.get_child_by_path(src_node.get_name())
                        == null)
                    dest_section.add_child_data(
                        src_node.get_name(), src_node.get_data());
            }
        }
    }

    // ------------------------------------------------------------------------
    // process_refresh_cmd takes an argument string (event sequence)
    // as a refresh command that is executed on each node.
    // ------------------------------------------------------------------------
    public void process_refresh_cmd(sopc_context context)
    {
        // This only works under a valvovio_2 root; otherwise it does nothing.
        if (!(m_root_wizard instanceof valvovio_2))
            return;

        valvovio_2 builder = 
            (valvovio_2) m_root_wizard;

        // We rebuild a script for the module to be refreshed, and
        // append the refresh command to the end of the script.
        //
        calvovex_2.debug_message(
            "SBS.process_refresh_cmd");

        // Save the current script so it can be restored below.
        //
        jptf_2 current_script = 
            context.get_var_node("SCRIPT");

        for (int i = 0; i < builder.m_ptf_system.get_module_count(); i++)
        {
            sopc_module mod = builder.m_ptf_system.get_module_by_index(i);

            if (mod != null) {
                calvovex_2.debug_message(
                    "SBS.process_refresh_cmd: MODULE: "+mod.get_user_name());

                // Each module is replayed through an edit-then-finish script with the GUI off, so
                // the module is regenerated from its stored settings.
                String script_string =
                    "REFRESH_SCRIPT {" + 
                        "EVENT {" + 
                            "action=\"module_edit\"; " +
                            "module=\"" + mod.get_data() + "\"; " +
                            "EVENT {" + "action=\"wizard_finish\"; " + "}" +
                        "}" + 
                    "}";

                jptf_2 module_script = 
                    jptf_2.new_jptf_from_string(script_string);

                context.set_root_arg("playback_mode", "script");
                context.set_root_arg("gui_disabled", "1");

                sopc_ui.gui_enabled = false;
                context.set_var_node("SCRIPT", module_script);
                process_script(module_script);
            }
        }

        // Re-invoke the refresh command for itself.
        //
        jptf_2 refresh_script_node = null;
        String refresh_script = context.get_root_arg("refresh");
        // A "refresh" value containing "{" after its first character is taken as script content;
        // any other non-empty value becomes a single event's action.
        if (refresh_script.indexOf("{")>0) {
            // The argument itself is a script.
            //
            refresh_script_node =
                jptf_2.new_jptf_from_string(
                    "REFRESH_SCRIPT { " + refresh_script + " }");
        }
        else if (refresh_script.length()>0) {
            // The argument is just a single command, so we add braces
            // for easy processing.
            //
            refresh_script_node =
                jptf_2.new_jptf_from_string(
                    "REFRESH_SCRIPT {" + 
                        "EVENT {" + 
                            "action=\"" + refresh_script + "\"; " +
                            "}" + 
                        "}");
        }
        if (refresh_script_node != null) {

            calvovex_2.debug_message(
                "valvovio_standalone.process_refresh_cmd - refresh script: ");
            calvovex_2.debug_message(
                refresh_script_node.toStringDeep());

            context.set_var_node("SCRIPT", refresh_script_node);
            process_script(refresh_script_node);

            // Save the file.
            //
            builder.post_event("save");
        }

        // Restore the script, then post the finish command to quit.
        //
        context.set_var_node("SCRIPT", current_script);
        builder.post_event("wizard_finish");
    }

    /**
    * Determines whether there exists a BSF file next to the system PTF file.
    *
    * @param c the sopc_context of the system being built
    */ 
    private boolean have_bsf_file(sopc_context c)
    {
        jptf_2 out_file_node = c.get_context("FILE");

        if ( out_file_node == null ) return false;
 
        try
        {
            String pathname = out_file_node.get_name();
            // Without ".ptf" after position 0, the name is checked unchanged rather than as a
            // .bsf.
            int extension_index = pathname.toLowerCase().lastIndexOf(".ptf");
            if (extension_index > 0)
            {
                String name_prefix = pathname.substring(0, extension_index);
                pathname = name_prefix + ".bsf";
            }

            File file = new File(pathname);

            return file.exists();
        }
        catch (Exception exception){ System.out.println(exception.toString()); return false; }
    }

    /*
     * exits smartly so that bdf will know whether or not a component
     * was built.  Just checks to see whether this component's
     * top level Block Symbol File (BSF) was created/generated.
     * The assumption is that if the BSF were not created, then no 
     * other vital files were created (otherwise, there would have been an
     * error message generated and regeneration wouldn't be possible.
     * return code = 4 --> BSF file created
     * return code = 2 --> BSF file not created.
     * A negative "return_code" argument overrides both.
     */
    public void close_wizard(sopc_context c) {
        sopc_context top_context = c.get_root_context();
        // The exit code is 4 when the BSF exists and 2 when it does not; a negative, parsable
        // return_code overrides both, while anything else is ignored.
        int return_value = 4;

        if (!have_bsf_file(top_context)) {
            return_value = 2;
        }

        try
        {
            int error_code = Integer.parseInt(top_context.get_root_arg("return_code"));
            if (error_code < 0) return_value = error_code;
        }
        catch(Exception e) { }

        calvovex_2.debug_message("valvovio_standalone: exiting with result = " + return_value);

        System.exit(return_value);
    }

    public static final String EMPTY_SYSTEM_NAME = "";
}
