package TalvaRa;

public interface PosphyCnxConstants {

	/**
	 * Compared as a string, so the spelling must match what the bus direction property accepts.
	 */
	public final static String DEFAULT_BUS_DIRECTION = "TX";

	/**
	 * Number of B ports.
	 */
	public final static int DEFAULT_B_PORT_COUNT = 1;

	/*
	 * Default "Common B clock and reset".
	 */
	public final static boolean DEFAULT_COMMON_B_CLK_AND_RESET = false;

	/**
	 * Port A UTOPIA Interface
	 */
	public final static String DEFAULT_PORT_A_INTERFACE_TYPE = "PL3_LNK";

	public final static int DEFAULT_PORT_A_BUS_WIDTH = 32;

	public final static String DEFAULT_PORT_A_PARITY_MODE = "NONE";

	/**
	 * Default parity checking method
	 */
	public final static boolean DEFAULT_PORT_A_PAR_ERR_ON_ERR_PIN = false;

	/**
	 * The FIFO threshold, burst and remote burst defaults are counted in FIFO words.
	 */
	public final static int DEFAULT_PORT_A_FIFO_THRESHOLD = 64;

	/**
	 * The number of clock cycles before any random transaction can be accepted by the CPI.
	 * Ranges from 0 to FIFO depth-2
	 */
	public final static int DEFAULT_PORT_A_FIFO_BURST = 0;

	/**
	 * Port A's remote burst.
	 */
	public final static int DEFAULT_PORT_A_FIFO_REMOTE_BURST = 32;

	/**
	 *  The way the Address field is handles by the Posphy.
	 */
	public final static String DEFAULT_PORT_A_ADDRESS_MODE = "DIRECT_SINGLE";

	/**
	 * The SX pin is always driven when TransferMode is TX. 
	 */
	public final static boolean DEFAULT_PORT_A_SX_ALWAYS = false;

	/**
	 * Base address.
	 */
	public final static int DEFAULT_PORT_A_BASE_ADDRESS = 0x00;

	/**
	 * Disabled SXPA checking.
	 */
	public final static boolean DEFAULT_PORT_A_DISABLE_SXPA = false;

	/**
	 * Single-clock Dual port FIFO.
	 */
	public final static boolean DEFAULT_PORT_A_FIFO_SYNC = false;

	/**
	 * Port B UTOPIA Interface
	 */
	public final static String DEFAULT_PORT_B_INTERFACE_TYPE = "ATL_SLV";

	/**
	 *  Toatl 32 bits of data are sent in for each port.
	 */
	public final static int DEFAULT_PORT_B_BUS_WIDTH = 32;

	/**
	 * Whether to leave out the port B FIFOs; defaults to including them.
	 * This is in conjunction with DEFAULT_PORT_B_FIFO_SIZE 
	 */
	public final static boolean DEFAULT_PORT_B_NO_FIFO = false;

	/**
	 * Default to not add convB.v module
	 */
	public final static boolean DEFAULT_PORT_B_ADD_CONVB = false;

	public final static String DEFAULT_PORT_B_PARITY_MODE = "NONE";

	/**
	 * Default parity checking method
	 */
	public final static boolean DEFAULT_PORT_B_PAR_ERR_ON_ERR_PIN = false;

	/**
	 * FIFO size per port.
	 */
	public final static int DEFAULT_PORT_B_FIFO_SIZE = 512;

	/**
	 * The port B threshold of 64 and burst of 32 both fit inside the default FIFO size of 512.
	 */
	public final static int DEFAULT_PORT_B_FIFO_THRESHOLD = 64;

	/**
	 * The number of clock cycles before any random transaction can be accepted by the CPI. Ranges
	 * from 0 to FIFO depth-2
	 */
	public final static int DEFAULT_PORT_B_FIFO_BURST = 32;

	/**
	 * Utopia Phy's burst that is being aimed at. 
	 */
	public final static int DEFAULT_PORT_B_FIFO_REMOTE_BURST = 32;

	/**
	 *  The way the Address field is handles by the B Port.
	 */
	public final static String DEFAULT_PORT_B_ADDRESS_MODE = "DIRECT_SINGLE";

	/**
	 * The SX pin is always driven when TransferMode is TX. 
	 */
	public final static boolean DEFAULT_PORT_B_SX_ALWAYS = false;

	/**
	 * Base address.
	 */
	public final static int DEFAULT_PORT_B_BASE_ADDRESS = 0x00;

	/**
	 * Disabled SXPB checking.
	 */
	public final static boolean DEFAULT_PORT_B_DISABLE_SXPA = false;

	/**
	 * Single-clock Dual port FIFO.
	 */
	public final static boolean DEFAULT_PORT_B_FIFO_SYNC = false;

	public final static boolean DEFAULT_FIFO_OVERFLOW = false;

}
