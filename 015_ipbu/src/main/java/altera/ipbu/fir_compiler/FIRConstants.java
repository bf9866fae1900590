package altera.ipbu.fir_compiler;

/**
 * This interface contains all constants used by the FIR compiler. All other
 * classes that implement this interface have access to all its constants.
 * 
 */
public interface FIRConstants {

	/** The mathematical constant PI is defined here. */
	static final double PI = 3.141592653589793;

	/** Small correction factor used when estimating RAM block resources. */
	static final double C_ANAMOLY_FACTOR = 5e-13;

	/** The numbers of DFT points used by the graph. */
	static final int NUMBER_OF_DFT_POINTS = 2048;

	/** The version of Quartus associated with this megafunction. */
	static final String QUARTUS_VERSION = "4.2";

	/** The message level for warnings related to the help functionality. */
	public static final int HELP_MESSAGE = 1;

	/** The message level for warnings that should be displayed as information. */
	public static final int INFO_MESSAGE = 2;

	/** The message level for warnings that should be displayed in warning form. */
	public static final int WARNING_MESSAGE = 3;

	/** The message level for warnings that should be displayed in error form. */
	public static final int ERROR_MESSAGE = 4;

	// General
	/**
	 * This string specifies the parameter name of the position of the bottom
	 * panel divider.
	 * 
	 */
	static final String PARAM_DIVIDER_LOCATION = "divider_location";

	/** This string specifies the parameter name of the active plot. */
	static final String PARAM_ACTIVE_PLOT = "active_plot";

	// Multiple Sets
	/**
	 * This string specifies the parameter name of the number of coefficient
	 * sets.
	 * 
	 */
	static final String PARAM_NUMBER_OF_SETS = "number_of_sets";

	/** This integer specified the maximum number of sets allowed. */
	static final int MAX_SETS = 16;

	/**
	 * This string specifies the parameter name of the coefficient set that is
	 * currently active.
	 * 
	 */
	static final String PARAM_ACTIVE_SET = "active_set";

	/**
	 * This string is used in conjuction with the set number to specify the
	 * parameter name for each coefficient set.
	 * 
	 */
	static final String PARAM_SET_PREFIX = "set_";

	// Coefficient Set Buttons
	/** This string specifies the label for the 'New Coefficient Set' button. */
	static final String NEW_SET = "New Coefficient Set";

	/** This string specifies the label for the 'Edit Coefficient Set' button. */
	static final String EDIT_SET = "Edit Coefficient Set";

	/**
	 * This string specifies the label for the 'Remove Coefficient Set' button.
	 * 
	 */
	static final String REMOVE_SET = "Remove Coefficient Set";

	/** This list of strings is used to create the buttons needed for each set. */
	static final String[] COEFF_BUTTON_LIST = { NEW_SET, EDIT_SET, REMOVE_SET };

	// Panel Names
	/**
	 * This string specifies the title of the dialog used to specify a single
	 * coefficient set.
	 * 
	 */
	static final String COEFFICIENT_GENERATOR_DIALOG_TITLE = "Coefficients Generator Dialog";

	/** This string specifies the title of the coefficient specification panel. */
	static final String COEFFICIENT_SPECIFICATION_TITLE = "Coefficients Specification";

	/**
	 * This string specifies the title of the coefficient panel when placed in a
	 * TabbedPane (not in a dialog).
	 * 
	 */
	static final String COEFFICIENT_SET_TITLE_PREFIX = "Set";

	/** This string specifies the title of the frequency plot panel. */
	static final String FREQUENCY_RESPONSE_TITLE = "Frequency Response";

	/** This string specifies the title of the time plot panel. */
	static final String TIME_RESPONSE_TITLE = "Time Response & Coefficient Values";

	/** This string specifies the title of the plot option panel. */
	static final String PLOT_OPTION_TITLE = "Plot Option";

	/**
	 * This string specifies the title of the plot option for displaying the
	 * graphs using a dark background.
	 * 
	 */
	static final String PLOT_BACKGROUND_TITLE = "Dark Background";

	/** This string specifies the title of the input specification panel. */
	static final String INPUT_SPECIFICATION_TITLE = "Input Specification";

	/** This string specifies the title of the output specification panel. */
	static final String OUTPUT_SPECIFICATION_TITLE = "Output Specification";

	/** This string specifies the title of the rate specification panel. */
	static final String RATE_SPECIFICATION_TITLE = "Rate Specification";

