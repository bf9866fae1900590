/*
 * Defines the four address modes as fixed singleton instances behind a private constructor, each
 * pairing direct-or-polled with single-or-multi. fromString finds a name's position in the name
 * table and returns the instance at that position in elements. toString goes back through the
 * numeric value into the same table, so each constant's value, its elements index and its strings
 * index must stay aligned.
 */
package Enums;

import MileVik.IMegaPropertyEnum;
import MileVik.ParseEnumException;

public class AddressModeEnum implements IMegaPropertyEnum {
  public static final AddressModeEnum DIRECT_SINGLE = new AddressModeEnum(0, true, true);
  public static final AddressModeEnum DIRECT_MULTI = new AddressModeEnum(1, true, false);
  public static final AddressModeEnum POLLED_SINGLE = new AddressModeEnum(2, false, true);
  public static final AddressModeEnum POLLED_MULTI = new AddressModeEnum(3, false, false);
  /**
   * Array order matches each constant's value, so elements[v] is the constant whose value is v.
   */
  public static final AddressModeEnum[] elements = { DIRECT_SINGLE, DIRECT_MULTI, POLLED_SINGLE, POLLED_MULTI };
  private int _value;
  private boolean _isDirect;
  private boolean _isSingle;

  /**
   * Matching is exact and case-sensitive; a null str throws NullPointerException from equals.
   */
  public static AddressModeEnum fromString(String str) throws ParseEnumException {
    for(int i=0; i<strings.length; i++) {
      if(str.equals(strings[i])) {
        return AddressModeEnum.elements[i];  // Return the object.
      }
    }
    throw new ParseEnumException(AddressModeEnum.elements[0], str);
  }
  /**
   * Declared after elements but still initialised before any call, since static initialisers
   * finish before fromString can run; its order must match elements.
   */
  private static final String[] strings = { "DIRECT_SINGLE", "DIRECT_MULTI", "POLLED_SINGLE", "POLLED_MULTI" };

  private AddressModeEnum(int value, boolean isDirect, boolean isSingle) { _value = value; _isDirect = isDirect; _isSingle = isSingle; }
  @Override
  public int value() { return _value; }
  @Override
  public String toString() { return strings[value()]; }
  public boolean isDirect() { return _isDirect; }
  public boolean isSingle() { return _isSingle; }
  /**
   * Decided by identity, and for these four constants it always equals !isDirect().
   */
  public boolean isPolled() { return this==POLLED_SINGLE || this==POLLED_MULTI; }
}
