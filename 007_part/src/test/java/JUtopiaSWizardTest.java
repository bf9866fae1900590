import static org.junit.Assert.*;

import MiveTix.Main.MiveTixClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The UTOPIA slave wizard as a user runs it: choices on both pages, Finish, then a second run on
 * the written variation.
 */
public class JUtopiaSWizardTest {

	static final File WIZARD_DIR = new File("../010_MiveTix/target/wizard");

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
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
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** the items of a .cnx in sorted order, less the symbol */
	static String cnxItems(File f) throws Exception {
		StringBuilder b = new StringBuilder();
		for (String line : new TreeSet<String>(Files.readAllLines(f.toPath())))
			if (!line.startsWith("SYMBOL:"))
				b.append(line.trim()).append('\n');
		return b.toString();
	}

	@Test
	public void receiverWithAtlanticMphyAndAddressIsWrittenAndReadBack() throws Exception {
		assertTrue("010 build makes the wizard directory", new File(WIZARD_DIR, "MiveTix/MiveTix.jar").exists());
		File dir = Files.createTempDirectory("uts").toFile();
		File variation = new File(dir, "uts.v");
		String[] args = { variation.getPath(), "-d" + WIZARD_DIR.getPath() };

		// as under the host, Finish leaves this JVM running
		MiveTixClass.setUnderIPTB(true);
		JUtopiaSWizard.main(args);
		JUtopiaSWizard wizard = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof JUtopiaSWizard && f.isShowing())
				wizard = (JUtopiaSWizard) f;
		assertNotNull("the wizard window shows", wizard);

		// page 1: receiver with the Atlantic interface
		click(JUtopiaSWizard.pg1.m_transRecPanel.m_receiveButton);
		click(JUtopiaSWizard.pg1.m_AtlanticPanel.m_wButton);
		click(button(wizard, "Next"));
		assertTrue(JUtopiaSWizard.pg2.pg2Showing);

		// page 2: MPHY at slave address 5 with a 16-bit user bus
		final UtopiaSWizardPage2 pg2 = JUtopiaSWizard.pg2;
		click(pg2.m_sphyMphyPanel.m_mphyButton);
		SwingUtilities.invokeAndWait(() -> pg2.m_slaveAddressPanel.m_addressCombo.setSelectedIndex(5));
		click(pg2.m_userBusWidthPanel.m_w16Button);
		click(button(wizard, "Finish"));
		assertEquals(0, MiveTixClass.getReturnCode());

		String cnx = cnxItems(new File(dir, "uts.cnx"));
		assertTrue(cnx, cnx.contains("MODULE: slaverx_atlantic\n"));
		assertTrue(cnx.contains("USED_PORT: phy_rx_dat 0 0 16 0 INPUT GND"));
		assertTrue(cnx.contains("USED_PORT: rx_addr 0 0 5 0 INPUT"));
		assertFalse(cnx.contains("phy_rx_data"));
		assertTrue(cnx.contains("PRIVATE: Atlantic NUMERIC 1\n"));
		assertTrue(cnx.contains("PRIVATE: Slave_Address NUMERIC 5\n"));
		assertTrue(cnx.contains("CONNECT: @rx_address 0 0 5 0  5 0 0 5 0\n"));
		assertTrue(cnx.contains("CONSTANT: slave_user_width NUMERIC 15\n"));
		// the symbol written on this first run follows the choices too
		String symbol = Files.readString(new File(dir, "uts.cnx").toPath());
		assertTrue(symbol.contains("SYMBOL: TEXT Utopia_Slave_Receiver "));
		assertTrue(symbol, symbol.contains(" IN phy_rx_dat[15..0] "));
		assertFalse(symbol.contains("tx_"));

		// a second run, Finish straight from page 1, keeps every choice; the cell adjust comes
		// from the CellAdjust private that the master stores too
		String edited = Files.readString(new File(dir, "uts.cnx").toPath()).replace("VERSION: WM1.0", "VERSION: WM1.0\nPRIVATE: CellAdjust NUMERIC 3");
		Files.writeString(new File(dir, "uts.cnx").toPath(), edited);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"JUtopiaSWizard", variation.getPath(), "-silent", "-d" + WIZARD_DIR.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		String again = cnxItems(new File(dir, "uts.cnx"));
		TreeSet<String> expected = new TreeSet<String>(java.util.Arrays.asList(
			cnx.replace("@rx_cell_adjust 0 0 4 0  0 0 0 4 0", "@rx_cell_adjust 0 0 4 0  3 0 0 4 0").split("\n")));
		expected.add("PRIVATE: CellAdjust NUMERIC 3");
		assertEquals(String.join("\n", expected) + "\n", again);
	}

	@Test
	public void receiverTiesParityGenerateToItsOwnChoiceNotToTransmitChecking() throws Exception {
		// parity generation on, checking off (as left by a transmitter choice before Receiver)
		File dir = Files.createTempDirectory("uts").toFile();
		Files.writeString(new File(dir, "uts.cnx").toPath(), "GENERATION: STANDARD\nVERSION: WM1.0\n"
			+ "PRIVATE: Transmit_Receive NUMERIC 0\nPRIVATE: Parity_Gen NUMERIC 1\nPRIVATE: Parity_Check NUMERIC 0\n");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"JUtopiaSWizard", new File(dir, "uts.v").getPath(), "-silent", "-d" + WIZARD_DIR.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		String cnx = cnxItems(new File(dir, "uts.cnx"));
		assertTrue(cnx, cnx.contains("USED_PORT: rx_prty 0 0 0 0 OUTPUT"));
		assertTrue(cnx, cnx.contains("CONNECT: @rx_parity_generate 0 0 0 0 VCC 0 0 0 0\n"));
	}
}
