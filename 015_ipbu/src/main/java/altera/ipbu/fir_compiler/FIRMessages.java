/*
 * Holds the fixed user-facing text of a FIR filter design tool: descriptions of generated files,
 * validation headlines paired with explanations, conflict templates with numbered placeholders,
 * and info, warning and error notes already wrapped as MessageItem objects, plus Modify and Undo
 * choices wrapped as DesignOption objects. Many strings are assembled from fragments, some
 * lower-cased at run time, and several reuse earlier fields, so those values are computed when the
 * interface is initialized and depend on the order of declaration. Each four-argument MessageItem
 * joins a headline, a description, a severity from FIRConstants and a lower-case key. Nothing here
 * holds changing state or runs a check; other code only reads these fields.
 */
package altera.ipbu.fir_compiler;

import altera.ipbu.flowbase.netlist.model.DesignOption;
import altera.ipbu.flowbase.netlist.model.MessageItem;

/**
 * Every field of an interface is implicitly public, static and final, so the written "final
 * static" and "public" modifiers change nothing, and even MSG_MULTIPLIER_DISABLE_INFO, which omits
 * final, cannot be reassigned. A class implementing this interface can refer to these names
 * without qualification.
 */
public interface FIRMessages {

	/**
	 * Each file description is made only of joined string literals, which makes it a compile-time
	 * constant; javac copies such values into every class that uses them, so an edit here only
	 * reaches classes recompiled afterwards.
	 */
	final static String NETLISTER_FILE_DESCRIPTION = "Generated FIR Filter Netlist.  This file is required for "
			+ "Quartus II synthesis.  It will be added to your current Quartus II project.";
	final static String CONSTRAINTS_FILE_DESCRIPTION = "Constraints setting file for Quartus II synthesis. This file contains the "
			+ "necessary constraints to achieve FIR Filter size and speed.";
	/**
	 * MEMORY_FILE_DESCRIPTION and MEMORY_FILES_DESCRIPTION give the same text in singular and
	 * plural form, so a change in wording has to be made to both.
	 */
	final static String MEMORY_FILE_DESCRIPTION = "A memory initialization file.  This file is required both for simulation with IP "
			+ "Functional Simulation Models and for Synthesis using the Quartus II software.";
	final static String MEMORY_FILES_DESCRIPTION = "Memory initialization files.  These files are required both for simulation with IP "
			+ "Functional Simulation Models and for Synthesis using the Quartus II software.";
	/**
	 * The two M-file descriptions differ only in whether the generated file is a simulation model
	 * or a testbench.
	 */
	final static String MATLAB_M_SIM_FILE_DESCRIPTION = "A MATLAB M-File.  This file provides a MATLAB "
			+ "simulation model for the customized FIR Variant.";
	final static String MATLAB_M_TB_FILE_DESCRIPTION = "A MATLAB M-File.  This file is provides a "
			+ "MATLAB testbench for the customized FIR Variant.";
	final static String QUARTUS_VEC_FILE_DESCRIPTION = "Quartus II Vector file.  This file provides simulation test vectors to be used "
			+ "simulating the customized FIR Variant with the Quartus II software.";

	/**
	 * The 1024x768 limit exists here only as text; nothing in this interface reads or compares a
	 * screen size.
	 */
	final static String MIN_REQ_RESOLUTION = "To run FIR Compiler, your screen resolution must be greater or equal to 1024x768";

	/**
	 * Both strings are phrased as yes/no questions, suited to a confirmation prompt.
	 */
	final static String CROSS_BAR_CLICK_QUESTION = "Do you want close this window and cancel changes?";
	final static String REMOVE_SET_QUESTION = "Do you want to continue removing selected coefficient set from the design?";
	
	// ------------------------------ PASS MESSAGES -------------------------------- //
	final static String NUMBER_OF_SETS_MIN_LIMIT = "No Coefficient Set Defined";

	/**
	 * From here each validation rule comes as a pair: the bare name is a short headline and the
	 * matching _DESCRIPTION field states the rule, as with NUMBER_OF_SETS_MIN_LIMIT just above and
	 * this description.
	 */
	final static String NUMBER_OF_SETS_MIN_LIMIT_DESCRIPTION = "A FIR filter must define at least one coefficient set.";
	final static String NUMBER_OF_SETS_MAX_LIMIT = "Too Many Coefficient Sets Defined";
	/**
	 * The limit of 16 sets is written out again inside DEFAULT_SET_DESCRIPTION as separate literal
	 * text, so changing it here leaves that message unchanged.
	 */
	final static String NUMBER_OF_SETS_MAX_LIMIT_DESCRIPTION = "A FIR Filter may define no more than 16 coefficient sets.";
	final static String INVALID_SCALING_FACTOR = "Invalid Scaling Factor";
	/**
	 * The numeric bounds in these descriptions are text only; nothing in this interface enforces
	 * them, so any check on the values has to be kept in step with this wording by hand.
	 */
	final static String INVALID_SCALING_FACTOR_DESCRIPTION = "The scaling factor must be a real number between 1.0 and 4.294967296E9";
	final static String INVALID_NUMBER_OF_COEFFICIENTS = "Invalid Number of Coefficients";
	final static String INVALID_NUMBER_OF_COEFFICIENTS_DESCRIPTION = "The number of coefficients should be an integer between 3 and 2046";
	final static String INVALID_SAMPLE_RATE = "Invalid Sample Rate";
	final static String INVALID_SAMPLE_RATE_DESCRIPTION = "The sample rate must be a positive "
			+ "real value less than 1.0E15.";
	final static String INVALID_CUTOFF_FREQUENCY = "Invalid Cutoff Frequency";
	/**
	 * Under this wording, with a sample rate of 100.0 a cutoff of 49.9 satisfies the rule and 50.0
	 * does not, because the cutoff must be strictly below half the rate.
	 */
	final static String INVALID_CUTOFF_FREQUENCY_DESCRIPTION = "The cutoff frequency must be a positive "
			+ "real value that is less than 1/2 of the sample rate";
	final static String INVALID_UPPER_CUTOFF_FREQUENCY = "Invalid Upper Cutoff Frequency";
	/**
	 * The upper cutoff text joins two bounds: with a sample rate of 100.0 and a lower cutoff of
	 * 10.0, the rule as worded allows an upper cutoff strictly between 10.0 and 50.0.
	 * UPPER_2_LOWER_FREQUENCY_RELATION_DESCRIPTION restates only the lower bound.
	 */
	final static String INVALID_UPPER_CUTOFF_FREQUENCY_DESCRIPTION = "The upper cutoff frequency "
			+ "must be a positive real value that is less "
			+ "than one-half the sample rate and greater than lower cutoff frequency.";
	final static String INVALID_COEFFICIENT_SET_PRIVATE = "Invalid Value For Coefficient Private";
	/**
	 * Describes the expected shape of the value as comma-separated fields in a fixed order: title
	 * first, then the set type, then a description specific to that type.
	 */
	final static String INVALID_COEFFICIENT_SET_PRIVATE_DESCRIPTION = "A comma delimited string "
			+ "containing title, type of set, type specific description.";
	final static String NO_COEFFICIENT_SET_INFO = "No Coefficient Sets Information Found";
	/**
	 * Names the three places coefficient set information can come from: the two named files or the
	 * command line.
	 */
	final static String NO_COEFFICIENT_SET_INFO_DESCRIPTION = "Missing coefficient sets information in "
			+ "wizard.ptf and instance.xml or on command line.";
	final static String INVALID_FILTER_TYPE = "Invalid Filter Type";
	/**
	 * The backslash escapes put literal double quotes around each of the six filter type names;
	 * the list is fixed text and has to be edited by hand if the set of types changes.
	 */
	final static String INVALID_FILTER_TYPE_DESCRIPTION = "Supports \"Low Pass\", \"High Pass\", "
			+ "\"Band Pass\", \"Band Reject\", \"Raised Cosine\", \"Root Raised Cosine\" filter types.";
	final static String INVALID_WINDOW_TYPE = "Invalid Window Type";
	/**
	 * Four window type names, quoted the same way as the filter types above.
	 */
	final static String INVALID_WINDOW_TYPE_DESCRIPTION = "Supports \"Rectangular\", \"Hamming\", "
			+ "\"Hanning\", \"Blackman\" window types.";
	final static String INVALID_BANDWIDTH = "Invalid Excess Bandwidth";
	final static String INVALID_BANDWIDTH_DESCRIPTION = "Supports excess bandwidth between 0-100%";
	final static String INVALID_COEFFICIENT_SET_FILE = "Could Not Open Coefficient Set File";
	final static String INVALID_COEFFICIENT_SET_FILE_DESCRIPTION = "No coefficient set file specified";
	/**
	 * The <param1> token stands where the file name reads in the sentence; this interface stores
	 * it as literal text and replaces nothing.
	 */
	final static String INVALID_FILE_FORMAT_DESCRIPTION = "The imported coefficient set file, <param1>, "
			+ "does not contain valid coefficient set information";
	final static String COEFFICIENT_SET_FILE_NOT_FOUND_DESCRIPTION = "The specified coefficient set file, "
			+ "<param1>, could not be found.";
	/**
	 * INVALID_COEFFICIENT_SET has no _DESCRIPTION field of its own, and
	 * INVALID_FLOATING_COEFFICIENTS_DESCRIPTION below has no headline of its own.
	 */
	final static String INVALID_COEFFICIENT_SET = "Could No Create Coefficient Set";

