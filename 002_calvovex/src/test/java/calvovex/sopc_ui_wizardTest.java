/*
 * Drives a wizard whose pages come from PTF text, using WizardDriver. Each test writes the UI
 * file, and where needed a WIZARD_SCRIPT_ARGUMENTS data file, into a JUnit temporary folder. It
 * then runs the driver with text to type or keys to send, a comma-separated list of buttons to
 * press and the command arguments. It checks the return code and what the run wrote back. The last
 * test works on the TABLE model alone and collects the events it fires.
 */
package calvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 1: a wizard described in a PTF file (--ui=file#name --file=data). */
public class sopc_ui_wizardTest
{
	/**
	 * A fresh folder for each test, deleted afterwards, so the ui.ptf, data.ptf and run.log of one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two pages: page 1 holds the edit depth and page 2 the check reg. The "$" in each DATA block
	 * ties the control to the data entry of the same name, which Finish writes back.
	 */
	static final String UI =
		"WIZARD_UI fifo\n{\n   title = \"FIFO\";\n   PAGES main\n   {\n" +
		"      PAGE 1 { title = \"Size\"; EDIT depth { title = \"Depth:\"; DATA { depth = \"$\"; } } }\n" +
		"      PAGE 2 { title = \"Options\"; CHECK reg { title = \"Registered\"; DATA { registered = \"$\"; } } }\n" +
		"   }\n}\n";

	@Test
	public void finish_writes_the_edited_data_file_back() throws Exception
	{
		File dir = tmp.getRoot();
		Files.write(new File(dir, "ui.ptf").toPath(), UI.getBytes());
		File data = new File(dir, "data.ptf");
		// The data starts at depth 16 and registered 0, so both asserted values can only come from
		// the run.
		Files.write(data.toPath(), "WIZARD_SCRIPT_ARGUMENTS\n{\n   depth = \"16\";\n   registered = \"0\";\n}\n".getBytes());

		// The driver types 32 into the edit, presses Next >, ticks Registered and presses Finish.
		// 4 is the code these tests get after Finish, where Cancel gives 2.
		int rc = WizardDriver.run(dir, "32", "Next >,Registered,Finish", "--ui=ui.ptf#fifo", "--file=data.ptf");

		assertEquals(4, rc);
		String written = new String(Files.readAllBytes(data.toPath()));
		assertTrue(written, written.contains("depth = \"32\";"));
		assertTrue(written, written.contains("registered = \"1\";"));
	}

	/** An edit's "max" also holds for text put in at once: the data file gets the cut value. */
	@Test
	public void finish_writes_an_edit_cut_to_its_max_length() throws Exception
	{
		File dir = tmp.getRoot();
		// Adds max = "2" to the Depth edit, so the typed 1234 is cut to its first two characters,
		// 12, before Finish writes it.
		Files.write(new File(dir, "ui.ptf").toPath(), UI.replace("\"Depth:\";", "\"Depth:\"; max = \"2\";").getBytes());
		File data = new File(dir, "data.ptf");
		Files.write(data.toPath(), "WIZARD_SCRIPT_ARGUMENTS\n{\n   depth = \"16\";\n   registered = \"0\";\n}\n".getBytes());

		assertEquals(4, WizardDriver.run(dir, "1234", "Next >,Finish", "--ui=ui.ptf#fifo", "--file=data.ptf"));
		String written = new String(Files.readAllBytes(data.toPath()));
		assertTrue(written, written.contains("depth = \"12\";"));
	}

	/** Job 8: with debugging on (as in --ui runs), F6 shows the locals tree and Ctrl+Space the live UI editor. */
	@Test
	public void debug_keys_open_the_tree_view_and_the_ui_editor() throws Exception
	{
		File dir = tmp.getRoot();
		Files.write(new File(dir, "ui.ptf").toPath(), UI.getBytes());

		// No text is typed: the keys F6 and Ctrl+Space go first, then Cancel is pressed, and the
		// run records its windows in run.log.
		int rc = WizardDriver.run_with_keys(dir, "F6,C-SPACE", null, "Cancel", "--ui=ui.ptf#fifo");

		String log = new String(Files.readAllBytes(new File(dir, "run.log").toPath()));
		assertEquals(log, 2, rc);
		assertTrue(log, log.contains("window: Locals ($$)\n"));
		// The UI editor lists the wizard under its title FIFO, which is how the log shows that
		// Ctrl+Space opened it.
		assertTrue(log, log.contains(" - FIFO\n"));
	}

	/** A TABLE's model tells its view of each added row and of being emptied. */
	@Test
	public void table_model_fires_events_for_added_rows_and_emptying()
	{
		// Built with null arguments, which is enough for adding columns and rows with no view
		// attached.
		sopc_ui_table.sopc_table_model model = new sopc_ui_table.sopc_table_model(null, null);
		model.add_column("a");
		List<TableModelEvent> events = new ArrayList<>();
		model.addTableModelListener(events::add);
		model.add_row("r");
		model.empty();
		// Exactly two events: an INSERT for row 0 from add_row, then one from empty whose first
		// row is HEADER_ROW, the form TableModelEvent uses for a change to the whole table.
		assertEquals(2, events.size());
		assertEquals(TableModelEvent.INSERT, events.get(0).getType());
		assertEquals(0, events.get(0).getFirstRow());
		assertEquals(TableModelEvent.HEADER_ROW, events.get(1).getFirstRow());
	}
}
