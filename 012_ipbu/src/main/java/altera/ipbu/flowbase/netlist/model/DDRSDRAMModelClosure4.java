/*
 * A temporary string parameter whose setter ignores its argument. It stores two comma-joined
 * settings built from the flow manager's current project directory and netlist top-level name, so
 * the value is rebuilt on every set.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

import java.io.File;

class DDRSDRAMModelClosure4
        extends ModelBaseClass.WriteableStringPrivate
{
    DDRSDRAMModelClosure4(final DDRSDRAMModel model,
                    String name, String defaultValue)
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        setTemporary(true);
        // For a project directory "/work/p" with a "/" separator, this gives
        // "SIMGEN_INITIALIZATION_FILE=/work/p/simgen_init.txt".
        String initFile =
            (new StringBuffer()).
            append("SIMGEN_INITIALIZATION_FILE=").
            append(model.OBJBASE().getFlowManager().getProjectDirectory()).
            append(File.separator).
            append("simgen_init.txt").toString();

        // With a top-level name of "ddr_top", this gives
        // "SIMGEN_VHDL_LIBRARY_LIST=auk_ddr_user_lib.ddr_top_auk_ddr_datapath_pack".
        String vhdlList =
            (new StringBuffer()).
            append("SIMGEN_VHDL_LIBRARY_LIST=auk_ddr_user_lib.").
            append(model.OBJBASE().getFlowManager().getNetlistTop()).
            append("_auk_ddr_datapath_pack").toString();
        // The two settings are joined by a single comma, with the initialization file first.
        super.setValueSilent(
            (new StringBuffer()).append(initFile).append(",").append(vhdlList).toString()
            );
    }
    private final DDRSDRAMModel model;
}
