package dalrolio;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

/**
 * A panel that belongs as a child of the exc_memory_map_settings_panel.
 * Used to display SRAM0 settings.
 */
public class exc_sram0_panel extends WYPanel
{
    /**
     * Constants.
     */
    private static final int X_INTRA_COMP_PADDING     = 5;
    private static final int Y_INTRA_COMP_PADDING     = 3;

    private static final String SRAM0_SETTINGS = "No Additional Settings for SRAM0";

    private static final int SRAM0_CARD = 1;

    exc_memory_map_settings_panel    m_parent;

    public exc_sram0_panel(exc_memory_map_settings_panel parent)
    {
        super();

        // Remember the MemoryMapSettings component as the parent.
        m_parent = parent;

        // Populate the panel.
        addRigidArea(Y_INTRA_COMP_PADDING * 2);

        WXPanel sramPanel = new WXPanel();
        exc_label sramLabel = new exc_label(SRAM0_SETTINGS);
        sramPanel.addRigidArea(X_INTRA_COMP_PADDING);
        sramPanel.add(sramLabel);
        sramPanel.addGlueArea();
        add(sramPanel);

        // The panel is registered in the parent under the card name "1".
        m_parent.add(Integer.toString(SRAM0_CARD), this);
    }
}
