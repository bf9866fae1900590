/*
 * Caps the owner's m_twr at this value whenever a new value is set silently.
 */
package altera.ipbu.flowbase.netlist.model;

class FFTModelClassClosure5 extends ModelBaseClass.WriteableIntegerPrivate {

	private final FFTModelClass owner;

	FFTModelClassClosure5(final FFTModelClass owner, final String arg1, final int arg2) {
		super(owner, arg1, arg2);
		this.owner = owner;
	}

	public void setValueSilent(int szValue) {
		super.setValueSilent(szValue);
		// Setting 12 with m_twr at 16 lowers m_twr to 12; with m_twr at 10 it stays 10.
		if (szValue < owner.m_twr.getIntegerValue())
		{
			//TWR can't be larger than this value
			owner.m_twr.setValueSilent(szValue);
		}
	}
}
