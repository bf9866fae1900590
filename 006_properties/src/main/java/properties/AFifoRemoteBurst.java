/*
 * Integer property whose range, combo choices and value are all recomputed whenever one of the
 * properties it listens to changes. initialise registers it with the bus direction, A interface
 * type, A bus width, the all-no-FIFO flag, the smallest B FIFO size and eight B bus widths.
 * updateMegaProperty then decides whether it is enabled, bounds it between eight A bus words and
 * the smallest B FIFO size, fills the combo list with multiples of the A width, and resets the
 * value.
 */
package properties;

import Enums.InterfaceTypeEnum;

import MileVik.EditableComboIntegerUI;
import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

import TalvaRa.Generics;

public class AFifoRemoteBurst extends IntegerProperty
{ 
  /**
   * Six combo entries, refilled on each update as 4, 8, 16, 32, 64 and 128 times the A bus width
   * in bytes.
   */
  int[] comboList = new int[6];
  
  public AFifoRemoteBurst()
  {
    super("A_FIFO_REMOTE_BURST");
  }
  
  public void initialise()
  {
    MileVik.busDirection  .addMegaPropertyListener(this);
    MileVik.aInterfaceType.addMegaPropertyListener(this);
    MileVik.aBusWidth     .addMegaPropertyListener(this);
    MileVik.noFifosAllTrue.addMegaPropertyListener(this);
    MileVik.minBFifoSizeProperty.addMegaPropertyListener(this);
    
    // All eight B widths are registered, whatever the current B port count.
    for(int i=0; i<8; ++i)
    {
      MileVik.bBusWidths[i].addMegaPropertyListener(this);
    }
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 
    
    boolean noFifo     = MileVik.noFifosAllTrue.getValue();
    boolean isSource   = MileVik.busDirection.isTx();
    InterfaceTypeEnum itype = (InterfaceTypeEnum)MileVik.aInterfaceType.getValue();
    
    boolean b;
    
    // Enabled only for ATL_MST, PL3_LNK or PL2_LNK with a Tx direction; every other type is
    // disabled.
    if     (itype==InterfaceTypeEnum.ATL_MST) b = isSource== true;
    else if(itype==InterfaceTypeEnum.ATL_SLV) b = false;
    else if(itype==InterfaceTypeEnum.PL3_LNK) b = isSource== true;
    else if(itype==InterfaceTypeEnum.PL3_PHY) b = false;
    else if(itype==InterfaceTypeEnum.PL2_LNK) b = isSource== true;
    else                                      b = false;
    
    setEnabled(b);


    int minBFifoSize = MileVik.minBFifoSizeProperty.getValue();
    int max_b_bus_width = 0;
    for (int i=0; i<Generics.bNum(); ++i)
    {
      if (MileVik.bBusWidths[i].getBusWidth() > max_b_bus_width)
      {
        max_b_bus_width = MileVik.bBusWidths[i].getBusWidth();
      }
    }
    
    // A bus width converted from bits to bytes, e.g. 32 gives 4, so the lower bound below is 32.
    int abw = MileVik.aBusWidth.getBusWidth() / 8;
    
    setRange(new IntegerRange(8*abw, minBFifoSize));
    
    int busWidthInBytes = MileVik.aBusWidth.getBusWidth() / 8;
    int num = 4;
    // With a 4-byte A bus, num runs 4..128 and the list becomes 16, 32, 64, 128, 256, 512.
    for(int i=0; i<6; ++i)
    {
      comboList[i]  = num * busWidthInBytes;
      num *= 2;
    }
    
    try
    {
      ((EditableComboIntegerUI)getUI()).setComboList(comboList);
    }  
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
    
    try
    {
      // Every update overwrites the value with the lower bound, or with minBFifoSize if that is
      // smaller.
      setValue(Math.min(8*abw, minBFifoSize));
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
    
      
  }
}
