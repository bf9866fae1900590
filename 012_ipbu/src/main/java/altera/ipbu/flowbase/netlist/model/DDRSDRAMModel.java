/*
 * Creates every setting in the constructor as a private owned by this model and keeps them
 * consistent through a few shared paths. The m_booInitializing flag is up during construction,
 * after a READ in serialize and during bulk changes, and while it is up the timing and device
 * setters skip their follow-up work. createDerivedPrivates then loads the FPGA device, checks the
 * width against it and restores the DQS placement; it lowers the flag before one timing update.
 * Device holds the placement and mirrors it into the byte_groups private through
 * placementsChanged. updateTiming derives cycle counts from the times and the clock, rebuilds the
 * model's messages and, unless the flow manager is silent, runs the timing script through
 * TimingParser.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.ddr.DDRConstants;
import altera.ipbu.ddr.DeviceReader;
import altera.ipbu.ddr.MemoryDevice;
import altera.ipbu.ddr.MemoryDeviceReader;
import altera.ipbu.ddr.TimingParser;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parameter model of the DDR SDRAM controller. It holds the memory, controller, board and
 * timing settings as named privates, the FPGA device the controller is placed in (its maximum
 * width, speed and DQS byte groups, read from the device file), the list of known memory
 * devices, and the results of the system timing script, which it runs again whenever a setting
 * that the timing depends on changes.
 */
public class DDRSDRAMModel extends ModelBaseClass
{
    /** folder of the data files in the class path */
    protected static final String RESOURCES = "altera/ipbu/ddr/resources/";
    /** memory device descriptions, "[name]" then "key = value" lines */
    protected static final String MEMORY_DEVICES_FILE = RESOURCES + "memory_devices.txt";
    /** FPGA device descriptions, one file per device */
    protected static final String DEVICE_FILE_PREFIX = RESOURCES + "devices/";
    /**
     * The memory device value used when the settings match no listed device; the checks below
     * switch to it silently on a mismatch.
     */
    protected static final String CUSTOM = "Custom";

    /**
     * A double timing value: a change the user makes updates the timing of the model.
     */
    public class TimingDoublePrivate extends ModelBaseClass.WriteableDoublePrivate
    {
        public TimingDoublePrivate(String name, double initial)
        {
            super(DDRSDRAMModel.this, name, initial);
        }

        /**
         * super.setValue throws OutOfRangeException on a rejected value, so the timing is updated
         * only for accepted ones; while initializing, that update is left to
         * createDerivedPrivates.
         */
        public void setValue(String value) throws OutOfRangeException
        {
            super.setValue(value);
            if (!m_booInitializing)
                updateTiming();
        }
    }

    /**
     * The hierarchy path of the controller in the user's design. While the path is extracted
     * automatically the private shows a message, and the contents keep the path the user typed.
     */
    public class HierarchyPathPrivate extends ModelBaseClass.WriteableStringPrivate
    {
        /**
         * Empty until setContents is called, and kept apart from the value, which starts as the
         * default passed to the constructor.
         */
        private String m_strContents = "";

        public HierarchyPathPrivate(String name, String defaultValue)
        {
            super(DDRSDRAMModel.this, name, defaultValue);
        }

        public String getContents()
        {
            return m_strContents;
        }

        public void setContents(String contents)
        {
            m_strContents = contents;
        }
    }

    /**
     * The FPGA device: its maximum frequency per speed grade, the maximum memory width, its DQS
     * byte groups and their placement, i.e. the byte group each DQS group of the controller is
     * placed on. Byte group names end with the side of the device they are on (T, R, B or L).
     */
    public static class Device
    {
        /**
         * The model told of each placement change made through setPlacement.
         */
        private final DDRSDRAMModel m_objModel;
        /**
         * Maps the upper-cased speed grade to the frequency text given by the device file.
         */
        private Hashtable m_objFMax = new Hashtable();
        /**
         * All byte groups of the device in file order; this order decides which free group a new
         * DQS group takes.
         */
        private String[] m_arrByteGroups = new String[0];
        /**
         * Byte group for each DQS group index, tried first when the placement grows.
         */
        private String[] m_arrDefaultPlacement = new String[0];
        /**
         * Entry i is the byte group of DQS group i, so the length is the DQS group count; it
         * starts empty.
         */
        private String[] m_arrPlacements = new String[0];
        private Vector m_vecMutexConstraints = new Vector();
        private int m_intMaxWidth = 0;

        public Device(DDRSDRAMModel model)
        {
            m_objModel = model;
        }

        public void setFMax(String strSpeedGrade, String strFrequency)
        {
            // Upper-casing here and in getFMax makes the speed grade match in any case.
            m_objFMax.put(strSpeedGrade.toUpperCase(), strFrequency);
        }

        /** maximum frequency in MHz for the speed grade, 0 when the device file gives none */
        public double getFMax(String strSpeedGrade)
        {
            try {
                // An unknown grade gives null, and parsing null or a non-number throws, which
                // lands in the 0 below.
                return Double.parseDouble((String) m_objFMax.get(strSpeedGrade.toUpperCase()));
            } catch (Exception e) {
                return 0;
            }
        }

        public void setByteGroups(String strGroups)
        {
            // Replaces the list; the current placement is not checked against it here.
            m_arrByteGroups = split(strGroups);
        }

        public void setDefaultPlacement(String strPlacement)
        {
            m_arrDefaultPlacement = split(strPlacement);
        }

        public int getMaxWidth()
        {
            return m_intMaxWidth;
        }

        public void setMaxWidth(int width)
        {
            m_intMaxWidth = width;
        }

        /** byte groups that cannot be used together, in pairs */
        public Vector getMutexConstraints()
        {
            return m_vecMutexConstraints;
        }

        public void setMutexConstraints(String strByteGroup)
        {
            // Each call appends one entry; nothing is removed or checked for duplicates.
            m_vecMutexConstraints.add(strByteGroup);
        }

        /** number of DQS groups of the controller */
        public int getNumByteGroups()
        {
            return m_arrPlacements.length;
        }

        /** byte group of each DQS group */
        public String[] getPlacements()
        {
            return m_arrPlacements;
        }

        public String[] getTopByteGroups()
        {
            return getSide('T');
        }

        public String[] getRightByteGroups()
        {
            return getSide('R');
        }

        public String[] getBottomByteGroups()
        {
            return getSide('B');
        }

        public String[] getLeftByteGroups()
        {
            return getSide('L');
        }

        /**
         * Places the DQS group on the byte group; the DQS group that was there takes the byte
         * group the moved one leaves.
         */
        public void setPlacement(int intGroup, String strByteGroup)
        {
            // An index outside the current placement is ignored, and the model is not told.
            if (intGroup < 0 || intGroup >= m_arrPlacements.length)
                return;
            // Swaps: the DQS group now on strByteGroup gets intGroup's old byte group, so [T1, T2,
            // R1] with setPlacement(0, "R1") becomes [R1, T2, T1]. A group not in use is simply
            // taken.
            for (int i = 0; i < m_arrPlacements.length; i++) {
                if (strByteGroup.equals(m_arrPlacements[i]))
                    m_arrPlacements[i] = m_arrPlacements[intGroup];
            }
            m_arrPlacements[intGroup] = strByteGroup;
            // Writes the new placement to the byte_groups private and notifies the views.
            m_objModel.placementsChanged();
        }

