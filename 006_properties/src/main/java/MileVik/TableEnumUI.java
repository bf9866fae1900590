/*
 * Keeps the enum value and boolean range for one table cell on behalf of an EnumProperty, copying
 * range, value and enabled flag from that property when constructed and then registering itself as
 * the property's UI. Each setter stores its input and asks the table model to refresh. The
 * non-silent value setters then call back into the property. getComponent returns null.
 */
package MileVik;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;

public class TableEnumUI implements ITableUI, IEnumUI {
    private EnumProperty _callback;
    private boolean[] _range;
    private int _row;
    private int _col;
    private AbstractTableModel _model;
    private boolean isEnabled = true;
    IMegaPropertyEnum _value;
    public TableEnumUI
                (AbstractTableModel model, int row, int col,
                 EnumProperty callback) {
	_model = model;
	_row = row;
	_col = col;
	_callback = callback;
	_range = _callback.getRange();
	_value = _callback.getValue();
	isEnabled = _callback.isEnabled();
	_callback.setUI(this);
    }
    public Component getComponent() {
	return null;
    }
    public IMegaPropertyEnum getValue() {
	return _value;
    }
    public Object getValueAsObject() { return getValue(); }
    /**
     * The value is stored and the cell refreshed before the callback runs, so the property already
     * sees the new value through getValue.
     */
    public void setValue(IMegaPropertyEnum val) {
	setValueSilent(val);
	_callback.onMegaPropertyCallback();
    }
    /**
     * The cast throws ClassCastException for anything that is not an IMegaPropertyEnum.
     */
    public void setValue(Object val) {
        setValue((IMegaPropertyEnum) val);
    }
    public void setValueFromTable(Object val) {
	setValue((IMegaPropertyEnum) val);
    }
    /**
     * Updates the value and refreshes only this row and column, without notifying the property.
     */
    public void setValueSilent(IMegaPropertyEnum val) {
	_value = val;
	_model.fireTableCellUpdated(_row, _col);
    }
    public void setValueSilent(Object val) {
        setValueSilent((IMegaPropertyEnum) val);
    }
    public boolean isEnabled() { 
	return isEnabled;
    } 
    /**
     * Fires a whole-table refresh rather than a single-cell update.
     */
    public void setEnabled(boolean en) {
	isEnabled = en;
	_model.fireTableDataChanged();
    } 
    /**
     * Returns a copy, and setRange copies its argument, so callers and this object never share the
     * same array.
     */
    public boolean[] getRange() { 
	return _range.clone();
    }
    public Object getRangeAsObject() { return getRange(); }
    public void setRange(boolean[] bools) { 
	_range = bools.clone();
	_model.fireTableDataChanged();
    }
    public void setRange(Object bools) { 
	setRange((boolean[]) bools);
    }
}
