/*
 * Writes a small schema in which a SYSTEM element holds a MODULE element, then runs sopc_schema as
 * a separate process in that folder. The test checks the index and one element page written into
 * out.
 */
package calvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 7: HTML pages for a schema of sopc_schema.ptf in the working folder. */
public class sopc_schemaTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writes_a_page_per_element_and_an_index() throws Exception
	{
		File dir = tmp.getRoot();
		Files.write(new File(dir, "sopc_schema.ptf").toPath(), (
			"SCHEMA system\n{\n   title = \"System file\";\n" +
			"   ELEMENT SYSTEM\n   {\n      description = \"One system.\";\n" +
			"      ATTRIBUTE clock_freq { type = \"integer\"; description = \"Clock in Hz.\"; }\n" +
			"      ELEMENT MODULE\n      {\n         description = \"One module.\";\n" +
			"         ATTRIBUTE class { type = \"string\"; }\n      }\n   }\n}\n").getBytes());
		new File(dir, "out").mkdir();

		// The relative out path is resolved from the working directory set here.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"calvovex.sopc_schema", "--schema=system", "--output_dir=out").directory(dir).redirectErrorStream(true).start();
		// Reading all bytes waits until the process closes its output, which happens before
		// waitFor is called.
		String out = new String(p.getInputStream().readAllBytes());
		// The tool's printed output serves as the assertion message, so a failing run shows what
		// it said.
		assertEquals(out, 0, p.waitFor());

		String index = new String(Files.readAllBytes(new File(dir, "out/index.html").toPath()));
		assertTrue(index, index.contains("<H1>System file</H1>"));
		// Each index row links to the element's page and puts its description in the next cell.
		assertTrue(index, index.contains("<a href=\"MODULE.html\">MODULE</a></TD>\n<TD>One module.</TD>"));
		assertTrue(index, index.contains("<a href=\"SYSTEM.html\">SYSTEM</a>"));
		// a nested element also gets the attributes of the elements around it
		String module = new String(Files.readAllBytes(new File(dir, "out/MODULE.html").toPath()));
		assertTrue(module, module.contains("<TD>class</TD>") && module.contains("<TD>clock_freq</TD>\n<TD>integer</TD>"));
	}
}
