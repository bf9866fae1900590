/*
 * Keeps one port's B FIFO size between the wider of the A and B bus widths and 512 times that
 * width. It is recomputed whenever the port count, either bus width or the no-FIFO flag changes.
 */
package properties;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

/***********************************************************************************
 * B_FIFO_SIZE specifies the size of the FIFO used for buffering data between
 * the A and B interfaces.
 ***********************************************************************************/
public class BFifoSize extends IntegerProperty
{
	private int index;

	public BFifoSize(int index)
	{
		super("B_FIFO_SIZE_" + (index+1));
		this.index = index;
	}

	public void initialise()
	{
		MileVik.bPortCount.addMegaPropertyListener(this);
		MileVik.aBusWidth.addMegaPropertyListener(this);
		MileVik.bBusWidths[index].addMegaPropertyListener(this);
		MileVik.bNoFifos[index].addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
		super.updateMegaProperty(e);
		int abw = MileVik.aBusWidth.getBusWidth();
		int bbw = MileVik.bBusWidths[index].getBusWidth();

		// For example, an A width of 32 and a B width of 64 give a range of 64 to 32768.
		int min = Math.max(abw, bbw);
		int max = 512 * min;
		String strMessage = "B Fifo size must be between the largest bus width and " +
								"(512 x the largest bus width).";

		setRange(new IntegerRange(min, max,strMessage));

		try
		{
			if (!getRange().isInRange(getValue()))
			{
				// An out-of-range value is reset to the constant 512 rather than to either bound
				// of the new range.
				setValue(512);
			}
		}
		catch (OutOfRangeException ex)
		{
            MileVik.onOutOfRangeException(ex);
		}
	   boolean inBRange   = index < MileVik.bPortCount.getValue();
       // Enabled only while the port is in use and has a FIFO.
       setEnabled(!MileVik.bNoFifos[index].getValue() && inBRange);
	}
}