	final static String INVALID_FLOATING_COEFFICIENTS_DESCRIPTION = "Floating coefficient set can't have null or "
			+ "empty coefficient values";
	final static String INVALID_COEFFICIENT_SET_TITLE = "Invalid Title For Coefficient Set";
	/**
	 * States the allowed title length as 1 to 32 characters.
	 */
	final static String INVALID_COEFFICIENT_SET_TITLE_DESCRIPTION = "The title for a coefficient set should be a character "
			+ "string between 1 and 32 characters long.";
	/**
	 * INVALID_NUMBER_OF_COEFFICIENT_SETS is a headline with no matching description field in this
	 * interface.
	 */
	final static String INVALID_NUMBER_OF_COEFFICIENT_SETS = "Invalid Number Of Coefficient Sets";
	final static String UPPER_2_LOWER_FREQUENCY_RELATION = "Upper / Lower Cutoff Frequency Relation";
	final static String UPPER_2_LOWER_FREQUENCY_RELATION_DESCRIPTION = "The upper cutoff frequency must be greater than the lower cutoff frequency.";

	final static String INVALID_SIMULATION_CLOCK_PERIOD = "Invalid Simulation Clock Period";
	/**
	 * States the clock period range as 2.5 up to 100000.0, with both ends allowed by the wording.
	 */
	final static String INVALID_SIMULATION_CLOCK_PERIOD_DESCRIPTION = "The simulation clock period must be a positive real value greater or equal to 2.5  "
			+ "and less than or equal to 100000.0";

	// ---------------------------------------------------------------------------- //
	// Conflicts //
	// ---------------------------------------------------------------------------- //

	static final String OPTION_NOTE = "Changing <param1> will in turn change <param2>";

	/**
	 * From here the conflict templates use numbered tokens: <paramN> stands where a parameter name
	 * reads in the sentence and <valueN> where a quoted value reads. OPTION_NOTE above has two
	 * parameter tokens and no value.
	 */
	static final String PARAM_CHANGE = "Change <param1> to \"<value1>\"";

	/**
	 * SINGLE_PARAMETER_CHANGE_OPTION carries two parameter tokens and one value token;
	 * DOUBLE_PARAMETER_CHANGE_OPTION carries three and two, so a finished message needs every
	 * token it contains filled.
	 */
	static final String SINGLE_PARAMETER_CHANGE_OPTION = "Change <param1> to \"<value1>\" to keep currently selected value for <param2>.";

	static final String DOUBLE_PARAMETER_CHANGE_OPTION = "Change <param1> to \"<value1>\" and <param2> "
			+ "to \"<value2>\" to keep currently selected value of <param3>.";

	/**
	 * Unlike the other change options, this template leaves <value1> without surrounding quotes.
	 */
	static final String PARAMETER_KEEP_N_CHANGE_FOR_MIN_REQ_OPTION = "Keep currently selected <param1>, however change <param2> to <value1> "
			+ "to maintain minimum required <param3>.";

	/**
	 * The five relation templates from here to SUPPORTS_CURRENT_SETTING all begin with <param1>
	 * "<value1>", the setting that imposes the requirement, and differ only in the relation the
	 * rest of the sentence states.
	 */
	static final String INTEGER_MULTIPLE_CONFLICT = "<param1> \"<value1>\" requires "
			+ "the <param2> to be an integer multiple of the <param3>.";

	static final String GREATER_OR_EQUAL_CONFLICT = "<param1> \"<value1>\" requires "
			+ "the <param2> to be greater or equal to \"<value2>\".";

	static final String LESS_OR_EQUAL_CONFLICT = "<param1> \"<value1>\" requires "
			+ "<param2> to be less or equal to \"<value2>\".";

	static final String DOES_NOT_SUPPORT_CONFLICT = "<param1> \"<value1>\""
			+ " does not support <param2> in \"<value2>\".";

	/**
	 * The only template with a third value token, <value3>.
	 */
	static final String SUPPORTS_CURRENT_SETTING = "<param1> \"<value1>\" supports <param2> "
			+ "\"<value2>\" under \"<value3>\".";

	// ---------------------------------------------------------------------------- //
	static final String MCV_INTERPOLLATION_DECIMATION_CONFLICT = "Structure \""
			+ "Variable/Fixed Coefficient : Multi-Cycle" + "\" does not support "
			+ "Interpolation".toLowerCase() + " and "
			+ "Decimation".toLowerCase() + ".";

	/**
	 * Calls such as "Data Storage".toLowerCase() make these strings non-constant, so unlike the
	 * pure-literal fields above they are computed once when the interface is initialized rather
	 * than copied into other classes at compile time.
	 */
	static final String MCV_VS_DATA_STORAGE = "Structure "
			+ "\""
			+ "Variable/Fixed Coefficient : Multi-Cycle"
			+ "\" supports "
			+ "Data Storage".toLowerCase()
			+ " in \""
			+ "M4K"
			+ "\""
			+ " or \""
			+ "M512"
			+ "\""
			+ " only when "
			+ "Clocks to Compute".toLowerCase()
			+ " is greater or equal to 3 Clocks";

	/**
	 * MCV_VS_DATA_STORAGE_SYM and MCV_SYM_VS_CLOCKS_TO_COMPUTE are built from the same pieces,
	 * except that only the first ends with a period; the non-symmetric MCV_VS_DATA_STORAGE above
	 * names 3 clocks where these name 4.
	 */
	static final String MCV_VS_DATA_STORAGE_SYM = "Structure "
			+ "\""
			+ "Variable/Fixed Coefficient : Multi-Cycle"
			+ "\" supports "
			+ "Data Storage".toLowerCase()
			+ " in \""
			+ "M4K"
			+ "\""
			+ " or \""
			+ "M512"
			+ "\""
			+ " for symmetrical structures only when "
			+ "Clocks to Compute".toLowerCase() + " is greater or equal to 4 Clocks.";

	/**
	 * A separate constant from MCV_VS_DATA_STORAGE_SYM, so an edit to either one does not reach
	 * the other.
	 */
	static final String MCV_SYM_VS_CLOCKS_TO_COMPUTE = "Structure "
		+ "\""
		+ "Variable/Fixed Coefficient : Multi-Cycle"
		+ "\" supports "
		+ "Data Storage".toLowerCase()
		+ " in \""
		+ "M4K"
		+ "\""
		+ " or \""
		+ "M512"
		+ "\""
		+ " for symmetrical structures only when "
		+ "Clocks to Compute".toLowerCase() + " is greater or equal to 4 Clocks";


	/**
	 * This string is reused as the headline of MSG_MCV_MEGARAM_INFO through the alias MCV_MEGARAM,
	 * so editing it changes both messages.
	 */
	static final String MCV_VS_MEGARAM = "Structure \""
			+ "Variable/Fixed Coefficient : Multi-Cycle" + "\" does not support "
			+ "Data Storage".toLowerCase() + " in \""
			+ "M-RAM" + "\".";

