package altera.ipbu.flowbase.netlist.model;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class DDRSDRAMModelClosure28
        extends ModelBaseClass.WriteableDiscreteStringRange
{
    // implentation of discrete range to assure
    //   only valid memory device names are allowed.

    DDRSDRAMModelClosure28(final DDRSDRAMModel model)
    {
        super(model);

        this.model = model;
    }

    /**
     * A name is valid only if it appears in the device list or is "Custom"; the comparison is case
     * sensitive.
     */
    public boolean isInRange(String strValue)
    {
        // Check for a valid memory device
        for (Enumeration e = elements(); e.hasMoreElements(); )
        {
            if (e.nextElement().equals(strValue))
            {
                return true;
            }
        }
        return false;
    }

    public Enumeration elements()
    {
        return new MemDeviceEnumeration();
    }

    // Inner class implementation of enumeration
    // for memory devices.  Handles adding 'Custom'
    // to the end of the list.
    class MemDeviceEnumeration
            implements java.util.Enumeration
    {
        private int pos;

        public boolean hasMoreElements()
        {
            // Uses <= because the extra "Custom" slot sits at index length.
            return pos <= model.getMemoryDeviceNames().length;
        }

        public Object nextElement()
        {
            // The list is fetched on each call, so it is expected not to change while iterating.
            String arrDevices[] = model.getMemoryDeviceNames();
            if (pos > arrDevices.length)
            {
                throw new NoSuchElementException();
            }
            else if (pos == model.getMemoryDeviceNames().length)
            {
                pos++;
                return "Custom";
            }
            else
            {
                return arrDevices[pos++];
            }
        }

        MemDeviceEnumeration()
        {
            pos = 0;
        }
    }
    private final DDRSDRAMModel model;
}
