package jptf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * A tree node for the PTF text format, whose children are the elements of the Vector. A node is
 * one of a section (name, data and a braced body), an assignment (name = "data";), a comment
 * (#text), or a file root, which is a section written without its own header or braces.
 */
public class jptf_2 extends Vector {

	public jptf_2 m_parent;
	public String m_name;
	public String m_data;
	protected boolean m_is_section;
	protected boolean m_is_comment;
	protected boolean m_is_file;
	protected boolean m_is_stored;

	private final int PARSE_INIT = 0;
	private final int PARSE_CHARS = 1;
	private final int PARSE_COMMENT = 2;

	private static String m_parse_handler = "";

	public jptf_2() {
		// THIS IS THE SIMPLE DEFAULT CONSTRUCTOR:
		super();
		m_parent = null;
		m_name = "";
		m_data = "";
		m_is_section = false;
		m_is_file = false;
		m_is_comment = false;
		m_is_stored = true;
	}

	public jptf_2(jptf_2 parent, String name, String data) {
		super();
		m_parent = parent;
		m_name = name;
		m_data = data;
		m_is_section = true;
		m_is_file = false;
		m_is_comment = false;
		m_is_stored = true;
	}

	// Wraps an existing node: the wrapper takes the node's name, data, flags and children, and with
	// take_place it also takes the node's place in its parent, so edits made through the wrapper
	// show in the original tree.
	public jptf_2(jptf_2 node, boolean take_place) {
		this(node.m_parent, node.m_name, node.m_data);
		m_is_section = node.m_is_section;
		m_is_comment = node.m_is_comment;
		m_is_file = node.m_is_file;
		m_is_stored = node.m_is_stored;
		for (int i = 0; i < node.get_child_count(); i++) {
			addElement(node.get_child(i));
			node.get_child(i).set_parent(this);
		}
		// The node is found by identity: Vector.equals would match any sibling with equal children.
		for (int i = 0; take_place && m_parent != null && i < m_parent.size(); i++)
			if (m_parent.get(i) == node)
				m_parent.setElementAt(this, i);
	}

	public static void set_parse_handler(String parse_handler) {
		m_parse_handler = parse_handler;
	}

	public static Object default_parse_handler(Object err, Object code,
			String message) {
		// Because m_parse_handler starts as "" rather than null, exceptions reach the dialog by
		// default and the process exits with status 6. Setting the handler to null makes errors
		// return code instead, which is null for every caller in this class.
		if (m_parse_handler == null)
			return code;

		if (err instanceof Exception) {
			Exception ex = ((Exception) err);
			message += ex.getMessage();
			message = message.replace('\r', ' ');
			message = message.replace('\t', ' ');
			int dialogButton = JOptionPane.DEFAULT_OPTION;
			JOptionPane.showOptionDialog((JFrame) null, message,
					"Error parsing PTF", dialogButton,
					JOptionPane.ERROR_MESSAGE, (javax.swing.Icon) null,
					(String[]) null, (String) null);
			System.exit(6);
		}
		return code;
	}

	public static jptf_2 new_jptf_from_file(String filename) {
		try {
			// A missing file is not an error: an empty file root is returned and can be filled in
			// and written out later.
			if (!(new File(filename)).exists()) {
				return (new_jptf_file(filename));
			}

			return new_jptf_from_file_validated(filename);
		} catch (Exception ex) {
			Object obj = default_parse_handler(
					ex,
					null,
					"The following error was encountered when reading\n"
							+ "the file: " + filename + ":\n\n");
			return ((jptf_2) obj);
		}
	}

	public static jptf_2 new_jptf_from_file_validated(String filename)
			throws Exception {
		jptf_2 ptf = new jptf_2(null, filename, "");
		ptf.m_is_file = true;
		return ptf.parse_file(filename) ? ptf : null;
	}

	public static jptf_2 new_jptf_from_url(String url_str) {
		jptf_2 ptf = new jptf_2(null, url_str.toString(), "");
		ptf.m_is_file = true;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream in = (loader != null ? loader : jptf_2.class.getClassLoader())
				.getResourceAsStream(url_str);
		if (in != null) {
			BufferedReader buffer = new BufferedReader(
					new InputStreamReader(in));
			jptf_parse_state state = new jptf_parse_state(buffer);
			try {
				ptf = ptf.parse_section(state);
			} catch (Exception ex) {
				default_parse_handler(
						ex,
						null,
						"The following error was encountered when reading\n"
								+ "the URL: " + url_str + ":\n\n");
			}
			return (ptf);
		}

		return (null);
	}

	public static jptf_2 new_jptf_from_file(InputStream file_in) {
		jptf_2 ptf = new jptf_2(null, "", "");
		ptf.m_is_file = true;
		if (file_in != null) {
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					file_in));
			jptf_parse_state state = new jptf_parse_state(buffer);
			try {
				ptf = ptf.parse_section(state);
			} catch (Exception ex) {
				default_parse_handler(
						ex,
						null,
						"The following error was encountered when reading\n"
								+ "an InputStream:\n\n");
			}
			return (ptf);
		}

		return (null);
	}

	public static jptf_2 new_jptf_from_string(String str) {
		BufferedReader buffer = new BufferedReader(new StringReader(str));
		jptf_parse_state state = new jptf_parse_state(buffer);
		jptf_2 ptf = new jptf_2(null, "tmp_ptf", "");
		try {
			ptf = ptf.parse_section(state);
			int nChildren = ptf.get_child_count();
			// The input is parsed into a temporary root. A single top-level node is returned by
			// itself, no nodes gives null, and several nodes are returned still under the
			// temporary root.
			if (nChildren == 1) {
				ptf = ptf.get_child(0);
			} else if (nChildren == 0)
				ptf = null;

			return (ptf);
		} catch (Exception ex) {
			System.out
					.println("jptf.new_jptf_from_string: Exception occurred while parsing "
							+ str);
			return (null);
		}
	}

	public static jptf_2 new_jptf_file(String filename) {
		jptf_2 ptf = new jptf_2(null, filename, "");
		ptf.m_is_file = true;
		return (ptf);
	}

	// near-overrides of vector functions

	public void addElement(Object child) {
		if (child instanceof jptf_2)
			super.addElement(child);
		else
			System.out
					.println("jptf.addElement:  Attempt to add non-jptf object");
	}

	public void setElementAt(Object child, int index) {
		super.setElementAt(child, index);
	}

	public void removeElementAt(int arg0) {
		super.removeElementAt(arg0);
	}

	public void add_child(jptf_2 child) {
		if (child == null)
			return;

		// Detaching from the old parent first keeps a node in only one child list. The *_reference
		// variants skip this and leave m_parent unchanged, so the node can appear under several
		// parents.
		if (child.m_parent != null)
			child.m_parent.delete_ptf(child);

		addElement(child);
		child.set_parent(this);
	}

	// This method returns with child in the index except if the index is
	// one beyond the end of the list, in which case an add is done.
	public void insert_child(jptf_2 child, int index) {
		if (child == null)
			return;

		if (child.m_parent != null)
			child.m_parent.delete_ptf(child);

		// Vector.insertElementAt accepts index == size (append) and throws for anything larger.
		insertElementAt(child, index);
		child.set_parent(this);
	}

	public void add_child_reference(jptf_2 child) {
		if (child == null)
			return;

		addElement(child);
	}

	public void insert_child_reference(jptf_2 child, int index) {
		if (child == null)
			return;

		insertElementAt(child, index);
	}

	public boolean add_child_data(String path, String data) {
		return (add_child_data(path, data, -1));
	}

	public boolean add_child_data(String path, String data, int index) {
		jptf_2 ptf;

		ptf = find_or_build_path(path, true);
		if (ptf != null) {
			// The final path node is turned into an assignment. With index >= 0 it is moved to
			// that position among this node's children, which only matches its real parent when
			// the path is a single level.
			ptf.set_is_section(false);
			ptf.set_data(data);
			if (index >= 0) {
				remove_child(ptf);
				insert_child(ptf, index);
			}
			return (true);
		}
		return (false);
	}

	public void insert_comment(String comment, int index) {
		jptf_2 snp = new jptf_2(this, "", comment);
		snp.m_is_section = false;
		snp.m_is_comment = true;
		insert_child(snp, index);
	}

	private static void set_stringbuffer(StringBuffer buffer, String value) {
		buffer.setLength(0);
		buffer.append(value);
	}

	//
	// Breaks a string into two parts. On input, str_in is the
	// string to be dealt with. After the method call, the head
	// string buffer contains the first part of the string, up to
	// but not including the first occurence of the sep_char. tail
	// contains the rest of the string, after the first occurence of
	// sep_char, and may be nothing ("").
	//
	private static void break_string(String str_in, String sep_char,
			StringBuffer head, StringBuffer tail) {
		int offset = 0;
		int len_in = str_in.length();
		boolean char_found = false;

		while (offset < len_in && char_found == false) {
			// A separator right after a backslash is not a split point. For example, "a\/b/c"
			// splits into head "a\/b" and tail "c", and the backslash stays in the head.
			if (str_in.substring(offset, offset + 1).equals(sep_char) == false)
				offset++;
			else {
				char_found = true;
				if (offset > 0) // Check for a "\" char before sep char:
					if (str_in.charAt(offset - 1) == '\\') {
						char_found = false;
						offset++;
					}
			}
		}
		if (char_found == true) {
			set_stringbuffer(head, str_in.substring(0, offset));
			set_stringbuffer(tail, str_in.substring(offset + 1));
		} else {
			set_stringbuffer(head, str_in);
			set_stringbuffer(tail, "");
		}
		return;
	}

	//
	// Returns a copy of in_str with embedded '"' and '\' characters
	// turned into '\"' and '\\'.
	//
	private static String insert_escape_characters(String in_str) {
		String out_str = "";
		for (int i = 0; i < in_str.length(); i++) {
			char c = in_str.charAt(i);
			if (c == '"' || c == '\\')
				out_str += '\\';
			out_str += c;
		}
		return (out_str);
	}

	public jptf_2 get_child_by_path(String path) {
		// Returns the snp corresponding to the path. If path
		// does not exist, returns null.
		return (find_or_build_path(path, false));
	}

	public jptf_2 get_section_by_path(String path) {
		// Returns the snp corresponding to the path. If path
		// does not exist, creates it and returns the new snp.
		jptf_2 tp = find_or_build_path(path, true);
		// The node is created if missing, so this never returns null.
		tp.set_is_section(true);
		return (tp);
	}

	public void merge_ptf(jptf_2 snp) {
		/*
		 * Merge snp into this snp.
		 */
		jptf_2 topChild, thisChild;

		if (snp == null)
			return;

		for (int i = 0; i < snp.get_child_count(); i++) {
			topChild = snp.get_child(i);
			thisChild = null;
			if (topChild.is_section()) {
				// A section merges into an existing one only when both its name and its data
				// match. Otherwise a deep copy is appended, so the merged tree never shares nodes
				// with snp.
				for (int j = 0; j < get_child_count(); j++) {
					jptf_2 thisChild_j = get_child(j);
					if (thisChild_j.is_section()
							&& thisChild_j.get_name().equals(
									topChild.get_name())
							&& thisChild_j.get_data().equals(
									topChild.get_data())) {
						thisChild = thisChild_j;
						break;
					}
				}
				if (thisChild != null) {
					thisChild.merge_ptf(topChild);
				} else {
					thisChild = new jptf_2(this, topChild.get_name(),
							topChild.get_data());
					topChild.copy_ptf(thisChild);
					addElement(thisChild);
				}
			} else // non-section (variable or comment):
			{
				// Ignore comments OR if the variable
				// was defined in this jptf,
				// regardless of data:
				if (topChild.is_comment() || topChild.is_file()
						|| get_child_by_path(topChild.get_name()) != null)
					continue;

				// Add it to this snp:
				add_child_data(topChild.get_name(), topChild.get_data());
			}
		}
	}

	public jptf_2 find_or_build_path(String path_in, boolean build) {
		// Returns the snp corresponding to the path_in.
		// If no node is found matching the path, either
		// returns null or adds path to the tree,
		// depending on the value of "build."
		// The path node names must exactly match those
		// of the children nodes except when path_in contains
		// "*" in a node spot; in this case, a match
		// with any name on that level is successful.
		int i, n_child;
		jptf_2 p = this, p_child = null;
		String n;

		// Leading slash has no meaning -- get rid of it!
		if (path_in.startsWith("/"))
			path_in = path_in.substring(1);

		StringBuffer node = new StringBuffer(path_in);
		StringBuffer new_str = new StringBuffer("");

		while (path_in.length() > 0) {
			break_string(path_in, "/", node, new_str);
			n = node.toString(); // Make copy of node because node
			// might be searched for as parent.
			path_in = new_str.toString();
			n_child = p.get_child_count();
			p_child = null;

			// Search for matching child:
			break_string(n, " ", node, new_str);
			for (i = 0; i < n_child; i++) {
				p_child = p.get_child(i);
				// Try name-matching first, then data:
				if ((node.toString().equals("*") || p_child.get_name().equals(
						node.toString()))
						&& (new_str.length() == 0 || p_child.get_data().replaceAll("/", "\\\\/").equals(new_str.toString())))
					// Emulates matching old data, if
					// new data present.
					break;
			}
			if (i == n_child) // Oops! The child is not found:
			{
				// Nodes built here are sections, with the data taken from the path element.
				// Intermediate levels are created the same way.
				if (build == true) {
					p_child = new jptf_2(p, node.toString(), new_str.toString());
					p_child.m_is_section = true;
					p.addElement(p_child);
				} else
					return (null);
			}
			p = p_child; // Next time around, s looks for grandkids, etc.
		}
		return (p);
	}

	public String get_data_by_path(String path) {
		jptf_2 ptf;
		ptf = get_child_by_path(path);
		if (ptf == null)
			return ("");
		return (ptf.get_data());
	}

	public String get_data(String path) {
		return (get_data_by_path(path));
	}

	// Sets the data of the node at path; a missing node is built as an assignment.
	public void set_data(String path, String data) {
		jptf_2 ptf = get_child_by_path(path);
		if (ptf == null)
			add_child_data(path, data);
		else
			ptf.set_data(data);
	}

	public void set_data(String path, int data) {
		set_data(path, Integer.toString(data));
	}

	public void set_data(String path, boolean data) {
		set_data(path, data ? "1" : "0");
	}

	public void set_data(String path, Object data) {
		set_data(path, String.valueOf(data));
	}

	// Returns the first section, this one or a descendant, holding the assignment name = value.
	public jptf_2 find_section_by_assignment(String name, String value) {
		jptf_2 ptf = get_child_by_path(name);
		if (ptf != null && ptf.is_assignment() && ptf.get_data().equals(value))
			return (this);
		for (int i = 0; i < get_child_count(); i++) {
			jptf_2 child = get_child(i);
			if (child.is_section()
					&& (ptf = child.find_section_by_assignment(name, value)) != null)
				return (ptf);
		}
		return (null);
	}

	public jptf_2 get_parent() {
		return m_parent;
	}

	public void set_parent(jptf_2 parent) {
		m_parent = parent;
	}

	public String get_name() {
		return m_name;
	}

	public String get_data() {
		return m_data;
	}

	public jptf_2 get_child(int index) {
		if (index < 0 || index >= get_child_count())
			return null;
		return (jptf_2) (elementAt(index));
	}

	public void set_name(String new_name) {
		m_name = new_name;
	}

	public void set_data(String new_data) {
		m_data = new_data;
	}

	public boolean is_section() {
		return m_is_section;
	}

	public void set_is_section(boolean new_val) {
		m_is_section = new_val;
	}

	public void set_is_stored(boolean new_val) {
		//
		// Determines whether this ptf will be written out when
		// it is written to disk.
		//
		m_is_stored = new_val;
	}

	public boolean is_stored() {
		return m_is_stored;
	}

	public void set_is_file(boolean new_val) {
		if (new_val)
			set_is_section(true);
		m_is_file = new_val;
	}

	public boolean is_file() {
		return m_is_file;
	}

	public boolean is_comment() {
		return m_is_comment;
	}

	public boolean is_assignment() {
		return (m_is_comment == false && m_is_file == false && m_is_section == false);
	}

	public int get_child_count() {
		return size();
	}

	public boolean parse_file() {
		if (m_is_file) {
			try {
				return parse_file(m_name);
			} catch (Exception ex) {
				return (false);
			}
		}
		return (false);
	}

	public boolean parse_file(String name) throws Exception {
		BufferedReader buffer = new BufferedReader(new FileReader(new File(
				name)));
		jptf_parse_state state;
		jptf_2 ptf;

		// Existing children are discarded and the name is reset to the file path before
		// re-reading.
		this.clear();
		m_name = name;
		m_data = "";
		state = new jptf_parse_state(buffer);
		ptf = parse_section(state);
		buffer.close();

		return ptf != null;
	}

	String trim_and_dequote(String str) {
		int offset;

		/*
		 * Remove embedded "s so we can bracket names.
		 */
		while ((offset = str.indexOf('"')) >= 0)
			str = str.substring(0, offset) + str.substring(offset + 1);

		return str.trim();
	}

	boolean Character_isEOL(char chin) {
		return (chin == '\n' || chin == '\r');
	}

	protected boolean assert_error(jptf_parse_state state, String msg)
			throws Exception {
		if (state.lineNumber > 0)
			msg = "Line " + Integer.toString(state.lineNumber) + ": " + msg
					+ "\n\n" + state.unit;
		throw new Exception(msg);
	}

	protected jptf_2 parse_section(jptf_parse_state state) throws Exception {
		char ch = 0;
		int i;
		boolean is_data = false, is_ws, is_bracket = false, is_quoting = false, is_escape_char = false, closed_quote = false;
		String comment = "";
		int parse_state = PARSE_INIT;
		char prev_ch = 0;

		state.unit = "";
		for (;;) {
			// At end of input in comment state the loop runs once more with i == -1, so a trailing
			// comment with no newline is still stored; in any other state -1 ends the parse.
			if ((i = state.read()) == -1 && parse_state != PARSE_COMMENT)
				break;
			ch = (char) i;
			is_ws = Character.isWhitespace(ch);
			is_data = Character.isLetterOrDigit(ch) || ch == '$'
					|| ch == '.';

			// A CR LF pair counts as one line: the '\n' is skipped when the previous char was
			// '\r'.
			if (Character_isEOL(ch) && (ch != '\n' || prev_ch != '\r'))
				state.lineNumber++;

			switch (parse_state) {
			case PARSE_INIT:
				is_bracket = is_quoting = is_escape_char = closed_quote = false;
				state.unit = "";
				// There is no break here on purpose. The character that ended PARSE_INIT is
				// processed by PARSE_CHARS in the same pass.
				parse_state = PARSE_CHARS; // Fall through to next case...
			case PARSE_CHARS:
				if (is_escape_char == false) {
					if (ch == '\\')
						is_escape_char = true;
					else if (ch == '"') {
						if (closed_quote) // Closed quote before end-of-qstring:
							assert_error(
									state,
									"Expecting semicolon after assignment data"
											+ " or backslash-escaped double-quote");
						if (is_quoting) // Closing quote:
							closed_quote = true;
						is_quoting = is_quoting == false;
					}

					if (is_quoting == false) {
						if (ch == '{') // Section starts:
						{
							if (is_bracket)
								assert_error(state,
										"Section begins inside of assignment");
							state.unit = state.unit.trim();
							String name, data;
							int offset = state.unit.indexOf(' ');
							if (offset != -1) {
								name = state.unit.substring(0, offset);
								data = state.unit.substring(offset + 1,
										state.unit.length());
							} else {
								name = state.unit;
								data = "";
							}
							jptf_2 s = new jptf_2(this, trim_and_dequote(name),
									trim_and_dequote(data));
							// The recursive call consumes input up to the matching '}' and shares
							// the same parse state and line counter, so the outer loop resumes
							// after the closing brace.
							if (s.parse_section(state) != null)
								addElement(s);
							parse_state = PARSE_INIT;
						} else if (ch == '}') // Section ends:
						{
							if (is_bracket)
								assert_error(state,
										"End-of-section before end-of-assignment");
							// Returning here closes the section that this call opened. At top
							// level a stray '}' ends the whole parse early, and the rest of the
							// input is ignored.
							return (this);
						} else if (ch == ';') // Assignment ends:
						{
							state.unit = state.unit.trim();
							String name, data;
							int offset = state.unit.indexOf('=');
							if (offset != -1) {
								name = state.unit.substring(0, offset);
								data = state.unit.substring(offset + 1);
							} else {
								name = state.unit;
								data = "";
							}
							name = trim_and_dequote(name);
							// Only one leading and one trailing quote are stripped, so escaped
							// inner quotes (\") come through as plain '"'.
							data = data.trim();
							if (data.startsWith("\""))
								data = data.substring(1);
							if (data.endsWith("\""))
								data = data.substring(0, data.length() - 1);
							jptf_2 snp = new jptf_2(this, name, data);
							snp.m_is_section = false;
							addElement(snp);
							parse_state = PARSE_INIT;
						} else if (ch == '=') {
							if (is_bracket) {
								state.unit = state.unit + ch;
								assert_error(state,
										"Second equals (=) in assignment; possible missing semicolon");
							}
							if (state.unit.length() == 0)
								assert_error(state, "Missing assignment-name");
							// is_bracket marks that the unit is inside an assignment, between '='
							// and ';'. A second '=', '{' or '}' before the ';' is an error.
							is_bracket = true; // "=" is like a "{"
						} else if (ch == '#') // Comment:
						{
							parse_state = PARSE_COMMENT;
							comment = "";
						}
					}
				} else {
					// The escaped character is added to unit below, so a '"' or '\' after a
					// backslash is kept without the backslash and a '"' does not toggle quoting.
					// Any other escaped character keeps its backslash.
					is_escape_char = false;
					// Add the preceding escape character, unless end-quote
					// (or nested-quote) or a second backslash: whoever is
					// pressing the escape character on us is interested only
					// in that character!:
					if (ch != '"' && ch != '\\')
						state.unit = state.unit + "\\";
				}

				if (is_escape_char == false && parse_state == PARSE_CHARS) {
					// Whitespace before a unit starts is skipped. The first character of a unit
					// must be a letter, digit, '$', '.', or an opening quote, and is_data is false
					// for '"'.
					if (state.unit.length() == 0) {
						if (is_quoting == false && is_ws)
							break;
						if (is_data == false && ch != '"')
							assert_error(state,
									"Invalid or unexpected character \"" + ch
											+ "\"");
					}
					state.unit += ch;
				}
				break;
			case PARSE_COMMENT:
				if (i != -1 && ch != '\n' && ch != '\r')
					comment += ch;
				else {
					jptf_2 snp = new jptf_2(this, "", comment);
					snp.m_is_section = false;
					snp.m_is_comment = true;
					addElement(snp);
					parse_state = PARSE_CHARS;
				}
				break;
			}
			prev_ch = ch;
		}

		// A missing closing quote is only reported at end of input, so its message carries the
		// line count at EOF.
		if (parse_state == PARSE_CHARS && is_quoting)
			assert_error(state, "Unterminated quote");

		return (this);
	}

	private static void appendln(StringBuffer buffer, String str_in) {
		buffer.append(str_in);
		buffer.append(System.getProperty("line.separator"));
	}

	private void writer(StringBuffer buffer, String tab) {
		jptf_2 p;
		String s, n;
		int i, n_child;

		// An unstored node is skipped together with all of its descendants.
		if (!this.m_is_stored)
			return;

		if (is_comment()) {
			appendln(buffer, tab + "#" + m_data);
		} else {
			s = insert_escape_characters(m_data);
			n = get_name();
			if (is_section() && !is_file()) // Write section:
			{
				appendln(buffer, tab + n + " " + s);
				appendln(buffer, tab + "{");
			} else if (is_assignment()) // Write assignment:
			{
				appendln(buffer, tab + n + " = \"" + s + "\";");
			}
		}

		n_child = get_child_count(); // Write each child, if any:
		for (i = 0; i < n_child; i++) {
			p = get_child(i);
			if (p != null)
				p.writer(buffer, tab + (is_file() ? "" : "   "));
			else
				System.out.println("jptf.writer: null child-node at index #"
						+ Integer.toString(i) + " in " + this.toString());
		}

		if (is_section() && !is_file())
			// Insert end-of-section bracket;
			// suppress for file sections:
			appendln(buffer, tab + "}");
	}

	public String toString() {
		if (m_is_comment)
			return ("#" + m_data);
		else if (m_is_section)
			return (m_name + (m_data.equals("") ? "" : " " + m_data));
		else
			return (m_name + " = \"" + m_data + "\";");
	}

	public String toStringUnit() {
		return (toString());
	}

	public String toStringDeep() {
		StringBuffer str_in = new StringBuffer("");
		writer(str_in, "");
		return (str_in.toString());
	}

	public void write_ptf_file(String fname) {
		String s = toStringDeep();
		try {
			File f = new File(fname);
			BufferedWriter b = new BufferedWriter(new FileWriter(f));
			b.write(s);
			b.flush();
			b.close();
		} catch (Exception e) {
			System.out
					.println("jptf.write_ptf_file: Unable to write file ("
							+ fname + ")");
		}
	}

	public void write_ptf_file() {
		write_ptf_file(get_name());
	}

	public void copy_ptf(jptf_2 ptf) {
		jptf_2 child_in, child_out;

		ptf.m_is_section = this.m_is_section;
		ptf.m_is_file = this.m_is_file;
		ptf.m_is_comment = this.m_is_comment;
		for (int i = 0; i < get_child_count(); i++) {
			child_in = get_child(i);
			String data = child_in.get_data();
			// data is computed but never used below; the children copy get_data() directly.
			if (data.startsWith("$WSA"))
				data = "";
			if (child_in.is_section()) {
				child_out = new jptf_2(ptf, child_in.get_name(),
						child_in.get_data());
				child_out.m_is_section = true;
				ptf.addElement(child_out);
				child_in.copy_ptf(child_out);
			} else if (child_in.is_comment() == false) {
				child_out = new jptf_2(ptf, child_in.get_name(),
						child_in.get_data());
				child_out.m_is_section = false;
				ptf.addElement(child_out);
			} else {
				child_out = new jptf_2(ptf, "", child_in.get_data());
				child_out.m_is_section = false;
				child_out.m_is_comment = true;
				ptf.addElement(child_out);
			}
		}
	}

	protected jptf_2 remove_child(int index) {
		jptf_2 child;

		child = get_child(index);
		removeElementAt(index);

		return (child);
	}

	protected jptf_2 remove_child(jptf_2 child_in) {
		for (int i = 0; i < get_child_count(); i++) {
			if (get_child(i) == child_in) {
				removeElementAt(i);
				return (child_in);
			}
		}

		return (null);
	}

	protected void remove_references() {
		// This clears the links in the whole subtree, so detached nodes keep no parent references.
		for (int i = 0; i < elementCount; i++)
			get_child(i).remove_references();
		m_parent = null;
		super.removeAllElements();
	}

	public boolean delete_children() {
		while (elementCount > 0) {
			get_child(0).remove_references();
			removeElementAt(0);
		}

		return (true);
	}

	public boolean delete_ptf(jptf_2 child) {
		jptf_2 p = null;
		int i;

		// If child is null, then delete all children.
		if (child == null)
			return (delete_children());

		// Otherwise, delete the indicated child, if found:
		for (i = 0; i < get_child_count(); i++) {
			p = get_child(i);
			if (child == p)
				break;
			p = null;
		}

		// The child was found at index i:
		if (i < get_child_count() && child == p) {
			// Only this child is detached; its subtree keeps its own children and parent links.
			removeElementAt(i);
			child.m_parent = null;
			return (true);
		}

		// If the program gets to here, then the ptr was NOT found:
		return (false);
	}

	public String get_path_to_root() {
		jptf_2 p = this;
		String path = toString();

		while ((p = p.get_parent()) != null)
			path = p.toString() + "/" + path;
		return path;
	}

	public static void dump_message(String title, Object message) {
		int dialogButton = JOptionPane.DEFAULT_OPTION;
		JOptionPane.showOptionDialog((JFrame) null, message, title,
				dialogButton, JOptionPane.INFORMATION_MESSAGE, (javax.swing.Icon) null,
				(String[]) null, (String) null);
	}

	public static void main(String[] args) {
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.startsWith("-"))
				continue;
			File f = new File(arg);
			if (f.exists()) {
				jptf_2 ptf;
				try {
					ptf = jptf_2.new_jptf_from_file_validated(arg);
					System.out.println(ptf.toStringDeep());
				} catch (Exception ex) {
					System.out
							.println("jptf.main(): Exception with file " + arg
									+ ":");
					System.out.println("  " + ex.toString());
				}
			} else
				System.out.println("jptf.main(): bad or missing file " + arg);
		}
	}
}
