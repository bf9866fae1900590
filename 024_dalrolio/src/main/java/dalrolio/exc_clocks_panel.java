/*
 * Builds one Swing wizard page that turns an external reference frequency into two PLL clock
 * settings: an AHB pair and an SDRAM clock. It also holds the serial programming options. Each
 * edit of the reference, a desired frequency or a bypass box goes to computeActualFrequency. That
 * method searches M/N/K divides, stores the best one in m_clkPLL1 or m_clkPLL2, and formats
 * m_fVCOString and m_fActualString, which both PLLs share. Its return code picks the card that
 * each CardLayout shows. onInitialize loads the saved private settings, sets the divide limits and
 * calls controlLinkUp. m_init holds actionPerformed off until that load is done, and onFinish
 * writes the results back.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WButton;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * User interface panel for the clocks creation wizard 'page'.
 * Page derived by method 'controlLinkUp' depending on the selected PLL clocks required.

 */
 
class exc_clocks_panel extends WYPanel
{
	private        boolean m_biasVCOStability = false;

    private        long m_fPLL1;
    /**
     * True until onInitialize finishes. actionPerformed returns at once while it is set, so the
     * setText, setSelected and setSelectedIndex calls made while saved values are loaded cannot
     * start recomputation against half-loaded fields.
     */
    public         boolean m_init = true;
    /**
     * Picks which "reference too low" card appears when computeActualFrequency returns 1 (PLL1
     * card 3 or 4, SDRAM card 3 or 4). onStateChangedDevice compares it with the new device to
     * decide whether to recompute.
     */
    private        boolean m_EPXA10;
    /**
     * Upper bounds of the divide search loops, set together in onInitialize and
     * onStateChangedDevice to 15/15/7 or 255/255/255. At 255 the outer pair of loops visits 65025
     * M/N combinations, and it does so twice per computation.
     */
    private        int m_M_max, m_N_max, m_K_max;
    /**
     * Minimum reference in Hz, 10 MHz or 1 MHz. A reference below it makes computeActualFrequency
     * return 1 before any search.
     */
    private        double m_min_PLL_clk;

	// Limits that are imposed on the programmable clock manager VCO (on chip oscillator)
	// NOTE : These are valid for EPXA10 AND EPXA1.
	private static final long lowLimitVCO = 150000000L;
	/**
	 * Inclusive VCO window in Hz. A divide set is only considered when fIn * M / N, in integer
	 * arithmetic, lands between 150 MHz and 600 MHz.
	 */
	private static final long highLimitVCO = 600000000L;

	// Padding
	private static final int X_INTRA_COMP_PADDING = 5;
	/**
	 * Spacing amounts passed to addRigidArea between components inside a row (X) and between rows
	 * (Y).
	 */
	private static final int Y_INTRA_COMP_PADDING = 3;

	// PLL identifiers
	private static int PLL1 = 1, PLL2 = 2;

	// The panel consists of several "cards" depending on the state of the controls.
	// Within the PLL1 settings group, 5 card panels are stacked on top of each other, and
	// visibility of one of these is controlled by the CardLayout manager
	private static int PLL1_CARD1 = 1, PLL1_CARD2 = 2, PLL1_CARD3 = 3, PLL1_CARD4 = 4, PLL1_CARD5 = 5;
	/**
	 * Card identifiers. Integer.toString of each one is the name a card is added under and later
	 * shown by, so an add call and every show call for the same card must convert the same
	 * constant.
	 */
	private static int SDRAM_CARD1 = 10, SDRAM_CARD2 = 11, SDRAM_CARD3 = 12, SDRAM_CARD4 = 13;

	// Clock frequency limits
	private static double FIN_HIGH_LIMIT = 66000000.;
	/**
	 * The same bounds in three units. limitFreqIn compares in Hz, then writes back the bound in
	 * the unit the combo selects, e.g. 70 MHz becomes 66.0.
	 */
	private static double FIN_HIGH_LIMIT_KHz = 66000.;
	private static double FIN_HIGH_LIMIT_MHz = 66.;
	private static double FIN_LOW_LIMIT = 10000.;
	private static double FIN_LOW_LIMIT_KHz = 10.;
	private static double FIN_LOW_LIMIT_MHz = 0.01;
	/**
	 * Caps in MHz for the desired AHB1 and SDRAM entries. limitDesiredAHB1Freq and
	 * limitDesiredSDRAMFreq replace anything above with 500.0.
	 */
	private static double FDESIRED_AHB1_HIGH_LIMIT = 500.;
	private static double FDESIRED_SDRAM_HIGH_LIMIT = 500.;

	// Data for action event command processing
	ClockData m_clkPLL1 = new ClockData();
	/**
	 * Per-PLL results: the chosen M, N, K, fVCO and fPLL, the last error code, and a bypass flag
	 * that only controlLinkUp copies from the check boxes. fillAHBCombo, fillSDRAMCombo and
	 * onFinish read them.
	 */
	ClockData m_clkPLL2 = new ClockData();

   	// Static component text strings
   	private static final String[] STATIC_TEXT1 =
   	{
   		"The singe external reference feeds the two PLL's that synthesise the",
		"internal clocks required by the 'stripe'."
   	};
   	
	/**
	 * Text lines for the information cards. Card 3's and card 4's text is reused by both the PLL1
	 * and the SDRAM card stacks.
	 */
	private static final String[] STATIC_TEXT_CARD2 =
	{
		"With PLL1 bypassed, both the AHB clocks are derived directly from",
		"the external reference clock input."
	};
	
	private static final String[] STATIC_TEXT_CARD3 =
	{
		"The external reference frequency is below the minimum required",
		"for the EPXA10 device. Please input a higher reference frequency,",
		"or switch to bypass.",
		" ",
		"Note: The minimum PLL input frequency for the EPXA10 is 10.0MHz"
	};
	
	private static final String[] STATIC_TEXT_CARD4 =
		{
		"The external reference frequency is below the minimum required",
		"for the EPXA4 or EPXA1 devices. Please input a higher reference frequency,",
		"or switch to bypass.",
		" ",
		"Note: The minimum PLL input frequency for the EPXA4 or EPXA1 is 1.0MHz"
		};
	
	private static final String[] STATIC_TEXT_CARD5 =
	{
		"The minimum frequency achievable by the PLL is above the desired frequency.",
		"You must either increase the desired frequency or switch to bypass."
	};
	
	private static final String[] STATIC_TEXT_CARD6 =
	{
		"With PLL2 bypassed, the SDRAM clock is derived directly from the external",
		"reference clock input.",
		" ",
		"Note: There is a fixed divide by 2 between the external ref. input",
		"and SDRAMX1"
	};
	
	private static final String[] STATIC_TEXT_CARD7 =
	{
		"Note: The desired frequency for SDRAM refers to the frequency of the",
		"SDRAM_CLK pin.  For DDR SDRAM the operating frequency is double this."
	};
	
	// **************************************************
	// REF_CLK
	// **************************************************
	// Strings, characters and labels for input reference clock frequency
	private static final String INPUT_TITLE_STRING = "External clock reference";
   	private static final String INPUT_FREQUENCY_STRING = "Enter external reference frequency";
  	private static final String INPUT_FREQUENCY_TEXT_TOOLTIP = "Tooltip text TBD.";
  	private static final String[] INPUT_FREQUENCY_COMBO_STRINGS = {"KHz", "MHz"};
   	private static final String INPUT_FREQUENCY_COMBO_TOOLTIP = "Tooltip text TBD.";

	// Action event commands
	public static final int INPUT_FREQ_TEXT_ACTION_COMMAND = 300;
	/**
	 * Action commands are these numbers as strings. actionPerformed runs Integer.parseInt on every
	 * command it receives, so any command routed to it, including the "399" button, must stay
	 * numeric.
	 */
	public static final int INPUT_FREQ_COMBO_ACTION_COMMAND = 301;
	
	// **************************************************
	// AHB_CLK
	// **************************************************
	// Strings and labels for AHB PLL divide settings
	private static String PLL1_TITLE_STRING = "AHB1 / AHB2 clock settings";
	private static final String BYPASS_PLL1_CHECK_STRING = "Bypass PLL1";
	private static final char BYPASS_PLL1_CHECK_HOTKEY = 'b';
	private static final String BYPASS_PLL1_CHECK_TOOLTIP = "Tooltip text TBD.";
	
	private static final int BYPASS_PLL1_ACTION_COMMAND = 303;

   	private static final String DESIRED_AHB1_FREQ_STRING = "Enter desired AHB1 frequency";
	private static final String DESIRED_AHB1_FREQ_TEXT_TOOLTIP = "Tooltip text TBD.";
	/**
	 * Also used as the component name of the desired AHB1 text field.
	 */
	public static final int DESIRED_AHB1_FREQ_TEXT_COMMAND = 304;
	private static final String ACTUAL_AHB1_FREQUENCY_STRING = "AHB1 frequency achieved:";
	private static final String ACTUAL_AHB1_VCO_STRING = "AHB1 VCO frequency :";
	private static final String ACTUAL_AHB1_VCO_UNITS_STRING = "MHz";
   	private static final String SELECT_AHB1_FREQUENCY_STRING = "Select AHB1 frequency :";
   	/**
   	 * Each select combo starts with one empty item. computeEBIClk reports an undefined EBI period
   	 * while the AHB2 combo still holds it.
   	 */
   	private static final String[] SELECT_AHB1_FREQ_COMBO_STRINGS = {""};
   	private static final String SELECT_AHB1_FREQ_COMBO_TOOLTIP = "Tooltip text TBD.";
   	private static final String SELECT_AHB1_FREQ_UNITS_STRING = "MHz";

	private static final String SELECT_AHB2_FREQUENCY_STRING = "Select AHB2 frequency :";
   	private static final String[] SELECT_AHB2_FREQ_COMBO_STRINGS = {""};
   	private static final String SELECT_AHB2_FREQ_COMBO_TOOLTIP = "Tooltip text TBD.";
   	private static final String SELECT_AHB2_FREQ_UNITS_STRING = "MHz";


