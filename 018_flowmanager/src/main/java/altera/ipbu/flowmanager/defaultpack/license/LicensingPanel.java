/*
 * Lays out a fixed licensing panel with a GridBagLayout of three rows. Row 0 holds a License
 * label, an editable text field and a Browse button. Row 1 holds a read-only table, inside a
 * scroll pane, with one IP core row and checkboxes for three license kinds. Row 2 holds an HTML
 * label that describes those kinds. The constructor runs jbInit and prints any exception instead
 * of throwing it, and no listeners are attached to the field or the button here.
 */
package altera.ipbu.flowmanager.defaultpack.license;

import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WScrollPane;
import altera.ipbu.flowbase.controls.WTextField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * All content is fixed in jbInit; nothing is loaded from plug-in data.
 */
public class LicensingPanel extends WPanel {
  //UI Controls
  private Border border1;
  private TitledBorder titledBorder1;
  private WLabel jLabel1 = new WLabel();
  private WTextField jTextField1 = new WTextField();
  private WButton jButton1 = new WButton();
  private WLabel jTypeDescription = new WLabel();
  private WScrollPane jScrollPane1 = new WScrollPane();
  private JTable jLicensingTable;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  //Initialize UI Controls
  public LicensingPanel() {
    try  {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  //UI Static Panel Layout
  void jbInit() throws Exception {
    // Five column names. Each data row must have the same five entries, because getColumnCount is
    // taken from this array and getValueAt indexes the rows by the same column number. The HTML
    // headers are drawn as styled text by Swing.
    final String[] names = {"IP Core","Ordering Code","<HTML><FONT color=blue >OpenCore<sup>TM</sup></FONT></HTML>",
                            "<HTML><FONT color=blue >OpenCore Plus</FONT></HTML>",
                            "<HTML><FONT color=blue >Full License</FONT></HTML>"};
    // A single row; columns 2 to 4 hold Boolean values, so the table draws them as checkboxes
    // rather than text.
    final Object[][] data= {
                                 {"Utopia2 Master","PLSM-UTOPIA2MS",new Boolean(true),new Boolean(false),new Boolean(false)}
                               };

    TableModel dataModel = new AbstractTableModel() {
            public int getColumnCount() { return names.length; }
            public int getRowCount() { return data.length;}
            public Object getValueAt(int row, int col) {return data[row][col];}
            public String getColumnName(int column) {return names[column];}
            // The column class comes from row 0, so data must keep at least one row. For example,
            // column 2 gives Boolean.class and gets a checkbox renderer, and column 0 gives
            // String.class.
            public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
            // Every cell is read-only, so a user edit never reaches setValueAt.
            public boolean isCellEditable(int row, int col) {
                        return false; }
            // Writes straight into the captured data array and prints the new value to standard
            // output.
            public void setValueAt(Object aValue, int row, int column) {
                        System.out.println("Setting value to: "+aValue);
                        data[row][column] = aValue; }
    };


  jLicensingTable= new JTable(dataModel);

    // A raised etched border with a white highlight and a grey shadow of (134,134,134).
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
    titledBorder1 = new TitledBorder(border1,"Altera IP Licensing");
    jTypeDescription.setAlignmentX((float) 0.5);
    jTypeDescription.setText("<HTML><BR><FONT color=blue >OpenCore</FONT>: The OpenCore feature lets you test-drive Altera MegaCore\u00a8 functions for free using the Quartus\u00a8 II software.<BR>You can verify the functionality of a MegaCore function quickly and easily, as well as evaluate its size and speed<BR>before making a purchase decision.  However, you cannot generate device programming files.<BR><BR><FONT color=blue >OpenCore Plus</FONT>:  The OpenCore Plus hardware evaluation feature allows you to generate time-limited programming files<BR>for a design that includes Altera MegaCore functions. You can use the OpenCore Plus hardware evaluation feature to<BR>perform board-level design verification before deciding to purchase licenses for the MegaCore functions. You only need to<BR>purchase a full license when you are completely satisfied with a core's functionality and performance, and would like<BR>to take your design to production.<BR><BR><FONT color=blue>Full license</FONT>: Purchase of a full license allows you to program a device with a production version of the IP core.</HTML>");
    jButton1.setText("Browse");
    // Initial text only; nothing here reads it back.
    jTextField1.setText("1800@license-server.example");
    jLabel1.setText("License");

    setLayout(gridBagLayout1);
    // Columns shrink to fit the viewport width, and the horizontal scroll bar is turned off, so
    // the table never scrolls sideways.
    jLicensingTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    jLicensingTable.setRowSelectionAllowed(false);
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    // Cell (1,0) with weightx 1.0 and horizontal fill, so the text field takes any extra width in
    // row 0. The 167-pixel internal padding widens its preferred size.
    this.add(jTextField1, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 0), 167, 3));
    this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 5, 0, 0), 14, 3));
    // Spans all three columns of row 1 with weight 1.0 both ways and fills BOTH, so it gets all
    // spare space. The ipady of -330 takes 330 pixels off the scroll pane's preferred height.
    this.add(jScrollPane1, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 5, 0, 8), 108, -330));
    this.add(jButton1, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 10, 0, 8), 7, 1));
    // Spans the three columns of row 2 with zero weight, so the description keeps its preferred
    // size and is anchored to the left.
    this.add(jTypeDescription, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 6, 8), 6, -1));
    // The table becomes the scroll pane's view only after every component has been placed.
    jScrollPane1.getViewport().add(jLicensingTable, null);
  }
}
