/*
 * Builds the connection description of a UTOPIA master block from the option values in
 * UtopiaMGlobals, and reads those options back. writeCNX first removes every module and port it
 * might have written before. It then picks one module variant from the direction, the Atlantic bus
 * choice and the device family, and declares ports, wire and bus connections and tie-offs for that
 * direction only. Last, it stores the options as numeric privates. readCNX reads those privates
 * back into UtopiaMGlobals and stores the detected device family in the "device" private, which
 * writeCNX later uses to choose the module suffix.
 */
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Main.MiveTixClass;
import MiveTix.Panels.WXPanel;

import altera.ipbu.etc.exceptions.ProjectOpenException;
import altera.ipbu.etc.exceptions.TclRunException;
import altera.ipbu.etc.utils.DeviceFamilyInfo;

import javax.swing.JOptionPane;

/**
 * All the remove, set and get calls used here are inherited from WXPanel. The class itself only
 * decides which names, widths and values to pass to them.
 */
class UtopiaCNXWriter extends WXPanel implements CnxSymConsts

{
    /**
     * Matched with equalsIgnoreCase against the "device" private, so "apex ii" matches "APEX II"
     * but "APEXII" does not. Any device not in this list, including the "Stratix" fallback, gets
     * the "_sba" module.
     */
    private static final String[] FAMILIES = {
        "APEX20K",
        "APEX20KC",
        "APEX20KE",
        "APEX II",
        "EXCALIBUR_ARM",
        "Mercury",
        "ACEX1K",
        "FLEX10KE",
    };

