/*
 * Defines seven parity modes with values 0 to 6. toString and fromString use display names, which
 * differ from the field names for three modes: PASS appears as PASS_THROUGH, GEN_ODD as
 * GENERATE_ODD and GEN_EVEN as GENERATE_EVEN.
 */
package Enums;

import MileVik.IMegaPropertyEnum;
import MileVik.ParseEnumException;

public class ParityModeEnum implements IMegaPropertyEnum {
  public static final ParityModeEnum NONE = new ParityModeEnum(0);
  public static final ParityModeEnum ODD = new ParityModeEnum(1);
  public static final ParityModeEnum EVEN = new ParityModeEnum(2);
  public static final ParityModeEnum PASS = new ParityModeEnum(3);
  public static final ParityModeEnum ERROR = new ParityModeEnum(4);
  public static final ParityModeEnum GEN_ODD = new ParityModeEnum(5);
  public static final ParityModeEnum GEN_EVEN = new ParityModeEnum(6);
  public static final ParityModeEnum[] elements = { NONE, ODD, EVEN, PASS, ERROR, GEN_ODD, GEN_EVEN };
  private int _value;

  /**
   * Parsing expects the display names, so "PASS" is rejected while "PASS_THROUGH" returns PASS.
   */
  public static ParityModeEnum fromString(String str) throws ParseEnumException {
    for(int i=0; i<strings.length; i++) {
      if(str.equals(strings[i])) {
        return ParityModeEnum.elements[i];  // Return the object.
      }
    }
    throw new ParseEnumException(ParityModeEnum.elements[0], str);
  }
  /**
   * Indexed by value, so position 3 must stay PASS's name and position 5 GEN_ODD's.
   */
  private static final String[] strings = { "NONE", "ODD", "EVEN", "PASS_THROUGH", "ERROR", "GENERATE_ODD", "GENERATE_EVEN" };

  private ParityModeEnum(int value) { _value = value; }
  public int value() { return _value; };
  public String toString() { return strings[value()]; }
}
