/*
 * Holds one value picked from a fixed array of enum elements, together with a per-element mask of
 * allowed values. Values are compared by reference, and each element's value() is its index into
 * the mask. setValue checks the mask, stores the value, copies it silently into any attached
 * IEnumUI, and notifies listeners unless told to stay silent. onMegaPropertyCallback works the
 * other way and pulls the UI's value in. The static helpers filter elements by a mask and map them
 * to display names.
 */
package MileVik;

import java.util.ArrayList;
import java.util.Arrays;

public class EnumProperty implements IMegaProperty, MegaPropertyCallback, MegaPropertyListener
{
  public EnumProperty(String name, IMegaPropertyEnum enumElements[])
  {
    _ui = null;
    listeners = new ArrayList();
    _value = null;
    _range = null;
    this.name = name;
    this.enumElements = enumElements;
    // The array must hold at least one element, or this read throws.
    _value = enumElements[0]; // Assume the first element is the default
    _enabled = true;
    // The mask has one slot per element, and every element starts allowed.
    _range = new boolean[enumElements.length];
    for (int i = 0; i < enumElements.length; i++)
      _range[i] = true;

  }

  public String getName()
  {
    return name;
  }

  public void initialise()
  {
  }

  public IEnumUI getUI()
  {
    return _ui;
  }

  public Object getUIAsObject()
  {
    return getUI();
  }

  public void setUI(Object ui)
  {
    _ui = (IEnumUI)ui;
  }

  public void setUI(IEnumUI ui)
  {
    _ui = ui;
  }

  public IMegaPropertyEnum getValue()
  {
    return _value;
  }

  public Object getValueAsObject()
  {
    return getValue();
  }

  public void setValue(IMegaPropertyEnum val, boolean silent)
    throws OutOfRangeException
  {
    if(!isInRange(val))
      throw new OutOfRangeException(_range, val);
    // Without a UI, the value is stored and announced only when it actually changes.
    if(getUI() == null) {
      if(_value != val)
      {
        _value = val;
        if(!silent)
          notifyAllListeners();
      }
    } else
    if(_value != val || getUI().getValue() != val)
    {
      // With a UI, the write also runs when only the widget shows something different, which
      // brings the widget back in step even if the stored value already matches.
      _value = val;
      getUI().setValueSilent(val);
      if(!silent)
        notifyAllListeners();
    }
  }

  public void setValue(IMegaPropertyEnum val)
    throws OutOfRangeException
  {
    setValue(val, false);
  }

  public void setValueSilent(IMegaPropertyEnum val)
    throws OutOfRangeException
  {
    setValue(val, true);
  }

  public void setValue(Object val)
    throws OutOfRangeException
  {
    setValue((IMegaPropertyEnum)val);
  }

  public void setValueSilent(Object val)
    throws OutOfRangeException
  {
    setValueSilent((IMegaPropertyEnum)val);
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

  private boolean isInRange(IMegaPropertyEnum val)
  {
    // The mask is indexed by value(), so a value outside 0..length-1 throws
    // ArrayIndexOutOfBoundsException rather than OutOfRangeException.
    return _range[val.value()];
  }

  public boolean[] getRange()
  {
    return _range.clone();
  }

  public void setRange(boolean range[])
  {
    if(!Arrays.equals(_range, range))
    {
      // The property keeps its own copy, while the UI is handed the caller's array.
      _range = range.clone();
      if(_ui != null)
        getUI().setRange(range);
    }
  }

  public Object getRangeAsObject()
  {
    return getRange();
  }

  public void setRange(Object range)
  {
    setRange((boolean[])range);
  }

  public void onMegaPropertyCallback()
  {
    // The UI's value is taken without checking it against the mask.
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
    // If any listener throws, the stack trace is printed and the process exits with status 1.
    try
    {
      for(int i = 0; i < listeners.size(); i++)
        ((MegaPropertyListener)listeners.get(i)).updateMegaProperty(null);

    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.exit(1);
    }
  }

  //Get an array of the IMegaPropertyEnums which are valid
  public static IMegaPropertyEnum[] validRangeToArray(boolean[] range, IMegaPropertyEnum elements[])
  {
    // Example: range {true,false,true} with elements {A,B,C} gives {A,C}, and an all-false range
    // gives null. The second loop reads range[i] for every element, so range must be at least as
    // long as elements.
    int count = 0;
    for(int i = 0; i < range.length; i++)
      if(range[i])
        count++;
    if(count <= 0)
      return null;
    IMegaPropertyEnum[] objects = new IMegaPropertyEnum[count];
    count = 0;
    for(int i = 0; i < elements.length; i++)
      if(range[i])
        objects[count++] = elements[i];
    return objects;
  }

  public static String[] toPrettyNameArray(IMegaPropertyEnum values[], String prettyNames[])
  {
    // Each name is looked up by the element's value(), so prettyNames follows the same indexing as
    // the mask.
    String names[] = new String[values.length];
    for(int i = 0; i < values.length; i++)
      names[i] = prettyNames[values[i].value()];
    return names;
  }

  String name;
  IEnumUI _ui;
  private ArrayList listeners;
  IMegaPropertyEnum enumElements[];
  IMegaPropertyEnum _value;
  boolean _enabled;
  boolean _range[];
}
