/*
 * Builds a titled panel with two mutually exclusive radio buttons that choose between a
 * transmitter and a receiver. The choice is stored as the numeric private "Transmit_Receive" and
 * mirrored in a field. On each click and on initialization, the code first removes every port
 * either direction could create. It then re-adds only the ports for the chosen direction, shaped
 * by the privates "Atlantic", "Bus_Width", "Sphy_Mphy", "Parity_Gen", "Parity_Check", "Statistics"
 * and "Address_Trans". Each pass ends with updatePageDisplay, so any change to the port set is
 * followed by a refresh of the page.
 */
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WRadioButton;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Lays out one row per button, stacked by the parent WYPanel, and handles their action events
 * itself, so both buttons share one actionPerformed that dispatches on the action command.
 */
class TransRecPanel extends WYPanel {
    /**
     * The two action strings are what actionPerformed compares against, so each must stay equal to
     * the command set on its button in the constructor.
     */
    private static final String TRANSMIT_RADIO_ACTION_STRING = "TRANSMIT";
    private static final String TRANSMIT_RADIO_STRING = "Transmitter";
    private static final char TRANSMIT_RADIO_HOTKEY = 't';
    private static final String RECEIVE_RADIO_ACTION_STRING = "RECEIVE";
    private static final String RECEIVE_RADIO_STRING = "Receiver";
    private static final char RECEIVE_RADIO_HOTKEY = 'r';
    private static final String TITLE_STRING = "Transmitter or Receiver?";
    /**
     * Kept as fields so onInitialize can select whichever button matches the stored private after
     * the panel is built.
     */
    JRadioButton m_transmitButton;
    JRadioButton m_receiveButton;
    /**
     * Assigned alongside every write of "Transmit_Receive" and in onInitialize, so it tracks the
     * direction last applied by this panel.
     */
    int transmitReceive; /* 1=tx, 0=rx */
    int statistics_local;

    public TransRecPanel() {
        // The border title is set before any rows are added, and the two rows are added in order,
        // so the transmitter row appears above the receiver row.
        addTitledBorder(TITLE_STRING);

        /* Transmitter radio button */
        WXPanel txPanel = new WXPanel();
        // Left alignment keeps both rows flush to the same edge inside the vertical parent,
        // instead of being placed by the parent's default alignment.
        txPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        m_transmitButton = new WRadioButton(TRANSMIT_RADIO_STRING);
        m_transmitButton.setMnemonic(TRANSMIT_RADIO_HOTKEY);
        m_transmitButton.setActionCommand(TRANSMIT_RADIO_ACTION_STRING);
        // Transmitter starts selected, matching the default of 1 that onInitialize uses when
        // "Transmit_Receive" has not been stored yet.
        m_transmitButton.setSelected(true); /* default */
        // A fixed gap comes before the button and glue after it, so the button sits at the start
        // of its row rather than being stretched across it.
        txPanel.addRigidArea(5);
        txPanel.add(m_transmitButton);
        txPanel.addGlueArea();
        add(txPanel);

        /* Receiver radio button */
        WXPanel rxPanel = new WXPanel();
        rxPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        m_receiveButton = new WRadioButton(RECEIVE_RADIO_STRING);
        m_receiveButton.setActionCommand(RECEIVE_RADIO_ACTION_STRING);
        m_receiveButton.setMnemonic(RECEIVE_RADIO_HOTKEY);
        rxPanel.addRigidArea(5);
        rxPanel.add(m_receiveButton);
        rxPanel.addGlueArea();
        add(rxPanel);

        /* Button group containing both radio buttons */
        ButtonGroup bg = new ButtonGroup();
        // Adding both buttons to one ButtonGroup makes selecting one deselect the other, so
        // exactly one direction is shown as chosen.
        bg.add(m_transmitButton);
        bg.add(m_receiveButton);

        // Registering this panel on both buttons routes their clicks into actionPerformed below;
        // no separate listener objects are involved.
        m_transmitButton.addActionListener(this);
        m_receiveButton.addActionListener(this);
    }

