/*
 * A boolean parameter that stores each value through the superclass and, once the model is
 * initialized, recomputes timing even when the value has not changed.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure20
        extends ModelBaseClass.WriteableBooleanPrivate
{
    DDRSDRAMModelClosure20(final DDRSDRAMModel model,
                     String name, boolean defaultValue)
        throws OutOfRangeException
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // An exception from the superclass propagates before updateTiming.
        super.setValue(strValue);
        if (!model.m_booInitializing)
        {
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
