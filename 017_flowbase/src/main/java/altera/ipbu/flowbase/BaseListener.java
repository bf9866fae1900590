/*
 * Root listener type; implementations report through isActiveListener whether they are active.
 */
package altera.ipbu.flowbase;

public interface BaseListener
{
  public boolean isActiveListener();
}
