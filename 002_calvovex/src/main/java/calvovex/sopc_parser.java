/*
 * Compiles a text template whose code regions sit between "{{" and "}}" into a tree of atoms and
 * evaluates that tree to a string. build_code turns the text outside the tags into literals and
 * passes each region to build_block. build_block is a character-by-character state machine that
 * yields nested blocks, "if"/"else" keywords and expressions; each "$name" variable in an
 * expression is replaced by a placeholder such as p0, which is bound to the variable's current
 * value from the owner node's context when the expression runs. Each expression is evaluated by
 * its own JEP parser, loaded with built-in math, string, file, process, dialog and system-query
 * functions plus any classes registered through add_function_class. An expression of the form "$x
 * = ..." writes its result back to the variable and queues an event on the owner node, and eval()
 * fetches the context before building because both assignment handling and the system functions
 * read m_context.
 */
package calvovex;

import ExtensionFileFilter.ExtensionFileFilter_2;

import java.io.File;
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

/**
 * Each instance wraps one source string for one node. The atom tree is built on the first eval()
 * and reused afterwards, and the inner classes read and write the parser's fields (m_context,
 * m_node, m_error, m_debug) directly.
 */
public class sopc_parser {

  /**
   * The two-character tags that open and close a code region; build_code relies on both being
   * exactly two characters long when it skips them with offsets of 2.
   */
  public static final String	m_start_of_code = "{{";
  public static final String	m_end_of_code = "}}";
  
  /**
   * Node whose source this is. It supplies the context, is the start of every walk up to the
   * nearest sopc_ui, and receives the event queued after an assignment.
   */
  sopc_node		    m_node;	// Owner
  code_block		    m_code;	// Core code
  /**
   * Null until the first eval() copies it from m_node, which happens before any expression is
   * built or run.
   */
  sopc_context		    m_context;	// Shortcut to owner's context
  /**
   * Cleared after the first build unless debugging is on, so from then on the atom tree in m_code
   * is the only form of the program.
   */
  String		    m_source;	// Unprocessed source code
  /**
   * Accumulates JEP error text and variable values from failing expressions; set back to null
   * whenever an expression evaluates without error.
   */
  String		    m_error;	// And last error
  /**
   * Set from eval(debug), or set by a region that begins with "!!"; while true, the source text is
   * kept after building.
   */
  boolean		    m_debug;
  
  // User-defined functions.

  private static Hashtable   m_functions = null;   // Map String name to String Java class name

  /**
   * Only stores the owner and the source; context lookup and compilation wait for the first
   * eval(). The shared function table is created here if add_function_class has not already done
   * so.
   */
  public sopc_parser(sopc_node parent, String source) {
    m_node = parent;
    m_source = source;
    m_context = null;
    m_code = null;
    m_debug = false;
    m_error = null;

    if (m_functions == null) {
      m_functions = new Hashtable();
      }   
    }
  
  public static boolean has_code(String data) {
    // True when the first "{{" comes before the first "}}"; for "a{{b}}" that is 1 < 4. When
    // neither tag occurs, both indexes are -1 and the result is false.
    return data.indexOf(m_start_of_code) < data.indexOf(m_end_of_code);
    }

  /**
   * Maps a function name to a Java class name for later expressions. A second registration under
   * the same name replaces the first, and each code_expression built afterwards creates its own
   * instance of the class.
   */
  public static void add_function_class(String name, String java_class) {
    if (m_functions == null) {
      m_functions = new Hashtable();
      }
      
    m_functions.put(name, java_class);
    }

  // See if the given evaluated string is really a double.

  public Object parse_to_double_or_string(String data) {
    // Gives a Double when the whole text parses as a number, otherwise the original String: "12.5"
    // yields 12.5, while "12.5MHz" stays text. device_info uses this so that numeric device data
    // reaches JEP as a number.
    Object	ret = data;
    
    try {
      Double	dbl = new Double(data);
      
      ret = dbl;
      }
    
    catch (NumberFormatException e) {
      }
    
    return ret;
    }
  
  // This is the engine.  Build code, if necessary, then evaluate it.

  public String eval() {
    // Evaluates with debugging off; the flag passed on replaces m_debug on every call.
    return eval(false);
    }
  
  /**
   * Returns the concatenation of every literal and every code region's value, building the tree on
   * first use.
   */
  public String eval(boolean debug) {
    m_debug = debug;
    
    // The context must be set before build_code runs, because building an assignment already calls
    // m_context.cache_variable.
    if (m_context == null) {
      m_context = m_node.get_context();
      }
    
    if (m_code == null) {
      build_code(m_source);
      // Once the source is dropped it cannot be rebuilt, but m_code stays non-null, so build_code
      // is never called again for this parser.
      if (!calvovex_2.m_debug && !m_debug) {
        m_source = null;				// No longer needed
        }
      }
    
    if (m_code != null) {
      return m_code.eval();
      }
    
    return "<NO CODE>";
    }
  
  // Check error status if eval() returned null.  Note that this string will be blank if there was something
  // there that was blank, which is, of course, valid.
  
  public String get_parser_error() {
    // The text reflects only recent expressions: errors accumulate across failures and are reset
    // to null by the next successful evaluation.
    return m_error;
    }
  
  sopc_node get_source() {
    return m_node;
    }
  
  /**
   * Frame of the nearest sopc_ui at or above m_node, or null when no such node is found.
   */
  sopc_ui_frame get_frame() {
    sopc_ui	control = get_control();
    sopc_ui_frame	frame = null;
    
    if (control != null) {
      frame = control.get_frame();
      }
    
    return frame;
    }
  
  /**
   * Walks get_parent() links starting with m_node itself, so a parser owned directly by a sopc_ui
   * returns that node.
   */
  sopc_ui get_control() {
    sopc_node		node;

    for (node=m_node; node!=null && !(node instanceof sopc_ui); node=(sopc_node) node.get_parent())
      ;

    if (node != null) {
      return (sopc_ui) node;
      }
      
    return null;
    }
  
  /**
   * Resolves a name through the context's variable cache. Before the first eval() there is no
   * context, and the result is "" after a debug message.
   */
  String get_variable(String name) {
    if (m_context != null) {
      Vector  v = m_context.cache_variable(name);
      
      return m_context.get_variable_str(v, m_node);
      }
    
    else {
      calvovex_2.debug_message("sopc_parser.get_variable: unknown variable " + name);
      }
    
    return "";
    }
  
  // The context for the first level of building is a code_block which is generated with no value.
  // Subsequent levels establish separate blocks, or simple expressions.
    
  void build_code(String data) {
    
    // The top-level block concatenates its atoms. For "A{{x}}B{{y}}C" the first pass adds literal
    // "A", region "x" and literal "B"; the second pass, on the remainder "{{y}}C", adds region "y"
    // and literal "C". Each pass expects the remaining text to hold a "{{" followed by a "}}",
    // which callers can check with has_code.
    m_code = new code_block(this, true);      // True = concatenate strings together
    
    while (data.length() > 0) {
      int		start = data.indexOf(m_start_of_code);
      int		end = data.indexOf(m_end_of_code);
      int		new_start;
      
      // Capture everything from after the last ending tag to before the new starting tag
      // as a literal.  Note that it could be empty.
      
      if (start > 0) {
        code_literal	literal = new code_literal(this, data.substring(0, start));
        
        m_code.add_atom(literal);
        }
      
      // The code lies between the end of "{{" and the start of "}}". For "A{{ x; }}B", start is 1
      // and end is 7, so the substring from 3 to 7 is " x; " and the trimmed code is "x;".
      String	code = data.substring(start + 2, end).trim();		// Strip the tags and surrounding blanks
      
      // A "!!" prefix switches debugging on for the whole parser, not only for this region, and is
      // removed before parsing.
      if (code.startsWith("!!")) {
        code = code.substring(2);
        m_debug = true;
        }
      
      // Only one trailing semicolon is removed; build_block ignores any others because it treats
      // semicolons as separators.
      if (code.endsWith(";")) {
        code = code.substring(0, code.length() - 1);
        }
      
      // build_block wraps the whole region in one non-concatenating block, so the region
      // contributes only the value of its last atom that evaluates to non-null.
      build_block(m_code, new java.io.StringReader(code));
      
      // If (end - 2) is before the end of the data, we could have another opening tag.  Find it,
      // or use the rest of the data as a final literal.
      
      if (end < data.length() - 2) {
        // The search starts at end, so the next region's "{{" must come after this "}}". In
        // "A{{x}}B{{y}}C", end is 4 and new_start is 7, the literal "B" is the text from 6 to 7,
        // and the loop resumes on "{{y}}C". When no tag follows, the rest of the text becomes the
        // last literal and data becomes empty.
        new_start = data.indexOf(m_start_of_code, end);
        
        if (new_start < 0) {
          new_start = data.length();
          }
      
        code_literal	literal = new code_literal(this, data.substring(end + 2, new_start));
        
        m_code.add_atom(literal);
        data = data.substring(new_start);
        }
      
      else {
        // Reached when the text ends exactly with "}}", leaving nothing more to copy.
        data = "";
        }
      }
    }
  
