/*
 * An integer parameter that overrides only the int setter; an int value is stored and timing is
 * then recomputed after initialization, while the inherited string setter is not overridden here.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure15
        extends ModelBaseClass.WriteableIntegerPrivate
{
    DDRSDRAMModelClosure15(final DDRSDRAMModel model,
                     String name, int defaultValue, Range range)
        throws OutOfRangeException
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(int value)
        throws OutOfRangeException
    {
        // An out-of-range value throws here, before any timing update.
        super.setValue(value);
        if (!model.m_booInitializing)
        {
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
