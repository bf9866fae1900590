package altera.ipbu.flowbase.netlist.model;

/**
 * A specialized writeable <code>String</code> parameter that refreshes the scaling and output bit-width options
 * of its model when its value changes.
 *
 */
class FIRModelClassClosure extends FIRModelClass.FIRWriteableStringPrivate {

  private final FIRModelClass owner;

  FIRModelClassClosure(FIRModelClass owner, String name, String defaultValue, Range range) {
    // The qualified super call binds the inner superclass instance to owner.
    owner.super(name, defaultValue, range);
    this.owner = owner;
  }// ()


  /**
   * We override <code>setValueSilent</code> to update the scaling
   * and bit-width options, when the scaling changes, without
   * going through validate.
   *
   * @param value the value to set
   */
  protected void setValueSilent(String value) {
    // The value is stored first so that the owner updates read the new value; scaling options are
    // refreshed before the output bit width.
    super.setValueSilent(value);
    // update the options of scaling and output width
    owner.updateScalingOptions();
    owner.updateOutputBitWidth();
  }// setValueSilent(String)

}// FIRModelClassClosure
