/*
 * Integer counterpart of the table cell UI: the value starts at 0 and the range starts at
 * 0..Integer.MAX_VALUE until setRange replaces it. setValueFromTable parses the text a user typed
 * and checks it against the range. A good number goes through setValue, which refreshes the cell
 * and then notifies the callback. A bad number only shows a message dialog and leaves the value
 * unchanged.
 */
package MileVik;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class TableIntegerUI implements ITableUI, IIntegerUI {
    private MegaPropertyCallback callback;
    /**
     * The default covers every non-negative int value.
     */
    private IntegerRange range =
	new IntegerRange(0, Integer.MAX_VALUE);
    private int _row;
    private int _col;
    private AbstractTableModel _model;
    private boolean isEnabled = true;
    int _value = 0;
    public TableIntegerUI
                (AbstractTableModel model, int row, int col,
                 MegaPropertyCallback callback) {
	_model = model;
	_row = row;
	_col = col;
	this.callback = callback;
	callback.setUI(this);
    }
    public Component getComponent() { return null; }
    public int getValue() { return _value; }
    public Object getValueAsObject() { return new Integer(getValue()); }
    public void setValue(int val) {
	setValueSilent(val);
	callback.onMegaPropertyCallback();
    }
    public void setValue(Object val) {
        setValue(((Integer)val).intValue());
    }
    /**
     * A null argument throws NullPointerException from toString, outside the try block. For
     * example, "12" with a range of 0..10 shows the out-of-range dialog. "abc" shows the
     * integer-only dialog. Neither changes _value.
     */
    public void setValueFromTable(Object val) {
	String str = val.toString();
	try { 
	    int intVal = Integer.parseInt(val.toString());
	    if (range.isInRange(intVal)) {
		setValue(intVal);
	    } else { 
		JOptionPane.showMessageDialog
		    (null, str + " is outside the valid range " +
		     "(currently between " + 
		     range.getMin() + " and " + range.getMax() + ")." +
		     "\n" + range.getInfoMessage());
	    } 
	} catch (NumberFormatException e) { 
	    // The message names the column this UI was built for, taken from the model.
	    String msg = "The \"" + _model.getColumnName(_col) +
		"\" column accepts only integer values!";
	    JOptionPane.showMessageDialog(null, msg);
	} 
    }
    /**
     * Does not notify the callback, unlike setValue.
     */
    public void setValueSilent(int val) { 
	_value = val; 
	_model.fireTableCellUpdated(_row, _col);
    }
    public void setValueSilent(Object val) {
        setValueSilent(((Integer) val).intValue());
    }
    public boolean isEnabled() { 
	return isEnabled;
    } 
    public void setEnabled(boolean en) {
	isEnabled = en;
	_model.fireTableDataChanged();
    } 
    /**
     * Returns a clone so callers cannot change the range held here.
     */
    public IntegerRange getRange() { 
	return (IntegerRange) range.clone();
    }
    public Object getRangeAsObject() { return range.clone(); }
    public void setRange(IntegerRange range) { 
	this.range = (IntegerRange) range.clone();
	_model.fireTableDataChanged();
    }
    public void setRange(Object range) { 
	setRange((IntegerRange) range);
    }
}
