/*
 * Presents a configuration section's ROW entries as a Swing table whose columns come from its
 * COLUMN entries, with each cell bound to a variable named by that cell's "data" assignment.
 * initialize builds the table and per-column settings; get_cell_data and set_cell_data translate
 * between cells and variables; the nested editors fill combo choices or select text on focus. On
 * each event, process_event picks a default slave and offset for rows that are blank or not
 * user-modified. It then checks each chosen slave for being enabled, reachable from the context
 * module's masters, and within span and alignment, posting errors and a summary message.
 * record_actions writes every bound cell as row/column/value EVENT nodes, and process_script
 * replays such nodes through set_cell_data.
 */
package valvovio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import jptf.jptf_2;

import zalmebex.sopc_class;

import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_assignment;
import calvovex.sopc_context;
import calvovex.sopc_event;
import calvovex.sopc_message;
import calvovex.sopc_node;
import calvovex.sopc_section;
import calvovex.sopc_ui;
import calvovex.sopc_ui_page;
import calvovex.sopc_ui_table;
import calvovex.calvovex_2;

/**
 * Table element whose rows are sections; columns are keyed by title in m_col_info, while a row's
 * own cell is found through its "COLUMN <name>" child.
 */
public class sopc_slave_table extends sopc_ui_table
{
    /**
     * Maps a column title to its sopc_col_info; stays null unless the section has both COLUMN and
     * ROW subsections, which is why is_cell_editable checks it before use.
     */
    protected Hashtable m_col_info = null;
    /**
     * One text editor shared by every editable column that is not a combo; sopc_col_info installs
     * it, so it has to exist before those objects are built.
     */
    text_cell_editor m_text_editor;

