/*
 * Builds the advanced options page of the PCI wizard and keeps each option in the private option
 * store, reached through the inherited get/set...Private calls, in step with its Swing control.
 * The constructor lays out the capabilities, CIS, interrupt and master option groups. When
 * BelteMex_2._SOPC_MODE is set it leaves several of them out and adds a BridgeBar0 panel, then
 * registers this object as action and focus listener. Checkbox clicks go to actionPerformed, which
 * writes the matching stored option; leaving either pointer field runs focusLost, which parses,
 * range-checks and aligns both pointers through parseInputString. Both paths end in onInitialize,
 * which fills in missing stored values, enables or clears options by the stored MEGA_CORE_VAL,
 * copies the values back into the controls and refreshes the page.
 */
package BelteMex;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WButton;
import MiveTix.WComponents.WLabel;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This class handles the advanced PCI MegaCore function options for the PCI Wizard
 */
class SpecialOption extends HexInputPanel implements FocusListener, Serializable {


    /**
     * Action commands that actionPerformed and onInitialize also use as the keys of the stored
     * options, so renaming one changes which stored entry the control reads and writes.
     */
    public static final String CAP_CHECKBOX_ACTION_STRING = "CAP_LIST";
    public static final String CAP_TEXT_ACTION_STRING = "CAP_POINTER";
    public static final String CIS_CHECKBOX_ACTION_STRING = "CIS_LIST";
    public static final String CIS_TEXT_ACTION_STRING = "CIS_POINTER";

    public static final String INTERRUPT_CHECKBOX_ACTION_STRING = "INTERRUPT";
    public static final String MSTR_ENA_CHECKBOX_ACTION_STRING = "MSTR_ENA_ON_POWERUP";
    public static final String ARBITER_CHECKBOX_ACTION_STRING = "ARBITER";

    public static final String MLT_CHECKBOX_ACTION_STRING = "DISABLE_MLT";

    public static final String INTERRUPTPINREG_CHECK_ACTION_STRING =
        "INTERRUPT_REGISTER";

    /**
     * Has the same text as PCI_64BITONLY_CHECKBOX_ACTION_STRING, so actionPerformed, which writes
     * under this key, and onInitialize, which reads under the other, address the same stored
     * option.
     */
    public static final String PCI64_BUTTON_ACTION_STRING =
        "BIT_64_ONLY_SYSTEM";

    /**
     * Used only as the checkbox's action command; the option itself is stored under the literal
     * key "MSTR_BYTE_ENA" in actionPerformed and onInitialize, so the two names must be changed
     * together.
     */
    private static final String MSTR_BYTE_ENA_ACTION_STRING = "BYTE_ENA";

    // strings for labels and such
    private static final String CAP_CHECKBOX_STRING =
        "Enable Capabilites List";
    private static final String CAP_LABEL_STRING = "Capabilities Pointer ";
    /**
     * Default capabilities pointer, used as the text field's first text and restored whenever the
     * entered pointer fails parsing, range or alignment checks; it is also the low end of the
     * range that focusLost allows.
     */
    private static final String CAP_TEXT_STRING = "0x40";
    private static final String CIS_CHECKBOX_STRING =
        "Enable CIS CardBus Pointer";
    private static final String CIS_LABEL_STRING = "CIS CardBus Pointer ";
    /**
     * Default CIS pointer, restored when the entry is not valid hex, is out of range, or is a
     * multiple of 8 in focusLost.
     */
    private static final String CIS_TEXT_STRING = "0x00000001";

    private static final String ARBITER_TITLE_STRING = "Master Features";
    private static final String ARBITER_CHECKBOX_STRING =
        "Allow Internal Arbitration Logic";
    private static final String MSTR_BYTE_ENA_STRING =
        "Allow Variable Byte Enables During Burst Transactions";
    private static final String MSTR_ENA_CHECKBOX_STRING =
        "Use in Host Bridge Application";
    private static final String MLT_CHECKBOX_STRING =
        "Disable Master Latency Timer";


    private static final String INTERRUPT_CHECKBOX_STRING =
        "Support Interrupt Acknowledge Command";
    private static final String INTERRUPT_LABEL_STRING = "Use Interrupt Pin                         ";
    private static final String INTERRUPT_TITLE_STRING = "Interrupt Options";

