/*
 * Runs a standalone session around one system .ptf file. load_SOPC checks the install and project
 * paths, resolves the system name, directory and HDL language into root args, and registers the
 * BUILDER and DEV contexts. load_SCRIPT may add generate events, and load_SYSTEM backs up and
 * upgrades the system file. read_data builds or loads that file and registers the FILE, EDIT and
 * SYSTEM contexts, while load_UI merges class UI sections into the main UI section. Much of the
 * shared state is held in root args such as system_name, sopc_hdl_language and ptf_is_not_a_file,
 * which later methods read back, and in the static sopc_ui.gui_enabled flag.
 */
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

/**
 * Overrides the load steps of calvovex_standalone; m_system_name, m_system_directory,
 * m_sopc_directory and m_project_name are not declared here and are shared by the methods below.
 */
class valvovio_standalone extends calvovex_standalone {
	
	/**
	 * load_SYSTEM compares against this value; a matching system name skips the backup and upgrade
	 * of a per-system .ptf.
	 */
	public static final String EMPTY_SYSTEM_NAME = "";

	public valvovio_standalone (String[] args)
	{
		super (args);
	}
		
	/**
	 * Takes the system name from the context's root arg, which replaces the one resolved during
	 * load_SOPC, and then reloads that system.
	 */
	public void reload_context (sopc_context context)
	{
		m_system_name = context.get_root_arg ("system_name");
		load_SYSTEM (context);
	}
	
