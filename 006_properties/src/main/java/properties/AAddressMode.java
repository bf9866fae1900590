/*
 * Keeps A_ADDRESS_MODE in step with the B port count and the A interface type. Each update picks
 * one of two allowed-value masks, forces a matching value and then has the packet-available mode
 * recompute.
 */
package properties;

import Enums.AddressModeEnum;

import MileVik.EnumProperty;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class AAddressMode extends EnumProperty
	{
	/**
	 * Each flag allows or blocks the entry at the same index of AddressModeEnum.elements.
	 */
	private final boolean[] dsdm = new boolean[] {true,  true, false, false};
	private final boolean[] dmpm = new boolean[] {false, true, false, true};

	public AAddressMode()
		{
		super("A_ADDRESS_MODE", AddressModeEnum.elements);
		}

	public void initialise()
		{
		MileVik.bPortCount.addMegaPropertyListener(this);
		MileVik.aInterfaceType.addMegaPropertyListener(this);
		}

	public void updateMegaProperty(MegaPropertyEvent e)
		{
		super.updateMegaProperty(e);

		// Calculate current value based upon dependencies

		AddressModeEnum value = null;

		// One B port with PL2 gives POLLED_MULTI; one B port otherwise gives DIRECT_SINGLE; more
		// ports give DIRECT_MULTI.
		if (MileVik.bPortCount.getValue() == 1)
			{
			// No POLLED_SINGLE - always multi
			if (MileVik.aInterfaceType.isPL2())
				{
				this.setRange(dmpm);
				value = AddressModeEnum.POLLED_MULTI;
				}
			else
				{
				this.setRange(dsdm);
				value = AddressModeEnum.DIRECT_SINGLE;
				}
			}
		else
			{
			// More than 1 B, only multi
			this.setRange(dmpm);
			value = AddressModeEnum.DIRECT_MULTI;
			}

		// Force the state of the current enumeration
		try {
			// The value is forced on every update, so any earlier choice is replaced.
			this.setValue(value);
			} catch (OutOfRangeException ex) { MileVik.onOutOfRangeException(ex); }

		// Runs after this value is set, since the packet-available mode depends on it.
		MileVik.aPacketAvailableMode.updateMegaProperty(null);
		}
	}