    /**
     * Checkbox action command; actionPerformed matches it and onInitialize reads and clears the
     * stored option under this key.
     */
    private static final String PCI_64BITONLY_CHECKBOX_ACTION_STRING =
        "BIT_64_ONLY_SYSTEM";

    private static final String PCI_64BITONLY_CHECKBOX_STRING =
        "Assume ack64n Response";

    private static final String PCI64_BUTTON_STRING =
        "64-Bit PCI Options";

    private static final String SPECIAL_LABEL_STRING =
        "Advanced PCI MegaCore Function Features";

    private static final String BAR_TEXT_STRING = "0x00000000";

    //GUI components for advanced pci options panel
    WLabel m_specialLabel;
    /**
     * Control fields are read by actionPerformed and rewritten by onInitialize; each one holds the
     * state of one stored option, so the store, not the widget, is the source of truth after every
     * refresh.
     */
    WCheckBox m_capCheck;
    WLabel m_capLabel;
    WLabel m_latencyTimerLabel1;
    WLabel m_latencyTimerLabel2;
    WLabel m_64BitOnlyLabel1;
    WLabel m_64BitOnlyLabel2;
    WLabel m_64BitOnlyLabel3;
    WLabel m_64BitOnlyLabel4;
    WLabel m_64BitOnlyLabel5;
    JTextField m_capText;
    WCheckBox m_cisCheck;
    WLabel m_cisLabel;
    JTextField m_cisText;
    WCheckBox m_arbiterCheck;
    WCheckBox m_mstrByteEna;
    WCheckBox m_mstrEnaCheck;
    WCheckBox m_mltCheck;
    /**
     * Created only outside SOPC mode and otherwise null, which is why onInitialize checks it for
     * null before touching it or the five 64-bit labels.
     */
    WCheckBox m_64bitSysCheck;
	WCheckBox m_intrCheck;
    WLabel m_intrLabel;
    WCheckBox m_intPinRegChk;
    WButton m_pci64Button;
    /**
     * Null outside SOPC mode; onInitialize calls it only when BelteMex_2._SOPC_MODE is set, which
     * matches the branch that creates it.
     */
    BridgeBar0 m_bridgeBar0; // extra register required if we're in SOPC mode