  // This builds a code_block.  A code_block is called with a reader right after the logical { and works forward
  // until the logical end of the block, which is either the end of the stream or the }.  Note that the 
  // strategy here is to pass characters to code_expressions one character at a time, and then just appending 
  // them to a building C() expression string.  What that does is implement a simple macro preprocessor.
  // 
  // The printable state machine is:
  //
  //     Start (0)
  //       |
  //       v
  //  Block collecting <--------------------+
  //       |             ^                  |
  //       |             |                  |
  //       v             |                  |
  // Expression collecting <- - -+          |
  //       |       ^             |          |
  //       |       |             |          |
  //       v       |             |          |
  //  Variable collecting <- - - +          |
  //               |                        |
  //               |                        |
  //               +------------------------+

    static final private int	BUILD_INIT_STATE = 0;
    /**
     * States of the build_block machine: INIT resets the collectors and falls through to BLOCK;
     * BLOCK skips separators and opens or closes blocks; EXPR gathers expression text; VAR gathers
     * the name of a $ variable.
     */
    static final private int	BUILD_BLOCK_STATE = 1;
    static final private int	BUILD_EXPR_STATE = 2;
    static final private int	BUILD_VAR_STATE = 3;
    
  /**
   * Reads from the shared reader until the end of the stream or an unmatched "}", then adds one
   * new block to parent. A nested "{" recurses on the same reader, so the caller resumes after the
   * nested block's "}". Tracing "$a = $b + 1": a and b get placeholders p0 and p1, the expression
   * text becomes " p1 + 1", and a is recorded as the assignment target.
   */
  void build_block(code_block parent, java.io.StringReader reader) {
    int			ch;
    // False means the current character must be handled again by the state just entered, without a
    // new one being read.
    boolean		get_next = true;
    // Depth of open parentheses; an expression ends at a terminator or when this depth returns to
    // zero.
    int			in_parens = 0;
    // While true, characters between single quotes are copied without being checked for variables,
    // parentheses or terminators.
    boolean		in_quote = false;
    
    code_block		block = new code_block(this, false);	// No string catting
    int			state = BUILD_INIT_STATE;
    code_expression	expr = null;
    String		capture = "";
    String		var_name = "";
    
    // Basic loop, runs until ch is set to -1 (end of stream or closing brace).
    
    for (ch = 0; ch != -1; ) {
      char	index;
          
      if (get_next) {
        try {
          ch = reader.read();
          }

        catch (java.io.IOException e) {
          ch = -1;
          }
        }

      else {
        get_next = true;
        }

      // The end of the stream is turned into the character 0, which the EXPR and VAR states treat
      // as a terminator.
      if (ch != -1) {
        index = (char) ch;
        }

      else {
        index = 0;
        }
      
      switch (state) {
      
      case BUILD_INIT_STATE: {
        capture = "";
        var_name = "";
        in_parens = 0;
        state = BUILD_BLOCK_STATE;
        
        // Fall into the next case
        }
        
      case BUILD_BLOCK_STATE: {
        // Whitespace and semicolons separate statements and produce no atom.
        if (Character.isWhitespace(index) || index == ';') {	// Ignore
          }
        
        else if (index == '{') {				// Start new block
          // Braces nest blocks. The recursive call returns after its matching "}", and this block
          // then starts a fresh statement.
          build_block(block, reader);
          state = BUILD_INIT_STATE;
          break;
          }
        
        else if (index == '}') {				// End this block
          // Setting ch to -1 ends the loop, because the for condition checks ch before anything
          // more is read.
          ch = -1;						// Outer loop will end too
          break;						// New state changes nothing
          }
      
        else {							// Must be an expression
          // A statement that does not open with "(" starts at depth 1, so it runs until the next
          // terminator. One that opens with "(" stays at 0 here and reaches 1 when EXPR re-reads
          // that "(". So in "($a) 'x'", the first expression closes after ")" and 'x' becomes a
          // separate expression.
          if (index != '(') {
            in_parens += 1;
            }
          
          state = BUILD_EXPR_STATE;
          get_next = false;
          break;
          }
        
        break;
        }
      
      // Expression state

      case BUILD_EXPR_STATE: {
        // Created on the first EXPR character. When the text turns out to be a keyword, this
        // expression is dropped and a fresh one is made for the next statement.
        if (expr == null) {
          expr = new code_expression(this);
          }
        
        // Look for quotes.  All characters in quotes are passed without examination.
        
        if (index == '\'') {
          // Each single quote flips the flag, and the quote character itself is still copied into
          // the text.
          in_quote = !in_quote;
          }
  
        if (!in_quote) {						// Not quoted string?  Then variables are scanned for
          if (index == '(') {					// Look for parens in non-quoted string
            in_parens += 1;
            }
          
          else if (index == ')') {
            in_parens -= 1;
            }
        
          // Check for macroable variable.  Not all variables are macroable.  Ones that start with
          // $ are.  Ones that start with alpha or _ are not.
          
          if (is_start_var_char(index)) {
            // Text gathered so far is flushed before the name is read. The "$" itself is not
            // recorded, so "$cpu" yields the name "cpu".
            expr.add_string(capture);
            capture = "";
            var_name = "";
            state = BUILD_VAR_STATE;
            }
          
          // Not a variable, still within the expression and no terminator: keep collecting.
        
          else if (in_parens != 0 && index != '{' && index != '}' && index != ';' && index != 0) {
            // Characters are appended one at a time, so the keyword check below sees each prefix
            // of the statement.
            capture += index;
            
            // A keyword is recognized only when it is the whole statement text so far. "if" and
            // "else" must therefore start a statement, and anything before "else" must end with
            // ";" or a block: "if ($a) 'y'; else 'n'" yields the atoms if, ( p0 ), 'y', else, 'n'.
            if (capture.equals("if") || capture.equals("else")) {	// A single keyword is legal
              code_keyword	keyword = new code_keyword(this, capture);
              
              block.add_atom(keyword);
              state = BUILD_INIT_STATE;
              expr = null;
              break;						// Terminate the expression
              }
            
            break;
            }
        
          // Reaching this means we have a terminating character or the parens are balanced.

          else {
            // A terminator (";", "{", "}" or end of data), or a return to depth zero, closes the
            // expression. The expression is added only if it holds text, a variable or an
            // assignment target, so empty statements produce no atom.
            if (expr != null && (!expr.is_empty() || !capture.equals(""))) {
              
              // The ")" that balanced the parentheses belongs to the expression. Any other
              // terminator is left for the BLOCK state, which re-reads it.
              if (index == ')') {
                capture += index;
                }
              
              else {
                get_next = false;
                }
              
              expr.add_string(capture);
              block.add_atom(expr);
              
              // A "}" that ends an expression also ends this block, just as it does in the BLOCK
              // state.
              if (index == '}') {
                ch = -1;					// End of everything
                }
              }
            
            state = BUILD_INIT_STATE;
            expr = null;
            break;						// Terminate the expression
            }
          }
        
        else {							// Quoted string
          capture += index;
          }
        
        break;
        }
           
      case BUILD_VAR_STATE: {
        // Names may contain letters, digits, "_", "/", ".", "~" and "$". The first other character
        // ends the name and is re-read in the EXPR state.
        boolean		ok = is_valid_var_char(index);
        
        // This state collects variable characters until a non-variable character is encountered.  That character
        // is passed on to the expression again.
        
        if (ok) {
          // "~" stands for a space inside a name, so "$MODULE~cpu/x" becomes the name "MODULE
          // cpu/x".
          if (index == '~') {
            index = ' ';
            }
          
          var_name += index;
          }
       
        else {
          if (expr != null) {
            // The finished name becomes a placeholder in the expression; its value is looked up
            // only when the expression is evaluated.
            expr.add_ptf_variable(var_name);
            
            // At the end of the data no later terminator will add the expression, so it is added
            // here.
            if (index == 0) {						// Add this atom now at end of data
              block.add_atom(expr);
              ch = -1;
              }
            }
          
          get_next = false;
          state = BUILD_EXPR_STATE;
          }
        
        break;
	}
      
        // End of the state machine
        
        }    
      }

    // The block is added even when empty; an empty block evaluates to "".
    parent.add_atom(block);
    }
    
  boolean is_start_var_char(char ch) {
    // Only "$" starts a substituted variable. Bare identifiers pass through to JEP as its own
    // names, such as its standard constants and functions.
    boolean	ok = ch == '$';
    
    return ok;
    }
  
  boolean is_valid_var_char(char ch) {
    boolean	ok = Character.isLetterOrDigit(ch);
    
    if (!ok) {
      ok = ch == '_' || ch == '/' || ch == '.' || ch == '~' || is_start_var_char(ch);
      }
    
    return ok;
    }

    // Code blocks contain atoms.  Each atom evaluates to a String.
    
    class code_atom {
        /**
         * Base node of the evaluation tree: every atom evaluates to a String or to null, and dump
         * renders it for debugging.
         */
        sopc_parser	m_owner;
        
        code_atom(sopc_parser owner) {
            m_owner = owner;
            }
        
        String eval() {
            // Keywords inherit this text, but code_block.eval handles keywords itself and never
            // evaluates them.
            return "<ATOM>";
            }
        
        String dump() {
            return eval();
            }
	}
    
    class code_block extends code_atom {
        /**
         * m_atoms holds the children in source order. m_cat chooses between joining every non-null
         * result (the top-level block) and keeping only the last one (blocks made by build_block).
         */
        Vector		    m_atoms;
        boolean		    m_cat;		// True = string cat atom results
        
