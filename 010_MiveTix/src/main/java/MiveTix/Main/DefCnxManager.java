package MiveTix.Main;

import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxStateList;
import MiveTix.CnxSymItems.CnxSymGroup;
import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.OrderedVector;
import MiveTix.Utilities.StringVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Provides the interface to the CNX (cell netlist) file from outside 
 * the module by abstracting the features of using any CNX file from CNX file
 * version-dependent information. A CnxManager is responsible for input and
 * output file access as well as the parsing, creation, and storage of Cnx items.
 * A client accesses the CNX file using this interface. The format to be used
 * for CNX input or output is determined by the type of CnxFormat allocated.
 * The default for this class is CNX format version WM1.0. This class is an
 * appropriate base class for derived Cnx Manager classes. 
 */
public class DefCnxManager extends CnxManager
{
	private final static String MODULE_TITLE = "CNX File Manager";
	
	/**
	 * Constant definitions for class
	 */
	private static final String DEF_CNX_FORMAT = CnxFormatV10.CNX_VERSION_STRING;

	/**
	 * Private attributes used by all CnxManager objects
	 */
	private PrintWriter m_cnxFileWriter; 	/* CNX file writing stream */
	/**
	 * Built once in the constructor through getCnxParserObject, so a subclass can supply a
	 * different parser.
	 */
	private CnxParser m_cnxParser;			/* CNX file access/parsing stream handler */
	private String m_cnxFileName;			/* Name of CNX file to be managed. */
	private String m_cnxFileFullPath;		/* Absolute file path to CNX file to be managed */
	/**
	 * Starts as the WM1.0 descriptor and is replaced by the one matching the version line of each
	 * file read.
	 */
	private CnxFormat m_cnxFormatDesc;		/* Descriptor object used to write CNX file entries */

	private String m_cnxErrorLogFileName;		/* Name of CNX error log file to be managed */
	private String m_cnxErrorLogFileFullPath;	/* Absolute file path to CNX error log file to be managed */
	/**
	 * Error text accumulates across input sessions; it is never cleared, so a second failed read
	 * also logs the earlier errors.
	 */
	private String m_cnxErrorMessageString;		/* Current message string logged during a CNX file input session */

	private Vector m_cnxItemList;				/* List of Cnx items in design except for symbols */
	private CnxSymGroup m_cnxSymbolGroup;	/* List of Cnx symbol items that were created during
												the design process */

	/**
	 * Private constant definitions used by all CnxManager objects
	 */
	private final String CNX_MAN_CNX_FILE_EXT = ".cnx";
	private final String CNX_MAN_CNX_ERROR_LOG_FILE_EXT = ".cnxerr";
	private final String CNX_GENERATION_IDENT = "GENERATION:";

	/**
	 * Public constructor that creates an empty CnxManager for handling
	 * module-specific file I/O.
	 */
	public DefCnxManager()
	{	
		// Initialize CNX file attributes
		m_cnxFileName = "";						
		m_cnxFileFullPath = "";
		m_cnxErrorLogFileName = "";
		m_cnxErrorLogFileFullPath = "";
		m_cnxErrorMessageString = "";
		// Calling an overridable method from the constructor means a subclass override runs before
		// that subclass's own fields are set.
		m_cnxParser = getCnxParserObject();
		m_cnxFileWriter = null;
		m_cnxFormatDesc = CnxFormatFactory.getReadCnxFormatDescriptor(DEF_CNX_FORMAT);

		// Initialize Cnx direct item list attributes
		m_cnxItemList = null;
		m_cnxSymbolGroup = null;
	}

	/**
	 * Called by the CnxManager to get a parser.
	 */							   
	protected CnxParser getCnxParserObject() { return new DefCnxParser(); }

	/**
	 * Sets the CNX file name to be managed.
	 * @param fileName Base name of file to be input (e.g. "c:\design\design1"
	 * is the base file name for "c:\design\design1.cnx"
	 */
	public void setCnxFileName(String fileName)
	{
		// Append CNX file extension for physical CNX file name
		m_cnxFileName = fileName + CNX_MAN_CNX_FILE_EXT;

		// Create proper CNX file error log file name
		m_cnxErrorLogFileName = fileName + CNX_MAN_CNX_ERROR_LOG_FILE_EXT;
	}

	/**
	 * Sets the path (drive & directory) name for the file system that holds the 
	 * CNX file to be managed.
	 * @param pathName Absolute path to file to be input
	 */
	public void setCnxFilePath(String pathName)
	{
		// Set base file path
		m_cnxFileFullPath = new File(pathName + "").getAbsolutePath();

		// Append '/' to path if necessary
		String fileSeparator =
			System.getProperty("file.separator");

		// Ensures the path ends in a separator so file names can be appended directly, e.g.
		// "c:\design" + "design1.cnx" becomes "c:\design\design1.cnx".
		if (!m_cnxFileFullPath.endsWith(fileSeparator))
		{
			m_cnxFileFullPath = m_cnxFileFullPath + fileSeparator;
		}

		// Set error log file base path
		m_cnxErrorLogFileFullPath = m_cnxFileFullPath;
	}

