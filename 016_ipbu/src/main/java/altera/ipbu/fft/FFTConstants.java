/*
 * Gathers the string keys that name an FFT instance's parameters; each value equals the constant's
 * own suffix, the same literals such as "NPS", "NUME", "MPR", "ARCH" and "M512" that the
 * FFTModelClass closures pass to getPrivate.
 */
package altera.ipbu.fft;

public interface FFTConstants
{


	/***********************************************************************/
	/* Parameter keys for the instance.                                    */

	public final static String PARAM_DEVICE = "DEVICE";
	public final static String PARAM_ARCH   = "ARCH";
	public final static String PARAM_NUME   = "NUME";
	public final static String PARAM_NPS    = "NPS";
	public final static String PARAM_MPR    = "MPR";
	public final static String PARAM_TWR    = "TWR";
	public final static String PARAM_MULT_TYPE  = "MULT_TYPE";
	public final static String PARAM_MULT_IMP = "MULT_IMP";
	public final static String PARAM_BFP = "BFP";
	public final static String PARAM_ENGINE_THROUGHPUT = "ENGINE_THROUGHPUT";

	public final static String PARAM_LOGIC_IN_RAM = "LOGIC_IN_RAM";
	public final static String PARAM_MEGA = "MEGA";
	public final static String PARAM_M512  = "M512";
	/**
	 * Keys from here down name counts whose labels match the rows of resourceTable, from logic
	 * elements through block throughput cycles.
	 */
	public final static String PARAM_NUM_LE = "NUM_LE";
	public final static String PARAM_NUM_M4K = "NUM_M4K";
	public final static String PARAM_NUM_M512 = "NUM_M512";
	public final static String PARAM_NUM_MEGA = "NUM_MEGA";
	public final static String PARAM_NUM_DSP = "NUM_DSP";
	public final static String PARAM_NUM_CALC_CYCLES = "NUM_CALC_CYCLES";
	public final static String PARAM_NUM_BLK_THROUGHPUT_CYCLES = "NUM_BLK_THROUGHPUT_CYCLES";




} // interface FFTConstants
