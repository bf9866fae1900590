/*
 * Builds a wizard card for choosing a memory device and port width, and holds the timing
 * parameters behind that choice. The constructor lays out the controls and adds the panel to its
 * parent. onInitialize then reads stored private settings into the widgets and into an
 * exc_sdram_devices holder, which is indexed by combo position. actionSDRAMCard opens the details
 * dialog on the chosen parameter set and writes edits back. checkTimings compares that set's
 * nanosecond values with limits derived from the clock period, and onFinish writes the set out
 * through setIntegerPrivate and setStringPrivate. Combo index 8 selects the custom set; indices 0
 * to 7 select reference sets.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WButton;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Main SDRAM panel. Used to display SDRAM parameters and to allow their
 * adjustment if a custom or user SDRAM device is being used.
 */
public class exc_sdram_panel extends WYPanel
{
    /**
     * Constants.
     */
    private static final int X_INTRA_COMP_PADDING     = 5;
    private static final int Y_INTRA_COMP_PADDING     = 3;

    private static final String SDRAM_SETTINGS_TITLE_STRING    = "SDRAM settings";
    private static final String SDRAM_SETTINGS_COMBO_STRING    = "Device";
    /**
     * Each entry's position is the index used to pick a reference set (0 to 7) or, at 8, the
     * custom set. Inserting or reordering entries therefore shifts the mapping in actionSDRAMCard,
     * checkTimings and onFinish.
     */
    private static final String[] SDRAM_SETTINGS_COMBO_STRINGS =
        {
        "Micron MT48LC2M32B2",
        "Micron MT48LC4M16A2",
        "Micron MT48LC8M16A2",
        "Micron MT48LC16M8A2",
        "Micron MT48LC16M16A2",
        "Micron MT48LC32M16A2",
        "Micron MT46V16M8",
        "Micron MT46V32M8",
        "Custom",
        };
    private static final int[] SDRAM_SETTINGS_MEM_SIZE_INDEX =
        {
        0,
        1,
        1,
        1,
        2,
        2,
        3,
        3,
        };
    private static final String SDRAM_SETTINGS_COMBO_TOOLTIP   = "Tooltip text TBD.";
    private static final String SDRAM_SETTINGS_BUTTON_STRING   = "Show details >>";
    private static final char   SDRAM_SETTINGS_BUTTON_HOTKEY   = 's';
    private static final String SDRAM_SETTINGS_BUTTON_TOOLTIP  = "Tooltip text TBD.";

    private static final String SDRAM_PORT32_STRING         = "32-bits";
    private static final char   SDRAM_PORT32_HOTKEY         = 'b';
    private static final String SDRAM_PORT32_TOOLTIP        = "Tooltip text TBD.";
    private static final String SDRAM_PORT16_STRING         = "16-bits";
    private static final char   SDRAM_PORT16_HOTKEY         = 'i';
    private static final String SDRAM_PORT16_TOOLTIP        = "Tooltip text TBD.";

    /**
     * Name under which the constructor adds this panel to its parent, as the string "5".
     */
    private static final int SDRAM_CARD = 5;

    /**
     * Set on the controls as decimal strings; actionSDRAMCard matches its int argument against
     * these values.
     */
    public static final int SDRAM_SETTINGS_COMBO_COMMAND    = 520;
    public static final int SDRAM_SETTINGS_BUTTON_COMMAND   = 521;
    public static final int SDRAM_PORT32_COMMAND            = 522;
    public static final int SDRAM_PORT16_COMMAND            = 523;

    /**
     * Lines of the bold note shown above the controls; the single-space entry gives a blank line
     * between the two paragraphs.
     */
    private static final String[] STATIC_TEXT  = 
        {
        "You have the choice of selecting a",
        "predefined SDRAM device, or a user",
        "custom device.",
        " ",
        "Note: The reference SDRAM parameters",
        "assume a 133MHz speedgrade for all",
        "the x8 and x16 devices, and a 166MHz",
        "speedgrade for the x32 device.",
        };

    /**
     * Local variables.
     */
    private static String out_of_limits_str;

    exc_combo_box m_SDRAMDeviceCombo;
    exc_radio_button m_SDRAMPort32;
    exc_radio_button m_SDRAMPort16;
    WButton      m_SDRAMSettingsButton;
    /**
     * Holder of the reference and custom parameter sets. It stays null until onInitialize runs, so
     * actionSDRAMCard, checkTimings and onFinish need onInitialize to have run first.
     */
    exc_sdram_devices m_SDRAMParam;

    exc_memory_map_settings_panel m_parent;
    
