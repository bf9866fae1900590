import static org.junit.Assert.*;

import MiveTix.Main.MiveTixClass;

import altera.ipbu.flowbase.plugin.PluginUIInterface;
import altera.ipbu.flowmanager.CoreJar;
import altera.ipbu.launcher.IPToolbench;
import altera.ipbu.launcher.IPToolbenchController;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * The UTOPIA slave wizard inside the host through its shipped core (the module's wizard.ptf, with
 * MiveTix/MiveTix.jar beside the core jar in target/): Parameterize, Finish, Generate, Exit; a run
 * without -n then generates the same variation.
 */
public class JUtopiaSHostTest {

	static final File FLOW_DIR = new File("../019_flowmanager/target/flow");

	static class Controller implements IPToolbenchController {
		/**
		 * Starts at -100, a value terminate is not expected to pass, so a changed value shows the
		 * host ended. It is volatile so the test thread sees what the host's thread writes.
		 */
		volatile int status = -100;

		public void terminate(int status) {
			this.status = status;
		}
	}

	/** a showing, enabled button with this text in any window */
	static AbstractButton waitForButton(String text) throws Exception {
		// 300 tries 100 ms apart give about 30 seconds before the test fails.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				// Window.getWindows also lists windows that are hidden or disposed, so only
				// showing ones are searched.
				AbstractButton b = w.isShowing() ? JUtopiaSWizardTest.button(w, text) : null;
				if (b != null && b.isShowing() && b.isEnabled())
					return b;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void finishEndsThePlugInsRunAndGenerateWritesTheChosenVariation() throws Exception {
		File core = CoreJar.make(new File("target/utopia_slave.jar"), "utopia_slave/wizard.ptf");
		File out = Files.createTempDirectory("out").toFile();
		Controller controller = new Controller();
		IPToolbench host = IPToolbench.iptb_service_main(new String[] { "-flow_dir:" + FLOW_DIR.getAbsolutePath(),
			"-wizard_file:" + core.getPath(), "-n", new File(out, "top.v").getPath() }, controller);

		host.runService("parameterize");
		JUtopiaSWizardTest.click(waitForButton("Receiver"));
		JUtopiaSWizardTest.click(waitForButton("Finish"));
		// the host's plug-in saw the Finish, so Generate does not run the wizard again
		assertFalse(((PluginUIInterface) MiveTixClass.getIPTBWizardPlugin()).isActive());

		host.runService("finish");
		JUtopiaSWizardTest.click(waitForButton("Exit"));
		// Exit after Generate ends the host with status 4. The separate run below must also exit
		// with 4.
		assertEquals(4, controller.status);
		String variation = Files.readString(new File(out, "top.v").toPath());
		assertTrue(variation, variation.contains("slaverx\tslaverx_inst(") && variation.contains("<PORT name = \"phy_rx_data\" direction=\"INPUT\""));

		// run again without -n (as a user starts it, no window): Generate runs the wizard from the saved variation
		Process again = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar", new File(FLOW_DIR, "launcher.jar").getPath(),
			"-wizard_file:" + core.getAbsolutePath(), "-silent", new File(out, "top.v").getPath()).inheritIO().start();
		// waitFor with a timeout returns false if the process is still running after 120 seconds.
		assertTrue(again.waitFor(120, TimeUnit.SECONDS));
		assertEquals(4, again.exitValue());
		variation = Files.readString(new File(out, "top.v").toPath());
		assertTrue(variation, variation.contains("slaverx\tslaverx_inst("));
	}
}
