/*
 * An integer parameter set from text that ignores a string equal to its stored text; otherwise the
 * superclass validates and stores it, and timing is recomputed after initialization.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure26
        extends ModelBaseClass.WriteableIntegerPrivate
{
    DDRSDRAMModelClosure26(final DDRSDRAMModel model,
                     String name, int defaultValue, Range range)
        throws OutOfRangeException
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // The comparison is on text, not on the number, so "05" against a stored "5" is not a
        // repeat and passes to super.setValue.
        if (m_szValue.equals(strValue))
        {
            return; // Don't propagate value change - setting to the same value.
        }
        super.setValue(strValue);

        if (!model.m_booInitializing)
        {
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
