/*
 * Runs the standalone builder's startup and save steps. load_SOPC works out the system name, the
 * system directory and the HDL language, and stores them both in fields and as root args. It takes
 * them from a target file argument, or in the GUI by scanning the project directory for exactly
 * one ptf file that holds a SYSTEM section. load_SYSTEM builds its paths from those fields. It
 * backs up, checks and upgrades the system ptf, then calls read_data, which loads or builds the
 * ptf and registers the FILE, EDIT and SYSTEM contexts. write_data saves the ptf and writes a
 * first HDL stub, and close_wizard exits the process.
 */
package valvovio;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;

import jptf.jptf_2;

import zalmebex.sopc_class;

import valrevan.sopc_file;
import valrevan.sopc_system;

import calvovex.sopc_context;
import calvovex.sopc_message;
import calvovex.sopc_process;
import calvovex.sopc_ui;
import calvovex.calvovex_2;
import calvovex.calvovex_standalone;

public class valvovio_standalone extends calvovex_standalone
{
	public final static String EMPTY_SYSTEM_NAME = "";
	public valvovio_standalone( String [] args )
	{
		super(args);
	}

	/** 
	 * Reloads the system named by the context's "system_name" argument
	 * into the given context.
	 */
	public void reload_context( sopc_context context )
	{
		// Only the system name is refreshed; the system directory from the earlier load is reused
		// when building the path.
		m_system_name = context.get_root_arg("system_name");
		load_SYSTEM(context);
	}

