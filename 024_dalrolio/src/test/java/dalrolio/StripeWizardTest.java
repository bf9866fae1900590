/*
 * Checks the stripe wizard end to end by starting StripeWizardRun in a child JVM, then reading
 * what it printed and the files it left in a fresh temporary project. Each process test calls
 * makeProject first, since run and read use the folders it sets, and run leaves the log text in
 * output for the assertions. The exit code tells how the wizard ended: 4 after Finish, 2 after
 * Cancel. The last two tests stay in this JVM, calling dalrolio_2.exec directly and driving the
 * SDRAM dialog through showSdramDialog.
 */
package dalrolio;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The stripe wizard as the CAD tool starts it, on a project folder made by the test: the wizard
 * directory and the stand-in tools are the layout that the build makes in target/cad.
 */
public class StripeWizardTest {

	/**
	 * Made absolute because the child runs with this folder as its working directory and also gets
	 * it through -d, where a relative path would resolve differently.
	 */
	static final File WIZARD_DIR = new File("target/cad/lib/wizards/stripe").getAbsoluteFile();

	File project, design;
	String output;

	/** a project "myproj" with its design folder */
	void makeProject() throws Exception {
		project = Files.createTempDirectory("stripe").toFile();
		design = new File(project, "rtl");
		design.mkdir();
		// The revision name matches the -projectnamemyproj argument that run passes, and the
		// wizard's .sbd appears beside this file under that name.
		Files.writeString(new File(project, "myproj.qpf").toPath(), "PROJECT_REVISION = \"myproj\"\n");
	}

