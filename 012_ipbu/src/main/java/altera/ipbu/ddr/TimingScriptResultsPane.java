/*
 * Shows the results a timing script has stored in a DDRSDRAMModel, in a dialog holding two
 * read-only tables (setup/hold margins and other properties) and an OK button that disposes it.
 * The two table models cache nothing: on every row count or cell request they read the current
 * report vectors through the owner's m_objModel. Both table models register as model listeners, so
 * an update from the model redraws both tables. The constructor stores the model before building
 * the components, and each table model depends on that order. Setup and hold cells use a shared
 * renderer that paints negative integers red.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Pop-up window to display the results of a timing script that has run.
 */
public class TimingScriptResultsPane extends JDialog implements ActionListener
{
   /**
    * Assigned in addComponents, so it is null until the constructor has run that method.
    */
   private JTable objSetupHoldTable;

   /**
    * Rows come from the model's setup/hold report vector; column 0 is the description, 1 the setup
    * margin, 2 the hold margin and 3 the units.
    */
   private static class SetupHoldModel extends AbstractTableModel implements ModelListener
   {
      private String[] columnNames;

      private final TimingScriptResultsPane owner;

      private SetupHoldModel(TimingScriptResultsPane owner)
      {
         this.owner = owner;
         columnNames = new String[] {"Property", "Setup", "Hold", "Units"};
      }

      public String getColumnName(int col)
      {
         return columnNames[col].toString();
      }

      public int getRowCount()
      {
         // The vector is fetched again on each call, so the row count always follows the model's
         // current list.
         Vector vec = owner.m_objModel.getSetupHoldReports();
         return vec.size();
      }

      public int getColumnCount()
      {
         return columnNames.length;
      }

      public Object getValueAt(int row, int col)
      {
         Vector vec = owner.m_objModel.getSetupHoldReports();
         // Each element must be a TimingParser.SetupHoldReport for this cast to succeed, and row
         // must lie within the vector's current size.
         TimingParser.SetupHoldReport objReport = (TimingParser.SetupHoldReport)vec.elementAt(row);

         if(col == 0)
         {
            return objReport.strDescription;
         }
         else if(col == 1)
         {
            // Wrapping the int margins as Integer is what lets SlackRenderer recognise them and
            // colour negative values.
            return new Integer(objReport.intSetup);
         }
         else if(col == 2)
         {
            return new Integer(objReport.intHold);
         }
         else
         {
            // Any column past 2 falls to units; with four column names that is only column 3.
            return objReport.strUnits;
         }
      }

      public boolean isCellEditable(int row, int col)
      {
         return false;
      }

      public void setValueAt(Object value, int row, int col)
      {
         // Nothing to do
      }

      public void modelUpdated(ModelBaseClass model)
      {
         // The whole table is refreshed because the number of reports may have changed as well as
         // their values.
         fireTableDataChanged();
      }
   }

   /**
    * Passing this from a field initializer works because the model reads owner.m_objModel lazily,
    * only when the table asks for data after the constructor has set it.
    */
   private SetupHoldModel objSetupHoldModel = new SetupHoldModel(this);

   /**
    * This empty table is replaced in addComponents by one backed by objOtherModel.
    */
   private JTable objOtherTable = new JTable();

   /**
    * Same pattern as SetupHoldModel but over the other-reports vector, with three columns:
    * description, value and units.
    */
   private static class OtherModel extends AbstractTableModel implements ModelListener
   {
      private String[] columnNames;

      private final TimingScriptResultsPane owner;

      private OtherModel(TimingScriptResultsPane owner)
      {
         this.owner = owner;
         columnNames = new String[] {"Property", "Value", "Units"};
      }

      public String getColumnName(int col)
      {
         return columnNames[col].toString();
      }

      public int getRowCount()
      {
         Vector vec = owner.m_objModel.getOtherReports();
         return vec.size();
      }

      public int getColumnCount()
      {
         return columnNames.length;
      }

      public Object getValueAt(int row, int col)
      {
         Vector vec = owner.m_objModel.getOtherReports();
         TimingParser.OtherReport objReport = (TimingParser.OtherReport)vec.elementAt(row);

         if(col == 0)
         {
            return objReport.strDescription;
         }
         else if(col == 1)
         {
            // The value is returned as its string, so the slack renderer is not attached to this
            // table and no cell turns red.
            return objReport.strValue;
         }
         else
         {
            return objReport.strUnits;
         }
      }