	/**
	 * The same 2-clock rule is worded again in
	 * SINGLE_COEFFICIENT_SET_STORAGE_VS_CLOCKS_TO_COMPUTE; the two strings are separate and have
	 * to be kept in step by hand.
	 */
	static final String MCV_VS_COEFFICIENT_STORAGE = "Structure " + "\""
			+ "Variable/Fixed Coefficient : Multi-Cycle" + "\""
			+ " supports single-set "
			+ "Coefficient Storage".toLowerCase() + " in "
			+ "\"" + "M4K" + "\"" + " or " + "\""
			+ "M512" + "\"" + " only when "
			+ "Clocks to Compute".toLowerCase()
			+ " is greater or equal to 2 clocks for single-rate filters.";

	/**
	 * MSG_CYCLONE_DOES_NOT_SUPPORT_M512 builds this same headline again from its own literals
	 * instead of reading this field, so the two copies drift apart if only one is edited.
	 */
	static final String CYCLONE_DOES_NOT_SUPPORT_M512_DSP_BLOCKS = "\""
			+ "Cyclone" + "\""
			+ " device family does not support memory blocks " + "\""
			+ "M512" + "\"" + ", " + "\""
			+ "M-RAM" + "\"" + " and \""
			+ "DSP Blocks" + "\".";

	/**
	 * Used as the description of MSG_CYCLONE_DOES_NOT_SUPPORT_M512; it names a replacement for
	 * each blocked setting, covering both storage settings and the multiplier implementation.
	 */
	static final String CYLONE_DOES_NOT_SUPPORT_DESCRIPTION = "Use "
		+ "\""
		+ "M4K"
		+"\""
		+ " for "
		+ "Data Storage".toLowerCase()
		+ " and "
		+ "Coefficient Storage".toLowerCase()
		+ ". Use \""
		+ "Logic Cells"
		+"\""
		+ " for "
		+ "Multiplier Implementation".toLowerCase()
		+ ".";

	/**
	 * The same pattern as the first device-family headline, without the DSP-block part, and
	 * likewise rebuilt inline in MSG_CYCLONE_II_DOES_NOT_SUPPORT_M512.
	 */
	static final String CYCLONE_II_DOES_NOT_SUPPORT_M512 = "\""
		+ "Cyclone II" + "\""
		+ " device family does not support memory blocks " + "\""
		+ "M512" + "\"" + ", " + "\""
		+ "M-RAM" + "\".";

	/**
	 * Description of MSG_CYCLONE_II_DOES_NOT_SUPPORT_M512; it covers only the two storage settings
	 * because its headline names no multiplier restriction.
	 */
	static final String CYLONE_II_DOES_NOT_SUPPORT_DESCRIPTION = "Use "
	+ "\""
	+ "M4K"
	+"\""
	+ " for "
	+ "Data Storage".toLowerCase()
	+ " and "
	+ "Coefficient Storage".toLowerCase()
	+ ".";

	/**
	 * "Interpolation" keeps its capital at the start of the sentence and
	 * "Decimation".toLowerCase() gives "decimation", so the text reads "Interpolation and
	 * decimation do not support input bit width less than 4 bits."
	 */
	static final String INTERPOLATION_DECIMATION_VS_INPUT_BIT_WIDTH = "Interpolation"
			+ " and "
			+ "Decimation".toLowerCase()
			+ " do not support input bit width less than 4 bits.";

	/**
	 * Headline of MSG_INTERPOLATION_DECIMATION_LIMITATIONS below; its details are the list in
	 * INTERPOLATION_DECIMATION_LIMITATIONS_DESCRIPTION.
	 */
	static final String INTERPOLATION_DECIMATION_LIMITATIONS = "Interpolation"
			+ " and "
			+ "Decimation".toLowerCase()
			+ " rate specification settings support limited architecture options.";

	static final String INTERPOLATION_DECIMATION_VS_MULTIPLE_COEFF_SETS = "Interpolation"
			+ " and "
			+ "Decimation".toLowerCase()
			+ " do not support multiple coefficient sets.";

	/**
	 * Reused unchanged as the headline of two MessageItems through the aliases
	 * MULTI_RATE_BLANK_COEFF and MULTI_RATE_NON_BLANK_SWITCH.
	 */
	static final String INTERPOLATION_DECIMATION_VS_BLANK_COEFF_SET = "Interpolation"
			+ " and "
			+ "Decimation".toLowerCase()
			+ " do not support blank coefficient set.";

	/**
	 * Gives the way out of the blank-set conflict: switch the rate specification back to single
	 * rate.
	 */
	static final String INTERPOLATION_DECIMATION_VS_BLANK_COEFF_SET_DESCRIPTION = "To add a blank coefficient set to your design, please return back "
			+ "to the main screen, and switch "
			+ "Rate Specification".toLowerCase() + " to " + "\"" + "Single Rate" + "\"" + "." ;

	/**
	 * This line and the next are phrased as follow-on changes, in the same style as
	 * RESET_FLOW_CONTROL, suited to a list introduced by GROUP_CHANGES.
	 */
	static final String INTERPOLATION_DECIMATION_VS_COEFFICIENT_SET_DELETE = "Preserve currently selected (or most recently added) non-blank coefficient set and remove other sets from the design.";

	static final String INTERPOLATION_DECIMATION_VS_COEFFICIENTS_RELOAD = "Coefficients reload will be reset and disabled.";

	/**
	 * The second word comes from FIRConstants.FILTER_RATES[2] at initialization, so FIRConstants
	 * is initialized first and an array with fewer than three entries would make this interface
	 * fail to initialize; a later change to that array element does not alter this already-built
	 * string. The <ul> and <li> tags form a bullet list only in an HTML-capable component.
	 */
	static final String INTERPOLATION_DECIMATION_LIMITATIONS_DESCRIPTION = "Interpolation"
			+ " and "
			+ FIRConstants.FILTER_RATES[2].toLowerCase()
			+ " rate specification settings do not support the following options:"
			+ "<ul type=bullet>" + "<li>Multiple Coefficient Sets</li>"
			+ "<li>Blank Coefficient Set</li>"
			+ "<li>Input Bit Width less than 4 bits</li>"
			+ "<li>Data Storage in Memory</li>"
			+ "<li>Coefficient Storage in Memory</li>" + "<li>Structure "
			+ "Variable/Fixed Coefficient : Multi-Cycle" + "</li>"
			+ "<li>Coefficients Reload</li>" + "<li>Symmetric Structure</li>"
			+ "<li>Flow Control</li>" + "</ul>";

	/**
	 * Ends with a colon that leads into a list of change sentences; <value1> is the setting whose
	 * support the changes serve.
	 */
	static final String GROUP_CHANGES = "Selecting this option will make the following changes in order to support "
			+ "\"<value1>\":";

	/**
	 * Headline of MSG_MCV_VS_FLOW_CONTROL further down.
	 */
	static final String MCV_VS_FLOW_CONTROL = "Structure " + "\""
			+ "Variable/Fixed Coefficient : Multi-Cycle" + "\" does not support "
			+ "Flow Control".toLowerCase() + ".";

	static final String MULTIRATE_VS_ATLANTIC_FLOW_CONTROL = "Interpolating and decimating FIR filter structures do not support Flow Control by Atlantic(TM) Interface.";

	/**
	 * Names a single structure and one setting combination, with no tokens to fill.
	 */
	static final String MCV_COEF_LCELL_VS_ATLANTIC_FLOW_CONTROL = "Structure \""
			+ "Variable/Fixed Coefficient : Multi-Cycle"
			+ "\""
			+ " with flow control by the Atlantic(TM) interface does not support coefficient storage in logic cells.";

	/**
	 * Holds the same text as MCV_VS_FLOW_CONTROL_DESCRIPTION; the two are stored separately.
	 */
	static final String RESET_FLOW_CONTROL = "Flow control will be reset and disabled.";

