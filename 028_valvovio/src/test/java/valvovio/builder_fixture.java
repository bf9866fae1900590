/*
 * Builds, under a temporary root, an install folder and an empty project and home folder. The
 * install holds definition files copied from the build's target/install, a handful of test
 * components and the shipped adapter classes. Tests then write top.ptf through system and module,
 * start the builder's main class in a child JVM with run, and read results back with read. The
 * paths are fixed in the constructor, so every call on one fixture works in the same folders.
 */
package valvovio;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test fixture: an installed tool folder (the build's target/install definitions and adapters plus
 * a small component library) and a project folder, and a way to run the builder from its start command.
 */
class builder_fixture
{
	final File	m_root;
	final File	m_install;
	final File	m_project;
	final File	m_home;
	String		m_output	= "";

	builder_fixture (File root) throws IOException
	{
		m_root = root;
		m_install = new File (root, "install");
		m_project = new File (root, "project");
		m_home = new File (root, "home");
		m_project.mkdirs ();
		m_home.mkdirs ();
		// This relative path resolves against the test's working directory, so tests must run
		// where the build left target/install.
		File built = new File ("target/install");
		copy (new File (built, "version.ptf"), new File (m_install, "version.ptf"));
		copy (new File (built, "bin/valvovio.ptf"), new File (m_install, "bin/valvovio.ptf"));
		copy (new File (built, "bin/calvovex.ptf"), new File (m_install, "bin/calvovex.ptf"));

		component ("cpu", "test_cpu", "Test CPU", "", "Is_CPU = \"1\";",
			"WIZARD_SCRIPT_ARGUMENTS { reset_slave = \"\"; reset_offset = \"\"; }\n"
			+ "MASTER data_master { SYSTEM_BUILDER_INFO { Bus_Type = \"avalon\"; Address_Width = \"32\"; Data_Width = \"32\";"
			+ " Has_IRQ = \"1\"; Is_Data_Master = \"1\"; Maximum_Burst_Size = \"8\"; } }",
			"Generator_Program = \"gen.pl\"; Edit_Program = \"edit\";",
			"WIZARD_UI edit\n{\n title = \"Test CPU\";\n"
			+ " TABLE memories\n {\n  java = \"valvovio.sopc_slave_table\";\n"
			+ "  COLUMN name { title = \"Function\"; editable = \"0\"; }\n"
			+ "  COLUMN slave { title = \"Memory\"; type = \"combo\"; contents = \"slave\"; }\n"
			+ "  COLUMN offset { title = \"Offset\"; type = \"hex\"; contents = \"offset\"; }\n"
			+ "  ROW reset { COLUMN name { title = \"Reset Address\"; } COLUMN slave { data = \"reset_slave\"; }"
			+ " COLUMN offset { data = \"reset_offset\"; } }\n }\n"
			+ " TABLE software\n {\n  java = \"valvovio.sopc_swc_table\";\n  module_path = \"SYSTEM top/MODULE cpu\";\n }\n}\n");
		// The generator script turns each --key=value argument into a hash entry. It then writes
		// <system_directory>/<target_module_name>.gen holding the module and system names, a file
		// a test can look for after generation.
		write (new File (m_install, "components/cpu/gen.pl"),
			"my %a = map { /^--(\\w+)=(.*)$/ ? ($1, $2) : () } @ARGV;\n"
			+ "open(my $f, '>', \"$a{system_directory}/$a{target_module_name}.gen\") or die;\n"
			+ "print $f \"$a{target_module_name} $a{system_name}\\n\";\n");
		component ("ram", "test_ram", "Test RAM", "", "",
			"SLAVE s1 { SYSTEM_BUILDER_INFO { Bus_Type = \"avalon\"; Address_Width = \"10\"; Data_Width = \"32\";"
			+ " Is_Memory_Device = \"1\"; Maximum_Burst_Size = \"1\"; } }", "");
		component ("uart", "test_uart", "Test UART", "", "",
			"SLAVE s1 { SYSTEM_BUILDER_INFO { Bus_Type = \"avalon\"; Address_Width = \"3\"; Data_Width = \"16\";"
			+ " Has_IRQ = \"1\"; Maximum_Burst_Size = \"8\"; } }", "");
		// This class has no MODULE_DEFAULTS, so it is written directly instead of through
		// component.
		write (new File (m_install, "components/sw/class.ptf"), "CLASS test_sw\n{\n SOFTWARE_DEFAULTS { }\n"
			+ " SDK_GENERATION { SDK_FILES 0 { cpu_architecture = \"always\"; } }\n"
			+ " USER_INTERFACE { USER_LABELS { name = \"Test RTOS\"; description = \"A small kernel\"; } }\n}\n");
		// The labels argument places license = "none" in this class's USER_LABELS. It is the only
		// component given that label.
		component ("locked", "test_locked", "Locked Core", "license = \"none\";", "",
			"SLAVE s1 { SYSTEM_BUILDER_INFO { Bus_Type = \"avalon\"; } }", "");
		// the adapters the install ships
		copy (new File (built, "components/burst_adapter/class.ptf"), new File (m_install, "components/burst_adapter/class.ptf"));
		copy (new File (built, "components/clock_crossing_adapter/class.ptf"),
			new File (m_install, "components/clock_crossing_adapter/class.ptf"));
	}

