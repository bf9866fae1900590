/*
 * Keeps a per-port flag for disabling SXPA that follows the port's interface type, its address
 * mode, the bus direction and the port count. initialise registers it with all four, so any change
 * reruns updateMegaProperty, which works out whether the flag may be used and forces its value to
 * the opposite. The matching packet-available-mode property is then refreshed, because it reads
 * this flag.
 */
package properties;

import Enums.AddressModeEnum;
import Enums.InterfaceTypeEnum;

import MileVik.BooleanProperty;
import MileVik.BooleanRange;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class BDisableSxpa extends BooleanProperty
{
	int index;

	public BDisableSxpa(int index)
	{
		super("B_DISABLE_SXPA_" + index);
		this.index = index;
	}

	public void initialise()
	{
		super.initialise();
		MileVik.bInterfaceTypes[index].addMegaPropertyListener(this);
		MileVik.bAddressModes[index].addMegaPropertyListener(this);
		MileVik.busDirection.addMegaPropertyListener(this);
		MileVik.bPortCount.addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
		super.updateMegaProperty(e);
			IMegaPropertyEnum bit = MileVik.bInterfaceTypes[index].getValue();
			boolean isTx     = MileVik.busDirection.isTx();
			boolean isRx     = MileVik.busDirection.isRx();
			// b1 holds only for the two polled address modes.
			boolean b1 = MileVik.bAddressModes[index].getValue() == AddressModeEnum.POLLED_MULTI || MileVik.bAddressModes[index].getValue() == AddressModeEnum.POLLED_SINGLE;
			// Link types count only when transmitting and PHY types only when receiving, so
			// PL3_PHY in Tx gives false.
			boolean b2 =         bit == InterfaceTypeEnum.PL3_LNK && isTx
			                  || bit == InterfaceTypeEnum.PL3_PHY && isRx
				              || bit == InterfaceTypeEnum.PL2_LNK && isTx
				              || bit == InterfaceTypeEnum.PL2_PHY && isRx;
		// The port must also be in use: index 2 with a port count of 2 is out of range.
		boolean enable = b1 & b2 & index < MileVik.bPortCount.getValue();
		setEnabled(enable);
		setRange(BooleanRange.ONOFF);
		try
		{
			// An enabled flag therefore always reads false and a disabled one reads true.
			setValue(! enable);
		}
		catch(OutOfRangeException ex)
		{
            MileVik.onOutOfRangeException(ex);
		}
		// Called directly with a null event so the packet-available mode sees the value just set.
		MileVik.bPacketAvailableModes[index].updateMegaProperty(null);
	}
}
