package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shared by the MVC widgets: finds the watched private and writes the user's edit back to it,
 * showing the model's message when the value is refused.
 */
class MVCHelper
{
	/** the watched private, or null when the model has none of that name */
	static NetlistPrivate getPrivate(ModelBaseClass model, String name)
	{
		// A widget not yet bound to a model or name finds nothing and does nothing.
		if (model == null || name == null)
			return null;
		try
		{
			return model.getPrivate(name);
		}
		catch (EntryNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * Sets the value through the private's setValue.
	 * @return false when the model refused it (the message has been shown)
	 */
	static boolean setValue(Component owner, NetlistPrivate prvt, String value)
	{
		// Nothing is refused for a missing or read-only private or an unchanged value: no setValue
		// call and no notification. The value must not be null.
		if (prvt == null || !(prvt instanceof WriteablePropertyInterface) || value.equals(prvt.getValue()))
			return true;
		try
		{
			((WriteablePropertyInterface) prvt).setValue(value);
			return true;
		}
		catch (OutOfRangeException e)
		{
			showMessage(owner, e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			showMessage(owner, e.getMessage());
		}
		return false;
	}

	static void showMessage(Component owner, String message)
	{
		JOptionPane.showMessageDialog(owner, message, "Invalid value", JOptionPane.ERROR_MESSAGE);
	}
}
