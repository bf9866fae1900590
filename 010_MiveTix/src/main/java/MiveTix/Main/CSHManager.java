/*
 * Tracks which context-help ID belongs to the Swing component under the mouse. registerHelpID
 * stores each component's ID in a shared table and attaches the single shared listener. The enter
 * and exit handlers then set or clear the static current ID that getContextComponentID returns.
 */
package MiveTix.Main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JComponent;

public class CSHManager extends MouseAdapter
{
	/** Singleton object */
	private static CSHManager s_sharedInstance = new CSHManager();

	/** Table of JComponents and help IDs */
	private static Hashtable s_helpIDTable = new Hashtable(10, 10);

	/** Current HELP ID */
	private static String s_contextHelpID = "";

	/** Current JComponent with context HELP focus */
	private static JComponent s_contextComp = null;

	public static void registerHelpID(JComponent comp, String strHelpID)
	{
		if (comp == null || strHelpID == null) return;
		s_helpIDTable.put(comp, strHelpID);
		// Removing first keeps a component from getting the listener twice when it is registered
		// again.
		comp.removeMouseListener(s_sharedInstance);
		comp.addMouseListener(s_sharedInstance);
	}

	public static String getContextComponentID() { return s_contextHelpID; }

	private CSHManager() { }

	public void mouseEntered(MouseEvent e)
	{
		s_contextHelpID = "";
		s_contextComp = (JComponent) e.getSource();
		if (s_contextComp != null)
			if (s_helpIDTable.get(s_contextComp) != null)
				s_contextHelpID = (String) s_helpIDTable.get(s_contextComp);
	}

	public void mouseExited(MouseEvent e)
	{
		String s = "";
		JComponent comp = (JComponent) e.getSource();
		// Clears only when leaving the component last entered, so an exit from another component
		// keeps the current ID.
		if (comp == s_contextComp) s_contextHelpID = "";
	}
}
