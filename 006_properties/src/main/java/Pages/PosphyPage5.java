/*
 * Builds the FIFO settings page from property-bound editors. Three editors for the A interface sit
 * in PortAFifoPanel, and a JTable over FifoTableModel shows an 8-row grid of per-port FIFO values.
 * Each cell is a TableIntegerUI tied to one entry of a MileVik bFifo array, so reads and edits go
 * through that property. A cell's isEnabled state decides both whether it can be edited and
 * whether the table draws it blank. onPageDisplayed refreshes the A panel labels and the help
 * frame each time the page shows.
 */
package Pages;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WizardPages.MiveTixPage;

import MileVik.EditableComboIntegerUI;
import MileVik.IntegerTextUI;
import MileVik.MileVik;
import MileVik.TableIntegerUI;

import TalvaRa.TalvaRa;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import misc.BlankTableCellRenderer;
import misc.PosphyTableScrollPane;

/**
 * FIFO settings page: the A interface thresholds and bursts on the left, the B FIFO table on the
 * right and the FIFO diagrams below.
 */
public class PosphyPage5 extends MiveTixPage {

    /**
     * Per-port model for FIFO size, threshold, burst and remote burst, in 8 rows.
     */
    static class FifoTableModel extends AbstractTableModel {
        final String[] columnNames = { "FIFO Size", "Threshold", "Burst", "Remote Burst" };
        /**
         * There are eight rows, one per index 0 to 7 of the MileVik per-port arrays; each array
         * needs at least 8 entries or the constructor throws ArrayIndexOutOfBoundsException.
         */
        final TableIntegerUI[][] data = new TableIntegerUI[8][ columnNames.length ];

        public FifoTableModel() {
            for (int i=0; i<data.length; i++) {
                // Each cell gets the model plus its own row and column, matching its slot in data,
                // and the column order follows columnNames.
                data[i][0] = new TableIntegerUI(this,i,0,MileVik.bFifoSizes[i]);
                data[i][1] = new TableIntegerUI(this,i,1,MileVik.bFifoThresholds[i]);
                data[i][2] = new TableIntegerUI(this,i,2,MileVik.bFifoBursts[i]);
                data[i][3] = new TableIntegerUI(this,i,3,MileVik.bFifoRemoteBursts[i]);
            }
        }
        public String getColumnName(int col) { return columnNames[col]; }
        public int getRowCount() { return data.length; }
        public int getColumnCount() { return columnNames.length; }
        /**
         * A cell whose property is disabled cannot be edited, and the renderer in the table below
         * also draws it blank.
         */
        public boolean isCellEditable(int row, int col) { return data[row][col].isEnabled(); }
        public Object getValueAt(int row, int col) { return data[row][col].getValueAsObject(); }
        // The table's text editor hands over a String; TableIntegerUI parses and range-checks it.
        public void setValueAt(Object value, int row, int col) { data[row][col].setValueFromTable(value); }
    }

    private IntegerTextUI          aThreshold    = new IntegerTextUI(MileVik.aFifoThreshold);
    private IntegerTextUI          aBurst        = new IntegerTextUI(MileVik.aFifoBurst);
    private EditableComboIntegerUI aRemoteBurst  = new EditableComboIntegerUI(MileVik.aFifoRemoteBurst);

    private PortAFifoPanel aPanel = new PortAFifoPanel(new Component[] {
                                        aThreshold.getComponent(),
                                        aBurst.getComponent(),
                                        aRemoteBurst.getComponent() });

    // Data
    private FifoTableModel model = new FifoTableModel();
    private JTable table = new JTable(model)
    {
        public Dimension getPreferredScrollableViewportSize()
        {
            // Asking for the table's whole preferred size lets the scroll pane show all 8 rows and
            // 4 columns without scrolling, when the layout gives it room.
            return getPreferredSize();
        }

        // Disabled cells are greyed out and drawn blank.
        public TableCellRenderer getCellRenderer(int row, int col)
        {
            // The model answers with the cell's isEnabled, so a disabled property's value is
            // hidden.
            if (getModel().isCellEditable(row, col))
                return super.getCellRenderer(row, col);
            return new BlankTableCellRenderer();
        }
    };
    private PosphyTableScrollPane scroll = new PosphyTableScrollPane(table);

    private FifoSymbolsPanel symbols = new FifoSymbolsPanel();

    private JPanel main = new JPanel();

    public PosphyPage5(String pageID)
    {
        super(pageID);
        //setup  PosPhy page 5 graphics

        main.setBorder(BorderFactory.createTitledBorder("FIFO Settings"));
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));

        // View columns must stay in model order, because getCellRenderer passes its view column
        // straight to the model.
        table.getTableHeader().setReorderingAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(false);
        // Blank cells render in the table's background, so disabled cells show as this grey.
        table.setBackground(Color.lightGray);
        scroll.setBorder(BorderFactory.createTitledBorder("B Interfaces"));

        // Assemble main graphics area
        main.add(aPanel);
        main.add(Box.createHorizontalStrut(10));
        main.add(scroll);

        add(main);
        add(symbols);

        // Text
        JLabel label = new JLabel("Press F1 for help.");
        label.setForeground(CnxGlobal.TEAL);
        add(label);

        // Right alignment on all three children keeps them flush with each other.
        main.setAlignmentX( Component.RIGHT_ALIGNMENT );
        symbols.setAlignmentX( Component.RIGHT_ALIGNMENT );
        label.setAlignmentX( Component.RIGHT_ALIGNMENT );
    }

    protected boolean onInitialize() {
        return true;
    }

    /**
     * The threshold label follows the bus direction, which page 1 may have changed.
     */
    public boolean onPageDisplayed() {
        aPanel.updateLabels();
        // onWizardHelp is called only while a help frame exists and is visible; with no open help
        // frame, nothing is opened.
        if((TalvaRa.wizard.helpFrame != null) && (TalvaRa.wizard.helpFrame.isVisible())) {
            TalvaRa.wizard.onWizardHelp("");
        }
        return true;
    }
}
