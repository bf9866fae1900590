/*
 * Contract for a widget that shows and edits a boolean property, with silent and notifying
 * setters, a BooleanRange, enabling, and its AWT component.
 */
package MileVik;

import java.awt.Component;

public interface IBooleanUI
{

	public abstract boolean getValue();

	public abstract void setValue(boolean flag)
			throws OutOfRangeException;

	public abstract void setValueSilent(boolean flag)
			throws OutOfRangeException;

	public abstract BooleanRange getRange();

	public abstract void setRange(BooleanRange booleanrange);

	public abstract void setEnabled(boolean flag);

	public abstract boolean isEnabled();

	public abstract Component getComponent();
}
