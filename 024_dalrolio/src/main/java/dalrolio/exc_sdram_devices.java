/*
 * Holds timing and geometry values for eight reference SDRAM devices and builds an
 * exc_sdram_parameters object for each row, plus one for a caller-supplied custom row, optionally
 * overriding one reference device's CAS latency.
 */
package dalrolio;

public class exc_sdram_devices {

	public static final int NUM_SDRAM_REF_DEVICES = 8;
	/**
	 * Index 8, right after the last reference device, selects the custom entry.
	 */
	public static final int SDRAM_CUSTOM = NUM_SDRAM_REF_DEVICES;

	// Indices
	public static final int RCD_INDEX = 0;
	public static final int RAS_INDEX = 1;
	public static final int RRD_INDEX = 2;
	public static final int RP_INDEX = 3;
	public static final int WR_INDEX = 4;
	public static final int RC_INDEX = 5;
	public static final int RFC_INDEX = 6;
	public static final int RFSH_INDEX = 7;
	public static final int CL_INDEX = 8;
	public static final int BL_INDEX = 9;
	public static final int ROW_INDEX = 10;
	public static final int COL_INDEX = 11;
	public static final int BA_INDEX = 12;
	public static final int MT_INDEX = 13;

	/**
	 * One past MT_INDEX, so each row has 14 values in the *_INDEX column order.
	 */
	public static final int SDRAM_PARAM_SIZE = MT_INDEX + 1;

	/**
	 * Eight rows, one per reference device, each read by column through the *_INDEX constants.
	 */
	public static final int[][] SDRAM_REF = {
			{16, 45, 15, 20, 15, 65, 75, 780, 2, 8, 11, 8, 2, 0},
			{20, 45, 15, 20, 15, 65, 75, 15625, 2, 8, 12, 8, 2, 0},
			{20, 45, 15, 20, 15, 65, 65, 15625, 2, 8, 12, 9, 2, 0},
			{20, 45, 15, 20, 15, 65, 65, 15625, 2, 8, 12, 10, 2, 0},
			{15, 45, 15, 15, 15, 60, 60, 7500, 2, 8, 13, 9, 2, 0},
			{15, 45, 15, 15, 15, 60, 60, 7500, 2, 8, 13, 10, 2, 0},
			{20, 45, 15, 20, 15, 65, 65, 15625, 3, 8, 12, 10, 2, 1},
			{20, 45, 15, 20, 15, 65, 65, 15625, 3, 8, 13, 10, 2, 1}};

	public exc_sdram_parameters m_SDRAMRef[];
	public exc_sdram_parameters m_SDRAMCustom;

	public exc_sdram_devices(int custom[], int cas, int index) {
		m_SDRAMRef = new exc_sdram_parameters[8];
		for (int i = 0; i < NUM_SDRAM_REF_DEVICES; ++i) {
			m_SDRAMRef[i] = new exc_sdram_parameters(SDRAM_REF[i]);
		}

		// A negative cas leaves every reference CL as in the table and index is unused; otherwise
		// index must be 0 to 7, e.g. cas 3 with index 2 sets m_SDRAMRef[2].CL to 3.
		if (cas >= 0) {
			m_SDRAMRef[index].CL = cas;
		}

		m_SDRAMCustom = new exc_sdram_parameters(custom);
	}
}
