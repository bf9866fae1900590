import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;

import java.awt.event.ActionEvent;

/**
 * A panel that lets the user choose the number of clock cycles for alpha
 * memory access. When the panel is initialized, it displays the previously
 * saved setting, and a new selection is stored.
 */
class TurboDecodePanel3 extends WYPanel
{
 
	/**
	 * Padding for the X axis (both between components and edges).
	 */  
	private static final int X_INTRA_COMP_PADDING = 5;
	
	/**
	 * Padding for the Y axis (both between components and edges).
	 */
	private static final int Y_INTRA_COMP_PADDING = 5;
	

	/** The text for instructing about the combobox
	 */
	private static final String TMEMACCA_COMBO_STRING
	= "Number of clock cycles for alpha memory access";

	/** Hot-key for the TMEMACCA combobox (not used)
	 */
	private static final char TMEMACCA_COMBO_HOTKEY
	= 's';

	/** Action command for the TMEMACCA combobox. 
	 */
	private static final String TMEMACCA_COMBO_ACTION_COMMAND
	= "TMEMACCA_hello";

	/** The strings that appear in the combobox.
	 */
	private static final String TMEMACCA_COMBO_STRINGS[]
	= { "2", "3", "4", "5", "6" };  



	/** Combo box field (not created by this page)
	 */
	WComboBox m_TMEMACCACombo;

	/** The combo box where the user selects the TMEMACCA
	 */
	WComboBox m_TMEMACCACombo2;

	/**
	 * Hint label field (not created by this page)
	 */
  WLabel hintLabel;
	
	/**
	 * Constructor. Builds the page
	 */
	public TurboDecodePanel3()
	{
		
		// First, a panel to contain the label for TMEMACCA
		WXPanel labelPanel = new WXPanel();
		WLabel m_TMEMACCALabel = new WLabel(TMEMACCA_COMBO_STRING);
		labelPanel.add(m_TMEMACCALabel);
		labelPanel.addRigidArea(80);
		



		// Put together the combobox for TMEMACCA
		m_TMEMACCACombo2 = new WComboBox(TMEMACCA_COMBO_STRINGS);
		m_TMEMACCACombo2.setEditable(false);
		// Set an action command to take action based on the selection
		m_TMEMACCACombo2.setActionCommand(TMEMACCA_COMBO_ACTION_COMMAND);
		m_TMEMACCACombo2.setSelectedIndex(0);
		// Set the combo box to the right of the panel
		m_TMEMACCACombo2.setAlignmentX(RIGHT_ALIGNMENT);

		labelPanel.add(m_TMEMACCACombo2);


		// Add the label/combobox panel to the panel
		add(labelPanel);
	

		// The listener is attached after setSelectedIndex(0), so building the page does not store
		// a value.
		m_TMEMACCACombo2.addActionListener(this);
		
		
	}
	
	/**
	 * Handles a selection in the TMEMACCA combo box by storing the value.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Get the action command
		String actionCommand = e.getActionCommand();

		String TMEMACCAComboVal =
			(String)m_TMEMACCACombo2.getSelectedItem();
		// Each listed value is a decimal number from 2 to 6, so the parse cannot fail; the parsed
		// number itself is not used afterwards.
		int new_TMEMACCA = Integer.parseInt( TMEMACCAComboVal );

		
		// The value is stored only when the event carries this combo's command; any other event
		// only refreshes the display.
		if (actionCommand.equals( TMEMACCA_COMBO_ACTION_COMMAND ))
		{
			// The value is stored as the string that was shown, for example "5", not as a number.
			setStringPrivate( "TMEMACCA", TMEMACCAComboVal );
		}

		updatePageDisplay();
		
	}
	
	/**
	 * When our page is initialized, we should make sure that it is showing
	 * the settings that it remembers for the user-wide parameters.
	 */
	public boolean onInitialize()
	{

		// Retrieve the saved value; "4" if it isn't set.
		String TMEMACCA = getStringPrivate( "TMEMACCA", "4" );
		// The default "4" is the third item in the list; a stored value outside 2 to 6 leaves the
		// combo unchanged.
		m_TMEMACCACombo2.setSelectedItem(TMEMACCA);
		
		
		updatePageDisplay();
		return true;
	}

}
