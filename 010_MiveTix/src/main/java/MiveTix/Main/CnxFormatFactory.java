package MiveTix.Main;

import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;

/**
 * Creates and manages CnxFormat objects that describe various versions of CNX
 * file formats supported. Its method are all static.
 */
class CnxFormatFactory
{
	/**
	 * Shared instance object (singleton)
	 */
	protected static final CnxFormatFactory shared_instance =
		new CnxFormatFactory();

	/**
	 * Protected constructor limits instance creation
	 */
	protected CnxFormatFactory() { }

	/**
	 * List of currently managed Cnx version identifiers
	 */
	private static final String[] CNX_MAN_VERSION_LIST = {
		CnxFormatV10.CNX_VERSION_STRING
	};

	/**
	 * Symbolically determines the version number and validity of the entire CNX 
	 * file by checking the format of the CNX version entry.
	 * @param cnxLineContents Cnx Items list of VERSION line
	 * @return Version number string if input data indicates valid format
	 * @throws CnxException Format of the VERSION line is incorrect
	 */
	public static String checkCnxFileVersion(StringVector cnxLineContents)
		throws CnxException
	{

		// Expect line to be only 2 tokens
		if (cnxLineContents.hasValidSize(2,2))
		{
			// Check for correct VERSION: identifier
			String[] versArray = cnxLineContents.getStringArray(2);
			// Only the two-token form "VERSION: <id>" is accepted, and the id must appear in
			// CNX_MAN_VERSION_LIST, so a new format must be listed there as well as handled below.
			if (versArray[0].equals(CnxFormat.CNX_VERSION_IDENT))
			{
				// Check for correct Version identifier
				if (CnxGlobal.findInStringArray(versArray[1], CNX_MAN_VERSION_LIST))
					return versArray[1];
				else
					throw new CnxException("Unknown CNX file version identifier (" + 
						versArray[1] + ")");
			}
			else
				throw new CnxException("Unknown CNX item identifier (" + 
					versArray[0] + ")"); 
		}
		else
			throw new CnxException("Incorrect number of tokens found " +
				CnxGlobal.NL + "on VERSION line of Cnx File."); 
	}

	/**
	 * Returns the appropriate CnxFormat descriptor object for the given file 
	 * version to support file input functionality.
	 * @param fileVersion File version identifier
	 * @return New CnxFormat derived object of the version specified, or null
	 * if the version is unknown
	 */
	public static CnxFormat getReadCnxFormatDescriptor(String fileVersion)
	{
		// Returns null for any version other than WM1.0, and a null fileVersion throws; callers
		// that use the result as a format descriptor fail on null.
		CnxFormatV10 theFormat = null;
		if (fileVersion.equals(CnxFormatV10.CNX_VERSION_STRING))
			theFormat = new CnxFormatV10();
		// A fresh descriptor is built on every call rather than handing out a shared one.
		return theFormat;
	}
}
