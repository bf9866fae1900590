package dalrolio;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

//-----------------------------------------------------------------------------
//                                wPanel subclass
//-----------------------------------------------------------------------------

//	Panel for PLD prefetch settings
//----------------------------------------------------------------------------
//                               WYPanel Subclass
//----------------------------------------------------------------------------

public class exc_pld_panel extends WYPanel {

	//------------------------------------------------------------------------
	//                                 Fields
	//------------------------------------------------------------------------

	int nPLD;
	/**
	 * The memory map settings panel that this panel registers itself with as a card in its
	 * constructor.
	 */
	exc_memory_map_settings_panel m_parent;

	//------------------------------------------------------------------------
	//                                Components
	//------------------------------------------------------------------------

	exc_check_box m_PLDPrefetch;

	//------------------------------------------------------------------------
	//                                 Constants
	//------------------------------------------------------------------------

	private static final int X_INTRA_COMP_PADDING = 5;
	private static final int Y_INTRA_COMP_PADDING = 3;

	private static final String[] PLD_SETTINGS_TITLE_STRING =
	{	"PLD0 settings",
		"PLD1 settings",
		"PLD2 settings",
		"PLD3 settings"
	};

	private static final String PLD_SETTINGS_PREFETCH_STRING =
		"Prefetch";
	private static final String PLD_SETTINGS_PREFETCH_TOOLTIP =
		"Tooltip text TBD.";
	private static final char 	PLD_SETTINGS_PREFETCH_HOTKEY    = 'p';
	/**
	 * Action command per PLD index; the constructor picks entry nPLD, so PLD0 sends "560" and PLD3
	 * sends "563".
	 */
	private static final int[]	PLD_SETTINGS_PREFETCH_COMMAND = {560,561,562,563};

	/**
	 * Card name per PLD index, registered with the parent as the string form, so PLD2 becomes card
	 * "13".
	 */
	private static final int[] PLD_CARD = {11,12,13,14};

	//------------------------------------------------------------------------
	//                               Constructor
	//------------------------------------------------------------------------

	public exc_pld_panel(int nPLD,  exc_memory_map_settings_panel parent) {

		m_parent = parent;

		this.nPLD = nPLD;

		//  Add spacing above prefetch panel

		addRigidArea(Y_INTRA_COMP_PADDING*2);

		//  Add Prefetch Panel

		WYPanel pPrefetchPanel = new WYPanel();
		// nPLD indexes the title, command and card tables, which each hold four entries; any value
		// outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
		pPrefetchPanel.addTitledBorder(PLD_SETTINGS_TITLE_STRING[nPLD]);

		WXPanel pPrefetchRow = new WXPanel();

		m_PLDPrefetch = new exc_check_box(PLD_SETTINGS_PREFETCH_STRING);
		m_PLDPrefetch.setMnemonic(PLD_SETTINGS_PREFETCH_HOTKEY);
		m_PLDPrefetch.setActionCommand(Integer.toString(PLD_SETTINGS_PREFETCH_COMMAND[nPLD]));

		pPrefetchRow.addRigidArea(X_INTRA_COMP_PADDING);
		pPrefetchRow.add(m_PLDPrefetch);
		pPrefetchRow.addGlueArea();

		pPrefetchPanel.add(pPrefetchRow);

		add(pPrefetchPanel);

		//  Add vertical glue.

		addGlueArea();

		// Registering as a card under the name from PLD_CARD lets the parent switch to this panel
		// by that name; it must stay distinct from the other cards, such as the registers card
		// "0".
		m_parent.add(Integer.toString(PLD_CARD[nPLD]), this);

		}   // END exc_pld_panel



	//------------------------------------------------------------------------
	//                                 onInitialize
	//------------------------------------------------------------------------
	//  This method is called when the object is to load internal data
	//  from the stored private settings. This is called in response to
	//  a WPage object's onInitialize() method.
	//
	//  Returns:
	//      boolean             Always true.
	//------------------------------------------------------------------------

	public boolean onInitialize ()  {


		// Each PLD reads its own key, and the default of false leaves prefetch unchecked when
		// nothing is stored yet.
		switch (nPLD) {
			case 0:
 				m_PLDPrefetch.setSelected(getBooleanPrivate("PLD0_PREFETCH", false));
				break;
			case 1:
 				m_PLDPrefetch.setSelected(getBooleanPrivate("PLD1_PREFETCH", false));
				break;
			case 2:
 				m_PLDPrefetch.setSelected(getBooleanPrivate("PLD2_PREFETCH", false));
				break;
			case 3:
 				m_PLDPrefetch.setSelected(getBooleanPrivate("PLD3_PREFETCH", false));
				break;
			}


		return(true);

		}	//	END onInitialize()


	//------------------------------------------------------------------------
	//                                 onFinish
	//------------------------------------------------------------------------
	//  This method is called when the object is to dump the internal data
	//  to the private settings. This is called in response to
	//  a WPage object's onFinish() method.
	//------------------------------------------------------------------------

	public void onFinish() {

		// The keys written here must match the ones read in onInitialize, or the saved setting is
		// lost on the next load.
		switch (nPLD) {
			case 0:
 				setBooleanPrivate("PLD0_PREFETCH", m_PLDPrefetch.isSelected());
				break;
			case 1:
 				setBooleanPrivate("PLD1_PREFETCH", m_PLDPrefetch.isSelected());
				break;
			case 2:
 				setBooleanPrivate("PLD2_PREFETCH", m_PLDPrefetch.isSelected());
				break;
			case 3:
 				setBooleanPrivate("PLD3_PREFETCH", m_PLDPrefetch.isSelected());
				break;
			}

		}	//	END onFinish()

}
