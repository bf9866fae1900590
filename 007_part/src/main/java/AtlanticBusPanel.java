/*
 * Shows a titled panel with one check box that toggles the numeric private setting "Atlantic"
 * between 0 and 1 and, on each toggle, swaps one named set of ports for another. The constructor
 * puts the check box in a nested panel and registers this panel as its listener. onInitialize
 * syncs the box to the stored value. actionPerformed flips the value, then picks the port set from
 * the new value and from "Transmit_Receive" (1 picks the tx ports, any other value the rx ports),
 * sizing the data bus from "User_Bus_Width".
 */
import MiveTix.Panels.WXPanel;
import MiveTix.Utilities.CnxGlobal;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

class AtlanticBusPanel extends WXPanel 
{

private final static String W_CHECK_ACTION_STRING = "use Atlantic";
private final static String W_CHECK_STRING = "Atlantic Local Interface";
private final static String TITLE_STRING = "Atlantic bus:";


/**
 * The event source is compared to this exact instance in actionPerformed, so it must stay the box
 * that was added and given the listener.
 */
JCheckBox m_wButton ;

 
  // Constructor
  //
  public AtlanticBusPanel()  
  {

    this.addTitledBorder(TITLE_STRING);

    WXPanel atmPanel =  new WXPanel();
    atmPanel.setAlignmentX(LEFT_ALIGNMENT);

    m_wButton = new JCheckBox(W_CHECK_STRING);
    m_wButton.setFont(CnxGlobal.STD_ARIAL_PLAIN);
    m_wButton.setAlignmentY(CENTER_ALIGNMENT);
    m_wButton.setAlignmentX(LEFT_ALIGNMENT);
    // Each click reaches actionPerformed below.
    m_wButton.addActionListener(this);
    m_wButton.setActionCommand(W_CHECK_ACTION_STRING); 
    atmPanel.add(m_wButton);

    atmPanel.addGlueArea();
    this.add(atmPanel);  
  }

  public void actionPerformed( ActionEvent evt) 
  {
    // Only check box events change the setting and ports; any other source goes straight to the
    // display refresh.
    if(evt.getSource() == m_wButton)
    {
      // 0 becomes 1 and any other value becomes 0, so the stored value follows the box because
      // onInitialize syncs the box first.
      if(getNumericPrivate("Atlantic") == 0)
      {
          setNumericPrivate("Atlantic",1);
      }
      else
      {
          setNumericPrivate("Atlantic",0);
      }

      //
      // refresh ports
      //
      if(getNumericPrivate("Atlantic") == 0)
      {
          // The setting is now off: the ports added in the on branch are removed and the other tx
          // set is added. For example, a "User_Bus_Width" of 16 gives a 16-wide phy_tx_data bus.
          if(getNumericPrivate("Transmit_Receive",1) == 1)
          {
            removePort("phy_tx_dat");
            removePort("phy_tx_sop");
            removePort("phy_tx_eop");
            removePort("phy_tx_err");
            removePort("phy_tx_ena");
            removePort("phy_tx_dav");
            removePort("phy_tx_err");
            removePort("phy_tx_val");
            setOutputBusPort("phy_tx_data",getNumericPrivate("User_Bus_Width",8));
            setOutputWirePort("phy_tx_soc");
            setOutputWirePort("phy_tx_valid");
            setInputWirePort("phy_tx_enb");
            setOutputWirePort("phy_tx_clav");
            setOutputWirePort("phy_tx_fifo_full");
          }
          else
          {
            // Receive side of the same swap, with rx ports and reversed directions.
            removePort("phy_rx_dat");
            removePort("phy_rx_sop");
            removePort("phy_rx_eop");
            removePort("phy_rx_err");
            removePort("phy_rx_ena");
            removePort("phy_rx_dav");
            setInputBusPort("phy_rx_data",getNumericPrivate("User_Bus_Width",8));
            setInputWirePort("phy_rx_soc");
            setInputWirePort("phy_rx_valid");
            setOutputWirePort("phy_rx_enb");
            setOutputWirePort("phy_rx_clav");
            setInputWirePort("phy_rx_clk");
          }
      }
      else
      {
          // The setting is now on: the reverse swap, removing the tx ports added by the off
          // branch.
          if(getNumericPrivate("Transmit_Receive",1) == 1)
          {
            removePort("phy_tx_enb");
            removePort("phy_tx_soc");
            removePort("phy_tx_valid");
            removePort("phy_tx_fifo_full");
            removePort("phy_tx_data");
            removePort("phy_tx_clav");
            setOutputBusPort("phy_tx_dat",getNumericPrivate("User_Bus_Width",8));
            setOutputWirePort("phy_tx_sop");
            setOutputWirePort("phy_tx_eop");
            setOutputWirePort("phy_tx_err");
            setInputWirePort("phy_tx_ena");
            setOutputWirePort("phy_tx_dav");
            setOutputWirePort("phy_tx_val");
          }
          else
          {
            removePort("phy_rx_data");
            removePort("phy_rx_soc");
            removePort("phy_rx_clk");
            removePort("phy_rx_enb");
            removePort("phy_rx_clav");
            removePort("phy_rx_valid");
            setInputWirePort("phy_rx_clk");
            setInputBusPort("phy_rx_dat",getNumericPrivate("User_Bus_Width",8));
            setInputWirePort("phy_rx_sop");
            setInputWirePort("phy_rx_eop");
            setInputWirePort("phy_rx_err");
            setInputWirePort("phy_rx_ena");
            setOutputWirePort("phy_rx_dav");
          }
      }

    }
    // Runs for every event, whether or not the ports changed.
    updatePageDisplay();
  
  }

  public boolean onInitialize() 
  {

    // Any nonzero stored value shows the box as checked, matching the toggle rule in
    // actionPerformed.
    if(getNumericPrivate("Atlantic",0) ==0)
    {
        m_wButton.setSelected(false);;
    }
    else
    {
        m_wButton.setSelected(true);
    }

    updatePageDisplay();
    return true;
  }



} // CLASS definition
