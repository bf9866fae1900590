/*
 * Wizard page that places the memory map panel beside the region settings panel, with a warning
 * panel below, and passes wizard state changes on to them. onStateChanged dispatches by key:
 * DEVICE reaches the memory map panel and the DPRAM and SDRAM cards, FAMILY only the DPRAM card,
 * and the pin and bridge keys only the memory map panel; other keys are ignored. onFinish commits
 * the memory map panel before the settings panel. Moving to another page or finishing is allowed
 * only while the memory map panel held by the static dalrolio_2.m_wizardPage4 is neither illegal
 * nor overlapped.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItem;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WizardPages.MiveTixPage;

// The memory map settings page

public class exc_memory_map_page extends MiveTixPage
{
    // Layout parameters
    private static final int X_INTRA_PANEL_PADDING              = 5;
    private static final int Y_INTRA_PANEL_PADDING              = 3;

    // Static text string
    private static final String STATIC_TEXT1[] = 
    {
        "This page allows you to configure all of the memory regions of the Excalibur device. You can",
        "adjust the base address and size of any region, together with the region parameters (if any),",
        " by editing or selecting the controls within the 'Memory map' area."
    };

    // Parent
    private dalrolio_2 m_parent;

    // Public panels
    public exc_memory_warning_panel m_userWarningPanel;
    /**
     * Region setting cards also reach this panel through their parent's m_parent field; for
     * example, the E2 DPRAM card calls its checkAddressOverlap and setDPRAMCombo.
     */
    public exc_memory_map_panel m_memMapPanel;
    public exc_memory_map_settings_panel m_memMapSettingsPanel;

    // Constructor
    public exc_memory_map_page( String title, dalrolio_2 in_parent )
    {
        super( title );

        m_parent = in_parent;
    }

    /**
     * The panels are created here rather than in the constructor, so the public panel fields stay
     * null until this runs.
     */
    public void constructPage()
    {
        // Static text:
        WYPanel vbox1 = new WYPanel();

        exc_static_text_panel text =
            new exc_static_text_panel( STATIC_TEXT1, 3, 3, 0, 0 );

        // Panels:
        WXPanel hbox1 = new WXPanel();

        m_memMapPanel = new exc_memory_map_panel( this );
        m_memMapSettingsPanel = new exc_memory_map_settings_panel( this );

        hbox1.add( m_memMapPanel );
        hbox1.addRigidArea( 2 * X_INTRA_PANEL_PADDING );
        hbox1.add( m_memMapSettingsPanel );

        // User warning panel:
        WPanel hbox2 = new WXPanel();

        m_userWarningPanel = new exc_memory_warning_panel( this );
        hbox2.add( m_userWarningPanel );

        // Add to top vbox
        vbox1.add( text );
        vbox1.addRigidArea( 2 * X_INTRA_PANEL_PADDING );
        vbox1.add( hbox1 );
        vbox1.addRigidArea( 2 * X_INTRA_PANEL_PADDING );
        vbox1.add( hbox2 );

        // Add top vbox to page
        add( vbox1 );
        addRigidArea( Y_INTRA_PANEL_PADDING );
    }

    // These events should be passed on to the individual auto-update panels
    // within the memory_map_panel.
    protected boolean onStateChanged( String key, CnxItem item, String itemvalue )
    {
        // State changes are dropped once dalrolio_2.finished is set.
        if( dalrolio_2.finished == true )
            return true;

        if( key.equals("DEVICE") )
        {
            m_memMapPanel.onStateChangedDevice();
            m_memMapSettingsPanel.m_DPRAMCard.onStateChangedDevice();
            m_memMapSettingsPanel.m_SDRAMCard.onStateChangedDevice();
        }
        else
        if( key.equals("FAMILY") )
            m_memMapSettingsPanel.m_DPRAMCard.onStateChangedFamily();
        else
        if( key.equals("RESERVE_EBI_PINS") )
            m_memMapPanel.onStateChangedEBIPins();
        else
        if( key.equals("RESERVE_SDRAM_PINS") )
            m_memMapPanel.onStateChangedSDRAMPins();
        else
        if( key.equals("ENABLE_STRIPE_TO_PLD_BRIDGE") )
            m_memMapPanel.onStateChangedPLDBridge();

        return true;
    }

    protected boolean onInitialize()
    {
        return true;
    }

    public void onFinish()
    {
        m_memMapPanel.onFinish();
        m_memMapSettingsPanel.onFinish();
    }
 
    // Navigation is blocked while the memory map is illegal or overlapping
    public boolean canAdvanceToNextPage()
    {
       // Reads the flags through the static page reference rather than m_memMapPanel; the same
       // test gates both navigation directions and canFinish.
       return( !dalrolio_2.m_wizardPage4.m_memMapPanel.m_illegal &&
               !dalrolio_2.m_wizardPage4.m_memMapPanel.m_overlapped );
    }
 
    public boolean canAdvanceToPrevPage()
    {
       return( !dalrolio_2.m_wizardPage4.m_memMapPanel.m_illegal &&
               !dalrolio_2.m_wizardPage4.m_memMapPanel.m_overlapped );
    }

    // Is the Finish button enabled?
    public boolean canFinish()
    {
        return( !dalrolio_2.m_wizardPage4.m_memMapPanel.m_illegal &&
                !dalrolio_2.m_wizardPage4.m_memMapPanel.m_overlapped );
    }
}
