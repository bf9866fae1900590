package misc;

import MileVik.IntegerRange;
import MileVik.MileVik;

import TalvaRa.Generics;

/**
 * A FifoIntegerRange is an int range whose validity depends on the FIFO threshold and
 *		burst generics of the A and B ports.
 *
 */
public class FifoIntegerRange extends IntegerRange
		{


		/**
		 * Constructor
		 * @param min int The lower bound (inclusive) for the range.
		 * @param max int The upper bound (inclusive) for the range.
		 */
		public FifoIntegerRange(int min, int max)
				{
				super(min, max);
				}

		/**
		 * Is this int in the range?
		 * @param num int The number to test
		 * @return boolean
		 */
		public boolean isInRange(int num)
			{
			boolean ok = true;
			int bNum = MileVik.bPortCount.getValue();
			int[]   empty_off = Generics.gIO_EMPTY_OFF_THRESH();
			int[]   empty_on  = Generics.gIO_EMPTY_ON_THRESH();
			int[]   full_off  = Generics.gIO_FULL_OFF_THRESH();
			int[]   full_on   = Generics.gIO_FULL_ON_THRESH();
			int[]   fifo_burst   = Generics.gIO_FIFO_BURST();
			int[]   remote_burst = Generics.gIO_REMOTE_BURST();

			// Port A is checked separately because the loop below only checks burst values from
			// index 1 upward.
			if (fifo_burst[0] < 8 || remote_burst[0] < 8) return false;

			for (int i = 0; i < bNum && ok; ++i)
				{
					// Each B port is compared with the entry before it, so each port's empty-on
					// must not exceed the previous port's empty-off, and each full-off must not be
					// below the previous full-on.
					if (empty_off[i+1] < 8 || empty_on[i+1] > empty_off[i] || full_on[i+1] < 8 ||
							full_off[i+1] < full_on[i] ||
							fifo_burst[i+1] < 8 ||
							remote_burst[i+1] < 8)
							ok = false;
				}
			return ok;
			}

		/**
		 * The clone as a copy of the IntegerRange.
		 * @return Object containing a copy of this IntegerRange.
		 */
		public Object clone()
				{
				return new FifoIntegerRange(getMin(), getMax());
				}

		/**
		 * Are two IntegerRanges equal?
		 * @param range Object The Object to test against.
		 * @return boolean True if the range is the same.
		 */
		public boolean equals(Object range)
				{
				if (!(range instanceof FifoIntegerRange))
						return false;
				FifoIntegerRange r = (FifoIntegerRange)(range);
				return (r.getMin() == getMin() && r.getMax() == getMax());
				}


		}
