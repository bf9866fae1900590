/*
 * Table model of eight rows with three columns per port: packet available mode, base address and
 * SX-always flag. Each cell holds an adapter of the matching kind (enum, integer, boolean) tied to
 * that port's MileVik property. Editability comes from the adapter's enabled state.
 */
package Pages;

import MileVik.IMegaPropertyEnum;
import MileVik.ITableUI;
import MileVik.MileVik;
import MileVik.TableBooleanUI;
import MileVik.TableEnumUI;
import MileVik.TableIntegerUI;

import TalvaRa.GlobalConstants;

import javax.swing.table.AbstractTableModel;

import misc.PrettyNameWrapper;

class Page6TableModel extends AbstractTableModel implements GlobalConstants {

	final String[] columnNames = { "Packet Available Mode","Base Addr", "SX Always" };
	/**
	 * Fixed at eight rows whatever the property arrays' lengths; getRowCount follows this array.
	 */
	final ITableUI[][] data = new ITableUI[8][ columnNames.length ];
	
	/*========================*/
	/* Page6TableModel        */
	/*========================*/
	public Page6TableModel() {
        for (int i=0;i<data.length; i++) {

			data[i][0] = new TableEnumUI(this,i,0,MileVik.bPacketAvailableModes[i]);
			data[i][1] = new TableIntegerUI(this,i,1,MileVik.bBaseAddresses[i]);
			data[i][2] = new TableBooleanUI(this,i,2,MileVik.bSxAlways[i]);
			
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
		return data.length;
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
        return data[row][col].isEnabled();
	}

	/*========================*/
	/* getValueAt             */
	/*========================*/
	public Object getValueAt(int row, int col) {

        if (col==0) {
            // wrap the enum value together with its pretty name
            IMegaPropertyEnum obj = (IMegaPropertyEnum)data[row][col].getValueAsObject();
            // The enum's value() indexes PosphyPage6.prettyNames; the other columns return their
            // raw value object.
            return new PrettyNameWrapper(obj, (PosphyPage6.prettyNames)[ obj.value() ]);
        } else
            return data[row][col].getValueAsObject();
	}

	/*========================*/
	/* setValueAt             */
	/*========================*/
	public void setValueAt( Object value, int row, int col ) {

		// Column 0 receives a PrettyNameWrapper from the combo and stores only its enum; other
		// columns store the edited value as given.
		if (col == 0)
			data[row][col].setValueFromTable( ((PrettyNameWrapper)value).getObject()  );
		else
			data[row][col].setValueFromTable( value  );
	}

	/*========================*/
	/* getColumnClass         */
	/*========================*/
	public Class getColumnClass( int col ) {
		// Row 0's current value decides the class for the whole column. This lets JTable pick a
		// type-specific renderer and editor, so that value must not be null.
		return data[0][col].getValueAsObject().getClass();
	}

}
