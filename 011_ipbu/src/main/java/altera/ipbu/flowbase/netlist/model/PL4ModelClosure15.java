/*
 * Integer parameter whose setter only validates and stores through the base class. It replaces
 * range and format failures with the localized MAXT_RANGE_ERROR and MAXT_ILLEGAL_ERROR messages
 * from the pl4 resource bundle.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

import java.util.ResourceBundle;

class PL4ModelClosure15 extends ModelBaseClass.WriteableIntegerPrivate {
    private final  PL4Model owner;

	PL4ModelClosure15(PL4Model outerInstance, String name, int defaultValue, Range valid) {
      super(outerInstance, name, defaultValue, valid);
      this.owner = outerInstance;
   }

   public void setValue(String value) throws OutOfRangeException, IllegalArgumentException {
      try {
          super.setValue(value);
      }
      catch (OutOfRangeException ex) {
         // The bundle is looked up on each failure; a missing key would surface as a
         // MissingResourceException instead of this exception.
         throw new OutOfRangeException(ResourceBundle.getBundle("altera/ipbu/pl4/resources/messages").getString("MAXT_RANGE_ERROR"));
      }
      catch (IllegalArgumentException ex2) {
         throw new IllegalArgumentException(ResourceBundle.getBundle("altera/ipbu/pl4/resources/messages").getString("MAXT_ILLEGAL_ERROR"));
      }
   }
}
