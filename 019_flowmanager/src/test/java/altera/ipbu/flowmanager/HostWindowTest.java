/*
 * Starts the host in this JVM through iptb_service_main with a Controller that records the status
 * given to terminate, then inspects and drives its Swing windows. Helpers poll Window.getWindows
 * for showing windows, search component trees depth first and press buttons on the event thread
 * with invokeAndWait. Each test builds a core through HostRunTest from wizard.ptf text, some
 * extended with extra plug-in sections. The tests cover the task list, the symbol, documentation
 * and page-wizard views, a ptf-described settings page, and the dialogs asked for when neither
 * wizard nor variation is given.
 */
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
	/**
	 * Gives each test fresh core, project and output folders that JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Receives the status the host ends with. */
	static class Controller implements IPToolbenchController
	{
		/**
		 * -100 marks that terminate has not been called yet; volatile because the host may set it
		 * from a thread other than the test's.
		 */
		volatile int status = -100;

		public void terminate(int status)
		{
			this.status = status;
		}
	}

	static String[] hostArgs(String... args)
	{
		String[] all = new String[args.length + 1];
		// Every run points the host at the flow directory from HostRunTest; the given arguments
		// follow it in order.
		all[0] = "-flow_dir:" + HostRunTest.FLOW_DIR.getAbsolutePath();
		System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}

	/** Waits for a showing window of the given type. */
	static <T extends Window> T waitForWindow(Class<T> type) throws Exception
	{
		// Polls up to 300 times, 100 ms apart, so about 30 seconds, and returns the first showing
		// match or null, which callers assert against.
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

	/**
	 * Collects every matching descendant depth first, a parent before its children, including
	 * components nested inside matching containers.
	 */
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

	/**
	 * Clicks the first button whose text equals the given text exactly, on the event thread, and
	 * waits until the click's listeners have run; no match fails the test.
	 */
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

	/**
	 * Lists the labels of the task buttons in the order find returns them.
	 */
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
		// Closing the host is expected to end with status 2, as in the other tests that call
		// close.
		assertEquals(2, controller.status);
	}

	/** A core with a symbol view, a documentation view and a page wizard, each with its task. */
	static final String VIEWS_WIZARD_PTF = HostRunTest.LEGACY_WIZARD_PTF.replace("   PLUGIN_SECTION\n   {\n",
		"   PLUGIN_SECTION\n   {\n" +
		"      PLUGIN symbol\n      {\n         class = \"altera.ipbu.flowmanager.defaultpack.DefaultSymbolPlugin\";\n         TASK Symbol\n         {\n         }\n      }\n" +
		"      PLUGIN docs\n      {\n         class = \"altera.ipbu.flowmanager.defaultpack.DefaultDocumentationPlugin\";\n" +
		"         data_source = \"doc.html\";\n         TASK Documentation\n         {\n         }\n" +
		"         DOCUMENTS\n         {\n            CATEGORY Guides\n            {\n            }\n" +
		"            ENTRY ug\n            {\n               section_name = \"User Guide\";\n               src = \"ug.html\";\n" +
		"               type = \"document\";\n               version = \"1.0\";\n               release_date = \"2026\";\n               size = \"10\";\n            }\n         }\n      }\n");

	/**
	 * Like waitForWindow, but returns the first showing window holding a component of the given
	 * type anywhere in its tree, with the same 30-second limit.
	 */
	static Window waitForWindowWith(Class<? extends Component> type) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && !find(w, type).isEmpty())
				{
					return w;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void tasksOpenTheSymbolViewTheDocumentationViewAndThePageWizard() throws Exception
	{
		File coreDir = tmp.newFolder("core");
		File core = HostRunTest.makeCore(coreDir, VIEWS_WIZARD_PTF, TestPageWizard.class);
		HostRunTest.addPageWizardResources(coreDir);
		// doc.html is the docs plug-in's data_source; its HTML_DOCUMENTS wizard tag is where the
		// test expects the DOCUMENTS entries to appear.
		java.nio.file.Files.write(new File(coreDir, "doc.html").toPath(), "<html><body><h1>Documents</h1><wizard>HTML_DOCUMENTS</wizard></body></html>".getBytes());
		File project = tmp.newFolder("project");
		// The qsf gives the project a device family, read back at the end through the CAD root
		// passed as -quartus_rootdir.
		java.nio.file.Files.write(new File(project, "proj.qsf").toPath(), "set_global_assignment -name FAMILY \"Cyclone II\"\n".getBytes());
		File out = tmp.newFolder("out");
		Controller controller = new Controller();
		IPToolbench host = IPToolbench.iptb_service_main(hostArgs("-wizard_file:" + core.getPath(), "-n",
			"-projectname:proj", "-projectpath:" + project.getPath(), "-quartus_rootdir:" + HostRunTest.CAD_ROOT.getAbsolutePath(),
			new File(out, "top.v").getPath()), controller);
		FlowManagerContainer window = waitForWindow(FlowManagerContainer.class);
		String tasks = taskNames(window).toString();
		assertTrue(tasks, tasks.contains("Symbol") && tasks.contains("Documentation") && tasks.contains("Parameterize") && tasks.contains("Generate"));

		// Services are run by plug-in name (symbol, docs, legacy), while the task buttons show the
		// TASK names.
		host.runService("symbol");
		Window symbol = waitForWindowWith(javax.swing.JScrollPane.class);
		assertNotNull(symbol);
		// The symbol window is recognised by its scroll pane, whose view must be the default
		// symbol panel.
		assertEquals("altera.ipbu.flowmanager.defaultpack.DefaultSymbolPanel",
			find(symbol, javax.swing.JScrollPane.class).get(0).getViewport().getView().getClass().getName());
		// Hiding it takes it out of later searches, which only consider showing windows.
		symbol.setVisible(false);

		host.runService("docs");
		Window docs = waitForWindowWith(javax.swing.JEditorPane.class);
		assertNotNull(docs);
		String html = find(docs, javax.swing.JEditorPane.class).get(0).getText();
		// The entry's section_name and src from the ptf must appear in the rendered documents
		// page.
		assertTrue(html, html.contains("User Guide") && html.contains("ug.html"));

		// the page wizard opens in its own window and hands its ports to the host's netlist
		host.runService("legacy");
		assertNotNull(waitForWindow(TestPageWizard.class));
		altera.ipbu.flowbase.SharedObjectsInterface shared = MiveTix.Main.MiveTixClass.getIPTBSharedObjects();
		List<String> ports = new ArrayList<String>();
		for (altera.ipbu.flowbase.netlist.NetlistPort port : shared.getModel().getPorts())
		{
			ports.add(port.getName());
		}
		assertTrue(ports.toString(), ports.contains("data") && ports.contains("q"));

		// the page wizards' helper reads the device family of the project through the CAD tool
		assertEquals("Cyclone II", new altera.ipbu.etc.utils.DeviceFamilyInfo().getDeviceFamilyFromQuartus(shared));
		host.close();
		assertEquals(2, controller.status);
	}

	/** A core whose settings page is described in its wizard.ptf (a WIZARD_UI run by the engine). */
	static final String PTF_WIZARD_PTF = HostRunTest.WIZARD_PTF
		.replace("            NAMESPACE param\n",
			"            NAMESPACE configure\n            {\n" +
			"               PRIVATE depth\n               {\n                  value = \"16\";\n                  type = \"INTEGER\";\n                  enable = \"1\";\n               }\n" +
			"            }\n            NAMESPACE param\n")
		.replace("   PLUGIN_SECTION\n   {\n",
			"   PLUGIN_SECTION\n   {\n" +
			"      PLUGIN configure\n      {\n         class = \"altera.ipbu.flowmanager.defaultpack.guinevere.DefaultGuineverePlugin\";\n" +
			"         calvovex_ptf = \"calvovex.ptf\";\n         TASK Configure\n         {\n         }\n" +
			"         WIZARD_UI default\n         {\n            title = \"Depth\";\n" +
			"            EDIT depth\n            {\n               title = \"Depth:\";\n               DATA\n               {\n                  depth = \"$\";\n               }\n            }\n" +
			"         }\n      }\n");

	/**
	 * Unlike click, matches a task button whose text merely contains the name.
	 */
	static void pressTask(Container c, String name) throws Exception
	{
		for (WTaskButton b : find(c, WTaskButton.class))
		{
			if (b.getText().contains(name))
			{
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		}
		throw new AssertionError("no task " + name);
	}

	@Test
	public void ptfDescribedWizardEditsTheSettingsAndGenerateExitGives4() throws Exception
	{
		File core = HostRunTest.makeCore(tmp.newFolder("core"), PTF_WIZARD_PTF);
		File out = tmp.newFolder("out");
		Controller controller = new Controller();
		IPToolbench.iptb_service_main(hostArgs("-wizard_file:" + core.getPath(), "-n", new File(out, "top.v").getPath()), controller);
		FlowManagerContainer window = waitForWindow(FlowManagerContainer.class);

		pressTask(window, "Configure");
		Window wizard = waitForWindowWith(javax.swing.JTextField.class);
		assertNotNull(wizard);
		// The first text field of the wizard window is the depth EDIT, starting at the private's
		// 16.
		final javax.swing.JTextField depth = find(wizard, javax.swing.JTextField.class).get(0);
		assertEquals("16", depth.getText());
		SwingUtilities.invokeAndWait(() -> {
			depth.setText("64");
			// the edit takes its value on a key release
			depth.dispatchEvent(new java.awt.event.KeyEvent(depth, java.awt.event.KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_4, '4'));
		});
		click(wizard, "Finish");

		pressTask(window, "Generate");
		JButton exit = null;
		// Polls for about 30 seconds for an enabled, showing Exit button in any window; if several
		// match, the last one found is kept.
		for (int i = 0; i < 300 && exit == null; i++)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows())
			{
				for (JButton b : find(w, JButton.class))
				{
					if ("Exit".equals(b.getText()) && b.isEnabled() && b.isShowing())
					{
						exit = b;
					}
				}
			}
		}
		assertNotNull(exit);
		SwingUtilities.invokeAndWait(exit::doClick);
		// Exit after Generate is expected to end with status 4, unlike the 2 after close.
		assertEquals(4, controller.status);
		String settings = HostRunTest.read(new File(out, "top.xml"));
		// The settings written to top.xml beside top.v must hold the configure namespace and the
		// new depth 64.
		assertTrue(settings, settings.contains("<NAMESPACE name = \"configure\"") && settings.contains("value=\"64\""));
	}

	@Test
	public void withoutWizardAndVariationTheChooserAndTopNameDialogAsk() throws Exception
	{
		final File core = HostRunTest.makeCore(tmp.newFolder("core"), HostRunTest.WIZARD_PTF);
		final File out = tmp.newFolder("out");
		final Controller controller = new Controller();
		// A one-element array lets the starter lambda hand back the host it creates.
		final IPToolbench[] host = new IPToolbench[1];
		// iptb_service_main runs on its own thread because, without -wizard_file and a variation,
		// it waits on the chooser and top-name dialogs that this test fills in.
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
		// Types the core's path into the chooser's editable combo box through its editor.
		SwingUtilities.invokeAndWait(() -> find(chooser.getContentPane(), javax.swing.JComboBox.class).get(0).getEditor().setItem(core.getPath()));
		click(chooser.getContentPane(), "Continue");
		final JNetlistTopDialog topDialog = waitForWindow(JNetlistTopDialog.class);
		assertNotNull(topDialog);
		SwingUtilities.invokeAndWait(() -> topDialog.jOutputFile.setText(new File(out, "mytop.v").getPath()));
		click(topDialog.getContentPane(), "Continue");
		// Waits up to 60 seconds for the starter to return, so host[0] is set before close.
		starter.join(60000);
		FlowManagerContainer window = waitForWindow(FlowManagerContainer.class);
		assertNotNull(window);
		// The title is expected to start with the core's name and version from the wizard.ptf.
		assertTrue(window.getTitle(), window.getTitle().startsWith("Test Core v1.0"));
		host[0].close();
		assertEquals(2, controller.status);
	}
}
