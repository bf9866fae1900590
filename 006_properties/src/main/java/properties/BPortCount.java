/*
 * Integer property B_PORT_COUNT. Its callback holds MileVik.updatePageStateLock around the base
 * callback, and only the outermost call, the one that took the lock, refreshes the wizard's state
 * display afterwards.
 */
package properties;

import MileVik.IntegerProperty;
import MileVik.MileVik;

import TalvaRa.TalvaRa;

public class BPortCount extends IntegerProperty
{
  public BPortCount()
  {
    super("B_PORT_COUNT");
  }

  public void onMegaPropertyCallback()
  {
    if (MileVik.updatePageStateLock)
    {
      super.onMegaPropertyCallback();
    }
    else
    {
      MileVik.updatePageStateLock = true;
      super.onMegaPropertyCallback();
      MileVik.updatePageStateLock = false;
      TalvaRa.wizard.updateStateDisplay();
    }
  }
}
