/*
 * Checks the DDR SDRAM core end to end. makeCore packs the core jar, and run starts the host
 * launcher as a separate JVM in an output folder, with the core's stub scripts and a stub CAD
 * tool. Each test then reads the settings, constraint scripts, report and generated Verilog left
 * in that folder. A finished generation is expected to exit with 4 and a failed generator with 2,
 * and the exit assertions carry host.log as their message so a failure shows the host's output.
 * Tests that start the host are skipped through Assume when launcher.jar has not been built, while
 * the last test runs FileParser in this JVM.
 */
package altera.ipbu.flowbase.netlist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import altera.ipbu.util.FileParser;

/**
 * Runs the core in the host as the README's start command does (silent, parameters on the command
 * line, the core's scripts and generator from stubs/ddr, the CAD tool from stubs/cad) and reads
 * what generation left.
 */
public class DDRHostRunTest
{
	/**
	 * Each test gets a fresh temporary folder. Because newFolder refuses a name that already
	 * exists, each test calls makeCore, and uses each folder name, at most once.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The flow.dir system property overrides this default. Like the stub paths below, the default
	 * is relative, so it resolves against the JVM's working directory.
	 */
	static final File FLOW_DIR = new File(System.getProperty("flow.dir", "../019_flowmanager/target/flow"));

	/** the core jar, made from the compiled classes with the module's manifest entry */
	File makeCore() throws Exception
	{
		File jar = CoreJar.make(new File(tmp.newFolder("core"), "ddr_sdram.jar"), "altera/ipbu/ddr/wizard.ptf");
		return jar;
	}

	String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** a silent run of a new variation of the core with the parameters given, its exit code */
	int run(File core, File out, String... args) throws Exception
	{
		return run(true, core, out, args);
	}

