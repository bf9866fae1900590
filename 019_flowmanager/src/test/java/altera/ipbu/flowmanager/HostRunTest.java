/*
 * Runs the host launcher from the flow folder as a separate JVM on small core jars built here.
 * Each test checks the exit code, host.log and the files the host leaves: top.xml, top.html,
 * top.ptf, top.vo and a project's settings file. Each core is the PTF text WIZARD_PTF, optionally
 * changed by string replacement to add namespaces, files or plug-ins, and packed by makeCore into
 * a jar whose manifest names it. Some cores also carry test classes or page wizard images. Two
 * tests stay in this JVM: one drives ePerlJNI on the flow folder's libeperl.so and the other
 * drives FlowManager's event dispatcher. Finished silent runs are expected to exit with 4.
 */
package altera.ipbu.flowmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import altera.ipbu.flowbase.LinkJNI;
import altera.ipbu.flowbase.perl.ePerlJNI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the host from the flow folder as a user does (java -jar launcher.jar ...) on a small core
 * made here: a jar that holds only its wizard.ptf.
 */
public class HostRunTest
{
	/**
	 * Each test gets a fresh temporary folder. Because newFolder fails on a name already used,
	 * each test creates core and out only once.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A relative default resolved against the working directory; the flow.dir property overrides
	 * it.
	 */
	public static final File FLOW_DIR = new File(System.getProperty("flow.dir", "target/flow"));

	/**
	 * Holds a boolean private gen_inst_file, an integer width of 4 in namespace param, a one-bit
	 * clk input and an empty plug-in section. The variants below insert text right after the exact
	 * "PLUGIN_SECTION\n   {\n" text. If that spacing changes, their replacements find nothing and
	 * the variants silently lose their plug-ins.
	 */
	public static final String WIZARD_PTF =
		"MEGACORE\n{\n" +
		"   title = \"Test Core\";\n   version = \"1.0\";\n   format_version = \"120\";\n" +
		"   NETLIST_SECTION\n   {\n      active_core = \"test_core\";\n" +
		"      STATIC_SECTION\n      {\n         PRIVATES\n         {\n" +
		"            PRIVATE gen_inst_file\n            {\n               value = \"1\";\n               type = \"BOOLEAN\";\n               enable = \"1\";\n            }\n" +
		"            NAMESPACE param\n            {\n" +
		"               PRIVATE width\n               {\n                  value = \"4\";\n                  type = \"INTEGER\";\n                  enable = \"1\";\n               }\n" +
		"            }\n         }\n" +
		"         PORTS\n         {\n            PORT clk\n            {\n               direction = \"INPUT\";\n               width = \"1\";\n            }\n         }\n" +
		"      }\n   }\n" +
		"   PLUGIN_SECTION\n   {\n   }\n}\n";

