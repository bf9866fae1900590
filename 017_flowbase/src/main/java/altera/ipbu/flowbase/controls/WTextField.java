package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.JToolTip;

/**
 * Wrapper for the standard swing JTextField class.  Use this in place of using
 * JTextField.
 *
 *
 * @see JTextField
 */

public class WTextField extends JTextField {

	
	/**
	 * Default constructor.
	 */
	
	public WTextField() {
		
		super();
		// The shared control font replaces the look-and-feel default so all wrapped controls
		// render alike.
		setFont( DATABASE.CONTROL_FONT );
		
	}
	
	/**
	 * Constructor.
	 * @param text	text that the text field should display.
	 * @param columns	number of columns that text field should have.
	 */
	
	public WTextField(String text, int columns) {
		
		super( text, columns );
		setFont( DATABASE.CONTROL_FONT );
		
	}
	
	/**
	 * Constructor.
	 * @param text	text that the text field should display.
	 */
	
	public WTextField(String text) {
		
		super( text );
		setFont( DATABASE.CONTROL_FONT );
		
	}
	
	/**
	 * Constructor.
	 * @param columns	number of columns that text field should have.
	 */
	
	public WTextField(int columns) {
		
		super( columns );
		setFont( DATABASE.CONTROL_FONT );
		
	}

	/**
	 * Returning a WToolTip gives this field's tips the shared font and colours.
	 */
	public JToolTip createToolTip() {
		
		return new WToolTip( this );
		
	}
	
	/**
	 * Places the tip at the field's lower-right corner, wherever the mouse is.
	 */
	public Point getToolTipLocation(MouseEvent me) {
		
		return new Point( getWidth(), getHeight() );
		
	}
	
}
