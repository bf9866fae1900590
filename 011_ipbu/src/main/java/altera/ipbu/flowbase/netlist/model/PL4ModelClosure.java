/*
 * Integer parameter of a PL4Model whose setter validates the text through the base class and swaps
 * its errors for localized DRATE messages. Once the value is accepted and the model is not
 * initializing, it pushes a datapath width, and possibly the stratixii family, onto the owning
 * model.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

import java.util.ResourceBundle;

class PL4ModelClosure extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

	PL4ModelClosure(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance,name, defaultValue, valid);
      this.owner = outerInstance;
   }
   public void setValue(String value) throws OutOfRangeException, IllegalArgumentException {
      int newDrate;

      try {
         super.setValue(value);
      }
      catch (OutOfRangeException ex) {
         // The caught exception is dropped, so callers see only the DRATE_RANGE_ERROR text from
         // the bundle.
         throw new OutOfRangeException(ResourceBundle.getBundle("altera/ipbu/pl4/resources/messages").getString("DRATE_RANGE_ERROR"));
      }
      catch (IllegalArgumentException ex2) {
          throw new IllegalArgumentException(ResourceBundle.getBundle("altera/ipbu/pl4/resources/messages").getString("DRATE_ILLEGAL_ERROR"));
      }

      // Reached only when the base setter returned without throwing.
      newDrate = Integer.parseInt(value);

      // Dependent parameters are left untouched while the model is initializing.
      if (owner.isInitializing) {
          return;
      }

      // The thresholds are checked from high to low: 900 takes only the 128 branch, 500 only the
      // 64 branch, and 250 or less changes no width.
      if (newDrate > 800) {
         owner.m_DPATHW_128.setValue("128");
      }
      else if (newDrate > 250) {
         owner.m_DPATHW_64.setValue("64");
      }

      // This check is separate from the width branches, so 850 sets both the 128 width and
      // stratixii, while 820 sets only the width.
      if (newDrate > 840) {
         owner.m_FAMILY.setValue("stratixii");
      }
   }
}
