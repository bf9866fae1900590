/*
 * Shows one port's address mode and SXPA-disable flag as a single four-option packet-available
 * mode, and writes choices back to both. updateMegaProperty runs on changes to those two
 * properties and when BDisableSxpa calls it directly. It builds the allowed options and picks the
 * value matching their current state. onMegaPropertyCallback maps the user's choice back into the
 * address mode and the flag.
 */
package properties;

import Enums.AddressModeEnum;
import Enums.InterfaceTypeEnum;

import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class BPacketAvailableMode extends PacketAvailableMode
{
	private final int index;

    public BPacketAvailableMode(int index)
	{
		super("B_PACKET_AVAILABLE_MODE_" + (index+1));
    	this.index = index;
    }

	public void initialise()
	{
        MileVik.bAddressModes[index].addMegaPropertyListener(this);
		MileVik.bDisableSxpa[index].addMegaPropertyListener(this);
	}

	public void updateMegaProperty(MegaPropertyEvent e)
	{
    	super.updateMegaProperty(e);
    	
	    setEnabled(index < MileVik.bPortCount.getValue());
	    
        // Slots 0 and 1 copy address-mode slots 0 and 1, slot 2 copies address-mode slot 3, and
        // slot 3 is the STPA-bypass option.
        boolean[] range = new boolean[4];

        // reflect the address mode of the connected port
        boolean[] bAddressModeRange = MileVik.bAddressModes[index].getRange();
        range[0] = bAddressModeRange[0];
        range[1] = bAddressModeRange[1];
        range[2] = bAddressModeRange[3];

        // can the STPA-bypass option be offered?
		IMegaPropertyEnum bit = MileVik.bInterfaceTypes[index].getValue();
		boolean isTx     = MileVik.busDirection.isTx();
		boolean isRx     = MileVik.busDirection.isRx();
		// This is the same type and direction rule that BDisableSxpa uses.
		boolean b2 =         bit == InterfaceTypeEnum.PL3_LNK && isTx
			              || bit == InterfaceTypeEnum.PL3_PHY && isRx
				          || bit == InterfaceTypeEnum.PL2_LNK && isTx
				          || bit == InterfaceTypeEnum.PL2_PHY && isRx;
        boolean b0 = b2 & index < MileVik.bPortCount.getValue();

		// include STPA-bypass option only when it is enabled and permitted
        range[3] = bAddressModeRange[3] && b0;

        // set range
        setRange(range);
        
        // set value
        PacketAvailableModeEnum value;
        IMegaPropertyEnum bAddressMode = MileVik.bAddressModes[index].getValue();
        // Direct modes map one to one. Polled modes become POLLED_NO_STPA only when the disable
        // flag is both set and enabled; otherwise they become POLLED.
        if(bAddressMode == AddressModeEnum.DIRECT_SINGLE) value = PacketAvailableModeEnum.DIRECT_NO_ADDR;
        else if(bAddressMode == AddressModeEnum.DIRECT_MULTI) value = PacketAvailableModeEnum.DIRECT;
        else if(MileVik.bDisableSxpa[index].getValue() && MileVik.bDisableSxpa[index].isEnabled()) value = PacketAvailableModeEnum.POLLED_NO_STPA;
        else value = PacketAvailableModeEnum.POLLED;
		try
		{
			setValue(value);
		}
		catch(OutOfRangeException ex)
		{
            MileVik.onOutOfRangeException(ex);
		}
	}

	public void onMegaPropertyCallback()
	{
		super.onMegaPropertyCallback();
        // store the new value back into the megafunction property
        IMegaPropertyEnum value = getValue();
		AddressModeEnum bAddressMode;
		// Any polled choice is stored as POLLED_MULTI, so POLLED_SINGLE is not written back from
		// here.
		if(isDirectNoAddr()) bAddressMode = AddressModeEnum.DIRECT_SINGLE;
		else if(isDirect()) bAddressMode = AddressModeEnum.DIRECT_MULTI;
		else bAddressMode = AddressModeEnum.POLLED_MULTI;

		try
		{
            MileVik.bAddressModes[index].setValue(bAddressMode);
		    // The disable flag becomes true only for POLLED_NO_STPA.
		    MileVik.bDisableSxpa[index].setValue(value == PacketAvailableModeEnum.POLLED_NO_STPA);
        }
		catch(OutOfRangeException ex)
		{
			ex.printStackTrace();
			// An out-of-range write ends the program with status 10.
			System.exit(10);
		}
	}
}
