/*
 * Three identity-compared constants saying which boolean values are allowed: only true, only
 * false, or both.
 */
package MileVik;

public class BooleanRange {
  public static final BooleanRange ON = new BooleanRange();
  public static final BooleanRange OFF = new BooleanRange();
  public static final BooleanRange ONOFF = new BooleanRange();

  private BooleanRange() { }
}