	// **************************************************
	// SDRAM_CLK
	// **************************************************
	// Strings and labels for SDRAM PLL divide settings
	private static String PLL2_TITLE_STRING = "SDRAM clock settings";
	private static final String BYPASS_PLL2_CHECK_STRING = "Bypass PLL2";
	private static final char BYPASS_PLL2_CHECK_HOTKEY = 'y';
	private static final String BYPASS_PLL2_CHECK_TOOLTIP = "Tooltip text TBD.";
	private static final int BYPASS_PLL2_ACTION_COMMAND = 305;

   	private static final String DESIRED_SDRAM_FREQ_STRING = "Enter desired SDRAM frequency";
	private static final String DESIRED_SDRAM_FREQ_TEXT_TOOLTIP = "Tooltip text TBD.";
	public static final int DESIRED_SDRAM_FREQ_TEXT_COMMAND = 306;
	private static final String ACTUAL_SDRAM_FREQUENCY_STRING = "SDRAM frequency achieved:";
	private static final String ACTUAL_SDRAM_VCO_STRING = "SDRAM VCO frequency :";
	private static final String ACTUAL_SDRAM_VCO_UNITS_STRING = "MHz";
   	private static final String SELECT_SDRAM_FREQUENCY_STRING = "Select SDRAM frequency :";
   	private static final String[] SELECT_SDRAM_FREQ_COMBO_STRINGS = {""};
   	private static final String SELECT_SDRAM_FREQ_COMBO_TOOLTIP = "Tooltip text TBD.";
   	private static final String SELECT_SDRAM_FREQ_UNITS_STRING = "MHz";




   	/**
   	 * Initial text of the achieved-frequency labels, shown until a computation succeeds.
   	 */
   	private static final String NULL_STRING = "";
   	
   	// Frequency units
   	private static final String MHZ = "MHz";
   	   	
	// **************************************************
	// Serial programming
	// **************************************************
	private static String PROGRAMMING_TITLE_STRING = "Serial Programming";
	private static String PROGRAMMING_CHECK_STRING = "Are you using a serial EEPROM configuration device?";
	private static final char PROGRAMMING_CHECK_HOTKEY = 'c';
	private static String PROGRAMMING_FREQ_STRING = "Please enter the programming frequency";
	private static String PROGRAMMING_DEVICE_STRING = "Please select the programming device";
	public static final int PROGRAMMING_ACTION_COMMAND = 307;
	private static String PROG_DEVICE_STRING = "Choose your device";
	/**
	 * onInitialize selects the saved entry by item text. onFinish stores the selection only when
	 * serial configuration is checked.
	 */
	private static String[] PROG_DEVICE_COMBO_STRINGS = {"EPC2", "EPC4", "EPC8", "EPC16"};
	private static String PROG_FREQUENCY_STRING = "Enter your programming frequency";

		// PLL card panels
	CardLayout m_cardLayout;
	/**
	 * Card stack for PLL1. m_cardLayout switches which of the five cards is visible.
	 */
	WYPanel m_PLL1Cards;
	/**
	 * Separate CardLayout for the SDRAM stack. Its card names 10 to 13 are looked up only within
	 * m_SDRAMCards.
	 */
	CardLayout m_SDRAMCardLayout;
	WYPanel m_SDRAMCards;
	/**
	 * Enabled only when SDRAM pins are reserved (onInitialize, onStateChangedSDRAMPins).
	 */
	WYPanel m_PLL2Parent;
	WYPanel m_PLL1Card1, m_PLL1Card2, m_PLL1Card3, m_PLL1Card4, m_PLL1Card5;
	
	WYPanel m_SDRAMCard1, m_SDRAMCard2, m_SDRAMCard3, m_SDRAMCard4;
	
	WYPanel m_progParent;
	/**
	 * m_actualAHB2FreqPanel is enabled only while PLL1 is bypassed or its last computation
	 * returned 0.
	 */
	WXPanel m_actualAHB2FreqPanel, m_serialConfigPanel, m_progDevicePanel, m_progFreqPanel;
	

	// Working strings for formatting actual frequency data
	String m_fVCOString, m_fActualString;

	// Check boxes
	exc_check_box m_bypassPLL1, m_bypassPLL2, m_serialConfig;

	// labels
	exc_label m_fActual, m_fActualUnits, m_fActualLabel, m_fVCO, m_fSelectAHB1FreqUnits, m_fSelectAHB1FreqUnits1, m_fSelectAHB2FreqUnits,
							m_fSDRAMActual,  m_fSDRAMVCO, m_fSelectSDRAMFreqUnits;

	// Text fields
	exc_text_field m_fInText, m_fDesiredAHB1FreqText,m_fDesiredSDRAMFreqText, m_fProgFreqText;

	// Combo boxes
	exc_combo_box m_fInCombo, m_fSelectAHB1FreqCombo, m_fSelectAHB2FreqCombo, m_fSelectSDRAMFreqCombo,
							m_progDeviceCombo;

	// Parent
	exc_clocks_page m_parent;

	public exc_clocks_panel(exc_clocks_page parent)
	{
		// Kept so the page that owns this panel stays reachable from here.
		m_parent = parent;
		
		String cmdStr;

		// FIELD_LENGTH and ENTRY_MODE are static on exc_text_field. They are set before any field
		// is built here, so every exc_text_field created afterwards gets a length of 9 and the FP
		// entry mode.
		exc_text_field.FIELD_LENGTH = 9;
		exc_text_field.ENTRY_MODE = exc_text_field.FP;

		// CLK_IN reference parameters
		// Panel to house settings for CLK_IN reference parameters
		WYPanel inputPanel = new WYPanel();

		WXPanel inFreqPanel = new WXPanel();
		inputPanel.addTitledBorder(INPUT_TITLE_STRING);

		// Input frequency settings
		// *****************************************************
		exc_label inFreqStr = new exc_label(INPUT_FREQUENCY_STRING);
		inFreqPanel.addRigidArea(5);
		inFreqPanel.add(inFreqStr);
		inFreqPanel.addRigidArea(10);

		m_fInText = new exc_text_field("");
		cmdStr = Integer.toString(INPUT_FREQ_TEXT_ACTION_COMMAND);
		m_fInText.setName(cmdStr);
		m_fInText.setActionCommand(cmdStr);
		// Leaving the reference field redoes the same work as INPUT_FREQ_TEXT_ACTION_COMMAND, so a
		// value typed without pressing Enter still updates both PLLs. Unlike actionPerformed, this
		// listener does not check m_init.
		m_fInText.addFocusListener(new FocusListener()
			{
			public void focusGained(FocusEvent e)
			{
			}

			public void focusLost(FocusEvent e)
			{
				// Normalising first matters: the computations below parse m_fInText directly and
				// need a number that is already clamped.
				limitFreqIn();
				boolean bypass1 = m_bypassPLL1.isSelected();
				boolean bypass2 = m_bypassPLL2.isSelected();
					if (bypass1==false)
					{
						// Return code 0 means a divide was found, 1 means the reference is below
						// m_min_PLL_clk, and 2 means no setting fits under the desired frequency.
						// A non-zero code disables the AHB2 row.
						m_clkPLL1.error = computeActualFrequency(PLL1);
						m_actualAHB2FreqPanel.setEnabled(m_clkPLL1.error==0);
						if (m_clkPLL1.error>0)
						{
							if (m_clkPLL1.error==1)
								m_cardLayout.show(m_PLL1Cards, Integer.toString(m_EPXA10?PLL1_CARD3:PLL1_CARD4));
							else
								m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD5));
						}
						else
						{
							// PLL1's strings are displayed here, before the PLL2 computation below
							// overwrites the shared m_fVCOString and m_fActualString.
							displayAHB1Freq();
							m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD1));
						}
					}

