/*
 * Boolean model setting that keeps its DDRSDRAMModel and passes each new value on to the base
 * class setter.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure8 extends ModelBaseClass.WriteableBooleanPrivate {
	private final DDRSDRAMModel model;

	DDRSDRAMModelClosure8(DDRSDRAMModel model, String name, boolean initial) throws OutOfRangeException {
		super(model, name, initial);
		this.model = model;
	}

	public void setValue(String strValue) throws OutOfRangeException {
		// m_szValue still holds the previous value here, since super.setValue runs only
		// afterwards.
		if (!m_szValue.equals(strValue)) {
			if (Boolean.valueOf(strValue)) {
				if (!model.m_booInitializing) {
				}
			}
			else {
				if (!model.m_booInitializing) {
				}
			}
		}

		super.setValue(strValue);
	}
}
