package dalrolio;

import java.util.Comparator;

/**
 * Orders PLL settings by ascending output frequency, and, where two settings give the same output
 * frequency, the one with the largest VCO frequency first.
 */
class ClockSortCompare implements Comparator<ClockData>
{
	public int compare(ClockData a, ClockData b)
	{
		// The values are compared rather than subtracted: a difference of two longs cannot be
		// returned as an int.
		if (a.fOut != b.fOut)
			return (a.fOut < b.fOut) ? -1 : 1;
		if (a.fVCO != b.fVCO)
			return (a.fVCO > b.fVCO) ? -1 : 1;
		return 0;
	}
}
