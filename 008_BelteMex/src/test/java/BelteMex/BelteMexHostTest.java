package BelteMex;

import static org.junit.Assert.*;

import altera.ipbu.flowmanager.CoreJar;
import altera.ipbu.launcher.IPToolbench;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The PCI wizard inside the host through its shipped core (the module's wizard.ptf, with
 * MiveTix/MiveTix.jar beside the core jar in target/): Parameterize, Finish, Generate, Exit.
 */
public class BelteMexHostTest {

	/** a showing, enabled button with this text in any window */
	static JButton waitForButton(String text) throws Exception {
		// The sleep sits in the update clause, so it runs after each scan that finds nothing. That
		// gives about 30 seconds in all.
		for (int i = 0; i < 300; i++, Thread.sleep(100))
			for (Window w : Window.getWindows()) {
				// find compares text on a JButton cast, so JButton is the type searched for here.
				JButton b = w.isShowing() ? CheckPCIVersionTest.find(w, JButton.class, text) : null;
				if (b != null && b.isShowing() && b.isEnabled())
					return b;
			}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void generateWritesTheCoresPortsAsTheWizardConnectsThem() throws Exception {
		File core = CoreJar.make(new File("target/pci.jar"), "BelteMex/wizard.ptf");
		File out = Files.createTempDirectory("out").toFile();
		CheckPCIVersionTest.Controller controller = new CheckPCIVersionTest.Controller();
		IPToolbench host = IPToolbench.iptb_service_main(new String[] { "-flow_dir:" + CheckPCIVersionTest.FLOW_DIR,
			"-wizard_file:" + core.getPath(), "-n", new File(out, "top.v").getPath() }, controller);

		host.runService("parameterize");
		final JButton finish = waitForButton("Finish");
		// The core choice and Finish run in one event-thread task, so the T64 choice is already
		// set when Finish acts on it.
		SwingUtilities.invokeAndWait(() -> {
			BelteMex_2.MegaCore.m_T64Button.doClick();
			finish.doClick();
		});
		host.runService("finish");
		// Exit shows only after the finish service has run. The host then reports status 4.
		SwingUtilities.invokeAndWait(waitForButton("Exit")::doClick);
		assertEquals(4, controller.status);

		// a core port under its own name connects to the variation port; l_dis_64_extn is tied high
		String variation = Files.readString(new File(out, "top.v").toPath());
		assertTrue(variation, variation.contains(".framen_in(framen)") && variation.contains(".ack64n_out(ack64n)"));
		assertTrue(variation.contains("wire [0:0] signal_wire0 = 1'b1;") && variation.contains(".l_dis_64_extn(signal_wire0)"));
	}
}
