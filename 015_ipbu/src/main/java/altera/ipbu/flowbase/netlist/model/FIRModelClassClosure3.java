package altera.ipbu.flowbase.netlist.model;

/**
 * A specialized writeable <code>Integer</code> parameter that refreshes the rate options of its model when its
 * value changes.
 *
 */
class FIRModelClassClosure3 extends FIRModelClass.FIRWriteableIntegerPrivate {

  private final FIRModelClass owner;

  FIRModelClassClosure3(FIRModelClass owner, String name, int defaultValue, Range range) {
    // The qualified super call ties the inner superclass instance to owner.
    owner.super(name, defaultValue, range);
    this.owner = owner;
  }// ()


  /**
   * We override <code>setValueSilent</code> to update the rate parameters when the rate option change, without
   * going through validate. Any failure is ignored.
   * @param valueStr the new value to set, as a string
   */
  protected void setValueSilent(String valueStr) {
    try {
      // An exception from the parse or from the update is swallowed. If the update fails, the new
      // value may stay stored while the rate options are left stale.
      super.setValueSilent(valueStr);
      // update the rate options
      owner.updateRateOptions();
    } catch (Exception e) {
    }
  }// setValueSilent(String)


}// FIRModelClassClosure3
