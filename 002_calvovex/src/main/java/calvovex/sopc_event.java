/*
 * Represents an action command as a tree. parse_action splits the command text into a first word,
 * kept as the action and data, and child assignments. It recurses into brace-delimited sections,
 * each of which becomes a child event. The argument getters read those assignments back and clear
 * their stored flag, so get_remaining_args rebuilds only the ones no caller consumed. Text written
 * through print collects in a message buffer that the queue hands to listeners after processing,
 * and the completed and immediate flags record dispatch state.
 */
package calvovex;

import jptf.jptf_2;

public class sopc_event extends sopc_section
{
	private String m_action;
	private sopc_node m_target;
	private sopc_node m_source;
	/**
	 * Cursor into the child list for get_next_arg; get_first_arg resets it to 0.
	 */
	private int m_arg_index;
	private boolean m_completed;
	/**
	 * Set when the action text starts with '!'; post_event then dispatches the event at once
	 * instead of queueing it.
	 */
	private boolean m_immediate;
	/**
	 * Created by the first print call; while nothing has been printed it stays null and
	 * get_message returns null.
	 */
	private StringBuffer m_msg;
	
	public sopc_event()
	{
		super();
		m_name = "EVENT";
		m_action = "";
		m_target = null;
		m_source = null;
		m_arg_index = 0;
		m_completed = false;
		m_immediate = false;
	}

	/**
	 * Takes the node's data as the default action, and an assignment child named action overrides
	 * it. Every assignment child is passed, with this event, to link_to_ptf on a fresh
	 * sopc_assignment.
	 */
	public sopc_event (jptf_2 ptf)
	{
		this();
		m_arg_index = 0;
		m_action = ptf.get_data();
		set_data(m_action);
		
		for (int i = 0; i < ptf.get_child_count(); i++) {
			
			jptf_2 c = ptf.get_child(i);
			
			if (c.is_assignment()){

				sopc_assignment assg = new sopc_assignment();
				
				if ( c.get_name().equals("action")){
					m_action = c.get_data();
					set_data(m_action);
				}
				
				assg.link_to_ptf(this, c, -1);
			}
		}
	}
	
	/**
	 * Builds a DATA event with the name as its data, an empty action and a single name=value
	 * assignment child.
	 */
	public sopc_event (String name, String value)
	{
		this();
		m_name = "DATA";
		m_data = name;
		m_action = "";
		add_child(new sopc_assignment(name, value));
	}
	
	public sopc_event (String action, sopc_node target, sopc_node source)
	{
		this();  
		parse_action(action);
		m_target = target;
		m_source = source;
	}
	
	public sopc_event (String action)
	{
		parse_action(action);
	}
	
