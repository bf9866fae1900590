package melvalin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Test helper run in a child JVM from the system folder: starts the wizard's main with the
 * given arguments and acts as the user on its window: adds top.v through the file chooser,
 * reads the port list, adds a port named irq of type irq in the table, and presses Finish.
 * The wizard itself ends the JVM.
 */
public class gui_driver
{
	public static void main (final String[] args) throws Exception
	{
		// The wizard's main runs on its own thread while this thread plays the user.
		new Thread (new Runnable () {
			public void run ()
			{
				melvalin_2.main (args);
			}
		}).start ();
		final File top = new File ("top.v").getAbsoluteFile ();
		// Pressing Add... opens a modal chooser, so the press does not return until the chooser is
		// approved; the approval must come from a thread started before the press.
		new Thread (new Runnable () {
			public void run ()
			{
				try
				{
					final JFileChooser chooser = (JFileChooser) wait_for (JFileChooser.class, null);
					SwingUtilities.invokeAndWait (new Runnable () {
						public void run ()
						{
							chooser.setSelectedFiles (new File[] { top });
							chooser.approveSelection ();
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace ();
				}
			}
		}).start ();
		press ("Add...");
		press ("Read port-list from files");
		press ("Add Port");
		final JTable table = (JTable) wait_for (JTable.class, null);
		SwingUtilities.invokeAndWait (new Runnable () {
			public void run ()
			{
				// The last row is the port just added.
				int row = table.getRowCount () - 1;
				// Columns 0 and 3 are Port Name and Type.
				table.setValueAt ("irq", row, 0);
				table.setValueAt ("irq", row, 3);
			}
		});
		press ("Finish");
		// The wizard ends the JVM on Finish; still running after 20 s, it ends with 99 so the exit
		// code check fails.
		Thread.sleep (20000);
		System.err.println ("gui_driver: the wizard did not exit");
		System.exit (99);
	}

	static void press (String name) throws Exception
	{
		final AbstractButton button = (AbstractButton) wait_for (AbstractButton.class, name);
		SwingUtilities.invokeAndWait (new Runnable () {
			public void run ()
			{
				button.doClick ();
			}
		});
	}

	static Component wait_for (Class type, String text) throws InterruptedException
	{
		// Up to 200 tries 50 ms apart, about 10 s.
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows ())
			{
				// Components of hidden windows are never returned.
				Component c = w.isShowing () ? find (w, type, text) : null;
				if (c != null)
					return c;
			}
			Thread.sleep (50);
		}
		throw new IllegalStateException ("no " + type.getSimpleName () + " " + text);
	}

	static Component find (Component c, Class type, String text)
	{
		if (type.isInstance (c) && c.isShowing () && c.isEnabled ()
			&& (text == null || text.equals (((AbstractButton) c).getText ())))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents ())
			{
				Component found = find (child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}
}
