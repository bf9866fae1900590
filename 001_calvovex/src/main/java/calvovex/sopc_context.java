/*
 * Keeps a table of named jptf_2 nodes that children resolve by name, falling back to the nearest
 * enclosing context when a name is missing. update_context fills the table: it picks a base node
 * under the "FILE" entry using the base path, which is inherited from an ancestor when empty. It
 * then maps each sopc_assignment child's name to the node its data points at, and asks the parent
 * section to rebuild as well. Variable paths from cache_variable are resolved by set_variable
 * against this table, the root context or the caller's parents, creating missing children on the
 * way. create_ui builds the "UI" definition into a live UI registered as "LIVE", with scripts
 * turned off during the build.
 */
package calvovex;

import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jptf.jptf_2;

/**
 * Simple context object. This is a map of names that store named PTFs and
 * other values
 */

public class sopc_context extends sopc_section
{
  /**
   * Maps names to jptf_2 nodes; passing a null ptf to add_context removes the name instead.
   */
  Hashtable m_hash;
  /**
   * Path below the FILE node; empty means inherit it from an ancestor context, and "." means the
   * FILE node itself.
   */
  String    m_base_path;
  jptf_2       m_base_ptf;
  Window    m_owner_window;

  public sopc_context()
  {
    super();
    m_is_section = true;
    m_base_path = "";
    m_base_ptf = null;
    m_name = "$$";
    m_hash = new Hashtable();
  }

  public sopc_ui create_ui()
  {
    return create_ui(null);
  }

  public sopc_ui create_ui(sopc_ui_frame parent)
  {
    sopc_ui result = null;
    // Looked up by name, so the definition may come from this context or any enclosing one.
    jptf_2 def = get_context("UI");
    
    if (def != null)
    {
      sopc_node node = new_from_ptf(def);
      
      if (node != null && node instanceof sopc_ui)
      {
        if (node instanceof sopc_ui_frame)
        {
          ((sopc_ui_frame)node).set_owner(parent);
        }

        node.set_name("WIZARD_UI");
        // Registering under LIVE makes the running UI reachable by name through get_context.
        add_context("LIVE", node);
        result = (sopc_ui)node;
     
        // scripts are disabled while the ui is being built
        sopc_ui.set_script_enable(false);

        result.create_ui(def);

        sopc_ui.set_script_enable(true);
      }
    }
    
    return result;
  }

  public void set_base_path(String base_path)
  {
    set_base_path(base_path, true);
  }

  public void set_base_path(String base_path, boolean rebuild)
  {
    m_base_path = base_path;

    if (rebuild)
    {
      update_context();
    }
  }

  public String get_base_path()
  {
    return m_base_path;
  }

  public void link_to_ptf(sopc_node parent, jptf_2 ptf, int index)
  {
    // The parent must be a sopc_section; it records this context so that get_parent_context, which
    // asks sections through get_sopc_context, can find it.
    super.link_to_ptf(parent, ptf, index);
    ((sopc_section)parent).set_sopc_context(this);
  }

  public void link_to_ptf2()
  {
    update_context();
  }

  public void process_event(sopc_event e)
  {
    String action = e.get_action();

    // Only load and initialize rebuild the table; every other action is ignored.
    if (action.equals("load") ||
        action.equals("initialize"))
    {
      update_context();
    }
  }

  protected void update_context()
  {
    if (m_base_path.equals("") == true)
    {
      // inherit the base path from the parent context
      sopc_context parent = this;

      while (true)
      {
        parent = parent.get_parent_context();

        if (parent == null)
        {
          break;
        }
        
        m_base_path = parent.get_base_path();
        
        if (m_base_path.equals("") == false)
        {
          break;
        }

        // Reaching an ancestor with no parent while every base path so far was empty ends the
        // rebuild without touching the table.
        if (parent.get_parent() == null)
        {
          return;
        }
      }
    }

    jptf_2 target = get_context("FILE");

    if (target == null)
    {
      return;
    }

    // With base path "." the FILE node is used as is; otherwise the path is resolved under it, and
    // a path that finds nothing stops the rebuild.
    if (m_base_path.equals(".") == false)
    {
      m_base_ptf = target.get_child_by_path(m_base_path);
    }
    else
    {
      m_base_ptf = target;
    }

    if (m_base_ptf == null)
    {
      return;
    }

    // Saved because "@" and "$" entries below rebase m_base_path to "."; it is restored after the
    // loop.
    String base_path = m_base_path;

    for (int i = 0; i < get_child_count(); ++i)
    {
      sopc_node node = get_child_node(i);

      if (node instanceof sopc_assignment)
      {
        String name = node.get_name();
        String path = node.get_data();

        jptf_2 item = null;
        
        // Example: data "@x.ptf" loads x.ptf, or makes a new file node for it, and that node
        // becomes the base for later assignments in this loop. "$NAME" rebases on another context
        // entry. Any other non-empty path is resolved under the current base, and an empty one
        // maps the name to the base itself.
        if (path.startsWith("@"))
        {
          String file_name = path.substring(1);
          item = jptf_2.new_jptf_from_file(file_name);
          
          if (item == null)
          {
            item = jptf_2.new_jptf_file(file_name);
          }
          
          m_base_ptf = item;
          m_base_path = ".";
        }
        else if (path.startsWith("$"))
        {
          item = get_context(path.substring(1));
          m_base_ptf = item;
          m_base_path = ".";
        }
        else if (path.equals("") == false && m_base_ptf != null)
        {
          item = m_base_ptf.get_child_by_path(path);
        }
        else
        {
          item = m_base_ptf;
        }
        
        // A lookup that finds nothing leaves any earlier mapping for this name in place.
        if (item != null)
        {
          add_context(name, item);
        }
      }
    }

    m_base_path = base_path;

    // The rebuild cascades upward: each parent section's update_context runs in turn.
    if (get_parent() != null)
    {
      ((sopc_section)get_parent()).update_context();
    }
  }