        /**
         * Sizes the placement for the number of DQS groups: each group keeps its byte group,
         * new groups take the default placement, then the byte groups not yet used.
         */
        void setNumByteGroups(int intGroups)
        {
            // A device without byte groups, such as one with no device file, gets an empty
            // placement.
            if (m_arrByteGroups.length == 0)
                intGroups = 0;
            // No more DQS groups are placed than there are byte groups, so with distinct byte
            // group names each new entry below finds a free one.
            intGroups = Math.min(intGroups, m_arrByteGroups.length);
            // Same count: the placement, including any swaps the user made, is kept as it is.
            if (intGroups == m_arrPlacements.length)
                return;
            String[] arrOld = m_arrPlacements;
            m_arrPlacements = new String[intGroups];
            Vector vecUsed = new Vector();
            // Shrinking keeps the first groups; growing keeps all of them and fills the rest
            // below.
            for (int i = 0; i < intGroups && i < arrOld.length; i++) {
                m_arrPlacements[i] = arrOld[i];
                vecUsed.add(arrOld[i]);
            }
            for (int i = arrOld.length; i < intGroups; i++) {
                String strNext = null;
                // A new group takes its default byte group when there is one and it is still free.
                if (i < m_arrDefaultPlacement.length && !vecUsed.contains(m_arrDefaultPlacement[i]))
                    strNext = m_arrDefaultPlacement[i];
                // Otherwise it takes the first free byte group in device order. For example, byte
                // groups [T1, T2, B1, B2], defaults [B1, B2] and old [T1] grown to 3 give [T1, B2,
                // T2].
                for (int j = 0; strNext == null && j < m_arrByteGroups.length; j++) {
                    if (!vecUsed.contains(m_arrByteGroups[j]))
                        strNext = m_arrByteGroups[j];
                }
                m_arrPlacements[i] = strNext;
                vecUsed.add(strNext);
            }
        }

        /** restores a stored placement when it names byte groups of this device */
        void setPlacements(String[] arrPlacements)
        {
            // Every name must be one of the device's byte groups; otherwise the stored placement
            // is ignored as a whole and the current one stays.
            for (int i = 0; i < arrPlacements.length; i++) {
                boolean booKnown = false;
                for (int j = 0; j < m_arrByteGroups.length; j++)
                    booKnown |= m_arrByteGroups[j].equals(arrPlacements[i]);
                if (!booKnown)
                    return;
            }
            // The array is taken as given, length included; createDerivedPrivates resizes it to
            // the DQS group count right after.
            m_arrPlacements = arrPlacements;
        }

        boolean hasByteGroups()
        {
            return m_arrByteGroups.length > 0;
        }

        private String[] getSide(char side)
        {
            Vector v = new Vector();
            for (int i = 0; i < m_arrByteGroups.length; i++) {
                String s = m_arrByteGroups[i];
                // Only the last character counts, in either case: "3b" is a bottom group.
                if (Character.toUpperCase(s.charAt(s.length() - 1)) == side)
                    v.add(s);
            }
            return (String[]) v.toArray(new String[v.size()]);
        }

        private static String[] split(String s)
        {
            // Names may be separated by spaces, tabs or commas: "T1, T2 R1" gives three entries,
            // and a blank string gives none.
            StringTokenizer st = new StringTokenizer(s, " \t,");
            String[] arr = new String[st.countTokens()];
            for (int i = 0; i < arr.length; i++)
                arr[i] = st.nextToken();
            return arr;
        }
    }

    /** true while the model sets its own values: the setters then skip the dependent updates */
    boolean m_booInitializing = true;

    /** settings the timing script asks to store, written to the settings file */
    public Map extraSettings = new HashMap();

    WriteableBooleanPrivate  m_EnableCapture;
    WriteableBooleanPrivate  m_FedBackClock;
    WriteableBooleanPrivate  m_EnablePostamble;
    WriteableIntegerPrivate  m_Width;
    /**
     * Clock speed in MHz, read by updateTiming for the cycle counts and the limit checks.
     */
    TimingDoublePrivate      m_Clock;
    WriteableStringPrivate   m_Family;
    HierarchyPathPrivate     m_objHierarchyPath;
    /**
     * Replaced by a new Device on every loadDevice, so getDevice is the way to reach the current
     * one.
     */
    Device                   m_objDevice;

    protected WriteableStringPrivate m_objDeviceName;
    protected WriteableStringPrivate m_objPackage;
    protected WriteableStringPrivate m_objSpeedGrade;
    protected WriteableStringPrivate m_objByteGroups;
    protected WriteableStringPrivate m_objFloorplan;
    protected WriteableStringPrivate m_objMemoryDevice;
    protected WriteableStringPrivate m_objCASLatency;
    protected WriteableStringPrivate m_objPinPrefix;
    protected WriteableBooleanPrivate m_objOverrideTimings;

    /** cycle privates and the time privates (ns) they are computed from */
    protected WriteableIntegerPrivate[] m_arrCycles;
    protected TimingDoublePrivate[]     m_arrTimes;

    /**
     * Listed memory devices, read once in the constructor.
     */
    protected MemoryDeviceReader m_objMemoryDevices = new MemoryDeviceReader();
    /**
     * Runs the timing script and keeps the values of its last run for getTimingValues, getMessages
     * and the report getters.
     */
    protected TimingParser       m_objTimingParser = new TimingParser();
    /**
     * Path of the last device file found, or null when the device has none.
     */
    protected String             m_strDeviceFile = null;
    /** the width the design asked for, checked against each device */
    protected String             m_strWidthAsked = null;
    /** the device the device data was read for */
    protected String             m_strLoadedDevice = null;
    /** messages of the model's own checks */
    protected Vector             m_vecMessages = new Vector();

