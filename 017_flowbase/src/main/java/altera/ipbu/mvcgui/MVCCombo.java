/*
 * Shows a private's range as combo items with its value selected, and writes a chosen item back.
 * modelUpdated rebuilds the list from the model and raises m_bUpdating while it changes the box,
 * so actionPerformed ignores the action events Swing fires for those changes. A real choice goes
 * through MVCHelper and then re-syncs the box from the model.
 */
package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box listing the values of a watched private's range, with the private's value selected.
 * Choosing an item sets the value; the list follows the range when the model changes it.
 */
public class MVCCombo extends JComboBox implements IPTBView, ActionListener
{
	protected ModelBaseClass m_model = null;
	protected String m_szWatch = null;
	private boolean m_bUpdating = false;

	public MVCCombo()
	{
		addActionListener(this);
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
		Vector items = new Vector();
		if (prvt.hasRange())
		{
			for (Enumeration e = prvt.getRange().elements(); e.hasMoreElements(); )
				items.add(e.nextElement().toString());
		}
		// A value outside the range is still listed so it can be shown selected, e.g. range 8, 16,
		// 32 with value 12 gives 8, 16, 32, 12.
		if (!items.contains(prvt.getValue()))
			items.add(prvt.getValue());

		m_bUpdating = true;
		try
		{
			// The combo model is replaced only when the items differ, so a refresh with an
			// unchanged range keeps the existing list.
			if (!items.equals(currentItems()))
				setModel(new DefaultComboBoxModel(items));
			setSelectedItem(prvt.getValue());
			setEnabled(prvt.isEnabled());
		}
		finally
		{
			m_bUpdating = false;
		}
	}

	private Vector currentItems()
	{
		Vector items = new Vector(getItemCount());
		for (int i = 0; i < getItemCount(); i++)
			items.add(getItemAt(i));
		return items;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (m_bUpdating || getSelectedItem() == null)
			return;
		NetlistPrivate prvt = MVCHelper.getPrivate(m_model, m_szWatch);
		if (prvt == null)
			return;
		MVCHelper.setValue(this, prvt, getSelectedItem().toString());
		modelUpdated(m_model);
	}
}
