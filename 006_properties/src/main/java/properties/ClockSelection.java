/*
 * Per-port clock selection kept in step, in both directions, with that port's bNoFifos and
 * bFifoSync flags. Updates derive enablement, range and value from those flags, and the callback
 * writes the selection back to them. The mapping round-trips: A_CLK_NO_FIFO gives (true, true),
 * A_CLK gives (false, true), B_CLK gives (false, false), and each pair maps back to the same
 * element.
 */
package properties;

import MileVik.EnumProperty;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;
import MileVik.ParseEnumException;

public class ClockSelection extends EnumProperty
{
  int index;
  public ClockSelection(int index)
  {
    super("CLOCK_SELECTION_"+index,ClockSelectionEnum.elements);
    this.index = index;
  }

  public void initialise()
  {
    super.initialise();
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e);
    boolean b1 = MileVik.bNoFifos[index].isEnabled();
    boolean b2 = MileVik.bFifoSync[index].isEnabled();
    setEnabled(b1 || b2);
    // The masks follow elements order, so BOTTOM_TWO excludes A_CLK_NO_FIFO unless the no-FIFO
    // flag is enabled.
    setRange((MileVik.bNoFifos[index].isEnabled()) ? ALL_THREE : BOTTOM_TWO);

    boolean noFifo = MileVik.bNoFifos[index].getValue();
    boolean fifoSync = MileVik.bFifoSync[index].getValue();

    // The no-FIFO flag wins: when it is true, the result is A_CLK_NO_FIFO whatever fifoSync holds.
    ClockSelectionEnum val = (!noFifo && !fifoSync)
      ? ClockSelectionEnum.B_CLK
      : (!noFifo && fifoSync)
      ? ClockSelectionEnum.A_CLK
      : ClockSelectionEnum.A_CLK_NO_FIFO;

    try
    {
      setValue(val);
    }
    catch(OutOfRangeException ex)
    {
      ex.printStackTrace();
      System.exit(10);
    }
  }

  public void onMegaPropertyCallback()
  {
    super.onMegaPropertyCallback();

    try
    {
      MileVik.bNoFifos[index].setValue(isAClockNoFifo());
      MileVik.bFifoSync[index].setValue(!isBClock());
    }
    catch(OutOfRangeException ex)
    {
      ex.printStackTrace();
      System.exit(10);
    }
  }

  public boolean isAClockNoFifo()
  {
    return getValue() == ClockSelectionEnum.A_CLK_NO_FIFO;
  }

  public boolean isAClock()
  {
    return getValue() == ClockSelectionEnum.A_CLK;
  }

  public boolean isBClock()
  {
    return getValue() == ClockSelectionEnum.B_CLK;
  }

  public final static boolean[] ALL_THREE = {true, true, true};
  public final static boolean[] BOTTOM_TWO = {false, true, true};

  public static class ClockSelectionEnum implements IMegaPropertyEnum
  {
    public final static ClockSelectionEnum A_CLK_NO_FIFO =
                                                new ClockSelectionEnum(0);
    public final static ClockSelectionEnum A_CLK = new ClockSelectionEnum(1);
    public final static ClockSelectionEnum B_CLK = new ClockSelectionEnum(2);

    private int _value;
    /**
     * The order must match the constructor numbers and strings, since value() indexes both arrays.
     */
    public final static ClockSelectionEnum[] elements = new ClockSelectionEnum[]{
      A_CLK_NO_FIFO,
      A_CLK,
      B_CLK,
    };

    /**
     * Linear exact-match lookup; an unknown string throws ParseEnumException carrying elements[0],
     * and a null string throws NullPointerException from str.equals.
     */
    public static ClockSelectionEnum createFromString(String str)
    throws ParseEnumException
    {
      for (int i=0;i<strings.length;i++)
      {
        if (str.equals(strings[i])) return elements[i];
      }
      throw new ParseEnumException(elements[0], str);
    }

    private final static String[] strings = new String[]{
      "A_CLK_NO_FIFO",
      "A_CLK",
      "B_CLK",
    };

    private ClockSelectionEnum(int value)
    {
      _value = value;
    }

    public int value()
    {
      return _value;
    }

    public String toString()
    {
      return strings[value()];
    }

    /**
     * Return the enum for the specified string representation
     */
    public IMegaPropertyEnum fromString(final String str)
    throws ParseEnumException
    {
      return createFromString(str);
    }
  }
}
