/*
 * Holds an int value guarded by an IntegerRange, linked to an optional IIntegerUI and a list of
 * listeners. setValue rejects out-of-range values with OutOfRangeException, stores the value,
 * copies it silently into the UI, and notifies listeners unless told to stay silent.
 * onMegaPropertyCallback pulls the UI's value back in and notifies. The Object overloads unbox an
 * Integer and delegate to the int versions.
 */
package MileVik;

import java.util.ArrayList;

public class IntegerProperty implements IMegaProperty, MegaPropertyCallback, MegaPropertyListener
{
  public IntegerProperty(String name)
  {
    _ui = null;
    listeners = new ArrayList();
    // The starting range runs from 0 to Integer.MAX_VALUE, so negative values are rejected until
    // setRange is called. Its equals always returns false, so the first setRange call always
    // replaces it, even when the bounds are equal.
    _range = new IntegerRange(0, 0x7fffffff) {
        public boolean equals(Object x)
        {
           return false;
        }
    };
    _value = 0;
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void initialise()
  {
  }

  public IIntegerUI getUI()
  {
    return _ui;
  }

  public Object getUIAsObject()
  {
    return getUI();
  }

  public void setUI(Object iui)
  {
    setUI((IIntegerUI)iui);
  }

  public void setUI(IIntegerUI iui)
  {
    _ui = iui;
  }

  public int getValue()
  {
    return _value;
  }

  public Object getValueAsObject()
  {
    return new Integer(getValue());
  }

  public void setValue(int val, boolean silent)
    throws OutOfRangeException
  {
    if(!_range.isInRange(val))
    {
      throw new OutOfRangeException(_range, new Integer(val));
    } else
    {
      if(getUI() == null)
      {
        if(_value != val)
        {
          _value = val;
          if(!silent)
            notifyAllListeners();
        }
      } else
      if(_value != val || getUI().getValue() != val)
      {
        // With a UI, the write also runs when only the widget disagrees, which brings the widget
        // back in step.
        _value = val;
        getUI().setValueSilent(val);
        if(!silent)
          notifyAllListeners();
      }
      return;
    }
  }

  public void setValue(int val)
    throws OutOfRangeException
  {
    setValue(val, false);
  }

  public void setValueSilent(int val)
    throws OutOfRangeException
  {
    setValue(val, true);
  }

  public void setValue(Object val)
    throws OutOfRangeException
  {
    // Anything other than an Integer throws ClassCastException, and null throws
    // NullPointerException.
    setValue(((Integer)val).intValue());
  }

  public void setValueSilent(Object val)
    throws OutOfRangeException
  {
    setValueSilent(((Integer)val).intValue());
  }

  public boolean isEnabled()
  {
    return _enabled;
  }

  public void setEnabled(boolean en)
  {
    _enabled = en;
    if(_ui != null)
      getUI().setEnabled(en);
  }

  public IntegerRange getRange()
  {
    // Returns the stored range object itself, not a copy.
    return _range;
  }

  public Object getRangeAsObject()
  {
    return _range;
  }

  public void setRange(IntegerRange range)
  {
    if(!_range.equals(range))
    {
      // The property stores a copy, while the UI is handed the caller's object.
      _range = (IntegerRange)range.clone();
      if(_ui != null)
        getUI().setRange(range);
    }
  }

  public void setRange(Object range)
  {
    setRange((IntegerRange)range);
  }

  public void onMegaPropertyCallback()
  {
    // The UI's value is taken without a range check.
    _value = getUI().getValue();
    notifyAllListeners();
  }

  public void updateMegaProperty(MegaPropertyEvent megapropertyevent)
  {
  }

  public ArrayList getListeners()
  {
    return listeners;
  }

  public void addMegaPropertyListener(MegaPropertyListener listener)
  {
    listeners.add(listener);
  }

  public void removeMegaPropertyListener(MegaPropertyListener listener)
  {
    listeners.remove(listener);
  }

  public void notifyAllListeners()
  {
    // Listeners receive a null event, and an exception from one listener stops the loop and
    // reaches the caller.
    for(int i = 0; i < listeners.size(); i++)
      ((MegaPropertyListener)listeners.get(i)).updateMegaProperty(null);

  }

  String name;
  IIntegerUI _ui;
  private ArrayList listeners;
  private IntegerRange _range;
  private boolean _enabled;
  private int _value;
}
