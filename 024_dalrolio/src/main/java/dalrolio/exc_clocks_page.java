/*
 * Wraps the clock settings panel in a wizard page: the constructor only stores the parent,
 * constructPage builds the panel, and changes to device, SDRAM pins and flash boot are passed on
 * to the panel until the wizard has finished.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItem;
import MiveTix.Panels.WYPanel;
import MiveTix.WizardPages.MiveTixPage;

/**
 * Wizard page that holds the clock settings panel and forwards setting changes to it.
 */
class exc_clocks_page extends MiveTixPage
{

  private final static int  Y_INTRA_PANEL_PADDING = 3;

  private dalrolio_2      	m_parent;

  public  exc_clocks_panel  		m_clockSettings;

  public exc_clocks_page(String title, dalrolio_2 parent)
  {
    super(title);
    m_parent = parent;
  }

  /**
   * Must run before onStateChanged or onFinish, because both use m_clockSettings.
   */
  public void constructPage()
  {
    WYPanel clocksPanel = new WYPanel();
    m_clockSettings = new exc_clocks_panel(this);
    clocksPanel.add(m_clockSettings);
    this.add(clocksPanel);

    this.addRigidArea(Y_INTRA_PANEL_PADDING);
  }

  protected boolean onStateChanged(String ID, CnxItem item, String newValue)
  {
    if (dalrolio_2.finished)
      return true;

    if (ID.equals("DEVICE"))
    {
      m_clockSettings.onStateChangedDevice();
    }
    else if (ID.equals("RESERVE_SDRAM_PINS"))
    {
      m_clockSettings.onStateChangedSDRAMPins();
    }
    else if (ID.equals("BOOT_FROM_FLASH"))
    {
      m_clockSettings.onStateBootFromFlash();
    }
    return true;
  }

  protected boolean onInitialize()
  {
    return(true);
  }

  public void onFinish()
  {
    m_clockSettings.onFinish();
  }

  /**
   * Finishing depends on page 4's memory map, not on the clock settings: the map must be neither
   * illegal nor overlapped.
   */
  public boolean canFinish()
  {
    return(!dalrolio_2.m_wizardPage4.m_memMapPanel.m_illegal && !dalrolio_2.m_wizardPage4.m_memMapPanel.m_overlapped);
  }
}
