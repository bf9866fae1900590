/*
 * Defines the shared vocabulary of a DDR memory controller setup as public static constants. It
 * holds lowercase keys, a second set of keys that start with g, the fixed choice strings some
 * settings take, and a default value for most settings. The class has only static fields, so
 * everything is used by direct field reference. Many g keys pair with a lowercase key for the same
 * setting, such as resynch_edge and gRESYNCH_EDGE. Several defaults repeat the literal of a choice
 * string instead of referring to it, so changing one side means editing the other to match.
 */
package altera.ipbu.ddr;

/**
 * Every String, int, double and boolean field here is a compile-time constant, so the Java
 * compiler copies its value into each class that reads it; after a value changes, those classes
 * must be recompiled or they keep the old value.
 */
public class DDRConstants {
	
	public static final String HIERARCHY_AUTO_MODE_MESSAGE = "Automatically extracted by Quartus synthesis";
	/**
	 * SEQUENTIAL and INTERLEAVED form one pair of choices; BURST_TYPE_DEFAULT below is written as
	 * the literal "sequential" rather than as a reference to SEQUENTIAL.
	 */
	public static final String SEQUENTIAL = "sequential";
	public static final String INTERLEAVED = "interleaved";
	/**
	 * DRIVE_STRENGTH_DEFAULT repeats NORMAL's literal "normal", so the default stays one of these
	 * two choices only while both strings agree.
	 */
	public static final String NORMAL = "normal";
	public static final String REDUCED = "reduced";
	/**
	 * RESYNCH_EDGE_DEFAULT and POSTAMBLE_EDGE_DEFAULT both repeat RISING's literal "rising"
	 * instead of referencing it.
	 */
	public static final String RISING = "rising";
	public static final String FALLING = "falling";
	/**
	 * SYSCLK's literal "clk" is also the literal of CONNECT_POSTAMBLE_CLOCK_DEFAULT and
	 * CONNECT_RESYNCH_CLOCK_DEFAULT, so those defaults pick this clock choice.
	 */
	public static final String SYSCLK = "clk";
	public static final String WRITECLK = "write_clk";
	public static final String CUSTOMCLK = "dedicated";
	/**
	 * Unlike the lowercase choices above, these three are capitalised; String.equals is
	 * case-sensitive, so "automatic" would not match PIPE_AUTO. PIPELINE_READDATA_DEFAULT repeats
	 * the literal "Automatic".
	 */
	public static final String PIPE_AUTO = "Automatic";
	public static final String PIPE_ALWAYS = "Always";
	public static final String PIPE_NEVER = "Never";
	public static final double MARGIN = 0.1;
	
	// Interface generation
	public static final String VARIATION_PRIVATE_NAME       = "variation";
	public static final String OBJ_HIERARCHY_PATH_PRIVATE_NAME = "obj_hierarchy_path";
	public static final String CLOCK_PIN_POSITIVE_PRIVATE_NAME = "clock_pin_positive";
	public static final String CLOCK_PIN_NEGATIVE_PRIVATE_NAME = "clock_pin_negative";
	public static final String CLOCK_FED_BACK_INPUT_PRIVATE_NAME = "clock_fed_back_input";  
	
	// Hierarchy enabling
	public static final String MANUAL_HIERARCHY_CTRL_NAME = "manual_hierarchy_control";
	public static final String UPDATE_TOP_LEVEL_NAME = "update_top_level";
	
	// Datawidth
    public static final String WIDTH_PRIVATE_NAME       = "width";
	/**
	 * The lowercase key "burst_length" is a different string from BURST_LENGTH_NAME's
	 * "gLOCAL_BURST_LEN" despite the similar constant names.
	 */
	public static final String BURST_LENGTH_PRIVATE_NAME = "burst_length";
	public static final String CHIPSELECTS_PRIVATE_NAME = "chipselects";
	public static final String ROWBITS_PRIVATE_NAME     = "rowbits"; 
	public static final String COLBITS_PRIVATE_NAME     = "colbits";
	public static final String BANKBITS_PRIVATE_NAME    = "bankbits";
	/**
	 * The matching g key is DQ_PER_DQS_NAME, and the default sits in DQS_PER_DQS_DEAFULT, spelled
	 * that way.
	 */
	public static final String DQ_PER_DQS_PRIVATE_NAME  = "dq_per_dqs";
	public static final String PCH_BIT_PRIVATE_NAME = "pch_bit";
	