	/**
	 * Causes the file identified by CnxFilePath + CnxFileName to be input.
	 * Thos method will open the desiged file, parse it, and generate the 
	 * required structures. It will also manage the parsing error log file.
	 * @return True if operation succeeded; False, otherwise
	 */
	public boolean inputCnxFileInfo()
	{
		StringVector cnxLineItemsList = new StringVector();
		String curCnxItemTypeID = null;
		boolean successfulInput = true;
		boolean versionLineRead = false;
		int lineNum = 0;

		try
		{
			BufferedReader br = new BufferedReader(new FileReader(
				new File(m_cnxFileFullPath + m_cnxFileName)));

			if (br != null)
			{
				// Initilize parser
				m_cnxParser.setFileReader(br);

				// Process current Cnx line until end-of-file is 
				// reached or unsucessful Cnx line input encountered
				while ((!m_cnxParser.isCnxEOFReached()) && (successfulInput))
				{
					// Input next CnxItems list associated with next line
					cnxLineItemsList = m_cnxParser.getNextCnxLineItemsList();

					// Capture current line number for error reporting
					lineNum = m_cnxParser.getCurCnxLineNumber();

					// Create proper CnxFormatDesc object based on correct Cnx version
					// number found in VERSION line.
					try
					{
						// The version line comes first, after the generation line that output
						// writes, and picks the descriptor for the rest of the file; a bad version
						// line throws and stops input.
						if (!versionLineRead)
						{
							if (!cnxLineItemsList.isEmpty() && 
								cnxLineItemsList.getFirstElement().equals(CNX_GENERATION_IDENT))
								continue;
							versionLineRead = true;
							// If the factory returns null here, the next createCnxItem call throws
							// a NullPointerException that this catch block does not handle.
							m_cnxFormatDesc = CnxFormatFactory.getReadCnxFormatDescriptor(
								CnxFormatFactory.checkCnxFileVersion(cnxLineItemsList));
							continue;
						}
						if (!cnxLineItemsList.isEmpty())
						{
							// The first token is the line's type identifier; it is removed so the
							// item factory gets only its arguments.
							curCnxItemTypeID = (String) cnxLineItemsList.elementAt(0);
							cnxLineItemsList.removeElementAt(0);

							// Create CnxItem from current item definition
							CnxItem createdItem = m_cnxFormatDesc.createCnxItem(
								curCnxItemTypeID, cnxLineItemsList);

							// Add current Cnx item to CNX state list
							if (createdItem != null)
								CnxStateList.updateState(createdItem.getFullName(), createdItem,
									createdItem.getCnxInstanceTypeID());
						}
					}
					catch (CnxException exc)
					{
						logCnxError("Line " + lineNum + ": " + exc.toString() + CnxGlobal.NL 
							+ m_cnxParser.getCurCnxLineString());
						// Input stops at the first bad line, so the log holds at most one error
						// for each read.
						successfulInput = false;
					}
				}
				br.close();
			}
		}
		catch (FileNotFoundException e)
		{
			// A missing physical CNX file is not reported.
		}
		catch(IOException exception)
		{
			// A missing CNX file ends quietly with a true result, as if empty; other I/O errors
			// are shown but also return true.
			CnxGlobal.SHOW(exception.toString());
		}

		// Write error data output file if errors were encountered
		if (!successfulInput)
			writeCnxErrorLogFile();

		return successfulInput;
	}
	
	/**
	 * Sets the symbol items that represent the graphical decription of the 
	 * module's component-level structure. This method should be called by the 
	 * client when a valid symbol item list named is desired for CNX output.
	 * This method is not used for CNX input since the symbols are input 
	 * automatically.
	 * @param symbolList Reference to vector of symbol items
	 */
	public void setCnxSymbolItemListForOutput(CnxSymGroup symbolList)
	{
		m_cnxSymbolGroup = symbolList;
	}

	/** 
	 * Causes the CnxItems created internally by the CnxManager to be written to 
	 * the file identified by CnxFilePath + CnxFileName. The data for output
	 * is derived from the CnxItems contained by the internal state list object.
	 */
	public void outputCnxFileInfo(String generationMode)
	{
		try
		{
			// The writer is created here and is closed and cleared at the end, so each call
			// writes the file afresh.
			if (m_cnxFileWriter == null)
				m_cnxFileWriter = new PrintWriter(new FileWriter( 
					new File(m_cnxFileFullPath + m_cnxFileName)));

			// Create proper leader line and version section of output file
			outputHeaderSection(generationMode);

			// Create the CnxItems and descriptive elements of the module's design
			String curDesignSectionWriteTypes[] = m_cnxFormatDesc.getDesignSectionWriteTypes();
			// Sections are written in the order from the format descriptor; symbol items are
			// written last, after all sections.
			for (int sectionCnt = 0; sectionCnt < curDesignSectionWriteTypes.length; sectionCnt++)
			{
				OrderedVector curTypeList = CnxStateList.getStateList(curDesignSectionWriteTypes[sectionCnt]);
				outputBody1Section(curTypeList);
			}

			// If a symbol vector was registered for output, write it out now
			outputBody2Section();

			// Close CNX file
			m_cnxFileWriter.close();
			m_cnxFileWriter = null;
		}
		catch (IOException exc)
		{
			CnxGlobal.showOKMessageBox(MODULE_TITLE,
				"IO Exception occured trying to open error " + CnxGlobal.NL +
				"Cnx file" + m_cnxFileFullPath + " for write:" + CnxGlobal.DNL + exc.toString());		
		}
	}	

