package altera.ipbu.flowbase.netlist.model;

/**
 * A specialized writeable <code>String</code> parameter that refreshes the input number system options of its
 * model when its value changes.
 *
 */
class FIRModelClassClosure4 extends FIRModelClass.FIRWriteableStringPrivate {

  private final FIRModelClass owner;

  FIRModelClassClosure4(FIRModelClass owner, String name, String defaultValue, Range range) {
    // The qualified super call ties the inner superclass instance to owner.
    owner.super(name, defaultValue, range);
    this.owner = owner;
  }// ()


  /**
   * We override <code>setValueSilent</code> to update the input
   * number system options, when the value changes, without
   * going through validate.
   *
   * @param value the value to set
   */
  protected void setValueSilent(String value) {
    // The value is stored before the input number system options are refreshed, so the refresh
    // reads the new value.
    super.setValueSilent(value);
    // update the input number system options
    owner.updateInputNumberSystemOptions();
  }// setValueSilent(String)

}// FIRModelClassClosure4
