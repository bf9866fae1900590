/*
 * Builds a project with a cpu master and a ram slave through builder_fixture, starts
 * valvovio_standalone without a design file and inspects the builder it leaves under the LIVE
 * context. The checks cover the module table's rows, base address and master-slave link, the
 * library tree's labels and the new_module action for a folder selection. The builder's window is
 * disposed even when an assertion fails.
 */
package valvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jptf.jptf_2;

/** Job 1: opening the project folder finds its one system, shows the component library and the system table. */
public class open_system_test
{
	@Rule
	public TemporaryFolder	m_tmp	= new TemporaryFolder ();

	@Test
	public void shows_library_and_system_table () throws Exception
	{
		jptf_2.set_parse_handler (null);
		builder_fixture f = new builder_fixture (m_tmp.getRoot ());
		// Set before the controller is built, so anything it reads from the home directory comes
		// from the fixture.
		System.setProperty ("user.home", f.m_home.getAbsolutePath ());
		// The MASTERED_BY entry on ram links it to cpu/data_master, which the table later reports
		// as MS between rows 0 and 1.
		f.system (builder_fixture.module ("cpu", "test_cpu", "MASTER data_master", "Bus_Type = \"avalon\";")
			+ builder_fixture.module ("ram", "test_ram", "SLAVE s1",
				"Bus_Type = \"avalon\"; Base_Address = \"0x0\"; MASTERED_BY cpu/data_master { priority = \"1\"; }"));

		// No design file: the system is the one PTF found in the project folder.
		valvovio_standalone controller = new valvovio_standalone (new String[] {
			"--sopc_directory=" + f.m_install.getAbsolutePath (), "--projectname=demo",
			"--projectpath=" + f.m_project.getAbsolutePath () });
		controller.run ();
		// An empty task through invokeAndWait returns only after the event thread has handled
		// everything run queued before it.
		SwingUtilities.invokeAndWait (new Runnable () { public void run () {} });

		valvovio_2 builder = (valvovio_2) controller.get_root_context ().get_context ("LIVE");
		try
		{
			assertTrue (builder.get_window ().isVisible ());
			sopc_module_table table = builder.get_module_table ();
			Vector rows = table.get_rows ();
			assertEquals (2, rows.size ());
			assertEquals ("cpu", table.get_cell_data (rows.get (0), table.get_column ("Module Name")));
			// Base_Address "0x0" is shown padded to eight hex digits.
			assertEquals ("0x00000000", table.get_cell_data (rows.get (1), table.get_column ("Base")));
			assertEquals ("MS", table.get_connection_type (0, 1));

			sopc_module_pool pool = (sopc_module_pool) builder.find_section ("java", "valvovio.sopc_module_pool");
			Vector labels = new Vector ();
			for (Enumeration e = pool.m_root_node.depthFirstEnumeration (); e.hasMoreElements ();)
				labels.add (((DefaultMutableTreeNode) e.nextElement ()).toString ());
			// Test UART is not in the system, so the tree lists the installed library rather than
			// only the system's modules.
			assertTrue (labels.toString (), labels.contains ("Test CPU") && labels.contains ("Test UART"));

			// Add... is on for a module only, not for a folder of the library.
			TreePath folder = new TreePath (pool.m_root_node.getPath ());
			// Selecting the root node, a folder, must leave new_module off.
			pool.valueChanged (new TreeSelectionEvent (pool, folder, true, null, folder));
			assertFalse (builder.get_action_enable ("new_module"));
		}
		finally
		{
			builder.get_window ().dispose ();
		}
	}
}
