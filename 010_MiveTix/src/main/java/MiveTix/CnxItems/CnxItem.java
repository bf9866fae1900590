package MiveTix.CnxItems;

import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;

import javax.swing.JComponent;

// Abstract class to ensure that Cnx items which are by nature derived from JComponent
// will know what functions they must implement
// these functions allow various routines in the Cnx Circuit Editor to perform
// operations on the items without having to know first what type they are.

// Also has static helper functions
public abstract class CnxItem extends JComponent implements CnxItemConsts {

    /**
     * Separator between module and name in full names, as in "TDC@CLK".
     */
    protected static final String CNX_MODULE_IDENT = "@";

    protected String m_cnxItemID;

    // perform some basic type checking for Cnx Items or subtypes which is common
    // to most, if not all, items
    public static boolean isCnxIdentifier(String cnxItemIdentifier) throws CnxException {
		// Throws on failure rather than returning false, so callers use this method as an
		// assertion.
		if(!CnxGlobal.parseIdentifier(cnxItemIdentifier)) {
			throw new CnxException("Invalid Cnx item identifier (" + cnxItemIdentifier + ") encountered.");
		}
		return true;
	}

	public static boolean isCnxNumber(String cnxNumber) throws CnxException {
		if(!CnxGlobal.isNumber(cnxNumber)) {
			throw new CnxException("String (" + cnxNumber + ") does not represent a valid integer");
		}
		return true;
	}

    public static boolean isCnxModuleIdentifier(String cnxModuleIdent) throws CnxException {
		// modules are essentially identifiers
		return CnxItem.isCnxIdentifier(cnxModuleIdent);
	}

    protected static boolean isCnxConstTypeIdent(String cnxConstTypeIdent) throws CnxException {
		if(CnxConstType.fromString(cnxConstTypeIdent) == null) {
			throw new CnxException("Invalid CNX CONSTANT item type identifier (" + cnxConstTypeIdent + ") encountered.");
		}
		return true;
	}

	// check if this item is a cnxport
    public boolean isCnxPort() {
        return false;
    }

    // generate the string-data representation of the internal state for file output
    public abstract String genCnxOutputLine();

	/**
	 * Uses the tag set by the subclass constructor; it matches the static getCnxTypeIDHash of the
	 * same class.
	 */
	public int getCnxInstanceTypeIDHash() {
		return CnxGlobal.stringHash(m_cnxItemID);
	}

	public String getCnxInstanceTypeID() {
		return m_cnxItemID;
	}

	// returns "" - the concrete classes do not repeat this code
	// instead, they override these calls
	public String getName() {
	    return "";
    }

	public String getFullName() {
	    return getName();
    }

	public String getValue() {
	    return "";
    }

}
