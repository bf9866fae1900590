package altera.ipbu.ddr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Started by ConstraintsPluginTest in its own process: starts the host with the given arguments,
 * opens the Constraints task, places DQS group 0 on the byte group named in the first argument
 * and writes what the page then shows to the file named in the second argument.
 */
public class ConstraintsHarness
{
	/**
	 * Depth-first search from c for a showing component of the given type whose text contains
	 * text. Buttons and labels are matched on their text, other types on their component name.
	 * Returns null if none matches.
	 */
	static Component find(Component c, Class type, String text)
	{
		if (type.isInstance(c) && c.isShowing())
		{
			String s = (c instanceof AbstractButton) ? ((AbstractButton) c).getText()
				: (c instanceof JLabel) ? ((JLabel) c).getText() : c.getName();
			if (s != null && s.contains(text))
				return c;
		}
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
			{
				Component f = find(k, type, text);
				if (f != null)
					return f;
			}
		return null;
	}

	static Component waitFor(Class type, String text) throws Exception
	{
		// Polls every window for up to 120 × 500 ms = 60 s, then fails with the text it waited
		// for.
		for (int i = 0; i < 120; i++)
		{
			for (Window w : Window.getWindows())
			{
				Component c = find(w, type, text);
				if (c != null)
					return c;
			}
			Thread.sleep(500);
		}
		throw new Exception(text + " not shown");
	}

	public static void main(String[] args) throws Exception
	{
		final String[] host = Arrays.copyOfRange(args, 2, args.length);
		PrintWriter out = new PrintWriter(args[1]);
		try
		{
			// The host runs on its own thread so this one stays free to drive the page.
			new Thread(() -> {
				try
				{
					altera.ipbu.launcher.IPToolbench.main(host);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}).start();
			final AbstractButton task = (AbstractButton) waitFor(AbstractButton.class, "Constraints");
			// The click and the selection below run on the event dispatch thread, as Swing
			// requires.
			SwingUtilities.invokeAndWait(task::doClick);
			final JComboBox combo = (JComboBox) waitFor(JComboBox.class, args[0]);
			SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("0"));
			// Gives the page time to react to the new placement before the message is looked for.
			Thread.sleep(1000);
			Component message = waitFor(JLabel.class, "cannot be shared");
			out.println("message=" + ((JLabel) message).getText());
			for (String name : new String[] {"DQS0R", "DQS0B"})
				out.println(name + ".enabled=" + waitFor(JComboBox.class, name).isEnabled());
		}
		catch (Exception e)
		{
			out.println("error=" + e);
		}
		out.close();
		// Ends the process even with the host's windows still open, so the test's waitFor returns.
		System.exit(0);
	}
}
