/*
 * Builds a core jar, then starts the launcher in a separate JVM twice, once for 256 points and
 * once for 1024, each writing into its own folder. Each run gets at most 120 seconds and must exit
 * with code 4. The test then checks the generated files and the settings text in each top.v, where
 * the two estimate entries must differ.
 */
package altera.ipbu.fft;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import altera.ipbu.flowmanager.CoreJar;

/** Runs the FFT core in the host as the README's start command does, with no window. */
public class FftHostRunTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final File FLOW_DIR = new File("../019_flowmanager/target/flow");

	/** the core jar: the compiled classes with the module's manifest entry */
	File makeCore() throws Exception {
		// The jar is written over a fresh temporary file, and run calls this each time, so every
		// host run gets its own jar.
		File jar = CoreJar.make(tmp.newFile(), "altera/ipbu/fft/wizard.ptf");
		return jar;
	}

	String run(File out, String points) throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar",
				new File(FLOW_DIR, "launcher.jar").getAbsolutePath(), "-wizard_file:" + makeCore(), "-silent", "-n",
				"-quartus_rootdir:" + new File("../stubs/cad").getAbsolutePath(), "-parameterization.NPS:" + points,
				new File(out, "top.v").getPath()).directory(out).redirectErrorStream(true)
				.redirectOutput(new File(out, "host.log")).start();
		assertTrue("host did not end", p.waitFor(120, TimeUnit.SECONDS));
		// The host log is the assertion message, so a wrong exit code shows what the host printed.
		assertEquals(Files.readString(new File(out, "host.log").toPath()), 4, p.exitValue());
		return Files.readString(new File(out, "top.v").toPath());
	}

	@Test
	public void finishWritesTheDeclaredFilesAndTheEstimateFollowsTheLength() throws Exception {
		File small = tmp.newFolder("small"), large = tmp.newFolder("large");
		// Separate folders keep the two runs' outputs apart, so the file checks below see only the
		// 256-point run.
		String s256 = run(small, "256"), s1024 = run(large, "1024");
		for (String f : new String[] { "top_tb.v", "top_wave.do", "top_model.m", "top_tb.m", "real_input.txt",
				"imag_input.txt", "top.vo", "top_1n256sin.hex", "top_3n256cos.hex" })
			assertTrue(f, new File(small, f).exists());
		assertTrue(s256.contains("name = \"NUM_CALC_CYCLES\" value=\"256\""));
		assertTrue(s1024.contains("name = \"NUM_CALC_CYCLES\" value=\"1024\""));
		assertNotEquals(le(s256), le(s1024));
	}

	static String le(String settings) {
		int i = settings.indexOf("name = \"NUM_LE\" value=\"");
		// The marker is 23 characters long, so the search for the closing quote starts just after
		// the opening one. For value="1200" the result is the marker followed by 1200. A missing
		// marker gives -1 from indexOf, and substring then throws.
		return settings.substring(i, settings.indexOf('"', i + 23));
	}
}
