import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;

import java.awt.event.ActionEvent;

/**
 * A panel that lets the user choose the address width. When the panel is
 * initialized, it displays the previously saved setting, and a new selection
 * rebuilds the address ports with the chosen width.
 */
class TurboDecodePanel2 extends WXPanel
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
	private static final String ADD_WIDTH_COMBO_STRING
	= "Address width?";

	/** Hot-key for the address width combobox (not used)
	 */
	private static final char ADD_WIDTH_COMBO_HOTKEY
	= 'd';

	/** Action command for the address width combobox. 
	 */
	private static final String ADD_WIDTH_COMBO_ACTION_COMMAND
	= "ADD_WIDTH";

	/** The strings that appear in the combobox.
	 */
	private static final String ADD_WIDTH_COMBO_STRINGS[]
	= { "11", "13" };  



	/** The combo box where the user selects the address width
	 */
	WComboBox m_addwidthCombo;
	
	/**
	 * Constructor. Builds the page
	 */
	public TurboDecodePanel2()
	{
		// First, a panel to contain the label for addwidth
		WXPanel labelPanel = new WXPanel();
		WLabel m_addwidthLabel = new WLabel(ADD_WIDTH_COMBO_STRING);
		labelPanel.add(m_addwidthLabel);
			
		labelPanel.addRigidArea(107);
		
	
		// Put together the combobox for addwidth
		m_addwidthCombo = new WComboBox(ADD_WIDTH_COMBO_STRINGS);
		// Keeping the combo non-editable limits the choices to the listed widths, which
		// actionPerformed depends on when it parses them.
		m_addwidthCombo.setEditable(false);
		// Set an action command to take action based on the selection
		m_addwidthCombo.setActionCommand(ADD_WIDTH_COMBO_ACTION_COMMAND);
		m_addwidthCombo.setSelectedIndex(0);
		// Set the combo box to the right of the panel
		m_addwidthCombo.setAlignmentX(RIGHT_ALIGNMENT);

		labelPanel.add(m_addwidthCombo);


		// Add the label/combobox panel to the panel
		add(labelPanel);
	

		// The listener is attached last, so the setSelectedIndex(0) call above does not fire
		// actionPerformed while the page is being built.
		m_addwidthCombo.addActionListener(this);
		
		
	}
	
	/**
	 * Handles a selection in the address width combo box: the address
	 * ports are recreated with the new width and the width is stored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Get the action command
		String actionCommand = e.getActionCommand();
		String addwidthComboVal =
			(String)m_addwidthCombo.getSelectedItem();
		
		// Every item in ADD_WIDTH_COMBO_STRINGS is a decimal number, so the parse cannot fail
		// while the combo stays non-editable; the parse runs before the command check, on every
		// event.
		int new_addwidth = Integer.parseInt( addwidthComboVal );
		

		if (actionCommand.equals( ADD_WIDTH_COMBO_ACTION_COMMAND ))
		{

		// Recreate the address ports with the selected width
       
 		removePort("DIN_ADDR");
 		// All five input address ports are removed first, then re-added, so each one ends up with
 		// the new width instead of keeping the old one.
 		removePort("P1_ADDR");
 		removePort("P2_ADDR");
 		removePort("INTL_ADDR");
 		removePort("DEINTL_ADDR");
 		
    	// The same width goes to every address port, so choosing "13" gives DIN_ADDR, P1_ADDR,
    	// P2_ADDR, INTL_ADDR and DEINTL_ADDR all 13 bits.
    	setInputBusPort("DIN_ADDR", new_addwidth);
		setInputBusPort("P1_ADDR", new_addwidth);
		setInputBusPort("P2_ADDR", new_addwidth);
		setInputBusPort("INTL_ADDR", new_addwidth);
		setInputBusPort("DEINTL_ADDR", new_addwidth); 


 		// SMADDR is an output port and is rebuilt the same way as the inputs: first removed, then
 		// re-added with the new width.
 		removePort("SMADDR");
    	setOutputBusPort("SMADDR", new_addwidth);
		

		// The ports have been updated, now store the setting
		setStringPrivate( "ADDR_WIDTH", addwidthComboVal );
		}

		updatePageDisplay();
		
	}
	
	/**
	 * When our page is initialized, we should make sure that it is showing
	 * the settings that it remembers for the user-wide parameters.
	 */
	protected boolean onInitialize()
	{
		// Retrieve the saved address width; "11" if it isn't set.
		String addWidth =
			getStringPrivate("ADDR_WIDTH", "11");
		// A saved value that is not "11" or "13" is not in the list, so the combo keeps the item
		// it showed before.
		m_addwidthCombo.setSelectedItem(addWidth);

		updatePageDisplay();
		return true;
	}

}
