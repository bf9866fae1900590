/*
 * Table model of eight ports with two columns, parity mode and the ParErr-on-error-pin flag. Each
 * cell is backed by an enum or boolean adapter on the port's MileVik property. Enum values go out
 * wrapped with names from PosphyPage4.prettyNames and come back unwrapped.
 */
package Pages;

import MileVik.IMegaPropertyEnum;
import MileVik.ITableUI;
import MileVik.MileVik;
import MileVik.TableBooleanUI;
import MileVik.TableEnumUI;

import javax.swing.table.AbstractTableModel;

import misc.PrettyNameWrapper;

class ParitySettingsTableModel extends AbstractTableModel {

	final String[] columnNames = { "Parity Control","ParErr on Error Pin" };
	/**
	 * Declared after columnNames because initialisers run in order and getColumnCount reads
	 * columnNames.
	 */
	final ITableUI[][] data = new ITableUI[ getRowCount() ][ getColumnCount() ];
	public final boolean[] isEditable = new boolean[ getRowCount() ];
	
    /*========================*/
	/* ParitySettingsTableModel */
	/*========================*/
	public ParitySettingsTableModel() {
        
        for(int i=0; i< getRowCount(); i++) {
            data[i][0] = new TableEnumUI(this,i,0,MileVik.bParityModes[i]);
            data[i][1] = new TableBooleanUI(this,i,1,MileVik.bParErrOnErrPins[i]);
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
        // Editability is the adapter's enabled state; ParitySettingsTable uses it to choose
        // between an active and a blank cell.
        return data[row][col].isEnabled();
	}

	/*========================*/
	/* getValueAt             */
	/*========================*/
	public Object getValueAt(int row, int col) {

        if (col==0) {
            // wrap the enum value together with its pretty name
            IMegaPropertyEnum obj = (IMegaPropertyEnum)data[row][col].getValueAsObject();
            return new PrettyNameWrapper(obj, (PosphyPage4.prettyNames)[ obj.value() ]);
        } else
            return data[row][col].getValueAsObject();
	}

	/*========================*/
	/* setValueAt             */
	/*========================*/
	public void setValueAt( Object value, int row, int col ) {
		if (col == 0) {
			// The combo hands back a PrettyNameWrapper, so only its wrapped enum is stored.
			data[row][col].setValueFromTable(  ((PrettyNameWrapper)value).getObject()  );
        } else {
			data[row][col].setValueFromTable(  value  );
        }
	}

	/*========================*/
	/* getColumnClass         */
	/*========================*/
	public Class getColumnClass( int col ) {
		// Row 0's current value sets the class for the whole column, giving JTable a type-specific
		// renderer and editor for column 1; that value must not be null.
		return data[0][col].getValueAsObject().getClass();
	}
}