				// Always compute SDRAM
				m_clkPLL2.error = computeActualFrequency(PLL2);
				// With PLL2 bypassed no card is changed. Only the bypass combo is refreshed from
				// the new reference. For code 2 the SDRAM card 1 stays up with its previous
				// achieved values.
				if (bypass2==false)
				{
					if (m_clkPLL2.error==1)
						m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(m_EPXA10?SDRAM_CARD3:SDRAM_CARD4));
					else
					{
						if (m_clkPLL2.error==0)
							displaySDRAMFreq();
						m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(SDRAM_CARD1));
					}
				}
				else
			 		fillSDRAMCombo();

				// The AHB1 combo sits on card 2, which is only shown while PLL1 is bypassed. The
				// AHB2 combo is always visible, so it is always refreshed.
				if (bypass1)
					fillAHBCombo(m_fSelectAHB1FreqCombo, m_fSelectAHB1FreqUnits);
				fillAHBCombo(m_fSelectAHB2FreqCombo, m_fSelectAHB2FreqUnits);
				// Runs after the AHB2 combo is refilled, because it reads that combo's selected
				// item.
				computeEBIClk();
			}
		});
		inFreqPanel.add(m_fInText);
		inFreqPanel.addRigidArea(10);

		// Create the combo box, note that the commands we
		// send are on selection change, not on click.
		m_fInCombo = new exc_combo_box(INPUT_FREQUENCY_COMBO_STRINGS);
		cmdStr = Integer.toString(INPUT_FREQ_COMBO_ACTION_COMMAND);
		m_fInCombo.setActionCommand(cmdStr);

		inFreqPanel.add(m_fInCombo);
		inFreqPanel.addRigidArea(10);

		inFreqPanel.addGlueArea();
		inputPanel.add(inFreqPanel);

		// PLL 1 section
		inputPanel.addRigidArea(3);

		// The PLL1 group holds the bypass box, the card stack and the AHB2 row below it.
		WYPanel pll1SettingsPanel = new WYPanel();
		pll1SettingsPanel.addTitledBorder(PLL1_TITLE_STRING);

		WXPanel bypassPLL1Panel = new WXPanel();
		m_bypassPLL1 = new exc_check_box(BYPASS_PLL1_CHECK_STRING);
		m_bypassPLL1.setMnemonic(BYPASS_PLL1_CHECK_HOTKEY);
		cmdStr = Integer.toString(BYPASS_PLL1_ACTION_COMMAND);
		m_bypassPLL1.setActionCommand(cmdStr);

		bypassPLL1Panel.addRigidArea(X_INTRA_COMP_PADDING);
		bypassPLL1Panel.add(m_bypassPLL1);
		bypassPLL1Panel.addGlueArea();
		pll1SettingsPanel.add(bypassPLL1Panel);

		// All five cards must be added under their names before the first show call, which starts
		// on the desired-frequency card.
		m_PLL1Cards = new WYPanel();
		m_cardLayout = new CardLayout();
		m_PLL1Cards.setLayout(m_cardLayout);
		addPLL1Card1();
		addPLL1Card2();
		addPLL1Card3();
		addPLL1Card4();
		addPLL1Card5();
		m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD1));
		pll1SettingsPanel.add(m_PLL1Cards);

		// Select AHB2 frequency combo box
		m_actualAHB2FreqPanel = new WXPanel();
		exc_label selectAHB2FreqStr = new exc_label(SELECT_AHB2_FREQUENCY_STRING);

		m_actualAHB2FreqPanel.addRigidArea(10);
		m_actualAHB2FreqPanel.add(selectAHB2FreqStr);
		m_actualAHB2FreqPanel.addRigidArea(10);

		// The maximum size keeps the box layout from stretching the single-item combo across the
		// row.
		m_fSelectAHB2FreqCombo = new exc_combo_box(SELECT_AHB2_FREQ_COMBO_STRINGS);
		m_fSelectAHB2FreqCombo.setMaximumSize(new Dimension(120, 20));
		m_actualAHB2FreqPanel.add(m_fSelectAHB2FreqCombo);
		m_actualAHB2FreqPanel.addRigidArea(10);

		m_fSelectAHB2FreqUnits = new exc_label(SELECT_AHB2_FREQ_UNITS_STRING);
		m_actualAHB2FreqPanel.add(m_fSelectAHB2FreqUnits);
		m_actualAHB2FreqPanel.addGlueArea();
		pll1SettingsPanel.add(m_actualAHB2FreqPanel);

		// PLL 2
		pll1SettingsPanel.addRigidArea(3);

		m_PLL2Parent = new WYPanel();
		m_PLL2Parent.addTitledBorder(PLL2_TITLE_STRING);

		WXPanel bypassPLL2Panel = new WXPanel();
		m_bypassPLL2 = new exc_check_box(BYPASS_PLL2_CHECK_STRING);
		m_bypassPLL2.setMnemonic(BYPASS_PLL2_CHECK_HOTKEY);
		cmdStr = Integer.toString(BYPASS_PLL2_ACTION_COMMAND);
		m_bypassPLL2.setActionCommand(cmdStr);

		bypassPLL2Panel.addRigidArea(X_INTRA_COMP_PADDING);
		bypassPLL2Panel.add(m_bypassPLL2);
		bypassPLL2Panel.addGlueArea();
		m_PLL2Parent.add(bypassPLL2Panel);

		// The SDRAM card stack mirrors PLL1's. There is no fifth card, because an SDRAM code 2
		// keeps card 1.
		m_SDRAMCards = new WYPanel();
		m_SDRAMCardLayout = new CardLayout();
		m_SDRAMCards.setLayout(m_SDRAMCardLayout);
		addSDRAMCard1();
		addSDRAMCard2();
		addSDRAMCard3();
		addSDRAMCard4();
		m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(SDRAM_CARD1));
		m_PLL2Parent.add(m_SDRAMCards);

		//===============================
		// Programmer
		//===============================
		m_progParent = new WYPanel();
		m_progParent.addTitledBorder(PROGRAMMING_TITLE_STRING);

		m_serialConfigPanel = new WXPanel();
		m_serialConfig = new exc_check_box(PROGRAMMING_CHECK_STRING);
		m_serialConfig.setMnemonic(PROGRAMMING_CHECK_HOTKEY);
		m_serialConfig.setActionCommand(Integer.toString(PROGRAMMING_ACTION_COMMAND));
		m_serialConfigPanel.addRigidArea(X_INTRA_COMP_PADDING);
		m_serialConfigPanel.add(m_serialConfig);
		m_serialConfigPanel.addGlueArea();
		m_progParent.add(m_serialConfigPanel);

		// Device choice
		m_progDevicePanel = new WXPanel();
		exc_label progDeviceLabel = new exc_label(PROG_DEVICE_STRING);
		m_progDeviceCombo = new exc_combo_box(PROG_DEVICE_COMBO_STRINGS);
		m_progDeviceCombo.setMaximumSize(new Dimension(60, 20));

		m_progDevicePanel.addRigidArea(X_INTRA_COMP_PADDING);
		m_progDevicePanel.add(progDeviceLabel);
		m_progDevicePanel.addRigidArea(10);
		m_progDevicePanel.add(m_progDeviceCombo);
		m_progDevicePanel.addGlueArea();
		m_progParent.addRigidArea(Y_INTRA_COMP_PADDING);
		m_progParent.add(m_progDevicePanel);

		// Frequency choice
		m_progFreqPanel = new WXPanel();
		exc_label progFreqLabel = new exc_label(PROG_FREQUENCY_STRING);

		m_progFreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		m_progFreqPanel.add(progFreqLabel);
		m_progFreqPanel.addRigidArea(10);
		m_fProgFreqText = new exc_text_field("");

		// The programming frequency field gets no clamping. An emptied field gets back its last
		// saved text, and any other text becomes the new saved text.
		m_fProgFreqText.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{ }
			public void focusLost(FocusEvent e)
			{
				if (m_fProgFreqText.getText().length()==0)
					m_fProgFreqText.setText(m_fProgFreqText.getSaveText());
				else
					m_fProgFreqText.setSaveText();
			}
		} );

		m_progFreqPanel.add(m_fProgFreqText);
		m_progFreqPanel.addRigidArea(10);
		exc_label freqUnitsLabel = new exc_label("MHz");
		m_progFreqPanel.add(freqUnitsLabel);
		m_actualAHB2FreqPanel.addGlueArea();
		m_progFreqPanel.addRigidArea(50);
		m_progFreqPanel.addGlueArea();
		m_progParent.addRigidArea(6);
		m_progParent.add(m_progFreqPanel);

		// Layout the components
		// **************************************************
		this.add(inputPanel);
		this.addRigidArea(3);
		this.add(pll1SettingsPanel);
		this.addRigidArea(3);
		this.add(m_PLL2Parent);
		this.addRigidArea(3);
		this.add(m_progParent);
		
		// Listener to text fields
		m_fInText.addActionListener(this);

		// Combo boxes
		m_fInCombo.addActionListener(this);
		
		m_bypassPLL1.addActionListener(this);
		// These two fields are created inside addPLL1Card1 and addSDRAMCard1, so the card builders
		// must run before these lines or the fields are still null.
		m_fDesiredAHB1FreqText.addActionListener(this);
		
		m_bypassPLL2.addActionListener(this);
		m_fDesiredSDRAMFreqText.addActionListener(this);
		
		// Serial/parallel programming
		m_serialConfig.addActionListener(this);
	}

	// Add card with text fields to enter the desired AHB1 freq.
	private void addPLL1Card1()
	{
		// Card 1 of PLL1: the desired AHB1 entry, followed by the achieved-output and VCO readouts
		// that displayAHB1Freq writes.
		m_PLL1Card1 = new WYPanel();

		WXPanel m_desiredAHB1FreqPanel = new WXPanel();
		exc_label desiredAHB1FreqStr = new exc_label(DESIRED_AHB1_FREQ_STRING);

		m_desiredAHB1FreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		m_desiredAHB1FreqPanel.add(desiredAHB1FreqStr);
		m_desiredAHB1FreqPanel.addRigidArea(10);

		m_fDesiredAHB1FreqText = new exc_text_field("");
		
		m_fDesiredAHB1FreqText.setActionCommand(Integer.toString(DESIRED_AHB1_FREQ_TEXT_COMMAND));
		m_fDesiredAHB1FreqText.setName(Integer.toString(DESIRED_AHB1_FREQ_TEXT_COMMAND));

		// Leaving the field clamps it, recomputes PLL1 and picks an error card on failure. On
		// success it writes the readouts directly. The AHB2 combo and EBI period follow either
		// way.
		m_fDesiredAHB1FreqText.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
			}

			public void focusLost(FocusEvent e)
			{
				limitDesiredAHB1Freq();
				m_clkPLL1.error = computeActualFrequency(PLL1);
				m_actualAHB2FreqPanel.setEnabled(m_clkPLL1.error==0);
				if (m_clkPLL1.error>0)
					m_cardLayout.show(m_PLL1Cards, Integer.toString(m_clkPLL1.error==1 ? (m_EPXA10?PLL1_CARD3:PLL1_CARD4) : PLL1_CARD5));
				else
				{
					m_fVCO.setText(m_fVCOString);
					m_fActual.setText(m_fActualString);
				}
				// On an error, fillAHBCombo returns without touching the combo, so the AHB2 item
				// from the last good computation remains.
				fillAHBCombo(m_fSelectAHB2FreqCombo, m_fSelectAHB2FreqUnits);
				computeEBIClk();

			}
		});
				
		m_desiredAHB1FreqPanel.add(m_fDesiredAHB1FreqText);

		m_desiredAHB1FreqPanel.addRigidArea(10);
		exc_label units = new exc_label(ACTUAL_AHB1_VCO_UNITS_STRING);
		m_desiredAHB1FreqPanel.add(units);
		m_desiredAHB1FreqPanel.addRigidArea(50);
		m_PLL1Card1.add(m_desiredAHB1FreqPanel);
		m_PLL1Card1.addRigidArea(Y_INTRA_COMP_PADDING);

		// Output frequency units
		WXPanel actualFreqPanel = new WXPanel();
		// Three vertical columns (labels, values, units) inside one row, with matching padding in
		// each, so each label lines up with its value and unit.
		WYPanel actualLabels = new WYPanel();
		WYPanel actualVCOValues = new WYPanel();
		WYPanel actualFreqUnits = new WYPanel();

		// Actual freq. achieved
		m_fActualLabel = new exc_label(ACTUAL_AHB1_FREQUENCY_STRING);
		actualLabels.add(m_fActualLabel);
		actualLabels.addRigidArea(Y_INTRA_COMP_PADDING);

		// Actual VCO freq. achieved
		exc_label actualVCOLabel = new exc_label(ACTUAL_AHB1_VCO_STRING);
		actualLabels.add(actualVCOLabel);

		// Actual frequency calculated
		m_fActual = new exc_label(NULL_STRING, CnxItemConsts.BOLD);
		actualVCOValues.add(m_fActual);
		actualVCOValues.addRigidArea(Y_INTRA_COMP_PADDING);

		// Actual VCO frequency calculated
		m_fVCO = new exc_label(NULL_STRING);
		actualVCOValues.add(m_fVCO);

		// Units of actual frequency
		m_fActualUnits = new exc_label(MHZ, CnxItemConsts.BOLD);
		actualFreqUnits.add(m_fActualUnits);
		actualFreqUnits.addRigidArea(Y_INTRA_COMP_PADDING);

		// Units of VCO
		exc_label units1 = new exc_label(MHZ);
		actualFreqUnits.add(units1);

		actualFreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		actualFreqPanel.add(actualLabels);
		actualFreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		actualFreqPanel.add(actualVCOValues);
		actualFreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		actualFreqPanel.add(actualFreqUnits);
		actualFreqPanel.addGlueArea();

		m_PLL1Card1.add(actualFreqPanel);
		m_PLL1Card1.addRigidArea(24);
		// Registered under "1", the name that every show of PLL1_CARD1 uses.
		m_PLL1Cards.add(Integer.toString(PLL1_CARD1), m_PLL1Card1);
	}

	// Add card to display message about AHB bypass
	private void addPLL1Card2()
	{
		m_PLL1Card2 = new WYPanel();
		
		exc_static_text_panel panel = new exc_static_text_panel(STATIC_TEXT_CARD2,2,2,CnxItemConsts.ITALIC,0);
		m_PLL1Card2.add(panel);
		
		m_PLL1Card2.addRigidArea(10);
		m_PLL1Card2.addGlueArea();

		// AHB1 frequency combo box
		WXPanel selectAHB1FreqPanel = new WXPanel();
		exc_label selectAHB1FreqStr = new exc_label(SELECT_AHB1_FREQUENCY_STRING);
		selectAHB1FreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		selectAHB1FreqPanel.add(selectAHB1FreqStr);
		selectAHB1FreqPanel.addRigidArea(10);

		// This combo is only visible on the bypass card. fillAHBCombo fills it with the reference
		// divided by 2 in the reference's own unit.
		m_fSelectAHB1FreqCombo = new exc_combo_box(SELECT_AHB1_FREQ_COMBO_STRINGS);
		m_fSelectAHB1FreqCombo.setMaximumSize(new Dimension(120, 20));
		selectAHB1FreqPanel.add(m_fSelectAHB1FreqCombo);
		selectAHB1FreqPanel.addRigidArea(10);

		m_fSelectAHB1FreqUnits = new exc_label(SELECT_AHB1_FREQ_UNITS_STRING);
		selectAHB1FreqPanel.add(m_fSelectAHB1FreqUnits);
		selectAHB1FreqPanel.addGlueArea();

		m_PLL1Card2.add(selectAHB1FreqPanel);
		m_PLL1Card2.addRigidArea(Y_INTRA_COMP_PADDING);

		m_PLL1Cards.add(Integer.toString(PLL1_CARD2), m_PLL1Card2);
	}

	// Add card to display message about EPXA10 pll lower frequency limit.
	private void addPLL1Card3()
	{
		m_PLL1Card3 = new WYPanel();
		
		exc_static_text_panel panel = new exc_static_text_panel(STATIC_TEXT_CARD3,5,4,CnxItemConsts.ITALIC,1);
		m_PLL1Card3.add(panel);
		
		m_PLL1Card3.addGlueArea();
		m_PLL1Card3.addRigidArea(Y_INTRA_COMP_PADDING);
		m_PLL1Cards.add(Integer.toString(PLL1_CARD3), m_PLL1Card3);
	}

	// Add card to display message about EPXA4/EPXA1 pll lower frequency limit.
	private void addPLL1Card4()
	{
		m_PLL1Card4 = new WYPanel();
		
		exc_static_text_panel panel = new exc_static_text_panel(STATIC_TEXT_CARD4,5,4,CnxItemConsts.ITALIC,1);
		m_PLL1Card4.add(panel);
		
		m_PLL1Card4.addGlueArea();
		m_PLL1Card4.addRigidArea(Y_INTRA_COMP_PADDING);

		m_PLL1Cards.add(Integer.toString(PLL1_CARD4), m_PLL1Card4);
	}

	// Add card to display message about the desired AHB1 freq. below PLL limit.
	private void addPLL1Card5()
	{
		m_PLL1Card5 = new WYPanel();
		
		exc_static_text_panel panel = new exc_static_text_panel(STATIC_TEXT_CARD5,2,2,0,1);
		m_PLL1Card5.add(panel);

		WButton button = new WButton("Increase desired frequency >>");
		button.setFont(CnxGlobal.STD_ARIAL_PLAIN);
		// "399" matches case 399 in actionPerformed, which switches back to card 1 so the desired
		// frequency can be raised. It does not recompute.
		button.setActionCommand("399");
		button.addActionListener(this);
			
		m_PLL1Card5.addRigidArea(10);
		
		WXPanel centralizePanel = new WXPanel();
		centralizePanel.add(button);
		centralizePanel.addGlueArea();
		
		m_PLL1Card5.add(centralizePanel);
		m_PLL1Card5.addGlueArea();
		m_PLL1Card5.addRigidArea(Y_INTRA_COMP_PADDING);
		m_PLL1Cards.add(Integer.toString(PLL1_CARD5), m_PLL1Card5);
	}

	// Add card with text field to enter the desired SDRAM freq.
	private void addSDRAMCard1()
	{
		m_SDRAMCard1 = new WYPanel();

		// Add an explanatory label the card...
		exc_static_text_panel panel = new exc_static_text_panel(STATIC_TEXT_CARD7,2,0,CnxItemConsts.ITALIC,0);
		m_SDRAMCard1.add(panel);
		
		m_SDRAMCard1.addRigidArea(16);
		
		WXPanel m_desiredSDRAMFreqPanel = new WXPanel();
		exc_label desiredSDRAMFreqStr = new exc_label(DESIRED_SDRAM_FREQ_STRING);

		m_desiredSDRAMFreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		m_desiredSDRAMFreqPanel.add(desiredSDRAMFreqStr);
		m_desiredSDRAMFreqPanel.addRigidArea(10);

		m_fDesiredSDRAMFreqText = new exc_text_field("");
		m_fDesiredSDRAMFreqText.setActionCommand(Integer.toString(DESIRED_SDRAM_FREQ_TEXT_COMMAND));
		m_fDesiredSDRAMFreqText.setName(Integer.toString(DESIRED_SDRAM_FREQ_TEXT_COMMAND));

		// On leaving the field, the value is clamped and PLL2 recomputed. The readouts change only
		// on code 0, and no card is switched here.
		m_fDesiredSDRAMFreqText.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
			}

			public void focusLost(FocusEvent e)
			{
				limitDesiredSDRAMFreq();
				m_clkPLL2.error = computeActualFrequency(PLL2);
				if (m_clkPLL2.error==0)
				{
					displaySDRAMFreq();
					m_fSDRAMVCO.setText(m_fVCOString);
				}
			}
		});

		m_desiredSDRAMFreqPanel.add(m_fDesiredSDRAMFreqText);
		m_desiredSDRAMFreqPanel.addRigidArea(10);

		exc_label units = new exc_label(ACTUAL_SDRAM_VCO_UNITS_STRING);
		m_desiredSDRAMFreqPanel.add(units);
		m_desiredSDRAMFreqPanel.addRigidArea(50);

		m_SDRAMCard1.add(m_desiredSDRAMFreqPanel);
		m_SDRAMCard1.addRigidArea(Y_INTRA_COMP_PADDING);

		// Output frequency units
		WXPanel actualFreqPanel = new WXPanel();
		WYPanel actualLabels = new WYPanel();
		WYPanel actualVCOValues = new WYPanel();
		WYPanel actualFreqUnits = new WYPanel();

		// Actual freq. achieved
		exc_label sdramActualLabel = new exc_label(ACTUAL_SDRAM_FREQUENCY_STRING);
		actualLabels.add(sdramActualLabel);
		actualLabels.addRigidArea(Y_INTRA_COMP_PADDING);

		// Actual VCO freq. achieved
		exc_label sdramActualVCOLabel = new exc_label(ACTUAL_SDRAM_VCO_STRING);
		actualLabels.add(sdramActualVCOLabel);

		// Actual frequency calculated
		m_fSDRAMActual = new exc_label(NULL_STRING, CnxItemConsts.BOLD);
		actualVCOValues.add(m_fSDRAMActual);
		actualVCOValues.addRigidArea(Y_INTRA_COMP_PADDING);

		// Actual VCO frequency calculated
		m_fSDRAMVCO = new exc_label(NULL_STRING);
		actualVCOValues.add(m_fSDRAMVCO);

		// Units of actual and VCO frequency
		exc_label units2 = new exc_label(MHZ, CnxItemConsts.BOLD);
		actualFreqUnits.add(units2);
		actualFreqUnits.addRigidArea(Y_INTRA_COMP_PADDING);
		exc_label units1 = new exc_label(MHZ);
		actualFreqUnits.add(units1);

		actualFreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		actualFreqPanel.add(actualLabels);
		actualFreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		actualFreqPanel.add(actualVCOValues);
		actualFreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		actualFreqPanel.add(actualFreqUnits);
		actualFreqPanel.addGlueArea();

		m_SDRAMCard1.add(actualFreqPanel);
		m_SDRAMCards.add(Integer.toString(SDRAM_CARD1), m_SDRAMCard1);
	}

	// Add card to display message about SDRAM bypass
	private void addSDRAMCard2()
	{
		m_SDRAMCard2 = new WYPanel();
		
		exc_static_text_panel panel = new exc_static_text_panel(STATIC_TEXT_CARD6,5,3,CnxItemConsts.ITALIC,0);
		m_SDRAMCard2.add(panel);

		m_SDRAMCard2.addRigidArea(10);
		m_SDRAMCard2.addGlueArea();

		// SDRAM combo box
		WXPanel selectSDRAMFreqPanel = new WXPanel();
		exc_label selectSDRAMFreqStr = new exc_label(SELECT_SDRAM_FREQUENCY_STRING);
		selectSDRAMFreqPanel.addRigidArea(X_INTRA_COMP_PADDING);
		selectSDRAMFreqPanel.add(selectSDRAMFreqStr);
		selectSDRAMFreqPanel.addRigidArea(10);
		// Holds a single item, written by fillSDRAMCombo: the reference halved when PLL2 is
		// bypassed, else half of fPLL in MHz.
		m_fSelectSDRAMFreqCombo = new exc_combo_box(SELECT_SDRAM_FREQ_COMBO_STRINGS);
		m_fSelectSDRAMFreqCombo.setMaximumSize(new Dimension(120, 20));
		selectSDRAMFreqPanel.add(m_fSelectSDRAMFreqCombo);
		selectSDRAMFreqPanel.addRigidArea(10);
		m_fSelectSDRAMFreqUnits = new exc_label(SELECT_SDRAM_FREQ_UNITS_STRING);
		selectSDRAMFreqPanel.add(m_fSelectSDRAMFreqUnits);
		selectSDRAMFreqPanel.addGlueArea();

		m_SDRAMCard2.add(selectSDRAMFreqPanel);

		m_SDRAMCard2.addRigidArea(Y_INTRA_COMP_PADDING);

		m_SDRAMCards.add(Integer.toString(SDRAM_CARD2), m_SDRAMCard2);
	}

	// Add card to display message about EPXA10 PLL lower frequency limit.
	private void addSDRAMCard3()
	{
		m_SDRAMCard3 = new WYPanel();
		
		// The SDRAM error cards reuse the PLL1 text arrays, so both stacks show identical wording.
		exc_static_text_panel panel = new exc_static_text_panel(STATIC_TEXT_CARD3,5,4,CnxItemConsts.ITALIC,1);
		m_SDRAMCard3.add(panel);

		m_SDRAMCard3.addGlueArea();
		m_SDRAMCard3.addRigidArea(Y_INTRA_COMP_PADDING);

		m_SDRAMCards.add(Integer.toString(SDRAM_CARD3), m_SDRAMCard3);
	}

	// Add card to display message about EPXA4/EPXA1 PLL lower frequency limit.
	private void addSDRAMCard4()
	{
		m_SDRAMCard4 = new WYPanel();
		
		exc_static_text_panel panel = new exc_static_text_panel(STATIC_TEXT_CARD4,5,4,CnxItemConsts.ITALIC,1);
		m_SDRAMCard4.add(panel);

		m_SDRAMCard4.addGlueArea();
		m_SDRAMCard4.addRigidArea(Y_INTRA_COMP_PADDING);

		m_SDRAMCards.add(Integer.toString(SDRAM_CARD4), m_SDRAMCard4);
	}


	// Limit the input reference frequency value
	private void limitFreqIn()
	{
		// An empty field or a lone "." is replaced by the saved text, because parseDouble cannot
		// read either. Any other text that is not a number reaches parseDouble, which throws
		// NumberFormatException.
		int len = m_fInText.getText().length();
		if (len==0)
		{
			m_fInText.setText(m_fInText.getSaveText());
			return;
		}
		else if (len==1)
		{
			if ((m_fInText.getText()).equals("."))
			{
				m_fInText.setText(m_fInText.getSaveText());
				return;
			}
		}
		double tmp = Double.parseDouble(m_fInText.getText());
		// Rounded to four decimals, e.g. 25.123456 gives 251234.56 + 0.5 = 251235.06, truncated to
		// 251235, which is 25.1235.
		tmp = limitDP(tmp, 4, false);
		double freqHz = tmp;
		double freqUnits = tmp;
		int unit = m_fInCombo.getSelectedIndex();
		// Index 0 is "KHz" and index 1 is "MHz", following INPUT_FREQUENCY_COMBO_STRINGS.
		if (unit==0)
			freqHz = tmp * 1000.;
		else
			freqHz = tmp * 1000000.;
		// Out-of-range values are replaced by the bound in the current unit, e.g. 70 MHz becomes
		// 66.0 and 5 KHz (5000 Hz) becomes 10.0. In-range values are only reformatted, so "50"
		// comes back as "50.0".
		if (freqHz>FIN_HIGH_LIMIT)
		{
			if (unit==0)
				freqUnits = FIN_HIGH_LIMIT_KHz;
			else
				freqUnits = FIN_HIGH_LIMIT_MHz;
		}
		else if (freqHz<FIN_LOW_LIMIT)
		{
			if (unit==0)
				freqUnits = FIN_LOW_LIMIT_KHz;
			else
				freqUnits = FIN_LOW_LIMIT_MHz;
		}
		m_fInText.setText(Double.toString(freqUnits));
		// The normalised value becomes the fallback that empty input is restored from.
		m_fInText.setSaveText();
	}

	// Limit a double precision value to 'N' decimal places
	private double limitDP(double value, int numdp, boolean up)
	{
		// scale ends as 10 to the power numdp for numdp of 1 or more. Zero or negative numdp still
		// gives 10.
		double scale = 10.0;
		while (numdp>1)
		{
			scale = scale * 10.0;
			numdp--;
		}
		// Half-up rounding for positive values: add 0.5, then truncate. With numdp 1, 12.34 gives
		// 123.4 + 0.5 = 123.9, which becomes 123 and then 12.3. up=true would add one more unit in
		// the last place, but every caller here passes false.
		double tempVal = value * scale + 0.5;
		long tempLong = (long)(tempVal);
		if (up == true) tempLong++;
		return (double)(tempLong) / scale;
	}

	// Limit the desired AHB1 frequency.
	private void limitDesiredAHB1Freq()
	{
		String valStr = m_fDesiredAHB1FreqText.getText();
		int len = valStr.length();
		if (len==0)
		{
			m_fDesiredAHB1FreqText.setText(m_fDesiredAHB1FreqText.getSaveText());
			return;
		}
		// Unlike limitFreqIn there is no lower bound, so 0 passes. computeActualFrequency then
		// skips every divide, because each output exceeds 0, and it returns 2.
		double freq = Double.parseDouble(valStr);
		freq = limitDP(freq, 4, false);
		if (freq>FDESIRED_AHB1_HIGH_LIMIT)
			freq = FDESIRED_AHB1_HIGH_LIMIT;
		m_fDesiredAHB1FreqText.setText(Double.toString(freq));
		m_fDesiredAHB1FreqText.setSaveText();
	}

	// Limit the desired SDRAM frequency
	private void limitDesiredSDRAMFreq()
	{
		String valStr = m_fDesiredSDRAMFreqText.getText();
		int len = valStr.length();
		if (len==0)
		{
			m_fDesiredSDRAMFreqText.setText(m_fDesiredSDRAMFreqText.getSaveText());
			return;
		}
		double freq = Double.parseDouble(valStr);
		freq = limitDP(freq, 4, false);
		if (freq>FDESIRED_SDRAM_HIGH_LIMIT)
			freq = FDESIRED_SDRAM_HIGH_LIMIT;
		m_fDesiredSDRAMFreqText.setText(Double.toString(freq));
		m_fDesiredSDRAMFreqText.setSaveText(); 
	}

	// The scaling factor has changed for the input frequency
	private void fInChangeScale()
	{
		// Runs after the unit combo has changed, so getSelectedIndex already reports the new unit
		// while the text still holds the value in the old unit.
		String valStr = m_fInText.getText();
		double value = Double.parseDouble(valStr);
		int dp = m_fInText.getDP();
		double val =  value;

		// Switching to KHz multiplies by 1000 and drops three decimal places when more than three
		// are present, e.g. 50.0 MHz becomes 50000.0. Switching to MHz divides by 1000 and keeps
		// four places, e.g. 12345.67 KHz becomes 12.34567, then 12.3457.
		if(m_fInCombo.getSelectedIndex()==0)
		{
			if (dp>3)
				dp -= 3;
			val = value * 1000.0;
		}
		else
		{
			dp = 4;
			val = value / 1000.0;
		}

		val = limitDP(val, dp, false);
		m_fInText.setText(Double.toString(val));
		m_fInText.setSaveText();
	}
		// Compute the actual frequency that current divides describe.
	// This function also maintains the most optimum divide setting
	// to achieve the desired frequency. Note that if more than one
	// divide setting results in the same achieved frequency, we seek
	// the one which gives the highest (best stability) VCO frequency.
	private int computeActualFrequency(int PLL)
	{
		// fIn is the reference in whole Hz, truncated, e.g. "50.0" with MHz selected gives
		// 50000000. The desired frequency is read in MHz and converted the same way.
		ClockSortCompare comparitor = new ClockSortCompare();
		int valK, valN, valM;
		long tempVCO=0, tempPLL=0, tempAHB=0;

		long fIn = (m_fInCombo.getSelectedIndex()==0) ?
			(long)(Double.parseDouble(m_fInText.getText())*1000.) : (long)(Double.parseDouble(m_fInText.getText())*1000000.);

		// Check for clock below frequency limit
		if (fIn<m_min_PLL_clk)
			return 1;

		long fDesired, fLowerLim;
		// Do not know which PLL this is for. Use start values for the divide "settings"
		// which are different for AHB1 and SDRAM.
		int inc, kstart;

		ClockData clkData;
		// Set up detail for the selected PLL
		if (PLL==PLL1)
		{
			// PLL1 tries every K from 1 up. PLL2 starts at 2 with step 2, so it only ever uses
			// even K. The output floor is 75 MHz for PLL1 and 37.5 MHz for PLL2.
			inc=kstart=1;
			clkData = m_clkPLL1;
			fDesired=(long)(Double.parseDouble(m_fDesiredAHB1FreqText.getText())*1000000.);
			fLowerLim = 75000000L;
		}
		else
		{
			inc=kstart=2;
			clkData = m_clkPLL2;
			String sdramStr = m_fDesiredSDRAMFreqText.getText();
			fDesired=(long)(Double.parseDouble(m_fDesiredSDRAMFreqText.getText())*1000000.);
			fLowerLim = 37500000L;
		}

		int cnt = 0, cntVCO = 0;
		// First loop to determine the size of the data set.
		for (valM=1; valM<=m_M_max; valM++)
		{
			for (valN=1; valN<=m_N_max; valN++)
			{
				// Integer division truncates. Example: fIn 50 MHz, M=12, N=1 gives a VCO of 600
				// MHz, inside the window. K=1 then yields output 300 MHz and K=2 yields 150 MHz;
				// both exceed a desired 133 MHz and are skipped. K=3 gives PLL 200 MHz and output
				// 100 MHz, which is counted.
				tempVCO = (fIn * valM) / valN;
				if (tempVCO>=lowLimitVCO && tempVCO<=highLimitVCO)
				{
					cntVCO++;
					for (
						valK=kstart;
						valK<=m_K_max;
						valK+=inc)
					{
						tempPLL = tempVCO/valK;
						// PLL falls as K grows, so once it is under the floor every larger K is
						// under too, and the loop can stop. An output that is too high only skips
						// one K, because a larger K may bring it down.
						if (tempPLL<fLowerLim)
							break;
						tempAHB = tempPLL/2;
						if (tempAHB>fDesired)
							continue;
						// The output is PLL/2, so an output of at least fLowerLim also means a PLL
						// of at least twice that, e.g. 150 MHz for PLL1.
						if (tempAHB>=fLowerLim)
							cnt++;
					}
				}
			}
		}
		// Return code 2 means no divide setting reaches at least fLowerLim while staying at or
		// below the desired frequency; PLL1's callers show the "minimum frequency above desired"
		// card for it, and the SDRAM side keeps card 1 with its last achieved values.
		if (cnt==0)
			return 2;

		// The array is sized from the first pass. The second pass must apply exactly the same
		// tests, or it would leave null entries or overrun the array.
		ClockData[] data = new ClockData[cnt];

		int i = 0;
		// Loop again, this time to populate the data set.
		for (valM=1; valM<=m_M_max; valM++)
		{
			for (valN=1; valN<=m_N_max; valN++)
			{
				tempVCO = (fIn * valM) / valN;
				if (tempVCO>=lowLimitVCO && tempVCO<=highLimitVCO)
				{
					for (valK=kstart; valK<=m_K_max; valK+=inc)
					{
						tempPLL = tempVCO/valK;
						if (tempPLL<fLowerLim)
							break;
						tempAHB = tempPLL/2;
						if (tempAHB>fDesired)
							continue;
						if (tempAHB>=fLowerLim)
						{
							data[i] = new ClockData();
							data[i].N = valN;
							data[i].M = valM;
							data[i].K = valK;
							data[i].fVCO = tempVCO;
							data[i].fPLL = tempPLL;
							data[i].fOut = tempAHB;
							i++;
						}
					}
				}
			}
		}

		// Sort the data into ascending AHB clock frequency and largest VCO where
		// there are two entries with the same AHB clock frequency.
		Arrays.sort(data, 0, i, comparitor);
		// The sort orders by ascending output frequency, so the last entry holds the highest
		// achievable clock that does not exceed the desired one; the scan below swaps in entries
		// with the same output and a higher VCO, keeping the most stable setting for it.
		tempAHB = data[data.length-1].fOut;
		// Both values start from the last entry, and j points at it, so with no tie the last entry
		// is the one chosen.
		tempVCO = data[data.length-1].fVCO;

		int j = data.length-1;
		// Get the highest VCO result where there is more than one AHB freq with same value.
		for (i=0; i<data.length; i++)
		{
			if (data[i].fOut==tempAHB)
				if (data[i].fVCO>tempVCO)
				{
					tempVCO = data[i].fVCO;
					j = i;
				}
		}

		// Pass the values back from here.
		clkData.N = data[j].N;
		clkData.M = data[j].M;
		clkData.K = data[j].K;
		clkData.fVCO = data[j].fVCO;
		clkData.fPLL = data[j].fPLL;

		// VCO in MHz, rounded to four places and fixed at 8 characters, e.g. 600000000 Hz gives
		// "600.0", padded to "600.0000".
		double tmp = (double)(clkData.fVCO) / 1000000.;
		tmp = limitDP(tmp, 4, false);

		StringBuffer tmpStr = new StringBuffer(Double.toString(tmp));
		int tempLen = tmpStr.length();

		if (tempLen<8)
			for (i=0; i<(8-tempLen); i++)
				tmpStr.append('0');
		tmpStr.setLength(8);
		m_fVCOString = new String(tmpStr.toString());

		// Output is the rounded VCO MHz over 2K. Example: 600.0 with K=3 gives 100.0, which
		// becomes "100.0000". Below 100 the width is 7, so 75.0 becomes "75.0000"; either way four
		// decimals show.
		tmp = limitDP(tmp / (2.0 * (double)(clkData.K)), 4, false);
		tmpStr = new StringBuffer(Double.toString(tmp));
		tempLen = tmpStr.length();
		int desirLen=8;
		if (tmp<100.)
			desirLen=7;

		if (tempLen<desirLen)
			for (i=0; i<(desirLen-tempLen); i++)
				tmpStr.append('0');
		tmpStr.setLength(desirLen);
		m_fActualString = new String(tmpStr.toString());

		return 0;
	}

	// Set up the items in the AHB combo boxes.
	protected void fillAHBCombo(exc_combo_box combo, exc_label units)
	{
		double clkMHz;
		// Both AHB combos are driven from PLL1's data. Its bypass flag is only as current as the
		// last controlLinkUp.
		ClockData clkData = m_clkPLL1;

		// With bypass the reference number is used as typed, in KHz or MHz, and the units label
		// later copies the combo's unit. Otherwise fPLL is used in MHz, or nothing happens when
		// the last computation failed.
		if (clkData.bypass==true)
			clkMHz = Double.parseDouble(m_fInText.getText());
		else
		{
			if (clkData.error > 0)
				return;
			clkMHz = ((double)(clkData.fPLL)) / 1000000.;
		}
		double val;
		// AHB1 is the clock over 2 and AHB2 the clock over 4. fPLL 200 MHz gives "100.0000" and
		// "50.00000"; a bypassed 50.0 MHz reference gives "25.00000" and "12.50000".
		if (combo==m_fSelectAHB1FreqCombo)
			val = clkMHz / 2.0;
		else
			val = clkMHz / 4.0;

		StringBuffer tmpStr = new StringBuffer(Double.toString(val));
		int tempLen = tmpStr.length();

		if (tempLen<8)
			for (int j=0; j<(8-tempLen); j++)
				tmpStr.append('0');
		// Pads short values with zeros and cuts long ones, so the item is always 8 characters.
		tmpStr.setLength(8);

		combo.removeAllItems();
		combo.addItem(tmpStr.toString());
		combo.setSelectedIndex(0);
		if (clkData.bypass==true)
			units.setText((String)(m_fInCombo.getSelectedItem()));
		else
			units.setText(MHZ);
	}

	protected void displayAHB1Freq()
	{
		// Write the resultant string to the actual frequency display.
		m_fVCO.setText(m_fVCOString);
		m_fActual.setText(m_fActualString);
	}

	// Function to fill the SDRAM combo box. If PLL2 is bypassed, use
	// the input text (as pll1 bypass) otherwise use the achieved frequency.
	protected void fillSDRAMCombo()
	{
		double clkMHz, tmp;
		ClockData clkData = m_clkPLL2;

		// A bypassed PLL2 shows half the reference in the reference's unit, the fixed divide by 2
		// named in the card text. Otherwise fPLL / 2000000 gives MHz. Neither branch checks the
		// error code, so after a failed computation the last stored fPLL is used.
		if (clkData.bypass)
			clkMHz = Double.parseDouble(m_fInText.getText())/2.0;
		else
			clkMHz = ((double)(clkData.fPLL)) / 2000000.;
		tmp = clkMHz;
		StringBuffer tmpStr = new StringBuffer(Double.toString(tmp));
		int tempLen = tmpStr.length();

		if (tempLen<8)
			for (int j=0; j<(8-tempLen); j++)
				tmpStr.append('0');
		tmpStr.setLength(8);

		// Put the data in the combo box. This is a "dumb" box, so all we do
		// is add one item (we don't enable it, this is a static text field).
		m_fSelectSDRAMFreqCombo.removeAllItems();
		m_fSelectSDRAMFreqCombo.addItem(tmpStr.toString());
		m_fSelectSDRAMFreqCombo.setSelectedIndex(0);
		if (clkData.bypass==true)
			m_fSelectSDRAMFreqUnits.setText((String)(m_fInCombo.getSelectedItem()));
		else
			m_fSelectSDRAMFreqUnits.setText(MHZ);
	}

	protected void displaySDRAMFreq()
	{
		// Write the resultant string to the actual frequency display.
		m_fSDRAMVCO.setText(m_fVCOString);
		m_fSDRAMActual.setText(m_fActualString);
	}

	// ----------------------------------------------------
	// Returns clock frequencies for other wizard pages
	// ----------------------------------------------------
	public double getSDRAMClock()
	{
		String tmp;
		double tmpIn;

		// The result is in Hz. When bypassed, the combo text is scaled by its units label (MHz
		// times 1000000, anything else times 1000); otherwise the achieved label is always MHz.
		// Example: "66.50000" MHz gives 66500000.
		if (m_bypassPLL2.isSelected())
			tmp = (String)(m_fSelectSDRAMFreqCombo.getSelectedItem());
		else
			tmp = m_fSDRAMActual.getText();
		tmpIn = Double.parseDouble(tmp);

		tmp = m_fSelectSDRAMFreqUnits.getText();
		if (!m_bypassPLL2.isSelected() || tmp.equals(MHZ))
			return tmpIn * 1000000.;
		else
			return tmpIn * 1000.;
	}

	// Returns the SDRAM clock as displayed (combo value when bypassed, else achieved value)
	public String getSDRAMClockString()
	{
		if (m_bypassPLL2.isSelected())
			return (String)(m_fSelectSDRAMFreqCombo.getSelectedItem());
		return m_fSDRAMActual.getText();
	}

	// ----------------------------------------------------
	protected void computeEBIClk()
	{
		// The EBI period is shown on a panel owned by another wizard page, reached through a
		// static field of dalrolio_2.
		exc_ebi_panel ebiPanel = dalrolio_2.m_wizardPage4.m_memMapSettingsPanel.m_EBICard;
		String tmp = (String)(m_fSelectAHB2FreqCombo.getSelectedItem());
		if (tmp.length() == 0 || m_clkPLL1.error > 0)
		{
			ebiPanel.showEBIClk("(EBI clock period - undefined)");
		}
		else
		{
			double ebiFreq = Double.parseDouble(tmp);
			tmp = m_fSelectAHB2FreqUnits.getText();
			if (tmp.equals(MHZ))
				ebiFreq *= 1000000.0;
			else
				ebiFreq *= 1000.0;
	
			// Example: AHB2 "50.00000" MHz with a divider of 2 gives 25000000 Hz and a period of
			// 0.04 us. That is not above 1, so it is shown as "40.0 nsec". A bypassed 12.5 KHz
			// with divider 1 gives 80 us, shown as "80.0 usec".
			long divFreq = (long)(ebiFreq) / ebiPanel.getEBIClkDiv();
			double clkDef = 1000000.0 / (double)(divFreq);
			if (clkDef>1.0)
			{
				clkDef = limitDP(clkDef, 1, false);
				tmp = new String("(EBI clock period " + Double.toString(clkDef) + " usec)");
			}
			else
			{
				clkDef = limitDP(clkDef * 1000., 1, false);
				tmp = new String("(EBI clock period " + Double.toString(clkDef) + " nsec)");
			}
			ebiPanel.showEBIClk(tmp);
		}
	}
	
	// ----------------------------------------------------
	protected void controlLinkUp()
	{
		// Set variables that effect control link-up
		boolean bypassPLL1 = m_bypassPLL1.isSelected();
		// Copied first, because fillAHBCombo and fillSDRAMCombo decide on these ClockData flags,
		// not on the check boxes.
		boolean bypassPLL2 = m_bypassPLL2.isSelected();
		m_clkPLL1.bypass = bypassPLL1;
		m_clkPLL2.bypass = bypassPLL2;

			if (bypassPLL2)
			{
				fillSDRAMCombo();
				m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(SDRAM_CARD2));
			}
			else
			{
				// SDRAM is computed and displayed before PLL1. The PLL1 computation below then
				// overwrites the shared strings, after PLL2's readouts are already set.
				m_clkPLL2.error = computeActualFrequency(PLL2);
				if (m_clkPLL2.error==1)
					m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(m_EPXA10?SDRAM_CARD3:SDRAM_CARD4));
				else
				{
					if (m_clkPLL2.error==0)
						displaySDRAMFreq();
					m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(SDRAM_CARD1));
				}
			}

		if (bypassPLL1)
		{
			// With PLL1 bypassed no computation runs, the bypass card is shown, and the AHB2 row
			// is enabled whatever the last error code was.
			fillAHBCombo(m_fSelectAHB1FreqCombo, m_fSelectAHB1FreqUnits);
			m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD2));
			m_actualAHB2FreqPanel.setEnabled(true);
		}
		else
		{
			m_clkPLL1.error = computeActualFrequency(PLL1);
			m_actualAHB2FreqPanel.setEnabled(m_clkPLL1.error==0);
			if (m_clkPLL1.error>0)
			{
				if (m_clkPLL1.error==1)
					m_cardLayout.show(m_PLL1Cards, Integer.toString(m_EPXA10?PLL1_CARD3:PLL1_CARD4));
				else
					m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD5));
			}
			else
			{
				displayAHB1Freq();
				m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD1));
			}
		}
		fillAHBCombo(m_fSelectAHB2FreqCombo, m_fSelectAHB2FreqUnits);
		computeEBIClk();
	}

	protected boolean onInitialize()
	{
		// Divider ranges and minimum PLL input clock depend on the selected device
        if (((WPanel)this).getStringPrivate("DEVICE", "EPXA10").equals("EPXA10"))
   		{
   			m_M_max = 15;
   			m_N_max = 15;
   			m_K_max = 7;
   			m_min_PLL_clk = 10000000.;
   			m_EPXA10 = true;
   		}
   		else
   		{
   			m_M_max = 255;
   			m_N_max = 255;
   			m_K_max = 255;
   			m_min_PLL_clk = 1000000.;
   			m_EPXA10 = false;
   		}

		boolean reserveSDRAM = ((WPanel)this).getBooleanPrivate("RESERVE_SDRAM_PINS", false);

		String inputClockFrequencyStr = new String(((WPanel)this).getStringPrivate("CLK_INPUT_REF_FREQUENCY", "50"));
		// The saved text is set as well as the visible text, so clearing the field later restores
		// the loaded value.
		m_fInText.setSaveText(inputClockFrequencyStr);
		m_fInText.setText(inputClockFrequencyStr);
		// Saved units default to index 1 (MHz). The combo's action event is ignored here because
		// m_init is still true.
		m_fInCombo.setSelectedIndex(((WPanel)this).getIntegerPrivate("CLK_INPUT_UNITS", 1));

		// PLL 1
		boolean bypassPLL1 = ((WPanel)this).getBooleanPrivate("BYPASS_AHB_PLL", true);
		m_bypassPLL1.setSelected(bypassPLL1);
		String desiredAHB1FreqStr = new String(((WPanel)this).getStringPrivate("CLK_DESIRED_AHB1_FREQUENCY", "133"));
		m_fDesiredAHB1FreqText.setText(desiredAHB1FreqStr);
		m_fDesiredAHB1FreqText.setSaveText();

		// PLL 2
		// If the SDRAM pins are not reserved, initialize as selected, otherwise get from last settings
		boolean bypassPLL2 = !reserveSDRAM ? true : ((WPanel)this).getBooleanPrivate("BYPASS_SDRAM_PLL", true);

		m_bypassPLL2.setSelected(bypassPLL2);
		String desiredSDRAMFreqStr = new String(((WPanel)this).getStringPrivate("CLK_DESIRED_SDRAM_FREQUENCY", "133"));
		m_fDesiredSDRAMFreqText.setText(desiredSDRAMFreqStr);
		m_fDesiredSDRAMFreqText.setSaveText();

		// All fields are loaded before this call, because it parses the reference and desired
		// texts and picks the cards.
		controlLinkUp();
		if (bypassPLL1)
		{
			// The saved divide value is scaled to a combo index: AHB1's divides start at 2 and
			// AHB2's at 4, so the fixed divides written in onFinish select the one item each
			// combo holds.
			int j = ((WPanel)this).getIntegerPrivate("AHB1_DIVIDE", 0) >> 2;
			// The shifted value is passed to the combo unchecked, so it must be an index the
			// single-item combo has.
			m_fSelectAHB1FreqCombo.setSelectedIndex(j);
		}
		int j = ((WPanel)this).getIntegerPrivate("AHB2_DIVIDE", 0) >> 3;
		m_fSelectAHB2FreqCombo.setSelectedIndex(j);

		// Serial programming check box
		boolean isSerial = ((WPanel)this).getBooleanPrivate("PROGRAMMING_FROM_SERIAL_EEPROM", true);
		m_serialConfig.setSelected(isSerial);
		m_progDeviceCombo.setSelectedItem(((WPanel)this).getStringPrivate("CONFIG_DEVICE", "EPC2"));
		String m_progFreqStr = new String(((WPanel)this).getStringPrivate("PROGRAMMING_FREQUENCY", "10"));
		m_fProgFreqText.setText(m_progFreqStr);
		m_fProgFreqText.setSaveText(m_progFreqStr);
		
		if(exc_settings.is_boot_from_flash())
		{
			m_progParent.setEnabled(false);
		}
		else
		{
			m_progDevicePanel.setEnabled(isSerial);
			m_progFreqPanel.setEnabled(!isSerial);
		}

		// The saved device is dropped after it has been loaded into the combo. onFinish writes it
		// back only when serial configuration is chosen.
		this.removePrivate("CONFIG_DEVICE");
		m_PLL2Parent.setEnabled(((WPanel)this).getBooleanPrivate("RESERVE_SDRAM_PINS", false));
		
		// From here on actionPerformed handles events.
		m_init = false;
		
		return true;
	}

	// Control function for this dialog panel
	public void actionPerformed(ActionEvent e)
	{
		if (m_init)
			return;

		// Every action command reaching here is numeric (see the command constants), so parseInt
		// can read it.
		int cmd = Integer.parseInt(e.getActionCommand());

		// Get current settings of check boxes
		boolean bypassPLL1 = m_bypassPLL1.isSelected();
		boolean bypassPLL2 = m_bypassPLL2.isSelected();

		switch (cmd)
		{
			// Same sequence as the reference field's focus listener: clamp, compute and display
			// PLL1 first, then PLL2, then refresh the combos and the EBI period.
			case INPUT_FREQ_TEXT_ACTION_COMMAND:
				limitFreqIn();
				if (bypassPLL1==false)
				{
					m_clkPLL1.error = computeActualFrequency(PLL1);
					m_actualAHB2FreqPanel.setEnabled(m_clkPLL1.error==0);
					if (m_clkPLL1.error>0)
					{
						if (m_clkPLL1.error==1)
							m_cardLayout.show(m_PLL1Cards, Integer.toString(m_EPXA10?PLL1_CARD3:PLL1_CARD4));
						else
							m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD5));
					}
					else
					{
						displayAHB1Freq();
						m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD1));
					}
				}

				// Always compute SDRAM
				computeActualFrequency(PLL2);
				m_clkPLL2.error = computeActualFrequency(PLL2);
				if (bypassPLL2==false)
				{
					if (m_clkPLL2.error==1)
						m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(m_EPXA10?SDRAM_CARD3:SDRAM_CARD4));
					else
					{
						if (m_clkPLL2.error==0)
							displaySDRAMFreq();
						m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(SDRAM_CARD1));
					}
				}
				else
					fillSDRAMCombo();

				if (bypassPLL1)
					fillAHBCombo(m_fSelectAHB1FreqCombo, m_fSelectAHB1FreqUnits);
				fillAHBCombo(m_fSelectAHB2FreqCombo, m_fSelectAHB2FreqUnits);
				computeEBIClk();
				break;
			// KHz or MHz combo box
			case INPUT_FREQ_COMBO_ACTION_COMMAND:
				// The conversion runs before controlLinkUp, so the recomputation reads the value
				// in the new unit. Without it, "50.0" entered as MHz would be read as 50 KHz after
				// switching.
				fInChangeScale();
				// Check for panels then change card as necessary
				controlLinkUp();
				break;
			// Bypass clock 1
			case BYPASS_PLL1_ACTION_COMMAND:
				// Check for panels then change card as necessary
				controlLinkUp();
				break;
			// Desired AHB1 frequency text input
			case DESIRED_AHB1_FREQ_TEXT_COMMAND:
				// There is no card switch on success, because the desired AHB1 field sits on card
				// 1 and can only fire while that card is shown.
				limitDesiredAHB1Freq();
				m_clkPLL1.error = computeActualFrequency(PLL1);
				m_actualAHB2FreqPanel.setEnabled(m_clkPLL1.error==0);
				if (m_clkPLL1.error>0)
					m_cardLayout.show(m_PLL1Cards, Integer.toString(m_clkPLL1.error==1 ? (m_EPXA10?PLL1_CARD3:PLL1_CARD4) : PLL1_CARD5));
				else
					displayAHB1Freq();
				fillAHBCombo(m_fSelectAHB2FreqCombo, m_fSelectAHB2FreqUnits);
				computeEBIClk();
				break;
			case BYPASS_PLL2_ACTION_COMMAND:
				// Check for panels then change card as necessary
				controlLinkUp();
				break;
			// Desired SDRAM frequency text input
			case DESIRED_SDRAM_FREQ_TEXT_COMMAND:
				limitDesiredSDRAMFreq();
				m_clkPLL2.error = computeActualFrequency(PLL2);
				if (m_clkPLL2.error==0)
					displaySDRAMFreq();
				break;
			// Serial or parallel configuration
			case PROGRAMMING_ACTION_COMMAND:
				// Serial configuration enables the device row; the frequency row is enabled only
				// when serial is not chosen.
				boolean isSerial = m_serialConfig.isSelected();
				m_progDevicePanel.setEnabled(isSerial);
				m_progFreqPanel.setEnabled(!isSerial);
				break;
			// Sent by the button on card 5. The readouts keep their previous values until the next
			// entry is computed.
			case 399:
				m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD1));
				break;
		}
	}

	// ====================================================
	/**
	 * Callback for changed flash mode
	 */
	public void onStateBootFromFlash()
	{
		// Events are ignored while the device panel reports it is initializing.
		if(dalrolio_2.m_wizardPage1.m_devicePanel.is_initializing())
		{
			return;
		}
		
		boolean boot_from_flash = exc_settings.is_boot_from_flash();
		
		// When booting from flash the whole programming group is disabled. The sub-rows are only
		// re-set when it is enabled again, so the serial choice decides which row works.
		m_progParent.setEnabled(!boot_from_flash);
		
		if(!boot_from_flash)
		{
			boolean isSerial = m_serialConfig.isSelected();
			m_progDevicePanel.setEnabled(isSerial);
			m_progFreqPanel.setEnabled(!isSerial);
		}
	}
	
	/**
	 * Called when the state of the SDRAM expansion group is changed.
	 * Modify the PLL2 card layout to reflect this.
	 */
	public void onStateChangedSDRAMPins()
	{
		if(dalrolio_2.m_wizardPage1.m_reservePinsPanel.m_init)
		{
			return;
		}
		boolean reserve_sdram = dalrolio_2.m_wizardPage1.m_reservePinsPanel.m_reserve_sdram;
		
		if(!reserve_sdram)
		{
			// setSelected does not fire an ActionEvent, so controlLinkUp is called directly to
			// show the bypass card and refill the SDRAM combo.
			m_bypassPLL2.setSelected(true);
			controlLinkUp();
		}
		m_PLL2Parent.setEnabled(reserve_sdram);
	}

	public void onStateChangedDevice()
	{
		if(dalrolio_2.m_wizardPage1.m_devicePanel.is_initializing())
		{
			return;
		}
		boolean epxa10;
		
		// The divide limits are updated on every call. The recomputation only runs when the device
		// moves between the two families, which is when limits or error cards can change.
		if(exc_settings.get_device_id() == exc_settings.EPXA10)
		{
			m_M_max = 15;
			m_N_max = 15;
			m_K_max = 7;
			m_min_PLL_clk = 10000000.;
			epxa10 = true;
		}
		else
		{
			m_M_max = 255;
			m_N_max = 255;
			m_K_max = 255;
			m_min_PLL_clk = 1000000.;
			epxa10 = false;
		}
		
		// Device changed?
		if(epxa10 != m_EPXA10)
		{
			m_EPXA10 = epxa10;
			// Replicate the relevant initialization code from above...
			
			boolean bypassPLL1 = m_bypassPLL1.isSelected();
			boolean bypassPLL2 = m_bypassPLL2.isSelected();

			// This repeats the reference-change sequence with the new limits. ClockData's bypass
			// flags keep their values from the last controlLinkUp.
			if (bypassPLL1==false)
			{
				m_clkPLL1.error = computeActualFrequency(PLL1);
				m_actualAHB2FreqPanel.setEnabled(m_clkPLL1.error==0);
				if (m_clkPLL1.error>0)
				{
					if (m_clkPLL1.error==1)
						m_cardLayout.show(m_PLL1Cards, Integer.toString(m_EPXA10?PLL1_CARD3:PLL1_CARD4));
					else
						m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD5));
				}
				else
				{
					displayAHB1Freq();
					m_cardLayout.show(m_PLL1Cards, Integer.toString(PLL1_CARD1));
				}
			}

			// Always compute SDRAM
			computeActualFrequency(PLL2);
			m_clkPLL2.error = computeActualFrequency(PLL2);
			if (bypassPLL2==false)
			{
				if (m_clkPLL2.error==1)
					m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(m_EPXA10?SDRAM_CARD3:SDRAM_CARD4));
				else
				{
					if (m_clkPLL2.error==0)
						displaySDRAMFreq();
					m_SDRAMCardLayout.show(m_SDRAMCards, Integer.toString(SDRAM_CARD1));
				}
			}
			else
				fillSDRAMCombo();

			if (bypassPLL1)
				fillAHBCombo(m_fSelectAHB1FreqCombo, m_fSelectAHB1FreqUnits);
			fillAHBCombo(m_fSelectAHB2FreqCombo, m_fSelectAHB2FreqUnits);
			computeEBIClk();
		}
	}
	
	public void onFinish()
	{
		((WPanel)this).setStringPrivate("CLK_INPUT_REF_FREQUENCY", "\"" +m_fInText.getText() + "\"");
		((WPanel)this).setIntegerPrivate("CLK_INPUT_UNITS", m_fInCombo.getSelectedIndex());

		((WPanel)this).setBooleanPrivate("BYPASS_AHB_PLL", m_bypassPLL1.isSelected());
		((WPanel)this).setBooleanPrivate("BYPASS_SDRAM_PLL", m_bypassPLL2.isSelected());
		((WPanel)this).setStringPrivate("CLK_DESIRED_AHB1_FREQUENCY", "\"" + m_fDesiredAHB1FreqText.getText() + "\"");

		((WPanel)this).setIntegerPrivate("AHB_PLL_M", m_clkPLL1.M);
		((WPanel)this).setIntegerPrivate("AHB_PLL_N", m_clkPLL1.N);
		((WPanel)this).setIntegerPrivate("AHB_PLL_K", m_clkPLL1.K);
		((WPanel)this).setIntegerPrivate("AHB1_DIVIDE", 2);
		((WPanel)this).setIntegerPrivate("AHB2_DIVIDE", 4);
		
		((WPanel)this).setStringPrivate("CLK_DESIRED_SDRAM_FREQUENCY", "\"" + m_fDesiredSDRAMFreqText.getText() + "\"");

		((WPanel)this).setIntegerPrivate("SDRAM_PLL_M", m_clkPLL2.M);
		((WPanel)this).setIntegerPrivate("SDRAM_PLL_N", m_clkPLL2.N);
		((WPanel)this).setIntegerPrivate("SDRAM_PLL_K", m_clkPLL2.K);

		// Programming
		boolean isSerial = m_serialConfig.isSelected();
		// A parallel setup stores the typed programming frequency. A serial setup stores the
		// chosen device and a fixed frequency of 16.0.
		if (m_serialConfig.isSelected() == false)
		{
			((WPanel)this).setStringPrivate("PROGRAMMING_FREQUENCY", "\"" +m_fProgFreqText.getText()+ "\"");
		}
		else
		{
			((WPanel)this).setStringPrivate("CONFIG_DEVICE", "\"" + m_progDeviceCombo.getSelectedItem()+ "\"");
			
			((WPanel)this).setStringPrivate("PROGRAMMING_FREQUENCY", "\"16.0\"");
		}
	}
	
	public int ShowWarningDialog()
	{
		// Returns JOptionPane's result: YES_OPTION, NO_OPTION, CANCEL_OPTION, or CLOSED_OPTION if
		// the dialog is closed.
		String warnStr = new String("Note: One or both the 'stripe' PLL's is showing an error.\n" +
									"Failure to correct this may result in errors later in the Quartus tool flow.\n" +
									"Do you wish to proceed with the current settings?\n\n");
		return JOptionPane.showConfirmDialog(dalrolio_2.m_excaliburWizard, warnStr.toString(), "PLL Parameter Warning",
																				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	}
}
