/*
 * Shows a two-choice radio panel that stores the Utopia bus width as the "Utopia_Bus_Width"
 * private value (8 or 16) and resizes the data bus port to match. The constructor lays out a label
 * and two grouped buttons and registers the panel as their listener. actionPerformed handles a
 * click, and onInitialize restores the stored width into the button selection. Both read
 * "Transmit_Receive" (default 1) to choose the port: tx_data as an input bus when it is 1, rx_data
 * as an output bus otherwise.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class UtopiaBusWidthPanel extends WXPanel {
	private final static String W8_RADIO_ACTION_STRING = "8BIT";
	private final static String W8_RADIO_STRING = "8 bit";
	private final static String W16_RADIO_ACTION_STRING = "16BIT";
	private final static String W16_RADIO_STRING = "16 bit";
	private final static String TITLE_STRING = "Utopia bus width:";
	JRadioButton m_w8Button;
	JRadioButton m_w16Button;
	int utopiaBusWidth;

	public UtopiaBusWidthPanel() {
		// Add title
		addRigidArea(40);

		WLabel utopiaBusWidthLabel = new WLabel(TITLE_STRING);

		add(utopiaBusWidthLabel);

		addRigidArea(107);

		m_w8Button = new WRadioButton(W8_RADIO_STRING);
		m_w8Button.setActionCommand(W8_RADIO_ACTION_STRING);
		add(m_w8Button);

		addRigidArea(31);

		m_w16Button = new WRadioButton(W16_RADIO_STRING);
		m_w16Button.setActionCommand(W16_RADIO_ACTION_STRING);
		add(m_w16Button);

		// Group the radio buttons
		ButtonGroup group = new ButtonGroup();

		// The ButtonGroup makes the two choices exclusive, so selecting one deselects the other.
		group.add(m_w8Button);
		group.add(m_w16Button);

		m_w8Button.addActionListener(this);
		m_w16Button.addActionListener(this);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {

		// Dispatches on the action command set in the constructor, not the visible label; a
		// command matching neither leaves everything unchanged.
		if (event.getActionCommand().equals(W8_RADIO_ACTION_STRING)) {

			setNumericPrivate("Utopia_Bus_Width", 8);
			utopiaBusWidth = 8;

			if (getNumericPrivate("Transmit_Receive", 1) == 1) {
				// transmitter
				removePort("tx_data");
				// The port is removed first so it is recreated at the new width instead of keeping
				// its old size.
				setInputBusPort("tx_data", 8);
			} else{
				removePort("rx_data");
				setOutputBusPort("rx_data", 8);
			}
			

			updatePageDisplay();

		} else if (event.getActionCommand().equals(W16_RADIO_ACTION_STRING)) {

			setNumericPrivate("Utopia_Bus_Width", 16);
			utopiaBusWidth = 16;

			if (getNumericPrivate("Transmit_Receive", 1) == 1) {
				// transmitter
				removePort("tx_data");
				setInputBusPort("tx_data", 16);
			}else{
				removePort("rx_data");
				setOutputBusPort("rx_data", 16);
			}

			updatePageDisplay();

		}

	}

	public boolean onInitialize() {
		// An unset width reads as 8, so a fresh design starts on the 8-bit button; any stored
		// value other than 8 selects 16.
		if (getNumericPrivate("Utopia_Bus_Width",8) == 8) {
			m_w8Button.setSelected(true);
			utopiaBusWidth = 8;
			if (getNumericPrivate("Transmit_Receive", 1) == 1) {
				// transmitter
				removePort("tx_data");
				setInputBusPort("tx_data", 8);
			}else{
				removePort("rx_data");
				setOutputBusPort("rx_data", 8);
				
			}
			
		} else {
			m_w16Button.setSelected(true);
			utopiaBusWidth = 16;
			if (getNumericPrivate("Transmit_Receive", 1) == 1) {
				// transmitter
				removePort("tx_data");
				setInputBusPort("tx_data", 16);
			}else{
				removePort("rx_data");
				setOutputBusPort("rx_data", 16);
				
			}
		}
		updatePageDisplay();
		return true;
	}
}