    /**
     * Row holding the two width buttons; onInitialize and onStateChangedDevice enable or disable
     * it as a whole.
     */
    WXPanel      m_SDRAMWidthPanel;

    /**
     * Builds three stacked sections (device combo, port width buttons, details button) without
     * reading any settings; onInitialize fills in the values later.
     */
    public exc_sdram_panel(exc_memory_map_settings_panel parent)
    {
        super();

        // Remember the MemoryMapSettings component as the parent.
        m_parent = parent;

        addRigidArea(Y_INTRA_COMP_PADDING);
        add(new exc_static_text_panel(STATIC_TEXT, 8, 4, CnxItemConsts.BOLD, 0));

        addRigidArea(Y_INTRA_COMP_PADDING);

        // Populate the panel.
        WYPanel sdramPanel = new WYPanel();
        sdramPanel.addRigidArea(Y_INTRA_COMP_PADDING);
        sdramPanel.addTitledBorder(SDRAM_SETTINGS_TITLE_STRING);

        WXPanel devicePanel = new WXPanel();
        exc_label deviceLabel = new exc_label(SDRAM_SETTINGS_COMBO_STRING);
        devicePanel.addRigidArea(X_INTRA_COMP_PADDING);
        devicePanel.add(deviceLabel);
        devicePanel.addRigidArea(X_INTRA_COMP_PADDING * 2);

        m_SDRAMDeviceCombo = new exc_combo_box( SDRAM_SETTINGS_COMBO_STRINGS);
        m_SDRAMDeviceCombo.setActionCommand(Integer.toString(SDRAM_SETTINGS_COMBO_COMMAND));

        devicePanel.add(m_SDRAMDeviceCombo);
        devicePanel.addGlueArea();
        sdramPanel.add(devicePanel);

        sdramPanel.addRigidArea(Y_INTRA_COMP_PADDING * 2);

        // Keeps the preferred height but lets the width grow to Short.MAX_VALUE, so a layout that
        // honours maximum sizes can widen the titled box without making it taller.
        Dimension panelSize = sdramPanel.getPreferredSize();
        panelSize.setSize(Short.MAX_VALUE, panelSize.getHeight());
        sdramPanel.setMaximumSize(panelSize);

        add(sdramPanel);
        addRigidArea(Y_INTRA_COMP_PADDING);

        WYPanel portWidthPanel = new WYPanel();
        portWidthPanel.addRigidArea(Y_INTRA_COMP_PADDING);
        portWidthPanel.addTitledBorder("SDRAM port width");

        m_SDRAMWidthPanel = new WXPanel();
        m_SDRAMPort32 = new exc_radio_button(SDRAM_PORT32_STRING);
        m_SDRAMPort32.setMnemonic(SDRAM_PORT32_HOTKEY);
        m_SDRAMPort32.setActionCommand(Integer.toString(SDRAM_PORT32_COMMAND));
        m_SDRAMPort16 = new exc_radio_button(SDRAM_PORT16_STRING);
        m_SDRAMPort16.setMnemonic(SDRAM_PORT16_HOTKEY);
        m_SDRAMPort16.setActionCommand(Integer.toString(SDRAM_PORT16_COMMAND));

        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(m_SDRAMPort32);
        bgroup.add(m_SDRAMPort16);
        
        m_SDRAMWidthPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_SDRAMWidthPanel.add(m_SDRAMPort32);
        m_SDRAMWidthPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_SDRAMWidthPanel.add(m_SDRAMPort16);
        m_SDRAMWidthPanel.addGlueArea();
        portWidthPanel.add(m_SDRAMWidthPanel);

        add(portWidthPanel);
        addRigidArea(Y_INTRA_COMP_PADDING * 2);

        WXPanel buttonPanel = new WXPanel();
        m_SDRAMSettingsButton = new WButton(SDRAM_SETTINGS_BUTTON_STRING);
        m_SDRAMSettingsButton.setMnemonic(SDRAM_SETTINGS_BUTTON_HOTKEY);
        m_SDRAMSettingsButton.setActionCommand(Integer.toString(SDRAM_SETTINGS_BUTTON_COMMAND));
        buttonPanel.addRigidArea(Y_INTRA_COMP_PADDING);
        buttonPanel.add(m_SDRAMSettingsButton);
        buttonPanel.addGlueArea();

        add(buttonPanel);

        addGlueArea();

        // Added under the name "5" only after every child is in place.
        m_parent.add(Integer.toString(SDRAM_CARD), this);

        // Only the details button gets a listener here; its clicks reach the parent carrying
        // command 521.
        m_SDRAMSettingsButton.addActionListener(parent);
    }

