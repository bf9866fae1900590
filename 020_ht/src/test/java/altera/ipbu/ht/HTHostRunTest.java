package altera.ipbu.ht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import altera.ipbu.flowmanager.CoreJar;

/**
 * Runs the core in the host as the README's start command does (silent, parameters given on the
 * command line) and reads the variation's settings file and report.
 */
public class HTHostRunTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * flow.dir overrides the default, which is the flow manager's build output beside this module.
	 */
	static final File FLOW_DIR = new File(System.getProperty("flow.dir", "../019_flowmanager/target/flow"));

	/** the core jar, made from the compiled classes with the module's manifest entry */
	File makeCore() throws Exception
	{
		File jar = CoreJar.make(new File(tmp.newFolder("core"), "ht.jar"), "altera/ipbu/ht/wizard.ptf");
		return jar;
	}

	@Test
	public void barsBuffersAndClockDomainBecomeConstantsAndPorts() throws Exception
	{
		// The test is skipped, not failed, when the launcher has not been built.
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		File core = makeCore();
		File out = tmp.newFolder("out");
		List<String> cmd = Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar",
			new File(FLOW_DIR, "launcher.jar").getAbsolutePath(), "-wizard_file:" + core.getPath(), "-silent", "-n",
			"-parameterization.bar_0_mem_range:8 GBytes", "-parameterization.implement_64bit_bar10:1",
			"-parameterization.bar_2:1", "-parameterization.bar_2_mem_range:1 MBytes", "-parameterization.bar_2_prefetchable_memory:1",
			"-parameterization.posted_buffer_size:12", "-parameterization.nonposted_buffer_size:9",
			"-parameterization.clock_domain:2", "-parameterization.rx_clk_frequency:350", new File(out, "top.v").getPath());
		File log = new File(out, "host.log");
		// Output and errors go to one log, which becomes the assertion message when the exit
		// status is wrong.
		Process p = new ProcessBuilder(cmd).directory(out).redirectErrorStream(true).redirectOutput(log).start();
		assertTrue("host did not end", p.waitFor(120, TimeUnit.SECONDS));
		String hostLog = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertEquals(hostLog, 4, p.exitValue());

		String settings = new String(Files.readAllBytes(new File(out, "top.v").toPath()), StandardCharsets.UTF_8);
		// a 64-bit BAR0 of 8 GBytes: BAR0 takes the lower half of the mask, BAR1 the upper half
		assertTrue(settings, settings.contains("name = \"BAR0OrMask\" value=\"00000004\""));
		assertTrue(settings, settings.contains("name = \"BAR0AndMask\" value=\"00000000\""));
		// 8 GBytes is 2^33, so bits 33 and up are decoded: the upper word FFFFFFFE keeps bits 33
		// to 63, and the lower word is all 0.
		assertTrue(settings, settings.contains("name = \"BAR1AndMask\" value=\"FFFFFFFE\""));
		// a 32-bit prefetchable BAR2 of 1 MBytes
		assertTrue(settings, settings.contains("name = \"BAR2AndMask\" value=\"FFF00000\""));
		assertTrue(settings, settings.contains("name = \"BAR2OrMask\" value=\"00000008\""));
		assertTrue(settings, settings.contains("name = \"RxPBufNum\" value=\"12\""));
		// 9 non-posted buffers is out of range: refused, the constant is not made
		assertTrue(settings, !settings.contains("RxNpBufNum"));
		assertTrue(settings, settings.contains("name = \"HT_RX_CLK_PERIOD\" value=\"2500\""));
		// an external clock domain ties RefClk to its port
		assertTrue(settings, settings.contains("name = \"CLKDMN\" value=\"2\""));
		assertTrue(settings, settings.contains("PORT name = \"RefClk\" direction=\"INPUT\"  connect_to=\"RefClk\""));
		assertTrue(new File(out, "top.html").exists());
		// the host's HDL generator wrote the variation: its port and the core's instance with the constants
		assertTrue(settings, settings.contains("module top (\n\tRefClk);") && settings.contains("\tinput\t\tRefClk;")
			&& settings.contains("ht_inst(\n\t\t.RefClk(RefClk));") && settings.contains("ht_inst.RxPBufNum = 12,"));

		// a second run on the variation without -n reads the settings back from it
		p = new ProcessBuilder(Arrays.asList(cmd.get(0), "-jar", cmd.get(2), cmd.get(3), "-silent", "-parameterization.rx_clk_frequency:200",
			new File(out, "top.v").getPath())).directory(out).redirectErrorStream(true).redirectOutput(log).start();
		assertTrue("host did not end", p.waitFor(120, TimeUnit.SECONDS));
		// The file is read before the status is checked, so a wrong status shows the file.
		settings = new String(Files.readAllBytes(new File(out, "top.v").toPath()), StandardCharsets.UTF_8);
		assertEquals(settings, 4, p.exitValue());
		// Only rx_clk_frequency was given this time. The buffer count and clock domain must come
		// from the file the first run wrote, while the period follows the new 200.
		assertTrue(settings, settings.contains("ht_inst.RxPBufNum = 12,") && settings.contains("ht_inst.HT_RX_CLK_PERIOD = 5000,")
			&& settings.contains("ht_inst.CLKDMN = 2,"));
	}
}
