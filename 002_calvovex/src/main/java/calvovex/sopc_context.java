package calvovex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jptf.jptf_2;

//***************************************************************************
// A section node that holds named references to data trees (contexts)
// and resolves context variables against them.
//***************************************************************************
//

public class sopc_context extends sopc_section {

	Hashtable	m_hash;				// hash table of context references
	String		m_base_path;		// base sub-node of data view to also show
	jptf_2	m_base_ptf;	// base sub-node of data view to also show
	sopc_message_tree	m_messages;

	public sopc_context (){

		m_is_section	= true;
		m_base_path 	= "";
		m_base_ptf 	= null;
		m_name			= "$$";
		m_hash 			= new Hashtable();
		m_messages 		= null;
	}

	//
	// Create a dynamic UI from the data in the ptf "UI" context.
	//

	public sopc_ui create_ui (){
		
		return create_ui(null);
	}
	public sopc_ui create_ui (sopc_ui_frame owner){

		// get the UI data context

		jptf_2 ui_ptf = get_context("UI");

		if (ui_ptf == null){
			return null;
		}

		// Create a node from the UI data tree.

		sopc_node node = new_from_ptf(ui_ptf);

		// if valid ui node

		if (node == null || (node instanceof sopc_ui) == false){
			return null;
		}

		// if we are dealing with a frame ui type
		// set the frame parent

		if (node instanceof sopc_ui_frame){
			((sopc_ui_frame)node).set_owner(owner);
		}

		// register the created node as the "LIVE" context

		node.set_name("WIZARD_UI");
		add_context("LIVE", node);

		sopc_ui ui = (sopc_ui)node;

		// let scripts wait until ui config complete

		sopc_ui.set_script_enable(false);
		ui.create_ui(ui_ptf);
		sopc_ui.set_script_enable(true);

		// all done

		return ui;
	}
	private void log (String msg){
		
		calvovex_2.debug_message(10, "sopc_context: " + msg);
	}
	public void set_base_path (String base_path){
		
		log("set_base_path - " + base_path);
		set_base_path(base_path, true);
	}
	public void set_base_path (String base_path, boolean update_context){
		
		log("set_base_path - " + base_path + "," + update_context);
		m_base_path = base_path;

		if (update_context){
			update_context();
		}
	}
	public String get_base_path () {
		
		return m_base_path;
	}
	public void link_to_ptf (sopc_node parent, jptf_2 data, int depth){

		super.link_to_ptf(parent, data, depth);
		((sopc_section)parent).set_sopc_context(this);
	}
	public void link_to_ptf2(){

		// Create bindings when all sub-items created.

		update_context();
	}
	public void process_event(sopc_event e){

		String action = e.get_action();
		if (action.equals("load") || action.equals("initialize")){
			update_context();
		}
	}
	protected void update_context(){

		// Take the base path (if not specified)
		// from the first parent context encountered.

		if (m_base_path.equals("")){
			sopc_context context = this;
			while ((context = context.get_parent_context()) != null){
				m_base_path = context.get_base_path();
				if (!m_base_path.equals("")){
					break;
				}
				if (context.get_parent() == null){
					return;
				}
			}
		}

		// debug message

		log("updateContext - m_base_path=" + m_base_path);

		// Full path to view

		jptf_2 rootView = this.get_context("FILE");
		if (rootView == null){
			return;
		}

		// Get initial base context ptf.

		if (!m_base_path.equals(".")){
			// "." means the "FILE" view itself; any other path is resolved as a child of it, and a
			// missing child aborts the update.
			m_base_ptf = rootView.get_child_by_path(m_base_path);
		}
		else{
			m_base_ptf = rootView;
		}

		if (m_base_ptf == null){
			return;
		}

		// Add created/req'd sections.
		// Handle special paths (for this and all child contexts).

		String base_path = m_base_path;

		for (int i = 0; i < get_child_count(); i++){

			// if got an assigment node,

			sopc_node child = get_child_node(i);
			if (child instanceof sopc_assignment){

				// add required context

				String	name = child.get_name();
				String path = child.get_data();
				jptf_2 data = null;
				
				// handle special paths

				if (path.startsWith("@")){

					// use data as file name, or create a new file node

					String filename = path.substring(1);
					data = jptf_2.new_jptf_from_file(filename);
					if (data == null){						
						data = jptf_2.new_jptf_file(filename);
					}
					log("updateContext - @contextPath =" + path);
					log("updateContext -            @ =" + data);
					m_base_ptf = data;
					m_base_path = ".";

				}
				else if (path.startsWith("$")){

					// look up named context

					data = get_context(path.substring(1));
					log("updateContext - $contextPath =" + path);
					log("updateContext -            $ =" + data);
					// "$name" rebases onto a named context, possibly null; later plain paths then
					// need m_base_ptf to be non-null.
					m_base_ptf = data;
					m_base_path = ".";
				}
				else if (!path.equals("") && m_base_ptf != null){

					// check data for valid path

					data = m_base_ptf.get_child_by_path(path);
				}
				else{
					data = m_base_ptf;
				}
				// Children whose path resolves to nothing are skipped, leaving any previous
				// binding under that name in place.
				if (data != null){

					// add reference

					log("updateContext - add_context " + name + "," + data);
					add_context(name, data);
				}
			}
		}

		m_base_path = base_path;

		// force parent to update if we have one

		if (get_parent() != null){
			((sopc_section)get_parent()).update_context();
		}
	}

