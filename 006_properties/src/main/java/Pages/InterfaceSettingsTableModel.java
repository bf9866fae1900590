/*
 * Table model binding eight ports to their bus width and clock selection properties through one
 * TableEnumUI adapter per cell. Values reach the table wrapped with display names and come back
 * unwrapped to the enum.
 */
package Pages;

import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.TableEnumUI;

import javax.swing.table.AbstractTableModel;

import misc.PrettyNameWrapper;

class InterfaceSettingsTableModel extends AbstractTableModel {
	
	final String[] columnNames = { "Bus Width", "Clock Selection" };
	/**
	 * Must stay declared after columnNames, because field initialisers run in order and
	 * getColumnCount reads columnNames.length.
	 */
	final TableEnumUI[][] data = new TableEnumUI[ getRowCount() ][ getColumnCount() ];
	
	public final boolean[] isEditable = new boolean[ getRowCount() ];
	
    /*========================*/
	/* InterfaceSettingsTableModel */
	/*========================*/
	public InterfaceSettingsTableModel() {
        
        for(int i=0; i< getRowCount(); i++) {
            // Row i is bound to port i's properties, so each MileVik array used here needs at
            // least eight entries.
            data[i][0] = new TableEnumUI(this,i,0,MileVik.bBusWidths[i]);
            data[i][1] = new TableEnumUI(this,i,1,MileVik.clockSelections[i]);
        }
	}

	/*========================*/
	/* getColumnName          */
	/*========================*/
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/*========================*/
	/* getRowCount            */
	/*========================*/
	public int getRowCount() {
		return 8;
	}

	/*========================*/
	/* getColumnCount         */
	/*========================*/
	public int getColumnCount() {
		return columnNames.length;
	}

	/*========================*/
	/* isCellEditable         */
	/*========================*/
	public boolean isCellEditable(int row, int col) {
        // if cell is not editable then it displays an empty block, in table cell renderer
        return data[row][col].isEnabled();
	}

	/*========================*/
	/* getValueAt             */
	/*========================*/
	public Object getValueAt(int row, int col) {
        // The enum's value() indexes the column's pretty-name table, so every possible value needs
        // an entry there.
        IMegaPropertyEnum obj = (IMegaPropertyEnum)data[row][col].getValueAsObject();
        return new PrettyNameWrapper(obj,PosphyPage3.prettyNames[col][obj.value()]);
	}

	/*========================*/
	/* setValueAt             */
	/*========================*/
	public void setValueAt(Object wrapper, int row, int col) {
		// The table passes back the PrettyNameWrapper chosen in the combo; only the wrapped enum
		// is stored.
		data[row][col].setValueFromTable(((PrettyNameWrapper)wrapper).getObject());
	}
}
