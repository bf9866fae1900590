/*
 * Boolean for one B port, named with index + 1, adding no rules to BooleanProperty.
 */
package properties;

import MileVik.BooleanProperty;

public class BConstantAddress extends BooleanProperty
{

 private int index;

  public BConstantAddress(int index)
  {
    super("B_CONSTANT_ADDRESS_" + (index + 1));
    this.index = index;
  }
}
