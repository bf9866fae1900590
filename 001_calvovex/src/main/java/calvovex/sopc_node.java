/*
 * Base node of the wizard tree, built from a parsed jptf_2 tree. new_from_ptf picks a subclass for
 * each section name, link_to_ptf attaches it, and build_from_ptf recurses before calling the
 * link_to_ptf2 hook. build_to_ui then turns each new child into UI once, guarded by m_swung.
 * Lookups walk upward to find the enclosing UI, frame or variable context, and downward to find
 * sections by data path or by action assignments. Events posted from any node go to the enclosing
 * frame and are dropped when there is none.
 */
package calvovex;

import java.util.Hashtable;

import jptf.jptf_2;

//-----------------------------------------------------------------------
//
//	SOPC Wizard Node Type
//
//-----------------------------------------------------------------------

public class sopc_node extends jptf_2
{
    //-----------------------------------
    //  Data
    //-----------------------------------

	boolean m_defer_update = false;
	/**
	 * Set once a child has been built into the UI, so later build_to_ui calls skip it, for example
	 * after create_ui inserts new nodes.
	 */
	boolean m_swung = false;

    //-----------------------------------
    //  Add
    //-----------------------------------
    
	public void addElement(Object obj)
	{
		// Non-sopc_node objects are still added after the debug message. get_child_node then
		// returns null for them.
		if (!(obj instanceof sopc_node))
			calvovex_2.debug_message("Aiiiieeeeee!  Adding jptf to sopc_node!");
			
		super.addElement(obj);
	}
	
    //-----------------------------------
    //  Node factory
    //-----------------------------------

	public static Hashtable m_class_map = null;

	public sopc_node new_from_ptf(jptf_2 src_node)
	{
		Object child = null;
		String name = src_node.get_name();

		if (src_node.is_section())
		{
			// The map is filled once, on the first section seen, and shared by all nodes. "REM"
			// maps to the text "null", so those sections are dropped.
			if (m_class_map == null)
			{
				m_class_map = new Hashtable();
				m_class_map.put("WIZARD_UI", "calvovex.sopc_ui_wizard");
				m_class_map.put("GROUP", "calvovex.sopc_ui_group");
				m_class_map.put("BUTTON", "calvovex.sopc_ui_button");
				m_class_map.put("TEXT", "calvovex.sopc_ui_text");
				m_class_map.put("EDIT", "calvovex.sopc_ui_edit");
				m_class_map.put("PAGE", "calvovex.sopc_ui_page");
				m_class_map.put("PAGES", "calvovex.sopc_ui_pages");
				m_class_map.put("IMAGE", "calvovex.sopc_ui_image");
				m_class_map.put("RADIO", "calvovex.sopc_ui_radio");
				m_class_map.put("COMBO", "calvovex.sopc_ui_combo");
				m_class_map.put("LIST", "calvovex.sopc_ui_list");
				m_class_map.put("CHECK", "calvovex.sopc_ui_check");
				m_class_map.put("SLIDER", "calvovex.sopc_ui_slider");
				m_class_map.put("WAVEFORM", "calvovex.sopc_ui_waveform");
				m_class_map.put("TABLE", "calvovex.sopc_ui_table");
				m_class_map.put("DATA", "calvovex.sopc_data");
				m_class_map.put("CONTEXT", "calvovex.sopc_context");
				m_class_map.put("ITEM", "calvovex.sopc_item");
				m_class_map.put("ACTION", "calvovex.sopc_action");
				m_class_map.put("TALLY", "calvovex.sopc_tally");
				m_class_map.put("MENU", "calvovex.sopc_menu");
				m_class_map.put("HTML", "calvovex.sopc_ui_html");
				m_class_map.put("REM", "null");
			}
			
			if (m_class_map != null)
			{
				// Short-circuit when using Java class directly
				
				String class_name = null;
				
				// A "java" entry under the section names a class directly and overrides the map.
				class_name = src_node.get_data_by_path("java");
				
				// FUNCTION sections are only registered with the parser, by data and class name;
				// they get no tree node.
				if (src_node.get_name().equals("FUNCTION"))
				{
					// Load the entire Java function at parse time.
					
					sopc_parser.add_function_class(src_node.get_data(), class_name);
					return (null);
				}
				else
				{
					// Look up in object map
					
					if (!class_name.equals(""))
						child = null;
					if (class_name == null || class_name.equals(""))
						class_name = (String) m_class_map.get(name);
					if (class_name != null)
					{
						if (class_name.equals("null"))
							return (null);
							
						child = calvovex_2.java_new_class_instance(class_name);
					}
					
					// If no class is found, or the instance is not a sopc_node, control falls
					// through to a plain sopc_section.
					if (child != null && child instanceof sopc_node)
						return ((sopc_node) child);
				}
			}

			child = new sopc_section();
		}
		else if (src_node.is_comment())
		{
			// Comments produce no node; build_from_ptf skips null results.
			child = null;
		}
		else
			child = new sopc_assignment();

		// May return null

		return ((sopc_node) child);
	}

