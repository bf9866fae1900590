package MiveTix.CnxItems;

import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;

// this class defines the CnxLibrary objects: a library and, optionally, one of its packages
public class CnxLibrary extends CnxItem {
    /**
     * Type tag for LIBRARY lines: a library name plus an optional package name.
     */
    private static final String CNX_ITEM_TYPE_IDENT = "LIBRARY:";
    private static final int CNX_ITEM_MIN_TOKENS = 1;
    private static final int CNX_ITEM_MAX_TOKENS = 2;
    // members
    private String m_library;
    private String m_package;

	// factory methods
	public static CnxLibrary createItem(StringVector library) throws CnxException {
		// Returns null when the vector holds fewer than one or more than two tokens, so callers
		// must check for null.
		CnxLibrary cnxLibrary = null;
		if(library.hasValidSize(CNX_ITEM_MIN_TOKENS, CNX_ITEM_MAX_TOKENS)) {
            // set up the string array; a missing package is ""
            String tokens[] = library.getStringArray(CNX_ITEM_MAX_TOKENS);
            // validate the library identifier
            CnxItem.isCnxIdentifier(tokens[0]);
			// instantiate the CnxLibrary object
			cnxLibrary = new CnxLibrary(tokens);
		}
		return cnxLibrary;
	}

    public static CnxLibrary createItem(String libraryName, String packageName) throws CnxException {
        StringVector library = new StringVector();
        // A null and an empty package name both give a library with no package.
        library.addElement(libraryName);
        // an empty package name stands for none
        if (packageName != null && packageName.length() > 0)
            library.addElement(packageName);
        return CnxLibrary.createItem(library);
    }

	public static String getCnxTypeID() {
		return CNX_ITEM_TYPE_IDENT;
	}

	public static int getCnxTypeIDHash() {
		return CnxGlobal.stringHash(CNX_ITEM_TYPE_IDENT);
	}

	// Constructor - called only by factory methods
	private CnxLibrary(String tokens[]) {
        // getStringArray was asked for CNX_ITEM_MAX_TOKENS entries, so tokens[1] exists even with
        // no package.
        m_library = tokens[0];
        m_package = tokens[1];
		m_cnxItemID = CNX_ITEM_TYPE_IDENT;
	}

	/**
	 * A library is listed once for each of its packages, as in "ieee.numeric_std".
	 */
	public String getFullName() {
        // With no package only the library name is returned, e.g. "ieee", with no trailing dot.
        return new StringBuffer(m_library).append(m_package.equals("") ? "":".").append(m_package).toString();
	}

	public String getName() {
		return m_library;
	}

	public String getPackage() {
		return m_package;
	}

	public String genCnxOutputLine() {
		// Gives e.g. "LIBRARY: ieee numeric_std"; with no package the line ends in a space after
		// the library name.
		return new StringBuffer(CNX_ITEM_TYPE_IDENT).append(" ").append(m_library).append(" ").
				append(m_package).toString();
	}

}
