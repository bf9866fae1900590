import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Panels.WXPanel;

/**
 * Builds the module instance, its ports and their connections from the wizard's numeric privates,
 * and reads back those privates with their defaults.
 */
class UtopiaCNXWriter extends WXPanel implements CnxSymConsts {

	/**
	 * Clears every module and port that either direction or interface could have created before
	 * adding the set for the current choice, so switching between transmitter and receiver or
	 * Utopia and Atlantic leaves nothing stale behind.
	 */
	public void writeCNX(){

		removeModule("slaverx");
		removeModule("slaverx_atlantic");
		removeModule("slavetx");
		removeModule("slavetx_atlantic");
		/* making sure all the ports are deleted */
		removePort("rx_data");
		removePort("rx_soc");
		removePort("rx_prty");
		removePort("rx_bus_enb");
		removePort("rx_enb");
		removePort("rx_clav");
		removePort("rx_clav_enb");
		removePort("rx_addr");
		removePort("rx_clk");
		removePort("rx_cell_adjust");
		removePort("reset");
		removePort("tx_clk");
		removePort("reset");
		removePort("tx_data");
		removePort("tx_soc");
		removePort("tx_enb");
		removePort("tx_clav");
		removePort("tx_clav_enb");
		removePort("tx_prty");
		removePort("tx_addr");
		removePort("tx_prty_pulse");
		removePort("tx_cell_pulse");
		removePort("tx_cell_err_pulse");
		removePort("tx_cell_disc_pulse");
		removePort("tx_cell_adjust");
		removePort("phy_tx_enb");
		removePort("phy_tx_clk");
		removePort("phy_tx_soc");
		removePort("phy_tx_valid");
		removePort("phy_tx_fifo_full");
		removePort("phy_tx_data");
		removePort("phy_rx_data");
		removePort("phy_rx_clav");
		removePort("phy_rx_soc");
		removePort("phy_rx_clk");
		removePort("phy_rx_enb");
		removePort("phy_rx_valid");
		removePort("phy_tx_clav");


		/*for atlantic*/

		removePort("phy_tx_dat");
		removePort("phy_tx_sop");
		removePort("phy_tx_eop");
		removePort("phy_tx_err");
		removePort("phy_tx_ena");
		removePort("phy_tx_dav");
		removePort("phy_tx_val");
		removePort("phy_rx_dat");
		removePort("phy_rx_sop");
		removePort("phy_rx_eop");
		removePort("phy_rx_err");
		removePort("phy_rx_ena");
		removePort("phy_rx_dav");


		// Here "Transmit_Receive" is read with no default, unlike readCNX, which writes the
		// defaults first; 1 builds the transmitter, any other value the receiver.
		if(getNumericPrivate("Transmit_Receive")==1)

		{

			// "Atlantic" 0 picks the Utopia module; any nonzero value picks the Atlantic variant.
			if(getNumericPrivate("Atlantic")==0){

				setModule("slavetx");
			}
			else
			{
				setModule("slavetx_atlantic");
			}

			/* PORT  name"mvtp_clk", ConnName"tx_clk", dir(in), edge(pos), pad(0), loc(0,0), text("Transmitter clock input.") )*/
			setInputWirePort("tx_clk");
			setWireConnect("@tx_clk","tx_clk");

			/* PORT  name"reset", ConnName"reset", dir(in), edge(neg), pad(0), loc(0,0), text("Transmitter synchronous reset.") )*/
			setInputWirePort("reset");
			setWireConnect("@reset","reset");
			/* PORT name"mvtp_data", ConnName"tx_data", dir(in), edge(none), pad(8), loc(0,0), text("Transmitter data.") )*/
			setInputBusPort("tx_data", getNumericPrivate("Utopia_Bus_Width"), CnxItemConsts.GND);
			setBusConnect("@tx_data","tx_data",getNumericPrivate("Utopia_Bus_Width"));

			/* PORT  name"mvtp_cell_adjust", ConnName"tx_cell_adjust", dir(in), edge(none), pad(4), loc(0,0), text("Transmitter adjust.") )*/
			setInputBusPort("tx_cell_adjust", 4,CnxItemConsts.GND);
			// The cell adjust value is passed as a literal constant on a 4-bit bus; the leading
			// space is part of the literal form this call receives, for example " 3" when
			// CellAdjust is 3, with 0 used if it is unset.
			setBusConnect("@tx_cell_adjust"," "+getNumericPrivate("CellAdjust",0),4);

			/* PORT  name"mvtp_soc", ConnName"tx_soc", dir(in), edge(pos), pad(0), loc(0,0), text("Transmitter start of cell.") )*/
			setInputWirePort("tx_soc");
			setWireConnect("@tx_soc","tx_soc");


			/* PORT  name"mvtp_enb", ConnName"tx_enb", dir(in), edge(neg), pad(0), loc(0,0), text("Transmitter data enable.") )*/
			setInputWirePort("tx_enb");
			setWireConnect("@tx_enb","tx_enb");
			/* PORT  name"mvtp_clav,", ConnName"tx_clav", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter cell available.") )*/
			setOutputWirePort("tx_clav");
			setWireConnect("tx_clav","@tx_clav");

			/* PORT  name"mvtp_clav_enb", ConnName"tx_clav_enb", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter clav tristate.") )*/
			setOutputWirePort("tx_clav_enb");
			setWireConnect("tx_clav_enb","@tx_clav_enb");

			// With parity checking off, no tx_prty port is made and the module input is tied to
			// ground.
			if(getNumericPrivate("Parity_Check")==1)
			{
				/* PORT  name"mvtp_prty", ConnName"tx_prty", dir(in), edge(pos), pad(0), loc(0,0), text("Transmitter parity bit.") )*/
				setInputWirePort("tx_prty");
				setWireConnect("@tx_prty","tx_prty");
			}
			else
				setWireConnect("@tx_prty",CnxItemConsts.GND);

			// In SPHY mode (0) the polled address is a 5-bit input port; in MPHY mode it is tied
			// to the constant " 10".
			if(getNumericPrivate("Sphy_Mphy")==0)
			{ /*SPHY*/
				/* PORT  name"mvtp_addr", ConnName"tx_addr", dir(in), edge(pos), pad(5), loc(0,0), text("Transmitter polled address.") )*/
				setInputBusPort("tx_addr", 5);
				setBusConnect("@tx_addr","tx_addr",5);
			}
			else
				setBusConnect("@tx_addr"," 10",5);

			/* PORT  name"mvtp_prty_pulse,", ConnName"tx_prty_pulse", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter cell with parity error pulse.") )*/
			setOutputWirePort("tx_prty_pulse");
			setWireConnect("tx_prty_pulse","@tx_prty_pulse");
			/* PORT  name"mvtp_cell_pulse", ConnName"tx_cell_pulse", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter valid cell transmitted pulse.") )*/
			setOutputWirePort("tx_cell_pulse");
			setWireConnect("tx_cell_pulse","@tx_cell_pulse");
			/* PORT  name"mvtp_cell_err_pulse,", ConnName"tx_cell_err_pulse", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter invalid cell transmitted pulse.") )*/
			setOutputWirePort("tx_cell_err_pulse");
			setWireConnect("tx_cell_err_pulse","@tx_cell_err_pulse");

			/* PORT  name"mvtp_cell_disc_pulse", ConnName"tx_cell_disc_pulse", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter cell discard pulse.") )*/
			setOutputWirePort("tx_cell_disc_pulse");
			setWireConnect("tx_cell_disc_pulse","@tx_cell_disc_pulse");
			/* PORT  name"mvut_clk", ConnName"phy_tx_clk", dir(in), edge(pos), pad(0), loc(0,0), text("Transmitter clock.") )*/

			setInputWirePort("phy_tx_clk");
			setWireConnect("@phy_tx_clk","phy_tx_clk");



			// The Utopia and Atlantic branches create differently named PHY-side ports, and both
			// sets are among those removed at the top.
			if(getNumericPrivate("Atlantic")==0)
			{/* utopia interface */

				/* PORT  name"phy_tx_clav", ConnName"phy_tx_clav", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter clav.") )*/

				setOutputWirePort("phy_tx_clav");
				setWireConnect("phy_tx_clav","@phy_tx_clav");

				/* PORT  name"mvut_data", ConnName"phy_tx_data", dir(out), edge(none), pad(User Bus Width), loc(0,0), text("Transmitter dataout.") )*/

				setOutputBusPort("phy_tx_data",getNumericPrivate("User_Bus_Width"));
				setBusConnect("phy_tx_data","@phy_tx_data",getNumericPrivate("User_Bus_Width"));


				/* PORT  name"mvut_soc", ConnName"phy_tx_soc", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter start of cell.") )*/

				setOutputWirePort("phy_tx_soc");
				setWireConnect("phy_tx_soc","@phy_tx_soc");


				/* PORT  name"mvut_valid", ConnName"phy_tx_valid", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter data valid.") )*/

				setOutputWirePort("phy_tx_valid");
				setWireConnect("phy_tx_valid","@phy_tx_valid");


				/* PORT  name"mvut_enb", ConnName"phy_tx_enb", dir(in), edge(neg), pad(0), loc(0,0), text("Transmitter datain enable.") )*/

				setInputWirePort("phy_tx_enb");
				setWireConnect("@phy_tx_enb","phy_tx_enb");


				/* PORT  name"mvut_fifo_full", ConnName"phy_tx_fifo_full", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter datain fifo full.") )*/

				setOutputWirePort("phy_tx_fifo_full");
				setWireConnect("phy_tx_fifo_full","@phy_tx_fifo_full");

			}
			else
			{  /* Atlantic interface */

				/* PORT  name"mvuf_data", ConnName"phy_tx_dat", dir(out), edge(none), pad(User Bus Width), loc(0,0), text("Transmitter dataout.") )*/

				setOutputBusPort("phy_tx_dat",getNumericPrivate("User_Bus_Width"));
				setBusConnect("phy_tx_dat","@phy_tx_dat",getNumericPrivate("User_Bus_Width"));
				/* PORT  name"mvuf_startofpacket", ConnName"phy_tx_sop", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter start of cell") )*/

				setOutputWirePort("phy_tx_sop");
				setWireConnect("phy_tx_sop","@phy_tx_sop");


				/* PORT  name"mvuf_endofpacket", ConnName"phy_tx_eop", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter end of cell") )*/

				setOutputWirePort("phy_tx_eop");
				setWireConnect("phy_tx_eop","@phy_tx_eop");


				/* PORT  name"mvuf_error", ConnName"phy_tx_err", dir(out), edge(none), pad(0), loc(0,0), text("Transmitter cell error") )*/

				setOutputWirePort("phy_tx_err");
				setWireConnect("phy_tx_err","@phy_tx_err");


				/* PORT  name"mvuf_ena", ConnName"phy_tx_ena", dir(in), edge(neg), pad(0), loc(0,0), text("Transmitter datain enable.") )*/

				setInputWirePort("phy_tx_ena");
				setWireConnect("@phy_tx_ena","phy_tx_ena");

				/* PORT  name"mvuf_dav", ConnName"phy_tx_dav", dir(out), edge(neg), pad(0), loc(0,0), text("Transmitter physical tx datain available.") )*/

				setOutputWirePort("phy_tx_dav");
				setWireConnect("phy_tx_dav","@phy_tx_dav");


				/* PORT  name"mvuf_val", ConnName"phy_tx_val", dir(out), edge(none), pad(0), loc(0,0) )*/

				setOutputWirePort("phy_tx_val");
				setWireConnect("phy_tx_val","@phy_tx_val");
			} /* end of Atlantic Interface*/

			// Mode flags are single wires tied to ground for 0 or to VCC for 1, mirroring each
			// private's value.
			if(getNumericPrivate("Sphy_Mphy")==0)
				setWireConnect("@tx_phy_mode",CnxItemConsts.GND); /* sphy=0 */
			else
				setWireConnect("@tx_phy_mode",CnxItemConsts.VCC); /* mphy=1  */

			// Any width other than 8 is wired as 16.
			if(getNumericPrivate("Utopia_Bus_Width")==8)
				setWireConnect("@tx_ut_width",CnxItemConsts.GND); /* utopia_bus_width = 8 */
			else
				setWireConnect("@tx_ut_width",CnxItemConsts.VCC); /* utopia_bus_width = 16 */
			// The slave address is used as a 5-bit constant in both PHY modes on the transmit
			// side.
			setBusConnect("@tx_address"," "+getNumericPrivate("Slave_Address"),5);

			if(getNumericPrivate("Discard_On_Error")==1)
				setWireConnect("@tx_discard_on_error",CnxItemConsts.VCC); /* discard_on_error = true */
			else
				setWireConnect("@tx_discard_on_error",CnxItemConsts.GND); /* discard_on_error = false */

			if(getNumericPrivate("Parity_Check")==1)
				setWireConnect("@tx_parity_check",CnxItemConsts.VCC); /* parity_check = true */
			else
				setWireConnect("@tx_parity_check",CnxItemConsts.GND); /* parity_check = false */

			if(getNumericPrivate("Atlantic")==0) /* utopia */
			{
				// Pipeline mode only exists for the Utopia interface, so Atlantic leaves this
				// input unconnected.
				if(getNumericPrivate("Pipeline")==0)
					setWireConnect("@phy_tx_pipe_mode",CnxItemConsts.GND); /* pipeline=not pipelined */
				else
					setWireConnect("@phy_tx_pipe_mode",CnxItemConsts.VCC); /* pipeline=pipelined */
			}


			if(getNumericPrivate("User_Bus_Width")==8)
				setWireConnect("@tx_user_width",CnxItemConsts.GND); /* user_bus_width=8 */
			else
				setWireConnect("@tx_user_width",CnxItemConsts.VCC); /* user_bus_width=16 */


			// Cell sizes 52, 53 and 54 map to the 2-bit codes 0, 1 and 2; any other size leaves
			// tx_user_bytes unconnected.
			if(getNumericPrivate("Cell_Size")==52)
				setBusConnect("@tx_user_bytes"," 0",2); /* Cell_Size(52) */
			else if(getNumericPrivate("Cell_Size")==53)
				setBusConnect("@tx_user_bytes"," 1",2); // Cell_Size(53);
			else if(getNumericPrivate("Cell_Size")==54)
				setBusConnect("@tx_user_bytes"," 2",2);
			/* end of Transmitter */
		} else{

			if(getNumericPrivate("Atlantic")==0){

				setModule("slaverx");
			}
			else
			{
				setModule("slaverx_atlantic");
			}
			/*receiver*/
			/*PORT  name"mvrp_clk", ConnName"rx_clk", dir(in), edge(pos), pad(0), loc(0,0), text("Receiver clock input.") )*/

			setInputWirePort("rx_clk");
			setWireConnect("@rx_clk","rx_clk");

			/* PORT  name"reset", ConnName"reset", dir(in), edge(neg), pad(0), loc(0,0), text("Receiver synchronous reset.") */
			setInputWirePort("reset");
			setWireConnect("@reset","reset");

			/* PORT  name"mvrp_data", ConnName"rx_data", dir(out), edge(none), pad(8), loc(0,0), text("Receiver data.") ) */
			setOutputBusPort("rx_data",getNumericPrivate("Utopia_Bus_Width"));
			setBusConnect("rx_data","@rx_data",getNumericPrivate("Utopia_Bus_Width"));

			/* PORT  name"mvrp_cell_adjust", ConnName"rx_cell_adjust", dir(in), edge(none), pad(4), loc(0,0), text("Receiver adjust.") ) */
			setInputBusPort("rx_cell_adjust", 4,CnxItemConsts.GND);
			setBusConnect("@rx_cell_adjust"," "+getNumericPrivate("CellAdjust", 0),4);

			/* PORT  name"mvrp_soc", ConnName"rx_soc", dir(out), edge(pos), pad(0), loc(0,0), text("Receiver start of cell.") ) */
			setOutputWirePort("rx_soc");
			setWireConnect("rx_soc","@rx_soc");

			// Unlike the transmitter, a disabled parity generator leaves rx_prty neither created
			// nor tied off.
			if(getNumericPrivate("Parity_Gen")==1)
			{
				/* PORT  name"mvrp_prty,", ConnName"rx_prty", dir(out), edge(none), pad(0), loc(0,0), text("Receiver parity bit.") ) )*/

				setOutputWirePort("rx_prty");
				setWireConnect("rx_prty","@rx_prty");
			}

			/* PORT  name"mvrp_bus_enb,", ConnName"rx_bus_enb", dir(out), edge(none), pad(0), loc(0,0), text("Receiver data tristate.") )*/
			setOutputWirePort("rx_bus_enb");
			setWireConnect("rx_bus_enb","@rx_bus_enb");
			/* PORT  name"mvrp_enb", ConnName"rx_enb", dir(in), edge(neg), pad(0), loc(0,0), text("Receiver data enable.") )*/
			setInputWirePort("rx_enb");
			setWireConnect("@rx_enb","rx_enb");


			/* PORT  name"mvrp_clav,", ConnName"rx_clav", dir(out), edge(none), pad(0), loc(0,0), text("Receiver cell available.") )*/
			setOutputWirePort("rx_clav");
			setWireConnect("rx_clav","@rx_clav");

			/* PORT  name"mvrp_clav_enb", ConnName"rx_clav_enb", dir(out), edge(none), pad(0), loc(0,0), text("Receiver clav tristate.") )*/
			setOutputWirePort("rx_clav_enb");
			setWireConnect("rx_clav_enb","@rx_clav_enb");

			if(getNumericPrivate("Sphy_Mphy")==0)
			{  /*SPHY*/
				/* PORT  name"mvrp_addr", ConnName"rx_addr", dir(in), edge(pos), pad(5), loc(0,0), text("Receiver polled address.") ) */

				setInputBusPort("rx_addr", 5);
				setBusConnect("@rx_addr","rx_addr",5);
			}
			else
				setBusConnect("@rx_addr"," 10",5);

			if(getNumericPrivate("Atlantic")==0)
			{/* utopia interface */
				/* PORT  name"mvut_data", ConnName"phy_rx_data", dir(in), edge(pos), pad(User Bus Width), loc(0,0), text("Receiver datain.") */

				setInputBusPort("phy_rx_data",getNumericPrivate("User_Bus_Width"),CnxItemConsts.GND);
				setBusConnect("@phy_rx_data","phy_rx_data",getNumericPrivate("User_Bus_Width"));

				/* PORT  name"mvut_soc", ConnName"phy_rx_soc", dir(in), edge(pos), pad(0), loc(0,0), text("Receiver start of cell.") */

				setInputWirePort("phy_rx_soc");
				setWireConnect("@phy_rx_soc","phy_rx_soc");

				/* PORT  name"mvut_valid", ConnName"phy_rx_valid", dir(in), edge(pos), pad(0), loc(0,0), text("Receiver data valid.") */

				setInputWirePort("phy_rx_valid");
				setWireConnect("@phy_rx_valid","phy_rx_valid");

				/* PORT  name"mvut_enb", ConnName"phy_rx_enb", dir(out), edge(neg), pad(0), loc(0,0), text("Receiver dataout enable.") */

				setOutputWirePort("phy_rx_enb");
				setWireConnect("phy_rx_enb","@phy_rx_enb");

				/*PORT  name"mvut_clav", ConnName"phy_rx_clav", dir(out), edge(none), pad(0), loc(0,0), text("Receiver cell available.") */

				setOutputWirePort("phy_rx_clav");
				setWireConnect("phy_rx_clav","@phy_rx_clav");

				/* PORT  name"mvut_clk", ConnName"phy_rx_clk", dir(in), edge(pos), pad(0), loc(0,0), text("Receiver clock input.") */

				setInputWirePort("phy_rx_clk");
				setWireConnect("@phy_rx_clk","phy_rx_clk");
			}
			else
			{/* Atlantic interface */
				/* PORT  name"mvuf_clk", ConnName"phy_rx_clk", dir(in), edge(pos), pad(0), loc(0,0), text("Receiver clock input.") */

				setInputWirePort("phy_rx_clk");
				setWireConnect("@phy_rx_clk","phy_rx_clk");
				/*PORT  name"mvuf_data", ConnName"phy_rx_dat", dir(in), edge(pos), pad(User Bus Width), loc(0,0), text("Receiver datain.") )*/
				setInputBusPort("phy_rx_dat",getNumericPrivate("User_Bus_Width"), CnxItemConsts.GND);
				setBusConnect("@phy_rx_dat","phy_rx_dat",getNumericPrivate("User_Bus_Width"));

				/* PORT  name"mvuf_startofpacket", ConnName"phy_rx_sop", dir(in), edge(pos), pad(0), loc(0,0), text("Receiver start of cell") )*/

				setInputWirePort("phy_rx_sop");
				setWireConnect("@phy_rx_sop","phy_rx_sop");
				/* PORT  name"mvuf_endofpacket", ConnName"phy_rx_eop", dir(in), edge(pos), pad(0), loc(0,0), text("Receiver end of cell.") )*/

				setInputWirePort("phy_rx_eop");
				setWireConnect("@phy_rx_eop","phy_rx_eop");

				/* PORT  name"mvuf_error", ConnName"phy_rx_err", dir(in), edge(pos), pad(0), loc(0,0), text("Receiver cell error") */

				setInputWirePort("phy_rx_err");
				setWireConnect("@phy_rx_err","phy_rx_err");

				/* PORT  name"mvuf_ena", ConnName"phy_rx_ena", dir(in), edge(neg), pad(0), loc(0,0), text("Receiver datain enable.") )*/

				setInputWirePort("phy_rx_ena");
				setWireConnect("@phy_rx_ena","phy_rx_ena");

				/* PORT  name"mvuf_dav", ConnName"phy_rx_dav", dir(out), edge(pos), pad(0), loc(0,0), text("Receiver physical rx datain available.") )*/

				setOutputWirePort("phy_rx_dav");
				setWireConnect("phy_rx_dav","@phy_rx_dav");
			}/* end of the ATLANTIC */

			if(getNumericPrivate("Sphy_Mphy")==0)
				setWireConnect("@rx_phy_mode",CnxItemConsts.GND);
		 /* sphy=0 */
			else
				setWireConnect("@rx_phy_mode",CnxItemConsts.VCC);
		 /* mphy=1  */

			if(getNumericPrivate("Utopia_Bus_Width")==8)
				setWireConnect("@rx_ut_width",CnxItemConsts.GND);
		  /* utopia_bus_width = 8 */
			else
				setWireConnect("@rx_ut_width",CnxItemConsts.VCC);
		  /* utopia_bus_width = 16 */

			if(getNumericPrivate("User_Bus_Width")==8)
				setWireConnect("@rx_user_width",CnxItemConsts.GND); /* user_bus_width=8 */
			else
				setWireConnect("@rx_user_width",CnxItemConsts.VCC); /* user_bus_width=16 */

			if(getNumericPrivate("Atlantic")==0) /* utopia */
			{
				if(getNumericPrivate("Pipeline")==0)
					setWireConnect("@phy_rx_pipe_mode",CnxItemConsts.GND);
			 /* pipeline=not pipelined */
				else
					setWireConnect("@phy_rx_pipe_mode",CnxItemConsts.VCC);
			 /* pipeline=pipelined */
			} // end of utopia

			// Same 52, 53, 54 to 0, 1, 2 mapping as on the transmit side, and other sizes again
			// leave the bus unconnected.
			if(getNumericPrivate("Cell_Size")==52)
				setBusConnect("@rx_user_bytes"," 0",2); /* 52 */
			else if(getNumericPrivate("Cell_Size")==53)
				setBusConnect("@rx_user_bytes"," 1",2); /* 53 */
			else if(getNumericPrivate("Cell_Size")==54)
				setBusConnect("@rx_user_bytes"," 2",2);

			// On the receive side the address constant is the slave address only in SPHY mode;
			// MPHY forces " 10".
			if(getNumericPrivate("Sphy_Mphy")==0)
				setBusConnect("@rx_address"," "+getNumericPrivate("Slave_Address"),5);
			else
				setBusConnect("@rx_address"," 10",5);

			// The parity-generate input follows "Parity_Gen", which also controls whether the
			// rx_prty port exists.
			if(getNumericPrivate("Parity_Gen")==1)
				setWireConnect("@rx_parity_generate",CnxItemConsts.VCC);
			 /*parity_generate=true*/
			else
				setWireConnect("@rx_parity_generate",CnxItemConsts.GND);
			 /* parity_generate=false */
		} 
		
		// The constants hold the most significant bit index, so width 8 gives 7 and width 16 gives
		// 15.
		setNumericConstant("slave_utopia_width", getNumericPrivate("Utopia_Bus_Width")-1);
		setNumericConstant("slave_user_width", getNumericPrivate("User_Bus_Width")-1);
	}

