/*
 * Generates FIR filter design files by driving an external netlist writer program from the current
 * model settings. plugin_prepare reads the model and simulation privates, stores the top name, the
 * memory unit count and the two simulation flags, and registers every file it expects the run to
 * produce. plugin_start writes a silent parameter file and a tab-separated coefficient table into
 * a fresh fir_netlister scratch directory and into the project directory, then runs
 * netlist_writer.exe in the scratch directory. It can compare the writer's _param.txt against the
 * model, and it then moves the outputs into the project directory. plugin_prepare must run first,
 * because plugin_start reuses the fields it sets; dataReceived routes the process's output lines
 * by prefix and mode.
 */
package altera.ipbu.fir_compiler;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.ProcessExecException;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.flowbase.netlist.model.CoefficientSet;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.flowbase.plugin.SummaryFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Besides the plugin lifecycle hooks, the class handles external process output through
 * dataReceived, and an inner timer listener can abort a netlister run that hangs.
 */
public class NetlistGeneratorPlugin extends BasePluginWorkerObject implements ProcessListener
{

    /*
     *  Private Members
     */
    String                  m_szNetlistTop;
    /**
     * Filled in plugin_prepare from the hdl_type private, with the flow manager's HDL type as the
     * default.
     */
    String                  m_szOutputHdl;
    /**
     * Set in plugin_prepare from testbench_enable. plugin_start reads it again to decide whether
     * the .vec file is moved, so the file registered and the file moved follow the same flag.
     */
    boolean                 m_bQuartusVectorEnabled;
    /**
     * Set in plugin_prepare from matlab_enable. It controls both the registration and the later
     * move of the _mlab.m and _tb.m files.
     */
    boolean                 m_bMatlabEnabled;
    /**
     * Number of coefficient memory units, read in plugin_prepare. It sets how many numbered
     * _coef_<i>.hex files (and, for some structures, _coef_<i>_inv.hex files) are registered and
     * then moved in plugin_start; zero or less means none.
     */
    int                     m_nMemoryFiles;
    /**
     * Scratch directory where the netlister runs and writes its outputs. It is assigned in
     * plugin_start, so moveNetlisterFile can only be used after that assignment.
     */
    File                    m_FirDir;

    // Silent Parameter file categories
    protected final static String           FC_VERSION = "fc_version";
    /**
     * Each key below is written as a "key : value" line by createParamFile, and compareParams
     * matches the same keys case-insensitively against the lines of the netlister's _param.txt.
     */
    protected final static String           BLANK_GEN = "blank_gen";
    protected final static String           COEF_BIT_WIDTH = "coef_bit_width";
    protected final static String           COEF_CONV_SEL = "coef_conv_sel";
    protected final static String           COEF_SBF_RIGHT = "coef_sbf_right";
    protected final static String           COEF_SBF_LEFT = "coef_sbf_left";
    protected final static String           COEF_POW2 = "coef_pow2";

    protected final static String           DATA_TYPE = "data_type";
    protected final static String           IN_BIT_WIDTH = "in_bit_width";
    protected final static String           IN_SBF_RT = "in_sbf_rt";
    protected final static String           IN_SBF_LT = "in_sbf_lt";
    protected final static String           NUM_CH = "num_ch";

    protected final static String           OUT_CALC_BASIS = "out_calc_basis";
    protected final static String           OUT_FULL_CHK = "out_full_chk";
    protected final static String           OUT_SBF_CHK = "out_sbf_chk";
    protected final static String           OUT_MSB_RAD = "out_msb_rad";
    protected final static String           OUT_LSB_RAD = "out_lsb_rad";
    protected final static String           OUT_LOSE_MSB = "out_lose_msb";
    protected final static String           OUT_LOSE_LSB = "out_lose_lsb";

    protected final static String           ARCH_STRUCT_SEL = "arch_struct_sel";
    protected final static String           ARCH_DATA_STORE = "arch_data_store";
    protected final static String           ARCH_COEF_STORE = "arch_coef_store";
    protected final static String           ARCH_RELOAD_COEF = "arch_reload_coef";
    protected final static String           ARCH_RELOAD_COEF_SGL_CLOCK = "arch_reload_coef_sgl_clock";
    protected final static String           ARCH_NUM_MBS = "arch_num_mbs";
    protected final static String           ARCH_NO_SYM = "arch_no_sym";

    protected final static String           NUM_BANK_SET = "num_bank_set";
    protected final static String           LENGTH = "length";
    protected final static String           NUM_CYCLES = "num_cycles";
    protected final static String           ARCH_PIPELINE = "arch_pipeline";

    protected final static String           POLY_TYPE = "poly_type";
    protected final static String           POLY_FACT = "poly_fact";

    protected final static String           DEVICE_FAMILY = "device_family";
    protected final static String           USE_DSP_BLOCK = "use_dsp_block";

    protected final static String           RATE_CTRL = "rate_ctrl";
    protected final static String           ARCH_NO_CTRL = "arch_no_ctrl";
    protected final static String           ATLANTIC_OUT = "atlantic_out";
    protected final static String           ATLANTIC_IN = "atlantic_in";

    protected final static String           M_FILE_GEN = "m_file_gen";
    protected final static String           VEC_FILE_GEN = "vec_file_gen";
    protected final static String           VEC_CLK_PER = "vec_clk_per";



    /*
     *  Netlister Summary File information
     */
    protected final static String           FIR_BIT_WIDTH = "fir_bit_width";
    protected final static String           NUM_LC = "num_lc";
    protected final static String           NUM_M4K = "num_m4k";
    protected final static String           NUM_M512 = "num_m512";
    protected final static String           NUM_MRAM = "num_MRAM";
    protected final static String           NUM_MUL = "num_mul";
    protected final static String           NUM_MUL_BIT = "num_mul_bit";

    /**
     * NETLISTER_RESOURCES and GUI_RESOURCES are parallel arrays: entry j of one is compared with
     * the model private named by entry j of the other, e.g. num_m4k at index 1 with "m4k". Adding
     * a resource means adding it at the same index in both arrays.
     */
    protected final static String []        NETLISTER_RESOURCES = { NUM_LC, NUM_M4K, NUM_M512, NUM_MRAM, NUM_MUL };
    protected final static String []        GUI_RESOURCES = {"logic_cell", "m4k", "m512", "megaram", "dsp_block"};

    /**
     * Recursive depth-first removal. Children are deleted before their directory because
     * File.delete does not remove a non-empty directory. A path that does not exist is a no-op,
     * and failed deletions are not reported.
     */
    protected void delete ( File file )
    {
        if ( file.exists() )
        {
            if ( file.isDirectory() )
            {
                File[] list = file.listFiles();
                for ( int i=0; i<list.length; i++ )
                    delete ( list[i] );
            }
            file.delete();
        }
    }

    /**
     * Moves one generated file from the scratch directory to the same name in the project
     * directory. Any existing target is deleted first, because File.renameTo can fail when the
     * destination already exists on some platforms. Returns false and prints a message when the
     * rename fails, for example when the netlister did not produce that file. Most callers ignore
     * the result; only the top-level _st.v move is checked.
     */
    protected boolean moveNetlisterFile ( String szNetlisterFile )
    {
        // The source path is resolved against m_FirDir, which plugin_start assigns before calling
        // this method.
        File outputFile = new File ( m_FirDir, szNetlisterFile );
        File targetFile = new File ( FLOW_MANAGER().getProjectDirectory(), szNetlisterFile );
        if ( targetFile.exists() ) {
        	targetFile.delete(); /* remove old destination file */
        }
        if ( ! outputFile.renameTo ( targetFile ) ) {
            System.err.println ( "MSG NG-4: Failed to move FIR Netlister file: " + szNetlisterFile );
            return false;
        }

        return true;
    }

