/*
 * A temporary string parameter whose setter ignores its argument and stores a black-box list flag
 * for the current project directory; for example, "/work/p" gives
 * "--simgen_blackbox_list=/work/p/bb_list.txt".
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

import java.io.File;

class DDRSDRAMModelClosure6
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure6(final DDRSDRAMModel model,
                    String name, String defaultValue)
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        setTemporary(true);
        // The path is read from the flow manager on each call, so it follows the project directory
        // as it is at that moment.
        super.setValueSilent(
            (new StringBuffer()).
            append("--simgen_blackbox_list=").
            append(model.OBJBASE().getFlowManager().getProjectDirectory()).
            append(File.separator).
            append("bb_list.txt").toString()
            );
    }
    private final DDRSDRAMModel model;
}
