package properties;

import MileVik.IntegerProperty;
import MileVik.MileVik_2;

import TalvaRa.TalvaRa_2;

public class BPortCount extends IntegerProperty
{
  public BPortCount()
  {
    super("B_PORT_COUNT");
  }

  /**
   * Only the outermost callback clears the page-state lock and refreshes the wizard display, so
   * nested changes trigger one refresh.
   */
  public void onMegaPropertyCallback()
  {
    if (MileVik_2.updatePageStateLock)
    {
      super.onMegaPropertyCallback();
    }
    else
    {
      MileVik_2.updatePageStateLock = true;
      super.onMegaPropertyCallback();
      MileVik_2.updatePageStateLock = false;
      TalvaRa_2.wizard.updateStateDisplay();
    }
  }
}
