/*
 * Keeps the FIR compiler's parameters as named privates and holds their options and derived values
 * consistent with each other. The constructor builds every private with its default and range, and
 * the inner string and integer private classes pass each value the user sets through validate. On
 * each notification onNotifyListener runs the update chain, from architecture options through
 * scaling and output width to throughput and resource estimates, under the m_bUpdating guard,
 * writing dependent values with setValueSilent. m_bLoading suspends checks and updates while
 * serialize reads a design; createDerivedPrivates then rebuilds the coefficient manager and
 * options.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.fir_compiler.FIRMessages;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;

/**
 * Parameter model of the FIR compiler. It holds the user parameters of the filter as named
 * privates, keeps the coefficient sets through a <code>CoefficientSetManager</code>, and derives
 * the scaling, output bit width, throughput and resource estimates from them each time its
 * listeners are notified. Rule messages go to the <code>MessageManager</code>.
 */
public class FIRModelClass extends ModelBaseClass implements FIRConstants
{
    /**
     * Writeable <code>String</code> private of this model. A value set through
     * <code>setValue</code> is first validated against the design rules of the model.
     */
    public class FIRWriteableStringPrivate extends ModelBaseClass.WriteableStringPrivate
    {
        /**
         * Passing FIRModelClass.this ties the private to this model instance, so its validate call
         * and the messages it adds belong to the model that built it.
         */
        public FIRWriteableStringPrivate(String name, String defaultValue, Range range)
        {
            super(FIRModelClass.this, name, defaultValue, range);
        }// ()

        public void setValue(String value) throws OutOfRangeException
        {
            // validate acts on two names only, clocks to compute and coefficient storage; for any
            // other name, such as the pipeline level, it just removes that parameter's message
            // before super.setValue runs.
            validate(getName(), value);
            super.setValue(value);
        }// setValue(String)
    }// FIRWriteableStringPrivate

    /**
     * Writeable <code>Integer</code> private of this model. A display private only shows a value
     * derived by the model, and is not stored with the design.
     */
    public class FIRWriteableIntegerPrivate extends ModelBaseClass.WriteableIntegerPrivate
    {
        public FIRWriteableIntegerPrivate(String name, int defaultValue, Range range)
        {
            // The three-argument form builds an ordinary private, not a display one.
            this(name, defaultValue, range, false);
        }// ()

        public FIRWriteableIntegerPrivate(String name, int defaultValue, Range range, boolean isDisplay)
        {
            super(FIRModelClass.this, name, defaultValue, range);
            if (isDisplay)
                setTemporary(true);
        }// ()

        public void setValue(String value) throws OutOfRangeException
        {
            // The rule check comes first here too, so a refused clocks to compute value never
            // reaches super.setValue.
            validate(getName(), value);
            super.setValue(value);
        }// setValue(String)
    }// FIRWriteableIntegerPrivate

    /** widest output the ranges of the output bits allow before the filter narrows them */
    protected static final int OUTPUT_BITS_MAX = 128;

    // ------------------------------------------------------------------ privates
    protected FIRWriteableStringPrivate  m_s_device_family;
    /**
     * isMCV, updateArchitectureOptions and updateThroughput compare this with the structure
     * constants to pick the rules and the clock count.
     */
    protected FIRWriteableStringPrivate  m_s_structure;
    protected FIRWriteableIntegerPrivate m_i_pipeline_level;
    protected FIRWriteableIntegerPrivate m_i_clocks_to_compute;
    /**
     * Upper bound shown for clocks to compute; updateClocks2Compute rewrites it from the
     * coefficient set length each time it runs.
     */
    protected FIRWriteableIntegerPrivate m_i_max_clocks_to_compute;
    protected FIRWriteableIntegerPrivate m_i_number_of_serial_units;
    protected FIRWriteableStringPrivate  m_s_data_storage;
    protected FIRWriteableStringPrivate  m_s_coefficient_storage;
    protected FIRWriteableStringPrivate  m_s_multiplier_storage;
    protected WriteableBooleanPrivate    m_b_coefficients_reload;
    protected WriteableBooleanPrivate    m_b_coefficients_reload_sgl_clock;
    protected WriteableBooleanPrivate    m_b_force_non_symmetric_structure;

    /**
     * SINGLE_RATE or a multi-rate value such as INTERPOLATION or DECIMATION; a multi-rate filter
     * divides the set length into phases by the filter factor and scales one of the clock periods
     * by it.
     */
    protected FIRWriteableStringPrivate  m_s_filter_rate;
    protected FIRWriteableIntegerPrivate m_i_filter_factor;

    /**
     * updateThroughput multiplies its clock count by this number of channels.
     */
    protected FIRWriteableIntegerPrivate m_i_number_of_input_channels;
    protected FIRWriteableStringPrivate  m_s_input_number_system;
    protected FIRWriteableIntegerPrivate m_i_input_bit_width;
    protected FIRWriteableIntegerPrivate m_i_input_binary_point_position;
    protected FIRWriteableIntegerPrivate m_i_input_reverse_binary_point_position;

    /**
     * The scaling type decides which of the factor, the bit width or the two binary point
     * positions below the user sets; updateScalingOptions derives the others.
     */
    protected FIRWriteableStringPrivate  m_s_coefficient_scaling_type;
    protected FIRWriteableStringPrivate  m_s_coefficient_scaling_factor;
    protected FIRWriteableIntegerPrivate m_i_coefficient_bit_width;
    protected FIRWriteableIntegerPrivate m_i_coefficient_binary_point_position;
    protected FIRWriteableIntegerPrivate m_i_coefficient_reverse_binary_point_position;

    /**
     * The full width and its fractional bits are derived; the other output privates choose which
     * bits of the full width are kept, and updateOutputBitWidth keeps them consistent.
     */
    protected FIRWriteableStringPrivate  m_s_output_number_system;
    protected FIRWriteableStringPrivate  m_s_output_bit_width_method;
    protected FIRWriteableIntegerPrivate m_i_output_full_bit_width;
    protected FIRWriteableIntegerPrivate m_i_output_full_bits_right_of_binary_point;
    protected FIRWriteableIntegerPrivate m_i_output_bit_width;
    protected FIRWriteableIntegerPrivate m_i_output_bits_removed_from_lsb;
    protected FIRWriteableIntegerPrivate m_i_output_bits_removed_from_msb;
    protected FIRWriteableIntegerPrivate m_i_output_bits_left_of_binary_point;
    protected FIRWriteableIntegerPrivate m_i_output_bits_right_of_binary_point;
    protected FIRWriteableStringPrivate  m_s_output_msb_remove_type;
    protected FIRWriteableStringPrivate  m_s_output_lsb_remove_type;

    protected FIRWriteableIntegerPrivate m_i_flow_control;
    protected FIRWriteableStringPrivate  m_s_flow_control_input;
    protected FIRWriteableStringPrivate  m_s_flow_control_output;

    /**
     * Window state kept with the design: active set, active plot, divider location and plot
     * options; the first three have no range.
     */
    protected FIRWriteableIntegerPrivate m_i_active_set;
    protected FIRWriteableIntegerPrivate m_i_active_plot;
    protected FIRWriteableIntegerPrivate m_i_divider_location;
    protected FIRWriteableStringPrivate  m_s_plot_option;
    protected WriteableBooleanPrivate    m_b_dark_background;

