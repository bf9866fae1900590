package calvovex;

/**
 * Pure data sopc_node simple
 */

public class sopc_data extends sopc_section
{

  public sopc_data()
  {
  }
  
  /**
   * Pure data nodes ignore both processing and passing of events.
   */
  public void process_event(sopc_event e)
  {
    //do nothing
  }

  public void pass_event(sopc_event e)
  {
    //do nothing
  }


} // end class sopc_data
