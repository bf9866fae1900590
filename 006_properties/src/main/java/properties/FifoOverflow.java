/*
 * Boolean property FIFO_OVERFLOW that follows noFifosAllTrue: it is disabled when every active B
 * port has no FIFO, and each change resets it to false.
 */
package properties;

import MileVik.BooleanProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class FifoOverflow extends BooleanProperty
{
  public FifoOverflow()
  {
    super("FIFO_OVERFLOW");
  }

  public void initialise()
  {
    MileVik.noFifosAllTrue.addMegaPropertyListener(this);
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);

    boolean noFifosAllTrue = MileVik.noFifosAllTrue.getValue();

    setEnabled(!noFifosAllTrue);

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
