/*
 * Binds a check box to one true/false private: modelUpdated copies the private's value and enabled
 * state into the box, and a click writes the tick back through MVCHelper and re-reads the model.
 * Until setModelAndWatch names a private that exists, both directions do nothing.
 */
package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Check box for a watched true/false private ("true"/"false" or "1"/"0"). When inverted, the box
 * is ticked while the private is false.
 */
public class MVCCheckBox extends JCheckBox implements IPTBView, ActionListener
{
	protected ModelBaseClass m_model = null;
	protected String m_szWatch = null;
	protected boolean m_bInverted = false;

	public MVCCheckBox()
	{
		addActionListener(this);
	}

	public void setInverted(boolean inverted)
	{
		m_bInverted = inverted;
		if (m_model != null)
			modelUpdated(m_model);
	}

	public void setModelAndWatch(ModelBaseClass model, String watch)
	{
		if (m_model != null)
			m_model.removeModelListener(this);
		m_model = model;
		m_szWatch = watch;
		m_model.addModelListener(this);
		modelUpdated(model);
	}

	public void modelUpdated(ModelBaseClass model)
	{
		NetlistPrivate prvt = MVCHelper.getPrivate(model, m_szWatch);
		if (prvt == null)
			return;
		// When inverted, a true private leaves the box unticked.
		setSelected(StaticValues.getBoolean(prvt.getValue(), false) != m_bInverted);
		setEnabled(prvt.isEnabled());
	}

	public void actionPerformed(ActionEvent e)
	{
		NetlistPrivate prvt = MVCHelper.getPrivate(m_model, m_szWatch);
		if (prvt == null)
			return;
		boolean value = isSelected() != m_bInverted;
		if (StaticValues.getBoolean(prvt.getValue(), !value) != value)
		{
			// Keeps the private's spelling: a stored "1" or "0" gets digits back, anything else
			// gets "true" or "false"; e.g. inverted and ticked gives value false, so "1" becomes
			// "0".
			boolean digits = "1".equals(prvt.getValue()) || "0".equals(prvt.getValue());
			MVCHelper.setValue(this, prvt, digits ? (value ? "1" : "0") : String.valueOf(value));
		}
		// Re-reads the model, so a refused value puts the tick back where the model has it.
		modelUpdated(m_model);
	}
}
