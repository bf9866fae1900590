package melvalin;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;

import jptf.jptf_2;

import zalmebex.sopc_class;

import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_slave;

import calvovex.sopc_event;
import calvovex.sopc_message;
import calvovex.sopc_process;
import calvovex.sopc_ui;
import calvovex.sopc_ui_wizard;
import calvovex.calvovex_2;
import calvovex.calvovex_standalone;

public class melvalin_2 extends sopc_ui_wizard
{
    sopc_port_table	       m_port_table;
    sopc_file_list             m_list;
    javax.swing.JFileChooser   m_filechooser = null;
    boolean		       m_isCustomInstruction;
    boolean		       m_portTableActionOccured;
    boolean                    m_gen_comp_error;
    boolean		       m_published = false;
    jptf_2                     m_class_section = ((calvovex_standalone)calvovex_2.m_controller).m_class_section;

    /**
     * Both flags are set together in initialize, and only for custom instructions. m_nios is the
     * opposite of m_nios2 there, and otherwise they keep these defaults.
     */
    boolean                    m_nios = true;  // cached as config props since they won't change
    boolean                    m_nios2 = false;

    public void initialize()
    {
	super.initialize();
	m_portTableActionOccured = false;
	m_gen_comp_error = false;
	// We assume enabled port is avalonS, ahbS, avalonM, ahbM - all things not supported
	// by system builder are CIs.
	jptf_2 busType = m_ptf_module.get_child_by_path("SLAVE/SYSTEM_BUILDER_INFO/Bus_Type");
	m_isCustomInstruction = false;
	// A custom instruction is detected by the Bus_Type of the plain SLAVE node. For it, HDL_Import
	// is forced to "1" so that scan_hdl always runs the port-scan script.
	if (busType != null && busType.get_data().equals("nios_custom_instruction")) {
	    m_isCustomInstruction = true;
	    m_ptf_module.find_or_build_path("WIZARD_SCRIPT_ARGUMENTS/HDL_Import", true).set_data("1");
	    m_nios2 = is_module_mastered_by_nios2(m_ptf_module);
	    m_nios = !m_nios2;
	}
	String portType = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Port_Type");
	if (portType.equals("")) portType = "Avalon Slave";
	// make sure all HDL_IMPORT nodes are present for every type of bus interface
	if (!m_isCustomInstruction) {
	    jptf_2 tmp;
	    tmp = m_ptf_module.find_or_build_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Is_Enabled", true);
	    if (portType.equals("Avalon Slave")) tmp.set_data("1");
	    else tmp.set_data("0");
	    tmp = m_ptf_module.find_or_build_path("SLAVE ahbS/SYSTEM_BUILDER_INFO/Is_Enabled", true);
	    if (portType.equals("AHB Slave")) tmp.set_data("1");
	    else tmp.set_data("0");
	    tmp = m_ptf_module.find_or_build_path("MASTER avalonM/SYSTEM_BUILDER_INFO/Is_Enabled", true);
	    if (portType.equals("Avalon Master")) tmp.set_data("1");
	    else tmp.set_data("0");
	    tmp = m_ptf_module.find_or_build_path("MASTER ahbM/SYSTEM_BUILDER_INFO/Is_Enabled", true);
	    if (portType.equals("AHB Master")) tmp.set_data("1");
	    else tmp.set_data("0");
	}
    }

    /**
     * Returns true when any master of the plain SLAVE node belongs to a module of class
     * altera_nios2. Masters whose lookup chain yields null are skipped.
     */
    private boolean is_module_mastered_by_nios2(jptf_2 module) {
	sopc_slave slave = (sopc_slave)module.get_child_by_path("SLAVE");
	if (slave == null) {
	    return false;
	}
	int nmasters = slave.get_master_count();
	for (int i = 0; i < nmasters; i++) {
	    try {
		String type = slave.get_master_by_index(i).get_sopc_master().get_parent_module().get_data_by_path("class");

		if (type.equals("altera_nios2")) { 
		    return true;
		}
	    }
	    catch (NullPointerException e)
		{
		    // skip over any NPEs - shouldn't happen, but... 
		}
	}
	return false;
    }

    /**
     * The interfaces are checked in a fixed order: avalonS, ahbS, avalonM, then ahbM. The first
     * one with Is_Enabled equal to "1" wins, and null means none is enabled.
     */
    public jptf_2 get_enabled_port()
    {
	if (isCustomInstruction()) {
	    return m_ptf_module.get_child_by_path("SLAVE");
	}
	if (m_ptf_module.get_data_by_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Is_Enabled").equals("1")) {
	    return m_ptf_module.get_child_by_path("SLAVE avalonS");
	}
	if (m_ptf_module.get_data_by_path("SLAVE ahbS/SYSTEM_BUILDER_INFO/Is_Enabled").equals("1")) {
	    return m_ptf_module.get_child_by_path("SLAVE ahbS");
	}
	if (m_ptf_module.get_data_by_path("MASTER avalonM/SYSTEM_BUILDER_INFO/Is_Enabled").equals("1")) {
	    return m_ptf_module.get_child_by_path("MASTER avalonM");
	}
	if (m_ptf_module.get_data_by_path("MASTER ahbM/SYSTEM_BUILDER_INFO/Is_Enabled").equals("1")) {
	    return m_ptf_module.get_child_by_path("MASTER ahbM");
	}
	return null;
    }

