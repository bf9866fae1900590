package BelteMex;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WButton;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

///////////////////////////////////////////////////////////////////////////////
//
// This class implements the dialog box that represents a slider for
// a single 32 bit BAR.  It is not used for a 64 bit BAR.  This simple
// dialog takes the following information in:
//
//      1) A name for the BAR so that we can display it in the label
//      2) Must know if the BAR has been enabled or not.  NOTE: BAR0 HAS NO
//         ENABLED OPTION!  For the expansion ROM the enabled state is read
//         from the panel.
//
// The reserved memory, BAR type and hardwire settings are read from the panel.
// With this information the slider dialog creates itself and allows the
// user to fiddle with the reserved memory and enable or disable the BAR.
//
///////////////////////////////////////////////////////////////////////////////

class Bit32Dialog extends JDialog
    implements Serializable, ActionListener, ChangeListener, FocusListener
{
    //--- STRING CONSTANTS ----------------------------------------------------
    private static final String IO_RADIO_ACTION_STRING = "IO";
    private static final String IO_RADIO_STRING = "I/O";
    private static final String MEM_RADIO_ACTION_STRING = "MEMORY";
    private static final String MEM_RADIO_STRING = "Memory";
    private static final String PREMEM_RADIO_ACTION_STRING = "PREMEMORY";
    private static final String PREMEM_RADIO_STRING = "Prefetchable Memory";
    private static final String BAR_ENABLE_ACTION_STRING = "Enable ";
    private static final String SIZE_TEXT_STRING = "1MBytes";

    private static final String HW_BAR_ACTION_STRING = "HW_BAR";
    private static final String HW_BAR_TEXT_ACTION_STRING = "HW_BAR_TEXT";
    private static final String OK_BUTTON_STRING = "  OK  ";
    private static final String OK_BUTTON_ACTION_STRING = "OK";
    private static final String SLIDER_LABEL_STRING = "Reserved Memory Space";

    private static final String bval = "Bytes";
    private static final String kbval = "KBytes";
    private static final String mbval = "MBytes";
    private static final String gbval = "GBytes";

    JCheckBox m_enableCheckBox;
    WLabel m_barLabel;
    JLabel m_sizeLabel;
    WRadioButton m_ioRadio;
    WRadioButton m_memoryRadio;
    WRadioButton m_prefetchMemRadio;
    WButton m_okButton;
    WLabel m_sliderLabel;
    JSlider m_memorySlider;

    String m_barTypePrivate;
    int m_barReservedPrivate;
    String m_barName;
    JCheckBox m_hardwireCheckBox;
    JTextField m_hardwireTextField;
    BitBarPanel m_panel;

    Hashtable m_memoryTable;
    Hashtable m_ioTable;
    WLabel m_hwLabel;

    /**
     * Pads the hex digits with leading zeros to eight and prefixes "0x", so 0x1F becomes
     * "0x0000001F". A negative value gives sixteen hex digits and gets no padding.
     */
    public static String to32BitHex(long hexVal ) {
        String szHexVal = Long.toHexString(hexVal).toUpperCase();
        String szPrefixZero = new String( "" );
        for ( int i = 0 ; i < 8 - szHexVal.length(); i++ )
        {
            szPrefixZero += "0";
        }
        szHexVal = "0x" + szPrefixZero + szHexVal;
        return szHexVal;
    }

    public Bit32Dialog(BitBarPanel panel, Frame owner, String title, String barLabel, boolean bEnable)
    {
        // Being modal, the dialog's setVisible(true) blocks the caller until OK hides it or the
        // window is closed.
        super( owner, title, true /* Dialog is always modal */ );

        int X_INTRA_COMP_PADDING      = 5;
        int Y_INTRA_PANEL_PADDING     = 10;

        setResizable( false );
        // Closing hides rather than disposes, so the same instance and its component states
        // survive until the owner drops it.
        setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );
        boolean bHWEnable = false;
        boolean bHideRadioButtons = false;
        String hwBarText = "0x00000000";
        m_panel = panel;
        m_barName = barLabel;

        // Now we figure out what are our defaults
        if ( m_barName.equals( "BAR0" ) ) {
            m_barTypePrivate = m_panel.getStringPrivate( "BAR0_TYPE" );
            m_barReservedPrivate = m_panel.getNumericPrivate( "BAR0_RESERVED" );
            bHideRadioButtons = false;
            bHWEnable = m_panel.getBooleanPrivate( "HW_BAR0_ENA" );
            hwBarText = m_panel.getStringPrivate( "HW_BAR0" );
        }
        else if ( m_barName.equals( "BAR1" ) ) {
            m_barTypePrivate = m_panel.getStringPrivate( "BAR1_TYPE" );
            m_barReservedPrivate = m_panel.getNumericPrivate( "BAR1_RESERVED" );
            bHideRadioButtons = false;
            bHWEnable = m_panel.getBooleanPrivate( "HW_BAR1_ENA" );
            hwBarText = m_panel.getStringPrivate( "HW_BAR1" );
        }
        else if ( m_barName.equals( "BAR2" ) ) {
            m_barTypePrivate = m_panel.getStringPrivate( "BAR2_TYPE" );
            m_barReservedPrivate = m_panel.getNumericPrivate( "BAR2_RESERVED" );
            bHideRadioButtons = false;
            bHWEnable = m_panel.getBooleanPrivate( "HW_BAR2_ENA" );
            hwBarText = m_panel.getStringPrivate( "HW_BAR2" );
        }
        else if ( m_barName.equals( "BAR3" ) ) {
            m_barTypePrivate = m_panel.getStringPrivate( "BAR3_TYPE" );
            m_barReservedPrivate = m_panel.getNumericPrivate( "BAR3_RESERVED" );
            bHideRadioButtons = false;
            bHWEnable = m_panel.getBooleanPrivate( "HW_BAR3_ENA" );
            hwBarText = m_panel.getStringPrivate( "HW_BAR3" );
        }
        else if ( m_barName.equals( "BAR4" ) ) {
            m_barTypePrivate = m_panel.getStringPrivate( "BAR4_TYPE" );
            m_barReservedPrivate = m_panel.getNumericPrivate( "BAR4_RESERVED" );
            bHideRadioButtons = false;
            bHWEnable = m_panel.getBooleanPrivate( "HW_BAR4_ENA" );
            hwBarText = m_panel.getStringPrivate( "HW_BAR4" );
        }
        else if ( m_barName.equals( "BAR5" ) ) {
            m_barTypePrivate = m_panel.getStringPrivate( "BAR5_TYPE" );
            m_barReservedPrivate = m_panel.getNumericPrivate( "BAR5_RESERVED" );
            bHideRadioButtons = false;
            bHWEnable = m_panel.getBooleanPrivate( "HW_BAR5_ENA" );
            hwBarText = m_panel.getStringPrivate( "HW_BAR5" );
        }
        else if ( m_barName.equals("Expansion ROM BAR" ) ) {
            // The expansion ROM is always memory, and its enable state comes from the panel's
            // EXP_ROM flag, overriding the bEnable argument.
            m_barTypePrivate = MEM_RADIO_ACTION_STRING;
            m_barReservedPrivate = m_panel.getNumericPrivate( "EXP_BAR_RESERVED" );
            bHideRadioButtons = true;
            bEnable = m_panel.getBooleanPrivate( "EXP_ROM" );
            bHWEnable = m_panel.getBooleanPrivate( "HW_ROM" );
            hwBarText = m_panel.getStringPrivate( "HW_ROM_BAR" );
        }


        /*  The upper part of this dialog contains the enable checkbox,
            the radio buttons, the reserved space slider and the
            hardwire settings.

            The lower part contains the OK button which is used to
            escape from the dialog.
         */

        WXPanel m_firstPanel = new WXPanel();
        m_firstPanel.setAlignmentY( Component.TOP_ALIGNMENT );

        WXPanel m_labelPanel = new WXPanel();
        m_labelPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

        // this label has the name of the bar
        m_barLabel = new WLabel( barLabel + "   = " );
        m_labelPanel.add( m_barLabel );

        // this is the size label which displays the reserved size,
        // we keep the value as a private string and store it in the panel.
        WXPanel m_sizelabelPanel = new WXPanel();
        m_sizelabelPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
        m_sizeLabel = new JLabel ( "", SwingConstants.TRAILING );
        m_sizeLabel.setFont( CnxGlobal.STD_ARIAL_PLAIN );
        m_sizeLabel.setHorizontalTextPosition( SwingConstants.TRAILING );
        m_sizelabelPanel.add( m_sizeLabel );
        // call to set the string in the size labels.
        setSizeLabel( m_barReservedPrivate );

        m_enableCheckBox = new JCheckBox( BAR_ENABLE_ACTION_STRING );
        m_enableCheckBox.setFont( CnxGlobal.STD_ARIAL_BOLD );
        m_enableCheckBox.setActionCommand( BAR_ENABLE_ACTION_STRING );
        m_enableCheckBox.setSelected( bEnable );
        m_firstPanel.add( m_enableCheckBox );
        m_firstPanel.addRigidArea( X_INTRA_COMP_PADDING );
        m_firstPanel.add( m_labelPanel );
        m_firstPanel.addRigidArea( X_INTRA_COMP_PADDING );
        m_firstPanel.add( m_sizelabelPanel );

        WXPanel m_secondPanel = new WXPanel();
        m_secondPanel.setAlignmentY( Component.TOP_ALIGNMENT );
        m_ioRadio = new WRadioButton( IO_RADIO_STRING );
        m_memoryRadio = new WRadioButton( MEM_RADIO_STRING );
        m_prefetchMemRadio = new WRadioButton( PREMEM_RADIO_STRING );
        m_ioRadio.setActionCommand(  IO_RADIO_ACTION_STRING );
        m_memoryRadio.setActionCommand( MEM_RADIO_ACTION_STRING );
        m_prefetchMemRadio.setActionCommand( PREMEM_RADIO_ACTION_STRING );

        // First we need to construct the labels for both the IO and memory
        // sliders.  The size values for I/O are totally different in range
        // from the sizes for memory so there is no way you can take a range
        // of values and simply apply the prefixes "b", k", and "M" to them
        // because I/O operations only allow specific packet sizes that
        // are very small, whereas memory space allows very large chunks.
        // The simple way to do this is to have two different tables
        // (hashtable) for the I/O and Memory options that contain
        // the label text accompanied by integer values
        // where those integers correspond to "2^x" byte sizes.
        // So for example, the value 10 = 2^10 = 1K, the value
        // 11 = 2^11 = 2K, etc... When the radio buttons are the Memory
        // radio button, the slider is set to the range 10 -> 31
        // and the slider table of bit label are set to the memoryTable hash
        // table of values.
        int nMin = 10;
        // Default memory range: 2^10 (1KB) to 2^31 (2GB).
        int nMax = 31;
        m_memoryTable = new Hashtable();

        if ( bHideRadioButtons ) {
            m_memoryTable.put( new Integer(10), new WLabel( "1KB" ) );
            m_memoryTable.put( new Integer(18), new WLabel( "256KB" ) );
            m_memoryTable.put( new Integer(24), new WLabel( "16MB" ) );
            // The expansion ROM slider is limited to 2^10..2^24, which is 1KB to 16MB.
            nMin = 10;
            nMax = 24;
        }
        else
        {
            m_memoryTable.put( new Integer(10), new WLabel( "1KB" ) );
            m_memoryTable.put( new Integer(20), new WLabel( "1MB" ) );
            m_memoryTable.put( new Integer(31), new WLabel( "2GB" ) );
        }

        m_ioTable = new Hashtable();
        m_ioTable.put( new Integer(4), new WLabel( "16B" ) );
        m_ioTable.put( new Integer(6), new WLabel( "64B" ) );
        m_ioTable.put( new Integer(8), new WLabel( "256B" ) );

        // set the initial label to the memory table
        Hashtable m_labelTable = m_memoryTable;

        // we have to select the correct radio button on the panel with the
        // correct bar type and label so we must do such a check.
        if ( m_barTypePrivate.equals( MEM_RADIO_ACTION_STRING ) )
        {
            m_memoryRadio.setSelected( true );
        }
        else if ( m_barTypePrivate.equals( IO_RADIO_ACTION_STRING ) )
        {
            // I/O range: 2^4 (16B) to 2^8 (256B).
            nMin = 4;
            nMax = 8;
            m_labelTable = m_ioTable;
            m_ioRadio.setSelected( true );
        }
        else if ( m_barTypePrivate.equals( PREMEM_RADIO_ACTION_STRING ) )
        {
            m_prefetchMemRadio.setSelected( true );
        }

        // now set the secondPanel up (radio panel)
        m_secondPanel.add( m_ioRadio );
        m_secondPanel.addRigidArea( X_INTRA_COMP_PADDING );
        m_secondPanel.add( m_memoryRadio );
        m_secondPanel.addRigidArea( X_INTRA_COMP_PADDING );
        m_secondPanel.add( m_prefetchMemRadio );

        // make the radio buttons an exclusive list
        ButtonGroup memRadioGroup = new ButtonGroup();
        memRadioGroup.add( m_ioRadio );
        memRadioGroup.add( m_memoryRadio );
        memRadioGroup.add( m_prefetchMemRadio );

        // then take the slider panel, label and slider and fit it.
        WXPanel m_sliderPanel = new WXPanel();
        m_sliderPanel.setAlignmentY( Component.TOP_ALIGNMENT );
        m_sliderLabel = new WLabel( SLIDER_LABEL_STRING );
        // The stored reserved value must lie within nMin..nMax for the chosen type. Otherwise the
        // slider's range model rejects the construction with an IllegalArgumentException.
        m_memorySlider = new JSlider( JSlider.HORIZONTAL, nMin, nMax, m_barReservedPrivate );
        m_memorySlider.setMinorTickSpacing( 1 );
        m_memorySlider.setPaintTicks( true );
        m_memorySlider.setLabelTable( m_labelTable );
        m_memorySlider.setPaintLabels( true );
        // add the label and slider to the slider panel.
        m_sliderPanel.add( m_sliderLabel );
        m_sliderPanel.add( m_memorySlider );

        // Now we add a new panel to contain the hardwire checkbox, allow user
        // to edit the value, and add this to the top panel box.
        WXPanel m_hardwirePanel = new WXPanel();
        m_hardwirePanel.addTitledBorder( "Hardwire " + m_barName );
        m_hardwirePanel.setAlignmentX( Component.CENTER_ALIGNMENT );
        m_hardwirePanel.setAlignmentY( Component.CENTER_ALIGNMENT );

        m_hardwireCheckBox = new JCheckBox( "Enable" );
        m_hardwireCheckBox.setFont( CnxGlobal.STD_ARIAL_PLAIN );
        m_hardwireCheckBox.setActionCommand( HW_BAR_ACTION_STRING );
        m_hardwireCheckBox.setSelected( bHWEnable );
        m_hardwirePanel.add( m_hardwireCheckBox );
        m_hardwirePanel.addRigidArea( X_INTRA_COMP_PADDING );

        // add the text box and associated string.
        m_hardwireTextField = new JTextField( hwBarText, 8 );
        m_hwLabel = new WLabel( "Hardwire Value " );
        m_hardwirePanel.add( m_hwLabel );
        m_hardwirePanel.add( m_hardwireTextField );

        // Now add the panels to the top panel.
        WYPanel m_upPanel = new WYPanel();
        m_upPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
        // An empty titled border gives the upper block a frame without a caption.
        m_upPanel.addTitledBorder( "" );
        m_upPanel.add( m_firstPanel );
        m_upPanel.addRigidArea( Y_INTRA_PANEL_PADDING );
        m_upPanel.add( m_secondPanel );
        m_upPanel.addRigidArea( Y_INTRA_PANEL_PADDING );
        m_upPanel.add( m_sliderPanel );
        m_upPanel.addRigidArea( Y_INTRA_PANEL_PADDING );
        m_upPanel.add( m_hardwirePanel );

        // Set visibility of the 2'nd panel (radio buttons) depending on
        // if this is a STANDARD BAR or the expansion ROM.  If it is an
        // expansion ROM, then the radio buttons with memory, IO, etc is
        // not displayed, just the slider bar.
        m_secondPanel.setVisible( !bHideRadioButtons );

        // create bottom OK button panel
        WXPanel m_okPanel = new WXPanel();
        m_okPanel.setAlignmentX( Component.CENTER_ALIGNMENT );

        // create the OK button, and then glue to the bottom panel.
        m_okButton = new WButton( OK_BUTTON_STRING );
        // The fixed 300-pixel gap pushes the OK button to the right.
        m_okPanel.addRigidArea( 300 );
        m_okPanel.add( m_okButton );

        // now add two major panels together
        WYPanel m_contentPanel = new WYPanel();
        // The vertical panel's layout is replaced by BorderLayout, so the upper block sits north
        // and the OK row fills the center.
        m_contentPanel.setLayout( new BorderLayout() );
        m_contentPanel.add( m_upPanel,    BorderLayout.NORTH  );
        m_contentPanel.add( m_okPanel,    BorderLayout.CENTER );

        // now set the content pane and use the pack() function to lay
        // out the components in the dialog.
        setContentPane( m_contentPanel );
        pack();

        // now add listeners to all of the components.
        m_okButton.addActionListener( this );
        m_ioRadio.addActionListener( this );
        m_memoryRadio.addActionListener( this );
        m_prefetchMemRadio.addActionListener( this );
        m_memorySlider.addChangeListener( this );
        m_enableCheckBox.addActionListener( this );
        m_hardwireCheckBox.addActionListener( this );
        m_hardwireTextField.addFocusListener( this );

        // BAR0 does NOT get the "ENABLE" checkbox, all other BARs and the
        // expansion ROM do.
        if ( m_barName.equals( "BAR0" ) )
            m_enableCheckBox.setVisible( false );

        m_memorySlider.setEnabled( bEnable );
        m_ioRadio.setEnabled( bEnable );
        m_memoryRadio.setEnabled( bEnable );
        m_prefetchMemRadio.setEnabled( bEnable );
        m_hardwireCheckBox.setEnabled( bEnable );
        // The hardwire value is editable only while both the BAR and its hardwire option are
        // enabled.
        m_hardwireTextField.setEnabled( bEnable & bHWEnable );
        m_hwLabel.setEnabled( bEnable & bHWEnable );
    }

    public void actionPerformed( ActionEvent e )
    {
        // Get the action command string.
        String actionCommand = e.getActionCommand();

        // If this is the OK button, then we just need to hide the dialog
        // After updating the relevant BAR information.
        if ( actionCommand.equals( OK_BUTTON_STRING ) )
        {
            // Store the information to the appropriate BAR.
            if ( m_barName.equals( "BAR0" ) )
            {
                // The type is stored wrapped in double quotes. The constructor reads it back
                // through getStringPrivate and compares it to the unquoted action strings.
                m_panel.setStringPrivate( "BAR0_TYPE", "\"" + m_barTypePrivate + "\"" );
                m_panel.setNumericPrivate( "BAR0_RESERVED", m_barReservedPrivate );
            }
            else if ( m_barName.equals( "BAR1" ) )
            {
                m_panel.setStringPrivate( "BAR1_TYPE", "\"" + m_barTypePrivate + "\"" );
                m_panel.setNumericPrivate( "BAR1_RESERVED", m_barReservedPrivate );
            }
            else if ( m_barName.equals( "BAR2" ) )
            {
                m_panel.setStringPrivate( "BAR2_TYPE", "\"" + m_barTypePrivate + "\"" );
                m_panel.setNumericPrivate( "BAR2_RESERVED", m_barReservedPrivate );
            }
            else if ( m_barName.equals( "BAR3" ) )
            {
                m_panel.setStringPrivate( "BAR3_TYPE", "\"" + m_barTypePrivate + "\"" );
                m_panel.setNumericPrivate( "BAR3_RESERVED", m_barReservedPrivate );
            }
            else if ( m_barName.equals( "BAR4" ) )
            {
                m_panel.setStringPrivate( "BAR4_TYPE", "\"" + m_barTypePrivate + "\"" );
                m_panel.setNumericPrivate( "BAR4_RESERVED", m_barReservedPrivate );
            }
            else if ( m_barName.equals( "BAR5" ) )
            {
                m_panel.setStringPrivate( "BAR5_TYPE", "\"" + m_barTypePrivate + "\"" );
                m_panel.setNumericPrivate( "BAR5_RESERVED", m_barReservedPrivate );
            }
            else if ( m_barName.equals( "Expansion ROM BAR" ) )
            {
                // The expansion ROM keeps its type fixed as memory, so only the reserved size is
                // stored.
                m_panel.setNumericPrivate( "EXP_BAR_RESERVED", m_barReservedPrivate );
            }
            hide();
        }
        else if ( actionCommand.equals(  IO_RADIO_ACTION_STRING ) )
        {
            // setMinimum/setMaximum clamp the slider value into 4..8, which fires stateChanged
            // while m_barTypePrivate still holds the old type. The explicit setSizeLabel call
            // below repaints the label once the new type has been assigned.
            m_memorySlider.setMinimum( 4 );
            m_memorySlider.setMaximum( 8 );
            m_barTypePrivate = actionCommand;

            m_memorySlider.setMajorTickSpacing( 2 );
            m_memorySlider.setMinorTickSpacing( 1 );
            m_memorySlider.setPaintTicks( true );
            m_memorySlider.setLabelTable( m_ioTable );
            m_memorySlider.setPaintLabels( true );
            // m_barReservedPrivate has already been clamped by the slider's change event, so this
            // recomputes the text with the clamped exponent and the new type.
            setSizeLabel( m_barReservedPrivate );
        }
        else if ( ( actionCommand.equals( MEM_RADIO_ACTION_STRING ) ) || ( actionCommand.equals( PREMEM_RADIO_ACTION_STRING ) ) )
        {
            // Memory and prefetchable memory share the range 2^10..2^31. A value coming from the
            // I/O range (4..8) is clamped up to 10 by the slider. The expansion ROM never reaches
            // this branch because its radio buttons are hidden.
            m_memorySlider.setMinimum( 10 );
            m_memorySlider.setMaximum( 31 );
            m_barTypePrivate = actionCommand;

            m_memorySlider.setMinorTickSpacing( 1 );
            m_memorySlider.setPaintTicks( true );
            m_memorySlider.setLabelTable( m_memoryTable );
            m_memorySlider.setPaintLabels( true );
            setSizeLabel( m_barReservedPrivate );
        }
        else if ( actionCommand.equals( BAR_ENABLE_ACTION_STRING ) )
        {
            // Enabling adds one to the panel's 32-bit BAR count, or sets EXP_ROM for the expansion
            // ROM. Disabling a BARn sets the count to n, and disabling the ROM subtracts one for
            // each 64-bit flag that is set.
            boolean bEnable = false;

            if ( m_enableCheckBox.isSelected() )
            {
                bEnable = true;
                if ( m_barName.equals( "Expansion ROM BAR" ) )
                    m_panel.setBooleanPrivate( "EXP_ROM", true );
                else
                    m_panel.setNumericPrivate( "NUMBER_OF_32_BIT_BARS", m_panel.getNumericPrivate( "NUMBER_OF_32_BIT_BARS" )+1);
            }
            else
            {
                if ( m_barName.equals( "Expansion ROM BAR" ) )
                {
                    m_panel.setBooleanPrivate( "EXP_ROM", false );
                    // These two checks are independent, so when both flags are set the count drops
                    // by two.
                    if ( m_panel.getBooleanPrivate( "HAS_64_BIT_BAR" ) )
                        m_panel.setNumericPrivate( "NUMBER_OF_32_BIT_BARS", m_panel.getNumericPrivate( "NUMBER_OF_32_BIT_BARS" )-1 );
                    if ( m_panel.getBooleanPrivate( "BAR2_64_BIT_BAR" ) )
                        m_panel.setNumericPrivate( "NUMBER_OF_32_BIT_BARS", m_panel.getNumericPrivate( "NUMBER_OF_32_BIT_BARS" )-1 );
                }
                else if ( m_barName.equals( "BAR0" ) )
                    m_panel.setNumericPrivate( "NUMBER_OF_32_BIT_BARS", 0 );
                else if ( m_barName.equals( "BAR1" ) )
                    m_panel.setNumericPrivate( "NUMBER_OF_32_BIT_BARS", 1 );
                else if ( m_barName.equals( "BAR2" ) )
                    m_panel.setNumericPrivate( "NUMBER_OF_32_BIT_BARS", 2 );
                else if ( m_barName.equals( "BAR3" ) )
                    m_panel.setNumericPrivate( "NUMBER_OF_32_BIT_BARS", 3 );
                else if ( m_barName.equals( "BAR4" ) )
                    m_panel.setNumericPrivate( "NUMBER_OF_32_BIT_BARS", 4 );
                else if ( m_barName.equals( "BAR5" ) )
                    m_panel.setNumericPrivate( "NUMBER_OF_32_BIT_BARS", 5 );
            }

            // Set the state of the other components in the dialog box.
            m_memorySlider.setEnabled( bEnable );
            m_ioRadio.setEnabled( bEnable );
            m_memoryRadio.setEnabled( bEnable );
            m_prefetchMemRadio.setEnabled( bEnable );

            m_hardwireCheckBox.setEnabled( bEnable );
            // The hardwire field stays usable only while both the BAR and the hardwire checkbox
            // are enabled.
            m_hwLabel.setEnabled( ( bEnable & m_hardwireCheckBox.isSelected() ) );
            m_hardwireTextField.setEnabled( ( bEnable & m_hardwireCheckBox.isSelected() ) );
        }
        else if ( actionCommand.equals( HW_BAR_ACTION_STRING ) )
        {
            // Only the panel's hardwire-enable flag changes here. The hardwire value itself is
            // stored by focusLost.
            boolean bEnable = false;

            // The Hardwire checkbox enables or disables our ability to hardwire
            // the bar.
            if ( m_hardwireCheckBox.isSelected() )
                bEnable = true;

            // Set the bool for the hardwire BAR Enable.
            if ( m_barName.equals( "Expansion ROM BAR" ) )
                m_panel.setBooleanPrivate( "HW_ROM", bEnable );
            else if ( m_barName.equals( "BAR0" ) )
                m_panel.setBooleanPrivate( "HW_BAR0_ENA", bEnable );
            else if ( m_barName.equals( "BAR1" ) )
                m_panel.setBooleanPrivate( "HW_BAR1_ENA", bEnable );
            else if ( m_barName.equals( "BAR2" ) )
                m_panel.setBooleanPrivate( "HW_BAR2_ENA", bEnable );
            else if ( m_barName.equals( "BAR3" ) )
                m_panel.setBooleanPrivate( "HW_BAR3_ENA", bEnable );
            else if ( m_barName.equals( "BAR4" ) )
                m_panel.setBooleanPrivate( "HW_BAR4_ENA", bEnable );
            else if ( m_barName.equals( "BAR5" ) )
                m_panel.setBooleanPrivate( "HW_BAR5_ENA", bEnable );

            // Now set the enabled status of the text field.
            m_hardwireTextField.setEnabled( bEnable );
            // The label follows the field so the disabled look matches the field's state.
            m_hwLabel.setEnabled( bEnable );
         }
    }

    public void focusGained( FocusEvent e )
    {
    }

    public void focusLost( FocusEvent e )
    {
        // The listener is detached while the text is parsed and written back, and reattached at
        // the end, so this handler is not re-entered during the update.
        m_hardwireTextField.removeFocusListener( this );
        if ( m_barName.equals( "Expansion ROM BAR" ) )
        {
            // The text is validated as an 8-digit value with "0x00000000" given to
            // parseInputString. The field is then reset to whatever the panel stored, so the user
            // sees the accepted form.
            m_panel.setStringPrivate( "HW_ROM_BAR", m_panel.parseInputString( m_hardwireTextField.getText(), 8, "HW_ROM_BAR",
                                                                              "0x00000000",
                                                                              "Hardwire Expansion ROM BAR" ) );
            m_hardwireTextField.setText( m_panel.getStringPrivate( "HW_ROM_BAR" ) );
        }
        else if ( m_barName.equals( "BAR0" ) )
        {
            m_panel.setStringPrivate( "HW_BAR0", m_panel.parseInputString( m_hardwireTextField.getText(), 8, "HW_BAR0",
                                                                              "0x00000000",
                                                                              "Hardwire BAR0" ) );
            m_hardwireTextField.setText( m_panel.getStringPrivate( "HW_BAR0" ) );
        }
        else if ( m_barName.equals( "BAR1" ) )
        {
            m_panel.setStringPrivate( "HW_BAR1", m_panel.parseInputString( m_hardwireTextField.getText(), 8, "HW_BAR1",
                                                                              "0x00000000",
                                                                              "Hardwire BAR1" ) );
            m_hardwireTextField.setText( m_panel.getStringPrivate( "HW_BAR1" ) );
        }
        else if ( m_barName.equals( "BAR2" ) )
        {
            m_panel.setStringPrivate( "HW_BAR2", m_panel.parseInputString( m_hardwireTextField.getText(), 8, "HW_BAR2",
                                                                              "0x00000000",
                                                                              "Hardwire BAR2" ) );
            m_hardwireTextField.setText( m_panel.getStringPrivate( "HW_BAR2" ) );
        }
        else if ( m_barName.equals( "BAR3" ) )
        {
            m_panel.setStringPrivate( "HW_BAR3", m_panel.parseInputString( m_hardwireTextField.getText(), 8, "HW_BAR3",
                                                                              "0x00000000",
                                                                              "Hardwire BAR3" ) );
            m_hardwireTextField.setText( m_panel.getStringPrivate( "HW_BAR3" ) );
        }
        else if ( m_barName.equals( "BAR4" ) )
        {
            m_panel.setStringPrivate( "HW_BAR4", m_panel.parseInputString( m_hardwireTextField.getText(), 8, "HW_BAR4",
                                                                              "0x00000000",
                                                                              "Hardwire BAR4" ) );
            m_hardwireTextField.setText( m_panel.getStringPrivate( "HW_BAR4" ) );
        }
        else if ( m_barName.equals( "BAR5" ) )
        {
            m_panel.setStringPrivate( "HW_BAR5", m_panel.parseInputString( m_hardwireTextField.getText(), 8, "HW_BAR5",
                                                                              "0x00000000",
                                                                              "Hardwire BAR5" ) );
            m_hardwireTextField.setText( m_panel.getStringPrivate( "HW_BAR5" ) );
        }
        m_hardwireTextField.addFocusListener( this );
    }

    // Handle change events on the handle.  This gives
    // us a response for when the slider position changes.
    public void stateChanged( ChangeEvent e )
    {
        // Fires for user drags and also for value clamping by setMinimum/setMaximum.
        JSlider source = (JSlider)e.getSource();
        int fps = source.getValue();
        setSizeLabel( fps );
    }

    /**
     * Turns a slider exponent into a size text. For example, 20 gives 2^0 = 1 with "MBytes", 31
     * gives 2^1 = 2 with "GBytes", and 4 gives 16 with "Bytes". It also stores the exponent in
     * m_barReservedPrivate and writes the "<n> <suffix>" text to the panel's *_BYTES entry, so
     * moving the slider updates the panel before OK is pressed.
     */
    void setSizeLabel( int fps )
    {
        int res = fps;
        int suffixSwitch = 3;

        // The ranges are set for the bytes (indices 0 through 9) and
        // so they correspond to the number of bytes 2^0=1 bytes
        // all the way to 2^9=512 bytes.  Bytes 2^10 through 2^19 are
        // KBytes, 2^20 through 2^29 are MBytes, and 2^30 and up
        // are GBytes.  These numbers can be represented in an INT
        // but not an unsigned int so just remember to stop at 2^31
        // and you will be ok.
        if ( ( fps <= 9 ) && ( fps >= 0 ) ) {
            res = fps;
            suffixSwitch = 0;
        }
        else if ( ( fps <= 19 ) && ( fps >= 10 ) ) {
            res = fps - 10;
            suffixSwitch = 1;
        }
        else if ( ( fps <= 29 ) && ( fps >= 20 ) ) {
            res = fps - 20;
            suffixSwitch = 2;
        }
        else if ( ( fps <= 39 ) && ( fps >= 30 ) ) {
            // Values above 39 or below 0 match no branch, so res stays equal to fps and the suffix
            // stays "GBytes".
            res = fps - 30;
            suffixSwitch = 3;
        }

        m_barReservedPrivate = fps;
        int powerRes = power( 2, res );
        String szSuffix = bval;

        if ( suffixSwitch == 0 )
        {
            szSuffix = bval;
        }
        else if ( suffixSwitch == 1 )
        {
            szSuffix = kbval;
        }
        else if ( suffixSwitch == 2 )
        {
            szSuffix = mbval;
        }
        else if ( suffixSwitch == 3 )
        {
            szSuffix = gbval;
        }

        // This uses m_barTypePrivate, so the type must already be set before any call to
        // setSizeLabel. The constructor and the radio handlers keep that order.
        String szHexVal = MegaCorePanel.createBarString( m_barTypePrivate, m_barReservedPrivate );
        m_sizeLabel.setText( String.valueOf( powerRes ) + szSuffix + " (0x" + szHexVal + ")" );

        // Set this in the BAR panel as well.
        if ( m_barName.equals("BAR0" ) )
            m_panel.setStringPrivate( "BAR0_BYTES", String.valueOf( powerRes ) + " " + szSuffix );
        else if ( m_barName.equals("BAR1" ) )
            m_panel.setStringPrivate( "BAR1_BYTES", String.valueOf( powerRes ) + " " + szSuffix );
        else if ( m_barName.equals("BAR2" ) )
            m_panel.setStringPrivate( "BAR2_BYTES", String.valueOf( powerRes ) + " " + szSuffix );
        else if ( m_barName.equals("BAR3" ) )
            m_panel.setStringPrivate( "BAR3_BYTES", String.valueOf( powerRes ) + " " + szSuffix );
        else if ( m_barName.equals("BAR4" ) )
            m_panel.setStringPrivate( "BAR4_BYTES", String.valueOf( powerRes ) + " " + szSuffix );
        else if ( m_barName.equals("BAR5" ) )
            m_panel.setStringPrivate( "BAR5_BYTES", String.valueOf( powerRes ) + " " + szSuffix );
        else if ( m_barName.equals("Expansion ROM BAR") )
            m_panel.setStringPrivate( "EXP_BYTES", String.valueOf( powerRes ) + " " + szSuffix );
    }

    // the power function only works for a non-negative exponent and doubles
    // on each step, so it is meant for a base of 2.
    int power( int base, int raise )
    {
        int i = base;
        if ( raise == 0 )
            i = 1;

        for ( int j = 1; j < raise; j++ )
        {
            i *= 2;
        }
        return ( i );
    }
}
