import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The UTOPIA master wizard inside the host: a core jar made of this wizard's classes and a
 * wizard.ptf whose legacy plug-in starts the jar's Main-Class through iptb_main.
 */
public class JUtopiaMHostTest {

	static final File FLOW_DIR = new File("../019_flowmanager/target/flow");

	static final String WIZARD_PTF = "MEGACORE\n{\n   title = \"Utopia Master\";\n   version = \"2.0.0\";\n   format_version = \"120\";\n"
		+ "   NETLIST_SECTION\n   {\n      active_core = \"utopia_master\";\n      STATIC_SECTION\n      {\n         PRIVATES\n         {\n"
		+ "            PRIVATE gen_inst_file\n            {\n               value = \"1\";\n               type = \"BOOLEAN\";\n"
		+ "               enable = \"1\";\n            }\n         }\n      }\n   }\n"
		+ "   PLUGIN_SECTION\n   {\n      PLUGIN legacy\n      {\n"
		+ "         class = \"altera.ipbu.flowmanager.defaultpack.legacy.DefaultSuperLegacyPlugin\";\n"
		+ "         TASK Parameterize\n         {\n         }\n      }\n   }\n}\n";

	@Test
	public void silentHostRunPutsTheWizardsPortsAndConstantsInTheSettings() throws Exception {
		File core = Files.createTempDirectory("core").toFile();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "JUtopiaMWizard");
		manifest.getMainAttributes().putValue("Wizard-Database", "utopia_master/wizard.ptf");
		File jar = new File(core, "utopia_master.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
			Stream<Path> classes = Files.list(new File("target/classes").toPath())) {
			out.putNextEntry(new JarEntry("utopia_master/wizard.ptf"));
			out.write(WIZARD_PTF.getBytes("UTF-8"));
			for (Path c : (Iterable<Path>) classes::iterator) {
				out.putNextEntry(new JarEntry(c.getFileName().toString()));
				out.write(Files.readAllBytes(c));
			}
		}
		new File(core, "MiveTix").mkdir();
		Files.copy(new File(JUtopiaMWizardTest.WIZARD_DIR, "MiveTix/MiveTix.jar").toPath(), new File(core, "MiveTix/MiveTix.jar").toPath());

		File out = Files.createTempDirectory("out").toFile();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", new File(FLOW_DIR, "launcher.jar").getAbsolutePath(),
			"-wizard_file:" + jar.getPath(), "-silent", "-n", new File(out, "top.v").getPath())
			.directory(out).redirectErrorStream(true).redirectOutput(new File(out, "host.log")).start();
		int code = p.waitFor();
		assertEquals(Files.readString(new File(out, "host.log").toPath()), 4, code);

		assertTrue(Files.readString(new File(out, "top.cnx").toPath()).contains("MODULE: mastertx_sba"));
		String settings = Files.readString(new File(out, "top.xml").toPath());
		assertTrue(settings, settings.contains("<PORT name = \"atm_tx_data\" direction=\"INPUT\""));
		assertTrue(settings.contains("<CONSTANT name = \"master_bus_width\" value=\"7\""));
	}
}