	/** This string specifies the title of the architecture specification panel. */
	static final String ARCHITECTURE_SPECIFICATION_TITLE = "Architecture Specification";

	/** This string specifies the title of the flow control panel. */
	static final String FLOW_CONTROL = "Flow Control";

	/**
	 * This string specifies the parameter name of the plot options, i.e.,
	 * fixed/floating coefficients.
	 * 
	 */
	static final String PARAM_PLOT_OPTION = "plot_option";

	/** This array lists all available plot options. */
	static final String[] PLOT_OPTIONS = { "Fixed/Floating Coefficients",
			"Only Fixed Coefficients", "Only Floating Coefficients" };

	/**
	 * This string specifies the parameter name of the plot mode, i.e.,
	 * light/dark background.
	 * 
	 */
	static final String PARAM_PLOT_BACKGROUND = "dark_background";

	// FIR Compiler Tab
	/**
	 * This string specifies the parameter name of the coefficient scaling
	 * type.
	 * 
	 */
	static final String PARAM_COEFFICIENT_SCALING_TYPE = "coefficient_scaling_type";

	/**
	 * This string specifies the title associated with the coefficient scaling
	 * type.
	 * 
	 */
	static final String COEFFICIENT_SCALING_TYPE_TITLE = "Coefficients Scaling";

	/** This string specifies the 'Auto' coefficient scaling type. */
	static final String AUTO = "Auto";

	/** This string specifies the 'None' coefficient scaling type. */
	static final String NONE = "None";

	/** This string specifies the 'Auto with Power 2' coefficient scaling type. */
	static final String AUTO_WITH_POWER_2 = "Auto with Power 2";

	/** This string specifies the 'Manual' coefficient scaling type. */
	static final String MANUAL = "Manual";

	/**
	 * This string specifies the 'Signed Binary Fractional' coefficient scaling
	 * type.
	 * 
	 */
	static final String SIGNED_BINARY_FRACTIONAL = "Signed Binary Fractional";

	/**
	 * This array specifies all possible coefficient scaling types supported by
	 * the compiler.
	 * 
	 */
	static final String[] COEFFICIENT_SCALING_TYPES = { NONE, AUTO,
			AUTO_WITH_POWER_2, MANUAL, SIGNED_BINARY_FRACTIONAL };

	/**
	 * This string specifies the parameter name of the manual scaling factor
	 * value.
	 * 
	 */
	static final String PARAM_COEFFICIENT_SCALING_FACTOR = "coefficient_scaling_factor";

	/** This value specifies the lower bound of the manual scaling factor. */
	static final double SCALING_FACTOR_MIN = 1.0;

	/** This value specifies the upper bound of the manual scaling factor. */
	static final double SCALING_FACTOR_MAX = 4294967296d;

	/**
	 * This string specifies the parameter name of the custom coefficient bit
	 * width.
	 * 
	 */
	static final String PARAM_COEFFICIENT_BIT_WIDTH = "coefficient_bit_width";

	/** This value specifies the lower bound of the coefficient bit width. */
	static final int COEFFICIENT_BITWIDTH_MIN = 2;

	/** This value specifies the upper bound of the coefficient bit width. */
	static final int COEFFICIENT_BITWIDTH_MAX = 32;

	/**
	 * This number specifies the minimum number of coefficients that can be used
	 * by this parameterized function.
	 * 
	 */
	static final int COEFFICIENT_NUMBER_MIN = 3;

	/**
	 * This number specifies the maximum number of coefficients that can be used
	 * by this parameterized function.
	 * 
	 */
	static final int COEFFICIENT_NUMBER_MAX = 2046;

	/**
	 * This string specifies the label for the coefficient bit width panel.
	 * 
	 */
	static final String COEFFICIENT_BIT_WIDTH_TITLE = "Bit Width";

	/**
	 * This string specifies the label for the coefficient scaling factor panel.
	 * 
	 */
	static final String COEFFICIENT_SCALING_FACTOR_TITLE = "Scaling Factor";

	/**
	 * This string specifies the parameter name of the custom coefficient binary
	 * point position.
	 * 
	 */
	static final String PARAM_COEFFICIENT_BINARY_POINT_POSITION = "coefficient_binary_point_position";

	/**
	 * This string specifies the parameter name of the reverse custom
	 * coefficient binary point position.
	 * 
	 */
	static final String PARAM_COEFFICIENT_REVERSE_BINARY_POINT_POSITION = "coefficient_reverse_binary_point_position";