	private void parse_action(String action)
	{
		// The leading '!' is removed before parsing, so it never appears in the action.
		if ( action.startsWith("!")){
			m_immediate = true;
			action = action.substring(1);
		}
		
		String first_arg = null;
		boolean have_name = false;
		int i = 0;
		int l = action.length();
		int cc = 0;

		// Non-null only after the current token opened a nested section; the outer loop then
		// builds no name=value pair for that token.
		sopc_event section = null;
		
		while (i < l){
			
			StringBuffer name = new StringBuffer();
			StringBuffer value = new StringBuffer();
			boolean quoted = false;
			boolean esc = false;
			boolean negated = false;
			boolean in_value = false;
			boolean space = false;
			
			char c;
			
			// Reads one token: a name, optionally followed by '=' and a value. Double quotes
			// toggle quoting and are dropped, so quoted whitespace and separators stay in the
			// text. After a backslash, quotes and backslashes in the rest of the token are kept
			// literally.
			while (i < l){
				c = action.charAt(i++);
			
				if ( c == '\"' && !esc){
					quoted = quoted ? false : true;
					continue;
				}
				if ( c == '\\' && !esc){
					esc = true;
					continue;
				}
				
				space = false;
				
				if (!quoted && Character.isWhitespace(c))
					space = true;

				if ( in_value == false){
				
					if ( name.length() <= 0 && space)
						continue;
					
					// A '-' before any name character negates the token; a bare negated word may
					// later be stored as name=1.
					if ( name.length() <= 0 && c == '-'){
						negated = true;
						continue;
					}
					
					// '=' switches to reading the value. ':', ';' and whitespace end the name the
					// same way, unless a '{' follows after optional whitespace; then reading
					// continues so that the brace opens a section.
					if (!quoted && (c == '=' || c == ':' || c == ';' || space)){
						
						in_value = true;
						
						if (c == '=')
							continue;
						
						// skip whitespace up to a following '{'
						
						for (int j = i; j < l; j++) {
							c = action.charAt(j);
							if (c == '{'){
								i = j;
								break;
							}
							if (!Character.isWhitespace(c))
								break;
							i = j;
						}
						
						if ( c == '{')
							continue;
						
						// any other separator ends the argument
						break;
					}
					
					name.append(c);
					continue;
				}
				else{
					
					// The section ends at the last '}' in the whole string, so inner braces pass
					// into the recursive parse. The name read before the brace is put in front of
					// the section text, so it becomes the child's action. For "menu {item x=1}"
					// the child parses "menu item x=1", giving action menu, arg=item and x=1.
					if ( quoted == false && c == '{' ){
						section = new sopc_event();
						int s = action.lastIndexOf('}');
						if ( s >= 0 && s >= i){
							String sub_action = action.substring(i,s);
							add_child(section);
							section.set_is_section(true);
							
							name.append(" ");
							name.append(sub_action);
							section.parse_action(name.toString());
							i = s+1;
						}
						else
							print("sopc_event: open curly-brace in action [" + action + "]");
					}
					
					// whitespace or a nested section ends the value
					if ( space || section != null)
						break;
					
					value.append(c);
				}
			}	// while 
			
			// A finished section raises cc, so a later bare word is not taken as the first
			// argument.
			if ( section != null){
				section = null;
				cc++;
				continue;
			}
			
			// finished making name=value
			
			String name_s = name.toString();
			String value_s = value.toString();
			
			boolean have_name_s = name_s.length() > 0;
			boolean have_value_s = value_s.length() > 0;
			
			// The first bare word becomes the action. For "open file=a.txt -v" that is open,
			// file=a.txt is stored as given, and -v becomes v=1. Later bare words become arg=word
			// children. If the first token is name=value, the event is renamed DATA and its action
			// stays empty.
			if ( cc == 0 && have_value_s == false && first_arg == null){
				first_arg = name_s;
			}
			else if ( have_name_s && section == null){
				if ( !have_name){
					if ( first_arg == null){
						set_name("DATA");
						have_name = true;
					}
				}
				if ( have_value_s == false){
					// A negated word becomes name=1 only once an action exists; otherwise it is
					// stored as arg=word like any other bare word.
					if ( negated && first_arg != null)
						add_child(new sopc_assignment(name_s, "1"));
					else
						add_child(new sopc_assignment("arg", name_s));
				}
				else
					add_child(new sopc_assignment(name_s, value_s));
			}
			
			cc++;
		} // while i

		if (first_arg == null)
			first_arg = "";
		
		if ( have_name == false)
			set_name("EVENT");
		
		m_action = first_arg;
		set_data(m_action);
	}
	
	public String get_first_arg(String default_val)
	{
		m_arg_index = 0;
		return get_next_arg(default_val);
	}
	
