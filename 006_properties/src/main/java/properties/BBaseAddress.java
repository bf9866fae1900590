/*
 * Integer for one B port, held to 0..30. Each update resets it to 0. It is enabled only for a PL2
 * port whose index is below bPortCount.
 */
package properties;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class BBaseAddress extends IntegerProperty
{
  private int index;
  /**
   * One static range object shared by every instance.
   */
  private static final IntegerRange zeroToThirty = new IntegerRange(0,30);

  public BBaseAddress(int index)
  {
    super("B_BASE_ADDRESS_" + (index+1));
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
    
    setRange(zeroToThirty);
    
    try
    {
      setValue(0);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
    
    boolean inBRange = index < MileVik.bPortCount.getValue();
    setEnabled(MileVik.bInterfaceTypes[index].isPL2() && inBRange);
  }
}
