/*
 * Holds the string keys, default values, display labels and option values for the PL4 parameters,
 * plus tab titles, option lists and numeric limits. Keys, labels and defaults pair up by
 * identifier, as P_DRATE with P_DRATE_LABEL and P_DRATE_VALUE. Most defaults are Strings but
 * several are ints, so code that stores them next to string values has to convert them. Radio
 * button values are raw strings and several repeat across parameters, so each must be read
 * together with its parameter key.
 */
package altera.ipbu.pl4;

//////////////////////////////////////////////////////////////////////
////CLASS PL4 CONSTANTS
/// Parameter names, default values, labels and option values
//////////////////////////////////////////////////////////////////////
public class PL4Constants
{
    // IP TB parameter names
	public static final String P_IPTB_TOP = "p_iptb_top";
    /**
     * Keys for the top-level IP TB settings, whose defaults are declared just below.
     */
    public static final String P_UNIQUE_ID = "p_unique_id";
    public static final String P_MODULENAME = "p_modulename";

    public static final String P_IPTB_TOP_VALUE = "default";
    public static final String P_UNIQUE_ID_VALUE = "pl4_";
    public static final String P_MODULENAME_VALUE = "posphy4" ;

	/**
	 * Parameter keys. P_DPATHW_32/64/128 and the P_FAMILY_* entries are keys in their own right,
	 * distinct from P_DPATHW and P_FAMILY; the values those parameters take are in the radio value
	 * block.
	 */
	public static final String P_DFLOW = "p_DFLOW";
	public static final String P_NPORTS = "p_NPORTS";
    public static final String P_DRATE = "p_DRATE";
    public static final String P_DPA = "p_DPA";
    public static final String P_DPATHW = "p_DPATHW";
    public static final String P_DPATHW_32 = "p_DPATHW_32";
    public static final String P_DPATHW_64 = "p_DPATHW_64";
    public static final String P_DPATHW_128 = "p_DPATHW_128";
    public static final String P_FAMILY = "p_family";
    public static final String P_FAMILY_STRATIXII = "p_family_stratixii";
    public static final String P_FAMILY_STRATIXGX = "p_family_stratixgx";
    public static final String P_FAMILY_STRATIX = "p_family_stratix";
    public static final String P_FAMILY_CYCLONE = "p_family_cyclone";
    public static final String P_FIFOCFG = "p_FIFOCFG";
	public static final String P_PSIZE	 = "p_PSIZE";
	public static final String PC_STATEDGE = "pc_STATEDGE";
	public static final String PC_ERRCHK = "pc_ERRCHK";
	public static final String PC_CALLEN = "pc_CALLEN";
	public static final String P_TXBOPT = "p_TXBOPT";
	public static final String P_STATUS_MODE = "p_STATUS_MODE";
	public static final String PC_IGN_BP = "pc_IGN_BP";
	public static final String PC_SW_IF_EOP = "pc_SW_IF_EOP";
	public static final String PC_EOPDAV = "pc_EOPDAV";
	public static final String P_DIP4_MARK	= "p_DIP4_MARK";
	public static final String PC_EXT_BP = "pc_EXT_BP";
	public static final String P_CTL_TYPE = "p_CTL_TYPE";
	public static final String PC_CALM	 = "pc_CALM";
	public static final String PC_MAXT	 = "pc_MAXT";
	public static final String PC_ALPHA	 = "pc_ALPHA";
	public static final String PC_MB1	 = "pc_MB1";
	public static final String PC_MB2	 = "pc_MB2";
	public static final String PC_BRSTLEN = "pc_BRSTLEN";
	public static final String PC_FTH	  = "pc_FTH";
	public static final String PC_DIP2_BAD = "pc_DIP2_BAD";
	public static final String PC_DIP2_GOOD = "pc_DIP2_GOOD";
	public static final String PC_AE	= "pc_AE";
	public static final String PC_AF	= "pc_AF";
	public static final String PC_FTL	= "pc_FTL";
	public static final String PC_DIP4_BAD	= "pc_DIP4_BAD";
	public static final String PC_DIP4_GOOD	= "pc_DIP4_GOOD";
	public static final String PC_PBUF_THSH = "pc_PBUF_THSH";
	public static final String PC_PBUF_THSL = "pc_PBUF_THSL";
	