	/** runs StripeWizardRun's job on the design file; returns the exit code */
	int run(String job, String designFile) throws Exception {
		// The log goes in the project folder, not the design folder, so
		// cancelEndsWith2AndWritesNothing can expect the design folder to stay empty.
		File log = new File(project, job + ".log");
		// Same java and class path as the test; the job comes first and the rest are wizard
		// arguments, and the design file's extension decides whether the tests read back Verilog
		// or VHDL.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), "dalrolio.StripeWizardRun", job,
			"-d" + WIZARD_DIR.getPath(), "-projectnamemyproj", "-t", "arm_stripe", new File(design, designFile).getPath())
			.directory(WIZARD_DIR).redirectErrorStream(true).redirectOutput(log).start();
		// The runner exits with 99 after sixty seconds if the wizard has not ended the JVM, so
		// this limit only trips on a hung child, which is then killed.
		if (!p.waitFor(90, TimeUnit.SECONDS))
			p.destroyForcibly();
		output = Files.readString(log.toPath());
		// After destroyForcibly this second wait blocks until the process is gone and returns its
		// exit code for the caller's assertEquals.
		return p.waitFor();
	}

	String read(File dir, String name) throws Exception {
		return Files.readString(new File(dir, name).toPath());
	}

	@Test
	public void newConfigurationWritesTheSbdHdlAndHeaders() throws Exception {
		makeProject();
		assertEquals(output, 4, run("new", "stripe.v"));

		// the PLL search takes the highest AHB1 frequency up to the one asked for
		assertTrue(output, output.contains("PLL1: M=133 N=25 K=1 AHB1=133.0000"));
		// a region over another, or off its size's alignment, is refused with the panel's message
		assertTrue(output.contains("SRAM1 00000000: Address fields shown in red are currently overlapped. finish=false"));
		// With SRAM1 sized 64K (0x10000), 0x18000 is 1.5 times the size and is refused, while
		// 0x10000 sits right after a 64K region at 0 and lets Finish through.
		assertTrue(output.contains("SRAM1 00018000: The base address of the memory region must be a multiple of its size. finish=false"));
		assertTrue(output.contains("SRAM1 00010000: No errors detected. finish=true"));

		// The .sbd lands in the project folder under the project name, while headers and HDL go to
		// the design folder under the design file's name.
		String sbd = read(project, "myproj.sbd");
		assertTrue(sbd, sbd.contains("INSTANCE: stripe\n"));
		assertTrue(sbd.contains("PRIVATE: DEVICE STRING \"EPXA4\"\n"));
		assertTrue(sbd.contains("PRIVATE: HOLD_PROCESSOR NUMERIC 1\n"));
		assertTrue(sbd.contains("PRIVATE: BOOT_FROM_FLASH NUMERIC 0\n"));
		assertTrue(sbd.contains("PRIVATE: ENABLE_GPIO_PORT NUMERIC 1\n"));

		String h = read(design, "stripe.h");
		assertTrue(h, h.contains("#define STRIPE_SRAM1_BASE (0x00010000)\n#define STRIPE_SRAM1_SIZE (0x00010000)"));
		assertTrue(h.contains("#define STRIPE_SDRAM0_SIZE (0x04000000)"));
		assertTrue(h.contains("#define STRIPE_AHB_PLL_M (133)"));
		assertTrue(read(design, "stripe.s").contains(".equ\tSTRIPE_SDRAM0_BASE, 0x10000000"));
		String v = read(design, "stripe.v");
		assertTrue(v, v.contains("module stripe (") && v.contains("inout\t[31:0]\tsdram_dq;")
			&& v.contains("input\t\tuart_rxd;") && v.contains("output\t[3:0]\tgpo;"));
		for (String f : new String[] { "stripe_bb.v", "stripe.tmp", "stripe.bsf" })
			assertTrue(f, new File(design, f).exists());
		assertFalse("the wizard's .cnx is removed", new File(design, "stripe.cnx").exists());
	}

	@Test
	public void reopenSeedsThePagesFromTheSbd() throws Exception {
		makeProject();
		// The seeded .sbd names instance stripe; reopen only prints the pages and presses Finish,
		// so the rewritten file must keep these values.
		Files.writeString(new File(project, "myproj.sbd").toPath(), "DEVICE: myproj\nINSTANCE: stripe\n"
			+ "PRIVATE: DEVICE STRING \"EPXA4\"\nPRIVATE: RESERVE_UART_PINS NUMERIC 1\nPRIVATE: BYPASS_AHB_PLL NUMERIC 0\n"
			+ "PRIVATE: CLK_DESIRED_AHB1_FREQUENCY STRING \"100\"\nPRIVATE: AHB1_DIVIDE NUMERIC 2\nPRIVATE: AHB2_DIVIDE NUMERIC 4\n"
			+ "PRIVATE: SRAM1_ADDRESS STRING \"00010000\"\nPRIVATE: SRAM1_SIZE STRING \"64K\"\n");
		assertEquals(output, 4, run("reopen", "stripe.vhd"));
		assertTrue(output, output.contains("device=EPXA4 uart=true bypassPLL1=false AHB1=100 SRAM1=00010000/64K"));

		String sbd = read(project, "myproj.sbd");
		assertTrue(sbd, sbd.contains("PRIVATE: CLK_DESIRED_AHB1_FREQUENCY STRING \"100\"\n"));
		assertTrue(sbd.contains("PRIVATE: SRAM1_SIZE STRING \"64K\"\n"));
		assertTrue(read(design, "stripe.vhd").contains("uart_txd\t: OUT STD_LOGIC"));
		assertTrue(read(design, "stripe.cmp").contains("COMPONENT stripe"));
	}

	@Test
	public void anSdramFrequencyPll2CannotReachLeavesTheSdramClockToPll2() throws Exception {
		makeProject();
		// Seeds PLL1 at 100 MHz with the SDRAM PLL not bypassed; the sdram job ends with Cancel,
		// hence exit 2.
		Files.writeString(new File(project, "myproj.sbd").toPath(), "DEVICE: myproj\nINSTANCE: stripe\n"
			+ "PRIVATE: DEVICE STRING \"EPXA4\"\nPRIVATE: RESERVE_SDRAM_PINS NUMERIC 1\nPRIVATE: BYPASS_SDRAM_PLL NUMERIC 0\n"
			+ "PRIVATE: BYPASS_AHB_PLL NUMERIC 0\nPRIVATE: CLK_DESIRED_AHB1_FREQUENCY STRING \"100\"\n");
		assertEquals(output, 2, run("sdram", "stripe.v"));
		// PLL2 keeps its divides for the default 133 MHz, not PLL1's 100 MHz
		assertTrue(output, output.contains("SDRAM=132.9546 "));
	}

	@Test
	public void cancelEndsWith2AndWritesNothing() throws Exception {
		makeProject();
		assertEquals(output, 2, run("cancel", "stripe.vhd"));
		assertFalse(new File(project, "myproj.sbd").exists());
		assertEquals(0, design.list().length);
	}

	@Test
	public void anotherInstanceInTheSbdIsReportedAndLeftAlone() throws Exception {
		makeProject();
		String other = "DEVICE: myproj\nINSTANCE: other\nPRIVATE: DEVICE STRING \"EPXA1\"\n";
		Files.writeString(new File(project, "myproj.sbd").toPath(), other);
		// The only instance here is other, so the wizard shows a message box that the runner
		// prints and closes; after cancelling the file must match its text exactly.
		assertEquals(output, 2, run("cancel", "stripe.v"));
		assertTrue(output, output.contains("MESSAGE: Failed to read instance 'stripe' in sbd file."));
		assertEquals(other, read(project, "myproj.sbd"));
	}

	@Test
	public void anErrorPrintedLateFailsTheTool() throws Exception {
		// the tool runs past the first second and ends a long log with its error
		assertFalse(dalrolio_2.exec(new String[] { "sh", "-c", "sleep 1.5; yes | head -c 300000; echo Error" }));
	}

	/** shows the SDRAM dialog on p, has act close it once it shows, and returns showDialog's answer */
	boolean showSdramDialog(exc_sdram_parameters p, Consumer<exc_sdram_dialog> act) throws Exception {
		exc_sdram_dialog.initialize(null, "Custom", 8, p);
		// Swing timers fire on the event thread, and the modal dialog's event loop keeps
		// dispatching them while showDialog blocks, so act runs on each tick the dialog still
		// shows.
		Timer t = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof exc_sdram_dialog && w.isShowing())
					act.accept((exc_sdram_dialog) w);
		});
		t.start();
		boolean[] ok = new boolean[1];
		SwingUtilities.invokeAndWait(() -> ok[0] = exc_sdram_dialog.showDialog(null));
		// Stopped so this timer cannot act on the dialog that a later call shows.
		t.stop();
		return ok[0];
	}

	@Test(timeout = 30000)
	public void closingTheSdramDialogAfterAnEarlierOkIsNoOk() throws Exception {
		// Both shows share p, so the second answer must not carry over the OK that button index 1
		// gave in the first.
		exc_sdram_parameters p = new exc_sdram_parameters(exc_sdram_devices.SDRAM_REF[0]);
		assertTrue(showSdramDialog(p, d -> d.m_dialogButton[1].doClick()));
		assertFalse("the window's close button", showSdramDialog(p, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING))));
	}
}
