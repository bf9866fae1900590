package melvalin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jptf.jptf_2;

/**
 * Test fixture: an installed tool folder D holding the wizard's class folder (the build's
 * target/install class.ptf and the two scripts it runs), a system folder S
 * with sys.ptf (one module ul made from the class's MODULE_DEFAULTS) and top.v, and a way to
 * start the wizard as the README does.
 */
class wizard_fixture
{
	final File	m_install;
	final File	m_system;
	String		m_output	= "";

	wizard_fixture (File root) throws IOException
	{
		m_install = new File (root, "D");
		m_system = new File (root, "S");
		File class_dir = new File (m_install, "components/user_logic");
		class_dir.mkdirs ();
		m_system.mkdirs ();
		for (String name : new String[] { "class.ptf", "hdl_port_scan.pl", "mk_gen_script.pl" })
			Files.copy (new File ("target/install/components/user_logic", name).toPath (), new File (class_dir, name).toPath ());
		write (new File (m_system, "top.v"), "module top (clk, reset_n, address, readdata, led);\n"
			+ "  input clk;\n  input reset_n;\n  input [3:0] address;\n  output [15:0] readdata;\n  output [7:0] led;\n"
			+ "endmodule\n");
		new_system ();
	}

	/** sys.ptf with the module ul as the system builder adds it: a copy of the class's MODULE_DEFAULTS. */
	void new_system ()
	{
		jptf_2 cls = jptf_2.new_jptf_from_file (m_install + "/components/user_logic/class.ptf");
		jptf_2 sys = jptf_2.new_jptf_file (m_system + "/sys.ptf");
		// The module is named ul to match --target_module_name.
		cls.get_child_by_path ("CLASS user_logic/MODULE_DEFAULTS").copy_ptf (sys.find_or_build_path ("SYSTEM sys/MODULE ul", true));
		sys.write_ptf_file ();
	}

	/** Starts the README's command with more arguments (from the system folder); returns its exit code. */
	int run (String main, String... args) throws Exception
	{
		List<String> command = new ArrayList<String> (Arrays.asList (
			System.getProperty ("java.home") + "/bin/java", "-Duser.home=" + m_system, "-cp", System.getProperty ("java.class.path"),
			main, "--sopc_directory=" + m_install, "--system_directory=" + m_system, "--system_name=sys",
			"--target_module_name=ul", "--sopc_perl=" + perl_dir ()));
		command.addAll (Arrays.asList (args));
		File log = new File (m_system, "run.log");
		Process process = new ProcessBuilder (command).directory (m_system).redirectErrorStream (true).redirectOutput (log).start ();
		// 120 s, then the wizard is killed and the test fails with its log.
		boolean ended = process.waitFor (120, TimeUnit.SECONDS);
		if (!ended)
			process.destroyForcibly ();
		// Standard error shares this log.
		m_output = new String (Files.readAllBytes (log.toPath ()));
		if (!ended)
			throw new AssertionError ("wizard did not end: " + m_output);
		return process.exitValue ();
	}

	/** Plays back the given script entries (written to play.ptf) without a window. */
	int play (String entries) throws Exception
	{
		write (new File (m_system, "play.ptf"), entries);
		return run ("melvalin.melvalin_2", "--playback_file=play");
	}

	static String event (String action, String value)
	{
		// E.g. event("scan_hdl", null) gives an EVENT with an action line and no value line.
		return "EVENT\n{\n action = \"" + action + "\";\n" + (value == null ? "" : " value = \"" + value + "\";\n") + "}\n";
	}

	static String port_data (String value, String row, String column)
	{
		return "EVENT\n{\n action = \"set_port_data\";\n value = \"" + value + "\";\n row = \"" + row + "\";\n column = \""
			+ column + "\";\n}\n";
	}

	/** The folder whose bin/perl is the machine's perl. */
	static String perl_dir ()
	{
		for (String dir : System.getenv ("PATH").split (File.pathSeparator))
			if (new File (dir, "perl").canExecute ())
				return new File (dir).getParent ();
		return "/usr";
	}

	/** The file's text with each run of white space as one blank. */
	String read (String name) throws IOException
	{
		// Tests can match written trees on one line, whatever the writer's indenting.
		return new String (Files.readAllBytes (new File (m_system, name).toPath ())).replaceAll ("\\s+", " ");
	}

	static void write (File file, String text) throws IOException
	{
		FileWriter writer = new FileWriter (file);
		writer.write (text);
		writer.close ();
	}
}
