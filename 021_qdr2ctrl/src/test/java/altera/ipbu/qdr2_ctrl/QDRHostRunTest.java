package altera.ipbu.qdr2_ctrl;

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
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import altera.ipbu.flowmanager.CoreJar;

/**
 * Runs the core in the host as the README's start command does (silent, parameters given on the
 * command line, the CAD tool's root given) and reads the variation's settings, model and report.
 */
public class QDRHostRunTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final File FLOW_DIR = new File(System.getProperty("flow.dir", "../019_flowmanager/target/flow"));
	/**
	 * cad.root overrides the default, which is the stub tool root kept beside the modules.
	 */
	static final File CAD_ROOT = new File(System.getProperty("cad.root", "../stubs/cad"));

	File core;
	File out;

	/** the core jar, made from the compiled classes with the module's manifest entry; the core's design file beside its folder */
	@Before
	public void makeCore() throws Exception
	{
		// This is in @Before, so every test of the class is skipped when the launcher is missing.
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		core = CoreJar.make(new File(tmp.newFolder("core"), "qdr2_ctrl.jar"), "altera/ipbu/qdr2_ctrl/wizard.ptf");
		// the core's library folder is the parent of its folder
		Files.write(new File(tmp.getRoot(), "qdr2_ctrl.v").toPath(), "module qdr2_ctrl(input clk); endmodule\n".getBytes(StandardCharsets.UTF_8));
		out = tmp.newFolder("out");
	}

	int runHost(String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar",
			new File(FLOW_DIR, "launcher.jar").getAbsolutePath(), "-wizard_file:" + core.getPath(), "-silent", "-n"));
		cmd.addAll(Arrays.asList(args));
		// The variation file is kept last, after any parameters, as in every host run in these
		// tests.
		cmd.add(new File(out, "top.v").getPath());
		// Each run overwrites host.log in the out folder.
		Process p = new ProcessBuilder(cmd).directory(out).redirectErrorStream(true).redirectOutput(new File(out, "host.log")).start();
		assertTrue("host did not end", p.waitFor(120, TimeUnit.SECONDS));
		return p.exitValue();
	}

	static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void widthAndDeviceRewritePortsAndConstantsAndTheModelIsBuilt() throws Exception
	{
		int code = runHost("-parameterization.D_WIDTH:36", "-parameterization.TARGET_DEVICE:Other",
			"-simgen_enable.enabled:1", "-quartus_rootdir:" + CAD_ROOT.getAbsolutePath());
		assertEquals(read(new File(out, "host.log")), 4, code);
		String settings = read(new File(out, "top.v"));
		assertTrue(settings, settings.contains("name = \"D_WIDTH\" value=\"36\""));
		assertTrue(settings, settings.contains("name = \"TARGET_DEVICE\" value=\"Other\""));
		// a burst of 4 words of 36 bits
		assertTrue(settings, settings.contains("PORT name = \"rdata\" direction=\"OUTPUT\"  connect_to=\"rdata\"  default=\"NODEFVAL\"  width=\"144\""));
		// on any other device the read data and clocks are bidirectional, tied to q, cq and cqn
		assertTrue(settings, settings.contains("PORT name = \"dq\" direction=\"BIDIR\"  connect_to=\"q\"  default=\"NODEFVAL\"  width=\"36\""));
		assertTrue(settings, settings.contains("PORT name = \"dqsn\" direction=\"BIDIR\"  connect_to=\"cqn\""));
		// q and cq appear only as connect_to targets, never as port names.
		assertTrue(settings, !settings.contains("PORT name = \"q\"") && !settings.contains("PORT name = \"cq\""));
		// the simulation model is built by the CAD tool from the core's design file
		assertTrue(read(new File(out, "top.vo")).contains("module qdr2_ctrl"));
	}

	@Test
	public void aToolWithoutTheSimulationLicenseFailsTheRunWithTheCoresMessage() throws Exception
	{
		// a CAD root whose mapper answers that its licence is missing
		File bin = tmp.newFolder("nolicense", "bin");
		File shell = new File(bin, "quartus_sh");
		// The shell passes every argument on to the stub root's shell, so only the mapper differs
		// from a working root.
		Files.write(shell.toPath(), ("#!/bin/sh\nexec " + new File(CAD_ROOT, "bin/quartus_sh").getAbsolutePath() + " \"$@\"\n").getBytes(StandardCharsets.UTF_8));
		File map = new File(bin, "quartus_map");
		// (it waits a little before it ends: the host's output monitor may start after a process that ends at once)
		Files.write(map.toPath(), "#!/bin/sh\necho \"Error: Can't run Simgen -- can't find license required for running Simgen\"\nsleep 1\nexit 3\n".getBytes(StandardCharsets.UTF_8));
		// Both scripts need the execute bit, since the host runs them as programs.
		shell.setExecutable(true);
		map.setExecutable(true);
		// The root given is bin's parent: the host finds the scripts under root/bin.
		int code = runHost("-simgen_enable.enabled:1", "-quartus_rootdir:" + bin.getParentFile().getAbsolutePath());
		String log = read(new File(out, "host.log"));
		// 2 is the status of a failed run, against 4 for a finished one.
		assertEquals(log, 2, code);
		assertTrue(log, log.contains("ERROR: IP Functional Simulation Model Creation Failed.  The following error was returned:"));
		// The log must hold the core's own wording, not just the mapper's echoed line.
		assertTrue(log, log.contains("license does not permit generation of simulation models."));
	}

	@Test
	public void aToolBelowVersion4FailsTheRunWithTheCoresMessage() throws Exception
	{
		// the tool's version line as the plug-in recognises it, taken from the plug-in's source
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("startsWith\\(\"(Info: Processing of [^\"]*)\"\\)")
			.matcher(read(new File("src/main/java/altera/ipbu/qdr2_ctrl/CustomSimgenPlugin.java")));
		// The test stops here when the source has no such startsWith check.
		assertTrue(m.find());
		// a CAD root whose Tcl shell answers version 3.0 and fails
		File bin = tmp.newFolder("old", "bin");
		File shell = new File(bin, "quartus_sh");
		// The version line gives 3.0, below the 4.0 the core asks for.
		Files.write(shell.toPath(), ("#!/bin/sh\necho \"" + m.group(1) + " 3.0 Build 245\"\nexit 1\n").getBytes(StandardCharsets.UTF_8));
		shell.setExecutable(true);
		int code = runHost("-simgen_enable.enabled:1", "-quartus_rootdir:" + bin.getParentFile().getAbsolutePath());
		String log = read(new File(out, "host.log"));
		assertEquals(log, 2, code);
		assertTrue(log, log.contains("ERROR: IP Functional Simulation Model Project Creation Failed. The following error was returned:"));
		assertTrue(log, log.contains("4.0 or above to generate simulation models.  Detected") && log.contains("Version 3.0"));
	}
}
