package properties;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik_2;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

/**
 * PL2 base address for one B port, limited to 0 through 30.
 */
public class BBaseAddress extends IntegerProperty
{
  private int index;
  private static final IntegerRange zeroToThirty = new IntegerRange(0,30);

  public BBaseAddress(int index)
  {
    super("B_BASE_ADDRESS_" + (index+1));
    this.index = index;
  }
  
  public void initialise()
  {
    MileVik_2.bPortCount     .addMegaPropertyListener(this);
    MileVik_2.bInterfaceTypes[index].addMegaPropertyListener(this);
  }
  
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 
    
    setRange(zeroToThirty);
    
    try
    {
      // Each update resets the address to 0.
      setValue(0);
    }
    catch(OutOfRangeException ex)
    {
      MileVik_2.onOutOfRangeException(ex);
    }
    
    boolean inBRange = index < MileVik_2.bPortCount.getValue();
    // Editable only for a PL2 port within the configured port count.
    setEnabled(MileVik_2.bInterfaceTypes[index].isPL2() && inBRange);
  }
}