	// Rate Specification
	/** This string specifies the parameter name of the filter rate. */
	static final String PARAM_FILTER_RATE = "filter_rate";

	/** This string specifies the title of the rate selection combo box. */
	static final String PARAM_FILTER_RATE_TITLE = "Filter Rate";

	/** This string specifies the single rate option. */
	static final String SINGLE_RATE = "Single Rate";

	/** This string specifies the interpolation option. */
	static final String INTERPOLATION = "Interpolation";

	/** This string specifies the decimation option. */
	static final String DECIMATION = "Decimation";

	/** This array list specified all possible rates that this function supports. */
	static final String[] FILTER_RATES = { SINGLE_RATE, INTERPOLATION,
			DECIMATION };

	/**
	 * This string specifies the parameter name of the interpolation/decimation
	 * factor.
	 * 
	 */
	static final String PARAM_FILTER_FACTOR = "filter_factor";

	/**
	 * This string specifies the title of the interpolation/decimation factor.
	 * 
	 */
	static final String PARAM_FILTER_FACTOR_TITLE = "Filter Factor";

	/** This string specifies the label used for filter rate panel. */
	static final String FILTER_FACTOR_TITLE = "Factor";

	/** This value is the minimum interpolation/decimation factor. */
	static final int FILTER_FACTOR_MIN = 2;

	/** This value is the maximum interpolation/decimation factor. */
	static final int FILTER_FACTOR_MAX = 16;

	/**
	 * This string specifies the parameter name of the number of input channels.
	 * 
	 */
	static final String PARAM_NUMBER_OF_INPUT_CHANNELS = "number_of_input_channels";

	/** This string specifies the title of the number of multiple channels. */
	static final String NUMBER_OF_INPUT_CHANNELS_TITLE = "Number of Input Channels";

	/** This value is the minimum number of multiple channels. */
	static final int CHANNEL_MIN = 1;

	/** This value is the maximum number of multiple channels. */
	static final int CHANNEL_MAX = 120;

	// Input Specification
	/** This string specifies the title of the input number panel. */
	static final String INPUT_NUMBER_SYSTEM_TITLE = "Input Number System";

	/**
	 * This string specifies the parameter name of the number system used to
	 * represent the input value.
	 * 
	 */
	static final String PARAM_INPUT_NUMBER_SYSTEM = "input_number_system";

	/** This string specifies the unsigned binary mode. */
	static final String UNSIGNED_BINARY = "Unsigned Binary";

	/** This string specifies the signed binary mode. */
	static final String SIGNED_BINARY = "Signed Binary";

	/**
	 * This array specifies all input number systems supported by the system.
	 * 
	 */
	static final String[] INPUT_NUMBER_SYSTEMS = { UNSIGNED_BINARY,
			SIGNED_BINARY, SIGNED_BINARY_FRACTIONAL };

	/**
	 * This string specifies the parameter name of the number of bits used to
	 * represent the input value.
	 * 
	 */
	static final String PARAM_INPUT_BIT_WIDTH = "input_bit_width";

	/** This string specifies the title for input bit width panel. */
	static final String INPUT_BIT_WIDTH_TITLE = "Input Bit Width";

	/** This value is the minimum input bit width. */
	static final int INPUT_BITWIDTH_MIN = 1;

	/** This value is the maximum input bit width. */
	static final int INPUT_BITWIDTH_MAX = 32;

	/**
	 * This string specifies the title for the number of binary bits left of the
	 * binary point.
	 * 
	 */
	static final String INPUT_BITS_LEFT_OF_BINARY_POINT_TITLE = "Input Bits Left of Binary Point";

	/**
	 * This string specifies the title for the number of binary bits right of
	 * the binary point.
	 * 
	 */
	static final String INPUT_BITS_RIGHT_OF_BINARY_POINT_TITLE = "Input Bits Right of Binary Point";

	/**
	 * This string specifies the parameter name of the input binary point
	 * position.
	 * 
	 */
	static final String PARAM_INPUT_BINARY_POINT_POSITION = "input_binary_point_position";

	/**
	 * This string specifies the parameter name of the input reverse binary
	 * point position.
	 * 
	 */
	static final String PARAM_INPUT_REVERSE_BINARY_POINT_POSITION = "input_reverse_binary_point_position";

