/*
 * Checks headless generate and refresh runs on a system of a cpu with one master and a uart slave.
 * The first test marks the file as version 4.0 and installs an update script that appends a line
 * and prints a message. Generate must then keep a backup, show the script's output and write
 * cpu.gen, and an IRQ refresh gives the uart number 0. The second test gives the master a reserved
 * IRQ block beyond its range and expects the same number.
 */
package valvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jptf.jptf_2;

/** Job 5: headless generate (after the PTF update of an older file) and refresh runs. */
public class generate_refresh_test
{
	@Rule
	public TemporaryFolder	m_tmp	= new TemporaryFolder ();

	@Test
	public void generates_and_refreshes_without_a_window () throws Exception
	{
		jptf_2.set_parse_handler (null);
		builder_fixture f = new builder_fixture (m_tmp.getRoot ());
		f.system (builder_fixture.module ("cpu", "test_cpu", "MASTER data_master",
			"Bus_Type = \"avalon\"; Address_Width = \"32\"; Has_IRQ = \"1\";")
			+ builder_fixture.module ("uart", "test_uart", "SLAVE s1",
				"Bus_Type = \"avalon\"; Address_Width = \"3\"; Has_IRQ = \"1\"; Base_Address = \"0x0\";"
				+ " MASTERED_BY cpu/data_master { priority = \"1\"; }"));
		File ptf_file = new File (f.m_project, "top.ptf");
		// Changing "5.0" to "4.0" makes generate treat the file as older and run the update script
		// first.
		builder_fixture.write (ptf_file, f.read ("top.ptf").replace ("\"5.0\"", "\"4.0\""));
		// The installed update script for older files; this one only marks the file.
		builder_fixture.write (new File (f.m_install, "bin/ptf_update.pl"),
			"open(my $f, '>>', $ARGV[0]) or die; print $f \"# updated\\n\"; print \"updated $ARGV[0]\\n\";\n");

		assertEquals (2, f.run ("--generate=1"));
		// The old file is kept with its version as a suffix: top.ptf.4.0.
		assertTrue (new File (f.m_project, "top.ptf.4.0").exists ());
		assertTrue (f.m_output, f.m_output.contains ("Messages from PTF Update Script: updated"));
		// The generator output for cpu shows generation went on after the update.
		assertEquals ("cpu top\n", f.read ("cpu.gen"));

		// The uart has Has_IRQ but no IRQ_MASTER yet, so auto-assign has to add one.
		assertEquals (2, f.run ("--refresh=auto_assign_irqs"));
		assertTrue (f.read ("top.ptf").replaceAll ("\\s+", " ").contains ("IRQ_MASTER cpu/data_master { IRQ_Number = \"0\"; }"));
	}

	@Test
	public void assigns_irqs_of_a_master_that_reserves_irqs_past_its_range () throws Exception
	{
		jptf_2.set_parse_handler (null);
		builder_fixture f = new builder_fixture (m_tmp.getRoot ());
		f.system (builder_fixture.module ("cpu", "test_cpu", "MASTER data_master", "Bus_Type = \"avalon\"; Address_Width = \"32\";"
			+ " Has_IRQ = \"1\"; Interrupt_Range = \"0-7\"; Interrupt_Reserved = \"8-15\";")
			+ builder_fixture.module ("uart", "test_uart", "SLAVE s1",
				"Bus_Type = \"avalon\"; Address_Width = \"3\"; Has_IRQ = \"1\"; Base_Address = \"0x0\";"
				+ " MASTERED_BY cpu/data_master { priority = \"1\"; }"));

		// Interrupt_Reserved 8-15 lies past Interrupt_Range 0-7; the expected number 0 comes from
		// the range.
		assertEquals (2, f.run ("--refresh=auto_assign_irqs"));
		assertTrue (f.m_output, f.read ("top.ptf").replaceAll ("\\s+", " ").contains ("IRQ_MASTER cpu/data_master { IRQ_Number = \"0\"; }"));
	}
}
