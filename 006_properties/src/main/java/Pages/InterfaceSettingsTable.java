/*
 * Table for per-port bus width and clock selection; editable cells show a combo box limited to the
 * values the port currently allows. Columns are fixed width, with selection and reordering off,
 * and an editor is built fresh for each edit from the live MileVik ranges.
 */
package Pages;

import Enums.BusWidthEnum;

import MileVik.EnumProperty;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import misc.ComboTableCellEditor;
import misc.PrettyNameWrapper;
import misc.TableCellEditorFocusListener;

import properties.ClockSelection;

class InterfaceSettingsTable extends JTable {
	
	/**
	 * Pixel widths for columns 0 and 1; the constructor makes each the preferred, minimum and
	 * maximum width, so columns cannot be resized.
	 */
	final int[] widths = { 70, 130 };
	
	private ComboTableCellRenderer m_objRenderer = new ComboTableCellRenderer();

	/**
	 * Lets an enclosing scroll pane size its viewport to show the whole table.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();	
	}		
	
	/*========================*/
	/* InterfaceSettingsTable */
	/*========================*/
	public InterfaceSettingsTable(TableModel model) {
		super(model);

		for (int i=0; i<widths.length; i++) {
			getColumn(getColumnName(i)).setPreferredWidth(widths[i]);
			getColumn(getColumnName(i)).setMaxWidth(widths[i]);
			getColumn(getColumnName(i)).setMinWidth(widths[i]);
		}
		getTableHeader().setReorderingAllowed(false);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(false);
		setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
	}

	/*========================*/
	/* getCellRenderer        */
	/*========================*/
	public TableCellRenderer getCellRenderer(int row, int col) {
		// editability determines whether to display an empty cell or a combo box
        if(getModel().isCellEditable(row, col) && (col == 1 || col == 0))

			return m_objRenderer;
			
		
		// Non-editable cells use the default renderer tinted light grey on light grey, so they
		// read as empty blocks; that shared renderer object is changed in place on each call.
		TableCellRenderer def = super.getCellRenderer(row, col);
		((JComponent)def).setBackground(Color.lightGray);
		((JComponent)def).setForeground(Color.lightGray);

		// center what isnt a renderer
		((JLabel)def).setHorizontalAlignment( JLabel.CENTER );
		
		return def;
	}

	/*========================*/
	/* getCellEditor          */
	/*========================*/
	public TableCellEditor getCellEditor(int row, int col) {
        IMegaPropertyEnum[] elements;
        boolean[] range;
		if(col == 0) {
            // Row selects the port and column the property: column 0 offers bus widths, any other
            // column clock selections.
            range = MileVik.bBusWidths[row].getRange();
            elements = BusWidthEnum.elements;
        }
        else {
            range = MileVik.clockSelections[row].getRange();
            elements = ClockSelection.ClockSelectionEnum.elements;
       } 

        // Only elements whose range flag is set are kept. Each is paired with its name from the
        // column's pretty-name table, so the combo shows names but returns the enum.
        elements = EnumProperty.validRangeToArray(range, elements);
        String[] comboNames = EnumProperty.toPrettyNameArray(elements, PosphyPage3.prettyNames[col]);
        Object[] comboObjects = new Object[elements.length];
        for(int i=0; i<elements.length; i++) {
            comboObjects[i] = new PrettyNameWrapper(elements[i],comboNames[i]);
        }
       
        ComboTableCellEditor editor = new ComboTableCellEditor(comboObjects);
		editor.addFocusListener(new TableCellEditorFocusListener(this));
        return editor;
	}
}
