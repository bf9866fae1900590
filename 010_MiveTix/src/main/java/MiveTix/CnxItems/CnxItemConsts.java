package MiveTix.CnxItems;

import java.awt.Dimension;
import java.awt.Font;

// most constants for the mivetix editor are defined here.
// All various circuit items implement this interface
// so that they inherit these definitions automatically.
// All other classes must reference these items as though
// they were a part of that class.

public interface CnxItemConsts {

    // most widely used definitions
	Dimension   ZERO_DIM = new Dimension(0, 0);

	// font face
	CnxFontFace  MONOSPACED = CnxFontFace.MONOSPACED;
	CnxFontFace  ARIAL = CnxFontFace.ARIAL;
	CnxFontFace  COURIER = CnxFontFace.COURIER;
	CnxFontFace  HELVETICA = CnxFontFace.HELVETICA;
	CnxFontFace  SERIF = CnxFontFace.SERIF;
	CnxFontFace  SANS_SERIF = CnxFontFace.SANS_SERIF;
	CnxFontFace  SYMBOL = CnxFontFace.SYMBOL;
	CnxFontFace  DIALOG_INPUT = CnxFontFace.DIALOG_INPUT;

	// font style
	int PLAIN = new Integer(Font.PLAIN).intValue();
	int BOLD = new Integer(Font.BOLD).intValue();
	int ITALIC = new Integer(Font.ITALIC).intValue();

	// port direction
	CnxPortType INPUT = CnxPortType.INPUT;
	CnxPortType OUTPUT = CnxPortType.OUTPUT;
	CnxPortType BIDIR = CnxPortType.BIDIR;

    // defined values
	CnxPortSrcValue GND = CnxPortSrcValue.GND;
	CnxPortSrcValue VCC = CnxPortSrcValue.VCC;
	CnxPortSrcValue NO_DEF_VAL = CnxPortSrcValue.NO_DEF_VAL;

	// constant types
	CnxConstType  NUMERIC_CONST = CnxConstType.NUMERIC_CONST;
	CnxConstType  STRING_CONST = CnxConstType.STRING_CONST;

}
