/*
 * Exercises the jptf_2 tree: parsing from a file or a string, writing back, and editing through
 * set_data, wrappers and comments. As these tests show, paths into a tree read from a file start
 * with the top section's name, while on a tree from new_jptf_from_string "S { ... }" they start
 * inside S. Round-trip tests compare the trees, not the file text.
 */
package jptf;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class jptf_2Test {

	/**
	 * Holds a comment line, a nested section and a value with escaped quotes, so one round trip
	 * covers each.
	 */
	static final String TEXT = "# a comment\nSYSTEM top\n{\n   WIZARD_SCRIPT_ARGUMENTS\n   {\n      hdl_language = \"verilog\";\n      id = \"w1\";\n   }\n   name = \"say \\\"hi\\\"\";\n}\n";

	@BeforeClass
	public static void noDialogs() {
		jptf_2.set_parse_handler(null);
	}

	@Test
	public void parseWriteParseGivesTheSameTree() throws Exception {
		File a = File.createTempFile("first", ".ptf");
		Files.writeString(a.toPath(), TEXT);
		jptf_2 first = jptf_2.new_jptf_from_file(a.getPath());
		assertEquals("verilog", first.get_data("SYSTEM top/WIZARD_SCRIPT_ARGUMENTS/hdl_language"));
		assertEquals("say \"hi\"", first.get_data("SYSTEM top/name"));

		File b = File.createTempFile("second", ".ptf");
		first.write_ptf_file(b.getPath());
		jptf_2 second = jptf_2.new_jptf_from_file(b.getPath());
		assertEquals(first.toStringDeep(), second.toStringDeep());
	}

	@Test
	public void backslashesInDataReadBack() throws Exception {
		jptf_2 root = jptf_2.new_jptf_from_string("S { }");
		// As Java literals these are C:\tmp\ with a trailing backslash and a\"b, both of which
		// must survive writing and reparsing.
		root.set_data("dir", "C:\\tmp\\");
		root.set_data("say", "a\\\"b");
		File a = File.createTempFile("slash", ".ptf");
		root.write_ptf_file(a.getPath());
		jptf_2 back = jptf_2.new_jptf_from_file(a.getPath());
		assertEquals("C:\\tmp\\", back.get_data("S/dir"));
		assertEquals("a\\\"b", back.get_data("S/say"));
	}

	@Test
	public void setDataBuildsAnAssignmentThatReadsBack() {
		jptf_2 root = jptf_2.new_jptf_from_string("S { A { x = \"1\"; } }");
		// An int is stored as its decimal text and true reads back as "1"; the missing section B
		// is created on the way to flag.
		root.set_data("A/x", 2);
		root.set_data("A/B/flag", true);
		assertEquals("2", root.get_data("A/x"));
		assertEquals("1", root.get_data("A/B/flag"));
		assertTrue(root.get_child_by_path("A/B/flag").is_assignment());
		assertTrue(root.get_child_by_path("A/B").is_section());
		assertSame(root.get_child_by_path("A"), root.find_section_by_assignment("x", "2"));
		assertNull(root.find_section_by_assignment("x", "3"));
	}

	@Test
	public void wrapperEditsShowInTheOriginalTree() {
		jptf_2 root = jptf_2.new_jptf_from_string("S { B { x = \"0\"; } A { x = \"1\"; } }");
		// Building the wrapper on A puts it in A's place in root, so its inserted comment and new
		// y show through root while sibling B keeps x = "0".
		jptf_2 wrapper = new jptf_2(root.get_child_by_path("A"), true);
		wrapper.insert_comment(" note", 0);
		wrapper.set_data("y", "2");
		assertSame(wrapper, root.get_child_by_path("A"));
		assertEquals("0", root.get_data("B/x"));
		assertEquals("1", root.get_data("A/x"));
		assertEquals("2", root.get_data("A/y"));
		assertTrue(root.get_child_by_path("A").get_child(0).is_comment());
	}

	@Test
	public void aMalformedFileIsRefused() throws Exception {
		File a = File.createTempFile("bad", ".ptf");
		// An assignment with two values makes new_jptf_from_file return null rather than a partial
		// tree.
		Files.writeString(a.toPath(), "S { x = \"1\" = \"2\"; }");
		assertNull(jptf_2.new_jptf_from_file(a.getPath()));
	}
}
