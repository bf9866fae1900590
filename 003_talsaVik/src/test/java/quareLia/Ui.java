package quareLia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Test helper: finds the widgets of the windows shown and acts on them on the Swing thread. */
class Ui
{
	/** the first showing component of this type passing the test, waiting up to 10 s for it */
	static <T> T find(Class<T> type, java.util.function.Predicate<T> test) throws Exception
	{
		// 200 tries 50 ms apart give the 10 s limit. Every try scans all windows again, so a
		// window that opens during the wait is still found.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T c = w.isShowing() ? find(w, type, test) : null;
				if (c != null)
					return c;
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException("no " + type.getSimpleName());
	}

	/**
	 * Walks depth-first from c, and the first match in component order wins. A component that is
	 * not showing never matches.
	 */
	static <T> T find(Component c, Class<T> type, java.util.function.Predicate<T> test)
	{
		if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	static AbstractButton button(String text) throws Exception
	{
		return find(AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** the table whose first column has this title */
	static JTable table(String firstColumn) throws Exception
	{
		return find(JTable.class, t -> t.getColumnCount() > 0 && t.getColumnName(0).equals(firstColumn));
	}

	static <T> T onEdt(Callable<T> call) throws Exception
	{
		// Wrapping the call in a FutureTask lets get() hand back its result on the calling thread,
		// or rethrow its failure as an ExecutionException. invokeAndWait must not be called from
		// the Swing thread itself.
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** wait up to 10 s for the condition */
	static void waitFor(java.util.function.BooleanSupplier condition) throws Exception
	{
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		// The condition is checked once more after the last wait, so one that turns true at the
		// very end still passes.
		if (!condition.getAsBoolean())
			throw new IllegalStateException("timed out");
	}

	/** show the page with this title */
	static void page(String title) throws Exception
	{
		JTabbedPane pages = find(JTabbedPane.class, p -> p.indexOfTab(title) >= 0);
		onEdt(() -> { pages.setSelectedIndex(pages.indexOfTab(title)); return null; });
	}

	/** close all windows */
	static void closeAll() throws Exception
	{
		onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); return null; });
	}

	/** press the button without waiting for what it opens */
	static void press(String text) throws Exception
	{
		final AbstractButton b = button(text);
		// invokeLater returns at once, so a modal dialog opened by the click does not block the
		// test thread.
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** close the dialogs showing, returning the text of their first one */
	static String closeDialog() throws Exception
	{
		// Only the first dialog found is read and disposed. Its label texts are collected on the
		// Swing thread before dispose().
		JDialog d = find(JDialog.class, x -> true);
		String text = onEdt(() -> {
			StringBuilder sb = new StringBuilder();
			collect(d, sb);
			d.dispose();
			return sb.toString();
		});
		return text;
	}

	static void collect(Component c, StringBuilder sb)
	{
		// Labels are read depth-first, one line each, and a null label text is appended as "null".
		if (c instanceof javax.swing.JLabel)
			sb.append(((javax.swing.JLabel) c).getText()).append('\n');
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				collect(k, sb);
	}
}
