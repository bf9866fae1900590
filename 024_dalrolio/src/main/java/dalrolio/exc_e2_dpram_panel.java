/*
 * Settings card for the E2 device's dual-port RAM, where only DPRAM0 can be set up and DPRAM1 and
 * the combined mode are fixed off. The constructor lays out a note, a DPRAM0 box with an access
 * combo and an outputs-registered check box, and a sizes box. onInitialize then loads the device's
 * combo list and the saved settings, and only afterwards attaches the parent settings panel as
 * action listener. Combo changes arrive through actionDPRAMCard and device changes through
 * onStateChangedDevice; both refresh the size label from the current size index table and ask the
 * memory map panel to recheck its DPRAM entries. onFinish writes every DPRAM key as quoted text.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

public class exc_e2_dpram_panel extends exc_base_dpram_panel
{
    // GUI widget names for the DPRAM settings panel E2 version
    private static final String[] m_sizes_s              = { "256K", "128K", "64K", "32K", "16K", "8K", "4K", "2K", "OFF" };

    // Combo box models and size indices for 64K and 32K DPRAM devices
    private static final String m_combo_e2_64K_s[]       = {"Interface disabled",
                                                            "8K x 64", "16K x 32", "32K x 16", "64K x 8"};
    /**
     * Parallel to the 64K combo list: item i shows m_sizes_s[m_e2_64K_size_index[i]]. So
     * "Interface disabled" (0) and "8K x 64" (1) show 64K, "32K x 16" (3) shows 128K and "64K x 8"
     * (4) shows 256K.
     */
    private static final int m_e2_64K_size_index[]       = {2, 2, 2, 1, 0};

    private static final String m_combo_e2_32K_s[]       = {"Interface disabled",
                                                            "4K x 64", "8K x 32", "16K x 16", "32K x 8"};
    /**
     * Same scheme for the 32K device: item 0 gives m_sizes_s[3] = 32K, item 3 gives position 2 =
     * 64K and item 4 gives position 1 = 128K.
     */
    private static final int m_e2_32K_size_index[]       = {3, 3, 3, 2, 1};

    // GUI layout parameters
    private static final int X_INTRA_COMP_PADDING              = 5;
    private static final int Y_INTRA_COMP_PADDING              = 3;

    // DPRAM combined check box
    private static final String COMBINE_DPRAMS_CHECK_STRING    = "Combine dual port RAMS";
    private static final char   COMBINE_DPRAMS_HOTKEY          = 'c';
    private static final String COMBINE_DPRAMS_TOOLTIP =
        "Check to combine DPRAM0 and DPRAM1.";
    private static final String COMBINE_DPRAMS_TITLE_STRING    = "Combined settings";

    // DPRAM combined panel
    private static final String DPRAM_SETTINGS_COMBO_STRING    = "DPRAM configuration";
    private static final String DPRAM_SETTINGS_COMBO_TOOLTIP =
        "Tooltip text TBD.";
    private static final String DPRAM_SETTINGS_CHECK_STRING    = "Outputs registered";
    private static final char   DPRAM_SETTINGS_CHECK_HOTKEY    = 'r';
    private static final String DPRAM_SETTINGS_CHECK_TOOLTIP =
        "Tooltip text TBD.";

    // DPRAM 0 panel
    private static final String DPRAM0_SETTINGS_TITLE_STRING   = "DPRAM0 settings";
    private static final String DPRAM0_SETTINGS_STRING         = "PLD Access";
    private static final String DPRAM0_SETTINGS_COMBO_TOOLTIP =
        "Tooltip text TBD.";
    private static final String DPRAM0_SETTINGS_CHECK_STRING   = "Outputs registered";
    private static final char   DPRAM0_SETTINGS_CHECK_HOTKEY   = 'o';
    private static final String DPRAM0_SETTINGS_CHECK_TOOLTIP = 
        "Tooltip text TBD.";

    // DPRAM 1 panel
    private static final String DPRAM1_SETTINGS_TITLE_STRING   = "DPRAM1 settings";
    private static final String DPRAM1_SETTINGS_STRING         = "PLD Access";
    private static final String DPRAM1_SETTINGS_COMBO_TOOLTIP =
        "Tooltip text TBD.";
    private static final String DPRAM1_SETTINGS_CHECK_STRING   = "Outputs registered";
    private static final char   DPRAM1_SETTINGS_CHECK_HOTKEY   = 'u';
    private static final String DPRAM1_SETTINGS_CHECK_TOOLTIP = 
        "Tooltip text TBD.";

    // Note
    private static final String m_text_s[]                     = { "Note:  The size of the dual-port SRAM block",
                                                                    "(given below) within the 'stripe' memory map",
                                                                    "will vary with the configuration." };

    /**
     * Set at the end of onInitialize, so later calls return at once and that method adds the
     * listener only once.
     */
    private boolean m_initialised;
    /**
     * Size index table that matches the combo's current list. It is assigned in onInitialize and
     * in onStateChangedDevice before the parent listener is (re)attached, so combo events handled
     * in actionDPRAMCard find it set.
     */
    private int[] m_index;

    // DPRAM0 settings panel
    private WYPanel m_DPRAM0SettingsPanel;
    private exc_check_box m_DPRAM0SettingsCheck;
    private exc_combo_box m_DPRAM0SettingsCombo;
    private exc_label m_DPRAM0Size;
    private exc_label m_byteLabel0;
    // parent
    private exc_memory_map_settings_panel m_memory_map_settings_panel;

    /**
     * Builds the widgets only: the combo starts with the 64K list and no listener, and
     * onInitialize later swaps in the device's list and wires events.
     */
    public exc_e2_dpram_panel( exc_memory_map_settings_panel in_memory_map_settings_panel )
    {
        super();

        // Reference to parent
        m_memory_map_settings_panel = in_memory_map_settings_panel;

        // Static text
        addRigidArea( Y_INTRA_COMP_PADDING );
        add( new exc_static_text_panel(m_text_s, Y_INTRA_COMP_PADDING, 0, CnxItemConsts.ITALIC, 0) );
        addRigidArea( Y_INTRA_COMP_PADDING );

        // DPRAM0 settings panel
        m_DPRAM0SettingsPanel = new WYPanel();
        m_DPRAM0SettingsPanel.addRigidArea( Y_INTRA_COMP_PADDING );
        m_DPRAM0SettingsPanel.addTitledBorder( DPRAM0_SETTINGS_TITLE_STRING );
        // Panel contents
        WXPanel pldAccessPanel = new WXPanel();
        exc_label comboLabel = new exc_label( DPRAM0_SETTINGS_STRING );
        pldAccessPanel.addRigidArea( X_INTRA_COMP_PADDING );
        pldAccessPanel.add( comboLabel );
        pldAccessPanel.addRigidArea( 2 * X_INTRA_COMP_PADDING );
        m_DPRAM0SettingsCombo = new exc_combo_box( m_combo_e2_64K_s );
        // The action command carries the numeric event id.
        // exc_memory_map_settings_panel.actionPerformed parses it with Integer.parseInt and hands
        // it to its DPRAM card's actionDPRAMCard.
        m_DPRAM0SettingsCombo.setActionCommand( Integer.toString(exc_dpram_panel.DPRAM0_SETTINGS_COMBO_COMMAND) );
        pldAccessPanel.add( m_DPRAM0SettingsCombo );
        pldAccessPanel.addGlueArea();
        m_DPRAM0SettingsPanel.add( pldAccessPanel );
        m_DPRAM0SettingsPanel.addRigidArea( Y_INTRA_COMP_PADDING );
        WXPanel outputsRegisteredPanel = new WXPanel();
        m_DPRAM0SettingsCheck = new exc_check_box( DPRAM0_SETTINGS_CHECK_STRING );
        m_DPRAM0SettingsCheck.setMnemonic( DPRAM0_SETTINGS_CHECK_HOTKEY );
        m_DPRAM0SettingsCheck.setActionCommand( Integer.toString(exc_dpram_panel.DPRAM0_SETTINGS_CHECK_COMMAND) );
        outputsRegisteredPanel.addRigidArea( X_INTRA_COMP_PADDING );
        outputsRegisteredPanel.add( m_DPRAM0SettingsCheck );
        outputsRegisteredPanel.addGlueArea();
        m_DPRAM0SettingsPanel.add( outputsRegisteredPanel );
        m_DPRAM0SettingsPanel.addRigidArea( Y_INTRA_COMP_PADDING );
        Dimension d_DPRAM0_settings = m_DPRAM0SettingsPanel.getPreferredSize();
        // Widens the maximum to Short.MAX_VALUE while keeping the preferred height, so a layout
        // that honours maximum sizes can stretch the box sideways but not make it taller.
        d_DPRAM0_settings.setSize( Short.MAX_VALUE, d_DPRAM0_settings.getHeight() );
        m_DPRAM0SettingsPanel.setMaximumSize( d_DPRAM0_settings );
        // Add to this panel
        add( m_DPRAM0SettingsPanel );

        addRigidArea( Y_INTRA_COMP_PADDING );

        // Sizes panel
        WPanel sizePanel = new WYPanel();
        sizePanel.addTitledBorder("Sizes");
        WXPanel sizePanel1 = new WXPanel();
        exc_label sizePanelLabel = new exc_label( "DPRAM0 block size:" );
        sizePanel1.addRigidArea( X_INTRA_COMP_PADDING );
        sizePanel1.add( sizePanelLabel );
        sizePanel1.addRigidArea( 2 * X_INTRA_COMP_PADDING );
        // Current size
        m_DPRAM0Size = new exc_label( "" );
        sizePanel1.add( m_DPRAM0Size );
        // Unit text beside the size; it is cleared whenever the size text is OFF.
        m_byteLabel0 = new exc_label( "Byte" );
        sizePanel1.add( m_byteLabel0 );
        sizePanel1.addGlueArea();
        sizePanel.add( sizePanel1 );
        // Add to this panel
        add( sizePanel );

        // Add glue to absorb excess space
        addGlueArea();
    }

    /**
     * Returns the label text as last set by onInitialize, actionDPRAMCard or onStateChangedDevice,
     * e.g. "64K"; it is empty before onInitialize runs.
     */
    public String getDPRAM0Size()
    {
        return ( (JLabel) m_DPRAM0Size ).getText();
    }

    /**
     * DPRAM1 cannot be set up on this card, which matches the fixed DPRAM1_SIZE written in
     * onFinish.
     */
    public String getDPRAM1Size()
    {
        return "OFF";
    }

    public boolean onInitialize()
    {
        // Later calls do nothing, so saved settings are not reloaded over the user's edits and the
        // listener is not added twice.
        if( m_initialised )
            return true;

        // Set the combo box contents and the size index table for the device
        switch( exc_settings.get_device_id() )
        {
            // E2_3 uses the 32K list; every other device id falls through to the 64K list.
            case exc_settings.E2_3:
            {
                m_DPRAM0SettingsCombo.setModel( new DefaultComboBoxModel<String>(m_combo_e2_32K_s) );
                // A fresh DefaultComboBoxModel selects its first item, so this shows the size for
                // index 0. Here m_e2_32K_size_index[0] = 3 gives 32K, and the default branch gives
                // 64K.
                m_DPRAM0Size.setText( m_sizes_s[m_e2_32K_size_index[m_DPRAM0SettingsCombo.getSelectedIndex()]] );
                m_index = m_e2_32K_size_index;
                break;
            }
            default:
            {
                m_DPRAM0SettingsCombo.setModel( new DefaultComboBoxModel<String>(m_combo_e2_64K_s) );
                m_DPRAM0Size.setText( m_sizes_s[m_e2_64K_size_index[m_DPRAM0SettingsCombo.getSelectedIndex()]] );
                m_index = m_e2_64K_size_index;
            }            
        }

        // Initialise the DPRAM0 combo box
        m_DPRAM0SettingsCombo.setSelectedItem( getStringPrivate("DPRAM0_SETTINGS") );
        // The saved DPRAM0_SETTINGS text selects the matching list entry; the size is refreshed
        // only when the combo ends up with a selection.
        if( m_DPRAM0SettingsCombo.getSelectedIndex() >= 0 )
            m_DPRAM0Size.setText( m_sizes_s[m_index[m_DPRAM0SettingsCombo.getSelectedIndex()]] );
        // Initialise the DPRAM0 check box
        m_DPRAM0SettingsCheck.setSelected( getBooleanPrivate("DPRAM0_OUTPUTS_REGISTERED", false) );

        // Hides the Byte unit when the size text is OFF; the same test follows each size update in
        // this class.
        if( m_DPRAM0Size.getText().equals("OFF") )
            m_byteLabel0.setText("");
        else
            m_byteLabel0.setText("Byte");

        // Add action listeners
        m_DPRAM0SettingsCombo.addActionListener( m_memory_map_settings_panel );

        // The listener was added only after every model and selection change made in code, so
        // loading fires no memory map updates.
        m_initialised = true;
        return true;
    }

    // GUI events
    public void actionDPRAMCard( int eventId )
    {
        // Drops ids outside the DPRAM command range of exc_dpram_panel, because the settings panel
        // forwards every action id to its DPRAM card.
        if( (eventId < exc_dpram_panel.COMBINE_DPRAMS_ACTION_COMMAND) || 
            (eventId > exc_dpram_panel.DPRAM1_SETTINGS_CHECK_COMMAND) )
            return;

        exc_memory_map_panel m_memMapPanel = m_memory_map_settings_panel.m_parent.m_memMapPanel;

        switch( eventId )
        {
            // Separate DPRAM settings panel.
            case exc_dpram_panel.DPRAM0_SETTINGS_COMBO_COMMAND:
            {
                // Example on the 64K list: choosing "16K x 32" (index 2) gives m_index[2] = 2, so
                // the label shows 64K.
                m_DPRAM0Size.setText( m_sizes_s[m_index[m_DPRAM0SettingsCombo.getSelectedIndex()]] );
                // Once the size text changes, the memory map panel rechecks address overlaps and
                // refreshes its combos for DPRAM 0 and 1.
                m_memory_map_settings_panel.m_parent.m_memMapPanel.checkAddressOverlap();
                m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo( 0 );
                m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo( 1 );
                break;
            }
        }

        // Runs for every id in range, not just the combo command.
        if( m_DPRAM0Size.getText().equals("OFF") )
            m_byteLabel0.setText("");
        else
            m_byteLabel0.setText("Byte");
    }

    /**
     * Resets DPRAM0 to the first entry of the new device's list and its size, then has the memory
     * map panel correct its DPRAM entries.
     */
    public void onStateChangedDevice()
    {
        // Although this panel does have a listener attached, the state event will not propagate
        // here if the current panel is device_panel, so the problem of a call during the
        // initialisation caused by this panel needs to be excluded.
        if( dalrolio_2.m_wizardPage1.m_devicePanel.is_initializing() == true )
            return;

        // Events must be disabled whilst the list is refreshed
        m_DPRAM0SettingsCombo.removeActionListener( m_memory_map_settings_panel );

        // Set combo and size labels to default settings for new device
        switch( exc_settings.get_device_id() )
        {
            case exc_settings.E2_3:
            {
                m_DPRAM0SettingsCombo.setModel( new DefaultComboBoxModel<String>(m_combo_e2_32K_s) );
                // Index 0 is "Interface disabled", yet the size label shows m_sizes_s[m_index[0]]
                // = m_sizes_s[3] = 32K for this list (64K on the default branch).
                m_DPRAM0SettingsCombo.setSelectedIndex( 0 );
                m_index = m_e2_32K_size_index;
                m_DPRAM0Size.setText( m_sizes_s[m_index[0]] );
                break;
            }
            default:
            {
                m_DPRAM0SettingsCombo.setModel( new DefaultComboBoxModel<String>(m_combo_e2_64K_s) );
                m_DPRAM0SettingsCombo.setSelectedIndex( 0 );
                m_index = m_e2_64K_size_index;
                m_DPRAM0Size.setText( m_sizes_s[m_index[0]] );
            }            
        }
        if( m_DPRAM0Size.getText().equals("OFF") )
            m_byteLabel0.setText("");
        else
            m_byteLabel0.setText("Byte");

        // Change illegal/overlapping addresses
        m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo( 0 );
        m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo( 1 );

        // Enable events
        m_DPRAM0SettingsCombo.addActionListener( m_memory_map_settings_panel );
    }

    /**
     * Writes every DPRAM key even though only DPRAM0 can be edited: combined mode off with fixed
     * "32K x 32" settings, and DPRAM1 disabled and OFF. Strings are stored wrapped in double
     * quotes.
     */
    public void onFinish()
    {
        setBooleanPrivate( "COMBINE_DPRAMS", false );

        setStringPrivate( "DPRAM_COMBINED_SETTINGS", "\"" + "32K x 32" + "\"" );
        setBooleanPrivate( "DPRAM_COMBINED_OUTPUTS_REGISTERED", false );

        setStringPrivate(  "DPRAM0_SETTINGS", 
            "\"" + (String) m_DPRAM0SettingsCombo.getSelectedItem() + "\"" );
        setBooleanPrivate( "DPRAM0_OUTPUTS_REGISTERED", m_DPRAM0SettingsCheck.isSelected() );

        setStringPrivate(  "DPRAM1_SETTINGS", "\"" + "Interface disabled" + "\"" );
        setBooleanPrivate( "DPRAM1_OUTPUTS_REGISTERED", false );

        // Obtain sizes as strings
        int i[];

        // Chooses the table from the device id with the same E2_3 test as onInitialize, rather
        // than reading m_index.
        if( exc_settings.get_device_id() == exc_settings.E2_3 )
            i = m_e2_32K_size_index;
        else
            i = m_e2_64K_size_index;

        // Example: "32K x 8" (index 4) on an E2_3 gives m_e2_32K_size_index[4] = 1 and writes
        // "128K" in quotes.
        setStringPrivate( "DPRAM0_SIZE", 
            "\"" + m_sizes_s[i[m_DPRAM0SettingsCombo.getSelectedIndex()]] + "\"" );
        setStringPrivate( "DPRAM1_SIZE",
            "\"OFF\"" );
    }
}