    /**
     * Set up advanced options panel
     */
    public SpecialOption() {

        // Padding in pixels passed to addRigidArea between controls within a group and between
        // groups.
        int X_INTRA_COMP_PADDING = 5;
        int Y_INTRA_COMP_PADDING = 5;
        int INTRA_PANEL_PADDING = 4;

        WLabel m_specialLabel = new WLabel(SPECIAL_LABEL_STRING);
        m_specialLabel.setAlignmentX(CENTER_ALIGNMENT);
        add(m_specialLabel);

        WXPanel m_mainPanel = new WXPanel();
        m_mainPanel.setAlignmentX(CENTER_ALIGNMENT);

        WYPanel m_firstPanel = new WYPanel();
        m_firstPanel.setAlignmentX(LEFT_ALIGNMENT);

        WYPanel m_capPanel = new WYPanel();
        m_capPanel.setAlignmentX(LEFT_ALIGNMENT);
        m_capPanel.addTitledBorder(CAP_LABEL_STRING);

        // Capabilities group: the checkbox enables the pointer field (through onInitialize), and
        // the field is two columns wide because the pointer is parsed as a two-digit value.
        m_capCheck = new WCheckBox(CAP_CHECKBOX_STRING);
        m_capCheck.setActionCommand(CAP_CHECKBOX_ACTION_STRING);
        WXPanel m_capTextPanel = new WXPanel();
        m_capTextPanel.setAlignmentX(LEFT_ALIGNMENT);
        m_capLabel = new WLabel(CAP_LABEL_STRING);

        m_capText = new JTextField(CAP_TEXT_STRING, 2);
        m_capTextPanel.add(m_capLabel);
        m_capTextPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_capTextPanel.add(m_capText);
        m_capPanel.add(m_capCheck);
        m_capPanel.addRigidArea(Y_INTRA_COMP_PADDING);
        m_capPanel.add(m_capTextPanel);

        WYPanel m_cisPanel = new WYPanel();
        m_cisPanel.setAlignmentX(LEFT_ALIGNMENT);
        m_cisPanel.addTitledBorder(CIS_LABEL_STRING);

        // CIS group: the eight-column field holds the 32-bit pointer, which focusLost pads to
        // eight hex digits.
        m_cisCheck = new WCheckBox(CIS_CHECKBOX_STRING);
        m_cisCheck.setActionCommand(CIS_CHECKBOX_ACTION_STRING);

        WXPanel m_cisTextPanel = new WXPanel();
        m_cisTextPanel.setAlignmentX(LEFT_ALIGNMENT);
        m_cisLabel = new WLabel(CIS_LABEL_STRING);
        m_cisText = new JTextField(CIS_TEXT_STRING, 8);
        m_cisTextPanel.add(m_cisLabel);
        m_cisTextPanel.add(m_cisText);
        m_cisPanel.add(m_cisCheck);
        m_cisPanel.addRigidArea(Y_INTRA_COMP_PADDING);
        m_cisPanel.add(m_cisTextPanel);

        WYPanel m_intrPanel = new WYPanel();
        m_intrPanel.setAlignmentX(LEFT_ALIGNMENT);
        m_intrPanel.addTitledBorder(INTERRUPT_TITLE_STRING);

        // Both interrupt checkboxes are created even in SOPC mode, when only the pin checkbox is
        // shown, so later code can use them without null checks.
        m_intrCheck = new WCheckBox(INTERRUPT_CHECKBOX_STRING);
        m_intrCheck.setActionCommand(INTERRUPT_CHECKBOX_ACTION_STRING);
        m_intPinRegChk = new WCheckBox(INTERRUPT_LABEL_STRING);
        m_intPinRegChk.setActionCommand(INTERRUPTPINREG_CHECK_ACTION_STRING);


        // In SOPC mode the interrupt acknowledge checkbox is not placed on the page, though it is
        // still listened to and refreshed.
        if (!BelteMex_2._SOPC_MODE)
        {
            m_intrPanel.add(m_intrCheck);
            m_intrPanel.addRigidArea(Y_INTRA_COMP_PADDING);
        }

        m_intrPanel.add(m_intPinRegChk);

        // The capabilities and CIS groups are shown only outside SOPC mode; their controls are
        // still built and updated by onInitialize either way.
        if (!BelteMex_2._SOPC_MODE)
        {
            m_firstPanel.add(m_capPanel);
            m_firstPanel.addRigidArea(INTRA_PANEL_PADDING);
            m_firstPanel.add(m_cisPanel);
            m_firstPanel.addRigidArea(INTRA_PANEL_PADDING);
        }

        m_firstPanel.add(m_intrPanel);
        // Extra vertical space after the interrupt group in the left column.
        m_firstPanel.addRigidArea(18);

        m_mainPanel.add(m_firstPanel);

        WYPanel m_secondPanel = new WYPanel();
        m_secondPanel.setAlignmentX(LEFT_ALIGNMENT);
        WYPanel m_arbiterPanel = new WYPanel();
        m_arbiterPanel.setAlignmentX(LEFT_ALIGNMENT);
        m_arbiterPanel.addTitledBorder(ARBITER_TITLE_STRING);

        // Master option checkboxes are all built here; onInitialize enables them only for
        // master-capable cores and clears them otherwise.
        m_mstrEnaCheck = new WCheckBox(MSTR_ENA_CHECKBOX_STRING);
        m_mstrEnaCheck.setActionCommand(MSTR_ENA_CHECKBOX_ACTION_STRING);

        m_arbiterCheck = new WCheckBox(ARBITER_CHECKBOX_STRING);
        m_arbiterCheck.setActionCommand(ARBITER_CHECKBOX_ACTION_STRING);


        m_mstrByteEna = new WCheckBox(MSTR_BYTE_ENA_STRING);
        m_mstrByteEna.setActionCommand(MSTR_BYTE_ENA_ACTION_STRING);
        
        // master options box holding byte enable, host bridge, internal arbitration and latency timer options
        m_arbiterPanel.add(m_mstrByteEna);
        m_arbiterPanel.addRigidArea(5);

        m_mltCheck = new WCheckBox(MLT_CHECKBOX_STRING);
        m_mltCheck.setActionCommand(MLT_CHECKBOX_ACTION_STRING);
        m_arbiterPanel.add(m_mstrEnaCheck);
        m_arbiterPanel.addRigidArea(5);

        // The internal arbitration checkbox is hidden in SOPC mode, where onInitialize also forces
        // the stored arbiter option to true.
        if (!BelteMex_2._SOPC_MODE)
            m_arbiterPanel.add(m_arbiterCheck);

        m_arbiterPanel.addRigidArea(5);

        m_arbiterPanel.add(m_mltCheck);

        // The two latency timer labels are kept as fields so onInitialize can grey them out
        // together with the latency timer checkbox.
        m_latencyTimerLabel1 = new WLabel(
            "Disabling the latency timer does not comply with the PCI SIG");

        m_arbiterPanel.add(m_latencyTimerLabel1);

        m_latencyTimerLabel2 = new WLabel(
            "specification and is only recommended for use in embedded systems.");

        m_arbiterPanel.add(m_latencyTimerLabel2);
        m_arbiterPanel.addRigidArea(5);


        // Outside SOPC mode the 64-bit only option and its five explanation labels go under the
        // master options; in SOPC mode the BridgeBar0 panel goes in the left column instead.
        if (!BelteMex_2._SOPC_MODE)
        {
            m_64bitSysCheck = new WCheckBox(PCI_64BITONLY_CHECKBOX_STRING);
            m_64bitSysCheck.setActionCommand(
                PCI_64BITONLY_CHECKBOX_ACTION_STRING);
            m_arbiterPanel.add(m_64bitSysCheck);

            WYPanel labelPanel1 = new WYPanel();
            labelPanel1.setAlignmentX(LEFT_ALIGNMENT);
            m_64BitOnlyLabel1 = new WLabel(
                    "Provides enhanced master functionality when using the pci_mt64");
            labelPanel1.add(m_64BitOnlyLabel1);
            m_64BitOnlyLabel2 = new WLabel(
                    "function in systems where a 64-bit transaction request is always");
            labelPanel1.add(m_64BitOnlyLabel2);
            m_64BitOnlyLabel3 = new WLabel(
                    "accepted by a 64-bit target asserting ack64n. With this option turned");
            labelPanel1.add(m_64BitOnlyLabel3);
            m_64BitOnlyLabel4 = new WLabel(
                    "on, the pci_mt64 master supports 64-bit single-cycle write transactions");
            labelPanel1.add(m_64BitOnlyLabel4);
            m_64BitOnlyLabel5 = new WLabel(
                    "and asserts irdyn one clock-cycle after framen is asserted.");
            labelPanel1.add(m_64BitOnlyLabel5);

            m_arbiterPanel.add(labelPanel1);

            // This checkbox gets its listener here rather than below because it exists only in
            // this branch.
            m_64bitSysCheck.addActionListener(this);
        } else
        {

            // The bridge register panel is only built in SOPC mode, and onInitialize relies on
            // that same flag before calling it.
            m_bridgeBar0 = new BridgeBar0();

            m_firstPanel.addRigidArea(5);

            m_firstPanel.add(m_bridgeBar0);
        }

        m_secondPanel.add(m_arbiterPanel);
        m_mainPanel.add(m_secondPanel);

        add(m_mainPanel);


        // register the action listeners
        m_capCheck.addActionListener(this);
        // All checkboxes share this object as listener and are told apart in actionPerformed by
        // their action commands; hidden checkboxes are registered too.
        m_cisCheck.addActionListener(this);
        m_arbiterCheck.addActionListener(this);
        m_intrCheck.addActionListener(this);
        m_intPinRegChk.addActionListener(this);
        m_mstrEnaCheck.addActionListener(this);
        m_mltCheck.addActionListener(this);
        m_mstrByteEna.addActionListener(this);

        // validate the pointer fields when they lose focus
        m_cisText.addFocusListener(this);
        // Both pointer fields share one focus listener, so leaving either field validates both
        // values in focusLost.
        m_capText.addFocusListener(this);

    }

