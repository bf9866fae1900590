/*
 * Offers a fixed list of integers in a non-editable Swing combo box. At construction it selects
 * the first entry before adding its listener, so that first selection raises no callback, and then
 * it registers itself with the callback. Later selections reach the callback, and setRange
 * replaces the list with each in-range integer from min to max.
 */
package MileVik;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class ComboIntegerUI implements IIntegerUI, ItemListener {
  private Integer[] numbers = { new Integer(0) };
  private JComboBox combo;
  private MegaPropertyCallback callback;
  private IntegerRange range;

  public ComboIntegerUI(Integer[] numbers, MegaPropertyCallback callback) {
    this.numbers = numbers.clone();
    combo = new JComboBox(numbers);
    this.callback = callback;
    combo.setEditable(false);
    // Done before addItemListener so the initial selection does not trigger
    // onMegaPropertyCallback.
    combo.setSelectedIndex(0);
    combo.addItemListener(this);
    callback.setUI(this);
  }
  /**
   * Only SELECTED events count, because a change also fires a DESELECTED event for the old item,
   * which would otherwise call back twice.
   */
  @Override
public void itemStateChanged(ItemEvent e) {
    if(e.getStateChange() == ItemEvent.SELECTED) callback.onMegaPropertyCallback();
  }
  @Override
public Component getComponent() { return combo; }
  @Override
public int getValue() { Integer num = (Integer)combo.getSelectedItem(); return num.intValue(); }
  @Override
public Object getValueAsObject() { return new Integer(getValue()); }
  @Override
public void setValue(int val) { combo.setSelectedItem(new Integer(val)); }
  @Override
public void setValue(Object val) { setValue(((Integer)val).intValue()); }
  @Override
public void setValueSilent(int val) {
    combo.removeItemListener(this);
    combo.setSelectedItem(new Integer(val));
    combo.addItemListener(this);
  }
  @Override
public void setValueSilent(Object val) { setValueSilent(((Integer)val).intValue()); }
  @Override
public boolean isEnabled() { return combo.isEnabled(); }
  @Override
public void setEnabled(boolean en) { combo.setEnabled(en); }
  @Override
public IntegerRange getRange() { return (IntegerRange)range.clone(); }
  @Override
public Object getRangeAsObject() { return range.clone(); }
  @Override
public void setRange(IntegerRange range) {
    this.range = (IntegerRange)range.clone();
    combo.removeAllItems();
    // Tests each integer in turn, so a span from 0 to 1000 makes 1001 calls to isInRange.
    for(int i = range.getMin(); i<=range.getMax(); i++) {
      if(range.isInRange(i)) combo.addItem(new Integer(i));
    }
  }
  @Override
public void setRange(Object range) { setRange((IntegerRange)range); }
}
