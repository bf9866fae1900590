import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;

import java.awt.event.ActionEvent;

/**
 * A panel that lets the user choose the number of clock cycles for parity
 * memory access. When the panel is initialized, it displays the previously
 * saved setting, and a new selection is stored.
 */
class TurboDecodePanel4 extends WYPanel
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
	private static final String TMEMACCP_COMBO_STRING
	= "Number of clock cycles for parity memory access";

	/** Hot-key for the TMEMACCP combobox (not used)
	 */
	private static final char TMEMACCP_COMBO_HOTKEY
	= 's';

	/** Action command for the TMEMACCP combobox. 
	 */
	private static final String TMEMACCP_COMBO_ACTION_COMMAND
	= "TMEMACCP_hello";

	/** The strings that appear in the combobox.
	 */
	private static final String TMEMACCP_COMBO_STRINGS[]
	= { "2", "3", "4", "5", "6" };  



	/** Combo box field (not created by this page)
	 */
	WComboBox m_TMEMACCPCombo;

	/** The combo box where the user selects the TMEMACCP
	 */
	WComboBox m_TMEMACCPCombo2;

	/**
	 * Hint label field (not created by this page)
	 */
  WLabel hintLabel;
	
	/**
	 * Constructor. Builds the page
	 */
	public TurboDecodePanel4()
	{
		
		// First, a panel to contain the label for TMEMACCP
		WXPanel labelPanel = new WXPanel();
		WLabel m_TMEMACCPLabel = new WLabel(TMEMACCP_COMBO_STRING);
		labelPanel.add(m_TMEMACCPLabel);
		labelPanel.addRigidArea(80);
		



		// Put together the combobox for TMEMACCP
		m_TMEMACCPCombo2 = new WComboBox(TMEMACCP_COMBO_STRINGS);
		m_TMEMACCPCombo2.setEditable(false);
		// Set an action command to take action based on the selection
		m_TMEMACCPCombo2.setActionCommand(TMEMACCP_COMBO_ACTION_COMMAND);
		m_TMEMACCPCombo2.setSelectedIndex(0);
		// Set the combo box to the right of the panel
		m_TMEMACCPCombo2.setAlignmentX(RIGHT_ALIGNMENT);

		labelPanel.add(m_TMEMACCPCombo2);


		// Add the label/combobox panel to the panel
		add(labelPanel);
	

		// The listener is attached after setSelectedIndex(0), so building the page does not store
		// a value.
		m_TMEMACCPCombo2.addActionListener(this);
		
		
	}
	
	/**
	 * Handles a selection in the TMEMACCP combo box by storing the value.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Get the action command
		String actionCommand = e.getActionCommand();

		String TMEMACCPComboVal =
			(String)m_TMEMACCPCombo2.getSelectedItem();
		// Each listed value is a decimal number from 2 to 6, so the parse cannot fail; the parsed
		// number itself is not used afterwards.
		int new_TMEMACCP = Integer.parseInt( TMEMACCPComboVal );

		
		// The value is stored only when the event carries this combo's command; any other event
		// only refreshes the display.
		if (actionCommand.equals( TMEMACCP_COMBO_ACTION_COMMAND ))
		{
			// The value is stored as the string that was shown, for example "5", not as a number.
			setStringPrivate( "TMEMACCP", TMEMACCPComboVal );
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
		String TMEMACCP = getStringPrivate( "TMEMACCP", "4" );
		// The default "4" is the third item in the list; a stored value outside 2 to 6 leaves the
		// combo unchanged.
		m_TMEMACCPCombo2.setSelectedItem(TMEMACCP);
		

		updatePageDisplay();
		return true;
	}

}
