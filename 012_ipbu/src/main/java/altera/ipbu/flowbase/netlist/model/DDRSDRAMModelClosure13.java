/*
 * A boolean parameter that ignores a repeat of its current string value, so no timing update runs
 * for it; any other value is stored and, after initialization, timing is recomputed.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure13
        extends ModelBaseClass.WriteableBooleanPrivate
{
    DDRSDRAMModelClosure13(final DDRSDRAMModel model,
                     String name, boolean defaultValue)
        throws OutOfRangeException
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // The check is an exact, case-sensitive string match, so a value that differs only in case
        // still goes to the superclass.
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
