/*
 * Parameter whose text is parsed as an integer size from which the FTH, AE, AF and FTL ranges and
 * defaults are derived. All ranges are rebuilt each time, and the values are reset only outside
 * initialization. The listener is notified once, at the end.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure3 extends ModelBaseClass.WriteableStringPrivate {
    private final  PL4Model owner;
	PL4ModelClosure3(PL4Model outerInstance, String name, String defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);

      int newRsize = Integer.parseInt(value);

      // For a size of 512, AE is 128 and AF is max(128, 256) = 256.
      int newAE = newRsize / 4;
      int newAF = Math.max(newAE, newRsize / 2);

      // FTH, AE and AF all step by 32 and stop 32 below the size.
      owner.m_FTH_RANGE.setValidValues(owner.getIntegerRangeArray(32, newRsize - 32, 32));
      owner.m_AE_RANGE.setValidValues(owner.getIntegerRangeArray(0, newRsize - 32, 32));
      owner.m_AF_RANGE.setValidValues(owner.getIntegerRangeArray(newAE, newRsize - 32, 32));

      int t1_1_bytes = owner.getFTL_X();
      // The FTL range is capped by the newly computed AF, not by AF's stored value.
      owner.m_FTL_RANGE.setValidValues(owner.getIntegerRangeArray(t1_1_bytes, newAF, t1_1_bytes));

      if( ! owner.isInitializing) {
        // FTH uses setValue, so unlike the silent sets below it goes through FTH's own setter.
        owner.m_FTH.setValue(128);
        owner.m_AE.setValueSilent(newAE);
        owner.m_AF.setValueSilent(newAF);
        owner.m_FTL.setValueSilent(t1_1_bytes);
      }
      owner.notifyListener();
   }
}
