package calvovex;

//////////////////////////////////////////////////////////
// A parameter is a special section that has get_value and set_value.
//

public class sopc_parameter extends sopc_section
{
  /**
   * Parameters swallow events, so nothing is passed further from here.
   */
  public void process_event(sopc_event event)
  {
    // do nothing
  }

  public void pass_event(sopc_event event)
  {
    // do nothing
  }

  /**
   * Parameters always have a value
   */
  public boolean has_value()
  {
    return true;
  }

  /**
   * Always returns an empty string after printing a trace line. set_value likewise only prints.
   */
  public String get_value()
  {
    System.out.println("sopc_parameter.get_value");
    return "";
  }

  public void set_value(String val)
  {
    System.out.println("sopc_parameter.set_value(" + val + ")");
  }
}