	// Default values
	public static final String
	    P_DFLOW_VALUE = "RX",
	    P_DPA_VALUE = "true";
    /**
     * Numeric defaults. The data rate of 700 lies inside the band between DRATE_DPA_LOW (415) and
     * DRATE_DPA_HIGH (840) declared at the end.
     */
    public static final int
        P_NPORTS_VALUE = 1,
        P_DRATE_VALUE = 700;
	/**
	 * Each default here matches an option value below. "128" is n128btnVALUE and is in
	 * DPATHW_RANGE, and "stratixii" is the first FAMILY_RANGE entry. "8192" is in PSIZE_RANGE,
	 * "posedge" is POSITIVEbtnVALUE, "0" for status mode is STATUS_PESSbtnVALUE, and "NONE" is
	 * DIP4MARK_NONEbtnVALUE.
	 */
	public static final String
	    P_DPATHW_VALUE = "128",
	    P_FAMILY_VALUE = "stratixii",
	    P_FIFOCFG_VALUE = "EADDR",
	    P_PSIZE_VALUE 	= "8192",
	    PC_STATEDGE_VALUE = "posedge",
	    PC_ERRCHK_VALUE = "false",
	    PC_CALLEN_VALUE = "false",
	    P_TXBOPT_VALUE	= "false",
	    P_STATUS_MODE_VALUE = "0",
	    PC_IGN_BP_VALUE = "false",
	    PC_SW_IF_EOP_VALUE = "false",
	    PC_EOPDAV_VALUE = "false",
	    P_DIP4_MARK_VALUE = "NONE";
    
    /**
     * Kept as an int although its radio values EXT_BP_BUFFERbtnVALUE and EXT_BP_USERbtnVALUE are
     * the strings "0" and "1". Comparing them needs a conversion, after which 0 matches the buffer
     * option.
     */
    public static final int
	    PC_EXT_BP_VALUE = 0;
    
    /**
     * Stored as the String "0", equal to CTLTYPE_FIXEDbtnVALUE.
     */
    public static final String
	    P_CTL_TYPE_VALUE = "0";
    
    /**
     * Paired thresholds keep the low value under the high one: AE 2048 under AF 4096, FTL 32 under
     * FTH 64, and PBUF_THSL 64 under PBUF_THSH 2048. BRSTLEN and MB1, both 16, sit well below
     * BRSTLEN_MAX 1008 and MB1_MAX 2032.
     */
    public static final int 
        PC_CALM_VALUE = 1,
        PC_MAXT_VALUE = 4096,
        PC_ALPHA_VALUE = 1,
        PC_BRSTLEN_VALUE = 16,
        PC_MB1_VALUE = 16,
        PC_MB2_VALUE = 16,
        PC_FTH_VALUE = 64,
        PC_DIP2_BAD_VALUE = 1,
        PC_DIP2_GOOD_VALUE = 1,
        PC_AE_VALUE = 2048,
        PC_AF_VALUE = 4096,
        PC_FTL_VALUE = 32,
        PC_DIP4_BAD_VALUE = 1,
        PC_DIP4_GOOD_VALUE = 1,
        PC_PBUF_THSH_VALUE = 2048,
        PC_PBUF_THSL_VALUE = 64;
	
	/**
	 * Display text, one entry per parameter key, each named by adding _LABEL to the key's
	 * identifier.
	 */
	public static final String 
		P_DFLOW_LABEL = "Data Flow Direction",
		P_NPORTS_LABEL = "Number of ports",
        P_DRATE_LABEL = "LVDS Data Rate",
        P_DPA_LABEL = "Dynamic Phase Alignment",
        P_DPATHW_LABEL = "Internal Data Path Width",
        P_FAMILY_LABEL = "Device Family",
        P_FIFOCFG_LABEL = "Buffer Mode",
        P_PSIZE_LABEL = "Bytes Per Buffer",
        PC_STATEDGE_LABEL = "Status Channel Clock Edge",
        PC_ERRCHK_LABEL = "Atlantic Error Checking",
        PC_CALLEN_LABEL = "Programmable Calendar Length Support",
        P_TXBOPT_LABEL  = "Lite Transmitter",
        P_STATUS_MODE_LABEL  = "Status Interpretation  Mode",
        PC_IGN_BP_LABEL = "Ignore Backpressure",
        PC_SW_IF_EOP_LABEL = "Switch on End of Packet",
        PC_EOPDAV_LABEL = "EOP Based Data Available",
        P_DIP4_MARK_LABEL = "DIP4 Error Marking",
        PC_EXT_BP_LABEL = "Status Source",
        P_CTL_TYPE_LABEL = "Parameters are Control Inputs",
        PC_CALM_LABEL = "Calendar Multiplier",
        PC_MAXT_LABEL = "Maximum Training Sequence Interval",
        PC_ALPHA_LABEL = "Training Pattern Repetition (ALPHA)",
        PC_BRSTLEN_LABEL = "Burst Unit Size",
        PC_MB1_LABEL = "MaxBurst1 (MB1)",
        PC_MB2_LABEL = "MaxBurst2 (MB2)",
        PC_FTH_LABEL = "FIFO Threshold High (FTH)",
        PC_DIP2_BAD_LABEL = "DIP2 Bad Threshold",
        PC_DIP2_GOOD_LABEL = "DIP2 Good Threshold",
        PC_AE_LABEL = "Almost Empty (AE)",
        PC_AF_LABEL = "Almost Full (AF)",
        PC_FTL_LABEL = "FIFO Threshold Low (FTL)",
        PC_DIP4_BAD_LABEL = "DIP4 Bad Threshold",
        PC_DIP4_GOOD_LABEL = "DIP4 Good Threshold",
        PC_PBUF_THSH_LABEL = "Prebuffer High Threshold",
        PC_PBUF_THSL_LABEL = "Prebuffer Low Threshold";

