/*
 * Serves a 9-row by 4-column table for eight port B entries. Row 0 repeats the column names, and
 * column 0 holds "Port B1" through "Port B8". Columns 1 to 3 read from static UI arrays that the
 * constructor fills, each entry bound to the matching MileVik port B property. The arrays are
 * static and shared with BCellEditor and BCellRenderer, so building another model replaces them.
 */
package Pages;

import Enums.AddressModeEnum;

import MileVik.ComboEnumUI;
import MileVik.ComboIntegerUI;
import MileVik.DefBooleanUI;
import MileVik.IBooleanUI;
import MileVik.IEnumUI;
import MileVik.MileVik;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 *
 * Table model for the port B properties.
 *   
 */

class BTableModel extends AbstractTableModel {

    /**
     * These four labels are passed to ComboEnumUI together with AddressModeEnum.elements.
     */
    private static final String[] addrModeStrings =
	{ "Direct SPHY", "Direct MPHY", "Polled SPHY",
	  "Polled MPHY" };

    /**
     * Index i serves table row i + 1.
     */
    static IBooleanUI[]  sxAlways        = new IBooleanUI[8];
    static ComboIntegerUI[]  baseAddresses   = new ComboIntegerUI[8];
    static IEnumUI[]  addressModes    = new IEnumUI[8];
    String[] columnNames = 
	{"", "Address Mode", "Base Address", "SX Always"};
    String[] rowNames = new String[8];

    public BTableModel(JTable table) {
	for (int i = 0; i < 8; i++) {
	    rowNames[i] = "Port B" + (i+1);
	}
	for (int i = 0; i < 8; i++) {
	    sxAlways[i] =
		new DefBooleanUI("", MileVik.bSxAlways[i]);
	    // Each base address combo starts with an empty array of choices.
	    baseAddresses[i] = new ComboIntegerUI
		(new Integer[0], MileVik.bBaseAddresses[i]);
	    addressModes[i] =
		new ComboEnumUI
		(AddressModeEnum.elements, addrModeStrings, 
		 MileVik.bAddressModes[i]);
	}
    }
    public int getColumnCount() {
	return 4;
    }
    public int getRowCount() {
	// One header row plus eight port rows.
	return 9;
    }
    public String getColumnName(int col) {
	return columnNames[col];
    }
    /**
     * For example, row 3, column 2 returns baseAddresses[2]'s value boxed as an Integer. Any
     * exception ends the process.
     */
    public Object getValueAt(int row, int col) { 
	try { 
	    if (row == 0) return columnNames[col];
	    if (col == 0) return  rowNames[row - 1];
	    if (col == 1) return addressModes[row-1].getValue();
	    if (col == 2) return new Integer(baseAddresses[row-1].getValue());
	    return new Boolean(sxAlways[row-1].getValue());
	} catch (Exception e) {
	    e.printStackTrace();
	    System.exit(1);
	}
	return null;
    } 
    public boolean isCellEditable(int row, int col) { 
	// Neither the header row nor the name column can be edited.
	return col > 0 && row > 0;
    }
    /**
     * The given value is ignored and the whole table is refreshed.
     */
    public void setValueAt(Object value, int row, int col) {
	fireTableDataChanged();
    }
}
