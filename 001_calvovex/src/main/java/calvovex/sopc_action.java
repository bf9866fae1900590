package calvovex;

/**
 * Simple extension to the section class to create a named action that
 * the wizard can invoke
 */

public class sopc_action extends sopc_section {
  /**
   * Runs only when the event action equals this node's data; "select" and "change" pass on only
   * when they come from the parent node.
   */
  public void pass_event(sopc_event e) {
    String action = e.get_action();
    if (action.equals(get_data())) {
      if (e.get_source() == this.get_parent_node() || (!action.equals("select") && !action.equals("change")))
        super.pass_event(e);
    }
  }
}
