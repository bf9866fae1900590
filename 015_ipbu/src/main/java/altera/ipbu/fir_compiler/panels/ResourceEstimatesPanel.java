/*
 * Shows a read-only table of resource estimates for the FIR model inside a titled, bordered panel,
 * and refreshes it whenever the model reports a change. Each row takes its label from
 * FIRConstants.RESOURCES. The value columns read the model's private parameter named at the same
 * index in FIRConstants.RESOURCE_PARAMETERS, so those two arrays must stay aligned. Once the
 * layout is built, the panel registers itself as a model listener and calls modelUpdated once so
 * the first display is current.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class ResourceEstimatesPanel extends WPanel implements ModelListener
{
    /**
     * The table model reads this on every cell request, and initialize uses it to pick a font from
     * the screen resolution index.
     */
    protected FIRModelClass   m_model                 = null;
    protected ActionListener  m_globalActionListener  = null;
    protected JTable          m_resourceTable         = null;

    public ResourceEstimatesPanel (ActionListener listener, FIRModelClass model) throws Exception
    {
        m_globalActionListener = listener;
        m_model                = model;

        initialize();
    }

    protected void initialize () throws Exception
    {
        // The small control font is the default; a resolution index above 1 switches the title,
        // header, table and caption to the regular control font.
        Font font = DATABASE.CONTROL_FONT_SMALL;

        if (m_model.getScreenResolutionIndex() > 1)
        {
            font = DATABASE.CONTROL_FONT;
        }

        TitledBorder tbResourcePanel = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Resource Estimates");
        tbResourcePanel.setTitleFont(font);

        setBorder(tbResourcePanel);

        // Nothing is cached here, so every repaint queries the model again for each value cell.
        TableModel resourceModel = new AbstractTableModel()
        {
            public int getColumnCount()
            {
                return FIRConstants.RESOURCE_TABLE_HEADERS.length;
            }

            public int getRowCount()
            {
                return FIRConstants.RESOURCES.length;
            }

            // Column 0 returns the row label. Any later column returns the private parameter
            // RESOURCE_PARAMETERS[row]. If that lookup throws, the stack trace is printed and the
            // cell falls back to showing the row label.
            public Object getValueAt(int row, int col)
            {
                if (col > 0)
                {
                    try
                    {
                        return m_model.getPrivate(
                                FIRConstants.RESOURCE_PARAMETERS[row]).getValue();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                return FIRConstants.RESOURCES[row];
            }

            public String getColumnName(int column)
            {
                return FIRConstants.RESOURCE_TABLE_HEADERS[column];
            }

            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        };

        m_resourceTable = new JTable(resourceModel);
        // JTable.getColumn looks a column up by identifier, which for these auto-created columns
        // is the header text from getColumnName. An unknown name throws IllegalArgumentException,
        // so headers 0 and 1 must exist.
        m_resourceTable
                .getColumn(FIRConstants.RESOURCE_TABLE_HEADERS[0])
                .setCellRenderer(new ResourceTableCellRenderer(this));
        m_resourceTable
                .getColumn(FIRConstants.RESOURCE_TABLE_HEADERS[1])
                .setCellRenderer(new ResourceTableCellRenderer(this));
        
        m_resourceTable.getTableHeader().setFont(font);
        m_resourceTable.setFont(font);

        // With both scrollbars disabled, the viewport is sized from the table itself. The extra 25
        // pixels of height leave room for the header row, which the table's own preferred size
        // does not include.
        JScrollPane tableContainer = new JScrollPane(m_resourceTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tableContainer.setPreferredSize(new Dimension((int) m_resourceTable
                .getPreferredSize().getWidth(),
                (int) m_resourceTable.getPreferredSize().getHeight() + 25));

        WLabel legand = new WLabel("Based on Quartus II 4.2");
        legand.setHorizontalAlignment(SwingConstants.CENTER);
        legand.setFont(font);
        add(legand, BorderLayout.SOUTH);

        // Struts of InputSpecificationPanel.HORIZONTAL_PADDING keep the table away from the left
        // and right borders.
        add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING),
                BorderLayout.EAST);
        add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING),
                BorderLayout.WEST);

        add(tableContainer, BorderLayout.CENTER);

        // Registration comes first, so later model changes trigger modelUpdated; the direct call
        // then covers the current state.
        m_model.addModelListener(this);
        modelUpdated(m_model);
    }

    /**
     * updateUI reinstalls the table's look-and-feel delegate and triggers a repaint, which pulls
     * fresh values through getValueAt.
     */
    public void modelUpdated (ModelBaseClass model)
    {
        m_resourceTable.updateUI();
    }

    /**
     * Default renderer with centered text, installed on the first two columns.
     */
    private static class ResourceTableCellRenderer extends
            DefaultTableCellRenderer
    {
        private final ResourceEstimatesPanel panel;
        
        protected ResourceTableCellRenderer (ResourceEstimatesPanel panel)
        {
            this.panel = panel;
            setHorizontalAlignment(SwingConstants.CENTER);
        }
    }
}
