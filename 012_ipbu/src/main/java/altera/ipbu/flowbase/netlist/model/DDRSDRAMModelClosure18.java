/*
 * A boolean parameter that skips both storing and the timing update when the string equals its
 * current value; otherwise it stores the value and recomputes timing once initialization is
 * complete.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure18
        extends ModelBaseClass.WriteableBooleanPrivate
{
    DDRSDRAMModelClosure18(final DDRSDRAMModel model,
                     String name, boolean defaultValue)
        throws OutOfRangeException
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // This is a plain String.equals check, so only an identical string counts as unchanged.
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
