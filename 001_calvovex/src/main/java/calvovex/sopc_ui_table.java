/*
 * Shows a Swing JTable inside a scroll pane, and its cells are filled by overridable hooks instead
 * of by stored values. The nested model holds rows and columns as plain object lists. For each
 * cell, the model calls back into get_cell_data, set_cell_data and is_cell_editable with the row
 * and column objects. Any selection change calls update_ui. initialize must run first; before it,
 * the model and table are null. The class also acts as a drop target: it accepts string drags but
 * refuses the drop.
 */
package calvovex;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class sopc_ui_table extends sopc_ui implements DropTargetListener {

  public JTable          m_table = null;
  /**
   * Holds the row and column objects; stays null until initialize runs, which is why most
   * accessors check it.
   */
  protected sopc_table_model m_table_model = null;
  protected JScrollPane  m_pane;
  protected boolean      m_is_initialized = false;

  public JComponent get_primary() {
    return m_table;
  }

  //initialize derived items
  public void initialize() {
    super.initialize();
    // Passes this object as both owner and table, so the model's cell callbacks reach this class's
    // overridable hooks.
    m_table_model = new sopc_table_model(this,this);
    m_table = new JTable(m_table_model);
    // Column order is fixed because columns are looked up by name and index in the model's own
    // list.
    m_table.getTableHeader().setReorderingAllowed(false);
    // Each selection change, including intermediate adjusting events, calls update_ui.
    m_table.getSelectionModel().addListSelectionListener(new sopc_table_listener());
    m_table.setFont(sopc_ui.m_font_prop_plain);
    m_table.getTableHeader().setFont(sopc_ui.m_font_prop_plain);
    m_pane=new JScrollPane(m_table);
    set_component(m_pane);
    m_is_initialized=true;
  }

  //check if the table was initialized
  public boolean is_initialized() {
    return m_is_initialized;
  }

  //do we need a glue
  protected boolean need_glue() {
    return false;
  }

  //the table selection changed
  public void update_ui() {
  }

  //default methods that should be overided in derived class
  public Object get_cell_data(Object row,Object column) {
    return null;
  }
  public boolean is_cell_editable(Object row,Object column) {
    return false;
  }
  public void set_cell_data(Object data,Object row,Object column) {
  }

  //current cell editor
  public TableCellEditor get_cell_editor() {
    TableCellEditor editor = null;
    if (m_table != null)
       editor=m_table.getCellEditor();
    return editor;
  }

  public Vector get_rows() {
    if (m_table_model != null)
      return m_table_model.get_rows();
    return null;
  }
  public Vector get_columns() {
    if (m_table_model != null)
      return m_table_model.get_columns();
    return null;
  }
  /**
   * Unlike the wrappers around it, this does no null check, so it needs initialize to have run and
   * a row index within 0 to row count minus 1.
   */
  public Object get_row(int row) {
    return m_table_model.get_row(row);
  }
  public Object get_column(int col) {
    return m_table_model.get_column(col);
  }
  public Object get_column(Object col) {
    // Resolves the column by its toString text; an unknown name gives index -1, which the Vector
    // rejects with an exception.
    return m_table_model.get_column(m_table_model.get_col_index(col));
  }

  public void add_row(Object row) {
    if (m_table_model != null)
      m_table_model.add_row(row);
  }
  public void delete_row(Object row) {
    if (m_table_model != null)
      m_table_model.delete_row(row);
  }
  public TableColumn add_column(Object column) {
    TableColumn new_column=null;
    if (m_table_model != null) {
      m_table_model.add_column(column);
      // The structure change rebuilds the JTable's columns from the model, with each header taken
      // from toString, so the new TableColumn is found by that same text.
      new_column=m_table.getColumn(column.toString());
    }
    return new_column;
  }

  public void empty_table() {
    if (m_table_model != null) {
      m_table_model.empty();
    }
  }

  public int get_row_index(Object row) {
    if (m_table_model != null) {
      return m_table_model.get_row_index(row);
    }
    return -1;
  }

  public int get_col_index(Object col) {
    if (m_table_model != null) {
      return m_table_model.get_col_index(col);
    }
    return -1;
  }

  private boolean isDragOk(final DropTargetDragEvent dtde) {
    if (!dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) return false;
    // A drag whose action has neither the copy bit nor the move bit, such as a link-only drag,
    // gives 0 here and is refused.
    if ((dtde.getDropAction()&DnDConstants.ACTION_COPY_OR_MOVE) == 0) return false;
    return true;
  }

  public void dragEnter(final DropTargetDragEvent dtde) {
    if (!isDragOk(dtde)) {
      dtde.rejectDrag();
      return;
    }
    dtde.acceptDrag(dtde.getDropAction());
  }

  public void dragExit(final DropTargetEvent dte) {
  }

  public void dragOver(final DropTargetDragEvent dtde) {
    if (!isDragOk(dtde)) {
      dtde.rejectDrag();
      return;
    }
    dtde.acceptDrag(dtde.getDropAction());
  }

  protected DataFlavor chooseDropFlavor(final DropTargetDropEvent dtde) {
    // Offers the string flavor only for transfers within this JVM; any other transfer gets null.
    if (dtde.isLocalTransfer()) return DataFlavor.stringFlavor;
    else return null;
  }

  //drops are always rejected
  public void drop(final DropTargetDropEvent dtde) {
    dtde.rejectDrop();
    return;
  }

  public void dropActionChanged(final DropTargetDragEvent dtde) {
    if (!isDragOk(dtde)) {
      dtde.rejectDrag();
      return;
    }
    dtde.acceptDrag(dtde.getDropAction());
  }


  static Class object_class;
  /**
   * Turns a missing class into an Error, so callers need no checked exception handling.
   */
  static Class load_class(String class_name) {
    try{
      return Class.forName(class_name);
    }
    catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  //model for the table
  public static class sopc_table_model extends AbstractTableModel {
    private Vector m_rows;
    private Vector m_columns;
    private sopc_ui_table m_table;
    private final sopc_ui_table m_owner;

    /**
     * Both parameters receive the same object from initialize: m_table takes the cell callbacks,
     * and m_owner is only stored.
     */
    sopc_table_model(sopc_ui_table owner,sopc_ui_table table) {
      m_owner=owner;
      m_table=table;
      m_rows=new Vector();
      m_columns=new Vector();
    }

    /**
     * Appends the row and fires a one-row insert.
     */
    public void add_row(Object row) {
      m_rows.add(row);
      fireTableRowsInserted(m_rows.size()-1,m_rows.size()-1);
    }
    public void delete_row(Object row) {
      // Rows are matched by reference, not equals, and only the first identical entry is removed;
      // if nothing matches, no event fires.
      for (int i=0;i < m_rows.size();++i) {
        if (row == m_rows.get(i)) {
          m_rows.remove(i);
          fireTableRowsDeleted(i,i);
          break;
        }
      }
    }
    public void add_column(Object column) {
      m_columns.add(column);
      fireTableStructureChanged();
    }

    public Vector get_rows() {
      return m_rows;
    }
    public Vector get_columns() {
      return m_columns;
    }
    public int getRowCount() {
      return m_rows.size();
    }
    public int getColumnCount() {
      return m_columns.size();
    }

    /**
     * Fires a structure change, so the JTable drops its columns and rows.
     */
    public void empty() {
      m_rows.removeAllElements();
      m_columns.removeAllElements();
      // Because columns are cleared too, callers must add columns again before the table shows
      // anything.
      fireTableStructureChanged();
    }


    public Object get_row(int row) {
      return m_rows.get(row);
    }
    public Object get_column(int col) {
      return m_columns.get(col);
    }
    public int get_row_index(Object row) {
      for (int i=0;i < m_rows.size();++i) {
        // Identity comparison, so an equal but distinct object gives -1.
        if (m_rows.get(i) == row)
          return i;
      }
      return -1;
    }
    public int get_col_index(Object col) {
      for (int i=0;i < m_columns.size();++i) {
        // Columns match by toString text, so two columns with the same name always resolve to the
        // first one.
        if (m_columns.get(i).toString().equals(col.toString()))
          return i;
      }
      return -1;
    }

    public Object getValueAt(int row,Object column) {
      int col=get_col_index(column);
      if (col == -1) return null;
      else return getValueAt(row,col);
    }
    public Object getValueAt(int row, int col) {
      try {
        // Any exception here, including an out-of-range row or column, is swallowed and shown as
        // an empty cell.
        return m_table.get_cell_data(m_rows.get(row), m_columns.get(col));
      }
      catch (Exception e) { }
      return null;
    }

    public void setValueAt(Object aValue, int row,Object column) {
      int col=get_col_index(column);
      if (col == -1) return;
      else setValueAt(aValue,row,col);
    }
    public void setValueAt(Object aValue, int row, int col) {
      try {
        // A failing edit is dropped silently, and the table keeps whatever get_cell_data returns.
        m_table.set_cell_data(aValue, m_rows.get(row), m_columns.get(col));
      }
      catch (Exception e) {
      }
    }

    public boolean isCellEditable(int row, int col) {
      return m_table.is_cell_editable(m_rows.get(row), m_columns.get(col));
    }
    public Class getColumnClass(int col) {
      // Takes the class of row 0's value. With no rows, get(0) throws inside getValueAt, which
      // returns null, so the column falls back to Object and is drawn as plain text.
      Object obj=getValueAt(0,col);
      if (obj != null)
        return obj.getClass();
      else {
        if (object_class == null)
          object_class=load_class("java.lang.Object");
        return object_class;
      }
    }
    public String getColumnName(int col) {
      return m_columns.get(col).toString();
    }
  }


  //listener for the table selection changes
  class sopc_table_listener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent evt) {
      // The outer class's update_ui runs for every selection event, so subclasses react by
      // overriding that method.
      update_ui();
    }
  }


}
