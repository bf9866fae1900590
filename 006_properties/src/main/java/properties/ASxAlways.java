/*
 * Boolean enabled only when the bus is Tx, the A interface is PL3 and the A address mode is not
 * single. Each update of those three resets it to false.
 */
package properties;

import Enums.AddressModeEnum;

import MileVik.BooleanProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class ASxAlways extends BooleanProperty
{
  public ASxAlways()
  {
    super("A_SX_ALWAYS");
  }
  
  public void initialise()
  {
    MileVik.busDirection      .addMegaPropertyListener(this);
    MileVik.aInterfaceType    .addMegaPropertyListener(this);
    MileVik.aAddressMode      .addMegaPropertyListener(this);
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 
    
    boolean b1 = MileVik.busDirection.isTx();
    boolean b2 = MileVik.aInterfaceType.isPL3();
    // The cast expects aAddressMode to hold an AddressModeEnum value.
    boolean b3 = !((AddressModeEnum)MileVik.aAddressMode.getValue()).isSingle();
    
    setEnabled(b1 && b2 && b3);
    
    try
    {
      setValue(false);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
    
  }
  
}
