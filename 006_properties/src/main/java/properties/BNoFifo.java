package properties;

import Enums.InterfaceTypeEnum;

import MileVik.BooleanProperty;
import MileVik.MileVik;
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
		MileVik.bPortCount.addMegaPropertyListener(this);
		MileVik.aBusWidth.addMegaPropertyListener(this);
		MileVik.bBusWidths[index].addMegaPropertyListener(this);
		MileVik.bInterfaceTypes[index].addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
		super.updateMegaProperty(e);
		int abw = MileVik.aBusWidth.getBusWidth();
		int bbw = MileVik.bBusWidths[index].getBusWidth();
		InterfaceTypeEnum iType  = (InterfaceTypeEnum) MileVik.bInterfaceTypes[index].getValue();
		// No-FIFO is allowed only when the A bus is no wider than the B bus and B is an Atlantic
		// master.
		boolean b = (abw <= bbw) && iType == InterfaceTypeEnum.ATL_MST;
		try
		{
			// The value is reset to false only when no-FIFO is no longer allowed.
			if (!b)
				setValue(false);
		}
		catch (OutOfRangeException ex)
		{
            MileVik.onOutOfRangeException(ex);
		}
	    boolean inBRange   = index < MileVik.bPortCount.getValue();
       	setEnabled(b && inBRange);

        // clock properties depend upon this one
        MileVik.clockSelections[index].updateMegaProperty(null);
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
				MileVik.bAddConvBs[index].setValue(false);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}
}