	protected void load_SOPC (sopc_context context)
	{
		valvovio_splash.show_splash ("Loading SOPC Builder Environment...");

		super.load_SOPC (context);
		
		// A path containing a space logs an error and closes the wizard through
		// calvovex_2.close_wizard.
		if (m_sopc_directory.indexOf (" ") > 0)
		{
			log_message ("SOPC Builder",
				"Error: Path to Quartus SOPC Builder installation:\n\n        " + 
				m_sopc_directory + "\n\n" +
				"contains spaces, which is not permitted.  You will need to install Quartus \n" +
				"at a location without spaces in its path.\n");
				
			calvovex_2.close_wizard (context);
		}
		
		// Both the literal "null" and an empty string count as no open project; any of the three
		// listed root args lets the run continue without one.
		if ((m_project_name.equals ("null") || m_project_name.equals ("")) && 
			!context.have_root_arg ("update_classes_and_exit") &&
			!context.have_root_arg ("playback_file") &&
			!context.have_root_arg ("record_file"))
		{
			log_message ("SOPC Builder", "SOPC Builder requires an open Quartus II project.");
			calvovex_2.close_wizard (context);
		}
		

		/*
		 * Look for an explicit design file as a parameter.
		 */

		String design_file = context.get_root_arg("0");
		// Root arg "0" is the first positional parameter, the explicit design file.
		if (design_file.indexOf (" ") > 0)
		{
			log_message ("SOPC Builder",
				"Error: Path to design file:\n\n        " + 
				design_file + "\n\n" +
				"contains spaces, which is not permitted.  You will need to move or \n" +
				"rename your project before opening in SOPC Builder.");
				
			calvovex_2.close_wizard (context);
		}

		if (!design_file.equals(""))
		{
			// Tries the backslash first and then the forward slash. For "/home/p/cpu.vhd" the
			// separator is at 7 and the dot at 11, which gives directory "/home/p", name "cpu" and
			// language vhdl.
			int separator_index = design_file.lastIndexOf ('\\');
			if (separator_index < 0)
				separator_index = design_file.lastIndexOf ('/');

			// A file name with no dot has no extension to strip, so the run is closed.
			int dot_index = design_file.lastIndexOf ('.');
			if (dot_index < 0)
			{
				log_message ("SOPC Builder", "Invalid parameter passed for system name");
				calvovex_2.close_wizard (context);
			}

			// With no separator the directory is "." and the name starts at index 0, since
			// separator_index + 1 is 0.
			m_system_directory = (separator_index >= 0) ? design_file.substring(0, separator_index) : ".";
			context.set_root_arg("system_directory", m_system_directory);
			// An explicit design file names exactly one system, so the count is fixed at 1.
			context.set_root_arg("ptf_file_count", "1");
			m_system_name = design_file.substring(separator_index + 1, dot_index);
			context.set_root_arg ("system_name", m_system_name);
			String hdl_language;
			// Any extension other than .vhd or .tdf, .v included, selects verilog.
			if (design_file.endsWith(".vhd"))
				hdl_language = "vhdl";
			else
				if (design_file.endsWith(".tdf"))
					hdl_language = "ahdl";
				else
					hdl_language = "verilog";
				
			context.set_root_arg ("sopc_hdl_language", hdl_language);
		}
		else if (!gui_enabled())
		{
			// Without a GUI there is no directory scan fallback, so a script run with no design
			// file stops here.
			log_message ("SOPC Builder", "Must specify a target file to execute from a script.");
			calvovex_2.close_wizard (context);
		}
		else
		{
			// GUI path: the system is discovered by scanning the project directory.
			m_system_directory = context.get_root_arg ("projectpath");
			// Drops one trailing separator so the later File.separator join does not double it.
			if (m_system_directory.endsWith("\\") || m_system_directory.endsWith("/"))
				m_system_directory = m_system_directory.substring(0, m_system_directory.length() - 1);

			// An empty or "null" project path falls back to the JVM working directory.
			if ((m_system_directory.equals ("")) || (m_system_directory.equals ("null")))
				m_system_directory = System.getProperty("user.dir");

			File project_dir = new File (m_system_directory);
			String found_system_name = "";
			String hdl_language = "verilog";
			int ptf_count = 0;
			String ptf_name = "";
			String [] file_names = project_dir.list();
			// File.list returns null when the path is not a readable directory, and then nothing
			// is counted.
			if (file_names != null)
				for (int idx = 0; idx < file_names.length; idx++)
					if (file_names[idx].toLowerCase().endsWith(".ptf"))
						try {
							// Each .ptf file is parsed with the validated loader and counted only
							// if it has a top-level SYSTEM node; any parse exception is swallowed,
							// so an unreadable file is simply not counted.
							jptf_2 ptf = jptf_2.new_jptf_from_file_validated(m_system_directory + File.separator + file_names[idx]);
							if (ptf != null)
								if (ptf.get_child_by_path ("SYSTEM") != null)
								{
									ptf_name = file_names[idx];
									ptf_count++;
								}
						}
						catch (Exception e) { };

			// The count is stored whatever its value, zero and several included.
			context.set_root_arg("ptf_file_count", Integer.toString(ptf_count));
			
			// Only a single match picks a system; with zero or several matches the name stays
			// empty and ptf_is_not_a_file is set below.
			if (ptf_count == 1)
			{
				// The ".ptf" search ignores case, as the scan above does, so a name ending in
				// ".PTF" is handled too.
				found_system_name = ptf_name.substring (0, ptf_name.toLowerCase().lastIndexOf(".ptf"));
				// Re-reads the chosen file to take its stored hdl_language; a missing or empty
				// node keeps the verilog default.
				jptf_2 system_ptf = jptf_2.new_jptf_from_file(m_system_directory + File.separator + ptf_name);
				if (system_ptf != null)
				{
					jptf_2 language_node = system_ptf.get_child_by_path("SYSTEM/WIZARD_SCRIPT_ARGUMENTS/hdl_language");
					if ((language_node != null) && (!language_node.get_data().equals("")))
						hdl_language = language_node.get_data();
				}
			}
			
			m_system_name = found_system_name;
			context.set_root_arg ("system_name", m_system_name);
			context.set_root_arg ("system_directory", m_system_directory);
			context.set_root_arg ("sopc_hdl_language", hdl_language);
				
			// An empty name means no file backs the system; read_data and write_data check this
			// flag before writing.
			if (m_system_name.equals(""))
				context.set_root_arg ("ptf_is_not_a_file", "1");
		}

		/*
		 * Cache bin/valvovio.ptf from the SOPC directory, and extract the
		 * DEVICE_CAPABILITIES section.
		 */

		jptf_2 builder_ptf = jptf_2.new_jptf_from_file (m_sopc_directory + File.separator + "bin" + 
			File.separator + "valvovio.ptf");

		// The whole valvovio.ptf is kept as BUILDER; load_UI takes USER_INTERFACE from it and
		// read_data reads BUILDER/SYSTEM_DEFAULTS.
		context.add_context ("BUILDER", builder_ptf);
				
		jptf_2 device_capabilities = builder_ptf.get_child_by_path ("DEVICE_CAPABILITIES");
		// DEV is registered only when the DEVICE_CAPABILITIES section exists.
		if (device_capabilities != null)
			context.add_context ("DEV", device_capabilities);

		/*
		 * m_class_directory indicates where the components should be loaded from.
		 */

		m_class_directory = m_sopc_directory + File.separator + "bin";

		context.set_root_arg("class_name", "altera_valvovio");

		// Removes spaces and upper-cases the family, so "Cyclone II" becomes "CYCLONEII"; "Stratix
		// GX" becomes "STRATIXGX" and is then mapped to "STRATIX".
		String device_family = context.get_root_arg("devicefamily").replaceAll(" ", "").toUpperCase();
		if (device_family.equals("STRATIXGX"))
			device_family = "STRATIX";
		context.set_root_arg("devicefamily", device_family);
	}

