/*
 * Exposes the data and column-name arrays, as passed in, to a JTable, with one row per data row
 * and one column per name.
 */
package MiveTix.WizardPages;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel {
	final Object m_columnNames[];
	final Object m_data[][];
	public FileTableModel( Object data[][], Object columnNames[] ) {
		super();
		m_columnNames = columnNames;
		m_data = data;
	}
	public int getColumnCount(){ return m_columnNames.length; }
	public int getRowCount(){ return m_data.length; }
	public String getColumnName(int col){ return m_columnNames[col].toString(); }
	public Object getValueAt(int row, int col){  return m_data[row][col];  }
	public Class getColumnClass(int c){
		// The column class comes from the row 0 value, or Object when that is null; this needs at
		// least one row, which DefSummaryPage ensures.
		Object value = getValueAt(0,c);
		return value != null ? value.getClass() : Object.class;
	}
}
