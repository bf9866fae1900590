/*
 * String flag that, together with the datapath width, selects the burst length and cascades it
 * into the BRSTLEN, MB1 and MB2 ranges. Each step reads the previous one's result, so the order
 * BRSTLEN, MB1, MB2 must be kept.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure9 extends ModelBaseClass.WriteableStringPrivate {
    private final  PL4Model owner;

	PL4ModelClosure9(PL4Model outerInstance, String name, String defaultValue) {
      super(outerInstance, name, defaultValue);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);
		//If Dpath_wid is 128 then brstlen is 32 only if this value
		// is false else brstlen is 16.
		int brstlen;
		// Burst length 32 only for exactly "false" with DPATHW "128"; any other pair, such as
		// "true" with 128 or "false" with 64, gives 16.
		if ((value.equals("false")) && (owner.m_DPATHW.getValue().equals("128"))) {
		   brstlen = 32;
         owner.m_BRSTLEN_RANGE.setValidValues(owner.getIntegerRangeArray(32, 1008L, 32));
		}
		else {
		   brstlen = 16;
         owner.m_BRSTLEN_RANGE.setValidValues(owner.getIntegerRangeArray(16, 1008L, 16));
		}
		if (!owner.isInitializing) {
            owner.m_BRSTLEN.setValueSilent(brstlen);
		}
      // MB1 runs from brstlen to 2032 in steps of brstlen.
      owner.m_MB1_RANGE.setValidValues(owner.getIntegerRangeArray(brstlen, 2032L, brstlen));
		if (!owner.isInitializing) {
            owner.m_MB1.setValue(brstlen);
		}
		// Read back after MB1 is reset; during initialization this is MB1's existing value.
		int mb1 = Integer.parseInt(owner.m_MB1.getValue());
      owner.m_MB2_RANGE.setValidValues(owner.getIntegerRangeArray(brstlen, mb1, brstlen));
		if (!owner.isInitializing) {
            owner.m_MB2.setValue(brstlen);
		}
      owner.notifyListener();
   }
}
