package altera.ipbu.flowbase.netlist.model;

/**
 * String private that, when the device value is set, silently forces dependent settings on the
 * owner.
 */
class FFTModelClassClosure extends ModelBaseClass.WriteableStringPrivate {

	private final FFTModelClass owner;

	FFTModelClassClosure(final FFTModelClass owner, final String arg1, final String arg2) {
		super(owner, arg1, arg2);
		this.owner = owner;
	}

	public void setValueSilent(String szValue) {
		super.setValueSilent(szValue);

	// A null value throws here, after the base setter has already stored it.
	if (szValue.equals("Cyclone"))
		{
			// enforce that mult_imp be LE based
			owner.m_mult_imp.setValueSilent(1);
			//set max_engine_size = small
			owner.m_m512.setValueSilent(1);
			//set use megaRAMs disabled
			owner.m_mega.setValueSilent(0);
		}
		else if (szValue.equals("Cyclone II"))
		{
			//set max_engine_size = small
			owner.m_m512.setValueSilent(1);
			//set use megaRAMs disabled
			owner.m_mega.setValueSilent(0);
		}
	}
}