	// Resynch timing
	public static final String RESYNCH_CLOCK_PHASE_PRIVATE_NAME = "resynch_clock_phase";
    public static final String POSTAMBLE_CLOCK_PHASE_PRIVATE_NAME = "postamble_clock_phase";
    /**
     * The stored text is "intermediate_resynch", longer than the constant name suggests; its g
     * counterpart is INTER_RESYNCH_NAME with "gINTER_RESYNCH".
     */
    public static final String INTER_RESYNCH_PRIVATE_NAME = "intermediate_resynch";
	public static final String RESYNCH_CYCLE_PRIVATE_NAME = "resynch_cycle";
	public static final String RESYNCH_EDGE_PRIVATE_NAME = "resynch_edge";   // rising, falling
	/**
	 * The key text is "clock_speed", not "clock"; its default is CLOCK_DEFAULT.
	 */
	public static final String CLOCK_NAME     = "clock_speed";
    	
	// User top level parameters
	public static final String REG_DIMM_PRIVATE_NAME   = "reg_dimm";	             
	public static final String PIPELINE_COMMANDS_PRIVATE_NAME = "pipeline_commands"; 
	public static final String ENABLE_RESYNCH_PRIVATE_NAME = "enable_resynch_clk";
	public static final String ENABLE_CAPTURE_PRIVATE_NAME = "enable_capture_clk";   
	/**
	 * This setting's default is a String choice, PIPELINE_READDATA_DEFAULT, while the neighbouring
	 * settings default to booleans.
	 */
	public static final String PIPELINE_READDATA_PRIVATE_NAME = "pipeline_readdata";   
	public static final String ADDR_COMMAND_PRIVATE_NAME = "addr_command";   
	public static final String USER_REFRESH_PRIVATE_NAME = "user_refresh";   	
	public static final String AVALON_PRIVATE_NAME = "avalon";  
	public static final String FED_BACK_PRIVATE_NAME = "fed_back_clock";
	public static final String EXTRA_PIPELINE_PRIVATE_NAME = "extra_pipeline_regs";
	
	// SDRAM Parameter
	public static final String CAS_LATENCY_NAME = "cas_latency";	         
	public static final String BURST_TYPE_NAME = "burst_type";             
	public static final String DLL_ENABLE_NAME= "dll_enable";	             
	public static final String DRIVE_STRENGTH_NAME = "drive_strength";      
	public static final String RAS_TO_CAS_NAME= "ras_to_cas_delay";       
	public static final String ACT_PCH_NAME= "act_pch_time";        
	public static final String WRITE_TO_READ_NAME = "write_to_read";       
	public static final String WRITE_RECOVERY_NAME = "write_recovery_time";   
	public static final String ROW_PRECHARGE_NAME = "row_precharge_time";     
	public static final String REFRESH_COMMAND_NAME = "refresh_command";	    	
	public static final String LOAD_MODE_NAME = "load_mode";	    
	/**
	 * TREFI_DEFAULT and TINIT_TIME_DEFAULT are ints, while the separate user_trefi and user_tinit
	 * keys below have double defaults.
	 */
	public static final String TREFI_NAME     = "trefi";
	public static final String TINIT_TIME    = "tinit_time";
    
	// Memory CK width
	public static final String TRCD_NAME = "trcd";
	public static final String TRAS_NAME = "tras";
	public static final String TWR_NAME  = "twr";
	public static final String TRP_NAME  = "trp";
	public static final String TRFC_NAME = "trfc";
	public static final String TMRD_NAME = "tmrd";
	
	/**
	 * These keys differ from TREFI_NAME and TINIT_TIME by their user_ prefix, so both forms of
	 * each setting exist side by side.
	 */
	public static final String USER_TREFI_NAME     = "user_trefi";
	public static final String USER_TINIT_NAME    = "user_tinit";
	
	public static final String LOCAL_ADDR_NAME = "local_address_width";
	public static final String LOCAL_DATA_NAME = "local_data_width";
	
	// Edit fields
	public static final String STRATIXII_DQS_PHASE_PRIVATE_NAME = "stratixii_dqs_phase";
	/**
	 * The stored texts spell out "dll_delay_buffer_mode" and "dll_delay_chain_length", and each
	 * pairs with a g key of the same stem, such as STRATIXII_DELAY_MODE_NAME.
	 */
	public static final String STRATIXII_DELAY_MODE_PRIVATE_NAME = "stratixii_dll_delay_buffer_mode";
	public static final String STRATIXII_CHAIN_LENGTH_PRIVATE_NAME = "stratixii_dll_delay_chain_length";
	public static final String STRATIXII_DQS_MODE_PRIVATE_NAME = "stratixii_dqs_out_mode";
    