	// Output Specification
	/**
	 * This string specifies the parameter name of the full resolution bit
	 * length.
	 * 
	 */
	static final String PARAM_OUTPUT_FULL_BIT_WIDTH = "output_full_bit_width";

	/** This string specifies the bit width of the full resolution. */
	static final String OUTPUT_FULL_BIT_WIDTH_TITLE = "Full Resolution Bit Width is";

	/**
	 * This string specifies the parameter name of the number of bits used to
	 * represent the full precision of the output.
	 * 
	 */
	static final String PARAM_OUTPUT_FULL_BITS_RIGHT_OF_BINARY_POINT = "output_full_bits_right_of_binary_point";

	/**
	 * This string specifying the parameter name of the method used to computed
	 * the full resolution bit width.
	 * 
	 */
	static final String PARAM_OUTPUT_BIT_WIDTH_METHOD = "output_bit_width_method";

	/**
	 * This string specifies the title of the method used to compute the full
	 * output resolution.
	 * 
	 */
	static final String OUTPUT_BIT_WIDTH_METHOD_FULL_TITLE = "Output Bit Width Method";

	/** This string specifies the short form of the title of the method. */
	static final String OUTPUT_BIT_WIDTH_METHOD_TITLE = "Based on Method";

	/** This string specifies that the actual coefficients should be used. */
	static final String ACTUAL_COEFFICIENTS = "Actual Coefficients";

	/** This string specifies that only the bit width of the coefficients. */
	static final String BITWIDTH_ONLY = "Bit Width Only";

	/**
	 * This array enumerates all possible method used to compute the full
	 * precision output.
	 * 
	 */
	static final String[] OUTPUT_BIT_WIDTH_METHODS = { ACTUAL_COEFFICIENTS,
			BITWIDTH_ONLY };

	/**
	 * This string specifies the parameter name used to describe the different
	 * output number system.
	 * 
	 */
	static final String PARAM_OUTPUT_NUMBER_SYSTEM = "output_number_system";

	/** This string specifies the title for the output number system. */
	static final String OUTPUT_NUMBER_SYSTEM_TITLE = "Output Number System";

	/**
	 * This string specifies the full resolution mode of the output number
	 * system.
	 * 
	 */
	static final String FULL_RESOLUTION = "Full Resolution";

	/** This string specifies the custom resolution mode of the output panel. */
	static final String CUSTOM_RESOLUTION = "Custom Resolution";

	/**
	 * This array enumerates all possible output number system supported by the
	 * system.
	 * 
	 */
	static final String[] OUTPUT_NUMBER_SYSTEMS = { FULL_RESOLUTION,
			CUSTOM_RESOLUTION, SIGNED_BINARY_FRACTIONAL };

	/**
	 * This string specifies the parameter name of the number of bits used to
	 * represent the output value.
	 * 
	 */
	static final String PARAM_OUTPUT_BIT_WIDTH = "output_bit_width";

	/** This string specifies the title for the output bit width panel. */
	static final String OUTPUT_BIT_WIDTH_TITLE = "Bits to keep";

	/**
	 * This string specifies the parameter name of the number of output bits
	 * located to the right of the binary point.
	 * 
	 */
	static final String PARAM_OUTPUT_BITS_RIGHT_OF_BINARY_POINT = "output_bits_right_of_binary_point";

	/**
	 * This string specifies the parameter name of the number of output bits
	 * located at and to the left of the binary point.
	 * 
	 */
	static final String PARAM_OUTPUT_BITS_LEFT_OF_BINARY_POINT = "output_bits_left_of_binary_point";

	/**
	 * This strings specifies the name of the parameter used to denote the
	 * number of removed output bits from the LSB of the filter.
	 * 
	 */
	static final String PARAM_OUTPUT_BITS_REMOVED_FROM_LSB = "output_bits_removed_from_lsb";

	/**
	 * This strings specifies the name of the parameter used to denote the
	 * number of removed output bits from the MSB of the filter.
	 * 
	 */
	static final String PARAM_OUTPUT_BITS_REMOVED_FROM_MSB = "output_bits_removed_from_msb";

	/**
	 * This string describes the parameter name of the MSB remove operator
	 * style.
	 * 
	 */
	static final String PARAM_OUTPUT_MSB_REMOVE_TYPE = "output_msb_remove_type";

	/** This string specifies the truncate removal style. */
	static final String TRUNCATE = "Truncate";

	/** This string specifies the round removal style. */
	static final String ROUND = "Round";