    /**
     * helper function for parsing input strings: checks the hex digits and the range,
     * zero pads the value, stores it and returns it, or returns the default value on error
     */
    public String parseInputString(String inputVal, int length,
                                   String cnxPrivate,
                                   String defaultValue, String errorMessage,
                                   long rangeLow, long rangeHigh) {
        // Result prefix; zero padding and the digits are appended after it, so the stored value
        // always begins with "0x".
        String tmpVal = "0x";
        // Upper-casing first lets one check accept both "0x" and "0X" and both cases of hex
        // letters.
        inputVal = inputVal.toUpperCase().trim();
        if (inputVal.startsWith("0X")) {
            inputVal = inputVal.substring(2);
        }

        // Rejects any character outside 0-9 and A-F; the i > 8 test also rejects any input of ten
        // or more digits, since index 9 fails whatever its character.
        for (int i = 0; i < inputVal.length(); i++) {
            char[] digits = inputVal.toCharArray();
            if (( (digits[i] < '0' || digits[i] > '9')
                  && (digits[i] < 'A' || digits[i] > 'F'))
                || i > 8) {
                // On a bad digit a dialog is shown and the default is returned without being
                // stored; callers such as focusLost store the returned value themselves.
                JOptionPane.showMessageDialog(this,
                                              "\"" + inputVal +
                                              "\" is not a valid value for " +
                                              errorMessage +
                                              ".  It will be set to default value of " +
                                              defaultValue + ".", "Error",
                                              JOptionPane.OK_OPTION);
                return defaultValue;

            }
        }
        // check the range for the provided pointer
        if (inputVal.length() == 0 ||
            Long.valueOf(inputVal, 16).longValue() > rangeHigh ||
            Long.valueOf(inputVal, 16).longValue() < rangeLow) {
            JOptionPane.showMessageDialog(this,
                                          "The value specified for " +
                                          errorMessage +
                                          " is out of legal range (0x" +
                                          Long.toHexString(rangeLow) + " to 0x" +
                                          Long.toHexString(rangeHigh) +
                                          ").  It will be set to default value of " +
                                          defaultValue + ".", "Error",
                                          JOptionPane.OK_OPTION);
            return defaultValue;
        }

        // zero padding for where appropriate
        for (int i = inputVal.length(); i < length; i++) {
            tmpVal += "0";
        }
        inputVal = tmpVal += inputVal;
        // The padded value is stored under the given key before it is returned, so the caller's
        // own store under the same key repeats it.
        setStringPrivate(cnxPrivate, inputVal);
        return inputVal;
    }

