/*
 * Shows a system as a table with one row per visible module and, under each expanded module, one
 * row per visible port, and turns clicks and cell edits into changes to that system. update_table
 * rebuilds all columns and rows from the wizard's system, and process_event calls it after each
 * event unless a cell is being edited. Each cell's data, editability and look come from its column
 * object, so this class mostly passes calls on. The master list m_masters is rebuilt first in
 * update_table and then read by the column build, the legend painter and get_connection_type, all
 * in the same order.
 */
package valvovio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_event;
import calvovex.sopc_message;
import calvovex.sopc_ui;
import calvovex.sopc_ui_table;
import calvovex.sopc_ui_table_column;

/**
 * The system table of the builder: one row per module, and one per port of an expanded module.
 * Its columns are the column classes of this package; it asks them for each cell's data, looks and
 * editability, and draws the names of the masters above their patch-panel columns.
 */
public class sopc_module_table extends sopc_ui_table
{
	/**
	 * Set once in initialize from the frame. The system is read through its m_ptf_system field.
	 */
	public valvovio_2	m_wizard					= null;
	/**
	 * While this is true, clicks in master columns do not toggle arbitration. Each
	 * view_master_priorities event flips it.
	 */
	public boolean		m_view_master_priorities	= false;
	/**
	 * The module whose name cell is being edited after a rename_module event.
	 * finish_rename_operation clears it on every path.
	 */
	public sopc_module	m_rename_module				= null;

	/**
	 * The panel above the table on which master names are drawn. update_table sets its height from
	 * the master count.
	 */
	protected JPanel	m_legend					= null;
	/**
	 * Rebuilt by update_table in the system's master order, keeping only visible masters of
	 * visible modules. Entry i belongs to master column i.
	 */
	protected Vector	m_masters					= new Vector();	// masters with a patch-panel column
	/**
	 * Index of the column sorted last, or -1 before any sort. Together with m_sort_ascend it lets
	 * a repeated click reverse the order.
	 */
	protected int		m_sort_column				= -1;
	protected boolean	m_sort_ascend				= true;

	/**
	 * Pixel height of one legend line. It also caps master column width at LEGEND_LINE + 4 = 18.
	 */
	static final int	LEGEND_LINE					= 14;

