/*
 * Provides the radio-button choice between encoder and decoder mode and keeps the ENCODER private
 * value and the exposed port list in step with that choice. Clicking a button runs
 * actionPerformed, which records the mode and then removes every port of the other mode before
 * defining the chosen mode's ports. In decoder mode, several bus widths come from the GSOFTBITS
 * private value. onInitialize runs from stored state rather than from a click, so it selects the
 * matching button and, for the decoder, defines the same decoder ports.
 */
import MiveTix.Main.CSHManager;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Panel to control the Encoder/Decoder choice
 * 
 */
class TurboPanelEncDec extends WYPanel {
	/**
	 * The action command strings are what actionPerformed compares against, so the constants
	 * passed to setActionCommand and those in the comparisons must stay the same.
	 */
	private static final String ENCODER_RADIO_ACTION_STRING = "Encoder";
	private static final String ENCODER_RADIO_STRING = "Encoder";
	private static final String DECODER_RADIO_ACTION_STRING = "Decoder";
	private static final String DECODER_RADIO_STRING = "Decoder";
	private static final String TITLE_STRING = "Select either Encoder or Decoder";


	JRadioButton m_ENCODER;
	JRadioButton m_DECODER;

	/**
	 * Mirrors the ENCODER private value: 1 for encoder, 0 for decoder.
	 */
	int ENCODER;

	public TurboPanelEncDec() {
		final int X_INTRA_COMP_PADDING = 5;
		addTitledBorder(TITLE_STRING);
		
		WXPanel panel1 = new WXPanel();
		panel1.setAlignmentX(LEFT_ALIGNMENT);
		m_ENCODER = new WRadioButton(ENCODER_RADIO_STRING);
		m_ENCODER.setActionCommand(ENCODER_RADIO_ACTION_STRING);
		// setSelected does not fire an ActionEvent, so this default alone never writes the ENCODER
		// private value or defines ports; onInitialize later selects the button that matches the
		// stored value.
		m_ENCODER.setSelected(true);	// This shows the default
		CSHManager.registerHelpID(m_ENCODER, "ENCODER");
		panel1.add(m_ENCODER);
		// Fixed spacing after the encoder button
		panel1.addRigidArea(140);
		panel1.addGlueArea();
		add(panel1);
		
		WXPanel panel2 = new WXPanel();
		panel2.setAlignmentX(LEFT_ALIGNMENT);
		m_DECODER = new WRadioButton(DECODER_RADIO_STRING);
		m_DECODER.setActionCommand(DECODER_RADIO_ACTION_STRING);
		CSHManager.registerHelpID(m_DECODER, "DECODER");
		panel2.add(m_DECODER);
		panel2.addGlueArea();
		add(panel2);
		
		// Group the radio buttons.
		final ButtonGroup posRadioGroup = new ButtonGroup();
		// The ButtonGroup makes the two buttons mutually exclusive, so only one mode can be
		// selected at a time.
		posRadioGroup.add(m_ENCODER);
		posRadioGroup.add(m_DECODER);
		// Both buttons report to this panel's actionPerformed, which tells them apart by their
		// action command.
		m_ENCODER.addActionListener(this);
		m_DECODER.addActionListener(this);
	}
	
