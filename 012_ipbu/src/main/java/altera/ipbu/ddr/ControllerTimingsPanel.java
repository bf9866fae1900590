/*
 * Builds a Swing panel of DDR memory timing controls laid out in a grid, and binds each control to
 * a named property of a ModelBaseClass data model. The constructor runs initComponents, which
 * creates every control and places it in a four-column GridBagLayout: row names, a Required
 * column, a Cycles column and an Actual column of TimingLabel instances. setIPTBModel must then be
 * called with the model. It ties each text field, combo and check box to one property, and ties
 * each TimingLabel to the property shown in its row's Cycles column plus, for all rows but TWTR, a
 * target property. Controls and labels share the model, so one property can drive several widgets.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

/**
 * Panel for displaying a customize GUI for the Memory Timings
 */
public class ControllerTimingsPanel extends javax.swing.JPanel {
    /** Creates new form ControllerTimingsPanel */
    public ControllerTimingsPanel() {
        // Creating the controls here is what makes setIPTBModel usable, since every field it
        // touches, including the ones it casts to TimingLabel, is assigned only in initComponents.
        initComponents();
    }

    /**
     * Add the model to the listeners of any controls so that an update
     * from either the data model or the GUI controls will cause the 
     * other to reflect any changes.
     *
     * @param tiuDataModel The data model for all parameters controlled by
     *          this panel.
     */
    public void setIPTBModel(ModelBaseClass tiuDataModel) {
        // These bindings cover the Cycles column: trefi and tinit_time are text fields, and the
        // remaining cycle counts, bound below, are combos.
        m_TREFIText.setModelAndWatch(tiuDataModel, "trefi");
        m_TINITText.setModelAndWatch(tiuDataModel, "tinit_time");
        m_TRPCombo.setModelAndWatch(tiuDataModel, "row_precharge_time");
        m_TRCDCombo.setModelAndWatch(tiuDataModel, "ras_to_cas_delay");
        m_TRFCCombo.setModelAndWatch(tiuDataModel, "refresh_command");
        m_TWRCombo.setModelAndWatch(tiuDataModel, "write_recovery_time");
        m_TRASCombo.setModelAndWatch(tiuDataModel, "act_pch_time");
        m_TMRDCombo.setModelAndWatch(tiuDataModel, "load_mode");
        m_TWTRCombo.setModelAndWatch(tiuDataModel, "write_to_read");
        
        // These text fields sit in the Required column of the rows whose combos were bound above;
        // for example m_TRPText edits trp while m_TRPCombo in the same row edits
        // row_precharge_time. write_to_read has no matching text field, so the TWTR row has only a
        // combo.
        m_TRPText.setModelAndWatch(tiuDataModel, "trp");
        m_TRCDText.setModelAndWatch(tiuDataModel, "trcd");
        m_TRFCText.setModelAndWatch(tiuDataModel, "trfc");
        m_TWRText.setModelAndWatch(tiuDataModel, "twr");
        m_TRASText.setModelAndWatch(tiuDataModel, "tras");
        m_TMRDText.setModelAndWatch(tiuDataModel, "tmrd");

        // set up the manual override check box
        m_ManualTimingCheck.setModelAndWatch(tiuDataModel, 
                "override_timings");
        
        // The refresh interval and init time rows take their Required column values from
        // user_tinit and user_trefi rather than from a short name like the rows above.
        m_UserTINITText.setModelAndWatch(tiuDataModel, "user_tinit");
        // The Actual column labels are bound after this. The casts succeed because initComponents
        // created each label as a TimingLabel, although the fields are typed JLabel. Each label
        // watches its row's Cycles property and gets the Required property as its target. Only the
        // TREFI label is also given setMax(true), and the TWTR label is given no target property.
        m_UserTREFIText.setModelAndWatch(tiuDataModel, "user_trefi");

        // For those fields that show the representation of the user's
        // entry tell the label who its target property is.
        ((TimingLabel) m_TREFILabel).setModelAndWatch(tiuDataModel, "trefi");
        ((TimingLabel) m_TREFILabel).setTargetProperty("user_trefi");
        ((TimingLabel) m_TREFILabel).setMax(true);
        ((TimingLabel) m_TINITLabel).setModelAndWatch(tiuDataModel, "tinit_time");
        ((TimingLabel) m_TINITLabel).setTargetProperty("user_tinit");
        ((TimingLabel) m_TRPLabel).setModelAndWatch(tiuDataModel, "row_precharge_time");
        ((TimingLabel) m_TRPLabel).setTargetProperty("trp");
        ((TimingLabel) m_TRCDLabel).setModelAndWatch(tiuDataModel, "ras_to_cas_delay");
        ((TimingLabel) m_TRCDLabel).setTargetProperty("trcd");
        ((TimingLabel) m_TRFCLabel).setModelAndWatch(tiuDataModel, "refresh_command");
        ((TimingLabel) m_TRFCLabel).setTargetProperty("trfc");
        ((TimingLabel) m_TWRLabel).setModelAndWatch(tiuDataModel, "write_recovery_time");
        ((TimingLabel) m_TWRLabel).setTargetProperty("twr");
        ((TimingLabel) m_TRASLabel).setModelAndWatch(tiuDataModel, "act_pch_time");
        ((TimingLabel) m_TRASLabel).setTargetProperty("tras");
        ((TimingLabel) m_TMRDLabel).setModelAndWatch(tiuDataModel, "load_mode");
        ((TimingLabel) m_TMRDLabel).setTargetProperty("tmrd");
        ((TimingLabel) m_TWTRLabel).setModelAndWatch(tiuDataModel, "write_to_read");
    }