	/**
	 * Builds the top-level HDL path from root args; only vhdl maps to .vhd, so verilog and ahdl
	 * both give ".v", e.g. "/home/p/cpu.v".
	 */
	protected File get_system_hdl_file(sopc_context context)
	{
		String hdl_language = context.get_root_arg ("sopc_hdl_language");
		return new File (context.get_root_arg("system_directory") + "/" +
			context.get_root_arg("system_name") +
			(hdl_language.equals("vhdl") ? ".vhd" : ".v"));
	}

	protected void load_SCRIPT(sopc_context context)
	{
		super.load_SCRIPT (context);

		// In script mode a SCRIPT node is required; without one the process exits with status 0
		// directly rather than through close_wizard.
		if (script_mode_enabled())
		{
			valvovio_splash.show_splash ("Loading Script File...");

			jptf_2 script_node = context.get_var_node ("SCRIPT");
			if (script_node == null)
			{
				log_message ("SOPC Builder", "Unable to locate SCRIPT node.");
				System.exit(0);
			}

			String version;

			if (script_mode_enabled())
				version = script_node.get_data_by_path ("System_Wizard_Version");
			else
				version = script_node.get_data_by_path ("SYSTEM/System_Wizard_Version");
			
			// A version mismatch is only logged, and loading carries on.
			if (!(version.equalsIgnoreCase ( valvovio_2.builder_version)))
			{
				log_message ("SOPC Builder",
					"Installed version of SOPC Builder does not match version specified in script.");
			}

		}
		

		// A generate request applies when the "generate" arg is present and not "0", and never
		// while recording.
		if (!record_mode_enabled() &&
			(context.have_root_arg ("generate")) && (!context.get_root_arg ("generate").equals ("0")))
		{
			if (!gui_enabled())
			{
				// Without a GUI the builder_generate event is inserted before the last child of
				// the current script.
				jptf_2 generate_event = jptf_2.new_jptf_from_string ("" +
					"EVENT{" +
					"action=\"builder_generate\";" + 
					"}" +
					"}");
					
				jptf_2 previous_script = context.get_var_node ("SCRIPT");
				previous_script.insertElementAt (generate_event, previous_script.get_child_count() - 1);
			}
			else
			{
				// With a GUI the script is replaced by initialize, generate and cancel events, and
				// playback switches to script mode.
				jptf_2 generate_script = jptf_2.new_jptf_from_string ("" +
					"GENERATE_SCRIPT{" +
					"EVENT{action=\"initialize\";}" +
					"EVENT{action=\"builder_generate\";}" +
					"EVENT{action=\"wizard_cancel\";}" +
					"}");

				context.set_root_arg ("playback_mode", "script");
				context.set_root_arg ("gui_disabled", "1");
				// sopc_ui.gui_enabled is a static flag; clearing it also suppresses the upgrade
				// dialog in load_SYSTEM.
				sopc_ui.gui_enabled = false;
				context.set_var_node ("SCRIPT", generate_script);
			}
		}
	}

