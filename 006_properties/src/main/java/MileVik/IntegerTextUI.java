/*
 * Edits an IntegerProperty through a text field. The constructor registers this object as the
 * property's UI and as a listener, so every notified change rewrites the field from the property's
 * value. Pressing Enter, or losing focus permanently, parses the text and checks it against the
 * property's range. The value is then either written to the property, or a dialog is shown and the
 * old value is restored with focus returned to the field.
 */
package MileVik;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class IntegerTextUI implements IIntegerUI, MegaPropertyListener, ActionListener, FocusListener
{
  public IntegerTextUI(IntegerProperty callback)
  {
    m_objText = new JTextField("0");
    m_objText.addActionListener(this);
    m_objText.addFocusListener(this);
    this.callback = callback;
    callback.setUI(this);
    callback.addMegaPropertyListener(this);
    // Shows the property's current value immediately, replacing the initial "0".
    updateMegaProperty(null);
  }

  public void setValueSilent(int num)
    throws OutOfRangeException
  {
  }

  public void setValue(int num)
    throws OutOfRangeException
  {
  }

  public boolean isEnabled()
  {
    return m_objText.isEnabled();
  }

  public void setEnabled(boolean en)
  {
    m_objText.setEnabled(en);
  }

  public Object getRangeAsObject()
  {
    return getRange();
  }

  public void setValueSilent(Object num)
    throws OutOfRangeException
  {
  }

  public IntegerRange getRange()
  {
    return callback.getRange();
  }

  public int getValue()
  {
    // Reads the raw text, so input that is not a number throws NumberFormatException.
    return Integer.parseInt(m_objText.getText());
  }

  public Component getComponent()
  {
    return m_objText;
  }

  public void setValue(Object num)
    throws OutOfRangeException
  {
  }

  public Object getValueAsObject()
  {
    return callback.getValueAsObject();
  }

  public void setRange(IntegerRange range)
  {
  }

  public void setRange(Object range)
  {
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    m_objText.setText((new StringBuffer()).append("").append(callback.getValue()).toString());
  }

  public void actionPerformed(ActionEvent e)
  {
    doUpdate();
  }

  public void focusLost(FocusEvent e)
  {
    // A temporary focus loss, such as switching windows, leaves the text unapplied.
    if(!e.isTemporary())
      doUpdate();
  }

  public void focusGained(FocusEvent focusevent)
  {
  }

  private void doUpdate()
  {
    try {
      int val = 0;
      String str = m_objText.getText();
      IntegerRange range = callback.getRange();
      try {
        val = Integer.parseInt(str);
      } catch(NumberFormatException nfe) {
        JOptionPane.showMessageDialog(null, (new StringBuffer()).append(str).append(" is not a valid integer.").toString());
        // Rewriting the text from the property throws away the bad input before focus comes back.
        updateMegaProperty(null);
        m_objText.requestFocus();
        return;
      }
      if(!range.isInRange(val))
      {
        // Example: with a range of 0 to 100, typing 150 shows both bounds and the range's info
        // message, then restores the old value.
        JOptionPane.showMessageDialog(null, (new StringBuffer()).append(str).append(" is outside the valid range ").append("(currently between ").append(range.getMin()).append(" and ").append(range.getMax()).append(").\n").append(range.getInfoMessage()).toString());
        updateMegaProperty(null);
        m_objText.requestFocus();
      } else
      {
        // On success the property notifies its listeners, including this UI, which rewrites the
        // field.
        callback.setValue(Integer.parseInt(m_objText.getText()));
      }
    } catch(OutOfRangeException e) {
    MileVik.onOutOfRangeException(e);
    }
  }

  private IntegerProperty callback;
  private JTextField m_objText;
}