  /**
   * Returns this when there is no parent node. The search starts at the grandparent and casts
   * every non-context ancestor to sopc_section; it returns null when no ancestor is a context or
   * holds one.
   */
  public sopc_context get_parent_context()
  {
    sopc_node node = get_parent_node();

    if (node == null)
    {
      return this;
    }
    else
    {
      node = node.get_parent_node();
    }

    sopc_context result = null;

    while (node != null)
    {
      if (node instanceof sopc_context)
      {
        result = (sopc_context)node;
        break;
      }
      else
      {
        result = ((sopc_section)node).get_sopc_context();

        if (result != null)
        {
          break;
        }
      }
      
      node = node.get_parent_node();
    }

    return result;
  }

  /**
   * Climbs through get_parent_context until it reaches a context with no jptf_2 parent, returning
   * null if any step finds none.
   */
  public sopc_context get_root_context()
  {
    sopc_context result = this;
    
    do
    {
      result = result.get_parent_context();

      if (result == null)
      {
        return null;
      }
    }
    while (result.get_parent() != null);

    return result;
  }
  
  public jptf_2 get_root_data()
  {
    return get_root_context();
  }
  
  public String get_root_arg(String path)
  {
    jptf_2 root = get_root_data();
    
    if (root == null)
    {
      return "";
    }

    // leading dashes are stripped so all values are treated as relative
    while (path.startsWith("-"))
    {
      path = path.substring(1);
    }
    
    // Paths are read relative to the root context node, so "--a/b" and "a/b" give the same value.
    return root.get_data_by_path(path);
  }

  public boolean have_root_arg(String path)
  {
    jptf_2 root = get_root_data();
    
    if (root == null)
    {
      return false;
    }

    // leading dashes are stripped so all values are treated as relative
    while (path.startsWith("-"))
    {
      path = path.substring(1);
    }
    
    return (root.get_child_by_path(path) != null);
  }

  public void set_root_arg(String path, String data)
  {
    jptf_2 root = get_root_data();

    if (root == null)
    {
      return;
    }
    
    // leading dashes are stripped so all values are treated as relative
    while (path.startsWith("-"))
    {
      path = path.substring(1);
    }
    
    root.add_child_data(path, data);
  }

  /**
   * Splits a path at slashes and drops empty tokens: "a/b/c" gives [a, b, c] and "a/" gives [a]. A
   * slash at the very start of the remaining text is not split, so "/a/b" stays one token.
   */
  public Vector cache_variable(String path)
  {
    Vector result = new Vector();
    String temp = path;
    String token = "";

    while (temp.length() > 0)
    {
      int i = temp.indexOf('/');

      if (i > 0)
      {
        token = temp.substring(0, i);
        temp = temp.substring(token.length() + 1);
      }
      else
      {
        token = temp;
        temp = "";
      }

      if (token.length() > 0)
      {
        result.addElement(token);
      }
    }

    return result;
  }

  /**
   * A UI node yields its control value, any other node its data; a path that resolves to nothing
   * gives "".
   */
  public String get_variable_str(Vector variable, jptf_2 node)
  {
    String result = "";
    jptf_2 temp = get_variable(variable, node);

    if (temp instanceof sopc_ui)
    {
      result = ((sopc_ui)temp).get_value();
    }
    else if (temp != null)
    {
      result = temp.get_data();
    }

    return result;
  }
  
  public jptf_2 get_variable(Vector variable, jptf_2 node)
  {
    return set_variable(variable, node, null);
  }
  
  public jptf_2 set_variable(Vector variable, jptf_2 node, String value)
  {
    return set_variable(variable, node, value, null);
  }
  