    /**
     * Runs in a fixed order: clear old entries, choose the module, declare the ports and
     * connections for one direction, then store the privates and lookup constants.
     */
    public void writeCNX(UtopiaMGlobals g)
    {
		// Each of the eight module names that setModule below can pick is removed first, so a
		// change of direction, bus style or family replaces the earlier variant.
		removeModule("masterrx");
		removeModule("mastertx");
		removeModule("masterrx_atlantic");
		removeModule("mastertx_atlantic");
		removeModule("masterrx_sba");
		removeModule("mastertx_sba");
		removeModule("masterrx_atlantic_sba");
		removeModule("mastertx_atlantic_sba");

		// Ports for both directions and both bus styles are removed before any are declared, so
		// only ports that the current options set again remain.
		removePort("atm_tx_data");
        removePort("atm_tx_soc");
		removePort("atm_tx_valid");
        removePort("atm_tx_enb");
        removePort("atm_tx_port");
        removePort("atm_tx_port_load");
        removePort("atm_tx_port_stat");
        removePort("atm_tx_port_wait");
        removePort("tx_data");
		removePort("tx_soc");
		removePort("tx_enb");
        removePort("tx_clav");
		removePort("tx_prty");
		removePort("tx_addr");
		removePort("tx_tt_write");
		removePort("tx_tt_addr");
		removePort("tx_tt_data");
		removePort("tx_clk_in");
		removePort("reset");

		removePort("atm_rx_data");
		removePort("atm_rx_soc");
		removePort("atm_rx_valid");
        removePort("atm_rx_enb");
        removePort("atm_rx_port");
        removePort("atm_rx_port_load");
        removePort("atm_rx_port_wait");
        removePort("atm_rx_port_stat");
        removePort("rx_data");
		removePort("rx_soc");
		removePort("rx_enb");
		removePort("rx_clav");
		removePort("rx_prty");
		removePort("rx_addr");
        removePort("rx_prty_pulse");
        removePort("rx_cell_pulse");
        removePort("rx_cell_err_pulse");
		removePort("rx_tt_write");
		removePort("rx_tt_addr");
		removePort("rx_tt_data");
		removePort("rx_clk_in");
		removePort("reset");
		
		removePort("atm_tx_dat");
		removePort("atm_tx_sop");
		removePort("atm_tx_eop");
		removePort("atm_tx_ena");
		removePort("atm_tx_dav");
		removePort("atm_tx_adr");
		removePort("atm_tx_adr_stat");

		removePort("atm_rx_dat");
		removePort("atm_rx_sop");
		removePort("atm_rx_eop");
		removePort("atm_rx_adr");
		removePort("atm_rx_val");
		removePort("atm_rx_ena");
		removePort("atm_rx_dav");
		removePort("atm_rx_req_adr");
		removePort("atm_rx_req_adr_load");
		removePort("atm_rx_req_adr_wait");
		removePort("atm_rx_adr_stat");
		// Page 1 sets this private when it is shown, and it is dropped again here.
		removePrivate("Pg1_Pg2");

		// families in the list use the module without the "_sba" suffix
		String mySuffix = "_sba";
		// The "device" private is written by readCNX through getDeviceFromQuartus. If it was never
		// stored, the empty default matches no entry and "_sba" stays.
		String device = getStringPrivate("device", "");
		for (int i = 0; i < FAMILIES.length; i++) {
			if (FAMILIES[i].equalsIgnoreCase(device)) {
				mySuffix = "";
				break;
			}
		}

		// Only the value 1 selects transmit; any other value builds the receive side. Example:
		// transmitReceive 1, atlantic 0, device "Mercury" gives module "mastertx".
		if(g.transmitReceive_global==1)
		{
			if(g.atlantic_global==0)
				setModule("mastertx" + mySuffix);
			else
				setModule("mastertx_atlantic" + mySuffix);

			setInputWirePort("tx_clk_in");
			setWireConnect("@tx_clk_in","tx_clk_in");
			setInputWirePort("reset");
			setWireConnect("@reset","reset");

			if(g.atlantic_global==0)
			{
				// The data bus width follows busWidth_global, so a value of 16 declares a 16-bit
				// port and connection.
				setInputBusPort("atm_tx_data",g.busWidth_global,CnxItemConsts.GND);
				setBusConnect("@atm_tx_data","atm_tx_data",g.busWidth_global);
				setInputWirePort("atm_tx_soc");
				setWireConnect("@atm_tx_soc","atm_tx_soc");
				setInputWirePort("atm_tx_valid");
				setWireConnect("@atm_tx_valid","atm_tx_valid");
				setOutputWirePort("atm_tx_enb");
				setWireConnect("atm_tx_enb","@atm_tx_enb");
				// With sphyMphy 0 the port select is an outside 5-bit input. Otherwise no port is
				// declared and the bus is tied to the fixed value " 10".
				if(g.sphyMphy_global==0)
				{
					setInputBusPort("atm_tx_port",5);
					setBusConnect("@atm_tx_port","atm_tx_port",5);
				}
				else
					setBusConnect("@atm_tx_port"," 10",5);
				setInputWirePort("atm_tx_port_load");
				setWireConnect("@atm_tx_port_load","atm_tx_port_load");
				setOutputBusPort("atm_tx_port_stat",31);
				setBusConnect("atm_tx_port_stat","@atm_tx_port_stat",31);
				setOutputWirePort("atm_tx_port_wait");
				setWireConnect("atm_tx_port_wait","@atm_tx_port_wait");

				// Only a pipeline value of 1 drives the mode pin high; any other value ties it to
				// GND.
				if(g.pipeline_global==1)
					setWireConnect("@atm_tx_pipe_mode",CnxItemConsts.VCC);
				else
					setWireConnect("@atm_tx_pipe_mode",CnxItemConsts.GND);
			}
			else
			{
				setInputBusPort("atm_tx_dat", g.busWidth_global, CnxItemConsts.GND);
				setBusConnect("@atm_tx_dat", "atm_tx_dat", g.busWidth_global);
				setInputWirePort("atm_tx_sop");
				setWireConnect("@atm_tx_sop", "atm_tx_sop");
				setInputWirePort("atm_tx_eop");
				setWireConnect("@atm_tx_eop", "atm_tx_eop");
				setInputWirePort("atm_tx_ena");
				setWireConnect("@atm_tx_ena", "atm_tx_ena");
				setOutputWirePort("atm_tx_dav");
				setWireConnect("atm_tx_dav", "@atm_tx_dav");
				if (g.sphyMphy_global == 0)
				{
					setInputBusPort("atm_tx_adr", 5);
					setBusConnect("@atm_tx_adr", "atm_tx_adr", 5);
				}
				else
					setBusConnect("@atm_tx_adr", " 10", 5);
				setOutputBusPort("atm_tx_adr_stat", 31);
				setBusConnect("atm_tx_adr_stat", "@atm_tx_adr_stat", 31);
			}

			setOutputBusPort("tx_data",g.busWidth_global);
			setBusConnect("tx_data","@tx_data",g.busWidth_global);
			setOutputWirePort("tx_soc");
			setWireConnect("tx_soc","@tx_soc");
			setOutputWirePort("tx_enb");
			setWireConnect("tx_enb","@tx_enb");
			setInputWirePort("tx_clav");
			setWireConnect("@tx_clav","tx_clav");

			// Without parity generation no tx_prty port is declared at all, and tx_parity_generate
			// is tied to GND below.
			if(g.parityGen_global==1)
			{
				setOutputWirePort("tx_prty");
				setWireConnect("tx_prty","@tx_prty");
			}
		  
			// Mode trace: sphyMphy 0 gives " 0" and a tx_addr output. sphyMphy 1 with octetCell 0
			// gives " 3". sphyMphy 1 with octetCell 1 gives " 1".
			if(g.sphyMphy_global==0)
			{
				setBusConnect("@tx_phy_mode"," 0",2);
				setOutputBusPort("tx_addr",5);
				setBusConnect("tx_addr","@tx_addr",5);
			}
			else if(g.octetCell_global==0)
				setBusConnect("@tx_phy_mode"," 3",2);
			else
				setBusConnect("@tx_phy_mode"," 1",2);
		  

			if(g.sphyMphy_global==0)
			{
				setOutputBusPort("tx_addr",5);
				setBusConnect("tx_addr","@tx_addr",5);
			}

			// Only a cell size of exactly 52 ties user_bytes low; every other size drives it high.
			if(g.cellSize_global==52)
				setWireConnect("@tx_user_bytes",CnxItemConsts.GND);
			else
				setWireConnect("@tx_user_bytes",CnxItemConsts.VCC);

			// Only a width of 8 ties the width pin low, so 16 drives it high.
			if(g.busWidth_global==8)
				setWireConnect("@tx_width",CnxItemConsts.GND);
			else
				setWireConnect("@tx_width",CnxItemConsts.VCC);

			if(g.parityGen_global==1)
				setWireConnect("@tx_parity_generate",CnxItemConsts.VCC);
			else
				setWireConnect("@tx_parity_generate",CnxItemConsts.GND);

			// The range is passed as a decimal string in a 5-bit bus, so addressRange 7 becomes "
			// 7".
			setBusConnect("@tx_addr_range"," "+g.addressRange_global,5);
	  
			// Mode 1 exposes the translation table write port. Mode 0 turns translation off and
			// ties its inputs. Mode 2 enables translation with the write inputs tied and the table
			// supplied as adlut constants at the end of this method. Any other value sets none of
			// these tt connections.
			if(g.addressTrans_global==1)
			{
				setWireConnect("@tx_tt_mode",CnxItemConsts.GND);
				setWireConnect("@tx_tt_en",CnxItemConsts.VCC);
				setInputWirePort("tx_tt_write");
				setWireConnect("@tx_tt_write","tx_tt_write");
				setInputBusPort("tx_tt_addr",5);
				setBusConnect("@tx_tt_addr","tx_tt_addr",5);
				setInputBusPort("tx_tt_data",5);
				setBusConnect("@tx_tt_data","tx_tt_data",5);
			}
			else if(g.addressTrans_global==0)
			{
				setWireConnect("@tx_tt_mode",CnxItemConsts.GND);
				setWireConnect("@tx_tt_en",CnxItemConsts.GND);
				setWireConnect("@tx_tt_write",CnxItemConsts.GND);
				setBusConnect("@tx_tt_addr"," 10",5);
				setBusConnect("@tx_tt_data"," 10",5);
			}
			else if (g.addressTrans_global == 2)
			{
				setWireConnect("@tx_tt_mode",CnxItemConsts.VCC);
				setWireConnect("@tx_tt_en",CnxItemConsts.VCC);
				setWireConnect("@tx_tt_write",CnxItemConsts.GND);
				setBusConnect("@tx_tt_addr"," 10",5);
				setBusConnect("@tx_tt_data"," 10",5);
			}
			// The adjustment value goes out as a decimal string in a 4-bit bus.
			setBusConnect("@tx_cell_adjust"," "+g.cellsizeAdjust_global,4);
		}
		else
		{
			// Same module choice as the transmit side, with "masterrx" names and the same family
			// suffix.
			if(g.atlantic_global==0)
				setModule("masterrx" + mySuffix);
			else
				setModule("masterrx_atlantic" + mySuffix);

			setInputWirePort("rx_clk_in");
			setWireConnect("@rx_clk_in", "rx_clk_in");
			setInputWirePort("reset");
			setWireConnect("@reset","reset");

			// On this side the data bus is an output, so it is declared without the GND argument
			// used for inputs.
			if(g.atlantic_global==0)
			{
				setOutputBusPort("atm_rx_data",g.busWidth_global);
				setBusConnect("atm_rx_data","@atm_rx_data",g.busWidth_global);
				setOutputWirePort("atm_rx_soc");
				setWireConnect("atm_rx_soc","@atm_rx_soc");
				setOutputWirePort("atm_rx_valid");
				setWireConnect("atm_rx_valid","@atm_rx_valid");
				setInputWirePort("atm_rx_enb");
				setWireConnect("@atm_rx_enb","atm_rx_enb");
				if(g.sphyMphy_global==0)
				{
					setInputBusPort("atm_rx_port",5);
					setBusConnect("@atm_rx_port","atm_rx_port",5);
				}
				else
					setBusConnect("@atm_rx_port"," 10",5);	
				setInputWirePort("atm_rx_port_load");
				setWireConnect("@atm_rx_port_load","atm_rx_port_load");
				setOutputWirePort("atm_rx_port_wait");
				setWireConnect("atm_rx_port_wait","@atm_rx_port_wait");
				setOutputBusPort("atm_rx_port_stat",31);
				setBusConnect("atm_rx_port_stat","@atm_rx_port_stat",31);

				if(g.pipeline_global==1)
					setWireConnect("@atm_rx_pipe_mode",CnxItemConsts.VCC);
				else
					setWireConnect("@atm_rx_pipe_mode",CnxItemConsts.GND);
			}
			else
			{
				setOutputBusPort("atm_rx_dat", g.busWidth_global);
				setBusConnect("atm_rx_dat", "@atm_rx_dat", g.busWidth_global);
				setOutputWirePort("atm_rx_sop");
				setWireConnect("atm_rx_sop", "@atm_rx_sop");
				setOutputWirePort("atm_rx_eop");
				setWireConnect("atm_rx_eop", "@atm_rx_eop");
				// The address output exists only in single-PHY mode; in multi-PHY mode it is
				// simply not declared, with no tie-off.
				if (g.sphyMphy_global == 0)
				{
					setOutputBusPort("atm_rx_adr", 5);
					setBusConnect("atm_rx_adr", "@atm_rx_adr", 5);
				}
				setOutputWirePort("atm_rx_val");
				setWireConnect("atm_rx_val", "@atm_rx_val");
				setInputWirePort("atm_rx_ena");
				setWireConnect("@atm_rx_ena", "atm_rx_ena");
				setOutputWirePort("atm_rx_dav");
				setWireConnect("atm_rx_dav", "@atm_rx_dav");
				if (g.sphyMphy_global == 0)
				{
					setInputBusPort("atm_rx_req_adr", 5);
					setBusConnect("@atm_rx_req_adr", "atm_rx_req_adr", 5);
				}
				else
					setBusConnect("@atm_rx_req_adr", " 10", 5);
				setInputWirePort("atm_rx_req_adr_load");
				setWireConnect("@atm_rx_req_adr_load", "atm_rx_req_adr_load");
				setOutputWirePort("atm_rx_req_adr_wait");
				setWireConnect("atm_rx_req_adr_wait", "@atm_rx_req_adr_wait");
				setOutputBusPort("atm_rx_adr_stat", 31);
				setBusConnect("atm_rx_adr_stat", "@atm_rx_adr_stat", 31);
			}

			// Same single-PHY rule as tx_addr on the transmit side.
			if(g.sphyMphy_global==0)
			{
				setOutputBusPort("rx_addr",5);
				setBusConnect("rx_addr","@rx_addr",5);
			}

			setInputBusPort("rx_data",g.busWidth_global,CnxItemConsts.GND);
			setBusConnect("@rx_data","rx_data",g.busWidth_global);
			setInputWirePort("rx_soc");
			setWireConnect("@rx_soc","rx_soc");
			setOutputWirePort("rx_enb");
			setWireConnect("rx_enb","@rx_enb");
			setInputWirePort("rx_clav");
			setWireConnect("@rx_clav","rx_clav");

			if(g.parityCheck_global==1)
			{
				setInputWirePort("rx_prty");
				setWireConnect("@rx_prty","rx_prty");
			}
			else
			{
				// damit prty immer ein signal zugeordnet ist
				setWireConnect("@rx_prty",CnxItemConsts.GND); 
			}
			
		  
			// With statistics off the three pulse outputs stay undeclared, so they do not appear
			// in the description.
			if(g.statistics_global==1)
			{
				setOutputWirePort("rx_prty_pulse");
				setWireConnect("rx_prty_pulse","@rx_prty_pulse");
				setOutputWirePort("rx_cell_pulse");
				setWireConnect("rx_cell_pulse","@rx_cell_pulse");
				setOutputWirePort("rx_cell_err_pulse");
				setWireConnect("rx_cell_err_pulse","@rx_cell_err_pulse");
			}
			else
			{
				// remove ports if statistics not enabled
				removePort("rx_prty_pulse");
				removePort("rx_cell_pulse");
				removePort("rx_cell_err_pulse");
			}
			
			// Same mode trace as on the transmit side: sphyMphy 0 gives " 0", else octetCell 0
			// gives " 3", else " 1".
			if(g.sphyMphy_global==0)
				setBusConnect("@rx_phy_mode"," 0",2);
			else if(g.octetCell_global==0)
				setBusConnect("@rx_phy_mode"," 3",2);
			else
				setBusConnect("@rx_phy_mode"," 1",2);

			if(g.cellSize_global==52)
				setWireConnect("@rx_user_bytes",CnxItemConsts.GND);
			else
				setWireConnect("@rx_user_bytes",CnxItemConsts.VCC);

			if(g.busWidth_global==8)
				setWireConnect("@rx_width",CnxItemConsts.GND);
			else
				setWireConnect("@rx_width",CnxItemConsts.VCC);

			if(g.parityCheck_global==1)
				setWireConnect("@rx_parity_check",CnxItemConsts.VCC);
			else
				setWireConnect("@rx_parity_check",CnxItemConsts.GND);

			setBusConnect("@rx_addr_range"," "+g.addressRange_global,5);
	  
			// Same three translation modes as on the transmit side. Values other than 0, 1 or 2
			// leave the rx_tt connections unset.
			if(g.addressTrans_global==1)
			{
				setWireConnect("@rx_tt_mode",CnxItemConsts.GND);
				setWireConnect("@rx_tt_en",CnxItemConsts.VCC);
				setInputWirePort("rx_tt_write");
				setWireConnect("@rx_tt_write","rx_tt_write");
				setInputBusPort("rx_tt_addr",5);
				setBusConnect("@rx_tt_addr","rx_tt_addr",5);
				setInputBusPort("rx_tt_data",5);
				setBusConnect("@rx_tt_data","rx_tt_data",5);
			}
			else if(g.addressTrans_global==0)
			{
				setWireConnect("@rx_tt_mode",CnxItemConsts.GND);
				setWireConnect("@rx_tt_en",CnxItemConsts.GND);
				setWireConnect("@rx_tt_write",CnxItemConsts.GND);
				setBusConnect("@rx_tt_addr"," 10",5);
				setBusConnect("@rx_tt_data"," 10",5);
			}
			else if (g.addressTrans_global == 2)
			{
				setWireConnect("@rx_tt_mode",CnxItemConsts.VCC);
				setWireConnect("@rx_tt_en",CnxItemConsts.VCC);
				setWireConnect("@rx_tt_write",CnxItemConsts.GND);
				setBusConnect("@rx_tt_addr"," 10",5);
				setBusConnect("@rx_tt_data"," 10",5);
			}
			setBusConnect("@rx_cell_adjust"," "+g.cellsizeAdjust_global,4);
		}
	  
		// Stored under the exact keys that readCNX and the r accessors read, so a later readCNX
		// restores these values.
		setNumericPrivate("Transmit_Receive", g.transmitReceive_global);
		setNumericPrivate("Sphy_Mphy", g.sphyMphy_global);
		setNumericPrivate("Octet_Cell",g.octetCell_global);
		setNumericPrivate("Bus_Width",g.busWidth_global);
		setNumericPrivate("Cell_Size",g.cellSize_global);
		setNumericPrivate("Parity_Check",g.parityCheck_global);
		setNumericPrivate("Parity_Gen",g.parityGen_global);
		setNumericPrivate("Address_Range",g.addressRange_global);
		setNumericPrivate("Address_Trans",g.addressTrans_global);
		setNumericPrivate("Statistics",g.statistics_global);
		setNumericPrivate("Pipeline", g.pipeline_global);
		setNumericPrivate("Atlantic", g.atlantic_global);
		setNumericPrivate("CellAdjust",g.cellsizeAdjust_global);
		// Holds the top bit index of the bus, for example 7 for an 8-bit width.
		setNumericConstant("master_bus_width",g.busWidth_global-1);
		
		// Clears adlut0 through adlut30 so that table entries from an earlier write do not remain
		// when the range shrinks or mode 2 is left.
		for (int i = 0; i <= 30; i++)
			removeConstant("adlut"+i);
		
		// Writes entries 0 through addressRange inclusive. For example, a range of 3 writes
		// adlut0..adlut3 from logical_addr_global[0..3]. The range must not exceed 31, or the
		// array index fails.
		if (g.addressTrans_global == 2)
			for (int i = 0; i <= g.addressRange_global; i++)
				setNumericConstant("adlut"+i,g.logical_addr_global[i]);
		
    }

