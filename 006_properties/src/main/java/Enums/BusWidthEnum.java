/*
 * Defines the bus widths 8, 16, 32 and 64, where value is an index 0 to 3 and busWidth turns that
 * index back into a bit count. fromInt accepts only those exact bit counts.
 */
package Enums;

import MileVik.IMegaPropertyEnum;
import MileVik.ParseEnumException;

public class BusWidthEnum implements IMegaPropertyEnum {
  public static final BusWidthEnum EIGHT = new BusWidthEnum(0);
  public static final BusWidthEnum SIXTEEN = new BusWidthEnum(1);
  public static final BusWidthEnum THIRTY_TWO = new BusWidthEnum(2);
  public static final BusWidthEnum SIXTY_FOUR = new BusWidthEnum(3);
  public static final BusWidthEnum[] elements = { EIGHT, SIXTEEN, THIRTY_TWO, SIXTY_FOUR };
  private int _value;

  public static BusWidthEnum fromInt(int i) throws ParseEnumException {
    switch(i) {
    case 8 : return BusWidthEnum.EIGHT;
    case 16 : return BusWidthEnum.SIXTEEN;
    case 32 : return BusWidthEnum.THIRTY_TWO;
    case 64 : return BusWidthEnum.SIXTY_FOUR;
    }
    // Any other width, such as 24, is rejected; the first constant and the boxed number are passed
    // to the exception.
    throw new ParseEnumException(BusWidthEnum.elements[0], new Integer(i));
  }

  private BusWidthEnum(int value) { _value = value; }
  @Override
  public int value() { return _value; }
  public int busWidth() { switch(value()) {
  case 0 : return 8;
  case 1 : return 16;
  case 2 : return 32;
  }
  // Reached only for value 3, which only SIXTY_FOUR has because the constructor is private.
  return 64;
  }
}
