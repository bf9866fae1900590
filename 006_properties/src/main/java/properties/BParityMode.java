/*
 * Holds the parity mode of one B port, named B_PARITY_MODE_n with n one above the zero-based
 * index. Changes to port count, bus direction, A parity mode or this port's interface type
 * recompute its allowed range and usually force its value. Its callback then copies its value to
 * the other B parity properties while holding the shared MileVik.lock flag.
 */
package properties;

import Enums.BusDirectionEnum;
import Enums.InterfaceTypeEnum;
import Enums.ParityModeEnum;

import MileVik.EnumProperty;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class BParityMode extends EnumProperty
{
  /**
   * Seven-flag masks for setRange, one flag per ParityModeEnum element in order; a true flag
   * allows that element.
   */
  final boolean[] nonePassError = { true,false,false,true,true,false,false };
  final boolean[] nonePass = { true,false,false,true,false,false,false };
  final boolean[] noneGenoddGeneven = { true,false,false,false,false,true,true };
  final boolean[] noneOddEven = { true,true,true,false,false,false,false };
  final boolean[] oddEven = { false,true,true,false,false,false,false };
  final boolean[] none = { true,false,false,false,false,false,false };

  private int index;
  public BParityMode(int index)
  {
    super("B_PARITY_MODE_"+(index+1),(IMegaPropertyEnum[])ParityModeEnum.elements);
    this.index = index;
  }

  public void initialise()
  {
    MileVik.bPortCount.addMegaPropertyListener(this);
    MileVik.busDirection.addMegaPropertyListener(this);
    MileVik.aParityMode.addMegaPropertyListener(this);
    MileVik.bInterfaceTypes[index].addMegaPropertyListener(this);
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);

    BusDirectionEnum busDir =
      (BusDirectionEnum)MileVik.busDirection.getValue();
    ParityModeEnum pMode = (ParityModeEnum)MileVik.aParityMode.getValue();

    ParityModeEnum value = null;

    // On RX the range depends on A parity and, when A is not NONE, on whether this port's
    // interface is Atlantic; in every RX case the value resets to NONE.
    if(busDir == BusDirectionEnum.RX)
    {
      if (pMode == ParityModeEnum.NONE)
        setRange(noneGenoddGeneven);
      else
      {
        boolean isAtlantic =
        ((InterfaceTypeEnum)MileVik.bInterfaceTypes[index].getValue()).isAtlantic();
        setRange(isAtlantic ? nonePassError : nonePass);
      }
      value = ParityModeEnum.NONE;
    }
    else if (pMode == ParityModeEnum.NONE)
    {
      setRange(noneOddEven);
      value = ParityModeEnum.NONE;
    }
    else if (pMode == ParityModeEnum.PASS)
    {
      // The range is reset, with ODD as the value, only when it does not already equal oddEven;
      // otherwise value stays null and the current choice is kept.
      if (getRange().equals(oddEven))
      {
      }
      else
      {
        setRange(oddEven);
        value = ParityModeEnum.ODD;
      }
    }
    else
    {
      setRange(none);
      value = ParityModeEnum.NONE;
    }
    try
    {
      if (value != null)
        setValue(value);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }

    // The index is zero-based: with three ports, index 2 is enabled and index 3 is disabled.
    boolean inBRange = index < MileVik.bPortCount.getValue();
    setEnabled(inBRange);

  }

  public void onMegaPropertyCallback()
  {
    super.onMegaPropertyCallback();
    try
    {
      // The lock stops the setValue calls below from re-entering this propagation through other
      // ports' callbacks; any exception ends the process instead of releasing the lock.
      if (!MileVik.lock)
      {
        MileVik.lock = true;
        BusDirectionEnum busDir = (BusDirectionEnum)MileVik.busDirection.getValue();
        ParityModeEnum pMode = (ParityModeEnum)MileVik.aParityMode.getValue();
        if(busDir == BusDirectionEnum.TX && pMode == ParityModeEnum.PASS)
        {
          for (int i=0;i<8;i++)
          {
            MileVik.bParityModes[i].setRange(oddEven);
            MileVik.bParityModes[i].setValue(this.getValue());
          }
        }
        else if (pMode == ParityModeEnum.NONE)
        {
          // bring every other non-NONE b port to this port's parity
          for (int i=0;i<8;i++)
          {
            boolean b1 = (MileVik.bParityModes[i].getValue()!=
            ParityModeEnum.NONE);
            boolean b2 = (this.getValue()!=ParityModeEnum.NONE);
            boolean b3 = (MileVik.bParityModes[i].getValue()!=
            this.getValue());
            // Example: with this port EVEN, port 3 ODD and port 4 NONE, port 3 becomes EVEN and
            // port 4 stays NONE; when this port is NONE, nothing changes.
            if (b1 && b2 && b3) MileVik.bParityModes[i].setValue(this.getValue());
          }
        }
        MileVik.lock = false;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.exit(1);
    }
  }
}