	/*
	 * Write changes to ports when encoder/decoder is set
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(ENCODER_RADIO_ACTION_STRING))
		{
			// The private value is written first, so code reading ENCODER afterwards sees the new
			// mode.
			setNumericPrivate("ENCODER", 1);
			ENCODER = 1;
			// Define correct configuration on the ports
			removePort("RESET");
			removePort("CLK");
			removePort("START");
			removePort("LD_INT");
			removePort("PUNCTURE");
			removePort("BLOCK_SIZE");
			removePort("ITERATIONS");
			removePort("INFO_DATA_IN");
			removePort("INFO_ADDR");
			removePort("INFO_RD");
			removePort("INFO_WR");
			removePort("PARITY_DATA_IN");
			removePort("ALPHA_DATA_IN");
			removePort("ACTIVE");
			removePort("INFO_DATA_OUT");
			removePort("PARITY_ADDR");
			removePort("PARITY_RD");
			removePort("ALPHA_DATA_OUT");
			removePort("ALPHA_ADDR");
			removePort("ALPHA_RD");
			removePort("ALPHA_WR");
			// RESET, CLK and BLOCK_SIZE exist in both modes; they were removed above and are
			// defined again here.
			setInputWirePort("RESET");
			setInputWirePort("CLK");
			setInputBusPort("BLOCK_SIZE", 13);
			setInputWirePort("ITLV_INIT");
			setInputWirePort("SHIFT_IN_ENABLE");
			setInputWirePort("SHIFT_OUT_ENABLE");
			setInputWirePort("DATA_IN");
			setOutputWirePort("INPUT_READY");
			setOutputWirePort("OUTPUT_READY");
			setOutputWirePort("OUTPUT_BUSY");
			setOutputWirePort("DATA_OUT");
			setOutputWirePort("PARITY1");
			setOutputWirePort("PARITY2");
			setOutputWirePort("DATA_VALID");
		}
		else if (e.getActionCommand().equals(DECODER_RADIO_ACTION_STRING))
		{
			setNumericPrivate("ENCODER", 0);
			ENCODER = 0;

			// Define correct configuration on the ports (turbo decoder)
			String gSOFTBITSvalue = getStringPrivate("GSOFTBITS", "5");
			int int_addwidth = 13;
			// GSOFTBITS defaults to "5" when unset; a non-numeric stored value makes parseInt
			// throw NumberFormatException.
			int int_gSOFTBITSvalue = Integer.parseInt(gSOFTBITSvalue);

			// Every encoder-only port is removed first, so switching from encoder to decoder
			// leaves none of them behind.
			removePort("RESET");
			removePort("CLK");
			removePort("BLOCK_SIZE");
			removePort("PUNCT_ENABLE");
			removePort("ITLV_INIT");
			removePort("SHIFT_IN_ENABLE");
			removePort("SHIFT_OUT_ENABLE");
			removePort("DATA_IN");
			removePort("INPUT_READY");
			removePort("OUTPUT_READY");
			removePort("OUTPUT_BUSY");
			removePort("DATA_OUT");
			removePort("PARITY1");
			removePort("PARITY2");
			removePort("DATA_VALID");

			setInputWirePort("RESET");
			setInputWirePort("CLK");
			setInputWirePort("START");
			setInputWirePort("LD_INT");
			setInputWirePort("PUNCTURE");
			setInputBusPort("BLOCK_SIZE", 13);
			setInputBusPort("ITERATIONS", 4);
			// The data buses are as wide as the soft-bit count; for example, with GSOFTBITS = 5,
			// INFO_DATA_IN, PARITY_DATA_IN and INFO_DATA_OUT are each 5 bits wide.
			setInputBusPort("INFO_DATA_IN", int_gSOFTBITSvalue);
			setInputBusPort("INFO_ADDR", 13);
			setInputWirePort("INFO_RD");
			setInputWirePort("INFO_WR");
			setInputBusPort("PARITY_DATA_IN", int_gSOFTBITSvalue);
			// The alpha bus width is 8 × (soft bits − 1); with GSOFTBITS = 5 this gives 8 × 4 = 32
			// bits.
			setInputBusPort("ALPHA_DATA_IN", 8*(int_gSOFTBITSvalue-1));
			setOutputWirePort("ACTIVE");
			setOutputBusPort("INFO_DATA_OUT",int_gSOFTBITSvalue);
			setOutputBusPort("PARITY_ADDR", 14);
			setOutputWirePort("PARITY_RD");
			setOutputBusPort("ALPHA_DATA_OUT", 8*(int_gSOFTBITSvalue-1));
			setOutputBusPort("ALPHA_ADDR", 13);
			setOutputWirePort("ALPHA_RD");
			setOutputWirePort("ALPHA_WR");

		}
		
		updatePageDisplay();
		updatePageDisplay();

	}
	
	/**
	 * Runs from the stored ENCODER value instead of a button click, so no ports are removed here.
	 */
	public boolean onInitialize() {

		/*
		 * On page initialize set correct encoder/decoder mode
		 */
		if (getNumericPrivate("ENCODER", 0) == 1) {
			// In encoder mode only the button and the field are set; this method defines no
			// encoder ports.
			m_ENCODER.setSelected(true);
			ENCODER = 1;
		}
		else {
			// Decoder mode: select the decoder and define its ports
			m_DECODER.setSelected(true);
			ENCODER = 0;

			String gSOFTBITSvalue = getStringPrivate("GSOFTBITS", "5");
			int int_addwidth = 13;
			int int_gSOFTBITSvalue = Integer.parseInt(gSOFTBITSvalue);

			if (ENCODER == 0) {
				// This decoder port set matches the one in actionPerformed, so a change to either
				// list must be made in both places.
				setInputWirePort("RESET");
				setInputWirePort("CLK");
				setInputWirePort("START");
				setInputWirePort("LD_INT");
				setInputWirePort("PUNCTURE");
				setInputBusPort("BLOCK_SIZE", 13);
				setInputBusPort("ITERATIONS", 4);
				setInputBusPort("INFO_DATA_IN", int_gSOFTBITSvalue);
				setInputBusPort("INFO_ADDR", 13);
				setInputWirePort("INFO_RD");
				setInputWirePort("INFO_WR");
				setInputBusPort("PARITY_DATA_IN", int_gSOFTBITSvalue);
				setInputBusPort("ALPHA_DATA_IN", 8*(int_gSOFTBITSvalue-1));
				setOutputWirePort("ACTIVE");
				setOutputBusPort("INFO_DATA_OUT",int_gSOFTBITSvalue);
				setOutputBusPort("PARITY_ADDR", 14);
				setOutputWirePort("PARITY_RD");
				setOutputBusPort("ALPHA_DATA_OUT", 8*(int_gSOFTBITSvalue-1));
				setOutputBusPort("ALPHA_ADDR", 13);
				setOutputWirePort("ALPHA_RD");
				setOutputWirePort("ALPHA_WR");
			}
			else {
				setInputWirePort("RESET");
				setInputWirePort("CLK");
				setInputBusPort("BLOCK_SIZE", 13);
				setInputWirePort("PUNCT_ENABLE");
				setInputWirePort("ITLV_INIT");
				setInputWirePort("SHIFT_IN_ENABLE");
				setInputWirePort("SHIFT_OUT_ENABLE");
				setInputWirePort("DATA_IN");
				setOutputWirePort("INPUT_READY");
				setOutputWirePort("OUTPUT_READY");
				setOutputWirePort("OUTPUT_BUSY");
				setOutputWirePort("DATA_OUT");
				setOutputWirePort("DATA_VALID");
			}
		}
		
		return true;
	}


}