	protected void load_SOPC( sopc_context context )
	{
		valvovio_2.set_splash_msg("Loading SOPC Builder Environment...");
		// The "os" root arg is set to "win32" or "unix" according to the platform.
		context.set_root_arg( "os" , (calvovex_2.on_windows() ? "win32" : "unix")  );
		m_project_name = context.get_root_arg("projectname");
		m_sopc_directory = context.get_root_arg("-d");
		context.set_root_arg( "sopc_directory" , m_sopc_directory );

		// Both an empty string and the literal text "null" count as no project.
		if( m_project_name.equals("null") || m_project_name.equals("") )
		{
			log_message( "SOPC Builder",
				"SOPC Builder requires an open Quartus II project." );
			calvovex_2.close_wizard(context);
		}
		// Root arg "0" holds the target file path; an empty value means none was given.
		String m_target_name = context.get_root_arg( "0" );
		// spaces in the target path are not allowed
		if( m_target_name.indexOf(" ") > 0 )
		{
			log_message( "SOPC Builder" , "Error: " + m_target_name + "\n" +
				"contains spaces, which is not permitted.  You will need to move or rename your project and retry.");
			calvovex_2.close_wizard(context);
		}
		if( ! m_target_name.equals( "" ) ) {
			// A backslash is preferred; a forward slash is looked for only when there is no
			// backslash. -1 means there is no directory part.
			int path_index = m_target_name.lastIndexOf( '\\' );
			if( path_index < 0 )
				path_index = m_target_name.lastIndexOf( '/' );

			int extension_index = m_target_name.lastIndexOf( '.' );
			if( extension_index < 0 ) {
				log_message( "SOPC Builder", "Invalid parameter passed for system name" );
				calvovex_2.close_wizard(context);
			}
			// Example: for C:\proj\cpu.v, path_index is 7 and extension_index is 11. The directory
			// is "C:\proj", the system name is "cpu" and the language is verilog.
			m_system_directory = ( path_index >= 0 ? m_target_name.substring( 0, path_index ) : "." );
			context.set_root_arg( "system_directory", m_system_directory );
			context.set_root_arg( "ptf_file_count", "1" );
			m_system_name = m_target_name.substring( path_index+1, extension_index );
			context.set_root_arg( "system_name", m_system_name );
			String hdl_language;
			// The language comes from the extension: .vhd gives vhdl, .tdf gives ahdl, and
			// anything else gives verilog.
			if (m_target_name.endsWith(".vhd"))
				hdl_language = "vhdl";
			else if (m_target_name.endsWith(".tdf"))
				hdl_language = "ahdl";
			else
				hdl_language = "verilog";
			context.set_root_arg( "sopc_hdl_language", hdl_language );
		} else {
			if( gui_enabled() ) {
				// With no target in the GUI, projectpath is used with a trailing separator
				// trimmed. It falls back to the working directory when it is empty or "null".
				m_system_directory = context.get_root_arg( "projectpath" );
				String m_system_suffix = "";
				if( m_system_directory.endsWith("\\") || m_system_directory.endsWith("/") )
					m_system_directory = m_system_directory.substring( 0, m_system_directory.length()-1 );

				if( m_system_directory.equals( "" ) || m_system_directory.equals( "null" ) )
					m_system_directory = System.getProperty( "user.dir" );

				File m_system_directory_handle = new File( m_system_directory );
				String m_found_system_name = "";
				String hdl_language = "verilog";  //default
				int candidate_ptf_count = 0;
				// Each .ptf file (the suffix is matched case-insensitively) is parsed and counts
				// only if it has a SYSTEM child. Parse errors are swallowed and not counted.
				// m_found_system_name keeps the last match.
				String[] file_list = m_system_directory_handle.list();
				if( file_list != null ) {
					for( int i = 0; i < file_list.length; i++ ) {
						if( file_list[i].toLowerCase().endsWith( ".ptf" ) ) {
							try {
								jptf_2 candidate_ptf = jptf_2.new_jptf_from_file_validated( m_system_directory + File.separator + file_list[i] );
								if( candidate_ptf != null && candidate_ptf.get_child_by_path("SYSTEM") != null ) {
									m_found_system_name = file_list[i];
									candidate_ptf_count += 1;
								}
							} catch( Exception e) {
								;
							}
						}
					}
				}
				context.set_root_arg( "ptf_file_count", Integer.toString( candidate_ptf_count ) );
				// A name is adopted only for exactly one candidate. For example, "cpu.PTF" gives
				// "cpu", and the language is read from its wizard arguments, otherwise staying
				// verilog. With zero or several candidates the suffix stays "".
				if( candidate_ptf_count == 1 ) {
					m_system_name = m_found_system_name;
					m_system_suffix = m_system_name.substring( 0, m_system_name.toLowerCase().lastIndexOf(".ptf") );
					jptf_2 found_ptf = jptf_2.new_jptf_from_file( m_system_directory + File.separator + m_system_name );
					if( found_ptf != null ) {
						jptf_2 hdl_node = found_ptf.get_child_by_path( "SYSTEM/WIZARD_SCRIPT_ARGUMENTS/hdl_language" );
						if( hdl_node != null )
							hdl_language = hdl_node.get_data();
					}
				}
				// The name is overwritten with the suffix, so it is empty unless exactly one
				// candidate was found. ptf_is_not_a_file then tells read_data and write_data that
				// there is no file behind the system.
				m_system_name = m_system_suffix;
				context.set_root_arg( "system_name", m_system_name );
				context.set_root_arg( "system_directory", m_system_directory );
				context.set_root_arg( "sopc_hdl_language", hdl_language );
				if( m_system_suffix.equals( "" ) ) {
					context.set_root_arg( "ptf_is_not_a_file", "1" );
				}
			} else {
				log_message( "SOPC Builder" , "Must specify a target file to execute from a script." );
				calvovex_2.close_wizard(context);
			}
		}

		// The builder's own valvovio.ptf, under <sopc dir>/bin, becomes the BUILDER context.
		// load_UI and read_data rely on it.
		context.add_context( "BUILDER",
			jptf_2.new_jptf_from_file( m_sopc_directory + File.separator +
			"bin" + File.separator + "valvovio.ptf" ) );

		m_class_directory = m_sopc_directory + File.separator + "bin";
		m_class_name = "valvovio";
	}

