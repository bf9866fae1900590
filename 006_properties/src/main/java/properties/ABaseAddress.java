package properties;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;

import TalvaRa.Generics;

import java.util.Arrays;

public class ABaseAddress extends IntegerProperty
		{
		public ABaseAddress()
				{
				super("A_BASE_ADDRESS");
				}

		public void initialise()
			{
			MileVik.bPortCount.addMegaPropertyListener(this);
			MileVik.aInterfaceType.addMegaPropertyListener(this);
			}

		public void updateMegaProperty(MegaPropertyEvent e)
				{
				super.updateMegaProperty(e);

				// The base address is only editable for PL2; the range is still recomputed for
				// other interface types.
				this.setEnabled(MileVik.aInterfaceType.isPL2());

				//get the number of b port
				int bPorts = MileVik.bPortCount.getValue();

				//the base address increment is the number of b ports rounded up to a power of two
				int increment = (int)Math.pow(2, Generics.ceilLog2(bPorts));

				//count how many base addresses fit below 31
				int count = 0;
				// Addresses stay where the last port's address is below 31; e.g. 3 ports give 0,
				// 4, ..., 28, eight values.
				for (int i = 0; i + (bPorts -1) < 31; i += increment)
					++count;

				// Set up range instance
				int[] range = new int[count];
				for (int i = 0; i< count; ++i)
					range[i] = i * increment;

				// A B port count above 31 would give count zero, and range[count - 1] would then
				// throw.
				this.setRange(new BaseAddressRange(0, range[count - 1], range));
				}

		/**
		 * Extend the IntegerRange class to accept above range.
		 */
		class BaseAddressRange extends IntegerRange
				{
				int[] numbers;

				/**
				 * Constructor
				 * @param min int The lower bound (inclusive) for the range.
				 * @param max int The upper bound (inclusive) for the range.
				 */
				public BaseAddressRange(int min, int max, int[] numbers)
						{
						super(min, max);
						// The array is copied so later changes by the caller cannot alter the
						// accepted values.
						this.numbers = numbers.clone();
						}

				public boolean isInRange(int num)
					{
					// Only the listed multiples of the step are valid, not every integer between
					// min and max.
					for (int i = 0; i < numbers.length; ++i)
						if (numbers[i] == num && num >= getMin() && num <= getMax()) return true;
					return false;
					}

				/**
				 * The clone as a copy of the IntegerRange.
				 * @return Object containing a copy of this IntegerRange.
				 */
				public Object clone()
						{
						return new BaseAddressRange(getMin(), getMax(), numbers);
						}

				/**
				 * Are two BaseAddressRange equal?
				 * @param range Object The Object to test against.
				 * @return boolean True if the range is the same.
				 */
				public boolean equals(Object range)
						{
						// A non-BaseAddressRange argument throws ClassCastException instead of
						// returning false.
						BaseAddressRange r = (BaseAddressRange)(range);
						return (r.getMin() == getMin() && r.getMax() == getMax() &&
								Arrays.equals(r.numbers, this.numbers));
						}

		}
		}
