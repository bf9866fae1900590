/*
 * Turns parameter values (privates) held in the plugin's namespaces into netlist constants and
 * port connections. On initialize it fills the runtime storage with a table that maps memory-range
 * labels to pairs of 32-bit hex masks. Then, as on prepare, updateState walks each namespace
 * through doHDLProcessing, which feeds every private to nodeNotification and adds doBarProcessing
 * for the namespace whose ID is "parameterization". nodeNotification also handles single changed
 * privates: it range-checks integer values, strips a "0x" prefix from string values, and writes
 * recognised names to constants, trying modifyConstant first and adding the constant if that
 * throws. The BAR masks are looked up in the range table, so the table must be filled before the
 * first update.
 */
package altera.ipbu.ht;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableConstantInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePortInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.flowbase.plugin.PluginInterface;

import java.util.Vector;

/// <summary>
/// This class implements the HyperTransport Variation File Generator functionality
/// </summary>
public class TopLevelGenerator extends BasePluginWorkerObject
{
   /// <summary>
   /// Access the list of constants as a writable list
   /// </summary>
   /// <returns>A pointer to the writable constants</returns>
   protected NetlistWriteableConstantInterface WRITABLE_CONSTANTS()
   {
      // Only casts the base constant list, so a list that does not implement the writable
      // interface fails here with a ClassCastException rather than later inside a modify or add
      // call.
      return (NetlistWriteableConstantInterface) CONSTANTS();
   }

   /// <summary>
   /// Access the list of connections as a writable list
   /// </summary>
   /// <returns>A pointer to the writable connections</returns>
   protected NetlistWriteablePortInterface WRITABLE_PORTS()
   {
      // Same cast pattern as WRITABLE_CONSTANTS, applied to the port list; nodeNotification uses
      // it to rewire RefClk when clock_domain changes.
      return (NetlistWriteablePortInterface) PORTS();
   }

