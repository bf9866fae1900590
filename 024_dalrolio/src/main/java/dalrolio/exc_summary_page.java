/*
 * Summary wizard page that allows finishing only while the memory map panel reports neither an
 * illegal nor an overlapping layout.
 */
package dalrolio;

import MiveTix.WizardPages.DefSummaryPage;

public class exc_summary_page extends DefSummaryPage{

	public exc_summary_page(String s){
	    super(s);
    }

    /* Overrides default canFinish method */
	public boolean canFinish(){
	    return (!dalrolio_2.m_wizardPage4.m_memMapPanel.m_illegal  && !dalrolio_2.m_wizardPage4.m_memMapPanel.m_overlapped);
    }
}
