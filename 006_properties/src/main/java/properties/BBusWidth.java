/*
 * Bus width for one B port. The interface type chooses both the allowed widths and the default: 32
 * bits for PL3 and non-PL2 types, 16 bits for PL2. The property is enabled only for ports below
 * bPortCount. getBusWidth supplies the numeric width that other properties compare against the A
 * bus width.
 */
package properties;

import Enums.BusWidthEnum;
import Enums.InterfaceTypeEnum;

import MileVik.EnumProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

import TalvaRa.TalvaRa;

public class BBusWidth extends EnumProperty
{
   /**
    * range1 excludes the fourth BusWidthEnum element and is used only for PL3_LNK and PL2_PHY.
    */
   static final boolean[] range1 = new boolean[] {true,  true,  true,  false};
   static final boolean[] range2 = new boolean[] {true,  true,  true,  true};
  
  private int index;

  public BBusWidth(int index)
  {
    super("B_BUS_WIDTH_" + (index + 1), BusWidthEnum.elements);
    this.index = index;
  }
  
  public void initialise()
  {
    MileVik.bPortCount     .addMegaPropertyListener(this);
    MileVik.bInterfaceTypes[index].addMegaPropertyListener(this);
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  { 
    super.updateMegaProperty(e); 
    
    InterfaceTypeEnum val = (InterfaceTypeEnum)MileVik.bInterfaceTypes[index].getValue();
     
     if (val == InterfaceTypeEnum.PL3_LNK || val == InterfaceTypeEnum.PL2_PHY)
     {
       setRange(range1);
     }
     else
     {
       setRange(range2);
     }
     
     try
     {
       // Both defaults must lie inside the range just chosen, or onOutOfRangeException is called.
       if(val.isPL3())
       {
         setValue(BusWidthEnum.THIRTY_TWO);
       }
       else if(val.isPL2())
       {
         setValue(BusWidthEnum.SIXTEEN);
       }
       else
       {
         setValue(BusWidthEnum.THIRTY_TWO);
       }
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }  
    
    
    boolean inBRange = index < MileVik.bPortCount.getValue();
    setEnabled(inBRange);
  }
  
  public void onMegaPropertyCallback()
  {
     // Same lock pattern as the A interface type: only the outermost callback refreshes the wizard
     // display.
     if (MileVik.updatePageStateLock)
     {
        super.onMegaPropertyCallback();
     }
     else
     {
       MileVik.updatePageStateLock = true;
       super.onMegaPropertyCallback();
       MileVik.updatePageStateLock = false;
       TalvaRa.wizard.updateStateDisplay();
     }
    
   }
  
  /**
   * Returns the numeric width held by the enum, e.g. for the A-versus-B comparison in BAddConvB.
   */
  public int getBusWidth()
  {
    return ((BusWidthEnum)getValue()).busWidth();
  }
}