    //-----------------------------------
    //  Linking
    //-----------------------------------

	public void link_to_ptf(sopc_node parent, jptf_2 src_node, int index)
	{
		// Parent node
		
		m_parent = parent;
		
		// Copy JPTF data

		if (src_node != null)
		{
			m_is_section = src_node.is_section();
			m_is_comment = src_node.is_comment();
			set_name(src_node.get_name());
			set_data(src_node.get_data());
		}

		// Link
		
		if (parent != null)
		{
			// An index of -1 appends; any other value inserts at that index and shifts later
			// siblings.
			if (index == -1)
				parent.addElement(this);
			else
				parent.insertElementAt(this, index);
		}
	}

    /**
     * Hook called after the node's subtree is built, so subclasses can finish linking with their
     * children in place; it does nothing here.
     */
    public void link_to_ptf2()
    {
    	// Nothing
    }

    //-----------------------------------
    //  Build from JPTF
    //-----------------------------------

	public void build_from_ptf(jptf_2 src)
	{
		build_from_ptf(src, -1);
	}

	public void build_from_ptf(jptf_2 src, int insert_at)
	{
		for (int i=0; i<src.get_child_count(); ++i)
		{
			jptf_2 src_node = src.get_child(i);

			// Global-scope nodes

			if (src_node.is_section() && src_node.get_name().equals("DEBUG"))
			{
				// A DEBUG section sets the global debug level from its "level" entry, with 0 as
				// the default. Any level above 0 turns debugging on, and no node is added.
				calvovex_2.m_debug_level =
					calvovex_2.parse_int(src_node.get_data_by_path("level"), 0);
				calvovex_2.m_debug = calvovex_2.m_debug_level > 0;
				continue;
			}

			// Create node (may return null)
				
			sopc_node new_child = new_from_ptf(src_node);
			if (new_child == null)
				continue;

			// Link, optionally as next sibling

			new_child.link_to_ptf(this, src_node, insert_at);
			// Only the first created child goes to insert_at; later ones append. Example:
			// insert_at 2 with children A and B puts A at index 2 and B at the end. The reset also
			// makes the recursive call below append.
			insert_at = -1;

			// Recursively build child nodes

			if (src_node.is_section())
				new_child.build_from_ptf(src_node, insert_at);

            // Allow to update linking
			
			new_child.link_to_ptf2();
		}
	}

	/**
	 * Each child builds its own subtree through its build_to_ui, and it is marked only after that
	 * call returns.
	 */
	public void build_to_ui()
	{
		for (int i=0; i<get_child_count(); ++i)
		{
			sopc_node child = get_child_node(i);
			if (!child.m_swung)
			{
				child.build_to_ui();
				child.m_swung = true;
			}
		}
	}

	public void create_ui(jptf_2 src)
	{
		create_ui(src, -1);
	}

	/**
	 * Adds nodes to a live tree: the new children are parsed and linked, then only children not
	 * yet built get UI.
	 */
	public void create_ui(jptf_2 src, int insert_at)
	{
		build_from_ptf(src, insert_at);
		build_to_ui();
	}

