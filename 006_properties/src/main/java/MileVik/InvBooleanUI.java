/*
 * Shows a boolean property as a checkbox with inverted meaning, so a ticked box means false. Every
 * checkbox change calls back to the property, except during setValueSilent, which detaches the
 * listener while it sets the box. Any BooleanRange other than ONOFF fixes the value and disables
 * the box, whatever setEnabled asked for.
 */
package MileVik;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class InvBooleanUI
  implements IBooleanUI, ItemListener
{
  public InvBooleanUI(String label, MegaPropertyCallback callback)
  {
    this.callback = callback;
    callback.setUI(this);
    cb = new JCheckBox(label);
    cb.addItemListener(this);
  }

  public void itemStateChanged(ItemEvent e)
  {
    callback.onMegaPropertyCallback();
  }

  public Component getComponent()
  {
    return cb;
  }

  public boolean getValue()
  {
    return !cb.isSelected();
  }

  public void setValue(boolean sel)
    throws OutOfRangeException
  {
    cb.setSelected(!sel);
  }

  public void setValueSilent(boolean sel)
  {
    cb.removeItemListener(this);
    cb.setSelected(!sel);
    cb.addItemListener(this);
  }

  public boolean isEnabled()
  {
    return cb.isEnabled();
  }

  public void setEnabled(boolean en)
  {
    // Remembers the requested state so that setRange can restore it when the range goes back to
    // ONOFF.
    wantEnabled = en;
    cb.setEnabled(en && !fixedRange);
  }

  public BooleanRange getRange()
  {
    return null;
  }

  public void setRange(BooleanRange range)
  {
    fixedRange = range != BooleanRange.ONOFF;
    cb.setEnabled(wantEnabled && !fixedRange);
    // Because the box is inverted, ON clears the tick and OFF sets it. These calls fire the item
    // listener whenever the state actually changes.
    if(range == BooleanRange.ON)
      cb.setSelected(false);
    if(range == BooleanRange.OFF)
      cb.setSelected(true);
  }

  private JCheckBox cb;
  private MegaPropertyCallback callback;
  private boolean wantEnabled = true;
  private boolean fixedRange;
}
