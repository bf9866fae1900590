/*
 * Shows a boolean property as a Swing checkbox, forwarding each selection change to its callback,
 * and a BooleanRange can lock it into a fixed state. It keeps the requested enable state apart
 * from the checkbox's own state. A range of ON or OFF can then disable the box, and a later ONOFF
 * range restores the enable state that was asked for.
 */
package MileVik;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class DefBooleanUI implements IBooleanUI, ItemListener {
  private JCheckBox cb;
  private MegaPropertyCallback callback;
  private boolean enabled = true;

  public DefBooleanUI(String label, MegaPropertyCallback callback) {
    this.callback = callback;
    callback.setUI(this);
    cb = new JCheckBox(label);
    cb.addItemListener(this);
  }
  /**
   * Both checking and unchecking call back, since either one changes the boolean.
   */
  @Override
public void itemStateChanged(ItemEvent e) { callback.onMegaPropertyCallback(); }
  @Override
public Component getComponent() { return cb; }
  @Override
public boolean getValue() { return cb.isSelected(); }
  @Override
public void setValue(boolean sel) { cb.setSelected(sel); }
  @Override
public void setValueSilent(boolean sel) {
    cb.removeItemListener(this);
    cb.setSelected(sel);
    cb.addItemListener(this);
  }
  @Override
public boolean isEnabled() { return cb.isEnabled(); }
  @Override
public void setEnabled(boolean en) { enabled = en; cb.setEnabled(en); }
  @Override
public BooleanRange getRange() { return null; }
  @Override
public void setRange(BooleanRange r) {
    // Force the checkbox into required state and fix it there.
    cb.setEnabled(enabled && r==BooleanRange.ONOFF);
    // The listener stays attached here, so forcing the state also reaches the callback, which
    // reads the forced value.
    if(r==BooleanRange.ON) cb.setSelected(true);
    if(r==BooleanRange.OFF) cb.setSelected(false);
  }
}
