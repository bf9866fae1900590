/*
 * Integer parameter that caps the PBUF_THSL range at its own value, with a step derived from the
 * current datapath width. Outside initialization it resets PBUF_THSL to 0, then notifies the
 * listener.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure17 extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

	PL4ModelClosure17(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);

      int dpath_wid = Integer.parseInt(owner.m_DPATHW.getValue());
      int thsh      = Integer.parseInt(value);
      // The step is an eighth of DPATHW: a width of 64 with a value of 512 allows 0 to 512 in
      // steps of 8.
      owner.m_PBUF_THSL_RANGE.setValidValues(owner.getIntegerRangeArray(0, thsh, dpath_wid / 8));
      if (!owner.isInitializing) {
          owner.m_PBUF_THSL.setValueSilent(0);
      }

      owner.notifyListener();
   }
}
