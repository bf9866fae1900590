package altera.ipbu.cnx2hdl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

/*
 * Main Class - Cnx2Hdl Conversion and decision Maker.
 * Maintains list of Structural Vectors as per cnx header and body elements.
 */
public class CnxDecoder
{
	// cnx file comment generation to rebuild the cnx file from generated hdl
	private final String _MODULE = new String("MODULE: ");
	private final String _CONSTANT = new String("CONSTANT: ");
	private final String _BUS_PORT = new String("BUS_PORT: ");
	private final String _OPEN_PORT = new String("OPEN_PORT: ");
	private final String _USED_PORT = new String("USED_PORT: ");
	private final String _SYMBOL = new String("SYMBOL: ");
	private final String _CONNECT = new String("CONNECT: ");
	private final String _GENERATION = new String("GENERATION: ");
	private final String _VERSION = new String("VERSION: ");
	private final String _LIBRARY = new String("LIBRARY: ");
	
	//	 entity name and output settings
	private static String _ENTITYNAME;		// Entity name usually and by default is like the business function name.
	private String _BUS_MODULE_NAME;	// Bus module name is supplied by the user in RUNTIME.
	private String _OUTPUTTYPE;				// denotes the output file type = VHDL/VERILOG/AHDL
	private String _COMMENTCHARS;			// comment chars '-- ' in VHDL '// ' in Verilog
	
	private String _OUTPUT_GENERICS;            // Used for PPM Map generation
	private static boolean _SYMBOL_ONLY;		// the Symbol to be shown in Graphic Editor
	
	private static boolean _ENCRYPT_OUTPUT;			// Should we encrypt the HDL output
	private static String _ENCRYPT_HDL_TYPE;		// Which HDL output should we be encrypting
	
	private String szCnxRetriveFooter 		= new String();
	private String szCnxRetriveHeader 		= new String();
	private Vector vCnxModule 				= new Vector();
	private CnxUsedPort cnxBusPort;
	private CnxUsedPort cnxOpenPort;
	private CnxModule cnxBusModule;
	private CnxUsedPort cnxPort;
	private CnxConstantDecl cnxConstDecl	= new CnxConstantDecl();
	private CnxUsedPort cnxSignal			= new CnxSignal();		// sub class of cnxUsedPort, special port vector for signals
	private CnxLibrary  cnxLibrary			= new CnxLibrary();
	private CnxSignalConnect cnxConnect;
	private String m_szProduct				= "IP Toolbench (Netlist2HDL)";
	
	// constructors set the depository variable for the objects
	public CnxDecoder(String inputFile, String outputFile, String outputType) throws IOException
	{
		super();
		setOutputType(outputType);
		setCommentChars(outputType);

        //determine which HDL to use when encrypting
        if(_ENCRYPT_HDL_TYPE == null || _ENCRYPT_HDL_TYPE.length() < 1){
            _ENCRYPT_HDL_TYPE = CnxBase._VHDL;
        }
		
		szCnxRetriveFooter  += _COMMENTCHARS + " ============================================================" + JStaticMethods.NL;
		szCnxRetriveFooter  += _COMMENTCHARS + " CNX file retrieval info" + JStaticMethods.NL;
		szCnxRetriveFooter  += _COMMENTCHARS	+ " ============================================================" + JStaticMethods.NL;
		_ENTITYNAME = new String(JStaticMethods.getFileName(outputFile));
		cnxPort = new CnxUsedPort(outputType);
		cnxConnect = new CnxSignalConnect(cnxPort);
		_SYMBOL_ONLY = false;
		FileInputStream inStream = new FileInputStream(inputFile);
		loadInputData(inStream);
		inStream.close();
	}
	
	public CnxDecoder(String outputFile, String outputType)
	{
		super();
		setOutputType(outputType);
		setCommentChars(outputType);

        //determine which HDL to use when encrypting
        if(_ENCRYPT_HDL_TYPE == null || _ENCRYPT_HDL_TYPE.length() < 1){
            _ENCRYPT_HDL_TYPE = CnxBase._VHDL;
        }

		_ENTITYNAME = new String(JStaticMethods.getFileName(outputFile));
		cnxPort = new CnxUsedPort(outputType);
		cnxConnect = new CnxSignalConnect(cnxPort);
		_SYMBOL_ONLY = false;
	}

    // adds a module to the vector unless it is already in it
	public void addCnxModule(CnxModule module)
	{
		int index = JStaticMethods.findInVector(vCnxModule, module);
		if (index >= 0) return; // the object already exists in the Vector List, so it is not added again
		vCnxModule.add(module);	// add the Module type to the Vector list
	}
	
	// clears the modules, ports, signals and connections so that output can be generated again
	public void resetGenerator()
	{
		vCnxModule.removeAllElements();
		cnxPort.resetVector();
		cnxSignal.resetVector();
		cnxConnect.resetVector();
	}
	
	public void addConstantDecl(CnxStructConst cnxStructConst)
	{
		cnxConstDecl.addElement(cnxStructConst);
	}
	
	// functions that return the Vector addresses for the used Ports
	public CnxUsedPort getTopPorts()
	{
		return cnxPort;
	}

	public CnxUsedPort getTopSignal()
	{
		return cnxSignal;
	}
	
	public CnxConnect getTopConnect()
	{
		return cnxConnect;
	}
	
	public CnxLibrary getLibrary()
	{
		return cnxLibrary;
	}
	
	public void setProduct(String szProduct)
	{
		m_szProduct = szProduct;
	}
	
	public void setEntityName(String entityName)
	{
		_ENTITYNAME = entityName;
	}
	
	public void setEncryptFlag(boolean bFlag){
		_ENCRYPT_OUTPUT = bFlag;
	}
	
	public void setEncryptHdlType(String hdl){
		_ENCRYPT_HDL_TYPE = hdl;
	}
	
	// output method that generates all the output depending upon the used language type VHDL/Verilog.
	// The name of the file needs to be only passed across the method
	public void generateOutput(String outputFile, String outputType, String megawizName) throws IOException
	{
		if (vCnxModule.size() > 0)
		{
			FileOutputStream outStream = new FileOutputStream(outputFile);
			
			// write out the header with the CNXRETRIVEINFO and ModuleList in this cnx file
			String szHeader = getOutputHeader(megawizName);
			outStream.write(szHeader.getBytes());
			
			// generate the body of the output depending upon the outputType VHDL/Verilog
			if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
				this.generateVerilogOutput(outStream, outputType);
			else if (outputType.equalsIgnoreCase(CnxBase._AHDL))
				this.generateAHDLOutput(outStream, outputType);
			else
				this.generateVHDLOutput(outStream,outputType);
			
			// generate the footer containing retrieveInfo in form of comments lines of what has been parsed and read and utilized
			outStream.write(szCnxRetriveFooter.getBytes());
			
			outStream.close();
		}
	}