	/**
	 * Allows exactly two data storage values for this structure, logic cells or auto; it is the
	 * headline of MSG_PARALLEL_FIR_VS_DATA_IN_MEMORY.
	 */
	static final String PARALLEL_FIR_VS_DATA_IN_MEMORY = "Structure "
			+ "\""
			+ "Distributed Arithmetic : Fully Parallel Filter"
			+ "\""
			+ " supports "
			+ "Data Storage".toLowerCase()
			+ " in "
			+ "\""
			+ "Logic Cells"
			+ "\""
			+ " or "
			+ "\""
			+ "Auto"
			+ "\""
			+ " only.";

	/**
	 * Phrased as a forced change, like the reload and flow-control resets above.
	 */
	static final String INTERPOLATION_DECIMATION_VS_NON_SYMMETRIC_SET_AND_DISABLED = "Force non-symmetric structure will be set and disabled.";

	/**
	 * Gives the reason as efficiency rather than as an unsupported setting.
	 */
	static final String DSP_BLOCK_VS_4BIT_CONFLICT = "4-bit multiplication does "
			+ "not utilize the selected multiplier implementation "
			+ "\""
			+ "DSP Blocks" + "\"" + " efficiently.";

	/**
	 * An action sentence, paired with the all-blank conflicts below as one possible way out.
	 */
	static final String ADD_DEFAULT_SET = "Add a default floating coefficient set to the design.";

	/**
	 * Non-constant because of toLowerCase, and the next two strings read it through the qualified
	 * name FIRMessages.ALL_BLANK_SET_CONFLICT; a qualified read of a static field declared further
	 * down compiles but sees null, so this declaration must stay above them.
	 */
	static final String ALL_BLANK_SET_CONFLICT = "Only "
			+ "Structure".toLowerCase() + " \""
			+ "Variable/Fixed Coefficient : Multi-Cycle" + "\" "
			+ "supports all blank coefficient sets.";

	/**
	 * The result is two sentences, for example "Currently all sets added to the design are blank
	 * sets. Only structure "Variable/Fixed Coefficient : Multi-Cycle" supports all blank
	 * coefficient sets."
	 */
	static final String ALL_BLANK_EDITED_SET_CONFLICT = "Currently all sets added to the design are blank sets. "
			+ FIRMessages.ALL_BLANK_SET_CONFLICT;

	/**
	 * Differs from the edited variant only in "left in" where that one says "added to".
	 */
	static final String ALL_BLANK_REMOVED_SET_CONFLICT = "Currently all sets left in the design are blank sets. "
			+ FIRMessages.ALL_BLANK_SET_CONFLICT;

	/**
	 * COEFFICIENT_RELOAD_VS_OUTPUT_BIT_WIDTH and MCV_VS_OUTPUT_BIT_WIDTH share the same opening
	 * and differ in the condition that blocks the method; each is spelled out separately.
	 */
	static final String COEFFICIENT_RELOAD_VS_OUTPUT_BIT_WIDTH = "Calculating output "
			+ "full resolution bit width using method "
			+ "\""
			+ "Actual Coefficients"
			+ "\""
			+ " is not supported "
			+ "when coefficients reload is set.";

	static final String MCV_VS_OUTPUT_BIT_WIDTH = "Calculating output "
			+ "full resolution bit width using method "
			+ "\""
			+ "Actual Coefficients"
			+ "\""
			+ " is not supported "
			+ "when "
			+ "Structure".toLowerCase()
			+ " is set to "
			+ "\""
			+ "Variable/Fixed Coefficient : Multi-Cycle"
			+ "\".";

	/**
	 * States an order of settings: the input number system and coefficient scaling first, then the
	 * output number system.
	 */
	static final String OUTPUT_SBF_CONFLICT = "The input number system and coefficients scaling must be "
			+ "set to \"Signed Binary Fractional\" before setting "
			+ "output number system to \"Signed Binary Fractional\".";

	/**
	 * TESTBENCH_DESCRIPTION and MATLAB_DESCRIPTION contain <BR> line breaks, which display as
	 * literal tags wherever the text is not rendered as HTML.
	 */
	static final String TESTBENCH_DESCRIPTION = "Selecting the above option will create a Quartus II vector file for the "
			+ "generated FIR Compiler design. This vector file is used under Quartus II "
			+ "software to simulate the synthesized FIR Compiler design."
			+ "<BR><BR>"
			+ "The simulation clock period will set the simulation frequency for the "
			+ "FIR Compiler design.";

	static final String MATLAB_DESCRIPTION = "Selecting the above option will create a MATLAB M-file for generated FIR Compiler design. "
			+ "Using MATLAB M-file you can analyze a generated FIR Compiler "
			+ "design under the MATLAB environment."
			+ "<BR>"
			+ "M-file contains script of functions that extend the MATLAB environment "
			+ "to solve particular classes of problems."
			+ "<BR>"
			+ "<BR>"
			+ "M-file will be created in your working directory, look for file with '.m' "
			+ "extension.";

	/**
	 * An action sentence offered as a way out of the blank-set conflicts.
	 */
	static final String DELETE_BLANK_SETS = "Remove blank coefficient sets from the design.";

	static final String DESIGN_ASSISTANT_DESCRIPTION = "Please select one of the following solutions:";

	/**
	 * CHANGE_TITLE and UNDO_CHANGE_TITLE are the only titles passed to the DesignOption fields at
	 * the end, so renaming one relabels every option that uses it.
	 */
	static final String CHANGE_TITLE = "Modify";

	static final String UNDO_CHANGE_TITLE = "Undo";

	/**
	 * Contains <param1>, standing where the changed parameter name reads in the sentence.
	 */
	static final String UNDO_CHANGE = "Return to the previously selected "
			+ "value for <param1>.";

	static final String UNDO_SET_DATA_STORAGE_TO_AUTO = "Set Data Storage to "
			+ "\"" + "Auto" + "\"" + ".";

	/**
	 * The fourth MessageItem argument is a lower-case key such as "filter_rate" or
	 * "data_storage". The key seems to tie the message to
	 * a design parameter, so changing it may detach the message from its field.
	 */
	static final MessageItem MSG_INTERPOLATION_DECIMATION_LIMITATIONS = new MessageItem(
			INTERPOLATION_DECIMATION_LIMITATIONS,
			INTERPOLATION_DECIMATION_LIMITATIONS_DESCRIPTION, FIRConstants.WARNING_MESSAGE, "filter_rate");

	/**
	 * Text shown for the low pass set added by default; it refers to the 'Edit Coefficient Set'
	 * button by its quoted label.
	 */
	static final String DEFAULT_SET = "By default a coefficient set for low pass filter is added to the "
		+ "design. Use 'Edit Coefficient Set' button to make changes to this coefficient set.";

	/**
	 * Joins the texts of NUMBER_OF_SETS_MIN_LIMIT_DESCRIPTION and
	 * NUMBER_OF_SETS_MAX_LIMIT_DESCRIPTION as fresh literals, not by reference, so edits to those
	 * fields do not reach this one.
	 */
	static final String DEFAULT_SET_DESCRIPTION = "A FIR filter must define at least one coefficient set. "
			+ "A FIR Filter may define no more than 16 coefficient sets.";

	/**
	 * The only item built with the two-argument MessageItem constructor, so unlike the others it
	 * passes no severity constant and no key.
	 */
	public static final MessageItem MSG_DEFAULT_SET = new MessageItem(DEFAULT_SET,
		DEFAULT_SET_DESCRIPTION);

	/**
	 * Under this wording, with 20 coefficients half is 10, so a Clocks to Compute value of 11
	 * meets the warning's condition and 10 does not.
	 */
	static final String TOO_MANY_CLOCKS_TO_COMPUTE = "Clocks to Compute value is " +
	"greater than half the number of coefficients in your single-rate filter design";

	static final String TOO_MANY_CLOCKS_TO_COMPUTE_DESCRIPTION = "";

	static final MessageItem MSG_CLOCKS_TO_COMPUTE_VS_LENGTH = new MessageItem(TOO_MANY_CLOCKS_TO_COMPUTE,
		TOO_MANY_CLOCKS_TO_COMPUTE_DESCRIPTION, FIRConstants.WARNING_MESSAGE, "clocks_to_compute");

