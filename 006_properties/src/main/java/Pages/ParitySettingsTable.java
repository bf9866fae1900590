/*
 * Table of per-port parity settings. Column 0 edits the parity mode through a combo limited to the
 * port's allowed modes; column 1 uses JTable's default renderer and editor for its type. Columns
 * are fixed width, selection and reordering are off, and non-editable cells are drawn blank.
 */
package Pages;

import Enums.ParityModeEnum;

import MileVik.EnumProperty;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import misc.BlankTableCellRenderer;
import misc.ComboTableCellEditor;
import misc.PrettyNameWrapper;
import misc.TableCellEditorFocusListener;

class ParitySettingsTable extends JTable {
	
	// column widths
	final int[] widths = { 100, 130 };
	
	private ComboTableCellRenderer parityRenderer = new ComboTableCellRenderer();

	/**
	 * Lets an enclosing scroll pane size its viewport to the full table.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();	
	}		
	
	/*========================*/
	/* ParitySettingsTable    */
	/*========================*/
	public ParitySettingsTable(TableModel model) {
		super(model);
		
		// set column widths
		for (int i=0; i<widths.length; i++) {
			getColumn(getColumnName(i)).setPreferredWidth(widths[i]);
			getColumn(getColumnName(i)).setMaxWidth(widths[i]);
			getColumn(getColumnName(i)).setMinWidth(widths[i]);
		}
		
		getTableHeader().setReorderingAllowed(false);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(false);
		setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        // Light grey table background matches the tint used for disabled cells.
        setBackground(Color.lightGray);
	}

	/*========================*/
	/* getCellRenderer        */
	/*========================*/
	public TableCellRenderer getCellRenderer(int row, int col) {
		// editability determines whether to use parityRenderer (the combo box) or an empty cell;
        // only editable cells of the first column get the combo box
        if(getModel().isCellEditable(row, col) && col == 0)
            return parityRenderer;
			

		// Editable cells outside the combo case get the default renderer recoloured black on
		// white. Disabled ones recolour it grey on grey and then use a BlankTableCellRenderer. The
		// shared default renderer keeps the grey until an editable cell resets it.
		TableCellRenderer def = super.getCellRenderer(row, col);
		boolean editable = getModel().isCellEditable(row,col);
			((JComponent)def).setBackground(editable ? Color.white : Color.lightGray);
			((JComponent)def).setForeground(editable ? Color.black : Color.lightGray);

        if ( !editable ) {
    		def = new BlankTableCellRenderer();
        }

		return def;
	}

	public TableCellEditor getCellEditor(int row, int col) {
        TableCellEditor editor;
        // Column 0 builds a combo of the parity modes the port's range allows, each wrapped with
        // its name from PosphyPage4.prettyNames; other columns fall back to JTable's editor.
        if (col <=0) {
            boolean[] range = MileVik.bParityModes[row].getRange();
            IMegaPropertyEnum[] elements = ParityModeEnum.elements;
            elements = EnumProperty.validRangeToArray(range, elements);
            String[] comboNames = EnumProperty.toPrettyNameArray(elements, PosphyPage4.prettyNames);
            
            // wrap each element with its pretty name for the combo box
            Object[] comboObjects = new Object[elements.length];
            for(int i=0; i<elements.length; i++) {
                comboObjects[i] = new PrettyNameWrapper(elements[i],comboNames[i]);
            }
    
            editor = new ComboTableCellEditor( comboObjects);
     	} else {
			editor = super.getCellEditor(row, col);
        }
      
		// The helper is called with row, column and this table for its effect on the editor's
		// component; its return value is not used.
		TableCellEditorFocusListener.getEditorComponentWithFocusListener(editor, row, col, this);
        return editor;
	}
}