    public boolean onInitialize()
    {
        String temp_str;
        int    temp_int;
        int[]  param;

        // When the stored DEVICE setting is missing or equals its default, the width is fixed at
        // 32 bits and the button row is disabled. onStateChangedDevice applies the same rule later
        // from the live device id.
        if (getStringPrivate("DEVICE","EPXA10").equals("EPXA10"))
        {
            m_SDRAMPort32.setSelected(true);
            m_SDRAMPort16.setSelected(false);
            m_SDRAMWidthPanel.setEnabled(false);
        }
        else
        {
            temp_int = getIntegerPrivate("SDRAM_DATA_WIDTH", 16);

            // A stored width other than 16 or 32 selects neither button.
            m_SDRAMPort32.setSelected(temp_int == 32);
            m_SDRAMPort16.setSelected(temp_int == 16);
            m_SDRAMWidthPanel.setEnabled(true);
        }

        temp_str = getStringPrivate("SDRAM_DEVICE", "Micron MT48LC16M8A2");

        m_SDRAMDeviceCombo.setSelectedItem(temp_str);

        // Fourteen slots in the order read by the exc_sdram_parameters array constructor. Slots 0
        // to 7 hold the nanosecond timings RCD, RAS, RRD, RP, WR, RC, RFC and RFSH; slots 8 to 13
        // hold the CL index, BL, ROW, COL, BA and memory type.
        param        = new int[14];
        String MT_sr = "SDR";

        /**
         * Default CL to -1 -- this is supposed to be changed to a valid
         * index before it is used in the SDRAM configuration string.
         */
        temp_int = -1;

        // For the custom device every slot comes from its stored key and the CL argument stays -1.
        // For any reference device the slots get fixed defaults, and only the stored CL index is
        // passed on, as the CL argument.
        if (temp_str.equals("Custom"))
        {
            param[0]  = getIntegerPrivate("SDRAM_RCD_CUSTOM", 20);
            param[1]  = getIntegerPrivate("SDRAM_RAS_CUSTOM", 45);
            param[2]  = getIntegerPrivate("SDRAM_RRD_CUSTOM", 15);
            param[3]  = getIntegerPrivate("SDRAM_RP_CUSTOM", 20);
            param[4]  = getIntegerPrivate("SDRAM_WR_CUSTOM", 15);
            param[5]  = getIntegerPrivate("SDRAM_RC_CUSTOM", 66);
            param[6]  = getIntegerPrivate("SDRAM_RFC_CUSTOM", 66);
            param[7]  = getIntegerPrivate("SDRAM_RFSH_CUSTOM", 15625);
            param[8]  = getIntegerPrivate("SDRAM_CL_INDEX_CUSTOM", 2);
            param[9]  = getIntegerPrivate("SDRAM_BL_CUSTOM", 8);
            param[10] = getIntegerPrivate("SDRAM_ROW_CUSTOM", 10);
            param[11] = getIntegerPrivate("SDRAM_COL_CUSTOM", 8);
            param[12] = getIntegerPrivate("SDRAM_BA_CUSTOM", 2);

            MT_sr = new String(getStringPrivate("SDRAM_TYPE_CUSTOM", "SDR"));
        }
        else
        {
            // Reset custom setting to the default values.
            param[0]  = 20;
            param[1]  = 45;
            param[2]  = 15;
            param[3]  = 20;
            param[4]  = 15;
            param[5]  = 66;
            param[6]  = 66;
            param[7]  = 15625;
            param[8]  = 2;
            param[9]  = 8;
            param[10] = 10;
            param[11] = 8;
            param[12] = 2;
            temp_int  = getIntegerPrivate("SDRAM_CL_INDEX_CUSTOM", 2);
        }

        // Any type string other than "SDR" is stored as 1, matching exc_sdram_parameters.DDR. A
        // reference device always gets 0, since MT_sr keeps "SDR" on that path.
        if (MT_sr.equals("SDR"))
        {
            param[13] = 0;
        }
        else
        {
            param[13] = 1;
        }

        m_SDRAMParam = new exc_sdram_devices(param,
                                             temp_int,
                                             m_SDRAMDeviceCombo.getSelectedIndex());

        return true;
    }

