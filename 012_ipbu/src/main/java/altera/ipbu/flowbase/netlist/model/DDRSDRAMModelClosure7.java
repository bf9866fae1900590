/*
 * Boolean model setting whose setValue stores the new text, then enables or disables the model's
 * fed-back clock based on m_FedBackClock and, outside initialization, recomputes timing.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure7 extends ModelBaseClass.WriteableBooleanPrivate {
	private final DDRSDRAMModel model;
	DDRSDRAMModelClosure7(DDRSDRAMModel model, String name) throws OutOfRangeException {
		super(model, name);
		this.model = model;
	}

	public void setValue(String strValue) throws OutOfRangeException {
		super.setValue(strValue);
		
		// Only the exact text "false" disables; any other value, including "False", enables.
		if(model.m_FedBackClock.getValue().equals("false")) {//$NON-NLS-1$
			model.disableFedBackClock();
		}
		else {
			model.enableFedBackClock();
		}

		if (! model.m_booInitializing) {
			model.updateTiming();
		}

	}
}
