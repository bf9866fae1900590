/*
 * Defines the Avalon master interface kind. The constructor registers the allowed port roles with
 * their widths and directions. checkInterfaceValidity applies the master's rules on which signals
 * must appear together or apart. finalize turns the bus-specific settings into SYSTEM_BUILDER_INFO
 * entries, and busInterfacePTFSettings records address and data widths in a PTF tree. Validation
 * and the width settings both read the interface through role lookups, so they depend on ports
 * already having roles.
 */
package talsaVik;

import java.util.Vector;

import jptf.jptf_2;

import misc.Misc;

public class CBInterfaceKindAvalonMaster extends CBInterfaceKindAbstract {

	/**
	 * Messages that checkInterfaceValidity appends; the bold markup matches the HTML used by the
	 * superclass checks.
	 */
	public static final String BYTEENABLE_WIDTH_MUST_BE_ONE_EIGHTH_THE_DATA_WIDTH = "<b>byteenable</b> width must be one eighth the data width";
	public static final String READDATA_AND_WRITEDATA_MUST_HAVE_THE_SAME_WIDTH = "<b>readdata</b> and <b>writedata</b> must have the same width";
	public static final String MUST_HAVE_WAITREQUEST_SIGNAL = "must have <b>waitrequest</b> signal";
	public static final String MUST_HAVE_ADDRESS_SIGNAL = "must have <b>address</b> signal";
	public static final String MUST_HAVE_CLK_SIGNAL = "must have <b>clk</b> signal";
	public static final String HAS_CHIPSELECT_BUT_NO_READ_OR_WRITE_SIGNAL = "has <b>chipselect</b>, but no <b>read</b> or <b>write</b> signal";
	public static final String CANT_HAVE_BOTH_DATA_AND_WRITEDATA = "can't have both <b>data</b> and <b>writedata</b>";
	public static final String CANT_HAVE_BOTH_DATA_AND_READDATA = "can't have both <b>data</b> and <b>readdata</b>";
	public static final String HAS_BYTEENABLE_BUT_NO_READ_OR_WRITE_INTERFACE = "has <b>byteenable</b> but no read or write interface";
	public static final String HAS_IRQNUMBER_NEEDS_IRQ = "has <b>irqnumber</b>, needs <b>irq</b>";
	public static final String HAS_WRITE_SIGNAL_BUT_NO_WRITE_INTERFACE = "has <b>write</b> signal, but no write interface";
	public static final String HAS_WRITE_INTERFACE_BUT_NO_WRITE_CONTROL = "has write interface, but no write control";
	public static final String HAS_ENDOFPACKET_BUT_NO_READ_OR_WRITE_INTERFACE = "has <b>endofpacket</b> but no read or write interface";
	public static final String HAS_READ_BUT_NO_READ_INTERFACE = "has <b>read</b>, but no read interface";
	public static final String HAS_READDATAVALID_BUT_NO_READ_INTERFACE = "has <b>readdatavalid</b>, but no read interface";
	public static final String HAS_FLUSH_BUT_NO_READ_INTERFACE = "has <b>flush</b>, but no read interface";
	public static final String HAS_READ_INTERFACE_BUT_NO_READ_CONTROL = "has read interface, but no read control";
	public static final String MUST_HAVE_READ_WRITE_OR_IRQ_INTERFACE = "Avalon master must have a read or write interface, or support interrupts.";
	public static final String CANT_HAVE_BOTH_DATA_AND_READDATAVALID = "can't have both <b>data</b> and <b>readdatavalid</b>";


	/**
	 * Ports are registered in this order, and the superclass role lookups stop at the first
	 * matching entry.
	 */
	public CBInterfaceKindAvalonMaster() {
		setName("avalon master");
		setTLA("avm");

		// mandatory (naming follows specs)
		addPort1In("clk", false);    // clock
		addPort1In("reset");         // sync reset

		// mandatory. an avalon master must have an address
		// and wait request.  What's more, it needs either 
		// a read interface, a write interface, or an irq.
		addPortOut("address", Misc.intRange(1,32));

		// "byteenable" is registered twice. Lookups stop at this first entry, so it lists the
		// same widths as the later entry, including 1.
		addPortOut("byteenable", new int[] {1,2,4,8,16});
		addPort1Out("read");        
		addPortIn("readdata", new int[] {8,16,32,64,128});
		addPort1Out("write");
		addPortOut("writedata", new int[] {8,16,32,64,128});
		addPort1In("waitrequest");
		addPortOut("begintransfer");
		addPortOut("byteenable", new int[] {1,2,4,8,16});
		addPort1In("irq");
		addPortIn("irqnumber", new int[] {6}); // priority-encoding irq is this wide (64 devices max)
		addPort1In("endofpacket");
		addPort1In("readdatavalid");
		addPort1Out("flush");
		addPort1Out("chipselect");

		// bidirectional data
		addPort(
			new CBInterfaceKindPort("data",
						new int[] {8,16,32,64,128},
						CBInterfaceKindPort.INOUT
						)
			);

		// additionally, export is required. 
		// true means it's ok to have more than one
		addPort(
			new CBInterfaceKindPort(
						DEFAULT_PORT_ROLE,
						Misc.intRange(1,32),
						CBInterfaceKindPort.ANY,
						true   // allow many
						)
			);

	}




