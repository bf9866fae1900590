import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A panel that lets the user turn bank swapping on or off. When the panel
 * is initialized, it displays the previously saved setting, and a new
 * choice is stored.
 */
class TurboDecodePanel5 extends WXPanel
{
 	
	/** Action command of the "Yes" radio button
	 */
	private static final String BANKSWAP_RADIO_ACTION_STRING
	= "YES";

	/** The string that will be displayed next to the radio button
	 */
	private static final String BANKSWAP_RADIO_STRING
	= "Yes";

	/** For the java method that checks the radio button, this value
	 *  is the action command it uses to figure out which button was checked
	 */
	private static final String NOBANKSWAP_RADIO_ACTION_STRING
	= "NO";

	/** The string that will be displayed next to the radio button
	 */
	private static final String NOBANKSWAP_RADIO_STRING
	= "No";

	/** The text for stating what the radio button group does
	 */
	private static final String TITLE_STRING
	= "BANKSWAP";

	/** The buttons that allow the user to enable or disable bank swapping
	 */
	JRadioButton m_BANKSWAP;
	JRadioButton m_NOBANKSWAP;

	/**
	 * This field mirrors the stored BANKSWAP setting, 1 or 0, and is updated together with it.
	 */
	int BANKSWAP;
	
	/**
	 * Constructor. Builds the page
	 */
	public TurboDecodePanel5()
	{
		int X_INTRA_COMP_PADDING = 5;
	
		WLabel hintLabel = new WLabel(TITLE_STRING);
		add(hintLabel);
	
		addRigidArea(200);

		m_BANKSWAP = new WRadioButton(BANKSWAP_RADIO_STRING);
		m_BANKSWAP.setActionCommand(BANKSWAP_RADIO_ACTION_STRING);
		add(m_BANKSWAP);
		
			// Put some space between the radio buttons
		
		addRigidArea(30);
		
			
			m_NOBANKSWAP = new WRadioButton(NOBANKSWAP_RADIO_STRING);
			m_NOBANKSWAP.setActionCommand(NOBANKSWAP_RADIO_ACTION_STRING);
			add(m_NOBANKSWAP);
			
		
		// Group the radio buttons so only one can be selected
		ButtonGroup posRadioGroup = new ButtonGroup();
		// Grouping the buttons makes selecting one clear the other, so only one value is ever
		// chosen.
		posRadioGroup.add(m_BANKSWAP);
		posRadioGroup.add(m_NOBANKSWAP);
	
		m_BANKSWAP.addActionListener(this);
		m_NOBANKSWAP.addActionListener(this);		
		
		

	}
	
	/**
	 * Stores the bank swap choice when a radio button is selected.
	 */
	public void actionPerformed(ActionEvent e)
	{

			// The choice is saved as a number: 1 for "YES" and 0 for "NO"; any other command
			// changes nothing.
			if (e.getActionCommand().equals(BANKSWAP_RADIO_ACTION_STRING))
		{
			setNumericPrivate("BANKSWAP",1);
			BANKSWAP=1;
		}
		else
		if (e.getActionCommand().equals(NOBANKSWAP_RADIO_ACTION_STRING))
		{
			setNumericPrivate("BANKSWAP",0);
			BANKSWAP = 0;
		}

		updatePageDisplay();
		
	}
	
	/**
	 * When our page is initialized, we should make sure that it is showing
	 * the settings that it remembers for the user-wide parameters.
	 */
	public boolean onInitialize()
	{
		// Retrieve the saved setting; bank swapping is off if it isn't set.
	
		if (getNumericPrivate("BANKSWAP",0) == 1)
		{
				// Only a stored value of exactly 1 selects "Yes"; 0, a missing value or any other
				// number selects "No".
				m_BANKSWAP.setSelected(true);
				BANKSWAP = 1;
		}
		else
		{
				// A call to setSelected does not fire action events, so restoring the setting does
				// not write it again.
				m_NOBANKSWAP.setSelected(true);
				BANKSWAP = 0;
		}
		
		
		updatePageDisplay();
		return true;
	}

}
