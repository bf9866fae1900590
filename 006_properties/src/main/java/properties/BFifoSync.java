package properties;

import MileVik.BooleanProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;

/***********************************************************************************
 * FIFO_SYNC - per-port FIFO synchronisation flag; the clock selection of the
 * port depends on it.
 ***********************************************************************************/
public class BFifoSync extends BooleanProperty
{   
       int index;
       
	/**
	 * The property name uses the raw 0-based index, unlike the 1-based FIFO properties.
	 */
	public BFifoSync(int index)
	{
    	super("FIFO_SYNC_" + index);
	    this.index = index;
    }

	public void initialise()
	{
        super.initialise();
		MileVik.bPortCount.addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
    	super.updateMegaProperty(e);
	    // Enabled only for ports below bPortCount.
	    setEnabled(index < MileVik.bPortCount.getValue());

        // clock properties depend on this one
        MileVik.clockSelections[index].updateMegaProperty(null);
	}
}