	protected void load_SCRIPT( sopc_context context )
	{
		// The superclass loads first. In non-GUI mode a missing SCRIPT node ends the process with
		// exit code 0.
		super.load_SCRIPT(context);
		if( !gui_enabled() ) {
			valvovio_2.set_splash_msg("Loading Script File...");
			jptf_2 script_node = context.get_var_node("SCRIPT");
			if(script_node==null)
			{
				log_message( "SOPC Builder", "Unable to locate SCRIPT node." );
				System.exit(0);
			}
			String system_wizard_version = "";
			// In script mode the version sits directly under SCRIPT, otherwise under SYSTEM. A
			// mismatch (compared case-insensitively) is only logged, and loading goes on.
			if( script_mode_enabled() )
				system_wizard_version = script_node.get_data_by_path("System_Wizard_Version");
			else
				system_wizard_version = script_node.get_data_by_path("SYSTEM/System_Wizard_Version");
			if( ! system_wizard_version.equalsIgnoreCase( valvovio_2.builder_version ) ) {
				log_message( "SOPC Builder", "Installed version of SOPC Builder does not match version specified in script." );
			}
		}
		// A non-empty "generate" arg outside record mode forces generation. A GUI run is switched
		// to script playback with the GUI disabled, and its SCRIPT is replaced by a generate event
		// followed by a cancel event.
		if( !record_mode_enabled()
			&& !context.get_root_arg("generate").equals( "" ) ) {
			if( gui_enabled() )
			{
				jptf_2 generate_script = jptf_2.new_jptf_from_string (
					"GENERATE_SCRIPT{"+
					"EVENT{action=\"builder_generate\";}"+
					"EVENT{action=\"wizard_cancel\";}"+
					"}" );
				context.set_root_arg( "playback_mode", "script" );
				context.set_root_arg( "gui_disabled", "1" );
				sopc_ui.gui_enabled = false;
				context.set_var_node( "SCRIPT" , generate_script );
			} else {
				jptf_2 builder_event = jptf_2.new_jptf_from_string(
				"EVENT{"+
				"action=\"builder_generate\";"+
				"}}" );
				// The generate event is inserted before the script's last child, so it runs ahead
				// of whatever event ends the script.
				jptf_2 script_node = context.get_var_node( "SCRIPT" );
				script_node.insertElementAt( builder_event, script_node.get_child_count()-1 );
			}
		}
	}

	protected void load_SYSTEM( sopc_context context )
	{
		valvovio_2.set_splash_msg("Loading System PTF...");

		m_target_module_name = m_system_name;
		m_target_module_path = "SYSTEM "+m_system_name;

		// The base path "SYSTEM <name>" is set before any reading, even when the name is empty.
		context.set_base_path(m_target_module_path,false);

		// With an empty name, the backup, check and update steps are skipped, and read_data builds
		// the system from defaults.
		if( !m_system_name.equals( "" ) ) {

			String system_ptf_file_name = m_system_directory + File.separator + m_system_name + ".ptf";

			//if delete_on_start is active, remove the
			//existing ptf

			if( context.get_root_arg( "delete_on_start" ).equals("1") ) {
				File system_ptf_handle = new File( system_ptf_file_name );
				if( system_ptf_handle != null )
					system_ptf_handle.delete();
			}

			//check to see if we need to update the system_ptf before we open it
			//we do this by reading the ptf file as a jptf object and then looking
			//at the version of this project file. If it's lower than the
			//current version, we popup a messagebox asking the user if they want to continue

			boolean need_update = true;
			jptf_2 system_ptf_node = jptf_2.new_jptf_from_file( system_ptf_file_name );

			if( system_ptf_node == null )
			{
				calvovex_2.close_wizard(context);
			}

			String project_file_version_string = system_ptf_node.get_data_by_path("SYSTEM/System_Wizard_Version");
			String current_sopc_version_string = "2.82";
			String backup_extension = ".bak";

			// A missing or unparseable version keeps 100, which is above the current version, so
			// no upgrade happens. For example, "2.1" parses below 2.82 and takes the upgrade path.
			double project_file_version = 100;
			double current_sopc_version = 2.82;

			try{
				project_file_version = Double.parseDouble(project_file_version_string);
				current_sopc_version = Double.parseDouble(current_sopc_version_string);
			}catch(NumberFormatException ex){
				//ignore exception
			}
			if( project_file_version < current_sopc_version) {
				// The question is asked only when the GUI is enabled. A scripted run upgrades
				// without asking, and any answer other than Yes closes the wizard.
				if( sopc_ui.gui_enabled && JOptionPane.showOptionDialog(null,
					"The project file: \n\n" +
					"    "+system_ptf_file_name+"\n\n" +
					"was created using an earlier version of SOPC Builder (" + project_file_version_string + ").\n" +
					"Do you want to continue opening this file and upgrade it for use with\n" +
					"this version (potentially rendering it unuseable with earlier versions)?\n",
					"Upgrade Project File",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					null,
					null) != JOptionPane.YES_OPTION ) {
					calvovex_2.close_wizard(context);
				}
				// When upgrading, the backup is named after the old version, for example
				// cpu.ptf.2.1 rather than cpu.ptf.bak, and a persistent message records that name.
				backup_extension = "."+project_file_version_string;
				set_persistent_message("project_file_upgraded",
					new sopc_message( 0,
					"Your original version " + project_file_version_string +
					" project file has been saved as: " +
					m_system_name + ".ptf" + backup_extension ) );
			}else{
				need_update = false;
			}

			//back up the project file

			if( system_ptf_node.get_child_count() > 0 ) {
				system_ptf_node.write_ptf_file( system_ptf_file_name + backup_extension );
			}

			//after backing up the ptf, we should call ptf_update.pl to fix hdl_language and any other
			//ptf conversions needed


			//Run ptfcheck upon the file to clean out invalid stuff.
			//If this does not work, this sopc ptf is no good and we should
			//quit right away

			String ptfcheck_error_stream = null;
			// The file is checked before the update script runs. On failure the message points to
			// the ptfcheck log file, and the wizard closes.
			if( !ptfcheck_file( system_ptf_file_name ) ) {
			    log_message( "SOPC Builder" , "The file " + system_ptf_file_name +
				    " appears to be invalid or corrupt.  SOPC Builder cannot continue." +
				    "\n" + "Please see " + get_ptfcheck_logfile() + " for details" );
			    calvovex_2.close_wizard(context);
			}

			File sopc_system_file = new File( system_ptf_file_name );
			// The update script runs only when upgrading and the file exists and is writable. It
			// is given the ptf path, and its output is collected in perl_output.
			if(need_update && sopc_system_file.exists() && sopc_system_file.canWrite()){
				//call the perl script to update the ptf.

				valvovio_2.set_splash_msg("Updating System PTF...");
				sopc_process process = new sopc_process();
				process.setup_perl_cmdline();
				process.append_cmdline( m_sopc_directory + File.separator + "bin" +
					File.separator + "ptf_update.pl" );
				process.append_cmdline(system_ptf_file_name);

				StringBuffer perl_output= new StringBuffer();
				process.set_stdio(perl_output,null);
				process.run(true);
				String perl_output_string = perl_output.toString();

				// Before logging, carriage returns and tabs become spaces and the text is cut to
				// 500 characters.
				if( !perl_output_string.equals("")){
					perl_output_string = perl_output_string.replace('\r',' ');
					perl_output_string = perl_output_string.replace('\t',' ');
					if( perl_output_string.length() > 500 )
						perl_output_string = perl_output_string.substring(0,500);
					log_message("Messages from PTF Update Script",perl_output_string);
				}
			}
		}

		// read_data runs in every case, including when the system name is empty.
		if( !read_data( context ) ) {
			log_message( "SOPC Builder", "Unable to load system PTF" );
			calvovex_2.close_wizard(context);
		}
	}

