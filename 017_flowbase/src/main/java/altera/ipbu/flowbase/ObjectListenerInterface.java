/*
 * Listener receiving change notices: an id, the target object, one of the DATA_ action codes and
 * extra data.
 */
package altera.ipbu.flowbase;

public interface ObjectListenerInterface extends BaseListener 
{
  public static final int DATA_ADDED = 1;
  public static final int DATA_MODIFIED = 2;
  public static final int DATA_REFRESH = 3;
  public static final int DATA_DELETED = 4;
  
  public void objectNotification(String id, Object target, int actionId, Object data);
}