	/**
	 * Log the error message passed to this method to the in-memory error log.
	 * @param errorString Error message to be added to the error log file.
	 */
	private void logCnxError(String errorString)
	{
		// Each entry is followed by a blank line, which separates entries in the log file.
		m_cnxErrorMessageString += errorString;
		m_cnxErrorMessageString += CnxGlobal.DNL;
	}

	/**
	 * Dump the accumulated in-memory error log the disk-based log file.
	 */
	private void writeCnxErrorLogFile()
	{
		// Generate appropriate log header section
		String logHDR = "// =========================================================" + CnxGlobal.NL + 
			"//\t\t\t\t\t\tCnx Error Log" + CnxGlobal.NL + 
			"// =========================================================" + CnxGlobal.DNL;

		try
		{
			// Open error output file
			PrintWriter pwEfile = new PrintWriter(new FileWriter( 
				new File(m_cnxFileFullPath + m_cnxErrorLogFileName)));

			// Generate output header	
			pwEfile.println(logHDR);

			// Write error data file
			pwEfile.println(m_cnxErrorMessageString);

			// Close error file
			pwEfile.close();
		}
		catch (IOException exc)
		{
			CnxGlobal.showOKMessageBox(MODULE_TITLE,
				"IO Exception occured trying to open error " + CnxGlobal.NL +
				"log file" + m_cnxErrorLogFileFullPath + " for write:" + CnxGlobal.DNL + exc.toString());

		}

		// Show error file information message box, once the file is written (none in silent mode).
		if (!isSilentMode())
			CnxGlobal.showOKMessageBox(MODULE_TITLE,
				"                            ==> Cnx File Format Error <==" + CnxGlobal.DNL + 
				"Encountered error(s) reading Cnx file " + m_cnxFileFullPath + "." + CnxGlobal.DNL +
				"Please view file " + m_cnxErrorLogFileFullPath + " for more details");
	}

	/**
	 * Generates the generation line at the top of the CNX file based on
	 * current generation mode. 
	 */
	protected void outputCnxGenerationLine(String generationMode)
	{
		// Check for valid mode type and display error if needed
		String genModes[] = { CnxManager.STANDARD_GEN_MODE, CnxManager.SYMBOL_ONLY_GEN_MODE };
		// An unknown or null mode is reported and replaced with STANDARD, so the output always
		// holds a valid generation line.
		String actualGenMode = generationMode;

		if (!CnxGlobal.findInStringArray(generationMode, genModes))
		{
			CnxGlobal.showOKMessageBox(MODULE_TITLE,
				"Unknown CNX generation mode identifier (" + generationMode + ")." + CnxGlobal.NL + 
				"The default STANDARD_GEN_MODE was selected");

			actualGenMode = CnxManager.STANDARD_GEN_MODE;
		}

		// Generate CNX output file generation line
		String outString = "GENERATION: " + actualGenMode;

		// Display current line on CNX file
		m_cnxFileWriter.println(outString);
	}

	/**
	 * Generates the header section of the CNX file: the generation mode line
	 * followed by the version line.
	 */

	protected void outputHeaderSection(String generationMode)
	{
		// Generate appropriate mode line
		outputCnxGenerationLine(generationMode);

		// Display Cnx version section of header
		String outString = m_cnxFormatDesc.generateVersionSection();
		// The header order is a generation line, then a version line.
		m_cnxFileWriter.println(outString);
	}

	/**
	 * Generates the portion of the Cnx file session from the state list vector
	 * passed to this method.
	 */
	protected void outputBody1Section(OrderedVector typeList)
	{
		// Each section is built as a single string and printed once, so every section, even an
		// empty one, ends with a blank line.
		String strContent = "";

		if (typeList != null)
		{
			for (int i = 0; i < typeList.size(); i++)
			{
				CnxItem curItem = (CnxItem) typeList.getObjectAt(i);
				if (curItem != null)
					strContent += (curItem.genCnxOutputLine() + CnxGlobal.NL);
			}
			m_cnxFileWriter.println(strContent);
		}
	}
	
	/**
	 * Generates the second portion of the Cnx file session from the symbol group 
	 * passed in via setCnxSymbolItemListForOutput(). 
	 * Since the form of the Cnx file requires symbol items to appear at the end,
	 * we have separated them from the Cnx item generation process.
	 */
	protected void outputBody2Section()
	{
		if (m_cnxSymbolGroup != null)
		{
			// Symbols come last because the file form needs them at the end.
			m_cnxFileWriter.println(m_cnxSymbolGroup.genCnxOutputLine());
		}
	}
}
