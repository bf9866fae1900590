package MivaNo;

import MiveTix.WizardPages.MiveTixPage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;

class CSCWizardFileUtility extends MiveTixPage
{
	 String m_vecFileName;
	 String m_wizardDirectory;
	 String m_configFileExt;
	 String m_configFile;
	 PrintWriter m_vecFileWriter;

	/**
	 * Constructs a new file utility page
	 */
	public CSCWizardFileUtility(String pageID) {
		super(pageID);
	}

	/**
	 * Sets the module of this page while it is initializing
	 * @see MiveTixPage
	 */
	protected boolean onInitialize() {
		setModule("csc_altr");

		return true;
	}


	public void writeCoeffFile()
	{

		// Get the numeric private from family connection.
		int xtapa = getNumericPrivate("X_TAPA",0);
		int xtapb = getNumericPrivate("X_TAPB",0);
		int xtapc = getNumericPrivate("X_TAPC",0);
		int xtapd = getNumericPrivate("X_TAPD",0);

		// Get the numeric private from family connection.
		int ytapa = getNumericPrivate("Y_TAPA",0);
		int ytapb = getNumericPrivate("Y_TAPB",0);
		int ytapc = getNumericPrivate("Y_TAPC",0);
		int ytapd = getNumericPrivate("Y_TAPD",0);

		// Get the numeric private from family connection.
		int ztapa = getNumericPrivate("Z_TAPA",0);
		int ztapb = getNumericPrivate("Z_TAPB",0);
		int ztapc = getNumericPrivate("Z_TAPC",0);
		int ztapd = getNumericPrivate("Z_TAPD",0);


		try {
				// set up output file for writing
				m_vecFileWriter = new PrintWriter(new FileWriter(new File(m_vecFileName + "_coeff.txt")));
				headerLines();

				//write to file a,b,c, & d tap values
				m_vecFileWriter.println(new Integer(xtapa).toString() + " " + new Integer(xtapb).toString() + " " +
										new Integer(xtapc).toString() + " " + new Integer(xtapd).toString() + " ");
				m_vecFileWriter.println(new Integer(ytapa).toString() + " " + new Integer(ytapb).toString() + " " +
										new Integer(ytapc).toString() + " " + new Integer(ytapd).toString() + " ");
				m_vecFileWriter.println(new Integer(ztapa).toString() + " " + new Integer(ztapb).toString() + " " +
										new Integer(ztapc).toString() + " " + new Integer(ztapd).toString() + " ");

				// close file
				m_vecFileWriter.close();
		}
		catch (IOException e) {
				System.err.println("Caught IOException: " +  e.getMessage());
		}

	}

	public void writeMatlabFile()
	{
		try {
				// set up output file for writing
				m_vecFileWriter = new PrintWriter(new FileWriter(new File(m_vecFileName + ".m")));
				headerLines();


				// set up matlab function
				m_vecFileWriter.println("function output=" + m_configFile + "()");
				m_vecFileWriter.println("clear;");
				m_vecFileWriter.println("path(path, '" + m_wizardDirectory + "\\simlib\\matlab\\');");
				m_vecFileWriter.println("output=csc_func('" + m_vecFileName + m_configFileExt + "', '" + m_vecFileName + ".vec');");

				// close file
				m_vecFileWriter.close();
		}
		catch (IOException e) {
				System.err.println("Caught IOException: " +  e.getMessage());
		}
	}

	public void writeMatlabTestFile()
	{
		try {
				// set up output file for writing
				m_vecFileWriter = new PrintWriter(new FileWriter(new File(m_vecFileName + "_test.m")));
				headerLines();


				// set up matlab function
				m_vecFileWriter.println("function output=" + m_configFile + "()");
				m_vecFileWriter.println("clear;");
				m_vecFileWriter.println("path(path, '" + m_wizardDirectory + "\\simlib\\matlab\\');");
				m_vecFileWriter.println("output=csc_test('" + m_vecFileName + m_configFileExt + "', '" + m_vecFileName + ".tbl');");

				// close file
				m_vecFileWriter.close();
		}
		catch (IOException e) {
				System.err.println("Caught IOException: " +  e.getMessage());
		}
	}



	public void writeVectorFile()
	{

		// Get the numeric private from family connection.
		int abusWidth = getNumericPrivate("INPUT_WIDTH",0);
		int bbusWidth = getNumericPrivate("INPUT_WIDTH",0);
		int cbusWidth = getNumericPrivate("INPUT_WIDTH",0);

		int xbusWidth = getNumericPrivate("X_OUT_WIDTH",0);
		int ybusWidth = getNumericPrivate("Y_OUT_WIDTH",0);
		int zbusWidth = getNumericPrivate("Z_OUT_WIDTH",0);

	 	try {
				// set up output file for writing
				m_vecFileWriter = new PrintWriter(new FileWriter(new File(m_vecFileName + ".vec")));
				headerLines();

				// create bus nodes
				groupCreateLine("A", abusWidth);
				groupCreateLine("B", bbusWidth);
				groupCreateLine("C", cbusWidth);

				// create output busNode
				groupCreateLine("X_OUT", xbusWidth);
				groupCreateLine("Y_OUT", ybusWidth);
				groupCreateLine("Z_OUT", zbusWidth);

				m_vecFileWriter.println("RADIX DEC;");


				// input stimulus
				inputLine(abusWidth, bbusWidth, cbusWidth);

				// output stimulus
				outputLine(xbusWidth, ybusWidth, zbusWidth);

				m_vecFileWriter.println("UNIT ns;");

				// stimulus
				m_vecFileWriter.println("PATTERN");
				stimulusLines(abusWidth, bbusWidth, cbusWidth, 10400, 20);
				m_vecFileWriter.println(";");


				// close file
				m_vecFileWriter.close();
		}
		catch (IOException e) {
				System.err.println("Caught IOException: " +  e.getMessage());
		}

	}


