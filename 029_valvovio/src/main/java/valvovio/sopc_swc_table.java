/*
 * Shows the licensed software components listed in a file section as rows of a single-selection
 * table with Use, Name and Description columns. initialize reads the section path stored under
 * "module_path", looks it up in the "FILE" context and adds one row per listed component that
 * resolves to a licensed class. The Use checkbox reads and writes an Is_Enabled flag, "1" or "0",
 * under the component's section of the current module context. A double-click on any other column
 * saves the data, runs the component's external Edit_Program and reloads the file unless the run
 * was cancelled.
 */
package valvovio;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import jptf.jptf_2;

import zalmebex.sopc_class;

import valrevan.sopc_module;

import calvovex.sopc_context;
import calvovex.sopc_event;
import calvovex.sopc_process;
import calvovex.sopc_ui_table;
import calvovex.calvovex_2;

/** Sopc Component table User Interface control.
 *  This UI control displays a list of the Software Components shipping with this
 *  system.
 */
public class sopc_swc_table extends sopc_ui_table
{
	/** Column Headers
	 */
	protected static final String USE_COLUMN	= "Use";
	protected static final String NAME_COLUMN	= "Name";
	protected static final String DESC_COLUMN	= "Description";
	
	/** Create the User Interface elements of this table.
	 */
	public void initialize()
	{
		super.initialize();
	
		add_column(USE_COLUMN);
		add_column(NAME_COLUMN);
		add_column(DESC_COLUMN);
	
		// Single selection is needed because get_selected_swc reads only one selected row.
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
		sopc_context context = get_context();
		
		String  table_path = get_data_by_path("module_path");
		context.get_child_by_path (table_path);
		
		
		jptf_2 file_context = get_context().get_context("FILE");
		// Either early return leaves the table with its columns but no rows, no fixed Use width
		// and no double-click listener.
		if (file_context == null) return;
		
		jptf_2 table_section = file_context.get_child_by_path(table_path);
		if (table_section == null) return;
		int swc_count = table_section.get_child_count();
		
		
		for (int index = 0 ; index< swc_count ; index++)
		{
			jptf_2 swc_section = table_section.get_child(index);
			// Only child sections named SOFTWARE_COMPONENT count, and each one's data is taken as
			// the class name to look up.
			if (swc_section.is_section() && swc_section.get_name().equals("SOFTWARE_COMPONENT"))
			{
				String swc_name = swc_section.get_data();
				sopc_class swc_class = sopc_class.get_class_by_name(swc_name);
				
				// Names with no matching class, and unlicensed classes, get no row.
				if (swc_class!=null && swc_class.is_licensed())
				{
					add_row(swc_class);
				}
			}
		}
		
 		TableColumn use_column = m_table.getColumn(USE_COLUMN);
		// Equal minimum and maximum widths pin the checkbox column at 42 pixels.
		use_column.setMaxWidth(42);
		use_column.setMinWidth(42);
		m_table.addMouseListener(new sopc_swc_table_mouse_listener(this));
		
		Dimension viewport = m_table.getPreferredScrollableViewportSize();
		int row_count = m_table.getRowCount();
		// The preferred height fits every row exactly, for example 5 rows of 16 pixels give 80; an
		// empty table asks for zero height.
		viewport.height = row_count * m_table.getRowHeight();
 		m_table.setPreferredScrollableViewportSize(viewport);
	}
	
	public void process_event(sopc_event event)
	{
		get_context().get_context("");
	}


	/** Get the cell data at the specified row and column
	 */
	public Object get_cell_data(Object row, Object column)
	{
		if (row instanceof sopc_class)
		{
			sopc_class swc= (sopc_class) row;
			// Columns are matched by reference, so the column object must be the same constant
			// string that was passed to add_column.
			if (column == USE_COLUMN)
			{
				jptf_2 context = get_context().get_context("");
				if (!(context instanceof sopc_module)) return null;
				sopc_module sopc_module = (sopc_module) context;
				String data_path = "SOFTWARE_COMPONENT " + swc.get_name() + "/SYSTEM_BUILDER_INFO/Is_Enabled";
				jptf_2 enable_section = sopc_module.get_child_by_path(data_path);
				if (enable_section==null) 
				{
					// A missing flag is created as "0", so the component starts unchecked and the
					// lookup below finds a value.
					sopc_module.add_child_data(data_path,"0");
				}
				data_path = "SOFTWARE_COMPONENT " + swc.get_name() + "/SYSTEM_BUILDER_INFO/Is_Enabled";
				// Any stored value other than "1" shows as unchecked.
				boolean checked = sopc_module.get_data_by_path(data_path).equals("1");
				
				return new Boolean(checked);
			}
			else if (column == NAME_COLUMN)
			{
				// The Name column shows the class description, and the Description column shows
				// its info text.
				return swc.get_desc();
			}
			else if (column == DESC_COLUMN)
			{
				return swc.get_info();
			}
		}
		return null;
	}
	