   /// <summary>
   /// Registers the BAR memory range masks ("and mask:upper and mask") by range name,
   /// then updates the constants from the current namespaces.
   /// </summary>
   /// <exception cref="Exception">Thrown on errors.</exception>
   protected void plugin_initialize()
      throws Exception
   {
      // Each key is a range label as stored in the bar_N_mem_range privates, and each value is
      // "lower:upper" that doBarProcessing splits on ':'. Up to 4 GBytes only the lower half
      // shrinks and the upper half stays FFFFFFFF. Above that the lower half is 00000000 and the
      // upper half shrinks, for example "8 GBytes" gives lower 00000000 and upper FFFFFFFE.
      RUNTIME_STORAGE().addObject("1 KBytes","FFFFFC00:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("2 KBytes","FFFFF800:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("4 KBytes","FFFFF000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("8 KBytes","FFFFE000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("16 KBytes","FFFFC000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("32 KBytes","FFFF8000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("64 KBytes","FFFF0000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("128 KBytes","FFFE0000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("256 KBytes","FFFC0000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("512 KBytes","FFF80000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("1 MBytes","FFF00000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("2 MBytes","FFE00000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("4 MBytes","FFC00000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("8 MBytes","FF800000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("16 MBytes","FF000000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("32 MBytes","FE000000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("64 MBytes","FC000000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("128 MBytes","F8000000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("256 MBytes","F0000000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("512 MBytes","E0000000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("1 GBytes","C0000000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("2 GBytes","80000000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("4 GBytes","00000000:FFFFFFFF",this);
      RUNTIME_STORAGE().addObject("8 GBytes","00000000:FFFFFFFE",this);
      RUNTIME_STORAGE().addObject("16 GBytes","00000000:FFFFFFFC",this);
      RUNTIME_STORAGE().addObject("32 GBytes","00000000:FFFFFFF8",this);
      RUNTIME_STORAGE().addObject("64 GBytes","00000000:FFFFFFF0",this);
      RUNTIME_STORAGE().addObject("128 GBytes","00000000:FFFFFFE0",this);
      RUNTIME_STORAGE().addObject("256 GBytes","00000000:FFFFFFC0",this);
      RUNTIME_STORAGE().addObject("512 GBytes","00000000:FFFFFF80",this);

      // Must stay after the table is filled, because updateState reaches doBarProcessing, which
      // looks up each enabled BAR's range label in this storage.
      updateState();
   }

   /// <summary>
   /// Called before generation; updates the constants from the current namespaces.
   /// </summary>
   /// <exception cref="Exception">Thrown on errors.</exception>
   protected void plugin_prepare()
      throws Exception
   {
      // Recomputes every constant from the privates as they are now, so values changed since
      // initialize are picked up before generation.
      updateState();
   }

   /// <summary>
   /// Nothing to do when generation starts.
   /// </summary>
   protected void plugin_start()
      throws Exception
   {
   }

   /// <summary>
   /// Nothing to clean up.
   /// </summary>
   protected void plugin_uninitialize()
      throws Exception
   {
   }

   /// <summary>
   /// Nothing to do when generation stops.
   /// </summary>
   protected void plugin_stop()
      throws Exception
   {
   }

   /// <summary>
   /// Netlist changes are ignored.
   /// </summary>
   public void netlistNotification( NetlistInterface netlist )
   {
   }

   /// <summary>
   /// <para>Maps a changed private value onto the matching constant or port connection.</para>
   /// <para>Integer values are range checked; out of range values are reported and ignored.</para>
   /// <para>Hex string values have a leading "0x" removed.</para>
   /// </summary>
   public void nodeNotification( String nodeName, Object node, int action, Object source )
   {
      
      // Both casts assume the caller passes a private list as source and a NetlistPrivate as node;
      // any other type raises ClassCastException, which is not caught here.
      NetlistPrivateInterface prvtList = (NetlistPrivateInterface)source;
      NetlistPrivate prvt = (NetlistPrivate)node;
      // The nodeName argument is discarded and replaced by the private's own name, so every
      // comparison below matches on the private rather than on what the caller passed.
      nodeName = prvt.getName(); 
      // 3 = integer private
      if ( prvt.getType() == 3 )
      {
         // A missing integer reads as 0, which is rejected by every range check below.
         int value = prvtList.getIntegerValue( nodeName, 0 );
         
         // Names are compared case-insensitively; an integer private whose name matches no branch
         // is ignored without any message.
         if ( nodeName.equalsIgnoreCase("clock_domain") )
         {
            // Accepted values are 1, 2 and 3. Anything else is printed to stderr and returns
            // before any port or constant is touched.
            if ( value < 1 || value > 3 )
            {
               System.err.println( "ERROR TLG: " + nodeName + " can't be " + value );
               return;
            }
            if ( value > 1 ) //External clock
            {
               try
               {
                  // The listener is notified only if addConnection succeeds; an
                  // EntryNotFoundException skips the notify and is swallowed, while CLKDMN is
                  // still written below.
                  WRITABLE_PORTS().addConnection("RefClk","RefClk");
                  WRITABLE_PORTS().notifyListener();
               }
               catch (EntryNotFoundException e)
               {
               }
            }
            else // Internal clock
            {
               try
               {
                  // A clock_domain of 1 ties RefClk to GND instead; either way a single connection
                  // for RefClk is added on each notification.
                  WRITABLE_PORTS().addConnection("RefClk","GND");
                  WRITABLE_PORTS().notifyListener();
               }
               catch (EntryNotFoundException e)
               {
               }
            }
            try
            {
               // If modifyConstant throws, the constant is created with addIntegerConstant. A
               // failure of the add is swallowed too, so the constant may silently stay absent or
               // stale.
               WRITABLE_CONSTANTS().modifyConstant("CLKDMN",value);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addIntegerConstant("CLKDMN",value);
               }
               catch (Exception e2)
               {
               }
            }
         }
         else if ( nodeName.equalsIgnoreCase("rx_clk_frequency") )
         {
            // Values below 199 are rejected. There is no upper limit, because any value above 400
            // falls into the smallest period.
            if ( value < 199 )
            {
               System.err.println( "ERROR TLG: " + nodeName + " can't be " + value );
               return;
            }
            // The frequency is bucketed into a period: 199 or 200 gives 5000, 201 to 300 gives
            // 3333, 301 to 400 gives 2500, and above 400 gives 2000. For example 250 fails the
            // >400 and >300 tests, passes >200, and yields 3333.
            int ht_rx_clk_period = 5000;
            if ( value > 400 )
               ht_rx_clk_period = 2000;
            else if ( value > 300 )
               ht_rx_clk_period = 2500;
            else if ( value > 200 )
               ht_rx_clk_period = 3333;
            
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("HT_RX_CLK_PERIOD",ht_rx_clk_period);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addIntegerConstant("HT_RX_CLK_PERIOD",ht_rx_clk_period);
               }
               catch (Exception e2)
               {
               }
            }
         }
         else if ( nodeName.equalsIgnoreCase("tx_clk_frequency") )
         {
            // Same scheme as the receive clock, with thresholds divided by four: values below 49
            // are rejected, and there is no upper limit.
            if ( value < 49 )
            {
               System.err.println( "ERROR TLG: " + nodeName + " can't be " + value );
               return;
            }
            // 49 or 50 gives 5000, 51 to 75 gives 3333, 76 to 100 gives 2500, and above 100 gives
            // 2000. For example 80 fails >100, passes >75, and yields 2500.
            int ht_tx_clk_period = 5000;
            if ( value > 100 )
               ht_tx_clk_period = 2000;
            else if ( value > 75 )
               ht_tx_clk_period = 2500;
            else if ( value > 50 )
               ht_tx_clk_period = 3333;
            
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("HT_TX_CLK_PERIOD",ht_tx_clk_period);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addIntegerConstant("HT_TX_CLK_PERIOD",ht_tx_clk_period);
               }
               catch (Exception e2)
               {
               }
            }
         }
         else if ( nodeName.equalsIgnoreCase("posted_buffer_size") )
         {
            // Inclusive range 8 to 16; the value is copied unchanged into RxPBufNum.
            if ( value < 8 || value > 16 )
            {
               System.err.println( "ERROR TLG: " + nodeName + " can't be " + value );
               return;
            }
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("RxPBufNum",value);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addIntegerConstant("RxPBufNum",value);
               }
               catch (Exception e2)
               {
               }
            }
         }
         else if ( nodeName.equalsIgnoreCase("nonposted_buffer_size") )
         {
            // Inclusive range 4 to 8, written unchanged to RxNpBufNum.
            if ( value < 4 || value > 8 )
            {
               System.err.println( "ERROR TLG: " + nodeName + " can't be " + value );
               return;
            }
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("RxNpBufNum",value);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addIntegerConstant("RxNpBufNum",value);
               }
               catch (Exception e2)
               {
               }
            }
         }
         else if ( nodeName.equalsIgnoreCase("response_buffer_size") )
         {
            // Inclusive range 4 to 8, written unchanged to RxRBufNum.
            if ( value < 4 || value > 8 )
            {
               System.err.println( "ERROR TLG: " + nodeName + " can't be " + value );
               return;
            }
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("RxRBufNum",value);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addIntegerConstant("RxRBufNum",value);
               }
               catch (Exception e2)
               {
               }
            }
         }
         else if ( nodeName.equalsIgnoreCase("TxRDavToSopDelay") )
         {
            // Inclusive range 1 to 15. Here the constant keeps the private's own name.
            if ( value < 1 || value > 15 )
            {
               System.err.println( "ERROR TLG: " + nodeName + " can't be " + value );
               return;
            }
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("TxRDavToSopDelay",value);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addIntegerConstant("TxRDavToSopDelay",value);
               }
               catch (Exception e2)
               {
               }
            }
         }
      }
      // 2 = boolean private
      else if ( prvt.getType() == 2 )
      {
         prvtList.getBooleanValue( nodeName, false );
      }
      else
      {
         // Every private that is neither integer nor boolean comes here. A missing value stays
         // null and is passed on as null, and the prefix check is case-insensitive, so "0X1A"
         // becomes "1A".
         String szValue = prvtList.getValue(nodeName, null);
         if ( szValue != null && szValue.length() > 0 && szValue.toLowerCase().startsWith("0x") )
            szValue = szValue.substring(2);

         // The prefix strip also applies to devicefamily, although that value is stored as a plain
         // string rather than a hex vector.
         if ( nodeName.equalsIgnoreCase("vendor_id") )
         {
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("VendorId",szValue);
            }
            catch (Exception e)
            {
               try
               {
                  // Only the fallback add states a width: 16 bits here, 24 for ClassCode and 8 for
                  // RevisionId. modifyConstant is given the stripped string alone.
                  WRITABLE_CONSTANTS().addHexVectorConstant("VendorId",szValue,16);
               }
               catch (Exception e2)
               {
               }
            }            
         }
         else if ( nodeName.equalsIgnoreCase("device_id") )
         {
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("DeviceId",szValue);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addHexVectorConstant("DeviceId",szValue,16);
               }
               catch (Exception e2)
               {
               }
            }            
         }
         else if ( nodeName.equalsIgnoreCase("class_code") )
         {
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("ClassCode",szValue);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addHexVectorConstant("ClassCode",szValue,24);
               }
               catch (Exception e2)
               {
               }
            }            
         }
         else if ( nodeName.equalsIgnoreCase("revision_id") )
         {
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("RevisionId",szValue);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addHexVectorConstant("RevisionId",szValue,8);
               }
               catch (Exception e2)
               {
               }
            }            
         }
         else if ( nodeName.equalsIgnoreCase("subsystem_id") )
         {
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("SubSystemId",szValue);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addHexVectorConstant("SubSystemId",szValue,16);
               }
               catch (Exception e2)
               {
               }
            }            
         }
         else if ( nodeName.equalsIgnoreCase("subsystem_vendor_id") )
         {
            try
            {
               WRITABLE_CONSTANTS().modifyConstant("SubSystemVendId",szValue);
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addHexVectorConstant("SubSystemVendId",szValue,16);
               }
               catch (Exception e2)
               {
               }
            }            
         }
         else if ( nodeName.equalsIgnoreCase("devicefamily") )
         {
            try
            {
               // Unlike the other string names, this one is added with addStringConstant, so its
               // text is not read as hex.
               WRITABLE_CONSTANTS().modifyConstant("intended_device_family",szValue);  
            }
            catch (Exception e)
            {
               try
               {
                  WRITABLE_CONSTANTS().addStringConstant("intended_device_family",szValue);  
               }
               catch (Exception e2)
               {
               }
            }            
         }
      }
   }

   /// <summary>
   /// <para>Re-processes every private of the given source as a modified value.</para>
   /// </summary>
   public void nodesRefresh( Object source )
   {
      try
      {
         // Any exception, including a failed cast or one from getPrivates, ends the loop silently
         // and leaves the remaining privates unprocessed.
         NetlistWriteablePrivateInterface prvtIntf = (NetlistWriteablePrivateInterface)source;
         NetlistPrivate pvts[] = prvtIntf.getPrivates();
   
         for ( int i = 0; i < pvts.length; i++ )
         {
            NetlistPrivate prvt = pvts[i];
            // Action 3 is passed for every private, but nodeNotification never reads the action,
            // so the private's type alone picks the branch.
            nodeNotification( prvt.getName(), prvt, 3, prvtIntf);
         }
      }
      catch( Exception ie )
      {
      }
   }

   /// <summary>
   /// <para>Notifications from other plugins are ignored.</para>
   /// </summary>
   public void pluginNotification( PluginInterface source, int action, Object param )
   {
      
   }
   
   /**
    * Works out OR and AND masks for the six BARs from their enable, 64-bit, prefetchable and range
    * privates, then writes three constants per BAR. Only the "parameterization" namespace reaches
    * this method.
    */
   private void doBarProcessing( NetlistPrivateInterface prvtList )
      throws Exception
   {
      // bar_0 defaults to enabled and the other BARs to disabled. Each range label defaults to "16
      // MBytes", which maps to "FF000000:FFFFFFFF".
      boolean bBar0 = prvtList.getBooleanValue("bar_0",true);
      boolean bBar1 = prvtList.getBooleanValue("bar_1",false);
      boolean bBar2 = prvtList.getBooleanValue("bar_2",false);
      boolean bBar3 = prvtList.getBooleanValue("bar_3",false);
      boolean bBar4 = prvtList.getBooleanValue("bar_4",false);
      boolean bBar5 = prvtList.getBooleanValue("bar_5",false);
      boolean bBar10= prvtList.getBooleanValue("implement_64bit_bar10",false);
      boolean bBar32= prvtList.getBooleanValue("implement_64bit_bar32",false);
      boolean bBar54= prvtList.getBooleanValue("implement_64bit_bar54",false);
      
      boolean bBar0PrefechMem = prvtList.getBooleanValue("bar_0_prefetchable_memory",false);
      String szBar0MemoryRange = prvtList.getStringValue("bar_0_mem_range","16 MBytes");
      
      boolean bBar1PrefechMem = prvtList.getBooleanValue("bar_1_prefetchable_memory",false);
      String szBar1MemoryRange = prvtList.getStringValue("bar_1_mem_range","16 MBytes");
      
      boolean bBar2PrefechMem = prvtList.getBooleanValue("bar_2_prefetchable_memory",false);
      String szBar2MemoryRange = prvtList.getStringValue("bar_2_mem_range","16 MBytes");

      boolean bBar3PrefechMem = prvtList.getBooleanValue("bar_3_prefetchable_memory",false);
      String szBar3MemoryRange = prvtList.getStringValue("bar_3_mem_range","16 MBytes");

      boolean bBar4PrefechMem = prvtList.getBooleanValue("bar_4_prefetchable_memory",false);
      String szBar4MemoryRange = prvtList.getStringValue("bar_4_mem_range","16 MBytes");

      boolean bBar5PrefechMem = prvtList.getBooleanValue("bar_5_prefetchable_memory",false);
      String szBar5MemoryRange = prvtList.getStringValue("bar_5_mem_range","16 MBytes");

      // A disabled BAR keeps all-zero OR and AND masks, unless a 64-bit even BAR below overwrites
      // its odd partner.
      String Bar0AndMask = "00000000";
      String Bar1AndMask = "00000000";
      String Bar2AndMask = "00000000";
      String Bar3AndMask = "00000000";
      String Bar4AndMask = "00000000";
      String Bar5AndMask = "00000000";

      String Bar0OrMask = "00000000";
      String Bar1OrMask = "00000000";
      String Bar2OrMask = "00000000";
      String Bar3OrMask = "00000000";
      String Bar4OrMask = "00000000";
      String Bar5OrMask = "00000000";
      
      // The odd BAR is processed first so that a 64-bit even BAR can overwrite it with its upper mask
      if ( bBar1 )
      {
         // The range label is resolved through the table built in plugin_initialize. Element 0 of
         // the split is the lower mask, used here, and element 1 is the upper mask, used only by a
         // 64-bit pair.
         Vector v = StaticValues.splitOnChar( (String)RUNTIME_STORAGE().getObject(szBar1MemoryRange), ':' );
         Bar1AndMask = (String) v.get(0);
         if ( bBar1PrefechMem )
            Bar1OrMask = "00000008";
         else
            Bar1OrMask = "00000000";
      }
      if ( bBar0 )
      {
         Vector v = StaticValues.splitOnChar( (String)RUNTIME_STORAGE().getObject(szBar0MemoryRange), ':' );
         Bar0AndMask = (String) v.get(0);
         // With implement_64bit_bar10 set, BAR1 takes BAR0's upper mask and a zero OR mask,
         // whether or not bar_1 is enabled. Example: "16 MBytes", not prefetchable, gives BAR0 AND
         // FF000000 and OR 00000004, and BAR1 AND FFFFFFFF and OR 00000000.
         if ( bBar10 )
         {
            Bar1OrMask = "00000000";
            Bar1AndMask = (String) v.get(1);
            if ( bBar0PrefechMem )
               Bar0OrMask = "0000000C";
            else
               Bar0OrMask = "00000004";
         }
         else
         {
            // For a 32-bit BAR the OR mask is 00000008 when prefetchable and 00000000 otherwise;
            // the 64-bit case above uses 0000000C and 00000004.
            if ( bBar0PrefechMem )
               Bar0OrMask = "00000008";
            else
               Bar0OrMask = "00000000";
         }
      }
      if ( bBar3 )
      {
         Vector v = StaticValues.splitOnChar( (String)RUNTIME_STORAGE().getObject(szBar3MemoryRange), ':' );
         Bar3AndMask = (String) v.get(0);
         if ( bBar3PrefechMem )
            Bar3OrMask = "00000008";
         else
            Bar3OrMask = "00000000";
      }
      if ( bBar2 )
      {
         Vector v = StaticValues.splitOnChar( (String)RUNTIME_STORAGE().getObject(szBar2MemoryRange), ':' );
         Bar2AndMask = (String) v.get(0);
         // Same pairing as BAR0 and BAR1: a 64-bit BAR2 overwrites BAR3's masks with its own upper
         // mask. For "8 GBytes" that gives BAR2 AND 00000000 and BAR3 AND FFFFFFFE.
         if ( bBar32 )
         {
            Bar3OrMask = "00000000";
            Bar3AndMask = (String) v.get(1);
            if ( bBar2PrefechMem )
               Bar2OrMask = "0000000C";
            else
               Bar2OrMask = "00000004";
         }
         else
         {
            if ( bBar2PrefechMem )
               Bar2OrMask = "00000008";
            else
               Bar2OrMask = "00000000";
         }
      }
      if ( bBar5 )
      {
         Vector v = StaticValues.splitOnChar( (String)RUNTIME_STORAGE().getObject(szBar5MemoryRange), ':' );
         Bar5AndMask = (String) v.get(0);
         if ( bBar5PrefechMem )
            Bar5OrMask = "00000008";
         else
            Bar5OrMask = "00000000";
      }
      if ( bBar4 )
      {
         Vector v = StaticValues.splitOnChar( (String)RUNTIME_STORAGE().getObject(szBar4MemoryRange), ':' );
         Bar4AndMask = (String) v.get(0);
         // Same pairing for BAR4 and BAR5, controlled by implement_64bit_bar54.
         if ( bBar54 )
         {
            Bar5OrMask = "00000000";
            Bar5AndMask = (String) v.get(1);
            if ( bBar4PrefechMem )
               Bar4OrMask = "0000000C";
            else
               Bar4OrMask = "00000004";
         }
         else 
         {
            if ( bBar4PrefechMem )
               Bar4OrMask = "00000008";
            else
               Bar4OrMask = "00000000";
         }
      }

      // Same modify-then-add pattern as nodeNotification, but a failing add is not caught here and
      // propagates out through doHDLProcessing and updateState to plugin_initialize or
      // plugin_prepare.
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR0OrMask",Bar0OrMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR0OrMask",Bar0OrMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR0AndMask",Bar0AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR0AndMask",Bar0AndMask,32);
      }
      // The match mask receives the same value as the AND mask; the two constants stay equal for
      // every BAR.
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR0MatchMask",Bar0AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR0MatchMask",Bar0AndMask,32);
      }

      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR1OrMask",Bar1OrMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR1OrMask",Bar1OrMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR1AndMask",Bar1AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR1AndMask",Bar1AndMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR1MatchMask",Bar1AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR1MatchMask",Bar1AndMask,32);
      }

      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR2OrMask",Bar2OrMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR2OrMask",Bar2OrMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR2AndMask",Bar2AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR2AndMask",Bar2AndMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR2MatchMask",Bar2AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR2MatchMask",Bar2AndMask,32);
      }

      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR3OrMask",Bar3OrMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR3OrMask",Bar3OrMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR3AndMask",Bar3AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR3AndMask",Bar3AndMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR3MatchMask",Bar3AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR3MatchMask",Bar3AndMask,32);
      }

      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR4OrMask",Bar4OrMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR4OrMask",Bar4OrMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR4AndMask",Bar4AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR4AndMask",Bar4AndMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR4MatchMask",Bar4AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR4MatchMask",Bar4AndMask,32);
      }

      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR5OrMask",Bar5OrMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR5OrMask",Bar5OrMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR5AndMask",Bar5AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR5AndMask",Bar5AndMask,32);
      }
      try 
      {
         WRITABLE_CONSTANTS().modifyConstant("BAR5MatchMask",Bar5AndMask);
      } 
      catch (Exception e) 
      {
         WRITABLE_CONSTANTS().addHexVectorConstant("BAR5MatchMask",Bar5AndMask,32);
      }
   }

   /**
    * Applies every private of one namespace as though it had just changed, then computes the BAR
    * masks only for the namespace whose ID is "parameterization".
    */
   private void doHDLProcessing( NetlistWriteablePrivateInterface prvtList )
      throws Exception
   {
      // Passes the namespace as source, so nodeNotification's cast to NetlistPrivateInterface
      // relies on the writable list also implementing that interface.
      NetlistPrivate pvts[] = prvtList.getPrivates();

      for ( int i = 0; i < pvts.length; i++ )
      {
         NetlistPrivate prvt = pvts[i];
         nodeNotification( prvt.getName(), prvt, 3, prvtList);
      }
      
      // This runs after the loop, so the BAR constants are written only once all other constants
      // from this namespace have been handled.
      if ( prvtList.getID().equals("parameterization") )
         doBarProcessing( prvtList );
   }

   private void updateState()
      throws Exception
   {
      // If getNamespaceVector returns null, nothing is updated and no error is raised.
      Vector namespaces = getNamespaceVector();
      
      if ( namespaces != null )
      {
         for ( int i = 0; i < namespaces.size(); i++ )
         {
            // Namespaces are handled in vector order, and each element is cast to the writable
            // private interface; a mismatched element throws out of updateState.
            doHDLProcessing( (NetlistWriteablePrivateInterface) namespaces.get(i) );
         }
      }
   }
}
