/*
 * Checks HDL import through CBImportHDL, which runs the CAD tool's analysis command found on the
 * PATH, and the Launcher that starts such commands. Each import test writes one Verilog file and
 * converts it. It then reads the components and the error list the import keeps after each call.
 */
package talsaVik;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.torrazo.utilities.Launcher;

/** HDL import through the CAD tool's analysis command (the stand-in in stubs/cad, on the PATH). */
public class CBImportHDLTest
{
	/**
	 * Each call makes a new temp directory, so files with the same name never clash; returns the
	 * file's path.
	 */
	static String hdl(String name, String text) throws Exception
	{
		File f = new File(Files.createTempDirectory("hdl").toFile(), name);
		Files.write(f.toPath(), text.getBytes());
		return f.getPath();
	}

	@Test
	public void masterSignalsMakeAMasterInterface() throws Exception
	{
		// Ports with the avm_m1_ prefix form a master interface named m1, listed after a default
		// slave interface. Each port's role is its name after the prefix, such as readdata.
		TalsaVik[] docs = CBImportHDL.hdlToComponent(hdl("dma.v", "module dma (input clk,\n"
			+ "  output [31:0] avm_m1_address, output avm_m1_read,\n"
			+ "  input [31:0] avm_m1_readdata, input avm_m1_waitrequest);\nendmodule\n"), null);
		assertEquals(1, docs.length);
		assertEquals("dma", docs[0].topLevelModule);
		CBInterface[] ifaces = docs[0].getInterfaces();
		assertEquals("avalon_slave_0 avalon slave", ifaces[0].getName() + " " + ifaces[0].getBusType());
		assertEquals("m1 avalon master", ifaces[1].getName() + " " + ifaces[1].getBusType());
		assertEquals("readdata", ifaces[1].getPort("avm_m1_readdata").getRole());
		assertEquals(0, CBImportHDL.getHdlToComponentErrors().length);
	}

	@Test
	public void brokenHDLGivesItsErrorsAndNoComponent() throws Exception
	{
		// The port list lacks its closing parenthesis, so analysis fails: no component and a
		// single message starting with Error:.
		TalsaVik[] docs = CBImportHDL.hdlToComponent(hdl("broken.v", "module broken (input a\nendmodule\n"), null);
		assertEquals(0, docs.length);
		String[] errors = CBImportHDL.getHdlToComponentErrors();
		assertEquals(1, errors.length);
		assertTrue(errors[0].startsWith("Error:"));
	}

	/** The analysis command runs through Launcher. */
	@Test(timeout = 10000)
	public void launchedCommandsEndWithTheirOutput() throws Exception
	{
		// Twenty quick, silent runs of true; each must return from launch and give empty output,
		// and the timeout fails the test if one hangs.
		for (int i = 0; i < 20; i++)
		{
			// short-lived and silent: launch and getOutput return
			Launcher quiet = Launcher.getInstance("true");
			quiet.launch();
			assertEquals("", quiet.getOutput());
		}
		// Writes 100000 bytes to standard error, more than a usual pipe buffer holds; runCommand
		// must still return the exit code 3.
		assertEquals(3, Launcher.runCommand(new String[] {"sh", "-c", "head -c 100000 /dev/zero >&2; exit 3"}));
		Launcher info = Launcher.getInstance(new String[] {"sh", "-c", "printf 'Info: a'; sleep 1; echo b"});
		// The output comes in two parts a second apart, and the filter matches the joined line
		// Info: ab. So lines are filtered whole, not per chunk read.
		info.setOutputFilter("Info:");
		info.launch();
		assertEquals("Info: ab\n", info.getOutput());
	}
}
