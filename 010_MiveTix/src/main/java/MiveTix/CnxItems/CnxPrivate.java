package MiveTix.CnxItems;

import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;

/**
 * Parsed form of a PRIVATE: line: exactly three tokens giving name, constant type and value.
 */
public class CnxPrivate extends CnxItem {
    
    private static final String CNX_ITEM_TYPE_IDENT = "PRIVATE:";
    private static final int CNX_ITEM_MIN_TOKENS = 3;
    private static final int CNX_ITEM_MAX_TOKENS = 3;

    // name of parameter (ex. ORDER)
    private String m_name;
    // Constant type (numeric or string)
    private CnxConstType m_type;
    // Constant value (numeric or string)
    private String m_value;
    
    // Factory class method: parse the input string vector and return a CnxPrivate
    //  object if all is OK. If not, throw exception.
    public static CnxPrivate createItem(StringVector inputVec) throws CnxException
    {
    CnxPrivate body = null;
    // With any count other than 3, null is returned without an exception.
    if (inputVec.hasValidSize(CNX_ITEM_MIN_TOKENS, CNX_ITEM_MAX_TOKENS))
    	{
		String[] tokens = inputVec.getStringArray(CNX_ITEM_MAX_TOKENS);
		isCnxPrivateIdentifier(tokens[0]);
		isCnxPrivateTypeIdent(tokens[1]);
		// The value is checked as a number only for numeric constants; string constants accept any
		// value, including empty.
		if (tokens[1].equals(CnxItemConsts.NUMERIC_CONST.toString())) {
	    	isCnxPrivateNumber(tokens[2]);
		}
		body = new CnxPrivate(tokens);
    }
    return body;
    }
    
    // Overloaded factory class method: accept individual string values and
    //  return a Cnx Private constant object.
    public static CnxPrivate createItem(String name, CnxConstType type, String value) throws CnxException 
    {
		StringVector vec = new StringVector();
		vec.addElement(name);
		vec.addElement(type.toString());
		vec.addElement(value);
		return createItem(vec);
    }

    public static String getCnxTypeID() {
	return CNX_ITEM_TYPE_IDENT;
    }

    public static int getCnxTypeIDHash() {
	return CnxGlobal.stringHash(CNX_ITEM_TYPE_IDENT);
    }

    protected static void isCnxPrivateIdentifier(String cnxPrivateIdent)
        throws CnxException {
	// If cnxPrivateIdent is an empty string, or if it isn't a proper identifier,
	//  throw a CnxException.
	CnxItem.isCnxIdentifier(cnxPrivateIdent);
    }

    protected static void isCnxPrivateTypeIdent(String cnxPrivateTypeIdent)
		throws CnxException {
		CnxItem.isCnxConstTypeIdent(cnxPrivateTypeIdent);
    }

    protected static void isCnxPrivateNumber(String cnxPrivateValueIdent)
		throws CnxException {
		CnxItem.isCnxNumber(cnxPrivateValueIdent);
    }

    // Private constructor for a CnxPrivate
    private CnxPrivate (String[] tokens) {
	m_name = tokens[0];
	m_type = CnxConstType.fromString(tokens[1]);
	m_value = tokens[2];
	// The item ID is the type identifier, which keeps items of this kind in their own state table.
	m_cnxItemID = getCnxTypeID();
    }
    
	// Return the parameter name identifier
    public String getName() {
	return m_name;
    }
    
	// Return the parameter value
    public String getValue() {
	return m_value;
    }

	// Return the parameter type
    public CnxConstType getType() {
	return m_type;
    }

    // generates a toString output line for the Cnx Private section.
    public String genCnxOutputLine() {
    return CNX_ITEM_TYPE_IDENT + " " + m_name + " " + m_type + " " + m_value;
    }
}
