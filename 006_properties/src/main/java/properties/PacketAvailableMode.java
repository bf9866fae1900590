/*
 * Enum property for the packet available mode, offering one test per mode. The nested enum has
 * four fixed instances numbered 0 to 3. Each number indexes both elements and strings, so the two
 * arrays and the constructor arguments must stay in the same order.
 */
package properties;

import MileVik.EnumProperty;
import MileVik.IMegaPropertyEnum;
import MileVik.ParseEnumException;

public class PacketAvailableMode extends EnumProperty
{
  public PacketAvailableMode(String name)
  {
    super(name, PacketAvailableModeEnum.elements);
  }

  /**
   * Identity comparison works because the class creates only these four static instances through
   * its private constructor.
   */
  public boolean isDirectNoAddr()
  {
    return getValue() == PacketAvailableModeEnum.DIRECT_NO_ADDR;
  }

  public boolean isDirect()
  {
    return getValue() == PacketAvailableModeEnum.DIRECT;
  }

  public boolean isPolled()
  {
    return getValue() == PacketAvailableModeEnum.POLLED;
  }

  public boolean isPolledNoStpa()
  {
    return getValue() == PacketAvailableModeEnum.POLLED_NO_STPA;
  }

  public static class PacketAvailableModeEnum implements IMegaPropertyEnum
  {
    public final static PacketAvailableModeEnum DIRECT_NO_ADDR = new PacketAvailableModeEnum(0);
    public final static PacketAvailableModeEnum DIRECT = new PacketAvailableModeEnum(1);
    public final static PacketAvailableModeEnum POLLED = new PacketAvailableModeEnum(2);
    public final static PacketAvailableModeEnum POLLED_NO_STPA = new PacketAvailableModeEnum(3);

    public final static PacketAvailableModeEnum[] elements =
    new PacketAvailableModeEnum[]{DIRECT_NO_ADDR, DIRECT, POLLED, POLLED_NO_STPA};

    /**
     * Linear exact-match lookup; an unknown string throws ParseEnumException carrying
     * DIRECT_NO_ADDR, and a null string throws NullPointerException.
     */
    public static PacketAvailableModeEnum fromString(String str)
    throws ParseEnumException
    {
      for (int i=0;i<strings.length;i++)
      {
        if (str.equals(strings[i])) return elements[i];
      }
      throw new ParseEnumException(elements[0], str);
    }

    private int _value;
    private PacketAvailableModeEnum(int value)
    {
      _value = value;
    }

    public int value()
    {
      return _value;
    }

    private final static String[] strings =
    new String[]{"DIRECT_NO_ADDR", "DIRECT", "POLLED", "POLLED_NO_STPA"};

    public String toString()
    {
      return strings[value()];
    }
  }
}
