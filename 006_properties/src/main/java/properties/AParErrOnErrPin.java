package properties;

import MileVik.BooleanProperty;
import MileVik.MileVik_2;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

/**
 * Controls reporting of A parity errors on the error pin; it never becomes editable when
 * receiving.
 */
public class AParErrOnErrPin extends BooleanProperty
{
  public AParErrOnErrPin()
  {
    super("A_PAR_ERR_ON_ERR_PIN");
  }
  
  public void initialise()
  {
    MileVik_2.bPortCount             .addMegaPropertyListener(this);
    MileVik_2.parityModesAllNone     .addMegaPropertyListener(this);
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 
    
    boolean allNone   = MileVik_2.parityModesAllNone   .getValue();
    if (MileVik_2.busDirection.isRx())
    {
      setEnabled(false);
    }
    else
    {
      // Transmitting enables it only if some parity mode is not none.
      setEnabled(!allNone);
    }
    
    try
    {
      // Each update clears the flag.
      setValue(false);
    }
    catch(OutOfRangeException ex)
    {
      MileVik_2.onOutOfRangeException(ex);
    }
    
  }
  
}
