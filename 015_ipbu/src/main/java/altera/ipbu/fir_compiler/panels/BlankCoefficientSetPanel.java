/*
 * Shows a blank coefficient set as a read-only wrapped description above a two-column table of its
 * parameters. The table model reads the m_rows Vector on every call, so replacing the field
 * changes what the table shows. Row 0 of the Vector holds the column names and the rest the data.
 * The panel registers with the FIR model and reports itself an active listener only while it is
 * showing. Each model update reloads the set's parameters and fires a full table change.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WTextArea;
import altera.ipbu.flowbase.netlist.model.BlankCoefficientSet;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Tab of a blank coefficient set: its description and the table of its parameters, which follow
 * the model's coefficient settings.
 */
public class BlankCoefficientSetPanel extends WPanel implements ModelListener
{
    protected BlankCoefficientSet m_coefficientSet;
    protected FIRModelClass       m_model;
    protected ActionListener      m_actionListener;
    protected Vector              m_rows;
    protected JTable              m_table;

    public BlankCoefficientSetPanel(BlankCoefficientSet set, FIRModelClass model, ActionListener actionListener)
    {
        super(new BorderLayout());
        m_coefficientSet = set;
        m_model = model;
        m_actionListener = actionListener;
        m_rows = set.getParameters();

        WTextArea description = new WTextArea(set.getDescription());
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setEditable(false);
        add(description, BorderLayout.NORTH);

        // the first row holds the column names
        m_table = new JTable(new AbstractTableModel() {
            // Data row r is Vector element r + 1, so a Vector of n rows shows n - 1 table rows
            // below the header taken from element 0.
            public int getRowCount() { return m_rows.size() - 1; }
            public int getColumnCount() { return 2; }
            public String getColumnName(int column) { return (String) ((Object[]) m_rows.get(0))[column]; }
            public Object getValueAt(int row, int column) { return ((Object[]) m_rows.get(row + 1))[column]; }
        });
        m_table.setFont(DATABASE.CONTROL_FONT);
        add(new JScrollPane(m_table), BorderLayout.CENTER);
        m_model.addModelListener(this);
    }// ()

    public boolean isActiveListener()
    {
        return isShowing();
    }// isActiveListener()

    public void modelUpdated(ModelBaseClass model)
    {
        m_rows = m_coefficientSet.getParameters();
        ((AbstractTableModel) m_table.getModel()).fireTableDataChanged();
    }// modelUpdated(ModelBaseClass)
}// BlankCoefficientSetPanel
