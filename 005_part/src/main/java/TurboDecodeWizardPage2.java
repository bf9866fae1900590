import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WizardPages.MiveTixPage;

/**
 * This is the second page in the TurboDecode wizard.
 */
class TurboDecodeWizardPage2 extends MiveTixPage {
	TurboDecodePanel2_1 m_panel1;
	TurboDecodePanel2_2 m_panel2;
	WYPanel optionsPanel;

   /**
    * Constructor
    * 
    * @param pageID the ID of this page.  This can be anything but must
    * be distinct among all the pages in the WizardPageContainer to which
    * this page is added.
    */
    public TurboDecodeWizardPage2(String pageID) {
        super(pageID);

		final int Y_INTRA_PANEL_PADDING = 15;
		
		final WYPanel mainpanel = new WYPanel();
		mainpanel.setAlignmentX(LEFT_ALIGNMENT);
		
		// These fixed gaps above and below the order-code group set its vertical position on the
		// page.
		mainpanel.addRigidArea(215);

		optionsPanel = new WYPanel();
		optionsPanel.setAlignmentX(LEFT_ALIGNMENT);
		optionsPanel.addTitledBorder("Order code");
		
		WLabel helpLabel = new WLabel("The order code for the megafunction you have configured is:" );
		optionsPanel.add(helpLabel);
		// The gap after the help label is 5 smaller than the usual padding, so the label sits
		// closer to the panels it introduces.
		optionsPanel.addRigidArea(Y_INTRA_PANEL_PADDING-5);
		
		//Add Panels
		m_panel1 = new TurboDecodePanel2_1();
		m_panel1.setAlignmentX(LEFT_ALIGNMENT);
		optionsPanel.add(m_panel1);
		m_panel2 = new TurboDecodePanel2_2();
		m_panel2.setAlignmentX(LEFT_ALIGNMENT);
		optionsPanel.add(m_panel2);
		
		mainpanel.add(optionsPanel);
		
		mainpanel.addRigidArea(220);
		add(mainpanel);
		
		
	}

	/**
	 * Exactly one of the two panels is enabled, chosen by ENCODER: m_panel1 for encoder (1) and
	 * m_panel2 for anything else, including an unset value, which defaults to 0.
	 */
	public boolean onPageDisplayed() {
		if (getNumericPrivate("ENCODER", 0) == 1) {
			m_panel1.setEnabled(true);
			m_panel2.setEnabled(false);
		}
		else {
			m_panel2.setEnabled(true);
			m_panel1.setEnabled(false);
		}
		return true;
	}
}
