/*
 * An integer parameter set from text; the superclass validates and stores it, then timing is
 * recomputed unless the model is still initializing.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure22
        extends ModelBaseClass.WriteableIntegerPrivate
{
    DDRSDRAMModelClosure22(final DDRSDRAMModel model,
                     String name, int defaultValue, Range range)
        throws OutOfRangeException
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // An out-of-range value throws OutOfRangeException here, so timing is not recomputed.
        super.setValue(strValue);
        if (!model.m_booInitializing)
        {
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
