/*
 * A string parameter whose setter stores the value silently, reapplies memory device defaults once
 * initialization is over, and then notifies the listener on every call.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure29
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure29(final DDRSDRAMModel model,
                     String name, String defaultValue, Range range)
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        setValueSilent(strValue);

        if (!model.m_booInitializing)
        {
            model.setMemoryDeviceDefaults();
        }

        // This runs even during initialization, and after setMemoryDeviceDefaults, so the listener
        // sees any defaults that were applied.
        model.notifyListener();
    }
    private final DDRSDRAMModel model;
}
