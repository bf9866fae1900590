/*
 * Integer parameter that, like the other zero-mapping closure, stores the text "0" as 256 and logs
 * a debug line when it does.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure14 extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

   PL4ModelClosure14(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException {
      if (value.equalsIgnoreCase("0")) {
         // The debug text is fixed and does not include the value.
         owner.debug("calm is 0");
         value = "256";
      }

      super.setValue(value);
   }
}
