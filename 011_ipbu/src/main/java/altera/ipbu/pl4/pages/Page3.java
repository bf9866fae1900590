/*
 * Builds one fixed-size Swing page of parameter controls and links each control to a named entry
 * in a model. The constructor only creates and places the widgets. Most placement uses null
 * layouts with explicit pixel bounds inside one container panel. That panel holds a grid-bag row
 * with two radio buttons, a flow row with one combo, and two titled boxes of transmitter and
 * receiver settings. Binding is a separate step: setIPTBModel must be called after construction,
 * and it attaches every control to a string key on the supplied model.
 */
package altera.ipbu.pl4.pages;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCombo;
import altera.ipbu.mvcgui.MVCLabel;
import altera.ipbu.mvcgui.MVCRadioButton;
import altera.ipbu.mvcgui.MVCTextField;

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

//------------------------------------------------------------------------------
public class Page3 extends JPanel
{
   //==== UI Stuff
   private ButtonGroup buttonGroup1;
   /**
    * jPanel1 is the single child of this page and holds every other panel. jPanel2 to jPanel5 are
    * its sections, and jPanel6 is an empty panel placed at the end of the CALM row.
    */
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;
   private JPanel jPanel5;
   private JPanel jPanel6;
   private MVCLabel mVCLabel1;
   private MVCLabel mVCLabel10;
   private MVCLabel mVCLabel11;
   private MVCLabel mVCLabel12;
   private MVCLabel mVCLabel13;
   private MVCLabel mVCLabel14;
   private MVCLabel mVCLabel15;
   private MVCLabel mVCLabel16;
   private MVCLabel mVCLabel17;
   private MVCLabel mVCLabel18;
   private MVCLabel mVCLabel19;
   private MVCLabel mVCLabel2;
   private MVCLabel mVCLabel20;
   private MVCLabel mVCLabel21;
   private MVCLabel mVCLabel22;
   private MVCLabel mVCLabel23;
   private MVCLabel mVCLabel24;
   private MVCLabel mVCLabel25;
   private MVCLabel mVCLabel26;
   private MVCLabel mVCLabel3;
   private MVCLabel mVCLabel4;
   private MVCLabel mVCLabel5;
   private MVCLabel mVCLabel6;
   private MVCLabel mVCLabel7;
   private MVCLabel mVCLabel8;
   private MVCLabel mVCLabel9;
   /**
    * Each combo and the text field below is bound in setIPTBModel to the model key whose suffix
    * matches its field name, for example m_AEcombo to "pc_AE".
    */
   private MVCCombo m_AEcombo;
   private MVCCombo m_AFcombo;
   private MVCCombo m_ALPHAcombo;
   private MVCCombo m_BRSTLENcombo;
   private MVCCombo m_CALMcombo;
   /**
    * Both radio buttons are bound to the same key, p_CTL_TYPE, and are told apart only by the
    * trigger value set in setIPTBModel.
    */
   private MVCRadioButton m_CTLTYPE_FIXEDbtn;
   private MVCRadioButton m_CTLTYPE_REALTIMEbtn;
   private MVCCombo m_DIP2BADcombo;
   private MVCCombo m_DIP2GOODcombo;
   private MVCCombo m_DIP4BADcombo;
   private MVCCombo m_DIP4GOODcombo;
   private MVCCombo m_FTHcombo;
   private MVCCombo m_FTLcombo;
   private MVCTextField m_MAXTtxtbox;
   private MVCCombo m_MB1combo;
   private MVCCombo m_MB2combo;
   private MVCCombo m_PBUF_THSHcombo;
   private MVCCombo m_PBUF_THSLcombo;
   // End of UI Stuff

   public Page3() {initComponents();}

