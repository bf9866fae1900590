/*
 * Ties one radio button to one value of a private: modelUpdated selects it only while the private
 * equals the trigger, and a click writes the trigger through MVCHelper, then re-syncs from the
 * model.
 */
package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Radio button standing for one value (the trigger value) of a watched private: selected while
 * the private holds that value; choosing it sets the value.
 */
public class MVCRadioButton extends JRadioButton implements IPTBView, ActionListener
{
	protected ModelBaseClass m_model = null;
	protected String m_szWatch = null;
	protected String m_szTrigger = null;

	public MVCRadioButton()
	{
		addActionListener(this);
	}

	public void setTriggerValue(String value)
	{
		m_szTrigger = value;
		// Applies a new trigger at once when a model is already bound.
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
		// A null trigger never selects the button.
		setSelected(m_szTrigger != null && m_szTrigger.equals(prvt.getValue()));
		setEnabled(prvt.isEnabled());
	}

	public void actionPerformed(ActionEvent e)
	{
		NetlistPrivate prvt = MVCHelper.getPrivate(m_model, m_szWatch);
		if (prvt == null || m_szTrigger == null)
			return;
		// Clicking an already selected button passes the same value, which MVCHelper skips.
		MVCHelper.setValue(this, prvt, m_szTrigger);
		modelUpdated(m_model);
	}
}
