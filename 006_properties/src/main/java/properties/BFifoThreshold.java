/*
 * Bounds one port's B FIFO threshold, which acts as a full threshold when transmitting and an
 * empty threshold otherwise. Its limits come from the FIFO size and the largest FIFO byte width.
 * Six listeners rerun updateMegaProperty. It rebuilds the range, moves an out-of-range value to
 * the new maximum, and sets enablement from the port count and the no-FIFO flag.
 */
package properties;

import Enums.InterfaceTypeEnum;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

/***********************************************************************************
 * B_FIFO_THRESHOLD - Specifies the threshold used within the B FIFO
 *                    (full threshold in Tx, empty threshold otherwise).
 ***********************************************************************************/
public class BFifoThreshold extends IntegerProperty
{
	int[] comboList = new int[6];
	private int index;

	public BFifoThreshold(int index)
	{
		super("B_FIFO_THRESHOLD_" + (index+1));
		this.index = index;
	}

	public void initialise()
	{
		MileVik.bPortCount.addMegaPropertyListener(this);
		MileVik.bFifoSizes[index].addMegaPropertyListener(this);
		MileVik.bNoFifos[index].addMegaPropertyListener(this);
		MileVik.busDirection.addMegaPropertyListener(this);
		MileVik.maxFifoByteWidthProperty.addMegaPropertyListener(this);
		MileVik.bInterfaceTypes[index].addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
		super.updateMegaProperty(e);
		int bfs = MileVik.bFifoSizes[index].getValue();
		InterfaceTypeEnum itype  = (InterfaceTypeEnum) MileVik.bInterfaceTypes[index].getValue();
		int min;
		int max;
		String strMessage;
		if(MileVik.busDirection.isTx())
		{
			// Transmit range: eight times the largest byte width up to the FIFO size, so width 4
			// and size 512 give 32 to 512.
			min = MileVik.maxFifoByteWidthProperty.getValue() * 8;
			max = bfs;
			strMessage = "Full Threshold must be between the largest" +
						 "\nFIFO width and B Fifo size";

		}
		else
		{
			min = 0;
			// Otherwise the threshold must leave one widest word of room, so 512 minus 32 gives a
			// maximum of 480.
			max = bfs - MileVik.maxFifoByteWidthProperty.getValue() * 8;
			strMessage = "Empty Threshold must be between 0 and (B Fifo size - " +
						 "\nthe largest FIFO width)";
		}

		setRange(new IntegerRange(min,max,strMessage));
		try
		{
			if (!getRange().isInRange(getValue()))
			{
				// An out-of-range value moves to the maximum, for example 480 in the receive case
				// above.
				setValue(getRange().getMax());
			}
		}
		catch (OutOfRangeException ex)
		{
            MileVik.onOutOfRangeException(ex);
		}
       	boolean inBRange   = index < MileVik.bPortCount.getValue();
       	setEnabled(!MileVik.bNoFifos[index].getValue() && inBRange);
	}
}