    /**
     * This replays an existing module as recorded events. Each PORT in the wiring becomes add_port
     * plus set_port_data events for name, width, direction, type and, when present, Shared.
     */
    public void process_dub_script(jptf_2 module)
    {
	if (module instanceof sopc_module) {
	    sopc_module curMod = (sopc_module)module;
	    for (int x=0; x < curMod.get_port_count(); x++) {
		sopc_port port = curMod.get_port_by_index(x);
		if (port.is_enabled()) {
		    jptf_2 portWiring = port.get_child_by_path("PORT_WIRING");
		    for (int i = 0; i < portWiring.get_child_count(); i++) {
			jptf_2 pinfo = portWiring.get_child(i);
			if (pinfo.get_name().equalsIgnoreCase("PORT")) {
			    record_import_event("add_port","");
			    // set port name
			    jptf_2 ptr = record_import_event("set_port_data",pinfo.get_data());
			    if (ptr != null) {
				// The new port's name is set on row "port_0". Later cells address the row by the
				// port name.
				ptr.add_child_data("row","port_0");
				ptr.add_child_data("column","Port Name");
			    }
			    // set port width
			    ptr = record_import_event("set_port_data",pinfo.get_data_by_path("width"));
			    if (ptr != null) {
				ptr.add_child_data("row",pinfo.get_data());
				ptr.add_child_data("column","Width");
			    }
			    // set port direction
			    ptr = record_import_event("set_port_data",pinfo.get_data_by_path("direction"));
			    if (ptr != null) {
				ptr.add_child_data("row",pinfo.get_data());
				ptr.add_child_data("column","Direction");
			    }
			    // set port type
			    ptr = record_import_event("set_port_data",pinfo.get_data_by_path("type"));
			    if (ptr != null) {
				ptr.add_child_data("row",pinfo.get_data());
				ptr.add_child_data("column","Type");
			    }
			    // set is_share flag
			    String val = pinfo.get_data_by_path("is_shared");
			    if (!val.equals("")) {
				ptr = record_import_event("set_port_data",val);
				if (ptr != null) {
				    ptr.add_child_data("row",pinfo.get_data());
				    ptr.add_child_data("column","Shared");
				}
			    }
			}
		    }
		}
	    }
	    // add hdl files
	    String hdl_file = curMod.get_data_by_path("HDL_INFO/Imported_HDL_Files");
	    if (!hdl_file.equals("")) {
		record_import_event("file_add", hdl_file);
	    }
	}
	// Don't forget to finish the wizard
	post_event("wizard_finish");
    }

    /**
     * Returns null when record mode is off, so callers must test the result before adding row or
     * column data. An empty value is left out of the event.
     */
    public jptf_2 record_import_event(String action, String value)
    {
	jptf_2 ptr = null;
	if (record_mode_enabled()) {
	    ptr = new jptf_2(m_record_ptf,"EVENT","");
	    ptr.add_child_data("action",action);
	    if (!value.equals("")) {
		ptr.add_child_data("value",value);
	    }
	    m_record_ptf.addElement(ptr);
	}
	return(ptr);
    }

    public void record_wizard_actions()
    {
	super.record_wizard_actions();
	// Add new ACTION clause that will be processed during play mode
	if (m_published) {
	    record_import_event("publish_component","");
	}
    }

    // If user interface events can't be mapped to wizard actions (through an ACTION clause),
    // record the underlying component, event type, and event value
    public void record_gui_event(String component, String event_value)
    {
	// Only a match whose parent is an sopc_ui records anything. An unmatched component is ignored.
	calvovex_standalone controller = (calvovex_standalone)calvovex_2.m_controller;
	jptf_2 ptr = controller.find_unique_jptf(null,component,event_value);
	if (ptr != null) {
	    if (ptr.get_parent() instanceof sopc_ui) {
		sopc_ui ui = (sopc_ui)ptr.get_parent();
		ui.record_actions(m_record_ptf,this);
	    }
	}
    }

    // Parse a comma seperated string and return a Vector.  This code does not parse escaped
    // characters.
    public Vector parse_comma_sep_string(String input)
    {
	int index = 0;
	Vector result = new Vector();
	// Each pass splits off the text before the first comma; the loop ends once no comma is left,
	// after the remainder is added. "a,b" gives [a, b], an empty input gives one empty string, and
	// "a,,b" keeps an empty middle entry.
	while (index >= 0) {
	    index = input.indexOf(",");
	    String tmp;
	    if (index != -1) {
		tmp = input.substring(0,index);
		input = input.substring(index + 1);
	    } else {
		tmp = input;
	    }
	    result.addElement(tmp);
	}
	return(result);
    }

    // Build comma seperated list of ports
    public String make_port_string(Vector ports)
    {
	String port_string = "";
	for (int i = 0; i < ports.size(); i++) {
	    jptf_2 ptr = (jptf_2)ports.get(i);
	    port_string+= ptr.get_data();
	    if (i+1 < ports.size()) port_string += ",";
	}
	return(port_string);
    }    

