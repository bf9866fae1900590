/*
 * Describes the ports an Avalon slave interface may have, checks a configured interface against
 * the signal rules, and copies its settings into system-builder PTF data. The constructor
 * registers the allowed roles, and subclasses swap in their own data roles through
 * addInterfaceSpecificRoles and the two data-name getters. checkInterfaceValidity first runs the
 * shared legality and duplicate checks, then the read, write, alignment, width and byteenable
 * rules, collecting every message rather than stopping at the first. busInterfacePTFSettings
 * derives widths from the actual ports, while finalize moves the timing values from the
 * bus-specific section into the system-builder section.
 */
package talsaVik;

import java.util.Vector;

import jptf.jptf_2;

import misc.Misc;

public class CBInterfaceKindAvalonSlave extends CBInterfaceKindAbstract{
	/**
	 * Messages are HTML fragments, and the uppercase words SIGNAL, WRITEDATA and READDATA in some
	 * of them are placeholders that are replaced with the real role name before the message is
	 * reported.
	 */
	public static final String errorHasByteenableSignalButNoReadOrWriteSignals = "Slave has <b>byteenable</b> signal, but no read or write signals.";
    public static final String errorSlaveWithByteenableSignalShoudUseDynamicAddressAlignment = "Slave with <b>byteenable</p> signal should use dynamic address alignment";
    public static final String errorSlaveSignalMustBeNicePowerOfTwoWhenUsingDynamicAddressAlignment = "Slave <b>SIGNAL</b> signal width must be 8, 16, 32, 64, or 128 when using \"Memory\" slave addressing.";
    public static final String errorNoReadWriteOrInterruptInterface = "Slave must have a read or write interface, or support interrupts.";
    public static final String errorMaxReadPendingGT0 = "Slave with <b>readdatavalid</b> signal must support at least 1 pending read.";
    public static final String errorReaddataButButNoRead = "Slave has <b>readdata</b> signal but no <b>read</b> signal.";
    public static final String errorNoReadButReaddatavalid = "Slave has <b>readdatavalid</b> signal but is unable to read.";
    public static final String errorNoReadButDataAvailable = "Slave has <b>dataavailable</b> signal but is unable to read.";
    public static final String errorReaddataAndWritedataMustHaveSameWidth = "Slave <b>readdata</b> and <b>writedata</b> signals must have the same width.";
    public static final String errorReadyfordataButNoWrite = "Slave has <b>readyfordata</b> signal but cannot accept writes.";
    public static final String errorByteenableWidthMustBeOneEighthTheDataWidth = "Slave <b>byteenable</b> signal width must be one eighth the data width.";
    public static final String errorWriteButNoData = "Slave has <b>write</b> signal but no <b>WRITEDATA</b> signal";
    public static final String errorDataButNoWrite = "Slave has <b>WRITEDATA</b> signal but no write control";
    public static final String errorReadButNoData = "Slave has <b>read</b> signal but no <b>READDATA</b> signal";

	/**
	 * The two getters name the data roles. When they return the same name, checks that compare the
	 * two treat it as one shared port.
	 */
	protected String getWritedataSignalName(){
		return "writedata";
	}
	protected String getReaddataSignalName(){
		return "readdata";
	}

