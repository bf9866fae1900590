/*
 * Tests FIRModelClass without the host. setUp gives a fresh model a private section built as a
 * dynamic proxy over a Vector of NetlistPrivate entries holding one stored low pass set, then lets
 * the model derive its privates and estimates. Tests change privates through
 * WriteablePropertyInterface.setValue and read back enablement, values and estimate fields. The
 * coefficient generator is also run from its command line entry point and directly.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRException;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FIRModelClassTest
{
    /**
     * Rebuilt for every test by setUp. One test replaces it with a model over its own stored sets.
     */
    FIRModelClass model;

    /** the design's private section, as the host's netlist keeps it: privates by name */
    static NetlistWriteablePrivateInterface privateSection(final Vector privates)
    {
        // Handles four methods by name: getPrivate, addModifyPrivate, removePrivate and
        // getPrivates. Every other method returns null.
        return (NetlistWriteablePrivateInterface) Proxy.newProxyInstance(FIRModelClassTest.class.getClassLoader(),
            new Class[] {NetlistWriteablePrivateInterface.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                    String name = m.getName();
                    NetlistPrivate found = null;
                    // Finds the entry matching the first argument through NetlistPrivate's equals.
                    // That argument is a name for getPrivate and a private for addModifyPrivate.
                    // The last match wins, and methods called with no arguments skip the search.
                    for (int i = 0; args != null && i < privates.size(); i++)
                        if (privates.get(i).equals(args[0]))
                            found = (NetlistPrivate) privates.get(i);
                    if (name.equals("getPrivate")) {
                        // An unknown name throws EntryNotFoundException instead of returning null.
                        if (found == null)
                            throw new EntryNotFoundException((String) args[0]);
                        return found;
                    }
                    // Replaces an entry by removing the old one and appending the new one, so a
                    // modified private moves to the end. With no match, remove(null) finds nothing
                    // in the Vector and the private is simply added.
                    if (name.equals("addModifyPrivate")) {
                        privates.remove(found);
                        privates.add(args[0]);
                    }
                    if (name.equals("removePrivate"))
                        privates.remove(found);
                    // Returns a new array in the Vector's current order, so later changes do not
                    // show through it.
                    if (name.equals("getPrivates"))
                        return privates.toArray(new NetlistPrivate[0]);
                    return null;
                }
            });
    }

    @Before
    public void setUp() throws Exception
    {
        model = new FIRModelClass();
        Vector stored = new Vector();
        stored.add(new NetlistPrivate("number_of_sets", "1"));
        // After the name LowPass and the kind Floating, the fields follow the
        // CoefficientsGenerator arguments used below: filter type, window, 37 taps, a 1e7 sample
        // rate, then 1.25e6, 3.75e6 and 0.
        stored.add(new NetlistPrivate("set_1", "LowPass, Floating, Low Pass, Hamming, 37, 1.0E7, 1250000.0, 3750000.0, 0"));
        // The private section must be in place before createDerivedPrivates, since the stored set
        // is loaded from it.
        model.m_baseModelPrivates = privateSection(stored);
        model.createDerivedPrivates();
        model.notifyListener();
    }

    @Test
    public void commandLineGeneratorPrintsTheCoefficients() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Captures standard output, where the command line generator prints its coefficients as
        // whitespace-separated tokens.
        System.setOut(new PrintStream(buffer));
        try {
            CoefficientsGenerator.main(new String[] {"-filter_type:Low Pass", "-window_type:Hamming",
                "-coefficients:11", "-sample_rate:1e6", "-fc1:1e5"});
        }
        finally {
            // Restored in finally so a failing call does not leave later tests writing into the
            // buffer.
            System.setOut(out);
        }
        // trim drops the trailing newline so the split gives exactly the eleven coefficients.
        String[] lines = buffer.toString().trim().split("\\s+");
        Assert.assertEquals(11, lines.length);
        // a low pass filter is symmetric, with its peak in the middle
        Assert.assertEquals(Float.parseFloat(lines[0]), Float.parseFloat(lines[10]), 1e-6);
        Assert.assertTrue(Float.parseFloat(lines[5]) > Float.parseFloat(lines[4]));
        try {
            // An unknown filter type makes main throw FIRException. This call writes to the real
            // standard output.
            CoefficientsGenerator.main(new String[] {"-filter_type:Comb", "-coefficients:11"});
            Assert.fail();
        }
        catch (FIRException e) {
            Assert.assertEquals("Invalid Filter Type", e.getMessage());
        }
    }

    @Test
    public void storedSetIsLoadedAndEstimatesFollow() throws Exception
    {
        Assert.assertEquals(1, model.getCoefficientManager().size());
        Assert.assertEquals(37, model.getCoefficientManager().getMaxLength());
        // The full resolution output width, derived from the stored set when the model was set up.
        int full = model.m_i_output_full_bit_width.getIntegerValue();
        Assert.assertTrue(full > 8);
        // With the default output settings the output width equals the full width.
        Assert.assertEquals(full, model.m_i_output_bit_width.getIntegerValue());
        Assert.assertTrue(model.m_i_logic_cell.getIntegerValue() > 0);

        // a wider input widens the full resolution output
        ((WriteablePropertyInterface) model.getPrivate("input_bit_width")).setValue("12");
        // Read back at once: setting the private updates the derived width with no further call.
        Assert.assertEquals(full + 4, model.m_i_output_full_bit_width.getIntegerValue());

        // a second set of another length: symmetry can no longer be chosen
        model.getCoefficientManager().addSet(new FloatingCoefficientSet("HighPass",
            new CoefficientsGenerator("High Pass", "Hamming", 21, 1e7, 1.25e6, 3.75e6, 0), null, model));
        // Adding a set makes it the active one, stored under the next parameter name, set_2.
        Assert.assertEquals(2, model.getCoefficientManager().size());
        Assert.assertEquals("set_2", model.getCoefficientManager().getActiveSet().getParameterName());
        // The two sets now differ in length, 37 and 21 taps, so the symmetry option is disabled.
        Assert.assertFalse(model.getPrivate("force_non_symmetric_structure").isEnabled());

        // a set read from a file, one coefficient a line, is kept in its private
        java.io.File file = java.io.File.createTempFile("coefs", ".txt");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), "0.25\n0.5\n0.25\n".replace("\n", altera.ipbu.flowbase.StaticValues.NL).getBytes());
        model.getCoefficientManager().addSet(new ImportedFloatingCoefficientSet("File", file, null, model));
        Assert.assertEquals(3, model.getCoefficientManager().size());
        // The stored value starts with the set name, the kind Imported and the file path, like the
        // set_1 and set_2 entries of the next test.
        Assert.assertTrue(model.getPrivate("set_3").getValue().startsWith("File, Imported, " + file.getPath()));
    }

    @Test
    public void coefficientMemoryUnitsOfEqualSetsSurviveFlowControl() throws Exception
    {
        Vector stored = new Vector();
        // Fourteen coefficients shared by both sets, so the two sets differ only in name and file.
        String values = ", 0.01, 0.01, 0.01, 0.01, 0.01, 0.01, 0.5, 0.5, 1, 1, 1, 1, 1, 1";
        stored.add(new NetlistPrivate("number_of_sets", "2"));
        stored.add(new NetlistPrivate("set_1", "A, Imported, a.txt" + values));
        stored.add(new NetlistPrivate("set_2", "B, Imported, b.txt" + values));
        model = new FIRModelClass();
        model.m_baseModelPrivates = privateSection(stored);
        model.createDerivedPrivates();
        ((WriteablePropertyInterface) model.getPrivate("coefficient_storage")).setValue("M4K");
        // taps 1 1 1 1 1 1 63 63 | 127 ... : the two equal sets group as one, into 2 LUT groups
        Assert.assertEquals("2", model.getPrivate("memory_units").getValue());
        ((WriteablePropertyInterface) model.getPrivate("flow_control")).setValue("2");
        // Turning on flow control must leave the count at 2, with the two equal sets still counted
        // as one.
        Assert.assertEquals("2", model.getPrivate("memory_units").getValue());
    }

    @Test
    public void rateAndOutputOptionsFollowTheirParameters() throws Exception
    {
        // filter_factor is disabled at the default rate and becomes enabled below once
        // Interpolation is chosen.
        Assert.assertFalse(model.getPrivate("filter_factor").isEnabled());
        ((WriteablePropertyInterface) model.getPrivate("coefficient_storage")).setValue("M4K");
        // Coefficient reload becomes available once storage is set to M4K.
        Assert.assertTrue(model.getPrivate("coefficients_reload").isEnabled());

        ((WriteablePropertyInterface) model.getPrivate("filter_rate")).setValue("Interpolation");
        Assert.assertTrue(model.getPrivate("filter_factor").isEnabled());
        Assert.assertFalse(model.getPrivate("coefficients_reload").isEnabled());
        // Choosing Interpolation turns reload off again and forces the non-symmetric structure on.
        Assert.assertTrue(((altera.ipbu.flowbase.netlist.NetlistBooleanPrivate) model.getPrivate("force_non_symmetric_structure")).getBooleanValue());

        ((WriteablePropertyInterface) model.getPrivate("output_number_system")).setValue("Custom Resolution");
        ((WriteablePropertyInterface) model.getPrivate("output_bit_width")).setValue("8");
        ((WriteablePropertyInterface) model.getPrivate("output_bits_removed_from_lsb")).setValue("2");
        int full = model.m_i_output_full_bit_width.getIntegerValue();
        // With 8 output bits and 2 dropped from the LSB end, the bits dropped from the MSB end are
        // full - 8 - 2 = full - 10.
        Assert.assertEquals(full - 10, model.m_i_output_bits_removed_from_msb.getIntegerValue());
    }

    @Test
    public void clocksToComputeBeyondTheFilterLengthIsRefused() throws Exception
    {
        ((WriteablePropertyInterface) model.getPrivate("structure")).setValue("Variable/Fixed Coefficient : Multi-Cycle");
        // The multi-cycle structure enables clocks_to_compute.
        Assert.assertTrue(model.getPrivate("clocks_to_compute").isEnabled());
        ((WriteablePropertyInterface) model.getPrivate("clocks_to_compute")).setValue("4");
        // The expected 10 matches 37 taps over 4 clocks rounded up: 37 / 4 = 9.25, giving 10.
        Assert.assertEquals(10, model.getMCVMultipliers());
        // 38 is more than the 37 taps of the stored set, so validation refuses it.
        Assert.assertFalse(model.validateClocks2Compute(38));
        try {
            ((WriteablePropertyInterface) model.getPrivate("clocks_to_compute")).setValue("38");
            // Reached only if the out-of-range value was accepted.
            Assert.fail();
        }
        catch (OutOfRangeException e) {
            Assert.assertTrue(e.getMessage().startsWith("Clocks to Compute value is greater"));
        }
        // The refused value leaves the earlier 4 in place.
        Assert.assertEquals("4", model.getPrivate("clocks_to_compute").getValue());
    }

    @Test
    public void bandsFromBelowTheFirstDftBinAreGenerated() throws Exception
    {
        // 1 kHz at 10 MHz is below one of the 2048 DFT bins, so the band starts at bin 0
        Assert.assertEquals(37, new CoefficientsGenerator("Band Reject", "Hamming", 37, 1e7, 1e3, 1e6, 0).generate().length);
        // The same low 1 kHz edge, with another filter type and a last argument of 50, still gives
        // all 37 coefficients.
        Assert.assertEquals(37, new CoefficientsGenerator("Raised Cosine", "Hamming", 37, 1e7, 1e3, 0, 50).generate().length);
    }
}
