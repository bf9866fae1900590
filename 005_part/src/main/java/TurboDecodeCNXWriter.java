import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Main.MiveTixClass;
import MiveTix.Panels.WXPanel;

import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;

/**
 * Configures the symbol ports, module, constants and library for the turbo decoder or encoder from
 * the stored private settings, and copies the testbench and reference design with generated
 * inserts.
 */
class TurboDecodeCNXWriter extends WXPanel implements CnxSymConsts
{  
	// initialized only as needed
	static Class printWriterClass;
	
	public void writeCNX()
	{
		String gSOFTBITSvalue = getStringPrivate("GSOFTBITS", "5");
		// Assigned but not read in this method; the 13-bit widths below are written as literals.
		int int_addwidth = 13;
		
		// A non-numeric stored value makes parseInt throw NumberFormatException and stops the
		// whole method.
		int int_gSOFTBITSvalue = Integer.parseInt(gSOFTBITSvalue);

		String TMEMACCA_str = getStringPrivate("TMEMACCA", "4");
		int int_TMEMACCA = Integer.parseInt(TMEMACCA_str);

		String TMEMACCP_str = getStringPrivate("TMEMACCP", "4");
		int int_TMEMACCP = Integer.parseInt(TMEMACCP_str);

		String BANKSWAP_str = getStringPrivate("BANKSWAP", "0");
		int int_BANKSWAP = Integer.parseInt(BANKSWAP_str);
		
		String ENCODER_str = getStringPrivate("ENCODER", "0");
		int int_ENCODER = Integer.parseInt(ENCODER_str);
		
		// remove all previous definition of ports		
		removePort("RESET");
		removePort("CLK");
		removePort("START");
		removePort("LD_INT");
		removePort("PUNCTURE");
		removePort("BLOCK_SIZE");
		removePort("ITERATIONS");
		removePort("INFO_DATA_IN");
		removePort("INFO_ADDR");
		removePort("INFO_RD");
		removePort("INFO_WR");
		removePort("PARITY_DATA_IN");
		removePort("ALPHA_DATA_IN");
		removePort("ACTIVE");
		removePort("INFO_DATA_OUT");
		removePort("PARITY_ADDR");
		removePort("PARITY_RD");
		removePort("ALPHA_DATA_OUT");
		removePort("ALPHA_ADDR");
		removePort("ALPHA_RD");
		removePort("ALPHA_WR");
		removePort("GP_F1");
		removePort("GP_F2");
		removePort("GP_B");
		removePort("NSAMPLES");
		removePort("PUNCT_ENABLE");

		removePort("ITLV_INIT");
		removePort("SHIFT_IN_ENABLE");
		removePort("SHIFT_OUT_ENABLE");
		removePort("DATA_IN");
		
		removePort("INPUT_READY");
		removePort("OUTPUT_READY");
		removePort("OUTPUT_BUSY");
		removePort("DATA_OUT");
		removePort("PARITY1");
		removePort("PARITY2");
		removePort("DATA_VALID");
						
		// Zero selects the decoder; any other value selects the encoder.
		if (int_ENCODER == 0)
		{
			// define model and module name (changes for encoder)
			setModule("AUKTD_UMTS_TURBO_DECODER");

			// define ports of decoder module
			setInputWirePort("RESET");						// define symbol RESET as input wire port
			setWireConnect("@RESET", "RESET");				// connect symbol RESET with port "RESET" of module
			setInputWirePort("CLK");						// define symbol CLK as input wire port
			setWireConnect("@CLK", "CLK");					// connect symbol CLK with port "CLK" of module
			setInputWirePort("START");						// define symbol START as input wire port
			setWireConnect("@START", "START");				// connect symbol START with port "START" of module
			setInputWirePort("LD_INT");						// define symbol LD_INT as input wire port
			setWireConnect("@LD_INT", "LD_INT");			// connect symbol LD_INT with port "LD_INT" of module
			setInputWirePort("PUNCTURE");					// define symbol PUNCTURE as input wire port
			setWireConnect("@PUNCTURE", "PUNCTURE");		// connect symbol PUNCTURE with port "PUNCTURE" of module
			setInputBusPort("BLOCK_SIZE", 13);	// define symbol BLOCK_SIZE as 13 bit input bus port
			setBusConnect("@BLOCK_SIZE", "BLOCK_SIZE", 13);	// connect symbol 13 bit BLOCK_SIZE with port "BLOCK_SIZE[12:0]" of module
			setInputBusPort("ITERATIONS", 4);				// define symbol ITERATIONS as 4bit input bus port
			setBusConnect("@ITERATIONS", "ITERATIONS", 4);	// connect symbol ITERATIONS with port "ITERATIONS[3:0]" of module
			setInputBusPort("INFO_DATA_IN", int_gSOFTBITSvalue);	// define symbol INFO_DATA_IN as gSOFTBITS bit input bus port
			setBusConnect("@INFO_DATA_IN", "INFO_DATA_IN", int_gSOFTBITSvalue);	// connect symbol gSOFTBITS bit INFO_DATA_IN with port "INFO_DATA_IN[gSOFTBITS-1:0]" of module
			setInputBusPort("INFO_ADDR", 13);	// define symbol INFO_ADDR as 13bit input bus port
			setBusConnect("@INFO_ADDR", "INFO_ADDR", 13);	// connect symbol 13 bit INFO_ADDR with port "INFO_ADDR[12:0]" of module
			setInputWirePort("INFO_RD");					// define symbol INFO_RD as input wire port
			setWireConnect("@INFO_RD", "INFO_RD");			// connect symbol INFO_RD with port "INFO_RD" of module
			setInputWirePort("INFO_WR");					// define symbol INFO_WR as input wire port
			setWireConnect("@INFO_WR", "INFO_WR");			// connect symbol INFO_WR with port "INFO_WR" of module
			setInputBusPort("PARITY_DATA_IN", int_gSOFTBITSvalue);	// define symbol PARITY_DATA_IN as gSOFTBITS bit input bus port
			setBusConnect("@PARITY_DATA_IN", "PARITY_DATA_IN", int_gSOFTBITSvalue);	// connect symbol gSOFTBITS bit PARITY_DATA_IN with port "PARITY_DATA_IN[gSOFTBITS-1:0]" of module
			// With the default of 5 soft bits this bus is 8*(5-1) = 32 bits wide; 2 soft bits
			// gives 8 bits.
			setInputBusPort("ALPHA_DATA_IN", 8*(int_gSOFTBITSvalue-1));	// define symbol ALPHA_DATA_IN as 8*(gSOFTBITS-1) bit input bus port
			setBusConnect("@ALPHA_DATA_IN", "ALPHA_DATA_IN", 8*(int_gSOFTBITSvalue - 1));	// connect symbol 8*(gSOFTBITS-1) bit ALPHA_DATA_IN with port "ALPHA_DATA_IN[8*(gSOFTBITS-1)-1:0]" of module

			setOutputWirePort("ACTIVE");					// define symbol ACTIVE as output wire port
			setWireConnect("ACTIVE", "@ACTIVE");			// connect port "ACTIVE" of module with symbol ACTIVE
			setOutputBusPort("INFO_DATA_OUT", int_gSOFTBITSvalue);	// define symbol INFO_DATA_OUT as gSOFTBITS bit output bus port
			setBusConnect("INFO_DATA_OUT", "@INFO_DATA_OUT", int_gSOFTBITSvalue);	// connect port "INFO_DATA_OUT[gSOFTBITS-1:0]" of module with symbol gSOFTBITS bit INFO_DATA_OUT
			setOutputBusPort("PARITY_ADDR", 14);	// define symbol PARITY_ADDR as 14 bit output bus port
			setBusConnect("PARITY_ADDR", "@PARITY_ADDR", 14);	// connect port "PARITY_ADDR[13:0]" of module with symbol 14 bit PARITY_ADDR
			setOutputWirePort("PARITY_RD");					// define symbol PARITY_RD as output wire port
			setWireConnect("PARITY_RD", "@PARITY_RD");		// connect port "PARITY_RD" of module with symbol PARITY_RD
			setOutputBusPort("ALPHA_DATA_OUT", 8*(int_gSOFTBITSvalue-1));	// define symbol ALPHA_DATA_OUT as 8*(gSOFTBITS-1) bit output bus port
			setBusConnect("ALPHA_DATA_OUT", "@ALPHA_DATA_OUT", 8*(int_gSOFTBITSvalue-1));	// connect port "ALPHA_DATA_OUT[8*(gSOFTBITS-1)-1:0]" of module with symbol 8*(gSOFTBITS-1) bit ALPHA_DATA_OUT
			setOutputBusPort("ALPHA_ADDR", 13);	// define symbol ALPHA_ADDR as 13 bit output bus port
			setBusConnect("ALPHA_ADDR", "@ALPHA_ADDR", 13);	// connect port "ALPHA_ADDR[12:0]" of module with symbol 13 bit ALPHA_ADDR
			setOutputWirePort("ALPHA_RD");					// define symbol ALPHA_RD as output wire port
			setWireConnect("ALPHA_RD", "@ALPHA_RD");		// connect port "ALPHA_RD" of module with symbol ALPHA_RD
			setOutputWirePort("ALPHA_WR");					// define symbol ALPHA_WR as output wire port
			setWireConnect("ALPHA_WR", "@ALPHA_WR");		// connect port "ALPHA_WR" of module with symbol ALPHA_WR

			// These constants are read back by writeGenerics, so they must be set before
			// copyTestbench runs.
			setNumericConstant("gSOFTBITS", int_gSOFTBITSvalue);
			setNumericConstant("gTMEMACCA", int_TMEMACCA);
			setNumericConstant("gTMEMACCP", int_TMEMACCP);

		} // end int_ENCODER
		else
		{
			// define model and module name (changes for encoder)
			setModule("AUKTE_UMTS_TURBO_ENCODER");

			// define ports of encoder module
			// define symbol RESET as input wire port
			setInputWirePort("RESET");
			// connect symbol RESET with port "RESET" of module
			setWireConnect("@RESET", "RESET");	
			// define symbol CLK as input wire port
			setInputWirePort("CLK");
			// connect symbol CLK with port "CLK" of module
			setWireConnect("@CLK", "CLK");				

			// define symbol BLOCK_SIZE as 13 bit input bus port
			setInputBusPort("BLOCK_SIZE", 13);	
			// connect symbol 13 bit BLOCK_SIZE with port "BLOCK_SIZE[12:0]" of module
			setBusConnect("@BLOCK_SIZE", "BLOCK_SIZE", 13);	

			// define symbol ITLV_INIT as input wire port
			setInputWirePort("ITLV_INIT");
			// connect symbol ITLV_INIT with port "ITLV_INIT" of module
			setWireConnect("@ITLV_INIT", "ITLV_INIT");

			// define symbol SHIFT_IN_ENABLE as input wire port
			setInputWirePort("SHIFT_IN_ENABLE");										
			// connect symbol SHIFT_IN_ENABLE with port "SHIFT_IN_ENABLE" of module
			setWireConnect("@SHIFT_IN_ENABLE", "SHIFT_IN_ENABLE");					

			// define symbol SHIFT_OUT_ENABLE as input wire port
			setInputWirePort("SHIFT_OUT_ENABLE");									
			// connect symbol SHIFT_OUT_ENABLE with port "SHIFT_OUT_ENABLE" of module
			setWireConnect("@SHIFT_OUT_ENABLE", "SHIFT_OUT_ENABLE");	
			
			// define symbol DATA_IN as input wire port
			setInputWirePort("DATA_IN");	
			// connect symbol DATA_IN with port "DATA_IN" of module
			setWireConnect("@DATA_IN", "DATA_IN");						

			// define symbol INPUT_READY as output wire port
			setOutputWirePort("INPUT_READY");
			// connect port "INPUT_READY" of module with symbol INPUT_READY
			setWireConnect("INPUT_READY", "@INPUT_READY");

			// define symbol OUTPUT_READY as output wire port
			setOutputWirePort("OUTPUT_READY");
			// connect port "OUTPUT_READY" of module with symbol OUTPUT_READY
			setWireConnect("OUTPUT_READY", "@OUTPUT_READY");

			// define symbol OUTPUT_BUSY as output wire port
			setOutputWirePort("OUTPUT_BUSY");
			// connect port "OUTPUT_BUSY" of module with symbol OUTPUT_BUSY
			setWireConnect("OUTPUT_BUSY", "@OUTPUT_BUSY");

			// define symbol DATA_VALID as output wire port
			setOutputWirePort("DATA_VALID");
			// connect port "DATA_VALID" of module with symbol DATA_VALID
			setWireConnect("DATA_VALID", "@DATA_VALID");

			// define symbol DATA_OUT as output wire port
			setOutputWirePort("DATA_OUT");
			// connect port "DATA_OUT" of module with symbol DATA_OUT
			setWireConnect("DATA_OUT", "@DATA_OUT");

			// define symbol PARITY1 as output wire port
			setOutputWirePort("PARITY1");
			// connect port "PARITY1" of module with symbol PARITY1
			setWireConnect("PARITY1", "@PARITY1");

			// define symbol PARITY2 as output wire port
			setOutputWirePort("PARITY2");
			// connect port "PARITY2" of module with symbol PARITY2
			setWireConnect("PARITY2", "@PARITY2");



		}

		// Any value other than 1 is written as 0.
		if (int_BANKSWAP == 1)
		{
			setNumericConstant("gBANKSWAP", 1);
		}
		else 
		{
			setNumericConstant("gBANKSWAP", 0);
		}
		
		setLibrary("turbolib", "");

		// The templates and folders come from the host's flow manager, so a run outside the host
		// copies neither file.
		if (MiveTixClass.getIPTBSharedObjects() != null)
		{
	    	// Runs after all constants are set because its inserted generics read them.
	    	copyTestbench();

		// The reference design exists only for the decoder.
		if (int_ENCODER == 0)
		    	copyReferenceDesign();
		}


	}

