/*
 * Type-neutral widget contract with Object-typed value and range access, silent and notifying
 * setters, enabling, and the AWT component to display.
 */
package MileVik;

import java.awt.Component;

public abstract interface IMegaPropertyUI
{

	public abstract Object getValueAsObject();

	public abstract void setValue(Object obj)
			throws OutOfRangeException;

	public abstract void setValueSilent(Object obj)
			throws OutOfRangeException;

	public abstract Object getRangeAsObject();

	public abstract void setRange(Object obj);

	public abstract void setEnabled(boolean flag);

	public abstract boolean isEnabled();

	public abstract Component getComponent();
}