	static final String TOO_MANY_CLOCKS_TO_COMPUTE_MULTI_RATE = "Clocks to Compute value is " +
					"greater than half the number of coeficients per phase in your multi-rate filter design";

	static final String TOO_MANY_CLOCKS_TO_COMPUTE_MULTI_RATE_DESCRIPTION = "";

	/**
	 * Keyed "clocks_to_compute" like the single-rate item, but the limit is per phase: with 4
	 * phases of 8 coefficients each, half is 4 rather than 16.
	 */
	static final MessageItem MSG_CLOCKS_TO_COMPUTE_VS_MULTI_RATE_LENGTH = new MessageItem(TOO_MANY_CLOCKS_TO_COMPUTE_MULTI_RATE,
						TOO_MANY_CLOCKS_TO_COMPUTE_MULTI_RATE_DESCRIPTION, FIRConstants.WARNING_MESSAGE, "clocks_to_compute");


	// ----------------------------------------------------------------------------
	// Information Messages //
	// ----------------------------------------------------------------------------

	static final String MULTIPLIER_DISABLE = "Multiplier implementation is supported only for "
		+ "structure "
		+ "Variable/Fixed Coefficient : Multi-Cycle" + ".";


	/**
	 * Gives the reason the distributed-arithmetic structures need no multiplier: coefficients are
	 * precomputed into look-up tables.
	 */
	static final String MULTIPLIER_DISABLE_DESCRIPTION =  "Fully Serial" + ", " +
	"Multi-Bit Serial" + " and " + "Fully Parallel" + " structures utilize " +
	"distributed arithmetic. Coefficients are pre-calculated and stored in look-up tables. " +
	"These structures do not require multipliers.";

	/**
	 * An INFO_MESSAGE keyed "multiplier_storage", the only item here with that key.
	 */
	public static MessageItem MSG_MULTIPLIER_DISABLE_INFO = new MessageItem(
		MULTIPLIER_DISABLE, MULTIPLIER_DISABLE_DESCRIPTION, FIRConstants.INFO_MESSAGE, "multiplier_storage");

	// ----------------------------------------------------------------------------

	static final String COEFFICIENTS_RELOAD_DISABLE = "Coefficients reload is enabled " +
	"only when coefficient storage is set to \"" + "M512" +
	"\" or " + "\"" + "M4K" + "\".";

	static final String COEFFICIENTS_RELOAD_DISABLE_DESCRIPTION = "";

	/**
	 * One of four items keyed "coefficients_reload", together with the multi-rate, MCV and
	 * single-rate MCV items below; each explains a different reason the reload setting is fixed.
	 */
	static final MessageItem MSG_COEFFICIENTS_RELOAD_DISABLE_INFO = new MessageItem(
		COEFFICIENTS_RELOAD_DISABLE, COEFFICIENTS_RELOAD_DISABLE_DESCRIPTION, FIRConstants.INFO_MESSAGE,
									"coefficients_reload");


	static final String COEFFICIENTS_RELOAD_SGL_CLOCK_DISABLE = "";

	static final String COEFFICIENTS_RELOAD_SGL_CLOCK_DISABLE_DESCRIPTION = "";

	/**
	 * Shares the key "coefficients_reload_sgl_clock" with
	 * MSG_MCV_COEFFICIENTS_RELOAD_SGL_CLOCK_LCELL_INFO, but is a warning where that one is an info
	 * message.
	 */
	static final MessageItem MSG_COEFFICIENTS_RELOAD_SGL_CLOCK_DISABLE_INFO = new MessageItem(
			COEFFICIENTS_RELOAD_SGL_CLOCK_DISABLE,
			COEFFICIENTS_RELOAD_SGL_CLOCK_DISABLE_DESCRIPTION, FIRConstants.WARNING_MESSAGE,
									"coefficients_reload_sgl_clock");

	// ----------------------------------------------------------------------------------

	static final String MCV_COEFFICIENTS_RELOAD_SGL_CLOCK_LCELL_INFO = "Single clock " +
	"coefficient reload is always selected for structure " + "\""
			+ "Variable/Fixed Coefficient : Multi-Cycle" + "\" " + "and coeficient storage " +
			"set to " + "\"" + "Logic Cells" + "\"" + ".";

	static final String MCV_COEFFICIENTS_RELOAD_SGL_CLOCK_LCELL_INFO_DESCRIPTION = "";

	static final MessageItem MSG_MCV_COEFFICIENTS_RELOAD_SGL_CLOCK_LCELL_INFO = new MessageItem(
			MCV_COEFFICIENTS_RELOAD_SGL_CLOCK_LCELL_INFO,
			MCV_COEFFICIENTS_RELOAD_SGL_CLOCK_LCELL_INFO_DESCRIPTION, FIRConstants.INFO_MESSAGE,
							"coefficients_reload_sgl_clock");

//	------------------------------------------------------------------------------------------

	static final String COEFFICIENTS_RELOAD_MULTI_RATE = "Coefficient reload is not supported " +
	"for Interpolation or Decimation filters.";

	static final String COEFFICIENTS_RELOAD_MULTI_RATE_DESCRIPTION = "";

	static final MessageItem MSG_COEFFICIENTS_RELOAD_MULTI_RATE_INFO = new MessageItem(
			COEFFICIENTS_RELOAD_MULTI_RATE, COEFFICIENTS_RELOAD_MULTI_RATE_DESCRIPTION, FIRConstants.INFO_MESSAGE,
									"coefficients_reload");

//	------------------------------------------------------------------------------------------


	static final String COEFFICIENTS_RELOAD_MCV = "Coefficients reload is always selected for structure " + "\""
	+ "Variable/Fixed Coefficient : Multi-Cycle" + "\".";

	static final String COEFFICIENTS_RELOAD_MCV_DESCRIPTION = "";

	/**
	 * States reload as always selected for this structure without a condition, while the
	 * single-rate item below adds the single-rate condition; both share the same key.
	 */
	static final MessageItem MSG_COEFFICIENTS_RELOAD_MCV_INFO = new MessageItem(
		COEFFICIENTS_RELOAD_MCV, COEFFICIENTS_RELOAD_MCV_DESCRIPTION, FIRConstants.INFO_MESSAGE,
								"coefficients_reload");

//	------------------------------------------------------------------------------------------


	static final String COEFFICIENTS_RELOAD_SINGLE_RATE_MCV = "Coefficients reload is always selected " +
		"for structure " + "\"" + "Variable/Fixed Coefficient : Multi-Cycle" + "\"" + " when a single-rate filter is specified.";

	static final String COEFFICIENTS_RELOAD_SINGLE_RATE_MCV_DESCRIPTION = "";

	static final MessageItem MSG_COEFFICIENTS_RELOAD_SINGLE_RATE_MCV_INFO = new MessageItem(
			COEFFICIENTS_RELOAD_SINGLE_RATE_MCV, COEFFICIENTS_RELOAD_SINGLE_RATE_MCV_DESCRIPTION, FIRConstants.INFO_MESSAGE,
									"coefficients_reload");

	// ----------------------------------------------------------------------------------------

	static final String MCV_NON_SYMMETRIC_DISABLE = "Structure Variable/Fixed Coefficient : Multi-Cycle will be always " +
			"implemented as non-symmetric structure when " +
			"Clocks to Compute is greater than 1 Clock Period.";

	static final String MCV_NON_SYMMETRIC_DISABLE_DESCRIPTION = "";

	/**
	 * One of four items keyed "force_non_symmetric_structure", each for a different cause: this
	 * structure above one clock, multi-rate filters, unequal set lengths, and a parallel structure
	 * without coefficient reload.
	 */
	static final MessageItem MSG_MCV_NON_SYMMETRIC_DISABLE_INFO = new MessageItem
		(MCV_NON_SYMMETRIC_DISABLE, MCV_NON_SYMMETRIC_DISABLE_DESCRIPTION,FIRConstants.INFO_MESSAGE,
				"force_non_symmetric_structure");

	// ----------------------------------------------------------------------------------------

	static final String MULTIRATE_NON_SYMMETRIC_DISABLE = "Force non-symmetric " +
	"structure is always set for multi-rate filter structures.";

