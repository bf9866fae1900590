package properties;

import MileVik.BooleanProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

/***********************************************************************************
 * B_PAR_ERR_ON_ERR_PIN - Boolean parameter used to specify that parity error on the
 *                        A interface will be reflected out on the error pin for the
 *                        B interface.
 ***********************************************************************************/

public class BParErrOnErrPin extends BooleanProperty
{   
    private int index;

	public BParErrOnErrPin(int index)
	{
		super("B_PAR_ERR_ON_ERR_PIN_" + (index+1));
		this.index = index;
	}

	public void initialise()
	{
		MileVik.bPortCount.addMegaPropertyListener(this);

        	MileVik.busDirection.addMegaPropertyListener(this);
		MileVik.aParityMode.addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
    	super.updateMegaProperty(e);
		try
		{
			// Every update resets the value to false before the enabled state is computed.
			setValue(false);
		}
		catch (OutOfRangeException ex)
		{
            MileVik.onOutOfRangeException(ex);
		}

        // always disabled in Tx direction
        if(MileVik.busDirection.isTx())
        {
    		setEnabled(false);
		}
		else
		{
	        boolean inBRange   = index < MileVik.bPortCount.getValue();
    	    // Enabled only when A parity is in use and the port lies below bPortCount.
    	    setEnabled(!MileVik.aParityMode.isNone() && inBRange);
        }
	}
}
