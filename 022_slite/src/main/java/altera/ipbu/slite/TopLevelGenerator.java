/*
 * Turns parameter values into netlist constants and port edits, then writes simulation and
 * constraint files for the generated core. plugin_prepare registers the output file names.
 * plugin_start replays every parameter of each namespace through nodesRefresh into
 * nodeNotification. nodeNotification picks a branch by parameter name, rereads the related values
 * from the source and writes the derived constants and port changes into the netlist. Only then
 * does plugin_start write the files, because createCoreParamsFile dumps whatever constants the
 * replay left behind. The netlist reached through NONMVC_CONSTANTS, NONMVC_PORTS and NETLIST is
 * the only state the methods share.
 */
package altera.ipbu.slite;

import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableConstantInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePortInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Has no fields of its own. Everything it changes lives in the netlist reached through the
 * inherited PORTS(), CONSTANTS() and NETLIST() accessors, so a repeated notification just
 * overwrites the earlier result.
 */
public class TopLevelGenerator  extends BasePluginWorkerObject
{
	/**
	 * Does no setup; the work happens in plugin_prepare and plugin_start.
	 */
	public TopLevelGenerator()
	{
	}
	

	//! Lifecycle routine for plug-in initialize
	protected void plugin_initialize() throws Exception
	{
	}
	
