/*
 * A boolean parameter that leaves its state untouched when given its current string, so no timing
 * update runs; other values are stored, and timing is recomputed after initialization.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure24
        extends ModelBaseClass.WriteableBooleanPrivate
{
    DDRSDRAMModelClosure24(final DDRSDRAMModel model,
                     String name, boolean defaultValue)
        throws OutOfRangeException
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // The early exit relies on an exact, case-sensitive string match against the stored text.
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