    //-----------------------------------
    //  Remove
    //-----------------------------------

	public void remove_nodes()
	{
		// Children are removed depth first before this node detaches itself.
		if (is_section())
		{
			// Walk backwards, since each child detaches itself from this node
			for (int i=get_child_count()-1; i>=0; --i)
			{
				sopc_node node = get_child_node(i);
				if (node != null)
					node.remove_nodes();
			}
		}

		remove_node();
	}
	
	public void remove_node()
	{
		sopc_node parent = get_parent_node();
		// A node with no sopc_node parent stays as it is.
		if (parent != null)
		{
			parent.remove(this);
			m_parent = null;
		}
	}

    //-----------------------------------
    //  Has section?
    //-----------------------------------

	public boolean has_subsection()
	{
		return (has_subsection("", ""));
	}

	/**
	 * A null or empty name or data acts as a wildcard, so the no-argument form reports whether any
	 * child is a section.
	 */
	public boolean has_subsection(String name, String data)
	{
		for (int i=0; i<get_child_count(); ++i)
		{
			sopc_node node = get_child_node(i);
			if (    node.is_section()
				&& (name == null || name.equals("") || node.get_name().equals(name))
				&& (data == null || data.equals("") || node.get_data().equals(data)))
				return (true);
		}

		return (false);
	}

    //-----------------------------------
    //  Defer update
    //-----------------------------------

	public void defer_update()
	{
		m_defer_update = true;
	}

    //-----------------------------------
    //  Casting
    //-----------------------------------

	public sopc_node coerce_to_sopc_node(jptf_2 node)
	{
		return (node instanceof sopc_node) ? (sopc_node) node : null;
	}

    public sopc_node get_parent_node()
    {
    	return (coerce_to_sopc_node(super.get_parent()));
    }
    
    public sopc_node get_child_node(int index)
    {
    	return (coerce_to_sopc_node(super.get_child(index)));
    }

    public sopc_node get_child_node_by_path(String path)
    {
    	return (coerce_to_sopc_node(super.get_child_by_path(path)));
    }

    //-----------------------------------
    //  Parent of specific types
    //-----------------------------------

	public sopc_ui get_parent_ui()
	{
		// The search starts at the parent, so a sopc_ui never finds itself here, unlike get_frame,
		// which checks this node first.
		sopc_node node = get_parent_node();
		while (node != null)
		{
			if (node instanceof sopc_ui)
				return ((sopc_ui) node);
			node = node.get_parent_node();
		}
		return (null);
	}

	public sopc_ui_frame get_frame()
	{
		sopc_node parent = this;
		while (parent != null)
		{
			if (parent instanceof sopc_ui_frame)
				return (((sopc_ui_frame) parent));
			parent = parent.get_parent_node();
		}
		return (null);
	}

	/**
	 * Only ancestors are checked; an empty name or data matches any.
	 */
	public boolean is_inside(String name, String data)
	{
		sopc_node parent = get_parent_node();
		while (parent != null)
		{
			if (    (name.equals("") || parent.get_name().equals(name))
				 && (data.equals("") || parent.get_data().equals(data)))
				return (true);
			parent = parent.get_parent_node();
		}

		return (false);
	}
	
    //-----------------------------------
    //  Event posting
    //-----------------------------------

	public void post_event()
	{
		String action;
		
		// Sections post their defined action and other nodes post "select", each passing itself as
		// the event node.
		if (this instanceof sopc_section)
			action = ((sopc_section) this).get_defined_action();
		else
			action = "select";
		
		post_event(action, this);
	}

	public void post_event(String action)
	{
		post_event(action, null);
	}

	public void post_event(String action, sopc_node event)
	{
		sopc_ui_frame frame = get_frame();
		// Without an enclosing frame the event is silently dropped.
		if (frame != null)
		{
			frame.post_event(action, event, this);
		}
	}

