/*
 * Common contract for a property that holds a value, checks it against a range, links to one UI
 * object and keeps a list of listeners. The Object-typed accessors let callers handle any property
 * without knowing its value type. setValueSilent writes without notifying, onMegaPropertyCallback
 * lets the UI push its value back, and notifyAllListeners sends a change to every listener.
 */
package MileVik;

import java.util.ArrayList;

public abstract interface IMegaProperty
{

	public abstract void initialise();
	
	public abstract Object getUIAsObject();

	public abstract void setUI(Object o);

	public abstract Object getValueAsObject();

	public abstract void setValue(Object obj)
			throws OutOfRangeException;

	public abstract void setValueSilent(Object obj)
			throws OutOfRangeException;

	public abstract boolean isEnabled();

	public abstract void setEnabled(boolean flag);

	public abstract Object getRangeAsObject();

	public abstract void setRange(Object obj);

	public abstract void onMegaPropertyCallback();

	public abstract void updateMegaProperty(MegaPropertyEvent megapropertyevent);

	public abstract ArrayList getListeners();
	
	public abstract void addMegaPropertyListener(MegaPropertyListener megapropertylistener);

	public abstract void removeMegaPropertyListener(MegaPropertyListener megapropertylistener);

	public abstract void notifyAllListeners();

}