	public static final String ENABLE_POSTAMBLE_PRIVATE_NAME = "enable_postamble_logic";

	public static final String STRATIX_DLL_CONTROL_PRIVATE_NAME = "stratix_dll_control";	
	public static final String CLOCK_PAIRS_PRIVATE_NAME = "clock_pairs";
	public static final String POSTAMBLE_CYCLE_PRIVATE_NAME = "postamble_cycle";
	public static final String POSTAMBLE_EDGE_PRIVATE_NAME = "postamble_edge";	
	public static final String INTER_POSTAMBLE_PRIVATE_NAME = "inter_postamble";	
	/**
	 * The key text "postamble_clock" is a prefix of "postamble_clock_phase" from
	 * POSTAMBLE_CLOCK_PHASE_PRIVATE_NAME; the two are different keys.
	 */
	public static final String CONNECT_POSTAMBLE_CLOCK_PRIVATE_NAME = "postamble_clock";	 
	/**
	 * The default for this key is the int INSERT_POSTAMBLE_DEFAULT, whose name drops the BUFFERS
	 * part.
	 */
	public static final String INSERT_POSTAMBLE_BUFFERS_PRIVATE_NAME = "postamble_buffers";	 
 	
	public static final String CONNECT_RESYNCH_CLOCK_PRIVATE_NAME = "resynch_clk";     	

	public static final String MEMORY_DEVICE_NAME = "memory_device";

	// Timing parameters
	public static final String MEM_TYPE_NAME      = "gMEM_TYPE";
	public static final String DATA_BITS_NAME     = "gLOCAL_DATA_BITS";
	public static final String BURST_LENGTH_NAME  = "gLOCAL_BURST_LEN";
	public static final String BURST_LENGTH_BITS_NAME = "gLOCAL_BURST_LEN_BITS";
	public static final String AVALON_NAME = "gLOCAL_AVALON_IF";
	public static final String CHIPSELS_NAME      = "gMEM_CHIPSELS";
	public static final String CHIPBITS_NAME      = "gMEM_CHIP_BITS";
	public static final String ROWBITS_NAME       = "gMEM_ROW_BITS";
	public static final String BANKBITS_NAME      = "gMEM_BANK_BITS";
	public static final String COLBITS_NAME       = "gMEM_COL_BITS";
	public static final String DQ_PER_DQS_NAME    = "gMEM_DQ_PER_DQS";
	public static final String PCH_BIT_NAME = "gMEM_PCH_BIT";
	public static final String EXTRA_PIPELINE_NAME = "gEXTRA_PIPELINE_REGS";
	public static final String REG_DIMM_NAME      = "gREG_DIMM";
	public static final String PIPELINE_COMMANDS_NAME      = "gPIPELINE_COMMANDS";
	public static final String FAMILY_NAME        = "gFAMILY";
	public static final String ENABLE_RESYNCH_NAME = "gENABLE_RESYNCH_CLK";
	public static final String ENABLE_CAPTURE_NAME = "gENABLE_CAPTURE_CLK";
	public static final String PIPELINE_READDATA_NAME = "gPIPELINE_READDATA";
	/**
	 * The key text names a negative edge, "gADDR_CMD_NEGEDGE", while the constant and its
	 * lowercase partner "addr_command" do not; ADDR_COMMAND_DEFAULT is true.
	 */
	public static final String ADDR_COMMAND_NAME = "gADDR_CMD_NEGEDGE";
	public static final String USER_REFRESH_NAME = "gUSER_REFRESH";
	public static final String RESYNCH_EDGE_NAME  = "gRESYNCH_EDGE";
	public static final String INTER_RESYNCH_NAME = "gINTER_RESYNCH";
	public static final String RESYNCH_CYCLE_NAME = "gRESYNCH_CYCLE";
	public static final String POSTAMBLE_CYCLE_NAME = "gPOSTAMBLE_CYCLE";
	public static final String POSTAMBLE_EDGE_NAME = "gPOSTAMBLE_EDGE";
	public static final String INTER_POSTAMBLE_NAME = "gINTER_POSTAMBLE";
	public static final String DLL_INPUT_FEQUENCY_NAME = "gDLL_INPUT_FREQUENCY";
	public static final String STRATIXII_DQS_PHASE_NAME = "gSTRATIXII_DQS_PHASE";
	public static final String STRATIXII_DELAY_MODE_NAME = "gSTRATIXII_DLL_DELAY_BUFFER_MODE";
	public static final String STRATIXII_DQS_MODE_NAME = "gSTRATIXII_DQS_OUT_MODE";
	public static final String STRATIXII_CHAIN_LENGTH_NAME = "gSTRATIXII_DLL_DELAY_CHAIN_LENGTH";
	public static final String ENABLE_POSTAMBLE_NAME = "gENABLE_POSTAMBLE_LOGIC";
	public static final String STRATIX_DLL_CONTROL_NAME = "gSTRATIX_DLL_CONTROL";	
	public static final String STRATIX_DQS_PHASE_NAME = "gSTRATIX_DQS_PHASE";
	/**
	 * The value is "gCONNECT_CAPTURE_CLK_TO", unlike the shorter constant name, and no lowercase
	 * counterpart for it is declared here.
	 */
	public static final String CAPTURE_CLK_NAME = "gCONNECT_CAPTURE_CLK_TO"; 
	public static final String CONNECT_RESYNCH_NAME = "gCONNECT_RESYNCH_CLK_TO";
	public static final String CONNECT_POSTAMBLE_NAME = "gCONNECT_POSTAMBLE_CLK_TO";
	/**
	 * The key text is "gSTRATIX_UNDELAYEDDQSOUT_INSERT_BUFFERS", so the constant name hides most
	 * of it.
	 */
	public static final String INSERT_POSTAMBLE_BUFFERS_NAME = "gSTRATIX_UNDELAYEDDQSOUT_INSERT_BUFFERS";
	public static final String NUM_CLOCK_PAIRS_NAME ="gNUM_CLOCK_PAIRS";
	public static final String POSTAMBLE_REGS_NAME = "gPOSTAMBLE_REGS";

