package properties;

import MileVik.BooleanProperty;
import MileVik.MileVik_2;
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
		MileVik_2.bPortCount.addMegaPropertyListener(this);

        	MileVik_2.busDirection.addMegaPropertyListener(this);
		MileVik_2.aParityMode.addMegaPropertyListener(this);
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
            MileVik_2.onOutOfRangeException(ex);
		}

        // always disabled in Tx direction
        if(MileVik_2.busDirection.isTx())
        {
    		setEnabled(false);
		}
		else
		{
	        boolean inBRange   = index < MileVik_2.bPortCount.getValue();
    	    // Enabled only when A parity is in use and the port lies below bPortCount.
    	    setEnabled(!MileVik_2.aParityMode.isNone() && inBRange);
        }
	}
}
