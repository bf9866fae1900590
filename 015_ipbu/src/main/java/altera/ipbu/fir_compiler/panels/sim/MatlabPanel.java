/*
 * Presents one wizard tab with a checkbox that turns MATLAB M-file generation on or off, kept in
 * step with the boolean private "matlab_enable". The host passes in the privates store through
 * setWizardPrivates and then calls initialize to build the controls. onUpdate copies the stored
 * flag into the checkbox and onFinish writes the checkbox back, so the privates must be set before
 * either of them runs. getNextGenerationObject and getPanel both hand back the panel itself.
 */
package altera.ipbu.fir_compiler.panels.sim;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class MatlabPanel
	extends WPanel
	implements WizardPanelInterface
{
	protected SharedObjectsInterface OBJBASE	= null;
	protected NetlistPrivateInterface m_wizardPrivates = null;
	private	BorderLayout borderLayout1 = new BorderLayout();
	private	TitledBorder titledBorder1;
	private	JCheckBox		jGenerateBox = new WCheckBox();
	private	JLabel			jMessage = new WLabel();
	private	GridBagLayout	gridBagLayout1 = new GridBagLayout();

	public MatlabPanel()
	{
	}

	/**
	 * Errors thrown by jbInit are printed and swallowed here, so a caller never sees a layout
	 * failure and the panel may be left partly built.
	 */
	public void initialize() throws Exception
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	public void	onWizardPageKeyEvent( int keyTyped )
	{
	}

	public void uninitialize() throws Exception
	{
	}

	/**
	 * Returns this panel for the three interface names it serves and null for any other name;
	 * target must not be null, since equals is called on it.
	 */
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
	void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"MATLAB M-File");
		titledBorder1.setTitleFont(DATABASE.CONTROL_FONT);
		jGenerateBox.setText("Generate MathWorks MATLAB M-File");
		this.setBorder(titledBorder1);
		this.setMinimumSize(new Dimension(439, 320));
		this.setPreferredSize(new Dimension(439, 320));
		this.setLayout(gridBagLayout1);
		jMessage.setText("<HTML>Selecting the above option will create a MATLAB M-file for generated FIR Compiler design. Using MATLAB M-file you can analyze a generated FIR Compiler design under the MATLAB environment.<BR>M-file contains script of functions that extend the MATLAB environment to solve particular classes of problems.<BR><BR>M-file will be created in your working directory, look for file with '.m' extension.</HTML>");

		// The checkbox sits alone in row 0, anchored to the top and kept at its own size rather
		// than stretched.
		this.add(jGenerateBox,		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTH
			,GridBagConstraints.NONE
			,new Insets(7, 10, 30, 93)
			,61, -4));

		// The message label fills row 1 in both directions; its horizontal padding of -241 takes
		// that many pixels off the width the long HTML text would otherwise ask for.
		this.add(jMessage,		new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST
			,GridBagConstraints.BOTH
			,new Insets(18, 5, 35, 12)
			,-241, 10));
	}

	public WPanel getPanel()
	{
		return this;
	}

	public void setSharedObjects( SharedObjectsInterface	obj )
	{
		OBJBASE = obj;
	}


	public void setWizardPrivates( NetlistPrivateInterface	wizardPrivates )
	{
		m_wizardPrivates = wizardPrivates;
	}

	protected NetlistPrivateInterface	PLUGIN_PRIVATES()
	{
		return m_wizardPrivates;
	}

	public void	onUpdate()
	{
		// An absent "matlab_enable" private reads as false, so generation starts switched off for
		// a design that never stored it.
		jGenerateBox.setSelected( PLUGIN_PRIVATES().getBooleanValue("matlab_enable",false) );
	}

	/**
	 * Stores the checkbox state as "matlab_enable"; the privates object must also implement
	 * NetlistWriteablePrivateInterface or the cast throws ClassCastException. It always returns
	 * true, so this tab never holds the wizard back.
	 */
	public boolean	onFinish()
	{
		((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate( new NetlistBooleanPrivate("matlab_enable"
			,jGenerateBox.isSelected()) );		
		return true;
	}

	public void onCancel()
	{
	}

}
