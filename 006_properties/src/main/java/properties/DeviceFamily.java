/*
 * Integer property DEVICE_FAMILY whose update handler only sets its range to the bounds 1 and 9.
 */
package properties;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MegaPropertyEvent;

public class DeviceFamily extends IntegerProperty
{
  public DeviceFamily()
  {
    super("DEVICE_FAMILY");
  }

  public void updateMegaProperty(MegaPropertyEvent e)
  {
    setRange(new IntegerRange(1, 9));
  }
}
