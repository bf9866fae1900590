/*
 * An enum element that provides a display string and an integer value.
 */
package MileVik;

public interface IMegaPropertyEnum
{

	public abstract String toString();

	public abstract int value();
}
