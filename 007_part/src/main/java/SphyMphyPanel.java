/*
 * Offers a choice between two modes, stored as the numeric "Sphy_Mphy" setting (1 for SPHY and 0
 * for MPHY), and adds or removes an address bus port to match. A click updates the setting and the
 * ports together. The port that is added depends on the "Transmit_Receive" setting, which
 * TransRecPanel writes. onInitialize only restores the button selection and leaves the ports
 * alone.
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

   public SphyMphyPanel()
   {
      addRigidArea(40);
      add(new WLabel(TITLE_STRING));
      addRigidArea(70);
      m_sphyButton = new WRadioButton(SPHY_RADIO_STRING);
      m_sphyButton.setMnemonic(SPHY_RADIO_HOTKEY);
      m_sphyButton.setActionCommand(SPHY_RADIO_ACTION_STRING); 
      add(m_sphyButton);
      addRigidArea(23);
      
      m_mphyButton = new WRadioButton(MPHY_RADIO_STRING);
      m_mphyButton.setActionCommand(MPHY_RADIO_ACTION_STRING);
      m_mphyButton.setMnemonic(MPHY_RADIO_HOTKEY);
      add(m_mphyButton);

      ButtonGroup group = new ButtonGroup();
      group.add(m_sphyButton);
      group.add(m_mphyButton);

      addRigidArea(37);

      m_sphyButton.addActionListener(this);
      m_mphyButton.addActionListener(this);
   }

   public void actionPerformed (ActionEvent event)
   {
      if (event.getActionCommand().equals(SPHY_RADIO_ACTION_STRING))
      {
         setNumericPrivate("Sphy_Mphy",1);
         // Both address ports are removed whichever side is active, so the SPHY result does not
         // depend on "Transmit_Receive".
         removePort("rx_addr");
         removePort("tx_addr");
      }
      else if (event.getActionCommand().equals(MPHY_RADIO_ACTION_STRING))
      {
         setNumericPrivate("Sphy_Mphy",0);
         // A "Transmit_Receive" value of 1 gives tx_addr, and anything else gives rx_addr. A 5-bit
         // bus carries values 0 to 31.
         if(getNumericPrivate("Transmit_Receive",1)==1)
          setInputBusPort("tx_addr",5);
         else
          setInputBusPort("rx_addr",5);
      }
      updatePageDisplay();
   }

   public boolean onInitialize()
   {
      // A stored value other than 1 or 0 selects neither button.
      if (getNumericPrivate ("Sphy_Mphy",1) ==  1)
         m_sphyButton.setSelected(true);
      else if (getNumericPrivate ("Sphy_Mphy",1) ==  0)
         m_mphyButton.setSelected(true);

      updatePageDisplay();
      return(true);
   }

}
