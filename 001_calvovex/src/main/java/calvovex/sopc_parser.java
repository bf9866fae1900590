/*
 * Compiles template text that holds "{{ ... }}" code fragments into a tree of atoms (literal text,
 * blocks, if/else keywords and expressions) on the first eval call, then re-evaluates that tree
 * against the node's context on each later call. build_code splits the text into literals and
 * fragments, and build_block scans each fragment with a character state machine into
 * code_expression objects. In those objects every $variable is replaced by a placeholder p0, p1, …
 * that is bound to the variable's current value just before JEP evaluates the text. Each
 * expression owns its own JEP evaluator, loaded with the inner function classes and with any
 * classes registered by name in the shared static table. An assignment writes its result back into
 * the context and posts an event on the node; eval fetches the context before compiling because
 * assignment parsing already needs it.
 */
package calvovex;

import ExtensionFileFilter.ExtensionFileFilter_2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import jptf.jptf_2;

import org.nfunk.jep.JEP;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;
import org.nfunk.jep.function.PostfixMathCommandI;
import org.nfunk.jep.type.Complex;

import zalmebex.sopc_class;
import zalmebex.zalmebex_2;

import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_slave;
import valrevan.sopc_system;

// The sopc_parser class implements a simple scripting language which is
// similar to standard C, except that all statements are of the form
//
// "A = B" (without quotes)
//
// - where A is a variable to which B is assigned; the "A =" part
//   may be left out, in which case B is simply evaluated.
//
// - and where B is a valid expression of variables, literal numbers
//   and string constants, and functions known by the JEP evaluator
//   or by this class.
//
// The nfunk.JEP class is used to actually evaluate the computations
// for each expression, but the mapping of $ function parms to the
// user's variables is handled here.
//
// The return value of an outermost run of the interpreter is set to the
// value of the evaluation.  Nested ("{{ ... }}" within other text)
// expressions are replaced with the string-ified evaluation result.

public class sopc_parser
{
    /**
     * Fragment delimiters. has_code and build_code find them with indexOf, so only the first
     * occurrence of each counts when a search starts.
     */
    public static final String m_start_of_code = "{{";
    public static final String m_end_of_code = "}}";

    /**
     * Node whose context supplies variable values; UI controls, frames and the exec console are
     * found by walking up from it, and assignments post events on it.
     */
    sopc_node m_node;
    /**
     * Compiled tree; it stays null until the first eval and is then reused, so the source is
     * parsed only once per parser.
     */
    code_block m_code;
    sopc_context m_context;
    /**
     * Template text; eval drops it after compiling unless calvovex_2.m_debug is set.
     */
    String m_source;
    /**
     * Set to true once any fragment begins with "!!", and never cleared afterwards.
     */
    boolean m_debug;

    /**
     * Shared by every parser: maps a function name to a class name. Each new code_expression reads
     * it in its constructor, so a registration only reaches expressions built after it.
     */
    private static Hashtable m_functions = null;

    // --------------------------------------------

    public sopc_parser(sopc_node source, String input)
    {
	// Nothing is compiled here; compiling waits for the first eval, when the node's context is
	// fetched.
	m_node = source;
	m_source = input;
	m_context = null;
	m_code = null;
	m_debug = false;
	if (m_functions == null)
	    m_functions = new Hashtable();
    }

    static public boolean has_code(String s)
    {
	// Compares the first "{{" with the first "}}"; when neither appears both are -1 and the result
	// is false, and a "{{" with no "}}" also gives false.
	return (s.indexOf(m_start_of_code) < s.indexOf(m_end_of_code));
    }

    static public void add_function_class(String name, String class_name)
    {
	// Created lazily here as well, so functions can be registered before any parser exists.
	if (m_functions == null)
	    m_functions = new Hashtable();

	// Registering the same name again replaces the earlier class name.
	m_functions.put(name, class_name);
    }

    public String eval()
    {
	// The context must be set before build_code runs, because code_expression.add_string caches
	// the target of an assignment through it.
	if (m_context == null)
	    m_context = m_node.get_context();

	if (m_code == null)
	{
	    build_code(m_source);
	    if (!calvovex_2.m_debug)
		m_source = null;
	}

	// The top-level block concatenates the value of every atom, so literal text and fragment
	// results come out in source order.
	return (m_code != null) ? m_code.eval() : "<NO CODE>";
    }

    // --------------------------------------------

    sopc_node get_source()
    {
	return m_node;
    }

    sopc_ui_frame get_frame()
    {
	sopc_ui the_control = get_control();
	sopc_ui_frame the_frame = null;
	if (the_control != null)
	    the_frame = the_control.get_frame();

	return the_frame;
    }

    sopc_ui get_control()
    {
        // Walks parent links to the nearest sopc_ui ancestor; the result is null when there is
        // none, and get_frame then returns null too.
        sopc_node parser_source = m_node;
	while (parser_source != null && !(parser_source instanceof sopc_ui))
	    parser_source = (sopc_node)parser_source.get_parent();
	
	sopc_ui the_control = null;
	if (parser_source != null)
	    the_control = (sopc_ui)parser_source;

	return the_control;
    }

    String get_variable(String var_name)
    {
	// Without a context the variable reads as an empty string and a debug message is logged.
	String the_value = "";
	if (m_context != null)
	    the_value = m_context.get_variable_str(m_context.cache_variable(var_name), m_node);
	else
	    calvovex_2.debug_message("sopc_parser.get_variable: unknown variable " + var_name);

	return the_value;
    }

    // --------------------------------------------
    // A code block is a series of expressions collected
    // between '{'s and/or ';'s.  If is a block starts
    // with an if or else, it will be treated as such and
    // the following statement or block of statements will
    // be evaluated or skipped appropriately.

    void build_code(String s_in)
    {
	// Each pass of the loop takes a leading literal, one code fragment and the trailing literal up
	// to the next "{{". The text is expected to hold a "{{" before a "}}" each time, as has_code
	// checks.
	String s = s_in;
	m_code = new code_block(this, true);

	while (s.length() > 0)
	{
	    // Collect output until start-of-code or end-of-file
	    int end_of_literal = s.indexOf(m_start_of_code);
	    // Searched from the start of the remaining text, so this is the first "}}".
	    int end_of_code = s.indexOf(m_end_of_code);

	    // Build literal
	    if (end_of_literal > 0)
	    {
		// Text before the first "{{" becomes a literal only when it is non-empty; a fragment at
		// index 0 adds no literal.
		code_literal lit = new code_literal(this, s.substring(0, end_of_literal));
		m_code.add_atom(lit);
	    }

	    // Extract and recursively compile code
	    String code_fragment = s.substring(end_of_literal + m_start_of_code.length(), end_of_code);
	    // A fragment starting with "!!" turns on m_debug, and the two marks are removed before the
	    // fragment is scanned.
	    if (code_fragment.startsWith("!!"))
	    {
		m_debug = true;
		code_fragment = code_fragment.substring(2);
	    }
	    // Each fragment becomes its own non-concatenating child block, so a fragment contributes
	    // only the value of its last expression that produced a non-null value.
	    build_block(m_code, new StringReader(code_fragment));

	    // Continue with rest of string
	    if (end_of_code < s.length() - m_end_of_code.length())
	    {
		// Example "A{{$x}}B": "{{" is at 1 and "}}" at 5, the fragment is "$x", 5 < 8-2 so no
		// further "{{" is found, the literal "B" is added and the remaining text becomes empty.
		// For "A{{$x}}" the test 5 < 5 fails and no trailing literal is added.
		end_of_literal = s.indexOf(m_start_of_code, end_of_code);
		if (end_of_literal < 0)
		    end_of_literal = s.length();
		code_literal lit = new code_literal(this, s.substring(end_of_code + m_end_of_code.length(), end_of_literal));
		m_code.add_atom(lit);
		s = s.substring(end_of_literal);
	    }
	    else
		s = "";
	}
    }

    // Work through source, building a vector of
    // expressions and variable-references which
    // can be evaluated by the eval() command.

