/*
 * Lays out a three-column B-interface JTable over Page6TableModel. Its renderer and editor are
 * chosen per cell. Editable cells in column 0 get ComboTableCellRenderer; other cells use the
 * default renderer coloured by editability, and read-only cells are drawn blank. Editors for
 * columns 0 and 1 are built fresh on every request from that row's MileVik.bPacketAvailableModes
 * and bBaseAddresses ranges, so the combos track the current limits. The constructor fixes the
 * column widths and adds the header by hand.
 */
package Pages;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import MileVik.EnumProperty;
import MileVik.IIntegerRange;
import MileVik.IMegaPropertyEnum;
import MileVik.MileVik;

import misc.BlankTableCellRenderer;
import misc.ComboTableCellEditor;
import misc.PrettyNameWrapper;
import misc.TableCellEditorFocusListener;

import properties.PacketAvailableMode;

// Holds the B interface table shown on PosphyPage6.
class TablePanel extends JPanel
{
    Page6TableModel model             = new Page6TableModel();
    ComboTableCellRenderer objRenderer  = new ComboTableCellRenderer();
    JTable table = new JTable(model)
    {
        // Reports the table's full preferred size as its viewport size, so a viewport sized from
        // this value fits the whole table.
        public Dimension getPreferredScrollableViewportSize()
        {
            return getPreferredSize();
        }

        public TableCellRenderer getCellRenderer(int row, int col) {

            // Only editable cells in column 0 get the combo-style renderer; every other cell goes
            // through the branch below.
            if(getModel().isCellEditable(row, col) &&
                col == 0) {

                 return objRenderer;

             } else {

	         // Editable cells get white background and black text; read-only cells get light grey
	         // for both, so text and background match.
	         TableCellRenderer def  = super.getCellRenderer(row,col);
	         boolean state = getModel().isCellEditable(row, col);
	         ((JComponent)def).setBackground(state ? Color.white : Color.lightGray);
	         ((JComponent)def).setForeground(state ? Color.black : Color.lightGray);
	         // A read-only cell then swaps to BlankTableCellRenderer so no value is drawn.
	         if(state == false)
                    def = new BlankTableCellRenderer();           // Do not render any data in this cell
                return def;
            }
        }

        public TableCellEditor getCellEditor(int row, int col)
        {
            TableCellEditor editor;
            // Columns 0 and 1 get combo editors built on each call; later columns use JTable's
            // default editor.
            if(col <= 1)
            {
                if(col == 0)
                {
                    // Takes PacketAvailableModeEnum.elements as limited by this row's property
                    // range. Each element is wrapped in a PrettyNameWrapper that pairs the enum
                    // value with its PosphyPage6 display name.
                    IMegaPropertyEnum[] validElements = EnumProperty.validRangeToArray(MileVik.bPacketAvailableModes[row].getRange(), PacketAvailableMode.PacketAvailableModeEnum.elements);
                    String[] comboNames = EnumProperty.toPrettyNameArray(validElements, PosphyPage6.prettyNames);
                    Object[] comboObjects = new Object[validElements.length];
                    for(int i=0; i<validElements.length;++i)
                        comboObjects[i] = new PrettyNameWrapper(validElements[i], comboNames[i]);
                    editor = new ComboTableCellEditor(comboObjects);
                }
                else
                {
                    Vector objects      = new Vector();
                    IIntegerRange range   = MileVik.bBaseAddresses[row].getRange();
                    // Walks min to max inclusive and keeps only values isInRange accepts, as
                    // strings. For example, min 0, max 3 with 2 excluded gives "0", "1", "3".
                    for(int i=range.getMin();i<=range.getMax();++i) {
                        if(range.isInRange(i))
                            objects.addElement(Integer.toString(i));
                    }
                    editor = new ComboTableCellEditor(objects.toArray());
                }
            }
            else
                editor = super.getCellEditor(row, col);

            // The return value is not used; the call is made for its effect on the editor, given
            // the row, column and table.
            TableCellEditorFocusListener.getEditorComponentWithFocusListener(editor, row, col, this);

	    return editor;
        }
    };

    public TablePanel()
    {
        setBorder(BorderFactory.createTitledBorder("Code Set Settings"));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Setting min, max and preferred width to the same number fixes each column, for example
        // 140 pixels for the mode column. This loop expects the model to have at least three
        // columns.
        int tableWidths[] = new int[] { 140, 80, 80 };
        // Set preferred table column widths.
        for(int i=0; i<tableWidths.length; ++i)
        {
            table.getColumn(table.getColumnName(i)).setPreferredWidth(tableWidths[i]);
            table.getColumn(table.getColumnName(i)).setMaxWidth(tableWidths[i]);
            table.getColumn(table.getColumnName(i)).setMinWidth(tableWidths[i]);
        }
        table.getTableHeader().setReorderingAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(false);
        // With auto-resize off, JTable keeps the fixed widths instead of stretching columns to
        // fill the panel.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setBackground(Color.lightGray);

        // The header is added by hand because a JTable shows its header automatically only inside
        // a JScrollPane.
        add(table.getTableHeader());
        add(table);

    }
}
