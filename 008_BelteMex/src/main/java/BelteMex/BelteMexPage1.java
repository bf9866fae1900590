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
 * This is the class for the first panel of BelteMex.
 * 
 * It contains the PCI or PCI_X technology panel
 * and the Megacore panel. It also contains the label telling the user that
 * he is customizing the PCI MegaCore Function
 */
class BelteMexPage1
	extends MiveTixPage
	implements
		Serializable

		
{	/** Label indicating users they are customizing the PCI Megacore function */
	WLabel             											 m_panelLabel;

	/** Panel selecting the technology being used in the system - PCI or PCI-X */
	TechPanel           										 m_techPanel;
	
	/** Panel selecting the type of Megafunction being used - 32 or 64 bit PCI core */
	MegaCorePanel																 m_megaCorePanel;

	

	/**	Constructor. This method creates a Y panel holding the title label and an X panel
	  * which holds the technology panel and the MegaCore panel.
	  * @param pageID String corresponding to the name of hte page
	  * @param Wizard MiveTix being used for this page
	  */
	public BelteMexPage1(final String pageID, final BelteMex_2 Wizard){
 
		// The page ID passed to the superclass names this page within the wizard.
		super( pageID );
		
		// Intra-panel padding is the space between the components and the outside border of the panel
		int Y_INTRA_PANEL_PADDING = 15;
		
		// Create a Y Panel for the arrangement of Wizard screen components
		WYPanel topPanel = new WYPanel();
		
		// Instantiate the label that tells the user that he/she is going to customize the PCI Megacore function
		m_panelLabel	= new WLabel("PCI MegaCore Function Settings");
		// The title is centred above the row that holds the technology and core panels.
		m_panelLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		topPanel.add(m_panelLabel);
		topPanel.addRigidArea( 15);
		

		WXPanel myPanel = new WXPanel();
		myPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// create the TechPanel and add it to the XPanel
		m_techPanel = new TechPanel(  );
		m_techPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// set helpID of the TechPanel
		CSHManager.registerHelpID( m_techPanel, "TECHPANEL" );
		myPanel.add( (WPanel) m_techPanel);
		myPanel.addRigidArea( 10);

		// create the MegaCorePanel and add it to the XPanel
		m_megaCorePanel = new MegaCorePanel(  );
		
		// set helpID of the MegaCorePanel
		CSHManager.registerHelpID( m_megaCorePanel, "MEGACORE" );
	
		m_megaCorePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		myPanel.add( (WPanel) m_megaCorePanel);
		
		topPanel.add((WPanel) myPanel);

		// A 20-pixel gap is added below the panel group.
		add(topPanel);
		addRigidArea( 20);
		
		
	}

	/** Called when this page is displayed
      * @return boolean indicating if the code was run correctly
	 */
	public boolean onPageDisplayed() {
		// Both panels reload their controls from the stored settings every time the page is shown.
		// This keeps values changed on other pages in step.
		m_techPanel.onInitialize();
		m_megaCorePanel.onInitialize();
		return true;
	}

}
