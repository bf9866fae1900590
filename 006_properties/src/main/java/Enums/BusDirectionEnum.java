/*
 * Defines a two-valued transmit/receive enumeration whose instances carry no fields. value,
 * toString and invert all compare by identity with TX, and parsing returns the elements entry at
 * the matched name's index.
 */
package Enums;

import MileVik.IMegaPropertyEnum;
import MileVik.ParseEnumException;

public class BusDirectionEnum implements IMegaPropertyEnum {
  public static final BusDirectionEnum TX = new BusDirectionEnum();
  public static final BusDirectionEnum RX = new BusDirectionEnum();
  public static final BusDirectionEnum[] elements = { TX, RX };

  public static BusDirectionEnum fromString(String str) throws ParseEnumException {
    for(int i=0; i<strings.length; i++) {
      if(str.equals(strings[i])) {
        return BusDirectionEnum.elements[i];  // Return the object.
      }
    }
    throw new ParseEnumException(BusDirectionEnum.elements[0], str);
  }
  private static final String[] strings = { "TX", "RX" };

  private BusDirectionEnum() { }

  /**
   * Flips the direction, e.g. TX.invert() gives RX and RX.invert() gives TX.
   */
  public BusDirectionEnum invert() { return this==TX ? RX : TX; }
  public int value() { return this==TX ? 0 : 1; }
  public String toString() { if(this==TX) return "TX"; return "RX"; }
}
