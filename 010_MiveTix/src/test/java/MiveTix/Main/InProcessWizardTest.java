/*
 * Runs the sample wizard in this JVM by calling SampleWizard.iptb_main through reflection. It
 * checks F1 help with and without the MEGAWIZ_BROWSER property, a waited command with large
 * output, the summary page, symbol lines and groups, and a silent run under the IPTB host. The
 * host run replaces the host netlist and the wizard privates with proxies that record every add
 * call, then looks through the records. Static host settings are put back in a finally block for
 * later tests in the same JVM.
 */
package MiveTix.Main;

import static org.junit.Assert.*;

import MiveTix.CnxSymItems.CnxSymGroup;
import MiveTix.CnxSymItems.CnxSymLine;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.HelpBrowser;
import MiveTix.WizardPages.DefSummaryPage;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableConstantInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePortInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the sample wizard in this JVM: F1 help, and a run under the IPTB host.
 */
public class InProcessWizardTest {

	/**
	 * Arguments are top.vhd in dir, -d with the wizard folder from WizardRunTest, then the flags.
	 * SampleWizard is in the unnamed package, which a class in a named package cannot import, so
	 * it is found by name and called through reflection.
	 */
	static MiveTixClass start(File dir, String... flags) throws Exception {
		String[] args = new String[flags.length + 2];
		args[0] = new File(dir, "top.vhd").getPath();
		args[1] = "-d" + WizardRunTest.WIZARD_DIR;
		System.arraycopy(flags, 0, args, 2, flags.length);
		return (MiveTixClass) Class.forName("SampleWizard").getMethod("iptb_main", String[].class).invoke(null, (Object) args);
	}