	/** This string specifies the saturate removal style. */
	static final String SATURATE = "Saturate";

	/** This array describes all LSB bit removal style possible. */
	static final String[] OUTPUT_LSB_REMOVE_TYPES = { TRUNCATE, ROUND };

	/** This array describes all MSB bit removal style possible. */
	static final String[] OUTPUT_MSB_REMOVE_TYPES = { TRUNCATE, SATURATE };

	/**
	 * This string describes the parameter name of the LSB remove operator
	 * style.
	 * 
	 */
	static final String PARAM_OUTPUT_LSB_REMOVE_TYPE = "output_lsb_remove_type";

	// Architecture Specification
	/** This string specified the name of the device family parameter. */
	static final String PARAM_DEVICE_FAMILY = "device_family";

	/** This string specifies the stratix device family. */
	static final String STRATIX = "Stratix";

	/** This string specifies the stratix gx device family. */
	static final String STRATIX_GX = "Stratix GX";

	/** This string specifies the stratix II device family. */
	static final String STRATIX_II = "Stratix II";

	/** This string specifies the cyclone device family. */
	static final String CYCLONE = "Cyclone";

	/** This string specifies the cyclone II device family. */
	static final String CYCLONE_II = "Cyclone II";

	/** This array addresses all possible options for the device family. */
	static final String[] DEVICE_FAMILIES = { STRATIX, CYCLONE, STRATIX_GX,
			STRATIX_II, CYCLONE_II };

	/** This string specifies the device family title string. */
	static final String DEVICE_FAMILY_TITLE = "Device Family";

	/**
	 * This string specifies the parameter name of the flag used to force a
	 * non-symmetric structure.
	 * 
	 */
	static final String PARAM_FORCE_NON_SYMMETRIC_STRUCTURE = "force_non_symmetric_structure";

	/**
	 * This string specifies the title for the check box used to force a
	 * non-symmetric structure.
	 * 
	 */
	static final String FORCE_NON_SYMMETRIC_STRUCTURE_TITLE = "Force Non-Symmetric Structure";

	/** This string specifies the name of the structure parameter. */
	static final String PARAM_STRUCTURE = "structure";

	/**
	 * This string specifies the variable/fixed multi-cycle coefficient
	 * structure.
	 * 
	 */
	static final String VARIABLE_FIXED_COEFFICIENTS_MULTI_CYCLE = "Variable/Fixed Coefficient : Multi-Cycle";

	/**
	 * This string specifies the fixed coefficients and fully serial filter
	 * using distributed arithmetic.
	 * 
	 */
	static final String FIXED_COEFFICIENTS_FULLY_SERIAL_FILTER = "Distributed Arithmetic : Fully Serial Filter";

	/**
	 * This string specifies the fixed coefficients multi-bit serial filter
	 * using distributed arithmetic.
	 * 
	 */
	static final String FIXED_COEFFICIENTS_MULTI_BIT_SERIAL = "Distributed Arithmetic : Multi-Bit Serial Filter";

	/**
	 * This string specifies the fixed coefficients fully parallel filter using
	 * distributed arithmetic.
	 * 
	 */
	static final String FIXED_COEFFICIENTS_FULLY_PARALLEL = "Distributed Arithmetic : Fully Parallel Filter";

	/**
	 * This array addresses all possible options for the FIR structure.
	 * 
	 */
	static final String[] STRUCTURES = { FIXED_COEFFICIENTS_FULLY_SERIAL_FILTER,
			FIXED_COEFFICIENTS_MULTI_BIT_SERIAL, FIXED_COEFFICIENTS_FULLY_PARALLEL,
			VARIABLE_FIXED_COEFFICIENTS_MULTI_CYCLE };

	/** This string specifies the structure title string. */
	static final String STRUCTURE_TITLE = "Structure";

	/** This string provides the name of the parameter for the pipeline level. */
	static final String PARAM_PIPELINE_LEVEL = "pipeline_level";

	/** This value is the minimum pipeline level. */
	static final int PIPELINE_MIN = 0;

	/** This value is the maximum pipeline level. */
	static final int PIPELINE_MAX = 3;

	/** This string specifies the title of the pipeline level. */
	static final String PIPELINE_LEVEL_TITLE = "Pipeline Level";

	/**
	 * This variable provides the name of the parameter for the clocks to
	 * compute value.
	 * 
	 */
	static final String PARAM_CLOCKS_TO_COMPUTE = "clocks_to_compute";

