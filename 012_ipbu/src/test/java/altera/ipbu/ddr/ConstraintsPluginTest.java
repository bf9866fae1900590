/*
 * Builds the DDR SDRAM core jar from target/classes and runs ConstraintsHarness in a separate JVM
 * with the host launcher on its classpath, then reads the harness's result file. makeCore writes a
 * manifest naming the wizard database and copies every regular file under target/classes as a jar
 * entry. The test is skipped when the launcher jar is absent, and runs under xvfb-run when that
 * exists so the Swing windows have a display. The byte group DQS1T and the result path come first,
 * then the host's own arguments naming core, libraries, family, device and speed grade.
 */
package altera.ipbu.ddr;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Places the DQS groups on the Constraints page of the host: a group on a corner byte group of a
 * Cyclone II device locks its partner and the page reports the clash.
 */
public class ConstraintsPluginTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final File FLOW_DIR = new File(System.getProperty("flow.dir", "../019_flowmanager/target/flow"));

	File makeCore() throws Exception
	{
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Wizard-Database", "altera/ipbu/ddr/wizard.ptf");
		File jar = new File(tmp.newFolder("core"), "ddr_sdram.jar");
		Path classes = new File("target/classes").toPath();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
			Stream<Path> files = Files.walk(classes))
		{
			// The cast turns the stream's iterator into an Iterable so the for loop can walk it;
			// the try closes both the file stream and the jar.
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
			{
				// Entry names are relative to target/classes and always use '/', so a Windows path
				// such as altera\ipbu\ddr\wizard.ptf becomes altera/ipbu/ddr/wizard.ptf, matching
				// the manifest entry.
				out.putNextEntry(new JarEntry(classes.relativize(f).toString().replace(File.separatorChar, '/')));
				out.write(Files.readAllBytes(f));
				out.closeEntry();
			}
		}
		return jar;
	}

	@Test
	public void cornerByteGroupsSharedOnCycloneIIAreReported() throws Exception
	{
		Assume.assumeTrue("host flow folder not built", new File(FLOW_DIR, "launcher.jar").exists());
		File core = makeCore();
		File out = tmp.newFolder("out");
		File result = new File(out, "result.txt");
		File ddr = new File("../stubs/ddr").getCanonicalFile();
		List<String> cmd = new ArrayList<String>();
		if (new File("/usr/bin/xvfb-run").exists())
			cmd.addAll(Arrays.asList("/usr/bin/xvfb-run", "-a", "-s", "-screen 0 1280x1024x24"));
		cmd.addAll(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", new File("target/test-classes").getAbsolutePath() + File.pathSeparator + new File(FLOW_DIR, "launcher.jar").getAbsolutePath(),
			ConstraintsHarness.class.getName(), "DQS1T", result.getPath(),
			"-wizard_file:" + core.getPath(), "-core_dir:" + new File(ddr, "lib/ddr_sdram"), "-lib_dir:" + new File(ddr, "lib"),
			"-quartus_rootdir:" + new File("../stubs/cad").getCanonicalPath(),
			"-parameterization.family:Cyclone II", "-parameterization.device:EP2C35", "-parameterization.speed_grade:C7",
			"-n", new File(out, "top.v").getPath()));
		Process p = new ProcessBuilder(cmd).directory(out).redirectErrorStream(true).redirectOutput(new File(out, "host.log")).start();
		// The harness calls System.exit after writing the result, so a run that has not ended
		// within 180 s fails here instead of reading a partial file.
		assertTrue("host did not end", p.waitFor(180, TimeUnit.SECONDS));
		String shown = new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("message=Corner DQS's cannot be shared in Cyclone II devices"));
		// DQS0R, the corner partner of DQS1T, is locked; DQS0B, which gave up group 0, is not
		assertTrue(shown, shown.contains("DQS0R.enabled=false") && shown.contains("DQS0B.enabled=true"));
	}
}