    /**
     * Handles only the details-button command; any other ID returns without effect.
     */
    void actionSDRAMCard(int commandID)
    {
        int ref;
        
        switch(commandID)
        {
            case SDRAM_SETTINGS_BUTTON_COMMAND:
                JDialog sdramDialog = new JDialog(dalrolio_2.m_excaliburWizard);
                
                ref = m_SDRAMDeviceCombo.getSelectedIndex();
                
                // The dialog is handed the reference set for indices below 8 and the custom set
                // otherwise; for example, index 3 edits m_SDRAMRef[3].
                exc_sdram_dialog.initialize(sdramDialog, 
                                 new String((String)m_SDRAMDeviceCombo.getSelectedItem()),
                                 ref,
                                 (ref < 8) ? m_SDRAMParam.m_SDRAMRef[ref] : m_SDRAMParam.m_SDRAMCustom);
                
                // Nothing is written back when showDialog returns false.
                if (exc_sdram_dialog.showDialog(dalrolio_2.m_excaliburWizard))
                {
                    if (ref == 8)
                    {
                        exc_reserve_pins_panel m_reservePinsPanel = 
                            dalrolio_2.m_wizardPage1.m_reservePinsPanel;
                        
                        // The custom set is replaced by the dialog's object, and entry 1 of the
                        // reserve-pins input combo is switched to match its memory type: "3.3V
                        // LVTTL" when MT is 0, "SSTL 2" otherwise.
                        m_SDRAMParam.m_SDRAMCustom = exc_sdram_dialog.SDRAMDlg;
                        ((JComboBox) m_reservePinsPanel.m_inputPinsCombo[1]).setSelectedItem(
                            (m_SDRAMParam.m_SDRAMCustom.MT == 0) ? "3.3V LVTTL" : "SSTL 2");
                    }
                    else
                    {
                        // For a reference device only the CAS latency index is taken from the
                        // dialog; its other values stay as they were.
                        m_SDRAMParam.m_SDRAMRef[ref].CL = exc_sdram_dialog.SDRAMDlg.CL;
                    }
                }
                
                break;
                                                                               
            default: return;
        }
    }

    public void onStateChangedDevice()
    {
        // Ignored while the device panel is still initializing, so the stored width read by
        // onInitialize is not overridden.
        if (dalrolio_2.m_wizardPage1.m_devicePanel.is_initializing()) return;

        // Enabling the row for other devices leaves the current selection untouched.
        if (exc_settings.get_device_id() == exc_settings.EPXA10)
        {
            m_SDRAMPort32.setSelected(true);
            m_SDRAMPort16.setSelected(false);
            m_SDRAMWidthPanel.setEnabled(false);
        }
        else m_SDRAMWidthPanel.setEnabled(true);
    }

