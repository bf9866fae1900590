import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WLabel;

/**
 * A panel that only shows the decoder label.
 */
class TurboDecodePanel2_2 extends WYPanel
{
 
	/**
	 * Padding for the X axis (both between components and edges).
	 */  
	private static final int X_INTRA_COMP_PADDING = 5;
	
	/**
	 * Padding for the Y axis (both between components and edges).
	 */
	private static final int Y_INTRA_COMP_PADDING = 5;
	


	/**
	 * Hint label field (not created by this page)
	 */
  WLabel hintLabel;
	
	/**
	 * Constructor. Builds the page
	 */
	public TurboDecodePanel2_2()
	{
		
		
		// First, a panel to contain the label
		WXPanel labelPanel = new WXPanel();
		// The label text is fixed, and this page has no listener and no stored setting.
		WLabel m_gSOFTBITSLabel = new WLabel("PLSM-TURBO/DEC");
		labelPanel.add(m_gSOFTBITSLabel);
	


		// Add the label panel to the panel
		add(labelPanel);
		
		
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