	/**
	 * Copies the testbench into the project directory, preferring a copy already in the output
	 * directory over the library one.
	 */
	public void copyTestbench()
	{
		// get the testbench from the output directory incase the model has created it already 
		String strInputFilename 	= FLOW_MANAGER().getOutputDirectory() + File.separator + "auktde_turbo_tb.vhd";
		File inFile 			= new File(strInputFilename);
		
		if (!inFile.exists()) 
		{
			// otherwise get the testbench from sim_lib/testbench next to the library directory
			strInputFilename = new File(FLOW_MANAGER().getLibDirectory()).getParent() +File.separator + "sim_lib/testbench/auktde_turbo_tb.vhd";
		}
	
		// in any case, copy it to the project directory in order to simulate it
		String strOutputFilename = FLOW_MANAGER().getProjectDirectory() + File.separator + "auktde_turbo_tb.vhd";
		FileParser objParser = new FileParser();
		Method objGenericsMethod = null;
		Method objComponentMethod = null;
		Method objInstanceMethod = null;
		// On lookup failure the method stays null, and addKeyword then stores a null method for
		// its keyword.
		try 
		{
			objGenericsMethod  = getClass().getMethod("writeGenerics", new Class[] {printWriterClass == null ? (printWriterClass = classForName("java.io.PrintWriter")) : printWriterClass});
			objComponentMethod = getClass().getMethod("writeEncoderComponent", new Class[] {printWriterClass == null ? (printWriterClass = classForName("java.io.PrintWriter")) : printWriterClass});
			objInstanceMethod = getClass().getMethod("writeEncoderInstance", new Class[] {printWriterClass == null ? (printWriterClass = classForName("java.io.PrintWriter")) : printWriterClass});
		} 
		catch (NoSuchMethodException e) 
		{
		}
		
		// set the marker strings for the file parser
		objParser.setMarkerStartText("-- << START MEGAWIZARD INSERT");
		objParser.setMarkerEndText("-- << END MEGAWIZARD INSERT");
			
		// Check to see if we're Encoding or decoding and then add the 
		// appropriate keywords which will point to the correct methods 
		String ENCODER_str = getStringPrivate("ENCODER", "0");
		int int_ENCODER = Integer.parseInt(ENCODER_str);
		
		// Must agree with the ENCODER choice made in writeCNX so the inserted text fits the chosen
		// module.
		if (int_ENCODER == 0) //Decoding
		{		
			objParser.addKeyword("GENERICS", objGenericsMethod, this);     
		}
		else // Encoding
		{          
			objParser.addKeyword("ENCODER COMPONENT", objComponentMethod, this);	
			objParser.addKeyword("ENCODER INSTANCE", objInstanceMethod, this);
		}
 
		// allow the objParser to write out the testbench file 
		objParser.parseFile(strInputFilename, strOutputFilename);
	}

