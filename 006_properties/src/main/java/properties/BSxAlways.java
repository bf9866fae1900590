package properties;

import Enums.AddressModeEnum;

import MileVik.BooleanProperty;
import MileVik.MileVik_2;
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
    MileVik_2.bPortCount.addMegaPropertyListener(this);
    MileVik_2.busDirection.addMegaPropertyListener(this);
    MileVik_2.bInterfaceTypes[index].addMegaPropertyListener(this);
    MileVik_2.bAddressModes[index].addMegaPropertyListener(this);
  }

  /**
   * Always resets the value to false; the property is enabled only for RX, a PL3 interface, a
   * non-single address mode and a port within the B port count.
   */
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);

    boolean b1 = MileVik_2.busDirection.isRx();
    boolean b2 = MileVik_2.bInterfaceTypes[index].isPL3();
    boolean b3 = !((AddressModeEnum)MileVik_2.bAddressModes[index].getValue()).isSingle();

    try
    {
      setValue(false);
    }
    catch(OutOfRangeException ex)
    {
      MileVik_2.onOutOfRangeException(ex);
    }

    boolean inBRange = index < MileVik_2.bPortCount.getValue();
    setEnabled(b1 && b2 && b3 && inBRange);
  }
}
