package altera.ipbu.flowmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import altera.ipbu.flowbase.controls.WTaskButton;
import altera.ipbu.launcher.IPToolbench;
import altera.ipbu.launcher.IPToolbenchController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opens the host in this JVM the way the engine does (the launcher's iptb_service_main with a
 * controller that receives the exit status), so its windows can be looked at and closed.
 */
public class HostWindowTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Receives the status the host ends with. */
	static class Controller implements IPToolbenchController
	{
		volatile int status = -100;

		public void terminate(int status)
		{
			this.status = status;
		}
	}

	static String[] hostArgs(String... args)
	{
		String[] all = new String[args.length + 1];
		all[0] = "-flow_dir:" + HostRunTest.FLOW_DIR.getAbsolutePath();
		System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}

	/** Waits for a showing window of the given type. */
	static <T extends Window> T waitForWindow(Class<T> type) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (type.isInstance(w) && w.isShowing())
				{
					return type.cast(w);
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	static <T extends Component> List<T> find(Container c, Class<T> type)
	{
		List<T> result = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
			{
				result.add(type.cast(child));
			}
			if (child instanceof Container)
			{
				result.addAll(find((Container) child, type));
			}
		}
		return result;
	}

	static void click(Container c, String text) throws Exception
	{
		for (JButton b : find(c, JButton.class))
		{
			if (text.equals(b.getText()))
			{
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static List<String> taskNames(Container c)
	{
		List<String> names = new ArrayList<String>();
		for (WTaskButton b : find(c, WTaskButton.class))
		{
			names.add(b.getText());
		}
		return names;
	}

	@Test
	public void windowShowsTheTaskListAndClosingItGives2() throws Exception
	{
		File core = HostRunTest.makeCore(tmp.newFolder("core"), HostRunTest.WIZARD_PTF);
		File out = tmp.newFolder("out");
		Controller controller = new Controller();
		IPToolbench host = IPToolbench.iptb_service_main(hostArgs("-wizard_file:" + core.getPath(), "-n", new File(out, "top.v").getPath()), controller);
		FlowManagerContainer window = waitForWindow(FlowManagerContainer.class);
		assertNotNull(window);
		assertTrue(String.valueOf(taskNames(window)), taskNames(window).toString().contains("Generate"));
		host.close();
		assertEquals(2, controller.status);
	}

	@Test
	public void withoutWizardAndVariationTheChooserAndTopNameDialogAsk() throws Exception
	{
		final File core = HostRunTest.makeCore(tmp.newFolder("core"), HostRunTest.WIZARD_PTF);
		final File out = tmp.newFolder("out");
		final Controller controller = new Controller();
		final IPToolbench[] host = new IPToolbench[1];
		Thread starter = new Thread(() -> {
			try
			{
				host[0] = IPToolbench.iptb_service_main(hostArgs("-n"), controller);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		});
		starter.start();
		final WizardChooser chooser = waitForWindow(WizardChooser.class);
		assertNotNull(chooser);
		SwingUtilities.invokeAndWait(() -> ((javax.swing.JComboBox) find(chooser.getContentPane(), javax.swing.JComboBox.class).get(0)).getEditor().setItem(core.getPath()));
		click(chooser.getContentPane(), "Continue");
		final JNetlistTopDialog topDialog = waitForWindow(JNetlistTopDialog.class);
		assertNotNull(topDialog);
		SwingUtilities.invokeAndWait(() -> topDialog.jOutputFile.setText(new File(out, "mytop.v").getPath()));
		click(topDialog.getContentPane(), "Continue");
		starter.join(60000);
		FlowManagerContainer window = waitForWindow(FlowManagerContainer.class);
		assertNotNull(window);
		assertTrue(window.getTitle(), window.getTitle().startsWith("Test Core v1.0"));
		host[0].close();
		assertEquals(2, controller.status);
	}
}
