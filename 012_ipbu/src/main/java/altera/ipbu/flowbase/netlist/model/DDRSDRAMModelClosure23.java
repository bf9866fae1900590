/*
 * A ranged string parameter that ignores a set to its exact current value; a new value is
 * validated and stored by the superclass, then timing is recomputed once initialization has
 * finished.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure23
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure23(final DDRSDRAMModel model,
                     String name, String defaultValue, Range range)
        throws OutOfRangeException
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // Returning here skips both the range check and the timing update; the match is
        // case-sensitive, so "abc" and "ABC" count as different.
        if (m_szValue.equals(strValue))
        {
            return; // Don't propagate value change - setting to the same value.
        }
        super.setValue(strValue);

        if (!model.m_booInitializing)
        {
            // Perform timing update
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
