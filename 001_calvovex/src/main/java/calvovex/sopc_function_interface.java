package calvovex;

/**
 * Interface to use when extending the base parser functions
 */

public interface sopc_function_interface
{
  /**
   * Called once with the parser and library name before any evaluate calls.
   */
  public void initialize(sopc_parser parser, String lib_name);
  public Object evaluate(sopc_parser parser, Object parameter_array[]) throws Exception;
}
