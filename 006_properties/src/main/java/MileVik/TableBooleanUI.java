package MileVik;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;

/*
A quick IBooleanUI for tables

*/

public class TableBooleanUI implements ITableUI, IBooleanUI
{
    /**
     * Keeps the value itself and asks the table model to repaint its cell; it has no Swing
     * component of its own.
     */
    private MegaPropertyCallback  _callback;
	private BooleanRange          _range = BooleanRange.ONOFF;
	private int            		  _row;
	private int		              _col;
	private AbstractTableModel    _model;
	private boolean               isEnabled = true;

  boolean _value = false;

    /**
     * Constructor sets up new TableBooleanUI...<br>
     *
     * @param model
     * @param row
     * @param col
     * @param callback
     **/
	public TableBooleanUI(AbstractTableModel model, int row, int col, MegaPropertyCallback callback)
	{
		_model    = model;
		_row      = row;
		_col      = col;
		_callback = callback;
		_callback.setUI(this);
    }

    /**
     * Method to get a Component to represent this object in a GUI...<br>
     *
     **/
	public Component getComponent()
	{
		return null;
	}

    /**
     * Method to get the value of this property...<br>
     *
     **/
	public boolean getValue()
	{
    return _value;
	}

    /** Method to get a generic Object value...<br> **/
	public Object getValueAsObject() {return new Boolean(getValue());}

    /**
     * Method to set the value of this property...<br>
     *
     * @param val
     **/
	public void setValue       (boolean val)
	{
    setValueSilent(val);
    _callback.onMegaPropertyCallback();
	}

    /** Method to set generic Object value...<br>  **/
    public void setValue       (Object val)
	{
    setValue(((Boolean)val).booleanValue());
    }

    /** Method to set generic Object value...<br>  **/
	public void setValueFromTable(Object val)
	{
		setValue(val);
	}

    /**
     * Method to set the Value silently (firing no callbacks)...<br>
     *
     * @param val
     **/
	public void setValueSilent (boolean val)
	{
    _value = val;
    _model.fireTableCellUpdated(_row,_col);
	}

    /** Method to set generic Object value...<br>  **/
    public void setValueSilent (Object val){setValueSilent (((Boolean)val).booleanValue());	}

    /** Method to find out whether this IBooleanUI is Enabled (Selectable)...<br>  **/
	public boolean isEnabled() {	return isEnabled;}

    /**
     * Method to set Whether this IBooleanUI is Enabled (Selectable)...<br>
     *
     * @param en
     **/
	public void setEnabled(boolean en)
	{
		isEnabled = en;
		_model.fireTableDataChanged();
	}

    /** Method to get the range...<br> **/
	public BooleanRange getRange() {return _range;	}

    /** Method to get generic Object range...<br> **/
	public Object getRangeAsObject() {	return getRange(); }

    /**
     * Method to set the range (Available values)...<br>
     *
     * @param range
     **/
	public void setRange(BooleanRange range){	_range = range; _model.fireTableDataChanged();}

    /** Method to set generic Object range...<br>  **/
	public void setRange(Object range)	{setRange((BooleanRange)range);	}
}
