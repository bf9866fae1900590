/*
 * Specializes the Avalon slave for a tristate bus where a single bidirectional data role serves
 * both reads and writes. Because both data-name getters return the same name, the base checks skip
 * their readdata-versus-writedata comparisons. Readability is redefined around read or
 * chipselect-plus-write, and finalize marks the address, data and byteenable ports as shared.
 */
package talsaVik;

import java.util.Vector;

import misc.Misc;

public class CBInterfaceKindAvalonTristateSlave extends CBInterfaceKindAvalonSlave{
	public static final String errorDataButNoReadOrWriteSignals ="Slave has <b>data</b> signal but no <b>read</b> or <b>write</b> signal";
	public static final String errorNoReadButOutputEnable ="Slave has <b>outputenable</b> signal but is unable to read";


	protected String getWritedataSignalName(){
		return "data";
	}
	protected String getReaddataSignalName(){
		return "data";
	}

	public CBInterfaceKindAvalonTristateSlave(){
		setName("avalon_tristate slave");
		setTLA("ats");
	}
	/**
	 * Replaces the base readdata, writedata and readdatavalid roles with one inout data port and
	 * an outputenable input.
	 */
	protected void addInterfaceSpecificRoles() {
		addPort(new CBInterfaceKindPort("data", Misc.intRange(1,128), CBInterfaceKindPort.INOUT, false));
		addPort1In("outputenable");
	}
	/**
	 * Runs the base read checks first, then adds the tristate rules for data and outputenable.
	 */
	protected void checkReadPorts(CBInterface cbi, Vector errors) {
		super.checkReadPorts(cbi, errors);
    	if(cbi.hasPortRole("data")){
        	boolean hasRead = cbi.hasPortRole("read");
        	boolean hasWrite = cbi.hasPortRole("write");
    		if(!hasRead && !hasWrite) errors.add(errorDataButNoReadOrWriteSignals);
    	}
    	boolean hasDataOutputEnabled = cbi.hasPortRole("outputenable");
    	if(!isReadable(cbi)){
    		if(hasDataOutputEnabled) errors.add(errorNoReadButOutputEnable);
    	}
	}
	/**
	 * Runs after the base finalize and flags every address, data and byteenable port with
	 * is_shared set to 1.
	 */
	public void finalize(CBInterface cbi){
		super.finalize(cbi);
		String[] sharedTypes = new String[]{"address", "data","byteenable"};
		for(int i=0; i<sharedTypes.length; i++) {
			CBPort[] ports = cbi.getPortsByRole(sharedTypes[i]);
			for(int i2=0; i2<ports.length; i2++){
				CBPort port = ports[i2];
				port.set_data("is_shared", "1");
			}
		}
	}
	protected boolean isReadable(CBInterface cbi) {
		return  (roleExists(cbi,"read") || (roleExists(cbi,"chipselect") && roleExists(cbi,"write")))
			&& roleExists(cbi,"data");
	}
	protected int getBiggestDataPortWidth(CBInterface cbi) {
		return getPortWidth(cbi, "data");
	}
}