	//output method to generate encrypted wrapper for the output file
	public void generateEncryptedWrapper(String outputFile, String outputType, String megawizName) throws IOException
	{
		if(_ENCRYPT_OUTPUT && vCnxModule.size() > 0){

			int extension = outputFile.lastIndexOf('.');
			String encryptFile = outputFile.substring(0, extension) + "_enc" + getOutputExtension(_ENCRYPT_HDL_TYPE);

			FileInputStream inStream;

			//if output type specified is the same as encrypt type
			//no need to generate to _enc file because it will eventually
			//be overwritten by the encrypted contents.
			if(outputType.equalsIgnoreCase(_ENCRYPT_HDL_TYPE)){

				inStream = new FileInputStream(outputFile);
			}

			//else we get our encryptedWrapper ready by
			//generating a _enc file
			else 
			{
				FileOutputStream outStream = new FileOutputStream(encryptFile);

                //	write out the megafunction wizard line and the copyright header
                setCommentChars(_ENCRYPT_HDL_TYPE);
                String szHeader = _COMMENTCHARS + "megafunction wizard: %" + megawizName + "%" + JStaticMethods.NL;
				outStream.write(szHeader.getBytes());
				szHeader = getCopyRightMessage();
				outStream.write(szHeader.getBytes());

				// generate the body of the output depending upon the outputType VHDL/Verilog
				if (_ENCRYPT_HDL_TYPE.equalsIgnoreCase(CnxBase._VERILOG)){
					this.generateVerilogOutput(outStream, _ENCRYPT_HDL_TYPE);
				}
				else if (_ENCRYPT_HDL_TYPE.equalsIgnoreCase(CnxBase._AHDL)){
					this.generateAHDLOutput(outStream, _ENCRYPT_HDL_TYPE);
				}
				else{
					this.generateVHDLOutput(outStream,_ENCRYPT_HDL_TYPE);
				}

				outStream.close();
				setCommentChars(outputType);		//reset to desired

				//open generated _enc file
				inStream = new FileInputStream(encryptFile);
			}

			//read the HDL contents to be encrypted
			byte data[] = new byte[inStream.available()];
			inStream.read(data);
			String szBuf = new String(data);
			inStream.close();

			//encrypt the contents into the _enc file
			try{
                if(CnxStatic.encryptfile(szBuf, encryptFile) < 1){
                    javax.swing.JOptionPane.showMessageDialog(null, "Error in encrypting the file!", "Error", javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    System.exit(-1);
                }
			}
			catch (SecurityException se) {
				javax.swing.JOptionPane.showMessageDialog(null,
														  se.toString(),
														  "Runtime Exception!",
														  javax.swing.JOptionPane.ERROR_MESSAGE );
				System.exit(-1);
			}
		}
	}
	
	// output method for PPM Map
	public void generateHASHOutput(String plOpFileName) throws IOException
	{        
		if (vCnxModule.size() > 0)
		{
			FileOutputStream outStream = new FileOutputStream(plOpFileName);
			generateHashMap(outStream);
			outStream.close();
		}
	}
    
	// output method for blackbox
	public void generateBlackBoxOutput(String bbFileName) throws IOException
	{        
		if (vCnxModule.size() > 0)
		{
			FileOutputStream outStream = new FileOutputStream(bbFileName);
			generateBlackBox(outStream);
			outStream.close();
		}
	}
	
	// output method for PTF File
	public void generatePTFOutput(String ptfOpFileName) throws IOException
	{        
		if (vCnxModule.size() > 0)
		{
			FileOutputStream outStream = new FileOutputStream(ptfOpFileName);
			generatePTFMap(outStream);
			outStream.close();
		}
	}


	// private functions called by above functions
	// same comment description as in above methods...
	private void setOutputType(String outputType)
	{
		_OUTPUTTYPE = outputType;
	}
	
	// comment lines difference in Verilog and VHDL
	private void setCommentChars(String outputType)
	{
		if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
			_COMMENTCHARS = new String("// ");
		else
			_COMMENTCHARS = new String("-- ");
	}
	
	// SwItCh FuNcTiOn to Read CnX file line by line
	private void loadInputData(FileInputStream inStream) throws IOException
	{
		int c = 0;
		String szLine = new String();
		
		while (true)
		{
			c = inStream.read();
			if (-1 == c) break; // End of stream reached
			if ('\n' == c) // switch cycle through the lines and do a pattern match on each line, CUE: ports GENERATION ..
			{
				doPatternMatching(szLine);
				szLine = "";
				continue;
			}
			szLine += (char) c;
		}
	}

	private void doPatternMatching(String szLine)
	{
		if (szLine.regionMatches(true, 0, _GENERATION, 0, _GENERATION.length())) // So it a Symbol generation look for the statement
		{
			if (-1 != JStaticMethods.findPattern(szLine, "STANDARD", 0, -1, true))
			{
				_SYMBOL_ONLY = false;
			}
			else	_SYMBOL_ONLY = true;
			szCnxRetriveHeader += _COMMENTCHARS + szLine + "\n"; // is thus part of the header content which is be written to the Verilog / VHDL output file and will be used to reconstruct a similar cnx file if required thru the FPGA editor tool..
		}
		else if (szLine.regionMatches(true, 0, _VERSION, 0, _VERSION.length())) // check for the version line
		{
			szCnxRetriveHeader += _COMMENTCHARS + szLine + "\n"; // add the version line for possible reconstruction purposes
		}
		else if (szLine.regionMatches(true, 0, _MODULE, 0, _MODULE.length())) // check for the module line
		{
			Vector v = JStaticMethods.splitOnChar(szLine.substring(_MODULE.length()), ' ');
			if (v.size() > 1) // important check as in some cases 'v' elements count may vary. if 2 elements in 'v' then that element is treated as path name.
			{
				vCnxModule.addElement(new CnxModule((String) v.elementAt(1), (String) v.elementAt(0), _OUTPUTTYPE)); 
			}
			else
				vCnxModule.addElement(new CnxModule("", (String) v.elementAt(0), _OUTPUTTYPE));
			szCnxRetriveHeader += _COMMENTCHARS + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _LIBRARY, 0, _LIBRARY.length())) // check for the library line
		{
			cnxLibrary.addLine(szLine.substring(_LIBRARY.length()));
			szCnxRetriveFooter += _COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _CONSTANT, 0, _CONSTANT.length()))
		{
			int i = 0;
			for (i=0; i < vCnxModule.size(); i++)
			{
				if (((CnxModule) vCnxModule.elementAt(i)).addLine(szLine.substring(_CONSTANT.length()), JStaticMethods._TYPE_CONSTANT))
				{
					break;
				}
			}
			szCnxRetriveFooter += _COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _USED_PORT, 0, _USED_PORT.length()))
		{
			cnxPort.addLine(szLine.substring(_USED_PORT.length()));
			szCnxRetriveFooter += _COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
		else if (szLine.regionMatches(true, 0, _CONNECT, 0, _CONNECT.length()))
		{
			processConnectLine(szLine.substring(_CONNECT.length()));

			szCnxRetriveFooter += _COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
		else if (!szLine.regionMatches(true, 0, _SYMBOL, 0, _SYMBOL.length()) // If a cnx of symbol also and
					&& szLine.length() > 5) // The input Line is not empty or terminating line
		{
			szCnxRetriveFooter += _COMMENTCHARS + "Retrieval info: " + szLine + "\n";
		}
	}
	
	private void processConnectLine(String szLine)
	{
		Vector v = JStaticMethods.splitOnChar(szLine, ' ');
		//Vector format element 0 -> destination
		//                      1 -> destination 
		//                      2 -> destination
		//                      3 -> destination
		//                      4 -> destination
		//                      5 -> source
		//                      6 -> source
		//                      7 -> source
		//                      8 -> source
		//                      9 -> source
		final int _MIN_REQ_FIELDS = 10;
		if (v.size() >= _MIN_REQ_FIELDS)
		{
			String szModuleAlias1 = new String("");
			String szPortDestName = new String("");
			String szPortSourceName = new String("");
			String szModuleAlias2 = new String("");
			String bInvertSource = JStaticMethods._FALSE;
			String bDestMegaFnSide = JStaticMethods._TRUE;
			String bSourceMegaFnSide = JStaticMethods._FALSE;
			
			int nAta = JStaticMethods.findCount((String) v.elementAt(0), '@', 0, -1);
			if (nAta < 1)
				bDestMegaFnSide = JStaticMethods._FALSE;
			
			nAta = JStaticMethods.findCount((String) v.elementAt(5), '@', 0, -1);
			if (nAta > 0)
				bSourceMegaFnSide = JStaticMethods._TRUE;
			
			char ignoreChar[] = new char[1];
			ignoreChar[0] = '!';
			
			Vector vAlias = JStaticMethods.splitOnChar((String) v.elementAt(0), '@', ignoreChar, 1);
			if (vAlias.size() > 1) // element 0 will store the ModuleName(ALias - assigned by user) where element 1 will store the Portname Alias
			{
				szModuleAlias1 = (String) vAlias.elementAt(0);
				szPortDestName = (String) vAlias.elementAt(1);
			}
			else
				szPortDestName = (String) vAlias.elementAt(0);
			
			vAlias = JStaticMethods.splitOnChar((String) v.elementAt(5), '@', ignoreChar, 1);
			if (vAlias.size() > 1) // element 0 will store the ModuleName(ALias - assigned by user) where element 1 will store the Portname Alias
			{
				szModuleAlias2 = (String) vAlias.elementAt(0);
				szPortSourceName = (String) vAlias.elementAt(1);
				// searching for ! in the source string to determine whether source portname has to be inverted
				int n = JStaticMethods.findCount((String) v.elementAt(5), '!', 0, -1);
				if (n > 0)
					bInvertSource = JStaticMethods._TRUE;
			}
			else
			{
				szPortSourceName = (String) vAlias.elementAt(0);
				int n = JStaticMethods.findCount((String) v.elementAt(5), '!', 0, -1);
				if (n > 0)
					bInvertSource = JStaticMethods._TRUE;
			}
			
			helperAddConnect(szModuleAlias1, szPortDestName, bDestMegaFnSide, szModuleAlias2, szPortSourceName, bSourceMegaFnSide, bInvertSource, v);
			
		}
	}
	
	private void helperAddConnect(String szModuleAlias1, String szPortDestName, String bDestMegaFnSide, String szModuleAlias2, String szPortSourceName, String bSourceMegaFnSide, String bInvertSource, Vector v)
	{
		// create a normalized cnxStructPort for the source port as in most cases all the info is needed for connection ...
		CnxStructPort cnxSourcePort = new CnxStructPort(szPortSourceName.toLowerCase(), (String) v.elementAt(6), (String) v.elementAt(7),
											(String) v.elementAt(8), (String) v.elementAt(9), cnxPort._OUTPUT, "");
		// similarly create the Destination Port instance
		CnxStructPort cnxDestPort = new CnxStructPort(szPortDestName.toLowerCase(), (String) v.elementAt(1), (String) v.elementAt(2),
								(String) v.elementAt(3), (String) v.elementAt(4), cnxPort._INPUT, "");
        
		// adjust for weird sizing like h3 and l1 kind....
		cnxSourcePort.setHSize(JStaticMethods.addStrings(cnxSourcePort.getHSize(), cnxSourcePort.getLSize()));
		cnxSourcePort.setHWidth(JStaticMethods.addStrings(cnxSourcePort.getHWidth(), cnxSourcePort.getLWidth()));

		cnxDestPort.setHSize(JStaticMethods.addStrings(cnxDestPort.getHSize(), cnxDestPort.getLSize()));
		cnxDestPort.setHWidth(JStaticMethods.addStrings(cnxDestPort.getHWidth(), cnxDestPort.getLWidth()));
		// weird sizing adjustment ends here
		
		// Now do the Complex tests,, and also take care of the auto Commit for esp: VCC, GND numbers (like 1'b0).
		// Commit Scheme:: If the Destination Port is to be appended to the Megafunction Port List then write out Destination
		// port to the megafn and create a new signal connect to this port
		if (bDestMegaFnSide.equals(JStaticMethods._TRUE) && bSourceMegaFnSide.equals(JStaticMethods._FALSE))
		{
			CnxStructPort cnxAddPort = new CnxStructPort(cnxDestPort);
			// add signal if the source is to be inverted? or source is VCC/Gnd or Number 1'b0Etc
			if (bInvertSource.equals(JStaticMethods._TRUE))
				cnxSourcePort = addSignalForPort(cnxSourcePort, bInvertSource, true);
			
			if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._VCC) || cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._GND)
			|| JStaticMethods.isNumber(cnxSourcePort.getPortName())) // Power/GND/Number Port Values are assigned through a declared Signal Port
			{
				CnxStructPort tempPort = new CnxStructPort(cnxDestPort);
				tempPort.setPortName(cnxSourcePort.getPortName());
				cnxSourcePort = addSignalForPort(tempPort, bInvertSource, true);
				
			}
			
			for (int i=0; i < vCnxModule.size(); i++)
			{
				if (((CnxModule) vCnxModule.elementAt(i)).addPort(szModuleAlias1, cnxAddPort))
				{
					((CnxModule) vCnxModule.elementAt(i)).addConnection(cnxDestPort, cnxSourcePort, JStaticMethods._FALSE); // add this instance to the Connect ...
					break;
				}
			}
		}
		else if (bDestMegaFnSide.equals(JStaticMethods._FALSE) && bSourceMegaFnSide.equals(JStaticMethods._TRUE))
		{
			CnxStructPort cnxSwap = cnxDestPort;
			cnxDestPort = cnxSourcePort;
			cnxSourcePort = cnxSwap;
			// add signal if the source is to be inverted?
			if (bInvertSource.equals(JStaticMethods._TRUE))
				cnxSourcePort = addSignalForPort(cnxSourcePort, bInvertSource, true);
			
			for (int i=0; i < vCnxModule.size(); i++)
			{
				if (((CnxModule) vCnxModule.elementAt(i)).addPort(szModuleAlias2, cnxDestPort) )
				{
					((CnxModule) vCnxModule.elementAt(i)).addConnection(cnxDestPort, cnxSourcePort, JStaticMethods._FALSE); // add this instance to the Connect ...
					break;
				}
			}
		}
		else if (bDestMegaFnSide.equals(JStaticMethods._TRUE) && bSourceMegaFnSide.equals(JStaticMethods._TRUE))
		{
			new CnxStructPort(cnxSourcePort);
            int nDestModuleIndex = 0;
            int nSourceModuleIndex = 0;
            
            CnxStructPort cnxSigPort = addSignalForPort(cnxSourcePort, JStaticMethods._FALSE, false);
			
			// add signal if the source is to be inverted?
			if (bInvertSource.equals(JStaticMethods._TRUE))
				cnxSigPort = addSignalForPort(cnxSigPort, bInvertSource, true);

			for (int i=0; i < vCnxModule.size(); i++)
			{
				if (((CnxModule) vCnxModule.elementAt(i)).addPort(szModuleAlias2, cnxSourcePort) ) nSourceModuleIndex = i;
				if (((CnxModule) vCnxModule.elementAt(i)).addPort(szModuleAlias1, cnxDestPort)) nDestModuleIndex = i;
			}
            
            ((CnxModule) vCnxModule.elementAt(nDestModuleIndex)).addConnection(cnxDestPort, cnxSigPort, JStaticMethods._FALSE);
            ((CnxModule) vCnxModule.elementAt(nSourceModuleIndex)).addConnection(cnxSourcePort, cnxSigPort, JStaticMethods._FALSE);
		}
		else
		{
			// Now, by default, VHDL/Verilog and bus structure connect is FROM source Port to Destination Port FORK like.
			// So if few of the Megafunction port Signals/Instances are present multiple times in this connect statement
			// Say once in the Destination and once in the Source, as in most cases then the Destination entry need be kept
			// for source signal, and all the references to this signal in the Connect need be changed with this destination
			// port signal.
			
			CnxStructPort port = cnxPort.getPort(cnxDestPort.getPortName());
			if (port == null) // this port is not inside the Top Port List... it might be a internal signal as "Z" signal which is connected at 2 or more locations internally
			{// so if the signal was already declared then no need to add it again in the Signal vector, but directly make a connection. pretty obvious though.
				cnxDestPort.setPortType(""); // as this is a signal port
				cnxSignal.addElement(cnxDestPort);
				addConnection(cnxDestPort, cnxSourcePort, bInvertSource);
			}
			else
				addConnection(cnxDestPort, cnxSourcePort, bInvertSource);				
		}
	}
	
	// add a CnxSignalConnect node to the connection list
	public void addConnection(CnxStructPort cnxDestPort, CnxStructPort cnxSourcePort, String flag)
	{
		Vector v = new Vector();
		v.addElement(cnxDestPort);
		v.addElement(cnxSourcePort);
		v.addElement(flag);
		cnxConnect.addElement(v);
	}

	// Creates a signal use that to connect the source port instance and also add this signal to the Declaration list
	// if the signal was create for a Port then set flag to add connection.
	public CnxStructPort addSignalForPort(CnxStructPort cnxSourcePort, String bInvertSource, boolean bAddConnection)
	{
		CnxStructPort cnxSigPort = new CnxStructPort(cnxSourcePort);
		cnxSigPort.setPortName(("signal_wire" + cnxSignal.getSize())); // customized signal name thru this. constant string + vectorsize as unique ...
		cnxSigPort.setPortType(""); // set to be internal signal
		cnxSigPort.setDefValue("");

		cnxSignal.addElement(cnxSigPort);
        if(bAddConnection)  addConnection(cnxSigPort, cnxSourcePort, bInvertSource);
		return cnxSigPort;
	}
	
	protected String getOutputExtension(String outputType)
	{
		if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
			return ".v";
		else if (outputType.equalsIgnoreCase(CnxBase._AHDL))
			return ".tdf";
		else
			return ".vhd";
	}

	// builds the comment header written at the top of the VHDL/Verilog File
	protected String getOutputHeader(String megawizName)
	{
		String szHeader = new String("");
		if (megawizName.length() > 0 && !megawizName.equalsIgnoreCase("none"))
		{
			szHeader += _COMMENTCHARS + "megafunction wizard: %" + megawizName + "%" + JStaticMethods.NL;
		}
		szHeader += "" + szCnxRetriveHeader + JStaticMethods.NL; // It contanis the info written from the cnx file
		szHeader += _COMMENTCHARS + "============================================================" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "Megafunction Name(s):" + JStaticMethods.NL;
		for (int i=0; i < vCnxModule.size(); ++i)
		{
			szHeader += _COMMENTCHARS + "\t\t\t" + ((CnxModule) vCnxModule.elementAt(i)).getModuleName() + "" + JStaticMethods.NL;
		}
		szHeader += _COMMENTCHARS + "============================================================" + JStaticMethods.NL;
		szHeader += getCopyRightMessage();
		
		szHeader += JStaticMethods.NL;
		
		return szHeader;
	}
	
	private String getCopyRightMessage()
	{
		String szHeader = new String("");
		Calendar today = Calendar.getInstance();
		final String szThisYear = String.valueOf(today.get(Calendar.YEAR));

		szHeader += _COMMENTCHARS + "Generated by " + m_szProduct + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "************************************************************" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "THIS IS A WIZARD-GENERATED FILE. DO NOT EDIT THIS FILE!" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "************************************************************" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "Copyright (C) 1991-" + szThisYear + " Examplecorp Inc" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "Any megafunction design, and related net list (encrypted or decrypted)," + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "support information, device programming or simulation file, and any other" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "associated documentation or information provided by Examplecorp or a partner" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "under Examplecorp's Megafunction Partnership Program may be used only to" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "program PLD devices (but not masked PLD devices) from Examplecorp.  Any other" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "use of such megafunction design, net list, support information, device" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "programming or simulation file, or any other related documentation or" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "information is prohibited for any other purpose, including, but not" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "limited to modification, reverse engineering, de-compiling, or use with" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "any other silicon devices, unless such use is explicitly licensed under" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "a separate agreement with Examplecorp or a megafunction partner.  Title to" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "the intellectual property, including patents, copyrights, trademarks," + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "trade secrets, or maskworks, embodied in any such megafunction design," + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "net list, support information, device programming or simulation file, or" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "any other related documentation or information provided by Examplecorp or a" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "megafunction partner, remains with Examplecorp, the megafunction partner, or" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "their respective licensors.  No other licenses, including any licenses" + JStaticMethods.NL;
		szHeader += _COMMENTCHARS + "needed under any third party's intellectual property, are provided herein." + JStaticMethods.NL;
		
		return szHeader;
	}
	
	// Functions For Ahdl Output
	private void generateAHDLOutput(FileOutputStream outStream, String outputType) throws IOException
	{
		String szBody = new String("");
		// add the function declaration with documentation data avilable
		for (int i=0; i < vCnxModule.size(); i++)
		{
			szBody += ((CnxModule) vCnxModule.elementAt(i)).getFunctionalDeclaration();
			szBody += JStaticMethods.NL;
		}
		// add the constant as parameter declaration
		szBody += cnxConstDecl.getDeclarationOutput(outputType);
		
		szBody += JStaticMethods.NL;
		szBody += "SUBDESIGN " + _ENTITYNAME + JStaticMethods.NL;
		szBody += "(" + JStaticMethods.NL;
		
		// write the used ports
		szBody += cnxPort.getDeclarationOutput(outputType);
		
		szBody += ")" + JStaticMethods.NL;
		outStream.write(szBody.getBytes());
		
		szBody = "VARIABLE" + JStaticMethods.NL;
		szBody += cnxSignal.getDeclarationOutput(outputType);
		
		// Now if the module has a signal to be declared add that too
		for (int i=0; i < vCnxModule.size(); i++)
		{
			szBody += ((CnxModule) vCnxModule.elementAt(i)).getDeclarationOutput(outputType);
		}
		
		szBody += JStaticMethods.NL;
		
		outStream.write(szBody.getBytes());
		
		szBody = "BEGIN" + JStaticMethods.NL;
		
		// write out the Signal Assignments
		szBody += cnxConnect.getDefinationOutput(outputType);
		szBody += JStaticMethods.NL;
		
		// write the components connection out
		for (int i=0; i < vCnxModule.size(); i++)
		{
			szBody += ((CnxModule) vCnxModule.elementAt(i)).getDefinationOutput(outputType);
		}
		
		szBody += "END;" + JStaticMethods.NL;
		outStream.write(szBody.getBytes());
	}

	// Functions for VHDL output
	private void generateVHDLOutput(FileOutputStream outStream, String outputType) throws IOException
	{
		String szBody = new String("");

        szBody += cnxLibrary.getDeclarationOutput(outputType);

        szBody += JStaticMethods.NL + "ENTITY " + _ENTITYNAME + " IS" + JStaticMethods.NL;
		szBody += cnxConstDecl.getDeclarationOutput(outputType); // this also solves the problem whether to add a ; at the end of the prev Vector statement or not.. Tricks
		
		// write the used port
		szBody += cnxPort.getDeclarationOutput(outputType);					

		szBody += "END " + _ENTITYNAME + ";" + JStaticMethods.DNL; 
		szBody += "ARCHITECTURE SYN OF " + _ENTITYNAME + " IS" + JStaticMethods.DNL;
		
		szBody += cnxSignal.getDeclarationOutput(outputType); // write the signals if any 

		outStream.write(szBody.getBytes());
		
		// write the Internal constant and signals, component declaration out
		for (int i=0; i < vCnxModule.size(); i++)
		{
			outStream.write(((CnxModule) vCnxModule.elementAt(i)).getDeclarationOutput(outputType).getBytes());
		}
		outStream.write((JStaticMethods.NL + "BEGIN" + JStaticMethods.NL).getBytes());
		outStream.write(cnxConnect.getDefinationOutput(outputType).getBytes());
		
		for (int i=0; i < vCnxModule.size(); i++)
		{
			outStream.write(((CnxModule) vCnxModule.elementAt(i)).getDefinationOutput(outputType).getBytes());
		}
		
		// writeback the line "end SYN" to finish off
		outStream.write((JStaticMethods.NL + "END SYN;" + JStaticMethods.DNL).getBytes());
	}

	// Functions for Verilog Output
	private void generateVerilogOutput(FileOutputStream outStream, String outputType) throws IOException
	{
		String szBody = new String("");
		szBody += JStaticMethods.NL + "module " + _ENTITYNAME + " (" + JStaticMethods.NL;
		szBody += cnxPort.getDeclarationOutput(outputType);	// do not include the closing curled brace, now what type of param the thing has ? is it a port or a constant type
		szBody += ");" + JStaticMethods.DNL + cnxConstDecl.getDeclarationOutput(outputType) + "" + JStaticMethods.NL;
		szBody += cnxPort.getDefinationOutput(outputType) + "" + JStaticMethods.NL;
		szBody += cnxConnect.getDefinationOutput(outputType);
		
		outStream.write(szBody.getBytes());

		// write the module declarations and instances
		for (int i=0; i < vCnxModule.size(); i++)
		{
			outStream.write(((CnxModule) vCnxModule.elementAt(i)).getDeclarationOutput(outputType).getBytes());
			outStream.write(((CnxModule) vCnxModule.elementAt(i)).getDefinationOutput(outputType).getBytes());
		}
		
		// writeback the line "endmodule" to finish off
		outStream.write(new String("endmodule" + "" + JStaticMethods.NL).getBytes());
	}

	private void loadPortListData(FileInputStream inStream) throws IOException
	{
		int c = 0;
		String szLine = new String();
		
		while (true)
		{
			c = inStream.read();
			if (-1 == c) break; // End of stream reached
			if ('\n' == c) // switch cycle through the lines and do a pattern match on each line
			{
				processPortListDataLine(szLine);
				szLine = "";
				continue;
			}
			szLine += (char) c;
		}
	}
	
	private void processPortListDataLine(String szLine)
	{
		if (szLine.regionMatches(true, 0, _BUS_PORT, 0, _BUS_PORT.length())) // definately the Bus Port would also be a part of the Bus module
		{
			cnxBusPort.addLine(szLine.substring(_BUS_PORT.length()));
			// also add this port to the Bus component
			cnxBusModule.addPort("bus", (CnxStructPort) cnxBusPort.getElementAt(cnxBusPort.getSize()-1));
		}
		else if (szLine.regionMatches(true, 0, _OPEN_PORT, 0, _OPEN_PORT.length())) // or is it an Open port?
			cnxOpenPort.addLine(szLine.substring(_OPEN_PORT.length()));
	}

    // function which decode cnx2hdl data input and generate the bus/sop output for this.
	public void doSOPCPortAnalysis(String busModuleName, String portListFile, String outputGenerics) throws IOException
	{    
		_BUS_MODULE_NAME = new String(busModuleName);
		_OUTPUT_GENERICS = new String(outputGenerics);
		cnxBusPort = new CnxUsedPort(_OUTPUTTYPE);
		cnxOpenPort = new CnxUsedPort(_OUTPUTTYPE);
		cnxBusModule = new CnxModule("bus", _BUS_MODULE_NAME, _OUTPUTTYPE); // by default the module is not linked to any file...
		
		FileInputStream inStream = new FileInputStream(portListFile);
		
		loadPortListData(inStream);
		inStream.close();

		// Algorithm for finding the bus and open port
		// Step1: Verify whether a hidden port is Bus or Open Port.
		//			If Open Port, disconnect the port from the top level.
		//			If Bus port, add port to the bus component.
		//			(By default all the signals are put inside the Bus component ).
		// Step2: For all the Ports being declared in the bus Component, all the tying of the top level ports to uphold common
		//		consistency in Left - Right mapping of the ports, this need be done for top level nodes of all the mega component.  Can be done simultaneously.

		CnxUsedPort cnxHiddenPort = new CnxUsedPort("");
        CnxUsedPort cnxCommonPorts = new CnxUsedPort("");
        
		boolean bFound = false;
		int i,j;

		// Identify the Hidden Ports in the Top Level Structure
		for (i=0; i < cnxPort.getSize(); i++)
		{
			CnxStructPort cnxPortNode = (CnxStructPort) cnxPort.getElementAt(i);
			bFound = false;
			
			// Search in the Open Ports Vector
			for (j=0; j < cnxOpenPort.getSize(); j++)
			{
				if(((CnxStructPort) cnxOpenPort.getElementAt(j)).getPortName().equalsIgnoreCase(cnxPortNode.getPortName()))
				{
					bFound = true;
					break;
				}
			}
			
			// If not Open Port, then it might be a common ports in the Bus Vector?
			if(!bFound)
            {
				for (j=0; j < cnxBusPort.getSize(); j++)
				{
					if(((CnxStructPort) cnxBusPort.getElementAt(j)).getPortName().equalsIgnoreCase(cnxPortNode.getPortName()))
					{
						cnxCommonPorts.addElement((CnxStructPort) cnxPort.getElementAt(i));
						bFound = true;
						break;
					}
				}
			}
			
			// If a Hidden Port then Move The port to the hidden port list.
			if (!bFound)
			{
				cnxHiddenPort.addElement(cnxPortNode);
				if (cnxPortNode.getPortType().equalsIgnoreCase(cnxPort._INPUT))
					cnxPortNode.setPortType(cnxPort._OUTPUT);
				else if (cnxPortNode.getPortType().equalsIgnoreCase(cnxPort._OUTPUT))
					cnxPortNode.setPortType(cnxPort._INPUT);
				cnxBusModule.addPort("bus", cnxPortNode);
				cnxPort.deleteElementAt(i);
                i--;   // step back so that the element shifted into this index is examined next
			}

		}
		
		// Reroute the connections of the hidden ports through the Bus Module
		for (i=0; i < cnxHiddenPort.getSize(); i++)
		{
			CnxStructPort cnxPortNode = (CnxStructPort) cnxHiddenPort.getElementAt(i);

            // loop for the top level connections
            for(j=0; j < cnxConnect.getSize(); j++){

				// from here on its actual Signal reference being used which is connected to the source either as inverted or as a source port from Megafunction
				// without signal with not being used directly as a signal, still its used ... Tricky :-)
				if(cnxConnect.getSourcePortAt(j).getPortName().equalsIgnoreCase(cnxPortNode.getPortName()))
				{
					// add the connection statement without the signal
					if(cnxConnect.getConnectFlagAt(j).equalsIgnoreCase(JStaticMethods._TRUE))
					{
						// add a signal which will now invert the Top Level Ports... 
						CnxStructPort cnxSigPort = addSignalForPort(cnxConnect.getDestPortAt(j), JStaticMethods._TRUE, true);
						cnxBusModule.addConnection(cnxPortNode, cnxSigPort, JStaticMethods._FALSE);
					}
					else
						cnxBusModule.addConnection(cnxPortNode, cnxConnect.getDestPortAt(j), JStaticMethods._FALSE);
						
					// Finally delete the matching connection from the Top Level connections
					cnxConnect.deleteElementAt(j);
                    j = -1;   // reset loop index so that we have a clean first element always
				}
			}

            // loop for the lower level megamodule signals
            for (j=0; j < vCnxModule.size(); j++)
            {
				int index = ((CnxModule) vCnxModule.elementAt(j)).findConnectionMatch(cnxPortNode.getPortName());
				if (index > -1)
				{
					CnxStructPort cnxSigPort = addSignalForPort(cnxPortNode, JStaticMethods._FALSE, false);
					((CnxModule) vCnxModule.elementAt(j)).modifyConnectionSource(index, cnxSigPort);
					cnxBusModule.addConnection(cnxPortNode, cnxSigPort, JStaticMethods._FALSE);
				}
			}
		}

		for (i=0; i < cnxCommonPorts.getSize(); i++)
		{
			// delete this signal from the cnxPort vector first
			cnxPort.deleteElement((CnxStructPort) cnxCommonPorts.getElementAt(i));

			// then add this signal to the cnxBusPort Vector
			cnxBusPort.addElement(cnxCommonPorts.getElementAt(i));
		}
		
		// Put the Signals Connection for all the Signals
		//					re-arrange the busPort list in asc order ...
		if (cnxBusPort.getSize() > 0)
		{
			CnxUsedPort sortedPorts = new CnxUsedPort(_OUTPUTTYPE);
			
			sortedPorts.addElement((CnxStructPort) cnxBusPort.getElementAt(0));
			boolean bInserted = false;
			
			for (i=1; i < cnxBusPort.getSize(); i++)
			{
				for (j=0; j < sortedPorts.getSize(); j++)
				{
					if (((CnxStructPort) sortedPorts.getElementAt(j)).getPortName().compareTo(
						((CnxStructPort) cnxBusPort.getElementAt(i)).getPortName()) > 0)
					{
						bInserted = true;
						sortedPorts.insertElementAt((CnxStructPort) cnxBusPort.getElementAt(i), j);
						break;
					}
				}
				
				if (!bInserted)
					sortedPorts.insertElementAt((CnxStructPort) cnxBusPort.getElementAt(i), sortedPorts.getSize());
				bInserted = false;
			}
			
			// now replace the bus port list with the sorted list
			cnxBusPort = sortedPorts;
		}
		
		// and add the sorted bus ports to the top level ports and the bus module connections
		for (i=0; i < cnxBusPort.getSize(); i++)
		{
			cnxPort.addElement((CnxStructPort) cnxBusPort.getElementAt(i));
			cnxBusModule.addConnection((CnxStructPort) cnxBusPort.getElementAt(i), (CnxStructPort) cnxBusPort.getElementAt(i), JStaticMethods._FALSE);
		}
        
        // Should the Bus should export the generic parameter to the Top Level Module
        cnxBusModule = copyGenericMap(cnxBusModule);
        
		vCnxModule.addElement(cnxBusModule);
	}
    
    // Copies generic map from of different modules which is required for writing out of PPM Map
    private CnxModule copyGenericMap(CnxModule myModule)
    {
        if (_OUTPUT_GENERICS.equalsIgnoreCase(JStaticMethods._TRUE))
        {
            for (int i=0; i < vCnxModule.size(); i++)
            {
                ((CnxModule) vCnxModule.elementAt(i)).copyGenericMap(myModule);
            }
        }
        return myModule;
    }
	
	// function to write out the Perl Mapping Map For the Top Level Wrapper...
	private void generateHashMap(FileOutputStream outStream) throws IOException
	{
		String szData = new String("");
		
		szData += "#Megacore Ports and Parameters Map.................#" + JStaticMethods.NL;
		szData += "#Please donot modify or delete this file...........#" + JStaticMethods.NL;
		szData += "#Contains one array storing Port Names.............#" + JStaticMethods.NL;
		szData += "#Contains two hash tables port_map, generic_map....#" + JStaticMethods.NL;
		szData += "#Copyrights Examplecorp Inc........................#" + JStaticMethods.NL;
		szData += "#IP Business Unit..................................#" + JStaticMethods.DNL;
		szData += "#Port array store all Port Names...................#" + JStaticMethods.NL;
		szData += "@ports = (" + JStaticMethods.NL;
		
		for (int i=0; i < cnxPort.getSize(); i++)
		{
			szData += ("\t\t'" + ((CnxStructPort) cnxPort.getElementAt(i)).getPortName()) + "'";
			if (i < cnxPort.getSize() - 1)
				szData  +=  ",";
			szData +=  "" + JStaticMethods.NL;
		}

		szData  +=  "\t);" + JStaticMethods.DNL;
		
		szData  +=  "#Port map... maps Portname to Portwidth............#" + JStaticMethods.NL;
		szData  +=  "%port_map = (" + JStaticMethods.NL;
		String portWidth = new String("");
		for (int i=0; i < cnxPort.getSize(); i++)
		{
			szData +=  "\t\t" + ((CnxStructPort) cnxPort.getElementAt(i)).getPortName();
			szData += " => ";

			// write out the max Width for the bus ports
			portWidth = JStaticMethods.substractStrings(((CnxStructPort) cnxPort.getElementAt(i)).getHWidth(),
											((CnxStructPort) cnxPort.getElementAt(i)).getLWidth());
			// Most of the port widths are represented as H-1 downto 0, so a zero difference stands for a single bit
			if (portWidth.equals("0")) portWidth = "1";
	
			szData += portWidth;
			
			if (i < cnxPort.getSize() - 1)
				szData  +=  ",";
			szData +=  "" + JStaticMethods.NL;
		}
		
		szData +=  "\t);" + JStaticMethods.DNL;
        
        szData +=  "#Generic map... maps Generic Name to Generic Width.#" + JStaticMethods.NL;
        szData +=  "%generic_map = (" + JStaticMethods.NL;
        CnxModule cnxTempMod = new CnxModule("temp", "temp", CnxBase._VHDL);
        cnxTempMod = copyGenericMap(cnxTempMod);
        szData += cnxTempMod.getGenericHashMap();
        szData +=  "\t);" + JStaticMethods.NL;
        
		outStream.write(szData.getBytes());
	}

	// function to write out the Verilog PTF Mapping Map ...
	private void generatePTFMap(FileOutputStream outStream) throws IOException
	{
		String szData = new String("");
		
		szData += "#Megacore Ports and Parameters Map.................#" + JStaticMethods.NL;
		szData += "#Please donot modify or delete this file...........#" + JStaticMethods.NL;
		szData += "#Copyrights Examplecorp Inc........................#" + JStaticMethods.NL;
		szData += "#IP Business Unit..................................#" + JStaticMethods.DNL;
		szData += "CLASS temp{" + JStaticMethods.DNL;
		szData += "     PORT_WIRING" + JStaticMethods.NL + "          {" + JStaticMethods.NL;
		
		String portWidth = new String("");
        String direction = new String("");
		for (int i=0; i < cnxPort.getSize(); i++)
		{
			szData +=  "          PORT " + ((CnxStructPort) cnxPort.getElementAt(i)).getPortName()
                                                  + JStaticMethods.NL;
            szData += "          {" + JStaticMethods.NL;
            szData += "               width = \"";

			// write out the max Width for the bus ports
			portWidth = JStaticMethods.substractStrings(((CnxStructPort) cnxPort.getElementAt(i)).getHWidth(),
											((CnxStructPort) cnxPort.getElementAt(i)).getLWidth());
			// Most of the port widths are represented as H-1 downto 0, so a zero difference stands for a single bit
			if (portWidth.equals("0")) portWidth = "1";
	
			szData += portWidth + "\";" + JStaticMethods.NL;
			
            szData += "               direction = \"";
            if(((CnxStructPort) cnxPort.getElementAt(i)).getPortType().equalsIgnoreCase(cnxPort._INPUT))
            {
                direction = "input";
            }
            else if(((CnxStructPort) cnxPort.getElementAt(i)).getPortType().equalsIgnoreCase(cnxPort._OUTPUT))
            {
                direction = "output";
            }
            else direction = "inout";
            
            szData += direction + "\";" +  JStaticMethods.NL;

            szData += "          }" + JStaticMethods.NL;
        }
		
		szData +=  "     }" + JStaticMethods.DNL;
        
        szData +=  "     GENERIC_MAP" + JStaticMethods.NL + "     {" + JStaticMethods.NL;
        CnxModule cnxTempMod = new CnxModule("temp", "temp", CnxBase._VHDL);
        cnxTempMod = copyGenericMap(cnxTempMod);
        szData += cnxTempMod.getGenericPTFMap();
        szData +=  "     }" + JStaticMethods.NL + "}" + JStaticMethods.NL;
        
		outStream.write(szData.getBytes());
	}

	// function to write out Empty module Black Box OP File
	private void generateBlackBox(FileOutputStream outStream) throws IOException
	{
		String szBody = new String("");
		
		String backupCommentChars = new String(_COMMENTCHARS);
		
		// Some weird way of handling the Verilog Comment problem in header.. Verilog comment is //..
		_COMMENTCHARS = "// ";
		
		szBody += getCopyRightMessage();
		
		// set back to the original one...
		_COMMENTCHARS = backupCommentChars;
		
		szBody += JStaticMethods.NL + "module " + _ENTITYNAME + " (" + JStaticMethods.NL;
		szBody += cnxPort.getDeclarationOutput(CnxBase._VERILOG);	// do not include the closing curled brace, now what type of param the thing has ? is it a port or a constant type
		szBody += ");" + JStaticMethods.DNL;
		szBody += cnxPort.getDefinationOutput(CnxBase._VERILOG);
		szBody += ("endmodule" + JStaticMethods.NL);
		
		outStream.write(szBody.getBytes());
	}

   	// General Application Function, the Entry into the main function
	public static void ShowHelp()
	{
		System.out.println("Welcome to Cnx2Hdl converter: A handy tool for CNX Netlist to Verilog/VHDL HDL Translation.");
		System.out.println("Copyrights Examplecorp Inc. Developed by IP Business Unit, Software Group.");
		System.out.println("Usage Cnx2Hdl -<options> <*inputCnxFile> <*outputHdlFile> <*hdlType> <BusComponent> <PortListFile> <HashMapFile> <PTFMapFile> <BlackBoxFile>");
		System.out.println("Options: Should maintain the order of specifying options.");
		System.out.println("e.g. for Bus component coupled output with PTFMap , BB req. specify '-gapb'");
        System.out.println("\tg :- Add Generic Map to the Bus component.");
        System.out.println("\ta :- Generate Bus component and tie it in between Toplevel & Megacore.");
        System.out.println("\t     <BusComponent> & <PortListFile> are req. arguments.");
        System.out.println("\th :- Generate a Perl script containing Topelevel Port list, Port-Width");
        System.out.println("\t     Map, Generics-Value Map. <HashMapFile> is req.");
        System.out.println("\tp :- Generate PTF formated Ports and Generic Map. <PTFMapFile> is req.");
        System.out.println("\tb :- Generate a Black Box / Empty Module in Verilog HDL. <BlackBoxFile>");
        System.out.println("\t     is required argument.");
        System.out.println("");
        System.out.println("<inputCnxFile> Megawizard Generated CNX File PathName. e.g. 'C:\\MyDesign\\MyCore.cnx'");
        System.out.println("");
        System.out.println("<outputHdlFile> Cnx2Hdl generated HDL file pathname, could be in Verilog HDL or VHDL format. e.q. 'C:\\MyDesign\\MyCore.vhd'");
        System.out.println("");
        System.out.println("<hdlType> Specify VERILOG or VHDL for req. HDL output.");
        System.out.println("");
        System.out.println("<AvalonComponent> Specify the Bus Component Name for your Megacore. e.g. 'reed_solomon_avalon'");
        System.out.println("");
        System.out.println("<PortListFile> A Cnx format Expected Top Level port netlist. List all ports as either BUS_PORT or OPEN_PORT similar to USED_PORT in CNX");
        System.out.println("");
        System.out.println("<HashMapFile> Output Perl Script File Name.");
        System.out.println("");
        System.out.println("<PTFMapFile> Output PTF Map File name.");
        System.out.println("");
        System.out.println("<BlackBoxFile> Output Verilog HDL Black Box or Empty top level Module");
        System.out.println("");
        System.out.println("Note: CNX file name will become toplevel entity name. Also * arguments are must arguments.");
        System.out.println("Please refer to Readme.txt for more information.");
	}
	
    public void generateSymbol(String outputHdlFile) throws IOException{
        int extension = outputHdlFile.lastIndexOf('.');
        String szSymbolData = new String("");
        String pathName = outputHdlFile.substring(0, extension) + ".bsf";
        FileOutputStream outStream = new FileOutputStream(pathName);

        String backupCommentChars = new String(_COMMENTCHARS);

        szSymbolData += "/*" + JStaticMethods.NL;
		szSymbolData += "Generated through CNX2HDL Converter version 1.1" + JStaticMethods.NL;
		szSymbolData += "*/" + JStaticMethods.NL;

        _COMMENTCHARS = "";
		szSymbolData += "/*" + JStaticMethods.NL;
		szSymbolData += getCopyRightMessage();
		szSymbolData += "*/" + JStaticMethods.NL;
        _COMMENTCHARS = backupCommentChars;

        szSymbolData += "(header \"symbol\" (version \"1.1\"))" + JStaticMethods.NL;
        szSymbolData += "(symbol" + JStaticMethods.NL;
        szSymbolData += cnxPort.getSymbolText(_ENTITYNAME, "inst");
        szSymbolData += ")" + JStaticMethods.NL;
		outStream.write(szSymbolData.getBytes());
        outStream.close();
    }

    public void generateComponentDeclaration(String outputHdlFile) throws IOException{
        int extension = outputHdlFile.lastIndexOf('.');
        String szCompData = new String("");
        String pathName = outputHdlFile.substring(0, extension) + ".cmp";
        FileOutputStream outStream = new FileOutputStream(pathName);

        String backupCommentChars = new String(_COMMENTCHARS);
        _COMMENTCHARS = "-- ";

		szCompData += getCopyRightMessage();

		szCompData += JStaticMethods.NL + "component " + _ENTITYNAME + "" + JStaticMethods.NL;
		szCompData += cnxPort.getDeclarationOutput(CnxBase._VHDL);
        szCompData += "end component;" + JStaticMethods.NL;

        _COMMENTCHARS = backupCommentChars;
		outStream.write(szCompData.getBytes());
        outStream.close();
    }

    public void generateAhdlIncludeFile(String outputHdlFile) throws IOException{
        int extension = outputHdlFile.lastIndexOf('.');
        String szInclude = new String("");
        String pathName = outputHdlFile.substring(0, extension) + ".inc";
        FileOutputStream outStream = new FileOutputStream(pathName);

        String backupCommentChars = new String(_COMMENTCHARS);
        _COMMENTCHARS = "-- ";

		szInclude += getCopyRightMessage();
        szInclude += "" + JStaticMethods.NL;
        szInclude += cnxPort.getAhdlIncludeOutput(_ENTITYNAME);

        _COMMENTCHARS = backupCommentChars;
		outStream.write(szInclude.getBytes());
        outStream.close();
    }

    public void generateInstantHdlOutput(String outputHdlFile, String outputType) throws IOException{
        if(outputType.equalsIgnoreCase(CnxBase._AHDL)) return;

        int extension = outputHdlFile.lastIndexOf('.');
        String pathName = outputHdlFile.substring(0, extension) + "_inst" + getOutputExtension(outputType);
        FileOutputStream outStream = new FileOutputStream(pathName);

        CnxModule cnxMod = new CnxModule("", _ENTITYNAME, outputType); 
        for(int i=0; i < cnxPort.getSize(); i++){
            CnxStructPort cnxDestPort = (CnxStructPort)cnxPort.getElementAt(i);
			CnxStructPort cnxSourcePort = new CnxStructPort(cnxDestPort);
            cnxMod.addPort("", cnxDestPort);
            cnxSourcePort.setPortName(cnxSourcePort.getPortName() + "_sig");
            cnxMod.addConnection(cnxDestPort, cnxSourcePort, JStaticMethods._FALSE);
        }

		outStream.write(getCopyRightMessage().getBytes());

		// generate the body of the output depending upon the outputType 
		if(outputType.equalsIgnoreCase(CnxBase._VERILOG)){
            outStream.write(cnxMod.getDeclarationOutput(CnxBase._VERILOG).getBytes());
		}
		else{
            outStream.write(cnxMod.getDefinationOutput(CnxBase._VHDL).getBytes());
		}

        outStream.close();
    }

    public static void main(String[] argv)
	{
		// command line parsing
		int len = argv.length;
        String inputFile = new String("");
        String outputFile = new String("");
        String hdlType = new String("");
        String megawizName = new String("");
        String genericsFlag = new String(JStaticMethods._FALSE);

        _ENCRYPT_OUTPUT = false;
        _ENCRYPT_HDL_TYPE = "VHDL";	//use VHDL as default for encryption
		
		try
		{
			if (argv.length > 4)
			{
				String flags = argv[0];				
				inputFile = argv[1];
				outputFile = argv[2];
				hdlType = argv[3];
				megawizName = argv[4];
                int counter = 5;
				CnxDecoder cnxDecoder = new CnxDecoder(inputFile, outputFile, hdlType);

                if (-1 != JStaticMethods.findPattern(flags, "g", 0, -1, true))
				{
					genericsFlag = JStaticMethods._TRUE;
				}
                
                if (-1 != JStaticMethods.findPattern(flags, "a", 0, -1, true))
				{
					String avalon_comp = argv[counter++];
					String portListFile = argv[counter++];
					
					// now do SOPC Calculations
					cnxDecoder.doSOPCPortAnalysis(avalon_comp, portListFile, genericsFlag);
				}
				if (-1 != JStaticMethods.findPattern(flags, "h", 0, -1, true))
				{
                    String hashOpFile = argv[counter++];
					cnxDecoder.generateHASHOutput(hashOpFile);
				}
				if (-1 != JStaticMethods.findPattern(flags, "p", 0, -1, true))
				{
                    String ptfOpFile = argv[counter++];
					cnxDecoder.generatePTFOutput(ptfOpFile);
				}
				if (-1 != JStaticMethods.findPattern(flags, "b", 0, -1, true))
				{
                    String blackBoxOpFile = argv[counter++];
					cnxDecoder.generateBlackBoxOutput(blackBoxOpFile);
				}
				if (-1 != JStaticMethods.findPattern(flags, "e", 0, -1, true))
				{
					try {
							System.loadLibrary("ep_ip_cnx_hdl");
					}catch(Exception | UnsatisfiedLinkError ie) { 
                            System.err.println("Failed to loadLibrary ep_ip_cnx_hdl");
                            System.exit(-1);
                    }

					_ENCRYPT_OUTPUT = true;
				}

                if (-1 != JStaticMethods.findPattern(flags, "v", 0, -1, true))
				{
					_ENCRYPT_HDL_TYPE = "VERILOG";
				}

                if (-1 != JStaticMethods.findPattern(flags, "l", 0, -1, true))
				{
					_ENCRYPT_HDL_TYPE = "AHDL";
				}
				
				cnxDecoder.generateOutput(outputFile, hdlType, megawizName);
				cnxDecoder.generateEncryptedWrapper(outputFile, hdlType, megawizName);
                if(hdlType.equalsIgnoreCase(CnxBase._VHDL)) cnxDecoder.generateComponentDeclaration(outputFile);
                cnxDecoder.generateAhdlIncludeFile(outputFile);
                cnxDecoder.generateInstantHdlOutput(outputFile, hdlType);
                cnxDecoder.generateSymbol(outputFile);
			}
			else if (argv.length > 0)
			{
				inputFile = argv[0];
                if(inputFile.equalsIgnoreCase("-help"))ShowHelp();
                else{
                    outputFile  = new String("output.hdl");
                    hdlType     = CnxBase._VHDL;
                    megawizName = "";

                    if (argv.length > 1) outputFile = argv[1];
                    if (argv.length > 2) hdlType = argv[2];
                    if (argv.length > 3) megawizName = argv[3];

                    CnxDecoder cnxDecoder = new CnxDecoder(inputFile, outputFile, hdlType);
                    if(!_SYMBOL_ONLY)
                        cnxDecoder.generateOutput(outputFile, hdlType, megawizName);
                    cnxDecoder.generateComponentDeclaration(outputFile);
                    cnxDecoder.generateAhdlIncludeFile(outputFile);
                    cnxDecoder.generateInstantHdlOutput(outputFile, hdlType);
                    cnxDecoder.generateSymbol(outputFile);
                }
			}
            else{
                ShowHelp();
            }
		}
		
		catch (IOException ie)
		{
			javax.swing.JOptionPane.showMessageDialog(null,
													  ie.getMessage(),
													  "Cnx2dl IO Error",
													  javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}
}