        code_block(sopc_parser owner, boolean cat) {
            super(owner);
            
            m_atoms = new Vector();
            m_cat = cat;
            }
        
        void add_atom(code_atom atom) {
            m_atoms.add(atom);
            }
        
        @Override
        String eval() {
            // Steps through m_atoms with a manual index so that "if" and "else" can consume or
            // skip the atoms that follow them; exec_code records whether the last "if" chose its
            // branch.
            String 	    ret = "";
            boolean	    exec_code = false;
            
            for (int loop=0, max=m_atoms.size(); loop<max; ) {
                code_atom atom = (code_atom) m_atoms.get(loop++);
                
                if (atom instanceof code_keyword) {
                    code_keyword    keyword = (code_keyword) atom;
                    
                    if (keyword.m_keyword.equals("if")) {
                        // The atom after "if" is the predicate, and the one after that is the
                        // branch. For the atoms if, ( p0 ), 'y', else, 'n': when the predicate
                        // yields "1", 'y' runs and the else skips 'n', giving "y". When it yields
                        // "0", 'y' is skipped, exec_code is false, and 'n' runs, giving "n".
                        boolean		predicate_ok = loop < max;
                        
                        if (predicate_ok) {
                            String	predicate = ((code_atom)m_atoms.get(loop)).eval();
                            
                            // A failed predicate, which evaluates to null, counts as false.
                            if (predicate == null) {
                                predicate = new String("0");
                                }
                            
                            loop++;					// Skip to next expression
                            
                            predicate_ok = loop < max;
                            
                            // An "if" that has a predicate but no branch does nothing further.
                            if (!predicate_ok) {
                                continue;
                                }
                            
                            // Only the exact texts "0" and "" are false; any other value,
                            // including "false", selects the branch.
                            if (predicate.equals("0") || predicate.equals("")) {
                                ++loop;					// Skip to next if false
                                exec_code = false;
                                }
                            
                            else {
                                exec_code = true;
                                }
                            }
                        }
                    
                    else if (keyword.m_keyword.equals("else")) {
                        // The atom after "else" is skipped only when the preceding "if" ran its
                        // branch. Otherwise it is evaluated normally on the next pass, so an
                        // "else" with no earlier "if" simply lets the next atom run.
                        if (exec_code) {				// Already did IF code
                            loop++;					// Skip else
                            }
                        }
                    }
                
                else {
                    String	temp = atom.eval();
                    
                    if (temp != null) {
                        // Null results from failed expressions leave ret unchanged in both modes.
                        if (m_cat) {
                            ret += temp;
                            }
                            
                        else {
                            ret = temp;
                            }
                        }
                    }
                }
            
            return ret;
            }
        
        @Override
        String dump() {
            // Debug rendering: each child's dump is followed by "; " and a newline, and the whole
            // is wrapped in braces.
            String	ret = "{\n";
            
            for (int loop=0; loop<m_atoms.size(); loop++) {
                code_atom atom = (code_atom) m_atoms.get(loop);
                
                ret += atom.dump();
                ret += "; \n";
                }
            
            return ret += "}\n";
            }
	}
    
    // A literal is a string of characters not to be parsed.
    
    class code_literal extends code_atom {
        /**
         * Text from outside the code tags, returned verbatim.
         */
        String	    m_literal;
        
        code_literal(sopc_parser owner, String literal) {
            super(owner);
            
            m_literal = literal;
            }
        
        @Override
        String eval() {
            return m_literal;
            }
        
        @Override
        String dump() {
            return "LIT: \"" + m_literal + "\"";
            }
	}
    
    class code_keyword extends code_atom {
        /**
         * Holds "if" or "else"; code_block.eval reads m_keyword to decide which atoms run.
         */
        String	    m_keyword;
        
        code_keyword(sopc_parser owner, String keyword) {
            super(owner);
            
            m_keyword = keyword;
            }
        
        @Override
        String dump() {
            return "KWD: \"" + m_keyword + "\"";
            }
        }
    
    // An expression.  This has to build up a JEP parse and mapping.
    
    class code_expression extends code_atom {
        /**
         * m_parser is this expression's own JEP instance. m_map maps variable names to
         * placeholders p0, p1, ..., and m_index is the next number. m_expr is the text handed to
         * JEP, and m_parsed says whether it has been parsed since it last changed. m_lhs and
         * m_hold hold back the first variable until later text shows whether it is an assignment
         * target; once it is, m_lhs_var is the cached target.
         */
        sopc_jep	    m_parser;           // Build up and evaluate
        Hashtable	    m_map;
        int		    m_index;
        String	    m_expr;
        boolean	    m_parsed;
        String	    m_lhs;
        String	    m_hold;
        Vector	    m_lhs_var;
        
        code_expression(sopc_parser owner) {
            super(owner);
            
            // Each expression gets a separate JEP instance, and every built-in function object
            // below is created anew for it.
            m_parser = new sopc_jep(sopc_parser.this);
            
            // Add standard Java functions and approximate Perl to Java.
            
            m_parser.addStandardConstants();
            m_parser.addStandardFunctions();
            
            // add_function wraps each object in a jep_function_adapter, which calls initialize
            // with the registered name. Classes shared by several names, such as pin_function for
            // min and max, use that name to choose their behaviour.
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
            add_function("browse", new browse_function());
            add_function("dialog", new dialog_function());
            add_function("post_event", new post_event_function());
            add_function("debug_message", new debug_message_function());
            // These two extend JEP's PostfixMathCommand directly with fixed parameter counts (3
            // and 1), so they are registered without the adapter.
            m_parser.addFunction("wizard", new wizard_function());
            m_parser.addFunction("exists", new file_exists_function());
            
            add_function("sopc_max_addr", new sopc_addr_function());
            add_function("sopc_min_addr", new sopc_addr_function());
            add_function("sopc_max_addr_width", new sopc_addr_function());
            // Splits one argument into module and port names with sopc_port, builds the path
            // "MODULE module/SLAVE port", and returns that path only if the current system has
            // such a child.
            add_function("sopc_slave_path", new sopc_function_interface() {

                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    if (args.length == 1) {
                        String		slave_path = args[0].toString();
                        jptf_2	system = m_context.get_context("SYSTEM");
                        
                        if (system instanceof sopc_system) {
                            String		module_name = sopc_port.get_module_name(slave_path);
                            String		port_name = sopc_port.get_port_name(slave_path);
                            sopc_system  	system_nd = (sopc_system) system;
                            
                            slave_path = "MODULE " + module_name + "/SLAVE " + port_name;
                            
                            if (system_nd.get_child_by_path(slave_path) != null) {
                                return new String(slave_path);
                                }
                            }
			}
                    
                    // Reached alike for a wrong argument count, a missing system or an unknown
                    // slave.
                    throw(new Exception("sopc_slave_path(string slaveName): missing argument"));
                    }
		});
            
            add_function("sopc_slave_list", new sopc_function_interface() {
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                // Supply a list of possible variations, each starting with the module/slave.  Parameters can be = or ~.
                // The latter can fail quietly.  Any explicit failure by an = will result in rejection.
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    String  	ret = "";
                    jptf_2	system = m_context.get_context("SYSTEM");
                    
                    if (system instanceof sopc_system) {
                        sopc_system  	system_nd = (sopc_system) system;
                        int		modules = system_nd.get_module_count();
                        
                        for (int loop_module=0; loop_module<modules; loop_module++) {
                            sopc_module		module = system_nd.get_module_by_index(loop_module);
                            
                            if (module != null && module.is_enabled()) {
                                int		slaves = module.get_slave_count();
                                
                                if (slaves > 0) {
                                    for (int loop_slave=0; loop_slave<slaves; loop_slave++) {
                                        sopc_slave	slave_node = module.get_slave_by_index(loop_slave);
                
                                        if (slave_node.is_enabled()) {
                                            boolean	ok = false;
                
                                            // Each argument has the form "[path/]name=value" or
                                            // "[path/]name~value" and is checked relative to the
                                            // slave; the first failing argument rejects the slave.
                                            // With no arguments, ok is never set true, so no slave
                                            // is listed.
                                            for (int loop_parm=0; loop_parm<args.length; loop_parm++) {
                                                String	parm = args[loop_parm].toString();
                                                String	path = "";
                                                String	var_name = "";
                                                String	var_value = "";
                                                boolean micro = false;
                        
                                                // An empty argument matches anything. Otherwise ok
                                                // is false here and must be set true by a successful
                                                // comparison below, so an argument without "=" or
                                                // "~" rejects the slave.
                                                ok = parm.length() <= 0;
                        
                                                if (ok) {
                                                    continue;
                                                    }
                        
                                                jptf_2	extend = slave_node;
                                                // The part before the last "/" is a child path under
                                                // the slave: "a/b=1" looks in child "a" for variable
                                                // "b", and a missing "a" rejects the slave.
                                                int		slash = parm.lastIndexOf('/');
                        
                                                if (slash > 0 && slash < parm.length()) {
                                                    path = parm.substring(0, slash);
                                                    parm = parm.substring(slash+1);
    
                                                    extend = slave_node.get_child_by_path(path);
                        
                                                    if (extend == null) {		// Path search failed
                                                        ok = false;
                                                        break;
                                                        }
                                                    }
                        
                                                // "~" is looked for first and marks a quiet test;
                                                // "=" is used only when there is no "~". In "b=x~y"
                                                // the split is therefore at "~", giving the name
                                                // "b=x" and the value "y".
                                                int		has_var_value = parm.indexOf('~');
                        
                                                if (has_var_value < 0) {
                                                    has_var_value = parm.indexOf('=');
                                                    }
                        
                                                else {
                                                    micro = true;
                                                    }
                        
                                                if (has_var_value > 0 && has_var_value < parm.length()) {
                                                    var_value = parm.substring(has_var_value+1);
                                                    var_name = parm.substring(0, has_var_value);
                                                    
                                                    if (extend != null) {
                                                        jptf_2	test_var = extend.get_child_by_path(var_name);

                                                        if (test_var != null) {
                                                            ok = test_var.get_data().equals(var_value);
                                                            }
                                        
                                                        else {
                                                            // A missing variable passes a "~" test and fails an
                                                            // "=" test; a variable that is present must match
                                                            // the value exactly under either form.
                                                            ok = micro;
                                                            }
                                                        }
                                                    }
                                                
                                                if (!ok) {
                                                    break;
                                                    }
                                                }
                                                    
                                            if (ok) {	// Have successful match
                                                if (ret.length() > 0) {
                                                    ret += ",";
                                                    }
                
                                                ret += slave_node.get_full_name();
                                                }
                                            }
					}
                                    }
                                }
                            }
                        }
                    
                    else {
                        // Blank system
                        ret = "<no system>";
                        }
                    
                    if (ret.length() <= 0) {
                        ret = "<none>";
                        }
                    
                    return ret;
                    }
		});
            
