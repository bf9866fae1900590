package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

/**
 * Setter for the logic-in-RAM choice; it adjusts arch, M512 and engine count together.
 */
class FFTModelClassClosure7 extends ModelBaseClass.WriteableIntegerPrivate {

	private final FFTModelClass owner;

	FFTModelClassClosure7(final FFTModelClass owner, final String arg1, final int arg2) {
		super(owner, arg1, arg2);
		this.owner = owner;
	}

	public void setValueSilent(int szValue) {
		super.setValueSilent(szValue);

  		int nume_i = 0;
  		int arch_i = 0;
  		int m512_i = 0;

  		// Any missing key leaves that and later values at 0, so the checks below can be skipped.
  		try //to parse values
  		{
  			nume_i = Integer.parseInt(owner.getPrivate("NUME").getValue());
  			arch_i = Integer.parseInt(owner.getPrivate("ARCH").getValue());
  			m512_i = Integer.parseInt(owner.getPrivate("M512").getValue());
  		} catch (EntryNotFoundException enfe)
  		{
  		}

  		// Should use logical RAMs
  		if (szValue == 1)
  		{
  			// set architecture to Cyclone II, if it isn't already
  			owner.m_arch.setValueSilent(2);
  			// Uses the M512 value read before any change made in this call.
  			if (m512_i > 1)
  			{
  				// clamp max engine size
  				owner.m_m512.setValueSilent(4);
  			}
  			if (nume_i == 4)
  			{
  				// set NUME to 2 E
  				owner.m_nume.setValueSilent(2);
  			}
  		}

  		// arch_i is the value read before line 521 changed arch, so it can miss the new value 2.
  		if (szValue == 4 && arch_i == 2)
  		{
  			// grayed out mega RAM
  			owner.m_mega.setValueSilent(0);

  		}

	}
}
