/*
 * Drives the UTOPIA master wizard inside this JVM through its Swing components. A repeating timer
 * disposes each message box and records its text, button finds controls by label, and click
 * presses them on the event thread. A first Finish with an empty translation table must be
 * refused, and after two links the variation is written and its .cnx items checked. A second,
 * silent run in a child process must write the same sorted items, and the file is then converted
 * to Verilog.
 */
import static org.junit.Assert.*;

import MiveTix.Main.MiveTixClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The UTOPIA master wizard as a user runs it: choices on both pages, Finish, then a second run on
 * the written variation.
 */
public class JUtopiaMWizardTest {

	static final File WIZARD_DIR = new File("../010_MiveTix/target/wizard");

	/** message boxes are closed as they come up; their texts are kept */
	static final List<String> messages = new ArrayList<String>();

	static void closeDialogs() {
		// A Swing Timer repeats by default, so for the rest of the JVM's life any showing dialog
		// is closed within about 100 ms; clicks that open a modal box therefore return instead of
		// blocking.
		new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					for (Component c : ((JDialog) w).getContentPane().getComponents())
						if (c instanceof JOptionPane)
							messages.add(String.valueOf(((JOptionPane) c).getMessage()));
					w.dispose();
				}
		}).start();
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			// The search is depth-first over the component tree: the first button with exactly
			// this text wins, and null comes back when none matches.
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	static void click(final AbstractButton b) throws Exception {
		// invokeAndWait runs the click on the event thread and waits, so the listeners' effects
		// are in place before the next line runs.
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** the items of a .cnx in sorted order, less the symbol and page 1's marker */
	static String cnxItems(File f) throws Exception {
		StringBuilder b = new StringBuilder();
		// The TreeSet sorts the lines and drops duplicates, so two files compare equal whatever
		// order they list their items in.
		for (String line : new java.util.TreeSet<String>(Files.readAllLines(f.toPath())))
			if (!line.startsWith("SYMBOL:") && !line.startsWith("PRIVATE: Pg1_Pg2"))
				b.append(line.trim()).append('\n');
		return b.toString();
	}

	@Test
	public void receiverWithAtlanticMphyAndRomTableIsWrittenAndReadBack() throws Exception {
		assertTrue("010 build makes the wizard directory", new File(WIZARD_DIR, "MiveTix/MiveTix.jar").exists());
		File dir = Files.createTempDirectory("utm").toFile();
		File variation = new File(dir, "utm.v");
		String[] args = { variation.getPath(), "-d" + WIZARD_DIR.getPath() };

		// as under the host, Finish leaves this JVM running
		MiveTixClass.setUnderIPTB(true);
		closeDialogs();
		JUtopiaMWizard.main(args);
		JUtopiaMWizard wizard = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof JUtopiaMWizard && f.isShowing())
				wizard = (JUtopiaMWizard) f;
		assertNotNull("the wizard window shows", wizard);

		// page 1: receiver with the Atlantic interface
		click(JUtopiaMWizard.pg1.m_transRecPanel.m_receiveButton);
		click(JUtopiaMWizard.pg1.m_AtlanticPanel.m_wButton);
		click(button(wizard, "Next"));
		assertTrue(JUtopiaMWizard.pg2.pg2Showing);

		// page 2: MPHY, addresses 0..1, ROM translation with the table still empty
		final UtopiaMWizardPage2 pg2 = JUtopiaMWizard.pg2;
		click(pg2.m_sphyMphyPanel.m_mphyButton);
		// Index 1 of the range combo is the 0..1 address range, which gives two logical addresses
		// to map.
		SwingUtilities.invokeAndWait(() -> pg2.m_addressRangeTransPanel.m_rangeCombo.setSelectedIndex(1));
		click(pg2.m_addressRangeTransPanel.m_romButton);
		assertTrue(pg2.m_addressRangeTransPanel.m_setTableButton.isEnabled());
		click(button(wizard, "Finish"));
		click(button(wizard, "Next"));
		assertTrue("an empty table keeps the wizard on page 2", pg2.pg2Showing);
		assertFalse(new File(dir, "utm.cnx").exists());
		// By now two message boxes have been closed, and the first must carry the refusal text.
		assertEquals(2, messages.size());
		assertTrue(messages.get(0).contains("translation table must be complete"));

		// link logical 0 to physical 3 and logical 1 to physical 5, then finish
		final AddressRangeTransPanel table = pg2.m_addressRangeTransPanel;
		// setSelectedValue picks the entries equal to the autoboxed 0 and 3, and false leaves the
		// lists unscrolled.
		SwingUtilities.invokeAndWait(() -> { table.logList.setSelectedValue(0, false); table.physList.setSelectedValue(3, false); });
		click(table.m_linkButton);
		SwingUtilities.invokeAndWait(() -> { table.logList.setSelectedValue(1, false); table.physList.setSelectedValue(5, false); });
		click(table.m_linkButton);
		click(button(wizard, "Finish"));
		assertEquals(0, MiveTixClass.getReturnCode());

		String cnx = cnxItems(new File(dir, "utm.cnx"));
		assertTrue(cnx, cnx.contains("MODULE: masterrx_atlantic_sba\n"));
		// Bus_Width was left at its default of 8, which the Atlantic receive data bus takes
		// unchanged as its width.
		assertTrue(cnx.contains("USED_PORT: atm_rx_dat 0 0 8 0 OUTPUT"));
		assertTrue(cnx.contains("USED_PORT: atm_rx_req_adr 0 0 5 0 INPUT"));
		assertFalse(cnx.contains("atm_rx_data"));
		assertTrue(cnx.contains("PRIVATE: Atlantic NUMERIC 1\n"));
		// Address_Trans 2 is the value stored for the ROM choice made on page 2.
		assertTrue(cnx.contains("PRIVATE: Address_Trans NUMERIC 2\n"));
		assertTrue(cnx.contains("CONNECT: @rx_tt_mode 0 0 0 0 VCC"));
		assertTrue(cnx.contains("CONSTANT: adlut0 NUMERIC 3\n"));
		assertTrue(cnx.contains("CONSTANT: adlut1 NUMERIC 5\n"));
		assertFalse(cnx.contains("adlut2"));

		// a second run, Finish straight from page 1, keeps every choice and the table
		File first = new File(dir, "first.cnx");
		Files.copy(new File(dir, "utm.cnx").toPath(), first.toPath());
		// The child uses this test's class path and -silent, so the wizard reopens the variation
		// and finishes with no user input.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"JUtopiaMWizard", variation.getPath(), "-silent", "-d" + WIZARD_DIR.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		// Equal item sets show that every choice and both table entries survived the round trip.
		assertEquals(cnxItems(first), cnxItems(new File(dir, "utm.cnx")));

		// the variation converts to HDL
		File v = new File(dir, "utm_top.v");
		// The arguments are the .cnx, the output file, the HDL language and the top module name.
		altera.ipbu.cnx2hdl.CnxDecoder.main(new String[] { new File(dir, "utm.cnx").getPath(), v.getPath(), "VERILOG", "utm_top" });
		String hdl = Files.readString(v.toPath());
		assertTrue(hdl, hdl.contains("masterrx_atlantic_sba_inst.adlut1 = 5;"));
		assertTrue(hdl.contains("output\t[7:0]\tatm_rx_dat;"));
	}
}