	/**
	 * Runs the action bound to F1 on the root pane, on the event thread, and waits for it to
	 * finish.
	 */
	static void pressF1(final MiveTixClass w) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0))
					.actionPerformed(new ActionEvent(w, ActionEvent.ACTION_PERFORMED, "F1"));
			}
		});
	}

	@Test
	public void f1OpensHelpInTheNamedBrowserElseInTheHelpWindow() throws Exception {
		File dir = Files.createTempDirectory("help").toFile();
		File help = new File(dir, "help.html");
		Files.writeString(help.toPath(), "<html><body>Sample help</body></html>");
		File opened = new File(dir, "opened.txt");
		File browser = new File(dir, "browser.sh");
		// A shell script that writes its first argument to opened.txt, so the URL it was given can
		// be checked.
		Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" > " + opened.getPath() + "\n");
		browser.setExecutable(true);
		// The help file F1 is expected to show in both cases below.
		System.setProperty("sample.help", help.getPath());

		MiveTixClass w = start(dir, "-n");
		try {
			// With no browser named, F1 opens a HelpBrowser frame on the help file's URI.
			System.clearProperty("MEGAWIZ_BROWSER");
			pressF1(w);
			HelpBrowser window = null;
			for (Frame f : Frame.getFrames())
				if (f instanceof HelpBrowser && f.isVisible())
					window = (HelpBrowser) f;
			assertNotNull("no help window", window);
			assertEquals(help.toURI().toString(), window.getPage());
			window.dispose();

			System.setProperty("MEGAWIZ_BROWSER", browser.getPath());
			pressF1(w);
			for (int i = 0; i < 100 && !(opened.exists() && opened.length() > 0); i++)
				Thread.sleep(100);
			assertEquals("file://" + help.getAbsolutePath(), Files.readString(opened.toPath()).trim());
		} finally {
			// Clears the property and disposes the window so later tests start without them.
			System.clearProperty("MEGAWIZ_BROWSER");
			w.dispose();
		}
	}

	/** a waited command (the browser's -remote call) ends even when it writes more than a pipe holds */
	@Test(timeout = 10000)
	public void aWaitedCommandEndsWhateverItWrites() throws Exception {
		// seq writes 588895 bytes (the numbers 1 to 100000, each with a newline), more than a
		// usual pipe holds; the call must still return 0 before the timeout.
		assertEquals(0, CnxGlobal.execCommand("seq 1 100000", true));
	}

	/** a summary of more columns than the page keeps entries for still shows */
	@Test
	public void aSummaryOfSevenColumnsIsShown() throws Exception {
		// Seven columns and one entry; displaying the page must succeed.
		DefSummaryPage page = new DefSummaryPage("Summary");
		for (int c = 0; c < 7; c++)
			page.addTableColumn("Column " + c);
		page.addEntry("top.v");
		assertTrue(page.onPageDisplayed());
	}

	/** a line running up-right keeps its two ends, not the other diagonal of its box */
	@Test
	public void aSymbolLineKeepsItsDiagonal() {
		// From (0,10) to (10,0): either order of the two ends is accepted, but not the other
		// diagonal, from (0,0) to (10,10).
		String line = new CnxSymLine(new Point(0, 10), new Point(10, 0), CnxSymConsts.THIN_LINE, Color.black, CnxSymConsts.SOLID_LINE).genCnxOutputLine();
		assertTrue(line, line.endsWith("LINE 10 0 0 10 SOLID THIN") || line.endsWith("LINE 0 10 10 0 SOLID THIN"));
	}

	/** a moved copy of a group leaves the group its items and writes the same ones */
	@Test
	public void aMovedCopyOfASymbolGroupLeavesItsItems() {
		CnxSymGroup group = new CnxSymGroup();
		group.addLine(new Point(0, 0), new Point(5, 0), CnxSymConsts.THIN_LINE);
		group.addPoint(new Point(1, 1), true);
		// The copy moved by (3, 4) writes the same line as the group, and the group still holds
		// both items afterwards.
		String copy = group.getMovedCopy(new Dimension(3, 4)).genCnxOutputLine();
		assertEquals(2, group.getSymItemsCount());
		assertEquals(group.genCnxOutputLine(), copy);
	}

	/** records the calls made on a host netlist section */
	static Object recorder(final List<Object> calls, Class<?>... types) {
		// A proxy for the given interfaces that records the first argument of each method whose
		// name starts with add. Boolean and int methods get false and 0, because null cannot be
		// unboxed to a primitive return type.
		return Proxy.newProxyInstance(InProcessWizardTest.class.getClassLoader(), types, (proxy, m, a) -> {
			if (m.getName().startsWith("add"))
				calls.add(a[0]);
			return m.getReturnType() == boolean.class ? Boolean.FALSE : (m.getReturnType() == int.class ? Integer.valueOf(0) : null);
		});
	}

	@Test
	public void underIptbTheRunKeepsTheJvmAndFillsTheHostNetlist() throws Exception {
		File dir = Files.createTempDirectory("iptb").toFile();
		final List<Object> privates = new ArrayList<Object>(), ports = new ArrayList<Object>(), constants = new ArrayList<Object>();
		final Object portSection = recorder(ports, NetlistWriteablePortInterface.class);
		final Object constantSection = recorder(constants, NetlistWriteableConstantInterface.class);
		// Only the port and constant sections are given; every other netlist call returns null.
		final NetlistInterface netlist = (NetlistInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { NetlistInterface.class }, (proxy, m, a) ->
				m.getName().equals("getPortSection") ? portSection : (m.getName().equals("getConstantSection") ? constantSection : null));
		MiveTixClass.setUnderIPTB(true);
		MiveTixClass.setIPTBSharedObjects((SharedObjectsInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SharedObjectsInterface.class }, (proxy, m, a) -> m.getName().equals("getNetlist") ? netlist : null));
		// The wizard's privates also go to a recorder, into privates.
		MiveTixClass.setIPTBWizardPrivates((NetlistPrivateInterface) recorder(privates, NetlistWriteablePrivateInterface.class));
		// No summary page, so the silent run needs no user action.
		MiveTixClass.setShowSummaryPage(false);
		try {
			// The -silent run goes straight through: it must return 0 with its window disposed, no
			// summary page and top.cnx written.
			MiveTixClass w = start(dir, "-n", "-silent");

			assertEquals(0, MiveTixClass.getReturnCode());
			assertFalse(w.isDisplayable());
			assertNull(w.getSummaryPage());
			assertTrue(new File(dir, "top.cnx").exists());

			// Each recorded object is cast to the host type; among them WIDTH must be 8 and the
			// data port 8 bits wide.
			boolean width = false, data = false;
			for (Object p : privates)
				width |= ((NetlistPrivate) p).getName().equals("WIDTH") && ((NetlistPrivate) p).getValue().equals("8");
			for (Object p : ports)
				data |= ((NetlistPort) p).getName().equals("data") && ((NetlistPort) p).getWidth() == 8;
			assertTrue(width);
			assertTrue(data);
			// Constants are recorded by their names, as strings.
			assertTrue(constants.contains("WIDTH") && constants.contains("MODE"));
		} finally {
			// Resets the static host state even when an assertion fails, for the tests that follow
			// in this JVM.
			MiveTixClass.setUnderIPTB(false);
			MiveTixClass.setIPTBSharedObjects(null);
			MiveTixClass.setIPTBWizardPrivates(null);
			MiveTixClass.setShowSummaryPage(true);
		}
	}
}
