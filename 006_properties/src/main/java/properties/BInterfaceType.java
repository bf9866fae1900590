/*
 * Selects the interface type of one B port from all InterfaceTypeEnum elements. It is enabled only
 * while the port index is below the port count. Its callback uses the shared page-state lock so
 * that only the outermost change refreshes the wizard's state display.
 */
package properties;

import Enums.InterfaceTypeEnum;

import MileVik.EnumProperty;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.MegaPropertyListener;

import TalvaRa.TalvaRa;

public class BInterfaceType extends EnumProperty implements MegaPropertyListener
{   
	/**
	 * All six options are offered.
	 */
	private static final boolean[] range = new boolean[]{true, true, true, true , true, true};
    private int index;

	public BInterfaceType(int index)
	{
		super("B_INTERFACE_TYPE" + (index+1), (IMegaPropertyEnum[]) InterfaceTypeEnum.elements);
	    this.index = index;
    }

	public void initialise()
	{
		MileVik.bPortCount.addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
         super.updateMegaProperty(e);
   		setRange(range);
	   boolean inBRange   = index < MileVik.bPortCount.getValue();
       	setEnabled(inBRange);
	}

	public void onMegaPropertyCallback()
	{
		// A change nested inside another one only delegates, leaving the refresh to the outer
		// call.
		if(MileVik.updatePageStateLock)
		{
			super.onMegaPropertyCallback();
		}
		else
		{
			// The lock is held while the superclass runs, so updates it triggers see it set. It is
			// cleared before the display is refreshed.
			MileVik.updatePageStateLock = true;
			super.onMegaPropertyCallback();
			MileVik.updatePageStateLock = false;
			TalvaRa.wizard.updateStateDisplay();
		}
	}

    /**
     * Each helper casts the current value, which always comes from InterfaceTypeEnum.
     */
    public boolean isPL3()  {return ((InterfaceTypeEnum)getValue()).isPL3();}
    public boolean isPL2()  {return ((InterfaceTypeEnum)getValue()).isPL2();}
    public boolean isAtlantic()    {return ((InterfaceTypeEnum)getValue()).isAtlantic();}
}
