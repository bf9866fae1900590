package altera.ipbu.fir_compiler.panels;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.FloatingCoefficientSet;

import java.awt.BorderLayout;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the coefficient values of a set: floating value, fixed (scaled integer) value and the
 * floating value the fixed one stands for. The values are read from the set each time the table
 * is painted, so they follow the scaling of the model.
 */
public class CoefficientSetTablePanel extends WPanel
{
    /**
     * The order of these titles must match the column numbers in getValueAt: 0 index, 1 floating,
     * 2 fixed, 3 scaled floating.
     */
    protected static final String[] COLUMNS = {"Index", "Floating Value", "Fixed Value", "Scaled Floating Value"};

    protected FIRModelClass          m_model;
    protected FloatingCoefficientSet m_coefficientSet;

    public CoefficientSetTablePanel(FIRModelClass model, FloatingCoefficientSet set)
    {
        super(new BorderLayout());
        m_model = model;
        m_coefficientSet = set;
        // The model keeps no copy of the values. The row count and every cell are read from the
        // set on each call.
        JTable table = new JTable(new AbstractTableModel() {
            public int getRowCount() { return m_coefficientSet.length(); }
            public int getColumnCount() { return COLUMNS.length; }
            public String getColumnName(int column) { return COLUMNS[column]; }
            public Object getValueAt(int row, int column) {
                switch (column) {
                    case 0:  return "" + row;
                    case 1:  return "" + m_coefficientSet.getFloatingValue(row);
                    case 2:  return "" + m_coefficientSet.getFixedValue(row);
                    // Any column past 2 lands here; with four titles that is only column 3.
                    default: return "" + m_coefficientSet.getScaledFloatingValue(row);
                }
            }
        });
        table.setFont(DATABASE.CONTROL_FONT);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }// ()
}// CoefficientSetTablePanel
