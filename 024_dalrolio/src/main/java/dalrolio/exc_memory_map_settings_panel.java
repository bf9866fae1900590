package dalrolio;

import MiveTix.Panels.WYPanel;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;

// This class acts as a container for a number of other
// settings panels. The purpose of putting them here is
// so as to become present only when a particular memory
// cell has been selected.
public class exc_memory_map_settings_panel extends WYPanel
{
    // Title
    private static String TITLE_STRING                   = "Memory region settings";

    /**
     * Starts true so that action events fired while the cards are being built and initialised are
     * ignored. It is cleared only at the end of onInitialize.
     */
    private boolean m_init = true;

    // Parent
    exc_memory_map_page m_parent;

    // These panels are made visible or not according to the type of the
    // currently selected memory region.
    CardLayout m_cardLayout;
    exc_registers_panel m_registersCard;
    exc_sram0_panel m_SRAM0Card;
    exc_sram1_panel m_SRAM1Card;
    exc_dpram_panel m_DPRAMCard;
    exc_sdram_panel m_SDRAMCard;
    exc_ebi_panel m_EBICard;
    exc_pld_panel[] m_PLDCard;

    public exc_memory_map_settings_panel( exc_memory_map_page in_memory_map_page )
    {
        super();

        // Parent
        m_parent = in_memory_map_page;

        // Main panel box
        setBorder( BorderFactory.createRaisedBevelBorder() );

        // Create panels
        m_cardLayout = new CardLayout();
        setLayout( m_cardLayout );

        // Add panels to card layout
        m_registersCard = new exc_registers_panel( this );
        m_SRAM0Card     = new exc_sram0_panel( this );
        m_SRAM1Card     = new exc_sram1_panel( this );
        // Each card registers itself with this panel as parent. The card layout shows the card
        // named "0" at first.
        m_DPRAMCard     = new exc_dpram_panel( this );
        m_SDRAMCard     = new exc_sdram_panel( this );
        m_EBICard       = new exc_ebi_panel( this );

        // Four PLD cards, indexed 0 to 3. The same count is used in the loops below.
        m_PLDCard = new exc_pld_panel[4];
        for( int i = 0; i < 4; i++ )
            m_PLDCard[i] = new exc_pld_panel( i, this );

        // Display first card
        m_cardLayout.show( this, Integer.toString(0) );
    }

    protected boolean onInitialize()
    {
        // DPRAM and SDRAM settings panels
        m_DPRAMCard.onInitialize();
        m_SDRAMCard.onInitialize();
        m_EBICard.onInitialize();
        for( int i = 0; i < 4; i++ )
            m_PLDCard[i].onInitialize();

        // Finished initialising
        m_init = false;

        return true;
    }

    public void actionPerformed( ActionEvent actionEvent )
    {
        // Don't perform updates whilst initialising this page
        if( m_init == true )
            return;

        // Parse the action
        int eventId = Integer.parseInt( actionEvent.getActionCommand() );

        // Action panels
        m_DPRAMCard.actionDPRAMCard( eventId );
        if( (eventId >= 520) && (eventId <= 523) )
            m_SDRAMCard.actionSDRAMCard( eventId );
        else
        if( (eventId >= 550) && (eventId <= 554) )
            m_EBICard.actionEBICard( eventId );
    }

    // Page is being left forever: commit all settings
    public void onFinish()
    {
        // Commit remaining settings
        m_DPRAMCard.onFinish();
        m_SDRAMCard.onFinish();
        m_EBICard.onFinish();
        for( int i = 0; i < 4; i++ )
            m_PLDCard[i].onFinish();
    }
}
