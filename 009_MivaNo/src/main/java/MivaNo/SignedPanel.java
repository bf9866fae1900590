/*
 * Shows two mutually exclusive radio buttons that choose whether input data is signed or unsigned,
 * and stores the choice under INPUT_REPRESENTATION as both a private and a constant setting
 * through inherited panel methods. actionPerformed writes the setting when it receives a button's
 * action command, updateInputRepresentation writes it from whichever button is currently selected,
 * and onInitialize restores the buttons from the stored private value. Signed is the default at
 * construction and when nothing is stored.
 */
package MivaNo;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WRadioButton;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class SignedPanel extends WYPanel
{

	
	/**
	 * The action commands are what actionPerformed compares against; the display strings serve
	 * only as button labels.
	 */
	private static final String SIGNED_RADIO_ACTION_STRING   = "SIGNED";
	private static final String SIGNED_RADIO_STRING          = "Signed";
	private static final String UNSIGNED_RADIO_ACTION_STRING = "UNSIGNED";
	private static final String UNSIGNED_RADIO_STRING        = "Unsigned";
	private static final String TITLE_STRING                 = "Will the input data be signed or unsigned?";
	JRadioButton m_signed;
	JRadioButton m_unsigned;
	private static final int[] MIN_DENOM_COMBO_STRINGS 		 = {1};

	/* Panel Constructor */
	public SignedPanel()
	{
		final int X_INTRA_COMP_PADDING = 5;

		this.addTitledBorder(TITLE_STRING);
		
		WXPanel NoSignedPanel = new WXPanel();
		NoSignedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		m_signed = new WRadioButton(SIGNED_RADIO_STRING);
		m_signed.setActionCommand(SIGNED_RADIO_ACTION_STRING);
		// Signed starts selected so the group does not begin with neither button chosen.
		m_signed.setSelected(true);
		CSHManager.registerHelpID(m_signed, "NO_MIN_DENOM");

		NoSignedPanel.add(m_signed);
		NoSignedPanel.addGlueArea();
		this.add(NoSignedPanel);
		
		
		WXPanel unsignedPanel = new WXPanel();
		unsignedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_unsigned = new WRadioButton(UNSIGNED_RADIO_STRING);
		m_unsigned.setActionCommand(UNSIGNED_RADIO_ACTION_STRING);
		CSHManager.registerHelpID(m_unsigned, "WITH_MIN_DENOM");
		
		unsignedPanel.add(m_unsigned);
		unsignedPanel.addRigidArea(X_INTRA_COMP_PADDING);
		unsignedPanel.addGlueArea();
		this.add(unsignedPanel);

		// The group makes selecting one button deselect the other.
		ButtonGroup posRadioGroup = new ButtonGroup();
		posRadioGroup.add(m_signed);
		posRadioGroup.add(m_unsigned);
		
		
		// Register Callbacks
		m_signed.addActionListener(this);
		

	}

	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		// Input Rep pane: event sources
		if (actionCommand.equals(SIGNED_RADIO_ACTION_STRING))
		{
			m_signed.setSelected(true);
			// The constant and the private copy are written together with the same value, so later
			// reads of either agree.
			this.setStringConstant("INPUT_REPRESENTATION", "SIGNED");
			this.setStringPrivate("INPUT_REPRESENTATION", "SIGNED");
			updatePageDisplay();
		} else if (actionCommand.equals(UNSIGNED_RADIO_ACTION_STRING))
		{
			m_unsigned.setSelected(true);
			this.setStringConstant("INPUT_REPRESENTATION", "UNSIGNED");
			this.setStringPrivate("INPUT_REPRESENTATION", "UNSIGNED");
			updatePageDisplay();
		}
		
	}
	
	


	public void updateInputRepresentation()
	{
		String Inp_Rep = this.getStringPrivate("INPUT_REPRESENTATION", "SIGNED");
		// Reads the button state, not the stored value, so it overwrites whatever was stored
		// before.
		if (m_unsigned.isSelected())
		{
			this.setStringConstant("INPUT_REPRESENTATION", "UNSIGNED");
			this.setStringPrivate("INPUT_REPRESENTATION", "UNSIGNED");
			}
		else
		{
			this.setStringConstant("INPUT_REPRESENTATION", "SIGNED");
			this.setStringPrivate("INPUT_REPRESENTATION", "SIGNED");
		}
		
		
	}


	public boolean onInitialize()
	{
		String Inp_Rep = this.getStringPrivate("INPUT_REPRESENTATION", "SIGNED");
		
		// Any stored value other than exactly UNSIGNED, including the default, selects the signed
		// button; setSelected fires no action event, so nothing is written back here.
		if (Inp_Rep.equals("UNSIGNED"))
		{
			m_unsigned.setSelected(true);
		} else m_signed.setSelected(true);
		
		updatePageDisplay();
		
		
		return true;
	}


}
