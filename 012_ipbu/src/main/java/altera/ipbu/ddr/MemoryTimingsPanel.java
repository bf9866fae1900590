/*
 * Builds a Swing form for entering memory timing values and binds each entry field to a named
 * value in a shared model. Two titled sections are stacked vertically: a datasheet section with
 * nine rows (seven in picoseconds, two in clock cycles), then a CAS-latency frequency section with
 * three rows in MHz. Each row is a caption, an MVCTextField and a unit label, placed so that the
 * unit label ends the row. The constructor creates every field, so `setModel` can be called at any
 * time afterwards. `setModel` then hands each field its model and a fixed key string through
 * `setModelAndWatch`.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCTextField;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Allows the user to specify the timings for the memory.
 */
public class MemoryTimingsPanel extends JPanel
   {
    /**
     * Builds the whole component tree at construction, so all twelve text fields are non-null
     * before any call to `setModel`.
     */
    public MemoryTimingsPanel()
       {
        initComponents();
       }
       
    /**
     * Creates the labels and fields first, then fills two GridBagLayout panels row by row. Each
     * row is three `add` calls whose `gridwidth` values drive the row breaks: 1 for the caption,
     * RELATIVE for the field, REMAINDER for the unit. For example, the TDQSQ caption,
     * `m_tDQSQText` and "ps" together form the first row, and the TQHS caption then starts row
     * two.
     */
    private void initComponents()
       {
        // Holds only labels and fields, so nothing but the text fields needs to outlive this
        // method.
        JPanel jPanelDatasheet = new JPanel();
        JLabel jLabel233 = new JLabel();
        m_tDQSQText = new MVCTextField();
        JLabel jLabel234 = new JLabel();
        JLabel jLabel244 = new JLabel();
        m_tQHSText = new MVCTextField();
        JLabel jLabel247 = new JLabel();
        JLabel jLabel246 = new JLabel();
        m_tDQSCKText = new MVCTextField();
        JLabel jLabel249 = new JLabel();
        JLabel jLabel248 = new JLabel();
        m_tACText = new MVCTextField();
        JLabel jLabel251 = new JLabel();
        JLabel jLabel250 = new JLabel();
        m_tCK_MAXText = new MVCTextField();
        JLabel jLabel253 = new JLabel();
        JLabel jLabel235 = new JLabel();
        m_tDSText = new MVCTextField();
        JLabel jLabel236 = new JLabel();
        JLabel jLabel24 = new JLabel();
        m_tDHText = new MVCTextField();
        JLabel jLabel25 = new JLabel();
        JLabel jLabel26 = new JLabel();
        m_tDQSSMinText = new MVCTextField();
        JLabel jLabel27 = new JLabel();
        JLabel jLabel28 = new JLabel();
        m_tDQSSMaxText = new MVCTextField();
        JLabel jLabel29 = new JLabel();
        // Second section, which holds the three maximum-frequency fields, one for each CAS
        // latency.
        JPanel jPanelCASFrequency = new JPanel();
        JLabel jLabel210 = new JLabel();
        m_fMaxCL3Text = new MVCTextField();
        JLabel jLabel211 = new JLabel();
        JLabel jLabel212 = new JLabel();
        m_fMaxCL25Text = new MVCTextField();
        JLabel jLabel213 = new JLabel();
        JLabel jLabel214 = new JLabel();
        m_fMaxCL2Text = new MVCTextField();
        JLabel jLabel215 = new JLabel();
   
        // With a Y_AXIS BoxLayout the two titled panels are shown top to bottom, in the order they
        // are added at the end of each block.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        jPanelDatasheet.setLayout(new GridBagLayout());
        // `getBundle` and `getString` throw MissingResourceException if the bundle or key is
        // absent, so every key used in this method must exist in DDRResources or construction
        // fails.
        jPanelDatasheet.setBorder(new TitledBorder(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("DATASHEET")));
        // Captions use an 11 point plain Dialog font. Unit labels keep the
        // look-and-feel default font.
        jLabel233.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel233.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TDQSQ"));
        // Caption constraints: EAST aligns the caption against its field, and the right inset of 5
        // plus the field's left inset of 5 gives 10 pixels between them.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelDatasheet.add(jLabel233, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        // RELATIVE makes the field the next-to-last cell of its row, leaving exactly one slot for
        // the unit label that follows.
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelDatasheet.add(m_tDQSQText, gridBagConstraints1);
        jLabel234.setText("ps");
        gridBagConstraints1 = new GridBagConstraints();
        // REMAINDER closes the row, so the next caption added lands in column zero of a new row.
        // Dropping it would chain the following caption onto this row.
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        // The unit label is anchored WEST so it sits just right of the field, whatever the column
        // width.
        jPanelDatasheet.add(jLabel234, gridBagConstraints1);
        jLabel244.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel244.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TQHS"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelDatasheet.add(jLabel244, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelDatasheet.add(m_tQHSText, gridBagConstraints1);
        jLabel247.setText("ps");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanelDatasheet.add(jLabel247, gridBagConstraints1);
        jLabel246.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel246.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TDQSCK"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelDatasheet.add(jLabel246, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelDatasheet.add(m_tDQSCKText, gridBagConstraints1);
        jLabel249.setText("ps");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanelDatasheet.add(jLabel249, gridBagConstraints1);
        jLabel248.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel248.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TAC"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelDatasheet.add(jLabel248, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelDatasheet.add(m_tACText, gridBagConstraints1);
        jLabel251.setText("ps");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanelDatasheet.add(jLabel251, gridBagConstraints1);
        jLabel250.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel250.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TCK_MAX"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelDatasheet.add(jLabel250, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelDatasheet.add(m_tCK_MAXText, gridBagConstraints1);
        jLabel253.setText("ps");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanelDatasheet.add(jLabel253, gridBagConstraints1);
        jLabel235.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel235.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TDS"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelDatasheet.add(jLabel235, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelDatasheet.add(m_tDSText, gridBagConstraints1);
        jLabel236.setText("ps");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanelDatasheet.add(jLabel236, gridBagConstraints1);
        // The same three-call pattern repeats for TDH. Every datasheet row must keep the
        // RELATIVE/REMAINDER pairing, or later rows shift columns.
        jLabel24.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel24.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TDH"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelDatasheet.add(jLabel24, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelDatasheet.add(m_tDHText, gridBagConstraints1);
        jLabel25.setText("ps");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanelDatasheet.add(jLabel25, gridBagConstraints1);
        jLabel26.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The tDQSS minimum and maximum rows differ from the others in two ways: they are measured
        // in clock cycles rather than picoseconds, and their captions also get an empty tooltip
        // text.
        jLabel26.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TDQSS_MIN"));
        jLabel26.setToolTipText("");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelDatasheet.add(jLabel26, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelDatasheet.add(m_tDQSSMinText, gridBagConstraints1);
        // Unit is "cycles" here and for the maximum row, unlike the "ps" used by the seven rows
        // above.
        jLabel27.setText("cycles");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanelDatasheet.add(jLabel27, gridBagConstraints1);
        jLabel28.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel28.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TDQSS_MAX"));
        jLabel28.setToolTipText("");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelDatasheet.add(jLabel28, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelDatasheet.add(m_tDQSSMaxText, gridBagConstraints1);
        jLabel29.setText("cycles");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanelDatasheet.add(jLabel29, gridBagConstraints1);
        // Adding the datasheet panel first places it above the CAS frequency panel in the vertical
        // box.
        add(jPanelDatasheet);
   
        // Same GridBagLayout row scheme as the datasheet panel. The rows run top to bottom as CAS
        // latency 3, 2.5 and 2.
        jPanelCASFrequency.setLayout(new GridBagLayout());
        jPanelCASFrequency.setBorder(new TitledBorder(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("CAS_FREQ")));
        jLabel210.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel210.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("CAS3_FMAX"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelCASFrequency.add(jLabel210, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelCASFrequency.add(m_fMaxCL3Text, gridBagConstraints1);
        // These unit constraints set no anchor, so the "MHz" labels use GridBagConstraints'
        // default CENTER anchor within their cells, unlike the WEST-anchored datasheet units.
        jLabel211.setText("MHz");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelCASFrequency.add(jLabel211, gridBagConstraints1);
        jLabel212.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel212.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("CAS25_FMAX"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelCASFrequency.add(jLabel212, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelCASFrequency.add(m_fMaxCL25Text, gridBagConstraints1);
        jLabel213.setText("MHz");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelCASFrequency.add(jLabel213, gridBagConstraints1);
        jLabel214.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel214.setText(java.util.ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("CAS2_FMAX"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 5);
        jPanelCASFrequency.add(jLabel214, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelCASFrequency.add(m_fMaxCL2Text, gridBagConstraints1);
        jLabel215.setText("MHz");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(3, 5, 3, 0);
        jPanelCASFrequency.add(jLabel215, gridBagConstraints1);
        // Added second, so it appears below the datasheet section.
        add(jPanelCASFrequency);

        }
        
        
    /* This method is called to connect the model to the components.
     */
    public void setModel(ModelBaseClass model)
       {
        // Each call binds one field to one fixed model key, and the key spellings must match the
        // model's names exactly. Two of them, memory_tdqss_min and memory_tdqss_max, are
        // lowercase, unlike the mixed-case tDQS-style keys. The order of the calls does not
        // matter, since each field is independent.
        m_fMaxCL25Text.setModelAndWatch(model, "memory_fmax_at_cl25");
        m_fMaxCL2Text.setModelAndWatch(model, "memory_fmax_at_cl2");
        m_fMaxCL3Text.setModelAndWatch(model, "memory_fmax_at_cl3");
        m_tACText.setModelAndWatch(model, "memory_tAC");
        m_tCK_MAXText.setModelAndWatch(model, "memory_tCK_MAX");
        m_tDHText.setModelAndWatch(model, "memory_tDH");
        m_tDQSCKText.setModelAndWatch(model, "memory_tDQSCK");
        m_tDQSQText.setModelAndWatch(model, "memory_tDQSQ");
        m_tDQSSMinText.setModelAndWatch(model, "memory_tdqss_min");
        m_tDQSSMaxText.setModelAndWatch(model, "memory_tdqss_max");
        m_tDSText.setModelAndWatch(model, "memory_tDS");
        m_tQHSText.setModelAndWatch(model, "memory_tQHS");
       }
       
    /**
     * Each field is assigned once in `initComponents` and bound to its model key only in
     * `setModel`.
     */
    private MVCTextField m_fMaxCL25Text;
    private MVCTextField m_fMaxCL2Text;
    private MVCTextField m_fMaxCL3Text;
    private MVCTextField m_tACText;
    private MVCTextField m_tCK_MAXText;
    private MVCTextField m_tDHText;
    private MVCTextField m_tDQSCKText;
    private MVCTextField m_tDQSQText;
    private MVCTextField m_tDQSSMaxText;
    private MVCTextField m_tDQSSMinText;
    private MVCTextField m_tDSText;
    private MVCTextField m_tQHSText;
   }