    /************************************************************************
     * This is where we change which ports are displayed and what level ChipWizard says they are.
     * 
     * @param    evt    the action command from the radio button
     */
    public void actionPerformed(ActionEvent evt) {
        // A command matching neither constant falls through both branches, so nothing is changed
        // and the page is not refreshed.
        if (evt.getActionCommand().equals(TRANSMIT_RADIO_ACTION_STRING)) { /* TX */
            /* Change top level */
            setNumericPrivate("Transmit_Receive", 1);
            // The private is written before the ports are rebuilt, so any reads of
            // "Transmit_Receive" made during the rebuild already see the new direction.
            transmitReceive = 1;

            /* Delete all ports */
            removePort("atm_rx_dat");
            // The removal covers every port that either branch, here or in onInitialize, can add.
            // Because of this, switching from receiver to transmitter leaves no rx ports behind,
            // and earlier option choices cannot leave stale tx ports either.
            removePort("atm_rx_sop");
            removePort("atm_rx_eop");
            removePort("atm_rx_adr");
            removePort("atm_rx_val");
            removePort("atm_rx_ena");
            removePort("atm_rx_dav");
            removePort("atm_rx_req_adr");
            removePort("atm_rx_req_adr_load");
            removePort("atm_rx_req_adr_wait");
            removePort("atm_rx_adr_stat");
            removePort("atm_rx_data");
            removePort("atm_rx_soc");
            removePort("atm_rx_valid");
            removePort("atm_rx_enb");
            removePort("atm_rx_port");
            removePort("atm_rx_port_load");
            removePort("atm_rx_port_wait");
            removePort("atm_rx_port_stat");
            removePort("rx_data");
            removePort("rx_soc");
            removePort("rx_enb");
            removePort("rx_clav");
            removePort("rx_prty");
            removePort("rx_addr");
            removePort("rx_prty_pulse");
            removePort("rx_cell_pulse");
            removePort("rx_cell_err_pulse");
            removePort("rx_tt_write");
            removePort("rx_tt_addr");
            removePort("rx_tt_data");
            removePort("rx_clk_in");
            removePort("reset");
            removePort("atm_tx_dat");
            removePort("atm_tx_sop");
            removePort("atm_tx_eop");
            removePort("atm_tx_ena");
            removePort("atm_tx_dav");
            removePort("atm_tx_adr");
            removePort("atm_tx_adr_stat");
            removePort("atm_tx_data");
            removePort("atm_tx_soc");
            removePort("atm_tx_valid");
            removePort("atm_tx_enb");
            removePort("atm_tx_port");
            removePort("atm_tx_port_load");
            removePort("atm_tx_port_stat");
            removePort("atm_tx_port_wait");
            removePort("tx_data");
            removePort("tx_soc");
            removePort("tx_enb");
            removePort("tx_clav");
            removePort("tx_prty");
            removePort("tx_addr");
            removePort("tx_tt_write");
            removePort("tx_tt_addr");
            removePort("tx_tt_data");
            removePort("tx_clk_in");
            removePort("reset");

            /* Add ports */
            setInputWirePort("tx_clk_in");
            // From here on only transmit-side ports are created; the clock and reset are added on
            // every transmit pass, whatever the other privates say.
            setInputWirePort("reset");
            // A missing "Atlantic" private counts as 0, so the UTOPIA port set is the default.
            if (getNumericPrivate("Atlantic", 0) == 1) {
                // The Atlantic data bus takes its width straight from "Bus_Width", so 8 gives 8
                // and 32 gives 32. Unlike the other input buses, it is also given
                // CnxItemConsts.GND as a third argument.
                setInputBusPort("atm_tx_dat", getNumericPrivate("Bus_Width", 8), CnxItemConsts.GND);
                setInputWirePort("atm_tx_sop");
                setInputWirePort("atm_tx_eop");
                setInputWirePort("atm_tx_ena");
                setOutputWirePort("atm_tx_dav");
                // Sphy_Mphy == 0 is the only case that adds the 5-wide address bus; the default of
                // 1 leaves it out.
                if (getNumericPrivate("Sphy_Mphy", 1) == 0) {
                    setInputBusPort("atm_tx_adr", 5);
                }
                setOutputBusPort("atm_tx_adr_stat", 31);
            } else {
                // Unlike the Atlantic bus, the UTOPIA data bus width is chosen by this test alone:
                // 8 gives 8, and any other value, such as 16 or 32, gives 16.
                if (getNumericPrivate("Bus_Width", 8) == 8) {
                    setInputBusPort("atm_tx_data", 8);
                } else {
                    setInputBusPort("atm_tx_data", 16);
                }
                setInputWirePort("atm_tx_soc");
                setInputWirePort("atm_tx_valid");
                setOutputWirePort("atm_tx_enb");
                if (getNumericPrivate("Sphy_Mphy", 1) == 0) {
                    setInputBusPort("atm_tx_port", 5);
                }
                setInputWirePort("atm_tx_port_load");
                setOutputBusPort("atm_tx_port_stat", 31);
                setOutputWirePort("atm_tx_port_wait");
            }
            // The line-side tx_data bus follows the same rule in both interface modes: Bus_Width 8
            // gives 8 wires, and any other value gives 16.
            if (getNumericPrivate("Bus_Width", 8) == 8) {
                setOutputBusPort("tx_data", 8);
            } else {
                setOutputBusPort("tx_data", 16);
            }
            if (getNumericPrivate("Sphy_Mphy", 1) == 0) {
                setOutputBusPort("tx_addr", 5);
            }
            setOutputWirePort("tx_soc");
            setOutputWirePort("tx_enb");
            setInputWirePort("tx_clav");
            // Parity output is on by default, since a missing "Parity_Gen" reads as 1, and only an
            // explicit value other than 1 drops tx_prty.
            if (getNumericPrivate("Parity_Gen", 1) == 1) {
                setOutputWirePort("tx_prty");
            }
            // The three translation-table ports are off by default, since a missing
            // "Address_Trans" reads as 0; with 1, a write strobe and two 5-wide buses are added
            // together.
            if (getNumericPrivate("Address_Trans", 0) == 1) {
                setInputWirePort("tx_tt_write");
                setInputBusPort("tx_tt_addr", 5);
                setInputBusPort("tx_tt_data", 5);
            }
            // Called once, after the whole port set is rebuilt, so the page is refreshed against
            // the final set of ports.
            updatePageDisplay();
        } else if (evt.getActionCommand().equals(RECEIVE_RADIO_ACTION_STRING)) { /* RX */
            /* Change top level */
            setNumericPrivate("Transmit_Receive", 0);
            // Mirrors the transmit branch: the private and the field are set first, then the
            // identical removal list clears every port.
            transmitReceive = 0;

            /* Delete all ports */
            removePort("atm_rx_dat");
            removePort("atm_rx_sop");
            removePort("atm_rx_eop");
            removePort("atm_rx_adr");
            removePort("atm_rx_val");
            removePort("atm_rx_ena");
            removePort("atm_rx_dav");
            removePort("atm_rx_req_adr");
            removePort("atm_rx_req_adr_load");
            removePort("atm_rx_req_adr_wait");
            removePort("atm_rx_adr_stat");
            removePort("atm_rx_data");
            removePort("atm_rx_soc");
            removePort("atm_rx_valid");
            removePort("atm_rx_enb");
            removePort("atm_rx_port");
            removePort("atm_rx_port_load");
            removePort("atm_rx_port_wait");
            removePort("atm_rx_port_stat");
            removePort("rx_data");
            removePort("rx_soc");
            removePort("rx_enb");
            removePort("rx_clav");
            removePort("rx_prty");
            removePort("rx_addr");
            removePort("rx_prty_pulse");
            removePort("rx_cell_pulse");
            removePort("rx_cell_err_pulse");
            removePort("rx_tt_write");
            removePort("rx_tt_addr");
            removePort("rx_tt_data");
            removePort("rx_clk_in");
            removePort("reset");
            removePort("atm_tx_dat");
            removePort("atm_tx_sop");
            removePort("atm_tx_eop");
            removePort("atm_tx_ena");
            removePort("atm_tx_dav");
            removePort("atm_tx_adr");
            removePort("atm_tx_adr_stat");
            removePort("atm_tx_data");
            removePort("atm_tx_soc");
            removePort("atm_tx_valid");
            removePort("atm_tx_enb");
            removePort("atm_tx_port");
            removePort("atm_tx_port_load");
            removePort("atm_tx_port_stat");
            removePort("atm_tx_port_wait");
            removePort("tx_data");
            removePort("tx_soc");
            removePort("tx_enb");
            removePort("tx_clav");
            removePort("tx_prty");
            removePort("tx_addr");
            removePort("tx_tt_write");
            removePort("tx_tt_addr");
            removePort("tx_tt_data");
            removePort("tx_clk_in");
            removePort("reset");

            /* Add ports */
            setInputWirePort("rx_clk_in");
            // From here on only receive-side ports are created; rx_clk_in and reset replace their
            // transmit counterparts.
            setInputWirePort("reset");
            if (getNumericPrivate("Atlantic", 0) == 1) {
                // As on the transmit side, the Atlantic receive data width is the raw "Bus_Width"
                // value, but no third argument is passed here.
                setOutputBusPort("atm_rx_dat", getNumericPrivate("Bus_Width", 8));
                setOutputWirePort("atm_rx_sop");
                setOutputWirePort("atm_rx_eop");
                // In multi-PHY mode, Atlantic receive gains both an outgoing address bus and an
                // incoming request-address bus, each 5 wide.
                if (getNumericPrivate("Sphy_Mphy", 1) == 0) {
                    setOutputBusPort("atm_rx_adr", 5);
                    setInputBusPort("atm_rx_req_adr", 5);
                }
                setOutputWirePort("atm_rx_val");
                setInputWirePort("atm_rx_ena");
                setOutputWirePort("atm_rx_dav");
                setInputWirePort("atm_rx_req_adr_load");
                setOutputWirePort("atm_rx_req_adr_wait");
                setOutputBusPort("atm_rx_adr_stat", 31);
            } else {
                setOutputWirePort("atm_rx_soc");
                setOutputWirePort("atm_rx_valid");
                setInputWirePort("atm_rx_enb");
                // Same 8-or-16 rule as elsewhere: only a value of exactly 8 yields an 8-wide bus.
                if (getNumericPrivate("Bus_Width", 8) == 8) {
                    setOutputBusPort("atm_rx_data", 8);
                } else {
                    setOutputBusPort("atm_rx_data", 16);
                }
                if (getNumericPrivate("Sphy_Mphy", 1) == 0) {
                    setInputBusPort("atm_rx_port", 5);
                }
                setInputWirePort("atm_rx_port_load");
                setOutputWirePort("atm_rx_port_wait");
                setOutputBusPort("atm_rx_port_stat", 31);
            }
            if (getNumericPrivate("Bus_Width", 8) == 8) {
                setInputBusPort("rx_data", 8);
            } else {
                setInputBusPort("rx_data", 16);
            }
            if (getNumericPrivate("Sphy_Mphy", 1) == 0) {
                setOutputBusPort("rx_addr", 5);
            }
            setInputWirePort("rx_soc");
            setOutputWirePort("rx_enb");
            setInputWirePort("rx_clav");
            // Receive-side parity is governed by "Parity_Check", not "Parity_Gen", so the two
            // directions keep separate parity settings.
            if (getNumericPrivate("Parity_Check", 1) == 1) {
                setInputWirePort("rx_prty");
            }
            // The three pulse outputs exist only on the receive side and default to present, since
            // a missing "Statistics" reads as 1.
            if (getNumericPrivate("Statistics", 1) == 1) {
                setOutputWirePort("rx_prty_pulse");
                setOutputWirePort("rx_cell_pulse");
                setOutputWirePort("rx_cell_err_pulse");
            }
            if (getNumericPrivate("Address_Trans", 0) == 1) {
                setInputWirePort("rx_tt_write");
                setInputBusPort("rx_tt_addr", 5);
                setInputBusPort("rx_tt_data", 5);
            }
            // The transmit branch ends the same way, so either choice leaves the page display
            // refreshed.
            updatePageDisplay();
        }
    }

