/*
 * Integer threshold for the A FIFO. It is enabled unless the all-no-FIFO flag is set, and its
 * range depends on direction. Tx uses 0 to the smallest B FIFO size minus eight times the largest
 * FIFO byte width. Rx uses eight times that width up to the smallest B FIFO size. A value that
 * still fits is kept; otherwise it is clamped to the new maximum.
 */
package properties;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class AFifoThreshold extends IntegerProperty
{

  int[] comboList = new int[6];
  
  public AFifoThreshold()
  {
    super("A_FIFO_THRESHOLD");
  }
  
  public void initialise()
  {
    MileVik.noFifosAllTrue      .addMegaPropertyListener(this);
    MileVik.minBFifoSizeProperty.addMegaPropertyListener(this);
    MileVik.busDirection        .addMegaPropertyListener(this);
    MileVik.maxFifoByteWidthProperty.addMegaPropertyListener(this);
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 
     
    boolean noFifo = MileVik.noFifosAllTrue.getValue();
    setEnabled(!noFifo);

    
    String strMessage;
    int max;
    int maxWidth =  MileVik.maxFifoByteWidthProperty.getValue();
    
    if (MileVik.busDirection.isTx())
    {
      strMessage ="The A Interface Empty Threshold must be between 0 and\nthe smallest B FIFO size - the largest FIFO width";
      // E.g. smallest B FIFO 256 and largest width 4 give a Tx maximum of 256 - 32 = 224.
      max = MileVik.minBFifoSizeProperty.getValue() - (maxWidth*8);
      setRange(new IntegerRange(0, max, strMessage ));
    }
    else
    {
      strMessage = "The A Interface Full Threshold must be between 0 and the smallest B FIFO size";
      max = MileVik.minBFifoSizeProperty.getValue();
      int min = MileVik.maxFifoByteWidthProperty.getValue() * 8;
      setRange(new IntegerRange(min, max, strMessage ));
      
    }
    
    // Only an out-of-range value is replaced, so a user's choice survives updates that keep it
    // valid.
    if (!getRange().isInRange(getValue()))
    {
      try
      {
        setValue(getRange().getMax());
      }
      catch(OutOfRangeException ex)
      {
        MileVik.onOutOfRangeException(ex);
      }
    }
  }
}
