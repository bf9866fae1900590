/*
 * Table model with one row per entry of MileVik.bInterfaceTypes and a single column, each cell
 * backed by a TableEnumUI adapter. Values are shown as PrettyNameWrapper objects named from a
 * hashtable keyed by the enum object.
 */
package Pages;

import MileVik.MileVik;
import MileVik.TableEnumUI;

import javax.swing.table.AbstractTableModel;

import misc.PrettyNameWrapper;

class InterfaceTableModel extends AbstractTableModel {

	/**
	 * Sized from getRowCount, which reads the MileVik array, so that array must exist before this
	 * model is created.
	 */
	final TableEnumUI[] data = new TableEnumUI[getRowCount()];
	public final boolean[] isEditable = new boolean[ getRowCount() ];

    /*========================*/
	/* InterfaceTableModel    */
	/*========================*/
	public InterfaceTableModel() {
        for(int i=0; i< getRowCount(); i++) {
		        data[i] = new TableEnumUI(this,i,0,MileVik.bInterfaceTypes[i]);
        }
	}

	/*========================*/
	/* getColumnName          */
	/*========================*/
	public String getColumnName(int col) {
		return "Interface Type";
	}

	/*========================*/
	/* getRowCount            */
	/*========================*/
	public int getRowCount() {
		return MileVik.bInterfaceTypes.length;
	}

	/*========================*/
	/* getColumnCount         */
	/*========================*/
	public int getColumnCount() {
		return 1;
	}

	/*========================*/
	/* isCellEditable         */
	/*========================*/
	public boolean isCellEditable(int row, int col) {
        // if cell is not editable then it displays an empty block, in table cell renderer
        return data[row].isEnabled();
	}

	/*========================*/
	/* getValueAt             */
	/*========================*/
	public Object getValueAt(int row, int col) {

		Object obj = data[row].getValueAsObject();
        // An enum absent from the hashtable gets a null name here.
        return  new PrettyNameWrapper(obj, (String)PosphyPage2.prettyNamesHashtable.get(obj));
	}

	/*========================*/
	/* setValueAt             */
	/*========================*/
	public void setValueAt( Object about, int row, int col ) {
		data[row].setValueFromTable( ((PrettyNameWrapper)about).getObject() );
	}

	/**
	 * Same test as isCellEditable; InterfaceTable calls this to choose its renderer.
	 */
	public boolean isCellEnabled(int row, int col) {
		return data[row].isEnabled();
	}
}