	// Device parameters
	public static final String FAMILY_PRIVATE_NAME = "family";
	public static final String FAMILY_DEFAULT      = "Cyclone";
	public static final String DEVICE_NAME = "device";	
	public static final String DEVICE_DEFAULT      = "EP1C20";
	public static final String PACKAGE_NAME= "package";			
	public static final String PACKAGE_DEFAULT = "F400";			
	public static final String SPEED_GRADE_NAME= "speed_grade";            
	public static final String SPEED_GRADE_DEFAULT = "C6";    
	public static final String TOP_LEVEL_NAME= "top_level";
	public static final String TOP_LEVEL_DEFAULT = "example_top";
	public static final String PIN_PREFIX_NAME= "pin_prefix";
	public static final String PIN_PREFIX_DEFAULT = "ddr_";
	public static final String MANUAL_PIN_CONTROL_NAME = "manual_pin_control";
		
	// Board parameters
	public static final String BOARD_DQS_NAME = "pf_pin_load_on_dq";	
	public static final String BOARD_ADDRESS_NAME = "pf_pin_load_on_cmd";
	public static final String BOARD_FPGA_CLOCK = "pf_pin_load_on_clk";
	public static final String BOARD_TPD_CLOCK_NAME = "board_tpd_clock_trace_nom";
	public static final String BOARD_TPD_DQS_NAME  = "board_tpd_dqs_trace_total_nom";
	public static final String BOARD_PCB_DELAY_NAME = "board_pcb_delay_var_percent";
	public static final String FED_BACK_CLOCK_DELAY_NAME = "fed_back_clock_delay";
	public static final String BOARD_SKEW_NAME = "board_tskew_data_group";
	
	/**
	 * Defaults for the board keys above; BOARD_PCB_DELAY_DEFAULT of 5 belongs to the key whose own
	 * text ends in "percent".
	 */
	public static final int BOARD_TPD_CLOCK_DEFAULT = 1000;
	public static final int BOARD_TPD_DQS_DEFAULT  = 1000;
	public static final int BOARD_PCB_DELAY_DEFAULT = 5;
    public static final int BOARD_SKEW_DEFAULT = 50;

    // Memory placement
	public static final String PLACEMENT_NAME = "byte_groups";	
	
