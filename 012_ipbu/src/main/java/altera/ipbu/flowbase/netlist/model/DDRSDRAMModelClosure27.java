/*
 * A ranged string parameter that recomputes model timing after each value the superclass accepts,
 * once initialization is over.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure27
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure27(final DDRSDRAMModel model,
                     String name, String defaultValue, Range range)
        throws OutOfRangeException
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // An OutOfRangeException from the superclass propagates before the timing update.
        super.setValue(strValue);
        if (!model.m_booInitializing)
        {
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