  /**
   * Resolution starts at node's parent. An empty token list targets the nearest enclosing UI
   * control. ".." first resolves any path collected so far, then steps up one parent. The first
   * token picks a base: "$name" uses the root context, a context name jumps to that entry, and an
   * unknown name under the starting parent marks the path as new. The remaining tokens are joined
   * and resolved only at the last token, where value, if non-null, is stored.
   */
  public jptf_2 set_variable(Vector variable, jptf_2 node, String value, jptf_2 temp_parent)
  {
    int count = variable.size();
    jptf_2 result = null;
    jptf_2 parent = node.get_parent();
    result = parent;
    jptf_2 section = null;
    // True when the first token names nothing known, so the final step only looks the path up and
    // never creates it.
    boolean is_new = false;
    String data = "";

    if (count == 0)
    {
      sopc_ui ui = get_control(parent);
      
      if (ui != null)
      {
        if (value != null)
        {
          ui.set_value(value);
        }
        
        result = ui;
      }
    }
    
    for (int i = 0; i < count; ++i)
    {
      String name = (String)variable.get(i);

      if (name.equals(".."))
      {
        if (data.length() > 0 && result != node.get_parent())
        {
          result = result.get_section_by_path(data);
          data = "";
        }
        
        if (result != null)
        {
          result = result.get_parent();
        }
        
        continue;
      }
      else if (i == 0 && name.equals(".") == false)
      {
        if (name.startsWith("$"))
        {
          section = get_root_data();
          name = name.substring(1);
        }
        else
        {
          section = get_context(name);

          if (section != null)
          {
            result = section;
            continue;
          }
          else if (result == node.get_parent())
          {
            is_new = true;
          }
        }

        if (section != null)
        {
          result = section;
        }
      }

      if (data.equals("") == false)
      {
        data += "/";
      }

      data += name;

      // Example: for [a, b, c] with a context entry "a", result becomes that entry and "b/c" is
      // looked up under it, created as an empty child if missing.
      if (i == count - 1 && result != null && name.equals("") == false)
      {
        section = result.get_child_by_path(data);

        if (section == null)
        {
          if (is_new == false)
          {
            result.add_child_data(data, "");
            section = result.get_child_by_path(data);
          }
        }

        if (value != null && section != null)
        {
          String temp = value;
          
          // A value of "$" copies the enclosing control's value and "!$" its inverse, where "1"
          // becomes "0" and anything else becomes "1".
          if (temp.equals("$") || temp.equals("!$"))
          {
            boolean is_not = temp.startsWith("!");
            sopc_ui ui = get_control(node);

            if (ui != null)
            {
              temp = ui.get_value();

              if (is_not)
              {
                temp = temp.equals("1") ? "0" : "1";
              }
            }
          }
          section.set_data(temp);
        }
        
        result = section;
      }
    }
    
    return result;
  }
  
  /**
   * Returns node itself when it is a UI, otherwise its nearest UI ancestor, or null if there is
   * none.
   */
  public sopc_ui get_control(jptf_2 node)
  {
    while (node != null && node instanceof sopc_ui == false)
    {
      node = node.get_parent();
    }

    if (node != null)
    {
      return (sopc_ui)node;
    }
    else
    {
      return null;
    }
  }
  
  public jptf_2 new_context(String name)
  {
    // The new node has no parent, so add_context below makes this context its parent.
    jptf_2 result = new jptf_2(null, name, name);
    result.set_is_section(true);
    add_context(name, result);
    return result;
  }
  
  public void add_context(String name, jptf_2 ptf)
  {
    if (ptf != null)
    {
      m_hash.put(name, ptf);

      // Only parentless nodes are adopted; a node that already has a parent keeps it.
      if (ptf.get_parent() == null)
      {
        ptf.set_parent(this);
      }
    }
    else
    {
      m_hash.remove(name);
    }
  }

  public jptf_2 get_context(String name)
  {
    // The empty name means the base node chosen by the last update_context.
    if (name.equals(""))
    {
      return m_base_ptf;
    }

    Object obj = m_hash.get(name);

    if (obj != null && obj instanceof jptf_2)
    {
      return ((jptf_2)obj);
    }
    else
    {
      sopc_context parent = get_parent_context();

      // The parent != this check stops recursion when get_parent_context returns this context.
      if (parent != null && parent != this)
      {
        return parent.get_context(name);
      }
    }

    return null;
  }

  public int get_context_count()
  {
    return m_hash.size();
  }

  /**
   * Indexes follow Hashtable iteration order, not insertion order; an index outside 0 to count-1
   * gives null.
   */
  public jptf_2 get_context_by_index(int index)
  {
    Object[] array = m_hash.values().toArray();
    
    if (index >= 0 && index < array.length)
    {
      return (jptf_2)array[index];
    }
    
    return null;
  }

  /**
   * Counts index down while walking the keys; a negative index returns the first key, and an index
   * past the end returns null.
   */
  public Object get_key_by_index(int index)
  {
    Object result = null;
    Enumeration iter = m_hash.keys();
    
    while (iter.hasMoreElements())
    {
      Object obj = iter.nextElement();
      
      if (--index < 0)
      {
          result = obj;
          break;
      }
    }
    
    return result;
  }
}
