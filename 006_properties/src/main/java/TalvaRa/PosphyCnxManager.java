/*
 * Moves a component's settings between the keyed private entries of a cnx item store and the
 * static properties on MileVik. It then turns those properties into the module name, constants,
 * ports and connections. readCnxFile fills the properties from the privates, using a default for
 * any absent key, and then refreshes the properties derived from them; writePrivates stores the
 * same keys back. writeConstants takes its values from the Generics methods, while
 * writePortsAndConnections walks the PortNames tables, picking the exported-name column for each
 * interface type and direction with calcColumn. All state is shared through static fields of
 * MileVik and Generics, so these methods act on whatever the last load or edit left there.
 */
package TalvaRa;

import Enums.AddressModeEnum;
import Enums.BusDirectionEnum;
import Enums.BusWidthEnum;
import Enums.InterfaceTypeEnum;
import Enums.ParityModeEnum;

import MiveTix.CnxItems.CnxConstant;
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Main.MiveTixClass;
import MiveTix.Panels.WPanel;

import MileVik.MileVik;
import MileVik.OutOfRangeException;

import altera.ipbu.etc.exceptions.ProjectOpenException;
import altera.ipbu.etc.exceptions.TclRunException;
import altera.ipbu.etc.utils.DeviceFamilyInfo;

import javax.swing.JOptionPane;

/**
 * Its only state of its own is the FAMILIES table; every value read or written goes through the
 * inherited cnx item methods and the static properties on MileVik.
 */
