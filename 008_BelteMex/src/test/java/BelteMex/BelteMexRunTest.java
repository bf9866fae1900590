/*
 * Tests the PCI wizard in three ways: in its own JVM through run, on a pci.cnx written by
 * variation; in this JVM through BelteMex_2.iptb_main with the under-host flag set; and panel by
 * panel for the hexadecimal entries. Each Finish test then reads back the .cnx, or the .inc and
 * .tdf parameter files, and looks for given MODULE, USED_PORT, CONNECT, CONSTANT and PRIVATE
 * lines. The in-JVM tests clear the under-host flag in finally so the setting does not carry into
 * the tests that follow. messagesOf collects and closes the error boxes that a panel opens on the
 * event thread.
 */
package BelteMex;

import static org.junit.Assert.*;

import MiveTix.Main.MiveTixClass;

import altera.ipbu.flowbase.SharedObjectsInterface;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The PCI wizard: Finish on a variation made here, standalone and under the host, and the
 * check of the hexadecimal entries.
 */
public class BelteMexRunTest {

	/**
	 * Absolute because run starts the child process in the temporary directory, where a relative
	 * path would no longer reach the wizard directory.
	 */
	static final String WIZARD_DIR = new File("../010_MiveTix/target/wizard").getAbsolutePath();

	/**
	 * Turns the class's code source URL into a file path through a URI, so escaped characters such
	 * as spaces come out as plain characters; gives the jar or class directory the class was
	 * loaded from.
	 */
	static String jarOf(Class<?> c) throws Exception {
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	/** runs the wizard's main in its own JVM in dir; returns the exit code */
	static int run(File dir, String... args) throws Exception {
		// Four fixed slots (java, -cp, class path, main class) come before the wizard's own
		// arguments, which are copied in from index 4.
		String[] cmd = new String[args.length + 4];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		// The child gets this module's compiled classes and the same two library locations this
		// JVM loaded MiveTixClass and SharedObjectsInterface from.
		cmd[2] = new File("target/classes").getAbsolutePath() + File.pathSeparator + jarOf(MiveTixClass.class)
			+ File.pathSeparator + jarOf(SharedObjectsInterface.class);
		cmd[3] = "BelteMex.BelteMex_2";
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Output and errors go together into run.log in dir, so a run that hangs can be reported
		// with what it printed.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
			.redirectOutput(new File(dir, "run.log")).start();
		// After 60 seconds the process is killed and the test fails with the log; otherwise the
		// exit code is returned.
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail("wizard did not end: " + Files.readString(new File(dir, "run.log").toPath()));
		}
		return p.exitValue();
	}

	/**
	 * Returns the directory, not the file; the wizard is then pointed at pci.v or pci.tdf beside
	 * the written pci.cnx.
	 */
	static File variation(String core) throws Exception {
		File dir = Files.createTempDirectory("pci").toFile();
		Files.writeString(new File(dir, "pci.cnx").toPath(), "GENERATION: STANDARD\nVERSION: WM1.0\n"
			+ "PRIVATE: MEGA_CORE_VAL STRING \"" + core + "\"\nPRIVATE: CLASS_CODE_1 STRING 0x02\nPRIVATE: VENDOR STRING \"0x1234\"\n"
			+ "PRIVATE: HW_BAR0_ENA NUMERIC 1\nPRIVATE: HW_BAR0 STRING \"0x0000ABC0\"\n");
		return dir;
	}

	@Test
	public void finishWritesTheChosenCoreToTheCnx() throws Exception {
		File dir = variation("PCI_T32");
		assertEquals(0, run(dir, "-title:PCI Compiler", "-ver:3.1.0", new File(dir, "pci.v").getPath(), "-silent", "-d" + WIZARD_DIR));

		String cnx = Files.readString(new File(dir, "pci.cnx").toPath());
		assertTrue(cnx, cnx.contains("MODULE: pci_t32"));
		assertTrue(cnx.contains("USED_PORT: ad 0 0 32 0 BIDIR NODEFVAL ad[31..0]\n"));
		assertTrue(cnx.contains("CONNECT: l_adro 0 0 32 0 @l_adro 0 0 32 0\n"));
		// Worked example from the privates written by variation: CLASS_CODE_1 0x02 is expected as
		// the 24-bit constant 020000, and HW_BAR0_ENA 1 as ENABLE_BITS 00000001.
		assertTrue(cnx.contains("CONSTANT: CLASS_CODE STRING \":H:24:020000\""));
		assertTrue(cnx.contains("CONSTANT: ENABLE_BITS STRING \":H:32:00000001\""));
		assertTrue(cnx, cnx.contains("CONSTANT: VENDOR_ID STRING \":H:16:1234\""));
		assertTrue(cnx.contains("CONSTANT: HARDWIRE_BAR0 STRING \":H:32:0000ABC0\""));
		assertTrue(cnx.contains("PRIVATE: VENDOR STRING \"0x1234\"\n"));
	}

