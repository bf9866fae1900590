/*
 * A ranged string parameter whose accepted changes trigger a timing recomputation once the model
 * has finished initializing.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure25
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure25(final DDRSDRAMModel model,
                     String name, String defaultValue, Range range)
        throws OutOfRangeException
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // A value the range rejects throws here, so the timing update never runs for it.
        super.setValue(strValue);

        if (!model.m_booInitializing)
        {
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
