/*
 * Contract for an integer range with bounds and a membership test.
 */
package MileVik;

public interface IIntegerRange
{

	public abstract int getMin();

	public abstract int getMax();

	public abstract boolean isInRange(int i);
}
