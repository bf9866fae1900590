/*
 * Builds a Swing settings panel of three bordered sections stacked top to bottom:
 * resynchronization, postamble and Stratix options. The constructor lays out every widget through
 * initComponents and fills most captions from the DDRResources resource bundle. setModel then
 * hands one shared model to each MVC widget, together with the name of the entry that widget
 * watches. Because initComponents always runs in the constructor, setModel can be called any time
 * after construction, and a second call passes the new model to the same widgets. Paired radio
 * buttons share one entry name and differ only by the trigger value set on each.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCheckBox;
import altera.ipbu.mvcgui.MVCCombo;
import altera.ipbu.mvcgui.MVCRadioButton;
import altera.ipbu.mvcgui.MVCTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Holds no model reference of its own; the model lives only in the widgets that setModel
 * configures.
 */
public class AdvancedPanel extends JPanel
{

    public AdvancedPanel()
    {
        initComponents();
    }

    /**
     * Gives every widget the same model and its own entry name, so one call wires the whole panel.
     * Each radio receives its entry name before its trigger value.
     */
    public void setModel(ModelBaseClass model)
    {

        // The two dedicated clock phase text fields sit inside the edge rows of the resynch and
        // postamble sections, but they are wired first here.
        resynchClockPhase.setModelAndWatch(model,"resynch_clock_phase");
        postambleClockPhase.setModelAndWatch(model,"postamble_clock_phase");

        //Init Resynch Panel
        this.m_InterResynchCheck.setModelAndWatch(model,"intermediate_resynch");
        // Both resynch edge radios watch resynch_edge. The negative-edge button is tied to the
        // value falling and the positive-edge button to rising, so the pair shares one entry and
        // is told apart only by these values.
        this.m_NegEdgeRadio.setModelAndWatch(model,"resynch_edge");
        this.m_NegEdgeRadio.setTriggerValue("falling");
        this.m_PosEdgeRadio.setModelAndWatch(model,"resynch_edge");
        this.m_PosEdgeRadio.setTriggerValue("rising");
        this.m_ResynchCycleCombo.setModelAndWatch(model,"resynch_cycle");
        this.m_ManualResynchControl.setModelAndWatch(model,"override_resynch_script");
 
        //Init Postamble Panel
        this.m_ManualPostambleControl.setModelAndWatch(model,"override_postamble_script");
        this.m_PostambleCycleCombo.setModelAndWatch(model,"postamble_cycle");
        // Mirrors the resynch pair on the postamble_edge entry, with rising for the positive-edge
        // button and falling for the negative one.
        this.m_PostamblePosEdgeRadio.setModelAndWatch(model,"postamble_edge");
        this.m_PostamblePosEdgeRadio.setTriggerValue("rising");
        this.m_PostambleNegEdgeRadio.setModelAndWatch(model,"postamble_edge");
        this.m_PostambleNegEdgeRadio.setTriggerValue("falling");
        this.m_InterPostambleCheck.setModelAndWatch(model,"inter_postamble");

        // The remaining bindings cover the clock source combos, the postamble enable and buffer
        // settings, and the Stratix DLL option. The reclock combo watches pipeline_readdata even
        // though it sits at the top of the resynch section.
        this.m_ResynchClkCombo.setModelAndWatch(model,"resynch_clk");
        this.m_PostambleClkCombo.setModelAndWatch(model,"postamble_clock");
        this.m_EnablePostambleCheck.setModelAndWatch(model,"enable_postamble_logic");
        this.m_InsertBuffersCombo.setModelAndWatch(model,"postamble_buffers");
        m_RefClockCheck.setModelAndWatch(model,"stratix_dll_control");
        m_ReclockCombo.setModelAndWatch(model,"pipeline_readdata");
    }

