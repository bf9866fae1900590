/*
 * Builds, in a temporary folder, a core jar whose manifest points at a wizard.ptf that names the
 * BelteMex.CheckPCIVersion plug-in, and a Verilog variation whose header and retrieval lines carry
 * a chosen compiler version. startHost runs the host on these from its own thread, since the host
 * can block on a modal warning before it returns; the tests then poll the window list for the
 * warning or for the host's frame. Controller records the status the host ends with. An older
 * variation answered No must end with status 2 and no frame; a same-version one must open the
 * frame without a warning.
 */
package BelteMex;

import static org.junit.Assert.*;

import altera.ipbu.launcher.IPToolbench;
import altera.ipbu.launcher.IPToolbenchController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The version check plug-in in the host, on a PCI core made here whose wizard.ptf names it:
 * editing a variation of an older compiler asks before it is upgraded.
 */
public class CheckPCIVersionTest {

	/**
	 * Each test gets fresh folders, so the fixed names core and out are created once per test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String FLOW_DIR = new File("../019_flowmanager/target/flow").getAbsolutePath();

	/**
	 * Title and version here give the host frame its "PCI Compiler v3.1.0" title and are what the
	 * variation's version is compared against; the netlist holds a single clk port.
	 */
	static final String WIZARD_PTF =
		"MEGACORE\n{\n   title = \"PCI Compiler\";\n   version = \"3.1.0\";\n   format_version = \"120\";\n" +
		"   NETLIST_SECTION\n   {\n      active_core = \"pci_mt32\";\n" +
		"      STATIC_SECTION\n      {\n         PRIVATES\n         {\n         }\n" +
		"         PORTS\n         {\n            PORT clk\n            {\n               direction = \"INPUT\";\n               width = \"1\";\n            }\n         }\n" +
		"      }\n   }\n" +
		"   PLUGIN_SECTION\n   {\n      PLUGIN check_version\n      {\n         class = \"BelteMex.CheckPCIVersion\";\n      }\n   }\n}\n";

	static class Controller implements IPToolbenchController {
		/**
		 * -100 means terminate has not been called yet; volatile because the host's thread writes
		 * it while the test thread polls it.
		 */
		volatile int status = -100;

		public void terminate(int status) {
			this.status = status;
		}
	}

	File core() throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// Wizard-Database must name the same entry path that is written into the jar below.
		manifest.getMainAttributes().putValue("Wizard-Database", "pci/wizard.ptf");
		File jar = new File(tmp.newFolder("core"), "pci_core.jar");
		// Closing the stream finishes the jar before the host opens it.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			out.putNextEntry(new JarEntry("pci/wizard.ptf"));
			out.write(WIZARD_PTF.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		return jar;
	}

	/** a Verilog variation whose retrieval lines name the compiler version */
	File variation(String version) throws Exception {
		// The version appears both in the first comment line and in the retrieval MEGACORE
		// element; the module itself is a bare clk-only shell.
		File v = new File(tmp.newFolder("out"), "pci.v");
		Files.writeString(v.toPath(), "// megafunction wizard: %PCI Compiler v" + version + "%\n// @Altera, IP Toolbench@\n"
			+ "// Retrieval info: <?xml version=\"1.0\"?>\n"
			+ "// Retrieval info: <MEGACORE title=\"PCI Compiler\" version=\"" + version + "\">\n"
			+ "// Retrieval info: </MEGACORE>\nmodule pci (clk);\ninput clk;\nendmodule\n");
		return v;
	}

	/**
	 * Depth-first, returns the first match or null; a non-null text is only used with JButton
	 * searches, since the match casts the child to JButton.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static JDialog waitForWarning() throws Exception {
		return waitForWarning(200);
	}

	/**
	 * Polls every 100 ms for at most tenths rounds, so the default is about 20 seconds and 1 is a
	 * single check; returns null if no warning shows.
	 */
	static JDialog waitForWarning(int tenths) throws Exception {
		for (int i = 0; i < tenths; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "PCI Compiler Warning".equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(100);
		}
		return null;
	}

	/** starts the host in this JVM on the core and the variation; the host may wait on a dialog */
	static IPToolbench[] startHost(final File core, final File variation, final Controller controller) {
		// The array returns at once; host[0] stays null until iptb_service_main returns, and a
		// thrown exception is only printed, so the test sees it as a missing window or status.
		final IPToolbench[] host = new IPToolbench[1];
		new Thread(() -> {
			try {
				host[0] = IPToolbench.iptb_service_main(new String[] { "-flow_dir:" + FLOW_DIR, "-wizard_file:" + core.getPath(), variation.getPath() }, controller);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return host;
	}

	static Window hostWindow() {
		for (Window w : Window.getWindows())
			if (w instanceof java.awt.Frame && w.isShowing() && ((java.awt.Frame) w).getTitle().startsWith("PCI Compiler v3.1.0"))
				return w;
		return null;
	}

	@Test
	public void editingAnOlderVariationAsksBeforeUpgrading() throws Exception {
		Controller controller = new Controller();
		startHost(core(), variation("3.0.0"), controller);
		JDialog warning = waitForWarning();
		assertNotNull("no warning", warning);
		String message = String.valueOf(find(warning.getContentPane(), JOptionPane.class, null).getMessage());
		assertTrue(message, message.startsWith("The variation that you are editing was created using PCI Compiler v3.0.0.  PCI Compiler v3.1.0\nincludes a change"));

		// No ends the host with 2 before its window opens
		final JButton no = find(warning.getContentPane(), JButton.class, "No");
		SwingUtilities.invokeAndWait(no::doClick);
		// Waits up to 30 seconds for terminate to move status off -100.
		for (int i = 0; i < 300 && controller.status == -100; i++)
			Thread.sleep(100);
		assertEquals(2, controller.status);
		assertNull(hostWindow());
		// the host's own boxes after it was ended (in this JVM it is not exited)
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				SwingUtilities.invokeLater(w::dispose);
	}

	@Test
	public void aVariationOfThisVersionOpensWithoutAsking() throws Exception {
		Controller controller = new Controller();
		IPToolbench[] host = startHost(core(), variation("3.1.0"), controller);
		Window window = null;
		// Up to 30 seconds for the frame; a single warning check then suffices, since the frame
		// only appears after any warning would have shown.
		for (int i = 0; i < 300 && (window = hostWindow()) == null; i++)
			Thread.sleep(100);
		assertNotNull("no host window", window);
		assertNull(waitForWarning(1));
		// Closing the host is expected to end it with status 2.
		host[0].close();
		assertEquals(2, controller.status);
	}
}