    public void process_event(sopc_event event) 
    {
	String action = event.get_action();
	if (action.equals("file_add")) {
	    if (gui_enabled()) {
		// The file chooser is built once and reused, so it keeps the last directory the user
		// visited.
		if (m_filechooser == null) {
		    m_filechooser = new javax.swing.JFileChooser(((calvovex_standalone)calvovex_2.m_controller).m_system_directory);
		    m_filechooser.addChoosableFileFilter(new hdl_filter());
		    m_filechooser.setMultiSelectionEnabled(true);
		    m_filechooser.setFileSelectionMode(m_filechooser.FILES_ONLY);
		}
		if (m_filechooser.showOpenDialog(get_window()) == m_filechooser.APPROVE_OPTION) {
		    File list[] = m_filechooser.getSelectedFiles();
		    m_list.add_files(list);
		    // File paths are recorded in the same comma-separated form that the scripted branch
		    // parses back.
		    if (record_mode_enabled()) {
			// Build list of files
			String data = "";
			for (int i = 0; i < list.length; i++) {
			    String path = list[i].getAbsolutePath();
			    String nice_path = m_list.make_nice_path(path);
			    data += nice_path;
			    if (i + 1 < list.length) data += ",";
			}
			record_import_event(action,data);
		    }
		    m_port_table.remove_messages_from_parent();
		}
	    } else {
		// DUB-specific file add logic
		jptf_2 var_node = get_var_node("SCRIPT");
		if (var_node != null) {
		    String input_file_list = var_node.get_data_by_path("value");
		    Vector files = parse_comma_sep_string(input_file_list);
		    File list[] = new File[files.size()];
		    for (int i = 0; i < files.size(); i++) {
			String file = (String)files.get(i);
			// A leading "./" is resolved against the system directory, with backslashes turned
			// into forward slashes. Other paths are used as given.
			if (file.startsWith("./")) {
			    String dir = ((calvovex_standalone)calvovex_2.m_controller).m_system_directory;
			    dir = dir.replace('\\','/');
			    file = dir + "/" + file.substring(2);
			}
			list[i] = new File(file);
		    }
		    m_list.add_files(list);
		}
	    }
	    jptf_2 ptr = m_ptf_module.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/File_Count");
	    // File_Count is refreshed from the list after every add, in both GUI and script mode.
	    ptr.set_data(Integer.toString(m_list.get_list_size()));
	}
	else if (action.equals("file_delete")) {
	    if (!gui_enabled()) {
		// DUB-specific file delete logic
		jptf_2 var_node = get_var_node("SCRIPT");
		if (var_node != null) {
		    String input_file_list = var_node.get_data_by_path("value");
		    Vector files = parse_comma_sep_string(input_file_list);
		    m_list.select_files(files);
		}
	    }
	    m_list.delete_selected_files();
	    jptf_2 ptr = m_ptf_module.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/File_Count");
	    ptr.set_data(Integer.toString(m_list.get_list_size()));
	} 
	else if (action.equals("scan_hdl")) {
	    m_portTableActionOccured = true;
	    // The PTF is saved before the scan so the script sees the current file list. It is saved
	    // again after the reload so the scanned ports get their derived widths.
	    update_ptf_file();
	    String ptr = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/HDL_Import");
	    if (ptr.equals("1")) {
		sopc_process process = new sopc_process();
		process.setup_perl_cmdline();
		
		process.append_cmdline(((calvovex_standalone)calvovex_2.m_controller).m_class_directory + 
				       File.separator +
				       "hdl_port_scan.pl");
		
		process.append_cmdline("--sopc_directory=" +
				       ((calvovex_standalone)calvovex_2.m_controller).m_sopc_directory);
		
		process.append_cmdline("--system_directory=" +
				       ((calvovex_standalone)calvovex_2.m_controller).m_system_directory);
		
		process.append_cmdline("--system_name=" + 
				       ((calvovex_standalone)calvovex_2.m_controller).m_system_name);
		
		process.append_cmdline("--target_module_name=" +
				       ((calvovex_standalone)calvovex_2.m_controller).m_target_module_name);
		
		StringBuffer stdout = new StringBuffer();
		StringBuffer stderr = new StringBuffer();
		
		process.set_stdio(stdout,stderr);
		process.run(true);
		String out = stdout.toString();
		String err = stderr.toString();
		// Clear any error messages that existing
		m_port_table.remove_messages_from_parent();
		// Show any output of the scan script
		if (out.length() > 0) {
		    m_port_table.add_message_from_parent(out);
		}
		if (err.length() > 0) {
		    m_port_table.add_message_from_parent(err);
		}
		m_port_table.delete_all_entries();
		post_event("load");
		update_ptf_file();
		m_port_table.get_ports_from_ptf(m_ptf_module);
	    } else {
		// Add back all the default ports per bus interface type
		m_port_table.add_default_ports();
	    }
	    if (record_mode_enabled()) {
		record_import_event(action,"");
	    }
	    jptf_2 ptr2 = m_ptf_module.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/Port_Count");
	    ptr2.set_data(Integer.toString(m_port_table.get_row_count()));
	}
	else if (action.equals("toggle_import")) {
	    // If the user switches to/from "import" mode, clear any errors from the ports table
	    m_port_table.remove_messages_from_parent();	    
	    if (record_mode_enabled()) {
		record_gui_event("title","Import Verilog, VHDL, EDIF, or Quartus Schematic File");
	    }
	}
	else if (action.equals("add_port")) {
	    m_portTableActionOccured = true;
	    m_port_table.add_port();
	    record_import_event(action,"");
	    jptf_2 ptr2 = m_ptf_module.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/Port_Count");
	    ptr2.set_data(Integer.toString(m_port_table.get_row_count()));
	}
	else if (action.equals("delete_port")) {
	    if (gui_enabled()) {
		Vector ports = m_port_table.get_selected_ports();
		if (ports.size() > 0) {
		    String port_string = make_port_string(ports);
		    int question = JOptionPane.showOptionDialog(get_window(),
								"The following ports will be deleted:\n" +
								port_string,
								"Do you wish to continue?",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,null,null);
		    if (question == JOptionPane.YES_OPTION) {
			m_port_table.delete_port(ports);
			// The deletion is recorded only after the user confirms, so a declined dialog leaves
			// no event.
			record_import_event(action,port_string);
		    }
		}
	    } else {
		// DUB-specific delete port logic
		jptf_2 var_node = get_var_node("SCRIPT");
		if (var_node != null) {
		    String port_list = var_node.get_data_by_path("value");
		    Vector ports = parse_comma_sep_string(port_list);
		    m_port_table.delete_port(ports);
		}
	    }
	    jptf_2 ptr2 = m_ptf_module.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/Port_Count");
	    ptr2.set_data(Integer.toString(m_port_table.get_row_count()));
	}
	else if (action.equals("export_selected_ports")) {
	    if (gui_enabled()) {
		Vector ports = m_port_table.get_selected_ports();
		if (ports.size() > 0) {
		    String port_string = make_port_string(ports);
		    m_port_table.export_ports(ports);
		    record_import_event(action,port_string);
		}
	    } else {
		// DUB-specific export port logic
		jptf_2 var_node = get_var_node("SCRIPT");
		if (var_node != null) {
		    String port_list = var_node.get_data_by_path("value");
		    Vector ports = parse_comma_sep_string(port_list);
		    m_port_table.export_ports(ports);
		}
	    }
	}
	else if (action.equals("export_unset_ports")) {
	    Vector ports = m_port_table.get_unset_ports();
	    if (ports.size() > 0) {
		String port_string = make_port_string(ports);
		m_port_table.export_ports(ports);
		record_import_event(action,port_string);
	    }
	}
	else if (action.equals("toggle_black_box")) {
	    if (!isCustomInstruction()) {
		String val = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Simulate_Imported_HDL");
		// Simulate_Imported_HDL "1" maps to do_black_box "0" and any other value to "1". Custom
		// instructions are left unchanged.
		if (val.equals("1")) m_ptf_module.add_child_data("do_black_box","0");
		else m_ptf_module.add_child_data("do_black_box", "1");
	    }
	}
	else if (action.equals("wizard_finish")) {
	    // for non-custom instructions, copy in class from wizard
	    jptf_2 ptr = m_ptf_module.get_child_by_path("class");
	    if (ptr != null && !isCustomInstruction()) {
		ptr.set_data(m_class_section.get_data());
	    }
	    update_ptf_file();
	} 
	else if (action.equals("publish_component")) {
	    // Generate the component directory and its class.ptf
	    update_ptf_file();
	    // generate_component returns true on failure. On failure the wizard stays open and
	    // after_event shows the error message, and on success the class list is refreshed before
	    // the wizard closes.
	    m_gen_comp_error = generate_component();
	    if (m_gen_comp_error) {
		post_event("update");
		return;
	    }
	    // Force class discovery on the newly added class
	    sopc_class.discover_sopc_components();
	    m_published = true;
	    post_event("wizard_cancel");
	    return;
	}
	else if (action.indexOf("port_change") >= 0 & !isCustomInstruction()) {
	    // if user selects new mode, delete existing bus interface
	    if (record_mode_enabled()) {
		record_gui_event("title","Bus Interface Type:");
	    }
	    jptf_2 new_enabled;
	    String portType = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Port_Type");
	    if (portType.equals("")) {
		portType = "Avalon Slave";
		m_ptf_module.find_or_build_path("WIZARD_SCRIPT_ARGUMENTS/Port_Type",true).set_data(portType);
	    }
	    jptf_2 old_enabled = get_enabled_port();
	    if (portType.indexOf("AHB") >= 0) {
		if (portType.indexOf("Master") >= 0) {
		    // copy existing port information to ahbM
		    new_enabled = m_ptf_module.get_child_by_path("MASTER ahbM");
		} else {
		    // copy existing port information to ahbS
		    new_enabled = m_ptf_module.get_child_by_path("SLAVE ahbS");
		}
	    } else if (portType.indexOf("Master") >= 0) {
		// copy existing port information to avalonM
		new_enabled = m_ptf_module.get_child_by_path("MASTER avalonM");
	    } else {
		// copy existing port information to avalonS
		new_enabled = m_ptf_module.get_child_by_path("SLAVE avalonS");
	    }
	    // The two nodes are compared by reference, so the move only happens when a different
	    // interface node is chosen. Port wiring is copied before the old copy is deleted, so the
	    // ports follow the new bus type.
	    if (new_enabled != old_enabled) {
		// copy enabled bit
		new_enabled.get_child_by_path("SYSTEM_BUILDER_INFO/Is_Enabled").set_data("1");
		old_enabled.get_child_by_path("SYSTEM_BUILDER_INFO/Is_Enabled").set_data("0");
		// copy PORT_WIRING
		jptf_2 dest = new_enabled.get_child_by_path("PORT_WIRING");
		// Any existing wiring on the target is removed first, so the copied wiring replaces it
		// rather than merging with it.
		if (dest != null) { new_enabled.delete_ptf(dest); }
		jptf_2 src = old_enabled.get_child_by_path("PORT_WIRING");
		if (src != null) src.copy_ptf(new_enabled.find_or_build_path("PORT_WIRING",true));
		// delete old interface
		if (src != null) old_enabled.delete_ptf(src);
		update_ptf_file();
		m_port_table.delete_all_entries();
		post_event("load");
		m_port_table.get_ports_from_ptf(m_ptf_module);
		m_port_table.m_table.updateUI();
	    }
	}
	else if (action.equals("set_port_data")) {
	    jptf_2 ptr = get_var_node("SCRIPT");
	    if (ptr != null) {
		String value = ptr.get_data_by_path("value");
		String row = ptr.get_data_by_path("row");
		String column = ptr.get_data_by_path("column");
		jptf_2 enabled_port = get_enabled_port();
		jptf_2 portWiring = null;
		if (enabled_port != null) portWiring = enabled_port.get_child_by_path("PORT_WIRING");
		if (portWiring != null) {
		    jptf_2 child = portWiring.get_child_by_path("PORT " + row);
		    if (child != null) {
			m_port_table.set_cell_data(value, child, column);
		    }
		}
	    }
	}
	else if (action.equals("wizard_cancel")) {
	    if (m_published) {
		m_save_record_on_cancel = true;
	    }
	}
	// Do this last so wizard_finish callbacks occur first
	super.process_event(event);
    }