    /**
     * Display values written by updateThroughput and setResources.
     */
    protected FIRWriteableIntegerPrivate m_i_input_clock_period;
    protected FIRWriteableIntegerPrivate m_i_output_clock_period;
    protected FIRWriteableIntegerPrivate m_i_throughput;
    protected FIRWriteableIntegerPrivate m_i_logic_cell;
    protected FIRWriteableIntegerPrivate m_i_m4k;
    protected FIRWriteableIntegerPrivate m_i_m512;
    protected FIRWriteableIntegerPrivate m_i_megaram;
    protected FIRWriteableIntegerPrivate m_i_dsp_block;
    protected FIRWriteableIntegerPrivate m_i_multiplier_bits;
    protected FIRWriteableIntegerPrivate m_i_multipliers;
    protected FIRWriteableIntegerPrivate m_i_memory_units;

    /**
     * Built on first use by getCoefficientManager and dropped by createDerivedPrivates, so the
     * sets are rebuilt from the privates just loaded.
     */
    protected CoefficientSetManager   m_coefficientManager = null;
    protected MessageManager          m_messageManager = new MessageManager();
    /**
     * Constructed with this model; onNotifyListener runs its calculateResources as the last step
     * of the chain.
     */
    protected ResourceEstimator       m_resourceEstimator = new ResourceEstimator(this);
    protected DesignAssistantInterface m_designAssistant = null;
    protected boolean                 m_bDesignAssistantEnabled = true;
    protected boolean                 m_bCoefficientSetsChanged = false;
    protected boolean                 m_bNotifying = false;
    /**
     * Re-entry guard: onNotifyListener and updateRateOptions return at once while it is set, and
     * createDerivedPrivates holds it while rebuilding the options and the manager.
     */
    protected boolean                 m_bUpdating = false;
    /**
     * True only while serialize reads a design; validate and the update methods return without
     * acting while it is set.
     */
    protected boolean                 m_bLoading = false;

