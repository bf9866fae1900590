package altera.ipbu.flowbase.netlist.model;

/**
 * A specialized writeable <code>String</code> parameter that refreshes the rate options of its model when its
 * value changes.
 *
 */
class FIRModelClassClosure2 extends FIRModelClass.FIRWriteableStringPrivate {

  private final FIRModelClass owner;

  FIRModelClassClosure2(FIRModelClass owner, String name, String defaultValue, Range range) {
    // The qualified super call ties the inner superclass instance to owner.
    owner.super(name, defaultValue, range);
    this.owner = owner;
  }// ()


  /**
   * We override <code>setValueSilent</code> to update the rate parameters
   * when the rate option change, without
   * going through validate.
   *
   * @param value the value to set
   */
  protected void setValueSilent(String value) {
    // The value is stored before updateRateOptions so that the update reads the new value.
    super.setValueSilent(value);
    // update the rate options
    owner.updateRateOptions();
  }// setValueSilent(String)

}// FIRModelClassClosure2
