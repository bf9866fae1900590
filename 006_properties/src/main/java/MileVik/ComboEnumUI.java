/*
 * Shows enumeration constants in a Swing combo box by display name and registers itself with the
 * callback at construction; each user selection triggers the callback. Display strings map to
 * constants by position, and setValue finds a constant's string by its value, so enums, strings
 * and values must line up. setRange rebuilds the list with only the allowed entries.
 */
package MileVik;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class ComboEnumUI implements IEnumUI, ItemListener {
  private String[] strings;
  private JComboBox combo;
  private MegaPropertyCallback callback;
  private boolean[] range;
  private IMegaPropertyEnum[] enums;

  @SuppressWarnings("unchecked")
public ComboEnumUI(@SuppressWarnings("rawtypes") IMegaPropertyEnum[] enums, String[] strings, MegaPropertyCallback callback) {
    this.enums = enums;
    this. strings = strings;
    combo = new JComboBox(strings);
    this.callback = callback;
    combo.addItemListener(this);
    callback.setUI(this);
    range = new boolean[strings.length];
    // Every entry starts allowed, matching the full list passed to the combo box.
    for(int i = 0; i<strings.length; i++) range[i] = true;
  }
  @Override
public void itemStateChanged(ItemEvent e) {
    if(e.getStateChange() == ItemEvent.SELECTED) callback.onMegaPropertyCallback();
  }
  @Override
public Component getComponent() {
    return combo;
  }
  @Override
public IMegaPropertyEnum getValue() {
    String str = (String)combo.getSelectedItem();
    for(int i = 0; i<strings.length; i++) {
      if(str.equals(strings[i])) return enums[i];
    }
    // Null when the selected text matches none of the strings.
    return null;
  }
  @Override
public void setValue(IMegaPropertyEnum val) {
    combo.setSelectedItem(strings[val.value()]);
  }
  @Override
public void setValueSilent(IMegaPropertyEnum val) {
    // The listener is detached around the change, so a programmatic selection does not fire the
    // callback.
    combo.removeItemListener(this);
    combo.setSelectedItem(strings[val.value()]);
    combo.addItemListener(this);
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
public boolean[] getRange() {
    return range.clone();
  }
  public void setRange(boolean[] range) {
    this.range = range.clone();
    combo.removeAllItems();
    // Keeps the entries whose flag is true, e.g. {true,false,true} over {"A","B","C"} leaves "A"
    // and "C".
    for(int i = 0; i<range.length; i++) if(range[i]) combo.addItem(strings[i]);
  }
}
