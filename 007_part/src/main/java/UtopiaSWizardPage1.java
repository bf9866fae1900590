/*
 * Stacks the transmit/receive panel and the Atlantic bus panel vertically, left-aligned, with
 * spacing before each. pg1Showing becomes true when the page is displayed and false when it is
 * hidden, and finishing is always accepted.
 */
import MiveTix.WizardPages.MiveTixPage;

class UtopiaSWizardPage1 extends MiveTixPage{

	TransRecPanel m_transRecPanel;
	AtlanticBusPanel m_AtlanticPanel;
	 
	boolean pg1Showing=false;

	public UtopiaSWizardPage1(String title){
		/* set up title */
		super(title);
		m_transRecPanel = new TransRecPanel();
		m_transRecPanel.setAlignmentX(LEFT_ALIGNMENT);
		addRigidArea(125);
		add(m_transRecPanel);

		m_AtlanticPanel = new AtlanticBusPanel();
		m_AtlanticPanel.setAlignmentX(LEFT_ALIGNMENT);
		addRigidArea(40);
		add(m_AtlanticPanel);
	}

	@Override
	public boolean onPageHide(){
		pg1Showing=false;
		return true;
	}

	@Override
	public boolean onPageDisplayed(){
		pg1Showing=true;
		return true;
	}

	public boolean onFinishButtonPressed(){
		return true;
	}

	}
