/*
 * Groups the simulation model, testbench and MATLAB options as three tabs on one wizard page and
 * forwards the wizard's lifecycle calls to each child in that same order. The host must call
 * setSharedObjects and setWizardPrivates before initialize, which hands both to each child before
 * that child's own initialize runs. onUpdate, onFinish and onCancel all rely on initialize having
 * created the children.
 */
package altera.ipbu.fir_compiler.panels.sim;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class	SimulationPanel
	extends		WPanel
	implements	WizardPanelInterface
{
	protected SharedObjectsInterface OBJBASE = null;
	protected NetlistPrivateInterface m_wizardPrivates = null;
 	protected SimgenPanel		m_simgenPanel = null;
	protected TestbenchPanel	m_testbenchPanel = null;
	protected MatlabPanel		m_matlabPanel = null;
	JTabbedPane		m_simulationContainer = null;

	public	SimulationPanel()
	{
	}

	public void initialize() throws Exception
	{
		m_simulationContainer = new JTabbedPane();
		m_simulationContainer.setFont(DATABASE.CONTROL_FONT);

		// Each child receives the shared objects and privates before its initialize, because
		// SimgenPanel.initialize reads both straight away.
		m_simgenPanel = new SimgenPanel();
		m_simgenPanel.setSharedObjects( OBJBASE );
		m_simgenPanel.setWizardPrivates( m_wizardPrivates );
		m_simgenPanel.initialize();
		m_simulationContainer.addTab("Simulation Model",m_simgenPanel.getPanel());

		m_testbenchPanel = new TestbenchPanel();
		m_testbenchPanel.setSharedObjects( OBJBASE );
		m_testbenchPanel.setWizardPrivates( m_wizardPrivates );
		m_testbenchPanel.initialize();
		m_simulationContainer.addTab("<HTML>Quartus<small><sup>&reg;</sup></small> II Testbench</HTML>"
			,m_testbenchPanel.getPanel());

		m_matlabPanel = new MatlabPanel();
		m_matlabPanel.setSharedObjects( OBJBASE );
		m_matlabPanel.setWizardPrivates( m_wizardPrivates );
		m_matlabPanel.initialize();
		m_simulationContainer.addTab("MATLAB M-File"
			,m_matlabPanel.getPanel());

		this.add( m_simulationContainer , BorderLayout.CENTER );
	}

	public void	onWizardPageKeyEvent( int keyTyped )
	{
	}

	public void uninitialize() throws Exception
	{
	}

	public Object getNextGenerationObject( String	target )
	{		
		if( target.equals("BaseInterface") )
			return this;
		else if( target.equals("SharedAccessInterface") )
			return this;
		else if( target.equals("WizardPanelInterface") )
			return this;

		return null;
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

	/**
	 * Refreshes every child from the shared privates; the children only exist once initialize has
	 * run.
	 */
	public	void	onUpdate()
	{
		m_simgenPanel.onUpdate();
		m_testbenchPanel.onUpdate();
		m_matlabPanel.onUpdate();
	}

	/**
	 * Children finish in tab order; the first that returns false has its tab brought to the front
	 * and the later ones are skipped, so their values are not written. Of the children shown,
	 * SimgenPanel and MatlabPanel always return true.
	 */
	public	boolean	onFinish()
	{
		if( !m_simgenPanel.onFinish() )
		{
			m_simulationContainer.setSelectedComponent(m_simgenPanel);
			return false;
		}

		if( !m_testbenchPanel.onFinish() )
		{
			m_simulationContainer.setSelectedComponent(m_testbenchPanel);
			return false;
		}

		if( !m_matlabPanel.onFinish() )
		{
			m_simulationContainer.setSelectedComponent(m_matlabPanel);
			return false;
		}

		return true;
	}

	public	void	onCancel()
	{
		m_simgenPanel.onCancel();
		m_testbenchPanel.onCancel();
		m_matlabPanel.onCancel();
	}
}
