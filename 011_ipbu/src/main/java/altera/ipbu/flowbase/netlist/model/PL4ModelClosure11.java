/*
 * Parameter treated as AF: each accepted value rebuilds the FTL range up to it, resets FTL to the
 * range's first step outside initialization, and notifies the model's listener.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure11 extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

   PL4ModelClosure11(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);

      int t1_1_bytes = owner.getFTL_X();
      int af = Integer.parseInt(value);
      // Both the lower bound and the step are getFTL_X(), so FTL can only take multiples of it up
      // to af.
      owner.m_FTL_RANGE.setValidValues(owner.getIntegerRangeArray(t1_1_bytes, af, t1_1_bytes));
      if (!owner.isInitializing) {
          owner.m_FTL.setValueSilent(t1_1_bytes);
      }

      owner.notifyListener();
   }
}