    /**
     * Reads a text file line by line into sbResource, ending each line with "\n" whatever the
     * original line endings were. sbErrorText always receives the "opening <absolute path>: "
     * prefix first, so on failure it reads like "opening /proj/fir_netlister/top_rule_log.txt:
     * File does not exist". On success the prefix is still there, and callers print the buffer
     * only when false is returned.
     */
    protected boolean loadFileIntoStringBuffer ( File file, StringBuffer sbResource, StringBuffer sbErrorText )
    {
        sbErrorText.append ( "opening " );
        sbErrorText.append ( file.getAbsoluteFile() );
        sbErrorText.append ( ": " );

        // A missing file is reported without trying to open it, so the FileNotFoundException
        // branch below only covers files that exist but cannot be opened.
        if ( ! file.exists() ) {
            sbErrorText.append ( "File does not exist" );
            return false;
        }

        FileInputStream fis = null;
        try { fis = new FileInputStream ( file ); }
        catch ( FileNotFoundException ex ) {
            sbErrorText.append ( "Could not open file" );
            return false;
        }

        BufferedReader br = new BufferedReader ( new InputStreamReader( fis ));

        String line = "";
        try {
            while (( line = br.readLine()) != null )
            {
                sbResource.append ( line + "\n" );
            }
        } catch ( IOException ex ) {}

        // Closing the reader also closes the stream underneath it; a close failure is reported as
        // a load failure even when every line was already read.
        try { br.close(); fis.close(); }
        catch ( IOException ex ) {
            sbErrorText.append ( "Could not close file" );
            return false;
        }

        return true;
    }

    protected void plugin_initialize() throws Exception
    {
    }

    /**
     * Reads model and plugin privates and registers each file this run is expected to produce,
     * both with the plugin manager's generate-time summary and, for HDL sources, with the
     * writeable file list. The fields set here (top name, memory file count, simulation flags) are
     * read again in plugin_start, so this method must run first.
     */
    protected void plugin_prepare() throws Exception
    {
        // Get our netlist_top
        m_szNetlistTop = PLUGIN_PRIVATES().getStringValue ("netlist_top", FLOW_MANAGER().getNetlistTop() );

        // figure out our output hdl type
        m_szOutputHdl = PLUGIN_PRIVATES().getStringValue ( "hdl_type", FLOW_MANAGER().getHdlType() );

        // check to see if we're using ATLANTIC flow control
        int flow_control = StaticValues.getInteger ( MODEL().getPrivate("flow_control").getValue() );
        String poly_type = MODEL().getPrivate("filter_rate").getValue();
        String structure = MODEL().getPrivate("structure").getValue();

        // Prefix of every coefficient memory file, e.g. "top_coef_" for netlist top "top".
        String szCoefPrefix = m_szNetlistTop + "_coef_";

        // add the netlist top file
        PLUGIN_MANAGER().addGenerateTimeFile ( m_szNetlistTop + "_st.v",
                "Generated FIR Filter Netlist.  This file is required for Quartus II synthesis." +
                                                "  It will be added to your current Quartus II project." );
        (( NetlistWriteableFileInterface ) FILES()).addFile ( m_szNetlistTop + "_st.v", 2 );

        // Any rate other than "Single Rate" (interpolation or decimation) also gets an _st_wr.v
        // netlist; plugin_start moves that file under the same test, but compares
        // case-insensitively.
        if ( ! poly_type.equals ( "Single Rate" ))
        {
            PLUGIN_MANAGER().addGenerateTimeFile ( m_szNetlistTop + "_st_wr.v",
                    "Generated FIR Filter Netlist.  This file is required for Quartus II synthesis." +
                                                    "  It will be added to your current Quartus II project." );
            (( NetlistWriteableFileInterface ) FILES()).addFile ( m_szNetlistTop + "_st_wr.v", 2 );
        }

        // Check for FIR Filter specific files
        PLUGIN_MANAGER().addGenerateTimeFile ( m_szNetlistTop + "_constraints.tcl", "Constraints setting file for Quartus II synthesis. This file contains the necessary constraints to achieve FIR Filter size and speed." );

        // Uses the same flow_control test as plugin_start, which moves the _flow.v file only under
        // this condition.
        if ( flow_control == 2 )
        {
            (( NetlistWriteableFileInterface ) FILES()).addFile ( m_szNetlistTop + "_flow.v", 2 );
            PLUGIN_MANAGER().addGenerateTimeFile ( m_szNetlistTop + "_flow.v", "Generated FIR Filter Netlist.  This file is required for Quartus II synthesis.  It will be added to your current Quartus II project." );
        }

        // if we are in MBS mode
        if ( structure.equalsIgnoreCase ( "Distributed Arithmetic : Multi-Bit Serial Filter" ))
        {
			(( NetlistWriteableFileInterface ) FILES()).addFile ( m_szNetlistTop + "_st_s.v", 2 );
			(( NetlistWriteableFileInterface ) FILES()).addFile ( m_szNetlistTop + "_st_u.v", 2 );
			PLUGIN_MANAGER().addGenerateTimeFile ( m_szNetlistTop + "_st_s.v", "Generated FIR Filter Netlist.  This file is required for Quartus II synthesis." +
                                                    "  It will be added to your current Quartus II project." );
			PLUGIN_MANAGER().addGenerateTimeFile ( m_szNetlistTop + "_st_u.v", "Generated FIR Filter Netlist.  This file is required for Quartus II synthesis." +
                                                    "  It will be added to your current Quartus II project." );
        }

        String szDataStorage = MODEL().getPrivate("data_storage").getValue();
        // A zero-initialised memory file is expected only for M512, M4K and Auto data storage;
        // plugin_start repeats this exact test when moving _zero.hex.
        if (szDataStorage.equals("M512") ||
        	szDataStorage.equals("M4K") ||
        	szDataStorage.equals("Auto"))
        {
        	PLUGIN_MANAGER().addGenerateTimeFile(new SummaryFile(new File(m_szNetlistTop + "_zero.hex"),
        		"A memory initialization file.  This file is required both for simulation with IP Functional Simulation Models and for Synthesis using the Quartus II software."));
        }

        // The cast fails with a ClassCastException if memory_units is not an integer private.
        m_nMemoryFiles = ((NetlistIntegerPrivate) MODEL().getPrivate("memory_units")).getIntegerValue();

        // With 3 memory units and top "top", one summary entry "top_coef_[0..2].hex" stands for
        // top_coef_0.hex, top_coef_1.hex and top_coef_2.hex, which plugin_start moves one by one.
        // With 1 unit the single name "top_coef_0.hex" is listed, and with 0 none is listed.
        if ( m_nMemoryFiles > 1)
        {
        	PLUGIN_MANAGER().addGenerateTimeFile(new SummaryFile( new File(szCoefPrefix + "[0.." + (m_nMemoryFiles - 1) + "]" + ".hex"),
                "Memory initialization files.  These files are required both for simulation with IP Functional Simulation Models and for Synthesis using the Quartus II software."));
        }
        else if ( m_nMemoryFiles > 0 )
        {
        	PLUGIN_MANAGER().addGenerateTimeFile(new SummaryFile( new File(szCoefPrefix + "0.hex"),
                "A memory initialization file.  This file is required both for simulation with IP Functional Simulation Models and for Synthesis using the Quartus II software."));
        }

        String szStructure = MODEL().getPrivate("structure").getValue();
        String szInputNumberSystem = MODEL().getPrivate("input_number_system").getValue();
        // Inverted coefficient files are registered only for the structure at
        // FIRConstants.STRUCTURES[3] when the input number system is not INPUT_NUMBER_SYSTEMS[0].
        // plugin_start decides the matching moves by comparing against the literal "Distributed
        // Arithmetic : Fully Parallel Filter" instead of this array entry.
        if ( (szStructure.equals(FIRConstants.STRUCTURES[3])) && !(szInputNumberSystem.equals(FIRConstants.INPUT_NUMBER_SYSTEMS[0])) )
        {
            if ( m_nMemoryFiles > 1)
            {
                    PLUGIN_MANAGER().addGenerateTimeFile(new SummaryFile( new File(szCoefPrefix + "[0.." + (m_nMemoryFiles - 1) + "]" + "_inv.hex"),
                        "Memory initialization files.  These files are required both for simulation with IP Functional Simulation Models and for Synthesis using the Quartus II software."));
            }
            else if ( m_nMemoryFiles > 0 )
            {
                    PLUGIN_MANAGER().addGenerateTimeFile(new SummaryFile( new File(szCoefPrefix + "0_inv.hex"),
                        "A memory initialization file.  This file is required both for simulation with IP Functional Simulation Models and for Synthesis using the Quartus II software."));
            }
        }

		// Check for Simulation Files
        NetlistPrivateInterface simgenPrivates;
        // The simulation settings may live in another plugin's private section, named by the
        // simgen_enable_namespace parameter, with "simgen_enable" as the default. createParamFile
        // repeats this lookup, so the registered files and the m_file_gen/vec_file_gen lines come
        // from the same section.
        simgenPrivates = PRIVATES().getPluginPrivateSection(getStringParamValue("simgen_enable_namespace", "simgen_enable"));
        // fall back to this plugin's own privates
        if ( null == simgenPrivates)
        	simgenPrivates = PLUGIN_PRIVATES();

        // Cast to a boolean private; a private of another type raises a ClassCastException here
        // and aborts preparation.
        m_bMatlabEnabled = ((NetlistBooleanPrivate) simgenPrivates.getPrivate("matlab_enable")).getBooleanValue();
        if ( m_bMatlabEnabled )
        {
            PLUGIN_MANAGER().addGenerateTimeFile ( m_szNetlistTop + "_mlab.m", "A MATLAB M-File.  This file provides a MATLAB simulation model for the customized FIR Variant." );
            PLUGIN_MANAGER().addGenerateTimeFile ( m_szNetlistTop + "_tb.m", "A MATLAB M-File.  This file is provides a MATLAB testbench for the customized FIR Variant." );
        }

        m_bQuartusVectorEnabled = ((NetlistBooleanPrivate) simgenPrivates.getPrivate("testbench_enable")).getBooleanValue();
        if ( m_bQuartusVectorEnabled )
        {
            PLUGIN_MANAGER().addGenerateTimeFile ( m_szNetlistTop + ".vec", "Quartus II Vector file.  This file provides simulation test vectors to be used simulating the customized FIR Variant with the Quartus II software." );
        }

    }

