package MiveTix.CnxItems;

// this class defines various font faces used in the circuit editor

public final class CnxFontFace {
	// defined member objects that represent fonts
	// these are predefined
	public static CnxFontFace MONOSPACED = new CnxFontFace("Monospaced");
	/**
	 * Each constant holds a font family name as a plain string; equals compares those names.
	 */
	public static CnxFontFace ARIAL = new CnxFontFace("Arial");
	public static CnxFontFace COURIER = new CnxFontFace("Courier");
	public static CnxFontFace HELVETICA = new CnxFontFace("Helvetica");
	public static CnxFontFace SERIF = new CnxFontFace("Serif");
	public static CnxFontFace SANS_SERIF = new CnxFontFace("SansSerif");
	public static CnxFontFace SYMBOL = new CnxFontFace("Symbol");
	public static CnxFontFace DIALOG_INPUT = new CnxFontFace("DialogInput");

	private String m_fontFace;

	// constructor
	private CnxFontFace(String face) {
		m_fontFace = face;
	}

	// copy constructor
	public CnxFontFace(CnxFontFace face) {
		this(face.toString());
	}

	/**
	 * Overloads equals rather than overriding equals(Object), so hash-based collections do not use
	 * this comparison.
	 */
	public final boolean equals(CnxFontFace face) {
		return (m_fontFace.equals(face.toString()));
	}

	public final String toString() {
		return m_fontFace;
	}
}
