/*
 * Shows a watched private's value as the label text and its enabled state as the label's,
 * refreshed on each model notification; a missing private leaves the label as it was.
 */
package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import javax.swing.JLabel;

/** Label showing the value of a watched private; greyed out while the private is disabled. */
public class MVCLabel extends JLabel implements IPTBView
{
	protected ModelBaseClass m_model = null;
	protected String m_szWatch = null;

	public void setModelAndWatch(ModelBaseClass model, String watch)
	{
		// Detaches from the previous model so the label stops following it.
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
		setText(prvt.getValue());
		setEnabled(prvt.isEnabled());
	}
}