	static final String MULTIRATE_NON_SYMMETRIC_DISABLE_DESCRIPTION = "";

	static final MessageItem MSG_MULTIRATE_NON_SYMMETRIC_DISABLE_INFO = new MessageItem
		(MULTIRATE_NON_SYMMETRIC_DISABLE, MULTIRATE_NON_SYMMETRIC_DISABLE_DESCRIPTION,FIRConstants.INFO_MESSAGE,
				"force_non_symmetric_structure");

	// ----------------------------------------------------------------------------------------

	static final String MCV_MIN_CLOCKS_VS_DATA_STORAGE = "Structure "
 		+ "\""
 		+ "Variable/Fixed Coefficient : Multi-Cycle"
 		+ "\" supports "
 		+ "Data Storage".toLowerCase()
 		+ " in \""
 		+ "M4K"
 		+ "\""
 		+ " or \""
 		+ "M512"
 		+ "\""
 		+ " only when "
 		+ "Clocks to Compute".toLowerCase()
 		+ " is greater or equal to 3 Clocks. Maximum clock cycles allowable for your specified filter length is less than 3";


	static final String MCV_MIN_CLOCKS_VS_DATA_STORAGE_DESCRIPTION = "";

	/**
	 * Its headline repeats the 3-clock sentence of MCV_VS_DATA_STORAGE from separate literals and
	 * adds a second sentence on the filter-length limit; it is a warning keyed "data_storage".
	 */
	static final MessageItem MSG_MCV_MIN_CLOCKS_VS_DATA_STORAGE_WARN = new MessageItem
			(MCV_MIN_CLOCKS_VS_DATA_STORAGE, MCV_MIN_CLOCKS_VS_DATA_STORAGE_DESCRIPTION, FIRConstants.WARNING_MESSAGE, "data_storage");


	// ----------------------------------------------------------------------------------------

	static final String VARIABLE_SETS_NON_SYMMETRIC_DISABLE = "Force non-symmetric " +
		"structure is always set for coefficient sets with unequal number of coefficients.";

	/**
	 * For example, a design with one set of 31 coefficients and another of 33 falls under this
	 * rule and is forced to a non-symmetric structure.
	 */
	static final String VARIABLE_SETS_NON_SYMMETRIC_DISABLE_DESCRIPTION =
		"All the coefficient sets in the design must have equal number of coefficients to " +
		"support symmetric structure.";

	static final MessageItem MSG_VARIABLE_SETS_NON_SYMMETRIC_DISABLE_INFO = new MessageItem
			(VARIABLE_SETS_NON_SYMMETRIC_DISABLE, VARIABLE_SETS_NON_SYMMETRIC_DISABLE_DESCRIPTION,FIRConstants.INFO_MESSAGE,
					"force_non_symmetric_structure");

	// ----------------------------------------------------------------------------------------

	static final String MCV_MEGARAM = MCV_VS_MEGARAM;

	/**
	 * The headline MCV_MEGARAM above is the same String as MCV_VS_MEGARAM; this description names
	 * the two structures that do allow that data storage choice.
	 */
	static final String MCV_MEGARAM_DESCRIPTION = "Structure "
		+ "\""
		+ "Distributed Arithmetic : Fully Serial Filter"
		+ "\""
		+" and "
		+ "\""
		+ "Distributed Arithmetic : Multi-Bit Serial Filter"
		+ "\""
		+" support "
 		+ "Data Storage".toLowerCase()
 		+ " in \""
 		+ "M-RAM"
 		+ "\"" + ".";

	static final MessageItem MSG_MCV_MEGARAM_INFO = new MessageItem
			(MCV_MEGARAM, MCV_MEGARAM_DESCRIPTION, FIRConstants.INFO_MESSAGE, "data_storage");

	// ----------------------------------------------------------------------------------------

	static final String PARALLEL_NON_SYMMETRIC_DISABLE = "Force non-symmetric structure is " +
			"selectable only if "
		+ "Coefficients Reload".toLowerCase()
		+ " is selected.";

	static final String PARALLEL_NON_SYMMETRIC_DISABLE_DESCRIPTION = "Coefficients reload is "
		+ "supported when "
		+ "Coefficient Storage".toLowerCase()
		+ " is done in Memory.";

	/**
	 * Pairs a headline that ties symmetry to reload with a description that ties reload to memory
	 * storage, giving a two-step chain of conditions.
	 */
	static final MessageItem MSG_PARALLEL_NON_SYMMETRIC_DISABLE_INFO = new MessageItem
			(PARALLEL_NON_SYMMETRIC_DISABLE, PARALLEL_NON_SYMMETRIC_DISABLE_DESCRIPTION, FIRConstants.INFO_MESSAGE,
					"force_non_symmetric_structure");


	// ----------------------------------------------------------------------------------------

	static final String MULTI_RATE_BLANK_COEFF = INTERPOLATION_DECIMATION_VS_BLANK_COEFF_SET;

	/**
	 * MULTI_RATE_BLANK_COEFF above and MULTI_RATE_NON_BLANK_SWITCH below both alias
	 * INTERPOLATION_DECIMATION_VS_BLANK_COEFF_SET, so their two items share one headline, differ
	 * only in description, and both use the key "number_of_sets".
	 */
	static final String MULTI_RATE_BLANK_COEFF_DESCRIPTION =
		"Blank coefficient set will be replaced with a default non-blank coefficient set. " +
		"Use 'Edit Coefficient Set' button to change.";

	static final MessageItem MSG_MULTI_RATE_BLANK_COEFF = new MessageItem (MULTI_RATE_BLANK_COEFF,
			MULTI_RATE_BLANK_COEFF_DESCRIPTION, FIRConstants.WARNING_MESSAGE, "number_of_sets");


	static final String MULTI_RATE_NON_BLANK_SWITCH = INTERPOLATION_DECIMATION_VS_BLANK_COEFF_SET;

	static final String MULTI_RATE_NON_BLANK_SWITCH_DESCRIPTION =
		"Last added non-blank Coefficient Set will be preserved. " +
		"Use 'Edit Coefficient Set' button to change.";

	static final MessageItem MSG_MULTI_RATE_NON_BLANK_SWITCH = new MessageItem (MULTI_RATE_NON_BLANK_SWITCH,
			MULTI_RATE_NON_BLANK_SWITCH_DESCRIPTION, FIRConstants.WARNING_MESSAGE, "number_of_sets");

	// ----------------------------------------------------------------------------------------

		static final String ALL_BLANK_SET = ALL_BLANK_SET_CONFLICT;

		/**
		 * ALL_BLANK_SET above is the same String as ALL_BLANK_SET_CONFLICT; this description
		 * restates the rule as a condition on all sets being blank.
		 */
		static final String ALL_BLANK_SET_DESCRIPTION =
			"When all Coefficient sets added to the FIR Compiler design are blank, "
			+ "only " + "\"" + "Variable/Fixed Coefficient : Multi-Cycle" + "\" "
 			+ "Structure".toLowerCase() + " is "
 			+ "supported.";

		static final MessageItem MSG_ALL_BLANK_SET = new MessageItem
			(ALL_BLANK_SET, ALL_BLANK_SET_DESCRIPTION, FIRConstants.INFO_MESSAGE, "number_of_sets");

	// ----------------------------------------------------------------------------------------

		static final String MCV_VS_FLOW_CONTROL_DESCRIPTION = "Flow control will be reset and disabled.";

		/**
		 * Pairs the MCV_VS_FLOW_CONTROL headline with a description whose text matches
		 * RESET_FLOW_CONTROL.
		 */
		static final MessageItem MSG_MCV_VS_FLOW_CONTROL = new MessageItem
					(MCV_VS_FLOW_CONTROL, MCV_VS_FLOW_CONTROL_DESCRIPTION, FIRConstants.WARNING_MESSAGE, "flow_control");

	// ----------------------------------------------------------------------------------------

