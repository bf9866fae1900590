/*
 * Carries one event: an action name plus the target, source and frame it concerns. The no-argument
 * form gives an empty action and null references.
 */
package calvovex;

/**
 * Event detail class
 */

public class sopc_event
{
  /**
   * Receivers compare this against names such as "load", "select" or "change".
   */
  protected String       m_action;
  protected sopc_node    m_target;
  protected sopc_node    m_source;
  protected sopc_ui_frame m_frame;

  public sopc_event()
  {
    m_action = "";
    m_target = null;
    m_source = null;
    m_frame = null;
  }
  
  public sopc_event(String action, sopc_node target, sopc_node source, sopc_ui_frame frame)
  {
    m_action = action;
    m_target = target;
    m_source = source;
    m_frame = frame;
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

  public sopc_ui_frame get_frame()
  {
    return m_frame;
  }

} // end class sopc_event
