package MiveTix.Main;

import MiveTix.CnxItems.CnxItem;
import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.StringVector;

/**
 * Defines an object that describes the overall format of the CNX file to be
 * read or written and creates CnxItems based on the syntax of specific entries
 * found in the file.
 */
abstract class CnxFormat
{
	/**
	 * Leading token of a version line; the factory checks it before it reads the version string
	 * that follows.
	 */
	public final static String CNX_VERSION_IDENT = "VERSION:";

	/**
	 * Each subclass handles one file version and turns lines into items; the factory chooses the
	 * subclass from the version line.
	 */
	public CnxFormat() {}

	/**
	 * Called by CnxFormatFactory to create an appropriate CnxItem represented
	 * by the Cnx file line just read.
	 * @param cnxLineIdentifier CNX Line identifier of current line
	 * @param cnxLineContents CnxItems list of current line
	 * @return CnxItem object representing the format line just read
	 */
	abstract public CnxItem createCnxItem(String cnxLineIdentifier, 
		StringVector cnxLineContents)
			throws CnxException;

	/**
	 * Called by CnxManager to retrieve current design items' type names
	 * @return An array containing the CnxItem type names in the order of 
	 * output for the current version's file
	 */
	abstract public String[] getDesignSectionWriteTypes();

	/**
	 * Called by CnxManager for CNX version number output
	 * @return An output string used by manager to identify CNX file content
	 */
	abstract public String generateVersionSection();
}
