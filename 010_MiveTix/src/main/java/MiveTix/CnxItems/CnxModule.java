/*
 * Parses, checks and writes a module record made of a megafunction identifier and an optional
 * parent module. The token factory validates the identifier, blanks the module when it fails its
 * check, and builds the object. The string factory splits a full name on "@" into those two tokens
 * first. getFullName and genCnxOutputLine turn the fields back into text.
 */
package MiveTix.CnxItems;

import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;

// this class defines the CnxModule objects
public class CnxModule extends CnxItem {
    private static final String CNX_ITEM_TYPE_IDENT = "MODULE:";
    private static final int CNX_ITEM_MIN_TOKENS = 1;
    /**
     * One required token, the megafunction, and one optional token, the module.
     */
    private static final int CNX_ITEM_MAX_TOKENS = 2;
    // members
    private String m_megafunction;
    private String m_module;

	// factory methods
	public static CnxModule createItem(StringVector test) throws CnxException {
		CnxModule cnxModule = null;
		// Returns null instead of throwing when the size check fails.
		if(test.hasValidSize(CNX_ITEM_MIN_TOKENS, CNX_ITEM_MAX_TOKENS)) {
            // set up the string array
            String tokens[] = test.getStringArray(CNX_ITEM_MAX_TOKENS);
            // validate the megafunction identifier
            CnxItem.isCnxIdentifier(tokens[0]);
            // module identifier, optional
            try {
                CnxItem.isCnxModuleIdentifier(tokens[1]);
            } catch (CnxException | IndexOutOfBoundsException e) {
                // An invalid module is replaced by "", so it does not stop creation.
                tokens[1] = "";
            }
			// instantiate the CnxModule object
			cnxModule = new CnxModule(tokens);
		}
		return cnxModule;
	}

    /**
     * Splits on "@" into megafunction name and module, then goes through the token factory for
     * validation, which returns null if the size check fails.
     */
    public static CnxModule createItem(String moduleFullName) throws CnxException {
        CnxModule cnxModule = null;
        StringVector test = new StringVector();
        test.addElement(getCnxModuleName(moduleFullName));
        test.addElement(getCnxModuleModule(moduleFullName));
        cnxModule = CnxModule.createItem(test);
        return cnxModule;
    }

	public static String getCnxTypeID() {
		return CNX_ITEM_TYPE_IDENT;
	}

	public static int getCnxTypeIDHash() {
		return CnxGlobal.stringHash(CNX_ITEM_TYPE_IDENT);
	}

	public static String getCnxModuleName(String cnxModuleFullName) {
		return CnxGlobal.getRightToken(cnxModuleFullName, CNX_MODULE_IDENT);
	}

	public static String getCnxModuleModule(String cnxModuleFullName) {
		return CnxGlobal.getLeftToken(cnxModuleFullName, CNX_MODULE_IDENT);
	}

	// Constructor - called only by factory methods
	private CnxModule(String tokens[]) {
        // megafunction name
        m_megafunction = tokens[0];
        // module
        m_module = tokens[1];
		m_cnxItemID = CNX_ITEM_TYPE_IDENT;
	}

	public String getFullName() {
        // Example: module "TOP" and megafunction "CNT" give "TOP@CNT"; an empty module gives just
        // "CNT".
        return new StringBuffer(m_module).append(m_module.equals("") ? "":CNX_MODULE_IDENT).append(m_megafunction).toString();
	}

	public String getName() {
		return m_megafunction;
	}

	public String getModule() {
		return m_module;
	}

	public String genCnxOutputLine() {
		// The module is appended even when empty, which leaves a trailing space after the
		// megafunction name.
		return new StringBuffer(CNX_ITEM_TYPE_IDENT).append(" ").append(m_megafunction).append(" ").
				append(m_module).toString();
	}

}
