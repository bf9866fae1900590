/*
 * Parses, checks and writes a named constant that has a type (NUMERIC or STRING), a value and an
 * optional owning module. The token factory validates a vector whose size passes the 3-to-4 range
 * check and only then builds the object. The other factory splits a full name on "@" and feeds the
 * same token path. getFullName rebuilds the "module@name" form, and genCnxOutputLine writes the
 * fields behind the "CONSTANT:" tag.
 */
package MiveTix.CnxItems;

import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;

// this class defines the CnxConstant objects
public class CnxConstant extends CnxItem {
    private static final String CNX_ITEM_TYPE_IDENT = "CONSTANT:";
    private static final int CNX_ITEM_MIN_TOKENS = 3;
    /**
     * The fourth token, the module, is optional.
     */
    private static final int CNX_ITEM_MAX_TOKENS = 4;
    // members
    private String m_name;
    private String m_value;
    private CnxConstType m_type;
    private String m_module;

	// factory methods
	public static CnxConstant createItem(StringVector constant) throws CnxException {
		CnxConstant cnxConstant = null;
		// Returns null instead of throwing when the size check fails.
		if(constant.hasValidSize(CNX_ITEM_MIN_TOKENS, CNX_ITEM_MAX_TOKENS)) {
            // set up the string array
            String tokens[] = constant.getStringArray(CNX_ITEM_MAX_TOKENS);
            // validate the tokens
            // identifier
            isCnxConstantIdentifier(tokens[0]);
			// constant type identifier
			isCnxConstantTypeIdent(tokens[1]);
			// constant value
			if(tokens[1].equals(CnxItemConsts.NUMERIC_CONST.toString())) {
				isCnxConstantNumber(tokens[2]);
			}
            // module identifier, optional
            try {
                isCnxConstantModuleIdentifier(tokens[3]);
            } catch (CnxException e) {
                // Any CnxException from the module check is swallowed and the module becomes "",
                // so a bad module does not stop creation.
                tokens[3] = "";
            }
			// instantiate the CnxConstant object
			cnxConstant = new CnxConstant(tokens);
		}
		return cnxConstant;
    }

    public static CnxConstant createItem(String constFullName, CnxConstType type, String value) throws CnxException {
        CnxConstant cnxConstant = null;
        StringVector constant = new StringVector();
        // The full name is split on the "@" separator into name (right part) and module (left
        // part), the reverse of getFullName.
        constant.addElement(getCnxConstName(constFullName));
		constant.addElement(type.toString());
		constant.addElement(value);
        constant.addElement(getCnxConstModule(constFullName));
        cnxConstant = CnxConstant.createItem(constant);
        return cnxConstant;
    }

	public static String getCnxTypeID() {
		return CNX_ITEM_TYPE_IDENT;
	}

	public static int getCnxTypeIDHash() {
		return CnxGlobal.stringHash(CNX_ITEM_TYPE_IDENT);
	}

	public static String getCnxConstName(String cnxConstFullName) {
		return CnxGlobal.getRightToken(cnxConstFullName, CNX_MODULE_IDENT);
	}

	public static String getCnxConstModule(String cnxConstFullName) {
		return CnxGlobal.getLeftToken(cnxConstFullName, CNX_MODULE_IDENT);
	}

    protected static void isCnxConstantIdentifier(String cnxConstantIdent) throws CnxException {
        CnxItem.isCnxIdentifier(getCnxConstName(cnxConstantIdent));
		String constModuleIdent = getCnxConstModule(cnxConstantIdent);
		// An empty module part is skipped, so then only the name has to be an identifier.
		if(!constModuleIdent.equals("")) {
	        CnxItem.isCnxIdentifier(constModuleIdent);
		}
    }

    protected static void isCnxConstantTypeIdent(String cnxConstantTypeIdent) throws CnxException {
		CnxItem.isCnxConstTypeIdent(cnxConstantTypeIdent);
    }

    protected static void isCnxConstantNumber(String cnxConstantNumber) throws CnxException {
		CnxItem.isCnxNumber(cnxConstantNumber);
    }

    protected static void isCnxConstantModuleIdentifier(String cnxConstantModuleIdent) throws CnxException {
		CnxItem.isCnxModuleIdentifier(cnxConstantModuleIdent);
    }

	// Constructor - called only by factory methods
	private CnxConstant(String tokens[]) {
        // name
        m_name = tokens[0];
		// type
		m_type = CnxConstType.fromString(tokens[1]);
		// value
		m_value  = tokens[2];
        // module
        m_module = tokens[3];
		m_cnxItemID = CNX_ITEM_TYPE_IDENT;
	}

	public String getFullName() {
        // Example: module "CPU" and name "WIDTH" give "CPU@WIDTH"; an empty module gives just
        // "WIDTH".
        return new StringBuffer(m_module).append(m_module.equals("") ? "":CNX_MODULE_IDENT).append(m_name).toString();
	}

	public String getName() {
		return m_name;
	}

	public CnxConstType getType() {
		return m_type;
	}

	public String getValue() {
		return m_value;
	}

	public String getModule() {
		return m_module;
	}

	public String genCnxOutputLine() {
		// The type is appended through its toString, such as "NUMERIC", and the module is written
		// even when it is empty.
		return new StringBuffer(CNX_ITEM_TYPE_IDENT).append(" ").append(m_name).append(" ").
				append(m_type).append(" ").append(m_value).append(" ").append(m_module).toString();
	}

}