	//! Registers the simulation and constraint files that are
	//! created at generate time
	protected void plugin_prepare() throws Exception
	{
		// The netlist_top private, when set, overrides the flow manager's top name. Each file
		// below is the top name plus a fixed suffix, so top "foo" gives "foo_tb.v",
		// "foo_constraints.tcl" and so on.
		String m_szNetlistTop = PLUGIN_PRIVATES().getStringValue("netlist_top",FLOW_MANAGER().getNetlistTop());
		
		// These nine suffixes must stay in step with the nine files plugin_start writes. Adding or
		// renaming a generated file means editing both lists.
		PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop+"_tb.v","Testbench file for simulation");
		PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop+"_tb.do","ModelSim script for simulation");
		PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop+"_tb_ae.do","ModelSim (AE) script for simulation");
		PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop+"_core_params.txt","Core parameter file for simulation");
		PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop+"_tb_params.txt","Testbench parameter file for simulation");
		PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop+"_vlog_arg.txt","Vlog argument file for simulation");
		PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop+"_vlog_arg_ae.txt","Vlog argument file for simulation (ModelSim AE)");
		PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop+"_vsim_arg.txt","Vsim argument file for simulation");
		PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop+"_constraints.tcl","Quartus constraints file");
		
	}
	
	//! Lifecycle routine for plug-in start
	protected void plugin_start() throws Exception
	{
		// If there is no namespace vector, nothing is refreshed and no file is written.
		Vector namespaces = getNamespaceVector();
		if(namespaces !=null)
		{
			// Replaying each namespace brings constants and ports in line with the current
			// parameter values before any file is built from them.
			for(int ix=0;ix<namespaces.size();ix++)
			{
			  nodesRefresh(namespaces.get(ix));
			}
			// Uses the same lookup as plugin_prepare, so the names written match the names
			// registered.
			String m_szNetlistTop = PLUGIN_PRIVATES().getStringValue("netlist_top",FLOW_MANAGER().getNetlistTop());
			// Each create call throws if its existing output copy cannot be renamed, and that
			// exception ends plugin_start. Any file later in this sequence is then not written.
			createSimFile("_tb.v",m_szNetlistTop);
			createSimFile("_tb.do",m_szNetlistTop);
			createSimFile("_tb_ae.do",m_szNetlistTop);
			// Must come after the refresh loop, because the file is a dump of the constants that
			// nodeNotification has just set.
			createCoreParamsFile(m_szNetlistTop);
			// The testbench switches are read from the first namespace only.
			createSimParamsFile(m_szNetlistTop,namespaces.get(0));
			createSimFile("_vlog_arg.txt",m_szNetlistTop);
			createSimFile("_vlog_arg_ae.txt",m_szNetlistTop);
			createSimFile("_vsim_arg.txt",m_szNetlistTop);
			createSimFile("_constraints.tcl",m_szNetlistTop);
		}
	}


	//! Lifecycle routine for plug-in uninitialize
	protected void plugin_uninitialize() throws Exception
	{
	}
	
	//! Lifecycle routine for plug-in stop
	protected void plugin_stop() throws Exception
	{
	}

	
	
	/**
	 * Notifications about the netlist as a whole are ignored; only per-parameter notifications are
	 * handled.
	 */
	public void netlistNotification(NetlistInterface netlist)
	{
	}
	
	
	/**
	 * The action argument is never read, and nodeName is replaced by the node's own name. Each
	 * branch below rereads every related parameter from source, so the outcome is the same
	 * whichever member of a name group fired.
	 */
	public void nodeNotification(String nodeName, Object node, int action,Object source)
	{
			
		
	// This cast, the prints and the source cast sit outside the try. A node that is not a
	// NetlistPrivate, or a source that is not a NetlistPrivateInterface, throws ClassCastException
	// to the caller.
	nodeName = ((NetlistPrivate)node).getName();

	System.out.println("Notification received for " + nodeName);
	System.out.println(((NetlistPrivate)node).getValue());

  	NetlistPrivateInterface netInt=(NetlistPrivateInterface)source;
  	try{

  	    // Both names share one branch because the bit rate and the PLL input period are always
  	    // written together.
  	    if (nodeName.equals("BIT_RATE")||nodeName.equals("PLL_INCLOCK_PERIOD"))
	  	  {
			// The rate arrives as a string and is parsed as a double. A non-numeric value throws
			// NumberFormatException, which the outer catch prints.
			double BIT_RATE=new Double(netInt.getStringValue("BIT_RATE")).doubleValue();
	  	    int PLL_INCLOCK_PERIOD=netInt.getIntegerValue("PLL_INCLOCK_PERIOD");
			
			double trunc_BIT_RATE_double = Math.floor(BIT_RATE);
			int trunc_BIT_RATE_int = (int)trunc_BIT_RATE_double;
			// Splits the rate into a whole part and a fraction in millionths. For 3.125, data_rate
			// is 3 and the remainder is 125000. The int cast truncates, so a fraction that is not
			// exact in binary can land one below the expected count.
			double frac_BIT_RATE_double = (BIT_RATE-trunc_BIT_RATE_double)*1e6;
			int frac_BIT_RATE_int = (int)frac_BIT_RATE_double;
			NONMVC_CONSTANTS().modifyConstant("data_rate",trunc_BIT_RATE_int);
			NONMVC_CONSTANTS().modifyConstant("data_rate_remainder",frac_BIT_RATE_int);
			// The receive-side rate constants always mirror the transmit-side values.
			NONMVC_CONSTANTS().modifyConstant("rx_data_rate",trunc_BIT_RATE_int);
			NONMVC_CONSTANTS().modifyConstant("rx_data_rate_remainder",frac_BIT_RATE_int);
			NONMVC_CONSTANTS().modifyConstant("pll_inclock_period",PLL_INCLOCK_PERIOD);
	  	  }
		  else if (nodeName.equals("LANE_COUNT") || nodeName.equals("PRIORITY_LENGTH"))
		  {
			int LANE_COUNT=netInt.getIntegerValue("LANE_COUNT");
			// mty width is log2 of the number of bytes per word (2 per lane)
			int mty_width= (int)ceil(log2(LANE_COUNT*2));
			// Sixteen data bits per lane, which is two bytes, matching the byte count used for
			// mty_width. Four lanes give a 64-bit bus with mty_width ceil(log2 8) = 3; three lanes
			// give 48 bits with mty_width ceil(2.585) = 3.
			int bus_width=16*LANE_COUNT;
			NONMVC_CONSTANTS().modifyConstant("num_streams",LANE_COUNT);
			NONMVC_CONSTANTS().modifyConstant("mty_width",mty_width);
			// Apply the ceil function so the integer value isn't truncated
			NONMVC_CONSTANTS().modifyConstant("number_of_quads",(int)ceil(LANE_COUNT/4.0));
			// generate the streams_enabled parameter
			String STREAMS_ENABLED = new String("16'b");
			// Builds a 16-digit Verilog-style binary literal: one digit per stream, unused streams
			// first, then used ones. For LANE_COUNT 4, enabled is 0000000000001111 and disabled is
			// the inverse.
			String STREAMS_DISABLED = new String("16'b");
			for(int i=16;i>LANE_COUNT;i--) {
				STREAMS_ENABLED = STREAMS_ENABLED.concat("0");
				STREAMS_DISABLED = STREAMS_DISABLED.concat("1");
			}
			for(int i=LANE_COUNT;i>0;i--) {
				STREAMS_ENABLED = STREAMS_ENABLED.concat("1");
				STREAMS_DISABLED = STREAMS_DISABLED.concat("0");
			}
			// substring(4) drops the four-character "16'b" prefix before parsing base 2.
			// LANE_COUNT 4 gives streams_enabled 15 and streams_disabled 65520; LANE_COUNT 16
			// gives 65535 and 0.
			int STREAMS_ENABLED_int = Integer.parseInt(STREAMS_ENABLED.substring(4),2);
			int STREAMS_DISABLED_int = Integer.parseInt(STREAMS_DISABLED.substring(4),2);
			NONMVC_CONSTANTS().modifyConstant("streams_disabled",STREAMS_DISABLED_int);
			NONMVC_CONSTANTS().modifyConstant("streams_enabled",STREAMS_ENABLED_int);
		  	// Edit the serial lane widths
			NONMVC_PORTS().modifyPortWidth("TX_OUT",LANE_COUNT-1,0);
			NONMVC_PORTS().modifyPortWidth("RX_IN",LANE_COUNT-1,0);
		  	// Edit MTY widths
		  	NONMVC_PORTS().modifyPortWidth("TMTY",mty_width-1,0);
			NONMVC_PORTS().modifyPortWidth("THMTY",mty_width-1,0);
			// Each receive-side width edit has its own try with an empty catch. These ports can be
			// removed by the DATA_PORT or PRIORITY_PORT branches, and an exception here would
			// otherwise skip the remaining edits and the row calculation. The transmit-side ports
			// are grounded rather than removed and are edited without a guard.
			try { 
				NONMVC_PORTS().modifyPortWidth("RMTY",mty_width-1,0); } 
					catch (Exception ie) {};
			try {
				NONMVC_PORTS().modifyPortWidth("RHMTY",mty_width-1,0); } 
					catch (Exception ie) {};
			// Edit the data widths
			NONMVC_PORTS().modifyPortWidth("TDAT",bus_width-1,0);
			NONMVC_PORTS().modifyPortWidth("THDAT",bus_width-1,0);
			try {
				NONMVC_PORTS().modifyPortWidth("RDAT",bus_width-1,0); } 
					catch (Exception ie) {} ;
			try {
				NONMVC_PORTS().modifyPortWidth("RHDAT",bus_width-1,0); } 
					catch (Exception ie) {} ;
					
			//Edit the params for priority number of rows
			int PRIORITY_LENGTH = netInt.getIntegerValue("PRIORITY_LENGTH");
			// Each row holds LANE_COUNT*2 bytes
			int num_rows = (PRIORITY_LENGTH)/(LANE_COUNT*2); 
			// Address width for the rows, at least one bit
			int num_rows_width = (int)ceil(log2(num_rows)); 
			// A single row gives log2(1) = 0, which is raised to one bit here.
			if (num_rows_width == 0) { num_rows_width = 1; };
			// The PRIORITY_PORT branch also writes num_rows, by a different rule. Whichever
			// notification runs last decides the value, and during a refresh that is set by the
			// order of getPrivates.
			NONMVC_CONSTANTS().modifyConstant("num_rows",num_rows);
			NONMVC_CONSTANTS().modifyConstant("num_rows_width",num_rows_width);
		  }
  
	  	else if (nodeName.equals("CLOCK_CONFIGURATION"))
   		{
			// Only "1st choice" (0) and "3rd choice" (1) are recognised. Any other text is printed
			// and leaves clk_comp_enable as it was.
			String CLOCK_CONFIGURATION = netInt.getStringValue("CLOCK_CONFIGURATION");

			if (CLOCK_CONFIGURATION.equals("3rd choice")) {
				NONMVC_CONSTANTS().modifyConstant("clk_comp_enable",1);
			} else if (CLOCK_CONFIGURATION.equals("1st choice")) {
				NONMVC_CONSTANTS().modifyConstant("clk_comp_enable",0);
			} else {
				System.out.println("Bad value for CLOCK_CONFIGURATION: "+CLOCK_CONFIGURATION);
			};
   		}

	  	else if (nodeName.equals("CLOCK_TOLERANCE"))
   		{
   			int CLOCK_TOLERANCE = netInt.getIntegerValue("CLOCK_TOLERANCE");
   			// Writes ceil(1e6 / (2 × tolerance)). A tolerance of 100 gives 1e6 / 200 = 5000. The
   			// 2.0 keeps the division in floating point. A tolerance of 0 gives Infinity, which the
   			// int cast turns into Integer.MAX_VALUE.
   			NONMVC_CONSTANTS().modifyConstant("clk_comp_value",(int)ceil((1/(2.0*CLOCK_TOLERANCE))*1e6));
   		}

	  	else if (nodeName.equals("SIGNAL_POLARITY"))
   		{
			String m_szNetlistTop = PLUGIN_PRIVATES().getStringValue("netlist_top",FLOW_MANAGER().getNetlistTop());
   			// The polarity choice does not set a constant. It renames the netlist's module to one
   			// of two names, which picks the top-level design instantiated.
   			String SIGNAL_POLARITY = netInt.getStringValue("SIGNAL_POLARITY");
   			if (SIGNAL_POLARITY.equals("1st choice")) {
   				((NetlistWriteableInterface)NETLIST()).setModuleName("sl_top");
   			} else if (SIGNAL_POLARITY.equals("2nd choice")) {
   				((NetlistWriteableInterface)NETLIST()).setModuleName("sl_top_polarity");
   			} else {
   				System.out.println("Bad value for SIGNAL_POLARITY: "+SIGNAL_POLARITY);
   			};
   		}

	  	else if (nodeName.equals("LANE_ORDER"))
   		{
   			// The lane order maps onto lane_order_rev_enable: "1st choice" is 0 and "2nd choice"
   			// is 1.
   			String LANE_ORDER = netInt.getStringValue("LANE_ORDER");
   			if (LANE_ORDER.equals("1st choice")) {
   				NONMVC_CONSTANTS().modifyConstant("lane_order_rev_enable",0);
   			} else if (LANE_ORDER.equals("2nd choice")) {
   				NONMVC_CONSTANTS().modifyConstant("lane_order_rev_enable",1);
   			} else {
   				System.out.println("Bad value for LANE_ORDER: "+LANE_ORDER);
   			};
   		}

 	 	else if (nodeName.equals("DATA_PORT")||nodeName.equals("DATA_CHANNEL_MULTIPLEXING")||nodeName.equals("DATA_CHANNEL_COUNT")||nodeName.equals("DATA_MODE"))
	  	{
			// The four data-port parameters share one branch, and all of them are reread here,
			// because the port set depends on their combination.
			String DATA_MODE = netInt.getStringValue("DATA_MODE");
	  	    int DATA_PORT=netInt.getIntegerValue("DATA_PORT");
			int DATA_CHANNEL_MULTIPLEXING=netInt.getIntegerValue("DATA_CHANNEL_MULTIPLEXING");
			int DATA_CHANNEL_COUNT=netInt.getIntegerValue("DATA_CHANNEL_COUNT");
			// The top bit of the channel address is ceil(log2 count) - 1. Eight channels give 2,
			// five give 2, and one channel gives -1. It is written only when multiplexing is on.
			int data_add_msb = (int)ceil(log2(DATA_CHANNEL_COUNT))-1;
			// Set the data_port_enable
			NONMVC_CONSTANTS().modifyConstant("data_port_enable",DATA_PORT);
			// Set the data_add_enable
			NONMVC_CONSTANTS().modifyConstant("data_add_enable",DATA_CHANNEL_MULTIPLEXING);
			// Lane count and widths are recomputed here with the same formulas as the LANE_COUNT
			// branch, because RDAT and RMTY are recreated below with explicit widths. Changing one
			// formula without the other makes the widths depend on which notification ran last.
			int LANE_COUNT = netInt.getIntegerValue("LANE_COUNT");
			int mty_width= (int)ceil(log2(LANE_COUNT*2));
			int bus_width=16*LANE_COUNT;
			/********** Add/hide ports ***********/
			// Port hiding
			if (DATA_PORT == 0) {
				// With the data port off, transmit inputs are tied to GND and receive outputs are
				// removed. TADD stays at [7:0], tied to ground. packet_mode is still set from
				// DATA_MODE; any other mode text is silently ignored in this case.
				NONMVC_PORTS().addConnection("TENA", "GND");
				NONMVC_PORTS().removePort("TDAV");
				NONMVC_PORTS().addConnection("TSOP", "GND");
				NONMVC_PORTS().addConnection("TEOP", "GND");
				NONMVC_PORTS().addConnection("TERR", "GND");
				NONMVC_PORTS().addConnection("TMTY", "GND");
				NONMVC_PORTS().addConnection("TDAT", "GND");
				NONMVC_PORTS().modifyPortWidth("TADD",7,0);
				NONMVC_PORTS().addConnection("TADD", "GND");
				NONMVC_PORTS().addConnection("RENA", "GND");
				NONMVC_PORTS().removePort("RDAV");
				NONMVC_PORTS().removePort("RVAL");
				NONMVC_PORTS().removePort("RSOP");
				NONMVC_PORTS().removePort("REOP");
				NONMVC_PORTS().removePort("RERR");
				NONMVC_PORTS().removePort("RMTY");
				NONMVC_PORTS().removePort("RDAT");
				NONMVC_PORTS().removePort("RADD");
				NONMVC_CONSTANTS().modifyConstant("data_add_msb",0);
				if (DATA_MODE.equals("Packet")) {
					NONMVC_CONSTANTS().modifyConstant("packet_mode",1);
				} else if (DATA_MODE.equals("Streaming")) {
					NONMVC_CONSTANTS().modifyConstant("packet_mode",0);
				};
				
			// Port editing (adding/connecting)
			} else if ( DATA_PORT == 1) {
				// Multiplexing selects whether the 8-bit TADD is wired to the top-level TADD and
				// RADD exists, or TADD is grounded and RADD is removed. An unknown value is
				// printed, and the other ports are still reconnected below.
				if (DATA_CHANNEL_MULTIPLEXING == 1) {
					NONMVC_PORTS().modifyPortWidth("TADD",7,0);
					NONMVC_PORTS().addConnection("TADD", "TADD");
					NONMVC_PORTS().addPort("RADD",2,7,0,"RADD");
					NONMVC_CONSTANTS().modifyConstant("data_add_msb",data_add_msb);
				} else if (DATA_CHANNEL_MULTIPLEXING == 0) {
					NONMVC_PORTS().modifyPortWidth("TADD",7,0);
					NONMVC_PORTS().addConnection("TADD", "GND");
					NONMVC_PORTS().removePort("RADD");
					NONMVC_CONSTANTS().modifyConstant("data_add_msb",0);
				} else {
					System.out.println("Bad value for DATA_CHANNEL_MULTIPLEXING: "+DATA_CHANNEL_MULTIPLEXING);
				};
				// Rebuilds the data ports that the DATA_PORT 0 case removed or grounded, so
				// toggling the setting works in both directions. RDAT gets the bus width computed
				// above.
				NONMVC_PORTS().addConnection("TENA", "TENA");
				NONMVC_PORTS().addOutputPort("TDAV", 1);
				NONMVC_PORTS().addConnection("TDAT", "TDAT");
				NONMVC_PORTS().addConnection("RENA", "RENA");
				NONMVC_PORTS().addOutputPort("RDAV", 1);
				NONMVC_PORTS().addOutputPort("RVAL", 1);
				NONMVC_PORTS().addPort("RDAT",2,bus_width-1,0,"RDAT");
				// Packet mode adds start, end, error and empty-byte signals on both sides; RMTY is
				// recreated at mty_width. Streaming grounds or removes them.
				if (DATA_MODE.equals("Packet")) {
					NONMVC_PORTS().addConnection("TSOP", "TSOP");
					NONMVC_PORTS().addConnection("TEOP", "TEOP");
					NONMVC_PORTS().addConnection("TERR", "TERR");
					NONMVC_PORTS().addConnection("TMTY", "TMTY");
					NONMVC_PORTS().addOutputPort("RSOP", 1);
					NONMVC_PORTS().addOutputPort("REOP", 1);
					NONMVC_PORTS().addOutputPort("RERR", 1);
					NONMVC_PORTS().addPort("RMTY",2,mty_width-1,0,"RMTY");
					NONMVC_CONSTANTS().modifyConstant("packet_mode",1);
				} else if (DATA_MODE.equals("Streaming")) {
					NONMVC_PORTS().addConnection("TSOP", "GND");
					NONMVC_PORTS().addConnection("TEOP", "GND");
					NONMVC_PORTS().addConnection("TERR", "GND");
					NONMVC_PORTS().addConnection("TMTY", "GND");
					NONMVC_PORTS().removePort("RSOP");
					NONMVC_PORTS().removePort("REOP");
					NONMVC_PORTS().removePort("RERR");
					NONMVC_PORTS().removePort("RMTY");
					NONMVC_CONSTANTS().modifyConstant("packet_mode",0);
				} else {
					System.out.println("Bad value for DATA_MODE: "+DATA_MODE);
				};
			} else {
				System.out.println("Bad value for DATA_PORT: "+DATA_PORT);
			};
	  	}

		// DATA CRC params
		else if (nodeName.equals("DATA_CRC")||nodeName.equals("DATA_CRC_LEVEL")||nodeName.equals("DATA_CRC_DIRECTION")) 
   		{
   			int DATA_CRC = netInt.getIntegerValue("DATA_CRC");
   			String DATA_CRC_LEVEL  = netInt.getStringValue("DATA_CRC_LEVEL");
			String DATA_CRC_DIRECTION = netInt.getStringValue("DATA_CRC_DIRECTION");
			// A value of 0 clears all six data CRC flags. For 1, the level clears the other
			// width's type flags and the direction sets the enable and type flags per side. For
			// example, "32-bit" with "RX" leaves only rx_data_crc_enable and rx_data_crctype_32 at
			// 1. An unknown direction clears the other width's flags but leaves the enables as
			// they were.
			if (DATA_CRC == 0) {
				NONMVC_CONSTANTS().modifyConstant("tx_data_crc_enable",0);
				NONMVC_CONSTANTS().modifyConstant("rx_data_crc_enable",0);
				NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_16",0);
				NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_16",0);
				NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_32",0);
				NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_32",0);
			} else if (DATA_CRC == 1) {
				if (DATA_CRC_LEVEL.equals("16-bit")) {
					NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_32",0);
					NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_32",0);
					if (DATA_CRC_DIRECTION.equals("TX")) {
						NONMVC_CONSTANTS().modifyConstant("tx_data_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crc_enable",0);
						NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_16",1);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_16",0);
					} else if (DATA_CRC_DIRECTION.equals("RX")) {
						NONMVC_CONSTANTS().modifyConstant("tx_data_crc_enable",0);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_16",0);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_16",1);
					} else if (DATA_CRC_DIRECTION.equals("Both")) {
						NONMVC_CONSTANTS().modifyConstant("tx_data_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_16",1);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_16",1);
					} else {
						System.out.println("Bad value for DATA_CRC_DIRECTION: "+DATA_CRC_DIRECTION);
					}
				} else if (DATA_CRC_LEVEL.equals("32-bit")) {
					NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_16",0);
					NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_16",0);
					if (DATA_CRC_DIRECTION.equals("TX")) {
						NONMVC_CONSTANTS().modifyConstant("tx_data_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crc_enable",0);
						NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_32",1);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_32",0);
					} else if (DATA_CRC_DIRECTION.equals("RX")) {
						NONMVC_CONSTANTS().modifyConstant("tx_data_crc_enable",0);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_32",0);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_32",1);
					} else if (DATA_CRC_DIRECTION.equals("Both")) {
						NONMVC_CONSTANTS().modifyConstant("tx_data_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("tx_data_crctype_32",1);
						NONMVC_CONSTANTS().modifyConstant("rx_data_crctype_32",1);
					} else {
						System.out.println("Bad value for DATA_CRC_DIRECTION: "+DATA_CRC_DIRECTION);
					}
				} else {
					System.out.println("Bad value for DATA_CRC_LEVEL: "+DATA_CRC_LEVEL);
				}
			} else {
				System.out.println("Bad value for DATA_CRC: "+DATA_CRC)	;
			};
		}

		// PRIORITY_PORT, PRIORITY_CHANNEL_MULTIPLEXING, PRIORITY_CHANNEL_COUNT
  	 	else if (nodeName.equals("PRIORITY_PORT")||nodeName.equals("PRIORITY_CHANNEL_MULTIPLEXING")||nodeName.equals("PRIORITY_CHANNEL_COUNT")||nodeName.equals("RETRY_ON_ERROR")) 
		{
	  	    // All four priority parameters are reread because RETRY_ON_ERROR decides whether RHERR
	  	    // exists, and the channel settings decide RHADD.
	  	    int RETRY_ON_ERROR=netInt.getIntegerValue("RETRY_ON_ERROR");
	  	    int PRIORITY_PORT=netInt.getIntegerValue("PRIORITY_PORT");
			int PRIORITY_CHANNEL_MULTIPLEXING=netInt.getIntegerValue("PRIORITY_CHANNEL_MULTIPLEXING");
			int PRIORITY_CHANNEL_COUNT=netInt.getIntegerValue("PRIORITY_CHANNEL_COUNT");
			// Same rule as data_add_msb: four priority channels give 1, and one channel gives -1.
			int hp_add_msb = (int)ceil(log2(PRIORITY_CHANNEL_COUNT))-1;
			// Set the HP_port_enable and Retry_enable 
			NONMVC_CONSTANTS().modifyConstant("hp_port_enable",PRIORITY_PORT);
			NONMVC_CONSTANTS().modifyConstant("hp_add_enable",PRIORITY_CHANNEL_MULTIPLEXING);
			NONMVC_CONSTANTS().modifyConstant("retry_enable",RETRY_ON_ERROR);
			int LANE_COUNT = netInt.getIntegerValue("LANE_COUNT");
			int PRIORITY_LENGTH = netInt.getIntegerValue("PRIORITY_LENGTH");
			// The division is done on ints before ceil sees it. PRIORITY_LENGTH 20 with LANE_COUNT
			// 4 gives 2. This branch writes num_rows but not num_rows_width, so the width left by
			// the LANE_COUNT branch stays.
			int num_rows = (int)ceil((PRIORITY_LENGTH)/(LANE_COUNT*2));
			if ((num_rows == 0) && (PRIORITY_PORT == 0)) {
				// With no rows and the priority port off, 256 / LANE_COUNT rows are used, again in
				// integer arithmetic. Four lanes give 64 and three lanes give 85.
				NONMVC_CONSTANTS().modifyConstant("num_rows",(int)ceil(256/LANE_COUNT));
			} else {
				NONMVC_CONSTANTS().modifyConstant("num_rows",num_rows);
			};
			int mty_width= (int)ceil(log2(LANE_COUNT*2));
			int bus_width=16*LANE_COUNT;
			// Follows the same pattern as DATA_PORT 0, for the TH/RH ports. The priority address
			// is 4 bits, [3:0], instead of 8.
			if (PRIORITY_PORT == 0) {
				NONMVC_PORTS().addConnection("THENA", "GND");
				NONMVC_PORTS().removePort("THDAV");
				NONMVC_PORTS().addConnection("THSOP", "GND");
				NONMVC_PORTS().addConnection("THEOP", "GND");
				NONMVC_PORTS().addConnection("THERR", "GND");
				NONMVC_PORTS().addConnection("THMTY", "GND");
				NONMVC_PORTS().addConnection("THDAT", "GND");
				NONMVC_PORTS().modifyPortWidth("THADD",3,0);
				NONMVC_PORTS().addConnection("THADD", "GND");
				NONMVC_PORTS().addConnection("RHENA", "GND");
				NONMVC_PORTS().removePort("RHDAV");
				NONMVC_PORTS().removePort("RHVAL");
				NONMVC_PORTS().removePort("RHSOP");
				NONMVC_PORTS().removePort("RHEOP");
				NONMVC_PORTS().removePort("RHERR");
				NONMVC_PORTS().removePort("RHMTY");
				NONMVC_PORTS().removePort("RHDAT");
				NONMVC_PORTS().removePort("RHADD");
				NONMVC_CONSTANTS().modifyConstant("hp_add_msb",0);
			} else if (PRIORITY_PORT == 1) {
				if (PRIORITY_CHANNEL_MULTIPLEXING == 1) {
					NONMVC_PORTS().modifyPortWidth("THADD",3,0);
					NONMVC_PORTS().addConnection("THADD", "THADD");
					NONMVC_PORTS().addPort("RHADD",2,3,0,"RHADD");
					NONMVC_CONSTANTS().modifyConstant("hp_add_msb",hp_add_msb);
				} else if (PRIORITY_CHANNEL_MULTIPLEXING == 0) {
					NONMVC_PORTS().modifyPortWidth("THADD",3,0);
					NONMVC_PORTS().addConnection("THADD", "GND");
					NONMVC_PORTS().removePort("RHADD");
					NONMVC_CONSTANTS().modifyConstant("hp_add_msb",0);
				} else {
					System.out.println("Bad value for PRIORITY_CHANNEL_MULTIPLEXING: "+PRIORITY_CHANNEL_MULTIPLEXING);
				};
				// Wires every priority transmit input through to the top-level port of the same
				// name. Receive outputs are recreated, with RHMTY and RHDAT sized from the lane
				// count.
				NONMVC_PORTS().addConnection("THENA", "THENA");
				NONMVC_PORTS().addOutputPort("THDAV", 1);
				NONMVC_PORTS().addConnection("THSOP", "THSOP");
				NONMVC_PORTS().addConnection("THEOP", "THEOP");
				NONMVC_PORTS().addConnection("THERR", "THERR");
				NONMVC_PORTS().addConnection("THMTY", "THMTY");
				NONMVC_PORTS().addConnection("THDAT", "THDAT");

				NONMVC_PORTS().addConnection("RHENA", "RHENA");
				NONMVC_PORTS().addOutputPort("RHDAV", 1);
				NONMVC_PORTS().addOutputPort("RHVAL", 1);
				NONMVC_PORTS().addOutputPort("RHSOP", 1);
				NONMVC_PORTS().addOutputPort("RHEOP", 1);
				NONMVC_PORTS().addPort("RHMTY",2,(mty_width-1),0,"RHMTY");
				NONMVC_PORTS().addPort("RHDAT",2,(bus_width-1),0,"RHDAT");
				// The receive error output exists only when retry on error is off.
				if (RETRY_ON_ERROR == 1) {
					NONMVC_PORTS().removePort("RHERR");
				} else if (RETRY_ON_ERROR == 0) {
					NONMVC_PORTS().addOutputPort("RHERR", 1);
				} else {
					System.out.println("Bad value for RETRY_ON_ERROR: "+RETRY_ON_ERROR);
				};
			} else {
				System.out.println("Bad value for PRIORITY_PORT: "+PRIORITY_PORT);
			}; 
		}

		// PRIORITY PORT TEST
		else if (nodeName.equals("PRIORITY_TEST"))
		{
			String PRIORITY_TEST = netInt.getStringValue("PRIORITY_TEST");
			// The Yes/No answer becomes row_size_check 1 or 0. Other text is printed and leaves
			// the constant unchanged.
			if (PRIORITY_TEST.equals("Yes")) {
				NONMVC_CONSTANTS().modifyConstant("row_size_check",1);
			} else if (PRIORITY_TEST.equals("No")) {
				NONMVC_CONSTANTS().modifyConstant("row_size_check",0);
			} else {
				System.out.println("Bad value for PRIORITY_TEST: "+PRIORITY_TEST);
			}
		}

		// PRIORITY CRC params
		else if (nodeName.equals("PRIORITY_CRC")||nodeName.equals("PRIORITY_CRC_LEVEL")||nodeName.equals("PRIORITY_CRC_DIRECTION")) 
   		{
   			int PRIORITY_CRC = netInt.getIntegerValue("PRIORITY_CRC");
   			String PRIORITY_CRC_LEVEL  = netInt.getStringValue("PRIORITY_CRC_LEVEL");
			String PRIORITY_CRC_DIRECTION = netInt.getStringValue("PRIORITY_CRC_DIRECTION");
			// Uses the same decision table as the data CRC branch, applied to the hp constants.
			if (PRIORITY_CRC == 0) {
				NONMVC_CONSTANTS().modifyConstant("tx_hp_crc_enable",0);
				NONMVC_CONSTANTS().modifyConstant("rx_hp_crc_enable",0);
				NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_16",0);
				NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_16",0);
				NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_32",0);
				NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_32",0);
			} else if (PRIORITY_CRC == 1) {
				if (PRIORITY_CRC_LEVEL.equals("16-bit")) {
					NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_32",0);
					NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_32",0);
					if (PRIORITY_CRC_DIRECTION.equals("TX")) {
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crc_enable",0);
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_16",1);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_16",0);
					} else if (PRIORITY_CRC_DIRECTION.equals("RX")) {
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crc_enable",0);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_16",0);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_16",1);
					} else if (PRIORITY_CRC_DIRECTION.equals("Both")) {
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_16",1);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_16",1);
					} else {
						System.out.println("Bad value for PRIORITY_CRC_DIRECTION: "+PRIORITY_CRC_DIRECTION);
					}
				} else if (PRIORITY_CRC_LEVEL.equals("32-bit")) {
					NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_16",0);
					NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_16",0);
					if (PRIORITY_CRC_DIRECTION.equals("TX")) {
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crc_enable",0);
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_32",1);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_32",0);
					} else if (PRIORITY_CRC_DIRECTION.equals("RX")) {
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crc_enable",0);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_32",0);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_32",1);
					} else if (PRIORITY_CRC_DIRECTION.equals("Both")) {
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crc_enable",1);
						NONMVC_CONSTANTS().modifyConstant("tx_hp_crctype_32",1);
						NONMVC_CONSTANTS().modifyConstant("rx_hp_crctype_32",1);
					} else {
						System.out.println("Bad value for PRIORITY_CRC_DIRECTION: "+PRIORITY_CRC_DIRECTION);
					}
				} else {
					System.out.println("Bad value for PRIORITY_CRC_LEVEL: "+PRIORITY_CRC_LEVEL);
				}
			} else {
				System.out.println("Bad value for PRIORITY_CRC: "+PRIORITY_CRC)	;
			};
		}

		// RETRY TIMEOUT VALUE
		else if (nodeName.equals("RETRY_TIMEOUT"))
   		{
   			int RETRY_TIMEOUT = netInt.getIntegerValue("RETRY_TIMEOUT");
   			NONMVC_CONSTANTS().modifyConstant("timeout_value",RETRY_TIMEOUT);
			// timer_msb is ceil(log2 timeout) - 1. A timeout of 1000 gives ceil(9.966) - 1 = 9,
			// and a timeout of 1 gives -1.
			NONMVC_CONSTANTS().modifyConstant("timer_msb",((int)ceil(log2(RETRY_TIMEOUT))-1));
   		}

		// FLOW CONTROL
		else if (nodeName.equals("FLOW_CONTROL")||nodeName.equals("FLOW_CONTROL_TRIGGER")) 
   		{
   			int FLOW_CONTROL = netInt.getIntegerValue("FLOW_CONTROL");
			String FLOW_CONTROL_TRIGGER = netInt.getStringValue("FLOW_CONTROL_TRIGGER");
			// The trigger text is consulted only when flow control is on. Turning it off clears
			// both enables whatever the trigger says.
			if (FLOW_CONTROL == 1) {
				if (FLOW_CONTROL_TRIGGER.equals("Data port")) {
					NONMVC_CONSTANTS().modifyConstant("data_fc_enable",1);
					NONMVC_CONSTANTS().modifyConstant("hp_fc_enable",0);
				} else if (FLOW_CONTROL_TRIGGER.equals("Priority port")) {
					NONMVC_CONSTANTS().modifyConstant("data_fc_enable",0);
					NONMVC_CONSTANTS().modifyConstant("hp_fc_enable",1);
				} else if (FLOW_CONTROL_TRIGGER.equals("Both ports")) {
					NONMVC_CONSTANTS().modifyConstant("data_fc_enable",1);
					NONMVC_CONSTANTS().modifyConstant("hp_fc_enable",1);
				} else {
					System.out.println("Bad value for FLOW_CONTROL_TRIGGER: "+FLOW_CONTROL_TRIGGER);
				}
			} else if (FLOW_CONTROL == 0) {
				NONMVC_CONSTANTS().modifyConstant("data_fc_enable",0);
				NONMVC_CONSTANTS().modifyConstant("hp_fc_enable",0);
			} else {
				System.out.println("Bad value for FLOW_CONTROL: "+FLOW_CONTROL);
			};
		}

		// PAUSE LENGTH (FC_TIME)
		else if (nodeName.equals("PAUSE_LENGTH"))
   		{
   			int PAUSE_LENGTH = netInt.getIntegerValue("PAUSE_LENGTH");
			// Each of the simple parameters from here down is copied straight into a single
			// constant, with no range check.
			NONMVC_CONSTANTS().modifyConstant("fc_time",PAUSE_LENGTH);
		}
	  	// FC ENABLE THRESHOLD
		else if (nodeName.equals("HIGH_REL_FLOW_CONTROL"))
   		{
   			int HIGH_REL_FLOW_CONTROL = netInt.getIntegerValue("HIGH_REL_FLOW_CONTROL");
			NONMVC_CONSTANTS().modifyConstant("fc_thres_2_enable",HIGH_REL_FLOW_CONTROL);
		}

		//DATA FIFO SIZE
		else if (nodeName.equals("DATA_FIFO_SIZE")) 
  		{
   			int DATA_FIFO_SIZE = netInt.getIntegerValue("DATA_FIFO_SIZE");
			NONMVC_CONSTANTS().modifyConstant("raif_lpm_numwords",DATA_FIFO_SIZE);
			// The address width is ceil(log2 size), and almost-full sits 8 words below the size.
			// Size 1000 gives width 10 and almost-full 992. Sizes below 8 give a negative
			// almost-full value.
			NONMVC_CONSTANTS().modifyConstant("raif_lpm_widthu",(int)ceil(log2(DATA_FIFO_SIZE)));
			NONMVC_CONSTANTS().modifyConstant("raif_almost_full_value",(DATA_FIFO_SIZE - 8));
		}
	  	// DATA FC THRESHOLD1
		else if (nodeName.equals("DATA_FLOW_CONTROL_THRESHOLD"))
   		{
   			int DATA_FLOW_CONTROL_THRESHOLD = netInt.getIntegerValue("DATA_FLOW_CONTROL_THRESHOLD");
			NONMVC_CONSTANTS().modifyConstant("data_fc_thres_1",DATA_FLOW_CONTROL_THRESHOLD);
		}

	  	// DATA FC THRESHOLD2
		else if (nodeName.equals("DATA_BACKUP_THRESHOLD"))
   		{
   			int DATA_BACKUP_THRESHOLD = netInt.getIntegerValue("DATA_BACKUP_THRESHOLD");
			NONMVC_CONSTANTS().modifyConstant("data_fc_thres_2",DATA_BACKUP_THRESHOLD);
		}
	  	// PRIORITY FIFO SIZE
		else if (nodeName.equals("PRIORITY_FIFO_SIZE"))
   		{
   			int PRIORITY_FIFO_SIZE = netInt.getIntegerValue("PRIORITY_FIFO_SIZE");
			NONMVC_CONSTANTS().modifyConstant("praif_lpm_numwords",PRIORITY_FIFO_SIZE);
			// Same rules as the data FIFO, applied to the priority FIFO constants.
			NONMVC_CONSTANTS().modifyConstant("praif_lpm_widthu",(int)ceil(log2(PRIORITY_FIFO_SIZE)));
			NONMVC_CONSTANTS().modifyConstant("praif_almost_full_value",(PRIORITY_FIFO_SIZE - 8));
		}

	  	// PRIORITY FC THRESHOLD1
		else if (nodeName.equals("PRIORITY_FLOW_CONTROL_THRESHOLD"))
   		{
   			int PRIORITY_FLOW_CONTROL_THRESHOLD = netInt.getIntegerValue("PRIORITY_FLOW_CONTROL_THRESHOLD");
			NONMVC_CONSTANTS().modifyConstant("hp_fc_thres_1",PRIORITY_FLOW_CONTROL_THRESHOLD);
		}

	  	// PRIORITY FC THRESHOLD2
		else if (nodeName.equals("PRIORITY_BACKUP_THRESHOLD"))
   		{
   			int PRIORITY_BACKUP_THRESHOLD = netInt.getIntegerValue("PRIORITY_BACKUP_THRESHOLD");
			NONMVC_CONSTANTS().modifyConstant("hp_fc_thres_2",PRIORITY_BACKUP_THRESHOLD);
		}

		// TRANSMITTER BANDWIDTH
		else if (nodeName.equals("TRANSMITTER_BANDWIDTH"))
   		{
   			String TRANSMITTER_BANDWIDTH = netInt.getStringValue("TRANSMITTER_BANDWIDTH");
			// The bandwidth text is stored as a string constant. createCoreParamsFile writes this
			// name with escaped quotes around its value.
			NONMVC_CONSTANTS().modifyConstant("pll_bandwidth_type",TRANSMITTER_BANDWIDTH);
		}

		// RECEIVER BANDWIDTH
		else if (nodeName.equals("RECEIVER_BANDWIDTH"))
   		{
   			String RECEIVER_BANDWIDTH = netInt.getStringValue("RECEIVER_BANDWIDTH");
			NONMVC_CONSTANTS().modifyConstant("rx_bandwidth_type",RECEIVER_BANDWIDTH);
		}

		// TERMINATION AND VOD
		else if (nodeName.equals("TRANSMITTER_TERMINATION")||nodeName.equals("VOD_VOLTAGE")||nodeName.equals("VOD_SIGNAL")) 
   		{
   			int TRANSMITTER_TERMINATION = netInt.getIntegerValue("TRANSMITTER_TERMINATION");
   			int VOD_VOLTAGE  = netInt.getIntegerValue("VOD_VOLTAGE");
			String VOD_SIGNAL = netInt.getStringValue("VOD_SIGNAL");
			// The termination in ohms maps to a code: 150 → 0, 120 → 1, 100 → 2.
			if (TRANSMITTER_TERMINATION == 150) {
				NONMVC_CONSTANTS().modifyConstant("tx_termination",0);
			} else if (TRANSMITTER_TERMINATION == 120) {
				NONMVC_CONSTANTS().modifyConstant("tx_termination",1);
			} else if (TRANSMITTER_TERMINATION == 100) {
				NONMVC_CONSTANTS().modifyConstant("tx_termination",2);
			} else {
				System.out.println("Bad value for TRANSMITTER_TERMINATION: "+TRANSMITTER_TERMINATION);
			};
			String VOD_code = new String(""); 
			// With the per-lane VOD pin off, one common 3-bit code is chosen by both termination
			// and voltage. Termination 120 with 1200 gives "010", which is 2; termination 100 with
			// 1200 gives "011", which is 3.
			if (VOD_SIGNAL.equals("Off")) {
				if (TRANSMITTER_TERMINATION == 100) {
					if (VOD_VOLTAGE == 400) {
						VOD_code = "000";
					} else if (VOD_VOLTAGE == 800) {
						VOD_code = "001";
					} else if (VOD_VOLTAGE == 1000) {
						VOD_code = "010";
					} else if (VOD_VOLTAGE == 1200) {
						VOD_code = "011";
					} else if (VOD_VOLTAGE == 1400) {
						VOD_code = "100";
					} else if (VOD_VOLTAGE == 1600) {
						VOD_code = "101";
					} else {
						System.out.println("Bad value for VOD_VOLTAGE: "+VOD_VOLTAGE)	;
					}
				} else if (TRANSMITTER_TERMINATION == 120) {
					if (VOD_VOLTAGE == 480) {
						VOD_code = "000";
					} else if (VOD_VOLTAGE == 960) {
						VOD_code = "001";
					} else if (VOD_VOLTAGE == 1200) {
						VOD_code = "010";
					} else if (VOD_VOLTAGE == 1440) {
						VOD_code = "011";
					} else {
						System.out.println("Bad value for VOD_VOLTAGE: "+VOD_VOLTAGE)	;
					}
				} else if (TRANSMITTER_TERMINATION == 150) {
					if (VOD_VOLTAGE == 600) {
						VOD_code = "000";
					} else if (VOD_VOLTAGE == 1200) {
						VOD_code = "001";
					} else if (VOD_VOLTAGE == 1500) {
						VOD_code = "010";
					} else {
						System.out.println("Bad value for VOD_VOLTAGE: "+VOD_VOLTAGE)	;
					}
				} else {
					System.out.println("Bad value for TRANSMITTER_TERMINATION: "+TRANSMITTER_TERMINATION)	;
				};
				// convert binary string to int - Java builtin function
				int TX_VODCTRL_COMMON = Integer.valueOf(VOD_code,2).intValue();
				// The common port is tied to the numeric code, with a leading space, for example "
				// 3". The per-lane port is grounded.
				NONMVC_PORTS().addConnection("TX_VODCTRL_COMMON", " " + Integer.toString(TX_VODCTRL_COMMON));
				NONMVC_PORTS().addConnection("TX_VODCTRL", "GND");
				NONMVC_CONSTANTS().modifyConstant("use_common_vod_port",1);
			} else if (VOD_SIGNAL.equals("On")) {
				// With the signal on, the per-lane control port is routed to the top level and the
				// common port is grounded.
				NONMVC_PORTS().addConnection("TX_VODCTRL", "TX_VODCTRL");
				NONMVC_PORTS().addConnection("TX_VODCTRL_COMMON", "GND");
				NONMVC_CONSTANTS().modifyConstant("use_common_vod_port",0);
			} else {
				System.out.println("Bad value for VOD_SIGNAL: "+VOD_SIGNAL);
			};
		}

	  	// PREEMPHASIS
		else if (nodeName.equals("PREEMPHASIS_SETTING")||nodeName.equals("PREEMPHASIS_SIGNAL"))
   		{
   			int PREEMPHASIS_SETTING = netInt.getIntegerValue("PREEMPHASIS_SETTING");
   			String PREEMPHASIS_SIGNAL  = netInt.getStringValue("PREEMPHASIS_SIGNAL");
			String TX_PREEMPHASISCTRL_COMMON = new String("");
			if (PREEMPHASIS_SIGNAL.equals("Off")) {
				// When the per-lane signal is off, the setting goes unconverted onto the common
				// port as a constant with a leading space.
				NONMVC_PORTS().addConnection("TX_PREEMPHASISCTRL_COMMON", " " + Integer.toString(PREEMPHASIS_SETTING));
				NONMVC_PORTS().addConnection("TX_PREEMPHASISCTRL", "GND");
				NONMVC_CONSTANTS().modifyConstant("use_common_preemphasis_port",1);
			} else if (PREEMPHASIS_SIGNAL.equals("On")) {
				NONMVC_PORTS().addConnection("TX_PREEMPHASISCTRL", "TX_PREEMPHASISCTRL");
				NONMVC_PORTS().addConnection("TX_PREEMPHASISCTRL_COMMON", "GND");
				NONMVC_CONSTANTS().modifyConstant("use_common_preemphasis_port",0);
			} else {
				System.out.println("Bad value for PREEMPHASIS_SIGNAL: "+PREEMPHASIS_SIGNAL)	;
			};
		}

	  	// EQUALIZATION
		else if (nodeName.equals("EQUALIZATION_SETTING")||nodeName.equals("EQUALIZATION_SIGNAL"))
   		{
   			int EQUALIZATION_SETTING = netInt.getIntegerValue("EQUALIZATION_SETTING");
   			String EQUALIZATION_SIGNAL  = netInt.getStringValue("EQUALIZATION_SIGNAL");
			String RXEQUALIZATIONCTRL_COMMON = new String("");
			if (EQUALIZATION_SIGNAL.equals("Off")) {
				// The same common/per-lane switch as preemphasis, applied to the receive equalizer
				// ports.
				NONMVC_PORTS().addConnection("RX_EQUALIZERCTRL_COMMON", " " + Integer.toString(EQUALIZATION_SETTING));
				NONMVC_PORTS().addConnection("RX_EQUALIZERCTRL", "GND");
				NONMVC_CONSTANTS().modifyConstant("use_common_equalization_port",1);
			} else if (EQUALIZATION_SIGNAL.equals("On")) {
				NONMVC_PORTS().addConnection("RX_EQUALIZERCTRL", "RX_EQUALIZERCTRL");
				NONMVC_PORTS().addConnection("RX_EQUALIZERCTRL_COMMON", "GND");
				NONMVC_CONSTANTS().modifyConstant("use_common_equalization_port",0);
			} else {
				System.out.println("Bad value for EQUALIZATION_SIGNAL: "+EQUALIZATION_SIGNAL);
			};
		}

	  	// RXPORT
		// Disable Signal Detection
		else if (nodeName.equals("SIGNAL_DETECTION_DISABLE")) 
   		{
   			int SIGNAL_DETECTION_DISABLE = netInt.getIntegerValue("SIGNAL_DETECTION_DISABLE");
			// The mapping is inverted: disable 0 writes the string "ON" and disable 1 writes
			// "OFF". createCoreParamsFile quotes this constant when it writes it.
			if (SIGNAL_DETECTION_DISABLE == 0) {
				NONMVC_CONSTANTS().modifyConstant("rx_force_signal_detect","ON");
			} else if (SIGNAL_DETECTION_DISABLE == 1) {
				NONMVC_CONSTANTS().modifyConstant("rx_force_signal_detect","OFF");
			} else {
				System.out.println("Bad value for SIGNAL_DETECTION_DISABLE: "+SIGNAL_DETECTION_DISABLE);
			};
		}
		
		// Signal Lost Threshold
		else if (nodeName.equals("SIGNAL_LOST_THRESHOLD")) 
   		{
   			int SIGNAL_LOST_THRESHOLD = netInt.getIntegerValue("SIGNAL_LOST_THRESHOLD");
			// Only four threshold values are accepted, and each is passed through unchanged.
			// Anything else is printed and the constant is left as it was.
			if (SIGNAL_LOST_THRESHOLD == 530) {
				NONMVC_CONSTANTS().modifyConstant("signal_threshold_select",530);
			} else if (SIGNAL_LOST_THRESHOLD == 700) {
				NONMVC_CONSTANTS().modifyConstant("signal_threshold_select",700);
			} else if (SIGNAL_LOST_THRESHOLD == 740) {
				NONMVC_CONSTANTS().modifyConstant("signal_threshold_select",740);
			} else if (SIGNAL_LOST_THRESHOLD == 840) {
				NONMVC_CONSTANTS().modifyConstant("signal_threshold_select",840);
			} else {
				System.out.println("Bad value for SIGNAL_LOST_THRESHOLD: "+SIGNAL_LOST_THRESHOLD);
			};
		}
		
		// OPTIMIZE
		else if (nodeName.equals("OPTIMIZE")) 
   		{
   			String OPTIMIZE = netInt.getStringValue("OPTIMIZE");
			// Speed and Size set the three implementation flags to opposite values.
			if (OPTIMIZE.equals("Speed")) {
				NONMVC_CONSTANTS().modifyConstant("flop_b4_clk_fifo",1);
				NONMVC_CONSTANTS().modifyConstant("dfge_use_shift_reg",0);
				NONMVC_CONSTANTS().modifyConstant("pdf_use_flops_to_crc",1);
			} else if (OPTIMIZE.equals("Size")) {
				NONMVC_CONSTANTS().modifyConstant("flop_b4_clk_fifo",0);
				NONMVC_CONSTANTS().modifyConstant("dfge_use_shift_reg",1);
				NONMVC_CONSTANTS().modifyConstant("pdf_use_flops_to_crc",0);
			} else {
				System.out.println("Bad value for OPTIMIZE: "+OPTIMIZE);
			};
		}
  	} catch (Exception ie)
  	{
   		// Any exception from a getter, a parse or a netlist edit ends this notification with its
   		// earlier edits already applied. It is printed, not rethrown.
   		System.out.println(ie.toString());
   		ie.printStackTrace();
  	}
 	}
	  


	/**
	 * Replays every private of source through nodeNotification, with action code 3, so derived
	 * constants and ports match the current parameters.
	 */
	public void nodesRefresh(Object source)
	{
		// The catch surrounds the whole loop. An exception that escapes nodeNotification, such as
		// a failed cast, silently skips all remaining privates.
		try {
  			NetlistPrivateInterface prvtIntf = (NetlistPrivateInterface)source;
  			NetlistPrivate prvts[] = prvtIntf.getPrivates();
  			// A namespace with no privates leaves the netlist untouched.
  			if (prvts == null) return;
  			for (int i = 0;i<prvts.length;i++)
  			{
   				NetlistPrivate prvt = prvts[i];
   				nodeNotification(prvt.getName(),prvt,3,prvtIntf);
  			}
  		} 
  		catch (Exception ie)
		{
		}
	}


	private NetlistWriteablePortInterface NONMVC_PORTS()
	{
		// Narrows the inherited ports accessor to the legacy writeable interface. A port set that
		// does not implement it throws ClassCastException.
		return (NetlistWriteablePortInterface)PORTS();
	}

	private NetlistWriteableConstantInterface NONMVC_CONSTANTS()
	{
		// Same narrowing for constants, needed for modifyConstant and getConstants.
		return (NetlistWriteableConstantInterface)CONSTANTS();
	}

	private double log2(double value) {
		// Uses the ratio of natural logs. An input of 0 yields -Infinity, and a negative input
		// yields NaN. After ceil and an int cast these become Integer.MIN_VALUE and 0.
		return  java.lang.Math.log(value)/java.lang.Math.log(2);
	}

	private double ceil(double value) {
		// A thin wrapper so the width formulas above read as ceil(log2(x)).
		return  java.lang.Math.ceil(value);
	}

	/**
	 * Writes one name=value line per netlist constant into the project directory. It must run
	 * after the refresh so the values are current.
	 */
	private void createCoreParamsFile(String m_szNetlistTop) throws Exception {
		// common data
		String projectDir = new String (FLOW_MANAGER().getProjectDirectory());
		String outputDir = new String (FLOW_MANAGER().getOutputDirectory());
		// Core parameters file written to the project directory
		String coreParamsFileName = new String(m_szNetlistTop+"_core_params.txt");
		String coreParamsFilePath = new String(projectDir + "/"+coreParamsFileName);
		File CoreParamsFile = new File(coreParamsFilePath);
		// Check that an existing output file is not in use
		String coreParamsFilePath_out = new String(outputDir + "/"+coreParamsFileName);
		File CoreParamsFile_out = new File(coreParamsFilePath_out);
		// Renames the output-directory copy to .bak and back. A failed first rename is taken to
		// mean the file is in use, and the exception ends plugin_start.
		if (CoreParamsFile_out.exists()) {
			File CoreParamsFile_out_bak = new File(coreParamsFilePath_out+".bak");
			if (!CoreParamsFile_out.renameTo(CoreParamsFile_out_bak)) {
				throw new Exception ("Cannot write to " + CoreParamsFile_out.toString() + ". The file may be in use.");
			}
			CoreParamsFile_out_bak.renameTo(CoreParamsFile_out);
		};
		// generate new parameters file
		try {
			BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(CoreParamsFile));
			// Autoflush is on, so each println reaches the buffered stream. Write errors are
			// printed below and not rethrown.
			PrintWriter params = new PrintWriter( outFile, true );
			System.err.println("Generating Core Parameters File");
			NetlistConstant[] constants = NONMVC_CONSTANTS().getConstants();
			if (constants != null ) {
				for (int i = 0; i < constants.length; i++) {
					NetlistConstant constant = constants[i];
					String constantName = constant.getName();
					if (constantName.equals("rx_bandwidth_type")||
						constantName.equals("pll_bandwidth_type")||
						constantName.equals("rx_force_signal_detect")) {
						// These three string constants are written inside backslash-escaped
						// quotes. For example, rx_force_signal_detect=\"ON\".
						params.println(constantName+"="+"\\\""+constant.getStringValue()+"\\\"");
					} else {
						params.println(constantName+"="+constant.getStringValue());
					};
				}
			};
			outFile.flush();
			params.close();
		} catch (Exception ie)
		{
			System.out.println(ie.toString());
			ie.printStackTrace();
		}
	}

	/**
	 * Writes the testbench options into the project directory. They are chosen from parameter
	 * values read straight from source, not from the constants.
	 */
	private void createSimParamsFile(String m_szNetlistTop,Object source) throws Exception {
		// common data
		String projectDir = new String (FLOW_MANAGER().getProjectDirectory());
		String outputDir = new String (FLOW_MANAGER().getOutputDirectory());
		// Testbench parameters file written to the project directory
		String simParamsFileName = new String(m_szNetlistTop+"_tb_params.txt");
		String simParamsFilePath = new String(projectDir + "/"+simParamsFileName);
		File SimParamsFile = new File(simParamsFilePath);
		// Check that an existing output file is not in use
		String simParamsFilePath_out = new String(outputDir + "/"+simParamsFileName);
		File SimParamsFile_out = new File(simParamsFilePath_out);
		if (SimParamsFile_out.exists()) {
			File SimParamsFile_out_bak = new File(simParamsFilePath_out+".bak");
			if (!SimParamsFile_out.renameTo(SimParamsFile_out_bak)) {
				throw new Exception ("Cannot write to " + SimParamsFile_out.toString() + ". The file may be in use.");
			}
			SimParamsFile_out_bak.renameTo(SimParamsFile_out);
		};
		// generate new parameters file
		try {
			BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(SimParamsFile));
			PrintWriter params = new PrintWriter( outFile, true );
			System.err.println("Generating Simulator Parameters File");
			NetlistPrivateInterface netInt=(NetlistPrivateInterface)source;
			int DATA_PORT=netInt.getIntegerValue("DATA_PORT");
			int PRIORITY_PORT=netInt.getIntegerValue("PRIORITY_PORT");
			int DATA_CRC=netInt.getIntegerValue("DATA_CRC");
			int PRIORITY_CRC=netInt.getIntegerValue("PRIORITY_CRC");
			String DATA_MODE=netInt.getStringValue("DATA_MODE");
			int RETRY_ON_ERROR=netInt.getIntegerValue("RETRY_ON_ERROR");

			// && binds tighter than ||, so this reads as (data port on and Packet mode) or
			// priority port on. Data port off with priority port on still writes the two
			// packet-length options.
			if ((DATA_PORT == 1)&&(DATA_MODE.equals("Packet")) || (PRIORITY_PORT == 1)) {
				params.println("RandomPacketLength=0");
				params.println("IncrementPacketLength=0");
			};
			// The regular-port error and read options apply only when the data port is on and the
			// priority port is off.
			if ((DATA_PORT == 1)&&(PRIORITY_PORT == 0)) {
				params.println("RandomRegular8B10BError=0");
				params.println("DontReadRegularPort=0");
			};
			if ((DATA_PORT == 1)||(PRIORITY_PORT == 1)) {
				params.println("IncrementDataValue=1");
				params.println("RandomInterPacketGap=0");
				params.println("RandomMidPacketUnderrun=0");
				params.println("RandomMidPacketOverrun=0");
				params.println("RandomFive8B10BErrors=0");
				params.println("FiveErrorDelay=0");
			};
			// Grouped as (data port and data CRC) or (priority port and priority CRC). A CRC
			// enabled on a disabled port does not count.
			if ((DATA_PORT == 1)&&(DATA_CRC == 1)||(PRIORITY_PORT == 1)&&(PRIORITY_CRC ==1)) {
				params.println("RandomFiveCRCErrors=0");
			};
			if ((DATA_PORT == 1)&&(DATA_MODE.equals("Packet"))) {
				params.println("NumRegularPackets=1");
				params.println("RegularPacketLength=256");
				params.println("RegularInterPacketGap=0");
				params.println("RandomRegularEOPError=0");
				params.println("RandomRegularSOPError=0");
				params.println("RandomRegularErrError=0");
				params.println("ReadGapBetweenRegularPackets=0");
			};
			if ((DATA_PORT == 1)&&(DATA_MODE.equals("Streaming"))) {
				params.println("NumStreamTransactions=10");
			};
			if ((DATA_PORT == 1)&&(DATA_CRC == 1)) {
				params.println("RandomRegularCRCError=0");
			};
			// Priority packet options are written only for a priority-only configuration. The
			// retry options below narrow that further to RETRY_ON_ERROR 1.
			if ((DATA_PORT == 0)&&(PRIORITY_PORT == 1)) {
				params.println("NumPriorityPackets=1");
				params.println("PriorityPacketLength=16");
				params.println("PriorityInterPacketGap=0");
				params.println("RandomPriorityEOPError=0");
				params.println("RandomPrioritySOPError=0");
				params.println("RandomPriorityErrError=0");
				params.println("RandomOversizePriorityPackets=0");
				params.println("RandomPriority8B10BError=0");
				params.println("ReadGapBetweenPriorityPackets=0");
				params.println("DontReadPriorityPort=0");
			};
			if ((DATA_PORT == 0)&&(PRIORITY_PORT == 1)&&(RETRY_ON_ERROR == 1)) {
				params.println("ForceCRCRetryLinkDown=0");
				params.println("Force8B10BRetryLinkDown=0");
				params.println("CorruptRoEPacketID=0");
			};
			if ((PRIORITY_PORT == 1)&&(PRIORITY_CRC ==1)) {
				params.println("RandomPriorityCRCError=0");
			};
			// These limits and stop switches are written for every configuration.
			params.println("MaxDataPacket=4096");
			params.println("MaxSimulationTime=6000000");
			params.println("AtlanticErrorSparseness=5");
			params.println("UseSpecificSeed=0");
			params.println("SpecificSeed=0");
			params.println("StopOnLinkDown=1");
			params.println("StopOnCatastrophicError=1");
			params.println("StopOnLinkError=1");
			params.println("StopOnDataError=1");
			
			outFile.flush();
			params.close();
		} catch (Exception ie)
		{
			System.out.println(ie.toString());
			ie.printStackTrace();
		}
	}

	/**
	 * Copies a template named by the suffix from the lib directory into the project directory as
	 * moduleName plus suffix. For module "top", lib/_tb.v becomes top_tb.v, with its placeholders
	 * filled in.
	 */
	private void createSimFile(String baseFileName,String moduleName) throws Exception {
		// common data
		String projectDir = new String (FLOW_MANAGER().getProjectDirectory());
		String outputDir = new String (FLOW_MANAGER().getOutputDirectory());
		String libDir = new String (FLOW_MANAGER().getLibDirectory());

		// Template file in the lib directory
		String baseFilePath = new String(libDir + "/" + baseFileName);
		File baseFile = new File(baseFilePath);

		String customizedFilePath = new String(projectDir + "/" + moduleName + baseFileName);
		File customizedFile = new File(customizedFilePath);
		// Check that an existing output file is not in use
		String customizedFilePath_out = new String(outputDir  + "/" + moduleName + baseFileName);
		File customizedFile_out = new File(customizedFilePath_out);
		// Uses the same rename-to-.bak-and-back test as the parameter files. A failure throws out
		// of plugin_start.
		if (customizedFile_out.exists()) {
			File customizedFile_out_bak = new File(customizedFile_out+".bak");
			if (!customizedFile_out.renameTo(customizedFile_out_bak)) {
				throw new Exception ("Cannot write to " + customizedFile_out.toString() + ". The file may be in use.");
			}
			customizedFile_out_bak.renameTo(customizedFile_out);
		};
		// generate the customized file
		try {
			if (baseFile.exists()) {
				FileInputStream inStream = new FileInputStream(baseFile);  
				// The buffer is sized to the file's length and filled by a single read call. The
				// bytes are decoded with the platform default charset.
				byte[] buffer = new byte[(int) baseFile.length()];
				inStream.read(buffer);
				inStream.close();
				String bufferString = new String(buffer);
				// Find and replace instances of %MODULENAME% with auto generated module name
				bufferString = bufferString.replaceAll("%MODULENAME%",moduleName);
				// Find and replace instances of %LIBDIR% with the lib directory
				bufferString = bufferString.replaceAll("%LIBDIR%",java.util.regex.Matcher.quoteReplacement(libDir));
				// Find and replace %QUARTUS_ROOTDIR% with the quartus installation path
				String szQuartusRootdir = FLOW_MANAGER().getQuartusRootDir();
				// Puts a slash after every colon in the install path, so a path beginning "C:"
				// becomes "C:/".
				String QuartusRootSimFormat = szQuartusRootdir.replaceAll(":",":/");
				bufferString = bufferString.replaceAll("%QUARTUS_ROOTDIR%",java.util.regex.Matcher.quoteReplacement(QuartusRootSimFormat));
				// Write to appropriate directory
				BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(customizedFile));
				PrintWriter PW = new PrintWriter(outFile,true);
				System.err.println("Generating "+customizedFilePath);
				PW.print(bufferString);
				outFile.flush();
				PW.close();
				outFile.close();
			} else {
				// A missing template is only reported. No exception is raised, and plugin_start
				// goes on to the next file.
				System.out.println("Error while creating "+customizedFilePath+" : base file "+baseFilePath+"does not exist.");
			};
		} catch (Exception ie)
		{
			System.out.println(ie.toString());
			ie.printStackTrace();
		}
	}



}