    public void after_event(sopc_event event) 
    {
	// A missing port list counts as an error. The empty-file-list check below then adds only one
	// more count instead of also showing a message.
	if (!portsExist()) increment_error_count();

	// If the "Instantiate in system" box is checked, require HDL files and a module name
	if (!m_ptf_module.get_data_by_path("SYSTEM_BUILDER_INFO/Instantiate_In_System_Module").equals("0")) {
	    if (m_list.get_list_size() <= 0) {
		if (portsExist()) {
		    add_message(new sopc_message(sopc_message.ERROR_MSG,wrap_html("No HDL files to Instantiate.")));
		} else {
		    // a previous error is already recorded
		    increment_error_count();
		}
	    }
	    String mod_name = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Module_Name");
	    if (mod_name == null || mod_name.equals("")) {
		increment_error_count();
	    }
	}
	if (m_gen_comp_error) {
	    add_message(new sopc_message(sopc_message.WARNING_MSG,wrap_html("Unable to create component directory.")));
	}
	super.after_event(event);
    }

    // If we use the "select" capability of the id column to mirror the "select" capability of
    // the rest of the table, then we must allow the user to delete lines in this table.
    protected boolean process_keystroke(KeyEvent event) {
	if (super.process_keystroke(event)) return(true);
	// Only act when the key is released
	boolean released = (event.getID() == KeyEvent.KEY_RELEASED);
	int code = event.getKeyCode();
	boolean retval = false;
	if (code == KeyEvent.VK_DELETE && released) {
	    // If user presses delete, then delete all selected files from the file selection pane
	    if (m_port_table != null && m_port_table.get_primary().hasFocus()) {
		// if we make the ID column selectabel, we'll have to make sure they don't delete a line
		if (m_port_table != null && !m_port_table.m_table.isEditing()) {
		    post_event("delete_port");
		    retval = true;
		}
	    } else if (m_list.get_primary().hasFocus()) {
		post_event("file_delete");
		retval = true;
	    }
	}
	return(retval);
    }

