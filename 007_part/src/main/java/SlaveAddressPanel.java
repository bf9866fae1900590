/*
 * Shows an editable numeric combo box for an address and keeps the chosen value as the numeric
 * "Slave_Address" setting. onInitialize loads the stored value into the combo. Each action event
 * from the combo parses the current item and stores it if it is at most 30; otherwise it puts the
 * stored value back on screen.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WNumericComboBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

class SlaveAddressPanel extends WXPanel
{
   private static final String ADDRESS_COMBO_STRING = "Address of Utopia slave:";
   private static final char ADDRESS_COMBO_HOTKEY = 'a';
   private static final String ADDRESS_COMBO_ACTION_COMMAND = "ADDRESS";
   WNumericComboBox m_addressCombo =new WNumericComboBox();
   /**
    * Holds the stored address read at the start of the latest combo event, so a rejected entry can
    * be replaced by it.
    */
   int oldSlaveAddress;
   int[] items=new int[31];
   Dimension standard=new Dimension(20,24);

   public SlaveAddressPanel()
   {
      WLabel nlabel = new WLabel(ADDRESS_COMBO_STRING);
      addRigidArea(40);
      add(nlabel);
      addRigidArea(71);

      m_addressCombo.setPreferredSize(standard);
      
      for(int i=0;i<=30;i++)
        items[i]=i;
     
      m_addressCombo.addItem(items);

      
      m_addressCombo.setEditable(true);

      m_addressCombo.setActionCommand(ADDRESS_COMBO_ACTION_COMMAND);
      // Index 0 is selected before the listener is registered below, so this initial choice does
      // not reach actionPerformed.
      m_addressCombo.setSelectedIndex(0);
      m_addressCombo.setAlignmentX(CENTER_ALIGNMENT);
      m_addressCombo.setAlignmentY(CENTER_ALIGNMENT);
      add(m_addressCombo);
      addRigidArea(155);

    
      m_addressCombo.addActionListener(this);
   }

   public void actionPerformed (ActionEvent event)
   {
      if (event.getActionCommand().equals(ADDRESS_COMBO_ACTION_COMMAND))
      {
        oldSlaveAddress=getNumericPrivate("Slave_Address");
        // toString covers both a typed String and a list item, and text that is not an integer
        // makes parseInt throw NumberFormatException. For example, if the stored address is 7,
        // typing 42 puts 7 back and keeps the setting at 7, while typing 12 stores 12.
        int newSlaveAddress=Integer.parseInt((m_addressCombo.getSelectedItem()).toString());
        // Addresses above 30 are rejected and the previous value is restored
        if(newSlaveAddress > 30)
        {
           m_addressCombo.setSelectedItem(Integer.toString(oldSlaveAddress));
        }
        else
          setNumericPrivate("Slave_Address", newSlaveAddress);
        updatePageDisplay ();
      }
   }

   public boolean onInitialize (  )
   {
      m_addressCombo.setSelectedItem (getNumericPrivate ("Slave_Address", 0));
      updatePageDisplay ( );
      return (true);
   }
}