	/**
	 * First tries the given string as a path list through get_arg. If that finds nothing, returns
	 * the next arg child at or after the cursor and moves the cursor past it, or returns "" when
	 * none is left. The returned child's stored flag is cleared.
	 */
	public String get_next_arg(String default_val)
	{
		String ret_val = get_arg(default_val, null);
		
		if ( ret_val != null)
			return ret_val;
		
		ret_val = "";
		
		for (int i = m_arg_index; i < get_child_count(); i++){
			jptf_2 c = get_child(i);
			if (c.get_name().equals("arg")){
				ret_val = c.get_data();
				c.set_is_stored(false);
				m_arg_index = i+1;
				break;
			}
		}
		
		return ret_val;
	}
	
	public String get_arg(String paths, String default_val)
	{
		// Paths are alternatives separated by '|' and tried in order; for "file|f" a child at path
		// file wins over f. The matched child's stored flag is cleared, so get_remaining_args
		// leaves it out.
		String pathary[] = paths.split("\\|");
		for (int i = 0; i < pathary.length; i++){
			String path = pathary[i];
			jptf_2 c = null;
			if ( path != null)
				c = get_child_by_path(path);
			if ( c != null){
				c.set_is_stored(false);
				return get_assignment(path);
			}
		}
		return default_val;
	}
	
	/**
	 * Rebuilds each still-stored assignment as name=value, with "; " between pairs and values
	 * quoted as needed. A nested event adds its data, " {" and its own remaining args.
	 */
	public String get_remaining_args()
	{
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < get_child_count(); i++){
			jptf_2 c = get_child(i);
			if ( c.is_assignment() && c.is_stored()){
				if ( i != 0)
					sb.append("; ");
				sb.append(c.get_name());
				sb.append("=");
				sb.append(quote_if_needed(c.get_data()));
			}
			else if ( c instanceof sopc_event ){
				sopc_event e = (sopc_event) c;
				sb.append(c.get_data());
				sb.append(" ");
				sb.append("{");
				sb.append(e.get_remaining_args());
			}
		}
		
		return sb.toString();
	}
	
	/** The event on one line: its action, its assignments and its nested sections. */
	public String toStringWide()
	{
		StringBuffer sb = new StringBuffer(toString());
		
		for (int i = 0; i < get_child_count(); i++){
			jptf_2 c = get_child(i);
			if ( c instanceof sopc_event )
				sb.append(" {" + ((sopc_event) c).toStringWide() + "}");
			else if ( c.is_assignment() )
				sb.append(" " + c.get_name() + "=" + quote_if_needed(c.get_data()));
		}
		return sb.toString();
	}
	
	/**
	 * Prefixes the message with the action and ends it with a newline, all in the event's message
	 * buffer.
	 */
	public void printmsg(String msg)
	{
		print(get_action() + ": " + msg);
		
		print("\n");
	}
	
	public void println(String msg)
	{
		print(msg);
		print("\n");
	}
	
	public void print(String msg)
	{
		if ( m_msg == null)
			m_msg = new StringBuffer(msg);
		else
			m_msg.append(msg);
	}
	
	public String get_message()
	{
		if ( m_msg != null)
			return m_msg.toString();
		return null;
	}
	
	public String get_action()
	{
		return m_action;
	}
	
	public sopc_node get_target()
	{
		return m_target;
	}
	
	public sopc_node get_source()
	{
		return m_source;
	}
	
	public boolean is_completed()
	{
		return m_completed;
	}
	
	public void set_completed(boolean b)
	{
		m_completed = b;
	}
	
	public boolean is_immediate()
	{
		return m_immediate;
	}
	
	public void set_immediate(boolean b)
	{
		m_immediate = b;
	}
	
	/**
	 * Wraps the value in double quotes as soon as one character is not a letter, digit, '$' or
	 * '_'. a.txt comes back quoted, abc_1 unchanged, and an empty value unquoted.
	 */
	private String quote_if_needed(String val)
	{
		int l = val.length();
		for (int j = 0; j < l; j++){
			char c = val.charAt(j);
			if ( Character.isLetterOrDigit(c) || c == '$' || c == '_')
				continue;
			return "\"" + val + "\"";
		}
		return val;
	}
}
