package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

// the set of properties that depend on dpath_wid need to
// be adjusted
class PL4ModelClosure7 extends ModelBaseClass.WriteableStringPrivate {
    private final  PL4Model owner;

	PL4ModelClosure7(PL4Model outerInstance, String name, String defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }

   /**
    * Order matters: the PBUF ranges come first, then FTL, and BRSTLEN last, because BRSTLEN reads
    * m_DPATHW after super.setValue has stored it.
    */
   public void setValue(String value) throws OutOfRangeException {
      super.setValue(value);

		int dpath_wid       = Integer.parseInt(value);
		// For example, a width of 64 gives an upper threshold range of 64 to 1984 in steps of 8.
		// The default is 1024 and the lower threshold resets to 0.
		int new_pbuf_thshL  = dpath_wid * 16;
		int new_pbuf_thshH  = dpath_wid * 31;
      owner.m_PBUF_THSH_RANGE.setValidValues(owner.getIntegerRangeArray(dpath_wid, new_pbuf_thshH, dpath_wid / 8));
      owner.m_PBUF_THSL_RANGE.setValidValues(owner.getIntegerRangeArray(0, new_pbuf_thshL, dpath_wid / 8));
      if (!owner.isInitializing) {
          owner.m_PBUF_THSH.setValueSilent(new_pbuf_thshL);
          owner.m_PBUF_THSL.setValueSilent(0);
      }

		//Any width other than 32 selects the stratixii family.
		if ((dpath_wid != 32) && !owner.isInitializing) {
            owner.m_FAMILY_STRATIXII.setValue("stratixii");
		}

      // Let's also update FTL.
      int t1_1_bytes    = owner.getFTL_X();
      int mxfr          = Integer.parseInt(owner.m_AF.getValue());
      owner.m_FTL_RANGE.setValidValues(owner.getIntegerRangeArray(t1_1_bytes, mxfr, t1_1_bytes));
      if (!owner.isInitializing) {
          owner.m_FTL.setValueSilent(t1_1_bytes);
      }

      //As Dpath_wid is changed we have to change brstlen too.
      //i.e. if DPATH_WID is 128 set BRSTLEN to 32 only if TXBOPT is false else reset to 16
      if (((owner.m_TXBOPT.getValue().equals("false")) && (owner.m_DPATHW.getValue().equals("128")))) {
         owner.m_BRSTLEN_RANGE.setValidValues(owner.getIntegerRangeArray(32, 1008L, 32));
		   if (!owner.isInitializing) {
               owner.m_BRSTLEN.setValueSilent(32);
		   }
		}
		else {
         owner.m_BRSTLEN_RANGE.setValidValues(owner.getIntegerRangeArray(16, 1008L, 16));
         if (!owner.isInitializing) {
             owner.m_BRSTLEN.setValueSilent(16);
         }
		}


      // The width is copied into all three per-width mirrors, even while initializing.
      owner.m_DPATHW_32.setValueSilent(value);
      owner.m_DPATHW_64.setValueSilent(value);
      owner.m_DPATHW_128.setValueSilent(value);

		owner.notifyListener();

   }

}
