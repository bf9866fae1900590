/*
 * Edits port B table cells by returning the component of the matching MileVik port B property UI.
 * Table row 0 is the header, so row - 1 indexes the arrays. getCellEditorValue instead uses the
 * row and column fixed at construction and reads BTableModel's UI arrays.
 */
package Pages;

import MileVik.MileVik;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 *
 * Cell editor for the port B property table.
 *
 */
class BCellEditor extends AbstractCellEditor implements TableCellEditor { 
    int row, col;
    public BCellEditor(int row, int col) { 
	this.row = row;
	this.col = col;
    } 
    public Component getTableCellEditorComponent
	(JTable table, Object value, 
	 boolean isSelected, int row, int column) { 
	// Column 1 is address mode and column 2 is base address. Column 3, or any other column, falls
	// through to SX Always.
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
	    // Any exception, such as an index out of range, prints a stack trace and ends the process.
	    e.printStackTrace();
	    System.exit(1);
	}
	return null;
    }
}
