package altera.ipbu.flowbase.netlist.model;

/**
 * A specialized writeable <code>String</code> parameter that refreshes the output bit width of its model when
 * its value changes.
 *
 */
class FIRModelClassClosure6 extends FIRModelClass.FIRWriteableStringPrivate {

  private final FIRModelClass owner;

  FIRModelClassClosure6(FIRModelClass owner, String name, String defaultValue, Range range) {
    // The qualified super call ties the inner superclass instance to owner.
    owner.super(name, defaultValue, range);
    this.owner = owner;
  }// ()


  /**
   * We override <code>setValueSilent</code> to update the output
   * bits in the back end
   * when the bit width changes, without going through validate.
   *
   * @param value the value to set
   */
  protected void setValueSilent(String value) {
    // The value is stored before the output bit width is updated, so the update reads the new
    // value.
    super.setValueSilent(value);
    // update the value of output bits in the back end
    owner.updateOutputBitWidth();
  }// setValueSilent(String)

}// FIRModelClassClosure6
