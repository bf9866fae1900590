/*
 * Shows a model's messages as a list, with an icon per message type and each text stripped up to
 * its first colon. `setModel` stores the model, installs a list model that re-reads the model's
 * message Vector on every query, registers that list model as a model listener, and installs the
 * renderer. Each model update fires a list event, so the JList queries the Vector again.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class MessageList extends JList implements ModelListener
   {
    /**
     * Left empty on purpose: the nested list model, not this list, is the listener registered with
     * the model.
     */
    public void modelUpdated(ModelBaseClass model)
       {
       }
    
    /**
     * Keeps no copy of the messages, and each size or element query goes to the model's current
     * Vector. It needs `m_objModel` to be set before the JList asks for anything.
     */
    private static class MessageListModel extends AbstractListModel implements ModelListener
       {
        private MessageListModel(MessageList messageList)
           {
            this.messageList = messageList;
           }

        public Object getElementAt(int index)
           {
            Vector messages = messageList.m_objModel.getMessages();
            // An index at or past the current size returns null rather than throwing.
            if (index < messages.size())
                return messages.elementAt(index);
            return null;
           }

        public int getSize()
           {
            Vector messages = messageList.m_objModel.getMessages();
            return messages.size();
           }
           
        public void modelUpdated(ModelBaseClass model)
           {
            // Reports the range 0 to size-1 (0 to 0 when empty), for example 0..3 for four
            // messages, so the JList discards its cached rows and re-reads them.
            fireIntervalRemoved(this, 0, getSize() == 0 ? 0 : getSize() - 1);
           }
           
        private final MessageList messageList;
       }
    
    private static class MessageCellRenderer extends JLabel implements ListCellRenderer
       {
        public MessageCellRenderer(MessageList messageList)
           {
            this.messageList = messageList;
            warningIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/ddr/resources/warning.gif"));
            infoIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/ddr/resources/info.gif"));
            errorIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/ddr/resources/error.gif"));
            helpIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/ddr/resources/help.gif"));
            // JLabel is not opaque by default, so without this the selection and normal
            // backgrounds set below would not be painted.
            setOpaque(true);
           }
    
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
           {
            String strValue = (String)value;
            // The icon is chosen by the message's prefix: ERROR, NOTE or WARNING.
            if (strValue.startsWith("ERROR"))
               {
                setIcon(errorIcon);
               }
            else if (strValue.startsWith("NOTE"))
               {
                setIcon(infoIcon);
               }
            else if (strValue.startsWith("WARNING"))
               {
                setIcon(warningIcon);
               }
            // Shows the text after the first colon, trimmed. "WARNING: bad value" becomes "bad
            // value". With no colon, `indexOf` gives -1 and the whole string is kept.
            String strText = strValue.substring(strValue.indexOf(':')+1).trim();
            setText(strText);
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
     
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            return this;
           }
    
        
        private final ImageIcon warningIcon;
        private final ImageIcon infoIcon;
        private final ImageIcon errorIcon;
        private final ImageIcon helpIcon;
        private final MessageList messageList;
       }
    
    public void setModel(DDRSDRAMModel objModel)
      {
       // The model is stored before the list model is installed, because
       // `setModel(m_objListModel)` lets the JList call `getSize`, which reads `m_objModel`.
       m_objModel = objModel;
       setModel(m_objListModel);
       m_objModel.addModelListener(m_objListModel);
       setCellRenderer(new MessageCellRenderer(this));
       // The argument is ignored. This fires the initial refresh so messages already in the model
       // appear at once.
       m_objListModel.modelUpdated(null);
      }
      
    private DDRSDRAMModel m_objModel;

    /**
     * Created at construction with a back-reference to this list, through which it later reads
     * `m_objModel`.
     */
    private MessageListModel m_objListModel = new MessageListModel(this);
   }
