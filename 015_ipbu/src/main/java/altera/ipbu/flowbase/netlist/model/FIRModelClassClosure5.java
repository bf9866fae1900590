package altera.ipbu.flowbase.netlist.model;

/**
 * A specialized writeable <code>Integer</code> parameter whose <code>setValueSilent</code> only delegates to the
 * parent implementation.
 *
 */
class FIRModelClassClosure5 extends FIRModelClass.FIRWriteableIntegerPrivate {

  private final FIRModelClass owner;

  FIRModelClassClosure5(FIRModelClass owner, String name, int defaultValue, Range range, boolean isDisplay) {
    // isDisplay is passed on to the parent constructor. owner is kept but not used by this class.
    owner.super(name, defaultValue, range, isDisplay);
    this.owner = owner;
  }// ()


  /**
   * Sets the value without going through validate.
   * @param value the new value to set
   */
  protected void setValueSilent(int value) {
    // This override adds no behaviour; it only delegates to the parent.
    super.setValueSilent(value);
  }//setValueSilent(int)


}// FIRModelClassClosure5
