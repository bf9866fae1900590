package properties;

import Enums.InterfaceTypeEnum;

import MileVik.BooleanProperty;
import MileVik.MileVik_2;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

/**
 * Per-port B flag; the name suffix is index + 1 while arrays are indexed by index.
 */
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
    MileVik_2.bPortCount     .addMegaPropertyListener(this);
    MileVik_2.aBusWidth      .addMegaPropertyListener(this);
    MileVik_2.bBusWidths[index].addMegaPropertyListener(this);
    MileVik_2.bInterfaceTypes[index].addMegaPropertyListener(this);
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 

    int abw = MileVik_2.aBusWidth.getBusWidth();
    int bbw = MileVik_2.bBusWidths[index].getBusWidth();
    
    InterfaceTypeEnum iType = (InterfaceTypeEnum)MileVik_2.bInterfaceTypes[index].getValue();
    boolean isPlx = iType.isPL2() || iType.isPL3();
    
    boolean inBRange = index < MileVik_2.bPortCount.getValue();
    
    // Enabled only for a used, non-PL2/PL3 port whose bus is at least as wide as the A bus.
    boolean isEnabled = abw <= bbw && !isPlx && inBRange;

    
    try
    {
      // Stored value is forced to the inverse of enablement, so a disabled port always reads true.
      setValue(!isEnabled);
    }
    catch(OutOfRangeException ex)
    {
      MileVik_2.onOutOfRangeException(ex);
    }
    
    setEnabled(isEnabled);
  }
  
  public void onMegaPropertyCallback()
  {
    super.onMegaPropertyCallback();
    
    // Setting this flag clears the port's no-FIFO option, so both are never true together.
    if (getValue())
      {
        if(MileVik_2.bNoFifos[index].getValue())
        {
          try
          {
            MileVik_2.bNoFifos[index].setValue(false);
          }
          catch(OutOfRangeException ex)
          {
            MileVik_2.onOutOfRangeException(ex);
          }
        }
      }
  }
  

}
