/*
 * Raises the owner's m_mpr to this value whenever the stored "MPR" entry is smaller.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

class FFTModelClassClosure6 extends ModelBaseClass.WriteableIntegerPrivate {

	private final FFTModelClass owner;

	FFTModelClassClosure6(final FFTModelClass owner, final String arg1, final int arg2) {
		super(owner, arg1, arg2);
		this.owner = owner;
	}

	public void setValueSilent(int szValue) {
		super.setValueSilent(szValue);
  		//TWI slider

  		int mpr_i = 0;
  		// Without an "MPR" entry mpr_i stays 0, so any positive value raises m_mpr.
  		try //to parse mpr to int
  		{
  			mpr_i = Integer.parseInt(owner.getPrivate("MPR").getValue());
  		} catch (EntryNotFoundException enfe){}

  		//TWI can't be larger than MPR
  		if (mpr_i < szValue)
  		{
  			// Setting 18 with MPR at 16 raises m_mpr to 18.
  			owner.m_mpr.setValueSilent(szValue);
  		}
	}
}