		static final MessageItem MSG_CYCLONE_DOES_NOT_SUPPORT_M512 = new MessageItem
		("\"" + "Cyclone" + "\"" + " device family does not support memory blocks " +
		 "\"" + "M512" + "\"" + ", " +
		 "\"" + "M-RAM" + "\"" + " and " +
		 "\"" + "DSP Blocks" + "\"" + ".", CYLONE_DOES_NOT_SUPPORT_DESCRIPTION,
		 FIRConstants.WARNING_MESSAGE, "device_family");

		/**
		 * Both device-family items are warnings keyed "device_family" whose headlines are built
		 * inline rather than read from the earlier constants; their descriptions come from the
		 * CYLONE_ description fields.
		 */
		static final MessageItem MSG_CYCLONE_II_DOES_NOT_SUPPORT_M512 = new MessageItem
		("\"" + "Cyclone II" + "\"" + " device family does not support memory blocks " +
		 "\"" + "M512" + "\"" + ", " +
		 "\"" + "M-RAM" + "\"" + ".", CYLONE_II_DOES_NOT_SUPPORT_DESCRIPTION,
		 FIRConstants.WARNING_MESSAGE, "device_family");

	// ----------------------------------------------------------------------------------------

		static final String PARALLEL_FIR_VS_DATA_IN_MEMORY_DESCRIPTION = "Use structure "
					+ "\"" + "Distributed Arithmetic : Fully Serial Filter" + "\""
					+ " or "
					+ "\"" + "Distributed Arithmetic : Multi-Bit Serial Filter" + "\""
					+" for using other options for " +
					"Data Storage".toLowerCase() + ".";

		/**
		 * The description points to the two structures that allow the other data storage options;
		 * this is an info item keyed "data_storage".
		 */
		static final MessageItem MSG_PARALLEL_FIR_VS_DATA_IN_MEMORY = new MessageItem
					(PARALLEL_FIR_VS_DATA_IN_MEMORY, PARALLEL_FIR_VS_DATA_IN_MEMORY_DESCRIPTION, FIRConstants.INFO_MESSAGE,
					"data_storage");

	// ----------------------------------------------------------------------------------------

		static final String SERIAL_FIR_VS_INPUT_BIT_WIDTH =
					"Structure "
					+ "\"" + "Distributed Arithmetic : Fully Serial Filter" + "\""
					+" requires " +
					"Input Bit Width" +" to be greater or equal to 4.";

		static final String SERIAL_FIR_VS_INPUT_BIT_WIDTH_DESCRIPTION = "";

		/**
		 * Requires an input bit width of at least 4 for the fully serial structure; this and the
		 * multi-bit item are both keyed "input_bit_width".
		 */
		static final MessageItem MSG_SERIAL_FIR_VS_INPUT_BIT_WIDTH = new MessageItem
						(SERIAL_FIR_VS_INPUT_BIT_WIDTH, SERIAL_FIR_VS_INPUT_BIT_WIDTH_DESCRIPTION, FIRConstants.INFO_MESSAGE,
						"input_bit_width");

	// ----------------------------------------------------------------------------------------

		static final String MULTIBIT_SERIAL_FIR_VS_INPUT_BIT_WIDTH =
							"Structure "
							+ "\"" + "Distributed Arithmetic : Multi-Bit Serial Filter" + "\""
							+" requires " +
							"Input Bit Width".toLowerCase() +" to be greater or equal to four times " +
							"Number Of Serial Units".toLowerCase() + ".";

		static final String MULTIBIT_SERIAL_FIR_VS_INPUT_BIT_WIDTH_DESCRIPTION = "";

		/**
		 * The requirement scales with the unit count: with 2 serial units the input bit width must
		 * be at least 8, and with 3 units at least 12.
		 */
		static final MessageItem MSG_MULTIBIT_SERIAL_FIR_VS_INPUT_BIT_WIDTH = new MessageItem
							(MULTIBIT_SERIAL_FIR_VS_INPUT_BIT_WIDTH, MULTIBIT_SERIAL_FIR_VS_INPUT_BIT_WIDTH_DESCRIPTION, FIRConstants.INFO_MESSAGE,
							"input_bit_width");

	// ----------------------------------------------------------------------------------------

		static final String OUTPUT_BITWIDTH_CHANGED = "Output bit width has been reset to full resolution bit width.";
		static final String OUTPUT_BITWIDTH_CHANGED_DESCRIPTION =
			"Output bit width depends on calculation method used on selected number of coefficients, " +
			"coefficient and input bit width. Changing any of these will reset the output bit width " +
			"to full resolution bit width.";

		/**
		 * A warning keyed "output_bit_width"; its description lists the inputs whose change
		 * triggers the reset to full resolution.
		 */
		static final MessageItem MSG_BITWIDTH_CHANGED = new MessageItem
								(OUTPUT_BITWIDTH_CHANGED, OUTPUT_BITWIDTH_CHANGED_DESCRIPTION, FIRConstants.WARNING_MESSAGE,
								"output_bit_width");

		// ----------------------------------------------------------------------------------------

		static final String AUTO_STORAGE_ACCURACY = "Resource estimates of auto implementation may not be accurate.";
			static final String AUTO_STORAGE_ACCURACY_DESCRIPTION =
						"Accuracy of auto implementation resource estimation may vary depending on Quartus II " +
						"algorithms and device resource usage due to other system components in your design.";

			/**
			 * A warning keyed "data_storage" about estimate accuracy rather than an unsupported
			 * setting.
			 */
			static final MessageItem MSG_AUTO_STORAGE_ACCURACY = new MessageItem
									(AUTO_STORAGE_ACCURACY, AUTO_STORAGE_ACCURACY_DESCRIPTION, FIRConstants.WARNING_MESSAGE,
									"data_storage");

		// ----------------------------------------------------------------------------------------

			static final String QUARTUS_DEVICE_MISMATCH = "FIR Compiler does not support device " +
				"family selected in Quartus II software, defaulting to Stratix.";
			static final String QUARTUS_DEVICE_MISMATCH_DESCRIPTION =
					"FIR Compiler supports Stratix, Stratix GX, Cyclone, and Stratix II device families.";
			/**
			 * A warning keyed "device_family"; its description lists the supported device families
			 * as fixed text.
			 */
			static final MessageItem MSG_QUARTUS_DEVICE_MISTMATCH = new MessageItem
					(QUARTUS_DEVICE_MISMATCH, QUARTUS_DEVICE_MISMATCH_DESCRIPTION, FIRConstants.WARNING_MESSAGE,
					"device_family");

		// ----------------------------------------------------------------------------------------
			static final String ATLANTIC_VS_VECTOR_FILE_NOTE = "Note: This option is disabled when Flow Control by Atlantic(TM) Interface is selected.";
			/**
			 * ATLANTIC_VS_VECTOR_FILE_NOTE above stays a plain string with no MessageItem; this
			 * headline becomes the warning MSG_ATLANTIC_VS_VECTOR_FILE, keyed "flow_control".
			 */
			static final String ATLANTIC_VS_VECTOR_FILE =
					"Flow control by Atlantic interface option disables Quartus II vector file generation.";
			/**
			 * The &reg; entity and the <small><sup> tags only display correctly when rendered as
			 * HTML.
			 */
			static final String ATLANTIC_VS_VECTOR_FILE_DESCRIPTION =
						"\"Generate Quartus<small><sup>&reg;</sup></small> II vector file\""
						+" option under \"Set Up Simulation\" dialog box will be disabled.";

			static final MessageItem MSG_ATLANTIC_VS_VECTOR_FILE = new MessageItem
								(ATLANTIC_VS_VECTOR_FILE, ATLANTIC_VS_VECTOR_FILE_DESCRIPTION, FIRConstants.WARNING_MESSAGE,
								"flow_control");

		// ----------------------------------------------------------------------------------------

			static final String OPTIMUM_COEFFICIENT_BITWIDTH =
						"Largest scaled coefficient value is less than the minimum required value, "+
						"please increase coefficient bit width or scaling factor.";

			static final String OPTIMUM_COEFFICIENT_BITWIDTH_DESCRIPTION =
				"Coefficients are scaled based on their floating value and selected coefficient bit width " +
				"or scaling factor. Largest scaled coefficient value must be greater or equal to 2 or -1 " +
				"for Unsigned or Signed coefficients.";

