/*
 * Bounds one port's remote burst size by the B bus width in bytes and the FIFO size. Changes in
 * direction, port count, either bus width, interface type, FIFO size or the no-FIFO flag rerun
 * updateMegaProperty. It resets an out-of-range value and enables the setting only for some types
 * when receiving.
 */
package properties;

import Enums.InterfaceTypeEnum;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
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
		super("B_FIFO_REMOTE_BURST_" + (index+1));
		this.index = index;
	}

	public void initialise()
	{
		MileVik.busDirection.addMegaPropertyListener(this);
		MileVik.bPortCount.addMegaPropertyListener(this);
		MileVik.aBusWidth.addMegaPropertyListener(this);
		MileVik.bInterfaceTypes[index].addMegaPropertyListener(this);
		MileVik.bFifoSizes[index].addMegaPropertyListener(this);
		MileVik.bBusWidths[index].addMegaPropertyListener(this);
		MileVik.bNoFifos[index].addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
		super.updateMegaProperty(e);
		int bfs     = MileVik.bFifoSizes[index].getValue();
		// The bus width is converted to bytes, so a width of 32 gives 4.
		int bbw     = MileVik.bBusWidths[index].getBusWidth()/8;
		boolean isSink     = MileVik.busDirection.isRx();
		InterfaceTypeEnum itype  = (InterfaceTypeEnum) MileVik.bInterfaceTypes[index].getValue();
       	// Only an Atlantic master that is receiving may go as low as one bus word. Every other
       	// case needs eight words, so bbw 4 gives 32 up to the FIFO size.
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
				// The reset takes the smaller of eight words and the FIFO size: bbw 4 with a size
				// of 16 gives 16.
				setValue(Math.min(8*bbw,bfs));
			}
		}
		catch (OutOfRangeException ex)
		{
            MileVik.onOutOfRangeException(ex);
		}
       	boolean inBRange = index < MileVik.bPortCount.getValue();
       	boolean b = false;
       	// Enabled only for ATL_MST, PL3_LNK and PL2_LNK when receiving; other types never are.
       	if(itype == InterfaceTypeEnum.ATL_MST) b = isSink;
       	else if(itype == InterfaceTypeEnum.ATL_SLV) b = isSink ? false : false;
       	else if(itype == InterfaceTypeEnum.PL3_LNK) b = isSink;
       	else if(itype == InterfaceTypeEnum.PL3_PHY) b = isSink ? false : false;
       	else if(itype == InterfaceTypeEnum.PL2_LNK) b = isSink;
       	else                                         b = isSink ? false : false;

       	// Also requires a FIFO to be present and the port to be in use.
       	setEnabled(!MileVik.bNoFifos[index].getValue() && inBRange && b);
	}
}
