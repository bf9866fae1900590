/*
 * Builds a small component library on disk: two components under D/components, a second copy of
 * comp_a in the system folder S, and a system file that uses comp_a as module a_0. The first test
 * runs that module's wizard through WizardDriver with the command set. It then starts zalmebex_2
 * in a child JVM and checks its listing. The second test checks where a COMPONENT section files
 * its class.
 */
package zalmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jptf.jptf_2;

import calvovex.WizardDriver;

/**
 * Job 6: the component library. The engine scans its search paths for
 * class.ptf files (the best licence first) and keeps what it found;
 * zalmebex_2 lists those components.
 */
public class zalmebex_2Test
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a class.ptf with the given label and licence in USER_LABELS and the given text inside
	 * USER_INTERFACE; passing "" gives a component with no WIZARD_UI.
	 */
	static void component(File dir, String name, String label, String license, String ui) throws Exception
	{
		dir.mkdirs();
		Files.write(new File(dir, "class.ptf").toPath(), ("CLASS " + name + "\n{\n   USER_INTERFACE\n   {\n" +
			"      USER_LABELS { name = \"" + label + "\"; license = \"" + license + "\"; }\n" + ui +
			"   }\n   MODULE_DEFAULTS { }\n}\n").getBytes());
	}

	@Test
	public void lists_the_components_found_on_the_search_paths() throws Exception
	{
		File dir = tmp.getRoot();
		// The only wizard: its action set writes done = "1" into the module's
		// WIZARD_SCRIPT_ARGUMENTS through $WSA.
		String edit = "      WIZARD_UI default { ACTION set { $WSA/done = \"1\"; } }\n";
		component(new File(dir, "D/components/a"), "comp_a", "Comp A", "full", edit);
		component(new File(dir, "D/components/b"), "comp_b", "Comp B", "eval", "");
		// the system folder is searched first; its unlicensed comp_a has no wizard
		component(new File(dir, "S/a_web"), "comp_a", "Comp A (web)", "none", "");
		Files.write(new File(dir, "S/sys.ptf").toPath(), ("SYSTEM sys\n{\n   MODULE a_0\n   {\n      class = \"comp_a\";\n" +
			"      WIZARD_SCRIPT_ARGUMENTS { }\n   }\n}\n").getBytes());

		// Return code 4 and the done entry in sys.ptf show that comp_a was taken from the
		// full-licence copy in D, the one with a wizard, although S is searched first.
		int rc = WizardDriver.run(dir, null, "", "--sopc_directory=" + dir + "/D", "--system_directory=" + dir + "/S",
			"--system_name=sys", "--target_module_name=a_0", "--calvovex_name=default", "--cmd=set");
		assertEquals(4, rc);
		assertTrue(new String(Files.readAllBytes(new File(dir, "S/sys.ptf").toPath())).contains("done = \"1\";"));

		// A separate JVM on the same class path runs zalmebex_2's main, with user.home set to the
		// temp folder; its output and errors are read as one stream.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Duser.home=" + dir, "zalmebex.zalmebex_2").directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		assertTrue(out, out.contains("Comp A\n") && out.contains("Comp B\n") && !out.contains("web"));
		// One line per component, Comp A and Comp B; the web copy in S is not listed.
		assertEquals(out, 2, out.split("\n").length);
	}

	/** A COMPONENT section keeps its class under the VERSION section of the class version. */
	@Test
	public void component_section_holds_its_class_under_its_version()
	{
		// The class declares class_version 1.1, and the component is built for that version;
		// assertSame proves the very same object is filed under VERSION 1.1.
		jptf_2 cls = jptf_2.new_jptf_from_string("CLASS comp_a\n{\n   MODULE_DEFAULTS { class_version = \"1.1\"; }\n}\n");
		sopc_component component = new sopc_component(cls, "1.1");
		assertSame(cls, component.get_child_by_path("VERSION 1.1/CLASS comp_a"));
	}
}
