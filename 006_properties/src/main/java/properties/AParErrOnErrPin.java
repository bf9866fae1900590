/*
 * Boolean that is disabled for an Rx bus. Otherwise it is enabled unless every parity mode is
 * none. It listens to the B port count and the all-none parity flag.
 */
package properties;

import MileVik.BooleanProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class AParErrOnErrPin extends BooleanProperty
{
  public AParErrOnErrPin()
  {
    super("A_PAR_ERR_ON_ERR_PIN");
  }
  
  public void initialise()
  {
    MileVik.bPortCount             .addMegaPropertyListener(this);
    MileVik.parityModesAllNone     .addMegaPropertyListener(this);
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 
    
    boolean allNone   = MileVik.parityModesAllNone   .getValue();
    if (MileVik.busDirection.isRx())
    {
      setEnabled(false);
    }
    else
    {
      setEnabled(!allNone);
    }
    
    try
    {
      // The value is reset to false on every update, even when the property stays enabled.
      setValue(false);
    }
    catch(OutOfRangeException ex)
    {
      MileVik.onOutOfRangeException(ex);
    }
    
  }
  
}
