/*
 * Builds the wizard tab that chooses whether an IP functional simulation model is made and in
 * which HDL, stored as the privates "enabled" and "language". initialize needs setSharedObjects
 * and setWizardPrivates to have run first: it writes the task visibility flag, takes enabled and
 * language from the SOPC Builder host when running there, fills in a default language when none is
 * stored, and only then lays out the controls. onUpdate loads the privates into the checkbox and
 * combo box, onFinish writes them back, and actionPerformed keeps the combo box usable only while
 * the checkbox is ticked.
 */
package altera.ipbu.fir_compiler.panels.sim;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class SimgenPanel
	extends WPanel
	implements WizardPanelInterface
							,ActionListener
{
	private JCheckBox jCheckBox1 = new WCheckBox();
	private JComboBox jComboBox1 = new JComboBox();
	private JLabel jLabel1 = new WLabel();
	private JLabel jLabel2 = new WLabel();
	private TitledBorder titledBorder1;
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private SharedObjectsInterface OBJBASE	= null;
	private NetlistPrivateInterface m_wizardPrivates = null;

	public SimgenPanel()
	{
	}
	public void setSharedObjects( SharedObjectsInterface obj )
	{
		OBJBASE = obj;
	}

	public void setWizardPrivates( NetlistPrivateInterface wizardPrivates )
	{
		m_wizardPrivates = wizardPrivates;
	}

	public WPanel getPanel()
	{
		return this;
	}

	public void	onWizardPageKeyEvent( int keyTyped )
	{
	}

	public void uninitialize() throws Exception
	{
	}

	public Object getNextGenerationObject( String target )
	{		
		if( target.equals("BaseInterface") )
			return this;
		else if( target.equals("SharedAccessInterface") )
			return this;
		else if( target.equals("WizardPanelInterface") )
			return this;

		return null;
	}

	/**
	 * Every step here reads OBJBASE or the privates, so both setters must come first; the privates
	 * are written before jbInit, so they are in place even if the layout step fails.
	 */
	public void	initialize () throws Exception
	{
		// The plugin task is hidden when running inside SOPC Builder or DSP Builder
		if( OBJBASE.getFlowManager().isUnderSOPCBuilder() || OBJBASE.getFlowManager().isUnderDSPBuilder())
			((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("plugin_task_visible", false,(short)3));
		else
			((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("plugin_task_visible", true,(short)3));


		// Inside SOPC Builder the host's settings win: "enabled" follows the host's
		// simulation-model option, and "language" is overwritten with the flow's HDL type string
		// exactly as given, whatever was stored before.
		if( OBJBASE.getFlowManager().isUnderSOPCBuilder() )
		{
			((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("enabled", OBJBASE.getFlowManager().getSOPCBuilderObject().isGenerateSimulationModel()));
			((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate( new NetlistPrivate("language" , OBJBASE.getFlowManager().getHdlType()));

		}

		// The "unset" default marks that no language is stored; one is then derived from the
		// flow's HDL type, e.g. "vhdl" gives "VHDL" while "Verilog" or any other value gives
		// "Verilog HDL", matching the two combo box items.
		if( PLUGIN_PRIVATES().getValue("language","unset").equals("unset") )
		{
			String simgen_hdl;
			if( OBJBASE.getFlowManager().getHdlType().equalsIgnoreCase("VHDL") )
				simgen_hdl = "VHDL";
			else
				simgen_hdl = "Verilog HDL";

			((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate( new NetlistPrivate("language" , simgen_hdl));
		}

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"IP Functional Simulation Model");
		titledBorder1.setTitleFont(DATABASE.CONTROL_FONT);
		// actionPerformed tests for this "_ENABLE" command to know the event came from the
		// checkbox.
		jCheckBox1.setActionCommand("_ENABLE");
		jCheckBox1.setText("Generate Simulation Model");
		jCheckBox1.addActionListener(this);
		this.setLayout(gridBagLayout1);
		jLabel1.setText("Language");
		jLabel2.setBackground(UIManager.getColor("Panel.background"));
		jLabel2.setText("<HTML><P>An IP Functional Simulation Model is a cycle-accurate VHDL or Verilog model produced by the Quartus<small><sup>&reg</sup></small> II Software.  It allows for fast functional simulations of  IP using industry-standard VHDL and Verilog simulators.<br><P>You may only use these simulation model output files for simulation purposes and expressly not for synthesis or any other purposes. Using these models for synthesis will create a non-functional design.");
		jLabel2.setFont(DATABASE.CONTROL_FONT);
		jComboBox1.setActionCommand("_LANGUAGE");
		jComboBox1.setFont(DATABASE.CONTROL_FONT);
		this.setBorder(titledBorder1);
		this.setMinimumSize(new Dimension(439, 320));
		this.setPreferredSize(new Dimension(427, 320));
		this.add(jCheckBox1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
			,GridBagConstraints.CENTER
			,GridBagConstraints.NONE
			,new Insets(0, 18, 0, 58)
			,163, 0));
		this.add(jLabel2, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0
			,GridBagConstraints.CENTER
			,GridBagConstraints.HORIZONTAL
			,new Insets(17, 18, 0, 13)
			,0, 15));
		this.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST
			,GridBagConstraints.NONE
			,new Insets(12, 18, 0, 0)
			,37, 7));
		this.add(jComboBox1, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER
			,GridBagConstraints.HORIZONTAL
			,new Insets(14, 0, 0, 57)
			,5, 0));
		// onUpdate and the default in initialize select by these exact strings, so renaming an
		// item means changing both of those places as well.
		jComboBox1.addItem("VHDL");
		jComboBox1.addItem("Verilog HDL");
	}

	public void onCancel()
	{
	}

	public void	onUpdate()
	{
		// A missing "enabled" reads as false; the combo box is greyed out whenever the checkbox
		// ends up unticked.
		jCheckBox1.setSelected( PLUGIN_PRIVATES().getBooleanValue("enabled",false) );
		jComboBox1.setEnabled( jCheckBox1.isSelected() );
		
		// With no stored language the flow's HDL type is used; anything other than a
		// case-insensitive "VHDL" selects "Verilog HDL", which also maps the raw host string
		// stored under SOPC Builder onto one of the two items.
		String language = PLUGIN_PRIVATES().getValue("language",OBJBASE.getFlowManager().getHdlType());
		if( language.equalsIgnoreCase("VHDL") )
			jComboBox1.setSelectedItem("VHDL");
		else
			jComboBox1.setSelectedItem("Verilog HDL");
	}

	/**
	 * Writes both privates on every finish, including the language while generation is off, and
	 * always returns true, so this tab never stops the wizard.
	 */
	public boolean onFinish()
	{
		NetlistPrivate	pvt_enable = new NetlistBooleanPrivate("enabled"
			,jCheckBox1.isSelected());
		((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(pvt_enable);

 	    NetlistPrivate	pvt_language = new NetlistPrivate("language"
			,(String)jComboBox1.getSelectedItem());
		((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(pvt_language);

		return true;
	}

	/**
	 * Only the checkbox's "_ENABLE" command is handled; it applies the same enable rule as
	 * onUpdate so the combo box follows the tick at once.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		String id = ae.getActionCommand();
		if( id.equals("_ENABLE") )
			jComboBox1.setEnabled( jCheckBox1.isSelected() );

	}
	protected	NetlistPrivateInterface PLUGIN_PRIVATES()
	{
	    return m_wizardPrivates;
	}
}
