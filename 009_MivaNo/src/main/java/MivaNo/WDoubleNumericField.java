/*
 * A text field holding a number in a given DecimalFormat: setValue stores the text in myValue and
 * shows it through a shared Runnable run on the Swing event thread, and getValue parses the text
 * back into a double.
 */
package MivaNo;

import MiveTix.Utilities.CnxGlobal;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class WDoubleNumericField extends JTextField
{
	private NumberFormat format; 
	public String myValue;
	Runnable setValueRunnable;
	
    public WDoubleNumericField(double  initValue, int columns, NumberFormat numberFormat)
    {
    	super(columns);
    	setDocument(new FormattedDocument(numberFormat));
    	// The cast throws ClassCastException unless the passed NumberFormat is a DecimalFormat.
    	format = (DecimalFormat)numberFormat;
    	setValueRunnable = new Runnable()
    	{
    		public void run()
    		{
    			boolean valIsDouble = true;
    			try
    			{
    				// Text that fails to parse leaves the field's current text unchanged.
    				format.parse(myValue);
    			} catch (Exception e)
    			{
    				System.out.println("Not a double setting to false.");
    				valIsDouble = false;
    			}
    			if (valIsDouble)
    			{
    				setText(myValue);
    				setCaretPosition(myValue.length() - 1);
    			}
    		}
    	};
    	setValue(initValue);
    	
		
		setFont(CnxGlobal.STD_ARIAL_PLAIN);
		super.setAlignmentY(Component.CENTER_ALIGNMENT);
    }
    
    
    public double getValue()
    {
    	double retVal = (double)0;
    	try
    	{
    		retVal = (format.parse(getText())).doubleValue();
    	}
    	catch (Exception e)
    	{
    		// Unparsable text reads as 0, the same as a real zero.
    		retVal = (double)0;
    	}
    	
    	return retVal;
    }

	public void setValue(String value)
	{

		// The text is set on the event thread before this call returns, so getText() right
		// after it returns the new value.
		myValue = value;
		showValue();
	}
	
	public void setValue(double value)
	{
		myValue=(new Double(value)).toString();
		showValue();
		
	}

	private void showValue()
	{
		// Off the event thread, invokeAndWait blocks the caller until the Runnable has run;
		// failures there are only printed.
		if (SwingUtilities.isEventDispatchThread())
			setValueRunnable.run();
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(setValueRunnable);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
