/*
 * Lets the user pick an 8-bit or 16-bit local bus width, stores it as "User_Bus_Width", and
 * rebuilds the matching local data port at that width. Two settings from other panels decide which
 * port is rebuilt: "Atlantic" picks the phy_*_data or phy_*_dat name, and "Transmit_Receive" picks
 * the output tx port or the input rx port. onInitialize only restores the radio selection.
 * TransRecPanel builds these same ports from this setting.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class UserBusWidthPanel extends WXPanel
{
   private static final String W8_RADIO_ACTION_STRING = "8BIT";
   private static final String W8_RADIO_STRING = "8 bit";
   private static final String W16_RADIO_ACTION_STRING = "16BIT";
   private static final String W16_RADIO_STRING = "16 bit";
   private static final String TITLE_STRING = "Local bus width:";
   JRadioButton m_w8Button;
   JRadioButton m_w16Button;

   public UserBusWidthPanel()
   {
      addRigidArea(40);
      add(new WLabel(TITLE_STRING));
      addRigidArea(111);
      m_w8Button = new WRadioButton(W8_RADIO_STRING);
      m_w8Button.setActionCommand(W8_RADIO_ACTION_STRING); 
      add(m_w8Button);
      addRigidArea(31);
      
      m_w16Button = new WRadioButton(W16_RADIO_STRING);
      m_w16Button.setActionCommand(W16_RADIO_ACTION_STRING);
      add(m_w16Button);

      ButtonGroup group = new ButtonGroup();
      group.add(m_w8Button);
      group.add(m_w16Button);

      m_w8Button.addActionListener(this);
      m_w16Button.addActionListener(this);
   }

   public void actionPerformed (ActionEvent event)
   {
      // The two settings give four cases. Atlantic 0 with transmit gives the output "phy_tx_data",
      // and Atlantic 0 with receive gives the input "phy_rx_data". A nonzero Atlantic gives
      // "phy_tx_dat" or "phy_rx_dat" instead.
      if(getNumericPrivate("Atlantic",0)==0)
      {
        if (event.getActionCommand().equals(W8_RADIO_ACTION_STRING))
        {
           setNumericPrivate("User_Bus_Width",8);
           // A "Transmit_Receive" value of 1 means transmitter; any other value is treated as
           // receiver.
           if(getNumericPrivate("Transmit_Receive",1)==1)
           {
             // Removing the port and then setting it again rebuilds it at the chosen width. The
             // same remove-then-set pair appears in every case below.
             removePort("phy_tx_data");
             setOutputBusPort("phy_tx_data",8);
           }
           else
           {
             removePort("phy_rx_data");
             setInputBusPort("phy_rx_data",8);
           }
        }
        else if (event.getActionCommand().equals(W16_RADIO_ACTION_STRING))
        {
           setNumericPrivate("User_Bus_Width",16);
           if(getNumericPrivate("Transmit_Receive",1)==1)
           {
             removePort("phy_tx_data");
             setOutputBusPort("phy_tx_data",16);
           }
           else
           {
             removePort("phy_rx_data");
             setInputBusPort("phy_rx_data",16);
           }
        }
      }
      else
      {
        if (event.getActionCommand().equals(W8_RADIO_ACTION_STRING))
        {
           setNumericPrivate("User_Bus_Width",8);
           if(getNumericPrivate("Transmit_Receive",1)==1)
           {
             removePort("phy_tx_dat");
             setOutputBusPort("phy_tx_dat",8);
           }
           else
           {
             removePort("phy_rx_dat");
             setInputBusPort("phy_rx_dat",8);
           }
        }
        else if (event.getActionCommand().equals(W16_RADIO_ACTION_STRING))
        {
           setNumericPrivate("User_Bus_Width",16);
           if(getNumericPrivate("Transmit_Receive",1)==1)
           {
             removePort("phy_tx_dat");
             setOutputBusPort("phy_tx_dat",16);
           }
           else
           {
             removePort("phy_rx_dat");
             setInputBusPort("phy_rx_dat",16);
           }
        }
      }
      // An event whose command matches neither button still refreshes the page but changes no
      // setting or port.
      updatePageDisplay();
   }

   public boolean onInitialize()
   {
      // Any stored width other than 8, for example 16 or 12, selects the 16-bit button.
      if (getNumericPrivate ("User_Bus_Width",8) ==  8)
         m_w8Button.setSelected(true);
      else
         m_w16Button.setSelected(true);
      updatePageDisplay();
      return(true);
   }

}
