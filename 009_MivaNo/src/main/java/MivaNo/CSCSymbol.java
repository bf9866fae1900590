/*
 * Builds a fixed symbol outline: after the inherited outline update, it sets background, border
 * and current colors, then adds lines, a circle, an arc, text, a pinstub and a rectangle at fixed
 * coordinates.
 */
package MivaNo;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Symbol.MiveTixSymbol;

class CSCSymbol extends MiveTixSymbol
{
	public CSCSymbol()
	{

	}

	public void updateSymbolOutline()
	{
		super.updateSymbolOutline();
		setBGColor(CnxSymConsts.WHITE);
//		Border color

		setBorderColor(CnxSymConsts.MAGENTA);
//		Current color
		setCurColor(CnxSymConsts.RED);


// line
		addLine(WPoint(20,40), WPoint(20,60), CnxSymConsts.THIN_LINE);
		// Overlaps the thin line above, spanning y 20 to 60 instead of 40 to 60, and passes CYAN
		// explicitly.
		addLine(WPoint(20,20), WPoint(20,60), CnxSymConsts.THICK_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.DOT_LINE_END, CnxSymConsts.CYAN);

// circle
		setCurColor(CnxSymConsts.GREEN);
        addCircle(WPoint(10,10),10, CnxSymConsts.HOLLOW);

// arc
        addArc(WPoint(30,30), 35, WPoint(10,0), WPoint(0,10));

// text
        setCurFont(CnxItemConsts.MONOSPACED, CnxItemConsts.PLAIN, 10);
		setCurColor(CnxSymConsts.BLUE);
        addText(WPoint(0,0), "sample text!!");
        setCurColor(CnxSymConsts.MAGENTA);

// pinstub with custom text
        addText(WPoint(29,35), "taga", CnxSymConsts.LXTY, CnxSymConsts.HORIZ, WDim(0,0));
		// Passes BLUE explicitly, although MAGENTA was just set as the current color.
		addPinstub(WPoint(25,25), WDim(-20,0), "popo[23..0]", WText(WPoint(0,0), "sample pinstub",CnxSymConsts.LXTY), null, CnxItemConsts.INPUT, CnxSymConsts.BLUE);

// rectangle
		setCurColor(CnxSymConsts.BLUE);
		// The rectangle's corner (29,35) is the same point as the "taga" text anchor.
		addRect(WPoint(29,35), WPoint(60,65), CnxSymConsts.THICK_LINE, CnxSymConsts.SOLID_LINE);
	}
}
