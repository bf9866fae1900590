/*
 * Adds no behavior beyond the inherited integer setter; setting it never changes other parameters
 * of the owning FFTModelClass.
 */
package altera.ipbu.flowbase.netlist.model;

class FFTModelClassClosure4 extends ModelBaseClass.WriteableIntegerPrivate {

	private final FFTModelClass owner;

	FFTModelClassClosure4(final FFTModelClass owner, final String arg1, final int arg2) {
		super(owner, arg1, arg2);
		this.owner = owner;
	}

	public void setValueSilent(int szValue) {
		super.setValueSilent(szValue);

	}
}
