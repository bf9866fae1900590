package calvovex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper run in a child JVM: starts the engine's main (calvovex_2) with the given
 * arguments, as the README command does, then acts as the user on the window it opens:
 * types -Dtext into the first edit field and presses the buttons named in -Dpress
 * (comma separated), one after the other, after releasing the keys in -Dkeys on
 * the wizard window (such as F6 or C-SPACE) and listing the windows then shown.
 * The engine itself ends the JVM.
 */
public class WizardDriver
{
	/** Runs the engine in a child JVM in dir (also its home), driven as above; returns its exit code;
	 *  its output goes to run.log in dir. */
	public static int run(File dir, String text, String press, String... args) throws Exception
	{
		return run_with_keys(dir, "", text, press, args);
	}

	public static int run_with_keys(File dir, String keys, String text, String press, String... args) throws Exception
	{
		// The child uses the same java and class path. Its user.home is dir, so anything the run
		// keeps under the home folder stays in the test folder.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"), "-Dpress=" + press,
			"-Dkeys=" + keys, "-Duser.home=" + dir));
		// With text null no -Dtext is passed, and main() types into no field.
		if (text != null)
			cmd.add("-Dtext=" + text);
		cmd.add(WizardDriver.class.getName());
		cmd.addAll(Arrays.asList(args));
		// Standard output and standard error both go to run.log. A wizard still open after the
		// driver's steps makes the child exit with 99 rather than leaving waitFor() blocked.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
			.redirectOutput(new File(dir, "run.log")).start();
		return p.waitFor();
	}

	public static void main(final String[] args) throws Exception
	{
		// The engine runs on a thread of its own so main() can go on driving the window while
		// calvovex_2.main runs.
		new Thread(new Runnable() {
			public void run() {
				calvovex_2.main(args);
			}
		}).start();

		final String text = System.getProperty("text");
		if (text != null) {
			// Waits up to 10 s for a showing, enabled text field. The first one found, in
			// Window.getWindows() order, gets the text.
			final JTextField field = (JTextField) wait_for(JTextField.class, null);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Runs on the event dispatch thread and is waited for, so the text is in place
					// before any key or button below.
					field.setText(text);
					// the edit posts its value on a key release
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED,
						System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
				}
			});
		}
		// An empty -Dkeys splits to a single "", which is skipped.
		for (String key : System.getProperty("keys", "").split(",")) {
			if (key.equals(""))
				continue;
			// a key released on the wizard window, with Ctrl for "C-"
			final java.awt.Container w = ((javax.swing.JFrame) wait_for(javax.swing.JFrame.class, null)).getContentPane();
			// The key name picks a KeyEvent field: "F6" gives VK_F6, and "C-SPACE" gives VK_SPACE
			// with Ctrl. An unknown name throws NoSuchFieldException.
			final int code = (Integer) KeyEvent.class.getField("VK_" + key.replace("C-", "")).get(null);
			final int mods = key.startsWith("C-") ? KeyEvent.CTRL_DOWN_MASK : 0;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// as AWT hands a key to the current focus manager (the wizard's own)
					java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().processKeyEvent(w,
						new KeyEvent(w, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), mods, code, KeyEvent.CHAR_UNDEFINED));
				}
			});
			// Gives a window opened by the key time to show before the next key and before the
			// windows are listed.
			Thread.sleep(500);
		}
		// Only showing windows are listed, one "window: <title>" line each; the tests search
		// run.log for these lines.
		for (Window w : Window.getWindows())
			if (w.isShowing())
				System.out.println("window: " + (w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : ((java.awt.Dialog) w).getTitle()));
		for (String name : System.getProperty("press", "").split(",")) {
			if (name.equals(""))
				continue;
			// Buttons are matched by their exact text, such as "Next >", and pressed in the listed
			// order. A hidden or disabled button is waited for until it is usable.
			final AbstractButton button = (AbstractButton) wait_for(AbstractButton.class, name);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					button.doClick();
				}
			});
			// Lets the click take effect before the next button is looked up.
			Thread.sleep(300);
		}
		// The engine is expected to end the JVM itself. Still running after 20 s gives exit code
		// 99 and a message in run.log.
		Thread.sleep(20000);
		System.err.println("WizardDriver: the wizard did not exit");
		System.exit(99);
	}

	static Component wait_for(Class type, String text) throws InterruptedException
	{
		// 200 tries 50 ms apart, about 10 s, before IllegalStateException.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				Component c = w.isShowing() ? find(w, type, text) : null;
				if (c != null)
					return c;
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException("no " + type.getSimpleName() + " " + text);
	}

	static Component find(Component c, Class type, String text)
	{
		// A non-null text is compared with the button text, so text must only be given for
		// AbstractButton types.
		if (type.isInstance(c) && c.isShowing() && c.isEnabled()
				&& (text == null || text.equals(((AbstractButton) c).getText())))
			return c;
		// Depth first: the first match in component order wins.
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}
}
