package calvovex;

import java.util.Hashtable;
import java.util.Vector;

import jptf.jptf_2;

/**
 * A node of the side-object tree that is built from a ptf tree.
 */

public class sopc_node extends jptf_2 
  implements sopc_event_processor
{
  // A truth value saying whether we're in the middle
  // of a batch of updates to the ui values.
  boolean m_defer_update; // if true then updates should be deferred
  /**
   * Set after a child's UI is built, so that build_to_ui never builds the same node twice.
   */
  boolean m_swung; // if true then Swing elements are built

  ///////////////////////////////////////////////////////////
  // new_from_ptf: creates the right kind of node
  // for this part of the PTF.  Note that we try first to use
  // info from the PTF tree; if none is present then we use
  // hard-coded defaults.
  //

  public sopc_node()
  {
  }

  public void addElement(Object obj)
  {
    // A non-sopc_node is only logged. It is still added.
    if (!(obj instanceof sopc_node))
      calvovex_2.debug_message("Aiiiieeeeee!  Adding jptf to sopc_node!");
    super.addElement(obj);
  }

  /** Map from ptf tags to ui classes */
  protected static Hashtable m_class_map = null;

  /**
   * Create a new sopc_node from a ptf node.
  * @return The new node object, or null if none is needed.
   */
  public sopc_node new_from_ptf(jptf_2 node)
  {
    sopc_node sn = null;
    String name = node.get_name();

    // Sections: we map the section tag (names) to
    // sopc node types.  A section may name its own
    // class with a "java" assignment; otherwise we
    // use the hardcoded default map.
    if (node.is_section())
    {
      if (m_class_map == null)
      {
        m_class_map = new Hashtable();

        m_class_map.put("WIZARD_UI",   "calvovex.sopc_ui_wizard");
        m_class_map.put("GROUP",       "calvovex.sopc_ui_group");
        m_class_map.put("BUTTON",      "calvovex.sopc_ui_button");
        m_class_map.put("TEXT",        "calvovex.sopc_ui_text");
        m_class_map.put("EDIT",        "calvovex.sopc_ui_edit");
        m_class_map.put("PAGE",        "calvovex.sopc_ui_page");
        m_class_map.put("PAGES",       "calvovex.sopc_ui_pages");
        m_class_map.put("IMAGE",       "calvovex.sopc_ui_image");
        m_class_map.put("RADIO",       "calvovex.sopc_ui_radio");
        m_class_map.put("COMBO",       "calvovex.sopc_ui_combo");
        m_class_map.put("LIST",        "calvovex.sopc_ui_list");
        m_class_map.put("CHECK",       "calvovex.sopc_ui_check");
        m_class_map.put("SLIDER",      "calvovex.sopc_ui_slider");
        m_class_map.put("WAVEFORM",    "calvovex.sopc_ui_waveform");
        m_class_map.put("TABLE",       "calvovex.sopc_ui_table");
        m_class_map.put("PARAMETER",   "calvovex.sopc_parameter");
        m_class_map.put("DATA",        "calvovex.sopc_data");
        m_class_map.put("CONTEXT",     "calvovex.sopc_context");
        m_class_map.put("ITEM",        "calvovex.sopc_item");
        m_class_map.put("ACTION",      "calvovex.sopc_action");
        m_class_map.put("TALLY",       "calvovex.sopc_tally");
        m_class_map.put("MENU",        "calvovex.sopc_menu");
        m_class_map.put("HTML",        "calvovex.sopc_ui_html");
        // The string "null" marks a tag that gets no side object (see below).
        m_class_map.put("REM",         "null");
      }

      if (m_class_map != null)
      {
        Object snode = null;

        // See if this node has a java specification.
        String jvclass = node.get_data_by_path("java");

        // "FUNCTION" is the special case where we register
        // the given class with the parser under name
        // (the FUNCTION's data value) so that it can be
        // used in expressions.
        if (node.get_name().equals("FUNCTION"))
        {
          // A FUNCTION section is only registered with the parser. It never gets a node in the
          // side-object tree.
          sopc_parser.add_function_class(node.get_data(), jvclass);
          return (sopc_node)null;
        }

        if (!jvclass.equals(""))
        {
          snode = null;
        }

        // If no Java override then get old-style class
        if (jvclass == null || jvclass.equals(""))
          jvclass = (String)m_class_map.get(name);

        // If we found at least one way to create the
        // object let's pretend we really succeeded.
        if (jvclass != null)
        {
          // ... unless we were told to return NULL
          if (jvclass.equals("null"))
            return (sopc_node)null;
          // The loaded object is used only if it is a sopc_node. Otherwise this falls through to a
          // plain sopc_section.
          snode = calvovex_2.java_new_class_instance(jvclass);
        }

        // Use the created object only if it really is a sopc_node
        if ((snode != null) && (snode instanceof sopc_node))
          return (sopc_node)snode;
      }

      // Sections with no mapped class, or whose class did not yield a sopc_node, become a generic
      // sopc_section.
      sn = new sopc_section();
    }
    else if (node.is_comment())
    {
      // Comments get no side object, and callers skip null results.
      sn = null;
    }
    else
    {
      sn = new sopc_assignment();
    }

    return sn;
  }

  /**
   * Perform linking of renderer to tree.
  This is basically initialization code for
  the object.  It is executed *in top-down order*.
  At this point the new object has > NO < children,
  and is > NOT < necessarily installed into a live
  widget tree.
   */
  public void link_to_ptf(sopc_node parent,
                          jptf_2 ptfnode,
                          int insert_index)
  {
    // Establish tree links
    m_parent = parent;

    // Blindly assume that all we have to do is
    // remember a few basic attributes from
    // the ptf node.
    if (ptfnode != null)
    {
      m_is_section = ptfnode.is_section();
      m_is_comment = ptfnode.is_comment();
      set_name(ptfnode.get_name());
      set_data(ptfnode.get_data());
    }

    // Put this node into its spot
    if (parent != null)
    {
      // -1 appends. Any other value inserts before that child slot.
      if (insert_index == -1)
        parent.addElement(this);
      else
        parent.insertElementAt(this, insert_index);
    }
  }

  /**
   * Finish linking of node to ptf tree.
  This is called after the node's children have
  been built.
   */
  public void link_to_ptf2()
  {
    // Nothing by default
  }

  /**
   * Create side-objects for ALL descendents of this ptf node.
   * Note that this does not create an 'ui', but rather
   * a tree of extended nodes for later creation of
   * the ui.
   */
  public void build_from_ptf(jptf_2 ptfnode)
  {
    // -1 appends every new child at the end.
    build_from_ptf(ptfnode, -1);
  }

  /**
   * Create side-objects for ALL descendents of this ptf node.
   * The first new child is inserted at insert_index
   * (-1 appends); the rest are appended.
   */
  public void build_from_ptf(jptf_2 root_ptf_node, int insert_index)
  {
    for (int iii = 0; iii < root_ptf_node.get_child_count(); iii++)
    {
      jptf_2 ptfnode = root_ptf_node.get_child(iii);
      sopc_node new_sob = null;

      // Special case: "DEBUG" tag is used to set the debug level
      // for the wizard
      if (ptfnode.is_section() && ptfnode.get_name().equals("DEBUG"))
      {
        // The DEBUG section is consumed here and never gets a node. If "level" cannot be parsed,
        // the current level is kept.
        ptfnode = ptfnode.get_child_by_path("level");
        if (ptfnode != null)
        {
          calvovex_2.m_debug_level = calvovex_2.parse_int(ptfnode.get_data(), calvovex_2.m_debug_level);
          // Debugging is on exactly when the level is positive.
          calvovex_2.m_debug = (calvovex_2.m_debug_level > 0);
        }
        continue;
      }

      // Create a new side-object for this ptf item
      new_sob = new_from_ptf(ptfnode);

      // Empty ptf items are not allocated any side-object
      if (null != new_sob)
      {
        // Attach its side-object to its ptf object
        new_sob.link_to_ptf(this, ptfnode, insert_index);
        // Only the first created child goes at insert_index. Later siblings, and all children of
        // this section, are appended.
        insert_index = -1;

        // If this is a section, then fuly create its children
        if (ptfnode.is_section())
          new_sob.build_from_ptf(ptfnode, insert_index);

        // Do final linking.  At this point the side-object
        // is linked into the side-object tree, and all of its
        // children are built.
        new_sob.link_to_ptf2();
      }
    }
  }

  /**
   * Second stage of GUI building: <b>after</b> the main (first) stage has finished,
   * build the GUI of every child that has not been built yet.
   */
  public void build_to_ui()
  {
    // Each child builds its own subtree. m_swung is set only after the build, so a repeated call
    // skips children that are already built.
    for (int iii = 0; iii < this.get_child_count(); iii++)
    {
      sopc_node sob = get_child_node(iii);
      if (sob.m_swung == false)
      {
        sob.build_to_ui();
        sob.m_swung = true;
      }
    }
  }

  /**
   * Construct the entire UI tree for a section of ptf.
  Convenience function; basically equivalent to
   * <blockquote><pre>
  build_from_ptf(ptftree);
  build_to_ui();
   * </pre></blockquote>
   * @param root_ptf_node Root node for this ptf subtree branch.
   */
  public void create_ui(jptf_2 root_ptf_node)
  {
    create_ui(root_ptf_node, -1);
  }

  /**
   * Construct the entire UI tree for a section of ptf, and glue it in.
  Convenience function; basically equivalent to
   * <blockquote><pre>
  build_from_ptf(ptftree);
  build_to_ui();
   * </pre></blockquote>
   * @param node Root node for this ptf subtree branch.
   * @param insert_index Where this guy goes: -1 == last, anything else == just
  before the spot of that number.
   */
  public void create_ui(jptf_2 node, int insert_index)
  {
    // Create the GUI side objects
    build_from_ptf(node, insert_index);

    // Create the actual UI thingies
    build_to_ui();
  }


  /**
   * Destroy all possible correlated jptf renderers/sob's in this tree.
  */
  public void remove_nodes()
  {
    // Children first
    if (this.is_section() == true)
    {
      // Goes backwards because each child removes itself from this node. Indices still to be
      // visited stay valid.
      for(int ii = this.get_child_count() - 1; ii >= 0; ii--)
      {
        sopc_node sob = this.get_child_node(ii);
        if (null == sob)
          continue;
        sob.remove_nodes();
      }
    }

    // Now us.
    remove_node();
  }

  /**
   * Clear this node and any possible correlated jptf renderer/sob.
  */
  public void remove_node()
  {
    sopc_node parent_sob = this.get_parent_node();
    if (parent_sob != null)
    {
      // m_parent is cleared only when a parent sopc_node exists. A detached node keeps its field
      // unchanged.
      parent_sob.remove(this);
      m_parent = null;
    }
  }

  /**
   * Whether this node has ANY subsection(s): top-level only.
   */
  public boolean has_subsection()
  {
    // Empty name and data match any section child.
    return has_subsection("", "");
  }

  /**
   * Does this node have a subsection(s) with the giving name and/or data: top-level only.
   * A null or empty name or data matches anything.
   */
  public boolean has_subsection(String name, String data)
  {
    // Check the children
    for (int iii = 0; iii < this.get_child_count(); iii++)
    {
      sopc_node sob = get_child_node(iii);
      if (sob.is_section() && (name == null || name.equals("") || sob.get_name().equals(name)) && (data == null || data.equals("") || sob.get_data().equals(data)))
        return true;
    }
    return false;
  }

  /**
   * A hint to the <code>sopc_node</code> that the
   * upcoming requests to change its information are
   * to be considered a batch of changes.
   */
  public void defer_update()
  {
    m_defer_update = true;
  }

  ////////////////////////////////////////////////////////////
  //
  // PTF tree access methods for side object tree.
  //

  public sopc_node coerce_to_sopc_node(jptf_2 node)
  {
    return (node instanceof sopc_node) ? (sopc_node)node : (sopc_node)null;
  }

  /**
  * Get parent <code>sopc_node</code>.
   */
  public sopc_node get_parent_node()
  {
    return coerce_to_sopc_node(super.get_parent());
  }

  /**
   * Get direct child <code>sopc_node</code> by slot.
   */
  public sopc_node get_child_node(int slot)
  {
    return coerce_to_sopc_node(super.get_child(slot));
  }

  /**
   * Get child <code>sopc_node</code> by path.
   */
  public sopc_node get_child_node_by_path(String text)
  {
    return coerce_to_sopc_node(super.get_child_by_path(text));
  }

  /**
   * Trace the parents to find the first <code>sopc_ui</code> object.
   */
  public sopc_ui get_parent_ui()
  {
    sopc_node mysob = this.get_parent_node();
    // Starts at the parent, so a sopc_ui node never returns itself.
    for ( ; (mysob != null) && (mysob instanceof sopc_ui == false); mysob = mysob.get_parent_node())
      ; // null statement;
    return (sopc_ui)mysob; // null if none found, else first ui parent
  }

  /**
   * Checks this node first, then its ancestors. Returns null when no frame encloses it.
   */
  public sopc_ui_frame get_frame()
  {
    sopc_node cnode = this;
    while (cnode != null)
    {
      if (cnode instanceof sopc_ui_frame)
        return (sopc_ui_frame)cnode;
      cnode = cnode.get_parent_node();
    }
    return null;
  }

  public sopc_event_queue get_event_queue()
  {
    sopc_event_queue evq = null;
    sopc_ui_frame frame = get_frame();
    if (frame != null)
      evq = frame.get_event_queue();
    return evq;
  }

  /**
   * Only ancestors are tested, not this node. An empty name or data matches anything.
   */
  public boolean is_inside(String name, String data)
  {
    sopc_node parent = this.get_parent_node();
    while (parent != null)
    {
      if (  (name.equals("") || parent.get_name().equals(name))
         && (data.equals("") || parent.get_data().equals(data))      )
      {
        return true;
      }
      parent = parent.get_parent_node();
    }
    return false;
  }

  ///////////////////////////////////////////////////////////
  // Event methods: these control the various actions
  // associated with gui activities.
  //

  public void post_event()
  {
    String action;

    // Sections post their defined action. Every other node posts "select".
    if (this instanceof sopc_section)
      action = ((sopc_section)this).get_defined_action();
    else
      action = "select";

    post_event(action, this);
  }

  public void post_event(String action)
  {
    post_event(action, null);
  }

  public void post_event(String action, sopc_node who)
  {
    sopc_event event = new sopc_event(action, who, this);
    post_event(event);
  }

  public void post_event(sopc_event event)
  {
    // Without an enclosing frame the event is dropped, apart from a debug message.
    sopc_ui_frame frame = get_frame();
    if (frame != null)
      frame.post_event(event);
    else
      calvovex_2.debug_message("sopc_node.post_event(sopc_event): null sopc_ui_frame");
  }

  public void queue_event(String action)
  {
    sopc_ui_frame frame = get_frame();
    if (frame != null)
    {
      // Queued events carry the frame as the "who" node, unlike post_event, where the caller
      // chooses it.
      sopc_event event = new sopc_event(action, frame, this);
      frame.queue_event(event);
    }
  }

  public Object process_event(sopc_event_queue queue, sopc_event event)
  {
    // Always returns null, whatever the subclass does with the event.
    this.process_event(event);
    return null;
  }

  public void process_event(sopc_event event)
  {
    // Default processing; pass the event on
    pass_event(event);
  }

  public void pass_event(sopc_event event)
  {
  }

  //////////////////////////////////////////////
  // sopc_value interface
  //////////////////////////////////////////////
  public boolean has_value()
  {
    return false;
  }

  public String get_value()
  {
    return "";
  }

  public void set_value(String val)
  {
  }


  public Object[] get_values()
  {
    // A fresh empty array is returned, never null.
    Object[] values = {};
    return values;
  }


  //////////////////////////////////////////////
  // SOPC node path finding
  //////////////////////////////////////////////
  public sopc_node get_sopc_node(String path)
  {
    // Only one leading slash is stripped. "//x" becomes "/x", which then resolves to this node.
    if (path.startsWith("/"))
      path = path.substring(1, path.length());

    return get_sopc_node(this, path);
  }

  public sopc_node get_sopc_node(sopc_node base, String path)
  {
    String    sec;
    String    rem;

    // Parse off the first item in the path,
    // as section id & remainder.
    //
    // IMPORTANT: remainder may be ""
    int pos_s = path.indexOf('/');
    // Splits "a/b/c" into sec "a" and rem "b/c". A trailing slash, as in "a/", leaves rem empty
    // and returns the "a" section.
    if (pos_s > 0)
    {
      sec = path.substring(0, pos_s);
      rem = path.substring(pos_s + 1);
    }
    // Here, the path starts with a slash, so stay at the base
    else if (pos_s == 0)
    {
      // A slash at the start of the remaining path stops the walk at the current base.
      return base;
    }
    else // (pos_s < 0): the whole path is one section id
    {
      sec = path;
      rem = "";
    }

    // Find a sub-node that matches our criteria
    int count = base.get_child_count();
    for (int cc = 0; cc < count; cc++)
    {
      sopc_node kid = base.get_child_node(cc);

      if (!kid.is_section())
        continue;

      // Sections are matched on their data, not their tag name. The first matching child wins,
      // with no backtracking if the rest of the path fails there.
      if (kid.get_data().equals(sec))
      {
        // If we're done then we're done
        if (rem.equals(""))
          return kid;

        // There's more stuff.  Find its section.
        return get_sopc_node(kid, rem);
      }
    }

    // We got nuttin'
    return null;
  }

  /**
   * Depth-first search. A match on a which=what assignment returns the section holding it, which
   * is this node. A section child matches on its data alone, ignoring which.
   */
  public sopc_node find_section(String which, String what)
  {
    for (int ii = 0; ii < get_child_count(); ii++)
    {
      sopc_node kid = get_child_node(ii);
      if (kid instanceof sopc_assignment)
      {
        if (kid.get_name().equals(which) && kid.get_data().equals(what))
            return kid.get_parent_node();
      }
      else if (kid instanceof sopc_section)
      {
        // Check ourself
        if (kid.get_data().equals(what))
          return kid;
        // Check inside ourself
        kid = kid.find_section(which, what);
        if (kid != null)
          return kid;
      }
    }
    return null;
  }

  public sopc_node get_section_by_id(String id)
  {
    return find_section("id", id);
  }

  ////////////////////////////////////////////////////////////
  // ACTION enabling / disabling
  //

  // Set the enable status of this widget's assign action
  public void set_action_enable(boolean en)
  {
    if (this instanceof sopc_section)
    {
      sopc_section me   = (sopc_section)this;
      String action     = me.get_assignment("action");
      // The change is applied from the frame downward, so every matching action anywhere in the
      // frame is updated. Without a frame, only this subtree is updated.
      sopc_node applyto = get_frame();
      if (applyto == null)
        applyto = this;
      applyto.set_action_enable(action, en);
    }
  }

  public void set_action_enable(String action, boolean en)
  {
    // Enable is stored as the assignment value "1" or "0".
    set_action_assignment(action, "enable", (en ? "1" : "0"));
  }

  public void set_action_assignment(String action, String which, boolean what)
  {
    set_action_assignment(action, which, (what ? "1" : "0"));
  }

  // Set a particular ACTION's assignment
  public void set_action_assignment(String action, String which, String what)
  {
    for (int ii = 0; ii < get_child_count(); ii++)
    {
      sopc_node kid = get_child_node(ii);
      if (kid instanceof sopc_assignment)
      {
        if (kid.get_name().equals("action") && kid.get_data().equals(action))
        {
          // The lookup and the write both happen on the section that holds the matching "action"
          // assignment, not on the whole tree.
          sopc_node exist = (sopc_node)get_child_by_path(which);
          if (exist != null)
          {
            // Don't mess with assignments that have an expression associated with them
            if ((exist instanceof sopc_assignment) && !((sopc_assignment)exist).has_expression())
              add_child_data(which, what);
          }
          else
          {
            add_child_data(which, what);
          }
        }
      }
      else if (kid instanceof sopc_section)
        kid.set_action_assignment(action, which, what);
    }
  }

  // Find the particular node for the underlying ACTION
  public sopc_node get_action_node(String action)
  {
    // Depth-first search. Returns the first "action" assignment whose data equals action.
    for (int ii = 0; ii < get_child_count(); ii++)
    {
      sopc_node kid = get_child_node(ii);
      if (kid instanceof sopc_assignment)
      {
        if (kid.get_name().equals("action") && kid.get_data().equals(action))
        {
          return kid;
        }
      }
      else if (kid instanceof sopc_section)
      {
        sopc_node ret = kid.get_action_node(action);
        if (ret != null)
          return ret;
      }
    }

    return null;
  }

  // Get the on/off status for a particular action
  public boolean get_action_enable(String action)
  {
    // Without a GUI every action counts as enabled
    if (!sopc_ui.gui_enabled)
      return true;

    // We couldn't locate any action
    sopc_node act = get_action_node(action);
    // An unknown action reads as disabled, but only when a GUI is running.
    if (act == null)
      return false;

    // The action has no enclosing section
    sopc_node par = act.get_parent_node();
    if (par == null)
      return false;

    // Unless told otherwise, ACTIONs are ACTIVE
    String s = par.get_data_by_path("enable");
    // Only an explicit "0" disables. Any other value enables.
    return (!s.equals("0"));
  }

  ///////////////////////////////////////////////////////////
  // some convenience interfaces
  //
  /** pass get variable through to the context handler */
  public jptf_2 get_var_node(String name)
  {
    // Without an enclosing context, lookups return null and setters do nothing.
    sopc_context sopcx = this.get_context();
    if (sopcx != null)
    {
      Vector var_slot = sopcx.cache_variable(name);
      return sopcx.get_variable(var_slot, this); // return the variable
    }
    return null;
  }

  public String get_var_string(String name)
  {
    sopc_context sopcx = this.get_context();
    if (sopcx != null)
    {
      Vector var_slot = sopcx.cache_variable(name);
      return sopcx.get_variable_str(var_slot, this); // return the variable
    }
    return null;
  }

  public void set_var_string(String name, String ifnull)
  {
    sopc_context sopcx = this.get_context();
    if (sopcx != null)
    {
      Vector var_slot = sopcx.cache_variable(name);
      // ifnull is the value that gets written.
      sopcx.set_variable(var_slot, this, ifnull); // set the variable
    }
  }

  public void set_var_node(String name, jptf_2 value)
  {
    sopc_context sopcx = this.get_context();
    if (sopcx != null)
      sopcx.add_context(name, value);
  }

  // Get the top of the context stack
  public sopc_context get_root_context()
  {
    sopc_context sopcx = get_context();
    return (sopcx == null) ? null : sopcx.get_root_context();
  }

  // Convenience wrappers to find the underlying data for the root
  public jptf_2 get_root_data()
  {
    sopc_context sopcx = get_context();
    if (sopcx == null)
      return null;
    return sopcx.get_root_data();
  }

  public String get_root_arg(String name)
  {
    sopc_context sopcx = get_context();
    if (sopcx == null)
      return null;
    return sopcx.get_root_arg(name);
  }

  public boolean have_root_arg(String name)
  {
    sopc_context sopcx = get_context();
    if (sopcx == null)
      return false;
    return sopcx.have_root_arg(name);
  }

  public void set_root_arg(String name, String value)
  {
    sopc_context sopcx = get_context();
    if (sopcx == null)
      return;
    sopcx.set_root_arg(name, value);
  }

  /** get any context name that we might have */
  public jptf_2 get_default_context_node()
  {
    jptf_2 node = null;
    sopc_context sopcx = this.get_context();
    if (sopcx != null)
    {
      // If we're the root we use the EDIT section as default context;
      // otherwise we use the context's first child.
      if (sopcx.get_parent() == null)
        node = sopcx.get_context("EDIT");
      else
      {
        // The first child is used, except that a leading FILE section is skipped in favour of the
        // second child.
        node = sopcx.get_child(0);
        // Skip the FILE section
        if (node != null && node.get_name().equals("FILE"))
          node = sopcx.get_child(1);
      }
    }
    return node;
  }

  /** get the default context, or a punt */
  public String get_default_context_string()
  {
    // This name is the fallback when no default context node is found.
    String name = "WIZARD_SCRIPT_ARGUMENTS";
    jptf_2 node = get_default_context_node();
    if (node != null)
      name = node.get_data();
    return name;
  }

  /**
   * Get the default data of the nearest <code>sopc_context</code>.
   * @param context Not used.
   * @return The context data, or null if there is no context.
   */
  public jptf_2 get_context_data(String context)
  {
    sopc_context sopcx = this.get_context();
    // The empty name selects the context's default data.
    if (sopcx != null)
      return sopcx.get_context("");
    return null;
  }

  /**
   * 'Cruise' up the ptf hierarchy to find a supporting <code>sopc_context</code> object.
   * @return The parent <code>sopc_context</code> object.
   */
  public sopc_context get_context()
  {
    // Walks up starting at this node. A sopc_context itself wins, and otherwise the first section
    // holding a context wins. Returns null at the root.
    sopc_context result = null;
    sopc_node cnode = this;
    while (cnode != null)
    {
      // (Special cases first) If we're a sopc_context then we're done
      if (cnode instanceof sopc_context)
        return (sopc_context)cnode;

      // If we're a section then we may hold a sopc_context
      if (cnode instanceof sopc_section)
      {
        result = ((sopc_section)cnode).get_sopc_context();
        if (result != null)
          return result;
      }

      // Go up the tree
      cnode = cnode.get_parent_node();
    }
    return result;
  }

  /**
   * Insert a new ptf tree into the generic gui structure.
   */
  public void insert_ui(jptf_2 newchild, int slot)
  {
    // Create a new side object tree from the ptf side
    sopc_node new_snode = new_from_ptf(newchild);
    // A comment, a FUNCTION, a DEBUG-less REM or another unmapped-to-null tag yields no node, so
    // nothing is inserted.
    if (new_snode == null)
    {
      // -1 in link_to_ptf appends, and any other slot inserts before it.
      calvovex_2.debug_message(1, "sopc_node.insert_ui: failed to create new tree from jptf");
      return;
    }

    // Install the nodes, etc.
    new_snode.link_to_ptf(this, newchild, slot);

    // Finish side-object<->ptf links
    new_snode.link_to_ptf2();

    // Create any lower-level structure
    new_snode.build_from_ptf(newchild, -1);
    // New Swing components only appear after revalidate lays out the container again.
    new_snode.build_to_ui();

    // Repaint
    if (new_snode instanceof sopc_ui)
     ((sopc_ui)new_snode).get_component().revalidate();
  }

  /**
   * Remove a child ptf:ui using this node's side-object tree.
   */
  public boolean delete_ui(sopc_node child)
  {
    if (child != null)
    {
      // Only direct children of this node are removed. Grandchildren and foreign nodes give false.
      if (child.get_parent() == this)
      {
        child.remove_node();
        return true;
      }
    }
    return false;
  }

  /**
   * Remove a child ptf:ui by slot, using this node's side-object tree.
   */
  public boolean delete_ui(int child_slot)
  {
    // An invalid slot or a non-sopc_node child gives false.
    sopc_node child = get_child_node(child_slot);
    if (child != null)
    {
      delete_ui(child);
      return true;
    }
    return false;
  }

  /**
   * Get an arrray of all sections with the given name.
   */
  public sopc_section[] get_sections(String name)
  {
    int count = get_child_count();
    jptf_2 child;
    String child_name;
    Vector sections = new Vector();
    for (int iii = 0; iii < count; iii++)
    {
      child = get_child(iii);
      child_name = child.get_name();
      if (child instanceof sopc_section)
      {
        // Exact, case-sensitive name match among direct children. Only sopc_section children
        // count.
        if (name.equals(child_name))
          sections.add(child);
      }
    }
    // Never returns null. With no match the array is empty.
    return (sopc_section [])sections.toArray(new sopc_section[0]);
  }

  public void set_message(Object owner, Object msgname, Object msg)
  {
    // Messages are held on the root context. Without any context the call is ignored.
    sopc_context ctx = get_root_context();
    if (ctx != null)
      ctx.set_message(owner, msgname, msg);
  }

  /**
   * Remove a message.
   * @param owner The owner of this message [may be null].
   * @param msgname The name of this message.
   */
  public void clear_message(Object owner, Object msgname)
  {
    // A null message requests removal.
    set_message(owner, msgname, null);
  }

}