    //-----------------------------------
    //  Default UI management
    //-----------------------------------

    public void process_event(sopc_event event)
    {
    	// By default the event goes to pass_event, which does nothing at this level; sopc_menu,
    	// for example, overrides process_event.
    	pass_event(event);
    }
    
    public void pass_event(sopc_event event)
    {
    	// Nothing!
    }

    //-----------------------------------
    //  Tree/UI management
    //-----------------------------------

	public sopc_node get_sopc_node(String path)
	{
		// A leading slash is dropped, so "/a/b" and "a/b" resolve the same way, both relative to
		// this node.
		if (path.startsWith("/"))
			path = path.substring(1, path.length());

		return (get_sopc_node(this, path));
	}
	
	/**
	 * Path parts match section children by data, not name. Example: "a/b" finds the first section
	 * child with data "a", then within it the one with data "b". A slash at position 0, as left by
	 * "a//b", returns the current node. Only the first child matching a part is tried, so a miss
	 * deeper down returns null even if a sibling with the same data would match.
	 */
	public sopc_node get_sopc_node(sopc_node node, String name)
	{
		String path = name, remainder = "";
		int slash = path.indexOf('/');
		sopc_node found = null;

		if (slash > 0)
		{
			// First element in path has separator
			path = name.substring(0, slash);
			remainder = name.substring(slash + 1);
		}
		else if (slash >= 0)
		{
			// Terminating slash
			found = node;
		}
		else
		{
			// Last element in path
			path = name;
			remainder = "";
		}

		if (found == null)
		{
			int count = node.get_child_count();
			for (int i=0; i<count; ++i)
			{
				sopc_node child = node.get_child_node(i);
				if (child.is_section()
					&&  child.get_data().equals(path))
				{
					// Terminating element
					if (remainder.equals(""))
						found = child;
					else
						found = get_sopc_node(child, remainder);
					break;
				}
			}
		}

		return (found);
	}
	
    //-----------------------------------
    //  Action enable management
    //-----------------------------------

    public void set_action_enable(boolean enable)
    {
        // Reads this section's own "action" and applies the flag from the enclosing frame, or from
        // this node when there is none. The change reaches every section in that subtree that
        // declares the same action.
        if (this instanceof sopc_section)
        {
            String action = ((sopc_section) this).get_assignment("action");
            sopc_node for_node = get_frame();
            if (for_node == null)
                for_node = this;
            for_node.set_action_enable(action, enable);
        }
    }

	public void set_action_enable(String action, boolean enable)
    {
        set_action_assignment(action, "enable", enable ? "1" : "0");
	}

	public void set_action_assignment(String action, String assign, boolean b)
	{
        set_action_assignment(action, assign, b ? "1" : "0");
	}

	/**
	 * Walks the subtree, and for every section holding an "action" assignment equal to action,
	 * sets the named assignment in that same section. An existing assignment with an expression is
	 * kept, so computed values are never overwritten. A child of that name that is not an
	 * assignment also blocks the write.
	 */
	public void set_action_assignment(String action, String assign, String value)
    {
        for (int i=0; i<get_child_count(); ++i)
        {
            sopc_node node = get_child_node(i);
            if (node instanceof sopc_assignment)
            {
                if (node.get_name().equals("action")
                    && node.get_data().equals(action))
                {
                    sopc_node existing = (sopc_node) get_child_by_path(assign);
                    if (existing != null)
                    {
                        // Only assign if found assignment does not have an expression
                        if (existing instanceof sopc_assignment
                            && !((sopc_assignment) existing).has_expression())
                            add_child_data(assign, value);
                    }
                    else
                        add_child_data(assign, value);
                }
            }
            else if (node instanceof sopc_section)
                node.set_action_assignment(action, assign, value);
        }
    }

