/*
 * Keeps one port's B FIFO burst size within limits taken from that FIFO's size and threshold, the
 * A FIFO threshold and the largest FIFO byte width. A change to any of the eight watched
 * properties reruns updateMegaProperty. It rebuilds the range and moves an out-of-range value to
 * the new minimum. It then sets enablement from the interface type, the direction, the port count
 * and the no-FIFO flag.
 */
package properties;

import Enums.InterfaceTypeEnum;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

/******************************************************************
 * B_FIFO_BURST - burst size of the B FIFO.
 ******************************************************************/
public class BFifoBurst extends IntegerProperty
{
	int[] comboList = new int[6];
   	private int index;

	public BFifoBurst(int index)
	{
		super("B_FIFO_BURST" + index);
		this.index = index;
	}

	public void initialise()
	{
		MileVik.busDirection.addMegaPropertyListener(this);
		MileVik.bInterfaceTypes[index].addMegaPropertyListener(this);
		MileVik.bPortCount.addMegaPropertyListener(this);
		MileVik.bFifoSizes[index].addMegaPropertyListener(this);
		MileVik.bNoFifos[index].addMegaPropertyListener(this);
		MileVik.bFifoThresholds[index].addMegaPropertyListener(this);
		MileVik.aFifoThreshold.addMegaPropertyListener(this);
      	MileVik.maxFifoByteWidthProperty.addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
		super.updateMegaProperty(e);
		int bfs     = MileVik.bFifoSizes[index].getValue();
		int bthresh = MileVik.bFifoThresholds[index].getValue();
		int athresh = MileVik.aFifoThreshold.getValue();
		InterfaceTypeEnum itype  = (InterfaceTypeEnum) MileVik.bInterfaceTypes[index].getValue();
		boolean isTx       = MileVik.busDirection.isTx();
		boolean isSink     = !isTx;

		int min;
		// The upper bound is the smaller of the room left after the A threshold and the B
		// threshold. For example, size 512, A threshold 100 and B threshold 300 give 300. A
		// negative result is clamped to 0.
		int max = Math.min(bfs - athresh, bthresh);
		if(max < 0)      max = 0;
		String strMessage;
		if(isTx)
		{
			// When transmitting, the minimum is eight times the largest FIFO byte width, so a
			// width of 4 gives 32.
			min = MileVik.maxFifoByteWidthProperty.getValue() * 8;
			strMessage = "B Burst must be between the largest FIFO width and \nthe smaller of " +
								   "(B FIFO size - Empty Threshold) and Full Threshold";
		}
		else
		{
			min = 0;
			strMessage = "B Burst must be between 0 and the smaller of \n" +
						 "(B FIFO size - Full Threshold) and Empty Threshold";
		}
		setRange(new IntegerRange(min,max,strMessage));

		// The minimum is read back from the range just set, so an out-of-range value falls to the
		// lower bound.
		int newval = getRange().getMin();
		try
		{
			if (!getRange().isInRange(getValue()))
			{
				setValue(newval);
			}
		}
		catch (OutOfRangeException ex)
		{
            MileVik.onOutOfRangeException(ex);
		}
       	boolean inBRange   = index < MileVik.bPortCount.getValue();
       	boolean b = false;
       	// By type: ATL_MST is never enabled, PL3_LNK and PL2_LNK are enabled only when
       	// transmitting, and every other type always is.
       	if(itype == InterfaceTypeEnum.ATL_MST)      b = isSink ? false : false;
       	else if(itype == InterfaceTypeEnum.ATL_SLV) b = isSink ? true : true;
       	else if(itype == InterfaceTypeEnum.PL3_LNK) b = !isSink;
       	else if(itype == InterfaceTypeEnum.PL3_PHY) b = isSink ? true : true;
       	else if(itype == InterfaceTypeEnum.PL2_LNK) b = !isSink;
       	else                                        b = isSink ? true : true;
       	// The port must also have a FIFO and be below the port count.
       	setEnabled(!MileVik.bNoFifos[index].getValue() && inBRange && b);
	}
}
