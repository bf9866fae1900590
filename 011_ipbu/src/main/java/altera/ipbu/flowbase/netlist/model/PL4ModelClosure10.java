/*
 * Integer parameter whose setter stores the new value, then rebuilds the AF and FTL ranges that
 * derive from it and notifies the model's listener. The dependent values themselves are reset only
 * when the model is not initializing.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure10 extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

	PL4ModelClosure10(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);

      int newGap = Integer.parseInt(value);
      int p      = Integer.parseInt(owner.m_PSIZE.getValue());
      // af is the larger of the new value and half of PSIZE: 96 with PSIZE 256 gives 128, while
      // 160 gives 160.
      int af     = Math.max(newGap, p / 2);

      //Set the range on af.
      owner.m_AF_RANGE.setValidValues(owner.getIntegerRangeArray(newGap, p - 32, 32));
      // Silent set, so the AF change does not trigger its own listener call; the single notify
      // comes at the end.
      if (!owner.isInitializing) {
          owner.m_AF.setValueSilent(af);
      }
      //Reset the range and value of 'FTL' (Farthest Tx Loc) to fit the new af.
      int t1_1_bytes = owner.getFTL_X();
      // The FTL range starts and steps at getFTL_X() and ends at the af computed above, not at
      // AF's stored value.
      owner.m_FTL_RANGE.setValidValues(owner.getIntegerRangeArray(t1_1_bytes, af, t1_1_bytes));
      if (!owner.isInitializing) {
          owner.m_FTL.setValueSilent(t1_1_bytes);
      }

      owner.notifyListener();
   }
}
