/*
 * Keeps one check box in step with the numeric private "Atlantic" and rebuilds the ATM-side port
 * list on each click. actionPerformed flips the stored private between 0 and 1 and mirrors it in
 * useAtlantic. It then picks the transmit or receive family from Transmit_Receive, removes the
 * ports of the set being left and declares those of the chosen set. Bus widths come from
 * Bus_Width, and the address buses appear only when Sphy_Mphy is 0. onInitialize loads the box and
 * useAtlantic from the stored private, and both methods end with updatePageDisplay.
 */
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WXPanel;
import MiveTix.Utilities.CnxGlobal;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

/**
 * Master page 1 panel with a single check box that switches the ATM-side ports between the
 * Atlantic and the UTOPIA set; the "Atlantic" private and useAtlantic hold 1 when on, 0 when off.
 */
class AtlanticBusPanel extends WXPanel 
{

private final static String W_CHECK_ACTION_STRING = "use Atlantic";
private final static String W_CHECK_STRING = "Atlantic Local Interface";
private final static String TITLE_STRING = "Atlantic bus:";


JCheckBox m_wButton ;
/**
 * 1 while the Atlantic set is in use, 0 otherwise; it is written only together with the private,
 * so the port code below reads it instead of asking the private again.
 */
int useAtlantic;

 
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
    // The panel handles its own click; actionPerformed matches the event source against this box.
    m_wButton.addActionListener(this);
    m_wButton.setActionCommand(W_CHECK_ACTION_STRING); 
    atmPanel.add(m_wButton);

    atmPanel.addGlueArea();
    this.add(atmPanel);  
  }

  public void actionPerformed( ActionEvent evt) 
  {
    if(evt.getSource() == m_wButton)
    {
      // The new value comes from the stored private, not from the box's selected state: an unset
      // private reads as 0 and becomes 1.
      if(getNumericPrivate("Atlantic", 0) == 0)
      {
          setNumericPrivate("Atlantic",1);
          useAtlantic = 1;
      }
      else
      {
          setNumericPrivate("Atlantic",0);
          useAtlantic = 0;
      }

      //
      // refresh ports: the same sets as TransRecPanel builds for each direction
      //
      if(getNumericPrivate("Transmit_Receive",1) == 1)
      {
        // Reached when Transmit_Receive is 1, which is also its default when unset; with the box
        // now off, the Atlantic transmit ports go and the other set returns.
        if(useAtlantic == 0)
        {
          removePort("atm_tx_dat");
          removePort("atm_tx_sop");
          removePort("atm_tx_eop");
          removePort("atm_tx_ena");
          removePort("atm_tx_dav");
          removePort("atm_tx_adr");
          removePort("atm_tx_adr_stat");
          // Only a Bus_Width of 8 keeps an 8-bit data bus; any other value, say 12, gives 16 bits
          // here, whereas the Atlantic branch passes the value through unchanged.
          if(getNumericPrivate("Bus_Width", 8) == 8)
            setInputBusPort("atm_tx_data", 8);
          else
            setInputBusPort("atm_tx_data", 16);
          setInputWirePort("atm_tx_soc");
          setInputWirePort("atm_tx_valid");
          setOutputWirePort("atm_tx_enb");
          if(getNumericPrivate("Sphy_Mphy", 1) == 0)
            setInputBusPort("atm_tx_port", 5);
          setInputWirePort("atm_tx_port_load");
          setOutputBusPort("atm_tx_port_stat", 31);
          setOutputWirePort("atm_tx_port_wait");
        }
        else
        {
          // Removal comes first so only one family of transmit ports is left on the symbol.
          removePort("atm_tx_data");
          removePort("atm_tx_soc");
          removePort("atm_tx_valid");
          removePort("atm_tx_enb");
          removePort("atm_tx_port");
          removePort("atm_tx_port_load");
          removePort("atm_tx_port_stat");
          removePort("atm_tx_port_wait");
          // Unlike the receive data bus, this input bus is also passed CnxItemConsts.GND.
          setInputBusPort("atm_tx_dat", getNumericPrivate("Bus_Width", 8), CnxItemConsts.GND);
          setInputWirePort("atm_tx_sop");
          setInputWirePort("atm_tx_eop");
          setInputWirePort("atm_tx_ena");
          setOutputWirePort("atm_tx_dav");
          if(getNumericPrivate("Sphy_Mphy", 1) == 0)
            setInputBusPort("atm_tx_adr", 5);
          setOutputBusPort("atm_tx_adr_stat", 31);
        }
      }
      else
      {
        if(useAtlantic == 0)
        {
          removePort("atm_rx_dat");
          removePort("atm_rx_sop");
          removePort("atm_rx_eop");
          removePort("atm_rx_adr");
          removePort("atm_rx_req_adr");
          removePort("atm_rx_val");
          removePort("atm_rx_ena");
          removePort("atm_rx_dav");
          removePort("atm_rx_req_adr_load");
          removePort("atm_rx_req_adr_wait");
          removePort("atm_rx_adr_stat");
          setOutputWirePort("atm_rx_soc");
          setOutputWirePort("atm_rx_valid");
          setInputWirePort("atm_rx_enb");
          if(getNumericPrivate("Bus_Width", 8) == 8)
            setOutputBusPort("atm_rx_data", 8);
          else
            setOutputBusPort("atm_rx_data", 16);
          if(getNumericPrivate("Sphy_Mphy", 1) == 0)
            setInputBusPort("atm_rx_port", 5);
          setInputWirePort("atm_rx_port_load");
          setOutputWirePort("atm_rx_port_wait");
          setOutputBusPort("atm_rx_port_stat", 31);
        }
        else
        {
          removePort("atm_rx_data");
          removePort("atm_rx_soc");
          removePort("atm_rx_valid");
          removePort("atm_rx_enb");
          removePort("atm_rx_port");
          removePort("atm_rx_port_load");
          removePort("atm_rx_port_wait");
          removePort("atm_rx_port_stat");
          setOutputBusPort("atm_rx_dat", getNumericPrivate("Bus_Width", 8));
          setOutputWirePort("atm_rx_sop");
          setOutputWirePort("atm_rx_eop");
          // In the Atlantic receive set both 5-bit address buses depend on Sphy_Mphy being 0,
          // while the remaining handshake ports are always added.
          if(getNumericPrivate("Sphy_Mphy", 1) == 0)
          {
            setOutputBusPort("atm_rx_adr", 5);
            setInputBusPort("atm_rx_req_adr", 5);
          }
          setOutputWirePort("atm_rx_val");
          setInputWirePort("atm_rx_ena");
          setOutputWirePort("atm_rx_dav");
          setInputWirePort("atm_rx_req_adr_load");
          setOutputWirePort("atm_rx_req_adr_wait");
          setOutputBusPort("atm_rx_adr_stat", 31);
        }
      }

    }
    // This sits outside the source check, so any action event reaching the panel refreshes the
    // page.
    updatePageDisplay();
  
  }

  public boolean onInitialize() 
  {

    // An unset private reads as 0, so a new variation starts with the box cleared.
    if(getNumericPrivate("Atlantic",0) ==0)
    {
        m_wButton.setSelected(false);
        useAtlantic = 0;
    }
    else
    {
        m_wButton.setSelected(true);
        useAtlantic = 1;
    }

    updatePageDisplay();
    return true;
  }



} // CLASS definition
