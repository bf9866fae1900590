package BelteMex;

import MiveTix.WizardPages.MiveTixPage;

import java.awt.Component;
import java.io.Serializable;

/**
 * This is the class for the fourth page of BelteMex.
 */
class BelteMexPage4
	extends MiveTixPage
	implements
		   Serializable
		
{	

	/** Special options panel shown on this page */
	SpecialOption																    m_soptionPanel;

	/**	Constructor. This method creates the special options panel and adds it to this page
	  * @param pageID String corresponding to the name of hte page
	  */
	public BelteMexPage4( final String pageID ){

		super( pageID );
		
		// Intra-panel padding is the space between the components and the outside border of the panel
		int Y_INTRA_PANEL_PADDING = 15;
		
		m_soptionPanel = new SpecialOption(  );
		m_soptionPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(m_soptionPanel);
	}

	/** Called when this page is displayed
      * @return boolean indicating if the code was run correctly
	 */
	public boolean onPageDisplayed() {
		// set values of text fields and check / radio buttons		
		m_soptionPanel.onInitialize();
		return true;
	}

	/** Indicates whether this page is skipped in the page sequence
	  * @return false, this page is never skipped
	  */
	public boolean skipInSequence() {
		// The page is always shown in the sequence.
		return false;
	}

}
