/*
 * Text field for an integer that shows negative values in red and zero or positive values in
 * black.
 */
package altera.ipbu.ddr;

import java.awt.Color;

import javax.swing.JTextField;

public class MarginTextField extends JTextField
{
	public MarginTextField()
	{
		super();
	}
	
	public MarginTextField(int intValue)
	{
		setValue(intValue);
	}

	public void setValue(int value)
	{
		if(value<0)
			this.setForeground(Color.RED);
		else
			this.setForeground(Color.BLACK);
		this.setText(""+value);
	}
}