	/**
	 * Runs the shared legal-port and duplicate-type checks first, then takes presence flags from
	 * role lookups and applies the master rules. It returns every message found, or an empty array
	 * when the interface is valid.
	 */
	public String[] checkInterfaceValidity(CBInterface i) {
		Vector errors = new Vector();

		super.checkForLegalPorts(i, errors);
		super.checkForDuplicatePortTypes(i, errors);

		// type specific errors.
		// masters have weird rules.

		// collect a set of bools from the interface

		boolean clk = i.hasPortRole("clk");
		boolean addr = i.hasPortRole("address");
		boolean waitreq = i.hasPortRole("waitrequest");

		// need at least one of these
		boolean irq = i.hasPortRole("irq");
		boolean rd = i.hasPortRole("readdata");
		boolean wr = i.hasPortRole("writedata");

		// but not these together
		boolean dat = i.hasPortRole("data");

		boolean be = i.hasPortRole("byteenable");
		boolean rd2 = i.hasPortRole("read");
		boolean wr2 = i.hasPortRole("write");
		boolean irqn = i.hasPortRole("irqnumber");
		boolean eop = i.hasPortRole("endofpacket");
		boolean rdvalid = i.hasPortRole("readdatavalid");
		boolean flush = i.hasPortRole("flush");
		boolean cs = i.hasPortRole("chipselect");

		// A write control exists with a write signal, or with read plus chipselect, and a read
		// control is the mirror case. Example: read and chipselect alone make wc true, so a
		// writedata port passes the write-control check.
		boolean wc = wr2 || (rd2 && cs);
		boolean rc = rd2 || (wr2 && cs);

		if (!clk) {
			errors.add(MUST_HAVE_CLK_SIGNAL);
		}
		if (!addr) {
			errors.add(MUST_HAVE_ADDRESS_SIGNAL);
		}
		if (!waitreq) {
			errors.add(MUST_HAVE_WAITREQUEST_SIGNAL);
		}
		// At least one of readdata, writedata, data or irq is needed; data counts as both a read
		// and a write interface in the checks below.
		if (!((rd||wr||dat) || irq)) {
			errors.add(MUST_HAVE_READ_WRITE_OR_IRQ_INTERFACE);
		}
		if (dat) {
			if (rd) errors.add(CANT_HAVE_BOTH_DATA_AND_READDATA);
			if (wr) errors.add(CANT_HAVE_BOTH_DATA_AND_WRITEDATA);
			if (rdvalid) errors.add(CANT_HAVE_BOTH_DATA_AND_READDATAVALID);
		}
		// Read-side signals need readdata or data, and once a read interface exists it also needs
		// a read control.
		if (!((rd) || (dat))) {
			if (flush) errors.add(HAS_FLUSH_BUT_NO_READ_INTERFACE);
			if (rdvalid) errors.add(HAS_READDATAVALID_BUT_NO_READ_INTERFACE);
			if (rd2) errors.add(HAS_READ_BUT_NO_READ_INTERFACE);
		} else {
			// we have read interface
			if (!rc) {
				errors.add(HAS_READ_INTERFACE_BUT_NO_READ_CONTROL);
			}
		}
		if (!((rd || wr || dat))) {
			if (eop) errors.add(HAS_ENDOFPACKET_BUT_NO_READ_OR_WRITE_INTERFACE);
			if (be) errors.add(HAS_BYTEENABLE_BUT_NO_READ_OR_WRITE_INTERFACE);
		}
		// writedata or data counts as a write interface, which then needs a write control.
		if (!((wr || dat))) {
			if (wr2) errors.add(HAS_WRITE_SIGNAL_BUT_NO_WRITE_INTERFACE);
		} else {
			if (!wc) {
				errors.add(HAS_WRITE_INTERFACE_BUT_NO_WRITE_CONTROL);
			}
		}
		if (cs) {
			if (!wr2 &&
			    !rd2
			    ) {
				errors.add(HAS_CHIPSELECT_BUT_NO_READ_OR_WRITE_SIGNAL);
			}
		}
		if (irqn) {
			if (!irq) {
				errors.add(HAS_IRQNUMBER_NEEDS_IRQ);
			}
		}

		// if following exists:
		if (rd && wr) {
			// This runs only when both ports exist, so the -1 that getPortWidth gives for a
			// missing port never enters the comparison.
			if (getPortWidth(i, "readdata") !=
			    getPortWidth(i, "writedata")) {
				errors.add(READDATA_AND_WRITEDATA_MUST_HAVE_THE_SAME_WIDTH);
			}
		}

		// "byteenable" width must be max(readdata, writedata, data) width / 8
		if (be) {
			// Absent ports report -1, so the maximum picks the widest data port present. Example:
			// readdata 32 with no writedata or data gives 32 / 8 = 4, and a 4-bit byteenable
			// passes. With none of them present, the maximum is -1 and the expected width is 0.
			int readdatawidth = getPortWidth(i, "readdata");
			int writedatawidth = getPortWidth(i, "writedata");
			int datawidth = getPortWidth(i, "data");

			int max = Math.max(readdatawidth, writedatawidth);
			max = Math.max(max, datawidth);

			int beWidth = getPortWidth(i, "byteenable");
			int beWidthShould = max / 8;
			if (beWidth != beWidthShould) {
				errors.add(BYTEENABLE_WIDTH_MUST_BE_ONE_EIGHTH_THE_DATA_WIDTH);
			}
		}

		return (String[])errors.toArray(new String[0]);
	}




