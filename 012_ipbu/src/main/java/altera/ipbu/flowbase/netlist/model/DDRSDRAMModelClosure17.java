/*
 * A boolean parameter that returns early when given the exact string it already holds, so no
 * timing recomputation runs; new values are stored, and timing is updated after initialization.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure17
        extends ModelBaseClass.WriteableBooleanPrivate
{
    DDRSDRAMModelClosure17(final DDRSDRAMModel model,
                     final String name, boolean defaultValue)
        throws OutOfRangeException
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // The comparison is case-sensitive, so a value that differs only in case is not treated as
        // a repeat and passes to super.setValue.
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
