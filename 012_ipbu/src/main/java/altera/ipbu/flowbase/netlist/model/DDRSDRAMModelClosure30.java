/*
 * An integer parameter whose reported value is computed from the model's address bit count on each
 * read, not taken from the stored value.
 */
package altera.ipbu.flowbase.netlist.model;

class DDRSDRAMModelClosure30
        extends ModelBaseClass.WriteableIntegerPrivate
{
    DDRSDRAMModelClosure30(final DDRSDRAMModel model,
                     String name, int defaultValue)
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    /**
     * Any value given to the setter is ignored by this getter.
     */
    public String getValue()
    {
        // Determine the address bits
        return (new StringBuffer()).append("").append(model.getAddressBits()).toString();
    }
    private final DDRSDRAMModel model;
}
