/*
 * Holds the editable parameters of a PL4 core as writeable privates bound to value ranges, and
 * keeps their enabled state consistent. After any change, onNotifyListener reads the data flow,
 * data rate, port count, FIFO layout and control type, then enables or disables dependent controls
 * and forces some values. serialize loads saved values, maps the device family name to family
 * defaults outside edit mode, runs one recomputation, and in silent read mode calls onFinish.
 * onFinish turns check box values into "0"/"1" and inverts TXBOPT for storage, and
 * createDerivedPrivates turns them back. The add* methods collect netlist ports into a list that
 * getPorts returns.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.pl4.PL4Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class PL4Model extends ModelBaseClass 
{
	private int TEST_COUNT =0;
	
	/**
	 * Cleared at the start of each onNotifyListener pass and handed out live by getMessages;
	 * nothing in this class adds to it.
	 */
	protected Vector m_messageList = new Vector(10);
	/**
	 * Filled by addPort, addWireConnect and addBusConnect and read by getPorts; this class never
	 * clears it, so ports build up across calls.
	 */
	protected ArrayList m_netlistPorts = new ArrayList();
	/**
	 * Maps the device family names read in serialize to the lowercase keys used by m_FAMILY;
	 * filled once by the constructor.
	 */
	protected HashMap m_quartusDeviceMap = new HashMap(4);

	/**
	 * Cached from m_DRATE and m_NPORTS at the start of each onNotifyListener pass, so they are
	 * only current after a pass.
	 */
	protected int m_DRATE_VAL;
	protected int m_NPORTS_VAL;
	protected WriteableStringPrivate m_iptb_top				= new WriteableStringPrivate( this, "p_iptb_top", "default" );
	protected WriteableStringPrivate m_unique_id				= new WriteableStringPrivate( this, "p_unique_id", "pl4_" );
	protected WriteableStringPrivate m_modulename				= new WriteableStringPrivate( this, "p_modulename", "posphy4" );
	
	/**
	 * This class never assigns it, so canFinish returns whatever it holds, true by default.
	 */
	protected boolean boolCanFinish = true;	
	protected boolean isInitializing = true;
	protected boolean finishButtonPressed = false;

	/**
	 * ALPHA and CALM allow 256, but onFinish stores 256 as 0.
	 */
	protected WriteableContinuousIntegerRange m_NPORTS_RANGE = new WriteableContinuousIntegerRange( this, 1, 256);
	protected WriteableContinuousIntegerRange m_CALM_RANGE = new WriteableContinuousIntegerRange( this, 1, 256 );
	protected WriteableContinuousIntegerRange m_MAXT_RANGE = new WriteableContinuousIntegerRange( this, 0, 65535 );
	protected WriteableContinuousIntegerRange m_ALPHA_RANGE = new WriteableContinuousIntegerRange( this, 1, 256 );	

	protected WriteableDiscreteStringRange m_PSIZE_RANGE = new WriteableDiscreteStringRange( this, PL4Constants.PSIZE_RANGE );	

	protected WriteableContinuousIntegerRange m_DIP2_BAD_RANGE = new WriteableContinuousIntegerRange( this, 1, 15 );
	protected WriteableContinuousIntegerRange m_DIP2_GOOD_RANGE = new WriteableContinuousIntegerRange( this, 1, 15 );
	protected WriteableContinuousIntegerRange m_DIP4_BAD_RANGE = new WriteableContinuousIntegerRange( this, 1, 15 );
	protected WriteableContinuousIntegerRange m_DIP4_GOOD_RANGE = new WriteableContinuousIntegerRange( this, 1, 15 );

	/**
	 * Built empty; the constructor fills it with the values from getDrateRange.
	 */
	protected WriteableDiscreteIntegerRange m_DRATE_RANGE = new WriteableDiscreteIntegerRange( this );
	
	protected WriteableDiscreteStringRange m_DPATHW_RANGE = new WriteableDiscreteStringRange( this, PL4Constants.DPATHW_RANGE );

	/**
	 * These discrete ranges get no values in this class.
	 */
	protected WriteableDiscreteIntegerRange m_FTL_RANGE = new WriteableDiscreteIntegerRange( this );
	protected WriteableDiscreteIntegerRange m_FTH_RANGE = new WriteableDiscreteIntegerRange( this );
	protected WriteableDiscreteIntegerRange m_BRSTLEN_RANGE = new WriteableDiscreteIntegerRange( this );
	protected WriteableDiscreteIntegerRange m_MB1_RANGE = new WriteableDiscreteIntegerRange( this );
	protected WriteableDiscreteIntegerRange m_MB2_RANGE = new WriteableDiscreteIntegerRange( this );
	protected WriteableDiscreteIntegerRange m_AE_RANGE = new WriteableDiscreteIntegerRange( this );
	protected WriteableDiscreteIntegerRange m_AF_RANGE = new WriteableDiscreteIntegerRange( this );
	protected WriteableDiscreteIntegerRange m_PBUF_THSH_RANGE = new WriteableDiscreteIntegerRange( this );
	protected WriteableDiscreteIntegerRange m_PBUF_THSL_RANGE = new WriteableDiscreteIntegerRange( this );

	/**
	 * The default 700 lies in the 300..1000 band of getDrateRange.
	 */
	protected WriteableIntegerPrivate m_DRATE = new PL4ModelClosure( this, "p_DRATE", 700, m_DRATE_RANGE);

	protected WriteableStringPrivate m_DPA		= new PL4ModelClosure2( this, "p_DPA", "true" );

	protected WriteableStringPrivate m_PSIZE				= new PL4ModelClosure3( this, "p_PSIZE", "8192", m_PSIZE_RANGE);

	protected WriteableIntegerPrivate m_NPORTS				= new PL4ModelClosure4( this, "p_NPORTS", 1, m_NPORTS_RANGE );

	protected WriteableStringPrivate m_DFLOW = new PL4ModelClosure5( this, "p_DFLOW", "RX");

	protected WriteableStringPrivate m_STATEDGE = new WriteableStringPrivate( this, "pc_STATEDGE", "posedge");

	protected WriteableStringPrivate m_FIFOCFG = new PL4ModelClosure6( this, "p_FIFOCFG", "EADDR" );

	protected WriteableStringPrivate m_DPATHW = new PL4ModelClosure7( this, "p_DPATHW", "128", m_DPATHW_RANGE);

	/**
	 * Per-width entries forward each set to m_DPATHW; onNotifyListener enables m_DPATHW_32 only
	 * when the rate is 250 or lower.
	 */
	protected WriteableStringPrivate m_DPATHW_32 = new DPATHW_WriteableStringPrivate( this, "p_DPATHW_32", "128");

	protected WriteableStringPrivate m_DPATHW_64 = new DPATHW_WriteableStringPrivate( this, "p_DPATHW_64", "128");

	protected WriteableStringPrivate m_DPATHW_128 = new DPATHW_WriteableStringPrivate( this, "p_DPATHW_128", "128");

	protected WriteableStringPrivate m_FAMILY = new PL4ModelClosure8( this, "p_family", "stratixii");

	/**
	 * Each per-family entry forwards its value to m_FAMILY on set; all four start at "stratixii".
	 */
	protected WriteableStringPrivate m_FAMILY_STRATIXII = new FAMILY_WriteableStringPrivate( this, "p_family_stratixii", "stratixii");

	protected WriteableStringPrivate m_FAMILY_STRATIXGX = new FAMILY_WriteableStringPrivate( this, "p_family_stratixgx", "stratixii");

	protected WriteableStringPrivate m_FAMILY_STRATIX = new FAMILY_WriteableStringPrivate( this, "p_family_stratix", "stratixii");

	protected WriteableStringPrivate m_FAMILY_CYCLONE = new FAMILY_WriteableStringPrivate( this, "p_family_cyclone", "stratixii");

	/**
	 * The string check box privates hold "true"/"false" while editing and "0"/"1" after onFinish.
	 */
	protected WriteableStringPrivate m_ERRCHK = new WriteableStringPrivate( this, "pc_ERRCHK", "false");

	protected WriteableStringPrivate m_TXBOPT = new PL4ModelClosure9( this, "p_TXBOPT", "false");

	protected WriteableStringPrivate m_DIP4_MARK = new WriteableStringPrivate( this, "p_DIP4_MARK", "NONE" );

	protected WriteableStringPrivate m_EOPDAV = new WriteableStringPrivate( this, "pc_EOPDAV", "false");

	protected WriteableStringPrivate m_STATUS_MODE = new WriteableStringPrivate( this, "p_STATUS_MODE", "0");

	protected WriteableStringPrivate m_CALLEN = new WriteableStringPrivate( this, "pc_CALLEN", "false");

	protected WriteableStringPrivate m_SW_IF_EOP = new WriteableStringPrivate( this, "pc_SW_IF_EOP", "false");

	protected WriteableStringPrivate m_IGN_BP = new WriteableStringPrivate( this, "pc_IGN_BP", "false");

	protected WriteableIntegerPrivate m_EXT_BP = new WriteableIntegerPrivate( this, "pc_EXT_BP", 0);

	protected WriteableIntegerPrivate m_AE = new PL4ModelClosure10( this, "pc_AE", 2048, m_AE_RANGE);

	protected WriteableIntegerPrivate m_AF = new PL4ModelClosure11( this, "pc_AF", 4096, m_AF_RANGE);

	protected WriteableIntegerPrivate m_ALPHA = new PL4ModelClosure12( this, "pc_ALPHA", 1, m_ALPHA_RANGE);

	protected WriteableIntegerPrivate m_BRSTLEN = new PL4ModelClosure13( this, "pc_BRSTLEN", 16, m_BRSTLEN_RANGE);

	protected WriteableIntegerPrivate m_CALM = new PL4ModelClosure14( this, "pc_CALM", 1, m_CALM_RANGE);

	protected WriteableIntegerPrivate m_FTH = new WriteableIntegerPrivate( this, "pc_FTH", 64, m_FTH_RANGE);

	protected WriteableIntegerPrivate m_FTL = new WriteableIntegerPrivate( this, "pc_FTL", 32, m_FTL_RANGE);

	protected WriteableIntegerPrivate m_MAXT = new PL4ModelClosure15( this, "pc_MAXT", 4096, m_MAXT_RANGE);

	protected WriteableIntegerPrivate m_MB1 = new PL4ModelClosure16( this, "pc_MB1", 16, m_MB1_RANGE);

	protected WriteableIntegerPrivate m_MB2 = new WriteableIntegerPrivate( this, "pc_MB2", 16, m_MB2_RANGE);

	protected WriteableStringPrivate m_CTLTYPE = new WriteableStringPrivate( this, "p_CTL_TYPE", "0");

	protected WriteableIntegerPrivate m_DIP2_BAD = new WriteableIntegerPrivate( this, "pc_DIP2_BAD", 1, m_DIP2_BAD_RANGE);

	protected WriteableIntegerPrivate m_DIP2_GOOD = new WriteableIntegerPrivate( this, "pc_DIP2_GOOD", 1, m_DIP2_GOOD_RANGE);

	protected WriteableIntegerPrivate m_DIP4_BAD = new WriteableIntegerPrivate( this, "pc_DIP4_BAD", 1, m_DIP4_BAD_RANGE);

	protected WriteableIntegerPrivate m_DIP4_GOOD = new WriteableIntegerPrivate( this, "pc_DIP4_GOOD", 1, m_DIP4_GOOD_RANGE);

	protected WriteableIntegerPrivate m_PBUF_THSH = new PL4ModelClosure17( this, "pc_PBUF_THSH", 2048, m_PBUF_THSH_RANGE);

	protected WriteableIntegerPrivate m_PBUF_THSL = new WriteableIntegerPrivate( this, "pc_PBUF_THSL", 64, m_PBUF_THSL_RANGE);

	//For binding of checkbox to internal private
	protected WriteableStringPrivate[] m_checkBoxControls = new WriteableStringPrivate[]
	{ 
												m_ERRCHK,
												m_TXBOPT,
												m_EOPDAV, 			
                                          		m_CALLEN, 
                                    			m_SW_IF_EOP,
                          						m_IGN_BP,
			                      				m_DPA,
	};


	public PL4Model() 
	{
		// Field initializers have already run, so m_DRATE is bound to this range object before its
		// valid values are filled here.
		m_DRATE_RANGE.setValidValues(getDrateRange() );

		//family listing for matching
		m_quartusDeviceMap.put("Stratix II", "stratixii");
		// Keys must match exactly, because checkFamilyValidity uses containsKey; any other
		// spelling makes serialize fall back to stratixii.
		m_quartusDeviceMap.put("Stratix GX", "stratixgx");
		m_quartusDeviceMap.put("Stratix", "stratix");
		m_quartusDeviceMap.put("Cyclone", "cyclone");
	}

	/**
	 * Runs in three stages, and the later stages override the earlier ones: per data flow, per
	 * control type, then family and width availability. For example, TX with an EADDR FIFO and
	 * control type other than "1" enables MB1 and MB2 in the first stage, and the second stage
	 * disables them again.
	 */
	protected void onNotifyListener() 
	{

		m_messageList.clear();

		m_DRATE_VAL = m_DRATE.getIntegerValue();
		m_NPORTS_VAL = m_NPORTS.getIntegerValue();
		// More than 16 ports forces the EADDR layout; with 16 or fewer it is editable, except that
		// RX with exactly one port forces it again below.
		if ( m_NPORTS_VAL > 16 ) 
		{
			m_FIFOCFG.setValueSilent("EADDR");
			m_FIFOCFG.disable();
		}
		else
		{
			m_FIFOCFG.enable();
		}

		// TX: the receive-side controls are turned off and DPA is forced to "false".
		if( m_DFLOW.getValue().equalsIgnoreCase("TX") )
		{
			m_DPA.disable();
			m_DPA.setValueSilent("false");
			m_EOPDAV.disable();
			m_DIP4_MARK.disable();
			m_EXT_BP.disable();
			m_AE.disable();
			m_AF.disable();
			m_FTL.disable();
			m_DIP4_BAD.disable();
			m_DIP4_GOOD.disable();
			m_PBUF_THSH.disable();
			m_PBUF_THSL.disable();
			// When control type is "1" these are left as they are here; the control-type stage
			// below disables them.
			if ( !m_CTLTYPE.getValue().equalsIgnoreCase("1") )
			{ 
				m_MAXT.enable();
				m_ALPHA.enable();
				m_BRSTLEN.enable();
				m_MB1.enable();
				m_MB2.enable();
				m_FTH.enable();
				m_DIP2_BAD.enable();
				m_DIP2_GOOD.enable();
			}
				
			m_TXBOPT.enable();
		
			m_STATUS_MODE.enable();
			// A separate-FIFO layout cannot ignore backpressure, so IGN_BP is cleared as well as
			// disabled.
			if ( m_FIFOCFG.getValue().equals("SEPFIFO") )
			{
				m_IGN_BP.disable();
				m_IGN_BP.setValueSilent( "false" );
			}
			else
				m_IGN_BP.enable();

			// With EADDR, SW_IF_EOP is forced to "false".
			if( m_FIFOCFG.getValue().equals("EADDR") )
			{
				m_SW_IF_EOP.disable();
				m_SW_IF_EOP.setValueSilent( "false" );
			}
			else
				m_SW_IF_EOP.enable();
		}
		else 
		{
			// RX: the rate decides DPA. Above 840 it is forced "true", below 415 it is forced
			// "false", and from 415 to 840 the user picks; e.g. 700 leaves it editable and 900
			// forces it on.
			if ( m_DRATE_VAL > 840 ) 
			{
				m_DPA.setValueSilent("true");
				m_DPA.disable();
			}
			else if ( m_DRATE_VAL < 415 )
			{
				m_DPA.setValueSilent("false");
				m_DPA.disable();
			}
			else
			{
				m_DPA.enable();
			}

			m_EOPDAV.enable();
			m_DIP4_MARK.enable();
			// A separate FIFO gets no external backpressure, so EXT_BP is reset to 0.
			if( m_FIFOCFG.getValue().equals("SEPFIFO") )
			{
				m_EXT_BP.disable();
				//no external BP for separate fifo
				m_EXT_BP.setValueSilent( 0 );
			}
			else
				m_EXT_BP.enable();

			if ( !m_CTLTYPE.getValue().equalsIgnoreCase("1") )
			{ 
				m_AE.enable();
				m_AF.enable();
				m_FTL.enable();
				m_DIP4_BAD.enable();
				m_DIP4_GOOD.enable();
				if( m_DPATHW.getValue().equalsIgnoreCase( "32" ) )
				{
					m_PBUF_THSH.disable();
					m_PBUF_THSL.disable();
				}
				else
				{
					m_PBUF_THSH.enable();
					m_PBUF_THSL.enable();
				}
			}
			// The transmit-only controls are disabled for RX whatever the control type.
			m_TXBOPT.disable();
		
			m_STATUS_MODE.disable();

			m_IGN_BP.disable();

			m_SW_IF_EOP.disable();
			m_MAXT.disable();
			m_ALPHA.disable();
			m_BRSTLEN.disable();

			m_MB1.disable();
			m_MB2.disable();
			m_FTH.disable();

			m_DIP2_BAD.disable();
			m_DIP2_GOOD.disable();

			// A single RX port always uses EADDR.
			if ( m_NPORTS_VAL == 1 ) 
			{
				m_FIFOCFG.setValueSilent("EADDR");
				m_FIFOCFG.disable();
			}
		}
	
		// Control type "1" disables CALM and the threshold controls of the current flow direction,
		// overriding any enable above.
		if ( m_CTLTYPE.getValue().equalsIgnoreCase("1") )
		{ 
			m_CALM.disable();
			if( m_DFLOW.getValue().equalsIgnoreCase("TX") )
			{ 
				m_MAXT.disable();
				m_ALPHA.disable();
				m_BRSTLEN.disable();
				m_MB1.disable();
				m_MB2.disable();
				m_FTH.disable();
				m_DIP2_BAD.disable();
				m_DIP2_GOOD.disable();
			}
			else
			{
				m_AE.disable();
				m_AF.disable();
				m_FTL.disable();
				m_DIP4_BAD.disable();
				m_DIP4_GOOD.disable();
				m_PBUF_THSH.disable();
				m_PBUF_THSL.disable();
			}
		}
		else
		{
			m_CALM.enable();
			if( m_DFLOW.getValue().equalsIgnoreCase("TX") )
			{ 
				m_MAXT.enable();
				m_ALPHA.enable();
				m_BRSTLEN.enable();
				// With EADDR, MB1 and MB2 stay disabled even though the TX stage enabled them.
				if ( m_FIFOCFG.getValue().equalsIgnoreCase("EADDR") )
				{
					m_MB1.disable();
					m_MB2.disable();
				}
				else
				{
					m_MB1.enable();
					m_MB2.enable();
				}
				m_FTH.enable();
				m_DIP2_BAD.enable();
				m_DIP2_GOOD.enable();
			}
			else
			{
				m_AE.enable();
				m_AF.enable();
				m_FTL.enable();
				m_DIP4_BAD.enable();
				m_DIP4_GOOD.enable();
				if( m_DPATHW.getValue().equalsIgnoreCase( "32" ) )
				{
					m_PBUF_THSH.disable();
					m_PBUF_THSL.disable();
				}
					else
				{
					m_PBUF_THSH.enable();
					m_PBUF_THSL.enable();
				}
			}
		}

		// All families are re-enabled on every pass and then narrowed, so a restriction lifts as
		// soon as its cause goes away.
		m_FAMILY_CYCLONE.enable();
		m_FAMILY_STRATIX.enable();
		m_FAMILY_STRATIXII.enable();
		m_FAMILY_STRATIXGX.enable();

		// 32-bit width is only offered from 100 to 250, because the rate range skips 251..299.
		if ( m_DRATE_VAL > 250 ) 
			m_DPATHW_32.disable();
			else
			m_DPATHW_32.enable();

		// Above 840, Cyclone and Stratix are unavailable.
		if ( m_DRATE_VAL > 840 ) 
		{
			m_FAMILY_CYCLONE.disable();
			m_FAMILY_STRATIX.disable();
		}


		// Any width other than 32 rules out Cyclone.
		if( !m_DPATHW.getValue().equalsIgnoreCase( "32" ) )
			m_FAMILY_CYCLONE.disable();


		// DPA on rules out Stratix; e.g. RX at 900 forces DPA on, so Stratix is blocked by both
		// the rate and DPA.
		if( m_DPA.getValue().equalsIgnoreCase("true") )
			m_FAMILY_STRATIX.disable();
	}

	public Vector getMessages() 
	{
		return m_messageList;
	}

	public boolean canFinish() 
	{
		return boolCanFinish;
	}

	public void bm_enableNotifications() 
	{
		this.enableNotifications();
	}

	/**
	 * Converts the edit-time values to their stored form. ALPHA or CALM at 256 becomes 0, TXBOPT
	 * is inverted, each check box becomes "0" or "1", and notifications are then turned off until
	 * serialize turns them on again. If reading ALPHA or CALM raises NumberFormatException, that
	 * value is left unchanged.
	 */
	public void onFinish() 
	{
		//Make sure Alpha and Calm don't use the max value of their range.
		//If they do, set them to 0
		try
			{
				if( m_ALPHA.getIntegerValue() == 256 )
					m_ALPHA.setValueSilent(0);
			}
		catch( NumberFormatException exNum )
		{}


		try
		{
			if( m_CALM.getIntegerValue() == 256 )
				m_CALM.setValueSilent(0);
		}
		catch( NumberFormatException exNum )
		{}

		// Must run before the conversion loop. invertTXBOPT compares with "true", and after
		// conversion the value would be "0" or "1", so any setting would turn into "true".
		invertTXBOPT();
		
		for( int i=0; i < m_checkBoxControls.length; i++ )
			setCheckBoxes2IntegerValues( m_checkBoxControls[i] );
		
		finishButtonPressed = true;

		this.disableNotifications();
	}

	/**
	 * Any value other than "true" (case-insensitive), including "0" or "1", becomes "true".
	 */
	protected void invertTXBOPT() 
	{
		if ( m_TXBOPT.getValue().equalsIgnoreCase("true") )
			m_TXBOPT.setValueSilent("false");
		else
			m_TXBOPT.setValueSilent("true");
	}

	/**
	 * Only logs; no values are reset.
	 */
	public void rollBack() 
	{
		debug( "perform cancel operation, resetting all defaults...." );
	}

	/**
	 * Any value other than "false" becomes "1", so it must only see "true"/"false" values; a value
	 * already "0" would become "1".
	 */
	protected void setCheckBoxes2IntegerValues( WriteableStringPrivate checkBox)
	{
		if( checkBox.getValue().equalsIgnoreCase("false") )
			checkBox.setValueSilent("0");
		else
			checkBox.setValueSilent("1");
	}

	/**
	 * Only "0" and "1" are changed; "true", "false" and anything else are left as they are.
	 */
	protected void setIntegerValues2Checkboxes( WriteableStringPrivate checkBox)
	{
        if ( checkBox.getValue().equalsIgnoreCase("0") ) 
			checkBox.setValueSilent("false");
        if ( checkBox.getValue().equalsIgnoreCase("1") ) 
			checkBox.setValueSilent("true");
	}

	/**
	 * The stop value is inclusive; e.g. (0, 16, 4) gives 0, 4, 8, 12, 16.
	 */
	protected int[] getIntegerRangeArray( int intStart, long longStop, int intStep )	
	{

		ArrayList portList = new ArrayList();
		for( int intCount = intStart; intCount <= longStop; intCount+=intStep )
			portList.add ( new Integer( intCount ) );

		return integer2Int( portList );
	}
	
	/**
	 * Produces ascending rates 100..250 and 300..1000, which is 151 + 701 = 852 values; 251..299
	 * is not offered.
	 */
	protected int[] getDrateRange( )

	{
		ArrayList portList = new ArrayList();
		int intStart1=100;
		int intStop1=250;
		int intStart2=300;
		int intStop2=1000;
		for( int intCount = intStart1; intCount <= intStop1; intCount++ )
			portList.add ( new Integer( intCount ) );

		for( int intCount = intStart2; intCount <= intStop2; intCount++ )
			portList.add ( new Integer( intCount ) );

		return integer2Int( portList );
	}

	/**
	 * Unboxes in list order; every element must be an Integer, or the cast throws
	 * ClassCastException.
	 */
	private int[] integer2Int( List intList)
	{
		int[] intReturnList = new int[intList.size()];

		for ( int intCount=0; intCount < intList.size(); intCount++ )
		{
			intReturnList[intCount] = ((Integer)intList.get(intCount)).intValue(); 

		}

		return intReturnList;
	}

	//-------------------------------------------
	//
	//		 NETLIST RELATED FUNCTIONS BELOW
	//
	//-------------------------------------------
	protected void createDerivedPrivates()
		throws Exception
	{
		// Undoes onFinish when stored values come back in. It records the netlist top, turns check
		// box "0"/"1" into "false"/"true", then inverts TXBOPT with setValue, ignoring range
		// errors.
		super.createDerivedPrivates();

		// Get Netlist Top Level
		String netlistTop = OBJBASE().getFlowManager().getNetlistTop();
		m_iptb_top.setValueSilent(netlistTop);

		for( int i=0; i < m_checkBoxControls.length; i++ )
			setIntegerValues2Checkboxes( m_checkBoxControls[i] );

		// Completes the TXBOPT round trip: an edit-time "true" is stored as "0" by onFinish, read
		// back as "false", then inverted here to "true".
		if ( m_TXBOPT.getValue().equalsIgnoreCase("true") )
		{
			try
			{
				m_TXBOPT.setValue("false");
			}
			catch( OutOfRangeException excep ) 
			{};
		}
		else
		{
			try
			{
				m_TXBOPT.setValue("true");
			}
			catch( OutOfRangeException excep ) 
			{};
		}
	}


	/**
	 * isInitializing stays true for the whole load and is cleared after the single notifyListener
	 * pass. Outside edit mode the device family is mapped to defaults first, and a silent READ
	 * also applies onFinish.
	 */
	public void serialize( UserDataInterface pUserDataIn,
							       byte pMode,
							       SharedObjectsInterface pSharedObjectsIn )
		throws Exception
	{
		isInitializing = true;

		this.enableNotifications();

		super.serialize(pUserDataIn, pMode, pSharedObjectsIn);

		if( OBJBASE().getFlowManager().isEditMode() == false )
		{
			try
			{
				// Any exception in this block, such as a missing devicefamily private, is
				// swallowed and the current family is kept.
				String dFamily = m_netlist.getPrivateSection().getPrivate("devicefamily").getValue();
				System.out.println("MSG PL4Model-01: Setting device family to " + dFamily);

				String familyCopy;
				
				try
				{
					// A name not in m_quartusDeviceMap falls back to stratixii.
					familyCopy = checkFamilyValidity( dFamily );
				}
				catch( Exception ex )
				{
					debug( "Found unknown device family from quartus, now setting to Stratix II" );
					familyCopy = "stratixii";
				}

				// These only have to change if they are actually different
				if( familyCopy.equalsIgnoreCase( m_FAMILY.getValue() ) == false )
				{

					// Notifications are off while the family defaults are set, and the
					// notifyListener call below recomputes the control states.
					disableNotifications();

					setDefaultsBasedOnFamily(familyCopy);

					enableNotifications();
				}

			}

			catch ( Exception excep )
			{
			}
		}
		notifyListener();
		isInitializing = false;

		// a run without the window writes what the window's Finish writes
		if( pMode == READ && OBJBASE().getFlowManager().isSilentMode() )
			onFinish();
	}


	/**
	 * Looks up the exact name, e.g. "Stratix II" gives "stratixii"; an unknown name throws instead
	 * of returning a default.
	 */
	protected String checkFamilyValidity(String pFamilyIn)
		throws Exception
	{
		String familyOut="";
		if ( m_quartusDeviceMap.containsKey(pFamilyIn) )
		{
			familyOut = (String) m_quartusDeviceMap.get(pFamilyIn);
		}
		else
		{
			throw new Exception("Device not found...using default");
		}

		return familyOut;
	}

	/**
	 * Prints the arguments and appends a port; if the port constructor raises a width or type
	 * exception, the port is dropped without notice.
	 */
	public void addPort(String strPortName, int intPortWidth, int intPortDirection, String strPortType)
	{
		System.err.println(strPortName + " " + intPortWidth + " " + intPortDirection + " " + strPortType);
		try
		{
			m_netlistPorts.add(new NetlistPort(strPortName,intPortWidth,intPortDirection, strPortName));
		}
		catch (NetlistInvalidWidthException e) {}
		catch (NetlistInvalidTypeException e) 
		{
		}
	}

	/**
	 * Same as the other overload, with a position and lower limit; construction errors drop the
	 * port.
	 */
	public void addPort(String strPortName, int intPortWidth, int intPortPosition, int intLowerLimit, String strPortDirection)
	{
		System.err.println(strPortName + " " + intPortWidth + " " + intPortPosition + " " + intLowerLimit + " " + strPortDirection);
		try
		{
			m_netlistPorts.add(new NetlistPort(strPortName,intPortWidth,intPortPosition,intLowerLimit,strPortDirection));
		}
		catch (NetlistInvalidWidthException e) {}
		catch (NetlistInvalidTypeException e) {}

	}

	/**
	 * Method used for single bit constant connections (gnd or vcc) on the core ports.
	 */
	public void addWireConnect(String strPortName, int intPortValue)
	{
		// Zero ties the port to gnd, and any other value, e.g. 2, to vcc.
		String strWireValue = "";
		try
		{
			if ( intPortValue == 0 )
				strWireValue = "gnd";
			else 
				strWireValue = "vcc";

			m_netlistPorts.add(new NetlistPort(strPortName,1,strWireValue));

		}
		catch (NetlistInvalidTypeException e) 
		{
			System.err.println("Caught execption in addWireConnect");
		}	
	}

	/**
	 * Method used for bus width constant connections on the core ports.
	 */
	public void addBusConnect(String strPortName, int intPortLeft, int intPortRight, int intPortValue)
	{
		try
		{
			// The constant is passed as decimal text, e.g. 5 becomes "5"; on a construction error
			// a line is printed and no port is added.
			m_netlistPorts.add(new NetlistPort(  strPortName,
												 1,
												 intPortLeft,
												 intPortRight,
												 -1, false,
												 Integer.toString(intPortValue),
												 new String(" ")
			));
		}
		catch (NetlistInvalidWidthException e)
		{
			System.err.println("Caught execption in addBusConnect");
		}
		catch (NetlistInvalidTypeException e)
		{
			System.err.println("Caught execption in addBusConnect");
		}

	}

	/**
	 * Returns the ports added so far as an array of NetlistPort objects.
	 */
	public NetlistPort[] getPorts()
	{
		System.err.println("Someone is calling getPorts()");
		// Returns a new array holding the ports in the order they were added.
		return (NetlistPort[]) m_netlistPorts.toArray(new NetlistPort[m_netlistPorts.size()]);	
	}
		
	/**
	 * The result depends on the width and on whether the FIFO layout is EADDR. 32 gives 4; 64
	 * gives 16 with EADDR, otherwise 8; 128 gives 32 with EADDR, otherwise 16; e.g. 128 with
	 * SEPFIFO gives 16. A non-numeric width makes parseInt throw NumberFormatException.
	 */
	public int getFTL_X()
	{
	
		String strDPATHW = m_DPATHW.getValue();
		boolean boolIsEADDR = m_FIFOCFG.getValue().equalsIgnoreCase("EADDR");
		int intFTL_X;

		switch( Integer.parseInt(strDPATHW) )
		{

			case 32:	//ignore EADDR for 32 bit -always 4
							intFTL_X = 4;
							break;
			case 64:
							if( boolIsEADDR )
								intFTL_X = 16;
							else
								intFTL_X = 8;
							break;
			case 128:
							if( boolIsEADDR )
								intFTL_X = 32;
							else
								intFTL_X = 16;
							break;
			default:	debug( "default case in getFTL_X reached.... Should not occur");
						// should not be reached
							intFTL_X = 4;
		}//switch

		return intFTL_X;
	}

	/**
	 * Writes the message to standard error.
	 */
	final void debug( String pString )
	{
		System.err.println(pString);
	}
	/**
	 * Sets width, rate, DPA and family for a known family and ignores any other name. An
	 * OutOfRangeException skips the rest of that branch. Cyclone gets 32 bits at 175, inside the
	 * 100..250 band where 32-bit is offered.
	 */
	protected void setDefaultsBasedOnFamily(String familyStr)
	{
		if ( familyStr.equalsIgnoreCase("cyclone") )
		{
			try
				{
					m_DPATHW.setValue("32");
					m_DRATE.setValue(175);
					m_FAMILY.setValue( familyStr );
					m_DPA.setValue("false");
				}
				catch( OutOfRangeException excep ) {}
		} 
	else if ( familyStr.equalsIgnoreCase("stratix") )
		{
			try
				{
					m_DPATHW.setValue("128");
					m_DRATE.setValue(700);
					m_FAMILY.setValue( familyStr );
					m_DPA.setValue("false");
				}
				catch( OutOfRangeException excep ) {}
		}
		else if ( familyStr.equalsIgnoreCase("stratixgx") )
		{
			try
				{
					m_DPATHW.setValue("128");
					m_DRATE.setValue(700);
					m_DPA.setValue("true");
					m_FAMILY.setValue( familyStr );
				}
				catch( OutOfRangeException excep ) {}
		}	
		else if ( familyStr.equalsIgnoreCase("stratixii") )
		{
			try
				{
					m_DPATHW.setValue("64");
					m_DRATE.setValue(700);
					m_DPA.setValue("true");
					m_FAMILY.setValue( familyStr );
				}
				catch( OutOfRangeException excep ) {}
		}	
	}

 	/**
 	 * Forwards each set to m_FAMILY; unlike the width variant, a range error from m_FAMILY reaches
 	 * the caller.
 	 */
 	static class FAMILY_WriteableStringPrivate extends WriteableStringPrivate
	{
		private final PL4Model outer;
		
		FAMILY_WriteableStringPrivate( PL4Model outer, String strNameIn, String strDefaultIn)
		{
			super( outer, strNameIn, strDefaultIn);
			this.outer = outer;
		}

		public void setValue(String strNewValue) throws OutOfRangeException 
		{
			super.setValue(strNewValue);
			outer.m_FAMILY.setValue(strNewValue);
		}
	};

	/**
	 * Forwards each set to m_DPATHW.
	 */
	static class DPATHW_WriteableStringPrivate extends WriteableStringPrivate
	{
		private final PL4Model outer;

		DPATHW_WriteableStringPrivate( PL4Model outer, String strNameIn, String strDefaultIn)
		{
			super( outer, strNameIn, strDefaultIn);
			this.outer = outer;
		}

		public void setValue(String strNewValue) throws OutOfRangeException 
		{
			super.setValue(strNewValue);
			try
			{
				// A value that m_DPATHW rejects is ignored, so this entry keeps the new value
				// while m_DPATHW keeps its old one.
				outer.m_DPATHW.setValue(strNewValue);
			}
			catch( OutOfRangeException e) {}
		}

	}
}
