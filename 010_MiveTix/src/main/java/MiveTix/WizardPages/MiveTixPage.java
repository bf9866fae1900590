package MiveTix.WizardPages;

import MiveTix.Panels.WYPanel;

/**
 * Base class for a page shown in a MiveTixWindow.
 *
 * MiveTixPages are created before they are used in a MiveTixWindow.  The
 * constructor has a unique PageID for each MiveTixPage.
 */
public class MiveTixPage extends WYPanel  {
	/**
	 * Shared by every page; each no-argument constructor bumps it, so default IDs run Page0, Page1
	 * and so on.
	 */
	private static int m_previous_page_id_num = -1;
	private String m_pageDescription = "";

	public MiveTixPage(){
		this( "Page"+ (++MiveTixPage.m_previous_page_id_num) );
	}
	public MiveTixPage( String pageID ) {
		super( pageID );
	}
	public String getPageID(){ return super.getPanelName(); }
	public void setPageID( String pageID ){ super.setPanelName( pageID ); }
	/**
	 * Uses the component name, which may differ from the page ID kept by the panel.
	 */
	public String toString(){ return getName(); }
	
	/**
	 * Returns true if allows to be displayed
	 */
	public boolean onPageDisplayed( ){ return true; }
	
	/**
	 * Returns true if allows to leave this page
	 */
	public boolean onPageHide( ){ return true; }
	
	/**
	 * Returns true if the current page allows use of the back button
	 */
	public boolean canAdvanceToPrevPage( ){ return true; }

	/**
	 * Returns true if the current page allows use of the next button
	 */
	public boolean canAdvanceToNextPage( ){ return true; } 

	/**
	 * Returns true if the current page allows use of the finish button
	 */
	public boolean canFinish( ){ return true; } 

	/**
	 * Returns true if the current page doesn't need to be the current
	 * page on the call of getNextPage().
	 */
	public boolean skipInSequence( ){ return false; }
	
	/**
	 * A user's description of the page, can be used by help text
	 */
	public void setPageDescription( String pageDescription ){ 
		// A null description is ignored, so the getter never returns null.
		if( pageDescription!=null ) m_pageDescription = pageDescription;
	}
	public String getPageDescription( ){ return m_pageDescription; }

	/**
	 * Override this method to handle the Help button for this page;
	 * return true when the page handles Help.
	 */
	public boolean onWizardPageHelp( ){ return false; }
}