public class PosphyCnxManager extends WPanel
   implements PosphyCnxConstants
{
   /**
    * A name's position in this array is the number setDeviceFamilyFromQuartus stores in
    * deviceFamily, which writePrivates and writeConstants emit as gdevice, so reordering entries
    * changes the emitted number. For example, a family matching the third entry stores 2.
    */
   private static final String[] FAMILIES = 
      {
         "APEX20K",
         "APEX20KC",
         "APEX20KE",
         "APEX II",
         "EXCALIBUR_ARM",
         "Mercury"
      };
   
   //===========================================================
   public PosphyCnxManager()
   {
      super("");
   }
   //===========================================================
   public CnxConstant setStringConstant(String name, String value)
   {
      // Every string constant written through this class passes here and gets surrounding double
      // quotes, so the value abc is stored as "abc" and callers pass unquoted text. Private
      // strings go through setStringPrivate instead and are not quoted here, which is why
      // writePrivates quotes gio_custom itself.
      return super.setStringConstant(name, "\"" + value + "\"");
   }
   
   //=========================================================================
   // All reads in order of declaration in cnx file;
   // then: MegaProperty updateMegaProperty-s for calculated properties
   //=========================================================================
   public void readCnxFile() throws Exception
   {
      // Clears module, port, connection, symbol and library items before loading; writeModule and
      // writePortsAndConnections recreate items of these kinds from the properties read below.
      removeAllCnxOfType("MODULE:");
      removeAllCnxOfType("USED_PORT:");
      removeAllCnxOfType("CONNECT:");
      removeAllCnxOfType("SYMBOL:");
      removeAllCnxOfType("LIBRARY:");
      
      // ===== Read everything =====
      String strVal = null;
      // nVal holds the B port count read below and bounds every per-port loop in this method. Key
      // numbers are one-based while the arrays are zero-based, so with a count of 3 the keys
      // PORT_B1 to PORT_B3 fill array entries 0 to 2.
      int nVal = -1;
      boolean boo = false;
      int n = -1;
      
      // ---------- BUS_DIRECTION ----------
      strVal = getStringPrivate("BUS_DIRECTION", "TX");
      // An absent BUS_DIRECTION yields "TX"; the text goes through BusDirectionEnum.fromString,
      // and writePrivates later writes the enum's toString back under the same key.
      MileVik.busDirection.setValue(BusDirectionEnum.fromString(strVal));
      
      // ---------- B_PORT_COUNT ----------
      nVal = getNumericPrivate("B_PORT_COUNT", 1);
      MileVik.bPortCount.setValue(3);
      // writePrivates and writePortsAndConnections later use the stored count as their loop bound,
      // so ports beyond it are neither saved nor given exported ports.
      MileVik.bPortCount.setValue(nVal);
      
      // ---------- COMMON_B_CLK_AND_RESET ----------
      boo = getBooleanPrivate("COMMON_B_CLK_AND_RESET", false);
      MileVik.commonBClkAndReset.setValue(boo);
      
      // ---------- PORT_A_INTERFACE_TYPE ----------
      strVal = getStringPrivate("PORT_A_INTERFACE_TYPE", "PL3_LNK");
      MileVik.aInterfaceType.setValue(InterfaceTypeEnum.fromString(strVal));
      
      // ---------- PORT_B# _INTERFACE_TYPE ----------
      for (int i = 1; i <= nVal; ++i)
      {
         // Keys are built per port, so i = 2 gives PORT_B2_INTERFACE_TYPE; an absent key defaults
         // to ATL_SLV, whereas port A defaults to PL3_LNK.
         strVal = getStringPrivate("PORT_B" + i + "_INTERFACE_TYPE", "ATL_SLV");
         MileVik.bInterfaceTypes[i-1].setValue(InterfaceTypeEnum.fromString(strVal));
      }
      
      // ---------- PORT_A_BUS_WIDTH ----------
      n = getNumericPrivate("PORT_A_BUS_WIDTH", 32);
      // The width is stored as a plain number and mapped through BusWidthEnum.fromInt;
      // writePrivates reverses this with busWidth(), so the private holds the number rather than
      // the enum name.
      MileVik.aBusWidth.setValue(BusWidthEnum.fromInt(n));
      // ---------- PORT_B#_BUS_WIDTH ----------
      for (int i = 1; i <= nVal; ++i)
      {
         n = getNumericPrivate("PORT_B" + i + "_BUS_WIDTH", 32);
         MileVik.bBusWidths[i-1].setValue(BusWidthEnum.fromInt(n));
      }
      
      // ---------- PORT_A_PARITY_MODE ----------
      strVal = getStringPrivate("PORT_A_PARITY_MODE", "NONE");
      MileVik.aParityMode.setValue(ParityModeEnum.fromString(strVal));
      
      // ---------- PORT_B#_PARITY_MODE ----------
      for (int i = 1; i <= nVal; ++i)
      {
         strVal = getStringPrivate("PORT_B" + i + "_PARITY_MODE", "NONE");
         MileVik.bParityModes[i-1].setValue(ParityModeEnum.fromString(strVal));
      }
      
      // ---------- PORT_A_PAR_ERR_ON_ERR_PIN ----------
      boo = getBooleanPrivate("PORT_A_PAR_ERR_ON_ERR_PIN", false);
      MileVik.aParErrOnErrPin.setValue(boo);
      // ---------- PORT_B#_PAR_ERR_ON_ERR_PIN ----------
      for (int i = 1; i <= nVal; ++i)
      {
         boo = getBooleanPrivate("PORT_B" + i + "_PAR_ERR_ON_ERR_PIN", false);
         MileVik.bParErrOnErrPins[i-1].setValue(boo);
      }
      
      // ---------- PORT_B#_NO_FIFO ----------
      for (int i = 1; i <= nVal; ++i)
      {
         // The per-port NO_FIFO flags feed the noFifosAllTrue update at the end and decide which
         // ports get overflow outputs in writePortsAndConnections.
         boo = getBooleanPrivate("PORT_B" + i + "_NO_FIFO", false);
         MileVik.bNoFifos[i-1].setValue(boo);
      }
      
      // ---------- PORT_B#_ADD_CONVB ----------
      for (int i = 1; i <= nVal; ++i)
      {
         boo = getBooleanPrivate("PORT_B" + i + "_ADD_CONVB", false);
         MileVik.bAddConvBs[i-1].setValue(boo);
      }
      
      // ---------- PORT_B#_FIFO_SIZE ----------
      for (int i = 1; i <= nVal; ++i)
      {
         // Each B port has its own FIFO size, defaulting to 512; port A has no size key.
         n = getNumericPrivate("PORT_B" + i + "_FIFO_SIZE", 512);
         MileVik.bFifoSizes[i-1].setValue(n);
      }
      
      // ---------- PORT_A_FIFO_THRESHOLD ----------
      n = getNumericPrivate("PORT_A_FIFO_THRESHOLD", 64);
      MileVik.aFifoThreshold.setValue(n);
      // ---------- PORT_B#_FIFO_THRESHOLD ----------
      for (int i = 1; i <= nVal; ++i)
      {
         n = getNumericPrivate("PORT_B" + i + "_FIFO_THRESHOLD", 64);
         MileVik.bFifoThresholds[i-1].setValue(n);
      }
      
      // ---------- PORT_A_FIFO_BURST ----------
      n = getNumericPrivate("PORT_A_FIFO_BURST", 0);
      MileVik.aFifoBurst.setValue(n);
      // ---------- PORT_B#_FIFO_BURST ----------
      for (int i = 1; i <= nVal; ++i)
      {
         // B ports default their burst to 32, whereas port A's burst default above is 0.
         n = getNumericPrivate("PORT_B" + i + "_FIFO_BURST", 32);
         MileVik.bFifoBursts[i-1].setValue(n);
      }
      
      // ---------- PORT_A_FIFO_REMOTE_BURST ----------
      n = getNumericPrivate("PORT_A_FIFO_REMOTE_BURST", 32);
      MileVik.aFifoRemoteBurst.setValue(n);
      // ---------- PORT_B#_FIFO_REMOTE_BURST ----------
      for (int i = 1; i <= nVal; ++i)
      {
         n = getNumericPrivate("PORT_B" + i + "_FIFO_REMOTE_BURST", 32);
         MileVik.bFifoRemoteBursts[i-1].setValue(n);
      }
      
      // ---------- PORT_A_ADDRESS_MODE ----------
      strVal = getStringPrivate("PORT_A_ADDRESS_MODE", "DIRECT_SINGLE");
      MileVik.aAddressMode.setValue(AddressModeEnum.fromString(strVal));
      // ---------- PORT_B#_ADDRESS_MODE ----------
      for (int i = 1; i <= nVal; ++i)
      {
         strVal = getStringPrivate("PORT_B" + i + "_ADDRESS_MODE", "DIRECT_SINGLE");
         MileVik.bAddressModes[i-1].setValue(AddressModeEnum.fromString(strVal));
      }
      
      // ---------- PORT_A_SX_ALWAYS ----------
      boo = getBooleanPrivate("PORT_A_SX_ALWAYS", false);
      MileVik.aSxAlways.setValue(boo);
      // ---------- PORT_B#_SX_ALWAYS ----------
      for (int i = 1; i <= nVal; ++i)
      {
         boo = getBooleanPrivate("PORT_B" + i + "_SX_ALWAYS", false);
         MileVik.bSxAlways[i-1].setValue(boo);
      }
      
      // ---------- PORT_A_BASE_ADDRESS ----------
      n = getNumericPrivate("PORT_A_BASE_ADDRESS", 0);
      MileVik.aBaseAddress.setValue(n);
      // ---------- PORT_B#_BASE_ADDRESS ----------
      for (int i = 1; i <= nVal; ++i)
      {
         n = getNumericPrivate("PORT_B" + i + "_BASE_ADDRESS", 0);
         MileVik.bBaseAddresses[i-1].setValue(n);
      }
      
      // ---------- PORT_A_DISABLE_SXPA ----------
      boo = getBooleanPrivate("PORT_A_DISABLE_SXPA", false);
      MileVik.aDisableSxpa.setValue(boo);
      // ---------- PORT_B#_DISABLE_SXPA ----------
      for (int i = 1; i <= nVal; ++i)
      {
         boo = getBooleanPrivate("PORT_B" + i + "_DISABLE_SXPA", false);
         MileVik.bDisableSxpa[i-1].setValue(boo);
      }
      
      // ---------- PORT_A_FIFO_SYNC ----------
      boo = getBooleanPrivate("PORT_A_FIFO_SYNC", false);
      MileVik.aFifoSync.setValue(boo);
      // ---------- PORT_B#_FIFO_SYNC ----------
      for (int i = 1; i <= nVal; ++i)
      {
         boo = getBooleanPrivate("PORT_B" + i + "_FIFO_SYNC", false);
         // bFifoSync later decides, in writePortsAndConnections, whether a B port's clock and
         // reset inputs are tied to port A's clock and reset.
         MileVik.bFifoSync[i-1].setValue(boo);
      }
      
      // ---------- FIFO_OVERFLOW ----------
      boo = getBooleanPrivate("FIFO_OVERFLOW", false);
      // fifoOverflow is consulted again by writePortsAndConnections, together with the bus
      // direction, to add overflow outputs.
      MileVik.fifoOverflow.setValue(boo);
      
      // ---------- gio_custom ----------
      {
         strVal = getStringPrivate("gio_custom", "");
         // gio_custom is handed whole to Generics.fromString rather than stored in a MileVik
         // property; writePrivates writes it back in quotes from Generics.gIO_CUSTOM_MODE.
         Generics.fromString(strVal);
      }
      
      // ---------- gdevice ----------
      // Not read at all!
      // Ensure current QUARTUS family in scope
      setDeviceFamilyFromQuartus();
      
      // ---------- Remove all remaining constants ------------------
      removeAllCnxOfType("CONSTANT:");      
      
      // ==== Calculated property updates ===============
      MileVik.parityModesAllNone.updateMegaProperty(null);
      // These derived updates run after every read and after the device family is set, so each one
      // sees the newly loaded values.
      MileVik.noFifosAllTrue.updateMegaProperty(null);
      MileVik.minBFifoSizeProperty.updateMegaProperty(null);
      MileVik.maxFifoByteWidthProperty.updateMegaProperty(null);
      // Clock selections and B packet-available modes are refreshed for all 8 entries, not only
      // the first bPortCount, so entries beyond the count are recomputed as well.
      for (int i = 0; i < 8; ++i)
      {
         MileVik.clockSelections[i].updateMegaProperty(null);
      }
      MileVik.aPacketAvailableMode.updateMegaProperty(null);
      for (int i = 0; i < 8; ++i)
      {
         MileVik.bPacketAvailableModes[i].updateMegaProperty(null);
      }
   }
   
   //=============================================
   public void writeModule() throws Exception
   {
      // Only TX selects auk_pac_mtx_mw; any other direction value selects auk_pac_mrx_mw.
      if (MileVik.busDirection.getValue() == BusDirectionEnum.TX)
      {
         setModule("auk_pac_mtx_mw");
      }
      else
      {
         setModule("auk_pac_mrx_mw");
      }
   }
   
   //===========================================================
   // Just check Quartus's current device family and use that
   public void setDeviceFamilyFromQuartus()
      throws OutOfRangeException
   {
      // objInfo is consulted only when running under the host; that lookup may throw
      // ProjectOpenException or TclRunException, and both are handled below.
      DeviceFamilyInfo objInfo = new DeviceFamilyInfo();
      try
      {
         // Without the host there is no project to ask, so the default family is used.
         String strFamily = !MiveTixClass.isUnderIPTB() ? "" : objInfo.getDeviceFamilyFromQuartus(
            MiveTixClass.getIPTBSharedObjects());
         for (int i = 0; i < FAMILIES.length; ++i)
         {
            // Matching ignores case, so a reported family spelled in lower case still maps to the
            // same index.
            if (FAMILIES[i].equalsIgnoreCase(strFamily))
            {
               // A listed family maps to its index in FAMILIES. An unlisted family, or a failure to
               // query Quartus, falls through to 7 below.
               MileVik.deviceFamily.setValue(i);
               // Returning here skips the fallback assignment of 7 after the catch blocks.
               return;
            }
         }
      }
      catch (ProjectOpenException e)
      {
         // In silent mode the failure is only printed; otherwise its message is also shown in a
         // dialog. Either way execution continues past the catch, and deviceFamily becomes 7.
         if (MiveTixClass.getIPTBSharedObjects().getFlowManager().isSilentMode())
         {
            e.printStackTrace();
         }
         else
         {
            JOptionPane.showMessageDialog(null, e.getMessage());
            e.printStackTrace();
         }
      }
      catch (TclRunException e)
      {
         // Handled the same way as a project-open failure: a dialog unless silent, then the
         // default of 7.
         if (MiveTixClass.getIPTBSharedObjects().getFlowManager().isSilentMode())
         {
            e.printStackTrace();
         }
         else
         {
            JOptionPane.showMessageDialog(null, e.getMessage());
            e.printStackTrace();
         }
      }
      // Default
      MileVik.deviceFamily.setValue(7);
   }
   //===========================================================
   public void writeLibraries() throws Exception
   {
   }
   //===========================================================
   public void writePrivates() throws Exception
   {
      // Writes the same keys readCnxFile reads, with enum values written via toString, the form
      // readCnxFile passes to the matching fromString. Only PORT_B keys up to bPortCount are
      // written.
      setStringPrivate("BUS_DIRECTION", MileVik.busDirection.getValue().toString());
      setNumericPrivate("B_PORT_COUNT", MileVik.bPortCount.getValue());
      setBooleanPrivate("COMMON_B_CLK_AND_RESET", MileVik.commonBClkAndReset.getValue());
      setStringPrivate("PORT_A_INTERFACE_TYPE", MileVik.aInterfaceType.getValue().toString());
      setNumericPrivate("PORT_A_BUS_WIDTH", ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth());
      setStringPrivate("PORT_A_PARITY_MODE", MileVik.aParityMode.getValue().toString());
      setBooleanPrivate("PORT_A_PAR_ERR_ON_ERR_PIN", MileVik.aParErrOnErrPin.getValue());
      setNumericPrivate("PORT_A_FIFO_THRESHOLD", MileVik.aFifoThreshold.getValue());
      setNumericPrivate("PORT_A_FIFO_BURST", MileVik.aFifoBurst.getValue());
      setNumericPrivate("PORT_A_FIFO_REMOTE_BURST", MileVik.aFifoRemoteBurst.getValue());
      setStringPrivate("PORT_A_ADDRESS_MODE", MileVik.aAddressMode.getValue().toString());
      setBooleanPrivate("PORT_A_SX_ALWAYS", MileVik.aSxAlways.getValue());
      setNumericPrivate("PORT_A_BASE_ADDRESS", MileVik.aBaseAddress.getValue());
      setBooleanPrivate("PORT_A_DISABLE_SXPA", MileVik.aDisableSxpa.getValue());
      setBooleanPrivate("PORT_A_FIFO_SYNC", MileVik.aFifoSync.getValue());
      setBooleanPrivate("FIFO_OVERFLOW", MileVik.fifoOverflow.getValue());
      // gdevice is saved here, but readCnxFile never reads it back; on load the family comes from
      // setDeviceFamilyFromQuartus instead.
      setNumericPrivate("gdevice", MileVik.deviceFamily.getValue());
      
      for (int i = 1; i <= MileVik.bPortCount.getValue(); ++i)
      {
         setStringPrivate("PORT_B" + i + "_INTERFACE_TYPE", MileVik.bInterfaceTypes[i-1].getValue().toString());
         setNumericPrivate("PORT_B" + i + "_BUS_WIDTH", ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth());
         setStringPrivate("PORT_B" + i + "_PARITY_MODE", MileVik.bParityModes[i-1].getValue().toString());
         setBooleanPrivate("PORT_B" + i + "_PAR_ERR_ON_ERR_PIN", MileVik.bParErrOnErrPins[i-1].getValue());
         setBooleanPrivate("PORT_B" + i + "_NO_FIFO", MileVik.bNoFifos[i-1].getValue());
         setBooleanPrivate("PORT_B" + i + "_ADD_CONVB", MileVik.bAddConvBs[i-1].getValue());
         setNumericPrivate("PORT_B" + i + "_FIFO_SIZE", MileVik.bFifoSizes[i-1].getValue());
         setNumericPrivate("PORT_B" + i + "_FIFO_THRESHOLD", MileVik.bFifoThresholds[i-1].getValue());
         setNumericPrivate("PORT_B" + i + "_FIFO_BURST", MileVik.bFifoBursts[i-1].getValue());
         setNumericPrivate("PORT_B" + i + "_FIFO_REMOTE_BURST", MileVik.bFifoRemoteBursts[i-1].getValue());
         setStringPrivate("PORT_B" + i + "_ADDRESS_MODE", MileVik.bAddressModes[i-1].getValue().toString());
         setBooleanPrivate("PORT_B" + i + "_SX_ALWAYS", MileVik.bSxAlways[i-1].getValue());
         setNumericPrivate("PORT_B" + i + "_BASE_ADDRESS", MileVik.bBaseAddresses[i-1].getValue());
         setBooleanPrivate("PORT_B" + i + "_DISABLE_SXPA", MileVik.bDisableSxpa[i-1].getValue());
         setBooleanPrivate("PORT_B" + i + "_FIFO_SYNC", MileVik.bFifoSync[i-1].getValue());
      }
      
      // Quotes are added by hand because, in this class, only setStringConstant is overridden to
      // add them.
      String strValue = "\"" + Generics.allToString(Generics.gIO_CUSTOM_MODE()) + "\"";
      setStringPrivate("gio_custom", strValue);
   }
   //===========================================================
   public void writeConstants() throws Exception
   {
      
      // Generic
      setNumericConstant("gio_number_of_interface_a", Generics.gIO_NUMBER_OF_INTERFACE_A());
      // Numeric constants are passed through unchanged; the string constants below are formed by
      // Generics.toString and then quoted by this class's setStringConstant.
      setNumericConstant("gio_number_of_interface_b", Generics.gIO_NUMBER_OF_INTERFACE_B());
      setNumericConstant("gio_number_of_fifo", Generics.gIO_NUMBER_OF_FIFO());
      
      setStringConstant( "gio_bus_mode", Generics.toString(Generics.gIO_BUS_MODE()));
      setStringConstant( "gio_bus_level", Generics.toString(Generics.gIO_BUS_LEVEL()));
      setStringConstant( "gio_bus_type", Generics.toString(Generics.gIO_BUS_TYPE()));
      setStringConstant( "gio_bus_direction", Generics.toString(Generics.gIO_BUS_DIRECTION()));
      setStringConstant( "gio_address_channels", Generics.toString(Generics.gIO_ADDRESS_CHANNELS()));
      setStringConstant( "gio_address_range", Generics.toString(Generics.gIO_ADDRESS_RANGE()));
      setStringConstant( "gio_address_width", Generics.toString(Generics.gIO_ADDRESS_WIDTH()));
      setStringConstant( "gio_address_style", Generics.toString(Generics.gIO_ADDRESS_STYLE()));
      setStringConstant( "gio_base_address", Generics.toString(Generics.gIO_BASE_ADDRESS()));
      setStringConstant( "gio_address_mask", Generics.toString(Generics.gIO_ADDRESS_MASK()));
      setStringConstant( "gio_transfer_mode", Generics.toString(Generics.gIO_TRANSFER_MODE()));
      setStringConstant( "gio_dpav_range", Generics.toString(Generics.gIO_DPAV_RANGE()));
      setStringConstant( "gio_spav_present", Generics.toString(Generics.gIO_SPAV_PRESENT()));
      setStringConstant( "gio_ppav_present", Generics.toString(Generics.gIO_PPAV_PRESENT()));
      setStringConstant( "gio_ddav_range", Generics.toString(Generics.gIO_DDAV_RANGE()));
      setStringConstant( "gio_sx_present", Generics.toString(Generics.gIO_SX_PRESENT()));
      setStringConstant( "gio_val_present", Generics.toString(Generics.gIO_VAL_PRESENT()));
      setStringConstant( "gio_eop_present", Generics.toString(Generics.gIO_EOP_PRESENT()));
      setStringConstant( "gio_mod_present", Generics.toString(Generics.gIO_MOD_PRESENT()));
      setStringConstant( "gio_data_width", Generics.toString(Generics.gIO_DATA_WIDTH()));
      setStringConstant( "gio_prty_error_mode", Generics.toString(Generics.gIO_PRTY_ERROR_MODE()));
      setStringConstant( "gio_prty_present", Generics.toString(Generics.gIO_PRTY_PRESENT()));
      setStringConstant( "gio_prty_mode", Generics.toString(Generics.gIO_PRTY_MODE()));
      setStringConstant( "gfifo_addr_range", Generics.toString(Generics.gFIFO_ADDR_RANGE()));
      setStringConstant( "gfifo_depth", Generics.toString(Generics.gFIFO_DEPTH()));
      setStringConstant( "gfifo_sync", Generics.toString(Generics.gFIFO_SYNC()));
      setStringConstant( "gio_fifo_burst", Generics.toString(Generics.gIO_FIFO_BURST()));
      setStringConstant( "gio_remote_burst", Generics.toString(Generics.gIO_REMOTE_BURST()));
      setStringConstant( "gio_full_on_thresh", Generics.toString(Generics.gIO_FULL_ON_THRESH()));
      setStringConstant( "gio_full_off_thresh", Generics.toString(Generics.gIO_FULL_OFF_THRESH()));
      setStringConstant( "gio_empty_on_thresh", Generics.toString(Generics.gIO_EMPTY_ON_THRESH()));
      setStringConstant( "gio_empty_off_thresh", Generics.toString(Generics.gIO_EMPTY_OFF_THRESH()));
      setStringConstant( "gio_master_full_thresh", Generics.toString(Generics.gIO_MASTER_FULL_THRESH()));
      setStringConstant( "gio_master_empty_thresh", Generics.toString(Generics.gIO_MASTER_EMPTY_THRESH()));
      setStringConstant( "gio_mux_present", Generics.toString(Generics.gIO_MUX_PRESENT()));
      setStringConstant( "gio_conva_present", Generics.toString(Generics.gIO_CONVA_PRESENT()));
      setStringConstant( "gio_convb_present", Generics.toString(Generics.gIO_CONVB_PRESENT()));
      setStringConstant( "gfifo_present", Generics.toString(Generics.gFIFO_PRESENT()));
      setStringConstant( "gio_master_rd_dav_present", Generics.toString(Generics.gIO_MASTER_RD_DAV_PRESENT()));
      setStringConstant( "gio_master_val_in_present", Generics.toString(Generics.gIO_MASTER_VAL_IN_PRESENT()));
      setStringConstant( "gio_master_halt_on_val", Generics.toString(Generics.gIO_MASTER_HALT_ON_VAL()));
      setStringConstant( "gio_data_out_zero", Generics.toString(Generics.gIO_DATA_OUT_ZERO()));
      setStringConstant( "gio_dumb_mode", Generics.toString(Generics.gIO_DUMB_MODE()));
      setStringConstant( "gio_speculative_read", Generics.toString(Generics.gIO_SPECULATIVE_READ()));
      setStringConstant( "gio_custom_mode", Generics.toString(Generics.gIO_CUSTOM_MODE()));
      setStringConstant( "gio_reset", Generics.toString(Generics.gIO_RESET()));
      
      // device - cap at 7
      setNumericConstant("gdevice", Math.min(MileVik.deviceFamily.getValue(), 7));
      
      //Special
      for (int i = 0; i <= Generics.bNum(); ++i)
      {
         // Per-slot widths for slots 0 to bNum inclusive go through toLegalBus, so a computed
         // range or width of 0 is emitted as 1. The dpav and address widths use the same value for
         // the in and out constants.
         setNumericConstant("gdpav_width_in" + i, toLegalBus(Generics.gIO_DPAV_RANGE()[i]));
         setNumericConstant("gdpav_width_out" + i, toLegalBus(Generics.gIO_DPAV_RANGE()[i]));
         setNumericConstant("gaddr_width_in" + i, toLegalBus(Generics.gIO_ADDRESS_WIDTH()[i]));
         setNumericConstant("gaddr_width_out" + i, toLegalBus(Generics.gIO_ADDRESS_WIDTH()[i]));
         setNumericConstant("gdata_width" + i, toLegalBus(Generics.gIO_DATA_WIDTH()[i]));
         // The mod width follows the data width: 16 gives 1, 32 gives 2, and any other width, 64
         // for instance, gives 3.
         setNumericConstant("gmod_width" + i ,
            (Generics.gIO_DATA_WIDTH()[i] == 16) ? 1 :
                (Generics.gIO_DATA_WIDTH()[i] == 32 ? 2 : 3));
      }
      
      // Up to max number of ports, set the unused widths to fixed values.
      for (int i = Generics.bNum() + 1; i < 9; ++i)
      {
         // Slots above bNum up to 8 get fixed widths: 8 for dpav and address, 64 for data and 4
         // for mod. With bNum of 2, slots 3 to 8 receive these values.
         setNumericConstant("gdpav_width_in" + i, 8);
         setNumericConstant("gdpav_width_out" + i, 8);
         setNumericConstant("gaddr_width_in" + i, 8);
         setNumericConstant("gaddr_width_out" + i, 8);
         setNumericConstant("gdata_width" + i, 64);
         setNumericConstant("gmod_width" + i , 4);
      }
   }
   //===========================================================
   public void writePortsAndConnections() throws Exception
   {
      // Creates exported ports and connects them to internal pins in this order: A inputs, A
      // outputs, FIFO-overflow outputs, B ports up to bPortCount, grounding for unused B ports up
      // to 8, and then the custom inputs. Internal pins are named with a leading @ followed by the
      // PortNames base name.
      int col;
      String originalName;
      String portName;
      boolean setToConst = false;
      int counter = 1;
      
      // col picks the PortNames column that holds port A's exported name; column 0 holds the base
      // name, and calcColumn returns 1 to 12.
      BusDirectionEnum busDir = (BusDirectionEnum)MileVik.busDirection.getValue();
      InterfaceTypeEnum interfaceType = (InterfaceTypeEnum)MileVik.aInterfaceType.getValue();
      col = calcColumn(interfaceType, busDir);
      
      for (int i = 0; i < PortNames.aInputs.length; ++i)
      {
         int width0 = PortNames.getAInputWidths()[i][0];
         int width1 = PortNames.getAInputWidths()[i][1];
         originalName = PortNames.aInputs[i][0];
         portName = PortNames.aInputs[i][col];
         // An A input is exported only when the table has a name in column col and
         // Generics.canIncludePort allows it for index 0. Otherwise it is tied to GND, using the
         // second width column, when canSetAPortToConst holds or when the table names it but
         // Generics excludes it. An input matching neither rule gets no connection here.
         if (!((portName != null) && Generics.canIncludePort(originalName, 0)))
         {
            setToConst = canSetAPortToConst(originalName);
            if (setToConst || (!Generics.canIncludePort(originalName, 0) && (portName != null)))
            {
               width1 = PortNames.getAInputWidths()[i][1];
               if (width1 == 0)
               {
                  setWireConnect("@" + originalName, CnxItemConsts.GND);
               }
               else
               {
                  setBusConnect("@" + originalName, CnxItemConsts.GND, width1);
               }
               // Grounding dpav_ina, addr_ina, data_ina or mod_ina also sets the slot 0 width
               // constant to the grounded width, so the constant matches the tied bus.
               if (originalName.equals("dpav_ina"))
               {
                  setNumericConstant("gdpav_width_in0", width1);
               }
               else if (originalName.equals("addr_ina"))
               {
                  setNumericConstant("gaddr_width_in0", width1);
               }
               else if (originalName.equals("data_ina"))
               {
                  setNumericConstant("gdata_width0", width1);
               }
               else if (originalName.equals("mod_ina"))
               {
                  setNumericConstant("gmod_width0", width1);
               }
               continue;
            }
         }
         else
            if (width0 == 0)
            {
               // An included input with a width0 of 0 becomes a single wire; any other width0
               // becomes a bus port of that width, connected as a bus.
               setInputWirePort(portName);
               setWireConnect("@" + originalName, portName);
            }
            else
            {
               setInputBusPort(portName, width0, 0);
               setBusConnect("@" + originalName, portName, width0, 0, 0);
            }
      }
      
      for (int i = 0; i < PortNames.aOutputs.length; ++i)
      {
         int width0 = PortNames.getAOutputWidths()[i][0];
         originalName = PortNames.aOutputs[i][0];
         portName = PortNames.aOutputs[i][col];
         
         // Outputs are never grounded: one with no name in column col, or excluded by Generics, is
         // simply skipped.
         if (!((portName != null) && Generics.canIncludePort(originalName, 0)))
         {
            continue;
         }
         
         if (width0 == 0)
         {
            setOutputWirePort(portName);
            setWireConnect(portName, "@" + originalName);
         }
         else
         {
            setOutputBusPort(portName, width0, 0);
            setBusConnect(portName, "@" + originalName, width0, 0, 0);
         }
         
      }
      
      // Special treatment for fifo_overflow
      
      if ((MileVik.busDirection.isRx()) && MileVik.fifoOverflow.getValue())
      {
         // Overflow outputs are added only for a receive bus with fifoOverflow set, and only for B
         // ports that have a FIFO. A single B port yields a_fov; with three ports where port 2 has
         // no FIFO, a1_fov and a3_fov are created, each wired from @fov_outa plus the port number.
         for (int i = 1; i <= MileVik.bPortCount.getValue(); ++i)
         {
            if (!MileVik.bNoFifos[i-1].getValue())
            {
               if (MileVik.bPortCount.getValue() == 1)
               {
                  setOutputWirePort("a_fov");
                  setWireConnect("a_fov", "@fov_outa" + i);
               }
               else
               {
                  setOutputWirePort("a" + i + "_fov");
                  setWireConnect("a" + i + "_fov", "@fov_outa" + i);
               }
            }
         }
      }
      // The transmit case mirrors the one above, using a b prefix and @fov_outb sources.
      if ((MileVik.busDirection.isTx()) && MileVik.fifoOverflow.getValue())
      {
         for (int i = 1; i <= MileVik.bPortCount.getValue(); ++i)
         {
            if (!MileVik.bNoFifos[i-1].getValue())
            {
               if (MileVik.bPortCount.getValue() == 1)
               {
                  setOutputWirePort("b_fov");
                  setWireConnect("b_fov", "@fov_outb" + i);
               }
               else
               {
                  setOutputWirePort("b" + i + "_fov");
                  setWireConnect("b" + i + "_fov", "@fov_outb" + i);
               }
            }
         }
      }
      
      // These defaults stand only if no A input has the base name clka or reseta. The loop records
      // the exported A clock and reset names so that B ports with synchronous FIFOs can be wired
      // to them.
      String aclkportName = "clk_test";
      String aresetportName = "reset_test";
      for (int i = 0; i < PortNames.aInputs.length; ++i)
      {
         int width0 = PortNames.getAInputWidths()[i][0];
         int width1 = PortNames.getAInputWidths()[i][1];
         originalName = PortNames.aInputs[i][0];
         portName = PortNames.aInputs[i][col];
         if (originalName.equals("clka"))
         {
            aclkportName = portName;
         }
         if (originalName.equals("reseta"))
         {
            aresetportName = portName;
         }
      }
      
      String b_clkportName = "b_clk";
      String b_resetportName = "b_reset_n";
      
      // addedcommonclock and addedcommonreset make sure the shared b_clk and b_reset_n inputs are
      // declared once, while every B port's clkb and resetb still connect to them.
      boolean addedcommonclock = false;
      boolean addedcommonreset = false;
      boolean commonClkAndRst = false;
      boolean syncFifo = false;
      for (int b = 1; b <= MileVik.bPortCount.getValue(); ++b)
      {
         interfaceType = (InterfaceTypeEnum) MileVik.bInterfaceTypes[b-1].getValue();
         // Each B port picks its column from its own interface type and busDir.invert(), so B
         // ports of different types can read different columns.
         col = calcColumn(interfaceType, busDir.invert());
         for (int i = 0; i < PortNames.bInputs.length; ++i)
         {
            int width0 = PortNames.getBInputWidths(b)[i][0];
            // originalName gets the port number appended, so clkb on port 2 becomes clkb2, while
            // originalName1 keeps the base name used for the clock and reset tests.
            originalName = PortNames.bInputs[i][0] + "" + b;
            String originalName1 = PortNames.bInputs[i][0];
            portName = PortNames.bInputs[i][col];
            
            if ((portName != null) && Generics.canIncludePort(PortNames.bInputs[i][0], b))
            {
               // With one B port the exported name is b plus the table name; with several, the
               // port number is inserted, so the table name dat on port 2 becomes b2dat.
               if (MileVik.bPortCount.getValue() == 1)
               {
                  portName = "b" + portName;
               }
               else
               {
                  portName = "b" + b + portName;
               }
              
               commonClkAndRst = MileVik.commonBClkAndReset.getValue();
               
               b_clkportName = "b_clk";
               b_resetportName = "b_reset_n";
               
               // A synchronous FIFO ties clkb and resetb to port A's clock and reset, and this
               // takes precedence over the common B clock and reset; no new port is declared in
               // that case.
               syncFifo = MileVik.bFifoSync[b-1].getValue();
               if (syncFifo && originalName1.equals("clkb"))
               {
                  setWireConnect("@" + originalName, aclkportName);
               }
               else if (syncFifo && originalName1.equals("resetb"))
               {
                  setWireConnect("@" + originalName, aresetportName);
               }
               else if (commonClkAndRst && originalName1.equals("clkb"))
               {
                  if (!addedcommonclock)
                  {
                     setInputWirePort(b_clkportName);
                  }
                  addedcommonclock = true;
                  setWireConnect("@" + originalName, b_clkportName);
               }
               else if (commonClkAndRst && originalName1.equals("resetb"))
               {
                  if (!addedcommonreset)
                  {
                     setInputWirePort(b_resetportName);
                  }
                  addedcommonreset = true;
                  setWireConnect("@" + originalName, b_resetportName);
               }
               else if (width0 == 0)
               {
                  setInputWirePort(portName);
                  setWireConnect("@" + originalName, portName);
               }
               else
               {
                  setInputBusPort(portName, width0, 0);
                  setBusConnect("@" + originalName, portName, width0, 0, 0);
               }
            }
            else
            {
               // Excluded B inputs are grounded by the same rule as port A. For dpav_inb,
               // addr_inb, data_inb and mod_inb, slot b's width constant is also set to the
               // grounded width.
               setToConst = canSetBPortToConst(PortNames.bInputs[i][0], b);
               if (setToConst || (!Generics.canIncludePort(PortNames.bInputs[i][0], b) && (portName != null)))
               {
                  int width1 = PortNames.getBInputWidths(b)[i][1];
                  if (width1 == 0)
                  {
                     setWireConnect("@" + originalName, CnxItemConsts.GND);
                  }
                  else
                  {
                     setBusConnect("@" + originalName, CnxItemConsts.GND, width1);
                  }
                  if (originalName1.equals("dpav_inb"))
                  {
                     setNumericConstant("gdpav_width_in" + b, width1);
                  }
                  else if (originalName1.equals("addr_inb"))
                  {
                     setNumericConstant("gaddr_width_in" + b, width1);
                  }
                  else if (originalName1.equals("data_inb"))
                  {
                     setNumericConstant("gdata_width" + b, width1);
                  }
                  else if (originalName1.equals("mod_inb"))
                  {
                     setNumericConstant("gmod_width" + b, width1);
                  }
               }
            }
         }
         
         for (int i = 0; i < PortNames.bOutputs.length; ++i)
         {
            int width0 = PortNames.getBOutputWidths(b)[i][0];
            originalName = PortNames.bOutputs[i][0] + "" + b;
            portName = PortNames.bOutputs[i][col];
            
            // B outputs follow the same inclusion test and naming as B inputs, but are never
            // grounded.
            if ((portName != null) && Generics.canIncludePort(PortNames.bOutputs[i][0], b))
            {
               if (MileVik.bPortCount.getValue() == 1)
               {
                  portName = "b" + portName;
               }
               else
               {
                  portName = "b" + b + portName;
               }
              
               if (width0 == 0)
               {
                  setOutputWirePort(portName);
                  setWireConnect(portName, "@" + originalName);
               }
               else
               {
                  setOutputBusPort(portName, width0, 0);
                  setBusConnect(portName, "@" + originalName, width0, 0, 0);
               }
            }
         }
      }
      
      // Ports above bPortCount up to 8 get no exported ports; their inputs that canSetBPortToConst
      // accepts are tied to GND, using the original width from getBInputOriginalWidths.
      for (int b = MileVik.bPortCount.getValue() + 1; b <= 8; ++b)
      {
         interfaceType = (InterfaceTypeEnum) MileVik.bInterfaceTypes[b - 1].getValue();
         col = calcColumn(interfaceType, busDir.invert());
         for (int i = 0; i < PortNames.bInputs.length; ++i)
         {
            String originalName1;
            originalName1 = PortNames.bInputs[i][0];
            originalName = originalName1 + "" + b;
            portName = PortNames.bInputs[i][col];
            
            setToConst = canSetBPortToConst(originalName1, b);
            if (setToConst)
            {
                int width0 = PortNames.getBInputOriginalWidths()[i];
                width0 = PortNames.getBInputOriginalWidths()[i];
               if (width0 == 0)
               {
                  setWireConnect("@" + originalName, CnxItemConsts.GND);
               }
               else
               {
                  setBusConnect("@" + originalName, CnxItemConsts.GND, width0);
               }
            }
         }
      } 
      
      // counter starts at 1 and rises by one per connection: custom_ina0 gets " 1", then
      // custom_ina1 gets " 2", custom_inb1 gets " 3", and so on up to custom_inb8 with " 17", each
      // as a 32-wide bus.
      setBusConnect("@custom_ina0", " " + (counter ++), 32);
      for (int i = 1; i < 9; ++i)
      {
         setBusConnect("@custom_ina" + i, " " + (counter ++), 32);
         setBusConnect("@custom_inb" + i, " " + (counter ++), 32);
      }
   }

    /**
     * Clamps any value below 1 to 1 and passes other values through: 0 and -3 give 1, while 8
     * stays 8.
     */
    public int toLegalBus(int num) {
        if (num < 1) {
            return 1;
        } else {
            return num;
        }
    }
   //===========================================================
   public static int calcColumn(InterfaceTypeEnum interfaceType, BusDirectionEnum busDir)
      throws Exception
   {
      // Maps an interface type and direction to a PortNames column from 1 to 12. Each type owns
      // two adjacent columns, with TX taking one and every other direction the other; PL3_PHY, for
      // example, gives 4 for TX and 3 otherwise. A null or unlisted type throws.
      if (interfaceType == InterfaceTypeEnum.PL3_LNK)
      {
         return (busDir == BusDirectionEnum.TX ? 1 : 2);
      }
      else if (interfaceType == InterfaceTypeEnum.PL3_PHY)
      {
         return (busDir == BusDirectionEnum.TX ? 4 : 3);
      }
      else if (interfaceType == InterfaceTypeEnum.PL2_LNK)
      {
         return (busDir == BusDirectionEnum.TX ? 5 : 6);
      }
      else if (interfaceType == InterfaceTypeEnum.PL2_PHY)
      {
         return (busDir == BusDirectionEnum.TX ? 8 : 7);
      }
      else if (interfaceType == InterfaceTypeEnum.ATL_MST)
      {
         return (busDir == BusDirectionEnum.TX ? 9 : 10);
      }
      else if (interfaceType == InterfaceTypeEnum.ATL_SLV)
      {
         return (busDir == BusDirectionEnum.TX ? 11 : 12);
      }
      else
      {
         throw new Exception("interfaceType does not hold a legal value!");
      }
   }
   //===========================================================
   private boolean canSetAPortToConst(String name)
      throws Exception
   {
      // Whether an unused A input may be grounded depends only on direction: TX asks
      // PortNames.isTxName, and any other direction asks isRxName.
      BusDirectionEnum busDir = (BusDirectionEnum)MileVik.busDirection.getValue();
      return (busDir == BusDirectionEnum.TX) ?
         PortNames.isTxName(name)
         : PortNames.isRxName(name);
   }
   //===========================================================
   private boolean canSetBPortToConst(String name, int b_index)
   {
      // The B test uses the same direction-based lookup as port A, so the result depends on the
      // name and the direction alone.
      BusDirectionEnum busDir = (BusDirectionEnum)MileVik.busDirection.getValue();
      return (busDir == BusDirectionEnum.TX) ?
      PortNames.isTxName(name)
      : PortNames.isRxName(name);
   }
}
