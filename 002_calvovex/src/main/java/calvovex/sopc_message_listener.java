package calvovex;

/**
 * Implementations receive the event and any extra data passed along with it.
 */
public interface sopc_message_listener
{
  /*
  This is called when a message arrives.
  @param event The event that carries the message.
  @param data  Additional data for the message.
  */
  public void got_message(sopc_event event, Object data);
}
