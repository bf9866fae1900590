/*
 * Address mode for one B port, chosen by that port's interface type. The range and default are
 * picked together, the property is enabled only for ports below bPortCount, and then the port's
 * packet-available mode is made to recompute.
 */
package properties;

import Enums.AddressModeEnum;

import MileVik.EnumProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class BAddressMode extends EnumProperty
{
 /**
  * Flags map by position onto AddressModeEnum.elements: ds allows only 0, dsdm allows 0 and 1,
  * dmpm allows 1 and 3.
  */
 private static final boolean[] ds   = new boolean[]{true,  false, false, false};
 private static final boolean[] dsdm = new boolean[]{true,  true,  false, false};
 private static final boolean[] dmpm = new boolean[]{false, true,  false, true};
 
 private int index;

  public BAddressMode(int index)
  {
    super("B_ADDRESS_MODE_" + index, AddressModeEnum.elements);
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
   
    AddressModeEnum value = null;
    
     // Atlantic gives ds with DIRECT_SINGLE, PL2 gives dmpm with POLLED_MULTI, and any other type
     // gives dsdm with DIRECT_SINGLE.
     if (MileVik.bInterfaceTypes[index].isAtlantic())
     {
       setRange(ds);
       value = AddressModeEnum.DIRECT_SINGLE;
     }
     else if (MileVik.bInterfaceTypes[index].isPL2())
     {
       setRange(dmpm);
       value = AddressModeEnum.POLLED_MULTI;
     }
     else //PL3
     {
       setRange(dsdm);
       value = AddressModeEnum.DIRECT_SINGLE;
     }
     
     try
     {
       setValue(value);
     }
     catch(OutOfRangeException ex)
     {
       MileVik.onOutOfRangeException(ex);
     }  
    
    boolean inBRange = (index < MileVik.bPortCount.getValue());
    setEnabled(inBRange);
    
    // A direct call with a null event, so the packet-available mode sees the new range and value
    // at once; its update must tolerate a null event.
    MileVik.bPacketAvailableModes[index].updateMegaProperty(null);
  }
         
}
