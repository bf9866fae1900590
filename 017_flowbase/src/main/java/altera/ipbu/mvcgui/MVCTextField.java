package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Text field editing a watched private: shows its value and enabled state, and writes the text
 * back on Enter or when the focus leaves. A refused value is reported and the field shows the
 * model's value again.
 */
public class MVCTextField extends JTextField implements IPTBView, ActionListener, FocusListener
{
	protected ModelBaseClass m_model = null;
	protected String m_szWatch = null;

	public MVCTextField()
	{
		addActionListener(this);
		addFocusListener(this);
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
		// Text is replaced only when it differs, so a refresh that finds the same value leaves the
		// caret alone.
		if (!getText().equals(prvt.getValue()))
			setText(prvt.getValue());
		setEnabled(prvt.isEnabled());
	}

	/** writes the text to the model */
	protected void commit()
	{
		NetlistPrivate prvt = MVCHelper.getPrivate(m_model, m_szWatch);
		if (prvt == null)
			return;
		String text = getText();
		// The model's value goes back first: a commit that runs while the refusal message is shown
		// finds no change and writes nothing.
		setText(prvt.getValue());
		if (MVCHelper.setValue(this, prvt, text))
			setText(prvt.getValue());
	}

	public void actionPerformed(ActionEvent e)
	{
		commit();
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		// A temporary focus loss, such as to another window, commits nothing.
		if (!e.isTemporary())
			commit();
	}
}
