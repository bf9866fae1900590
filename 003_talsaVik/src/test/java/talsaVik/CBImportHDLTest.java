package talsaVik;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** HDL import through the CAD tool's analysis command (the stand-in in stubs/cad, on the PATH). */
public class CBImportHDLTest
{
	static String hdl(String name, String text) throws Exception
	{
		// Each file gets its own temporary directory, so the given name is kept as is and no two
		// tests share a file.
		File f = new File(Files.createTempDirectory("hdl").toFile(), name);
		Files.write(f.toPath(), text.getBytes());
		return f.getPath();
	}

	@Test
	public void masterSignalsMakeAMasterInterface() throws Exception
	{
		TalsaVik[] docs = CBImportHDL.hdlToComponent(hdl("dma.v", "module dma (input clk,\n"
			+ "  output [31:0] avm_m1_address, output avm_m1_read,\n"
			+ "  input [31:0] avm_m1_readdata, input avm_m1_waitrequest);\nendmodule\n"), null);
		assertEquals(1, docs.length);
		assertEquals("dma", docs[0].topLevelModule);
		CBInterface[] ifaces = docs[0].getInterfaces();
		// The test expects avalon_slave_0 to be listed ahead of the master, and the master to be
		// named m1 after its avm_m1_ signals.
		assertEquals("avalon_slave_0 avalon slave", ifaces[0].getName() + " " + ifaces[0].getBusType());
		assertEquals("m1 avalon master", ifaces[1].getName() + " " + ifaces[1].getBusType());
		assertEquals("readdata", ifaces[1].getPort("avm_m1_readdata").getRole());
		assertEquals(0, CBImportHDL.getHdlToComponentErrors().length);
	}

	@Test
	public void brokenHDLGivesItsErrorsAndNoComponent() throws Exception
	{
		TalsaVik[] docs = CBImportHDL.hdlToComponent(hdl("broken.v", "module broken (input a\nendmodule\n"), null);
		assertEquals(0, docs.length);
		// The errors come from a static getter read after the call, so they describe the most
		// recent hdlToComponent() run.
		String[] errors = CBImportHDL.getHdlToComponentErrors();
		assertEquals(1, errors.length);
		assertTrue(errors[0].startsWith("Error:"));
	}
}
