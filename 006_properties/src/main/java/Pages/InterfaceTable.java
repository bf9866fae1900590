/*
 * Single-column table of per-port interface types. Enabled cells use a combo renderer and the rest
 * a blanked default renderer. Each edit builds a combo of only the interface types the port's
 * range allows, labelled through the pretty-name hashtable.
 */
package Pages;

import Enums.InterfaceTypeEnum;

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

class InterfaceTable extends JTable {
	
	private ComboTableCellRenderer objRenderer = new ComboTableCellRenderer();
	
	public InterfaceTable(TableModel model) {
		super(model);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();	
	}		
	
	public TableCellRenderer getCellRenderer(int row, int col) {
		// The model must be an InterfaceTableModel, since this cast queries its enabled state
		// directly.
		if (((InterfaceTableModel)getModel()).isCellEnabled(row, col))
			return objRenderer;
			
		TableCellRenderer def = super.getCellRenderer(row, col);
		((JComponent)def).setBackground(Color.lightGray);
		((JComponent)def).setForeground(Color.lightGray);

		// center what isnt a renderer
		((JLabel)def).setHorizontalAlignment( JLabel.CENTER );
		
		return def;
	}
	
	public TableCellEditor getCellEditor(int row, int col) {
        // count the interface types allowed in this row
        boolean[] range = MileVik.bInterfaceTypes[row].getRange();
        // Counting first sizes the array exactly; for example, a range of true, false, true gives
        // two entries, kept in enum order.
        int count = 0;
        for(int i=0; i<range.length; i++) {
            if(range[i]) {
                count++;
            }
        }
        Object[] objects = null;
        if(count > 0)
            objects = new Object[count];

        // populate objects array from range using acceptable values
        count = 0;
        for(int i=0; i<InterfaceTypeEnum.elements.length; i++) {
            if(range[i]) {
                Object obj = InterfaceTypeEnum.elements[i];
                // Each allowed type is wrapped with its display name, so the combo shows the name
                // while the model receives the enum.
                objects[count] = new PrettyNameWrapper(obj, (String)PosphyPage2.prettyNamesHashtable.get(obj));
                count++;
            }
        }
        
        ComboTableCellEditor editor = new ComboTableCellEditor(objects);
		editor.addFocusListener(new TableCellEditorFocusListener(this));
        return editor;
	}
}