      public boolean isCellEditable(int row, int col)
      {
         return false;
      }

      public void setValueAt(Object value, int row, int col)
      {
         // Nothing to do
      }

      public void modelUpdated(ModelBaseClass model)
      {
         fireTableDataChanged();
      }
   }

   private OtherModel objOtherModel = new OtherModel(this);

   private DDRSDRAMModel m_objModel;

   /**
    * Returns its own m_objLabel rather than itself, so one label instance draws every cell it is
    * attached to.
    */
   private static class SlackRenderer extends JLabel implements TableCellRenderer
   {
      private JLabel m_objLabel;

      private final TimingScriptResultsPane owner;

      private SlackRenderer(TimingScriptResultsPane owner)
      {
         this.owner = owner;
         m_objLabel = new JLabel();
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         // The colour is reset first because the same label is reused for every cell; without it a
         // red cell would leave later cells red. Example: -5 is drawn red, then 3 is drawn black.
         m_objLabel.setForeground(Color.BLACK);
         // Selection and focus are ignored, so selected cells look the same as unselected ones.
         if(value instanceof Integer && ((Integer)value).intValue() < 0)m_objLabel.setForeground(Color.RED);
         m_objLabel.setText(value.toString());
         return m_objLabel;
      }
   }

   /**
    * Pop-up window to display the results of a timing script that has run.
    */
   public TimingScriptResultsPane(JFrame parent, DDRSDRAMModel objModel)
   {
      super(parent);
      // The model has to be stored before addComponents, which registers listeners on it and
      // builds tables whose models read it.
      m_objModel = objModel;
      addComponents();
   }

   /**
    * Add the components to the window.
    */
   public void addComponents()
   {
      objSetupHoldTable = new JTable(objSetupHoldModel);
      // Both table models listen to the same DDRSDRAMModel, so one model update refreshes both
      // tables.
      m_objModel.addModelListener(objSetupHoldModel);
      m_objModel.addModelListener(objOtherModel);

      objSetupHoldTable.getTableHeader().setReorderingAllowed(false);
      objSetupHoldTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      TableColumn col = objSetupHoldTable.getColumnModel().getColumn(0);
      col.setPreferredWidth(200);

      // A single renderer instance serves both the setup column and the hold column.
      SlackRenderer rend = new SlackRenderer(this);
      col = objSetupHoldTable.getColumnModel().getColumn(1);
      col.setCellRenderer(rend);

      col = objSetupHoldTable.getColumnModel().getColumn(2);
      col.setCellRenderer(rend);

      JPanel objSetupHoldPanel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      // These constraints are reused for the second panel as well, so both scroll panes stretch to
      // fill their titled panels.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1.0;
      gbc.weightx = 1.0;
      objSetupHoldPanel.setBorder(BorderFactory.createTitledBorder("Setup and hold margins"));
      JScrollPane objSetupScroll = new JScrollPane(objSetupHoldTable);
      objSetupHoldPanel.add(objSetupScroll, gbc);
      
      objOtherTable = new JTable(objOtherModel);
      objOtherTable.getTableHeader().setReorderingAllowed(false);
      objOtherTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      objOtherTable.getColumnModel().getColumn(0).setPreferredWidth(200);

      JPanel objOtherPanel = new JPanel(new GridBagLayout());
      objOtherPanel.setBorder(BorderFactory.createTitledBorder("Other properties"));
      JScrollPane objOtherScroll = new JScrollPane(objOtherTable);
      objOtherPanel.add(objOtherScroll, gbc);

      // A page-axis BoxLayout stacks the setup panel, the other panel and the button panel from
      // top to bottom in the order they are added.
      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

      // The setup panel is given more height (160 against 120) than the other-properties panel.
      objSetupHoldPanel.setPreferredSize(new Dimension(400, 160));
      objOtherPanel.setPreferredSize(new Dimension(400, 120));

      getContentPane().add(objSetupHoldPanel);
      getContentPane().add(objOtherPanel);

      JButton closeButton = new JButton("OK");
      // The dialog itself handles the button, and actionPerformed closes the window whatever the
      // event source.
      closeButton.addActionListener(this);

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
      buttonPanel.add(closeButton);

      getContentPane().add(buttonPanel);
   }

   /**
    * When the OK button has been pressed, close the window.
    */
   public void actionPerformed(ActionEvent e)
   {
      dispose();
   }
}
