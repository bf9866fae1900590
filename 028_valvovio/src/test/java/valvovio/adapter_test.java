/*
 * Checks that connecting a master adds a burst adapter and a clock-crossing adapter where the
 * ports differ, and that the clock adapter returns nothing for ahb ports. The first test builds a
 * fixture install and project, runs the builder in its own process with scripted connect commands,
 * then parses the saved top.ptf and inspects the adapter modules it gained. The second test parses
 * a small system file directly and queries ClockAdapter.
 */
package valvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jptf.jptf_2;

import lorvora.ClockAdapter;

import valrevan.sopc_file;
import valrevan.sopc_system;

/** Job 3: connecting a master to a slave that takes shorter bursts, or runs on another clock, adds the adapter. */
public class adapter_test
{
	@Rule
	public TemporaryFolder	m_tmp	= new TemporaryFolder ();

	@Test
	public void adds_burst_and_clock_crossing_adapters () throws Exception
	{
		jptf_2.set_parse_handler (null);
		builder_fixture f = new builder_fixture (m_tmp.getRoot ());
		f.system (builder_fixture.module ("cpu", "test_cpu", "MASTER data_master",
			"Bus_Type = \"avalon\"; Address_Width = \"32\"; Data_Width = \"32\"; Maximum_Burst_Size = \"8\"; Clock_Source = \"clk\";")
			+ builder_fixture.module ("ram", "test_ram", "SLAVE s1",
				"Bus_Type = \"avalon\"; Address_Width = \"10\"; Maximum_Burst_Size = \"1\"; Clock_Source = \"clk\";")
			+ builder_fixture.module ("uart", "test_uart", "SLAVE s1",
				"Bus_Type = \"avalon\"; Address_Width = \"3\"; Maximum_Burst_Size = \"8\"; Clock_Source = \"clk2\";"));

		// Two connect commands share one --cmd argument, separated by a semicolon, and each passes
		// value 1. The run is expected to end with exit code 2.
		assertEquals (2, f.run ("--cmd=connect module=ram master=cpu value=1; connect module=uart master=cpu value=1"));

		jptf_2 ptf = jptf_2.new_jptf_from_file (new File (f.m_project, "top.ptf").getPath ());
		// The CPU bursts up to 8 while the RAM takes 1, so the RAM's connection gains the adapter
		// module ram_X_cpu, whose summary quotes both sizes.
		assertEquals ("<i>alvevo</i> is conveting master max burstcount (8) to slave max burstcount (1)",
			ptf.get_data_by_path ("SYSTEM top/MODULE ram_X_cpu/SYSTEM_BUILDER_INFO/View/Settings_Summary"));
		// This checks the raw file text rather than the parsed tree: the adapter's master is
		// recorded as its downstream port.
		assertTrue (f.read ("top.ptf").contains ("Adapter_Master = \"ram_X_cpu/downstream\";"));
		// span bits 12 of the RAM (4K) and 2 for its 32-bit words
		assertEquals ("14", ptf.get_data_by_path ("SYSTEM top/MODULE ram_X_cpu/SLAVE upstream/SYSTEM_BUILDER_INFO/Address_Width"));
		// The fixture's clk is 50000000 and clk2 is 25000000, and the UART sits on clk2, so its
		// connection gains uart_X_cpu.
		assertEquals ("<i>lorvora</i> is crossing 50.0MHz to 25.0MHz.",
			ptf.get_data_by_path ("SYSTEM top/MODULE uart_X_cpu/SYSTEM_BUILDER_INFO/View/Settings_Summary"));
		// span bits 13 of the UART (0x1000 to 0x101F) and 1 for its 16-bit words
		assertEquals ("14", ptf.get_data_by_path ("SYSTEM top/MODULE uart_X_cpu/SLAVE upstream/SYSTEM_BUILDER_INFO/Address_Width"));
		// Same clock for the RAM and bursts the UART accepts: no other adapter.
		assertNull (ptf.get_child_by_path ("SYSTEM top/MODULE ram_X_cpu_1"));
		// The expected five match the three modules written plus ram_X_cpu and uart_X_cpu. Any
		// further adapter module would raise the count.
		assertEquals (5, ptf.get_child_by_path ("SYSTEM top").get_child_count () - 2);
	}

	@Test
	public void clock_adapter_leaves_other_bus_types_alone () throws Exception
	{
		jptf_2.set_parse_handler (null);
		// This system file is written straight to a temporary file, so the test needs no fixture
		// install.
		File file = m_tmp.newFile ("s.ptf");
		builder_fixture.write (file, "SYSTEM s { WIZARD_SCRIPT_ARGUMENTS { CLOCKS { clk = \"50000000\"; } }\n"
			+ " MODULE m { MASTER mm { SYSTEM_BUILDER_INFO { Bus_Type = \"ahb\"; Clock_Source = \"gone\"; } } }\n"
			+ " MODULE n { SLAVE s1 { SYSTEM_BUILDER_INFO { Bus_Type = \"ahb\"; Clock_Source = \"gone\"; } } } }\n");
		sopc_system system = new sopc_file (jptf_2.new_jptf_from_file (file.getPath ())).get_system_by_index (0);
		// Both ports use bus type ahb and name the same Clock_Source, one that CLOCKS does not
		// list. get_adapter must return null for them.
		assertNull (new ClockAdapter ().get_adapter (system, system.get_master_by_index (0), system.get_slave_by_index (0), null));
	}
}
