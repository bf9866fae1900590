/*
 * Contract for a widget that shows one enum element, takes a per-element allowed mask, supports
 * silent updates, can be enabled or disabled, and exposes its AWT component.
 */
package MileVik;

import java.awt.Component;

public interface IEnumUI
{

	public abstract IMegaPropertyEnum getValue();

	public abstract void setValue(IMegaPropertyEnum megapropertyenum)
			throws OutOfRangeException;

	public abstract void setValueSilent(IMegaPropertyEnum megapropertyenum)
			throws OutOfRangeException;

	public abstract boolean[] getRange();

	public abstract void setRange(boolean abool[]);

	public abstract void setEnabled(boolean flag);

	public abstract boolean isEnabled();

	public abstract Component getComponent();
}