	/**
	 * This implementation loads the SYSTEM PTF file after initialization.
	 */
	protected void load_SYSTEM(sopc_context context)
	{
		// Runs for every system name, the empty one too; only the file steps inside the branch
		// below need a real name.
		valvovio_splash.show_splash ("Loading System PTF...");

		/*
		 * Save the name of the SYSTEM being edited.
		 */

		m_target_module_name = m_system_name;
		// Matches the "SYSTEM <name>" section form that read_data builds or finds.
		m_target_module_path = "SYSTEM " + m_system_name;

		/*
		 * Save the current system's SYSTEM node path as the 
		 * base path for context queries.
		 */

		context.set_base_path (m_target_module_path, false);
		
		if (!m_system_name.equals(valvovio_standalone.EMPTY_SYSTEM_NAME))
		{

			String ptf_path = m_system_directory + File.separator + m_system_name + ".ptf";
			// delete_on_start removes the existing .ptf before anything below reads it.
			if (context.get_root_arg("delete_on_start").equals("1"))
			{
				File ptf_file = new File(ptf_path);
				if (ptf_file != null)
					ptf_file.delete();
			}
	
			/*
			 * Check for file version compatibility
			 */
			boolean update_PTF = true;
	
			jptf_2 system_ptf = jptf_2.new_jptf_from_file(ptf_path);
			if (system_ptf == null)
				calvovex_2.close_wizard (context);
			String version_str = system_ptf.get_data_by_path("SYSTEM/System_Wizard_Version");
			// If the stored version fails to parse, the defaults 100.0 and 4.0 apply and no
			// upgrade happens. For example, "2.1" against a VERSION of 7 and 1 gives 2.1 < 7.1,
			// which starts an upgrade with backup suffix ".2.1".
			double file_version = 100.0;
			String current_version = context.get_var_string("VERSION/major") + "." + context.get_var_string("VERSION/minor");
			double current_version_number = 4.0;
			String backup_suffix = ".bak";
			try {
				file_version = Double.parseDouble(version_str);
				current_version_number = Double.parseDouble(current_version);
			} catch (NumberFormatException e) {}
			if (file_version < current_version_number)
			{
				// Without a GUI the code stays YES_OPTION, so scripted runs upgrade without asking.
				int return_code = JOptionPane.YES_OPTION;
				// The dialog appears only while the static GUI flag is set.
				if (sopc_ui.gui_enabled)
					return_code = JOptionPane.showOptionDialog (null,
						"The project file: \n\n" +
						"    " + ptf_path + "\n\n" +
						"was created using an earlier version of SOPC Builder (" + version_str + ").\n" +
						"Do you want to continue opening this file and upgrade it for use with\n" +
						"this version (potentially rendering it unusable with earlier versions)?\n",
						 "Upgrade Project File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
	
				// Declining the upgrade closes the wizard before any backup is written.
				if (return_code != JOptionPane.YES_OPTION)
					calvovex_2.close_wizard (context);
	
				backup_suffix = "." + version_str;
	
				set_persistent_message("project_file_upgraded", new sopc_message(sopc_message.INFO_MSG,
					"Your original version " + version_str + " project file has been saved as: " +
					m_system_name + ".ptf" + backup_suffix));
			}
			else
				update_PTF = false;
	
			// The backup is written only for a non-empty tree, e.g. cpu.ptf.bak, or cpu.ptf.2.1
			// after an upgrade.
			if (system_ptf.get_child_count() > 0)
				system_ptf.write_ptf_file(ptf_path + backup_suffix);
	
			File ptf_file = new File (ptf_path);
	
			// The update script runs only for an upgrade of an existing, writable file.
			if (update_PTF && ptf_file.exists() && ptf_file.canWrite())
			{
				valvovio_splash.show_splash ("Updating System PTF...");
	
				sopc_process update_process = new sopc_process();
				// The command line is the perl setup followed by bin/ptf_update.pl and the .ptf
				// path; stdout is collected in update_output.
				update_process.setup_perl_cmdline();
				update_process.append_cmdline(m_sopc_directory + File.separator + "bin" + File.separator + "ptf_update.pl");
				update_process.append_cmdline(ptf_path);
	
				StringBuffer update_output = new StringBuffer();
				update_process.set_stdio(update_output, null);
	
				update_process.run(true);
			
				String output_text = update_output.toString();
				if (!output_text.equals (""))
				{
					// Carriage returns and tabs become spaces, and the text is cut to 500
					// characters before logging.
					String trimmed_output = output_text.replace ('\r', ' ').replace ('\t', ' ');
					if (trimmed_output.length() > 500)
						trimmed_output = trimmed_output.substring (0, 500);
					
					log_message ("Messages from PTF Update Script", trimmed_output);
				}
			}	
		}
		
		// A failed read closes the wizard, so later steps never see a missing FILE context.
		if (!read_data (context))
		{
			log_message ("SOPC Builder", "Unable to load system PTF");
			calvovex_2.close_wizard (context);
		}
	}
	
	protected void load_UI(sopc_context context)
	{
		valvovio_splash.show_splash ("Running SOPC Builder...");

		jptf_2 builder_ptf = context.get_context ("BUILDER");
		// m_class_section is set to the whole builder tree, not just its UI part.
		m_class_section = builder_ptf;
		
		jptf_2 ui_section = builder_ptf.get_section_by_path ("USER_INTERFACE/WIZARD_UI main");

		// Walks every registered class by index and skips null entries.
		int class_count = sopc_class.get_class_count();
		for (int class_index = 0; class_index < class_count; class_index++)
		{
			sopc_class class_entry = sopc_class.get_class (class_index);
			if (class_entry == null)
				continue;
			
			/*
			 * Apply each UI section the class provides, named valvovio,
			 * valvovio_1, valvovio_2, and so on.
			 */
			
			for (int ui_index = 0; ui_index < 100; ui_index++)
			{
				String section_name = "valvovio";
				if (ui_index > 0)
					section_name += "_" + ui_index;

				// The search stops at the first missing index, so with valvovio and valvovio_1
				// present but valvovio_2 absent, valvovio_3 is never read; at most 100 sections
				// are tried per class.
				jptf_2 ui_override_section = class_entry.get_ui_section (section_name);
				if (ui_override_section == null)
					break;
					
				jptf_2 target_section = ui_section;
				
				/*		
				 * If a root path was specified, find it before applying.
				 */
				
				String root_path = ui_override_section.get_data_by_path ("root");
				// An empty root applies the override to the whole main section.
				if (root_path.length() > 0)
				{
					jptf_2 root_match = find_unique_jptf(target_section, "id", root_path);

					/*
					 * Use the parent of the node whose id matches the root;
					 * otherwise look the root up as a path.
					 */

					jptf_2 root_node;
					if (root_match != null)
						root_node = root_match.get_parent();
					else
						root_node = ui_section.get_child_by_path(root_path);

					// If both lookups give null, the instanceof test fails and the main section
					// stays the target.
					if (root_node instanceof jptf_2)
						target_section = root_node;

				}
				
				// Overrides are applied in class-index order and then section order, all into the
				// same ui_section tree.
				ui_override_section.copy_ptf (target_section); 
			}

		}

		// Registers the merged tree as the UI context.
		context.add_context ("UI", ui_section);
	}
	
	protected void load_CLASSES (sopc_context context)
	{
		valvovio_splash.show_splash ("Loading Components...");
		// The superclass loads first, then component discovery runs.
		super.load_CLASSES (context);
		
		sopc_class.discover_sopc_components();
	}

	public boolean read_data (sopc_context context)
	{
		// Uses the same "<dir><sep><name>.ptf" path as load_SYSTEM.
		String system_ptf_path = m_system_directory + File.separator + m_system_name + ".ptf";

		/*
		 * Load the ptf file in so we can see if it is an existing
		 * file or whether we will need to build it.  If it is an
		 * existing file, merge module defaults and re-write it
		 * out, if it is new we will hold off writing it out until
		 * we add it its system section.
		 */
		jptf_2 file_ptf;
		jptf_2 ptf = jptf_2.new_jptf_from_file(system_ptf_path);
		// A missing file, or one without a top-level SYSTEM node, is rebuilt from defaults.
		if ((ptf == null) || (ptf.get_child_by_path ("SYSTEM") == null))
		{
			file_ptf = new sopc_file(jptf_2.new_jptf_file (system_ptf_path));
			
			// Creates the "SYSTEM <name>" section inside a new file tree.
			jptf_2 the_system = file_ptf.find_or_build_path(
				"SYSTEM " + context.get_root_arg("system_name"), true);

			if (the_system != null)
			{
				jptf_2 defaults = context.get_var_node ("BUILDER/SYSTEM_DEFAULTS");
				if (defaults == null)
				{
					log_message ("SOPC Builder", "Bad or missing valvovio.ptf (no SYSTEM_DEFAULTS).");
					calvovex_2.close_wizard (context);
				}
				// Seeds the new system from BUILDER/SYSTEM_DEFAULTS and then records the HDL
				// language, plus the device family when it is non-empty.
				defaults.copy_ptf (the_system);
				
				the_system.add_child_data ("WIZARD_SCRIPT_ARGUMENTS/hdl_language", 
					context.get_root_arg ("sopc_hdl_language"));
				
				String device_family = context.get_root_arg("devicefamily");
				if (device_family.length() > 0)
					the_system.add_child_data ("WIZARD_SCRIPT_ARGUMENTS/device_family", device_family);
			}
			
			// A system with no backing file is kept in memory only; otherwise it is written and
			// reloaded from disk.
			if (!context.get_root_arg("ptf_is_not_a_file").equals("1"))
			{
				file_ptf.write_ptf_file();
				
				/*
				 * Reload the file so we get the formatting that would be
				 * consistent with an existing file.
				 */
				
				file_ptf = jptf_2.new_jptf_from_file(system_ptf_path);
			}
		}
		else
		{
			// Existing file: leftovers are removed, module defaults merged, the SYSTEM data set to
			// the current name, and the file rewritten.
			file_ptf = remove_leftover_stuff(ptf,context);

			/*
			 * The ptf we got was an existing system, so we can insert
			 * module defaults and write it out again.
			 */
			refresh_module_defaults(file_ptf);

			file_ptf.get_child_by_path ("SYSTEM").set_data (context.get_root_arg ("system_name"));

			file_ptf.write_ptf_file();
		}
		
		if (file_ptf == null)
			return false;
			
		/*
		 * Writeable must be determined now to use during data written
		 */
		if (!context.get_root_arg("ptf_is_not_a_file").equals("1"))
		{
			File file = new File (system_ptf_path);
			// ptf_is_writeable is fixed here, before any later write changes the file.
			context.set_root_arg ("ptf_is_writeable", file != null && file.canWrite() ? "1" : "0");
		}
		
		/*
		 * Create the <FILE> container object in the context.
		 */

		sopc_file system_file = new sopc_file (file_ptf);
		// The FILE node's data is the file name.
		system_file.set_data (file_ptf.get_name());
		context.add_context ("FILE", system_file);

		if (system_file != null)
		{
			/*
			 * For now, just use system 0.
			 */

			sopc_system system = system_file.get_system_by_index (0);
			// Only the system at index 0 is used; if it is missing the method returns false.
			if (system == null)
				return false;

			// EDIT and SYSTEM both refer to the same sopc_system object.
			context.add_context ("EDIT", system);
			context.add_context ("SYSTEM", system);
			system.set_wsa_assignment("hdl_language", context.get_root_arg("sopc_hdl_language"));
		}

		File file = get_system_hdl_file(context);
		// A missing HDL file counts as writable; only an existing read-only file produces the
		// warning message, and otherwise null is passed.
		boolean writeable = !file.exists() || file.canWrite();

		sopc_message message = writeable ? null : new sopc_message (sopc_message.WARNING_MSG,
			"Top-level HDL file <b>" + file.getAbsolutePath() + "</b> is read-only and cannot be regenerated.");

		set_persistent_message ("sopc_hdl_file_readonly", message);
		
		return system_file != null;
	}
	
	public void process_script (jptf_2 script)
	{
		valvovio_splash.show_splash ("Processing Script...");
		// Shows a splash message, then defers to the superclass.
		super.process_script (script);
	}
	
	public boolean write_data (sopc_context context)
	{
		// write_cfg runs even when no .ptf file backs the system.
		write_cfg (context);

		if (context.get_root_arg("ptf_is_not_a_file").equals("1"))
			return false;

		jptf_2 file_node;
		file_node = context.get_context ("FILE");
		if (file_node != null)
		{
			/*
			 * Only write the ptf file back out if it doesn't exist
			 * yet or is writeable.
			 */
			
			File ptf_file = new File (file_node.get_name());
			
			// The .ptf is written only if it does not exist yet or is writable.
			if (!ptf_file.exists() || ptf_file.exists() && ptf_file.canWrite())
				file_node.write_ptf_file();

			/*
			 * If an HDL file doesn't exist, create a stub one.
			 */

			try
			{
				String name = file_node.get_name();
				boolean is_vhdl = context.get_root_arg ("sopc_hdl_language").equalsIgnoreCase ("vhdl");

				// Derives the stub name, e.g. "/p/cpu.ptf" becomes "/p/cpu.vhd" for vhdl or
				// "/p/cpu.v" otherwise.
				int ext_index = name.toLowerCase().lastIndexOf(".ptf");
				if (ext_index > 0)
					name = name.substring(0, ext_index);
				name = name + (is_vhdl ? ".vhd" : ".v");

				File hdl_file = new File (name);
				// Only an absent HDL file gets the three-line header, in VHDL "--" or Verilog "//"
				// comment form.
				if (!hdl_file.exists())
				{
					hdl_file.createNewFile();
					BufferedWriter writer = new BufferedWriter (new FileWriter (hdl_file));
					
					if (is_vhdl)
						writer.write (
							"--megafunction wizard: %Altera SOPC Builder%\n" +
							"--GENERATION: STANDARD\n" +
							"--VERSION: WM1.0\n");
					else
						writer.write (
							"//megafunction wizard: %Altera SOPC Builder%\n" +
							"//GENERATION: STANDARD\n" +
							"//VERSION: WM1.0\n");
					
					writer.flush();
				}
			}
			catch (Exception e)
			{
				// Any failure while writing the stub is only logged, and the method still returns
				// true.
				log_message ("write_data", " unhandled exception; HDL stub not written.");
			}

			return true;
		}
		else
			return false;
	}

	public jptf_2 remove_leftover_stuff(jptf_2 ptf,sopc_context context)
	{
		// A "__REPLACE__THIS__" section carries a SYSTEM child that replaces the current "SYSTEM
		// <name>" section. The marker is deleted and write_data is called; the same ptf object is
		// returned either way.
		jptf_2 leftover_sections = ptf.get_child_by_path("__REPLACE__THIS__");
		if(leftover_sections != null)
		{
			jptf_2 systemname_section = leftover_sections.get_child_by_path("SYSTEM");
			// The child's data is the system name, e.g. "cpu", which selects "SYSTEM cpu" for
			// deletion.
			String systemname = systemname_section.get_data();

			ptf.delete_ptf(leftover_sections);

			ptf.delete_ptf(ptf.get_child_by_path("SYSTEM "+systemname));
			ptf.addElement(systemname_section);

			write_data(context);

		}
		return ptf;
	}
	
	public static boolean refresh_module_defaults (jptf_2 ptf)
	{
		// Returns false only when there is no SYSTEM node; otherwise true, even if nothing merged.
		jptf_2 system_node = ptf.get_child_by_path ("SYSTEM");
		if (system_node == null)
			return false; 

		for (int index = 0; index < system_node.get_child_count(); index++)
		{
			jptf_2 child = system_node.get_child(index);
			if (child.get_name().equals ("MODULE"))
			{
				// Looks up the class named by the module's "class" entry; unknown or unlicensed
				// classes and classes without MODULE_DEFAULTS are skipped.
				sopc_class class_entry = sopc_class.get_class_by_name (child.get_data_by_path("class"));
				if (class_entry == null || !class_entry.is_licensed())
					continue;

				jptf_2 defaults = class_entry.get_ptf().get_child_by_path ("MODULE_DEFAULTS");
				if (defaults == null)
					continue;

				recursive_ptf_merge (child, defaults);
			}
		}
		
		return true;
	}

	static void recursive_ptf_merge (jptf_2 target, jptf_2 source)
	{
		// Only adds what is missing; existing values in target are never overwritten.
		for (int index = 0; index < source.get_child_count(); index++)
		{
			jptf_2 source_child = source.get_child(index);
			jptf_2 match = null;

			if (source_child.is_section())
			{
				for (int target_index = 0; target_index < target.get_child_count(); target_index++)
				{
					jptf_2 target_child = target.get_child(target_index);
					
					if (target_child.is_section())
					{
						// Sections match on both name and data, so "PORT a" matches only "PORT a",
						// and the first match is merged recursively.
						if (target_child.get_name().equals(source_child.get_name()) &&
							target_child.get_data().equals(source_child.get_data()))
						{
							match = target_child;
							break;
						}
					}
				}
				
				if (match != null)
					recursive_ptf_merge (match, source_child);
				else
				{
					// An unmatched section is copied whole as a new child of target.
					jptf_2 new_section = new jptf_2 (target, source_child.get_name(), source_child.get_data());
					source_child.copy_ptf(new_section);
					target.addElement (new_section);
				}
			}
			else
				if (!source_child.is_comment() && !source_child.is_file())
				{
					if (target.get_child_by_path (source_child.get_name()) == null)
						target.add_child_data (source_child.get_name(), source_child.get_data());
				}
		}
	}
	
	/**
	 * Runs an edit/finish playback script on every module, then the
	 * script or command given by the "refresh" argument, if any.
	 */
	public void process_refresh_cmd(sopc_context context)
	{
		// Does nothing unless the root wizard is a valvovio_2.
		if (!(m_root_wizard instanceof valvovio_2))
			return;

		valvovio_2 builder = (valvovio_2)m_root_wizard;
		calvovex_2.debug_message("SBS.process_refresh_cmd");

		/*
		 * This code will execute a playback script on each single module.
		 * It is possible to set the refresh argument to "save" and have
		 * the system saved.
		 */
		
		jptf_2 saved_script = context.get_var_node("SCRIPT");
		// Each non-null module gets an edit_module script with a nested wizard_finish, run in
		// script mode with the GUI disabled.
		for (int i = 0; i < builder.m_ptf_system.get_module_count(); i++)
		{
			sopc_module module = builder.m_ptf_system.get_module_by_index(i);
			if (module != null)
			{
				calvovex_2.debug_message("SBS.process_refresh_cmd: MODULE: " + module.get_user_name());
			
				jptf_2 refresh_script = jptf_2.new_jptf_from_string ("" +
					"REFRESH_SCRIPT {" +
					"EVENT {action=\"edit_module\"; module=\"" + module.get_data() + "\"; " + 
										"EVENT {" + "action=\"wizard_finish\"; " +
												   "}" +
										"}" +
										"}");
				
				context.set_root_arg ("playback_mode", "script");
				context.set_root_arg ("gui_disabled", "1");
				sopc_ui.gui_enabled = false;
				
				context.set_var_node ("SCRIPT", refresh_script);
				process_script(refresh_script);
			}
		}
		
		jptf_2 refresh_script = null; 
		
		String refresh_arg = context.get_root_arg("refresh");
		// A "{" after the first character marks a script body, which is wrapped as-is; otherwise a
		// non-empty arg becomes one action, e.g. "save" gives EVENT{action="save";}.
		if (refresh_arg.indexOf("{") > 0) 
		{
			/* if refresh arg contains a script (which is a section structure) */
			refresh_script = jptf_2.new_jptf_from_string("REFRESH_SCRIPT { " + refresh_arg + " }");
		} 
		else 
		{ 
			/* otherwise if refresh_arg is actually the name of a command */
			if (refresh_arg.length() > 0)
				refresh_script = jptf_2.new_jptf_from_string ("" +
					"REFRESH_SCRIPT {" +
					"EVENT {action=\"" + 
							refresh_arg + "\"; " +
							"}" +
							"}");
		}

		if (refresh_script != null) 
		{
			calvovex_2.debug_message("valvovio_standalone.process_refresh_cmd - refresh script: ");
			calvovex_2.debug_message(refresh_script.toStringDeep());
			context.set_var_node("SCRIPT", refresh_script);
			process_script(refresh_script);
			// A save event is posted only after a refresh script ran.
			builder.post_event("save");
		}
		
		// The original SCRIPT node is restored and wizard_finish is posted in every case.
		context.set_var_node ("SCRIPT", saved_script);
		builder.post_event("wizard_finish");
	}

	private boolean have_bsf_file (sopc_context context)
	{
		jptf_2 file_node = context.get_context ("FILE");
		if (file_node == null)
			return false;

		try
		{
			String name = file_node.get_name();

			// Swaps the .ptf suffix for .bsf; a name without it is checked unchanged.
			int ext_index = name.toLowerCase().lastIndexOf(".ptf");
			if (ext_index > 0)
			{
				String base_name = name.substring(0, ext_index);
				name = base_name + ".bsf";
			}
			
			return new File(name).exists();
		}
		catch (Exception e)
		{
			// Any exception is printed and treated as no .bsf file.
			System.out.println(e.toString());
			return false;
		}
	}


	/*
	 * Exits with an application-level return code: 4 if a .bsf file
	 * exists for the system, otherwise 2.  A negative "return_code"
	 * root argument overrides this.
	 */
  	public void close_wizard (sopc_context context)
	{
		// Both the FILE context and the return_code arg are read from the root context.
		sopc_context root_context = context.get_root_context();
		int exit_code = 4;
		
		if (!have_bsf_file (root_context))
			exit_code = 2;
	
  		try 
  		{
  			// A missing or unparsable arg leaves the exit code at 4 or 2, and only a negative
  			// value overrides it; e.g. "-1" exits with -1, while "3" is ignored.
  			int return_code = Integer.parseInt (root_context.get_root_arg ("return_code"));
  			if (return_code < 0)  /* <0 means use the override */
  				exit_code = return_code;
  		}
  		catch (Exception e)
  		{
  		}
		
		calvovex_2.debug_message("valvovio_standalone: exiting with result = " + exit_code);

		System.exit(exit_code);
	}
	
}
