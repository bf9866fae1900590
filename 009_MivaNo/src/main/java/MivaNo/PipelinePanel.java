/*
 * Offers a choice between an unpipelined, area-optimized build and a pipelined, speed-optimized
 * one. A click on either button stores PIPELINE as 0 or 1, both as a constant and as a private
 * value, and refreshes the page display. onInitialize selects the button matching the saved value,
 * treating a missing value as pipelined.
 */
package MivaNo;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WRadioButton;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

//  class: PipelinePanel

class PipelinePanel extends WYPanel
{
	// ---------------------------------------------------------------------
	// String constants for the radio buttons
	// ---------------------------------------------------------------------

	private static final String PIPELINED_RADIO_ACTION_STRING = "PIPELINED";
	private static final String PIPELINED_RADIO_STRING = "Speed Optimized (pipeline)";
	private static final String UNPIPELINED_RADIO_ACTION_STRING = "UNPIPELINED";
	private static final String UNPIPELINED_RADIO_STRING = "Area Optimized (no pipeline)";

	// ---------------------------------------------------------------------
	// Title string for the panel
	// ---------------------------------------------------------------------

	private static final String TITLE_STRING = "(3) Pipelining Options";

	private static final int[] MIN_DENOM_COMBO_STRINGS = {1};

	// ---------------------------------------------------------------------
	// members
	// ---------------------------------------------------------------------

	JRadioButton m_unPIPELINED;
	/**
	 * Despite its name, this is the pipelined button.
	 */
	JRadioButton m_minDenomButton;

	// ---------------------------------------------------------------------
	// constructor
	// ---------------------------------------------------------------------

	public PipelinePanel()
	{

		final int X_INTRA_COMP_PADDING = 5;

		//-----------------------------------------
		// Add main area border
		//-----------------------------------------
		addTitledBorder(TITLE_STRING);

	// Area optimized (no pipeline)
		WXPanel noPipelinePanel = new WXPanel();
		noPipelinePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		m_unPIPELINED = new WRadioButton(UNPIPELINED_RADIO_STRING);
		m_unPIPELINED.setActionCommand(UNPIPELINED_RADIO_ACTION_STRING);
		// Unpipelined starts selected, but onInitialize replaces this with the saved choice or,
		// when none is saved, with the pipelined button.
		m_unPIPELINED.setSelected(true);
		CSHManager.registerHelpID(m_unPIPELINED,
			PIPELINED_RADIO_ACTION_STRING);
		noPipelinePanel.add(m_unPIPELINED);
		noPipelinePanel.addGlueArea();
		add(noPipelinePanel);

	//  Speed optimized (pipeline)
		WXPanel PipelinePanel1 = new WXPanel();
		PipelinePanel1.setAlignmentX(Component.LEFT_ALIGNMENT);

		m_minDenomButton = new WRadioButton(PIPELINED_RADIO_STRING);
		m_minDenomButton.setActionCommand(PIPELINED_RADIO_ACTION_STRING);
		CSHManager.registerHelpID(m_minDenomButton,
			PIPELINED_RADIO_ACTION_STRING);
		PipelinePanel1.add(m_minDenomButton);
		PipelinePanel1.addRigidArea(X_INTRA_COMP_PADDING);

		// Glue takes up the remaining horizontal space
		PipelinePanel1.addGlueArea();

		add(PipelinePanel1);

	// Group the radio buttons so they are mutually exclusive
		ButtonGroup posRadioGroup = new ButtonGroup();
		// The group keeps only one of the two options selected.
		posRadioGroup.add(m_unPIPELINED);
		posRadioGroup.add(m_minDenomButton);

	// Listen for pipelining changes
		m_unPIPELINED.addActionListener(this);
		m_minDenomButton.addActionListener(this);
	}

	//--------------------------------------------------------------
	// actionPerformed
	//--------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();

		// Button clicks reach here, but setSelected calls do not fire ActionEvents, so selecting a
		// button in onInitialize writes no PIPELINE value.
		if (actionCommand.equals(UNPIPELINED_RADIO_ACTION_STRING))
		{
			setNumericConstant("PIPELINE",0);
			setNumericPrivate("PIPELINE",0);
			m_unPIPELINED.setSelected(true);

			// The refresh runs after both stores, so the page shows the new value.
			updatePageDisplay();
		}
		else if (actionCommand.equals(PIPELINED_RADIO_ACTION_STRING))
		{
			setNumericConstant("PIPELINE",1);
			setNumericPrivate("PIPELINE",1);

			m_minDenomButton.setSelected(true);
			updatePageDisplay();
		}
	}

	public boolean onInitialize()
	{
		// Any saved value other than 0 counts as pipelined, and the default of 1 makes that the
		// choice when nothing is saved.
		if (getNumericPrivate("PIPELINE",1) == 0)
			m_unPIPELINED.setSelected(true);
		else
			m_minDenomButton.setSelected(true);

		updatePageDisplay();

		return true;
	}

}
