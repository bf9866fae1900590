/*
 * Unit tests of DDRSDRAMModel driven through its named privates. set casts a private to
 * WriteablePropertyInterface and sets it from a string, and setUp builds a fresh model with its
 * derived privates before each test. One test checks that a memory device fills in the timing in
 * clock cycles, that a new clock recomputes the cycles while a changed timing marks the device
 * Custom, and that the device limits the width unless the capture clock is enabled. Others check
 * the speed grade report and the placement of DQS groups on byte groups.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DDRSDRAMModelTest
{
    DDRSDRAMModel model;

    @Before
    public void setUp() throws Exception
    {
        model = new DDRSDRAMModel();
        model.createDerivedPrivates();
    }

    void set(String name, String value) throws Exception
    {
        ((WriteablePropertyInterface) model.getPrivate(name)).setValue(value);
    }

    @Test
    public void memoryDeviceSetsTheTimingAndTheDeviceLimitsTheWidth() throws Exception
    {
        Assert.assertTrue(Arrays.asList(model.getMemoryDeviceNames()).contains("DDR-400 x8 256Mb"));
        set("memory_device", "DDR-400 x8 256Mb");
        Assert.assertEquals("256 Mb x8 DDR-400 CAS latency 3 unbuffered", model.getDeviceDescription());
        Assert.assertEquals(200.0, Double.parseDouble(model.getPrivate("clock_speed").getValue()), 1e-9);
        Assert.assertEquals("3.0", model.getPrivate("cas_latency").getValue());
        // 15 ns at 200 MHz take 3 cycles; the refresh interval of 7.8 us, 1560 cycles
        Assert.assertEquals("3", model.getPrivate("ras_to_cas_delay").getValue());
        Assert.assertEquals("1560", model.getPrivate("trefi").getValue());
        Assert.assertEquals("DDR-400 x8 256Mb", model.getMemoryDevice());

        // the cycles follow the clock; another memory timing is no longer the device's
        set("clock_speed", "100");
        Assert.assertEquals("2", model.getPrivate("ras_to_cas_delay").getValue());
        // 10000 ps is the 10 ns period of 100 MHz, so the device's 15 ns now take ceil(15/10) = 2
        // cycles.
        Assert.assertEquals(10000, model.getClockPeriodinPs());
        Assert.assertEquals("DDR-400 x8 256Mb", model.getMemoryDevice());
        set("trcd", "25");
        // 25 ns at 10 ns a cycle round up to 3 cycles.
        Assert.assertEquals("3", model.getPrivate("ras_to_cas_delay").getValue());
        Assert.assertEquals("Custom", model.getMemoryDevice());

        // the EP1C20 takes at most 64 bits; without the DQS pins any multiple of 8 goes
        try {
            set("width", "72");
            Assert.fail();
        } catch (OutOfRangeException e) {
            Assert.assertEquals("Value 72 is out of range for width", e.getMessage());
        }
        Assert.assertEquals("32", model.getPrivate("width").getValue());
        set("enable_capture_clk", "true");
        set("width", "72");
        // 144 local data bits are twice the 72-bit memory width.
        Assert.assertEquals(144, model.getLocalDataBits());
    }

    @Test
    public void clockAboveTheSpeedGradeIsReported() throws Exception
    {
        set("clock_speed", "160");
        String messages = model.getMessages().toString();
        Assert.assertTrue(messages, messages.contains("ERROR: The clock speed of 160.0 MHz is above the maximum of 150.0 MHz"));
    }

    @Test
    public void dqsGroupsArePlacedOnByteGroupsAndSwapped() throws Exception
    {
        DDRSDRAMModel.Device d = model.getDevice();
        Assert.assertEquals(4, d.getNumByteGroups());
        Assert.assertEquals(Arrays.asList("DQS0B", "DQS1B", "DQS0R", "DQS1R"), Arrays.asList(d.getPlacements()));
        Assert.assertEquals(Arrays.asList("DQS0T", "DQS1T"), Arrays.asList(d.getTopByteGroups()));

        d.setPlacement(0, "DQS1R");
        // Putting DQS1R in slot 0 swaps it with DQS0B, which held that slot, and the order is kept
        // in byte_groups as a space-separated list.
        Assert.assertEquals(Arrays.asList("DQS1R", "DQS1B", "DQS0R", "DQS0B"), Arrays.asList(d.getPlacements()));
        Assert.assertEquals("DQS1R DQS1B DQS0R DQS0B", model.getPrivate("byte_groups").getValue());

        // a wider memory takes more groups, a narrower one fewer
        set("width", "16");
        Assert.assertEquals(Arrays.asList("DQS1R", "DQS1B"), Arrays.asList(model.getDevice().getPlacements()));

        // the Cyclone II device has corner byte groups that cannot be used together
        set("device", "EP2C35");
        Assert.assertEquals(Arrays.asList("DQS1T", "DQS0R", "DQS1B", "DQS0L"), model.getDevice().getMutexConstraints());
    }
}