    public void update_ptf_file()
    {
	// Special checks
	jptf_2 ptr,ptr2,ptr3;
	// First, replace all HDL files from PTF, 
	for (int i = 0; i < m_ptf_module.get_child_count(); i++) {
	    jptf_2 obj = m_ptf_module.get_child(i);
	    if (obj.get_name().equals("HDL_INFO")) {
		// Delete old list
		jptf_2 synth;
		while ((synth = obj.get_child_by_path("Synthesis_HDL_Files")) != null) {
		    obj.delete_ptf(synth);
		}
	    }
	}
	// Add in all the currently selected HDL files
	m_list.add_files_to_ptf(m_ptf_module);
	String portType = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Port_Type");

	if (m_isCustomInstruction) {
	    // Look for a macro
	    jptf_2 macroName = m_ptf_module.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/Module_Name");
	    // Macro names are forced to lower case. For the Nios target they are also cut to at most
	    // four characters, so "MyMacro" becomes "mymacro" and then "myma", and a name shorter than
	    // four characters is kept whole.
	    String macroVal = macroName.get_data().toLowerCase();
	    int max_macro_indx = macroVal.length();
	    if (max_macro_indx > 4) max_macro_indx = 4;
	    if (m_nios) {
		macroVal = macroVal.substring(0,max_macro_indx);
	    }
	    m_ptf_module.add_child_data("WIZARD_SCRIPT_ARGUMENTS/ci_macro_name",macroVal);
	    // Look for dataa and datab to get operands
	    int numOps = 0;
	    ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT dataa");
	    if (ptr != null) { numOps++; }
	    if (ptr != null) {
		ptr.add_child_data("type","dataa");
	    }
	    ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT datab");
	    if (ptr != null) { numOps++; }
	    if (ptr != null) {
		ptr.add_child_data("type","datab");
	    }
	    // Add in ci_operands data
	    m_ptf_module.add_child_data("WIZARD_SCRIPT_ARGUMENTS/ci_operands", Integer.toString(numOps));
	    // Add in result for dest register
	    ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT result");
	    if (ptr != null) {
		ptr.add_child_data("type","result");
	    }
	    // Look for clk, reset, clk_en, start signals
	    ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT clk");
	    if (ptr != null) {
		ptr.add_child_data("type","clk");
	    }
	    ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT reset");
	    if (ptr != null) {
		ptr.add_child_data("type","reset");
	    }
	    ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT clk_en");
	    if (ptr != null) {
		ptr.add_child_data("type","clk_en");
	    }
	    ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT start");
	    if (ptr != null) {
		ptr.add_child_data("type","start");
	    }
	    if (m_nios) {
		// Look for "prefix" signal
		ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT prefix");
		if (ptr != null) {
		    ptr.add_child_data("type","prefix");
		}
	    }
	    if (m_nios2) {
		// Look for the Nios II specific signals
		ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT done");
		if (ptr != null) {
		    ptr.add_child_data("type","done");
		}
		ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT n");
		if (ptr != null) {
		    ptr.add_child_data("type","n");
		}
		ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT a");
		if (ptr != null) {
		    ptr.add_child_data("type","a");
		}
		ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT b");
		if (ptr != null) {
		    ptr.add_child_data("type","b");
		}
		ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT c");
		if (ptr != null) {
		    ptr.add_child_data("type","c");
		}
		ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT readra");
		if (ptr != null) {
		    ptr.add_child_data("type","readra");
		}
		ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT readrb");
		if (ptr != null) {
		    ptr.add_child_data("type","readrb");
		}
		ptr = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING/PORT writerc");
		if (ptr != null) {
		    ptr.add_child_data("type","writerc");
		}
	    }
	} else if (portType.equals("AHB Slave")) {
	    // Copy in module address width to AHB address width
	    ptr = m_ptf_module.get_child_by_path("SLAVE ahbS/SYSTEM_BUILDER_INFO/Address_Width");
	    // Copy in module data width to AHB data width
	    ptr2 = m_ptf_module.get_child_by_path("SLAVE ahbS/SYSTEM_BUILDER_INFO/Data_Width");
	    ptr3 = m_ptf_module.get_child_by_path("SLAVE ahbS/SYSTEM_BUILDER_INFO/Has_IRQ");
	    jptf_2 portWiring = m_ptf_module.get_child_by_path("SLAVE ahbS/PORT_WIRING");
	    String addr_width;
	    if (portWiring != null) {
		boolean has_irq = false;
		boolean is_irq_only = true;
		for (int i = 0; i < portWiring.get_child_count(); i++) {
		    jptf_2 child = portWiring.get_child(i);
		    String width = child.get_data_by_path("width");
		    String direction = child.get_data_by_path("direction");
		    String type = child.get_data_by_path("type");
		    if (type.equals("haddr")) {
			// For AHB slaves, the Address_Width wizard argument overrides the width of the haddr
			// port when it is set. Otherwise the port width is used.
			addr_width = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Address_Width");
			if (addr_width.equals("")) 
			    ptr.set_data(width);
			else
			    ptr.set_data(addr_width);
		    }
		    // If any HDATA signals, set data_width
		    if (type.equals("hrdata") || type.equals("hwdata")) {
			ptr2.set_data(width);
		    }
		    // look for IRQs
		    if (type.equals("irq")) {
			has_irq = true;
		    }

		    // A slave whose ports are all clock, reset, irq or export carries no bus traffic, so
		    // Has_Base_Address is set to 0. Any other port type sets it to 1.
		    if (!(type.equals("reset") || type.equals("reset_n") || type.equals("clk") || 
			  type.equals("irq") || type.equals("irq_n") || type.equals("export")))
			is_irq_only = false;
		}
		// somehow communicate whether a base address is needed
		ptr3 = m_ptf_module.find_or_build_path("SLAVE ahbS/SYSTEM_BUILDER_INFO/Has_Base_Address", true );
		if (is_irq_only) ptr3.set_data("0");
		else ptr3.set_data("1");
		if (has_irq) {
		    ptr3 = m_ptf_module.get_child_by_path("SLAVE ahbS/SYSTEM_BUILDER_INFO/Has_IRQ");
		    ptr3.set_data("1");
		} else {
		    ptr3 = m_ptf_module.get_child_by_path("SLAVE ahbS/SYSTEM_BUILDER_INFO/Has_IRQ");
		    ptr3.set_data("0");
		}
	    }
	} else if (portType.equals("AHB Master")) {
	    // Copy in module address width to AHB address width
	    ptr = m_ptf_module.get_child_by_path("MASTER ahbM/SYSTEM_BUILDER_INFO/Address_Width");
	    ptr2 = m_ptf_module.get_child_by_path("MASTER ahbM/SYSTEM_BUILDER_INFO/Max_Address_Width");
	    // Copy in module data width to AHB data width
	    ptr3 = m_ptf_module.get_child_by_path("MASTER ahbM/SYSTEM_BUILDER_INFO/Data_Width");
	    jptf_2 portWiring = m_ptf_module.get_child_by_path("MASTER ahbM/PORT_WIRING");
	    if (portWiring != null) {
		for (int i = 0; i < portWiring.get_child_count(); i++) {
		    jptf_2 child = portWiring.get_child(i);
		    String width = child.get_data_by_path("width");
		    String direction = child.get_data_by_path("direction");
		    String type = child.get_data_by_path("type");
		    if (type.equals("haddr")) {
			ptr.set_data(width);
			ptr2.set_data(width);
		    }
		    // If any HDATA signals, set data_width
		    if (type.equals("hrdata") || type.equals("hwdata")) {
			ptr3.set_data(width);
		    }
		}
	    }
	} else if (portType.equals("Avalon Master")) {
	    // Copy in module address width to Avalon address width
	    ptr = m_ptf_module.get_child_by_path("MASTER avalonM/SYSTEM_BUILDER_INFO/Address_Width");
	    // Copy in module address width to Avalon max address width
	    ptr2 = m_ptf_module.get_child_by_path("MASTER avalonM/SYSTEM_BUILDER_INFO/Max_Address_Width");
	    // Copy in module data width to Avalon data width
	    ptr3 = m_ptf_module.get_child_by_path("MASTER avalonM/SYSTEM_BUILDER_INFO/Data_Width");
	    jptf_2 portWiring = m_ptf_module.get_child_by_path("MASTER avalonM/PORT_WIRING");
	    // Has_IRQ is set to 0 first and raised to 1 only if an irq or irq_n port is found, so a
	    // value from an earlier save never lingers.
	    m_ptf_module.add_child_data("MASTER avalonM/SYSTEM_BUILDER_INFO/Has_IRQ", "0");
	    if (portWiring != null) {
		for (int i = 0; i < portWiring.get_child_count(); i++) {
		    jptf_2 child = portWiring.get_child(i);
		    String width = child.get_data_by_path("width");
		    String direction = child.get_data_by_path("direction");
		    String type = child.get_data_by_path("type");
		    if (type.equals("address")) {
			ptr.set_data(width);
			ptr2.set_data(width);
		    }
		    // If any readdata or writedata signals, set data_width
		    if (type.equals("readdata") || type.equals("writedata")) {
			ptr3.set_data(width);
		    }
		    if (type.equals("irq") || type.equals("irq_n")) {
			m_ptf_module.add_child_data("MASTER avalonM/SYSTEM_BUILDER_INFO/Has_IRQ", "1");
		    }
		}
	    }
	} else {
	    // Copy in module address width to Avalon address width
	    ptr = m_ptf_module.get_child_by_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Address_Width");
	    // Copy in module data width to Avalon data width
	    ptr2 = m_ptf_module.get_child_by_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Data_Width");
	    ptr3 = m_ptf_module.get_child_by_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Has_IRQ");
	    jptf_2 tri_state_ptr = m_ptf_module.get_child_by_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Uses_Tri_State_Data_Bus");
	    jptf_2 portWiring = m_ptf_module.get_child_by_path("SLAVE avalonS/PORT_WIRING");
	    jptf_2 bustype = m_ptf_module.get_child_by_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Bus_Type");
	    if (portWiring != null) {
		boolean has_irq = false;
		boolean has_inout = false;
		boolean is_irq_only = true;
		for (int i = 0; i < portWiring.get_child_count(); i++) {
		    jptf_2 child = portWiring.get_child(i);
		    String width = child.get_data_by_path("width");
		    String direction = child.get_data_by_path("direction");
		    String type = child.get_data_by_path("type");
		    if (type.equals("address")) {
			ptr.set_data(width);
		    }
		    // If any readdata,writedata, or "data" signals, select set data_width
		    if (type.equals("readdata") || type.equals("writedata") || type.equals("data")) {
			ptr2.set_data(width);
		    }
		    // look for IRQs
		    if (type.equals("irq") || type.equals("irq_n")) {
			has_irq = true;
		    }
		    // New - look for tri-state data bus like on flash components
		    if (type.equals("data") && direction.equals("inout")) {
			has_inout = true;
		    }
		    if (!(type.equals("reset") || type.equals("reset_n") || type.equals("clk") || 
			  type.equals("irq") || type.equals("irq_n") || type.equals("export"))) {
			is_irq_only = false;
		    }
		}
		// somehow communicate whether a base address is needed
		ptr3 = m_ptf_module.find_or_build_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Has_Base_Address", true);
		if (is_irq_only) ptr3.set_data("0");
		else ptr3.set_data("1");
		if (has_irq) {
		    ptr = m_ptf_module.get_child_by_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Has_IRQ");
		    ptr.set_data("1");
		} else {
		    ptr = m_ptf_module.get_child_by_path("SLAVE avalonS/SYSTEM_BUILDER_INFO/Has_IRQ");
		    ptr.set_data("0");
		}
		// If inout pin, set tri-state mode
		if (has_inout) {
		    tri_state_ptr.set_data("1");
		    bustype.set_data("avalon_tristate");
		} else {
		    tri_state_ptr.set_data("0");
		    bustype.set_data("avalon");
		}
	    }
	}
	// The save event runs only after all derived widths and flags are written into the module.
	post_event("save");
    }

