/*
 * Defines the custom-instruction slave: its fixed port set, the rules that separate combinatorial
 * from sequential instructions, and the ci_ settings written at finalize. Validation collects
 * messages and never changes the interface. finalize reads cycle_count and macro_name from the
 * bus-specific section, derives the operand count, instruction type and address width from the
 * ports present, and writes them to the system-builder section.
 */
package talsaVik;

import java.util.Vector;

import misc.Misc;

public class CBInterfaceKindNiosCustomInstructionSlave extends CBInterfaceKindAbstract{
	public static final String COMBINATORIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_HAVE_A_SIGNAL_OF_TYPE_RESULT = "Combinatorial custom instruction interface must have a signal of type <b>result</b>.";
	public static final String COMBINATORIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_NOT_HAVE_A_SIGNAL_OF_TYPE_DONE = "Combinatorial custom instruction interface must not have a signal of type <b>done</b>.";
	public static final String SEQUENTIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_HAVE_A_SIGNAL_OF_TYPE_CLK_EN = "Sequential custom instruction interface must have a signal of type <b>clk_en</b>.";
	public static final String SEQUENTIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_HAVE_A_SIGNAL_OF_TYPE_RESET = "Sequential custom instruction interface must have a signal of type <b>reset</b>.";
	public static final String SEQUENTIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_HAVE_A_SIGNAL_OF_TYPE_CLK = "Sequential custom instruction interface must have a signal of type <b>clk</b>.";
	public static final String SIGNAL_DATAA_MUST_EXIST_IF_DATAB_EXISTS = "Signal <b>dataa</b> must exist if <b>datab</b> exists.";

	/**
	 * Ports are single-width except n, which may be 1 to 8 bits, and none of them accept an N
	 * suffix.
	 */
	public CBInterfaceKindNiosCustomInstructionSlave() {
		setName("nios_custom_instruction slave");
		setTLA("ncs");
		addPortIn("dataa", 32, "Ra input to custom instruction");
		addPortIn("datab", 32, "Rb input to custom instruction");
		addPortOut("result", 32, "Result output of custom instruction");
		addPortIn("clk", 1, "System clock signal");
		addPortIn("clk_en", 1, "Clock enable for sequential logic");
		addPortIn("reset", 1, "Reset signal");
		addPortIn("start", 1, "Start signal for sequential logic");
		addPortOut("done", 1, "The done signal must be asserted when a variable cycle instruction has completed");
		addPortIn("n", Misc.intRange(1,8), "The N[] field of the custom instruction");
		addPortIn("a", 5, "The A field of the custom instruction");
		addPortIn("b", 5, "The B field of the custom instruction");
		addPortIn("c", 5, "The C field of the custom instruction");
		addPortIn("readra", 1, "The READRA field of the custom instruction");
		addPortIn("readrb", 1, "The READRB field of the custom instruction");
		addPortIn("writerc", 1, "The WRITERC field of the custom instruction");
	}