    /**
     * Builds the grid row by row using GridBagLayout's default relative placement: each add goes
     * into the next cell of the current row, and a constraint with gridwidth 0
     * (GridBagConstraints.REMAINDER) ends the row. The header row puts the override check box in
     * column 0 and the titles Required, Cycles and Actual in columns 1 to 3. Every later row
     * follows the same pattern: an EAST-anchored name label, the Required control, the Cycles
     * control and a TimingLabel.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Controls that setIPTBModel binds are stored in fields. The row-name labels are locals
        // because nothing touches them after layout, while jLabel3 to jLabel5 are fields although
        // nothing outside this method reads them.
        this.m_ManualTimingCheck = new altera.ipbu.mvcgui.MVCCheckBox();
        this.jLabel3 = new javax.swing.JLabel();
        this.jLabel4 = new javax.swing.JLabel();
        this.jLabel5 = new javax.swing.JLabel();
        javax.swing.JLabel jLabel1 = new javax.swing.JLabel();
        this.m_UserTREFIText = new altera.ipbu.mvcgui.MVCTextField();
        this.m_TREFIText = new altera.ipbu.mvcgui.MVCTextField();
        // The TREFI and TINIT labels use the TimingLabel constructor with a false argument, and
        // the other labels use the no-argument one.
        this.m_TREFILabel = new TimingLabel(false);
        javax.swing.JLabel jLabel6 = new javax.swing.JLabel();
        this.m_UserTINITText = new altera.ipbu.mvcgui.MVCTextField();
        this.m_TINITText = new altera.ipbu.mvcgui.MVCTextField();
        this.m_TINITLabel = new TimingLabel(false);
        javax.swing.JLabel jLabel8 = new javax.swing.JLabel();
        this.m_TRPText = new altera.ipbu.mvcgui.MVCTextField();
        this.m_TRPCombo = new altera.ipbu.mvcgui.MVCCombo();
        this.m_TRPLabel = new TimingLabel();
        javax.swing.JLabel jLabel10 = new javax.swing.JLabel();
        this.m_TRCDText = new altera.ipbu.mvcgui.MVCTextField();
        this.m_TRCDCombo = new altera.ipbu.mvcgui.MVCCombo();
        this.m_TRCDLabel = new TimingLabel();
        javax.swing.JLabel jLabel12 = new javax.swing.JLabel();
        this.m_TRFCText = new altera.ipbu.mvcgui.MVCTextField();
        this.m_TRFCCombo = new altera.ipbu.mvcgui.MVCCombo();
        this.m_TRFCLabel = new TimingLabel();
        javax.swing.JLabel jLabel14 = new javax.swing.JLabel();
        this.m_TWRText = new altera.ipbu.mvcgui.MVCTextField();
        this.m_TWRCombo = new altera.ipbu.mvcgui.MVCCombo();
        this.m_TWRLabel = new TimingLabel();
        javax.swing.JLabel jLabel16 = new javax.swing.JLabel();
        this.m_TRASText = new altera.ipbu.mvcgui.MVCTextField();
        this.m_TRASCombo = new altera.ipbu.mvcgui.MVCCombo();
        this.m_TRASLabel = new TimingLabel();
        javax.swing.JLabel jLabel18 = new javax.swing.JLabel();
        this.m_TMRDText = new altera.ipbu.mvcgui.MVCTextField();
        this.m_TMRDCombo = new altera.ipbu.mvcgui.MVCCombo();
        this.m_TMRDLabel = new TimingLabel();
        javax.swing.JLabel jLabel20 = new javax.swing.JLabel();
        this.m_TWTRCombo = new altera.ipbu.mvcgui.MVCCombo();
        this.m_TWTRLabel = new TimingLabel();

        // The layout must be set before any add, because JPanel's default FlowLayout would ignore
        // the GridBagConstraints passed to add.
        setLayout(new java.awt.GridBagLayout());

        // Each getBundle call looks up the same DDRResources bundle, which ResourceBundle caches.
        // A missing bundle or key throws a MissingResourceException, which would abort
        // construction of the panel.
        setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("MEMORY_TIMING")));
        m_ManualTimingCheck.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("OVERRIDE_CYCLES"));
        // Default constraints put the check box at the next free cell, which is column 0 of row 0.
        this.add(m_ManualTimingCheck, new java.awt.GridBagConstraints());

        jLabel3.setText("Required");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        // gridx 1 is the same cell relative placement would pick, so Required heads column 1.
        gridBagConstraints1.gridx = 1;
        this.add(jLabel3, gridBagConstraints1);

        jLabel4.setText("Cycles");
        this.add(jLabel4, new java.awt.GridBagConstraints());

        jLabel5.setText("Actual");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so Actual takes column 3 and closes
        // the header row, and the next add starts a new row.
        gridBagConstraints1.gridwidth = 0;
        this.add(jLabel5, gridBagConstraints1);

        jLabel1.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TREFI_LABEL"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        // Insets are ordered top, left, bottom, right: 3 pixels above and below each row and a 5
        // pixel gap before the next column. The EAST anchor right-aligns row names against their
        // controls.
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 5);
        this.add(jLabel1, gridBagConstraints1);

        m_UserTREFIText.setText("mVCTextField2");
        // This is the Required column entry for the refresh interval, bound to user_trefi in
        // setIPTBModel.
        this.add(m_UserTREFIText, new java.awt.GridBagConstraints());

        m_TREFIText.setText("mVCTextField10");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Column 2 is Cycles. HORIZONTAL fill stretches the field to the column's width, as the
        // combos in later rows also do.
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TREFIText, gridBagConstraints1);

        m_TREFILabel.setText("jLabel2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // REMAINDER makes the Actual label the last cell and ends the TREFI row. Its right inset
        // of 0 leaves no gap at the panel's right edge.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 0);
        this.add(m_TREFILabel, gridBagConstraints1);

        // The TINIT row repeats the TREFI layout, with user_tinit in the Required column and
        // tinit_time in the Cycles column.
        jLabel6.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TINIT_LABEL"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 5);
        this.add(jLabel6, gridBagConstraints1);

        m_UserTINITText.setText("mVCTextField1");
        this.add(m_UserTINITText, new java.awt.GridBagConstraints());

        m_TINITText.setText("mVCTextField11");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TINITText, gridBagConstraints1);

        m_TINITLabel.setText("jLabel2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 0);
        this.add(m_TINITLabel, gridBagConstraints1);

        jLabel8.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TRP_LABEL"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 5);
        this.add(jLabel8, gridBagConstraints1);

        // From the TRP row on, the Required column holds a text field and the Cycles column a
        // combo. The text field has no fill, so it keeps its preferred width while the combo
        // stretches to the column width.
        m_TRPText.setText("mVCTextField1");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TRPText, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TRPCombo, gridBagConstraints1);

        m_TRPLabel.setText("jLabel2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 0);
        this.add(m_TRPLabel, gridBagConstraints1);

        // The TRCD, TRFC, TWR, TRAS and TMRD rows repeat the TRP pattern, each with its own bundle
        // key and controls.
        jLabel10.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TRCD_LABEL"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 5);
        this.add(jLabel10, gridBagConstraints1);

        m_TRCDText.setText("mVCTextField1");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TRCDText, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TRCDCombo, gridBagConstraints1);

        m_TRCDLabel.setText("jLabel2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 0);
        this.add(m_TRCDLabel, gridBagConstraints1);

        jLabel12.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TRFC_LABEL"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 5);
        this.add(jLabel12, gridBagConstraints1);

        m_TRFCText.setText("mVCTextField1");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TRFCText, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TRFCCombo, gridBagConstraints1);

        m_TRFCLabel.setText("jLabel2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 0);
        this.add(m_TRFCLabel, gridBagConstraints1);

        jLabel14.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TWR_LABEL"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 5);
        this.add(jLabel14, gridBagConstraints1);

        m_TWRText.setText("mVCTextField1");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TWRText, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TWRCombo, gridBagConstraints1);

        m_TWRLabel.setText("jLabel2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 0);
        this.add(m_TWRLabel, gridBagConstraints1);

        jLabel16.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TRAS_LABEL"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 5);
        this.add(jLabel16, gridBagConstraints1);

        m_TRASText.setText("mVCTextField1");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TRASText, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TRASCombo, gridBagConstraints1);

        m_TRASLabel.setText("jLabel2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 0);
        this.add(m_TRASLabel, gridBagConstraints1);

        jLabel18.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TMRD_LABEL"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 5);
        this.add(jLabel18, gridBagConstraints1);

        m_TMRDText.setText("mVCTextField1");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TMRDText, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TMRDCombo, gridBagConstraints1);

        m_TMRDLabel.setText("jLabel2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 0);
        this.add(m_TMRDLabel, gridBagConstraints1);

        // The TWTR row has no Required control, only a name, a combo and a label.
        jLabel20.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TWTR_LABEL"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 5);
        this.add(jLabel20, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // gridx 2 is needed here. With relative placement the combo would land in column 1 under
        // Required, so the explicit column skips that empty cell and keeps the combo under Cycles.
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 5);
        this.add(m_TWTRCombo, gridBagConstraints1);

        m_TWTRLabel.setText("jLabel2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // This ends the last row. The panel has ten rows in total: the header plus nine timing
        // rows.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 3, 0);
        this.add(m_TWTRLabel, gridBagConstraints1);

    }//GEN-END:initComponents

    /**
     * Fields typed as JLabel hold TimingLabel instances, and setIPTBModel casts them back.
     * Creating any of them as a plain JLabel in initComponents would make that cast throw a
     * ClassCastException.
     */
    private altera.ipbu.mvcgui.MVCCheckBox m_ManualTimingCheck;
    private altera.ipbu.mvcgui.MVCTextField m_UserTREFIText;
    private javax.swing.JLabel m_TREFILabel;
    private altera.ipbu.mvcgui.MVCTextField m_TREFIText;
    private altera.ipbu.mvcgui.MVCTextField m_UserTINITText;
    private javax.swing.JLabel m_TINITLabel;
    private altera.ipbu.mvcgui.MVCTextField m_TINITText;
    private altera.ipbu.mvcgui.MVCCombo m_TRPCombo;
    private javax.swing.JLabel m_TRPLabel;
    private altera.ipbu.mvcgui.MVCTextField m_TRPText;
    private altera.ipbu.mvcgui.MVCCombo m_TRCDCombo;
    private javax.swing.JLabel m_TRCDLabel;
    private altera.ipbu.mvcgui.MVCTextField m_TRCDText;
    private altera.ipbu.mvcgui.MVCCombo m_TRFCCombo;
    private javax.swing.JLabel m_TRFCLabel;
    private altera.ipbu.mvcgui.MVCTextField m_TRFCText;
    private altera.ipbu.mvcgui.MVCCombo m_TWRCombo;
    private javax.swing.JLabel m_TWRLabel;
    private altera.ipbu.mvcgui.MVCTextField m_TWRText;
    private altera.ipbu.mvcgui.MVCCombo m_TRASCombo;
    private javax.swing.JLabel m_TRASLabel;
    private altera.ipbu.mvcgui.MVCTextField m_TRASText;
    private altera.ipbu.mvcgui.MVCCombo m_TMRDCombo;
    private javax.swing.JLabel m_TMRDLabel;
    private altera.ipbu.mvcgui.MVCTextField m_TMRDText;
    private altera.ipbu.mvcgui.MVCCombo m_TWTRCombo;
    private javax.swing.JLabel m_TWTRLabel;
    /**
     * These are the header titles for the Required, Cycles and Actual columns.
     */
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;


}
