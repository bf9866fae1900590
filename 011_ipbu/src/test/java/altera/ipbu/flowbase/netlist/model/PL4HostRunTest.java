package altera.ipbu.flowbase.netlist.model;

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
public class PL4HostRunTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final File FLOW_DIR = new File(System.getProperty("flow.dir", "../019_flowmanager/target/flow"));

	/** the core jar, made from the compiled classes with the module's manifest entry */
	File makeCore() throws Exception
	{
		File jar = CoreJar.make(new File(tmp.newFolder("core"), "pl4.jar"), "altera/ipbu/pl4/wizard.ptf");
		return jar;
	}

	@Test
	public void finishWritesTheSetParametersAndTheirRules() throws Exception
	{
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		File core = makeCore();
		File out = tmp.newFolder("out");
		List<String> cmd = Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar",
			new File(FLOW_DIR, "launcher.jar").getAbsolutePath(), "-wizard_file:" + core.getPath(), "-silent", "-n",
			"-parameterization.p_DRATE:900", "-parameterization.pc_MAXT:70000", new File(out, "top.v").getPath());
		File log = new File(out, "host.log");
		Process p = new ProcessBuilder(cmd).directory(out).redirectErrorStream(true).redirectOutput(log).start();
		assertTrue("host did not end", p.waitFor(120, TimeUnit.SECONDS));
		String hostLog = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertEquals(hostLog, 4, p.exitValue());

		String settings = new String(Files.readAllBytes(new File(out, "top.v").toPath()), StandardCharsets.UTF_8);
		assertTrue(settings, settings.contains("name = \"p_DRATE\" value=\"900\""));
		// above 840 Mbps on the receiver, dynamic phase alignment is forced on and locked
		assertTrue(settings, settings.contains("name = \"p_DPA\" value=\"true\"  type=\"STRING\"  enable=\"0\""));
		// an interval beyond 65535 is refused and the default stays
		assertTrue(settings, settings.contains("name = \"pc_MAXT\" value=\"4096\""));
		assertTrue(new File(out, "top.html").exists());
	}
}
