package BelteMex;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * Top of the BAR page: a 64-bit BAR toggle plus a combo for the number of 32-bit BARs.
 */
class BitPanel extends WYPanel implements Serializable
{
    // strings to represent actions
    private static final String BIT_RADIO_ACTION_STRING = "64BIT";
    private static final String BIT_RADIO_STRING = "64-Bit BAR";
    private static final char BIT_RADIO_HOTKEY = '6';
    private static final String BIT_COMBO_ACTION_STRING = "32BIT";
    private static final String BIT_LABEL_STRING = "Number of 32-Bit BARs";
    private static final String BAR_LABEL_STRING = "Base Address Registers(BARS)";
    
    // objects
    WLabel m_barLabel;
    WRadioButton m_bitButton;
    WLabel m_bitLabel;
    WComboBox m_bitCombo;
    WXPanel m_bitPanel;
    
    public BitPanel()
    {
        // layout specs
        final int X_INTRA_COMP_PADDING = 5;
        final int Y_INTRA_PANEL_PADDING = 10;
        
        // create panel for containing 'Base Address Registers' message
        WYPanel m_labelPanel = new WYPanel();
        m_labelPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        m_barLabel = new WLabel(BAR_LABEL_STRING);
        m_labelPanel.add(m_barLabel);
        add(m_labelPanel);

        // positions bit radio button and number of bar boxes
        m_bitPanel = new WXPanel();

        m_bitPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);

        m_bitButton = new WRadioButton(BIT_RADIO_STRING);
        m_bitButton.setActionCommand(BIT_RADIO_ACTION_STRING);
        // Because the button is forced unselected here, the else branch below always runs during
        // construction.
        m_bitButton.setSelected(false);     // default is false
        
        // add button and label to panel recursively
        m_bitPanel.add(m_bitButton);
        m_bitPanel.addRigidArea(X_INTRA_COMP_PADDING);

        // create label with the text "Number of 32-bit BARs"
        m_bitLabel = new WLabel(BIT_LABEL_STRING);

        // add label to panel recursively
        m_bitPanel.add(m_bitLabel);
        m_bitPanel.addRigidArea(X_INTRA_COMP_PADDING);

        // create a combo box and assign the private data member of the class to it
        // first decide if the radio button is enabled or not, set the range of the combo
        // box accordingly
        if (m_bitButton.isSelected())
        {
            // The two ranges differ only in the first argument; the toggle handler below keeps
            // them in step by inserting or removing the leading 0.
            m_bitCombo = WComboBox.createWComboBox(0, 1, 6);
            m_bitCombo.setSelectedIndex(1);
        }
        else
        {
            m_bitCombo = WComboBox.createWComboBox(1, 1, 6);
            m_bitCombo.setSelectedIndex(0);
        }

        // set action and edit properties of the combo box
        m_bitCombo.setActionCommand(BIT_COMBO_ACTION_STRING);
        m_bitCombo.setEditable(false);

        // add combo box to panel recursively
        m_bitPanel.add(m_bitCombo);

        // add bit_panel
        addRigidArea(Y_INTRA_PANEL_PADDING);
        add(m_bitPanel);

        // add listeners to BitButton and BitCombo
        m_bitButton.addActionListener(this);
        m_bitCombo.addActionListener(this);
    }
    
    // event handlers for action events
    public void actionPerformed(ActionEvent e)
    {
        // get the action that this object fired
        String actionCommand = e.getActionCommand();

        // Selecting the 64-bit BAR adds 0 as the first choice; clearing it removes whatever sits
        // at index 0. This assumes the toggle alternates, so each removal follows a matching
        // insert.
        if (actionCommand.equals(BIT_RADIO_ACTION_STRING))
        {
            if(m_bitButton.isSelected())
            {
                // add item 0 to the combo box at beginning position
                // since the item needs to be added an Object and not an integer
                Integer intObj;
                intObj = new Integer(0);
                m_bitCombo.insertItemAt(intObj, 0);
            }
            else
            {
                // radio button is unselected therefore remove item from
                // beginning of combo box
                m_bitCombo.removeItemAt(0);
            }
        }
        // handle action event from combo box but there is nothing to do
        else if (actionCommand.equals(BIT_COMBO_ACTION_STRING)) 
        {
        }

        // refresh the page display
        updatePageDisplay();
    }

    /**
     * True when the 64-bit BAR option is selected.
     */
    public boolean getBitButtonValue()
    {
        // status of the bit button
        return m_bitButton.isSelected();
    }

    /**
     * Refreshes the page each time the panel is initialized; always reports success.
     */
    public boolean onInitialize() 
	{
		updatePageDisplay();
		
		return true;
	}
}
