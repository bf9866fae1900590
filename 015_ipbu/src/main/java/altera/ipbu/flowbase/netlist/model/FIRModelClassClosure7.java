package altera.ipbu.flowbase.netlist.model;

/**
 * A specialized writeable <code>String</code> parameter that refreshes the output number system of its model
 * when its value changes.
 *
 */
class FIRModelClassClosure7 extends FIRModelClass.FIRWriteableStringPrivate {

  private final FIRModelClass owner;

  FIRModelClassClosure7(FIRModelClass owner, String name, String defaultValue, Range range) {
    // The qualified super call ties the inner superclass instance to owner.
    owner.super(name, defaultValue, range);
    this.owner = owner;
  }// ()


  /**
   * We override <code>setValueSilent</code> to update the
   * parameters referred in the back end
   * when the signed / unsigned options changes, without going through validate.
   *
   * @param value the value to set
   */
  protected void setValueSilent(String value) {
    // The value is stored before the dependent output number system is updated, so the update
    // reads the new value.
    super.setValueSilent(value);
    // update the options that depends on this
    owner.updateOutputNumberSystem();
  }// setValueSilent(String)

}// FIRModelClassClosure7
