/*
 * An integer parameter whose int setter stores the value through the superclass and, once
 * initialization is over, recomputes timing; the string setter is left as inherited.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure16
        extends ModelBaseClass.WriteableIntegerPrivate
{
    DDRSDRAMModelClosure16(final DDRSDRAMModel model,
                     String name, int defaultValue, Range range)
        throws OutOfRangeException
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(int value)
        throws OutOfRangeException
    {
        // An OutOfRangeException from the superclass stops the method before timing is touched.
        super.setValue(value);
        if (!model.m_booInitializing)
        {
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