    /**
     * Searches depth first and returns the first matching "action" assignment; its parent is the
     * section that owns the action.
     */
    public sopc_node get_action_node(String action)
    {
        for (int i=0; i<get_child_count(); ++i)
        {
            sopc_node node = get_child_node(i);
            if (node instanceof sopc_assignment)
            {
                if (node.get_name().equals("action")
                    && node.get_data().equals(action))
                    return (node);
            }
            else if (node instanceof sopc_section)
            {
                sopc_node found = node.get_action_node(action);
                if (found != null)
                    return (found);
            }
        }
        
        return (null);
    }

	public boolean get_action_enable(String action)
    {
        // Without a GUI every action counts as enabled.
        if (!sopc_ui.gui_enabled)
            return (true);
        
        sopc_node node = get_action_node(action);
        if (node == null)
            return (false);
        sopc_node parent = node.get_parent_node();
        if (parent == null)
            return (false);
        // An action with no matching assignment is reported disabled. Otherwise only an "enable"
        // value of exactly "0" in the action's section disables it.
        return (!parent.get_data_by_path("enable").equals("0"));
    }

    //-----------------------------------
    //  Context
    //-----------------------------------

    public jptf_2 get_var_node(String name)
    {
        // Using variable cache
        jptf_2 node = null;
        // Variable access goes through the nearest context from get_context, with the name passed
        // through its cache first. Without a context, getters return null and setters do nothing.
        sopc_context context = get_context();
        if (context != null)
            node = context.get_variable(context.cache_variable(name), this);
        return (node);
    }

    public String get_var_string(String name)
    {
        // Using variable cache
        String string = null;
        sopc_context context = get_context();
        if (context != null)
            string = context.get_variable_str(context.cache_variable(name), this);
        return (string);
    }

    public void set_var_string(String name, String value)
    {
        sopc_context context = get_context();
        if (context != null)
            context.set_variable(context.cache_variable(name), this, value);
    }

    public void set_var_node(String name, jptf_2 node)
    {
        sopc_context context = get_context();
        // Unlike the other setters, this registers node as a named context entry and does not use
        // the variable cache.
        if (context != null)
            context.add_context(name, node);
    }

    public jptf_2 get_root_data()
    {
        sopc_context context = get_context();
        if (context == null)
            return (null);
        
        return (context.get_root_data());
    }

    public String get_root_arg(String name)
    {
        sopc_context context = get_context();
        if (context == null)
            return (null);
        
        return (context.get_root_arg(name));
    }

    public boolean have_root_arg(String name)
    {
        sopc_context context = get_context();
        if (context == null)
            return (false);
        
        return (context.have_root_arg(name));
    }

    public void set_root_arg(String name, String value)
    {
        sopc_context context = get_context();
        if (context == null)
            return;
        
        context.set_root_arg(name, value);
    }

    public jptf_2 get_default_context_node()
    {
        sopc_context context = get_context();
        if (context != null)
        {
            // Skip root node (FILE)
            jptf_2 node = context.get_child(0);
            // When the first child is not FILE, that first child is the default context node.
            if (node != null && node.get_name().equals("FILE"))
                node = context.get_child(1);
            return (node);
        }
        return (null);
    }

    public String get_default_context_string()
    {
        // Used when there is no default context node.
        String string = "WIZARD_SCRIPT_ARGUMENTS";
        jptf_2 node = get_default_context_node();
        if (node != null)
            string = node.get_data();
        return (string);
    }

    public jptf_2 get_context_data(String name)
    {
    	sopc_context context = get_context();
    	if (context == null)
    		return (null);

    	return (context.get_context(name));
    }
    
    /**
     * Walks upward from this node and stops at the nearest one that qualifies. A node qualifies
     * when it is a sopc_context itself or a section whose get_sopc_context is non-null.
     */
    public sopc_context get_context()
    {
    	Object node = null;
    	
    	sopc_node parent = this;
		while (parent != null)
		{
			if (parent instanceof sopc_context)
				node = (sopc_context) parent;
			else if (parent instanceof sopc_section)
				node = ((sopc_section) parent).get_sopc_context();
				
			if (node != null)
			{
				break;
			}
			
			node = null;
			parent = parent.get_parent_node();
		}
		return ((sopc_context) node);
    }
}
