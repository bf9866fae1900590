/*
 * Enum property over ParityModeEnum whose selectable choices depend on the bus direction. Each
 * direction change resets it to NONE. The is* helpers each compare the current value with one
 * constant.
 */
package properties;

import Enums.ParityModeEnum;

import MileVik.EnumProperty;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class AParityMode extends EnumProperty
{
  /**
   * Flags map by position onto ParityModeEnum.elements: Tx allows positions 0, 3, 5 and 6, Rx
   * allows 0, 1 and 2.
   */
  final boolean[] aTxRange = new boolean[]{true, false, false, true, false, true, true};
  final boolean[] aRxRange = new boolean[]{true, true, true, false, false, false, false};
  
  public AParityMode()
  {
    super("A_PARITY_MODE", (IMegaPropertyEnum[])ParityModeEnum.elements );
  }
  
  public void initialise()
  {
    MileVik.busDirection.addMegaPropertyListener(this);
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);
    
    if (MileVik.busDirection.isRx())
    {
      setRange(aRxRange);
    }
    else
    {
      setRange(aTxRange);
    }
    
    // setValue is checked against the range just set; a rejection is passed to
    // MileVik.onOutOfRangeException.
    try
    {
      setValue(ParityModeEnum.NONE);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
  }
  
  
  public boolean isNone()
  {
    return (getValue() == ParityModeEnum.NONE);
  }
  
  public boolean isOdd()
  {
    return (getValue() == ParityModeEnum.ODD);
  }
  
  public boolean isEven()
  {
    return (getValue() == ParityModeEnum.EVEN);
  }
  
  public boolean isPass()
  {
    return (getValue() == ParityModeEnum.PASS);
  }

  public boolean isGenOdd()
  {
    return (getValue() == ParityModeEnum.GEN_ODD);
  }

  public boolean isGenEven()
  {
    return (getValue() == ParityModeEnum.GEN_EVEN);
  }  
}
