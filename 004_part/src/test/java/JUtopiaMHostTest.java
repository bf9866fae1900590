import static org.junit.Assert.*;

import altera.ipbu.flowmanager.CoreJar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The UTOPIA master wizard inside the host through its shipped core: the module's wizard.ptf, whose
 * legacy plug-in starts the wizard through iptb_main, with MiveTix/MiveTix.jar beside the core jar.
 */
public class JUtopiaMHostTest {

	static final File FLOW_DIR = new File("../019_flowmanager/target/flow");

	@Test
	public void silentHostRunPutsTheWizardsPortsAndConstantsInTheVariation() throws Exception {
		File jar = CoreJar.make(new File("target/utopia_master.jar"), "utopia_master/wizard.ptf");
		File out = Files.createTempDirectory("out").toFile();
		// The host launcher runs in its own JVM with the temp folder as its working directory. All
		// of its output goes to host.log.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", new File(FLOW_DIR, "launcher.jar").getAbsolutePath(),
			"-wizard_file:" + jar.getAbsolutePath(), "-silent", "-n", new File(out, "top.v").getPath())
			.directory(out).redirectErrorStream(true).redirectOutput(new File(out, "host.log")).start();
		int code = p.waitFor();
		// The expected exit code is 4, not 0. If it differs, the host log becomes the failure
		// message.
		assertEquals(Files.readString(new File(out, "host.log").toPath()), 4, code);

		assertTrue(Files.readString(new File(out, "top.cnx").toPath()).contains("MODULE: mastertx_sba"));
		String settings = Files.readString(new File(out, "top.v").toPath());
		assertTrue(settings, settings.contains("<PORT name = \"atm_tx_data\" direction=\"INPUT\""));
		// This checks the constant as written for the default settings of a silent run.
		assertTrue(settings.contains("<CONSTANT name = \"master_bus_width\" value=\"7\""));
	}
}
