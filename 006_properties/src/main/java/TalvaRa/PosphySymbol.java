/*
 * Draws the schematic symbol for a Posphy block: a data-flow arrow, a box for port A and a column
 * of boxes, one for each active B port, each labelled with its interface type, joined by bus lines
 * marked with their widths. The direction, port count, types and widths are read from the shared
 * MileVik settings on each outline rebuild, so the drawing follows the current configuration. The
 * static updateNow flag makes updateDisplay choose between updateSymbol and the inherited display
 * path.
 */
package TalvaRa;

import Enums.BusDirectionEnum;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Symbol.MiveTixSymbol;

import MileVik.MileVik;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

class PosphySymbol extends MiveTixSymbol {

	public PosphySymbol() {
	}

	//
	// for properties carefull
	//
	public static boolean updateNow = true;

	/**
	 * updateNow is static, so setting it false sends every PosphySymbol to the inherited
	 * updateDisplay instead of updateSymbol.
	 */
	public void updateDisplay() { if(updateNow) updateSymbol(); else super.updateDisplay(); }



	public void updateSymbolOutline() {

		super.updateSymbolOutline();

		setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 10);
		addText(new Point(10, 10), " ", CnxSymConsts.MXTY);

		// This is a box slightly larger than a standard default symbol.
		int x = 45;
		int y = 20;

		int z = 5;
		int w = 25;

		Dimension boxDim = new Dimension(x, y);

		int xt = 0;
		int yt = 0;

		BusDirectionEnum busDir = (BusDirectionEnum)MileVik.busDirection.getValue();
		String aText = MileVik.aInterfaceType.getValue().toString();
		// All MAX_B_PORTS interface types are read even when fewer ports are active, but only the
		// first bPortCount are drawn, so bPortCount must not exceed MAX_B_PORTS.
		String[] bTexts = new String[GlobalConstants.MAX_B_PORTS];

		for (int i = 0; i < bTexts.length; i++) {
			bTexts[i] = MileVik.bInterfaceTypes[i].getValue().toString();
		}

		int bPortCount = MileVik.bPortCount.getValue();

		// The sign of dir flips the arrow. For TX it points from A to B; with x=45 and w=25 the
		// shaft runs from x=37 to x=103 and the head sits at 103.
		int dir = (MileVik.busDirection.isTx()) ? -1 : 1;

		addLine(new Point(x + w + 3 * dir * x / 4 + xt, y), new Point(x + w - 3 * dir * x / 4 + xt, y),
				CnxSymConsts.THIN_LINE);
		// For RX, dir is 1, so the shaft runs from 103 back to 37 and the head lines go from 37 to
		// 44, pointing at A.
		addLine(new Point(x + w - 3 * dir * x / 4 + xt, y), new Point(x + w - 3 * dir * x / 4 + dir * x / 6 + xt, y - y / 6),
				CnxSymConsts.THIN_LINE);
		addLine(new Point(x + w - 3 * dir * x / 4 + xt, y), new Point(x + w - 3 * dir * x / 4 + dir * x / 6 + xt, y + y / 6),
				CnxSymConsts.THIN_LINE);

		addText(new Point(x + w, 0), "DATA_FLOW", CnxSymConsts.MXTY);

		addText(new Point(x / 2, y), "A", CnxSymConsts.MXMY);
		addText(new Point(x + 2 * w + x / 2, y), "B", CnxSymConsts.MXMY);

		// set a smaller font size
		setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 9);
		addText(new Point(10, 10), " ", CnxSymConsts.MXTY);

		xt = 0;
		// Everything below is shifted down by 2 * y, which is 40, to clear the arrow and the
		// DATA_FLOW label.
		yt = 2 * y;

		// The A box is centred on the B column, where each B row takes z + y = 25; with three B
		// ports it starts at 25, level with the middle B box.
		Point topLeft = new Point(0, (bPortCount - 1) * (z + y) / 2);
		Point midPoint = new Point(x / 2, topLeft.y + y / 2);

		topLeft.translate(xt, yt);
		midPoint.translate(xt, yt);
		addRect(topLeft, boxDim);
		addText(midPoint, aText, CnxSymConsts.MXMY);

		for (int i = 0; i < bPortCount; i++) {
			topLeft = new Point(x + 2 * w, i * z + i * y);
			midPoint = new Point(topLeft.x + x / 2, topLeft.y + y / 2);

			topLeft.translate(xt, yt);
			midPoint.translate(xt, yt);
			addRect(topLeft, boxDim);
			addText(midPoint, bTexts[i], CnxSymConsts.MXMY);
		}

		Point left, right;
		for (int i = 0; i < bPortCount; i++) {
			left = new Point(x + w, i * z + i * y + y / 2);
			right = new Point(left.x + w, left.y);

			left.translate(xt, yt);
			right.translate(xt, yt);

			addLine(left, right, CnxSymConsts.THIN_LINE);

			// This short diagonal is the bus mark: with w = 25 it runs from 10 right and 2 down of
			// the line start to 10 left and 2 up of its end, and the width text goes just above it
			// at x + 3w/2 = 82.
			left.x += 5 * w / 12;
			left.y += w / 12;
			right.x -= 5 * w / 12;
			right.y -= w / 12;
			addLine(left, right, CnxSymConsts.THIN_LINE);

			midPoint.x = x + 3 * w / 2;
			midPoint.y = i * z + i * y + y / 2 - w / 12;
			midPoint.translate(xt, yt);
			addText(midPoint, "" + MileVik.bBusWidths[i].getBusWidth(), CnxSymConsts.MXBY);
		}

		// A vertical spine at x + w = 70 joins the centres of the first and last B rows; for three
		// ports it runs from 10 to 60 before the shift.
		Point top = new Point(x + w, y / 2);
		Point bottom = new Point(top.x, (bPortCount - 1) * z + bPortCount * y - y / 2);

		top.translate(xt, yt);
		bottom.translate(xt, yt);

		addLine(top, bottom, CnxSymConsts.THIN_LINE);

		left = new Point(x, (bPortCount - 1) * (z + y) / 2 + y / 2);
		right = new Point(left.x + w, left.y);

		left.translate(xt, yt);
		right.translate(xt, yt);

		addLine(left, right, CnxSymConsts.THIN_LINE);

		left.x += 5 * w / 12;
		left.y += w / 12;
		right.x -= 5 * w /12;
		right.y -= w / 12;
		addLine(left, right, CnxSymConsts.THIN_LINE);

		midPoint.x = x + w / 2;
		midPoint.y = (bPortCount - 1) * (z + y) / 2 + y / 2 - w / 12;

		midPoint.translate(xt, yt);
		addText(midPoint, "" + MileVik.aBusWidth.getBusWidth(), CnxSymConsts.MXBY);
		// A 2 by 2 rectangle where A's line meets the spine marks the junction.
		midPoint = new Point(x + w - 1, (bPortCount - 1) * (z + y) / 2 + y / 2 - 1);

		midPoint.translate(xt, yt);
		addRect(midPoint, new Dimension(2, 2));

		Insets symbolInsets = new Insets(10, 10, 10, 10);
		setSymbolInsets(symbolInsets);

		addSymTitle();
	}

}