    /** Constructor */
    public FIRModelClass()
    {
        super();
        m_s_device_family = new FIRWriteableStringPrivate(PARAM_DEVICE_FAMILY, STRATIX, new WriteableDiscreteStringRange(this, DEVICE_FAMILIES));
        m_s_structure = new FIRWriteableStringPrivate(PARAM_STRUCTURE, FIXED_COEFFICIENTS_FULLY_PARALLEL, new WriteableDiscreteStringRange(this, STRUCTURES));
        m_i_pipeline_level = new FIRWriteableIntegerPrivate(PARAM_PIPELINE_LEVEL, 1, new WriteableContinuousIntegerRange(this, PIPELINE_MIN, PIPELINE_MAX));
        m_i_clocks_to_compute = new FIRWriteableIntegerPrivate(PARAM_CLOCKS_TO_COMPUTE, 1, new WriteableContinuousIntegerRange(this, CLOCKS_MIN, CLOCKS_MAX));
        // m_i_max_clocks_to_compute starts at CLOCKS_MAX with no range and is lowered to the
        // length-based maximum by updateClocks2Compute.
        m_i_max_clocks_to_compute = new FIRModelClassClosure5(this, PARAM_MAX_CLOCKS_TO_COMPUTE, CLOCKS_MAX, null, true);
        m_i_number_of_serial_units = new FIRWriteableIntegerPrivate(PARAM_NUMBER_OF_SERIAL_UNITS, SERIAL_UNITS_MIN, new WriteableContinuousIntegerRange(this, SERIAL_UNITS_MIN, SERIAL_UNITS_MAX));
        m_s_data_storage = new FIRWriteableStringPrivate(PARAM_DATA_STORAGE, LOGIC_CELLS, new WriteableDiscreteStringRange(this, DATA_STORAGE_OPTIONS));
        m_s_coefficient_storage = new FIRWriteableStringPrivate(PARAM_COEFFICIENT_STORAGE, LOGIC_CELLS, new WriteableDiscreteStringRange(this, COEFFICIENT_STORAGE_OPTIONS));
        m_s_multiplier_storage = new FIRWriteableStringPrivate(PARAM_MULTIPLIER_STORAGE, LOGIC_CELLS, new WriteableDiscreteStringRange(this, MULTIPLIER_STORAGE_OPTIONS));
        m_b_coefficients_reload = new WriteableBooleanPrivate(this, PARAM_COEFFICIENTS_RELOAD, false);
        m_b_coefficients_reload_sgl_clock = new WriteableBooleanPrivate(this, PARAM_COEFFICIENTS_RELOAD_SGL_CLOCK, false);
        m_b_force_non_symmetric_structure = new WriteableBooleanPrivate(this, PARAM_FORCE_NON_SYMMETRIC_STRUCTURE, false);

        m_s_filter_rate = new FIRModelClassClosure2(this, PARAM_FILTER_RATE, SINGLE_RATE, new WriteableDiscreteStringRange(this, FILTER_RATES));
        m_i_filter_factor = new FIRModelClassClosure3(this, PARAM_FILTER_FACTOR, FILTER_FACTOR_MIN, new WriteableContinuousIntegerRange(this, FILTER_FACTOR_MIN, FILTER_FACTOR_MAX));

        m_i_number_of_input_channels = new FIRWriteableIntegerPrivate(PARAM_NUMBER_OF_INPUT_CHANNELS, CHANNEL_MIN, new WriteableContinuousIntegerRange(this, CHANNEL_MIN, CHANNEL_MAX));
        m_s_input_number_system = new FIRModelClassClosure4(this, PARAM_INPUT_NUMBER_SYSTEM, SIGNED_BINARY, new WriteableDiscreteStringRange(this, INPUT_NUMBER_SYSTEMS));
        m_i_input_bit_width = new FIRWriteableIntegerPrivate(PARAM_INPUT_BIT_WIDTH, 8, new WriteableContinuousIntegerRange(this, INPUT_BITWIDTH_MIN, INPUT_BITWIDTH_MAX));
        // The default input point positions 1 and 7 add up to the default input width of 8, the
        // sum updateInputBitWidth keeps for a fractional input.
        m_i_input_binary_point_position = new FIRWriteableIntegerPrivate(PARAM_INPUT_BINARY_POINT_POSITION, 1, new WriteableContinuousIntegerRange(this, 1, INPUT_BITWIDTH_MAX));
        m_i_input_reverse_binary_point_position = new FIRWriteableIntegerPrivate(PARAM_INPUT_REVERSE_BINARY_POINT_POSITION, 7, new WriteableContinuousIntegerRange(this, 0, INPUT_BITWIDTH_MAX - 1));

        m_s_coefficient_scaling_type = new FIRModelClassClosure(this, PARAM_COEFFICIENT_SCALING_TYPE, AUTO, new WriteableDiscreteStringRange(this, COEFFICIENT_SCALING_TYPES));
        // The scaling factor is a decimal string with no range object; updateScalingOptions parses
        // it with Double.parseDouble and writes the derived factor back as a string.
        m_s_coefficient_scaling_factor = new FIRWriteableStringPrivate(PARAM_COEFFICIENT_SCALING_FACTOR, "1.0", null);
        m_i_coefficient_bit_width = new FIRWriteableIntegerPrivate(PARAM_COEFFICIENT_BIT_WIDTH, 8, new WriteableContinuousIntegerRange(this, COEFFICIENT_BITWIDTH_MIN, COEFFICIENT_BITWIDTH_MAX));
        // The coefficient positions 1 and 7 likewise add up to the default coefficient width of 8.
        m_i_coefficient_binary_point_position = new FIRWriteableIntegerPrivate(PARAM_COEFFICIENT_BINARY_POINT_POSITION, 1, new WriteableContinuousIntegerRange(this, 1, COEFFICIENT_BITWIDTH_MAX));
        m_i_coefficient_reverse_binary_point_position = new FIRWriteableIntegerPrivate(PARAM_COEFFICIENT_REVERSE_BINARY_POINT_POSITION, 7, new WriteableContinuousIntegerRange(this, 0, COEFFICIENT_BITWIDTH_MAX - 1));

        m_s_output_number_system = new FIRModelClassClosure7(this, PARAM_OUTPUT_NUMBER_SYSTEM, FULL_RESOLUTION, new WriteableDiscreteStringRange(this, OUTPUT_NUMBER_SYSTEMS));
        m_s_output_bit_width_method = new FIRModelClassClosure6(this, PARAM_OUTPUT_BIT_WIDTH_METHOD, ACTUAL_COEFFICIENTS, new WriteableDiscreteStringRange(this, OUTPUT_BIT_WIDTH_METHODS));
        m_i_output_full_bit_width = new FIRModelClassClosure5(this, PARAM_OUTPUT_FULL_BIT_WIDTH, 1, null, true);
        m_i_output_full_bits_right_of_binary_point = new FIRModelClassClosure5(this, PARAM_OUTPUT_FULL_BITS_RIGHT_OF_BINARY_POINT, 0, null, true);
        // Built with the range 1..OUTPUT_BITS_MAX, which updateOutputBitWidth narrows to 1..full
        // width.
        m_i_output_bit_width = new FIRModelClassClosure8(this, PARAM_OUTPUT_BIT_WIDTH, 1, new WriteableContinuousIntegerRange(this, 1, OUTPUT_BITS_MAX));
        m_i_output_bits_removed_from_lsb = new FIRWriteableIntegerPrivate(PARAM_OUTPUT_BITS_REMOVED_FROM_LSB, 0, new WriteableContinuousIntegerRange(this, 0, OUTPUT_BITS_MAX));
        m_i_output_bits_removed_from_msb = new FIRModelClassClosure5(this, PARAM_OUTPUT_BITS_REMOVED_FROM_MSB, 0, null, false);
        m_i_output_bits_left_of_binary_point = new FIRWriteableIntegerPrivate(PARAM_OUTPUT_BITS_LEFT_OF_BINARY_POINT, 1, new WriteableContinuousIntegerRange(this, 0, OUTPUT_BITS_MAX));
        m_i_output_bits_right_of_binary_point = new FIRWriteableIntegerPrivate(PARAM_OUTPUT_BITS_RIGHT_OF_BINARY_POINT, 0, new WriteableContinuousIntegerRange(this, 0, OUTPUT_BITS_MAX));
        m_s_output_msb_remove_type = new FIRWriteableStringPrivate(PARAM_OUTPUT_MSB_REMOVE_TYPE, TRUNCATE, new WriteableDiscreteStringRange(this, OUTPUT_MSB_REMOVE_TYPES));
        m_s_output_lsb_remove_type = new FIRWriteableStringPrivate(PARAM_OUTPUT_LSB_REMOVE_TYPE, TRUNCATE, new WriteableDiscreteStringRange(this, OUTPUT_LSB_REMOVE_TYPES));

        // An integer between NO_FLOW_CONTROL and ATLANTIC_FLOW_CONTROL; updateArchitectureOptions
        // moves it back to NO_FLOW_CONTROL where the Atlantic option is not offered.
        m_i_flow_control = new FIRWriteableIntegerPrivate(PARAM_FLOW_CONTROL, NO_FLOW_CONTROL, new WriteableContinuousIntegerRange(this, NO_FLOW_CONTROL, ATLANTIC_FLOW_CONTROL));
        m_s_flow_control_input = new FIRWriteableStringPrivate(PARAM_FLOW_CONTROL_INPUT, FLOW_CONTROL_INPUT_OPTIONS[0], new WriteableDiscreteStringRange(this, FLOW_CONTROL_INPUT_OPTIONS));
        m_s_flow_control_output = new FIRWriteableStringPrivate(PARAM_FLOW_CONTROL_OUTPUT, FLOW_CONTROL_OUTPUT_OPTIONS[0], new WriteableDiscreteStringRange(this, FLOW_CONTROL_OUTPUT_OPTIONS));

        m_i_active_set = new FIRWriteableIntegerPrivate(PARAM_ACTIVE_SET, 1, null);
        m_i_active_plot = new FIRWriteableIntegerPrivate(PARAM_ACTIVE_PLOT, 0, null);
        m_i_divider_location = new FIRWriteableIntegerPrivate(PARAM_DIVIDER_LOCATION, 300, null);
        m_s_plot_option = new FIRWriteableStringPrivate(PARAM_PLOT_OPTION, PLOT_OPTIONS[0], new WriteableDiscreteStringRange(this, PLOT_OPTIONS));
        m_b_dark_background = new WriteableBooleanPrivate(this, PARAM_PLOT_BACKGROUND, false);

        // ********************** Derived display values ************ //
        m_i_input_clock_period = new FIRModelClassClosure5(this, PARAM_INPUT_CLOCK_PERIOD, 1, null, true);
        m_i_output_clock_period = new FIRModelClassClosure5(this, PARAM_OUTPUT_CLOCK_PERIOD, 1, null, true);
        m_i_throughput = new FIRModelClassClosure5(this, PARAM_THROUGHPUT, 1, null, true);
        m_i_logic_cell = new FIRModelClassClosure5(this, PARAM_LOGIC_CELL, 0, null, true);
        m_i_m4k = new FIRModelClassClosure5(this, PARAM_M4K, 0, null, true);
        m_i_m512 = new FIRModelClassClosure5(this, PARAM_M512, 0, null, true);
        m_i_megaram = new FIRModelClassClosure5(this, PARAM_MEGARAM, 0, null, true);
        m_i_dsp_block = new FIRModelClassClosure5(this, PARAM_DSP_BLOCK, 0, null, true);
        m_i_multiplier_bits = new FIRModelClassClosure5(this, PARAM_MULTIPLIER_BITS, 0, null, true);
        m_i_multipliers = new FIRModelClassClosure5(this, PARAM_MULTIPLIERS, 0, null, true);
        m_i_memory_units = new FIRModelClassClosure5(this, PARAM_MEMORY_UNITS, 0, null, true);

    }// ()