	/** Determine if the cell at a specified row and column is editable.
	 */
	public boolean is_cell_editable (Object row, Object column)
	{
		// Only the Use checkbox can be edited.
		if (column == USE_COLUMN)
		{
			return true;
		}
		return false;
	}
    


	/** Set the cell data at the specified row and column
	 */
	public void set_cell_data(Object value, Object row, Object column)
	{
		if (!(row instanceof sopc_class)) return;
		sopc_class swc= (sopc_class) row;
		if (column == USE_COLUMN)
		{
			jptf_2 context = get_context().get_context("");
			if (!(context instanceof sopc_module)) return;
			sopc_module sopc_module = (sopc_module) context;

			String section_path = "SOFTWARE_COMPONENT " + swc.get_name();
			// Values that are not Boolean are ignored; the flag is written at the same path that
			// get_cell_data reads.
			if (value instanceof Boolean)
			{
				boolean new_state = ((Boolean)value).booleanValue();
				String data_string = new_state ? "1" : "0";
				sopc_module.add_child_data(section_path + "/SYSTEM_BUILDER_INFO/Is_Enabled", data_string);
			}
		}
	}
    
	/** Called when the user double-clicks on a row in the table.
	 *  bring up the editor for the selected software component.
	 */
	public void edit_selected_swc()
	{
		sopc_class swc = get_selected_swc();
		if (swc==null) return;
		
		jptf_2 context = get_context().get_context("");
		if (!(context instanceof sopc_module)) return;
		sopc_module sopc_module = (sopc_module) context;

		sopc_process process = new sopc_process();
		
		jptf_2 swc_context = swc.get_ptf();
		
		String swc_path = sopc_module.get_data() + "/SOFTWARE_COMPONENT " + swc.get_name();
		
		// The component's class name is recorded in the module before the save, so the saved file
		// names the class being edited.
		sopc_module.add_child_data("SOFTWARE_COMPONENT " + swc.get_name() + "/class", swc.get_name());
		
 		// Saving first lets the external program read the current data.
 		post_event("save");
	
		if (process.setup_class_cmdline (swc, sopc_module.get_data(), 
										"Edit_Program"))
		{
			process.append_cmdline("--class_directory=" + swc.get_path());
			process.append_cmdline("--target_edit_data=SOFTWARE_COMPONENT " + swc.get_name());
			process.set_run_banner(this, "Altera SOPC Builder", "Now running wizard for SWC " + swc_context.get_data());
			
			StringBuffer console_output= new StringBuffer();
			// Standard output is collected into the buffer and shown in a debug message only when
			// it is not empty.
			process.set_stdio (console_output, null);
 			
			int exit_code = process.run(true);
			if (console_output.length()>0)
			{
				calvovex_2.debug_message ("Output from SWC Edit_Program", console_output);
			}
			// Any exit code except a cancel reloads the file to pick up the editor's changes; a cancel
			// keeps the current data.
			if (exit_code != calvovex_2.WIZARD_CANCEL_RETURN_CODE)
			{
				post_event("load");
			}
			
		}
	  
	}
	
	

	public sopc_class get_selected_swc ()
	{
		int row_index = m_table.getSelectedRow();
		if (row_index!=-1)
		{
	 		// The selected row index is used directly as an index into get_rows().
	 		Object row_data = get_rows().get(row_index);
	 		if (row_data instanceof sopc_class)
	 		{
	 			return (sopc_class) row_data;
	 		}
	 	}
 		return null;
	}
	
 	public void update_ui()
 	{
 	}
	
 	static 	class  sopc_swc_table_mouse_listener  extends MouseAdapter
	{
		private final sopc_swc_table swc_table;
		
		sopc_swc_table_mouse_listener(sopc_swc_table swc_table)
		{
			this.swc_table = swc_table;
		}
		
		public void mousePressed(MouseEvent event)
		{
			// Clicks are ignored while the table is disabled.
			if (!swc_table.get_enabled()) return;
			if (event.getClickCount() >= 2)
			{
	        	Point point = event.getPoint();
	        	int column = swc_table.m_table.columnAtPoint(point);
	        	// Double-clicks on the Use column only toggle the checkbox and do not open the
	        	// editor.
	        	if (swc_table.get_column(column) == USE_COLUMN) 
	        	{
	        		return;
	        	}
	        	
	 			swc_table.edit_selected_swc();
			}
		}
	}
	
}