    /**
     * Defaults here match the initial values in UtopiaMGlobals; the lookup table is read back from
     * the L0..L31 privates, -1 marking an unlinked address as page 2 does.
     */
    public void readCNX(UtopiaMGlobals g)
    {
        // Each option falls back to its default when its private has never been stored.
        g.transmitReceive_global = getNumericPrivate("Transmit_Receive",1);
		g.sphyMphy_global = getNumericPrivate("Sphy_Mphy",1);
		g.octetCell_global = getNumericPrivate("Octet_Cell",1);
		g.busWidth_global = getNumericPrivate("Bus_Width",8);
		g.cellSize_global = getNumericPrivate("Cell_Size",52);
		g.parityCheck_global = getNumericPrivate("Parity_Check",1);
		g.parityGen_global = getNumericPrivate("Parity_Gen",1);
		g.addressRange_global = getNumericPrivate("Address_Range",0);
		g.addressTrans_global = getNumericPrivate("Address_Trans",0);
		g.statistics_global = getNumericPrivate("Statistics",1);
		g.pipeline_global = getNumericPrivate("Pipeline", 1);
		g.atlantic_global = getNumericPrivate("Atlantic", 0);
		g.cellsizeAdjust_global = getNumericPrivate("CellAdjust", 0);
		// Reads L0 to L31, filling all 32 slots of logical_addr_global.
		for (int i = 0; i <= 31; i++)
			g.logical_addr_global[i] = getNumericPrivate("L"+i, -1);
		
		// Determine the device family
		getDeviceFromQuartus();
    }

