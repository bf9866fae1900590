/*
 * A boolean parameter: once initialization is over, every set, including one to the same value,
 * turns EnablePostamble back to "true" and then recomputes timing.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure21
        extends ModelBaseClass.WriteableBooleanPrivate
{
    DDRSDRAMModelClosure21(final DDRSDRAMModel model,
                     String name, boolean defaultValue)
        throws OutOfRangeException
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        super.setValue(strValue);

        if (!model.m_booInitializing)
        {    // Re-enable the postamble on any change
            // This runs before updateTiming, so the recomputation sees postamble enabled; during
            // initialization EnablePostamble is left alone.
            model.m_EnablePostamble.setValue("true");
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