	//
	// Return the nearest context higher up
	// (i.e., closer to the root).
	//

	public sopc_context get_parent_context (){

		// if no parent node, then we are it

		sopc_node node = this.get_parent_node();
		// A context with no parent node is its own parent context; callers check for this to stop
		// climbing.
		if (node == null){
			return this;
		}

		// Find first definition higher up.

		sopc_context context = null;
		node = node.get_parent_node();

		while (node != null){

			if (node instanceof sopc_context){
				context = (sopc_context)node;
				break;
			}

			// if have context,

			context = ((sopc_section)node).get_sopc_context();
			if (context != null){
				break;
			}
			node = node.get_parent_node();
		}

		// all done

		return context;
	}
	
	//***************************************************************************
	//
	// get_root_context
	// Find the root context; null if the chain of parent contexts ends.
	//
	//***************************************************************************
	//
	
	public sopc_context get_root_context (){

		sopc_context root = this;
		while (true){

			sopc_context parent = root.get_parent_context();
			if (parent == null){
				return null;
			}
			// The root is the context whose own parent is null; if any step returns null the whole
			// lookup yields null.
			if (parent.get_parent() == null){
				root = parent;
				break;
			}
			root = parent;
		}
		return root;
	}
	public jptf_2 get_root_data (){
		
		return get_root_context();
	}
	public String get_root_arg (String name){

		// prepare path

		jptf_2 root = get_root_data();
		if (root == null){
			return "";
		}

		// strip any dashes

		while (name.startsWith("-")){
			name = name.substring(1);
		}

		// return value

		return root.get_data_by_path(name);
	}
	public boolean have_root_arg (String name){

		// prepare path

		jptf_2 root = get_root_data();
		if (root == null){
			return false;
		}

		// strip any dashes

		while (name.startsWith("-")){
			name = name.substring(1);
		}

		// return value

		return root.get_child_by_path(name) != null;
	}
	public void set_root_arg (String name, String value){

		// prepare path

		jptf_2 root = get_root_data();
		if (root == null){
			return;
		}

		// strip any dashes

		while (name.startsWith("-")){
			name = name.substring(1);
		}

		// set value

		root.add_child_data(name, value);
	}
	
	//***************************************************************************
	//
	// cache_variable
	//
	// Splits a '/' delimited path into a Vector of names.
	//
	//***************************************************************************
	//
	
