package quareLia;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** our subclass of a header */
class CBGvGenericTableClosure2 extends JTableHeader {
    private final CBGvGenericTable.OurJTable ourTable;

    /** constructor, remembering whose table we belong to */
    CBGvGenericTableClosure2(CBGvGenericTable.OurJTable ourTable_, TableColumnModel tcm_) {
	super(tcm_);
	ourTable = ourTable_;
    }

    /** return the tooltip associated with the column at this mouse coordinate,
      * or null if there is none */
    public String getToolTipText(MouseEvent evt) {
	String tip = null;

	Point point = evt.getPoint();
	int col = columnModel.getColumnIndexAtX(point.x);
	if ( col < 0 ) { return null; }
	// The view column is converted to the model index, so tooltips follow their columns when
	// columns are reordered.
	int modelCol = columnModel.getColumn(col).getModelIndex();

	tip = ourTable.columnDescriptions[modelCol].tooltip;
	// An empty tooltip is turned into null, which shows no tooltip at all.
	if ( tip != null && tip.length() == 0 ) { tip = null; }

	return tip;
    }

    public Dimension getPreferredSize() {
	Dimension dimen = super.getPreferredSize();
	// The header is kept at least 19 pixels tall.
	if (dimen.getHeight() < 19) {
	    dimen.setSize(dimen.getWidth(),19);
	}
	return dimen;
    }

}