	/**
	 * This variable provides the name of the parameter for the maximum clocks
	 * to compute value.
	 * 
	 */
	static final String PARAM_MAX_CLOCKS_TO_COMPUTE = "max_clocks_to_compute";

	/** This string specifies the title of the clocks to compute component. */
	static final String CLOCKS_TO_COMPUTE_TITLE = "Clocks to Compute";

	/** This value is the minimum clocks to compute value. */
	static final int CLOCKS_MIN = 1;

	/** This value is the maximum clocks to compute value. */
	static final int CLOCKS_MAX = 1024;

	/**
	 * This variable provides the name of the parameter for the number of serial
	 * units.
	 * 
	 */
	static final String PARAM_NUMBER_OF_SERIAL_UNITS = "number_of_serial_units";

	/** This value is the minimum number of supported serial units. */
	static final int SERIAL_UNITS_MIN = 2;

	/** This value is the maximum number of supported serial units. */
	static final int SERIAL_UNITS_MAX = 4;

	/** This string specifies the title of the number of serial units. */
	static final String NUMBER_OF_SERIAL_UNITS_TITLE = "Number Of Serial Units";

	/**
	 * This variable provides the name of the parameter for the data storage
	 * selection.
	 * 
	 */
	static final String PARAM_DATA_STORAGE = "data_storage";

	/** This string specifies the title of the data storage options. */
	static final String DATA_STORAGE_TITLE = "Data Storage";

	/** This string specified the use of Logic Cells for storage. */
	static final String LOGIC_CELLS = "Logic Cells";

	/** This string specified the use of M512 RAM blocks for storage. */
	static final String M512 = "M512";

	/** This string specified the use of M4K RAM blocks for storage. */
	static final String M4K = "M4K";

	/** this string specified the use of M-RAM blocks for storage. */
	static final String M_RAM = "M-RAM";

	/** this string specified the use of the DSP block to implement multipliers. */
	static final String DSP_BLOCKS = "DSP Blocks";

	/** This array contains all possible storage types. */
	static final String[] DATA_STORAGE_OPTIONS = { LOGIC_CELLS, M512, M4K,
			M_RAM, "Auto" };

	/**
	 * This variable provides the name of the parameter for the coefficient
	 * storage selection.
	 * 
	 */
	static final String PARAM_COEFFICIENT_STORAGE = "coefficient_storage";

	/** This string specifies the title of the coefficient data storage options. */
	static final String COEFFICIENT_STORAGE_TITLE = "Coefficient Storage";

	/**
	 * This string specifies the name of the single coefficient option. This
	 * option <b>DOES NOT</b> have an associated storage parameter.
	 * 
	 */
	static final String COEFFICIENT_SINGLE_SET_STORAGE_TITLE = "Single-Set Coefficient Storage";

	/** This string specifies the title of the undo coefficient set removal option. */
	static final String UNDO_COEFFICIENT_SET_REMOVE_TITLE = "Undo Coefficient Set Removal";

	/** This array contains all possible storage types of coefficients. */
	static final String[] COEFFICIENT_STORAGE_OPTIONS = { LOGIC_CELLS, M512, M4K };

	/**
	 * This variable provides the name of the parameter for the multiplier
	 * storage selection.
	 * 
	 */
	static final String PARAM_MULTIPLIER_STORAGE = "multiplier_storage";

	/** This string specifies the title of the multiplier storage options panel. */
	static final String MULTIPLIER_STORAGE_TITLE = "Multiplier Implementation";

	/** This array contains all possible storage types of multipliers. */
	static final String[] MULTIPLIER_STORAGE_OPTIONS = { LOGIC_CELLS,
			DSP_BLOCKS, "Auto" };

	/** this variable contains the name of the parameter for dynamic reload flag. */
	static final String PARAM_COEFFICIENTS_RELOAD = "coefficients_reload";

	/**
	 * This variable contains the name of the parameter for the dynamic reload
	 * clock flag.
	 * 
	 */
	static final String PARAM_COEFFICIENTS_RELOAD_SGL_CLOCK = "coefficients_reload_sgl_clock";

	/** This string is the title of the coefficients reload selection. */
	static final String COEFFICIENT_RELOAD_TITLE = "Coefficients Reload";

	/** This string is the title of the coefficients reload clock mode. */
	static final String COEFFICIENT_RELOAD_CLOCK_TITLE = "Use Single Clock";

