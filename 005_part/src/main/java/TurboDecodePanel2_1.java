import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;

import java.awt.event.ActionEvent;

/**
 * A panel that only shows the encoder label.
 */
class TurboDecodePanel2_1 extends WYPanel
{
 
	/**
	 * Padding for the X axis (both between components and edges).
	 */  
	private static final int X_INTRA_COMP_PADDING = 5;
	
	/**
	 * Padding for the Y axis (both between components and edges).
	 */
	private static final int Y_INTRA_COMP_PADDING = 5;
	

	/** The text for instructing about the combobox (not used)
	 */
	private static final String GSOFTBITS_COMBO_STRING
	= "Encoder Code";

	/** Combo box field (not created by this page)
	 */
	WComboBox m_gSOFTBITSCombo;

	/** Second combo box field (not created by this page)
	 */
	WComboBox m_gSOFTBITSCombo2;

	/**
	 * Hint label field (not created by this page)
	 */
  WLabel hintLabel;
	
	/**
	 * Constructor. Builds the page
	 */
	public TurboDecodePanel2_1()
	{
		
		// First, a panel to contain the label
		WXPanel labelPanel = new WXPanel();
		// The label text is a fixed string; this page has no setting to store or restore.
		WLabel m_gSOFTBITSLabel = new WLabel("PLSM-TURBO/ENC");
		labelPanel.add(m_gSOFTBITSLabel);
	
		


		// Add the label panel to the panel
		add(labelPanel);
		
		
	}
	
	/**
	 * Any action only refreshes the page display.
	 */
	public void actionPerformed(ActionEvent e)
	{

		// This page registers no listeners of its own, so this runs only if another component
		// sends events here.
		updatePageDisplay();
		
	}
	
	/**
	 * Nothing to restore on this page.
	 */
	public boolean onInitialize()
	{
		// Returning true reports that initialization succeeded, even though nothing is restored.
		return true;
	}

}