    public String[] checkInterfaceValidity(CBInterface cbi) {
    	Vector errors = new Vector();
    	super.checkForLegalPorts(cbi,errors);
    	super.checkForDuplicatePortTypes(cbi,errors);

    	// check for required or illegal port combinations
    	checkRequiredOrIllegalPortCombinations(cbi, errors);

    	return (String[]) errors.toArray(new String[0]);
	}
	/**
	 * Any of clk, reset, clk_en or start makes the instruction sequential, and then clk, reset and
	 * clk_en are each required. With none of these present, it is combinatorial and must have
	 * result and no done. The two branches are exact opposites, so exactly one of them runs.
	 */
	private void checkRequiredOrIllegalPortCombinations(CBInterface cbi, Vector errors) {
		boolean hasDataa = cbi.hasPortRole("dataa");
		boolean hasDatab = cbi.hasPortRole("datab");
		boolean hasResult = cbi.hasPortRole("result");
		boolean hasClk = cbi.hasPortRole("clk");
		boolean hasReset = cbi.hasPortRole("reset");
		boolean hasClkEn = cbi.hasPortRole("clk_en");
		boolean hasStart = cbi.hasPortRole("start");
		boolean hasDone = cbi.hasPortRole("done");

		if(hasDatab && !hasDataa) errors.add(SIGNAL_DATAA_MUST_EXIST_IF_DATAB_EXISTS);

		// if clock or reset or clk_en or start exist:
		if(hasClk || hasReset || hasClkEn || hasStart){
			// require all 3 of clk, reset, clk_en
			if(!hasClk) errors.add(SEQUENTIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_HAVE_A_SIGNAL_OF_TYPE_CLK);
			if(!hasReset) errors.add(SEQUENTIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_HAVE_A_SIGNAL_OF_TYPE_RESET);
			if(!hasClkEn) errors.add(SEQUENTIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_HAVE_A_SIGNAL_OF_TYPE_CLK_EN);
		}

		// if no clock, no reset, no clk_en, and no start:
		if(!hasClk && !hasReset && !hasClkEn && !hasStart){
			if(hasDone) errors.add(COMBINATORIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_NOT_HAVE_A_SIGNAL_OF_TYPE_DONE);
			if(!hasResult) errors.add(COMBINATORIAL_CUSTOM_INSTRUCTION_INTERFACE_MUST_HAVE_A_SIGNAL_OF_TYPE_RESULT);
		}
	}
	/**
	 * The instruction type comes from the ports: no clk means combinatorial, clk with done means
	 * variable multicycle, and clk without done means fixed multicycle.
	 */
	public void finalize(CBInterface cbi){
		super.finalize(cbi);

		String busTypeSpecificPath = getBusTypeSpecificSettingsPath();
		String builderPath = getSystemBuilderInfoPath();
    	String cycle_count = cbi.get_data_by_path(busTypeSpecificPath + "/cycle_count");
    	String macro_name = cbi.get_data_by_path(busTypeSpecificPath + "/macro_name");
    	// An empty cycle count defaults to "2" and is written as ci_cycles for multicycle
    	// instructions; combinatorial instructions use 1.
    	if("".equals(cycle_count)) cycle_count = "2";
    	if("".equals(macro_name)) macro_name = "instruction_name";

    	// Trims the name and collapses runs of spaces, so "  my  instr " becomes "my_instr".
    	macro_name = macro_name.trim().replaceAll(" +","_");

    	String cycles = cycle_count;
    	String inst_type;
    	int operands=0;
    	// The operand count is 0, 1 or 2, depending on whether dataa and datab are present.
    	if(cbi.hasPortRole("dataa")){
    		operands++;
    	}
    	if(cbi.hasPortRole("datab")){
    		operands++;
    	}

    	if(!cbi.hasPortRole("clk")){
        	inst_type = "combinatorial";
    	    // Combinatorial instructions always take a single cycle.
    	    String combinatorialCycles = "1";
    	    cycles = combinatorialCycles;
    	}else{
    		// Both multicycle kinds keep the stored or defaulted cycle count.
    		if(cbi.hasPortRole("done")) inst_type = "variable multicycle";
    		else inst_type = "fixed multicycle";
    	}

    	int address_width=0;
    	// if have 'n' port, its width is the address width
    	CBPort[] nPorts = cbi.getPortsByRole("n");
        // Only the first n port is used; without one, the address width stays 0.
        if(nPorts.length!=0){
        	address_width = nPorts[0].getWidth();
        }

    	// mark this interface as being a custom instruction.
    	cbi.set_data(builderPath + "/Is_Custom_Instruction", "1");
    	// mark this as not being visible on avalon bus.
		cbi.set_data(builderPath + "/Is_Visible", "0");
		// communicate address width of the 'n' port
    	cbi.set_data(builderPath + "/Address_Width", address_width);
    	// communicate custom instruction stuff:
		cbi.set_data(builderPath + "/ci_macro_name", macro_name);
       	cbi.set_data(builderPath + "/ci_operands", operands);
       	cbi.set_data(builderPath + "/ci_cycles", cycles);
       	cbi.set_data(builderPath + "/ci_inst_type", inst_type);

	}
	// helper functions:
    public CBInterfaceKindPort addPortOut(String role, int width, String desc){
    	CBInterfaceKindPort port = new CBInterfaceKindPort(role,new int[]{width},CBInterfaceKindPort.OUTPUT, false);
    	port.description = desc;
    	port.allowMany = false;
    	port.allowNSuffix = false;
		return addPort(port);
    }
	/**
	 * Unlike addPortOut, this leaves allowMany at whatever the port constructor sets.
	 */
	public CBInterfaceKindPort addPortIn(String role, int[] width, String desc) {
		CBInterfaceKindPort port = new CBInterfaceKindPort(role,width,CBInterfaceKindPort.INPUT, false);
    	port.description = desc;
    	port.allowNSuffix = false;
		return addPort(port);
	}
    public CBInterfaceKindPort addPortIn(String role, int width, String desc){
    	return addPortIn(role,new int[]{width}, desc);
    }
}
