package dalrolio;

/**
 * One divide setting of a stripe PLL and the frequencies it gives (in Hz), as found by the clock
 * panel's search. The panel keeps one for each PLL, with its error code and bypass state.
 */
class ClockData
{
	// Divide settings: VCO = fIn * M / N, PLL output = VCO / K
	int N, M, K;

	// 0 when a setting was found; 1 reference below the PLL minimum, 2 no setting reaches the
	// desired frequency
	int error;

	/**
	 * Frequencies in Hz. The comparator sorts on fOut first, then on fVCO.
	 */
	long fVCO, fPLL, fOut;

	boolean bypass;
}
