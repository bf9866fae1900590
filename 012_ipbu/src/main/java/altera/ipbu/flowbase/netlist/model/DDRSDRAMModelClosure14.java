/*
 * A string parameter with a range; each value the superclass accepts triggers a timing
 * recomputation once initialization has finished.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure14
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure14(final DDRSDRAMModel model,
                     String name, String defaultValue, Range range)
        throws OutOfRangeException
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // A value outside the range makes the superclass throw OutOfRangeException, which skips
        // the timing update below.
        super.setValue(strValue);

        if (!model.m_booInitializing)
        {   // Update timing based on new value
            model.updateTiming();
        }
    }

    private final DDRSDRAMModel model;
}
