package melvalin;

import java.util.Vector;

import jptf.jptf_2;

import calvovex.sopc_event;
import calvovex.sopc_message;
import calvovex.sopc_ui_table;

/**
 * The wizard's port table: one row per PORT of the enabled bus interface's PORT_WIRING, shown
 * in the columns Port Name, Width, Direction, Type and Shared. The rows are the PORT nodes
 * themselves, so an edit goes straight into the module.
 */
public class sopc_port_table extends sopc_ui_table
{
	melvalin_2 m_wizard = null;
	boolean m_first_update_occured;
	Vector m_parent_messages = new Vector();

	public void initialize() {
		super.initialize();
		m_first_update_occured = false;
		m_wizard = (melvalin_2)(Object)get_frame();
		// The wizard reaches the table through this field from here on.
		m_wizard.m_port_table = this;
		add_column("Port Name");
		add_column("Width");
		add_column("Direction");
		add_column("Type");
		add_column("Shared");
	}

	public void process_event(sopc_event evt) {
		// The ports of the module are loaded on the first "update", as the file list loads its files
		if (evt.get_action().equals("update") && !m_first_update_occured) {
			m_first_update_occured = true;
			get_ports_from_ptf(m_wizard.m_ptf_module);
		}
		// The frame clears its messages before each event, so the wizard's messages are shown again
		for (int i = 0; i < m_parent_messages.size(); i++) {
			add_message(new sopc_message(sopc_message.ERROR_MSG, (String)m_parent_messages.get(i)));
		}
		super.process_event(evt);
	}

	public void remove_messages_from_parent() {
		m_parent_messages.removeAllElements();
	}

	public void add_message_from_parent(String message) {
		// Kept until remove_messages_from_parent; every event shows them all again as errors.
		m_parent_messages.addElement(message);
	}

	public int get_row_count() {
		return get_rows().size();
	}

	/**
	 * Only the rows go; the PORT nodes stay in the module.
	 */
	public void delete_all_entries() {
		get_rows().removeAllElements();
		m_table_model.fireTableDataChanged();
	}

	/** Adds a row for each PORT in the PORT_WIRING of the module's enabled bus interface */
	public void get_ports_from_ptf(jptf_2 module) {
		jptf_2 enabled_port = m_wizard.get_enabled_port();
		// With no enabled interface or no PORT_WIRING the table stays empty, but the model is
		// still told.
		jptf_2 wiring = (enabled_port == null) ? null : enabled_port.get_child_by_path("PORT_WIRING");
		if (wiring != null) {
			for (int i = 0; i < wiring.get_child_count(); i++) {
				if (wiring.get_child(i).get_name().equals("PORT")) add_row(wiring.get_child(i));
			}
		}
		m_table_model.fireTableDataChanged();
	}

	/** Adds back each port that the class's MODULE_DEFAULTS gives the enabled bus interface */
	public void add_default_ports() {
		jptf_2 enabled_port = m_wizard.get_enabled_port();
		// The enabled interface must not be null here. Its name and data make the path, e.g.
		// "SLAVE avalonS"; with empty data the name stands alone.
		String path = enabled_port.get_name();
		if (!enabled_port.get_data().equals("")) path += " " + enabled_port.get_data();
		jptf_2 defaults = m_wizard.m_class_section.get_child_by_path("MODULE_DEFAULTS/" + path + "/PORT_WIRING");
		if (defaults == null) return;
		jptf_2 wiring = enabled_port.find_or_build_path("PORT_WIRING", true);
		for (int i = 0; i < defaults.get_child_count(); i++) {
			jptf_2 port = defaults.get_child(i);
			// A port whose name is already in the wiring is kept as it is, so only deleted
			// defaults come back.
			if (wiring.get_child_by_path("PORT " + port.get_data()) != null) continue;
			// A new node under the module's wiring gets the default's contents, so later edits
			// don't reach the class section.
			jptf_2 copy = new jptf_2(wiring, port.get_name(), port.get_data());
			port.copy_ptf(copy);
			wiring.addElement(copy);
			add_row(copy);
		}
		m_table_model.fireTableDataChanged();
	}

