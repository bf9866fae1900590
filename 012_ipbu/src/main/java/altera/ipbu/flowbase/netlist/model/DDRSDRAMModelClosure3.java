/*
 * A boolean parameter that switches the hierarchy path parameter between user entry and automatic
 * extraction. Setting it to "true" enables the path and restores the text saved in its contents.
 * Any other value saves the current path into its contents, shows a fixed placeholder text and
 * disables the path. The path parameter is touched only after initialization, and this flag's own
 * value is stored last.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure3
        extends ModelBaseClass.WriteableBooleanPrivate
{
    DDRSDRAMModelClosure3(final DDRSDRAMModel model,
                    String name, boolean defaultValue)
        throws OutOfRangeException
    {
        super(model, name, defaultValue);

        this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        if (!model.m_booInitializing)
        {
            // This is an exact, case-sensitive match, so "TRUE", like "false", takes the disabling
            // branch.
            if (strValue.equals("true"))
            {
                model.m_objHierarchyPath.enable();
                model.m_objHierarchyPath.setValue(model.m_objHierarchyPath.getContents());
            }
            else
            {
                // Store the m_szValue of the Hierarchy Path in m_szContents so it can be retrived later
                model.m_objHierarchyPath.setContents(model.m_objHierarchyPath.getValue());
                model.m_objHierarchyPath.setValue("Automatically extracted by Quartus synthesis");
                model.m_objHierarchyPath.disable();
            }
        }
        // The flag is stored after the path changes, so an exception from the path's setValue
        // leaves this flag unchanged.
        super.setValue(strValue);
    }
    private final DDRSDRAMModel model;
}
