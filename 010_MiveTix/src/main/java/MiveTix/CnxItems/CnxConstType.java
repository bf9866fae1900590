package MiveTix.CnxItems;

import MiveTix.Utilities.CnxGlobal;

// this class defines various constant types used in the circuit editor
public final class CnxConstType {
	// defined member objects that represent constant types
	// these are predefined
	public static CnxConstType  NUMERIC_CONST = new CnxConstType("NUMERIC");
	/**
	 * Only these two instances exist; fromString looks names up in CNX_CONST_TYPE_LIST, so a new
	 * type must also be added there.
	 */
	public static CnxConstType  STRING_CONST = new CnxConstType("STRING");

	// list of types
	private static CnxConstType [] CNX_CONST_TYPE_LIST = {NUMERIC_CONST, STRING_CONST};

	private String m_cnxConstType;

	// constructor
	private CnxConstType(String cnxConstTypeName) {
		m_cnxConstType = cnxConstTypeName;
	}

	// copy constructor
	public CnxConstType(CnxConstType cnxConstType) {
		this(cnxConstType.toString());
	}

	/**
	 * Compares type names as strings, so a copy made with the copy constructor equals its
	 * original.
	 */
	public final boolean equals(CnxPortType type) {
		return m_cnxConstType.equals(type.toString());
	}

	public final String toString() {
		return m_cnxConstType;
	}

	public final static CnxConstType fromString(String cnxConstTypeName) {
		// Returns null when no name matches; isCnxConstTypeIdent treats that null as an invalid
		// type.
		return (CnxConstType)CnxGlobal.findInObjectArray(cnxConstTypeName, CNX_CONST_TYPE_LIST);
	}

	public final boolean isNumericType() {
		return m_cnxConstType.equals(NUMERIC_CONST.toString());
	}

	public final boolean isStringType() {
		return m_cnxConstType.equals(STRING_CONST.toString());
	}
}
