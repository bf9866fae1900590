/*
 * Integer parameter whose value becomes the upper bound of the MB2 range. The range starts and
 * steps at the current BRSTLEN, and MB2 is reset to BRSTLEN outside initialization.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure16 extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

   PL4ModelClosure16(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);

      int mxfr = Integer.parseInt(value);
      int brstlen = Integer.parseInt(owner.m_BRSTLEN.getValue());
      // With BRSTLEN 16 and a value of 64, MB2 may take 16, 32, 48 or 64.
      owner.m_MB2_RANGE.setValidValues(owner.getIntegerRangeArray(brstlen, mxfr, brstlen));
      if (!owner.isInitializing) {
          owner.m_MB2.setValue(brstlen);
      }
   }
}