    /**
     * Runs the whole generation. It validates the coefficient width, rebuilds the scratch
     * directory, writes the input files, runs the netlister under an optional watchdog, reports
     * failure from the rule log, optionally checks the outputs against the model, then moves the
     * outputs and removes the scratch directory. An exception at any step stops the remaining
     * moves.
     */
    protected void plugin_start() throws Exception
    {
        setProgressText ( "Generating " + m_szNetlistTop + " FIR Filter ..." );

        System.err.println ( "MSG NG-1: Starting FIR Filter Netlist Generator" );
        // reject coefficient sets whose optimized bit width is too small
        if (  (( FIRModelClass ) MODEL()).getCoefficientManager().getOptimizedCoefficientBitWidth() < 2 )
        	 throw new Exception("Largest scaled coefficient value is less than the minimum required value, please increase coefficient bit width or scaling factor." );

        // Create fir_netlister dir
        String szProjectDir = FLOW_MANAGER().getProjectDirectory();
        // The scratch directory is deleted recursively and recreated, so leftover outputs from an
        // earlier run cannot be moved into the project as if they were new.
        m_FirDir = new File ( szProjectDir, "fir_netlister" );
        if ( m_FirDir.exists() )
        	delete ( m_FirDir );
        m_FirDir.mkdir();

        // An empty .tempdir subdirectory is created inside the scratch directory before the
        // netlister starts.
        File tempDir = new File ( m_FirDir, ".tempdir" );
        tempDir.mkdir();

        // create the parameter files
        File paramFile = new File ( m_FirDir, m_szNetlistTop + "_silent_param.txt" );
        File coefFile = new File ( m_FirDir, m_szNetlistTop + "_coef_int.txt" );

        // Create Silent Parameter File
        System.err.println ( "MSG NG-2: Creating FIR Parameter File" );
        createParamFile ( paramFile );
        createCoefficientsFile ( coefFile );

        // Second copies are written to the project directory. The _coef_int.txt copy is later
        // replaced by the scratch version through moveNetlisterFile; the _silent_param.txt copy
        // stays as written here.
        File paramFileorig = new File ( szProjectDir, m_szNetlistTop + "_silent_param.txt" );
        createParamFile ( paramFileorig );
        File coefFileorig = new File ( szProjectDir, m_szNetlistTop + "_coef_int.txt" );
        createCoefficientsFile ( coefFileorig );

        // Build Netlister
        File coreDir = new File(FLOW_MANAGER().getCoreDirectory());
        // When the configured core directory does not exist, the executable is looked for under
        // the library directory's ip_toolbench folder.
        if ( ! coreDir.exists() ){
            coreDir = new File( FLOW_MANAGER().getLibDirectory(), "ip_toolbench");
        }

        File netlister = new File(coreDir, "netlist_writer.exe");
        String szNetlisterExe = netlister.getAbsolutePath();
        // The writer gets the current-directory path and the top's .tdf name, e.g.
        // "<core>/netlist_writer.exe ./ top.tdf" with a "/" separator, or ".\" on Windows.
        String szCommand = szNetlisterExe + " ." + File.separator + " " + m_szNetlistTop + ".tdf";

        boolean bTester = false;
        // Either fir_tester or netlister_timeout turns on the watchdog. Any exception while
        // reading these privates leaves bTester false, so no timer runs.
        try {
        	bTester = StaticValues.getBoolean(MODEL().getPrivate("fir_tester").getValue(), false) || StaticValues.getBoolean(MODEL().getPrivate("netlister_timeout").getValue(), false);
        } catch ( Exception e ) {
        	//fail silently
        }
        Timer timer = null;
        if ( bTester ) {
        	// One tick per 1000 ms and a limit of 300 ticks, so a run that is still going after
        	// about 300 seconds is killed and the flow is terminated.
        	timer = new Timer ( 1000, new MyTimerListener(300) );
        	timer.start();
        }

        System.out.println ( "MSG NG-4: Running Netlist Writer to generate FIR Design Files..." );
        // Runs the writer in the scratch directory. A non-zero result is treated as failure below.
        int nResult = FLOW_MANAGER().runThreadedSystemCommand ( szCommand, m_FirDir, null, true );
        // The timer is stopped right after the command returns, so it cannot later kill an
        // unrelated process.
        if ( timer != null )
        	timer.stop();

        if ( nResult != 0 )
        {
            System.err.println ( "ERROR NG-3: FIR netlister command failed: " + szCommand );    
            
            // On failure the netlister's design rule log, if it can be read, is printed to stderr
            // to explain the error; otherwise the loader's error text is printed instead.
            File designRuleLog = new File( m_FirDir, m_szNetlistTop + "_rule_log.txt");
            StringBuffer logfile  = new StringBuffer(1000);
            StringBuffer errors = new StringBuffer(100);
            if ( loadFileIntoStringBuffer ( designRuleLog, logfile, errors ) )
            	System.err.println ( logfile );
            else
            {
            	System.err.println ( "ERROR NG-4: Could not load design rule logfile" );
            	System.err.println ( errors );
            }

			// In debug mode the scratch directory is kept so its contents can be inspected after a
			// failure.
			if ( ! FLOW_MANAGER().isDebugMode() )
                delete( m_FirDir );

            throw new ProcessExecException ( "FIR Compiler Netlister Failed" );
        }

        // report the design rule log if the top level netlist is missing
        if ( ! moveNetlisterFile( m_szNetlistTop + "_st.v" ) ) {
        	File rule_log = new File( m_FirDir, m_szNetlistTop + "_rule_log.txt");
        	if ( rule_log.exists() ) {
    			FileInputStream inFile = new FileInputStream ( rule_log );
    			// The whole log is read into an array sized from the file length; the int cast
    			// limits this to files under 2 GB.
    			byte[] byLog = new byte[(int) rule_log.length()];
    			inFile.read ( byLog );
    			inFile.close();
    			String szLog = StaticValues.filterAsciiLine ( new String(byLog) );
    			System.out.println("ERROR NG-5: " + szLog);
    			throw new FileNotFoundException("Netlister failed to create design files");
    		}
        }
        moveNetlisterFile( m_szNetlistTop + "_constraints.tcl" );

        boolean bCompareResources = false;
        boolean bCompareParams = false;
        // The two comparison flags are read separately, so an exception while reading one leaves
        // only that flag false.
        try {
        	bCompareResources = StaticValues.getBoolean(MODEL().getPrivate("compare_resources").getValue(), false);
        } catch ( Exception e ) {
        	//fail silently
        }
        try {
        	bCompareParams = StaticValues.getBoolean(MODEL().getPrivate("compare_params").getValue(), false);
        } catch ( Exception e ) {
        	//fail silently
        }

        if ( bCompareResources || bCompareParams )
        {
	        // compare GUI estimates with netlister estimates
	        File outParamFile = new File ( m_FirDir, m_szNetlistTop + "_param.txt" );
	        // A missing _param.txt skips both comparisons without an error.
	        if ( outParamFile.exists() ) {
	        	FileInputStream inFile = new FileInputStream ( outParamFile );
	        	byte[] byData = new byte[(int) outParamFile.length()];
	        	inFile.read ( byData );
				inFile.close();

				// Each line is expected to look like "num_lc : 1234"; it is split on the
				// first-level ':' into a trimmed key "num_lc" and value "1234".
				String szDataLines[] = new String(byData).split("\\n");
				boolean bResourcesMatch = true;
				boolean bParamMatch = true;

				if (( szDataLines != null ) && ( szDataLines.length > 0 )) {
	            	for ( int i = 0; i < szDataLines.length; i++ ) {
	                	String szDataLine = StaticValues.filterAsciiLine ( szDataLines[i]);

	                	Vector pair = StaticValues.splitOnChar ( szDataLine, ':');
	                	// Lines where splitOnChar yields fewer than two parts, such as blank
	                	// lines, are skipped.
	                	if (( pair != null ) && ( pair.size() > 1 )) {
	                    	String key = pair.get(0).toString().trim();
	                    	String value = pair.get(1).toString().trim();

	                    	if ( bCompareResources ) {
	                        	// Resource values are compared as exact strings, so "12" from the
	                        	// netlister matches a model value "12", while "12.0" would count
	                        	// as a mismatch. Each pair is printed as "key : netlister value :
	                        	// model value".
	                        	for ( int j = 0; j<NETLISTER_RESOURCES.length; j++ ) {
	                            	if ( NETLISTER_RESOURCES[j].equalsIgnoreCase ( key )) {
	                            		System.out.println(key + " : " + value + " : " + MODEL().getPrivate(GUI_RESOURCES[j]).getValue());
	                                	if ( ! MODEL().getPrivate(GUI_RESOURCES[j]).getValue().equals ( value ))
	                                	{
	                                    	bResourcesMatch = false;
	                                	}
	                            	}
	                        	}
	                    	}

	                    	// compareParams runs for every key/value line whenever either flag is
	                    	// set, and &= keeps scanning after a mismatch so every mismatch is
	                    	// printed before the exception. As a result a parameter mismatch
	                    	// aborts here even when only compare_resources is enabled.
	                    	bParamMatch &= compareParams ( key, value );
	                	}
	            	}

	            	if ( ! bParamMatch )
	            	{
	            		System.out.println("ERROR NG-6: Parameter mismatch between GUI and Netlist_Writer");
	            		throw new Exception("Parameters passed to the Netlist Writer don't match with the GUI parameters");
	            	}

	
	            	// Resource mismatches abort only when compare_resources is set.
	            	if ( bCompareResources && ! bResourcesMatch )
	            	{
	                		System.out.println("ERROR NG-7: Resource Estimates mismatch between GUI and Netlist_Writer");
	                		throw new Exception("Resources calculated by GUI differ from resources calculated by Netlist Writer");
	            	}
				}
	        }
        }


        // The output moves below repeat the conditions plugin_prepare used when registering files,
        // so each registered file is also moved.
        int flow_control = StaticValues.getInteger ( MODEL().getPrivate("flow_control").getValue() );
        if ( flow_control == 2 )
        	moveNetlisterFile ( m_szNetlistTop + "_flow.v" );

        String structure = MODEL().getPrivate("structure").getValue();
        String szCoefPrefix = m_szNetlistTop + "_coef_";
        // if we are in MBS mode
        if ( structure.equalsIgnoreCase ("Distributed Arithmetic : Multi-Bit Serial Filter"))
        {
			moveNetlisterFile ( m_szNetlistTop + "_st_s.v" );
			moveNetlisterFile ( m_szNetlistTop + "_st_u.v" );
        }

        String poly_rate = MODEL().getPrivate("filter_rate").getValue();
        if (! poly_rate.equalsIgnoreCase("Single Rate"))
        	moveNetlisterFile ( m_szNetlistTop + "_st_wr.v" );

        // _param.txt, _coef_arr.txt and the netlister's _coef_int.txt are moved without checking,
        // so a missing one only prints a message.
        moveNetlisterFile ( m_szNetlistTop + "_param.txt" );
        moveNetlisterFile ( m_szNetlistTop + "_coef_arr.txt" );
        moveNetlisterFile ( m_szNetlistTop + "_coef_int.txt" );

        String szDataStorage = MODEL().getPrivate("data_storage").getValue();
        if ( szDataStorage.equals("M512") || szDataStorage.equals("M4K") || szDataStorage.equals("Auto"))
        {
            moveNetlisterFile( m_szNetlistTop + "_zero.hex" );
        }

        // Moves top_coef_0.hex up to top_coef_<m_nMemoryFiles-1>.hex; with m_nMemoryFiles of 0 or
        // less the loop does nothing.
        for ( int i=0; i<m_nMemoryFiles; i++ ) {
            moveNetlisterFile ( szCoefPrefix + String.valueOf ( i ) + ".hex" );
        }

        String szInputNumberSystem = MODEL().getPrivate("input_number_system").getValue();
        // The inverted files use the same index range as the plain coefficient files, e.g.
        // top_coef_0_inv.hex and top_coef_1_inv.hex for two memory units.
        if (structure.equals("Distributed Arithmetic : Fully Parallel Filter") &&
        		(! szInputNumberSystem.equals(FIRConstants.INPUT_NUMBER_SYSTEMS[0])))
        {
            for ( int i=0; i<m_nMemoryFiles; i++ ) {
                moveNetlisterFile ( szCoefPrefix + String.valueOf ( i ) + "_inv" + ".hex" );
            }
        }
        if ( m_bMatlabEnabled )
        {
        	moveNetlisterFile ( m_szNetlistTop + "_mlab.m" );
            moveNetlisterFile ( m_szNetlistTop + "_tb.m" );
        }

        if ( m_bQuartusVectorEnabled )
        {
            moveNetlisterFile ( m_szNetlistTop + ".vec" );
        }

        this.setProgressValue ( 100 );

		// Outside debug mode the scratch directory is removed after a successful run, just as it
		// is after a failed one.
		if ( ! FLOW_MANAGER().isDebugMode() )
        	delete ( m_FirDir );
    }