	/**
	 * The order matters: addInterfaceSpecificRoles is a virtual call made before the optional
	 * output roles, so a subclass override runs before that subclass's own constructor body.
	 */
	public CBInterfaceKindAvalonSlave(){
		setName("avalon slave");
		setTLA("avs");
		addPort1In("clk").allowNSuffix = false;
		addPort1In("reset");
		addPort1In("chipselect");
		addPort1In("read");
		addPort1In("write");
		addPort1In("begintransfer");
		addPortIn("address");
		// Byteenable may only be 2, 4, 8 or 16 bits wide, which matches data widths of 16 to 128
		// under the one-eighth rule checked later.
		addPortIn("byteenable", new int[]{2,4,8,16}).allowNSuffix=true;
		addPortIn("writebyteenable", new int[]{2,4,8,16}).allowNSuffix=true;

		addInterfaceSpecificRoles();
		// typical signals that can be missing in many slaves:
		addPort1Out("irq");
		addPort1Out("waitrequest");
		addPort1Out("readyfordata");
		addPort1Out("dataavailable");
		addPort1Out("endofpacket");
		addPort(new CBInterfaceKindPort("export", Misc.intRange(1,32), CBInterfaceKindPort.ANY, true));
	}
	protected void addInterfaceSpecificRoles() {
		addPortOut("readdata", Misc.intRange(1,128));
		addPortIn("writedata", Misc.intRange(1,128));
		addPort1Out("readdatavalid");
	}
	/**
	 * Scans the ports once, then writes address width, rounded data width, and base-address and
	 * IRQ flags under SYSTEM_BUILDER_INFO. Alignment is always written as dynamic.
	 */
	public void busInterfacePTFSettings(CBInterface cbi, jptf_2 ptf) {
		int addressWidth=0;
		int dataWidth=8;
		int hasIrq=0;
		int hasBaseAddress=0;
		CBPort[] ports = cbi.getPorts();
		for(int i=0; i < ports.length; i++) {
			CBPort port = ports[i];
			int width = port.getWidth();
			String role = port.getRole();
			// With several address ports, the last one scanned sets the width.
			if(role.equals("address")){
				addressWidth=width;
			}
			if(role.equals("irq")){
				hasIrq = 1;
			}
			// The wider data port wins, and having any data port at all turns on the base-address
			// flag.
			if(role.equals(getReaddataSignalName()) || role.equals(getWritedataSignalName())){
				if(width>dataWidth) dataWidth=width;
				hasBaseAddress = 1;
			}
		}

		// datawidth must be 8, 16, 32, or 64 or higher power of two:
		for (int p = 8; p<=2048; p+=p) {
			// Rounds up to the next power of two from 8 to 2048; for example, 24 passes 8 and 16
			// and stops at 32. A width above 2048 is left as is.
			if(dataWidth <= p) {
				dataWidth = p;
				break;
			}
		}
		ptf.set_data("SYSTEM_BUILDER_INFO/Address_Width", addressWidth);
		ptf.set_data("SYSTEM_BUILDER_INFO/Address_Alignment", "dynamic");
		ptf.set_data("SYSTEM_BUILDER_INFO/Data_Width", dataWidth);
		ptf.set_data("SYSTEM_BUILDER_INFO/Has_Base_Address", hasBaseAddress);
		ptf.set_data("SYSTEM_BUILDER_INFO/Has_IRQ", hasIrq);
	}
    /**
     * Returns an empty array when no rule fails. Each failed rule adds one message, so one
     * interface can report several.
     */
    public String[] checkInterfaceValidity(CBInterface cbi) {
    	Vector errors = new Vector();
    	super.checkForLegalPorts(cbi,errors);
    	super.checkForDuplicatePortTypes(cbi,errors);
    	String READDATA = getReaddataSignalName();
    	String WRITEDATA = getWritedataSignalName();
    	boolean hasRead = cbi.hasPortRole(READDATA);
    	boolean hasWrite = cbi.hasPortRole(WRITEDATA);
    	boolean hasInterrupt = cbi.hasPortRole("irq");
    	// An interface with only control signals and no data or irq fails here.
    	if(!hasRead && !hasWrite && !hasInterrupt){
    		errors.add(errorNoReadWriteOrInterruptInterface);
    	}
    	checkReadPorts(cbi, errors);
    	checkWritePorts(cbi, errors);

    	// Alignment is read from the bus-specific settings, not from the ports, and only the exact
    	// string "dynamic" counts.
    	boolean isDynamic = cbi.get_section_by_path(getBusTypeSpecificSettingsPath()).get_data("Address_Alignment").equals("dynamic");
    	if(isDynamic){
    		if(hasRead){
    			checkAlignedWidth(cbi,READDATA,errors);
    		}
    		// Skipped when both names are equal, so a shared port is not checked and reported
    		// twice.
    		if(hasWrite && !READDATA.equals(WRITEDATA)){
    			checkAlignedWidth(cbi,WRITEDATA,errors);
    		}
    	}

    	// Equal names mean one port, so there is nothing to compare.
    	if(hasRead && hasWrite && !(READDATA.equals(WRITEDATA))){
    		int widthR = getPortWidth(cbi,READDATA);
    		int widthW = getPortWidth(cbi,WRITEDATA);
    		if(widthR != widthW){
    			errors.add(errorReaddataAndWritedataMustHaveSameWidth);
    		}
    	}

    	if(cbi.hasPortRole("byteenable")){
    		if(!isDynamic){
    			errors.add(errorSlaveWithByteenableSignalShoudUseDynamicAddressAlignment);
    		}

    		if(!cbi.hasPortRole(READDATA) && !cbi.hasPortRole(WRITEDATA)){
    			errors.add(errorHasByteenableSignalButNoReadOrWriteSignals);
    		}
    		int dataWidth = getBiggestDataPortWidth(cbi);
    		// The data width is the larger of the data ports; for example, 32-bit data needs a
    		// 4-bit byteenable.
    		if(getPortWidth(cbi, "byteenable") != dataWidth/8){
    			errors.add(errorByteenableWidthMustBeOneEighthTheDataWidth);
    		}
    	}
    	return (String[]) errors.toArray(new String[0]);
	}
	protected int getBiggestDataPortWidth(CBInterface cbi) {
		return Math.max(getPortWidth(cbi, "readdata"), getPortWidth(cbi, "writedata"));
	}
	/**
	 * Accepts only 8, 16, 32, 64 or 128, so for example 24 adds the message with SIGNAL replaced
	 * by the role name.
	 */
	private void checkAlignedWidth(CBInterface cbi, String signal, Vector errors){
		int width = getPortWidth(cbi,signal);
		if(width == -1) return; // no error has occurred as this signal is not present.
		boolean valid=false;
		for(int w=8; w<=128; w*=2){
			if(width==w){
				valid=true;
				break;
			}
		}
		if(!valid){
			String message = errorSlaveSignalMustBeNicePowerOfTwoWhenUsingDynamicAddressAlignment;
			message = message.replaceAll("SIGNAL", signal);
			errors.add(message);
		}
	}
	/**
	 * Copies timing and flag values into the system-builder section, filling empty fields with
	 * defaults first: 1 wait state, 0 setup, hold and latency, and 1 pending read.
	 */
	public void finalize(CBInterface cbi){
		super.finalize(cbi);

		String settingsPath = getBusTypeSpecificSettingsPath();
		jptf_2 avsettings = cbi.get_section_by_path(settingsPath);
    	String setup_time = avsettings.get_data("Setup_Value");
    	String read_wait_time = avsettings.get_data("Read_Wait_Value");
    	String write_wait_time = avsettings.get_data("Write_Wait_Value");
    	String hold_time = avsettings.get_data("Hold_Value");
    	String time_units = avsettings.get_data("Timing_Units");
    	String read_latency = avsettings.get_data("Read_Latency_Value");
    	String max_pending_reads = avsettings.get_data("Max_Pending_Read_Transactions_Value");
    	String external_wait = avsettings.get_data("external_wait");
    	String address_alignment = avsettings.get_data("Address_Alignment");
    	String printable = avsettings.get_data("Is_Printable_Device");
    	String is_memory = avsettings.get_data("Is_Memory_Device");

		// ----------------------------------------------
    	// save data to new place
   		if("".equals(read_wait_time)) read_wait_time = "1";
   		if("".equals(write_wait_time)) write_wait_time = "1";
		if("".equals(setup_time)) setup_time = "0";
   		if("".equals(hold_time)) hold_time = "0";
   		if("".equals(time_units)) time_units = "0";
   		if("".equals(read_latency)) read_latency = "0";
   		if("".equals(max_pending_reads)) max_pending_reads = "1";
   		if("".equals(external_wait)) external_wait = "0";
   		String rw_wait, ww_wait, setup, hold;
   		// Any external wait value other than "0" hands wait states to the peripheral and zeroes
   		// setup and hold.
   		if(!"".equals(external_wait) && !"0".equals(external_wait)){
   			rw_wait = "peripheral_controlled";
   			ww_wait = "peripheral_controlled";
   			setup = "0";
   			hold = "0";
   		}else{
   			// The number and unit are joined with no separator; for example, a read wait of "3"
   			// with unit string U gives "3U".
   			rw_wait = read_wait_time + time_units;
   			ww_wait = write_wait_time + time_units;
   			setup = setup_time + time_units;
   			hold = hold_time + time_units;
   		}
    	String rd_latency = read_latency;
    	String max_pend_rds = max_pending_reads;

    	jptf_2 settings = cbi.get_section_by_path(getSystemBuilderInfoPath());
    	// Set values
    	settings.set_data("Setup_Time", setup);
    	settings.set_data("Hold_Time", hold);
    	settings.set_data("Read_Wait_States", rw_wait);
    	settings.set_data("Write_Wait_States", ww_wait);
    	settings.set_data("Read_Latency", rd_latency);
    	settings.set_data("Max_Pending_Read_Transactions", max_pend_rds);
    	settings.set_data("Address_Alignment", address_alignment);
    	settings.set_data("Is_Printable_Device", printable);
    	settings.set_data("Is_Memory_Device", is_memory);


	}
	/**
	 * The branches are exclusive, so at most one write message is added per call, with the first
	 * matching case winning.
	 */
	private void checkWritePorts(CBInterface cbi, Vector errors) {
		boolean hasWriteControl = hasWriteControl(cbi);
		boolean hasWritedata = cbi.hasPortRole(getWritedataSignalName());
    	if(roleExists(cbi,"write") && !hasWritedata){
    		String message = errorWriteButNoData;
    		message = message.replaceAll("WRITEDATA", getWritedataSignalName());
    		errors.add(message);
    	}else if(hasWritedata && !hasWriteControl){
    		if(!getWritedataSignalName().equals(getReaddataSignalName())){
    			String message = errorDataButNoWrite;
        		message = message.replaceAll("WRITEDATA", getWritedataSignalName());
        		errors.add(message);
    		}
    	}else if(!isWritable(cbi) && roleExists(cbi, "readyfordata")){
    		errors.add(errorReadyfordataButNoWrite);
    	}
	}
	protected boolean isWritable(CBInterface cbi) {
		return hasWriteControl(cbi) && cbi.hasPortRole(getWritedataSignalName());
	}
	/**
	 * Write access comes from a write signal, or from chipselect together with read.
	 */
	protected boolean hasWriteControl(CBInterface cbi) {
		return roleExists(cbi,"write") || (roleExists(cbi,"chipselect") && roleExists(cbi,"read"));
	}
	/**
	 * Readability is decided by isReadable, which subclasses redefine, but the signal flags here
	 * are read straight from the port roles.
	 */
	protected void checkReadPorts(CBInterface cbi, Vector errors) {
    	boolean hasDataAvailable = cbi.hasPortRole("dataavailable");
    	boolean hasReadDataValid = cbi.hasPortRole("readdatavalid");
    	boolean hasRead = cbi.hasPortRole("read");
    	boolean hasChipselect = cbi.hasPortRole("chipselect");
    	boolean hasWrite = cbi.hasPortRole("write");
    	if(isReadable(cbi)){
    		if(hasReadDataValid){
    	   		// Misc.toInt parses the stored setting, and any result of zero or less is
    	   		// rejected.
    	   		int max_pend_rds = Misc.toInt(cbi.get_section_by_path(getBusTypeSpecificSettingsPath()).get_data("Max_Pending_Read_Transactions_Value"));
    			if(max_pend_rds <= 0) errors.add(errorMaxReadPendingGT0);
    		}
    		// A missing read signal is allowed only when chipselect and write are both present.
    		if(!hasRead){ // if no read signal:
    			if(!(hasChipselect && hasWrite)){ // if chipSel/write not present
    				errors.add(errorReaddataButButNoRead); // readdata without read is an error
    			}
    		}
    	}else{
    		// An interface that cannot read reports each read-only signal it still has as its own
    		// message.
    		if(hasReadDataValid) errors.add(errorNoReadButReaddatavalid);
    		if(hasDataAvailable) errors.add(errorNoReadButDataAvailable);
    		if(hasRead){
        		String message = errorReadButNoData;
        		message = message.replaceAll("READDATA", getReaddataSignalName());
        		errors.add(message);
    		}
    	}
	}
	protected boolean isReadable(CBInterface cbi) {
		return cbi.hasPortRole("readdata");
	}


}