    /*******************************************************************************
     * This is where we set the correct port directions and enable/disable appropriate ports.
     *
     * @return    true    always returns true
     */

    public boolean onInitialize() {

        /* Remove all ports */
        removePort("atm_rx_dat");
        // onInitialize repeats the full removal because it cannot rely on a button click to
        // rebuild the ports. Setting a Swing radio button's selection programmatically does not
        // fire an ActionEvent, so actionPerformed never runs from the setSelected calls below.
        removePort("atm_rx_sop");
        removePort("atm_rx_eop");
        removePort("atm_rx_adr");
        removePort("atm_rx_val");
        removePort("atm_rx_ena");
        removePort("atm_rx_dav");
        removePort("atm_rx_req_adr");
        removePort("atm_rx_req_adr_load");
        removePort("atm_rx_req_adr_wait");
        removePort("atm_rx_adr_stat");
        removePort("atm_rx_data");
        removePort("atm_rx_soc");
        removePort("atm_rx_valid");
        removePort("atm_rx_enb");
        removePort("atm_rx_port");
        removePort("atm_rx_port_load");
        removePort("atm_rx_port_wait");
        removePort("atm_rx_port_stat");
        removePort("rx_data");
        removePort("rx_soc");
        removePort("rx_enb");
        removePort("rx_clav");
        removePort("rx_prty");
        removePort("rx_addr");
        removePort("rx_prty_pulse");
        removePort("rx_cell_pulse");
        removePort("rx_cell_err_pulse");
        removePort("rx_tt_write");
        removePort("rx_tt_addr");
        removePort("rx_tt_data");
        removePort("rx_clk_in");
        removePort("reset");
        removePort("atm_tx_dat");
        removePort("atm_tx_sop");
        removePort("atm_tx_eop");
        removePort("atm_tx_ena");
        removePort("atm_tx_dav");
        removePort("atm_tx_adr");
        removePort("atm_tx_adr_stat");
        removePort("atm_tx_data");
        removePort("atm_tx_soc");
        removePort("atm_tx_valid");
        removePort("atm_tx_enb");
        removePort("atm_tx_port");
        removePort("atm_tx_port_load");
        removePort("atm_tx_port_stat");
        removePort("atm_tx_port_wait");
        removePort("tx_data");
        removePort("tx_soc");
        removePort("tx_enb");
        removePort("tx_clav");
        removePort("tx_prty");
        removePort("tx_addr");
        removePort("tx_tt_write");
        removePort("tx_tt_addr");
        removePort("tx_tt_data");
        removePort("tx_clk_in");
        removePort("reset");

        /* Defaults */
        if (getNumericPrivate("Transmit_Receive", 1) == 1) { /* TX */
            // Both the radio selection and the field are synced to the stored private, so the
            // panel reopens showing the direction that was last saved. With no private stored, it
            // falls back to transmitter.
            m_transmitButton.setSelected(true);
            transmitReceive = 1;

            // The port set built here is the same as in actionPerformed's transmit branch for the
            // same privates; only the order of creation differs. For example, tx_addr is added
            // before tx_data.
            setInputWirePort("tx_clk_in");
            setInputWirePort("reset");
            if (getNumericPrivate("Atlantic", 0) == 1) { // Atlantic
                setInputBusPort("atm_tx_dat", getNumericPrivate("Bus_Width", 8), CnxItemConsts.GND);
                setInputWirePort("atm_tx_sop");
                setInputWirePort("atm_tx_eop");
                setInputWirePort("atm_tx_ena");
                setOutputWirePort("atm_tx_dav");
                if (getNumericPrivate("Sphy_Mphy", 1) == 0) { // Mphy
                    setInputBusPort("atm_tx_adr", 5);
                }
                setOutputBusPort("atm_tx_adr_stat", 31);
            } else { // UTOPIA
                setInputWirePort("atm_tx_soc");
                setInputWirePort("atm_tx_valid");
                setOutputWirePort("atm_tx_enb");
                if (getNumericPrivate("Sphy_Mphy", 1) == 0) {
                    setInputBusPort("atm_tx_port", 5);
                }
                setInputWirePort("atm_tx_port_load");
                setOutputBusPort("atm_tx_port_stat", 31);
                setOutputWirePort("atm_tx_port_wait");
                if (getNumericPrivate("Bus_Width", 8) == 8) {
                    setInputBusPort("atm_tx_data", 8);
                } else {
                    setInputBusPort("atm_tx_data", 16);
                }
            }
            if (getNumericPrivate("Sphy_Mphy", 1) == 0) { // Mphy
                setOutputBusPort("tx_addr", 5);
            }
            if (getNumericPrivate("Bus_Width", 8) == 8) {
                setOutputBusPort("tx_data", 8);
            } else {
                setOutputBusPort("tx_data", 16);
            }
            setOutputWirePort("tx_soc");
            setOutputWirePort("tx_enb");
            setInputWirePort("tx_clav");
            if (getNumericPrivate("Parity_Gen", 1) == 1) {
                setOutputWirePort("tx_prty");
            }
            if (getNumericPrivate("Address_Trans", 0) == 1) {
                setInputWirePort("tx_tt_write");
                setInputBusPort("tx_tt_addr", 5);
                setInputBusPort("tx_tt_data", 5);
            }
        } else { // RX
            // Any stored value other than 1 lands here, so 0 and any other number both select the
            // receiver.
            m_receiveButton.setSelected(true);
            transmitReceive = 0;

            // As in the transmit case, this rebuilds the same ports as actionPerformed's receive
            // branch for the same privates. For example, Bus_Width 8 with Sphy_Mphy 1 gives an
            // 8-wide atm_rx_data and rx_data and no rx_addr.
            setInputWirePort("rx_clk_in");
            setInputWirePort("reset");
            // Same defaults as elsewhere: UTOPIA and single-PHY unless the privates say
            // otherwise.
            if (getNumericPrivate("Atlantic", 0) == 1) { // Atlantic
                setOutputBusPort("atm_rx_dat", getNumericPrivate("Bus_Width", 8));
                setOutputWirePort("atm_rx_sop");
                setOutputWirePort("atm_rx_eop");
                if (getNumericPrivate("Sphy_Mphy", 1) == 0) { // Mphy
                    setOutputBusPort("atm_rx_adr", 5);
                    setInputBusPort("atm_rx_req_adr", 5);
                }
                setOutputWirePort("atm_rx_val");
                setInputWirePort("atm_rx_ena");
                setOutputWirePort("atm_rx_dav");
                setInputWirePort("atm_rx_req_adr_load");
                setOutputWirePort("atm_rx_req_adr_wait");
                setOutputBusPort("atm_rx_adr_stat", 31);
            } else { // UTOPIA
                setOutputWirePort("atm_rx_soc");
                setOutputWirePort("atm_rx_valid");
                setInputWirePort("atm_rx_enb");
                if (getNumericPrivate("Sphy_Mphy", 1) == 0) {
                    setInputBusPort("atm_rx_port", 5);
                }
                if (getNumericPrivate("Bus_Width", 8) == 8) {
                    setOutputBusPort("atm_rx_data", 8);
                } else {
                    setOutputBusPort("atm_rx_data", 16);
                }
                setInputWirePort("atm_rx_port_load");
                setOutputWirePort("atm_rx_port_wait");
                setOutputBusPort("atm_rx_port_stat", 31);
            }
            // Checking Sphy_Mphy outside the interface branch means rx_addr follows the multi-PHY
            // setting in both Atlantic and UTOPIA modes.
            if (getNumericPrivate("Sphy_Mphy", 1) == 0) { // Mphy
                setOutputBusPort("rx_addr", 5);
            }
            setInputWirePort("rx_soc");
            setOutputWirePort("rx_enb");
            setInputWirePort("rx_clav");
            if (getNumericPrivate("Parity_Check", 1) == 1) {
                setInputWirePort("rx_prty");
            }
            // The receive line data bus is added after the parity check here, unlike in
            // actionPerformed, but its width rule is the same.
            if (getNumericPrivate("Bus_Width", 8) == 8) {
                setInputBusPort("rx_data", 8);
            } else {
                setInputBusPort("rx_data", 16);
            }
            // With Statistics at 1, the default, three pulse outputs are added; with 0, none of
            // them are.
            if (getNumericPrivate("Statistics", 1) == 1) {
                setOutputWirePort("rx_prty_pulse");
                setOutputWirePort("rx_cell_pulse");
                setOutputWirePort("rx_cell_err_pulse");
            }
            if (getNumericPrivate("Address_Trans", 0) == 1) {
                setInputWirePort("rx_tt_write");
                setInputBusPort("rx_tt_addr", 5);
                setInputBusPort("rx_tt_data", 5);
            }
        }

        /* Should this page be shown? */
        updatePageDisplay();
        // The result does not depend on any private or port call shown here: both directions reach
        // this line and return true.
        return true;
    }

}