	// Memory parameters
	public static final String MEM_SIZE_NAME = "mem_size";
	public static final String OVERRIDE_RESYNCH_SCRIPT_NAME  = "override_resynch_script";
	/**
	 * All three override defaults are false.
	 */
	public static final boolean OVERRIDE_RESYNCH_SCRIPT_DEFAULT = false;
	public static final String OVERRIDE_POSTAMBLE_SCRIPT_NAME = "override_postamble_script";
	public static final boolean OVERRIDE_POSTAMBLE_SCRIPT_DEFAULT = false;
	public static final String OVERRIDE_TIMINGS_NAME = "override_timings";
	public static final boolean OVERRIDE_TIMINGS_DEFAULT = false;
	
	
	public static final String MEMORY_TDQSQ_NAME = "memory_tDQSQ";
	public static final String MEMORY_TQHS_NAME = "memory_tQHS";
	public static final String MEMORY_TDQSCK_NAME = "memory_tDQSCK";
	public static final String MEMORY_TAC_NAME    = "memory_tAC";
	/**
	 * CL5 and CL4 default to 0 while CL3, CL2.5 and CL2 default to 200, 167 and 134, so the
	 * non-zero defaults fall as the latency falls.
	 */
	public static final String MEMORY_CL5FMAX_NAME ="memory_fmax_at_cl5";
	public static final String MEMORY_CL4FMAX_NAME ="memory_fmax_at_cl4";
	public static final String MEMORY_CL3FMAX_NAME ="memory_fmax_at_cl3";
	public static final String MEMORY_CL25FMAX_NAME = "memory_fmax_at_cl25";
	public static final String MEMORY_CL2FMAX_NAME = "memory_fmax_at_cl2";
	public static final String MEMORY_TCK_MAX_NAME = "memory_tCK_MAX";
	public static final String MEMORY_TDS_NAME  = "memory_tDS";
	public static final String MEMORY_TDH_NAME   = "memory_tDH";	
	public static final String MEMORY_TDQSS_MIN_NAME = "memory_tdqss_min";
	public static final String MEMORY_TDQSS_MAX_NAME = "memory_tdqss_max";
	
	public static final int MEMORY_TDQSQ_DEFAULT = 400;
	public static final int MEMORY_TQHS_DEFAULT = 500;
	public static final int MEMORY_TDQSCK_DEFAULT = 600;
	public static final int MEMORY_TAC_DEFAULT    = 700;	
	public static final int MEMORY_CL5FMAX_DEFAULT = 0;
	public static final int MEMORY_CL4FMAX_DEFAULT = 0;
	public static final int MEMORY_CL3FMAX_DEFAULT = 200;
	public static final int MEMORY_CL25FMAX_DEFAULT = 167;
	public static final int MEMORY_CL2FMAX_DEFAULT = 134;
	public static final int MEMORY_TCK_MAX_DEFAULT = 12000;
	public static final int MEMORY_TDS_DEFAULT = 400;
	public static final int MEMORY_TDH_DEFAULT = 400;	
	/**
	 * These two are doubles set symmetrically about 1.0: 1 - 0.28 = 0.72 and 1 + 0.28 = 1.28.
	 */
	public static final double MEMORY_TDQSS_MIN_DEFAULT = 0.72d;
	public static final double MEMORY_TDQSS_MAX_DEFAULT = 1.28d;
	
