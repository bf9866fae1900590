/*
 * Packet-available mode for the A side, kept in step with aAddressMode and aDisableSxpa in both
 * directions. updateMegaProperty derives its range and value from those two properties, the A
 * interface type and the direction. onMegaPropertyCallback writes a user's choice back into them.
 */
package properties;

import Enums.AddressModeEnum;
import Enums.InterfaceTypeEnum;

import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class APacketAvailableMode extends PacketAvailableMode
{
  
  public APacketAvailableMode()
  {
    super("A_PACKET_AVAILABLE_MODE");
  }
  
  public void initialise()
  {
    MileVik.aAddressMode.addMegaPropertyListener(this);
    MileVik.aDisableSxpa.addMegaPropertyListener(this);
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 
    
    // Always enabled; only the range limits the choices.
    boolean enable = true;
    setEnabled(enable);
    
    // Positions 0 and 1 copy the address-mode flags at 0 and 1, and position 2 copies flag 3;
    // address-mode flag 2 has no counterpart here.
    boolean[] range = new boolean[4];
    boolean[] aAddressModeRange = MileVik.aAddressMode.getRange();
    
    range[0] = aAddressModeRange[0];
    range[1] = aAddressModeRange[1];
    range[2] = aAddressModeRange[3];

    
    IMegaPropertyEnum ait = MileVik.aInterfaceType.getValue();

    boolean isTx = MileVik.busDirection.isTx();
    boolean isRx = MileVik.busDirection.isRx();
    
    // The fourth option is offered only for PL3 or PL2 link ports when Tx, or PHY ports when Rx.
    boolean canShowNoStpaOption = (ait == InterfaceTypeEnum.PL3_LNK && isTx) ||
                                  (ait == InterfaceTypeEnum.PL3_PHY && isRx) ||
                                  (ait == InterfaceTypeEnum.PL2_LNK && isTx) ||
                                  (ait == InterfaceTypeEnum.PL2_PHY && isRx);
    
    // It also needs the address-mode flag at position 3 to be allowed.
    range[3] = aAddressModeRange[3] && canShowNoStpaOption;
    
    setRange(range);
    
    IMegaPropertyEnum aAddressMode = MileVik.aAddressMode.getValue();
    PacketAvailableModeEnum value;
    
    // DIRECT_SINGLE maps to DIRECT_NO_ADDR and DIRECT_MULTI to DIRECT. Any other mode maps to
    // POLLED, or to POLLED_NO_STPA when aDisableSxpa is both true and enabled.
    if(aAddressMode == AddressModeEnum.DIRECT_SINGLE)
    {
      value = PacketAvailableModeEnum.DIRECT_NO_ADDR;
    }
    else if(aAddressMode == AddressModeEnum.DIRECT_MULTI)
    {
      value = PacketAvailableModeEnum.DIRECT;
    }
    else
    {
      if(MileVik.aDisableSxpa.getValue() && MileVik.aDisableSxpa.isEnabled())
      {
        value = PacketAvailableModeEnum.POLLED_NO_STPA;
      }
      else
      {
        value = PacketAvailableModeEnum.POLLED;
      }
    }
    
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
    
    IMegaPropertyEnum value = getValue();
    
    try
    {
      AddressModeEnum aAddressMode;
      // This is the inverse mapping, with both polled values going back to POLLED_MULTI.
      if(isDirectNoAddr())
      {
        aAddressMode = AddressModeEnum.DIRECT_SINGLE;
      }
      else if(isDirect())
      {
        aAddressMode = AddressModeEnum.DIRECT_MULTI;
      }
      else
      {
        aAddressMode = AddressModeEnum.POLLED_MULTI;
      }
      
      MileVik.aAddressMode.setValue(aAddressMode);
      // aDisableSxpa becomes true only when POLLED_NO_STPA was chosen.
      MileVik.aDisableSxpa.setValue(value == PacketAvailableModeEnum.POLLED_NO_STPA);
      
    }
    catch(OutOfRangeException ex)
    {
      // A rejected write here prints the trace and ends the process with status 10.
      ex.printStackTrace();
      System.exit(10);
    }
  }
}
