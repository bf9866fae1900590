package TalvaRa;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test driver: starts the wizard through its own main in this JVM, then works its window as a user
 * would and prints what it sees. Modes: "pages" (sets values on each page, then Finish),
 * "help N" (F1 on page N), "cancel" (Cancel answered No, then Yes). Every message box is printed
 * as "DIALOG: ..." and answered (Yes for a confirmation after the first No, OK otherwise).
 */
public class WizardDriver
	{
	/**
	 * Only cancel mode starts this true, and the first Yes/No box clears it, so only that box gets
	 * No.
	 */
	static volatile boolean answerNo = false;

	public static void main(String[] args) throws Exception
		{
		// A failed step ends the run at once, as the wizard's window would keep it alive
		try { drive(args); } catch (Throwable t) { t.printStackTrace(); System.exit(1); }
		}

	static void drive(String[] args) throws Exception
		{
		String mode = args[0];
		// Help mode takes the page number as its second argument, so the wizard's own arguments
		// start one later.
		int skip = mode.equals("help") ? 2 : 1;
		answerNo = mode.equals("cancel");
		// Started before the wizard, so a message box raised during start-up is answered too.
		startDialogWatcher();
		TalvaRa.main(Arrays.copyOfRange(args, skip, args.length));
		// The constructor may return before the window is up, so the driver polls until it shows.
		while (!TalvaRa.wizard.isShowing())
			Thread.sleep(100);
		final TalvaRa w = TalvaRa.wizard;

		if (mode.equals("pages"))
			{
			// Page 1: sink, two B interfaces
			edt(() -> { button(TalvaRa.page1, "Sink").doClick(); combo(TalvaRa.page1).setSelectedItem(Integer.valueOf(2)); });
			next(w);
			// Page 2: A is a POS-PHY Level 2 PHY, B2 an Atlantic master, picked in the table's combo
			edt(() -> {
				button(TalvaRa.page2, "POS-PHY Level 2 PHY").doClick();
				JTable t = table(TalvaRa.page2);
				// Row 1 is the second B interface; the type is picked in the combo the editor puts
				// in that cell.
				t.editCellAt(1, 0);
				JComboBox c = (JComboBox)t.getEditorComponent();
				for (int i = 0; i < c.getItemCount(); i++)
					if (c.getItemAt(i).toString().equals("Atlantic Master"))
						c.setSelectedIndex(i);
				});
			next(w);
			// Page 3: common B clock
			edt(() -> button(TalvaRa.page3, "Common B Clock").doClick());
			next(w);
			// Page 4: parity error on the error pin for B1
			edt(() -> table(TalvaRa.page4).setValueAt(Boolean.TRUE, 0, 1));
			next(w);
			// Page 5: a refused A threshold, then an accepted one; B1 FIFO size 1024
			edt(() -> {
				JTextField f = (JTextField)all(TalvaRa.page5, JTextField.class).get(0);
				// postActionEvent fires the field's action as Enter would; 100000 is refused with
				// a dialog, then 128 is accepted.
				f.setText("100000"); f.postActionEvent();
				f.setText("128"); f.postActionEvent();
				// The size goes in as a String, as the table's text editor would hand it over.
				table(TalvaRa.page5).setValueAt("1024", 0, 0);
				});
			next(w);
			// Page 6: polled packet available mode for A
			edt(() -> combo(TalvaRa.page6).setSelectedItem("Polled"));
			next(w);
			edt(() -> {
				for (Object o : all(TalvaRa.page7, JLabel.class))
					if (((JLabel)o).isShowing() && ((JLabel)o).getText().startsWith("IP-POSPHY"))
						System.out.println("CODE: " + ((JLabel)o).getText());
				});
			// Index 3 presses Finish; the wizard then ends the JVM itself.
			edt(() -> w.panelButtonPressed(3));
			}
		else if (mode.equals("help"))
			{
			int page = Integer.parseInt(args[1]);
			for (int i = 1; i < page; i++)
				next(w);
			// The keystroke reaches only a focused window; focus is polled for up to 50 × 100 ms =
			// 5 seconds.
			edt(() -> w.toFront());
			// F1 is typed into the focused window; the wizard sees it through its key dispatcher
			for (int n = 0; n < 50 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() == null; n++)
				Thread.sleep(100);
			java.awt.Robot robot = new java.awt.Robot();
			robot.keyPress(KeyEvent.VK_F1);
			robot.keyRelease(KeyEvent.VK_F1);
			// Waits up to 100 × 100 ms = 10 seconds for the help frame to show.
			for (int n = 0; n < 100 && (w.helpFrame == null || !w.helpFrame.isShowing()); n++)
				Thread.sleep(100);
			edt(() -> {
				// The help frame holds one scroll pane whose view is the JEditorPane showing the
				// page.
				JEditorPane pane = (JEditorPane)((JScrollPane)w.helpFrame.getContentPane().getComponent(0)).getViewport().getView();
				System.out.println("HELP: " + pane.getPage());
				});
			// Nothing would close the wizard in help mode, so the driver ends the JVM with status
			// 0.
			System.exit(0);
			}
		else
			{
			// Index 0 is Cancel: the first press is answered No and the wizard stays open, the
			// second is answered Yes and ends the process.
			edt(() -> w.panelButtonPressed(0));
			System.out.println("STILL OPEN: " + w.isShowing());
			edt(() -> w.panelButtonPressed(0));
			}
		}

	interface Step { void run() throws Exception; }

	static void edt(Step step) throws Exception
		{
		// Checked exceptions are wrapped, and invokeAndWait rethrows them as
		// InvocationTargetException, which fails the run.
		SwingUtilities.invokeAndWait(() -> { try { step.run(); } catch (Exception e) { throw new RuntimeException(e); } });
		}

	static void next(TalvaRa w) throws Exception
		{
		edt(() -> w.panelButtonPressed(2));
		// Prints the page showing after each Next, so the log traces the wizard's path.
		MiveTix.WizardPages.MiveTixPage[] pages = { TalvaRa.page1, TalvaRa.page2, TalvaRa.page3, TalvaRa.page4, TalvaRa.page5, TalvaRa.page6, TalvaRa.page7 };
		for (int i = 0; i < pages.length; i++)
			if (pages[i].isShowing())
				System.out.println("PAGE: " + (i + 1));
		}

	/**
	 * Depth-first search of every descendant, including children of components that already
	 * matched.
	 */
	static List all(Container c, Class type)
		{
		List list = new ArrayList();
		for (Component child : c.getComponents())
			{
			if (type.isInstance(child))
				list.add(child);
			if (child instanceof Container)
				list.addAll(all((Container)child, type));
			}
		return list;
		}

	static AbstractButton button(Container c, String text)
		{
		for (Object o : all(c, AbstractButton.class))
			if (text.equals(((AbstractButton)o).getText()))
				return (AbstractButton)o;
		throw new IllegalStateException("no button " + text);
		}

	/**
	 * Takes the first match in depth-first order; the page must hold at least one.
	 */
	static JComboBox combo(Container c) { return (JComboBox)all(c, JComboBox.class).get(0); }

	static JTable table(Container c) { return (JTable)all(c, JTable.class).get(0); }

	/**
	 * Prints and answers each message box from its own thread, since a modal box blocks the
	 * thread that opened it.
	 */
	static void startDialogWatcher()
		{
		Thread t = new Thread(() -> {
			List answered = new ArrayList();
			while (true)
				{
				for (Window win : Window.getWindows())
					{
					// Only showing windows count, and only their first pane; an answered pane is
					// skipped while its window closes.
					List panes = win.isShowing() ? all(win, JOptionPane.class) : new ArrayList();
					if (panes.isEmpty() || answered.contains(panes.get(0)))
						continue;
					final JOptionPane pane = (JOptionPane)panes.get(0);
					answered.add(pane);
					Object msg = pane.getMessage();
					// A message given as an array is joined with spaces, JLabel parts by their
					// text.
					if (msg instanceof Object[])
						{
						StringBuffer buf = new StringBuffer();
						for (Object part : (Object[])msg)
							buf.append(part instanceof JLabel ? ((JLabel)part).getText() : String.valueOf(part)).append(' ');
						msg = buf.toString().trim();
						}
					System.out.println("DIALOG: " + msg);
					boolean confirm = pane.getOptionType() == JOptionPane.YES_NO_OPTION;
					// Yes/No boxes get No only while answerNo is set, and every other box gets OK.
					final Integer answer = confirm && answerNo ? JOptionPane.NO_OPTION : confirm ? JOptionPane.YES_OPTION : JOptionPane.OK_OPTION;
					if (confirm)
						answerNo = false;
					// setValue runs on the event thread; it closes the modal box and returns the
					// answer to the code that opened it.
					SwingUtilities.invokeLater(() -> pane.setValue(answer));
					}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			});
		// As a daemon, the watcher does not keep the JVM alive once the run ends.
		t.setDaemon(true);
		t.start();
		}
	}
