/*
 * Boolean property COMMON_B_CLK_AND_RESET driven by the B port count: each count change disables
 * it when exactly one port exists, restores the on/off range and resets the value to false.
 */
package properties;

import MileVik.BooleanProperty;
import MileVik.BooleanRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class CommonBClkAndReset extends BooleanProperty
{
  public CommonBClkAndReset()
  {
    super("COMMON_B_CLK_AND_RESET");
  }

  public void initialise()
  {
    MileVik.bPortCount.addMegaPropertyListener(this);
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);

    setEnabled(MileVik.bPortCount.getValue() != 1);

    setRange(BooleanRange.ONOFF);

    try
    {
      setValue(false);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
  }
}
