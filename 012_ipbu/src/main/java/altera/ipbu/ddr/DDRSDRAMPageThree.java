/*
 * Builds a settings page of three stacked titled panels (local interface, parameters, init
 * options) and later binds each of its check boxes, radio buttons and combos to a named model key.
 * The constructor runs initComponents, which creates every control field and lays it out. setModel
 * attaches each control to one key of the given model through setModelAndWatch. Pairs of radio
 * buttons share one key and are told apart by trigger values. The page keeps no copy of the
 * settings; beyond the control references, all state lives in the model.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCheckBox;
import altera.ipbu.mvcgui.MVCCombo;
import altera.ipbu.mvcgui.MVCRadioButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DDRSDRAMPageThree extends JPanel
{
	/**
	 * Every control is created in initComponents and bound in setModel, so a new control needs a
	 * line in both places; if it is referenced in setModel but never created, setModel throws
	 * NullPointerException.
	 */
	private MVCCheckBox m_fedBackClock;
    private MVCCheckBox m_AddrCommandCheck;
	private MVCRadioButton m_AvalonRadio;
	private MVCCombo m_BurstLengthCombo;
	private MVCCombo m_CASCombo;
	private MVCCheckBox m_CaptureCheck;
	private MVCCheckBox m_DLLEnableCheck;
	private MVCRadioButton m_InterleavedRadio;
	private MVCRadioButton m_NativeRadio;
	private MVCRadioButton m_NormalRadio;
	private MVCCheckBox m_PipelineCheck;
	private MVCCheckBox m_Extra_Pipeline;
	private MVCRadioButton m_ReducedRadio;
	private MVCRadioButton m_SequentialRadio;
	private MVCCheckBox m_UserRefreshCheck;
	
	public DDRSDRAMPageThree()
	{
		initComponents();
	}
    
	/**
	 * Each call names the model key the control reads and writes, and these strings must match the
	 * model's keys exactly. This works only after the constructor has run, because it dereferences
	 * every control field.
	 */
	public void setModel(ModelBaseClass model)
	{
		m_fedBackClock.setModelAndWatch(model,"fed_back_clock");
		m_Extra_Pipeline.setModelAndWatch(model,"extra_pipeline_regs");
		
		m_AddrCommandCheck.setModelAndWatch(model, "addr_command");
		// m_AvalonRadio and m_NativeRadio both watch the avalon key, answering to "true" and
		// "false" respectively. The burst_type pair (interleaved/sequential) and the
		// drive_strength pair (normal/reduced) below follow the same pattern, so each pair shows
		// one multi-valued key.
		m_AvalonRadio.setModelAndWatch(model, "avalon");
		m_AvalonRadio.setTriggerValue("true");
		m_NativeRadio.setModelAndWatch(model, "avalon");
		m_NativeRadio.setTriggerValue("false");
		m_BurstLengthCombo.setModelAndWatch(model, "burst_length");
		m_CASCombo.setModelAndWatch(model, "cas_latency");
		// This is the only setting applied before setModelAndWatch; the radios get their trigger
		// values after binding. Keep this order so the inversion is already in place when the box
		// is attached to enable_capture_clk.
		m_CaptureCheck.setInverted(true);
		m_CaptureCheck.setModelAndWatch(model, "enable_capture_clk");
		m_DLLEnableCheck.setModelAndWatch(model, "dll_enable");
		m_InterleavedRadio.setModelAndWatch(model, "burst_type");
		m_InterleavedRadio.setTriggerValue("interleaved");
		m_SequentialRadio.setModelAndWatch(model, "burst_type");
		m_SequentialRadio.setTriggerValue("sequential");
		m_NormalRadio.setModelAndWatch(model, "drive_strength");
		m_NormalRadio.setTriggerValue("normal");
		m_ReducedRadio.setModelAndWatch(model, "drive_strength");
		m_ReducedRadio.setTriggerValue("reduced");
		m_PipelineCheck.setModelAndWatch(model, "pipeline_commands");
		m_UserRefreshCheck.setModelAndWatch(model, "user_refresh");
    }
	
	private void initComponents()
	{
		// All controls are constructed before any layout work, so every field is non-null once the
		// constructor returns; the section panels are locals because only this method uses them.
		JPanel localInterfacePanel = new JPanel();
		m_NativeRadio = new MVCRadioButton();
		m_AvalonRadio = new MVCRadioButton();
		JPanel parametersPanel = new JPanel();
		m_fedBackClock = new MVCCheckBox();
		m_Extra_Pipeline = new MVCCheckBox();
		m_PipelineCheck = new MVCCheckBox();
		m_AddrCommandCheck = new MVCCheckBox();
		m_UserRefreshCheck = new MVCCheckBox();
		m_CaptureCheck = new MVCCheckBox();
		JPanel initOptionsPanel = new JPanel();
		JLabel casLabel = new JLabel();
		m_CASCombo = new MVCCombo();
		JLabel burstLengthLabel = new JLabel();
		m_BurstLengthCombo = new MVCCombo();
		JLabel burstTypeLabel = new JLabel();
		m_SequentialRadio = new MVCRadioButton();
		m_InterleavedRadio = new MVCRadioButton();
		JLabel driveStrengthLabel = new JLabel();
		m_NormalRadio = new MVCRadioButton();
		m_ReducedRadio = new MVCRadioButton();
		m_DLLEnableCheck = new MVCCheckBox();
		JPanel panel1 = new JPanel();
		JLabel jLabel1b = new JLabel();
		JLabel jLabel1 = new JLabel();
	
		// The Y-axis BoxLayout stacks the section panels top to bottom in the order they are added
		// below: local interface, parameters, init options.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	
		localInterfacePanel.setLayout(new GridBagLayout());
	
		localInterfacePanel.setBorder(new TitledBorder(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("LOCAL_INTERFACE")));
		m_NativeRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("NATIVE"));
		// A default GridBagConstraints uses RELATIVE placement, so Native and then Avalon sit side
		// by side in a single row.
		localInterfacePanel.add(m_NativeRadio, new GridBagConstraints());
	
		m_AvalonRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("AVALON"));
		localInterfacePanel.add(m_AvalonRadio, new GridBagConstraints());
	
		add(localInterfacePanel);
	
		parametersPanel.setLayout(new GridBagLayout());
	
		parametersPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("PARAMETERS")));
		m_fedBackClock.setText("Use fed-back clock for resynchronization");
		// The parameter check boxes go in column 0 at rows 0 to 5, each anchored WEST so their
		// left edges line up. Each row gets a fresh constraints object, so no setting carries over
		// from the row above.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		parametersPanel.add(m_fedBackClock, gridBagConstraints);

		m_PipelineCheck.setText("Insert pipeline registers on address and command outputs");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		parametersPanel.add(m_PipelineCheck,  gridBagConstraints);

		m_Extra_Pipeline.setText("Insert extra pipeline registers on address and command outputs");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		parametersPanel.add(m_Extra_Pipeline, gridBagConstraints);
	
	
		m_AddrCommandCheck.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("ADDR_COMMAND"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		parametersPanel.add(m_AddrCommandCheck, gridBagConstraints);
	
		m_UserRefreshCheck.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("USER_REFRESH"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		parametersPanel.add(m_UserRefreshCheck, gridBagConstraints);
	
		m_CaptureCheck.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("CAPTURE_CLOCK"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		parametersPanel.add(m_CaptureCheck, gridBagConstraints);
	
		add(parametersPanel);
	
		initOptionsPanel.setLayout(new GridBagLayout());
	
		initOptionsPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("INIT_OPTIONS")));
		casLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("CAS"));
		// Init option rows use relative placement: a label with default constraints, then controls
		// until one with gridwidth REMAINDER closes the row. Traced: CAS label and combo; burst
		// length label and combo; burst type label, Sequential, Interleaved; drive strength label,
		// Normal, Reduced; then DLL enable alone.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// Labels are anchored EAST with a 5 px right inset and their controls get a 5 px left
		// inset, which leaves a 10 px gap between each label and its control.
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		initOptionsPanel.add(casLabel, gridBagConstraints);
	
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		initOptionsPanel.add(m_CASCombo, gridBagConstraints);
	
		burstLengthLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("BURST_LENGTH"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		initOptionsPanel.add(burstLengthLabel, gridBagConstraints);
	
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		initOptionsPanel.add(m_BurstLengthCombo, gridBagConstraints);
	
		burstTypeLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("BURST_TYPE"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		initOptionsPanel.add(burstTypeLabel, gridBagConstraints);
	
		m_SequentialRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("SEQUENTIAL"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		initOptionsPanel.add(m_SequentialRadio, gridBagConstraints);
	
		m_InterleavedRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("INTERLEAVED"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// Interleaved closes the burst type row right after Sequential, so its left inset is 0 and
		// it sits directly beside Sequential.
		gridBagConstraints.insets = new Insets(3, 0, 3, 0);
		initOptionsPanel.add(m_InterleavedRadio, gridBagConstraints);
	
		driveStrengthLabel.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("DRIVE_STRENGTH"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		initOptionsPanel.add(driveStrengthLabel, gridBagConstraints);
	
		m_NormalRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("NORMAL"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		initOptionsPanel.add(m_NormalRadio, gridBagConstraints);
	
		m_ReducedRadio.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("REDUCED"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Like Interleaved, Reduced closes its row with no left inset, directly after Normal.
		gridBagConstraints.insets = new Insets(3, 0, 3, 0);
		initOptionsPanel.add(m_ReducedRadio, gridBagConstraints);
	
		m_DLLEnableCheck.setText(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("DLL_ENABLE"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(3, 0, 3, 0);
		// With no label before it and gridwidth REMAINDER, the DLL box takes a whole row, centred
		// by the default CENTER anchor.
		initOptionsPanel.add(m_DLLEnableCheck, gridBagConstraints);
	
		add(initOptionsPanel);
	}
}
