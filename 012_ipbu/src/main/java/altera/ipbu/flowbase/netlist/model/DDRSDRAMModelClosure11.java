/*
 * A string parameter that rejects any value equal to the netlist top-level name, ignoring case,
 * before the normal setter stores it.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure11
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure11(final DDRSDRAMModel model,
                     String name, String defaultValue)
        throws OutOfRangeException
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        // Ensure that the wrapper name cannot be the same as the netlist top level name
        if (model.OBJBASE().getFlowManager().getNetlistTop().equalsIgnoreCase(strValue))
        {
            // Thrown before super.setValue runs, so a rejected name leaves the stored value
            // unchanged; for example, a top level of "ddr_top" rejects "DDR_TOP".
            throw new OutOfRangeException(
				  "Top level name cannot be the same as the wrapper name");
        }
        super.setValue(strValue);
    }
    private final DDRSDRAMModel model;
}
