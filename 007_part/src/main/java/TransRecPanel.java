/*
 * Chooses whether the interface is a transmitter or a receiver, stores that choice as
 * "Transmit_Receive" (1 or 0), and builds the full set of ports for the chosen side. The port list
 * also depends on settings written by other panels: "Utopia_Bus_Width", "User_Bus_Width",
 * "Parity_Check" or "Parity_Gen", "Sphy_Mphy" and "Atlantic". actionPerformed first removes every
 * port of the other side plus the shared ones, then adds the chosen side's ports. onInitialize
 * adds the same ports for the stored side without removing anything. The port rules are written
 * out in both methods, so a change to one side's ports must be made in both places.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class TransRecPanel extends WYPanel
{
   private static final String TRANSMIT_RADIO_ACTION_STRING = "TRANSMIT";
   private static final String TRANSMIT_RADIO_STRING = "Transmitter";
   private static final char TRANSMIT_RADIO_HOTKEY = 't';
   private static final String RECEIVE_RADIO_ACTION_STRING = "RECEIVE";
   private static final String RECEIVE_RADIO_STRING = "Receiver";
   private static final char RECEIVE_RADIO_HOTKEY = 'r';
   private static final String TITLE_STRING = "Transmitter or Receiver?";
   JRadioButton m_transmitButton;
   JRadioButton m_receiveButton;

   public TransRecPanel()
   {
      // Each button sits in its own horizontal row with a small fixed gap before it and glue after
      // it, so both line up on the left under the titled border.
      addTitledBorder (TITLE_STRING);

      WXPanel panel = new WXPanel ( );
      panel.setAlignmentX (LEFT_ALIGNMENT);

      m_transmitButton = new WRadioButton(TRANSMIT_RADIO_STRING);
      m_transmitButton.setMnemonic(TRANSMIT_RADIO_HOTKEY);
      m_transmitButton.setActionCommand(TRANSMIT_RADIO_ACTION_STRING);
      // Transmitter is preselected before any setting is read; onInitialize then selects whichever
      // button the stored value calls for.
      m_transmitButton.setSelected(true);
      panel.addRigidArea (5);
      panel.add (m_transmitButton);
      panel.addGlueArea ( );
      add (panel);

      WXPanel firstPanel = new WXPanel ( );
      firstPanel.setAlignmentX (LEFT_ALIGNMENT);

      m_receiveButton = new WRadioButton(RECEIVE_RADIO_STRING);
      m_receiveButton.setActionCommand(RECEIVE_RADIO_ACTION_STRING); 
      m_receiveButton.setMnemonic(RECEIVE_RADIO_HOTKEY);
      firstPanel.addRigidArea (5);
      firstPanel.add (m_receiveButton);
      firstPanel.addGlueArea ( );
      add (firstPanel);

      // The group lets only one of the two buttons be selected at a time.
      ButtonGroup group = new ButtonGroup();
      group.add(m_transmitButton);
      group.add(m_receiveButton);

      m_transmitButton.addActionListener(this);
      m_receiveButton.addActionListener(this);
   }

   public void actionPerformed (ActionEvent event)
   {
      if (event.getActionCommand().equals(TRANSMIT_RADIO_ACTION_STRING))
      {
         setNumericPrivate("Transmit_Receive",1);

            // Every receive-side port is removed, along with "reset" and "tx_addr", before any
            // port is added. "reset" and the address port are then added back only as the current
            // settings require; if the removals came after the additions, they would delete these
            // ports again.
            removePort("rx_data");
            removePort("rx_soc");
            removePort("rx_prty");
            removePort("rx_bus_enb");
            removePort("rx_enb");
            removePort("rx_clav");
            removePort("rx_clav_enb");
            removePort("rx_addr");
            removePort("rx_clk");
            removePort("reset");
            removePort("phy_rx_data");
            removePort("phy_rx_soc");
            removePort("phy_rx_clk");
            removePort("phy_rx_enb");
            removePort("tx_addr");
            removePort("phy_rx_valid");
            removePort("phy_rx_dat");
            removePort("phy_rx_sop");
            removePort("phy_rx_eop");
            removePort("phy_rx_err");
            removePort("phy_rx_ena");
            removePort("phy_rx_dav");
            removePort("phy_rx_clav");

            setInputWirePort("tx_clk");
            setInputWirePort("reset");

            // Only a width of exactly 8 gives an 8-bit bus; any other stored value, such as 16 or
            // 32, gives 16 bits.
            if(getNumericPrivate("Utopia_Bus_Width",8)==8)
              setInputBusPort("tx_data",8);
            else
              setInputBusPort("tx_data",16);

            setInputWirePort("tx_soc");
            setInputWirePort("tx_enb");
            setOutputWirePort("tx_clav");
            setOutputWirePort("tx_clav_enb");

            // The parity input exists only when "Parity_Check" is 1.
            if(getNumericPrivate("Parity_Check",1)==1)
             setInputWirePort("tx_prty");
            // The 5-bit address input is added only in MPHY mode, which SphyMphyPanel stores as 0.
            if(getNumericPrivate("Sphy_Mphy",1)==0)
             setInputBusPort("tx_addr",5);

            setOutputWirePort("tx_prty_pulse");
            setOutputWirePort("tx_cell_pulse");
            setOutputWirePort("tx_cell_err_pulse");
            setOutputWirePort("tx_cell_disc_pulse");
            setInputWirePort("phy_tx_clk");

            // When "Atlantic" is 0, the local side uses the phy_tx_data family of ports. Any other
            // value switches to the phy_tx_dat family in the else branch.
            if(getNumericPrivate("Atlantic",0)==0)
            {
              setOutputWirePort("phy_tx_clav");
              setInputWirePort("phy_tx_enb");
              setOutputWirePort("phy_tx_soc");
              setOutputWirePort("phy_tx_valid");
              setOutputWirePort("phy_tx_fifo_full");

              if(getNumericPrivate("User_Bus_Width",8)==8)
               setOutputBusPort("phy_tx_data",8);
              else
               setOutputBusPort("phy_tx_data",16);
            }
            else
            {
              // Unlike the Utopia-side bus, this width is used as stored: a "User_Bus_Width" of 8
              // gives 8 bits, 16 gives 16, and any other number is passed through unchanged.
              setOutputBusPort("phy_tx_dat",getNumericPrivate("User_Bus_Width",8));
              setOutputWirePort("phy_tx_sop");
              setOutputWirePort("phy_tx_eop");
              setOutputWirePort("phy_tx_err");
              setInputWirePort("phy_tx_ena");
              setOutputWirePort("phy_tx_dav");
              setOutputWirePort("phy_tx_val");
            }
         // The page is refreshed only inside a matched branch, so an event with any other command
         // changes nothing.
         updatePageDisplay();
      }
      else if (event.getActionCommand().equals(RECEIVE_RADIO_ACTION_STRING))
      {
         setNumericPrivate("Transmit_Receive",0);

            // This mirrors the transmit branch: every transmit-side port, "reset" and both address
            // ports are removed first, so they can be rebuilt from the current settings.
            removePort("tx_clk");
            removePort("reset");
            removePort("tx_data");
            removePort("tx_soc");
            removePort("tx_enb");
            removePort("tx_clav");
            removePort("tx_clav_enb");
            removePort("tx_prty");
            removePort("tx_addr");
            removePort("tx_prty_pulse");
            removePort("tx_cell_pulse");
            removePort("tx_cell_err_pulse");
            removePort("tx_cell_disc_pulse");
            removePort("phy_tx_enb");
            removePort("phy_tx_clk");
            removePort("phy_tx_soc");
            removePort("phy_tx_valid");
            removePort("phy_tx_fifo_full");
            removePort("phy_tx_data");
            removePort("rx_addr");
            removePort("phy_tx_dat");
            removePort("phy_tx_sop");
            removePort("phy_tx_eop");
            removePort("phy_tx_err");
            removePort("phy_tx_ena");
            removePort("phy_tx_dav");
            removePort("phy_tx_err");
            removePort("phy_tx_clav");
            removePort("phy_tx_val");

            setInputWirePort("rx_clk");

            setInputWirePort("reset");

            if(getNumericPrivate("Utopia_Bus_Width",8)==8)
             setOutputBusPort("rx_data",8);
            else
             setOutputBusPort("rx_data",16);

            setOutputWirePort("rx_soc");

            // Receive parity depends on "Parity_Gen" rather than "Parity_Check", so the two sides
            // read different settings.
            if(getNumericPrivate("Parity_Gen",1)==1)
             setOutputWirePort("rx_prty");

            setOutputWirePort("rx_bus_enb");
            setInputWirePort("rx_enb");
            setOutputWirePort("rx_clav");
            setOutputWirePort("rx_clav_enb");
            if(getNumericPrivate("Sphy_Mphy",1)==0)
             setInputBusPort("rx_addr",5);
            // On this side "phy_rx_clk" is added inside both branches, whereas the transmit side
            // adds "phy_tx_clk" once before its branch.
            if(getNumericPrivate("Atlantic",0)==0)
            {
              if(getNumericPrivate("User_Bus_Width",8)==8)
               setInputBusPort("phy_rx_data",8);
              else
               setInputBusPort("phy_rx_data",16);
              setInputWirePort("phy_rx_soc");
              setInputWirePort("phy_rx_clk");
              setOutputWirePort("phy_rx_enb");
              setOutputWirePort("phy_rx_clav");
              setInputWirePort("phy_rx_valid");
            }
            else
            {
              setInputWirePort("phy_rx_clk");
              setInputBusPort("phy_rx_dat",getNumericPrivate("User_Bus_Width",8));
              setInputWirePort("phy_rx_sop");
              setInputWirePort("phy_rx_eop");
              setInputWirePort("phy_rx_err");
              setInputWirePort("phy_rx_ena");
              setOutputWirePort("phy_rx_dav");
            }
         updatePageDisplay();
      }
   }

   /**
    * setSelected does not fire an ActionEvent, so actionPerformed does not run during
    * initialization, and this method adds the ports itself. Unlike actionPerformed, it removes
    * nothing first.
    */
   public boolean onInitialize()
   {
      // Any stored value other than 1 takes the receiver branch.
      if (getNumericPrivate ("Transmit_Receive",1) ==  1)
      {
         m_transmitButton.setSelected(true);
         setInputWirePort("tx_clk");
         setInputWirePort("reset");
         // The port rules below repeat those of the transmit branch of actionPerformed, including
         // the 8-or-16 mapping of "Utopia_Bus_Width".
         if(getNumericPrivate("Utopia_Bus_Width",8)==8)
           setInputBusPort("tx_data",8);
         else
           setInputBusPort("tx_data",16);
         setInputWirePort("tx_soc");
         setInputWirePort("tx_enb");
         setOutputWirePort("tx_clav");
         setOutputWirePort("tx_clav_enb");

         if(getNumericPrivate("Parity_Check",1)==1)
           setInputWirePort("tx_prty");
         if(getNumericPrivate("Sphy_Mphy",1)==0)
           setInputBusPort("tx_addr",5);
         setOutputWirePort("tx_prty_pulse");
         setOutputWirePort("tx_cell_pulse");
         setOutputWirePort("tx_cell_err_pulse");
         setOutputWirePort("tx_cell_disc_pulse");
         setInputWirePort("phy_tx_clk");
         if(getNumericPrivate("Atlantic",0)==0)
         {
           setInputWirePort("phy_tx_enb");
           setOutputWirePort("phy_tx_soc");
           setOutputWirePort("phy_tx_valid");
           setOutputWirePort("phy_tx_fifo_full");
           setOutputWirePort("phy_tx_clav");
           if(getNumericPrivate("User_Bus_Width",8)==8)
              setOutputBusPort("phy_tx_data",8);
           else
              setOutputBusPort("phy_tx_data",16);
         }
         else
         {
           // As in actionPerformed, the Atlantic data bus takes the stored "User_Bus_Width"
           // unchanged.
           setOutputBusPort("phy_tx_dat",getNumericPrivate("User_Bus_Width",8));
           setOutputWirePort("phy_tx_sop");
           setOutputWirePort("phy_tx_eop");
           setOutputWirePort("phy_tx_err");
           setOutputWirePort("phy_tx_dav");
           setInputWirePort("phy_tx_ena");
           setOutputWirePort("phy_tx_val");
         }
      }
      else
      {
         // Receiver ports follow the same rules as the receive branch of actionPerformed, with
         // "Parity_Gen" controlling "rx_prty".
         m_receiveButton.setSelected(true);

         setInputWirePort("rx_clk");
         setInputWirePort("reset");

         if(getNumericPrivate("Utopia_Bus_Width",8)==8)
           setOutputBusPort("rx_data",8);
         else
           setOutputBusPort("rx_data",16);
         setOutputWirePort("rx_soc");
         if(getNumericPrivate("Parity_Gen",1)==1)
           setOutputWirePort("rx_prty");
         setOutputWirePort("rx_bus_enb");
         setInputWirePort("rx_enb");
         setOutputWirePort("rx_clav");
         setOutputWirePort("rx_clav_enb");
         if(getNumericPrivate("Sphy_Mphy",1)==0)
           setInputBusPort("rx_addr",5);
         if(getNumericPrivate("Atlantic",0)==0)
         {
           if(getNumericPrivate("User_Bus_Width",8)==8)
             setInputBusPort("phy_rx_data",8);
           else
             setInputBusPort("phy_rx_data",16);
           setInputWirePort("phy_rx_soc");
           setInputWirePort("phy_rx_clk");
           setOutputWirePort("phy_rx_enb");
           setOutputWirePort("phy_rx_clav");
           setInputWirePort("phy_rx_valid");
         }
         else
         {
           setInputWirePort("phy_rx_clk");
           setInputBusPort("phy_rx_dat",getNumericPrivate("User_Bus_Width",8));
           setInputWirePort("phy_rx_sop");
           setInputWirePort("phy_rx_eop");
           setInputWirePort("phy_rx_err");
           setInputWirePort("phy_rx_ena");
           setOutputWirePort("phy_rx_dav");
         }
      }
      // A single refresh covers both branches.
      updatePageDisplay();
      return(true);
   }
}
