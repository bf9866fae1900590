package dalrolio;

/**
 * Class that contains an abstraction of the SDRAM timing parameters.
 * All classes requiring the data may read and write the java fields
 * directly. Does not require any validation, however all timing fields
 * may be checked to ensure they exceed the SDRAM timing parameters 
 * given in the datasheet.
 */
public class exc_sdram_parameters
{
    /**
     * Static values. To make the code a little more readable, values for
     * some of the SDRAM parameters are defined here.
     *
     * Upper limits to the range of some of the timing parameters (in clock
     * cycles) are also defined here.
     * 
     * The ROW, etc. limits are pretty much arbitrary.
     */
    public static final int SDR = 0;
    public static final int DDR = 1;

    public static final int ROW_MIN = 8;
    public static final int ROW_MAX = 13;
    public static final int COL_MIN = 8;
    public static final int COL_MAX = 13;
    public static final int BA_MIN = 2;
    public static final int BA_MAX = 4;

    /**
     * These are the largest number of clock cycles that checkTimings allows for each timing. A
     * value in ns passes when it is no more than period times the limit.
     */
    public static final int RCD_MAX = 4;
    public static final int RAS_MAX = 8;
    public static final int RRD_MAX = 4;
    public static final int RP_MAX = 4;
    public static final int WR_MAX = 3;
    public static final int RC_MAX = 10;
    public static final int RFC_MAX = 10;

    /**
     * SDRAM Timing parameters. Both the clock cycle and absolute (ns)
     * parameters are listed here.
     */
    public int RCD;   /* RAS-CAS delay */
    public int RCD_ns;
    public int RAS;   /* RAS active time */
    public int RAS_ns;
    public int RRD;   /* Row to row bank delay */
    public int RRD_ns;
    public int RP;	/* RAS precharge time */
    public int RP_ns;
    public int WR;	/* Write to Precharge */
    public int WR_ns;
    public int RC;	/* RAS cycle time */
    public int RC_ns;
    /**
     * This holds an index, not a latency in cycles.
     */
    public int CL;	/* CAS latency index */
    public int BL;  	/* SDRAM burst length */
    public int RFC; 	/* Refresh cycle time */
    public int RFC_ns; 	/* Refresh cycle time */
    public int MT;  	/* Memory type */
    public int RFSH;  	/* Refresh Interval between rows */
    public int RFSH_ns;
    public int ROW;  	/* SDRAM row bits */
    public int COL;  	/* SDRAM column bits */
    public int BA;  	/* SDRAM bank address bits */

    /**
     * Constructors
     */
    public exc_sdram_parameters()
    { }

    /**
     * The array layout is timings in ns at slots 0 to 7, then CL, BL, ROW, COL and BA at 8 to 12,
     * and MT at 13. Clock-cycle fields are left at zero.
     */
    public exc_sdram_parameters(int sdramParam[])
    {
        this.RCD_ns 	= sdramParam[0];
        this.RAS_ns 	= sdramParam[1];
        this.RRD_ns 	= sdramParam[2];
        this.RP_ns	= sdramParam[3];
        this.WR_ns	= sdramParam[4];
        this.RC_ns 	= sdramParam[5];
        this.RFC_ns 	= sdramParam[6];
        this.RFSH_ns	= sdramParam[7];

        this.CL 	= sdramParam[8];
        this.BL 	= sdramParam[9];
        this.ROW	= sdramParam[10];
        this.COL 	= sdramParam[11];
        this.BA 	= sdramParam[12];
        this.MT 	= sdramParam[13];
    }
}
