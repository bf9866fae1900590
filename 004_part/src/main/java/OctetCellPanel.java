/*
 * Shows a titled pair of radio buttons for choosing octet-level or cell-level handshaking, and
 * keeps the choice in the private numeric setting "Octet_Cell", with 1 for octet and 0 for cell.
 * The constructor builds the controls and registers the panel as their action listener.
 * onInitialize selects the button that matches the stored value, and actionPerformed writes each
 * click back to the setting and to the octetCell field before refreshing the page display.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class OctetCellPanel extends WXPanel
{

 private static final String OCTET_RADIO_ACTION_STRING = "OCTET";
 private static final String OCTET_RADIO_STRING = "Octet level";
 private static final char OCTET_RADIO_HOTKEY = 'o';

 private static final String CELL_RADIO_ACTION_STRING = "CELL";
 private static final String CELL_RADIO_STRING = "Cell level";
 private static final char CELL_RADIO_HOTKEY = 'c';

 private static final String TITLE_STRING = "Handshaking level:";

 JRadioButton m_octetButton;
 JRadioButton m_cellButton;
 JRadioButton m_invisButton;
 ButtonGroup posRadioGroup;
 int octetCell;

 public OctetCellPanel()
 {
   super();

   addRigidArea(40);

   {
     WLabel label = new WLabel(this.TITLE_STRING);

     add(label);
   }

   addRigidArea(101);

   {
     JRadioButton button = new WRadioButton(OCTET_RADIO_STRING);
                   m_octetButton = button;

      // set mnemonic

      button.setMnemonic(this.OCTET_RADIO_HOTKEY);

      // set action command

      button.setActionCommand(this.OCTET_RADIO_ACTION_STRING);

      // add button

      add(button);
   }

   {
     JRadioButton button = new WRadioButton(CELL_RADIO_STRING);

                m_cellButton = button;

      // set action command

      button.setActionCommand(this.CELL_RADIO_ACTION_STRING);

      // set mnemonic

      button.setMnemonic(this.CELL_RADIO_HOTKEY);

      // add button

      add(button);
   }

   {
     // This button joins the group but is never added to the panel, so it is not displayed, and it
     // gets no listener or action command.
     JRadioButton invisButton = new WRadioButton("");
     m_invisButton = invisButton;
   }

   {
    ButtonGroup group = new ButtonGroup();
    posRadioGroup = group;

    group.add(m_octetButton);
    group.add(m_cellButton);
    group.add(m_invisButton);
   }

   // Only the two visible buttons report clicks, and actionPerformed tells them apart by the
   // action commands set above.
   m_octetButton.addActionListener(this);
   m_cellButton.addActionListener(this);
 }

 public void actionPerformed(ActionEvent evt)
 {
  if(evt.getActionCommand().equals(OCTET_RADIO_ACTION_STRING))
        {
           setNumericPrivate("Octet_Cell", 1);
           octetCell=1;
        }
  else if(evt.getActionCommand().equals(CELL_RADIO_ACTION_STRING))
        {
           setNumericPrivate("Octet_Cell", 0);
           octetCell=0;
        }
  updatePageDisplay();
 }

 public boolean onInitialize()
 {

// Initialize the display to the current settings

  if(getNumericPrivate("Octet_Cell",1)==1) {
    m_octetButton.setSelected(true);
    octetCell=1;
   }
  else {
    m_cellButton.setSelected(true);
    octetCell=0;
   }

  updatePageDisplay();
  return true;
 }

}