    /**
     * Returns true when at least one of the seven timings, RCD through RFC, exceeds its limit. It
     * also rebuilds the static out_of_limits_str that ShowWarningDialog reads, so it must run
     * before that method.
     */
    public boolean checkTimings()
    {
        int    i;
        int    ref;
        int    max;
        double period;
        boolean reply;

        reply      = false;
        // The period is derived from the clock value minus one. A clock value of exactly 1 divides
        // by zero and gives Infinity, whose int cast is Integer.MAX_VALUE, so every check passes.
        // A value below 1 gives a negative period, which fails any non-negative timing.
        period     = (1000000000.0 / (dalrolio_2.m_wizardPage3.m_clockSettings.getSDRAMClock() - 1.0));

        ref = m_SDRAMDeviceCombo.getSelectedIndex();
        exc_sdram_parameters m_SDRAMCurrent = (ref < 8) ? m_SDRAMParam.m_SDRAMRef[ref] : 
                                                      m_SDRAMParam.m_SDRAMCustom;
        out_of_limits_str = "";

        // Index i picks both the limit in cycles and the one field compared in the nested test.
        // Each test for a different index is passed through by its i != k clause, so only one
        // comparison counts per pass.
        for (i = 0; i <= 6; i++)
        {
            switch (i)
            {
                case 0: max = exc_sdram_parameters.RCD_MAX; break;
                case 1: max = exc_sdram_parameters.RAS_MAX; break;
                case 2: max = exc_sdram_parameters.RRD_MAX; break;
                case 3: max = exc_sdram_parameters.RP_MAX; break;
                case 4: max = exc_sdram_parameters.WR_MAX; break;
                case 5: max = exc_sdram_parameters.RC_MAX; break;
                case 6: max = exc_sdram_parameters.RFC_MAX; break;
                default: max = 0;
            }

            // Skip parameters that can be met within the maximum number of clock cycles.
            if ((i != 0) || (m_SDRAMCurrent.RCD_ns <= (int)(period * max)))
            {
                if ((i != 1) || (m_SDRAMCurrent.RAS_ns <= (int)(period * max)))
                {
                    if ((i != 2) || (m_SDRAMCurrent.RRD_ns <= (int)(period * max)))
                    {
                        if ((i != 3) || (m_SDRAMCurrent.RP_ns <= (int)(period * max)))
                        {
                            if ((i != 4) || (m_SDRAMCurrent.WR_ns <= (int)(period * max)))
                            {
                                if ((i != 5) || (m_SDRAMCurrent.RC_ns <= (int)(period * max)))
                                {
                                    if ((i != 6) || (m_SDRAMCurrent.RFC_ns <= (int)(period * max)))
                                    {
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A failing timing appends its name from exc_sdram_dialog.SDRAM_TIMING_STRINGS after a
            // newline, so index i must follow that array's order.
            reply     = true;
            out_of_limits_str = new StringBuffer().append(out_of_limits_str).append("\n").append(exc_sdram_dialog.SDRAM_TIMING_STRINGS[i]).toString();
        }

        // A trailing blank line separates the list from the text ShowWarningDialog appends after
        // it; with no failures the string stays empty.
        if (reply) out_of_limits_str = new StringBuffer().append(out_of_limits_str).append("\n\n").toString();

        return reply;
    }

    /**
     * Wraps the caller's clock text and the list from the last checkTimings call in a
     * yes/no/cancel warning. Returns JOptionPane's choice code, such as YES_OPTION, or
     * CLOSED_OPTION if the box is closed.
     */
    public int ShowWarningDialog(String clockfreq)
    {
        String lines = new String("Note: It will not be possible to achieve one or more of the SDRAM timing parameters\n(listed below) given an SDRAM clock frequency of ");

        lines = new StringBuffer().append(lines).append(clockfreq)
        .append("MHz.\n")
        .append(out_of_limits_str)
        .append("Failure to correct this may result in errors later in the Quartus tool flow.\n")
        .append("Do you wish to proceed with the current settings?\n\n")
        .toString();

        return JOptionPane.showConfirmDialog(dalrolio_2.m_excaliburWizard, lines.toString(),
                                             "SDRAM Parameter Warning",
                                             JOptionPane.YES_NO_CANCEL_OPTION,
                                             JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Writes the selected set to the *_CUSTOM keys whether it is a reference set or the custom
     * one, so choosing a reference device overwrites any stored custom values. The next
     * onInitialize reads those keys back only when "Custom" is selected.
     */
    public void onFinish()
    {
        int ref = m_SDRAMDeviceCombo.getSelectedIndex();
        // String values are stored wrapped in double quotes.
        setStringPrivate("SDRAM_DEVICE", new StringBuffer().append("\"").append((String)m_SDRAMDeviceCombo.getSelectedItem()).append("\"").toString());
        exc_sdram_parameters m_SDRAMCurrent = (ref < 8) ? m_SDRAMParam.m_SDRAMRef[ref] : 
                                                      m_SDRAMParam.m_SDRAMCustom;
        setIntegerPrivate("SDRAM_DATA_WIDTH", (m_SDRAMPort32.isSelected()) ? 32 : 16);
        setIntegerPrivate("SDRAM_RCD_CUSTOM", m_SDRAMCurrent.RCD_ns);
        setIntegerPrivate("SDRAM_RAS_CUSTOM", m_SDRAMCurrent.RAS_ns);
        setIntegerPrivate("SDRAM_RRD_CUSTOM", m_SDRAMCurrent.RRD_ns);
        setIntegerPrivate("SDRAM_RP_CUSTOM", m_SDRAMCurrent.RP_ns);
        setIntegerPrivate("SDRAM_WR_CUSTOM", m_SDRAMCurrent.WR_ns);
        setIntegerPrivate("SDRAM_RC_CUSTOM", m_SDRAMCurrent.RC_ns);
        setIntegerPrivate("SDRAM_RFC_CUSTOM", m_SDRAMCurrent.RFC_ns);
        setIntegerPrivate("SDRAM_RFSH_CUSTOM", m_SDRAMCurrent.RFSH_ns);
        setIntegerPrivate("SDRAM_CL_INDEX_CUSTOM", m_SDRAMCurrent.CL);
        setIntegerPrivate("SDRAM_BL_CUSTOM", m_SDRAMCurrent.BL);
        setIntegerPrivate("SDRAM_ROW_CUSTOM", m_SDRAMCurrent.ROW);
        setIntegerPrivate("SDRAM_COL_CUSTOM", m_SDRAMCurrent.COL);
        setIntegerPrivate("SDRAM_BA_CUSTOM", m_SDRAMCurrent.BA);
        // Memory type 0 is written as "SDR" and any other value as "DDR".
        String MT_sr = (m_SDRAMCurrent.MT == 0) ? new String("SDR") : new String("DDR");
        setStringPrivate("SDRAM_TYPE_CUSTOM", new StringBuffer().append("\"").append(MT_sr).append("\"").toString());
    }
}