    protected void plugin_uninitialize() throws Exception
    {
    }

    /**
     * Routes the external process's output lines. Lines starting with "Error:" always go to the
     * report, and in verbose mode every line does; other lines are echoed to the console only in
     * debug mode.
     */
    public void dataReceived ( ProcessEvent pe )
    {
        if ( ! pe.isStdErr() )
        {
            while ( pe.hasMoreTokens())
            {
                String szLine = pe.nextToken();
                if (( szLine.startsWith("Error:")) || FLOW_MANAGER().isVerboseMode()) {
                    REPORT().println ( szLine );
                }
                else if ( FLOW_MANAGER().isDebugMode() )
                    System.out.println( szLine );

                // On standard output, lines starting with "Info:" are also sent to the report in
                // every mode; standard error lines do not get this treatment.
                if ( szLine.startsWith("Info:"))
                    REPORT().println( szLine );
            }
        }
        else
        {
            while ( pe.hasMoreTokens() )
            {
                String szLine = pe.nextToken();
                if (( szLine.startsWith ( "Error:") ) || FLOW_MANAGER().isVerboseMode() )
                    REPORT().println( szLine );
                else if ( FLOW_MANAGER().isDebugMode() )
                    System.out.println ( szLine );
            }
        }
    }

	/**
	 * Checks one key/value pair from the netlister's _param.txt against the model and returns
	 * false only for a detected mismatch. Numeric codes are mapped back to model strings by
	 * indexing FIRConstants arrays, e.g. arch_data_store "2" is compared through
	 * DATA_STORAGE_OPTIONS[2] with the data_storage private. Keys with no matching branch return
	 * true.
	 */
	protected boolean compareParams(String param, String value) {
		boolean bRetVal = true;

		try {
			// The branches form one chain, and the first one whose condition holds decides the
			// result. Branches that also test a number system or scaling type fall through when
			// that type differs, so coef_sbf_left under "Auto" scaling matches nothing and is
			// accepted.
			if ( param.equalsIgnoreCase ( ARCH_COEF_STORE ) ) {
				if ( ! FIRConstants.COEFFICIENT_STORAGE_OPTIONS[ Integer.parseInt ( value )].equalsIgnoreCase ( MODEL().getPrivate("coefficient_storage").getValue() ) )
					bRetVal = false;
			}
			else if ( param.equalsIgnoreCase ( ARCH_DATA_STORE ) ) {
				if ( ! FIRConstants.DATA_STORAGE_OPTIONS[ Integer.parseInt ( value ) ].equalsIgnoreCase ( MODEL().getPrivate("data_storage").getValue() ) )
					bRetVal = false;
			}
			else if ( param.equalsIgnoreCase ( USE_DSP_BLOCK ) ) {
				if ( ! FIRConstants.MULTIPLIER_STORAGE_OPTIONS[ Integer.parseInt ( value ) ].equalsIgnoreCase ( MODEL().getPrivate("multiplier_storage").getValue() ))
					bRetVal = false;
			}
			else if ( ( param.equals ( ARCH_STRUCT_SEL ) ) && ( ! ( FIRConstants.STRUCTURES[ Integer.parseInt ( value ) - 1 ].equalsIgnoreCase ( MODEL().getPrivate("structure").getValue() ))))
				bRetVal = false;
			else if (( param.equals ( POLY_TYPE ) ) && ( ! ( FIRConstants.FILTER_RATES[ Integer.parseInt ( value ) ].equalsIgnoreCase ( MODEL().getPrivate("filter_rate").getValue() ))))
				bRetVal = false;
			else if ( param.equalsIgnoreCase ( COEF_BIT_WIDTH ) ) {
				// Compared with the same optimized coefficient width that createParamFile wrote,
				// so this branch checks what the netlister read back.
				if ( ! ( value.equalsIgnoreCase ( "" + ((FIRModelClass) MODEL()).getCoefficientManager().getOptimizedCoefficientBitWidth() )))
					bRetVal = false;
			}
			else if (    MODEL().getPrivate("coefficient_scaling_type").getValue().equalsIgnoreCase( "Signed Binary Fractional" )
					  && param.equalsIgnoreCase ( COEF_SBF_LEFT )
					  && ( ! value.equalsIgnoreCase ( MODEL().getPrivate("coefficient_binary_point_position").getValue() )))
				bRetVal = false;
		    else if (    MODEL().getPrivate("coefficient_scaling_type").getValue().equalsIgnoreCase( "Signed Binary Fractional" )
		    		  && param.equalsIgnoreCase ( COEF_SBF_RIGHT )
		    		  && ( ! value.equalsIgnoreCase ( MODEL().getPrivate("coefficient_reverse_binary_point_position").getValue() )))
			    	 bRetVal = false;
			else if ( param.equalsIgnoreCase ( IN_BIT_WIDTH ) ) {
				if ( ! ( value.equalsIgnoreCase ( MODEL().getPrivate("input_bit_width").getValue() )))
					bRetVal = false;
			}
			else if (   MODEL().getPrivate("input_number_system").getValue().equalsIgnoreCase( "Signed Binary Fractional" )
					 && param.equalsIgnoreCase ( IN_SBF_LT )
					 && ( ! ( value.equalsIgnoreCase ( MODEL().getPrivate("input_binary_point_position").getValue() ))))
				bRetVal = false;
			else if (   MODEL().getPrivate("input_number_system").getValue().equalsIgnoreCase( "Signed Binary Fractional" )
					 && param.equalsIgnoreCase ( IN_SBF_RT )
					 && ( ! ( value.equalsIgnoreCase ( MODEL().getPrivate("input_reverse_binary_point_position").getValue() ))))
				bRetVal = false;
			else if ( param.equalsIgnoreCase ( FIR_BIT_WIDTH ) ) {
				if ( ! ( value.equalsIgnoreCase ( MODEL().getPrivate("output_full_bit_width").getValue() )))
					bRetVal = false;
			}
			else if (    MODEL().getPrivate("output_number_system").getValue().equalsIgnoreCase( "Custom Resolution" )
					  && param.equalsIgnoreCase ( OUT_LOSE_MSB )
					  && ( ! ( value.equalsIgnoreCase ( MODEL().getPrivate("output_bits_removed_from_msb").getValue() ))))
				bRetVal = false;
			else if (    MODEL().getPrivate("output_number_system").getValue().equalsIgnoreCase( "Custom Resolution" )
					  && param.equalsIgnoreCase ( OUT_LOSE_LSB )
					  && ( ! ( value.equalsIgnoreCase ( MODEL().getPrivate("output_bits_removed_from_lsb").getValue() ))))
				bRetVal = false;
			else if (   MODEL().getPrivate("output_number_system").getValue().equalsIgnoreCase( "Signed Binary Fractional" )
					 && param.equalsIgnoreCase ( OUT_LOSE_LSB )) {
				// For a fractional output the expected LSB loss is derived, e.g. 10 full bits
				// right of the point and 6 kept gives "4", using the same formula as
				// createParamFile.
				int full_bits_on_right = StaticValues.getInteger ( MODEL().getPrivate("output_full_bits_right_of_binary_point").getValue() );
            	int bits_on_right = StaticValues.getInteger ( MODEL().getPrivate("output_bits_right_of_binary_point").getValue() );
            	if (! value.equalsIgnoreCase ( "" + (full_bits_on_right - bits_on_right) ))
            		bRetVal = false;
			}
			else if (    MODEL().getPrivate("output_number_system").getValue().equalsIgnoreCase( "Signed Binary Fractional" )
					  && param.equalsIgnoreCase ( OUT_LOSE_MSB )) {
				// Expected MSB loss is the total width minus the full fractional bits minus the
				// kept integer bits, e.g. 24 - 10 - 8 gives "6".
				int full_bits_on_right = StaticValues.getInteger ( MODEL().getPrivate("output_full_bits_right_of_binary_point").getValue() );
				int total_bits = StaticValues.getInteger( MODEL().getPrivate("output_full_bit_width").getValue() );
        		int bits_on_left = StaticValues.getInteger( MODEL().getPrivate("output_bits_left_of_binary_point").getValue() );
        		if (! value.equalsIgnoreCase ( "" + ( total_bits - full_bits_on_right - bits_on_left ) ))
        			bRetVal = false;
			}
			else if (    param.equalsIgnoreCase ( ARCH_PIPELINE )
					  && ( ! value.equalsIgnoreCase ( MODEL().getPrivate("pipeline_level").getValue() )))
				bRetVal = false;
			else if (    param.equalsIgnoreCase ( NUM_CH )
					  && ( ! value.equalsIgnoreCase ( MODEL().getPrivate("number_of_input_channels").getValue() )))
				bRetVal = false;
			else if (    param.equalsIgnoreCase ( ARCH_NUM_MBS )
					  && ( ! value.equalsIgnoreCase ( MODEL().getPrivate("number_of_serial_units").getValue() )))
				bRetVal = false;
			else if (    param.equalsIgnoreCase ( NUM_CYCLES )
					  && ( ! value.equalsIgnoreCase ( MODEL().getPrivate("clocks_to_compute").getValue() )))
				bRetVal = false;
			else if (    param.equalsIgnoreCase ( NUM_BANK_SET )
						 && ( ! value.equalsIgnoreCase ( "" + ((FIRModelClass) MODEL()).getCoefficientManager().size() )))
					bRetVal = false;

		} catch (Exception e) {
			System.out.println(e);
			bRetVal = true;
		}

		if ( ! bRetVal )
			System.out.println("ERROR NG-8: Netlister parameter " + param + "=" + value + " doesn't match with GUI");

		return bRetVal;
	}

