package altera.ipbu.slite;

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
 * command line, the CAD tool's root given) and reads the files that Finish writes.
 */
public class SliteHostRunTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final File FLOW_DIR = new File(System.getProperty("flow.dir", "../019_flowmanager/target/flow"));
	static final File CAD_ROOT = new File(System.getProperty("cad.root", "../stubs/cad"));

	/**
	 * These are the template suffixes. Each template is written to the library folder and expected
	 * back as "top" + suffix, with its placeholders filled.
	 */
	static final String[] TEMPLATES = {"_tb.v", "_tb.do", "_tb_ae.do", "_vlog_arg.txt", "_vlog_arg_ae.txt", "_vsim_arg.txt", "_constraints.tcl"};

	/** the core jar, made from the compiled classes with the module's manifest entry */
	File makeCore() throws Exception
	{
		return CoreJar.make(new File(tmp.newFolder("core"), "slite.jar"), "altera/ipbu/slite/wizard.ptf");
	}

	static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void finishWritesParameterFilesScriptsAndTheSimulationWrapper() throws Exception
	{
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		File core = makeCore();
		// the core's script templates, in its library folder (the parent of its folder)
		for (String t : TEMPLATES)
			Files.write(new File(tmp.getRoot(), t).toPath(), ("%MODULENAME% %LIBDIR% %QUARTUS_ROOTDIR%\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(tmp.getRoot(), "sl_top.v").toPath(), "module sl_top(input clk); endmodule\n".getBytes(StandardCharsets.UTF_8));
		File out = tmp.newFolder("out");
		List<String> cmd = Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar",
			new File(FLOW_DIR, "launcher.jar").getAbsolutePath(), "-wizard_file:" + core.getPath(), "-silent", "-n",
			"-parameterization.LANE_COUNT:8", "-parameterization.BIT_RATE:2.5", "-parameterization.DATA_MODE:Streaming",
			"-simgen_enable.enabled:1", "-quartus_rootdir:" + CAD_ROOT.getAbsolutePath(), new File(out, "top.v").getPath());
		File log = new File(out, "host.log");
		Process p = new ProcessBuilder(cmd).directory(out).redirectErrorStream(true).redirectOutput(log).start();
		assertTrue("host did not end", p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(read(log), 4, p.exitValue());

		String core_params = read(new File(out, "top_core_params.txt"));
		assertTrue(core_params, core_params.contains("num_streams=8\n"));
		// One bit per lane: 8 lanes give 2^8 − 1 = 255.
		assertTrue(core_params, core_params.contains("streams_enabled=255\n"));
		// 2.5 splits into whole part 2 and remainder 0.5 × 1000000 = 500000.
		assertTrue(core_params, core_params.contains("data_rate=2\ndata_rate_remainder=500000\n"));
		// The file holds the quotes escaped with backslashes.
		assertTrue(core_params, core_params.contains("rx_bandwidth_type=\\\"Low\\\"\n"));
		String tb_params = read(new File(out, "top_tb_params.txt"));
		// In streaming mode only the streaming count is written.
		assertTrue(tb_params, tb_params.contains("NumStreamTransactions=10") && !tb_params.contains("NumRegularPackets"));
		for (String t : TEMPLATES)
			assertEquals(t, "top " + tmp.getRoot().getCanonicalPath() + " " + CAD_ROOT.getAbsolutePath() + "\n", read(new File(out, "top" + t)));
		// the ports follow the lane count: 8 lanes of 16 bits
		String settings = read(new File(out, "top.v"));
		// 8 × 16 = 128 bits, so the highest bit index is 127.
		assertTrue(settings, settings.contains("PORT name = \"TDAT\" direction=\"INPUT\"  connect_to=\"TDAT\"  default=\"NODEFVAL\"  high_width=\"127\""));
		// the simulation wrapper is the variation file that the host's HDL generator wrote
		String wrapper = read(new File(out, "top_simgen.v"));
		assertTrue(wrapper, wrapper.startsWith("`define SIMULATE \n\n// megafunction wizard: %") && wrapper.contains("\tinput\t[127:0]\tTDAT;"));
		// the simulation model is built from the core's design file and the wrapper, not from top.v
		String model = read(new File(out, "top.vo"));
		assertTrue(model, model.contains("module sl_top") && model.contains("`define SIMULATE"));
	}
}