   /**
    * Every component is constructed first, so the later add and setText calls never touch a null
    * field. Label text comes from the labels resource bundle, and getString throws
    * MissingResourceException if a key is absent, so a missing key stops construction of the page.
    * The "Bytes" unit labels and the two box titles are literals and do not depend on the bundle.
    */
   private void initComponents()
   {
      buttonGroup1 = new ButtonGroup();
      jPanel1 = new JPanel();
      jPanel2 = new JPanel();
      m_CTLTYPE_REALTIMEbtn = new MVCRadioButton();
      m_CTLTYPE_FIXEDbtn = new MVCRadioButton();
      mVCLabel2 = new MVCLabel();
      jPanel3 = new JPanel();
      mVCLabel1 = new MVCLabel();
      m_CALMcombo = new MVCCombo();
      jPanel6 = new JPanel();
      jPanel4 = new JPanel();
      m_MAXTtxtbox = new MVCTextField();
      m_ALPHAcombo = new MVCCombo();
      m_BRSTLENcombo = new MVCCombo();
      m_MB1combo = new MVCCombo();
      m_MB2combo = new MVCCombo();
      m_FTHcombo = new MVCCombo();
      m_DIP2BADcombo = new MVCCombo();
      m_DIP2GOODcombo = new MVCCombo();
      mVCLabel3 = new MVCLabel();
      mVCLabel4 = new MVCLabel();
      mVCLabel5 = new MVCLabel();
      mVCLabel6 = new MVCLabel();
      mVCLabel7 = new MVCLabel();
      mVCLabel8 = new MVCLabel();
      mVCLabel9 = new MVCLabel();
      mVCLabel10 = new MVCLabel();
      mVCLabel18 = new MVCLabel();
      mVCLabel19 = new MVCLabel();
      mVCLabel20 = new MVCLabel();
      mVCLabel21 = new MVCLabel();
      jPanel5 = new JPanel();
      m_AEcombo = new MVCCombo();
      m_AFcombo = new MVCCombo();
      m_FTLcombo = new MVCCombo();
      m_PBUF_THSLcombo = new MVCCombo();
      m_PBUF_THSHcombo = new MVCCombo();
      m_DIP4GOODcombo = new MVCCombo();
      m_DIP4BADcombo = new MVCCombo();
      mVCLabel11 = new MVCLabel();
      mVCLabel12 = new MVCLabel();
      mVCLabel13 = new MVCLabel();
      mVCLabel14 = new MVCLabel();
      mVCLabel15 = new MVCLabel();
      mVCLabel16 = new MVCLabel();
      mVCLabel17 = new MVCLabel();
      mVCLabel22 = new MVCLabel();
      mVCLabel23 = new MVCLabel();
      mVCLabel24 = new MVCLabel();
      mVCLabel25 = new MVCLabel();
      mVCLabel26 = new MVCLabel();

      //======== this ========
      setLayout(null);
      // Setting the same 725 by 445 size as minimum, maximum and preferred lets a parent layout
      // manager see a fixed size for the page.
      setMaximumSize(new Dimension(725, 445));
      setMinimumSize(new Dimension(725, 445));
      setPreferredSize(new Dimension(725, 445));

      //======== jPanel1 ========
      {
         // jPanel1 uses a null layout, so each of its four sections is positioned only by its own
         // setBounds call. Its size hints do not affect where the children go.
         jPanel1.setLayout(null);
         jPanel1.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
         jPanel1.setMaximumSize(new Dimension(470, 550));
         jPanel1.setMinimumSize(new Dimension(460, 530));
         jPanel1.setPreferredSize(new Dimension(460, 530));

         //======== jPanel2 ========
         {
            // In the control-type grid, the label sits at column 0, row 1 and spans 2 rows. The
            // real-time button sits at column 2, row 0 and spans 2 columns by 4 rows. The fixed
            // button sits at column 2, row 4 and spans 3 rows. An ipadx of 17 adds 17 pixels to
            // each button's width, and an ipady of 5 adds 5 pixels to the label's height.
            jPanel2.setLayout(new GridBagLayout());
            jPanel2.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
            jPanel2.setMaximumSize(new Dimension(450, 40));
            jPanel2.setMinimumSize(new Dimension(450, 50));
            jPanel2.setPreferredSize(new Dimension(450, 50));

            //---- m_CTLTYPE_REALTIMEbtn ----
            m_CTLTYPE_REALTIMEbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("P_CTL_TYPE_REALTIMEbtn_LABEL"));
            // Putting both buttons into buttonGroup1 makes selecting one deselect the other.
            buttonGroup1.add(m_CTLTYPE_REALTIMEbtn);
            jPanel2.add(m_CTLTYPE_REALTIMEbtn, new GridBagConstraints(2, 0, 2, 4, 0.0, 0.0,
               GridBagConstraints.CENTER, GridBagConstraints.NONE,
               new Insets(3, 3, 3, 3), 17, 0));

            //---- m_CTLTYPE_FIXEDbtn ----
            m_CTLTYPE_FIXEDbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("P_CTL_TYPE_FIXEDbtn_LABEL"));
            buttonGroup1.add(m_CTLTYPE_FIXEDbtn);
            jPanel2.add(m_CTLTYPE_FIXEDbtn, new GridBagConstraints(2, 4, 1, 3, 0.0, 0.0,
               GridBagConstraints.CENTER, GridBagConstraints.NONE,
               new Insets(3, 3, 3, 3), 17, 0));

            //---- mVCLabel2 ----
            mVCLabel2.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("P_CTL_TYPE_LABEL"));
            jPanel2.add(mVCLabel2, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0,
               GridBagConstraints.CENTER, GridBagConstraints.NONE,
               new Insets(3, 3, 3, 3), 0, 5));
         }
         jPanel1.add(jPanel2);
         // A child of a null-layout panel has zero size until it is given bounds, so this row
         // would be invisible without this call.
         jPanel2.setBounds(20, 10, 280, 60);

         //======== jPanel3 ========
         {
            // A left-aligned FlowLayout places the label, the CALM combo and jPanel6 left to right
            // at their preferred sizes. jPanel6 has no children of its own.
            jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
            jPanel3.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
            jPanel3.setMaximumSize(new Dimension(450, 30));
            jPanel3.setMinimumSize(new Dimension(115, 30));
            jPanel3.setPreferredSize(new Dimension(450, 30));

            //---- mVCLabel1 ----
            mVCLabel1.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_CALM_LABEL"));
            jPanel3.add(mVCLabel1);
            jPanel3.add(m_CALMcombo);
            jPanel3.add(jPanel6);
         }
         jPanel1.add(jPanel3);
         // The CALM row sits at y=80, just below the control-type row, which spans y=10 to y=70.
         jPanel3.setBounds(10, 80, 300, 30);

         //======== jPanel4 ========
         {
            // The transmitter box places labels at x=10, value controls at x=210 and unit labels
            // at x=280, in rows 30 pixels apart starting at y=20. The visual order comes from the
            // y values, not the add order: BRSTLEN 20, MB1 50, MB2 80, MAXT 110, ALPHA 140, DIP2
            // BAD 170, DIP2 GOOD 200, FTH 230.
            jPanel4.setLayout(null);
            jPanel4.setBorder(new TitledBorder(null, "Transmitter Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
            jPanel4.add(m_MAXTtxtbox);
            // The MAXT and ALPHA controls start at x=230 instead of 210 and run to x=290. Their
            // rows have no unit label, so they do not collide with anything at x=280.
            m_MAXTtxtbox.setBounds(230, 110, 60, 22);
            jPanel4.add(m_ALPHAcombo);
            m_ALPHAcombo.setBounds(230, 140, 60, 22);
            jPanel4.add(m_BRSTLENcombo);
            m_BRSTLENcombo.setBounds(210, 20, 60, 22);
            jPanel4.add(m_MB1combo);
            m_MB1combo.setBounds(210, 50, 60, 22);
            jPanel4.add(m_MB2combo);
            m_MB2combo.setBounds(210, 80, 60, 22);
            jPanel4.add(m_FTHcombo);
            m_FTHcombo.setBounds(210, 230, 60, 22);
            jPanel4.add(m_DIP2BADcombo);
            m_DIP2BADcombo.setBounds(210, 170, 60, 22);
            jPanel4.add(m_DIP2GOODcombo);
            m_DIP2GOODcombo.setBounds(210, 200, 60, 22);

            //---- mVCLabel3 ----
            mVCLabel3.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_MAXT_LABEL"));
            jPanel4.add(mVCLabel3);
            // This label is 210 wide starting at x=10, so it ends at x=220, before the MAXT text
            // field at x=230.
            mVCLabel3.setBounds(10, 110, 210, 20);

            //---- mVCLabel4 ----
            mVCLabel4.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_ALPHA_LABEL"));
            jPanel4.add(mVCLabel4);
            mVCLabel4.setBounds(10, 140, 200, 20);

            //---- mVCLabel5 ----
            mVCLabel5.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_BRSTLEN_LABEL"));
            jPanel4.add(mVCLabel5);
            mVCLabel5.setBounds(10, 20, 190, 20);

            //---- mVCLabel6 ----
            mVCLabel6.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_MB1_LABEL"));
            jPanel4.add(mVCLabel6);
            mVCLabel6.setBounds(10, 50, 190, 20);

            //---- mVCLabel7 ----
            mVCLabel7.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_MB2_LABEL"));
            jPanel4.add(mVCLabel7);
            mVCLabel7.setBounds(10, 80, 190, 20);

            //---- mVCLabel8 ----
            mVCLabel8.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_FTH_LABEL"));
            jPanel4.add(mVCLabel8);
            mVCLabel8.setBounds(10, 230, 190, 20);

            //---- mVCLabel9 ----
            mVCLabel9.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_DIP2_BAD_LABEL"));
            jPanel4.add(mVCLabel9);
            mVCLabel9.setBounds(10, 170, 190, 20);

            //---- mVCLabel10 ----
            mVCLabel10.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_DIP2_GOOD_LABEL"));
            jPanel4.add(mVCLabel10);
            mVCLabel10.setBounds(10, 200, 190, 20);

            //---- mVCLabel18 ----
            mVCLabel18.setText("Bytes");
            jPanel4.add(mVCLabel18);
            mVCLabel18.setBounds(280, 20, 40, 20);

            //---- mVCLabel19 ----
            mVCLabel19.setText("Bytes");
            jPanel4.add(mVCLabel19);
            mVCLabel19.setBounds(280, 50, 40, 20);

            //---- mVCLabel20 ----
            mVCLabel20.setText("Bytes");
            jPanel4.add(mVCLabel20);
            mVCLabel20.setBounds(280, 80, 40, 20);

            //---- mVCLabel21 ----
            mVCLabel21.setText("Bytes");
            jPanel4.add(mVCLabel21);
            mVCLabel21.setBounds(280, 230, 40, 20);
         }
         jPanel1.add(jPanel4);
         // The two option boxes sit side by side, both 340 wide and 270 tall. The transmitter box
         // spans x=20 to 360 and the receiver box spans x=380 to 720, both from y=120 to 390.
         jPanel4.setBounds(20, 120, 340, 270);

         //======== jPanel5 ========
         {
            // The receiver box uses the same columns as the transmitter box, with rows starting at
            // y=30: AE 30, AF 60, FTL 90, PBUF_THSH 120, PBUF_THSL 150, DIP4 BAD 180, DIP4 GOOD
            // 210.
            jPanel5.setLayout(null);
            jPanel5.setBorder(new TitledBorder(null, "Receiver Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
            jPanel5.add(m_AEcombo);
            m_AEcombo.setBounds(210, 30, 60, 22);
            jPanel5.add(m_AFcombo);
            m_AFcombo.setBounds(210, 60, 60, 22);
            jPanel5.add(m_FTLcombo);
            m_FTLcombo.setBounds(210, 90, 60, 22);
            jPanel5.add(m_PBUF_THSLcombo);
            // The THSL combo is added before THSH but sits below it, because its y is 150 against
            // 120.
            m_PBUF_THSLcombo.setBounds(210, 150, 60, 22);
            jPanel5.add(m_PBUF_THSHcombo);
            m_PBUF_THSHcombo.setBounds(210, 120, 60, 22);
            jPanel5.add(m_DIP4GOODcombo);
            m_DIP4GOODcombo.setBounds(210, 210, 60, 22);
            jPanel5.add(m_DIP4BADcombo);
            m_DIP4BADcombo.setBounds(210, 180, 60, 22);

            //---- mVCLabel11 ----
            mVCLabel11.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_AE_LABEL"));
            jPanel5.add(mVCLabel11);
            mVCLabel11.setBounds(10, 30, 190, 20);

            //---- mVCLabel12 ----
            mVCLabel12.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_AF_LABEL"));
            jPanel5.add(mVCLabel12);
            mVCLabel12.setBounds(10, 60, 190, 20);

            //---- mVCLabel13 ----
            mVCLabel13.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_FTL_LABEL"));
            jPanel5.add(mVCLabel13);
            mVCLabel13.setBounds(10, 90, 190, 20);

            //---- mVCLabel14 ----
            mVCLabel14.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_PBUF_THSL_LABEL"));
            jPanel5.add(mVCLabel14);
            mVCLabel14.setBounds(10, 150, 190, 20);

            //---- mVCLabel15 ----
            mVCLabel15.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_PBUF_THSH_LABEL"));
            jPanel5.add(mVCLabel15);
            mVCLabel15.setBounds(10, 120, 190, 20);

            //---- mVCLabel16 ----
            mVCLabel16.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_DIP4_GOOD_LABEL"));
            jPanel5.add(mVCLabel16);
            mVCLabel16.setBounds(10, 210, 190, 20);

            //---- mVCLabel17 ----
            mVCLabel17.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels").getString("PC_DIP4_BAD_LABEL"));
            jPanel5.add(mVCLabel17);
            mVCLabel17.setBounds(10, 180, 190, 20);

            //---- mVCLabel22 ----
            mVCLabel22.setText("Bytes");
            // The five "Bytes" labels line up with the AE, AF, FTL, THSH and THSL rows at y=30 to
            // 150. The two DIP4 rows have no unit label.
            jPanel5.add(mVCLabel22);
            mVCLabel22.setBounds(280, 30, 40, 20);

            //---- mVCLabel23 ----
            mVCLabel23.setText("Bytes");
            jPanel5.add(mVCLabel23);
            mVCLabel23.setBounds(280, 60, 40, 20);

            //---- mVCLabel24 ----
            mVCLabel24.setText("Bytes");
            jPanel5.add(mVCLabel24);
            mVCLabel24.setBounds(280, 90, 40, 20);

            //---- mVCLabel25 ----
            mVCLabel25.setText("Bytes");
            jPanel5.add(mVCLabel25);
            mVCLabel25.setBounds(280, 120, 40, 20);

            //---- mVCLabel26 ----
            mVCLabel26.setText("Bytes");
            jPanel5.add(mVCLabel26);
            mVCLabel26.setBounds(280, 150, 40, 20);
         }
         jPanel1.add(jPanel5);
         jPanel5.setBounds(380, 120, 340, 270);
      }
      add(jPanel1);
      // This places the whole content block 13 pixels in and 30 pixels down from the page's
      // top-left corner.
      jPanel1.setBounds(13, 30, 740, 400);
   }

   /**
    * Binds every control to one model through setModelAndWatch, passing the same mbc each time
    * with a different key. Controls added to the page later must be bound here as well, or they
    * stay unconnected to the model.
    */
   public void setIPTBModel(ModelBaseClass mbc)
   {
      m_AEcombo.setModelAndWatch(mbc, "pc_AE");
      m_AFcombo.setModelAndWatch(mbc, "pc_AF");
      m_ALPHAcombo.setModelAndWatch(mbc, "pc_ALPHA");
      m_BRSTLENcombo.setModelAndWatch(mbc, "pc_BRSTLEN");
      m_CALMcombo.setModelAndWatch(mbc, "pc_CALM");
      // Both radio buttons watch p_CTL_TYPE. The real-time button is given trigger value "1" and
      // the fixed button "0", so the trigger value is what ties each button to one value of that
      // key.
      m_CTLTYPE_REALTIMEbtn.setModelAndWatch(mbc, "p_CTL_TYPE");
      m_CTLTYPE_REALTIMEbtn.setTriggerValue("1");
      m_CTLTYPE_FIXEDbtn.setModelAndWatch(mbc, "p_CTL_TYPE");
      m_CTLTYPE_FIXEDbtn.setTriggerValue("0");
      m_DIP2BADcombo.setModelAndWatch(mbc, "pc_DIP2_BAD");
      m_DIP2GOODcombo.setModelAndWatch(mbc, "pc_DIP2_GOOD");
      m_DIP4BADcombo.setModelAndWatch(mbc, "pc_DIP4_BAD");
      m_DIP4GOODcombo.setModelAndWatch(mbc, "pc_DIP4_GOOD");
      m_FTHcombo.setModelAndWatch(mbc, "pc_FTH");
      m_FTLcombo.setModelAndWatch(mbc, "pc_FTL");
      // MAXT is the only parameter edited through a free-text field; every other key here uses a
      // combo or a radio button.
      m_MAXTtxtbox.setModelAndWatch(mbc, "pc_MAXT");
      m_MB1combo.setModelAndWatch(mbc, "pc_MB1");
      m_MB2combo.setModelAndWatch(mbc, "pc_MB2");
      m_PBUF_THSHcombo.setModelAndWatch(mbc, "pc_PBUF_THSH");
      m_PBUF_THSLcombo.setModelAndWatch(mbc, "pc_PBUF_THSL");
   }
}
