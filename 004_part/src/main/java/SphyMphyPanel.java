/*
 * Chooses between SPHY and MPHY operation and keeps the port list in step with that choice,
 * storing it as the private setting "Sphy_Mphy" (1 for SPHY, 0 for MPHY). SPHY removes all seven
 * address-related bus ports. MPHY adds one 5-bit input bus and one or two 5-bit output buses,
 * picked by the stored "Transmit_Receive" and "Atlantic" settings. actionPerformed applies this on
 * a click and onInitialize applies the same rules to the stored value, so those two settings must
 * already hold their final values for the ports to match them.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

 class SphyMphyPanel extends WXPanel
 {

  private static final String SPHY_RADIO_ACTION_STRING = "SPHY";
  private static final String SPHY_RADIO_STRING = "SPHY";
  private static final char SPHY_RADIO_HOTKEY = 's';

  private static final String MPHY_RADIO_ACTION_STRING = "MPHY";
  private static final String MPHY_RADIO_STRING = "MPHY";
  private static final char MPHY_RADIO_HOTKEY = 'm';

  private static final String TITLE_STRING = "Sphy or Mphy operation?";

  JRadioButton m_sphyButton;
  JRadioButton m_mphyButton;
  int sphyMphy;

  public SphyMphyPanel() {
    super();

    addRigidArea(40);

    {
      WLabel label = new WLabel(TITLE_STRING);

      add(label);
    }

    addRigidArea(70);

    {
      JRadioButton button = new WRadioButton(SPHY_RADIO_STRING);

      m_sphyButton = button;

      // set mnemonic

      button.setMnemonic(SPHY_RADIO_HOTKEY);

      // set action command

      button.setActionCommand(SPHY_RADIO_ACTION_STRING);

      // add button

      add(button);
    }

    addRigidArea(23);

    {
      JRadioButton button = new WRadioButton(MPHY_RADIO_STRING);

      m_mphyButton = button;

      // set action command

      button.setActionCommand(MPHY_RADIO_ACTION_STRING);

      // set mnemonic

      button.setMnemonic(MPHY_RADIO_HOTKEY);

      // add button

      add(button);
    }

    {
      ButtonGroup group = new ButtonGroup();

      group.add(m_sphyButton);
      group.add(m_mphyButton);
    }

    addRigidArea(37);

    m_sphyButton.addActionListener(this);
    m_mphyButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent evt) {
    if(evt.getActionCommand().equals(SPHY_RADIO_ACTION_STRING)) {

      setNumericPrivate("Sphy_Mphy",1);
      sphyMphy=1;
      // Each port name is removed whether or not that port currently exists, so switching to SPHY
      // clears every name the MPHY branch below can add.
      removePort("atm_tx_port");
      removePort("atm_rx_port");
      removePort("rx_addr");
      removePort("tx_addr");
      removePort("atm_tx_adr");
      removePort("atm_rx_adr");
      removePort("atm_rx_req_adr");
    }

    else if(evt.getActionCommand().equals(MPHY_RADIO_ACTION_STRING)) {

      setNumericPrivate("Sphy_Mphy",0);
      sphyMphy=0;

      // An absent "Transmit_Receive" counts as 1 and an absent "Atlantic" as 0, so transmit mode
      // with the UTOPIA ports is the default combination.
      if(getNumericPrivate("Transmit_Receive",1)==1) { //it is transmit mode
        // Example: in transmit mode with Atlantic at 1, atm_tx_adr becomes the input and tx_addr
        // the output; in receive mode with Atlantic at 1, atm_rx_req_adr is the input, with two
        // outputs, atm_rx_adr and rx_addr.
        if(getNumericPrivate("Atlantic", 0)==1) {
          setInputBusPort("atm_tx_adr",5);
          setOutputBusPort("tx_addr",5);
        }
        else {
          setInputBusPort("atm_tx_port",5);
          setOutputBusPort("tx_addr",5);
        }
      }

      else { //it is receive mode
        if(getNumericPrivate("Atlantic", 0)==1) {
          setInputBusPort("atm_rx_req_adr",5);
          setOutputBusPort("atm_rx_adr",5);
          setOutputBusPort("rx_addr",5);
        }
        else {
          setInputBusPort("atm_rx_port",5);
          setOutputBusPort("rx_addr",5);
        }
      }
    }

    updatePageDisplay();
  }

  public boolean onInitialize() {

    // Initialize the display to the current settings

    if(getNumericPrivate("Sphy_Mphy",1)==1) {
      m_sphyButton.setSelected(true);
      sphyMphy=1;
      removePort("atm_tx_port");
      removePort("atm_rx_port");
      removePort("rx_addr");
      removePort("tx_addr");
      removePort("atm_tx_adr");
      removePort("atm_rx_adr");
      removePort("atm_rx_req_adr");
    }

    else if(getNumericPrivate("Sphy_Mphy",1)==0) {
      m_mphyButton.setSelected(true);
      sphyMphy=0;

      // These are the same four port combinations as in actionPerformed, so reopening the panel
      // rebuilds the ports that a click would have made.
      if(getNumericPrivate("Transmit_Receive", 1)==1) { //it is transmit mode
        if(getNumericPrivate("Atlantic",0)==1) {
          setInputBusPort("atm_tx_adr",5);
          setOutputBusPort("tx_addr",5);
        }
        else {
          setInputBusPort("atm_tx_port",5);
          setOutputBusPort("tx_addr",5);
        }
      }

      else { //it is receive mode
        if(getNumericPrivate("Atlantic",0)==1) {
          setInputBusPort("atm_rx_req_adr",5);
          setOutputBusPort("atm_rx_adr",5);
          setOutputBusPort("rx_addr",5);
        }
        else {
          setInputBusPort("atm_rx_port",5);
          setOutputBusPort("rx_addr",5);
        }
      }
    }

    updatePageDisplay();
    return true;
  }

 }