    /**
     * Reads the design; the stored values are loaded into the privates without the rules of the
     * model, which run once all of them are in.
     */
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj) throws Exception
    {
        // Only a READ sets the flag. validate and the update methods then skip while stored values
        // arrive one by one, so a value checked against neighbours not yet loaded is neither
        // refused nor rewritten. The finally clears the flag even when reading throws.
        if (READ == action)
            m_bLoading = true;
        try {
            super.serialize(udi, action, obj);
        }
        finally {
            m_bLoading = false;
        }
    }// serialize(...)

    /**
     * Once the stored values are in, the coefficient sets are rebuilt from the stored
     * <code>set_&lt;n&gt;</code> privates and the options follow the loaded values.
     */
    protected void createDerivedPrivates()
    {
        m_bLoading = false;
        // OBJBASE is a static field of NativeCoefficientsGenerator, so the current object base is
        // handed to it before any set is rebuilt.
        NativeCoefficientsGenerator.OBJBASE = OBJBASE();
        // Dropping the manager makes getCoefficientManager below build a new one from the loaded
        // set_<n> privates.
        m_coefficientManager = null;
        m_messageManager.clear();
        // m_bUpdating keeps onNotifyListener and updateRateOptions out while options and manager
        // are rebuilt; updateRateOptions therefore runs after the finally, since with the flag set
        // it would return at once.
        m_bUpdating = true;
        try {
            updateArchitectureOptions();
            updateInputNumberSystemOptions();
            getCoefficientManager();
        }
        finally {
            m_bUpdating = false;
        }
        updateRateOptions();
    }// createDerivedPrivates()

    /**
     * Notifies the listeners; while they run, <code>isNotifying</code> is true so that the
     * controls they refresh do not write their values back.
     */
    public void notifyListener()
    {
        // The old value is restored rather than cleared, so a notification raised inside a
        // listener does not end isNotifying for the outer one.
        boolean bWasNotifying = m_bNotifying;
        m_bNotifying = true;
        try {
            super.notifyListener();
        }
        finally {
            m_bNotifying = bWasNotifying;
        }
    }// notifyListener()

    public boolean isNotifying()
    {
        return m_bNotifying;
    }// isNotifying()

    /** Derives the options, the throughput and the resource estimates from the current values. */
    protected void onNotifyListener()
    {
        // Without the privates there is nothing to derive; the updating flag keeps the chain from
        // running again if one of its steps notifies.
        if (m_baseModelPrivates == null || m_bUpdating)
            return;
        m_bUpdating = true;
        try {
            // The order matters: the input width feeds scaling, scaling sets the coefficient
            // widths behind the full output width, and the set length sets clocks to compute,
            // which the non-symmetric option and the throughput then read.
            updateArchitectureOptions();
            updateInputBitWidth();
            try {
                // A scaling failure, such as a factor that is not a number, is printed and the
                // later steps still run.
                updateScalingOptions();
            }
            catch (Exception e) {
                System.out.println(e);
            }
            updateOutputBitWidth();
            updateClocks2Compute();
            updateNonSymmetricStructureOption();
            updateThroughput();
            m_resourceEstimator.calculateResources();
        }
        catch (Exception e) {
            // Any other failure ends the chain for this notification; the finally still clears
            // m_bUpdating so the next notification runs.
            System.out.println(e);
        }
        finally {
            m_bUpdating = false;
        }
    }// onNotifyListener()

    // ------------------------------------------------------------------ managers

    /** The coefficient sets of the design, read from the <code>set_&lt;n&gt;</code> privates on first use. */
    public CoefficientSetManager getCoefficientManager()
    {
        if (m_coefficientManager == null) {
            m_coefficientManager = new CoefficientSetManager(this);
            try {
                // If initialize throws, the error is printed and the manager is still kept and
                // returned; it is not built again on a later call.
                m_coefficientManager.initialize();
            }
            catch (Exception e) {
                System.out.println(e);
            }
        }
        return m_coefficientManager;
    }// getCoefficientManager()

    public MessageManager getMessageManager()
    {
        return m_messageManager;
    }// getMessageManager()

    /** Called back by the resource estimator with its results. */
    protected void setResources(int logic_cells, int m4k, int m512, int megaram, int dsp_blocks, int multiplier_bits, int memory_units)
    {
        m_i_logic_cell.setValueSilent(logic_cells);
        m_i_m4k.setValueSilent(m4k);
        m_i_m512.setValueSilent(m512);
        m_i_megaram.setValueSilent(megaram);
        m_i_dsp_block.setValueSilent(dsp_blocks);
        m_i_multiplier_bits.setValueSilent(multiplier_bits);
        // the multipliers the estimate places in DSP blocks
        m_i_multipliers.setValueSilent(dsp_blocks);
        m_i_memory_units.setValueSilent(memory_units);
    }// setResources(...)

    // ------------------------------------------------------------------ design assistant

    public DesignAssistantInterface getDesignAssistant()
    {
        return m_designAssistant;
    }// getDesignAssistant()

    public void setDesignAssistant(DesignAssistantInterface assistant)
    {
        m_designAssistant = assistant;
    }// setDesignAssistant(DesignAssistantInterface)

    public boolean isDesignAssistantEnabled()
    {
        return m_bDesignAssistantEnabled;
    }// isDesignAssistantEnabled()

    public void enableDesignAssistant()
    {
        m_bDesignAssistantEnabled = true;
    }// enableDesignAssistant()

    public void disableDesignAssistant()
    {
        m_bDesignAssistantEnabled = false;
    }// disableDesignAssistant()

    // ------------------------------------------------------------------ coefficient sets

    public boolean hasCoefficientSetsChanged()
    {
        return m_bCoefficientSetsChanged;
    }// hasCoefficientSetsChanged()

    public void setCoefficientSetsChangedFlag()
    {
        m_bCoefficientSetsChanged = true;
    }// setCoefficientSetsChangedFlag()

    /** Adds or replaces a private of the design, e.g. a <code>set_&lt;n&gt;</code> coefficient set. */
    public void addModifyPrivate(NetlistPrivate prvt)
    {
        ((NetlistWriteablePrivateInterface) m_baseModelPrivates).addModifyPrivate(prvt);
    }// addModifyPrivate(NetlistPrivate)

    public void removePrivate(NetlistPrivate prvt)
    {
        ((NetlistWriteablePrivateInterface) m_baseModelPrivates).removePrivate(prvt);
    }// removePrivate(NetlistPrivate)

    // ------------------------------------------------------------------ rules

    protected boolean isMCV()
    {
        return VARIABLE_FIXED_COEFFICIENTS_MULTI_CYCLE.equals(m_s_structure.getValue());
    }// isMCV()

    protected boolean isSingleRate()
    {
        return SINGLE_RATE.equals(m_s_filter_rate.getValue());
    }// isSingleRate()

    /**
     * Checks a value the user sets against the rules that tie it to other parameters; a refused
     * value throws with the message of the rule and leaves the parameter as it was.
     */
    protected void validate(String name, String value) throws OutOfRangeException
    {
        if (m_bLoading)
            return;
        // The parameter's old message is removed before its rule runs, so a value that passes
        // leaves no message behind.
        m_messageManager.removeMessage(name);
        if (name.equals(PARAM_CLOCKS_TO_COMPUTE)) {
            // A refusal throws with the text of the manager's message 0 as the exception message.
            if (!validateClocks2Compute(StaticValues.getInteger(value, 0)))
                throw new OutOfRangeException(m_messageManager.getMessage(0).getMessage());
        }
        else if (name.equals(PARAM_COEFFICIENT_STORAGE)) {
            if (!validateMCVMultiCoefStorage(value))
                throw new OutOfRangeException(m_messageManager.getMessage(0).getMessage());
        }
    }// validate(String, String)

    /**
     * A number of clocks to compute must lie between 1 and the maximum the filter length allows
     * (per phase for a multi-rate filter); otherwise the message of the rule is added.
     */
    public boolean validateClocks2Compute(int clocks)
    {
        // Example: with a 37-tap single-rate set and CLOCKS_MAX of at least 37, the maximum is 37,
        // so 40 is refused with MSG_CLOCKS_TO_COMPUTE_VS_LENGTH; a multi-rate filter gets the
        // multi-rate message instead.
        int max = getMaxClocks2Compute();
        if (clocks >= CLOCKS_MIN && clocks <= max)
            return true;
        m_messageManager.addMessage(isSingleRate() ? FIRMessages.MSG_CLOCKS_TO_COMPUTE_VS_LENGTH
                                                   : FIRMessages.MSG_CLOCKS_TO_COMPUTE_VS_MULTI_RATE_LENGTH);
        return false;
    }// validateClocks2Compute(int)

    /**
     * The multi-cycle structure keeps a single coefficient set in memory (M512 or M4K) only with
     * at least 2 clocks to compute in a single-rate filter.
     */
    public boolean validateMCVMultiCoefStorage(String storage)
    {
        // All conditions must hold: a single-rate multi-cycle filter with clocks to compute 1
        // cannot keep its set in M512 or M4K, while with 2 it can. The stored clocks to compute is
        // read, not a value still being set.
        if (isMCV() && isSingleRate() && (M512.equals(storage) || M4K.equals(storage))
            && m_i_clocks_to_compute.getIntegerValue() < 2) {
            m_messageManager.addMessage(FIRMessages.MSG_SINGLE_COEFFICIENT_SET_STORAGE_VS_CLOCKS_TO_COMPUTE);
            return false;
        }
        return true;
    }// validateMCVMultiCoefStorage(String)

    protected int getMaxClocks2Compute()
    {
        // Example: a 37-tap set decimated by 4 has ceil(37/4) = 10 taps per phase, so the maximum
        // is 10 if that lies in CLOCKS_MIN..CLOCKS_MAX; otherwise it is clamped to the nearer
        // bound.
        int length = getCoefficientManager().getMaxLength();
        if (!isSingleRate())
            length = (int) Math.ceil((double) length / m_i_filter_factor.getIntegerValue());
        return Math.max(CLOCKS_MIN, Math.min(CLOCKS_MAX, length));
    }// getMaxClocks2Compute()

    /** Number of multipliers of the multi-cycle structure: the taps computed in each clock. */
    public int getMCVMultipliers()
    {
        int length = getCoefficientManager().getMaxLength();
        if (!isSingleRate())
            length = (int) Math.ceil((double) length / m_i_filter_factor.getIntegerValue());
        // Clocks below 1 count as 1, so the division is never by zero.
        int clocks = Math.max(1, m_i_clocks_to_compute.getIntegerValue());
        // The tiny subtraction keeps a whole quotient carrying a rounding error from going up a
        // step: 36 taps over 3 clocks give 12 multipliers, and 37 over 3 give ceil(12.33) = 13.
        return (int) Math.ceil((double) length / clocks - 0.0000000000005);
    }// getMCVMultipliers()

    /** Clocks to compute applies to the multi-cycle structure only; its maximum follows the set length. */
    public void updateClocks2Compute()
    {
        if (m_baseModelPrivates == null || m_bLoading)
            return;
        int max = getMaxClocks2Compute();
        // The range is narrowed before the value is clamped: a maximum falling to 10 turns a
        // clocks to compute of 12 into 10.
        m_i_max_clocks_to_compute.setValueSilent(max);
        ((WriteableContinuousIntegerRange) m_i_clocks_to_compute.getRange()).setRange(CLOCKS_MIN, max);
        if (m_i_clocks_to_compute.getIntegerValue() > max)
            m_i_clocks_to_compute.setValueSilent(max);
        // For the other structures the value is kept and only locked.
        if (isMCV())
            m_i_clocks_to_compute.enable();
        else
            m_i_clocks_to_compute.disable();
    }// updateClocks2Compute()

    /** Which storage and implementation options the structure and the device family allow. */
    protected void updateArchitectureOptions()
    {
        String family = m_s_device_family.getValue();
        // bCyclone and bCycloneII drive the storage options below; bCyclone alone removes
        // DSP_BLOCKS and chooses the coefficient storage message.
        boolean bCyclone = CYCLONE.equals(family);
        boolean bCycloneII = CYCLONE_II.equals(family);

        // The number of serial units applies to the multi-bit serial structure only.
        if (FIXED_COEFFICIENTS_MULTI_BIT_SERIAL.equals(m_s_structure.getValue()))
            m_i_number_of_serial_units.enable();
        else
            m_i_number_of_serial_units.disable();

        // data storage: the parallel filter keeps its data in logic cells, the multi-cycle
        // structure has no M-RAM, the Cyclone families no M512 or M-RAM
        java.util.Vector data = new java.util.Vector();
        for (int i = 0; i < DATA_STORAGE_OPTIONS.length; i++) {
            String option = DATA_STORAGE_OPTIONS[i];
            if ((bCyclone || bCycloneII) && (M512.equals(option) || M_RAM.equals(option)))
                continue;
            if (isMCV() && M_RAM.equals(option))
                continue;
            data.add(option);
        }
        // restrict runs before the parallel check below, so for FIXED_COEFFICIENTS_FULLY_PARALLEL
        // the value ends at LOGIC_CELLS whatever option restrict left.
        restrict(m_s_data_storage, data, FIRMessages.MSG_MCV_MEGARAM_INFO);
        if (FIXED_COEFFICIENTS_FULLY_PARALLEL.equals(m_s_structure.getValue())) {
            m_s_data_storage.setValueSilent(LOGIC_CELLS);
            m_s_data_storage.disable();
        }
        else
            m_s_data_storage.enable();

        java.util.Vector coef = new java.util.Vector();
        for (int i = 0; i < COEFFICIENT_STORAGE_OPTIONS.length; i++) {
            if ((bCyclone || bCycloneII) && M512.equals(COEFFICIENT_STORAGE_OPTIONS[i]))
                continue;
            coef.add(COEFFICIENT_STORAGE_OPTIONS[i]);
        }
        // The message names CYCLONE when the family is CYCLONE and CYCLONE_II for any other
        // family; restrict adds it only when the current value was removed.
        restrict(m_s_coefficient_storage, coef, bCyclone ? FIRMessages.MSG_CYCLONE_DOES_NOT_SUPPORT_M512
                                                          : FIRMessages.MSG_CYCLONE_II_DOES_NOT_SUPPORT_M512);

        // multipliers exist in the multi-cycle structure only; Cyclone has no DSP blocks
        java.util.Vector mult = new java.util.Vector();
        for (int i = 0; i < MULTIPLIER_STORAGE_OPTIONS.length; i++) {
            if (bCyclone && DSP_BLOCKS.equals(MULTIPLIER_STORAGE_OPTIONS[i]))
                continue;
            mult.add(MULTIPLIER_STORAGE_OPTIONS[i]);
        }
        restrict(m_s_multiplier_storage, mult, FIRMessages.MSG_CYCLONE_DOES_NOT_SUPPORT_M512);
        if (isMCV())
            m_s_multiplier_storage.enable();
        else
            m_s_multiplier_storage.disable();

        // coefficients reload needs the coefficients in memory and a single-rate filter; the
        // multi-cycle structure always reloads
        if (!isSingleRate()) {
            // The cases are checked in order: a multi-rate filter turns reload off even for the
            // multi-cycle structure. Only a single-rate filter that is not multi-cycle and keeps
            // its coefficients outside LOGIC_CELLS leaves the choice to the user.
            m_b_coefficients_reload.setValueSilent(false);
            m_b_coefficients_reload.disable();
        }
        else if (isMCV()) {
            m_b_coefficients_reload.setValueSilent(true);
            m_b_coefficients_reload.disable();
        }
        else if (LOGIC_CELLS.equals(m_s_coefficient_storage.getValue())) {
            m_b_coefficients_reload.setValueSilent(false);
            m_b_coefficients_reload.disable();
        }
        else
            m_b_coefficients_reload.enable();
        // Otherwise the single-clock reload option keeps its value; this method never locks it.
        if (isMCV() && LOGIC_CELLS.equals(m_s_coefficient_storage.getValue()))
            m_b_coefficients_reload_sgl_clock.setValueSilent(true);

        // the multi-cycle structure and the multi-rate filters have no Atlantic flow control
        if (isMCV() || !isSingleRate()) {
            // Only an Atlantic choice is changed; any other flow control value stays.
            if (m_i_flow_control.getIntegerValue() == ATLANTIC_FLOW_CONTROL)
                m_i_flow_control.setValueSilent(NO_FLOW_CONTROL);
        }
    }// updateArchitectureOptions()

    /** Limits a string private to the given options; a value that drops out falls to the first option. */
    protected void restrict(FIRWriteableStringPrivate prvt, java.util.Vector options, MessageItem message)
    {
        // Example: for CYCLONE with data storage M512, M512 and M_RAM leave the valid values, the
        // private takes the first remaining option and the message is added.
        String[] valid = (String[]) options.toArray(new String[options.size()]);
        ((WriteableDiscreteStringRange) prvt.getRange()).setValidValues(valid);
        if (!options.contains(prvt.getValue())) {
            prvt.setValueSilent(valid[0]);
            m_messageManager.addMessage(message);
        }
    }// restrict(...)

    /** The filter factor applies to multi-rate filters, which keep a single coefficient set. */
    public void updateRateOptions()
    {
        if (m_baseModelPrivates == null || m_bLoading || m_bUpdating)
            return;
        // Single-rate filters lock the factor but keep its value; updateThroughput uses it only
        // for INTERPOLATION or DECIMATION.
        if (isSingleRate()) {
            m_i_filter_factor.disable();
        }
        else {
            m_i_filter_factor.enable();
            // A multi-rate filter keeps one set, so several sets or any blank set are reduced by
            // singleSet; a failure is printed and the options below are updated anyway.
            if (getCoefficientManager().size() > 1 || getCoefficientManager().isAnySetBlank()) {
                try {
                    getCoefficientManager().singleSet();
                }
                catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
        // Reload and flow control depend on the rate, and the non-symmetric option, clocks to
        // compute and output width depend on the set left after singleSet, so all four follow
        // here.
        updateArchitectureOptions();
        updateNonSymmetricStructureOption();
        updateClocks2Compute();
        updateOutputBitWidth();
    }// updateRateOptions()

    /** The binary point positions apply to the signed binary fractional input only. */
    public void updateInputNumberSystemOptions()
    {
        if (m_baseModelPrivates == null || m_bLoading)
            return;
        if (SIGNED_BINARY_FRACTIONAL.equals(m_s_input_number_system.getValue())) {
            m_i_input_binary_point_position.enable();
            m_i_input_reverse_binary_point_position.enable();
        }
        else {
            m_i_input_binary_point_position.disable();
            m_i_input_reverse_binary_point_position.disable();
        }
        // The input width is recomputed first, since the output options and the output width below
        // depend on the input number system.
        updateInputBitWidth();
        updateOutputNumberSystemOptions();
        updateOutputBitWidth();
    }// updateInputNumberSystemOptions()

    /** For a signed binary fractional input the bit width is the sum of the bits either side of the point. */
    protected void updateInputBitWidth()
    {
        // The enabled state marks a signed binary fractional input, set by
        // updateInputNumberSystemOptions: 3 bits on one side and 5 on the other give an 8-bit
        // input. Otherwise the width is left as the user set it.
        if (m_i_input_binary_point_position.isEnabled())
            m_i_input_bit_width.setValueSilent(m_i_input_binary_point_position.getIntegerValue()
                                               + m_i_input_reverse_binary_point_position.getIntegerValue());
    }// updateInputBitWidth()

    /** A signed binary fractional output needs both the input and the coefficients in that form. */
    protected void updateOutputNumberSystemOptions()
    {
        // Example: a fractional input with AUTO scaling offers only full and custom resolution,
        // and an output already set to signed binary fractional falls back to full resolution.
        boolean bSBF = SIGNED_BINARY_FRACTIONAL.equals(m_s_input_number_system.getValue())
                       && SIGNED_BINARY_FRACTIONAL.equals(m_s_coefficient_scaling_type.getValue());
        ((WriteableDiscreteStringRange) m_s_output_number_system.getRange()).setValidValues(
            bSBF ? OUTPUT_NUMBER_SYSTEMS : new String[] {FULL_RESOLUTION, CUSTOM_RESOLUTION});
        if (!bSBF && SIGNED_BINARY_FRACTIONAL.equals(m_s_output_number_system.getValue()))
            m_s_output_number_system.setValueSilent(FULL_RESOLUTION);
    }// updateOutputNumberSystemOptions()

    /**
     * Scaling of the coefficients: the scaling type decides which of the bit width, the scaling
     * factor or the binary point positions the user sets, and the others follow from it.
     */
    public void updateScalingOptions()
    {
        if (m_baseModelPrivates == null || m_bLoading)
            return;
        String type = m_s_coefficient_scaling_type.getValue();
        CoefficientSetManager manager = getCoefficientManager();

        // Each type enables what the user sets: MANUAL the factor, AUTO and AUTO_WITH_POWER_2 the
        // bit width, and SIGNED_BINARY_FRACTIONAL the two positions; NONE enables none of them.
        if (MANUAL.equals(type)) m_s_coefficient_scaling_factor.enable(); else m_s_coefficient_scaling_factor.disable();
        if (AUTO.equals(type) || AUTO_WITH_POWER_2.equals(type)) m_i_coefficient_bit_width.enable(); else m_i_coefficient_bit_width.disable();
        if (SIGNED_BINARY_FRACTIONAL.equals(type)) {
            m_i_coefficient_binary_point_position.enable();
            m_i_coefficient_reverse_binary_point_position.enable();
        }
        else {
            m_i_coefficient_binary_point_position.disable();
            m_i_coefficient_reverse_binary_point_position.disable();
        }

        // With every set blank the stored factor and width are left as they are and only doScaling
        // and the output options run.
        if (!manager.areAllSetsBlank()) {
            // A factor that is not a number throws NumberFormatException here, which
            // onNotifyListener catches and prints.
            double factor = Double.parseDouble(m_s_coefficient_scaling_factor.getValue());
            int bits = m_i_coefficient_bit_width.getIntegerValue();
            if (NONE.equals(type)) {
                factor = 1.0;
                bits = manager.getNoneCoefficientBitWidth();
            }
            else if (AUTO.equals(type) || AUTO_WITH_POWER_2.equals(type)) {
                factor = manager.getAutoScalingFactor(bits, AUTO_WITH_POWER_2.equals(type));
            }
            else if (MANUAL.equals(type)) {
                bits = manager.getManualCoefficientBitWidth(factor);
            }
            else if (SIGNED_BINARY_FRACTIONAL.equals(type)) {
                bits = m_i_coefficient_binary_point_position.getIntegerValue()
                       + m_i_coefficient_reverse_binary_point_position.getIntegerValue();
                // Both positions are reset to 1 when their sum falls below
                // COEFFICIENT_BITWIDTH_MIN, and the width is raised to that minimum with a
                // message.
                if (bits < COEFFICIENT_BITWIDTH_MIN) {
                    m_i_coefficient_binary_point_position.setValueSilent(1);
                    m_i_coefficient_reverse_binary_point_position.setValueSilent(1);
                    bits = COEFFICIENT_BITWIDTH_MIN;
                    m_messageManager.addMessage(FIRMessages.MSG_COEFFICIENT_MINWIDTH_SCALING_SBF);
                }
                // The factor depends on the bits right of the point only, read after any reset
                // above.
                factor = manager.getSBFScalingFactor(m_i_coefficient_reverse_binary_point_position.getIntegerValue());
            }
            m_s_coefficient_scaling_factor.setValueSilent("" + factor);
            // The width is clamped into COEFFICIENT_BITWIDTH_MIN..COEFFICIENT_BITWIDTH_MAX, so a
            // width derived for NONE or MANUAL beyond that range is stored at the nearer bound.
            m_i_coefficient_bit_width.setValueSilent(Math.min(COEFFICIENT_BITWIDTH_MAX, Math.max(COEFFICIENT_BITWIDTH_MIN, bits)));
        }
        // The output number systems are offered again last, since the scaling type decides whether
        // a fractional output is allowed.
        manager.doScaling();
        updateOutputNumberSystemOptions();
    }// updateScalingOptions()

    /** A new output number system starts from the full resolution of the filter. */
    public void updateOutputNumberSystem()
    {
        if (m_baseModelPrivates == null || m_bLoading)
            return;
        // Example: full width 20 with 6 fractional bits gives width 20, 14 bits left and 6 right
        // of the point and none removed from the LSB, before updateOutputBitWidth refits the rest.
        int full = computeFullBitWidth();
        int right = computeFullBitsRightOfBinaryPoint();
        m_i_output_bit_width.setValueSilent(full);
        m_i_output_bits_removed_from_lsb.setValueSilent(0);
        m_i_output_bits_left_of_binary_point.setValueSilent(full - right);
        m_i_output_bits_right_of_binary_point.setValueSilent(right);
        updateOutputBitWidth();
    }// updateOutputNumberSystem()

    protected int computeFullBitWidth()
    {
        // If the manager cannot give a width, the error is printed and the last stored full width
        // is used.
        try {
            return getCoefficientManager().getOutputBitWidth();
        }
        catch (Exception e) {
            System.out.println(e);
            return m_i_output_full_bit_width.getIntegerValue();
        }
    }// computeFullBitWidth()

    protected int computeFullBitsRightOfBinaryPoint()
    {
        // The fractional bits of the product add those of each operand in signed binary fractional
        // form: an input with 7 and coefficients with 7 give 14, and an operand in another form
        // adds 0.
        int right = 0;
        if (SIGNED_BINARY_FRACTIONAL.equals(m_s_input_number_system.getValue()))
            right += m_i_input_reverse_binary_point_position.getIntegerValue();
        if (SIGNED_BINARY_FRACTIONAL.equals(m_s_coefficient_scaling_type.getValue()))
            right += m_i_coefficient_reverse_binary_point_position.getIntegerValue();
        return right;
    }// computeFullBitsRightOfBinaryPoint()

    /**
     * Full resolution bit width of the output, and the ranges of the bits kept: all of them for a
     * full resolution output, a window of the full width for a custom one, or bits either side of
     * the binary point for a signed binary fractional one.
     */
    public void updateOutputBitWidth()
    {
        if (m_baseModelPrivates == null || m_bLoading)
            return;
        int full = computeFullBitWidth();
        // Capping right at full keeps full - right from going negative in the ranges below.
        int right = Math.min(full, computeFullBitsRightOfBinaryPoint());
        // A changed full width resets a custom or fractional output to the whole new width and
        // adds a message. This is skipped while the stored full width is still at most 1, its
        // constructor default. It is also skipped for a full resolution output, which follows the
        // full width below anyway.
        if (full != m_i_output_full_bit_width.getIntegerValue() && m_i_output_full_bit_width.getIntegerValue() > 1
            && !FULL_RESOLUTION.equals(m_s_output_number_system.getValue())) {
            m_i_output_bit_width.setValueSilent(full);
            m_i_output_bits_removed_from_lsb.setValueSilent(0);
            m_i_output_bits_left_of_binary_point.setValueSilent(full - right);
            m_i_output_bits_right_of_binary_point.setValueSilent(right);
            m_messageManager.addMessage(FIRMessages.MSG_BITWIDTH_CHANGED);
        }
        m_i_output_full_bit_width.setValueSilent(full);
        m_i_output_full_bits_right_of_binary_point.setValueSilent(right);
        ((WriteableContinuousIntegerRange) m_i_output_bit_width.getRange()).setRange(1, full);
        ((WriteableContinuousIntegerRange) m_i_output_bits_left_of_binary_point.getRange()).setRange(0, full - right);
        ((WriteableContinuousIntegerRange) m_i_output_bits_right_of_binary_point.getRange()).setRange(0, right);

        // The number system decides which controls the user edits: CUSTOM_RESOLUTION the width and
        // LSB removal, SIGNED_BINARY_FRACTIONAL the bits either side of the point, anything else
        // none.
        String system = m_s_output_number_system.getValue();
        if (CUSTOM_RESOLUTION.equals(system)) {
            m_i_output_bit_width.enable();
            m_i_output_bits_removed_from_lsb.enable();
            m_s_output_msb_remove_type.enable();
            m_s_output_lsb_remove_type.enable();
            m_i_output_bits_left_of_binary_point.disable();
            m_i_output_bits_right_of_binary_point.disable();
            // A width above the new full one is cut to it; otherwise the LSB and MSB removals are
            // refitted to the kept width.
            if (m_i_output_bit_width.getIntegerValue() > full)
                m_i_output_bit_width.setValueSilent(full);
            else
                updateOutputCustomDependencies(m_i_output_bit_width.getIntegerValue());
        }
        else if (SIGNED_BINARY_FRACTIONAL.equals(system)) {
            m_i_output_bit_width.disable();
            m_i_output_bits_removed_from_lsb.disable();
            m_s_output_msb_remove_type.enable();
            m_s_output_lsb_remove_type.enable();
            m_i_output_bits_left_of_binary_point.enable();
            m_i_output_bits_right_of_binary_point.enable();
            // Example: full 20 with 6 fractional bits, asking 16 left and 4 right: left becomes
            // 14, so the width is 18, 2 bits are removed from the LSB and none from the MSB.
            int left = Math.min(full - right, m_i_output_bits_left_of_binary_point.getIntegerValue());
            int kept = Math.min(right, m_i_output_bits_right_of_binary_point.getIntegerValue());
            // With both counts at 0, one integer bit is kept, so the width is never 0.
            if (left + kept < 1)
                left = 1;
            m_i_output_bits_left_of_binary_point.setValueSilent(left);
            m_i_output_bits_right_of_binary_point.setValueSilent(kept);
            m_i_output_bit_width.setValueSilent(left + kept);
            m_i_output_bits_removed_from_lsb.setValueSilent(right - kept);
            m_i_output_bits_removed_from_msb.setValueSilent(full - right - left);
        }
        else {
            m_i_output_bit_width.disable();
            m_i_output_bits_removed_from_lsb.disable();
            m_s_output_msb_remove_type.disable();
            m_s_output_lsb_remove_type.disable();
            m_i_output_bits_left_of_binary_point.disable();
            m_i_output_bits_right_of_binary_point.disable();
            m_i_output_bit_width.setValueSilent(full);
            m_i_output_bits_removed_from_lsb.setValueSilent(0);
            m_i_output_bits_removed_from_msb.setValueSilent(0);
        }
    }// updateOutputBitWidth()

    /**
     * The custom output keeps <code>bits</code> of the full width: the bits removed from the LSB
     * may range up to the rest, and the MSB side loses what remains.
     */
    public void updateOutputCustomDependencies(int bits)
    {
        if (m_baseModelPrivates == null || m_bLoading)
            return;
        int full = m_i_output_full_bit_width.getIntegerValue();
        ((WriteableContinuousIntegerRange) m_i_output_bits_removed_from_lsb.getRange()).setRange(0, full - bits);
        // Example: full 20 keeping 12 allows 0..8 removed from the LSB. A stored 10 becomes 8 and
        // nothing leaves the MSB, while a stored 3 leaves 5 to remove from the MSB.
        int lsb = Math.min(full - bits, m_i_output_bits_removed_from_lsb.getIntegerValue());
        m_i_output_bits_removed_from_lsb.setValueSilent(lsb);
        m_i_output_bits_removed_from_msb.setValueSilent(full - bits - lsb);
    }// updateOutputCustomDependencies(int)

    /**
     * Force non-symmetric structure is set and locked for multi-rate filters, for sets of unequal
     * length and for the multi-cycle structure over more than one clock; the parallel filter
     * offers it only with coefficients reload.
     */
    public void updateNonSymmetricStructureOption()
    {
        if (m_baseModelPrivates == null || m_bLoading)
            return;
        MessageItem reason = null;
        boolean bForce = true;
        // The first matching case wins, so the message shown is the one highest in this list.
        if (!isSingleRate())
            reason = FIRMessages.MSG_MULTIRATE_NON_SYMMETRIC_DISABLE_INFO;
        else if (!getCoefficientManager().isFixedLength())
            reason = FIRMessages.MSG_VARIABLE_SETS_NON_SYMMETRIC_DISABLE_INFO;
        else if (isMCV() && m_i_clocks_to_compute.getIntegerValue() > 1)
            reason = FIRMessages.MSG_MCV_NON_SYMMETRIC_DISABLE_INFO;
        else if (FIXED_COEFFICIENTS_FULLY_PARALLEL.equals(m_s_structure.getValue()) && !m_b_coefficients_reload.getBooleanValue()) {
            reason = FIRMessages.MSG_PARALLEL_NON_SYMMETRIC_DISABLE_INFO;
            // For the parallel filter without reload the option is turned off and locked, not
            // forced on.
            bForce = false;
        }
        if (reason == null) {
            m_b_force_non_symmetric_structure.enable();
            return;
        }
        // The message is added only when the option goes from enabled to locked, so later
        // notifications do not add it again.
        if (m_b_force_non_symmetric_structure.isEnabled())
            m_messageManager.addMessage(reason);
        m_b_force_non_symmetric_structure.setValueSilent(bForce);
        m_b_force_non_symmetric_structure.disable();
    }// updateNonSymmetricStructureOption()

    /**
     * Clock periods between input samples and between output samples: one for the parallel
     * filter, one per input bit for the serial filter, one per group of bits for the multi-bit
     * serial filter and the clocks to compute for the multi-cycle structure, for each channel.
     */
    protected void updateThroughput()
    {
        // The clock count stays 1 for the fully parallel filter and any structure not named below.
        String structure = m_s_structure.getValue();
        int bits = m_i_input_bit_width.getIntegerValue();
        int clocks = 1;
        // Example: an 8-bit input on a symmetric fully serial filter takes 8 + 1 = 9 clocks, and
        // multi-bit serial with 3 units takes ceil(8/3) + 1 = 4; with 2 channels both double.
        if (FIXED_COEFFICIENTS_FULLY_SERIAL_FILTER.equals(structure))
            clocks = bits + (getCoefficientManager().isSymmetric() ? 1 : 0);
        else if (FIXED_COEFFICIENTS_MULTI_BIT_SERIAL.equals(structure))
            clocks = (int) Math.ceil((double) bits / m_i_number_of_serial_units.getIntegerValue())
                     + (getCoefficientManager().isSymmetric() ? 1 : 0);
        else if (VARIABLE_FIXED_COEFFICIENTS_MULTI_CYCLE.equals(structure))
            clocks = m_i_clocks_to_compute.getIntegerValue();
        clocks *= m_i_number_of_input_channels.getIntegerValue();

        int factor = m_i_filter_factor.getIntegerValue();
        int in = clocks, out = clocks;
        // Interpolation spreads input samples and decimation spreads output samples by the factor:
        // 9 clocks decimating by 4 give input period 9, output period 36 and throughput 9.
        if (INTERPOLATION.equals(m_s_filter_rate.getValue()))
            in = clocks * factor;
        else if (DECIMATION.equals(m_s_filter_rate.getValue()))
            out = clocks * factor;
        m_i_input_clock_period.setValueSilent(in);
        m_i_output_clock_period.setValueSilent(out);
        m_i_throughput.setValueSilent(clocks);
    }// updateThroughput()

    // ------------------------------------------------------------------ environment

    /**
     * 0 below 1024x768, 1 at 1024x768 and 2 above it. A headless run counts as 1024x768.
     */
    public int getScreenResolutionIndex()
    {
        if (GraphicsEnvironment.isHeadless())
            return 1;
        // Either side below the limit gives 0: 1280x720 is under 768 high and gives 0, while
        // 1280x1024 or 1024x800 gives 2.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        if (d.width < 1024 || d.height < 768)
            return 0;
        if (d.width == 1024 && d.height == 768)
            return 1;
        return 2;
    }// getScreenResolutionIndex()

    /** The folder of the installed core. */
    public File getCoreDir()
    {
        // The folder comes from the flow manager of the object base returned by OBJBASE().
        return new File(OBJBASE().getFlowManager().getCoreDirectory());
    }// getCoreDir()

    /** Coefficients are designed by the core's netlister when the core holds one. */
    public boolean isGeneratorNative()
    {
        try {
            // Any exception while finding the folder counts as no native generator.
            return new File(getCoreDir(), "netlist_writer.exe").isFile();
        }
        catch (Exception e) {
            return false;
        }
    }// isGeneratorNative()

}// FIRModelClass