	protected void load_UI( sopc_context context )
	{
		valvovio_2.set_splash_msg("Running SOPC Builder...");
		jptf_2 builder_node = context.get_context( "BUILDER" );
		m_class_section = builder_node;
		context.add_context( "UI", builder_node.get_section_by_path( "USER_INTERFACE/WIZARD_UI main" ) );
	}

	protected void load_CLASSES( sopc_context context )
	{
		valvovio_2.set_splash_msg("Loading Components...");
		super.load_CLASSES(context);
		sopc_class.discover_sopc_components();
	}

	public boolean read_data( sopc_context context )
	{
		boolean success = true;
		String sopc_output_file_name = m_system_directory + File.separator + m_system_name + ".ptf";
		jptf_2 sopc_node = jptf_2.new_jptf_from_file( sopc_output_file_name );

		// For an existing system file, the wrapping is removed and module defaults are merged. The
		// SYSTEM node is renamed to the system_name root arg, and the file is written back.
		if( sopc_node != null && sopc_node.get_child_by_path("SYSTEM") != null ) {
			sopc_node = remove_leftover_stuff( sopc_node, context );
			refresh_module_defaults( sopc_node );
			sopc_node.get_child_by_path("SYSTEM").set_data( context.get_root_arg("system_name") );
			sopc_node.write_ptf_file();
		} else {
			//Build a new system from the builder's SYSTEM_DEFAULTS
			sopc_file sopc = new sopc_file( jptf_2.new_jptf_file( sopc_output_file_name ));
			sopc_node = sopc;
			jptf_2 system_node = sopc.find_or_build_path( "SYSTEM " + context.get_root_arg("system_name"), true );
			if( system_node != null ) {
				//without the system defaults no system can be built, so exit with failure
				jptf_2 default_ptf_node = context.get_var_node("BUILDER/SYSTEM_DEFAULTS");
				if( default_ptf_node == null ) {
					log_message( "SOPC Builder", "Bad or missing valvovio.ptf (no SYSTEM_DEFAULTS)." );
					calvovex_2.close_wizard(context);
				}
				for( int i = 0 ; i < default_ptf_node.get_child_count() ; i++ ) {
					jptf_2 child_default = default_ptf_node.get_child(i);
					jptf_2 new_child = new jptf_2( system_node, child_default.get_name(), child_default.get_data() );
					child_default.copy_ptf( new_child );
					system_node.addElement( new_child );
				}
				system_node.add_child_data( "WIZARD_SCRIPT_ARGUMENTS/hdl_language", context.get_root_arg("sopc_hdl_language") );
			}
			//Write the jptf_2 object to disk, then load it into the
			//sopc structure to continue.
			//Don't do this if there is no ptf file
			if(!context.get_root_arg("ptf_is_not_a_file").equals("1")) {
				sopc.write_ptf_file();
				// The node is re-read from disk. When there is no ptf file, sopc_node stays the
				// in-memory object built above.
				sopc_node = jptf_2.new_jptf_from_file( sopc_output_file_name );
			}
		}

		// Builder should abend if unable to read or create sopc file.
		if( sopc_node == null ) {
			success = false;
		} else {
			//check to see if the file is writeable
				if(!context.get_root_arg("ptf_is_not_a_file").equals("1")){
				File sopc_output_handle = new File( sopc_output_file_name );
				// Records "1" or "0" for whether the ptf can be written.
				context.set_root_arg( "ptf_is_writeable", sopc_output_handle != null && sopc_output_handle.canWrite() ? "1" : "0" );
			}

			// The node is wrapped as a sopc_file and registered as FILE. The first system becomes
			// both EDIT and SYSTEM, with its hdl_language set from the root arg. A file without a
			// system makes the result false.
			sopc_file sopc_object = new sopc_file( sopc_node );
			sopc_object.set_data( sopc_node.get_name() );
			context.add_context( "FILE", sopc_object );

			if ( sopc_object != null ) {
			    sopc_system system = sopc_object.get_system_by_index(0);
			    if ( system == null )
				success = false;
			    else  {
				context.add_context ( "EDIT", system );
				context.add_context( "SYSTEM", system );
				system.set_wsa_assignment( "hdl_language", context.get_root_arg( "sopc_hdl_language" ) );
			    }
			} else {
			    success = false;
			}
		}
		return success;
	}

