/*
 * Enum property for the bus direction, with TX and RX tests. It listens to nothing, and its
 * callback uses the same page-state lock as the port count, so only the outermost change refreshes
 * the wizard display.
 */
package properties;

import Enums.BusDirectionEnum;

import MileVik.EnumProperty;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;

import TalvaRa.TalvaRa;

public class BusDirection extends EnumProperty
{
  public BusDirection()
  {
    super("BUS_DIRECTION",(IMegaPropertyEnum[])BusDirectionEnum.elements);
  }

  public void initialise()
  {
    // no callbacks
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

  public boolean isTx()
  {
    return getValue() == BusDirectionEnum.TX;
  }

  public boolean isRx()
  {
    return getValue() == BusDirectionEnum.RX;
  }
}
