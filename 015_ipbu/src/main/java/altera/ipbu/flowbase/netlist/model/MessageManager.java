package altera.ipbu.flowbase.netlist.model;

import java.util.Vector;

/** Holds messages for the model.
 */
public class MessageManager {
  private Vector m_messageVector = new Vector(10);

	protected MessageManager() {
	}

	protected void addMessage(MessageItem item) {
		//If the message already exists on the vector, then remove the old message and insert this one at top of the vector.
		m_messageVector.remove(item);
	  m_messageVector.insertElementAt(item, 0);
	
		System.out.println(item.getPrintableMessage());
	}

	protected void clear() {
		m_messageVector.clear();
	}

  public int size() {
    return m_messageVector.size();
  }

  public MessageItem[] getMessages()
  {
    // Newest messages come first, in the order of insertion at index 0.
    MessageItem node[] = new MessageItem[size()];
    for(int i = size() - 1; i >= 0; i--)
      node[i] = (MessageItem)m_messageVector.get(i);

    return node;
  }

	public MessageItem getMessage(int iNumber) {
    return (MessageItem) m_messageVector.get(iNumber);
	}
	

	//Removes the messages with the given parameter from the message vector.
	protected void removeMessage(String param) {
		
		// Walks a copy so removals do not shift the indices being iterated; a null param throws.
		MessageItem[] list = getMessages();
		for (int i = 0; i < list.length; i++) {
			if (param.equals(list[i].getParam())) {
				// Removing by equals may also drop other messages whose text matches this one.
				removeMessage(list[i]);
			}
		}
	}

	//Removes the given message from the message vector.
	protected void removeMessage(MessageItem item) {
		m_messageVector.remove(item);
	}
}