	public void process_script( jptf_2 script_node )
	{
		valvovio_2.set_splash_msg("Processing Script...");
		super.process_script(script_node);
	}

	public boolean write_data( sopc_context context)
	{
		// Write the CFG file
	    write_cfg( context );

		//Don't write anything if there is no ptf file
		if(context.get_root_arg("ptf_is_not_a_file").equals("1")) return false;

		jptf_2 node = context.get_context("FILE");

		if(node != null)
		{
			File file = new File(node.get_name());
			// The ptf is written when it does not exist yet or is writable.
			if(!file.exists() || (file.exists() && file.canWrite()))
				node.write_ptf_file();

			// save the hdl stub file...

			try {
				String hdl_file_name = node.get_name();
				String extension = " " +
				context.get_var_string("VERSION/major") + "." +
				context.get_var_string("VERSION/minor");
				if( extension.equals(" .")) extension = "";
				// insert the correct file extension ...
				boolean is_vhdl = context.get_root_arg("sopc_hdl_language").equalsIgnoreCase("vhdl");
				// The stub is named after the ptf: cpu.ptf gives cpu.vhd when the language is vhdl
				// (compared case-insensitively), otherwise cpu.v. A name with no ".ptf" after its
				// first character is used unchanged.
				int ptf_loc = hdl_file_name.toLowerCase().lastIndexOf(".ptf");
				if(ptf_loc>0)
				{
					String root = hdl_file_name.substring(0, ptf_loc);
					hdl_file_name = root+(is_vhdl?".vhd":".v");
				}
				File hdl_file = new File(hdl_file_name);
				// An existing HDL file is never touched; only a missing one gets the three header
				// lines, in the comment syntax of its language.
				if(!hdl_file.exists())
				{
					hdl_file.createNewFile();
					BufferedWriter writer = new BufferedWriter(new FileWriter(hdl_file));
					if(is_vhdl)
						writer.write("--megafunction wizard: %Altera SOPC Builder%\n" +
						 "--GENERATION: STANDARD\n" +
						 "--VERSION: WM1.0\n");
					else
						writer.write("//megafunction wizard: %Altera SOPC Builder%\n" +
						 "//GENERATION: STANDARD\n" +
						 "//VERSION: WM1.0\n");
					writer.flush();
				}
			}catch (Exception e)
			{
				// Errors are only logged, and the method still returns true.
				log_message("write_data", " unhandled exception; HDL stub not written." );
			}
		} else return false;
		return true;
	}

