/*
 * Checks that the scanned module can be published as a new component class, using one shared
 * session: add a file, scan its ports, set the description to blinker, and publish. A successful
 * publish ends the wizard with exit code 2. It writes class.ptf and copies the HDL file and the
 * generator script into the class folder.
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

/** Job 2: publishing the module as a new component of the library. */
public class publish_test
{
	@Rule
	public TemporaryFolder	m_tmp	= new TemporaryFolder ();

	wizard_fixture			f;
	String					m_session;

	@Before
	public void make_system () throws Exception
	{
		f = new wizard_fixture (m_tmp.getRoot ());
		// The DATA entry sets component_desc to blinker, and the class name and folder expected
		// below, user_logic_blinker, follow from it.
		m_session = wizard_fixture.event ("file_add", "./top.v") + wizard_fixture.event ("scan_hdl", null)
			+ "DATA\n{\n id = \"component_desc\";\n value = \"blinker\";\n}\n" + wizard_fixture.event ("publish_component", null);
	}

	@Test
	public void publish_writes_the_class_and_copies_the_hdl () throws Exception
	{
		// the wizard closes itself once the component is published
		assertEquals (f.m_output, 2, f.play (m_session));
		String ptf = f.read ("user_logic_blinker/class.ptf");
		assertTrue (ptf, ptf.startsWith ("CLASS user_logic_blinker { ASSOCIATED_FILES { Add_Program = \"\"; Edit_Program = \"\";"
			+ " Generator_Program = \"mk_user_logic_blinker.pl\"; } MODULE_DEFAULTS { class = \"user_logic_blinker\"; class_version = \"2.0\";"));
		assertTrue (ptf, ptf.contains ("WIZARD_SCRIPT_ARGUMENTS { } SLAVE avalonS { SYSTEM_BUILDER_INFO { Bus_Type = \"avalon\";"));
		// The class keeps the Avalon slave but carries no HDL_INFO, no master and no ahbS section.
		assertFalse (ptf, ptf.contains ("HDL_INFO") || ptf.contains ("MASTER") || ptf.contains ("ahbS"));
		assertTrue (ptf, ptf.contains ("SIGNAL e { name = \"led\"; radix = \"hexadecimal\"; } } } }"
			+ " USER_INTERFACE { USER_LABELS { name = \"blinker\"; technology = \"User Logic\"; } }"
			+ " DEFAULT_GENERATOR { top_module_name = \"top\"; black_box = \"0\"; vhdl_synthesis_files = \"\";"
			+ " verilog_synthesis_files = \"top.v\"; black_box_files = \"\"; } }"));
		// The copied HDL file must match the system folder's top.v, compared after runs of white
		// space are collapsed.
		assertEquals (f.read ("top.v"), f.read ("user_logic_blinker/top.v"));
		assertTrue (new File (f.m_system, "user_logic_blinker/mk_user_logic_blinker.pl").exists ());
	}

	@Test
	public void output_of_the_generator_script_keeps_the_wizard_open () throws Exception
	{
		// The generator script is replaced by one that only prints a line. With that script the
		// session needs wizard_finish to end, and it exits with code 4 instead of 2.
		wizard_fixture.write (new File (f.m_install, "components/user_logic/mk_gen_script.pl"), "print \"no generator\\n\";\n");
		assertEquals (f.m_output, 4, f.play (m_session + wizard_fixture.event ("wizard_finish", null)));
		// No class is written in this case, yet the description still reaches sys.ptf.
		assertFalse (new File (f.m_system, "user_logic_blinker/class.ptf").exists ());
		assertTrue (f.read ("sys.ptf"), f.read ("sys.ptf").contains ("Component_Desc = \"blinker\";"));
	}
}
