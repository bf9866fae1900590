package properties;

import Enums.InterfaceTypeEnum;

import MileVik.BooleanProperty;
import MileVik.MileVik_2;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

/***********************************************************************************
 * B_NO_FIFO is a Boolean property. When set, no FIFO is present on the B
 * interface. It can only be enabled when the A bus width is not larger than the
 * B bus width and the B interface is an Atlantic master.
 ***********************************************************************************/

public class BNoFifo extends BooleanProperty
{   
	private int index;

	public BNoFifo(int index)
	{
		super("B_NO_FIFO_" + (index+1));
		this.index = index;
	}

	public void initialise()
	{
		MileVik_2.bPortCount.addMegaPropertyListener(this);
		MileVik_2.aBusWidth.addMegaPropertyListener(this);
		MileVik_2.bBusWidths[index].addMegaPropertyListener(this);
		MileVik_2.bInterfaceTypes[index].addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
		super.updateMegaProperty(e);
		int abw = MileVik_2.aBusWidth.getBusWidth();
		int bbw = MileVik_2.bBusWidths[index].getBusWidth();
		InterfaceTypeEnum iType  = (InterfaceTypeEnum) MileVik_2.bInterfaceTypes[index].getValue();
		// No-FIFO is allowed only when the A bus is no wider than the B bus and B is an Atlantic
		// master.
		boolean b = (abw <= bbw) && iType == InterfaceTypeEnum.ATL_MST;
		try
		{
			// Every recalculation resets the value to false, discarding any earlier selection.
			setValue(false);
		}
		catch (OutOfRangeException ex)
		{
            MileVik_2.onOutOfRangeException(ex);
		}
	    boolean inBRange   = index < MileVik_2.bPortCount.getValue();
       	setEnabled(b && inBRange);

        // clock properties depend upon this one
        MileVik_2.clockSelections[index].updateMegaProperty(null);
	}

	public void onMegaPropertyCallback()
	{
		try
		{
	   	    // Any exception here, including from the address converter update, terminates the
	   	    // process with status 1.
	   	    super.onMegaPropertyCallback();
			/** with no FIFO, clear the matching B address converter flag */
		    if(getValue())
		    {
				MileVik_2.bAddConvBs[index].setValue(false);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}
}
