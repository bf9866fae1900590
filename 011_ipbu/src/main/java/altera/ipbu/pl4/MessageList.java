/*
 * Shows the PL4Model's message strings in a Swing list. An inner list model reads the model's
 * message Vector directly on every call. setModel registers that list model as a listener on the
 * PL4Model, so each model change makes the list fetch its rows again. An inner renderer picks an
 * icon from the message's leading keyword and shows only the text after the first colon.
 * setModel(PL4Model) must run before the list is displayed, because the list model dereferences
 * the stored PL4Model.
 */
package altera.ipbu.pl4;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.PL4Model;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

//////////////////////////////////////////////////////////////////////
////CLASS MESSAGE LIST
/// Extends JList, implements ModelListener
//////////////////////////////////////////////////////////////////////
public class MessageList extends JList implements ModelListener
{
    //private member variables
	private PL4Model m_objModel;
    /**
     * Built with a back-reference to this list so it can read m_objModel at each call; it holds no
     * copy of the messages.
     */
    private MessageListModel m_objListModel = new MessageListModel(this);

    //////////////////////////////////////////////////////////////////////
    ////MESSAGE LIST MODEL
    //////////////////////////////////////////////////////////////////////
    private static class MessageListModel extends AbstractListModel implements ModelListener
    {
    	private final MessageList messageList;
        private MessageListModel (MessageList m) {
        	messageList = m;
        }

        public Object getElementAt(int index) {
            Vector messages = messageList.m_objModel.getMessages();
            // Returns null for an index past the current end, so a request made after the message
            // Vector shrank yields an empty cell instead of an exception.
            if (index < messages.size())
                return messages.elementAt(index);
            else return null;
        }

        public int getSize() { return messageList.m_objModel.getMessages().size(); }

        public void modelUpdated(ModelBaseClass modelBaseClass)
        {
            // Reports the whole current range as removed, for example rows 0 to 4 for five
            // messages or 0 to 0 for none. Listening views then query getSize and getElementAt
            // again and repaint.
            fireIntervalRemoved(this, 0, (getSize() == 0) ? 0 : getSize()-1);
        }
    }

    public void setModel(PL4Model model)
    {
        // Must be assigned before the list model is installed, since installing it may make the
        // JList call getSize, which dereferences this field.
        m_objModel = model;
        setModel(m_objListModel);
        m_objModel.addModelListener(m_objListModel);
        setCellRenderer(new MessageCellRenderer(this));
        // Fires once right away so messages already in the model appear without waiting for the
        // model's first change notification.
        m_objListModel.modelUpdated(null);
    }

    //////////////////////////////////////////////////////////////////////
    ////MESSAGE CELL RENDERER
	/// Implements ListCellRenderer
    //////////////////////////////////////////////////////////////////////
    private static class MessageCellRenderer extends JLabel implements ListCellRenderer
    {
    	private final ImageIcon warningIcon, infoIcon, errorIcon, helpIcon;
        private final MessageList messageList;

        public MessageCellRenderer(MessageList m) {
        	messageList = m;

            warningIcon = new ImageIcon(getClass().getClassLoader ().
                getResource("altera/ipbu/pl4/resources/warning.gif"));
            infoIcon = new ImageIcon(getClass().getClassLoader ().
                getResource("altera/ipbu/pl4/resources/info.gif"));
            errorIcon = new ImageIcon(getClass().getClassLoader ().
                getResource("altera/ipbu/pl4/resources/error.gif"));
            helpIcon = new ImageIcon(getClass().getClassLoader ().
                getResource("altera/ipbu/pl4/resources/help.gif"));

            // Opaque so the selection and list background colours set below are actually painted.
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected,
                                                      boolean cellHasFocus)
        {
            // Every value is expected to be a String; a null or another type fails at this cast.
            String message = (String)value;

            if (message.startsWith("ERROR"))
            {
                setIcon(errorIcon);
            }
            else if (message.startsWith("NOTE"))
            {
                setIcon(infoIcon);
            }
            else if (message.startsWith("WARNING"))
            {
                setIcon(warningIcon);
            }

            // Drops the severity prefix, so "WARNING: clock too slow" becomes "clock too slow".
            // With no colon, indexOf gives -1, the substring starts at 0, and the whole trimmed
            // message is shown.
            setText(message.substring(message.indexOf(':')+1).trim ());

            // Copies the list's selection or normal colours, because this one label is reused for
            // every row and must match each row's state.
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setEnabled (list.isEnabled ());
            setFont (list.getFont ());

            return this;
        }
    }

	/**
	 * Model changes are handled by the inner list model, which setModel registers with the
	 * PL4Model in this list's place.
	 */
	@Override
	public void modelUpdated(ModelBaseClass modelBaseClass) {
	}

}
