/*
 * Tests start the component editor through QuareLia.main and drive its Swing window with the Ui
 * helper: they switch pages, find tables by their first column's title, set cells and press
 * buttons on the Swing thread, then read the saved class.ptf back with jptf_2 and check its
 * entries. component builds a component folder directly through TalsaVik, so that tests can open
 * an existing component instead of making one in the window. Ui.find searches every showing
 * window, so windows left open by one test would be found by the next; closeWindows disposes them
 * all after each test.
 */
package quareLia;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import jptf.jptf_2;

import talsaVik.CBInterface;
import talsaVik.CBParameter;
import talsaVik.CBPort;
import talsaVik.TalsaVik;

/** The component editor's jobs, started as the README does (from the module folder, so the
 *  default resources path ./src holds resources/), and driven through its window. */
public class QuareLiaTest
{
	/** a component folder with an Avalon slave of two signals and a parameter WIDTH = 8 */
	static File component(String name) throws Exception
	{
		// The component is emitted into a subfolder named after the class inside a fresh temporary
		// folder, and that subfolder is returned for the editor to open.
		File dir = Files.createTempDirectory("cb").toFile();
		TalsaVik doc = new TalsaVik();
		doc.componentClassName = name;
		doc.changed();
		CBInterface s1 = doc.addInterface();
		CBPort clk = new CBPort();
		clk.setRole("clk");
		clk.setName("clk");
		s1.addPort(clk);
		CBPort address = new CBPort();
		address.setRole("address");
		address.setName("address");
		address.setWidth(4);
		s1.addPort(address);
		CBParameter width = new CBParameter();
		width.setParameterName("WIDTH");
		width.setDefaultValue("8");
		doc.addParameter(width);
		doc.setComponentFolderPath(new File(dir, name).getPath());
		// Emitting must succeed here, so a broken fixture fails in this helper and not later, when
		// the editor opens the folder.
		assertTrue(doc.emitComponent(false));
		return new File(dir, name);
	}

	@After
	public void closeWindows() throws Exception
	{
		Ui.closeAll();
	}

	@Test
	public void startShowsPagesAndHelp() throws Exception
	{
		// The resources path src is relative to the working directory, which is why the tests must
		// run from the module folder.
		QuareLia.main(new String[] { "--fileresourcespath=src" });
		// find polls for up to 10 s, so this waits until the page tabs are built, then checks the
		// first and last of the six titles.
		JTabbedPane pages = Ui.find(JTabbedPane.class, p -> p.getTabCount() == 6);
		assertEquals("Introduction", pages.getTitleAt(0));
		assertEquals("Component Wizard", pages.getTitleAt(5));
		Ui.find(JLabel.class, l -> l.getText() != null && l.getText().contains("Makes a component"));
	}

