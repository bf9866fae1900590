/*
 * Shows one Yes/No question that stands for either checking parity on the receive side or
 * generating it on the transmit side, as chosen by the Check_Generate field. A click on Yes adds a
 * one-bit port and stores 1 in the matching private setting. A click on No removes that port and
 * stores 0, and either click then refreshes the page display. The label starts with the generate
 * wording and is kept in hintLabel.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class ParityCheckGenPanel extends WXPanel
{
    private static final String YES_RADIO_ACTION_STRING = "YES";
    private static final String YES_RADIO_STRING = "Yes";
    private static final char YES_RADIO_HOTKEY = 'y';

    private static final String NO_RADIO_ACTION_STRING = "NO";
    private static final String NO_RADIO_STRING = "No";
    private static final char NO_RADIO_HOTKEY = 'n';

    public static final String CHECK_TITLE_STRING = "Check Utopia bus parity?     ";
    public static final String GENERATE_TITLE_STRING = "Generate Utopia bus parity?";

    WLabel hintLabel;
    JRadioButton m_yesButton;
    JRadioButton m_noButton;
    int parityCheck;
    int parityGen;
    /**
     * Selects which question the buttons answer: 1 means parity checking, and any other value,
     * including the default 0, means parity generation.
     */
    int Check_Generate;

    public ParityCheckGenPanel()
    {
    	super();

    	addRigidArea(40);

    	{   
    		WLabel label = new WLabel(GENERATE_TITLE_STRING);
    		hintLabel = label;

    		add(label);
    	}

    	addRigidArea(56);

    	{
    		JRadioButton button = new WRadioButton(YES_RADIO_STRING);
    		m_yesButton = button;

    		// set mnemonic

    		button.setMnemonic(YES_RADIO_HOTKEY);

    		// set action command

    		button.setActionCommand(YES_RADIO_ACTION_STRING);

    		// add button

    		add(button);
    	}

    	addRigidArea(31);

    	{
    		JRadioButton button = new WRadioButton(NO_RADIO_STRING);

    		m_noButton = button;

    		// set action command

    		button.setActionCommand(NO_RADIO_ACTION_STRING);

    		// set mnemonic

    		button.setMnemonic(NO_RADIO_HOTKEY);

    		// add button

    		add(button);
    	}

    	{
    		// The group is held only in a local variable, but it still makes the two buttons
    		// mutually exclusive once both are added.
    		ButtonGroup group = new ButtonGroup();

    		group.add(m_yesButton);
    		group.add(m_noButton);
    	}

    	m_yesButton.addActionListener(this);
    	m_noButton.addActionListener(this);


    }

    public void actionPerformed(ActionEvent evt)
    {
        if(evt.getActionCommand().equals(YES_RADIO_ACTION_STRING)) {

        	// Example: with Check_Generate at 1, Yes adds input wire rx_prty and sets Parity_Check
        	// to 1; at 0, Yes adds output wire tx_prty and sets Parity_Gen to 1.
        	if(Check_Generate==1) { //check is yes
        		setInputWirePort("rx_prty");
        		setNumericPrivate("Parity_Check",1);
            	parityCheck=1;
        	}
        	else { //generate is yes
        		setOutputWirePort("tx_prty");
        		setNumericPrivate("Parity_Gen",1);
        		parityGen=1;
        	}
        }

        else if(evt.getActionCommand().equals(NO_RADIO_ACTION_STRING)) {

        	if(Check_Generate==1) { //check is not
        		removePort("rx_prty");
        		setNumericPrivate("Parity_Check",0);
        		parityCheck=0;
        	}
        	else { //generate is not
        		removePort("tx_prty");
            	setNumericPrivate("Parity_Gen",0);
            	parityGen=0;
        	}
        }
        updatePageDisplay();
    }
}
