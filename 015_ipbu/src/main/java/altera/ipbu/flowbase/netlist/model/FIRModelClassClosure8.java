package altera.ipbu.flowbase.netlist.model;

/**
 * A specialized writeable <code>Integer</code> parameter that refreshes the dependent output settings of its
 * model when its value changes.
 *
 */
class FIRModelClassClosure8 extends FIRModelClass.FIRWriteableIntegerPrivate {

  private final FIRModelClass owner;

  FIRModelClassClosure8(FIRModelClass owner, String name, int defaultValue, Range range) {
    // The qualified super call ties the inner superclass instance to owner.
    owner.super(name, defaultValue, range);
    this.owner = owner;
  }// ()


  /**
   * We override <code>setValueSilent</code> to update the output
   * settings that depend on this value, without going through validate.
   *
   * @param valueInt the value to set
   */
  protected void setValueSilent(int valueInt) {
    // The value is stored first, and the same integer is then passed to the owner for updating the
    // dependent output settings.
    super.setValueSilent(valueInt);
    // update the dependent output settings
    owner.updateOutputCustomDependencies(valueInt);
  }// setValueSilent(int)


}// FIRModelClassClosure8
