/*
 * Adds initialize and uninitialize hooks, both able to throw, to an object factory.
 */
package altera.ipbu.flowbase;

public interface BaseInterface extends ObjectFactoryInterface
{
  public void initialize() throws Exception;
  public void uninitialize() throws Exception;
}
