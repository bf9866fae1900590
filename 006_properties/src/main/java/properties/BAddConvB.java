/*
 * Boolean kept per B port, named with index + 1. It is enabled only when the A bus width is at
 * most this port's B width, the port is neither PL2 nor PL3, and the index is below bPortCount.
 * Its value is the inverse of that, so a disabled port is forced to true.
 */
package properties;

import Enums.InterfaceTypeEnum;

import MileVik.BooleanProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class BAddConvB extends BooleanProperty
{
  private int index;

  public BAddConvB(int index)
  {
    super("B_ADD_CONVB_" + (index + 1));
    this.index = index;
  }
  
  public void initialise()
  {
    MileVik.bPortCount     .addMegaPropertyListener(this);
    MileVik.aBusWidth      .addMegaPropertyListener(this);
    MileVik.bBusWidths[index].addMegaPropertyListener(this);
    MileVik.bInterfaceTypes[index].addMegaPropertyListener(this);
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 

    int abw = MileVik.aBusWidth.getBusWidth();
    int bbw = MileVik.bBusWidths[index].getBusWidth();
    
    InterfaceTypeEnum iType = (InterfaceTypeEnum)MileVik.bInterfaceTypes[index].getValue();
    boolean isPlx = iType.isPL2() || iType.isPL3();
    
    boolean inBRange = index < MileVik.bPortCount.getValue();
    
    // E.g. A width 32 and B width 16 make it disabled, with value true.
    boolean isEnabled = abw <= bbw && !isPlx && inBRange;

    
    try
    {
      // The value is set before the enabled state changes.
      setValue(!isEnabled);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
    
    setEnabled(isEnabled);
  }
  
  public void onMegaPropertyCallback()
  {
    super.onMegaPropertyCallback();
    
    // Turning it on clears this port's no-FIFO flag; turning it off leaves that flag alone.
    if (getValue())
      {
        if(MileVik.bNoFifos[index].getValue())
        {
          try
          {
            MileVik.bNoFifos[index].setValue(false);
          }
          catch(OutOfRangeException ex)
          {
            MileVik.onOutOfRangeException(ex);
          }
        }
      }
  }
  

}
