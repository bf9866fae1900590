/*
 * Drives the colour-space converter wizard in this JVM. Each test writes a starting csc.cnx into a
 * fresh temporary directory and opens the wizard on csc.v, using the other module's wizard
 * directory. It then clicks Finish through pressFinish, which finds the button by walking the
 * component tree. The IPTB flag is raised only around each run and lowered again in a finally
 * block. The tests then read back csc.cnx and the MATLAB, vector and coefficient files beside it,
 * and the last test checks the coefficient document on its own.
 */
package MivaNo;

import static org.junit.Assert.*;

import MiveTix.Main.MiveTixClass;
import MiveTix.WComponents.WButton;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The colour-space converter wizard: Finish on a variation made here, and the check its
 * coefficient entries rest on.
 */
public class MivaNoRunTest {

	/**
	 * Resolved against the working directory, so these tests expect to run from this module's
	 * folder after the other module is built.
	 */
	static final String WIZARD_DIR = new File("../010_MiveTix/target/wizard").getAbsolutePath();

	/** presses the wizard's Finish button as the user does, once the window shows */
	static void pressFinish(MiveTixClass w) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds, then searches for the button whether
		// or not the window has shown.
		for (int i = 0; i < 100 && !w.isShowing(); i++)
			Thread.sleep(100);
		for (final WButton b : buttons(w.getContentPane()))
			if (b.getText().equals("Finish")) {
				// invokeAndWait runs the click on the event thread and returns only once its
				// action handlers finish, so the return code and files are ready for the checks.
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		fail("no Finish button");
	}

	static List<WButton> buttons(Container c) {
		List<WButton> found = new ArrayList<WButton>();
		for (Component child : c.getComponents()) {
			if (child instanceof WButton)
				found.add((WButton) child);
			// A button that is also a container is searched as well; the list comes out in
			// depth-first order.
			if (child instanceof Container)
				found.addAll(buttons((Container) child));
		}
		return found;
	}

	@Test
	public void finishWritesTheVariationAndTheMatlabFiles() throws Exception {
		File dir = Files.createTempDirectory("csc").toFile();
		// 10-bit inputs, no input latency, Y'IQ to Y'UV at 9 bits, 3 LSBs off X_OUT
		Files.writeString(new File(dir, "csc.cnx").toPath(), "GENERATION: STANDARD\nVERSION: WM1.0\n"
			+ "PRIVATE: INPUT_WIDTH NUMERIC 10\nPRIVATE: INPUT_LATENCY NUMERIC 0\n"
			+ "PRIVATE: Conversion_Model STRING Y_IQ@to@Y_UV\nPRIVATE: COEFFICIENT_WIDTH_M NUMERIC 9\n"
			+ "PRIVATE: X_LSB NUMERIC 3\n");
		MiveTixClass.setUnderIPTB(true);
		try {
			// csc.cnx, written above, sits beside csc.v with the same base name and is what the
			// checks below read back.
			MiveTixClass w = MivaNo_2.iptb_main(new String[] { new File(dir, "csc.v").getPath(), "-d" + WIZARD_DIR });
			pressFinish(w);
			assertEquals(0, MiveTixClass.getReturnCode());
		} finally {
			MiveTixClass.setUnderIPTB(false);
		}

		String cnx = Files.readString(new File(dir, "csc.cnx").toPath());
		assertTrue(cnx.contains("MODULE: csc_altr"));
		assertTrue(cnx.contains("USED_PORT: C 0 0 10 0 INPUT NODEFVAL C[9..0]\n"));
		assertTrue(cnx.contains("CONNECT: X_OUT 0 0 18 0 @X_OUT 0 0 18 0\n"));
		assertFalse(cnx.contains("CLK"));
		// 9 + 10 + 2 bits less the 3 removed; 1.0 scales to 255 and -0.544639 to -139 (9-bit two's complement)
		assertTrue(cnx.contains("CONSTANT: X_OUT_WIDTH NUMERIC 18"));
		// 2048 + 255 = 2303, the same first value checked in csc_coeff.txt below; Y_TAPB works out
		// to 1909, which is 2048 plus -139.
		assertTrue(cnx.contains("CONSTANT: X_TAPA NUMERIC " + (2048 + 255)));
		assertTrue(cnx.contains("CONSTANT: Y_TAPB NUMERIC " + (2048 + 512 - 139 - 512)));
		assertTrue(cnx.contains("PRIVATE: us_Y_TAPB_1 STRING b544639\n"));

		// the MATLAB files the summary lists, and the vector and coefficient files
		assertTrue(Files.readString(new File(dir, "csc.m").toPath()).contains("output=csc_func('" + new File(dir, "csc.v").getPath() + "'"));
		assertTrue(Files.readString(new File(dir, "csc_test.m").toPath()).contains("function output=csc()"));
		assertTrue(Files.readString(new File(dir, "csc.vec").toPath()).contains("INPUTS CLK SCLR a[9..0]\\DEC b[9..0]\\DEC c[9..0]\\DEC ;"));
		assertTrue(Files.readString(new File(dir, "csc_coeff.txt").toPath()).contains("2303 2048 2048 2048 \n"));
	}

	@Test
	public void finishWithAnEmptiedCoefficientStillWritesTheVariation() throws Exception {
		File dir = Files.createTempDirectory("csc").toFile();
		Files.writeString(new File(dir, "csc.cnx").toPath(), "GENERATION: STANDARD\nVERSION: WM1.0\nPRIVATE: INPUT_LATENCY NUMERIC 0\n");
		MiveTixClass.setUnderIPTB(true);
		try {
			final MivaNo_2 w = (MivaNo_2) MivaNo_2.iptb_main(new String[] { new File(dir, "csc.v").getPath(), "-d" + WIZARD_DIR });
			// Runs on the event thread; emptying the field before Finish checks that a blank
			// coefficient still yields an X_TAPA constant.
			SwingUtilities.invokeAndWait(() -> w.Page2.m_latencyPanel.eqaconstValuePanel.m_eqaRconst.setText(""));
			pressFinish(w);
			assertEquals(0, MiveTixClass.getReturnCode());
		} finally {
			MiveTixClass.setUnderIPTB(false);
		}
		assertTrue(Files.readString(new File(dir, "csc.cnx").toPath()).contains("CONSTANT: X_TAPA NUMERIC"));
	}

	@Test
	public void aCoefficientEntryMustStayANumber() throws Exception {
		FormattedDocument doc = new FormattedDocument(java.text.NumberFormat.getNumberInstance());
		doc.insertString(0, "0.5", null);
		// The x typed after 0.5 is refused, while the minus sign put in front below is kept.
		doc.insertString(3, "x", null);
		doc.insertString(0, "-", null);
		assertEquals("-0.5", doc.getText(0, doc.getLength()));
	}
}
