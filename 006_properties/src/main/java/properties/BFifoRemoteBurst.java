package properties;

import Enums.InterfaceTypeEnum;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik_2;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

/******************************************************************
 * B_FIFO_REMOTE_BURST - remote burst size of the B FIFO.
 ******************************************************************/
public class BFifoRemoteBurst extends IntegerProperty
{
	int[] comboList = new int[6];
   	private int index;

	public BFifoRemoteBurst(int index)
	{
		// The property name is 1-based while index stays 0-based.
		super("B_FIFO_REMOTE_BURST_" + (index+1));
		this.index = index;
	}

	public void initialise()
	{
		MileVik_2.busDirection.addMegaPropertyListener(this);
		MileVik_2.bPortCount.addMegaPropertyListener(this);
		MileVik_2.aBusWidth.addMegaPropertyListener(this);
		MileVik_2.bInterfaceTypes[index].addMegaPropertyListener(this);
		MileVik_2.bFifoSizes[index].addMegaPropertyListener(this);
		MileVik_2.bBusWidths[index].addMegaPropertyListener(this);
		MileVik_2.bNoFifos[index].addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
		super.updateMegaProperty(e);
		int bfs     = MileVik_2.bFifoSizes[index].getValue();
		// B bus width converted to bytes, e.g. 32 bits gives 4.
		int bbw     = MileVik_2.bBusWidths[index].getBusWidth()/8;
		boolean isSink     = MileVik_2.busDirection.isRx();
		InterfaceTypeEnum itype  = (InterfaceTypeEnum) MileVik_2.bInterfaceTypes[index].getValue();
       	// An ATL_MST sink allows bursts down to one bus word (range bbw..bfs); every other case
       	// needs at least eight words.
       	if(itype == InterfaceTypeEnum.ATL_MST && isSink)
		{
 			setRange(new IntegerRange(bbw,bfs));
		}
		else
		{
 			setRange(new IntegerRange(8*bbw,bfs));
		}

		try
		{
			if (!getRange().isInRange(getValue()))
			{
				// Resets to eight words capped at the FIFO size, e.g. bbw 4 and bfs 16 gives 16;
				// this may still lie outside a range whose min exceeds bfs.
				setValue(Math.min(8*bbw,bfs));
			}
		}
		catch (OutOfRangeException ex)
		{
            MileVik_2.onOutOfRangeException(ex);
		}
       	boolean inBRange = index < MileVik_2.bPortCount.getValue();
       	boolean b = false;
       	// Only sink-side ATL_MST, PL3_LNK and PL2_LNK ports use a remote burst; all other types
       	// are always disabled.
       	if(itype == InterfaceTypeEnum.ATL_MST) b = isSink;
       	else if(itype == InterfaceTypeEnum.ATL_SLV) b = isSink ? false : false;
       	else if(itype == InterfaceTypeEnum.PL3_LNK) b = isSink;
       	else if(itype == InterfaceTypeEnum.PL3_PHY) b = isSink ? false : false;
       	else if(itype == InterfaceTypeEnum.PL2_LNK) b = isSink;
       	else                                         b = isSink ? false : false;

       	setEnabled(!MileVik_2.bNoFifos[index].getValue() && inBRange && b);
	}
}
