/*
 * Holds one name/value node whose data is either a plain string or an expression. link_to_ptf
 * decides once whether a sopc_parser is built and whether the name marks a message or a "$"
 * variable. refresh_assignment, run on every event, re-reads get_data and reports a changed value
 * to a sopc_section parent. It also writes the value into the cached variable path through the
 * context, asks the frame to update, and adds a non-empty message to the parent UI.
 */
package calvovex;

import java.util.Vector;

import jptf.jptf_2;

/**
 * Variable node for storing named value pairs in the wizard
 * and as a visual element. This can be linked to a sopc_ui_element
 * or other visually interactive item and be updated immediately on
 * any change
 */

public class sopc_assignment extends sopc_node
{

  /**
   * Set only when the raw data contains code; link_to_ptf and set_data rebuild or clear it.
   */
  sopc_parser m_parser = null;
  /**
   * Last value seen by refresh_assignment; used to detect changes, and returned by get_data when
   * the expression evaluates to null.
   */
  String m_value = "";
  boolean m_is_message;
  /**
   * Path tokens from cache_variable for a name starting with "$": "$a/b/c" gives [a, b, c]. Null
   * for any other name.
   */
  Vector  m_variable = null;

  sopc_assignment()
  {
    m_is_message = false;
  }

  public void link_to_ptf(sopc_node parent, jptf_2 ptf, int index)
  {
    super.link_to_ptf(parent, ptf, index);
    String data = super.get_data();

    if (sopc_parser.has_code(data))
    {
      m_parser = new sopc_parser(this, data);
    }
    else
    {
      m_parser = null;
    }

    String name = get_name();

    // The names warning, error and message make this node add itself to the parent UI's messages
    // whenever its value is non-empty.
    m_is_message = name.equals("warning") || name.equals("error") || name.equals("message");
    
    if (m_is_message)
    {
      m_is_message = true;
    }
    
    if (name.startsWith("$"))
    {
      sopc_context context = get_context();
      
      if (context != null)
      {
        m_variable = context.cache_variable(name.substring(1));
      }
    }
  }

  public void process_event(sopc_event e)
  {
    refresh_assignment();
  }

  public void refresh_assignment()
  {
    String value = get_data();

    // The parent section hears only about real changes, so repeated events with the same value do
    // not notify it again.
    if (!value.equals(m_value))
    {
      m_value = value;
      sopc_node node = get_parent_node();

      if (node instanceof sopc_section)
      {
        ((sopc_section)node).update_assignment(this, value);
      }
    }

    // Unlike the section notice above, the variable write and frame update run on every refresh,
    // whether or not the value changed.
    if (m_variable != null)
    {
      sopc_context context = get_context();
      if (context != null)
      {
        context.set_variable(m_variable, this, value);
        get_frame().request_update(this);
      }
    }
    
    if (m_is_message == true && !value.equals(""))
    {
      sopc_ui ui = get_parent_ui();
      
      if (ui != null)
      {
        ui.add_message(this);
      }
    }
  }

  public String get_data()
  {
    String result = null;

    if (m_parser != null)
    {
      result = m_parser.eval();

      if (result == null)
      {
        result = m_value;
      }
    }
    else
    {
      result = super.get_data();
    }

    return result;
  }

  public String get_data_raw()
  {
    return super.get_data();
  }

  public String get_value()
  {
    return m_value;
  }

  public boolean has_expression()
  {
    return (m_parser != null);
  }

  public boolean has_variable()
  {
    return (m_variable != null);
  }

  public Vector get_variable()
  {
    return m_variable;
  }

  public jptf_2 get_variable_ref()
  {
    jptf_2 result = null;
    sopc_context context = get_context();

    if (context != null)
    {
      result = context.get_variable(m_variable, this);
    }

    return result;
  }

  public String get_variable_str()
  {
    String result = "";
    sopc_context context = get_context();

    if (context != null)
    {
      result = context.get_variable_str(m_variable, this);
    }

    return result;
  }

  public void set_data(String data)
  {
    super.set_data(data);
    if (sopc_parser.has_code(data))
    {
      m_parser = new sopc_parser(this, data);
    }
    else
    {
      m_parser = null;
    }
  }

}