	// User parameter default values
	public static final String CLOCK_PIN_POSITIVE_DEFAULT = "clk_to_sdram[0]";
	public static final String CLOCK_PIN_NEGATIVE_DEFAULT = "clk_to_sdram_n[0]";
    /**
     * Two burst length defaults exist: 4 under the DDR2 name and 2 for the plain one.
     */
    public static final int BURST_LENGTH_DDR2_DEFAULT = 4;
	public static final int BURST_LENGTH_DEFAULT = 2;
	public static final int CHIPSELECTS_DEFAULT = 1;
	public static final int BANKS_DEFAULT = 2;
	/**
	 * With DQS_PER_DQS_DEAFULT of 8, the default width of 32 divides into 32 / 8 = 4 groups.
	 */
	public static final int WIDTH_DEFAULT = 32;
	public static final int COLBITS_DEFAULT = 10;
	/**
	 * 133.3333 gives a period of 1000 / 133.3333, about 7.5, which is the factor in the cycle
	 * counts traced below.
	 */
	public static final double CLOCK_DEFAULT = 133.3333;
	public static final int DQS_PER_DQS_DEAFULT = 8;
	/**
	 * Equals COLBITS_DEFAULT, 10.
	 */
	public static final int PCH_BIT_DEFAULT = 10;
	public static final boolean REG_DIMM_DEFAULT   = false;
	public static final boolean PIPELINE_COMMANDS_DEFAULT = true;
	public static final boolean ENABLE_RESYNCH_DEFAULT = true;
	public static final boolean ENABLE_CAPTURE_DEFAULT = false;
	public static final String PIPELINE_READDATA_DEFAULT = "Automatic";
	public static final boolean ADDR_COMMAND_DEFAULT = true;
	public static final boolean USER_REFRESH_DEFAULT = false;
	public static final boolean INTER_RESYNCH_DEFAULT = false;
	public static final int RESYNCH_CYCLE_DEFAULT = 0;
	public static final String RESYNCH_EDGE_DEFAULT = "rising";
	public static final String CAS_LATENCY_DEFAULT = "2.0";	         
	public static final String BURST_TYPE_DEFAULT = "sequential";             
	public static final boolean DLL_ENABLE_DEFAULT= true;	             
	public static final String DRIVE_STRENGTH_DEFAULT = "normal";      
	public static final int RAS_TO_CAS_DEFAULT= 2;
	public static final int ACT_PCH_DEFAULT = 4;
	public static final int WRITE_TO_READ_DEFAULT = 1;
	/**
	 * TWR_DEFAULT of 15 divided by the 7.5 period from CLOCK_DEFAULT is exactly 2, the same count
	 * as WRITE_RECOVERY_DEFAULT.
	 */
	public static final int WRITE_RECOVERY_DEFAULT = 2;
	public static final int ROW_PRECHARGE_DEFAULT = 2;
	public static final int REFRESH_COMMAND_DEFAULT = 7;
	public static final int LOAD_MODE_DEFAULT = 2;
	/**
	 * USER_TREFI_DEFAULT times CLOCK_DEFAULT is 7.8 * 133.3333 = 1040.0, which is this value, so
	 * the int and double defaults agree at the default clock.
	 */
	public static final int TREFI_DEFAULT = 1040;
	/**
	 * USER_TINIT_DEFAULT times CLOCK_DEFAULT is 200 * 133.3333 = 26666.66, which rounds up to this
	 * value; changing the clock or time default alone breaks the agreement.
	 */
	public static final int TINIT_TIME_DEFAULT = 26667;
	public static final int TRCD_DEFAULT = 20; // (ns)
	public static final int TRAS_DEFAULT = 40; // (ns)
	public static final int TWR_DEFAULT = 15; // (ns)
	public static final int TRP_DEFAULT = 20; // (ns)
	public static final int TRFC_DEFAULT = 75; // (ns)
	/**
	 * TMRD_DEFAULT of 15 over the 7.5 period also gives 2, the same count as LOAD_MODE_DEFAULT.
	 */
	public static final int TMRD_DEFAULT = 15; // (ns)
	public static final double USER_TREFI_DEFAULT = 7.8d;
	public static final double USER_TINIT_DEFAULT = 200d;	
	public static final String STRATIXII_DELAY_MODE_DEFAULT = "low";
	/**
	 * An int, while the other two STRATIXII defaults around it are strings.
	 */
	public static final int STRATIXII_CHAIN_LENGTH_DEFAULT = 12;
	public static final String STRATIXII_DQS_MODE_DEFAULT = "delay_chain3";
	public static final boolean ENABLE_POSTAMBLE_DEFAULT = true;
	public static final boolean STRATIX_DLL_CONTROL_DEFAULT = true;
	public static final int CLOCK_PAIRS_DEFAULT = 1;
	public static final int POSTAMBLE_CYCLE_DEFAULT = 1;
	public static final String POSTAMBLE_EDGE_DEFAULT = "rising";
	public static final boolean INTER_POSTAMBLE_DEFAULT = true;
	public static final String CONNECT_POSTAMBLE_CLOCK_DEFAULT = "clk";
	/**
	 * An int 0, while the matching key's stored text is "postamble_buffers".
	 */
	public static final int INSERT_POSTAMBLE_DEFAULT = 0;
	public static final String CONNECT_RESYNCH_CLOCK_DEFAULT = "clk";
	public static final String MEMORY_DEVICE_DEFAULT = "Custom";
	public static final boolean AVALON_DEFAULT = false;

	// testbench list
	public static final String[] arrModelsimTestbenchFiles = {"wave.do"}; 	

	/**
	 * final fixes only the array reference; its elements can still be reassigned, and any such
	 * write is seen by every reader of this shared array.
	 */
	public static final String[] arrIPTestbenchFiles = {"generic_ddr_dimm_model.vhd", "generic_ddr_sdram.vhd", "generic_ddr2_sdram.vhd"}; 			
	
}
