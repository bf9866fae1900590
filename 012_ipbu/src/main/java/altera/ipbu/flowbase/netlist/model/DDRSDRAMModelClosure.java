package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

class DDRSDRAMModelClosure
        extends ModelBaseClass.WriteableBooleanPrivate
{
        private final DDRSDRAMModel model;

    DDRSDRAMModelClosure(final DDRSDRAMModel model,
                    String name, boolean defaultValue)
        throws OutOfRangeException
    {
            super(model, name, defaultValue);

            this.model = model;
    }

    public void setValue(String strValue)
        throws OutOfRangeException
    {
        super.setValue(strValue);

        if (getBooleanValue())
        {    // If this is set, than set the value of the Width
            ((ModelBaseClass.WriteableDiscreteIntegerRange) model.m_Width.getRange()).setValidValues(new int[]
                                                                                      {
                8,  16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96,
                104, 112, 120, 128, 136, 144, 152, 160
            });  // Set the valid values for the range
        }
        else
        {
            int width                 = 8;
            // With the flag cleared the width list runs from 8 in steps of 8 up to the device
            // maximum; a maximum of 64 gives 8, 16, ... 64, and any remainder below 8 is dropped.
            int arr[]                 = new int[model.m_objDevice.getMaxWidth() >> 3];
            for (int x = 0; x < model.m_objDevice.getMaxWidth() >> 3; x++)
            {
                arr[x] = width;
                width  += 8;
            }
            ((ModelBaseClass.WriteableDiscreteIntegerRange) model.m_Width.getRange()).setValidValues(arr);
        }

        // The width range is refreshed even while initializing, so the valid widths always match
        // the flag before dependent settings are touched.
        if (model.m_booInitializing)
        {    // If Initializing, there is nothing more to do here
            return;
        }

        // Setting the flag forces FedBackClock off and disabled and turns EnablePostamble off.
        if (getBooleanValue())
        {    // Disable FedBackClock if DDR is set
            model.m_FedBackClock.setValue("false");
            model.m_FedBackClock.disable();

            // If CFI, disable EnablePostamble
            model.m_EnablePostamble.setValue("false");

        }
        else
        {
            // FedBackClock is only re-enabled for StratixII, and only switched on when the clock
            // value parses to 200 or more; a non-numeric clock throws NumberFormatException here.
            if (model.isStratixII(model.m_Family.getValue()))
            {
                model.m_FedBackClock.enable();
                if (Double.valueOf(model.m_Clock.getValue())>=200)  // 200 part of speed grade check
                model.m_FedBackClock.setValue("true");
            }
            // If Non-CFI, enable EnablePostamble
            model.m_EnablePostamble.setValue("true");
        }

        // Runs after all dependent settings change, so timing sees their final values.
        model.updateTiming();
    }
}
