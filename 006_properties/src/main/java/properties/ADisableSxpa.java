package properties;

import Enums.AddressModeEnum;
import Enums.InterfaceTypeEnum;

import MileVik.BooleanProperty;
import MileVik.BooleanRange;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class ADisableSxpa extends BooleanProperty
		{
		public ADisableSxpa()
			{
			super("A_DISABLE_SXPA");
			}

		public void initialise()
			{
			super.initialise();
			MileVik.aInterfaceType.addMegaPropertyListener(this);
			MileVik.aAddressMode.addMegaPropertyListener(this);
			MileVik.busDirection.addMegaPropertyListener(this);
			}

		public void updateMegaProperty(MegaPropertyEvent e)
			{
				super.updateMegaProperty(e);

				// Calculate enable state - we are enabled in a polled address mode when we are
				//  PL3-LNK or PL2-LNK on TX, or PL3-PHY or PL2-PHY on RX.

				IMegaPropertyEnum ait = MileVik.aInterfaceType.getValue();
				boolean isTx = MileVik.busDirection.isTx();
				boolean isRx = MileVik.busDirection.isRx();

					// Polled mode only
				boolean b1 = MileVik.aAddressMode.getValue() == AddressModeEnum.POLLED_MULTI ||
										 MileVik.aAddressMode.getValue() == AddressModeEnum.POLLED_SINGLE;
					// RX/TX match?
				boolean b2 = (ait == InterfaceTypeEnum.PL3_LNK && isTx) || (ait == InterfaceTypeEnum.PL3_PHY && isRx) ||
										 (ait == InterfaceTypeEnum.PL2_LNK && isTx) || (ait == InterfaceTypeEnum.PL2_PHY && isRx);
												// Plain & is used so both flags are always
												// evaluated; the result equals &&.
												boolean enable = b1 & b2;

				this.setEnabled(enable);
				this.setRange(BooleanRange.ONOFF);
				try {
					// The value is always the inverse of the enable state, so the user cannot
					// change it; when enabled it is false.
					this.setValue(!enable);
					} catch (OutOfRangeException ex) { MileVik.onOutOfRangeException(ex); }

				// We affect the packet available range...
				MileVik.aPacketAvailableMode.updateMegaProperty(null);
			}
	}
