/*
 * Builds a titled panel where the user picks which stripe modules get reserved pins and which I/O
 * standards those pins use, and moves those choices to and from stored settings. The constructor
 * lays out one row per module, each with a check box, an outputs combo and, for the first three,
 * an inputs combo. onInitialize loads stored values into the controls while m_init is true, so the
 * change handlers ignore those updates, then clears m_init and snapshots the check boxes. Check
 * box clicks and the device and boot-from-flash callbacks keep the row panels and m_reserve_*
 * fields in step, and onFinish writes every control back to settings.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

class exc_reserve_pins_panel extends WYPanel {

    private static final int X_INTRA_COMP_PADDING = 5;
    private static final int Y_INTRA_COMP_PADDING = 3;

    private static final String TITLE_STRING = "Reserve pins";
    /**
     * EBI, SDRAM, UART and TRACE are row indexes into the control arrays and the switch cases
     * below, in the same order as RESERVE_PINS_CHECK_STRING.
     */
    private static final int EBI = 0;
    public static final int SDRAM = 1;
    private static final int UART = 2;
    private static final int TRACE = 3;
    private static final int INTERRUPT = 4;
    private static final String STATIC_TEXT1[] = {"Do you want to reserve pins for any of the following 'stripe' modules?"};
    private static final String STATIC_TEXT2[] = {
        "Note: The inputs standard for SDRAM is dependent only on the type of",
        "SDRAM connected to the Excalibur device (SDR or DDR). The output",
        "standard is always 'fast slew rate'."
    };

    // These arrays are parallel: each index is one module.
    private static final String RESERVE_PINS_CHECK_STRING[] = {
        "EBI (FLASH)",
        "SDRAM",
        "UART",
        "Trace",
        "Interrupt"
    };
    private static final char RESERVE_PINS_CHECK_HOTKEY[] = {
        'e',
        's',
        'u',
        't',
        'i'
    };
    /**
     * actionPerformed subtracts the first entry from a click's command, so 122 maps back to row 2
     * (UART); the values must stay consecutive for that mapping to hold.
     */
    private static final int RESERVE_PINS_CHECK_COMMAND[] = {
        120,
        121,
        122,
        123,
        124
    };

    private static final String OUTPUTS_STRING = "Outputs";
    private static final String NO_OUTPUTS_STRING = "No Outputs";
    private static final String OUTPUTS_COMBO_STRINGS[] = {
        "Slow slew rate",
        "Fast slew rate",
        "PCI diode",
        "Open drain"
    };

    private static final String INPUTS_STRING = "Inputs";
    private static final String NO_INPUTS_STRING = "No Inputs";
    private static final String INPUTS_EBI_COMBO_STRINGS[] = {
        "1.8V LVTTL",
        "2.5V LVTTL",
        "3.3V LVTTL",
        "SSTL 2",
        "SSTL 3",
        "GTL+"
    };
    private static final String INPUTS_SDRAM_COMBO_STRINGS[] = {
        "3.3V LVTTL",
        "SSTL 2"
    };
    private static final String INPUTS_UART_COMBO_STRINGS[] = {
        "1.8V LVTTL",
        "2.5V LVTTL",
        "3.3V LVTTL",
        "SSTL 2",
        "SSTL 3",
        "GTL+"
    };

    exc_check_box m_reservePinsCheck[];
    /**
     * m_inputPinsCombo[3] is never created because the Trace row has no inputs, so code must not
     * use the input combo at index TRACE.
     */
    public exc_combo_box m_inputPinsCombo[];
    exc_combo_box m_outputPinsCombo[];
    WXPanel m_reservePanel[];
    /**
     * Stays true until onInitialize has set every control; each state-change handler and the
     * device and boot callbacks return at once while it is set.
     */
    public boolean m_init = true;
    /**
     * The m_reserve_* fields hold the selection last seen by the handlers; actionChangePending
     * writes these fields, not the check boxes, to settings.
     */
    public boolean m_reserve_sdram;
    public boolean m_reserve_ebi;
    public boolean m_reserve_trace;
    /**
     * Snapshot of each check box, taken by initChangePending and compared by actionChangePending.
     */
    public boolean[] m_change_pending;
    exc_general_page m_parent;

    public exc_reserve_pins_panel(exc_general_page parentIn) {
        WYPanel top_panel = new WYPanel();
        top_panel.addTitledBorder(TITLE_STRING);

        exc_static_text_panel st1p = new exc_static_text_panel(STATIC_TEXT1, 1, 1, 0, 0);
        exc_static_text_panel st2p = new exc_static_text_panel(STATIC_TEXT2, 3, 0, CnxItemConsts.BOLD, 0);
        top_panel.add(st1p);
        top_panel.add(st2p);

        top_panel.addRigidArea(Y_INTRA_COMP_PADDING);

        WXPanel outer_panel = new WXPanel();
        WYPanel check_panel = new WYPanel();
        WYPanel reserve_panel = new WYPanel();

        // Four slots each, one per row built below.
        m_reservePanel = new WXPanel[4];
        m_reservePinsCheck = new exc_check_box[4];
        m_outputPinsCombo = new exc_combo_box[4];
        m_inputPinsCombo = new exc_combo_box[4];
        m_change_pending = new boolean[4];
        exc_label outputGroupStrings[] = new exc_label[4];
        exc_label inputGroupStrings[] = new exc_label[4];

        // Each pass adds check box i to the left column and row panel i to the right column, so
        // the two stay lined up by index.
        for (int i = 0; i < 4; i++) {
            m_reservePinsCheck[i] = new exc_check_box(RESERVE_PINS_CHECK_STRING[i]);
            m_reservePinsCheck[i].setMnemonic(RESERVE_PINS_CHECK_HOTKEY[i]);
            // Row 0 gets command "120", row 3 gets "123".
            m_reservePinsCheck[i].setActionCommand(Integer.toString(RESERVE_PINS_CHECK_COMMAND[i]));
            check_panel.add(m_reservePinsCheck[i]);
            check_panel.addGlueArea();

            m_reservePanel[i] = new WXPanel();

            if (i < 4) { // all the modules
                outputGroupStrings[i] = new exc_label(OUTPUTS_STRING);
                m_reservePanel[i].add(outputGroupStrings[i]);
                m_reservePanel[i].addRigidArea(X_INTRA_COMP_PADDING);
                m_outputPinsCombo[i] = new exc_combo_box(OUTPUTS_COMBO_STRINGS);
                m_outputPinsCombo[i].setMaximumSize(new Dimension(120, 20));
                m_reservePanel[i].add(m_outputPinsCombo[i]);
                m_reservePanel[i].addRigidArea(15);

                // The Trace row (i == 3) gets a spacer and a "No Inputs" label instead, leaving
                // its input combo null.
                if (i < 3) { // only the first 3 have inputs
                    inputGroupStrings[i] = new exc_label(INPUTS_STRING);
                    m_reservePanel[i].add(inputGroupStrings[i]);
                    m_reservePanel[i].addRigidArea(X_INTRA_COMP_PADDING);

                    switch (i) {
                        case EBI:
                            m_inputPinsCombo[i] = new exc_combo_box(INPUTS_EBI_COMBO_STRINGS);
                            break;
                        case SDRAM:
                            m_inputPinsCombo[i] = new exc_combo_box(INPUTS_SDRAM_COMBO_STRINGS);
                            break;
                        case UART:
                            m_inputPinsCombo[i] = new exc_combo_box(INPUTS_UART_COMBO_STRINGS);
                            break;
                    }

                    m_inputPinsCombo[i].setMaximumSize(new Dimension(120, 20));
                    m_reservePanel[i].add(m_inputPinsCombo[i]);
                    m_reservePanel[i].addRigidArea(X_INTRA_COMP_PADDING);
                } else {
                    inputGroupStrings[i] = new exc_label(NO_INPUTS_STRING);
                    m_reservePanel[i].addRigidArea(50);
                    m_reservePanel[i].add(inputGroupStrings[i]);
                }

                m_reservePanel[i].addGlueArea();
            }

            reserve_panel.add(m_reservePanel[i]);
            reserve_panel.addRigidArea(Y_INTRA_COMP_PADDING);
            reserve_panel.addGlueArea();
        }

        outer_panel.addRigidArea(X_INTRA_COMP_PADDING);
        outer_panel.add(check_panel);
        outer_panel.addRigidArea(X_INTRA_COMP_PADDING);
        outer_panel.add(reserve_panel);
        outer_panel.addGlueArea();

        top_panel.add(outer_panel);

        // Registering this panel routes every check box click to actionPerformed.
        for (int i = 0; i < 4; i++) {
            m_reservePinsCheck[i].addActionListener(this);
        }

        add(top_panel);
        m_parent = parentIn;
    }

    // records the current check box states so later changes can be detected
    public void initChangePending() {
        for (int i = 0; i < 4; i++) {
            m_change_pending[i] = m_reservePinsCheck[i].isSelected();
        }
    }

    // look for pending changes and store the changed settings
    public void actionChangePending() {

        // For each row whose check state differs from the snapshot, EBI, SDRAM and Trace write
        // their m_reserve_* field to settings; UART has no case, so only its flag is updated.
        for (int i = 0; i < 4; i++) {
            if (m_change_pending[i] != m_reservePinsCheck[i].isSelected()) {

                switch (i) {
                    case EBI:
                        setBooleanPrivate("RESERVE_EBI_PINS", m_reserve_ebi);
                        break;
                    case SDRAM:
                        setBooleanPrivate("RESERVE_SDRAM_PINS", m_reserve_sdram);
                        break;
                    case TRACE:
                        setBooleanPrivate("RESERVE_TRACE_PINS", m_reserve_trace);
                        break;
                }

                // The flag differed from the current state, so flipping it makes them equal again
                // and the same change is not written twice.
                m_change_pending[i] = !m_change_pending[i];
            }
        }
    }

    protected boolean onInitialize() {
        boolean use_sdr;

        new String(getStringPrivate("SDRAM_TYPE_CUSTOM", "SDR"));

        // True when the stored SDRAM type, with "SDR" passed as the default, equals "SDR"; it
        // picks the SDRAM input standard below, "3.3V LVTTL" for SDR and "SSTL 2" otherwise.
        use_sdr = getStringPrivate("SDRAM_TYPE_CUSTOM", "SDR").equals("SDR");

        // Defaults passed in: EBI reserved; SDRAM, UART and Trace not reserved.
        m_reserve_ebi = getBooleanPrivate("RESERVE_EBI_PINS", true);
        m_reserve_sdram = getBooleanPrivate("RESERVE_SDRAM_PINS", false);

        m_reservePinsCheck[0].setSelected(m_reserve_ebi);
        m_reservePinsCheck[1].setSelected(m_reserve_sdram);

        m_reservePinsCheck[2].setSelected(getBooleanPrivate("RESERVE_UART_PINS", false));
        m_reservePinsCheck[3].setSelected(getBooleanPrivate("RESERVE_TRACE_PINS", false));

        m_outputPinsCombo[0].setSelectedItem(getStringPrivate("EBI_OUTPUT_PINS_STANDARD", "Slow slew rate"));
        m_outputPinsCombo[1].setSelectedItem("Fast slew rate"); // fixed item for SDRAM
        m_outputPinsCombo[2].setSelectedItem(getStringPrivate("UART_OUTPUT_PINS_STANDARD", "Slow slew rate"));
        m_outputPinsCombo[3].setSelectedItem(getStringPrivate("TRACE_OUTPUT_PINS_STANDARD", "Fast slew rate"));

        m_inputPinsCombo[0].setSelectedItem(getStringPrivate("EBI_INPUT_PINS_STANDARD", "3.3V LVTTL"));
        m_inputPinsCombo[1].setSelectedItem(use_sdr ? "3.3V LVTTL" : "SSTL 2");
        m_inputPinsCombo[2].setSelectedItem(getStringPrivate("UART_INPUT_PINS_STANDARD", "3.3V LVTTL"));

        // Booting from flash forces EBI reservation on and locks its check box; otherwise the EBI
        // row is enabled only when EBI is reserved.
        if (exc_settings.is_boot_from_flash()) {
            m_reservePinsCheck[0].setSelected(true);
            m_reservePinsCheck[0].setEnabled(false);
        } else {
            m_reservePanel[0].setEnabled(m_reserve_ebi);
        }

        // The SDRAM row is disabled whatever the selection; its output is fixed at "Fast slew
        // rate" and its input follows use_sdr.
        m_reservePanel[1].setEnabled(false);

        m_reservePanel[2].setEnabled(m_reservePinsCheck[2].isSelected());
        m_reservePanel[3].setEnabled(m_reservePinsCheck[3].isSelected());

        // EPXA1 cannot reserve Trace. Only EPXA4 and EPXA10 enable it in
        // onStateChangedDeviceCombo.
        if (exc_settings.get_device_id() == exc_settings.EPXA1) {
            m_reservePinsCheck[3].setSelected(false);
            m_reservePinsCheck[3].setEnabled(false);
            m_reservePanel[3].setEnabled(false);
        }
        
        updatePageDisplay();

        // m_init is cleared only after all controls are set, and the snapshot is taken afterwards,
        // so actionChangePending finds no change until the user acts.
        m_init = false;

        initChangePending();
        return true;
    }

    public void actionPerformed(ActionEvent evt) {
        // Turns the command back into a row index, e.g. "123" - 120 = 3 runs the Trace handler; a
        // value matching no case only refreshes the display.
        int command = Integer.parseInt(evt.getActionCommand()) - RESERVE_PINS_CHECK_COMMAND[0];
        switch (command) {
            case 0:
                onStateChangedEBIPins();
                break;
            case 1:
                onStateChangedSDRAMPins();
                break;
            case 2:
                onStateChangedUARTPins();
                break;
            case 3:
                onStateChangedTracePins();
                break;
        }
        updatePageDisplay();
    }

    public void onStateChangedDeviceCombo() {
        if (m_init) {
            return;
        }
        boolean trace_allowed = false;

        // Only EPXA4 and EPXA10 allow Trace; for any other device the Trace box is disabled and
        // cleared.
        trace_allowed = ((exc_settings.get_device_id() == exc_settings.EPXA4) || (exc_settings.get_device_id() == exc_settings.EPXA10)) ? true : false;

        m_reservePinsCheck[3].setEnabled(trace_allowed);

        if (!trace_allowed) {
            m_reservePinsCheck[3].setSelected(false);
        }
        // Called directly so m_reserve_trace and the Trace row's enable state follow the check box
        // after a device change.
        onStateChangedTracePins();
    }

    public void onStateBootFromFlash() {
        if (m_init) {
            return;
        }

        if (exc_settings.is_boot_from_flash()) {
            m_reservePinsCheck[0].setSelected(true);
        }

        // The EBI box is locked while booting from flash; onStateChangedEBIPins then copies the
        // selection into m_reserve_ebi and the row's enable state.
        m_reservePinsCheck[0].setEnabled(exc_settings.is_boot_from_flash() ? false : true);
        onStateChangedEBIPins();
    }

    private void onStateChangedEBIPins() {
        if (m_init) {
            return;
        }
        m_reserve_ebi = m_reservePinsCheck[0].isSelected();
        m_reservePanel[0].setEnabled(m_reserve_ebi);
    }

    private void onStateChangedSDRAMPins() {
        if (m_init) {
            return;
        }
        m_reserve_sdram = m_reservePinsCheck[1].isSelected();
    }

    private void onStateChangedUARTPins() {
        if (m_init) {
            return;
        }
        // UART has no m_reserve_* field; only its row's enable state follows the box.
        m_reservePanel[2].setEnabled(m_reservePinsCheck[2].isSelected());
    }

    private void onStateChangedTracePins() {
        if (m_init) {
            return;
        }
        m_reserve_trace = m_reservePinsCheck[3].isSelected();
        m_reservePanel[3].setEnabled(m_reserve_trace);
    }

    public void onFinish() {

        // Saves the check boxes themselves, not the m_reserve_* fields.
        setBooleanPrivate("RESERVE_EBI_PINS", m_reservePinsCheck[0].isSelected());
        setBooleanPrivate("RESERVE_SDRAM_PINS", m_reservePinsCheck[1].isSelected());
        setBooleanPrivate("RESERVE_UART_PINS", m_reservePinsCheck[2].isSelected());
        setBooleanPrivate("RESERVE_TRACE_PINS", m_reservePinsCheck[3].isSelected());

        // Each standard is saved with a double quote on each side, e.g. the text Fast slew rate
        // becomes "Fast slew rate" with the quotes; Trace has no input standard to save.
        setStringPrivate("EBI_INPUT_PINS_STANDARD", "\"" + m_inputPinsCombo[0].getSelectedItem() + "\"");
        setStringPrivate("SDRAM_INPUT_PINS_STANDARD", "\"" + m_inputPinsCombo[1].getSelectedItem() + "\"");
        setStringPrivate("UART_INPUT_PINS_STANDARD", "\"" + m_inputPinsCombo[2].getSelectedItem() + "\"");

        setStringPrivate("EBI_OUTPUT_PINS_STANDARD", "\"" + m_outputPinsCombo[0].getSelectedItem() + "\"");
        setStringPrivate("SDRAM_OUTPUT_PINS_STANDARD", "\"" + m_outputPinsCombo[1].getSelectedItem() + "\"");
        setStringPrivate("UART_OUTPUT_PINS_STANDARD", "\"" + m_outputPinsCombo[2].getSelectedItem() + "\"");
        setStringPrivate("TRACE_OUTPUT_PINS_STANDARD", "\"" + m_outputPinsCombo[3].getSelectedItem() + "\"");
    }
}