	// write one time when page is finished - making files

	public void writeTestFiles(String pFilePath, String pFileName, String configFileExt, String wizardDirectory)
	{

		// variables
		m_vecFileName = pFilePath + pFileName ;
		m_configFile = pFileName;
		m_wizardDirectory = wizardDirectory;
		m_configFileExt = configFileExt;

		// write vector file
		writeVectorFile();

		//write matlab file
		writeMatlabFile();

		//write matlab test file
		writeMatlabTestFile();


	}


// utilitiy functions to create and write lines in the vector file

	public void groupCreateLine(String busName, int busWidth)
	{
		String indvPorts;

		indvPorts = new String();
		for ( int i = (busWidth - 1); i > -1; --i)
			indvPorts = indvPorts.concat(busName + new Integer(i).toString() + " ");

		m_vecFileWriter.println("GROUP CREATE " + busName + "[" + new Integer((busWidth -1)).toString() + "..0] = " + indvPorts + ";");

		return;
	}



	public void inputLine(int abusWidth, int bbusWidth, int cbusWidth)
	{
		m_vecFileWriter.println("INPUTS CLK SCLR " + "a[" + new Integer(abusWidth -1).toString() + "..0]" + "\\" +"DEC " +
			                    "b[" + new Integer(bbusWidth -1).toString() + "..0]" + "\\" + "DEC " + 
			                    "c[" + new Integer(cbusWidth -1).toString() + "..0]" + "\\" + "DEC ;");
		return;
	}


	public void outputLine(int xbusWidth, int ybusWidth, int zbusWidth)
	{

		m_vecFileWriter.println("OUTPUTS X_OUT[" + new Integer(xbusWidth -1).toString() + "..0]" + "\\" +"DEC " +
			                    "Y_OUT[" + new Integer(ybusWidth -1).toString() + "..0]" + "\\" + "DEC " + 
			                    "Z_OUT[" + new Integer(zbusWidth -1).toString() + "..0]" + "\\" + "DEC ;");
		return;
	}


	public void stimulusLines(int abusWidth, int bbusWidth, int cbusWidth, int endtime, int clk_change) {
		// private variables
		int clk = 1;
		int sclr = 0;

		int a = 0; 
		int b =0;
		int c = 0;

		int time = 0;

		// calculate total number of clock changes for the time specific
		double tot_clk_change = (endtime / clk_change);

		// new random generator object
		Random rand_gen = new Random();

		int maxA = new Double(Math.pow(2, abusWidth)).intValue();
		int maxB = new Double(Math.pow(2, bbusWidth)).intValue();
		int maxC = new Double(Math.pow(2, cbusWidth)).intValue();


		// stimulus vectors values
		  for ( int i = 0; i < (tot_clk_change + 1);  ++i) {
				time = i * clk_change;

			   // flip clk signal everytime through the loop
			   if ( clk == 0 ) 
					clk =1;
			   else
				clk = 0;

				//begin period

				if ( time <40)  
				{
					sclr = 1; a = 0; b =0; c=0;
				}
				else if ( time ==60)
				{
					sclr = 0; a = 0; b =0; c=0;
				}
				else if ( time > 60 && time < 120)
				{
					sclr = 0; a = 1; b =0; c=0;
				}
				else if ( time > 100 && time < 160)
				{
					sclr = 0; a = 0; b =0; c=0;
				}
				else if ( time > 140 && time < 200)
				{
					sclr = 0; a = 0; b =1; c=0;
				}
				else if ( time > 180 && time < 240)
				{
					sclr = 0; a = 0; b =0; c=0;
				}
				else if ( time > 220 && time < 280)
				{
					sclr = 0; a = 0; b =0; c=1;
				}

				else if ( time > 260 && time < 320)
				{
					sclr = 0; a = 0; b =0; c=0;
				}
				else if ( time > 300 && clk == 0)
				{
					sclr = 0; a = rand_gen.nextInt(maxA);
						b =  rand_gen.nextInt(maxB);
						c =  rand_gen.nextInt(maxC);

				}
				// end period

				// write stimulus vector to a file
				m_vecFileWriter.println(new Integer(time).toString() + "> " + new Integer(clk).toString() + " " + new Integer(sclr).toString()
										+ " " + new Integer(a).toString() + " " + new Integer(b).toString() + " " + new Integer(c).toString()
										+ " = " + "X X X");
			}
			return;
	}


	
	
	
	public void headerLines() {
		m_vecFileWriter.println("%---------------------------------------------------------------------------------------------------------");
		m_vecFileWriter.println("%");
		m_vecFileWriter.println("%\tTHIS IS A WIZARD GENERATED FILE. DO NOT EDIT THIS FILE!");
		m_vecFileWriter.println("% ");
		m_vecFileWriter.println("%\tCopyright (C) 1988-1999 Sample Vendor Inc.");
		m_vecFileWriter.println("% ");
		m_vecFileWriter.println("%\t Color Space Converter");
		m_vecFileWriter.println("% ");
		m_vecFileWriter.println("%---------------------------------------------------------------------------------------------------------%");
		m_vecFileWriter.println(" ");
	}

}
