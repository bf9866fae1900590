package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * Wrapper for the standard swing JToolTip class.  Use this in place of using
 * JToolTip.
 *
 *
 * @see JToolTip
 */

public class WToolTip extends JToolTip {
	
	/**
	 * Constructor.
	 * @param comp	component that this tool tip is being used for.
	 */
	
	public WToolTip(JComponent comp) {
		
		// Binds the tip to its owner before the shared font and colours are set.
		setComponent( comp );
		setFont( DATABASE.CONTROL_FONT );
		setBackground( DATABASE.DEFAULT_BACKGROUND );
		setForeground( DATABASE.DEFAULT_FOREGROUND );
		
	}

}
