/*
 * Enum property choosing the A interface type from InterfaceTypeEnum. Each update allows only the
 * first four choices and resets the value to PL3_LNK. The callback shares updatePageStateLock with
 * other properties, so only the outermost change in a chain refreshes the wizard display.
 */
package properties;

import Enums.InterfaceTypeEnum;

import MileVik.EnumProperty;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

import TalvaRa.TalvaRa;

public class AInterfaceType extends EnumProperty
  {
    /**
     * Flags map by position onto InterfaceTypeEnum.elements: the first four are selectable, the
     * last two are not.
     */
    final boolean[] range = new boolean[]{
      true, 
      true, 
      true, 
      true, 
      false, 
      false,};
    
    public AInterfaceType()
    {
      super("A_INTERFACE_TYPE", (IMegaPropertyEnum[])InterfaceTypeEnum.elements);
    }
    
    public void initialise()
    {
    }
     
    public void updateMegaProperty(MegaPropertyEvent e)
    {
      super.updateMegaProperty(e);
      
      setRange(range);
      
      try
      {
        setValue(InterfaceTypeEnum.PL3_LNK);
      }
      catch(OutOfRangeException ex)
      {
        MileVik.onOutOfRangeException(ex);
      }
    }       
    
    public void onMegaPropertyCallback()
    {
      // A callback raised while another holds the lock just forwards, leaving the display refresh
      // to the outer one.
      if (MileVik.updatePageStateLock)
      {
        super.onMegaPropertyCallback();
      } 
      else
      {
        // The lock is taken before forwarding so nested callbacks skip their own refresh, and it
        // is released before the single updateStateDisplay call.
        MileVik.updatePageStateLock = true;
        super.onMegaPropertyCallback();
        MileVik.updatePageStateLock = false;
        TalvaRa.wizard.updateStateDisplay();
      }
    }
    
   /**
    * isPL3, isPL2 and isAtlantic cast the current value and ask the enum.
    */
   public boolean isPL3()
   {
     return ((InterfaceTypeEnum)getValue()).isPL3();
   }
     
   public boolean isPL2()
   {
     return ((InterfaceTypeEnum)getValue()).isPL2();
   }
     
   public boolean isAtlantic()
   {
     return ((InterfaceTypeEnum)getValue()).isAtlantic();
   }
}
