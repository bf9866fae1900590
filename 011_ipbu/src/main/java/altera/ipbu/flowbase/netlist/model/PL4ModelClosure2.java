/*
 * String option whose setter stores the value and, when it is "true" in any letter case, forces
 * the family to stratixii unless the model is initializing.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class PL4ModelClosure2 extends ModelBaseClass.WriteableStringPrivate {
     private final  PL4Model owner;

	PL4ModelClosure2(PL4Model outerInstance, String name, String defaultValue) {
        super(outerInstance,name, defaultValue);
        this.owner = outerInstance;
    }

    public void setValue(String value) throws OutOfRangeException {
        super.setValue(value);

        // Compared case-insensitively, so "TRUE" also triggers the family change.
        if (value.equalsIgnoreCase("true") && ! owner.isInitializing) {
            // Enabling this option forces the family to stratixii.
            owner.m_FAMILY.setValue("stratixii");
        }
    }
}
