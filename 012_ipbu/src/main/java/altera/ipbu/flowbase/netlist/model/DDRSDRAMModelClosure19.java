package altera.ipbu.flowbase.netlist.model;

class DDRSDRAMModelClosure19
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure19(final DDRSDRAMModel model,
                     String name, String defaultValue)
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    /**
     * The value is derived from the RAM size on every read rather than stored, and reading marks
     * the setting temporary so it is not persisted.
     */
    public String getValue()
    {
        // Temporary, as this value may change between
        // Generations.  Don't persist the value of this.
        setTemporary(true);
        // Get the RAM Size
        return (new StringBuffer()).append("").append(model.getRAMSizeMB()).toString();
    }
    private final DDRSDRAMModel model;
}