    final static private int BUILD_INIT_STATE = 0;

    /**
     * Scanner states: BLOCK skips separators and handles braces, EXPR collects statement text, VAR
     * collects a $name.
     */
    final static private int BUILD_BLOCK_STATE = 1;
    final static private int BUILD_EXPR_STATE = 2;
    final static private int BUILD_VAR_STATE = 3;

    /**
     * Appends a new non-concatenating block to owner before filling it, then reads until a '}' or
     * the end of the reader. Nested '{' blocks recurse on the same reader, so the recursion
     * consumes input up to its own closing brace.
     */
    void build_block(code_block owner, StringReader sri)
    {
	int state = BUILD_INIT_STATE;
	code_expression e = null;
	code_block block = new code_block(this, false);
	owner.add_atom(block);

	// False means the current character is handled again on the next pass; this is a one-character
	// pushback used when switching state.
	boolean pull_char = true;
	int this_int = 0;
	char this_char;
	String id = "";
        String s = "";
	int open_paren_count = 0;
	boolean in_quote = false;
	boolean scanning = true;

	while (this_int != -1 && scanning)
	{
	    try
	    {
		if (pull_char)
		    this_int = sri.read();
		else
		    pull_char = true;
	    }
	    catch (IOException ex)
	    {
		// A read failure is treated as end of input.
		this_int = -1;
	    }
	    // End of input becomes char 0, which ends any statement in EXPR state.
	    this_char = (this_int != -1) ? (char)this_int : 0;

	    switch (state)
	    {
	    // Clears the per-statement accumulators, then falls through so the same character is
	    // handled as in BLOCK state.
	    case BUILD_INIT_STATE:
		id = "";
		s = "";
		open_paren_count = 0;
		state = BUILD_BLOCK_STATE;
		// Fall thru to BUILD_BLOCK_STATE

	    case BUILD_BLOCK_STATE:
		// Skip whitespace
		if (Character.isWhitespace(this_char) || this_char == ';')
		    continue;
		else if (this_char == '{')
		{
		    // The nested block is added inside this block; after it returns, scanning resumes past
		    // its closing brace.
		    build_block(block, sri);
		    state = BUILD_INIT_STATE;
		    continue;
		}
		else if (this_char == '}')
		{
		    // '}' closes this block, and the caller continues after it.
		    scanning = false;
		    continue;
		}
		else if (this_char != '(')
		    ++open_paren_count;
		// A character other than '(' raises the count to 1 here, and a '(' is counted when it is
		// handled again in EXPR, so both cases start at depth 1. A statement that begins with '('
		// therefore ends at its matching ')', and any other statement ends at ';', a brace, end of
		// input or an unmatched ')'.
		pull_char = false;
		state = BUILD_EXPR_STATE;
		continue;

	    case BUILD_EXPR_STATE:
		if (e == null)
		    e = new code_expression(this);
		// Single quotes toggle quoted mode; quoted characters, including '$', ';' and parentheses,
		// are copied verbatim.
		if (this_char == '\'')
		    in_quote = !in_quote;
		if (!in_quote)
		{
		    if (this_char == '(')
			++open_paren_count;
		    else if (this_char == ')')
			--open_paren_count;
		    // '$' flushes the text gathered so far into the expression and starts a variable name;
		    // the '$' itself is not stored in id.
		    if (is_start_var_char(this_char))
		    {
			e.add_string(s);
			s = "";
			state = BUILD_VAR_STATE;
			id = "";
			continue;
		    }
		    else if (open_paren_count == 0 ||
			     this_char == '{' ||
			     this_char == '}' ||
			     this_char == ';' ||
			     this_char == 0)
		    {
			// An empty statement adds nothing. Otherwise the text goes into the expression, and
			// pull_char=false makes the terminator be handled again in BLOCK state, where '{'
			// opens a nested block and ';' is skipped.
			if (e != null &&
			    (!e.is_empty() || !s.equals("")))
			{
			    // Only ')' is kept as part of the statement; the other terminators are not.
			    if (this_char == ')')
				s = s + this_char;
			    e.add_string(s);
			    block.add_atom(e);
			    pull_char = false;
			    if (this_char == '}')
				scanning = false; // We're done scanning
			}
			// At EOLN, restart loop
			e = null;
			state = BUILD_INIT_STATE;
			continue;
		    }
		    else
		    {
			s += this_char;
			// Recognised as soon as the text gathered since the last variable equals the word,
			// producing a keyword atom and a fresh statement. Example "if ($a) {...}" gives the
			// keyword "if", the expression "( p0 )", which ends at the matching ')', and then a
			// nested block, the order code_block.eval expects.
			if (s.equals("if") ||
			    s.equals("else"))
			{
			    block.add_atom(new code_keyword(this, s));
			    state = BUILD_INIT_STATE;
			    e = null;
			}
			continue;
		    }
		}
		else
		{
		    s += this_char;
		    continue;
		}

	    case BUILD_VAR_STATE:
		if (is_valid_var_char(this_char))
		{
		    // A '~' inside a name stands for a space, so "$my~var" refers to the variable "my
		    // var".
		    if (this_char == '~')
			this_char = ' ';
		    id += this_char;
		    continue;
		}
		else
		{
		    if (e != null)
		    {
			// Once the name ends it is replaced by a placeholder, and the terminating character is
			// handled again in EXPR state.
			e.add_ptf_variable(id);
			if (this_char == 0)
			{
			    // At end of input the loop exits before EXPR state could add the expression, so it
			    // is added here.
			    block.add_atom(e);
			    scanning = false;
			}
		    }
		    id = "";
		    pull_char = false;
		    state = BUILD_EXPR_STATE;
		    continue;
		}
	    }
	}
    }

    boolean is_start_var_char(char c)
    {
	return c == '$';
    }

    boolean is_valid_var_char(char c)
    {
	// '$' is a valid name character, so "$$x" yields the name "$x"; '/' and '.' allow path-like
	// names.
	return Character.isLetterOrDigit(c) ||
	    c == '_' ||
	    c == '/' ||
	    c == '.' ||
	    c == '~' || // Code interpreter handles ~ instead of space
	    is_start_var_char(c);
    }

    // --------------------------------------------
    // The code_atom class is the superclass of all
    // executable elements used by the code interpreter.

    class code_atom
    {
	/**
	 * Parser that owns this atom; subclasses evaluate against its context and node.
	 */
	sopc_parser m_owner;
	code_atom(sopc_parser parent_parser)
	{
	    m_owner = parent_parser;
	}

	String eval()
	{
	     return "<ATOM>";
	}

	String dump()
	{
	    return eval();
	}
    }

    class code_block extends code_atom
    {
	/**
	 * Child atoms in source order; keywords are interleaved with the atoms they control.
	 */
	Vector m_atoms;
	/**
	 * True concatenates every non-null value, as in the top-level block; false keeps only the last
	 * non-null value, as in fragment and nested blocks.
	 */
	boolean m_cat;

	code_block(sopc_parser owner, boolean cat_values)
	{
	    super(owner);
	    m_atoms = new Vector();
	    m_cat = cat_values;
	}

	void add_atom(code_atom a)
	{
	    m_atoms.add(a);
	}

