/*
 * Each test builds a fresh component library and system file in a temporary folder and runs the
 * engine in a child JVM through WizardDriver. It expects exit code 4, then reads the module's
 * depth back from the rewritten system file. The class.ptf gives the wizard a double_depth action
 * and a depth edit bound to the depth argument, which starts at 16.
 */
package calvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 2 and 3: editing one module of a system file, with the window
 * (driven as a user) and without it (--cmd, --script, --playback_file).
 */
public class calvovex_standaloneTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File m_dir;
	File m_system;
	String[] m_args;

	@Before
	public void make_system() throws Exception
	{
		m_dir = tmp.getRoot();
		File comp = new File(m_dir, "D/components/my_fifo");
		comp.mkdirs();
		write(new File(comp, "class.ptf"),
			"CLASS my_fifo\n{\n   ASSOCIATED_FILES { }\n   USER_INTERFACE\n   {\n" +
			"      USER_LABELS { name = \"My FIFO\"; license = \"full\"; }\n" +
			"      WIZARD_UI default\n      {\n         title = \"My FIFO\";\n" +
			"         ACTION double_depth { $WSA/depth = \"{{ $WSA/depth * 2 }}\"; }\n" +
			"         EDIT depth { title = \"Depth:\"; id = \"depth_edit\"; DATA { depth = \"$\"; } }\n" +
			"      }\n   }\n}\n");
		new File(m_dir, "S").mkdirs();
		m_system = new File(m_dir, "S/sys.ptf");
		write(m_system,
			"SYSTEM sys\n{\n   MODULE fifo_0\n   {\n      class = \"my_fifo\";\n" +
			"      WIZARD_SCRIPT_ARGUMENTS { depth = \"16\"; }\n   }\n}\n");
		// These arguments are shared by every run and point the engine at the D library, the S
		// system, the fifo_0 module and the default wizard UI.
		m_args = new String[] { "--sopc_directory=" + m_dir + "/D", "--system_directory=" + m_dir + "/S",
			"--system_name=sys", "--target_module_name=fifo_0", "--calvovex_name=default" };
	}

	static void write(File f, String text) throws Exception
	{
		Files.write(f.toPath(), text.getBytes());
	}

	String depth() throws Exception
	{
		String text = new String(Files.readAllBytes(m_system.toPath()));
		int at = text.indexOf("depth = \"");
		// Returns the text between the first `depth = "` and the next quote; 9 is the length of
		// that prefix.
		return text.substring(at + 9, text.indexOf('"', at + 9));
	}

	String[] args(String... more)
	{
		String[] all = new String[m_args.length + more.length];
		System.arraycopy(m_args, 0, all, 0, m_args.length);
		System.arraycopy(more, 0, all, m_args.length, more.length);
		return all;
	}

	@Test
	public void finish_rewrites_the_module_in_the_system_file() throws Exception
	{
		// The driver types 64 into the depth edit and then presses Finish.
		assertEquals(4, WizardDriver.run(m_dir, "64", "Finish", m_args));
		assertEquals("64", depth());
	}

	@Test
	public void cmd_runs_events_without_a_window() throws Exception
	{
		// The two double_depth events take 16 to 32 and then to 64, with no window shown.
		assertEquals(4, WizardDriver.run(m_dir, null, "", args("--cmd='double_depth;double_depth'")));
		assertEquals("64", depth());
	}

	@Test
	public void script_file_events_are_run() throws Exception
	{
		write(new File(m_dir, "S/events.txt"), "double_depth # doubles\nwizard_finish\n");
		assertEquals(4, WizardDriver.run(m_dir, null, "", args("--script=events.txt")));
		// One double_depth takes 16 to 32, and wizard_finish then writes it back.
		assertEquals("32", depth());
	}

	@Test
	public void playback_replays_what_record_wrote() throws Exception
	{
		String record = m_dir + "/S/rec.ptf";
		assertEquals(4, WizardDriver.run(m_dir, null, "", args("--cmd=double_depth", "--record_file=" + record)));
		assertEquals("32", depth());
		String recorded = new String(Files.readAllBytes(new File(record).toPath()));
		assertTrue(recorded, recorded.contains("id = \"depth_edit\";") && recorded.contains("value = \"32\";"));

		// Puts depth 16 back into the system file, so the playback alone must produce 32. The
		// record is named here without its folder or .ptf.
		make_system();
		assertEquals(4, WizardDriver.run(m_dir, null, "", args("--playback_file=rec")));
		assertEquals("32", depth());
	}
}