	/** a silent run, of a new variation or of the variation file in out, its exit code */
	int run(boolean booNew, File core, File out, String... args) throws Exception
	{
		// Made canonical so the path stays valid inside the host, whose working directory run sets
		// to out rather than to the module folder.
		File ddr = new File("../stubs/ddr").getCanonicalFile();
		List<String> cmd = new ArrayList<String>();
		// When xvfb-run is installed the host runs under it. The -a option picks a free display
		// number and -s gives the virtual X server a 1280x1024 screen at 24 bits, so a host that
		// opens windows can start without a real display.
		if (new File("/usr/bin/xvfb-run").exists())
			cmd.addAll(Arrays.asList("/usr/bin/xvfb-run", "-a", "-s", "-screen 0 1280x1024x24"));
		// The host runs on the same Java installation as the tests, and the core folder, library
		// folder and CAD root all point into the stub trees.
		cmd.addAll(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-jar", new File(FLOW_DIR, "launcher.jar").getAbsolutePath(), "-wizard_file:" + core.getPath(),
			"-core_dir:" + new File(ddr, "lib/ddr_sdram"), "-lib_dir:" + new File(ddr, "lib"),
			"-quartus_rootdir:" + new File("../stubs/cad").getCanonicalPath(), "-silent"));
		// -n starts a new variation. Without it the host opens the variation file already in out,
		// which the placement test uses after editing that file.
		if (booNew)
			cmd.add("-n");
		// Caller options come after the fixed ones and before the variation file, so a test can
		// give an option such as -core_dir a second time.
		cmd.addAll(Arrays.asList(args));
		// The variation is always top.v, so every output file checked below is named after top.
		cmd.add(new File(out, "top.v").getPath());
		File log = new File(out, "host.log");
		// Relative paths the host uses resolve against out. Its stdout and stderr are merged into
		// host.log there.
		Process p = new ProcessBuilder(cmd).directory(out).redirectErrorStream(true).redirectOutput(log).start();
		// A host still running after 180 seconds fails the test here instead of blocking it.
		assertTrue("host did not end", p.waitFor(180, TimeUnit.SECONDS));
		return p.exitValue();
	}

	@Test
	public void finishWritesTheSettingsConstraintsAndGeneratedFiles() throws Exception
	{
		// Skips rather than fails when the flow folder has not been built.
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		File core = makeCore();
		File out = tmp.newFolder("out");
		int code = run(core, out, "-parameterization.width:16", "-parameterization.clock_speed:100");
		// Exit code 4 is a finished silent run.
		assertEquals(read(new File(out, "host.log")), 4, code);

		String settings = read(new File(out, "top_ddr_settings.txt"));
		// two DQS groups on the device's default byte groups; the phase comes from the timing script
		assertTrue(settings, settings.contains("byte_groups = DQS0B DQS1B"));
		// A clock speed of 100 gives 1 / 100 MHz = 10 ns, written as 10000 ps.
		assertTrue(settings, settings.contains("clock_period_in_ps=10000"));
		assertTrue(settings, settings.contains("dqs_phase=9000") || settings.contains("dqs_phase=7200"));
		String constraints = read(new File(out, "add_constraints_for_top.tcl"));
		// 16 bits make two DQS groups with indices 0 and 1, so ddr_dqs[1] must be placed and
		// ddr_dqs[2] must not appear.
		assertTrue(constraints, constraints.contains("set_location_assignment DQS1B -to ddr_dqs[1]"));
		assertFalse(constraints, constraints.contains("ddr_dqs[2]"));
		assertTrue(new File(out, "verify_timing_for_top.tcl").exists());
		String summary = read(new File(out, "top.html"));
		// Every generated file must be listed in the HTML report, even when the datapath generator
		// itself is not run.
		for (String f : new String[] {"top_auk_ddr_dqs_group.v", "top_auk_ddr_datapath.v", "top_auk_ddr_sdram.v", "example_top.v", "example_top_tb.v"})
			assertTrue(f, summary.contains(f));
		// the datapath generator runs under the CAD tool's perl
		if (new File("../stubs/cad/linux/perl561/bin/perl").exists())
		{
			// The generated header must name both groups with the same byte groups as the settings
			// file above.
			String datapath = read(new File(out, "top_auk_ddr_datapath.v"));
			assertTrue(datapath, datapath.contains("2 DQS groups (group 0 on DQS0B, group 1 on DQS1B)"));
			assertTrue(new File(out, "testbench/example_top_tb.v").exists());
		}
	}

	@Test
	public void anExistingVariationKeepsItsStoredPlacement() throws Exception
	{
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		File core = makeCore();
		File out = tmp.newFolder("out");
		// The first run writes top.v with the default byte groups, which is the exact text the
		// replace below looks for.
		assertEquals(4, run(core, out, "-parameterization.width:16"));
		// the two DQS groups placed on other byte groups of the EP1C20, then the variation opened again
		File top = new File(out, "top.v");
		// Rewrites the stored byte_groups value in the variation file. If the searched text were
		// missing, the file would stay as written and the assertions below would fail.
		Files.write(top.toPath(), read(top).replace("\"byte_groups\" value=\"DQS0B DQS1B\"", "\"byte_groups\" value=\"DQS1R DQS0T\"").getBytes(StandardCharsets.UTF_8));
		// run(false, ...) reopens top.v without -n and without parameters, so the edited file is
		// the only source of the placement.
		assertEquals(read(new File(out, "host.log")), 4, run(false, core, out));
		assertTrue(read(top).contains("\"byte_groups\" value=\"DQS1R DQS0T\""));
		String settings = read(new File(out, "top_ddr_settings.txt"));
		assertTrue(settings, settings.contains("byte_groups = DQS1R DQS0T"));
		// Groups keep their listed order, so DQS1R, listed first, carries ddr_dqs[0].
		assertTrue(read(new File(out, "add_constraints_for_top.tcl")).contains("set_location_assignment DQS1R -to ddr_dqs[0]"));
	}

	@Test
	public void timingRunsForAVariationInAFolderWithASpace() throws Exception
	{
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		// The space in the folder name puts a space into every output path the host and the timing
		// script get.
		File out = tmp.newFolder("my out");
		assertEquals(4, run(makeCore(), out, "-parameterization.clock_speed:100"));
		// The (?s) flag lets .* span lines, so the pattern needs some line that starts with
		// dqs_phase= followed by a digit.
		String settings = read(new File(out, "top_ddr_settings.txt"));
		// the phase the timing script works out, not only the Stratix II default
		assertTrue(settings, settings.matches("(?s).*\\ndqs_phase=\\d.*"));
	}

	@Test
	public void widthIsCheckedAgainstTheProjectsDevice() throws Exception
	{
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		File core = makeCore();
		// the default EP1C20 takes at most 64 bits: 72 is refused and the default width stays
		File out = tmp.newFolder("cyclone");
		// 72 bits are refused on the default device. The run still finishes with 4 and keeps the
		// default width of 32.
		assertEquals(4, run(core, out, "-parameterization.width:72"));
		assertTrue(read(new File(out, "top_ddr_settings.txt")).contains("memory_width=32"));
		// the project's EP2S60 takes 72 bits, on nine DQS groups
		File project = tmp.newFolder("project");
		// A minimal project settings file naming the family and device; -projectname and
		// -projectpath below point the host at it.
		Files.write(new File(project, "proj.qsf").toPath(), "set_global_assignment -name FAMILY \"Stratix II\"\nset_global_assignment -name DEVICE EP2S60\n".getBytes(StandardCharsets.UTF_8));
		out = tmp.newFolder("stratix2");
		assertEquals(4, run(core, out, "-projectname:proj", "-projectpath:" + project.getPath(), "-parameterization.width:72"));
		String settings = read(new File(out, "top_ddr_settings.txt"));
		assertTrue(settings, settings.contains("memory_width=72") && settings.contains("device=EP2S60") && settings.contains("family=stratixii"));
		// Above, 16 bits gave two groups, which is 8 bits per group. At that rate 72 bits give
		// nine groups numbered 0 to 8, so the last is ddr_dqs[8] on DQS8B.
		assertTrue(read(new File(out, "add_constraints_for_top.tcl")).contains("set_location_assignment DQS8B -to ddr_dqs[8]"));
	}

	@Test
	public void aGeneratorThatWarnsMuchOnStderrDoesNotHangGeneration() throws Exception
	{
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		// The replacement generator is a Perl script, so it needs the stub CAD tool's perl.
		Assume.assumeTrue(new File("../stubs/cad/linux/perl561/bin/perl").exists());
		File coreDir = tmp.newFolder("core_dir");
		String generator = new File("../stubs/ddr/lib/ddr_sdram/generate_ddr_datapath").getCanonicalPath();
		// The replacement prints 5000 warning lines to stderr, then runs the real generator with
		// do and dies with any error it raised. Only the volume of stderr output differs from a
		// normal run.
		Files.write(new File(coreDir, "generate_ddr_datapath").toPath(),
			("print STDERR \"Warning: check the board delays\\n\" x 5000; do '" + generator + "'; die $@ if $@;\n").getBytes(StandardCharsets.UTF_8));
		File out = tmp.newFolder("out");
		// Points generation at coreDir by giving -core_dir again after run's own. The datapath
		// file then shows the real generator still ran.
		assertEquals(4, run(makeCore(), out, "-core_dir:" + coreDir));
		assertTrue(new File(out, "top_auk_ddr_datapath.v").exists());
	}

	@Test
	public void aGeneratorThatFailsFailsGeneration() throws Exception
	{
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		File coreDir = tmp.newFolder("core_dir");
		// A generator that dies at once and writes no files.
		Files.write(new File(coreDir, "generate_ddr_datapath").toPath(), "die \"Error: no settings\\n\";\n".getBytes(StandardCharsets.UTF_8));
		File out = tmp.newFolder("out");
		int code = run(makeCore(), out, "-core_dir:" + coreDir);
		// A failed generator makes the host exit with 2 rather than 4.
		assertEquals(read(new File(out, "host.log")), 2, code);
	}

	@Test
	public void aStartMarkerWithNoEndMarkerKeepsTheLinesAfterIt() throws Exception
	{
		File f = tmp.newFile("vsim.tcl");
		// A start marker for keyword TEST with no matching end marker, followed by two old lines.
		Files.write(f.toPath(), "--<START MEGAWIZARD INSERT TEST\nold text\nend\n".getBytes(StandardCharsets.UTF_8));
		FileParser parser = new FileParser();
		// TEST is bound to FileParser's own test(PrintWriter) method, called on this parser.
		parser.addKeyword("TEST", FileParser.class.getMethod("test", java.io.PrintWriter.class), parser);
		// Input and output are the same path, so the file is rewritten in place.
		parser.parseFile(f.getPath(), f.getPath());
		// The handler's line follows the marker, and all old lines are kept because no end marker
		// says where the replaced text stops.
		assertEquals("--<START MEGAWIZARD INSERT TEST\nThis line should have been inserted\nold text\nend\n", read(f));
	}
}
