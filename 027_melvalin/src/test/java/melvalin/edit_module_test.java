/*
 * Plays scripted wizard sessions without a window through wizard_fixture and checks the sys.ptf
 * each one leaves, along with the file filter offered for import. Each test builds a fresh tool
 * folder and system folder under its own temporary folder, and every scripted session is expected
 * to end with exit code 4. The sessions cover scanning and editing ports, switching the bus
 * interface, restoring default ports with import off, and deleting imported files.
 */
package melvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 1: import HDL files, scan their ports, edit the port table and finish into sys.ptf. */
public class edit_module_test
{
	/**
	 * JUnit makes a new temporary folder for each test and deletes it afterwards, so no test sees
	 * another's sys.ptf.
	 */
	@Rule
	public TemporaryFolder	m_tmp	= new TemporaryFolder ();

	wizard_fixture			f;

	@Before
	public void make_system () throws Exception
	{
		f = new wizard_fixture (m_tmp.getRoot ());
	}

	@Test
	public void scanned_and_edited_ports_are_written_on_finish () throws Exception
	{
		// add_port names the new port port_0, and the rename edit finds it by that name. The type
		// edit then finds the same row by its new name, irq. Of the five scanned ports, reset_n
		// and address are deleted, which leaves clk, readdata, led and irq, so Port_Count is 4.
		assertEquals (f.m_output, 4, f.play (wizard_fixture.event ("file_add", "./top.v") + wizard_fixture.event ("scan_hdl", null)
			+ wizard_fixture.event ("add_port", null) + wizard_fixture.port_data ("irq", "port_0", "Port Name")
			+ wizard_fixture.port_data ("irq", "irq", "Type") + wizard_fixture.event ("export_unset_ports", null)
			+ wizard_fixture.event ("delete_port", "reset_n,address") + wizard_fixture.event ("wizard_finish", null)));
		String ptf = f.read ("sys.ptf");
		assertTrue (ptf, ptf.contains ("Module_Name = \"top\";") && ptf.contains ("File_Count = \"1\";")
			&& ptf.contains ("Port_Count = \"4\";") && ptf.contains ("Imported_HDL_Files = \"./top.v\";"));
		// the widths follow the scanned ports, the irq port sets Has_IRQ, the unset port is exported
		assertTrue (ptf, ptf.contains ("Data_Width = \"16\"; Has_IRQ = \"1\";"));
		// led is the only port left with an empty type, so export_unset_ports turns it into
		// export. irq was added last and stays last.
		assertTrue (ptf, ptf.contains ("PORT_WIRING { PORT clk { width = \"1\"; direction = \"input\"; type = \"clk\"; }"
			+ " PORT readdata { width = \"16\"; direction = \"output\"; type = \"readdata\"; }"
			+ " PORT led { width = \"8\"; direction = \"output\"; type = \"export\"; }"
			+ " PORT irq { width = \"1\"; direction = \"input\"; type = \"irq\"; } }"));
	}

	@Test
	public void another_bus_interface_takes_the_ports_along () throws Exception
	{
		// This EVENT is matched by its title instead of an action, and its value picks the Avalon
		// Master bus interface.
		assertEquals (f.m_output, 4, f.play (wizard_fixture.event ("file_add", "./top.v") + wizard_fixture.event ("scan_hdl", null)
			+ "EVENT\n{\n title = \"Bus Interface Type:\";\n value = \"Avalon Master\";\n}\n" + wizard_fixture.event ("wizard_finish", null)));
		String ptf = f.read ("sys.ptf");
		assertTrue (ptf, ptf.contains ("Port_Type = \"Avalon Master\";"));
		// The master is now enabled and holds the scanned ports. The next check shows that the
		// slave before ahbS has Is_Enabled set to 0.
		assertTrue (ptf, ptf.contains ("MASTER avalonM { SYSTEM_BUILDER_INFO { Bus_Type = \"avalon\"; Is_Enabled = \"1\"; Address_Width = \"4\";"
			+ " Max_Address_Width = \"4\"; Data_Width = \"16\"; Has_IRQ = \"0\"; } PORT_WIRING { PORT clk"));
		assertTrue (ptf, ptf.contains ("Is_Enabled = \"0\"; Address_Width = \"4\"; Data_Width = \"16\"; Has_IRQ = \"0\"; Has_Base_Address = \"1\";"
			+ " Uses_Tri_State_Data_Bus = \"0\"; } } SLAVE ahbS"));
	}

	@Test
	public void without_import_the_scan_adds_back_the_default_ports () throws Exception
	{
		// The default ports read and write are deleted first. HDL import is then turned off, and
		// scan_hdl adds back only the ports that MODULE_DEFAULTS has and the wiring lacks.
		assertEquals (f.m_output, 4, f.play (wizard_fixture.event ("delete_port", "read,write") + "EVENT\n{\n title = \"Import Verilog, VHDL, EDIF, or schematic file\";\n value = \"0\";\n}\n"
			+ wizard_fixture.event ("scan_hdl", null) + wizard_fixture.event ("wizard_finish", null)));
		String ptf = f.read ("sys.ptf");
		assertTrue (ptf, ptf.contains ("HDL_Import = \"0\";") && ptf.contains ("Port_Count = \"8\";"));
		// Ports that are added back are appended after the ones kept, so read comes right after
		// writedata.
		assertTrue (ptf, ptf.contains ("PORT writedata { width = \"32\"; direction = \"input\"; type = \"writedata\"; } PORT read {"));
	}

	@Test
	public void file_delete_removes_every_listed_file () throws Exception
	{
		wizard_fixture.write (new File (f.m_system, "a.v"), "module a;\nendmodule\n");
		wizard_fixture.write (new File (f.m_system, "b.v"), "module b;\nendmodule\n");
		// file_add and file_delete both take comma-separated lists. Deleting two of the three
		// files leaves only a.v, so File_Count is 1.
		assertEquals (f.m_output, 4, f.play (wizard_fixture.event ("file_add", "./top.v,./a.v,./b.v")
			+ wizard_fixture.event ("file_delete", "./top.v,./b.v") + wizard_fixture.event ("wizard_finish", null)));
		String ptf = f.read ("sys.ptf");
		assertTrue (ptf, ptf.contains ("File_Count = \"1\";") && ptf.contains ("Imported_HDL_Files = \"./a.v\";"));
	}

	@Test
	public void only_hdl_files_are_offered () throws Exception
	{
		// The filter is checked on names alone: .v, .vhd and .edif pass, and .txt does not.
		melvalin_2.hdl_filter filter = new melvalin_2.hdl_filter ();
		assertTrue (filter.accept (new File ("top.v")) && filter.accept (new File ("top.vhd")) && filter.accept (new File ("net.edif")));
		assertFalse (filter.accept (new File ("notes.txt")));
	}
}
