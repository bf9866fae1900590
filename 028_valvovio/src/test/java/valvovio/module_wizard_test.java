/*
 * Runs a component's edit wizard in the test's own JVM against a fixture project and checks what
 * it saves. The test patches the cpu class.ptf to add a Mode combo column. It then builds a system
 * where cpu has empty wizard arguments and a software component, and two memories are mastered by
 * the cpu. The wizard's slave and software tables are found by class name and edited on the Swing
 * event thread. The save event writes top.ptf, which is read back to check memory, hex offset, the
 * kept Mode value and the enabled software component.
 */
package valvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jptf.jptf_2;

import zalmebex.sopc_class;
import zalmebex.zalmebex_2;

import calvovex.sopc_section;
import calvovex.sopc_ui_wizard;
import calvovex.calvovex_standalone;

/** Job 4: a component's wizard picks a slave memory and offset, and enables a software component. */
public class module_wizard_test
{
	@Rule
	public TemporaryFolder	m_tmp	= new TemporaryFolder ();

	@Test
	public void picks_memory_and_enables_software () throws Exception
	{
		jptf_2.set_parse_handler (null);
		builder_fixture f = new builder_fixture (m_tmp.getRoot ());
		// a combo column with its own values list beside the slave column
		File cls = new File (f.m_install, "components/cpu/class.ptf");
		// Both replacements depend on the exact text of the installed class.ptf; if either pattern
		// is missing, the file is written back without the Mode column.
		Files.write (cls.toPath (), new String (Files.readAllBytes (cls.toPath ()))
			.replace ("contents = \"offset\"; }\n", "contents = \"offset\"; }\n  COLUMN mode { title = \"Mode\"; type = \"combo\"; }\n")
			.replace ("data = \"reset_offset\"; }", "data = \"reset_offset\"; } COLUMN mode { data = \"reset_mode\"; values = \"|fast|slow\"; }")
			.getBytes ());
		// user.home is JVM-wide and is not restored after the test.
		System.setProperty ("user.home", f.m_home.getAbsolutePath ());
		String mastered = " MASTERED_BY cpu/data_master { priority = \"1\"; }";
		// The wizard arguments and software component go inside cpu by replacing the closing "} }"
		// of its generated text. reset_slave and reset_offset start empty, and reset_mode starts
		// as "slow".
		f.system (builder_fixture.module ("cpu", "test_cpu", "MASTER data_master", "Bus_Type = \"avalon\";")
			.replace ("} }\n", "}\n  WIZARD_SCRIPT_ARGUMENTS { reset_slave = \"\"; reset_offset = \"\"; reset_mode = \"slow\"; }\n"
				+ "  SOFTWARE_COMPONENT test_sw { class = \"test_sw\"; } }\n")
			+ builder_fixture.module ("ram", "test_ram", "SLAVE s1", "Base_Address = \"0x0\";" + mastered)
			+ builder_fixture.module ("rom", "test_ram", "SLAVE s1", "Base_Address = \"0x1000\";" + mastered));

		// The component's Edit_Program, as the builder runs it for the module in its own JVM,
		// where the library is already loaded.
		zalmebex_2.add_path (f.m_install.getAbsolutePath () + "/components");
		// Runs after add_path so discovery covers the fixture's components folder.
		sopc_class.discover_sopc_components ();
		calvovex_standalone wizard = new calvovex_standalone (new String[] {
			"--sopc_directory=" + f.m_install.getAbsolutePath (), "--system_directory=" + f.m_project.getAbsolutePath (),
			"--system_name=top", "--target_module_name=cpu", "--calvovex_name=edit" });
		wizard.run ();
		// An empty task waited on with invokeAndWait lets work already queued on the event thread
		// finish before the wizard's context is read.
		SwingUtilities.invokeAndWait (new Runnable () { public void run () {} });
		final sopc_ui_wizard ui = (sopc_ui_wizard) wizard.get_root_context ().get_context ("LIVE");
		try
		{
			final sopc_slave_table slaves = (sopc_slave_table) ui.find_section ("java", "valvovio.sopc_slave_table");
			final sopc_swc_table software = (sopc_swc_table) ui.find_section ("java", "valvovio.sopc_swc_table");
			// A memory mastered by the CPU is chosen by default.
			String chosen = slaves.get_cell_string ((sopc_section) slaves.get_row (0), "slave");
			assertTrue (chosen, chosen.endsWith ("/s1"));
			assertEquals (1, software.get_rows ().size ());

			// Table edits run on the event thread, and invokeAndWait makes them complete before
			// save is posted.
			SwingUtilities.invokeAndWait (new Runnable () {
				public void run ()
				{
					slaves.set_cell_data ("ram", slaves.get_row (0), "Memory");
					// Typed as "100", the offset is saved as "0x100", as asserted below.
					slaves.set_cell_data ("100", slaves.get_row (0), "Offset");
					software.set_cell_data (Boolean.TRUE, software.get_row (0), "Use");
					// opening and closing the Mode cell's editor keeps its value
					slaves.m_table.editCellAt (0, slaves.m_table.getColumnModel ().getColumnIndex ("Mode"));
					slaves.m_table.getCellEditor ().stopCellEditing ();
				}
			});
			// top.ptf is read right after, so the test relies on save having written it when
			// post_event returns.
			ui.post_event ("save");

			String ptf = f.read ("top.ptf").replaceAll ("\\s+", " ");
			assertTrue (ptf, ptf.contains ("reset_slave = \"ram/s1\"; reset_offset = \"0x100\";"));
			assertTrue (ptf, ptf.contains ("reset_mode = \"slow\";"));
			// Ticking Use adds SYSTEM_BUILDER_INFO with Is_Enabled "1" to the software component.
			assertTrue (ptf, ptf.contains ("SOFTWARE_COMPONENT test_sw { class = \"test_sw\"; SYSTEM_BUILDER_INFO { Is_Enabled = \"1\"; } }"));
		}
		finally
		{
			// Disposed in finally so the window does not outlive a failed assertion.
			ui.get_window ().dispose ();
		}
	}
}