    /**
     * Copies the file one character at a time through FileReader and FileWriter, so the content
     * passes through the default charset. Any failure shows a stack trace in a dialog, and the
     * caller continues.
     */
    private void CopyFile(File src, File dest)
    {
	try {
	    FileReader in = new FileReader(src);
	    FileWriter out = new FileWriter(dest);
	    int c;
	    
	    while ((c = in.read()) != -1) out.write(c);
	    
	    in.close();
	    out.close();
	} catch (Exception e) {
	    // Pop up a dialog showing the error
	    StringWriter writer = new StringWriter();
	    e.printStackTrace(new PrintWriter(writer));
	    String string = writer.toString().replace('\r',' ').replace('\t',' ');
	    JOptionPane.showOptionDialog(get_window(),
					 string,
					 "Unable to copy file",
					 JOptionPane.DEFAULT_OPTION,
					 JOptionPane.INFORMATION_MESSAGE,
					 null,null,null);
	}
    }

    /**
     * Writes class.ptf for a new user_logic_ component, built from the module's current settings.
     * Returns true on failure and false on success.
     */
    public boolean generate_component() 
    {
	/*
	 * resulting structure:
	 *   component_root/
	 *                 class.ptf
	 */
	String desc = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Component_Desc");
	// The component directory and class name both come from Component_Desc, for example
	// "user_logic_foo" under the system directory.
	String class_name =  "user_logic_" + desc;
	String technology = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Technology");
	String address_width = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Address_Width");
	String port_type = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Port_Type");
	String component_dir = get_root_arg("system_directory") + "/" + class_name;
	String module_name = m_ptf_module.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Module_Name");
	// First, we create the directory (or ask before overwriting it if it exists)
	File dir = new File(component_dir);
	if (dir.exists()) {
	    // The return value is true on failure. Without a GUI an existing directory aborts instead
	    // of being overwritten, and declining the dialog aborts too.
	    if (!gui_enabled()) return true;
	    int question = JOptionPane.showOptionDialog(get_window(),
							"Component directory " + component_dir + " already exists. Contents will be will be overwritten.",
							"Do you wish to continue?",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,null,null);
	    if (question == JOptionPane.NO_OPTION) return true;
	} else {
	    boolean result = dir.mkdir();
	    if (!result) return true;
	}

	sopc_process process = new sopc_process();
	process.setup_perl_cmdline();
	
	process.append_cmdline(((calvovex_standalone)calvovex_2.m_controller).m_class_directory + 
			       File.separator +
			       "mk_gen_script.pl");
	
	process.append_cmdline("--sopc_directory=" +
			       ((calvovex_standalone)calvovex_2.m_controller).m_sopc_directory);
	
	process.append_cmdline("--system_directory=" +
			       ((calvovex_standalone)calvovex_2.m_controller).m_system_directory);

	process.append_cmdline("--system_name=" + 
			       ((calvovex_standalone)calvovex_2.m_controller).m_system_name);

	process.append_cmdline("--target_module_name=" +
			       ((calvovex_standalone)calvovex_2.m_controller).m_target_module_name);

	process.append_cmdline("--target_class_name=" + class_name);

	process.append_cmdline("--top_module_name=" + module_name);
		
	StringBuffer stdout = new StringBuffer();
	StringBuffer stderr = new StringBuffer();
		
	process.set_stdio(stdout,stderr);

	process.run(true);

	// All output is buffered; any output at all means the script failed.
	String out = stdout.toString();
	String err = stderr.toString();
	// The script signals success only by printing nothing. Any stdout or stderr text makes this
	// method return true, which the caller treats as an error.
	if (out.length() > 0 || err.length() > 0) return(true);

	// Ok, perl was successful -- now, next step is to embed the module jptf into the new class.ptf
	jptf_2 class_module = jptf_2.new_jptf_file(component_dir + "/class.ptf");
	// Create a CLASS node with an ASSOCIATED_FILES child
	jptf_2 class_node = class_module.find_or_build_path("CLASS " + class_name, true);
	jptf_2 class_files_node = class_node.find_or_build_path("ASSOCIATED_FILES",true);
	// Since these may not exist, we manually fill them in for now
	class_files_node.add_child_data("Add_Program","");
	class_files_node.add_child_data("Edit_Program","");
	class_files_node.add_child_data("Generator_Program","mk_" + class_name + ".pl");

	jptf_2 defaults_node = class_node.find_or_build_path("MODULE_DEFAULTS",true);
	// The whole module is copied into MODULE_DEFAULTS, and the entries the generated class should
	// not carry are trimmed out below.
	m_ptf_module.copy_ptf(defaults_node);
	// Reset some of the class information
	defaults_node.find_or_build_path("class",true).set_data(class_name);
	defaults_node.find_or_build_path("class_version",true).set_data("2.0");

	// Remove HDL_INFO since it has synthesis files which we will explicitly configure
	jptf_2 hdl_info = defaults_node.get_child_by_path("HDL_INFO");
	if (hdl_info != null) {
	    defaults_node.delete_ptf(hdl_info);
	}

	// Remove view information since none is needed
	jptf_2 sop_info = defaults_node.get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sop_info != null) {
	    jptf_2 disp = sop_info.get_child_by_path("View");
	    if (disp != null) sop_info.delete_ptf(disp);
	}

