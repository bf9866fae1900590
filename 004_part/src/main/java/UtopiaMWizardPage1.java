/*
 * Builds the first wizard page from a transmit/receive panel and an Atlantic bus panel in a
 * four-row grid. Each panel's current choice is copied into the page's local fields when the page
 * is hidden or Finish is pressed.
 */
import MiveTix.WizardPages.MiveTixPage;

import java.awt.GridLayout;
import java.awt.SystemColor;

class UtopiaMWizardPage1 extends MiveTixPage
{
  TransRecPanel m_transRecPanel;
  AtlanticBusPanel m_AtlanticPanel;
  int transmitReceive_local;
  int atlantic_local;
  int statistics_local;
  boolean pg1Showing = false;
  


  public UtopiaMWizardPage1(String name)
  {
	super(name);
	
	setBackground(SystemColor.control);
	setLayout(new GridLayout(4,1));

	m_transRecPanel = new TransRecPanel();
	m_transRecPanel.setAlignmentX(LEFT_ALIGNMENT);
	// Nothing has been assigned to statistics_local yet, so the panel receives the int default of
	// 0.
	m_transRecPanel.statistics_local = statistics_local;
	add(m_transRecPanel);

	m_AtlanticPanel = new AtlanticBusPanel();
	m_AtlanticPanel.setAlignmentX(LEFT_ALIGNMENT);
	add(m_AtlanticPanel);


  }

  public boolean onPageHide()
  {
	pg1Showing = false;
	transmitReceive_local = m_transRecPanel.transmitReceive;
	atlantic_local = m_AtlanticPanel.useAtlantic;	
		
    return true;
  }

  public boolean onPageDisplayed()
  {
	pg1Showing = true;
		
    // Marks the page as shown; writeCNX removes this private again.
    setNumericPrivate("Pg1_Pg2",1);
    return true;
  }
  public boolean onFinishButtonPressed()
  {
	transmitReceive_local = m_transRecPanel.transmitReceive;
	atlantic_local = m_AtlanticPanel.useAtlantic;
    return true;
  }
  
}
