package altera.ipbu.flowbase.netlist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import altera.ipbu.flowmanager.CoreJar;

/**
 * Runs the core in the host as the README's start command does (silent, parameters on the command
 * line, the netlister stand-in as the core's program) and reads what generation left.
 */
public class FIRHostRunTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The flow.dir system property overrides this folder. The default is resolved against the
	 * working directory, so the test expects to start in the module folder.
	 */
	static final File FLOW_DIR = new File(System.getProperty("flow.dir", "../019_flowmanager/target/flow"));

	/** the core jar, made from the compiled classes with the module's manifest entry */
	File makeCore() throws Exception
	{
		File jar = CoreJar.make(new File(tmp.newFolder("core"), "fir_compiler.jar"), "altera/ipbu/fir_compiler/wizard.ptf");
		return jar;
	}

	@Test
	public void finishWritesTheFilterFilesThroughTheNetlister() throws Exception
	{
		// This skips the test rather than failing it when the launcher has not been built.
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		File core = makeCore();
		File out = tmp.newFolder("out");
		// the parameterization refuses a screen under 1024x768, so the host gets an X screen of its own
		List<String> cmd = new ArrayList<String>();
		// The -a option lets xvfb-run pick a free display number, so concurrent runs do not share
		// a screen. Without xvfb-run the host uses whatever display is current.
		if (new File("/usr/bin/xvfb-run").exists())
			cmd.addAll(Arrays.asList("/usr/bin/xvfb-run", "-a", "-s", "-screen 0 1280x1024x24"));
		cmd.addAll(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-jar", new File(FLOW_DIR, "launcher.jar").getAbsolutePath(),
			"-wizard_file:" + core.getPath(), "-core_dir:" + new File("../stubs/fir").getCanonicalPath(), "-silent", "-n",
			"-parameterization.structure:Distributed Arithmetic : Fully Serial Filter",
			"-parameterization.data_storage:M4K", "-parameterization.coefficient_storage:M4K",
			"-parameterization.input_bit_width:12", new File(out, "top.v").getPath()));
		File log = new File(out, "host.log");
		// Output and errors share one log file, so the assertions below can show it as their
		// message.
		Process p = new ProcessBuilder(cmd).directory(out).redirectErrorStream(true).redirectOutput(log).start();
		// waitFor returns false on timeout. The process is left running, not destroyed.
		assertTrue("host did not end", p.waitFor(120, TimeUnit.SECONDS));
		String hostLog = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// A finished silent run is expected to exit with 4. Any other code fails with the whole
		// host log as the message.
		assertEquals(hostLog, 4, p.exitValue());

		String params = new String(Files.readAllBytes(new File(out, "top_silent_param.txt").toPath()), StandardCharsets.UTF_8);
		// These values are what the structure, M4K storage and 12-bit input given on the command
		// line must produce.
		assertTrue(params, params.contains("in_bit_width : 12") && params.contains("arch_struct_sel : 1")
			&& params.contains("arch_data_store : 2") && params.contains("length : 37"));
		// the default low pass set: 37 coefficients, symmetric
		List<String> coefs = Files.readAllLines(new File(out, "top_coef_int.txt").toPath());
		assertEquals(37, coefs.size());
		// For a symmetric set, the first coefficient equals the last.
		assertEquals(coefs.get(0), coefs.get(36));
		String netlist = new String(Files.readAllBytes(new File(out, "top_st.v").toPath()), StandardCharsets.UTF_8);
		// A 12-bit input must appear as a signed [11:0] port.
		assertTrue(netlist, netlist.contains("module top_st") && netlist.contains("input signed [11:0] data_in;"));
		for (String f : new String[] {"top_param.txt", "top_coef_arr.txt", "top_constraints.tcl", "top_zero.hex", "top.v", "top.html"})
			assertTrue(f, new File(out, f).exists());
	}
}