	/** choose this file in the file dialog that the button opens */
	static void choose(String button, File file) throws Exception
	{
		// press does not wait for the click, which leaves the test thread free to poll for the
		// file chooser that the click opens.
		Ui.press(button);
		final JFileChooser chooser = Ui.find(JFileChooser.class, c -> true);
		Ui.onEdt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); return null; });
	}

	@Test
	public void cancelledSaveAsWritesNothing() throws Exception
	{
		File dir = Files.createTempDirectory("cb").toFile();
		// The system directory is an empty temporary folder, so any file written by the save would
		// show up in the count below.
		QuareLia.main(new String[] { "--fileresourcespath=src", "--systemdirectory=" + dir.getPath() });
		Ui.press("Save As...");
		final JFileChooser chooser = Ui.find(JFileChooser.class, c -> true);
		Ui.onEdt(() -> { chooser.cancelSelection(); return null; });
		// An empty task on the Swing thread returns only after the events queued before it, such
		// as those of the cancel, have run, so the folder is checked after them.
		Ui.onEdt(() -> null);
		assertEquals(0, dir.list().length);
	}

	@Test
	public void newComponentFromHDL() throws Exception
	{
		File dir = Files.createTempDirectory("cb").toFile();
		File hdl = new File(dir, "avs_led.v");
		Files.write(hdl.toPath(), ("module avs_led #(parameter WIDTH = 8)\n"
			+ "  (input clk, input [3:0] avs_s1_address, input avs_s1_write,\n"
			+ "   input [WIDTH-1:0] avs_s1_writedata, output [7:0] coe_led_export);\n"
			+ "endmodule\n").getBytes());
		File driver = new File(dir, "led.c");
		Files.write(driver.toPath(), "int led;\n".getBytes());

		QuareLia.main(new String[] { "--fileresourcespath=src" });
		Ui.page("HDL Files");
		choose("Add...", hdl);
		Ui.page("Signals");
		final JTable ports = Ui.table("Name");
		// The ports table is filled after the HDL file is read, so this polls until it shows one
		// row per each of the five declared signals; the value checks then depend on the table's
		// row order.
		Ui.find(JTable.class, t -> t == ports && t.getRowCount() == 5);
		assertEquals("s1", Ui.onEdt(() -> ports.getValueAt(2, 1)));
		assertEquals("address", Ui.onEdt(() -> ports.getValueAt(2, 2)));
		assertEquals("WIDTH-1..0", Ui.onEdt(() -> ports.getValueAt(4, 4)));
		Ui.page("Interfaces");
		final JTable ifaces = Ui.table("Name");
		// This sets the second column of interface row 1 to a new bus type, which the save must
		// carry to that interface's Bus_Type entry.
		Ui.onEdt(() -> { ifaces.setValueAt("avalon_tristate slave", 1, 1); return null; });
		Ui.page("Component Wizard");
		final JTextField className = Ui.find(JTextField.class, f -> true);
		Ui.onEdt(() -> {
			className.setText("led_ctrl");
			// the edit posts its value on a key release
			className.dispatchEvent(new KeyEvent(className, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_L, 'l'));
			return null;
		});
		Ui.page("Software Files");
		choose("Add...", driver);
		// The component is saved as folder led inside the temporary folder, with the class name
		// typed on the wizard page.
		choose("Save As...", new File(dir, "led"));

		File folder = new File(dir, "led");
		// The save runs on the Swing thread after the chooser is approved, so the test polls for
		// class.ptf for up to 10 s before reading it.
		Ui.waitFor(() -> new File(folder, "class.ptf").isFile());
		jptf_2 saved = jptf_2.new_jptf_from_file(new File(folder, "class.ptf").getPath());
		assertEquals("avalon_tristate", saved.get_data("CLASS led_ctrl/MODULE_DEFAULTS/SLAVE s1/SYSTEM_BUILDER_INFO/Bus_Type"));
		assertEquals("clk", saved.get_data("CLASS led_ctrl/MODULE_DEFAULTS/SLAVE avalon_slave_0/PORT_WIRING/PORT clk/type"));
		assertEquals("8", saved.get_data("CLASS led_ctrl/MODULE_DEFAULTS/WIZARD_SCRIPT_ARGUMENTS/hdl_parameters/WIDTH"));
		assertEquals("hdl/avs_led.v", saved.get_data("CLASS led_ctrl/CB_GENERATOR/HDL_FILES/FILE/filepath"));
		// never selected: its kind's defaults
		assertEquals("1cycles", saved.get_data("CLASS led_ctrl/MODULE_DEFAULTS/SLAVE avalon_slave_0/SYSTEM_BUILDER_INFO/Read_Wait_States"));
		assertEquals("dynamic", saved.get_data("CLASS led_ctrl/MODULE_DEFAULTS/SLAVE avalon_slave_0/SYSTEM_BUILDER_INFO/Address_Alignment"));
		// The HDL file is copied into hdl/, the driver into HAL/src, and the driver is also named
		// in component.mk.
		assertTrue(new File(folder, "hdl/avs_led.v").isFile());
		assertTrue(new File(folder, "HAL/src/led.c").isFile());
		assertTrue(new String(Files.readAllBytes(new File(folder, "HAL/src/component.mk").toPath())).contains(" led.c"));
		assertTrue(new File(folder, "cb_generator.pl").isFile());
	}

	@Test
	public void openEditParameterSave() throws Exception
	{
		File folder = component("blinker");
		QuareLia.main(new String[] { "--fileresourcespath=src", folder.getPath() });
		Ui.page("Component Wizard");
		final JTable params = Ui.table("Parameter");
		Ui.find(JTable.class, t -> t == params && t.getRowCount() == 1);
		// Setting the cell with setValueAt and clicking with doClick both run on the Swing thread
		// and finish before onEdt returns, so the file can be read right after.
		Ui.onEdt(() -> { params.setValueAt("16", 0, 1); return null; });
		Ui.onEdt(() -> { Ui.button("Save").doClick(); return null; });

		jptf_2 saved = jptf_2.new_jptf_from_file(new File(folder, "class.ptf").getPath());
		assertEquals("16", saved.get_data("CLASS blinker/MODULE_DEFAULTS/WIZARD_SCRIPT_ARGUMENTS/hdl_parameters/WIDTH"));
		assertEquals("16", saved.get_data("CLASS blinker/COMPONENT_BUILDER/HDL_PARAMETERS/HDL_PARAMETER WIDTH/default_value"));
	}

	@Test
	public void interfaceSettingsAreSaved() throws Exception
	{
		File folder = component("slow");
		QuareLia.main(new String[] { "--fileresourcespath=src", folder.getPath() });
		Ui.page("Interfaces");
		final JTable ifaces = Ui.table("Name");
		// Selecting the interface row fills the settings table, which has 11 rows for this
		// interface; row 3 must be Read_Wait_Value.
		Ui.onEdt(() -> { ifaces.setRowSelectionInterval(0, 0); return null; });
		final JTable settings = Ui.table("Setting");
		Ui.find(JTable.class, t -> t == settings && t.getRowCount() == 11);
		assertEquals("Read_Wait_Value", Ui.onEdt(() -> settings.getValueAt(3, 0)));
		// A value of 2 in row 1 is saved as Setup_Time "2cycles", and 4 in row 3 as
		// Read_Wait_States "4cycles", as the checks at the end show.
		Ui.onEdt(() -> { settings.setValueAt("2", 1, 1); return null; });
		Ui.onEdt(() -> { settings.setValueAt("4", 3, 1); return null; });
		Ui.onEdt(() -> { Ui.button("Save").doClick(); return null; });

		// opened again, selected and saved, the interface keeps its settings
		Ui.closeAll();
		QuareLia.main(new String[] { "--fileresourcespath=src", folder.getPath() });
		Ui.page("Interfaces");
		final JTable reopened = Ui.table("Name");
		Ui.find(JTable.class, t -> t == reopened && t.getRowCount() == 1);
		Ui.onEdt(() -> { reopened.setRowSelectionInterval(0, 0); return null; });
		Ui.onEdt(() -> { Ui.button("Save").doClick(); return null; });

		jptf_2 saved = jptf_2.new_jptf_from_file(new File(folder, "class.ptf").getPath());
		assertEquals("4cycles", saved.get_data("CLASS slow/MODULE_DEFAULTS/SLAVE an_interface/SYSTEM_BUILDER_INFO/Read_Wait_States"));
		assertEquals("2cycles", saved.get_data("CLASS slow/MODULE_DEFAULTS/SLAVE an_interface/SYSTEM_BUILDER_INFO/Setup_Time"));
	}

	@Test
	public void twoSignalsOfOneNameAreRefused() throws Exception
	{
		File folder = component("twins");
		QuareLia.main(new String[] { "--fileresourcespath=src", folder.getPath() });
		Ui.page("Signals");
		final JTable ports = Ui.table("Name");
		Ui.find(JTable.class, t -> t == ports && t.getRowCount() == 2);
		// invokeLater is used so that the test thread can go on to find and close the dialog shown
		// by the refused edit; after that the second signal keeps its name address.
		javax.swing.SwingUtilities.invokeLater(() -> ports.setValueAt("clk", 1, 0));
		assertTrue(Ui.closeDialog().contains("only one signal named clk"));
		assertEquals("address", Ui.onEdt(() -> ports.getValueAt(1, 0)));
	}

	@Test
	public void combinatorialCustomInstructionTakesOneCycle() throws Exception
	{
		// This component is built and emitted without the window: a custom instruction interface
		// with only a 32-bit result port must be saved with ci_cycles 1.
		File dir = Files.createTempDirectory("cb").toFile();
		TalsaVik doc = new TalsaVik();
		doc.componentClassName = "ci";
		doc.changed();
		CBInterface ci = doc.addInterface();
		ci.setBusType("nios_custom_instruction slave");
		CBPort result = new CBPort();
		result.setRole("result");
		result.setName("result");
		result.setWidth(32);
		ci.addPort(result);
		doc.setComponentFolderPath(new File(dir, "ci").getPath());
		assertTrue(doc.emitComponent(false));
		jptf_2 saved = jptf_2.new_jptf_from_file(new File(dir, "ci/class.ptf").getPath());
		assertEquals("1", saved.get_data("CLASS ci/MODULE_DEFAULTS/SLAVE an_interface/SYSTEM_BUILDER_INFO/ci_cycles"));
	}
}
