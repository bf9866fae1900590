package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import javax.swing.JTextPane;

/**
* Wrapper for the standard swing JTextPane class that uses the report font.
*
*
* @see JTextPane
*/
public class WTextPane extends JTextPane {
	
	/**
	 * Constructor.
	 */
	public WTextPane() {
		// Uses the report font rather than the control font used by the other wrappers.
		setFont( DATABASE.REPORT_FONT );
	}
}
