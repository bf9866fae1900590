/*
 * Integer parameter whose setter maps the text "0" to 256 before the base class validates and
 * stores it.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure12 extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

    PL4ModelClosure12(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance,name, defaultValue, valid);
      this.owner = outerInstance;
   }
   public void setValue(String value) throws OutOfRangeException {
      // Only the exact string "0" is rewritten; "00" or " 0" go to the base setter unchanged.
      if (value.equalsIgnoreCase("0")) {
         value = "256";
      }

      super.setValue(value);
   }
}
