/*
 * Boolean property B_SX_ALWAYS_n for one B port, recomputed when the port count, bus direction,
 * interface type or address mode changes; each change resets it to false.
 */
package properties;

import Enums.AddressModeEnum;

import MileVik.BooleanProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class BSxAlways extends BooleanProperty
{
  private int index;

  public BSxAlways(int index)
  {
    super("B_SX_ALWAYS_"+(index+1));
    this.index = index;
  }

  public void initialise()
  {
    MileVik.bPortCount.addMegaPropertyListener(this);
    MileVik.busDirection.addMegaPropertyListener(this);
    MileVik.bInterfaceTypes[index].addMegaPropertyListener(this);
    MileVik.bAddressModes[index].addMegaPropertyListener(this);
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);

    boolean b1 = MileVik.busDirection.isRx();
    boolean b2 = MileVik.bInterfaceTypes[index].isPL3();
    boolean b3 = !((AddressModeEnum)MileVik.bAddressModes[index].getValue()).isSingle();

    try
    {
      setValue(false);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }

    boolean inBRange = index < MileVik.bPortCount.getValue();
    // Enabled only for an RX bus, a PL3 interface, an address mode that is not single, and a port
    // below the port count.
    setEnabled(b1 && b2 && b3 && inBRange);
  }
}
