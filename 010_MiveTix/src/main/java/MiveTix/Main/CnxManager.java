package MiveTix.Main;

import MiveTix.CnxSymItems.CnxSymGroup;

/**
 * Provides the interface to the CNX (cell netlist) file from outside 
 * the module by abstracting the features of using any CNX file from CNX file
 * version-dependent information. A CnxManager is responsible for input and
 * output file access as well as the parsing, creation, and storage of Cnx items.
 * A client accesses the CNX file using this interface.
 */
public abstract class CnxManager
{
	/**
	 * Current supported CNX generation mode identifiers
	 */
	protected static String STANDARD_GEN_MODE = "STANDARD";
	/**
	 * Only these two modes are accepted by the generation line writer; any other value is replaced
	 * by STANDARD_GEN_MODE.
	 */
	protected static String SYMBOL_ONLY_GEN_MODE = "SYMBOL_ONLY"; 

	/**
	 * In silent mode no message box is shown.
	 */
	private boolean m_silentMode = false;

	void setSilentMode(boolean silentMode) { m_silentMode = silentMode; }

	protected boolean isSilentMode() { return m_silentMode; }

	/**
	 * Sets the CNX file name to be managed.
	 * @param fileName Base name of file to be input (e.g. "c:\design\design1"
	 * is the base file name for "c:\design\design1.cnx"
	 */
	abstract void setCnxFileName(String fileName);

	/**
	 * Sets the path (drive & directory) name for the file system that holds the 
	 * CNX file to be managed.
	 * @param pathName Absolute path to file to be input
	 */
	abstract void setCnxFilePath(String pathName);

	/**
	 * Sets the symbol items that represent the graphical description of the 
	 * module's component-level structure. This method should be called by the 
	 * client when a valid symbol item list named is desired for CNX output.
	 * This method is not used for CNX input since the symbols are input 
	 * automatically.
	 * @param symbolList Reference to vector of symbol items
	 */
	abstract void setCnxSymbolItemListForOutput(CnxSymGroup symbolList);

	/**
	 * Causes the file identified by CnxFilePath + CnxFileName to be input.
	 * Thos method will open the desired file, parse it, and generate the 
	 * required structures. It will also manage the parsing error log file.
	 * @return True if operation succeeded; False, otherwise
	 */
	abstract boolean inputCnxFileInfo();

	/** 
	 * Causes the CnxItems created internally by the CnxManager to be written to 
	 * the file identified by CnxFilePath + CnxFileName. The data for output
	 * is derived from the CnxItems contained by the internal state list object.
	 * @param generationMode Mode this CNX file was generated for. Could
	 * also be interpreted as type of CnxSymItems to be output. 
	 */
	abstract void outputCnxFileInfo(String generationMode);
}
