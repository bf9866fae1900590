/*
 * Boolean property that is true only when every B port below bPortCount has its no-FIFO flag set;
 * it listens to the count and all eight flags.
 */
package properties;

import MileVik.BooleanProperty;
import MileVik.BooleanRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class NoFifosAllTrue extends BooleanProperty
{
  public NoFifosAllTrue(String name)
  {
    super(name);
  }

  public void initialise()
  {
    super.initialise();
    setEnabled(true);
    setRange(BooleanRange.ONOFF);
    MileVik.bPortCount.addMegaPropertyListener(this);
    for (int i = 0; i < 8; i++)
    {
      MileVik.bNoFifos[i].addMegaPropertyListener(this);
    }
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);

    int bNum = MileVik.bPortCount.getValue();

    // Starts true, so a count of 0 yields true. Example: flags true, false, true with count 3 give
    // false.
    boolean noFifo = true;
    for (int i = 0; i < bNum; i++)
    {
      noFifo = noFifo && MileVik.bNoFifos[i].getValue();
    }

    try
    {
      setValue(noFifo);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
  }
}