    /**
     * Writes the netlister's input as "key : value" lines, mapping model strings to the codes or
     * tokens the netlister reads. Unrecognized values for the input or output number system,
     * bit-width method, remove types, structure, storages, filter rate, device family, multiplier
     * storage or flow control throw, which aborts plugin_start before the netlister runs.
     * plugin_start calls it twice, once for the scratch directory and once for the project
     * directory.
     */
    protected void createParamFile ( File paramFile ) throws Exception
    {
        BufferedOutputStream outFile = new BufferedOutputStream ( new FileOutputStream ( paramFile ));
        // The PrintWriter is created with autoflush, so each println is flushed through the
        // buffered stream.
        PrintWriter params = new PrintWriter( outFile, true );

        String szFirVersion = STATE_MACHINE().getMegawizardVersion();
        params.println(FC_VERSION + " : " + szFirVersion );

        boolean bAllSetsAreBlank = (( FIRModelClass ) MODEL()).getCoefficientManager().areAllSetsBlank();
        // BLANK is written only when every coefficient set is blank; otherwise READ.
        params.println(BLANK_GEN + " : " + (bAllSetsAreBlank?"BLANK":"READ"));

        params.println(COEF_BIT_WIDTH + " : " + (((FIRModelClass) MODEL()).getCoefficientManager().getOptimizedCoefficientBitWidth()));
        String szCoefScaling = MODEL().getPrivate("coefficient_scaling_type").getValue();
        // Each scaling type writes a conversion token and a power-of-two flag, and only the
        // fractional type adds binary point positions. A scaling type not listed here writes
        // neither line and does not throw.
        if ( szCoefScaling.equalsIgnoreCase ( "Auto" ) )
        {
            params.println(COEF_CONV_SEL + " : AUTO");
            params.println(COEF_POW2 + " : FALSE");
        }
        else if ( szCoefScaling.equalsIgnoreCase ( "Auto with Power 2" ) )
        {
            params.println(COEF_CONV_SEL + " : AUTO");
            params.println(COEF_POW2 + " : TRUE");
        }
        else if ( szCoefScaling.equalsIgnoreCase ( "None" ) )
        {
            params.println(COEF_CONV_SEL + " : NONE");
            params.println(COEF_POW2 + " : FALSE");
        }
        else if ( szCoefScaling.equalsIgnoreCase ( "Manual" ) )
        {
            params.println(COEF_CONV_SEL + " : MANU");
            params.println(COEF_POW2 + " : FALSE");
        }
        else if ( szCoefScaling.equalsIgnoreCase ( "Signed Binary Fractional" ) )
        {
            params.println(COEF_CONV_SEL + " : FRAC");
            params.println(COEF_POW2 + " : FALSE");
            params.println(COEF_SBF_LEFT + " : " + (MODEL().getPrivate("coefficient_binary_point_position").getValue()));
            params.println(COEF_SBF_RIGHT + " : " + (MODEL().getPrivate("coefficient_reverse_binary_point_position").getValue()));
        }

        String szInputNumberSystem = MODEL().getPrivate("input_number_system").getValue();

        // Only the fractional input system adds the left and right binary point lines;
        // compareParams checks those keys only under the same system.
        if ( szInputNumberSystem.equals("Unsigned Binary") )
        {
            params.println(DATA_TYPE + " : USN");
            params.println(IN_BIT_WIDTH + " : " + (MODEL().getPrivate("input_bit_width").getValue()));
        }
        else if ( szInputNumberSystem.equals("Signed Binary") )
        {
            params.println(DATA_TYPE + " : SGN");
            params.println(IN_BIT_WIDTH + " : " + (MODEL().getPrivate("input_bit_width").getValue()));
        }
        else if ( szInputNumberSystem.equals("Signed Binary Fractional"))
        {
            params.println(DATA_TYPE + " : SBF");
            params.println(IN_BIT_WIDTH + " : " + (MODEL().getPrivate("input_bit_width").getValue()));
            params.println(IN_SBF_LT + " : " + (MODEL().getPrivate("input_binary_point_position").getValue()));
            params.println(IN_SBF_RT + " : " + (MODEL().getPrivate("input_reverse_binary_point_position").getValue()));
        }
        else throw new Exception( "Unrecognized Input Number System: " + szInputNumberSystem );

        params.println(NUM_CH + " : " + (MODEL().getPrivate("number_of_input_channels").getValue()));

        String szOutputBitWidthMeth = MODEL().getPrivate("output_bit_width_method").getValue();
        if ( szOutputBitWidthMeth.equals ("Actual Coefficients"))
            params.println ( OUT_CALC_BASIS + " : 0" );
        else if ( szOutputBitWidthMeth.equals("Bit Width Only") )
            params.println ( OUT_CALC_BASIS + " : 1" );
        else throw new Exception ("Unrecognized Output Bitwidth Method: " + szOutputBitWidthMeth );

        String szOutputNumberSystem = MODEL().getPrivate("output_number_system").getValue();
        // The full and fractional check flags never both say 1; Custom Resolution writes 0 for
        // both.
        if ( szOutputNumberSystem.equals("Full Resolution") )
        {
            params.println(OUT_FULL_CHK + " : 1");
            params.println(OUT_SBF_CHK + " : 0");
        }
        else if ( szOutputNumberSystem.equals ( "Custom Resolution"))
        {
            params.println ( OUT_FULL_CHK + " : 0");
            params.println(OUT_SBF_CHK + " : 0");
        }
        else if ( szOutputNumberSystem.equals("Signed Binary Fractional"))
        {
            params.println(OUT_FULL_CHK + " : 0");
            params.println(OUT_SBF_CHK + " : 1");
        }
        else throw new Exception ( "Unrecognized Output Number System: " + szOutputNumberSystem );

        String szMSBRemoveType = (MODEL().getPrivate("output_msb_remove_type")).getValue();
        if ( szMSBRemoveType.equals("Truncate") )
            params.println(OUT_MSB_RAD + " : MSB_TRN");
        else if ( szMSBRemoveType.equals ( "Saturate"))
            params.println(OUT_MSB_RAD + " : MSB_SAT");
        else throw new Exception( "Unrecognized MSB Remove Type: " + szMSBRemoveType);

        String szLSBRemoveType = (MODEL().getPrivate("output_lsb_remove_type")).getValue();
        if ( szLSBRemoveType.equals("Truncate"))
            params.println(OUT_LSB_RAD + " : LSB_TRN");
        else if ( szLSBRemoveType.equals("Round") )
            params.println(OUT_LSB_RAD + " : LSB_RND");
        else throw new Exception( "Unrecognized LSB Remove Type: " + szLSBRemoveType);

        // Removed bit counts come straight from the privates except for fractional output, where
        // they are derived. With a total width of 24, 10 full bits right of the point, 8 kept left
        // and 6 kept right, out_lose_msb is 24 - 10 - 8 = 6 and out_lose_lsb is 10 - 6 = 4.
        if ( ! szOutputNumberSystem.equalsIgnoreCase( "Signed Binary Fractional" ))
        {
        	params.println(OUT_LOSE_MSB + " : " + (MODEL().getPrivate("output_bits_removed_from_msb").getValue()));
            params.println(OUT_LOSE_LSB + " : " + (MODEL().getPrivate("output_bits_removed_from_lsb").getValue()));
        } else {
        	int full_bits_on_right = StaticValues.getInteger ( MODEL().getPrivate("output_full_bits_right_of_binary_point").getValue() );
        	int total_bits = StaticValues.getInteger( MODEL().getPrivate("output_full_bit_width").getValue() );
        	int bits_on_left = StaticValues.getInteger( MODEL().getPrivate("output_bits_left_of_binary_point").getValue() );
        	int bits_on_right = StaticValues.getInteger ( MODEL().getPrivate("output_bits_right_of_binary_point").getValue() );

        	params.println(OUT_LOSE_MSB + " : " + (total_bits - full_bits_on_right - bits_on_left));
        	params.println(OUT_LOSE_LSB + " : " + (full_bits_on_right - bits_on_right));
        }

        String szStructure = MODEL().getPrivate("structure").getValue();
        // Structure codes run from 1 to 4; compareParams maps them back through STRUCTURES[value -
        // 1].
        if ( szStructure.equals("Variable/Fixed Coefficient : Multi-Cycle") )
            params.println(ARCH_STRUCT_SEL + " : 4");
        else if ( szStructure.equals("Distributed Arithmetic : Fully Serial Filter") )
            params.println(ARCH_STRUCT_SEL + " : 1");
        else if ( szStructure.equals("Distributed Arithmetic : Multi-Bit Serial Filter") )
            params.println(ARCH_STRUCT_SEL + " : 2");
        else if ( szStructure.equals("Distributed Arithmetic : Fully Parallel Filter") )
            params.println(ARCH_STRUCT_SEL + " : 3");
        else throw new Exception("Unrecognized Structure: " + szStructure );

        String szDataStorage = MODEL().getPrivate("data_storage").getValue();
        // Data storage codes 0 to 4 are the indexes compareParams uses in DATA_STORAGE_OPTIONS, so
        // the two mappings have to stay in step.
        if ( szDataStorage.equals("Logic Cells") )
            params.println(ARCH_DATA_STORE + " : 0");
        else if ( szDataStorage.equals("M512") )
            params.println(ARCH_DATA_STORE + " : 1");
        else if ( szDataStorage.equals("M4K") )
            params.println(ARCH_DATA_STORE + " : 2");
        else if ( szDataStorage.equals("M-RAM") )
            params.println(ARCH_DATA_STORE + " : 3");
        else if ( szDataStorage.equals("Auto") )
            params.println(ARCH_DATA_STORE + " : 4");
        else throw new Exception( "Unrecognized Data Storage: " + szDataStorage );

        String szCoefStorage = MODEL().getPrivate("coefficient_storage").getValue();
        if( szCoefStorage.equals("Logic Cells"))
            params.println(ARCH_COEF_STORE + " : 0");
        else if( szCoefStorage.equals("M512"))
            params.println(ARCH_COEF_STORE + " : 1");
        else if( szCoefStorage.equals("M4K"))
            params.println(ARCH_COEF_STORE + " : 2");
        else throw new Exception("Unrecognized Coefficient Storage: " + szCoefStorage);

        // Boolean privates are parsed with a default of false and then formatted by
        // getBinaryBoolean before writing.
        params.println(ARCH_RELOAD_COEF + " : " + (StaticValues.getBinaryBoolean ( StaticValues.getBoolean ( MODEL().getPrivate("coefficients_reload").getValue(), false ) ) ) );
        params.println(ARCH_RELOAD_COEF_SGL_CLOCK + " : " + (StaticValues.getBinaryBoolean ( StaticValues.getBoolean ( MODEL().getPrivate("coefficients_reload_sgl_clock").getValue(), false ) ) ) );
        params.println(ARCH_NUM_MBS + " : " + (MODEL().getPrivate("number_of_serial_units").getValue()));
        params.println(ARCH_NO_SYM + " : " + (StaticValues.getBinaryBoolean ( StaticValues.getBoolean ( MODEL().getPrivate("force_non_symmetric_structure").getValue(), false ) ) ) );

        // The bank count and length match the column and row counts of the coefficient table
        // written by createCoefficientsFile.
        params.println(NUM_BANK_SET + " : " + (((FIRModelClass) MODEL()).getCoefficientManager().size()));
        params.println(LENGTH + " : " + (((FIRModelClass) MODEL()).getCoefficientManager().getMaxLength()));
        params.println(NUM_CYCLES + " : " + (MODEL().getPrivate("clocks_to_compute").getValue()));
        params.println(ARCH_PIPELINE + " : " + (MODEL().getPrivate("pipeline_level").getValue()));

        String szFilterRate = MODEL().getPrivate("filter_rate").getValue();
        // Filter rate codes 0, 1 and 2 are compared back through FIRConstants.FILTER_RATES in
        // compareParams.
        if ( szFilterRate.equals("Single Rate") )
            params.println( POLY_TYPE + " : 0");
        else if ( szFilterRate.equals("Interpolation") )
            params.println( POLY_TYPE + " : 1");
        else if ( szFilterRate.equals("Decimation") )
            params.println( POLY_TYPE + " : 2");
        else throw new Exception("Unrecognized Filter Rate: " + szFilterRate);

        params.println( POLY_FACT + " : " + (MODEL().getPrivate("filter_factor").getValue()));

        String szDeviceFamily = MODEL().getPrivate("device_family").getValue();
        // Each recognized device family name is written as a numeric code; any other name throws.
        if ( szDeviceFamily.equals("Stratix"))
            params.println(DEVICE_FAMILY + " : 0");
        else if ( szDeviceFamily.equals("Cyclone"))
            params.println(DEVICE_FAMILY + " : 1");
        else if ( szDeviceFamily.equals("Stratix GX"))
            params.println(DEVICE_FAMILY + " : 2");
        else if ( szDeviceFamily.equals("Stratix II"))
            params.println(DEVICE_FAMILY + " : 10");
        else if ( szDeviceFamily.equals("Cyclone II"))
            params.println(DEVICE_FAMILY + " : 0");
        else throw new Exception( "Unrecognized Device Family: " + szDeviceFamily );

        String szMultStorage = MODEL().getPrivate ( "multiplier_storage" ).getValue();
        // Multiplier storage codes 0 to 2 are compared back through MULTIPLIER_STORAGE_OPTIONS.
        if ( szMultStorage.equals("Logic Cells"))
            params.println(USE_DSP_BLOCK + " : 0");
        else if ( szMultStorage.equals("DSP Blocks"))
            params.println(USE_DSP_BLOCK + " : 1");
        else if ( szMultStorage.equals("Auto"))
            params.println(USE_DSP_BLOCK + " : 2");
        else throw new Exception ("Unrecognized Multiplier Storage: " + szMultStorage);

        int nFlowControl = ((NetlistIntegerPrivate) MODEL().getPrivate("flow_control")).getIntegerValue();
        // Flow control 0 writes rate control off with no control, 1 writes rate control off with
        // control, and 2 writes the ATL setting plus master/slave roles. Option index 0 of each
        // input or output list means MASTER, and any other value means SLAVE.
        if ( nFlowControl == 0 )
        {
            params.println(RATE_CTRL + " : RATE_CTRL_OFF");
            params.println(ARCH_NO_CTRL + " : 1");
        }
        else if ( nFlowControl == 1 )
        {
            params.println(RATE_CTRL + " : RATE_CTRL_OFF");
            params.println(ARCH_NO_CTRL + " : 0");
        }
        else if ( nFlowControl == 2 )
        {
            params.println(RATE_CTRL + " : RATE_CTRL_ATL");
            params.println(ARCH_NO_CTRL + " : 0");

            String atlantic_in = MODEL().getPrivate("flow_control_input").getValue();
            String atlantic_out = MODEL().getPrivate("flow_control_output").getValue();
            if ( atlantic_in.equalsIgnoreCase ( FIRConstants.FLOW_CONTROL_INPUT_OPTIONS[0] ) )
                params.println(ATLANTIC_IN + " : MASTER");
            else
                params.println(ATLANTIC_IN + " : SLAVE");

            if ( atlantic_out.equalsIgnoreCase ( FIRConstants.FLOW_CONTROL_OUTPUT_OPTIONS[0] ) )
                params.println(ATLANTIC_OUT + " : MASTER");
            else
                params.println(ATLANTIC_OUT + " : SLAVE");
        }
        else throw new Exception ("Unrecognized Flow Control Setting: " + nFlowControl);

        // get the simgenPrivates again
        NetlistPrivateInterface simgenPrivates = PRIVATES().getPluginPrivateSection(getStringParamValue("simgen_enable_namespace", "simgen_enable"));
        if ( null == simgenPrivates)
        	simgenPrivates = PLUGIN_PRIVATES();
		
        // The raw value of matlab_enable is written unchanged, read from the same simulation
        // section plugin_prepare used.
        params.println(M_FILE_GEN + " : " + (simgenPrivates.getPrivate("matlab_enable").getValue()));
        // With flow control 2 the vector file flag is forced to 0 whatever testbench_enable says.
        if ( nFlowControl == 2 )
        	params.println ( VEC_FILE_GEN + " : 0" );
        else
        	params.println(VEC_FILE_GEN + " : " + (simgenPrivates.getPrivate("testbench_enable").getValue()));

        // fall back to the default clock period on invalid or out-of-range values
        double clock_period = 10;
        try {
            clock_period = Double.parseDouble(simgenPrivates.getPrivate("testbench_simulation_clock_period").getValue());
            if ((clock_period < 2.5) || (clock_period > 100000))
            {
                clock_period = 10;
                throw new Exception();
            }
        }
        catch (Exception e) {
        	System.out.println("Invalid Simulation Clock Period, changing to default value.");
        }

        // The value is written as a double, e.g. "10.0" for the default.
        params.println(VEC_CLK_PER + " : " + (clock_period));

        outFile.flush();
        params.close();
    }

