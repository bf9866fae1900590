package misc;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Commits a table cell's edit when its editor component loses focus permanently, so a typed value
 * is not lost when the user moves to another component.
 */
public class TableCellEditorFocusListener implements FocusListener
		{

		/**
		 * JTable passed from the constructor of this class.
		 */
		private JTable _table;

		/**
		 * Constructor
		 * @param table JTable of which the editor is intended to be a part.
		 */
		public TableCellEditorFocusListener(JTable table)
			{
			_table = table;
			}

		/**
		 * Get the table set in the constructor.
		 */
		public JTable getTable()
			{
			return _table;
			}

		// implements FocusListener interface

		public void focusGained(FocusEvent e)
			{
			}

		// if the focus is lost permanently then force the
		// cell editor to stop editing
		public void focusLost(FocusEvent e)
			{
			// Temporary losses, such as switching windows or opening a popup, keep the edit open.
			if (!e.isTemporary())
				{
				// The check is needed because getCellEditor returns null when no cell is being
				// edited.
				if (getTable().isEditing())
					{
					getTable().getCellEditor().stopCellEditing();
					}
				}
			}


		/**
		 * Gets the editor component for a cell and adds a FocusListener to it. When the component
		 * loses focus permanently, the table's cell editing is stopped so the edited value is committed.
		 * @param editor TableCellEditor on which you want to place a listener.
		 * @param row the row of the cell a TableCellEditor is needed for
		 * @param col the column of the cell a TableCellEditor is needed for
		 * @param table the JTable to which the editor belongs.
		 * @return the editor component with the listener attached.
		 */
		public static Component  getEditorComponentWithFocusListener(TableCellEditor editor, int row, int col, JTable table)
			{
			// Only the table is checked; a null editor fails with a NullPointerException on the
			// next line.
			if (table == null)
				throw new IllegalArgumentException("method addFocusListenerToTableCellEditor() expects non-null argument!");
			Component comp = editor.getTableCellEditorComponent(table, table.getValueAt(row,col), table.isCellSelected(row,col), row, col);
			// A new listener is added on every call, so calling this repeatedly for the same
			// component stacks listeners.
			comp.addFocusListener(new TableCellEditorFocusListener(table));
			return comp;
			}

		}