	/**
	 * Writes each private back with its default filled in, so later reads without a default see a
	 * value, for example Cell_Size 52 or Sphy_Mphy 1.
	 */
	public void readCNX() {
		
		setNumericPrivate("Transmit_Receive", 
				getNumericPrivate("Transmit_Receive", 1));
		setNumericPrivate("Utopia_Bus_Width", 
				getNumericPrivate("Utopia_Bus_Width", 8));
		setNumericPrivate("User_Bus_Width", 
				getNumericPrivate("User_Bus_Width", 8));
		setNumericPrivate("Discard_On_Error", 
				getNumericPrivate("Discard_On_Error", 1));
		setNumericPrivate("Cell_Size", 
				getNumericPrivate("Cell_Size", 52));
		setNumericPrivate("Parity_Check", 
				getNumericPrivate("Parity_Check", 1));
		setNumericPrivate("Parity_Gen" ,
				getNumericPrivate("Parity_Gen", 1));
		setNumericPrivate("Sphy_Mphy", 
				getNumericPrivate("Sphy_Mphy", 1));
		setNumericPrivate("Slave_Address",
                getNumericPrivate("Slave_Address", 0));
		setNumericPrivate("Pipeline", 
				getNumericPrivate("Pipeline", 1));
		setNumericPrivate("Atlantic", 
				getNumericPrivate("Atlantic", 0));

	}

	/**
	 * The getters below use the same defaults as readCNX; keep them equal so both paths agree on
	 * unset values.
	 */
	public int rTransmit(){
		return getNumericPrivate("Transmit_Receive", 
				1);
	}

	public int rSphy(){
		return getNumericPrivate("Sphy_Mphy", 
				1);

	}

	public int rUtopiaBusWidth(){
		return getNumericPrivate("Utopia_Bus_Width", 
				8);

	}

	public int rUserBusWidth(){
		return getNumericPrivate("User_Bus_Width", 
				8);

	}

	public int rCellSize(){
		return getNumericPrivate("Cell_Size", 
				52);
	}

	public int rParityCheck(){
		return getNumericPrivate("Parity_Check", 
				1);
	}

	public int rParityGen(){
		return getNumericPrivate("Parity_Gen", 
				1);

	}

	public int rDiscard(){
		return getNumericPrivate("Discard_On_Error", 
				1);
	}

	public int rSlaveAddress(){
		return getNumericPrivate("Slave_Address", 
				0);
	}

	public int rPipeline(){
		return getNumericPrivate("Pipeline", 
				1);
	}

	public int rAtlantic(){
		return getNumericPrivate("Atlantic", 
				0);
	}

}