    /**
     * Creates every widget first, then assembles the tree. The panel uses a vertical BoxLayout, so
     * the resynch, postamble and Stratix sections appear in the order they are added. Inside each
     * section, a component whose gridwidth is REMAINDER closes a GridBagLayout row. Most
     * components get a fresh GridBagConstraints, so fill or insets set for one do not carry into
     * the next.
     */
    private void initComponents()
    {
        JPanel resynchPanel = new JPanel();
        JLabel reclockLabel = new JLabel();
        m_ReclockCombo = new MVCCombo();
        m_ManualResynchControl = new MVCCheckBox();
        JPanel resynchSettingsPanel = new JPanel();
        JLabel resynchCycleLabel = new JLabel();
        m_ResynchCycleCombo = new MVCCombo();
        JLabel connectResynchLabel = new JLabel();
        m_ResynchClkCombo = new MVCCombo();
        JLabel resynchEdgeLabel = new JLabel();
        JPanel resynchEdgePanel = new JPanel();
        m_PosEdgeRadio = new MVCRadioButton();
        m_NegEdgeRadio = new MVCRadioButton();
        m_InterResynchCheck = new MVCCheckBox();
        JPanel postamblePanel = new JPanel();
        m_ManualPostambleControl = new MVCCheckBox();
        postambleSettingsPanel = new JPanel();
        m_EnablePostambleCheck = new MVCCheckBox();
        JLabel postambleCycleLabel = new JLabel();
        m_PostambleCycleCombo = new MVCCombo();
        JLabel connectPostambleLabel = new JLabel();
        m_PostambleClkCombo = new MVCCombo();
        JLabel postambleBuffersLabel = new JLabel();
        m_InsertBuffersCombo = new MVCCombo();
        JLabel postambleEdgeLabel = new JLabel();
        postamblePhasePanel = new JPanel();
        m_PostamblePosEdgeRadio = new MVCRadioButton();
        m_PostambleNegEdgeRadio = new MVCRadioButton();
        m_InterPostambleCheck = new MVCCheckBox();
        stratixPanel = new JPanel();
        m_RefClockCheck = new MVCCheckBox();
	// Created here so that setModel finds non-null fields; both are placed in the edge rows
	// further down.
	resynchClockPhase = new MVCTextField();
	postambleClockPhase = new MVCTextField();

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        resynchPanel.setLayout(new GridBagLayout());

        // Each caption comes from the DDRResources bundle by key, and getString throws
        // MissingResourceException for an unknown key, which would abort the constructor. The
        // titled border wraps an empty border that adds 5 pixels on the left, bottom and right and
        // none on top.
        resynchPanel.setBorder(new CompoundBorder(new TitledBorder(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("RESYNCH_PANEL")), new EmptyBorder(new Insets(0, 5, 5, 5))));
        reclockLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("RECLOCK_RESYNCH"));
        // Row one holds the reclock label on the left, then the combo, whose gridwidth of
        // REMAINDER makes it fill the rest of the row horizontally.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        resynchPanel.add(reclockLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 5, 3, 0);
        resynchPanel.add(m_ReclockCombo, gridBagConstraints);

