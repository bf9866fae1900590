/*
 * Panel with a Yes/No radio pair that applies the answer at once. With Check_Generate equal to 1,
 * it adds or removes the tx_prty input port and sets Parity_Check to 1 or 0. With any other value,
 * it does the same for the rx_prty output port and Parity_Gen. The label starts with the generate
 * question, and Check_Generate is package-visible and starts at 0.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class ParityCheckGenPanel extends WXPanel {
  private static final String YES_RADIO_ACTION_STRING = "YES";
  private static final String YES_RADIO_STRING = "Yes";
  private static final char   YES_RADIO_HOTKEY = 'y';

  private static final String NO_RADIO_ACTION_STRING = "NO";
  private static final String NO_RADIO_STRING = "No";
  private static final char   NO_RADIO_HOTKEY = 'n';

  public static final String  CHECK_TITLE_STRING = "Check Utopia bus parity?     ";
  public static final String  GENERATE_TITLE_STRING = "Generate Utopia bus parity?";
  WLabel hintLabel;
  JRadioButton m_yesButton;
  JRadioButton m_noButton;



//used as a flag for whether check or generate; check is 1.
  int Check_Generate;

  public ParityCheckGenPanel()  {
    addRigidArea(40);

    hintLabel = new WLabel(GENERATE_TITLE_STRING);
    add(hintLabel);

    addRigidArea(56);

    // Create the radio buttons.
    m_yesButton = new WRadioButton(YES_RADIO_STRING);
    m_yesButton.setMnemonic(YES_RADIO_HOTKEY);
    m_yesButton.setActionCommand(YES_RADIO_ACTION_STRING);
    add(m_yesButton);

    addRigidArea(31);

    m_noButton = new WRadioButton(NO_RADIO_STRING);
    m_noButton.setActionCommand(NO_RADIO_ACTION_STRING);
    m_noButton.setMnemonic(NO_RADIO_HOTKEY);
    add(m_noButton);

    // Group the radio buttons.
    ButtonGroup group = new ButtonGroup();
    // Grouping makes the two buttons mutually exclusive, so only one answer is applied at a time.
    group.add(m_yesButton);
    group.add(m_noButton);

    // Register a listener for the radio buttons.
    m_yesButton.addActionListener(this);
    m_noButton.addActionListener(this);
  }


  public void actionPerformed(ActionEvent e) {

    if (e.getActionCommand().equals(YES_RADIO_ACTION_STRING)) {
      // Yes adds the parity port and stores 1; No removes it and stores 0, keeping the port and
      // the numeric setting in step.
      if (Check_Generate==1){
              setInputWirePort("tx_prty");
              setNumericPrivate("Parity_Check",1);
              }
      else{
              setOutputWirePort("rx_prty");
              setNumericPrivate("Parity_Gen",1);
              }
    }
    else if (e.getActionCommand().equals(NO_RADIO_ACTION_STRING)){
       if (Check_Generate==1){
               removePort("tx_prty");
               setNumericPrivate("Parity_Check",0);
             }
      else {
            removePort("rx_prty");
            setNumericPrivate("Parity_Gen",0);
          }
        }
    // Runs after every action, including commands that match neither string, so the page reflects
    // the port change.
    updatePageDisplay();
  }
}
