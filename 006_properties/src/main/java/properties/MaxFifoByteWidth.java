/*
 * Integer property holding the widest bus, in whole bytes, across port A and the active B ports,
 * recomputed when any bus width or the port count changes.
 */
package properties;

import Enums.BusWidthEnum;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class MaxFifoByteWidth extends IntegerProperty
{
  public MaxFifoByteWidth(String name)
  {
    super(name);
  }

  public void initialise()
  {
    super.initialise();
    setEnabled(true);
    setRange(new IntegerRange(0, Integer.MAX_VALUE));
    MileVik.aBusWidth.addMegaPropertyListener(this);
    MileVik.bPortCount.addMegaPropertyListener(this);
    for (int i = 0; i < 8; i++)
    {
      MileVik.bBusWidths[i].addMegaPropertyListener(this);
    }
  }

  int abw;
  int bbw[] = new int[8];

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);

    abw = ((BusWidthEnum)MileVik.aBusWidth.getValue()).busWidth();
    for (int i=0;i<8;i++)
      bbw[i] = ((BusWidthEnum)MileVik.bBusWidths[i].getValue()).busWidth();

    // B port 0 is always compared, even with a count of 0. Example: A 32, B0 16 and B1 64 bits
    // with count 2 gives 4, then 8; widths truncate, so 12 bits counts as 1.
    int maxFifoByteWidth = abw > bbw[0] ? abw / 8 : bbw[0] / 8;

    int bNum = MileVik.bPortCount.getValue();
    for (int i = 1; i < bNum; i++)
    {
      if (bbw[i] / 8 > maxFifoByteWidth)
      {
        maxFifoByteWidth = bbw[i] / 8;
      }
    }

    try
    {
      setValue(maxFifoByteWidth);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
  }
}
