/*
 * Generates a DDR memory controller variation: it parses timing, writes a key=value settings file,
 * runs an external perl generator on that file, and then copies testbench, PLL, timing and
 * simulation scripts into the project directory. plugin_prepare only registers the expected output
 * names. plugin_start does the work in a fixed order, because later steps read files or timing
 * values that earlier steps produce. Every step reads the variation's parameters through
 * m_objModel, which plugin_initialize sets, so that method must run first. Some steps throw and
 * stop generation; many only print their exceptions and carry on.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.util.FileParser;
import altera.ipbu.util.FileUtil;
import altera.ipbu.util.TclEncoder;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DDRSDRAMWorker extends BasePluginWorkerObject implements ProcessListener
{
	/**
	 * Model for this variation, cast from the base object in plugin_initialize. Nearly every
	 * method reads parameters from it, so it must be set before plugin_prepare or plugin_start
	 * runs.
	 */
	private DDRSDRAMModel m_objModel=null;
	private PrintWriter transbitWriter;    
	private PrintWriter a_txsymWriter;
	private PrintWriter a_rcvsymWriter;  
	private PrintWriter berReportWriter;    
	private PrintWriter rcv_sectorWriter;

	private int [] state;
	private int [][] polySetBits;
	private double gset;
	private int iset = 0;
	
	/**
	 * Collects the text that the constraints Tcl run sends back through dataReceived.
	 * copyBatchFile creates a new buffer before each run.
	 */
	private StringBuffer m_tclOutput;

	// plug-in implemented functions
	protected void plugin_initialize() throws Exception
	{
		// The cast fails with ClassCastException if the base object holds any other model type.
		m_objModel = (DDRSDRAMModel) OBJBASE().getModel();
	}

	protected void plugin_start() throws Exception
	{

	    // The timing parse comes first because getTiming and writeDDRSettingsFile read timing
	    // values, such as the DQS phase entry, from the model afterwards.
	    runTclScript();

		/** Get the timing values. **/
		m_objModel.getTiming();
		
		// The settings file must exist before runPerlScript, which passes its path after -f, and
		// before copyBatchFile, whose Tcl script names the same file.
		writeDDRSettingsFile();
		
		// Exceptions from the perl run, including a non-zero exit, propagate and skip every later
		// step.
		runPerlScript();
		
		copyTestbenchFiles();
		
		// A missing verify_wrapper.tcl or a failed copy throws here, so the library path file,
		// PLLs, batch run and simulation scripts are not produced.
		copyVerifyWrapper();

	    createDDRLibPath();
		
		copyPLL();

		copyBatchFile();
		
		copyModelsimScript();
		
		writeSimgenBlackBoxFile();
		
		createSimgenInitFile();
		
		// Runs after everything that may leave .tmp or .tmp2 files in the project directory.
		deleteFiles();		
		
		// This runs after every file is written, so those files still hold the blank prefix. A
		// prefix of only spaces also counts as blank because of trim.
		if(getPrivateValue("pin_prefix").trim().equals(""))
			m_objModel.setPinPrefix("NULL_STRING");
	}

	protected void plugin_prepare() throws Exception
	{
		// Indices 0 to 7 are library files, 8 to 10 are generated sources, 11 is the example
		// instance and 12 its testbench. The get calls below depend on this exact order.
		List fileList = new ArrayList();
		String fileExt=null, wrapperName, exampleInstanceName;

		wrapperName = FLOW_MANAGER().getNetlistTop();		
		exampleInstanceName= getPrivateValue("top_level");		
		fileExt = getFileExtension();
		
		fileList.add("auk_ddr_tb_functions.vhd"); // 0 _libraries
		fileList.add("auk_ddr_functions.vhd"); // 1 _libraries
		fileList.add("auk_ddr_input_buf.vhd"); // 2 _libraries
		fileList.add("auk_ddr_timers.vhd"); // 3 _libraries
		fileList.add("auk_ddr_avalon_if.vhd"); // 4 _libraries
		fileList.add("auk_ddr_bank_details.vhd"); // 5 _libraries
		// Only gMEM_TYPE equal to ddr2_sdram picks the second init file. Any other value,
		// including "" when the entry is missing, picks auk_ddr_init.vhd. Either way it lands at
		// index 6.
		if(getPrivateValue("gMEM_TYPE").equals("ddr2_sdram"))
			fileList.add("auk_ddr2_init.vhd");
		else
			fileList.add("auk_ddr_init.vhd");// 6 _libraries
		fileList.add("auk_ddr_controller.vhd"); //7 _libraries
		
		fileList.add(wrapperName + "_auk_ddr_dqs_group" + fileExt); // 8 _sources
		fileList.add(wrapperName + "_auk_ddr_datapath"+ fileExt); // 9 _sources
		fileList.add(wrapperName + "_auk_ddr_sdram"+ fileExt); // 10 _sources

		// If the HDL type is neither VHDL nor Verilog, fileExt is null and these names end in the
		// text "null".
		fileList.add(exampleInstanceName + fileExt); // 11 _sources

		fileList.add(exampleInstanceName + "_tb" + fileExt); //12 _simulation
		  
		  // Indices 8 to 12 and the two Tcl scripts are listed as generate-time outputs. Only
		  // indices 0 to 10 are also added to the file sets below.
		  PLUGIN_MANAGER().addGenerateTimeFile( (String) fileList.get(8), "DQS Groups.");
		  PLUGIN_MANAGER().addGenerateTimeFile( (String) fileList.get(9), "Datapath module.");
		  PLUGIN_MANAGER().addGenerateTimeFile( (String) fileList.get(10), "Top-level design file.");
		  PLUGIN_MANAGER().addGenerateTimeFile( (String) fileList.get(11), "Example instance.");
		  PLUGIN_MANAGER().addGenerateTimeFile( (String) fileList.get(12), "Testbench for the example instance.");
		  PLUGIN_MANAGER().addGenerateTimeFile( "add_constraints_for_" + wrapperName + ".tcl","DDR constraints script.");
		  PLUGIN_MANAGER().addGenerateTimeFile( "verify_timing_for_" + wrapperName + ".tcl", "Post-compilation timing analysis script.");
		
		  // File set: 1 = library files, 2 = source files.
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(0), 1);
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(1), 1);		
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(2), 1);
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(3), 1);		
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(4), 1);
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(5), 1);		
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(6), 1);
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(7), 1);
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(8), 2);
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(9), 2);
		  ((NetlistWriteableFileInterface) FILES()).addFile((String) fileList.get(10), 2);
		  	  
	}

	private void deleteFiles()
	{
		//clean up temp files.
		
		File tempDir = new File(FLOW_MANAGER().getProjectDirectory());
		
		String [ ] files = tempDir.list();
		
		for (int i=0;i<files.length;i++)
		{
			// Only direct entries of the project directory are checked, by suffix, so
			// subdirectories are not searched.
			if(files[i].endsWith(".tmp") || files[i].endsWith(".tmp2"))
			{
				new File(tempDir,files[i]).delete();
			}
		}
	}

	
	private String getFileExtension()
	{
		// The match ignores case, so "VHDL" and "vhdl" both give ".vhd". Any other HDL type
		// returns null.
		String ext=null;
		
		if(FLOW_MANAGER().getHdlType().equalsIgnoreCase("vhdl"))
			ext = ".vhd";
		else if(FLOW_MANAGER().getHdlType().equalsIgnoreCase("verilog"))
			ext =".v";
		
		return ext;		
	}
	/**
	 * Copies inFile line by line with the platform line separator, then writes appendLine with no
	 * trailing newline. An IOException is printed and the output may be partial or missing.
	 */
	private void copyFileAndAppend(String inFile, String outFile,
			String appendLine) {

		try{
		BufferedReader in = new BufferedReader(new FileReader(inFile));

		BufferedWriter out = new BufferedWriter(new FileWriter(outFile));

		String line;

		while ((line = in.readLine()) != null)
		{
			out.write(line);
		    out.newLine();	  	
		}	
		//add the extra line at the end
		out.write(appendLine);
		
		// Closing flushes the BufferedWriter; without it the last buffered lines would not reach
		// outFile.
		out.close();  	
		
		}catch(IOException e){e.printStackTrace();}		
	}
	private void createSimgenInitFile()
	{		
		String inFileName, outFileName, appendLine;
		
		// Reads simgen_info.txt from the platform-specific bin directory that getQuartusBin
		// returns.
		inFileName=getQuartusBin() + File.separator + "simgen_info.txt";
		
		outFileName=FLOW_MANAGER().getProjectDirectory() + File.separator + "simgen_init.txt";
		
		// This single extra line goes after the copied contents of simgen_init.txt.
		appendLine="SPL_STRING_PARAMETER=gstratix_dqs_phase";		

		copyFileAndAppend(inFileName, outFileName, appendLine);	
	}

	private void writeSimgenBlackBoxFile()
	{
		String inFileName=null, outFileName, appendLine;
		
		// Written into the project directory: the shared black-box list plus this variation's
		// datapath module name.
		outFileName=FLOW_MANAGER().getProjectDirectory() + File.separator + "bb_list.txt";
		
		try {
			inFileName=FLOW_MANAGER().getQuartusRootDir() +
			File.separator + "libraries" + File.separator + "megafunctions" + File.separator + "simgen_blackbox_list.txt";
		} catch (Exception e) { e.printStackTrace();}
		
		// Example: a netlist top of my_ddr gives the appended line my_ddr_auk_ddr_datapath,
		// matching the datapath file name registered in plugin_prepare.
		appendLine= FLOW_MANAGER().getNetlistTop() + "_auk_ddr_datapath";		

		copyFileAndAppend(inFileName, outFileName, appendLine);	
	}
	
	/**
	 * Copies the example design files into the project directory, then runs generate_ddr_datapath
	 * under the bundled perl. Its -I paths are the core directory and three valvovio
	 * directories. The array holds exactly 14 slots, 0 to 13, and each one is filled.
	 */
	private void runPerlScript() throws Exception
	{
		String[] cmdArray = new String[14];

		String testbenchDir,srcDir,dstDir;
		
		// Both source directories end with a separator, since wildCardCopy and copyFile build
		// paths by plain concatenation.
		testbenchDir = FLOW_MANAGER().getOutputDirectory() + File.separator +
		"testbench" + File.separator;
		srcDir = FLOW_MANAGER().getOutputDirectory() + File.separator; 
		dstDir = FLOW_MANAGER().getProjectDirectory() + File.separator;

		System.out.println("@Example instance " + getPrivateValue("top_level"));
		System.out.println("@source           " + srcDir);		
		System.out.println("@source_tb        " + testbenchDir);		
		System.out.println("@dest             " + dstDir);		
		
		String exampleInstanceName = getPrivateValue("top_level");
		String fileExt = getFileExtension();
		
		//explicitly copy these 2 files
		copyFile(srcDir +exampleInstanceName + fileExt, dstDir +exampleInstanceName + fileExt);
		// The testbench is copied to the project root here. copyTestbenchFiles later moves it into
		// the testbench subdirectory.
		copyFile(testbenchDir +exampleInstanceName + "_tb" + fileExt, dstDir +exampleInstanceName + "_tb" + fileExt);
				
		//wildcard copy the rest of the testbench files		
		wildCardCopy(srcDir,dstDir, exampleInstanceName + "_",fileExt,false);
		// The first wildcard copy takes every <top>_* file with the HDL extension from the output
		// directory, the second every <top>_tb_* file from its testbench subdirectory. Any copy
		// error is swallowed inside copyFile.
		wildCardCopy(testbenchDir,dstDir, exampleInstanceName + "_tb_",fileExt,false);
		
		try 
		{
			// Layout: slot 0 is the interpreter; slots 1 to 8 are four -I pairs; slot 9 is the
			// generator script; slots 10 and 11 give the settings file that writeDDRSettingsFile
			// wrote; slots 12 and 13 give the output directory.
			cmdArray[0] = getQuartusBin() + "/perl561/bin/perl";
			cmdArray[1] = "-I";
			cmdArray[2] = FLOW_MANAGER().getCoreDirectory();			
			cmdArray[3] = "-I";
			cmdArray[4] =  FLOW_MANAGER().getQuartusRootDir() +File.separator + 
			"valvovio" +
			File.separator + "bin";
			cmdArray[5] = "-I";
			cmdArray[6] = FLOW_MANAGER().getQuartusRootDir() +File.separator + 
					"valvovio" + File.separator + "bin" + File.separator + "europa";
			cmdArray[7] = "-I";
			cmdArray[8] = FLOW_MANAGER().getQuartusRootDir() +File.separator + 
					"valvovio" + File.separator + "bin" + File.separator + "perl_lib";			
			cmdArray[9] = FLOW_MANAGER().getCoreDirectory() + File.separator + 
			"generate_ddr_datapath";
			cmdArray[10] = "-f";			
			cmdArray[11] = FLOW_MANAGER().getProjectDirectory() + File.separator + FLOW_MANAGER().getNetlistTop() +"_ddr_settings.txt";
			cmdArray[12] = "-o";
			cmdArray[13] =   FLOW_MANAGER().getProjectDirectory();
			
			for(int i=0; i < cmdArray.length; i++){
				System.out.println("******** : " + cmdArray[i]);									
			}
					
			// stderr is merged into stdout, so both are read together as the child produces them.
			ProcessBuilder pb = new ProcessBuilder(cmdArray);
			pb.redirectErrorStream(true);
			Process p = pb.start();
		    BufferedReader std_in =
		        new BufferedReader( new InputStreamReader( p.getInputStream() ) );
		      // Since stderr is redirected into stdout, this stream yields nothing, and the second
		      // loop ends at once.
		      BufferedReader err_in =
		        new BufferedReader( new InputStreamReader( p.getErrorStream() ) );
									
		      System.out.println("Stdout output:");			      
			String strLine;
			while ((strLine = std_in.readLine()) != null)
		      {
				System.out.println(strLine);
		      }
		      System.out.println("Stderr output:");			      			      
		      while ((strLine = err_in.readLine()) != null)
		      {
		        System.out.println(strLine);		        
		      }
		      // A non-zero exit, like any exception, is passed on, so plugin_start stops and the
		      // generation fails.
		      System.out.println("**** -> Exit Value = " + p.waitFor());
		      // exitValue is valid here because waitFor in the line above has already blocked
		      // until the process ended.
		      if (p.exitValue() != 0)
		        throw new IOException("generate_ddr_datapath failed with exit value " + p.exitValue());
			
		} catch (Exception e) 
		{
			e.printStackTrace();
			// Rethrown after printing so that plugin_start stops at this step.
			throw e;
		}	
	}

	// copy every file in srcDir whose name starts with prefix and ends with
	// suffix into dstDir, optionally deleting the source
	private void wildCardCopy(String srcDir,String dstDir, String prefix, String suffix, boolean delete)
	{
		String file;
		// A missing source directory is not an error; nothing is copied.
		if(!(new File(srcDir).exists()))
			return;
		
		File[] fileArray = new File(srcDir).listFiles();		
		
		for (int i=0; i<fileArray.length;i++)
		{			
			file=fileArray[i].getName();			
			// Example: with prefix "top_tb_" and suffix ".vhd", top_tb_mem.vhd matches, but
			// top_tb.vhd does not, because it lacks the trailing underscore.
			if((file.startsWith(prefix)) && (file.endsWith(suffix)))
			{
				// With delete set to true, the source is removed only if the copy exists with the
				// same length, since copyFile hides its errors.
				copyFile(fileArray[i].getPath(), dstDir + file);
				// The destination path is dstDir plus the file name, so dstDir must end with a
				// separator.
				File copied = new File(dstDir + file);
				if(delete && copied.exists() && copied.length() == fileArray[i].length())
				{
					System.out.println(">>>>>>>>>> deleting: " + fileArray[i]);
					fileArray[i].delete();
				}
				System.out.println("source: " + fileArray[i] + " destination: " + dstDir + file);
				System.out.println(">>>>>>>>>> " + file);
			}					
		}				
	}
		
	// copy using nio channels
	private  void copyFile(String src, String dst)
	{
		FileChannel srcChannel=null, dstChannel=null;

		try
		{
			// Opening the output stream creates or truncates dst. Any failure, including a missing
			// src, is silently ignored and may leave an empty dst.
			srcChannel =new FileInputStream(src).getChannel();
			dstChannel =new FileOutputStream(dst).getChannel();
			// Transfers srcChannel.size() bytes starting at position 0 of the destination.
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
		} catch (Exception e)
		{
		} finally
		{
			try
			{
				if (srcChannel != null)
				{
					srcChannel.close();
				}
				if (dstChannel != null)
				{
					dstChannel.close();
				}
			} catch (Exception e)
			{}
		}
	}
	
	private void runTclScript()
	{
		//start timing.
		TimingParser p = new TimingParser();
		
		// Runs the timing parse on the plug-in base object. plugin_start relies on its results
		// being in the model before getTiming.
		p.parseTiming( OBJBASE(), false );
	}
	
	private void copyBatchFile()
	{
		File objFile = null;
		File objOutFile = null;
		PrintWriter out = null;
		
		try 
		{
			// The script is written to a temporary file, which the finally block removes whether
			// or not the run succeeds.
			objFile = File.createTempFile( "ddr", ".tcl" );
			out = new PrintWriter( new BufferedWriter( new FileWriter( objFile ) ) );

			// The settings and constraints file names are written without a directory; the run is
			// given the project directory.
			out.println( "set user_assignment_file " + 
						 FLOW_MANAGER().getNetlistTop() + "_ddr_settings.txt" );
			
			out.println("set constraints_out_file add_constraints_for_" + FLOW_MANAGER().getNetlistTop() +".tcl");

			// Tell the constraints script where it lives.
			String strScriptFile = new StringBuffer( new File( 
				FLOW_MANAGER().getLibDirectory() ).getParent().replace( '\\', '/' ) ).
				append( "/constraints/generate_ddr_constraints.tcl" ).
				toString();
			
			// The constraints directory is a sibling of the lib directory. Backslashes become
			// slashes, and TclEncoder escapes the path before it is placed inside Tcl quotes.
			String constraintPath = new StringBuffer( new File( 
					FLOW_MANAGER().getLibDirectory() ).getParent().replace( '\\', '/' ) ).
					append( "/constraints" ).
					toString();

			out.println( "set generate_constraint_path \"" + TclEncoder.encode( constraintPath ) + "\"" );
			out.println( "set this_file \"" + TclEncoder.encode( strScriptFile ) + "\"" );
			out.println( "source \"" + TclEncoder.encode( strScriptFile ) + "\"" );
			out.close();
			
			// Must be created before runQuartusTcl, because dataReceived appends to it while the
			// script runs.
			m_tclOutput = new StringBuffer( 2048 );

			// Passing this as the listener routes the script's output into dataReceived.
			OBJBASE().getFlowManager().runQuartusTcl
				( objFile.getPath(), 
				  new File( OBJBASE().getFlowManager().getProjectDirectory() ), this );

			System.out.println( m_tclOutput );
			// The collected output is echoed to stdout and then saved as constraints_out.txt in
			// the project directory.
			objOutFile = new File( FLOW_MANAGER().getProjectDirectory() +
								   "/constraints_out.txt" );
			out = new PrintWriter( new FileWriter( objOutFile ) );
			out.print( m_tclOutput.toString() );
			out.close();
				
		} catch ( Exception e ) 
		{
			e.printStackTrace();
		} finally
		{
			if ( objFile != null && objFile.exists() )
				objFile.delete();
			
			// The writer may already be closed from the try block; closing a PrintWriter again has
			// no effect.
			if ( out != null )
				out.close();
		}
	}
	
	public void dataReceived(ProcessEvent pe)
	{
	    // Appends every token that the event holds to m_tclOutput, in order, while copyBatchFile's
	    // Tcl run is in progress.
	    while(pe.hasMoreTokens())
	    {	        		
		    String data = pe.nextToken("");
		    m_tclOutput.append(data);
	    }	    
	}
	protected void plugin_uninitialize() throws Exception
	{
	}

	public void insertLib(PrintWriter out)
	{
		// Plain assignment when the path separator is a slash,
		// "set" otherwise.
		
		if( File.separatorChar == '/' )
		{
			// The root directory is the parent of the lib directory, printed with the native
			// separators.
			out.println( "DDR_SDRAM_ROOTDIR=" +
					 new File( FLOW_MANAGER().getLibDirectory() ).getParent() );
		}
		else
		{
			out.println( "set DDR_SDRAM_ROOTDIR=" +
					 new File( FLOW_MANAGER().getLibDirectory() ).getParent() );
		}
	}

	private void copyTestbenchFiles()
	{
		// Each listed core file is copied into the project's testbench directory, and the second
		// list into its simulator subdirectory, keeping the file names.
		for(int i=0; i<DDRConstants.arrIPTestbenchFiles.length; i++)
		{
			String strInputFilename = FLOW_MANAGER().getCoreDirectory()+File.separator+
					DDRConstants.arrIPTestbenchFiles[i];
			String strOutputFilename = FLOW_MANAGER().getProjectDirectory()+File.separator+
				"testbench" + File.separator + 
					DDRConstants.arrIPTestbenchFiles[i];
			FileUtil.copyFile(strInputFilename, strOutputFilename);	
		}
		
		for(int i=0; i<DDRConstants.arrModelsimTestbenchFiles.length; i++)
		{
			String strInputFilename = FLOW_MANAGER().getCoreDirectory()+File.separator+
			DDRConstants.arrModelsimTestbenchFiles[i];
			String strOutputFilename = FLOW_MANAGER().getProjectDirectory()+File.separator+
				"testbench" + File.separator + "modelsim" +File.separator + 
			DDRConstants.arrModelsimTestbenchFiles[i];
			FileUtil.copyFile(strInputFilename, strOutputFilename);	
		
		}
		
		try{
		    String exampleInstanceName= getPrivateValue("top_level");		
			String fileExt = getFileExtension();			
			// src is the project root and dst is its testbench subdirectory; both end with a
			// separator for the concatenations below.
			String src = new StringBuffer(FLOW_MANAGER().getProjectDirectory()+ File.separator).toString();
					
			String dst = new StringBuffer(FLOW_MANAGER().getProjectDirectory()+ File.separator).append(
				"testbench" + File.separator	).toString();
					
			copyFile(src+exampleInstanceName + "_tb" + fileExt, dst+exampleInstanceName + "_tb" + fileExt);			
			// The original is deleted only if the copy exists with the same length, because
			// copyFile reports nothing. Every exception in this block is ignored.
			File tbSrc = new File(src+exampleInstanceName + "_tb" + fileExt);
			File tbDst = new File(dst+exampleInstanceName + "_tb" + fileExt);
			// Example: if the copy of top_tb.vhd reached testbench/ with the same byte length, the
			// root copy is deleted, so the file ends up in testbench only.
			if(tbDst.exists() && tbDst.length() == tbSrc.length())
				tbSrc.delete();
			System.out.println("___COPY TEST BENCH___");
			// delete=true moves the remaining <top>_tb_* files the same way, keeping a source only
			// when its copy is missing or has a different length.
			wildCardCopy(src,dst, exampleInstanceName + "_tb_",fileExt,true);
		}catch(Exception e){}	
	}
	

	private void createDDRLibPath() throws IOException {
	
	       
        // The Tcl library directory is lib/tcl under the parent of the lib directory. Example: a
        // lib directory of /mw/lib gives /mw/lib/tcl.
        String strCoreDir=FLOW_MANAGER().getLibDirectory();	    
	    
        File ddrDir = new File(strCoreDir).getParentFile();
        
        File ddrLibDir = new File(new File(ddrDir, "lib"), "tcl");
        
        File wrapperDir = new File(FLOW_MANAGER().getOutputDirectory());
        
        File ddrLibPathDotTcl =    new File(wrapperDir, "ddr_lib_path.tcl");  
        
        String ddr_lib_path = ddrLibDir.getAbsolutePath();
        
             
        // The generated script adds the directory to auto_path only when lsearch -exact cannot
        // find it, so sourcing it more than once adds no duplicates.
        FileOutputStream outs = new FileOutputStream(ddrLibPathDotTcl);

        PrintWriter out =new PrintWriter(outs);
        
        out.println("# make sure the DDR Megawizard path is on auto_path"); 
        out.println("set ddr_lib_path \"" +TclEncoder.encode(ddr_lib_path)+ "\""); 
                                                                                     
        out.println("if { [lsearch -exact $auto_path $ddr_lib_path] == -1 } {");
        out.println("\tlappend auto_path $ddr_lib_path");                        
        out.println("}");
        out.println("return");
        out.close(); 
        outs.close();  
    }

	private void copyVerifyWrapper() throws IOException
	{
		// verify_wrapper.tcl is expected in system_timing under the parent of the lib directory.
		File mwPath = new File( FLOW_MANAGER().getLibDirectory()).getParentFile();
		
		File systemTimingDir = new File( mwPath, "system_timing" );
		
		File verifyWrapper = new File( systemTimingDir, "verify_wrapper.tcl" ); 
		
		if( !verifyWrapper.exists() )
			throw new FileNotFoundException( "verify_wrapper.tcl" );
		
		String outputFilename = FLOW_MANAGER().getProjectDirectory() + File.separator +
			"verify_timing_for_" + FLOW_MANAGER().getNetlistTop() + ".tcl";
		
        // The wrapper is copied as verify_timing_for_<top>.tcl, one of the names registered in
        // plugin_prepare. A false result is turned into an exception.
        boolean res = FileUtil.copyFile(verifyWrapper.getPath(), outputFilename );
        
        if( !res )
            throw new IOException( "FileUtil.copyFile failed" );
	}
	
	private void copyPLL()
	{
        try
        {
        	String fileExt;
        	
			if(FLOW_MANAGER().getHdlType().equalsIgnoreCase("vhdl"))
        		fileExt = ".vhd";
        	else if(FLOW_MANAGER().getHdlType().equalsIgnoreCase("verilog"))
        		fileExt =".v";
        	else
        		fileExt=null;
    		
            // The speed suffix comes from the integer part of clock_speed. Example: "133.333"
            // gives 133 and "_133"; 150 gives "_133"; 266.7 gives 266 and "_267"; anything below
            // 133 gives "_100".
            int clock = (int) Double.parseDouble( m_objModel.getPrivate("clock_speed").getValue() ); 
            String speed;
            if( clock < 133 ) speed = "_100";
            else if( clock >= 133 && clock <166) speed="_133";
            else if( clock >= 166 && clock < 200) speed="_167";
            else if( clock >= 200 && clock < 233) speed="_200";
            else if( clock >= 233 && clock < 266) speed="_233";
            else speed="_267";

            String pllInName=null, pllOutName=null;
            // The first family test that matches picks the PLL file prefix. The output name drops
            // the speed suffix, so every speed variant is copied to the same file name.
            String family = m_objModel.getPrivate("family").getValue().toLowerCase();
                      
            if( family.toLowerCase().equals( "cyclone ii" ) )
            {
            	//ddr_pll_cycloneii_100.vhd
                pllInName = "ddr_pll_cycloneii" + speed + fileExt;
            	pllOutName = "ddr_pll_cycloneii" + fileExt;
                
            } 
            else if( m_objModel.isStratixFamily( family ) )
            {
                pllInName = "ddr_pll_stratix" + speed + fileExt;
            	pllOutName = "ddr_pll_stratix" + fileExt;
            }            
            else if( m_objModel.isCycloneFamily( family ) )
            {
                pllInName = "ddr_pll_cyclone" + speed + fileExt;
            	pllOutName = "ddr_pll_cyclone" + fileExt;
            }
            	
            File pllInput = new File( FLOW_MANAGER().getCoreDirectory(),pllInName  );

            File pllFinalDest = new File( FLOW_MANAGER().getOutputDirectory(),
            							  pllOutName );
            File pllOutput = new File( FLOW_MANAGER().getProjectDirectory(),
			                           pllOutName );
            
            // The PLL is copied into the project directory only if no file with that name already
            // exists in the output directory, so an existing PLL there is kept.
            if( !pllFinalDest.exists() )
                FileUtil.copyFile( pllInput, pllOutput );            


            // The fed-back PLL follows the same naming and skip rule, but it is copied only when
            // fed_back_clock is exactly "true".
            if( getPrivateValue( "fed_back_clock" ).equals( "true" ) )
            {
                String fedBackPLLInName=null,fedBackPLLOutName=null;
                if( m_objModel.isStratixFamily( family ) )
                {
                    fedBackPLLInName = "ddr_fedback_pll_stratix" + speed+ fileExt;
                    fedBackPLLOutName = "ddr_fedback_pll_stratix" +fileExt;
                }
                else if( m_objModel.isCycloneFamily( family ) )
                {
                    fedBackPLLInName = "ddr_fedback_pll_cyclone" + speed + fileExt;
                    fedBackPLLOutName = "ddr_fedback_pll_cyclone" + fileExt;
                }
                    
                      
                File fedBackPLLIn = new File( FLOW_MANAGER().getCoreDirectory(),
                                              fedBackPLLInName );

                File fedBackPLLFinalDest = new File( FLOW_MANAGER().
                                                     getOutputDirectory(),
                                                     fedBackPLLOutName );
                File fedBackPLLOut = new File( FLOW_MANAGER().getProjectDirectory(),
                                               fedBackPLLOutName);
                    
                
                if( !fedBackPLLFinalDest.exists() )
                    FileUtil.copyFile( fedBackPLLIn, fedBackPLLOut );
            }
        } catch( EntryNotFoundException e )
        {
            e.printStackTrace();
        }
	}

	private void copyModelsimScript()
	{
		String strInputFilename = FLOW_MANAGER().getCoreDirectory()+File.separator+
					"auk_ddr_sdram_rtl_vsim.tcl";
		String strOutputFilename = FLOW_MANAGER().getProjectDirectory()+File.separator+
				"testbench/modelsim"+File.separator + FLOW_MANAGER().getNetlistTop() + "_ddr_sdram_vsim.tcl";
	
		FileParser objParser = new FileParser();
		Method objVariablesMethod = null;
		
		try
		{
			// getMethod finds only public methods, so insertVariables must stay public. The
			// PrintWriter class is looked up once and cached in the static field.
			objVariablesMethod = this.getClass().getMethod("insertVariables",
													printWriterClass == null ? (printWriterClass = classForName("java.io.PrintWriter")) 
															: printWriterClass);
		} catch ( NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		
		// The parser is given the start and end marker texts, and insertVariables is registered
		// under the keyword VARIABLES on this object, to produce the output script from
		// auk_ddr_sdram_rtl_vsim.tcl.
		objParser.setMarkerStartText( "#>>>>> START MEGAWIZARD INSERT" );
		objParser.setMarkerEndText( "#>>>>> END MEGAWIZARD INSERT" );
		objParser.addKeyword( "VARIABLES", objVariablesMethod, this );
		objParser.parseFile( strInputFilename, strOutputFilename );
		
	}
	
	public void insertVariables(PrintWriter out)
	{
			// Writes Tcl set commands for the simulation script. The root path uses forward
			// slashes, and the model strings below are lower-cased.
			out.println( "set ddr_sdram_megacore_rootdir " +
					 new File( FLOW_MANAGER().getLibDirectory()).getParent().replace( '\\', '/' ) );
		
			out.println( "set wrapper_name " + FLOW_MANAGER().getNetlistTop());
			out.println( "set toplevel_name " + getTopLevelName());
			out.println( "set testbench_name " + getTestbenchEntityName());			 
			out.println( "set language \"" + FLOW_MANAGER().getHdlType() + "\"");	
			
			try
			{
				// If any of these three entries is missing, the exception is printed and the
				// remaining lines are not written.
				out.println( "set pin_prefix \"" +
					m_objModel.getPrivate("pin_prefix").getValue().toLowerCase() 
									+ "\""); 
				out.println( "set fed_back_clock_mode \"" +
					m_objModel.getPrivate("fed_back_clock").getValue().toLowerCase()
									+ "\""); 
				out.println( "set family_name \"" +
					m_objModel.getPrivate("family").getValue().toLowerCase()
									+ "\""); 
			} catch ( EntryNotFoundException e )
			{
				e.printStackTrace();
			}
		
	}


	private String getTestbenchEntityName()
	{
		// A missing top_level entry gives just "_tb".
		String strTopLevel = "";
		try{
		strTopLevel = m_objModel.getPrivate("top_level").getValue();
		}catch(EntryNotFoundException e){}
		return strTopLevel + "_tb";	
	}

	private String getTopLevelName()
	{
		String strTopLevel = "";
		try{
		strTopLevel = m_objModel.getPrivate("top_level").getValue();
		}catch(EntryNotFoundException e){}
		return strTopLevel;	
	}
	

	private String getPinPrefix()
	{
		try
		{
			// A missing entry falls back to the prefix "ddr_".
			return m_objModel.getPrivate( "pin_prefix" ).getValue();
		} catch (EntryNotFoundException e)
		{
			return "ddr_";
		}
	}
	
	
	private double getRoundTripClocks()
	{
		//Resynch clock cycle + 2 - CAS latency, examples:
		//DDR: cycle 0, CAS=2.5, falling edge --> 0+2-2.5 + .5 = 0
		//DDR: cycle 0, CAS=2 --> 0+2-2 = 0.0(round trip)
		//DDR2:cycle 1, CAS=4 --> 1+2-4 = -1.0 (round trip)
		//DDR2:cycle 1, CAS=5 --> 1+2-5 = -2.0 (round trip)
		
		String strEdge = "rising";
		// Defaults apply only to entries not yet read when the first missing entry throws; values
		// read before the throw are kept.
		int cycle = 0;
		String strCAS = "2.0";
		String strClock ="clk";
		
		try
		{
			strEdge = m_objModel.getPrivate("resynch_edge").getValue();
			cycle = ((ModelBaseClass.WriteableIntegerPrivate)m_objModel.getPrivate("resynch_cycle")).getIntegerValue();
			strCAS = m_objModel.getPrivate("cas_latency").getValue();
			strClock = m_objModel.getPrivate("resynch_clk").getValue();
		} catch (EntryNotFoundException e){}

		// rising edge -->0.0
		// falling edge -->0.5
		// write_clock   rising -->0.75
		// write_clock   falling -->-0.25
		
		double clocks = (double)cycle + 2.0 - Double.valueOf(strCAS).doubleValue();
	    
		// Falling-edge resynch adds half a clock on top of cycle + 2 - CAS.
		if("falling".equals(strEdge))
			clocks += 0.5;
		
        System.out.println("-----" + clocks);

	    // With write_clk a rising edge adds 0.75 and a falling edge a net 0.25. Example: cycle 1,
	    // CAS 4, rising, write_clk gives 1 + 2 - 4 + 0.75 = -0.25.
	    if("write_clk".equals(strClock))
	    {
	    	if("rising".equals(strEdge))
	    		clocks += 0.75;
	    	else
	    		clocks -= 0.25;
	    }
	    	    
		return clocks;
	}
	
	private int getClockTick()
	{
		 // Returns 1000000 divided by the clock in MHz, truncated. Example: the default 133.333
		 // gives 7500, and 200 gives 5000.
		 double clock = 133.333;
		 try
         {
			 clock = ((ModelBaseClass.WriteableDoublePrivate)m_objModel.getPrivate("clock_speed")).
             		getDoubleValue();
         }catch(EntryNotFoundException e){}
		 
		 return (int)(1000000 / clock);
	}
	
	private int getBitsRequired( int intValue)
	{
		// Returns ceil(log2(n)), with 1 giving 0 and any result below 1 forced up to 1. Example: 2
		// gives 1, 5 gives 3 and 8 gives 3; 0 and negative values give 1.
		if (intValue==1)
			return 0;
		
		double value = Math.ceil(Math.log(intValue)/Math.log(2.0));
		int retval = (new Double(value)).intValue();
		return (retval < 1 ? 1 : retval);
	}
	
	private String getRegDIMM()
	{
		try
		{
			// Returns the upper-cased reg_dimm value, or null when the entry is missing.
			String strDIMM = m_objModel.getPrivate("reg_dimm").getValue();
			return strDIMM.toUpperCase();
		} catch (EntryNotFoundException e)
		{
			return null;
		}
	}
	
	
	
	private void writeUserAssignments()
	{
		String strOutputFilename = FLOW_MANAGER().getProjectDirectory()+
		   File.separator+ "user_assignments.txt";
		
		PrintWriter out  = null;
		
		try
		{
			// Every entry is read before the file is opened, so a missing entry prints the
			// exception and no file is created.
			String strWidth = m_objModel.getPrivate("width").getValue(); 
			String strClock = m_objModel.getPrivate("clock_speed").getValue();
			String strDeviceFamily = m_objModel.getPrivate("family").getValue();
			String strDevice = m_objModel.getPrivate("device").getValue(); 
			String strPackage = m_objModel.getPrivate("package").getValue();			
			String strTopLevel = m_objModel.getPrivate("top_level").getValue();
			String strPrefix = m_objModel.getPrivate("pin_prefix").getValue();
			boolean booCapClock = ((ModelBaseClass.WriteableBooleanPrivate) m_objModel.getPrivate( "enable_capture_clk" )).getBooleanValue();	
									
			// A width that is not a number throws NumberFormatException, which is not caught here.
			int width = Integer.parseInt(strWidth);

			out = new PrintWriter( new BufferedOutputStream(
					new FileOutputStream( strOutputFilename ) ) );
			out.println("--");
			out.println("--\tUser input specification file for DDR-SDRAM Constraint generation");
			out.println("--");
			out.println();
			out.println("\tmemory_type = \t\tddr");
			out.println("\tmemory_width = \t\t" + strWidth);
			out.println("\tfrequency_in_mhz = \t" + strClock);
			out.println("\tfamily = \t\t" + strDeviceFamily);
			out.println("\tdevice = \t\t" + strDevice);
			out.println("\tpackage = \t\t" + strPackage);
			out.println("\ttop_level = \t\t" + strTopLevel);
			out.println("\tinstance_name_1 = \t" + FLOW_MANAGER().getNetlistTop());
			out.println("\tpin_prefix = \t\t" + strPrefix);

			Hashtable objTable = m_objModel.getTimingValues();

			// The value comes from the model's timing table; a missing key prints the text null.
			out.println("\tdqs_delay_cyclone = \t" + 
						(String) objTable.get( "CONSTRAINT_dqs_delay_cyclone" ));
			
			if (m_objModel.isCycloneFamily(strDeviceFamily))
				out.println("\tv = \t\t\t0");
			else
				out.println("\tv = \t\t\t0");
			out.println();
			out.println();
			out.print("\tbyte_groups =");
			
			// Byte groups are printed on one line, each preceded by a space.
			String []arrByteGroups = m_objModel.getDevice().getPlacements();

			for (int i=0; i < arrByteGroups.length; i++)
			{
				out.print (" " + arrByteGroups [i]);
			}
			out.println();
			
			// DQS is used for reads exactly when the capture clock is disabled.
			out.println("\tuse_dqs_for_read = " + (!booCapClock));
			
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (EntryNotFoundException e)
		{
			e.printStackTrace();
		} finally
		{
			if (out != null)
			{
				out.close();
			}
		}		
	}
	
	
	private void writeDDRSettingsFile()
	{
		//Note: getPrivateValue never returns null, it returns "" instead
		
		String strOutputFilename = FLOW_MANAGER().getProjectDirectory()+File.separator + 
					FLOW_MANAGER().getNetlistTop() + "_ddr_settings.txt";
		// Every line is key=value. The file name matches the -f argument in runPerlScript and the
		// name that copyBatchFile writes into its Tcl script.
		PrintWriter out = null;		

		String strCoreDir=FLOW_MANAGER().getLibDirectory();
	    
	    String strPath = new File(strCoreDir).getParent();
		
		Hashtable objTable;

	        try
            {
        	    out = new  PrintWriter(new FileWriter(strOutputFilename));
			    out.println( "mem_type=" + getPrivateValue("gMEM_TYPE"));

			    out.println( "megawizard_version=" + FLOW_MANAGER().getStateMachine().getMegawizardVersion());

			    out.println("memory_device=" + m_objModel.getMemoryDevice());
			    

				out.println( "override_resync_phase= " + getPrivateValue("resynch_clock_phase"));

			    out.println( "override_postamble_phase= " + getPrivateValue("postamble_clock_phase"));
			    
			    out.println( "manual_hierarchy_control=" + getPrivateValue("manual_hierarchy_control") );

			    out.println("parse_example_design=" + getPrivateValue("update_top_level") );
			    
			    // we need pf_pin_load_on_dq, pf_pin_load_on_cmd, pf_pin_load_on_clk
			    out.println( "pf_pin_load_on_dq=" + getPrivateValue("pf_pin_load_on_dq") ); 
			    out.println( "pf_pin_load_on_cmd=" + getPrivateValue("pf_pin_load_on_cmd")); 
			    out.println( "pf_pin_load_on_clk=" + getPrivateValue("pf_pin_load_on_clk")); 
			    
			    out.println("clockfeedback_in_pin_name=" + getPrivateValue("clock_fed_back_input"));

			    out.println("fedback_clock_mode=" + getPrivateValue("fed_back_clock"));

			    out.println("tpd_clockfeedback_trace_nom=" + getPrivateValue("fed_back_clock_delay") );

				out.println("family=" + removeSpacesAndLowerCase(getPrivateValue("family")));
			    
			    out.println( "local_data_bits=" + m_objModel.getLocalDataBits() );
			    
			    out.println("mem_dq_per_dqs=" + getPrivateValue("dq_per_dqs"));
			    
			    out.println("mem_chip_bits=" + m_objModel.getChipBits());
			    
			    out.println("enable_capture_clk=" + getPrivateValue("enable_capture_clk"));
						
		        out.println("enable_resynch_clk=" + getPrivateValue("enable_resynch_clk"));

				out.println("chosen_resynch_clk=" + getPrivateValue("resynch_clk"));      	

				out.println("chosen_resynch_edge=" + getPrivateValue("resynch_edge"));

				out.println("chosen_resynch_cycle=" + getPrivateValue("resynch_cycle"));
				
				out.println("inter_resynch=" + getPrivateValue("intermediate_resynch"));

				out.println("chosen_postamble_clk=" + getPrivateValue("postamble_clock"));
				
				out.println("chosen_postamble_edge=" + getPrivateValue("postamble_edge"));

				out.println("chosen_postamble_cycle=" + getPrivateValue("postamble_cycle"));
				
				out.println("inter_postamble=" + getPrivateValue("inter_postamble"));
				    								
				out.println("pipeline_readdata=" + m_objModel.getPipelineReadDataValue());

			    out.println("postamble_regs=" + m_objModel.getPostambleRegsValue());
			    
			    out.println("stratix_undelayeddqsout_insert_buffers=" + getPrivateValue("postamble_buffers"));

			    out.println("clock_period_in_ps=" + m_objModel.getClockPeriodinPs());
						
			    // Store the DQS phase setting.
				
				objTable = m_objModel.getTimingValues();
				// Reads the DQS phase stored in the model's timing table by the earlier timing
				// steps; a missing key prints null.
				out.println("dqs_phase=" +	(String) objTable.get( "gSTRATIX_DQS_PHASE" ));
			    
			    out.println("local_avalon_if=" + getPrivateValue("avalon"));
			    out.println("mem_chipsels=" + getPrivateValue("chipselects"));
			    out.println("mem_bank_bits=" + getPrivateValue("bankbits"));
			    out.println("mem_row_bits=" + getPrivateValue("rowbits"));
			    out.println("mem_col_bits=" + getPrivateValue("colbits"));					
			    out.println( "local_burst_len=" + m_objModel.getLocalBurstLengthValue());			    
		        out.println( "local_burst_len_bits=" + m_objModel.getBurstLengthBits());
			    out.println( "user_refresh=" + getPrivateValue("user_refresh"));					
				
			    // Example: clock_pairs 2 with fed_back_clock "true" gives 3. An empty or
			    // non-numeric clock_pairs throws NumberFormatException, which this method does not
			    // catch; the finally block still closes the file.
			    int n = Integer.valueOf(getPrivateValue("clock_pairs")).intValue();
			    
				if(getPrivateValue("fed_back_clock").equals("true"))
				    n++;
				
				out.println("num_output_clocks=" + n);
				
			    out.println( "toplevel_name=" + getPrivateValue("top_level") );
			    
			    out.println( "wrapper_name=" + FLOW_MANAGER().getNetlistTop() );
			
			    out.println( "ddr_pin_prefix=" + getPrivateValue("pin_prefix"));
			    
			    // From old ddr_settings file
			    
			    out.println( "//From old ddr_settings file" );
			    // The script directory is system_timing under the parent of the lib directory,
			    // written with forward slashes.
			    out.println( "current_script_working_dir=" + strPath.replace( '\\', '/' ) + "/system_timing" );
			    out.println( "current_quartus_project_dir=" + m_objModel.getProjectPath() );
			   			    
			    out.println( "enable_postamble=" + getPrivateValue("enable_postamble_logic"));
			    
			    out.println( "quartus_project_name=" + m_objModel.getProjectName() );
			    
			    out.println( "quartus_version=" + m_objModel.getQuartusVersion() );
			    
			    out.println( "device=" + getPrivateValue("device") );
			    
			    out.println( "speed_grade=" + getPrivateValue("speed_grade"));
			    
			    out.println( "clock_freq_in_mhz=" + getPrivateValue("clock_speed") );
			    
			    out.println( "cas_latency=" + getPrivateValue("cas_latency"));

			    // Boolean.valueOf is true only for "true" in any case, so a missing entry yields
			    // ddr_mode=normal.
			    if(Boolean.valueOf(getPrivateValue("enable_capture_clk")).booleanValue())
			       out.println("ddr_mode=non-dqs");
			    else
			    	out.println("ddr_mode=normal");
			    
			    out.println( "use_dedicated_pll_output_as_clock=0" );
			    
			    out.println( "dll_ref_clock__switched_off_during_reads=" + getPrivateValue("stratix_dll_control") );
			    
			    out.println( "tPD_clock_trace_NOM=" + getPrivateValue("board_tpd_clock_trace_nom"));
			    
			    out.println( "tPD_dqs_trace_total_NOM=" + getPrivateValue("board_tpd_dqs_trace_total_nom"));
			    
			    out.println( "pcb_delay_var_percent=" + getPrivateValue("board_pcb_delay_var_percent"));
			    
			    out.println( "board_tSKEW_data_group=" + getPrivateValue("board_tskew_data_group"));
			    
			    out.println( "tPD_fedback_clock_NOM=" + getPrivateValue("fed_back_clock_delay"));
			    
			    out.println( "memory_tDQSQ=" + getPrivateValue("memory_tDQSQ"));
			    
			    out.println( "memory_tQHS=" + getPrivateValue("memory_tQHS"));
			    
			    out.println( "memory_tDQSCK=" + getPrivateValue("memory_tDQSCK"));
			    
			    out.println( "memory_tAC=" + getPrivateValue("memory_tAC"));
			    
			    out.println( "memory_fmax_at_cl5=" + getPrivateValue("memory_fmax_at_cl5"));
			    
			    out.println( "memory_fmax_at_cl4=" + getPrivateValue("memory_fmax_at_cl4"));
			    
			    out.println( "memory_fmax_at_cl3=" + getPrivateValue("memory_fmax_at_cl3"));
			    
			    out.println( "memory_fmax_at_cl25=" + getPrivateValue("memory_fmax_at_cl25"));
			    
			    out.println( "memory_fmax_at_cl2=" + getPrivateValue("memory_fmax_at_cl2"));
			    
			    out.println( "memory_tCK_MAX=" + getPrivateValue("memory_tCK_MAX"));
			    
			    out.println( "memory_tDS=" + getPrivateValue("memory_tDS"));
			    
			    out.println( "memory_tDH=" + getPrivateValue("memory_tDH"));
			    
			    out.println( "memory_percent_tDQSS=" + m_objModel.getTDQSSPercent() );
			    
			    out.println( "override_resynch_was_used=" + getPrivateValue("override_resynch_script"));
			    
			    out.println( "override_postamble_was_used=" + getPrivateValue("override_postamble_script"));
			    
			    objTable = m_objModel.getTimingValues();
			    
			     out.println( "dqs_delay_cyclone=" +
						 (String) objTable.get( "CONSTRAINT_dqs_delay_cyclone" ));
			     			    
			    out.println( "project_path=" + m_objModel.getProjectPath());
			    
			    out.println( "wrapper_path=" + FLOW_MANAGER().getOutputDirectory().replace( '\\', '/' ));
			    
			    out.println( "mw_path=" + strPath.replace( '\\', '/' ) + "/system_timing" );
			    
			    // From user_assignments.txt
			   
			    out.println( "//From user_assignments.txt" );
			    
			    out.println( "memory_type=" + getPrivateValue("gMEM_TYPE") );
			    
			    out.println( "memory_width=" + getPrivateValue("width")); 				
			    
			    out.println( "package=" + getPrivateValue("package") );
			    
			    out.println( "instance_name_1=" + FLOW_MANAGER().getNetlistTop() );
			    
			    out.println( "v=0" );
			    
			    out.print("byte_groups =");
			    
			    String []arrByteGroups = m_objModel.getDevice().getPlacements();

			    
			    for (int i=0; i < arrByteGroups.length; i++)
				    out.print (" " + arrByteGroups [i]);
				
			    out.println();
			    
			    
			    // t and b record whether any byte group lies in the top or the bottom half,
			    // checked only for the one family name compared below, ignoring case.
			    boolean t = false;
			    boolean b = false;
			    
			    String family = getPrivateValue("family");
			    
			    if( family.equalsIgnoreCase( "stratix ii" ) )
			    {	
			        for (int i=0; i < arrByteGroups.length; i++)
			        {
			        	// A group name containing both letters counts only as top, since the B
			        	// test is in the else branch.
			        	if( arrByteGroups[i].indexOf( 'T' ) != -1 )
			        	{
			        		// If we have an arrByteGroups value that contains a
			        		// string with an 'T' in it we are in the top half of
			        		// the package.
			        		
			        		t = true;
			        	}
			        	else if( arrByteGroups[i].indexOf( 'B' ) != -1 )
			        	{
			        		// If we have an arrByteGroups value that contains a
			        		// string with an 'B' in it we are in the bottom half of
			        		// the package.
			        		
			        		b = true;
			        	}
			        }
			    }
			    
			    // True only when the placements span both halves. Example: groups T1 and B2 give
			    // true; T1 and T2 give false.
			    out.println( "buffer_DLL_delay_output=" + (t & b) );
			    
			    out.println("use_dqs_for_read=" + 
			      		!Boolean.valueOf(getPrivateValue("enable_capture_clk")).booleanValue() );
			    
			    out.println( "language=" + FLOW_MANAGER().getHdlType().toLowerCase());
			    
			    out.println( "tinit_clocks=" + getPrivateValue("tinit_time"));
			    
			    out.println( "rtl_roundtrip_clocks=" + getRoundTripClocks());

			    
			    // A trailing bar is added unless one is already present. Example: "" becomes "|"
			    // and "a|b" becomes "a|b|".
			    String vPath = getPrivateValue("obj_hierarchy_path");
	    
			    // Allow for no path
	    
			    if(!vPath.trim().endsWith("|"))
	    	
			    	vPath = vPath + "|";

			    out.println("variation_path=" + vPath);
			    
			    out.println("clock_pos_pin_name=" + getPrivateValue("clock_pin_positive"));
			    out.println("clock_neg_pin_name=" + getPrivateValue("clock_pin_negative"));
					
				out.println("stratixii_dqs_phase=" + getPrivateValue("stratixii_dqs_phase"));			
				out.println("stratixii_dll_delay_buffer_mode=" + getPrivateValue("stratixii_dll_delay_buffer_mode"));			
				out.println("stratixii_dqs_out_mode=" + getPrivateValue("stratixii_dqs_out_mode"));			
				out.println("stratixii_dll_delay_chain_length=" + getPrivateValue("stratixii_dll_delay_chain_length"));
									
				out.println("reg_dimm=" + getPrivateValue("reg_dimm"));
				
				// Extra model settings come last, in the map's key iteration order. Their values
				// are cast to String, so any other value type throws ClassCastException.
				for(Iterator i = m_objModel.extraSettings.keySet().iterator(); i.hasNext(); )
				{
					String key  = (String) i.next();
					String value= (String) m_objModel.extraSettings.get(key);
					out.println(key+"="+value);
				}
                                                                                                            
            } catch (IOException e)
            {
                // Only IOException is caught; other exceptions leave the method after the finally
                // block closes the file.
                System.err.println("Error writing ddr_settings file");
                e.printStackTrace();
            } finally
            {
                if(out != null)
                {
                    out.close();
                }
            }
		
	}
	
	

		
    private String removeSpacesAndLowerCase(String strValue)
    {
        // Lower-cases the value and drops every space character. Example: "Family X" becomes
        // "familyx". Tabs and other whitespace are kept.
        char[] lowerCase = strValue.toLowerCase().toCharArray();
        StringBuffer buf = new StringBuffer();
        
        for(int i=0; i< lowerCase.length; i++)
        {
            if (lowerCase[i] != ' ' )
                buf.append(lowerCase[i]);
        }        
        return buf.toString();
    }		

	private String getPrivateValue(String strName) 
	{
		try
		{
			// Missing and null entries both map to "", which callers compare against or write as
			// an empty value.
			NetlistPrivate objPrivate = m_objModel.getPrivate(strName);
			
			if(objPrivate == null)
				return "";
			
			return objPrivate.getValue();
		} catch (EntryNotFoundException e)
		{
			return "";
		}
	}
		
	/**
	 * Filled lazily by copyModelsimScript on its first call and reused afterwards.
	 */
	static Class printWriterClass; 	
    static Class classForName(String className)
    {
      try
      {
        // A ClassNotFoundException is turned into a NoClassDefFoundError carrying the same
        // message.
        return Class.forName(className);
      } catch(ClassNotFoundException cnfe)
      {
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
    
    private String getQuartusBin() {
    	
    	String path=null;
		
		// The OS name is lower-cased. Windows is matched by prefix, while linux and sunos need an
		// exact match.
		String os = System.getProperty("os.name").toLowerCase();		
        		
		try {
			path = FLOW_MANAGER().getQuartusRootDir() +File.separator;
		} catch (Exception e) {e.printStackTrace();}
		
		// Any other OS returns the root directory with only a trailing separator, and no platform
		// subdirectory is added.
		if(os.startsWith("windows"))
			path = path + "bin";
		else if(os.equals("linux"))
			path = path + "linux";
		else if(os.equals("sunos"))
			path = path + "solaris";

		return path;
    }
}
