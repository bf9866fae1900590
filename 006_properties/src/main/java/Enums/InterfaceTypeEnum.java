/*
 * Defines six interface types in three families, PL3, PL2 and Atlantic, each family having two
 * members. Each instance stores its index and one flag per family. fromString returns the instance
 * at the matched name's position, and toString indexes the same name table with value. The
 * constructor values, the elements order and the strings order must therefore all agree.
 */
package Enums;

import MileVik.IMegaPropertyEnum;
import MileVik.ParseEnumException;

public class InterfaceTypeEnum implements IMegaPropertyEnum {
  /**
   * Exactly one of the three family flags is true for each constant, so the isPL3, isPL2 and
   * isAtlantic checks never overlap.
   */
  public static final InterfaceTypeEnum PL3_LNK = new InterfaceTypeEnum(0, true, false, false);
  public static final InterfaceTypeEnum PL3_PHY = new InterfaceTypeEnum(1, true, false, false);
  public static final InterfaceTypeEnum PL2_LNK = new InterfaceTypeEnum(2, false, true, false);
  public static final InterfaceTypeEnum PL2_PHY = new InterfaceTypeEnum(3, false, true, false);
  public static final InterfaceTypeEnum ATL_MST = new InterfaceTypeEnum(4, false, false, true);
  public static final InterfaceTypeEnum ATL_SLV = new InterfaceTypeEnum(5, false, false, true);
  public static final InterfaceTypeEnum[] elements = {
      PL3_LNK, PL3_PHY, PL2_LNK, PL2_PHY, ATL_MST, ATL_SLV
  };
  private boolean _isPL3;
  private boolean _isPL2;
  private boolean _isAtlantic;
  private int _value;

  /**
   * Names must match exactly, so "pl3_lnk" is rejected with a ParseEnumException while "PL3_LNK"
   * returns PL3_LNK.
   */
  public static InterfaceTypeEnum fromString(String str) throws ParseEnumException {
    for(int i=0; i<strings.length; i++) {
      if(str.equals(strings[i])) {
        return InterfaceTypeEnum.elements[i];  // Return the object.
      }
    }
    throw new ParseEnumException(InterfaceTypeEnum.elements[0], str);
  }

  private static final String[] strings = { "PL3_LNK", "PL3_PHY", "PL2_LNK",    "PL2_PHY",    "ATL_MST",    "ATL_SLV" };

  private InterfaceTypeEnum(int value, boolean isPL3, boolean isPL2, boolean isAtlantic) {
    _value = value;
    _isPL3 = isPL3;
    _isPL2 = isPL2;
    _isAtlantic = isAtlantic;
  }
  @Override
  public int value() { return _value; };
  @Override
  public String toString() { return strings[value()]; }
  public boolean isPL3() { return _isPL3; }
  public boolean isPL2() { return _isPL2; }
  public boolean isAtlantic() { return _isAtlantic; }
}
