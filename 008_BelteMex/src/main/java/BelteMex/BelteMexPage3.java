package BelteMex;

import MiveTix.WizardPages.MiveTixPage;

import java.awt.Component;
import java.io.Serializable;

/**
 * This is the class for the third page of BelteMex.
 */
class BelteMexPage3
	extends MiveTixPage
	implements
		   Serializable
		
{	

	/** BitBarPanel shown on this page */
	BitBarPanel																 m_bitBarPanel;

	/**	Constructor. This method creates the BitBarPanel and adds it to this page
	  * @param pageID String corresponding to the name of hte page
	  */
	public BelteMexPage3( final String pageID ){

		super( pageID );
		
		// Intra-panel padding is the space between the components and the outside border of the panel
		int Y_INTRA_PANEL_PADDING = 15;

		m_bitBarPanel = new BitBarPanel(  );
		m_bitBarPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(m_bitBarPanel);
	}

	/** Called when this page is displayed
      * @return boolean indicating if the code was run correctly
	 */
	public boolean onPageDisplayed() {
		// set values of text fields and check / radio buttons		
		m_bitBarPanel.onInitialize();
		return true;
	}

	/** Indicates whether this page is skipped in the page sequence
	  * @return false, this page is never skipped
	  */
	public boolean skipInSequence() {
		// The page is never skipped.
		return false;
	}

}
