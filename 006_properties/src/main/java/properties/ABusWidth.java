/*
 * Holds A_BUS_WIDTH, reset from the A interface type on each update: 32 for PL3 and 16 otherwise,
 * with the last enum entry always excluded. Its callback uses a shared MileVik lock so that only
 * the outermost call refreshes the wizard display.
 */
package properties;

import Enums.BusWidthEnum;

import MileVik.EnumProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

import TalvaRa.TalvaRa;

public class ABusWidth extends EnumProperty
	{
	/**
	 * Allows the first three BusWidthEnum entries and blocks the fourth.
	 */
	final boolean[] range = {true, true, true, false};

	public ABusWidth()
		{
		super("A_BUS_WIDTH", BusWidthEnum.elements);
		}

	public void initialise()
		{
		MileVik.aInterfaceType.addMegaPropertyListener(this);
		}

	public void updateMegaProperty(MegaPropertyEvent e)
		{
		super.updateMegaProperty(e);

		setRange(range);
		try {

			if (MileVik.aInterfaceType.isPL3())
				setValue(BusWidthEnum.THIRTY_TWO);
			else
				setValue(BusWidthEnum.SIXTEEN);

			} catch (OutOfRangeException ex) { MileVik.onOutOfRangeException(ex); }
		}

	public void onMegaPropertyCallback()
		{
		//
		// If we are already updating the page, just pass the callback on - otherwise
		//   lock, pass it on, then refresh the state display.
		//
		if (MileVik.updatePageStateLock)
			super.onMegaPropertyCallback();
		else
			{
			// Nested callbacks see the lock and skip the refresh, so the display updates once,
			// after the whole chain.
			MileVik.updatePageStateLock = true;
			super.onMegaPropertyCallback();
			MileVik.updatePageStateLock = false;
			TalvaRa.wizard.updateStateDisplay();
			}
		}

	public int getBusWidth()
		{
		// The cast assumes the current value is always a BusWidthEnum.
		return ((BusWidthEnum)(this.getValue())).busWidth();
		}
	}
