package melvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 3: a session in the window is recorded, and playing the record back gives the same module. */
public class record_playback_test
{
	@Rule
	public TemporaryFolder	m_tmp	= new TemporaryFolder ();

	@Test
	public void playback_repeats_the_recorded_session () throws Exception
	{
		wizard_fixture f = new wizard_fixture (m_tmp.getRoot ());
		// The driver presses Finish, so a finished run's 4 is expected.
		assertEquals (f.m_output, 4, f.run ("melvalin.gui_driver", "--record_file=" + f.m_system + "/rec.ptf"));
		String recorded = f.read ("rec.ptf");
		assertTrue (recorded, recorded.startsWith ("EVENT { action = \"file_add\"; value = \"./top.v\"; } EVENT { action = \"scan_hdl\"; }"
			+ " EVENT { action = \"add_port\"; } EVENT { action = \"set_port_data\"; value = \"irq\"; row = \"port_0\"; column = \"Port Name\"; }"
			+ " EVENT { action = \"set_port_data\"; value = \"irq\"; row = \"irq\"; column = \"Type\"; }"));
		String edited = f.read ("sys.ptf");
		assertTrue (edited, edited.contains ("PORT irq { width = \"1\"; direction = \"input\"; type = \"irq\"; }"));

		// sys.ptf goes back to the class defaults so playback starts from the state the recording
		// did.
		f.new_system ();
		// The playback file is named without its .ptf ending.
		assertEquals (f.m_output, 4, f.run ("melvalin.melvalin_2", "--playback_file=rec"));
		// the replayed "Simulate" check also runs its toggle_black_box action, which notes do_black_box
		assertEquals (edited, f.read ("sys.ptf").replace (" do_black_box = \"0\";", ""));
	}
}
