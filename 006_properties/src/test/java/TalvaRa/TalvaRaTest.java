/*
 * Runs the TalvaRa wizard in child processes and judges each run by its exit code and merged
 * console log. A wizard directory holding MiveTix/MiveTix.jar is built once from images on the
 * class path. run then starts the given main class with the test's class path, its arguments and a
 * -d option pointing at that directory. The tests cover a full pass through the pages with a
 * reopen check, F1 help on page 5 and a cancelled run.
 */
package TalvaRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The wizard's jobs, each run as its own process (the wizard ends the JVM with its exit code):
 * through its main directly, or through WizardDriver, which works its window as a user would.
 */
public class TalvaRaTest
	{
	/**
	 * A fresh folder per test holds the log files and the variation the wizard writes.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static File wizardDir;

	/**
	 * The wizard directory: MiveTix/MiveTix.jar holding the framework's images, taken from its
	 * build on the class path.
	 */
	@BeforeClass public static void makeWizardDir() throws Exception
		{
		wizardDir = Files.createTempDirectory("wizard").toFile();
		new File(wizardDir, "MiveTix").mkdirs();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(wizardDir, "MiveTix/MiveTix.jar"))))
			{
			for (String name : new String[] { "MiveTixIcon", "PrevButton", "PrevPressedButton", "NextButton", "NextPressedButton" })
				{
				String entry = "MiveTix/Resources/" + name + ".gif";
				jar.putNextEntry(new JarEntry(entry));
				// A name missing from the class path makes getResourceAsStream return null, and
				// the setup fails before any test runs.
				try (InputStream in = TalvaRaTest.class.getClassLoader().getResourceAsStream(entry)) { in.transferTo(jar); }
				jar.closeEntry();
				}
			}
		}

	/**
	 * This is the log of the latest run; the asserts pass it as their message, so a failure shows
	 * the wizard's output.
	 */
	String out;

	int run(String mainClass, String... args) throws Exception
		{
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		// The wizard directory option always goes last, after the job's own arguments.
		cmd.add("-d" + wizardDir.getPath());
		File log = tmp.newFile();
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		// A run still alive after 120 seconds is killed, and its exit code is then that of the
		// killed process.
		if (!p.waitFor(120, TimeUnit.SECONDS))
			p.destroyForcibly().waitFor();
		out = new String(Files.readAllBytes(log.toPath()));
		return p.exitValue();
		}

	@Test public void pagesFinishWriteTheVariationAndReopenIt() throws Exception
		{
		File v = new File(tmp.getRoot(), "pp.v");
		assertEquals(out, 0, run("TalvaRa.WizardDriver", "pages", v.getPath()));
		// the out-of-range threshold is refused with the property's own message
		assertTrue(out, out.contains("DIALOG: 100000 is outside the valid range (currently between 32 and 512).\nThe A Interface Full Threshold"));
		assertTrue(out, out.contains("CODE: IP-POSPHY/P2"));
		File cnx = new File(tmp.getRoot(), "pp.cnx");
		String text = new String(Files.readAllBytes(cnx.toPath()));
		// Each expected line must appear somewhere in the .cnx; their order is not checked.
		for (String line : new String[] { "MODULE: auk_pac_mrx_mw", "PRIVATE: BUS_DIRECTION STRING RX", "PRIVATE: B_PORT_COUNT NUMERIC 2",
				"PRIVATE: PORT_A_INTERFACE_TYPE STRING PL2_PHY", "PRIVATE: PORT_B2_INTERFACE_TYPE STRING ATL_MST",
				"PRIVATE: COMMON_B_CLK_AND_RESET NUMERIC 1", "PRIVATE: PORT_B1_PAR_ERR_ON_ERR_PIN NUMERIC 1",
				"PRIVATE: PORT_A_FIFO_THRESHOLD NUMERIC 128", "PRIVATE: PORT_B1_FIFO_SIZE NUMERIC 1024",
				"PRIVATE: PORT_A_ADDRESS_MODE STRING POLLED_MULTI", "CONSTANT: gio_number_of_interface_b NUMERIC 2",
				"USED_PORT: b_clk 0 0 0 0 INPUT", "CONNECT: @clkb2 0 0 0 0 b_clk" })
			assertTrue(line, text.contains(line));
		assertTrue(new File(tmp.getRoot(), "generic_adjustments.txt").exists());

		// reopened and finished at once, the variation keeps every setting
		assertEquals(out, 0, run("TalvaRa.TalvaRa", v.getPath(), "-silent"));
		// Reopened through the wizard's own main with -silent, the rewritten file must match the
		// first byte for byte, order included.
		assertEquals(text, new String(Files.readAllBytes(cnx.toPath())));
		}

	@Test public void f1OpensThePageHelp() throws Exception
		{
		assertEquals(out, 0, run("TalvaRa.WizardDriver", "help", "5", new File(tmp.getRoot(), "pp.v").getPath()));
		assertTrue(out, out.contains("HELP: ") && out.contains("/help/page5.html"));
		}

	@Test public void cancelAsksThenEndsWithTwo() throws Exception
		{
		assertEquals(out, 2, run("TalvaRa.WizardDriver", "cancel", new File(tmp.getRoot(), "pp.v").getPath()));
		// The question is shown twice, with the window still open after the first, before the run
		// ends with code 2.
		assertTrue(out, out.contains("DIALOG: This will exit IPToolbench, do you wish to continue?\nSTILL OPEN: true\nDIALOG: This will exit"));
		// A cancelled run writes no .cnx.
		assertTrue(!new File(tmp.getRoot(), "pp.cnx").exists());
		}
	}
