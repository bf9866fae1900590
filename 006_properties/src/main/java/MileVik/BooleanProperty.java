/*
 * Holds a named boolean value, optionally mirrored in an IBooleanUI, and notifies registered
 * listeners when it changes. Program code writes through setValue, which checks the BooleanRange,
 * updates the UI silently and then notifies unless asked to stay silent. User edits come the other
 * way through onMegaPropertyCallback, which reads the UI's value and notifies. Enable state and
 * range are passed on to the UI whenever one is attached.
 */
package MileVik;

import java.util.ArrayList;

public class BooleanProperty implements IMegaProperty,
    MegaPropertyCallback, MegaPropertyListener
{
    String       name;
    IBooleanUI   _ui;
    private ArrayList listeners = new ArrayList();
    boolean        _value   = false;
    boolean        _enabled = false;
    BooleanRange   _range   = BooleanRange.ONOFF;

  public BooleanProperty(String name) {
    this.name = name;
  }
  public String getName() { return name; }
  @Override
  public void initialise() {}
  public IBooleanUI getUI() { return _ui; }
  @Override
  public Object getUIAsObject() { return getUI(); }
  @Override
  public void setUI(Object ui) { _ui = (IBooleanUI)ui;  }
  public void setUI(IBooleanUI ui) { _ui = ui; }
  public boolean getValue() { return _value; }
  @Override
  public Object getValueAsObject() { return new Boolean(getValue()); }
  /**
   * Range check: ON forbids false, OFF forbids true and ONOFF allows both; for example, with range
   * OFF, setValue(true) throws before anything changes.
   */
  public void setValue(boolean val, boolean silent) throws OutOfRangeException {
    if(val && _range==BooleanRange.OFF ||
       !val && _range==BooleanRange.ON) {
      throw new OutOfRangeException(_range, new Boolean(val));
    }
    if(getUI() == null) {
      if(_value != val) {
        _value = val;
        if(!silent) {
          notifyAllListeners();
        }
      }
    } else {
      // With a UI attached, the write also happens when only the widget is out of step, which
      // brings the two back together. The shown UIs' silent setters detach their listener, so the
      // change does not return through onMegaPropertyCallback.
      if(_value != val || getUI().getValue()!=val) {
          _value = val;
        getUI().setValueSilent(val);
        if(!silent) {
          notifyAllListeners();
        }
      }
    }
  }
  public void setValue(boolean val) throws OutOfRangeException { setValue(val, false); }
  @Override
  public void setValue(Object val) throws OutOfRangeException {
    setValue(((Boolean)val).booleanValue());
  }
  public void setValueSilent(boolean val) throws OutOfRangeException { setValue(val, true); }
  @Override
  public void setValueSilent(Object val) throws OutOfRangeException {
    setValueSilent(((Boolean)val).booleanValue());
  }
  public boolean isEnabled() { return _enabled; }
  public void setEnabled(boolean en) {
    _enabled = en;
    if(_ui != null) {
      getUI().setEnabled(en);
    }
  }
  public BooleanRange getRange() { return _range; }
  @Override
  public Object getRangeAsObject() { return getRange(); }
  public void setRange(BooleanRange range) {
      if(_range != range) {
          _range = range;
          if(_ui != null) {
              getUI().setRange(range);
          }
      }
  }
  public void setRange(Object range) { setRange((BooleanRange)range); }
  /**
   * Copies the widget's value without any range check and notifies even when the value is
   * unchanged.
   */
  @Override
  public void onMegaPropertyCallback() {
      _value = _ui.getValue();
      notifyAllListeners();
  }
  @Override
  public void updateMegaProperty(MegaPropertyEvent e) {}
  public ArrayList getListeners() { return listeners; }
    public void addMegaPropertyListener(MegaPropertyListener listener) {
        listeners.add(listener);
    }
    public void removeMegaPropertyListener(MegaPropertyListener listener) {
        listeners.remove(listener);
    }
    /**
     * Each listener receives a null event and must read the property itself.
     */
    public void notifyAllListeners() {
        for(int i=0; i<listeners.size(); i++) {
            MegaPropertyListener mpl = (MegaPropertyListener)(listeners.get(i));
            mpl.updateMegaProperty(null);
        }
    }
}