        // The override checkbox takes a whole row to itself, anchored left.
        m_ManualResynchControl.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("TIMING_OVERRIDE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        resynchPanel.add(m_ManualResynchControl, gridBagConstraints);

        // In this nested grid, labels span two columns and their combos take the remainder, so
        // label and field columns line up from row to row.
        resynchSettingsPanel.setLayout(new GridBagLayout());

        resynchSettingsPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 5, 5, 5))));
        resynchCycleLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("RESYNCH_CYCLE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        resynchSettingsPanel.add(resynchCycleLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 5, 3, 0);
        resynchSettingsPanel.add(m_ResynchCycleCombo, gridBagConstraints);

        connectResynchLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("CONNECT_RESYNCH"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        resynchSettingsPanel.add(connectResynchLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 5, 3, 0);
        resynchSettingsPanel.add(m_ResynchClkCombo, gridBagConstraints);

        // Unlike the two-column labels above, the edge label takes a single column, and the edge
        // sub-panel after it fills the rest of that row.
        resynchEdgeLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("RESYNCH_EDGE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        resynchSettingsPanel.add(resynchEdgeLabel, gridBagConstraints);

        // Holds the two edge radios followed by the dedicated clock phase label and text field,
        // all on one line.
        resynchEdgePanel.setLayout(new GridBagLayout());

        m_PosEdgeRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("POSEDGE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 5, 3, 5);
        resynchEdgePanel.add(m_PosEdgeRadio, gridBagConstraints);

        m_NegEdgeRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("NEGEDGE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 5, 3, 5);
        resynchEdgePanel.add(m_NegEdgeRadio, gridBagConstraints);

	// Reuses the negative-edge radio's constraints object for the label and the text field.
	// GridBagLayout copies constraints when a component is added, so all three get the same
	// 3/5/3/5 insets without being linked.
	resynchClockLabel = new JLabel("Dedicated Clock Phase");
        resynchEdgePanel.add(resynchClockLabel, gridBagConstraints);
        resynchEdgePanel.add(resynchClockPhase, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        resynchSettingsPanel.add(resynchEdgePanel, gridBagConstraints);

        // Centered across the full row, since no anchor is set.
        m_InterResynchCheck.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("INTER_RESYNCH"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        resynchSettingsPanel.add(m_InterResynchCheck, gridBagConstraints);

        // Puts the settings grid on its own row under the override checkbox, centered and with no
        // fill.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        resynchPanel.add(resynchSettingsPanel, gridBagConstraints);

        add(resynchPanel);

        // The postamble section repeats the resynch structure: an override checkbox, then a
        // bordered settings grid. It adds an enable checkbox and a buffers row.
        postamblePanel.setLayout(new GridBagLayout());

        postamblePanel.setBorder(new CompoundBorder(new TitledBorder(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("POSTAMBLE_PANEL")), new EmptyBorder(new Insets(0, 5, 5, 5))));
        m_ManualPostambleControl.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("POSTAMBLE_OVERRIDE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        postamblePanel.add(m_ManualPostambleControl, gridBagConstraints);

        postambleSettingsPanel.setLayout(new GridBagLayout());

        postambleSettingsPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 5, 5, 5))));
        m_EnablePostambleCheck.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("POSTAMBLE_ENABLE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        postambleSettingsPanel.add(m_EnablePostambleCheck, gridBagConstraints);

        postambleCycleLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("POSTAMBLE_CYCLE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        postambleSettingsPanel.add(postambleCycleLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 5, 3, 0);
        postambleSettingsPanel.add(m_PostambleCycleCombo, gridBagConstraints);

        connectPostambleLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("CONNECT_POSTAMBLE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        postambleSettingsPanel.add(connectPostambleLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 5, 3, 0);
        postambleSettingsPanel.add(m_PostambleClkCombo, gridBagConstraints);

        postambleBuffersLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("POSTAMBLE_BUFFERS"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        postambleSettingsPanel.add(postambleBuffersLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 5, 3, 0);
        postambleSettingsPanel.add(m_InsertBuffersCombo, gridBagConstraints);

        postambleEdgeLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("POSTAMBLE_EDGE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        postambleSettingsPanel.add(postambleEdgeLabel, gridBagConstraints);

        // postamblePhasePanel keeps JPanel's default FlowLayout, so its children sit left to right
        // in the order they are added.
        m_PostamblePosEdgeRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("POSEDGE"));
        postamblePhasePanel.add(m_PostamblePosEdgeRadio);

        m_PostambleNegEdgeRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("NEGEDGE"));
        postamblePhasePanel.add(m_PostambleNegEdgeRadio);

	// FlowLayout is not a LayoutManager2, so Container.add ignores the GridBagConstraints passed
	// with this label and text field. They are laid out like the radios before them.
	postambleClockLabel = new JLabel("Dedicated Clock Phase");
        postamblePhasePanel.add(postambleClockLabel, gridBagConstraints);
        postamblePhasePanel.add(postambleClockPhase, gridBagConstraints);

        // The phase row spans the remainder of the settings grid, with no fill.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        postambleSettingsPanel.add(postamblePhasePanel, gridBagConstraints);

        m_InterPostambleCheck.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("INTER_POSTAMBLE"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        postambleSettingsPanel.add(m_InterPostambleCheck, gridBagConstraints);

        // The checkbox row above ended with REMAINDER, so these default constraints put the
        // settings grid on the next row, centered.
        postamblePanel.add(postambleSettingsPanel, new GridBagConstraints());

        add(postamblePanel);

        // The Stratix section is a plain flow panel with a titled border and a single checkbox;
        // its title is a fixed string rather than a bundle key.
        stratixPanel.setBorder(new TitledBorder("Stratix Options"));
        m_RefClockCheck.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("STRATIX_DLL_REF_CLOCK"));
        stratixPanel.add(m_RefClockCheck);

        add(stratixPanel);

    }

    /**
     * Widgets wired in setModel; initComponents creates each of them before any use.
     */
    private MVCCheckBox m_EnablePostambleCheck;
    private MVCCombo m_InsertBuffersCombo;
    private MVCCheckBox m_InterPostambleCheck;
    private MVCCheckBox m_InterResynchCheck;
    private MVCCheckBox m_ManualPostambleControl;
    private MVCCheckBox m_ManualResynchControl;
    private MVCRadioButton m_NegEdgeRadio;
    private MVCRadioButton m_PosEdgeRadio;
    private MVCCombo m_PostambleClkCombo;
    private MVCCombo m_PostambleCycleCombo;
    private MVCRadioButton m_PostambleNegEdgeRadio;
    private MVCRadioButton m_PostamblePosEdgeRadio;
    private MVCCombo m_ReclockCombo;
    private MVCCheckBox m_RefClockCheck;
    private MVCCombo m_ResynchClkCombo;
    private MVCCombo m_ResynchCycleCombo;
    private MVCTextField resynchClockPhase;
    private MVCTextField postambleClockPhase;
    private JLabel resynchClockLabel;
    private JLabel postambleClockLabel;

    /**
     * Sub-panels kept as fields; within this class they are used only while initComponents builds
     * the layout.
     */
    private JPanel stratixPanel;
    private JPanel postamblePhasePanel;
    private JPanel postambleSettingsPanel;
}
