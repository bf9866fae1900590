/*
 * Builds a fixed-size Swing options page of labelled check boxes and radio buttons, grouped under
 * a transmitter box and a receiver box, and ties each control to a named property of a
 * ModelBaseClass. The constructor only creates and lays out the widgets, pulling most label texts
 * from the "labels" resource bundle. setIPTBModel must be called afterwards to give the controls
 * their model; until then they hold no model. Radio buttons that share a ButtonGroup also share
 * one model key and differ only in their trigger value.
 */
package altera.ipbu.pl4.pages;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCheckBox;
import altera.ipbu.mvcgui.MVCLabel;
import altera.ipbu.mvcgui.MVCRadioButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class Page2 extends JPanel
{
   /**
    * Holds the two external backpressure buttons (buffer fill level and user controlled), not the
    * status-mode buttons, which live in statusmodeGROUP; like every ButtonGroup it lets at most
    * one member be selected.
    */
   private ButtonGroup STATUSGroup;
   /**
    * Makes the three DIP4 mark buttons (none, optimistic, pessimistic) mutually exclusive.
    */
   private ButtonGroup dip4GROUP;
   /**
    * jPanel1 holds both option boxes and the two top rows; jPanel12 and jPanel14 get no children
    * and only reserve space in this page's grid.
    */
   private JPanel jPanel1;
   private JPanel jPanel10;
   private JPanel jPanel11;
   private JPanel jPanel12;
   private JPanel jPanel13;
   private JPanel jPanel14;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;
   private JPanel jPanel5;
   private JPanel jPanel6;
   private JPanel jPanel7;
   private JPanel jPanel8;
   private JPanel jPanel9;
   private MVCLabel mVCLabel1;
   private MVCLabel mVCLabel10;
   private MVCLabel mVCLabel2;
   private MVCLabel mVCLabel3;
   private MVCLabel mVCLabel4;
   private MVCLabel mVCLabel5;
   private MVCLabel mVCLabel6;
   private MVCLabel mVCLabel7;
   private MVCLabel mVCLabel8;
   private MVCCheckBox m_CALLENcbx;
   private MVCRadioButton m_DIP4MARK_NONEbtn;
   private MVCRadioButton m_DIP4MARK_OPTbtn;
   private MVCRadioButton m_DIP4MARK_PESSbtn;
   private MVCCheckBox m_EOPDAVcbx;
   private MVCCheckBox m_ERRCHKcbx;
   private MVCRadioButton m_EXT_BP_BUFFERbtn;
   private MVCRadioButton m_EXT_BP_USERbtn;
   private MVCCheckBox m_IGN_BPcbx;
   private MVCRadioButton m_STATUS_OPTbtn;
   private MVCRadioButton m_STATUS_PESSbtn;
   private MVCCheckBox m_SW_IF_EOPcbx;
   private MVCCheckBox m_TXBOPTcbx;
   /**
    * Pairs the pessimistic and optimistic status-mode buttons of the transmitter box.
    */
   private ButtonGroup statusmodeGROUP;

   /**
    * Builds the widgets only; no control has a model until setIPTBModel is called.
    */
   public Page2() {
      this.initComponents();
   }

   /**
    * Each option row is a label plus its control in a left-aligned FlowLayout panel, placed into a
    * GridBagLayout parent. Every add uses a fresh GridBagConstraints, so each starts from
    * defaults: gridwidth 1, zero weights, CENTER anchor, no fill. With all weights zero the grids
    * never stretch and stay centred. Grid rows and columns that hold no component take no space,
    * so coordinates fix order, not distance.
    */
   private void initComponents() {
      this.statusmodeGROUP = new ButtonGroup();
      this.dip4GROUP = new ButtonGroup();
      this.STATUSGroup = new ButtonGroup();
      this.jPanel1 = new JPanel();
      this.jPanel2 = new JPanel();
      this.mVCLabel1 = new MVCLabel();
      this.m_ERRCHKcbx = new MVCCheckBox();
      this.jPanel3 = new JPanel();
      this.mVCLabel2 = new MVCLabel();
      this.m_CALLENcbx = new MVCCheckBox();
      this.jPanel4 = new JPanel();
      this.jPanel5 = new JPanel();
      this.mVCLabel3 = new MVCLabel();
      this.m_TXBOPTcbx = new MVCCheckBox();
      this.jPanel6 = new JPanel();
      this.mVCLabel4 = new MVCLabel();
      this.m_STATUS_PESSbtn = new MVCRadioButton();
      this.m_STATUS_OPTbtn = new MVCRadioButton();
      this.jPanel7 = new JPanel();
      this.mVCLabel5 = new MVCLabel();
      this.m_IGN_BPcbx = new MVCCheckBox();
      this.jPanel8 = new JPanel();
      this.mVCLabel6 = new MVCLabel();
      this.m_SW_IF_EOPcbx = new MVCCheckBox();
      this.jPanel9 = new JPanel();
      this.jPanel13 = new JPanel();
      this.mVCLabel10 = new MVCLabel();
      this.m_EOPDAVcbx = new MVCCheckBox();
      this.jPanel10 = new JPanel();
      this.mVCLabel7 = new MVCLabel();
      this.m_DIP4MARK_NONEbtn = new MVCRadioButton();
      this.m_DIP4MARK_OPTbtn = new MVCRadioButton();
      this.m_DIP4MARK_PESSbtn = new MVCRadioButton();
      this.jPanel11 = new JPanel();
      this.mVCLabel8 = new MVCLabel();
      this.m_EXT_BP_BUFFERbtn = new MVCRadioButton();
      this.m_EXT_BP_USERbtn = new MVCRadioButton();
      this.jPanel12 = new JPanel();
      this.jPanel14 = new JPanel();
      this.setLayout(new GridBagLayout());
      // Minimum, preferred and maximum size are all 725x480, so layout managers that honour these
      // sizes keep the page at exactly that size.
      this.setMaximumSize(new Dimension(725, 480));
      this.setMinimumSize(new Dimension(725, 480));
      this.setPreferredSize(new Dimension(725, 480));
      this.jPanel1.setLayout(new GridBagLayout());
      this.jPanel1.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      this.jPanel1.setMaximumSize(new Dimension(600, 600));
      this.jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
      this.jPanel2.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      // getBundle throws MissingResourceException if the bundle is absent, and getString throws it
      // if the key is absent. Renaming a key in the resource file therefore makes construction
      // fail. Every bundle lookup below follows the same pattern.
      this.mVCLabel1.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_ERRCHK_LABEL"));
      this.jPanel2.add(this.mVCLabel1);
      this.jPanel2.add(this.m_ERRCHKcbx);
      // ipadx 112 makes this row at least its minimum width plus 112 pixels wide, and ipady -3
      // trims 3 pixels from its height. The 3-pixel insets add 6 pixels to each dimension of its
      // cell.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 2;
      constraints.gridy = 0;
      constraints.ipadx = 112;
      constraints.ipady = -3;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel1.add(this.jPanel2, constraints);
      this.jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
      this.jPanel3.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      this.mVCLabel2.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_CALLEN_LABEL"));
      this.jPanel3.add(this.mVCLabel2);
      this.jPanel3.add(this.m_CALLENcbx);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 2;
      // Spanning columns 0 to 4 puts the CALLEN row below ERRCHK and across the area the two
      // option boxes occupy further down.
      constraints.gridwidth = 5;
      constraints.ipadx = 31;
      constraints.ipady = -3;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel1.add(this.jPanel3, constraints);
      this.jPanel4.setLayout(new GridBagLayout());
      // The title is a literal English string rather than a bundle lookup, drawn in plain 11-point
      // Arial; the receiver box below uses the same style.
      this.jPanel4.setBorder(new TitledBorder(null, "Transmitter Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      // 5 pixels of horizontal gap and 2 pixels of vertical gap, which is tighter vertically
      // than the default of 5.
      this.jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
      this.jPanel5.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      this.mVCLabel3.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("P_TXBOPT_LABEL"));
      this.jPanel5.add(this.mVCLabel3);
      this.jPanel5.add(this.m_TXBOPTcbx);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.ipadx = 56;
      constraints.ipady = 1;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel4.add(this.jPanel5, constraints);
      // The status-mode label sits in column 0. PESS fills column 1 across rows 0 and 1 through
      // gridheight 2, and OPT is placed at row 3. Because row 2 holds nothing, OPT ends up
      // directly under PESS.
      this.jPanel6.setLayout(new GridBagLayout());
      this.jPanel6.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      this.mVCLabel4.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("P_STATUS_MODE_LABEL"));
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.ipadx = 4;
      constraints.ipady = 5;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel6.add(this.mVCLabel4, constraints);
      this.m_STATUS_PESSbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("STATUS_PESSbtnLABEL"));
      // Joining statusmodeGROUP makes selecting OPT clear PESS and the other way round.
      this.statusmodeGROUP.add(this.m_STATUS_PESSbtn);
      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.gridwidth = 2;
      constraints.gridheight = 2;
      constraints.ipadx = 11;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel6.add(this.m_STATUS_PESSbtn, constraints);
      this.m_STATUS_OPTbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("STATUS_OPTbtnLABEL"));
      this.statusmodeGROUP.add(this.m_STATUS_OPTbtn);
      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 3;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel6.add(this.m_STATUS_OPTbtn, constraints);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 3;
      constraints.ipady = -2;
      constraints.insets = new Insets(3, 3, 3, 3);
      // Row 1 of the transmitter box, spanning three columns, puts the status-mode block between
      // the TXBOPT row (row 0) and the IGN_BP row (row 2).
      this.jPanel4.add(this.jPanel6, constraints);
      // Uses the same 2-pixel vertical gap as the TXBOPT row, so the check-box rows in this box
      // stack equally tight.
      this.jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
      this.jPanel7.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      this.mVCLabel5.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_IGN_BP_LABEL"));
      this.jPanel7.add(this.mVCLabel5);
      this.jPanel7.add(this.m_IGN_BPcbx);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.gridwidth = 2;
      constraints.ipadx = 49;
      constraints.ipady = 1;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel4.add(this.jPanel7, constraints);
      this.jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
      this.jPanel8.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      this.mVCLabel6.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_SW_IF_EOP_LABEL"));
      this.jPanel8.add(this.mVCLabel6);
      this.jPanel8.add(this.m_SW_IF_EOPcbx);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 3;
      constraints.gridwidth = 2;
      constraints.ipadx = 32;
      constraints.ipady = 1;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel4.add(this.jPanel8, constraints);
      // Column 1, spanning columns 1 to 3 at row 5, with ipady 28 adding vertical room. The
      // receiver box sits at column 6 across rows 4 to 6, so the two boxes end up side by side,
      // transmitter on the left, below the CALLEN row at row 2.
      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 5;
      constraints.gridwidth = 3;
      constraints.ipadx = 8;
      constraints.ipady = 28;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel1.add(this.jPanel4, constraints);
      this.jPanel9.setLayout(new GridBagLayout());
      this.jPanel9.setBorder(new TitledBorder(null, "Receiver Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      this.jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT));
      this.jPanel13.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      this.mVCLabel10.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_EOPDAV_LABEL"));
      this.jPanel13.add(this.mVCLabel10);
      this.jPanel13.add(this.m_EOPDAVcbx);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 2;
      // Row 2 with gridwidth 4 places the EOPDAV row between the DIP4 block (row 0) and the
      // external backpressure block (row 4).
      constraints.gridwidth = 4;
      constraints.ipadx = 15;
      constraints.ipady = -5;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel9.add(this.jPanel13, constraints);
      this.jPanel10.setLayout(new GridBagLayout());
      this.jPanel10.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      this.mVCLabel7.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("P_DIP4_MARK_LABEL"));
      // The DIP4 label sits in column 0 and the three buttons stack in column 2, rows 0 to 2.
      // Column 1 holds nothing and takes no width, so the buttons sit right beside the label.
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.ipadx = 8;
      constraints.ipady = 5;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel10.add(this.mVCLabel7, constraints);
      this.m_DIP4MARK_NONEbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("DIP4MARK_NONEbtnLABEL"));
      this.dip4GROUP.add(this.m_DIP4MARK_NONEbtn);
      constraints = new GridBagConstraints();
      constraints.gridx = 2;
      constraints.gridy = 0;
      constraints.ipadx = 9;
      constraints.ipady = -3;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel10.add(this.m_DIP4MARK_NONEbtn, constraints);
      this.m_DIP4MARK_OPTbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("DIP4MARK_OPTbtnLABEL"));
      this.dip4GROUP.add(this.m_DIP4MARK_OPTbtn);
      constraints = new GridBagConstraints();
      constraints.gridx = 2;
      constraints.gridy = 1;
      constraints.gridwidth = 2;
      constraints.ipadx = 9;
      constraints.ipady = -3;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel10.add(this.m_DIP4MARK_OPTbtn, constraints);
      this.m_DIP4MARK_PESSbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("DIP4MARK_PESSbtnLABEL"));
      this.dip4GROUP.add(this.m_DIP4MARK_PESSbtn);
      constraints = new GridBagConstraints();
      constraints.gridx = 2;
      constraints.gridy = 2;
      constraints.gridwidth = 2;
      constraints.ipadx = 1;
      constraints.ipady = -3;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel10.add(this.m_DIP4MARK_PESSbtn, constraints);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 3;
      constraints.ipadx = 14;
      constraints.ipady = -2;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel9.add(this.jPanel10, constraints);
      this.jPanel11.setLayout(new GridBagLayout());
      this.jPanel11.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      this.mVCLabel8.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_EXT_BP_LABEL"));
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.ipadx = 11;
      constraints.ipady = 5;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel11.add(this.mVCLabel8, constraints);
      // This text and "User Controlled" below are literal strings rather than bundle lookups, so
      // they stay the same whatever resource file is loaded.
      this.m_EXT_BP_BUFFERbtn.setText("Buffer Fill Level");
      this.STATUSGroup.add(this.m_EXT_BP_BUFFERbtn);
      constraints = new GridBagConstraints();
      constraints.gridx = 2;
      constraints.gridy = 0;
      constraints.gridwidth = 2;
      constraints.ipadx = 9;
      constraints.ipady = -3;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel11.add(this.m_EXT_BP_BUFFERbtn, constraints);
      this.m_EXT_BP_USERbtn.setText("User Controlled");
      this.STATUSGroup.add(this.m_EXT_BP_USERbtn);
      constraints = new GridBagConstraints();
      constraints.gridx = 2;
      constraints.gridy = 1;
      constraints.ipadx = 1;
      constraints.ipady = -3;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel11.add(this.m_EXT_BP_USERbtn, constraints);
      // Only one column wide at row 4 of the receiver box, under the EOPDAV row.
      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 4;
      constraints.ipadx = 4;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel9.add(this.jPanel11, constraints);
      constraints = new GridBagConstraints();
      constraints.gridx = 6;
      constraints.gridy = 4;
      constraints.gridheight = 3;
      constraints.ipadx = 19;
      constraints.ipady = 16;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.jPanel1.add(this.jPanel9, constraints);
      // jPanel1 covers columns 0 to 2 and rows 0 to 1 of this page. ipady 38 adds 38 pixels to its
      // height on top of what its contents need.
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 3;
      constraints.gridheight = 2;
      constraints.ipadx = -1;
      constraints.ipady = 38;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.add(this.jPanel1, constraints);
      // GridBagLayout sizes a component from its minimum or preferred size plus ipad and does not
      // consult maximum sizes. This empty panel's reserved area therefore comes from ipadx 520 and
      // ipady 140, plus 6 pixels of insets each way.
      this.jPanel12.setLayout(new BorderLayout());
      this.jPanel12.setMaximumSize(new Dimension(520, 140));
      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.gridheight = 3;
      constraints.ipadx = 520;
      constraints.ipady = 140;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.add(this.jPanel12, constraints);
      // This panel has no layout manager and no children. ipadx 139 and ipady 447 reserve a tall
      // strip in column 3, to the right of jPanel1, spanning three rows.
      this.jPanel14.setLayout(null);
      this.jPanel14.setMaximumSize(new Dimension(140, 410));
      constraints = new GridBagConstraints();
      constraints.gridx = 3;
      constraints.gridy = 0;
      constraints.gridheight = 3;
      constraints.ipadx = 139;
      constraints.ipady = 447;
      constraints.insets = new Insets(3, 3, 3, 3);
      this.add(this.jPanel14, constraints);
   }

   /**
    * Passes each control the model together with a property key. Check boxes get only a key.
    * Buttons in one ButtonGroup share a key and each gets its own trigger value: for p_DIP4_MARK,
    * "NONE", "OPT" and "PESS" go to the three DIP4 buttons in screen order. The keys used here
    * must match the property names the model defines.
    */
   public void setIPTBModel(ModelBaseClass model) {
      this.m_CALLENcbx.setModelAndWatch(model, "pc_CALLEN");
      this.m_DIP4MARK_NONEbtn.setModelAndWatch(model, "p_DIP4_MARK");
      this.m_DIP4MARK_NONEbtn.setTriggerValue("NONE");
      this.m_DIP4MARK_OPTbtn.setModelAndWatch(model, "p_DIP4_MARK");
      this.m_DIP4MARK_OPTbtn.setTriggerValue("OPT");
      this.m_DIP4MARK_PESSbtn.setModelAndWatch(model, "p_DIP4_MARK");
      this.m_DIP4MARK_PESSbtn.setTriggerValue("PESS");
      this.m_EOPDAVcbx.setModelAndWatch(model, "pc_EOPDAV");
      this.m_ERRCHKcbx.setModelAndWatch(model, "pc_ERRCHK");
      // Both backpressure buttons watch pc_EXT_BP before either trigger is set: "0" is given to
      // the buffer fill level button and "1" to the user controlled button.
      this.m_EXT_BP_BUFFERbtn.setModelAndWatch(model, "pc_EXT_BP");
      this.m_EXT_BP_USERbtn.setModelAndWatch(model, "pc_EXT_BP");
      this.m_EXT_BP_BUFFERbtn.setTriggerValue("0");
      this.m_EXT_BP_USERbtn.setTriggerValue("1");
      this.m_IGN_BPcbx.setModelAndWatch(model, "pc_IGN_BP");
      // For p_STATUS_MODE the OPT button gets "1" and the PESS button gets "0", even though PESS
      // is shown first on screen.
      this.m_STATUS_OPTbtn.setModelAndWatch(model, "p_STATUS_MODE");
      this.m_STATUS_OPTbtn.setTriggerValue("1");
      this.m_STATUS_PESSbtn.setModelAndWatch(model, "p_STATUS_MODE");
      this.m_STATUS_PESSbtn.setTriggerValue("0");
      this.m_SW_IF_EOPcbx.setModelAndWatch(model, "pc_SW_IF_EOP");
      this.m_TXBOPTcbx.setModelAndWatch(model, "p_TXBOPT");
   }
}