	/**
	 * Reads the stream and interrupt settings under the TLA-specific path and fills empty values
	 * with defaults. It writes Do_Stream_Reads, Do_Stream_Writes and Has_IRQ, and writes
	 * Irq_Scheme and Interrupt_Range only when the irq scheme is not "none".
	 */
	public void finalize(CBInterface cbi) {
		super.finalize(cbi);

		String busPath = getBusTypeSpecificSettingsPath();
		String systemPath = getSystemBuilderInfoPath();

		String wStreamReads, wStreamWrites, wIrqScheme;
		String wIrqWidth, wIrqNumberWidth;

		// read the bus type specific settings

		wStreamReads = cbi.get_data_by_path(
			busPath + "/stream_reads");
		wStreamWrites = cbi.get_data_by_path(
			busPath + "/stream_writes");
		wIrqScheme = cbi.get_data_by_path(
			busPath + "/irq_scheme");
		wIrqWidth = cbi.get_data_by_path(
			busPath + "/irq_width");
		wIrqNumberWidth = cbi.get_data_by_path(
			busPath + "/irq_number_width");


		// if empty, set to defaults:

		if ("".equals(wStreamReads)) wStreamReads = "0";
		if ("".equals(wStreamWrites)) wStreamWrites = "0";

		if ("".equals(wIrqScheme)) wIrqScheme = "none";
		if ("".equals(wIrqWidth)) wIrqWidth = "0";
		if ("".equals(wIrqNumberWidth)) wIrqNumberWidth = "0";

		// A non-numeric width setting makes Integer.parseInt throw NumberFormatException before
		// anything has been written.
		int irqWidth = Integer.parseInt(wIrqWidth);
		int irqNumberWidth = Integer.parseInt(wIrqNumberWidth);

		String doStreamReads = wStreamReads;
		String doStreamWrites = wStreamWrites;
		boolean hasIrq = !"none".equals(wIrqScheme);
		// Any scheme value other than "none" or "priority" is treated as individual requests.
		boolean irqScheme = "priority".equals(wIrqScheme);


		// put into the SYSTEM_BUILDER_INFO subtree
		
		cbi.set_data(
			systemPath +
			"/Do_Stream_Reads",
			doStreamReads
			);

		cbi.set_data(
			systemPath +
			"/Do_Stream_Writes",
			doStreamWrites
			);

		cbi.set_data(
			systemPath +
			"/Has_IRQ",
			hasIrq
			);


		if (hasIrq) {
			cbi.set_data(
				systemPath +
				"/Irq_Scheme",
				irqScheme ? "priority_encoded" :
				"individual_requests"
				);

			int start,end;
			start = 0;

			// Example: priority encoding with irq_number_width 6 gives the range 0-63, and
			// individual requests with irq_width 4 give 0-3.
			if (irqScheme) {
				// end is 2^(irqNumberWidth) - 1;
				end = (int)Math.pow(2, irqNumberWidth) - 1;
			} else {
				// individual requests: one irq line per channel,
				// 0 to irq width - 1.
				end = irqWidth - 1;				
			}

			cbi.set_data(
				systemPath +
				"/Interrupt_Range",
				"" + start + "-" + end
				);
			
		}

	}





	/**
	 * Returns the larger of n and the port's width, and n unchanged when the port is missing.
	 */
	private static int widerer(int n, CBPort p) {
		if (p != null) {
			int w = p.getWidth();
			if (n < w) {
				n = w;
			}
		}
		return n;
	}



	public void busInterfacePTFSettings(CBInterface cbi, jptf_2 ptf)
	{
		// Minimums applied before the port widths: the address width is at least 4 and the data
		// width at least 8.
		int minwidth = 4;
		int minbytes = 8;

		CBPort prd = cbi.get1PortByRole("readdata");
		CBPort pwr = cbi.get1PortByRole("writedata");
		CBPort pad = cbi.get1PortByRole("address");

		int width = minwidth;
		int bytes = minbytes;

		width = widerer(width, pad);
		bytes = widerer(bytes, prd);
		bytes = widerer(bytes, pwr);

		// expand width to power of 2
		
		for (int j=8; j<=2048; j+= j) {
			if (bytes <= j) {
				bytes = j;
				break;
			}
		}

		ptf.set_data("SYSTEM_BUILDER_INFO/Address_Width",
			     width);
		ptf.set_data("SYSTEM_BUILDER_INFO/Data_Width",
			     bytes);

	}

}
