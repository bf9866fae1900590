package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

/**
 * Integer private whose setter adjusts engine count and mega RAM when the throughput setting is 4.
 */
class FFTModelClassClosure2 extends ModelBaseClass.WriteableIntegerPrivate {

	private final FFTModelClass owner;

	FFTModelClassClosure2(final FFTModelClass owner, final String arg1, final int arg2) {
		super(owner, arg1, arg2);
		this.owner = owner;
	}

	public void setValueSilent(int szValue) {
		super.setValueSilent(szValue);



  		int nps_i = 0;
  		int nume_i = 0;
  		try //to parse nps and nume to ints
  		{
  			// If either key is missing, the exception is printed and the value stays 0; a
  			// non-numeric value throws NumberFormatException, which is not caught.
  			nps_i = Integer.parseInt(owner.getPrivate("NPS").getValue());
  			nume_i = Integer.parseInt(owner.getPrivate("NUME").getValue());
  		} catch (EntryNotFoundException enfe)
  		{
  			System.out.print("m_arch" + enfe + "\n");
  		}

  		// All of the clamping below applies only when throughput is 4.
  		if (owner.m_throughput.getIntegerValue() == 4)
  		{
  			//device family Cyclone
  			if (szValue == 0)
  			{
  				//if nps is > 1024, set numEngines to 2
  				if (nps_i > 1024)
  				{
  					// Over 1024 points gives 2 engines; for example, 2048 gives 2 and 1024 gives
  					// 1.
  					owner.m_nume.setValueSilent(2);
  				}
  				else
  				{
  					//for smaller nps, set number to 1
  					owner.m_nume.setValueSilent(1);
  					//use megaRAM is grayed out
  					owner.m_mega.setValueSilent(0);
  				}

  				// Rewrites the same value of 4 that the outer test already required.
  				owner.m_throughput.setValueSilent(4);
  			}
  			//device family Cyclone II
  			else if (szValue == 2)
  			{
  				// for max data rate engine type, clamp mega RAM to off
  				if (owner.m_throughput.getIntegerValue() == 4)
  				{
  					owner.m_mega.setValueSilent(0);
  				}
  			}

  		}

	}
}
