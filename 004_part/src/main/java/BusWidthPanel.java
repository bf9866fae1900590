/*
 * Offers an exclusive choice between an 8-bit and a 16-bit width and applies it to the page's
 * ports. Picking a button stores the width under Bus_Width and in busWidth. It then drops the old
 * data ports for the direction held in Transmit_Receive and re-adds them at the new width,
 * choosing the atm_*_dat or atm_*_data name from Atlantic. onInitialize reads Bus_Width back to
 * preselect a button, so the buttons agree with the stored value when the page opens.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class BusWidthPanel extends WXPanel {
    /*---CLASS VARIABLES---------------------------------------*/
    private static final String  W8_RADIO_ACTION_STRING  = "8BIT";
    private static final String  W8_RADIO_STRING         = "8 bit";
    private static final char    W8_RADIO_HOTKEY         ='8';
    private static final String  W16_RADIO_ACTION_STRING = "16BIT";
    private static final String  W16_RADIO_STRING        = "16 bit";
    private static final char    W16_RADIO_HOTKEY        = '6';
    private static final String  TITLE_STRING            = "Utopia bus width:";
    
    /*---INSTANCE VARIABLES------------------------------------*/
    JRadioButton                 m_w8Button;
    JRadioButton                 m_w16Button;
    /**
     * Mirrors the last width written to Bus_Width; once onInitialize or a button event has run it
     * is always 8 or 16.
     */
    int busWidth;

    /*---CONSTRUCTOR-------------------------------------------*/
    public BusWidthPanel() {
	
	addRigidArea(40);
	add(new WLabel(TITLE_STRING));
	
	addRigidArea(107);
	
	m_w8Button = new WRadioButton(W8_RADIO_STRING);
	m_w8Button.setMnemonic(W8_RADIO_HOTKEY);
	m_w8Button.setActionCommand(W8_RADIO_ACTION_STRING);
	add(m_w8Button);
	
	addRigidArea(31);
	
	m_w16Button = new WRadioButton(W16_RADIO_STRING);
	m_w16Button.setActionCommand(W16_RADIO_ACTION_STRING);
	m_w16Button.setMnemonic(W16_RADIO_HOTKEY);
	add(m_w16Button);
	
	// The group keeps the two buttons mutually exclusive, and both report to this panel's
	// actionPerformed.
	ButtonGroup group = new ButtonGroup();
	group.add(m_w8Button);
	group.add(m_w16Button);
	
	m_w8Button.addActionListener(this);
	m_w16Button.addActionListener(this);
    }
    
    /*---ACTION LISTENER METHODS-------------------------------*/
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals(W8_RADIO_ACTION_STRING)) {
            setNumericPrivate("Bus_Width", 8);
	    busWidth = 8;
	    // Transmit_Receive defaults to 1, so an unset value takes the transmit branch; any value
	    // other than 0 or 1 stores the width but leaves the ports and display untouched.
	    if (getNumericPrivate("Transmit_Receive", 1) == 1) {
		// All three names, including both ATM spellings, are removed before re-adding, so
		// whichever port an earlier choice or Atlantic setting created is cleared and no port
		// keeps the old width.
		removePort("atm_tx_data");
		removePort("atm_tx_dat");
		removePort("tx_data");
		if (getNumericPrivate("Atlantic", 0) == 1)
		    setInputBusPort("atm_tx_dat", 8);
		else
		    setInputBusPort("atm_tx_data", 8);
		setOutputBusPort("tx_data", 8);
		updatePageDisplay();
	    }
	    else if (getNumericPrivate("Transmit_Receive", 1) == 0) {
		removePort("atm_rx_data");
		removePort("atm_rx_dat");
		removePort("rx_data");
		if (getNumericPrivate("Atlantic", 0) == 1)
		    setOutputBusPort("atm_rx_dat", 8);
		else
		    setOutputBusPort("atm_rx_data", 8);
		setInputBusPort("rx_data", 8);
		updatePageDisplay();
	    }
        } 
        else if (event.getActionCommand().equals(W16_RADIO_ACTION_STRING)) {
            setNumericPrivate("Bus_Width", 16);
	    busWidth = 16;
	    if (getNumericPrivate("Transmit_Receive", 1) == 1) {
		removePort("atm_tx_data");
		removePort("atm_tx_dat");
		removePort("tx_data");
		if (getNumericPrivate("Atlantic", 0) == 1)
		    setInputBusPort("atm_tx_dat", 16);
		else
		    setInputBusPort("atm_tx_data", 16);
		setOutputBusPort("tx_data", 16);
		updatePageDisplay();
	    }
	    else if (getNumericPrivate("Transmit_Receive", 1) == 0) {
		removePort("atm_rx_data");
		removePort("atm_rx_dat");
		removePort("rx_data");
		if (getNumericPrivate("Atlantic", 0) == 1)
		    setOutputBusPort("atm_rx_dat", 16);
		else
		    setOutputBusPort("atm_rx_data", 16);
		setInputBusPort("rx_data", 16);
		updatePageDisplay();
	    }
	}
    }
    /*---METHOD FOR PRE-SELECTING BUTTONS-----------------------*/
   public boolean onInitialize(){
       // A missing Bus_Width counts as 8; any stored value other than 8, including unexpected
       // ones, selects the 16-bit button and sets busWidth to 16.
       if (getNumericPrivate("Bus_Width", 8) == 8){
           m_w8Button.setSelected(true);
	   busWidth = 8;
       }
       else{
	  m_w16Button.setSelected(true);
	  busWidth = 16;
       }
       updatePageDisplay();
       return true;
   }
}
