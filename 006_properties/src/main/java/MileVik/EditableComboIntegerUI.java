/*
 * Lets the user type a number or pick a suggested one in an editable Swing combo box tied to an
 * IntegerProperty. Each new selection is parsed and checked against the range. A valid entry
 * reaches the property through its callback. An invalid one shows a message dialog, and the box
 * goes back to the property's value with the listener detached.
 */
package MileVik;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class EditableComboIntegerUI implements IIntegerUI, ItemListener {
  private String[] strings = { "0" };
  private JComboBox combo;
  private IntegerProperty callback;
  /**
   * Used for validation until setRange replaces it.
   */
  private IntegerRange range = new IntegerRange(0, Integer.MAX_VALUE);

  public EditableComboIntegerUI(IntegerProperty callback) {
    combo = new JComboBox(strings);
    this.callback = callback;
    combo.setEditable(true);
    callback.setUI(this);
    combo.addItemListener(this);
  }
  @Override
public void itemStateChanged(ItemEvent e) {
    if(e.getStateChange() == ItemEvent.SELECTED) {
      if(checkContents()) callback.onMegaPropertyCallback();
      else {
        combo.removeItemListener(this);
        // The listener is removed first so that this reset is not itself checked and reported
        // again.
        combo.setSelectedItem(callback.getValueAsObject());
        combo.addItemListener(this);
      }
    }
  }
  /**
   * Returns true only when the text parses as an int and the range accepts it; for example, "12a"
   * fails parsing, shows a dialog and returns focus to the box.
   */
  public boolean checkContents() {
    int val = 0;
    String str = combo.getSelectedItem().toString();
    try {
      val = Integer.parseInt(str);
    }catch(NumberFormatException nfe) {
      JOptionPane.showMessageDialog(null, str+" is not a valid number.");
      combo.requestFocus();
      return false;
    }
    if(!range.isInRange(val)) {
      JOptionPane.showMessageDialog(null, str+" is outside the valid range.");
      combo.requestFocus();
      return false;
    }
    return true;
  }
  @Override
public Component getComponent() {
    return combo;
  }
  @Override
public int getValue() {
    String num = combo.getSelectedItem().toString();
    // Parses the text again, so it throws NumberFormatException for text that checkContents would
    // reject.
    return Integer.parseInt(num);
  }
  @Override
public Object getValueAsObject() {
    return new Integer(getValue());
  }
  @Override
public void setValue(int val) {
    combo.setSelectedItem(""+val);
  }
  @Override
public void setValue(Object val) {
    setValue(((Integer)val).intValue());
  }
  @Override
public void setValueSilent(int val) {
    combo.removeItemListener(this);
    combo.setSelectedItem(""+val);
    combo.addItemListener(this);
  }
  @Override
public void setValueSilent(Object val) {
    setValueSilent(((Integer)val).intValue());
  }
  @Override
public boolean isEnabled() {
    return combo.isEnabled();
  }
  @Override
public void setEnabled(boolean en) {
    combo.setEnabled(en);
  }
  @Override
public IntegerRange getRange() {
    return (IntegerRange)range.clone();
  }
  @Override
public Object getRangeAsObject() {
    return range.clone();
  }
  @Override
public void setRange(IntegerRange range) {
    // Existing list entries are kept; only later checks and setComboList use the new range.
    this.range = (IntegerRange)range.clone();
  }
  public void setComboList(int[] list) throws OutOfRangeException {
    combo.removeAllItems();
    for(int i = 0; i<list.length; i++) {
      // Numbers outside the range are dropped without any message.
      if(range.isInRange(list[i]))combo.addItem(""+list[i]);
    }
  }
  @Override
public void setRange(Object range) { setRange((IntegerRange)range); }
}
