package calvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 5: a component's programs from its class.ptf, started by the wizard()
 * and exec_and_wait() expressions: a Perl script, another Java tool, an
 * executable, and a nested wizard in the same JVM.
 */
public class sopc_processTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void write(File f, String text) throws Exception
	{
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
	}

	static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void runs_the_programs_a_component_names() throws Exception
	{
		File dir = tmp.getRoot();
		File comp = new File(dir, "D/components/my_fifo");
		// Each ACTION starts one program named in ASSOCIATED_FILES: gen runs gen.pl, tool runs
		// tool.class, and sub runs WIZARD_UI sub. echo runs the echo executable.
		write(new File(comp, "class.ptf"),
			"CLASS my_fifo\n{\n   ASSOCIATED_FILES\n   {\n" +
			"      Generator_Program = \"gen.pl\";\n      Java_Program = \"tool.class\";\n      Edit_Program = \"sub\";\n   }\n" +
			"   USER_INTERFACE\n   {\n      WIZARD_UI default\n      {\n" +
			"         ACTION gen { result = \"{{ wizard('my_fifo', 'Generator_Program', 'fifo_0') }}\"; }\n" +
			"         ACTION tool { result = \"{{ wizard('my_fifo', 'Java_Program', 'fifo_0') }}\"; }\n" +
			"         ACTION sub { result = \"{{ wizard('my_fifo', 'Edit_Program', 'fifo_0') }}\"; }\n" +
			"         ACTION echo { $WSA/said = \"{{ exec_and_wait('echo', 'hello') }}\"; }\n" +
			"         EDIT depth { title = \"Depth:\"; DATA { depth = \"$\"; } }\n      }\n" +
			"      WIZARD_UI sub\n      {\n         EDIT width { title = \"Width:\"; DATA { width = \"$\"; } }\n      }\n   }\n}\n");
		// The script finds --system_directory among its arguments and writes all of them to
		// gen.txt there.
		write(new File(comp, "gen.pl"),
			"my ($d) = map { /^--system_directory=(.*)/ ? $1 : () } @ARGV;\n" +
			"open(F, '>', \"$d/gen.txt\") or die; print F join(' ', @ARGV); close F;\n");
		// the Java tool: package tool, main class tool_2, in the component's folder
		write(new File(comp, "tool/tool_2.java"),
			"package tool;\npublic class tool_2 {\n  public static void main(String[] a) throws Exception {\n" +
			"    for (String s : a) if (s.startsWith(\"--system_directory=\"))\n" +
			"      java.nio.file.Files.write(java.nio.file.Paths.get(s.substring(19), \"tool.txt\"), String.join(\" \", a).getBytes());\n  }\n}\n");
		// Compiled in place, so tool/tool_2.class sits in the component folder; 0 is the
		// compiler's success result.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, new File(comp, "tool/tool_2.java").getPath()));
		// the engine starts Java tools with <quartus_dir>/jre/bin/java; quartus_dir defaults to the parent of sopc_directory
		new File(dir, "jre/bin").mkdirs();
		// Needs a file system that allows symbolic links.
		Files.createSymbolicLink(new File(dir, "jre/bin/java").toPath(), new File(System.getProperty("java.home"), "bin/java").toPath());
		write(new File(dir, "S/sys.ptf"),
			"SYSTEM sys\n{\n   MODULE fifo_0\n   {\n      class = \"my_fifo\";\n" +
			"      WIZARD_SCRIPT_ARGUMENTS { depth = \"16\"; }\n   }\n}\n");

		// the nested wizard opens a window: the driver types the width there and presses its Finish
		int rc = WizardDriver.run(dir, "8", "Finish", "--sopc_directory=" + dir + "/D", "--system_directory=" + dir + "/S",
			"--system_name=sys", "--target_module_name=fifo_0", "--calvovex_name=default", "--sopc_perl=/usr",
			"--cmd=gen;tool;echo;sub");

		// run.log is the failure message, so a wrong exit code shows the child's output.
		assertEquals(read(new File(dir, "run.log")), 4, rc);
		// The Perl program got the engine's arguments, including the target module.
		assertTrue(read(new File(dir, "S/gen.txt")).contains("--target_module_name=fifo_0"));
		// The Java tool got --module_lib_dir pointing at the component folder.
		assertTrue(read(new File(dir, "S/tool.txt")).contains("--module_lib_dir=" + comp));
		String system = read(new File(dir, "S/sys.ptf"));
		// The trailing newline of echo's output is kept in the value.
		assertTrue(system, system.contains("said = \"hello\n\";"));
		// The width typed in the nested wizard reached the same system file.
		assertTrue(system, system.contains("width = \"8\";"));
	}
}
