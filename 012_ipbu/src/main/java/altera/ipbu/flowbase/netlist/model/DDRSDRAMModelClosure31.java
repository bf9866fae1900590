/*
 * An integer parameter whose getter returns the model's local data bit count as text on each read,
 * ignoring the stored value.
 */
package altera.ipbu.flowbase.netlist.model;

class DDRSDRAMModelClosure31
        extends ModelBaseClass.WriteableIntegerPrivate
{
    DDRSDRAMModelClosure31(final DDRSDRAMModel model,
                     String name, int defaultValue)
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public String getValue()
    {
        return (new StringBuffer()).append("").append(model.getLocalDataBits()).toString();
    }
    private final DDRSDRAMModel model;
}
