package BelteMex;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WizardPages.MiveTixPage;

import java.awt.Component;
import java.io.Serializable;

/**
 * This is the class for the second page of BelteMex.
 */
class BelteMexPage2
	extends MiveTixPage
	implements
		   Serializable
		
{	

	/** IDPanel defining ID strings used for PCI configuration Page2 */
	IDPanel																	 m_idPanel;
	/** ClassCodePanel defining Class Code strings used for PCI configuration Page2 */	
	ClassCodePanel													 m_classCodePanel;	

	/**	Constructor. This method creates the panels holding the ID panel and the class code panel
	  * @param pageID String corresponding to the name of hte page
	  */
	public BelteMexPage2( final String pageID ){
		super( pageID );
		
		// Intra-panel padding is the space between the components and the outside border of the panel
		int Y_INTRA_PANEL_PADDING = 15;

		// Create two panels, one to hold text fields and the other a parent panel
		WXPanel topPanel 	= new WXPanel();
		// This alignment applies to the page itself, not to topPanel.
		this.setAlignmentX(Component.CENTER_ALIGNMENT);

		// Create panel to hold text fields
		WYPanel myPanel 	= new WYPanel();
		myPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// The leading spaces push the heading to the right to roughly centre it. The label is not
		// aligned by layout.
		myPanel.add(	 new WLabel("                                    Read-Only PCI Configuration Registers"));
		
		myPanel.addRigidArea( 20);

		// Create intermediate Y panel with a titled border
		WYPanel interPanel = new WYPanel();
		interPanel.addTitledBorder("");
		interPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// create the IDPanel and add it to the YPanel
		m_idPanel = new IDPanel();
		m_idPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// set helpID of the IDPanel
		CSHManager.registerHelpID( m_idPanel, "IDPANEL" );
		
		// add the ID panel to the intermediate panel
		interPanel.add( (WPanel) m_idPanel);
		
		// A 15-pixel gap separates the ID grid from the class code panel inside the shared border.
		interPanel.addRigidArea( 15);

		// create the ClassCodePanel and add it to the YPanel
		m_classCodePanel = new ClassCodePanel(  );
		m_classCodePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// set helpID of the ClassCodePanel
		CSHManager.registerHelpID( m_classCodePanel, "CLASSCODE" );
			
		// add the class code panel to the intermediate panel
		interPanel.add( (WPanel) m_classCodePanel);
				
		myPanel.add( (WPanel) interPanel);
		topPanel.add((WPanel) myPanel);
		this.add(myPanel);
		
	}

	/** Called when this page is displayed
      * @return boolean indicating if the code was run correctly
	  */
	public boolean onPageDisplayed() {
		// set values of text fields and check / radio buttons		
		m_idPanel.onInitialize();
		m_classCodePanel.onInitialize();
		return true;
	}

	/** Indicates whether this page is skipped in the page sequence
	  * @return false, this page is never skipped
	  */
	public boolean skipInSequence() {
		// The page always takes part in the wizard sequence.
		return false;
	}

}
