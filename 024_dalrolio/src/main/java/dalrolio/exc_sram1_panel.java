package dalrolio;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

public class exc_sram1_panel extends WYPanel{
    private static final int  X_INTRA_COMP_PADDING = 5;	// set the padding around components distributed through a panel
    private static final int  Y_INTRA_COMP_PADDING = 3;

	/**
	 * Shown as a single label, since SRAM1 has no options of its own.
	 */
	private static final String  SRAM1_SETTINGS = "No Additional Settings for SRAM1";

    /**
     * Used as the card name, which must differ from every other card registered with the same
     * parent.
     */
    private static final int SRAM1_CARD = 2;

    exc_memory_map_settings_panel m_parent;

	public exc_sram1_panel(exc_memory_map_settings_panel p){
	    super();

	    m_parent = p;
        // The constructor adds this panel to the parent itself, so building it twice registers two
        // cards under the same name.
        addRigidArea(6);

        WXPanel xPanel = new WXPanel();

        exc_label label = new exc_label(SRAM1_SETTINGS);

        xPanel.addRigidArea(X_INTRA_COMP_PADDING);
	    xPanel.add(label);
        xPanel.addGlueArea();

        add(xPanel);

        // register this panel as a card of the parent
        m_parent.add(Integer.toString(SRAM1_CARD), this);
    }
}