	/**
	 * "if" takes the next atom as its condition and does not add the condition's value to the
	 * result. A null, "0" or "" condition skips the atom after it; a true condition sets eval_else
	 * so a later "else" skips its atom. Example [if, cond, A, else, B] with cond "0": A is
	 * skipped, the "else" does nothing and B is evaluated.
	 */
	String eval()
	{
	    String the_result = "";
	    boolean eval_else = false;
	    String s;
	    int i, vz = m_atoms.size();
	    for (i = 0; i < vz; ++i)
	    {
		code_atom a = (code_atom)m_atoms.get(i);
		if (a instanceof code_keyword)
		{
		    code_keyword kwd = (code_keyword)a;
		    if (kwd.m_keyword.equals("if"))
		    {
			// An "if" that is the last atom does nothing, and when the condition is itself last
			// nothing is skipped and eval_else keeps its value.
			if (i < vz - 1)
			{
			    code_atom a2 = (code_atom)m_atoms.get(++i);
			    s = a2.eval();
			    if (s == null) s = new String("0");
			    if (i < vz - 1)
			    {
				if (s.equals("0") || s.equals(""))
				{
				    ++i; // skip over code block
				    eval_else = false;
				}
				else
				    eval_else = true;
			    }
			}
		    }
		    else if (kwd.m_keyword.equals("else"))
		    {
			if (eval_else)
			    ++i; // skip over code block
		    }
		}
		else
		{
		    // A null value, from an expression error or a function returning null, leaves the
		    // result unchanged.
		    s = a.eval();
		    if (s != null)
		    {
			if (m_cat)
			    the_result += s;
			else
			    the_result = s;
		    }
		}
	    }

	    return the_result;
	}

	String dump()
	{
	    String s;
	    s = "{\n";
	    for (int i = 0; i < m_atoms.size(); ++i)
	    {
		code_atom a = (code_atom)m_atoms.get(i);
		s += a.dump();
		s += "; \n";
	    }
	    s += "}\n";
	    return s;
	}
    }

    class code_literal extends code_atom
    {
	String m_literal;

	code_literal(sopc_parser owner, String literal)
	{
	    super(owner);
	    m_literal = literal;
	}

	String eval()
	{
	    return m_literal;
	}

	String dump()
	{
	    return "LIT: \"" + m_literal + "\"";
	}
    }

    class code_keyword extends code_atom
    {
	/**
	 * code_block.eval handles keywords itself, so the inherited eval is not used for them there.
	 */
	String m_keyword;

	code_keyword(sopc_parser owner, String keyword)
	{
	    super(owner);
	    m_keyword = keyword;
	}

	String dump()
	{
	    return "KWD: \"" + m_keyword + "\"";
	}
    }

    class code_expression extends code_atom
    {
	/**
	 * Each expression has its own JEP instance, so placeholder names and functions never collide
	 * between expressions.
	 */
	sopc_jep m_parser;
	/**
	 * Variable name to placeholder ("p0", "p1", …); the empty name is stored under "$".
	 */
	Hashtable m_map;
	/**
	 * Number used for the next new placeholder.
	 */
	int m_index;
	/**
	 * Accumulated JEP text, with placeholders in place of $variables and single quotes turned into
	 * double quotes.
	 */
	String m_expr;
	/**
	 * Whether m_expr has been parsed since its last change.
	 */
	boolean m_parsed;
	/**
	 * First variable of a still-empty expression; it may turn out to be an assignment target.
	 */
	String m_lhs;
	/**
	 * Placeholder text for m_lhs, held back until add_string learns whether an assignment follows.
	 */
	String m_hold;
	/**
	 * Cached context handle of the assigned variable; non-null marks this expression as an
	 * assignment.
	 */
	Vector m_lhs_var;

	code_expression(sopc_parser parent)
	{
	    super(parent);

	    // The JEP subclass gets the outer parser, and its getStringValue formats the results.
	    m_parser = new sopc_jep(sopc_parser.this);
	    m_parser.addStandardConstants();
	    m_parser.addStandardFunctions();

	    // add_function wraps each object and calls initialize with the registered name. Classes
	    // registered under several names (startswith/endswith, min/max, exec/exec_and_wait, the
	    // three sopc_addr names) choose their mode from that name, and each name gets a separate
	    // instance.
	    add_function("log2", new log2_function());
	    add_function("bits_to_encode", new bits_to_encode_function());
	    add_function("int", new int_function());
	    add_function("str", new str_function());
	    add_function("startswith", new str_edge_function());
	    add_function("endswith", new str_edge_function());
	    add_function("hex", new hex_function());
	    add_function("pow", new pow_function());
	    add_function("random", new random_function());
	    add_function("min", new pin_function());
	    add_function("max", new pin_function());
	    add_function("ceil", new ceil_function());
	    add_function("exec", new exec_function());
	    add_function("exec_and_wait", new exec_function());
	    add_function("browse",new browse_function());
	    add_function("dialog",new dialog_function());
	    add_function("debug_message", new debug_message_function());
	    // These three are JEP commands with fixed argument counts and are added without the
	    // adapter.
	    m_parser.addFunction("wizard", new wizard_function());
	    m_parser.addFunction("exists", new file_exists_function());
	    m_parser.addFunction("post_event", new post_event_function());

	    add_function("sopc_max_addr",new sopc_addr_function());
	    add_function("sopc_min_addr", new sopc_addr_function());
	    add_function("sopc_max_addr_width", new sopc_addr_function());
	    // Succeeds only when SYSTEM is a sopc_system and the child "MODULE <module>/SLAVE <port>"
	    // exists, with the names split out by sopc_port helpers. Every other case throws, and the
	    // adapter turns that into a null result.
	    add_function("sopc_slave_path", new sopc_function_interface()
	    {
		public void initialize(sopc_parser ignore1, String ignore2) { }
		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
		    if (parms.length == 1)
		    {
			String slave_name = parms[0].toString();
			jptf_2 system_node = m_context.get_context("SYSTEM");
			if (system_node instanceof sopc_system)
			{
			    String module_name = sopc_port.get_module_name(slave_name);
			    String port_name = sopc_port.get_port_name(slave_name);

			    sopc_system sys = (sopc_system)system_node;
			    String path = "MODULE " + module_name + "/SLAVE " + port_name;
			    jptf_2 found_node = sys.get_child_by_path(path);
			    if (found_node != null)
				return new String(path);
			}
		    }
		    throw new Exception("sopc_slave_path(string slaveName): missing argument");
		}
	    });

	    add_function("sopc_slave_list", new sopc_function_interface()
	    {
		public void initialize(sopc_parser ignore1, String ignore2) { }
		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
		    String slave_list = "";
		    jptf_2 system_node = m_context.get_context("SYSTEM");
		    if (system_node instanceof sopc_system)
		    {
			sopc_system sys = (sopc_system)system_node;
			int module_count = sys.get_module_count();
			for (int i = 0; i < module_count; ++i)
			{
			    sopc_module m = sys.get_module_by_index(i);
			    if (m != null && m.is_enabled())
			    {
				int slave_count = m.get_slave_count();
                                if (slave_count > 0)
                                {
                                    for (int k = 0; k < slave_count; ++k)
                                    {
                                        sopc_slave slave = m.get_slave_by_index(k);
                                        if (slave.is_enabled())
                                        {
                                            // See if this slave matches the criteria
                                            boolean match = false;
                                            for (int j = 0; j < parms.length; ++j)
                                            {
                                                // parms[j] = "data_path[=data_value] | data_path[~data_value]"
                                                String test_path = parms[j].toString();
                                                String prepath = "";
                                                String test_value = "";
						String test_name = "";
                                                match = test_path.length() <= 0;

                                                if (!match)
                                                {
                                                    // Test the current condition
                                                    jptf_2 test_node = slave;
                                                    // The part before the last '/' is a child path below
                                                    // the slave; if that child is missing the slave is
                                                    // rejected. Example "a/b=1": the data node "b" under
                                                    // child "a" must hold exactly "1".
                                                    int last_slash = test_path.lastIndexOf('/');
                                                    if (last_slash > 0 && last_slash < test_path.length())
                                                    {
                                                        prepath = test_path.substring(0, last_slash);
                                                        test_path = test_path.substring(last_slash + 1);
							test_node = slave.get_child_by_path(prepath);
							if (test_node == null)
							{
                                                            match = false;
							    break;
							}
                                                    }

                                                    boolean is_exclusionary = false;
                                                    // '~' is looked for first. With '~' a missing data
                                                    // node counts as a match, with '=' it does not, and
                                                    // an existing node must equal the value in both
                                                    // cases. A filter with neither character, or with it
                                                    // at index 0, matches nothing.
                                                    int test_index = test_path.indexOf('~');
                                                    if (test_index < 0)
                                                        test_index = test_path.indexOf('=');
                                                    else
                                                        is_exclusionary = true;

                                                    if (test_index > 0 && test_index < test_path.length())
                                                    {
                                                        test_value = test_path.substring(test_index + 1);
                                                        test_name = test_path.substring(0, test_index);

                                                        if (test_node != null)
                                                        {
                                                            jptf_2 data_node = test_node.get_child_by_path(test_name);
                                                            if (data_node != null)
                                                            {
                                                                String data_value = data_node.get_data();
                                                                match = data_value.equals(test_value);
                                                            }
                                                            else
                                                                match = is_exclusionary;
                                                        }
                                                    }

                                                    // The first failing filter stops testing for this
                                                    // slave.
                                                    if (!match)
                                                        break;
                                                }
					    }

                                            if (match)
                                            {
                                                // Add slave to list of matches
                                                if (slave_list.length() > 0)
                                                     slave_list += ",";
                                                slave_list += slave.get_full_name();
                                            }
                                        }
                                    }
				}
			    }
			}
		    }
		    else
			slave_list = "<no system>";

		    // Also reached when SYSTEM is a sopc_system but no slave matched.
		    if (slave_list.length() <= 0)
			slave_list = "<none>";

		    return slave_list;
		}
	    });