            add_function("get_data", new sopc_function_interface() {
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                // Optional second param is whether to do a deep get or not.
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    // Returns the data of the node a variable name refers to, after dropping a
                    // leading "$", or "" when there is no such node. A numeric second argument
                    // greater than zero selects toStringDeep instead.
                    if (args.length > 0) {
                        String		node_name = (String) args[0];
                        
                        if (node_name.startsWith("$")) {
                            node_name = node_name.substring(1);
                            }
                        
                        jptf_2	var_node = m_context.get_var_node(node_name);
                        
                        if (var_node != null) {
                            if (args.length > 1 && args[1] instanceof Double && ((Double)args[1]).longValue() > 0) {    // Do a deep get
                                return var_node.toStringDeep();
                                }
                            
                            else {
                                return var_node.get_data();
                                }
                            }
                        }
                    
                    return new String("");
                    }
		});
            
            // Set the node associated with a variable.  The node must exist.  The data can be numeric
            // or string, although numeric goes in as a string anyway.
            
            add_function("set_data", new sopc_function_interface() {
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    // Needs exactly two arguments, the first a string path. The new value is
                    // stored as text through toString, so the number 5 is stored as "5.0".
                    if (args.length == 2 && args[0] instanceof String && args[1] != null) {
                        String		node_name = (String) args[0];
                        
                        if (node_name.startsWith("$")) {
                            node_name = node_name.substring(1);
                            }
                        
                        jptf_2	find_node = m_context.get_var_node(node_name);
                        
                        if (find_node != null) {
                            // The node's previous data is the function's result.
                            String	ret = find_node.get_data();
                            
                            find_node.set_data(args[1].toString());
                            return ret;
                            }
			}
                    
                    throw(new Exception("set_data(string path, string|number data): missing or invalid arguments"));
                    }
		});
            
            // Use regex to search and/or replace.
            
            add_function("regexp", new sopc_function_interface() {
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    // Missing arguments default to "". With two arguments the result is "1" or "0"
                    // for a whole-string match, so regexp('abc','b') is "0" and
                    // regexp('abc','a.c') is "1". A third argument switches to replaceAll, so
                    // regexp('abc','b','x') gives "axc". An invalid pattern throws, and the
                    // adapter turns that into a null result.
                    String		source = args.length >= 1 ? args[0].toString() : "";
                    String		pattern = args.length >= 2 ? args[1].toString() : "";
                    
                    Pattern	pat = Pattern.compile(pattern);
                    Matcher	mat = pat.matcher(source);
                    
                    if (args.length >= 3) {
                        return mat.replaceAll(args[2].toString());
                        }
                    
                    return mat.matches() ? "1" : "0";
                    }
		});
            
            // Remembers the requested file name; reading is not supported, so this always throws.
            
            add_function("read_file", new sopc_function_interface() {
                
                String		fileString;
                String		fileName;
                
                @Override
                public void initialize(sopc_parser parser, String name) {
                    fileString = "";
                    fileName = "";
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    if (args.length == 1 && args[0] instanceof String) {
                        String		fileName1 = args[0].toString();
                        
                        if (!fileName.equals(fileName1)) { 
                            fileName = fileName1;
                            }
			}
                    
                    throw(new Exception("read_file(): expecting one numeric or string parameter, got " + Integer.toString(args.length)) );
                    }
		});
            
            // Query the clock frequency of a module or port.
            
            add_function("sopc_get_clock_freq", new sopc_function_interface() {
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    // Splits the argument into module and port names. A matching port's clock
                    // frequency wins; otherwise the module's own clock frequency is returned.
                    String      port_path;
                    
                    if (args.length == 1) {
                        port_path = args[0].toString();
                        
                        jptf_2	sopc_jptf = m_context.get_context("SYSTEM");
                        String	ret = "";
                        
                        if (sopc_jptf instanceof sopc_system) {
                            sopc_system	system = (sopc_system) sopc_jptf;
                            String		module_name = sopc_port.get_module_name(port_path);
                            String		port_name = sopc_port.get_port_name(port_path);
                            sopc_module	module = system.get_module_by_name(module_name);
                            
                            if (module != null) {
                                sopc_port   port = module.get_port_by_name(port_name);
                                
                                if (port != null) {
                                    return port.get_clock_freq();
                                    }
                                
                                if (ret.equals("")) {
                                    ret = module.get_clock_freq();
                                    }
                                
                                return ret;
                                }
                            }
                        
                        // null when there is no system or no module with that name.
                        return null;
			}
                    
                    throw(new Exception("sopc_get_clock_freq(String moduleName): bad or missing parameter") );
                    }
                });
            
            add_function("sopc_get_clock_source", new sopc_function_interface() {
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    // Same lookup as sopc_get_clock_freq, but it returns the clock source of the
                    // port, or of the module when the port is not found.
                    String      port_path;
                    
                    if (args.length == 1) {
                        port_path = args[0].toString();
                        
                        jptf_2	sopc_jptf = m_context.get_context("SYSTEM");
                        
                        if (sopc_jptf instanceof sopc_system) {
                            sopc_system	system = (sopc_system) sopc_jptf;
                            String		module_name = sopc_port.get_module_name(port_path);
                            String		port_name = sopc_port.get_port_name(port_path);
                            sopc_module	module = system.get_module_by_name(module_name);
                            
                            if (module != null) {
                                sopc_port   port = module.get_port_by_name(port_name);
                                
                                if (port != null) {
                                    return port.get_clock_source();
                                    }
                                
                                else {
                                    return module.get_clock_source();
                                    }
				}
                            }
                        
                        return null;
			}
                    
                    throw(new Exception("sopc_get_clock_freq(String moduleName): bad or missing parameter") );
                    }
                });
            
            add_function("device_info", new sopc_function_interface() {
                
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    // The first argument is a field path, and an optional second is a family;
                    // without one, the current system's device family is used. The field is read
                    // from "FAMILY <family>" under the DEV context, then from the general "FAMILY"
                    // node, and numeric text comes back as a Double.
                    if (args.length >= 1) {
                        String	field = args[0].toString();
                        String	family = "";
                        
                        if (args.length > 1) {
                            family = args[1].toString();
                            }
                        
                        else {
                            // Else use the current system.
                            
                            jptf_2	sopc_jptf = m_context.get_context("SYSTEM");
                            
                            if (sopc_jptf instanceof sopc_system) {
                                family = ((sopc_system) sopc_jptf).get_device_family();
                                }
			    }
                        
                        jptf_2	dev_root = m_context.get_context("DEV");
                        
                        // Nothing is looked up when no family is known or the DEV context is
                        // missing; the result is then null.
                        if (family.length() > 0 && dev_root != null) {
                            jptf_2	ret = null;
                            jptf_2	family_nodes = dev_root.get_child_by_path("FAMILY " + family);
                            
                            if (family_nodes != null) {
                                ret = family_nodes.get_child_by_path(field);
                                }
                            
                            if (ret == null) {
                                ret = dev_root.get_child_by_path("FAMILY/" + field);
                                }
                            
                            if (ret != null) {
                                return parser.parse_to_double_or_string(ret.get_data());
                                }
			    }
                        
                        return null;
			}
                    
                    throw(new Exception("device_info(String capability, [String deviceName]): bad or missing parameter") );
                    }
                });
            
            add_function("sopc_get_kit_dir", new sopc_function_interface() {
                
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    if (args.length == 1 && args[0] instanceof String) {
                        // Returns the "local" entry of the kit named by the argument, read from
                        // the data given by zalmebex_2.get_kits().
                        return zalmebex_2.get_kits().get_data_by_path("KIT " + args[0].toString() + "/local");
			}
                    
                    throw(new Exception("sopc_get_kit_dir(String kitID): bad or missing parameter") );
                    }
                });
            
            add_function("sopc_get_component_dir", new sopc_function_interface() {
                
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    // Path of the named component class, or "" when that class is unknown.
                    if (args.length >= 1) {
                        sopc_class  sope_class = sopc_class.get_class_by_name(args[0].toString());
                        String	path = "";
                        
                        if (sope_class != null) {
                            path = sope_class.get_path();
			    }
                        
                        return path;
			}
                    
                    throw(new Exception("sopc_get_component_dir(String componentName): bad or missing parameter") );
                    }
                });
            
            // Query whether a component (class) is installed.
            
            add_function("sopc_is_component_installed", new sopc_function_interface() {
                
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    // 1.0 only when the class is known and is_licensed reports true; otherwise
                    // 0.0.
                    if (args.length == 1 && args[0] instanceof String) {
                        sopc_class  sope_class = sopc_class.get_class_by_name((String) args[0]);
                        double	ret = 0.0;
                        
                        if (sope_class != null && sope_class.is_licensed()) {
                            ret = 1.0;
			    }
                        
                        return new Double(ret);
			}
                    
                    throw(new Exception("sopc_is_component_installed(): expecting one numeric or string parameter, got " + Integer.toString(args.length)) );
                    }
                });

            // Query whether a component is used or not.  Return number of instances.
            
            add_function("sopc_is_component_instantiated", new sopc_function_interface() {
                
                @Override
                public void initialize(sopc_parser parser, String name) {
                    }
                
                // This needs to look at the system file to see if the class appears.
                
                @Override
                public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
                    // Counts enabled modules whose class name equals the argument. -1 means the
                    // context has no system, and a null context or a wrong argument throws.
                    if (args.length == 1 && args[0] instanceof String && m_context != null) {
                        jptf_2	sopc_jptf = m_context.get_context("SYSTEM");
                        int		ret = 0;
                        
                        if (sopc_jptf instanceof sopc_system) {
                            sopc_system	system = (sopc_system) sopc_jptf;
                            int		modules = system.get_module_count();
                            String		name = (String) args[0];
                            
                            for (int loop=0; loop<modules; loop++) {
                                sopc_module	module = system.get_module_by_index(loop);
                                
                                if (module != null && module.is_enabled()) {
                                    sopc_class	module_class = module.get_sopc_class();
                            
                                    if (module_class != null && module_class.get_name().equals(name)) {
                                        ret++;
					}
				    }
                                }
                            }
                        
                        else {
                            ret = -1;
			    }
                        
                        return new Double(ret);
			}
                    
                    throw(new Exception("str(): expecting one numeric or string parameter, got " + Integer.toString(args.length)) );
                    }
                });
            
            // See if we have any user-defined functions.  These have to be of the form sopc_function_interface,
            // and are registered through add_function_class().

            for (Enumeration user_e = m_functions.keys(); user_e.hasMoreElements(); ) {
                // Each registered name becomes a function of this expression. Entries whose
                // created object is not a sopc_function_interface are skipped, and a note is
                // printed only when calvovex_2.m_debug is set.
                Object	keyo = user_e.nextElement();
                Object	java_class_name = m_functions.get(keyo);
                
                if (java_class_name instanceof String && keyo instanceof String) {
                    Object	func = calvovex_2.java_new_class_instance(java_class_name.toString());
                    
                    if (func instanceof sopc_function_interface) {
                        add_function(keyo.toString(), (sopc_function_interface) func);
                        }
                    
                    else if (calvovex_2.m_debug) {
                        System.out.println("sopc_parser: wrong class-type for function " + keyo.toString());
			}
                    }
                }
                
            // An expression starts empty, with no assignment target and nothing parsed.
            m_map = new Hashtable();
            m_index = 0;
            m_expr = "";
            m_lhs = null;
            m_lhs_var = null;
            m_hold = null;
            m_parsed = false;
            }

        /**
         * Adapter-based functions accept any number of arguments, so each evaluate method checks
         * its own arguments.
         */
        void add_function(String name, sopc_function_interface func) {
            m_parser.addFunction(name, new jep_function_adapter(m_owner, name, func));
            }
        
        boolean is_empty() {
            // True until text, a held variable or an assignment target has been added; build_block
            // uses this to drop empty statements.
            return m_expr.equals("") && m_lhs_var == null && m_lhs == null;
            }
        
        void add_string(String expr) {
            
            // Check to see if we are holding aside a variable.  This variable could eventually have
            // an assignment operator.
            
            if (m_lhs != null) {
                // The held variable becomes the assignment target only when the next text starts
                // with a single "=". After "$a", the text " = " sets the target and drops " p0 ",
                // while " == 1" or " + 1" keeps " p0 " in the expression.
                expr = expr.trim();
                
                if (expr.startsWith("=") && !expr.startsWith("==")) {
                    expr = expr.substring(1);
                    m_hold = null;
                    
                    // A bare "$" is stored under the key "$", and its variable name is the empty
                    // string.
                    if (m_lhs.equals("$")) {
                        m_lhs = "";
			}
                    
                    // Caching needs m_context, which eval() sets before building begins.
                    m_lhs_var = m_context.cache_variable(m_lhs);	// Cache it for efficiency
                    }
                
                m_lhs = null;
                }
            
            // When the held variable is not an assignment target, its placeholder is put back in
            // front of the new text.
            if (m_hold != null) {
                expr = m_hold + expr;
                m_hold = null;
                }
            
            // Single quotes are Java strings, so need to be easy to type.  These have to be converted
            // to double quotes for any test for equality of strings.
            
            int		single_quote = expr.indexOf('\'');
            
            if (single_quote >= 0) {
                // Every single quote becomes a double quote, the string delimiter JEP uses, so
                // 'abc' reaches JEP as "abc".
                expr = expr.replace('\'', '"');
                }
            
            m_expr += expr;
            // Any change forces a new parse at the next eval.
            m_parsed = false;
            }
        
        void add_ptf_variable(String name) {
            
            // The same name always reuses its placeholder, so "$a + $a" uses p0 twice.
            if (name.equals("")) {
                name = "$";
                }
            
            String	index = (String) m_map.get(name);
            
            if (index == null) {
                // Placeholders are numbered in order of first use: p0, p1, and so on. Variable
                // names may contain "/" and spaces, which are not valid JEP identifiers, so JEP
                // only ever sees the placeholders.
                index = "p" + String.valueOf(m_index);
                m_map.put(name, index);
                m_index++;
                }
            
            // Only the first variable of an expression, met before any other text, can become an
            // assignment target; it is held aside until the next text arrives.
            if (m_lhs != null || !m_expr.equals("")) {
                // We must be on the RHS of a variable
                
                add_string(" " + index + " ");
                }
            
            else {
                m_lhs = name;
                m_hold = " " + index + " ";
                }
            }
        
        String eval() {
            // Binds each variable's current value, parses once if needed, and returns JEP's result
            // as a string, or null on error.
            String	ret = "";
            boolean	debug_flag = false;
            
            if (m_debug) {
                debug_flag = true;
                }
            
            // Values are rebound on every evaluation, so each run sees the context's current data.
            for (Enumeration user_e = m_map.keys(); user_e.hasMoreElements(); ) {
                String	keyo = (String) user_e.nextElement();
                String  index = (String) m_map.get(keyo);
                
                if (keyo.equals("$")) {
                    keyo = "";
                    }
                
                String	val = get_ptf_string(keyo);
                
                try {
                    // Text that parses as a number is bound as a double, and other text as a
                    // String object; so "8" can be used in arithmetic and "cpu" in string
                    // functions.
                    double  dbl = Double.parseDouble(val);
                    m_parser.addVariable(index, dbl);
                    }
                
                catch (NumberFormatException e) {
                    m_parser.addVariableAsObject(index, new String(val));   // For copy clarity
                    }
                }
            
            if (!m_parsed) {
                // The empty add_string releases a variable still held as a possible target, as
                // happens when an expression is just "$a".
                add_string("");		// Flush a held variable
                m_parser.parseExpression(m_expr);
                m_parsed = true;
                }
            
            // On error, the message and each variable's value, written as "[name=value]", are
            // appended to m_error; clearing m_parsed makes the next eval parse again.
            if (m_parser.hasError()) {
                ret = null;
                
                if (m_error == null) {
                    m_error = "";
                    }
                
                m_error += m_parser.getErrorInfo();
                
                for (Enumeration user_e = m_map.keys(); user_e.hasMoreElements(); ) {
                    String	keyo = (String) user_e.nextElement();
                    String  index = (String) m_map.get(keyo);
                
                    String	val = get_ptf_string(keyo.equals("$") ? "" : keyo);
                    
                    m_error += "[" + keyo + "=" + val + "] ";
                    }

                m_error += "\n";
                m_parsed = false;					// Another try later maybe
                return ret;
                }
        
            // Success clears any error text left by earlier expressions of this parser.
            m_error = null;
            ret = m_parser.getStringValue();
            
            // An assignment stores the result in the target variable through the context and then
            // queues an event on m_node; a null result assigns nothing.
            if (m_lhs_var != null && ret != null && m_context != null) {
                m_context.set_variable(m_lhs_var, m_owner.m_node, ret);
                m_owner.m_node.queue_event("");		// Rebuild
                }
            
            return ret;
            }
        
        @Override
        String dump() {
            return "EXP: \"" + m_expr + "\"";
            }
        
        @Override
        public String toString() {
            return m_expr;
            }
        
        // Get the current value of this variable.
        
        String get_ptf_string(String name) {
            // Both overloads return "" when there is no context.
            if (m_context != null) {
                return get_ptf_string(m_context.cache_variable(name));
                }
            
            return "";
            }
        
        String get_ptf_string(Vector v) {
            if (m_context != null) {
                return m_context.get_variable_str(v, m_owner.m_node);
                }
            
            return "";
            }
	}

    // JEP parser that can hand back its result as a string.
    
    static class sopc_jep extends JEP {
        /**
         * JEP subclass used by every expression; m_owner records the parser it belongs to.
         */
        private final sopc_parser	    m_owner;
        
        sopc_jep(sopc_parser owner) {
            m_owner = owner;
            }
        
        public String getStringValue() {
            // Converts JEP's result object: a Complex becomes its real part, a Double is formatted
            // by calvovex_2.double_to_string, a String passes through, null stays null, and any
            // other type gives "".
            Object	value = getValueAsObject();
            
            if (value == null) {
                return null;
                }
            
            if (value instanceof Complex) {
                value = new Double(((Complex) value).re());
                }
            
            if (value instanceof Double) {
                return getStringDoubleValue((Double) value);
                }
            
            if (value instanceof String) {
                return (String) value;
                }
            
            return new String("");
            }
        
        String getStringDoubleValue(Double dbl) {
            return calvovex_2.double_to_string(dbl);
            }
        }

    // Maps function calls to the sopc_function_interface that implements them.
    
    class jep_function_adapter extends PostfixMathCommand implements PostfixMathCommandI {
        /**
         * Bridges JEP's stack-based calling convention to sopc_function_interface.evaluate,
         * carrying the parser and the registered name.
         */
        sopc_parser				    m_parser;
        sopc_function_interface		    m_func;
        String					    m_name;
        
        public jep_function_adapter(sopc_parser parser, String name, sopc_function_interface func) {
            m_parser = parser;
            m_name = name;
            m_func = func;

            m_func.initialize(m_parser, m_name);
            // -1 tells JEP that the function takes a variable number of arguments; run then reads
            // the actual count from curNumberOfParameters.
            numberOfParameters = -1;
            }
        
        @Override
        public void run(Stack stack) throws ParseException {
            if (null == stack) {
                throw new ParseException("Stack argument null");
                }

            Object list[] = new Object[curNumberOfParameters];
            Object ret = null;
            
            // Arguments come off the stack last first, so filling the array from the end restores
            // call order: for f(1, 2), the pops give 2 and then 1, and list becomes [1, 2].
            for (int loop=curNumberOfParameters-1; loop>=0; loop--) {
                list[loop] = stack.pop();
                }
            
            try {
                ret = m_func.evaluate(m_parser, list);
                }
            
            catch (Exception e) {
                // An exception from the function is printed, and the call yields null instead of
                // stopping the evaluation.
                System.out.println("Exception in sopc_parser.custom_function_adaptor: " + e.getMessage());
                }
            
            stack.push(ret);
            }
	}
    
    class custom_function_test implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            }
        
        @Override
        public Object evaluate(sopc_parser parser, Object args[]) {
            String	    ret = "Parms: ";
            sopc_ui_frame   frame;
            
            for (int loop=0; loop<args.length; loop++) {
                ret += (args[loop].toString() + " ");
                }
            
            frame = parser.get_frame();
            if (frame != null) {
                ret += "; UI = " + frame.getClass().toString();
                }
            
            return ret;
            }
	}

    class bits_to_encode_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            // Counts the bits needed to write the value in binary: 5 (101) gives 3 and 8 gives 4,
            // with fractions truncated first. A non-numeric or negative argument leaves vals
            // negative, so the result is 0.
            int		    ret;
            long		    vals = -1;
            
            if (args.length == 1 && args[0] instanceof Double) {
                vals = ((Double) args[0]).longValue();
                
                // Zero is treated as one, so bits_to_encode(0) is 1 rather than 0.
                if (vals == 0) {			// Take care of bits_to_encode(0)
                    vals = 1;
                    }
                }
            
            for (ret = 0; vals > 0; ) {
                vals >>= 1;
                ret++;
                }
            
            return new Double(ret);
            }
	}
    class log2_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            // Base-2 logarithm by change of base, so log2(8) is ln 8 / ln 2 = 3; any other
            // argument gives 0.0.
            if (args.length == 1 && args[0] instanceof Double) {
                double	    vals = (Double) args[0];
                
                return new Double(Math.log(vals) / Math.log(2.0));
                }
            
            return new Double(0.0);
            }
	}
    
    class int_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            double	    dbl = 0.0;
            
            // Converts one argument to a Double. A number is truncated toward zero, so -2.7 gives
            // -2. A string may carry a leading "-" and a "0x" hex prefix: "-0x1F" parses 1F as 31
            // and returns -31. Unparseable text gives 0.
            if (args.length == 1) {
                if (args[0] instanceof Double) {
                    dbl = (Double) args[0];
                    return new Double((long)dbl);
                    }
                
                else if (args[0] instanceof String) {
                    boolean negative = false;
                    String	    str = ((String)args[0]).trim();
                    
                    if (str.startsWith("-")) {
                        negative = true;
                        str = str.substring(1).trim();
			}
                    
                    try {
                        if (str.startsWith("0x")) {
                            String	    rest = str.substring(2);
                            dbl = Long.parseLong(rest, 16);
                            }
                        
                        else {
                            dbl = Double.parseDouble(str);
                            }
			}
                    
                    catch (NumberFormatException e) {
                        // Ignore
			}
                    
                    if (negative) {
                        dbl = -dbl;
			}
                    
                    return new Double(dbl);
                    }
                }
            
            throw(new Exception("int(): expecting one number or string") );
            }
	}
    
    class str_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            // Numbers are formatted by calvovex_2.double_to_string and strings are copied; any
            // other type or argument count throws.
            if (args.length == 1) {
                if (args[0] instanceof Double) {
                    double  dbl = (Double) args[0];
                    
                    return calvovex_2.double_to_string(dbl);
                    }
                
                else if (args[0] instanceof String) {
                    return new String((String) args[0]);		// Make a copy
                    }
                }
            
            throw(new Exception("str(): expecting one numeric or string parameter, got " + Integer.toString(args.length)) );
            }
	}

    class str_edge_function implements sopc_function_interface {
        
        boolean	    m_is_start;

        @Override
        public void initialize(sopc_parser parser, String name) {
            // Registered as startswith and endswith; a name starting with "start" selects the
            // prefix test, and the result is 1.0 or 0.0.
            m_is_start = name.startsWith("start");
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            if (args.length == 2 && args[0] instanceof String && args[1] instanceof String) {
                if (m_is_start) {
                    return new Double(((String) args[0]).startsWith((String)args[1]) ? 1.0 : 0.0);
                    }
                
                else {
                    return new Double(((String) args[0]).endsWith((String)args[1]) ? 1.0 : 0.0);
                    }
                }
            
            throw(new Exception("str_edge(): expecting one numeric or string parameter, got " + Integer.toString(args.length)) );
            }
        }

    class hex_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            // No init args
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            if (args.length == 1) {
                if (args[0] instanceof Double) {
                    // Formats the whole part in upper-case hex with a "0x" prefix and a sign: 255
                    // gives "0xFF" and -31 gives "-0x1F". A string argument is returned unchanged.
                    long		    num = ((Double)args[0]).longValue();
                    boolean	    negative = false;
                    String	    temp = "";
                    
                    if (num < 0) {
                        num = -num;
                        negative = true;
			}
                    
                    temp = (negative ? "-" : "") + "0x" + Long.toHexString(num).toUpperCase();
                    
                    return new String(temp);
                    }

                else if (args[0] instanceof String) {
                    return new String((String) args[0]);
                    }
                }
            
            throw(new Exception("hex(): expecting one numeric or string parameter, got " + Integer.toString(args.length)) );
            }
	}

    class pow_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            // No init args
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            // Both arguments must be numbers, and the result is Math.pow, so pow(2, 10) is 1024.
            if (args.length == 2 && args[0] instanceof Double && args[1] instanceof Double) {
                return new Double(Math.pow(((Double)args[0]).doubleValue(), ((Double)args[1]).doubleValue()));
                }
            
            throw(new Exception("pow(): expecting two numeric parameters, got " + Integer.toString(args.length)) );
            }
	}

    class random_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            // No init args
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            // Ignores any arguments and returns a value in [0, 1) from Math.random.
            return new Double(java.lang.Math.random());
            }
	}
    
    class pin_function implements sopc_function_interface {

        boolean	    m_is_min;
        
        @Override
        public void initialize(sopc_parser parser, String name) {
            // One class serves both min and max, and the registered name decides which; both
            // require exactly two numbers.
            m_is_min = name.equals("min");
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            if (args.length == 2 && args[0] instanceof Double && args[1] instanceof Double) {
                double	dbl1 = (Double) args[0];
                double	dbl2 = (Double) args[1];
                
                if (m_is_min) {
                    return new Double(java.lang.Math.min(dbl1, dbl2));
                    }
                
                else {
                    return new Double(java.lang.Math.max(dbl1, dbl2));
                    }
                }
            
            throw(new Exception((m_is_min ? "min" : "max") + "(): two numeric parameters required") );
            }
	}
    
    class ceil_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            // No init args
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            // Rounds up, so ceil(2.1) is 3 and ceil(-2.1) is -2.
            if (args.length == 1 && args[0] instanceof Double) {
                return new Double(java.lang.Math.ceil(((Double)args[0]).doubleValue()));
                }
            
            throw(new Exception("ceil(): expecting one numeric parameter, got " + Integer.toString(args.length)) );
            }
	}

    class file_exists_function extends PostfixMathCommand implements PostfixMathCommandI {

        public file_exists_function() {
            // Registered directly as "exists". It returns 1.0 when a file or directory exists at
            // the path and 0.0 otherwise, and it rejects non-string arguments.
            numberOfParameters = 1;
            }

        @Override
        public void run(Stack stack) throws ParseException {
            checkStack(stack);
            Object param = stack.pop();

            stack.push(exec(param));
            }

        public Object exec(Object param) throws ParseException {
            if (param instanceof String) {
                java.io.File file = new java.io.File((String) param);
                return new Double(file.exists() ? 1.0 : 0.0);
                }

            throw(new ParseException("Invalid parameter type"));
            }
	}
    
    class post_event_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            // Posts one event built from the first argument to m_node's parent UI and returns that
            // event's message; with no UI or no arguments, the result is "".
            sopc_ui		    owner = m_node.get_parent_ui();
            
            if (owner == null) {
                return "";
                }
            
            for (int loop=0; loop<args.length; loop++) {
                sopc_event	event = new sopc_event(args[0].toString());
                
                owner.post_event(event);
                return event.get_message();    // Usually empty
                }
            
            return "";
            }
	}
    
    class debug_message_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) {
            // Each argument goes to calvovex_2.debug_message in order, and the function's own
            // value is null.
            for (int loop=0; loop<args.length; loop++) {
                calvovex_2.debug_message(args[loop].toString());
                }
            
            return null;
            }
	}

    // The next function is all about invoking system processes.
    
    class exec_function implements sopc_function_interface {

        boolean	    m_wait;			// True == wait till process is done
        
        @Override
        public void initialize(sopc_parser parser, String name) {
            // indexOf > 0 makes "exec_and_wait" wait, while plain "exec" does not.
            m_wait = name.indexOf("wait") > 0;
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            if (args.length >= 1) {
                String	    cmd_line = args[0].toString();
                
                calvovex_2.debug_message(2, "exec cmd: " + cmd_line);
                
                // If this looks like a Perl command, adjust the command line to Perl.
                
                sopc_process    process = new sopc_process();
                // Standard output is collected into this buffer and returned as the function's
                // value.
                StringBuffer    out_buf = new StringBuffer();
                
                // Just capture all out on the java side, return it from the function call
                
                process.set_stdio(out_buf, null);
                
                // setup_perl_cmdline runs before the script name is appended, so its text comes
                // first; the remaining arguments are then appended one at a time.
                if (cmd_line.endsWith(".pl")) {
                    process.setup_perl_cmdline();
                    }
                
                process.append_cmdline(cmd_line);
                
                for (int loop=1; loop<args.length; loop++) {
                    process.append_cmdline(args[loop].toString());
                    calvovex_2.debug_message(2, "exec arg: " + args[loop].toString());
                    }
                
                // Walk up the ancestors looking for a console to echo the process output into.
                
                sopc_node	owner;
                sopc_node	console_node = null;
                
                // The search starts at the parent of m_node and stops at the first ancestor with
                // an "EDIT console" child. Output is echoed there only when that child is a
                // sopc_ui_edit whose primary component is a JTextArea.
                for (owner = m_node.get_parent_node(); owner != null; owner = owner.get_parent_node()) {
                    console_node = (sopc_node) owner.get_child_by_path("EDIT console");
                    
                    if (console_node != null) {
                        break;
                        }
                    }
                
                if (console_node != null && console_node instanceof sopc_ui_edit) {
                    JComponent	console = ((sopc_ui_edit) console_node).get_primary();
                    
                    if (console instanceof JTextArea) {
                        process.set_console((JTextArea) console);
                        }
		    }
                
                process.run(m_wait);
                
                String		out = process.get_stdout();
                
                calvovex_2.debug_message(2, "exec out: " + out);
                
                return out;
                }
            
            throw(new Exception("exec(string cmd [,string arg,...]): expecting at least one input parameter") );
            }
	}
    
    // Invoke a browse on a user's machine.  The parameters are the initial directory and mask.
    // A selected file is returned relative to the starting directory.
    
    class browse_function implements sopc_function_interface {

        @Override
        public void initialize(sopc_parser parser, String name) {
            }

        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            // The arguments are a starting directory and either "directory", for folder selection,
            // or a comma-separated extension list. The chosen path is returned with "/" separators
            // and lower-cased on Windows.
            if (args.length == 2 && args[0] instanceof String && args[1] instanceof String) {
                String	start_dir = (String) args[0];
                String	initial_mask = (String) args[1];
            
                try {
                    JFileChooser	file_chooser = new JFileChooser();
                    String		directory = start_dir;
                    String		mask = initial_mask;
                    String		ret = start_dir;
                    boolean		dir_choice = mask.equals("directory");
                    
                    if (dir_choice) {
                        file_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}
                    
                    file_chooser.setCurrentDirectory(new File(start_dir));
                
                    // File selection
        
                    if (!dir_choice && !mask.equals("")) {
                        ExtensionFileFilter_2	filter = new ExtensionFileFilter_2();
                        
                        // Splits the mask at commas and strips a leading "*" and "." from each
                        // part, so "*.v,*.vhd" yields the extensions "v" and "vhd".
                        while (mask.length() > 0) {
                            String		extension;
                            int			comma = mask.indexOf(",");
                            
                            if (comma > 0) {
                                extension = mask.substring(0, comma);
                                mask = mask.substring(extension.length()+1);
                                }
                            
                            else {
                                extension = mask;
                                mask = "";
                                }
                            
                            if (extension.startsWith("*")) {
                                extension = extension.substring(1);
				}
                            
                            if (extension.startsWith(".")) {
                                extension = extension.substring(1);
				}
                            
                            filter.addExtension(extension);
                            }
                        
                        filter.setDescription("Files of type ");
                        filter.setExtensionListInDescription(true);
                        file_chooser.setFileFilter(filter);
                        }
                    
                    // Directory selection
                    
                    if (dir_choice) {
                        file_chooser.setDialogTitle("Select Directory");
                        file_chooser.setApproveButtonText("Select");
                        file_chooser.setApproveButtonMnemonic('S');
                        ExtensionFileFilter_2	filter = new ExtensionFileFilter_2();
                        filter.setDescription("Directories");
                        filter.setExtensionListInDescription(false);
                        file_chooser.setFileFilter(filter);
                        // With only the directory filter left, the chooser offers no "all files"
                        // choice.
                        file_chooser.removeChoosableFileFilter(file_chooser.getAcceptAllFileFilter());
			}
                    
                    sopc_ui_frame	frame = parser.get_frame();
                    // The dialog is parented to the parser's frame window when there is one.
                    int			user_result = file_chooser.showOpenDialog(frame == null ? null : frame.get_window());
                    
                    if (user_result == JFileChooser.APPROVE_OPTION) {
                        ret = file_chooser.getSelectedFile().getPath().replace('\\','/');
                        
                        if (calvovex_2.on_windows()) {
                            ret = ret.toLowerCase();
                            }
                        
                        String		mod_dir = directory.replace('\\','/');
                        
                        if (calvovex_2.on_windows()) {
                            mod_dir = mod_dir.toLowerCase();
			    }
                        
                        // A chosen file under the starting directory is made relative to it.
                        // Starting at "C:\proj" and choosing "C:\proj\src\a.v" gives
                        // "c:/proj/src/a.v" on Windows, then "/src/a.v" after the prefix is
                        // removed, and "src/a.v" after the leading slash is removed.
                        if (!dir_choice && ret.startsWith(mod_dir)) {
                            ret = ret.substring(directory.length());
                            
                            if (ret.startsWith("/") || ret.startsWith("\\")) {
                                ret = ret.substring(1);
				}
                            }
                        }
                    
                    else {
                        // Cancelling returns the starting directory unchanged.
                        return ret;
                        }
                    
                    return ret.trim();
                    }
                
                catch (Exception e) {
                    // Fall through
		    }
                }
            
            // Also reached when any exception occurs while the chooser is set up or shown.
            throw(new Exception("browse(): expected two String parameters"));
            }
	}

    public class dialog_function implements sopc_function_interface {
        
        @Override
        public void initialize(sopc_parser parser, String name) {
            }
        
        @Override
        public Object evaluate(sopc_parser parser, Object[] args) throws Exception {
            
            // The first parameter names the UI section of the dialog to create; the optional
            // second one is the data path.
            
            String      ui_name = "";
            String      value_path = "";
            String      dialog_value = "";
            
            // Requires at least a UI section name. An optional second argument is the data path;
            // one starting with "@" is stored as the section's CONTEXT/FILE when none is set.
            if (args.length <= 0) {
                throw(new Exception("dialog(<ui-section>, [<data-section>]): no parameters supplied"));
                }
            
            ui_name = args[0].toString();
            
            if (args.length >= 2) {
                value_path = args[1].toString();
                }
            
            String	result = "";
            jptf_2	ui_sect = null;
            calvovex_interface	wizard = calvovex_2.get_controller();
              
            // Use parser to get to the frame, then the context.  If successful, look for UIS/....  If
            // not found, then fallback to the wrapper class (if available).
            
            try {
                sopc_context	context;

                // Any failure on this chain, such as a missing frame, is caught and treated as
                // section not found.
                context = parser.get_frame().get_context();

                jptf_2	ui_sections = context.get_context("UIS");

                // "WIZARD_UI name" is tried first, then the bare name.
                ui_sect = ui_sections.get_child_by_path("WIZARD_UI " + ui_name);

                if (ui_sect == null) {
                    ui_sect = ui_sections.get_child_by_path(ui_name);
                    }
                }
            
            catch (Exception e) {
                ui_sect = null;
                }
            
            // Falls back to the standalone controller's class section, but only when the
            // controller is a calvovex_standalone.
            if (ui_sect == null && wizard instanceof calvovex_standalone) {
                calvovex_standalone		app = (calvovex_standalone) wizard;
                jptf_2				ui_sections = app.m_class_section;
                
                ui_sect = ui_sections.get_child_by_path("USER_INTERFACE/WIZARD_UI " + ui_name);
		}
            
            if (ui_sect == null) {
                calvovex_2.debug_message("WARNING (sopc_parser.dialog_function): Couldn't find UI section " + ui_name);
                return result;
                }
            
            // We need a pointer to the UI to attach the modal item to.
            
            sopc_node	parent_ui;
            
            // The dialog is attached to the nearest sopc_ui at or above m_node; without one,
            // nothing is shown and "" is returned.
            for (parent_ui=m_node; parent_ui!=null && !(parent_ui instanceof sopc_ui); parent_ui=(sopc_node)parent_ui.get_parent())
                ;
            
            if (parent_ui == null) {
                return result;
                }
            
            sopc_ui		as_ui = (sopc_ui) parent_ui;
            
            // The section is given the type "dialog" before a node is created from it.
            ui_sect.add_child_data("type", "dialog");
            
            if (value_path.startsWith("@") && ui_sect.get_data_by_path("CONTEXT/FILE").equals("")) {
                ui_sect.add_child_data("CONTEXT/FILE", value_path);
                }
            
            // The steps run in order: the new node is built from the section, linked under
            // parent_ui, then its UI is created, its base path is set for "@" data, and only then
            // is it made visible.
            sopc_node temp = parent_ui.new_from_ptf(ui_sect);
            
            if (temp != null && temp instanceof sopc_ui) {
                if (temp instanceof sopc_ui_frame) {
                    (((sopc_ui_frame)temp)).set_owner(parser.get_frame());
                    }
		
                sopc_node	sope_node = temp;
                
                sope_node.link_to_ptf(parent_ui, null, -1);
                sope_node.link_to_ptf2();
                
                sopc_ui		ui = (sopc_ui) sope_node;
                ui.create_ui(ui_sect);
                
                if (value_path.startsWith("@")) {
                    ui.get_context().set_base_path(".");
                    }
                
                ui.set_visible(true);
                }
            
            else {
                // null signals that the section did not produce a sopc_ui node.
                return null;
                }
                            
            // The dialog's data is not returned; the result is "" once the dialog is shown.
            return result;
            }
        }
    
    // Run a component's wizard as an external process.

    class wizard_function extends PostfixMathCommand implements PostfixMathCommandI {

        public wizard_function() {
            // Takes exactly three string arguments: the component class name, the file name and
            // the base name.
            numberOfParameters = 3;
            }

        @Override
        public void run(Stack stack) throws ParseException {
            checkStack(stack);
            // JEP pushes arguments in call order, so they are popped in reverse.
            Object param2 = stack.pop();
            Object param1 = stack.pop();
            Object param0 = stack.pop();

            stack.push(wizard(param0, param1, param2));
            }

        public Object wizard(Object param0, Object param1, Object param2) throws ParseException {
            if (param0 instanceof String && param1 instanceof String && param2 instanceof String) {
                String	    sopc_comp = (String) param0;
                String	    filename = (String) param1;
                String	    basename = (String) param2;
                String	    ret = "";
                
                // Discover components and use this to get the class of interest.
                
                sopc_class.discover_sopc_components(sopc_comp);
                
                sopc_class      comp_class = sopc_class.get_class_by_name(sopc_comp);
                
                if (comp_class != null) {
                    sopc_process	wizard = new sopc_process();
                    
                    // The process runs only when setup_class_cmdline succeeds, and the class
                    // directory is then added as a --class_directory option.
                    if (wizard.setup_class_cmdline(comp_class, basename, filename)) {
                        wizard.append_cmdline("--class_directory=" + comp_class.get_path());
                        
                        sopc_node	ui_node;
                        
                        for (ui_node=m_node; ui_node!=null && !(ui_node instanceof sopc_ui); ui_node=(sopc_node)ui_node.get_parent()) {
                            ;
			    }
                        
                        if (ui_node != null) {
                            wizard.set_run_banner((sopc_ui)ui_node, 
                                    "", "Now running wizard for " + basename);
                            
                            // The UI is sent "save" before the wizard runs; after the run it is
                            // sent "load" unless the wizard returned the cancel code.
                            ui_node.post_event("save");
                            }

                        int		result = wizard.run(true);
                        
                        if (result != calvovex_2.WIZARD_CANCEL_RETURN_CODE && ui_node != null) {
                            ui_node.post_event("load");				// Make it official
                            }
			}
		    }
                
                // The result is "" whether or not the wizard ran.
                return ret;
                }
            
            throw(new ParseException("Invalid parameter type"));
            }
	}
    
    // max, min system address function for SOPC.
    
    class sopc_addr_function implements sopc_function_interface {
        
        /**
         * Flags derived from the registered name: sopc_max_addr sets isMax, sopc_min_addr sets
         * neither, and sopc_max_addr_width sets both.
         */
        boolean	    isMax;
        boolean	    isWidth;

        @Override
        public void initialize(sopc_parser parser, String name) {
            isMax = name.indexOf("max") >= 0;
            isWidth = name.indexOf("width") >= 0;
            }
        
        @Override
        public Object evaluate(sopc_parser parser, Object args[]) throws Exception {
            String  master_name = "";
            String  master_port = "";
            
            if (args.length > 0) {
                master_name = args[0].toString();
                }
            
            if (args.length > 1) {
                master_port = args[1].toString();
                }
            
            int		maxWidth = 0;
            // Starts at the largest 32-bit address, so the first slave found replaces it.
            long            minAddr = 0xFFFFFFFFL;			// 32 bits
            long            maxAddr = 0;
            boolean         found = false;
            
            jptf_2	sopc_jptf = m_context.get_context("SYSTEM");
            
            if (sopc_jptf instanceof sopc_system) {
                sopc_system	system = (sopc_system) sopc_jptf;
                int		modules = system.get_module_count();
                
                for (int loop_module=0; loop_module<modules; loop_module++) {
                    sopc_module		module = system.get_module_by_index(loop_module);
                    
                    if (module != null && module.is_enabled()) {
                        int		slaves = module.get_slave_count();
                        
                        for (int loop_slave=0; loop_slave<slaves; loop_slave++) {
                            sopc_slave	slave = module.get_slave_by_index(loop_slave);
                            
                            // With an empty master name or port, every enabled slave counts;
                            // otherwise only slaves ultimately mastered by that master port count.
                            if (slave != null && slave.is_enabled() && 
                                    (master_name.length() <= 0 || 
                                    master_port.length() <= 0 ||
                                    slave.is_ultimately_mastered_by(master_name, master_port))) {
                                
                                if (slave.has_base_address()) {
                                    long	temp_min = slave.get_base_address_value();
                                    long	temp_max = slave.compute_end_address();
                                    // Width is computed from the span 1 + end address, that is,
                                    // from address 0 up to and including the slave's last address.
                                    int		temp_bits = calvovex_2.convert_span_to_bits(1 + temp_max);
                                    
                                    // Negative addresses are ignored. found stays false when no
                                    // slave passes, and the function then returns -1.
                                    if (temp_min >= 0 && temp_max >= 0) {
                                        found = true;
                                        
                                        if (temp_bits > maxWidth) {
                                            maxWidth = temp_bits;
                                            }
                                        
                                        if (temp_max > maxAddr) {
                                            maxAddr = temp_max;
                                            }
                                        
                                        if (temp_min < minAddr) {
                                            minAddr = temp_min;
                                            }
					}
				    }
                                }
                            }
			}
                    }
                }
            
            if (!found) {
                return new Double(-1.0);
                }
            
            if (isMax) {
                if (isWidth) {
                    return new Double(maxWidth);
                    }

                else {
                    return new Double(maxAddr);
                    }
                }
            
            else {
                if (isWidth) {
                    // A minimum width is not defined and throws; the adapter turns this into a
                    // null result.
                    throw (new ParseException("sopc_addr_function: cannot compute minimum system width"));
                    }

                else {
                    return new Double(minAddr);
                    }
                }
            }
	}
    }