    /**
     * Builds the table in two passes over the children: the first adds every column and row, the
     * second attaches widths and sopc_col_info, because m_table.getColumn can only find columns
     * that were already added. Selection is limited to one row whether or not any columns were set
     * up.
     */
    public void initialize()
    {
        super.initialize();
        // Created before the column loops, since the sopc_col_info constructor for an editable
        // text column reads m_text_editor.
        m_text_editor = new text_cell_editor(this, new JTextField());
        // Without both kinds of subsection nothing is added and m_col_info stays null.
        if (has_subsection("COLUMN", "") && has_subsection("ROW", ""))
        {
            m_col_info = new Hashtable();
            for (int ii=0; ii<get_child_count(); ii++)
            {
                sopc_node node = get_child_node(ii);
                if (node instanceof sopc_section)
                {
                    sopc_section section = (sopc_section)node;
                    // Columns and rows are added in the order their subsections appear.
                    if (section.get_name().equals("COLUMN"))
                        add_column(get_section_title(section));
                    else if (section.get_name().equals("ROW"))
                        add_row(section);
                }
            }
            // Second pass; runs only after the first has finished, so every titled column already
            // exists in m_table.
            for (int ii=0; ii<get_child_count(); ii++)
            {
                sopc_node node = get_child_node(ii);
                if (node instanceof sopc_section)
                {
                    sopc_section section = (sopc_section)node;
                    if (section.get_name().equals("COLUMN"))
                    {
                        String title = get_section_title(section);
                        TableColumn table_col = m_table.getColumn(title);
                        if (table_col != null)
                        {
                            // A width of zero or a missing "width" assignment keeps the table's
                            // own preferred width.
                            int width = section.get_assignment_int("width", 0);
                            if (width > 0)
                                table_col.setPreferredWidth(width);
                            sopc_col_info col_info = new sopc_col_info(table_col, section);
                            // Keyed by title; the combo editor looks entries up by the model's
                            // column name, and process_script by the title written into recorded
                            // events.
                            m_col_info.put(title, col_info);
                        }
                    }
                }
            }

            //
            // Size the viewport to show all rows
            //
            Dimension size = m_table.getPreferredScrollableViewportSize();
            // Height fits every row exactly, e.g. 6 rows at a row height of 16 give 96 pixels; the
            // width is left as returned.
            size.height = m_table.getRowCount() * m_table.getRowHeight();
            m_table.setPreferredScrollableViewportSize(size);
        }

        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Groups defaulted column names under the slave user name they were defaulted to, creating the
     * table on first use; callers must keep the returned table because a null argument yields a
     * new one. Example: adding ("ram", "Reset") then ("ram", "Exception") gives ram -> [Reset,
     * Exception]; a repeated pair is appended again.
     */
    private Hashtable add_defaulted_function(Hashtable defaulted_slaves, String name, String function)
    {
        if (defaulted_slaves == null)
            defaulted_slaves = new Hashtable();
        Object value = defaulted_slaves.get(name);
        if (value == null)
        {
            value = new Vector();
            defaulted_slaves.put(name, value);
        }
        if (value instanceof Vector)
        {
            Vector funcs = (Vector)value;
            funcs.add(function);
        }
        return defaulted_slaves;
    }

    /**
     * Runs only for a visible, enabled UI inside a visible page and with a module context. For
     * each row it clears blank-named rows, applies a default slave and offset where allowed, then
     * validates; unspecified and unresolved slaves are gathered into two combined errors per call,
     * and defaulted choices into one summary message.
     */
    public void process_event(sopc_event event)
    {
        sopc_system system = (sopc_system)get_var_node("SYSTEM");
        event.get_action();
        // Each list entry is appended with a leading ", ", which the summary later strips with
        // substring(2).
        String ss_unspecified = "";
        String ss_unsatisfied = "";
        // Heading shared by every unsatisfied entry in this call; once any row finds its slave or
        // module disabled it reads "Disabled" for the whole combined message.
        String s_heading_unsatisfied = "Unknown";
        Hashtable function_list = null;

        //
        // Do not bother if the page or ui is not visible
        //
        if (!get_parent_ui().get_visible() || !get_parent_ui().get_enabled())
            return;
        // Only the nearest enclosing page decides: its "visible" value of "0" suppresses all
        // checks, and with no page above this element the checks run.
        boolean issue_errors = true;
        for (sopc_node parent=this; parent!=null; parent=parent.get_parent_node())
        {
            if (parent instanceof sopc_ui_page)
            {
                issue_errors = !parent.get_data_by_path("visible").equals("0");
                break;
            }
        }
        if (!issue_errors)
            return;

        // The context root must be a module; its masters are used for reachability and its data
        // names it in messages.
        jptf_2 module_var = get_context().get_context("");
        if (!(module_var instanceof sopc_module))
            return;
        sopc_module module = (sopc_module)module_var;

        //
        // Process each row of the table, filling in defaults and checking addresses
        //
        for (int row=0; row<m_table_model.getRowCount(); row++)
        {
            // Entries that are not sections are not checked.
            Object object = get_row(row);
            if (object == null || (!(object instanceof sopc_section)))
                continue;
            sopc_section sub_section = (sopc_section)object;

            //
            // If the name column is empty, then zorch this entry if it is a listable entry (starts with a number)
            //
            if (sub_section.get_child_by_path("COLUMN name/data") != null)
            {
                String s_name = get_cell_string(sub_section, "name");
                if (s_name.equals(""))
                {
                    // Resets every bound column of the row: values beginning with a digit become
                    // "0x0", others become empty, e.g. an offset "0x200" turns into "0x0" and a
                    // slave "ram/s1" into "".
                    for (int ii=0; ii<sub_section.get_child_count(); ii++)
                    {
                        // Each child of a row is cast to a section here.
                        sopc_section column_section = (sopc_section)sub_section.get_child(ii);
                        if (column_section == null)
                            continue;
                        jptf_2 data_var = get_data_var(column_section);
                        if (data_var != null)
                        {
                            String s_value = data_var.get_data();
                            if (s_value.length() > 0 && Character.isDigit(s_value.charAt(0)))
                                data_var.set_data("0x0");
                            else
                                data_var.set_data("");
                        }
                    }
                    // A cleared row gets no default and no error check.
                    continue;
                }
            }

            // Cell text of the slave column, used only to decide whether a default is needed.
            String slave_name = get_cell_string(sub_section, "slave");
            sopc_section data_section = (sopc_section)sub_section.get_child_by_path("COLUMN slave");
            // Leaves the whole method, so rows after this one and the combined errors and
            // defaulting message are not posted for this event.
            if (data_section == null)
                return;

            //
            // If the Slave is specified, then do not try to fiddle with it, unless
            // there is a special attribute "modified".
            //
            boolean do_default = slave_name.equals("");
            // Label used in messages: the name column's title, or the raw "data" path of that
            // column when no title is given.
            String column_name = sub_section.get_assignment("COLUMN name/title");
            if (column_name.equals(""))
                column_name = sub_section.get_assignment("COLUMN name/data");
            // The first time a row is seen, "modified" is created as "1" when a slave is already
            // present, so a preexisting choice is treated as deliberate and left alone; a blank
            // slave starts at "0".
            sopc_assignment modified = (sopc_assignment)data_section.get_child_by_path("modified");
            if (modified == null)
            {
                data_section.add_child_data("modified", do_default ? "0" : "1");
                modified = (sopc_assignment)data_section.get_child_by_path("modified");
            }
            // Defaults apply while the slave is blank or "modified" is still "0"; set_cell_data
            // sets it to "1" when the user picks a slave or edits the offset.
            if (do_default || modified == null || modified.get_data().equals("0"))
            {
                //
                // Select a default Slave, if an appropriate one is available
                //
                sopc_slave default_slave = get_default_slave(sub_section);
                // With no candidate the cell stays as it was and nothing is recorded for the
                // summary.
                if (default_slave != null)
                {
                    jptf_2 module_data = null;
                    if (data_section != null)
                        module_data = get_data_var(data_section);
                    if (module_data != null)
                        module_data.set_data(default_slave.get_full_name());

                    //
                    // Remember the default for this row, for later warnings
                    //
                    String user_name = default_slave.get_user_name();
                    // Recorded under the slave's user name so the summary groups all rows
                    // defaulted to the same slave.
                    function_list = add_defaulted_function(function_list, user_name, column_name);

                    //
                    // Try to determine a reasonable address
                    //
                    get_default_offset(sub_section);

                    // Kept at "0" so later events keep choosing a default until the user makes a
                    // choice.
                    if (modified != null)
                        modified.set_data("0");  // Just used the default; clear "modified"
                }
            }

            //
            // Error check the row; can the Slave be reached from the Processor?
            //
            sopc_slave row_slave = get_slave_for_row(sub_section);
            String s_row_slave_name = get_module_name_for_row(sub_section);
            // "N/C" and "(none)" mark a deliberately unconnected row, so no checks are made.
            if (!s_row_slave_name.equals("N/C") && !s_row_slave_name.equals("(none)"))
            {
                if (row_slave != null)
                {
                    sopc_module s_module = (sopc_module)row_slave.get_parent();
                    // Disabling either the slave or its parent module counts as unresolved.
                    if (!s_module.is_enabled() || !row_slave.is_enabled())
                    {
                        //
                        // The Slave or Module has been disabled, report it as a proper error
                        //
                        row_slave = null;
                        s_heading_unsatisfied = "Disabled";
                    }
                }
                if (row_slave == null)
                {
                    // A blank cell is reported as unspecified only when the slave column's
                    // "required" flag is true, which it is by default; a non-blank cell that does
                    // not resolve is listed with its name in bold.
                    if (s_row_slave_name.equals(""))
                    {
                        if (sub_section.get_assignment_bool("COLUMN slave/required", true))
                            ss_unspecified += ", " + column_name;
                    }
                    else
                        ss_unsatisfied += ", " + column_name + " <b>" + s_row_slave_name + "</b>";
                }
                else if (!data_section.get_assignment("emancipated").equals("1"))
                {
                    // Emancipated columns skip the reachability and offset checks; otherwise at
                    // least one of the module's masters must reach the slave, and the loop stops
                    // at the first that does.
                    boolean is_mastered = false;
                    for (int ii=0; ii<module.get_master_count(); ii++)
                    {
                        if (row_slave.is_ultimately_mastered_by(module.get_master_by_index(ii), true))
                        {
                            is_mastered = true;
                            break;
                        }
                    }
                    if (!is_mastered)
                        add_message(new sopc_message(this, "error", column_name+" slave <b>"+row_slave.get_user_name()+"</b> is not mastered by <b>"+module.get_data()+"</b>"));

                    // An empty offset is replaced with the default, which is also written into the
                    // offset cell before the checks use it.
                    String s_offset = get_cell_string(sub_section, "offset");
                    if (s_offset.equals(""))
                        s_offset = get_default_offset(sub_section);

                    //
                    // Check the address offset against alignment and span constraints
                    //
                    int alignment = sub_section.get_assignment_int("COLUMN slave/alignment", 2);
                    long offset = calvovex_2.parse_long(s_offset);
                    long headroom = sub_section.get_assignment_int("COLUMN offset/headroom", 0);
                    long max_offset = row_slave.get_specified_span() - headroom;
                    // The largest allowed offset is the slave's span less the headroom: span
                    // 0x1000 with headroom 4 gives 0xFFC, so 0x1000 is out of range, while 0x102
                    // with alignment 4 leaves remainder 2 and is misaligned. The span test comes
                    // first, so a row gets at most one offset error.
                    if (offset > max_offset)
                        add_message(new sopc_message(this, "error", "<b></b>Offset out of range for "+column_name+" on <b>"+s_row_slave_name+"</b>.  Maximum offset is "+calvovex_2.long_to_address(max_offset,system.get_system_width())));
                    else if (offset % alignment != 0)
                        add_message(new sopc_message(this, "error", "<b></b>Offset misaligned for "+column_name+"; should be multiple of "+Integer.toString(alignment)+"."));
                }
            }
        }
        if (!ss_unspecified.equals(""))
        {
            // Drops the leading ", " of the first entry, e.g. ", Reset, Exception" becomes "Reset,
            // Exception".
            String ss_uu = ss_unspecified.substring(2);
            add_message(new sopc_message(this, "error", "<b>"+module.get_data()+"</b>: Unspecified "+ss_uu));
        }
        if (!ss_unsatisfied.equals(""))
        {
            String ss_us = ss_unsatisfied.substring(2);
            add_message(new sopc_message(this, "error", "<b>"+module.get_data()+"</b>: "+s_heading_unsatisfied+" "+ss_us));
        }

        //
        // Now see if anything was defaulted; write messages if so
        //
        if (function_list != null)
        {
            // Builds text like "Reset, Exception to <b>ram</b> ;Break to <b>rom</b> ": one group
            // per slave, joined by ";" except after the last key, in the Hashtable's enumeration
            // order, which is unspecified.
            String ss_messages = "";
            String ss_separators = ";";
            String ss_functions = "";
            Enumeration enme = function_list.keys();
            while (enme.hasMoreElements())
            {
                Object object = enme.nextElement();
                Object value = function_list.get(object);
                if (!(value instanceof Vector))
                    continue;
                Vector functions = (Vector)value;
                for (int ii=0; ii < functions.size(); ii++)
                {
                    if (ss_functions.length() != 0)
                        ss_functions += ", ";
                    ss_functions += functions.get(ii).toString();
                }
                if (ss_functions.length() != 0)
                {
                    ss_messages += ss_functions;
                    ss_messages += " to <b>"+object.toString()+"</b> ";
                    if (enme.hasMoreElements())
                        ss_messages += ss_separators;
                    // Cleared so the next slave's group starts empty.
                    ss_functions = "";
                }
            }
            add_message(new sopc_message(this, "message", "<b>"+module.get_data()+"</b>: defaulting "+ss_messages));
        }
    }

    /**
     * Column title, falling back to the section's own data when no "title" assignment exists; this
     * is the string columns are matched by throughout the class.
     */
    String get_section_title(sopc_section section)
    {
        return section.get_assignment("title", section.get_data());
    }

    /**
     * Returns the first COLUMN child of the row whose title equals the key's text, or null;
     * non-section children and other names are passed over.
     */
    sopc_section get_column_section(sopc_section section, Object key)
    {
        String column_name = key.toString();

        //
        // Find the column sub-section which contains the data
        //
        for (int jj=0; jj < section.get_child_count(); jj++)
        {
            sopc_node subsection = section.get_child_node(jj);
            if (!(subsection instanceof sopc_section))
                continue;
            if (!subsection.get_name().equals("COLUMN"))
                continue;
            sopc_section col_section = (sopc_section)subsection;
            String title = get_section_title(col_section);
            if (title.equals(column_name))
                return col_section;
        }
        return null;
    }

    /**
     * A leading "$" makes the rest an absolute variable path; anything else is taken under "WSA/",
     * e.g. "$A/b" becomes "A/b" and "Offset" becomes "WSA/Offset". The variable is resolved
     * relative to this element's parent.
     */
    protected jptf_2 get_cell_variable(String data_path)
    {
        sopc_context context = get_context();
        String path;
        if (data_path.startsWith("$"))
            path = data_path.substring(1);
        else
            path = "WSA/" + data_path; // Assume WSA

        return context.get_variable(context.cache_variable(path), get_parent());
    }

    /**
     * Text of the row's "COLUMN <column>" variable, or empty when the column or its binding is
     * missing.
     */
    public String get_cell_string(sopc_section row, String column)
    {
        return get_data_string((sopc_section)row.get_child_node_by_path("COLUMN "+column));
    }

    /**
     * Empty string when the section has no bound variable, so callers compare with "" instead of
     * checking null.
     */
    protected String get_data_string(sopc_section section)
    {
        jptf_2 data_var = get_data_var(section);
        if (data_var != null)
            return data_var.get_data();
        return "";
    }

    /**
     * Null when the section is null or its "data" assignment is empty; otherwise the variable that
     * path names.
     */
    protected jptf_2 get_data_var(sopc_section section)
    {
        jptf_2 data_var = null;
        if (section != null)
        {
            String data_path = section.get_assignment("data");
            if (!data_path.equals(""))
                data_var = get_cell_variable(data_path);
        }
        return data_var;
    }

    //------------------------------------------------------------------------------
    //
    // get_slave_list
    //
    // Return a ordered list of slaves suitable for use in UI contexts.
    // Slaves named "oci_core" are placed last.
    //
    Vector get_slave_list(sopc_module module, sopc_section column_section)
    {
        // Candidates come from enabled modules that have a class and at least one slave; a slave
        // must be enabled, must not carry the single "prohibited" name, must not be a bridge
        // element nor unmastered by this module unless the column is emancipated, and must match
        // "filter" when one is given. Each accepted slave is inserted at the front, so order is
        // the reverse of discovery: modules A(s1), B(s2), then a slave named oci_core give [s2,
        // s1, oci_core].
        Vector slaves = new Vector();

        //
        // Determine the list of acceptable slaves, which must be mastered by this module
        //
        String s_filter = column_section.get_assignment("filter");
        String s_prohibited = column_section.get_assignment("prohibited");
        String s_emancipated = column_section.get_assignment("emancipated");
        sopc_system system = (sopc_system)get_var_node("SYSTEM");
        for (int jj=0; jj<system.get_module_count(); jj++)
        {
            sopc_module s_module = system.get_module_by_index(jj);
            // A module counts as enabled only when its "Is_Enabled" assignment is exactly "1".
            if (s_module == null || !s_module.get_sbi_assignment("Is_Enabled").equals("1"))
                continue;
            sopc_class sopc_class = s_module.get_sopc_class();
            if (sopc_class == null)
                continue;
            int slave_count = s_module.get_slave_count();
            if (slave_count <= 0)
                continue;			// skip if no slaves
            s_module.get_data();
            for (int ii=0; ii<slave_count; ii++)
            {
                sopc_slave slave = s_module.get_slave_by_index(ii);
                if (!slave.is_enabled() ||
                     (!s_prohibited.equals("") && slave.get_data().equals(s_prohibited)))
                    continue;		// skip disabled or prohibited slaves

                //
                // Skip bridge elements unless the column is emancipated
                //
                if (slave.is_bridge_element() && !s_emancipated.equals("1"))
                    continue;

                //
                // Unless emancipated, the slave must be mastered by this module
                //
                if (!s_emancipated.equals("1") && !slave.is_ultimately_mastered_by(module.get_data(), null))
                    continue;	// skip if Module does not master

                //
                // Apply the filter by class name or slave assignment
                //
                if (!s_filter.equals("")
                        && !sopc_class.get_name().equals(s_filter)
                        && !slave.get_sbi_assignment(s_filter).equals("1"))
                    continue;

                if (slave.get_data().equals("oci_core"))
                    slaves.addElement(slave); // put at end
                else
                    slaves.insertElementAt(slave, 0); // put at beginning
            }
        }
        return slaves;
    }

    //------------------------------------------------------------------------------
    //
    // record_actions
    //
    public void record_actions(jptf_2 script, jptf_2 sub_node)
    {
        // Records nothing unless the context is a module. Otherwise one EVENT under script carries
        // a "# name data" comment node and the indexed path of sub_node as "pre_path", and the
        // per-cell events are nested inside it.
        jptf_2 module_var = get_context().get_context("");
        if (!(module_var instanceof sopc_module))
            return;
        sopc_module module = (sopc_module)module_var;
	jptf_2 event = new jptf_2(script, "EVENT", "");
        jptf_2 comment = new jptf_2();
	comment.set_name("# "+get_name()+" "+get_data());
        event.addElement(comment);
        event.add_child_data("pre_path", build_indexed_path(sub_node));
	script.addElement(event);

        //
        // Record each data column of every row
        //
        for (int ii=0; ii < m_table_model.getRowCount(); ii++)
        {
            Object object = get_row(ii);
            if (object == null || (!(object instanceof sopc_section)))
                continue;
            sopc_section sub_section = (sopc_section)object;
            for (int jj=0; jj < sub_section.get_child_count(); jj++)
            {
                jptf_2 subsection = sub_section.get_child(jj);
                // Column children are matched ignoring case here, unlike the exact "COLUMN" used
                // elsewhere; unbound columns are not recorded.
                if (!subsection.get_name().equalsIgnoreCase("COLUMN"))
                    continue;
                if (!(subsection instanceof sopc_section))
                    continue;
                jptf_2 data_var = get_data_var((sopc_section)subsection);
                if (data_var == null)
                    continue;
                // The column's data is passed as its name; add_table_event finds it only when that
                // equals the column's title, or its data where no title is set.
                add_table_event(event, sub_section, subsection.get_data());
            }
        }
    }

    /**
     * Appends one EVENT under script with the row's index, the table-level title of that column
     * and the cell's current text; does nothing when the row lacks the column. The title written
     * here is what process_script later uses as the m_col_info key.
     */
    public void add_table_event(jptf_2 script, sopc_section row_section, String column_name)
    {
	sopc_section col_section = get_column_section(row_section, column_name);
        if (col_section != null)
        {
	    jptf_2 event = new jptf_2(script, "EVENT", "");
	    event.add_child_data("row", Integer.toString(get_row_index(row_section)));
	    event.add_child_data("column", get_child_by_path("COLUMN "+column_name).get_data_by_path("title"));
	    event.add_child_data("value", get_data_string(col_section));
   	    script.addElement(event);
        }
    }

    /**
     * Replays EVENT children in order through set_cell_data, so each value gets the same slave
     * expansion, hex normalization and offset re-defaulting as a user edit. Events with a missing
     * or non-numeric row, or naming a row that is not a section, are skipped.
     */
    public void process_script(jptf_2 script)
    {
        //
        // Now process each event from the script
        //
	for (int ii=0; ii < script.get_child_count(); ii++)
	{
	    jptf_2 event = script.get_child(ii);
	    if (!event.get_name().equalsIgnoreCase("EVENT"))
		continue;
	    String str_row_index = event.get_data_by_path("row");
	    int row_index;
	    try { row_index = Integer.parseInt(str_row_index); }
	    catch (Exception e) { continue; }
	    Object object = get_row(row_index);
            if (object != null && (object instanceof sopc_section))
	    {
		String column_name = event.get_data_by_path("column");
	        set_cell_data(event.get_data_by_path("value"), object, column_name);
	    }
	}
    }

    /**
     * Resolves the row's slave cell text, e.g. "ram/s1", to a slave object; null when the cell is
     * blank or names nothing known.
     */
    public sopc_slave get_slave_for_row(sopc_section row_section)
    {
        String slave_name = get_cell_string(row_section, "slave");
        return get_slave_by_name(slave_name);
    }

    /**
     * Splits at the first "/": the text before is looked up as a module and the text after is
     * passed as the slave name, e.g. "ram/s1" gives module "ram" and slave "s1". Without a slash
     * the slave name passed is empty. Returns null for a blank name or an unknown module.
     */
    public sopc_slave get_slave_by_name(String slave_name)
    {
        sopc_slave slave = null;
        String module_name = "";

        if (!slave_name.equals(""))
        {
            //
            // Strip off the slave name; if it is empty, this indicates that the
            // module (front) name is a slave Device
            //
            sopc_system system = (sopc_system)get_var_node("SYSTEM");
            int ii = slave_name.indexOf("/");
            if (ii >= 0)
            {
                if (ii+1 <= slave_name.length())
                    module_name = slave_name.substring(ii+1);
                else
                    module_name = slave_name.substring(ii);
                slave_name = slave_name.substring(0, ii);
            }
            sopc_module module = system.get_module_by_name(slave_name);
            if (module != null)
                slave = module.get_slave_by_name(module_name);
        }
        return slave;
    }

    /**
     * Raw text of the slave cell, unlike get_slave_for_row which resolves it; process_event
     * compares it with "N/C" and "(none)".
     */
    public String get_module_name_for_row(sopc_section row_section)
    {
        return get_data_string((sopc_section)row_section.get_child_node_by_path("COLUMN slave"));
    }

    /**
     * Computes the row's default offset, writes it into the offset cell, replacing any current
     * value, and returns it, formatted for the system width. Returns "" and writes nothing when
     * the row has no offset column or there is no SYSTEM node.
     */
    public String get_default_offset(sopc_section row_section)
    {
        sopc_section col_section = (sopc_section)row_section.get_child_by_path("COLUMN offset");
        if (col_section == null)
            return "";
        sopc_system system = (sopc_system)get_var_node("SYSTEM");
        if (system == null)
            return "";
        String default_offset = col_section.get_assignment("default");
        String s_offset = "";
        if (!default_offset.equals(""))
        {
            long offset = calvovex_2.parse_long(default_offset);
            //
            // If the default is negative, then add the maximum span to the offset
            // (Constrain to maximum of zero)
            //
            if (offset < 0)
            {
                // A negative default counts back from the end of the slave's span: -16 with span
                // 4096 gives 4080. If no slave resolves, or the span is smaller, the result is
                // clamped to 0.
                sopc_slave slave = get_slave_for_row(row_section);
                if (slave != null)
                    offset += slave.get_specified_span();
                if (offset < 0)
                    offset = 0;
            }
            s_offset = calvovex_2.long_to_address(offset, system.get_system_width());
        }
        else
            s_offset = calvovex_2.long_to_address(0, system.get_system_width());
        jptf_2 data_var = get_data_var(col_section);
        if (data_var != null)
            data_var.set_data(s_offset);
        return s_offset;
    }

    /**
     * Chooses a default slave from get_slave_list according to the slave column's "preference".
     * Returns null when the row has no slave column, the context is not a module, the list is
     * empty, or the preference is none of "first", "best" or "boot".
     */
    public sopc_slave get_default_slave(sopc_section row_section)
    {
        sopc_section slave_section = (sopc_section)row_section.get_child_by_path("COLUMN slave");
        if (slave_section == null)
            return null;
        jptf_2 module_var = get_context().get_context("");
        if (!(module_var instanceof sopc_module))
            return null;
        sopc_module module = (sopc_module)module_var;
        sopc_slave preferred_slave = null;
        Vector slaves = get_slave_list(module, slave_section);

        //
        // Determine the preferred choice by these general sequences:
        //
        //   "preference" specifies which sequence, and defaults to "first".
        //   "first" picks the first valid entry
        //   "best" prefers dynamically aligned slaves, then wider and larger ones
        //   "boot" prefers slaves whose contents are not blank
        //
        String s_preference = slave_section.get_assignment("preference", "first");
        // Running best values start below any real candidate, so in "best" the first slave
        // compared in pass 1 or 2 wins if its span is not negative.
        long best_slave_size = -1;
        int best_slave_width = 0;
        // For "best" this starts true so pass 3 can replace a pick whose module's Writeable is
        // "0"; for "boot" it starts false.
        boolean best_slave_has_name = s_preference.equals("best");
        // Copied from the picked slave's dynamic alignment; it blocks further picks in pass 1 of
        // "best" and pass 2 of "boot".
        boolean slave_is_selected = false;

        //
        // Up to four passes are made over the list; each preference uses them differently
        //
        for (int pass=1; pass <= 4; pass++)
        for (int ii=0; ii < slaves.size(); ii++)
        {
            sopc_slave slave = (sopc_slave)slaves.get(ii);
            if (slave == null)
                continue;
            sopc_module module_candidate = (sopc_module)slave.get_parent();
            // has_name is true when the candidate's module sets its Writeable wizard argument to
            // "0".
            boolean has_name = module_candidate.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/Writeable").equals("0");
            // Address alignment defaults to "native" and data width to 16 when the slave leaves
            // them unset.
            boolean is_dynamic = slave.get_sbi_assignment("Address_Alignment", "native").equals("dynamic");
            long slave_size = slave.get_specified_span();
            int slave_width = calvovex_2.parse_int(slave.get_sbi_assignment("Data_Width", "16"));
            // "first" takes the list's first entry in pass 1; later passes find it set and change
            // nothing.
            if (s_preference.equals("first"))
            {
                if (preferred_slave == null)
                {
                    preferred_slave = slave;
                    break;
                }
            }
            else if (s_preference.equals("best"))
            {
                // Pass 1 of "best" takes the first dynamically aligned slave, since that pick sets
                // slave_is_selected and stops further dynamic picks.
                if (pass == 1)
                {
                    //
                    // Try for anything that has a size crossover over a "best" entity
                    //
                    if (slave_width >= best_slave_width && is_dynamic && !slave_is_selected)
                    {
                        if (slave_size > best_slave_size || slave_width > best_slave_width)
                        {
                            preferred_slave = slave;
                            best_slave_size = slave_size;
                            best_slave_width = slave_width;
                            best_slave_has_name = has_name;
                            slave_is_selected = is_dynamic;
                        }
                    }
                }
                else if (pass == 2)
                {
                    // Pass 2 runs only when pass 1 found nothing; it scans every slave and moves
                    // to one at least as wide and either larger or wider. Example: A (width 32,
                    // span 4K) then B (width 16, span 64K) keeps A, since B is narrower.
                    if (preferred_slave != null)
                       break;

                    //
                    // Try for anything that has a size crossover over a "best" entity
                    //
                    if (slave_width >= best_slave_width)
                    {
                        if (slave_size > best_slave_size || slave_width > best_slave_width)
                        {
                            preferred_slave = slave;
                            best_slave_size = slave_size;
                            best_slave_width = slave_width;
                            best_slave_has_name = has_name;
                            slave_is_selected = is_dynamic;
                        }
                    }
                }
                else if (pass == 3)
                {
                    //
                    // Prefer a writeable slave at least as large and wide as the current choice
                    //
                    if (!has_name && best_slave_has_name && slave_size >= best_slave_size && slave_width >= best_slave_width)
                    {
                        preferred_slave = slave;
                        best_slave_size = slave_size;
                        best_slave_has_name = has_name;
                        slave_is_selected = is_dynamic;
                        break;
                    }
                }
                else
                    break;
            }
            else if (s_preference.equals("boot"))
            {
                // Pass 4 of "boot" keeps any earlier pick, otherwise takes the first slave in the
                // list even if its contents kind is blank.
                if (pass > 3)
                {
                    //
                    // If nothing was found, go with the first one
                    //
                    if (preferred_slave == null)
                        preferred_slave = slave;
                    break;
                }
                // In passes 1 to 3, slaves of modules whose CONTENTS Kind is empty or "blank" in
                // any case are skipped.
                String s_kind = module_candidate.get_data_by_path("WIZARD_SCRIPT_ARGUMENTS/CONTENTS/Kind");
                if (s_kind.equalsIgnoreCase("blank") || s_kind.equals(""))
                    continue;   // bypass if kind is "blank"
                // Pass 1 keeps overwriting, ending on the last non-blank slave; pass 2 replaces it
                // with the first dynamically aligned one unless the pass 1 pick is already
                // dynamic; pass 3 takes the first dynamic slave with Writeable "0" when the
                // current pick's Writeable is not "0", then stops.
                if (pass == 1 ||
                    (pass == 2 && is_dynamic && !slave_is_selected) ||
                    (pass == 3 && is_dynamic && has_name && !best_slave_has_name))
                {
                    preferred_slave = slave;
                    best_slave_has_name = has_name;
                    slave_is_selected = is_dynamic;
                    if (pass == 3)
                        break;
                }
            }
        }
        return preferred_slave;
    }

    /**
     * Gives the display value of a cell: the bound variable's text, prettified for slave columns;
     * for an unbound cell, an "addr" column shows base address plus offset and any other column
     * its title. Returns null for non-section rows, unknown column keys, or rows lacking the
     * column.
     */
    public Object get_cell_data(Object row_o, Object key)
    {
        //
        // returns an Object containing the appropriate data for that (row, key)
        //
        if (row_o instanceof sopc_section)
        {
            sopc_section row_section = (sopc_section)row_o;
            sopc_col_info col_info = (sopc_col_info)m_col_info.get(key);
            if (col_info != null)
            {
                String s = "";
                // The row's cell is found by the column definition's data, while m_col_info is
                // keyed by title.
                sopc_section col_section = (sopc_section)row_section.get_child_by_path("COLUMN "+col_info.m_col_node.get_data());
                if (col_section == null)
                    return null;
                jptf_2 data_var = get_data_var(col_section);
                if (data_var != null)
                {
                    s = data_var.get_data();

                    //
                    // If the slave name specifies a module, prettify the slave name
                    //
                    if (col_info.m_contents.equals("slave"))
                    {
                        // A module with exactly one slave and no masters is shown by its module
                        // name alone, e.g. "onchip/s1" as "onchip"; otherwise, or when the module
                        // is unknown, the full text stays. set_cell_data undoes this by appending
                        // the first slave.
                        String s_module = sopc_port.get_module_name(s);
                        String s_port = sopc_port.get_port_name(s);
                        sopc_system system = (sopc_system)get_var_node("SYSTEM");
                        sopc_module module = system.get_module_by_name(s_module);
                        if (module == null || module.get_slave_count() != 1 || module.get_master_count() != 0)
                            s_port = s;
                        else
                            s_port = s_module;
                        s = s_port;
                    }
                }
                else if (col_info.m_contents.equals("addr"))
                {
                    // The address is the slave's base plus the row's offset, e.g. base 0x8000 and
                    // offset "0x10" give 0x8010 in system-width format; empty when the slave does
                    // not resolve.
                    String s_offset = get_cell_string(row_section, "offset");
                    sopc_system system = (sopc_system)get_var_node("SYSTEM");
                    sopc_slave slave = get_slave_for_row(row_section);
                    s = "";
                    if (slave != null)
                    {
                        long offset = calvovex_2.parse_long(s_offset);
                        offset += slave.get_base_address_value();
                        s = calvovex_2.long_to_address(offset, system.get_system_width());
                    }
                }
                else
                    s = col_section.get_assignment("title");
                return s;
            }
        }
        return null;
    }

    /**
     * Editable only when both the column definition and the row's own column allow it, each
     * defaulting to true; false for unknown columns, rows lacking the column, or while m_col_info
     * is null.
     */
    public boolean is_cell_editable(Object row_object, Object column_key)
    {
        sopc_col_info col_info;

        //
        // The Column is not editable if it says so
        //
        if (m_col_info != null)
        {
            col_info = (sopc_col_info)m_col_info.get(column_key);
            if (col_info != null)
            {
                sopc_node row_section = (sopc_node)row_object;
                sopc_section col_section = (sopc_section)row_section.get_child_by_path("COLUMN "+col_info.m_col_node.get_data());
                return (col_section != null &&
                    col_info.m_col_node.get_assignment_bool("editable", true) &&
                    col_section.get_assignment_bool("editable", true));
            }
        }
        return false;
    }

    /**
     * Writes an edit into the cell's bound variable, applies the column's rules, then refreshes
     * that row and posts "update". Non-section rows, unknown columns, null values, unbound cells
     * and the combo placeholder are ignored.
     */
    public void set_cell_data(Object object, Object row_o, Object key)
    {
        //
        // Sets the data for (row, key) to what's in object
        //
        if (!(row_o instanceof sopc_section))
            return;
        sopc_section row_section = (sopc_section)row_o;
        sopc_col_info col_info = (sopc_col_info)m_col_info.get(key);
        if (col_info == null || object == null)
            return;
        sopc_section col_section = (sopc_section)row_section.get_child_by_path("COLUMN "+col_info.m_col_node.get_data());
        if (col_section == null)
            return;
        jptf_2 data_var = get_data_var(col_section);
        if (data_var == null)
            return;
        String value = object.toString();
        // The placeholder the combo editor shows when it has nothing to offer.
        if (value.equals("<no valid choices>"))
            return;
        if (col_info.m_contents.equals("slave"))
        {
            // A bare module name, as get_cell_data displays it, is expanded to that module's first
            // slave, e.g. "ram" becomes "ram/s1"; names with a port part are kept. The column is
            // then flagged modified so process_event stops defaulting it.
            String s_port = sopc_port.get_port_name(value);
            if (s_port.equals(""))
            {
                sopc_system system = (sopc_system)get_var_node("SYSTEM");
                sopc_module module = system.get_module_by_name(value);
                if (module != null)
                {
                    //
                    // Attempt to select the first Slave of this Module
                    //
                    sopc_slave slave = module.get_slave_by_index(0);
                    if (slave != null)
                        value += "/"+slave.get_data();
                }
            }

            //
            // Flag the "modified" argument
            //
            col_section.add_child_data("modified", "1");
        }
        if (value != null && col_info.m_type.equals("hex"))
        {
            //
            // Normalize to a 0x-prefixed hex value, keeping a leading minus;
            // values that do not parse as hex become empty
            //
            boolean negative = false;
            if (value.startsWith("-"))
            {
                negative = true;
                value = value.substring(1);
            }
            // For example "-10" ends as "-0x10", and "0X1F" is kept as typed because the prefix
            // test ignores case.
            if (calvovex_2.parse_long_as_hex(value, -1) == -1)
                value = "";
            else if (!value.toLowerCase().startsWith("0x"))
                value = "0x" + value;
            if (negative)
                value = "-" + value;
        }
        if (value != null && data_var != null)
            data_var.set_data(value);
        // Offset edits flag the slave column, not the offset column, so process_event stops
        // replacing the slave and its offset on later events.
        if (col_info.m_contents.equals("offset"))
        {
            //
            // Flag the "modified" argument for the offset; this is so that the defaults
            // can be applied later
            //
            sopc_section data_section = (sopc_section)row_section.get_child_by_path("COLUMN slave");
            if (data_section != null)
                data_section.add_child_data("modified", "1");
        }
        // Changing the slave rewrites the offset with its default, so a slave edit discards an
        // offset entered earlier.
        if (col_info.m_contents.equals("slave"))
        {
            //
            // The slave was changed; the offset is now suspect, so re-evaluate
            //
            get_default_offset(row_section);
        }

        //
        // Notify the table of the change
        //
        m_table.tableChanged(new TableModelEvent(m_table_model, get_row_index(row_section)));

        post_event("update");
    }

    /**
     * Per-column settings read once from the COLUMN definition: "type" defaults to "text",
     * "contents" selects slave, offset or addr handling, and "none" is an optional first combo
     * entry. Combo columns get their own box and editor; text columns get the shared editor only
     * when "editable", which defaults to true.
     */
    class sopc_col_info
    {
        public TableColumn m_table_col;
        public sopc_section m_col_node;
        public String m_type;
        public String m_contents;
        public JComboBox m_combo;
        public String m_none;

        public sopc_col_info(TableColumn table_col, sopc_section col_node)
        {
            m_table_col = table_col;
            m_col_node = col_node;
            m_type = m_col_node.get_assignment("type", "text");
            m_contents = m_col_node.get_assignment("contents");

            m_combo = null;
            m_none = m_col_node.get_assignment("none");
            if (m_type.equals("combo"))
            {
                m_combo = new JComboBox();
                m_combo.setFont(sopc_ui.m_font_prop_plain);
                // The enclosing table is passed in because the editor class is static and needs
                // its model and column map.
                table_col.setCellEditor(new sopc_combo_editor(sopc_slave_table.this, m_combo));
            }
            else
            {
                // A non-editable text column keeps the table's default editor; is_cell_editable
                // stops it from opening.
                if (m_col_node.get_assignment_bool("editable", true))
                    m_table_col.setCellEditor(m_text_editor);
            }
        }
    }

    //
    // Make it so that when focus is lost to a different widget,
    // editing is automatically stopped in order to catch updates without
    // an "enter".
    //
    static class cell_focus_listener extends FocusAdapter
    {
        /**
         * Table whose editor state is checked, passed in because this listener class is static.
         */
        private final sopc_slave_table outer;

        cell_focus_listener(sopc_slave_table outer)
        {
            this.outer = outer;
        }

        /**
         * Commits a pending edit when focus leaves the text field, through the table's editor as
         * pressing Enter would.
         */
        public void focusLost(FocusEvent event)
        {
            if(outer.m_table.isEditing())
            {
                CellEditor ed = outer.m_table.getCellEditor();
                if(ed != null)
                    ed.stopCellEditing();
            }
        }
        /**
         * Puts the caret at the start then extends it to the end, selecting all text so typing
         * replaces the value; only text_cell_editor fields are touched.
         */
        public void focusGained(FocusEvent event)
        {
            TableCellEditor ed = outer.m_table.getCellEditor();
            if(ed instanceof text_cell_editor)
            {
                text_cell_editor tce = (text_cell_editor) ed;
                if(tce != null)
                {
                    JTextField tf = (JTextField) tce.getComponent();
                    tf.setCaretPosition(0);
                    tf.moveCaretPosition(tf.getText().length());
                }
            }
        }
    }

    //------------------------------------------------------------------------------
    //
    // sopc_combo_editor - Companion class for table combo boxes
    //
    //------------------------------------------------------------------------------
    static class sopc_combo_editor extends DefaultCellEditor
    {
        /**
         * Table supplying the rows, column map, context and slave list.
         */
        private final sopc_slave_table outer;

        public sopc_combo_editor(sopc_slave_table outer, JComboBox combo)
        {
            super(combo);
            this.outer = outer;
        }

        /**
         * Rebuilds the choices each time editing starts, since they depend on the row: the
         * optional "none" entry first, then the column's "values" list or, without one, user names
         * from get_slave_list, then the placeholder if nothing else was added.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            JComboBox combo = (JComboBox)editorComponent;
            // Clearing first keeps choices from a previously edited row out of the list.
            combo.removeAllItems();
            Object object = outer.m_table_model.get_row(row);
            if (object == null || (!(object instanceof sopc_section)))
                return combo;	// nothing available

            sopc_section row_section = (sopc_section)object;
            String s_column_name = outer.m_table_model.getColumnName(column);
            sopc_col_info col_info = (sopc_col_info)outer.m_col_info.get(s_column_name);
            if (col_info == null)
                return combo;
            sopc_section col_section = (sopc_section)row_section.get_child_by_path("COLUMN "+col_info.m_col_node.get_data());
            if (col_section == null)
                return combo;
            String none = col_info.m_none;
            // A column-wide "none" takes precedence over the row's own.
            if (none.equals(""))
                none = col_section.get_assignment("none");
            if (!none.equals(""))
                combo.addItem(none);
            int display_items = 0;

            //
            // Stick in each of the values in the list
            //
            jptf_2 value_var = col_section.get_child_by_path("values");
            if (value_var != null)
            {
                String s_value = value_var.get_data();
                // A leading character that is not a letter or digit becomes the separator and is
                // dropped; otherwise entries split on commas. E.g. "|x,y|z" gives "x,y" and "z",
                // and "a,b" gives "a" and "b".
                char separator = s_value.charAt(0);
                if (!Character.isLetterOrDigit(separator))
                    s_value = s_value.substring(1);
                else
                    separator = ',';
                while (!s_value.equals(""))
                {
                    int index = s_value.indexOf(separator);
                    String s_entry;
                    if (index > 0)
                    {
                        s_entry = s_value.substring(0, index);
                        s_value = s_value.substring(s_entry.length()+1);
                    }
                    else
                    {
                        s_entry = s_value;
                        s_value = "";
                    }
                    if (!s_entry.equals(""))
                    {
                        // Only values or slaves are counted, not the "none" entry.
                        display_items++;
                        combo.addItem(s_entry);
                    }
                }
            }
            else
            {
                // Without a "values" list the choices come from the context module's slave list.
                sopc_module module = (sopc_module)outer.get_context().get_context("");
                if (module != null)
                {
                    Vector slaves = outer.get_slave_list(module, col_section);
                    //
                    // Stick it into the list
                    //
                    for (int ii=0; ii<slaves.size(); ii++)
                    {
                        combo.addItem(((sopc_slave)slaves.get(ii)).get_user_name());
                        display_items++;
                    }
                }
            }

            //
            // Set the default to the assigned slave
            //
            if (display_items == 0 && none.equals(""))
                combo.addItem("<no valid choices>");
            // The selection comes from the column being edited; for slave lists any "/port" suffix
            // is stripped so it matches the module or user names in the list.
            String s_value = outer.get_data_string(col_section);
            int index = s_value.indexOf("/");
            if (index >= 0 && value_var == null)
                s_value = s_value.substring(0, index);
            // On a non-editable JComboBox a value not in the list leaves the current selection,
            // which is the first item added.
            combo.setSelectedItem(s_value);
            return combo;
        }
    }

    /**
     * Text editor shared by text columns: one click starts editing, and its focus listener commits
     * on focus loss and selects all text on focus gain.
     */
    static class text_cell_editor extends DefaultCellEditor
    {
        private final sopc_slave_table outer;

        public text_cell_editor(sopc_slave_table outer, JTextField tf)
        {
            super(tf);
            this.outer = outer;
            tf.addFocusListener(new cell_focus_listener(outer));
            setClickCountToStart(1);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            JTextField tf = (JTextField)getComponent();
            outer.get_column(column);
            outer.get_row(row);
            tf.setFont(outer.m_table.getFont());
            // Shows the model value's text in the table's font.
            tf.setText(value.toString());
            return tf;
        }
    }
}
