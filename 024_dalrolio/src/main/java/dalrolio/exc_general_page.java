package dalrolio;

import MiveTix.CnxItems.CnxItem;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WizardPages.MiveTixPage;

// The first settings page. This is where devices, general and reserved pin
// settings are made.

class exc_general_page extends MiveTixPage
{
    // Layout parameters
    private static final int X_INTRA_PANEL_PADDING              = 5;
    private static final int Y_INTRA_PANEL_PADDING              = 3;

    // Static text string
    private static final String STATIC_TEXT1[] =
    {
        "This page allows you to select and configure the Excalibur device to suit your",
        "particular application. It also allows you to enable or disable those 'stripe'",
        "modules that require external access and therefore pins to be reserved on the",
        "Excalibur device."
    };

    // Parent
    private dalrolio_2 m_parent;

    // Public panels
    public exc_device_panel m_devicePanel;
    public exc_reserve_pins_panel m_reservePinsPanel;

    public exc_general_page( String title, dalrolio_2 in_parent )
    {
        super( title );

        m_parent = in_parent;
    }

    public void constructPage()
    {
        WPanel vbox = new WYPanel();

        exc_static_text_panel text =
            new exc_static_text_panel( STATIC_TEXT1, 4, 4, 0, 0 );
        
        // The device panel is created before the reserve pins panel, and both take this page as
        // their parent.
        m_devicePanel = new exc_device_panel( this );
        m_reservePinsPanel = new exc_reserve_pins_panel( this );
        
        // Add to vbox
        vbox.add( text );
        vbox.add( m_devicePanel );
        vbox.add( m_reservePinsPanel );

        // Add to parent page
        add( vbox );
        addRigidArea( Y_INTRA_PANEL_PADDING );
    }

    /**
     * State changes made on this page are fanned out to pages 2 to 4, because their settings
     * depend on the device and the reserved pins.
     */
    protected boolean onStateChanged( String key, CnxItem item, String itemvalue )
    {
        // Do nothing once the wizard has finished
        if( dalrolio_2.finished == true )
            return true;

        // Runs on every key, not only device changes.
        m_reservePinsPanel.onStateChangedDeviceCombo();
        // Inform all other pages of any state change
        dalrolio_2.m_wizardPage2.onStateChanged( key, item, itemvalue );
        dalrolio_2.m_wizardPage3.onStateChanged( key, item, itemvalue );
        dalrolio_2.m_wizardPage4.onStateChanged( key, item, itemvalue );

        return true;
    }

    protected boolean onInitialize()
    {
        // Set the module associated with this page
        // For Excalibur this is the entire board, i.e. "Excalibur"
        setModule( "Excalibur" );

        return true;
    }

    // Called on finish, this page performs the function of all its child panels.
    public void onFinish()
    {
        m_devicePanel.onFinish();
        m_reservePinsPanel.onFinish();
    }

    // Is the Finish button enabled?
    public boolean canFinish()
    {
        // Finish stays disabled while the memory map on page 4 is illegal or overlapping, even
        // when that page is not being shown.
        return( !dalrolio_2.m_wizardPage4.m_memMapPanel.m_illegal &&
                !dalrolio_2.m_wizardPage4.m_memMapPanel.m_overlapped );
    }
}
