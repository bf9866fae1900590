package calvovex;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A tree of messages and lists.
 */
public class sopc_message_tree
{
  //////
  // Messages
  //
  // This is basically an tree-based hash-table of messages.
  // At the top level, the keys are the message owners, the
  // entries are sub-hashtables whose keys are the message
  // names (numbers if none was given), and the entries of
  // which are the messages.
  //

  private Hashtable owners;
  /**
   * Supplies numeric names for unnamed messages. It only increases, so an auto name is never
   * reused within one tree.
   */
  private int counter;

  public sopc_message_tree()
  {
    owners = new Hashtable();
    counter = 0;
  }

  /**
   * Set a message.  If the message has not yet been issued,
  this creates it.  If the message already exists, this replaces it.
   * @param owner The owner of this message [may be null].
   * @param msgname The name of this message; if null, a new numeric name is assigned.
   * @param msg The message.  This can be null, in which case the named message is
   *  removed, or all of the owner's messages if msgname is null.
   */
  public void set_message(Object owner, Object msgname, Object msg)
  {
    // A null owner is stored under this tree itself, so get_message and get_messages must apply
    // the same mapping.
    if (owners == null)
      owners = new Hashtable();
    if (owner == null)
      owner = this;

    // Get/create the tree for this owner
    Hashtable msgtree = (Hashtable)owners.get(owner);

    // Create (or remove) the message.
    if (msg != null)
    {
      // Create
      if (msgtree == null)
        owners.put(owner, msgtree = new Hashtable());
      // Auto names are Integer objects, so a caller can only find them again by holding an equal
      // Integer.
      if (msgname == null)
        msgname = new Integer(counter++);
      // A message that already has this name is replaced.
      msgtree.put(msgname, msg);
    }
    // Remove
    else if (msgtree != null)
    {
      // We were asked to remove one message.  Do it.
      if (msgname != null)
        msgtree.remove(msgname);
      // We were asked to remove all this guy's messages.  Do it.
      else
        owners.remove(owner);
    }
  }

  /**
   * A null msgname always returns null, even when the owner has auto-named messages.
   */
  public Object get_message(Object owner, Object msgname)
  {
    if (owner == null)
      owner = this;
    Hashtable msgtree = (Hashtable)owners.get(owner);
    if (msgtree == null || msgname == null)
      return null;

    return msgtree.get(msgname);
  }

  /**
   * Make a list of the queued messages.
   * @param owner [may be null] A particular owner for whom
  to collect messages.
   * @param whichclass [may be null] Only collect messages of this class.
   * @return Collection A list of all queued messages.
   */
  public Collection get_messages(Object owner, Class whichclass)
  {
    // Hashtable iteration order is unspecified, so the result has no guaranteed order across
    // owners or names.
    Vector messages = new Vector();
    Enumeration e;

    // Collect messages for all message owners
    if (owner == null)
    {
      e = owners.keys();
      while (e.hasMoreElements())
      {
        Object m_owner = e.nextElement();
        my_owner_message_collector(messages, m_owner, whichclass);
      }
    }

    // Collect messages for this guy (if present)
    else
    {
      my_owner_message_collector(messages, owner, whichclass);
    }

    return messages;
  }

  private void my_owner_message_collector(Collection messages, Object owner, Class whichclass)
  {
    Hashtable msgtree = (Hashtable)owners.get(owner);
    if (msgtree != null)
    {
      Enumeration e = msgtree.keys();
      while (e.hasMoreElements())
      {
        Object m = msgtree.get(e.nextElement());
        // The class match is exact, so subclasses of whichclass are not collected. Values are
        // never null, because set_message only stores non-null messages.
        if (whichclass == null || m.getClass().equals(whichclass))
          messages.add(m);
      }
    }
  }
}