	@Test
	public void finishAfterClickingACoreWritesThatCore() throws Exception {
		File dir = Files.createTempDirectory("pci").toFile();
		MiveTixClass.setUnderIPTB(true);
		try {
			// With -n on a directory holding no .cnx; the core button and panel button 3 are
			// pressed in one event-thread task, so Finish runs on the T32 choice.
			final MiveTixClass w = BelteMex_2.iptb_main(new String[] { new File(dir, "pci.v").getPath(), "-n", "-d" + WIZARD_DIR });
			SwingUtilities.invokeAndWait(() -> {
				BelteMex_2.MegaCore.m_T32Button.doClick();
				w.panelButtonPressed(3);
			});
			assertEquals(0, MiveTixClass.getReturnCode());
		} finally {
			MiveTixClass.setUnderIPTB(false);
		}
		String cnx = Files.readString(new File(dir, "pci.cnx").toPath());
		assertTrue(cnx, cnx.contains("MODULE: pci_t32"));
		assertTrue(cnx.contains("PRIVATE: MEGA_CORE_VAL STRING \"PCI_T32\"\n"));
	}

	@Test
	public void sopcModeWritesTheBridgeWithoutTheCorePage() throws Exception {
		File dir = Files.createTempDirectory("pci").toFile();
		// No .cnx is written first: the test expects the bridge module and a class code of FF0000
		// with no core chosen.
		assertEquals(0, run(dir, "-sopc", new File(dir, "pci.v").getPath(), "-n", "-silent", "-d" + WIZARD_DIR));

		String cnx = Files.readString(new File(dir, "pci.cnx").toPath());
		assertTrue(cnx, cnx.contains("MODULE: pci32_nios_target"));
		assertTrue(cnx.contains("USED_PORT: avl_clk 0 0 0 0 INPUT NODEFVAL avl_clk\n"));
		assertTrue(cnx.contains("CONSTANT: CLASS_CODE STRING \":H:24:FF0000\""));
	}

	@Test
	public void aTdfDesignUnderTheHostAlsoWritesTheParameterFiles() throws Exception {
		File dir = variation("PCI_MT32");
		MiveTixClass.setUnderIPTB(true);
		try {
			// A .tdf variation; besides the .cnx the wizard is expected to write pci_passrams.inc
			// and pci_passrams.tdf and to dispose its window.
			MiveTixClass w = BelteMex_2.iptb_main(new String[] { new File(dir, "pci.tdf").getPath(), "-silent", "-d" + WIZARD_DIR });
			assertEquals(0, MiveTixClass.getReturnCode());
			assertFalse(w.isDisplayable());
		} finally {
			MiveTixClass.setUnderIPTB(false);
		}
		assertTrue(Files.readString(new File(dir, "pci_passrams.inc").toPath()).startsWith("FUNCTION pci_mt32 ("));
		String tdf = Files.readString(new File(dir, "pci_passrams.tdf").toPath());
		assertTrue(tdf, tdf.contains("SUBDESIGN pci_mt32") && tdf.contains("CLASS_CODE = H\"020000\"") && tdf.contains("ENABLE_BITS = H\"00000001\""));
	}

	/** shows the messages of the dialogs that open while the job runs, and closes them */
	static List<String> messagesOf(Runnable job) throws Exception {
		final List<String> messages = new ArrayList<String>();
		// A Swing Timer fires on the event thread; the job's modal box runs its own event loop, so
		// the timer can read and dispose the box and let the job go on.
		Timer closer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible() && "Error".equals(((JDialog) w).getTitle())) {
					// JOptionPane.createDialog puts the option pane as the content pane's single
					// component.
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					messages.add(String.valueOf(pane.getMessage()));
					w.dispose();
				}
		});
		closer.start();
		try {
			SwingUtilities.invokeAndWait(job);
		} finally {
			closer.stop();
		}
		return messages;
	}

	@Test
	public void aNonHexIdIsRefusedWithTheCodesMessage() throws Exception {
		// Worked example: "12G4" holds G, so Device ID gets its default 0x0004 and one message;
		// "0x1" loses its prefix and is padded to two digits as 0x01.
		final IDPanel panel = new IDPanel();
		panel.m_vendorText.setText("1172");
		panel.m_deviceText.setText("12G4");
		panel.m_revisionText.setText("0x1");
		panel.m_subVendorText.setText("0");
		panel.m_subSystemText.setText("0");
		panel.m_minGrantText.setText("0");
		panel.m_maxLatencyText.setText("0");
		final List<String> stored = new ArrayList<String>();
		assertEquals(List.of("\"12G4\" is not a valid value for Device ID.  It will be set to default value of 0x0004."),
			messagesOf(() -> {
				// Passes a null event, so this relies on the handler not reading it.
				panel.focusLost(null);
				stored.add(panel.getStringPrivate("DEVICE"));
				stored.add(panel.getStringPrivate("REVISION"));
			}));
		// the default takes the refused entry's place; a short entry is padded to its digits
		assertEquals(List.of("0x0004", "0x01"), stored);
	}

	@Test
	public void anEmptyCapabilitiesPointerIsSetToItsDefault() throws Exception {
		final SpecialOption panel = new SpecialOption();
		panel.m_capText.setText("");
		// An empty entry fails the one-digit minimum, so one box opens and the private is expected
		// to hold 0x40.
		assertEquals(1, messagesOf(() -> panel.focusLost(null)).size());
		assertEquals("0x40", panel.getStringPrivate(SpecialOption.CAP_TEXT_ACTION_STRING));
	}
}
