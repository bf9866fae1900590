package calvovex;

import java.util.Vector;

import jptf.jptf_2;

//***************************************************************************
// A node to support sopc variable assignment using expressions.
//
// The "name" of an assignment indicates where the assignment is directed:
// a name starting with "$" names a context variable, and the names
// "message", "error" and "warning" mark the assignment as a message.
// The data of the node holds the value or expression.
//***************************************************************************
//

public class sopc_assignment extends sopc_node {

	sopc_parser		m_parser;
	String					m_value;			// evaluated value of node (may not match data, see refresh)
	boolean					m_is_message;		// if true, assignment is a message
	boolean					m_debug_trace;		// enable trace messages from parser (for debugging)
	Vector 					m_variable;			// name decomposition for context variable substitution

	sopc_assignment (){
		
		init_assignment();
	}
	
	public sopc_assignment (String name, String data){
		
		init_assignment();
		set_name(name);
		set_data(data);
	}

	private void init_assignment (){
		
		m_parser = null;
		m_value = "";
		m_variable = null;
		m_is_message = false;
		m_debug_trace = false;
		
	} 
	public void set_debug_trace (boolean enable){
		
		m_debug_trace = enable;
	}
	public void link_to_ptf (sopc_node parent, jptf_2 data, int depth){

		super.link_to_ptf(parent, data, depth);

		//
		// Create a expression parser object.
		// If we see special characters, we assume we have an expression to process.
		//

		String text = super.get_data();
		// has_code decides whether the text is treated as an expression; plain text bypasses the
		// parser in get_data.
		if (sopc_parser.has_code(text)){
			m_parser = new sopc_parser(this, text);
		}
		else{
			m_parser = null;
		}
		
		//
		// Check whether this is a message
		//

		String name = get_name();
		m_is_message = name.equals("message") || name.equals("error") || name.equals("warning");
		
		//
		// Create context variable substitution data.
		//
		
		if (name.startsWith("$")){
			
			sopc_context context = get_context();
			if (context != null){
				// The leading "$" is stripped, so "$a/b" caches the names ["a", "b"].
				m_variable = context.cache_variable(name.substring(1));
			}
		}
	}
	public void link_to_ptf2(){

		//
		// Execute expression now if this is for
		// an "initialize" action.
		//

		if (has_expression()){
			jptf_2 parent = get_parent();
			if (	parent.get_name().equals("ACTION") &&
					parent.get_data().equals("initialize")){

				m_parser.eval();
			}
		}
	}
	public void process_event(sopc_event e){

		refresh_assignment();
	}
	public void refresh_assignment (){
		
		String value = get_data();
		// m_value keeps the last published value, so the parent section is told only when the
		// evaluated value actually changes.
		if (!value.equals(m_value)){
			
			m_value = value;
			
			// notify parent section of the new value
			sopc_node parent = get_parent_node();
			if (parent instanceof sopc_section){
				((sopc_section)parent).update_assignment(this, value);				
			}
		}
		
		//
		// Perform context variable update if line names a context variable.
		//
		
		if (m_variable != null){
			
			sopc_context context = get_context();
			if (context != null){
				
				// The context variable is written on every refresh, changed or not, and an empty
				// event is queued on the frame after each write.
				context.set_variable(m_variable, this, value);
				get_frame().queue_event("");
			}
		}
		
		//
		// Post message if a non-empty message becomes active.
		//

		if (m_is_message && !value.equals("")){
			sopc_ui p = get_parent_ui();
			if (p != null){
				p.add_message(this);
			}
		}
	}
	public String get_data (){

		// if got an expression parser, use it
		// otherwise, just use raw data

		String result = null;
		if (m_parser != null){
			
			result = m_parser.eval(m_debug_trace);
			// A null result from the parser falls back to the last published value rather than the
			// raw data text.
			if (result == null){
				result = m_value;
			}

			// Parser errors are only printed when debug level 1 is enabled; otherwise they stay
			// silent.
			if (calvovex_2.debug_check_level(1)){
				
				String err = m_parser.get_parser_error();
				if (err != null){
					
					System.out.println("WARNING: " + get_path_to_root() + ": " + err);
				}
			}
			
		}else{
			result = super.get_data();
		}
		
		return result;
	}
	/**
	 * Returns the unevaluated text even when an expression parser exists.
	 */
	public String get_data_raw (){
		
		return super.get_data();
	}
	
	//***************************************************************************
	// Public methods accessing members variables.
	//***************************************************************************
	
	public String get_parser_error(){
		
		// Requires has_expression(); m_parser is null for plain data.
		return m_parser.get_parser_error();
	}
	public String get_value(){
		
		return m_value;
	}
	public boolean has_expression (){
		
		return m_parser != null;
	}
	public boolean has_variable (){
		
		return m_variable != null;
	}
	public Vector get_variable(){
		
		return m_variable;
	}
	public jptf_2 get_variable_ref (){
		
		jptf_2 value = null;
		
		sopc_context context = get_context();
		if (context != null){
			
			value = context.get_variable(m_variable, this);
		}
		
		return value;
	}
	public String get_variable_str (){
		
		String value = "";
		
		sopc_context context = get_context();
		if (context != null){
			
			value = context.get_variable_str(m_variable, this);
		}
		
		return value;
	}
	public void set_data(String data){
		super.set_data(data);
		
		// Replacing the data rebuilds or drops the parser, so has_expression tracks the current
		// text, not the text seen at link time.
		if (sopc_parser.has_code(data)){
			
			m_parser = new sopc_parser(this, data);
		}
		else{
			
			m_parser = null;
		}
	}

}
