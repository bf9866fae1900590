package quareLia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jptf.jptf_2;

import calvovex.sopc_node;
import calvovex.sopc_section;
import calvovex.sopc_ui;

/** a table whose rows are ptf nodes, one column per COLUMN section of its declaration:
  * the column shows, and edits, the row's entry named by the COLUMN's data.
  * a COLUMN may give title, tooltip, editable and choices (comma separated, shown in a combo).
  * an edit posts the table's action, selecting a row its select_action, if any. */
public class CBGvGenericTable extends sopc_ui {

    /** one column, as declared */
    static class ColumnDescription {
	/**
	 * the row's entry this column shows, the COLUMN's data.
	 */
	String entry;
	String title;
	String tooltip;
	boolean editable;
	/**
	 * null means the cell is edited as text.
	 */
	String[] choices;
    }

    /** the rows shown, ptf nodes */
    private Vector rows = new Vector();

    /** cell colors by "row,column"; a missing entry keeps the table's own */
    private HashMap cellColors = new HashMap();

    /** the row and column last edited by the user */
    private int editedRow = -1;
    /**
     * -1 until the first edit; getEditedEntry needs an edit to have happened.
     */
    private int editedColumn = -1;

    /** our widget */
    private OurJTable ourTable;

    /** the JTable, knowing its columns */
    class OurJTable extends JTable {
	ColumnDescription[] columnDescriptions;

	OurJTable(ColumnDescription[] columnDescriptions_) {
	    super();
	    columnDescriptions = columnDescriptions_;
	    setModel(new OurTableModel(columnDescriptions_));
	    setTableHeader(new CBGvGenericTableClosure2(this, getColumnModel()));
	    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** columns with choices are edited in a combo */
	public TableCellEditor getCellEditor(int row, int column) {
	    // converted to the model index, so moved columns keep their own descriptions.
	    String[] choices = columnDescriptions[convertColumnIndexToModel(column)].choices;
	    if ( choices != null ) {
		// a combo is built for each edit, so choices set by setChoices show at the next edit.
		CBGvGenericTableClosure combo = new CBGvGenericTableClosure(CBGvGenericTable.this);
		for(int i=0; i<choices.length; i++) {
		    combo.addItem(choices[i]);
		}
		return new DefaultCellEditor(combo);
	    }
	    return super.getCellEditor(row, column);
	}

	/** cells take the colors set by setCellBackgroundColor */
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
	    Component c = super.prepareRenderer(renderer, row, column);
	    // the key is the row and the model column, e.g. "2,3".
	    Color color = (Color) cellColors.get(row + "," + convertColumnIndexToModel(column));
	    if ( color != null ) {
		c.setBackground(color);
	    }
	    else if ( ! isRowSelected(row) ) {
		c.setBackground(getBackground());
	    }
	    return c;
	}
    }

    /** the rows' entries as cells */
    class OurTableModel extends AbstractTableModel {
	private final ColumnDescription[] columnDescriptions;

	OurTableModel(ColumnDescription[] columnDescriptions_) { columnDescriptions = columnDescriptions_; }

	public int getRowCount() { return rows.size(); }
	public int getColumnCount() { return columnDescriptions.length; }
	public String getColumnName(int column) { return columnDescriptions[column].title; }
	public boolean isCellEditable(int row, int column) { return columnDescriptions[column].editable; }
	public Object getValueAt(int row, int column) {
	    return getRow(row).get_data(columnDescriptions[column].entry);
	}
	public void setValueAt(Object value, int row, int column) {
	    // an unchanged or null value posts nothing and leaves the edited row and column as they
	    // were.
	    if ( value == null || value.toString().equals(getValueAt(row, column)) ) return;
	    getRow(row).set_data(columnDescriptions[column].entry, value.toString());
	    // recorded before the action is posted, so its handler reads this edit.
	    editedRow = row;
	    editedColumn = column;
	    post_event(get_assignment("action"));
	}
    }

    public void initialize() {
	super.initialize();

	Vector columns = new Vector();
	for(int i=0; i<get_child_count(); i++) {
	    sopc_node child = get_child_node(i);
	    if ( child instanceof sopc_section && child.get_name().equals("COLUMN") ) {
		sopc_section column = (sopc_section) child;
		ColumnDescription cd = new ColumnDescription();
		cd.entry = column.get_data();
		// the title defaults to the entry's name.
		cd.title = column.get_assignment("title", cd.entry);
		cd.tooltip = column.get_assignment("tooltip");
		cd.editable = column.get_assignment_bool("editable", false);
		String choices = column.get_assignment("choices");
		// "in, out , inout" gives three choices; none given means no combo.
		cd.choices = choices.equals("") ? null : choices.split(" *, *");
		columns.addElement(cd);
	    }
	}
	ourTable = new OurJTable((ColumnDescription[]) columns.toArray(new ColumnDescription[0]));
	final String selectAction = get_assignment("select_action");
	if ( ! selectAction.equals("") ) {
	    ourTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent e) {
			// only a settled selection of a real row posts; clearing the selection posts nothing.
			if ( ! e.getValueIsAdjusting() && ourTable.getSelectedRow() >= 0 ) post_event(selectAction);
		    }
		});
	}
	ourTable.setPreferredScrollableViewportSize
	    (new Dimension(get_assignment_int("width",500), get_assignment_int("height",120)));
	set_component(new JScrollPane(ourTable));
    }

    /** show these rows */
    public void setRows(jptf_2[] rows_) {
	// an edit in progress is cancelled rather than written into rows about to be replaced.
	if ( ourTable.isEditing() ) {
	    ourTable.getCellEditor().cancelCellEditing();
	}
	rows.removeAllElements();
	for(int i=0; i<rows_.length; i++) {
	    rows.addElement(rows_[i]);
	}
	// colors are keyed by position, so they go with the old rows.
	cellColors.clear();
	((AbstractTableModel) ourTable.getModel()).fireTableDataChanged();
    }

    public int getRowCount() { return rows.size(); }

    public jptf_2 getRow(int i) { return (jptf_2) rows.elementAt(i); }

    /** the row selected, or -1 */
    public int getSelectedRow() { return ourTable.getSelectedRow(); }

    public int getEditedRow() { return editedRow; }

    /** the entry of the column last edited */
    public String getEditedEntry() { return ourTable.columnDescriptions[editedColumn].entry; }

    /** set the choices of the column showing this entry */
    public void setChoices(String entry, String[] choices) {
	// every column showing the entry takes the choices.
	for(int i=0; i<ourTable.columnDescriptions.length; i++) {
	    if ( ourTable.columnDescriptions[i].entry.equals(entry) ) {
		ourTable.columnDescriptions[i].choices = choices;
	    }
	}
    }

    /** a null color restores the table's own */
    public void setCellBackgroundColor(int row, int column, Color color) {
	if ( color == null ) {
	    cellColors.remove(row + "," + column);
	}
	else {
	    cellColors.put(row + "," + column, color);
	}
	ourTable.repaint();
    }

    /*** -------------------- features of a base sopc_ui -------------------- ***/

    public boolean get_selected() { return true; }

    public void set_selected(boolean newValue_) { }

    public JComponent get_primary() { return ourTable; }

    public boolean is_title_separate() { return true; }

    public String toString() { return "CBGvGenericTable with "+rows.size()+" rows"; }
}
