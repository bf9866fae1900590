/*
 * String parameter naming the device family; its value is copied silently into the four per-family
 * parameters before one listener notification.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure8 extends ModelBaseClass.WriteableStringPrivate {
    private final  PL4Model owner;

	PL4ModelClosure8(PL4Model outerInstance, String name, String defaultValue) {
      super(outerInstance, name, defaultValue);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);
      // Silent sets, so only the notify below reaches listeners.
      owner.m_FAMILY_STRATIXII.setValueSilent(value);
      owner.m_FAMILY_STRATIXGX.setValueSilent(value);
      owner.m_FAMILY_STRATIX.setValueSilent(value);
      owner.m_FAMILY_CYCLONE.setValueSilent(value);
      owner.notifyListener();
   }
}
