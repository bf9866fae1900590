/*
 * A string parameter that marks itself temporary on every set. While the model initializes, the
 * value is forced to the netlist top-level name; otherwise it keeps the given string. Both paths
 * store through setValueSilent, not through the superclass setValue.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure2
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure2(final DDRSDRAMModel model,
                    String name)
    {
        super(model, name);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        setTemporary(true);
        if (model.m_booInitializing)
        {
            // The argument is discarded here, so whatever value arrives during initialization is
            // replaced by the current top-level name.
            strValue = model.OBJBASE().getFlowManager().getNetlistTop();
            super.setValueSilent(strValue);
        }
        else
        {
            super.setValueSilent(strValue);
        }
    }
    private final DDRSDRAMModel model;
}