			/**
			 * The first of the only three ERROR_MESSAGE items in the interface; all three are
			 * keyed "coefficient_bit_width".
			 */
			static final MessageItem MSG_OPTIMUM_COEFFICIENT_BITWIDTH = new MessageItem
									(OPTIMUM_COEFFICIENT_BITWIDTH, OPTIMUM_COEFFICIENT_BITWIDTH_DESCRIPTION, FIRConstants.ERROR_MESSAGE,
									"coefficient_bit_width");


		// ----------------------------------------------------------------------------------------

			static final String COEFFICIENT_MAX_SCALING_NONE =
						"Largest scaled coefficient value is less than the minimum required value. "+
						"Setting scaling method to Auto.";

			/**
			 * Same text as OPTIMUM_COEFFICIENT_BITWIDTH_DESCRIPTION, stored as a separate string,
			 * so an edit to one does not change the other.
			 */
			static final String COEFFICIENT_MAX_SCALING_NONE_DESCRIPTION =
				"Coefficients are scaled based on their floating value and selected coefficient bit width " +
				"or scaling factor. Largest scaled coefficient value must be greater or equal to 2 or -1 " +
				"for Unsigned or Signed coefficients.";

			static final MessageItem MSG_COEFFICIENT_MAX_SCALING_NONE = new MessageItem
									(COEFFICIENT_MAX_SCALING_NONE, COEFFICIENT_MAX_SCALING_NONE_DESCRIPTION, FIRConstants.ERROR_MESSAGE,
									"coefficient_bit_width");

		// ----------------------------------------------------------------------------------------

			static final String COEFFICIENT_MINWIDTH_SCALING_SBF =
				"Minimum allowable coefficient bitwith is 2 bits including sign bit. "+
				"Setting Signed Binary Fractional Resolution to 2 bits.";

			static final String COEFFICIENT_MINWIDTH_SCALING_SBF_DESCRIPTION = ".";

			/**
			 * The third ERROR_MESSAGE item; its headline states the 2-bit minimum, which includes
			 * the sign bit.
			 */
			static final MessageItem MSG_COEFFICIENT_MINWIDTH_SCALING_SBF = new MessageItem
										(COEFFICIENT_MINWIDTH_SCALING_SBF, COEFFICIENT_MINWIDTH_SCALING_SBF_DESCRIPTION, FIRConstants.ERROR_MESSAGE,
										"coefficient_bit_width");

		// ----------------------------------------------------------------------------------------

			static final String OPTIMUM_MCV_DATA_STORAGE_VS_CYCLES =
							"Altera recommends that memory be used for Multi-Cycle Variable FIR structures when the " +
							"clocks to compute is greater than 31 cycles";

			static final String OPTIMUM_MCV_DATA_STORAGE_VS_CYCLES_DESCRIPTION =
				"For better resource utilization switch to data storage to Auto";

			/**
			 * A warning whose threshold of 31 cycles exists only in this text.
			 */
			static final MessageItem MSG_OPTIMUM_MCV_DATA_STORAGE_VS_CYCLES = new MessageItem
										(OPTIMUM_MCV_DATA_STORAGE_VS_CYCLES, OPTIMUM_MCV_DATA_STORAGE_VS_CYCLES_DESCRIPTION, FIRConstants.WARNING_MESSAGE,
										"coefficient_bit_width");

		// ----------------------------------------------------------------------------------------

			static final String OPTIMUM_MCV_PIPELINE_FOR_CYCLONEII =
				"To optimize Cyclone II device for speed in MCV structure, please select pipeline 2.";

			static final String OPTIMUM_MCV_PIPELINE_FOR_CYCLONEII_DESCRIPTION =
				"MCV structure for Cyclone II optimiztion will continue.";

			/**
			 * An info item keyed "device_family", advising a pipeline setting rather than
			 * reporting an unsupported one.
			 */
			static final MessageItem MSG_OPTIMUM_CYCLONEII_MCV_PIPE = new MessageItem
						(OPTIMUM_MCV_PIPELINE_FOR_CYCLONEII, OPTIMUM_MCV_PIPELINE_FOR_CYCLONEII_DESCRIPTION, FIRConstants.INFO_MESSAGE,
						"device_family");

		// ----------------------------------------------------------------------------------------

			static final String SINGLE_COEFFICIENT_SET_STORAGE_VS_CLOCKS_TO_COMPUTE =
					"Structure "
					+ "\""
					+ "Variable/Fixed Coefficient : Multi-Cycle"
					+ "\""
					+ " for single-rate filters "
					+ "supports single-set "
					+ "Coefficient Storage".toLowerCase()
					+ " in "
					+ "\""
					+ "M4K"
					+ "\""
					+ " or "
					+ "\""
					+ "M512"
					+ "\""
					+ " only when "
					+ "Clocks to Compute".toLowerCase()
					+ " is greater or equal to 2 Clocks.";

			static final String SINGLE_COEFFICIENT_SET_STORAGE_VS_CLOCKS_TO_COMPUTE_DESCRIPTION =
			"Multi-rate filters and single-rate filters that have more than one coeficient set are not " +
					"subject to this restriction.";

			/**
			 * The description exempts multi-rate filters and single-rate filters with more than
			 * one set; this is the only item keyed "coefficient_storage".
			 */
			static final MessageItem MSG_SINGLE_COEFFICIENT_SET_STORAGE_VS_CLOCKS_TO_COMPUTE =
					new MessageItem (SINGLE_COEFFICIENT_SET_STORAGE_VS_CLOCKS_TO_COMPUTE,
									SINGLE_COEFFICIENT_SET_STORAGE_VS_CLOCKS_TO_COMPUTE_DESCRIPTION,
									FIRConstants.INFO_MESSAGE, "coefficient_storage");

		//-----------------------------------------------------------------------------------------------

	// ----------------------------------------------------------------------------------------

	public static final DesignOption FDA_UNDO_OPTION = new DesignOption(
			UNDO_CHANGE_TITLE, "Undo change and roll back to last selected state.");

	// ----------------------------------------------------------------------------------------

	public static final DesignOption FDA_MULTI_RATE_NEW_SET_OPTION = new DesignOption(
			CHANGE_TITLE, "Replace existing coefficient set with the new Set.");

	/**
	 * Forms a Modify/Undo pair with FDA_MULTI_RATE_NEW_SET_OPTION just above: replace the existing
	 * set with the new one, or delete the new set and keep the old.
	 */
	public static final DesignOption FDA_MULTI_RATE_UNDO_OPTION = new DesignOption(
			UNDO_CHANGE_TITLE, "Delete the new coefficient set and keep using existing coefficient set.");

	// ----------------------------------------------------------------------------------------

	public static final DesignOption FDA_ALL_BLANK_MCV_OPTION = new DesignOption(
			CHANGE_TITLE, "Change " + "Structure".toLowerCase() +
			" to " + "\"" + "Variable/Fixed Coefficient : Multi-Cycle" + "\".");

	/**
	 * One of two Undo choices offered beside FDA_ALL_BLANK_MCV_OPTION; its wording matches the
	 * edited-set conflict, while the next one matches the removed-set conflict.
	 */
	public static final DesignOption FDA_ALL_BLANK_UNDO_EDIT_OPTION = new DesignOption(
			UNDO_CHANGE_TITLE, "Undo coefficient set edits and switch to previously used " +
			"coefficient set.");

	/**
	 * Restores a removed set, matching ALL_BLANK_REMOVED_SET_CONFLICT; the next option is a Modify
	 * choice that moves coefficient storage into memory to allow blank sets.
	 */
	public static final DesignOption FDA_ALL_BLANK_UNDO_DELETE_OPTION = new DesignOption(
			UNDO_CHANGE_TITLE, "Restore removed coefficient set.");

	// ----------------------------------------------------------------------------------------

	public static final DesignOption FDA_COEFFICIENT_STORAGE_IN_MEMORY_FOR_BLANK_SET_OPTION = new DesignOption(
			CHANGE_TITLE, "Change " +
			"Coefficient Storage".toLowerCase() +
			" to " +
			"\"" + "M4K" + "\" to support coefficients reload and blank coefficient set."
			);

	// ------------------------------------------------------------------------------------------



}