    /** Constructor */
    public DDRSDRAMModel() throws OutOfRangeException
    {
        super();
        // A Device exists from the start; loadDevice below replaces it with one filled from the
        // device file.
        m_objDevice = new Device(this);
        try {
            // A missing or unreadable list only warns, and the model then has no memory devices to
            // offer.
            m_objMemoryDevices.readDevicesFromFile(getDataFile(MEMORY_DEVICES_FILE));
        } catch (Exception e) {
            System.err.println("WARNING: memory device list not read: " + e);
        }

        // FPGA device
        m_Family = new WriteableStringPrivate(this, DDRConstants.FAMILY_PRIVATE_NAME, DDRConstants.FAMILY_DEFAULT);
        m_objDeviceName = new WriteableStringPrivate(this, DDRConstants.DEVICE_NAME, DDRConstants.DEVICE_DEFAULT) {
            // a device set after the design is read (the project's) brings its data and widths, and keeps a placement on its byte groups
            public void setValue(String value) throws OutOfRangeException
            {
                super.setValue(value);
                // Skipped while reading a design; createDerivedPrivates does the same work once at
                // the end.
                if (!m_booInitializing)
                    createDerivedPrivates();
            }
        };
        m_objPackage = new WriteableStringPrivate(this, DDRConstants.PACKAGE_NAME, DDRConstants.PACKAGE_DEFAULT);
        m_objSpeedGrade = new WriteableStringPrivate(this, DDRConstants.SPEED_GRADE_NAME, DDRConstants.SPEED_GRADE_DEFAULT);
        // Starts as "none", the value placementsChanged stores for a device without byte groups.
        m_objByteGroups = new WriteableStringPrivate(this, DDRConstants.PLACEMENT_NAME, "none");
        m_objFloorplan = new DDRSDRAMModelClosure5(this, "floorplan_file", "none");
        // Needs the device name, byte_groups and floorplan privates created above. The width
        // private does not exist yet, so the placement starts empty.
        loadDevice();

        // hierarchy
        new DDRSDRAMModelClosure2(this, DDRConstants.VARIATION_PRIVATE_NAME);
        new DDRSDRAMModelClosure11(this, DDRConstants.TOP_LEVEL_NAME, DDRConstants.TOP_LEVEL_DEFAULT);
        m_objPinPrefix = new WriteableStringPrivate(this, DDRConstants.PIN_PREFIX_NAME, DDRConstants.PIN_PREFIX_DEFAULT);
        m_objHierarchyPath = new HierarchyPathPrivate(DDRConstants.OBJ_HIERARCHY_PATH_PRIVATE_NAME, DDRConstants.HIERARCHY_AUTO_MODE_MESSAGE);
        new DDRSDRAMModelClosure3(this, DDRConstants.MANUAL_HIERARCHY_CTRL_NAME, false);
        new DDRSDRAMModelClosure8(this, DDRConstants.UPDATE_TOP_LEVEL_NAME, true);
        new WriteableStringPrivate(this, DDRConstants.CLOCK_PIN_POSITIVE_PRIVATE_NAME, DDRConstants.CLOCK_PIN_POSITIVE_DEFAULT);
        new WriteableStringPrivate(this, DDRConstants.CLOCK_PIN_NEGATIVE_PRIVATE_NAME, DDRConstants.CLOCK_PIN_NEGATIVE_DEFAULT);
        new WriteableStringPrivate(this, DDRConstants.CLOCK_FED_BACK_INPUT_PRIVATE_NAME, "fedback_clk_in");
        new WriteableBooleanPrivate(this, DDRConstants.MANUAL_PIN_CONTROL_NAME, false);

        // memory
        m_objMemoryDevice = new DDRSDRAMModelClosure29(this, DDRConstants.MEMORY_DEVICE_NAME, DDRConstants.MEMORY_DEVICE_DEFAULT, new DDRSDRAMModelClosure28(this));
        new WriteableStringPrivate(this, DDRConstants.MEM_TYPE_NAME, "ddr_sdram");
        // every width a controller can have, until the device and the capture mode narrow it
        int[] arrWidths = new int[20];
        // 8, 16, ... 160: the twenty multiples of 8.
        for (int i = 0; i < arrWidths.length; i++)
            arrWidths[i] = 8 * (i + 1);
        m_Width = new DDRSDRAMModelClosure12(this, DDRConstants.WIDTH_PRIVATE_NAME, DDRConstants.WIDTH_DEFAULT, discrete(arrWidths));
        m_EnableCapture = new DDRSDRAMModelClosure(this, DDRConstants.ENABLE_CAPTURE_PRIVATE_NAME, DDRConstants.ENABLE_CAPTURE_DEFAULT);
        new WriteableIntegerPrivate(this, DDRConstants.CHIPSELECTS_PRIVATE_NAME, DDRConstants.CHIPSELECTS_DEFAULT, discrete(new int[] {1, 2, 4, 8}));
        new WriteableIntegerPrivate(this, DDRConstants.ROWBITS_PRIVATE_NAME, 12, new WriteableContinuousIntegerRange(this, 11, 16));
        new WriteableIntegerPrivate(this, DDRConstants.COLBITS_PRIVATE_NAME, DDRConstants.COLBITS_DEFAULT, new WriteableContinuousIntegerRange(this, 8, 12));
        new WriteableIntegerPrivate(this, DDRConstants.BANKBITS_PRIVATE_NAME, DDRConstants.BANKS_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 3));
        // Only 8 is allowed, so the DQS group count is the width divided by 8.
        new DDRSDRAMModelClosure22(this, DDRConstants.DQ_PER_DQS_PRIVATE_NAME, DDRConstants.DQS_PER_DQS_DEAFULT, discrete(new int[] {8}));
        new WriteableIntegerPrivate(this, DDRConstants.PCH_BIT_PRIVATE_NAME, DDRConstants.PCH_BIT_DEFAULT, discrete(new int[] {8, 10}));
        new DDRSDRAMModelClosure13(this, DDRConstants.REG_DIMM_PRIVATE_NAME, DDRConstants.REG_DIMM_DEFAULT);
        new DDRSDRAMModelClosure26(this, DDRConstants.CLOCK_PAIRS_PRIVATE_NAME, DDRConstants.CLOCK_PAIRS_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 6));
        new DDRSDRAMModelClosure19(this, DDRConstants.MEM_SIZE_NAME, "0");
        new DDRSDRAMModelClosure30(this, DDRConstants.LOCAL_ADDR_NAME, 0);
        new DDRSDRAMModelClosure31(this, DDRConstants.LOCAL_DATA_NAME, 0);

        // controller
        m_Clock = new DDRSDRAMModelClosure9(this, DDRConstants.CLOCK_NAME, DDRConstants.CLOCK_DEFAULT);
        // CAS latency as text, one of 2.0, 2.5 or 3.0; updateCASDefaults and the memory fmax
        // lookup parse this form.
        m_objCASLatency = new DDRSDRAMModelClosure10(this, DDRConstants.CAS_LATENCY_NAME, DDRConstants.CAS_LATENCY_DEFAULT, new WriteableDiscreteStringRange(this, new String[] {"2.0", "2.5", "3.0"}));
        new WriteableIntegerPrivate(this, DDRConstants.BURST_LENGTH_PRIVATE_NAME, DDRConstants.BURST_LENGTH_DEFAULT, discrete(new int[] {2, 4, 8}));
        new WriteableStringPrivate(this, DDRConstants.BURST_TYPE_NAME, DDRConstants.BURST_TYPE_DEFAULT, new WriteableDiscreteStringRange(this, new String[] {DDRConstants.SEQUENTIAL, DDRConstants.INTERLEAVED}));
        new WriteableStringPrivate(this, DDRConstants.DRIVE_STRENGTH_NAME, DDRConstants.DRIVE_STRENGTH_DEFAULT, new WriteableDiscreteStringRange(this, new String[] {DDRConstants.NORMAL, DDRConstants.REDUCED}));
        new WriteableBooleanPrivate(this, DDRConstants.DLL_ENABLE_NAME, DDRConstants.DLL_ENABLE_DEFAULT);
        new WriteableBooleanPrivate(this, DDRConstants.ADDR_COMMAND_PRIVATE_NAME, DDRConstants.ADDR_COMMAND_DEFAULT);
        new WriteableBooleanPrivate(this, DDRConstants.AVALON_PRIVATE_NAME, DDRConstants.AVALON_DEFAULT);
        new WriteableBooleanPrivate(this, DDRConstants.PIPELINE_COMMANDS_PRIVATE_NAME, DDRConstants.PIPELINE_COMMANDS_DEFAULT);
        new WriteableBooleanPrivate(this, DDRConstants.USER_REFRESH_PRIVATE_NAME, DDRConstants.USER_REFRESH_DEFAULT);
        new WriteableBooleanPrivate(this, DDRConstants.EXTRA_PIPELINE_PRIVATE_NAME, false);
        new WriteableBooleanPrivate(this, DDRConstants.ENABLE_RESYNCH_PRIVATE_NAME, DDRConstants.ENABLE_RESYNCH_DEFAULT);
        m_FedBackClock = new DDRSDRAMModelClosure7(this, DDRConstants.FED_BACK_PRIVATE_NAME);
        new TimingDoublePrivate(DDRConstants.FED_BACK_CLOCK_DELAY_NAME, 1000);

        // controller timings: memory times (ns) and the cycles they take at the clock speed
        m_arrTimes = new TimingDoublePrivate[] {
            new TimingDoublePrivate(DDRConstants.TRP_NAME, DDRConstants.TRP_DEFAULT),
            new TimingDoublePrivate(DDRConstants.TRCD_NAME, DDRConstants.TRCD_DEFAULT),
            new TimingDoublePrivate(DDRConstants.TRFC_NAME, DDRConstants.TRFC_DEFAULT),
            new TimingDoublePrivate(DDRConstants.TWR_NAME, DDRConstants.TWR_DEFAULT),
            new TimingDoublePrivate(DDRConstants.TRAS_NAME, DDRConstants.TRAS_DEFAULT),
            new TimingDoublePrivate(DDRConstants.TMRD_NAME, DDRConstants.TMRD_DEFAULT)};
        // Paired by index with m_arrTimes: tRP with row precharge, tRCD with RAS to CAS, tRFC with
        // refresh command, tWR with write recovery, tRAS with active to precharge, and tMRD with
        // load mode. updateTiming relies on this order, and each range bounds the count it
        // computes.
        m_arrCycles = new WriteableIntegerPrivate[] {
            new WriteableIntegerPrivate(this, DDRConstants.ROW_PRECHARGE_NAME, DDRConstants.ROW_PRECHARGE_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 7)),
            new WriteableIntegerPrivate(this, DDRConstants.RAS_TO_CAS_NAME, DDRConstants.RAS_TO_CAS_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 7)),
            new WriteableIntegerPrivate(this, DDRConstants.REFRESH_COMMAND_NAME, DDRConstants.REFRESH_COMMAND_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 31)),
            new WriteableIntegerPrivate(this, DDRConstants.WRITE_RECOVERY_NAME, DDRConstants.WRITE_RECOVERY_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 7)),
            new WriteableIntegerPrivate(this, DDRConstants.ACT_PCH_NAME, DDRConstants.ACT_PCH_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 15)),
            new WriteableIntegerPrivate(this, DDRConstants.LOAD_MODE_NAME, DDRConstants.LOAD_MODE_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 3))};
        new WriteableIntegerPrivate(this, DDRConstants.WRITE_TO_READ_NAME, DDRConstants.WRITE_TO_READ_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 3));
        // When true, updateTiming leaves the cycle privates as the user set them and enables them.
        m_objOverrideTimings = new WriteableBooleanPrivate(this, DDRConstants.OVERRIDE_TIMINGS_NAME, DDRConstants.OVERRIDE_TIMINGS_DEFAULT);
        new TimingDoublePrivate(DDRConstants.USER_TREFI_NAME, DDRConstants.USER_TREFI_DEFAULT);
        new TimingDoublePrivate(DDRConstants.USER_TINIT_NAME, DDRConstants.USER_TINIT_DEFAULT);
        new WriteableIntegerPrivate(this, DDRConstants.TREFI_NAME, DDRConstants.TREFI_DEFAULT);
        new WriteableIntegerPrivate(this, DDRConstants.TINIT_TIME, DDRConstants.TINIT_TIME_DEFAULT);

        // memory timings
        new TimingDoublePrivate(DDRConstants.MEMORY_TDQSQ_NAME, DDRConstants.MEMORY_TDQSQ_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_TQHS_NAME, DDRConstants.MEMORY_TQHS_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_TDQSCK_NAME, DDRConstants.MEMORY_TDQSCK_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_TAC_NAME, DDRConstants.MEMORY_TAC_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_CL5FMAX_NAME, DDRConstants.MEMORY_CL5FMAX_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_CL4FMAX_NAME, DDRConstants.MEMORY_CL4FMAX_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_CL3FMAX_NAME, DDRConstants.MEMORY_CL3FMAX_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_CL25FMAX_NAME, DDRConstants.MEMORY_CL25FMAX_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_CL2FMAX_NAME, DDRConstants.MEMORY_CL2FMAX_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_TCK_MAX_NAME, DDRConstants.MEMORY_TCK_MAX_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_TDS_NAME, DDRConstants.MEMORY_TDS_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_TDH_NAME, DDRConstants.MEMORY_TDH_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_TDQSS_MIN_NAME, DDRConstants.MEMORY_TDQSS_MIN_DEFAULT);
        new TimingDoublePrivate(DDRConstants.MEMORY_TDQSS_MAX_NAME, DDRConstants.MEMORY_TDQSS_MAX_DEFAULT);

        // board timings
        new TimingDoublePrivate(DDRConstants.BOARD_DQS_NAME, 10);
        new TimingDoublePrivate(DDRConstants.BOARD_ADDRESS_NAME, 10);
        new TimingDoublePrivate(DDRConstants.BOARD_FPGA_CLOCK, 10);
        new TimingDoublePrivate(DDRConstants.BOARD_TPD_CLOCK_NAME, DDRConstants.BOARD_TPD_CLOCK_DEFAULT);
        new TimingDoublePrivate(DDRConstants.BOARD_TPD_DQS_NAME, DDRConstants.BOARD_TPD_DQS_DEFAULT);
        new TimingDoublePrivate(DDRConstants.BOARD_PCB_DELAY_NAME, DDRConstants.BOARD_PCB_DELAY_DEFAULT);
        new TimingDoublePrivate(DDRConstants.BOARD_SKEW_NAME, DDRConstants.BOARD_SKEW_DEFAULT);

        // advanced: resynchronisation and postamble
        new WriteableIntegerPrivate(this, DDRConstants.RESYNCH_CLOCK_PHASE_PRIVATE_NAME, 0);
        new WriteableIntegerPrivate(this, DDRConstants.POSTAMBLE_CLOCK_PHASE_PRIVATE_NAME, 0);
        new DDRSDRAMModelClosure17(this, DDRConstants.INTER_RESYNCH_PRIVATE_NAME, DDRConstants.INTER_RESYNCH_DEFAULT);
        new DDRSDRAMModelClosure14(this, DDRConstants.RESYNCH_EDGE_PRIVATE_NAME, DDRConstants.RESYNCH_EDGE_DEFAULT, new WriteableDiscreteStringRange(this, new String[] {DDRConstants.RISING, DDRConstants.FALLING}));
        new DDRSDRAMModelClosure15(this, DDRConstants.RESYNCH_CYCLE_PRIVATE_NAME, DDRConstants.RESYNCH_CYCLE_DEFAULT, new WriteableContinuousIntegerRange(this, 0, 3));
        new DDRSDRAMModelClosure20(this, DDRConstants.OVERRIDE_RESYNCH_SCRIPT_NAME, DDRConstants.OVERRIDE_RESYNCH_SCRIPT_DEFAULT);
        new DDRSDRAMModelClosure21(this, DDRConstants.OVERRIDE_POSTAMBLE_SCRIPT_NAME, DDRConstants.OVERRIDE_POSTAMBLE_SCRIPT_DEFAULT);
        new DDRSDRAMModelClosure16(this, DDRConstants.POSTAMBLE_CYCLE_PRIVATE_NAME, DDRConstants.POSTAMBLE_CYCLE_DEFAULT, new WriteableContinuousIntegerRange(this, 0, 3));
        new DDRSDRAMModelClosure23(this, DDRConstants.POSTAMBLE_EDGE_PRIVATE_NAME, DDRConstants.POSTAMBLE_EDGE_DEFAULT, new WriteableDiscreteStringRange(this, new String[] {DDRConstants.RISING, DDRConstants.FALLING}));
        new DDRSDRAMModelClosure18(this, DDRConstants.INTER_POSTAMBLE_PRIVATE_NAME, DDRConstants.INTER_POSTAMBLE_DEFAULT);
        String[] arrClocks = new String[] {DDRConstants.SYSCLK, DDRConstants.WRITECLK, DDRConstants.CUSTOMCLK};
        new DDRSDRAMModelClosure25(this, DDRConstants.CONNECT_RESYNCH_CLOCK_PRIVATE_NAME, DDRConstants.CONNECT_RESYNCH_CLOCK_DEFAULT, new WriteableDiscreteStringRange(this, arrClocks));
        new DDRSDRAMModelClosure27(this, DDRConstants.CONNECT_POSTAMBLE_CLOCK_PRIVATE_NAME, DDRConstants.CONNECT_POSTAMBLE_CLOCK_DEFAULT, new WriteableDiscreteStringRange(this, arrClocks));
        m_EnablePostamble = new DDRSDRAMModelClosure24(this, DDRConstants.ENABLE_POSTAMBLE_PRIVATE_NAME, DDRConstants.ENABLE_POSTAMBLE_DEFAULT);
        new WriteableIntegerPrivate(this, DDRConstants.INSERT_POSTAMBLE_BUFFERS_PRIVATE_NAME, DDRConstants.INSERT_POSTAMBLE_DEFAULT, new WriteableContinuousIntegerRange(this, 0, 4));
        new WriteableBooleanPrivate(this, DDRConstants.STRATIX_DLL_CONTROL_PRIVATE_NAME, DDRConstants.STRATIX_DLL_CONTROL_DEFAULT);
        new WriteableStringPrivate(this, DDRConstants.PIPELINE_READDATA_PRIVATE_NAME, DDRConstants.PIPELINE_READDATA_DEFAULT, new WriteableDiscreteStringRange(this, new String[] {DDRConstants.PIPE_AUTO, DDRConstants.PIPE_ALWAYS, DDRConstants.PIPE_NEVER}));
        new WriteableStringPrivate(this, DDRConstants.STRATIXII_DQS_PHASE_PRIVATE_NAME, "9000");
        new WriteableStringPrivate(this, DDRConstants.STRATIXII_DELAY_MODE_PRIVATE_NAME, DDRConstants.STRATIXII_DELAY_MODE_DEFAULT);
        new WriteableStringPrivate(this, DDRConstants.STRATIXII_DQS_MODE_PRIVATE_NAME, DDRConstants.STRATIXII_DQS_MODE_DEFAULT);
        new WriteableIntegerPrivate(this, DDRConstants.STRATIXII_CHAIN_LENGTH_PRIVATE_NAME, DDRConstants.STRATIXII_CHAIN_LENGTH_DEFAULT);

        // simulation model generation options, derived from the project
        new DDRSDRAMModelClosure4(this, "simgen_parameter", "");
        new DDRSDRAMModelClosure6(this, "simgen_command", "");
    }// ()

    /**
     * A range that allows only the given values.
     */
    protected WriteableDiscreteIntegerRange discrete(int[] values)
    {
        WriteableDiscreteIntegerRange range = new WriteableDiscreteIntegerRange(this);
        range.setValidValues(values);
        return range;
    }

    /**
     * Reads the design with the setters in their initializing mode, then brings the device, the
     * placement and the timing in line with the values read.
     */
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj) throws Exception
    {
        // Only a READ raises the flag. It stays up until createDerivedPrivates lowers it, so
        // values read in any order trigger no updates in between.
        if (READ == action)
            m_booInitializing = true;
        super.serialize(udi, action, obj);
    }

    protected void createDerivedPrivates()
    {
        // Raised for all the steps below, so the setters called here trigger no updates of their
        // own.
        m_booInitializing = true;
        try {
            // Taken before loadDevice, which overwrites the byte_groups private with a placement
            // built from scratch.
            String strPlacement = m_objByteGroups.getValue();
            loadDevice();
            // the width choices follow the device and the capture mode
            m_EnableCapture.setValue(m_EnableCapture.getValue());
            // a width the device does not take is refused as other values are; the width asked
            // for is tried again when the device changes
            if (m_strWidthAsked == null)
                m_strWidthAsked = m_Width.getValue();
            try {
                m_Width.setValue(m_strWidthAsked);
            } catch (OutOfRangeException e) {
                System.err.println("Private " + m_Width.getName() + ": " + e.getMessage());
                // m_strWidthAsked still holds the refused request; only the width private falls
                // back to the default.
                m_Width.setValueSilent(DDRConstants.WIDTH_DEFAULT);
            }
            // "none" means no placement was stored; setPlacements also drops a placement that
            // names byte groups this device lacks.
            if (!"none".equals(strPlacement))
                m_objDevice.setPlacements(Device.split(strPlacement));
            // Sizes the restored placement to the width's DQS group count, cutting or filling as
            // setNumByteGroups does.
            m_objDevice.setNumByteGroups(getNumDQSGroups());
            placementsChanged();
            // Only an edited variation is checked here: if its stored settings differ from the
            // named device, the name becomes Custom. A new variation takes the device's settings
            // below instead.
            if (!CUSTOM.equals(m_objMemoryDevice.getValue()) && !isNewVariation()
                && !m_objMemoryDevices.settingsMatchDevice(this, m_objMemoryDevice.getValue()))
                m_objMemoryDevice.setValueSilent(CUSTOM);
            // The fed-back clock delay and input pin are enabled only while the fed-back clock is
            // on.
            if (m_FedBackClock.getBooleanValue())
                enableFedBackClock();
            else
                disableFedBackClock();
            // the path is extracted automatically unless the user controls the hierarchy
            if (!((WriteableBooleanPrivate) getPrivate(DDRConstants.MANUAL_HIERARCHY_CTRL_NAME)).getBooleanValue())
                m_objHierarchyPath.disable();
        } catch (Exception e) {
            // A failure is only printed; the flag is still lowered below because that reset is
            // outside the try.
            System.err.println(e);
        }
        m_booInitializing = false;
        // a memory device given for a new variation brings its settings, as choosing it in the window does
        if (!CUSTOM.equals(m_objMemoryDevice.getValue()) && isNewVariation())
            setMemoryDeviceDefaults();
        else
            updateTiming();
    }

    private boolean isNewVariation()
    {
        // True only in a host whose flow manager is not in edit mode; without host objects, a
        // variation counts as edited.
        return OBJBASE() != null && OBJBASE().getFlowManager() != null && !OBJBASE().getFlowManager().isEditMode();
    }

    // ------------------------------------------------------------------ device

    /** the FPGA device; its data is read again when the device of the design changes */
    public Device getDevice()
    {
        // Compares with the device last loaded, so a device changed silently or by a READ is
        // picked up at the next call.
        if (!m_objDeviceName.getValue().equals(m_strLoadedDevice))
            loadDevice();
        return m_objDevice;
    }

    /** reads the device file of the design's device; a device without a file has no byte groups */
    protected void loadDevice()
    {
        String strDevice = m_objDeviceName.getValue();
        // Recorded first, so getDevice counts the device as loaded even when its file cannot be
        // read.
        m_strLoadedDevice = strDevice;
        // A fresh Device: placement, FMax table and byte groups all start empty.
        m_objDevice = new Device(this);
        // The file name is the device name upper-cased: device abc is read from devices/ABC.txt.
        m_strDeviceFile = getDataFile(DEVICE_FILE_PREFIX + strDevice.toUpperCase() + ".txt");
        if (m_strDeviceFile != null) {
            try {
                // A read error only warns, and the Device keeps whatever the reader set before
                // failing.
                DeviceReader.getDeviceFromFile(m_objDevice, m_strDeviceFile);
            } catch (Exception e) {
                System.err.println("WARNING: device file " + m_strDeviceFile + " not read: " + e);
            }
        }
        // When there is no width in the file, or no file, the default width becomes the maximum.
        if (m_objDevice.getMaxWidth() == 0)
            m_objDevice.setMaxWidth(DDRConstants.WIDTH_DEFAULT);
        // The floorplan private shows the device file path, or "none".
        m_objFloorplan.setValueSilent(m_strDeviceFile == null ? "none" : m_strDeviceFile);
        // Grows the new placement to the DQS groups of the current width, starting from the device
        // defaults.
        m_objDevice.setNumByteGroups(getNumDQSGroups());
        placementsChanged();
    }

    /** number of DQS groups: one for each dq_per_dqs bits of the memory width */
    protected int getNumDQSGroups()
    {
        // Null while the constructor runs loadDevice, before the width private exists, so there
        // are no DQS groups yet.
        if (m_Width == null)
            return 0;
        // Width 72 with 8 bits per DQS gives 9 groups. A per-DQS count of 0 is taken as 1 so the
        // division cannot fail, and an unreadable one uses the default.
        return m_Width.getIntegerValue() / Math.max(1, getInt(DDRConstants.DQ_PER_DQS_PRIVATE_NAME, DDRConstants.DQS_PER_DQS_DEAFULT));
    }

    /** the placement is kept in the byte_groups private; views follow */
    void placementsChanged()
    {
        if (m_objByteGroups == null)
            return;
        String[] arr = m_objDevice.getPlacements();
        // A device without byte groups stores "none", the value createDerivedPrivates reads as no
        // placement.
        if (!m_objDevice.hasByteGroups())
            m_objByteGroups.setValueSilent("none");
        else {
            StringBuffer sb = new StringBuffer();
            // The placement is joined by single spaces, e.g. "T1 B2 T2", which Device.split reads
            // back.
            for (int i = 0; i < arr.length; i++)
                sb.append(i == 0 ? "" : " ").append(arr[i]);
            m_objByteGroups.setValueSilent(sb.toString());
        }
        // Views are not notified during initialization.
        if (!m_booInitializing)
            notifyListener();
    }

    /**
     * Path of a data file of the core: the file in the class path, or a copy of it when the class
     * path holds it in a jar. Null when there is no such file.
     */
    protected String getDataFile(String strResource)
    {
        // Looked up through the class loader of the model's own class.
        URL url = getClass().getClassLoader().getResource(strResource);
        if (url == null)
            return null;
        try {
            // A plain file in the class path is used where it lies.
            if ("file".equals(url.getProtocol()))
                return new File(url.toURI()).getPath();
            String strName = strResource.substring(strResource.lastIndexOf('/') + 1);
            // Inside a jar the file is copied to a temp file named after the resource's last path
            // part and deleted when the JVM exits; each call makes a new copy.
            File objCopy = File.createTempFile("ddr", "_" + strName);
            objCopy.deleteOnExit();
            InputStream in = url.openStream();
            OutputStream out = new FileOutputStream(objCopy);
            byte[] buf = new byte[4096];
            // Copies in 4 KB blocks until read returns -1.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            out.close();
            in.close();
            return objCopy.getPath();
        } catch (Exception e) {
            System.err.println(e);
            return null;
        }
    }

    // ------------------------------------------------------------------ families

    public boolean isStratixII(String strFamily)
    {
        // Trimmed and case-insensitive; accepts the name with or without the space.
        return "stratix ii".equalsIgnoreCase(strFamily.trim()) || "stratixii".equalsIgnoreCase(strFamily.trim());
    }

    public boolean isStratixFamily(String strFamily)
    {
        // A prefix match, so it also holds for the names isStratixII accepts.
        return strFamily.trim().toLowerCase().startsWith("stratix");
    }

    public boolean isCycloneFamily(String strFamily)
    {
        return strFamily.trim().toLowerCase().startsWith("cyclone");
    }

    // ------------------------------------------------------------------ memory devices

    public String[] getMemoryDeviceNames()
    {
        return m_objMemoryDevices.getMemoryDeviceNames();
    }

    /** the memory device chosen, or "Custom" */
    public String getMemoryDevice()
    {
        return m_objMemoryDevice.getValue();
    }

    public String getDeviceDescription()
    {
        // Custom or an unknown name has no device entry; a device without a DESCRIPTION falls back
        // the same way.
        MemoryDevice objDevice = m_objMemoryDevices.getMemoryDevice(getMemoryDevice());
        if (objDevice == null || objDevice.getProperty(MemoryDevice.DESCRIPTION) == null)
            return "Custom memory settings";
        return objDevice.getProperty(MemoryDevice.DESCRIPTION);
    }

    /** memory device properties and the privates they set */
    protected static final String[][] MEMORY_DEVICE_SETTINGS = {
        {MemoryDevice.CHIPSELECTS, DDRConstants.CHIPSELECTS_PRIVATE_NAME},
        {MemoryDevice.BANKBITS, DDRConstants.BANKBITS_PRIVATE_NAME},
        {MemoryDevice.COLBITS, DDRConstants.COLBITS_PRIVATE_NAME},
        {MemoryDevice.ROWBITS, DDRConstants.ROWBITS_PRIVATE_NAME},
        {MemoryDevice.DQ_PER_DQS, DDRConstants.DQ_PER_DQS_PRIVATE_NAME},
        {MemoryDevice.PCH_BIT, DDRConstants.PCH_BIT_PRIVATE_NAME},
        {MemoryDevice.REG_DIMM, DDRConstants.REG_DIMM_PRIVATE_NAME},
        {MemoryDevice.WIDTH, DDRConstants.WIDTH_PRIVATE_NAME},
        {MemoryDevice.CAS_LATENCY, DDRConstants.CAS_LATENCY_NAME},
        {MemoryDevice.CLOCK_SPEED, DDRConstants.CLOCK_NAME},
        {MemoryDevice.CLOCK_PAIRS, DDRConstants.CLOCK_PAIRS_PRIVATE_NAME},
        {MemoryDevice.TRCD, DDRConstants.TRCD_NAME},
        {MemoryDevice.TRAS, DDRConstants.TRAS_NAME},
        {MemoryDevice.TWTR, DDRConstants.WRITE_TO_READ_NAME},
        {MemoryDevice.TWR, DDRConstants.TWR_NAME},
        {MemoryDevice.TRP, DDRConstants.TRP_NAME},
        {MemoryDevice.TRFC, DDRConstants.TRFC_NAME},
        {MemoryDevice.TMRD, DDRConstants.TMRD_NAME},
        {MemoryDevice.TREFI, DDRConstants.USER_TREFI_NAME},
        {MemoryDevice.TINIT_TIME, DDRConstants.USER_TINIT_NAME},
        {MemoryDevice.TDQSQ, DDRConstants.MEMORY_TDQSQ_NAME},
        {MemoryDevice.TQHS, DDRConstants.MEMORY_TQHS_NAME},
        {MemoryDevice.TDQSCK, DDRConstants.MEMORY_TDQSCK_NAME},
        {MemoryDevice.TAC, DDRConstants.MEMORY_TAC_NAME},
        {MemoryDevice.FMAX_AT_CL5, DDRConstants.MEMORY_CL5FMAX_NAME},
        {MemoryDevice.FMAX_AT_CL4, DDRConstants.MEMORY_CL4FMAX_NAME},
        {MemoryDevice.FMAX_AT_CL3, DDRConstants.MEMORY_CL3FMAX_NAME},
        {MemoryDevice.FMAX_AT_CL25, DDRConstants.MEMORY_CL25FMAX_NAME},
        {MemoryDevice.FMAX_AT_CL2, DDRConstants.MEMORY_CL2FMAX_NAME},
        {MemoryDevice.TCK_MAX, DDRConstants.MEMORY_TCK_MAX_NAME},
        {MemoryDevice.TDS, DDRConstants.MEMORY_TDS_NAME},
        {MemoryDevice.TDH, DDRConstants.MEMORY_TDH_NAME},
        {MemoryDevice.TDQSS_MIN, DDRConstants.MEMORY_TDQSS_MIN_NAME},
        {MemoryDevice.TDQSS_MAX, DDRConstants.MEMORY_TDQSS_MAX_NAME}};

    /** sets the memory settings to those of the chosen memory device */
    public void setMemoryDeviceDefaults()
    {
        // Custom or an unknown name: nothing changes, and the timing is not updated either.
        MemoryDevice objDevice = m_objMemoryDevices.getMemoryDevice(getMemoryDevice());
        if (objDevice == null)
            return;
        // Raised so that no setter runs its own timing update; one update runs at the end.
        m_booInitializing = true;
        try {
            for (int i = 0; i < MEMORY_DEVICE_SETTINGS.length; i++) {
                String strValue = objDevice.getProperty(MEMORY_DEVICE_SETTINGS[i][0]);
                // Settings the device does not give keep their current values.
                if (strValue == null)
                    continue;
                try {
                    ((WriteablePropertyInterface) getPrivate(MEMORY_DEVICE_SETTINGS[i][1])).setValue(strValue);
                } catch (Exception e) {
                    // A rejected value is recorded as a warning, and the remaining settings still
                    // apply.
                    m_vecMessages.add("WARNING: " + MEMORY_DEVICE_SETTINGS[i][1] + " of " + getMemoryDevice() + ": " + e.getMessage());
                }
            }
            // The resynch and postamble cycles follow the CAS latency just set.
            updateCASDefaults();
        } finally {
            // Lowered in finally, so the flag comes down even if a setting throws an unchecked
            // exception.
            m_booInitializing = false;
        }
        updateTiming();
    }

    /** the read data returns in the clock cycle the CAS latency rounds up to */
    public void updateCASDefaults()
    {
        // CAS 2.5 gives cycle 3 and 2.0 gives 2; both cycle privates are capped at 3, the top of
        // their range.
        int cycle = (int) Math.ceil(Double.parseDouble(m_objCASLatency.getValue()));
        try {
            ((WriteableIntegerPrivate) getPrivate(DDRConstants.RESYNCH_CYCLE_PRIVATE_NAME)).setValueSilent(Math.min(3, cycle));
            ((WriteableIntegerPrivate) getPrivate(DDRConstants.POSTAMBLE_CYCLE_PRIVATE_NAME)).setValueSilent(Math.min(3, cycle));
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    // ------------------------------------------------------------------ fed back clock

    public void enableFedBackClock()
    {
        enable(DDRConstants.FED_BACK_CLOCK_DELAY_NAME, true);
        enable(DDRConstants.CLOCK_FED_BACK_INPUT_PRIVATE_NAME, true);
    }

    public void disableFedBackClock()
    {
        enable(DDRConstants.FED_BACK_CLOCK_DELAY_NAME, false);
        enable(DDRConstants.CLOCK_FED_BACK_INPUT_PRIVATE_NAME, false);
    }

    /**
     * Only double and string privates are switched. A null or other private is ignored, and a
     * lookup failure is printed.
     */
    private void enable(String strName, boolean booEnable)
    {
        try {
            NetlistPrivate p = getPrivate(strName);
            if (p instanceof WriteableDoublePrivate) {
                if (booEnable) ((WriteableDoublePrivate) p).enable(); else ((WriteableDoublePrivate) p).disable();
            } else if (p instanceof WriteableStringPrivate) {
                if (booEnable) ((WriteableStringPrivate) p).enable(); else ((WriteableStringPrivate) p).disable();
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    // ------------------------------------------------------------------ timing

    /**
     * Brings the cycle counts and the refresh and initialisation times in line with the clock
     * speed, checks the clock against the device and the memory, runs the system timing script
     * (not in silent mode) and tells the views.
     */
    public void updateTiming()
    {
        // Nothing runs while initializing; createDerivedPrivates and setMemoryDeviceDefaults call
        // this once after lowering the flag.
        if (m_booInitializing)
            return;
        double clock = m_Clock.getDoubleValue();
        boolean booOverride = m_objOverrideTimings.getBooleanValue();
        for (int i = 0; i < m_arrCycles.length; i++) {
            WriteableContinuousIntegerRange range = (WriteableContinuousIntegerRange) m_arrCycles[i].getRange();
            // Without the override, each cycle count is computed from its paired time and locked
            // against editing.
            if (!booOverride) {
                // The time times the clock, divided by 1000 and rounded up: 20 at 133 MHz is 2.66,
                // so 3 cycles. 15 at 200 MHz is exactly 3, and subtracting 1e-9 keeps a
                // floating-point 3.0000000001 from becoming 4.
                int cycles = (int) Math.ceil(m_arrTimes[i].getDoubleValue() * clock / 1000.0 - 1e-9);
                // Clamped into the private's range: a result of 9 for a range of 1 to 7 is stored
                // as 7.
                m_arrCycles[i].setValueSilent(Math.max(range.getMin(), Math.min(range.getMax(), cycles)));
                m_arrCycles[i].disable();
            } else
                m_arrCycles[i].enable();
        }
        // The refresh value is the user value times the clock, rounded down: 7.8 × 133 = 1037.4
        // gives 1037. The initialisation value is rounded up instead.
        setInt(DDRConstants.TREFI_NAME, (int) Math.floor(getDouble(DDRConstants.USER_TREFI_NAME) * clock));
        setInt(DDRConstants.TINIT_TIME, (int) Math.ceil(getDouble(DDRConstants.USER_TINIT_NAME) * clock));
        // The width may have changed, so the placement is resized to its DQS groups.
        m_objDevice.setNumByteGroups(getNumDQSGroups());
        placementsChanged();

        // Unlike in createDerivedPrivates, this check covers new variations too: any edit away
        // from the device's settings makes the device Custom.
        if (!CUSTOM.equals(m_objMemoryDevice.getValue())
            && !m_objMemoryDevices.settingsMatchDevice(this, m_objMemoryDevice.getValue()))
            m_objMemoryDevice.setValueSilent(CUSTOM);

        // Messages are rebuilt from scratch on each update.
        m_vecMessages.clear();
        // 0 when the device file gives no FMax for the grade, which skips the check.
        double fmax = m_objDevice.getFMax(m_objSpeedGrade.getValue());
        if (fmax > 0 && clock > fmax)
            m_vecMessages.add("ERROR: The clock speed of " + clock + " MHz is above the maximum of " + fmax
                              + " MHz for the " + m_objDeviceName.getValue() + " device in speed grade " + m_objSpeedGrade.getValue());
        // The private name comes from the CAS latency: "2.5" gives memory_fmax_at_cl25 and "3.0"
        // gives memory_fmax_at_cl3.
        double memfmax = getDouble("memory_fmax_at_cl" + m_objCASLatency.getValue().replace(".0", "").replace(".", ""));
        // Half a MHz of slack: memory rated at 133 with a 133.3 MHz clock gives no warning.
        if (memfmax > 0 && clock > memfmax + 0.5)
            m_vecMessages.add("WARNING: The memory is specified up to " + memfmax + " MHz at CAS latency "
                              + m_objCASLatency.getValue() + ", below the clock speed of " + clock + " MHz");
        double tCKmax = getDouble(DDRConstants.MEMORY_TCK_MAX_NAME);
        // The clock period in ps against the memory's maximum period; 0 means no limit was given.
        if (tCKmax > 0 && getClockPeriodinPs() > tCKmax)
            m_vecMessages.add("ERROR: The clock period of " + getClockPeriodinPs() + " ps is above the maximum memory clock period of " + tCKmax + " ps");
        if (m_EnableCapture.getBooleanValue())
            m_vecMessages.add("NOTE: Reads are captured with the capture clock (non-DQS mode); the DQS byte groups are not used");

        // The timing script is skipped without host objects or in silent mode; the listener is
        // told either way.
        if (OBJBASE() != null && OBJBASE().getFlowManager() != null && !OBJBASE().getFlowManager().isSilentMode())
            getTiming();
        notifyListener();
    }

    /** runs the system timing script; the model keeps its results */
    public Hashtable getTiming()
    {
        // Without host objects nothing runs, and the values of the last run are returned.
        if (OBJBASE() != null)
            m_objTimingParser.parseTiming(OBJBASE(), OBJBASE().getFlowManager().isSilentMode());
        return getTimingValues();
    }

    /** the values the last run of the timing script reported */
    public Hashtable getTimingValues()
    {
        return m_objTimingParser.getValues();
    }

    /** the model's own messages, then those of the timing script ("ERROR:", "WARNING:", "NOTE:") */
    public Vector getMessages()
    {
        // A new Vector each call; the script's messages are appended only when MESSAGE holds a
        // Vector.
        Vector v = new Vector(m_vecMessages);
        Object o = m_objTimingParser.getValues().get("MESSAGE");
        if (o instanceof Vector)
            v.addAll((Vector) o);
        return v;
    }

    public Vector getSetupHoldReports()
    {
        // REPORT1 from the last script run, or an empty Vector; REPORT2 below works the same way.
        Object o = m_objTimingParser.getValues().get("REPORT1");
        return (o instanceof Vector) ? (Vector) o : new Vector();
    }

    public Vector getOtherReports()
    {
        Object o = m_objTimingParser.getValues().get("REPORT2");
        return (o instanceof Vector) ? (Vector) o : new Vector();
    }

    // ------------------------------------------------------------------ derived values

    public void setPinPrefix(String strPrefix)
    {
        m_objPinPrefix.setValueSilent(strPrefix);
    }

    public int getClockPeriodinPs()
    {
        // 1e6 divided by the clock in MHz, truncated: 200 MHz gives 5000 and 133 MHz gives 7518.
        return (int) (1.0e6 / m_Clock.getDoubleValue());
    }

    /** the local interface is twice as wide as the memory */
    public int getLocalDataBits()
    {
        // Width 16 gives 32 local data bits.
        return m_Width.getIntegerValue() * 2;
    }

    public int getChipBits()
    {
        // ceil(log2) of the chip selects, at least 1: 1 or 2 give 1, 4 gives 2 and 8 gives 3.
        return Math.max(1, log2(getInt(DDRConstants.CHIPSELECTS_PRIVATE_NAME, DDRConstants.CHIPSELECTS_DEFAULT)));
    }

    /** local word address: chip select, bank, row and column, one column bit in each local word */
    public int getAddressBits()
    {
        // 1 chip bit, 2 bank bits, 12 row bits and 10 column bits give 24 address bits.
        return getChipBits() + getInt(DDRConstants.BANKBITS_PRIVATE_NAME, DDRConstants.BANKS_DEFAULT)
               + getInt(DDRConstants.ROWBITS_PRIVATE_NAME, 12) + getInt(DDRConstants.COLBITS_PRIVATE_NAME, DDRConstants.COLBITS_DEFAULT) - 1;
    }

    /** a local burst carries two memory beats in each local word */
    public int getLocalBurstLengthValue()
    {
        // A memory burst of 2, 4 or 8 gives a local burst of 1, 2 or 4.
        return Math.max(1, getInt(DDRConstants.BURST_LENGTH_PRIVATE_NAME, DDRConstants.BURST_LENGTH_DEFAULT) / 2);
    }

    public int getBurstLengthBits()
    {
        // Bits that can hold the value itself: a local burst of 1 needs 1, 2 needs 2 (log2 3 =
        // 1.58, rounded up) and 4 needs 3.
        return Math.max(1, log2(getLocalBurstLengthValue() + 1));
    }

    /** read data is registered once more when asked for, or automatically above 150 MHz */
    public boolean getPipelineReadDataValue()
    {
        try {
            // An unreadable private falls through to the automatic rule.
            String s = getPrivate(DDRConstants.PIPELINE_READDATA_PRIVATE_NAME).getValue();
            if (DDRConstants.PIPE_ALWAYS.equals(s))
                return true;
            if (DDRConstants.PIPE_NEVER.equals(s))
                return false;
        } catch (Exception e) {
        }
        // Automatic mode registers only above 150 MHz, not at exactly 150.
        return m_Clock.getDoubleValue() > 150;
    }

    /** postamble registers: one more with the intermediate postamble register */
    public int getPostambleRegsValue()
    {
        try {
            // A missing private or one of another type gives 1.
            return ((WriteableBooleanPrivate) getPrivate(DDRConstants.INTER_POSTAMBLE_PRIVATE_NAME)).getBooleanValue() ? 2 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    /** memory size in MB: chip selects x banks x rows x columns x width */
    public long getRAMSizeMB()
    {
        // Address bits of one chip: banks plus rows plus columns.
        int bits = getInt(DDRConstants.BANKBITS_PRIVATE_NAME, DDRConstants.BANKS_DEFAULT) + getInt(DDRConstants.ROWBITS_PRIVATE_NAME, 12)
                   + getInt(DDRConstants.COLBITS_PRIVATE_NAME, DDRConstants.COLBITS_DEFAULT);
        // Cast to long before the shift, since 8 chip selects with 31 bits would overflow an int.
        // Example: 1 << 24, times 16 bits, divided by 8 gives 33554432 bytes, which is 32 MB.
        long bytes = ((long) getInt(DDRConstants.CHIPSELECTS_PRIVATE_NAME, DDRConstants.CHIPSELECTS_DEFAULT) << bits) * m_Width.getIntegerValue() / 8;
        return bytes >> 20;
    }

    /** allowed skew of the write DQS, in percent of the clock period */
    public int getTDQSSPercent()
    {
        // A tDQSS max of 1.25 gives 25, rounded to the nearest percent.
        return (int) Math.round((getDouble(DDRConstants.MEMORY_TDQSS_MAX_NAME) - 1.0) * 100);
    }

    public String getProjectPath()
    {
        // Backslashes become forward slashes, so the path uses / on every platform.
        return OBJBASE().getFlowManager().getProjectDirectory().replace('\\', '/');
    }

    /** the CAD project in the project folder, else the variation */
    public String getProjectName()
    {
        // The first .qpf file listed, without its four-character extension ("top.qpf" gives
        // "top"). listFiles gives no set order, so with several such files any may win. With no
        // listing or no match, the netlist top is used.
        File[] files = new File(OBJBASE().getFlowManager().getProjectDirectory()).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".qpf"))
                return files[i].getName().substring(0, files[i].getName().length() - 4);
        }
        return OBJBASE().getFlowManager().getNetlistTop();
    }

    public String getQuartusVersion()
    {
        return OBJBASE().getFlowManager().getVersion();
    }

    // ------------------------------------------------------------------ helpers

    private static int log2(int n)
    {
        // Rounds up: log2(5) = 2.32 gives 3, and the 1e-9 keeps an exact power such as 8 at 3
        // despite rounding error; log2(1) is 0.
        return (int) Math.ceil(Math.log(n) / Math.log(2) - 1e-9);
    }

    private int getInt(String strName, int def)
    {
        try {
            // A missing private or a non-integer value gives def.
            return Integer.parseInt(getPrivate(strName).getValue());
        } catch (Exception e) {
            return def;
        }
    }

    private double getDouble(String strName)
    {
        try {
            // A missing or non-numeric value gives 0, which the checks in updateTiming read as no
            // limit.
            return Double.parseDouble(getPrivate(strName).getValue());
        } catch (Exception e) {
            return 0;
        }
    }

    private void setInt(String strName, int value)
    {
        // Errors, such as a name that belongs to a private of another type, are printed rather
        // than thrown.
        try {
            ((WriteableIntegerPrivate) getPrivate(strName)).setValueSilent(value);
        } catch (Exception e) {
            System.err.println(e);
        }
    }
}