    /**
     * Writes the coefficient table: one row per coefficient index up to the longest set, one
     * tab-separated column per set. Two sets of length 3 give three rows like "a0\tb0".
     * coefSets[0] is read for each row, so an empty set array with a non-zero maximum length
     * throws.
     */
    protected void createCoefficientsFile(File coefFile) throws Exception
    {
        BufferedOutputStream outFile = new BufferedOutputStream ( new FileOutputStream ( coefFile ));
        PrintWriter coefs = new PrintWriter ( outFile, true );

        CoefficientSet [] coefSets = (( FIRModelClass ) MODEL()).getCoefficientManager().getCoefficientSets();
        int nMaxSetLength = (( FIRModelClass ) MODEL()).getCoefficientManager().getMaxLength();
        int nNumCoefSets = (( FIRModelClass ) MODEL()).getCoefficientManager().size();

        System.err.println ( "MSG NG-3: Generating Coefficient Sets File - " + nMaxSetLength + " Rows by " + nNumCoefSets + " Columns" );
        // getCoefFileValue(i) is called for every set up to the maximum length, including sets
        // shorter than that maximum.
        for ( int i=0; i<nMaxSetLength; i++ )
        {
            coefs.print ( coefSets[0].getCoefFileValue(i) );
            for ( int j=1; j<coefSets.length; j++)
            {
                coefs.print ( "\t" + coefSets[j].getCoefFileValue(i));
            }
            coefs.println();
        }

        // Flushing the buffered stream before close makes sure the last row reaches the file.
        outFile.flush();
        coefs.close();
    }
    
    /**
     * Listener class for Timer object. Timer class will require a TimerListener to start
     */
    private class MyTimerListener implements ActionListener {
    	
    	/**
    	 * The default of 300 is always replaced by the constructor argument.
    	 */
    	int max_counter = 300;
    	int counter = 0;
    	
    	protected MyTimerListener (int limit) {
    		max_counter = limit;
    	}
    	
    	/**
    	 *  Called on every timer tick; kills the netlister and terminates once max_counter ticks have passed.
    	 */
    	public void actionPerformed ( ActionEvent ae ) {
    		// With a 1000 ms timer and a limit of 300, the 300th tick, about 300 seconds in, kills
    		// the process, stops this timer so it cannot fire again, and ends the flow with status
    		// -1.
    		counter++;
    		if ( counter >= max_counter ) {
    			System.out.println("ERROR NG-6: Netlister is stuck. Quitting...");
    			FLOW_MANAGER().killProcess();
    			((Timer)ae.getSource()).stop();
    			FLOW_MANAGER().terminate(-1);
    		}
    	}

    }
}
