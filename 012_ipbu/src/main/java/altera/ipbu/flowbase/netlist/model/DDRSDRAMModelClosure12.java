/*
 * An integer parameter set from text: the superclass stores the value, then timing is recomputed
 * unless the model is still initializing.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure12
        extends ModelBaseClass.WriteableIntegerPrivate
{
    DDRSDRAMModelClosure12(final DDRSDRAMModel model,
                     String name, int defaultValue, Range range)
        throws OutOfRangeException
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        super.setValue(strValue);
        // If super.setValue throws OutOfRangeException, that exception propagates first and timing
        // is not recomputed.
        if (!model.m_booInitializing)
        {
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
