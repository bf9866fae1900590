/*
 * Integer-typed widget contract that adds primitive value access and IntegerRange access to the
 * generic UI contract.
 */
package MileVik;

public interface IIntegerUI extends IMegaPropertyUI
{

	public abstract int getValue();

	public abstract void setValue(int i)
			throws OutOfRangeException;

	public abstract void setValueSilent(int i)
			throws OutOfRangeException;

	public abstract IntegerRange getRange();

	public abstract void setRange(IntegerRange integerrange);
}
