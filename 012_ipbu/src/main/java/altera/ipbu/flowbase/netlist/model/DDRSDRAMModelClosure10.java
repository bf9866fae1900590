/*
 * A string parameter whose silent setter refreshes the model's CAS defaults on every change and
 * recomputes timing only after the model has finished initializing.
 */
package altera.ipbu.flowbase.netlist.model;

class DDRSDRAMModelClosure10
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure10(final DDRSDRAMModel model,
                     String name, String defaultValue, Range range)
    {
        super(model, name, defaultValue, range);

        this.model = model;
    }

    protected void setValueSilent(String strValue)
    {
        super.setValueSilent(strValue);

        // Runs after the superclass has stored the new value and also during initialization, so
        // the CAS defaults track this value from the start.
        model.updateCASDefaults();

        // Perform timing update only if the
        //   model has been fully initialized.
        if (!model.m_booInitializing)
        {
            model.updateTiming();
        }
    }
    private final DDRSDRAMModel model;
}