    /**
     * Stores the option changed by the action and refreshes the page
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // Each branch copies one checkbox state into the stored option named by its action
        // command; an unknown command stores nothing but still refreshes the page.
        String actionCommand = e.getActionCommand();

        if (actionCommand.equals(CAP_CHECKBOX_ACTION_STRING)) {
            setBooleanPrivate(CAP_CHECKBOX_ACTION_STRING,
                              m_capCheck.isSelected());
        } else if (actionCommand.equals(CAP_TEXT_ACTION_STRING)) {
            // The two text action commands are never set on the pointer fields in this class, so
            // pointer entries are normally handled by focusLost; this branch wraps the parsed
            // value in double quotes.
            setStringPrivate(CAP_TEXT_ACTION_STRING,
                             '"' +
                             parseInputString(m_capText.getText(), 8,
                                              CAP_TEXT_ACTION_STRING,
                                              CAP_TEXT_STRING) + '"');

        } else if (actionCommand.equals(ARBITER_CHECKBOX_ACTION_STRING)) {
            setBooleanPrivate(ARBITER_CHECKBOX_ACTION_STRING,
                              m_arbiterCheck.isSelected());

        } else if (actionCommand.equals(INTERRUPT_CHECKBOX_ACTION_STRING)) {
            setBooleanPrivate(INTERRUPT_CHECKBOX_ACTION_STRING,
                              m_intrCheck.isSelected());
        } else if (actionCommand.equals(
                INTERRUPTPINREG_CHECK_ACTION_STRING)) {
            // The interrupt pin option is kept as a number, 1 when checked and 0 when not,
            // matching the == 1 test in onInitialize.
            setNumericPrivate(INTERRUPTPINREG_CHECK_ACTION_STRING,
                              m_intPinRegChk.isSelected() ? 1 : 0);
        } else if (actionCommand.equals(CIS_CHECKBOX_ACTION_STRING)) {
            setBooleanPrivate(CIS_CHECKBOX_ACTION_STRING,
                              m_cisCheck.isSelected());
        } else if (actionCommand.equals(CIS_TEXT_ACTION_STRING)) {
            setStringPrivate(CIS_TEXT_ACTION_STRING,
                             '"' +
                             parseInputString(m_cisText.getText(), 8,
                                              CIS_TEXT_ACTION_STRING,
                                              CIS_TEXT_STRING) + '"');
        } else if (actionCommand.equals(ARBITER_CHECKBOX_ACTION_STRING)) {
            setBooleanPrivate(ARBITER_CHECKBOX_ACTION_STRING,
                              m_arbiterCheck.isSelected());
        } else if (actionCommand.equals(MSTR_BYTE_ENA_ACTION_STRING)) {
            // Stored under "MSTR_BYTE_ENA", not under this branch's action command.
            setBooleanPrivate("MSTR_BYTE_ENA", m_mstrByteEna.isSelected());
        } else if (actionCommand.equals(MSTR_ENA_CHECKBOX_ACTION_STRING)) {
            setBooleanPrivate(MSTR_ENA_CHECKBOX_ACTION_STRING,
                              m_mstrEnaCheck.isSelected());
        } else if (actionCommand.equals(MLT_CHECKBOX_ACTION_STRING)) {
            setBooleanPrivate(MLT_CHECKBOX_ACTION_STRING,
                              m_mltCheck.isSelected());
        }
        else if (actionCommand.equals(PCI_64BITONLY_CHECKBOX_ACTION_STRING)) {
            // Written under PCI64_BUTTON_ACTION_STRING, whose text equals the action command
            // matched here, so onInitialize reads it back under
            // PCI_64BITONLY_CHECKBOX_ACTION_STRING.
            setBooleanPrivate(PCI64_BUTTON_ACTION_STRING,
                              m_64bitSysCheck.isSelected());
        }

        // Update the page display
        onInitialize();
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        // strip off the focus listeners
        m_cisText.removeFocusListener(this);
        m_capText.removeFocusListener(this);

        // pass the data to the parser
        setStringPrivate(CIS_TEXT_ACTION_STRING,
                         parseInputString(m_cisText.getText(), 8,
                                          CIS_TEXT_ACTION_STRING,
                                          CIS_TEXT_STRING, "CIS Pointer", 1,
                                          0xFFFFFFFFL));
        // The capabilities pointer is kept as two digits in the range 0x40 to 0xFC, e.g. "80" is
        // stored as "0x80".
        setStringPrivate(CAP_TEXT_ACTION_STRING,
                         parseInputString(m_capText.getText(), 2,
                                          CAP_TEXT_ACTION_STRING,
                                          CAP_TEXT_STRING,
                                          "Capabilities Pointer", 0x40,
                                          0xFC));

        // the capabilities pointer must be dword aligned, which the parser does not check
        String inputVal = getStringPrivate(CAP_TEXT_ACTION_STRING).
            toUpperCase().trim();
        if (inputVal.startsWith("0X")) {
            inputVal = inputVal.substring(2);
        }

        // Dword alignment means a multiple of 4: 0x44 passes, while 0x42 leaves remainder 2 and is
        // reset to 0x40.
        if ( (Long.valueOf(inputVal, 16).longValue() % 4) != 0) {
            JOptionPane.showMessageDialog(this,
                                          "The value specified for the Capabilities Pointer " +
                                          "is not Dword aligned.  It will be set to default value of 0x40.",
                                          "Error", JOptionPane.OK_OPTION);
            setStringPrivate(CAP_TEXT_ACTION_STRING, CAP_TEXT_STRING);
        }

        // The CIS check likewise uses the stored, already parsed value, with its prefix removed.
        inputVal = getStringPrivate(CIS_TEXT_ACTION_STRING).toUpperCase().trim();
        if (inputVal.startsWith("0X")) {
            inputVal = inputVal.substring(2);
        }

        // Any value that is a multiple of 8 is rejected and replaced with the default, e.g. 0x10
        // is reset while 0x11 is kept.
        if ( (Long.valueOf(inputVal, 16).longValue() % 8) == 0) {
            JOptionPane.showMessageDialog(this,
                                          "The PCI MegaCore function does not support the condition where the CIS pointer register points to\n" +
                                          "the configuration address space. The CIS Pointer will be set to default value of 0x00000001." ,
                                          "Error", JOptionPane.OK_OPTION);
            setStringPrivate(CIS_TEXT_ACTION_STRING, CIS_TEXT_STRING);

        }

        // Pushes the corrected stored values back into both text fields before the listeners are
        // restored.
        onInitialize();


        // re enable the focus listeners
        m_cisText.addFocusListener(this);
        m_capText.addFocusListener(this);
    }

    /**
     * This function is responsible for ensuring the options displayed are appropriate for the selected function/core settings
     */
    public boolean onInitialize() {
        // Make sure every option has a stored value

        if (BelteMex_2._SOPC_MODE) {
            // In SOPC mode internal arbitration is always on; the master capability check below
            // can still clear it for cores without master support.
            setBooleanPrivate(ARBITER_CHECKBOX_ACTION_STRING, true);
        } else {
            // Outside SOPC mode the stored choice is written back as it is, or as false when it
            // has never been set.
            setBooleanPrivate(ARBITER_CHECKBOX_ACTION_STRING,
                              (getBooleanPrivate(ARBITER_CHECKBOX_ACTION_STRING,
                                                 false)));
        }

        // Each option is read with a default and written back, so after this every key exists in
        // the store even on the first visit to the page.
        setBooleanPrivate(CAP_CHECKBOX_ACTION_STRING,
                          getBooleanPrivate(CAP_CHECKBOX_ACTION_STRING,
                                            false));
		// The stored capabilities pointer, or "0x40" if none, is written back wrapped in
		// double-quote characters.
		setStringPrivate(CAP_TEXT_ACTION_STRING,
                         '"' +
                         getStringPrivate(CAP_TEXT_ACTION_STRING,
                                          CAP_TEXT_STRING) + '"');
        setBooleanPrivate(ARBITER_CHECKBOX_ACTION_STRING,
                          getBooleanPrivate(ARBITER_CHECKBOX_ACTION_STRING,
                                            false));
        setBooleanPrivate(INTERRUPT_CHECKBOX_ACTION_STRING,
                          getBooleanPrivate(INTERRUPT_CHECKBOX_ACTION_STRING,
                                            false));
        // The interrupt pin option defaults to 1, so the pin checkbox starts checked.
        setNumericPrivate(INTERRUPTPINREG_CHECK_ACTION_STRING,
                          getNumericPrivate(INTERRUPTPINREG_CHECK_ACTION_STRING,
                                            1));
        setBooleanPrivate(CIS_CHECKBOX_ACTION_STRING,
                          getBooleanPrivate(CIS_CHECKBOX_ACTION_STRING,
                                            false));

        // Like the capabilities pointer, the CIS pointer is written back in double quotes, with
        // "0x00000001" when unset.
        setStringPrivate(CIS_TEXT_ACTION_STRING,
                         '"' +
                         getStringPrivate(CIS_TEXT_ACTION_STRING,
                                          CIS_TEXT_STRING) + '"');

        setBooleanPrivate(MSTR_ENA_CHECKBOX_ACTION_STRING,
                          getBooleanPrivate(MSTR_ENA_CHECKBOX_ACTION_STRING,
                                            false));

        setBooleanPrivate(MLT_CHECKBOX_ACTION_STRING,
                          getBooleanPrivate(MLT_CHECKBOX_ACTION_STRING,
                                            false));

        setBooleanPrivate(PCI_64BITONLY_CHECKBOX_ACTION_STRING,
                          getBooleanPrivate(PCI_64BITONLY_CHECKBOX_ACTION_STRING,
                                            false));


        // Byte enable uses the literal "MSTR_BYTE_ENA" key, the same one actionPerformed writes.
        setBooleanPrivate("MSTR_BYTE_ENA",
                          getBooleanPrivate("MSTR_BYTE_ENA",
                                            false));


        // master options are only available for the master capable cores
        if (getStringPrivate("MEGA_CORE_VAL").equals("PCI_MT64") ||
            getStringPrivate("MEGA_CORE_VAL").equals("PCI_MT32") ||
            getStringPrivate("MEGA_CORE_VAL").startsWith("PCI32_NIOS_TARGET")) {
            m_arbiterCheck.setEnabled(true);
            m_mstrByteEna.setEnabled(true);
            m_mstrEnaCheck.setEnabled(true);
            m_mltCheck.setEnabled(true);
            m_latencyTimerLabel1.setEnabled(true);
            m_latencyTimerLabel2.setEnabled(true);
        } else {
            // For other cores each master checkbox is disabled, unchecked and its stored option
            // forced to false, so a value chosen under a master core does not carry over after the
            // core changes.
            m_latencyTimerLabel1.setEnabled(false);
            m_latencyTimerLabel2.setEnabled(false);
            m_arbiterCheck.setEnabled(false);
            m_arbiterCheck.setSelected(false);
            setBooleanPrivate(ARBITER_CHECKBOX_ACTION_STRING, false);
            m_mstrEnaCheck.setEnabled(false);
            m_mstrEnaCheck.setSelected(false);
            setBooleanPrivate(MSTR_ENA_CHECKBOX_ACTION_STRING, false);
            m_mstrByteEna.setEnabled(false);
            m_mstrByteEna.setSelected(false);
            setBooleanPrivate("MSTR_BYTE_ENA", false);
            m_mltCheck.setEnabled(false);
            m_mltCheck.setSelected(false);
            setBooleanPrivate(MLT_CHECKBOX_ACTION_STRING, false);
        }

        // the 64-bit only components are not created in SOPC mode
        if (m_64bitSysCheck != null) {
            // The 64-bit only option applies to the PCI_MT64 core alone; its checkbox then shows
            // the stored value.
            if (getStringPrivate("MEGA_CORE_VAL").equals("PCI_MT64")) {
                m_64BitOnlyLabel1.setEnabled(true);
                m_64BitOnlyLabel2.setEnabled(true);
                m_64BitOnlyLabel3.setEnabled(true);
                m_64BitOnlyLabel4.setEnabled(true);
                m_64BitOnlyLabel5.setEnabled(true);

                m_64bitSysCheck.setEnabled(true);
                m_64bitSysCheck.setSelected(getBooleanPrivate(
                    PCI_64BITONLY_CHECKBOX_ACTION_STRING));
            } else {
                // For any other core the explanation is greyed out and both the checkbox and its
                // stored option are cleared.
                m_64BitOnlyLabel1.setEnabled(false);
                m_64BitOnlyLabel2.setEnabled(false);
                m_64BitOnlyLabel3.setEnabled(false);
                m_64BitOnlyLabel4.setEnabled(false);
                m_64BitOnlyLabel5.setEnabled(false);

                m_64bitSysCheck.setEnabled(false);
                m_64bitSysCheck.setSelected(false);
                setBooleanPrivate(PCI_64BITONLY_CHECKBOX_ACTION_STRING, false);
            }
        }

        // Set the values to the checkbox/text area entry components
        m_intrCheck.setSelected(getBooleanPrivate(
            INTERRUPT_CHECKBOX_ACTION_STRING));
        m_arbiterCheck.setSelected(getBooleanPrivate(
            ARBITER_CHECKBOX_ACTION_STRING));
        m_mstrEnaCheck.setSelected(getBooleanPrivate(
            MSTR_ENA_CHECKBOX_ACTION_STRING));
        m_mstrByteEna.setSelected(getBooleanPrivate(
            "MSTR_BYTE_ENA"));
        m_mltCheck.setSelected(getBooleanPrivate(
            MLT_CHECKBOX_ACTION_STRING));

        // Only a stored value of exactly 1 checks the pin box; 0 or any other number leaves it
        // clear.
        m_intPinRegChk.setSelected((getNumericPrivate(
            INTERRUPTPINREG_CHECK_ACTION_STRING) == 1) ? true : false);

        m_capCheck.setSelected(getBooleanPrivate(CAP_CHECKBOX_ACTION_STRING));
        m_cisCheck.setSelected(getBooleanPrivate(CIS_CHECKBOX_ACTION_STRING));

        // Enable/Disable the CapText text box based on the CapCheck checkbox
        // Enable/Disable the CisText box based on the CisCheck checkbox

        m_cisText.setEnabled(getBooleanPrivate(CIS_CHECKBOX_ACTION_STRING));
        m_capText.setEnabled(getBooleanPrivate(CAP_CHECKBOX_ACTION_STRING));


        m_capText.setText(getStringPrivate(CAP_TEXT_ACTION_STRING));
        m_cisText.setText(getStringPrivate(CIS_TEXT_ACTION_STRING));

        if (BelteMex_2._SOPC_MODE) {
            // The bridge register panel exists only in SOPC mode and is refreshed along with this
            // page.
            m_bridgeBar0.onInitialize();
        }

        // Display the page in the correct mode
        updatePageDisplay();

        // Always returns true; there is no failure path in this method.
        return (true);
    }
}