	/**
	 * Asks DeviceFamilyInfo for the family of the open project through the shared host objects. It
	 * stores the result in the "device" private, or "Stratix" when no host is present or the query
	 * fails.
	 */
	private void getDeviceFromQuartus() {
		// Run alone, outside the host, there is no project to ask, so the fallback below applies.
		if (MiveTixClass.getIPTBSharedObjects() == null) {
			this.setStringPrivate("device", "Stratix");
			return;
		}
		DeviceFamilyInfo deviceFamilyInfo = new DeviceFamilyInfo();
		try {
			// Set the new string value
			this.setStringPrivate("device", deviceFamilyInfo.getDeviceFamilyFromQuartus(MiveTixClass.getIPTBSharedObjects()));
			// Everything went fine
			return;
		}
		catch (ProjectOpenException e) {
			// Both exception types are handled alike: a message dialog in interactive mode, a
			// stack trace in silent mode, then the fallback below.
			if(!MiveTixClass.getIPTBSharedObjects().getFlowManager().isSilentMode())
				JOptionPane.showMessageDialog(null, e.getMessage());
			else
				e.printStackTrace();
		} catch (TclRunException e) {
			if(!MiveTixClass.getIPTBSharedObjects().getFlowManager().isSilentMode())
				JOptionPane.showMessageDialog(null, e.getMessage());
			else
				e.printStackTrace();
		}
		// Here we have an exception - so we fall back to Stratix
		this.setStringPrivate("device", "Stratix");
	}
	
	/**
	 * Each r accessor reads one stored option with the same default as readCNX, without filling
	 * UtopiaMGlobals or querying the device.
	 */
	public int rTransmit()
	{
		return getNumericPrivate("Transmit_Receive",1);
	}
	public int rSphy()
	{
		return getNumericPrivate("Sphy_Mphy",1);
	}
	public int rOctet()
	{
		return getNumericPrivate("Octet_Cell",1);
	}
	public int rBusWidth()
	{
		return getNumericPrivate("Bus_Width",8);
	}
	public int rCellSize()
	{
		return getNumericPrivate("Cell_Size",52);
	}
	public int rParityCheck()
	{
		return getNumericPrivate("Parity_Check",1);
	}
	public int rParityGen()
	{
		return getNumericPrivate("Parity_Gen",1);
	}
	public int rAddressRange()
	{
		return getNumericPrivate("Address_Range",0);
	}
		public int rAddressTrans()
	{
		return getNumericPrivate("Address_Trans",0);
	}

	public int rStatistics()
	{
		return getNumericPrivate("Statistics",1);
	}

	public int rPipeline()
	{
		return getNumericPrivate("Pipeline", 1);
	}

	public int rAtlantic()
	{
		return getNumericPrivate("Atlantic", 0);
	}

}