	// Filter Settings
	/** This string provides the LowPass title string. */
	static final String LOW_PASS = "Low Pass";

	/** This string provides the HighPass title string. */
	static final String HIGH_PASS = "High Pass";

	/** This string provides the BandPass title string. */
	static final String BAND_PASS = "Band Pass";

	/** This string provides the BandReject title string. */
	static final String BAND_REJECT = "Band Reject";

	/** This string provides the RaisedCosine title string. */
	static final String RAISED_COSINE = "Raised Cosine";

	/** This string provides the RootRaisedCosine title string. */
	static final String ROOT_RAISED_COSINE = "Root Raised Cosine";

	/**
	 * This variable describes the rectangular window.
	 * 
	 */
	static final String RECTANGULAR = "Rectangular";

	/** This variable describes the Hamming window. */
	static final String HAMMING = "Hamming";

	/** This variable describes the Hanning window. */
	static final String HANNING = "Hanning";

	/** This variable describes the Blackman window. */
	static final String BLACKMAN = "Blackman";

	/** This array list addresses all possible filter types. */
	static final String[] FILTER_TYPES = { LOW_PASS, HIGH_PASS, BAND_PASS,
			BAND_REJECT, RAISED_COSINE, ROOT_RAISED_COSINE };

	/** this array defines all possible windows used by this compiler. */
	static final String[] WINDOW_TYPES = { RECTANGULAR, HAMMING, HANNING, BLACKMAN };

	// Resources
	/** This string specified the title of the resource estimates panel. */
	static final String RESOURCE_ESTIMATES_TITLE = "Resource Estimates";

	/** This array are the headers used for the resource table. */
	static final String[] RESOURCE_TABLE_HEADERS = { "Resource", "Utilization" };

	/** This name of the multipliers used by this device. */
	static final String MULTIPLIERS = "Multipliers";

	/**
	 * This string array is used to store the names of the different resources
	 * used by this device.
	 * 
	 */
	static final String[] RESOURCES = { LOGIC_CELLS, M512, M4K, M_RAM,
			MULTIPLIERS };

	/** This string specifies the parameter name for LOGIC_CELLS. */
	static final String PARAM_LOGIC_CELL = "logic_cell";

	/** This string specifies the parameter name for M512. */
	static final String PARAM_M512 = "m512";

	/** This string specifies the parameter name for M4K. */
	static final String PARAM_M4K = "m4k";

	/** This string specifies the parameter name for M-RAM. */
	static final String PARAM_MEGARAM = "megaram";

	/** This string specifies the parameter name for DSP Blocks. */
	static final String PARAM_DSP_BLOCK = "dsp_block";

	/** This string specifies the parameter name for MULTIPLIERS. */
	static final String PARAM_MULTIPLIERS = "multipliers";

	/**
	 * This string array is used to store the parameter names associated with
	 * the different resources.
	 * 
	 */
	static final String[] RESOURCE_PARAMETERS = { PARAM_LOGIC_CELL, PARAM_M512,
			PARAM_M4K, PARAM_MEGARAM, PARAM_MULTIPLIERS };

	/** This string is used to identify the resources used by this design. */
	static final String RESOURCE_LEGAND = "Based on Quartus II " + QUARTUS_VERSION;

	// Filter Throughput
	/** This string specifies the title of the throughput. */
	static final String THROUGHPUT_TITLE = "Throughput";

	/**
	 * This string specifies the parameter name for the input clock period.
	 * 
	 */
	static final String PARAM_INPUT_CLOCK_PERIOD = "input_clock_period";

	/**
	 * This string specifies the parameter name for the output clock period.
	 * 
	 */
	static final String PARAM_OUTPUT_CLOCK_PERIOD = "output_clock_period";

	/**
	 * This string specifies the parameter name for the processing rate through
	 * the filter.
	 * 
	 */
	static final String PARAM_THROUGHPUT = "throughput";

	/**
	 * This string specifies the parameter name for the number of memory units
	 * used.
	 * 
	 */
	static final String PARAM_MEMORY_UNITS = "memory_units";

	/** This string specifies the parameter name for the multiplier bits used. */
	static final String PARAM_MULTIPLIER_BITS = "multiplier_bits";

	// Flow Control
	/** This string specifies the title of the flow control panel. */
	static final String FLOW_CONTROL_PANEL_TITLE = "Core I/O Protocol";

