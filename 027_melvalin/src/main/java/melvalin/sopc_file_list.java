/*
 * Keeps the list of imported files for a wizard frame, holding File objects in the list model and
 * showing each by its path relative to the system directory. On the first "update" event it reads
 * the comma-separated Imported_HDL_Files value from the wizard's ptf module, adds those files and
 * stores the resulting count. Each event with a frame then rejects duplicate file names and sets
 * the black-box options by extension. add_files_to_ptf writes the list back using make_nice_path,
 * which get_files_from_ptf reverses, and initialize must run before any other call because it
 * binds m_wizard and the renderer.
 */
package melvalin;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import jptf.jptf_2;

import calvovex.sopc_event;
import calvovex.sopc_message;
import calvovex.sopc_ui_frame;
import calvovex.sopc_ui_list;
import calvovex.calvovex_2;
import calvovex.calvovex_standalone;

public class sopc_file_list extends sopc_ui_list
{
	melvalin_2 m_wizard = null;
	JScrollPane m_pane;
	/**
	 * Ensures the ptf is read into the list only once, on the first "update" event.
	 */
	boolean m_first_update_occured;
	
	@Override
	public void initialize() {
		super.initialize();
		m_first_update_occured = false;
		// The frame must be a melvalin_2, or this cast throws.
		m_wizard = (melvalin_2)(Object)get_frame();
		m_wizard.m_list = this;
		m_list.setCellRenderer(new sopc_file_list_renderer(this));
		m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
	}
	
	public int get_list_size() {
		return m_model.getSize();
	}

	public void process_event(sopc_event evt) {
		if (evt.get_action().equals("update")) {
			if (!m_first_update_occured) {
				m_first_update_occured = true;
				get_files_from_ptf(m_wizard.m_ptf_module);
				// Written after loading, so File_Count counts the list once already-present
				// absolute paths have been skipped.
				m_wizard.m_ptf_module.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/File_Count").set_data(Integer.toString(get_list_size()));
			}
		}
		sopc_ui_frame frame = evt.get_frame();
		if (frame != null) {
			for (int i = 0; i < m_model.getSize(); i ++) {
				// get_cell_data gives File.getPath(), so names are taken from the path as stored,
				// not the absolute one.
				String fullpath = (String)get_cell_data(m_model.get(i));
				String sep = "/";
				// One separator is used per path: any backslash makes the whole path split on
				// backslashes.
				if (fullpath.indexOf("\\") != -1)
					sep = "\\";
				// For example "hdl/top.vqm" gives ".vqm"; matching below is case-sensitive, so
				// ".VQM" falls to the HDL branch.
				String ext = fullpath.substring(fullpath.lastIndexOf('.'), fullpath.length());
				String filename = fullpath.substring(fullpath.lastIndexOf(sep) + 1, fullpath.length());
				// Each pair is compared once; the first repeated name posts an error and returns,
				// skipping the extension handling for the remaining files.
				for (int j = i + 1; j < m_model.getSize(); j ++) {
					fullpath = (String)get_cell_data(m_model.get(j));
					String filename2 = fullpath.substring(fullpath.lastIndexOf(sep) + 1, fullpath.length());
					if (filename.equals(filename2)) {
						sopc_message msg = new sopc_message(sopc_message.ERROR_MSG, "Cannot import files with the same name (" + filename2 + ").");
						frame.add_message(msg);
						return;
					}
				}
				// The loop runs over every file, so the last file's extension decides whether
				// toggle_black_box ends up enabled.
				if (ext.equals(".bdf") || ext.equals(".edf") || ext.equals(".edif") || ext.equals(".vqm")) {
					frame.set_action_enable("toggle_black_box", false);

					//simulation library files are not simulation files
					//TODO need to check if previous executions of the wizard have set this to zero
					//and undo that fact
					m_wizard.m_ptf_module.add_child_data("WIZARD_SCRIPT_ARGUMENTS/Simulate_Imported_HDL", "0");
					// do_black_box is added only when the wizard is not building a custom
					// instruction.
					if (!m_wizard.isCustomInstruction())
						m_wizard.m_ptf_module.add_child_data("do_black_box", "1"); //black box gate libraries
				}
				else {
					//go ahead and turn on the toggle_black_box option if an hdl file is
					//imported
					frame.set_action_enable("toggle_black_box", true);
				}
			}
		}
	}

	public void add_files(File[] files)
	{
		if (files.length == 0)
			return;
		if (m_model != null) {
			jptf_2 module_name = m_wizard.m_ptf_module.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/Module_Name");
			//if we have no module name, let's get one:
			if (module_name == null) {
				// The module name is the first file's name up to its first dot, so "cpu.core.v"
				// gives "cpu".
				m_wizard.m_ptf_module.add_child_data("WIZARD_SCRIPT_ARGUMENTS/Module_Name", files[0].getName().substring(0, files[0].getName().indexOf(".")) );	
				module_name = m_wizard.m_ptf_module.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS/Module_Name");
			}
			// An existing but empty name is filled the same way.
			if (module_name.get_data().equals("")) {
				module_name.set_data(files[0].getName().substring(0, files[0].getName().indexOf(".")));
			}
			for (int i = 0; i < files.length; i++) {
				int j;
				//first check to see if the file is in the model:
				for (j = 0; j < m_model.getSize(); j ++) {
					//check if this element equals the new file:
					if (((File)m_model.get(j)).getAbsolutePath().equals(files[i].getAbsolutePath())) {
						//don't add it to the list, it is already there
						break;
					}
				}
				// j equals the size only when the loop found no entry with the same absolute path.
				if (j == m_model.getSize())
					add_item(files[i].getName(), files[i]);
			}

		}
	}

