/*
 * Drives the builder's command and generate modes through a fixture in a temporary folder and
 * checks the PTF and Verilog they write. The first test adds four modules, connects two slaves to
 * the cpu and checks the default addresses. It then puts uart on top of ram, expects generation to
 * report the clash and write no cpu.gen, and auto-assigns addresses once top.bsf exists. The
 * second test starts from a hand-written system and disconnects one of two masters.
 */
package valvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jptf.jptf_2;

/** Job 2: add components, connect them, set addresses; clashes are refused at generation; exit codes. */
public class edit_system_test
{
	@Rule
	public TemporaryFolder	m_tmp	= new TemporaryFolder ();

	/**
	 * Reads Base_Address of slave s1 of the named module in system top, so it only fits modules
	 * whose slave is called s1.
	 */
	static String base (jptf_2 ptf, String module)
	{
		return ptf.get_data_by_path ("SYSTEM top/MODULE " + module + "/SLAVE s1/SYSTEM_BUILDER_INFO/Base_Address");
	}

	@Test
	public void builds_a_new_system_and_shows_a_clash () throws Exception
	{
		// The parse handler is a static setting shared across the JVM, so it is cleared before
		// each test.
		jptf_2.set_parse_handler (null);
		builder_fixture f = new builder_fixture (m_tmp.getRoot ());

		// A new system: the PTF is made from SYSTEM_DEFAULTS; the unlicensed core is not added.
		assertEquals (2, f.run ("--cmd=new_module class=test_cpu module=cpu; new_module class=test_ram module=ram;"
			+ " new_module class=test_uart module=uart; new_module class=test_locked module=locked;"
			+ " connect module=ram master=cpu value=1; connect module=uart master=cpu value=1"));
		// Parses top.ptf as the command run left it on disk.
		jptf_2 ptf = jptf_2.new_jptf_from_file (new File (f.m_project, "top.ptf").getPath ());
		assertEquals ("5.0", ptf.get_data_by_path ("SYSTEM top/System_Wizard_Version"));
		assertEquals ("test_uart", ptf.get_data_by_path ("SYSTEM top/MODULE uart/class"));
		assertNull (ptf.get_child_by_path ("SYSTEM top/MODULE locked"));
		// ram gets 0x00000000 and uart follows at 0x00001000, both as zero-padded eight-digit hex.
		assertEquals ("0x00000000", base (ptf, "ram"));
		assertEquals ("0x00001000", base (ptf, "uart"));
		assertTrue (f.read ("top.v").contains ("//GENERATION: STANDARD"));

		// Put the UART on the RAM: generation shows the clash and runs nothing.
		assertEquals (2, f.run ("--cmd=set_base_address module=uart value=0x0"));
		// Its exit code is not checked; the test relies on the message and on cpu.gen not
		// appearing.
		f.run ("--generate=1");
		assertTrue (f.m_output, f.m_output.contains ("Base Address for <b>uart</b> conflicts with <b>ram</b>"));
		assertFalse (new File (f.m_project, "cpu.gen").exists ());

		// Auto-assign moves it away; with a symbol file the exit code is 4.
		new File (f.m_project, "top.bsf").createNewFile ();
		// top.bsf was created just before, and its presence is what makes the expected code 4
		// rather than the 2 of the earlier runs.
		assertEquals (4, f.run ("--cmd=auto_assign_addresses"));
		// Re-parsed because ptf still holds the tree read before auto-assign.
		ptf = jptf_2.new_jptf_from_file (new File (f.m_project, "top.ptf").getPath ());
		assertNotEquals (base (ptf, "ram"), base (ptf, "uart"));
	}

	@Test
	public void disconnecting_a_master_keeps_the_irq_of_its_sibling_master () throws Exception
	{
		jptf_2.set_parse_handler (null);
		builder_fixture f = new builder_fixture (m_tmp.getRoot ());
		// The cpu is written in full because it has two masters and only data_master has Has_IRQ.
		// uart is mastered by both, with IRQ 3 on data_master.
		f.system (" MODULE cpu { class = \"test_cpu\"; SYSTEM_BUILDER_INFO { Is_Enabled = \"1\"; }\n"
			+ "  MASTER data_master { SYSTEM_BUILDER_INFO { Bus_Type = \"avalon\"; Address_Width = \"32\"; Has_IRQ = \"1\"; } }\n"
			+ "  MASTER instruction_master { SYSTEM_BUILDER_INFO { Bus_Type = \"avalon\"; Address_Width = \"32\"; } } }\n"
			+ builder_fixture.module ("uart", "test_uart", "SLAVE s1", "Bus_Type = \"avalon\"; Address_Width = \"3\"; Has_IRQ = \"1\";"
				+ " Base_Address = \"0x0\"; MASTERED_BY cpu/data_master { priority = \"1\"; }"
				+ " MASTERED_BY cpu/instruction_master { priority = \"1\"; } IRQ_MASTER cpu/data_master { IRQ_Number = \"3\"; }"));

		// value=0 removes only the link to instruction_master.
		assertEquals (2, f.run ("--cmd=connect module=uart master=cpu/instruction_master value=0"));
		// Whitespace is collapsed so the checks match entries however the writer breaks and
		// indents lines.
		String ptf = f.read ("top.ptf").replaceAll ("\\s+", " ");
		assertFalse (ptf, ptf.contains ("MASTERED_BY cpu/instruction_master"));
		assertTrue (ptf, ptf.contains ("IRQ_MASTER cpu/data_master { IRQ_Number = \"3\"; }"));
	}
}
