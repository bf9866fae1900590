/*
 * A string parameter that marks itself temporary on each set and stores the given value through
 * setValueSilent instead of the superclass setValue.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure5
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure5(final DDRSDRAMModel model,
                    String name, String defaultValue)
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        setTemporary(true);
        // The argument is stored as given, with no other check in this method.
        super.setValueSilent(strValue);
    }
    private final DDRSDRAMModel model;
}
