/*
 * Produces FIR filter coefficients by running an external netlister program rather than computing
 * them in Java. generate validates the inherited filter settings, then generateNatively writes
 * them, together with a block of fixed settings, as a key/value parameter file into a temporary
 * directory. It runs the netlister there through the shared OBJBASE flow manager and parses the
 * coefficient file the tool leaves behind. getOutputDir creates that directory on first use and
 * caches it, so the parameter file, the command's working directory and the result files all refer
 * to one place. delete is a recursive helper for removing such a directory tree.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * This class performs generation of the coefficients natively.
 * It makes use of the netlister tool.
 */
public class NativeCoefficientsGenerator
extends CoefficientsGenerator
{
    /**
     * Shared by all instances and dereferenced in generateNatively, so it must be assigned before
     * generate is called.
     */
    protected static SharedObjectsInterface OBJBASE = null;

    // Constants
    private static final String LOW_PASS      = "Low Pass";
    /**
     * Filter labels are matched exactly against the filter type string and turned into netlister
     * codes, e.g. "High Pass" is written as HPF.
     */
    private static final String HIGH_PASS     = "High Pass";
    private static final String BAND_PASS     = "Band Pass";
    private static final String BAND_REJECT   = "Band Reject";
    private static final String RAISED_COSINE = "Raised Cosine";
    private static final String ROOT_RAISED_COSINE = "Root Raised Cosine";

    /**
     * Window labels are matched the same way, e.g. "Rectangular" is written as NON and "Blackman"
     * as BLK.
     */
    private static final String RECTANGULAR = "Rectangular";
    private static final String HAMMING     = "Hamming";
    private static final String HANNING     = "Hanning";
    private static final String BLACKMAN    = "Blackman";

    private File m_netlisterDir;
    /**
     * Stays null until the first getOutputDir call, which fills it and caches it for every later
     * call on this instance.
     */
    private File m_outputDir = null;

    public NativeCoefficientsGenerator(File coreDir,
                                       String szFilterType,
                                       String szWindowType,
                                       int number_of_coefficients,
                                       double sampleRate,
                                       double fc1,
                                       double fc2,
                                       int alpha)
    {
        super(szFilterType,
              szWindowType,
              number_of_coefficients,
              sampleRate,
              fc1, fc2,
              alpha);

        m_netlisterDir = coreDir;
    }

    /**
     * Only the netlister directory is set; the filter parameters are left to whatever the
     * superclass no-argument constructor sets.
     */
    public NativeCoefficientsGenerator(File coreDir)
    {
        m_netlisterDir = coreDir;
    }

    /**
     * Generates the co-efficients for the FIR filter natively
     * using the mcv_fir netlister tool.
     */
    public float[] generate()
    throws Exception
    {
        // Validate all the parameters first
        validate();

        // The superclass getters supply the values validate has just checked; the argument order
        // must match generateNatively's signature, where fc1 is the lower and fc2 the upper
        // cut-off.
        return generateNatively(getAlpha(),
                                getLowerCutOffFrequency(),
                                getUpperCutOffFrequency(),
                                length(),
                                getSampleRate(),
                                getWindowType(),
                                getFilterType());
    }

    /**
     * Returns the directory holding the netlister tool.
     */
    protected File getNetlisterDir()
    {
        return m_netlisterDir;
    }

    /**
     * Returns the output dir. This is where all the results
     * are stored temporariliy.
     */
    protected File getOutputDir()
    {
        if (m_outputDir != null)
            return m_outputDir;

        File parentDir = new File(System.getProperty("java.io.tmpdir"));
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }

        // create a temp folder for the script to create all the netlist here!
        try {
            // createTempFile makes an empty file with a unique "ncg_" name in the default temp
            // directory; deleting it frees that name so a directory with the same name can be made
            // in its place.
            File tmpFile = File.createTempFile("ncg_", "");
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            m_outputDir = new File(parentDir, tmpFile.getName());
            if (!m_outputDir.exists()) {
                m_outputDir.mkdir();
            }
        } catch (Exception ex) {
            // ignore: use the parent dir
            m_outputDir = parentDir;
        }
        // After an exception in the try block m_outputDir is the temp directory itself, and
        // because it is cached, later calls reuse it without retrying.
        return m_outputDir;
    }

    /**
     * Recursively deletes all the sub-dir and files
     */
    protected void delete(File file)
    {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // returns null on an I/O error, and the check skips recursion in that case.
        if (file.isDirectory()) {
            File[] lists = file.listFiles();
            if (lists != null) {
                for (int i=0; i < lists.length; i++) {
                    delete(lists[i]);
                }
            }
        }
        file.delete();
    }

    /**
     * Performs generation of the co-efficients natively
     */
    private float[] generateNatively(
        int alpha,
        double fc1,
        double fc2,
        int length,
        double sampleRate,
        String windowType,
        String filterType)
        throws Exception
    {
        // Build the parameter file for the netlister
        String NL = StaticValues.NL;

        StringBuffer str = new StringBuffer(2000);

        // Only the lines between ---new_set--- and ---end_set--- carry the caller's filter
        // parameters; doubles print through Java's default conversion, so a sample rate of 1000
        // appears as 1000.0.
        str.append("fc_version   : 2.7.1" + NL);
        str.append("blank_gen    : GEN" + NL);
        str.append("---new_set---" + NL);
        str.append("alpha     : " + alpha + NL);

        str.append("fc1       : " + fc1 + NL);
        str.append("fc2       : " + fc2 + NL);
        str.append("length    : " + length + NL);
        str.append("samp_rate : " + sampleRate + NL);

        // A label matching none of the constants adds no line for that key, and equals is
        // case-sensitive, so "hamming" adds nothing; a null label throws NullPointerException
        // here.
        if (windowType.equals(RECTANGULAR)) {
            str.append("win_type  : NON" + NL);
        } else if (windowType.equals(HAMMING)) {
            str.append("win_type  : HAM" + NL);
        } else if (windowType.equals(HANNING)) {
            str.append("win_type  : HAN" + NL);
        } else if (windowType.equals(BLACKMAN)) {
            str.append("win_type  : BLK" + NL);
        }

        if (filterType.equals(LOW_PASS)) {
            str.append("flt_type  : LPF" + NL);
        } else if (filterType.equals(HIGH_PASS)) {
            str.append("flt_type  : HPF" + NL);
        } else if (filterType.equals(BAND_PASS)) {
            str.append("flt_type  : BPF" + NL);
        } else if (filterType.equals(BAND_REJECT)) {
            str.append("flt_type  : BRJ" + NL);
        } else if (filterType.equals(RAISED_COSINE)) {
            str.append("flt_type  : RC" + NL);
        } else if (filterType.equals(ROOT_RAISED_COSINE)) {
            str.append("flt_type  : RRC" + NL);
        }

        str.append("---end_set---" + NL);

        // Everything from here to the end of the buffer is fixed text that does not depend on the
        // arguments.
        str.append("coef_bit_width  : 7" + NL);
        str.append("coef_conv_sel   : AUTO " + NL);
        str.append("coef_pow2       : FALSE " + NL);
        str.append("coef_sbf_left   : 0" + NL);
        str.append("coef_sbf_right  : 8" + NL);
        str.append("coef_scale_fact : 508" + NL);

        str.append("data_type       : SGN " + NL);
        str.append("in_bit_width    : 8" + NL);
        str.append("num_ch          : 1" + NL);
        str.append("out_calc_basis  : 1" + NL);
        str.append("out_full_chk    : 1" + NL);
        str.append("out_msb_rad     : MSB_TRN" + NL);
        str.append("out_lsb_rad     : LSB_TRN" + NL);
        str.append("out_lose_lsb    : 5" + NL);
        str.append("out_lose_msb    : 4" + NL);
        str.append("out_sbf_chk     : 0" + NL);

        str.append("arch_struct_sel  : 1" + NL);
        str.append("arch_ser_use_esb : 0" + NL);
        str.append("arch_data_store  : 0" + NL);
        str.append("arch_coef_store  : 0" + NL);
        str.append("arch_no_ctrl     : 1" + NL);
        str.append("arch_reload_coef : 0" + NL);
        str.append( "arch_num_mbs     : 2" + NL);
        str.append("arch_no_sym      : 0" + NL);
        str.append("num_bank_set    : 1" + NL);
        str.append("arch_pipeline   : 1" + NL);
        str.append("poly_type       : 0" + NL);
        str.append("poly_fact       : 2" + NL);
        str.append("device_family   : 0" + NL);
        str.append("use_dsp_block   : 0" + NL);
        str.append("m_file_gen      : 0" + NL);
        str.append("mdl_file_gen    : 0" + NL);
        str.append("ver_file_gen    : 0" + NL);
        str.append("vhdl_file_gen   : 0" + NL);
        str.append("vec_file_gen    : 0" + NL);
        str.append("vec_clk_per     : 40" + NL);
        str.append("blank_num_sys   : 2" + NL);
        str.append("rate_ctrl       : RATE_CTRL_OFF " + NL);
        str.append("arch_no_ctrl : 1" + NL);

        PrintWriter out = null;
        // The file goes into the cached output directory, which is also the working directory
        // handed to the netlister below.
        out = new PrintWriter(new FileWriter(new File(getOutputDir(), "mcv_fir_silent_param.txt")));
        out.print(str.toString());
        // Closing flushes the buffered text, so the file is complete on disk before the external
        // command starts.
        out.close();

        // Run the netlister
        String szCommand = getNetlisterDir().getAbsolutePath() +
                           "/netlist_writer.exe .";
        // With netlister directory /opt/nl on a system whose separator is '/', the command becomes
        // "/opt/nl/netlist_writer.exe ./ mcv_fir.tdf".
        szCommand += File.separator;
        szCommand += " mcv_fir.tdf";

        System.out.println("MSG NCG-01: " + szCommand);
        // The result files are opened right after this call, so they are expected in the output
        // directory when it returns; a null OBJBASE throws NullPointerException here.
        OBJBASE.getFlowManager().runThreadedSystemCommand(szCommand,
                                                          getOutputDir(),
                                                          null,
                                                          true);

        ReadInput in = new ReadInput(getOutputDir().getPath() + "/mcv_fir_coef.txt");

        ReadInput inLog = new ReadInput(getOutputDir().getPath() + "/mcv_fir_rule_log.txt");

        String errorLog = "";
        String temp = null;
        int one  = 1;

        // The first line of the rule log is read and discarded; the remaining lines are joined
        // without separators into errorLog.
        temp = inLog.readLine();
        temp = "";
        if(inLog.hasMoreElements()){
            while(inLog.hasMoreElements()){
                temp = inLog.readLine();
                errorLog = errorLog + temp;
            }
        }

        float[] coefs = new float[length];
        int[] ints = new int[length];

        // Each coefficient takes two consecutive values in the file, a real value and then an
        // integer, read in that order; for length 3 this consumes six values, and only the real
        // values, narrowed from double to float, are returned.
        for (int i=0;i<length;i++) {
            coefs[i] = (float)in.readDouble();
            ints[i] = in.readInt();
        }
        in.close();
        inLog.close();

        return coefs;
    }
}