	public Vector cache_variable (String path){

		Vector tree = new Vector();
		String div_name;
		String div_path = path;
		
		// construct name

		while (div_path.length() > 0){
			
			int div = div_path.indexOf('/');

			//
			// get name
			//
			
			if (div > 0){
				
				div_name = div_path.substring(0, div);
				div_path = div_path.substring(div_name.length()+1);
			}
			else{
				
				div_name = div_path;
				div_path = "";
			}

			if (div_name.length() > 0){

				// save entry

				tree.addElement(div_name);
			}
		}

		// all done

		return tree;
	}
	public String get_variable_str(Vector variable, jptf_2 element){

		String value = "";
		Object data = get_variable(variable, element);
		
		if (data instanceof sopc_ui){
			value = ((sopc_ui)data).get_value();
		}
		else if (data != null){
			value = ((jptf_2)data).get_data();
		}
		return value;
	}
	public jptf_2 get_variable(Vector variable, jptf_2 element){

		return set_variable(variable, element, null);
	}
	public jptf_2 set_variable(Vector variable, jptf_2 element, String data) {
			
		return set_variable(variable, element, data, null);
	}
	public jptf_2 set_variable(Vector variable, jptf_2 element, String data, jptf_2 relativePtf){

		// context variable must have a context, if none
		// use the start element

		int pathLength = variable.size();
		jptf_2 context = element.get_parent();
		jptf_2 sub_element = null;
		String path = "";
		boolean topLevel = false;

		// handle any attached control that should be used as data

		if (pathLength == 0){
			sopc_ui	ui = get_control(context);
			if (ui != null){
				if (data != null){
					ui.set_value(data);
				}
				return ui;
			}
		}

		// First "." refers to the starting data element.

		for (int ii = 0; ii < pathLength; ii++){

			// get next name

			String name = (String)variable.get(ii);

			// up from current node

			if (name.equals("..")){
				// Pending names are resolved into a section before "..", so "a/.." climbs from "a"
				// rather than from the start.
				if (path.length() > 0 && context != element.get_parent()){
					context = context.get_section_by_path(path);
					path = "";
				}
				if (context != null){
					context = context.get_parent();
				}
			}
			else{

				// else get path to references

				if (ii == 0 && !name.equals(".")){

					// "$" refers to the root data

					if (name.startsWith("$")){
						sub_element = get_root_data();
						name = name.substring(1);
					}
					
					// else if find named context, then start from it

					else{
						
						sub_element = get_context(name);
						if (sub_element != null){
							
							context = sub_element;
							continue;
						}
						// A first name that is neither a context nor root-relative, resolved from
						// the starting element's parent, is never auto-created.
						if (context == element.get_parent()){
							topLevel = true;
						}
					}
					if (sub_element != null){
						context = sub_element;
					}
				}

				// add to constructed name

				if (!path.equals("")){
					path += "/";
				}
				path += name;

				// if end reached, return resolved path
				// context otherwise to next default path

				if (ii == pathLength-1 && context != null && !name.equals("")){

					sub_element = context.get_child_by_path(path);

					// create the entry if missing (unless at top level)

					if (sub_element == null && !topLevel){
						
						// Missing entries are created empty so later reads and writes find a node.
						context.add_child_data(path, "");
						sub_element = context.get_child_by_path(path);
					}
					if (data != null && sub_element != null){
						
						// "$" takes the value of the control, "!$" its inverse
						
						if (data.equals("$") || data.equals("!$")){
							boolean invert = data.startsWith("!");						
							sopc_ui ui = get_control(element);
							if (ui != null){
								data = ui.get_value();
								if (invert){
									data = data.equals("1") ? "0" : "1";
								}
							}

						}
						sub_element.set_data(data);
					}
					context = sub_element;
				}
			}
		}

		// all done

		return context;
	}
	public sopc_ui get_control (jptf_2 element){
		
		while (element != null && !(element instanceof sopc_ui)){
			
			element = element.get_parent();
		}
		sopc_ui result = null;
		if (element != null){
			
			result = (sopc_ui)element;
		}
		
		return result;
	}
	public jptf_2 new_context (String path){

		jptf_2 new_data = new jptf_2(null, path, path);
		new_data.set_is_section(true);
		add_context(path, new_data);

		return new_data;
	}
	public void add_context (String path, jptf_2 data){

		if (data != null){
			
			m_hash.put(path, data);

			//
			// correct heritage
			//

			if (data.get_parent() == null){
				// Unparented data is adopted by this context so upward lookups from it reach this
				// context.
				data.set_parent(this);
			}
		}
		else{
			
			// Adding null removes the name's binding.
			m_hash.remove(path);
		}
	}
	public jptf_2 get_context (String path){

		jptf_2 result = null;
		// The empty name returns the current base data.
		if (path.equals("")){
			result = m_base_ptf;
		}
		else{
			
			Object object = m_hash.get(path);
			
			// get from self

			if (object != null && (object instanceof jptf_2)){
				
				result = (jptf_2)object;
			}
			
			// get from parent
			
			else{
				
				sopc_context context = get_parent_context();
				// The parent check guards against a root context, which is its own parent context,
				// recursing forever.
				if (context != null && context != this){
					
					result = context.get_context(path);
				}
			}
		}

		// all done

		return result;
	}
	public int get_context_count (){
		
		return m_hash.size();
	}
	public jptf_2 get_context_by_index (int index){

		jptf_2 result = null;
		// Order follows the Hashtable and matches get_key_by_index only while the table is
		// unchanged.
		Object objects[] = m_hash.values().toArray();
		if (index >= 0 && index < objects.length){
			
			result = (jptf_2)objects[index];
		}
		
		return result;
	}
	public Object get_key_by_index (int index){

		Enumeration keys = m_hash.keys();

		while (keys.hasMoreElements()){

			Object key = keys.nextElement();

			// Keys are counted down from index, so index 0 returns the first key; a negative index
			// also returns the first key.
			if (--index < 0){

				return key;
			}
		}

		// index out of range

		return null;
	}
	public sopc_message_tree get_message_tree (){
		
		// The message tree is created lazily on first use.
		if (m_messages == null){
			
			m_messages = new sopc_message_tree();
		}
		return m_messages;
	}
	public void set_message(Object group, Object message, Object data){
		
		get_message_tree().set_message(group, message, data);
	}
	public void clear_message(Object group, Object message){
		
		get_message_tree().set_message(group, message, null);
	}
}