	/**
	 * If the top node has a "__REPLACE__THIS__" child, the name is taken from that child's SYSTEM
	 * node. The wrapper and any existing "SYSTEM <name>" are deleted, the wrapped SYSTEM node is
	 * moved to the top level, and write_data saves through the context.
	 */
	public jptf_2 remove_leftover_stuff( jptf_2 system_node, sopc_context context){
		jptf_2 wrapping_node = system_node.get_child_by_path( "__REPLACE__THIS__" );
		if( wrapping_node != null ) {
			// There is wrapping stuff to remove
			jptf_2 system_name_node = wrapping_node.get_child_by_path( "SYSTEM" );
			String system_name = system_name_node.get_data();
			system_node.delete_ptf( wrapping_node );
			system_node.delete_ptf( system_node.get_child_by_path( "SYSTEM " + system_name ) );
			system_node.addElement( system_name_node );
			write_data( context );
		}
		return system_node;
	}

	/**
	 * Merges class defaults into each MODULE under SYSTEM. Modules whose "class" value names no
	 * known class, or whose class is unlicensed, are skipped. It returns false only when there is
	 * no SYSTEM, otherwise true.
	 */
	public static boolean refresh_module_defaults( jptf_2 system_ptf )
	{
		boolean success = true;
		jptf_2 system_node = system_ptf.get_child_by_path( "SYSTEM" );
		if( system_node == null ) {
			return false;
		}
		for( int i = 0; i < system_node.get_child_count(); i ++ ) {
			jptf_2 module_node = system_node.get_child(i);
			if( !module_node.get_name().equals("MODULE") )
				continue;
			// Get the class by name
			sopc_class module_class = sopc_class.get_class_by_name( module_node.get_data_by_path( "class" ) );
			if( module_class == null || !module_class.is_licensed() )
				continue;
			jptf_2 module_defaults = module_class.get_ptf().get_child_by_path( "MODULE_DEFAULTS" );
			if( module_defaults != null ) {
				recursive_ptf_merge( module_node, module_defaults );
			}
		}
		return success;
	}

	static void recursive_ptf_merge( jptf_2 main_ptf, jptf_2 module_ptf)
	// Merges the module_ptf into the main_ptf.  Sections are matched by
	// name and data and merged recursively; sections missing from the
	// main_ptf are copied in.  Leaves (other than comments and files) are
	// added only where the main_ptf does not already have them.
	{
		for( int i =0; i < module_ptf.get_child_count(); i++ ) {
			jptf_2 module_ptf_node = module_ptf.get_child(i);
			jptf_2 found_node = null;
			if( module_ptf_node.is_section() ) {
				for( int j = 0; j < main_ptf.get_child_count(); j++ ) {
					jptf_2 main_ptf_node = main_ptf.get_child(j);
					// A section matches only on both name and data, so "SLAVE s2" in the defaults
					// does not match "SLAVE s1" and is copied in as a new section.
					if( main_ptf_node.is_section()
						&& main_ptf_node.get_name().equals( module_ptf_node.get_name() )
						&& main_ptf_node.get_data().equals( module_ptf_node.get_data() ) ) {
						found_node = main_ptf_node;
						break;
					}
				}
				if( found_node != null ) {
					recursive_ptf_merge( found_node, module_ptf_node );
				} else {
					found_node = new jptf_2( main_ptf, module_ptf_node.get_name(), module_ptf_node.get_data() );
					module_ptf_node.copy_ptf( found_node );
					main_ptf.addElement( found_node );
				}
			} else {
				// Existing leaves win. For example, main "width=8" against default "width=16"
				// stays 8, while a default "depth=4" that main lacks is added.
				if( !module_ptf_node.is_comment()
					&& !module_ptf_node.is_file()
					&& null == main_ptf.get_child_by_path( module_ptf_node.get_name() ) ) {
					main_ptf.add_child_data( module_ptf_node.get_name(),module_ptf_node.get_data() );
				}
			}
		}
	}

	public void close_wizard( sopc_context context )
	{
		sopc_context root_context = context.get_root_context();
		// The exit code is 4 unless return_code parses to a negative number, which is used
		// instead. For example, "-1" exits with -1, while "0", a missing value or text that does
		// not parse exits with 4.
		int return_code = 4;
		try {
			int root_return_code = Integer.parseInt(root_context.get_root_arg("return_code"));
			if( root_return_code < 0 ) return_code = root_return_code;
		} catch( Exception exception ) { }
		System.exit( return_code );
	}
}
