/*
 * Wizard page holding the stripe-to-PLD interface panel. constructPage builds an intro note and an
 * exc_pld_bus_panel. Trace-pin and device changes are routed to that panel, and every change is
 * forwarded to page 4. Finishing is allowed only while page 4's memory map reports no illegal or
 * overlapping region.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItem;
import MiveTix.Panels.WYPanel;
import MiveTix.WizardPages.MiveTixPage;

class exc_pld_page extends MiveTixPage
{

  private final static int  X_INTRA_PANEL_PADDING = 5,
                            Y_INTRA_PANEL_PADDING = 3;

  private final static String[]
    STATIC_TEXT1 = { "This page allows you to configure the interface between the 'stripe' and the PLD." };

  private dalrolio_2      	m_parent;

  public  exc_pld_bus_panel   		m_PLDBusPanel;

  public exc_pld_page(String title, dalrolio_2 parent)
  {
    super(title);
    m_parent = parent;
  }

  public void constructPage()
  {
    WYPanel pldPanel = new WYPanel();
    exc_static_text_panel pldIntfText = new exc_static_text_panel(STATIC_TEXT1, STATIC_TEXT1.length, 1, 0, 0);
    // constructPage must run before onStateChanged or onFinish, since both use m_PLDBusPanel.
    m_PLDBusPanel = new exc_pld_bus_panel(this);
    pldPanel.add(pldIntfText);
    pldPanel.addRigidArea(Y_INTRA_PANEL_PADDING);
    pldPanel.add(m_PLDBusPanel);
    this.add(pldPanel);

    this.addRigidArea(Y_INTRA_PANEL_PADDING);
  }

  protected boolean onStateChanged(String ID, CnxItem item, String newValue)
  {
    // Once the wizard has finished, changes are ignored, including the forward to page 4.
    if (dalrolio_2.finished)
      return true;

    // Only these two IDs reach the bus panel; every ID still goes on to page 4 afterwards.
    if (ID.equals("RESERVE_TRACE_PINS"))
    {
      // Disable trace extensions if the trace pins
      // are not reserved
      m_PLDBusPanel.onStateChangedTracePins();
    }
    else if (ID.equals("DEVICE"))
    {
      m_PLDBusPanel.onStateChangedDevice();
    }

    // Pass the change on to page 4
    dalrolio_2.m_wizardPage4.onStateChanged(ID, item, newValue);
    return true;
  }

  protected boolean onInitialize()
  {
    return(true);
  }

  public void onFinish()
  {
    m_PLDBusPanel.onFinish();
  }


  public boolean canFinish()
  {
    // Both flags on page 4's memory map panel must be false for the wizard to finish.
    return(!dalrolio_2.m_wizardPage4.m_memMapPanel.m_illegal && !dalrolio_2.m_wizardPage4.m_memMapPanel.m_overlapped);
  }
}
