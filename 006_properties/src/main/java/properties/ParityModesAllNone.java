/*
 * Boolean property that is true only when every B port below bPortCount has parity NONE,
 * recomputed when the count or any of the eight parity modes changes.
 */
package properties;

import Enums.ParityModeEnum;

import MileVik.BooleanProperty;
import MileVik.BooleanRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class ParityModesAllNone extends BooleanProperty
{
  public ParityModesAllNone(String name)
  {
    super(name);
  }

  public void initialise()
  {
    super.initialise();
    setEnabled(true);
    setRange(BooleanRange.ONOFF);
    for (int i = 0; i < 8; i++)
    {
      MileVik.bParityModes[i].addMegaPropertyListener(this);
    }
    MileVik.bPortCount.addMegaPropertyListener(this);
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);

    // Starts true, so zero ports give true. Example: modes NONE and ODD with count 2 give false,
    // and a port beyond the count that is not NONE is ignored.
    boolean allNone = true;
    int bNum = MileVik.bPortCount.getValue();
    for (int i = 0; i < bNum; i++)
    {
      ParityModeEnum mode =
        (ParityModeEnum)MileVik.bParityModes[i].getValue();

      allNone = allNone && (mode == ParityModeEnum.NONE);
    }

    try
    {
      setValue(allNone);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
  }
}
