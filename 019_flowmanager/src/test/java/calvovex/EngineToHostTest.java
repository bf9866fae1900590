/*
 * Drives a full engine-to-host run in one JVM. It builds a core, writes a component class file
 * whose IP_TOOLBENCH section names the flow folder, the core folder and a configure task, and
 * writes a system file holding one module of that class. The component, engine and sopc_iptb
 * singleton are wired in that order, then run_wizard starts the host, and the test waits for its
 * status and reads the system file back.
 */
package calvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import altera.ipbu.flowmanager.HostRunTest;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jptf.jptf_2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalmebex.sopc_class;

/**
 * The engine hands a component's task (its IP_TOOLBENCH section) to the host: sopc_iptb loads
 * launcher.jar from the flow folder the component names, starts the host through
 * iptb_service_main, runs the task's service and gets the host's exit status back through
 * terminate.
 */
public class EngineToHostTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Both paths are made canonical first so that links or ".." parts in either one don't give a
	 * relative path that leads somewhere else.
	 */
	static String relative(File from, File to) throws Exception
	{
		return from.getCanonicalFile().toPath().relativize(to.getCanonicalFile().toPath()).toString();
	}

	@Test
	public void hostRunsTheTaskAndReportsItsStatusToTheEngine() throws Exception
	{
		File coreDir = tmp.newFolder("core");
		HostRunTest.makeCore(coreDir, HostRunTest.WIZARD_PTF);
		File classDir = tmp.newFolder("D", "components", "test_core");
		// Edit_Program names the configure task that set_sopc_class selects below, and that task
		// runs the finish service with -silent.
		Files.write(new File(classDir, "class.ptf").toPath(), (
			"CLASS test_core\n{\n   ASSOCIATED_FILES\n   {\n      Edit_Program = \"configure\";\n   }\n" +
			"   IP_TOOLBENCH\n   {\n      flow_dir = \"" + relative(classDir, HostRunTest.FLOW_DIR) + "\";\n" +
			"      core_dir = \"" + relative(classDir, coreDir) + "\";\n      wizard_file = \"test_core.jar\";\n" +
			"      TASK configure\n      {\n         service = \"finish\";\n         args = \"-silent\";\n      }\n   }\n}\n").getBytes(StandardCharsets.UTF_8));
		File systemDir = tmp.newFolder("S");
		File system = new File(systemDir, "sys.ptf");
		Files.write(system.toPath(), (
			"SYSTEM sys\n{\n   MODULE core_0\n   {\n      class = \"test_core\";\n" +
			"      WIZARD_SCRIPT_ARGUMENTS\n      {\n         MEGACORE\n         {\n            title = \"Test Core\";\n         }\n      }\n   }\n}\n").getBytes(StandardCharsets.UTF_8));

		sopc_class component = new sopc_class();
		component.initialize(jptf_2.new_jptf_from_file(new File(classDir, "class.ptf").getPath()).get_child_by_path("CLASS test_core"), classDir.getPath());
		calvovex_standalone engine = new calvovex_standalone(new String[0]);
		engine.m_class_loader = new calvovex_standalone.sopc_url_class_loader(engine, new URL[0], engine);
		calvovex_2.set_controller(engine);

		sopc_iptb iptb = sopc_iptb.get_instance();
		iptb.set_sopc_class(component, "configure");
		sopc_process process = new sopc_process();
		// Starting at -1 keeps the wait below from ending before terminate has reported a status.
		process.set_result_code(-1);
		// The system directory, name and target module point at core_0 in sys.ptf, and the SOPC
		// directory is the folder that holds components/test_core.
		int started = iptb.run_wizard(process, new String[] { "--edit=1", "--system_directory=" + systemDir.getPath(),
			"--system_name=sys", "--target_module_name=core_0", "--sopc_directory=" + tmp.getRoot() + "/D" });
		assertEquals(1, started);
		// run_wizard returns once the host has started, so the status is polled at most 300 times
		// every 100 ms, about 30 seconds in all.
		for (int i = 0; i < 300 && process.get_result_code() != 4; i++)
		{
			Thread.sleep(100);
		}
		assertEquals(4, process.get_result_code());
		String written = new String(Files.readAllBytes(system.toPath()), StandardCharsets.UTF_8);
		assertTrue(written, written.contains("NETLIST_SECTION") && written.contains("PORT clk"));
	}
}