	/** Writes a core jar whose manifest names its wizard.ptf. */
	public static File makeCore(File dir, String wizardPtf) throws Exception
	{
		Manifest manifest = new Manifest();
		// Manifest-Version is set first, as Manifest.write requires.
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// Must name the same path as the jar entry written below; the host finds the core's
		// wizard.ptf through this attribute.
		manifest.getMainAttributes().putValue("Wizard-Database", "altera/ipbu/test_core/wizard.ptf");
		// Always test_core.jar, so a second call on the same folder overwrites the first jar.
		File jar = new File(dir, "test_core.jar");
		// try-with-resources closes the stream, which finishes the jar even when a write fails.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest))
		{
			out.putNextEntry(new JarEntry("altera/ipbu/test_core/wizard.ptf"));
			out.write(wizardPtf.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		return jar;
	}

	/** Writes a core jar that also holds the given compiled classes (from the test class path). */
	public static File makeCore(File dir, String wizardPtf, Class<?>... classes) throws Exception
	{
		// The plain jar is built only to reuse its manifest. A jar cannot be appended to, so every
		// entry is written again into with_classes.jar.
		File jar = makeCore(dir, wizardPtf);
		File withClasses = new File(dir, "with_classes.jar");
		try (java.util.jar.JarFile in = new java.util.jar.JarFile(jar);
			JarOutputStream out = new JarOutputStream(new FileOutputStream(withClasses), in.getManifest()))
		{
			out.putNextEntry(new JarEntry("altera/ipbu/test_core/wizard.ptf"));
			out.write(wizardPtf.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
			for (Class<?> c : classes)
			{
				// The class-path root the class was loaded from. It must be a folder of class
				// files for listFiles below to find the class.
				File folder = new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
				String prefix = c.getName().replace('.', '/');
				// For example, TestPageWizard in altera.ipbu.flowmanager gives the prefix
				// altera/ipbu/flowmanager/TestPageWizard and the folder altera/ipbu/flowmanager
				// under the root.
				File packageDir = new File(folder, prefix).getParentFile();
				for (File f : packageDir.listFiles())
				{
					String name = f.getName();
					// Takes the class file and every file named after it plus $, such as
					// TestPageWizard$1.class, where its nested and anonymous classes are compiled.
					// Other classes of the package are left out.
					if (name.equals(c.getSimpleName() + ".class") || name.startsWith(c.getSimpleName() + "$"))
					{
						// The entry name keeps the prefix's package path up to and including its
						// last slash, followed by the file name.
						out.putNextEntry(new JarEntry(prefix.substring(0, prefix.lastIndexOf('/') + 1) + name));
						out.write(Files.readAllBytes(f.toPath()));
						out.closeEntry();
					}
				}
			}
		}
		// The full jar takes the plain jar's place, so callers get the same test_core.jar path
		// from both overloads.
		jar.delete();
		withClasses.renameTo(jar);
		return jar;
	}

	/** Page wizards read their images from MiveTix/MiveTix.jar in the core folder: copied from the framework's build. */
	static void addPageWizardResources(File coreDir) throws Exception
	{
		// The folder or jar the MiveTix classes were loaded from.
		File framework = new File(MiveTix.Main.MiveTixClass.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File resources = new File(coreDir, "MiveTix/MiveTix.jar");
		resources.getParentFile().mkdirs();
		// A folder is walked directly, while a jar is opened as a zip file system.
		// try-with-resources skips the null resource when closing.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(resources));
			java.nio.file.FileSystem fs = framework.isDirectory() ? null : java.nio.file.FileSystems.newFileSystem(framework.toPath(), (ClassLoader) null))
		{
			java.nio.file.Path root = (fs == null) ? framework.toPath() : fs.getPath("/");
			try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(root.resolve("MiveTix/Resources")))
			{
				// Files.walk gives a Stream. The method reference cast to Iterable lets the for
				// loop iterate it while the enclosing try closes it.
				for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.filter(Files::isRegularFile)::iterator)
				{
					// Entry names are relative to the root, so they start with MiveTix/Resources.
					// Backslashes become slashes, because Windows paths print with backslashes.
					out.putNextEntry(new JarEntry(root.relativize(f).toString().replace('\\', '/')));
					out.write(Files.readAllBytes(f));
					out.closeEntry();
				}
			}
		}
	}

	/** A core whose page wizard runs inside the host. */
	static final String LEGACY_WIZARD_PTF = WIZARD_PTF.replace("   PLUGIN_SECTION\n   {\n",
		"   PLUGIN_SECTION\n   {\n" +
		"      PLUGIN legacy\n      {\n         class = \"altera.ipbu.flowmanager.defaultpack.legacy.DefaultSuperLegacyPlugin\";\n" +
		"         wizard_main_class = \"altera.ipbu.flowmanager.TestPageWizard\";\n         TASK Parameterize\n         {\n         }\n      }\n");

	@Test
	public void pageWizardRunsInsideTheHostAndItsPortsAndConstantsReachTheNetlist() throws Exception
	{
		// LEGACY_WIZARD_PTF adds a legacy plug-in naming TestPageWizard as its wizard main class,
		// with an empty Parameterize task. The page wizard's classes go into the core jar and its
		// images into the core folder beside it.
		File core = makeCore(tmp.newFolder("core"), LEGACY_WIZARD_PTF, TestPageWizard.class);
		addPageWizardResources(core.getParentFile());
		File out = tmp.newFolder("out");
		int code = runHost(out, "-wizard_file:" + core.getPath(), "-silent", "-n", new File(out, "top.v").getPath());
		String log = read(new File(out, "host.log"));
		assertEquals(log, 4, code);
		String settings = read(new File(out, "top.xml"));
		// data and q are not ports of WIZARD_PTF, which has only clk, so finding them shows the
		// page wizard's ports reached the settings.
		assertTrue(settings, settings.contains("PORT name = \"data\"") && settings.contains("PORT name = \"q\"") && settings.contains("WIDTH"));
	}

	/** Starts the launcher from the flow folder and returns its exit code. */
	static int runHost(File workDir, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>();
		// The launcher runs on the same Java installation as the tests, and args, ending with the
		// variation file, follow -jar unchanged.
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-jar");
		cmd.add(new File(FLOW_DIR, "launcher.jar").getAbsolutePath());
		cmd.addAll(Arrays.asList(args));
		// Relative paths resolve against workDir, and stdout and stderr are merged into host.log
		// there.
		Process p = new ProcessBuilder(cmd).directory(workDir).redirectErrorStream(true)
			.redirectOutput(new File(workDir, "host.log")).start();
		// A host still running after 120 seconds is killed and its log goes into the failure
		// message. A hang therefore neither blocks the suite nor loses its output.
		if (!p.waitFor(120, TimeUnit.SECONDS))
		{
			p.destroyForcibly();
			throw new AssertionError("host did not end: " + read(new File(workDir, "host.log")));
		}
		return p.exitValue();
	}

	static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** A core whose worker plug-in is a Perl script, run in the embedded Perl of the flow folder's libeperl.so. */
	@Test
	public void perlWorkerPluginRunsItsScriptAtGenerate() throws Exception
	{
		// A Perl worker plug-in whose script, gen.pl, is written into the core folder next to the
		// jar.
		File core = makeCore(tmp.newFolder("core"), WIZARD_PTF.replace("   PLUGIN_SECTION\n   {\n",
			"   PLUGIN_SECTION\n   {\n      PLUGIN perl_gen\n      {\n" +
			"         class = \"altera.ipbu.flowmanager.defaultpack.perl.DefaultPerlWorkerPlugin\";\n         plugin_script = \"gen.pl\";\n      }\n"));
		File out = tmp.newFolder("out");
		File written = new File(out, "generated.txt");
		// gen.pl defines plugin_start, which writes started to generated.txt at the path embedded
		// in the script. The exact file contents show the hook ran.
		Files.write(new File(core.getParentFile(), "gen.pl").toPath(),
			("sub plugin_start { open(my $f, '>', '" + written.getPath() + "') or die $!; print $f \"started\\n\"; close $f; }\n").getBytes(StandardCharsets.UTF_8));
		int code = runHost(out, "-wizard_file:" + core.getPath(), "-silent", "-n", new File(out, "top.v").getPath());
		assertEquals(read(new File(out, "host.log")), 4, code);
		assertEquals("started\n", read(written));
	}

	/** Two Perl plug-ins share the interpreter: the first one to end must not end it for the other. */
	@Test
	public void everyPerlPluginRunsItsUninitializeHook() throws Exception
	{
		String[] ids = {"perl_a", "perl_b"};
		String plugins = "";
		// Each id gets a plug-in entry whose script is named after it: perl_a.pl and perl_b.pl.
		for (String id : ids)
			plugins += "      PLUGIN " + id + "\n      {\n         class = \"altera.ipbu.flowmanager.defaultpack.perl.DefaultPerlWorkerPlugin\";\n         plugin_script = \"" + id + ".pl\";\n      }\n";
		File core = makeCore(tmp.newFolder("core"), WIZARD_PTF.replace("   PLUGIN_SECTION\n   {\n", "   PLUGIN_SECTION\n   {\n" + plugins));
		File out = tmp.newFolder("out");
		// Each script's plugin_uninitialize creates an empty marker file named after its id in
		// out.
		for (String id : ids)
			Files.write(new File(core.getParentFile(), id + ".pl").toPath(),
				("sub plugin_uninitialize { open(my $f, '>', '" + new File(out, id + ".txt").getPath() + "') or die $!; close $f; }\n").getBytes(StandardCharsets.UTF_8));
		int code = runHost(out, "-wizard_file:" + core.getPath(), "-silent", "-n", new File(out, "top.v").getPath());
		assertEquals(read(new File(out, "host.log")), 4, code);
		// Both markers must exist, so the second plug-in's hook still ran after the first ended.
		assertTrue(new File(out, "perl_a.txt").exists() && new File(out, "perl_b.txt").exists());
	}

	/** In this JVM, on the flow folder's libeperl.so: the one Perl thread answers each call of every ePerlJNI, also after an init that follows the last exit. */
	@Test(timeout = 30000)
	public void perlThreadAnswersEveryCallOfEveryInstanceAndAfterReinit() throws Exception
	{
		// Loads the native library into this JVM. initNatives then registers natives for the
		// ePerlJNI class and is expected to return 0.
		System.load(new File(FLOW_DIR, "libeperl.so").getAbsolutePath());
		assertEquals(0, LinkJNI.initNatives(ePerlJNI.class.getClassLoader(), "altera/ipbu/flowbase/perl/ePerlJNI"));
		String[] args = {"ePerl", "-e", "0"};
		// The shim replaces ePerl::call_function. It sleeps for the third argument's number of
		// seconds through select and returns the fourth, so each result shows whose call it was.
		String shim = "sub ePerl::call_function { my ($p, $f, $s, $v) = @_; select(undef, undef, undef, $s); return $v; }";
		ePerlJNI perl = new ePerlJNI(null);
		perl.init_ePerlJNI(args);
		perl.run_Perl_Script(shim);
		// a call made as the Perl thread ends another thread's call gets its own result
		new Thread(() -> { try { perl.eval_Perl_Function(new Object[] {"p", "f", "0.5", "a"}); } catch (Exception e) {} }).start();
		Thread.sleep(200);
		// At 200 ms the background call is under way. Holding perl's monitor until 800 ms spans
		// the end of that call at about 500 ms, and the next call must still get b, not a.
		synchronized (perl)
		{
			Thread.sleep(600);
			assertEquals("b", perl.eval_String_Perl_Function(new Object[] {"p", "f", "0", "b"}));
		}
		// A second instance that never ran init itself is still answered by the same Perl thread.
		assertEquals("c", new ePerlJNI(null).eval_String_Perl_Function(new Object[] {"p", "f", "0", "c"}));
		// After exit and a new init, the shim is run again before the next call.
		perl.exit_ePerlJNI();
		perl.init_ePerlJNI(args);
		perl.run_Perl_Script(shim);
		assertEquals("d", perl.eval_String_Perl_Function(new Object[] {"p", "f", "0", "d"}));
		// a function that returns undef gives null
		assertNull(perl.eval_String_Perl_Function(new Object[] {"p", "f", "0", null}));
		perl.exit_ePerlJNI();
	}

	/** Outside debug mode the host's messages still reach the console. */
	@Test
	public void consoleMessagesReachTheLogOutsideDebugMode() throws Exception
	{
		// A plug-in whose class does not exist, so creating it fails.
		File core = makeCore(tmp.newFolder("core"), WIZARD_PTF.replace("   PLUGIN_SECTION\n   {\n",
			"   PLUGIN_SECTION\n   {\n      PLUGIN missing\n      {\n         class = \"altera.ipbu.test_core.NoSuchPlugin\";\n      }\n"));
		File out = tmp.newFolder("out");
		runHost(out, "-wizard_file:" + core.getPath(), "-silent", "-n", new File(out, "top.v").getPath());
		// The exit code is not checked; only the message in host.log matters.
		assertTrue(read(new File(out, "host.log")).contains("Failed to create plugin for id missing"));
	}

	@Test
	public void commandFileSetsQuotedPrivates() throws Exception
	{
		File core = makeCore(tmp.newFolder("core"), WIZARD_PTF);
		File out = tmp.newFolder("out");
		File cmd = new File(out, "settings.txt");
		// One line holding the setting in double quotes; the quotes must be stripped for
		// param.width to be set.
		Files.write(cmd.toPath(), "\"param.width:8\"\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(4, runHost(out, "-wizard_file:" + core.getPath(), "-silent", "-n", "-cmd_file:" + cmd.getPath(), new File(out, "top.v").getPath()));
		// width is 4 in WIZARD_PTF, so value="8" shows the command file's setting was applied.
		assertTrue(read(new File(out, "top.xml")).contains("value=\"8\""));
	}

	/** Dispatcher events: the first fails, the second is counted. */
	public static class DueEvents
	{
		/**
		 * Counted down once by pass, and the test waits on it.
		 */
		final java.util.concurrent.CountDownLatch passed = new java.util.concurrent.CountDownLatch(1);
		public void fail() { throw new IllegalStateException("event fails"); }
		public void pass() { passed.countDown(); }
	}

	@Test
	public void anEventThatFailsDoesNotHoldBackTheEventsQueuedBehindIt() throws Exception
	{
		// FlowManager runs as the dispatcher thread. As a daemon it cannot keep the JVM alive if
		// it never ends.
		FlowManager dispatcher = new FlowManager();
		dispatcher.setDaemon(true);
		dispatcher.start();
		DueEvents events = new DueEvents();
		// Each event names a method of the target. fail throws when the dispatcher runs it, and
		// pass is queued behind it.
		dispatcher.dueEvent(events, "fail");
		dispatcher.dueEvent(events, "pass");
		dispatcher.processDueEvents();
		// Waits up to 10 seconds for pass to run despite the exception thrown before it.
		assertTrue(events.passed.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void silentFinishWritesSettingsAndReportThenExits4() throws Exception
	{
		File core = makeCore(tmp.newFolder("core"), WIZARD_PTF);
		File out = tmp.newFolder("out");
		int code = runHost(out, "-wizard_file:" + core.getPath(), "-silent", "-n", "-param.width:8", new File(out, "top.v").getPath());
		assertEquals(read(new File(out, "host.log")), 4, code);
		String settings = read(new File(out, "top.xml"));
		// The report title is built from the PTF's title and version, Test Core and 1.0.
		assertTrue(settings, settings.contains("title=\"Test Core\"") && settings.contains("PORT name = \"clk\""));
		assertTrue(read(new File(out, "top.html")).contains("Generation Report - Test Core v1.0"));
		// the temporary project folder was moved and removed
		String[] left = out.list((d, name) -> name.startsWith("iptb_"));
		assertEquals(0, left.length);
	}

	@Test
	public void ptfOptionWritesPtfSettings() throws Exception
	{
		File core = makeCore(tmp.newFolder("core"), WIZARD_PTF);
		File out = tmp.newFolder("out");
		// With -ptf the settings are written as top.ptf in place of top.xml.
		assertEquals(4, runHost(out, "-wizard_file:" + core.getPath(), "-silent", "-n", "-ptf", new File(out, "top.v").getPath()));
		assertTrue(new File(out, "top.ptf").exists());
		assertFalse(new File(out, "top.xml").exists());
	}

	/**
	 * Root of the stub CAD tool; the cad.root property overrides it.
	 */
	static final File CAD_ROOT = new File(System.getProperty("cad.root", "../stubs/cad"));

	/** A core whose plug-ins read the project's settings, build a simulation model and add the files to the project. */
	static final String CAD_WIZARD_PTF = WIZARD_PTF
		.replace("            NAMESPACE param\n",
			"            NAMESPACE simgen_enable\n            {\n" +
			"               PRIVATE enabled\n               {\n                  value = \"1\";\n                  type = \"BOOLEAN\";\n                  enable = \"1\";\n               }\n" +
			"               PRIVATE language\n               {\n                  value = \"Verilog\";\n                  type = \"STRING\";\n                  enable = \"1\";\n               }\n" +
			"            }\n            NAMESPACE param\n")
		.replace("         PORTS\n",
			"         FILES\n         {\n            FILE test_core.v\n            {\n               type = \"verilog\";\n               location = \"library\";\n            }\n         }\n         PORTS\n")
		.replace("   PLUGIN_SECTION\n   {\n",
			"   PLUGIN_SECTION\n   {\n" +
			"      PLUGIN projdata\n      {\n         class = \"altera.ipbu.flowmanager.defaultworkerpack.DefaultQuartusProjectDataPlugin\";\n      }\n" +
			"      PLUGIN simgen\n      {\n         class = \"altera.ipbu.flowmanager.defaultworkerpack.DefaultSimgenPlugin\";\n      }\n" +
			"      PLUGIN addfiles\n      {\n         class = \"altera.ipbu.flowmanager.defaultworkerpack.DefaultAddProjectFilesPlugin\";\n      }\n");

	@Test
	public void projectSettingsSimulationModelAndProjectFilesGoThroughTheCadTool() throws Exception
	{
		// CAD_WIZARD_PTF makes three insertions. It adds a simgen_enable namespace, with enabled =
		// 1 and language Verilog, before param. It adds a FILES section listing test_core.v as a
		// library Verilog file before PORTS. It adds the plug-ins projdata, simgen and addfiles.
		File core = makeCore(tmp.newFolder("core"), CAD_WIZARD_PTF);
		// the core's library folder is the parent of its folder
		Files.write(new File(tmp.getRoot(), "test_core.v").toPath(), "module test_core(input clk); endmodule\n".getBytes(StandardCharsets.UTF_8));
		File project = tmp.newFolder("project");
		// Project settings naming a family and a device for the projdata plug-in to read.
		Files.write(new File(project, "proj.qsf").toPath(), "set_global_assignment -name FAMILY \"Stratix II\"\nset_global_assignment -name DEVICE EP2S15\n".getBytes(StandardCharsets.UTF_8));
		File out = tmp.newFolder("out");
		// -quartus_rootdir points the host at CAD_ROOT, and -projectname with -projectpath selects
		// proj.qsf in the project folder.
		int code = runHost(out, "-wizard_file:" + core.getPath(), "-silent", "-n", "-verbose", "-projectname:proj", "-projectpath:" + project.getPath(),
			"-quartus_rootdir:" + CAD_ROOT.getAbsolutePath(), new File(out, "top.v").getPath());
		String log = read(new File(out, "host.log"));
		assertEquals(log, 4, code);
		// the project's settings were read into the plug-in's settings
		String settings = read(new File(out, "top.xml"));
		assertTrue(settings, settings.contains("Stratix II") && settings.contains("EP2S15"));
		// the simulation model was built from the core's file
		assertTrue(log, read(new File(out, "top.vo")).contains("module test_core"));
		// the core's file and library were added to the project
		String qsf = read(new File(project, "proj.qsf"));
		// The canonical path is expected, so the check still matches when the temporary folder
		// lies behind a symbolic link.
		assertTrue(qsf, qsf.contains("VERILOG_FILE " + tmp.getRoot().getCanonicalPath() + "/test_core.v"));
		assertTrue(qsf, qsf.contains("USER_LIBRARIES"));
	}

	@Test
	public void editModeReadsSavedSettingsBack() throws Exception
	{
		File core = makeCore(tmp.newFolder("core"), WIZARD_PTF);
		File out = tmp.newFolder("out");
		String top = new File(out, "top.v").getPath();
		// The first run creates the variation with width 8.
		assertEquals(4, runHost(out, "-wizard_file:" + core.getPath(), "-silent", "-n", "-param.width:8", top));
		assertTrue(read(new File(out, "top.xml")).contains("value=\"8\""));
		// second run on the same variation, without -n and without the setting
		assertEquals(4, runHost(out, "-wizard_file:" + core.getPath(), "-silent", top));
		// This run passes no width, so value="8" can only come from what the first run saved.
		assertTrue(read(new File(out, "host.log")), read(new File(out, "top.xml")).contains("value=\"8\""));
	}
}