	/** A new port is named port_0 (or the next free number) until its name is set */
	public void add_port() {
		jptf_2 wiring = m_wizard.get_enabled_port().find_or_build_path("PORT_WIRING", true);
		int n = 0;
		while (wiring.get_child_by_path("PORT port_" + n) != null) n++;
		jptf_2 port = wiring.find_or_build_path("PORT port_" + n, true);
		port.add_child_data("width", "1");
		port.add_child_data("direction", "input");
		// An empty type marks the port as unset for get_unset_ports.
		port.add_child_data("type", "");
		add_row(port);
		m_table_model.fireTableDataChanged();
	}

	public Vector get_selected_ports() {
		Vector ports = new Vector();
		int[] rows = m_table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			ports.addElement(get_row(rows[i]));
		}
		return ports;
	}

	/** The ports whose type is not set yet */
	public Vector get_unset_ports() {
		Vector ports = new Vector();
		for (int i = 0; i < get_row_count(); i++) {
			jptf_2 port = (jptf_2)get_row(i);
			if (port.get_data_by_path("type").equals("")) ports.addElement(port);
		}
		return ports;
	}

	/** ports holds PORT nodes (from the window) or port names (from a script) */
	public void delete_port(Vector ports) {
		for (int i = 0; i < ports.size(); i++) {
			// A name matching no row is skipped.
			jptf_2 port = find_port(ports.get(i));
			if (port == null) continue;
			port.get_parent().delete_ptf(port);
			delete_row(port);
		}
	}

	/** An exported port is wired out of the system instead of to the bus */
	public void export_ports(Vector ports) {
		for (int i = 0; i < ports.size(); i++) {
			jptf_2 port = find_port(ports.get(i));
			if (port != null) port.add_child_data("type", "export");
		}
		m_table_model.fireTableDataChanged();
	}

	jptf_2 find_port(Object port) {
		if (port instanceof jptf_2) return (jptf_2)port;
		for (int i = 0; i < get_row_count(); i++) {
			// Names are matched against each row's data, the port name.
			if (((jptf_2)get_row(i)).get_data().equals(port)) return (jptf_2)get_row(i);
		}
		return null;
	}

	/** The PORT child that holds a column: width, direction, type or is_shared */
	static String get_port_key(Object column) {
		// E.g. "Shared" gives is_shared, "Width" gives width.
		if (column.toString().equals("Shared")) return "is_shared";
		return column.toString().toLowerCase();
	}

	public Object get_cell_data(Object row, Object column) {
		jptf_2 port = (jptf_2)row;
		if (column.toString().equals("Port Name")) return port.get_data();
		// The checkbox is ticked only for "1".
		if (column.toString().equals("Shared")) return Boolean.valueOf(port.get_data_by_path("is_shared").equals("1"));
		return port.get_data_by_path(get_port_key(column));
	}

	public boolean is_cell_editable(Object row, Object column) {
		return true;
	}

	public void set_cell_data(Object value, Object row, Object column) {
		jptf_2 port = (jptf_2)row;
		String data = value.toString();
		// A checkbox edit is stored as "1" or "0".
		if (value instanceof Boolean) data = ((Boolean)value).booleanValue() ? "1" : "0";
		// An edit in the window is recorded as the set_port_data event that a script plays back
		if (m_wizard.gui_enabled()) {
			// With a null entry the edit is still made, just not recorded.
			jptf_2 ptr = m_wizard.record_import_event("set_port_data", data);
			if (ptr != null) {
				// The row is named before a rename is applied, so playback finds the port under
				// its old name, as in port_0 renamed to irq.
				ptr.add_child_data("row", port.get_data());
				ptr.add_child_data("column", column.toString());
			}
		}
		if (column.toString().equals("Port Name")) port.set_data(data);
		else port.add_child_data(get_port_key(column), data);
	}
}
