package altera.ipbu.flowbase.netlist.model;

/**
 * Setter for the points value; it keeps the engine count and mega RAM consistent with it.
 */
class FFTModelClassClosure3 extends ModelBaseClass.WriteableIntegerPrivate {

	private final FFTModelClass owner;

	FFTModelClassClosure3(final FFTModelClass owner, final String arg1, final int arg2) {
		super(owner, arg1, arg2);
		this.owner = owner;
	}

	public void setValueSilent(int szValue) {
		super.setValueSilent(szValue);

		  		if (owner.m_throughput.getIntegerValue() == 4) //max data rate engine type
		  		{
		  			if (owner.m_arch.getIntegerValue() == 0) //Cyclone
		  			{
		  				// Only 1025 points and above keep two engines on arch 0.
		  				if (szValue > 1024)//Nps
		  				{
		  					//clamp NE to 2E
		  					owner.m_nume.setValueSilent(2);
		  				}
		  				else
		  				{
		  					//clamp nume to 1e
		  					owner.m_nume.setValueSilent(1);
		  					//grayed out mega RAM
		  					owner.m_mega.setValueSilent(0);
		  				}
		  			}
		  			//Cyclone II
		  			else if (owner.m_arch.getIntegerValue() == 2)
		  			{
		  				//GrayedOut MegaRAM
		  				owner.m_mega.setValueSilent(0);
		  			}

		  			//if NE = 4 and NPS < 256, set NE = 2E
		  			if (owner.m_nume.getIntegerValue() == 4)
		  			{
		  				// An engine count of 4 with fewer than 256 points drops to 2; for example,
		  				// 128 gives 2 and 256 keeps 4.
		  				if (szValue < 256)
		  				{
		  					owner.m_nume.setValueSilent(2);
		  				}
		  			}
		  		}
		  		else //iterative engine type
		  		{
		  			// Outside throughput 4, an engine count of 4 is always reduced to 2.
		  			if (owner.m_nume.getIntegerValue() == 4) //4e
		  			{
		  				owner.m_nume.setValueSilent(2); //2e


		  			}
		  		}

	}
}
