/*
 * Integer property holding the smallest FIFO size among the first bPortCount B ports, recomputed
 * when the count or any size changes.
 */
package properties;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class MinBFifoSize extends IntegerProperty
{
  public MinBFifoSize(String name)
  {
    super(name);
  }

  public void initialise()
  {
    super.initialise();
    setEnabled(true);
    setRange(new IntegerRange(0, Integer.MAX_VALUE));
    MileVik.bPortCount.addMegaPropertyListener(this);
    for (int i = 0; i < 8; i++)
    {
      MileVik.bFifoSizes[i].addMegaPropertyListener(this);
    }
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);

    int bNum = MileVik.bPortCount.getValue();
    // Stays Integer.MAX_VALUE, still inside the 0 to MAX range, when the count is 0. Example:
    // sizes 64, 32 and 128 with count 3 give 32.
    int minBFifoSize = Integer.MAX_VALUE;

    for (int i = 0; i < bNum; i++)
    {
      int bFifoSize = MileVik.bFifoSizes[i].getValue();
      if (minBFifoSize > bFifoSize)
      {
        minBFifoSize = bFifoSize;
      }
    }

    try
    {
      setValue(minBFifoSize);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
  }
}
