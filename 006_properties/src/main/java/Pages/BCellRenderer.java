/*
 * Renders port B table cells with the same row and column mapping as BCellEditor, handing back the
 * component of the MileVik property UI for that row. getCellEditorValue reads BTableModel's UI
 * arrays using the row and column given at construction. TableCellRenderer does not declare
 * getCellEditorValue.
 */
package Pages;

import MileVik.MileVik;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *
 * Cell renderer for the port B property table.
 */
class BCellRenderer implements TableCellRenderer { 
    int row, col;
    public BCellRenderer(int row, int col) { 
	this.row = row;
	this.col = col;
    } 
    public Component getTableCellRendererComponent
	(JTable table, Object value, 
	 boolean isSelected, boolean hasFocus, int row, int column) { 
	// The table row is one more than the array index because of the header row; for example, row
	// 1, column 2 uses bBaseAddresses[0].
	if (column == 1) { 
	    return MileVik.
		bAddressModes[row - 1].getUI().getComponent();
	} else if (column == 2) { 
	    return MileVik.
		bBaseAddresses[row - 1].getUI().getComponent();
	} else { 
	    return MileVik.
		bSxAlways[row-1].getUI().getComponent();
	} 
    }
    public Object getCellEditorValue() {
	try {
	    if (col == 1) {
		return BTableModel.addressModes[row - 1].getValue();
	    } else if (col == 2) { 
		return new Integer
		    (BTableModel.baseAddresses[row - 1].getValue());
	    } 
	    return new Boolean
		(BTableModel.sxAlways[row - 1].getValue());
	} catch (Exception e) {
	    // An exception prints a trace and ends the process.
	    e.printStackTrace();
	    System.exit(1);
	}
	return null;
    }
}
