/*
 * Single-method factory returning an object for a string id.
 */
package altera.ipbu.flowbase;

public interface ObjectFactoryInterface
  {
  public Object getNextGenerationObject(String id);
  }