	public void add_files_to_ptf(jptf_2 ptf)
	{
		// Two files give, for example, "./hdl/a.v,/other/b.v".
		String file_list = "";
		for (int i = 0; i < m_model.getSize(); i++) {
			File file = (File)m_model.get(i);
			if (i != 0) {
				file_list = file_list.concat(",");
			}
			file_list = file_list.concat(make_nice_path(file.getAbsolutePath()));
		}
		ptf.add_child_data("HDL_INFO/Imported_HDL_Files", file_list);
	}
	
	/** given a path, return the path relative to the system directory */
	public String make_nice_path(String path) {
		path = path.replace('\\', '/');
		// Both sides use forward slashes so Windows paths compare by plain prefix.
		String sysdir = ((calvovex_standalone)(Object)calvovex_2.m_controller).m_system_directory.replace('\\', '/');
		if (!sysdir.endsWith("/")) {
			sysdir = sysdir + "/";
		}
		// With sysdir "C:/proj/", "C:/proj/hdl/a.v" becomes "./hdl/a.v"; paths outside are
		// returned with only their slashes changed.
		if (path.startsWith(sysdir)) {
			path = path.substring(sysdir.length());
			if (path.startsWith("/") || path.startsWith("\\")) {
				path = path.substring(1);
			}
			path = "./" + path;
		}
		return path;
	}

	public void get_files_from_ptf(jptf_2 ptf)
	{
		Vector<File> files = new Vector<File>();
		//first, get the file information from the sopc-ui's ptf object:
		for (int i = 0; i < ptf.get_child_count(); i ++) {
			jptf_2 child = ptf.get_child(i);
			if (child.get_name().equals("HDL_INFO")) {
				for (int j = 0; j < child.get_child_count(); j++) {
					jptf_2 grandchild = child.get_child(j);
						if (grandchild.get_name().equals("Imported_HDL_Files")) {
							String data = grandchild.get_data();
							while (!data.equals("")) {
								int pos = data.indexOf(',');
								String filepath;
								// When no comma is left, the remaining text is the last path.
								if (pos <= 0) {
									filepath = data;
									data = "";
								}
								else {
									filepath = data.substring(0, pos);
									data = data.substring(pos + 1);
								}
								//fix this if path is relative
								if (filepath.indexOf("./") == 0) {
									filepath = new File(((calvovex_standalone)(Object)calvovex_2.m_controller).m_system_directory, filepath.substring(2)).getPath();
								}
								files.add(new File(filepath));
							}
						}
				}
			}
		}
		File[] arr_files = new File[files.size()];
		for (int i = 0; i < files.size(); i++) {
			arr_files[i] = files.get(i);
		}
		// add_files skips paths already listed and may set the module name.
		add_files(arr_files);
	}
	
	public void delete_selected_files() {
		int[] indices = m_list.getSelectedIndices();
		String paths = "";
		if (m_model != null) {
			Vector<File> files = new Vector<File>();
			// Files are gathered before any removal, since removing changes the indices of later
			// rows.
			for (int i = 0; i < indices.length; i++) {
				File file = (File)m_model.get(indices[i]);
				files.add(file);
			}
			for (int i = 0; i < indices.length; i++) {
				//remove the model
				File file = files.get(i);
				if (i > 0) {
					paths = paths + ",";
				}
				paths = paths + make_nice_path(file.getAbsolutePath());
				m_model.removeElement(file);
			}
			// Deleted files are recorded in the same comma-separated, system-relative form used in
			// the ptf.
			m_wizard.record_import_event("file_delete", paths);
		}
	}
	

	
	/** Selects the files contained in file_paths.  Files that cannot be found will be ignored */
	public void select_files(Vector file_paths) {
		int[] select = new int[file_paths.size()];
		for (int i = 0; i < file_paths.size(); i ++) {
			String file = (String)file_paths.get(i);
			for (int j = 0; j < m_model.size(); j ++) {
				// Matching uses the make_nice_path form, so callers pass "./"-relative or
				// forward-slash paths.
				if (file.equals(make_nice_path(((File)m_model.get(j)).getAbsolutePath()))) {
					select[i] = j;
					break;
				}
			}
		}
		m_list.setSelectedIndices(select);
	}
	
	public Object get_cell_data(Object element) {
		File f = (File)element;
		return f.getPath();
	}
	
	public void set_cell_data(Object element, Object value, Object client_data) {
		//this is not an editable list
	}
	
	public boolean is_cell_editable(Object element, Object client_data) {
		//this is not an editable list
		return false;
	}


	/** The cell renderer for this list */
	static class sopc_file_list_renderer extends JLabel implements ListCellRenderer {
		/**
		 * Back-reference used only to reach make_nice_path.
		 */
		private sopc_file_list m_this;
		public sopc_file_list_renderer(sopc_file_list list) {
			m_this = list;
			setOpaque(true);
		}

		public Component getListCellRendererComponent(
				JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			File file = (File)value;
			String short_name = file.getAbsolutePath();
			short_name = m_this.make_nice_path(short_name);
			// The tooltip shows the full relative path, while the cell text keeps only the last
			// path segment.
			setToolTipText(short_name);
			if (short_name.lastIndexOf('/') >= 0)
				short_name = short_name.substring(short_name.lastIndexOf('/') + 1, short_name.length());
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}
			setText(short_name);
			// The same label is reconfigured and returned for every cell.
			return this;
		}
	}
}