	// If it's a custom instruction, the SYSTEM_BUILDER_INFO information must be re-added
	if (port_type.indexOf("Custom Instruction") >= 0) {
	    // Always enabled, invisible
	    defaults_node.find_or_build_path("SYSTEM_BUILDER_INFO/Is_Enabled",true).set_data("1");
	    defaults_node.find_or_build_path("SYSTEM_BUILDER_INFO/Is_Visible",true).set_data("0");
	    // Always put in system module
	    defaults_node.find_or_build_path("SYSTEM_BUILDER_INFO/Instantiate_In_System_Module",true).set_data("1");
	    // Make sure "Is_Custom_Instruction" is set
	    defaults_node.find_or_build_path("SYSTEM_BUILDER_INFO/Is_Custom_Instruction",true).set_data("1");
	}
	// Remove all bus interfaces that aren't enabled
	for (int i = 0; i < defaults_node.get_child_count(); i++) {
	    jptf_2 child = defaults_node.get_child(i);
	    if (!child.get_data_by_path("SYSTEM_BUILDER_INFO/Is_Enabled").equals("0")) continue;
	    defaults_node.delete_ptf(child);
	    i--;
	}

	jptf_2 bus;
	// At this point, based on port type, try to discover the BUS interface SYSTEM_BUILDER_INFO section
	if (port_type.indexOf("Slave") >= 0) {
	    bus = defaults_node.get_child_by_path("SLAVE/SYSTEM_BUILDER_INFO");
	} else {
	    bus = defaults_node.get_child_by_path("MASTER/SYSTEM_BUILDER_INFO");
	}
	if (bus != null ) {
	    // Add address width (set from the wizard only for AHB slaves)
	    jptf_2 address_width_jptf = bus.find_or_build_path("Address_Width",true);
	    // The wizard's address width is written only for AHB slaves. Other types keep whatever
	    // Address_Width the copied interface held, or an empty node that was just created.
	    if (!address_width.equals("") && port_type.equals("AHB Slave")) {
		address_width_jptf.set_data(address_width);
	    }
	    // Remove base address information
	    jptf_2 my_child;
	    if ((my_child = bus.get_child_by_path("Base_Address")) != null) bus.delete_ptf(my_child);
	    // Remove IRQ information
	    if ((my_child = bus.get_child_by_path("IRQ_Number")) != null) bus.delete_ptf(my_child);
	    // Remove MASTERED_BY information
	    while ((my_child = bus.get_child_by_path("MASTERED_BY")) != null) bus.delete_ptf(my_child);
	}
	
	// Next, add the view information
	jptf_2 user_view_node = defaults_node.find_or_build_path("SIMULATION/DISPLAY", true);

