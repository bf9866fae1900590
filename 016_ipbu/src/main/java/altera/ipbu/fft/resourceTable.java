/*
 * Shows a fixed, read-only table of seven label and value rows on a panel, with column widths 200
 * and 140 and white text on gray. Every MyTableModel reads and writes the static data array, so
 * values set through any model instance are shared by all resourceTable panels. The constructor
 * builds and adds the table first, and jbInit then sets the minimum size and an XYLayout.
 */
package altera.ipbu.fft;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WPanel;

import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class resourceTable extends WPanel {

	/**
	 * getRowCount and getColumnCount return 7 and 2 as literals, not these fields, so resizing
	 * data needs those methods changed too.
	 */
	private int rows = 7;
	private int cols = 2;

    Color DarkerGray = new Color(0.6f, 0.6f, 0.6f);
    Color NavyBlue = new Color(0.2f, 0.3f, 0.65f);

	static  Object[][] data = {{"LEs", "0"}, {"M4K RAM Blocks", new Integer(0)}, {"MegaRAM Blocks", new Integer(0)}, {"M512 RAM Blocks", new Integer(0)},
			{"DSP Block 9-bit Elements", new Integer(0)}, {"Transform Calculation Cycles", new Integer(0)},
			{"Block Throughput Cycles", new Integer(0)}};

	MyTableModel model = new MyTableModel();
	private JTable table;

    boolean DEBUG = false;

  private XYLayout xYLayout1 = new XYLayout();

    public resourceTable() {

    	// This local model and the local table below shadow the fields of the same names, so the
    	// table field stays null.
    	MyTableModel model = new MyTableModel();
    	MyColumnModel colmodel = new MyColumnModel();
    	TableColumn c0 = new TableColumn(0, 200);
    	TableColumn c1 = new TableColumn(1, 140);
    	colmodel.addColumn(c0);
    	colmodel.addColumn(c1);
        JTable table = new JTable(model, colmodel);

        Dimension pref = new Dimension(340, 110);
        table.setFont(DATABASE.CONTROL_FONT);
        table.setPreferredSize(pref);
        table.setGridColor(Color.darkGray);
        table.setBackground(DarkerGray);
        table.setForeground(Color.white);
        add(table);

		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }

    public class MyColumnModel extends DefaultTableColumnModel {


    }


	public class MyTableModel extends AbstractTableModel {

        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            return 7;
        }

        /**
         * Integer cells come back as their decimal strings, so the table renders every value as
         * text.
         */
        public Object getValueAt(int row, int col) {
        	Object value = "";
        	if (data[row][col] instanceof Integer){
        		try {
        			value = data[row][col].toString();
        		} catch (NumberFormatException e) {
        		}
        	}
        	else {
        		value = data[row][col];
        	}
        // return an object in the appropriate form
            return value;
        }

        // the following are used to make a nice looking table - its not strictly necessary
        public Class getColumnClass (int c)
        {
        	// getValueAt returns Strings for row 0, so both columns report String.class.
        	return getValueAt(0,c).getClass();
        }

        public boolean isCellEditable(int row, int col) {

            return false;

        }

        public void setValueAt(Object value, int row, int col) {

        	// Row 0 holds Strings in both columns, so this test is false and values are stored as
        	// given.
        	if (data[0][col] instanceof Integer && !(value instanceof Integer)) {
        		try {
        			data[row][col] = new Integer(value.toString());
        			fireTableCellUpdated(row, col);
        		} catch (NumberFormatException e) {
        		}
        	}
        	else {
        		data[row][col] = value;
        	}

            fireTableCellUpdated(row, col);
        }
    }

    private void jbInit() throws Exception {
        this.setMinimumSize(new Dimension(395, 120));

        this.setLayout(xYLayout1);
    }
}
