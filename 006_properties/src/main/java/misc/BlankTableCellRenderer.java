package misc;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a table cell as an empty, unselected cell in the table's background colour; used for
 * cells that are disabled.
 */
public class BlankTableCellRenderer extends DefaultTableCellRenderer
		{

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
			// Passing null and false for both flags gives empty text with no selection or focus
			// highlight, whatever the cell holds.
			return super.getTableCellRendererComponent(table, null, false, false, row, column);
			}

		}