	jptf_2 my_wiring;
	if (port_type.indexOf("Custom Instruction") >= 0) {
	    my_wiring = m_ptf_module.get_child_by_path("SLAVE/PORT_WIRING");
	} else if (port_type.indexOf("Slave") >= 0) {
	    if (port_type.indexOf("Avalon") >= 0) {
		my_wiring = m_ptf_module.get_child_by_path("SLAVE avalonS/PORT_WIRING");
	    } else {
		my_wiring = m_ptf_module.get_child_by_path("SLAVE ahbS/PORT_WIRING");
	    }
	} else {
	    if (port_type.indexOf("Avalon") >= 0) {
		my_wiring = m_ptf_module.get_child_by_path("MASTER avalonM/PORT_WIRING");
	    } else {
		my_wiring = m_ptf_module.get_child_by_path("MASTER ahbM/PORT_WIRING");
	    }
	}

	for (int i = 0; i < my_wiring.get_child_count(); i++) {
	    jptf_2 child = my_wiring.get_child(i);
	    String pname = child.get_data();
	    String pwidth = child.get_data_by_path("width");
	    // Each port gets a signal symbol: index 0 to 25 give "a" to "z", 26 gives "aa", 27 gives
	    // "bb", and 52 gives "aaa", so every symbol stays distinct however many ports there are.
	    char symbol = (char)('a' + (i % 26));
	    String final_symbol = "";
	    for (int j = 0; j <= i / 26; j++) final_symbol += symbol;
	    jptf_2 sig_node = user_view_node.find_or_build_path("SIGNAL " + final_symbol, true);
	    sig_node.add_child_data("name",pname);
	    if (!pwidth.equals("1")) 
		sig_node.add_child_data("radix","hexadecimal");
	}

	// Add USER_INTERFACE and USER_LABELS
	jptf_2 user_int = class_node.find_or_build_path("USER_INTERFACE/USER_LABELS",true);
	user_int.add_child_data("name",desc);
	user_int.add_child_data("technology",technology);
	// Add DEFAULT_GENERATOR child
	jptf_2 default_generator = class_node.find_or_build_path("DEFAULT_GENERATOR",true);
	default_generator.add_child_data("top_module_name",defaults_node.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Module_Name"));
	boolean black_box;
	int is_black_box;
	// Black box is on only when Simulate_Imported_HDL is exactly "0".
	if (defaults_node.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Simulate_Imported_HDL").equals("0")) {
	    black_box = true; 
	    is_black_box = 1;
	} else { 
	    black_box = false; 
	    is_black_box = 0;
	}
	// Always add the black box attribute
	default_generator.add_child_data("black_box",Integer.toString(is_black_box));
							 
	jptf_2 doBlackBox = defaults_node.get_child_by_path("do_black_box");
	if (doBlackBox != null) {
	    defaults_node.delete_ptf(doBlackBox);
	}

	// Copy the listed HDL files into the component directory
	JList primary = (JList)m_list.get_primary();
	String vhdl = "";
	String verilog = "";
	String sim_only = "";
	for (int i = 0; i < primary.getModel().getSize(); i++) {
	    File src = (File)primary.getModel().getElementAt(i);
	    String filename = src.getName();
	    File dst = new File(component_dir + "/" + filename);
	    // Copy file into place
	    CopyFile(src,dst);
	    // Put in appropriate list -- only add synthesis files in if black box attribute is not set
	    if ((filename.lastIndexOf(".vh") >= 0) && !black_box) {
		if (vhdl.equals("")) vhdl = filename; else vhdl += "," + filename;
	    } else if ((filename.lastIndexOf(".v") >= 0) && !black_box) {
		if (verilog.equals("")) verilog = filename; else verilog += "," + filename;
	    } else {
		if (sim_only.equals("")) sim_only = filename; else sim_only += "," + filename;
	    }
	}
	default_generator.add_child_data("vhdl_synthesis_files",vhdl);
	default_generator.add_child_data("verilog_synthesis_files",verilog);
	default_generator.add_child_data("black_box_files",sim_only);
	// Keep only the ci_ wizard arguments, remove all others
	jptf_2 wiz_args = defaults_node.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS");
	if (wiz_args != null) {
	    int i = 0;
	    // The index only advances past kept nodes. After a deletion the next child shifts into the
	    // same slot and is checked on the next pass.
	    while (wiz_args.get_child_count() > i) {
		jptf_2 node = wiz_args.get_child(i);
		if (node.get_name().indexOf("ci_") == 0) { i++; }
		else {
		    wiz_args.delete_ptf(node);
		}
	    }
	}

	// Finally, make sure that class is set to a tab name that the component will be under 
	jptf_2 class_field = m_ptf_module.find_or_build_path("class",true);
	class_field.set_data(class_name);
	class_module.write_ptf_file();
	return false;
    }
    
    public boolean isCustomInstruction()
    {
	return(m_isCustomInstruction);
    }

    // See if user has any ports defined
    public boolean portsExist()
    {
	jptf_2 enabled_port = get_enabled_port();
	jptf_2 portWiring = null;
	if (enabled_port != null) portWiring = enabled_port.get_child_by_path("PORT_WIRING");
	if (portWiring == null) return(false);
	if (portWiring.get_child_count() > 0) return(true);
	return(false);
    }

    static class hdl_filter extends javax.swing.filechooser.FileFilter {
        Vector m_extension;
        String m_description;
        public hdl_filter() {
            m_extension = new Vector();
            m_extension.add("v");
            m_extension.add("vqm");
            m_extension.add("vhd");
            m_extension.add("vhdl");
            m_extension.add("bdf");
	    // add in EDIF also
	    m_extension.add("edf");
	    m_extension.add("edif");
            m_description = "Accepted HDL files";
        }
        /**
         * Directories always pass so the user can navigate. The extension match is case-sensitive,
         * and a name with no dot is compared as a whole.
         */
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String s = f.getName();
            String s1 = s.substring(s.lastIndexOf('.') + 1);
            if (s1 != null) {
                for (int i = 0; i < m_extension.size(); i++) {
                    if (s1.equals(m_extension.get(i))) return true;
            }
            }
            return false;
        }
        public String getDescription() {
            return m_description;
        }
    }
    	
    public static void main (String args[]) 
    {
	calvovex_standalone controller = 
	    new calvovex_standalone(args);
	// Make the wizard
	controller.run();
    }
}
