/*
 * Integer parameter whose setter stores the value through the base class and then logs it.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure4 extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

   PL4ModelClosure4(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }
   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);
      // The log line runs only after the base setter accepted the value.
      owner.debug("Nports is being set to: " + value);
   }
}
