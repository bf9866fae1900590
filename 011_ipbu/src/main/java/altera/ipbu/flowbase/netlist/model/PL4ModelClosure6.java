/*
 * String parameter whose change rebuilds the FTL range from AF's current value, resets FTL outside
 * initialization, and notifies the listener.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure6 extends ModelBaseClass.WriteableStringPrivate {
    private final  PL4Model owner;

	PL4ModelClosure6(PL4Model outerInstance, String name, String defaultValue) {
      super(outerInstance, name, defaultValue);
      this.owner = outerInstance;
   }
   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);

      //Recompute the FTL range from the current AF.
      int t1_1_bytes = owner.getFTL_X();
      // The FTL upper bound is AF's stored value, so AF must already hold a parseable integer.
      int mxfr       = Integer.parseInt(owner.m_AF.getValue());
      owner.m_FTL_RANGE.setValidValues(owner.getIntegerRangeArray(t1_1_bytes, mxfr, t1_1_bytes));
      if (!owner.isInitializing) {
          owner.m_FTL.setValueSilent(t1_1_bytes);
      }

      owner.notifyListener();
   }
}
