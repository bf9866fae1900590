/*
 * String parameter that picks the STATEDGE value from the direction it holds: "negedge" for TX and
 * "posedge" for anything else. The listener is notified even during initialization.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure5 extends ModelBaseClass.WriteableStringPrivate {
    private final  PL4Model owner;

	PL4ModelClosure5(PL4Model outerInstance, String name, String defaultValue) {
      super(outerInstance, name, defaultValue);
      this.owner = outerInstance;
   }

   public void setValue(String val) throws OutOfRangeException {
      super.setValue(val);

      // The match is case-sensitive, so "tx" falls to the posedge branch.
      if (val.equals("TX")) {
          if (!owner.isInitializing)
              owner.m_STATEDGE.setValueSilent("negedge");
      }
      else {
          if (!owner.isInitializing)
              owner.m_STATEDGE.setValueSilent("posedge");
      }

      owner.notifyListener();
   }
}
