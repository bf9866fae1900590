/*
 * Shows a model entry counted in clock cycles as a time in ns or μs, coloured red or black against
 * a comparison entry. setModelAndWatch attaches the label to a model as a listener and names the
 * watched entry. Each model update, and each change of comparison entry or mode, reruns
 * modelUpdated. That method reads the entry, converts it with the model's clock_speed through
 * calcTime, picks the colour and formats the text.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.JLabel;

public class TimingLabel extends JLabel
				implements IPTBView
{
	private ModelBaseClass	m_objModel;
	private String 					m_strPrivate;
	private String					m_strProperty;
	/**
	 * Sets the scale for both calcTime and formatTime: true multiplies by 1000 and appends ns,
	 * false keeps the raw quotient and appends μs.
	 */
	private boolean m_booNanos = true;
	/**
	 * False treats the value as a minimum, shown red when below the comparison; true treats it as
	 * a maximum, shown red when at or above it.
	 */
	private boolean m_booMax = false;
	
	public TimingLabel()
	{
		// Initial text, shown until the first successful model update replaces it.
		super("7.5ns");
	}	
	public TimingLabel(boolean booNanos)
	{
		this();
		m_booNanos = booNanos;
	}
	
	public void setTargetProperty(String strProperty)
	{
		m_strProperty = strProperty;
		modelUpdated(m_objModel);
	}
	public void setMax(boolean booMax)
	{
		m_booMax = booMax;
		modelUpdated(m_objModel);
	}
	/**
	 * Reads from the stored model rather than the argument and does nothing until setModelAndWatch
	 * has set one; a missing entry leaves text and colour unchanged.
	 */
	public void modelUpdated(ModelBaseClass model)
	{

		if(m_objModel==null)
			return;
		try {
			NetlistPrivate	objPrivate = m_objModel.getPrivate(m_strPrivate);
			// -1.0 means no comparison value
			double compval = -1.0;
		if(m_strProperty!=null)
			{
				NetlistPrivate objComparePrivate = m_objModel.getPrivate(m_strProperty);
				if(objComparePrivate instanceof ModelBaseClass.WriteableIntegerPrivate)
				{
					compval = ((ModelBaseClass.WriteableIntegerPrivate)objComparePrivate).getIntegerValue();
				}
				else if(objComparePrivate instanceof ModelBaseClass.WriteableDoublePrivate)
				{
					compval = ((ModelBaseClass.WriteableDoublePrivate)objComparePrivate).getDoubleValue();
				}
			
			}
			if(objPrivate instanceof ModelBaseClass.WriteableDoublePrivate)
			{
				double privval = calcTime(((ModelBaseClass.WriteableDoublePrivate)objPrivate).getDoubleValue());
				// The comparison is widened by 0.1 in the lenient direction. Example in minimum
				// mode with comparison 7.5: the limit becomes 7.4, so 7.3 shows red and 7.45
				// black. The comparison is used as read, while the watched value has already been
				// converted.
				if(m_booMax)
					compval += 0.1;
				else
					compval -= 0.1;
	
				if(compval != -1 && privval < compval)
				{
					setForeground(m_booMax?Color.BLACK:Color.RED);
				}
				else
				{
	
					setForeground(m_booMax?Color.RED:Color.BLACK);
				}

				this.setText(formatTime(privval));			
			}	
			else if(objPrivate instanceof ModelBaseClass.WriteableIntegerPrivate)
			{
				double privval = calcTime(((ModelBaseClass.WriteableIntegerPrivate)objPrivate).getIntegerValue());
				if(m_booMax)
					compval += 0.1;
				else
					compval -= 0.1;
	
				if(compval != -1 && privval < compval)
				{
					setForeground(m_booMax?Color.BLACK:Color.RED);
				}
				else
				{
	
					setForeground(m_booMax?Color.RED:Color.BLACK);
				}

				this.setText(formatTime(privval));			
			}	
		} catch (EntryNotFoundException e) {
			return;
		}
		
	}
	private double calcTime(double dblCycles)
	{
		if(m_booNanos)
		return (1.0/getClockSpeed() * dblCycles)*1000;
		else
			return (1.0/getClockSpeed() * dblCycles);
	}
	private String formatTime(double value)
	{
		NumberFormat objFormat = NumberFormat.getNumberInstance();
		objFormat.setMaximumFractionDigits(1);
		if(m_booNanos)
		return objFormat.format(value)+" ns";
		else
		return objFormat.format(value)+" \u03BCs";
	}
	private double getClockSpeed()
	{
		try {
			m_objModel.getPrivate("clock_speed");
			// The entry must be a double private or the cast throws ClassCastException; a missing
			// entry yields 0.
			return ((ModelBaseClass.WriteableDoublePrivate)m_objModel.getPrivate("clock_speed")).getDoubleValue();
		} catch (EntryNotFoundException e) {
			return 0.0;
		}
	}
	public void setModelAndWatch(ModelBaseClass model, String strName)
	{
		// Detaches from any previous model first so its updates stop reaching this label; the new
		// model must not be null.
		if(m_objModel != null)
			m_objModel.removeModelListener(this);
		m_objModel = model;
		m_objModel.addModelListener(this);
		m_strPrivate = strName;
		modelUpdated(model);
	}
}