	    // A leading '$' is removed from the path. A second numeric argument above zero returns the
	    // whole subtree text from toStringDeep instead of the node's own data, and a missing node
	    // yields "".
	    add_function("get_data", new sopc_function_interface()
	    {
		public void initialize(sopc_parser ignore1, String ignore2) { }
		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
		    if (parms.length > 0)
		    {
			String parm_value = (String)parms[0];
			if (parm_value.startsWith("$"))
			    parm_value = parm_value.substring(1);
			jptf_2 found_node = m_context.get_var_node(parm_value);
			if (found_node != null)
			{
			    if (parms.length > 1 && parms[1] instanceof Double && ((Double)parms[1]).longValue() > 0)
				return found_node.toStringDeep();
			    return found_node.get_data();
			}
		    }
		    return new String("");
		}
	    });

	    add_function("set_data", new sopc_function_interface()
	    {
		public void initialize(sopc_parser ignore1, String ignore2) { }
		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
		    if (parms.length == 2 && parms[0] instanceof String && parms[1] != null)
		    {
			String parm_value = (String)parms[0];
			if (parm_value.startsWith("$"))
			    parm_value = parm_value.substring(1);
			jptf_2 found_node = m_context.get_var_node(parm_value);
			if (found_node != null)
			{
			    String old_value = found_node.get_data();
			    // The new value is stored in its toString form, so a number 3 is stored as "3.0";
			    // the call returns the previous data.
			    found_node.set_data(parms[1].toString());
			    return old_value;
			}
		    }
		    throw new Exception("set_data(string path, string|number data): missing or invalid arguments");
		}
	    });

	    add_function("regexp", new sopc_function_interface()
	    {
		public void initialize(sopc_parser ignore1, String ignore2) { }
		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
		    String str = parms.length >= 1 ? parms[0].toString() : "";
		    String ptn = parms.length >= 2 ? parms[1].toString() : "";
		    // With two arguments the result is "1" only when the pattern matches the whole string,
		    // otherwise "0"; a third argument switches to replaceAll and returns the rewritten
		    // string.
		    Pattern pattern = Pattern.compile(ptn);
		    Matcher matcher = pattern.matcher(str);
		    if (parms.length >= 3)
			return matcher.replaceAll(parms[2].toString());
		    else
			return matcher.matches() ? "1" : "0";
		}
	    });

	    add_function("read_file", new sopc_function_interface()
	    {
                String m_file_string;
                String m_file_name;

		public void initialize(sopc_parser ignore1, String ignore2)
		{
                    m_file_string = "";
                    m_file_name = "";
		}

		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
                    if (parms.length == 1 && parms[0] instanceof String)
                    {
                        String new_file = parms[0].toString();
                        if (!m_file_name.equals(new_file))
                        {
                            m_file_name = new_file;
                        }
                    }
                    throw new Exception("read_file(): expecting one numeric or string parameter, got " + Integer.toString(parms.length));
                }
            });

            add_function("sopc_get_kit_dir", new sopc_function_interface()
            {
		public void initialize(sopc_parser ignore1, String ignore2) { }
		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
                    // Reads "KIT <id>/local" from the kits tree.
                    if (parms.length == 1 && parms[0] instanceof String)
                        return zalmebex_2.get_kits().get_data_by_path("KIT " + parms[0].toString() + "/local");
                    throw new Exception("sopc_get_kit_dir(String kitID): bad or missing parameter");
		}
            });

            add_function("sopc_get_component_dir", new sopc_function_interface()
            {
		public void initialize(sopc_parser ignore1, String ignore2) { }
		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
                    if (parms.length >= 1)
                    {
                        String ret_val = "";
                        // An unknown component name gives "" rather than an error.
                        sopc_class component_class = sopc_class.get_class_by_name(parms[0].toString());
                        if (component_class != null)
                            ret_val = component_class.get_path();
                        return ret_val;
                    }
                    throw new Exception("sopc_get_component_dir(String componentName): bad or missing parameter");
                }
            });

            add_function("sopc_is_component_installed", new sopc_function_interface()
            {
		public void initialize(sopc_parser ignore1, String ignore2) { }
		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
                    if (parms.length == 1 && parms[0] instanceof String)
                    {
                        boolean ok = false;
                        // The result is 1 only when the class is known and is_licensed returns
                        // true.
                        sopc_class the_class = sopc_class.get_class_by_name((String)parms[0]);
                        if (the_class != null)
                            ok = the_class.is_licensed();
                        return new Double(ok ? 1 : 0);
                    }
                    throw new Exception("sopc_is_component_installed(): expecting one numeric or string parameter, got " + Integer.toString(parms.length));
                }
            });

            add_function("sopc_is_component_instantiated", new sopc_function_interface()
            {
		public void initialize(sopc_parser ignore1, String ignore2) { }
		public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
		{
                    // Counts enabled modules whose class name equals the argument; the result is
                    // -1 when SYSTEM is not a sopc_system.
                    if (parms.length == 1 && parms[0] instanceof String && m_context != null)
                    {
                        int count = 0;
                        jptf_2 node = m_context.get_context("SYSTEM");
			if (node instanceof sopc_system)
			{
                            sopc_system system = (sopc_system)node;
			    int count_modules = system.get_module_count();
			    String class_name = (String)parms[0];
			    for (int i = 0; i < count_modules; ++i)
			    {
                                sopc_module m = system.get_module_by_index(i);
			        if (m != null && m.is_enabled())
			        {
                                    sopc_class sc = m.get_sopc_class();
			            if (sc != null && sc.get_name().equals(class_name))
			                ++count;
			        }
			    }
			}
			else
			    count = -1;

			return new Double(count);
                    }
                    throw new Exception("str(): expecting one numeric or string parameter, got " + Integer.toString(parms.length));
                }
            });

	    Enumeration e = m_functions.keys();
	    while (e.hasMoreElements())
	    {
		Object key = e.nextElement();
		Object val = m_functions.get(key);
		if (val instanceof String && key instanceof String)
		{
		    // Make new instance of class using class name contained in 'val'
		    Object newval = calvovex_2.java_new_class_instance(val.toString());
		    // Registered classes are created per expression after the inner ones; a name whose
		    // class does not implement sopc_function_interface is skipped, with a message only in
		    // debug mode.
		    if (newval instanceof sopc_function_interface)
			add_function(key.toString(), (sopc_function_interface)newval);
		    else if (calvovex_2.m_debug)
			System.out.println("sopc_parser: wrong class-type for function " + key.toString());
		}

	    }

	    m_map = new Hashtable();
	    m_index = 0;
	    m_expr = "";
	    m_lhs = null;
	    m_lhs_var = null;
	    m_hold = null;
	    m_parsed = false;
	}

	void add_function(String name, sopc_function_interface func)
	{
	    // Every function added this way reaches JEP through jep_function_adapter.
	    m_parser.addFunction(name, new jep_function_adapter(m_owner, name, func));
	}

	boolean is_empty()
	{
	    // An expression holding only a pending first variable counts as non-empty because m_lhs is
	    // set.
	    return m_expr.equals("") && m_lhs_var == null && m_lhs == null;
	}

	void add_string(String s)
	{
	    if (m_lhs != null)
	    {
		// Only the first chunk after a leading variable is trimmed and tested. Example "$x = $y +
		// 1": x is held as " p0 ", then " = " is seen as an assignment, the held text is dropped
		// and m_expr becomes " p1  + 1".
		s = s.trim();
		if (s.startsWith("=") && !s.startsWith("=="))
		{
		    // Assignment!
		    s = s.substring(1);
		    m_hold = null;
		    // A bare "$" names the empty variable, matching how the placeholder map stores it.
		    if (m_lhs.equals("$"))
			m_lhs = "";
		    m_lhs_var = m_context.cache_variable(m_lhs);
		}
		// Cleared whether or not an assignment was found, so only the first chunk can create one.
		m_lhs = null;
	    }

	    if (m_hold != null)
	    {
		// Not an assignment: the held placeholder goes back in front, so the leading variable
		// becomes part of the expression.
		s = m_hold + s;
		m_hold = null;
	    }

	    // JEP string literals need double quotes, so every single quote becomes one, including
	    // those inside quoted text.
	    String c_replace = s.replace('\'','"');
	    m_expr += c_replace;
	    // Any added text forces a reparse on the next eval.
	    m_parsed = false;
	}

	void add_ptf_variable(String v)
	{
	    // The empty name is stored as "$" so that it still has a map key.
	    if (v.equals(""))
		v = "$";

	    // Repeated names reuse one placeholder: "$a + $a * $b" becomes p0, p0, p1.
	    String px = (String)m_map.get(v);
	    if (px == null)
	    {
		px = "p" + String.valueOf(m_index);
		m_map.put(v, px);
		++m_index;
	    }

	    // The first variable of an empty expression is held back as a possible assignment target
	    // rather than added now.
	    if (m_lhs == null && m_expr.equals(""))
	    {
		m_lhs = v;
		m_hold = " " + px + " ";
	    }
	    else
		add_string(" " + px + " ");
	}

	String eval()
	{
	    String value = "";
	    boolean debug_mode = m_debug;

	    // Rebinds every placeholder on every evaluation, so the results follow the current context
	    // values.
	    Enumeration e = m_map.keys();
	    while (e.hasMoreElements())
	    {
		String var_name = (String)e.nextElement();
		String ptf_name = (String)m_map.get(var_name);

		// Assign params
		if (var_name.equals("$"))
		    var_name = "";
		String ptf_value = get_ptf_string(var_name);
		try
		{
		    // Text that parses as a double is bound as a number ("12" gives 12.0); anything else
		    // ("abc", "0x10") is bound as a String object.
		    double var_val = Double.parseDouble(ptf_value);
		    m_parser.addVariable(ptf_name, var_val);
		}
		catch (NumberFormatException nfe)
		{
		    m_parser.addVariableAsObject(ptf_name, (Object)new String(ptf_value));
		}
	    }

	    if (!m_parsed)
	    {
		// Flushes a held placeholder when the expression was just "$x", because add_string("")
		// prepends it as a non-assignment.
		add_string("");
		m_parser.parseExpression(m_expr);
		m_parsed = true;
	    }
	    if (!m_parser.hasError())
	    {
		value = m_parser.getStringValue();
                // On success the value is stored in the assigned variable and an event is posted
                // on the node; the value is returned whether or not an assignment happened.
                if (m_lhs_var != null && value != null && m_context != null)
		{
                    m_context.set_variable(m_lhs_var, m_owner.m_node, value);
		    m_owner.m_node.post_event();
		}
	    }
	    else
	    {
		// After an error the text is parsed again on the next eval, and null is returned, which
		// blocks ignore and "if" treats as "0".
		m_parsed = false;
		value = null;
	    }

	    return value;
	}

	String dump()
	{
	    return "EXP: \"" + m_expr  + "\"";
	}

	String get_ptf_string(String var_name)
	{
	    // Both overloads return "" without a context.
	    if (m_context != null)
		return get_ptf_string(m_context.cache_variable(var_name));
	    else
		return "";
	}

	String get_ptf_string(Vector cached_var)
	{
	    if (m_context != null)
		return m_context.get_variable_str(cached_var, m_owner.m_node);
	    else
		return "";
	}
    }

    /**
     * JEP subclass whose getStringValue turns results into the strings the blocks concatenate.
     */
    static class sopc_jep extends JEP
    {
	private final sopc_parser parser;

	sopc_jep(sopc_parser parser)
	{
	    this.parser = parser;
        }

        public String getStringValue()
	{
	    Object value = getValueAsObject();
	    if (value == null)
		return null;
	    // A Complex result keeps only its real part; types other than Double and String become "".
	    if (value instanceof Complex)
		value = new Double(((Complex)value).re());

	    if (value instanceof Double)
		return getStringDoubleValue((Double)value);
            else if (value instanceof String)
		return (String)value;
	    return new String("");
	}

        String getStringDoubleValue(Double value)
	{
	    // Turns Double.toString output into plain decimal text. Example 3.0 gives "3". Example
	    // 1.0E10: the mantissa "1" and "0" with exponent 10 shifts digits left and pads with
	    // zeros, giving "10000000000".
	    String the_val = value.toString();

	    // Remove trailing zeroes from decimal expression
	    if (the_val.endsWith(".0"))
		the_val = the_val.substring(0, the_val.length() - 2);

	    // Parse into parts
	    String [] parts = the_val.split("E");
	    // Without an exponent part the text is already plain.
	    if (parts.length != 2)
		return the_val;

	    String [] mantissa = parts[0].split("\\.");
	    if (mantissa.length != 2)
		// Strange mantissa, just give up
		return the_val;

	    int exponent = calvovex_2.parse_int(parts[1]);

	    if (exponent > 0)
	    {
		while (exponent > 0)
		{
		    if (mantissa[1].length() > 0)
		    {
			mantissa[0] += mantissa[1].charAt(0);
			mantissa[1] = mantissa[1].substring(1);
		    }
		    else
			mantissa[0] += "0";
		    --exponent;
		}
		String ret_value = mantissa[0];
		if (mantissa[1].length() > 0)
		    ret_value += "." + mantissa[1];
		return ret_value;
	    }
	    else
	    {
		// Negative exponents move mantissa digits right across the point. Example 1.5E-4: "15" is
		// shifted to "00015", trailing zeros are removed and the empty integer part becomes "0",
		// giving "0.00015".
		while (exponent < 0)
		{
		    int count1 = mantissa[0].length();
		    if (count1 > 0)
		    {
			// A lone "0" fraction is dropped first so it is not kept as a digit, so 1.0E-5 becomes
			// "0.00001".
			if (mantissa[1].equals("0"))
			    mantissa[1] = "";
			mantissa[1] = mantissa[0].charAt(count1 - 1) + mantissa[1];
			mantissa[0] = mantissa[0].substring(0, count1 - 1);
		    }
		    else
			mantissa[1] = "0" + mantissa[1];

		    ++exponent;
		}
		while (mantissa[1].endsWith("0"))
		{
		    mantissa[1] = mantissa[1].substring(0, mantissa[1].length() - 1);
		}
		int count1 = mantissa[0].length();
		if (count1 <= 0)
		    mantissa[0] = "0";
		String ret_value = mantissa[0] + "." + mantissa[1];
		return ret_value;
	    }
	}
    }

    /**
     * Adapts a sopc_function_interface to JEP's stack protocol, so the functions receive an Object
     * array and return an Object.
     */
    class jep_function_adapter extends PostfixMathCommand implements PostfixMathCommandI
    {
	sopc_parser m_parser;
	sopc_function_interface m_func;
	String m_name;

	public jep_function_adapter(sopc_parser owner, String name, sopc_function_interface func)
	{
	    m_parser = owner;
	    m_name = name;
	    m_func = func;
	    // initialize runs once per adapter with the registered name, which is how shared classes
	    // choose their mode.
	    m_func.initialize(owner, name);
	    // -1 tells JEP to accept any number of arguments; each function checks its own count.
	    numberOfParameters = -1;
	}

	public void run(Stack stack)
	    throws ParseException
	{
	    if(null == stack)
		throw new ParseException("Stack argument null");

	    Object [] parms = new Object [curNumberOfParameters];
	    Object return_value = null;

	    int i;
	    // Arguments are popped in reverse, so parms[0] is the first argument in the call.
	    for (i = curNumberOfParameters - 1; i >= 0; --i)
		parms[i] = stack.pop();

	    try
	    {
		// A thrown exception is printed and the call yields null instead of stopping the
		// evaluation.
		return_value = m_func.evaluate(m_parser, parms);
	    }
	    catch (Exception e)
	    {
		System.out.println("Exception in sopc_parser.custom_function_adaptor: " + e.getMessage());
	    }

	    stack.push(return_value);
	}
    }

    /**
     * Returns the arguments joined with spaces, plus the frame class when the parser has a frame.
     */
    class custom_function_test implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser owner, Object [] parms)
	{
	    String parm_string = "Parms: ";
	    int i;
	    for (i = 0; i < parms.length; ++i)
	    {
		parm_string += parms[i].toString() + " ";
	    }
	    sopc_ui_frame the_frame = owner.get_frame();
	    if (the_frame != null)
		parm_string += "; UI = " + the_frame.getClass().toString();

	    return parm_string;
	}
    }

    /**
     * Counts the bits needed to hold the truncated argument: 5 (binary 101) gives 3 and 8 gives 4.
     * Zero is treated as 1, giving 1; negative, non-numeric or wrong-count input gives 0.
     */
    class bits_to_encode_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
	    int bits = 0;
	    long logarand = -1;
	    if (parms.length == 1 && parms[0] instanceof Double)
	    {
		logarand = ((Double)parms[0]).longValue();
		if (logarand == 0)
		    logarand = 1;
	    }

	    while (logarand > 0)
	    {
		logarand >>= 1;
		++bits;
	    }

	    return new Double((double)bits);
	}
    }

    class log2_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
	    if (parms.length == 1 && parms[0] instanceof Double)
	    {
		double n = (Double)parms[0];

		// Natural-log ratio, so results may differ slightly from exact integers; a bad argument
		// gives 0.
		return new Double(Math.log(n) / Math.log(2.0));
	    }
	    return new Double(0);
	}
    }

    class int_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
            if (parms.length == 1)
            {
                if (parms[0] instanceof Double)
		{
                    // Numbers are truncated toward zero: 3.9 gives 3 and -3.9 gives -3.
                    return new Double(((Double)parms[0]).longValue());
		}
		else if (parms[0] instanceof String)
		{
		    double val = 0;
		    boolean neg = false;
		    String the_num = ((String)parms[0]).trim();
		    if (the_num.startsWith("-"))
		    {
                        neg = true;
                        the_num = the_num.substring(1).trim();
		    }

		    try
		    {
			// Only lowercase "0x" is read as hex, with the sign handled beforehand: "-0x1F" gives
			// -31. Decimal strings keep their fraction ("12.7" stays 12.7), and unparsable text
			// gives 0.
			if (the_num.startsWith("0x"))
                            val = Long.parseLong(the_num.substring(2), 16);
			else
                            val = Double.parseDouble(the_num);
		    }
		    catch (NumberFormatException nfe)
		    {
		    }

		    if (neg)
			val = -val;
		    return new Double(val);
		}
	    }

            throw new Exception("int(): expecting one number or string");
	}
    }

    class str_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
            if (parms.length == 1)
            {
                // Uses Double.toString, so str(3) returns "3.0"; the string result is passed
                // through getStringValue unchanged.
                if (parms[0] instanceof Double)
                    return new String(((Double)parms[0]).toString());
                else if (parms[0] instanceof String)
                    return new String((String)parms[0]);
            }
            throw new Exception("str(): expecting one numeric or string parameter, got " + Integer.toString(parms.length));
	}
    }

    class str_edge_function implements sopc_function_interface
    {
	boolean m_is_start;
	public void initialize(sopc_parser ignore1, String new_name)
	{
	    // Any registered name starting with "start" tests the prefix; every other name tests the
	    // suffix. The result is 1 or 0.
	    m_is_start = new_name.startsWith("start");
	}
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
            if (parms.length == 2 && parms[0] instanceof String && parms[1] instanceof String)
            {
		if (m_is_start)
		    return new Double(((String)parms[0]).startsWith((String)parms[1]) ? 1 : 0);
		else
		    return new Double(((String)parms[0]).endsWith((String)parms[1]) ? 1 : 0);
            }
            throw new Exception("str_edge(): expecting one numeric or string parameter, got " + Integer.toString(parms.length));
	}
    }

    class hex_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
            if (parms.length == 1)
            {
                if (parms[0] instanceof Double)
		{
		    long val = ((Double)parms[0]).longValue();
		    boolean neg = false;
		    // Negatives are printed as a sign followed by the magnitude: -255 gives "-0xFF".
		    // String arguments are returned unchanged.
		    if (val < 0)
		    {
                        neg = true;
                        val = -val;
		    }
		    return new String((neg ? "-" : "") + "0x" + Long.toHexString(val).toUpperCase());
		}
                else if (parms[0] instanceof String)
                    return new String((String)parms[0]);
            }
            throw new Exception("hex(): expecting one numeric or string parameter, got " + Integer.toString(parms.length));
	}
    }

    class pow_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
            if (parms.length == 2 &&
		parms[0] instanceof Double &&
		parms[1] instanceof Double)
            {
                double x = ((Double)parms[0]).doubleValue();
                double y = ((Double)parms[1]).doubleValue();
                return new Double(Math.pow(x,y));
            }
            throw new Exception("pow(): expecting two numeric parameters, got " + Integer.toString(parms.length));
	}
    }

    /**
     * Returns a value in [0, 1) from Math.random and ignores its arguments.
     */
    class random_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
	    return new Double(Math.random());
	}
    }

    class pin_function implements sopc_function_interface
    {
	boolean m_is_min;
	public void initialize(sopc_parser ignore1, String new_name)
	{
	    // Only the exact name "min" selects the minimum; every other name selects the maximum.
	    m_is_min = new_name.equals("min");
	}
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
            if (parms.length == 2 &&
		parms[0] instanceof Double &&
		parms[1] instanceof Double)
            {
                double x = (Double)parms[0];
                double y = (Double)parms[1];
		if (m_is_min)
		    return new Double(Math.min(x,y));
		else
		    return new Double(Math.max(x,y));
            }

            throw new Exception((m_is_min ? "min" : "max") + "(): two numeric parameters required");
	}
    }

    class ceil_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
            if (parms.length == 1 &&
		parms[0] instanceof Double)
            {
                double x = ((Double)parms[0]).doubleValue();
		return new Double(Math.ceil(x));
            }
            throw new Exception("ceil(): expecting one numeric parameter, got " + Integer.toString(parms.length));
	}
    }

    class exec_function implements sopc_function_interface
    {
	boolean m_wait;
        public void initialize(sopc_parser ignore1, String new_name)
	{
	    // Waits only when "wait" appears after the first character of the name, so "exec_and_wait"
	    // waits and "exec" does not.
	    m_wait = new_name.indexOf("wait") > 0;
	}
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
	    if (parms.length < 1)
		throw new Exception("exec(string cmd [,string arg,...]): expecting at least one input parameter");

	    String command = parms[0].toString();
	    calvovex_2.debug_message(2,"exec cmd: " + command);
	    sopc_process out_proc = new sopc_process();
	    out_proc.set_stdio(new StringBuffer(), null);
	    // Commands ending in ".pl" get a perl command line first; each further argument is then
	    // appended as its own command-line entry.
	    if (command.endsWith(".pl"))
		out_proc.setup_perl_cmdline();
	    out_proc.append_cmdline(command);

	    for (int i = 1; i < parms.length; ++i)
	    {
		out_proc.append_cmdline(parms[i].toString());
		calvovex_2.debug_message(2,"exec arg: " + parms[i].toString());
	    }

	    // Find log pane to output information to
	    sopc_node parser_source = m_node.get_parent_node();
	    sopc_node console_node = null;
	    // Walks upward from the node's parent and uses the first "EDIT console" child found;
	    // output goes to it only when its primary component is a JTextArea.
	    while (parser_source != null)
	    {
		console_node = (sopc_node)parser_source.get_child_by_path("EDIT console");
		if (console_node != null)
		    break;

		parser_source = (sopc_node)parser_source.get_parent_node();
	    }
	    if (console_node != null && console_node instanceof sopc_ui_edit)
	    {
		sopc_ui_edit edit_control = (sopc_ui_edit)console_node;
		JComponent jc = edit_control.get_primary();
		if (jc instanceof JTextArea)
		    out_proc.set_console((JTextArea)jc);
	    }

	    // Returns whatever get_stdout collected once the process has been run.
	    out_proc.run(m_wait);

	    String result = out_proc.get_stdout();
	    calvovex_2.debug_message(2,"exec out: " + result);
            return result;
	}
    }

    /**
     * Takes a root directory and either "directory", "" or a comma list of extensions. It returns
     * the chosen path, or the root when the dialog is cancelled.
     */
    class browse_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
	    if (parms.length == 2 &&
		parms[0] instanceof String &&
		parms[1] instanceof String)
	    {
		String rootDirectory = (String)parms[0];
		String selectableFileTypes = (String)parms[1];
		try
		{
		    JFileChooser fileChooser = new JFileChooser();
		    String root_dir = rootDirectory;
		    String sel_file = selectableFileTypes;
		    // Directory mode is applied before the root is set; the mode-specific title and filter
		    // are added further down.
		    if (sel_file.equals("directory"))
                        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    fileChooser.setCurrentDirectory(new File(root_dir));
		    if (sel_file.equals(""))
			sel_file = "";
		    else if (!sel_file.equals("directory"))
		    {
                        ExtensionFileFilter_2 extFilter = new ExtensionFileFilter_2();
			// Leading "*" and "." are removed from each entry, so "*.v,.vhd,txt" adds v, vhd and
			// txt.
			while (sel_file.length() > 0)
			{
			    String current_ext = "";
			    int ext_pos = sel_file.indexOf(",");
			    if (ext_pos > 0)
			    {
				current_ext = sel_file.substring(0, ext_pos);
				sel_file = sel_file.substring(current_ext.length() + 1);
			    }
			    else
			    {
				current_ext = sel_file;
				sel_file = "";
			    }
			    if (current_ext.startsWith("*"))
				current_ext = current_ext.substring(1);
			    if (current_ext.startsWith("."))
				current_ext = current_ext.substring(1);
			    extFilter.addExtension(current_ext);
			}
                        extFilter.setDescription("Files of type ");
                        extFilter.setExtensionListInDescription(true);
                        fileChooser.setFileFilter(extFilter);
		    }
                    if (sel_file.equals("directory"))
                    {
                        fileChooser.setDialogTitle("Select Directory");
                        fileChooser.setApproveButtonText("Select");
                        fileChooser.setApproveButtonMnemonic('S');
                        ExtensionFileFilter_2 extFilter = new ExtensionFileFilter_2();
                        extFilter.setDescription("Directories");
                        extFilter.setExtensionListInDescription(false);
                        fileChooser.setFileFilter(extFilter);
                        fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
                    }

		    // The dialog is parented to the frame's window when the parser has a frame.
		    sopc_ui_frame the_frame = get_frame();
		    if (fileChooser.showOpenDialog(the_frame == null ? null : the_frame.get_window()) == JFileChooser.APPROVE_OPTION)
		    {
			File the_file = fileChooser.getSelectedFile();
                        // Slashes are normalised and, on Windows, case is folded for both paths so
                        // the prefix test ignores case.
                        String file_title = the_file.getPath().replace('\\','/');
                        if (calvovex_2.on_windows())
                            file_title = file_title.toLowerCase();
                        root_dir = root_dir.replace('\\','/');
                        if (calvovex_2.on_windows())
                            root_dir = root_dir.toLowerCase();
                        if (!sel_file.equals("directory") &&
                            file_title.startsWith(root_dir))
			{
			    // Example root "C:\proj" with "C:\proj\src\a.v" picked on Windows:
			    // "c:/proj/src/a.v" starts with "c:/proj", the cut leaves "/src/a.v", and the
			    // result is "src/a.v". Directory picks keep the full path.
			    file_title = file_title.substring(rootDirectory.length());
			    if (file_title.startsWith("/") || file_title.startsWith("\\"))
				file_title = file_title.substring(1);
			}
			return file_title.trim();
		    }

		    // Any exception inside is swallowed, and control then reaches the throw below.
		    return rootDirectory;
		}
		catch (Exception e)
		{
		}
	    }
	    throw new Exception("browse(): expected two String parameters");
	}
    }

    /**
     * Opens a UI section as a dialog under the nearest sopc_ui ancestor and returns "" once it is
     * shown, or null if the built node is not a sopc_ui.
     */
    public class dialog_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser owner, Object [] parms) throws Exception
	{
	    String dialog_id = "";
	    String context_id = "";
	    if (parms.length <= 0)
		throw new Exception("dialog(<ui-section>, [<data-section>]): no parameters supplied");

	    dialog_id = parms[0].toString();
	    if (parms.length >= 2)
		context_id = parms[1].toString();

	    String return_value = "";
	    Object return_object = null;

	    // Create UI frame
            calvovex_interface c = calvovex_2.get_controller();
	    jptf_2 dialog_info = null;
	    try
            {
                // Looks for "WIZARD_UI <id>" first and then "<id>" under the frame's UIS context;
                // any failure here, such as having no frame, leaves the lookup empty.
                jptf_2 frame_node = owner.get_frame().get_context().get_context("UIS");
                dialog_info = frame_node.get_child_by_path("WIZARD_UI " + dialog_id);
		if (dialog_info == null)
		    dialog_info = frame_node.get_child_by_path(dialog_id);
            }
            catch (Exception e)
            {
		dialog_info = null;
            }

	    // A standalone controller is tried as a fallback through its class section.
	    if (dialog_info == null && c instanceof calvovex_standalone)
	    {
		calvovex_standalone wizard_standalone = (calvovex_standalone)c;
		dialog_info = wizard_standalone.m_class_section.get_child_by_path("USER_INTERFACE/WIZARD_UI " + dialog_id);
	    }

	    if (dialog_info == null)
	    {
		calvovex_2.debug_message("WARNING (sopc_parser.dialog_function): Couldn't find UI section " + dialog_id);
		return return_value;
	    }

	    // Find parent control
	    sopc_node parser_source = m_node;
	    while (parser_source != null && !(parser_source instanceof sopc_ui))
		parser_source = (sopc_node)parser_source.get_parent();

	    // Check for null parser source here

	    if (parser_source == null)
		return return_value;

	    sopc_ui parent_control = (sopc_ui)parser_source;

	    // Set dialog type and context
	    dialog_info.add_child_data("type", "dialog");
	    // The section found is modified in place: it gets type "dialog", and an "@" context fills
	    // CONTEXT/FILE only when that entry is empty.
	    if (context_id.startsWith("@"))
		if (dialog_info.get_data_by_path("CONTEXT/FILE").equals(""))
		    dialog_info.add_child_data("CONTEXT/FILE", context_id);

	    // The node is linked to the parent control before create_ui builds it from the same
	    // section.
	    sopc_node ui_node = parent_control.new_from_ptf(dialog_info);
	    if (ui_node != null && ui_node instanceof sopc_ui)
	    {
		if (ui_node instanceof sopc_ui_frame)
		    ((sopc_ui_frame)ui_node).set_owner(owner.get_frame());
		ui_node.link_to_ptf(parser_source, null, -1);
		ui_node.link_to_ptf2();
		sopc_ui ui_node2 = (sopc_ui)ui_node;
		ui_node2.create_ui(dialog_info);
		// An "@" context also makes the new dialog's base path ".".
		if (context_id.startsWith("@"))
		    ui_node2.get_context().set_base_path(".");
		ui_node2.set_visible(true);
	    }
	    else
		return null;

	    return return_value;
	}
    }

    class wizard_function extends PostfixMathCommand implements PostfixMathCommandI
    {
        public wizard_function()
        {
            // A JEP command with exactly three arguments, popped in reverse so arg1 is the first
            // argument written.
            numberOfParameters = 3;
        }

        public void run(Stack stack)
            throws ParseException
        {
            checkStack(stack);

            Object input3 = stack.pop();
            Object input2 = stack.pop();

            stack.push(this.wizard(stack.pop(), input2, input3));
        }

        public Object wizard(Object arg1, Object arg2, Object arg3)
            throws ParseException
        {
            if (arg1 instanceof String && arg2 instanceof String && arg3 instanceof String)
            {
                String wizard_name = (String)arg1;
                String working_directory = (String)arg2;
                String wizard_options = (String)arg3;

		String the_result = "";

		// The class is discovered by name first; an unknown class or a failed command-line setup
		// runs nothing and still returns "".
		sopc_class.discover_sopc_components(wizard_name);
		sopc_class chosen_class = sopc_class.get_class_by_name(wizard_name);
		if (chosen_class != null)
		{
		    sopc_process p = new sopc_process();
		    if (p.setup_class_cmdline(chosen_class, wizard_options, working_directory))
		    {
			p.append_cmdline("--class_directory=" + chosen_class.get_path());

			sopc_node parser_source = m_node;
			while (parser_source != null &&
			       !(parser_source instanceof sopc_ui))
			    parser_source = (sopc_node)parser_source.get_parent();

			if (parser_source != null)
			{
			    p.set_run_banner((sopc_ui)parser_source, "", "Now running wizard for " + wizard_options);
			    // "save" is posted to the nearest UI control before the wizard runs.
			    parser_source.post_event("save");
			}

			// "load" is posted afterwards unless run returned 2; with no UI ancestor neither event
			// is posted.
			int run_result = p.run(true);
			if (run_result != 2 &&
			    parser_source != null)
			    parser_source.post_event("load");
		    }
		}

		return the_result;
            }
            else
            {
                throw new ParseException("Invalid parameter type");
            }
        }
    }

    class file_exists_function extends PostfixMathCommand implements PostfixMathCommandI
    {
        public file_exists_function()
        {
            numberOfParameters = 1;
        }

        public void run(Stack stack)
            throws ParseException
        {
            checkStack(stack);

            stack.push(this.exec(stack.pop()));
        }

        public Object exec(Object param)
            throws ParseException
        {
            if (param instanceof String)
            {
                File f = new File((String)param);
                // Returns 1 when the path exists, else 0; a non-string argument raises a
                // ParseException.
                return new Double(f.exists() ? 1.0 : 0.0);
            }
            else
            {
                throw new ParseException("Invalid parameter type");
            }
        }
    }

    class post_event_function extends PostfixMathCommand implements PostfixMathCommandI
    {
        public post_event_function()
        {
	    // Post the named event to the section editing this function
            numberOfParameters = 1;
        }

        public void run(Stack stack)
            throws ParseException
        {
            checkStack(stack);

            stack.push(this.post_event(stack.pop()));
        }

        public Object post_event(Object param)
            throws ParseException
        {
            if (param instanceof String)
            {
		// Find the nearest UI control
		sopc_node parser_source = m_node;
		while (parser_source != null &&
		       !(parser_source instanceof sopc_ui))
		    parser_source = (sopc_node)parser_source.get_parent();

		if (parser_source != null)
		{
		    String event_name = (String)param;
		    // Returns "1" when a UI ancestor received the event and "0" when there is none.
		    parser_source.post_event(event_name);
		    return "1";
		}
		return "0";
            }
            else
            {
                throw new ParseException("Invalid parameter type");
            }
        }
    }

    class debug_message_function implements sopc_function_interface
    {
	public void initialize(sopc_parser ignore1, String ignore2) { }
	public Object evaluate(sopc_parser ignore1, Object [] parms)
	{
	    int i;
	    for (i = 0; i < parms.length; ++i)
	    {
                calvovex_2.debug_message(String.valueOf(parms[i]));
	    }
	    // Each argument is logged as a separate message; returning null leaves a block's value
	    // unchanged.
	    return null;
	}
    }

    /**
     * Scans every enabled slave with a base address on every enabled module. When both a master
     * and a slave name are given, only slaves ultimately mastered through that pair are counted.
     */
    class sopc_addr_function implements sopc_function_interface
    {
	boolean isMax;
	boolean isWidth;
	public void initialize(sopc_parser ignore1, String func_name)
	{
	    // The registered names set max/width: sopc_max_addr gives the highest end address,
	    // sopc_min_addr the lowest base and sopc_max_addr_width the widest span in bits.
	    isMax = func_name.indexOf("max") >= 0;
	    isWidth = func_name.indexOf("width") >= 0;
	}
	public Object evaluate(sopc_parser ignore1, Object [] parms) throws Exception
	{
            String master_name = "";
	    String slave_name = "";
	    if (parms.length > 0)
		master_name = parms[0].toString();
	    if (parms.length > 1)
		slave_name = parms[1].toString();

	    // Run through list of known SOPC components and find max used address
	    int max_width = 0;
	    // Starts at the largest 32-bit address so that any real base replaces it.
	    long min_addr = 0xFFFFFFFFL;
	    long max_addr = 0, this_addr, this_width;
            int max_start = 0;
	    boolean got_max = false;

	    jptf_2 node = m_context.get_context("SYSTEM");
	    if (node instanceof sopc_system)
	    {
		sopc_system system = (sopc_system)node;
		int count_modules = system.get_module_count();
		for (int i2 = 0; i2 < count_modules; ++i2)
		{
		    sopc_module m = system.get_module_by_index(i2);
		    if (m == null || !m.is_enabled())
			continue;
		    int count_slaves = m.get_slave_count();
		    for (int i3 = 0; i3 < count_slaves; ++i3)
		    {
			sopc_slave slave = m.get_slave_by_index(i3);

			if (slave == null ||
			    !slave.is_enabled() ||
                            (master_name.length() > 0 &&
                             slave_name.length() > 0 &&
                             !slave.is_ultimately_mastered_by(master_name, slave_name)) ||
			    !slave.has_base_address())
			    continue;

			this_addr = slave.get_base_address_value();
			// compute_end_address supplies the end address; its span end+1 is converted to a bit
			// count.
			this_width = slave.compute_end_address();
			int this_bits = calvovex_2.convert_span_to_bits(this_width + 1);

			if (this_addr >= 0 && this_width >= 0)
			{
			    got_max = true;
			    if (this_bits > max_width)
				max_width = this_bits;
			    if (this_width > max_addr)
				max_addr = this_width;
			    if (this_addr < min_addr)
				min_addr = this_addr;
			}
                    }
                }
	    }
	    // With no qualifying slave every mode returns -1.
	    if (!got_max)
                max_start = -1;

	    if (max_start < 0)
		return new Double(max_start); // Can't return result
	    else if (isMax)
		if (isWidth)
		    return new Double(max_width);
		else
		    return new Double(max_addr);
	    else
		if (isWidth)
		    throw new ParseException("sopc_addr_function: cannot compute minimum system width");
		else
		    return new Double(min_addr);
	}
    }
}
