/*
 * Draws any cell as a borderless combo box whose only item is the cell value's text.
 */
package Pages;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *
 * Renders a table cell as a combo box showing the cell value.
 *
 */

class ComboTableCellRenderer extends JComboBox
    implements TableCellRenderer {
    public ComboTableCellRenderer() {
	super();
	setBorder(BorderFactory.createEmptyBorder());
    }
    
    public Component getTableCellRendererComponent
	(JTable table, Object value, boolean isSelected, 
	 boolean hasFocus, int row, int column)
    {
	// The items are rebuilt on each call so the combo shows only the current value; a null value
	// throws NullPointerException.
	removeAllItems();
	addItem(value.toString());
	setSelectedIndex(0);
    
	return this;
    }
}
