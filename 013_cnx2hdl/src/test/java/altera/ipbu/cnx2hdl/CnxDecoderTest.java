/*
 * Tests CnxDecoder.main on small CNX texts written to a fresh temporary folder. convert writes the
 * shared text as top.cnx: an 8-bit fifo_core with data in, q out, a quoted STRING constant and a
 * NUMERIC one. It decodes the file into the requested language, checks that top.cmp, top.inc and
 * top.bsf appear beside the output, and returns the HDL text. The tests look for port
 * declarations, parameter settings, retrieval info, the entity, a quoted constant with its spaces
 * kept, and VCC connections.
 */
package altera.ipbu.cnx2hdl;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CnxDecoderTest {

	static final String CNX = "GENERATION: STANDARD\nVERSION: WM1.0\nMODULE: fifo_core\n"
			+ "PRIVATE: Width NUMERIC \"8\"\nCONSTANT: FAM STRING \"two words\"\nCONSTANT: WIDTH NUMERIC \"8\"\n"
			+ "USED_PORT: data 0 0 8 0 INPUT NODEFVAL data[7..0]\n"
			+ "USED_PORT: q 0 0 8 0 OUTPUT NODEFVAL q[7..0]\n"
			+ "CONNECT: @data 0 0 8 0 data 0 0 8 0\nCONNECT: q 0 0 8 0 @q 0 0 8 0\n";

	static String convert(String type, String ext) throws Exception {
		File dir = Files.createTempDirectory("cnx").toFile();
		File in = new File(dir, "top.cnx");
		Files.writeString(in.toPath(), CNX);
		String out = new File(dir, "top." + ext).getPath();
		CnxDecoder.main(new String[] { in.getPath(), out, type, "name" });
		for (String f : new String[] { "top.cmp", "top.inc", "top.bsf" })
			assertTrue(f, new File(dir, f).exists());
		return Files.readString(new File(out).toPath());
	}

	@Test
	public void verilogHoldsPortsConstantsAndRetrievalInfo() throws Exception {
		String v = convert("VERILOG", "v");
		assertTrue(v.contains("input\t[7:0]\tdata;"));
		assertTrue(v.contains("output\t[7:0]\tq;"));
		assertTrue(v.contains("fifo_core_inst.WIDTH = 8;"));
		assertTrue(v.contains("Retrieval info: PRIVATE: Width NUMERIC \"8\""));
	}

	@Test
	public void vhdlDeclaresTheEntityAndGeneric() throws Exception {
		String v = convert("VHDL", "vhd");
		assertTrue(v.toLowerCase().contains("entity top is"));
		assertTrue(v.contains("WIDTH"));
	}

	@Test
	public void aQuotedConstantKeepsItsSpaces() throws Exception {
		assertTrue(convert("VERILOG", "v").contains("fifo_core_inst.FAM = \"two words\","));
		assertTrue(convert("VHDL", "vhd").contains("FAM => \"two words\""));
	}

	@Test
	public void vccDrivesEveryBitOfAWidePort() throws Exception {
		File dir = Files.createTempDirectory("cnx").toFile();
		File in = new File(dir, "top.cnx");
		Files.writeString(in.toPath(), "GENERATION: STANDARD\nVERSION: WM1.0\nMODULE: fifo_core\n"
				+ "CONNECT: @data 0 0 8 0 VCC 0 0 0 0\nCONNECT: @en 0 0 1 0 VCC 0 0 0 0\n");
		CnxDecoder.main(new String[] { in.getPath(), new File(dir, "top.v").getPath(), "VERILOG", "name" });
		String v = Files.readString(new File(dir, "top.v").toPath());
		// An 8-bit port driven by VCC gets the replication {8{1'b1}}, while a 1-bit port gets a
		// plain 1'b1.
		assertTrue(v, v.contains("wire [7:0] signal_wire0 = {8{1'b1}};") && v.contains("wire [0:0] signal_wire1 = 1'b1;"));
	}
}