	/** This string specifies the title of the flow control threshold panel. */
	static final String FLOW_CONTROL_THRESHOLD_TITLE = "Threshold";

	/** This string specifies the parameter name for the flow control. */
	static final String PARAM_FLOW_CONTROL = "flow_control";

	/** This value specifies that the filter does not have flow control pins. */
	static final int NO_FLOW_CONTROL = 0;

	/**
	 * This value specifies the value when flow_control is set to the clock
	 * enable mode.
	 * 
	 */
	static final int CLK_EN_FLOW_CONTROL = 1;

	/**
	 * This value specifies the value when flow_control is set to the Atlantic
	 * Interface mode.
	 * 
	 */
	static final int ATLANTIC_FLOW_CONTROL = 2;

	/**
	 * This string specifies the title of the mode when flow control is turned
	 * off.
	 * 
	 */
	static final String NO_FLOW_CONTROL_TITLE = "No Flow Control";

	/**
	 * This string specifies the mode when flow control is controlled by the
	 * user, i.e., the clock_enable pin is exposed externally.
	 * 
	 */
	static final String CLK_EN_FLOW_CONTROL_TITLE = "Flow Control by clk_en pin";

	/**
	 * This string specifies the title of the Atlantic interface mode of flow
	 * control.
	 * 
	 */
	static final String ATLANTIC_FLOT_CONTROL_TITLE = "Flow Control by Atlantic(TM) Interface";

	/** This string specifies the parameter name of the input flow control role. */
	static final String PARAM_FLOW_CONTROL_INPUT = "flow_control_input";

	/** This string array specifies the roles of different flow control options. */
	static final String[] FLOW_CONTROL_INPUT_OPTIONS = { "Master Sink",
			"Slave Sink" };

	/** This string array specifies the roles of different flow control options. */
	static final String[] FLOW_CONTROL_OUTPUT_OPTIONS = { "Master Source",
			"Slave Source" };

	/** This string specifies the parameter name of the output flow control role. */
	static final String PARAM_FLOW_CONTROL_OUTPUT = "flow_control_output";

	// Testbench Settings
	/** This string specifies the title of the testbench. */
	static final String TESTBENCH_ENABLE_TITLE = "Generate Quartus II Vector File";

	/**
	 * This string specifies the title of the simulation clock period.
	 * 
	 */
	static final String TESTBENCH_SIMULATION_CLOCK_PERIOD_TITLE = "Simulation Clock Period";

	/**
	 * This value is minimum clock period for the simulation clock used for the
	 * Quartus testbench.
	 * 
	 */
	static final double SIMULATION_CLOCK_PERIOD_MIN = 2.5;

	/**
	 * This value is maximum clock period for the simulation clock used for the
	 * Quartus testbench.
	 * 
	 */
	static final double SIMULATION_CLOCK_PERIOD_MAX = 100000;

	/**
	 * This value is default simulation clock period for the simulation clock
	 * used for the Quartus testbench.
	 * 
	 */
	static final double SIMULATION_CLOCK_PERIOD_DEFAULT = 10.0;

	/**
	 * This string represents the parameter name for the testbench generation
	 * flag.
	 * 
	 */
	static final String PARAM_TESTBENCH_ENABLE = "testbench_enable";

	/**
	 * This string represents the parameter name for the simulation clock period
	 * for the testbench used by QuartusII.
	 * 
	 */
	static final String PARAM_TESTBENCH_SIMULATION_CLOCK_PERIOD = "testbench_simulation_clock_period";

	// Matlab Code
	/** This string specifies the title of the matlab code genration option. */
	static final String MATLAB_ENABLE_TITLE = "Generate MathWorks MATLAB M-File";

	/**
	 * This string represents the parameter name for the matlab code generation
	 * flag.
	 * 
	 */
	static final String PARAM_MATLAB_ENABLE = "matlab_enable";

	// Tabs
	/**
	 * This string specifies the title of the tab used to display the simulation
	 * model information.
	 * 
	 */
	static final String SIMGEN_TITLE = "Simulation Model";

	/**
	 * This string specifies the title of the tab used to display the testbench
	 * options.
	 * 
	 */
	static final String TESTBENCH_TITLE = "<HTML>Quartus<small><sup>&reg;</sup></small> II Testbench</HTML>";

	/**
	 * This string specifies the title of the tab used to display the matlab
	 * options.
	 * 
	 */
	static final String MATLAB_TITLE = "MATLAB M-File";

}
