/*
 * Runs the sample wizard in a separate JVM and checks what it leaves on disk. run builds a java
 * command from the current Java home and a class path from classPath, waits up to a minute and
 * returns the exit code. create uses run to make a new top.cnx in a temporary directory. The tests
 * then check three things: that the items convert to VHDL with CnxDecoder, that an edit run reads
 * them back, and that a bad line ends with code 255 and an error log. A last test checks that Stub
 * loads the wizard from a class file path.
 */
package MiveTix.Main;

import static org.junit.Assert.*;

import altera.ipbu.cnx2hdl.CnxDecoder;
import altera.ipbu.flowbase.SharedObjectsInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Runs the sample wizard of the test tree in its own JVM, as the Plug-In Manager does:
 * create a variation, edit it, and start it through Stub.
 */
public class WizardRunTest {

	static final String WIZARD_DIR = new File("target/wizard").getAbsolutePath();

	/**
	 * The second entry is the jar or folder that SharedObjectsInterface was loaded from, taken
	 * through a URI so escaped characters decode; without test classes SampleWizard is left off
	 * the path.
	 */
	static String classPath(boolean withTestClasses) throws Exception {
		String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator
			+ new File(SharedObjectsInterface.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		return withTestClasses ? cp + File.pathSeparator + new File("target/test-classes").getAbsolutePath() : cp;
	}

	/** runs java in dir; returns the exit code (fails when it hangs, e.g. on a message box) */
	static int run(File dir, String cp, String... args) throws Exception {
		String[] cmd = new String[args.length + 3];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = cp;
		System.arraycopy(args, 0, cmd, 3, args.length);
		// The temporary directory becomes the child's working directory, and its stdout and stderr
		// go together to run.log there, which a timeout failure prints.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
			.redirectOutput(new File(dir, "run.log")).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail("wizard did not end: " + Files.readString(new File(dir, "run.log").toPath()));
		}
		return p.exitValue();
	}

	static String create(File dir) throws Exception {
		// -n makes a new variation; the edit runs below leave it out so the existing top.cnx is
		// read.
		assertEquals(0, run(dir, classPath(true), "SampleWizard", new File(dir, "top.vhd").getPath(), "-n", "-silent", "-d" + WIZARD_DIR));
		return Files.readString(new File(dir, "top.cnx").toPath());
	}

	@Test
	public void createWritesTheVariationThatConvertsToHdl() throws Exception {
		File dir = Files.createTempDirectory("cnx").toFile();
		String cnx = create(dir);
		assertTrue(cnx.startsWith("GENERATION: STANDARD\nVERSION: WM1.0\n"));
		assertTrue(cnx.contains("MODULE: sample_core"));
		assertTrue(cnx.contains("PRIVATE: WIDTH NUMERIC 8\n"));
		assertTrue(cnx, cnx.contains("PRIVATE: DEVICE STRING \"Stratix\"\n"));
		assertTrue(cnx.contains("CONSTANT: MODE STRING FAST"));
		assertTrue(cnx.contains("USED_PORT: data 0 0 8 0 INPUT NODEFVAL data[7..0]\n"));
		assertTrue(cnx.contains("CONNECT: @data 0 0 8 0 data 0 0 8 0\n"));
		assertTrue(cnx.contains("CONNECT: q 0 0 8 0 @q 0 0 8 0\n"));
		assertTrue(cnx.contains("CONNECT: @ena 0 0 0 0 VCC 0 0 0 0\n"));

		String vhd = new File(dir, "top_inst.vhd").getPath();
		// Converts the written file to a VHDL instance file; the text is lowercased so the checks
		// ignore case.
		CnxDecoder.main(new String[] { new File(dir, "top.cnx").getPath(), vhd, "VHDL", "top" });
		String hdl = Files.readString(new File(vhd).toPath()).toLowerCase();
		assertTrue(hdl, hdl.contains("data") && hdl.contains("7 downto 0") && hdl.contains("sample_core"));
	}

	@Test
	public void editReadsTheVariationBack() throws Exception {
		File dir = Files.createTempDirectory("cnx").toFile();
		File cnxFile = new File(dir, "top.cnx");
		String created = create(dir);

		// the same items come back
		assertEquals(0, run(dir, classPath(true), "SampleWizard", new File(dir, "top.vhd").getPath(), "-silent", "-d" + WIZARD_DIR));
		// Reading and rewriting an unchanged variation must give back exactly the same text.
		assertEquals(created, Files.readString(cnxFile.toPath()));

		// a changed private drives the ports; an unquoted hex value is read as one word
		Files.writeString(cnxFile.toPath(), created.replace("PRIVATE: WIDTH NUMERIC 8", "PRIVATE: WIDTH NUMERIC 16")
			.replace("\"Stratix\"", "0x1F"));
		assertEquals(0, run(dir, classPath(true), "SampleWizard", new File(dir, "top.vhd").getPath(), "-silent", "-d" + WIZARD_DIR));
		String edited = Files.readString(cnxFile.toPath());
		assertTrue(edited, edited.contains("PRIVATE: DEVICE STRING \"0x1F\"\n"));
		assertTrue(edited.contains("USED_PORT: data 0 0 16 0 INPUT NODEFVAL data[15..0]\n"));
		assertTrue(edited.contains("CONSTANT: WIDTH NUMERIC 16"));
	}

	@Test
	public void badLineWritesTheErrorLogAndEndsWithError() throws Exception {
		File dir = Files.createTempDirectory("cnx").toFile();
		Files.writeString(new File(dir, "top.cnx").toPath(), "GENERATION: STANDARD\nVERSION: WM1.0\nBOGUS: x 1\n");
		assertEquals(255, run(dir, classPath(true), "SampleWizard", new File(dir, "top.vhd").getPath(), "-silent", "-d" + WIZARD_DIR));
		String log = Files.readString(new File(dir, "top.cnxerr").toPath());
		assertTrue(log, log.contains("Line 3") && log.contains("BOGUS:"));
	}

	@Test
	public void stubStartsAWizardClassFromItsPath() throws Exception {
		File dir = Files.createTempDirectory("cnx").toFile();
		// the wizard's classes are only under the path handed to Stub
		assertEquals(0, run(dir, classPath(false), "MiveTix.Network.Stub",
			new File("target/test-classes/SampleWizard.class").getAbsolutePath(), "top.vhd", "-n", "-silent", "-d" + WIZARD_DIR));
		assertTrue(Files.readString(new File(dir, "top.cnx").toPath()).contains("USED_PORT: q 0 0 8 0 OUTPUT NODEFVAL q[7..0]"));
	}
}