	public void writeEncoderComponent(PrintWriter out)
	{
		out.println("component "+ FLOW_MANAGER().getNetlistTop() );
	}


	public void writeEncoderInstance(PrintWriter out)
	{
		out.println("encoder : "+ FLOW_MANAGER().getNetlistTop() );
	}

	/**
	 * Writes one VHDL generic line per constant, for example "gSOFTBITS : NATURAL := 5;".
	 */
	public void writeGenerics( PrintWriter out)
	{
		out.println( "gSOFTBITS \t: NATURAL\t:= " + getNumericConstant("gSOFTBITS") + ";" );
		out.println( "gTMEMACCA \t: NATURAL\t:= " + getNumericConstant("gTMEMACCA") + ";" );
		out.println( "gTMEMACCP \t: NATURAL\t:= " + getNumericConstant("gTMEMACCP") + ";" );
		out.println( "gBANKSWAP \t: NATURAL\t:= " + getNumericConstant("gBANKSWAP") + ";" );

	}

	/**
	 * Copies the decoder reference design into the project directory, with the same lookup order
	 * as copyTestbench.
	 */
	public void copyReferenceDesign()
	{
		// get the reference design from the output directory incase the model has created it already 
		String strInputFilename = FLOW_MANAGER().getOutputDirectory() + File.separator + "auktd_umts_turbo_decoder_chip.vhd";
		File inFile = new File(strInputFilename);
		
		if (!inFile.exists()) 
		{
			// otherwise get the reference design from sim_lib/reference_design next to the library directory
			strInputFilename = new File(FLOW_MANAGER().getLibDirectory()).getParent() +File.separator + "sim_lib/reference_design/auktd_umts_turbo_decoder_chip.vhd";
		}

	
		// in any case, copy it to the project directory in order to simulate it
		String strOutputFilename = FLOW_MANAGER().getProjectDirectory() + File.separator + "auktd_umts_turbo_decoder_chip.vhd";
		FileParser objParser = new FileParser();
		Method objGenericsMethod = null;
		Method objComponentMethod = null;
		Method objInstanceMethod = null;
		try 
		{
			objGenericsMethod  = getClass().getMethod("writeGenerics", new Class[] {printWriterClass == null ? (printWriterClass = classForName("java.io.PrintWriter")) : printWriterClass});
			objComponentMethod = getClass().getMethod("writeReferenceDesignComponent", new Class[] {printWriterClass == null ? (printWriterClass = classForName("java.io.PrintWriter")) : printWriterClass});
			objInstanceMethod = getClass().getMethod("writeReferenceDesignInstance", new Class[] {printWriterClass == null ? (printWriterClass = classForName("java.io.PrintWriter")) : printWriterClass});
		} 
		catch (NoSuchMethodException e) 
		{
		}
		
		// set the marker strings for the file parser
		objParser.setMarkerStartText("-- << START MEGAWIZARD INSERT");
		objParser.setMarkerEndText("-- << END MEGAWIZARD INSERT");
			
		// add the keywords which will point to the correct methods 
		objParser.addKeyword("GENERICS", objGenericsMethod, this);     
		// COMPONENT and INSTANCE are matched as substrings of the start-marker line, so other
		// markers containing these words also trigger them.
		objParser.addKeyword("COMPONENT", objComponentMethod, this);	
		objParser.addKeyword("INSTANCE", objInstanceMethod, this);
 
		// allow the objParser to write out the reference design file 
		objParser.parseFile(strInputFilename, strOutputFilename);
	}

	public void writeReferenceDesignComponent(PrintWriter out)
	{
		out.println("component "+ FLOW_MANAGER().getNetlistTop() );
	}


	public void writeReferenceDesignInstance(PrintWriter out)
	{
		out.println("decoder_refdesign : "+ FLOW_MANAGER().getNetlistTop() );
	}


	/**
	 * Each call fetches the flow manager afresh from the shared objects.
	 */
	public FlowManagerInterface FLOW_MANAGER() { return MiveTixClass.getIPTBSharedObjects().getFlowManager(); }

	public String rgSOFTBITS() { return getStringPrivate("GSOFTBITS", "5"); }
	/**
	 * Reads ADDR_WIDTH, which writeCNX never uses; there the address widths are fixed.
	 */
	public String raddwidth() { return getStringPrivate("ADDR_WIDTH", "13"); }

	public String rTMEMACCA() { return getStringPrivate("TMEMACCA", "4"); }
	public String rTMEMACCP() { return getStringPrivate("TMEMACCP", "4"); }

	public String rBANKSWAP() { return getStringPrivate("BANKSWAP", "0"); }
	public String rENCODER() { return getStringPrivate("ENCODER", "0"); }


    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
