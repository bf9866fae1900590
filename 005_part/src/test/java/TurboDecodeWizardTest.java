/*
 * Runs TurboDecodeWizard in this JVM as it runs under its host, with dynamic proxies answering as
 * the host's shared objects and flow manager. A Swing timer closes dialogs as they appear. The
 * test sets two choices and presses Finish on the event thread. It then reads the .cnx file and
 * the two VHDL files filled from the templates in the core folder. The second test feeds
 * FileParser a file whose insert marker has no end marker.
 */
import static org.junit.Assert.*;

import MiveTix.Main.MiveTixClass;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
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
 * The Turbo wizard inside the host: the host's flow manager names the core's library folder, whose
 * sim_lib templates are filled into the project folder.
 */
public class TurboDecodeWizardTest {

	/**
	 * The built wizard folder of the 010_MiveTix module, relative to this module's working folder;
	 * passed to the wizard with -d.
	 */
	static final File WIZARD_DIR = new File("../010_MiveTix/target/wizard");

	/** message boxes (the patent notice) are closed as they come up; their texts are kept */
	static final List<String> messages = new ArrayList<String>();

	/**
	 * Every 100 ms on the event thread, disposes each showing JDialog and keeps the message of any
	 * JOptionPane in it. The timer keeps repeating, so a modal box does not hold the run for long.
	 */
	static void closeDialogs() {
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

	/**
	 * Depth-first search of the component tree for the first AbstractButton whose text equals text
	 * exactly; null when there is none.
	 */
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

	/**
	 * Writes a template: a header line, then for each keyword a START/END INSERT pair around the
	 * line old text, then end. The wizard is expected to replace every old text.
	 */
	static void template(File f, String... keywords) throws Exception {
		f.getParentFile().mkdirs();
		StringBuilder b = new StringBuilder("-- template\n");
		for (String k : keywords)
			b.append("-- << START MEGAWIZARD INSERT ").append(k).append("\nold text\n-- << END MEGAWIZARD INSERT ").append(k).append('\n');
		Files.writeString(f.toPath(), b.append("end\n").toString());
	}

	@Test
	public void decoderWritesConstantsLibraryTestbenchAndReferenceDesign() throws Exception {
		File core = Files.createTempDirectory("core").toFile();
		template(new File(core, "sim_lib/testbench/auktde_turbo_tb.vhd"), "GENERICS");
		// The reference design has three blocks, each checked below after filling.
		template(new File(core, "sim_lib/reference_design/auktd_umts_turbo_decoder_chip.vhd"), "GENERICS", "COMPONENT", "INSTANCE");
		final File project = Files.createTempDirectory("td").toFile();
		// The library folder reported to the wizard; the templates sit in sim_lib beside it,
		// inside the core folder.
		final String lib = new File(core, "lib").getPath();
		final FlowManagerInterface flowManager = (FlowManagerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { FlowManagerInterface.class }, (proxy, m, a) -> {
				switch (m.getName()) {
				case "getLibDirectory": return lib;
				case "getOutputDirectory": return new File(project, "out").getPath();
				case "getProjectDirectory": return project.getPath();
				case "getNetlistTop": return "td";
				// Boolean methods answer false, because a proxy returning null for a primitive
				// return type throws NullPointerException; all other methods give null.
				default: return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}
			});
		// In host mode the wizard asks the shared objects for the flow manager, and this proxy
		// answers only that call.
		MiveTixClass.setUnderIPTB(true);
		MiveTixClass.setIPTBSharedObjects((SharedObjectsInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SharedObjectsInterface.class }, (proxy, m, a) -> m.getName().equals("getFlowManager") ? flowManager : null));
		// Started before the wizard, so the patent notice shown at start is closed and recorded
		// instead of waiting for a click.
		closeDialogs();

		// The variation file td.vhd goes in the project folder; the returned wizard is the window
		// searched below for the Finish button.
		final TurboDecodeWizard w = (TurboDecodeWizard) TurboDecodeWizard.iptb_main(
			new String[] { new File(project, "td.vhd").getPath(), "-d" + WIZARD_DIR.getPath() });
		assertTrue("the patent notice comes first", messages.get(0).contains("TURBO CODES PATENTS"));
		// Swing components are changed on the event thread: 4 soft bits, the bank-swap box toggled
		// on, then Finish.
		SwingUtilities.invokeAndWait(() -> {
			TurboDecodeWizard.pg1.m_panel1.m_gSOFTBITSCombo2.setSelectedItem("4");
			TurboDecodeWizard.pg1.m_panel5.m_BANKSWAP.doClick();
			button(w, "Finish").doClick();
		});
		// 0 means Finish completed; the checks below read what it wrote into the project folder.
		assertEquals(0, MiveTixClass.getReturnCode());

		String cnx = Files.readString(new File(project, "td.cnx").toPath());
		assertTrue(cnx, cnx.contains("MODULE: AUKTD_UMTS_TURBO_DECODER"));
		// The three NUMERIC 4 constants and gBANKSWAP 1 follow the choices made above.
		assertTrue(cnx.contains("CONSTANT: gSOFTBITS NUMERIC 4"));
		assertTrue(cnx.contains("CONSTANT: gTMEMACCA NUMERIC 4"));
		assertTrue(cnx.contains("CONSTANT: gTMEMACCP NUMERIC 4"));
		assertTrue(cnx.contains("CONSTANT: gBANKSWAP NUMERIC 1"));
		assertTrue(cnx.contains("USED_PORT: ALPHA_DATA_IN 0 0 24 0 INPUT"));
		assertTrue(cnx.contains("LIBRARY: turbolib"));

		String tb = Files.readString(new File(project, "auktde_turbo_tb.vhd").toPath());
		// Only the GENERICS block is filled, with one NAME \t: NATURAL\t:= value; line per
		// constant in the order gSOFTBITS, gTMEMACCA, gTMEMACCP, gBANKSWAP. Text outside the
		// markers stays as it was.
		assertEquals("-- template\n-- << START MEGAWIZARD INSERT GENERICS\n"
			+ "gSOFTBITS \t: NATURAL\t:= 4;\ngTMEMACCA \t: NATURAL\t:= 4;\ngTMEMACCP \t: NATURAL\t:= 4;\ngBANKSWAP \t: NATURAL\t:= 1;\n"
			+ "-- << END MEGAWIZARD INSERT GENERICS\nend\n", tb);
		String chip = Files.readString(new File(project, "auktd_umts_turbo_decoder_chip.vhd").toPath());
		// COMPONENT and INSTANCE use the netlist top td given by the flow manager, and no old text
		// is left in any block.
		assertTrue(chip, chip.contains("INSERT COMPONENT\ncomponent td\n-- << END"));
		assertTrue(chip.contains("INSERT INSTANCE\ndecoder_refdesign : td\n-- << END"));
		assertTrue(chip.contains("gBANKSWAP \t: NATURAL\t:= 1;"));
		assertFalse(chip.contains("old text"));
	}

	@Test
	public void aStartMarkerWithNoEndMarkerKeepsTheLinesAfterIt() throws Exception {
		// A start marker in the short --< form, with no END marker for its keyword.
		File f = File.createTempFile("auktde_tb", ".vhd");
		Files.writeString(f.toPath(), "--<START MEGAWIZARD INSERT TEST\nold text\nend\n");
		FileParser parser = new FileParser();
		// The keyword TEST calls FileParser's own test method on this parser; it writes the line
		// checked below.
		parser.addKeyword("TEST", FileParser.class.getMethod("test", java.io.PrintWriter.class), parser);
		// Input and output are the same path, so the file is rewritten in place.
		parser.parseFile(f.getPath(), f.getPath());
		// The inserted line follows the marker, and with no end marker the old lines after it are
		// kept rather than dropped.
		assertEquals("--<START MEGAWIZARD INSERT TEST\nThis line should have been inserted\nold text\nend\n", Files.readString(f.toPath()));
	}
}
