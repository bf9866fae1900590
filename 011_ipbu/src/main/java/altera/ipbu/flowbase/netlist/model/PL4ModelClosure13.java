/*
 * Integer parameter whose new value becomes the lower bound and step of the MB1 and MB2 ranges.
 * MB1 is reset first, and its stored value then caps the MB2 range.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure13 extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

    PL4ModelClosure13(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);

      int newRstart = Integer.parseInt(value);

      // MB1 runs from the new value up to 2032 in steps of that value.
      owner.m_MB1_RANGE.setValidValues(owner.getIntegerRangeArray(newRstart, 2032L, newRstart));
      if (!owner.isInitializing) {
          // Plain setValue rather than setValueSilent, as with MB2 below.
          owner.m_MB1.setValue(newRstart);
      }

      // MB1 is read back here, so during initialization, when it was not reset, MB2's upper bound
      // is MB1's existing value.
      int mb1 = Integer.parseInt(owner.m_MB1.getValue());
      owner.m_MB2_RANGE.setValidValues(owner.getIntegerRangeArray(newRstart, mb1, newRstart));
      if (!owner.isInitializing) {
          owner.m_MB2.setValue(newRstart);
      }
   }
}
