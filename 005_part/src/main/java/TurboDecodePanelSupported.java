import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

/**
 * A panel that only shows a blank red label.
 */
class TurboDecodePanelSupported extends WYPanel
{

	/**
	 * Padding for the X axis (both between components and edges).
	 */
	private static final int X_INTRA_COMP_PADDING = 5;

	/**
	 * Padding for the Y axis (both between components and edges).
	 */
	private static final int Y_INTRA_COMP_PADDING = 5;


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
	public TurboDecodePanelSupported()
	{
		
		// A new Color is built from the RGB value of the standard red.
		Color RED = new Color(Color.red.getRGB());
		
		// First, a panel to contain the label
		WXPanel labelPanel = new WXPanel();
		// The label holds a single space, so it takes up space but shows no visible text until the
		// text is changed.
		WLabel m_gSOFTBITSLabel = new WLabel(" ");
		m_gSOFTBITSLabel.setForeground (RED);
		// CnxItemConsts.PLAIN is used as the font style together with a 14-point Serif face.
		Font fancyFont = new Font( "Serif", CnxItemConsts.PLAIN, 14 );
		m_gSOFTBITSLabel.setFont(fancyFont);
		
		labelPanel.add(m_gSOFTBITSLabel);

		// Add the label panel to the panel
		add(labelPanel);

	}

	/**
	 * Any action only refreshes the page display.
	 */
	public void actionPerformed(ActionEvent e)
	{

		// No listener is registered on this page, so this runs only if another component sends
		// events here.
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
