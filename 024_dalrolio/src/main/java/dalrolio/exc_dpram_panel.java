package dalrolio;

import MiveTix.Panels.WYPanel;

/**
 * Class for the dpram sub panel.
 * 
 * This class implements the Excalibur dpram sub panel.
 */
public class exc_dpram_panel extends WYPanel
{

	private static final int DPRAM_CARD = 3;
	public static final int COMBINE_DPRAMS_ACTION_COMMAND = 500;
	public static final int DPRAM_SETTINGS_COMBO_COMMAND = 501;	
	public static final int DPRAM_SETTINGS_CHECK_COMMAND = 502;	
	public static final int DPRAM0_SETTINGS_COMBO_COMMAND = 503;	
	public static final int DPRAM0_SETTINGS_CHECK_COMMAND = 504;
	public static final int DPRAM1_SETTINGS_COMBO_COMMAND = 505;
	public static final int DPRAM1_SETTINGS_CHECK_COMMAND = 506;	

	int[] m_index;

	private exc_epxa_dpram_panel m_epxa_dpram_panel;
	private exc_e2_dpram_panel m_e2_dpram_panel;
	private exc_base_dpram_panel m_active_dpram_panel;
	exc_memory_map_settings_panel m_parent;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            parent of the panel, the panel is added to it as a card.
	 */
	public exc_dpram_panel(exc_memory_map_settings_panel parent)
	{
		m_parent = parent;
		m_epxa_dpram_panel = new exc_epxa_dpram_panel(parent);
		m_e2_dpram_panel = new exc_e2_dpram_panel(parent);
		m_active_dpram_panel = m_epxa_dpram_panel;
		add(m_active_dpram_panel);
		// The panel registers itself with the parent as the card named by DPRAM_CARD, so the
		// parent can show it by that name.
		m_parent.add(Integer.toString(DPRAM_CARD), this);
	}

	
	public boolean onInitialize()
	{
		// Both variants are initialised, though only one is shown at a time. If the E2 panel
		// fails, the EPXA panel is not initialised at all.
		boolean rc = m_e2_dpram_panel.onInitialize();
		rc = rc && m_epxa_dpram_panel.onInitialize();
		return rc;
	}

	public String getDPRAM0Size()
	{
		return m_active_dpram_panel.getDPRAM0Size();
	}
	
	public String getDPRAM1Size()
	{
		return m_active_dpram_panel.getDPRAM1Size();
	}
	
	public void actionDPRAMCard(int action)
	{
		m_active_dpram_panel.actionDPRAMCard(action);
	}
	public void onStateChangedDevice()
	{
		m_active_dpram_panel.onStateChangedDevice();
	}

	public void onStateChangedFamily()
	{
		int familyId = exc_settings.get_family_id();
		// The E2 family shows the E2 panel; every other family shows the EPXA panel. Size and action
		// queries always go to whichever panel is currently shown.
		remove( m_active_dpram_panel);
		if (familyId == exc_settings.E2)
		{
			add(m_e2_dpram_panel);
			m_active_dpram_panel = m_e2_dpram_panel;
		}
		else
		{
			add(m_epxa_dpram_panel);
			m_active_dpram_panel = m_epxa_dpram_panel;
		}
	}

	public void onFinish()
	{
		m_active_dpram_panel.onFinish();
	}

}