	public void initialize()
	{
		super.initialize();

		// The frame must be a valvovio_2, or this cast throws.
		m_wizard = (valvovio_2) get_frame();

		// Single selection lets get_selected_module and update_table work from the one
		// getSelectedRow index.
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setRowHeight(18);
		m_table.setShowVerticalLines(false);
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_table.addMouseListener(new module_table_mouse_listener(this));
		// columnAtPoint gives -1 for a point past the last column, and sort_by_column ignores
		// that.
		m_table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event)
			{
				sort_by_column(m_table.columnAtPoint(event.getPoint()));
			}
		});

		// The legend above the table names each master over its column.
		m_legend = new SopcModuleTableClosure(this);
		// The legend sits north of the table's pane, so the lines it draws end just above the
		// master columns.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(m_legend, BorderLayout.NORTH);
		panel.add(m_pane, BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(640, 320));
		set_component(panel);

		update_table();
	}

	public void process_event(sopc_event event)
	{
		// The base class handles the event before this table reacts to it and rebuilds.
		super.process_event(event);

		String action = event.get_action();
		if (action.equals("view_master_priorities"))
			m_view_master_priorities = !m_view_master_priorities;
		else if (action.equals("rename_module") && event.get_arg("value", "").length() == 0)
		{
			// A rename_module event without a value starts an in-place rename. One with a value
			// falls through to the ordinary rebuild.
			sopc_module module = get_selected_module();
			if (module != null)
			{
				m_rename_module = module;
				// The rebuild happens first, so the row index found next matches the current rows.
				update_table();
				int row = get_row_index(module);
				m_table.editCellAt(row, get_col_index("Module Name"));
				return;
			}
		}

		// An edit in progress keeps its rows.
		if (!m_table.isEditing())
			update_table();
	}

	/** The module of the selected row, or of the selected port's row. */
	/** A second click on the same heading reverses the order. */
	public void sort_by_column(int col)
	{
		// A header click outside every column gives -1, and with no system loaded there is nothing
		// to sort.
		if (col < 0 || m_wizard.m_ptf_system == null)
			return;
		// Example: clicking Base twice sorts ascending and then descending. Clicking Bus Type
		// after that starts ascending again.
		m_sort_ascend = (col == m_sort_column) ? !m_sort_ascend : true;
		m_sort_column = col;
		((sopc_ui_table_column) get_column(col)).sort_rows(m_wizard.m_ptf_system, m_sort_ascend);
	}

	public sopc_module get_selected_module()
	{
		int row = m_table.getSelectedRow();
		// getSelectedRow is -1 with no selection. The size check keeps an index beyond the current
		// rows from reaching get_row.
		if (row < 0 || row >= get_rows().size())
			return null;
		Object obj = get_row(row);
		// A port row stands for the module that owns it.
		if (obj instanceof sopc_port)
			return ((sopc_port) obj).get_parent_module();
		if (obj instanceof sopc_module)
			return (sopc_module) obj;
		return null;
	}

	public void select_module(sopc_module module)
	{
		int row = get_row_index(module);
		if (row >= 0)
			m_table.setRowSelectionInterval(row, row);
	}

	/**
	 * Rebuilds the columns (one patch-panel and one IRQ column per master) and the rows from the
	 * system.
	 */
	public void update_table()
	{
		if (!is_initialized())
			return;

		sopc_system system = m_wizard.m_ptf_system;
		// The selected row object is kept instead of its index, so the same module or port can be
		// selected again after rows come or go.
		Object selected = null;
		int selected_row = m_table.getSelectedRow();
		if (selected_row >= 0 && selected_row < get_rows().size())
			selected = get_row(selected_row);

		empty_table();
		m_masters.clear();
		if (system != null)
			for (int i = 0; i < system.get_master_count(); i++)
			{
				sopc_master master = system.get_master_by_index(i);
				// A visible master of a hidden module gets no column.
				if (master.is_visible() && master.get_parent_module().is_visible())
					m_masters.add(master);
			}

		// The first column has no entry in the connection grid.
		add_column(new sopc_use_column("Use", this));
		// Master columns follow Use, so master i sits at table column i + 1.
		// draw_master_legend_panel relies on this.
		for (int i = 0; i < m_masters.size(); i++)
			add_column(new sopc_master_column(((sopc_master) m_masters.get(i)).get_user_name(), this));
		add_column(new sopc_name_column("Module Name", this));
		add_column(new sopc_desc_column("Description", this));
		add_column(new sopc_bustype_column("Bus Type", this));
		add_column(new sopc_base_column("Base", this));
		add_column(new sopc_end_column("End", this));
		// A master's name appears in its IRQ heading only when more than one master has IRQs. With
		// cpu and dma both having IRQs, the headings read IRQ cpu and IRQ dma; with cpu alone it
		// reads just IRQ.
		int irq_masters = 0;
		for (int i = 0; i < m_masters.size(); i++)
			if (((sopc_master) m_masters.get(i)).has_irq())
				irq_masters++;
		for (int i = 0; i < m_masters.size(); i++)
		{
			sopc_master master = (sopc_master) m_masters.get(i);
			if (master.has_irq())
				add_column(new sopc_irq_column(irq_masters > 1 ? "IRQ " + master.get_user_name() : "IRQ", this,
					master.get_full_name()));
		}

		if (system != null)
			for (int i = 0; i < system.get_module_count(); i++)
			{
				sopc_module module = system.get_module_by_index(i);
				if (!module.is_visible())
					continue;
				add_row(module);
				// A collapsed module shows one row. An expanded module adds one row per visible
				// port, so ports of hidden or collapsed modules never appear.
				if (module.is_collapsed())
					continue;
				for (int p = 0; p < module.get_port_count(); p++)
				{
					sopc_port port = module.get_port_by_index(p);
					if (port.is_visible())
						add_row(port);
				}
			}

		// The column set changed, so the structure event is fired. Renderers and widths are then
		// set on the columns the JTable holds after it.
		m_table_model.fireTableStructureChanged();

		// One renderer serves every column and asks each cell's column object for its look.
		cell_renderer renderer = new cell_renderer(this);
		for (int i = 0; i < m_table.getColumnCount(); i++)
		{
			TableColumn column = m_table.getColumnModel().getColumn(i);
			column.setCellRenderer(renderer);
			Object column_object = get_column(i);
			// The Use column is at most 36 px wide, master columns at most 18 px, and IRQ columns
			// prefer 40 px.
			if (column_object instanceof sopc_use_column)
				column.setMaxWidth(36);
			else if (column_object instanceof sopc_master_column)
				column.setMaxWidth(LEGEND_LINE + 4);
			else if (column_object instanceof sopc_irq_column)
				column.setPreferredWidth(40);
		}

		if (selected != null)
		{
			// If the remembered object is no longer a row, no row is selected here.
			int row = get_row_index(selected);
			if (row >= 0)
				m_table.setRowSelectionInterval(row, row);
		}

		if (m_legend != null)
		{
			// The legend has one line per master plus one. Three masters give (3 + 1) * 14 = 56
			// px, and revalidate lets the layout take the new height.
			m_legend.setPreferredSize(new Dimension(0, (m_masters.size() + 1) * LEGEND_LINE));
			m_legend.revalidate();
			m_legend.repaint();
		}
	}

	public Object get_cell_data(Object row, Object column)
	{
		// The column object decides each cell from the row object it is given.
		return ((sopc_ui_table_column) column).get_cell_data(row);
	}

	public boolean is_cell_editable(Object row, Object column)
	{
		return ((sopc_ui_table_column) column).is_cell_editable(row);
	}

	public void set_cell_data(Object data, Object row, Object column)
	{
		((sopc_ui_table_column) column).set_cell_data(data, row);
		// Every cell edit tells the wizard that the system changed.
		m_wizard.system_change_notification();
	}

	/** The slave a row stands for: a slave port, or a collapsed module with one slave. */
	public sopc_slave get_row_slave(Object row)
	{
		if (row instanceof sopc_slave)
			return (sopc_slave) row;
		if (row instanceof sopc_module)
		{
			sopc_module module = (sopc_module) row;
			// An expanded module gives null because its slave rows appear on their own. A
			// collapsed module with two slaves also gives null, since no single slave can be
			// chosen.
			if (module.is_collapsed() && module.get_slave_count() == 1)
				return module.get_slave_by_index(0);
		}
		return null;
	}

	/** True while the user edits a cell. */
	public boolean is_editing_connections()
	{
		return m_table.isEditing();
	}

	/**
	 * The patch-panel cell of master column col (counted from the first master) on a row: "M" where
	 * the master itself sits, "MS" where the row's slave has the master's bus type, else "".
	 */
	public String get_connection_type(int col, int row)
	{
		// col indexes m_masters, not the table: the master at table column 1 is col 0. Indexes out
		// of range give an empty cell.
		if (col < 0 || col >= m_masters.size() || row < 0 || row >= get_rows().size())
			return "";
		sopc_master master = (sopc_master) m_masters.get(col);
		Object row_object = get_row(row);

		if (row_object == master)
			return "M";
		// A collapsed module that owns the master and has no single slave shows the master mark on
		// its one row.
		if (row_object instanceof sopc_module && ((sopc_module) row_object).is_collapsed()
			&& master.get_parent() == row_object && get_row_slave(row_object) == null)
			return "M";

		sopc_slave slave = get_row_slave(row_object);
		// Bus types are compared ignoring case, so avalon matches Avalon. The cell stays empty
		// when is_circular_bustype_bridge(master) holds for the slave.
		if (slave != null && slave.get_bus_type().equalsIgnoreCase(master.get_bus_type())
			&& !slave.is_circular_bustype_bridge(master))
			return "MS";
		return "";
	}

	public String get_row_summary_string(Object row)
	{
		if (row instanceof sopc_module)
		{
			sopc_module module = (sopc_module) row;
			// Builds an HTML fragment: the module name in bold, then the class description in
			// parentheses when there is a class. The settings summary follows on a second line
			// when it is not empty.
			String summary = "<b>" + module.get_data() + "</b>";
			if (module.get_sopc_class() != null)
				summary += " (" + module.get_sopc_class().get_desc() + ")";
			if (module.get_settings_summary().length() > 0)
				summary += "<br>" + module.get_settings_summary();
			return summary;
		}
		if (row instanceof sopc_port)
		{
			sopc_port port = (sopc_port) row;
			// A port row reads as its full name in bold, then its bus type, then master or slave.
			return "<b>" + port.get_full_name() + "</b> " + port.get_bus_type()
				+ (port instanceof sopc_master ? " master" : " slave");
		}
		return "";
	}

	public void finish_rename_operation(sopc_module module, String name)
	{
		// Cleared first, so every return below also ends the rename.
		m_rename_module = null;
		name = name.trim();
		String old_name = module.get_data();
		// A name that is blank or unchanged after trimming leaves the module as it is. A name
		// another module already has gives an error message instead.
		if (name.length() == 0 || name.equals(old_name))
			return;
		if (m_wizard.m_ptf_system.get_module_by_name(name) != null)
		{
			add_message(new sopc_message(sopc_message.ERROR_MSG, "A module named <b>" + name + "</b> already exists."));
			return;
		}
		m_wizard.m_ptf_system.rename_module(module, name, true);
		// Recorded as a rename_module builder event that carries both the old name and the new
		// one.
		m_wizard.record_builder_event("rename_module", old_name, "", name);
	}

	/** Writes each master's name on its own line, with a line down to its column. */
	public void draw_master_legend_panel(Graphics g)
	{
		// Nothing is drawn before initialize has made the legend, or when no master has a column.
		if (m_legend == null || m_masters.size() == 0)
			return;
		g.setColor(Color.darkGray);
		g.setFont(sopc_ui.m_font_prop_plain);
		FontMetrics metrics = g.getFontMetrics();
		int bottom = m_legend.getHeight() - 1;
		// Table column 0 is Use, so master i is drawn over table column 1 + i.
		int first_master = 1;
		for (int i = 0; i < m_masters.size(); i++)
		{
			// The cell rectangle in row 0 gives the column's x position, and the line runs down
			// its centre to the panel's bottom edge.
			Rectangle cell = m_table.getCellRect(0, first_master + i, true);
			int x = cell.x + cell.width / 2;
			// Master i's name sits on baseline (i + 1) * 14, which is 14, 28 and 42 for three
			// masters. A 4 px tick leads from the vertical line toward the name, which starts 6 px
			// right of the line.
			int y = (i + 1) * LEGEND_LINE;
			g.drawLine(x, y - metrics.getAscent() / 2, x, bottom);
			g.drawLine(x, y - metrics.getAscent() / 2, x + 4, y - metrics.getAscent() / 2);
			g.drawString(((sopc_master) m_masters.get(i)).get_user_name(), x + 6, y);
		}
	}

	/** Draws a cell through its column's hooks. */
	static class cell_renderer extends DefaultTableCellRenderer
	{
		private final sopc_module_table	m_owner;
		private final JCheckBox			m_check	= new JCheckBox();

		cell_renderer(sopc_module_table owner)
		{
			m_owner = owner;
			m_check.setHorizontalAlignment(JCheckBox.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
			int row, int col)
		{
			sopc_ui_table_column column = (sopc_ui_table_column) m_owner.get_column(col);
			Object row_object = m_owner.get_row(row);

			// Boolean cells are drawn with one shared, centred checkbox whose background comes
			// from the column.
			if (value instanceof Boolean)
			{
				m_check.setSelected(((Boolean) value).booleanValue());
				m_check.setBackground(column.getBackground(table, value, selected, focus, row_object, column));
				return m_check;
			}

			// The base call gets null, so it applies the selection colours without any text. The
			// column's hooks then set text, icon, font, colours, border and tooltip.
			super.getTableCellRendererComponent(table, null, selected, focus, row, col);

			boolean hatch = column.use_hatch_icon(value, row_object);
			Object shown = column.getValue(value, row_object);
			// The text is empty for a hatched cell, a null value, or a column that hides its
			// values.
			setText(hatch || shown == null || !column.show_values(value, row_object) ? "" : shown.toString());
			setIcon(column.getIcon(value, row_object));
			setFont(column.getFont(table, value, selected, focus, row_object));
			setForeground(column.getForeground(table, value, selected, focus, row_object));
			setBackground(column.getBackground(table, value, selected, focus, row_object, column));
			setBorder(column.getBorder(table, value, selected, focus, row_object));
			String tip = column.get_tooltip(row_object);
			// A non-empty tooltip is wrapped in html tags so its markup renders. An empty or null
			// tooltip shows none.
			setToolTipText(tip == null || tip.length() == 0 ? null : "<html>" + tip + "</html>");
			return this;
		}
	}

	/**
	 * A click on a module's name toggles its ports; a click on a patch-panel cell connects or
	 * disconnects; a click on a heading sorts; a double click edits the module.
	 */
	static class module_table_mouse_listener extends MouseAdapter
	{
		private final sopc_module_table m_owner;

		module_table_mouse_listener(sopc_module_table owner)
		{
			m_owner = owner;
		}

		public void mouseClicked(MouseEvent event)
		{
			// Clicks do nothing while the table is disabled.
			if (!m_owner.get_enabled())
				return;
			Point point = event.getPoint();
			int row = m_owner.m_table.rowAtPoint(point);
			int col = m_owner.m_table.columnAtPoint(point);
			// Clicks below the last row or right of the last column give -1 and are ignored.
			if (row < 0 || col < 0)
				return;
			Object column = m_owner.get_column(col);
			Object row_object = m_owner.get_row(row);

			// A double click on a module row posts edit_module, except in master and Use columns.
			// Swing first delivers the same click with a count of 1, so that first click still
			// reaches the branches below.
			if (event.getClickCount() >= 2 && row_object instanceof sopc_module && !(column instanceof sopc_master_column)
				&& !(column instanceof sopc_use_column))
			{
				m_owner.post_event("edit_module module=" + ((sopc_module) row_object).get_data());
				return;
			}
			// Only the leftmost 16 px of a module's name cell toggle its ports. A single click on
			// the rest of the cell does nothing.
			if (column instanceof sopc_name_column && row_object instanceof sopc_module
				&& point.x < m_owner.m_table.getCellRect(row, col, false).x + 16)
			{
				((sopc_module) row_object).toggle_collapsed();
				m_owner.update_table();
			}
			else if (column instanceof sopc_master_column && !m_owner.m_view_master_priorities)
			{
				((sopc_master_column) column).toggle_arbitration_setting(m_owner.get_cell_data(row_object, column),
					row_object);
				// After the toggle, which is passed the cell's current value, the wizard is told
				// of the change and an update event is posted.
				m_owner.m_wizard.system_change_notification();
				m_owner.post_event("update");
			}
		}
	}
}
