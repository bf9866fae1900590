import static org.junit.Assert.*;

import MiveTix.Main.MiveTixClass;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Turbo wizard run alone, with no host: Finish writes the variation, and no template is
 * looked for. A decoder variation switched to the encoder keeps one module.
 */
public class TurboDecodeAloneTest {

	@Test
	public void encoderRunAloneWritesItsCnx() throws Exception {
		File dir = Files.createTempDirectory("te").toFile();
		// The seed names the decoder module but has ENCODER set to 1. The run must swap in the
		// encoder module.
		Files.writeString(new File(dir, "te.cnx").toPath(), "GENERATION: STANDARD\nVERSION: WM1.0\nMODULE: AUKTD_UMTS_TURBO_DECODER\nPRIVATE: ENCODER NUMERIC 1\n");
		// Finish leaves this JVM running, as under the host
		MiveTixClass.setUnderIPTB(true);
		TurboDecodeWizardTest.closeDialogs();
		TurboDecodeWizard.main(new String[] { new File(dir, "te.vhd").getPath(), "-silent", "-d" + TurboDecodeWizardTest.WIZARD_DIR.getPath() });
		assertEquals(0, MiveTixClass.getReturnCode());

		String cnx = Files.readString(new File(dir, "te.cnx").toPath());
		assertTrue(cnx, cnx.contains("MODULE: AUKTE_UMTS_TURBO_ENCODER"));
		// Splitting on "MODULE:" yields one more piece than there are occurrences, hence the minus
		// one.
		assertEquals("the encoder replaces the decoder's module", 1, cnx.split("MODULE:").length - 1);
		assertTrue(cnx.contains("USED_PORT: PARITY2 0 0 0 0 OUTPUT"));
		assertTrue(cnx.contains("CONSTANT: gBANKSWAP NUMERIC 0"));
		assertTrue(cnx.contains("LIBRARY: turbolib"));
		// Only te.cnx may exist, so no .vhd file and no template copies are written.
		assertEquals(1, dir.list().length);
	}
}
