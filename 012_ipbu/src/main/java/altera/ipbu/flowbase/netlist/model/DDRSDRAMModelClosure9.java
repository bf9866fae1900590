package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

/**
 * Timing value that also forces the fed-back clock off below 200 on m_Clock.
 */
class DDRSDRAMModelClosure9 extends DDRSDRAMModel.TimingDoublePrivate {
	private final DDRSDRAMModel model;

	DDRSDRAMModelClosure9(DDRSDRAMModel model, String name, double initial) {
		model.super(name, initial);
		this.model = model;
	}

	protected void setValueSilent(double value) {
		super.setValueSilent(value);
		// The test uses m_Clock, not the value just set; a non-numeric clock string throws
		// NumberFormatException.
		if (Double.valueOf(model.m_Clock.getValue()) < 200) {
			try {
				// Below 200 the clock is turned off whether or not initialization is running.
				model.m_FedBackClock.setValue("false");
			} catch (OutOfRangeException e) {
				e.printStackTrace();
			}
		} else {
			//If m_EnableCapture is false, FedBackClock is turned on, but only
			//for Stratix II families and only once initialization is over.
			if(!model.m_EnableCapture.getBooleanValue()) {
				try {
					if(!model.m_booInitializing) {
						if (model.isStratixII(model.m_Family.getValue())) {
							model.m_FedBackClock.setValue("true");
						}
					}
				} catch (OutOfRangeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