	void component (String folder, String name, String desc, String labels, String sbi, String ports, String files)
		throws IOException
	{
		// This overload passes an empty wizards block.
		component (folder, name, desc, labels, sbi, ports, files, "");
	}

	void component (String folder, String name, String desc, String labels, String sbi, String ports, String files,
		String wizards) throws IOException
	{
		// The ram call, for example, yields CLASS test_ram with MODULE_DEFAULTS holding Is_Enabled
		// plus nothing more, its SLAVE s1 block, USER_LABELS name "Test RAM", and an empty
		// ASSOCIATED_FILES.
		write (new File (m_install, "components/" + folder + "/class.ptf"),
			"CLASS " + name + "\n{\n"
			+ "MODULE_DEFAULTS { class = \"" + name + "\"; SYSTEM_BUILDER_INFO { Is_Enabled = \"1\"; " + sbi + " }\n"
			+ ports + "\n}\n"
			+ "USER_INTERFACE { USER_LABELS { name = \"" + desc + "\"; " + labels + " }\n" + wizards + "}\n"
			+ "ASSOCIATED_FILES { " + files + " }\n}\n");
	}

	/** A system file top.ptf in the project folder, with two clocks and the given modules. */
	void system (String modules) throws IOException
	{
		// The version string equals valvovio_2.builder_version. The two clocks are the 50.0MHz and
		// 25.0MHz that adapter_test expects in the clock-crossing summary.
		write (new File (m_project, "top.ptf"),
			"SYSTEM top\n{\n System_Wizard_Version = \"5.0\";\n"
			+ " WIZARD_SCRIPT_ARGUMENTS { hdl_language = \"verilog\"; CLOCKS { clk = \"50000000\"; clk2 = \"25000000\"; } }\n"
			+ modules + "\n}\n");
	}

	static String module (String name, String cls, String port, String sbi)
	{
		// For example, module("ram", "test_ram", "SLAVE s1", "Address_Width = \"10\";") gives
		// MODULE ram { class = "test_ram"; SYSTEM_BUILDER_INFO { Is_Enabled = "1"; } SLAVE s1 {
		// SYSTEM_BUILDER_INFO { Address_Width = "10"; } } }.
		return " MODULE " + name + " { class = \"" + cls + "\"; SYSTEM_BUILDER_INFO { Is_Enabled = \"1\"; }\n  " + port
			+ " { SYSTEM_BUILDER_INFO { " + sbi + " } } }\n";
	}

	/** Runs the README's start command on the project's top.v with more arguments; returns the exit code. */
	int run (String... args) throws Exception
	{
		List<String> command = new ArrayList<String> ();
		command.add (System.getProperty ("java.home") + "/bin/java");
		// Pointing user.home at m_home keeps anything the child puts under its home folder inside
		// the temporary root.
		command.add ("-Duser.home=" + m_home.getAbsolutePath ());
		command.add ("-cp");
		command.add (System.getProperty ("java.class.path"));
		command.add ("valvovio.valvovio_2");
		command.add ("--sopc_directory=" + m_install.getAbsolutePath ());
		command.add ("--sopc_perl=" + perl_dir ());
		command.add ("--projectname=demo");
		command.add ("--projectpath=" + m_project.getAbsolutePath ());
		// The project's top.v path comes before the caller's arguments. The file itself is never
		// written by this fixture.
		command.add (new File (m_project, "top.v").getAbsolutePath ());
		command.addAll (Arrays.asList (args));
		File log = new File (m_root, "builder.log");
		// Standard error is merged into standard output, and both go to builder.log, so m_output
		// holds everything the builder printed.
		Process process = new ProcessBuilder (command).redirectErrorStream (true).redirectOutput (log).start ();
		// After 120 seconds the child is killed. The log is still read first, so the thrown error
		// shows what the builder printed before it hung.
		boolean ended = process.waitFor (120, TimeUnit.SECONDS);
		if (!ended)
			process.destroyForcibly ();
		m_output = new String (Files.readAllBytes (log.toPath ()));
		if (!ended)
			throw new AssertionError ("builder did not end: " + m_output);
		return process.exitValue ();
	}

	/** The folder whose bin/perl is the machine's perl. */
	static String perl_dir ()
	{
		// Returns the parent of the first PATH folder holding an executable perl. For example,
		// /usr/bin/perl gives /usr, which the builder receives as --sopc_perl. /usr is the
		// fallback when no such folder is found.
		for (String dir : System.getenv ("PATH").split (File.pathSeparator))
			if (new File (dir, "perl").canExecute ())
				return new File (dir).getParent ();
		return "/usr";
	}

	String read (String name) throws IOException
	{
		return new String (Files.readAllBytes (new File (m_project, name).toPath ()));
	}

	static void write (File file, String text) throws IOException
	{
		// Parent folders are created on demand, so component folders need no setup.
		file.getParentFile ().mkdirs ();
		FileWriter writer = new FileWriter (file);
		writer.write (text);
		writer.close ();
	}

	static void copy (File from, File to) throws IOException
	{
		to.getParentFile ().mkdirs ();
		// REPLACE_EXISTING lets a second fixture on the same root copy over the earlier files
		// instead of failing.
		Files.copy (from.toPath (), to.toPath (), StandardCopyOption.REPLACE_EXISTING);
	}
}