	// Radio button values
	public static final String n128btnVALUE = "128";
	/**
	 * Option values for each radio choice. "0" is shared by STATUS_PESS, EXT_BP_BUFFER and
	 * CTLTYPE_FIXED, and "1" by STATUS_OPT, EXT_BP_USER and CTLTYPE_REALTIME, so a value means
	 * nothing without its parameter.
	 */
	public static final String n64btnVALUE = "64";
	public static final String n32btnVALUE = "32";
	public static final String STRATIXIIbtnVALUE = "stratixii";
	public static final String STRATIXGXbtnVALUE = "stratixgx";
	public static final String STRATIXbtnVALUE = "stratix";
	public static final String CYCLONEbtnVALUE = "cyclone";
	public static final String EADDRbtnVALUE = "EADDR";
	public static final String SEPFIFObtnVALUE = "SEPFIFO";
	public static final String POSITIVEbtnVALUE = "posedge";
	public static final String NEGATIVEbtnVALUE = "negedge";
	public static final String TXbtnVALUE = "TX";
	public static final String RXbtnVALUE= "RX";
	public static final String STATUS_PESSbtnVALUE = "0";
	public static final String STATUS_OPTbtnVALUE = "1";
	public static final String DIP4MARK_NONEbtnVALUE = "NONE";
	public static final String DIP4MARK_OPTbtnVALUE = "OPT";
	public static final String DIP4MARK_PESSbtnVALUE = "PESS";
	public static final String EXT_BP_BUFFERbtnVALUE = "0";
	public static final String EXT_BP_USERbtnVALUE = "1";
	public static final String CTLTYPE_REALTIMEbtnVALUE = "1";
	public static final String CTLTYPE_FIXEDbtnVALUE = "0";
	
    // Tab titles
	public static final String PAGE1_TAB_TITLE = "Basic Parameters";
	/**
	 * PL4Frame adds its three pages under these titles, in this order.
	 */
	public static final String PAGE2_TAB_TITLE = "Optional Features";
	public static final String PAGE3_TAB_TITLE = "Protocol Parameters";
	
	/**
	 * PSIZE_RANGE holds the seven powers of two from 512 to 32768 in ascending order. DPATHW_RANGE
	 * lists the three width values, and FAMILY_RANGE holds the same four strings as the family
	 * radio values.
	 */
	public static final String[]
		PSIZE_RANGE = new String[] { "512", "1024", "2048", "4096", "8192", "16384", "32768"},
	    DPATHW_RANGE = new String[] { "32", "64", "128" },
	    FAMILY_RANGE = new String[] {"stratixii","stratixgx","stratix","cyclone"};
    
    public static final int 
        BRSTLEN_MAX = 1008,
        MB1_MAX = 2032,
        DRATE_DPA_HIGH = 840,
        DRATE_DPA_LOW = 415;
    
    /**
     * Display names listed in the same order as FAMILY_RANGE, so entries match position by
     * position, "stratixii" with "Stratix II" and so on.
     */
    public static final String
        qSTRATIX_II = "Stratix II",
        qSTRATIX_GX = "Stratix GX",
        qSTRATIX = "Stratix",
        qCYCLONE = "Cyclone";
}
